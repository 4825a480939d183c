package com.solviro.reader.mvp.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜里的一本书；可放进 Bundle 交给榜单页
 */
public class NewRankBeans implements Parcelable {
    private int bookId;
    private String bookName;
    private String authorName;
    private String iconUrlSmall;
    private String content;
    private String tags;

    public static final Creator<NewRankBeans> CREATOR = new Creator<NewRankBeans>() {
        @Override
        public NewRankBeans createFromParcel(Parcel in) {
            NewRankBeans bean = new NewRankBeans();
            bean.bookId = in.readInt();
            bean.bookName = in.readString();
            bean.authorName = in.readString();
            bean.iconUrlSmall = in.readString();
            bean.content = in.readString();
            bean.tags = in.readString();
            return bean;
        }

        @Override
        public NewRankBeans[] newArray(int size) {
            return new NewRankBeans[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(bookName);
        dest.writeString(authorName);
        dest.writeString(iconUrlSmall);
        dest.writeString(content);
        dest.writeString(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }
}
