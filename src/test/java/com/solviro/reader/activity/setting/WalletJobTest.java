package com.solviro.reader.activity.setting;

import android.widget.EditText;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 24: a recharge is ordered from the wallet and stays unpaid through the pay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void rechargeStaysUnpaid() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        MoneyActivity wallet = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        ShadowToast.reset();
        wallet.findViewById(R.id.pay_zfb).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        ((EditText) wallet.findViewById(R.id.define)).setText("30");
        ShadowToast.reset();
        wallet.findViewById(R.id.pay_zfb).performClick();
        JobTests.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }
}
