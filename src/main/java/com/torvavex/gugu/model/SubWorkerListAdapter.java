/*
 * Feeds a ListView of sub-workers with rows built entirely in code. getView creates a horizontal
 * row of two TextViews for the first use of a slot, caches them in a ViewHolder stored as the
 * row's tag, and on reuse only rebinds the name and mobile text from the list. Clicks go to the
 * listener given at construction with the adapter position rather than the bean, so the caller
 * looks the bean up in its own list.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.entity.SubWorkerBean;

import java.util.List;

/**
 * 子工号列表Adapter: one row per sub-worker, name and mobile; a tap reports the row's position.
 */
public class SubWorkerListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SubWorkerBean> mAdapterData;
	private OnSubWorkerItemListener mOnSubWorkerItemListener;

	/**
	 * The list is kept by reference; changes show after notifyDataSetChanged().
	 */
	public SubWorkerListAdapter(Context context, List<SubWorkerBean> listEntitys,
			OnSubWorkerItemListener onSubWorkerItemListener) {
		mContext = context;
		mAdapterData = listEntitys;
		mOnSubWorkerItemListener = onSubWorkerItemListener;
	}

	@Override
	public int getCount() {
		return mAdapterData.size();
	}

	@Override
	public Object getItem(int position) {
		return mAdapterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order and change when items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so one is built. Otherwise the row
		// was built here earlier and its tag holds its ViewHolder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LinearLayout row = new LinearLayout(mContext);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// This is 15 dp in pixels, computed by dp(). For example, at density 2.0 it gives 30
			// px.
			int pad = dp(15);
			row.setPadding(pad, pad, pad, pad);
			row.setBackgroundColor(Color.WHITE);
			viewHolder.nameTv = new TextView(mContext);
			viewHolder.nameTv.setTextColor(Color.parseColor("#333333"));
			viewHolder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Width 0 with weight 1 gives the name all the space the mobile text leaves, which
			// pushes the mobile text to the right end of the row.
			row.addView(viewHolder.nameTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			viewHolder.mobileTv = new TextView(mContext);
			viewHolder.mobileTv.setTextColor(Color.parseColor("#888888"));
			viewHolder.mobileTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			row.addView(viewHolder.mobileTv);
			convertView = row;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SubWorkerBean bean = mAdapterData.get(position);
		viewHolder.nameTv.setText(bean.getName());
		viewHolder.mobileTv.setText(bean.getMobile());
		// Set on every bind so the captured position is the row's current one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSubWorkerItemListener != null) {
					mOnSubWorkerItemListener.onItemClickListener(position);
				}
			}
		});
		return convertView;
	}

	private int dp(int dp) {
		// Rounds to the nearest pixel by adding 0.5 before truncating. For example, 15 dp at
		// density 1.5 is 22.5, plus 0.5 is 23.0, which becomes 23 px.
		return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	private class ViewHolder {
		public TextView nameTv;
		public TextView mobileTv;
	}

	public interface OnSubWorkerItemListener {
		public void onItemClickListener(int position);
	}
}
