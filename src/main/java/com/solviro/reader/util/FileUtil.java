package com.solviro.reader.util;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringFileCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件读写（UTF-8）
 */
public class FileUtil {

    /**
     * 覆盖写入，父目录不存在时先创建
     */
    public static boolean saveFile(String path, String content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return true;
    }

    /**
     * 文件不存在或读取失败返回null
     */
    public static String readFromFile(String path) {
        if (!hasFile(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean hasFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        file.delete();
    }

    /**
     * 清空目录，保留目录本身
     */
    public static void deleteFileUnderDir(String path) {
        if (path != null) {
            deleteChildren(new File(path));
        }
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    /**
     * 缓存大小：图片缓存(ImageLoader、Picasso)和接口数据缓存，与设置里清除缓存的目录一致
     */
    public static String getCacheSize() {
        ReaderApplication app = ReaderApplication.getInstance();
        long size = getSize(StorageUtils.getOwnCacheDirectory(app, app.getImageLoaderCacheDirName()))
                + getSize(new File(app.getPicassoCacheDir()))
                + getSize(new File(StringFileCache.getDirectory()));
        return formatSize(size);
    }

    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        }
        return df.format(size / (1024d * 1024d)) + "MB";
    }
}
