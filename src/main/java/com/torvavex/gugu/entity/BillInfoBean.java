/*
 * Describes one line of an account-detail list: the weekday and date as strings, whether the line
 * belongs to a sub-order, a transfer description, the amount as a string and an order id.
 * Instances are gathered in BillDetailsBean.accountList.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/** 账户明细详细信息 */
public class BillInfoBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/** 星期几 */
	private String weekDay;
	/** 日期 y-MM-dd */
	private String dateStr;
    /** 是否子订单 */
	private boolean isSonOrder;
	/** 金额描述：例如：朝阳区-西城区 */
	private String transferDesc = "咕咕管家转账";
	/** 转账金额 */
	private String salary;
	/** 订单号子订单的 金额属子账单金额 */
	private int tOrderId;
	/**
	 * Leaves transferDesc at its field default text and every other field at its Java default
	 * (null strings, false, 0) for setters to fill.
	 */
	public BillInfoBean() {
		super();
	}
	/**
	 * Overwrites every field, including the default transferDesc, so passing null here leaves the
	 * description null instead of keeping the default text.
	 */
	public BillInfoBean(String weekDay, String dateStr, boolean isSonOrder,
			String transferDesc, String salary, int tOrderId) {
		super();
		this.weekDay = weekDay;
		this.dateStr = dateStr;
		this.isSonOrder = isSonOrder;
		this.transferDesc = transferDesc;
		this.salary = salary;
		this.tOrderId = tOrderId;
	}
	@Override
	public String toString() {
		return "BillInfoBean [weekDay=" + weekDay + ", dateStr=" + dateStr
				+ ", isSonOrder=" + isSonOrder + ", transferDesc="
				+ transferDesc + ", salary=" + salary + ", tOrderId="
				+ tOrderId + "]";
	}
	
	public String getWeekDay() {
		return weekDay;
	}
	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
	public String getDateStr() {
		return dateStr;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	/**
	 * Named isSonOrder/setSonOrder as the JavaBeans rule for boolean getters requires, so
	 * property-based tools see a property called sonOrder, not isSonOrder.
	 */
	public boolean isSonOrder() {
		return isSonOrder;
	}
	public void setSonOrder(boolean isSonOrder) {
		this.isSonOrder = isSonOrder;
	}
	public String getTransferDesc() {
		return transferDesc;
	}
	public void setTransferDesc(String transferDesc) {
		this.transferDesc = transferDesc;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	/**
	 * The lowercase t after get and set makes JavaBeans introspection report the property as
	 * tOrderId; a name like getTOrderId would be reported as TOrderId instead.
	 */
	public int gettOrderId() {
		return tOrderId;
	}
	public void settOrderId(int tOrderId) {
		this.tOrderId = tOrderId;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
