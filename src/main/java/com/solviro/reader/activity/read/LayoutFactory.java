/*
 * Turns a JSON array of shelves into rows of a ListView. Each row shows one shelf of books in a
 * layout picked by its layout id. Every book tap is routed to IOpenBookHolder.openBook with that
 * book's id. createPage wraps each JSON entry in a Shelf, and ShelfLayoutAdapter builds one row
 * per shelf: a GridView or ListView backed by LayoutAdapter for ids 0, 1 and 2, or a BookViewPager
 * slider or RecyclerView grid backed by BookRecyclerAdapter for ids 3 and 4. The inflater and
 * activity captured by the constructor are shared by all the inner adapters, and grid and list
 * rows keep their book list as the view tag so onItemClick can map a tapped position back to a
 * Book.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Layout ids stored in Shelf.layoutId; Layout_default and Layout_0 share the value 0, which is
 * also the fallback createPage uses when no style is given for a shelf.
 */
public class LayoutFactory implements OnItemClickListener {
	public static final int Layout_default = 0;
	public static final int Layout_0 = 0;
	public static final int Layout_1 = 1;
	public static final int Layout_2 = 2;
	public static final int Layout_3 = 3;
	public static final int Layout_4 = 4;

	/**
	 * Receives every open request from grid, list, slider and recycler rows.
	 */
	IOpenBookHolder bookHolder;
	/**
	 * Attached only to Layout_4 rows at the moment they are first inflated, so it must be set
	 * before that row is built to have any effect.
	 */
	private OnTouchListener onTouchListenerForEndRecommand;



	interface OnBookClickListener {
		public void onClick(View view, Book book);

	}
	public void setOnTouchListenerForEndRecommand(OnTouchListener onTouchListenerForEndRecommand) {
		this.onTouchListenerForEndRecommand = onTouchListenerForEndRecommand;
	}


	/**
	 * Caches the activity's inflater in ll; every row and item view of the inner adapters is
	 * inflated through it with a null parent.
	 */
	public LayoutFactory(Activity activity,IOpenBookHolder bookHolder) {
		ll = activity.getLayoutInflater();
		this.activity = activity;
		this.bookHolder = bookHolder;
	}

	/**
	 * Wraps each JSON object in a Book, keeping array order, so list index i matches the position
	 * an item view reports.
	 */
	public List<Book> getBookList(JSONArray shelf) {
		List<Book> bookList = new ArrayList<Book>();
		int len =shelf.length();
		for (int i = 0; i < len; i++) {
			JSONObject book = JsonUtil.getJSONObject(shelf, i);
			bookList.add(new Book(book));
		}

		return bookList;

	}

	/**
	 * Uses the first JSON format, where each shelf carries its own layoutId.
	 */
	public void createPage(JSONArray shelfArray, ListView listview) {
		createPage(shelfArray, null, listview,false);
	}

	/**
	 * With isListIsItem false, shelfType is ignored and each shelf is read by Shelf(JSONObject).
	 * With it true, shelf i takes shelfType[i] as its layout, or Layout_0 when the array is null
	 * or too short; for example, shelfType {3, 4} with three shelves gives layouts 3, 4 and 0.
	 */
	public void createPage(JSONArray shelfArray, int[] shelfType, ListView listview,
			boolean isListIsItem) {
		List<Shelf> shelfList = new ArrayList<Shelf>();
		int len = shelfArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject shelf = null;
			shelf = JsonUtil.getJSONObject(shelfArray, i);

			Shelf shelfs = null;
			if(!isListIsItem){
				shelfs = new Shelf(shelf);
			}else{
				if (shelfType != null && shelfType.length > i) {
					shelfs = new Shelf(shelf, shelfType[i]);
				} else {
					shelfs = new Shelf(shelf, Layout_0);
				}
			}

			shelfList.add(shelfs);
		}
		// A new adapter is set on each call, replacing whatever rows the list showed before.
		ShelfLayoutAdapter adapter = new ShelfLayoutAdapter(activity, 0,
				shelfList);
		listview.setAdapter(adapter);
	}

	public LayoutInflater ll;
	public Activity activity;

	/**
	 * Adapter of the outer list: one row per Shelf, with each row's view built only once from its
	 * layoutId.
	 */
	class ShelfLayoutAdapter extends ArrayAdapter<Shelf> {

		private int currentSelected = LayoutFactory.Layout_1;

		public ShelfLayoutAdapter(Context context, int resource,
				List<Shelf> objects) {
			super(context, resource, objects);
		}

		/**
		 * Together with getItemViewType returning the position, every row gets its own view type,
		 * so the ListView only hands back a convertView built for that same position. The max
		 * keeps the type count above zero when the list is empty.
		 */
		@Override
		public int getViewTypeCount() {
			//因为0为广告，其它使用了各自的id所以这里返回的长度就为其数量的大小
			return Math.max(1, getCount());
		}
		
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Shelf shelf = getItem(position);
			
			int layoutId = shelf.layoutId;
			// A recycled view already holds this shelf's content, so only the title and more link
			// further down are rebound for it.
			if (convertView == null) {
				final List<Book> bookList = getBookList(shelf.list);
				LayoutAdapter shelfAdapter = new LayoutAdapter(activity, 0,
						bookList, layoutId, shelf.config);
				// Keeps the item adapter on the Shelf model.
				shelf.adapter = shelfAdapter;

				if (layoutId == Layout_0) {
					// GridView layout
					GridView gridview = (GridView) (convertView = ll.inflate(
							R.layout.layout_0, null));
					gridview.setAdapter(shelfAdapter);
					gridview.setOnItemClickListener(LayoutFactory.this);
					// The tag is the same list instance given to shelfAdapter, which lets
					// onItemClick map the tapped position to a Book.
					gridview.setTag(bookList);
				}

				// The choice depends on the row's position in the outer list: only row 0 becomes
				// the slider, and every other Layout_3 row is a scrolling grid.
				if (layoutId == Layout_3 ) {
					// 分为两种，第一个条目为顶部轮播图，其它为书架
					if (position == 0) {
						//顶部轮播图
						List<Book> sliderImages = new ArrayList<Book>();
						convertView = ll.inflate(R.layout.layout_top, null);
						final BookViewPager pager = (BookViewPager) convertView
								.findViewById(R.id.bookViewPager);
						pager.addBooks(bookList);
						pager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener(){

							@Override
							public void onSingleTouch() {
								// The pager position is wrapped onto the book list; for example,
								// position 7 with 5 books opens the book at index 2.
								int bookIndex = pager.getCurrentItemPositon()%bookList.size();
								Book book = bookList.get(bookIndex);
								bookHolder.openBook(book.bookId);
							}
						});
					} else {
						//往下滑动的书架
						convertView = ll.inflate(R.layout.layout_3, null);
						RecyclerView recyclerView=(RecyclerView)convertView.findViewById(R.id.recyler_shelf);
						// Passing false allows the parent views to intercept touch events of this
						// row again.
						recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
						int num=4;
						// The grid is 4 columns wide by default and 3 wide when the site type is
						// RUO_CHU.
						switch (Constants.SITE_TYPE) {
							case RUO_CHU:
								num=3;
								break;
						}
						GridLayoutManager gridLayoutManager=new GridLayoutManager(activity, num);
						recyclerView.setLayoutManager(gridLayoutManager);
						BookRecyclerAdapter bookRecyclerAdapter=new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
						bookRecyclerAdapter.setOnBookClickListener(new OnBookClickListener() {
							@Override
							public void onClick(View view, Book book) {
								bookHolder.openBook(book.bookId);
							}
						});
						recyclerView.setAdapter(bookRecyclerAdapter);
						// Declares that adapter changes do not resize the RecyclerView itself, so
						// it can skip a full relayout when items are inserted.
						recyclerView.setHasFixedSize(true);
						// Books are added after the adapter is attached, so addAllBook notifies an
						// inserted range starting at 0.
						bookRecyclerAdapter.addAllBook(bookList);
					}
				}

				//最下面的完本推荐
				if (layoutId == Layout_4 ) {
					// Layout_4 always uses a fixed 4-column grid, whatever the site type.
					convertView = ll.inflate(R.layout.layout_4, null);
					RecyclerView recyclerView= (RecyclerView) convertView.findViewById(R.id.recyler_shelf);
					if (onTouchListenerForEndRecommand !=null) {
						recyclerView.setOnTouchListener(onTouchListenerForEndRecommand);
						System.out.println("--->已经添加了onToutchlistenner了呢");
					}
					recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
					GridLayoutManager gridLayoutManager=new GridLayoutManager(activity, 4);
					recyclerView.setLayoutManager(gridLayoutManager);
					BookRecyclerAdapter bookRecyclerAdapter=new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
					bookRecyclerAdapter.setOnBookClickListener(new OnBookClickListener() {
						@Override
						public void onClick(View view, Book book) {
							bookHolder.openBook(book.bookId);
						}
					});
					recyclerView.setAdapter(bookRecyclerAdapter);
					recyclerView.setHasFixedSize(true);
					System.out.println("ShelfLayoutAdapter.getView devtest bookList.size"+bookList.size());
					bookRecyclerAdapter.addAllBook(bookList);
				}
				// Ids 1 and 2 share one inflated ListView; Layout_2 also drops the divider, and
				// LayoutAdapter gives its first item a different layout.
				if (layoutId == Layout_1 || layoutId == Layout_2) {
					// ListView layout

					convertView = ll.inflate(R.layout.layout_1, null);
					ListView listview = (ListView) convertView
							.findViewById(R.id.listview);
					listview.setOnItemClickListener(LayoutFactory.this);
					listview.setAdapter(shelfAdapter);
					listview.setTag(bookList);

					if (layoutId == Layout_2) {
						listview.setDividerHeight(0);
						listview.setDivider(null);
					}
				}

			}

			// Runs for new and recycled rows alike, except grid rows, and rebinds the title and
			// more link only when the inflated layout has those ids.
			if (convertView != null && layoutId != Layout_0) {
				//如果不是广告图，就将title和排行榜之类的重新放入一遍，然后设置监听
				TextView title = (TextView) convertView.findViewById(R.id.title);
				if (title != null) {
					title.setText(shelf.shelfName);
				}

				View layout_more = convertView.findViewById(R.id.layout_more);
				if (layout_more != null) {
					// The more link is shown only for three fixed shelf names, each opening
					// BookLibraryActivity with a different filter extra; for any other name its
					// visibility is left as inflated.
					if ("免费新作".equals(shelf.shelfName)) {

						layout_more.setVisibility(View.VISIBLE);
						layout_more.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity,
										BookLibraryActivity.class);
								intent.putExtra("free", "true");
								activity.startActivity(intent);
							}
						});
					} else if ("VIP精品".equals(shelf.shelfName)) {

						layout_more.setVisibility(View.VISIBLE);
						layout_more.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity,
										BookLibraryActivity.class);
								intent.putExtra("free", "false");
								activity.startActivity(intent);
							}
						});
					} else if ("完本佳作".equals(shelf.shelfName)) {
						layout_more.setVisibility(View.VISIBLE);
						layout_more.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity,
										BookLibraryActivity.class);
								intent.putExtra("finish", "true");
								activity.startActivity(intent);
							}
						});
					}

				}

			}

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		// The tag is the book list stored when the grid or list was built, holding the same books
		// in the same order as the item adapter, so pos indexes it directly.
		List<Book> bookList = (List<Book>) parent.getTag();
		Book book = bookList.get(pos);

		bookHolder.openBook(book.bookId);
	}

	/**
	 * Implemented by the host to open a book from its id.
	 */
	public interface IOpenBookHolder {
		public void openBook(int bookId);
	}

	/**
	 * Model of one shelf read from either JSON format; config is held in the JSON as a string and
	 * parsed into an object here.
	 */
	class Shelf {
		public String shelfName;
		public JSONObject shelf;
		public JSONObject config;
		public JSONArray list;
		public int layoutId;
		public LayoutAdapter adapter;

		/**
		 * First format: books under "list", the name under "shelfName", and the layout id taken
		 * from "layoutId".
		 */
		public Shelf(JSONObject shelf) {
			this.shelf = shelf;
			list = JsonUtil.getJSONArray(shelf, "list");
			shelfName = JsonUtil.getString(shelf, "shelfName");
			config = JsonUtil.getJSONObject(JsonUtil.getString(shelf, "config"));
			layoutId = JsonUtil.getInt(shelf, "layoutId");
		}

		/**
		 * Second format: books under "items" and the name under "name", with the layout id
		 * supplied by the caller instead of the JSON.
		 */
		public Shelf(JSONObject shelf, int style) {
			this.shelf = shelf;
			list = JsonUtil.getJSONArray(shelf, "items");
			shelfName = JsonUtil.getString(shelf, "name");
			config = JsonUtil.getJSONObject(JsonUtil.getString(shelf, "config"));
			layoutId = style;
		}
	}

	/**
	 * Item adapter for grid and list rows; the layout id decides both which item layout is
	 * inflated and which fields are bound.
	 */
	class LayoutAdapter extends ArrayAdapter<Book> {

		public JSONObject config;
		//资源id
		private int layout_two_column = R.layout.layout_two_column_item;
		private int layout_with_sort = R.layout.layout_with_sort_item;
		private int layout_ad_img = R.layout.layout_ad_img;
		private int layout_grid_item = R.layout.layout_grid_item;

		private int layoutId;

		public LayoutAdapter(Context context, int resource, List<Book> objects, int layoutStyle, JSONObject config) {
			this(context, resource, objects);
			layoutId = layoutStyle;
			this.config = config;
		}

		public LayoutAdapter(Context context, int resource, List<Book> objects) {
			super(context, resource, objects);
		}

		/**
		 * For every id other than Layout_2, the single view type of ArrayAdapter is kept.
		 */
		@Override
		public int getViewTypeCount() {
			if (layoutId == LayoutFactory.Layout_2) {
				//只有排行榜会预先绑定排行的数字，这里一共是两个，第一个放一个item，其它的放another item
				return 2;
			} else {
				return super.getViewTypeCount();
			}
		}

		@Override
		public int getItemViewType(int position) {
			if (layoutId == LayoutFactory.Layout_2) {
				return position == 0 ? 0 : 1;
			} else {
				return super.getItemViewType(position);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Book book = getItem(position);
			// Views are inflated once per view type, and the CacheHolder stored as the tag keeps
			// their lookups; any id missing from a layout leaves that field null.
			CacheHolder cacheHolder = null;
			if (convertView == null) {
				//这里的布局对应的为成员变量的各id
				switch (layoutId) {
				case LayoutFactory.Layout_1:
					convertView = ll.inflate(layout_two_column, null);
					break;
				case LayoutFactory.Layout_2:
					// Matches getItemViewType, so a recycled view always has the layout its
					// position needs.
					if (position == 0) {
						convertView = ll.inflate(layout_two_column, null);
					} else {
						convertView = ll.inflate(layout_with_sort, null);
					}
					break;
				case LayoutFactory.Layout_0:
					convertView = ll.inflate(layout_ad_img, null);
					break;
				case LayoutFactory.Layout_3:
				case LayoutFactory.Layout_4:
					convertView = ll.inflate(layout_grid_item, null);
					break;
				}
				//这个Holder就相当于一个列表的布局，记着这里id就ok
				cacheHolder = new CacheHolder();
				cacheHolder.imageView = (ImageView) convertView
						.findViewById(R.id.book_img);
				cacheHolder.status = (ImageView) convertView
						.findViewById(R.id.title_icon_status);
				cacheHolder.limitFree = (ImageView) convertView
						.findViewById(R.id.limit_free);
				cacheHolder.bookName = (TextView) convertView
						.findViewById(R.id.book_name);
				cacheHolder.bookAuthor = (TextView) convertView
						.findViewById(R.id.author);
				cacheHolder.bookSort = (TextView) convertView
						.findViewById(R.id.sort);
				cacheHolder.updateTime = (TextView) convertView
						.findViewById(R.id.update_time);
				cacheHolder.introduce = (TextView) convertView
						.findViewById(R.id.introduce);
				//缓存起来
				convertView.setTag(cacheHolder);
			} else {
				//如果convertView 不为空，就直接拿出缓存的
				cacheHolder = (CacheHolder) convertView.getTag();
			}
			//根据当前layoutId显示不同的布局和不同的数据
			switch (layoutId) {
			case Layout_1:
				cacheHolder.bookName.setText(book.bookName);
				cacheHolder.introduce.setText(book.content);
				cacheHolder.bookAuthor.setText("作者：" + book.authorName);
				cacheHolder.updateTime.setText(book.updateTime);
				cacheHolder.limitFree.setVisibility(book.xianMian ? View.VISIBLE
						: View.GONE);
				break;
			case Layout_2 :
				//结合解析，这里有修改结果，setText("排行榜名:《书名》")
				if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
					String[] bookName = book.bookName.split("\\：", 2);
							
							cacheHolder.bookName.setText(String.format("%s :《%s》", bookName[0],bookName[1]));
				}else{
					cacheHolder.bookName.setText(book.bookName);
				}
				
				// bookSort is null when the inflated layout has no sort view.
				if (cacheHolder.bookSort != null) {
					cacheHolder.bookSort.setText(book.sort);
				}
				
				// Only the first item shows the introduction, author and free badge, and its
				// update time is hidden.
				if (position == 0) {
					cacheHolder.introduce.setText(book.content);
					cacheHolder.bookAuthor.setText("作者：" + book.authorName);
					cacheHolder.updateTime.setVisibility(View.GONE);
					cacheHolder.limitFree.setVisibility(book.xianMian ? View.VISIBLE
							: View.GONE);

				}
				break;
			case LayoutFactory.Layout_0:
				//广告图不需要设置文字，只需要设置图片
				ImageView imageview = (ImageView) convertView;
				ImageLoader.getInstance().displayImage(book.imageUrl, imageview,ImageLoaderOptUtils.getBookCoverOpt());

				break;

			case LayoutFactory.Layout_4:
			case LayoutFactory.Layout_3:
				// Grid items bind only the name, author and free badge.
				cacheHolder.bookName.setText(book.bookName);
				cacheHolder.bookAuthor.setText(book.authorName);
				cacheHolder.limitFree.setVisibility(book.xianMian ? View.VISIBLE
						: View.GONE);



			}

			// The cover is bound for any layout that has a book_img view; when the application
			// setting turns images off, the default cover is shown instead of loading the URL.
			if (cacheHolder.imageView != null) {
				if (ReaderApplication.getInstance().showImage()) {
					ImageLoader.getInstance().displayImage(book.iconUrlSmall,
							cacheHolder.imageView,
							ImageLoaderOptUtils.getBookCoverOpt());
				} else {
					cacheHolder.imageView
							.setImageResource(R.drawable.default_cover);
				}
			}

			return convertView;
		}
	}

	/**
	 * Holds the view lookups of LayoutAdapter items; fields stay null where the inflated layout
	 * lacks the id.
	 */
	@SuppressWarnings("deprecation")
	public static class CacheHolder {
		public ImageView imageView;
		public ImageView status;
		public ImageView limitFree;
		public TextView bookName;
		public TextView bookAuthor;
		public TextView bookSort;
		public TextView updateTime;
		public TextView introduce;
	}

	///书架用的通用recyclerView adapter
	public  class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
		/**
		 * Shows books appended by addAllBook in itemResId views; the adapter itself is the click
		 * listener of every item view and passes the bound Book on to mOnItemClickListener.
		 */
		private Context mContext;
		private int itemResId;
		private OnBookClickListener mOnItemClickListener = null;
		public BookRecyclerAdapter(Context mContext, int itemResId) {
			this.mContext = mContext;
			this.itemResId=itemResId;
		}

		private static final String TAG="BookRecyclerAdapter";
		/**
		 * Makes reading the old size, appending and notifying in addAllBook a single step.
		 */
		private final Object lock = new Object();
		/**
		 * TYPE_ITEM and TYPE_ITEM_TOP share the value 3, and getItemViewType only returns
		 * TYPE_ITEM, so every created holder is a BookViewHolder.
		 */
		private static final int TYPE_HEADER = 1;
		private static final int TYPE_ITEM = 3;
		private static final int TYPE_ITEM_TOP = 3;

		List<Book> books=new ArrayList<Book>();
		/**
		 * Counted by getItemCount after the books.
		 */
		private List<View> footViewList = new ArrayList<View>();
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LogUtil.logd("ShelfBookAdapter", "position=" + 1 + ", viewType=" + viewType);
			// Any view type other than these two gets no holder.
			if (viewType == TYPE_ITEM || viewType == TYPE_ITEM_TOP) {
				View view = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
				view.setOnClickListener(BookRecyclerAdapter.this);
				return new BookRecyclerAdapter.BookViewHolder(view);
			} else if (viewType == TYPE_HEADER) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.infinite_footer_view, parent, false);
				return new FooterViewHolder(view);
			}
			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			LogUtil.logd(TAG,"onBindViewHolder="+position);
			if (holder instanceof FooterViewHolder) {

			} else if (holder instanceof BookViewHolder) {
				// The Book is also stored as the item view's tag so that onClick can hand it to
				// the listener.
				Book localBookBean = getItem(position);
				setView((BookViewHolder) holder, localBookBean);
				((BookViewHolder) holder).itemView.setTag(localBookBean);
			}

		}


		public Book getItem(int location){
			LogUtil.logd(TAG,"getItem="+location);
			return this.books.get(location);

		}

		/**
		 * Appends the books and notifies the inserted range starting at the old size; for example,
		 * 4 books plus 6 new ones notifies positions 4 to 9. An empty input changes nothing, sends
		 * no notification and returns false.
		 */
		public boolean addAllBook(List<Book> books){
			int size ;
			synchronized (lock) {
				size=this.books.size();
				if (this.books.addAll(books)) {
					notifyItemRangeInserted(size,books.size());
					return true;
				}
			}
			return false;
		}
		
		protected void setView(BookViewHolder viewHolder,
				Book localBookBean) {
			LogUtil.logd("ShelfBookAdapter", "setView..............");
			// Follows the same application image setting as LayoutAdapter, showing the default
			// cover when images are off.
			if (ReaderApplication.getInstance().showImage()) {
				
				ImageLoader.getInstance().displayImage(localBookBean.iconUrlSmall, viewHolder.imageView,ImageLoaderOptUtils.getBookCoverOpt());
			} else {
				viewHolder.imageView
						.setImageResource(R.drawable.default_cover);
			}
			viewHolder.bookName.setText(localBookBean.bookName);
		}

		@Override
		public int getItemCount() {
			LogUtil.logd(TAG,"getItemCount="+(books.size() + footViewList.size()));
			if (books == null) {
				return 0;
			}
			return books.size() + footViewList.size();
		}

		/**
		 * Called for a tap on any item view; the tag holds the Book bound in onBindViewHolder, and
		 * the tap is dropped when no listener is set.
		 */
		@Override
		public void onClick(View v) {
			if(mOnItemClickListener!=null){
				mOnItemClickListener.onClick(v,(Book)v.getTag());
			}
		}

		public void setOnBookClickListener(OnBookClickListener mOnItemClickListener){
			this.mOnItemClickListener=mOnItemClickListener;
		}

		@Override
		public int getItemViewType(int position) {
			return TYPE_ITEM;
		}

		/**
		 * 底部的holder
		 */
		public class FooterViewHolder extends RecyclerView.ViewHolder {

			public TextView footerTextView;
			public FooterViewHolder(View itemView) {
				super(itemView);
			}
		}
		/**
		 * Looks up every id an item layout may have; fields stay null for ids the layout lacks,
		 * and setView reads only the cover and the name.
		 */
		public class BookViewHolder extends RecyclerView.ViewHolder{

			public TextView notifyNum, rankCountBg, updateTime, bookName, introduce, bookAuthor, progressText;
			public ImageView delText, titleIconArrow, limitFree, titleIconStatus, imageView;
			public BookViewHolder(final View convertView) {
				super(convertView);
				//封面图片
				imageView = (ImageView) convertView.findViewById(R.id.book_img);
				//书名
				bookName = (TextView) convertView.findViewById(R.id.book_name);
				//介绍
				introduce = (TextView) convertView.findViewById(R.id.introduce);
				//作者
				bookAuthor = (TextView) convertView.findViewById(R.id.author);
				//书籍更新时间
				updateTime = (TextView) convertView.findViewById(R.id.update_time);
				titleIconArrow = (ImageView) convertView.findViewById(R.id.title_icon_arrow);
				titleIconStatus = (ImageView) convertView.findViewById(R.id.title_icon_status);
				rankCountBg = (TextView) convertView.findViewById(R.id.rank_count_bg);
				notifyNum = (TextView) convertView.findViewById(R.id.notify_num);
				delText= (ImageView) convertView.findViewById(R.id.del_text);
				//进度
				progressText= (TextView) convertView.findViewById(R.id.progress_number);

			}
		}
	}


}
