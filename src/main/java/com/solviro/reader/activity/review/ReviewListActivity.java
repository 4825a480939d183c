/*
 * Shows a book's reviews in three swipeable pages, one per ordering in pageTypes, under a header
 * with the cover, name and author from the launching intent. Tabs and pager stay in step through
 * clickItem and onPageSelected. The write-review button shows only on the first page. Tapping it
 * opens the editor when logged in; otherwise it starts login with a request code and opens the
 * editor when login returns. The editor's result is forwarded to the first created page fragment,
 * and setHeadInfo lets callers fill in the comment count and sort label.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.widget.ItemsView;
import com.solviro.reader.widget.TabView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReviewListActivity extends BaseFragmentActivity implements View.OnClickListener,
        ItemsView.IItemsViewListener {
    private View rootView;
    private View toolBar;

    private ImageView ivBookImg;
    private TextView tvBookName;
    private TextView tvAutherName;
    private TextView tvCommentNum;
    private TextView tvSort;
    private int bookId;
    private int authorId;
    private String bookName;
    private Book book;
    /**
     * Filled by the adapter's getItem in the order pages are created, and empty until the pager
     * builds a page.
     */
    private List<ReviewListFragment> list = new ArrayList<>();
    /**
     * Page index i gets showType pageTypes[i], so the adapter's count must not exceed this array's
     * length.
     */
    private String[] pageTypes = {"time", "best", "reply"};
    private final int REQUEST_CODE_LOGIN_ADD_COMMENT = 3021;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        rootView = findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        editReview = findViewById(R.id.img_edit_review);
        editReview.setOnClickListener(this);
        bookId = getIntent().getIntExtra("bookId", 0);
        authorId = getIntent().getIntExtra("authorId", 0);
        bookName = getIntent().getStringExtra("bookName");
        book = (Book) getIntent().getSerializableExtra("book");
        setToolBarHeight(rootView, toolBar);
        setToobatTitle(bookName);
        ivBookImg = (ImageView) findViewById(R.id.book_img);
        tvBookName = (TextView) findViewById(R.id.book_name);
        tvAutherName = (TextView) findViewById(R.id.tv_auther_name);
        tvCommentNum = (TextView) findViewById(R.id.tv_zan_ping_num);
        tvSort = (TextView) findViewById(R.id.sort);
        // book is optional; without it, the header's cover, name and author keep their layout
        // defaults.
        if (book != null) {
            ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), ivBookImg);
            tvBookName.setText(book.getBookName());
            tvAutherName.setText(book.getAuthorName());
        }
        tabLayout = (TabView) findViewById(R.id.tab_layout);
        tabLayout.setListener(this);
        mViewPager = (ViewPager) findViewById(R.id.reviewList);
        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mainAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setTabSelected(position);
                // Only the first page, the time ordering, shows the write-review button.
                if (position == 0) {
                    editReview.setVisibility(View.VISIBLE);
                } else {
                    editReview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        mViewPager.setCurrentItem(0);
    }


    public void setHeadInfo(int commentNum, String sort) {
        tvSort.setText(sort);
        // For example, a count of 25 is shown as "25人评论".
        tvCommentNum.setText(commentNum + "人评论");
    }

    public class MainAdapter extends FragmentPagerAdapter {
        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page receives its ordering, the author id and the book name as arguments;
            // bookId is not passed.
            ReviewListFragment fragment = new ReviewListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("showType", pageTypes[i]);
            bundle.putInt("authorId",authorId);
            bundle.putString("bookName",bookName);
            fragment.setArguments(bundle);
            list.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the number of pageTypes entries.
            return 3;
        }
    }

    TabView tabLayout;
    private ViewPager mViewPager;
    View editReview; // 发表评论的

    @Override
    public void clickItem(int posistion, View view) {
        mViewPager.setCurrentItem(posistion);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 100 belongs to the editor launched by goEditReviewActivity. Its result
            // goes to the first fragment created, if there is one.
            case 100:
                if (list.size() > 0) {
                    list.get(0).onActivityResult(requestCode, resultCode, data);
                }
                break;
            case REQUEST_CODE_LOGIN_ADD_COMMENT:
                // Only result code 1 from the login request opens the editor; any other result
                // does nothing.
                if (resultCode == 1) {
                    goEditReviewActivity();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_edit_review:
                // A logged-out user gets a toast and is sent to login with
                // REQUEST_CODE_LOGIN_ADD_COMMENT, which onActivityResult uses to carry on to the
                // editor.
                if (isLogin()) {
                    goEditReviewActivity();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.login_before_comment, Toast.LENGTH_SHORT).show();
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_ADD_COMMENT);
                }
                break;
        }
    }

    private void goEditReviewActivity() {
        Intent intent = new Intent(ReviewListActivity.this, EditReviewActivity.class);
        intent.putExtra("bookId", bookId);
        // Started for a result with code 100, so onActivityResult can forward the editor's outcome
        // to the review list.
        startActivityForResult(intent, 100);
    }
}
