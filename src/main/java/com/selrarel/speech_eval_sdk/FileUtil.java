/*
 * Writes, deletes and reads text files named fileName plus ".txt" inside a given directory,
 * reporting failures through Android Log under the tag "soe" instead of throwing. All three
 * methods build the path the same way, so a file written for a given directory and name is found
 * by readFileContent and deleteFile when called with the same pair.
 */
package com.selrarel.speech_eval_sdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {
    /**
     * 在指定目录下创建一个新文件并写入内容
     *
     * @param directoryPath 目录路径（例如：/sdcard/MyFiles/）
     * @param fileName      文件名（不带后缀，例如：example）
     * @param content       要写入的内容
     */
    public static void createFileAndWrite(String directoryPath, String fileName, String content) {
        File directory = new File(directoryPath);

        if (!directory.exists()) {
            // mkdirs returns false if any directory on the path could not be created; the method
            // then logs the failure and writes nothing.
            boolean dirsCreated = directory.mkdirs(); // 创建目录及其父目录
            if (!dirsCreated) {
                Log.e("soe", "目录创建失败: " + directoryPath);
                return;
            }
        }

        // The suffix is always added, so a name that already ends in ".txt", such as "a.txt",
        // becomes "a.txt.txt".
        File file = new File(directory, fileName + ".txt"); // 自动添加 .txt 后缀

        // 判断文件是否已存在，不存在才创建
        if (!file.exists()) {
            try {
                boolean fileCreated = file.createNewFile();
                if (!fileCreated) {
                    Log.e("soe", "文件创建失败: " + file.getAbsolutePath());
                    return;
                }
            } catch (IOException e) {
                Log.e("soe", "文件操作失败", e);
                return;
            }
        }

        // 写入内容
        BufferedWriter bw = null;
        try {
            // FileWriter without the append flag truncates the file, so each call overwrites
            // earlier content; text is encoded with the platform default charset.
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(content);
            bw.flush();
            Log.i("soe", "内容写入成功: " + file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("soe", "文件操作失败", e);
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                Log.e("soe", "关闭写入器失败", e);
            }
        }
    }


    /**
     * 在指定目录下删除某个文件
     *
     * @param directoryPath 目录路径（例如：/sdcard/MyFiles/）
     * @param fileName      文件名（不带后缀，例如：example）
     * @return true 表示删除成功，false 表示失败
     */
    public static boolean deleteFile(String directoryPath, String fileName) {
        try {
            File file = new File(directoryPath, fileName + ".txt");

            if (!file.exists()) {
                return false;
            }

            // A missing file and a failed delete both return false, so the result alone does not
            // tell callers which one happened.
            return file.delete();
        } catch (Exception e) {
            Log.e("soe", "删除文件过程中发生异常", e);
            return false;
        }
    }

    /**
     * 在指定目录下读取某个文件的内容并返回字符串
     *
     * @param directoryPath 目录路径（例如：/sdcard/MyFiles/）
     * @param fileName      文件名（不带后缀，例如：example）
     * @return 文件内容字符串，文件不存在时返回空字符串，读取出错时返回已读到的内容
     */
    public static String readFileContent(String directoryPath, String fileName) {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;

        try {
            File file = new File(directoryPath, fileName + ".txt");

            if (!file.exists()) {
                Log.e("soe","文件不存在: " + file.getAbsolutePath());
                return "";
            }

            reader = new BufferedReader(new FileReader(file));
            String line;

            while ((line = reader.readLine()) != null) {
                // readLine strips each line terminator, so "\r\n" endings come back as "\n".
                content.append(line).append("\n");
            }

            // 去除最后一个换行符
            if (content.length() > 0) {
                // Drops the separator added after the last line, so files containing "a\nb\n" and
                // "a\nb" both read as "a\nb"; an empty file skips this step and returns "".
                content.setLength(content.length() - 1);
            }
        } catch (IOException e) {
            // The error is logged, and the lines appended before the failure are still returned.
            Log.e("soe","读取文件失败", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e("soe","关闭读取器失败", e);
            }
        }

        return content.toString();
    }
}
