/*
 * Lists installed apps and lets the user put an app's icon on the home screen, take it off, or
 * uninstall it. onClick reads the AppInfo tag of the clicked view, flips that title's boolean in
 * the "isAdd" preferences, broadcasts an "add" or "remove" intent with a copy of the app, and
 * reorders the static installedApps list before refreshing appAdapter. Loading runs on
 * AppLoadThread while progressLayout is visible. Both popups are dismissed after each click and on
 * destroy.
 */
package com.welvetia.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetia.launcher.R;
import com.welvetia.launcher.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends Activity
    implements android.view.View.OnClickListener
{

    public AppManagerActivity()
    {
        pendingCount = 0;
        busy = false;
        handler = new AppLoadHandler(this);
    }

    /**
     * Moves each app whose title is stored as false in addPrefs to the end, keeping relative order
     * in both groups, and returns the same list changed in place. For example [A, B, C] with B
     * false becomes [A, C, B]; titles with no stored value count as true and stay put.
     */
    private List<AppInfo> sortHiddenLast(List<AppInfo> list)
    {
        List<AppInfo> hiddenApps = new ArrayList<AppInfo>();
        for(int i = 0; i < list.size(); i++)
            if(!addPrefs.getBoolean(list.get(i).getTitle(), true))
                hiddenApps.add(list.get(i));

        for(int i = 0; i < hiddenApps.size(); i++)
        {
            list.remove(hiddenApps.get(i));
            list.add(hiddenApps.get(i));
        }

        return list;
    }

    private void loadApps(boolean flag)
    {
        // busy is cleared each time a load starts.
        busy = false;
        // The progress row shows while AppLoadThread runs.
        progressLayout.setVisibility(View.VISIBLE);
        (new AppLoadThread(this)).start();
    }

    private void dismissDialogs()
    {
        if(addPopup != null)
        {
            addPopup.dismiss();
            addPopup = null;
        }
        if(deletePopup != null)
        {
            deletePopup.dismiss();
            deletePopup = null;
        }
    }

    public void initViews()
    {
        listView = (ListView)findViewById(R.id.lv_app_manager);
        progressLayout = (LinearLayout)findViewById(R.id.ll_app_manager_progress);
        progressLayout.setVisibility(View.VISIBLE);
        backButton = (ImageView)findViewById(R.id.bt_allappback);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Views without a tag, such as the back button, give null, and isAdded then keeps its
        // previous value.
        AppInfo data = (AppInfo)view.getTag();
        if(data != null)
            isAdded = removePrefs.getBoolean(data.getTitle(), true);
        // The back button finishes the activity, but execution still falls through to
        // dismissDialogs below.
        int viewId = view.getId();
        if(viewId == R.id.bt_allappback) {
            finish();
        }
        if(viewId == R.id.btn_pick_photo)
        {
            // isAdded is true when the title's stored flag is true or absent; that path marks it
            // false and sends an "add" broadcast.
            if(isAdded)
            {
                // countshare comes from the separate "countshare" file with default 0; at 18 or
                // more the add is refused with a toast and nothing is stored.
                if(countPrefs.getInt("countshare", 0) >= 18)
                {
                    Toast.makeText(this, "\u5C4F\u5E55\u56FE\u6807\u5DF2\u8D85\u4E0A\u9650\uFF0C\u8BF7\u79FB\u9664\u4E00\u4E9B\u56FE\u6807\u518D\u6DFB\u52A0\uFF01\uFF01!", Toast.LENGTH_SHORT).show();
                } else
                {
                    SharedPreferences.Editor editor = removePrefs.edit();
                    editor.putBoolean(data.getTitle(), false);
                    // commit() writes synchronously, so the stored flag is in place before the
                    // broadcast goes out.
                    editor.commit();
                    // The broadcast carries a fresh AppInfo holding only title, package and class
                    // name, serialized under the key that matches the action.
                    AppInfo addApp = new AppInfo();
                    addApp.setTitle(data.getTitle());
                    addApp.setPackageName(data.getPackageName());
                    addApp.setClassName(data.getClassName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("add", addApp);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setAction("add");
                    sendBroadcast(intent);
                    Toast.makeText(this, "\u6DFB\u52A0\u6210\u529F\uFF01", Toast.LENGTH_SHORT).show();
                    // Moving the entry to the end puts it where sortHiddenLast places false
                    // entries.
                    installedApps.remove(data);
                    installedApps.add(data);
                }
            } else
            {
                // Otherwise the flag goes back to true and a matching "remove" broadcast is sent.
                SharedPreferences.Editor editor = removePrefs.edit();
                editor.putBoolean(data.getTitle(), true);
                editor.commit();
                AppInfo removeApp = new AppInfo();
                removeApp.setTitle(data.getTitle());
                removeApp.setPackageName(data.getPackageName());
                removeApp.setClassName(data.getClassName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("remove", removeApp);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setAction("remove");
                sendBroadcast(intent);
                Toast.makeText(this, "\u5220\u9664\u6210\u529F\uFF01", Toast.LENGTH_SHORT).show();
                // Re-sorting moves every entry still false behind this one, which is now true.
                installedApps = sortHiddenLast(installedApps);
            }
            appAdapter.notifyDataSetChanged();
        } else
        if(viewId == R.id.appdelete_yes)
            if(data.isSystemApp())
            {
                Toast.makeText(this, "\u7CFB\u7EDF\u5E94\u7528\u4E0D\u80FD\u5378\u8F7D", Toast.LENGTH_SHORT).show();
            } else
            {
                Uri uri = Uri.parse("package:" + data.getPackageName());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DELETE);
                intent.setData(uri);
                startActivityForResult(intent, 0);
            }
        dismissDialogs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appmanager_layout);
        removeReceiver = new AppRemoveReceiver(this);
        // removePrefs and addPrefs open the same "isAdd" file, so the flags onClick writes are the
        // ones sortHiddenLast reads.
        removePrefs = getSharedPreferences("isAdd", MODE_PRIVATE);
        addPrefs = getSharedPreferences("isAdd", MODE_PRIVATE);
        countPrefs = getSharedPreferences("countshare", MODE_PRIVATE);
        initViews();
        loadApps(false);
        listView.setOnItemClickListener(new AppItemClickListener(this));
        listView.setOnItemLongClickListener(new AppItemLongClickListener(this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(removeReceiver);
        dismissDialogs();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(appAdapter != null)
            appAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so the list outlives this activity instance and is shared by every instance.
     */
    public static List<AppInfo> installedApps;
    ListView listView;
    private ImageView backButton;
    boolean loaded;
    LinearLayout progressLayout;
    TextView emptyText;
    AppAddPopup addPopup;
    AppDeletePopup deletePopup;
    AppListAdapter appAdapter;
    AppListLoader appLoader;
    SharedPreferences removePrefs;
    SharedPreferences addPrefs;
    private SharedPreferences countPrefs;
    private boolean isAdded;
    private AppRemoveReceiver removeReceiver;
    private int pendingCount;
    boolean busy;
    @SuppressLint("HandlerLeak")
    Handler handler;
}
