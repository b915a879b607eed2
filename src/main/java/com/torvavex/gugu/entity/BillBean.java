/*
 * Holds an account balance reply: a status code, an error description and a Money value with two
 * earnings strings. It is filled by the three-argument constructor, or by setters after the empty
 * one.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/** 账户余额 */
public class BillBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 0成功1失败 */
	private int status;
	private String errorDescription;
	private Money money;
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
	public Money getMoney() {
		return money;
	}
	public void setMoney(Money money) {
		this.money = money;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Keeps the given Money reference rather than a copy, so later setThisMouth or setLastMouth
	 * calls on that object show through this bean.
	 */
	public BillBean(int status, String errorDescription, Money money) {
		super();
		this.status = status;
		this.errorDescription = errorDescription;
		this.money = money;
	}
	/**
	 * Leaves status at 0 and errorDescription and money null until setters run, so callers must
	 * check money for null before reading earnings.
	 */
	public BillBean() {
		super();
	}

}
