/*
 * Binds grouped work orders into a sectioned list. Each key of the shared map is a section header,
 * and its order list supplies that section's rows. Every section-facing method rebuilds the key
 * list by iterating the map, so section indexes line up across counts, rows and headers only while
 * the map's iteration order and contents stay the same between calls. Each row shows address,
 * customer, commission, order number and a status icon chosen from the order's son-order flag and
 * worker status. Headers prefix the key with a status label taken from the section's first order.
 * Row clicks go to the registered listener as (section, position), and binding an appointed but
 * unstarted order stores an alarm string and starts MyService.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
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

import org.apache.commons.lang3.StringUtils;

public class WarnListAdapter extends SectionedBaseAdapter {
	
	private Context mContext;
	
	/**
	 * Maps a section key to its orders. The constructor keeps the caller's reference, so later
	 * changes the caller makes to the map show up on the next count or bind.
	 */
	private Map<String,ArrayList<OrderItemBean>> mAdapterData;
	/**
	 * Receives row clicks; when it is null, clicks are ignored.
	 */
	private OnWarnTaskLvItemListener mOnWarnTaskLvItemListener;
	private SimpleDateFormat mSimpleDateFormat;
	/**
	 * Date-only format for reserved and arrival dates; no locale or time zone is passed, so the
	 * defaults apply.
	 */
	private SimpleDateFormat mDayFormat;
	private boolean mFlag;
	/**
	 * Scratch buffer, rebuilt on each addTaskAlerm call.
	 */
	private StringBuffer timeBuffer;
	/**
	 * Applies to the whole adapter, not to single orders. For every order with a status other than
	 * 0, 1 and 2, it chooses the paid time and paid icon over the finish time, and it chooses the
	 * header label the same way.
	 */
	private boolean isPayedMoney =false;//是否已付款, 默认false

	/**
	 * The map must not be null, because every count and bind iterates it.
	 */
	public WarnListAdapter(boolean flag,Context mContext,
			Map<String,ArrayList<OrderItemBean>> adapterListData,OnWarnTaskLvItemListener onLiveLvItemListener) {
		this.mContext = mContext;
		this.mFlag = flag;		
		this.mAdapterData = adapterListData;
		this.mOnWarnTaskLvItemListener = onLiveLvItemListener;
		mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		mDayFormat = new SimpleDateFormat("yyyy/MM/dd");
	}
	
	public void setOnListLvItemListener(OnWarnTaskLvItemListener onLiveLvItemListener) {
		mOnWarnTaskLvItemListener = onLiveLvItemListener;
	}
	
	/**
	 * Only changes the flag; rows and headers already on screen keep their old text until they are
	 * bound again.
	 */
	public void setPayedMoney(boolean isPayedMoney){
		this.isPayedMoney = isPayedMoney;
	}
	
	@Override
	public Object getItem(int section, int position) {
		
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// Gathers the keys only to count them, so the result equals the number of map entries.
		Iterator iterator = mAdapterData.entrySet().iterator();		
		ArrayList<String> times = new ArrayList<String>();
		while (iterator.hasNext()) {
		    Map.Entry entry = (Map.Entry)iterator.next();
		    String key = (String) entry.getKey();
		    times.add(key);		    
		}		
		return times.size();
	}

	@Override
	public int getCountForSection(int section) {		
		// Looks up the key at index section in map iteration order, so section must be below
		// getSectionCount() or times.get throws. For example, with keys A and B in that order,
		// section 1 returns the size of B's list.
		Iterator iterator = mAdapterData.entrySet().iterator();		
		ArrayList<String> times = new ArrayList<String>();
		while (iterator.hasNext()) {
		    Map.Entry entry = (Map.Entry)iterator.next();
		    String key = (String) entry.getKey();
		    times.add(key);		    
		}	
		
		ArrayList<OrderItemBean>  itemBean = mAdapterData.get(times.get(section));	
		Log.e("TAG", "itemBean.size()====="+itemBean.size());
		
		return itemBean.size();
	}
	
	
	
	@Override
	public View getItemView(final int section, final int position, View convertView,
			ViewGroup parent) {
		
	    ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_task_list, null);
			mViewHolder.addTv =(TextView) convertView.findViewById(R.id.task_add_info);
			mViewHolder.isPlugin =(TextView) convertView.findViewById(R.id.task_tv_type);
			mViewHolder.moneyTv = (TextView) convertView.findViewById(R.id.task_price);
			mViewHolder.orderIdTv = (TextView) convertView.findViewById(R.id.task_order);
			mViewHolder.timeTv = (TextView) convertView.findViewById(R.id.task_content_time);
			mViewHolder.timeTypeTv = (TextView) convertView.findViewById(R.id.task_time_type_tv1);
			mViewHolder.typeTv = (TextView) convertView.findViewById(R.id.task_type_name);
			mViewHolder.stateIv = (ImageView) convertView.findViewById(R.id.iv_task_state);
			mViewHolder.logisics = (TextView) convertView.findViewById(R.id.task_logistics_tag);
			mViewHolder.subWorker = (TextView) convertView.findViewById(R.id.task_sub_worker);
			convertView.setTag(mViewHolder);
		} else {			
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Log.e("TAG", "mAdapterData.values()====="+mAdapterData.values().toArray()[0]);
		
		ArrayList<OrderItemBean>  itemBean = new ArrayList<OrderItemBean>();	
		Iterator iterator = mAdapterData.entrySet().iterator();		
		ArrayList<String> times = new ArrayList<String>();
		while (iterator.hasNext()) {
		    Map.Entry entry = (Map.Entry)iterator.next();
		    String key = (String) entry.getKey();
		    times.add(key);		    
		}	
		// position indexes into this section's list and must be below getCountForSection(section).
		itemBean  = mAdapterData.get(times.get(section));	
		
		
		Log.e("TAG", "mTime====="+times.toString());
		
		Log.e("TAG", "111111itemBean.size()====="+itemBean.size());	
		
		// Set on every bind to a fixed placeholder, whatever the recycled view held.
		mViewHolder.logisics.setText("物流状态：暂无");
		//从网络端请求的list集合里获取工单信息
		
		
		mViewHolder.subWorker.setText(itemBean.get(position).getSubWorkerName());
		
		StringBuffer orderInfo = new StringBuffer();
		// addr is city, then county, then whatever StringUtil.replaceAdd returns for the three
		// parts.
		String address = StringUtil.replaceAdd(itemBean.get(position).getCity(),itemBean.get(position).getCounty(),itemBean.get(position).getAddress());
		String addr = itemBean.get(position).getCity()+itemBean.get(position).getCounty()+address;
		String customerdesc;
		// The literal string "null" counts as a blank note, so both cases show the placeholder
		// text instead of the note.
		if("null".equals(itemBean.get(position).getCustomerNote())||StringUtils.isBlank(itemBean.get(position).getCustomerNote())){
			customerdesc = "暂无留言";
		}else{
			customerdesc = itemBean.get(position).getCustomerNote();
		}
		// The <br> and font tags become line breaks and red text through Html.fromHtml. Son orders
		// get one extra red line naming the order type; the other lines match in both branches.
		if(!itemBean.get(position).isSonOrder()) {
			orderInfo.append(mContext.getString(R.string.str_taskitem_add) + addr+"<br>"
				+mContext.getString(R.string.str_taskinfo_name)+itemBean.get(position).getCustomerName()+"<br>"
				+mContext.getString(R.string.str_taskinfo_tel)+itemBean.get(position).getMobile()+"<br>"+"用户"
				+mContext.getString(R.string.str_taskinfo_worker_desc)+customerdesc);
		}else {
			orderInfo.append(mContext.getString(R.string.str_taskitem_add) + addr+"<br>"
					+mContext.getString(R.string.str_taskinfo_name)+itemBean.get(position).getCustomerName()+"<br>"
					+mContext.getString(R.string.str_taskinfo_tel)+itemBean.get(position).getMobile()+"<br>"+"用户"
					+mContext.getString(R.string.str_taskinfo_worker_desc)+customerdesc
					+"<br><font color='red'>工单类型：空跑/二次上门</font>");
		}
		mViewHolder.addTv.setText(Html.fromHtml(orderInfo.toString()));
		if(1 == itemBean.get(position).getIsVerification()) {//是否为插件工单
			mViewHolder.isPlugin.setVisibility(View.VISIBLE);
		}else if(itemBean.get(position).getIsVerification() == 0){
			mViewHolder.isPlugin.setVisibility(View.GONE);
		}
		//工人状态为1时隐藏佣金
		if("1".equals(RunningConfig.getConfigEngine(mContext).getWorkerState())){
			mViewHolder.moneyTv.setVisibility(View.GONE);
		}else{
				mViewHolder.moneyTv.setVisibility(View.VISIBLE);
				mViewHolder.moneyTv.setText(
						mContext.getString(R.string.str_taskinfo_money) + "¥"
								+ itemBean.get(position).getMoney());
		}
		
		mViewHolder.orderIdTv.setText(mContext.getString(R.string.str_taskinfo_orderid) 
				+ itemBean.get(position).getOrderNum());
		
		if(itemBean.get(position).getNewlyHour() > 48){
			mViewHolder.timeTv.setText(mDayFormat.format(new Date(itemBean.get(position).getReservedSuccessTime())));
		}else if(itemBean.get(position).getNewlyHour() == -1){
			mViewHolder.timeTv.setText(mContext.getString(R.string.str_taskinfo) +mContext.getString(R.string.str_time_undefine));
		}else{
			mViewHolder.timeTv.setText(mContext.getString(R.string.str_taskinfo) +itemBean.get(position).getNewlyHour()+mContext.getString(R.string.str_dtime));
		}
		
		// The son-order check runs first, so a son order gets the empty-run icon and hides both
		// time views whatever its worker status is.
		if(itemBean.get(position).isSonOrder()) {
			Log.e("info","是否是子单"+itemBean.get(position).isSonOrder());
			mViewHolder.stateIv.setImageResource(R.drawable.icon_kongpao);
			mViewHolder.timeTv.setVisibility(View.GONE);
			mViewHolder.timeTypeTv.setVisibility(View.GONE);
		} else if(itemBean.get(position).getWorkerOrderStatus() == 0){//抢单成功没雇员预约
			mViewHolder.timeTv.setVisibility(View.VISIBLE);
			mViewHolder.timeTypeTv.setVisibility(View.VISIBLE);
			mViewHolder.timeTypeTv.setText(mContext.getString(R.string.str_taskitem_time)+mContext.getString(R.string.str_time_undefine));
			mViewHolder.timeTv.setText(mContext.getString(R.string.str_taskinfo) +mContext.getString(R.string.str_time_undefine));
			mViewHolder.stateIv.setImageResource(R.drawable.icon_weiyuyue);
		}else if(itemBean.get(position).getWorkerOrderStatus() == 1){//雇员预约
			mViewHolder.timeTv.setVisibility(View.VISIBLE);
			mViewHolder.timeTypeTv.setVisibility(View.VISIBLE);
			mViewHolder.stateIv.setImageResource(R.drawable.icon_yue);
			//工单开始时间
			mViewHolder.timeTv.setText(mContext.getString(R.string.str_taskinfo) +
					mDayFormat.format(new Date(itemBean.get(position).getReservedSuccessTime())));		
			// Once service has started, the second line shows the arrival day plus the raw arrival
			// time string, and the sign-in icon replaces the appointment icon set just above.
			if(itemBean.get(position).getIsStartService()==1){
				mViewHolder.timeTypeTv.setText(mContext.getString(R.string.str_taskitem_signtime)+mDayFormat.format(new Date(itemBean.get(position).getArriveDate()))+" "+itemBean.get(position).getArriveTime());
				mViewHolder.stateIv.setImageResource(R.drawable.iconfont_qiandaochenggong);
			}else{
				//安排闹钟
				addTaskAlerm(itemBean.get(position).getReservedSuccessTime());
								
				mViewHolder.timeTypeTv.setText(R.string.str_taskitem_time);
				// More than 48 hours is shown in whole days by integer division, e.g. 50 hours
				// gives 50/24 = 2. A value of -1 means no time, and any other value is shown in
				// hours.
				if(itemBean.get(position).getNewlyHour() >48){
					mViewHolder.timeTypeTv.setText(mContext.getString(R.string.str_taskinfo_time)+itemBean.get(position).getNewlyHour()/24 +mContext.getString(R.string.str_otime));
				}else if(itemBean.get(position).getNewlyHour() == -1){
					mViewHolder.timeTypeTv.setText(mContext.getString(R.string.str_taskinfo_time)+mContext.getString(R.string.str_time_undefine));
				}else{
					mViewHolder.timeTypeTv.setText(mContext.getString(R.string.str_taskinfo_time)+itemBean.get(position).getNewlyHour() +mContext.getString(R.string.str_dtime));
				}
			}
			
			
		}else if(itemBean.get(position).getWorkerOrderStatus() == 2){//雇员下次预约
			// Status 2 hides the second line and shows the next appointment time string exactly as
			// the order holds it.
			mViewHolder.timeTv.setVisibility(View.VISIBLE);
			mViewHolder.timeTypeTv.setVisibility(View.VISIBLE);
			mViewHolder.timeTypeTv.setVisibility(View.GONE);
			mViewHolder.timeTv.setText(mContext.getString(R.string.str_taskinfo_next)+itemBean.get(position).getNextResvTime());
			mViewHolder.stateIv.setImageResource(R.drawable.iconfont_yuyuezhong);
		}else{
			// Every status other than 0, 1 and 2 counts as finished here. The adapter-wide flag,
			// not the order, picks the paid time or the finish time.
			if(isPayedMoney){//已付款
				mViewHolder.timeTv.setVisibility(View.VISIBLE);
				mViewHolder.timeTypeTv.setVisibility(View.VISIBLE);				
				mViewHolder.timeTv.setText(mContext.getString(R.string.str_taskinfo_pay) +itemBean.get(position).getWorkerPayedTime());
				mViewHolder.timeTypeTv.setVisibility(View.GONE);
				mViewHolder.stateIv.setImageResource(R.drawable.icon_yifukuan);
			}else{
				mViewHolder.timeTv.setVisibility(View.VISIBLE);
				mViewHolder.timeTypeTv.setVisibility(View.VISIBLE);			
				mViewHolder.timeTv.setText(mContext.getString(R.string.str_taskinfo_finish) +itemBean.get(position).getFinishTime());
				mViewHolder.timeTypeTv.setVisibility(View.GONE);		
				mViewHolder.stateIv.setImageResource(R.drawable.iconfont_wancheng);
			}
			
		}	
		// The category name always gets the fixed suffix 安装.
		mViewHolder.typeTv.setText(itemBean.get(position).getCatOneName()+"安装");
		
		// A fresh listener is attached on each bind, so the captured section and position belong
		// to the row now shown, not to the one the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOnWarnTaskLvItemListener != null){
					mOnWarnTaskLvItemListener.onWarnItemClickListener(section,position);
				}
				
			}
		});
		
		return convertView;
	}
	
	
	
	
	//安排闹钟
	private void addTaskAlerm(long taskTime){
			timeBuffer = new StringBuffer();
			timeBuffer.append(taskTime);
			timeBuffer.append("-");		
			String alerm = timeBuffer.toString();
			RunningConfig.getConfigEngine(mContext).setAlerm(alerm);
			Intent intent = new Intent(mContext,MyService.class);
			mContext.startService(intent);
	}

	@Override
	public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
		HeaderViewHolder viewHolder =  null;
		if (convertView == null) {
			viewHolder = new HeaderViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_task_header, null);
			viewHolder.task_header_time = (TextView) convertView.findViewById(R.id.task_headerName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HeaderViewHolder) convertView.getTag();
		}
		
		Log.e("TAG", "mAdapterData.keySet()"+mAdapterData.keySet());
		
		// Keys come in map iteration order, so the header for a section names the same key whose
		// list getCountForSection and getItemView use.
		Iterator iterator = mAdapterData.entrySet().iterator();		
		ArrayList<String> times = new ArrayList<String>();
		while (iterator.hasNext()) {
		    Map.Entry entry = (Map.Entry)iterator.next();
		    String key = (String) entry.getKey();
		    times.add(key);		    
		}
		Log.e("TAG", "mAdapterData"+mAdapterData);
		Log.e("TAG", "mTime"+times.size()+"```````````````"+times.toString());
		while (iterator.hasNext()) {
		    Map.Entry entry = (Map.Entry)iterator.next();
		    String key = (String) entry.getKey();
		    times.add(key);		    
		}
		
		Log.e("info","00"+mFlag);
		
		ArrayList<OrderItemBean>  itemBean = new ArrayList<OrderItemBean>();	
		while (iterator.hasNext()) {
		    Map.Entry entry = (Map.Entry)iterator.next();
		    String key = (String) entry.getKey();
		    times.add(key);		    
		}	
		// The prefix is chosen from the first order of this section's entry.
		itemBean  = mAdapterData.get(times.get(section));
		
		// A null or empty list sets no text on the header view.
		if(itemBean != null && !itemBean.isEmpty()){
				// Each status has its own label resource, and the key is appended to it; e.g.
				// status 1 with key K shows the ordertime1 string followed by K.
				if(itemBean.get(0).getWorkerOrderStatus() ==0){//抢单成功，没有雇员预约
					viewHolder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime)+times.get(section));
				}else if(itemBean.get(0).getWorkerOrderStatus() ==1){//雇员预约
					viewHolder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime1)+times.get(section));	
				}else if(itemBean.get(0).getWorkerOrderStatus() ==2){//雇员下次预约
					viewHolder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime2)+times.get(section));	
				}else{
					if(isPayedMoney){//已付款
						viewHolder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime3) + times.get(section));
					}else{
						viewHolder.task_header_time.setText(mContext.getString(R.string.str_taskitem_ordertime4)+times.get(section));
					}
				}
		}
		
		return convertView;
	}
	
	/**
	 * Caches a row's views in its tag, so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		public TextView timeTv;
		public TextView moneyTv;
		public TextView subWorker;
		public TextView logisics;
		public TextView addTv;
		public ImageView stateIv;
		public TextView orderIdTv;
		public TextView timeTypeTv;
		public TextView typeTv;
		public TextView isPlugin;
	}

	private class HeaderViewHolder {
		public TextView task_header_time;
	}
	
	
	/**
	 * Receives the section and the position within that section, the same indexes getItemView got.
	 */
	public interface OnWarnTaskLvItemListener {
		public void onWarnItemClickListener(int section, int position);
	}
	
	public static class ViewObject {
		public LinearLayout view;// 父控件
		public List<View> data;
	}
}
