/*
 * Holds one series: its id, name, image URL and a release number, each with a getter and setter.
 * MainFragment loads seriesImage into a slot, and ProductListModel.getSeries builds one from a
 * product's fields.
 */
package com.raldezo.kibtoy.modular.home;

import java.io.Serializable;

public class ProductSeriesModel implements Serializable {


    public String sid;
    public String seriesName;
    public String seriesImage;
    /**
     * Left at 0 when the object is built by getSeries.
     */
    public int    seriesRelease;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesImage() {
        return seriesImage;
    }

    public void setSeriesImage(String seriesImage) {
        this.seriesImage = seriesImage;
    }

    public int getSeriesRelease() {
        return seriesRelease;
    }

    public void setSeriesRelease(int seriesRelease) {
        this.seriesRelease = seriesRelease;
    }
}
