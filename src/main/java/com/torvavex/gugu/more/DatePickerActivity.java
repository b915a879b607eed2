/*
 * Lets the user pick a future year, month, day and hour on four wheel pickers and returns the
 * choice as an activity result. loadData fills the wheels from the current time plus the hour
 * offset passed in KEY_SHOETIME_VALUE. Each wheel change goes through onChanged, which rebuilds
 * the day wheel when year or month moves and then calls setIntentValue. setIntentValue recomputes
 * the chosen epoch time and the number of hours ahead, and stores the result in mReturnIntent.
 * onRightClick then reads newlyTime to decide whether to close. The undefined-time button skips
 * the wheels and returns -1 at once.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenbetra.widget.picker.OnPickerChangedListener;
import cn.fenbetra.widget.picker.PickerView;
import cn.fenbetra.widget.picker.adapters.NumPickerAdapter;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.utils.AnimatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerActivity extends BaseActivity implements OnPickerChangedListener {

    /**
     * KEY_SHOETIME_VALUE is the starting offset in hours, and -1 shows the undefined tip.
     * KEY_RETURNTIME_VALUE returns the chosen time in milliseconds, -1 for undefined and -2 for a
     * time still on the current day. KEY_RETURNTIME_SHOW returns the hours ahead, or -1.
     */
    public static final String KEY_SHOETIME_VALUE = "key_showtime_vlaue";
    public static final String KEY_RETURNTIME_VALUE = "key_returntime_vlaue";
    public static final String KEY_TIMEDEFINE_VALUE = "key_timedefine_vlaue";
    public static final String KEY_RETURNTIME_SHOW = "key_returntime_show";
    private final int TEXT_SIZE = 18; // picker 字体大小

    /**
     * Year wheel index 0 is YEAR_MIN, so every year index is offset by it. The year adapter runs to
     * four years past the shown date's year.
     */
    private final int YEAR_MIN = 2016;  //picker 年份 最小值

    private PickerView mYearPv, mMonthPv, mDayPv, mTimePv;

    private TextView mTimeTipTv;

    private Button mUndefineTimeBtn;

    /**
     * Epoch milliseconds of the selected hour, with minutes and seconds at zero; set only by
     * setIntentValue.
     */
    private long selTime;

    private Intent mReturnIntent;

    /**
     * mOffTime is the number of hours added to now for the first selection. newlyTime is the whole
     * number of hours from the start of the current hour to the selection.
     */
    private int mOffTime, newlyTime;

    /**
     * When the caller says the time is already undefined, the undefined button is disabled, so the
     * same choice cannot be returned again.
     */
    private boolean isTimeUnDefine = false;

    private SimpleDateFormat mSimpleDateFormat;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setMainView(R.layout.activity_datepicker_view);
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setTitleValue(R.string.str_return, R.string.str_datepick_title, R.string.str_finish);
        mReturnIntent = new Intent();
        initViewWidget();
        loadData();
    }

    private void initViewWidget() {
        // Without the extra the first selection is 48 hours from now.
        mOffTime = getIntent().getIntExtra(KEY_SHOETIME_VALUE, 48);
        isTimeUnDefine = getIntent().getBooleanExtra(KEY_TIMEDEFINE_VALUE, false);
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mTimeTipTv = (TextView) findViewById(R.id.dp_time_tip_tv);
        mYearPv = (PickerView) findViewById(R.id.dp_datepicker_year_pv);
        mMonthPv = (PickerView) findViewById(R.id.dp_datepicker_month_pv);
        mDayPv = (PickerView) findViewById(R.id.dp_datepicker_day_pv);
        mTimePv = (PickerView) findViewById(R.id.dp_datepicker_time_pv);
        mUndefineTimeBtn = (Button) findViewById(R.id.datapicker_undefinetime_btn);
        mYearPv.setVisibleItems(7);
        mMonthPv.setVisibleItems(7);
        mDayPv.setVisibleItems(7);
        mTimePv.setVisibleItems(7);
        mYearPv.addChangingListener(this);
        mMonthPv.addChangingListener(this);
        mDayPv.addChangingListener(this);
        mTimePv.addChangingListener(this);
        mYearPv.setShadowColor(Color.parseColor("#FFF4F4F4"), Color.parseColor("#9FF4F4F4"), Color.parseColor("#4FF4F4F4"));
        mYearPv.setDisLineColor(Color.parseColor("#90DEDFE0"));
        mMonthPv.setShadowColor(Color.parseColor("#FFF4F4F4"), Color.parseColor("#9FF4F4F4"), Color.parseColor("#4FF4F4F4"));
        mMonthPv.setDisLineColor(Color.parseColor("#90DEDFE0"));
        mDayPv.setShadowColor(Color.parseColor("#FFF4F4F4"), Color.parseColor("#9FF4F4F4"), Color.parseColor("#4FF4F4F4"));
        mDayPv.setDisLineColor(Color.parseColor("#90DEDFE0"));
        mTimePv.setShadowColor(Color.parseColor("#FFF4F4F4"), Color.parseColor("#9FF4F4F4"), Color.parseColor("#4FF4F4F4"));
        mTimePv.setDisLineColor(Color.parseColor("#90DEDFE0"));
        // Returns -1 in both extras with RESULT_OK and closes, without running the wheel checks in
        // setIntentValue.
        mUndefineTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeTipTv.setText(getString(R.string.str_time_undefine));
                mReturnIntent.putExtra(KEY_RETURNTIME_VALUE, -1L);
                mReturnIntent.putExtra(KEY_RETURNTIME_SHOW, -1);
                setResult(RESULT_OK, mReturnIntent);
                finish();
            }
        });
        if (isTimeUnDefine) {
            mUndefineTimeBtn.setEnabled(false);
        }

    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    public void onLeftClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRightClick(View view) {
        // Closes only when newlyTime plus the current hour passes 23, that is, when the selection
        // lies after the end of today. At 15:00 a lead of 9 hours gives 24 and the screen closes;
        // 8 hours gives 23 and the toast and shake run. On close, the result last stored by
        // setIntentValue is the one returned.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (newlyTime + hour > 23) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "不能预约当天！", Toast.LENGTH_SHORT).show();
            mTimeTipTv.startAnimation(AnimatUtils.shakeAnimation(4));
        }
    }

    @Override
    public void onChanged(PickerView wheel, int oldValue, int newValue) {
        // Year and month both change how many days the month has, so the day wheel is rebuilt
        // before the value is recomputed.
        if (wheel == mYearPv) {//年
            updateMonth();
            setIntentValue();
        } else if (wheel == mMonthPv) {//月
            updateMonth();
            setIntentValue();
        } else if (wheel == mDayPv) {//日
            setIntentValue();
        } else if (wheel == mTimePv) {//时分
            setIntentValue();
        }
    }

    private void loadData() {
        // An offset of -1 means no time is set, so the tip shows the undefined text instead of a
        // count of hours.
        if (mOffTime == -1) {
            mTimeTipTv.setText(getString(R.string.str_time_undefine));
        } else {
            mTimeTipTv.setText(mOffTime + getString(R.string.str_dtime));
        }

        // Calendar is lenient by default, so an hour past 23 rolls over into later days. For
        // example, 20:00 plus 48 becomes 20:00 two days later, including any change of month or
        // year.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY) + mOffTime;
        now.set(Calendar.HOUR_OF_DAY, hour);
        // The year wheel runs from YEAR_MIN to four years past the target year, so the target's
        // index is its year minus YEAR_MIN.
        NumPickerAdapter yearAdapter = new NumPickerAdapter(this, YEAR_MIN, now.get(Calendar.YEAR) + 4);
        yearAdapter.setTextColor(getResources().getColor(R.color.tv_normal));
        NumPickerAdapter monthAdapter = new NumPickerAdapter(this, 1, 12, "%02d");
        monthAdapter.setTextColor(getResources().getColor(R.color.tv_normal));
        NumPickerAdapter timeAdapter = new NumPickerAdapter(this, 0, 23, "%02d");
        timeAdapter.setTextColor(getResources().getColor(R.color.tv_normal));
        NumPickerAdapter minAdapter = new NumPickerAdapter(this, 0, 59, "%02d");
        minAdapter.setTextColor(getResources().getColor(R.color.tv_normal));

        // The selected year is drawn red and the rest gray. The month, hour and day wheels repeat
        // the same rule with their own current item.
        yearAdapter.setTextViewChangeListener(new NumPickerAdapter.TextViewChangeListener() {
            @Override
            public void changeView(View view, int index) {
                if (index == mYearPv.getCurrentItem()) {
                    ((TextView) view).setTextColor(Color.parseColor("#FFF2242B"));
                } else {
                    ((TextView) view).setTextColor(Color.parseColor("#FF6D6D6D"));
                }
            }
        });
        monthAdapter.setTextViewChangeListener(new NumPickerAdapter.TextViewChangeListener() {
            @Override
            public void changeView(View view, int index) {
                if (index == mMonthPv.getCurrentItem()) {
                    ((TextView) view).setTextColor(Color.parseColor("#FFF2242B"));
                } else {
                    ((TextView) view).setTextColor(Color.parseColor("#FF6D6D6D"));
                }
            }
        });
        timeAdapter.setTextViewChangeListener(new NumPickerAdapter.TextViewChangeListener() {
            @Override
            public void changeView(View view, int index) {
                if (index == mTimePv.getCurrentItem()) {
                    ((TextView) view).setTextColor(Color.parseColor("#FFF2242B"));
                } else {
                    ((TextView) view).setTextColor(Color.parseColor("#FF6D6D6D"));
                }
            }
        });

        yearAdapter.setTextSize(TEXT_SIZE);
        monthAdapter.setTextSize(TEXT_SIZE);
        timeAdapter.setTextSize(TEXT_SIZE);
        mYearPv.setViewAdapter(yearAdapter);
        mMonthPv.setViewAdapter(monthAdapter);
        mTimePv.setViewAdapter(timeAdapter);
        // Builds a first day wheel from the current year and month items. The day is set last
        // because updateMonth resets the day wheel to its first item.
        updateMonth();

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH); // gives (month starts from 0)
        int day = now.get(Calendar.DAY_OF_MONTH); // day_of_month (starts from 1)
        int time = now.get(Calendar.HOUR_OF_DAY);
        // Clamps to index 0 when the year is before YEAR_MIN. For example, 2018 gives index 2.
        mYearPv.setCurrentItem(year - YEAR_MIN > 0 ? year - YEAR_MIN : 0);
        // Calendar.MONTH is zero-based, like the month wheel index, so it is used as is; a value
        // outside 0..11 falls back to index 6.
        mMonthPv.setCurrentItem((month >= 12 || month < 0) ? 6 : month);
        // Day wheel index 0 is day 1.
        mDayPv.setCurrentItem(day - 1);
        // The hour wheel holds 0..23, so the hour of day is also its index.
        mTimePv.setCurrentItem(time);
    }

    /**
     * 根据所选年月更新日期选择器
     */
    private void updateMonth() {
        // Turns wheel indexes back into values. For example, year index 4 and month index 1 become
        // "2020" and "2", which gives 29 days.
        int day = getDayOfYearMonth(mYearPv.getCurrentItem() + YEAR_MIN + "", mMonthPv.getCurrentItem() + 1 + "");
        NumPickerAdapter dayAdapter = new NumPickerAdapter(this, 1, day, "%02d");
        dayAdapter.setTextColor(getResources().getColor(R.color.tv_normal));

        dayAdapter.setTextSize(TEXT_SIZE);
        dayAdapter.setTextViewChangeListener(new NumPickerAdapter.TextViewChangeListener() {
            @Override
            public void changeView(View view, int index) {
                if (index == mDayPv.getCurrentItem()) {
                    ((TextView) view).setTextColor(Color.parseColor("#FFF2242B"));
                } else {
                    ((TextView) view).setTextColor(Color.parseColor("#FF6D6D6D"));
                }
            }
        });
        mDayPv.setViewAdapter(dayAdapter);
        // Going back to the first day keeps the selection in range when the new month is shorter
        // than the day that was picked.
        mDayPv.setCurrentItem(0);
    }

    /**
     * 获得设置返回值
     */
    private void setIntentValue() {
        try {
            int year = mYearPv.getCurrentItem() + YEAR_MIN;
            int month = mMonthPv.getCurrentItem() + 1;
            int day = mDayPv.getCurrentItem() + 1;
            int time = mTimePv.getCurrentItem();
            // Builds a yyyy-MM-dd HH:mm:ss string with the minute and second at zero. Month and
            // day are not padded, which SimpleDateFormat still parses as numbers.
            selTime = mSimpleDateFormat.parse(year + "-" + month + "-" + day + " " + String.format("%02d", time) + ":"
                    + String.format("%02d", 0) + ":" + String.format("%02d", 0)).getTime();
            Calendar now = Calendar.getInstance();
            // Cuts now down to the start of the current hour. The difference divided by 3,600,000
            // ms is then a whole number of hours. For example, at 14:37 a pick of tomorrow at
            // 10:00 gives 20.
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            newlyTime = Long.valueOf((selTime - now.getTimeInMillis()) / (1000 * 60 * 60)).intValue();
            Log.e("Fenbetra",
                    "---:" + year + "-" + month + "-" + day + " " + String.format("%02d", time) + ":"
                            + String.format("%02d", 0) + ":" + String.format("%02d", 0));
            // A selection at or before the current hour shows the error tip and sets a cancelled
            // result.
            if (newlyTime > 0) {
                mTimeTipTv.setText(newlyTime + getString(R.string.str_dtime));
                // A lead plus the current hour above 23 means the pick falls on a later day, so
                // the real time is returned. At 14:00, a lead of 20 gives 34 and returns selTime.
                // Today at 18:00 gives 4 + 14 = 18, so the -2 marker is returned instead.
                if ((newlyTime + now.get(Calendar.HOUR_OF_DAY)) > 23) { //不能预约当天
                    mReturnIntent.putExtra(KEY_RETURNTIME_VALUE, selTime);
                    mReturnIntent.putExtra(KEY_RETURNTIME_SHOW, newlyTime);
                    setResult(RESULT_OK, mReturnIntent);
                } else {
                    mReturnIntent.putExtra(KEY_RETURNTIME_VALUE, -2L);
                    mReturnIntent.putExtra(KEY_RETURNTIME_SHOW, -1);
                    setResult(RESULT_OK, mReturnIntent);
                }
            } else {
                mTimeTipTv.setText(getString(R.string.str_errotime));
                setResult(RESULT_CANCELED);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 方法名称:getDayOfYearMonth 功能介绍:根据年份及月份取得当前月份有多少天
     *
     * @param dyear
     * @param dmouth
     * @return int
     */
    private int getDayOfYearMonth(String dyear, String dmouth) {
        // Parses the year and month into a Calendar and takes getActualMaximum, so leap years
        // count: February 2020 gives 29. If parsing fails, rightNow stays at the current date and
        // that month's length is returned.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");
        Calendar rightNow = Calendar.getInstance();
        try {
            rightNow.setTime(simpleDate.parse(dyear + "/" + dmouth));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

}
