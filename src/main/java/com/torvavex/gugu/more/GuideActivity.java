/*
 * Shows a four-page swipe guide: three full-screen images and a last page with an enter button.
 * The KEY_LOGINACTIVITY extra, true by default, decides where the guide leads. When true, the
 * enter button opens LoginActivity and the back key is swallowed so the guide cannot be left that
 * way. When false, the button just closes the guide and back works as usual. The pages are built
 * once in loadViewData and handed to a PagerAdapter that adds and removes those same views.
 */
package com.torvavex.gugu.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	private ViewPager mViewPager;
	private List<View> mPagerViews;
	public static final String KEY_LOGINACTIVITY = "start_loginactivity";
	private boolean loginActivity = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_view);
		// A missing extra counts as true, so a plain launch behaves as the guide that leads to
		// login.
		loginActivity = getIntent().getBooleanExtra(KEY_LOGINACTIVITY, true);
		loadViewData();
		initMainView();
	}

	private void loadViewData() {
		mPagerViews = new ArrayList<View>();
		ImageView imgView1 = new ImageView(this);
		imgView1.setImageBitmap(BitmapUtils.readBitMapFromRes(this, R.drawable.imge_guide1));
		// FIT_XY stretches each image to fill the page regardless of its aspect ratio.
		imgView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView imgView2 = new ImageView(this);
		imgView2.setImageBitmap(BitmapUtils.readBitMapFromRes(this, R.drawable.imge_guide2));
		imgView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView imgView3 = new ImageView(this);
		imgView3.setImageBitmap(BitmapUtils.readBitMapFromRes(this, R.drawable.imge_guide3));
		imgView3.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The last page comes from a layout so it can carry the enter button over its image.
		View imgView4 = View.inflate(this, R.layout.view_item_guide, null);
		((ImageView) imgView4.findViewById(R.id.guide_item_iv)).setImageBitmap(BitmapUtils.readBitMapFromRes(this, R.drawable.imge_guide4));
		ImageView imgEnterView = ((ImageView) imgView4.findViewById(R.id.guide_enter_iv));
		imgEnterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (loginActivity) {
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
					GuideActivity.this.finish();
				} else {
					GuideActivity.this.finish();
				}
			}
		});
		// Page order follows the order of these adds, so the page with the enter button comes
		// last.
		mPagerViews.add(imgView1);
		mPagerViews.add(imgView2);
		mPagerViews.add(imgView3);
		mPagerViews.add(imgView4);
	}

	private void initMainView() {
		mViewPager = (ViewPager) findViewById(R.id.guideview_viewpager);
		mViewPager.setAdapter(new GuideAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setCurrentItem(0);
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// An empty or unset list yields no pages.
			if (mPagerViews != null && !mPagerViews.isEmpty()) {
				return mPagerViews.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own view, so an identity check is the match.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPagerViews.get(position));
		}

		/**
		 * Adds the prebuilt view at index 0 of the pager and returns it as the page key;
		 * destroyItem removes that same view, so pages are reused rather than rebuilt.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPagerViews.get(position), 0);
			return mPagerViews.get(position);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Handle the back button
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// With the login flow on, a first back press is consumed and does nothing, leaving the
			// enter button as the only way forward.
			if (loginActivity) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

}
