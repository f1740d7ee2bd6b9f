/*
 * Holds one product as returned by the product list request, with a plain getter and setter for
 * each field. ProductListActivity uses several of these fields: bluetooth decides whether a tap
 * opens the product, productModel is the script download URL, scriptName is the local file name,
 * and productImage is the row image. getSeries builds a ProductSeriesModel from sid, productName
 * and productImage for the selection screen.
 */
package com.raldezo.kibtoy.modular.home;

import java.io.Serializable;

public class ProductListModel implements Serializable {


    public String productModelCode;
    /**
     * Read by loadProduct as the URL the script is downloaded from.
     */
    public String productModel;
    public int controlType;
    public int type;
    /**
     * When this is 4, ProductListActivity ignores taps on the product.
     */
    public int bluetooth;
    public String is_foot;
    public String productManual;
    public String sid;
    public String pid;
    public String productName;
    public String articleNumber;
    /**
     * Loaded into the list row, and copied into the series image by getSeries.
     */
    public String productImage;
    public int    productRelease;
    public int    productType;
    public String addtime;
    /**
     * File name inside the local script directory; products with the same value share one cached
     * file.
     */
    public String scriptName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getProductModelCode() {
        return productModelCode;
    }

    public void setProductModelCode(String productModelCode) {
        this.productModelCode = productModelCode;
    }

    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public String getIs_foot() {
        return is_foot;
    }

    public void setIs_foot(String is_foot) {
        this.is_foot = is_foot;
    }

    public String getProductManual() {
        return productManual;
    }

    public void setProductManual(String productManual) {
        this.productManual = productManual;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getProductRelease() {
        return productRelease;
    }

    public void setProductRelease(int productRelease) {
        this.productRelease = productRelease;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /** The product's series, which the product menu reads under the same extra. */
    public ProductSeriesModel getSeries() {
        // A new object is built on each call. seriesRelease stays 0, and the name and image are
        // the product's own rather than a separate series name.
        ProductSeriesModel series = new ProductSeriesModel();
        series.sid = sid;
        series.seriesName = productName;
        series.seriesImage = productImage;
        return series;
    }
}
