package com.torvavex.gugu.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页ViewPager Adapter: one page per fragment of the list, in list order.
 */
public class FragmentPgeAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public FragmentPgeAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
