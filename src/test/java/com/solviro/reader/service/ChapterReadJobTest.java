package com.solviro.reader.service;

import android.app.Application;
import android.content.Intent;

import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.constant.Constants;
import com.solviro.server.BookServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Online reading, chapter download and purchase: chapters fetched by the download service are
 * stored encrypted, decrypted with the chapter's key and split into pages; a paid chapter is
 * bought only with enough coins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the page splitter measures real text
public class ChapterReadJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Before
    public void reset() throws Exception {
        BookServer.reset();
    }

    @Test
    public void downloadedChapterDecryptsAndPages() throws Exception {
        Intent done = download(1001, 100101, 100102);
        assertEquals(Arrays.asList(100101, 100102), done.getIntegerArrayListExtra("downloadedChapterIdList"));

        ChapterResult result = ChapterService.getChapterContent(1001, 100101);
        assertEquals(1, result.getState());
        assertTrue(result.getData().startsWith("车在山脚停下的时候"));
        // a wrong key gives no text, which the reader takes for a removed chapter
        String path = ChapterService.getChapterPath(
                com.solviro.reader.application.ReaderApplication.getInstance().getBasePath(), 1001, 100101);
        assertEquals("", ChapterDao.decryptContent(100101, "10010200", path));

        PageWorker worker = new PageWorker();
        List<Page> pages = PageManager.newDealContent(worker, "第一章 回山", 0, result.getData(), "",
                300, 400, null, 30, null, 0xff000000, null);
        assertTrue(pages.size() > 1);
        StringBuilder all = new StringBuilder();
        for (Page page : pages) {
            assertTrue(page.getHeight() <= 400);
            all.append(page.getPageString());
        }
        String text = all.toString().replaceAll("\\s", "");
        assertTrue(text.startsWith("第一章回山"));
        assertTrue(text.contains("车在山脚停下的时候，天刚下过雨。我背着包"));
        assertTrue(text.endsWith("山风一下子灌了进来。"));
    }

    @Test
    public void paidChapterNeedsCoins() throws Exception {
        login("reader2", "654321");
        Intent done = download(1003, 100303);
        assertEquals(Arrays.asList(100303), done.getIntegerArrayListExtra("downloadFailedChapterIdList"));
        assertFalse(ChapterService.hasChapter(1003, 100303));

        login("reader", "123456");
        done = download(1003, 100303);
        assertEquals(Arrays.asList(100303), done.getIntegerArrayListExtra("downloadedChapterIdList"));
        assertTrue(ChapterService.getChapterContent(1003, 100303).getData().startsWith("第七天"));
    }

    private static void login(String account, String password) {
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("email", helper.encrypt(account));
        params.put("password", helper.encrypt(password));
        assertTrue(HttpUtils.doPost(Constants.ANDROID_REQUEST_URL + "/accounts/login/encode", params, true)
                .contains("\"result\":true"));
    }

    /** starts the download service as the download screen does and waits for its completion broadcast */
    private static Intent download(int bookId, Integer... chapterIds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChapterDownloadService.class);
        intent.putExtra("bookId", bookId);
        intent.putIntegerArrayListExtra("chapterIdList", new ArrayList<>(Arrays.asList(chapterIds)));
        Shadows.shadowOf(app).clearBroadcastIntents();
        Robolectric.buildService(ChapterDownloadService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                if (sent.getSerializableExtra("type") == EnumChapterDownloadStatus.STATE_COMPLETE) {
                    return sent;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("download did not complete");
    }
}
