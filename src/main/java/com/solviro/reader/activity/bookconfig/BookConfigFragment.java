/*
 * Runs the per-book settings list: an update-notice switch, an auto-subscribe switch and a footer
 * button that follows or unfollows the book. The book id comes from the host activity's intent,
 * and the locally stored book decides the notice switch and which way the button acts. Requests
 * run on StringSyncThread and post their JSON string back through the handler, where handleMessage
 * routes each reply by its what code. The auto-subscribe state is first loaded through getRelUrl
 * and kept in autoJson, which each later toggle reads.
 */
package com.solviro.reader.activity.bookconfig;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import java.util.Calendar;

import org.json.JSONObject;

public class BookConfigFragment extends BaseNetListFragment implements View.OnClickListener {
	
	/**
	 * what codes for the follow, auto-subscribe and unfollow requests; a reply with any other code
	 * falls to the default branch of handleMessage.
	 */
	private static final int WHAT_BOOK_FOLLOW = 1;
	private static final int WHAT_BOOK_AUTO = 2;
	private static final int WHAT_BOOK_DEL_FOLLOW = 3;
	/**
	 * Adapter positions of the two rows, in the order onCreateView adds them; the footer comes
	 * after both, so a row's click position equals its index.
	 */
	private static final int NOTIFY_INDEX = 0;
	private static final int AUTO_INDEX = 1;
	
	private SampleAdapter adapter;
	private StringSyncThread followSyncThread;
	private StringSyncThread autoSyncThread;
    private Button followBtn;
    private View footerView;
    private ProgressDialog pd;
    /**
     * Latest auto-subscribe reply, from the initial load or a toggle; null until one arrives, and
     * its auto value is what the next toggle inverts.
     */
    private JSONObject autoJson;
    private int bookId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adapter = new SampleAdapter(getActivity());
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        setListViewStyle(STYLE_LIGHT_BROWN);
        
        footerView = inflater.inflate(R.layout.book_config_footer, null);
        followBtn = (Button) footerView.findViewById(R.id.follow_button);
        followBtn.setOnClickListener(this);
        // Passing false for selectable keeps the footer out of onItemClick, so its button is
        // handled through onClick alone.
        listView.addFooterView(footerView, null, false);
        setLoadingView(view);
        
        // The notice switch starts on only for a stored book whose follow status is NORMAL; a
        // missing book or any other status leaves it off, and the button text follows the same
        // flag.
        boolean f = false;
        Book book = BookService.getBook(bookId);
        if(book != null && book.getFollowStatus() == EnumFollowStatus.NORMAL.getValue()) {
        	f = true;
        }
        adapter.add(new SampleAdapter.SampleItem(getString(R.string.book_detail_button_update_notice), f, SampleAdapter.EnumSampleItemType.CHECKED));
        adapter.add(new SampleAdapter.SampleItem(getString(R.string.book_detail_button_auto_subscribe), false, SampleAdapter.EnumSampleItemType.CHECKED));
        listView.setAdapter(adapter);
        
        toggleFollowStatus(f);
        return view;
    }
    
    /**
     * Followed shows 已追 on the disabled colour, otherwise 追书 with the submit selector; only text
     * and background change.
     */
    public void toggleFollowStatus(boolean isFollow) {
    	if(isFollow) {
    		followBtn.setText("已追");
    		followBtn.setBackgroundResource(R.color.login_button_disabled_bg);
    	} else {
    		followBtn.setText("追书");
    		followBtn.setBackgroundResource(R.drawable.selector_submit_btn);
    	}
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        // Either thread field is still null if that request was never made.
        cancelThread(followSyncThread);
        cancelThread(autoSyncThread);
    }
    
    @Override
    public String getRelUrl() {
    	// Null once detached, since the activity and its intent are not reachable then.
    	if(isAdded()) {
    	    return "/book/" + getActivity().getIntent().getIntExtra("bookId", 0) + "/autoSubscribe";
    	}
    	return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
    	// The dialog is dismissed before the destroyed check, so it closes even when the reply is
    	// then dropped.
    	if(pd != null) {
    		pd.dismiss();
    	}
    	// onDestory is the base class flag; a reply arriving after destruction is ignored and
    	// reported as unhandled.
    	if(onDestory) {
    		return false;
    	}
    	
    	String result = (String) msg.obj;
    	JSONObject json = JsonUtil.getJSONObject(result);
    	
    	switch(msg.what) {
    	case WHAT_BOOK_FOLLOW:
    		boolean resultf = JsonUtil.getBoolean(json, "result");
    		if(resultf) {
    			// The reply's data object becomes the local Book, stamped with the current time as
    			// its shelf position before it is stored.
    			Book book = BookService.getBook(JsonUtil.getJSONObject(json, "data"));
    			book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
				BookService.addOrUpdateBook(book);
				
				// The local_notify broadcast with RELOAD_SHELF_FROM_DB asks shelf listeners to
				// reload from the database.
				Intent intent = new Intent("local_notify");
                intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                if(isAdded()) {
                	getActivity().sendBroadcast(intent);
                }
                toggleFollowStatus(true);
                setChecked(NOTIFY_INDEX, true);
    		} else {
    			if(!TextUtils.isEmpty(result)) {
    				String message = JsonUtil.getString(json, "message");
        			if(isAdded()) {
        				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        			}
    			}
    		}
    		break;
    	case WHAT_BOOK_AUTO:
    		// Stored whatever the outcome, so after a failed toggle the next tap shows that
    		// reply's message instead of sending another request.
    		autoJson = json;
    		boolean result2 = JsonUtil.getBoolean(json, "result");
    		if(result2) {
    			boolean auto = JsonUtil.getBoolean(json, "auto");
    			((SampleAdapter.SampleItem)adapter.getItem(AUTO_INDEX)).checked = auto;
    			adapter.notifyDataSetChanged();
    		} else {
    			if(isAdded()) {
        			Toast.makeText(getActivity(), this.getString(R.string.autor_setting_error), Toast.LENGTH_SHORT).show();
        		}
    		}
    		break;
    	case WHAT_BOOK_DEL_FOLLOW:
    		boolean resultdel = JsonUtil.getBoolean(json, "result");
    		if(resultdel) {
    			// Removing the local book means the notice row then rejects taps and the button
    			// follows again on its next click.
    			BookService.delBook(bookId);
    			setChecked(NOTIFY_INDEX, false);
    			Intent intent = new Intent("local_notify");
                intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                if(isAdded()) {
                	getActivity().sendBroadcast(intent);
                }
                ConfigService.saveValue("config_sync_tag", true);
                toggleFollowStatus(false);
    		} else {
    			String message = JsonUtil.getString(json, "message");
    			if(isAdded()) {
    	            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    	        }
    		}
    		break;
    	default:
    		// 自动订阅状态的初始加载结果
    		autoJson = json;
    		listView.setVisibility(View.VISIBLE);
    		// The initial reply updates the adapter item, and also the visible switch when row
    		// AUTO_INDEX is currently laid out.
    		View contentView = listView.getChildAt(AUTO_INDEX - listView.getFirstVisiblePosition());
            loadingView.setVisibility(View.INVISIBLE);
    		SwitchButton toggleButton = contentView == null ? null : (SwitchButton) contentView.findViewById(R.id.toggle_button);
    		boolean result3 = JsonUtil.getBoolean(json, "result");
    		if(result3) {
    			boolean auto = JsonUtil.getBoolean(json, "auto");
    			((SampleAdapter.SampleItem)adapter.getItem(AUTO_INDEX)).checked = auto;
    			if(toggleButton != null) {
    				toggleButton.setChecked(auto);
    			}
    			adapter.notifyDataSetChanged();
    		}
    		break;
    	}
    	return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Book book = BookService.getBook(bookId);
    	// Position 0 toggles notices locally with no request: checked maps to NORMAL and unchecked
    	// to READED, matching how onCreateView reads the status.
    	if(position == 0) {
    		if(book == null) {
    			if(isAdded()) {
    				Toast.makeText(getActivity(), getString(R.string.please_follow_book), Toast.LENGTH_SHORT).show();
    			}
    			return;
    		}
    		boolean checked = changeStatus(view, position);
    		EnumFollowStatus status = checked ? EnumFollowStatus.NORMAL : EnumFollowStatus.READED;
    		BookService.updateBookNotify(bookId, status);
    		
    		EnumMQTTType type = checked ? EnumMQTTType.SHELF_YES : EnumMQTTType.SHELF_NO;
    		
    	} else if(position == 1) {
    		// Toggling needs a loaded state; before any reply there is nothing to invert.
    		if(autoJson == null) {
    			if(isAdded()) {
    				Toast.makeText(getActivity(), getString(R.string.load_autosubscribe_fail), Toast.LENGTH_SHORT).show();
    			}
    			return;
    		}
    		boolean result2 = JsonUtil.getBoolean(autoJson, "result");
    		if(result2) {
    			boolean auto = JsonUtil.getBoolean(autoJson, "auto");
    			pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), 
    					getString(R.string.loading), true, true);
    			// Asks for the opposite of the stored state, e.g. bookId 42 with auto false gives
    			// /book/42/autoSubscribe?auto=true; the reply returns as WHAT_BOOK_AUTO.
    			String url = "/book/" + bookId + "/autoSubscribe" + "?auto=" + !auto;
    			autoSyncThread = new StringSyncThread(handler, url, WHAT_BOOK_AUTO);
    			autoSyncThread.execute(EnumMethodType.POST);
    		} else {
    			if(isAdded()) {
    				Toast.makeText(getActivity(), JsonUtil.getString(autoJson, "message"), Toast.LENGTH_SHORT).show();
    			}
    		}
    	}
    }
    
    /**
     * Flips the row's checked flag and the switch inside the clicked view and returns the new
     * value, e.g. a checked row becomes unchecked and false is returned.
     */
    private boolean changeStatus(View item, int pos) {
    	boolean checked = !((SampleAdapter.SampleItem)adapter.getItem(pos)).checked;
    	((SampleAdapter.SampleItem)adapter.getItem(pos)).checked = checked;
    	SwitchButton toggleButton = (SwitchButton) item.findViewById(R.id.toggle_button);
    	toggleButton.setChecked(checked);
    	return checked;
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.follow_button) {
			// The direction rests on whether the book is stored locally, not on the button text: a
			// stored book is unfollowed, otherwise it is followed.
			if(BookService.getBook(bookId) != null) {
				if(isAdded()) {
					pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), 
							getString(R.string.del_follow_waiting), true, true);
				}
				followSyncThread = new StringSyncThread(handler, NetUtil.getBookUnFollowRelUrl(bookId, this.getClass().getSimpleName()), WHAT_BOOK_DEL_FOLLOW);
				followSyncThread.execute();
			} else {
				if(isAdded()) {
					pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), 
							getString(R.string.follow_waiting), true, true);
				}
				followSyncThread = new StringSyncThread(handler, NetUtil.getBookFollowRelUrl(bookId, this.getClass().getSimpleName()), WHAT_BOOK_FOLLOW);
				followSyncThread.execute();
			}
		}
	}
	
	private void setChecked(int index, boolean checked) {
		if(adapter.getItem(index) != null) {
			((SampleAdapter.SampleItem)adapter.getItem(index)).checked = checked;
			// The adapter index is used directly as the child index, unlike the default branch of
			// handleMessage, which subtracts the first visible position.
			View contentView = listView.getChildAt(index);
			SwitchButton toggleButton = (SwitchButton) contentView.findViewById(R.id.toggle_button);
			toggleButton.setChecked(checked);
		}
	}
}
