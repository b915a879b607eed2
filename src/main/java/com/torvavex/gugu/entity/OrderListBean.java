/*
 * Groups order entries for one listing: a count, an amount, a date string and a LinkedHashMap from
 * string keys to lists of OrderItemBean, each with a getter and setter, plus a toString.
 * totalOrder is stored as given and is not computed from the map, so it can differ from the number
 * of items held.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderListBean implements Serializable{
	/***
	 * 订单列表顶层实体类
	 */
	private static final long serialVersionUID = 1L;
	private int totalOrder;
	private double givenMoney; 
	private String dateStr;
	/**
	 * LinkedHashMap keeps insertion order, so iterating getM() yields the groups in the order they
	 * were put. getM() returns this same instance, typed as Map.
	 */
	private LinkedHashMap<String,ArrayList<OrderItemBean>> m; 
	public OrderListBean() {
		super();
	}
	public OrderListBean(int totalOrder, double givenMoney, String dateStr,
			LinkedHashMap<String, ArrayList<OrderItemBean>> m) {
		super();
		this.totalOrder = totalOrder;
		this.givenMoney = givenMoney;
		this.dateStr = dateStr;
		this.m = m;
	}
	@Override
	public String toString() {
		return "OrderListBean [totalOrder=" + totalOrder + ", givenMoney="
				+ givenMoney + ", dateStr=" + dateStr + ", m=" + m + "]";
	}
	public int getTotalOrder() {
		return totalOrder;
	}
	public void setTotalOrder(int totalOrder) {
		this.totalOrder = totalOrder;
	}
	public double getGivenMoney() {
		return givenMoney;
	}
	public void setGivenMoney(double givenMoney) {
		this.givenMoney = givenMoney;
	}
	public String getDateStr() {
		return dateStr;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public Map<String, ArrayList<OrderItemBean>> getM() {
		return m;
	}
	public void setM(LinkedHashMap<String, ArrayList<OrderItemBean>> m) {
		this.m = m;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
