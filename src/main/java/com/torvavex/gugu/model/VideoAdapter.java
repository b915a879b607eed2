/*
 * Feeds a ListView with one plain TextView per video, created in code and showing the video's
 * title. The recycled view is the TextView itself, so no holder or tag is needed. A click passes
 * the adapter position to the listener given at construction, and the caller resolves it against
 * its own list.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvavex.gugu.entity.VideoBean;

import java.util.List;

/**
 * 教学视频列表Adapter: one row per video showing its title; a tap reports the row's position.
 */
public class VideoAdapter extends BaseAdapter {

	private Context mContext;
	private List<VideoBean> mAdapterData;
	private OnVideoLvItemListener mOnVideoLvItemListener;

	/**
	 * The list is kept by reference; changes show after notifyDataSetChanged().
	 */
	public VideoAdapter(List<VideoBean> listEntitys, Context context, OnVideoLvItemListener onVideoLvItemListener) {
		mContext = context;
		mAdapterData = listEntitys;
		mOnVideoLvItemListener = onVideoLvItemListener;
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
		// The position is used as the id, so ids change when the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView titleTv;
		if (convertView == null) {
			titleTv = new TextView(mContext);
			// 15 dp in pixels, rounded to the nearest pixel. For example, density 3.0 gives 45 px.
			int pad = (int) (15 * mContext.getResources().getDisplayMetrics().density + 0.5f);
			titleTv.setPadding(pad, pad, pad, pad);
			titleTv.setBackgroundColor(Color.WHITE);
			titleTv.setTextColor(Color.parseColor("#333333"));
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			convertView = titleTv;
		} else {
			// Every view this adapter creates is a bare TextView, so the cast holds for any
			// recycled row it handed out.
			titleTv = (TextView) convertView;
		}
		titleTv.setText(mAdapterData.get(position).getTitle());
		// Set on every bind so the captured position is the row's current one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnVideoLvItemListener != null) {
					mOnVideoLvItemListener.onItemClickListener(position);
				}
			}
		});
		return convertView;
	}

	public interface OnVideoLvItemListener {
		public void onItemClickListener(int position);
	}
}
