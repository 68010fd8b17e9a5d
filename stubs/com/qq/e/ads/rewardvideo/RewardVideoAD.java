// Stand-in for the GDT (Tencent ads) SDK's RewardVideoAD (com.qq.e.ads.rewardvideo), which no
// registry serves. There is no ad network behind it: loadAD reports no fill through onError, so
// no ad is shown and no reward is given.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private static final int ERROR_NO_FILL = 5004;

    private final String posId;
    private final RewardVideoADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onError(new AdError(ERROR_NO_FILL, "no ad for position " + posId));
        }
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    /** Nothing is ever loaded, so nothing has been shown. */
    public boolean hasShown() {
        return false;
    }

    /** Nothing is ever loaded, so there is no valid ad. */
    public boolean isValid() {
        return false;
    }

    /** There is no loaded ad to show. */
    public void showAD() {
    }
}
