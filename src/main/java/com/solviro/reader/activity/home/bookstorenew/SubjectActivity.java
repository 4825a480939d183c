/*
 * Hosts the subject screen. It sets the activity layout and places a SubjectFragment into the
 * frameLayout container. The fragment then reads the shelf extras from this activity's intent,
 * loads the list, builds the header and handles adding books to the shelf.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.widget.ErrorView;

public class SubjectActivity extends BaseFragmentActivity {
    private static final int WHAT_GET_SUBJECT_INFO=0x6f;
    private ErrorView errorView;
    private ImageView imgBack;
    private ImageView imgBg;
    private SubjectFragment subjectFragment;
    private View toolBarBg;
    private RecyclerView rc_subject;
    private TextView tv_subject_name;
    private TextView tv_subject_content;
    private TextView tv_subject_history;
    protected boolean onDestory;
    private String shelfId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        // The existing fragment is looked up first because, after recreation, the fragment manager
        // restores the old instance; adding another would put a second fragment into the same
        // container.
        subjectFragment = (SubjectFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (subjectFragment == null) {
            subjectFragment = new SubjectFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, subjectFragment)
                    .commitAllowingStateLoss();
        }


    }
}
