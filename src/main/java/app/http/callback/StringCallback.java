/*
 * Reads an HTTP reply as text decoded from GB2312 bytes, treating any status other than 200 as an
 * error.
 */
package app.http.callback;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response) {
        try {
            // The exception message is the status code itself, e.g. "404".
            if (response.code() != 200) {
                throw new IllegalStateException(String.valueOf(response.code()));
            }
            return new String(response.body().bytes(), "GB2312");
        } catch (IOException e) {
            e.printStackTrace();
            response.close();
            throw new IllegalStateException(e.getMessage());
        }

    }
}
