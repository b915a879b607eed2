/*
 * Binds broadcast messages to rows that show title, content, a yyyy-MM-dd creation date and an
 * unread marker, plus a checkbox per row in edit mode. Checked messages are kept in
 * mCheckedEntitys, and each bind reads a row's box state from that set, so checks survive
 * scrolling and row recycling. Taps and long presses reach the listener only outside edit mode,
 * while a checkbox change always updates the set first and then notifies the listener.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.entity.BroadCastBean;
import com.torvavex.gugu.view.custom.JCheckBox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BroadCastListAdapter extends BaseAdapter {

	public interface OnBroadCastItemListener {
		public void onItemClickListener(int position);// 条目上的点击事件

		public void onItemCheckListener(int position, boolean isCheck);// 条目末端的checkbox的点击事件

		public void onItemLongClickListener(int postion);// 条目上的长按事件
	}

	private Context mContext;
	private List<BroadCastBean> mListEntitys;
	private OnBroadCastItemListener mOnBroadCastItemListener;
	/**
	 * Switched by setEdtMode; when true, checkboxes show and row taps and long presses are not
	 * forwarded.
	 */
	private boolean isEdtMode = false;// 编辑模式标记
	/**
	 * Membership uses BroadCastBean's equals and hashCode. setEdtMode does not clear the set, so
	 * checks remain after leaving and re-entering edit mode.
	 */
	private Set<BroadCastBean> mCheckedEntitys = new HashSet<BroadCastBean>();// 已勾选的条目

	public void setOnListLvItemListener(
			OnBroadCastItemListener mOnBroadCastItemListener) {
		this.mOnBroadCastItemListener = mOnBroadCastItemListener;
	}

	/**
	 * 设置编辑模式
	 * 
	 * @param isEdtMode
	 *            true 编辑模式
	 */
	public void setEdtMode(boolean isEdtMode) {
		this.isEdtMode = isEdtMode;
		// Rebinds the visible rows so checkbox visibility and click handling follow the new mode.
		notifyDataSetChanged();
	}

	public BroadCastListAdapter(Context context, List<BroadCastBean> listEntitys,
			OnBroadCastItemListener listener) {
		mContext = context;
		this.mListEntitys = listEntitys;
		this.mOnBroadCastItemListener = listener;
	}

	@Override
	public int getCount() {
		return mListEntitys.size();
	}

	@Override
	public Object getItem(int position) {
		return mListEntitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_msg, null);
			viewHolder.mainView = convertView
					.findViewById(R.id.msglist_item_all_layout);

			viewHolder.iconIv = (ImageView) convertView
					.findViewById(R.id.msg_item_icon_iv);
			viewHolder.newMsgIv = (ImageView) convertView
					.findViewById(R.id.msg_item_new_iv);
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.msg_item_title_tv);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.msg_item_time_tv);
			viewHolder.descTv = (TextView) convertView
					.findViewById(R.id.msg_item_desc_tv);
			viewHolder.checkBox = (JCheckBox) convertView
					.findViewById(R.id.msg_item_cb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The new-message icon shows only when the read flag equals Constants.MSG_ISUNREAD; any
		// other value hides it.
		if (mListEntitys.get(position).getIsRead() == Constants.MSG_ISUNREAD){

			viewHolder.newMsgIv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.newMsgIv.setVisibility(View.GONE);
		}

		viewHolder.titleTv.setText(mListEntitys.get(position).getTitle());
		viewHolder.descTv.setText(mListEntitys.get(position).getContent());
		
		// createTime is a string of epoch milliseconds. Long.parseLong throws
		// NumberFormatException for null or non-numeric text, which aborts the bind. The date is
		// formatted in the device's default time zone.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
		Long createTime = Long.parseLong(mListEntitys.get(position).getCreateTime());
		String times = sdr.format(new Date(createTime));

		viewHolder.timeTv.setText(times);

		// Checked state is read on every bind, since a recycled row keeps the last item's box state.
		viewHolder.checkBox.setChecked(mCheckedEntitys.contains(mListEntitys.get(position)));
		if (isEdtMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}

		// Rebound on every bind so a recycled checkbox updates the set for the item now at this
		// position.
		viewHolder.checkBox.setOnCheckBoxChangedListener(new JCheckBox.OnCheckBoxChangedListener() {

			@Override
			public void checkBoxChanged(View checkBoxSt, boolean isCheck) {
				if (isCheck) {
					mCheckedEntitys.add(mListEntitys.get(position));
				} else {
					mCheckedEntitys.remove(mListEntitys.get(position));
				}
				if (mOnBroadCastItemListener != null){
					mOnBroadCastItemListener.onItemCheckListener(position, isCheck);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnBroadCastItemListener != null && !isEdtMode)
					mOnBroadCastItemListener.onItemClickListener(position);
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mOnBroadCastItemListener != null && !isEdtMode)
					mOnBroadCastItemListener.onItemLongClickListener(position);
				// The long press is consumed, so no click follows it on release.
				return true;
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public View mainView;
		public ImageView iconIv;
		public ImageView newMsgIv;
		public TextView titleTv;
		public TextView timeTv;
		public TextView descTv;
		public JCheckBox checkBox;
	}
}
