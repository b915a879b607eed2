/*
 * Holds one order as a list entry. It has thirty-three instance fields with a getter and setter
 * each, a no-argument constructor, a positional constructor and a toString. The positional
 * constructor and toString cover the same thirty fields, so finishTime, nextResvTime and
 * workerPayedTime can be filled only through their setters. Instances sit in the string-keyed
 * lists of OrderListBean, and printing that bean prints each item through this toString. No method
 * validates, converts or derives a value.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Every instance field is a primitive, a String or a String[], so default Java serialization of an
 * instance needs no other class.
 */
public class OrderItemBean implements Serializable{
	/**
	 * 订单列表实体类
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * finishTime, nextResvTime and workerPayedTime stay null after either constructor until their
	 * setters run.
	 */
	private String finishTime; // 完成时间
	private String nextResvTime;
	private String workerPayedTime;//师傅发起加价并且支付的时间
	private String orderNum; //订单号
	private int  orderId;
	private String orderProcessId;
	private String iconUrl;
	/**
	 * A String here, while OrderInfoBean keeps workerId as an int.
	 */
	private String workerId;
	private String catOneName;
	private String customerName;
	private int workerOrderStatus;
	private String address;
	private String city;
	private String county;
	private String mobile;
	/**
	 * A binary double, so summing amounts carries the usual rounding: 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double money;
	/**
	 * The long time fields default to 0 and are stored as given; createTime exists here but not in
	 * OrderInfoBean.
	 */
	private long createTime;
	/**
	 * A long here but a String in OrderInfoBean.
	 */
	private long customerReservedTime;
	private long reservedSuccessTime;
	private long orderAssignedTime;
	private long arriveDate;
	private String arriveTime;
	private String customerNote;
	private String serviceTypeName;
	/**
	 * Only the hour is kept here; OrderInfoBean also has newlyMin and newlySec.
	 */
	private int newlyHour;
	private int isStartService;
	/**
	 * A plain String[] rather than the ArrayList<ProductBean> of OrderInfoBean, which is why
	 * toString needs Arrays.toString.
	 */
	private String[] products;
	/**
	 * An int here but a String in OrderInfoBean.
	 */
	private int isVerification;
	/**
	 * The accessor is isSonOrder(), so JavaBeans tools name the property sonOrder, which matches
	 * the field name.
	 */
	private boolean sonOrder;
	private String subWorkerName;
	/**
	 * A String here but an int in OrderInfoBean.
	 */
	private String subWorkerId;
	private String subWorkerMobile;
	private boolean subAssignOrder;//子订单是否已接单
	public String getNextResvTime() {
		return nextResvTime;
	}
	public void setNextResvTime(String nextResvTime) {
		this.nextResvTime = nextResvTime;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	public String getWorkerPayedTime() {
		return workerPayedTime;
	}
	public void setWorkerPayedTime(String workerPayedTime) {
		this.workerPayedTime = workerPayedTime;
	}
	/**
	 * Leaves reference fields null, numbers 0 and booleans false.
	 */
	public OrderItemBean() {
		super();
	}
	/**
	 * Takes thirty positional arguments. Neighbours of the same type, such as address, city,
	 * county and mobile, can be swapped without a compile error and end up in the wrong fields.
	 */
	public OrderItemBean(String orderNum,int orderId, String orderProcessId, String iconUrl,
			String workerId, String catOneName, String customerName,
			int workerOrderStatus, String address, String city, String county,
			String mobile, double money, long createTime,
			long customerReservedTime, long reservedSuccessTime,
			long orderAssignedTime, long arriveDate, String arriveTime,
			String customerNote, String serviceTypeName, int newlyHour,
			int isStartService, String[] products, int isVerification,
			boolean sonOrder,String subWorkerName,String subWorkerId,String subWorkerMobile,boolean subAssignOrder) {
		super();
		this.orderNum=orderNum;
		this.orderId = orderId;
		this.orderProcessId = orderProcessId;
		this.iconUrl = iconUrl;
		this.workerId = workerId;
		this.catOneName = catOneName;
		this.customerName = customerName;
		this.workerOrderStatus = workerOrderStatus;
		this.address = address;
		this.city = city;
		this.county = county;
		this.mobile = mobile;
		this.money = money;
		this.createTime = createTime;
		this.customerReservedTime = customerReservedTime;
		this.reservedSuccessTime = reservedSuccessTime;
		this.orderAssignedTime = orderAssignedTime;
		this.arriveDate = arriveDate;
		this.arriveTime = arriveTime;
		this.customerNote = customerNote;
		this.serviceTypeName = serviceTypeName;
		this.newlyHour = newlyHour;
		this.isStartService = isStartService;
		// Stores the caller's array itself, so later element changes by the caller show through
		// getProducts.
		this.products = products;
		this.isVerification = isVerification;
		this.sonOrder=sonOrder;
		this.subWorkerName=subWorkerName;
		this.subWorkerId=subWorkerId;
		this.subWorkerMobile=subWorkerMobile;
		this.subAssignOrder=subAssignOrder;
	}
	/**
	 * Prints the thirty constructor fields. The array goes through Arrays.toString because an
	 * array's own toString gives only its type and hash, so {"a", "b"} prints as [a, b] and a null
	 * array as null.
	 */
	@Override
	public String toString() {
		return "OrderItemBean [orderNum=" + orderNum + ", orderId=" + orderId
				+ ", orderProcessId=" + orderProcessId + ", iconUrl=" + iconUrl
				+ ", workerId=" + workerId + ", catOneName=" + catOneName
				+ ", customerName=" + customerName + ", workerOrderStatus="
				+ workerOrderStatus + ", address=" + address + ", city=" + city
				+ ", county=" + county + ", mobile=" + mobile + ", money="
				+ money + ", createTime=" + createTime
				+ ", customerReservedTime=" + customerReservedTime
				+ ", reservedSuccessTime=" + reservedSuccessTime
				+ ", orderAssignedTime=" + orderAssignedTime + ", arriveDate="
				+ arriveDate + ", arriveTime=" + arriveTime
				+ ", customerNote=" + customerNote + ", serviceTypeName="
				+ serviceTypeName + ", newlyHour=" + newlyHour
				+ ", isStartService=" + isStartService + ", products="
				+ Arrays.toString(products) + ", isVerification="
				+ isVerification + ", sonOrder=" + sonOrder
				+ ", subWorkerName=" + subWorkerName + ", subWorkerId="
				+ subWorkerId + ", subWorkerMobile=" + subWorkerMobile
				+ ", subAssignOrder=" + subAssignOrder + "]";
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getOrderProcessId() {
		return orderProcessId;
	}
	public void setOrderProcessId(String orderProcessId) {
		this.orderProcessId = orderProcessId;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getWorkerId() {
		return workerId;
	}
	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}
	public String getCatOneName() {
		return catOneName;
	}
	public void setCatOneName(String catOneName) {
		this.catOneName = catOneName;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public int getWorkerOrderStatus() {
		return workerOrderStatus;
	}
	public void setWorkerOrderStatus(int workerOrderStatus) {
		this.workerOrderStatus = workerOrderStatus;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getCustomerReservedTime() {
		return customerReservedTime;
	}
	public void setCustomerReservedTime(long customerReservedTime) {
		this.customerReservedTime = customerReservedTime;
	}
	public long getReservedSuccessTime() {
		return reservedSuccessTime;
	}
	public void setReservedSuccessTime(long reservedSuccessTime) {
		this.reservedSuccessTime = reservedSuccessTime;
	}
	public long getOrderAssignedTime() {
		return orderAssignedTime;
	}
	public void setOrderAssignedTime(long orderAssignedTime) {
		this.orderAssignedTime = orderAssignedTime;
	}
	public long getArriveDate() {
		return arriveDate;
	}
	public void setArriveDate(long arriveDate) {
		this.arriveDate = arriveDate;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getCustomerNote() {
		return customerNote;
	}
	public void setCustomerNote(String customerNote) {
		this.customerNote = customerNote;
	}
	public String getServiceTypeName() {
		return serviceTypeName;
	}
	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}
	public int getNewlyHour() {
		return newlyHour;
	}
	public void setNewlyHour(int newlyHour) {
		this.newlyHour = newlyHour;
	}
	public int getIsStartService() {
		return isStartService;
	}
	public void setIsStartService(int isStartService) {
		this.isStartService = isStartService;
	}
	/**
	 * Returns the stored array, not a copy, so writing into it changes this bean.
	 */
	public String[] getProducts() {
		return products;
	}
	public void setProducts(String[] products) {
		this.products = products;
	}
	public int getIsVerification() {
		return isVerification;
	}
	public void setIsVerification(int isVerification) {
		this.isVerification = isVerification;
	}
	public boolean isSonOrder() {
		return sonOrder;
	}
	public void setSonOrder(boolean sonOrder) {
		this.sonOrder = sonOrder;
	}
	
	public String getSubWorkerName() {
		return subWorkerName;
	}
	public void setSubWorkerName(String subWorkerName) {
		this.subWorkerName = subWorkerName;
	}
	public String getSubWorkerId() {
		return subWorkerId;
	}
	public void setSubWorkerId(String subWorkerId) {
		this.subWorkerId = subWorkerId;
	}
	public String getSubWorkerMobile() {
		return subWorkerMobile;
	}
	public void setSubWorkerMobile(String subWorkerMobile) {
		this.subWorkerMobile = subWorkerMobile;
	}
	public boolean isSubAssignOrder() {
		return subAssignOrder;
	}
	public void setSubAssignOrder(boolean subAssignOrder) {
		this.subAssignOrder = subAssignOrder;
	}
	/**
	 * Static and returns the constant 1L without touching instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
