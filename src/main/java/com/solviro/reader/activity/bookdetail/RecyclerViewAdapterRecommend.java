/*
 * Shows recommended books in a RecyclerView, each row with a cover image and a name.
 * onBindViewHolder stores the row's Book as the item view's tag, and the one click listener set in
 * onCreateViewHolder reads that tag back, so a click reports its Book without tracking positions.
 * A host receives clicks by registering an OnBookClickListener through setOnBookClickListener.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecyclerViewAdapterRecommend extends RecyclerView.Adapter implements View.OnClickListener {
	private List<Book> bookList;
	private Context context;

	private RecyclerViewAdapterRecommend.OnBookClickListener onBookClickListener;
	private LayoutInflater inflater;

	public RecyclerViewAdapterRecommend(Context context, List<Book> bookList) {
		this.bookList = bookList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.list_item_book_detail_recommend, parent, false);
		// The adapter handles every row's click. The book comes from the tag set at bind time, so
		// a recycled view that is bound again reports the book it now shows.
		view.setOnClickListener(this);
		return new BookViewHolder(view);
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder bookViewHolder, int position) {
		BookViewHolder viewHolder = (BookViewHolder) bookViewHolder;

		Book book = bookList.get(position);

		viewHolder.itemView.setTag(book);
		viewHolder.bookName.setText(book.getBookName());
		ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), viewHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
	}

	@Override public int getItemCount() {
		// A null list counts as zero rows instead of failing.
		return bookList == null ? 0 : bookList.size();
	}

	class BookViewHolder extends RecyclerView.ViewHolder {
		TextView bookName;
		ImageView imageView;

		public BookViewHolder(View itemView) {
			super(itemView);

			imageView = (ImageView) itemView.findViewById(R.id.imageView_recommend_book_img);
			bookName = (TextView) itemView.findViewById(R.id.textView_recommend_book_name);
		}
	}

	@Override public void onClick(View v) {
		// Clicks that arrive before a listener is set are dropped.
		if (onBookClickListener != null) {
			onBookClickListener.onBookClick(v, (Book) v.getTag());
		}
	}

	public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
		this.onBookClickListener = onBookClickListener;
	}

	public interface OnBookClickListener{
		public void onBookClick(View view, Book book);
	}
}
