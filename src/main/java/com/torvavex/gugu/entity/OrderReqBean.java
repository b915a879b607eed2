/*
 * Serializable pairing of an integer status code with one OrderInfoBean order detail. It is built
 * either empty and filled by setters, or whole by the two-argument constructor. toString joins
 * both, and the detail part comes from OrderInfoBean's own toString, or the text null when no
 * detail is set.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 接收订单
 */
public class OrderReqBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * 状态码
	 */
	private int status;
	/**
	 * 订单详情
	 */
	private OrderInfoBean orderDetail;
	public OrderReqBean()
	{
	}
	public OrderReqBean(int status, OrderInfoBean orderDetail)
	{
		this.status = status;
		this.orderDetail = orderDetail;
	}
	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}
	public OrderInfoBean getOrderDetail()
	{
		return orderDetail;
	}
	public void setOrderDetail(OrderInfoBean orderDetail)
	{
		this.orderDetail = orderDetail;
	}
	@Override
	public String toString()
	{
		return "OrderReqBean [status=" + this.status + ", orderDetail="
				+ this.orderDetail + "]";
	}
	
}
