package com.torvavex.gugu.app.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that draws the header of the section at the top of the
 * list over it, until the next section's header pushes it up. While list header views (added with
 * addHeaderView) are still on screen nothing is pinned.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private SectionedBaseAdapter mAdapter;
	private View mCurrentHeader;
	private int mHeaderOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mCurrentHeader = null;
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int first = firstVisibleItem - getHeaderViewsCount();
		if (mAdapter == null || first < 0 || first >= mAdapter.getCount()) {
			mCurrentHeader = null;
			return;
		}
		int section = mAdapter.getSectionForPosition(first);
		// The pinned view is rebound on each call, so it always shows the section's current text.
		View header = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
		// It is never added to the list, so it gets the params a row would; a TextView rebound
		// through setText needs them.
		if (header.getLayoutParams() == null) {
			header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		mCurrentHeader = header;

		mHeaderOffset = 0;
		// The next section's header pushes the pinned one up as it reaches it.
		if (first + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(first + 1)) {
			View next = getChildAt(1);
			if (next != null && next.getTop() < header.getMeasuredHeight()) {
				mHeaderOffset = next.getTop() - header.getMeasuredHeight();
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mCurrentHeader != null) {
			int saveCount = canvas.save();
			canvas.translate(getPaddingLeft(), mHeaderOffset);
			canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
			mCurrentHeader.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}
}
