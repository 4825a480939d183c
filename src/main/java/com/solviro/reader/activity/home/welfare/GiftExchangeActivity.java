/*
 * Redeems a gift code typed by a logged-in user. The exchange button checks the input and the
 * login state, then haveAward posts the code with device data and an MD5 sign to the redeem
 * endpoint. On success it opens a dialog whose text and OK action depend on the result's
 * objectType value. For 150, OK may first call bookFollow and then opens the reader; for any other
 * value it posts an EventBus event for the book store page. bookFollow saves the returned book
 * locally and broadcasts a shelf-add notice.
 */
package com.solviro.reader.activity.home.welfare;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.CheckSimulatorUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GiftExchangeActivity extends SolviroBaseFragmentActivity {

    @BindView(R.id.ed_gift_code)
    EditText edGiftCode;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    @Override
    public void initView() {
        setToolBarVisible(true);
        setToobarTitle("礼品兑换");
        // The right-hand title text opens the exchange-rule web page in a WebView activity.
        setTitleRightText("兑换说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goWebViewActivity(GiftExchangeActivity.this,
                        SolviRoApi.ANDROID_URL_GIFT_EXCHANGE_RULE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_exchange;
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_exchange)
    public void onViewClicked() {
        String code = edGiftCode.getText().toString();
        // Empty input only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(code)) {
            SolviRoToast.showToast("请输入兑换码");
        } else {
            if (ReaderApplication.getInstance().userIsLogin()) {
                haveAward(code);
            } else {
                // A user who is not logged in gets logout(true) and then the login screen. The
                // typed code is not submitted after login.
                ReaderApplication.getInstance().logout(true);
                Intent toLogin = new Intent(this, UserLoginActivity.class);
                startActivity(toLogin);
            }
        }
    }

    public void haveAward(String code) {
        ReaderApplication.getInstance().getDeviceInfo();
        Map<String, String> params = new HashMap<>(16);
        params.put("code", code);
        params.put("deviceId", ReaderApplication.getInstance().getImei(""));
        params.put("version", "meizhouzengbi");
        CheckSimulatorUtils checkSimulatorUtils=new CheckSimulatorUtils();
        boolean isModelDevice=checkSimulatorUtils.isEmulator(this);
        // The emulator check result is sent as the string "true" or "false".
        params.put("isModelDevice", ""+isModelDevice);
        // The sign is the MD5 of the user id, an underscore, the same IMEI sent as deviceId, an
        // underscore, and a fixed suffix. For example, user 42 with IMEI abc gives the MD5 of
        // "42_abc_" followed by the suffix.
        params.put("sign", MD5.MD5(ReaderApplication.getInstance().getMyUserId() + "_" + ReaderApplication.getInstance().getImei("") + "_" + "SIGN_SECRET_PLACEHOLDER"));

        new NetModel().doPost("/apk/welfare/redeem/code", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String code = JsonUtil.getString(object, "code");
                String message = JsonUtil.getString(object, "message");
                // Only the response code "eem-3" takes the success path. Any other code shows the
                // server's message in a centred toast.
                if (code.equals("eem-3")) {
                    // 成功
                    JSONObject jsonObject = JsonUtil.getJSONObject(object, "result");
                    String num = JsonUtil.getString(jsonObject, "num");
                    int isFollow = JsonUtil.getInt(jsonObject, "isFollow");
                    String bookName = JsonUtil.getString(jsonObject, "bookName");
                    int bookId = JsonUtil.getInt(jsonObject, "bookId");
                    // The type comes from result.objectType.value and decides the dialog text and
                    // the OK action.
                    int type=JsonUtil.getInt(JsonUtil.getJSONObject(jsonObject,"objectType"),"value");
                    String messageStr = "恭喜您，获得 " + num + " 赠币";
                    // Value 150 replaces the coin message with one that names the book. Value 149
                    // and every other value keep the coin message.
                    switch (type){
                        case 149:
                            messageStr = "恭喜您，获得 " + num + " 赠币";
                            break;
                        case 150:
                            messageStr = "恭喜您，获得 （" + bookName +"） 免费阅读24小时";
                            break;
                    }
                    final AlertDialog dialog = new AlertDialog.Builder(GiftExchangeActivity.this).create();
                    View dialogView = View.inflate(GiftExchangeActivity.this, R.layout.dialog_gift_exchange_success, null);
                    TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                    TextView tvBtnOk = dialogView.findViewById(R.id.tv_btn_ok);
                    tvMessage.setText(messageStr);

                    tvBtnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // type, isFollow, bookId and bookName are onSuccess locals captured by
                            // this listener, so they must stay effectively final.
                            if (type==150) {
                                // When isFollow is -1, the book is added to the shelf first.
                                // bookFollow is asynchronous, so the reader can open before the
                                // shelf update finishes.
                                if (isFollow == -1) {
                                    bookFollow(bookId);
                                }
                                Intent intent = new Intent(GiftExchangeActivity.this, ReadActivity.class);
                                intent.putExtra("bookId", bookId);
                                intent.putExtra("bookName", bookName);
                                startActivity(intent);
                            } else {
                                EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_PAGE, null));
                            }
                            // OK always dismisses the dialog and finishes this activity. The close
                            // button only dismisses, so the user stays on the exchange screen.
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // With a transparent window background, only the inflated layout's own
                    // background shows.
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    dialog.setView(dialogView);
                    dialog.show();

                } else {
                    // 提示错误message
                    SolviRoToast.showToastCenter(message);
                }
            }

            @Override
            public void onFail(String error) {
                SolviRoToast.showToastCenter("请求失败，稍后重试");
            }
        });
    }

    /**
     * 添加书籍到书架
     */
    final void bookFollow(final int bookId) {
        // The add=true parameter goes with the GET to the book's follow path.
        Map<String, String> params = new HashMap<>(16);
        params.put("add", "true");
        new NetModel().doGet("/book/follow/" + bookId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                boolean result = JsonUtil.getBoolean(object, "result");
                // The local shelf changes only when result is true and BookService returns a
                // non-null book.
                if (result) {
                    JSONObject data = JsonUtil.getJSONObject(object, "data");
                    Book book = BookService.getBook(data);
                    if (book != null) {
                        // The current time in milliseconds is stored as the book's shelf position.
                        book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        BookService.addOrUpdateBook(book);
                        // Receivers registered for the "local_notify" action get the book id and
                        // the SHELF_SHOW_ADD type value.
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("bookId", book.getBookId());
                        intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                SolviRoToast.showToast("请求失败，稍后重试");
            }
        });
    }

}
