/*
 * Serializable order line holding a product name, quantity and description, with plain getters and
 * setters and a toString that prints all three.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 订单中的产品
 */
public class ProductBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 产品名称 */
    private String productName;
    /** 数量 */
    private int productNum;
    /** 产品描述 */
    private String productDescription;

    /**
     * Leaves the name and description null and the quantity 0 until the setters run.
     */
    public ProductBean() {
        super();
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNum() {
        return productNum;
    }

    /**
     * The count is stored as given, with no bounds check, so zero or negative values pass through.
     */
    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    @Override
    public String toString() {
        return "ProductBean [productName=" + productName
                + ", productNum=" + productNum
                + ", productDescription=" + productDescription + "]";
    }

}
