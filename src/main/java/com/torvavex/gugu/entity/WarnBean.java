/*
 * Reply bean that adds one WarnInfoBean, orderNums, to the status and error description kept by
 * BaseBean.
 */
package com.torvavex.gugu.entity;

/**
 * 提醒时使用
 */


public class WarnBean extends BaseBean
{
	private WarnInfoBean orderNums;

	public WarnBean(int status, String errorDescription, WarnInfoBean orderNums)
	{
		super(status, errorDescription);
		this.orderNums = orderNums;
	}

	public WarnBean()
	{
		super();
	}

	/**
	 * Sets only orderNums and leaves BaseBean's fields to its no-argument constructor.
	 */
	public WarnBean(WarnInfoBean orderNums)
	{
		super();
		this.orderNums = orderNums;
	}

	public WarnInfoBean getOrderNums()
	{
		return orderNums;
	}

	public void setOrderNums(WarnInfoBean orderNums)
	{
		this.orderNums = orderNums;
	}

}
