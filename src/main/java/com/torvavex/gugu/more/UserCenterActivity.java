/*
 * Shows and edits a worker's profile: name, ID card number and address, service types, service
 * zones, bank card details and avatar. onCreateView loads the cached UserBean from RunningConfig,
 * initViewWidget sets up photo capture and inflates the edit ViewStub once, and initEdtDefault
 * fills the form from that bean. Saving runs checkEdtBtnEnable, then confirmBankCard, which looks
 * up the card number and, for a supported bank, calls confirmEdtUserInfo. After a successful
 * upload or save, the code logs in again so RunningConfig and mUserBean hold the server's fresh
 * user data. Dialogs, pickers and submission share the pipe-joined id strings, mBankAdd,
 * mProvinceId/mCityId and BankName.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BankCardBean;
import com.torvavex.gugu.entity.BaseBean;
import com.torvavex.gugu.entity.CityBean;
import com.torvavex.gugu.entity.EdtInfoBean;
import com.torvavex.gugu.entity.LoginBean;
import com.torvavex.gugu.entity.ProcatBean;
import com.torvavex.gugu.entity.ProvinceBean;
import com.torvavex.gugu.entity.UploadFileBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.loop.LoopView;
import com.torvavex.gugu.model.WorkTypeListAdapter;
import com.torvavex.gugu.page.JListItemView;
import com.torvavex.gugu.utils.CapturePhoto;
import com.torvavex.gugu.utils.IdcardUtils;
import com.torvavex.gugu.utils.SearchUtils;
import com.torvavex.gugu.view.custom.NotifyEngine;
import com.torvavex.gugu.view.custom.SlideDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 个人信息类
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener{

    /**VIEW组件*/
    private Button mFinishEdtBtn;
    private TextView mEdtUserNameTv, mEdtCountTv;
    private ImageView mEdtHeaderIv;
    /**
     * Form rows. Most take typed text through setEdtText/getEdtText; the work, zone and bank
     * address rows show picked values through setRightHiniText or setRightText.
     */
    private JListItemView mEdtNameJIV, mEdtCICodeJIV,mEdtCICodeAddress, mEdtWorkJIV,
            mEdtWorkZoneJIV, mEdtBankNumJIV, mEdtBankUserJIV,mEdtBankAddJIV;
    /**
     * Container for the bank logo. It is made visible only when a logo bitmap arrives in
     * initEdtDefault.
     */
    private LinearLayout mEdtBankNameJIV;
    /**
     * Stub holding the whole edit form. It is inflated once in initEdtView and is also the anchor
     * view handed to the avatar SlideDialog.
     */
    private ViewStub  mEdtVs;
    private SlideDialog mHeaderDialog;

    /**
     * Bank logo image. It is tagged with the logo URL it is loading so the load callbacks can find
     * it again with findViewWithTag.
     */
    private  ImageView et_bankname;
    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list;
    /*** 初始化标识*/
    private boolean isEdtType = false, isInitEdtView = false;
    private boolean isSpinnerFirst = true;

    /*** 功能位标识*/
    private final int REQ_ADDR_WORKZONE = 17,REQ_SELECT_WORKTYOE = 18,REQ_SELECT_BANKTYOE = 19;
    /**
     * Pipe-joined id lists sent on submit: service type ids in mProductCateLogList and service
     * district ids in mServerDtStr, e.g. "3|7|12". checkEdtBtnEnable rejects either one when
     * blank.
     */
    private String mProductCateLogList,mServerDtStr;
    private String mBanktStr;
    /**
     * Bank account province and city ids. They are seeded from the user bean in initEdtDefault,
     * replaced by the bank picker result, and sent with the profile update.
     */
    private long mProvinceId,mCityId;
    /**
     * Static, so it is shared by every instance of this activity. getBankName passes it to
     * findProvinceName and then searches it with findCityName.
     */
    private static List<CityBean> cityData = new ArrayList<CityBean>();
    /**
     * Displayed bank address text. getBankName rebuilds it from the district names, the bank
     * picker result overwrites it, and checkEdtBtnEnable requires it to be non-blank.
     */
    private   StringBuffer mBankAdd= new StringBuffer();;
    /*** 缓存*/
    private UserBean mUserBean;
    /*** 调用系统拍照*/
    private CapturePhoto mCapturePhoto;


    /**
     * Bank codes matched against the code returned by the card lookup. Position i here and
     * position i in bankNameCN name the same bank, 17 entries each.
     */
    public static final String[] bankName = new String[]{"ICBC","CCB","ABC","BOC","PSBC","COMM","CIB","CMB",
            "CMBC","CEB","HXBANK","CITIC","SDB","GDB","SPDB","BJBANK","NBBANK"};
    /**
     * Chinese names that confirmBankCard picks by the index found in bankName. They are also
     * listed, in this order, in the supported-banks dialog, so both arrays must keep the same
     * length and order.
     */
    public static final String[] bankNameCN = new String[]{"中国工商银行", "中国建设银行", "中国农业银行",
            "中国银行", "中国邮政储蓄银行", "交通银行", "兴业银行", "招商银行", "中国民生银行","中国光大银行",
            "华夏银行","中信银行", "深圳发展银行", "广东发展银行", "上海浦东发展银行", "北京银行","宁波银行",
          };



    /**
     * Working selection of service type ids. The work type dialog edits this list directly,
     * through an alias.
     */
    private ArrayList<Integer> selectData ;;
    /**
     * Last confirmed selection of service type ids. Cancelling the work type dialog copies it back
     * into selectData, which undoes the checkbox edits made meanwhile.
     */
    private ArrayList<Integer> confirmedSelectData ;



    /**
     * Order matters. mUserBean must be loaded before initViewWidget reads it, and initDialog runs
     * last because the SlideDialog is anchored to mEdtVs, which initViewWidget assigns.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setTitleValue(R.string.str_return, R.string.str_me_userinfo, "");
        setMainView(R.layout.activity_usercenter_view);
        mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
        initViewWidget();
        initDialog();

    }


    /**
     * Turns province and city ids into names using the cached district data and writes
     * "province+city", with no separator, into mBankAdd and the bank address row. Called from
     * initEdtDefault and after the re-login that follows an avatar upload.
     */
    public void getBankName(long pro, long city){
        List<ProvinceBean> provinceData = RunningConfig.getConfigEngine(this).getDistrictData();

        String provinceName =  SearchUtils.findProvinceName(provinceData,pro,cityData);
        String cityName =  SearchUtils.findCityName(cityData,city);
        Log.e("TAG",provinceName+"0.3"+cityName);
        // A province result of "00" leaves mBankAdd as it was. If only the city is "00", mBankAdd
        // is reset to the province name, but the row is not updated.
        if (!provinceName.equals("00")) {
            mBankAdd.setLength(0);
            mBankAdd.append(provinceName);
            if (!cityName.equals("00")) {
                mBankAdd.append(cityName);
                Log.e("TAG",mBankAdd+"66");
                mEdtBankAddJIV.setRightHiniText(mBankAdd.toString());
            }
        }
    }



/*
 * 头像长按监听，提示更新app信息
 */
    private class OnLongClickListenerImpl implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            showDialog("提示","更新app信息？","确定","取消",new NotifyEngine.DialogClickListener(){

                @Override
                public void clickLeftBtn() {
                    updateUserPhoneInfo();
                }

                @Override
                public void clickRightBtn() {

                }
            });
            // Returning true consumes the long press, so the avatar's normal click, which opens
            // the picture picker, does not also fire.
            return true;
        }
    }


     /*
     * 提交个人账号数据
     */

    private void  updateUserPhoneInfo() {
        // Sends the mobile number (made a String by appending "") together with the push user id
        // and channel id from RunningConfig. The reply is handled on the UI thread: status 0 shows
        // a success toast and opens LoginActivity, while other statuses or a missing body show an
        // error toast.
        HttpEngine.getHttpEngine(this).requestUserPhoneInfo(mUserBean.getMobile()+""
                ,RunningConfig.getConfigEngine(this).getPushUserId(),RunningConfig.getConfigEngine(this).getPushChannelId(),
                new HttpEngine.HttpEngineListener() {

                    @Override
                    public void requestCallBack(final Object data,
                                                String resultCode, int requestCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                disMissHttpDialog();
                                BaseBean resultData = (BaseBean)data;
                                // Result codes are checked in this order: ok, then no network,
                                // with anything else treated as a service error.
                                if ("http_resp_ok".equals(resultCode)) {
                                    disMissDialog();
                                    if(resultData != null){
                                        if(resultData.getStatus()==0){
                                            toast(R.string.str_tips_update_success);
                                            // LoginActivity is started without finishing this
                                            // activity, so it stays on the back stack.
                                            Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                                            startActivity(intent);

                                        }else{
                                            toast(resultData.getErrorDescription());
                                        }
                                    }else{
                                        toast(R.string.str_tips_finishorder_fail);
                                    }
                                } else if ("http_resp_nonet" == resultCode) {
                                    tipNoNetwork();
                                } else{
                                    tipServiceErro();
                                }
                            }
                        });
                    }
                });
    }

    /*
     * 界面组件
     */
    private void initViewWidget() {
        //初始化拍照类
        mCapturePhoto = new CapturePhoto(UserCenterActivity.this, new CapturePhoto.PhotoIntentListener() {
            // CapturePhoto calls this with the chosen image path after a shot or pick, with
            // cropping on. A blank path or a missing file does nothing. Otherwise the file is
            // uploaded with the user id and current token; on status 0 the avatar is reloaded, the
            // user logs in again to refresh the cache, and the new file URL is returned to the
            // caller.
            @Override
            public void finishPhotoIntent(String filePath, Bitmap fileBitmap,
                                          int requestCode) {
                if (!StringUtils.isBlank(filePath)) {
                    if (new File(filePath).exists()) {
                        showHttpDialog(getString(R.string.str_tips_upload));
                        HttpEngine.getHttpEngine(UserCenterActivity.this).requestFileUploadData(1, mUserBean.getId()+"",
                                RunningConfig.getConfigEngine(UserCenterActivity.this).getToken(),
                                new File(filePath), new HttpEngine.HttpEngineListener() {
                                    @Override
                                    public void requestCallBack(final Object data, String resultCode,
                                                                int requestCode) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                disMissHttpDialog();
                                                UploadFileBean resultData = (UploadFileBean)data;
                                                if ("http_resp_ok".equals(resultCode)) {
                                                    disMissDialog();
                                                    if(resultData != null){
                                                        if(resultData.getStatus()==0){
                                                            // The returned file_url is a relative path, so the
                                                            // file server base is prefixed to it before the
                                                            // circular avatar image is requested.
                                                            String headerUrl = "http://files.example:8081/appfiles"+resultData.getFile_url();
                                                            if(headerUrl != null && !"".equals(headerUrl)){
                                                                HttpEngine.getHttpEngine(UserCenterActivity.this).requestImageData(mEdtHeaderIv, headerUrl
                                                                        , 0, new HttpEngine.HttpEngineListener() {

                                                                            @Override
                                                                            public void requestCallBack(final Object data, String resultCode, int requestCode) {
                                                                                // Only requestCode 0, the code passed to
                                                                                // requestImageData, is treated as a finished image
                                                                                // load.
                                                                                if(requestCode == 0){
                                                                                    runOnUiThread(new Runnable() {
                                                                                        public void run() {
                                                                                            Bitmap bitmap = (Bitmap)data;
                                                                                            if(bitmap != null){
                                                                                                mEdtHeaderIv.setImageBitmap(bitmap);
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        }, BitmapUtils.BitmapStyle.CIRCLE,true);
                                                            }
                                                            // Logs in again with the cached mobile number and
                                                            // password so the server returns the updated user
                                                            // record. On status 0 it stores the logged-in flag,
                                                            // token and user data, re-reads mUserBean and
                                                            // refreshes the bank address. Failures and
                                                            // no-network replies are ignored silently.
                                                            HttpEngine.getHttpEngine(UserCenterActivity.this).
                                                                    requestLoginData(RunningConfig.getConfigEngine(UserCenterActivity.this).getUserInfo().getMobile(),
                                                                                                               RunningConfig.getConfigEngine(UserCenterActivity.this).getUserInfo().getPassword(),
                                                                                                               RunningConfig.getConfigEngine(UserCenterActivity.this).getPushUserId(),
                                                                                                               RunningConfig.getConfigEngine(UserCenterActivity.this).getPushChannelId(),new HttpEngine.HttpEngineListener(){
                                                                        @Override
                                                                        public void requestCallBack(final Object data, String resultCode, int requestCode) {
                                                                            runOnUiThread(new Runnable() {
                                                                                public void run() {

                                                                                    LoginBean loginData = (LoginBean)data;
                                                                                    if ("http_resp_ok" == resultCode) {
                                                                                        if(loginData != null){
                                                                                            if(loginData.getStatus() == 0){

                                                                                                RunningConfig.getConfigEngine(UserCenterActivity.this).setLogined(true);
                                                                                                RunningConfig.getConfigEngine(UserCenterActivity.this).setToken(loginData.getTokenId());
                                                                                                // The user record is taken from the login response's
                                                                                                // getWorkDescription.
                                                                                                RunningConfig.getConfigEngine(UserCenterActivity.this).setUserInfo(loginData.getWorkDescription());
                                                                                                mUserBean = RunningConfig.getConfigEngine(UserCenterActivity.this).getUserInfo();
                                                                                                Log.e("TAG","0.11111111111");
                                                                                                getBankName(mUserBean.getBankProvinceId(),mUserBean.getBankCityId());

                                                                                            }}
                                                                                    }else if ("http_resp_nonet" == resultCode) {

                                                                                    } else {

                                                                                    }
                                                                                }
                                                                            });
                                                                        }
                                                                    });

                                                            // The activity result is set while the re-login is
                                                            // still in flight. A caller that started this
                                                            // activity for a result gets RESULT_OK with
                                                            // key_changephoto holding the relative file URL.
                                                            Intent intent = new Intent();
                                                            intent.putExtra("key_changephoto", resultData.getFile_url());
                                                            setResult(RESULT_OK, intent);
                                                            toast(R.string.str_tips_upload_success);
                                                        }else{
                                                            toast(resultData.getErrorDescription());
                                                        }
                                                    }else{
                                                        toast(R.string.str_tips_upload_fail);
                                                    }
                                                } else if ("http_resp_nonet" == resultCode) {
                                                    tipNoNetwork();
                                                } else{
                                                    tipServiceErro();
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                }
            }
        });
        // Enables cropping, so a picked or shot image goes through crop before finishPhotoIntent
        // receives the path.
        mCapturePhoto.setCanCorpPic(true);


        //编辑个人信息
        mEdtVs = (ViewStub)findViewById(R.id.usercenter_edt_vs);
        // Inflates the edit form; this must run before initDialog.
        initEdtView();
    }

    /*
     * 编辑个人中心信息
     */

    private void  initEdtDefault(){
        // Fills the edit form from mUserBean. It must run after initEdtView has looked up the
        // views. Seeding mProvinceId and mCityId from the bean means an unchanged bank address is
        // sent back as it was.
        mProvinceId=mUserBean.getBankProvinceId();
        mCityId=mUserBean.getBankCityId();
        getBankName(mProvinceId,mCityId);


        mEdtNameJIV.setEdtText(mUserBean.getName());
        mEdtCICodeJIV.setEdtText(mUserBean.getIdentifyCard());
        mEdtBankNumJIV.setEdtText(mUserBean.getBankCardId());//银行卡号
        mEdtBankUserJIV.setEdtText(mUserBean.getBankWorkerName());
        mEdtCICodeAddress.setEdtText(mUserBean.getOftenAddress());//身份证地址

        // A blank description falls back to a hint string, so the row never shows empty text.
        mEdtWorkJIV.setRightHiniText(StringUtils.isBlank(mUserBean.getServiceDesc())? getString(R.string.str_userinfo_work_hint) :mUserBean.getServiceDesc());
        mEdtWorkZoneJIV.setRightHiniText(StringUtils.isBlank(mUserBean.getDistrictDesc())? getString(R.string.str_userinfo_workzone_hint) :mUserBean.getDistrictDesc());
        // Joins the district and service id arrays with "|", e.g. {101, 205} becomes "101|205". An
        // empty array gives "", which checkEdtBtnEnable later rejects.
        StringBuffer dSb = new StringBuffer();
        StringBuffer pSb = new StringBuffer();
        for(int i=0;i<mUserBean.getDistrictIds().length;i++){
            dSb.append(mUserBean.getDistrictIds()[i]);
            if(i!=mUserBean.getDistrictIds().length-1){dSb.append("|");}
        }
        for(int i=0;i<mUserBean.getServiceIds().length;i++){
            pSb.append(mUserBean.getServiceIds()[i]);
            if(i!=mUserBean.getServiceIds().length-1){pSb.append("|");}
        }

        mServerDtStr = dSb.toString();
        mProductCateLogList = pSb.toString();

        // Seeds both selection lists with the user's service ids, keeping only ids present in the
        // product catalog's serviceTypeId list. With no catalog, or an empty one, both lists start
        // empty. mProductCateLogList above still holds all of the user's ids.
        int[] workdata= RunningConfig.getConfigEngine(this).getUserInfo().getServiceIds();
        selectData = new ArrayList<>();
        confirmedSelectData = new ArrayList<>();
        ProcatBean productCatalog= RunningConfig.getConfigEngine(this).getProductCatalogData();
        for (int i = 0; i < workdata.length; i++) {
            // The id is boxed so contains compares it by value against the catalog's Integer list.
            Integer integer=new Integer(workdata[i]);
            if (productCatalog!=null&&productCatalog.getServiceTypeId()!=null&&!productCatalog.getServiceTypeId().isEmpty()&&productCatalog.getServiceTypeId().contains(integer)){
                selectData.add(integer);
                confirmedSelectData.add(integer);
                Log.e("info", "4");
            }
        }



        // A stored logo of "null_logo" opens a dialog whose two buttons both run confirmBankCard;
        // a successful card check there also submits the profile. Any other value is treated as a
        // bank code and its logo image is loaded into et_bankname.
        String bankLogo = RunningConfig.getConfigEngine(UserCenterActivity.this).getBankLogo();
        Log.e("123","123"+bankLogo);
        if ("null_logo".equals(bankLogo)) {
            showDialog( "更新个人资料", "点击完成，刷新个人资料！",getString(R.string.str_ok),"",new NotifyEngine.DialogClickListener() {

                @Override
                public void clickRightBtn() {
                    disMissDialog();
                    confirmBankCard();
                }

                @Override
                public void clickLeftBtn() {
                    disMissDialog();
                    confirmBankCard();            //请求卡bin
                }
            });

        }else {
            final String iconUrl = "https://apimg.alipay.com/combo.png?d=cashier&t="+bankLogo;
            // The tag ties this request to the view. The callback finds the ImageView again by the
            // same URL through findViewWithTag on the main view.
            et_bankname.setTag(iconUrl);
            HttpEngine.getHttpEngine(UserCenterActivity.this).requestImageData(et_bankname, iconUrl, 0, new HttpEngine.HttpEngineListener() {
                @Override
                public void requestCallBack(final Object data, String resultCode, int requestCode) {
                    if (data != null) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The logo container becomes visible only when image data actually
                                // arrives.
                                mEdtBankNameJIV.setVisibility(View.VISIBLE);
                                ImageView imageView = (ImageView)mMainView.findViewWithTag(iconUrl);
                                imageView.setImageBitmap((Bitmap)data);
                            }
                        });
                    }
                }
            }, BitmapUtils.BitmapStyle.NULL, false);


        }

    }
    /*
     * 编辑个人中心界面
     */
    private void initEdtView(){
        // A ViewStub can be inflated only once, so this flag stops repeat calls. Every view below
        // lives in the stub's layout and can only be found after inflate.
        if(!isInitEdtView){
            isInitEdtView = true;
            mEdtVs.inflate();
            //添加控件
            et_bankname=(ImageView)findViewById(R.id.et_bankname);
            mEdtHeaderIv = (ImageView)findViewById(R.id.userinfo_edt_head_iv);
            mEdtUserNameTv = (TextView)findViewById(R.id.userinfo_edt_username_tv);
            mEdtCountTv = (TextView)findViewById(R.id.userinfo_edt_count_tv);
            mEdtNameJIV =  (JListItemView)findViewById(R.id.userinfo_edt_name_jiv);
            mEdtCICodeJIV =  (JListItemView)findViewById(R.id.userinfo_edt_cicode_jiv);
            mEdtCICodeAddress =  (JListItemView)findViewById(R.id.userinfo_edt_cicode_address);//身份证地址
            mEdtWorkJIV =  (JListItemView)findViewById(R.id.userinfo_edt_work_jiv);//分类
            mEdtWorkZoneJIV =  (JListItemView)findViewById(R.id.userinfo_edt_workzone_jiv);//服务区域
            mEdtBankNumJIV =  (JListItemView)findViewById(R.id.userinfo_edt_banknum_jiv);//银行卡号
            mEdtBankUserJIV =  (JListItemView)findViewById(R.id.userinfo_edt_bankperson_jiv);//开户姓名
            mEdtBankAddJIV =  (JListItemView)findViewById(R.id.userinfo_edt_bankadd_jiv);//开户地址
            mEdtBankNameJIV =  ((LinearLayout)findViewById(R.id.userinfo_edt_bankname_jiv));//开户银行
            mFinishEdtBtn = (Button)findViewById(R.id.userinfo_edt_finish_btn);
            //添加分组
            TextView groupTitle1 = (TextView)findViewById(R.id.userinfo_edt_group1);
            TextView groupTitle2 = (TextView)findViewById(R.id.userinfo_edt_group2);
            TextView groupTitle3 = (TextView)findViewById(R.id.userinfo_edt_group3);
            groupTitle1.setText(getString(R.string.str_userinfo_title_user));
            groupTitle2.setText(getString(R.string.str_userinfo_title_server));
            groupTitle3.setText(getString(R.string.str_userinfo_title_account));
            //给组件添加监听
            findViewById(R.id.userinfo_edt_head_view).setVisibility(View.VISIBLE);
            mEdtWorkJIV.setOnClickListener(this);
            // The avatar has two listeners: a click opens the picture dialog through onClick, and
            // a long press opens the update prompt.
            mEdtHeaderIv.setOnLongClickListener(new OnLongClickListenerImpl());
            mEdtWorkZoneJIV.setOnClickListener(this);
            mFinishEdtBtn.setOnClickListener(this);
            mEdtHeaderIv.setOnClickListener(this);
            mEdtBankAddJIV.setOnClickListener(this);
            //设置监听值
            mEdtUserNameTv.setText(mUserBean.getMobile());
            mEdtCountTv.setText(mUserBean.getScore()+getString(R.string.str_scode_dw));
            // The avatar URL is the file server base plus the stored relative icon path, loaded as
            // a circle.
            String headerUrl = "http://files.example:8081/appfiles"+mUserBean.getIconFilePath();
            if (headerUrl != null && !"".equals(headerUrl)) {
                HttpEngine.getHttpEngine(UserCenterActivity.this).requestImageData(mEdtHeaderIv, headerUrl,
                        0, new HttpEngine.HttpEngineListener() {
                            @Override
                            public void requestCallBack(final Object data, String resultCode, int requestCode) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Bitmap bitmap = (Bitmap)data;
                                        if(bitmap != null){
                                            mEdtHeaderIv.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            }

                        }, BitmapUtils.BitmapStyle.CIRCLE,true);
            }
            // Form defaults are filled last, once every view reference above is set.
            initEdtDefault();
        }
    }

    /*
     * 编辑头像dialog
     */
    private void initDialog(){
        // Builds the avatar picker sheet. The camera and album buttons close it if it is open and
        // start CapturePhoto with SHOT_IMAGE or PICK_IMAGE. The result returns through
        // onActivityResult to mCapturePhoto and then to finishPhotoIntent.
        View headerDialog = View.inflate(this, R.layout.view_dialog_pickpic, null);
        Button cameraBtn = (Button)headerDialog.findViewById(R.id.dialog_pickpic_camera_btn);
        Button fileBtn = (Button)headerDialog.findViewById(R.id.dialog_pickpic_file_btn);
        Button cancelBtn = (Button)headerDialog.findViewById(R.id.dialog_pickpic_cancel_btn);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHeaderDialog.isShowing()){
                    mHeaderDialog.dismissDialog();
                }
                // 拍照
                mCapturePhoto.dispatchPictureIntent(CapturePhoto.SHOT_IMAGE);
            }
        });
        fileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHeaderDialog.isShowing()){
                    mHeaderDialog.dismissDialog();
                }
                // 从相册选择
                mCapturePhoto.dispatchPictureIntent(CapturePhoto.PICK_IMAGE);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHeaderDialog.isShowing()){
                    mHeaderDialog.dismissDialog();
                }
            }
        });
        // The sheet is anchored to mEdtVs, which must already be assigned when this runs.
        mHeaderDialog = new SlideDialog(mEdtVs, headerDialog);
    }


    /*
     * 工作类别dialog
     */
    private void showWorkTypeDialog() {

// Shows a checklist of catalog service types. selectWorkIds is the same list object as selectData,
// so each tick changes selectData at once. Confirm saves the joined ids into mProductCateLogList
// and copies the list into confirmedSelectData; Cancel restores selectData from
// confirmedSelectData.
Log.e("info","1"+selectData);
        View view = View.inflate(getApplicationContext(), R.layout.view_dialog_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.view_dialog_listview);
        final List<String> selectWorks = new ArrayList<>();

        // This is an alias, not a copy, so edits made through selectWorkIds land in selectData.
        final ArrayList<Integer> selectWorkIds =selectData;
        ProcatBean productCatalog = RunningConfig.getConfigEngine(this).getProductCatalogData();
        final StringBuffer str = new StringBuffer();
        final StringBuffer strId = new StringBuffer();
        // Builds the initial pipe-joined id string, e.g. [4, 9] becomes "4|9". An empty selection
        // leaves it "".
        for (int i = 0; i <selectWorkIds.size(); i++) {
            if (i != selectWorkIds.size() - 1) {
                strId.append(selectWorkIds.get(i));
                strId.append("|");
            } else {
                strId.append(selectWorkIds.get(i));
            }

        }


        ArrayList<Integer> serviceTypeIds = productCatalog.getServiceTypeId();

        // A null id list is treated as an empty catalog, giving an empty checklist.
        int size = serviceTypeIds == null ? 0 : serviceTypeIds.size();
        // isCheckedList runs parallel to serviceTypeIds. With catalog ids [2,4,9] and selection
        // [9,4], it becomes [false,true,true], and selectWorks gets the names for 4 and 9 in
        // catalog order.
        boolean[] isCheckedList = new boolean[size];
        for (int i=0;i<size;i++) {
            boolean isSelected = false;
            for (int j = 0; j <selectWorkIds.size(); j++) {
                if (selectWorkIds.get(j).intValue()==serviceTypeIds.get(i).intValue()) {
                    selectWorks.add(productCatalog.getServiceTypeList().get(i));
                    isSelected = true;
                    break;
                }
            }
            isCheckedList[i]=isSelected;
        }
        // The checked flags are stored on the catalog bean, where the adapter can read them to
        // draw each row's checkbox.
        productCatalog.setIsChecked(isCheckedList);
        Log.e("TAG","000"+productCatalog);
        for (int i = 0; i < selectWorks.size(); i++) {
            if (i != selectWorks.size() - 1) {
                str.append(selectWorks.get(i));
                str.append(" ");
            } else {
                str.append(selectWorks.get(i));
            }

        }




        // pos indexes the catalog's parallel name and id lists. A check appends the name and id to
        // the end; an uncheck removes them by value. Because get returns an Integer,
        // remove(Object) is chosen, so the first equal id is removed rather than an index.
        WorkTypeListAdapter mWorkTypeListAdapter = new WorkTypeListAdapter(this, productCatalog,
                new WorkTypeListAdapter.OnWorkTypeLvItemListener() {
                    @Override
                    public void onItemClickListener(int pos, boolean isChecked) {
                        Log.e("TAG","tag222" + String.valueOf(productCatalog));
                        Log.e("info","2");
                        if (isChecked) {
                                selectWorks.add(productCatalog.getServiceTypeList().get(pos));
                                selectWorkIds.add(productCatalog.getServiceTypeId().get(pos));
                        } else {
                                    selectWorks.remove(productCatalog.getServiceTypeList().get(pos));
                                    selectWorkIds.remove(productCatalog.getServiceTypeId().get(pos));
                        }

                        // After every toggle, both display strings are rebuilt from scratch: names
                        // joined by spaces, ids joined by "|".
                        int selectSize = selectWorks.size();
                        str.setLength(0);
                        for (int i=0; i<selectSize; i++) {
                            if (i != selectSize-1) {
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
        showDialog(getString(R.string.str_me_worktype_sel), view, getString(R.string.str_comfirm),
                getString(R.string.str_cancel), new NotifyEngine.DialogClickListener() {

                    // The right button is Cancel. Rolling back from confirmedSelectData undoes the
                    // ticks already written into selectData through the alias.
                    @Override
                    public void clickRightBtn() {
                        selectData.clear();
                        for (int i = 0; i <confirmedSelectData.size(); i++) {
                            selectData.add(confirmedSelectData.get(i));
                        }
                        Log.e("info","3"+ String.valueOf(confirmedSelectData));
                    }

                    // The left button is Confirm. It commits the joined ids for submission and
                    // makes the current list the new confirmed baseline.
                    @Override
                    public void clickLeftBtn() {
                        mProductCateLogList = strId.toString();

                        // selectWorkIds is already the same list as selectData, so this keeps the
                        // edited list.
                        selectData=selectWorkIds;

                        confirmedSelectData.clear();
                        for (int i = 0; i <selectData.size(); i++) {
                            confirmedSelectData.add(selectData.get(i));
                        }
                        // An empty selection shows the "unselected" text instead of a blank row.
                        if (!StringUtils.isBlank(str.toString())) {
                            mEdtWorkJIV.setRightHiniText(str.toString());
                        } else {
                            mEdtWorkJIV.setRightHiniText(getString(R.string.str_unselect));
                        }
                    }
                });
    }

    /*
     * 检查是否通过字段验证
     */
    private boolean checkEdtBtnEnable(){
        // Checks run in a fixed order, and only the first failing rule shows its dialog. The ID
        // number must be non-blank before IdcardUtils validates it. Service types, zones and bank
        // address are checked through their stored strings, not through row text.
        boolean isCanCommit = false;
        if(StringUtils.isBlank(mEdtNameJIV.getEdtText())){
            showDialog(getString(R.string.str_dialog_name_null), getString(R.string.str_comfirm), null);
        }else if(StringUtils.isBlank(mEdtCICodeJIV.getEdtText())){
            showDialog(getString(R.string.str_dialog_cicode_null), getString(R.string.str_comfirm), null);
        }else if(!IdcardUtils.validateCard(mEdtCICodeJIV.getEdtText())){
            showDialog(getString(R.string.str_dialog_cicode_erro), getString(R.string.str_comfirm), null);
        }else if(StringUtils.isBlank(mProductCateLogList)){
            showDialog(getString(R.string.str_dialog_worktype_null), getString(R.string.str_comfirm), null);
        }else if(StringUtils.isBlank(mServerDtStr)){
            showDialog(getString(R.string.str_dialog_server_null), getString(R.string.str_comfirm), null);
        }else if(StringUtils.isBlank(mBankAdd)){
            showDialog(getString(R.string.str_dialog_bankadd_null), getString(R.string.str_comfirm), null);
        }else if(StringUtils.isBlank(mEdtBankNumJIV.getEdtText())){
            showDialog(getString(R.string.str_dialog_bankcode_null), getString(R.string.str_comfirm), null);
        }else if(StringUtils.isBlank(mEdtBankUserJIV.getEdtText())){
            showDialog(getString(R.string.str_dialog_bankname_null), getString(R.string.str_comfirm), null);
        }
        else{
            isCanCommit = true;
        }
        return isCanCommit;
    }
    /**
     * Holds the bank code from the card lookup. For a supported bank it is then replaced by that
     * bank's Chinese name, which confirmEdtUserInfo sends.
     */
    private String  BankName ="";
    /**
     * Looks up the typed card number. An invalid card shows an error dialog. A code found in
     * bankName, e.g. "CMB" at index 7, becomes bankNameCN[7]; the logo is then stored and shown
     * and the profile is submitted. Codes not in bankName show a scroll list of the supported
     * banks instead.
     */
    private  void confirmBankCard() {
        showHttpDialog(getString(R.string.str_tips_confirm));
        HttpEngine.getHttpEngine(UserCenterActivity.this).requestBankCard(mEdtBankNumJIV.getEdtText(), new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, String resultCode, int requestCode) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        BankCardBean requestBean = (BankCardBean) data;
                        if (requestBean != null) {
                            // BankName is updated before the result code is checked, so it can
                            // change even when the request is reported as failed.
                            BankName=requestBean.getBank();
                        }
                        disMissHttpDialog();
                        if ("http_resp_ok".equals(resultCode)) {
                            if (requestBean != null) {
                                if (!requestBean.isValidated()) {
                                    showDialog(getString(R.string.str_dialog_bank_card), getString(R.string.str_comfirm), null);
                                } else {
                                    // indexOf returns -1 when the code is not in the supported
                                    // list.
                                    if (SearchUtils.indexOf( bankName,BankName)!= -1){

                                        BankName=bankNameCN[ SearchUtils.indexOf( bankName,BankName)];//对应中文名

                                        // Storing the code means later visits load this bank's
                                        // logo instead of showing the "null_logo" refresh prompt.
                                        RunningConfig.getConfigEngine(UserCenterActivity.this).setBankLogo(requestBean.getBank());

                                        confirmBankLogo(requestBean.getBank());

                                        confirmEdtUserInfo();

                                    }else {
                                        View loopLayout = View.inflate(getApplicationContext(), R.layout.view_user_loop, null);
                                        LoopView loopView = (LoopView) loopLayout.findViewById(R.id.lv_loop);
                                        final ArrayList<String> bankNames = new ArrayList<>();

                                        for (int i = 0; i < bankNameCN.length; i++) {
                                            bankNames.add(bankNameCN[i]);
                                        }
                                        // The supported-banks picker uses a non-looping list of
                                        // every Chinese bank name, in array order, starting at
                                        // position 3. It is shown only for reference with a
                                        // confirm button.
                                        loopView.setNotLoop();
                                        loopView.setArrayList(bankNames);
                                        loopView.setPosition(3);
                                        loopView.setTextSize(19);
                                        showDialog("暂只支持以下银行！",loopLayout, getString(R.string.str_comfirm),null,null);
                                    }
                                }
                            } else {
                                toast("核对银行卡失败");
                            }
                        } else if ("http_resp_nonet" == resultCode) {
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
     * Loads the logo for a bank code into et_bankname. The callback finds the view again by its
     * URL tag, does nothing when no view carries that tag, and sets the bitmap through post so it
     * runs on the view's UI thread.
     */
    private void confirmBankLogo(String bankname) {
        Log.e("TAG","进来了");
         final  String iconUrl = "https://apimg.alipay.com/combo.png?d=cashier&t="+bankname;

        et_bankname.setTag(iconUrl);
        HttpEngine.getHttpEngine(this).requestImageData(et_bankname, iconUrl, 0, new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, String resultCode, int requestCode) {
                if (data != null) {
                    final ImageView imageView = (ImageView)mMainView.findViewWithTag(iconUrl);
                    if (imageView != null) {
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap((Bitmap)data);
                            }});

                    }
                }
            }
        }, BitmapUtils.BitmapStyle.NULL, false);





    }

/*
 * 提交编辑后的个人信息
 */
    private void  confirmEdtUserInfo() {
        // Sends the edited profile. Birth date and gender come from the ID number, and the
        // province derived from it fills two arguments. BankName must already have been set by
        // confirmBankCard. On status 0 the user logs in again so the cached user data matches the
        // server.
        showHttpDialog(getString(R.string.str_tips_confirm));
        HttpEngine.getHttpEngine(this).requestEdtInfoData(mUserBean.getMobile()
                , mEdtNameJIV.getEdtText().toString()
                , IdcardUtils.getProvinceByIdCard(mEdtCICodeJIV.getEdtText())
                , IdcardUtils.getBirthByIdCard(mEdtCICodeJIV.getEdtText())
                , IdcardUtils.getProvinceByIdCard(mEdtCICodeJIV.getEdtText())
                , IdcardUtils.getGenderByIdCard(mEdtCICodeJIV.getEdtText())
                , mServerDtStr, mEdtCICodeJIV.getEdtText(), mProductCateLogList
                , ""
                ,mEdtBankUserJIV.getEdtText(),BankName,mEdtBankNumJIV.getEdtText(),
                mEdtCICodeAddress.getEdtText(),mProvinceId,mCityId
                ,    RunningConfig.getConfigEngine(this).getToken(),
                new HttpEngine.HttpEngineListener() {

                    @Override
                    public void requestCallBack(final Object data,
                                                String resultCode, int requestCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                EdtInfoBean resultData = (EdtInfoBean) data;
                                disMissHttpDialog();
                                if ("http_resp_ok".equals(resultCode)) {
                                    if (resultData != null) {
                                        if(resultData.getStatus() == 0){
                                            HttpEngine.getHttpEngine(UserCenterActivity.this).
                                                    requestLoginData(RunningConfig.getConfigEngine(UserCenterActivity.this).getUserInfo().getMobile(),
                                                            RunningConfig.getConfigEngine(UserCenterActivity.this).getUserInfo().getPassword(),
                                                            RunningConfig.getConfigEngine(UserCenterActivity.this).getPushUserId(),
                                                            RunningConfig.getConfigEngine(UserCenterActivity.this).getPushChannelId(),new HttpEngine.HttpEngineListener(){
                                                        @Override
                                                        public void requestCallBack(final Object data, String resultCode, int requestCode) {
                                                            runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    LoginBean loginData = (LoginBean)data;
                                                                    // The refreshed login data replaces the token and
                                                                    // user record in RunningConfig. Failures and
                                                                    // no-network replies leave the old cache in place.
                                                                    if ("http_resp_ok" == resultCode) {
                                                                        if(loginData != null){
                                                                            if(loginData.getStatus() == 0){

                                                                                RunningConfig.getConfigEngine(UserCenterActivity.this).setLogined(true);
                                                                                RunningConfig.getConfigEngine(UserCenterActivity.this).setToken(loginData.getTokenId());
                                                                                RunningConfig.getConfigEngine(UserCenterActivity.this).setUserInfo(loginData.getWorkDescription());
                                                                                mUserBean = RunningConfig.getConfigEngine(UserCenterActivity.this).getUserInfo();
                                                                            }}
                                                                    }else if ("http_resp_nonet" == resultCode) {

                                                                    } else {

                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });

                                            // The success toast shows as soon as the re-login
                                            // starts, without waiting for it to finish.
                                            toast(R.string.str_tips_edtinfo_success);

                                        }else{
                                            toast(R.string.str_tips_edtinfo_failed);
                                        }
                                    }else{
                                        toast(R.string.str_tips_edtinfo_failed);
                                    }

                                } else if ("http_resp_nonet" == resultCode) {
                                    tipNoNetwork();
                                } else {
                                    tipServiceErro();
                                }
                            }
                        });
                    }
                });
    }


    @Override
    protected boolean isShowTitleView() {
        // Keeps the shared title bar visible for this screen.
        return true;
    }

    @Override
    public void onLeftClick(View leftView) {
        // The title bar's left button closes the screen without saving.
        finish();
    }

    @Override
    public void onRightClick(View rightView) {
    }


    /**
     * Clicks are routed by comparing view identity with the stored fields. Any other view falls
     * through and does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v ==  mEdtHeaderIv) {
            mHeaderDialog.showDialog();
        }else if(v == mEdtWorkJIV){
            showWorkTypeDialog();
        }else if(v == mEdtWorkZoneJIV){
                // The zone picker answers in onActivityResult with a label and pipe-joined
                // district ids.
                Intent intent = new Intent(this,ZonePickerActivity.class);
                startActivityForResult(intent,REQ_ADDR_WORKZONE);
        }else if(v == mFinishEdtBtn){
            // Submission happens only inside confirmBankCard's success path. Passing validation
            // here only starts the card check.
            if(checkEdtBtnEnable()){ confirmBankCard(); }   //请求卡bin
        }else if (v==mEdtBankAddJIV){
            // The bank picker answers with an address label and province and city ids.
            Intent intent = new Intent(this,BankPickerActivity.class);
            startActivityForResult(intent,REQ_SELECT_BANKTYOE);

        }
    }

    /*
	 * 请求选择的区域调用就照相机
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Cancelled pickers leave the form unchanged.
        if (resultCode == RESULT_OK) {
            if(requestCode == REQ_ADDR_WORKZONE){
                // 传地址     给修改信息界面的服务范围传参数
                mEdtWorkZoneJIV.setRightText(data.getStringExtra("key_addr_vlaue"));
                mServerDtStr = data.getStringExtra("key_addrid_vlaue");

                Log.e("TAG", "555555555" + data);
            }else if(requestCode == REQ_SELECT_WORKTYOE){
            }else if(requestCode  == CapturePhoto.SHOT_IMAGE || requestCode  == CapturePhoto.PICK_IMAGE){
                mCapturePhoto.onActivityResult(requestCode, resultCode, data);
            }else if (requestCode == REQ_SELECT_BANKTYOE){
                // The bank address text is replaced whole rather than appended to, and it is shown
                // on the row.
                mBankAdd.setLength(0);
                mBankAdd.append(data.getStringExtra("key_bank_vlaue"));
                mEdtBankAddJIV.setRightText(data.getStringExtra("key_bank_vlaue"));
                // Missing extras fall back to id 0. The int values are widened into the long
                // fields.
                mProvinceId = data.getIntExtra("key_province_vlaue", 0);
                mCityId  = data.getIntExtra("key_city_vlaue", 0);

                Log.e("TAG", "666666666666" + data);
                Log.e("TAG", "1" + mBanktStr+"****"+mProvinceId+"****"+mCityId+"******"+data.getStringExtra("key_bank_vlaue"));

            }else if (null != mCapturePhoto && resultCode == RESULT_OK) {
                // Any other request code is handed to CapturePhoto.
                mCapturePhoto.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * A first back press while isEdtType is set hides the edit stub, switches the title's right
     * label to edit and consumes the key. Any other press goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuper = true;
        // Requiring repeat count 0 stops a held back key from repeating the action.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(isEdtType){
                isEdtType = false;
                mEdtVs.setVisibility(View.GONE);
                setTitleRightValue(R.string.str_edit);
                isSuper = false;
            }
        }
        if(isSuper){
            isSuper = super.onKeyDown(keyCode, event);
        }
        return isSuper;
    }

}
