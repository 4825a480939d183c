/*
 * Saves and loads chapter text as files through FileUtil, and decrypts encrypted chapter files
 * with AES. decryptContent reads a hex string from the file and builds a per-chapter key from the
 * book id, the base key and the chapter id. It then decodes the hex and decrypts it, and any
 * failure yields an empty string instead of an exception.
 */
package com.solviro.reader.model.dao;

import com.solviro.reader.util.EncrypAES;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.Hex;

import java.io.File;
import java.io.IOException;

public class ChapterDao {

    public static boolean saveContent(String content,String filePath) throws IOException {
        return FileUtil.saveFile(filePath, content);
    }

    public static String getContent(String filePath){
        String content = FileUtil.readFromFile(filePath);
        return content;
    }

    public static String decryptContent(int chapterId, String bookId, String filePath){
        try {
            String str = FileUtil.readFromFile(filePath);

            byte[] h_key = EncrypAES.getKey();
            // For chapterId 255, Integer.toHexString gives "ff", so two bytes fill the last two
            // key positions.
            byte[] id_key = Integer.toHexString(chapterId).getBytes();

            // key: first 8 chars of bookId, base key in the middle, hex chapter id at the end
            byte[] baseKey = new byte[h_key.length];
            for(int i=0;i<h_key.length;i++) {
                // This branch is tested first, so bookId must have at least 8 characters, or
                // charAt throws and the method returns "". If the ranges overlap, its characters
                // win over the chapter id. The cast keeps only the low 8 bits of each char.
                if(i<8) {
                    baseKey[i] = (byte)bookId.charAt(i);
                } else if(i>=h_key.length-id_key.length) {
                    baseKey[i] = id_key[i-(h_key.length-id_key.length)];
                } else {
                    baseKey[i] = h_key[i];
                }
            }

            byte[] bytes = Hex.decodeHex(str.toCharArray());
            byte[] valueByte = EncrypAES.decrypt(bytes, EncrypAES.toKey(baseKey));
            // The decrypted bytes become text in the platform default charset.
            return new String(valueByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Exceptions from the delete are printed and swallowed, so callers get no failure signal.
     */
    public static void delFile(String filePath){
        try {
            FileUtil.deleteFile(new File(filePath));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
