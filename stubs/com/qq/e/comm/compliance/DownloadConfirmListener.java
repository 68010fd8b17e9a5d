// Stand-in for the GDT (Tencent ads) SDK's DownloadConfirmListener (com.qq.e.comm.compliance),
// which no registry serves: the hook that confirms an app download started from an ad. No ad is
// ever shown, so it is never called.
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
