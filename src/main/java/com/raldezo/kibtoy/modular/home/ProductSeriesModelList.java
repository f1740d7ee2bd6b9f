/*
 * Pairs a list of series with a list of product types, each with a getter and setter; both lists
 * are null until set.
 */
package com.raldezo.kibtoy.modular.home;

import java.io.Serializable;
import java.util.List;

public class ProductSeriesModelList implements Serializable {


    /**
     * Same element type as the list MainFragment reads from its "model" argument.
     */
    public List<ProductSeriesModel> seriesList;
    public List<ProductTypeModel>   typeList;

    public List<ProductSeriesModel> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<ProductSeriesModel> seriesList) {
        this.seriesList = seriesList;
    }

    public List<ProductTypeModel> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ProductTypeModel> typeList) {
        this.typeList = typeList;
    }

}
