/*
 * Holds one book entry, either filled from a JSON object by the JSONObject constructor through
 * JsonUtil or left at its defaults by the no-argument one. It is Serializable, so instances can be
 * stored or passed in serialized form.
 */
package com.solviro.reader.util;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Book implements Serializable {

    public String bookName;
    public int bookId;
    public String content;
    public String sort;
    public String updateTime;
    public String iconUrlSmall;
    public String iconUrlLarge;
    public String imageUrl;
    public String url;
    public String authorName;

    /**
     * 限免标志
     */
    public boolean xianMian;

    /**
     * 打折标志
     */
    public boolean daZhe;

    /**
     * 完结标志
     */
    public boolean finished;

    /**
     * 书本类型
     */
    public String shelfType;

    /**
     * 活动页链接
     */
    public String webUrl;
    public String getAuthorName() {
        return authorName;
    }

    @Override
    public String toString() {
        return "Book{" +
                "bookName='" + bookName + '\'' +
                ", bookId=" + bookId +
                '}';
    }

    /**
     * Fields are read by key through JsonUtil. What a missing key yields depends on JsonUtil, and
     * this constructor does no checks of its own.
     */
    public Book(JSONObject book) {

        this.bookId = JsonUtil.getInt(book, "bookId");
        this.bookName = JsonUtil.getString(book, "bookName");
        this.content = JsonUtil.getString(book, "content");
        this.sort = JsonUtil.getString(book, "sort");
        this.updateTime = JsonUtil.getString(book, "updateTime");
        this.iconUrlSmall = JsonUtil.getString(book, "iconUrlSmall");
        this.iconUrlLarge = JsonUtil.getString(book, "iconUrlSmall");
        this.imageUrl = JsonUtil.getString(book, "imageUrl");
        this.url = JsonUtil.getString(book, "url");
        this.authorName = JsonUtil.getString(book, "authorName");
        this.xianMian = JsonUtil.getBoolean(book,"xianMian");
        this.daZhe = JsonUtil.getBoolean(book,"daZhe");
        this.finished = JsonUtil.getBoolean(book,"finished");
        // A missing or empty shelfType defaults to "book".
        this.shelfType = TextUtils.isEmpty(JsonUtil.getString(book,"shelfType")) ? "book" :JsonUtil.getString(book,"shelfType");
        this.webUrl = JsonUtil.getString(book,"url");
        // The price fields are assigned here even though they are declared after the constructor.
        // Field order in the class does not affect this.
        this.saleDiscount = JsonUtil.getDouble(book,"saleDiscount");
        this.totalPrice = JsonUtil.getInt(book,"totalPrice");
        this.salePrice = JsonUtil.getInt(book,"salePrice");

    }
    public double saleDiscount;
    public int totalPrice;
    public int salePrice;

    /**
     * Leaves every field at its Java default (null, 0, false) for callers that fill it themselves.
     */
    public Book() {
    }
}
