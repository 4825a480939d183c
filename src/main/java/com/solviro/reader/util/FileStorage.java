package com.solviro.reader.util;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;
import java.io.IOException;

/**
 * 拍照头像的临时文件
 */
public class FileStorage {

    private final File iconDir;

    public FileStorage() {
        iconDir = new File(ReaderApplication.getInstance().getCachePath(), "icon");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    /**
     * 新建一个以时间命名的jpg文件，创建失败时仍返回该路径
     */
    public File createIconFile() {
        File file = new File(iconDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
