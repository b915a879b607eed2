/*
 * Counts a verification button down on a background thread, sending one Message per second to a
 * Handler. That Handler shows "N秒" on the button, then re-enables it at zero with a label that
 * depends on the task. getTime and getTimeFrom set the shared task, button and counters, then
 * start the worker. The no-argument Handler constructor binds to the creating thread's Looper, so
 * the object must be built on the UI thread for the button updates to run there.
 */
package com.torvavex.gugu.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.torvavex.gugu.R;

public class SMSCountDown {
	/**
	 * In seconds, because each loop step sleeps 1000 ms between messages.
	 */
	public static final int ONCE_COUNTTIME = 300;//计时可复用
	/**
	 * The task code picks which counter the worker runs. Any other value starts a thread that
	 * returns at once.
	 */
	public static final int COUNTTIME_REGISTER = 1;//注册倒计时
	public static final int COUNTTIME_GETPW = 2;//找回密码倒计时
	public static final  int COUNTTIME_ORDERSIGN = 3; // 获取自提码倒计时
	
	/**
	 * The counters are static, so all instances share them. Each holds the seconds left and is
	 * rewritten every tick.
	 */
	public static int countRegisterTime = 300;//点击获取验证码之后倒计时
	public static int countGetPwTime = 300;//找回密码
	private int countTime_Task = 0;
	public static int countOrderSign = 300;//获取自提码
	private Button mPhoneCodeBtn;
	
	/**
	 * arg1 0 means the countdown has finished; any other value is the number of seconds left.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				mPhoneCodeBtn.setEnabled(true);
				if (countTime_Task == COUNTTIME_ORDERSIGN) {
					mPhoneCodeBtn.setText(R.string.str_getcustom_code);	
				} else {
					mPhoneCodeBtn.setText("获取验证码");
				}
			} else {
				mPhoneCodeBtn.setText(msg.arg1+"秒");
			}
		}
	};
	
    /**
     * Resets all three counters to 300, so the count always starts full. The worker then sends
     * 300, 299 … 1, then 0, about 300 seconds in all. The button stays disabled until the zero
     * message arrives.
     */
    public  void getTime(Button lPhoneCodeBtn, int countTimeTask) {
    	countTime_Task = countTimeTask;
    	mPhoneCodeBtn = lPhoneCodeBtn;
    	mPhoneCodeBtn.setEnabled(false);
    	countRegisterTime = ONCE_COUNTTIME;
    	countGetPwTime = ONCE_COUNTTIME;
    	countOrderSign = ONCE_COUNTTIME;
		Thread thread = new Thread(mRunnable);
		thread.start();
    }  
    
    /**
     * At zero the counter is set back to 300 before the last message, so a later run starts full.
     */
    private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			
			if (countTime_Task == COUNTTIME_REGISTER) {
				for (int i = countRegisterTime; i >= 0; i--) {
					countRegisterTime = i;
					Message message = new Message();
					if (0 == countRegisterTime) {
						countRegisterTime = ONCE_COUNTTIME;
						message.arg1 = 0;
						mHandler.sendMessage(message);
						return;
					}
					message.arg1 = countRegisterTime;
					mHandler.sendMessage(message);
					try {
						// An interrupt is only logged; the loop goes on, so the next tick simply
						// comes early.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			} else if (countTime_Task == COUNTTIME_GETPW){
				for (int i = countGetPwTime; i >= 0; i--) {
					countGetPwTime = i;
					Message message = new Message();
					if (0 == countGetPwTime) {
						countGetPwTime = ONCE_COUNTTIME;
						message.arg1 = 0;
						mHandler.sendMessage(message);
						return;
					}
					message.arg1 = countGetPwTime;
					mHandler.sendMessage(message);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			} else if (countTime_Task == COUNTTIME_ORDERSIGN) {
				for (int i = countOrderSign; i >= 0; i--) {
					countOrderSign = i;
					Message message = new Message();
					if (0 == countOrderSign) {
						countOrderSign = ONCE_COUNTTIME;
						message.arg1 = 0;
						mHandler.sendMessage(message);
						return;
					}
					message.arg1 = countOrderSign;
					mHandler.sendMessage(message);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	private int startTime;

	/**
	 * Like getTime, but all counters start at time. For example, 60 shows 60秒 down to 1秒, then the
	 * enabled label.
	 */
	public void getTimeFrom(Button lPhoneCodeBtn, int countTimeTask,
			int time) {

		countTime_Task = countTimeTask;
		mPhoneCodeBtn = lPhoneCodeBtn;
		mPhoneCodeBtn.setEnabled(false);
		startTime=time;
		countRegisterTime = time;
		countGetPwTime = time;
		countOrderSign = time;

		Thread thread = new Thread(mRunnableFrom);
		thread.start();

	}

	/**
	 * Shows elapsed seconds instead of seconds left: arg1 280 gives 300 − 280 = "20秒".
	 */
	private Handler mElapsedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				mPhoneCodeBtn.setEnabled(true);
				if (countTime_Task == COUNTTIME_ORDERSIGN) {
					mPhoneCodeBtn.setText(R.string.str_getcustom_code);
				} else {
					mPhoneCodeBtn.setText("获取验证码");
				}
			} else {
				mPhoneCodeBtn.setText(ONCE_COUNTTIME -msg.arg1 + "秒");
			}
		}
	};
	
    /**
     * Same loop as mRunnable, starting from the counters set by getTimeFrom and posting to
     * mHandler.
     */
    private Runnable mRunnableFrom = new Runnable() {
		@Override
		public void run() {
			
			if (countTime_Task == COUNTTIME_REGISTER) {

				for (int i = countRegisterTime; i >= 0; i--) {
					countRegisterTime = i;
					Message message = new Message();
					if (0 == countRegisterTime) {
						countRegisterTime = ONCE_COUNTTIME;
						message.arg1 = 0;
						mHandler.sendMessage(message);
						return;
					}
					message.arg1 = countRegisterTime;
					mHandler.sendMessage(message);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			} else if (countTime_Task == COUNTTIME_GETPW){
				for (int i = countGetPwTime; i >= 0; i--) {
					countGetPwTime = i;
					Message message = new Message();
					
					if (0 == countGetPwTime) {
						countGetPwTime = ONCE_COUNTTIME;
						message.arg1 = 0;
						mHandler.sendMessage(message);
						return;
					}
					message.arg1 = countGetPwTime;
					mHandler.sendMessage(message);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			} else if (countTime_Task == COUNTTIME_ORDERSIGN) {
				for (int i = countOrderSign; i >= 0; i--) {
					countOrderSign = i;
					Message message = new Message();
					
					if (0 == countOrderSign) {
						countOrderSign = ONCE_COUNTTIME;
						message.arg1 = 0;
						mHandler.sendMessage(message);
						return;
					}
					message.arg1 = countOrderSign;
					mHandler.sendMessage(message);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
}
