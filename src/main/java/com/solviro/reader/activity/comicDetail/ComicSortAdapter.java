/*
 * Binds each comic JSON object to a grid cell showing its cover, name and latest chapter name, and
 * opens ComicDetailActivity for that comic when the cell is tapped. The list belongs to the
 * caller, so rows appear only after the caller changes it and notifies the adapter; there is a
 * single view type.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComicSortAdapter extends RecyclerView.Adapter<ComicSortAdapter.ViewHolder1> 
{
	Context context;
	private List<JSONObject> list=new ArrayList<JSONObject>();
	
	public ComicSortAdapter(Context context, List<JSONObject> list) {
		super();
		this.context = context;
		// Replaces the empty default with the caller's list by reference; ComicSortActivity fills
		// this same list.
		this.list =list;
	}

	@Override
	public ViewHolder1 onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view=LayoutInflater.from(this.context).inflate(R.layout.layout_23, parent,false);
		return new ViewHolder1(view);
	}


	@Override
	public void onBindViewHolder(ViewHolder1 holder, int position) {
		final JSONObject jObject=this.list.get(position);
		final int id=JsonUtil.getInt(jObject, "id");
		String name=JsonUtil.getString(jObject, "name");
		String icon=JsonUtil.getString(jObject,"icon");
		// The subtitle is the name of the nested lastChapter object.
		String lastChapterName=JsonUtil.getString(JsonUtil.getJSONObject(jObject,"lastChapter"),"name");


		holder.bookNameText.setText(name);
		holder.progressText.setText(lastChapterName);

		// When images are turned off or there is no icon, no image load starts and the recycled
		// cover is cleared.
		if (ReaderApplication.getInstance().showImage() && StringUtil.strNotNull(icon)) {
            // 相对路径补全图片域名
            if (!icon.contains("http")) {
                // An icon string that does not contain "http" is treated as a path and gets the
                // image host prefixed.
                icon = "https://cdn.example" + icon;
            }
            ImageLoader.getInstance().displayImage(icon, holder.coverImg);
		} else {
			// Cancelling stops an earlier load for this recycled view from filling in a cover
			// afterwards.
			ImageLoader.getInstance().cancelDisplayTask(holder.coverImg);
			holder.coverImg.setImageDrawable(null);
		}
		// id is captured per bind, so a tap opens the comic bound to the cell at that moment,
		// started from the adapter's context.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ComicDetailActivity.class);
				intent.putExtra("comicId", id);
				context.startActivity(intent);
			}
		});
	}


	@Override
	public int getItemCount() {
		return this.list.size();
	}

	
	public class ViewHolder1 extends RecyclerView.ViewHolder{

		ImageView coverImg;
		TextView bookNameText;
		TextView progressText;

		/**
		 * Looks up the cell's views once per holder for reuse on each bind.
		 */
		public ViewHolder1(View itemView) {
			super(itemView);

			this.coverImg=(ImageView)itemView.findViewById(R.id.comic_cover);
			this.bookNameText=(TextView)itemView.findViewById(R.id.book_name);
			this.progressText=(TextView)itemView.findViewById(R.id.comic_progress);
		}
		
	}

}
