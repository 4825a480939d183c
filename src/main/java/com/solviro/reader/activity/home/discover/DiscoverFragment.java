package com.solviro.reader.activity.home.discover;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;

/**
 * 发现：签到入口，每次显示时向服务器确认今天是否已签到
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    private static final int WHAT_SIGN_IN_CHECK = 5200;
    private StringSyncThread signInCheckThread;
    private TextView signText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        signText = (TextView) rootView.findViewById(R.id.mine_sign);
        signText.setOnClickListener(this);
        syncSignInInfo();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelThread(signInCheckThread);
    }

    public void syncSignInInfo() {
        if (!isLogin()) {
            return;
        }
        cancelThread(signInCheckThread);
        signInCheckThread = new StringSyncThread(handler, "/apk/user/signed", WHAT_SIGN_IN_CHECK);
        signInCheckThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory || signText == null || msg.what != WHAT_SIGN_IN_CHECK) {
            return false;
        }
        boolean signed = JsonUtil.getBoolean(JsonUtil.getJSONObject((String) msg.obj), "result");
        signText.setText(signed ? "今日已签到" : "签到");
        return true;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.goSignIndexActivity(getActivity());
    }
}
