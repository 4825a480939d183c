/*
 * Shows a book's volumes and chapters in an expandable list and opens the reader at the tapped
 * chapter. When online, onActivityCreated calls clickRefresh. That starts a StringSyncThread for
 * /book/{id}/chapter, and handleMessage reads the reply from msg.obj. handleMessage picks the
 * current chapter, parses the table of contents into chapterProto, passes it to
 * MyExpandableListAdapter through showListView, and saves the raw bytes as a BookContent. When
 * offline, the saved BookContent and the local bookmark are used, or the error view is shown if
 * nothing is stored. isReversed keeps the order the user chose, and a fresh load is reversed to
 * match it.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ErrorView;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ChapterListFragment extends BaseFragment implements View.OnClickListener,ErrorView.IErrorViewListener{

	private static final String TAG = "ChapterListFragment";

	/**
	 * Request code passed to StringSyncThread together with the chapter-list URL.
	 */
	private static final int WHAT_CHAPTER_LIST = 1;


	private ExpandableListView expView;


	/**
	 * Flipped by the reverse button; handleMessage reads it so that freshly loaded data comes out
	 * in the same order.
	 */
	private boolean isReversed = false;
	
	/**
	 * Parsed table of contents, with volumes as groups and chapters as children; null until
	 * offline data or a server reply has been parsed.
	 */
	ChapterProto chapterProto;
	private MyExpandableListAdapter adapter;
	/**
	 * Chapter id to highlight and scroll to; 0 when neither a server position nor a bookmark gives
	 * one.
	 */
	private int currentchapterId;

	Book book;
	int bookId;
	private String bookName;
	
	
	private Button button;
	private ImageView backViewBtn;
	private ImageView refreshBtn;
	private ImageView button_reverse;


	private View chapterListCon;
	
	private ErrorView errorView;
	

	// TITLE_BAR
	private RelativeLayout toolBar;
	private TextView toolbarTitle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// bookId is 0 when the intent has no extra. The book is first looked up by id, and the
		// serialized Book extra is used as a fallback.
		bookId = getActivity().getIntent().getIntExtra("bookId", 0);
		book = BookService.getBook(bookId);

        if(book == null && getActivity() != null) {
            book = (Book)getActivity().getIntent().getSerializableExtra("book");
        }

		// Also used as the toolbar title just below.
		bookName = getActivity().getIntent().getStringExtra("bookName");

		View view = inflater.inflate(R.layout.fragment_chapter_list, container, false);

		// TITLE_BAR
		toolBar = (RelativeLayout) view.findViewById(R.id.top_toolbar);
		setToolBarHeight(view, toolBar, bookName);

		backViewBtn = (ImageView) view.findViewById(R.id.img_toolbar_back);
		backViewBtn.setOnClickListener(this);

		refreshBtn = (ImageView) view.findViewById(R.id.chapterlist_refresh_btn);
		refreshBtn.setOnClickListener(this);
		button_reverse=(ImageView) view.findViewById(R.id.chapterlist_reverse_btn);
		button_reverse.setOnClickListener(this);



		chapterListCon = view.findViewById(R.id.chapter_list_con);
		expView = (ExpandableListView) view.findViewById(R.id.list_view);
		expView.setGroupIndicator(null);
		

		button = (Button) view.findViewById(R.id.button);
		button.setOnClickListener(this);

		errorView = (ErrorView) view.findViewById(R.id.error_view);
		// Kept hidden until a load fails; this fragment is its listener.
		errorView.setVisibility(View.INVISIBLE);
		errorView.setListener(this);
		
		// loading
		setLoadingView(view);

		// Starts with no data, because getGroupCount returns 0 for a null proto; showListView
		// fills it later.
		adapter= new MyExpandableListAdapter(getActivity(), null, 0);
		expView.setAdapter(adapter);
		
		return view;
	}
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Without network, the copy of the table of contents stored by an earlier online load is
        // used; if none was stored, only the error view is shown.
        if(!isNetworkConnected()) {
        	BookContent bookContent = BookContentService.getBookContent(bookId);	
        	if(bookContent != null){
        		//离线从本地数据库拿    		
        		chapterProto = ChapterProto.parseFrom(bookContent.getContent());
        		// Offline, only the local bookmark decides which chapter is highlighted.
        		Bookmark bookmark = BookmarkService.getBookmark(bookId);
        		if(bookmark != null){
        	        currentchapterId= bookmark.getChapterId(); 
        		} else {
        	        currentchapterId = 0; 
        		}
        		// true makes showListView expand and select the current chapter.
        		showListView(true);
        	} else {
        		loadingView.setVisibility(View.INVISIBLE);
        		errorView.setVisibility(View.VISIBLE);   
        	}        			  
        } else {
            LogUtil.logd(TAG, "设备已联网，刷新章节目录");
        	// Online, the list is always fetched again; the reply is handled in handleMessage.
        	clickRefresh(); 		
        }
		
	}
	
	@Override
    public boolean handleMessage(Message msg) {
        // A reply that arrives after destruction is ignored and returns false, so no views are
        // touched.
        if (onDestory) {
            return false;
        }

        loadingView.setVisibility(View.INVISIBLE);			

		// The reply is a JSON string; if the result flag is missing or false, the error view is
		// shown.
		String result = (String) msg.obj;
		JSONObject jsonObject = JsonUtil.getJSONObject(result);
		if(JsonUtil.getBoolean(jsonObject, "result")){	
			// 获取最后一次阅读章节
	        int lastReadPosition= JsonUtil.getInt(jsonObject, "lastReadPosition");				
			// The server's lastReadPosition is used only for a logged-in user and only when it is
			// non-zero. For example, a logged-in user with 57 gets chapter 57 highlighted;
			// otherwise the bookmark's chapter is used, or 0.
			if(ReaderApplication.getInstance().userIsLogin() && lastReadPosition!=0){					
		        currentchapterId= lastReadPosition; 				
			}
			else{
				Bookmark bookmark = BookmarkService.getBookmark(bookId);
				if (bookmark != null) {
			        currentchapterId= bookmark.getChapterId(); 
				} else {
			        currentchapterId = 0; 
				}
			}
			
			// The chapter data is the content string under list; if parseContent returns null, the
			// error view is shown instead.
			String content = JsonUtil.getString(JsonUtil.getJSONObject(jsonObject, "list"), "content");
			ChapterProto proto = BookContentService.parseContent(content);
			if(proto!=null){
				// These bytes are both parsed into chapterProto and stored for offline use below.
				byte[] chapter = proto.toByteArray();
				
				// 解析目录
	    		chapterProto = ChapterProto.parseFrom(chapter);

				// reverseChapterList redraws with false, so a reversed refresh opens at the first
				// group instead of jumping to the current chapter.
				if(isReversed){                                        //如果current是倒序，则新加载的也应该是倒序
					reverseChapterList();
				}
				else{
					showListView(true);
				}

				//保存章节目录
				BookContent bookContent = new BookContent();
				bookContent.setBookId(bookId);
				bookContent.setContent(chapter);	
        		
        		// Stored by bookId, so the offline branch of onActivityCreated can load this copy
        		// later.
        		BookContentService.setBookContentAsync(bookContent);					
				errorView.setVisibility(View.INVISIBLE);   	
			}
			else{
	    		errorView.setVisibility(View.VISIBLE);   
			}
		
		}
		else{
    		errorView.setVisibility(View.VISIBLE);   
		}

		return true;

	}

	/**
	 * 控件的显示隐藏
	 */
	@SuppressWarnings("deprecation")
	private boolean showView(View v) {
		// Makes exactly one of the loading, error and list views visible, chosen by the id of the
		// view passed in; any other id changes nothing. Always returns true.
		int vId = v.getId();
		if (vId == R.id.chapter_list_con) {
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.INVISIBLE);
			chapterListCon.setVisibility(View.VISIBLE);
		} else if (vId == R.id.loading_view) {
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.INVISIBLE);
			chapterListCon.setVisibility(View.INVISIBLE);
		}else if (vId == R.id.error_view) {
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
			chapterListCon.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	/**
	 * Reverses each volume's chapters and then the order of the volumes, before redrawing. For
	 * example, [A: 1, 2][B: 3, 4] becomes [B: 4, 3][A: 2, 1]. Returns early when nothing is loaded
	 * or there are no volumes.
	 */
	private void reverseChapterList(){
		if(chapterProto==null){
			return;
		}
		List<ChapterProto.Volume> volumes = chapterProto.getVolumeList();  //volume列表
		if(volumes==null || volumes.size()==0){
			return;
     	}	
		for(int  i=0 ; i < volumes.size(); i++){
			List<ChapterProto.Chapter> listSrc=volumes.get(i).getChapterList();   //每个volume的chapter列表
			Collections.reverse(listSrc);
		}
		Collections.reverse(volumes);
		showListView(false);

	}
	
	/**
	 * Gives the adapter the current data and chapter id, shows the list and sets the tap handler.
	 * The reverse flag only chooses the scroll target: true searches for the current chapter,
	 * false just opens group 0.
	 */
	private void showListView(boolean reverse) {
		adapter.setChapterProto(chapterProto);	
		adapter.setCurrChapterId(currentchapterId);		
		adapter.notifyDataSetChanged();
		showView(chapterListCon);
		expView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Taps after the fragment is detached are ignored, because getActivity() would
				// then be null.
				if(!isAdded()){
					return true;
				}
				// The chapter is taken from chapterProto by the tapped group and child positions.
				int chapterId = chapterProto.getVolume(groupPosition).getChapter(childPosition).getChapterId();
				Intent intent=new Intent(getActivity(), ReadActivity.class);
				intent.putExtra("bookId", bookId);
				intent.putExtra("chapterId", chapterId);

				// add bookName
				String mBookName = getActivity().getIntent().getStringExtra("bookName");
				intent.putExtra("bookName", mBookName);
				intent.putExtra("book", book);
				intent.putExtra("bookJsonStr", getActivity().getIntent().getStringExtra("bookJsonStr"));


				// CLEAR_TOP closes any activities above an existing ReadActivity in the task; this
				// screen then finishes itself.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				getActivity().finish();

				return true;
			}
		});

		// With no volumes there is no group to expand, so positioning is skipped.
		if(chapterProto==null || chapterProto.getVolumeCount()==0){
            return;
		}

		if (reverse)
		{
			// 定位到当前阅读章节，找不到时定位到第一卷
			boolean found = false;
			// break leaves only the inner loop, and found then stops the outer loop, so the first
			// matching chapter wins.
			for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
				ChapterProto.Volume vl = chapterProto.getVolume(i);
				for(int k = 0; k < vl.getChapterCount(); k++) {
					ChapterProto.Chapter chapter = vl.getChapter(k);
					if (chapter!=null && chapter.getChapterId() == currentchapterId){
						found = true;
						expView.expandGroup(i);
						expView.setSelectedChild(i, k, true);
						break;
					}
				}
				if (found)
					break;
			}

			if (!found) {
				expView.expandGroup(0);
				expView.setSelectedGroup(0);
			}
		}
		else
		{

			expView.expandGroup(0);
			expView.setSelectedGroup(0);
		}




	}
	
	private String getUrl() {
		
		// A relative path, passed to StringSyncThread as the request URL.
		return "/book/" + bookId + "/chapter";
	}

	@Override
	public void clickRefresh() {
		// Online, it shows the loading view and starts a new request. Offline, it only shows a
		// toast, and only while the fragment is attached, because getResources needs an activity.
		if(isNetworkConnected()){
			showView(loadingView);
			syncThread = new StringSyncThread(handler, getUrl(), WHAT_CHAPTER_LIST);
			syncThread.execute(new EnumMethodType[0]);
		}
		else{
			if (isAdded()) {
                Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT);
                toast.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId()==R.id.chapterlist_refresh_btn){
			clickRefresh();				
		}else if(v.getId()==R.id.img_toolbar_back){
			// Cancels any pending request before the activity finishes.
			if (syncThread!= null)
				syncThread.cancel(true);
			getActivity().finish();
		}
		else if(v.getId()==R.id.chapterlist_reverse_btn){
			// The flag flips even when nothing is loaded and reversing does nothing, so a later
			// load gets reversed to match it.
			reverseChapterList();
			isReversed=!isReversed;			
			if(isReversed){	
				button_reverse.setImageResource(R.drawable.chapter_list_desc2);						
			}
			else{
				button_reverse.setImageResource(R.drawable.chapter_list_desc);					
			}
		}
			
	}

}
