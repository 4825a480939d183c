package com.solviro.reader.model.domain;

/**
 * 书籍目录：BookContent 表的一行，content 为序列化的 ChapterProto
 */
public class BookContent {
    private int bookId;
    private byte[] content;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
