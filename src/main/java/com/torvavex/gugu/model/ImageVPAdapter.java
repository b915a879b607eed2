/*
 * Supplies a ViewPager with zoomable image pages, one per URL. Each constructor builds every page
 * view up front and starts its image download at once. The second constructor requests each URL as
 * given, while the first prefixes a fixed server path. Download callbacks pass the bitmap and its
 * target view through mHandler, which sets the image. instantiateItem and destroyItem only attach
 * and detach these prebuilt views, so a page keeps its bitmap across swipes.
 */
package com.torvavex.gugu.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.fenbetra.widget.zoomimageview.ZoomImageView;

import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ImageVPAdapter extends PagerAdapter {
	
	private Context mContext;
	private List<String> mImageUrls;
	private List<ZoomImageView> mZoomIvs;
	private int mFlag;
	
	private final int MSG_LOADIMAGE = 0x302;
	
	public ImageVPAdapter(List<String> imageUrls, Context context) {
		mContext = context;
		mImageUrls = imageUrls;
		
		// mZoomIvs is sized from the URL list here and is not rebuilt later. The URL list must not
		// grow after construction, or instantiateItem would index past the end of mZoomIvs.
		mZoomIvs = new ArrayList<ZoomImageView>();
		for (int i = 0; i < mImageUrls.size(); i++) {
			mZoomIvs.add(this.getZoomIamgeView(mImageUrls.get(i),i));
		}
		
	}
	
	public ImageVPAdapter(List<String> imageUrls, Context context,int flag) {
		mContext = context;
		mImageUrls = imageUrls;
		mZoomIvs = new ArrayList<ZoomImageView>();
		for (int i = 0; i < mImageUrls.size(); i++) {
			mZoomIvs.add(this.getZoomIamgeView1(mImageUrls.get(i),i));
		}
	}
	
	private ZoomImageView getZoomIamgeView(String imageUrl,final int index) {
		final ZoomImageView zoomImageView = new ZoomImageView(mContext);
		
		// The tag joins the position and the URL; for example, page 2 with "/a.jpg" is tagged
		// "2:/a.jpg".
		zoomImageView.setTag(index + ":" + imageUrl);
		// A null or blank URL skips the request, so that page stays without an image.
		if (!StringUtils.isBlank(imageUrl)) {
			HttpEngine.getHttpEngine(mContext).requestImageData(zoomImageView, "http://apk.example:8081/apkfiles"+imageUrl, index, new HttpEngine.HttpEngineListener() {
				@Override
				public void requestCallBack(Object data, String resultCode,
						int requestCode) {
					// The bitmap goes through mHandler, so setImageBitmap runs on the Handler's
					// thread. A null result posts nothing and the page stays empty.
					if (data != null) {
						ZoomIvEntity entity = new ZoomIvEntity();
						entity.bitmap = (Bitmap) data;
						entity.zoomImageView = zoomImageView;
						mHandler.obtainMessage(MSG_LOADIMAGE, entity).sendToTarget();
					}
				}
			}, BitmapUtils.BitmapStyle.NULL,true);
		}
		
		return zoomImageView;
	}
	
	private ZoomImageView getZoomIamgeView1(String imageUrl,final int index) {
		final ZoomImageView zoomImageView = new ZoomImageView(mContext);
		
		zoomImageView.setTag(index + ":" + imageUrl);
		if (!StringUtils.isBlank(imageUrl)) {
			// Follows the same flow as getZoomIamgeView, except that imageUrl is requested
			// unchanged instead of being appended to the server path.
			HttpEngine.getHttpEngine(mContext).requestImageData(zoomImageView, imageUrl, index, new HttpEngine.HttpEngineListener() {
				@Override
				public void requestCallBack(Object data, String resultCode,
						int requestCode) {
					if (data != null) {
						ZoomIvEntity entity = new ZoomIvEntity();
						entity.bitmap = (Bitmap) data;
						entity.zoomImageView = zoomImageView;
						mHandler.obtainMessage(MSG_LOADIMAGE, entity).sendToTarget();
					}
				}
			}, BitmapUtils.BitmapStyle.NULL,true);
		}
		
		return zoomImageView;
	}

	@Override
	public int getCount() {
		return (mImageUrls != null && mImageUrls.size() > 0)?mImageUrls.size():0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object is both added and returned, which lets isViewFromObject match pages
		// by identity.
		container.addView(mZoomIvs.get(position));
		return mZoomIvs.get(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
		// so it calls instantiateItem again for each page.
		return POSITION_NONE;
	}
	
	/**
	 * Field initializers run before the constructor bodies, so this Handler exists before any
	 * request starts. Its no-argument constructor binds it to the looper of the thread that
	 * creates the adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADIMAGE:
				ZoomIvEntity entity = (ZoomIvEntity) msg.obj;
				if (entity != null && entity.zoomImageView != null) {
					entity.zoomImageView.setImageBitmap(entity.bitmap);
				}
				break;
			}
		};
	};
	
	private class ZoomIvEntity {
		public ZoomImageView zoomImageView;
		public Bitmap bitmap;
	}

}
