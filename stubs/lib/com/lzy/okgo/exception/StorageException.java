/* Stand-in for OkGo's StorageException (see com.lzy.okgo.OkGo): a download could not be written. */
package com.lzy.okgo.exception;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
