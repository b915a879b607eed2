/*
 * Holds a history-order reply: a status code, an error description and the list of OrderItemBean
 * records returned. It is filled by its three-argument constructor or by setters after the empty
 * one. toString prints every order, which is meant for debugging.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 获取历史订单数组字段对应实体bean */
public class HistoryListBean implements Serializable {
    
    private static final long serialVersionUID = 1L;
    private int status;
    private String errorDescription;
    
    /**
     * Null until set; both the constructor and the setter keep the given list reference, and the
     * getter hands back that same reference.
     */
    private ArrayList<OrderItemBean> historyOrderList;
    
    /**
     * Leaves status at 0 and both reference fields null; the order list stays null, not empty,
     * until a setter runs.
     */
    public HistoryListBean() {
        super();
    }
    
    public HistoryListBean(int status, String errorDescription, ArrayList<OrderItemBean> historyOrderList) {
        super();
        this.status = status;
        this.errorDescription = errorDescription;
        this.historyOrderList = historyOrderList;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getErrorDescription() {
        return errorDescription;
    }
    
    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
    
    public ArrayList<OrderItemBean> getHistoryOrderList() {
        return historyOrderList;
    }
    
    public void setHistoryOrderList(ArrayList<OrderItemBean> historyOrderList) {
        this.historyOrderList = historyOrderList;
    }
    
    /**
     * Each order's text comes from OrderItemBean.toString, by way of ArrayList.toString.
     */
    @Override
    public String toString() {
        return "HistoryListBean [status=" + status + ", errorDescription=" + errorDescription + ", historyOrderList="
                + historyOrderList + "]";
    }
    
}
