/*
 * Holds data about one paragraph end, such as its comment count, a float position and the laid-out
 * Line objects, with pmd5 as its key.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.page.Line;

import java.io.Serializable;
import java.util.List;

public class ParagraphEndInfo implements Serializable {

    //画线评论数量
    public int commentCount;

    //上浮的位置
    public int floatX;
    public boolean floatUp;

    //段落结尾
    public String pmd5;

    //我的评论
    public boolean MineComment;

    //计算成功的图标数据
    public List<Line> lines;

    public String content;//插入段评数据

    public int floatY;

    public boolean hasBottomLine() {
        // Only the first Line decides the answer; a null or empty list yields false.
        if (lines == null || lines.size() == 0)
            return false;
        Line line = lines.get(0);
        return line.hasBottomLine();
    }

    public boolean equals(ParagraphEndInfo info) {
        // Needs a non-null pmd5 on this object.
        return pmd5.equals(info.pmd5);
    }
}
