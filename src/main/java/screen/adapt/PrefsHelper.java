/*
 * The app's key-value settings. Values live in blankj SPUtils' default file, so the code that reads
 * the same keys through SPUtils (DriveController, Control5_0Activity) sees them too.
 */
package screen.adapt;

import com.blankj.utilcode.util.SPUtils;

/**
 * Routes every read and write to SPUtils.getInstance(), so the singleton keeps no state of its own
 * and all its methods act on one store. The int, String and boolean overloads pick the SPUtils
 * getter or put that matches the value type.
 */
public final class PrefsHelper {
    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public void put(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    /**
     * With no default given, a missing key returns SPUtils' own default.
     */
    public String get(String key) {
        return SPUtils.getInstance().getString(key);
    }

    public String get(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return SPUtils.getInstance().getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getInstance().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    /**
     * getInt, putInt, getPref and setPref only forward to the int overloads of get and put.
     */
    public int getInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public int getPref(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public void setPref(String key, int value) {
        put(key, value);
    }
}
