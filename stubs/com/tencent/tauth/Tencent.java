// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth), which no registry serves. It only
// keeps the privacy-consent flag the code sets; QQ sign-in itself is not present.
package com.tencent.tauth;

public class Tencent {

    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
