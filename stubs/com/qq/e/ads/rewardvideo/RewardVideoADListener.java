// Stand-in for the GDT (Tencent ads) SDK's RewardVideoADListener (com.qq.e.ads.rewardvideo), which
// no registry serves: the callbacks of one rewarded video ad.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
