package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.activity.bookdetail.WelsaNexBookDetailFragment;

/**
 * Runs after layout: the content reaches under the status bar, so the header background grows by
 * the status bar's height.
 */
public class StatusBarHeightRunnable implements Runnable {
    private final WelsaNexBookDetailFragment fragment;

    public StatusBarHeightRunnable(WelsaNexBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View headerBg = WelsaNexBookDetailFragment.getHeaderBgView(fragment);
        ViewGroup.LayoutParams params = headerBg.getLayoutParams();
        if (params != null) {
            params.height = headerBg.getHeight() + WelsaNexBookDetailFragment.getStatusBarHeight(fragment);
            headerBg.setLayoutParams(params);
        }
    }
}
