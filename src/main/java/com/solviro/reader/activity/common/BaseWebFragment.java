/*
 * Shows one web page and turns every link tap into a new screen instead of navigating in place.
 * The page address comes from setUrl or, when that is empty, from the host activity's loadUrl
 * extra; without one, only the error view is wired and no web view is set up. Tapped links
 * containing book/ followed by a number open the book detail screen, while other links open a new
 * WebActivity with the link as its loadUrl. The error view's refresh callback reloads the page,
 * and onDestroy destroys the web view.
 */
package com.solviro.reader.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ScrollWebView;
import com.solviro.reader.widget.ErrorView;

/**
 * 类描述: 基础布局
 */
public class BaseWebFragment extends BaseFragment implements ErrorView.IErrorViewListener {

    protected ScrollWebView webView;

    protected static final int WHAT_BOOK_PRE_LOAD = -100;


    private String url;
    String className = BaseWebFragment.class.getSimpleName();
    private View rootView;
    ErrorView errorView;

    protected StringSyncThread bookThread;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The isHome argument decides whether the toolbar with search and library buttons is
        // shown; missing arguments mean false and a hidden toolbar.
        boolean isHome = bundle != null ? bundle.getBoolean("isHome") : false;
        rootView = inflater.inflate(R.layout.fragment_web, container, false);
        View toolbar = rootView.findViewById(R.id.toolbar);
        if (isHome) {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
                setToolBarHeight(rootView, toolbar);
                toolbar.findViewById(R.id.btn_toolbar_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity() is null once the fragment is detached, so a late click
                        // does nothing.
                        if (isAdded()) {
                            Intent intent = new Intent(getActivity(), SearchActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                toolbar.findViewById(R.id.btn_toolbar_library).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAdded()) {
                            Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }

        // setUrl may have run before the fragment was added, when it could not fall back to the
        // intent, so the fallback is repeated here.
        if(StringUtil.strIsNull(url)){
            url = getActivity().getIntent().getStringExtra("loadUrl");
        }

        // With no address the view is returned early and webView stays null, which onDestroy's
        // null check accounts for.
        if(StringUtil.strIsNull(url)){
            errorView = (ErrorView) rootView.findViewById(R.id.error_view);
            errorView.setListener(this);
            errorView.setVisibility(View.INVISIBLE);
            return rootView;
        }

        webView = (ScrollWebView) rootView.findViewById(R.id.web_view);

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        //启用 DOM storage
        setting.setDomStorageEnabled(true);
        setting.setSaveFormData(false);
        setting.setSavePassword(false);

        setting.setAllowFileAccess(false);  // Disable file access.

        // The two file-URL settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) // API 16+
        {
            setting.setAllowFileAccessFromFileURLs(false); // Disallow importing scripts from local HTML files.
            setting.setAllowUniversalAccessFromFileURLs(false);  // Disallow universal access from file URLs.
        }

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        loadingView = rootView.findViewById(R.id.loading_view);


        // Loading indicator is shown before loadUrl and hidden again in onPageFinished.
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
        webView.setFocusable(false);
        webView.setScroll(true);

        // Below API 17 the three named JavaScript interfaces are removed from the web view.
        if (android.os.Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Shown here, but myShouldOverrideUrlLoading hides it again at once, because the
                // link opens another screen rather than loading in this one.
                loadingView.setVisibility(View.VISIBLE);
                // 直接使用自己的方法
                boolean rtn = myShouldOverrideUrlLoading(view, url);

                // Always true, since myShouldOverrideUrlLoading returns true on both branches, so
                // the web view never follows the link itself.
                return rtn;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error view covers the page; clickRefresh hides it and reloads.
                errorView.setVisibility(View.VISIBLE);
            }
        });

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //避免内存泄漏
        if (webView != null) {
            webView.destroy();
        }
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }

    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.logd("webView", url);

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        int bookId = 0;

        // Example: an address ending in book/123 splits into two parts and items[1] "123" parses
        // to 123; an address without book/ gives one part and bookId stays 0. A bookId of 0 from
        // either step sends the link to WebActivity.
        String[] items = url.split("book/");

        if (items != null && items.length >= 2) {
            String bookIdStr = items[1];
            bookId = StringUtil.str2Int(bookIdStr);

        }

        if (bookId != 0) {
            openBook(bookId);
            return true;
        } else {
            // Non-book links open in a new WebActivity, which receives the link under loadUrl and
            // a title from setWebActiviyTitle.
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("loadUrl", url);
            setWebActiviyTitle(intent, url);
            startActivity(intent);

            return true;

        }
    }

    private void setWebActiviyTitle(Intent intent, String url) {
        if (intent == null || StringUtil.strIsNull(url)) {
            return;
        }

        String name = "";
        // Links containing paihang get the title 更多; all others get an empty title, which is still
        // put in the intent.
        if (url.contains("paihang")) {
            name = "更多";
        }
        intent.putExtra("titleName", name);
    }


    public void setUrl(String url) {
        this.url = url;
        // Before the fragment is added getActivity() may be null, so the intent fallback happens
        // only when added; otherwise onCreateView repeats it.
        if(StringUtil.strIsNull(url) && isAdded()){
            this.url = getActivity().getIntent().getStringExtra("loadUrl");
        }
    }

    @Override
    public void clickRefresh() {
        // Nothing happens without an address; in that case webView was never set up.
        if (StringUtil.strNotNull(url)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    private String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);

    }

    /**
     * Only the id is passed here; open(Book) below passes the whole Book as a serializable extra.
     */
    public void openBook(int bookId) {
        // 打开书籍详情
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    public void open(Book book) {
        // Ignored when detached or for a null book; the loading indicator is hidden after the
        // detail screen starts.
        if (!isAdded() || book == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public String getLoadUrl() {
        // Reads the intent extra directly, unlike getUrl, which returns the resolved field.
        return getActivity().getIntent().getStringExtra("loadUrl");
    }


    public void disableClick() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            // FLAG_NOT_TOUCHABLE on the host window blocks touches on the whole activity until
            // enableClick clears it; both calls do nothing without an activity or window.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    public void enableClick() {
        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void switchAndroid(boolean isSupport) {
        // Passes the flag to ScrollWebView.setScroll; onCreateView starts it at true.
        webView.setScroll(isSupport);
    }

}
