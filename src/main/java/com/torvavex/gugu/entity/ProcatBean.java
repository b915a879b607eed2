/*
 * Holds service types as four parallel collections: position i of the id list, the icon list, the
 * name list and the isChecked array all describe the same type. Nothing here checks that the four
 * have equal length, so whoever fills them must keep them aligned.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 储存服务类型的id、图标、名称及选中状态
 * isChecked[i]为true代表第i项处于选中状态
 */
public class ProcatBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<Integer> serviceTypeId;// id号
	private ArrayList<String> icon_url;// 图标
	private ArrayList<String> serviceTypeList;// 名称类型
	/**
	 * A fixed-size array, unlike the lists, so its length is set when the bean is filled. Setting
	 * isChecked[i] to true marks entry i as chosen.
	 */
	private boolean[] isChecked;// 是否被选择

	public ProcatBean() {
	}

	public ProcatBean(ArrayList<Integer> serviceTypeId,
			ArrayList<String> icon_url, ArrayList<String> serviceTypeList,
			boolean[] isChecked) {
		this.serviceTypeId = serviceTypeId;
		this.icon_url = icon_url;
		this.serviceTypeList = serviceTypeList;
		this.isChecked = isChecked;
	}

	public ArrayList<Integer> getServiceTypeId() {
		return serviceTypeId;
	}

	public void setServiceTypeId(ArrayList<Integer> serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	public ArrayList<String> getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(ArrayList<String> icon_url) {
		this.icon_url = icon_url;
	}

	public ArrayList<String> getServiceTypeList() {
		return serviceTypeList;
	}

	public void setServiceTypeList(ArrayList<String> serviceTypeList) {
		this.serviceTypeList = serviceTypeList;
	}

	public boolean[] getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean[] isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the boolean array's elements, e.g. [true, false], where plain
		// concatenation would print only its type and hash.
		return "ProcatBean [serviceTypeId=" + this.serviceTypeId
				+ ", icon_url=" + this.icon_url + ", serviceTypeList="
				+ this.serviceTypeList + ", isChecked="
				+ Arrays.toString(this.isChecked) + "]";
	}

}
