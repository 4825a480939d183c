package unnamed;

import android.view.View;

import com.solviro.reader.activity.bookdetail.WelsaNexBookDetailFragment;

/**
 * Runs after layout: the header background's height is how far the list scrolls until the toolbar
 * background is fully shown.
 */
public class HeaderBgLayoutRunnable implements Runnable {
    private final WelsaNexBookDetailFragment fragment;

    public HeaderBgLayoutRunnable(WelsaNexBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View headerBg = WelsaNexBookDetailFragment.getHeaderBgView(fragment);
        if (headerBg != null) {
            WelsaNexBookDetailFragment.setScrollMax(fragment, headerBg.getHeight());
        }
    }
}
