/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass each incoming intent to an IWXAPI
 * built with the app id from SiteTypeUtil, and that API calls back onReq or onResp. onResp maps
 * the error code to a string resource and, on a successful SendAuth response, broadcasts the auth
 * code inside this package. It then shows a toast and closes the activity.
 */
package cn.welsanex.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {	
	private IWXAPI api;
	private String appId;
	String tag = "cn.welsanex.reader.wxapi.WXEntryActivity";
	protected boolean onDestory;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appId = SiteTypeUtil.getWxAppId();
		api = WXAPIFactory.createWXAPI(this, appId, true);
		api.registerApp(appId);
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent keeps getIntent in step with the intent being handled when an
		// existing instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		LogUtil.logd(tag, "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.logd(tag, "onResp");

		// The 0 is only a starting value, because every switch branch overwrites it with a
		// resource id.
		int result = 0;

		//errCode 0:成功，-2:用户取消
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				
				Intent intent = new Intent();
				intent.setAction(SiteTypeUtil.getWxLoginIntentFilterAction());
				// Setting the package limits the broadcast carrying weixinCode to receivers in
				// this app.
				intent.setPackage(getPackageName());
				intent.putExtra("weixinCode", sendResp.code);
				sendBroadcast(intent);

		
				result = R.string.errcode_auth_success;
			} else {
				result = R.string.errcode_success;
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

		// The activity finishes after every response, whatever its error code.
		finish();
	}
	
}
