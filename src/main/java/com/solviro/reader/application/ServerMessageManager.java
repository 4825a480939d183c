/*
 * Singleton that handles replies from StringSyncThread requests on its Handler and processes
 * server push messages. A successful message reply queues the decoded messages through
 * ServerMsgService; dealMessage then broadcasts each one as "mqtt_notify" and deletes it, looping
 * until the queue is empty. A LOGOUT message starts a /userinfo request, and a false result in
 * that reply logs the user out and broadcasts a shelf reload. The key counter loaded from config
 * advances on each successful fetch and is saved back.
 */
package com.solviro.reader.application;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ServerMsgService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 事件推送管理
 *
 */
public class ServerMessageManager implements Handler.Callback {
	private static final int WHAT_GET_MESSAGE = 1;
	private static final int WHAT_LOGOUT_CHECK = 2;
	private static final String TAG = "ServerMessageManager";
	/**
	 * Handler(this) binds to the looper of the thread that first creates the manager, so replies
	 * are handled on that thread.
	 */
	private Handler handler = new Handler(this);
	private static ServerMessageManager manager;
	private static Context context;
	private StringSyncThread getMessageThread;
	private int errorCount;
	private boolean gettingMsg;
	private boolean dealingMsg;
	private int key;

	/**
	 * The static context is replaced on every call, even when the instance already exists.
	 */
	public static ServerMessageManager getMessageManager(Context context) {
		synchronized (ServerMessageManager.class) {
			ServerMessageManager.context = context;
			if (manager == null) {
				manager = new ServerMessageManager();
			}
			return manager;
		}
	}

	private ServerMessageManager() {
		this.key = ConfigService.getIntValue("config_key_version");
	}

	public synchronized void getMessage() {
		if(gettingMsg)return;
		ReaderApplication.getInstance().isNetworkConnected();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj must be a JSON string; an unparseable reply is consumed and ignored.
		String result = (String) msg.obj;
		LogUtil.logd(TAG, "result=" + result);
		JSONObject obj = JsonUtil.getJSONObject(result);
		if (obj == null) {
			LogUtil.logd(TAG, "error........" + result);
			return true;
		}
		switch (msg.what) {
		case WHAT_GET_MESSAGE:
//				{"result":true,"msg":"","status":false}
			LogUtil.logd(TAG, "get message callback result:"+result);
			if(JsonUtil.getBoolean(obj, "result")){
				// A successful reply resets the failure count.
				errorCount=0;
				boolean status=JsonUtil.getBoolean(obj, "status");
				if(status){
					String data=JsonUtil.getString(obj, "data");
					List<ServerMsg> serverMsgList = getServerMsgList(data);
					if(serverMsgList!=null&&serverMsgList.size()>0){
						ServerMsgService.add(serverMsgList);
					}
					// dealingMsg keeps a reply that arrives mid-drain from starting a second drain
					// loop.
					if(!dealingMsg){
						dealMessage();
					}
				}
				key++;
				// Wraps to 0 once key passes Integer.MAX_VALUE - 1000, so the increment cannot
				// overflow.
				if (key > Integer.MAX_VALUE - 1000)
					key = 0;
				ConfigService.saveValue("config_key_version", key);
			}else{
				errorCount++;
				if(errorCount<4){
					gettingMsg=false;
				}
			}
			// Cleared after every message reply, successful or not, so getMessage can run again.
			gettingMsg=false;
			break;
		case WHAT_LOGOUT_CHECK:
			{
				boolean logined = JsonUtil.getBoolean(obj, "result");
				if (logined) {
					
				}else{
					// A false login result clears the session, warns the user and asks listeners
					// to reload the shelf from the database.
					ReaderApplication.getInstance().logout(true);
					Toast.makeText(context, context.getString(R.string.logout_froce), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent("local_notify");
					intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
					context.sendBroadcast(intent);
				}
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Each array element is decoded by ServerMsg.getServerMsg; missing or empty data gives an
	 * empty list, never null.
	 */
	private List<ServerMsg> getServerMsgList(String data) {
		JSONArray array = JsonUtil.getJSONArray(data);
		List<ServerMsg> list = new ArrayList<ServerMsg>();
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				String string = JsonUtil.getString(array, i);
				ServerMsg msg = ServerMsg.getServerMsg(string);
				list.add(msg);
			}
		}
		return list;
	}

	private synchronized void dealMessage() {
		// Drains by fetching with ServerMsgService.list(5) until it returns nothing, which is the
		// only exit and resets dealingMsg.
		while (true) {
			List<ServerMsg> serverMsgList = ServerMsgService.list(5);
			if (serverMsgList.size() == 0) {
				dealingMsg = false;
				return;
			} else {
				dealingMsg = true;
				for (ServerMsg msg : serverMsgList) {
					if (msg != null) {
						JSONObject serverMsg = JsonUtil.getJSONObject(msg.getContent());
						LogUtil.logd(TAG, "serverMsg=" + serverMsg);
						int bookId = JsonUtil.getInt(serverMsg, "bookId");
						switch (msg.getEnumMQTTType()) {
						case LOGOUT:
							{
								// 查询登录状态，已失效则退出登录
								StringSyncThread thread = new StringSyncThread(handler,"/userinfo",WHAT_LOGOUT_CHECK);
								thread.execute();
							}
							break;
						default:
							break;
						}
						Intent intent = new Intent("mqtt_notify");
						// Every message, whatever its type, is broadcast as its map serialized to
						// JSON.
						intent.putExtra("serverMsg", new JSONObject(msg.getMap()).toString());
						context.sendBroadcast(intent);
						// Deletion after broadcasting removes the message; without it the loop
						// would fetch the same message forever.
						ServerMsgService.del(msg.getId());
					}
				}
				try {
					// Pauses 100 ms between fetches, blocking the calling thread.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
