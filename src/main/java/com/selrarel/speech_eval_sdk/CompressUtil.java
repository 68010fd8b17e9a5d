/*
 * Extracts tar, gzip-compressed tar and zip archives into a directory on disk. Each public method
 * reads the archive's entries in order, passes every entry's resolved path through checkInside,
 * which compares canonical paths and throws an IOException for any entry that would land outside
 * the target directory, then either creates a directory or copies that entry's bytes through a
 * fixed buffer into a new file. The archive stream reports end of data per entry, so each copy
 * loop stops at the current entry and the next getNextEntry call moves on.
 */
package com.selrarel.speech_eval_sdk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;

public class CompressUtil {
    /**
     * 解压tar文件
     * @param aStream 数据流
     * @param dir 解压目标目录
     * @throws IOException
     */
    public static void decompressTar(final InputStream aStream, final String dir)
            throws IOException {
        // File.delete removes the path only when it is a plain file or an empty directory, so an
        // existing populated directory stays and entries are written into it.
        File fileDir = new File(dir);
        if (fileDir.exists()) {
            fileDir.delete();
        }
        final TarInputStream tarIn = new TarInputStream(aStream);
        org.kamranzafar.jtar.TarEntry entry;
        while ((entry = tarIn.getNextEntry()) != null) {
            int count;
            byte data[] = new byte[2048];
            // Entry names are joined with "/", so dir "out" and entry "a/b.txt" give
            // "out/a/b.txt".
            String path = dir + "/" + entry.getName();
            File target = checkInside(new File(dir + "/"), new File(path));
            if (entry.isDirectory()) {
                target.mkdirs();
            } else {
                // Tar archives need not list a directory entry before the files inside it, so the
                // parent chain is created for every file entry.
                target.getParentFile().mkdirs();
                final FileOutputStream fos = new FileOutputStream(
                        target);
                final BufferedOutputStream dest = new BufferedOutputStream(fos);
                // read returns -1 at the end of the current entry's data, not the end of the whole
                // archive, so each file receives only its own bytes.
                while ((count = tarIn.read(data)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
                dest.close();
            }
        }
        tarIn.close();
    }


    /**
     * 解压tar.gz文件
     * @param tarGzFile 要解压的文件
     * @param outDir 解压目标目录
     * @throws IOException
     */
    public static void extractTarGz(String tarGzFile, String outDir) throws IOException {
        // The finally block closes the gzip stream when it was created and always closes the file
        // stream, even when extraction throws.
        FileInputStream fis = new FileInputStream(tarGzFile);
        GZIPInputStream gunzipIn = null;
        try {
            gunzipIn = new GZIPInputStream(fis);
            TarInputStream tis = new TarInputStream(gunzipIn);

            TarEntry tarEntry = null;
            while ((tarEntry = tis.getNextEntry()) != null) {
                // new File(outDir, "") resolves to outDir itself, so it serves as the base that
                // every entry path must stay under.
                File target = checkInside(new File(outDir, ""), new File(outDir, tarEntry.getName()));
                if (tarEntry.isDirectory()) {
                    target.mkdirs();
                } else {
                    int count;
                    byte data[] = new byte[4096];
                    target.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(target);
                    BufferedOutputStream dest = new BufferedOutputStream(fos, 4096);
                    try {
                        while ((count = tis.read(data, 0, 4096)) != -1) {
                            dest.write(data, 0, count);
                        }
                        dest.flush();
                    } finally {
                        dest.close();
                    }
                }
            }
            tis.close();
        } finally {
            // gunzipIn stays null when the GZIPInputStream constructor throws, for example on data
            // without a gzip header.
            if (gunzipIn != null) {
                gunzipIn.close();
            }
            fis.close();
        }
    }


    /**
     * 解压 zip 文档
     * @param is zip 数据流
     * @param outPath 解压目标目录
     * @throws IOException
     */
    public static void unzip(InputStream is, String outPath) throws IOException {
        try {
            File file = new File(outPath);
            // Unlike the tar methods, the output directory is created up front.
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            ZipInputStream inZip = new ZipInputStream(is);
            ZipEntry zipEntry;
            String szName;
            try {
                while ((zipEntry = inZip.getNextEntry()) != null) {
                    szName = zipEntry.getName();
                    File target = checkInside(new File(outPath + File.separator),
                            new File(outPath + File.separator + szName));

                    if (zipEntry.isDirectory()) {
                        File folder = target;
                        if (!folder.isDirectory()) {
                            folder.mkdirs();
                        }
                    } else {
                        // 获取文件的输出流
                        FileOutputStream out = new FileOutputStream(target, false);
                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        try {
                            // Zip entries are read until read returns 0 or less; closeEntry then
                            // finishes this entry before getNextEntry advances.
                            while ((len = inZip.read(buffer)) > 0) {
                                // 从缓冲区（0）位置写入（字节）字节
                                out.write(buffer, 0, len);
                            }
                            inZip.closeEntry();
                        } finally {
                            out.close();
                        }
                    }

                }
                inZip.close();
            } catch (Exception e) {
                // ZipInputStream.close also closes the caller's stream; the original exception is
                // then rethrown unchanged.
                inZip.close();
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Both paths are canonicalized, so ".." segments and symbolic links are resolved before
     * comparing, and a trailing separator on base makes no difference.
     */
    private static File checkInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops sibling names from matching: with base "/data/out",
        // "/data/out2/x" fails the prefix "/data/out/", while "/data/out/x" passes.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Equality lets an entry that resolves to the base directory itself through; "../x" under
        // "/data/out" becomes "/data/x" and throws.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + target.getPath());
        }
        return target;
    }


}
