/*
 * Static helpers that each build an Intent for one target screen, attach the extras that screen
 * reads, and start it from the caller's Activity, either plainly or with startActivityForResult so
 * the caller's onActivityResult receives the outcome. Extra names come partly from IntentKey and
 * partly from literal strings such as "loadUrl" and "title", which the receiving screens must read
 * under exactly the same names. Several helpers check ReaderApplication's login state first and,
 * when the user is logged out, call logout(true) and route elsewhere instead. The class keeps no
 * fields; besides ConfigService, the only shared state it touches is the application's login state
 * and user id.
 */
package com.solviro.reader.mvp.intentutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookclassify.BookClassifyActivity;
import com.solviro.reader.activity.bookclassify.BookClassifyDetialActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookdetail.FansListActivity;
import com.solviro.reader.activity.home.bookstorenew.HistorySubjectActivity;
import com.solviro.reader.activity.home.bookstorenew.SubjectActivity;
import com.solviro.reader.activity.home.finished.FinishedActivity;
import com.solviro.reader.activity.home.mine.idea.IdeaDetailActivity;
import com.solviro.reader.activity.home.mine.idea.MineIdeaListActivity;
import com.solviro.reader.activity.home.sign.SignGiftsActivity;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.home.welfare.GiftExchangeActivity;
import com.solviro.reader.activity.homepage.UserCommentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskDetailActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskRankActivity;
import com.solviro.reader.activity.read.BookFansActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.LogoffActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.young.YoungHomeActivity;
import com.solviro.reader.young.YoungStartActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ActivityUtils {

    /**
     * The Book is passed whole under BOOK and also as separate BOOK_ID and BOOK_NAME extras, and
     * lastChapterID goes under CHAPTER_ID. book must be non-null, since its getters are called
     * before the Intent is sent.
     */
    public static void goReadActivity(Activity activity, Book book, int lastChapterID) {
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra(IntentKey.BOOK_ID, book.getBookId());
        intent.putExtra(IntentKey.CHAPTER_ID, lastChapterID);
        intent.putExtra(IntentKey.BOOK, book);
        intent.putExtra(IntentKey.BOOK_NAME, book.getBookName());
        activity.startActivity(intent);
    }

    /**
     * For callers that hold only an id and a name, this puts just BOOK_ID and BOOK_NAME and no
     * Book object.
     */
    public static void goReadActivity(Activity activity, int bookId, String bookName, int lastChapterID) {
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra(IntentKey.BOOK_ID, bookId);
        intent.putExtra(IntentKey.BOOK_NAME, bookName);
        activity.startActivity(intent);
    }

    /**
     * The login screen's result comes back to the caller's onActivityResult with this requestCode.
     */
    public static void goLoginActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goLoginActivityFromYoung(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        // The flag is stored under a literal key rather than an IntentKey constant, so the login
        // screen must read "key_from_young" by that exact name.
        intent.putExtra("key_from_young", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goYoungActivity(Activity activity) {
        activity.startActivity(new Intent(activity, YoungStartActivity.class));
    }

    public static void goYoungHomeActivity(Activity activity) {
        // The young-mode setting is saved before the switch, so it is already stored by the time
        // YoungHomeActivity starts.
        ConfigService.saveValue("config_young_mode", true);
        Intent intent = new Intent(activity, YoungHomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so the
        // young home screen becomes the root and Back cannot return to the previous screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void goBookSortActivity(Activity activity, String sortId, String sortName) {
        Intent intent = new Intent(activity, BookClassifyDetialActivity.class);
        intent.putExtra(IntentKey.SORT_ID, sortId);
        intent.putExtra(IntentKey.SORT_NAME, sortName);
        activity.startActivity(intent);
    }

    public static void goBookDetailActivity(Activity activity, int bookId) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra(IntentKey.BOOK_ID, bookId);
        activity.startActivity(intent);
    }

    public static void goBookClassifyActivity(Activity activity) {
        Intent intent = new Intent(activity, BookClassifyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 获取邀请好友URL
     *
     * @param activity
     */
    public static void goInviteActivity(Activity activity) {
        // A logged-out user gets a toast and logout(true), and no invitation screen is opened.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            SolviRoToast.showToast(R.string.login_before_share_invitation);
            ReaderApplication.getInstance().logout(true);
        } else {
            int userId = ReaderApplication.getInstance().getMyUserId();
            String userName = ConfigService.getStringValue("userName");
            String encodedName;
            try {
                // The name is URL-encoded because it goes into the share link's query string
                // below; for example, a space becomes '+' and non-ASCII characters become
                // percent-escaped UTF-8 bytes.
                encodedName = URLEncoder.encode(userName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                //                如果没有该编码格式,可能抛出异常
                e.printStackTrace();
                // The encoding call declares a checked exception that must be caught; falling back
                // to the raw name still lets the link be built.
                encodedName = userName;
            }
            // The user id goes into the link in hex and is upper-cased below; for example, user id
            // 255 becomes "ff" here and "FF" in the URL.
            String extCode = Integer.toHexString(userId);

            Intent intent = new Intent(activity, LotteryActivity.class);
            intent.putExtra("loadUrl", Constants.INVITATION_URL);
            intent.putExtra("title", "邀请好友得黑豆");
            // The share titles use the raw, unencoded name, because they are display text rather
            // than parts of a URL.
            intent.putExtra("shareTitle", userName + activity.getResources().getString(R.string.share_invitation_title));
            intent.putExtra("shareTitleTimeline", userName + activity.getResources().getString(R.string.share_invitation_title_timeline));
            intent.putExtra("shareIntro", activity.getResources().getString(R.string.share_invitation_intro));
            intent.putExtra("shareIcon", activity.getResources().getString(R.string.share_invitation_icon));
            // The result has the form SHARE_INVITATION_URL?extCode=<HEX>&name=<encoded name>, so
            // the base constant must not already carry a query string of its own.
            intent.putExtra("shareUrl", Constants.SHARE_INVITATION_URL + "?extCode=" + extCode.toUpperCase() + "&name=" + encodedName);
            activity.startActivity(intent);
        }
    }

    public static void goCardDes(Activity activity) {
        Intent intent = new Intent(activity, LotteryActivity.class);
        intent.putExtra("loadUrl", Constants.CARD_DES_URL);
        intent.putExtra("title", "卡券说明");
        activity.startActivity(intent);
    }

    public static void goFinishedBooks(Activity activity) {
        Intent intent = new Intent(activity, FinishedActivity.class);
        activity.startActivity(intent);
    }

    public static void goFansChartsActivity(Activity activity, int bookId) {
        Intent intent = new Intent(activity, BookFansActivity.class);
        // Prepending "" turns the id into a String, so BookFansActivity must read it with
        // getStringExtra; for example, 42 is sent as "42".
        intent.putExtra("bookId", "" + bookId);
        activity.startActivity(intent);
    }

    public static void goFansFollowActivity(Activity activity, int userId, int tabPosition) {
        Intent intent = new Intent(activity, FansListActivity.class);
        intent.putExtra("clickUserId", userId);
        intent.putExtra("tabPosition", tabPosition);
        activity.startActivity(intent);
    }

    /**
     * This sends the same extras as goFansFollowActivity, but starts the screen for a result with
     * the fixed request code 1001, which the caller must match in onActivityResult.
     */
    public static void goFansFollowActivityResult(Activity activity, int userId, int tabPosition) {
        Intent intent = new Intent(activity, FansListActivity.class);
        intent.putExtra("clickUserId", userId);
        intent.putExtra("tabPosition", tabPosition);
        activity.startActivityForResult(intent, 1001);
    }

    public static void goUserCommentActivity(Activity activity, int userId, String title) {
        Intent intent = new Intent(activity, UserCommentActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public static void goAuthorTaskDetialActivity(Activity activity, int missionId) {
        Intent intent = new Intent(activity, AuthorTaskDetailActivity.class);
        intent.putExtra(IntentKey.AUTHOR_MISSION_ID, missionId);
        activity.startActivity(intent);
    }

    public static void goAuthorTaskRankActivity(Activity activity, int rankType) {
        Intent intent = new Intent(activity, AuthorTaskRankActivity.class);
        intent.putExtra(IntentKey.AUTHOR_RANK_TYPE, rankType);
        activity.startActivity(intent);
    }

    public static void goFestivalActivity(Activity activity, int requestCode) {

        Intent intent = new Intent(activity, LotteryActivity.class);
        intent.putExtra("loadUrl", SolviRoApi.ANDROID_URL_FESTIVAL_LOTTERY);
        // The title string is resolved through the application context rather than through the
        // calling activity.
        intent.putExtra("title", ReaderApplication.getContext().getResources().getString(R.string.festival_lottery));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This overload opens SignGiftsActivity rather than the lottery page. The cast needs the
     * passed list to be Serializable at runtime, as ArrayList is; otherwise a ClassCastException
     * is thrown here.
     */
    public static void goFestivalActivity(Activity activity, List<GetSignInfoData.ResultBean.AllAwardBean> signGifts, int requestCode) {
        Intent intent = new Intent(activity, SignGiftsActivity.class);
        intent.putExtra(IntentKey.SIGN_GIFTS, (Serializable) signGifts);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This overload takes a Context so it can be called from outside an Activity. NEW_TASK allows
     * starting from such a context, and CLEAR_TOP finishes any screens above an existing
     * SignIndexActivity in the task instead of stacking a new copy on top.
     */
    public static void goSignIndexActivity(Context context) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(context, SignIndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            ReaderApplication.getInstance().logout(true);
            goLoginActivity((Activity) context, 0);
        }
    }

    /**
     * All three goSignIndexActivity overloads share the same login gate, and the login screen is
     * always opened with request code 0, whatever requestCode was passed.
     */
    public static void goSignIndexActivity(Activity activity, int requestCode) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(activity, SignIndexActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else {
            ReaderApplication.getInstance().logout(true);
            goLoginActivity(activity, 0);
        }
    }

    public static void goSignIndexActivity(Activity activity) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(activity, SignIndexActivity.class);
            activity.startActivity(intent);
        } else {
            ReaderApplication.getInstance().logout(true);
            goLoginActivity(activity, 0);
        }
    }


    public static void goHistorySubjectActivity(Activity activity) {
        Intent intent = new Intent(activity, HistorySubjectActivity.class);
        // If HistorySubjectActivity is already in the task, CLEAR_TOP finishes the activities
        // above it instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void goSubjectActivity(Activity activity, String shelfId, String shelfName, String shelfContent) {
        Intent intent = new Intent(activity, SubjectActivity.class);
        intent.putExtra("shelfId", shelfId);
        intent.putExtra("shelfName", shelfName);
        intent.putExtra("shelfContent", shelfContent);
        activity.startActivity(intent);
    }

    public static void goSignRuleActivity(Activity activity) {
        // The sign rules open in WebActivity, unlike every other "loadUrl" page in this class,
        // which opens in LotteryActivity.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("loadUrl", SolviRoApi.SIGN_RULE);
        intent.putExtra("title", "签到规则");
        activity.startActivity(intent);
    }

    public static void goWebViewActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, LotteryActivity.class);
        intent.putExtra("loadUrl", url);
        activity.startActivity(intent);
    }

    /**
     * 打开图书详情页
     *
     * @param activity
     * @param bookId   图书ID
     */
    public static void openBook(Activity activity, int bookId) {
        // This builds the same Intent as goBookDetailActivity.
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra(IntentKey.BOOK_ID, bookId);
        activity.startActivity(intent);
    }

    /**
     * 下载APK
     */
    public static void downLoadApk(Activity activity, String url) {
        // The URL is handed to whichever app handles ACTION_VIEW for it, and that app performs the
        // download; if no app can handle it, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public static void showWeb(Activity activity, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("loadUrl", url);
        // The title extra is added only when StringUtil.strNotNull accepts it, so otherwise the
        // Intent carries no "title" extra at all.
        if (StringUtil.strNotNull(title)) {
            intent.putExtra("title", title);
        }
        intent.setClass(activity, LotteryActivity.class);
        activity.startActivity(intent);
    }

    public static void goMoneyActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MoneyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goCommandRuleActivity(Activity activity) {
        Intent intent = new Intent(activity, LotteryActivity.class);
        // The rules page address is fixed here rather than taken from Constants or SolviRoApi, and
        // the screen is started for a result with request code 0.
        intent.putExtra("loadUrl", "http://apk.novel-site.example/android/page/yd2018/coinRule");
        intent.putExtra("title", "赠币兑换规则");
        activity.startActivityForResult(intent, 0);
    }

    public static void goNoviceMoneyActivity(Activity activity) {
        Intent intent = new Intent(activity, MoneyActivity.class);
        // This opens the same MoneyActivity as goMoneyActivity, but flagged with NOVICE_MONEY_KEY
        // and started without a result.
        intent.putExtra(IntentKey.NOVICE_MONEY_KEY, true);
        activity.startActivity(intent);
    }

    public static void goGiftExchangeActivity(Activity activity) {
        // This uses the same login gate as goSignIndexActivity: a logged-out user is logged out
        // and sent to login with request code 0.
        if (ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(activity, GiftExchangeActivity.class);
            activity.startActivity(intent);
        } else {
            ReaderApplication.getInstance().logout(true);
            goLoginActivity(activity, 0);
        }
    }

    public static void goSearchActivity(Activity activity) {
    }

    public static void goMineIdeaListAcitivty(Activity activity) {
        Intent intent = new Intent(activity, MineIdeaListActivity.class);
        activity.startActivity(intent);
    }

    public static void goIdeaDetailActivity(Activity activity, int bookId, String bookName) {
        Intent intent = new Intent(activity, IdeaDetailActivity.class);
        intent.putExtra(IntentKey.BOOK_ID, bookId);
        intent.putExtra(IntentKey.BOOK_NAME, bookName);
        activity.startActivity(intent);
    }

    public static void goLogOffActivity(Activity activity) {
        Intent intent = new Intent(activity, LogoffActivity.class);
        activity.startActivity(intent);
    }
}
