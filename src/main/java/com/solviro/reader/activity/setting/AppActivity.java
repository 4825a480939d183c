/*
 * Shows a fixed list of recommended apps and acts on a tapped entry by downloading a package or
 * opening a web page. onCreate fills appItems in code and binds it through AppAdapter. AppAdapter
 * reuses row views with a ViewCache tag and loads each icon with ImageLoader. A click looks up the
 * item by position in that same appItems list. URLs containing ".apk" go through a confirm dialog,
 * plus a second one on mobile data, before downloadAPK hands them to APKDownloadManager; any other
 * URL opens in WebActivity.
 */
package com.solviro.reader.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppActivity extends BaseFragmentActivity {
    public ListView lv;
    private LayoutInflater layoutInflater;

    List<AppItem> appItems = new ArrayList<AppItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStatusBar is called before super.onCreate, the same order AppWallActivity uses.
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar),
                getString(R.string.action_recommend));
        layoutInflater = getLayoutInflater();
        lv = (ListView) findViewById(R.id.list);

        // The constructor order is name, desc, img, apk, so the third string here is the icon URL
        // and the fourth is the click target.
        appItems
                .add(new AppItem(
                        "360手机助手",
                        "数十万款Android软件和游戏供您下载，360安全中心检测全方位安全保障",
                        "http://img.reader.example/_assets/client/apps_360.png",
                        "http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box"
                )
        );

        // The adapter wraps this same appItems list, so the position given to onItemClick indexes
        // both.
        lv.setAdapter(new AppAdapter(this, R.layout.app_recommend_item, appItems));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final AppItem item = appItems.get(position);

                // A null item or null link makes the click do nothing.
                if (item == null || item.apk == null) {

                } else {
                    // Only ".apk" or ".APK" counts as a direct package; a mixed case such as
                    // ".Apk" falls through to the WebActivity branch.
                    if (item.apk.contains(".apk") || item.apk.contains(".APK")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.this);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On Wi-Fi the download starts at once, and on mobile data a
                                // second confirm is shown first. With neither connected, pressing
                                // OK does nothing.
                                if (ReaderApplication.getInstance().isWifiConnected()) {
                                    downloadAPK(item.apk);
                                } else if (ReaderApplication.getInstance()
                                        .isMobileConnected()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.this);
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
                        // Fallback text used in the message when item.name fails
                        // StringUtil.strNotNull.
                        String appName = "该应用";

                        if (item != null) {
                            if (StringUtil.strNotNull(item.name)) {
                                appName = item.name;
                            }
                        }

                        builder.setMessage("确认下载 \"" + appName + "\" 吗？");
                        builder.show();
                    } else {
                        // Links that are not packages open in WebActivity, passed as extras keyed
                        // "loadUrl" and "title".
                        Intent intent = new Intent(AppActivity.this, WebActivity.class);
                        intent.putExtra("loadUrl", item.apk);
                        intent.putExtra("title", "应用下载");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * One list entry, where apk holds the click target URL and img holds the icon URL.
     */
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
     * The adapter keeps the layout id itself because getView inflates rows with the activity's
     * layoutInflater rather than the ArrayAdapter default.
     */
    public class AppAdapter extends ArrayAdapter<AppItem> {
        private int res;

        public AppAdapter(Context context, int resource, List<AppItem> objects) {
            super(context, resource, objects);
            res = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache holder;
            AppItem app = getItem(position);
            View view;
            // A recycled row already carries the ViewCache tag set when it was first inflated, so
            // the findViewById lookups run once per row view.
            if (convertView != null) {
                view = convertView;
                holder = (ViewCache) view.getTag();
            } else {
                // With a null parent, the row root's layout params are not resolved against the
                // ListView.
                view = layoutInflater.inflate(res, null);
                holder = new ViewCache();
                holder.pic = (ImageView) view.findViewById(R.id.pic);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.desc = (TextView) view.findViewById(R.id.desc);
                view.setTag(holder);
            }

            holder.name.setText(app.name);
            holder.desc.setText(app.desc);
            // Each bind points holder.pic at this row's icon URL, using the display options from
            // ImageLoaderOptUtils.getAppOpt.
            ImageLoader.getInstance().displayImage(app.img, holder.pic, ImageLoaderOptUtils.getAppOpt());

            return view;
        }

        class ViewCache {
            public ImageView pic;
            public TextView name;
            public TextView desc;
        }

    }

    /**
     * The target directory comes from getUserSdCardPath; the transfer itself is left to
     * APKDownloadManager.download.
     */
    final void downloadAPK(String url) {
        String downPath = ReaderApplication.getInstance().getUserSdCardPath();
        APKDownloadManager dlManager = new APKDownloadManager(this, url, downPath);
        dlManager.download();
    }
}
