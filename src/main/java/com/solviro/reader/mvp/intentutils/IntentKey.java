/*
 * Shared extra-name constants, used by the senders in ActivityUtils and by the receiving screens,
 * so that both sides agree on every key. It also holds two integer result codes.
 */
package com.solviro.reader.mvp.intentutils;

public class IntentKey {
    /**
     * BOOK carries the whole Book object, while BOOK_ID and BOOK_NAME carry single fields;
     * goReadActivity sets all three.
     */
    public static final String BOOK = "book";
    public static final String COMIC = "comic";
    public static final String BOOK_ID = "bookId";
    public static final String COMIC_ID = "comicId";
    public static final String BOOK_NAME = "bookName";
    public static final String CHAPTER_ID = "chapterId";
    public static final String SIGN_SELECTED_BOOKS = "signSelectedBooks";
    public static final String POSITION = "position";
    public static final String SORT_ID = "sortId";
    public static final String SORT_NAME = "sortName";
    public static final String SIGN_GIFTS = "signGifts";
    /**
     * This evaluates to 4203 at compile time and must stay different from BACK_FROM_MORE_GIFTS
     * (200), so that onActivityResult can tell the two outcomes apart.
     */
    public static final int RESULT_CODE_SIGNED = 200 + 4003;//签到成功的结果码
    public static final int BACK_FROM_MORE_GIFTS = 200;//从更多礼物页返回
    public static final String AUTHOR_MISSION_ID = "missionId";//作家任务Id
    public static final String AUTHOR_RANK_TYPE = "rankType";//作家需求排行榜
    public static final String KEY_DETAIL_PAGE = "key_detail_page";//我的详情页跳转Key
    public static final String NOVICE_MONEY_KEY = "isNovice";//新手币Activity显示不同的文案
    public static final String NOVICE_MONEY_COUNT_KEY = "noviceCount";//新手币Activity显示不同的新手币数量

    public static final String NEW_RANK_TYPE_KEY = "new_rank_type_key";//新的榜单
    public static final String NEW_RANK_LIST_KEY = "new_rank_list_key";//新的榜单列表

    public static final String RECOMMEND_SHOW_SELECT = "recommend_show_select";//推荐页进入其他几个推荐页时的动画控制
    public static final String RECOMMEND_CONTENT_ID = "recommend_content_id";//推荐页的id
}
