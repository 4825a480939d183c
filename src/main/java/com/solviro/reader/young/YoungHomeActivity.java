package com.solviro.reader.young;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.widget.SolviRoToast;

/**
 * 未成年人模式的首页：只有精选书城（YoungBookStoreFragment）；
 * 退出要输入绑定的手机号，对上后回到普通首页
 */
public class YoungHomeActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young_home);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "未成年人模式");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.young_home_content, new YoungBookStoreFragment()).commitAllowingStateLoss();
        }
        findViewById(R.id.young_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    private void showExitDialog() {
        final EditDialog dialog = new EditDialog(this);
        dialog.setMessage("请输入绑定的手机号以退出未成年人模式");
        dialog.setHint("手机号");
        dialog.setBtnText("退出");
        dialog.setOnClickListener(new EditDialog.CommitClickListener() {
            @Override
            public void onClick(View commit, String yourInput) {
                if (!yourInput.trim().equals(ConfigService.getStringValue("phone_number"))) {
                    SolviRoToast.showToast("手机号不正确");
                    return;
                }
                dialog.dismiss();
                ConfigService.saveValue("config_young_mode", false);
                Intent intent = new Intent(YoungHomeActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
