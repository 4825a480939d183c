// Stand-in for DanmakuFlameMaster (not served): gives the loader for a barrage data format; the
// AcFun format is a JSON array.
package master.flame.danmaku.danmaku.loader.android;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {

    public static final String TAG_ACFUN = "acfun";

    public static ILoader create(String tag) {
        if (TAG_ACFUN.equalsIgnoreCase(tag)) {
            return new JsonLoader();
        }
        throw new IllegalArgumentException("unknown danmaku format " + tag);
    }

    private static class JsonLoader implements ILoader, IDataSource<JSONArray> {

        private JSONArray array;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                array = new JSONArray(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalDataException(e);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return this;
        }

        @Override
        public JSONArray data() {
            return array;
        }
    }
}
