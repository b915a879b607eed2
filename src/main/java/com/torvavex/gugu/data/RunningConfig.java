/*
 * Stores app run state as key/value pairs in three private SharedPreferences files: "config" for
 * flags, ids, tokens, version numbers, SMS times and codes, plus one file each for the product
 * catalog JSON and the district JSON. Every setter writes through an Editor created once in the
 * constructor and calls commit() straight away, so each change is saved synchronously on its own.
 * Getters read with a default value, and the JSON getters parse the stored text with fastjson into
 * beans. Callers get the shared instance through getConfigEngine.
 */
package com.torvavex.gugu.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.torvavex.gugu.entity.ProcatBean;
import com.torvavex.gugu.entity.ProvinceBean;
import com.torvavex.gugu.entity.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RunningConfig {
	private static RunningConfig mRunningConfig = null;
	/**
	 * Names of the three preference files; the catalog and district data are kept apart from the
	 * general "config" file.
	 */
	private final String CONFIGNAME = "config";
	private final String DISTRICTDATANAME = "districtData";
	private final String PRODUCTCATALOGANAME = "productCatalogData";

	/**
	 * Each Editor is created once and reused for every write to its file; commit()'s boolean
	 * result is not checked anywhere here.
	 */
	private SharedPreferences mSharedPre = null;
	private SharedPreferences.Editor mSharedPreEdt = null;
	private SharedPreferences mPcSharedPre = null;
	private SharedPreferences.Editor mPcSharedPreEdt = null;
	private SharedPreferences mDtSharedPre = null;
	private SharedPreferences.Editor mDtSharedPreEdt = null;

	private RunningConfig(Context contxt) {
		mSharedPre = contxt.getSharedPreferences(CONFIGNAME, Context.MODE_PRIVATE);
		mSharedPreEdt = mSharedPre.edit();
		mPcSharedPre = contxt.getSharedPreferences(PRODUCTCATALOGANAME, Context.MODE_PRIVATE);
		mPcSharedPreEdt = mPcSharedPre.edit();
		mDtSharedPre = contxt.getSharedPreferences(DISTRICTDATANAME, Context.MODE_PRIVATE);
		mDtSharedPreEdt = mDtSharedPre.edit();
	}

	/**
	 * The Context is used only on the first call to open the three files; later calls return the
	 * same instance and ignore their argument.
	 */
	public static RunningConfig getConfigEngine(Context context) {
		if (mRunningConfig == null) {
			mRunningConfig = new RunningConfig(context);
		}
		return mRunningConfig;
	}

	public boolean isFirstRunning() {
		// Defaults to true, so a fresh install reports a first run until setFirstRunning(false)
		// has been committed.
		return mSharedPre.getBoolean("first_running", true);
	}

	public void setFirstRunning(boolean firstRunning) {
		mSharedPreEdt.putBoolean("first_running", firstRunning);
		mSharedPreEdt.commit();
	}

	public boolean isLogined() {
		return mSharedPre.getBoolean("islogined", false);
	}

	public void setLogined(boolean isLogined) {
		mSharedPreEdt.putBoolean("islogined", isLogined);
		mSharedPreEdt.commit();
	}

	public boolean getUploadState() {
		return mSharedPre.getBoolean("uploadstate", false);
	}

	public void setUploadState(boolean uploadState) {
		mSharedPreEdt.putBoolean("uploadstate", uploadState);
		mSharedPreEdt.commit();
	}

	public String getWorkerState() {
		// Worker state is kept as a string, with "0" when nothing has been stored.
		return mSharedPre.getString("workerstate", "0");
	}

	public void setWorkerState(String state) {
		mSharedPreEdt.putString("workerstate", state);
		mSharedPreEdt.commit();
	}

	public long getWorkerID() {
		return mSharedPre.getLong("workerID", 0);
	}

	public void setWorkerID(long workerId) {
		mSharedPreEdt.putLong("workerID", workerId);
		mSharedPreEdt.commit();
	}

	public boolean isMustUpload() {
		return mSharedPre.getBoolean("mustupload", false);
	}

	public void setMustUpload(boolean mustUpload) {
		mSharedPreEdt.putBoolean("mustupload", mustUpload);
		mSharedPreEdt.commit();
	}

	public void setUploadUrl(String uploadurl) {
		mSharedPreEdt.putString("uploadurl", uploadurl);
		mSharedPreEdt.commit();
	}

	public String getUploadUrl() {
		return mSharedPre.getString("uploadurl", "");
	}

	public void setUploadDesc(String desc) {
		mSharedPreEdt.putString("uploaddesc", desc);
		mSharedPreEdt.commit();
	}

	public String getUploadDesc() {
		return mSharedPre.getString("uploaddesc", "");
	}

	public void setPushUserId(String pushUserId) {
		mSharedPreEdt.putString("push_userid", pushUserId);
		mSharedPreEdt.commit();
	}

	public String getPushUserId() {
		return mSharedPre.getString("push_userid", "");
	}

	public void setPushChannelId(String pushChannelId) {
		mSharedPreEdt.putString("push_channel", pushChannelId);
		mSharedPreEdt.commit();
	}

	public String getPushChannelId() {
		return mSharedPre.getString("push_channel", "");
	}

	public void setToken(String tokenId) {
		mSharedPreEdt.putString("user_tokenId", tokenId);
		mSharedPreEdt.commit();
	}

	public String getToken() {
		return mSharedPre.getString("user_tokenId", "");
	}

	/**
	 * The catalog version lives in "config", not in the catalog file, so the version and the data
	 * are committed separately by setPcVersion and setProductCatalogData.
	 */
	public void setPcVersion(int pcVersion) {
		mSharedPreEdt.putInt("version_pc", pcVersion);
		mSharedPreEdt.commit();
	}

	public int getPcVersion() {
		return mSharedPre.getInt("version_pc", 0);
	}

	/**
	 * The raw JSON string is stored as given and only parsed when read back.
	 */
	public void setProductCatalogData(String pcData) {
		mPcSharedPreEdt.putString("pc_data", pcData);
		mPcSharedPreEdt.commit();
	}

	public ProcatBean getProductCatalogData() {
		String pcInfo = mPcSharedPre.getString("pc_data", "");
		ProcatBean pcData = null;
		// StringUtils.isBlank treats null, empty and whitespace-only text as absent, so callers
		// get a new empty ProcatBean rather than null.
		if (!StringUtils.isBlank(pcInfo)) {
			pcData = JSON.parseObject(pcInfo, ProcatBean.class);
		} else {
			pcData = new ProcatBean();
		}
		return pcData;
	}

	public void setDistrictData(String dtData) {
		mDtSharedPreEdt.putString("dt_data", dtData);
		mDtSharedPreEdt.commit();
	}

	public List<ProvinceBean> getDistrictData() {
		String dtInfo = mDtSharedPre.getString("dt_data", "");
		List<ProvinceBean> dtData = null;
		// With nothing stored this returns a new empty ArrayList, so callers can iterate without a
		// null check.
		if (!StringUtils.isBlank(dtInfo)) {
			dtData = JSON.parseArray(dtInfo, ProvinceBean.class);
		} else {
			dtData = new ArrayList<ProvinceBean>();
		}
		return dtData;
	}

	public void setDtVersion(int dtVersion) {
		 // Like the catalog version, the district version sits in "config", apart from the dt_data
		 // it describes.
		 mSharedPreEdt.putInt("version_dt", dtVersion);
		 mSharedPreEdt.commit();
	}

	public int getDtVersion() {
		return mSharedPre.getInt("version_dt", 0);
	}

	// 消息提示声音
	public void setPushSound(boolean pushSound) {
		mSharedPreEdt.putBoolean("sound_push", pushSound);
		mSharedPreEdt.commit();
	}

	public boolean getPushSound() {
		// Defaults to true, so notification sound is on until it is turned off.
		return mSharedPre.getBoolean("sound_push", true);
	}

	public void setUserInfo(String userInfo) {
		mSharedPreEdt.putString("user_info", userInfo);
		mSharedPreEdt.commit();
	}

	public UserBean getUserInfo() {
		String uInfo = mSharedPre.getString("user_info", "");
		UserBean uBean = null;
		if (!StringUtils.isBlank(uInfo)) {
			// Same pattern as the catalog: blank stored text gives a new empty UserBean instead of
			// null.
			uBean = JSON.parseObject(uInfo, UserBean.class);
		} else {
			uBean = new UserBean();
		}
		return uBean;
	}

	public void setSMSTime(String num, long SMSTime) {
		// The key is num with "sms" appended, e.g. num "abc" gives key "abcsms", so each number
		// keeps its own time; 0 means none recorded.
		mSharedPreEdt.putLong(num + "sms", SMSTime);
		mSharedPreEdt.commit();
	}

	public long getSMSTime(String num) {
		return mSharedPre.getLong(num + "sms", 0);
	}

	/**
	 * 注册时的短信验证码时间
	 */
	public void setSMSTimeRegister(long SMSTime) {
		mSharedPreEdt.putLong("sms_time_register", SMSTime);
		mSharedPreEdt.commit();
	}

	public long getSMSTimeRegister() {
		return mSharedPre.getLong("sms_time_register", 0);
	}

	/**
	 * 银行卡支付密码 短信验证
	 */
	public void setSMSTimeBankPw(long SMSTime) {
		mSharedPreEdt.putLong("sms_time_bankpw", SMSTime);
		mSharedPreEdt.commit();
	}

	public long getSMSTimeBankPwr() {
		return mSharedPre.getLong("sms_time_bankpw", 0);
	}

	/**
	 * 功能说明：手机号码验证
	 */
	public void setPhoneCode(int phoneCode) {
		// The int is widened and stored with putLong, so the key must be read with getLong;
		// reading it with getInt would throw ClassCastException.
		mSharedPreEdt.putLong("phone_code", phoneCode);
		mSharedPreEdt.commit();
	}

	public long getPhoneCode() {
		return mSharedPre.getLong("phone_code", 0);
	}

	public void setPhoneCodeNum(String phoneCode) {
		mSharedPreEdt.putString("phone_code_num", phoneCode);
		mSharedPreEdt.commit();
	}

	public String getPhoneCodeNum() {
		// Unlike most string getters here, this one defaults to null, not "".
		return mSharedPre.getString("phone_code_num", null);
	}

	/**
	 * 功能说明：找回我的银行卡密码
	 */

	public void setPhoneCodeBack(int phoneCode) {
		mSharedPreEdt.putLong("phone_code_bank", phoneCode);
		mSharedPreEdt.commit();
	}

	public long getPhoneCodeBack() {
		return mSharedPre.getLong("phone_code_bank", 0);
	}

	public void setPhoneCodeBackNub(String phoneNub) {
		mSharedPreEdt.putString("phone_code_bank_nub", phoneNub);
		mSharedPreEdt.commit();
	}

	public String getPhoneCodeBackNub() {
		return mSharedPre.getString("phone_code_bank_nub", null);
	}

	/**
	 * 功能说明： 短信登录验证码
	 */
	public void setPhoneCodeCome(String num, int phoneCode) {
		// The key is the num string itself, with no suffix, unlike the "sms", "code" and
		// "plugincode" keys built from a number.
		mSharedPreEdt.putLong(num, phoneCode);
		mSharedPreEdt.commit();
	}

	public long getPhoneCodeCome(String num) {
		return mSharedPre.getLong(num, 0);
	}

	public void setPhoneCodeComeNum(String num) {
		mSharedPreEdt.putString("phone_code_come_num", num);
		mSharedPreEdt.commit();

	}

	public String getPhoneCodeComeNum() {
		return mSharedPre.getString("phone_code_come_num", null);
	}

	@SuppressLint("NewApi")
	public void setPhoneCodeCome_Num(String num, int timeNum) {
		// Key is num + "code", holding an int; 0 is returned when nothing is stored.
		mSharedPreEdt.putInt(num + "code", timeNum);
		mSharedPreEdt.commit();

	}

	@SuppressLint("NewApi")
	public int getPhoneCodeCome_Num(String num) {
		return mSharedPre.getInt(num + "code", 0);

	}

	public void setBankLogo(String bankLogo) {
		mSharedPreEdt.putString("bank_logo", bankLogo);
		mSharedPreEdt.commit();
	}

	public String getBankLogo() {
		// Defaults to the literal text "null_logo", not to null or an empty string.
		return mSharedPre.getString("bank_logo", "null_logo");
	}

	/**
	 * 功能说明:闹钟判断是否同工作订单
	 */

	public void setAlerm(String taskIdTime) {
		// One slot only: each call replaces the previously stored task/time string.
		mSharedPreEdt.putString("taskid_time", taskIdTime);
		mSharedPreEdt.commit();
	}

	public String getAlerm() {
		return mSharedPre.getString("taskid_time", "");
	}

	/**
	 * 插件唯一id判断
	 */
	@SuppressLint("NewApi")
	public void setPluginCodeCome_Num(String num, long timeNum) {
		// Key is num + "plugincode", holding a long; 0 is returned when nothing is stored.
		mSharedPreEdt.putLong(num + "plugincode", timeNum);
		mSharedPreEdt.commit();

	}

	@SuppressLint("NewApi")
	public long getPluginCodeCome_Num(String num) {
		return mSharedPre.getLong(num + "plugincode", 0);

	}
}
