/*
 * Carries the result of the start-up configuration check. It holds flags for whether an app
 * update, new product catalog data or new district data exists, plus the update description,
 * download address, a force-update flag and the new catalog and district data as strings. It does
 * no checking of its own, so nothing links a flag to its data field: districtStatus can be 1 while
 * districtData is still null.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

/** 初始化配置 信息实体bean */
public class InitInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 在线升级状态	0没有升级1有升级 */
	private int updateStatus;
	/** 品类数据的版本状态 0已经是最新   1有新版 */
	private int productCatalogStatus;
	/** 地区数据的版本状态  	0已经是最新    1有新版 */
	private int districtStatus;
	/** 在线升级的升级描述 */
	private String updateDesc;
	/** 在线升级地址 */
	private String updateUrl;
	
	/** 是否强制升级 0不强制1强制 */
	private int isForceUpdate ;
	/** 品类发生变化后的最新数据 */
	private String productCatalogData;
	/** 地区发生变化后的最新数据 */
	private String districtData;
	
	/**
	 * All four int fields start at 0, which by their field comments means no update, catalog
	 * current, districts current and not forced; an empty bean therefore reads as nothing new.
	 */
	public InitInfoBean() {
		super();
	}
	
	/**
	 * Takes the eight values in field declaration order. The three status ints and isForceUpdate
	 * are not range-checked, so a value such as 2 is stored as given.
	 */
	public InitInfoBean(int updateStatus, int productCatalogStatus,
			int districtStatus, String updateDesc, String updateUrl,
			int isForceUpdate, String productCatalogData, String districtData) {
		super();
		this.updateStatus = updateStatus;
		this.productCatalogStatus = productCatalogStatus;
		this.districtStatus = districtStatus;
		this.updateDesc = updateDesc;
		this.updateUrl = updateUrl;
		this.isForceUpdate = isForceUpdate;
		this.productCatalogData = productCatalogData;
		this.districtData = districtData;
	}
	
	public int getUpdateStatus() {
		return updateStatus;
	}
	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}
	public int getProductCatalogStatus() {
		return productCatalogStatus;
	}
	public void setProductCatalogStatus(int productCatalogStatus) {
		this.productCatalogStatus = productCatalogStatus;
	}
	public int getDistrictStatus() {
		return districtStatus;
	}
	public void setDistrictStatus(int districtStatus) {
		this.districtStatus = districtStatus;
	}
	public String getUpdateDesc() {
		return updateDesc;
	}
	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	/**
	 * The getter name comes from the int field isForceUpdate. Because the type is not boolean,
	 * JavaBeans reports the property as isForceUpdate, not forceUpdate.
	 */
	public int getIsForceUpdate() {
		return isForceUpdate;
	}
	public void setIsForceUpdate(int isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
	public String getProductCatalogData() {
		return productCatalogData;
	}
	public void setProductCatalogData(String productCatalogData) {
		this.productCatalogData = productCatalogData;
	}
	public String getDistrictData() {
		return districtData;
	}
	public void setDistrictData(String districtData) {
		this.districtData = districtData;
	}

	/**
	 * Prints productCatalogData and districtData in full, so one log line can be as long as both
	 * data strings together.
	 */
	@Override
	public String toString() {
		return "InitInfoBean [updateStatus=" + updateStatus
				+ ", productCatalogStatus=" + productCatalogStatus
				+ ", districtStatus=" + districtStatus + ", updateDesc="
				+ updateDesc + ", updateUrl=" + updateUrl + ", isForceUpdate="
				+ isForceUpdate + ", productCatalogData=" + productCatalogData
				+ ", districtData=" + districtData + "]";
	}
	
}
