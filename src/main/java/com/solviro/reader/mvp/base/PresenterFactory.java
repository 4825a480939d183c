/*
 * Builds a new presenter for a given presenter type, and callers cast the result to the concrete
 * class they expect.
 */
package com.solviro.reader.mvp.base;

import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.presenter.BookClassifyPresenter;
import com.solviro.reader.mvp.presenter.BookFansPersenter;
import com.solviro.reader.mvp.presenter.BookLibrarySortPresenter;
import com.solviro.reader.mvp.presenter.CardValidPresenter;
import com.solviro.reader.mvp.presenter.ClassifyDatailsPresenter;
import com.solviro.reader.mvp.presenter.ClassifyPresenter;
import com.solviro.reader.mvp.presenter.FollowPresenter;
import com.solviro.reader.mvp.presenter.UserCommentPresenter;

/**
 * Presenter 工厂类
 */

public class PresenterFactory {

    /**
     * Each call constructs a fresh instance, so no presenter is shared between callers. Casting
     * the result to a class other than the one mapped for that type throws ClassCastException.
     */
    public static BasePresenter createPresenter(EnumPresenterType type) {



        // A null type throws NullPointerException here, because switching on an enum reads its
        // ordinal.
        switch (type) {



            case BOOKLIBRARYNEWPRESENTER:// 新书库

                return new BookClassifyPresenter();

            case BOOKSORTPRESENTER:// 书库分类

                return new BookLibrarySortPresenter();

            case BOOKLIBRARYNEWPRESENTERRUOCHU:
                return new ClassifyPresenter();

            case BOOKSORTPRESENTERRUOCHU:
                return new ClassifyDatailsPresenter();
            case CARDCENTERPRESTER:
                return new CardValidPresenter();
            case BOOKFANSPRESENTER://圈子
                return new BookFansPersenter();
            case FOLLOWFANSPRESENTER:
                return new FollowPresenter();
            case USERCOMMENTPRESENTER:
                return new UserCommentPresenter();



            // Any type without a case yields null, so callers must null-check before attaching a
            // view, as BookClassifyFragment does.
            default:
                return null;
        }
    }






}
