/*
 * Helpers for reading text files such as the engine config. readFile opens a reader that the
 * caller must later pass to closeFile. readLine opens the file, reads one line and closes it
 * itself. I/O errors are printed and turned into null rather than thrown.
 */
package com.selrarel.speech_eval_sdk;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class IOUtils {

    static BufferedReader readFile(String filePath) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
            return reader;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null both on an I/O error and when the file is empty.
     */
    static String readLine(String filePath) {
        String line;
        try (
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
        ) {
            line = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return line;
    }

    static void closeFile(BufferedReader reader) {
        if (reader == null) {
            return;
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
