/* Stand-in for OkGo's GetRequest (see com.lzy.okgo.OkGo): the params go into the query string. */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder builder() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            httpUrl.addQueryParameter(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(httpUrl.build()).get();
    }
}
