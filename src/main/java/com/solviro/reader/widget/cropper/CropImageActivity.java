package com.solviro.reader.widget.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪页：读入原图，用户调整裁剪框后按“完成”，把裁好的图按给定质量存成 JPEG 到输出地址。
 * 成功返回 RESULT_OK，读写出错返回 204 并带上原因，取消返回 RESULT_CANCELED。
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;
    private CropImage.Options options;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (CropImage.Options) getIntent().getSerializableExtra(CropImage.EXTRA_OPTIONS);
        if (options == null) {
            options = new CropImage.Options();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        cropImageView = new CropImageView(this);
        cropImageView.setGuidelines(options.guidelines);
        cropImageView.setMultiTouchEnabled(options.multiTouchEnabled);
        cropImageView.setAspectRatio(options.aspectRatioX, options.aspectRatioY);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(this);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new Button(this);
        doneButton.setText("完成");
        doneButton.setOnClickListener(this);
        bar.addView(doneButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
        try {
            cropImageView.setImageBitmap(load((Uri) getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE)));
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
    }

    /** 读图，边长超过 MAX_SIDE 时按 2 的倍数缩小 */
    private Bitmap load(Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        in = getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            if (bitmap == null) {
                throw new IllegalArgumentException("无法读取图片: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != doneButton) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri output = options.outputUri == null ? null : Uri.parse(options.outputUri);
        try {
            Bitmap cropped = cropImageView.getCroppedImage();
            // 本地文件直接写，其余地址交给 ContentResolver
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, options.outputCompressQuality, out);
            } finally {
                out.close();
            }
            finishWith(RESULT_OK, output, null);
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(uri, error));
        setResult(resultCode, data);
        finish();
    }
}
