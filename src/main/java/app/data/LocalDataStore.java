/*
 * Persists app state as key/value entries in the PrefsHelper singleton. Lists and models are
 * stored as JSON through JsonUtil, and list reads fall back to empty lists. Each save/get pair
 * builds its key from the same fixed prefix plus any caller key, so a change to one side must be
 * mirrored on the other. Whether a user is logged in depends on both BaseApplication's in-memory
 * user and the "userinfo" entry. isLoggedIn checks memory first, and loadUserModel copies the
 * stored user into memory. The saved language falls back to the system locale.
 */
package app.data;

import android.content.res.Configuration;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldezo.kibtoy.base.BaseApplication;
import com.raldezo.kibtoy.base.UserModel;
import com.raldezo.kibtoy.modular.control.GroupDataModel;
import com.raldezo.kibtoy.modular.drive.DriveOneDataModel;
import com.raldezo.kibtoy.modular.drive.DriveTwoDataModel;
import com.raldezo.kibtoy.modular.single_pro.SingleHandModel;

import screen.adapt.PrefsHelper;

import app.http.callback.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalDataStore {
    public static void saveGroupData(List<GroupDataModel> dataModels, String groupKey) {
        String result = JsonUtil.toJson(dataModels);
        // This key must match the one built in getControlGroups.
        PrefsHelper.getInstance().put("control5_0" + groupKey, result);
    }

    public static String getSystemLanguage() {
        Locale locale;
        Configuration config = BaseApplication.getInstance().getResources().getConfiguration();
        // On API 24 and up the first entry of the locale list is used. The result is a language
        // code such as "en".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        return locale.getLanguage();
    }

    /**
     * 随机数
     */
    public static String getRandId(String defaultValue) {
        // The default is returned but not stored; getOrCreateId stores it.
        return PrefsHelper.getInstance().get("randid", defaultValue);
    }

    public static void saveRandId(String key) {
        PrefsHelper.getInstance().put("randid", key);
    }

    /**
     * 语言
     */
    public static String getSavedLanguage() {
        // The system language is looked up on every call, even when a language is already stored.
        return PrefsHelper.getInstance().get("LanguageZw", getSystemLanguage());
    }

    /**
     * 单手驾驶
     */
    public static List<SingleHandModel> getSingleHandList() {
        // The TypeToken subclass captures the full List<SingleHandModel> type at runtime, which a
        // plain class literal cannot express.
        Type type = new TypeToken<List<SingleHandModel>>() {
        }.getType();
        List<SingleHandModel> items = (List<SingleHandModel>) JsonUtil.fromJson(PrefsHelper.getInstance().get("SingelProData"), type);
        // A null result becomes an empty ArrayList, so callers can add items and save the list
        // back.
        if (items == null) {
            items = new ArrayList<SingleHandModel>();
        }
        return items;
    }

    /**
     * 用户
     */
    public static String getUserEid() {
        if (isLoggedIn()) {
            // Reaching here means a user was already in memory, or isLoggedIn just loaded one into
            // BaseApplication.
            return BaseApplication.getInstance().getUserModel().getEid();
        }
        return "";
    }

    /**
     * Function：加载本地用户数据
     */
    public static UserModel loadUserModel() {
        UserModel result = null;
        PrefsHelper prefsHelper =
                PrefsHelper.getInstance();
        String userStr = prefsHelper.get("userinfo", null);
        if (CommonUtils.isNotBlank(userStr)) {
            result = JsonUtil.fromJson(userStr, UserModel.class);
            // Installing the parsed user makes later isLoggedIn calls take the in-memory path.
            BaseApplication.getInstance().setUser(result);
        }
        return result;
    }

    /**
     * 是否登录
     */
    public static boolean isLoggedIn() {
        UserModel userInfo = BaseApplication.getInstance().getUserModel();
        if (userInfo != null) {
            return true;
        } else {
            // Calling this check can load the stored user into BaseApplication as a side effect.
            return loadUserModel() == null ? false : true;
        }
    }

    /**
     * 获取控制数据
     */
    public static List<GroupDataModel> getControlGroups(String groupKey) {
        Type type = new TypeToken<List<GroupDataModel>>() {
        }.getType();
        List<GroupDataModel> items = (List<GroupDataModel>) JsonUtil.fromJson(
                PrefsHelper.getInstance().get("control5_0" + groupKey), type);
        if (items == null) {
            items = new ArrayList<GroupDataModel>();
        }
        return items;
    }

    public static int getGearLeft() {
        // Both gear values default to 10 when nothing is stored.
        return PrefsHelper.getInstance().get("gearLeft", 10);
    }

    public static int getGearRight() {
        return PrefsHelper.getInstance().get("gearRight", 10);
    }

    /**
     * 保存语言
     */
    public static void saveLanguage(String lan) {
        PrefsHelper.getInstance().put("LanguageZw", lan);
    }

    public static void saveGearRight(int gearRight) {
        PrefsHelper.getInstance().put("gearRight", gearRight);
    }

    /**
     * 驾驶方式二
     */
    public static DriveTwoDataModel getDriveTwo(String designKey) {

        // The key is "driveTwo_" plus the design key. Unlike the list getters, this one has no
        // empty default, and the result is whatever fromJson gives for the stored string.
        String dataKey = String.format("driveTwo_%s", designKey);
        String str = PrefsHelper.getInstance().get(dataKey);
        return JsonUtil.fromJson(str, DriveTwoDataModel.class);
    }

    /**
     * 用户信息
     */
    public static void saveUser(UserModel user) {
        // The stored entry is written before the in-memory user is replaced.
        String userStr = new Gson().toJson(user);
        PrefsHelper.getInstance().put("userinfo", userStr);
        // 设置user
        BaseApplication.getInstance().setUser(user);
    }

    public static void saveGearLeft(int gearLeft) {
        PrefsHelper.getInstance().put("gearLeft", gearLeft);
    }

    public static void saveDriveTwo(DriveTwoDataModel model, String designKey) {
        String dataKey = String.format("driveTwo_%s", designKey);
        PrefsHelper.getInstance().put(dataKey, JsonUtil.toJson(model));
    }

    public static DriveOneDataModel getDriveOne(String designKey) {
        String dataKey = String.format("driveOne_%s", designKey);
        String str = PrefsHelper.getInstance().get(dataKey);
        return JsonUtil.fromJson(str, DriveOneDataModel.class);
    }

    public static void saveDriveOne(DriveOneDataModel dataModel, String designKey) {
        String dataKey = String.format("driveOne_%s", designKey);
        PrefsHelper.getInstance().put(dataKey, JsonUtil.toJson(dataModel));
    }

    public static void saveSingleHandList(List<SingleHandModel> single) {
        // The key spelling "SingelProData" must match getSingleHandList exactly.
        PrefsHelper.getInstance().put("SingelProData", JsonUtil.toJson(single));
    }
}
