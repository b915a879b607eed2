/*
 * Serializable province record holding an int id, a string provinceid, a display name and the list
 * of CityBean entries under it. The constructor and setters keep the given list itself, so later
 * changes to that list show through this bean.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份
 */
public class ProvinceBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	private int id;
	private String provinceid;
	private String province_name;
	private ArrayList<CityBean> cityEntityList;
	public ProvinceBean()
	{
	}
	public ProvinceBean(int id, String provinceid, String province_name,
			ArrayList<CityBean> cityEntityList)
	{
		super();
		this.id = id;
		this.provinceid = provinceid;
		this.province_name = province_name;
		this.cityEntityList = cityEntityList;
	}
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getProvinceid()
	{
		return provinceid;
	}
	public void setProvinceid(String provinceid)
	{
		this.provinceid = provinceid;
	}
	public String getProvince_name()
	{
		return province_name;
	}
	public void setProvince_name(String province_name)
	{
		this.province_name = province_name;
	}
	public ArrayList<CityBean> getCityEntityList()
	{
		return cityEntityList;
	}
	public void setCityEntityList(ArrayList<CityBean> cityEntityList)
	{
		this.cityEntityList = cityEntityList;
	}
	@Override
	public String toString()
	{
		// Printing a province prints its whole city list, each CityBean through its own toString,
		// so the text grows with the number of cities.
		return "ProvinceBean [id=" + this.id + ", provinceid="
				+ this.provinceid + ", province_name=" + this.province_name
				+ ", cityEntityList=" + this.cityEntityList + "]";
	}


	
}
