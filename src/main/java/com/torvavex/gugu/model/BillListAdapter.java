/*
 * Binds a list of bill entries to rows that show week day, date, a one-character type mark, salary
 * and transfer description, and reports row taps by position to an optional listener.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.entity.BillInfoBean;

import java.util.ArrayList;

public class BillListAdapter extends BaseAdapter {

	public interface OnBillLvItemListener {
		public void onItemClickListener(int postion);

	}

	private OnBillLvItemListener mOnListLvItemListener;
	private Context context;
	/**
	 * Held as passed, not copied, so changes to the caller's list appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<BillInfoBean> data;

	public void setOnListItemListener(OnBillLvItemListener mOnListLvItemListener) {
		this.mOnListLvItemListener = mOnListLvItemListener;
	}

	public BillListAdapter(Context context, ArrayList<BillInfoBean> lives,
			OnBillLvItemListener onListLvItemListener) {
		this.context = context;
		this.data = lives;
		this.mOnListLvItemListener = onListLvItemListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows look up their five text views once and keep them in a ViewHolder stored as the
		// tag; recycled rows reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.view_item_bill, null);
			viewHolder.mTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.mDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.mType = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.mMoney = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.mContext = (TextView) convertView
					.findViewById(R.id.tv_context);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 数据
		viewHolder.mTime.setText(data.get(position).getWeekDay());
		viewHolder.mDate.setText(data.get(position).getDateStr());
		// isSonOrder true shows "子", and false shows "工".
		if (data.get(position).isSonOrder()) {
			viewHolder.mType.setText("子");
		} else {
			viewHolder.mType.setText("工");
		}
		viewHolder.mMoney.setText(data.get(position).getSalary());
		viewHolder.mContext.setText(data.get(position).getTransferDesc());

		// A fresh listener is set on each bind so a recycled row reports its current position;
		// with no listener set, taps are ignored.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnListLvItemListener != null) {
					mOnListLvItemListener.onItemClickListener(position);
				}
			}

		});
		return convertView;
	}

	private class ViewHolder {
		public TextView mTime;
		public TextView mDate;
		public TextView mType;
		public TextView mMoney;
		public TextView mContext;
	}
}
