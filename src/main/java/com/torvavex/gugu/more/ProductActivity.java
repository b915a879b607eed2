/*
 * Shows a static product introduction page with a titled header and swipe-back from the left edge;
 * the left title button closes it and the right one does nothing.
 */
package com.torvavex.gugu.more;

import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;

public class ProductActivity extends BaseActivity {

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_product_introduce, "");
		setMainView(R.layout.activity_product_view);
	}

	@Override
	protected boolean isShowTitleView() {
		return true;
	}

	@Override
	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public void onRightClick(View v) {
	}

}
