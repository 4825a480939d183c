/*
 * Hosts the book library list and a right-side drawer of filter radio groups, turning the chosen
 * filters into a query path for BookLibraryFragment. Each check in a group only rewrites one of
 * the string fields below. createUrl joins those fields into the path. The list is reloaded only
 * when a click reaches the default branch of onClick, such as the OK button. The intent extras
 * "free" and "finish" preselect filters in onCreate, and the fragment then gets the resulting path
 * before its first load.
 */
package com.solviro.reader.activity.bookLibrary;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.view.RadioGroup;

public class BookLibraryActivity extends BaseFragmentActivity implements DrawerLayout.DrawerListener,
    View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    private RelativeLayout rightLayout;
    public DrawerLayout drawerLayout;
    private View rootView;
    private View toolBar;
    private BookLibraryFragment bookLibraryFragment;
    private Button okButton;
    private ScrollView scrollView;
    private RadioGroup sortRadioGroup;
    private RadioGroup publishStateRadioGroup;
    private RadioGroup wordsRadioGroup;
    private RadioGroup orderRadioGroup;
    private RadioGroup updateRadioGroup;
    private RadioGroup freeRadioGroup;
    private RadioGroup finishRadioGroup;
    private RadioGroup packetRadioGroup;
    /**
     * Current filter values, each sent as one query parameter by createUrl; an empty string sends
     * the parameter with no value, and "-1" or "0" are what the "all" buttons store.
     */
    String sortType = "0";
    String publishState = "";
    String words = "-1";
    String order = "0";
    String updateDay = "-1";
    String free = "";
    String finish = "";
    String packet = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_library);
        rootView = findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        if (toolBar != null) {
            toolBar.findViewById(R.id.img_filter).setOnClickListener(this);
        }
        setToolBarHeight(rootView, toolBar, "书库");
        // A fragment already restored under its class-name tag is reused rather than adding a
        // second copy; only a newly built one is given a path and added here.
        bookLibraryFragment = (BookLibraryFragment) getSupportFragmentManager().findFragmentByTag(BookLibraryFragment.class.getSimpleName());
        if(bookLibraryFragment == null){
            bookLibraryFragment = new BookLibraryFragment();
            bookLibraryFragment.setUrl(createUrl());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_library, bookLibraryFragment, BookLibraryFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_main);
        // A transparent scrim leaves the list fully visible behind the open drawer.
        drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.transparent));
        //0.1查找到右侧主布局
        rightLayout = (RelativeLayout) findViewById(R.id.right_drawer_layout);

        okButton = (Button) rightLayout.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        //找到右侧布局中的滚动视图和筛选项
        scrollView = (ScrollView) rightLayout.findViewById(R.id.scroll);
        sortRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_sort);
        publishStateRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_publishState);
        wordsRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_words);
        orderRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_order);
        updateRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_update);
        freeRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_free);
        finishRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_finish);
        packetRadioGroup = (RadioGroup) rightLayout.findViewById(R.id.radioGroup_packet);
        sortRadioGroup.setOnCheckedChangeListener(this);
        publishStateRadioGroup.setOnCheckedChangeListener(this);
        wordsRadioGroup.setOnCheckedChangeListener(this);
        orderRadioGroup.setOnCheckedChangeListener(this);
        updateRadioGroup.setOnCheckedChangeListener(this);
        freeRadioGroup.setOnCheckedChangeListener(this);
        finishRadioGroup.setOnCheckedChangeListener(this);
        packetRadioGroup.setOnCheckedChangeListener(this);
        //0.2设置BindListener
        drawerLayout.setDrawerListener(this);
        //按传入的参数预选筛选项
        String isFree = getIntent().getStringExtra("free");
        if("true".equals(isFree)) {
            free = getIntent().getStringExtra("free");
            ((RadioButton)rightLayout.findViewById(R.id.rbtn_free_all)).setChecked(false);
            freeRadioGroup.check(R.id.rbtn_free_1);
        }else if("false".equals(isFree)){
            free = getIntent().getStringExtra("free");
            ((RadioButton)rightLayout.findViewById(R.id.rbtn_free_all)).setChecked(false);
            freeRadioGroup.check(R.id.rbtn_free_2);
        }
        // Any non-null finish extra preselects rbtn_finish_1 and copies the extra into finish.
        if(getIntent().getStringExtra("finish") != null) {
            finish = getIntent().getStringExtra("finish");
            ((RadioButton)rightLayout.findViewById(R.id.rbtn_finish_all)).setChecked(false);
            finishRadioGroup.check(R.id.rbtn_finish_1);
        }
        // 首次加载即按预选的筛选项
        bookLibraryFragment.setUrl(createUrl());
    }

    /**
     * 打开右侧
     */
    public void openRightLayout(){
        // Toggles the drawer: a click while it is open closes it.
        if(drawerLayout.isDrawerOpen(rightLayout)){
            drawerLayout.closeDrawer(rightLayout);
        }else{
            drawerLayout.openDrawer(rightLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_filter:
                openRightLayout();
                System.out.println("点击分类");
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            // Any other view that reports here, such as the OK button, applies the filters: the
            // drawer closes, the path is rebuilt from the current fields and the fragment restarts
            // from page 1 through loadDataFromNet.
            default:
                drawerLayout.closeDrawer(rightLayout);
                bookLibraryFragment.setUrl(createUrl());
                bookLibraryFragment.loadDataFromNet();
                break;
        }
    }

    /**
     * Fields fill the placeholders in order, while group is fixed at 0. With the defaults the
     * result is
     * "/all?sort=0&publication=&words=-1&updateDay=-1&free=&finish=&hasHongBao=&group=0&order=0";
     * checking rbtn_update_2 and rbtn_free_1 changes only updateDay=7 and free=true. The fragment
     * appends the paging parameters.
     */
    private String createUrl(){
        return String.format("/all?sort=%s&publication=%s&words=%s&updateDay=%s&free=%s&finish=%s&hasHongBao=%s&group=0&order=%s",
                sortType, publishState,words, updateDay, free, finish, packet, order);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The sort group is mapped by the checked button's trimmed label through EnumBookSortType,
        // so its buttons need no id cases below, and an unknown label falls back to "0". The early
        // return keeps sort ids out of the switch.
        if(group.getId() == R.id.radioGroup_sort){
            EnumBookSortType type = EnumBookSortType.getEnumByName(((RadioButton)findViewById(checkedId)).getText().toString().trim());
            if (type != null){
                this.sortType = "" + type.getValue();
            }else {
                sortType = "0";
            }
            return;
        }

        // Every other group is told apart by the checked button id alone, since resource ids are
        // unique across groups; an unlisted id leaves all fields unchanged. The stored value does
        // not always follow the button number: rbtn_words_4 stores "5" and rbtn_update_3 stores
        // "15". Nothing reloads here; the choice takes effect on the next OK click.
        switch (checkedId){
            case R.id.rbtn_finish_all: finish = ""; break;
            case R.id.rbtn_finish_1: finish = "true"; break;
            case R.id.rbtn_finish_2: finish = "false"; break;

            case R.id.rbtn_free_all: free = ""; break;
            case R.id.rbtn_free_1: free = "true"; break;
            case R.id.rbtn_free_2: free = "false"; break;

            case R.id.rbtn_order_all: order = "0"; break;
            case R.id.rbtn_order_1: order = "1"; break;
            case R.id.rbtn_order_2: order = "2"; break;
            case R.id.rbtn_order_3: order = "3"; break;
            case R.id.rbtn_order_4: order = "4"; break;
            case R.id.rbtn_order_6: order = "6"; break;

            case R.id.rbtn_packet_all: packet = ""; break;
            case R.id.rbtn_packet_1: packet = "true"; break;
            case R.id.rbtn_packet_2: packet = "false"; break;

            case R.id.rbtn_publish_all: publishState = ""; break;
            case R.id.rbtn_publish_1: publishState = "true"; break;
            case R.id.rbtn_publish_2: publishState = "false"; break;

            case R.id.rbtn_words_all: words = "-1"; break;
            case R.id.rbtn_words_1: words = "1"; break;
            case R.id.rbtn_words_2: words = "2"; break;
            case R.id.rbtn_words_3: words = "3"; break;
            case R.id.rbtn_words_4: words = "5"; break;

            case R.id.rbtn_update_all: updateDay = "-1"; break;
            case R.id.rbtn_update_1: updateDay = "3"; break;
            case R.id.rbtn_update_2: updateDay = "7"; break;
            case R.id.rbtn_update_3: updateDay = "15"; break;
            case R.id.rbtn_update_4: updateDay = "30"; break;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        //重置ScrollView位置
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
