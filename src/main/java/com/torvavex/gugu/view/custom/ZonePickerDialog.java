/*
 * Lets the user pick a province, a city and a district on three linked wheels inside a
 * SlideDialog, and hands the chosen names to a listener when the finish text is tapped. setData
 * supplies the province list plus maps from province name to cities and from city name to
 * districts; it has to run before the wheels change, because the handlers read those arrays.
 * Changes flow down the chain: a new province rebuilds the city wheel, which rebuilds the district
 * wheel, updating the current-name fields the finish tap reports.
 */
package com.torvavex.gugu.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.fenbetra.widget.picker.OnPickerChangedListener;
import cn.fenbetra.widget.picker.PickerView;
import cn.fenbetra.widget.picker.adapters.ArrayPickerAdapter;

import com.torvavex.gugu.R;

import java.util.HashMap;
import java.util.Map;

public class ZonePickerDialog implements OnPickerChangedListener {

	private Context mContext;
	private SlideDialog mSlideDialog;

	protected String[] mProvinceDatas;
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	protected String mCurrentProviceName;
	protected String mCurrentDistrictName;
	private String mCurrentCityName;

	private PickerView mProvincePv;
	private PickerView mCityPv;
	private PickerView mDistrictPv;
	private TextView mFinishTv;

	private OnZonePickerListener mOnZonePickerListener;

	public static interface OnZonePickerListener {
		void pickZone(String province, String city, String area);
	}

	public ZonePickerDialog(View parentView, Context context) {
		this.mContext = context;
		initDialogView(parentView);
	}

	private void initDialogView(View parentView) {
		View mainView = View.inflate(mContext, R.layout.view_dialog_zonepicker, null);

		mFinishTv = (TextView) mainView.findViewById(R.id.dialog_zonepicker_ok_tv);
		mProvincePv = (PickerView) mainView.findViewById(R.id.dialog_zonepicker_province_pv);
		mCityPv = (PickerView) mainView.findViewById(R.id.dialog_zonepicker_city_pv);
		mDistrictPv = (PickerView) mainView.findViewById(R.id.dialog_zonepicker_district_pv);

		// All three wheels get the same settings and this object as change listener; onChanged
		// tells them apart by reference.
		mProvincePv.setVisibleItems(7);
		mCityPv.setVisibleItems(7);
		mDistrictPv.setVisibleItems(7);

		mProvincePv.addChangingListener(this);
		mCityPv.addChangingListener(this);
		mDistrictPv.addChangingListener(this);

		mProvincePv.setShadowColor(Color.parseColor("#00000000"), Color.parseColor("#01000000"),
				Color.parseColor("#02000000"));
		mProvincePv.setDisLineColor(Color.parseColor("#90DEDFE0"));
		mCityPv.setShadowColor(Color.parseColor("#00000000"), Color.parseColor("#01000000"),
				Color.parseColor("#02000000"));
		mCityPv.setDisLineColor(Color.parseColor("#90DEDFE0"));
		mDistrictPv.setShadowColor(Color.parseColor("#00000000"), Color.parseColor("#01000000"),
				Color.parseColor("#02000000"));
		mDistrictPv.setDisLineColor(Color.parseColor("#90DEDFE0"));

		mSlideDialog = new SlideDialog(parentView, mainView);

		mFinishTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names are sent as held at tap time; a province or city with no entries yields an
				// empty string.
				if (mOnZonePickerListener != null)
					mOnZonePickerListener.pickZone(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
				mSlideDialog.dismissDialog();
			}
		});
	}

	public void setOnZonePickerListener(OnZonePickerListener onZonePickerListener) {
		this.mOnZonePickerListener = onZonePickerListener;
	}

	public void showDialog() {
		mSlideDialog.showDialog();
	}

	@Override
	public void onChanged(PickerView wheel, int oldValue, int newValue) {
		if (wheel == mProvincePv) {
			updateCities();
		} else if (wheel == mCityPv) {
			updateAreas();
		} else if (wheel == mDistrictPv) {
			// Takes the name at the new row from the district array stored for the current city.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
		}
	}

	public void setData(String[] provinceDatas, Map<String, String[]> citisDatas, Map<String, String[]> districtDatas) {

		mProvinceDatas = provinceDatas;
		mCitisDatasMap = citisDatas;
		mDistrictDatasMap = districtDatas;

		ArrayPickerAdapter provinceAdapter = new ArrayPickerAdapter<String>(mContext, mProvinceDatas);
		provinceAdapter.setTextColor(mContext.getResources().getColor(R.color.tv_normal));
		mProvincePv.setViewAdapter(provinceAdapter);

		// updateCities already ends in updateAreas, so the district wheel is rebuilt twice here
		// from the same city.
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的市，更新县/区WheelView的信息
	 */
	private void updateAreas() {
		int pCurrent = mCityPv.getCurrentItem();
		// A province with no city entry has the single blank row of updateCities.
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		// A city with no district entry gets one blank row, which also gives areas[0] below a
		// value.
		if (areas == null) {
			areas = new String[] { "" };
		}

		ArrayPickerAdapter areaAdapter = new ArrayPickerAdapter<String>(mContext, areas);
		areaAdapter.setTextColor(mContext.getResources().getColor(R.color.tv_normal));
		mDistrictPv.setViewAdapter(areaAdapter);
		// Row 0 matches the name stored next; choosing another city lands on its first district
		// whatever row was selected before.
		mDistrictPv.setCurrentItem(0);
		mCurrentDistrictName = areas[0];
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mProvincePv.getCurrentItem();
		// Example: with provinces {"A","B"} and wheel row 1, the province is "B" and the city
		// wheel is filled from the entry for "B", or one blank row without one.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);

		if (cities == null) {
			cities = new String[] { "" };
		}

		ArrayPickerAdapter cityAdapter = new ArrayPickerAdapter<String>(mContext, cities);
		cityAdapter.setTextColor(mContext.getResources().getColor(R.color.tv_normal));
		mCityPv.setViewAdapter(cityAdapter);
		// Reset before updateAreas reads the row, so it reads row 0 and not a row left from the
		// previous province's list.
		mCityPv.setCurrentItem(0);
		updateAreas();
	}
}
