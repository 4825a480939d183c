/*
 * Renders a comic's reading list from a list of JSONObjects, and each row's flags pick one of
 * three layouts: a chapter page image, a pay-to-read panel, or a footer with good, like and share
 * buttons. getItemViewType reads "review" and then "noPay" to choose the type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it from the same JSON. Taps are not
 * acted on here; they are forwarded with chapter ids and positions to the
 * ComicReadItemClickListener given through setComicReadItemClickListener. Page images are sized
 * from the screen width read once in the constructor.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComicReadAdapter extends RecyclerView.Adapter {

	private Context context;
	private LayoutInflater inflater;
	public static String TAG="BookDetailAdapter";
	/**
	 * Screen width in pixels, read in the constructor before any holder exists, and used by
	 * ViewHolder1 to size page images.
	 */
	private int screenWidth;
	/**item列表数据*/
	List<JSONObject> items=new ArrayList<JSONObject>();
	/**
	 * Keeps the caller's list by reference, so changes the caller makes to it show after a notify
	 * call.
	 */
	public ComicReadAdapter(Context context, List<JSONObject> items) {
		super();
		this.context = context;
		this.items=items;
		this.inflater = LayoutInflater.from(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// 获取屏幕宽度
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

	}

	/**
	 * Swaps the backing list without notifying, so the caller has to call notifyDataSetChanged
	 * before the rows show the new data.
	 */
	public void setList(List<JSONObject> items){
		this.items=items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view types are 0 for a page image, 1 for the pay panel, and anything else for the
		// footer. The holder numbering differs from the types: type 1 gets ViewHolder3 and the
		// footer gets ViewHolder2.
		if(viewType==0){
			View view = inflater.inflate(R.layout.comic_read_list_item, parent, false);
			return new ViewHolder1(view);
		}else if(viewType==1){
			View view = inflater.inflate(R.layout.comic_read_buy_item, parent, false);
			return new ViewHolder3(view);
		}else{
			View view = inflater.inflate(R.layout.comic_read_footer_item, parent, false);
			return new ViewHolder2(view);
		}

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The branches test the holder's class rather than the view type, so the fields read in
		// each branch must exist in rows of the kind getItemViewType picked for this position.
		final JSONObject jobject=items.get(position);


		if (holder instanceof ViewHolder1  ) {
			int typeInt=JsonUtil.getInt(jobject, "type");
			String imgUrl= JsonUtil.getString(jobject,"imgUrl");
			// An empty imgUrl, or a "type" other than 1 or 2, starts no load, and a recycled
			// holder keeps the image it showed before; types 1 and 2 differ only in the loader
			// options.
			if(!StringUtil.strIsNull(imgUrl)) {
				if (typeInt == 1) {
					ImageLoader.getInstance().displayImage(imgUrl, ((ViewHolder1) holder).item_img, ImageLoaderOptUtils.getComicChapterOptH());
				} else if (typeInt == 2) {
					ImageLoader.getInstance().displayImage(imgUrl, ((ViewHolder1) holder).item_img, ImageLoaderOptUtils.getComicChapterOpt());
				}
			}
		}else if(holder instanceof ViewHolder2){
			// The footer shows the good count as text and picks the filled or outline good and
			// like icons from the two flags.
			final int chapterId=JsonUtil.getInt(jobject,"currChapterId");
			int goodCount=JsonUtil.getInt(jobject,"goodCount");
			boolean isGood=JsonUtil.getBoolean(jobject,"isGood");
			boolean isLike=JsonUtil.getBoolean(jobject,"isLike");

			((ViewHolder2) holder).goodCount.setText("赞 + "+goodCount);
			((ViewHolder2) holder).goodImg.setImageResource(isGood?R.drawable.comic_chapter_good2:R.drawable.comic_chapter_good);
			((ViewHolder2) holder).likeImg.setImageResource(isLike?R.drawable.comic_chapter_like2:R.drawable.comic_chapter_like);


			((ViewHolder2) holder).goodBtn.setOnClickListener(new View.OnClickListener() {
				// The filled good icon is set as the background at once, the listener gets the
				// chapter id and row, and then every row is rebound from its JSON, so the count
				// and icon source only change if the listener updates this row's JSON.
				@Override
				public void onClick(View view) {
					((ViewHolder2) holder).goodImg.setBackgroundResource(R.drawable.comic_chapter_good2);

					if(readItemClickListener!=null){
						readItemClickListener.OnfootGoodClick(chapterId,position);
					}

					ComicReadAdapter.this.notifyDataSetChanged();
				}
			});

			((ViewHolder2) holder).likeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Like passes only the row position; the like icon changes on the next bind
					// only if the listener has changed "isLike" in the JSON.
					if(readItemClickListener!=null){
						readItemClickListener.OnfootLikeClick(position);
					}

				}
			});
			((ViewHolder2) holder).shareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if(readItemClickListener!=null){
						readItemClickListener.OnfootShareClick(chapterId);
					}
				}
			});
		}else if(holder instanceof ViewHolder3){
			String chapterName=JsonUtil.getString(jobject,"chapterName");
			final int chapterId=JsonUtil.getInt(jobject,"chapterId");
			// balance is multiplied by 100 and truncated, while shell is only truncated; for
			// example 2.5 becomes 250 and 4.9 becomes 4.
			int balance=(int)(JsonUtil.getDouble(jobject,"balance")*100);
			int shell=(int)(JsonUtil.getDouble(jobject,"shell"));
			final int chapterPrice=JsonUtil.getInt(jobject,"chapterPrice");
			// insert is read only to be passed as the first argument of OnNoPayBuyClick.
			final int insert=JsonUtil.getInt(jobject,"insert");

			// The flag becomes 1 or 0 for the visibility rules at the end of this branch: a
			// logged-out user sees only the login button, and a logged-in user sees buy when the
			// flag is 0 or charge when it is 1.
			int isBalanceNotEnough=JsonUtil.getBoolean(jobject,"isBalanceNotEnough")?1:0;
			boolean isLogin=JsonUtil.getBoolean(jobject,"isLogin");


			SpannableString balanceSpan=new SpannableString("当前余额："+balance+"岩币/"+shell+"黑豆");
			// Spans are placed by character offsets. The label before the balance is five
			// characters long, and the shell number starts three characters after the balance,
			// past the unit and slash; for balance 250 and shell 4 the coloured ranges are 5 to 8
			// and 11 to 12.
			balanceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_main)), 5, 5 + (balance + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			balanceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_main)), 5 + (balance + "").length() + 3, 5 + (balance + "").length() + 3 + (shell + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


			SpannableString priceSpan=new SpannableString("价格："+chapterPrice+"岩币/"+chapterPrice+"黑豆");
			// The same chapterPrice is shown for both units. With a three-character label, a price
			// of 30 gives the coloured ranges 3 to 5 and 8 to 10.
			priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_main)),3, 3 + (chapterPrice + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_main)), 6 + (chapterPrice + "").length(), 6 + (chapterPrice + "").length()*2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


			((ViewHolder3) holder).chapterName.setText(""+chapterName);
			((ViewHolder3) holder).balance.setText(balanceSpan);
			((ViewHolder3) holder).price.setText(priceSpan);


			((ViewHolder3) holder).buyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Buy passes the row's insert value, its position and its chapter id.
					if(readItemClickListener!=null){
						readItemClickListener.OnNoPayBuyClick(insert, position, chapterId);
					}
				}
			});

			((ViewHolder3) holder).chargeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Charge, login and share-image taps carry no row data.
					if(readItemClickListener!=null){
						readItemClickListener.OnNoPayChargeClick();
					}
				}
			});

			((ViewHolder3) holder).loginBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(readItemClickListener!=null){
						readItemClickListener.OnNoPayLoginClick();
					}
				}
			});



			((ViewHolder3) holder).shareImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(readItemClickListener!=null){
						readItemClickListener.OnShareImgClick();
					}
				}
			});



			((ViewHolder3) holder).buyBtn.setVisibility(isLogin && isBalanceNotEnough==0?View.VISIBLE:View.GONE);
			((ViewHolder3) holder).chargeBtn.setVisibility(isLogin && isBalanceNotEnough==1?View.VISIBLE:View.GONE);
			((ViewHolder3) holder).loginBtn.setVisibility(isLogin?View.GONE:View.VISIBLE);



		}

	}



	/**0:章节图片 1:付费购买 2:底部*/
	@Override
	public int getItemViewType(int position) {
		// "review" is checked first, so a row with both flags becomes the footer, and a row with
		// neither is a page image.
		JSONObject jobject=items.get(position);
		return JsonUtil.getBoolean(jobject,"review")?2:(JsonUtil.getBoolean(jobject,"noPay")?1:0);
	}

	@Override
	public int getItemCount() {
		// The count is the list size alone, so the footer and pay panel must be rows in the list
		// itself.
		return this.items.size();
	}


	/**
	 * Receives every tap the adapter forwards; the adapter's only action of its own is the good
	 * button's icon change and redraw.
	 */
	public interface ComicReadItemClickListener{
		public void OnfootGoodClick(int chapterId,int position);
		public void OnfootLikeClick(int position);
		public void OnfootShareClick(int chapterId);


		public void OnNoPayBuyClick(int balance,int position,int chapterId);
		public void OnNoPayChargeClick();
		public void OnNoPayLoginClick();

		public void OnShareImgClick();
	}

	/**
	 * Null until set, and every click handler checks it, so taps made before a listener is set are
	 * dropped.
	 */
	ComicReadItemClickListener readItemClickListener;

	public void setComicReadItemClickListener(ComicReadItemClickListener readItemClickListener){
		this.readItemClickListener=readItemClickListener;
	}



	/**列表样式*/
	public class ViewHolder1 extends RecyclerView.ViewHolder {
		/**章节内容-IMAGEVIEW*/
		private ImageView item_img;
		/**章节内容-TEXT*/
		private TextView item_num;

		/**
		 * Forces the page image to full screen width with wrap-content height and a maximum height
		 * of five screen widths, so a 1080-pixel screen allows up to 5400 pixels; as an inner
		 * class it reads the adapter's screenWidth.
		 */
		public ViewHolder1(View itemView) {
			super(itemView);
			item_img=(ImageView)itemView.findViewById(R.id.comic_item_img);
			item_num= (TextView)itemView.findViewById(R.id.comic_item_num);

			ViewGroup.LayoutParams params=item_img.getLayoutParams();
			params.width=screenWidth;
			params.height= ViewGroup.LayoutParams.WRAP_CONTENT;

			item_img.setLayoutParams(params);
			item_img.setMaxWidth(screenWidth);
			item_img.setMaxHeight(screenWidth*5);
		}
	}


	/**底部样式*/
	public class ViewHolder2 extends RecyclerView.ViewHolder {
		/**点赞数量-TEXT*/
		private TextView goodCount;
		/**点赞-按钮*/
		private LinearLayout goodBtn;

		/**分享-按钮*/
		private LinearLayout shareBtn;
		/**喜欢-按钮*/
		private LinearLayout likeBtn;
		/**已赞*/
		ImageView goodImg;
		private ImageView likeImg;

		/**
		 * Looks up the footer views once; their listeners are attached again on each bind.
		 */
		public ViewHolder2(View itemView) {
			super(itemView);
			goodCount=(TextView)itemView.findViewById(R.id.comic_read_footer_goodCount);
			goodBtn=(LinearLayout)itemView.findViewById(R.id.comic_read_footer_good);
			shareBtn=(LinearLayout)itemView.findViewById(R.id.comic_read_footer_share);
			likeBtn=(LinearLayout)itemView.findViewById(R.id.comic_read_footer_like);

			goodImg=(ImageView)itemView.findViewById(R.id.comic_read_footer_goodImg);
			likeImg=(ImageView)itemView.findViewById(R.id.comic_read_footer_likeImg);
		}
	}

	public class ViewHolder3 extends RecyclerView.ViewHolder{
		/**章节名*/
		private TextView chapterName;
		private TextView balance;
		private TextView price;
		private TextView buyBtn;
		private ImageView shareImg;
		private TextView loginBtn;
		private TextView chargeBtn;
		/**
		 * Looks up the pay-panel views once; visibility and listeners are set on each bind.
		 */
		public ViewHolder3(View itemView){
			super(itemView);
			chapterName=(TextView)itemView.findViewById(R.id.comic_read_buy_chapterName);
			balance=(TextView)itemView.findViewById(R.id.comic_read_buy_info);
			price=(TextView)itemView.findViewById(R.id.comic_read_buy_price);
			buyBtn=(TextView)itemView.findViewById(R.id.comic_read_buy_buyBtn);
			chargeBtn=(TextView)itemView.findViewById(R.id.comic_read_buy_chargeBtn);
			loginBtn=(TextView)itemView.findViewById(R.id.comic_read_buy_loginBtn);
			shareImg=(ImageView)itemView.findViewById(R.id.comic_read_buy_shareImg);
		}

	}
}
