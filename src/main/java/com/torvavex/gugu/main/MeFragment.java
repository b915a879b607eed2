/*
 * Shows the signed-in user's profile page and sends each tap on its rows to another screen or
 * action. onCreateView inflates the layout once and caches it in mFragView. It reads the sound
 * switch, worker state and app version, registers this fragment as the shared click listener, and
 * calls loadMeData to fill in name, score and avatar. onClick picks a branch by comparing the
 * tapped view with the cached fields, and most navigation rows share one timestamp guard against
 * repeated taps. Logout and a successful password reset both end in exitToLogin, while a
 * user-center result carrying a new photo path reloads the avatar.
 */
package com.torvavex.gugu.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.app.jd.JDActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.more.AboutActivity;
import com.torvavex.gugu.more.BillActivity;
import com.torvavex.gugu.more.FeedBackActivity;
import com.torvavex.gugu.more.GGInfoActivity;
import com.torvavex.gugu.more.LoginActivity;
import com.torvavex.gugu.more.ResetPwActivity;
import com.torvavex.gugu.more.ShareActivity;
import com.torvavex.gugu.more.SubWorkerActivity;
import com.torvavex.gugu.more.UserCenterActivity;
import com.torvavex.gugu.more.VideoActivity;
import com.torvavex.gugu.page.JListItemView;
import com.torvavex.gugu.utils.SystemUtils;
import com.torvavex.gugu.view.custom.JCheckBox;
import com.torvavex.gugu.view.custom.NotifyEngine;

import org.apache.commons.lang3.StringUtils;

public class MeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Extra key read from the user-center result intent; a non-blank value is an icon path that
	 * onActivityResult appends to the file base URL.
	 */
	public static final String KEY_CHANGEPHOTO = "key_changephoto";
	
	/**
	 * Root view kept while the fragment lives; onCreateView only inflates when it is null, and
	 * onDestroy clears it so a later onCreateView inflates afresh.
	 */
	private View mFragView;
	/**
	 * The two request codes (513 and 514) must differ so onActivityResult can tell a user-center
	 * return from a password-reset return.
	 */
	private final int REQ_USERCENTER = 0x0201;//用户中心返回
	private final int REQ_RESETPW = 0x0202;//重置用户密码

	private JListItemView mResetPwLTV;
	private JListItemView mMusicLTV;
	private JListItemView mVersionUploadLTV;
	private JListItemView mFeedBackLTV;
	private JListItemView mAboutLTV;
	private JListItemView mNewLedJIV;
	private JListItemView mShareJIV;

	private JListItemView mBillJIV;

	private JListItemView mJD;

	private JListItemView mInfo;

	private JListItemView mSubWorker;

	private ImageView mUserHeaderIv;
	private View mUserCenterView;
	private TextView mUserName;
	private TextView mUserScode;
	private Button mExitLoginBtn;
	/**
	 * Time of the last accepted tap, shared by all guarded rows, so a tap on one row also blocks a
	 * tap on another until Constants.DOUBLECLICKTIME milliseconds have passed.
	 */
	private long mDoubleClickTime;
	private NotifyEngine mNotifyEngine;
	private UserBean mUserBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When onCreateView runs again on the same instance, the cached view is returned as is, so
		// the listeners and data from the first pass are kept and loadMeData is not run again.
		if (mFragView == null) {
			mNotifyEngine = new NotifyEngine(getActivity());
			// Inflated without a parent; the fragment manager attaches the returned view, and
			// onDestroyView detaches it again so the same view can be reused.
			mFragView = inflater.inflate(R.layout.fragment_me_view, null);
			mUserHeaderIv = (ImageView) mFragView.findViewById(R.id.me_head_iv);
			mUserCenterView = mFragView.findViewById(R.id.me_usercenter_view);
			mUserName = (TextView) mFragView.findViewById(R.id.me_username_tv);
			mUserScode = (TextView) mFragView
					.findViewById(R.id.me_usercredit_tv);

			mResetPwLTV = (JListItemView) mFragView
					.findViewById(R.id.me_resetpw_liv);
			mMusicLTV = (JListItemView) mFragView
					.findViewById(R.id.me_musicswitch_liv);
			mVersionUploadLTV = (JListItemView) mFragView
					.findViewById(R.id.me_version_liv);
			mFeedBackLTV = (JListItemView) mFragView
					.findViewById(R.id.me_fback_liv);
			mAboutLTV = (JListItemView) mFragView.findViewById(R.id.me_about_liv);
			mNewLedJIV = (JListItemView) mFragView.findViewById(R.id.about_character_liv);
			mShareJIV = (JListItemView) mFragView.findViewById(R.id.about_share_liv);
			mBillJIV = (JListItemView) mFragView.findViewById(R.id.me_Bill_liv);
			mJD = (JListItemView) mFragView.findViewById(R.id.about_character_jd);
			mInfo = (JListItemView) mFragView.findViewById(R.id.about_character_info);
			mSubWorker = (JListItemView) mFragView.findViewById(R.id.about_sub_worker);
			mExitLoginBtn = (Button) mFragView
					.findViewById(R.id.me_exitlogin_btn);
			
			//初始化声音关闭状态
			if (RunningConfig.getConfigEngine(getActivity()).getPushSound()) {
				mMusicLTV.getSwitchCB().setChecked(true);
			} else {
				mMusicLTV.getSwitchCB().setChecked(false);
			}
			
			// Worker state "1" hides account-related rows; after the listeners are registered, a
			// wider set of rows is hidden for the same state.
			if ("1".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
				mSubWorker.setVisibility(View.GONE);
			}
			
			
			mMusicLTV.setSwitchListener(new JCheckBox.OnCheckBoxChangedListener() {

				@Override
				public void checkBoxChanged(View v, boolean isChecked) {
					RunningConfig.getConfigEngine(getActivity()).setPushSound(
							isChecked);
				}
			});
			//设置当前系统版本
			PackageManager packageManager = getActivity().getPackageManager();
			try {
				PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),0);
				// Shows the installed versionName after a prefix string; if the package lookup
				// fails, the right text is left unset and the page still builds.
				mVersionUploadLTV.setRightText(getString(R.string.str_cur_version) + packInfo.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// 注册相关事件
			mUserCenterView.setOnClickListener(this);
			mNewLedJIV.setOnClickListener(this);
			mShareJIV.setOnClickListener(this);
			mResetPwLTV.setOnClickListener(this);
			mVersionUploadLTV.setOnClickListener(this);
			mAboutLTV.setOnClickListener(this);
			mExitLoginBtn.setOnClickListener(this);
			mFeedBackLTV.setOnClickListener(this);
			mBillJIV.setOnClickListener(this);
			mJD.setOnClickListener(this);
			mInfo.setOnClickListener(this);
			mSubWorker.setOnClickListener(this);
			
			// Hiding a row only removes it from the layout; its click listener stays registered.
			if ("1".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
				mResetPwLTV.setVisibility(View.GONE);
				mBillJIV.setVisibility(View.GONE);
				mInfo.setVisibility(View.GONE);
				mSubWorker.setVisibility(View.GONE);
				mUserCenterView.setVisibility(View.GONE);
			}
			
			loadMeData();
		}
		return mFragView;
	}

	/***
	 * 加载页面数据
	 *
	 */
	private void loadMeData() {
		// The user bean is kept in a field because the logout request in onClick later needs its
		// id.
		mUserBean = RunningConfig.getConfigEngine(getActivity()).getUserInfo();
		// The upload state is the stored flag that a newer version exists; when it is set, the row
		// shows a highlighted label, otherwise its text is cleared.
		if (RunningConfig.getConfigEngine(getActivity()).getUploadState()) {
			mVersionUploadLTV.setItemText(getString(R.string.str_me_newversion), getResources().getColor(R.color.bg_title), getResources().getColor(R.color.tv_title));
		}else {
			mVersionUploadLTV.setItemText("");
		}
		
		mUserName.setText(mUserBean.getMobile());
		mUserScode.setText(mUserBean.getScore() + getString(R.string.str_scode_dw));
		// The stored icon path is appended with no separator added, so a path such as /u/1.png
		// must carry its own leading slash.
		String headerUrl = "http://files.example:8081/apkfiles" + mUserBean.getIconFilePath();
		if (headerUrl != null && !"".equals(headerUrl)) {
			// The image view and a circle style are passed to the engine. Because the callback can
			// arrive after the fragment has left its activity, getActivity is checked before
			// posting to the UI thread, and a null bitmap leaves the current image in place.
			HttpEngine.getHttpEngine(getActivity()).requestImageData(mUserHeaderIv, headerUrl, 0, new HttpEngine.HttpEngineListener() {
				
				@Override
				public void requestCallBack(final Object data, String resultCode, int requestCode) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Bitmap bitmap = (Bitmap) data;
								if (bitmap != null) {
									mUserHeaderIv.setImageBitmap(bitmap);
								}
							}
						});
					}
				}
			}, BitmapUtils.BitmapStyle.CIRCLE, true);
		}
	}
	
	/**
	 * 退出登录并切换页面至登录界面
	 */
	private void exitToLogin(){
		// Clears the login flag and token before starting LoginActivity, then finishes the host
		// activity so back navigation cannot return here; does nothing if the fragment is
		// detached.
		if (getActivity() != null) {
			RunningConfig.getConfigEngine(getActivity()).setLogined(false);
			RunningConfig.getConfigEngine(getActivity()).setToken("");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
		}
	}

	@Override
	public void onDestroyView() {
		// Detaches the cached root from its old parent, since a view can have only one parent and
		// onCreateView hands the same view back when the fragment is shown again.
		super.onDestroyView();
		((ViewGroup) getView().getParent()).removeView(getView());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mFragView = null;
	}

	@Override
	public void onClick(View v) {
		if (v == mUserHeaderIv) {
		} else if (v == mUserCenterView) {
			// 用户中心
			if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
				mDoubleClickTime = System.currentTimeMillis();
				startActivityForResult(new Intent(getActivity(),
						UserCenterActivity.class),REQ_USERCENTER);
			}
		} else if (v == mResetPwLTV) {
			// 重置密码
			if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
				mDoubleClickTime = System.currentTimeMillis();
				startActivityForResult(new Intent(getActivity(),
						ResetPwActivity.class), REQ_RESETPW);
			}
		} else if (v == mFeedBackLTV) {
			// 意见反馈
			if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
				mDoubleClickTime = System.currentTimeMillis();
				startActivity(new Intent(getActivity(), FeedBackActivity.class));
			}
		} else if (v == mVersionUploadLTV) {
			// 版本更新
			if (RunningConfig.getConfigEngine(getActivity()).getUploadState()) {
				// The dialog shows the stored update description left-aligned; the right button
				// opens the stored update URL through SystemUtils.openWebUrl, and the left
				// button's handler runs nothing.
				mNotifyEngine.showDialog(
						getString(R.string.str_me_newversion_title),
						RunningConfig.getConfigEngine(getActivity())
								.getUploadDesc(),
						Gravity.LEFT,
						getString(R.string.str_me_newversion_left),
						getString(R.string.str_me_newversion_right),
						new NotifyEngine.DialogClickListener() {

							@Override
							public void clickRightBtn() {
								SystemUtils
										.openWebUrl(
												RunningConfig
														.getConfigEngine(
																getActivity())
														.getUploadUrl(),
												getActivity());
							}

							@Override
							public void clickLeftBtn() {

							}
						});
			} else {
				Toast.makeText(getActivity(), R.string.str_tips_updatanull, Toast.LENGTH_SHORT).show();
			}
		} else if (v == mAboutLTV) {
			// 关于软件
			if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
				mDoubleClickTime = System.currentTimeMillis();
				startActivity(new Intent(getActivity(), AboutActivity.class));
			}
		} else if (v == mNewLedJIV) {
			if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
				Intent intent = new Intent(getActivity(),
						VideoActivity.class);
				startActivity(intent);
			}
		} else if (v == mShareJIV) {
			// 分享软件
			if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
				mDoubleClickTime = System.currentTimeMillis();
				startActivity(new Intent(getActivity(), ShareActivity.class));
			}
		} else if (v == mExitLoginBtn) {
			// 退出登录
			mNotifyEngine.showHttpDialog(getString(R.string.str_tips_loginouting));
			// The numeric id is turned into a string by joining it with an empty string.
			HttpEngine.getHttpEngine(getActivity()).requestLoginOutData(mUserBean.getId() + "", new HttpEngine.HttpEngineListener() {
				
				@Override
				public void requestCallBack(Object data, String resultCode,
						int requestCode) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mNotifyEngine.disMissHttpDialog();
								exitToLogin();
							}
						});
					}
				}
			});
		}else if (v == mBillJIV) {
				// The bill, JD, info and sub-worker rows open their screens with no repeated-tap
				// guard.
				startActivity(new Intent(getActivity(),BillActivity.class));
		}else if (v == mJD) {
			startActivity(new Intent(getActivity(),JDActivity.class));
		}else if (v == mInfo) {
			
			startActivity(new Intent(getActivity(),GGInfoActivity.class));
		}else if (v == mSubWorker) {
			
			startActivity(new Intent(getActivity(),SubWorkerActivity.class));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a screen closed with back, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_RESETPW) {
				// A successful password reset signs the user out and returns them to the login
				// screen.
				exitToLogin();
			}else if (requestCode == REQ_USERCENTER && !StringUtils.isBlank(data.getStringExtra(KEY_CHANGEPHOTO))) {
				//重新加载头像
				String headerUrl = "http://files.example:8081/apkfiles" + data.getStringExtra(KEY_CHANGEPHOTO);
				if (headerUrl != null && !"".equals(headerUrl)) {
					HttpEngine.getHttpEngine(getActivity()).requestImageData(mUserHeaderIv, headerUrl, 0, new HttpEngine.HttpEngineListener() {
						
						@Override
						public void requestCallBack(final Object data, String resultCode, int requestCode) {
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Bitmap bitmap = (Bitmap) data;
										if (bitmap != null) {
											mUserHeaderIv.setImageBitmap(bitmap);
										}
									}
								});
							}
						}
					}, BitmapUtils.BitmapStyle.CIRCLE, true);
				}
			}
		}
	}
	
}
