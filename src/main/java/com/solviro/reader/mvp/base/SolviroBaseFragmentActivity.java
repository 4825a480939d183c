package com.solviro.reader.mvp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 带标题栏的界面基类：子类给出布局，在 initView、initData 里建界面和取数据。
 * 布局须含标题栏的返回、标题、保存、规则各视图与 root、toolbar。
 */
public abstract class SolviroBaseFragmentActivity extends BaseFragmentActivity {

    @BindView(R.id.img_toolbar_back)
    View ivBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.toolbar)
    View toolBar;
    @BindView(R.id.iv_rule)
    View lemonRule;
    @BindView(R.id.text_toolbar_save)
    TextView tvSave;

    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        setToolBarHeight(root, toolBar);
        // 规则图标与右侧文字默认不显示，子类需要时再打开
        lemonRule.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setToolBarVisible(boolean visible) {
        toolBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToobarTitle(String title) {
        textToolbarTitle.setText(title);
    }

    public void setTitleRightText(String text, View.OnClickListener listener) {
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(text);
        tvSave.setOnClickListener(listener);
    }

    @OnClick(R.id.img_toolbar_back)
    public void onToolBarBackClickListener() {
        finish();
    }

    /**
     * 规则图标只在子类打开它时可见，由子类重写以打开各自的规则页
     */
    @OnClick(R.id.iv_rule)
    public void onRuleClick() {
        lemonRule.setVisibility(View.GONE);
    }
}
