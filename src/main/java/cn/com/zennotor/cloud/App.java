/*
 * Application subclass that keeps a static reference to itself and, only in the main process,
 * registers database tables, restores the stored user, listens for logout, configures
 * AppInitConfigure and seeds the shared RbMap with initialization objects. Other classes, such as
 * FavoriteSetting, reach that map through App.get(), so they depend on onCreate having completed
 * in the main process. The day/night mode is applied on a separate background thread.
 */
package cn.com.zennotor.cloud;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatDelegate;

import cn.com.zennotor.client.core.RbApplication;
import cn.com.zennotor.client.core.config.AppInitConfigure;
import cn.com.zennotor.client.core.config.RbFavoriteSetting;
import cn.com.zennotor.client.core.db.ORMDatabaseHelper;
import cn.com.zennotor.client.core.model.RbMap;
import cn.com.zennotor.client.core.tool.BugHandler;
import cn.com.zennotor.client.core.tool.DeviceUtils;
import cn.com.zennotor.client.core.tool.LogUtils;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.presenter.LoginContact;
import cn.com.zennotor.client.passport.tool.UserHelper;
import cn.com.zennotor.cloud.config.API;
import cn.com.zennotor.cloud.model.AdBean;
import cn.com.zennotor.cloud.model.InitialConfigBean;
import cn.com.zennotor.cloud.model.InitializationBean;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class App extends RbApplication {

    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup step so that get() already returns this instance during
        // initialization; before onCreate it returns null.
        app = this;
        String packName = app.getPackageName();
        // A null result, which occurs when the process list is unavailable or lacks this pid,
        // never equals packName, so all setup below is skipped.
        String processName = getProcessName(app, android.os.Process.myPid());

        // 只在主进程中初始化
        if (packName.equals(processName)) {
            packSetting();
            initApplication();
        }
    }

    private void packSetting() {
        initDatabase();
    }

    private void initDatabase() {
        ORMDatabaseHelper helper = ORMDatabaseHelper.getHelper(this);
        helper.addTable(AdBean.class, false);
        helper.addTable(UserBean.class, false);
    }

    public static App get() {
        return app;
    }

    @Override
    public String getClientFolderName() {
        return "client";
    }

    private void initApplication() {

        initOnThread();
        // The stored user is refreshed with LOGIN_INTO_APP before the logout receiver is
        // registered, so a logout broadcast sent during that refresh would not clear it.
        initUserBean();
        // 用户登出时清空用户缓存信息以及token
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UserHelper.with(context).clearUser();
            }
        }, new IntentFilter(LoginContact.BROADCAST_USER_LOGOUT));
        AppInitConfigure configure = AppInitConfigure.get();
        configure.setImageDefaultRes(R.drawable.news_list_default_icon);//列表图片
        configure.setAppNameRes(R.string.app_name);
        configure.setEncrypted(true);

        InitializationBean initializationBean = new InitializationBean();
        InitialConfigBean initialConfigBean = new InitialConfigBean();

        // Entries are keyed by API constants; the KEY_INITIALIZATION_CONFIG entry must stay an
        // InitialConfigBean because FavoriteSetting.isIgnoreCityChange casts it to that type.
        RbMap map = getMap();
        map.put(API.KEY_INITIALIZATION_BEAN, initializationBean);
        map.put(API.KEY_INITIALIZATION_CONFIG, initialConfigBean);
        map.put(API.KEY_INITIALIZATION_RECEIVE, false);

    }

    /**
     * onCreate does not wait for this thread, so setDefaultNightMode may run after onCreate has
     * returned.
     */
    private void initOnThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //日夜间模式设置
                RbFavoriteSetting setting = RbFavoriteSetting.get(app);
                AppCompatDelegate.setDefaultNightMode(setting.getDayNightMode());


            }
        }).start();
    }

    /**
     * Applies a StrictMode policy to the calling thread that logs disk reads, disk writes and
     * network access, installs BugHandler as the default uncaught-exception handler, then logs
     * every declared field of Build and the IMEI.
     */
    private void workOnDebug() {
        //调试
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        //应用错误处理
        BugHandler bugHandler = new BugHandler(app);
        bugHandler.deleteMoreFiles(30);
        Thread.setDefaultUncaughtExceptionHandler(bugHandler);

        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                // Build's fields are static, so get(null) works without an instance; a null value
                // makes toString throw, which is caught below and ends the loop early.
                String value = field.get(null).toString();
                LogUtils.v(TAG + ".MOBILE.INFO", name + ": " + value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.v(TAG, "imei: " + DeviceUtils.getIMEI());
    }

    private void initUserBean() {
        UserHelper userHelper = UserHelper.with(this);
        UserBean userBean = userHelper.getUserBean();
        // Nothing is refreshed when no user is stored.
        if (userBean != null) {
            userHelper.refreshUserBean(userBean, UserHelper.LOGIN_INTO_APP);
        }
    }

    /**
     * 获取指定pid对应的进程名
     */
    public static String getProcessName(Context context, int pid) {
        // Walks the running processes and returns the name of the first one whose pid matches; it
        // returns null when the list is null or no entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
