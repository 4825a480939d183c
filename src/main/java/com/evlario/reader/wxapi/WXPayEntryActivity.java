package com.evlario.reader.wxapi;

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
		
		// A response of any other type skips the broadcast and finish(), so the activity stays
		// open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String errMsg = "";
			
			int result = resp.errCode;
			
			// 可能的错误码：
			// 0 充值成功
			// -2充值取消
			// -3充值失败
			// -4充值被拒绝
			// -5暂不不支持该渠道充值
			
			switch (result) {
			case 0:
				errMsg = "充值成功";
				
				break;

			// Code -1 sets no message, so no toast appears, but the broadcast below is still sent.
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
			
			//发送充值结束的广播
			Intent intent = new Intent();
			// The broadcast carries no extras, so receivers learn only that the pay flow ended,
			// not how it ended.
			intent.setAction(SiteTypeUtil.getWxPayIntentFilterAction());
			sendBroadcast(intent);
			
			finish();
		}
	}
}
