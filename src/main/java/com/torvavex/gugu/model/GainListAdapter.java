/*
 * Binds order items to rows that show work type, a time, a masked phone number, customer name,
 * address and a price, with a button on each row. The button is resized once per inflated row to
 * match the row's measured height. Button taps and row taps are both forwarded by position to an
 * optional listener.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.entity.OrderItemBean;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GainListAdapter extends BaseAdapter {

	public interface OnGainLvItemListener {
		public void onItemClickListener(int postion);// 条目上的点击事件

		public void onBtnClickListener(int position);
	}

	private Context mContext;
	private List<OrderItemBean> mAdapterData;
	private OnGainLvItemListener mOnListLvItemListener;
	/**
	 * One formatter with the pattern "yyyy-MM-dd HH:mm", shared by every bind.
	 */
	private SimpleDateFormat mSimpleDateFormat;

	public void setOnListLvItemListener(OnGainLvItemListener mOnListLvItemListener) {
		this.mOnListLvItemListener = mOnListLvItemListener;
	}

	public GainListAdapter(Context context, List<OrderItemBean> adapterListData,
			OnGainLvItemListener onLiveLvItemListener) {
		mContext = context;
		mAdapterData = adapterListData;
		this.mOnListLvItemListener = onLiveLvItemListener;
		mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_gain, null);
			viewHolder.mainView = convertView.findViewById(R.id.gainlist_item_all_layout);

			viewHolder.gainBtn = (Button) convertView.findViewById(R.id.gainlistitem_right_btn);
			viewHolder.workTv = (TextView) convertView.findViewById(R.id.gain_item_work_tv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.gain_item_time_tv);
			viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.gain_item_money_tv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.gain_item_name_tv);
			viewHolder.telTv = (TextView) convertView.findViewById(R.id.gain_item_tel_tv);
			viewHolder.addTv = (TextView) convertView.findViewById(R.id.gain_item_add_tv);

			// 获取这个布局 在第一次加载的时候 hasMeasured = true 默认首次需要计算 之后不需要计算
			ViewTreeObserver vto = viewHolder.mainView.getViewTreeObserver();
			final ViewHolder holder = viewHolder;
			// On the first pre-draw after the row is measured, the button is sized to the row
			// height, with width = height * 140 / 178 in integer arithmetic: a 200 px row gets a
			// button 157 px wide and 200 px tall. Later passes skip the work, and returning true
			// lets each draw go ahead.
			ViewTreeObserver.OnPreDrawListener opdListener = new ViewTreeObserver.OnPreDrawListener() {
				boolean hasMeasured = false; 

				@Override
				public boolean onPreDraw() {
					if (!hasMeasured) {
						hasMeasured = true; 
						int height = holder.mainView.getMeasuredHeight();
						int width = (height * 140 / 178);
						RelativeLayout.LayoutParams btnLayout = (RelativeLayout.LayoutParams) holder.gainBtn.getLayoutParams();
						btnLayout.width = width;
						btnLayout.height = height;
						holder.gainBtn.setLayoutParams(btnLayout);
					}
					return true;
				}
			};
			vto.addOnPreDrawListener(opdListener);
			
			convertView.setTag(viewHolder); 
		} else {   
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 工种
		viewHolder.workTv.setText(mAdapterData.get(position).getCatOneName());
		// 时间
		try {
			// Shows the customer's reserved time when it is above 0, otherwise the creation time.
			// Both are epoch milliseconds passed to java.sql.Date, a java.util.Date subclass that
			// the formatter accepts. If formatting throws, the text view keeps its current text.
			viewHolder.timeTv.setText(mAdapterData.get(position).getCustomerReservedTime() > 0?mSimpleDateFormat.format(new Date(mAdapterData.get(position).getCustomerReservedTime())):mSimpleDateFormat.format(new Date(mAdapterData.get(position).getCreateTime())));
		} catch (Exception e) {
		}
		
		// 电话
		String scMobile = mAdapterData.get(position).getMobile();
		// Numbers longer than 7 characters keep the first 3 and last 4 characters around "****":
		// "12345678901" becomes "123****8901", and the 8-character "12345678" becomes
		// "123****5678". Blank or shorter values are shown unchanged.
		if (!StringUtils.isBlank(scMobile) && scMobile.length() > 7) {		
			scMobile = scMobile.substring(0, 3) + "****"+ scMobile.substring(scMobile.length() - 4,scMobile.length());
		}
		
		// 姓名
		viewHolder.nameTv.setText(mAdapterData.get(position).getCustomerName());
		// 电话
		viewHolder.telTv.setText(scMobile);
		// 地址
		viewHolder.addTv.setText(mAdapterData.get(position).getAddress());
		// 金额
		viewHolder.moneyTv.setText("¥ " + mAdapterData.get(position).getMoney());

		// Both listeners are set again on every bind so a recycled row reports its current
		// position; taps are dropped when no listener is set.
		viewHolder.gainBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnListLvItemListener != null)
					mOnListLvItemListener.onBtnClickListener(position);
			}
		}); 

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnListLvItemListener != null)
					mOnListLvItemListener.onItemClickListener(position);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public View mainView;
		public Button gainBtn;
		public TextView workTv;// 工种
		public TextView timeTv;// 时间
		public TextView moneyTv;// 钱
		public TextView nameTv;// 姓名
		public TextView telTv;// 电话
		public TextView addTv;// 地址
	}
}
