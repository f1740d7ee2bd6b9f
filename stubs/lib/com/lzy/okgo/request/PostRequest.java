/* Stand-in for OkGo's PostRequest (see com.lzy.okgo.OkGo): the params go into a form body. */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder builder() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(url).post(body.build());
    }
}
