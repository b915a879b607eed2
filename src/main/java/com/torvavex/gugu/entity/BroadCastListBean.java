/*
 * Carries a broadcast-list reply: the list of BroadCastBean records plus a status code and an
 * error message. It is built either all at once by the three-argument constructor or piece by
 * piece with setters. Its error field is named errorMsg, while the bill and history beans use
 * errorDescription.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 咕咕管家广播列表字段实体bean */
public class BroadCastListBean implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /** 广播记录列表 */
    private ArrayList<BroadCastBean> broadcastContentList;
    private int status;
    private String errorMsg;
    
    /**
     * The list part is produced by ArrayList.toString, which calls toString on each BroadCastBean
     * record.
     */
    @Override
    public String toString() {
        return "BroadCastListBean [broadcastContentList=" + broadcastContentList + ", status=" + status + ", errorMsg="
                + errorMsg + "]";
    }
    
    public ArrayList<BroadCastBean> getBroadcastContentList() {
        return broadcastContentList;
    }
    
    public void setBroadcastContentList(ArrayList<BroadCastBean> broadcastContentList) {
        this.broadcastContentList = broadcastContentList;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getErrorMsg() {
        return errorMsg;
    }
    
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public BroadCastListBean(ArrayList<BroadCastBean> broadcastContentList, int status, String errorMsg) {
        super();
        this.broadcastContentList = broadcastContentList;
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public BroadCastListBean() {
        super();
    }

}
