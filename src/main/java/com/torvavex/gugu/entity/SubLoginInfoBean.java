/*
 * Serializable login reply holding an integer status, an error description, and the device id,
 * work description, token and worker number of the sub-account. Its fields match SubLoginBean's
 * without imsi and mobile, plus status and errorDescription.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/**
 * 登录返回信息
 */
public class SubLoginInfoBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * 状态码
	 */
	private int status;
	/**
	 * 错误描述
	 */
	private String errorDescription;
	/**
	 * 设备id
	 */
	private String device_id;
	/**
	 * Holds the work description text as given. It sits between device_id and tokenId in the
	 * constructor's parameter order.
	 */
	private String workDescription;
	/**
	 * 令牌
	 */
	private String tokenId;
	/**
	 * 标识符
	 */
	private long workerId;
	public SubLoginInfoBean()
	{
	}
	/**
	 * Parameter order is status, errorDescription, device_id, workDescription, tokenId, workerId.
	 * This differs from SubLoginBean's constructor, which starts with workerId, so values cannot
	 * be passed across in the same order.
	 */
	public SubLoginInfoBean(int status, String errorDescription, String device_id,
			String workDescription, String tokenId, long workerId)
	{
		super();
		this.status = status;
		this.errorDescription = errorDescription;
		this.device_id = device_id;
		this.workDescription = workDescription;
		this.tokenId = tokenId;
		this.workerId = workerId;
	}
	@Override
	public String toString()
	{
		// Prints all six fields in declaration order, tokenId included.
		return "SubLoginInfoBean [status=" + this.status + ", errorDescription="
				+ this.errorDescription + ", device_id=" + this.device_id
				+ ", workDescription=" + this.workDescription + ", tokenId="
				+ this.tokenId + ", workerId=" + this.workerId + "]";
	}
	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}
	public String getErrorDescription()
	{
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription)
	{
		this.errorDescription = errorDescription;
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
	public long getWorkerId()
	{
		return workerId;
	}
	public void setWorkerId(long workerId)
	{
		this.workerId = workerId;
	}
	/**
	 * Static, so it returns 1L without an instance.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}


}
