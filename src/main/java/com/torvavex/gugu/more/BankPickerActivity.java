/*
 * Lets the user pick a province and then a city, and hands the choice back to the caller as an
 * activity result. Provinces from the config engine are split by the first letter of their
 * spelling into four grids; tapping one fills the city grid and flips the ViewFlipper to page 1.
 * Tapping a city highlights it, copies its county names and ids, and rebuilds the tip text and
 * result intent. The confirm and right title buttons finish with whatever result was last set,
 * while cancel and the left title button force RESULT_CANCELED.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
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
import com.torvavex.gugu.page.BankPickerNavBar;
import com.torvavex.gugu.utils.CharParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择
 *
 */
public class BankPickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result extras: KEY_BANK_VALUE holds the shown text "province city", KEY_PEOVINCE_VALUE the
     * province id and KEY_CITY_VALUE the city id, all written by setTipsText.
     */
    public static final String KEY_BANK_VALUE = "key_bank_vlaue";
    public static final String KEY_BANKID_VALUE = "key_bankid_vlaue";
    public static final String KEY_PEOVINCE_VALUE = "key_province_vlaue";
    public static final String KEY_CITY_VALUE = "key_city_vlaue";
    private ViewFlipper mContentVp;
    private TextView mSelectTpsTv;
    private GridView mAGProvinceGv;
    private GridView mHKProvinceGv;
    private GridView mLSProvinceGv;
    private GridView mTZProvinceGv;
    private Button mComfirmBtn;
    private Button mCancelBtn;
    private List<String> mSelectDtIds;
    private GridView mCityGv;
    private CharParser mCharParser;
    private CityGvAdapter mCityGvAdapter;
    private ProvinceBean mCurrentPro;
    private CityBean mCurrentCity;
    private BankPickerNavBar mZPNavBar;
    private List<CityBean> cityDatas;
    private List<String> districtDatas;
    private List<String> districtIdDatas;
    private List<String> mCurrentDist;
    /**
     * One intent is kept for the whole page; each new city choice overwrites the same three
     * extras.
     */
    private Intent mReturnIntent;
    /**
     * Index of the highlighted city row, or -1 for none; written through
     * CityGvAdapter.setSeclection and read in its getView.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setMainView(R.layout.activity_bank_picker);
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setTitleValue(R.string.str_return, R.string.str_bankpick, "");
        mReturnIntent = new Intent();
        mCharParser = CharParser.getInstance();
        initViewWidget();


    }

    /**
     * 初始化控件
     */
    private void initViewWidget() {
        mZPNavBar = (BankPickerNavBar) findViewById(R.id.zonepicker_zp_nb);
        mContentVp = (ViewFlipper) findViewById(R.id.zonepicker_zp_vp);
        mSelectTpsTv = (TextView) findViewById(R.id.zp_select_tip_tv);
        mAGProvinceGv = (GridView) findViewById(R.id.zonepicker_province_gv1);
        mHKProvinceGv = (GridView) findViewById(R.id.zonepicker_province_gv2);
        mLSProvinceGv = (GridView) findViewById(R.id.zonepicker_province_gv3);
        mTZProvinceGv = (GridView) findViewById(R.id.zonepicker_province_gv4);
        mComfirmBtn = (Button) findViewById(R.id.zonepick_confirm_btn);
        mCancelBtn = (Button) findViewById(R.id.zonepick_cancel_btn);
        mSelectDtIds = new ArrayList<>();
        mCityGv = (GridView) findViewById(R.id.zonepicker_city_gv);
        mComfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        // Tapping nav item 0 locks items 1 and 2, and tapping item 1 locks item 2, so going back
        // closes the later steps until a new city tap unlocks item 1; the flipper then shows the
        // page with the same index.
        mZPNavBar.setOnItemClickListener(new BankPickerNavBar.OnBKItemClickListener() {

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
                    default:
                        break;
                }
                mContentVp.setDisplayedChild(index);
            }
        });

        // At start only the province step can be tapped; item 1 is unlocked by the first city tap.
        mZPNavBar.setClickEnable(1, false);
        mZPNavBar.setClickEnable(2, false);
        loadZPData();
    }

    /**
     * 加载省市区数据
     */
    private void loadZPData() {
        // Each ProvinceBean carries its own city list, so this one call supplies the data for both
        // the province and city grids.
        List<ProvinceBean> data = RunningConfig.getConfigEngine(this)
                .getDistrictData();
        cityDatas = new ArrayList<>();
        districtDatas = new ArrayList<>();
        districtIdDatas = new ArrayList<>();
        mCurrentDist = new ArrayList<>();
        // Final so the click listeners can read them; each listener indexes its own list, since a
        // grid's positions count from 0 within that grid only.
        final List<ProvinceBean> agData = new ArrayList<>();
        final List<ProvinceBean> hkData = new ArrayList<>();
        final List<ProvinceBean> lsData = new ArrayList<>();
        final List<ProvinceBean> tzData = new ArrayList<>();
        for (ProvinceBean pr : data) {
            // Groups by the uppercased first character of the spelling: "H..." falls in [H-K] and
            // goes to the second grid, while a T, a Z or any character outside A to S lands in the
            // fourth. An empty spelling would make substring(0, 1) throw, so each name must give
            // at least one character.
            String sortStr = mCharParser.getSelling(pr.getProvince_name())
                    .substring(0, 1).toUpperCase();
            if (sortStr.matches("[A-G]")) {
                agData.add(pr);
            } else if (sortStr.matches("[H-K]")) {
                hkData.add(pr);
            } else if (sortStr.matches("[L-S]")) {
                lsData.add(pr);
            } else {
                tzData.add(pr);
            }
        }

        mAGProvinceGv.setAdapter(new ProvinceGvAdapter(agData));
        mHKProvinceGv.setAdapter(new ProvinceGvAdapter(hkData));
        mLSProvinceGv.setAdapter(new ProvinceGvAdapter(lsData));
        mTZProvinceGv.setAdapter(new ProvinceGvAdapter(tzData));
        // The city adapter wraps cityDatas itself, so the click handlers refill that list in place
        // and call notifyDataSetChanged instead of making a new adapter.
        mCityGvAdapter = new CityGvAdapter(cityDatas);
        mCityGv.setAdapter(mCityGvAdapter);

        mAGProvinceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A new province clears the old city and counties and resets the highlight to -1
                // before redrawing, so setTipsText sees no city and sets RESULT_CANCELED until a
                // city of this province is tapped.
                cityDatas.clear();
                cityDatas.addAll(agData.get(position).getCityEntityList());

                mCurrentPro = agData.get(position);
                mCurrentCity = null;
                mCurrentDist.clear();
                mCityGvAdapter.setSeclection(-1);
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
                mCityGvAdapter.setSeclection(-1);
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
                mCityGvAdapter.setSeclection(-1);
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
                mCityGvAdapter.setSeclection(-1);
                mCityGvAdapter.notifyDataSetChanged();
                // Same steps as the other province grids.
                mZPNavBar.setNavigationIndex(1);
                mContentVp.setDisplayedChild(1);
                setTipsText();
            }
        });

        mCityGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Picking a city unlocks nav item 1, so the user can come back to the city page
                // from the bar.
                mZPNavBar.setClickEnable(1, true);
                districtDatas.clear();
                // The county names and ids of the tapped city replace the ones from any earlier
                // city.
                districtDatas.addAll(cityDatas.get(position)
                        .getCounty_nameArray());
                districtIdDatas.clear();
                districtIdDatas.addAll(cityDatas.get(position)
                        .getCounty_idArray());
                mCurrentCity = cityDatas.get(position);
                Log.e("TAG", ",,,," + String.valueOf(cityDatas));
                // Storing the position and redrawing moves the highlight to the tapped row;
                // tapping position 3 sets selectedPosition to 3 and only row 3 gets the colour.
                mCityGvAdapter.setSeclection(position);
                mCityGvAdapter.notifyDataSetChanged();
                setTipsText();

            }

        });
    }

    /**
     * Builds the tip line from the current choice and sets the result to match: with no province
     * the tip is empty and the result is left alone; with a province only, the tip is its name and
     * the result is RESULT_CANCELED; with both, province P and city C give "P C", which goes into
     * the tip and KEY_BANK_VALUE, with the two ids, under RESULT_OK.
     */
    private void setTipsText() {
        StringBuffer tipsText = new StringBuffer();
        Log.e("TAG", "0000");
        if (null != mCurrentPro) {
            Log.e("TAG", "1111" + mCurrentCity);
            tipsText.append(mCurrentPro.getProvince_name());
            if (null != mCurrentCity) {
                Log.e("TAG", "2222");
                tipsText.append(" " + mCurrentCity.getCity_name());
                mReturnIntent.putExtra(KEY_CITY_VALUE, mCurrentCity.getId());
                mReturnIntent.putExtra(KEY_PEOVINCE_VALUE, mCurrentPro.getId());
                mReturnIntent.putExtra(KEY_BANK_VALUE, tipsText.toString());
                setResult(RESULT_OK, mReturnIntent);
            } else {

                setResult(RESULT_CANCELED);
            }
        }
        mSelectTpsTv.setText(tipsText);
    }

    /**
     * Shows province names, one inflated item per position; clicks are handled by the grid
     * listeners set in loadZPData, not here.
     */
    private class ProvinceGvAdapter extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = View.inflate(BankPickerActivity.this,
                    R.layout.view_item_bank_pc, null);
            TextView textView = (TextView) v.findViewById(R.id.zp_pc_tv);
            textView.setText(data.get(position).getProvince_name());
            return v;

        }

    }

    /**
     * 城市列表，标记选中项
     */
    private class CityGvAdapter extends BaseAdapter {

        List<CityBean> data;

        public CityGvAdapter(List<CityBean> data) {
            this.data = data;
        }

        /**
         * Writes the activity's selectedPosition field, so the value is there for getView and is
         * reset to -1 on each new province.
         */
        public void setSeclection(int position) {
            selectedPosition = position;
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


            View v = View.inflate(BankPickerActivity.this,
                    R.layout.view_item_bank_pc, null);
            TextView textView = (TextView) v.findViewById(R.id.zp_pc_tv);

            textView.setText(data.get(position).getCity_name());

            // Only the row at selectedPosition gets the highlight colour; every other row is transparent.
            if (selectedPosition == position) {
                v.setBackgroundColor(getResources().getColor(R.color.gary));
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
            return v;
        }

    }


    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    public void onLeftClick(View view) {
        // Overrides any RESULT_OK from a city tap, so leaving by the left title button never
        // returns a choice.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Finishes with the last result set, like the confirm button.
     */
    @Override
    public void onRightClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Confirm finishes without touching the result, so the caller gets RESULT_OK only if a
        // city was tapped after the last province; otherwise the last result set stands, which is
        // RESULT_CANCELED, or Android's default of cancelled when none was set.
        if (view == mComfirmBtn) {
            finish();
        } else if (view == mCancelBtn) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
