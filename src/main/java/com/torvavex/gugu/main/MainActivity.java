/*
 * Main screen: a pager holding four fragments (warnings, tasks, messages, me), plus a tab bar and
 * a title bar. The tab bar and pager drive each other, and page changes set the title. The title
 * bar's left and right buttons act according to the current page. onCreate starts the push service
 * and registers a receiver for one custom action. That receiver reloads the task list and is
 * unregistered in onDestroy. Back on any page needs two presses within 2 seconds to exit. On the
 * message page, a press first leaves edit mode.
 */
package com.torvavex.gugu.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.torvavex.gugu.R;
import com.torvavex.gugu.data.DensityConfig;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.model.FragmentPgeAdapter;
import com.torvavex.gugu.page.MenuTabView;
import com.torvavex.gugu.page.TitleView;
import com.torvavex.gugu.view.custom.JViewPager;
import com.torvavex.gugu.view.custom.NotifyEngine;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity
{
	/*window 顶部视图*/
	private TitleView mTitleView;
	/*导航切换tab*/
	private MenuTabView mMenuTabView;
	/*滑动viewPager*/
	private JViewPager mJViewPager;
	/**
	 * Fragment references are kept so the title buttons, the back key and the receiver can call
	 * them directly. They are assigned in initViewWidget.
	 */
	private MeFragment mMeFragment;
	private MsgFragment mMsgFragment;
	private TaskFragment mTaskFragment;
	private WarningFragment mWarningFragment;
	private NotifyEngine mNotifyEngine;
	private UserBean mUserBean;
	/**
	 * Time of the last back press that showed the exit toast. It stays 0 until then, so the first
	 * press always shows the toast.
	 */
	private long mExitTime;

	/*更新任务列表*/
	private boolean isReLoadTaskData = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature has to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_view);

		initViewWidget();

		//百度云推送，启动服务
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");

		//注册接收广播
		myReceiver = new MyReceiver();
		// Each broadcast carrying this action reloads the task list through MyReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("qqqqqqqq");
		registerReceiver(myReceiver, intentFilter);
		Log.e("TAG","注册了广播接收器");
	}
	/**
	 * 初始化视图控件
	 */
	private void initViewWidget()
	{
		mNotifyEngine = new NotifyEngine(this);
		mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
		
		// The insertion order fixes the pager indices 0–3 that every switch below relies on.
		ArrayList<Fragment> mainFrags = new ArrayList<>();
		mainFrags.add(mWarningFragment = new WarningFragment());
		mainFrags.add(mTaskFragment = new TaskFragment());
		mainFrags.add(mMsgFragment = new MsgFragment());
		mainFrags.add(mMeFragment = new MeFragment());
		
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mMenuTabView = (MenuTabView) findViewById(R.id.main_tab_view);
		mJViewPager = (JViewPager) findViewById(R.id.main_jp_view);
		
		// The cast assumes the tab bar's parent is a LinearLayout. The bar is sized to the screen
		// width and the configured tab height.
		LinearLayout.LayoutParams mainPar = 
				(LinearLayout.LayoutParams) mMenuTabView.getLayoutParams();
		mainPar.width = DensityConfig.getDensityConfig(this).getScreenWidth();
		mainPar.height = DensityConfig.getDensityConfig(this).getMenuTabHeight();
		mMenuTabView.setLayoutParams(mainPar);
		
		mTitleView.setNoBackTitleValue(R.string.str_menu_warn, R.string.str_refresh);
		
		mJViewPager.setAdapter(new FragmentPgeAdapter(
				getSupportFragmentManager(), mainFrags));
		// With only four pages, a limit of 4 keeps every fragment alive, so the direct calls on
		// them never hit a destroyed page.
		mJViewPager.setOffscreenPageLimit(4);
		
		mTitleView.setTitleClickListener(new TitleView.TitleClickListener()
		{
			@Override
			public void onRightClick(View view)
			{
				// Page 0 reloads warnings and plays a sound. Page 1 reloads tasks and clears the
				// search box. Page 2 selects all messages in edit mode, otherwise reloads them.
				// Page 3 does nothing.
				switch (mJViewPager.getCurrentItem()) 
				{
				case 0://刷新警情列表
					mWarningFragment.loadWarnData();
					// A new player is created on each click and released when playback completes,
					// so repeated clicks do not pile up players.
					MediaPlayer mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.refreshing_sound);
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer mp)
						{
							mp.release();
						}
					});
					mediaPlayer.start();
					break;
				case 1://刷新任务列表
					mTaskFragment.loadListData(false, "", "");
					TaskFragment.et_task_search.setText("");
					break;
				case 2://刷新消息列表
					if(mMsgFragment.isEdtMode())
						mMsgFragment.selectAllMsg();
					else
						mMsgFragment.loadListData(false);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onLeftClick(View view)
			{
				// Only the message page uses the left button, to leave edit mode.
				switch (mJViewPager.getCurrentItem()) 
				{
				case 2://消息页面 则 退出消息提交模式
					if(mMsgFragment.isEdtMode())
					{
						mMsgFragment.enterEdtMode(false);
					}
					break;
				default:
					break;
				}
			}
		});
		mJViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int position)
			{
				// Keeps the tab highlight in step when the user swipes the pager.
				mMenuTabView.setNavigationIndex(position);
				switch (position)
				{
				case 0:
					mTitleView.setNoBackTitleValue(R.string.str_menu_warning,R.string.str_refresh);
					break;
				case 1:
					mTitleView.setNoBackTitleValue(R.string.str_menu_task,R.string.str_refresh);
				
					break;
				case 2:
					// Opening the message page hides the unread badge and leaves edit mode before
					// reloading with true.
					mMenuTabView.setMsgUnReadShow(false);
					mTitleView.setNoBackTitleValue(R.string.str_menu_msg,R.string.str_refresh);
					
					if(mMsgFragment != null && mMsgFragment.isEdtMode())
					{
						mMsgFragment.enterEdtMode(false);
					}
					mMsgFragment.loadListData(true);
					
					
					break;
				case 3:
					// The "me" page has no right-button label.
					mTitleView.setNoBackTitleValue(R.string.str_menu_me,"");
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
				
			}
		});
		mMenuTabView.setOnItemClickListener(new MenuTabView.OnItemClickListener()
		{
			@Override
			public void itemSelect(int index)
			{
				// A tab tap moves the pager, and the pager's onPageSelected then updates the
				// title.
				mJViewPager.setCurrentItem(index);
			}
		});
		// The initial unread badge comes from the stored user's unread count.
		if(mUserBean.getNoneReadNum() > 0)
		{
			mMenuTabView.setMsgUnReadShow(true);
		}
		else
		{
			mMenuTabView.setMsgUnReadShow(false);
		}
			
	}
	/**
	 * 跳转到预警任务
	 */
	public void goToWarnTask()
	{
		mMenuTabView.setNavigationIndex(0);
		mJViewPager.setCurrentItem(0);
	}
	/**
	 * 跳转到处警任务列表
	 */
	public void goToTaskList()
	{
		mMenuTabView.setNavigationIndex(1);
		mJViewPager.setCurrentItem(1);
	}
	/**
	 * 返回标题视图
	 */
	public TitleView getTitleView()
	{
		return mTitleView;
	}
	
	/**
	 * 更新任务列表数据
	 */
	public boolean isReloadTaskList() 
	{
		return isReLoadTaskData;
	}
	public void setReloadTaskList(boolean is)
	{
		isReLoadTaskData = is;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// On the message page in edit mode, back just leaves edit mode. Otherwise presses at t and
		// t+1500 ms exit, while t+2500 ms shows the toast again.
		boolean isTurn = true;
		
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
		{
			if(mJViewPager.getCurrentItem() == 2)
			{
				if(mMsgFragment.isEdtMode())
				{
					mMsgFragment.enterEdtMode(false);
				}
				else
				{
					if ((System.currentTimeMillis() - mExitTime) > 2000) 
					{
						Toast.makeText(this, R.string.str_tips_exit, Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();
					} 
					else 
					{
						isTurn = super.onKeyDown(keyCode, event);
					}
				}
			}
			else
			{
				if ((System.currentTimeMillis() - mExitTime) > 2000) 
				{
					Toast.makeText(this, R.string.str_tips_exit, Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} 
				else 
				{
					isTurn = super.onKeyDown(keyCode, event);
				}
			}
		}
		else
		{
			isTurn = super.onKeyDown(keyCode, event);
		}
		
		return isTurn;
	}
	private MyReceiver myReceiver;
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}
	class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("TAG","广播接收");
			// Same reload as the refresh button, but the search box text is left as it is.
			if (intent.getAction().equals("qqqqqqqq")) {
				Log.e("TAG","4444444444广播接收");
				mTaskFragment.loadListData(false, "", "");

			}
		}
		
	}

}
