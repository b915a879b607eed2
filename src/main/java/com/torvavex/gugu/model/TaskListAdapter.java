/*
 * Binds worker task orders to ListView rows. getView fills a cached ViewHolder with the order
 * number, category, customer, address, amount and assignment time, loads the category icon through
 * HttpEngine, and derives the time label, state text and colors from the order's status fields.
 * mSimpleDateFormat and mDayFormat are created once and reused for every row. setPayedMoney
 * switches the state text of every row to one fixed string. Row taps go to the
 * OnTaskLvItemListener by position.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.data.StateUtils;
import com.torvavex.gugu.entity.OrderItemBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.image.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 任务列表Adapter
 * 
 */
public class TaskListAdapter extends BaseAdapter {

	private Context mContext;
	private OnTaskLvItemListener mOnListLvItemListener;
	// 数据源
	private List<OrderItemBean> mAdapterData;

	private SimpleDateFormat mSimpleDateFormat;
	private SimpleDateFormat mDayFormat;

	private boolean isPayedMoney = false;

	public TaskListAdapter(Context context, List<OrderItemBean> datas,
			OnTaskLvItemListener onLiveLvItemListener) {
		mContext = context;
		mAdapterData = datas;
		mOnListLvItemListener = onLiveLvItemListener;

		// The full date-time pattern formats the assignment time. mDayFormat leaves out the time
		// because the arrival time is appended as separate text.
		mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		mDayFormat = new SimpleDateFormat("yyyy/MM/dd");
	}

	public void setOnListLvItemListener(OnTaskLvItemListener onListLvItemListener) {
		this.mOnListLvItemListener = onListLvItemListener;
	}

	// 是否是已经回款
	public void setPayedMoney(boolean isPayedMoney) {
		// Only stores the flag. Rows show the change the next time they are bound, since no
		// notifyDataSetChanged is called here.
		this.isPayedMoney = isPayedMoney;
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
		final ViewHolder viewHolder;
		// Views are looked up once per inflated row and kept in the tag, and recycled rows reuse
		// that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_task, null);

			viewHolder.mainView = convertView
					.findViewById(R.id.tasklist_item_all_layout);
			viewHolder.timeView = convertView
					.findViewById(R.id.task_item_time_view);
			viewHolder.timeTypeTv = (TextView) convertView
					.findViewById(R.id.task_time_type_tv);
			viewHolder.typeIv = (ImageView) convertView
					.findViewById(R.id.task_item_type_iv);
			viewHolder.typeTv = (TextView) convertView
					.findViewById(R.id.task_item_type_tv);
			viewHolder.orderIdTv = (TextView) convertView
					.findViewById(R.id.task_item_orderid_tv);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.task_item_time_tv);
			viewHolder.orderTimeTv = (TextView) convertView
					.findViewById(R.id.task_item_ordertime_tv);
			viewHolder.addTv = (TextView) convertView
					.findViewById(R.id.task_item_add_tv);
			viewHolder.moneyTv = (TextView) convertView
					.findViewById(R.id.task_item_money_tv);
			viewHolder.stateTv = (TextView) convertView
					.findViewById(R.id.task_item_state_tv);
			viewHolder.orderworker = (TextView) convertView
					.findViewById(R.id.task_item_orderworker_tv);
			viewHolder.isPlugin = (TextView) convertView
					.findViewById(R.id.task_item_plugin_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.orderIdTv.setText(mAdapterData.get(position).getOrderNum());
		viewHolder.typeTv.setText(mAdapterData.get(position).getCatOneName());
		viewHolder.orderworker.setText(mAdapterData.get(position).getCustomerName()
				+ "  " + mAdapterData.get(position).getMobile());
		
		Log.e("TAG", "大师傅"+ mAdapterData.get(position).getIsVerification());
		
		// Verification 1 shows the plugin label and tints the row background. Any other value hides
		// the label and sets the row's own white background back.
		if (1 == mAdapterData.get(position).getIsVerification()) {
			viewHolder.isPlugin.setVisibility(View.VISIBLE);
			viewHolder.mainView.setBackgroundColor(mContext.
					getResources().getColor(R.color.task_item_bg));
		} else {
			viewHolder.isPlugin.setVisibility(View.GONE);
			viewHolder.mainView.setBackgroundColor(mContext.
					getResources().getColor(R.color.white));
		}

		final String iconUrl = mAdapterData.get(position).getIconUrl();
		// Tagging the icon view with its URL lets the callback use findViewWithTag to check that
		// this row still wants that image. If the row was rebound to a different URL in the
		// meantime, the lookup returns null and the stale bitmap is dropped.
		viewHolder.typeIv.setTag(iconUrl);
		if (iconUrl != null && !"".equals(iconUrl)) {
			final ViewHolder holder = viewHolder;
			HttpEngine.getHttpEngine(mContext).requestImageData(
					viewHolder.typeIv, iconUrl, position,
					new HttpEngine.HttpEngineListener() {

						@Override
						public void requestCallBack(Object data,
								String resultCode, int requestCode) {
							if (data != null) {
								final ImageView imageView = (ImageView) holder.mainView.findViewWithTag(iconUrl);
								if (imageView != null) {
									// post queues the update on the UI thread, because views may
									// only be changed there.
									imageView.post(new Runnable() {
										@Override
										public void run() {
											imageView.setImageBitmap((Bitmap)data);
										}
									});
								}
							}
						}
					}, BitmapUtils.BitmapStyle.NULL,false);
		}

		// Sets the default time label. Above 48 hours it is shown in days: 72 hours gives 72 / 24
		// = 3 followed by str_otime. A value of -1 shows str_time_undefine. Anything else, for
		// example 30 or exactly 48, shows as hours followed by str_dtime. The status branches
		// below may overwrite this text.
		if (mAdapterData.get(position).getNewlyHour() > 48) {
			viewHolder.timeTv.setText(mAdapterData.get(position).getNewlyHour()
					/ 24 + mContext.getString(R.string.str_otime));
		} else if(-1==mAdapterData.get(position).getNewlyHour()){
			viewHolder.timeTv
			.setText(mContext.getString(R.string.str_time_undefine));
		} else {
			viewHolder.timeTv.setText(mAdapterData.get(position).getNewlyHour()
					+ mContext.getString(R.string.str_dtime));
		}
		// getOrderAssignedTime is passed to Date as milliseconds since the epoch.
		viewHolder.orderTimeTv.setText(mSimpleDateFormat
				.format(new Date(mAdapterData.get(position)
						.getOrderAssignedTime())));
		viewHolder.addTv.setText(mAdapterData.get(position).getAddress());
		viewHolder.moneyTv.setText(" ¥"
				+ mAdapterData.get(position).getMoney());
		// When the paid-back flag is set, it overrides all status text. Otherwise, status 1 with
		// service started shows str_ordersign, and every other case is mapped through
		// StateUtils.getOrderState.
		if (isPayedMoney) {
			viewHolder.stateTv.setText(R.string.str_nav_zone);
		} else {
			if (mAdapterData.get(position).getWorkerOrderStatus() == 1
					&& mAdapterData.get(position).getIsStartService() == 1) {
				viewHolder.stateTv.setText(R.string.str_ordersign);
			} else {
				viewHolder.stateTv.setText(StateUtils.getOrderState(
						mAdapterData.get(position).getWorkerOrderStatus(),
						mContext));
			}
		}

		// Status 0, like any unmatched status in the final else, shows the time row with
		// str_time_undefine and an orange state background.
		if (mAdapterData.get(position).getWorkerOrderStatus() == 0) {
			viewHolder.timeView.setVisibility(View.VISIBLE);
			viewHolder.timeTypeTv.setText(R.string.str_taskitem_time);
			viewHolder.timeTv.setText(R.string.str_time_undefine);
			viewHolder.stateTv
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.orange));
		} else if (mAdapterData.get(position).getWorkerOrderStatus() == 1) {
			viewHolder.timeView.setVisibility(View.VISIBLE);
			// Once service has started, the time row shows the arrival date from mDayFormat
			// followed by getArriveTime. Otherwise the hour label is computed again with the same
			// rules as the default label.
			if (mAdapterData.get(position).getIsStartService() == 1) {
				viewHolder.timeTypeTv.setText(R.string.str_taskitem_signtime);
				viewHolder.timeTv
						.setText(mDayFormat
								.format(new Date(mAdapterData.get(position)
										.getArriveDate()))
								+ " "
								+ mAdapterData.get(position).getArriveTime());
			} else {
				viewHolder.timeTypeTv.setText(R.string.str_taskitem_time);
				if (mAdapterData.get(position).getNewlyHour() > 48) {
					viewHolder.timeTv.setText(mAdapterData.get(position)
							.getNewlyHour()
							/ 24 + mContext.getString(R.string.str_otime));
				} else if(-1==mAdapterData.get(position).getNewlyHour()){
					viewHolder.timeTv
					.setText(mContext.getString(R.string.str_time_undefine));
				} else {
					viewHolder.timeTv.setText(mAdapterData.get(position)
							.getNewlyHour()
							+ mContext.getString(R.string.str_dtime));
				}
			}
			viewHolder.stateTv.setBackgroundColor(mContext.getResources()
					.getColor(R.color.green));
		} else if (mAdapterData.get(position).getWorkerOrderStatus() == 3) {
			viewHolder.timeView.setVisibility(View.GONE);
			viewHolder.stateTv
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.orange));
		} else {
			viewHolder.timeView.setVisibility(View.VISIBLE);
			viewHolder.timeTypeTv.setText(R.string.str_taskitem_time);
			viewHolder.timeTv.setText(R.string.str_time_undefine);
			viewHolder.stateTv
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.orange));
		}

		// Binding the listener again on each call keeps the captured position in step with the
		// recycled row's current data.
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

	public static class ViewObject {
		public LinearLayout view;
		public List<View> data;
	}

	private class ViewHolder {
		public View mainView;
		public View timeView;
		public TextView timeTypeTv;
		public ImageView typeIv;
		public TextView typeTv;
		public TextView orderIdTv;
		public TextView timeTv;
		public TextView orderTimeTv;
		public TextView addTv;
		public TextView moneyTv;
		public TextView stateTv;
		public TextView orderworker;
		public TextView isPlugin;
	}

	public interface OnTaskLvItemListener {
		public void onItemClickListener(int position);
	}

}
