/*
 * Reads the Linux file /proc/cpuinfo and returns the value of its first "Serial" field. The whole
 * file is buffered into one string and searched with a regular expression. An empty string is
 * returned when the field is absent or the file cannot be read.
 */
package com.selrarel.speech_eval_sdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuInfoUtil {
    public static String getCpuInfoSerial() {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        String serial = "";

        try {
            // On systems without /proc/cpuinfo, FileReader throws FileNotFoundException, an
            // IOException, which the catch below prints before the method returns "".
            bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));

            String s = "";
            while ((s = bufferedReader.readLine()) != null) {
                stringBuilder.append(s).append("\n");
            }

            // 正则表达式模式
            String pattern = "Serial\\s+:\\s+(\\S+)";

            // 创建 Pattern 对象
            Pattern p = Pattern.compile(pattern);

            // 创建 Matcher 对象
            Matcher m = p.matcher(stringBuilder.toString());

            // 查找匹配项
            if (m.find()) {
                // Group 1 is the first run of non-space characters after the colon, so a line
                // "Serial\t\t: abc123" yields "abc123".
                serial = m.group(1);
            }

            // 输出匹配的值
            System.out.println("CPU Serial =========: " + serial);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // serial keeps its initial "" whenever no match was found or reading failed.
        return serial;
    }
}
