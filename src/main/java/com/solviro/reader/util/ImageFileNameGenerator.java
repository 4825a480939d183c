package com.solviro.reader.util;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * ImageLoader磁盘缓存文件名：图片地址的MD5
 */
public class ImageFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return MD5.MD5(imageUri == null ? "" : imageUri);
    }
}
