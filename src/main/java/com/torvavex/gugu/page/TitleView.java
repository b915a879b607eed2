/*
 * Builds a page header as a vertical LinearLayout: an inflated title row, with a back area, a
 * centre title and a right-hand text, over a thin divider line. setViewTheme applies the colours
 * and the normal back icon. The back area shows its pressed look while touched and reports a left
 * click to the TitleClickListener when released; the right text reports a right click. The setter
 * overloads choose which parts are visible and what text they show. addTabBar can insert a padded
 * tab row between the title row and the divider.
 */
package com.torvavex.gugu.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.data.DensityConfig;
import com.torvavex.gugu.utils.DensityUtil;

/**
 * 
 * 类描述： 模块页的标题
 */
public class TitleView extends LinearLayout {

	public interface TitleClickListener {
		public void onLeftClick(View view);

		public void onRightClick(View view);
	}

	private View mTitleMainView;

	private View mReturnView;
	private ImageView mReturnBackIv;
	private TextView mReturnBackTv;
	/**
	 * Index 0 holds the pressed drawable and index 1 the normal one; mReturnTxtColor uses the same
	 * order for text colours.
	 */
	private int[] mReturnIvBg;
	private int[] mReturnTxtColor;
	private TextView mTitleNameTv;
	private View mTitleDisLine;

	private TextView mRightTv;

	private TitleClickListener mTitleClickListener;

	public TitleView(Context context) {
		super(context);
		initTitleView();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTitleView();
	}

	private void initTitleView() {
		// Inflated without a parent, so its height comes from the params passed to addView below
		// rather than from the layout's root.
		mTitleMainView = View.inflate(getContext(), R.layout.view_page_title,
				null);
		mReturnView = mTitleMainView.findViewById(R.id.pagetitle_return_layout);
		mReturnBackIv = (ImageView) mTitleMainView
				.findViewById(R.id.pagetitle_return_iv);
		mReturnBackTv = (TextView) mTitleMainView
				.findViewById(R.id.pagetitle_return_tv);
		mTitleNameTv = (TextView) mTitleMainView
				.findViewById(R.id.pagetitle_name_iv);
		mRightTv = (TextView) mTitleMainView.findViewById(R.id.pagetitle_right_iv);
		// The divider is created in code, not taken from the layout, so addTabBar can remove and
		// re-add it.
		mTitleDisLine = new View(getContext());

		// Must run after the lookups above, because it styles those views, and before any touch,
		// because it fills the arrays the listener reads.
		setViewTheme();

		mReturnView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down shows the pressed look and Move keeps it. Up restores the normal look and
				// reports the click. Any other action, such as a cancel, restores the normal look
				// without a callback.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mReturnBackIv.setImageResource(mReturnIvBg[0]);
					mReturnBackTv.setTextColor(mReturnTxtColor[0]);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					mReturnBackIv.setImageResource(mReturnIvBg[1]);
					mReturnBackTv.setTextColor(mReturnTxtColor[1]);
					if (mTitleClickListener != null) {
						mTitleClickListener.onLeftClick(TitleView.this);
					}
					break;
				default:
					mReturnBackIv.setImageResource(mReturnIvBg[1]);
					mReturnBackTv.setTextColor(mReturnTxtColor[1]);
					break;
				}
				// Consuming every event, including Down, is what makes the later Move and Up
				// events reach this listener.
				return true;
			}
		});

		mRightTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTitleClickListener != null) {
					// Passes the whole TitleView rather than the tapped text view, as onLeftClick
					// does.
					mTitleClickListener.onRightClick(TitleView.this);
				}
			}
		});

		// The title row height comes from DensityConfig; the divider is 1 dp tall.
		LinearLayout.LayoutParams titlePar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityConfig.getDensityConfig(getContext()).getPageTitleHeight());
		LinearLayout.LayoutParams disLinePar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 1));

		setOrientation(LinearLayout.VERTICAL);
		addView(mTitleMainView, titlePar);
		addView(mTitleDisLine, disLinePar);

	}

	public void setTitleClickListener(TitleClickListener titleClickListener) {
		mTitleClickListener = titleClickListener;
	}

	/**
	 * Public, so it can be called again to reapply the colours. It also resets the back icon and
	 * text to their normal state.
	 */
	public void setViewTheme() {
		setBackgroundResource(R.color.bg_title);

		mReturnTxtColor = new int[2];
		mReturnTxtColor[0] = getResources().getColor(R.color.tv_title_pre);
		mReturnTxtColor[1] = getResources().getColor(R.color.tv_title_nor);

		mReturnIvBg = new int[2];
		mReturnIvBg[0] = R.drawable.res_btn_return_pre;
		mReturnIvBg[1] = R.drawable.res_btn_return_nor;

		mTitleDisLine.setBackgroundResource(R.color.tv_titledisline);
		mTitleNameTv.setTextColor(getResources().getColor(R.color.tv_title));
		mRightTv.setTextColor(getResources().getColorStateList(R.color.color_tv_title));

		mReturnBackIv.setImageResource(mReturnIvBg[1]);
		mReturnBackTv.setTextColor(mReturnTxtColor[1]);
	}

	/**
	 * 设置页面标题
	 */
	public void setNoBackTitleValue(int titleName, String rightName) {
		// Hides both the back icon and the back text, leaving only the title and the right text.
		mReturnBackIv.setVisibility(View.GONE);
		mReturnBackTv.setVisibility(View.GONE);
		mRightTv.setVisibility(View.VISIBLE);

		mTitleNameTv.setText(titleName);
		mRightTv.setText(rightName);
	}

	public void setNoBackTitleValue(int titleName, int rightName) {
		mReturnBackIv.setVisibility(View.GONE);
		mReturnBackTv.setVisibility(View.GONE);
		mRightTv.setVisibility(View.VISIBLE);

		mTitleNameTv.setText(titleName);
		mRightTv.setText(rightName);
	}
	
	public void setNoBackTitleValue(String backName, String titleName, String rightName) {
		mReturnBackIv.setVisibility(View.GONE);
		// Unlike the other two overloads, this one keeps the back text visible and hides only the
		// icon.
		mReturnBackTv.setVisibility(View.VISIBLE);
		mRightTv.setVisibility(View.VISIBLE);

		mReturnBackTv.setText(backName);
		mTitleNameTv.setText(titleName);
		mRightTv.setText(rightName);
	}

	public void setTitleValue(String backName, String titleName,
			String rightName) {
		mReturnBackIv.setVisibility(View.VISIBLE);
		mReturnBackTv.setVisibility(View.VISIBLE);
		mRightTv.setVisibility(View.VISIBLE);

		mReturnBackTv.setText(backName);
		mTitleNameTv.setText(titleName);
		mRightTv.setText(rightName);
	}

	/**
	 * The int parameters are string resource ids, passed to TextView.setText(int).
	 */
	public void setTitleValue(int backName, int titleName, String rightName) {
		mReturnBackIv.setVisibility(View.VISIBLE);
		mReturnBackTv.setVisibility(View.VISIBLE);
		mRightTv.setVisibility(View.VISIBLE);

		mReturnBackTv.setText(backName);
		mTitleNameTv.setText(titleName);
		mRightTv.setText(rightName);
	}

	public void setTitleValue(int backName, int titleName, int rightName) {
		mReturnBackIv.setVisibility(View.VISIBLE);
		mReturnBackTv.setVisibility(View.VISIBLE);
		mRightTv.setVisibility(View.VISIBLE);

		mReturnBackTv.setText(backName);
		mTitleNameTv.setText(titleName);
		mRightTv.setText(rightName);
	}

	/**
	 * Changes only the title text; the visibility set by earlier calls stays as it was.
	 */
	public void setTitleValue(String titleName) {
		mTitleNameTv.setText(titleName);
	}

	public void setTitleValue(int titleName) {
		mTitleNameTv.setText(titleName);
	}
	
	public void setTitleRightValue(String rightName) {
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(rightName);
	}
	
	public void setTitleRightValue(int rightName) {
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(rightName);
	}
	
	/**
	 * The right-hand view shows the image in place of its text and calls the given listener.
	 */
	public void setTitleRightImage(int rightIvRes, OnClickListener onClickListener) {
		// Clears any text so that only the drawable, placed at the end of the view, is shown.
		mRightTv.setText("");
		
		mRightTv.setVisibility(View.VISIBLE);
		
		mRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIvRes, 0);
		// Replaces the listener set in initTitleView, so onRightClick on the TitleClickListener no
		// longer fires after this call.
		mRightTv.setOnClickListener(onClickListener);
	}

	/**
	 * 添加tab栏的UI
	 */
	public void addTabBar(View tabBar) {
		LinearLayout.LayoutParams tabMainPar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				DensityConfig.getDensityConfig(getContext()).getTabBarHeight());
		// This divider height is 2 raw pixels, not converted from dp as the 1 dp divider in
		// initTitleView is.
		LinearLayout.LayoutParams disLinePar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);

		setOrientation(LinearLayout.VERTICAL);
		// Margins of 1 dp above, 3 dp below and 25 dp on each side inset the tab row within the
		// header.
		tabMainPar.bottomMargin = DensityUtil.dip2px(getContext(), 3);
		tabMainPar.topMargin = DensityUtil.dip2px(getContext(), 1);
		tabMainPar.leftMargin = DensityUtil.dip2px(getContext(), 25);
		tabMainPar.rightMargin = DensityUtil.dip2px(getContext(), 25);
		
		LinearLayout tabMain = new LinearLayout(getContext());
		
		int padding = DensityUtil.dip2px(getContext(), 2);
		tabMain.setPadding(padding, padding, padding, padding);
		tabMain.addView(tabBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Removing and re-adding the divider keeps it as the last child, below the new tab row.
		// Each call adds another tab row.
		removeView(mTitleDisLine);
		addView(tabMain, tabMainPar);
		addView(mTitleDisLine, disLinePar);

	}
}
