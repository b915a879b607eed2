/*
 * Runs a two-page sign-up flow: the first page checks the phone number, SMS code, passwords and
 * agreement box, then registers, and after a login request the ViewFlipper switches to a second
 * page for identity, work type, service zone and bank account details. Every server call goes
 * through HttpEngine with a listener that returns to the UI thread before touching views. Data
 * gathered across the pages is kept in fields such as mPhoneCode, the pipe-joined id strings,
 * mBankAdd and BankName. Finishing the details page runs confirmBankCard, and only a recognised
 * card leads on to confirmEdtUserInfo. onCreateView also logs in with the stored credentials, so
 * the details page can appear without registering first.
 */
package com.torvavex.gugu.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BankCardBean;
import com.torvavex.gugu.entity.BaseBean;
import com.torvavex.gugu.entity.CityBean;
import com.torvavex.gugu.entity.EdtInfoBean;
import com.torvavex.gugu.entity.ProcatBean;
import com.torvavex.gugu.entity.ProvinceBean;
import com.torvavex.gugu.entity.RegisterBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.entity.VerifyBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.loop.LoopView;
import com.torvavex.gugu.model.WorkTypeListAdapter;
import com.torvavex.gugu.page.JListItemView;
import com.torvavex.gugu.utils.AnimatUtils;
import com.torvavex.gugu.utils.IdcardUtils;
import com.torvavex.gugu.utils.SMSCountDown;
import com.torvavex.gugu.utils.SearchUtils;
import com.torvavex.gugu.utils.StringUtil;
import com.torvavex.gugu.view.custom.CleanEditText;
import com.torvavex.gugu.view.custom.JCheckBox;
import com.torvavex.gugu.view.custom.NotifyEngine;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RegisterDetailActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	/**
	 * Time of the last accepted click on the agreement link, zone picker or bank picker. These
	 * three share it, so a click on any of them within Constants.DOUBLECLICKTIME of the last
	 * accepted one is ignored.
	 */
	private long mDoubleClickTime;
	/**
	 * Score from a successful registration response, shown on the details page by the login
	 * callback. It stays 0 when that page is reached through the login made in onCreateView.
	 */
	private int mUserScode;
	/**
	 * Holds the bank code from the card-check response. It is replaced by the matching bankNameCN
	 * entry when the code is supported, and is sent as the bank name in confirmEdtUserInfo.
	 */
	private String BankName;

	// 注册视图
	private ViewFlipper mViewFlipper;
	private CleanEditText mRegPhoneEdt;
	private CleanEditText mRegCodeEdt;
	private Button mRegCodeBtn;
	private TextView mArgreementTv;
	private JCheckBox mArgreementCb;
	private CleanEditText mRegPwEdt;
	private CleanEditText mRegRePwEdt;
	private Button mRegComfirmBtn;
	/**
	 * Verification code from the verify response. checkRegisterEnable compares the typed code with
	 * its decimal string, so a code of 4821 must be typed as "4821".
	 */
	private int mPhoneCode;

	/**
	 * Guards initEdtView so the ViewStub is inflated only once. A stub removes itself from the
	 * layout when inflated, so inflating it a second time would fail.
	 */
	private boolean hasInitEdtView = false;
	// 信息完善视图
	private ViewStub mEdtViewStub;
	private TextView mEdtUserNameTv;
	private TextView mEdtCountTv;
	private JListItemView mEdtNameJIV;
	private JListItemView mEdtCICodeJIV;
	private JListItemView mEdtWorkJIV;
	private JListItemView mEdtWorkZoneJIV;
	private JListItemView mEdtBankNumJIV;
	private JListItemView mEdtBankUserJIV;
	private LinearLayout mEdtBankNameJIV;
	private JListItemView mEdtCICodeAddress;
	private JListItemView mEdtBankAddJIV;
	private Button mEdtFinishBtn;
	/**
	 * Request code for ZonePickerActivity, matched in onActivityResult.
	 */
	private final int REQ_ADDR_WORKZONE = 17;
	private final int REQ_SELECT_WORKTYOE = 18;
	/**
	 * Request code for BankPickerActivity, matched in onActivityResult.
	 */
	private final int REQ_SELECT_BANKTYOE = 19;
	/**
	 * Service zone ids joined with "|", for example "3|7". It is first built from the stored user
	 * in initData and then replaced by the zone picker result.
	 */
	private String mServerDtStr;
	/**
	 * Work type ids joined with "|". It is built in initData and replaced when the work type
	 * dialog is committed.
	 */
	private String mProductCateLogList;

	private UserBean mUserBean;

	/**
	 * Image view for the bank logo. It is tagged with the icon address so that image callbacks can
	 * find it again through findViewWithTag.
	 */
	private ImageView et_bankname;

	/**
	 * Bank branch location text. getBankName and the bank picker result append to it, and the
	 * validators only test it for blankness.
	 */
	private StringBuffer mBankAdd = new StringBuffer();
	/**
	 * Province id from the bank picker, sent with the details. It stays 0 until a picker result
	 * arrives.
	 */
	private long mProvinceId;
	private long mCityId;
	/**
	 * Static city list, refilled by findProvinceName with the matched province's cities.
	 * findCityName reads it, so a province lookup must come first, and every instance of this
	 * activity shares the list.
	 */
	private static List<CityBean> cityData = new ArrayList<>();
	/** 银行英文代码，与bankNameCN中的中文名称一一对应 */
	public static final String[] bankName = new String[]{"ICBC", "CCB", "ABC", "BOC", "PSBC", "COMM", "CIB", "CMB", "CMBC", "CEB",
			"HXBANK", "CITIC", "SDB", "GDB", "SPDB", "BJBANK", "NBBANK"};
	/**
	 * Chinese bank names indexed the same way as bankName, so a position found in one array
	 * selects the matching entry in the other.
	 */
	public static final String[] bankNameCN = new String[]{"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "中国邮政储蓄银行", "交通银行", "兴业银行", "招商银行",
			"中国民生银行", "中国光大银行", "华夏银行", "中信银行", "深圳发展银行", "广东发展银行", "上海浦东发展银行", "北京银行", "宁波银行"};


	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_register, "");
		setMainView(R.layout.activity_register_view);

		// initEdtView must run before initData, because initData writes into views that exist only
		// after the stub is inflated. mUserBean must also be set first, since initData
		// dereferences it.
		initViewWidget();
		initEdtView();
		UserBean userBean = RunningConfig.getConfigEngine(mContext).getUserInfo();
		// Logs in with the stored name and password. The callback switches the flipper to the
		// details page whatever the result.
		confirmLoginReq(userBean.getName(), userBean.getPassword());
		mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
		initData();

	}


	/**
	 * Resolves the province name first, which also fills cityData for the city lookup. The
	 * province name is appended when it is found, and the city is appended and the row updated
	 * only when both are found. For example, with province 5 found and city 12 missing, mBankAdd
	 * receives the province name but the row text stays unchanged.
	 */
	public void getBankName(long province, long cityId) {

		List<ProvinceBean> provinceData = RunningConfig.getConfigEngine(RegisterDetailActivity.this).getDistrictData();

		String provinceName = findProvinceName(provinceData, province);
		String cityName = findCityName(cityData, cityId);
		Log.e("TAG", provinceName + "0.3" + cityName);
		if (!provinceName.equals("00")) {
			mBankAdd.append(provinceName);
			if (!cityName.equals("00")) {
				mBankAdd.append(cityName);
				Log.e("TAG", mBankAdd + "66");
				mEdtBankAddJIV.setRightHiniText(mBankAdd.toString());
			}
		}
	}

	/**
	 * Linear scan. On a match it replaces the static cityData with that province's cities as a
	 * side effect. It returns "00" when no id matches, and also for an empty list.
	 */
	public static String findProvinceName(List<ProvinceBean> provinces, long id) {
		Log.e("TAG", "1.1");
		for (ProvinceBean pb : provinces) {
			if (pb.getId() == id) {
				cityData.clear();
				cityData.addAll(pb.getCityEntityList());
				return pb.getProvince_name();
			}
		}
		return "00";
	}

	/**
	 * Linear scan over the given cities, returning "00" when no id matches.
	 */
	public static String findCityName(List<CityBean> cities, long id) {
		Log.e("TAG", "1.2");
		for (CityBean cb : cities) {
			Log.e("TAG", id + "999" + cb.getId());
			if (cb.getId() == id) {
				return cb.getCity_name();
			}
		}
		return "00";
	}


	/**
	 * Despite the low and high names this is a forward linear search that returns the first equal
	 * index, or -1. For example, ["a","b","a"] with "a" gives 0.
	 */
	public static int indexOf(List<String> list, String target) {
		int low = 0;
		int high = list.size();
		while (low < high) {
			if (target.equals(list.get(low))) {
				return low;
			}
			low++;
		}
		return -1;
	}

	/**
	 * 初始化控件
	 */
	private void initViewWidget() {
		// Binds the page-one views. onClick tells the clicked views apart by comparing them with
		// these fields.
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.register_main_vp);
		mRegPhoneEdt = (CleanEditText) this.findViewById(R.id.register_phone_edt);
		mRegCodeEdt = (CleanEditText) this.findViewById(R.id.register_code_edt);
		mRegCodeBtn = (Button) this.findViewById(R.id.register_getcode_btn);
		mArgreementCb = (JCheckBox) this.findViewById(R.id.register_argreement_cb);
		mArgreementTv = (TextView) this.findViewById(R.id.register_argreement_tv);
		mRegCodeBtn.setOnClickListener(this);
		mArgreementTv.setOnClickListener(this);

		mRegPwEdt = (CleanEditText) this.findViewById(R.id.register_pw_edt);
		mRegRePwEdt = (CleanEditText) this.findViewById(R.id.register_repw_edt);
		mRegComfirmBtn = (Button) this.findViewById(R.id.register_finish_btn);
		mRegComfirmBtn.setOnClickListener(this);
	}

	private ArrayList<Integer> selectData;

	/**
	 * 初始化视图，懒加载
	 */
	private void initEdtView() {
		if (!hasInitEdtView) {
			hasInitEdtView = true;
			selectData = new ArrayList<>();

			mEdtViewStub = (ViewStub) this.findViewById(R.id.register_edt_vs);
			// Inflation must come before the lookups below, because the details views exist only
			// after it.
			mEdtViewStub.inflate();

			mEdtUserNameTv = (TextView) this.findViewById(R.id.userinfo_edt_username_tv);
			mEdtCountTv = (TextView) this.findViewById(R.id.userinfo_edt_count_tv);
			mEdtNameJIV = (JListItemView) this.findViewById(R.id.userinfo_edt_name_jiv);
			mEdtCICodeJIV = (JListItemView) this.findViewById(R.id.userinfo_edt_cicode_jiv);
			mEdtWorkJIV = (JListItemView) this.findViewById(R.id.userinfo_edt_work_jiv);
			mEdtWorkZoneJIV = (JListItemView) this.findViewById(R.id.userinfo_edt_workzone_jiv);
			mEdtBankNumJIV = (JListItemView) this.findViewById(R.id.userinfo_edt_banknum_jiv);
			mEdtBankUserJIV = (JListItemView) this.findViewById(R.id.userinfo_edt_bankperson_jiv);
			mEdtBankNameJIV = (LinearLayout) this.findViewById(R.id.userinfo_edt_bankname_jiv);
			mEdtCICodeAddress = (JListItemView) this.findViewById(R.id.userinfo_edt_cicode_address);
			mEdtBankAddJIV = (JListItemView) this.findViewById(R.id.userinfo_edt_bankadd_jiv);
			mEdtFinishBtn = (Button) this.findViewById(R.id.userinfo_edt_finish_btn);
			et_bankname = (ImageView) this.findViewById(R.id.et_bankname);

			TextView groupTitle1 = (TextView) this.findViewById(R.id.userinfo_edt_group1);
			TextView groupTitle2 = (TextView) this.findViewById(R.id.userinfo_edt_group2);
			TextView groupTitle3 = (TextView) this.findViewById(R.id.userinfo_edt_group3);
			// Each group title has the required-field suffix appended.
			groupTitle1.setText(getString(R.string.str_userinfo_title_user) + getString(R.string.str_must_input));
			groupTitle2.setText(getString(R.string.str_userinfo_title_server) + getString(R.string.str_must_input));
			groupTitle3.setText(getString(R.string.str_userinfo_title_account) + getString(R.string.str_must_input));

			mEdtWorkJIV.setOnClickListener(this);
			mEdtWorkZoneJIV.setOnClickListener(this);
			mEdtFinishBtn.setOnClickListener(this);
			mEdtBankNameJIV.setOnClickListener(this);
			mEdtBankAddJIV.setOnClickListener(this);
		}
	}

	@Override
	protected boolean isShowTitleView() {
		return true;
	}

	@Override
	public void onLeftClick(View view) {
		goBack();
	}

	@Override
	public void onRightClick(View view) {

	}

	/**
	 * 是否可以注册
	 */
	private boolean checkRegisterEnable() {
		// Checks run in order and only the first failing one shows its dialog. The method returns
		// true only when every check passes.
		if (mRegPhoneEdt.getText().toString().length() == 0) {
			showDialog(getString(R.string.str_dialog_phone_null), getString(R.string.str_comfirm), null);
		} else if (!StringUtil.isMobileNumber(mRegPhoneEdt.getText().toString())) {
			showDialog(getString(R.string.str_dialog_phone_erro), getString(R.string.str_comfirm), null);
		} else if (mRegCodeEdt.getText().toString().length() == 0) {
			showDialog(getString(R.string.str_dialog_code_null), getString(R.string.str_comfirm), null);
		} else if (!mRegCodeEdt.getText().toString().equals(mPhoneCode + "")) {
			showDialog(getString(R.string.str_dialog_code_erro), getString(R.string.str_comfirm), null);
		} else if (mRegPwEdt.getText().toString().length() == 0) {
			showDialog(getString(R.string.str_dialog_pw_null), getString(R.string.str_comfirm), null);
		} else if (mRegPwEdt.getText().toString().length() < Constants.USERPW_LENGTH) {
			showDialog(getString(R.string.str_dialog_pw_erro), getString(R.string.str_comfirm), null);
		} else if (StringUtils.isBlank(mRegRePwEdt.getText().toString())) {
			showDialog(getString(R.string.str_dialog_renewpw_null), getString(R.string.str_comfirm), null);
		} else if (!mRegPwEdt.getText().toString().equals(mRegRePwEdt.getText().toString())) {
			showDialog(getString(R.string.str_dialog_pwrepw_erro), getString(R.string.str_comfirm), null);
		} else if (!mArgreementCb.isChecked()) {
			showDialog(getString(R.string.str_dialog_agrm_erro), getString(R.string.str_comfirm), null);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Fills the details page from the stored user so a returning user edits existing values.
		getBankName(mUserBean.getBankProvinceId(), mUserBean.getBankCityId());
		mEdtNameJIV.setEdtText(mUserBean.getName());
		mEdtCICodeJIV.setEdtText(mUserBean.getIdentifyCard());
		mEdtBankNumJIV.setEdtText(mUserBean.getBankCardId());
		mEdtBankUserJIV.setEdtText(mUserBean.getBankWorkerName());
		mEdtCICodeAddress.setEdtText(mUserBean.getOftenAddress());

		// Loads the logo for the saved bank code. The callback finds the view by its tag on the UI
		// thread and reveals the bank name row.
		String bankLogo = RunningConfig.getConfigEngine(RegisterDetailActivity.this).getBankLogo();

		final String iconUrl = "https://apimg.alipay.com/combo.png?d=cashier&t=" + bankLogo;
		et_bankname.setTag(iconUrl);
		HttpEngine.getHttpEngine(RegisterDetailActivity.this).requestImageData(et_bankname, iconUrl, 0, new HttpEngine.HttpEngineListener() {
			@Override
			public void requestCallBack(final Object data, String resultCode, int requestCode) {
				if (data != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							mEdtBankNameJIV.setVisibility(View.VISIBLE);
							final ImageView ivIcon = (ImageView) mMainView.findViewWithTag(iconUrl);
							ivIcon.setImageBitmap((Bitmap) data);
						}
					});
				}
			}
		}, BitmapUtils.BitmapStyle.NULL, false);
		mEdtWorkJIV.setRightHiniText(
				StringUtils.isBlank(mUserBean.getServiceDesc()) ? getString(R.string.str_userinfo_work_hint) : mUserBean.getServiceDesc());
		mEdtWorkZoneJIV.setRightHiniText(
				StringUtils.isBlank(mUserBean.getDistrictDesc()) ? getString(R.string.str_userinfo_workzone_hint) : mUserBean.getDistrictDesc());

		// set默认行政区域ids
		StringBuffer dSb = new StringBuffer();
		StringBuffer pSb = new StringBuffer();
		// Joins the district ids with "|": {3,7,9} gives "3|7|9", and an empty array gives "".
		for (int i = 0; i < mUserBean.getDistrictIds().length; i++) {
			dSb.append(mUserBean.getDistrictIds()[i]);
			if (i != mUserBean.getDistrictIds().length - 1) {
				dSb.append("|");
			}
		}
		// set默认工种ids
		for (int i = 0; i < mUserBean.getServiceIds().length; i++) {
			pSb.append(mUserBean.getServiceIds()[i]);
			if (i != mUserBean.getServiceIds().length - 1) {
				pSb.append("|");
			}
		}
		mServerDtStr = dSb.toString();
		mProductCateLogList = pSb.toString();

		// Keeps only those stored service ids that also appear in the catalog's service type ids.
		// For example, stored {2,5} with catalog {1,2,3} gives [2]. A missing catalog or an empty
		// list leaves selectData empty.
		int[] workdata = RunningConfig.getConfigEngine(RegisterDetailActivity.this).getUserInfo().getServiceIds();

		selectData = new ArrayList<>();
		ProcatBean productCatalog = RunningConfig.getConfigEngine(RegisterDetailActivity.this).getProductCatalogData();
		for (int i = 0; i < workdata.length; i++) {
			Integer integer = new Integer(workdata[i]);
			if (productCatalog != null) {
				if (productCatalog.getServiceTypeId() != null) {
					if (!productCatalog.getServiceTypeId().isEmpty()) {
						if (productCatalog.getServiceTypeId().contains(integer)) {
							selectData.add(integer);
						}
					}
				}
			}
		}
	}

	/**
	 * 是否可以上传用户信息
	 */
	private boolean checkEdtBtnEnable() {
		// Uses the same first-failure pattern as checkRegisterEnable. The ID card number must also
		// pass IdcardUtils.validateCard.
		if (StringUtils.isBlank(mEdtNameJIV.getEdtText())) {
			showDialog(getString(R.string.str_dialog_name_null), getString(R.string.str_comfirm), null);
		} else if (StringUtils.isBlank(mEdtCICodeJIV.getEdtText())) {
			showDialog(getString(R.string.str_dialog_cicode_null), getString(R.string.str_comfirm), null);
		} else if (!IdcardUtils.validateCard(mEdtCICodeJIV.getEdtText())) {
			showDialog(getString(R.string.str_dialog_cicode_erro), getString(R.string.str_comfirm), null);
		} else if (StringUtils.isBlank(mProductCateLogList)) {
			showDialog(getString(R.string.str_dialog_worktype_null), getString(R.string.str_comfirm), null);
		} else if (StringUtils.isBlank(mServerDtStr)) {
			showDialog(getString(R.string.str_dialog_server_null), getString(R.string.str_comfirm), null);
		} else if (StringUtils.isBlank(mEdtBankNumJIV.getEdtText())) {
			showDialog(getString(R.string.str_dialog_bankcode_null), getString(R.string.str_comfirm), null);
		} else if (StringUtils.isBlank(mEdtBankUserJIV.getEdtText())) {
			showDialog(getString(R.string.str_dialog_bankname_null), getString(R.string.str_comfirm), null);
		} else if (StringUtils.isBlank(mBankAdd)) {
			showDialog(getString(R.string.str_dialog_bankadd_null), getString(R.string.str_comfirm), null);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 展示工种类型对话框
	 */
	private void showWorkTypeDialog() {

		// Works on copies of the current selection, so closing the dialog without committing
		// leaves selectData and the id string unchanged.
		View view = View.inflate(getApplicationContext(), R.layout.view_dialog_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.view_dialog_listview);
		// 已选则工种List，提供给显示使用
		final List<String> selectWorks = new ArrayList<String>();
		// 已选则工种List，提供给服务器使用
		final ArrayList<Integer> selectWorkIds = new ArrayList<Integer>(selectData);

		final ProcatBean productCatalog = RunningConfig.getConfigEngine(RegisterDetailActivity.this).getProductCatalogData();
		final StringBuffer str = new StringBuffer();
		final StringBuffer strId = new StringBuffer();

		// 1.已经选则的工种id字符串,以|间隔開
		for (int i = 0; i < selectWorkIds.size(); i++) {
			if (i != selectWorkIds.size() - 1) {
				strId.append(selectWorkIds.get(i));
				strId.append("|");
			} else {
				strId.append(selectWorkIds.get(i));
			}
		}

		// 2.默认的选中状态
		boolean[] isCheckedList = new boolean[productCatalog.getServiceTypeId() == null ? 0 : productCatalog.getServiceTypeId().size()];
		// 遍历已选工种的ID（selectWorkIds） 和 所有返回工种的id（productCatalog.getServiceTypeId()）
		for (int i = 0; i < isCheckedList.length; i++) {
			// 设置默认选则为false
			isCheckedList[i] = false;
			for (int j = 0; j < selectWorkIds.size(); j++) {
				if (selectWorkIds.get(j).intValue() == productCatalog.getServiceTypeId().get(i).intValue()) {
					// 获取到已选则的工种名称
					selectWorks.add(productCatalog.getServiceTypeList().get(i));
					isCheckedList[i] = true;
					break;
				}
			}
		}
		// Stores the initial check states on the catalog bean that the adapter receives.
		productCatalog.setIsChecked(isCheckedList);

		// 3.已经选则的工种字符串,以空格间隔開
		for (int i = 0; i < selectWorks.size(); i++) {
			if (i != selectWorks.size() - 1) {
				str.append(selectWorks.get(i));
				str.append(" ");
			} else {
				str.append(selectWorks.get(i));
			}
		}
		// Each toggle adds or removes both the display name and the id. The id is an Integer
		// object, so List.remove(Object) removes it by value rather than by index.
		WorkTypeListAdapter mWorkTypeListAdapter = new WorkTypeListAdapter(RegisterDetailActivity.this, productCatalog,
				new WorkTypeListAdapter.OnWorkTypeLvItemListener() {
					@Override
					public void onItemClickListener(int position, boolean ischecked) {
						// 添加到已选之中
						if (ischecked) {
							selectWorks.add(productCatalog.getServiceTypeList().get(position));
							selectWorkIds.add(productCatalog.getServiceTypeId().get(position));
						}
						// 移除已选之中
						else {
							selectWorks.remove(productCatalog.getServiceTypeList().get(position));
							selectWorkIds.remove(productCatalog.getServiceTypeId().get(position));
						}
						// Both strings are rebuilt from scratch after every toggle, so they always
						// match the current lists.
						str.setLength(0);
						for (int i = 0; i < selectWorks.size(); i++) {
							if (i != selectWorks.size() - 1) {
								str.append(selectWorks.get(i));
								str.append(" ");
							} else {
								str.append(selectWorks.get(i));
							}
						}
						strId.setLength(0);
						for (int i = 0; i < selectWorkIds.size(); i++) {
							if (i != selectWorkIds.size() - 1) {
								strId.append(selectWorkIds.get(i));
								strId.append("|");
							} else {
								strId.append(selectWorkIds.get(i));
							}
						}
					}
				});
		listView.setAdapter(mWorkTypeListAdapter);

		showDialog(getString(R.string.str_me_worktype_sel), view, getString(R.string.str_comfirm), getString(R.string.str_cancel),
				new NotifyEngine.DialogClickListener() {
					// Does nothing, so leaving the dialog through this button discards the working
					// copies.
					@Override
					public void clickRightBtn() {

					}

					// Commits the working selection and its id string. With an empty selection the
					// row shows the unselected text.
					@Override
					public void clickLeftBtn() {
						mProductCateLogList = strId.toString();
						selectData = selectWorkIds;
						if (!StringUtils.isBlank(str.toString())) {
							mEdtWorkJIV.setRightHiniText(str.toString());
						} else {
							mEdtWorkJIV.setRightHiniText(getString(R.string.str_unselect));
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The clicked view is identified by reference against the bound fields.
		if (v == mRegCodeBtn) {// 获取验证码
			if (mRegPhoneEdt.getText().toString().length() == 0) {
				showDialog(getString(R.string.str_dialog_phone_null), getString(R.string.str_comfirm), null);
			} else if (!StringUtil.isMobileNumber(mRegPhoneEdt.getText().toString())) {
				showDialog(getString(R.string.str_dialog_phone_erro), getString(R.string.str_comfirm), null);
			} else {
				checkPhoneRegister();
			}
		} else if (v == mArgreementTv) {// 注册协议
			// Opens the agreement page only after the shared debounce interval has passed.
			if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
				mDoubleClickTime = System.currentTimeMillis();
				startActivity(new Intent(this, AgreActivity.class));
			}
		} else if (v == mRegComfirmBtn) {// 完成注册
			if (checkRegisterEnable()) {
				confirmRegister();
			}
		} else if (v == mEdtWorkJIV) {// 选择工种
			showWorkTypeDialog();
		} else if (v == mEdtWorkZoneJIV) {// 选择服务区域
			if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
				mDoubleClickTime = System.currentTimeMillis();
				Intent intent = new Intent(this, ZonePickerActivity.class);
				startActivityForResult(intent, REQ_ADDR_WORKZONE);
			}
		} else if (v == mEdtFinishBtn) {// 完成信息完善
			// A successful local check leads to the card check, which submits the details only for
			// a supported bank.
			if (checkEdtBtnEnable()) {
				confirmBankCard();
			}
		} else if (v == mEdtBankAddJIV) {// 选择开户行
			if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
				mDoubleClickTime = System.currentTimeMillis();
				Intent intent = new Intent(this, BankPickerActivity.class);
				startActivityForResult(intent, REQ_SELECT_BANKTYOE);
			}
		}
	}


	/**
	 * 获取验证码
	 */
	private void getPhoneCode(final String phoneNum) {
		showHttpDialog(getString(R.string.str_tips_getcode));
		HttpEngine.getHttpEngine(this).requestVerifyData(Constants.VERIFYTYPE_REGISTER, phoneNum, new HttpEngine.HttpEngineListener() {
			@Override
			public void requestCallBack(final Object data, final String resultCode, int requestCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						VerifyBean bean = (VerifyBean) data;
						disMissHttpDialog();
						if (resultCode == "http_resp_ok") {
							if (bean != null) {
								if (bean.getStatus() == 0) {
									mPhoneCode = bean.getVerifyCode();
									mRegCodeEdt.setEnabled(true);
									mRegCodeEdt.requestFocus();
									toast(R.string.str_tips_getcode_success);
									new SMSCountDown().getTime(mRegCodeBtn, SMSCountDown.COUNTTIME_REGISTER);
								} else {
									toast(R.string.str_tips_getcode_fail);
								}
							} else {
								toast(R.string.str_tips_getcode_fail);
							}
						} else if (resultCode == "http_resp_nonet") {
							tipNoNetwork();
						} else {
							tipServiceErro();
						}
					}
				});
			}
		});

	}

	/**
	 * 检查手机注册情况
	 */
	private void checkPhoneRegister() {
		showHttpDialog("");
		HttpEngine.getHttpEngine(this).requestCheckPhoneData(mRegPhoneEdt.getText().toString(), new HttpEngine.HttpEngineListener() {
			@Override
			public void requestCallBack(final Object data, final String resultCode, int requestCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseBean bean = (BaseBean) data;
						disMissHttpDialog();
						if (resultCode == "http_resp_ok") {
							if (bean != null) {
								if (bean.getStatus() == 0) {
									getPhoneCode(mRegPhoneEdt.getText().toString());
								} else {
									toast(bean.getErrorDescription());
								}
							} else {
								toast(R.string.str_tips_checkphone_fail);
							}
						} else if (resultCode == "http_resp_nonet") {
							tipNoNetwork();
						} else {
							tipServiceErro();
						}
					}
				});
			}
		});
	}

	/**
	 * Checks the card number with the server. An invalid card shows a dialog. A bank code with a
	 * position in bankName is converted to its Chinese name, saved as the logo, loaded and
	 * followed by submission. Any other code shows a non-looping picker of supported banks
	 * starting at position 3. For example, "CMB" gives position 7, which is bankNameCN[7].
	 */
	private void confirmBankCard() {
		showHttpDialog(getString(R.string.str_tips_confirm));
		HttpEngine.getHttpEngine(this).requestBankCard(mEdtBankNumJIV.getEdtText(), new HttpEngine.HttpEngineListener() {
			@Override
			public void requestCallBack(final Object data, final String resultCode, int requestCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BankCardBean bean = (BankCardBean) data;
						BankName = bean != null ? bean.getBank() : null;
						disMissHttpDialog();
						if ("http_resp_ok".equals(resultCode)) {
							if (bean != null) {
								if (!bean.isValidated()) {// 不是有效储蓄卡
									showDialog(getString(R.string.str_dialog_bank_card), getString(R.string.str_comfirm), null);
								} else {
									int bankIndex = SearchUtils.indexOf(bankName, BankName);
									if (bankIndex != -1) {
										BankName = bankNameCN[bankIndex];
										RunningConfig.getConfigEngine(RegisterDetailActivity.this).setBankLogo(bean.getBank());
										confirmBankLogo(bean.getBank());
										confirmEdtUserInfo();
									} else {
										View convertView = View.inflate(getApplicationContext(), R.layout.view_user_loop, null);
										LoopView loop = (LoopView) convertView.findViewById(R.id.lv_loop);
										ArrayList<String> list = new ArrayList<String>();
										for (int i = 0; i < bankNameCN.length; i++) {
											list.add(bankNameCN[i]);
										}
										loop.setNotLoop();
										loop.setArrayList(list);
										loop.setPosition(3);
										loop.setTextSize(19.0f);

										showDialog("暂只支持以下银行！", convertView, getString(R.string.str_comfirm), null, null);
									}
								}
							} else {
								toast("校验银行卡失败");
							}
						} else if (resultCode == "http_resp_nonet") {
							tipNoNetwork();
						} else {
							tipServiceErro();
						}
					}
				});
			}
		});
	}

	/**
	 * Unlike the load in initData, this posts the update to the image view itself and does nothing
	 * when no view carries the tag.
	 */
	private void confirmBankLogo(String bankLogo) {
		Log.e("TAG", "进来了");
		final String iconUrl = "https://apimg.alipay.com/combo.png?d=cashier&t=" + bankLogo;
		et_bankname.setTag(iconUrl);
		HttpEngine.getHttpEngine(RegisterDetailActivity.this).requestImageData(et_bankname, iconUrl, 0, new HttpEngine.HttpEngineListener() {
			@Override
			public void requestCallBack(final Object data, String resultCode, int requestCode) {
				if (data != null) {
					final ImageView ivIcon = (ImageView) mMainView.findViewWithTag(iconUrl);
					if (ivIcon != null) {
						ivIcon.post(new Runnable() {
							@Override
							public void run() {
								mEdtBankNameJIV.setVisibility(View.VISIBLE);
								ivIcon.setImageBitmap((Bitmap) data);
							}
						});
					}
				}
			}
		}, BitmapUtils.BitmapStyle.NULL, false);
	}

	/**
	 * On status 0 it returns the phone and password as the activity result, stores the score, and
	 * logs in with the new credentials so that the login callback shows the details page.
	 */
	private void confirmRegister() {
		showHttpDialog(getString(R.string.str_tips_register));
		HttpEngine.getHttpEngine(this).requestRegisterData(mRegPhoneEdt.getText().toString(), mRegPwEdt.getText().toString(),
				RunningConfig.getConfigEngine(this).getPushUserId(), RunningConfig.getConfigEngine(this).getPushChannelId(),
				new HttpEngine.HttpEngineListener() {
					@Override
					public void requestCallBack(final Object data, final String resultCode, int requestCode) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								RegisterBean bean = (RegisterBean) data;
								disMissHttpDialog();
								if ("http_resp_ok".equals(resultCode)) {
									if (bean != null) {
										if (bean.getStatus() == 0) {
											Intent intent = new Intent();
											intent.putExtra("key_username", mRegPhoneEdt.getText().toString());
											intent.putExtra("key_userpassword", mRegPwEdt.getText().toString());
											setResult(RESULT_OK, intent);
											mUserScode = bean.getScore();

											confirmLoginReq(mRegPhoneEdt.getText().toString(), mRegPwEdt.getText().toString());
										} else {
											toast(R.string.str_tips_register_failed);
										}
									} else {
										toast(R.string.str_tips_register_failed);
									}
								} else if (resultCode == "http_resp_nonet") {
									tipNoNetwork();
								} else {
									tipServiceErro();
								}
							}
						});
					}
				});
	}

	/**
	 * The callback ignores data and resultCode. It dismisses the dialog, retitles the page, makes
	 * sure the details views exist, fills in the phone and score, and shows flipper child 1.
	 */
	private void confirmLoginReq(String userName, String userPw) {
		showHttpDialog(getString(R.string.str_tips_logining));
		HttpEngine.getHttpEngine(this).requestLoginData(userName, userPw, RunningConfig.getConfigEngine(this).getPushUserId(),
				RunningConfig.getConfigEngine(this).getPushChannelId(), new HttpEngine.HttpEngineListener() {
					@Override
					public void requestCallBack(Object data, String resultCode, int requestCode) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								disMissHttpDialog();
								setTitleValue(R.string.str_return, R.string.str_edt_userinfo, "");
								initEdtView();
								mEdtUserNameTv.setText(mRegPhoneEdt.getText().toString());
								mEdtCountTv.setText(mUserScode + getString(R.string.str_scode_dw));
								mViewFlipper.setDisplayedChild(1);
							}
						});
					}
				});
	}

	/**
	 * 确认修改个人信息
	 */
	private void confirmEdtUserInfo() {
		// Rechecks a subset of the fields. The first blank one shakes and takes focus instead of a
		// dialog being shown.
		if (StringUtils.isBlank(mEdtNameJIV.getEdtText())) {
			mEdtNameJIV.startAnimation(AnimatUtils.shakeAnimation(4));
			mEdtNameJIV.requestEdtFocus();
		} else if (StringUtils.isBlank(mProductCateLogList)) {
			mEdtWorkJIV.startAnimation(AnimatUtils.shakeAnimation(4));
			mEdtWorkJIV.requestEdtFocus();
		} else if (StringUtils.isBlank(mServerDtStr)) {
			mEdtWorkZoneJIV.startAnimation(AnimatUtils.shakeAnimation(4));
			mEdtWorkZoneJIV.requestEdtFocus();
		} else if (StringUtils.isBlank(mBankAdd)) {
			mEdtBankAddJIV.startAnimation(AnimatUtils.shakeAnimation(4));
			mEdtBankAddJIV.requestEdtFocus();
		} else {
			showHttpDialog(getString(R.string.str_tips_confirm));
			final UserBean userBean = RunningConfig.getConfigEngine(this).getUserInfo();
			// Province, birth date and gender are derived from the ID card number, with the
			// province passed in two argument positions. On status 0 the LoginActivity is opened
			// and this activity finishes.
			HttpEngine.getHttpEngine(this).requestEdtInfoData(userBean.getMobile(), mEdtNameJIV.getEdtText().toString(),
					IdcardUtils.getProvinceByIdCard(mEdtCICodeJIV.getEdtText()), IdcardUtils.getBirthByIdCard(mEdtCICodeJIV.getEdtText()),
					IdcardUtils.getProvinceByIdCard(mEdtCICodeJIV.getEdtText()), IdcardUtils.getGenderByIdCard(mEdtCICodeJIV.getEdtText()),
					mServerDtStr, mEdtCICodeJIV.getEdtText(), mProductCateLogList, "", mEdtBankUserJIV.getEdtText(), BankName,
					mEdtBankNumJIV.getEdtText(), mEdtCICodeAddress.getEdtText(), mProvinceId, mCityId,
					RunningConfig.getConfigEngine(this).getToken(), new HttpEngine.HttpEngineListener() {
						@Override
						public void requestCallBack(final Object data, final String resultCode, int requestCode) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.e("qqq", "qqq" + data);
									EdtInfoBean bean = (EdtInfoBean) data;
									disMissHttpDialog();
									if ("http_resp_ok".equals(resultCode)) {
										if (bean != null) {
											if (bean.getStatus() == 0) {
												startActivity(new Intent(RegisterDetailActivity.this, LoginActivity.class));
												finish();
											} else {
												toast(R.string.str_tips_edtinfo_failed);
											}
										} else {
											toast(R.string.str_tips_edtinfo_failed);
										}
									} else if (resultCode == "http_resp_nonet") {
										tipNoNetwork();
									} else {
										tipServiceErro();
									}
								}
							});
						}
					});
		}
	}

	/**
	 * Both the title back button and the hardware back key go to LoginActivity and finish, rather
	 * than returning to the previous screen.
	 */
	private void goBack() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. The zone picker supplies an id string and display
		// text. The bank picker text is appended to mBankAdd, and its province and city ids are
		// read as ints that default to 0.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_ADDR_WORKZONE) {
				mServerDtStr = data.getStringExtra("key_addrid_vlaue");
				mEdtWorkZoneJIV.setRightText(data.getStringExtra("key_addr_vlaue"));
			} else if (requestCode == REQ_SELECT_BANKTYOE) {
				mBankAdd.append(data.getStringExtra("key_bank_vlaue"));
				mEdtBankAddJIV.setRightText(data.getStringExtra("key_bank_vlaue"));
				mProvinceId = data.getIntExtra("key_province_vlaue", 0);
				mCityId = data.getIntExtra("key_city_vlaue", 0);
				Log.e("qqq", mCityId + "qqq" + mProvinceId);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = true;
		// Only the first back press, with repeat count 0, goes to goBack and is consumed. Other
		// keys and repeated back presses go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			goBack();
			return isBack;
		} else {
			isBack = super.onKeyDown(keyCode, event);
			return isBack;
		}
	}
}
