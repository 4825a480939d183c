/*
 * Receives WeChat payment callbacks by passing each incoming intent to an IWXAPI built with the
 * app id from SiteTypeUtil. For a response of type 5, onResp shows a toast for the known error
 * codes, broadcasts the pay action and closes the activity. onReq ignores requests.
 */
package cn.welsanex.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	private String appId;

	private static final String TAG = "com.solviro.reader.com.oblaren.reader.wxapi.WXPayEntryActivity";
	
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
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String resultStr = "";
		// Responses of any other type are ignored, and the activity stays open.
		if(resp.getType() == 5){
			//支付结果返回

			switch (resp.errCode) {
				case -5:
					resultStr = "暂不不支持该渠道充值";
					break;
				case -4:
					resultStr = "充值被拒绝";
					break;
				case -3:
					resultStr = "充值失败";
					break;
				case -2:
					resultStr = "充值取消";
					break;
				case 0:
					resultStr = "充值成功";
					break;
			}
			
			if (StringUtil.strNotNull(resultStr)) {
				Toast.makeText(this, resultStr, Toast.LENGTH_SHORT).show();
			}

			// The broadcast carries only the action and no extras.
			Intent intent = new Intent();
			intent.setAction(SiteTypeUtil.getWxPayIntentFilterAction());
			sendBroadcast(intent);

			finish();
		}
	}
}
