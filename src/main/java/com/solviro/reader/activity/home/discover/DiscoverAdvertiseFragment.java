/*
 * Shows promotion entries as an auto-cycling image slider and reports which kind of entry the user
 * tapped. setData turns a JSON array into Book objects, rebuilds the slider from them and stores
 * each Book in its slide's bundle. On a tap, the slide's Book picks one of four listener
 * callbacks: book, activity, download or URL. setData uses rootView, so it must run after
 * onCreateView.
 */
package com.solviro.reader.activity.home.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DiscoverSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoverAdvertiseFragment extends BaseFragment {
    /**
     * If no listener is set, slide taps do nothing.
     */
    OnDiscoverClickListener listener;
    public void setOnDiscoverClickListener(OnDiscoverClickListener listener) {
        this.listener = listener;
    }

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover_advertise, container, false);
        return rootView;
    }

    public void setData(JSONArray array) {
        ArrayList<Book> books = new ArrayList<>();

        // A null or empty array returns before the slider is touched, so any slides already shown
        // stay.
        if (array == null || array.length() == 0 ) {
            return;
        }
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(array, i);
            Book book = new Book(jsonObject);
            books.add(book);
        }

        SliderLayout mSlider = (SliderLayout) rootView.findViewById(R.id.sliderLayout_discover);
        // Old slides are removed first, so each call replaces the slider contents rather than
        // adding to them.
        mSlider.removeAllSliders();
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays on screen for 5000 ms while cycling.
        mSlider.setDuration(5000);

        // Auto-cycling runs only when more than one entry was parsed.
        if (books.size() > 1) {
            mSlider.startAutoCycle();
        } else {
            mSlider.stopAutoCycle();
        }
        for (int i = 0; i < books.size(); i++) {
            final Book book = books.get(i);
            String imageUrl = null;
            // The full image is used only when it is non-empty and starts with "http". Otherwise
            // the small icon is used, so a relative image path falls back to the icon. An entry
            // with neither is skipped.
            if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
                imageUrl = book.imageUrl;
            } else {
                imageUrl = book.iconUrlSmall;
            }
            if (StringUtil.strIsNull(imageUrl)) {
                continue;
            }

            DiscoverSliderView imageSubImageView = new DiscoverSliderView(getActivity());
            imageSubImageView.description(book.bookName).image(imageUrl)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // The Book is read back from the slide's bundle. Order of checks: a positive
                    // bookId opens the book; else content containing "Activity" opens that
                    // activity; else a non-empty url ending in "apk" is downloaded and any other
                    // url is opened. For example, bookId 0, content null and url "x.apk" gives
                    // onClickDownloadURL.
                    Book book = (Book) slider.getBundle().getSerializable("book");
                    if (book != null) {
                        if (listener != null) {
                            String url = book.url;
                            String name = book.content;
                            if (book.bookId > 0) {
                                listener.onClickBook(book.bookId);
                            } else if (name != null && name.contains("Activity")) {
                                 listener.onClickActivity(name);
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
            // The bundle must exist before the Book is stored in it, and the click handler reads
            // it back under the same "book" key.
            imageSubImageView.bundle(new Bundle());
            imageSubImageView.getBundle().putSerializable("book", book);
            mSlider.addSlider(imageSubImageView);
        }
    }

    /**
     * Implemented by the host to act on a tapped slide; title is the entry's bookName.
     */
    public interface  OnDiscoverClickListener {
         void  onClickBook(int bid);
        void  onClickURL(String url, String title);
        void  onClickDownloadURL(String url, String title);
        void  onClickActivity(String name);
    }
}
