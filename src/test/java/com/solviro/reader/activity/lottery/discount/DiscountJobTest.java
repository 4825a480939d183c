package com.solviro.reader.activity.lottery.discount;

import android.content.Intent;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 28: the bought discounts need a login; once the login screen reports success they open. */
@RunWith(RobolectricTestRunner.class)
public class DiscountJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void boughtDiscountsAskForLoginFirst() throws Exception {
        LoginJobTest.prepare();
        DiscountActivity discounts = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        discounts.findViewById(R.id.text_toolbar_discount_bought).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowActivity shadow = Shadows.shadowOf(discounts);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        LoginJobTest.login("reader@example.com", "123456");
        shadow.receiveResult(login.intent, 1, new Intent());
        assertEquals(BoughtDiscountActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
