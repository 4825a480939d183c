package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solviro.reader.activity.bookdetail.WelsaNexBookDetailFragment;

/**
 * Once the book cover has loaded, the detail header shows it as its background.
 */
public class CoverImageLoadListener extends SimpleImageLoadingListener {
    private final WelsaNexBookDetailFragment fragment;

    public CoverImageLoadListener(WelsaNexBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        View headerBg = WelsaNexBookDetailFragment.getHeaderBgView(fragment);
        if (headerBg != null && loadedImage != null) {
            headerBg.setBackgroundDrawable(new BitmapDrawable(headerBg.getResources(), loadedImage));
        }
    }
}
