/*
 * Wraps a status code, an error description and an OrderListBean payload in a serializable
 * envelope. No method ties status to whether orderInfo is set, so callers read the two
 * independently.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

public class OrderListReqBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int status;
	private String errorDescription;
	/**
	 * Null after the no-argument constructor, and toString then prints orderInfo=null. Otherwise
	 * toString nests OrderListBean's output, which prints each OrderItemBean in the map.
	 */
	private OrderListBean orderInfo;
	public OrderListReqBean() {
		super();
	}
	public OrderListReqBean(int status, String errorDescription,
			OrderListBean orderInfo) {
		super();
		this.status = status;
		this.errorDescription = errorDescription;
		this.orderInfo = orderInfo;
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
	public OrderListBean getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(OrderListBean orderInfo) {
		this.orderInfo = orderInfo;
	}
	@Override
	public String toString() {
		return "OrderListReqBean [status=" + status + ", errorDescription="
				+ errorDescription + ", orderInfo=" + orderInfo + "]";
	}
	
	
	
}
