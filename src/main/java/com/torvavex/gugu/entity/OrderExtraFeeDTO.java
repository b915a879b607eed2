/*
 * Describes one extra charge on an order: a name and an amount held as a double. It is built empty
 * or with both values, and is Serializable so it can be passed whole.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 咕咕管家 订单 额外收费 额实体
 */

public class OrderExtraFeeDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 额外收费名称 */
	private String extraName;
	/** 额外收费钱数 */
	private double extraprice;

	public OrderExtraFeeDTO() {
		super();
	}

	/**
	 * The amount is a binary double, so summing several fees can show rounding; for example, 0.1 +
	 * 0.2 gives 0.30000000000000004.
	 */
	public OrderExtraFeeDTO(String extraName, double extraprice) {
		super();
		this.extraName = extraName;
		this.extraprice = extraprice;
	}

	@Override
	public String toString() {
		return "OrderExtraFeeDTO [extraName=" + extraName + ", extraprice="
				+ extraprice + "]";
	}

	public String getExtraName() {
		return extraName;
	}

	public void setExtraName(String extraName) {
		this.extraName = extraName;
	}

	public double getExtraprice() {
		return extraprice;
	}

	public void setExtraprice(double extraprice) {
		this.extraprice = extraprice;
	}

}
