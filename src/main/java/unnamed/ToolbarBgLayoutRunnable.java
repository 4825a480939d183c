package unnamed;

import android.view.View;

import com.solviro.reader.activity.bookdetail.WelsaNexBookDetailFragment;

/**
 * Runs after layout: the toolbar background starts transparent, and its height is the part of the
 * header that stays under it.
 */
public class ToolbarBgLayoutRunnable implements Runnable {
    private final WelsaNexBookDetailFragment fragment;

    public ToolbarBgLayoutRunnable(WelsaNexBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View toolbarBg = WelsaNexBookDetailFragment.getToolbarBgView(fragment);
        if (toolbarBg != null) {
            toolbarBg.setAlpha(0f);
            WelsaNexBookDetailFragment.setScrollBase(fragment, toolbarBg.getHeight());
        }
    }
}
