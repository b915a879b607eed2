/*
 * Serializable reply holding an integer status, an error description and a list of VideoBean
 * entries. It is filled by setters after the no-argument constructor, or all at once by the
 * three-argument one.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频列表
 */
public class VideoListBean implements Serializable {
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
	 * 视频集合
	 */
	private ArrayList<VideoBean> vList;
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
	/**
	 * The accessor names keep the field's lowercase v, as getvList and setvList. The list is
	 * handed back as the same object, not a copy.
	 */
	public ArrayList<VideoBean> getvList()
	{
		return vList;
	}
	public void setvList(ArrayList<VideoBean> vList)
	{
		this.vList = vList;
	}
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	public VideoListBean()
	{
		super();
	}
	public VideoListBean(int status, String errorDescription,
			ArrayList<VideoBean> vList)
	{
		super();
		this.status = status;
		this.errorDescription = errorDescription;
		this.vList = vList;
	}

}
