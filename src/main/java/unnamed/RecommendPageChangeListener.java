package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solviro.reader.activity.bookdetail.WelsaNexBookDetailFragment;

import java.util.List;

/**
 * Moves the enabled dot under the recommend pager to the page shown.
 */
public class RecommendPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final WelsaNexBookDetailFragment fragment;

    public RecommendPageChangeListener(WelsaNexBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        List dots = WelsaNexBookDetailFragment.getDotViews(fragment);
        for (int i = 0; i < dots.size(); i++) {
            ((View) dots.get(i)).setEnabled(i == position);
        }
    }
}
