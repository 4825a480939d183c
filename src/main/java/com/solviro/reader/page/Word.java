/*
 * Holds one laid-out piece of page text: a span of length characters starting at start within a
 * shared content string, plus its word type, the Paint used to draw it, its measured width, the
 * spacing to its left and its x/y draw position. init fills every field except the position, which
 * is set afterwards through setX and setY.
 */
package com.solviro.reader.page;

import android.graphics.Paint;

import com.solviro.reader.dic.EnumWordType;

public class Word {
    private String content;
    // 开始字符
    private int start;
    // 长度
    private int length;
    private EnumWordType type;
    private Paint paint;
    // 这个字符的宽度
    private int width;
    //  这个字符左侧的间距
    private int leftSpace;
    private float x;
    private int y;

    @Override
    public String toString() {
        return "Word{" +
                "content='" + content + '\'' +
                ", start=" + start +
                ", length=" + length +
                '}';
    }

    /**
     * content is the whole source string, not the word alone. start and length index into it so
     * that getRealContent can cut the word out later. x and y are left unchanged.
     */
    public void init(String content, int start, int length, EnumWordType type, Paint paint, int wordWidth, int lengthLeftParent) {
        this.content = content;
        this.start = start;
        this.length = length;
        Word word = this;
        word.type = type;
        word.paint = paint;
        word.width = wordWidth;
        word.leftSpace = lengthLeftParent;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public EnumWordType getType() {
        return this.type;
    }

    public String getContent() {
        if (this.content == null) {
            return null;
        }
        return this.content;
    }

    /**
     * Returns content from start up to start + length; e.g. content "abcdef" with start 2 and
     * length 3 gives "cde". String.substring throws if that range runs past the end.
     */
    public String getRealContent() {
        if (this.content == null) {
            return null;
        }
        return this.content.substring(this.start, this.length + this.start);
    }

    /**
     * Returns everything from start to the end of content, so the same example gives "cdef".
     */
    public String getRestContent() {
        if (this.content == null) {
            return null;
        }
        return this.content.substring(this.start);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStart() {
        return this.start;
    }

    public int getTextLength() {
        return this.length;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public int getLeftSpace() {
        return this.leftSpace;
    }

    public int getWordWidth() {
        return this.width;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
