/*
 * Serializable user record holding an eid string and a nullable Integer status, saved and loaded
 * through LocalDataStore.
 */
package com.raldezo.kibtoy.base;

import java.io.Serializable;

public class UserModel implements Serializable {

    public String eid;
    public Integer status;

    public String getEid() {
        return eid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
