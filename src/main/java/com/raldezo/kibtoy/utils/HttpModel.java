/*
 * A cached API answer of the "http" database: the JSON (data) last received for a full request URL.
 */
package com.raldezo.kibtoy.utils;

public class HttpModel {
    private int id;
    private String url;
    private String data;

    public HttpModel() {
    }

    public HttpModel(String url, String data) {
        this.url = url;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
