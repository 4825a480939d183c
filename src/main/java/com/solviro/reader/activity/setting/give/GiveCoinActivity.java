/*
 * Shows the user's gift-coin screen and lets a logged-in user redeem a typed command for coins.
 * onCreate hosts a GiveCoinFragment for the coin list, links the help icon to a rule web page, and
 * sends the exchange button through a login check before opening the input dialog. The dialog's
 * confirm button passes the typed text to exchangeCommand, which posts it to "/command/exchange".
 * On a success code the fragment is refreshed, the input dialog is closed, and a result dialog
 * appears whose confirm button posts a book-store event and finishes the activity. The input
 * dialog is kept in a field so the network callback can dismiss it.
 */
package com.solviro.reader.activity.setting.give;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.CheckSimulatorUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.SolviRoApi;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GiveCoinActivity extends BaseFragmentActivity implements GiveCoinFragment.OnModelBackListener {
    /**
     * Assigned only when onCreate runs with no saved state, so after the activity is recreated it
     * stays null and exchangeCommand skips the list refresh.
     */
    GiveCoinFragment giveCoinFragment;

    /**
     * Holds the most recently opened input dialog; exchangeCommand's success path dismisses it, so
     * that path expects showInputCommandDialog to have run first.
     */
    AlertDialog inputCommandDialog;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GiveCoinActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_give_coin);
        View viewRoot = findViewById(R.id.root);
        setToolBarHeight(viewRoot, findViewById(R.id.toolbar), "我的赠币");
        // On a fresh start the fragment is added; on recreation the fragment manager restores the
        // earlier one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            giveCoinFragment = new GiveCoinFragment();
            giveCoinFragment.setOnModelBackListener(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_content, giveCoinFragment)
                    .commitAllowingStateLoss();
        }
        View img_help = viewRoot.findViewById(R.id.img_help);
        // The help icon may be absent from the layout, so its listener is only set when the view
        // is found.
        if (img_help != null) {
            img_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.goWebViewActivity(GiveCoinActivity.this, SolviRoApi.ANDROID_URL_GIVE_COIN_RULE);
                }
            });
        }
        viewRoot.findViewById(R.id.tv_zengbi_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in gets a toast and a logout(true) call instead of the
                // dialog.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    showInputCommandDialog();
                } else {
                    SolviRoToast.showToast(R.string.login_before_to_command);
                    ReaderApplication.getInstance().logout(true);
                }
            }
        });
    }

    @Override
    public void showExchange(boolean isShow) {

    }

    final void showInputCommandDialog() {
        View view = View.inflate(this, R.layout.dialog_exchange_command, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        LinearLayout ll_input = view.findViewById(R.id.ll_input);
        final EditText et_input_command = view.findViewById(R.id.et_input_command);
        TextView tv_exchange = view.findViewById(R.id.tv_btn_done);
        TextView tv_exchange_intro = view.findViewById(R.id.tv_exchange_intro);

        // The shared command layout needs the input row and the intro link made visible here.
        ll_input.setVisibility(View.VISIBLE);
        tv_exchange_intro.setVisibility(View.VISIBLE);

        // Not cancelable, so back presses and outside taps do nothing; only the close icon or a
        // successful exchange dismisses it.
        inputCommandDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .show();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        inputCommandDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCommandDialog.dismiss();
            }
        });
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as typed, with no trimming or empty check, and the server
                // response decides the outcome.
                exchangeCommand(et_input_command.getText().toString());
            }
        });
        tv_exchange_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.goCommandRuleActivity(GiveCoinActivity.this);
            }
        });
    }

    final void exchangeCommand(String command) {
        Map<String, String> params = new HashMap<>(16);
        params.put("commandName", command);
        // The same getImei("") value is used both as deviceId and inside the sign string below.
        params.put("deviceId", ReaderApplication.getInstance().getImei(""));
        params.put("version", "duihuankouling");
        // String concatenation sends the emulator check as "true" or "false".
        params.put("isModelDevice", "" + new CheckSimulatorUtils().isEmulator(this));
        // The sign is the MD5 of the user id, an underscore, the device id, and a fixed suffix;
        // the command text itself is not part of it.
        params.put("sign", MD5.MD5(ReaderApplication.getInstance().getMyUserId() + "_" + ReaderApplication.getInstance().getImei("") + "_SIGN_SALT_PLACEHOLDER"));
        new NetModel().doPost("/command/exchange", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only the code "ce-1" takes the success path; any other code shows the server's
                // message and leaves the input dialog open so the user can retry.
                if ("ce-1".equals(JsonUtil.getString(jsonObject, "code"))) {
                    if (giveCoinFragment != null) {
                        giveCoinFragment.onRefresh(null);
                    }
                    // The coin amount from the response is formatted into the success text, e.g.
                    // 50 fills the string resource's placeholder with 50.
                    int coinAmount = JsonUtil.getInt(jsonObject, "coinAmount");
                    inputCommandDialog.dismiss();
                    View success = View.inflate(GiveCoinActivity.this, R.layout.dialog_exchange_command_success, null);
                    ImageView iv_close = success.findViewById(R.id.iv_close);
                    TextView tv_success_tip = success.findViewById(R.id.tv_success_tip);
                    TextView tv_exchange = success.findViewById(R.id.tv_btn_done);
                    tv_success_tip.setText(String.format(getString(R.string.dialog_exchange_command_success_text), coinAmount));
                    final AlertDialog showGivCommandDataild = new AlertDialog.Builder(GiveCoinActivity.this)
                            .setCancelable(false)
                            .setView(success)
                            .show();
                    showGivCommandDataild.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showGivCommandDataild.dismiss();
                        }
                    });
                    tv_exchange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showGivCommandDataild.dismiss();
                            //前往书城
                            EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE, null));
                            GiveCoinActivity.this.finish();
                        }
                    });
                } else {
                    SolviRoToast.showToast(JsonUtil.getString(jsonObject, "message"));
                }
            }

            @Override
            public void onFail(String errMsg) {
                // On a network failure only the error text is shown; the input dialog stays open.
                SolviRoToast.showToast(errMsg);
            }
        });
    }
}
