/*
 * Stand-in for OkGo's AbsCallback (see com.lzy.okgo.OkGo). convertResponse runs on OkHttp's thread;
 * the other hooks run on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
