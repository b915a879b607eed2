/*
 * Installs itself as the default handler for uncaught exceptions. On a crash it turns the stack
 * trace into text, sends it with the stored user's name and mobile, the device model, the OS
 * release and the token through the error-info request, then passes the exception to the handler
 * that was in place before init.
 */
package com.torvavex.gugu.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.request.ErroInfoRequest;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理：未捕获的异常先通过错误信息接口上报，再交给原来的处理器
 */
public class CrashEngine implements Thread.UncaughtExceptionHandler {

	private static CrashEngine mCrashEngine;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashEngine getInstance() {
		if (mCrashEngine == null) {
			mCrashEngine = new CrashEngine();
		}
		return mCrashEngine;
	}

	private CrashEngine() {
	}

	public void init(Context context) {
		mContext = context;
		// The check keeps a second init from saving this object as its own predecessor, which
		// would make uncaughtException call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		pw.close();
		final String errorContent = "崩溃：" + writer.toString();
		// 在新线程上报（主线程不能访问网络），等上报结束再交给原来的处理器
		Thread report = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					UserBean userBean = RunningConfig.getConfigEngine(mContext).getUserInfo();
					ErroInfoRequest.getErroInfoRequest(mContext).getRequestData(userBean.getName(),
							userBean.getMobile(), Build.MODEL, Build.VERSION.RELEASE, errorContent,
							RunningConfig.getConfigEngine(mContext).getToken());
				} catch (Exception e) {
					// Any exception while reporting is only logged, so the previous handler still
					// runs afterwards.
					Log.e("CrashEngine", "上报崩溃信息失败", e);
				}
			}
		});
		report.start();
		try {
			report.join();
		} catch (InterruptedException e) {
			// 直接交给原来的处理器
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
