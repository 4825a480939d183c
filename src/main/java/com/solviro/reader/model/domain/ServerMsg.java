package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务器消息：ServerMsg 表的一行；content 为消息正文的 JSON（bookId、chapterId 等）
 */
public class ServerMsg {
    private int id;
    private int type;
    private long time;
    private String content;

    /**
     * 由服务器或广播里的消息 JSON（id、type、time、content）生成
     */
    public static ServerMsg getServerMsg(String json) {
        JSONObject obj = JsonUtil.getJSONObject(json);
        ServerMsg msg = new ServerMsg();
        msg.setId(JsonUtil.getInt(obj, "id"));
        msg.setType(JsonUtil.getInt(obj, "type"));
        msg.setTime(JsonUtil.getLong(obj, "time"));
        msg.setContent(JsonUtil.getString(obj, "content"));
        return msg;
    }

    /**
     * 与 getServerMsg 读取的键相同，供广播传递
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        map.put("time", time);
        map.put("content", content);
        return map;
    }

    public EnumMQTTType getEnumMQTTType() {
        EnumMQTTType t = EnumMQTTType.getEnum(type);
        return t == null ? EnumMQTTType.NONE : t;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
