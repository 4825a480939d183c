/*
 * Debug screen listing four actions, where the clicked position picks what onItemClick does:
 * toggle logging, share the dated log file, delete the log cache, or open NetTestActivity. The
 * first row's label doubles as the toggle state. onCreate sets it from LogUtil's debug and
 * save-log flags, and each click flips the label, both LogUtil flags and both saved config values
 * together. Log deletion runs on a worker thread and reports back through the activity's handler,
 * which handleMessage answers with a toast.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.cache.LocalLogHelper;
import com.solviro.reader.common.cache.LogFileCache;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

import java.io.File;

public class TestActivity extends BaseFragmentActivity  implements AdapterView.OnItemClickListener{
    private ListView listView;
    private ArrayAdapter adapter;
    private TextView textView;

    private final String TXT_OPEN_LOG = "开启日志";
    private final String TXT_CLOSE_LOG = "关闭日志";
    /**
     * Row order must match the case numbers in onItemClick. Only data[0] changes at runtime, and
     * the adapter shows this array directly, so a label change needs notifyDataSetChanged.
     */
    private String[] data = new String[]{
            TXT_OPEN_LOG,
            "发送日志",
            "清空日志",
            "网络检测"
    };

    /**
     * Message code that handleMessage matches to recognise the result posted by the deletion
     * thread.
     */
    private final int WHAT_DELETE_LOG = 5875454;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        listView = (ListView)findViewById(R.id.listView_test);
        textView = (TextView)findViewById(R.id.tv_version_info);
        // The close label shows only when both flags are on. If just one is on, the open label
        // shows, and clicking it turns both on.
        if(LogUtil.isDebug() && LogUtil.isSaveLog()){
            data[0] = TXT_CLOSE_LOG;
        }else{
            data[0] = TXT_OPEN_LOG;
        }

        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after destruction are dropped, so a deletion that finishes late
        // shows no toast.
        if(onDestory){
            return false;
        }

        if(msg.what==WHAT_DELETE_LOG){
            if(msg.arg1==1){
                Toast.makeText(this, "清理日志文件成功", Toast.LENGTH_SHORT).show();
            }
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:
                // The label, not LogUtil, decides the direction: while TXT_CLOSE_LOG is showing, a
                // click switches both flags off.
                if(TXT_CLOSE_LOG.equals(data[0])){
                    data[0] = TXT_OPEN_LOG;
                    LogUtil.setSaveLog(false);
                    LogUtil.setDebug(false);
                    adapter.notifyDataSetChanged();
                    ConfigService.saveValue("config_debug",false);
                    ConfigService.saveValue("config_save_log", false);
                }else {
                    data[0] = TXT_CLOSE_LOG;
                    LogUtil.setSaveLog(true);
                    LogUtil.setDebug(true);
                    adapter.notifyDataSetChanged();
                    ConfigService.saveValue("config_debug",true);
                    ConfigService.saveValue("config_save_log",true);
                }
                break;
            case 1:
                File file = new File(LogFileCache.getLogFilePathFromDate());
                // If no file exists at that path, a toast is shown and nothing is shared.
                if(!file.exists()){
                    Toast.makeText(this, "当天日志文件不存在，请确认已开启日志功能", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.setType("*/*");
                startActivity(Intent.createChooser(intent, "Share"));
                break;
            case 2: //清理
                // Deletion runs off the UI thread. The result is posted back through handler, with
                // arg1 set to 1, which handleMessage treats as success.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        LocalLogHelper.deleteCache();
                        Message msg = handler.obtainMessage();
                        msg.what = WHAT_DELETE_LOG;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                }.start();
                break;
            case 3: //网络检测
                startActivity(new Intent(TestActivity.this,NetTestActivity.class));
                break;
        }
    }

}
