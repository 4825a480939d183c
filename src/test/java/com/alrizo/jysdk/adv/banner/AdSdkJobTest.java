package com.alrizo.jysdk.adv.banner;

import android.app.Activity;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.adv.AdvError;

import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Job 39: the ad SDK started after consent loads a banner from the ad server and reports its click. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void bannerLoadsAndReportsClick() throws Exception {
        JobTests.agreePrivacy();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        final JyBannerView banner = new JyBannerView(activity, "banner", new BannerAdListener() {
            public void onADReceive() { events.add("receive"); }
            public void onADExposure() { events.add("exposure"); }
            public void onADClicked() { events.add("click"); }
            public void onADClosed() { events.add("close"); }
            public void onError(AdvError error) { events.add("error"); }
        });
        activity.setContentView(banner);
        banner.loadAD(new AdRequest.Builder().build());
        assertTrue(events.toString(), JobTests.await(() -> events.contains("exposure")));
        assertTrue(banner.getChildCount() > 0);

        banner.performClick();
        assertTrue(events.contains("click"));
        assertTrue(BookServer.adStats().toString(), JobTests.await(() -> BookServer.adStats().contains("click banner")));
        assertTrue(BookServer.adStats().contains("view banner"));
    }
}
