/*
 * Renders a chat-style dialogue list from JSON items, where each item is an empty placeholder, a
 * footer, or a line spoken by a role looked up in roleList by id. getItemViewType picks one of
 * five layouts: 0 is the other-side bubble, 1 the time line, 2 the self-side bubble, 3 the footer
 * and 4 the empty row. onCreateViewHolder inflates the matching layout and caches its child views
 * in a holder, and onBindViewHolder fills that holder according to its class. Footer taps go
 * through the adapter's own onClick to an optional FooterClickListener, which receives the tapped
 * view's id.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class HookedRecycleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

  /**
   * Rows in display order; the flags "empty" and "footer" and the field "roleId" of each JSON
   * object choose its row type.
   */
  List<JSONObject> items;
  /**
   * Role definitions matched on their "id"; each supplies "position", "roleName" and "roleImg".
   */
  List<JSONObject> roleList;
  LayoutInflater inflater;

  public HookedRecycleAdapter(Context context, List<JSONObject> items, List<JSONObject> roleList) {
    this.roleList = roleList;
    this.items = items;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemViewType(int position) {

    // "empty" is tested before "footer", so an item carrying both flags is shown as the empty row.
    if(JsonUtil.getBoolean(items.get(position),"empty")) {
      return 4;
    }

    if(JsonUtil.getBoolean(items.get(position),"footer")) {
      return 3;
    }

    // the role's position decides the bubble side: 1 = other, 3 = self, anything else = time line
    JSONObject role = GetRoleObject(JsonUtil.getInt(items.get(position), "roleId"));
    // Example: a role position of 1 maps to type 0 and 3 maps to type 2, while any other value,
    // such as 2, maps to type 1.
    int nodeType = JsonUtil.getInt(role, "position");
    if(nodeType == 1) return 0;
    if(nodeType == 3) return 2;
    return 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View item;
    // These viewType values must stay in step with getItemViewType; any value outside 0 to 3 falls
    // through to the empty layout.
    if(viewType == 0) {
      item = inflater.inflate(R.layout.hooked_item_other, parent, false);
      // Types 0 and 2 share RoleViewHolder and the same child ids, so only the inflated layout
      // differs and both bind through SetRoleView.
      RoleViewHolder holder = new RoleViewHolder(item);
      holder.textBody = (TextView) item.findViewById(R.id.dialog_item_body);
      holder.textName = (TextView) item.findViewById(R.id.dialog_item_name);
      holder.headImageView = (ImageView) item.findViewById(R.id.dialog_item_img);
      return holder;
    }
    else if(viewType == 1) {
      item = inflater.inflate(R.layout.hooked_item_time, parent, false);
      TimeViewHolder holder = new TimeViewHolder(item);
      holder.timeText = (TextView) item.findViewById(R.id.text_time);
      return holder;
    }
    else if(viewType == 2){
      item = inflater.inflate(R.layout.hooked_item_self, parent, false);
      RoleViewHolder holder = new RoleViewHolder(item);
      holder.textBody = (TextView) item.findViewById(R.id.dialog_item_body);
      holder.textName = (TextView) item.findViewById(R.id.dialog_item_name);
      holder.headImageView = (ImageView) item.findViewById(R.id.dialog_item_img);
      return holder;
    }else if(viewType == 3){
      item = inflater.inflate(R.layout.activity_hooked_detail_footer, parent, false);
      FooterViewHolder holder = new FooterViewHolder(item);
      holder.footerCommentTv = (TextView) item.findViewById(R.id.footer_comment_tv);
      holder.footerLikeTv = (TextView) item.findViewById(R.id.footer_like_tv);
      holder.likeImageView = (ImageView) item.findViewById(R.id.footer_like_img);
      holder.nextText = (TextView) item.findViewById(R.id.hooked_footer_nextText);

      // These three layouts are the tap targets that bindFooter wires to onClick.
      holder.commentLayout = (LinearLayout) item.findViewById(R.id.hooked_footer_comment);
      holder.likeLayout = (LinearLayout) item.findViewById(R.id.hooked_footer_like);
      holder.nextChapterLayout = (LinearLayout) item.findViewById(R.id.hooked_footer_nextChapter);
      return holder;
    }else{
      item = inflater.inflate(R.layout.hooked_item_empty, parent, false);
      EmptyViewHolder holder = new EmptyViewHolder(item);
      return holder;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    JSONObject object = items.get(position);
    // Binding dispatches on holder class, not on view type, and an EmptyViewHolder matches no
    // branch, so it is left as inflated.
    if (holder instanceof RoleViewHolder) {
      SetRoleView((RoleViewHolder) holder, object);
    } else if (holder instanceof TimeViewHolder) {
      String content = JsonUtil.getString(object, "content");
      ((TimeViewHolder) holder).timeText.setText(content);
    }else if(holder instanceof FooterViewHolder){
      bindFooter((FooterViewHolder) holder, object);
    }
  }



  void bindFooter(FooterViewHolder holder, JSONObject object) {
    // "GoodCancel" picks the liked icon, "replyCount" and "good" are shown as counts,
    // "hasBeenLast" marks the last chapter and "visible" toggles the whole footer.
    boolean isLike = JsonUtil.getBoolean(object, "GoodCancel");
    int CommentCount = JsonUtil.getInt(object, "replyCount");
    int LikeCount = JsonUtil.getInt(object, "good");
    boolean lastChapter = JsonUtil.getBoolean(object, "hasBeenLast");
    boolean isVisible = JsonUtil.getBoolean(object, "visible");

    // INVISIBLE rather than GONE, so a hidden footer still takes up its space in the list.
    holder.itemView.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);

    holder.footerCommentTv.setText(CommentCount + "");
    holder.footerLikeTv.setText(LikeCount + "");
    holder.likeImageView.setBackgroundResource(isLike?R.drawable.hooked_footer_like2:R.drawable.hooked_footer_like);
    // Each clickable footer view forwards to onClick, which passes only the view id on, so the
    // listener tells the targets apart by id.
    holder.commentLayout.setOnClickListener(this);
    holder.likeLayout.setOnClickListener(this);
    holder.nextChapterLayout.setOnClickListener(this);
    holder.nextText.setOnClickListener(this);
    holder.nextText.setText(lastChapter?"全部读完啦，不再换一本试试？":"你读书的样子如此迷人，再来一章吧！");
    // Both branches set the visibility because holders are recycled and would otherwise keep the
    // state from an earlier bind.
    if(lastChapter) holder.nextChapterLayout.setVisibility(View.INVISIBLE);
    else  holder.nextChapterLayout.setVisibility(View.VISIBLE);
  }


  @Override
  public int getItemCount() {
    return items.size();
  }


  /**
   * Linear search over roleList that returns the first role whose "id" matches; with no match it
   * returns a new empty JSONObject, so callers read fields from it instead of handling null.
   */
  private JSONObject GetRoleObject(int id) {
    JSONObject object = new JSONObject();
    for(int i=0;i<roleList.size();i++) {
      int roleId = JsonUtil.getInt(roleList.get(i), "id");
      if (roleId == id) return roleList.get(i);
    }
    return object;
  }

  public void SetRoleView(RoleViewHolder holder, JSONObject object) {
    String content = JsonUtil.getString(object, "content");
    int roleId = JsonUtil.getInt(object, "roleId");
    holder.textBody.setText(content);

    JSONObject role = GetRoleObject(roleId);
    String roleName = JsonUtil.getString(role, "roleName");
    holder.textName.setText(roleName);

    String imgUrl = JsonUtil.getString(role, "roleImg");
    // The URL is trimmed before the StringUtil.strNotNull check; when the check fails, the bundled
    // head_pic drawable is set instead of loading an image.
    imgUrl = imgUrl.trim();
    if (StringUtil.strNotNull(imgUrl)) {
      ImageLoader.getInstance().displayImage(imgUrl, holder.headImageView, ImageLoaderOptUtils.getHeaderOpt());
    } else {
      holder.headImageView.setImageResource(R.drawable.head_pic);
    }
  }

  @Override
  public void onClick(View v) {
    // Taps are dropped until a listener has been set.
    if(footerListener != null){
      footerListener.footerClick(v.getId());
    }
  }


  public static class TimeViewHolder extends RecyclerView.ViewHolder {
    private TextView timeText;

    public TimeViewHolder(View itemView) {
      super(itemView);
    }
  }


  public static  class FooterViewHolder extends RecyclerView.ViewHolder{

    private TextView footerCommentTv,footerLikeTv, nextText;
    ImageView likeImageView;
    private LinearLayout commentLayout, likeLayout, nextChapterLayout;

    public FooterViewHolder(View itemView) {
      super(itemView);
    }

  }

  public static class RoleViewHolder extends RecyclerView.ViewHolder{

    private ImageView headImageView;

    private TextView textName;

    private TextView textBody;

    public RoleViewHolder(View itemView) {
      super(itemView);
    }

  }

  public static  class EmptyViewHolder extends RecyclerView.ViewHolder{
    public EmptyViewHolder(View itemView) {
      super(itemView);
    }
  }



  /**
   * Read on every tap, so setFooterClickListener can be called before or after the footer is
   * bound.
   */
  private FooterClickListener footerListener;
  public void setFooterClickListener(FooterClickListener l) {
    footerListener = l;
  }

  public interface FooterClickListener{
    void footerClick(int id);
  }
}
