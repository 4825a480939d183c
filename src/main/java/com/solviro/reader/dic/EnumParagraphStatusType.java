/*
 * Maps a reading theme id to three color resource ids: cursor, line background and line bottom.
 * Every theme passes read_font1_line_bottom as its line bottom color. Each setter changes a field
 * of the single enum constant, so every holder of that constant sees the new value. getEnum never
 * returns null; it falls back to THEME1.
 */
package com.solviro.reader.dic;

import com.solviro.reader.R;

public enum EnumParagraphStatusType {
    /**
     * The only negative id marks the night theme, so getEnum(-1) returns THEME_NIGHT.
     */
    THEME_NIGHT(-1, R.color.read_night_line_cursor_color, R.color.read_night_line_bg, R.color.read_font1_line_bottom),//-1：夜间
    THEME0(0, R.color.read_font0_line_cursor_color, R.color.read_font0_line_bg, R.color.read_font1_line_bottom),
    THEME1(1, R.color.read_font1_line_cursor_color, R.color.read_font1_line_bg, R.color.read_font1_line_bottom),
    THEME2(2, R.color.read_font2_line_cursor_color, R.color.read_font2_line_bg, R.color.read_font1_line_bottom),
    THEME3(3, R.color.read_font3_line_cursor_color, R.color.read_font3_line_bg, R.color.read_font1_line_bottom),
    THEME4(4, R.color.read_font4_line_cursor_color, R.color.read_font4_line_bg, R.color.read_font1_line_bottom),
    THEME5(5, R.color.read_font5_line_cursor_color, R.color.read_font5_line_bg, R.color.read_font1_line_bottom),
    THEME6(6, R.color.read_font6_line_cursor_color, R.color.read_font6_line_bg, R.color.read_font1_line_bottom);

    private int id;  //type id
    private int cursorColor;// 游标颜色
    private int lineBgColor;// 行背景色
    private int lineBottomColor;// 行底部颜色

    EnumParagraphStatusType(int id, int cursorColor, int lineBgColor, int lineBottomColor) {
        this.id = id;
        this.cursorColor = cursorColor;
        this.lineBgColor = lineBgColor;
        this.lineBottomColor = lineBottomColor;
    }

    /**
     * 获取 Id
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * 设置 Id
     *
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 获取 游标颜色
     *
     * @return 游标颜色
     */
    public int getCursorColor() {
        return cursorColor;
    }

    /**
     * 设置 游标颜色
     *
     * @param cursorColor 游标颜色
     */
    public void setCursorColor(int cursorColor) {
        // Enum constants are single shared instances, so this color change applies to every use of
        // this theme.
        this.cursorColor = cursorColor;
    }

    /**
     * 获取 行背景色
     *
     * @return lineBgColor
     */
    public int getLineBgColor() {
        return lineBgColor;
    }

    /**
     * 设置 lineBgColor 背景色
     *
     * @param lineBgColor lineBgColor
     */
    public void setLineBgColor(int lineBgColor) {
        this.lineBgColor = lineBgColor;
    }

    /**
     * 获取 行底部颜色
     *
     * @return lineBottomColor
     */
    public int getLineBottomColor() {
        return lineBottomColor;
    }

    /**
     * 设置 行底部颜色
     *
     * @param lineBottomColor lineBottomColor
     */
    public void setLineBottomColor(int lineBottomColor) {
        this.lineBottomColor = lineBottomColor;
    }

    /**
     * An id without a match, for example 7, returns THEME1 instead of null, so callers always get
     * a usable theme.
     */
    public static EnumParagraphStatusType getEnum(int id) {
        for (EnumParagraphStatusType type : EnumParagraphStatusType.values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return THEME1;
    }
}
