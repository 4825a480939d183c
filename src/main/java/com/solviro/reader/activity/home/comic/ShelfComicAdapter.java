/*
 * Feeds a RecyclerView with a comic shelf whose adapter positions are laid out as the recommended
 * comics first, then the shelf comics, then at most one footer row. The footer row is counted only
 * while some comic is present. The grid or list flag picks the row layout and which text fields
 * get filled. The edit-mode flag decides whether selection marks show. Each bound row carries its
 * Comic as the view tag, so the click, long-click and drag callbacks can find it. Drag moves
 * reorder shelfBooks, give the moved comic a new positionInShelf value, and persist that value
 * through ComicService on one background thread.
 */
package com.solviro.reader.activity.home.comic;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.shelf.ItemTouchHelperAdapter;
import com.solviro.reader.activity.home.shelf.ItemTouchHelperViewHolder;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShelfComicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
		View.OnLongClickListener, ItemTouchHelperAdapter {
	
	/**
	 * Tag passed to LogUtil for the bind and getItem log lines.
	 */
	private static final String TAG = "ShelfBookAdapter";
	/**
	 * onCreateViewHolder builds a BookViewHolder for the header and item types and a
	 * FooterViewHolder for the footer type.
	 */
	private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
	private static final int TYPE_ITEM = 3;

	private int headViewItemCount;
	/**
	 * These flags are shared by every BookViewHolder because the holder is an inner class. The
	 * clear listener drives the first flag and the select listener drives the second. A new select
	 * or clear animation starts only while both flags are true, meaning no scale animation is
	 * still running.
	 */
	boolean isAnimationFirstEnd = true;
	boolean isAnimationSecondEnd = true;
	/**
	 * Duration in milliseconds of every scale and alpha animator started by the drag feedback.
	 */
	private static final long animDuration = 150;
	
	// 设置布局显示，或者是列表显示
	private boolean isGridView = true;

	public boolean isGridView() {
		return isGridView;
	}

	/**
	 * Rebinds every row so that setView applies or skips the list-only fields. onCreateViewHolder
	 * reads the same flag to choose the grid or list layout.
	 */
	public void setIsGridView(boolean isGridView) {
		this.isGridView = isGridView;
		notifyDataSetChanged();
	}
	
	private Context mContext;
	
	/**
	 * Created on first use by getSingleThreadExecutor. Every savePosition write then runs on one
	 * worker thread, in the order the writes were submitted.
	 */
	private ExecutorService singleThreadExecutor = null;

	private ExecutorService getSingleThreadExecutor() {
		if (singleThreadExecutor == null) {
			singleThreadExecutor = Executors.newSingleThreadExecutor();
		}
		return singleThreadExecutor;
	}

	/**
	 * clear, clearNoNotify, addBook and addAllBook synchronize on this object while they change
	 * shelfBooks.
	 */
	private final Object lock = new Object();
	/** 是否编辑模式 */
	private boolean isEditMode;
	private OnBookClickListener mOnItemClickListener = null;
	private onBookLongClickListener mOnItemLongClickListener = null;
	private OnStartDragListener mDragStartListener;//拖动Item监听器

	/**
	 * Shelf comics occupy the adapter positions that follow recommendBooks. For example, with 2
	 * recommended comics, shelf index 0 is adapter position 2.
	 */
	List<Comic> shelfBooks   = new ArrayList<Comic>();
	/**
	 * Holds zero or one placeholder view. Only its size is used, adding one footer row to
	 * getItemCount.
	 */
	private List<View> footViewList=new ArrayList<View>();

	public boolean isEditMode() {
		return isEditMode;
	}

	/**
	 * Leaving edit mode unchecks every shelf comic, so getSelectedBooks then returns an empty
	 * list. Recommended comics are not touched. Nothing is notified here, so the caller must
	 * refresh the list for the selection marks to change.
	 */
	public void setIsEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		//如果设置为非编辑模式则设置所有书籍未选中
		if (!isEditMode) {
			for (int i = 0; i < shelfBooks.size(); i++) {
				Comic book = shelfBooks.get(i);
				book.setChecked(false);
			}
		}
	}

	/**
	 * Queues the database update and returns at once. The write happens later on the executor
	 * thread.
	 */
	public void savePosition(final int bookId, final long positionInShelf){
		getSingleThreadExecutor().execute(new Runnable() {
			public void run() {
				long startime = Calendar.getInstance().getTimeInMillis();
				ComicService.updateBookPositionInShelf(bookId,positionInShelf);
				long endtime = Calendar.getInstance().getTimeInMillis();
			}
		});
	}
	
	/**
	 * Checks only shelfBooks, never recommendBooks, and keeps shelf order.
	 */
	public List<Comic> getSelectedBooks() {
		List<Comic> selectedBook = new ArrayList<>();
		for (int i = 0; i < shelfBooks.size(); i++) {
			Comic book = shelfBooks.get(i);
			if (book.isChecked()) {
				selectedBook.add(book);
			}
		}
		return selectedBook;
	}
	
	/**
	 * Same scan as getSelectedBooks, but it collects comic ids instead of the comics.
	 */
	public List<Integer> getSelectedBookIds() {
		List<Integer> selectedBook = new ArrayList<>();
		for (int i = 0; i < shelfBooks.size(); i++) {
			Comic book = shelfBooks.get(i);
			if (book.isChecked()) {
				selectedBook.add(book.getComicId());
			}
		}
		return selectedBook;
	}

	public ShelfComicAdapter(Context context) {
		this.mContext = context;
	}

	public void setOnStartDragListener(OnStartDragListener dragStartListener) {
		mDragStartListener = dragStartListener;
	}

	/**
	 * Every position below the combined comic count is an item row, and anything past it is the
	 * footer. With 2 recommended and 3 shelf comics, positions 0 to 4 are items and position 5 is
	 * the footer.
	 */
	@Override
	public int getItemViewType(int position) {
		if (recommendBooks != null && shelfBooks != null
				&& position < recommendBooks.size() + shelfBooks.size()) {
			return TYPE_ITEM;
		} else {
			return TYPE_FOOTER;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Stays null when viewType matches none of the three types.
		RecyclerView.ViewHolder viewHolder = null;
		
		if (viewType == TYPE_HEADER) {
			View view = null;

			if (isGridView) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.shelf_book_header_item_grid, parent, false);
			} else {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.shelf_book_header_item_list, parent, false);
			}
			// The adapter itself handles clicks. onClick reads the Comic that onBindViewHolder
			// stored in the view tag.
			view.setOnClickListener(this);

			if (!isGridView) {
				view.setBackgroundResource(R.color.white);
			} 
			else {
				view.setBackgroundResource(R.color.transparent);
			}

			viewHolder = new BookViewHolder(view);
		}
		else if (viewType == TYPE_ITEM){
			View view = null;

			if (isGridView) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.shelf_book_header_item_grid, parent, false);
			} else {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.shelf_book_header_item_list, parent, false);
			}
			view.setOnClickListener(this);
			// Long click is attached only to item rows, and onLongClick also starts a drag.
			view.setOnLongClickListener(this);
			System.out.println("--->view原始宽度="+view.getWidth());

			// List rows get a white background, grid cells a transparent one.
			if (!isGridView) {
				view.setBackgroundResource(R.color.white);
			}
			else {
				view.setBackgroundResource(R.color.transparent);
			}

			viewHolder = new BookViewHolder(view);
		}else if(viewType==TYPE_FOOTER){
			View view= LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infinite_footer_view, parent, false);
			viewHolder = new FooterViewHolder(view);
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
		
		// Footer rows have nothing to bind.
		if (holder0 instanceof FooterViewHolder) {
			LogUtil.logd(TAG, "绑定FooterViewHolder");
		}

		else  if(holder0 instanceof BookViewHolder){
			LogUtil.logd(TAG, "绑定BookViewHolder");
			BookViewHolder holder = (BookViewHolder) holder0;
			// getItem maps the position across both lists. The tag is reset on every bind because
			// recycled holders would otherwise keep the previous row's comic.
			Comic book = getItem(position);
			setView(holder, book);
			holder0.itemView.setTag(book);
		}

	}
	/**
	 * Adds the placeholder only if there is none yet, so repeated calls still yield a single
	 * footer.
	 */
	public void addFooter() {
		if (footViewList.size() == 0) {
			View footView = new View(mContext);
			footViewList.add(footView);
			notifyDataSetChanged();
		}
	}

	/**
	 * Notifies removal at the last position, computed before clearing, so with N books it reports
	 * position N, which was the footer's slot.
	 */
	public void removeFooter() {
		if (footViewList.size() == 1) {
			int footerPosition = getItemCount()-1;
			footViewList.clear();
			notifyItemRemoved(footerPosition);
		}
	}
	/**
	 * Positions below the recommended count index recommendBooks, and later positions index
	 * shelfBooks after subtracting that count. With 2 recommended comics, position 3 returns
	 * shelfBooks.get(1).
	 */
	public Comic getItem(int position) {
		LogUtil.logd(TAG,"getItem="+position);
		Comic item = position < recommendBooks.size() ? recommendBooks
				.get(position) : shelfBooks.get(position
				- recommendBooks.size());
		return item;
	}

	/**
	 * Empties only the shelf, leaving recommended comics in place. It notifies only when something
	 * was actually removed.
	 */
	public void clear() {
		synchronized (lock) {
			if (shelfBooks.size() > 0) {
				shelfBooks.clear();
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * The caller must notify the adapter itself before the RecyclerView lays out again, since the
	 * item count has changed.
	 */
	public void clearNoNotify() {
		synchronized (lock) {
			if (shelfBooks.size() > 0) {
				shelfBooks.clear();
			}
		}
	}

	/**
	 * Replaces the recommended comics in place. A null list leaves them unchanged. The result is
	 * true in every case.
	 */
	public boolean resetHeaderBook(List<Comic> headbooks) {
		if (recommendBooks != null && headbooks != null) {
			recommendBooks.clear();
			recommendBooks.addAll(headbooks);
			notifyDataSetChanged();
		}
		return true;
	}

	/**
	 * A null comic returns false. For any other comic, matching ids are removed from
	 * recommendBooks. The comic is then put at the front of the shelf unless the shelf already
	 * holds its id, in which case the list is only refreshed.
	 */
	public boolean addBook(Comic book) {
		boolean bool = true;
		boolean exis_book = false;
		synchronized (lock) {
			if(book==null){
				bool=false;
			}else{
				if (recommendBooks != null) {
					for (int i = 0; i < recommendBooks.size(); i++) {
						Comic bk = recommendBooks.get(i);
						if(bk!=null&&bk.getComicId() == book.getComicId()){
							recommendBooks.remove(i);
							notifyDataSetChanged();
						}
					}
				}
				if(shelfBooks.size()!=0){
					for(int i=0;i<shelfBooks.size();i++){
						if (shelfBooks.get(i)!=null&&shelfBooks.get(i).getComicId() == book.getComicId()) {
							exis_book=true;
							notifyDataSetChanged();
							break;
						}
					}
					if(exis_book==false){
						shelfBooks.add(0,book);
						// Shelf index 0 is the adapter position equal to the recommended count.
						// With 2 recommended comics, the insertion is reported at position 2.
						notifyItemInserted(getRecommmdBookSize());
					}
				}else{
					shelfBooks.add(book);
					notifyItemInserted(getRecommmdBookSize());
				}
			}
		}
		return bool;
	}
	/**
	 * Returns the adapter position for an id, searching recommended comics before shelf comics. An
	 * id found in neither list yields 0, the same value as the first row.
	 */
	public int getPositionInList(int bookId){
		int position = 0;
		if(recommendBooks!=null){
			for(int i=0;i<recommendBooks.size();i++){
				if(bookId==recommendBooks.get(i).getComicId()){
					return i;
				}
			}
		}
		for(int i=0;i<shelfBooks.size();i++){
			if(bookId==shelfBooks.get(i).getComicId()){
				return i+getRecommmdBookSize();
			}
		}
		return position;
	}
	/**
	 * Removes the first shelf comic with this id and leaves recommendBooks untouched. The shown
	 * code returns false in every case.
	 */
	public boolean removeBook(int bookId) {
		boolean bool = false;
		int index = -1;
		for (int i=0;i<shelfBooks.size();i++) {
			Comic book = shelfBooks.get(i);
			if (book.getComicId() == bookId) {
				index=i;
				break;
			}
		}
		if (index != -1){
			shelfBooks.remove(index);
			notifyDataSetChanged();
		}
		return bool;
	}

	/**
	 * Appends to the end of the shelf. An empty list changes nothing, so it returns false and
	 * skips the notify.
	 */
	public boolean addAllBook(List<Comic> bookList) {
		boolean bool = false;
		synchronized (lock) {
			if (shelfBooks.addAll(bookList)) {
				bool = true;
				notifyDataSetChanged();
			}
		}
		return bool;
	}

	public boolean hasRecommmdBook() {

		return recommendBooks != null && recommendBooks.size() > 0;
	}

	/**
	 * Offset between adapter positions and shelf indices. It counts as 0 when the list is null.
	 */
	public int getRecommmdBookSize() {
		return recommendBooks == null ? 0 : recommendBooks.size();
	}

	/**
	 * Appends to the recommended list only when the id appears in neither list, so a comic already
	 * on the shelf is never shown twice.
	 */
	public void addRecommendBook(Comic book) {
		boolean isExist = false;
		if (recommendBooks != null) {
			for (int i = 0; i < recommendBooks.size(); i++) {
				Comic temp = recommendBooks.get(i);
				if (temp != null && temp.getComicId() == book.getComicId()) {
					isExist = true;
					break;
				}
			}
		}

		if (shelfBooks != null) {
			for (int i = 0; i < shelfBooks.size(); i++) {
				Comic temp = shelfBooks.get(i);
				if (temp != null && temp.getComicId() == book.getComicId()) {
					isExist = true;
					break;
				}
			}
		}

		if (!isExist) {
			recommendBooks.add(book);
			notifyDataSetChanged();
		}
	}

	/**
	 * Fills one row from a comic. Each visibility is set explicitly in both branches because
	 * recycled holders keep whatever state the previous comic left.
	 */
	protected void setView(BookViewHolder holder, Comic book) {

		// 设置图片显示或者不显示
		if (ReaderApplication.getInstance().showImage()) {
			// RGB_565 stores 2 bytes per pixel instead of 4, halving cover bitmap memory. When the
			// application turns images off, the default cover is shown.
			Picasso.with(mContext).load(book.getIconUrlSmall())
					.config(Bitmap.Config.RGB_565).into(holder.imageView);
		} else {
			holder.imageView.setImageResource(R.drawable.default_cover);
		}

		// A finished value of 0 hides the status icon, and any other value shows it.
		holder.titleIconStatus.setVisibility(book.getFinished() == 0 ? View.GONE : View.VISIBLE);
		
		// findViewById returns null for ids missing from the inflated layout, so fields absent
		// from a layout are skipped.
		if(holder.bookName != null)
			holder.bookName.setText(book.getComicName());

		if (book.isShowRecommend()) {
			holder.titleIconRecommend.setVisibility(View.VISIBLE);
		} else {
			holder.titleIconRecommend.setVisibility(View.GONE);
		}

		// 列表时才需设置的
		if (!isGridView) {
			if(holder.introduce != null)
				holder.introduce.setText(book.getIntroduce());
			if(holder.bookAuthor != null)
				holder.bookAuthor.setText(book.getAuthorName());
			if(holder.updateTime != null){
				holder.updateTime.setText(book.getShowTime());
				holder.updateTime.setVisibility(View.VISIBLE);
			}
		}

		// 更新目录数,更新目录数要大于0才显示
		int num = book.getNotifyNum();
		// INVISIBLE keeps the badge's space so the layout does not shift. The count text is still
		// set even when the badge is hidden.
		holder.notifyNum.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
		holder.notifyNum.setText(String.valueOf(num));
		
		// A status of -1 marks the comic for deletion and shows the delete icon. Every other
		// status is written back into the comic as 0 during binding.
		boolean isShowDelete = book.getBookStatus() == -1;
		book.setBookStatus(isShowDelete ? -1 : 0);
		holder.delText.setVisibility(isShowDelete ? View.VISIBLE : View.INVISIBLE);
		
		// Selection marks appear only in edit mode and only for checked comics.
		if (isEditMode) {
			boolean isSelected = book.isChecked();
			holder.selected.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
		}
		else {
			holder.selected.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adds the footer only when at least one comic exists, so an empty shelf with no
	 * recommendations shows no rows at all.
	 */
	@Override
	public int getItemCount() {
		int size = 0;

		if (recommendBooks != null) {
			size += recommendBooks.size();
		}

		if (shelfBooks != null) {
			size += shelfBooks.size();
		}
		if((size > 0) && footViewList != null)
			size+=footViewList.size();
		return size;
	}


	/**
	 * The listener receives the Comic from the view tag set in onBindViewHolder.
	 */
	@Override
	public void onClick(View v) {

		if (mOnItemClickListener != null) {
			Comic book = (Comic) v.getTag();
			mOnItemClickListener.onBookClick(v, book);
		}
	}

	/**
	 * With a long-click listener set, it notifies that listener, starts a drag if a drag listener
	 * exists, and consumes the event. Without one, it returns false and no drag starts.
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean bool = false;

		if (mOnItemLongClickListener != null) {
			Comic book = (Comic) v.getTag();
			mOnItemLongClickListener.onBookLongClick(v, book);
			if(mDragStartListener!=null)
				mDragStartListener.onStartDrag(v);
			bool = true;
		}
		
		return bool;
	}

	/**
	 * Binding does nothing for this holder; it only occupies the footer slot.
	 */
	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		public TextView footerTextView;

		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Being an inner class lets the drag animations read and write the adapter's shared animation
	 * flags.
	 */
	public class BookViewHolder extends RecyclerView.ViewHolder implements
			ItemTouchHelperViewHolder {

		//首行
		public ImageView imageView;
		public TextView bookName;
		
		//末行
		public TextView introduce;
		public TextView bookAuthor;
		public TextView updateTime;
		
		//小图标
		public ImageView titleIconStatus;
		public ImageView titleIconRecommend;//编辑推荐
		public TextView notifyNum;//更新条数
		public ImageView delText;//删除图标
		
		//编辑栏
		public ImageView limitFree;
		public ImageView selected;

		/**
		 * Both layouts are looked up with the same ids. Any id missing from the chosen layout
		 * leaves its field null.
		 */
		public BookViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.book_img);
			bookName = (TextView) view.findViewById(R.id.book_name);

			introduce = (TextView) view.findViewById(R.id.introduce);
			bookAuthor = (TextView) view.findViewById(R.id.book_author);
			updateTime = (TextView) view.findViewById(R.id.update_time);

			titleIconStatus = (ImageView) view.findViewById(R.id.title_icon_status);
			titleIconRecommend = (ImageView) view.findViewById(R.id.recommend_icon);
			notifyNum = (TextView) view.findViewById(R.id.notify_num);
			delText = (ImageView) view.findViewById(R.id.del_text);

			limitFree = (ImageView) view.findViewById(R.id.limit_free);
			selected = (ImageView) view.findViewById(R.id.imageView_book_shelf_selected);
		}

		/**
		 * While a row is dragged, it scales from 1.0 to 1.05 and dims to 0.9 alpha over
		 * animDuration. The call is ignored if a select or clear animation is still running. Only
		 * the X animator carries the listener; the Y animator has the same duration.
		 */
		@Override
		public void onItemSelected() {
			System.out.println("--->onItemSelected isAnimationFirstEnd="+isAnimationFirstEnd+"isAnimationSecondEnd="+isAnimationSecondEnd);
			if(isAnimationFirstEnd==true&&isAnimationSecondEnd==true){
				System.out.println("--->进入动画");
				// On Honeycomb and later the framework animators are used and alpha is set
				// directly. Older systems use the nineoldandroids animators, which also animate
				// alpha.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					System.out.println("--->进入原生动画");
					itemView.setAlpha(0.9f);
					ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f,1.05f);
					ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(itemView, "scaleY",1.0f,1.05f);
					scaleXAnimator.setDuration(animDuration);
					scaleYAnimator.setDuration(animDuration);
					scaleXAnimator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							isAnimationSecondEnd=false;
						}
						@Override
						public void onAnimationEnd(Animator animation) {
							isAnimationSecondEnd=true;
						}
						@Override
						public void onAnimationCancel(Animator animation) {

						}
						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					scaleXAnimator.start();
					scaleYAnimator.start();
				} else {
					com.nineoldandroids.animation.ObjectAnimator scaleXAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f,1.05f);
					com.nineoldandroids.animation.ObjectAnimator scaleYAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY",1.0f,1.05f);
					com.nineoldandroids.animation.ObjectAnimator alphaAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView,"alpha",1.0f,0.9f);
					scaleXAnimator.setDuration(animDuration);
					scaleYAnimator.setDuration(animDuration);
					alphaAnimator.setDuration(animDuration);
					scaleXAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
							isAnimationSecondEnd=false;
						}

						@Override
						public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
							isAnimationSecondEnd=true;
						}

						@Override
						public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

						}

						@Override
						public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

						}
					});
					scaleXAnimator.start();
					scaleYAnimator.start();
					alphaAnimator.start();
				}
			}
		}
		/**
		 * Reverses the select feedback, scaling back to 1.0 and restoring full alpha. Like
		 * onItemSelected, it is skipped while either animation is still running.
		 */
		@Override
		public void onItemClear() {
			if(isAnimationFirstEnd==true&&isAnimationSecondEnd==true){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					itemView.setAlpha(1f);
					ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(itemView, "scaleX",1.05f, 1.0f);
					ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(itemView, "scaleY", 1.05f,1.0f);
					scaleXAnimator.setDuration(animDuration);
					scaleYAnimator.setDuration(animDuration);
					scaleXAnimator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							isAnimationFirstEnd=false;
						}
						@Override
						public void onAnimationEnd(Animator animation) {
							isAnimationFirstEnd=true;
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					scaleXAnimator.start();
					scaleYAnimator.start();
				} else {
					com.nineoldandroids.animation.ObjectAnimator scaleXAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX", 1.05f,1.0f);
					com.nineoldandroids.animation.ObjectAnimator scaleYAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY",1.05f, 1.0f);
					com.nineoldandroids.animation.ObjectAnimator alphaAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView,"alpha",0.9f,1.0f);
					scaleXAnimator.setDuration(animDuration);
					scaleYAnimator.setDuration(animDuration);
					alphaAnimator.setDuration(animDuration);
					scaleXAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
							isAnimationFirstEnd=false;
						}

						@Override
						public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
							isAnimationFirstEnd=true;
						}

						@Override
						public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

						}

						@Override
						public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

						}
					});
					scaleXAnimator.start();
					scaleYAnimator.start();
					alphaAnimator.start();
				}
			}
		}
		
	}

	/**
	 * Receives the view and the comic taken from its tag on a normal click.
	 */
	public interface OnBookClickListener {
		public void onBookClick(View v, Comic book);
	}

	public interface onBookLongClickListener {
		public void onBookLongClick(View v, Comic book);
	}

	/**
	 * Told to begin a drag for the long-pressed row view.
	 */
	public interface OnStartDragListener {
		void onStartDrag(View v);
	}

	public void setOnBookClickListener(OnBookClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	public void setOnBookLongClickListener(
			onBookLongClickListener onItemLongClickListener) {
		this.mOnItemLongClickListener = onItemLongClickListener;
	}

	/**
	 * Recommended comics occupy adapter positions 0 up to their count minus one, ahead of the
	 * shelf.
	 */
	List<Comic> recommendBooks = new ArrayList<Comic>();
	/**
	 * Moves happen only inside the shelf region. If either position falls among recommended rows,
	 * nothing changes and nothing is notified.
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		if (fromPosition < 0 || toPosition < 0) {
			return;
		}
		if(recommendBooks ==null ||(toPosition >=recommendBooks.size() && fromPosition >=recommendBooks.size())) {
			if(recommendBooks!=null){
				fromPosition -=recommendBooks.size();
				toPosition-=recommendBooks.size();
			}
			// Adapter positions are first turned into shelf indices by subtracting the recommended
			// count.
			Comic prev = shelfBooks.get(fromPosition);
			shelfBooks.remove(prev);
			shelfBooks.add(toPosition, prev);

			// The new value is placed relative to the moved comic's neighbours. Moving to the
			// front uses the current time in milliseconds. Moving to the end uses the previous
			// neighbour's value minus 100. Anywhere else uses the average of both neighbours:
			// between 5000 and 4000 the comic gets 4500.
			long positionInShelf = 0;

			//调换后重新对书籍排序
			if(toPosition != 0) {
				//不是移动到第一本书
				if(toPosition == shelfBooks.size()-1){
					//移动到最后一位
					positionInShelf = shelfBooks.get(toPosition-1).getPositionInShelf() - 100;
				}else{
					//移动到中间
					long prePosition = shelfBooks.get(toPosition-1).getPositionInShelf();
					long afterPosition = shelfBooks.get(toPosition + 1).getPositionInShelf();
					positionInShelf = (prePosition + afterPosition)/2;
				}
			}else {
				positionInShelf = Calendar.getInstance().getTimeInMillis();
			}

			//更新排序
			shelfBooks.get(toPosition).setPositionInShelf(positionInShelf);
			savePosition(shelfBooks.get(toPosition).getComicId(),positionInShelf);
			// Shelf indices are shifted back to adapter positions for the notification.
			if(recommendBooks!=null){
				fromPosition +=recommendBooks.size();
				toPosition+=recommendBooks.size();
			}
			notifyItemMoved(fromPosition, toPosition);
		}
		

	}

	/**
	 * The adapter position is shifted down by the recommended count to get the shelf index; the
	 * removal is notified at the adapter position.
	 */
	@Override
	public void onItemDismiss(int position) {
		shelfBooks.remove(position - getRecommmdBookSize());
		notifyItemRemoved(position);
	}
}
