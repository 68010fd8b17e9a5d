/*
 * Zips a file or directory with zip4j and extracts archives into a directory. The zip helpers all
 * funnel into zipFiles, which picks the archive path with resolveZipPath, sets compression and
 * optional password encryption, adds the source, and returns the path or null on a zip4j error.
 * The unzip helpers all funnel into unzipFile, which validates the archive, checks every entry
 * path against the destination before extracting anything, then extracts all entries and lists the
 * extracted regular files.
 */
package com.zaldarel.foreigners.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

public class ZipUtils {
    /**
     * With no target path the archive goes beside the source, named after it: directory /a/dict
     * gives /a/dict.zip, and file /a/words.db gives /a/words.zip because the text from the last
     * dot on is dropped. A target ending in the separator is treated as a directory, so /out/ with
     * words.db gives /out/words.zip; any other target is used as given.
     */
    private static String resolveZipPath(File source, String zipFilePath) {
        if (TextUtils.isEmpty(zipFilePath)) {
            if (source.isDirectory()) {
                return source.getParent() + File.separator + source.getName() + ".zip";
            } else {
                String nameNoSuffix = source.getName().substring(0, source.getName().lastIndexOf("."));
                return source.getParent() + File.separator + nameNoSuffix + ".zip";
            }
        } else {
            // Creates the target's directory before zip4j writes the archive there; only an
            // explicit target goes through this step.
            ensureParentDir(zipFilePath);

            if (zipFilePath.endsWith(File.separator)) {
                if (source.isDirectory()) {
                    return zipFilePath + source.getName() + ".zip";
                } else {
                    String nameNoSuffix = source.getName().substring(0, source.getName().lastIndexOf("."));
                    return zipFilePath + nameNoSuffix + ".zip";
                }
            } else {
                return zipFilePath;
            }
        }
    }

    private static void ensureParentDir(String path) {
        File file;
        if (path.endsWith(File.separator)) {
            file = new File(path);
        } else {
            // For a file path the directory is everything before the last separator, e.g.
            // /out/a.zip gives /out.
            file = new File(path.substring(0, path.lastIndexOf(File.separator)));
        }

        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static File[] unzipFile(File zipFile, String dest, String passwd) throws net.lingala.zip4j.exception.ZipException {
        ZipFile zFile;
        zFile = new ZipFile(zipFile);
        // Entry names in the archive are decoded as GBK.
        zFile.setFileNameCharset("GBK");
        if (!zFile.isValidZipFile()) {
            throw new net.lingala.zip4j.exception.ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(dest);
        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdir();
        }
        // The password is applied only to encrypted archives, so it may be null for plain ones.
        if (zFile.isEncrypted()) {
            zFile.setPassword(passwd.toCharArray());
        }
        List<FileHeader> fileHeaderList = zFile.getFileHeaders();
        // All entries are checked before extractAll, so one bad entry stops the whole extraction
        // before any file is written.
        for (FileHeader fileHeader : fileHeaderList) {
            checkEntryInsideDir(destDir, fileHeader.getFileName());
        }
        zFile.extractAll(dest);

        List<File> extractedFileList = new ArrayList<File>();
        // Directory entries are skipped. The result is built from entry names under destDir, not
        // read back from disk.
        for (FileHeader fileHeader : fileHeaderList) {
            if (!fileHeader.isDirectory()) {
                extractedFileList.add(new File(destDir, fileHeader.getFileName()));
            }
        }
        File[] extractedFiles = new File[extractedFileList.size()];
        extractedFileList.toArray(extractedFiles);
        return extractedFiles;
    }

    /**
     * Resolves the entry against the canonical base and requires the result to be the base itself
     * or a path under it. With base /data/dest, entry ../x resolves to /data/x and is rejected.
     * Adding the separator to the prefix stops a sibling such as /data/dest2 from passing. An
     * IOException from canonicalization is rethrown as a ZipException that keeps only its message.
     */
    private static void checkEntryInsideDir(File baseDir, String entryName) throws net.lingala.zip4j.exception.ZipException {
        try {
            File base = baseDir.getCanonicalFile();
            String basePath = base.getPath();
            String entryPath = new File(base, entryName).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix)) {
                throw new net.lingala.zip4j.exception.ZipException("压缩文件条目路径不合法: " + entryName);
            }
        } catch (IOException e) {
            throw new net.lingala.zip4j.exception.ZipException(e.getMessage());
        }
    }

    public static File[] unzipToParentDir(String zipFilePath, String password) throws net.lingala.zip4j.exception.ZipException {
        File file = new File(zipFilePath);
        // Extracts into the directory that holds the archive.
        return unzipFile(file, file.getParentFile().getAbsolutePath(), password);
    }

    public static File[] unzipFileTo(String zipFilePath, String dest, String password) throws net.lingala.zip4j.exception.ZipException {
        return unzipFile(new File(zipFilePath), dest, password);
    }

    public static String zipFile(String sourceDirectoryOrFileToZip) {
        return zipFileWithPassword(sourceDirectoryOrFileToZip,null);
    }

    public static String zipFileWithPassword(String sourceDirectoryOrFileToZip,String zipPassword) {
        return zipFileToWithPassword(sourceDirectoryOrFileToZip,null,zipPassword);
    }

    public static String zipFileToWithPassword(String sourceDirectoryOrFileToZip, String zipFilePath,String zipPassword) {
        // Passes includeSource true, so a directory is added through addFolder rather than as its
        // separate children.
        return zipFiles(sourceDirectoryOrFileToZip,zipFilePath,true,zipPassword);
    }

    /**
     * 压缩文件或者目录
     *
     * @param sourceDirectoryOrFileToZip 要压缩的的文件/文件夹路径
     * @param zipFilePath 压缩包路径，为空时生成在源文件同级目录；以分隔符结尾时在该目录下以源文件名命名
     * @param includeSource 压缩目录时是否包含源目录本身
     * @param zipPassword 压缩密码，为空时不加密
     * @return 压缩包路径，失败时返回 null
     */
    public static String zipFiles(String sourceDirectoryOrFileToZip, String zipFilePath, boolean includeSource, String zipPassword) {
        File source = new File(sourceDirectoryOrFileToZip);
        String zipPath = resolveZipPath(source,zipFilePath);

        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(8);
        zipParameters.setCompressionLevel(5);
        // Encryption is switched on only for a non-empty password; null or empty gives an
        // unencrypted archive.
        if (!TextUtils.isEmpty(zipPassword)) {
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(0);
            zipParameters.setPassword(zipPassword.toCharArray());
        }

        try {
            ZipFile zipFile = new ZipFile(zipPath);
            File[] filesToAdd;
            if (source.isDirectory()) {
                // Without the source folder itself, the directory's listFiles result is handed to
                // addFiles.
                if (!includeSource) {
                    filesToAdd = source.listFiles();
                    ArrayList<File> fileList = new ArrayList<>();
                    Collections.addAll(fileList, filesToAdd);
                    zipFile.addFiles(fileList, zipParameters);
                } else {
                    zipFile.addFolder(source, zipParameters);
                }
            } else {
                zipFile.addFile(source, zipParameters);
            }
            // The path is returned once zip4j finishes without error. A ZipException is printed
            // and the method returns null.
            return zipPath;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }

}
