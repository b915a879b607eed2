/*
 * Holds last month's and this month's earnings as strings, so amounts reach callers as supplied
 * and must be parsed before any arithmetic; BillBean carries one instance.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

public class Money implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 上月收益 */
	private String lastMouth;
	/** 本月收益 */
	private String thisMouth;
	public String getLastMouth() {
		return lastMouth;
	}
	public void setLastMouth(String lastMouth) {
		this.lastMouth = lastMouth;
	}
	public String getThisMouth() {
		return thisMouth;
	}
	public void setThisMouth(String thisMouth) {
		this.thisMouth = thisMouth;
	}
	public Money(String lastMouth, String thisMouth) {
		super();
		this.lastMouth = lastMouth;
		this.thisMouth = thisMouth;
	}
	public Money() {
		super();
	}

}
