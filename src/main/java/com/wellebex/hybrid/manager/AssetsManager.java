/*
 * Copies the bundled asset folders "hybrid" and "www" into a private app directory, and extracts
 * "res/" entries from a zip archive. The constructor resolves the private "docRoot" directory,
 * places an "assets" folder under it and calls init. init copies only when that folder is missing
 * or debug is set. Because debug starts false and setDebug can only run after construction, that
 * copy depends only on whether the folder exists. copyAssetFiles walks the asset tree by trying
 * each listed name as a file through copyFile, and it recurses into the name as a directory when
 * that fails. extractASRC streams zip entries into files placed by buildEntryPath after checking
 * each path with isInsideDir.
 */
package com.wellebex.hybrid.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AssetsManager {

    /**
     * Read by init only during construction, so a later setDebug changes only what getBaseUrl
     * returns.
     */
    private boolean debug = false;

    private final Context context;

    private File assetsRoot = null;

    private final String baseUrl;

    public AssetsManager(Context context) {
        if (context == null)
            throw new IllegalArgumentException("context can NOT be null");

        this.context = context;
        // getDir creates the private "docRoot" directory if needed. Its path serves both as the
        // base URL and as the parent of assetsRoot.
        baseUrl = context.getDir("docRoot", Context.MODE_PRIVATE).getPath();
        this.assetsRoot = new File(this.baseUrl, "assets");
        init();
    }

    /**
     * Turns a slash-separated entry name into a File under outputDir and creates every
     * intermediate folder. For "res/img/a.png" and outputDir "/d", it creates /d/res/img and
     * returns /d/res/img/a.png. A name without slashes yields a file directly in outputDir, which
     * is still created if missing.
     */
    private static File buildEntryPath(String outputDir, String name) {
        String[] splits = name.split("/");

        File f = new File(outputDir);
        if (splits.length > 1) {
            for (int i = 0; i < (splits.length - 1); i++) {
                f = new File(f, splits[i]);
            }
        }

        if (!f.exists()) {
            f.mkdirs();
        }

        return new File(f, splits[splits.length - 1]);
    }

    /**
     * 拷贝assets文件到指定目录
     * 
     * @param assetRootPath 需要拷贝的路径，可能是一个文件或目录
     * @param destRootPath 目标路径，目标是一个目录
     */
    public static void copyAssetFiles(AssetManager asset, String assetRootPath, String destRootPath) {
        // Any null argument makes the call a silent no-op.
        if (asset == null) {
            return;
        }

        if (assetRootPath == null) {
            return;
        }

        if (destRootPath == null) {
            return;
        }
        String[] assets = null;

        try {

            assets = asset.list(assetRootPath);
            // AssetManager.list returns an empty array for a plain file as well as for an empty or
            // absent folder, so all three cases go to copyFile. At the top level, a throw from
            // copyFile is only printed by the outer catch.
            if (assets.length == 0) {// 为空，或者为文件，都算文件
                // 按照文件名拷贝
                copyFile(asset, assetRootPath, destRootPath);
            } else {
                for (String path : assets) {
                    String newAssetPath = assetRootPath + File.separator + path; // 子路径path
                    try {// 先当作文件 拷贝
                        // Each child is first tried as a file. Its target folder is the parent of
                        // destRootPath/child, which for a single child name is destRootPath
                        // itself. When opening fails, as for a directory, copyFile removes its
                        // placeholder and throws, and the catch recurses with the child as the new
                        // root; for example "www/js" copies into destRootPath/js.
                        copyFile(asset, newAssetPath, new File(destRootPath, path).getParent()); // 列出的子路径可带目录，放入对应目录
                    } catch (Exception e) {// 失败后，当作 目录 递归拷贝
                        copyAssetFiles(asset, newAssetPath, destRootPath + File.separator + path);
                    }
                }
            }
        } catch (Exception e1) {
            // Listing errors are only printed, and the caller gets no signal.
            e1.printStackTrace();
        }
    }

    /**
     * 拷贝文件到指定目录
     * 
     * @param destRootPath 目标文件需放入的目录
     */
    private static void copyFile(AssetManager asset, String assetFilePath, String destRootPath) throws Exception {

        // Only the last non-empty segment of the asset path is used, so "www/js/a.js" becomes
        // destRootPath/a.js. Nesting comes from the caller passing the entry's folder (or, on
        // recursion, the subdirectory) as destRootPath.
        File dest = new File(destRootPath, getFileName(assetFilePath));

        Log.i("AssetsManager", "copy file '" + assetFilePath + "' to '" + dest.getAbsolutePath() + "'");

        File dir = dest.getParentFile();
        // An existing destination is deleted so the copy starts from a new empty file. Missing
        // parent folders are created only when the destination did not exist.
        if (dest.exists()) {
            dest.delete();
        } else if (dir != null && !dir.exists()) {
            // createnew file不会创建文件中的父文件夹，所以需要加上这么一句
            dir.mkdirs();
        }

        try {
            dest.createNewFile();
        } catch (IOException e) {
            // If the file cannot be created, the copy ends without an exception, so copyAssetFiles
            // treats the path as done and does not try it as a directory.
            return;// 直接返回
        }

        InputStream stream = null;
        FileOutputStream out = null;

        try {
            stream = asset.open(assetFilePath);// assets文件使用相对路径
        } catch (IOException e) {// assets 找不到，属于正常流程
            dest.delete(); // 删除异常文件
            // This rethrow is the signal that makes copyAssetFiles retry the path as a directory.
            throw new Exception(e.getMessage(), e);// 抛出给上一层处理
        }

        try {
            out = new FileOutputStream(dest);
        } catch (FileNotFoundException e) {
            return;
        }

        try {

            int count = -1;// 读取的长度
            byte[] buffer = new byte[4096];

            // read returns -1 at end of stream, and the loop also stops on a 0-byte read. Any read
            // or write exception ends the copy without being reported, leaving the bytes already
            // written.
            while ((count = stream.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                out.flush();
            }

        } catch (Exception e) {
        } finally {
            // Both streams are closed whether or not copying succeeded, and close failures are
            // ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * 解压缩功能.
     * 将zipFilePath文件中res/下的条目解压到destPath目录下.
     * @throws IOException 
     */
    public static void extractASRC(String zipFilePath, String destPath) throws IOException {
        int BUFFER = 4096;
        @SuppressWarnings("rawtypes")
        Enumeration entries;
        ZipFile zipFile;

        // The archive is opened outside the try, so a bad path throws IOException with nothing
        // left to close.
        zipFile = new ZipFile(zipFilePath);

        try {
            entries = zipFile.entries();

            byte data[] = new byte[BUFFER];
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Only file entries under "res/" are extracted. Directory entries are skipped
                // because buildEntryPath creates folders on demand.
                if (!entry.isDirectory() && entry.getName().startsWith("res/")) {

                    // An entry whose canonical path leaves destPath, such as "res/../../x", aborts
                    // the whole extraction with an IOException. Files already written remain.
                    if (!isInsideDir(new File(destPath), new File(destPath, entry.getName()))) {
                        zipFile.close();
                        throw new IOException("zip entry is outside of the target dir: " + entry.getName());
                    }

                    // The "res/" prefix is kept, so "res/a/b.png" lands at destPath/res/a/b.png.
                    BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(
                        buildEntryPath(destPath, entry.getName())));
                    try {
                        BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                        try {
                            int count;
                            while ((count = is.read(data, 0, BUFFER)) != -1) {
                                dest.write(data, 0, count);
                            }
                        } finally {
                            is.close();
                        }
                    } finally {
                        dest.close();
                    }
                }

            }
        } finally {
            zipFile.close();
        }

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The added trailing
     * separator stops a sibling from matching: "/data/app2/x" does not start with "/data/app/".
     * The directory itself also does not count as inside.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return target.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 获取路径中的文件名，路径中最后一个非空的部分视为 文件名
     */
    private static String getFileName(String path) {

        // A random UUID is the fallback name when path is null or contains only slashes and
        // blanks.
        String fileName = UUID.randomUUID().toString();

        if (path != null) {
            // Keeps the last trimmed non-empty part between slashes, so "www//js/ a.js /" gives
            // "a.js".
            String[] array = path.split("[\\/]");
            for (int i = 0; i < array.length; i++) {
                if (array[i].trim().length() > 0) {
                    fileName = array[i].trim();
                }
            }
        }
        return fileName;
    }

    private void init() {
        // The check is on assetsRoot itself, which exists once any file has been copied under it.
        // "hybrid" and "www" each land under assetsRoot with the same name.
        if (debug || !this.assetsRoot.exists()) {
            copyAssetFiles(context.getAssets(), "hybrid", this.assetsRoot.getAbsolutePath() + File.separator
                                                          + "hybrid");
            copyAssetFiles(context.getAssets(), "www", this.assetsRoot.getAbsolutePath() + File.separator + "www");
        }
    }

    /**
     * @return the assetsRoot
     */
    public String getAssetsPath() {
        return this.assetsRoot.getAbsolutePath();
    }

    public String getBaseUrl() {
        // When debug is true, the base is "android_asset" rather than the private docRoot path.
        return this.debug ? "android_asset" : this.baseUrl;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * @return the debug
     */
    public boolean isDebug() {
        return this.debug;
    }

    /**
     * @param debug the debug to set
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
