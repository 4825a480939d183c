/*
 * Ends the WeChat pay flow for this package. Each incoming intent, whether it started the activity
 * or arrived later through onNewIntent, is given to an IWXAPI built for the site's app id. onResp
 * reacts only to COMMAND_PAY_BY_WX responses: it turns the error code into a Chinese message,
 * shows it as a short toast when one is set, sends the site's pay broadcast whatever the outcome,
 * and finishes.
 */
package com.oblaren.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "com.solviro.reader.com.oblaren.reader.wxapi.WXPayEntryActivity";
	
    private IWXAPI api;
    
	private String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		appId = SiteTypeUtil.getWxAppId();
        
        api = WXAPIFactory.createWXAPI(this, appId);
          
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		
		// Responses of other types fall through with no toast, no broadcast and no finish().
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String errMsg = "";
			
			int result = resp.errCode;
			
			switch (result) {
			case 0:
				errMsg = "充值成功";
				
				break;

			// For -1, and for any code outside the listed cases, errMsg stays empty and no toast
			// is shown.
			case -1:
				
				break;

			case -2:
				errMsg="充值取消";
				
				break;

			case -3:
				errMsg="充值失败";
				
				break;

			case -4:
				errMsg="充值被拒绝";
				
				break;

			case -5:
				errMsg="暂不不支持该渠道充值";
				
				break;

			default:
				break;
			}
			
			if(StringUtil.strNotNull(errMsg)) {
				Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
			}
			
			Intent intent = new Intent();
			intent.setAction(SiteTypeUtil.getWxPayIntentFilterAction());
			sendBroadcast(intent);
			
			finish();
		}
	}
}
