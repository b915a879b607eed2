/*
 * Serializable result of a verification step: an image path, a string of order ids, an outer order
 * id, an integer service type, a third-party id, and two flags for sign-in success and
 * verification validity. Values enter only through the seven-argument constructor or the setters,
 * and none is checked. With the no-argument constructor, both flags start false and serviceType
 * starts at 0.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

public class SuccessAfterVerificationBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 图片路径
	 */
	private String imgpath;
	/**
	 * 订单ids
	 */
	private String orderIds;
	/**
	 * 外部订单id
	 */
	private String outerId;
	/**
	 * 服务类型
	 */
	private int serviceType;
	/**
	 * 是否成功签到
	 */
	private boolean siginsuccess;
	/**
	 * 第三方平台对应的id
	 */
	private String tpId;
	/**
	 * 是否验证有效
	 */
	private boolean verifysuccess;
	/**
	 * serviceType sits between outerId and siginsuccess in the parameter order. Four parameters
	 * are strings, so mixing up imgpath, orderIds, outerId or tpId still compiles.
	 */
	public SuccessAfterVerificationBean(String imgpath, String orderIds,
			String outerId, int serviceType, boolean siginsuccess, String tpId,
			boolean verifysuccess)
	{
		super();
		this.imgpath = imgpath;
		this.orderIds = orderIds;
		this.outerId = outerId;
		this.serviceType = serviceType;
		this.siginsuccess = siginsuccess;
		this.tpId = tpId;
		this.verifysuccess = verifysuccess;
	}
	public SuccessAfterVerificationBean()
	{
		super();
	}
	public String getImgpath()
	{
		return imgpath;
	}
	public void setImgpath(String imgpath)
	{
		this.imgpath = imgpath;
	}
	public String getOrderIds()
	{
		return orderIds;
	}
	public void setOrderIds(String orderIds)
	{
		this.orderIds = orderIds;
	}
	public String getOuterId()
	{
		return outerId;
	}
	public void setOuterId(String outerId)
	{
		this.outerId = outerId;
	}
	public int getServiceType()
	{
		return serviceType;
	}
	public void setServiceType(int serviceType)
	{
		this.serviceType = serviceType;
	}
	/**
	 * The boolean getters use the is prefix, so JavaBeans tools see the properties siginsuccess
	 * and verifysuccess, spelled as the fields are.
	 */
	public boolean isSiginsuccess()
	{
		return siginsuccess;
	}
	public void setSiginsuccess(boolean siginsuccess)
	{
		this.siginsuccess = siginsuccess;
	}
	public String getTpId()
	{
		return tpId;
	}
	public void setTpId(String tpId)
	{
		this.tpId = tpId;
	}
	public boolean isVerifysuccess()
	{
		return verifysuccess;
	}
	public void setVerifysuccess(boolean verifysuccess)
	{
		this.verifysuccess = verifysuccess;
	}
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	@Override
	public String toString()
	{
		// Prints all seven fields in declaration order.
		return "SuccessAfterVerificationBean [imgpath=" + this.imgpath
				+ ", orderIds=" + this.orderIds + ", outerId=" + this.outerId
				+ ", serviceType=" + this.serviceType + ", siginsuccess="
				+ this.siginsuccess + ", tpId=" + this.tpId
				+ ", verifysuccess=" + this.verifysuccess + "]";
	}


}
