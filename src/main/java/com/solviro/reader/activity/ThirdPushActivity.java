/*
 * Receives the tap on a push notification and sends the user to the matching screen. onCreate
 * shows an empty TextView and calls handleOpenClick. That method takes a JSON payload from the
 * intent data or the JMessageExtra extra, reads the message fields, logs them with the channel
 * name from getPushSDKName, and passes the n_extras string and the title to handlerActivity.
 * handlerActivity always opens HomeActivity first, then reads a type field from the extras JSON to
 * start one target screen. It checks login for money-related types and finally finishes this
 * activity.
 */
package com.solviro.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPushActivity extends AppCompatActivity {
    private static final String TAG = "ThirdPushActivity";
    private TextView mTextView;

    // 透传消息的key
    private static final String KEY_MSGID = "msg_id";
    /**
     * Numeric code of the delivery channel, which getPushSDKName turns into a readable name.
     */
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTextView = new TextView(this);
        setContentView(mTextView);
        handleOpenClick();
    }

    /**
     * 处理点击事件
     *
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        String customJson = null;

        // The data URI, taken as a whole string, wins over the extra; the extra is read only when
        // the URI is absent or empty.
        if (getIntent().getData() != null) {
            customJson = getIntent().getData().toString();
        }

        // 获取customJson
        if (TextUtils.isEmpty(customJson) && getIntent().getExtras() != null) {
            customJson = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + customJson);

        // When neither source has a payload, nothing is parsed and no screen is launched.
        if (TextUtils.isEmpty(customJson)) {
            return;
        }

        JSONObject json;
        try {
            json = new JSONObject(customJson);

            StringBuilder sb = new StringBuilder();

            // 读取cutomKey以及value
            String msgId = json.optString(KEY_MSGID);
            // optInt gives 0 for a missing or non-numeric rom_type, which later maps to jpush. The
            // byte cast keeps only the low 8 bits, so 257 becomes 1.
            Byte which = (byte) json.optInt(KEY_WHICH_PUSH_SDK);
            String title  = json.optString(KEY_TITLE);
            String content  = json.optString(KEY_CONTENT);
            String extras  = json.optString(KEY_EXTRAS);


            // optString returns an empty string rather than null for missing keys, so none of the
            // logged values is the text null.
            String msgId_v = String.valueOf(msgId);
            String title_v = String.valueOf(title);
            String content_v = String.valueOf(content);
            String extras_v = String.valueOf(extras);
            String which_v = getPushSDKName(which);

          LogUtil.loge(TAG,"---------------------sb:"+sb.append("msgId:" + msgId_v + "\n").append("title:" + title_v + "\n").append("content:" + content_v + "\n").append("extras:" + extras_v + "\n").append("platform:" + which_v));
            // Only extras and title drive navigation; msgId, content and the channel name are used
            // just for the log above.
            handlerActivity(extras, title);
        } catch (JSONException e) {
            // A payload that is not a JSON object is only logged, and nothing else happens.
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * Does the routing. extras should be a JSON object string with a type field plus the keys that
     * type needs, such as url, bookId, chapterId or baleId.
     */
    public void handlerActivity(String extras, String title){
        // Home is started first and unconditionally, so it sits beneath whatever target screen
        // follows and stays as the landing screen when no type matches.
        Intent intent  = new Intent(this,HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (StringUtil.strNotNull(extras)) {
            try {
                JSONObject j = new JSONObject(extras);
                String type = JsonUtil.getString(j, "type");
                if (StringUtil.strNotNull(type)) {
                    if ("lotteryPush".equals(type)) {
                        String url = JsonUtil.getString(j, "url");
                        // Without a url, nothing beyond home opens, and this return also skips the
                        // finish() at the end.
                        if (StringUtil.strIsNull(url)) return;
                        if (!url.startsWith("http")) {
                            url = "http://" + url;
                        }
                        Intent intentLottery = new Intent(this, LotteryActivity.class);
                        intentLottery.putExtra("titleName", title);
                        intentLottery.putExtra("loadUrl", url);
                        // CLEAR_TOP reuses an existing instance of the target by clearing the
                        // activities above it in its task; every target below uses the same flag
                        // pair.
                        intentLottery.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentLottery);
                    } else if ("bookPush".equals(type)) {
                        Intent intentBook = new Intent(this, BookDetailActivity.class);
                        intentBook.putExtra("bookId", JsonUtil.getInt(j, "bookId"));
                        intentBook.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentBook);
                    } else if ("readDetail".equals(type)){
                        Intent readDetail = new Intent(this, BookDetailActivity.class);
                        readDetail.putExtra("bookId", JsonUtil.getInt(j, "bookId"));
                        // Opens the same target as bookPush, with an extra readDetailPush flag set
                        // to true.
                        readDetail.putExtra("readDetailPush", true);
                        readDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(readDetail);
                    } else if ("chapterReplyPush".equals(type)) {
                        Intent intentBook = new Intent(this, ChapterReviewActivity.class);
                        intentBook.putExtra("chapterId", JsonUtil.getInt(j, "chapterId"));
                        intentBook.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentBook);
                    } else if ("balePush".equals(type)) {
                        Intent intent1 = new Intent(ThirdPushActivity.this, DiscountActivity.class);
                        intent1.putExtra("baleId", JsonUtil.getInt(j, "baleId"));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } else if ("orderPush".equals(type)) {
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            // startActivities builds a two-step back stack: OrderCheckActivity
                            // opens on top of MoneyActivity, so Back leads to the money screen.
                            Intent[] intents = {
                                    new Intent(ThirdPushActivity.this, MoneyActivity.class),
                                    new Intent(ThirdPushActivity.this, OrderCheckActivity.class)
                            };
                            intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intents[1].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivities(intents);
                        } else {
                            // When the user is logged out, a login prompt is shown and the
                            // application's logout(true) is called instead of opening the order
                            // screens.
                            Toast.makeText(ThirdPushActivity.this, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("dealPush".equals(type)) {
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent[] intents = {
                                    new Intent(ThirdPushActivity.this, MoneyActivity.class),
                                    new Intent(ThirdPushActivity.this, DealCheckActivity.class)
                            };
                            intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intents[1].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivities(intents);
                        } else {
                            Toast.makeText(ThirdPushActivity.this, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("moneyPush".equals(type)) {
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent money = new Intent(ThirdPushActivity.this, MoneyActivity.class);
                            money.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(money);
                        } else {
                            Toast.makeText(ThirdPushActivity.this, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("signPush".equals(type)) {
                        // Sign-in navigation is left to ActivityUtils; a type that matches no
                        // branch opens nothing beyond home.
                        ActivityUtils.goSignIndexActivity((Context) this);
                    }
                }
            } catch (JSONException e) {
                // Bad extras JSON is only printed. The catch sits inside the method, so the
                // finish() below still runs.
                System.out.println("--->jsonyichang=" + e);
            }
        }
        // Finishing keeps this blank screen out of the back stack.
        finish();
    }

    /**
     *根据枚举值来获取第三方的名称
     *
     */
    private String getPushSDKName(Byte pushSDkType) {

        // Codes 1, 2, 3, 4 and 8 have their own names; 0 from a missing rom_type, and any other
        // code, fall to the default jpush.
        String name = "jpush";
        // handleOpenClick always passes a non-null boxed byte, which the switch unboxes.
        switch (pushSDkType) {
            case 1:
                // 小米返回1
                name = "xiaomi";
                break;
            case 2:
                //华为返回2
                name = "huawei";
                break;
            case 3:
                // 魅族返回3
                name = "meizu";
                break;
            case 4:
                // oppo返回4
                name = "oppo";
                break;
            case 8:
                // FCM返回8
                name = "fcm";
                break;
            default:
                // 其他平台走的是jPush的通道
                name = "jpush";
        }
        return name;
    }
}
