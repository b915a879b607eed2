/*
 * Holds the values of a single order as a serializable record. It has forty instance fields, a
 * no-argument constructor that leaves them at Java defaults, a positional constructor that assigns
 * every one, a getter and setter per field, and a toString that prints them all. No method checks,
 * converts or derives a value, so what a caller or deserializer stores is returned unchanged. The
 * two lists are stored and handed back by reference. Several fields share a name with
 * OrderItemBean fields but have a different type there, so copying one bean into the other needs
 * explicit conversion.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization of an instance also writes products and
 * orderExtraFeeList. For non-empty lists it succeeds only if the ProductBean and OrderExtraFeeDTO
 * elements are serializable too.
 */
public class OrderInfoBean implements Serializable{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	private String orderNum;
	/**
	 * Zero after the no-argument constructor, so an unset id reads the same as an id of 0.
	 */
	private  int orderId;
	/**
	 * An int here, while OrderItemBean keeps workerId as a String, so moving it between the two
	 * needs parsing or formatting.
	 */
	private int workerId;
	private String catOneName;
	private String customerName;
	private int workerOrderStatus;
	private String city;
	private String county;
	private String address;
	private String mobile;
	private String orderProcessId;
	/**
	 * A binary double, so decimal amounts are approximate: 0.1 + 0.2 yields 0.30000000000000004,
	 * which shows up if several amounts are added before display.
	 */
	private double money;
	/**
	 * An int, not a boolean; no method here limits it to particular values.
	 */
	private int isStartService;
	/**
	 * The long time fields default to 0 and are stored exactly as given; nothing in this class
	 * fixes their unit or epoch.
	 */
	private long orderAssignedTime;
	private long arriveDate;
	private String arriveTime;
	private String iconUrl;
	private String pictureUrlSet;
	/**
	 * A String here but a long in OrderItemBean, so the same value has two representations across
	 * the beans.
	 */
	private String customerReservedTime;
	private long reservedSuccessTime;
	private String customerNote;
	private String workerNote;
	private String serviceTypeName;
	/**
	 * newlyHour, newlyMin and newlySec are three separate ints that no method combines or bounds,
	 * so a value such as 75 in newlyMin is stored and returned as 75.
	 */
	private int  newlyHour;
	private int  newlyMin;
	private int  newlySec;
	/**
	 * A String here but an int in OrderItemBean.
	 */
	private String isVerification;
	/**
	 * Declared as ArrayList rather than List, so the constructor and setProducts accept only
	 * ArrayList instances; OrderItemBean holds products as a String[] instead.
	 */
	private ArrayList<ProductBean> products;
	private ArrayList<String> productUrlList;
	private String sellOrderNums;
	private double productMoney;
	private int verifyServiceType;
	private String shopServiceMobile;
	/**
	 * Declared as List, unlike the two ArrayList fields, so any List implementation can be stored.
	 */
	private List<OrderExtraFeeDTO> orderExtraFeeList;//额外收费项信息
	/**
	 * The accessors are isOwnCheck() and setOwnCheck(), so under JavaBeans naming the property is
	 * ownCheck while the field is isOwnCheck. A tool that maps by field name and one that maps by
	 * accessors will therefore use different keys.
	 */
	private boolean isOwnCheck;
	private String apIn;
	private String subWorkerName;
	/**
	 * An int here but a String in OrderItemBean.
	 */
	private int subWorkerId;
	private String subWorkerMobile;
	private boolean subAssignOrder;//子订单是否已接单

	/**
	 * Leaves reference fields null, numbers 0 and booleans false; each value then has to come from
	 * its setter.
	 */
	public OrderInfoBean() {
		super();
	}

	/**
	 * Arguments are matched purely by position across forty parameters. Several neighbours share a
	 * type, such as city, county, address and mobile, so swapping two of them still compiles and
	 * stores the values in the wrong fields.
	 */
	public OrderInfoBean(String orderNum,  int orderId, int workerId,
			String catOneName, String customerName, int workerOrderStatus,
			String city, String county, String address, String mobile,
			String orderProcessId, double money, int isStartService,
			long orderAssignedTime, long arriveDate, String arriveTime,
			String iconUrl, String pictureUrlSet, String customerReservedTime,
			long reservedSuccessTime, String customerNote, String workerNote,
			String serviceTypeName, int newlyHour, int newlyMin, int newlySec,
			String isVerification, ArrayList<ProductBean> products,
			ArrayList<String> productUrlList, String sellOrderNums,
			double productMoney, int verifyServiceType, String shopServiceMobile,
			List<OrderExtraFeeDTO> orderExtraFeeList,boolean isOwnCheck,String apIn,
			String subWorkerName,int subWorkerId,String subWorkerMobile,boolean subAssignOrder) {
		super();
		this.orderNum = orderNum;
		this.orderId = orderId;
		this.workerId = workerId;
		this.catOneName = catOneName;
		this.customerName = customerName;
		this.workerOrderStatus = workerOrderStatus;
		this.city = city;
		this.county = county;
		this.address = address;
		this.mobile = mobile;
		this.orderProcessId = orderProcessId;
		this.money = money;
		this.isStartService = isStartService;
		this.orderAssignedTime = orderAssignedTime;
		this.arriveDate = arriveDate;
		this.arriveTime = arriveTime;
		this.iconUrl = iconUrl;
		this.pictureUrlSet = pictureUrlSet;
		this.customerReservedTime = customerReservedTime;
		this.reservedSuccessTime = reservedSuccessTime;
		this.customerNote = customerNote;
		this.workerNote = workerNote;
		this.serviceTypeName = serviceTypeName;
		this.newlyHour = newlyHour;
		this.newlyMin = newlyMin;
		this.newlySec = newlySec;
		this.isVerification = isVerification;
		// The caller's list objects are kept, not copied, so later changes to them show through
		// this bean and changes through this bean show in the caller's lists.
		this.products = products;
		this.productUrlList = productUrlList;
		this.sellOrderNums = sellOrderNums;
		this.productMoney = productMoney;
		this.verifyServiceType = verifyServiceType;
		this.shopServiceMobile = shopServiceMobile;
		this.orderExtraFeeList = orderExtraFeeList;
		this.isOwnCheck= isOwnCheck;
		this.apIn=apIn;
		this.subWorkerName=subWorkerName;
		this.subWorkerId=subWorkerId;
		this.subWorkerMobile=subWorkerMobile;
		this.subAssignOrder=subAssignOrder;
	}


	/**
	 * Concatenates every instance field. A null field prints as null, an empty list as [], lists
	 * print each element through its own toString, and a double of 10000000 or more prints in
	 * exponent form such as 1.0E7.
	 */
	@Override
	public String toString() {
		return "OrderInfoBean [orderNum=" + orderNum + ", orderId=" + orderId
				+ ", workerId=" + workerId + ", catOneName=" + catOneName
				+ ", customerName=" + customerName + ", workerOrderStatus="
				+ workerOrderStatus + ", city=" + city + ", county=" + county
				+ ", address=" + address + ", mobile=" + mobile
				+ ", orderProcessId=" + orderProcessId + ", money=" + money
				+ ", isStartService=" + isStartService + ", orderAssignedTime="
				+ orderAssignedTime + ", arriveDate=" + arriveDate
				+ ", arriveTime=" + arriveTime + ", iconUrl=" + iconUrl
				+ ", pictureUrlSet=" + pictureUrlSet
				+ ", customerReservedTime=" + customerReservedTime
				+ ", reservedSuccessTime=" + reservedSuccessTime
				+ ", customerNote=" + customerNote + ", workerNote="
				+ workerNote + ", serviceTypeName=" + serviceTypeName
				+ ", newlyHour=" + newlyHour + ", newlyMin=" + newlyMin
				+ ", newlySec=" + newlySec + ", isVerification="
				+ isVerification + ", products=" + products
				+ ", productUrlList=" + productUrlList + ", sellOrderNums="
				+ sellOrderNums + ", productMoney=" + productMoney
				+ ", verifyServiceType=" + verifyServiceType
				+ ", shopServiceMobile=" + shopServiceMobile
				+ ", orderExtraFeeList=" + orderExtraFeeList + ", isOwnCheck="
				+ isOwnCheck + ", apIn=" + apIn + ", subWorkerName="
				+ subWorkerName + ", subWorkerId=" + subWorkerId
				+ ", subWorkerMobile=" + subWorkerMobile + ", subAssignOrder="
				+ subAssignOrder + "]";
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public  int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getWorkerId() {
		return workerId;
	}

	public void setWorkerId(int workerId) {
		this.workerId = workerId;
	}

	public String getCatOneName() {
		return catOneName;
	}

	public void setCatOneName(String catOneName) {
		this.catOneName = catOneName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public int getWorkerOrderStatus() {
		return workerOrderStatus;
	}

	public void setWorkerOrderStatus(int workerOrderStatus) {
		this.workerOrderStatus = workerOrderStatus;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrderProcessId() {
		return orderProcessId;
	}

	public void setOrderProcessId(String orderProcessId) {
		this.orderProcessId = orderProcessId;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getIsStartService() {
		return isStartService;
	}

	public void setIsStartService(int isStartService) {
		this.isStartService = isStartService;
	}

	public long getOrderAssignedTime() {
		return orderAssignedTime;
	}

	public void setOrderAssignedTime(long orderAssignedTime) {
		this.orderAssignedTime = orderAssignedTime;
	}

	public long getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(long arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPictureUrlSet() {
		return pictureUrlSet;
	}

	public void setPictureUrlSet(String pictureUrlSet) {
		this.pictureUrlSet = pictureUrlSet;
	}

	public String getCustomerReservedTime() {
		return customerReservedTime;
	}

	public void setCustomerReservedTime(String customerReservedTime) {
		this.customerReservedTime = customerReservedTime;
	}

	public long getReservedSuccessTime() {
		return reservedSuccessTime;
	}

	public void setReservedSuccessTime(long reservedSuccessTime) {
		this.reservedSuccessTime = reservedSuccessTime;
	}

	public String getCustomerNote() {
		return customerNote;
	}

	public void setCustomerNote(String customerNote) {
		this.customerNote = customerNote;
	}

	public String getWorkerNote() {
		return workerNote;
	}

	public void setWorkerNote(String workerNote) {
		this.workerNote = workerNote;
	}

	public String getServiceTypeName() {
		return serviceTypeName;
	}

	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}

	public int getNewlyHour() {
		return newlyHour;
	}

	public void setNewlyHour(int newlyHour) {
		this.newlyHour = newlyHour;
	}

	public int getNewlyMin() {
		return newlyMin;
	}

	public void setNewlyMin(int newlyMin) {
		this.newlyMin = newlyMin;
	}

	public int getNewlySec() {
		return newlySec;
	}

	public void setNewlySec(int newlySec) {
		this.newlySec = newlySec;
	}

	public String getIsVerification() {
		return isVerification;
	}

	public void setIsVerification(String isVerification) {
		this.isVerification = isVerification;
	}

	/**
	 * Returns the stored list itself, so adding or removing elements through the result changes
	 * this bean.
	 */
	public ArrayList<ProductBean> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductBean> products) {
		this.products = products;
	}

	public ArrayList<String> getProductUrlList() {
		return productUrlList;
	}

	public void setProductUrlList(ArrayList<String> productUrlList) {
		this.productUrlList = productUrlList;
	}

	public String getSellOrderNums() {
		return sellOrderNums;
	}

	public void setSellOrderNums(String sellOrderNums) {
		this.sellOrderNums = sellOrderNums;
	}

	public double getProductMoney() {
		return productMoney;
	}

	public void setProductMoney(double productMoney) {
		this.productMoney = productMoney;
	}

	public int getVerifyServiceType() {
		return verifyServiceType;
	}

	public void setVerifyServiceType(int verifyServiceType) {
		this.verifyServiceType = verifyServiceType;
	}

	public String getShopServiceMobile() {
		return shopServiceMobile;
	}

	public void setShopServiceMobile(String shopServiceMobile) {
		this.shopServiceMobile = shopServiceMobile;
	}

	public List<OrderExtraFeeDTO> getOrderExtraFeeList() {
		return orderExtraFeeList;
	}

	public void setOrderExtraFeeList(List<OrderExtraFeeDTO> orderExtraFeeList) {
		this.orderExtraFeeList = orderExtraFeeList;
	}

	public boolean isOwnCheck() {
		return isOwnCheck;
	}

	public void setOwnCheck(boolean isOwnCheck) {
		this.isOwnCheck = isOwnCheck;
	}

	public String getApIn() {
		return apIn;
	}

	public void setApIn(String apIn) {
		this.apIn = apIn;
	}

	public String getSubWorkerName() {
		return subWorkerName;
	}

	public void setSubWorkerName(String subWorkerName) {
		this.subWorkerName = subWorkerName;
	}

	public int getSubWorkerId() {
		return subWorkerId;
	}

	public void setSubWorkerId(int subWorkerId) {
		this.subWorkerId = subWorkerId;
	}

	public String getSubWorkerMobile() {
		return subWorkerMobile;
	}

	public void setSubWorkerMobile(String subWorkerMobile) {
		this.subWorkerMobile = subWorkerMobile;
	}

	public boolean isSubAssignOrder() {
		return subAssignOrder;
	}

	public void setSubAssignOrder(boolean subAssignOrder) {
		this.subAssignOrder = subAssignOrder;
	}

	/**
	 * Static and returns the constant 1L; it reads no instance state and has no matching setter.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
