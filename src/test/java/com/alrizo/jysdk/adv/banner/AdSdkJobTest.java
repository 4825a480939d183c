package com.alrizo.jysdk.adv.banner;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressAD;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideo;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideoActivity2;
import com.alrizo.jysdk.adv.rewardvideo.RewardVideoAdListener;
import com.alrizo.jysdk.adv.rewardvideo.player.DemoPlayer;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.ApkInstallManager;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.util.MD5;
import com.google.gson.Gson;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.service.ADService;

import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;


import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 39: the ad SDK started after consent loads a banner from the ad server and reports its click;
 * a native ad shows its page and reports the page's tap; a reward ad caches its video and shows it
 * on the video screen. The reader's own chapter-end ad (ADService, fetched as the home screen
 * starts) is drawn at the end of a chapter.
 */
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
        // a refresh tick shows the next ad in place of the old one, not on top of it
        int shown = banner.getChildCount();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(events.toString(), JobTests.await(() -> events.lastIndexOf("exposure") != events.indexOf("exposure")));
        assertEquals(shown, banner.getChildCount());

        banner.performClick();
        assertTrue(events.contains("click"));
        assertTrue(BookServer.adStats().toString(), JobTests.await(() -> BookServer.adStats().contains("click banner")));
        assertTrue(BookServer.adStats().contains("view banner"));
    }

    @Test
    public void nativeAdShowsItsPageAndReportsItsTap() throws Exception {
        JobTests.agreePrivacy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        final List<ADNativeExpressADView> loaded = new ArrayList<>();
        new JYNativeExpressAD(activity, new ADvSize(320, 180), "native", new ADNativeExpressADListener() {
            public void onADLoaded(List<ADNativeExpressADView> adViews) { loaded.addAll(adViews); }
            public void onRenderSuccess(ADNativeExpressADView adView) { events.add("render"); }
            public void onRenderFail(ADNativeExpressADView adView) { events.add("render fail"); }
            public void onADExposure(ADNativeExpressADView adView) { events.add("exposure"); }
            public void onADClicked(ADNativeExpressADView adView) { events.add("click"); }
            public void onADClosed(ADNativeExpressADView adView) { events.add("close"); }
            public void onError(AdvError error) { events.add("error"); }
        }).loadAD(1, new AdRequest.Builder().build());
        assertTrue(events.toString(), JobTests.await(() -> loaded.size() == 1));
        // the host puts the loaded ad's view on its screen and renders it
        Field held = ADNativeExpressADView.class.getDeclaredField("mJYNEADV");
        held.setAccessible(true);
        JYNativeExpressADView view = (JYNativeExpressADView) held.get(loaded.get(0));
        activity.setContentView(view);
        view.render();
        WebView page = (WebView) view.getChildAt(0);
        String html = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("古文三篇") && html.contains("/img/ad/native.png") && html.contains("androidApp.ADClick('0')"));
        // the page's tap, which runs its script: Robolectric runs none, so its call is made here
        Object script = Shadows.shadowOf(page).getJavascriptInterface("androidApp");
        script.getClass().getMethod("ADClick", String.class).invoke(script, "0");
        assertTrue(events.contains("click"));
        assertTrue(BookServer.adStats().toString(), JobTests.await(() -> BookServer.adStats().contains("click native")));
    }

    @Test
    public void rewardAdCachesItsVideoAndShowsIt() throws Exception {
        JobTests.agreePrivacy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        JYRewardVideo reward = new JYRewardVideo(activity, "reward", recording(events), true);
        reward.loadAD(new AdRequest.Builder().build());
        assertTrue(events.toString(), JobTests.await(() -> events.contains("cached")));
        reward.show();
        Intent video = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(JYRewardVideoActivity2.class.getName(), video.getComponent().getClassName());
        String url = video.getStringExtra("url");
        assertTrue(url, new File(FileManager.getCacheFile(MD5.getMD5Str(url) + ".mp4")).length() > 0);
        JYRewardVideoActivity2 screen = Robolectric.buildActivity(JYRewardVideoActivity2.class, video).setup().get();
        assertEquals("看完领奖励", ((TextView) screen.findViewById(R.id.jj_reward_ad_appname)).getText().toString());
        assertFalse(events.toString(), events.toString().contains("error"));
    }

    @Test
    public void rewardVideoAskedToStartMutedPlaysMuted() throws Exception {
        JobTests.agreePrivacy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        JYRewardVideo reward = new JYRewardVideo(activity, "reward", recording(events), false);
        reward.loadAD(new AdRequest.Builder().build());
        assertTrue(events.toString(), JobTests.await(() -> events.contains("cached")));
        reward.show();
        Intent video = Shadows.shadowOf(activity).getNextStartedActivity();
        // a new player plays at full volume, as on Android; the host's would start at none
        ShadowMediaPlayer.setCreateListener((player, shadow) -> player.setVolume(1f, 1f));
        JYRewardVideoActivity2 screen = Robolectric.buildActivity(JYRewardVideoActivity2.class, video).setup().get();
        // the volume button shows off, and the video's sound is off as well
        assertEquals(R.drawable.jy_ic_express_volume_off,
                Shadows.shadowOf(screen.findViewById(R.id.jy_btn_volume).getBackground()).getCreatedFromResId());
        assertEquals(0f, Shadows.shadowOf(mediaPlayer(screen)).getLeftVolume(), 0f);
        assertEquals(0f, Shadows.shadowOf(mediaPlayer(screen)).getRightVolume(), 0f);
    }

    /** a reward ad's listener that notes each event it is told of */
    private static RewardVideoAdListener recording(final List<String> events) {
        return new RewardVideoAdListener() {
            public void onADLoad() { events.add("load"); }
            public void onVideoCached() { events.add("cached"); }
            public void onADShow() { events.add("show"); }
            public void onADExpose() { events.add("expose"); }
            public void onADClick() { events.add("click"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onReward() { events.add("reward"); }
            public void onADClose() { events.add("close"); }
            public void onError(AdvError error) { events.add("error " + error.errorMsg); }
        };
    }

    /** the system player behind the video screen's player */
    private static MediaPlayer mediaPlayer(JYRewardVideoActivity2 screen) throws Exception {
        Field player = JYRewardVideoActivity2.class.getDeclaredField("player");
        player.setAccessible(true);
        Field media = DemoPlayer.class.getDeclaredField("player");
        media.setAccessible(true);
        return (MediaPlayer) media.get(player.get(screen));
    }

    @Test
    public void apkInstallIsReportedOnlyForItsOwnPackage() throws Exception {
        // the SDK registers its install receiver once per process, and this test's application is a
        // new one: it registers there as the SDK's start does, unless that start ran here already
        Field started = ApkInstallManager.class.getDeclaredField("mStarted");
        started.setAccessible(true);
        started.set(ApkInstallManager.getInstance(), false);
        JobTests.agreePrivacy();
        ApkInstallManager.getInstance().startApkInstallReceiver();
        String base = BookServer.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a download ad's tap fetches its package and hands it to the installer
        AdvBean.SeatbidBean.BidBean bid = new Gson().fromJson("{\"title\":\"书城听书\",\"desc\":\"tingshu\",\"clicktype\":4,"
                + "\"android_url\":\"" + base + "/download/tingshu-12.apk\","
                + "\"check_start_installs\":[\"" + base + "/stats/hit?ev=install_start&kind=apk\"],"
                + "\"check_end_installs\":[\"" + base + "/stats/hit?ev=install_end&kind=apk\"]}", AdvBean.SeatbidBean.BidBean.class);
        AdvEventManager.handleAdvEvent(activity, bid, null);
        assertTrue(BookServer.adStats().toString(), JobTests.await(() -> BookServer.adStats().contains("install_start apk")));
        // meanwhile the user installs some other app
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        ShadowLooper.idleMainLooper();
        Thread.sleep(1000);
        assertFalse(BookServer.adStats().toString(), BookServer.adStats().contains("install_end apk"));
    }

    @Test
    public void chapterEndAdIsDrawnAtTheChapterEnd() throws Exception {
        JobTests.agreePrivacy();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ADService.getADfromSerice(home); // as HomeActivity starts
        final File image = new File(ReaderApplication.getInstance().getUserSdCardPath() + "/images", ADService.AD_READ_END_IMAGE_NAME);
        assertTrue(JobTests.await(image::isFile));
        assertTrue(ADService.isReadPageEndADEnable());
        assertEquals("星海行", ADService.getReadPageEndAD().getString("name"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", 1001).putExtra("chapterId", 100101).putExtra("bookName", "山居笔记");
        ReadFragment reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get().getReadFragment();
        assertNotNull(reader.getEndAdBitmap());
    }
}
