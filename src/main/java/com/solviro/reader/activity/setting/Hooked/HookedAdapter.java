/*
 * Renders a chat-style conversation in which each message JSON names a roleId, and the matching
 * entry in the roles list decides the row's layout, display name and avatar. The role's "position"
 * field picks one of three row types: the hooked_item_other bubble, the hooked_item_self bubble,
 * or a time row whose text is the message content. bindView inflates and tags a holder when no
 * recycled view is given and otherwise rebinds the tagged holder. The body of the last message is
 * animated each time it is bound, and every row is disabled.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.mine.chat.BaseListAdapter;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class HookedAdapter extends BaseListAdapter<JSONObject> {

    LayoutInflater inflater;
    /**
     * Roles are matched by their "id" field against a message's roleId in GetRoleObject.
     */
    List<JSONObject> roles;
    /**
     * Holds the dataList reference given to the constructor, which is also handed to the base
     * adapter.
     */
    List<JSONObject> messages;

    public HookedAdapter(Context context, List<JSONObject> dataList, List<JSONObject> roles) {
        super(context, dataList);

        this.roles = roles;
        this.messages = dataList;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2), so
        // recycled views are offered back only for rows of their own type.
        return 3;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position is disabled, so rows are not selectable or clickable; areAllItemsEnabled
        // returning false is what makes the list consult this method.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        final JSONObject message = messages.get(position);
        // The role's position maps to view types as 1 to 0 (other bubble), 3 to 2 (self bubble)
        // and any other value to 1 (time row); for example, a message whose role has position 2 is
        // drawn as a time row showing its content.
        int type = JsonUtil.getInt(GetRoleObject(JsonUtil.getInt(message, "roleId")), "position");
        if (type == 1)
            return 0;
        else if (type == 3)
            return 2;
        else
            return 1;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final JSONObject message = messages.get(position);
        RoleViewHolder roleHolder;
        TimeViewHolder timeHolder;
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    roleHolder = new RoleViewHolder();
                    convertView = inflater.inflate(R.layout.hooked_item_other, parent, false);
                    roleHolder.textBody = (TextView) convertView.findViewById(R.id.dialog_item_body);
                    roleHolder.textName = (TextView) convertView.findViewById(R.id.dialog_item_name);
                    roleHolder.headImageView = (ImageView) convertView.findViewById(R.id.dialog_item_img);
                    SetRoleView(roleHolder, message);
                    // Only the final message is animated, so the bottom entry gets the effect when
                    // it is bound.
                    if (position == messages.size() - 1)
                        startLayoutAnim(roleHolder);
                    convertView.setTag(roleHolder);
                    break;
                case 1:
                    timeHolder = new TimeViewHolder();
                    convertView = inflater.inflate(R.layout.hooked_item_time, parent, false);
                    timeHolder.timeText = (TextView) convertView.findViewById(R.id.text_time);
                    String time = JsonUtil.getString(message, "content");
                    timeHolder.timeText.setText(time);
                    convertView.setTag(timeHolder);
                    break;
                case 2:
                    roleHolder = new RoleViewHolder();
                    convertView = inflater.inflate(R.layout.hooked_item_self, parent, false);
                    roleHolder.textBody = (TextView) convertView.findViewById(R.id.dialog_item_body);
                    roleHolder.textName = (TextView) convertView.findViewById(R.id.dialog_item_name);
                    roleHolder.headImageView = (ImageView) convertView.findViewById(R.id.dialog_item_img);
                    SetRoleView(roleHolder, message);
                    if (position == messages.size() - 1)
                        startLayoutAnim(roleHolder);
                    convertView.setTag(roleHolder);
                    break;
            }
        } else {
            // The getTag casts rely on the recycled view having been inflated for this same type,
            // and rebinding refreshes name, body and avatar because the holder may still show
            // another message.
            switch (getItemViewType(position)) {
                case 0:
                    roleHolder = (RoleViewHolder) convertView.getTag();
                    if (position == messages.size() - 1)
                        startLayoutAnim(roleHolder);
                    SetRoleView(roleHolder, message);
                    break;
                case 1:
                    timeHolder = (TimeViewHolder) convertView.getTag();
                    String time = JsonUtil.getString(message, "content");
                    timeHolder.timeText.setText(time);
                    break;
                case 2:
                    roleHolder = (RoleViewHolder) convertView.getTag();
                    if (position == messages.size() - 1)
                        startLayoutAnim(roleHolder);
                    SetRoleView(roleHolder, message);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Linear scan over roles in which the first role with a matching id wins; when none matches, a
     * new empty object is returned rather than null.
     */
    private JSONObject GetRoleObject(int roleId) {
        JSONObject returnJson = new JSONObject();
        for (int i = 0; i < roles.size(); i++) {
            if (JsonUtil.getInt(roles.get(i), "id") == roleId)
                return roles.get(i);
        }
        return returnJson;
    }

    public void SetRoleView(RoleViewHolder holder, JSONObject message) {
        String messageContent = JsonUtil.getString(message, "content");
        int roleId = JsonUtil.getInt(message, "roleId");
        holder.textBody.setText(messageContent);
        JSONObject roleObject = GetRoleObject(roleId);
        String roleName = JsonUtil.getString(roleObject, "roleName");
        holder.textName.setText(roleName);
        String headerImgUrl = JsonUtil.getString(roleObject, "roleImg");
        // Surrounding whitespace is stripped before the strNotNull check and before the URL
        // reaches the image loader.
        headerImgUrl = headerImgUrl.trim();
        if (StringUtil.strNotNull(headerImgUrl)) {
            ImageLoader.getInstance().displayImage(headerImgUrl, holder.headImageView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            // Setting the default here also replaces any avatar left on a recycled row from an
            // earlier message.
            holder.headImageView.setImageResource(R.drawable.head_pic);
        }
    }

    /**
     * Shared by both bubble layouts, which use the same three view ids.
     */
    public static class RoleViewHolder {
        private TextView textBody;
        private TextView textName;
        private ImageView headImageView;
    }

    public static class TimeViewHolder {
        private TextView timeText;
    }

    private void startLayoutAnim(RoleViewHolder holder) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.activity_anim_zero_one);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        controller.setDelay(0.5f);
        // Only the message body view is animated; the name and avatar appear without it.
        holder.textBody.startAnimation(animation);
    }
}
