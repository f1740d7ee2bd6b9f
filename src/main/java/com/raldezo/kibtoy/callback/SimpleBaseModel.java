/*
 * The envelope every API answer comes in, without its result: whether the call succeeded and the
 * server's message when it did not.
 */
package com.raldezo.kibtoy.callback;

import java.io.Serializable;

public class SimpleBaseModel implements Serializable {
    public boolean success;
    public String error_msg;

    public BaseModel<Void> toBaseModel() {
        BaseModel<Void> model = new BaseModel<>();
        model.success = success;
        model.error_msg = error_msg;
        return model;
    }
}
