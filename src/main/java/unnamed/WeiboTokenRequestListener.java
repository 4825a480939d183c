package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.solviro.reader.application.thirdpart.iml.MyWeiboAuthListener;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

/**
 * Takes the answer to the code-for-token exchange: the token is kept where AccessTokenKeeper
 * clears it on logout.
 */
public class WeiboTokenRequestListener implements RequestListener {
    private final MyWeiboAuthListener authListener;

    public WeiboTokenRequestListener(MyWeiboAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onComplete(String response) {
        Activity activity = MyWeiboAuthListener.getActivity(authListener);
        JSONObject json = JsonUtil.getJSONObject(response);
        String token = JsonUtil.getString(json, "access_token");
        if (StringUtil.strIsNull(token)) {
            Toast.makeText(activity, "微博授权失败", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                .putString("uid", JsonUtil.getString(json, "uid"))
                .putString("access_token", token)
                .putLong("expires_in", System.currentTimeMillis() + JsonUtil.getLong(json, "expires_in") * 1000)
                .apply();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(MyWeiboAuthListener.getActivity(authListener), "微博授权失败", Toast.LENGTH_SHORT).show();
    }
}
