/*
 * Opens a URL through an ACTION_VIEW intent in whichever app handles it. A null or empty URL is
 * ignored.
 */
package com.torvavex.gugu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebViewUtils {
	/**
	 * open web url
	 * @param aURL
	 * @param aContext
	 */
	public static void openWebUrl(String aURL, Context aContext) {
		if(aURL == null || "".equals(aURL)) {
			return;
		}
		
		Uri webUri = Uri.parse(aURL);
		Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
		aContext.startActivity(intent);
	}
}
