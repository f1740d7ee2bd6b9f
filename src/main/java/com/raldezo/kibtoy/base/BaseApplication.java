/*
 * Process-wide setup and shared state. onCreate publishes the instance, prepares a builder from
 * the version name and whether this is the main process, derives BleConstants.language from the saved
 * language, and restores the user. It then configures the HTTP client with a User-Agent header and
 * a logging interceptor, and initializes BleSender. getInstance serves the published instance to
 * static helpers such as getVersionName, and getUser reloads the user from LocalDataStore whenever
 * the cached field is null (getUserModel: Context has a getUser of its own).
 */
package com.raldezo.kibtoy.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import com.tencent.bugly.crashreport.CrashReport;
import com.lzy.okgo.OkGo;
import com.blankj.utilcode.util.Utils;
import app.ble.BleSender;
import app.data.LocalDataStore;
import app.locale.BleConstants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class BaseApplication extends Application {
    /**
     * Cached user; setUser replaces only this field and writes nothing to LocalDataStore.
     */
    public UserModel user;

    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        if (null == instance) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public static String getVersionName() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getInstance().getPackageManager()
                    .getPackageInfo(getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string rather than null when the package lookup fails.
        return packageInfo != null ? (packageInfo.versionName) : "";
    }

    public UserModel getUserModel() {
        if (user == null) {
            user = LocalDataStore.loadUserModel();
        }
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    @Override
    public void onCreate() {
        // This assignment must come first, because getVersionName on the following lines reaches
        // the package manager through getInstance().
        instance = this;
        Utils.init(this);
        String packName = getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy builder = new CrashReport.UserStrategy(this);
        builder.setAppVersion(getVersionName() + "powerXC");
        // Passes true in the main process, and also when the process name could not be read
        // (null).
        builder.setUploadProcess(processName == null || processName.equals(packName));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_APP_ID", isDebuggable(), builder);
        if (LocalDataStore.getSavedLanguage().contains("zh")) {
            BleConstants.language = 1;
        } else {
            BleConstants.language = 2;
        }
        // This assignment decides the final value: only exactly "zh" gives 1. A saved "zh-Hant",
        // for example, ends as 2 even though the branch above gave 1.
        BleConstants.language = LocalDataStore.getSavedLanguage().equals("zh") ? 1 : 2;
        user = LocalDataStore.loadUserModel();
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", "Kibtoy");
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("kibtoy");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        okHttpBuilder.addInterceptor(loggingInterceptor);
        // A set "kibtoy.api" (http://host:port) sends every request there, path and query kept; the
        // response still names the request the app made.
        String api = System.getProperty("kibtoy.api");
        if (api != null) {
            HttpUrl to = HttpUrl.get(api);
            okHttpBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build())
                    .newBuilder().request(chain.request()).build());
        }
        OkGo okGo = OkGo.getInstance();
        okGo.init(this);
        okGo.setOkHttpClient(okHttpBuilder.build());
        okGo.addCommonHeaders(headers);
        BleSender.getInstance().init(this);
        super.onCreate();
    }

    public boolean isDebuggable() {
        boolean debuggable = false;
        try {
            ApplicationInfo info = getApplicationInfo();
            // Reads the FLAG_DEBUGGABLE bit of the application flags; any exception leaves the
            // result false.
            debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignored) {}
        return debuggable;
    }



    public static String getProcessName(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            // cmdline holds the process arguments separated by NUL bytes, so its first line is the
            // process name followed by trailing NULs.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                // String.trim strips every character up to U+0020, NUL included, so "com.app\0"
                // becomes "com.app" and can equal the package name.
                line = line.trim();
            }
            // An empty line is kept unchanged, and an empty file gives null from readLine, so
            // callers must handle both.
            processName = line;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Closed in finally, so the file is released on both success and failure.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return processName;
    }
}
