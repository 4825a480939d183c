// Stand-in for DanmakuFlameMaster (not served): reads AcFun-style barrage JSON, an array of
// {"c": "seconds,color,type,size", "m": "text"}, into scrolling or fixed items.
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class AcFunDanmakuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus result = new Danmakus();
        Object data = mDataSource == null ? null : mDataSource.data();
        if (!(data instanceof JSONArray)) {
            return result;
        }
        DanmakuFactory factory = mContext != null ? mContext.mDanmakuFactory : new DanmakuFactory();
        JSONArray array = (JSONArray) data;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String[] c = item.optString("c").split(",");
            if (c.length < 4) {
                continue;
            }
            try {
                int type = Integer.parseInt(c[2].trim());
                BaseDanmaku danmaku = factory.createDanmaku(type == BaseDanmaku.TYPE_FIX_TOP ? type : BaseDanmaku.TYPE_SCROLL_RL);
                danmaku.setTime((long) (Double.parseDouble(c[0].trim()) * 1000));
                danmaku.textColor = 0xff000000 | Integer.parseInt(c[1].trim());
                danmaku.textShadowColor = (danmaku.textColor & 0xffffff) > 0x808080 ? 0xff000000 : 0xffffffff;
                danmaku.textSize = Float.parseFloat(c[3].trim());
                danmaku.text = item.optString("m");
                result.addItem(danmaku);
            } catch (NumberFormatException e) {
                // a malformed entry is skipped, the others are kept
            }
        }
        return result;
    }
}
