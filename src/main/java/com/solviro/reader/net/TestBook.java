package com.solviro.reader.net;

import java.util.List;

/**
 * book/search 接口的结果，由 Gson 按字段填充：分页信息和书籍列表
 */
public class TestBook {

    public int count;
    public int start;
    public int total;
    public List<Book> books;

    public static class Book {
        public String id;
        public String title;
        public String author;
    }
}
