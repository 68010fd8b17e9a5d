package com.zaldarel.foreigners.ad;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Confirmation hook handed to GDT reward videos for app downloads started from an ad.
 */
public class AdDownloadConfirm {

    public static final DownloadConfirmListener confirmListener = new DownloadConfirmListener() {
    };
}
