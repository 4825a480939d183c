/*
 * Shows the reading history, loaded once from BookHistoryService when the view is built, and lets
 * the user open, delete or clear entries. BookHistoryAdapter keeps the same list object, so edits
 * to historyList here are what the adapter renders. A row tap looks up the saved bookmark and
 * opens ReadActivity at that chapter for books of type BOOK. A swipe delete removes the entry from
 * storage and then from the list. The clean button asks for confirmation, then clears both storage
 * and the list.
 */
package com.solviro.reader.activity.bookhistory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;

import java.util.List;

public class BookHistoryFragment extends BaseNetListFragment implements AdapterView.OnItemClickListener, BookHistoryAdapter.OnDeleteClickListener {

	private ListView historyListView;
	private ViewGroup rootView;
	List<Book> historyList;
	BookHistoryAdapter bookHistoryAdapter;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                                Bundle savedInstanceState) {

		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_book_history,container,false);

		loadViews();
		setLoadingView(rootView);
		setToolBarHeight(rootView.findViewById(R.id.root),rootView.findViewById(R.id.toolbar),getString(R.string.history));

		// The builder is made once per view and kept by the clean button's listener, so each tap
		// shows a new dialog built from the same settings.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		//为AlertDialog设置title
		builder.setTitle(R.string.dialog_title);
		//为AlertDialog设置message
		builder.setMessage("确定清空阅读历史吗？");

		//为AlertDialog设置一个NegativeButton
		builder.setNegativeButton("取消", null);

		/*
		 * 为AlertDialog设置一个PositiveButton
		 * 注意这里使用了DialogInterface.OnClickListener接口
		 * 在onClick方法中要执行的方法
		 */
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				// Storage is cleared first, then the shared list. notifyDataSetChanged makes the
				// ListView redraw and switch to its empty view.
				BookHistoryService.delHistoryAll();
				historyList.clear();
				bookHistoryAdapter.notifyDataSetChanged();
			}
		});

		View imgBtn = rootView.findViewById(R.id.img_clean);
		if(null != imgBtn){
			imgBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.show();
				}
			});
		}

		return rootView;
	}

	@Override public String getRelUrl() {
		return null;
	}

	private void loadViews(){
		//获取历史列表
		historyList = BookHistoryService.listBookHistory();
		//最近历史列表初始化
		historyListView = (ListView) rootView.findViewById(R.id.list_history);
		historyListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		bookHistoryAdapter = new BookHistoryAdapter(getActivity(),historyList);
		bookHistoryAdapter.setOnDeleteClickListener(this);
		View mEmptyView = rootView.findViewById(R.id.empty);
		// ListView shows this view whenever the adapter has no rows, for example after clearing or
		// on first use.
		historyListView.setEmptyView(mEmptyView);
		historyListView.setAdapter(bookHistoryAdapter);
		historyListView.setOnItemClickListener(this);
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = bookHistoryAdapter.getItem(position);
		if (book == null) {
			return;
		}
		Bookmark bookmark = BookmarkService.getBookmark(book.getBookId());

		// Without a bookmark, chapter 0 is passed, so a book that was never bookmarked opens with
		// chapterId 0.
		toRead(book, bookmark != null ? bookmark.getChapterId() : 0);
	}

	private void toRead(Book book, int chapterId) {
		// startActivity and getActivity need the fragment to be attached, so a detached fragment
		// returns here.
		if (!isAdded() || book == null) {
			return;
		}
		int type = book.getBookType();

		EnumBookType bookType = EnumBookType.getEnum(type);

		// Unknown type codes return here, and types other than BOOK fall through the switch
		// without opening anything.
		if (bookType == null) {
			return;
		}

		switch (bookType) {
			case BOOK:
				Intent intent = new Intent(getActivity(), ReadActivity.class);
				intent.putExtra("bookId", book.getBookId());
				intent.putExtra("chapterId", chapterId);
				intent.putExtra("book", book);
				intent.putExtra("bookName", book.getBookName());

				startActivity(intent);
				break;
		}
	}

	@Override public void clickDelete(int bookId, int type) {
		BookHistoryService.delHistory(bookId,type);
		delBook(bookId, type);
	}

	public void delBook(final int bookId, final int type) {
		if (historyList == null) {
			return;
		}

		// A match needs both id and type, and null entries are skipped. Only the first match is
		// removed, and closeItemImmediately resets the swipe state at that index.
		for (int i=0; i<historyList.size(); i++) {
			Book book = historyList.get(i);
			if (book == null) {
				continue;
			}
			if (book.getBookId() == bookId && book.getBookType() == type) {
				historyList.remove(i);
				bookHistoryAdapter.closeItemImmediately(i);
				break;
			}
		}
	}

}
