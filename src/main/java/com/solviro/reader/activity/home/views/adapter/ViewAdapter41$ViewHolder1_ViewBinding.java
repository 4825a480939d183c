/*
 * Connects a ViewHolder1 to the views of its inflated row. The constructor looks up each view by
 * id inside source and stores it in the matching holder field, and unbind drops those references
 * again. Every lookup is required, so a layout that lacks one of these ids fails at construction
 * instead of leaving a null field.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ViewAdapter41$ViewHolder1_ViewBinding implements Unbinder {
    private ViewAdapter41.ViewHolder1 target;

    @UiThread
    public ViewAdapter41$ViewHolder1_ViewBinding(ViewAdapter41.ViewHolder1 target, View source) {
        this.target = target;
        // The quoted text names the holder field and is used only in the error raised when the id
        // is absent or the view has another type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.book_img, "field 'imageView'", ImageView.class);
        target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
        target.bookAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'bookAuthor'", TextView.class);
        target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", TextView.class);
        target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
        // The divider is looked up as a plain View, so no type check applies to it.
        target.divider = Utils.findRequiredView(source, R.id.layout_divider, "field 'divider'");
        target.tvSerial = Utils.findRequiredViewAsType(source, R.id.tv_serial, "field 'tvSerial'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewAdapter41.ViewHolder1 target = this.target;
        // The first unbind nulls target, so a second call lands here and throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imageView = null;
            target.bookName = null;
            target.bookAuthor = null;
            target.sort = null;
            target.introduce = null;
            target.divider = null;
            target.tvSerial = null;
            target.tvFinish = null;
        }
    }
}
