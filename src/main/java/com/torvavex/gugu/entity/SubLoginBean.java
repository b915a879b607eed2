/*
 * Serializable carrier for a sub-account login: worker number, terminal imsi, mobile, device id,
 * work description and token. It is built whole by the six-argument constructor, or empty and
 * filled by setters. Neither path checks or transforms any value.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 子账户登录
 */
public class SubLoginBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * 子账户 编号
	 */
	private long workerId;
	/**
	 * 终端编号
	 */
	private String imsi;
	/**
	 * 员工手机号
	 */
	private String mobile;
	/**
	 * 设备id
	 */
	private String device_id;
	/**
	 * 工作描述
	 */
	private String workDescription;
	/**
	 * 令牌
	 */
	private String tokenId;

	/**
	 * Arguments are stored in the order given. All parameters but workerId are strings, so
	 * swapping two of them, such as imsi and device_id, still compiles.
	 */
	public SubLoginBean(long workerId, String imsi, String mobile,
			String device_id, String workDescription, String tokenId)
	{
		super();
		this.workerId = workerId;
		this.imsi = imsi;
		this.mobile = mobile;
		this.device_id = device_id;
		this.workDescription = workDescription;
		this.tokenId = tokenId;
	}

	public long getWorkerId()
	{
		return workerId;
	}

	public void setWorkerId(long workerId)
	{
		this.workerId = workerId;
	}

	public String getImsi()
	{
		return imsi;
	}

	public void setImsi(String imsi)
	{
		this.imsi = imsi;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}

	public String getWorkDescription()
	{
		return workDescription;
	}

	public void setWorkDescription(String workDescription)
	{
		this.workDescription = workDescription;
	}

	public String getTokenId()
	{
		return tokenId;
	}

	public void setTokenId(String tokenId)
	{
		this.tokenId = tokenId;
	}

	/**
	 * A static accessor that returns the serialization version constant 1L and reads no instance
	 * state.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	@Override
	public String toString()
	{
		// Lists all six fields, tokenId included, in declaration order.
		return "SubLoginBean [workerId=" + this.workerId + ", imsi=" + this.imsi
				+ ", mobile=" + this.mobile + ", device_id=" + this.device_id
				+ ", workDescription=" + this.workDescription + ", tokenId="
				+ this.tokenId + "]";
	}

	/**
	 * Leaves workerId at 0 and every string at null until setters fill them.
	 */
	public SubLoginBean()
	{
	}


}
