/*
 * The envelope every API answer comes in, {"success", "error_msg", "result"}, with its result.
 */
package com.raldezo.kibtoy.callback;

public class BaseModel<T> extends SimpleBaseModel {
    public T result;
}
