/*
 * Shows an auto-playing banner of promotional items and routes a tap to the right action through
 * OnDiscoverClickListener. The host passes a JSON array to setData, which turns each entry into a
 * Book and starts the banner. onResume and onStop start and stop auto-play once a banner exists. A
 * tap is resolved in order: book id, then an activity name in content, then a URL, where links
 * ending in apk go to download.
 */
package com.solviro.reader.activity.setting.money;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyAdFragment extends BaseFragment {
    /**
     * Stays null until setData gets a non-empty array, so the lifecycle methods skip auto-play
     * before then.
     */
    private Banner banner;
    OnDiscoverClickListener listener;
    private View rootView;

    public void setOnDiscoverClickListener(OnDiscoverClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_money_ad, container, false);
        return rootView;
    }

    /**
     * Needs rootView, so it must be called after onCreateView; a null or empty array returns early
     * and leaves any existing banner untouched.
     */
    public void setData(JSONArray bannerJson) {
        final ArrayList<Book> list = new ArrayList<Book>();
        if (bannerJson == null || bannerJson.length() == 0) {
            return;
        }
        int length = bannerJson.length();
        for (int i = 0; i < length; i++) {
            // Each array entry becomes one Book in array order, so banner position i matches entry
            // i.
            JSONObject jo = JsonUtil.getJSONObject(bannerJson, i);
            list.add(new Book(jo));
        }

        banner = rootView.findViewById(R.id.slider);
        initBanner(banner, list);
    }

    /**
     * 初始化banner
     */
    private void initBanner(Banner banner, ArrayList<Book> list) {
        banner.setImageLoader(new ImageBannerLoader());
        banner.setImages(list);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (listener != null) {
                    // position indexes the same list given to setImages, so the tapped page's Book
                    // is found directly.
                    Book book = list.get(position);
                    if (book != null) {
                        String url = book.url;
                        String content = book.content;
                        // book id first, then activity content, then url
                        if (book.bookId > 0) {
                            listener.onClickBook(book.bookId);
                        } else if (content != null && content.contains("Activity")) {
                            // The content string itself is passed as the url argument.
                            listener.onClickActivity(content);
                        } else if (StringUtil.strNotNull(url)) {
                            if (url.endsWith("apk")) {
                                listener.onClickDownloadURL(url, book.bookName);
                            } else {
                                listener.onClickURL(url, book.bookName);
                            }
                        }
                    }
                }
            }
        });
        banner.start();
    }

    public interface OnDiscoverClickListener {
        void onClickActivity(String url);

        void onClickURL(String url, String title);

        void onClickBook(int bookId);

        void onClickDownloadURL(String url, String title);
    }
}
