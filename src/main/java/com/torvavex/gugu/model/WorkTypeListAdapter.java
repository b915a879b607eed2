/*
 * Shows a checkable list of service types held in one ProcatBean. The bean's name list,
 * checked-flag array and icon URL list are read in parallel by position, so the array and URL list
 * need at least as many entries as there are names. Each bind sets the title and check mark, then
 * starts an icon request through HttpEngine; any bitmap that arrives is passed to adapterHandler,
 * which sets it on the image view. Tapping the row or its checkbox flips the check, writes it back
 * into the bean's array and reports the position and new state to the listener.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.entity.ProcatBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.view.custom.JCheckBox;

public class WorkTypeListAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private OnWorkTypeLvItemListener mOnListLvItemListener;
	private ProcatBean mListData;

	public WorkTypeListAdapter(Context mContext,ProcatBean listData,OnWorkTypeLvItemListener onLiveLvItemListener) {
		this.mContext = mContext;
		
		this.mListData = listData;
		this.mOnListLvItemListener = onLiveLvItemListener;
	}
	
	public void setOnListLvItemListener(OnWorkTypeLvItemListener onLiveLvItemListener) {
		mOnListLvItemListener = onLiveLvItemListener;
	}
	
	
	@Override
	public int getCount() {
		// A null name list gives zero rows, so in that case no position is requested from getView.
		return mListData.getServiceTypeList() == null ? 0 : mListData.getServiceTypeList().size();
	}
	
	@Override
	public Object getItem(int position) {
		return mListData.getServiceTypeList().get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_item_worktype, null);
			holder.mainView = convertView.findViewById(R.id.worktypelist_item_all_layout);
			holder.leftIv = (ImageView) convertView.findViewById(R.id.worktypelistitem_left_iv);
			holder.rightCB = (JCheckBox) convertView.findViewById(R.id.worktypelistitem_right_cb);
			holder.titleTv = (TextView) convertView.findViewById(R.id.worktypelistitem_title_tv);
			convertView.setTag(holder);
		} else {			
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.titleTv.setText(mListData.getServiceTypeList().get(position));
		
		// The checkbox is set from the bean's array on every bind, since a recycled view may still
		// show another row's check state.
		if(mListData.getIsChecked()[position]){
			holder.rightCB.setChecked(true);
		}else{
			holder.rightCB.setChecked(false);
		}
		final String headerUrl =mListData.getIcon_url().get(position);
		
		
		
		// The URL tag lets the callback find this image view again only while it still shows this
		// URL. Once the row is rebound to another URL, findViewWithTag returns null and the
		// handler drops the bitmap.
		holder.leftIv.setTag(headerUrl);
		//加载图标
		if(headerUrl != null && !"".equals(headerUrl)){
			
			HttpEngine.getHttpEngine(mContext).requestImageData(holder.leftIv, headerUrl, position, new HttpEngine.HttpEngineListener() {
				
				@Override
				public void requestCallBack(Object resultObj, String info, int what) {
					
					if(resultObj != null){
						ImageBitEntity entity = new ImageBitEntity();
						entity.bitmap = (Bitmap) resultObj;
						entity.imageView = (ImageView) holder.mainView.findViewWithTag(headerUrl);
						
						// The bitmap is posted to adapterHandler instead of being set here, so the
						// view is changed on the handler's thread.
						adapterHandler.obtainMessage(MESSAGE_CHANGEIMAGE, entity).sendToTarget();
					}
					
				}
				
			}, BitmapUtils.BitmapStyle.NULL, false);
		}

		
		holder.rightCB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both click listeners do the same work: flip the check, store it at this position
				// and report the new value. A null listener only skips the report.
				holder.rightCB.setChecked(!holder.rightCB.isChecked());
				
				mListData.getIsChecked()[position] = holder.rightCB.isChecked();
				
				if(mOnListLvItemListener != null){
					mOnListLvItemListener.onItemClickListener(position,holder.rightCB.isChecked());
				}
				
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.rightCB.setChecked(!holder.rightCB.isChecked());
				
				mListData.getIsChecked()[position] = holder.rightCB.isChecked();
				
				if(mOnListLvItemListener != null){
					mOnListLvItemListener.onItemClickListener(position,holder.rightCB.isChecked());
				}
				
			}
		});
		return convertView;
	}
	
	private final int MESSAGE_CHANGEIMAGE = 0x10001;
	
	/**
	 * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
	 * adapter, and image updates happen there.
	 */
	private Handler adapterHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_CHANGEIMAGE:
				ImageBitEntity entity = (ImageBitEntity) msg.obj;
				
				// Skips the update when the callback found no view still tagged with the URL.
				if(entity != null && entity.bitmap != null && entity.imageView != null){
					entity.imageView.setImageBitmap(entity.bitmap);
				}
				
				break;

			default:
				break;
			}
		};
	};
	
	public class ImageBitEntity{
		public Bitmap bitmap;
		public ImageView imageView;
	}
	
	private class ViewHolder {
		public View mainView;
		public ImageView leftIv;
		public TextView titleTv;
		public JCheckBox rightCB;
	}

	
	
	/**
	 * Receives the position and the check state after the toggle.
	 */
	public interface OnWorkTypeLvItemListener {
		public void onItemClickListener(int position,boolean isChecked);
	}
}
