package com.solviro.reader.activity.home.mine.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solviro.reader.common.db.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天记录：读写 ChatMessage 表，按插入顺序（rowid）排列
 */
public class ChatMsgDao {
    private static final int PAGE_SIZE = 20;
    private static final String COLUMNS = "rowid, msgFrom, msgTo, msgType, msgContent, msgIscoming, msgDate";

    public ChatMsgDao(Context context) {
    }

    /**
     * @return 新消息的编号，失败时为 -1
     */
    public long insert(Msg msg) {
        ContentValues values = new ContentValues();
        values.put("msgFrom", msg.getFromUser());
        values.put("msgTo", msg.getToUser());
        values.put("msgType", msg.getType());
        values.put("msgContent", msg.getContent());
        values.put("msgIscoming", msg.getIsComing());
        values.put("msgDate", msg.getDate());
        return Database.insert("ChatMessage", null, values);
    }

    /**
     * 取已加载的 offset 条之前的一页记录，按时间先后排列
     */
    public List<Msg> queryMsg(String from, String to, int offset) {
        List<Msg> list = new ArrayList<>();
        Cursor cursor = Database.findAllBySql("SELECT " + COLUMNS + " FROM ChatMessage WHERE msgFrom = ? AND msgTo = ?"
                        + " ORDER BY rowid DESC LIMIT ? OFFSET ?",
                new String[]{from, to, String.valueOf(PAGE_SIZE), String.valueOf(offset)});
        try {
            while (cursor.moveToNext()) {
                list.add(0, read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * @return 最后一条消息，没有时为 null
     */
    public Msg queryTheLastMsg() {
        Cursor cursor = Database.findAllBySql("SELECT " + COLUMNS + " FROM ChatMessage ORDER BY rowid DESC LIMIT 1");
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void deleteTableData() {
        Database.execSql("DELETE FROM ChatMessage");
    }

    private Msg read(Cursor cursor) {
        Msg msg = new Msg();
        msg.setMsgId(cursor.getLong(0));
        msg.setFromUser(cursor.getString(1));
        msg.setToUser(cursor.getString(2));
        msg.setType(cursor.getString(3));
        msg.setContent(cursor.getString(4));
        msg.setIsComing(cursor.getInt(5));
        msg.setDate(cursor.getString(6));
        return msg;
    }
}
