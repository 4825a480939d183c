/*
 * Shows a paged list of a book's reviews and lets the user delete their own reviews, like them and
 * open their details. The base fragment loads the first page from getRelUrl and passes the reply
 * to handleMessage, whose default branch rebuilds reviewBeanList. Scrolling to the bottom calls
 * getMoreReview, which fetches the next page through a StringSyncThread; its reply is appended in
 * the WHAT_GET_MORE_REVIEW branch. The adapter renders each row from that same list and wires the
 * delete, like and author taps. current_page, totalPage, loadingMore and current_status are shared
 * by the scroll listener, the footer and the reply handler, and together they decide whether
 * another page may be requested.
 */
package com.solviro.reader.activity.review;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.ReviewListBean;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.FragActivityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewListFragment extends BaseNetListFragment {

	/**
	 * When showType equals this value, the adapter hides each row's like area.
	 */
	private String REPLE = "reply";
	public static final int REQUEST_CODE = 100;
	public static final int REQUEST_CODE_REPLY = 101;

	/**
	 * Message codes for StringSyncThread replies, switched on in handleMessage. Codes 0 and 1 have
	 * no case there, so any reply carrying them falls to the default branch.
	 */
	private final int WHAT_REVIEW_NEWEST = 0;
	private final int WHAT_REVIEW_BEST = 1;

	private final int WHAT_GET_MORE_REVIEW = 2;
	private final int WHAT_REVIEW_DELETE= 3;
	private final int WHAT_GOOD_REPLY = 4;

	/**
	 * Footer states, applied through setGetMoreStatus, which also sets loadingMore to match each
	 * state.
	 */
	private final int MORE_STATUS_HID = -1;// 当为一页时 隐藏
	private final int MORE_STATUS_ERR = 0;// 点击重试
	private final int MORE_STATUS_GET = 1;// 正在获取更多
	private final int MORE_STATUS_END = 2;// 无更多
	private final int MORE_STATUS_EMP = 3;// 无任何评论
	
	private int bookId;
	private String bookName = "";
	private int bookUserId = 0;

	Resources res;
	/**
	 * current_page counts from 1, and totalPage comes from each server reply.
	 */
	int current_page, count_per_page, totalPage;
	private String showType = "time";// REPLE"reply"

	private String review_top_color,review_top_text,
	review_best_color,review_best_text;

	/**
	 * Starts at 1, the MORE_STATUS_GET value. loadingMore starts true, so the scroll listener
	 * requests nothing until a first-page reply sets a status.
	 */
	int current_status = 1;
	boolean loadingMore = true;
	/**
	 * The adapter reads this list directly, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	public ArrayList<ReviewListBean> reviewBeanList = new ArrayList<ReviewListBean>();
	private View footerView;
	private LayoutInflater inflater;
	
	AlertDialog.Builder builder;
	
	private FragmentManager ft;
	
	/**
	 * Starts on page 1 with 10 reviews per page; totalPage stays 0 until the first reply arrives.
	 */
	public ReviewListFragment() {
		this.current_page = 1;
		this.count_per_page = 10;
		this.totalPage = 0;
	}
	
	/**
	 * Builds a Drawable from a local file path and sizes it to the image's intrinsic width and
	 * height.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            drawable = Drawable.createFromPath(source);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// showType and bookName come from the fragment arguments, while bookId comes from the host
		// activity's intent and defaults to 0. All three are set before super.onCreate runs.
		Bundle bundle = getArguments();
		if(bundle != null) {
			showType = bundle.getString("showType");
			bookName = bundle.getString("bookName");
		}
		
		Intent intent = getActivity().getIntent();
		bookId = intent.getIntExtra("bookId", 0);
		
		super.onCreate(savedInstanceState);
		
		ft = getFragmentManager();
		// The adapter is handed reviewBeanList itself, not a copy, so the handler's adds and
		// clears show up in the list.
		listAdapter = new ReviewAdapter(getActivity(), R.layout.review_item_view, reviewBeanList);

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the page and delete requests are cancelled here; later replies are also dropped by
		// the onDestory check in handleMessage.
		cancelThread(moreSyncThread);
		cancelThread(deleteSyncthread);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		listView.setFooterDividersEnabled(false);
		footerView = inflater.inflate(R.layout.infinite_footer_view, null);
		res = getResources();

		review_top_color = res.getString(R.string.review_top_color);
		review_top_text = res.getString(R.string.review_top_text);
		review_best_color = res.getString(R.string.review_best_color);
		review_best_text = res.getString(R.string.review_best_text);
		
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(this);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires once the last visible row is the last item, the footer included. For
				// example, first 5 + 6 visible == 11 items. A page is then requested only if
				// loading is allowed and more pages remain, such as page 2 of 4.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (loadingMore == false && current_page < totalPage
							&& totalPage >= 1) {
						getMoreReview(false);
					}
				}
			}
		});

		footerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only an error footer retries. It passes true so current_page is not raised
				// again, because the failed attempt already raised it.
				if (current_status == MORE_STATUS_ERR) {
					getMoreReview(true);
					alert(res.getString(R.string.get_more_click_when_lose));
				}
			}

		});
		
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setMessage("确定删除这条评论吗？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// currReviewId is set by a row's delete tap just before this dialog is shown. The
				// POST reply comes back as WHAT_REVIEW_DELETE.
				String post_url=Constants.ANDROID_URL_REVIEW+"/review/"+currReviewId+"/del";
				deleteSyncthread = new StringSyncThread(handler, post_url, WHAT_REVIEW_DELETE);
				deleteSyncthread.execute(EnumMethodType.POST);
			}
		});

		this.inflater = inflater;
		return v;
	}

	public void alert(int msg_res_id){
		Toast.makeText(getActivity(), msg_res_id, Toast.LENGTH_SHORT).show();
	}
	
	public void alert(String msg){
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取更多的评论
	 * 可根据是否为点击造成，猜测用户的意图，点击后，直接获取更多评论吧
	 */
	StringSyncThread moreSyncThread;
	/**
	 * Setting loadingMore blocks further scroll triggers until setGetMoreStatus clears it. A
	 * scroll moves to the next page, while a retry reuses the page that failed. The request starts
	 * 500 ms later on the handler.
	 */
	public void getMoreReview(boolean isClick) {
		loadingMore = true;
		if (!isClick) {
			current_page++;
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				// 设置评论的路径，并且获取更多的评论
				moreSyncThread = new StringSyncThread(handler,
						getReviewUrl(count_per_page, current_page), WHAT_GET_MORE_REVIEW);
				moreSyncThread.execute();
			}
		}, 500);
	}

	private StringSyncThread goodSyncthread;
	// the review whose like is on its way; the reply's count and state are kept in it
	private ReviewListBean goodReview;
	/**
	 * List rows pass -1 as replyId. The URL ends in good=true or good=false, and loadingView stays
	 * visible until the WHAT_GOOD_REPLY reply hides it.
	 */
	public void sendGoodData(int reviewId,boolean is_good,int replyId){

		String uri = Constants.ANDROID_URL_REVIEW+"/review/"+reviewId+"/"+replyId+"/good?good=";
		uri += is_good;
		loadingView.setVisibility(View.VISIBLE);
		goodSyncthread = new StringSyncThread(handler, uri, WHAT_GOOD_REPLY);
		goodSyncthread.execute();

	}

	@Override
	public String getRelUrl() {
		// Resets to page 1 whenever the first-page URL is built, so that later getMoreReview calls
		// count on from there. Unlike getReviewUrl, this URL carries no page size or number.
		current_page = 1;
		return Constants.ANDROID_URL_REVIEW+"/common/book/"+bookId+"/review?showType="+showType;
	}
 
	public String getReviewUrl(int num,int page){
		return Constants.ANDROID_URL_REVIEW+"/common/book/"+bookId+"/review?showType="+showType+"&pageSize="+num+"&pageNo="+page;
	}
		
	/**
	 * EMP, END and ERR set loadingMore so scrolling stops fetching, while GET and HID allow it
	 * again. Only HID hides the footer, and an unknown status clears the footer text.
	 */
	public void setGetMoreStatus(int status) {
		current_status = status;
		String text;
		switch (status) {
		case MORE_STATUS_EMP:
			loadingMore = true;
			text = res.getString(R.string.review_is_empty);
			break;
		case MORE_STATUS_END:
			loadingMore = true;
			text = res.getString(R.string.no_more);
			break;
		case MORE_STATUS_ERR:
			loadingMore = true;
			text = res.getString(R.string.get_more_when_lose);
			break;
		case MORE_STATUS_GET:
			loadingMore = false;
			text = res.getString(R.string.loading_more);
			break;
		case MORE_STATUS_HID:
			footerView.setVisibility(View.GONE);
			loadingMore = false;
			text = res.getString(R.string.loading_more);
			break;
		default:
			text = "";
		}
		((TextView) footerView).setText(text);
	}

	
	@Override
    public boolean handleMessage(Message msg) {
		// onDestory belongs to the base class; once it is set, replies are not handled.
		if (onDestory) {
			return false;
		}

		JSONObject jsonObject=JsonUtil.getJSONObject(((String)msg.obj));
		switch (msg.what) {
			case WHAT_GET_MORE_REVIEW:// 获取更多评论
				// totalPage is refreshed from every page reply, even a failed one.
				totalPage = JsonUtil.getInt(jsonObject,"totalPage");
				if(JsonUtil.getBoolean(jsonObject,"result")) {//评论请求成功
					JSONArray reviewList = JsonUtil.getJSONArray(jsonObject,"data");
					int i = 0;
					LogUtil.logi("---i",i+"");
					LogUtil.logi("---reviewList",(reviewList == null ? 0 : reviewList.length())+"");
					Gson gson = new GsonBuilder().create();
					// An empty page shows "empty" on page 1 but "no more" on later pages. For
					// example, an empty page 3 ends with MORE_STATUS_END.
					if (reviewList == null || reviewList.length() <= 0) {//返回的评论为空
						setGetMoreStatus(MORE_STATUS_EMP);
						if (current_page > 1) {
							setGetMoreStatus(MORE_STATUS_END);
						}
						break;
					}
					// Rows are appended after the ones already loaded, and entries that can't be
					// read as objects are skipped.
					for (i = 0; i < reviewList.length(); i++) {
						JSONObject review=JsonUtil.getJSONObject(reviewList,i);
						if(review != null) {
							reviewBeanList.add(gson.fromJson(review.toString(), ReviewListBean.class));
						}
					}
					LogUtil.logi("---reviewBeanList",reviewBeanList.size()+"");
					listAdapter.notifyDataSetChanged();
					// For example, page 3 of 3 or a totalPage of 0 ends the list. Page 2 of 3 sets
					// GET, which lets the scroll listener load again.
					if (totalPage == current_page || totalPage == 0) {
						setGetMoreStatus(MORE_STATUS_END);
					}else{
						setGetMoreStatus(MORE_STATUS_GET);
					}
				}else{
					// The error state makes the footer a retry button. current_page keeps its
					// raised value, which is why that retry passes true.
					setGetMoreStatus(MORE_STATUS_ERR);
				}
				break;
			case WHAT_REVIEW_DELETE:
				if(jsonObject == null) {
					return true;
				}
				
				if(JsonUtil.getBoolean(jsonObject, "result")) {
					// A successful delete reloads the list from the first page rather than
					// removing a single row.
					reloadDataFromNet();
					listAdapter.notifyDataSetChanged();
				}
				break;
			case WHAT_GOOD_REPLY:
				loadingView.setVisibility(View.INVISIBLE);
				if(jsonObject == null) {
					return true;
				}
				// Like replies report success in "status", not "result". The server's count and
				// goodCancel flag are written back into the bean that was tapped.
				if(!JsonUtil.getBoolean(jsonObject, "status")) {
					error(jsonObject);
				} else {
					goodReview.setGood(JsonUtil.getInt(jsonObject, "good"));
					goodReview.setGoodCancel(JsonUtil.getBoolean(jsonObject, "goodCancel"));
					listAdapter.notifyDataSetChanged();
				}
				break;
			default:
				// The base class handles the first-page reply first; jsonList, read below, is a
				// base-class field.
				super.handleMessage(msg);
				if(JsonUtil.getBoolean(jsonObject,"result")) {
					bookUserId= JsonUtil.getInt(jsonObject,"bookUserId");
					totalPage = JsonUtil.getInt(jsonObject,"totalPage");
					int reviewUserCount = JsonUtil.getInt(jsonObject,"reviewUserCount");
					JSONObject sortTypeJson=JsonUtil.getJSONObject(jsonObject,"enumBookSortType");
					String sort_desc = JsonUtil.getString(sortTypeJson, "desc");
					// Assumes the host is a ReviewListActivity, which receives the reviewer count
					// and the sort description for its header.
					ReviewListActivity activity = (ReviewListActivity)getActivity();
					activity.setHeadInfo(reviewUserCount, sort_desc);
					
					Gson gson = new GsonBuilder().create();
					// Clearing before refilling makes the first page replace all rows, including
					// any loaded through getMoreReview.
					reviewBeanList.clear();
					for(JSONObject review : jsonList) {
						if(review != null) {
							reviewBeanList.add(gson.fromJson(review.toString(), ReviewListBean.class));
						}
					}

					listAdapter.notifyDataSetChanged();
					if (totalPage == current_page || totalPage == 0) {
						setGetMoreStatus(MORE_STATUS_END);
					}else{
						setGetMoreStatus(MORE_STATUS_GET);
					}
				}
		}
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReviewListBean review = reviewBeanList.get(position);
		// A reviewer counts as the book's author when their id equals bookUserId from the
		// first-page reply.
		boolean isAuthor = review.getAuthorId() == bookUserId;
		openReview(review.getReviewId() ,isAuthor);
	}
	
	protected void openReview(int reviewId,boolean is_author) {
		Intent intent = new Intent(getActivity(), ReviewDetailActivity.class);
		intent.putExtra("reviewId", reviewId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("is_author", is_author);
		intent.putExtra("bookUserId", bookUserId);
		intent.putExtra("showType", showType);
		// The result comes back in onActivityResult under REQUEST_CODE_REPLY.
		startActivityForResult(intent, REQUEST_CODE_REPLY);
	}
	
	StringSyncThread deleteSyncthread;
	int currReviewId;
	
	
	/**
	 * Renders rows from the fragment's list, using ViewCache tags so each recycled row looks up
	 * its views only once.
	 */
	public class ReviewAdapter extends BaseAdapter {

		private Context context;
		private int resourceItem;
		private List<ReviewListBean> data;
		private LruCache<String, Bitmap> lruCache;
		private ImageLoader imageLoader;

		public ReviewAdapter(Context context, int resourceItem,
				List<ReviewListBean> data) {
			this.context = context;
			this.resourceItem = resourceItem;
			this.data = data;

		}

		@Override
		public int getCount() {
			// getCount and getItem read the outer list while getView reads data; both are the same
			// list, because of how the adapter is built in onCreate.
			return reviewBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return reviewBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ReviewListBean currentItemReview = data.get(position);
			View viewItem = convertView;
			ViewCache cache;
			// The views are looked up only when a row is first inflated. Recycled rows get them
			// back from their tag.
			if (viewItem == null) {
				viewItem = inflater.inflate(resourceItem, null);
				cache = new ViewCache();

				cache.title = (TextView) viewItem.findViewById(R.id.title);
				cache.author = (TextView) viewItem.findViewById(R.id.author);
				cache.time = (TextView) viewItem.findViewById(R.id.time);
				cache.summary = (TextView) viewItem.findViewById(R.id.review_summary);
				cache.mark = (TextView) viewItem.findViewById(R.id.mark);
				cache.authorHead = (ImageView) viewItem.findViewById(R.id.author_head);
				cache.delete = (TextView) viewItem.findViewById(R.id.review_delete);
				cache.authorIcon = (ImageView) viewItem.findViewById(R.id.author_icon);
				cache.vipIcon = (ImageView) viewItem.findViewById(R.id.vip_icon);
				cache.site = (TextView) viewItem.findViewById(R.id.site);
				cache.imageView_fans_level =(ImageView)  viewItem.findViewById(R.id.fans_level);

				cache.replys = new ArrayList<TextView>();
				
				cache.replys.add((TextView) viewItem.findViewById(R.id.reply_1));
				cache.replys.add((TextView) viewItem.findViewById(R.id.reply_2));
				cache.replys.add((TextView) viewItem.findViewById(R.id.reply_3));
				// The fourth slot, index 3, is the "more replies" view, which the reply loop never
				// fills.
				cache.replys.add((TextView) viewItem.findViewById(R.id.reply_more));
				cache.goodCount = (TextView)viewItem.findViewById(R.id.goodCount);
				cache.commentCount = (TextView) viewItem.findViewById(R.id.tv_comment_num);
				
				cache.goodImg = (CheckBox) viewItem.findViewById(R.id.goodImg);
				cache.goodLayout = (LinearLayout) viewItem.findViewById(R.id.goodLayout);
				viewItem.setTag(cache);
			} else {
				cache = (ViewCache) viewItem.getTag();
			}

			// The delete button is shown only on reviews written by the stored userId. The
			// listener is set on every bind so that a recycled row points at its current review.
			int userId=ConfigService.getIntValue("userId");
			if(currentItemReview.getAuthorId()==userId){
				cache.delete.setVisibility(View.VISIBLE);
				cache.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						currReviewId = currentItemReview.getReviewId();
						builder.show();
					}
				});
			}else{
				cache.delete.setVisibility(View.GONE);
			}
			cache.title.setText(currentItemReview.getName());
			
			// Builds HTML for the top and best labels, each in its resource colour. When neither
			// applies, the mark is empty.
			String mark = "";
			if(currentItemReview.isTop()) {
				mark += "<font color='"+review_top_color+"'>"+review_top_text+"</font>";
			}
			
			if(currentItemReview.isBest()) {
				mark += "<font color='"+review_best_color+"'>"+review_best_text+"</font>";
			}
			cache.mark.setText(Html.fromHtml(mark));
			cache.author.setText(currentItemReview.getAuthor());
			// Keeps the characters at indices 2 to 15 of the update time, so that string must be
			// at least 16 characters long.
			cache.time.setText(currentItemReview.getUpdateTimeStr().substring(2,16));
			
			//来自XXX
			String t = "来自 "+EnumFromType.getEnum(currentItemReview.getSite()).getDesc();
			cache.site.setText(t);

			// The checkbox mirrors goodCancel, and a tap sends the opposite of goodCancel as the
			// new like value.
			cache.goodImg.setChecked(currentItemReview.isGoodCancel());
			cache.goodCount.setText("" + currentItemReview.getGood());

			cache.commentCount.setText(""+ currentItemReview.getReplyCount() );
			cache.goodLayout.setVisibility(showType.equals(REPLE) ? View.GONE: View.VISIBLE);
			cache.goodLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					boolean is_good = !currentItemReview.isGoodCancel();
					// The bean is remembered so that handleMessage can update it when the like
					// reply arrives.
					goodReview = currentItemReview;
					sendGoodData(currentItemReview.getReviewId(), is_good, -1);
				}
			});

			if (currentItemReview.isVipUser()) {
				cache.author.setTextColor(getResources().getColor(R.color.orange_main));
				cache.vipIcon.setVisibility(View.VISIBLE);
			} else {
				cache.author.setTextColor(getResources().getColor(R.color.grey_dark6));
				cache.vipIcon.setVisibility(View.INVISIBLE);
			}
			
			boolean isAuthor = currentItemReview.getAuthorId() == bookUserId;
			cache.authorIcon.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
			
			cache.authorHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragActivityUtil.openReaderInfo(getActivity(), currentItemReview.getAuthorId(), "review");
				}
			});
			

			cache.author.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragActivityUtil.openReaderInfo(getActivity(), currentItemReview.getAuthorId(), "review");
				}
			});
			if(StringUtil.strIsNull(currentItemReview.getContent())) {
				cache.summary.setVisibility(View.GONE);
			}else{
				cache.summary.setVisibility(View.VISIBLE);
				cache.summary.setText(EnumEmoticon.textToEmotion(currentItemReview.getContent(),getContext()));
			}

			// All four reply slots are hidden first, because a recycled row may still show the
			// previous review's replies.
			for(TextView r : cache.replys) {
				r.setVisibility(View.GONE);
			}

			if(currentItemReview.getReplyCount() > 0) {
				int size = currentItemReview.getReplyList().size();
				// At most three replies are shown. A null entry is skipped but keeps its slot, so
				// [null, a, b, c] shows a and b in slots 1 and 2 and stops at index 3.
				for(int replyIndex = 0 ; replyIndex < size ; replyIndex++) {
					ReviewListBean.ReplyListBean reply = currentItemReview.getReplyList().get(replyIndex);
					if(reply == null) {
						continue;
					}

					if(replyIndex >= 3) {
						break;
					}

					String name = reply.getAuthor();
					String content = reply.getContent();

					TextView replyText = cache.replys.get(replyIndex);
					String s = "<font color=\""+getString(R.string.review_reply_namecolor)+"\">"+name+"："+"</font>";
					replyText.setText(Html.fromHtml(s));
					replyText.append(EnumEmoticon.textToEmotion(content,getContext()));
					replyText.setVisibility(View.VISIBLE);
				}
				// The "more" view depends on replyCount, not on the number of replies in the list.
				if(currentItemReview.getReplyCount() > 3) {
					cache.replys.get(3).setVisibility(View.VISIBLE);
				}
			}
			String fansNewIcon=currentItemReview.getFansNewIcon();
			if(StringUtil.strIsNull(fansNewIcon)){
				cache.imageView_fans_level.setVisibility(View.GONE);
			}else{
				cache.imageView_fans_level.setVisibility(View.VISIBLE);
				String url ="";
				// Icons that start with "http" are used as they are; any other icon path is
				// appended to a fixed image host.
				if(fansNewIcon.startsWith("http")){
					url = fansNewIcon;
				}else{
					url = "https://images.example"+fansNewIcon;
				}
		    	ImageLoader.getInstance().displayImage(url, cache.imageView_fans_level);
			}
			
			//头像显示
	    	ImageLoader.getInstance().displayImage(currentItemReview.getIconUrlSmall(), cache.authorHead, ImageLoaderOptUtils.getHeaderOpt());
			return viewItem;
		}

		/**
		 * Holds one row's views, stored as the row's tag.
		 */
		public final class ViewCache {

			public TextView title;
			public TextView author;
			public ImageView authorHead;
			public ImageView authorIcon;
			public TextView time;
			public TextView summary;
			public TextView mark;
			public TextView site;
			public TextView delete;
			public ImageView vipIcon;
			public ImageView imageView_fans_level;
			public TextView goodCount;
			public TextView commentCount;
			public CheckBox goodImg;
			public LinearLayout goodLayout;

			public List<TextView> replys;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new review comes back as JSON in the "review" extra and is put at the top of the list
		// without a reload. This only happens when resultCode also equals REQUEST_CODE.
		if(requestCode==REQUEST_CODE&&resultCode==REQUEST_CODE){
			JSONObject jo = JsonUtil.getJSONObject(data.getStringExtra("review"));
			Gson gson = new Gson();
			ReviewListBean bean = gson.fromJson(jo.toString(), ReviewListBean.class);
			reviewBeanList.add(0, bean);
			listAdapter.notifyDataSetChanged();
		}else if (requestCode==REQUEST_CODE_REPLY){
			String newShowType = data.getStringExtra("showType");
			if(showType.equals(newShowType)) {
				reloadDataFromNet();
			}
		}
	}

	/**
	 * The error code "ac-62" shows the login_before_comment message. Any other error shows the
	 * server's message if it has one, and nothing otherwise.
	 */
	private void error(JSONObject result) {
		String errCode = JsonUtil.getString(result,"code");
		String errMsg = JsonUtil.getString(result,"message");
		if("ac-62".equals(errCode)){
			alert(R.string.login_before_comment);
		}else if(StringUtil.strNotNull(errMsg)){
			alert(errMsg);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
