/*
 * Holds one product type: an id, a name, two image URLs and a release number, each with a getter
 * and setter.
 */
package com.raldezo.kibtoy.modular.home;

import java.io.Serializable;

public class ProductTypeModel implements Serializable {


    /**
     * A type id. ProductListActivity sends its "tid" intent extra as the tid parameter of the
     * product list request.
     */
    public String tid;
    public String typeName;
    public String typeImage;
    public String titleImage;
    public int    typeRelease;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public int getTypeRelease() {
        return typeRelease;
    }

    public void setTypeRelease(int typeRelease) {
        this.typeRelease = typeRelease;
    }
}
