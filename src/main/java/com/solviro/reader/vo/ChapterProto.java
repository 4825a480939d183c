package com.solviro.reader.vo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍目录：卷与章节。原为 protobuf 消息，现以 json 存储（见 DatabaseHelper 的升级说明），
 * 生成器与消息是同一个可修改的对象，build() 返回它本身。
 */
public class ChapterProto {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final List<Volume> volumeList = new ArrayList<>();

    public static ChapterProto newBuilder() {
        return new ChapterProto();
    }

    public ChapterProto build() {
        return this;
    }

    public ChapterProto addVolume(Volume volume) {
        volumeList.add(volume);
        return this;
    }

    public Volume getVolume(int index) {
        return volumeList.get(index);
    }

    public int getVolumeCount() {
        return volumeList.size();
    }

    public List<Volume> getVolumeList() {
        return volumeList;
    }

    public byte[] toByteArray() {
        JSONArray volumes = new JSONArray();
        try {
            for (Volume v : volumeList) {
                JSONArray chapters = new JSONArray();
                for (Chapter c : v.chapterList) {
                    chapters.put(new JSONObject().put("chapterId", c.chapterId).put("name", c.name)
                            .put("free", c.free).put("price", c.price).put("extName", c.extName)
                            .put("type", c.type).put("hongBao", c.hongBao).put("showTime", c.showTime));
                }
                volumes.put(new JSONObject().put("volumeId", v.volumeId).put("title", v.title)
                        .put("chapters", chapters));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return volumes.toString().getBytes(UTF8);
    }

    /**
     * 读取 toByteArray 写出的目录，内容不可读时返回 null
     */
    public static ChapterProto parseFrom(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            JSONArray volumes = new JSONArray(new String(bytes, UTF8));
            ChapterProto proto = new ChapterProto();
            for (int i = 0; i < volumes.length(); i++) {
                JSONObject v = volumes.getJSONObject(i);
                Volume volume = Volume.newBuilder();
                volume.setVolumeId(v.optInt("volumeId"));
                volume.setTitle(v.optString("title"));
                JSONArray chapters = v.getJSONArray("chapters");
                for (int j = 0; j < chapters.length(); j++) {
                    JSONObject c = chapters.getJSONObject(j);
                    Chapter chapter = Chapter.newBuilder();
                    chapter.setChapterId(c.optInt("chapterId"));
                    chapter.setName(c.optString("name"));
                    chapter.setFree(c.optBoolean("free"));
                    chapter.setPrice(c.optInt("price"));
                    chapter.setExtName(c.optString("extName"));
                    chapter.setType(c.optInt("type"));
                    chapter.setHongBao(c.optInt("hongBao"));
                    chapter.setShowTime(c.optString("showTime"));
                    volume.addChapter(chapter);
                }
                proto.addVolume(volume);
            }
            return proto;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class Volume {
        private int volumeId;
        private String title;
        private boolean selected;
        private final List<Chapter> chapterList = new ArrayList<>();

        public static Volume newBuilder() {
            return new Volume();
        }

        public Volume build() {
            return this;
        }

        public Volume addChapter(Chapter chapter) {
            chapterList.add(chapter);
            return this;
        }

        public Chapter getChapter(int index) {
            return chapterList.get(index);
        }

        public int getChapterCount() {
            return chapterList.size();
        }

        public List<Chapter> getChapterList() {
            return chapterList;
        }

        public int getVolumeId() {
            return volumeId;
        }

        public Volume setVolumeId(int volumeId) {
            this.volumeId = volumeId;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Volume setTitle(String title) {
            this.title = title;
            return this;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 章节；downloaded、bought、selected 只是下载页上的状态，不写入存储
     */
    public static class Chapter {
        private int chapterId;
        private String name;
        private boolean free;
        private int price;
        private String extName;
        private int type;
        private int hongBao;
        private String showTime;
        private boolean downloaded;
        private boolean bought;
        private boolean selected;

        public static Chapter newBuilder() {
            return new Chapter();
        }

        public Chapter build() {
            return this;
        }

        public int getChapterId() {
            return chapterId;
        }

        public Chapter setChapterId(int chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public String getName() {
            return name;
        }

        public Chapter setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * 章节标题即章节名
         */
        public String getChapterTitle() {
            return name;
        }

        public boolean getFree() {
            return free;
        }

        public boolean isFree() {
            return free;
        }

        public Chapter setFree(boolean free) {
            this.free = free;
            return this;
        }

        public int getPrice() {
            return price;
        }

        public Chapter setPrice(int price) {
            this.price = price;
            return this;
        }

        public String getExtName() {
            return extName;
        }

        public Chapter setExtName(String extName) {
            this.extName = extName;
            return this;
        }

        public int getType() {
            return type;
        }

        public Chapter setType(int type) {
            this.type = type;
            return this;
        }

        public int getHongBao() {
            return hongBao;
        }

        public Chapter setHongBao(int hongBao) {
            this.hongBao = hongBao;
            return this;
        }

        public String getShowTime() {
            return showTime;
        }

        public Chapter setShowTime(String showTime) {
            this.showTime = showTime;
            return this;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        public boolean isBought() {
            return bought;
        }

        public void setBought(boolean bought) {
            this.bought = bought;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
