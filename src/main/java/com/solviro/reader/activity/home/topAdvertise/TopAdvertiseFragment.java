/*
 * Fetches one recommendation shelf, chosen by site type, and builds its page into the fragment's
 * list. The base class loads the relative URL from getRelUrl and delivers the response string in
 * msg.obj to handleMessage. handleMessage parses the string and, when "result" is true, passes the
 * "data" array to BaseGenerateLayout.createPage. Otherwise it shows the error view. The layout
 * helper is replaced on every onResume and is also created lazily in getGenerateLayout.
 */
package com.solviro.reader.activity.home.topAdvertise;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.home.BaseGenerateLayout;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopAdvertiseFragment extends BaseNetListFragment {
    public BaseGenerateLayout gl;

    public TopAdvertiseFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        // A new helper replaces any earlier one each time the fragment resumes.
        gl = new BaseGenerateLayout(this.getActivity().getApplicationContext(), this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_advertise, null);
        this.listView = (ListView) rootView.findViewById(R.id.root);
        this.setLoadingView(rootView);
        this.errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        if (this.errorView != null) {
            this.errorView.setListener(this);
        }

        this.showLoadingWhileLoading = false;
        return rootView;
    }

    public String getRelUrl() {
        String url;
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                url = "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_SOLVIRO";
                break;
            case RUO_CHU:
                url = "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_OBLAREN";
                break;
            case RUO_XIA:
                url = "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_EVLARIO";
                break;
            // An unlisted site type falls back to the same shelf as HEI_YAN.
            default:
                url = "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_SOLVIRO";
        }
        return url;
    }

    public boolean handleMessage(Message msg) {
        // Once the fragment is destroyed, replies are dropped and false is returned, so views are
        // never touched after teardown.
        if (this.onDestory) {
            return false;
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            String json = (String) msg.obj;
            JSONObject rt = JsonUtil.getJSONObject(json);
            LogUtil.logd("recommend", json);
            boolean success = JsonUtil.getBoolean(rt, "result");
            if (success) {
                JSONArray data = JsonUtil.getJSONArray(rt, "data");
                this.getGenerateLayout().createPage(data, this.listView);
                // From here on, success is inverted to mean "show the error view". It ends up true
                // only when the server's result was false or could not be read.
                success = false;
            } else {
                success = true;
            }

            if (this.errorView != null) {
                this.errorView.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
            }
            return true;
        }
    }

    private BaseGenerateLayout getGenerateLayout() {
        if (this.gl == null) {
            this.gl = new BaseGenerateLayout(this.getActivity().getApplicationContext(), this);
        }
        // The default layout id is set on every call, so it also applies to a helper that onResume
        // created.
        gl.setDefaultLayoutId(4);
        return this.gl;
    }
}
