/*
 * Handles WeChat login and other SDK callbacks, using this package's own string resources.
 * onCreate creates an IWXAPI for the app id from SiteTypeUtil, registers it, and passes the
 * launching intent to the SDK, which calls back into this activity. onNewIntent routes later
 * intents the same way. onResp maps the error code to a message, broadcasts the authorization code
 * under the site's login action when a SendAuth response succeeds, then shows a long toast and
 * finishes. onReq only writes a debug log.
 */
package com.oblaren.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.oblaren.reader.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	String logTag = "com.oblaren.reader.wxapi.WXEntryActivity";

	private IWXAPI api;
	
	private String appId;
	
	protected boolean onDestory;


    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        appId = SiteTypeUtil.getWxAppId();
		// The last argument true turns on signature checking when the WeChat API object is
		// created.
		api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
    	api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates the stored intent so that later getIntent() calls return this one rather than
		// the launching intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtil.logd(logTag,"onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.logd(logTag,"onResp");
		
		// Every branch of the switch overwrites this starting value, so the toast always receives
		// a real resource id.
		int result = 0;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(resp instanceof SendAuth.Resp) {
				
				SendAuth.Resp r = (SendAuth.Resp) resp;

				Intent intent = new Intent();
				intent.setAction(SiteTypeUtil.getWxLoginIntentFilterAction());
				// Broadcast receivers must use the key weixinCode to read the code.
				intent.putExtra("weixinCode", r.code);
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
		
		finish();
	}
}
