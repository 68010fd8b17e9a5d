// Stand-in for the Umeng share SDK's UMShareConfig (com.umeng.socialize), which no registry
// serves. It only holds the option the code sets.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
