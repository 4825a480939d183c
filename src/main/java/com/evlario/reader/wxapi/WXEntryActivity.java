/*
 * Acts as the callback target for WeChat SDK requests and responses. onCreate builds an IWXAPI for
 * the app id chosen by SiteTypeUtil, registers that id, and hands the launching intent to the SDK
 * with this activity as handler. onNewIntent repeats the hand-off for intents that reach an
 * instance that is already running. onReq only logs. onResp turns the error code into a string
 * resource, broadcasts the login code when a SendAuth response succeeds, shows the message as a
 * toast and finishes.
 */
package com.evlario.reader.wxapi;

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
	
	String logTag = "com.oblaren.reader.wxapi.WXEntryActivity";

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	
	private String appId;
	
	protected boolean onDestory;


    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        appId = SiteTypeUtil.getWxAppId();
		// Signature checking is turned on by passing true; the app id comes from the site type.
		api = WXAPIFactory.createWXAPI(this, appId, true);
        // Registration runs once per created instance, before any intent is handed to the SDK.
        api.registerApp(appId);
    	api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent() in step with the intent the SDK is now
		// handling.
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
		
		int result = 0;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(resp instanceof SendAuth.Resp) {
				
				SendAuth.Resp r = (SendAuth.Resp) resp;
				
				Intent intent = new Intent();
				intent.setAction(SiteTypeUtil.getWxLoginIntentFilterAction());
				// Receivers of the site's login action read the authorization code under the key
				// weixinCode.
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
