/* Stand-in for OkGo's HttpHeaders (see com.lzy.okgo.OkGo): an ordered map of header names to values. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void putAll(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }
}
