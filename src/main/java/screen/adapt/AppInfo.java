/*
 * Reads the version code and version name of an installed package through the PackageManager of
 * the held application context, with shortcuts for the app's own package. Failures give -1 or an
 * empty string instead of an exception.
 */
package screen.adapt;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

public final class AppInfo {
    public static int getAppVersionCode() {
        return getPackageVersionCode(Utils.getApp().getPackageName());
    }

    @NonNull
    public static String getAppVersionName() {
        @NonNull String appName = getPackageVersionName(Utils.getApp().getPackageName());

        return appName;
    }

    public static int getPackageVersionCode(String packageName) {
        // An empty package name returns -1 without querying the PackageManager.
        if (StringUtils.isEmpty(packageName)) return -1;
        PackageInfo pi = null;
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            pi = pm.getPackageInfo(packageName, 0);

            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @NonNull
    public static String getPackageVersionName(String packageName) {
        // Empty input gives an empty string, so callers never receive null from this path.
        if (StringUtils.isEmpty(packageName)) return "";
        PackageInfo pi = null;

        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            pi = pm.getPackageInfo(packageName, 0);

            // A null PackageInfo maps to an empty string.
            String versionName = pi == null ? "" : pi.versionName;

            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }
}
