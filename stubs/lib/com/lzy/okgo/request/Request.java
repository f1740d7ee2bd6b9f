/*
 * Stand-in for OkGo's Request (see com.lzy.okgo.OkGo): collects params and a tag, then execute hands the
 * call to okhttp3 with OkGo's common headers. A 404 or 5xx answer and a failed call go to onError;
 * any other answer goes through convertResponse off the main thread, then to onSuccess or onError.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    Request(String url) {
        this.url = url;
    }

    /**
     * The isReplace flag is ignored: each key holds one value and a later call replaces it,
     * whereas OkGo's params append a further value for the key when isReplace is false.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder builder();

    /**
     * No onStart hook runs before the call is sent, unlike OkGo, which calls its callback's
     * onStart on the main thread first.
     */
    public void execute(AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = builder().tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Handler main = new Handler(Looper.getMainLooper());
        Call pending = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        OkGo.getInstance().undelivered.add(pending);
        pending.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, call, callback, Response.error(call, null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                int code = rawResponse.code();
                if (code == 404 || code >= 500) {
                    rawResponse.close();
                    deliver(main, call, callback, Response.error(call, rawResponse, HttpException.NET_ERROR()), false);
                    return;
                }
                try {
                    T body = callback.convertResponse(rawResponse);
                    deliver(main, call, callback, Response.success(body, call, rawResponse), true);
                } catch (Throwable t) {
                    deliver(main, call, callback, Response.error(call, rawResponse, t), false);
                }
            }
        });
    }

    /** On the main thread, unless OkGo.cancelTag has cancelled the call by then. */
    private void deliver(Handler main, Call call, AbsCallback<T> callback, Response<T> response, boolean success) {
        main.post(() -> {
            OkGo.getInstance().undelivered.remove(call);
            if (call.isCanceled()) return;
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
