/*
 * Binds a list of finished orders to ListView rows. getView inflates a row layout only when no
 * recycled view is passed in, caches its child views in a ViewHolder stored as the view's tag, and
 * fills them from the OrderItemBean at that position. Row taps are forwarded by position to the
 * OnHistoryLvItemListener, which the setter can replace at any time.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.entity.OrderItemBean;

import java.util.List;

/**
 * 历史订单Adapter
 * 
 */
public class HistoryListAdapter extends BaseAdapter {

	private Context mContext;
	private OnHistoryLvItemListener mOnListLvItemListener;
	//数据源
	private List<OrderItemBean> mAdapterData;
	
	private final int MESSAGE_CHANGEIMAGE = 0x10001;
	
	/**
	 * The list is kept by reference, so getCount and getView read the caller's current contents.
	 * It must be non-null, because getCount calls size() on it directly.
	 */
	public HistoryListAdapter(Context context, List<OrderItemBean> listEntitys, OnHistoryLvItemListener onLiveLvItemListener) {
		mContext = context;
		mAdapterData = listEntitys;
		mOnListLvItemListener = onLiveLvItemListener;
	}

	public void setOnListLvItemListener(OnHistoryLvItemListener onListLvItemListener) {
		this.mOnListLvItemListener = onListLvItemListener;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once. Otherwise the holder saved in the tag is reused, which skips
		// the findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_history, null);
			
			viewHolder.mainView = convertView.findViewById(R.id.historylist_item_all_layout);
			
			viewHolder.workTv = (TextView) convertView.findViewById(R.id.history_item_work_tv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.history_item_time_tv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.history_item_name_tv);
			viewHolder.telTv = (TextView) convertView.findViewById(R.id.history_item_tel_tv);
			viewHolder.addTv = (TextView) convertView.findViewById(R.id.history_item_add_tv);
			viewHolder.stateTv = (TextView) convertView.findViewById(R.id.history_item_state_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.workTv.setText(mAdapterData.get(position).getCatOneName());
		// Concatenating with an empty string turns the hour count into text. A bare int would
		// select the setText(int) overload, which treats the value as a string resource id.
		viewHolder.timeTv.setText(mAdapterData.get(position).getNewlyHour() +"");
		viewHolder.nameTv.setText(mAdapterData.get(position).getCustomerName());
		viewHolder.telTv.setText(mAdapterData.get(position).getMobile());
		viewHolder.addTv.setText(mAdapterData.get(position).getAddress());
		// The state text is fixed, so every row in this list shows the same completed label.
		viewHolder.stateTv.setText("已完成");
		
		// A new listener is attached on every bind so that its captured position matches the data
		// now in this recycled row. The null check lets the adapter run without a listener.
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
		public View mainView;
		public TextView workTv;
		public TextView timeTv;
		public TextView nameTv;
		public TextView telTv;
		public TextView addTv;
		public TextView stateTv;
	}
	
	public interface OnHistoryLvItemListener {
		public void onItemClickListener(int position);
	}
	
	
}
