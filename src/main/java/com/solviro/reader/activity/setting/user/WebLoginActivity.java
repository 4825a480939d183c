/*
 * Shows a web login page inside the shared web screen and hands the verification address back to
 * the calling screen instead of loading it.
 */
package com.solviro.reader.activity.setting.user;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;

public class WebLoginActivity extends WebActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("登录");

    }

    @Override
    public String getLoadUrl() {
        // The login address depends on the build's site type; only RUO_XIA asks for
        // fromAndroid=true, and SN_DREAM also passes state=welsanex.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_XIA) {
            return "https://apk1." + Constants.SITE_TYPE.getDesc() + ".com/web2/qq/login?fromAndroid=true";

        } else if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            return "https://apk1." + Constants.SITE_TYPE.getDesc() + ".com/web2/qq/login?fromAndroid=false";

        }else if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            return "https://apk1.reader-site.example/web2/qq/login?fromAndroid=false&state=welsanex";

        } else {
            return "https://apk1.reader-site.example/web2/qq/login?fromAndroid=false";
        }
    }

    @Override
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        // A URL containing /third/part/verfiy is returned under the extra "key" with result code
        // 1000 and the screen closes; returning true skips the base class's handling.
        if (url.contains("/third/part/verfiy")){
            Intent intent = new Intent();
            intent.putExtra("key",url);
            setResult(1000, intent);
            finish();
            return true;
        }else{
            // Any other URL is left to the base class's handling.
            return super.myShouldOverrideUrlLoading(view, url);
        }
    }
}
