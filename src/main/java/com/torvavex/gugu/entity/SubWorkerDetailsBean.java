/*
 * Serializable reply holding an integer status, an error description and a list of SubWorkerBean
 * entries for the sub-accounts. The list passed to the constructor or setter is kept as that same
 * object.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取子账户
 */
public class SubWorkerDetailsBean implements Serializable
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
	 * 子账户列表
	 */
	private ArrayList<SubWorkerBean> subWorkers;
	
	/**
	 * Stores the three values without checks. subWorkers may be null, and toString then prints
	 * null for it.
	 */
	public SubWorkerDetailsBean(int status, String errorDescription,
			ArrayList<SubWorkerBean> subWorkers)
	{
		super();
		this.status = status;
		this.errorDescription = errorDescription;
		this.subWorkers = subWorkers;
	}

	public SubWorkerDetailsBean()
	{
	}

	@Override
	public String toString()
	{
		// Each SubWorkerBean in the list contributes its own toString output.
		return "SubWorkerDetailsBean [status=" + this.status
				+ ", errorDescription=" + this.errorDescription
				+ ", subWorkers=" + this.subWorkers + "]";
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

	public ArrayList<SubWorkerBean> getSubWorkers()
	{
		return subWorkers;
	}

	public void setSubWorkers(ArrayList<SubWorkerBean> subWorkers)
	{
		this.subWorkers = subWorkers;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	
}
