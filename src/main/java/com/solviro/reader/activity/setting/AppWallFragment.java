/*
 * Loads the recommended-app list from the server and shows it as a clickable list, with the same
 * click handling as AppActivity. onCreateView inflates the layout, wires the ListView and adapter,
 * then search() starts a StringSyncThread. The thread's reply reaches handleMessage through the
 * base fragment's handler. handleMessage parses the JSON into AppItems and appends them to
 * AppAdapter, which draws rows with the inflater saved in onCreateView. Clicks on package links
 * confirm and hand off to APKDownloadManager; other links open in WebActivity.
 */
package com.solviro.reader.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.CommonUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWallFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "AppWallFragment";

    /**
     * Request code passed to StringSyncThread along with the shelf URL. handleMessage never checks
     * it, so every message it gets is treated as this reply.
     */
    private final int REQUEST_SEARCH = 1;

    private View rootView;

    private Activity mActivity;

	private ListView appListView;

	private AppAdapter appAdapter;

	private DisplayImageOptions displayImageOptions;


    private StringSyncThread searchSyncThread;

    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used for Toasts and as the adapter context. It is set here, before onCreateView calls
        // setupViews.
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request when the fragment is destroyed; handleMessage separately
        // ignores replies once onDestory is set.
        cancelThread(searchSyncThread);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_wall, null);
        // AppAdapter.getView inflates rows with this inflater, so it must be stored before any row
        // is drawn.
        this.inflater = inflater;
        setupViews();
        setupListeners();
        // search runs last because it toggles the loading view, and its reply fills appAdapter;
        // both are prepared in setupViews.
        search();
        return rootView;
    }

	private void setupViews() {

		// showLoading later toggles the base class's loadingView and skips it when that is null.
		setLoadingView(rootView);

		appListView = (ListView)rootView.findViewById(R.id.appList);

		appListView.setFooterDividersEnabled(true);
		appListView.setBackgroundResource(R.color.white);
		appListView.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_white));
		appListView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.white));

		appAdapter = new AppAdapter(mActivity, R.layout.app_recommend_item);
        appListView.setAdapter(appAdapter);

    }

	private void setupListeners() {
        appListView.setOnItemClickListener(this);
    }

    public void alert(String content) {
        Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
    }

    private String getAppsUrl() {
        // Picks a relative shelf path by Constants.SITE_TYPE. Only HEI_YAN gets its own shelf;
        // RUO_CHU, RUO_XIA and every other type share one. String.format has no arguments here, so
        // it returns the text unchanged.
        if(Constants.SITE_TYPE == EnumSiteType.HEI_YAN){
            return String.format("/ios/shelf/get?shelf=android_app_coper");
        }else if(Constants.SITE_TYPE == EnumSiteType.RUO_CHU){
            return String.format("/ios/shelf/get?shelf=android_app_coper_oblaren");
        }else if(Constants.SITE_TYPE == EnumSiteType.RUO_XIA){
            return String.format("/ios/shelf/get?shelf=android_app_coper_oblaren");
        }else{
            return String.format("/ios/shelf/get?shelf=android_app_coper_oblaren");
        }
    }

    public void search() {
        // With no network, the user gets a toast, the spinner is hidden and no request is sent, so
        // the list stays as it was.
        if (!isNetworkConnected()) {
            Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            showLoading(false);
            return;
        }

        // When CommonUtils.isFastDoubleClick returns true, the call stops here, before the spinner
        // is shown or a thread started.
        if (CommonUtils.isFastDoubleClick()) return;
        showLoading(true);
        searchSyncThread = new StringSyncThread(handler, getAppsUrl(), REQUEST_SEARCH);
        // An empty EnumMethodType array fills the varargs; which request method that means is
        // decided inside StringSyncThread.
        searchSyncThread.execute(new EnumMethodType[0]);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the base class sets onDestory are dropped and return false.
        if (onDestory) return false;
        showLoading(false);

        String data = (String) msg.obj;

        LogUtil.logd("handleMessage", data);

        JSONObject jsonObject = JsonUtil.getJSONObject(data);
        // Only a reply whose "result" is true fills the list; otherwise the spinner is hidden and
        // nothing else changes.
        if (JsonUtil.getBoolean(jsonObject, "result")) {
            JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");

            List<AppItem> appItemList = new ArrayList<AppItem>();
			// Each element supplies name, content, url and imgUrl; content becomes the description
			// and url the click target. For example, a data array of two objects yields two
			// AppItems in the same order.
			for(int i = 0; i < jsonArray.length(); i++){
                JSONObject appJSONObj = JsonUtil.getJSONObject(jsonArray,i);
                LogUtil.logd(TAG, "appJSONObj=" + appJSONObj);
                String appName = JsonUtil.getString(appJSONObj, "name");
				String appDesc = JsonUtil.getString(appJSONObj, "content");
				String appUrl = JsonUtil.getString(appJSONObj, "url");
				String imgUrl = JsonUtil.getString(appJSONObj, "imgUrl");
				appItemList.add(new AppItem(appName, appDesc, imgUrl, appUrl));
			}
            // setData appends to what the adapter already holds, so each successful reply adds
            // rows after any existing ones.
            appAdapter.setData(appItemList);
		}
        return true;
    }

    private void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the adapter's own list, so position matches the rows as drawn.
		final AppItem item = appAdapter.getItem(position);

        if (item == null || item.apk == null) {

        } else {
            // A link containing ".apk" or ".APK" is treated as a direct package; anything else,
            // including ".Apk", opens in WebActivity.
            if (item.apk.contains(".apk") || item.apk.contains(".APK")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On Wi-Fi the download starts at once, and on mobile data a second
                        // confirm appears first. With no connection, OK does nothing.
                        if (ReaderApplication.getInstance().isWifiConnected()) {
                            downloadAPK(item.apk);
                        } else if (ReaderApplication.getInstance()
                                .isMobileConnected()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            downloadAPK(item.apk);
                                        }
                                    });
                            builder.setNegativeButton(R.string.cancel, null);
                            builder.setTitle("温馨提示");
                            builder.setMessage("您正在使用移动网络，确定现在下载吗？");
                            builder.show();
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.setTitle(R.string.dialog_title);
                // Fallback text used in the message when item.name fails StringUtil.strNotNull.
                String appName = "该应用";

                if (item != null) {
                    if (StringUtil.strNotNull(item.name)) {
                        appName = item.name;
                    }
                }

                builder.setMessage("确认下载 \"" + appName + "\" 吗？");
                builder.show();
            } else {
                // Passes the link and a fixed title as the "loadUrl" and "title" extras.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("loadUrl", item.apk);
                intent.putExtra("title", "应用下载");
                startActivity(intent);
            }
        }
	}

    public class AppItem {

        public String img;

        public String name;

        public String desc;

        public String apk;

        AppItem(String name, String desc, String img, String apk) {
			this.name = name;
			this.desc = desc;
			this.img = img;
            this.apk = apk;
        }
    }

    /**
     * BaseAdapter over a private list that starts empty and only grows through setData; the
     * Context argument is not stored.
     */
    public class AppAdapter extends BaseAdapter{

        private List<AppItem> mAppItemList;

        private int res;

		public AppAdapter(Context context, int resource) {
                res = resource;
			mAppItemList = new ArrayList<AppItem>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.logd("adapter","getView.............................");
            ViewCache holder;
            AppItem app = getItem(position);
            View view;
            // New rows get a ViewCache tag holding their three child views; recycled rows reuse
            // that tag, so the lookups happen once per row view.
            if (convertView == null) {
                view = inflater.inflate(res, null);
                holder = new ViewCache();
                holder.pic = (ImageView) view.findViewById(R.id.pic);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.desc = (TextView) view.findViewById(R.id.desc);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewCache) view.getTag();
            }

			holder.name.setText(app.name);

			holder.desc.setText(app.desc);

			// Each bind points holder.pic at this row's icon URL with the shared app display
			// options.
			ImageLoader.getInstance().displayImage(app.img, holder.pic, ImageLoaderOptUtils.getAppOpt());
			
            return view;
        }

		class ViewCache {
			public ImageView pic;
			public TextView name;
			public TextView desc;
		}

        /**
         * The count is the list size, so the ListView shows no rows until the first successful
         * setData.
         */
        @Override
        public int getCount() {
            return mAppItemList.size();
        }

        public void setData(List<AppItem> appItems) {
            mAppItemList.addAll(appItems);
            notifyDataSetChanged();
        }

		@Override
		public long getItemId(int i) {
			// Every row reports id 0; clicks are resolved by position, never by id.
			return 0;
		}

		@Override
        public AppItem getItem(int position) {
            return mAppItemList.get(position);
        }


    }

    /**
     * Saves under the directory from getUserSdCardPath, using the host activity as context for
     * APKDownloadManager.
     */
    final void downloadAPK(String url) {
        String downPath = ReaderApplication.getInstance().getUserSdCardPath();
        APKDownloadManager dlManager = new APKDownloadManager(getActivity(), url, downPath);
        dlManager.download();
    }

}
