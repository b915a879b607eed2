/*
 * Binds a map of order lists to a sectioned list, with one section per map key and one row per
 * order in that key's list. The key is shown in the section header. Each count and view method
 * rebuilds the section keys from the map's iteration order, so that order must stay the same
 * between getSectionCount, getCountForSection and the view calls. Each row turns one order bean
 * into address and contact HTML, a price, the order number, a time line and a status icon. It
 * reports taps to the listener with its section and position. An adapter-wide paid flag picks paid
 * or finished text for rows and headers whose status is past 2.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.MyService;
import com.torvavex.gugu.app.pinned.SectionedBaseAdapter;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.OrderItemBean;
import com.torvavex.gugu.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;

public class TaskListAdapter1 extends SectionedBaseAdapter {
	private Context mContext;
	private boolean mFlag;
	private Object[][] cache;
	/**
	 * Backing data keyed by section title; each value list is indexed by row position within that
	 * section. The caller's map is held by reference, so changes to it show the next time sections
	 * are counted or views are bound.
	 */
	private Map<String, ArrayList<OrderItemBean>> mAdapterData;
	/**
	 * When true, orders whose status is not 0, 1 or 2 show as paid (pay time, paid icon,
	 * ordertime3 header) instead of finished. Rows that are already bound keep their old text
	 * until they are bound again.
	 */
	private boolean isPayedMoney = false;
	private StringBuffer alarmBuffer;
	private SimpleDateFormat mSimpleDateFormat;
	/**
	 * Date-only pattern for reservation and arrival dates; like the other format, it uses the
	 * default locale because no locale is passed.
	 */
	private SimpleDateFormat mDayFormat;
	/**
	 * Receives row taps. It may be null, in which case taps are ignored, and it can be replaced
	 * later through setOnListLvItemListener.
	 */
	private OnTaskLvItemListener1 mOnListLvItemListener1;

	public static class ViewObject {
		public LinearLayout view;
		public List<View> data;
	}

	/**
	 * The context is used to inflate rows, read string resources and reach RunningConfig.
	 */
	public TaskListAdapter1(boolean flag, Context context,Map<String, ArrayList<OrderItemBean>> adapterListData,
			OnTaskLvItemListener1 onLiveLvItemListener1) {
		mContext = context;
		mFlag = flag;
		mAdapterData  = adapterListData;
		mOnListLvItemListener1 = onLiveLvItemListener1;
		mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		mDayFormat = new SimpleDateFormat("yyyy/MM/dd");
	}

	public void setOnListLvItemListener(OnTaskLvItemListener1 onListLvItemListener) {
		mOnListLvItemListener1 = onListLvItemListener;
	}

	public void setPayedMoney(boolean isPayedMoney) {
		this.isPayedMoney = isPayedMoney;
	}

	public Object getItem(int section, int position) {
		return null;
	}

	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		Iterator<Entry<String, ArrayList<OrderItemBean>>> iterator=mAdapterData.entrySet().iterator();
		ArrayList<String> times = new ArrayList<>();
		while(iterator.hasNext()) {
			times.add(iterator.next().getKey());
		}
		return times.size();
	}

	@Override
	public int getCountForSection(int section) {
		Iterator<Entry<String, ArrayList<OrderItemBean>>> iterator=mAdapterData.entrySet().iterator();
		 ArrayList<String> times = new ArrayList<>();
		while(iterator.hasNext()) {
			times.add(iterator.next().getKey());
		}
		ArrayList<OrderItemBean> itemBean = mAdapterData.get(times.get(section));
		Log.e("TAG", "itemBean.size()====="+itemBean.size());
		return itemBean.size();
	}

	@Override
	public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the text and visibility from its last order, so the branches below
		// set visibility again wherever one state hides a view that another shows.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_task_list, null);
			holder.addTv = (TextView) convertView.findViewById(R.id.task_add_info);
			holder.isPlugin = (TextView) convertView.findViewById(R.id.task_tv_type);
			holder.moneyTv = (TextView) convertView.findViewById(R.id.task_price);
			holder.orderIdTv = (TextView) convertView.findViewById(R.id.task_order);
			holder.timeTv = (TextView) convertView.findViewById(R.id.task_content_time);
			holder.timeTypeTv = (TextView) convertView.findViewById(R.id.task_time_type_tv1);
			holder.typeTv = (TextView) convertView.findViewById(R.id.task_type_name);
			holder.stateIv = (ImageView) convertView.findViewById(R.id.iv_task_state);
			holder.logisics = (TextView) convertView.findViewById(R.id.task_logistics_tag);
			holder.subWorker = (TextView) convertView.findViewById(R.id.task_sub_worker);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.e("TAG", "mAdapterData.values()====="+mAdapterData.values().toArray()[0]);
		ArrayList<OrderItemBean> itemBean = new ArrayList<>();
		Iterator<Entry<String, ArrayList<OrderItemBean>>> iterator=mAdapterData.entrySet().iterator();
		 ArrayList<String> times = new ArrayList<>();
		while(iterator.hasNext()) {
			times.add(iterator.next().getKey());
		}
		// Same key lookup as getCountForSection: section picks the key by iteration order, and
		// position indexes that key's list.
		itemBean = mAdapterData.get(times.get(section));
		 Log.e("TAG", "mTime====="+times.toString());
		 Log.e("TAG", "111111itemBean.size()====="+itemBean.size());
		
		// The logistics line is a fixed label; no order field feeds it.
		holder.logisics.setText("物流状态：暂无");
		holder.subWorker.setText(itemBean.get(position).getSubWorkerName());

		StringBuffer orderInfo = new StringBuffer();
        // The display address is city and county followed by whatever StringUtil.replaceAdd
        // returns for city, county and street.
        String address = StringUtil.replaceAdd(itemBean.get(position).getCity(),
				itemBean.get(position).getCounty(), itemBean.get(position).getAddress());
		String addr = itemBean.get(position).getCity() + itemBean.get(position).getCounty() + address;
		String customerNote = null;
		// A note counts as missing when it is the literal text "null" or is blank by
		// StringUtils.isBlank (null, empty or whitespace). In that case a fixed fallback note is
		// shown.
		if (!"null".equals((itemBean.get(position).getCustomerNote()))
				&& !StringUtils.isBlank(itemBean.get(position).getCustomerNote())) {
			customerNote = itemBean.get(position).getCustomerNote();
		} else {
			customerNote = "暂无留言";
		}

		// Both branches build the same lines joined by <br>, and a son order adds one more line in
		// red font. Html.fromHtml turns the tags into styled text for the TextView.
		if (!itemBean.get(position).isSonOrder()) {
			orderInfo.append(
					mContext.getString(R.string.str_taskitem_add) + addr + "<br>" + mContext.getString(R.string.str_taskinfo_name)
							+ itemBean.get(position).getCustomerName() + "<br>" + mContext.getString(R.string.str_taskinfo_tel)
							+ itemBean.get(position).getMobile() + "<br>用户" + mContext.getString(R.string.str_taskinfo_worker_desc)
							+ customerNote);

		} else {
			orderInfo.append(
					mContext.getString(R.string.str_taskitem_add) + addr + "<br>" + mContext.getString(R.string.str_taskinfo_name)
							+ itemBean.get(position).getCustomerName() + "<br>" + mContext.getString(R.string.str_taskinfo_tel)
							+ itemBean.get(position).getMobile() + "<br>用户" + mContext.getString(R.string.str_taskinfo_worker_desc)
							+ customerNote + "<br><font color='red'>工单类型：空跑/二次上门</font>");
		}
		holder.addTv.setText(Html.fromHtml(orderInfo.toString()));

		// Only the values 1 and 0 change the label. Any other value leaves the visibility from the
		// row's previous bind.
		if (1 == itemBean.get(position).getIsVerification()) {
			holder.isPlugin.setVisibility(View.VISIBLE);
		} else if (itemBean.get(position).getIsVerification() == 0) {
			holder.isPlugin.setVisibility(View.GONE);
		}

		// Worker state "1" hides the price; any other state shows it again on a reused row.
		if ("1".equals(RunningConfig.getConfigEngine(mContext).getWorkerState())) {
			holder.moneyTv.setVisibility(View.GONE);
		} else {
			holder.moneyTv.setVisibility(View.VISIBLE);
		    holder.moneyTv.setText(mContext.getString(R.string.str_taskinfo_money) + "¥" + itemBean.get(position).getMoney());
		}
		holder.orderIdTv.setText(mContext.getString(R.string.str_taskinfo_orderid) + itemBean.get(position).getOrderNum());
		// Above 48 hours the reservation date is shown instead of an hour count, and -1 marks an
		// undefined time. For example, 30 gives the hour text with 30, while 72 gives the
		// formatted date.
		if (itemBean.get(position).getNewlyHour() > 48) {
			holder.timeTv.setText(mDayFormat.format(new Date(itemBean.get(position).getReservedSuccessTime())));
		} else {
			if (itemBean.get(position).getNewlyHour() == -1) {
				holder.timeTv.setText(mContext.getString(R.string.str_taskinfo) + mContext.getString(R.string.str_time_undefine));
			} else {
				holder.timeTv.setText(mContext.getString(R.string.str_taskinfo) + itemBean.get(position).getNewlyHour() + mContext.getString(R.string.str_dtime));
			}
		}
		// Son orders hide both time lines and get their own icon, whatever their worker status.
		if (itemBean.get(position).isSonOrder()) {
			Log.e("info", "是否是子单" + itemBean.get(position).isSonOrder());
			holder.stateIv.setImageResource(R.drawable.icon_kongpao);
			holder.timeTv.setVisibility(View.GONE);
			holder.timeTypeTv.setVisibility(View.GONE);
		} else {

			if (itemBean.get(position).getWorkerOrderStatus() == 0) { // 未预约
				// Both time views are made visible again because a recycled row may come from a
				// son order or a status 2 row that hid them.
				holder.timeTv.setVisibility(View.VISIBLE);
				holder.timeTypeTv.setVisibility(View.VISIBLE);
				holder.timeTypeTv.setText(mContext.getString(R.string.str_taskitem_time) + mContext.getString(R.string.str_time_undefine));
				holder.timeTv.setText(mContext.getString(R.string.str_taskinfo) + mContext.getString(R.string.str_time_undefine));
				holder.stateIv.setImageResource(R.drawable.icon_weiyuyue);
			} else if (itemBean.get(position).getWorkerOrderStatus() == 1) {
				holder.timeTv.setVisibility(View.VISIBLE);
				holder.timeTypeTv.setVisibility(View.VISIBLE);
				holder.stateIv.setImageResource(R.drawable.icon_yue);
				holder.timeTv.setText(mContext.getString(R.string.str_taskinfo) + mDayFormat.format(new Date(itemBean.get(position).getReservedSuccessTime())));
				// Once service has started, the sign-in line joins the formatted arrival date with
				// the raw arrival time. The signed-in icon then replaces the reserved icon set
				// just above.
				if (itemBean.get(position).getIsStartService() == 1) {
					holder.timeTypeTv.setText(mContext.getString(R.string.str_taskitem_signtime)
							+ mDayFormat.format(new Date(itemBean.get(position).getArriveDate())) + " " + itemBean.get(position).getArriveTime());
					holder.stateIv.setImageResource(R.drawable.iconfont_qiandaochenggong);
				} else {
					holder.timeTypeTv.setText(R.string.str_taskitem_time);
					// Beyond 48 hours the line shows whole days using integer division, so 50
					// hours gives 2 and 72 gives 3. Otherwise it shows hours, or the undefined
					// text for -1.
					if (itemBean.get(position).getNewlyHour() > 48) {
						holder.timeTypeTv.setText(mContext.getString(R.string.str_taskinfo_time) + itemBean.get(position).getNewlyHour() / 24 + mContext.getString(R.string.str_otime));
					} else {
						if (itemBean.get(position).getNewlyHour() == -1) {
							holder.timeTypeTv.setText(mContext.getString(R.string.str_taskinfo_time) + mContext.getString(R.string.str_time_undefine));
						} else {
							holder.timeTypeTv.setText(mContext.getString(R.string.str_taskinfo_time) + itemBean.get(position).getNewlyHour() + mContext.getString(R.string.str_dtime));
						}
					}
				}

			} else if (itemBean.get(position).getWorkerOrderStatus() == 2) {
				// Status 2 shows the next reservation time exactly as stored, without formatting,
				// and the type line ends up hidden.
				holder.timeTv.setVisibility(View.VISIBLE);
				holder.timeTypeTv.setVisibility(View.VISIBLE);
				holder.timeTypeTv.setVisibility(View.GONE);
				holder.timeTv.setText(mContext.getString(R.string.str_taskinfo_next) + itemBean.get(position).getNextResvTime());
				holder.stateIv.setImageResource(R.drawable.iconfont_yuyuezhong);
			} else {
				// Any status other than 0, 1 or 2 lands here. The adapter-wide flag, not the
				// order, chooses between payment time and finish time, and both are appended as
				// stored.
				if (isPayedMoney) {
					holder.timeTv.setVisibility(View.VISIBLE);
					holder.timeTypeTv.setVisibility(View.VISIBLE);
					holder.timeTv.setText(mContext.getString(R.string.str_taskinfo_pay) + itemBean.get(position).getWorkerPayedTime());
					holder.timeTypeTv.setVisibility(View.GONE);
					holder.stateIv.setImageResource(R.drawable.icon_yifukuan);
				} else {
                    holder.timeTv.setVisibility(View.VISIBLE);
					holder.timeTypeTv.setVisibility(View.VISIBLE);
					holder.timeTv.setText(mContext.getString(R.string.str_taskinfo_finish) + itemBean.get(position).getFinishTime());
					holder.timeTypeTv.setVisibility(View.GONE);
					holder.stateIv.setImageResource(R.drawable.iconfont_wancheng);
				}
			}
		}

		holder.typeTv.setText(itemBean.get(position).getCatOneName() + "安装");
		// A new listener on every bind captures this bind's section and position, so a recycled
		// view reports the row it now shows. The null check runs at tap time, so a listener set
		// after binding still gets taps.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mOnListLvItemListener1) {
					mOnListLvItemListener1.onItemClickListener1(section, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views in the view's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		public TextView addTv;
		public TextView isPlugin;
		public TextView moneyTv;
		public TextView orderIdTv;
		public TextView timeTv;
		public TextView timeTypeTv;
		public TextView typeTv;
		public ImageView stateIv;
		public TextView logisics;
		public TextView subWorker;
	}

	/**
	 * Callback for row taps; section and position are the same indices the adapter was asked to
	 * bind.
	 */
	public interface OnTaskLvItemListener1 {
		public void onItemClickListener1(int section, int position);
	}

	/**
	 * Saves the task time followed by a dash as the alarm value in RunningConfig, then starts
	 * MyService. The value is saved before the service start request is sent.
	 */
	private void addTaskAlerm(long taskTime) {
		alarmBuffer = new StringBuffer();
		alarmBuffer.append(taskTime);
		alarmBuffer.append("-");
		String alarmTime = alarmBuffer.toString();
		RunningConfig.getConfigEngine(mContext).setAlerm(alarmTime);
		Intent intent = new Intent(mContext, MyService.class);
		mContext.startService(intent);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_task_header, null);
			holder.task_header_time = (TextView) convertView.findViewById(R.id.task_headerName);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		Log.e("TAG", "mAdapterData.keySet()" + mAdapterData.keySet());
		ArrayList<OrderItemBean> itemBean = new ArrayList<>();
		// The header title is the section's key, taken from the same iteration order that
		// getCountForSection and getItemView use.
		Iterator<Entry<String, ArrayList<OrderItemBean>>> iterator=mAdapterData.entrySet().iterator();
		 ArrayList<String> times = new ArrayList<>();
		 while (iterator.hasNext()) {
	            Map.Entry<String, ArrayList<OrderItemBean>> next = iterator.next();
	            times.add(next.getKey());
	          }
		 Log.e("TAG", "mAdapterData"+mAdapterData);
		 Log.e("TAG", "mTime" + times.size()+"```````````````"+times.toString()) ;
		while(iterator.hasNext()) {
			times.add(iterator.next().getKey());
		}
		Log.e("info", "00" + mFlag);
		itemBean = new ArrayList<>();

		while(iterator.hasNext()) {
			times.add(iterator.next().getKey());
		}
		// The header prefix is taken from the first order of this section; an empty section has none.
		itemBean = mAdapterData.get(times.get(section));

		// The status of the section's first order picks the prefix: 0, 1 and 2 map to ordertime,
		// ordertime1 and ordertime2. Any other status uses ordertime3 when paid and ordertime4
		// otherwise, and the key is appended after the prefix. A missing or empty list leaves the
		// text from the recycled header.
		if (itemBean != null && !itemBean.isEmpty()) {
			if (itemBean.get(0).getWorkerOrderStatus() == 0) { // 未预约
				holder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime) + times.get(section));
			} else if (itemBean.get(0).getWorkerOrderStatus() == 1) {
				holder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime1) + times.get(section));
			} else if (itemBean.get(0).getWorkerOrderStatus() == 2) {
				holder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime2) + times.get(section));
			} else {
				if (isPayedMoney) {
					holder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime3) + times.get(section));
				} else {
					holder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime4) + times.get(section));
				}
			}
		}

		return convertView;
	}

	private class HeaderViewHolder {
		public TextView task_header_time;
	}
}
