/* Stand-in for OkGo's HttpException (see com.lzy.okgo.OkGo): the server answered 404 or 5xx. */
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }

    public static HttpException NET_ERROR() {
        return new HttpException("network error! http response code is 404 or 5xx!");
    }
}
