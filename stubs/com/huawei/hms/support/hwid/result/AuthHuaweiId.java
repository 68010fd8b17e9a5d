// Stand-in for Huawei ID's AuthHuaweiId (com.huawei.hms.support.hwid.result), which no registry
// serves: the account a Huawei sign-in returns. Huawei sign-in is not present, so nothing creates
// one with data; the gender -1 means unknown.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {

    private String openId;
    private String displayName;
    private int gender = -1;
    private String accessToken;
    private String avatarUriString;

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getGender() {
        return gender;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }
}
