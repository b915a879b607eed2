/*
 * Pairs an int status with a WeatherInfoBean, set either by the two-argument constructor or by the
 * no-arg constructor plus setters.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;

public class WeatherReqBean implements Serializable {
	
	/**
	 * A fixed serialization id, so recompiling the class does not change the id carried by its
	 * serialized form.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when the no-arg constructor is used and setStatus is never called.
	 */
	private int status;
	
	private WeatherInfoBean weatherInfo;
	
	public WeatherReqBean(int status,WeatherInfoBean weatherInfo){
		this.status=status;
		this.weatherInfo=weatherInfo;
	}
	
	public WeatherReqBean(){
		
	}
	

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public WeatherInfoBean getWeatherInfo() {
		return weatherInfo;
	}

	public void setWeatherInfo(WeatherInfoBean weatherInfo) {
		this.weatherInfo = weatherInfo;
	}

	@Override
	public String toString() {
		// weatherInfo is printed through its own toString, or as "null" when unset.
		return "WeatherReqBean [status=" + status + ", weatherInfo="
				+ weatherInfo + "]";
	}
}
