/*
 * Compile-time integer and flag constants shared across the app: upload and request states,
 * verification types, order and service statuses, gender codes, a double-click window and message
 * read flags. Several groups reuse the same small values, so a code only has meaning next to the
 * field it is compared against.
 */
package com.torvavex.gugu.app;

public final class Constants {

	/**
	 * 是否为测试模式
	 */
	public static final boolean TEST_MODE = false;
	

	/***保存控制变量** */
	
	/**上传头像状态*/
	public static final int UPLOADPHOTO_HEAD = 0x01;
	
	/**正在执行订单验证码中*/
	public static final int UPLOADPHOTO_VCID = 0x02;
	
	/**正在执行订单服务中*/
	public static final int UPLOADPHOTO_ORDER = 0x03;
	
	/**上传状态*/
	public static final int UPLOAD_STATE = 0x01;
	
	/**已经登录*/
	public static final int HTTP_REQUEST_OK = 0;
	
	/**未登录*/
	public static final int HTTP_REQUEST_RIGISTERED = -1;
	
	/**时间的显示间隔，在间隔内显示日期，在间隔外显示具体时间*/
	public static final int TIME_DISPLAY_DAY = 48;
	
	/**密码长度*/
	public static final int USERPW_LENGTH = 4;
	
		/**注册*/
		public static final int VERIFYTYPE_REGISTER = 0x01;
		
		/**找回密码*/
		public static final int VERIFYTYPE_FORGETPW = 0x02;
		
		/**登入*/
		public static final int VERIFYTYPE_ORDERSIGN = 0x03;
	
	/**
	 * Order status for not yet accepted; statuses rise from 0x00 to 0x03 through accepted, in
	 * delivery and finished.
	 */
	public static final int ORDERSTATUS_UNORDER = 0x00;
	
	/**订单状态   已接受 */
	public static final int ORDERSTATUS_ORDERED = 0x01;
	
	/**订单状态   配送中 */
	public static final int ORDERSTATUS_ORDERING = 0x02;
	
	/**订单状态   执行完  */
	public static final int ORDERSTATUS_FINISH = 0x03;
	
	/** 订单服务状态:上门服务*/
	public static final int ORDERSTATUS_ONE = 0x01;
	
	/** 订单服务状态:电话服务*/
	public static final int ORDERSTATUS_SERVERS = 0x01;
	
	/**
	 * Gender codes: 0x00 for man, 0x01 for woman.
	 */
	public static final int SEX_MAN = 0x00;
	public static final int SEX_WOMAN = 0x01;
	
	/**双击事件的误差时间*/
	public static final int DOUBLECLICKTIME = 2500;
	
	/**信息未读取*/
	public static final int MSG_ISUNREAD = 0x00;
	
	/**信息已经读取*/
	public static final int MSG_ISREAD = 0x01;
	
}
