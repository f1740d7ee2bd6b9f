/*
 * Turns a network or storage exception into a user-facing Chinese message, and otherwise falls
 * back to the throwable's own message.
 */
package app.data;

import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.raldezo.kibtoy.base.BaseApplication;
import com.raldezo.zhengzhuan.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Description：网络错误信息转换
 */

public class ErrorMessages {

    /**
     * Checks run in order: unknown host or refused connection, then timeout, then HTTP error (text
     * from the server_fail string resource), then storage error. Anything else returns getMessage,
     * which can be null.
     */
    public static String getErrorMessage(Throwable throwable) {
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return "网络连接失败，请连接网络";
        } else if (throwable instanceof SocketTimeoutException) {
            return "网络请求超时";
        } else if (throwable instanceof HttpException) {
            return BaseApplication.getInstance().getString(R.string.server_fail);
        } else if (throwable instanceof StorageException) {
            return "sd卡不存在或者没有权限";
        } else {
            return throwable.getMessage();
        }
    }
}
