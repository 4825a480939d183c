/*
 * Static helpers that use the LocalMsg table as a queue. add appends a message, list reads the
 * oldest ones by ascending id, and delGEMsgId removes everything up to a given id. Reading a batch
 * with list and then passing the last id read to delGEMsgId removes that batch and any older rows.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.LocalMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地信息Dao
 */
public class LocalMsgDao {

    public static void add(LocalMsg m) {
        String sql = "INSERT INTO LocalMsg (type, objectId, time, str) VALUES (?,?,?,?)";
        Database.execSql(sql, new Object[]{m.getType(), m.getObjectId(), m.getTime(), m.getStr()});
    }

    /**
     * Returns at most size messages, lowest id first. The result is never null: on a null cursor
     * or an error it holds whatever rows were read so far.
     */
    public static List<LocalMsg> list(int size) {
        Cursor cursor = null;
        List<LocalMsg> list = new ArrayList<>();
        try {
            String sql = "SELECT id, type, objectId, time, str FROM LocalMsg ORDER BY id" +
                    " ASC LIMIT " + size;
            cursor = Database.findAllBySql(sql);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    LocalMsg m = new LocalMsg();
                    m.setId(cursor.getInt(0));
                    m.setType(cursor.getInt(1));
                    m.setObjectId(cursor.getInt(2));
                    m.setTime(cursor.getLong(3));
                    m.setStr(cursor.getString(4));
                    list.add(m);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Deletes each row whose id is less than or equal to msgId; for example, msgId 5 removes ids
     * 5, 4, 3 and any lower.
     */
    public static void delGEMsgId(int msgId) {
        String sql = "DELETE FROM LocalMsg WHERE id <=?";
        Database.execSql(sql, new Object[]{msgId});
    }
}
