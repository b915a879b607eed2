/*
 * Serializable record of one worker account as returned by the back end. It holds identity and
 * contact data, identity card and skill files, bank account, address, score and balance, audit
 * fields, served districts and services, and token. It is built either by the no-argument
 * constructor plus setters, or by a 39-argument constructor that assigns each field in declaration
 * order. The two int arrays, districtIds and serviceIds, are public fields, so they can be changed
 * directly as well as through their accessors.
 */
package com.torvavex.gugu.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 后台返回对象
 */

public class UserBean implements Serializable
{
	/**
	 * Kept at 1L. Serialized instances are matched by this value, so forms made before a change to
	 * the field set still count as compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	private int id;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 用户名
	 */
	private String name;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 工号
	 */
	private String workerNumber;
	/**
	 * 性别
	 */
	private int sex;
	/**
	 * 未读消息量
	 */
	private int noneReadNum;
	/**
	 * 出生年月
	 */
	private String birthday;
	/**
	 * imsi
	 */
	private String imsi;
	/**
	 * 用户来源渠道
	 */
	private String appChannelId;
	/**
	 * 推送用户id
	 */
	private String pushUserId;
	/**
	 * 用户紧急联系人电话
	 */
	private String emergencyMobile;
	/**
	 * 用户身份证
	 */
	private String identifyCard;
	/**
	 * 身份证扫描件图片路径
	 */
	private String identifyCardPhotoPath;
	/**
	 * 籍贯
	 */
	private String homeTown;
	/**
	 * 图像路径
	 */
	private String iconFilePath;
	/**
	 * 技能证书扫描图片路径
	 */
	private String skillsFilePath;
	/**
	 * 银行账户户名
	 */
	private String bankWorkerName;
	/**
	 * 开户行
	 */
	private String openingBank;
	/**
	 * 开户行卡号
	 */
	private String bankCardId;

	/**
	 * 省
	 */
	private String province;
	/**
	 * 市
	 */
	private String city;
	/**
	 * 详细地址
	 */
	private String address;
	/**
	 * 常去地址
	 */
	private String oftenAddress;

	/**
	 * 积分
	 */
	private int score;
	/**
	 * 余额
	 */
	private int earnedMoney;
	/**
	 * 关联渠道表ID
	 */
	private int tDictFromChannelId;
	/**
	 * 审核人
	 */
	private String checkOperator;
	/**
	 * 创建时间
	 */
	private long createTime;
	/**
	 * 更新时间
	 */
	private long updateTime;
	/**
	 * 负责区域文字描述
	 */
	private String districtDesc;
	/**
	 * 主营业务文字描述
	 */
	private String serviceDesc;
	/**
	 * 负责区域ids
	 */
	public int[] districtIds;
	/**
	 * 主营业务ids
	 */
	public int[] serviceIds;
	/**
	 * 对应的片区经理的手机
	 */
	private String areaManagerMobile;
	/**
	 * tokenId
	 */
	private String tokenId;
	/**
	 * worker 的详细信息
	 */
	private String workerDetailInfo;
	
	/**
	 * 银行账号的所在城市id
	 */
	private long bankCityId;
	/**
	 * 银行账号的所在省id
	 */
	private long bankProvinceId;
	/**
	 * Joins all 39 fields in declaration order. The two int arrays go through Arrays.toString so
	 * their elements appear, e.g. [3, 7], and a null array prints as null.
	 */
	@Override
	public String toString()
	{
		return "UserBean [id=" + this.id + ", mobile=" + this.mobile
				+ ", name=" + this.name + ", password=" + this.password
				+ ", workerNumber=" + this.workerNumber + ", sex=" + this.sex
				+ ", noneReadNum=" + this.noneReadNum + ", birthday="
				+ this.birthday + ", imsi=" + this.imsi + ", appChannelId="
				+ this.appChannelId + ", pushUserId=" + this.pushUserId
				+ ", emergencyMobile=" + this.emergencyMobile
				+ ", identifyCard=" + this.identifyCard
				+ ", identifyCardPhotoPath=" + this.identifyCardPhotoPath
				+ ", homeTown=" + this.homeTown + ", iconFilePath="
				+ this.iconFilePath + ", skillsFilePath=" + this.skillsFilePath
				+ ", bankWorkerName=" + this.bankWorkerName + ", openingBank="
				+ this.openingBank + ", bankCardId=" + this.bankCardId
				+ ", province=" + this.province + ", city=" + this.city
				+ ", address=" + this.address + ", oftenAddress="
				+ this.oftenAddress + ", score=" + this.score
				+ ", earnedMoney=" + this.earnedMoney + ", tDictFromChannelId="
				+ this.tDictFromChannelId + ", checkOperator="
				+ this.checkOperator + ", createTime=" + this.createTime
				+ ", updateTime=" + this.updateTime + ", districtDesc="
				+ this.districtDesc + ", serviceDesc=" + this.serviceDesc
				+ ", districtIds=" + Arrays.toString(this.districtIds)
				+ ", serviceIds=" + Arrays.toString(this.serviceIds)
				+ ", areaManagerMobile=" + this.areaManagerMobile
				+ ", tokenId=" + this.tokenId + ", workerDetailInfo="
				+ this.workerDetailInfo + ", bankCityId=" + this.bankCityId
				+ ", bankProvinceId=" + this.bankProvinceId + "]";
	}

	/**
	 * Takes every field as a parameter, in the order the fields are declared. Many neighbours
	 * share a type (runs of String, and the ints score, earnedMoney and tDictFromChannelId), so a
	 * shifted argument compiles and lands in the wrong field. The arrays are stored as passed, so
	 * the caller and this bean share them.
	 */
	public UserBean(int id, String mobile, String name, String password,
			String workerNumber, int sex, int noneReadNum, String birthday,
			String imsi, String appChannelId, String pushUserId,
			String emergencyMobile, String identifyCard,
			String identifyCardPhotoPath, String homeTown, String iconFilePath,
			String skillsFilePath, String bankWorkerName, String openingBank,
			String bankCardId, String province, String city, String address,
			String oftenAddress, int score, int earnedMoney,
			int tDictFromChannelId, String checkOperator, long createTime,
			long updateTime, String districtDesc, String serviceDesc,
			int[] districtIds, int[] serviceIds, String areaManagerMobile,
			String tokenId, String workerDetailInfo, long bankCityId,
			long bankProvinceId)
	{
		super();
		this.id = id;
		this.mobile = mobile;
		this.name = name;
		this.password = password;
		this.workerNumber = workerNumber;
		this.sex = sex;
		this.noneReadNum = noneReadNum;
		this.birthday = birthday;
		this.imsi = imsi;
		this.appChannelId = appChannelId;
		this.pushUserId = pushUserId;
		this.emergencyMobile = emergencyMobile;
		this.identifyCard = identifyCard;
		this.identifyCardPhotoPath = identifyCardPhotoPath;
		this.homeTown = homeTown;
		this.iconFilePath = iconFilePath;
		this.skillsFilePath = skillsFilePath;
		this.bankWorkerName = bankWorkerName;
		this.openingBank = openingBank;
		this.bankCardId = bankCardId;
		this.province = province;
		this.city = city;
		this.address = address;
		this.oftenAddress = oftenAddress;
		this.score = score;
		this.earnedMoney = earnedMoney;
		this.tDictFromChannelId = tDictFromChannelId;
		this.checkOperator = checkOperator;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.districtDesc = districtDesc;
		this.serviceDesc = serviceDesc;
		this.districtIds = districtIds;
		this.serviceIds = serviceIds;
		this.areaManagerMobile = areaManagerMobile;
		this.tokenId = tokenId;
		this.workerDetailInfo = workerDetailInfo;
		this.bankCityId = bankCityId;
		this.bankProvinceId = bankProvinceId;
	}

	/**
	 * Leaves every int and long at 0 and every reference, arrays included, at null until a setter
	 * or direct field assignment fills it. toString still works on such an instance.
	 */
	public UserBean()
	{
	}

	/**
	 * id is an int, while bankCityId and bankProvinceId are long, so values beyond the int range
	 * cannot be held here.
	 */
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getWorkerNumber()
	{
		return workerNumber;
	}

	public void setWorkerNumber(String workerNumber)
	{
		this.workerNumber = workerNumber;
	}

	/**
	 * sex is an int code. This class gives no mapping for its values and stores whatever is set.
	 */
	public int getSex()
	{
		return sex;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	/**
	 * noneReadNum is a plain stored count, and nothing here changes it when messages are read.
	 */
	public int getNoneReadNum()
	{
		return noneReadNum;
	}

	public void setNoneReadNum(int noneReadNum)
	{
		this.noneReadNum = noneReadNum;
	}

	/**
	 * birthday is kept as a String, so no date format is parsed or checked here.
	 */
	public String getBirthday()
	{
		return birthday;
	}

	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public String getImsi()
	{
		return imsi;
	}

	public void setImsi(String imsi)
	{
		this.imsi = imsi;
	}

	public String getAppChannelId()
	{
		return appChannelId;
	}

	public void setAppChannelId(String appChannelId)
	{
		this.appChannelId = appChannelId;
	}

	public String getPushUserId()
	{
		return pushUserId;
	}

	public void setPushUserId(String pushUserId)
	{
		this.pushUserId = pushUserId;
	}

	/**
	 * mobile, emergencyMobile and areaManagerMobile are plain Strings, and none is validated here.
	 */
	public String getEmergencyMobile()
	{
		return emergencyMobile;
	}

	public void setEmergencyMobile(String emergencyMobile)
	{
		this.emergencyMobile = emergencyMobile;
	}

	public String getIdentifyCard()
	{
		return identifyCard;
	}

	public void setIdentifyCard(String identifyCard)
	{
		this.identifyCard = identifyCard;
	}

	public String getIdentifyCardPhotoPath()
	{
		return identifyCardPhotoPath;
	}

	public void setIdentifyCardPhotoPath(String identifyCardPhotoPath)
	{
		this.identifyCardPhotoPath = identifyCardPhotoPath;
	}

	public String getHomeTown()
	{
		return homeTown;
	}

	public void setHomeTown(String homeTown)
	{
		this.homeTown = homeTown;
	}

	public String getIconFilePath()
	{
		return iconFilePath;
	}

	public void setIconFilePath(String iconFilePath)
	{
		this.iconFilePath = iconFilePath;
	}

	public String getSkillsFilePath()
	{
		return skillsFilePath;
	}

	public void setSkillsFilePath(String skillsFilePath)
	{
		this.skillsFilePath = skillsFilePath;
	}

	public String getBankWorkerName()
	{
		return bankWorkerName;
	}

	public void setBankWorkerName(String bankWorkerName)
	{
		this.bankWorkerName = bankWorkerName;
	}

	public String getOpeningBank()
	{
		return openingBank;
	}

	public void setOpeningBank(String openingBank)
	{
		this.openingBank = openingBank;
	}

	/**
	 * bankCardId is a String stored as given, with no length or digit check.
	 */
	public String getBankCardId()
	{
		return bankCardId;
	}

	public void setBankCardId(String bankCardId)
	{
		this.bankCardId = bankCardId;
	}

	public String getProvince()
	{
		return province;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getOftenAddress()
	{
		return oftenAddress;
	}

	public void setOftenAddress(String oftenAddress)
	{
		this.oftenAddress = oftenAddress;
	}

	/**
	 * score and earnedMoney are ints. This class does no arithmetic on them and attaches no unit,
	 * so callers must agree on the unit of earnedMoney.
	 */
	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public int getEarnedMoney()
	{
		return earnedMoney;
	}

	public void setEarnedMoney(int earnedMoney)
	{
		this.earnedMoney = earnedMoney;
	}

	/**
	 * The accessor names keep the field's lowercase t after get and set, so JavaBeans
	 * introspection reports the property as tDictFromChannelId.
	 */
	public int gettDictFromChannelId()
	{
		return tDictFromChannelId;
	}

	public void settDictFromChannelId(int tDictFromChannelId)
	{
		this.tDictFromChannelId = tDictFromChannelId;
	}

	public String getCheckOperator()
	{
		return checkOperator;
	}

	public void setCheckOperator(String checkOperator)
	{
		this.checkOperator = checkOperator;
	}

	/**
	 * createTime and updateTime are long values stored as given. This class never reads the clock
	 * or sets either on change.
	 */
	public long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	public long getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(long updateTime)
	{
		this.updateTime = updateTime;
	}

	/**
	 * districtDesc and serviceDesc are free text beside districtIds and serviceIds. Nothing here
	 * keeps the text and the id arrays in step.
	 */
	public String getDistrictDesc()
	{
		return districtDesc;
	}

	public void setDistrictDesc(String districtDesc)
	{
		this.districtDesc = districtDesc;
	}

	public String getServiceDesc()
	{
		return serviceDesc;
	}

	public void setServiceDesc(String serviceDesc)
	{
		this.serviceDesc = serviceDesc;
	}

	/**
	 * Returns the public array itself, so a caller that writes into it, or into the field
	 * directly, changes this bean's data.
	 */
	public int[] getDistrictIds()
	{
		return districtIds;
	}

	/**
	 * Stores the given array reference, so later changes the caller makes to that array show up
	 * here.
	 */
	public void setDistrictIds(int[] districtIds)
	{
		this.districtIds = districtIds;
	}

	public int[] getServiceIds()
	{
		return serviceIds;
	}

	public void setServiceIds(int[] serviceIds)
	{
		this.serviceIds = serviceIds;
	}

	public String getAreaManagerMobile()
	{
		return areaManagerMobile;
	}

	public void setAreaManagerMobile(String areaManagerMobile)
	{
		this.areaManagerMobile = areaManagerMobile;
	}

	/**
	 * tokenId is only stored and returned; no expiry or format is applied here.
	 */
	public String getTokenId()
	{
		return tokenId;
	}

	public void setTokenId(String tokenId)
	{
		this.tokenId = tokenId;
	}

	/**
	 * workerDetailInfo is a single String, and any structure within it is not parsed here.
	 */
	public String getWorkerDetailInfo()
	{
		return workerDetailInfo;
	}

	public void setWorkerDetailInfo(String workerDetailInfo)
	{
		this.workerDetailInfo = workerDetailInfo;
	}

	/**
	 * The bank location ids are long, unlike the int id and tDictFromChannelId.
	 */
	public long getBankCityId()
	{
		return bankCityId;
	}

	public void setBankCityId(long bankCityId)
	{
		this.bankCityId = bankCityId;
	}

	public long getBankProvinceId()
	{
		return bankProvinceId;
	}

	public void setBankProvinceId(long bankProvinceId)
	{
		this.bankProvinceId = bankProvinceId;
	}

	/**
	 * Static, so it needs no instance and returns the version constant 1L.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

}
