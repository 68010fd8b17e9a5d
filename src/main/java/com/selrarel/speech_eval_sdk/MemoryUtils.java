/*
 * Prints to standard output the device's available and total memory and this app's total PSS, each
 * scaled to a readable unit by formatSize.
 */
package com.selrarel.speech_eval_sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public class MemoryUtils {

    /**
     * Divides by 1024 at most three times and stops at GB. For example, 1536 bytes gives "1.50 KB"
     * and 3221225472 bytes gives "3.00 GB".
     */
    private static String formatSize(long bytes) {
        double size = bytes;
        String unit = "B";

        if (size >= 1024) {
            size /= 1024.0;
            unit = "KB";
        }
        if (size >= 1024) {
            size /= 1024.0;
            unit = "MB";
        }
        if (size >= 1024) {
            size /= 1024.0;
            unit = "GB";
        }

        return String.format("%.2f %s", size, unit);
    }

    public static void printAvailableMemory(Context context) {
        // 获取 ActivityManager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // 获取系统内存信息
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Fills memoryInfo in place; availMem and totalMem are reported in bytes.
        activityManager.getMemoryInfo(memoryInfo);
        long availableMemory = memoryInfo.availMem; // 可用内存
        long totalMemory = memoryInfo.totalMem;   // 总内存

        // 获取当前应用占用的内存
        Debug.MemoryInfo debugMemoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(debugMemoryInfo);
        long appPrivateMemory = debugMemoryInfo.getTotalPss() * 1024; // KB 转 Bytes

        // 格式化输出
        String memoryInfoStr = "剩余内存: " + formatSize(availableMemory)
                + "\n总内存: " + formatSize(totalMemory)
                + "\nAPP 占用内存: " + formatSize(appPrivateMemory);

        System.out.println(memoryInfoStr);
    }
}
