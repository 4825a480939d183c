/*
 * Shows a sort list fragment under a toolbar search box and keeps the two in step. Each edit of
 * the box, and each press of the keyboard's search key, passes the text to
 * SortListFrame.textChange and shows the clear button only while the text is non-empty. The back
 * key is first offered to the fragment. The fragment is taken from the fragment manager when one
 * is already attached, otherwise it is created and added.
 */
package com.solviro.reader.activity.home.sort;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;
import com.oblaren.reader.R;

public class SortActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener{

	private SortListFrame sortListFrame;
	private EditText searchEdit;
	
	private View toolbar;
	private View backButton;
	private View clearButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);// 开启沉浸式状态栏
		setContentView(R.layout.activity_sort);
		View root = findViewById(R.id.root);
		if(root!= null){
			toolbar = root.findViewById(R.id.toolbar);
			if(toolbar != null){
				setToolBarHeight(root, toolbar);
				backButton = toolbar.findViewById(R.id.back_button);
				searchEdit = (EditText) toolbar.findViewById(R.id.edit_text);
				clearButton = toolbar.findViewById(R.id.button);
			}
		}
		backButton.setOnClickListener(this);
		// Gives the keyboard a search action key, which onEditorAction handles.
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(this);
		clearButton.setOnClickListener(this);
		// Reusing an attached fragment avoids adding a second SortListFrame into the container
		// when the activity is recreated with saved state.
		sortListFrame = (SortListFrame) getSupportFragmentManager().findFragmentById(R.id.sort_frame);
		if (sortListFrame == null) {
			sortListFrame = new SortListFrame();
			getSupportFragmentManager().beginTransaction().add(R.id.sort_frame, sortListFrame).commitAllowingStateLoss();
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_button){
			hideKeybord();
			finish();
		}else if(v.getId() == R.id.button){
			// Emptying the text runs afterTextChanged, which sends an empty string to the fragment
			// and hides the clear button.
			searchEdit.setText("");
		}
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// The text goes to the fragment untrimmed, while onEditorAction trims it: typing " abc "
		// sends " abc ", and pressing search then sends "abc".
		sortListFrame.textChange(s.toString());
		clearButton.setVisibility(StringUtil.strNotNull(s.toString())?View.VISIBLE:View.INVISIBLE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the fragment's onBack returns true, it has used the key and the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && sortListFrame != null && sortListFrame.onBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed; returning false for other actions leaves them to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        	String searchValue = v.getText().toString().trim();//关键字
        	sortListFrame.textChange(searchValue);
        	clearButton.setVisibility(StringUtil.strNotNull(searchValue)?View.VISIBLE:View.INVISIBLE);
        	handled = true;
        }
        return handled;
	}
}
