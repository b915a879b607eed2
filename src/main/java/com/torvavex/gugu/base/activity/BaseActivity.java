/*
 * Builds a shared page frame for activities. onCreate inflates a base layout with a title bar and
 * a content area, sets the title height from DensityConfig, then calls the subclass's
 * onCreateView, which places its page with setMainView. Subclasses decide through isShowTitleView
 * whether the title bar shows; when it is hidden, every title setter does nothing. Toasts are
 * shown directly, while dialogs go through one NotifyEngine that is created at start and closed in
 * onDestroy.
 */
package com.torvavex.gugu.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvavex.gugu.R;
import com.torvavex.gugu.data.DensityConfig;
import com.torvavex.gugu.page.TitleView;
import com.torvavex.gugu.view.custom.NotifyEngine;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as the title bar's click listener, so each subclass must supply onLeftClick and
 * onRightClick.
 */
public abstract class BaseActivity extends SlideBackActivity implements
		TitleView.TitleClickListener {
	protected LinearLayout mContentView;
	private TitleView mTitleView;

	protected View mMainView;

	private NotifyEngine mNotifyEngine;

	/**
	 * Cached once from the subclass hook during onCreate, before initBaseView reads it.
	 */
	private boolean isShowTitleView = true;
	/**
	 * Guards every dialog helper together with the null check on mNotifyEngine.
	 */
	private boolean isActivityDisplay = true;

	/**
	 * The order matters. The base layout must exist before initBaseView looks up its views, and
	 * the title choice must be cached before initBaseView sets the title's visibility. Both must
	 * finish before onCreateView, so subclass calls find mTitleView and mContentView ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivityDisplay = true;
		setContentView(R.layout.activity_base_view);
		isShowTitleView = isShowTitleView();
		initBaseView();
		onCreateView(savedInstanceState);
	}

	protected abstract boolean isShowTitleView();

	protected abstract void onCreateView(Bundle savedInstanceState);

	@Override
	protected void onDestroy() {
		// mNotifyEngine is null only if onCreate never reached initBaseView.
		if (mNotifyEngine != null) {
			mNotifyEngine.closeEngine();
		}
		super.onDestroy();
	}

	private void initBaseView() {
		mNotifyEngine = new NotifyEngine(this);
		mMainView = findViewById(R.id.base_main_layout);
		mContentView = (LinearLayout) findViewById(R.id.base_main_view);
		mTitleView = (TitleView) findViewById(R.id.base_title_view);
		// The title height comes from DensityConfig at runtime instead of the layout. The cast
		// requires the title's parent to be a LinearLayout.
		LinearLayout.LayoutParams titlePar = (LinearLayout.LayoutParams) mTitleView.getLayoutParams();
		titlePar.height = DensityConfig.getDensityConfig(this)
				.getPageTitleHeight();
		mTitleView.setTitleClickListener(this);
		if (isShowTitleView) {
			mTitleView.setVisibility(View.VISIBLE);
		} else {
			mTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes edge flags such as ViewDragHelper.EDGE_LEFT to the slide-back layout to choose which
	 * screen edges can start a swipe.
	 */
	protected void setTrackingEnabled(int edgeFlags) {
		getSlideBackLayout().setEdgeTrackingEnabled(edgeFlags);
	}

	protected void setViewAnimat() {

	}

	/**
	 * This and the title setters below reach TitleView only when the title bar is shown, so
	 * subclasses can call them without checking first.
	 */
	protected void setNoBackTitleValue(int titleName, String rightName) {
		if (isShowTitleView) {
			mTitleView.setNoBackTitleValue(titleName, rightName);
		}
	}

	protected void setNoBackTitleValue(int titleName, int rightName) {
		if (isShowTitleView) {
			mTitleView.setNoBackTitleValue(titleName, rightName);
		}
	}

	protected void setTitleValue(String titleName) {
		if (isShowTitleView) {
			mTitleView.setTitleValue(titleName);
		}
	}

	protected void setTitleValue(int titleName) {
		if (isShowTitleView) {
			mTitleView.setTitleValue(titleName);
		}
	}
	protected void setTitleRightValue(String rightName) {
		if (isShowTitleView) {
			mTitleView.setTitleRightValue(rightName);
		}
	}
	protected void setTitleRightValue(int rightName) {
		if (isShowTitleView) {
			mTitleView.setTitleRightValue(rightName);
		}
	}

	protected void setTitleValue(String leftName, String titleName,
			String rightName) {
		if (isShowTitleView) {
			mTitleView.setTitleValue(leftName, titleName, rightName);
		}
	}

	protected void setTitleValue(int leftName, int titleName, String rightName) {
		if (isShowTitleView) {
			mTitleView.setTitleValue(leftName, titleName, rightName);
		}
	}

	protected void setTitleValue(int leftName, int titleName, int rightName) {
		if (isShowTitleView) {
			mTitleView.setTitleValue(leftName, titleName, rightName);
		}
	}

	protected void setTitleRightImage(int rightIvRes,
			View.OnClickListener onClickListener) {
		if (isShowTitleView)
			mTitleView.setTitleRightImage(rightIvRes, onClickListener);
	}

	/**
	 * Replaces any previous page: it removes all children of the content area, inflates the layout
	 * with no parent, then adds it to fill the area. Calling it twice keeps only the second
	 * layout.
	 */
	protected void setMainView(int layoutId) {
		mContentView.removeAllViews();
		View view = View.inflate(this, layoutId, null);
		mContentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Skips null, empty and whitespace-only text, since StringUtils.isBlank treats all three as
	 * blank.
	 */
	protected void toast(String tips) {
		if (!StringUtils.isBlank(tips)) {
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resolves the string only to test it for blankness; an unknown id makes getString throw.
	 */
	protected void toast(int resId) {
		if (!StringUtils.isBlank(getString(resId))) {
			Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
		}
	}

	protected void tipNoNetwork() {
		Toast.makeText(this, R.string.str_tips_nonet, Toast.LENGTH_SHORT)
				.show();
	}

	protected void tipServiceErro() {
		Toast.makeText(this, R.string.str_tips_serviceerro, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * This and the dialog helpers below pass calls to NotifyEngine and do nothing when the engine
	 * is absent or isActivityDisplay is false.
	 */
	protected void showHttpDialog(String content) {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.showHttpDialog(content);
		}
	}

	protected void showDialog(String title, View content) {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.showDialog(title, content);
		}
	}

	/**
	 * Shows a dialog with an empty title and empty right button text, so only the content and left
	 * button have text.
	 */
	protected void showDialog(String content, String leftStr,
			final NotifyEngine.DialogClickListener dialogClickListener) {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.showDialog("", content, leftStr, "",
					dialogClickListener);
		}
	}

	protected void showDialog(String title, String content, String leftStr,
			String rightStr, NotifyEngine.DialogClickListener dialogClickListener) {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.showDialog(title, content, leftStr, rightStr,
					dialogClickListener);
		}
	}

	protected void showDialog(String title, View content, String leftStr,
			String rightStr, NotifyEngine.DialogClickListener dialogClickListener) {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.showDialog(title, content, leftStr, rightStr,
					dialogClickListener);
		}
	}

	protected void showDialog(String title, View content, String leftStr,
			String rightStr, boolean dontCancel,
			NotifyEngine.DialogClickListener dialogClickListener) {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.showDialog(title, content, leftStr, rightStr,
					dontCancel, dialogClickListener);
		}
	}

	protected void showImageDialog(List<String> urlDatas, int index,
			boolean canDel,
			NotifyEngine.ImageDialogClickListener dialogClickListener) {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.showImageDialog(urlDatas, index, canDel,
					dialogClickListener);
		}
	}

	protected void showImageDialog1(List<String> urlDatas, int index,
			boolean canDel,
			NotifyEngine.ImageDialogClickListener dialogClickListener) {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.showImageDialog1(urlDatas, index, canDel,
					dialogClickListener);
		}
	}

	protected void disMissHttpDialog() {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.disMissHttpDialog();
		}
	}

	protected void disMissDialog() {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.disMissDialog();
		}
	}
	
	protected void disMissImageDialog() {
		if (mNotifyEngine != null && isActivityDisplay) {
			mNotifyEngine.disMissImageDialog();
		}
	}

}
