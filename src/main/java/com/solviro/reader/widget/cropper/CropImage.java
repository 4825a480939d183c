package com.solviro.reader.widget.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

/**
 * 图片裁剪入口：CropImage.activity(uri) 设好参数后 start 打开裁剪页，
 * 结果在 onActivityResult（请求码 203，出错时结果码 204）里用 getActivityResult 取出。
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_OPTIONS = "crop_options";
    static final String EXTRA_RESULT = "crop_result";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** 裁剪页返回的结果；data 为 null（例如用户取消）时返回 null */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : (ActivityResult) data.getSerializableExtra(EXTRA_RESULT);
    }

    /** 裁剪参数 */
    static class Options implements Serializable {
        CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
        boolean multiTouchEnabled;
        int aspectRatioX;
        int aspectRatioY;
        String outputUri;
        int outputCompressQuality = 90;
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private final Options options = new Options();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        /** 是否允许双指缩放裁剪框 */
        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            options.multiTouchEnabled = enabled;
            return this;
        }

        /** 固定裁剪框的宽高比，例如 1:1 */
        public ActivityBuilder setAspectRatio(int x, int y) {
            options.aspectRatioX = x;
            options.aspectRatioY = y;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri uri) {
            options.outputUri = uri == null ? null : uri.toString();
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            options.outputCompressQuality = quality;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_OPTIONS, options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** 裁剪结果：保存到的地址，或出错原因 */
    public static final class ActivityResult implements Serializable {
        private final String uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri == null ? null : uri.toString();
            this.error = error;
        }

        public Uri getUri() {
            return uri == null ? null : Uri.parse(uri);
        }

        public Exception getError() {
            return error;
        }
    }
}
