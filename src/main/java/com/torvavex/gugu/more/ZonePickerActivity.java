/*
 * Lets the user pick a province, then a city, then one or more districts, on three pages of a
 * ViewFlipper that a nav bar also switches. The result is the chosen place text and district ids.
 * Provinces are split into four grids by the first letter of what CharParser.getSelling returns
 * for their name. Picking a province or a city refills the shared city or district list in place
 * and clears the choices below it. Each district toggle calls setTipsText, which rebuilds the tip
 * line and sets the activity result. Confirm finishes and keeps that result, while cancel and back
 * set it to cancelled first.
 */
package com.torvavex.gugu.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.CityBean;
import com.torvavex.gugu.entity.ProvinceBean;
import com.torvavex.gugu.page.ZonePickerNavBar;
import com.torvavex.gugu.utils.CharParser;
import com.torvavex.gugu.view.custom.JCheckBox;

import java.util.ArrayList;
import java.util.List;

public class ZonePickerActivity extends BaseActivity implements
		View.OnClickListener {

	private ZonePickerNavBar mZPNavBar;
	private CharParser mCharParser;
	private GridView mAGProvinceGv;
	private GridView mCityGv;
	private GridView mDistrictGv;
	private CityGvAdapter mCityGvAdapter;
	private DistrictGvAdapter mDistrictGvAdapter;
	/**
	 * The city grid's adapter holds this same list object, so it is only ever cleared and
	 * refilled, never replaced.
	 */
	private List<CityBean> cityDatas;
	private List<String> districtDatas;
	/**
	 * District ids, aligned by index with districtDatas. The two lists are always refilled
	 * together.
	 */
	private List<String> districtIdDatas;
	private ProvinceBean mCurrentPro;
	private CityBean mCurrentCity;
	private Button mComfirmBtn;
	private Button mCancelBtn;
	private Intent mReturnIntent;
	/**
	 * Names of the checked districts, aligned by index with mSelectDtIds because each toggle adds
	 * or removes one from each list.
	 */
	private List<String> mCurrentDist;
	private List<String> mSelectDtIds;
	private TextView mSelectTpsTv;
	private GridView mHKProvinceGv;
	private GridView mLSProvinceGv;
	private GridView mTZProvinceGv;
	private ViewFlipper mContentVp;
	public static final String KEY_ADDR_VALUE = "key_addr_vlaue";
	public static final String KEY_ADDRID_VALUE = "key_addrid_vlaue";

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setMainView(R.layout.activity_zonepicker_view);
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_zonepick, "");
		mReturnIntent = new Intent();
		mCharParser = CharParser.getInstance();
		initViewWidget();
	}

	private void initViewWidget() {
		mZPNavBar = (ZonePickerNavBar) findViewById(R.id.zonepicker_zp_nb);
		mContentVp = (ViewFlipper) findViewById(R.id.zonepicker_zp_vp);
		mSelectTpsTv = (TextView) findViewById(R.id.zp_select_tip_tv);
		mAGProvinceGv = (GridView) findViewById(R.id.zonepicker_province_gv1);
		mHKProvinceGv = (GridView) findViewById(R.id.zonepicker_province_gv2);
		mLSProvinceGv = (GridView) findViewById(R.id.zonepicker_province_gv3);
		mTZProvinceGv = (GridView) findViewById(R.id.zonepicker_province_gv4);
		mComfirmBtn = (Button) findViewById(R.id.zonepick_confirm_btn);
		mCancelBtn = (Button) findViewById(R.id.zonepick_cancel_btn);
		mSelectDtIds = new ArrayList<String>();
		mCityGv = (GridView) findViewById(R.id.zonepicker_city_gv);
		mDistrictGv = (GridView) findViewById(R.id.zonepicker_district_gv);

		mComfirmBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);

		// The nav index equals the flipper page. Going back to page 0 locks pages 1 and 2, and
		// going back to page 1 locks page 2, so the user cannot jump forward past a cleared
		// choice.
		mZPNavBar.setOnItemClickListener(new ZonePickerNavBar.OnZPItemClickListener() {
			@Override
			public void itemSelect(int index) {
				switch (index) {
				case 0:
					mZPNavBar.setClickEnable(1, false);
					mZPNavBar.setClickEnable(2, false);
					break;
				case 1:
					mZPNavBar.setClickEnable(2, false);
					break;
				}
				mContentVp.setDisplayedChild(index);
			}

		});
		// At start only the province page can be chosen from the nav bar.
		mZPNavBar.setClickEnable(1, false);
		mZPNavBar.setClickEnable(2, false);
		this.loadZPData();
	}

	/**
	 * 读取数据
	 */
	private void loadZPData() {
		List<ProvinceBean> proEntityList = RunningConfig.getConfigEngine(this)
				.getDistrictData();

		cityDatas = new ArrayList<CityBean>();
		districtDatas = new ArrayList<String>();
		districtIdDatas = new ArrayList<String>();
		mCurrentDist = new ArrayList<String>();

		final List<ProvinceBean> agData = new ArrayList<ProvinceBean>();
		final List<ProvinceBean> hkData = new ArrayList<ProvinceBean>();
		final List<ProvinceBean> lsData = new ArrayList<ProvinceBean>();
		final List<ProvinceBean> tzData = new ArrayList<ProvinceBean>();
		String sortStr;
		for (ProvinceBean pr : proEntityList) {
			// For example, if getSelling returns "hebei", sortStr is "H" and the province goes to
			// the H–K grid.
			sortStr = mCharParser.getSelling(pr.getProvince_name()).substring(
					0, 1).toUpperCase();
			if (sortStr.matches("[A-G]")) {
				agData.add(pr);
			} else if (sortStr.matches("[H-K]")) {
				hkData.add(pr);
			} else if (sortStr.matches("[L-S]")) {
				lsData.add(pr);
			} else {
				// 不完美的中文排序
				tzData.add(pr);
			}
		}
		mAGProvinceGv.setAdapter(new ProvinceGvAdapter(agData));
		mHKProvinceGv.setAdapter(new ProvinceGvAdapter(hkData));
		mLSProvinceGv.setAdapter(new ProvinceGvAdapter(lsData));
		mTZProvinceGv.setAdapter(new ProvinceGvAdapter(tzData));

		mCityGvAdapter = new CityGvAdapter(cityDatas);
		mDistrictGvAdapter = new DistrictGvAdapter(districtDatas);
		mCityGv.setAdapter(mCityGvAdapter);
		mDistrictGv.setAdapter(mDistrictGvAdapter);

		mAGProvinceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The city, district names and district ids are reset so that stale choices from
				// the previous province cannot remain in the result text.
				cityDatas.clear();
				cityDatas.addAll(agData.get(position).getCityEntityList());
				mCurrentPro = agData.get(position);
				mCurrentCity = null;

				mCurrentDist.clear();
				mSelectDtIds.clear();

				mCityGvAdapter.notifyDataSetChanged();
				mContentVp.setDisplayedChild(1);
				mZPNavBar.setNavigationIndex(1);
				setTipsText();
			}
		});
		mHKProvinceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityDatas.clear();
				cityDatas.addAll(hkData.get(position).getCityEntityList());
				mCurrentPro = hkData.get(position);
				mCurrentCity = null;

				mCurrentDist.clear();
				mSelectDtIds.clear();

				mCityGvAdapter.notifyDataSetChanged();
				mContentVp.setDisplayedChild(1);
				mZPNavBar.setNavigationIndex(1);
				setTipsText();
			}
		});
		mLSProvinceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityDatas.clear();
				cityDatas.addAll(lsData.get(position).getCityEntityList());
				mCurrentPro = lsData.get(position);
				mCurrentCity = null;

				mCurrentDist.clear();
				mSelectDtIds.clear();

				mCityGvAdapter.notifyDataSetChanged();
				mContentVp.setDisplayedChild(1);
				mZPNavBar.setNavigationIndex(1);
				setTipsText();
			}
		});
		mTZProvinceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityDatas.clear();
				cityDatas.addAll(tzData.get(position).getCityEntityList());
				mCurrentPro = tzData.get(position);
				mCurrentCity = null;

				mCurrentDist.clear();
				mSelectDtIds.clear();

				mCityGvAdapter.notifyDataSetChanged();
				mZPNavBar.setNavigationIndex(1);
				mContentVp.setDisplayedChild(1);
				setTipsText();
			}
		});

		// Picking a city unlocks nav page 1 and fills both district lists from that city before
		// resetting the district choices.
		mCityGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mZPNavBar.setClickEnable(1, true);
				districtDatas.clear();
				districtDatas.addAll(cityDatas.get(position)
						.getCounty_nameArray());
				districtIdDatas.clear();
				districtIdDatas.addAll(cityDatas.get(position)
						.getCounty_idArray());
				mCurrentCity = cityDatas.get(position);
				mCurrentDist.clear();
				mSelectDtIds.clear();

				mDistrictGvAdapter.notifyDataSetChanged();
				mContentVp.setDisplayedChild(2);
				mZPNavBar.setNavigationIndex(2);
				setTipsText();
			}
		});

	}

	/**
	 * Builds "province city d1,d2" and "id1|id2". For example, P, C, districts [D1,D2] and ids
	 * [11,12] give "P C D1,D2" and "11|12". When no province or no city is set, only the tip text
	 * is shown and the result is left as it was.
	 */
	private void setTipsText() {
		StringBuffer tipsText = new StringBuffer();
		StringBuffer idsText = new StringBuffer();
		if (mCurrentPro != null) {
			tipsText.append(mCurrentPro.getProvince_name());
			if (mCurrentCity != null) {
				tipsText.append(" " + mCurrentCity.getCity_name());
				if (mCurrentDist.size() > 0) {
					int i;
					for (i = 0; i < mCurrentDist.size(); i++) {
						if (i == 0) {
							tipsText.append(" " + mCurrentDist.get(i));
						} else {
							tipsText.append("," + mCurrentDist.get(i));
						}

					}
					
					for (i = 0; i < mSelectDtIds.size();i++) {
						idsText.append(mSelectDtIds.get(i));
						if (i != mSelectDtIds.size() - 1) {
							idsText.append("|");
						}
					}

					mReturnIntent.putExtra(KEY_ADDR_VALUE, tipsText.toString());
					mReturnIntent.putExtra(KEY_ADDRID_VALUE, idsText.toString());
					// The same intent object is reused, so each call overwrites both extras.
					setResult(Activity.RESULT_OK, mReturnIntent);
				} else {
					// A city with no district checked reports cancellation, so Confirm then
					// returns no address.
					setResult(Activity.RESULT_CANCELED);
				}
			}
		}
		mSelectTpsTv.setText(tipsText);
	}

	@Override
	protected boolean isShowTitleView() {
		return true;
	}

	@Override
	public void onLeftClick(View v) {
		setResult(Activity.RESULT_CANCELED);
		this.finish();
	}

	@Override
	public void onRightClick(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == mComfirmBtn) {
			// Confirm does not set a result itself. It relies on the last call to setTipsText.
			this.finish();
		} else if (v == mCancelBtn) {
			setResult(Activity.RESULT_CANCELED);
			this.finish();
		}
	}

	/**
	 * 省名适配器
	 */
	private class ProvinceGvAdapter extends BaseAdapter {
		/**
		 * One of the four letter-group lists, the city list, or the district list is shared by
		 * reference with the activity.
		 */
		List<ProvinceBean> data;

		public ProvinceGvAdapter(List<ProvinceBean> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id, since the beans carry no id used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ZonePickerActivity.this,
					R.layout.view_item_zp_pc, null);
			TextView tv = (TextView) view.findViewById(R.id.zp_pc_tv);

			tv.setText(data.get(position).getProvince_name());
			return view;
		}
	}

	/**
	 * 市名适配器
	 */
	private class CityGvAdapter extends BaseAdapter {
		List<CityBean> data;

		public CityGvAdapter(List<CityBean> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ZonePickerActivity.this,
					R.layout.view_item_zp_pc, null);
			TextView tv = (TextView) view.findViewById(R.id.zp_pc_tv);
			tv.setText(data.get(position).getCity_name());
			return view;
		}
	}

	/**
	 * 县名适配器
	 */
	private class DistrictGvAdapter extends BaseAdapter {
		List<String> data;

		public DistrictGvAdapter(List<String> data) {
			this.data = data;

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = View.inflate(ZonePickerActivity.this,
					R.layout.view_item_zp_dist, null);
			final JCheckBox cb = (JCheckBox) view.findViewById(R.id.zp_dist_cb);
			TextView tv = (TextView) view.findViewById(R.id.zp_dist_tv);

			tv.setText(data.get(position));
			// The checked state is recomputed from mSelectDtIds each time a row is built, so rows
			// rebuilt after scrolling or refresh show the current selection.
			cb.setChecked(mSelectDtIds.contains(districtIdDatas.get(position)));

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row flips the box and then applies the same add or
					// remove as a direct box change would.
					cb.setChecked(!cb.isChecked());
					if (cb.isChecked()) {
						// The id and the name are added as a pair to keep the two selection lists
						// aligned. Removal is by value, so it takes the first equal entry.
						mSelectDtIds.add(districtIdDatas.get(position));
						mCurrentDist.add(data.get(position));
					} else {
						mSelectDtIds.remove(districtIdDatas.get(position));
						mCurrentDist.remove(data.get(position));
					}
					setTipsText();
				}
			});

			// This branch reads cb.isChecked() rather than the isChecked argument it is given.
			cb.setOnCheckBoxChangedListener(new JCheckBox.OnCheckBoxChangedListener() {
				@Override
				public void checkBoxChanged(View mChkBox, boolean isChecked) {
					if (cb.isChecked()) {
						mSelectDtIds.add(districtIdDatas.get(position));
						mCurrentDist.add(data.get(position));
					} else {
						mSelectDtIds.remove(districtIdDatas.get(position));
						mCurrentDist.remove(data.get(position));
					}
					setTipsText();
				}
			});
			return view;
		}
	}
}
