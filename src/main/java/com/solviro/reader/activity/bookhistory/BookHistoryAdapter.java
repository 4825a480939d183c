/*
 * Backs a swipeable list of history books, where each row slides aside to reveal a delete area.
 * generateView inflates a row and configures its SwipeLayout, and fillValues fills that row from
 * the Book at its position on each bind. A delete tap is passed to the registered
 * OnDeleteClickListener with the book's id and type. The adapter has no code that removes items
 * from its list.
 */
package com.solviro.reader.activity.bookhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class BookHistoryAdapter extends BaseSwipeAdapter {
	private Context mContext;
	private List<Book> bookList;
	private LayoutInflater inflater;
	OnDeleteClickListener onDeleteClickListener;

	public BookHistoryAdapter(Context mContext, List<Book> bookList) {
		this.bookList = bookList;
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
	}

	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}

	@Override public int getCount() {
		return bookList.size();
	}

	@Override public Book getItem(int position) {
		return bookList.get(position);
	}

	/**
	 * The book id doubles as the row id.
	 */
	@Override public long getItemId(int position) {
		return bookList.get(position).getBookId();
	}

	@Override public int getSwipeLayoutResourceId(int position) {
		return R.id.layout_swipe;
	}

	@Override public View generateView(int position, ViewGroup parent) {
		View view = inflater.inflate(R.layout.home_list_book_history_item, parent, false);
		SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.layout_swipe);
		// LayDown keeps the delete area fixed underneath while the top layer slides over it.
		// clickToClose lets a tap on an open row close it.
		swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
		swipeLayout.setClickToClose(true);
		return view;
	}

	@Override public void fillValues(int position, final View convertView) {
		// The views are looked up again on every bind. The holder only groups them for this call
		// and is never stored on the view.
		BookViewHolder viewHolder = new BookViewHolder();
		viewHolder.bookName = (TextView) convertView.findViewById(R.id.book_name);
		viewHolder.bookAuthor = (TextView) convertView.findViewById(R.id.book_author);
		viewHolder.introduce = (TextView) convertView.findViewById(R.id.introduce);
		viewHolder.readTimeText = (TextView) convertView.findViewById(R.id.book_readTime);

		viewHolder.imageView = (ImageView) convertView.findViewById(R.id.book_img);

		viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.layout_swipe);
		viewHolder.delete = convertView.findViewById(R.id.layout_delete);

		final Book item = getItem(position);

		// Each text view is optional in the layout, so a missing id leaves that field unset
		// instead of throwing.
		if (viewHolder.bookName != null) {
			viewHolder.bookName.setText(item.getBookName());
		}

		if (viewHolder.bookAuthor != null) {
			viewHolder.bookAuthor.setText(item.getAuthorName());
		}

		if (viewHolder.introduce != null) {
			viewHolder.introduce.setText(item.getIntroduce());
		}

		if (viewHolder.readTimeText != null) {
			// Date takes getReadIime as epoch milliseconds, and StringUtil.showTime turns that
			// into display text.
			viewHolder.readTimeText.setText(StringUtil.showTime(new Date(item.getReadIime())));
		}

		ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), viewHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());

		// The listener is replaced on each bind and captures this position's Book, so a recycled
		// row deletes the book it currently shows.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (onDeleteClickListener != null) {
					onDeleteClickListener.clickDelete(item.getBookId(), item.getBookType());
				}
			}
		});
	}

	class BookViewHolder {
		public TextView bookName;
		public ImageView imageView;
		public TextView bookAuthor;
		public TextView introduce;
		public TextView readTimeText;
		public SwipeLayout swipeLayout;
		public View delete;
	}

	public interface OnDeleteClickListener {
		void clickDelete(int bookId, int type);
	}
}
