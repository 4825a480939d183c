/*
 * Maps a link string to an in-app screen and starts it. activityJump tests the link in a fixed
 * order and the first match wins: a numeric id after "book/" opens the book detail screen, then a
 * series of substring checks picks a named screen, and anything left over opens LotteryActivity
 * with the link and title as extras. The order, billing and money screens open only for a user
 * that ReaderApplication reports as logged in; otherwise a toast is shown and logout(true) is
 * called.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.application.ReaderApplication;

/**
 * 跳转Activity 工具类
 */
public class ActivityJumpUtils {

    /**
     * Returns false only for a null url. Every other input starts some activity and returns true,
     * so the result cannot tell a caller whether a specific screen matched.
     */
    public static boolean activityJump(Context context, String url, String name) {

        if (url == null) {
            return false;
        }

        // Everything after the first "book/" goes to StringUtil.str2Int, so ".../book/123" gives
        // split[1] "123" and bookId 123. If str2Int yields 0, the url falls through to the
        // substring checks below.
        String[] split = url.split("book/");
        int bookId = 0;
        if (split != null && split.length >= 2) {
            bookId = StringUtil.str2Int(split[1]);
        }

        if (bookId != 0) {
            Intent intent = new Intent(context, BookDetailActivity.class);
            intent.putExtra("bookId", bookId);
            context.startActivity(intent);
            return true;
        }

        // These are substring tests, not exact paths: a fragment anywhere in the url matches. When
        // a url holds more than one fragment, the order of the checks decides which screen wins.
        if (url.contains("/package") || url.contains("/baleActivity")) {

            Intent intent = new Intent(context, DiscountActivity.class);
            context.startActivity(intent);
            return true;

        }
        if (url.contains("/orderActivity")) {
            // The two activities start as one stack with MoneyActivity below OrderCheckActivity,
            // so pressing back from the order list lands on the money screen.
            if (ReaderApplication.getInstance().userIsLogin()) {
                Intent intentMoney = new Intent(context, MoneyActivity.class);
                Intent intentOrder = new Intent(context, OrderCheckActivity.class);
                Intent[] intents = {intentMoney, intentOrder};
                // 在Intents这个Intent数组中一定要指定最后一个为跳转到最终的Activity，而把前面的作为back栈
                intentMoney.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intentOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(intents);
            } else {
                Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                // Both branches return true, so a user who is not logged in never reaches the
                // LotteryActivity fallback for this link.
                ReaderApplication.getInstance().logout(true);
            }
            return true;
        }

        if (url.contains("/dealActivity")) {
            // Same login gate and two-screen stack as the order branch, with DealCheckActivity on
            // top.
            if (ReaderApplication.getInstance().userIsLogin()) {
                Intent intentMoney = new Intent(context, MoneyActivity.class);
                Intent intentOrder = new Intent(context, DealCheckActivity.class);
                Intent[] intents = {intentMoney, intentOrder};
                // 在Intents这个Intent数组中一定要指定最后一个为跳转到最终的Activity，而把前面的作为back栈
                intentMoney.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intentOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(intents);
            } else {
                Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                ReaderApplication.getInstance().logout(true);
            }
            return true;
        }

        if (url.contains("/moneyActivity")) {
            // Opens a single screen, but the same login gate applies.
            if (ReaderApplication.getInstance().userIsLogin()) {
                Intent intent = new Intent(context, MoneyActivity.class);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                ReaderApplication.getInstance().logout(true);
            }
            return true;
        }

        if (url.contains("/historyActivity")) {
            Intent intent = new Intent(context, BookHistoryActivity.class);
            context.startActivity(intent);

            return true;
        }

        if (url.contains("/questionActivity")) {
            Intent intent = new Intent(context, FAQActivity.class);
            context.startActivity(intent);

            return true;
        }

        if (url.contains("/feedbackActivity")) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            context.startActivity(intent);

            return true;
        }

        if (url.contains("/searchActivity")) {
            Intent intent = new Intent(context, SearchActivity.class);
            context.startActivity(intent);
            return true;
        }
        if (url.contains("/libraryActivity")) {
            Intent intent = new Intent(context, BookLibraryActivity.class);
            context.startActivity(intent);
            return true;
        }
        if (url.contains("/settingActivity")) {
            Intent intent = new Intent(context, ConfigActivity.class);
            context.startActivity(intent);
            return true;
        }
        if (url.contains("/autoChatActivity")) {
            Intent intent = new Intent(context, AutoChatActivity.class);
            context.startActivity(intent);
            return true;
        }

        if (url.contains("/bindPhoneActivity")) {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            context.startActivity(intent);
            return true;
        }

        if (url.contains("/passwordActivity")) {
            Intent intent = new Intent(context, PasswordActivity.class);
            context.startActivity(intent);
            return true;
        }

        if (url.contains("/passwordActivity")) {
            Intent intent = new Intent(context, PasswordActivity.class);
            context.startActivity(intent);
            return true;
        }


        // Fallback for every non-null url that no earlier check claimed, including a "book/" link
        // whose id parsed to 0. The url goes in the "loadUrl" extra, and name, which may be null,
        // goes in "title".
        Intent intent = new Intent(context, LotteryActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", name);
        context.startActivity(intent);

        return true;

    }

}
