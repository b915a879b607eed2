/*
 * Wraps an account-detail reply: a status code, an error description and a list of BillInfoBean
 * entries, each one line of the detail. The constructor and setter keep the given list reference,
 * and the getter returns that same reference, so edits through it are seen by every holder of this
 * bean.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 账户明细 */
public class BillDetailsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 0成功1失败 */
	private int status;
	private String errorDescription;
	/**
	 * Declared as ArrayList rather than List, so callers must pass that concrete type; it is null
	 * when the empty constructor was used and no setter call followed.
	 */
	private ArrayList<BillInfoBean> accountList;
	public BillDetailsBean(int status, String errorDescription, ArrayList<BillInfoBean> accountList) {
		super();
		this.status = status;
		this.errorDescription = errorDescription;
		this.accountList = accountList;
	}
	public BillDetailsBean() {
		super();
	}
	
	/**
	 * The list part of the text comes from ArrayList.toString, which calls BillInfoBean.toString
	 * for each entry.
	 */
	@Override
	public String toString() {
		return "BillBean [status=" + status + ", errorDescription="
				+ errorDescription + ", accountList=" + accountList + "]";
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
	public ArrayList<BillInfoBean> getAccountList() {
		return accountList;
	}
	public void setAccountList(ArrayList<BillInfoBean> accountList) {
		this.accountList = accountList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
