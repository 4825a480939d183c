/*
 * Handles push broadcasts by their action. A custom message is turned into a local notification
 * whose title may come from JSON extras. A notification the user opened starts HomeActivity and
 * then, by the "type" field of the JSON extras, a lottery page, book detail, chapter reviews, a
 * discount, or order or deal screens stacked on MoneyActivity. Registration,
 * received-notification, rich push and connection actions are only logged. The only state is a
 * notification id counter kept per receiver instance.
 */
package com.solviro.reader.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.oblaren.reader.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {
	
	/**
	 * Starts at 100; showLocalNotification uses the current value as both builder id and
	 * notification id and then adds one, so a new receiver instance starts the sequence again at
	 * 100.
	 */
	private long nextNotificationId = 100;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Logs every extra key and value through bundleToString before dispatching.
		Log.d("JPush", "[MyJPushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle)+",\n 名字的 extras="+bundle.getString(JPushInterface.EXTRA_EXTRA));

		// Actions are compared as strings in turn; only the message-received and
		// notification-opened branches do more than log.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

			// 显示通知
			showLocalNotification(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 接收到推送下来的通知");
			Log.d("JPush", "[MyJPushReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 用户点击打开了通知");

			openNotification(context, bundle);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Reads false when the connection extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyJPushReceiver]" + intent.getAction() + " connected state change to " + connected);

		} else {
			Log.d("JPush", "[MyJPushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	
	/**
	 * Every opened notification first starts HomeActivity with all received extras copied into it,
	 * so the home screen opens even when the extras hold no target; a targeted screen is then
	 * started on top. FLAG_ACTIVITY_NEW_TASK is set on each intent because the context given to a
	 * receiver is not an activity.
	 */
	private void openNotification(Context context, Bundle bundle) {
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		System.out.println("---->打开通知的 message="+msg);
		System.out.println("---->打开通知的 extras="+extra);
		System.out.println("---->打开通知的 title="+title);
		// 打开 程序的HomeActivity  
        Intent openActivity = new Intent(context, HomeActivity.class);
        openActivity.putExtras(bundle);
        openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openActivity);
        
		
        // Without extras, or when they are not valid JSON, only HomeActivity opens; a
        // JSONException is printed and ignored.
        if (StringUtil.strNotNull(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                String type = JsonUtil.getString(jsonObject, "type");
                // An empty type, or one not listed below, starts nothing further.
                if (StringUtil.strNotNull(type)) {
                    if ("lotteryPush".equals(type)) {
                        String url = JsonUtil.getString(jsonObject, "url");
                        if (!StringUtil.strIsNull(url)) {
                            if (!url.startsWith("http")) {
                            	url = "http://" + url;
                            }
                            // 打开抽奖的WebActivity
                            Intent intent = new Intent(context, LotteryActivity.class);
                            intent.putExtra("titleName", title);
                            intent.putExtra("loadUrl", url);
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // instance of the target in the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    } else if ("bookPush".equals(type)) {
                        // 进入书的详情页
                        int bookId = JsonUtil.getInt(jsonObject, "bookId");
                        Intent intent = new Intent(context,BookDetailActivity.class);
                        intent.putExtra("bookId", bookId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if ("chapterReplyPush".equals(type)) {
                        int chapterId = JsonUtil.getInt(jsonObject, "chapterId");
                        // 进入章节评论列表页
                        Intent intent = new Intent(context,ChapterReviewActivity.class);
                        intent.putExtra("chapterId", chapterId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else if("balePush".equals(type)){
                        //捆绑折扣
                        int baleId = JsonUtil.getInt(jsonObject,"baleId");
                        Intent intent = new Intent(context, DiscountActivity.class);
                        intent.putExtra("baleId",baleId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else if("orderPush".equals(type)){
                        //订单通知
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intent0 = new Intent(context,MoneyActivity.class);
                            Intent intent1 = new Intent(context,OrderCheckActivity.class);
                            Intent[] intents = {intent0,intent1};
                            intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivities(intents);
                        } else {
                            Toast.makeText(context,R.string.login_before_to_recharge,Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    }else if("dealPush".equals(type)){
                        //交易通知
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intent0 = new Intent(context,MoneyActivity.class);
                            Intent intent1 = new Intent(context,DealCheckActivity.class);
                            Intent[] intents = {intent0,intent1};
                            intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivities(intents);
                        } else {
                            Toast.makeText(context,R.string.login_before_to_recharge,Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    }
                }
            } catch (JSONException e) {
            	System.out.println("--->jsonyichang="+e);
            }
        }
		
	}
	
	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key adds a line starting with a newline; an empty bundle gives an empty string.
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.get(key));
		}
		return sb.toString();
	}
	
	
	// 消息
	private void showLocalNotification(Context context, Bundle bundle) {
		// Builds a local notification from a custom message: the content is the message text, the
		// extras string is attached unchanged, and the title starts as the message title.
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		System.out.println("---->通知的 message="+message);
		System.out.println("---->通知的 extras="+extra);
		System.out.println("---->通知的 title="+title);
		System.out.println("---->通知的 id="+notifactionId);
        if (StringUtil.strNotNull(extra)) {
            try {
                JSONObject extraObject = new JSONObject(extra);
                // A non-empty JSON object always replaces the title with its "title" field, or
                // with the site name when that field yields no text; "{}" or invalid JSON keeps
                // the message title.
                if (extraObject.length() > 0) {
                    title = JsonUtil.getString(extraObject, "title");
                    if(!StringUtil.strNotNull(title)){
                        title = Constants.SITE_TYPE.getName();//网站名称
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		JPushLocalNotification ln = new JPushLocalNotification();
		// First call: builder id 100 and notification id 100, with the counter then at 101; the
		// next message uses 101 for both.
		ln.setBuilderId(this.nextNotificationId);
		ln.setContent(message);
        ln.setTitle(title);
		ln.setNotificationId(this.nextNotificationId++);
		ln.setExtras(extra);
		JPushInterface.addLocalNotification(context, ln);
	}

}
