/*
 * Hosts a web page in a full-screen WebView with the title bar hidden. onCreate sets cookies and
 * loads a first page, then loadData asks HttpEngine for data. When the reply has status 0, the
 * WebView gets a client that records each started page URL in mPageUrl, plus a JavaScript bridge
 * named wangapp and new cookies, and then loads the page again. The bridge reads mPageUrl on the
 * WebView's script thread and acts only while the current page is on the accepted host. File picks
 * go through MyWebChromeClient, which keeps the WebView callback in mChooseUploadData until
 * onActivityResult answers it.
 */
package com.torvavex.gugu.app.jd;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.OrderReqBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;

import java.util.Locale;

/**
 * Turns off lint's API-level checks for the whole class, so calls above the minimum SDK are not
 * flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class JDActivity extends BaseActivity {
	private WebView jdWebView;

	private UserBean mUserBean;

	/**
	 * Written by onPageStarted on the UI thread and read by the bridge on another thread, so
	 * volatile makes the latest URL visible to the reader; it stays null until the second client
	 * sees its first page.
	 */
	private volatile String mPageUrl;

	/**
	 * Accepts a URL only when its parsed host, lowercased with locale-neutral ROOT rules, is the
	 * exact domain or a subdomain of it. A longer name that only ends in the same letters fails,
	 * because a dot must come before the domain. Null input, or a string with no host such as a
	 * relative path, returns false. Spaces at either end are trimmed before parsing.
	 */
	private static boolean isJdPage(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url.trim()).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("jd.com") || host.endsWith(".jd.com");
	}

	@Override
	protected boolean isShowTitleView() {
		return false;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Lets the swipe-back gesture start only from the left screen edge.
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_billinfo, null);
		setMainView(R.layout.activity_jd);
		jdWebView = (WebView) findViewById(R.id.jd_main);
		jdWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使用我自己的WebView来显示URL所指向的页面，而不是打开一个新的浏览器
				view.loadUrl(url);
				// Returning true marks the navigation as handled, since loadUrl above has already
				// started it.
				return true;
			}
		});
		jdWebView.setWebChromeClient(new MyWebChromeClient());
		WebSettings webSettings = jdWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持Javascript
		// The same value goes into a cookie and into the query string of the first page load, so
		// the two must stay in step.
		String apIn = "TOtJyoWT52VGmxnBLhJmGzrnoE+VF294kyOhhPbKWehE/hLTgvQZKfQXA+oFXdW0q6g53wlOPkbLcqSn266YBL3MXK6s6nvI";
		CookieManager cookieManager = CookieManager.getInstance();
		// Turns on cookie handling so the two cookies set next go out with the WebView's requests.
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie("wang.jd.com", "appType=1");
		cookieManager.setCookie("wang.jd.com", "apIn=" + apIn);
		jdWebView.loadUrl(" https://ywang.jd.com/mobile/index.htm?appType=12&apIn="
				+ apIn);
		// Starts the data request once the first load is queued; its reply may swap the WebView
		// client and reload the page.
		loadData();
	}

	// 网络请求-----------------------------
	public void loadData() {
		mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
		HttpEngine.getHttpEngine(this).requestJDData("3208", "17605",
				RunningConfig.getConfigEngine(this).getToken(),
				new HttpEngine.HttpEngineListener() {

					@Override
					public void requestCallBack(final Object data,
							final String resultCode, int requestCode) {
						if (JDActivity.this != null) {
							// 将解析后的数据在主线程中显示。需要说明的是，在回调成功和失败代码中需要刷新界面的都需要放到UI线程中进行。
							JDActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									OrderReqBean bean = (OrderReqBean) data;
									Log.e("info", "bean=======" + bean);
									if ("http_resp_ok"
											.equals(resultCode)) {
										if (bean != null) {
											if (bean.getStatus() == 0) {
												// Replaces the first client: it still keeps
												// navigation inside this WebView, and it also stores
												// each started URL in mPageUrl for verSuccess to
												// check.
												jdWebView.setWebViewClient(new WebViewClient() {
													public boolean shouldOverrideUrlLoading(WebView view,
															String url) {
														// 使用我自己的WebView来显示URL所指向的页面，而不是打开一个新的浏览器
														jdWebView.loadUrl(url);
														return true;
													}

													@Override
													public void onPageStarted(WebView view,
															String url, Bitmap favicon) {
														mPageUrl = url;
														super.onPageStarted(view, url, favicon);
													}
												});
												WebSettings webSettings = jdWebView
														.getSettings();
												webSettings
														.setJavaScriptEnabled(true);// 设置支持Javascript
												// Exposes MyWebAppInterface to page scripts as
												// window.wangapp; on API 17 and later only its
												// @JavascriptInterface method can be called from
												// script.
												jdWebView.addJavascriptInterface(
														new MyWebAppInterface(
																JDActivity.this),
														"wangapp");
												jdWebView.setWebChromeClient(new MyWebChromeClient());
												// This value appears twice: raw in the cookie and
												// percent-encoded in the URL below, where / and +
												// become %2f and %2b. Change both together.
												String apIn = "rIwIjvbzUmPiWLAaOSLd/a296e68qyljiRakYqX7BpQQIqyHsVJvdVGha+iTF5rr2PC7xAe3C+5CTUbbzqytUZib0uKkXpANdTWPjkERvAO8I7p1nRB10IzS7LOU0CXU";
												CookieManager cookieManager = CookieManager
														.getInstance();
												cookieManager
														.setAcceptCookie(true);
												// These cookies use the same host as the page loaded
												// below, with a different host and appType from
												// those set in onCreate.
												cookieManager.setCookie(
														"ywang.jd.com",
														"appType=12");
												cookieManager.setCookie(
														"ywang.jd.com",
														"apIn=" + apIn);
												jdWebView.loadUrl(" https://ywang.jd.com/mobile/index.htm?appType=12&apIn=rIwIjvbzUmPiWLAaOSLd%2fa296e68qyljiRakYqX7BpQQIqyHsVJvdVGha%2biTF5rr2PC7xAe3C%2b5CTUbbzqytUZib0uKkXpANdTWPjkERvAO8I7p1nRB10IzS7LOU0CXU");
											}
										}
									} else if (resultCode == "http_resp_nonet") {
									}

								}
							});

						}

					}
				});

	}

	// 网络请求------------------------------------------
	public void loadData1() {
		mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
		HttpEngine.getHttpEngine(this).requestJDVer("bgdemo", "3208", 1, 1,
				17605L, new HttpEngine.HttpEngineListener() {
					@Override
					public void requestCallBack(final Object data,
							final String resultCode, int requestCode) {
						if (JDActivity.this != null) {
							// 将解析后的数据在主线程中显示。需要说明的是，在回调成功和失败代码中需要刷新界面的都需要放到UI线程中进行。
							JDActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									OrderReqBean bean = (OrderReqBean) data;
									Log.e("info", "bean=======" + bean);
									if ("http_resp_ok"
											.equals(resultCode)) {
										if (bean != null) {
											if (bean.getStatus() == 0) {

											}

										}
									} else if (resultCode == "http_resp_nonet") {
									}

								}
							});

						}

					}

				});

	}

	/**
	 * Holds the pending WebView callback from the start of a chooser until onActivityResult; each
	 * openFileChooser overload sets it, and it is cleared after one answer.
	 */
	private ValueCallback<Uri> mChooseUploadData;
	/**
	 * onActivityResult uses this request code to tell chooser results from other results.
	 */
	private static final int FILECHOOSER_RESULTCODE = 101;

	/**
	 * The openFileChooser overloads are not overrides. The WebView before Android 5.0 finds them by
	 * signature; later ones call onShowFileChooser. Each stores the callback and starts a chooser
	 * with request code 101.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		/**
		 * Adapts the newer array callback to the single-Uri path: a chosen Uri is wrapped in a
		 * one-element array, and a cancelled pick passes null, which ends the WebView's request.
		 * FileChooserParams is ignored, so any file type is offered. Returning true promises that
		 * the callback will be called.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			openFileChooser(new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri value) {
					filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
				}
			});
			return true;
		}

		/**
		 * Ignores acceptType and offers any openable file.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			mChooseUploadData = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			JDActivity.this.startActivityForResult(
					Intent.createChooser(intent, "File Chooser"),
					FILECHOOSER_RESULTCODE);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mChooseUploadData = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			JDActivity.this.startActivityForResult(
					Intent.createChooser(intent, "file Browser"),
					FILECHOOSER_RESULTCODE);
		}

		/**
		 * Ignores both hints and limits the pick to images.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			mChooseUploadData = uploadMsg;

			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");

			JDActivity.this.startActivityForResult(Intent.createChooser(intent,
					"选择图片"), FILECHOOSER_RESULTCODE);
		}
	}

	/**
	 * Returns early when no callback is pending. A cancelled or empty pick still sends null to the
	 * callback, so the page is not left waiting. The field is then cleared so a later result
	 * cannot answer the same callback again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mChooseUploadData)
				return;

			Uri result = null;
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}
			if (null != result) {
				// handle select-one request
				Log.i("TAG", "" + com.torvavex.gugu.app.jd.ImageFilePath.getPath(
						JDActivity.this, result));
				Toast.makeText(this, result.toString(), Toast.LENGTH_SHORT).show();
			}

			mChooseUploadData.onReceiveValue(result);
			mChooseUploadData = null;
		} else {
			// Other request codes go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Title clicks do nothing here; the title bar is hidden in any case.
	 */
	@Override
	public void onLeftClick(View view) {

	}

	@Override
	public void onRightClick(View view) {

	}

	/**
	 * Returns true without adding items, so the menu is allowed but empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Bridge object registered under wangapp once a data reply has status 0.
	 */
	private class MyWebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		MyWebAppInterface(Context c) {
			mContext = c;
		}

		/**
		 * Does nothing unless mPageUrl, the last page started, is on the accepted host. Otherwise
		 * it joins the six values after a label, logs the line and copies it to the clipboard as
		 * plain text. For example, orderId 7 and verStatus 1 give " orderId=7 verStatus=1" and so
		 * on after the label; null arguments print as "null".
		 */
		@JavascriptInterface
		public void verSuccess(String orderId, String verStatus, String img,
				String wangUser, String wangUserPhone, String verDate) {
			if (!isJdPage(mPageUrl)) {
				return;
			}
			StringBuilder sb = new StringBuilder("核销回调函数");
			sb.append(" orderId=" + orderId);
			sb.append(" verStatus=" + verStatus);
			sb.append(" img=" + img);
			sb.append(" wangUser=" + wangUser);
			sb.append(" wangUserPhone=" + wangUserPhone);
			sb.append(" verDate=" + verDate);
			Log.e("GGGG", "" + sb);
			ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData myClip = ClipData.newPlainText("text", sb.toString());
			myClipboard.setPrimaryClip(myClip);
		}

	}

}
