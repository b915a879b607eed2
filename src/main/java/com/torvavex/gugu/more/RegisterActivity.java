/*
 * Runs a two-page sign-up screen inside a ViewFlipper. Page 0 takes a phone number, SMS code,
 * password and agreement consent. Page 1 is inflated from a ViewStub only after an automatic
 * login, and takes identity, service types, service zone and bank details. Control runs code
 * button → checkPhoneRegister → getPhoneCode, then confirm → checkRegisterEnable → confirmRegister
 * → confirmLoginReq → initEdtView, then finish → checkEdtBtnEnable → confirmBankCard →
 * confirmBankLogo and confirmEdtUserInfo. Dialog and activity results fill shared fields, while
 * RunningConfig keeps the code, phone, SMS timestamp and token between steps.
 */
package com.torvavex.gugu.more;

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
import com.torvavex.gugu.entity.EdtInfoBean;
import com.torvavex.gugu.entity.LoginBean;
import com.torvavex.gugu.entity.ProcatBean;
import com.torvavex.gugu.entity.RegisterBean;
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
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 注册view
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Child 0 is the registration page and child 1 is the profile editing page; confirmLoginReq
     * switches to child 1 after a successful login.
     */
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
     * Time of the last accepted click on a view that opens another activity. Clicks within
     * Constants.DOUBLECLICKTIME of it are ignored. All three guarded views share this one value,
     * so a click on one briefly blocks the others too.
     */
    private long mDoubleClickTime;

    //验证码
    private int mPhoneCode;

    //服务区域
    private String mServerDtStr;

    //地址
    private long mProvinceId;
    /**
     * Province and city ids come from the bank picker result and stay 0 when that extra is absent
     * or no bank has been picked yet.
     */
    private long mCityId;

    //选取的服务类型
    private String mProductCateLogList;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so each
     * value must stay distinct.
     */
    private final int REQ_ADDR_WORKZONE = 17;
    private final int REQ_SELECT_WORKTYOE = 18;
    private final int REQ_SELECT_BANKTYOE = 19;

    //未初始化完成的变量区
    private ViewStub mEdtViewStub;
    /**
     * Views of the second page stay null until initEdtView inflates the stub, so they may only be
     * touched after a successful login has run that method.
     */
    private TextView mEdtUserNameTv;
    private TextView mEdtCountTv;
    private JListItemView mEdtNameJIV;
    private JListItemView mEdtCICodeJIV;
    private JListItemView mEdtWorkJIV;
    private JListItemView mEdtWorkZoneJIV;
    private JListItemView mEdtBankNumJIV;
    private JListItemView mEdtBankUserJIV;
    private LinearLayout mEdtBankNameJIV;
    private JListItemView mEdtBankAddJIV;
    private JListItemView mEdtCICodeAddress;
    private Button mEdtFinishBtn;

    /**
     * Makes initEdtView run its body once; inflating a ViewStub replaces it in the hierarchy, so a
     * second inflate pass could not find the stub again.
     */
    private boolean hasInitEdtView = false;

    /**
     * Holds the bank abbreviation returned by the card check, then is overwritten with the
     * matching entry of bankNameCN; that later value is the bank name sent with the profile.
     */
    private String BankName;
    /**
     * Receives the bank logo bitmap; confirmBankLogo tags it with the logo URL so the image
     * callback can find it by tag.
     */
    private ImageView et_bankname;

    /**
     * Score from the registration response, shown on the second page with a unit suffix appended.
     */
    private int mUserScode = 0;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Enables edge-swipe tracking from the left edge, handled by the base activity.
        this.setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setTitleValue(R.string.str_return, R.string.str_register, "");
        setMainView(R.layout.activity_register_view);

        initViewWidget();
    }

    /**
     * Parallel arrays in which index i of bankName and index i of bankNameCN describe the same
     * bank. confirmBankCard maps one to the other by index, so both must keep equal length and
     * order.
     */
    public static final String[] bankName = {"ICBC", "CCB", "ABC", "BOC", "PSBC", "COMM", "CIB", "CMB", "CMBC", "CEB", "HXBANK", "CITIC", "SDB", "GDB", "SPDB", "BJBANK", "NBBANK"};//银行英文名缩写
    public static final String[] bankNameCN = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "中国邮政储蓄银行", "交通银行", "兴业银行", "招商银行", "中国民生银行", "中国光大银行", "华夏银行", "中信银行", "深圳发展银行", "广东发展银行", "上海浦东发展银行", "北京银行", "宁波银行"};//银行中文名

    /**
     * 顺序查找，返回-1代表没有找到
     */
    public static int indexOf(List<String> list, String target) {
        // Linear scan that returns the first matching index; target must be non-null because
        // equals is called on it. For example, list [x, y] with target y returns 1, and a target
        // not in the list returns -1.
        for (int i = 0, len = list.size(); i < len; i++)
            if (target.equals(list.get(i)))
                return i;
        return -1;
    }

    /**
     * 初始化注册布局
     */
    private void initViewWidget() {

        // These lookups need the layout set by setMainView in onCreateView, which is why this
        // method runs after it.
        mViewFlipper = (ViewFlipper) findViewById(R.id.register_main_vp);

        //规则1： 输入用户手机号
        mRegPhoneEdt = (CleanEditText) findViewById(R.id.register_phone_edt);

        //规则2： 输入验证码
        mRegCodeEdt = (CleanEditText) findViewById(R.id.register_code_edt);
        mRegCodeBtn = (Button) findViewById(R.id.register_getcode_btn);

        //验证码计时
        long pastTime = Calendar.getInstance().getTimeInMillis() - RunningConfig.getConfigEngine(getApplicationContext()).getSMSTimeRegister();
        // Resumes an SMS countdown after the screen is reopened. pastTime is the milliseconds
        // since checkPhoneRegister stored its timestamp. If ONCE_COUNTTIME were 60 and 45000 ms
        // had passed, time is 45 and the button counts down the remaining 15. After a successful
        // registration the timestamp is 0, so pastTime is huge and no countdown is resumed.
        if (pastTime / 1000 < SMSCountDown.ONCE_COUNTTIME) {
            int time = (int) pastTime / 1000;
            SMSCountDown smsCountDown = new SMSCountDown();
            smsCountDown.getTimeFrom(mRegCodeBtn, SMSCountDown.COUNTTIME_REGISTER, SMSCountDown.ONCE_COUNTTIME - time);
        }

        //规则3： 同意协议
        mArgreementCb = (JCheckBox) findViewById(R.id.register_argreement_cb);
        mArgreementTv = (TextView) findViewById(R.id.register_argreement_tv);
        // Only the code button and the agreement text get listeners here; the checkbox is read
        // directly in checkRegisterEnable.
        mRegCodeBtn.setOnClickListener(this);
        mArgreementTv.setOnClickListener(this);

        //规则4： 密码
        mRegPwEdt = (CleanEditText) findViewById(R.id.register_pw_edt);
        mRegRePwEdt = (CleanEditText) findViewById(R.id.register_repw_edt);

        mRegComfirmBtn = (Button) findViewById(R.id.register_finish_btn);
        // The confirm button runs all validation in onClick, so the button is never disabled.
        mRegComfirmBtn.setOnClickListener(this);
    }

    /**
     * 初始化编辑界面
     */
    private void initEdtView() {

        // The flag makes repeated calls harmless; only the first call inflates and binds the
        // second page.
        if (!hasInitEdtView) {
            hasInitEdtView = true;
            // Starts the work-type selection empty. showWorkTypeDialog copies this list, and it
            // can only be reached after this point because mEdtWorkJIV exists only once the stub
            // is inflated.
            selectData = new ArrayList<>();

            mEdtViewStub = (ViewStub) findViewById(R.id.register_edt_vs);
            // Inflation replaces the stub with its layout, so the findViewById calls below resolve
            // only after this line.
            mEdtViewStub.inflate();

            mEdtUserNameTv = (TextView) findViewById(R.id.userinfo_edt_username_tv);
            et_bankname = (ImageView) findViewById(R.id.et_bankname);
            mEdtCountTv = (TextView) findViewById(R.id.userinfo_edt_count_tv);
            mEdtNameJIV = (JListItemView) findViewById(R.id.userinfo_edt_name_jiv);
            mEdtCICodeJIV = (JListItemView) findViewById(R.id.userinfo_edt_cicode_jiv);
            mEdtWorkJIV = (JListItemView) findViewById(R.id.userinfo_edt_work_jiv);
            mEdtWorkZoneJIV = (JListItemView) findViewById(R.id.userinfo_edt_workzone_jiv);
            mEdtBankNumJIV = (JListItemView) findViewById(R.id.userinfo_edt_banknum_jiv);
            mEdtBankUserJIV = (JListItemView) findViewById(R.id.userinfo_edt_bankperson_jiv);
            mEdtCICodeAddress = (JListItemView) findViewById(R.id.userinfo_edt_cicode_address);
            mEdtBankNameJIV = (LinearLayout) findViewById(R.id.userinfo_edt_bankname_jiv);
            mEdtBankAddJIV = (JListItemView) findViewById(R.id.userinfo_edt_bankadd_jiv);
            mEdtFinishBtn = (Button) findViewById(R.id.userinfo_edt_finish_btn);

            TextView groupTitle1 = (TextView) findViewById(R.id.userinfo_edt_group1);
            TextView groupTitle2 = (TextView) findViewById(R.id.userinfo_edt_group2);
            TextView groupTitle3 = (TextView) findViewById(R.id.userinfo_edt_group3);

            // Each group title gets the required-field marker appended, because every group is
            // checked in checkEdtBtnEnable.
            groupTitle1.setText(getString(R.string.str_userinfo_title_user) + getString(R.string.str_must_input));
            groupTitle2.setText(getString(R.string.str_userinfo_title_server) + getString(R.string.str_must_input));
            groupTitle3.setText(getString(R.string.str_userinfo_title_account) + getString(R.string.str_must_input));

            // The work-type row opens an in-screen dialog, while the zone and bank-add rows open
            // pickers whose results arrive in onActivityResult.
            mEdtWorkJIV.setOnClickListener(this);
            mEdtWorkZoneJIV.setOnClickListener(this);
            mEdtFinishBtn.setOnClickListener(this);

            mEdtBankNameJIV.setOnClickListener(this);

            mEdtBankAddJIV.setOnClickListener(this);
        }
    }

    @Override
    protected boolean isShowTitleView() {
        // The title bar is needed because its left button drives goBack.
        return true;
    }

    @Override
    public void onLeftClick(View view) {

        // The left title button behaves like the back key: it returns to the login screen instead
        // of popping the back stack.
        goBack();
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a single dialog. The
     * order is phone empty, phone format, code empty, code match, password empty, password length,
     * confirmation blank, confirmation match, then agreement. Only when all checks pass does it
     * return true.
     */
    private boolean checkRegisterEnable() {
        boolean enable = false;

        //规则1： 判断手机号是否符合规则
        if (mRegPhoneEdt.getText().toString().length() == 0) {
            showDialog(getString(R.string.str_dialog_phone_null), getString(R.string.str_comfirm), null);
        } else if (!StringUtil.isMobileNumber(mRegPhoneEdt.getText().toString())) {
            showDialog(getString(R.string.str_dialog_phone_erro), getString(R.string.str_comfirm), null);
        }
        // 规则2： 判断验证码
        else if (mRegCodeEdt.getText().toString().length() == 0) {
            showDialog(getString(R.string.str_dialog_code_null), getString(R.string.str_comfirm), null);
        } else if (!mRegCodeEdt.getText().toString().equals("" + RunningConfig.getConfigEngine(this).getPhoneCode())
                || !mRegPhoneEdt.getText().toString().equals(RunningConfig.getConfigEngine(this).getPhoneCodeNum())) {
            // Reached when the typed code differs from the code getPhoneCode stored, or when the
            // phone field differs from the number that code was sent to. For example, requesting a
            // code and then editing the phone number fails here.
            showDialog(getString(R.string.str_dialog_code_erro), getString(R.string.str_comfirm), null);
        }
        // 规则3： 密码
        else if (mRegPwEdt.getText().toString().length() == 0) {
            showDialog(getString(R.string.str_dialog_pw_null), getString(R.string.str_comfirm), null);
        } else if (mRegPwEdt.getText().toString().length() < Constants.USERPW_LENGTH) {
            showDialog(getString(R.string.str_dialog_pw_erro), getString(R.string.str_comfirm), null);
        } else if (StringUtils.isBlank(mRegRePwEdt.getText().toString())) {
            showDialog(getString(R.string.str_dialog_renewpw_null), getString(R.string.str_comfirm), null);
        } else if (!mRegPwEdt.getText().toString().equals(mRegRePwEdt.getText().toString())) {

            showDialog(getString(R.string.str_dialog_pwrepw_erro), getString(R.string.str_comfirm), null);
        }
        // 规则4： 是否已同意协议
        else if (!mArgreementCb.isChecked()) {
            showDialog(getString(R.string.str_dialog_agrm_erro), getString(R.string.str_comfirm), null);
        } else {
            enable = true;
        }
        return enable;
    }

    /**
     * Uses the same first-failure pattern for the profile page. The name, ID number, bank number
     * and holder are read from text fields. Service types, zone and bank address come from fields
     * set by the work-type dialog and onActivityResult. The ID number must also pass
     * IdcardUtils.validateCard.
     */
    private boolean checkEdtBtnEnable() {

        boolean enable = false;
        if (StringUtils.isBlank(mEdtNameJIV.getEdtText())) {
            showDialog(getString(R.string.str_dialog_name_null), getString(R.string.str_comfirm), null);
        } else if (StringUtils.isBlank(mEdtCICodeJIV.getEdtText())) {
            showDialog(getString(R.string.str_dialog_cicode_null), getString(R.string.str_comfirm), null);
        } else if (!IdcardUtils.validateCard(mEdtCICodeJIV.getEdtText())){
            showDialog(getString(R.string.str_dialog_cicode_erro), getString(R.string.str_comfirm), null);
        } else if (StringUtils.isBlank(mProductCateLogList)) {
            showDialog(getString(R.string.str_dialog_worktype_null), getString(R.string.str_comfirm), null);
        } else if (StringUtils.isBlank(mServerDtStr)) {
            showDialog(getString(R.string.str_dialog_server_null), getString(R.string.str_comfirm), null);
        } else if (StringUtils.isBlank(mBanktStr)) {
            showDialog(getString(R.string.str_dialog_bankadd_null), getString(R.string.str_comfirm), null);
        } else if (StringUtils.isBlank(mEdtBankNumJIV.getEdtText())) {
            showDialog(getString(R.string.str_dialog_bankcode_null), getString(R.string.str_comfirm), null);
        } else if (StringUtils.isBlank(mEdtBankUserJIV.getEdtText())) {
            showDialog(getString(R.string.str_dialog_bankname_null), getString(R.string.str_comfirm), null);
        } else {
            enable = true;
        }
        return enable;
    }

    /**
     * Ids of service types confirmed in the work-type dialog. The list is replaced as a whole only
     * when the dialog is confirmed, so a cancelled dialog leaves it unchanged.
     */
    private ArrayList<Integer> selectData;

    /**
     * 显示类别列表的
     */
    private void showWorkTypeDialog() {

        // A fresh dialog view is inflated on every call, so no list state carries over except what
        // selectData and the catalog flags hold.
        View productCatalogView = View.inflate(getApplicationContext(), R.layout.view_dialog_listview, null);

        ListView produceCatalogLV = (ListView) productCatalogView.findViewById(R.id.view_dialog_listview);

        final List<String> selectWorks = new ArrayList<String>();

        // Working copy of the confirmed ids. Toggles change only this copy until the dialog is
        // confirmed, and cancel discards it.
        final ArrayList<Integer> selectWorkIds = new ArrayList<Integer>(selectData);

        final ProcatBean productCatalog = RunningConfig.getConfigEngine(this).getProductCatalogData();

        // str holds the space-joined names shown on the row; strId holds the pipe-joined ids sent
        // in the profile request. For example, ids [3, 7] give "3|7".
        final StringBuffer str = new StringBuffer();
        final StringBuffer strId = new StringBuffer();

        int length = 0;

        // Seeds strId from the previously confirmed ids, so confirming without any toggle keeps
        // the old value.
        for (int i = 0; i < selectWorkIds.size(); i++) {

            if (i != selectWorkIds.size() - 1) {
                strId.append(selectWorkIds.get(i));
                strId.append("|");
            } else {
                strId.append(selectWorkIds.get(i));
            }
        }

        // A null id list leaves length at 0, so the flag array is empty and no names are
        // collected.
        ArrayList<Integer> serviceTypes = productCatalog.getServiceTypeId();
        if (serviceTypes != null) {
            length = serviceTypes.size();
        }

        boolean[] isCheckedList = new boolean[length];

        // Each catalog entry j is marked checked when its id appears in the working selection, and
        // its name is collected in catalog order. For example, catalog ids [1, 2, 3] with
        // selection [3, 1] give flags [true, false, true] and names for 1 then 3.
        for (int j = 0; j < length; j++) {
            boolean hasBeanId = false;

            for (int i = 0; i < selectWorkIds.size(); i++) {
                if (selectWorkIds.get(i).intValue() == productCatalog.getServiceTypeId().get(j).intValue()) {
                    selectWorks.add(productCatalog.getServiceTypeList().get(j));
                    hasBeanId = true;
                    break;
                }
            }
            isCheckedList[j] = hasBeanId;
        }

        // The flags are stored on the catalog bean that the adapter receives, so rows open with
        // their previous check state.
        productCatalog.setIsChecked(isCheckedList);

        for (int i = 0; i < selectWorks.size(); i++) {
            if (i != selectWorks.size() - 1) {
                str.append(selectWorks.get(i));
                str.append(" ");
            } else {
                str.append(selectWorks.get(i));
            }
        }

        WorkTypeListAdapter mWorkTypeListAdapter = new WorkTypeListAdapter(this, productCatalog, new WorkTypeListAdapter.OnWorkTypeLvItemListener() {

            @Override
            public void onItemClickListener(int position, boolean isChecked) {

                // A toggle appends or removes the entry's name and id, and both strings are then
                // rebuilt from scratch. Newly checked items therefore go to the end of both lists.
                if (isChecked) {

                    selectWorks.add(productCatalog.getServiceTypeList().get(position));
                    selectWorkIds.add(productCatalog.getServiceTypeId().get(position));
                } else {
                    selectWorks.remove(productCatalog.getServiceTypeList().get(position));
                    // getServiceTypeId().get returns an Integer object, so this calls
                    // remove(Object) and drops the id by value rather than treating it as an
                    // index.
                    selectWorkIds.remove(productCatalog.getServiceTypeId().get(position));
                }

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
                        strId.append(selectWorkIds.get(i).toString());
                        strId.append("|");
                    } else {
                        strId.append(selectWorkIds.get(i));
                    }
                }
            }
        });
        produceCatalogLV.setAdapter(mWorkTypeListAdapter);

        // clickLeftBtn commits the working selection; clickRightBtn does nothing, which drops
        // every toggle made while the dialog was open.
        showDialog(getString(R.string.str_me_worktype_sel), productCatalogView, getString(R.string.str_comfirm),
                getString(R.string.str_cancel), new NotifyEngine.DialogClickListener() {

                    @Override
                    public void clickRightBtn() {
                    }

                    @Override
                    public void clickLeftBtn() {

                        // Commits the pipe-joined ids for the request and adopts the working list
                        // as the new confirmed selection.
                        mProductCateLogList = strId.toString();
                        selectData = selectWorkIds;
                        // An empty selection shows the "unselected" hint instead of an empty
                        // label.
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

        // Dispatch compares view identity, so second-page views only match after initEdtView has
        // assigned them.
        if (v == mRegCodeBtn) {

            // 规则1： 判断手机号是否符合规则
            if (mRegPhoneEdt.getText().toString().length() == 0) {
                showDialog(getString(R.string.str_dialog_phone_null), getString(R.string.str_comfirm), null);
            } else if (!StringUtil.isMobileNumber(mRegPhoneEdt.getText().toString())) {
                showDialog(getString(R.string.str_dialog_phone_erro), getString(R.string.str_comfirm), null);
            } else {
                //检查电话是否已经被注册
                checkPhoneRegister();
            }
        } else if (v == mArgreementTv) {

            // Debounce: a second tap within Constants.DOUBLECLICKTIME does not open the agreement
            // screen twice.
            if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                mDoubleClickTime = System.currentTimeMillis();

                Intent intent = new Intent(this, AgreActivity.class);
                startActivity(intent);
            }
        } else if (v == mRegComfirmBtn) {

            // Registration is sent only when every check in checkRegisterEnable passes.
            if (checkRegisterEnable()) {
                confirmRegister();
            }
        } else if (v == mEdtWorkJIV) {
            showWorkTypeDialog();
        } else if (v == mEdtWorkZoneJIV) {
            if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                mDoubleClickTime = System.currentTimeMillis();

                Intent intent = new Intent(this, ZonePickerActivity.class);
                startActivityForResult(intent, REQ_ADDR_WORKZONE);
            }
        } else if (v == mEdtFinishBtn) {
            // The card check and profile submit start only after every profile check passes.
            if (checkEdtBtnEnable()) {
                confirmBankCard();
            }
        } else if (v == mEdtBankAddJIV) {
            if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                mDoubleClickTime = System.currentTimeMillis();

                Intent intent = new Intent(this, BankPickerActivity.class);
                startActivityForResult(intent, REQ_SELECT_BANKTYOE);
            }
        }
    }

    /**
     * 获取用户验证码
     */
    private void getPhoneCode(final String phoneNum) {

        // Called only from checkPhoneRegister, after the server reports the number as usable.
        showHttpDialog(getString(R.string.str_tips_getcode));

        // The callback posts its work through runOnUiThread, so dialog and view updates run on the
        // UI thread whichever thread delivers the response.
        HttpEngine.getHttpEngine(this).requestVerifyData(Constants.VERIFYTYPE_REGISTER, phoneNum, new HttpEngine.HttpEngineListener() {

            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {

                RegisterActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The cast is done before the null check; a null response falls through to
                        // the failure toast.
                        VerifyBean verifyBean = (VerifyBean) data;
                        disMissHttpDialog();
                        if (resultCode == "http_resp_ok") {
                            if (verifyBean != null) {
                                if (verifyBean.getStatus() == 0) {

                                    // The code and the number it was sent to are stored in
                                    // RunningConfig, where checkRegisterEnable compares them
                                    // against the fields.
                                    mPhoneCode = verifyBean.getVerifyCode();
                                    RunningConfig.getConfigEngine(RegisterActivity.this).setPhoneCode(mPhoneCode);
                                    RunningConfig.getConfigEngine(RegisterActivity.this).setPhoneCodeNum(phoneNum);

                                    mRegCodeEdt.setEnabled(true);
                                    mRegCodeEdt.requestFocus();

                                    toast(R.string.str_tips_getcode_success);
                                    // Starts a fresh countdown on the code button after a
                                    // successful send.
                                    new SMSCountDown().getTime(mRegCodeBtn, SMSCountDown.COUNTTIME_REGISTER);
                                } else {
                                    toast(R.string.str_tips_getcode_fail);
                                }
                            } else {
                                toast(R.string.str_tips_getcode_fail);
                            }
                        } else {
                            // A non-ok result is split into a no-network tip and a generic
                            // service-error tip.
                            if (resultCode == "http_resp_nonet") {
                                tipNoNetwork();
                            } else {
                                tipServiceErro();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 检查手机号是否已注册
     */
    private void checkPhoneRegister() {
        // The timestamp is saved before the request is sent. The countdown restore in
        // initViewWidget therefore counts from this tap even when the check or the code request
        // fails.
        Calendar calendar = Calendar.getInstance();
        RunningConfig.getConfigEngine(this).setSMSTimeRegister(calendar.getTimeInMillis());
        showHttpDialog("");
        HttpEngine.getHttpEngine(this).requestCheckPhoneData(mRegPhoneEdt.getText().toString(), new HttpEngine.HttpEngineListener() {

            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {

                RegisterActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        BaseBean baseBean = (BaseBean) data;
                        disMissHttpDialog();
                        if (resultCode == "http_resp_ok") {
                            if (baseBean != null) {
                                // Status 0 lets the flow go on to request a code; any other status
                                // shows the server's own error description.
                                if (baseBean.getStatus() == 0) {
                                    getPhoneCode(mRegPhoneEdt.getText().toString());
                                } else {
                                    toast(baseBean.getErrorDescription());
                                }
                            } else {
                                toast(R.string.str_tips_checkphone_fail);
                            }
                        } else {
                            if (resultCode == "http_resp_nonet") {
                                tipNoNetwork();
                            } else {
                                tipServiceErro();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 确认注册信息
     */
    private void confirmRegister() {

        showHttpDialog(getString(R.string.str_tips_register));

        // The push user and channel ids from RunningConfig are sent along with the phone and
        // password.
        HttpEngine.getHttpEngine(this).requestRegisterData(mRegPhoneEdt.getText().toString(),
                mRegPwEdt.getText().toString(), RunningConfig.getConfigEngine(this).getPushUserId(),
                RunningConfig.getConfigEngine(this).getPushChannelId(), new HttpEngine.HttpEngineListener() {

                    @Override
                    public void requestCallBack(final Object data, final String resultCode, int requestCode) {

                        RegisterActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                RegisterBean registerBean = (RegisterBean) data;
                                disMissHttpDialog();
                                if ("http_resp_ok".equals(resultCode)) {
                                    if (registerBean != null) {
                                        if (registerBean.getStatus() == 0) {

                                            //注册成功 清除短信验证码的时间和手机号
                                            RunningConfig.getConfigEngine(getApplicationContext()).setSMSTimeRegister(0L);
                                            // Clearing the stored number makes the code match in
                                            // checkRegisterEnable fail until a new code is
                                            // requested. The zero timestamp also stops any
                                            // countdown from being resumed.
                                            RunningConfig.getConfigEngine(getApplicationContext()).setPhoneCodeNum(null);

                                            // The result intent carries the credentials and is set
                                            // before auto-login, so the caller receives them
                                            // whether or not the later steps succeed.
                                            Intent intent = new Intent();
                                            intent.putExtra("key_username", mRegPhoneEdt.getText().toString());
                                            intent.putExtra("key_userpassword", mRegPwEdt.getText().toString());
                                            RegisterActivity.this.setResult(RESULT_OK, intent);

                                            // The score is kept so the second page can show it
                                            // after login.
                                            mUserScode = registerBean.getScore();

                                            toast(R.string.str_tips_register_success);

                                            //自动登录
                                            confirmLoginReq(mRegPhoneEdt.getText().toString(), mRegPwEdt.getText().toString());
                                        } else {
                                            toast(R.string.str_tips_register_failed);
                                        }
                                    } else {
                                        toast(R.string.str_tips_register_failed);
                                    }
                                } else {
                                    if (resultCode == "http_resp_nonet") {
                                        tipNoNetwork();
                                    } else {
                                        tipServiceErro();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 登录请求section
     *
     * @param userName
     * @param userPw
     */
    private void confirmLoginReq(final String userName, String userPw) {
        // Logs in with the credentials just registered; on success it builds and shows the profile
        // page.
        showHttpDialog(getString(R.string.str_tips_logining));

        HttpEngine.getHttpEngine(this).requestLoginData(userName, userPw, RunningConfig.getConfigEngine(this).getPushUserId(),
                RunningConfig.getConfigEngine(this).getPushChannelId(), new HttpEngine.HttpEngineListener() {

                    @Override
                    public void requestCallBack(final Object data, final String resultCode, int requestCode) {

                        RegisterActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                LoginBean loginBean = (LoginBean) data;
                                disMissHttpDialog();
                                if (resultCode == "http_resp_ok") {
                                    if (loginBean != null) {
                                        if (loginBean.getStatus() == 0) {

                                            // Persists the logged-in flag, token and user info;
                                            // confirmEdtUserInfo later sends this token with the
                                            // profile.
                                            RunningConfig.getConfigEngine(RegisterActivity.this).setLogined(true);
                                            RunningConfig.getConfigEngine(RegisterActivity.this).setToken(loginBean.getTokenId());
                                            RunningConfig.getConfigEngine(RegisterActivity.this).setUserInfo(loginBean.getWorkDescription());

                                            toast(R.string.str_tips_login_success);

                                            setTitleValue(R.string.str_return, R.string.str_edt_userinfo, "");
                                            //初始化编辑界面
                                            initEdtView();

                                            // The edit views are non-null only because initEdtView
                                            // ran just above, so these two calls must stay after
                                            // it.
                                            mEdtUserNameTv.setText(mRegPhoneEdt.getText().toString());
                                            mEdtCountTv.setText(mUserScode + getString(R.string.str_scode_dw));

                                            // Switches the flipper to the profile page inflated
                                            // from the stub.
                                            mViewFlipper.setDisplayedChild(1);
                                        } else {
                                            toast(loginBean.getErrorDescription());
                                        }
                                    } else {
                                        toast(R.string.str_tips_login_failed);
                                    }
                                } else {
                                    if (resultCode == "http_resp_nonet") {
                                        tipNoNetwork();
                                    } else {
                                        tipServiceErro();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Verifies the card number with the server before the profile is submitted. There are three
     * outcomes: an invalid card shows a dialog; a bank found in bankName is mapped to its display
     * name, its logo is cached and loaded, and the profile is submitted; any other bank shows a
     * list of supported banks and submits nothing.
     */
    private void confirmBankCard() {
        showHttpDialog(getString(R.string.str_tips_confirm));
        HttpEngine.getHttpEngine(this).requestBankCard(mEdtBankNumJIV.getEdtText(), new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BankCardBean cardBean = (BankCardBean) data;
                        // BankName is assigned before the result code is checked, and is null when
                        // no bean came back.
                        BankName = cardBean != null ? cardBean.getBank() : null;//银行的缩写名
                        disMissHttpDialog();
                        if ("http_resp_ok".equals(resultCode)) {
                            if (cardBean != null) {
                                if (!cardBean.isValidated()) {
                                    showDialog(getString(R.string.str_dialog_bank_card), getString(R.string.str_comfirm), null);
                                } else if (SearchUtils.indexOf(bankName, BankName) != -1) {
                                    BankName = bankNameCN[SearchUtils.indexOf(bankName, BankName)];
                                    //银行标志缓存
                                    RunningConfig.getConfigEngine(RegisterActivity.this).setBankLogo(cardBean.getBank());
                                    confirmBankLogo(cardBean.getBank());
                                    confirmEdtUserInfo();
                                } else {
                                    // Unsupported bank: shows the supported display names in a
                                    // wheel view inside an informational dialog with no callback,
                                    // so the user must enter another card and tap finish again.
                                    View view = View.inflate(getApplicationContext(), R.layout.view_user_loop, null);
                                    LoopView loopView = (LoopView) view.findViewById(R.id.lv_loop);
                                    ArrayList<String> list = new ArrayList<String>();
                                    for (int i = 0; i < bankNameCN.length; i++) {
                                        list.add(bankNameCN[i]);
                                    }
                                    loopView.setNotLoop();
                                    loopView.setArrayList(list);
                                    loopView.setPosition(3);
                                    loopView.setTextSize(19);
                                    showDialog("暂只支持以下银行！", view, getString(R.string.str_comfirm),
                                            null, null);
                                }
                            } else {
                                toast("核对银行卡失败");
                            }
                        } else {
                            if (resultCode == "http_resp_nonet") {
                                tipNoNetwork();
                            } else {
                                tipServiceErro();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds the logo URL from the bank abbreviation and loads it into et_bankname. The bank-name
     * row becomes visible only when a bitmap actually arrives.
     */
    private void confirmBankLogo(String bankLogo) {

        Log.e("TAG", "进来了");
        final String iconUrl = "https://apimg.alipay.com/combo.png?d=cashier&t=" + bankLogo;
        Log.e("TAG", "银行标志=" + iconUrl);
        // The tag must be set before the request, because the callback finds the target view by
        // this tag.
        et_bankname.setTag(iconUrl);

        HttpEngine.getHttpEngine(this).requestImageData(et_bankname, iconUrl, 0, new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, String resultCode, int requestCode) {
                if (data != null) {
                    // The view is looked up by tag instead of reusing et_bankname, so if a later
                    // request has retagged the view, an older response finds nothing and its
                    // bitmap is dropped.
                    final ImageView imageView = (ImageView) mMainView.findViewWithTag(iconUrl);

                    if (imageView != null) {
                        // post runs the update on the view's UI thread queue, since the callback
                        // does not switch threads itself.
                        imageView.post(new Runnable() {

                            @Override
                            public void run() {
                                mEdtBankNameJIV.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap((Bitmap) data);
                            }
                        });
                    }
                }
            }
        }, BitmapUtils.BitmapStyle.NULL, false);


    }

    /**
     * 提交用户资料，必填项为空时抖动提示
     */
    private void confirmEdtUserInfo() {

        // Rechecks the required fields; the first blank one shakes and takes focus. These checks
        // are a subset of checkEdtBtnEnable, so after the path through confirmBankCard they
        // normally pass and the request is sent.
        if (StringUtils.isBlank(mEdtNameJIV.getEdtText())) {
            mEdtNameJIV.startAnimation(AnimatUtils.shakeAnimation(4));
            mEdtNameJIV.requestEdtFocus();
        } else if (StringUtils.isBlank(mProductCateLogList)) {
            mEdtWorkJIV.startAnimation(AnimatUtils.shakeAnimation(4));
            mEdtWorkJIV.requestEdtFocus();
        } else if (StringUtils.isBlank(mServerDtStr)) {
            mEdtWorkZoneJIV.startAnimation(AnimatUtils.shakeAnimation(4));
            mEdtWorkZoneJIV.requestEdtFocus();
        } else if (StringUtils.isBlank(mBanktStr)) {
            mEdtBankAddJIV.startAnimation(AnimatUtils.shakeAnimation(4));
            mEdtBankAddJIV.requestEdtFocus();
        } else {
            showHttpDialog(getString(R.string.str_tips_confirm));

            // Several values sent here are derived from the ID number through IdcardUtils.
            // mServerDtStr carries the zone id chosen in the picker, mProductCateLogList carries
            // the pipe-joined service ids, and the token comes from confirmLoginReq.
            HttpEngine.getHttpEngine(this).requestEdtInfoData(mRegPhoneEdt.getText().toString(),
                    mEdtNameJIV.getEdtText(), IdcardUtils.getProvinceByIdCard(mEdtCICodeJIV.getEdtText()),
                    IdcardUtils.getBirthByIdCard(mEdtCICodeJIV.getEdtText()),
                    IdcardUtils.getProvinceByIdCard(mEdtCICodeJIV.getEdtText()),
                    IdcardUtils.getGenderByIdCard(mEdtCICodeJIV.getEdtText()), mServerDtStr,
                    mEdtCICodeJIV.getEdtText(), mProductCateLogList, "", mEdtBankUserJIV.getEdtText(),
                    BankName, mEdtBankNumJIV.getEdtText(), mEdtCICodeAddress.getEdtText(),
                    mProvinceId, mCityId, RunningConfig.getConfigEngine(this).getToken(), new HttpEngine.HttpEngineListener() {

                        @Override
                        public void requestCallBack(final Object data, final String resultCode, int requestCode) {

                            RegisterActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    EdtInfoBean edtInfoBean = (EdtInfoBean) data;
                                    disMissHttpDialog();
                                    if ("http_resp_ok".equals(resultCode)) {
                                        if (edtInfoBean != null) {
                                            if (edtInfoBean.getStatus() == 0) {

                                                // Success closes the screen; the RESULT_OK intent
                                                // set in confirmRegister is what the caller
                                                // receives.
                                                RegisterActivity.this.finish();
                                            } else {
                                                toast(R.string.str_tips_edtinfo_failed);
                                            }
                                        } else {
                                            toast(R.string.str_tips_edtinfo_failed);
                                        }
                                    } else {
                                        if (resultCode == "http_resp_nonet") {
                                            tipNoNetwork();
                                        } else {
                                            tipServiceErro();
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Opens the login screen and finishes this one, so both the back key and the title's left
     * button leave registration the same way.
     */
    private void goBack() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Display text of the bank address chosen in the picker; both profile checks require it to be
     * non-blank.
     */
    private String mBanktStr;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers return a code other than RESULT_OK, which leaves every field
        // unchanged.
        if (RESULT_OK == resultCode) {

            if (requestCode == REQ_ADDR_WORKZONE) {
                // The zone id value is stored for the request, and the readable label is shown on
                // the row.
                mServerDtStr = data.getStringExtra("key_addrid_vlaue");
                mEdtWorkZoneJIV.setRightText(data.getStringExtra("key_addr_vlaue"));
            } else if (requestCode == REQ_SELECT_BANKTYOE) {
                mEdtBankAddJIV.setRightText(data.getStringExtra("key_bank_vlaue"));
                mBanktStr = data.getStringExtra("key_bank_vlaue");
                // getIntExtra returns 0 when the extra is missing; the int is widened into the
                // long fields sent with the profile.
                mProvinceId = data.getIntExtra("key_province_vlaue", 0);
                mCityId = data.getIntExtra("key_city_vlaue", 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first press, not auto-repeats, and returns true so the default back
        // handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
