/*
 * Keeps a list of up to 18 apps in eighteen preference files, each file acting as one slot that
 * holds the keys PackageName, MainActivity and AppName plus an "add" flag, where 0 marks the slot
 * as occupied and 4 marks it as free. onCreate must run first, since it opens every file that
 * onStart and the helpers later read. Each start intent either appends an app or removes one. An
 * append picks a group of six slots from the counter stored under "countshare". A removal moves
 * the last occupied slot's data into the removed app's slot and then frees that last slot. Either
 * way MainActivity's shared pager adapter is refreshed and the service then stops itself.
 */
package com.welvetia.launcher.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.welvetia.launcher.activity.MainActivity;
import com.welvetia.launcher.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听添加和删除应用
 */
public class AppService extends Service {

    /**
     * Application context, set in onCreate and used only there to open the preference files.
     */
    private Context context; // 上下文

    /**
     * Holds one int under the key "countshare": raised on each add made below 18 and lowered on
     * each removal that finds its app, and read as 0 while the key is absent. onStart uses it to
     * choose the group for the next add.
     */
    private SharedPreferences countSharePrefs; // 存储SharedPreferences中数据个数的参数

    // 存储三组SharePreferences引用的List
    private List<SharedPreferences> prefsSlots;


    // 存储组一1-6个SharedPreferences文件引用
    private SharedPreferences is1Prefs, fragment11Prefs, fragment12Prefs,
            fragment13Prefs, fragment14Prefs, fragment15Prefs, fragment16Prefs;
    // 存储组二7-12个SharedPreferences文件引用
    private SharedPreferences is2Prefs, fragment21Prefs, fragment22Prefs,
            fragment23Prefs, fragment24Prefs, fragment25Prefs, fragment26Prefs;
    // 存储组三13-18个SharedPreferences文件引用
    private SharedPreferences is3Prefs, fragment31Prefs, fragment32Prefs,
            fragment33Prefs, fragment34Prefs, fragment35Prefs, fragment36Prefs;

    // 定位到存储SharePreferences的添加的地方
    private SharedPreferences findLastOccupiedPrefs(){

        // 把所有的SharedPreferences加到list里面
        prefsSlots = new ArrayList<SharedPreferences>();
        // The list is rebuilt on every call in slot order 11-16, 21-26, 31-36, so index 0 is slot
        // 11 and index 17 is slot 36. isStored calls this method only to fill the prefsSlots field
        // before it iterates it.
        prefsSlots.add(fragment11Prefs);
        prefsSlots.add(fragment12Prefs);
        prefsSlots.add(fragment13Prefs);
        prefsSlots.add(fragment14Prefs);
        prefsSlots.add(fragment15Prefs);
        prefsSlots.add(fragment16Prefs);

        // Group two follows at indices 6 to 11.
        prefsSlots.add(fragment21Prefs);
        prefsSlots.add(fragment22Prefs);
        prefsSlots.add(fragment23Prefs);
        prefsSlots.add(fragment24Prefs);
        prefsSlots.add(fragment25Prefs);
        prefsSlots.add(fragment26Prefs);

        // Group three fills indices 12 to 17, so the list always ends with 18 entries.
        prefsSlots.add(fragment31Prefs);
        prefsSlots.add(fragment32Prefs);
        prefsSlots.add(fragment33Prefs);
        prefsSlots.add(fragment34Prefs);
        prefsSlots.add(fragment35Prefs);
        prefsSlots.add(fragment36Prefs);

        // 利用list.get()方法遍历每个SharedPreferences中的参数值
        for (int i = prefsSlots.size() ; i > 0; i--) {
            // i runs from 18 down to 1, so i-1 covers indices 17 down to 0, scanning from slot 36
            // back to slot 11.
            SharedPreferences sharedPreferences = prefsSlots.get(i-1);
            // A file never written has no "add" key and reads as 10, and a freed slot reads 4, so
            // only a slot marked 0 counts as occupied.
            int addState = sharedPreferences.getInt("add", 10);
            // 找到从后往前第一个不为空的slot,把它返回回去
            if (addState == 0) {
                // The first hit from the end is the highest-ordered occupied slot. For example,
                // with slots 11, 12 and 21 occupied it returns slot 21 even though 13 to 16 are
                // free.
                return sharedPreferences;
            }
        }
        // Reached when no file is marked 0. The remove path in onStart gets here only after
        // isStored has found an occupied slot, so there the result is never null.
        return null;
    }

    // Whether an occupied slot ("add" 0) holds the package.
    private boolean isStored(String packageName) {
        // findLastOccupiedPrefs fills prefsSlots
        findLastOccupiedPrefs();
        // Every slot is checked rather than just the one findLastOccupiedPrefs returned, because
        // the app may sit in any slot before it.
        for (SharedPreferences slot : prefsSlots) {
            // The "add" check matters because a freed slot keeps its old strings, so without it a
            // package removed earlier would still match. packageName must be non-null, since
            // equals is called on it.
            if (slot.getInt("add", 10) == 0 && packageName.equals(slot.getString("PackageName", null))) {
                // Returns at the first occupied match; copies of the name in later slots are not
                // looked for here.
                return true;
            }
        }
        // Also false when no slot is occupied at all, and onStart then skips the whole removal.
        return false;
    }

    // 把应用保存到第一组SharePrefs中的方法
    private void saveToGroupOne(AppInfo add) {


        // 把数据保存到fragmentone组
        if (fragment11Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第一个文件
            SharedPreferences.Editor editor = fragment11Prefs.edit();
            // Writes into the first slot of group one, slots 11 to 16, whose "add" reads 4. That
            // value covers both a never-written file (through the default 4) and a slot freed by a
            // removal. If all six are occupied, nothing is written and the method returns with the
            // counter from onStart still raised. The strings come from the AppInfo getters
            // getPackageName, getClassName and getTitle.
            editor.putString("PackageName", add.getPackageName());
            editor.putString("MainActivity", add.getClassName());
            editor.putString("AppName", add.getTitle());
            // 0 is the only value that findLastOccupiedPrefs and isStored treat as occupied.
            editor.putInt("add", 0);
            // commit writes synchronously, so the slot is marked before onStart goes on to refresh
            // the pager.
            editor.commit();

        } else if (fragment12Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第二个文件
            SharedPreferences.Editor editor2 = fragment12Prefs.edit();
            editor2.putString("PackageName", add.getPackageName());
            editor2.putString("MainActivity", add.getClassName());
            editor2.putString("AppName", add.getTitle());
            editor2.putInt("add", 0);
            editor2.commit();

        } else if (fragment13Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第三个文件
            SharedPreferences.Editor editor3 = fragment13Prefs.edit();
            editor3.putString("PackageName", add.getPackageName());
            editor3.putString("MainActivity", add.getClassName());
            editor3.putString("AppName", add.getTitle());
            editor3.putInt("add", 0);
            editor3.commit();

        } else if (fragment14Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第四个文件
            SharedPreferences.Editor editor4 = fragment14Prefs.edit();
            editor4.putString("PackageName", add.getPackageName());
            editor4.putString("MainActivity", add.getClassName());
            editor4.putString("AppName", add.getTitle());
            editor4.putInt("add", 0);
            editor4.commit();

        } else if (fragment15Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第五个文件
            SharedPreferences.Editor editor5 = fragment15Prefs.edit();
            editor5.putString("PackageName", add.getPackageName());
            editor5.putString("MainActivity", add.getClassName());
            editor5.putString("AppName", add.getTitle());
            editor5.putInt("add", 0);
            editor5.commit();

        } else if (fragment16Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第六个文件
            SharedPreferences.Editor editor6 = fragment16Prefs.edit();
            editor6.putString("PackageName", add.getPackageName());
            editor6.putString("MainActivity", add.getClassName());
            editor6.putString("AppName", add.getTitle());
            editor6.putInt("add", 0);
            editor6.commit();
        }
    }

    // 把应用保存到第二组SharePrefs中的方法
    private void saveToGroupTwo(AppInfo add) {

        // 把数据保存到fragmentTwo组
        if (fragment21Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第7个文件
            SharedPreferences.Editor editor7 = fragment21Prefs.edit();
            // Same pattern as group one on slots 21 to 26. onStart calls it for counts 6 to 11,
            // and a missing "add" key again reads as free.
            editor7.putString("PackageName", add.getPackageName());
            editor7.putString("MainActivity", add.getClassName());
            editor7.putString("AppName", add.getTitle());
            editor7.putInt("add", 0);
            editor7.commit();

        } else if (fragment22Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第8个文件
            SharedPreferences.Editor editor8 = fragment22Prefs.edit();
            editor8.putString("PackageName", add.getPackageName());
            editor8.putString("MainActivity", add.getClassName());
            editor8.putString("AppName", add.getTitle());
            editor8.putInt("add", 0);
            editor8.commit();

        } else if (fragment23Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第9个文件
            SharedPreferences.Editor editor9 = fragment23Prefs.edit();
            editor9.putString("PackageName", add.getPackageName());
            editor9.putString("MainActivity", add.getClassName());
            editor9.putString("AppName", add.getTitle());
            editor9.putInt("add", 0);
            editor9.commit();

        } else if (fragment24Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第10个文件
            SharedPreferences.Editor editor10 = fragment24Prefs.edit();
            editor10.putString("PackageName", add.getPackageName());
            editor10.putString("MainActivity", add.getClassName());
            editor10.putString("AppName", add.getTitle());
            editor10.putInt("add", 0);
            editor10.commit();

        } else if (fragment25Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第11个文件
            SharedPreferences.Editor editor11 = this.fragment25Prefs.edit();
            editor11.putString("PackageName", add.getPackageName());
            editor11.putString("MainActivity", add.getClassName());
            editor11.putString("AppName", add.getTitle());
            editor11.putInt("add", 0);
            editor11.commit();

        } else if (fragment26Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第12个文件
            SharedPreferences.Editor editor12 = fragment26Prefs.edit();
            editor12.putString("PackageName", add.getPackageName());
            editor12.putString("MainActivity", add.getClassName());
            editor12.putString("AppName", add.getTitle());
            editor12.putInt("add", 0);
            editor12.commit();
        }

    }

    // 把应用保存到第三组SharePrefs中的方法
    private void saveToGroupThree(AppInfo add) {

        // 把数据保存到fragmentthree组
        if (fragment31Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第13个文件
            SharedPreferences.Editor editor13 = fragment31Prefs.edit();
            // Same pattern on slots 31 to 36, used for counts 12 to 17. A full group drops the app
            // without trying another group.
            editor13.putString("PackageName", add.getPackageName());
            editor13.putString("MainActivity", add.getClassName());
            editor13.putString("AppName", add.getTitle());
            editor13.putInt("add", 0);
            editor13.commit();

        } else if (fragment32Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第14个文件
            SharedPreferences.Editor editor14 = fragment32Prefs.edit();
            editor14.putString("PackageName", add.getPackageName());
            editor14.putString("MainActivity", add.getClassName());
            editor14.putString("AppName", add.getTitle());
            editor14.putInt("add", 0);
            editor14.commit();

        } else if (fragment33Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第15个文件
            SharedPreferences.Editor editor15 = fragment33Prefs.edit();
            editor15.putString("PackageName", add.getPackageName());
            editor15.putString("MainActivity", add.getClassName());
            editor15.putString("AppName", add.getTitle());
            editor15.putInt("add", 0);
            editor15.commit();

        } else if (fragment34Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第16个文件
            SharedPreferences.Editor editor16 = fragment34Prefs.edit();
            editor16.putString("PackageName", add.getPackageName());
            editor16.putString("MainActivity", add.getClassName());
            editor16.putString("AppName", add.getTitle());
            editor16.putInt("add", 0);
            editor16.commit();

        } else if (fragment35Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第17个文件
            SharedPreferences.Editor editor17 = fragment35Prefs.edit();
            editor17.putString("PackageName", add.getPackageName());
            editor17.putString("MainActivity", add.getClassName());
            editor17.putString("AppName", add.getTitle());
            editor17.putInt("add", 0);
            editor17.commit();

        } else if (fragment36Prefs.getInt("add", 4) == 4) {

            // 把数据保存到第18个文件
            SharedPreferences.Editor editor18 = fragment36Prefs.edit();
            editor18.putString("PackageName", add.getPackageName());
            editor18.putString("MainActivity", add.getClassName());
            editor18.putString("AppName", add.getTitle());
            editor18.putInt("add", 0);
            editor18.commit();

        }


    }

    /**
     * Returns null, so clients cannot bind; the service is driven only through the start intents
     * handled in onStart.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Opens all 22 preference files once per service instance. The helpers and onStart read the
     * fields set here, and the Service lifecycle runs onCreate before any start request reaches
     * onStart.
     */
    @Override
    public void onCreate() {

        // Every preference file below is opened through the application context.
        context = getApplicationContext();

        // 存储SharePreferences中保存的元素的数量
        countSharePrefs = context.getSharedPreferences(
                "countshare", Context.MODE_PRIVATE);

        // 第一组存储
        is1Prefs = context.getSharedPreferences("is1", Context.MODE_PRIVATE);

        // 第二组存储
        is2Prefs = context.getSharedPreferences("is2", Context.MODE_PRIVATE);

        // 第三组存储
        is3Prefs = context.getSharedPreferences("is3", Context.MODE_PRIVATE);

        // 组一的各文件存储
        fragment11Prefs = context.getSharedPreferences("fragment11", Context.MODE_PRIVATE);
        // Files are named fragment followed by group and position. For example, fragment23 is the
        // third slot of group two and the ninth of the eighteen overall.
        fragment12Prefs = context.getSharedPreferences("fragment12", Context.MODE_PRIVATE);
        fragment13Prefs = context.getSharedPreferences("fragment13", Context.MODE_PRIVATE);
        fragment14Prefs = context.getSharedPreferences("fragment14", Context.MODE_PRIVATE);
        fragment15Prefs = context.getSharedPreferences("fragment15", Context.MODE_PRIVATE);
        fragment16Prefs = context.getSharedPreferences("fragment16", Context.MODE_PRIVATE);

        // 组二的各文件存储
        fragment21Prefs = context.getSharedPreferences("fragment21", Context.MODE_PRIVATE);
        fragment22Prefs = context.getSharedPreferences("fragment22", Context.MODE_PRIVATE);
        fragment23Prefs = context.getSharedPreferences("fragment23", Context.MODE_PRIVATE);
        fragment24Prefs = context.getSharedPreferences("fragment24", Context.MODE_PRIVATE);
        fragment25Prefs = context.getSharedPreferences("fragment25", Context.MODE_PRIVATE);
        fragment26Prefs = context.getSharedPreferences("fragment26", Context.MODE_PRIVATE);

        // 组三的各文件存储
        fragment31Prefs = context.getSharedPreferences("fragment31", Context.MODE_PRIVATE);
        fragment32Prefs = context.getSharedPreferences("fragment32", Context.MODE_PRIVATE);
        fragment33Prefs = context.getSharedPreferences("fragment33", Context.MODE_PRIVATE);
        fragment34Prefs = context.getSharedPreferences("fragment34", Context.MODE_PRIVATE);
        fragment35Prefs = context.getSharedPreferences("fragment35", Context.MODE_PRIVATE);
        fragment36Prefs = context.getSharedPreferences("fragment36", Context.MODE_PRIVATE);


    }

    /**
     * No cleanup is needed here, because every edit made in onStart is committed before it
     * returns.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Handles one start request and ends with stopSelf. The intent must carry a non-null action,
     * since equals is called on getAction(), and a removeapp intent must carry an AppInfo extra
     * under "remove".
     */
    @Override
    public void onStart(Intent intent, int startId) {

        // Two actions are handled. "addapp" reads the extra "add" and "removeapp" reads the extra
        // "remove". Any other action, or a removal of an app in no occupied slot, skips straight to
        // the pager refresh and stopSelf.
        if (intent.getAction().equals("addapp")){

            // 存储在CountShare中的元素的个数
            int count = countSharePrefs.getInt("countshare", 0);

            // 把存储SharePreferences中数据个数的参数增一
            SharedPreferences.Editor countEditor = countSharePrefs.edit();
            // The increment is committed before the group is chosen, but the choice uses the value
            // read before it. For example, a stored 5 is saved as 6, yet count 5 still sends the
            // app to group one.
            countEditor.putInt("countshare", count + 1);
            countEditor.commit();

            // 获得需要添加的程序对象
            AppInfo add = (AppInfo)intent.getExtras().
                    getSerializable("add");

            // 把对象存储到各组中

            // 第一组存储
            if (count >= 0 && count < 6) {

                // Counts 0 to 5 map to group one. For example, with count 3 and slots 11 to 13
                // occupied, the app goes to slot 14, the first slot in the group whose "add" reads
                // 4.
                saveToGroupOne(add);

            } else if (count >= 6 && count < 12) {

                // 第一组存满后再存储第二组

                saveToGroupTwo(add);

            } else if (count >= 12 && count < 18) {

                // 当前两组都已经存满后，再存储第三组

                // 把数据保存到fragmentthree组
                saveToGroupThree(add);

            } else {

                // At a count of 18 or more no slot is written. The counter is then rewritten as
                // count, replacing the count + 1 stored above, so with count 18 it stays 18.
                SharedPreferences.Editor countRestoreEditor = countSharePrefs.edit();
                countRestoreEditor.putInt("countshare", count);
                countRestoreEditor.commit();

            }

        } else if (intent.getAction().equals("removeapp") && isStored(((AppInfo) intent.getExtras().
                getSerializable("remove")).getPackageName())){


            // 获得需要删除的程序对象
            AppInfo remove = (AppInfo) intent.getExtras().
                    getSerializable("remove");

            // 读取组一各文件中的包名
            String removePackageName11 = fragment11Prefs.getString(
                    "PackageName", null);
            // All eighteen names are read before any slot changes, so the matching below compares
            // against the state at the moment of removal. A freed slot still yields its old name
            // here, because freeing only resets "add".
            String removePackageName12 = fragment12Prefs.getString(
                    "PackageName", null);
            String removePackageName13 = fragment13Prefs.getString(
                    "PackageName", null);
            String removePackageName14 = fragment14Prefs.getString(
                    "PackageName", null);
            String removePackageName15 = fragment15Prefs.getString(
                    "PackageName", null);
            String removePackageName16 = fragment16Prefs.getString(
                    "PackageName", null);

            // 读取组二各文件中的包名
            String removePackageName21 = fragment21Prefs.getString(
                    "PackageName", null);
            String removePackageName22 = fragment22Prefs.getString(
                    "PackageName", null);
            String removePackageName23 = fragment23Prefs.getString(
                    "PackageName", null);
            String removePackageName24 = fragment24Prefs.getString(
                    "PackageName", null);
            String removePackageName25 = fragment25Prefs.getString(
                    "PackageName", null);
            String removePackageName26 = fragment26Prefs.getString(
                    "PackageName", null);

            // 读取组三各文件中的包名
            String removePackageName31 = fragment31Prefs.getString(
                    "PackageName", null);
            String removePackageName32 = fragment32Prefs.getString(
                    "PackageName", null);
            String removePackageName33 = fragment33Prefs.getString(
                    "PackageName", null);
            String removePackageName34 = fragment34Prefs.getString(
                    "PackageName", null);
            String removePackageName35 = fragment35Prefs.getString(
                    "PackageName", null);
            String removePackageName36 = fragment36Prefs.getString(
                    "PackageName", null);

            // 存储在CountShare中的参数值
            int count = countSharePrefs.getInt("countshare", 0);

            // 存储SharePreferences中的数据个数的参数减一
            SharedPreferences.Editor editor = countSharePrefs.edit();
            // The counter drops by one on every removal that reaches here, that is of an app held
            // in an occupied slot (isStored).
            editor.putInt("countshare", count - 1);
            // For example, with 7 apps held the count of 7 becomes 6. The code below frees slot
            // 21, so the next add goes to group two and lands in slot 21 again.
            editor.commit();

            // 拿到最后一个不空的slot
            SharedPreferences lastOccupied = findLastOccupiedPrefs();

            // 得出他的view的内容
            String lastPackageName = lastOccupied.getString("PackageName", null);
            // Copied out before the slot is freed. These strings are what move into the removed
            // app's slot.
            String lastMainActivity = lastOccupied.getString("MainActivity", null);
            String lastAppName = lastOccupied.getString("AppName", null);

            // 然后将找到的最后一个参数（也就是最后添加进去的）设为空
            SharedPreferences.Editor lastOccupiedEditor = lastOccupied.edit();
            // Resetting "add" to 4 frees the last slot for the next add while leaving its strings
            // in place. If the removed app is in that last slot, the matching below copies its
            // strings onto itself and the slot simply stays freed.
            lastOccupiedEditor.putInt("add", 4);
            lastOccupiedEditor.commit();

            // 将他的内容转移到被删除掉的slot中
            if (remove.getPackageName().equals(removePackageName11)) {

                // 更换被删掉程序的视图
                // 把最后一个数据保存到fragmentone组的第一个文件
                SharedPreferences.Editor slotEditor = fragment11Prefs.edit();
                // Only the three strings are written, so the target slot keeps "add" 0. For
                // example, with A, B and C in slots 11, 12 and 13, removing A frees 13 and
                // rewrites 11 as C, leaving C and B in 11 and 12.
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName12)) {

                SharedPreferences.Editor slotEditor = fragment12Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName13)) {

                SharedPreferences.Editor slotEditor = fragment13Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName14)) {

                SharedPreferences.Editor slotEditor = fragment14Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName15)) {

                // lastOccupiedEditor belongs to the last occupied slot, so this repeats the "add" = 4
                // commit made before the matching started.
                lastOccupiedEditor.putInt("add", 4);
                lastOccupiedEditor.commit();
                SharedPreferences.Editor slotEditor = fragment15Prefs.edit();

                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName16)) {

                SharedPreferences.Editor slotEditor = fragment16Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            }

            // Each group has its own if-chain, so all three groups are checked. Within one chain
            // only the first matching slot is rewritten, but a name found in several groups is
            // rewritten once in each.
            if (remove.getPackageName().equals(removePackageName21)) {

                SharedPreferences.Editor slotEditor = fragment21Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName22)) {

                SharedPreferences.Editor slotEditor = fragment22Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName23)) {

                SharedPreferences.Editor slotEditor = fragment23Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName24)) {

                SharedPreferences.Editor slotEditor = fragment24Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName25)) {

                SharedPreferences.Editor slotEditor = fragment25Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName26)) {

                SharedPreferences.Editor slotEditor = fragment26Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            }

            // Group three is matched the same way, using the strings read from the last slot
            // before it was freed.
            if (remove.getPackageName().equals(removePackageName31)) {

                SharedPreferences.Editor slotEditor = fragment31Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName32)) {

                SharedPreferences.Editor slotEditor = fragment32Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName33)) {

                SharedPreferences.Editor slotEditor = fragment33Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName34)) {

                SharedPreferences.Editor slotEditor = fragment34Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName35)) {

                SharedPreferences.Editor slotEditor = fragment35Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            } else if (remove.getPackageName().equals(removePackageName36)) {

                SharedPreferences.Editor slotEditor = fragment36Prefs.edit();
                slotEditor.putString("PackageName", lastPackageName);
                slotEditor.putString("MainActivity", lastMainActivity);
                slotEditor.putString("AppName", lastAppName);
                slotEditor.commit();

            }



        }

        // 刷新fragmentpage
        if (MainActivity.pagerAdapter != null) {
            // pagerAdapter is a static field on MainActivity, and the null check skips the refresh
            // while no adapter is set. The refresh runs after every request, including ones that
            // changed no slot.
            MainActivity.pagerAdapter.notifyDataSetChanged();
        }
        // 结束服务
        stopSelf();


    }

}
