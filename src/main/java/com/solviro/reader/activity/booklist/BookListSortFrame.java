/*
 * Paged book-list fragment that loads pages of 20 items and appends each later page to the list.
 * The first page comes either from the base class (FROM_OTHER) or from loadData with the stored
 * URL. Later pages start when the user scrolls to the bottom or taps the footer. handleMessage
 * receives every response as a JSON string, updates the footer and the loading and error flags,
 * and appends items for pages after the first. The footer stays visible only while the last page
 * came back full, which is the signal that more pages may exist.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListSortFrame extends BookListFrame implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private static final String ARG_TYPE = "argType";
	private static final String ARG_URL = "argURL";
	public static final int FROM_LIBRARY = 1;
	public static final int FROM_OTHER = 2;
	
	/**
	 * Holds FROM_LIBRARY or FROM_OTHER. Without arguments it stays 0, and loadDataFromNet then
	 * takes the stored-URL path.
	 */
	private int type;
	/**
	 * Set when a next-page request starts and cleared in handleMessage, so scrolling cannot fire a
	 * second request for the same page.
	 */
	private boolean loading;
	/**
	 * Set by a failed response and cleared by the next response. While it is set, scrolling does
	 * not request more pages, but a footer tap still retries.
	 */
	private boolean error;
	/**
	 * One-based page index. onScroll increments it before requesting, and loadData resets it to 1.
	 */
	private int pageNo = 1;
	private static final int PAGE_SIZE = 20;
	
	private View footerView;
	private TextView textView;
	
	/**
	 * Base query for library mode. getRelUrl(String) appends "&pageSize=…", so this URL must
	 * already carry a query string.
	 */
	private String url = "";
	
	private boolean isFromLibrary = false;
	
	/**
	 * The type and URL travel in the arguments bundle, so they survive fragment recreation.
	 */
	public static BookListSortFrame newInstance(int type, String url) {
		BookListSortFrame fragment = new BookListSortFrame();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		args.putString(ARG_URL, url);
		
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new BookListAdapter(getActivity(), R.layout.home_list_book_item, jsonList);
		if (getArguments() != null) {
			type = getArguments().getInt(ARG_TYPE);
			
			// Bundle.getString returns the default when the stored value is null, so
			// newInstance(FROM_OTHER, null) leaves url as "".
			setUrl(getArguments().getString(ARG_URL, url));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		listView.setOnScrollListener(this);
		
		footerView = inflater.inflate(R.layout.book_list_more, null, false);
		footerView.setOnClickListener(this);
		// The footer is added as non-selectable. It starts with the "loading" text and later
		// doubles as the retry control.
		listView.addFooterView(footerView, null, false);
		
		textView = (TextView) footerView.findViewById(R.id.text_view);
		textView.setOnClickListener(this);
		textView.setText(R.string.loading);
		
		return view;
	}
	
	@Override
	public void loadDataFromNet() {
		if (type == FROM_OTHER) {
			super.loadDataFromNet();
		} else {
			loadData(getUrl());
		}
	}
	
	@Override
	public String getRelUrl() {
		// With the extra "x" and pageNo 2, this yields "x?pageSize=20&pageNo=2".
		return getActivity().getIntent().getStringExtra("bookListUrl") + "?pageSize=" + PAGE_SIZE + "&pageNo=" + pageNo;
	}
	
	public String getRelUrl(String tagValue) {
		// With the tag value "u?id=5" and pageNo 3, this yields "u?id=5&pageSize=20&pageNo=3".
		return tagValue + "&pageSize=" + PAGE_SIZE + "&pageNo=" + pageNo;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		error = false;
		
		// Page 1 is handled by the base class. This method only decides here whether the footer
		// should offer more pages.
		if (pageNo == 1) {
			super.handleMessage(msg);
			JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
			
			if (JsonUtil.getBoolean(json, "result")) {
				JSONArray jsonArray = JsonUtil.getJSONArray(
						json, "data");
				// A full page (20 items) means more may follow, so the footer is shown. With 7
				// items the list is complete, and the footer is hidden and removed.
				if (jsonArray.length() == PAGE_SIZE) {
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerView.setVisibility(View.GONE);
					listView.removeFooterView(footerView);
				}
			} else {
				// When the first page fails, the footer stays hidden but keeps its space, and
				// error blocks scroll paging.
				footerView.setVisibility(View.INVISIBLE);
				error = true;
			}
		} else {
			JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
			if (JsonUtil.getBoolean(json, "result")) {
				JSONArray jsonArray = JsonUtil.getJSONArray(
						json, "data");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
					}
				}
				if (jsonArray != null && jsonArray.length() == PAGE_SIZE) {
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerView.setVisibility(View.GONE);
					listView.removeFooterView(footerView);
				}
				listAdapter.notifyDataSetChanged();
			} else {
				// pageNo was already incremented before this request, and a footer tap does not
				// increment it again, so the retry asks for the same page.
				textView.setText(R.string.get_more_when_lose);
				footerView.setVisibility(View.VISIBLE);
				error = true;
			}
		}
		
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		
		// Clearing the flag lets the next scroll to the bottom request another page.
		loading = false;
		
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// This fires when the last list row, including the footer, is on screen and at least one
		// full page is loaded. For example, 15 + 6 == 21, which is 20 books plus the footer. A
		// removed footer was set to GONE first, so the visibility check then stops all further
		// paging.
		if (firstVisibleItem + visibleItemCount == totalItemCount && listAdapter.getCount() >= PAGE_SIZE) {
			if (footerView.getVisibility() == View.VISIBLE) {
				if (loading) {
					return;
				} else if (!error){
					pageNo++;
					loading = true;
					if (type == FROM_LIBRARY) {
						loadDateMore(getUrl());
					} else {
						loadDateMore();
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
	
	private void loadDateMore() {
		// The previous request is cancelled so that only the newest page's response reaches
		// handleMessage.
		cancelThread(syncThread);
		syncThread = new StringSyncThread(handler, getRelUrl());
		syncThread.execute(new EnumMethodType[0]);
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private void loadDateMore(String url) {
		cancelThread(syncThread);
		syncThread = new StringSyncThread(handler, getRelUrl(url));
		syncThread.execute(new EnumMethodType[0]);
	}
	
	/**
	 * Restarts the list from page 1 with a new library URL. It clears the items and refreshes the
	 * adapter before the first request is sent.
	 */
	public void loadData(String url) {
		
		cancelThread(syncThread);
		
		if (loadingView != null && showLoading()) {
			loadingView.setVisibility(View.VISIBLE);
		}
		
		pageNo = 1;
		
		if (jsonList != null && listAdapter != null) {
			jsonList.clear();
			listAdapter.notifyDataSetChanged();
		}
		
		setFromLibrary(true);
		setUrl(url);
		
		syncThread = new StringSyncThread(handler, getRelUrl(url));
		syncThread.execute(new EnumMethodType[0]);
	}

	public void setFromLibrary(boolean isFromLibrary) {
		this.isFromLibrary = isFromLibrary;
	}

	@Override
	public void onClick(View v) {
		// A tap never changes pageNo. It re-requests the current page, which after a failure is
		// the page that failed.
		if (!loading) {
			textView.setText(R.string.loading);
			if (type == FROM_LIBRARY) {
				loadDateMore(getUrl());
			} else {
				loadDateMore();
			}
		} else {
			// isAdded guards getActivity, which may be null once the fragment is detached.
			if (this.isAdded()) {
				Toast.makeText(getActivity(), R.string.loading_wait, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
