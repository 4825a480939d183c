/*
 * Names presenter kinds as bare constants; callers can only compare or switch on them.
 */
package com.solviro.reader.dic;

public enum  EnumPresenterType {
    BOOKLIBRARYNEWPRESENTER,
    BOOKSORTPRESENTER,
    BOOKLIBRARYNEWPRESENTERRUOCHU,
    BOOKSORTPRESENTERRUOCHU,
    CARDCENTERPRESTER,
    BOOKFANSPRESENTER,
    FOLLOWFANSPRESENTER,
    USERCOMMENTPRESENTER,
}
