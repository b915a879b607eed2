/*
 * Server endpoint strings for the app's HTTP calls. Most entries are paths that start with a slash
 * and end in .json, grouped by prefix: worker account, orders, notification messages,
 * sub-accounts, startup and broadcasts, system logs and videos, and bill accounts. They are meant
 * to follow ROOT_HTTP_URL. The root has no trailing slash, so root plus URL_LOGIN joins with
 * exactly one separator. A few entries are full URLs instead; prefixing them with the root would
 * give a malformed address.
 */
package com.torvavex.gugu.app;

/**
 * The three full URLs, for map geocoding and the two bank-card lookups, carry their own scheme and
 * host. URL_MAP_LONLAT and URL_BANK_LOGO end on an open query parameter, address= and t=, so the
 * value to look up goes directly after them. URL_BANK_CARD already has a query, so any further
 * parameters join with an ampersand. Renaming a constant leaves requests unchanged, while editing
 * a string changes which server route is hit.
 */
public final class UrlConstants {

	/** 服务器地址 */
	public  static final String ROOT_HTTP_URL = "http://server.example:8081/app";
	
	/**
	 * Has no doc comment. It points at the order-code check route under /code, the same group as
	 * URL_RESEND_CODE, which resends that code. Like the other relative paths it has no host and
	 * is only complete once the root is put in front.
	 */
	public  static final String URL_PLUGIN_INFO = "/code/checkOrderCode.json";

	/** 电子账单信息查询 */
	public  static final String URL_BILL_BASE = "/workerAccount/account/get2MonthAccountMoney.json";

	/** 地图上经纬度查询地址 */
	public static final String URL_MAP_LONLAT = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&address=";

	/** 验证码重新发送 */
	public static final String URL_RESEND_CODE = "/code/reSendOrderCheckCode.json";

	/** 检测登陆注册手机号是否存在 */
	public static final String URL_CHECKPHONE = "/worker/user/workerCheckPhone.json";

	/** url登录 */
	public static final String URL_LOGIN = "/worker/user/workerLogin.json";

	/** url 初订单开始联网服务 */
	public static final String URL_STARTORDERSERVER = "/worker/order/serviceToStart.json";

	/** url 完成订单服 务 */
	public static final String URL_FINISHORDERSERVER = "/worker/order/finishOrder.json";

	/** url 初始化接口 */
	public static final String URL_INIT = "/init/getApkStatus.json";

	/** url 注册功能接口 */
	public static final String URL_REGISTER = "/worker/user/workerRegister.json";

	/** url 找回密码功能接口 */
	public static final String URL_FORGETPW = "/worker/user/retrievePassword.json";
	
	/** url 错误日志上传接口 */
	public static final String URL_ERROINFO = "/sys/saveErrorLog.json";

	/** url 完善信息接口 */
	public static final String URL_EDTINFO = "/worker/user/workerFinishInfomation.json";

	/** url 上传照片接口 */
	public static final String URL_UPLOADPHOTO = "/worker/user/workerUploadPhoto.json";

	/** url 订单信息查看 */
	public static final String URL_ORDERDETAIL = "/worker/order/getOrderDescription.json";

	/** url 修改密码接口 */
	public static final String URL_RESETPW = "/worker/user/updatePassword.json";

	/** url 收益查询 */
	public static final String URL_INCOME = "/worker/order/getWorkerOrderIncome.json";

	/** url 获取相应种类的订单列表 */
	public static final String URL_GAINLIST = "/worker/order/getMatchOrderList.json";

	/** url 历史订单列表 */
	public static final String URL_HISTORYLIST = "/worker/order/getHistoryOrderList.json";

	/** url获取订单列表 */
	public static final String URL_ORDERLIST = "/worker/order/getOrderList.json";

	/** url 匹配订单 */
	public static final String URL_GAINTHEORDER = "/worker/order/matchOrder.json";
	
	/** url 取消订单 */
	public static final String URL_CANCELORDER = "/worker/order/cancelOrder.json";

	/** url 获取信息 */
	public static final String URL_MESSAGELIST = "/worker/order/getClientMessageList.json";

	/** url 删除信息(删除多条) */
	public static final String URL_DELMSG = "/worker/order/deleteMessages.json";

	/** url 修改信息为已读(更改多条) */
	public static final String URL_READMSG = "/worker/order/changeMultMessageIsRead.json";

	/** 预警通知(服务于抢单) */
	public static final String URL_WARN_NUM = "/worker/order/getOrderAllListSize.json";

	/** 获取广播 */
	public static final String URL_BROADCAST = "/init/getBroadCastInfo.json";

	/** 获取广播列表 */
	public static final String URL_BROADCASTLIST = "/init/getBroadCastInfoList.json";

	/** 预警通知(预警时间) */
	public static final String URL_UNDEFINETIME = "/worker/msg/getWorkerOrderIngMsg.json";

	/** 预警通知(完成订单) */
	public static final String URL_MSGFINISHORDER = "/worker/msg/getFinishOrderReceiveMsg.json";

	/** 预警通知(抢单成功通知) */
	public static final String URL_MSGWORKER = "/worker/msg/getWorkerSuccessMsg.json";

	/** 预警通知(其他消息) */
	public static final String URL_MSGCUSTOM = "/worker/msg/getCustomerReceiveMsg.json";

	/** 预警通知(订单取消) */
	public static final String URL_MSGCANCELORDER = "/worker/msg/getManagerReceiveMsg.json";

	/** 已读通知*/
	public static final String URL_READINFO = "/init/updateIsRead.json";

	/** 保存验证记录*/
	public static final String URL_TM_VERIRY = "/out/saveVerifiedLog.json";
	
	/** 退出登录状态*/
	public static final String URL_LOGINOUT = "/worker/user/loginOut.json";
	
	/** 获取验证码，修改手机号使用*/
	public static final String URL_VERIFYCODE = "/worker/msg/getVerifyCode.json";
	
	/** 再次更新手机信息*/
	public static final String URL_UPDETEPHONEINFO = "/worker/user/updateUserPhoneInfo.json";
	
	/** 开始服务*/
	public static final String URL_STARTCHECKIN = "/worker/order/serviceStartToCheckIn.json";
	
	/** 用户讨论接口*/
	public static final String URL_USERCOMMENT = "/sys/saveUserComm.json";
	
	/** 视频列表接口 */
	public static final String URL_VIDEO_LIST = "/sys/getVideoList.json";
	
	/** 删除图片接口*/
	public static final String URL_DELPHOTO = "/worker/user/deletePhoto.json";
	
	/** 编辑订单 */
	public static final String URL_EDTORDER = "/worker/order/editOrder.json";
	
	/** 获取用户的详细信息 */
	public static final String URL_WHOLE_WORKERINFO = "/worker/user/getWorkerWholeInfo.json";

	/** 获取银行卡logo的网址 */
	public static final String URL_BANK_LOGO = "https://apimg.alipay.com/combo.png?d=cashier&t=";
	/** 银行卡校验地址的网址 */
	public static final String URL_BANK_CARD = "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8";

	/** 获取天气信息的接口 */
	public static final String URL_WEATHER = "/out/getMyWeatherInfo.json";

	/** 获取子账户的接口 */
	public static final String URL_GET_SUBWORKERS = "/worker/sub/getSubWorkers.json";

	/** 子账户插入订单 */
	public static final String URL_ASSIGN_ORDER = "/worker/sub/assignOrder.json";

	/** 添加账户的接口 */
	public static final String URL_ADD_SUBWORKERS = "/worker/sub/addSubWorker.json";

	/** 更改预约订单的接口 */
	public static final String URL_UPDATE_ORDERS = "/worker/sub/reassignmentOrder.json";
	/** 插件登陆 */
	public static final String URL_SUB_LOGIN = "/verifyOrder/order/loginSubWorker.json";
	/** 获取账单列表 */
	public static final String URL_BILL_INFO = "/workerAccount/account/getAccountList.json";
}
