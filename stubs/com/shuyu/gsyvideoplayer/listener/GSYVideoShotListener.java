// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): receives a frame grabbed by taskShotPic.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void onShot(Bitmap bitmap);
}
