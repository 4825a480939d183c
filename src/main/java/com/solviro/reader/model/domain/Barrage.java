/*
 * Plain data holder for one barrage entry: public mutable fields with no checks, plus a toString
 * that prints every field and quotes the string ones.
 */
package com.solviro.reader.model.domain;

public class Barrage {
    public String id;
    //弹幕内容
    public String content;
    //审核的状态
    public int status;
    public int userId;
    public String userName;
    public int hostId;
    /**
     * pmd5 and hostId are stored as given; DanmakuCountInfo carries the same pair of fields next
     * to a count.
     */
    public String pmd5;
    public int bookId;
    public String showTime;
    public String iconUrlSmall;

    @Override
    public String toString() {
        return "Barrage{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", hostId=" + hostId +
                ", pmd5='" + pmd5 + '\'' +
                ", bookId=" + bookId +
                ", showTime='" + showTime + '\'' +
                ", iconUrlSmall='" + iconUrlSmall + '\'' +
                '}';
    }
}
