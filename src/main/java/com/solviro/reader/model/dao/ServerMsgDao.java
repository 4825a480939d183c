/*
 * Static helpers over the ServerMsg table. add stores a typed, timestamped message, list reads the
 * oldest messages by ascending id, getServerMsg fetches one by id, and del removes one by id. Each
 * read opens a Cursor through Database and closes it in finally, printing any exception instead of
 * throwing it.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.ServerMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器信息Dao
 */
public class ServerMsgDao {

    public static void add(ServerMsg m) {
        String sql = "INSERT INTO ServerMsg (type, time, content) VALUES (?,?,?)";
        Database.execSql(sql, new Object[]{m.getType(), m.getTime(), m.getContent()});
    }

    /**
     * Returns the message with id msgId, or null when none exists or the query fails.
     */
    public static ServerMsg getServerMsg(int msgId) {
        Cursor cursor = null;
        try {
            ServerMsg msg = null;
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ");
            sql.append("id, type, time, content ");
            sql.append("FROM ServerMsg WHERE id = ?");
            // The int id is turned into a string because the argument array is String[]; for
            // example, 42 becomes "42".
            cursor = Database.findAllBySql(sql.toString(), new String[]{msgId + ""});
            if (cursor != null && cursor.moveToFirst()) {
                msg = new ServerMsg();
                // The id comes from the argument rather than column 0, which the WHERE clause
                // makes equal.
                msg.setId(msgId);
                msg.setType(cursor.getInt(1));
                msg.setTime(cursor.getLong(2));
                msg.setContent(cursor.getString(3));
            }
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Returns up to size messages, lowest id first. The result is never null: errors leave the
     * list with the rows read so far.
     */
    public static List<ServerMsg> list(int size) {
        Cursor cursor = null;
        List<ServerMsg> list = new ArrayList<>();
        try {
            String sql = "SELECT id, type, time, content FROM ServerMsg ORDER BY id" +
                    " ASC limit " + size;
            cursor = Database.findAllBySql(sql);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    ServerMsg msg = new ServerMsg();
                    msg.setId(cursor.getInt(0));
                    msg.setType(cursor.getInt(1));
                    msg.setTime(cursor.getLong(2));
                    msg.setContent(cursor.getString(3));
                    list.add(msg);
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
     * Deletes only the row whose id equals msgId, unlike LocalMsgDao.delGEMsgId, which removes a
     * range.
     */
    public static void del(int msgId) {
        String sql = "DELETE FROM ServerMsg WHERE id =?";
        Database.execSql(sql, new Object[]{msgId});
    }


}
