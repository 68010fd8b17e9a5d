/*
 * Collects static helpers for local file work on Android: copying single files, directory trees
 * and bundled assets, creating or deleting files and directories, reading and writing text, and
 * publishing images and videos to the shared media store. The gallery methods build a
 * ContentValues row, insert it through the ContentResolver, write the bytes into the returned URI,
 * then update the row. copyImageToGallery and copyVideoToGallery move the source file rather than
 * copy it, because copyFileToUri deletes the file after copying. Most methods catch their own
 * exceptions and report failure through a false, null or partial result, or only a printed stack
 * trace, rather than throwing. The MediaStore helpers require Android Q or later.
 */
package com.zaldarel.foreigners.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 描述：   文件工具类
 */
public class FileUtils {

    /**
     * Streams the file across in 1 KB chunks and creates or truncates the destination. Any
     * failure, including a missing source or an unwritable target, is returned as false instead of
     * being thrown.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
             FileOutputStream fs = new FileOutputStream(newPath)) {
            int byteread;
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Mirrors a directory tree by recursion. newPath is a plain prefix with child names appended
     * directly, so it must end with a separator. For example, copyDir("/a/", "/b/") with a file x
     * and a subdirectory d calls copyFile("/a/x", "/b/x") and copyDir("/a/d/", "/b/d/").
     */
    public static boolean copyDir(String oldPath, String newPath) {
        File file = new File(oldPath);
        if (!file.exists()) {  //文件不存在时
            return false;
        }
        File[] files = file.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read, so a plain file
        // given as the source ends here with false.
        if (files == null) {
            return false;
        }
        // The target directory and any missing parents are created before children are copied into
        // it.
        File fs = new File(newPath);
        if (!fs.exists()) {
            fs.mkdirs();
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // copy目录
                copyDir(files[i].getPath() + "/", newPath + files[i].getName() + "/");
            } else {
                // copy文件
                copyFile(files[i].getPath(), newPath + files[i].getName());
            }
        }
        // true only means the source was listed; the results of the child copies are not checked.
        return true;
    }


    /**
     * Writes the file's bytes into the content URI and then deletes the file, so callers
     * effectively move it. The delete runs only after the output stream has closed without error;
     * if the copy throws, the source file stays in place.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static void copyFileToUri(ContentResolver resolver, File imgFileOrPath, Uri insertUri) throws IOException {
        try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
            Files.copy(imgFileOrPath.toPath(), outputStream);
        }
        imgFileOrPath.delete();
    }


    /**
     * An asset path with child entries is treated as a directory, recreated under path, and
     * recursed into with the name lengthened by each child. A path with no children is copied as a
     * file. path is a plain prefix, so it must end with a separator, and the asset tree is
     * mirrored beneath it: asset "dict/a.txt" with path "/data/x/" lands at "/data/x/dict/a.txt".
     */
    public static void copyAssets(Context context, String assetsFileName, String path, boolean rewrite) {
        AppLogger.verbose("startLearn","copyFilesFromAssets start");
        try {
            String[] fileNames = context.getAssets().list(assetsFileName);
            if (fileNames.length > 0) {
                // 如果是目录
                File file= new File(path + assetsFileName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // 复制文件夹
                for (String fileName : fileNames) {
                    // Each recursive call has its own try/catch, so one failing child is logged
                    // and its siblings are still copied.
                    copyAssets(context, assetsFileName + "/" + fileName, path, rewrite);
                }
            } else { // 如果是文件
                File file = new File(path + assetsFileName);
                // With rewrite false an existing target is kept as is; with true it is overwritten
                // from the asset.
                if (!rewrite && file.exists())
                    return;
                try (InputStream is = context.getAssets().open(assetsFileName);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                }
            }
        } catch (Exception e) {
            AppLogger.verbose("startLearn","copyFilesFromAssets Exception");
            e.printStackTrace();
        }
        AppLogger.verbose("startLearn","copyFilesFromAssets end");
    }


    /**
     * Returns true only if a directory exists at the end. An existing regular file yields false;
     * otherwise the result is that of mkdirs, which also creates missing parents.
     */
    public static boolean createOrExistsDir(final File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * A blank path becomes a null File and therefore returns false.
     */
    public static boolean createOrExistsDirPath(final String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }


    /**
     * Returns true only if a regular file exists at the end. An existing directory yields false,
     * and a new file is created only after its parent directories were ensured.
     */
    public static boolean createOrExistsFile(final File file) {

        if (file == null) return false;

        if (file.exists()) return file.isFile();

        if (!createOrExistsDir(file.getParentFile())) return false;

        try {
            // createNewFile returns false if the file already exists by now, so a file created in
            // between by someone else is reported as failure.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }
    }

    public static boolean createOrExistsFilePath(final String filePath) {
        return createOrExistsFile(getFileByPath(filePath));
    }

    // include itself
    public static void deleteDirRecursively(String path, boolean delDir) {
        // A null or empty path does nothing. Any exception during the walk is printed and ends the
        // deletion.
        if (!TextUtils.isEmpty(path)) {
            try {
                File dir   = new File(path);
                if (dir.isDirectory()){
                    File[] files = dir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        // Children are always removed with delDir true, so with delDir false the
                        // directory itself is emptied but kept.
                        deleteDirRecursively(files[i].getAbsolutePath(), true);
                    }
                }
                // A directory is deleted only when it is empty after the recursion, so one child
                // that could not be removed keeps every ancestor in place.
                if (delDir) {
                    if (!dir.isDirectory()) {
                        dir.delete();
                    } else if (dir.listFiles().length == 0) {
                        dir.delete();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据文件路径获取文件
     */
    public static File getFileByPath(final String filePath) {
        // Blank means null or whitespace only. Callers such as createOrExistsDirPath treat the
        // resulting null as failure.
        return StringUtils.isBlank(filePath) ? null : new File(filePath);
    }


    /**
     * 根据文件路径获取文件名称
     */
    public  static String getFileName(final File file) {
        if (file == null) return null;

        return getFileNameFromPath(file.getPath());
    }

    /**
     * Takes the text after the last platform separator, so "dir/sub/a.txt" gives "a.txt". A path
     * with no separator is returned whole, one ending in a separator gives an empty string, and
     * blank input, null included, is returned as is.
     */
    public static String getFileNameFromPath(final String filePath) {
        if (StringUtils.isBlank(filePath)) return filePath;

        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    /**
     * IS_PENDING 1 keeps the new row hidden from other apps while bytes are written; the gallery
     * methods reset it to 0 once writing has finished. All three date columns get the same
     * millisecond timestamp.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues buildImageContentValues(String relativePath, String displayName) {
        long current = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        values.put(MediaStore.Images.Media.DATE_TAKEN, current);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, current);
        values.put(MediaStore.Images.Media.DATE_ADDED, current);

        return values;
    }

    /**
     * readLine strips line terminators, so the lines are joined with no separator, and the asset
     * is decoded with the platform default charset. On a read error the text gathered so far is
     * returned, which is an empty string if nothing was read; the result is never null.
     */
    public static String readAssetAsString(String assetName, Context context){

        StringBuilder buf=new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(assetName)));
            String line;
            while ((line = bf.readLine()) != null) {
                buf.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf.toString();
    }

    /**
     * SIZE comes from the source file's current length, so these values must be built before
     * copyFileToUri deletes that file, which is the order copyVideoToGallery uses. TITLE is set to
     * an empty string and the three date columns share one millisecond timestamp.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues buildVideoContentValues(File sourceFile, String relativePath, String cacheDisplayName) {
        ContentValues values = new ContentValues();
        long current = System.currentTimeMillis();

        values.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, relativePath);// 保存视频的相对路径
        values.put(MediaStore.Video.VideoColumns.TITLE, "");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, cacheDisplayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, current);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, current);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, current);
        values.put(MediaStore.Video.VideoColumns.SIZE, sourceFile.length());// 该视频文件的大小
        return values;
    }


    /**
     * Returns the whole file decoded as UTF-8, or null when the file does not exist or reading
     * fails. The source is closed in finally whenever it was opened.
     */
    public static String readFileToString(String txtFilePath){
        BufferedSource bufferedSource = null;
        String result = null;
        try {
            File txtFile = new File(txtFilePath);
            if (txtFile.exists()) {
                bufferedSource = Okio.buffer(Okio.source(txtFile));
                result = bufferedSource.readUtf8();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Uses the external image collection when external storage is mounted and the internal one
     * otherwise. It inserts a pending row, compresses the bitmap into it as JPEG at quality 50,
     * then publishes the row by clearing IS_PENDING. Returns false if the insert yields no URI or
     * any later step throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean saveBitmapToGallery(Context context, Bitmap bmp,  String relativePath, String displayName) {
        Uri imageOutUri = null;
        String status = Environment.getExternalStorageState();
        Uri uriTarget =(status.equals(Environment.MEDIA_MOUNTED)) ?
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        OutputStream imageOut = null;
        ContentValues values = buildImageContentValues(relativePath, displayName);

        imageOutUri = context.getContentResolver().insert(uriTarget, values);
        if (imageOutUri == null) return false;

        try {
            imageOut = context.getContentResolver().openOutputStream(imageOutUri);
            // compress reports failure by returning false, so it is turned into an exception to
            // reach the cleanup path.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 50, imageOut)) {
                throw new IOException("compress failed");
            }

            // 将保存数据变成共享
            values.clear();
            // values is cleared first so the update touches only the pending flag, not the name,
            // path and dates already stored.
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(imageOutUri, values, null, null);

            return true;

        } catch (Exception e) {
            // The half-written row is deleted so a failed save leaves no empty gallery entry
            // behind.
            context.getContentResolver().delete(imageOutUri, null, null);
            e.printStackTrace();
            return false;
        } finally {
            if (imageOut != null) {
                try {
                    imageOut.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Inserts a pending row in the external image collection and moves the file at the given path
     * into it. It then clears IS_PENDING and sends a media-scanner broadcast for the new URI. Any
     * exception yields false.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean copyImageToGallery(Context context,  String imgMayFilePath, String relativePath, String displayName) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File imgFileOrPath = new File(imgMayFilePath);
            ContentValues values = buildImageContentValues(relativePath, displayName);

            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            copyFileToUri(resolver, imgFileOrPath, insertUri);

            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same insert, move, publish and broadcast sequence as copyImageToGallery, but for the
     * external video collection with video columns.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean copyVideoToGallery(Context context, String imgMayFilePath, String relativePath, String displayName) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File sourceFile = new File(imgMayFilePath);
            ContentValues values = buildVideoContentValues(sourceFile,relativePath,displayName);

            Uri insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            copyFileToUri(resolver, sourceFile, insertUri);

            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Appends text exactly as given, with no line break added, and creates the file if it is
     * missing; the parent directory must already exist. Text is encoded with the platform default
     * charset, and errors are only printed.
     */
    public static void appendToFile(String filename, String text)
    {
        File logFile = new File(filename);

        try {
            if (!logFile.exists()){
                logFile.createNewFile();
            }
            //BufferedWriter for performance, true to set append to file flag
            try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile.getAbsoluteFile(), true))) {
                buf.write(text);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the whole file content with content encoded as UTF-8, since Okio.sink opens the
     * file without append. The parent directory must already exist, and errors are only printed.
     */
    public static void writeStringToFile(String txtFilePath, String content){
        BufferedSink bufferedSink = null;
        try {
            File txtFile = new File(txtFilePath);
            if (!txtFile.exists()) {
                txtFile.createNewFile();
            }
            bufferedSink = Okio.buffer(Okio.sink(txtFile));
            bufferedSink.writeUtf8(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }  finally {
            if (bufferedSink != null) {
                try {
                    bufferedSink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }


}
