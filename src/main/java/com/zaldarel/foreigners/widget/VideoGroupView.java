/*
 * Hosts one video player in a layout that spans the full screen width with a height derived from a
 * 16:9 ratio. Each constructor calls initView, which inflates the layout, sizes it and looks up
 * the player. setVideoData stores the title and URL and hands them to the player, and startPlay
 * starts playback only once a non-empty URL has been stored. releasePlayer releases the player and
 * drops the reference.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class VideoGroupView extends RelativeLayout {

    private Context context;

    private double margin;
    private double screenWidth;
    private double viewWidth;
    private double viewHeight;

    private MyJZVideoPlayer videoPlayer;
    private String title;
    private String videoUrl;

    /**
     * Read only in initView, so changing it affects views built afterwards, not ones that already
     * exist.
     */
    public static double aspectRatio = 16d / 9d;

    public VideoGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoGroupView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        View view = LayoutInflater.from(this.context).inflate(R.layout.view_video_group, null);

        screenWidth = ScreenUtil.getScreenWidth(ForeignersApp.appContext);
        // With a zero margin, viewWidth equals the screen width.
        margin = 0.0;

        viewWidth = screenWidth - margin * 2;
        // For example, a screen width of 1080 gives a height of 1080 / (16/9) = 607.5.
        viewHeight = viewWidth / aspectRatio;

        // The int casts truncate, so 607.5 becomes 607 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) viewWidth, (int) viewHeight);
        this.addView(view, params);

        videoPlayer = (MyJZVideoPlayer) findViewById(R.id.jz_video_player);
    }

    public void startPlay() {
        // TextUtils.isEmpty is true for both null and "", so playback never starts before
        // setVideoData has supplied a URL.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        videoPlayer.startPlayLogic();
    }

    public void setVideoData(String title, String videoUrl) {
        this.title = title;
        this.videoUrl = videoUrl;

        // 分辨率链接的集合
        LinkedHashMap<String, String> hs = new LinkedHashMap<String, String>();
        hs.put("标清", videoUrl);

        Object[] objects = new Object[3];
        objects[0] = hs;
        objects[1] = true; //是否播放一开始就缓存
        objects[2] = new HashMap<String, String>();//连接地址上的头部参数
        ((HashMap<String, String>) objects[2]).put("key", "value");

        videoPlayer.setUp(this.videoUrl, true, this.title);
    }

    public void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.release();
            // Clearing the field makes a second releasePlayer call a no-op.
            videoPlayer = null;
        }
    }

}
