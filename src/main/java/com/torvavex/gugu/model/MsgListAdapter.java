/*
 * Binds message items to ListView rows, with an optional edit mode for multi-selection. Each
 * MsgBean carries its own checked flag: the row checkbox reads it on bind and writes it on change,
 * so selections survive view recycling. setEdtMode and setAllDataSelect change adapter or bean
 * state and then call notifyDataSetChanged to redraw. While edit mode is on, row taps and long
 * presses are not forwarded, and only checkbox changes reach the OnMsgLvItemListener.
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
import com.torvavex.gugu.entity.MsgBean;
import com.torvavex.gugu.view.custom.JCheckBox;

import java.util.List;

/**
 * 消息 列表适配器
 * 
 */
public class MsgListAdapter extends BaseAdapter {

	private Context mContext;
	private OnMsgLvItemListener mOnListLvItemListener;
	//是否是编辑模式
	private boolean isEdtMode = false;
	//数据源
	private List<MsgBean> mListEntitys;
	
	public MsgListAdapter(Context context, List<MsgBean> datas, OnMsgLvItemListener onLiveLvItemListener) {
		mContext = context;
		mListEntitys = datas;
		mOnListLvItemListener = onLiveLvItemListener;
	}

	public void setOnListLvItemListener(OnMsgLvItemListener onListLvItemListener) {
		this.mOnListLvItemListener = onListLvItemListener;
	}
	
	/**
	 * Redraws every row so that each checkbox's visibility matches the new mode.
	 */
	public void setEdtMode(boolean isEdtMode) {
		this.isEdtMode = isEdtMode;
		notifyDataSetChanged();
	}
	
	/**
	 * A null or empty list skips the loop but still refreshes the view.
	 */
	public void setAllDataSelect(boolean select) {
		if (mListEntitys != null && !mListEntitys.isEmpty()) {
			for (MsgBean msg : mListEntitys) {
				msg.setChecked(select);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Requires a non-null list, because no null check is made here.
		return mListEntitys.size();
	}

	@Override
	public Object getItem(int position) {
		return mListEntitys.get(position);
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
			convertView = View.inflate(mContext, R.layout.view_item_msg, null);
			viewHolder.mainView = convertView.findViewById(R.id.msglist_item_all_layout);
			
			viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.msg_item_icon_iv);
			viewHolder.newMsgIv = (ImageView) convertView.findViewById(R.id.msg_item_new_iv);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.msg_item_title_tv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.msg_item_time_tv);
			viewHolder.descTv = (TextView) convertView.findViewById(R.id.msg_item_desc_tv);
			viewHolder.checkBox = (JCheckBox) convertView.findViewById(R.id.msg_item_cb);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.titleTv.setText(mListEntitys.get(position).getTitle());
		viewHolder.descTv.setText(mListEntitys.get(position).getContent());
		viewHolder.timeTv.setText(mListEntitys.get(position).getPush_time());
		// Unread messages show the new-message marker, and any other is_read value hides it. Both
		// branches are needed because a recycled row may still show the marker from its previous
		// item.
		if (mListEntitys.get(position).getIs_read() == Constants.MSG_ISUNREAD) {
			viewHolder.newMsgIv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.newMsgIv.setVisibility(View.GONE);
		}
		// The checkbox is set explicitly both ways because a recycled row keeps the previous
		// item's checked state.
		if (mListEntitys.get(position).isChecked()) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		
		if (isEdtMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
		// The handler writes the new state back to the bean at this position before notifying the
		// listener. This keeps the bean in step with setAllDataSelect and with later binds.
		viewHolder.checkBox.setOnCheckBoxChangedListener(new JCheckBox.OnCheckBoxChangedListener() {
			@Override
			public void checkBoxChanged(View view, boolean check) {
				mListEntitys.get(position).setChecked(check);
				if (mOnListLvItemListener != null) {
					mOnListLvItemListener.onItemCheckListener(position, check);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnListLvItemListener != null && !isEdtMode) {
					mOnListLvItemListener.onItemClickListener(position);
				}
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOnListLvItemListener != null && !isEdtMode) {
					mOnListLvItemListener.onItemLongClickListener(position);
				}
				// Returning false leaves the long press unconsumed, so the regular click may also
				// fire on release.
				return false;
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
	
	public interface OnMsgLvItemListener {
		public void onItemClickListener(int position);
		public void onItemLongClickListener(int position);
		public void onItemCheckListener(int position, boolean check);
	}
	
}
