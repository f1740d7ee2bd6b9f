/*
 * Holds shared helpers: blank-text checks, random tokens drawn from one fixed alphabet,
 * storage-directory resolution, reading text from assets or streams, query-string building, and
 * waits and closes that do not throw. readAssetFile opens the asset and hands it to readStream,
 * which always closes it through closeQuietly. getOrCreateId prefers the Android ID and otherwise
 * falls back to a random token that LocalDataStore keeps. randomString, randomChar and
 * buildNoisyTimestamp all draw from ALPHANUMERIC_CHARS.
 */
package app.data;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

public class CommonUtils {
    /**
     * Holds 62 characters: lowercase letters, uppercase letters and digits. Every random helper
     * here picks from it.
     */
    public static String ALPHANUMERIC_CHARS = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";

    /**
     * Returns true for null, for empty text and for whitespace-only text. "  a " is not blank.
     */
    public static boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    public static String randomString() {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // Tokens are always 20 characters, each picked independently.
        for (int i = 0; i < 20; i++) {
            int number = random.nextInt(ALPHANUMERIC_CHARS.length());
            sb.append(ALPHANUMERIC_CHARS.charAt(number));
        }
        return sb.toString();
    }

    public static char randomChar() {
        // Math.random() is below 1, so the index runs from 0 to 61 and always stays in range.
        return ALPHANUMERIC_CHARS.charAt((int) (Math.random() * ALPHANUMERIC_CHARS.length()));
    }

    public static String getOrCreateDir(Context context, String path) {
        File dir;
        // Tries the app's external files directory first. If that directory is missing or not
        // writable, it uses the external storage root, and without mounted external storage it
        // uses internal files. A path already under the chosen base is used as is; any other path
        // is treated as relative to that base.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && Environment.getExternalStorageDirectory().exists()) {
            File externalAppDir = context.getExternalFilesDir(null);
            if (externalAppDir == null || !externalAppDir.canWrite()) {
                if (!path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    dir = new File(Environment.getExternalStorageDirectory(), path);
                } else {
                    dir = new File(path);
                }
            } else {
                if (!path.startsWith(externalAppDir.getAbsolutePath())) {
                    dir = new File(externalAppDir, path);
                } else {
                    dir = new File(path);
                }
            }
        } else {
            if (!path.startsWith(context.getFilesDir().getPath())) {
                dir = new File(context.getFilesDir().getPath(), path);
            } else {
                dir = new File(path);
            }
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String readAssetFile(Context context, String fileName) {
        InputStream is;
        try {
            is = context.getResources().getAssets().open(fileName);
        } catch (Exception e) {
            // A missing asset surfaces as an unchecked exception rather than a null return.
            throw new RuntimeException(CommonUtils.class.getName() + ".readFileFromAssets---->"
                    + fileName + " not found");
        }
        return readStream(is);
    }

    public static String getOrCreateId() {
        // When there is no Android ID, getRandId returns the stored value or else the fresh token
        // passed as the default. Saving it means later calls return the same id.
        String id = DeviceUtils.getAndroidID();
        if (CommonUtils.isBlank(id)) {
            id = LocalDataStore.getRandId(randomString());
            LocalDataStore.saveRandId(id);
        }
        return id;
    }

    /**
     * Lays out one random char, tsSize in decimal, tsSize random chars, the digits of ts with a
     * random char between each pair, and tsSize more random chars. With ts 123 and tsSize 2 that
     * is R2RR1R2R3RR, 11 chars. By default ts is the current seconds doubled and tsSize is 0..9.
     */
    public static String buildNoisyTimestamp(Long ts, Integer tsSize) {
        if (ts == null) {
            ts = System.currentTimeMillis() / 1000L * 2;
        }
        if (tsSize == null) {
            tsSize = (int) (Math.random() * 10);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(randomChar()).append(tsSize);
        for (int i = 0; i < tsSize; i++) {
            sb.append(randomChar());
        }
        char[] tsChar = (ts + "").toCharArray();
        for (int i = 0; i < tsChar.length; i++) {
            sb.append(tsChar[i]);
            if (i < tsChar.length - 1) {
                sb.append(randomChar());
            }
        }
        for (int i = 0; i < tsSize; i++) {
            sb.append(randomChar());
        }
        return sb.toString();
    }

    /**
     * 拼接URL参数，值按UTF-8编码；参数为空时返回null
     */
    public static String buildQueryString(Map<String, String> params)
            throws UnsupportedEncodingException {
        if (params.size() == 0) {
            return null;
        }
        StringBuilder res = new StringBuilder();
        for (String key : params.keySet()) {
            // Keys are not encoded, only values are. The order follows the map's iteration.
            res.append(String.format("%s=%s&", key, URLEncoder.encode(params.get(key), "UTF-8")));
        }
        // Removes the trailing ampersand: {a=1, b=x y} becomes "a=1&b=x+y".
        res.deleteCharAt(res.lastIndexOf("&"));
        return res.toString();
    }

    public static String readStream(InputStream stream) {
        if (stream == null) {
            return null;
        }
        BufferedReader reader;
        StringBuilder sb = null;
        try {
            // The reader uses the platform default charset. readLine drops line terminators, so
            // the lines are joined with nothing between them: "a\nb" becomes "ab".
            reader = new BufferedReader(new InputStreamReader(stream));
            sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            // Any read error gives null rather than partial text.
            sb = null;
        } finally {
            // The stream is closed on every path. An IOException while closing becomes a
            // RuntimeException thrown from closeQuietly.
            closeQuietly(stream);
        }
        return sb == null ? null : sb.toString();
    }

    /** Waits for a thread, if there is one, to end; an interrupt of the wait is only printed. */
    public static void joinQuietly(Thread thread) {
        if (thread == null) {
            return;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null || closeables.length <= 0) {
            return;
        }
        for (Closeable closeable : closeables) {
            try {
                if (closeable == null) {
                    continue;
                }
                closeable.close();
            } catch (IOException e) {
                // A close failure is rethrown, and the remaining closeables are not closed.
                // getClass() on the class object makes the message "java.lang.Class".
                throw new RuntimeException(CommonUtils.class.getClass().getName(), e);
            }
        }
    }
}
