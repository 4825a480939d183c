/*
 * Binds each book JSON object of a subject list into a two-column item: name, intro, author, sort
 * text, a rounded small cover and an add-to-shelf button. Whether the book is already on the shelf
 * is read from the local BookService store on every bind. A tap on a book not yet shelved is
 * passed to the bookFollowListener, which SubjectFragment implements to run the follow request.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class SubjectAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder>{
    bookFollowListener bookFollowListener;
    public interface bookFollowListener{
        void bookFollow(int bookId);
    }
    public SubjectAdapter(List<JSONObject> data, bookFollowListener bookFollowListener) {
        super(R.layout.layout_two_column_item_subject, data);
        this.bookFollowListener=bookFollowListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject display) {
        ImageView bookImg = helper.getView(R.id.book_img);
        TextView textView = helper.getView(R.id.add_shelf);
        helper.setText(R.id.book_name, JsonUtil.getString(display,"bookName"))
                .setText(R.id.introduce,JsonUtil.getString(display,"content"))
                .setText(R.id.author,JsonUtil.getString(display,"authorName"))
                .setText(R.id.sort,JsonUtil.getString(display,"sort"));
        String url=JsonUtil.getString(display,"iconUrlSmall");
        ImageLoader.getInstance().displayImage(url,bookImg,ImageLoaderOptUtils.getCoverCornerOpt(10));
        final int bookId = JsonUtil.getInt(display, "bookId");
        Book book = BookService.getBook(bookId);
        // The selected state and the label both depend on the local lookup: a null book means it
        // is not yet shelved, so the button shows the add-to-shelf label; otherwise it shows the
        // already-on-shelf label.
        textView.setSelected(book==null);
        textView.setText(book==null?"加入书架":"已在书架");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is checked again at click time because the label reflects it only as
                // of the last bind, so a book added since then is not followed a second time.
                if (BookService.getBook(bookId)==null) {
                    if (bookFollowListener!=null) bookFollowListener.bookFollow(bookId);
                }
            }
        });
    }
}
