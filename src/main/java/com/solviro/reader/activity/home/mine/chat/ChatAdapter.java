/*
 * Turns Msg rows into chat bubbles. getItemViewType picks one of ten view type ids from the type
 * string and isComing, and only text messages get a layout, either received or sent. bindView
 * fills the avatar, shows a time header only when a row's date differs from the previous row's,
 * and links the text. Taps and long presses on the text are forwarded by position to
 * OnClickMsgListener.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatAdapter extends BaseListAdapter<Msg> {

    /**
     * View type ids run from 0 to 9 to match getViewTypeCount, since ListView only recycles views
     * within a declared type.
     */
    private final int TYPE_RECEIVER_TXT = 0;
    private final int TYPE_SEND_TXT = 1;
    private final int TYPE_SEND_IMAGE = 2;
    private final int TYPE_RECEIVER_IMAGE = 3;
    private final int TYPE_SEND_LOCATION = 4;
    private final int TYPE_RECEIVER_LOCATION = 5;
    private final int TYPE_SEND_VOICE = 6;
    private final int TYPE_RECEIVER_VOICE = 7;
    private final int TYPE_RECEIVER_MUSIC = 8;
    private final int TYPE_RECEIVER_LIST = 9;

    OnClickMsgListener listener;

    public interface OnClickMsgListener {
        void click(int position);

        void longClick(int position);
    }

    public ChatAdapter(Context ctx, List<Msg> mList, OnClickMsgListener listener) {
        super(ctx, mList);
        this.mContext = ctx;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * Rows themselves are never selectable; interaction happens only through the listeners set on
     * the text view.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        Msg msg = list.get(position);
        String type = msg.getType();
        switch (type) {
        // List and music messages always map to a receiver type, whatever isComing holds.
        case "msg_type_list":
            return TYPE_RECEIVER_LIST;
        case "msg_type_location":
            return msg.getIsComing() == 0 ? TYPE_RECEIVER_LOCATION : TYPE_SEND_LOCATION;
        case "msg_type_voice":
            return msg.getIsComing() == 0 ? TYPE_RECEIVER_VOICE : TYPE_SEND_VOICE;
        case "msg_type_img":
            return msg.getIsComing() == 0 ? TYPE_RECEIVER_IMAGE : TYPE_SEND_IMAGE;
        case "msg_type_music":
            return TYPE_RECEIVER_MUSIC;
        case "msg_type_text":
            return msg.getIsComing() == 0 ? TYPE_RECEIVER_TXT : TYPE_SEND_TXT;
        // -1 equals the AdapterView ignore type, so such rows are never recycled.
        default:
            return -1;
        }
    }

    /**
     * Only text messages get a view; the view type computed for the position picks the received or
     * sent text layout.
     */
    private View createViewByType(Msg msg, int position) {
        int type = getItemViewType(position);
        String msgType = msg.getType();
        switch (msgType) {
        case "msg_type_text":
            return createView(type == TYPE_RECEIVER_TXT ? R.layout.item_chat_text_rece : R.layout.item_chat_text_sent);
        default:
            return null;
        }
    }

    private View createView(int res) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        return mInflater.inflate(res, null);
    }

    @Override
    public View bindView(final int position, View view, ViewGroup parent) {
        Msg msg = list.get(position);
        // ListView only passes back a recycled view of the same view type, so received and sent
        // layouts are not mixed.
        if (view == null) {
            view = createViewByType(msg, position);
        }
        CircleImageView head_view = (CircleImageView) ViewHolder.get(view, R.id.head_view);
        TextView chat_time = (TextView) ViewHolder.get(view, R.id.chat_time);
        TextView tv_text = (TextView) ViewHolder.get(view, R.id.tv_text);
        // Received rows use a fixed avatar. Sent rows use the stored user icon, prefixed with the
        // image server domain and with "@!us" removed, and fall back to a default picture when no
        // path is stored.
        if (msg.getIsComing() == 0) {
            head_view.setImageResource(R.drawable.img_admin);
        } else {
            if (head_view != null) {
                String iconPath = ConfigService.getStringValue("userIcon");
                if (StringUtil.strNotNull(iconPath)) {
                    iconPath = Constants.IMG_SERVER_DOMAIN + iconPath;
                }
                if (StringUtil.strNotNull(iconPath)) {
                    iconPath = iconPath.replace("@!us", "");
                }
                if (StringUtil.strNotNull(iconPath)) {
                    ImageLoader.getInstance().displayImage(iconPath, head_view, ImageLoaderOptUtils.getHeaderOpt());
                } else {
                    head_view.setImageResource(R.drawable.head_pic);
                }
            }
        }
        // The first row always shows its time; later rows compare date strings with the previous
        // row, so equal minute strings hide the header.
        if (position != 0) {
            String day0 = list.get(position - 1).getDate();
            String day1 = msg.getDate();
            if (day0.equals(day1)) {
                chat_time.setVisibility(View.GONE);
            } else {
                chat_time.setVisibility(View.VISIBLE);
                chat_time.setText(msg.getDate());
            }
        } else {
            chat_time.setVisibility(View.VISIBLE);
            chat_time.setText(msg.getDate());
        }
        String msgType = msg.getType();
        switch (msgType) {
        case "msg_type_text":
            tv_text.setText(msg.getContent());
            // Runs after setText so URLs, emails and phone numbers in the content become tappable.
            Linkify.addLinks(tv_text, Linkify.ALL);
            // New listeners are made on every bind so a recycled view reports its current position
            // rather than an old one.
            tv_text.setOnClickListener(new onClick(position));
            tv_text.setOnLongClickListener(new onLongCilck(position));
            break;
        default:
            break;
        }
        return view;
    }

    class onClick implements View.OnClickListener {
        int position;

        public onClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {
            listener.click(position);
        }
    }

    class onLongCilck implements View.OnLongClickListener {
        int position;

        public onLongCilck(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            listener.longClick(position);
            // Returning true consumes the long press so no click follows it.
            return true;
        }

    }

}
