/*
 * Slide-in picker with wheels for year, month, day, hour and minute, each item a zero-based
 * position that is turned into a value only when read. The year wheel begins at YEAR_MIN and the
 * month and day wheels at 1, so setters subtract these offsets and the finish button adds them
 * back before calling OnDatePickerListener.pickData. Every wheel reports changes to onChanged, but
 * only a month change rebuilds the day wheel, sized to the length of the selected month.
 * Everything is built in the constructor, so showDialog and the setters can be called right away.
 */
package com.torvavex.gugu.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.fenbetra.widget.picker.OnPickerChangedListener;
import cn.fenbetra.widget.picker.PickerView;
import cn.fenbetra.widget.picker.adapters.NumPickerAdapter;

import com.torvavex.gugu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择时间对话框
 */
public class DatePickerDialog implements OnPickerChangedListener {
    // 年最小值
    private final int YEAR_MIN = 1940;
    // 上下文
    private Context mContext;
    // 选择完成TextView
    private TextView mFinishTv;
    // 月份pickerView
    private PickerView mMonthPv;
    // 年pickerView
    private PickerView mYearPv;
    // 天pickerView
    private PickerView mDayPv;
    // 时间pickerView
    private PickerView mTimePv;
    // 分钟pickerView
    private PickerView mMinPv;
    // 时间单位
    private TextView mTimeTv;
    // 分钟单位
    private TextView mMinTv;

    // 选择时间监听器
    private OnDatePickerListener mOnDatePickerListener;
    // 侧滑对话框
    private SlideDialog mSlideDialog;

    /**
     * The listener may be null; the finish button then only closes the dialog.
     */
    public DatePickerDialog(View parentView, Context context, OnDatePickerListener onDatePickerListener) {
        this.mContext = context;
        this.mOnDatePickerListener = onDatePickerListener;
        initDialogView(parentView);
    }

    // 初始化窗口
    private void initDialogView(View parentView) {
        // 转换view
        View mainView = View.inflate(mContext, R.layout.view_dialog_datepicker, null);
        // 初始化控件
        mFinishTv = (TextView) mainView.findViewById(R.id.dialog_datepicker_ok_tv);
        // The inflated layout must provide all of these ids with matching view types, or the casts
        // and later calls fail.
        mYearPv = (PickerView) mainView.findViewById(R.id.dialog_datepicker_year_pv);
        mMonthPv = (PickerView) mainView.findViewById(R.id.dialog_datepicker_month_pv);
        mDayPv = (PickerView) mainView.findViewById(R.id.dialog_datepicker_day_pv);
        mTimePv = (PickerView) mainView.findViewById(R.id.dialog_datepicker_time_pv);
        mMinPv = (PickerView) mainView.findViewById(R.id.dialog_datepicker_min_pv);
        mTimeTv = (TextView) mainView.findViewById(R.id.dialog_datepicker_time_tv);
        mMinTv = (TextView) mainView.findViewById(R.id.dialog_datepicker_min_tv);

        // 初始显示数量
        mYearPv.setVisibleItems(7);
        // Each wheel shows seven rows at once.
        mMonthPv.setVisibleItems(7);
        mDayPv.setVisibleItems(7);
        mTimePv.setVisibleItems(7);
        mMinPv.setVisibleItems(7);
        // 添加监听
        mYearPv.addChangingListener(this);
        // Listeners are added before any adapter exists, so changes made while loading data also
        // reach onChanged.
        mMonthPv.addChangingListener(this);
        mDayPv.addChangingListener(this);
        mTimePv.addChangingListener(this);
        mMinPv.addChangingListener(this);

        // 设置阴影颜色
        mYearPv.setShadowColor(Color.parseColor("#00000000"), Color.parseColor("#01000000"), Color.parseColor
                ("#02000000"));
        // Every wheel gets the same shadow and divider colors.
        mYearPv.setDisLineColor(Color.parseColor("#90DEDFE0"));
        mMonthPv.setShadowColor(Color.parseColor("#00000000"), Color.parseColor("#01000000"), Color.parseColor
                ("#02000000"));
        mMonthPv.setDisLineColor(Color.parseColor("#90DEDFE0"));
        mDayPv.setShadowColor(Color.parseColor("#00000000"), Color.parseColor("#01000000"), Color.parseColor
                ("#02000000"));
        mDayPv.setDisLineColor(Color.parseColor("#90DEDFE0"));
        mTimePv.setShadowColor(Color.parseColor("#00000000"), Color.parseColor("#01000000"), Color.parseColor
                ("#02000000"));
        mTimePv.setDisLineColor(Color.parseColor("#90DEDFE0"));
        mMinPv.setShadowColor(Color.parseColor("#00000000"), Color.parseColor("#01000000"), Color.parseColor
                ("#02000000"));
        mMinPv.setDisLineColor(Color.parseColor("#90DEDFE0"));
        // 侧滑Dialog
        mSlideDialog = new SlideDialog(parentView, mainView);

        // 点击完成按钮
        mFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDatePickerListener != null) {
                    // Positions become values: year = position + YEAR_MIN, month and day =
                    // position + 1, hour and minute as is. Example: year position 10, month
                    // position 1 and day position 0 give 1950, 2 and 1.
                    mOnDatePickerListener.pickData(mYearPv.getCurrentItem() + YEAR_MIN, mMonthPv.getCurrentItem() +
                            1, mDayPv.getCurrentItem() + 1, mTimePv.getCurrentItem(), mMinPv.getCurrentItem());
                }
                // Closes whether or not a listener was set.
                mSlideDialog.dismissDialog();
            }
        });

        // 加载数据
        loadData();
    }

    // 设置当前时间
    public void setCurrentTime() {
        // Uses the device clock and default time zone.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);
        int time = ca.get(Calendar.HOUR_OF_DAY);
        int min = ca.get(Calendar.MINUTE);

        // Years earlier than YEAR_MIN are pinned to the first position rather than given a
        // negative position.
        mYearPv.setCurrentItem((year - YEAR_MIN) > 0 ? (year - YEAR_MIN) : 0);
        // Calendar's months count from 0, as the month wheel's positions do.
        mMonthPv.setCurrentItem(month);
        // Day and time are set after the month; if the month change reaches onChanged, updateMonth
        // resets the day wheel, and this line then puts the chosen day back.
        mDayPv.setCurrentItem(day - 1);
        mTimePv.setCurrentItem(time);
        mMinPv.setCurrentItem(min);
    }


    // 设置当前时间
    public void setCurrentYMD(int year, int month, int day) {
        // Takes a 1-based month and day, unlike the zero-based Calendar month read in
        // setCurrentTime.
        mYearPv.setCurrentItem((year - YEAR_MIN) > 0 ? (year - YEAR_MIN) : 0);
        // The month is set before the day, for the same day-reset reason as in setCurrentTime.
        mMonthPv.setCurrentItem(month - 1);
        mDayPv.setCurrentItem(day - 1);
    }

    /**
     * 是否显示时间和分钟
     */
    public void displayTimeMin(boolean isDisplay) {
        if (isDisplay) {
            // Showing the time wheels also moves the year wheel to the fixed position 75,
            // replacing any year set earlier; hiding them leaves the year alone.
            mYearPv.setCurrentItem(75);
            mTimePv.setVisibility(View.VISIBLE);
            mTimeTv.setVisibility(View.VISIBLE);
            mMinPv.setVisibility(View.VISIBLE);
            mMinTv.setVisibility(View.VISIBLE);
        } else {
            // Hidden wheels still pass their current positions to pickData.
            mTimePv.setVisibility(View.GONE);
            mTimeTv.setVisibility(View.GONE);
            mMinPv.setVisibility(View.GONE);
            mMinTv.setVisibility(View.GONE);
        }
    }

    // 显示时间选择器
    public void showDialog() {
        // Shows the shared dialog; the wheels keep their positions between showings.
        mSlideDialog.showDialog();
    }

    // PickerView数值改变
    @Override
    public void onChanged(PickerView wheel, int oldValue, int newValue) {
        // Year changes do not rebuild the day wheel, so its day count follows only month changes.
        if (wheel == mMonthPv) {
            // 更新月
            updateMonth();
        }
    }

    // 设置当前年月日
    private void loadData() {
        // Read once, so the top of the year range is fixed when the dialog is built.
        Calendar now = Calendar.getInstance();

        // The year range runs from YEAR_MIN up to the year after the current one, matching the
        // offset used when positions are read.
        NumPickerAdapter yearAdapter = new NumPickerAdapter(mContext, YEAR_MIN, now.get(Calendar.YEAR) + 1);
        yearAdapter.setTextColor(mContext.getResources().getColor(R.color.tv_normal));
        // "%02d" shows months, hours and minutes with two digits, e.g. 3 as 03.
        NumPickerAdapter monthAdapter = new NumPickerAdapter(mContext, 1, 12, "%02d");
        monthAdapter.setTextColor(mContext.getResources().getColor(R.color.tv_normal));
        NumPickerAdapter timeAdapter = new NumPickerAdapter(mContext, 0, 23, "%02d");
        timeAdapter.setTextColor(mContext.getResources().getColor(R.color.tv_normal));
        NumPickerAdapter minAdapter = new NumPickerAdapter(mContext, 0, 59, "%02d");
        minAdapter.setTextColor(mContext.getResources().getColor(R.color.tv_normal));

        // 文字变更样式
        yearAdapter.setTextViewChangeListener(new NumPickerAdapter.TextViewChangeListener() {

            // Each adapter compares an item with its own wheel's current position: the selected
            // item gets the highlight color and the rest the grey one.
            @Override
            public void changeView(View textView, int pos) {
                if (pos == mYearPv.getCurrentItem()) {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FFF2242B"));
                } else {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FF6D6D6D"));
                }
            }
        });
        // 文字变更样式
        monthAdapter.setTextViewChangeListener(new NumPickerAdapter.TextViewChangeListener() {

            @Override
            public void changeView(View textView, int pos) {
                if (pos == mMonthPv.getCurrentItem()) {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FFF2242B"));
                } else {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FF6D6D6D"));
                }
            }
        });
        // 文字变更样式
        timeAdapter.setTextViewChangeListener(new NumPickerAdapter.TextViewChangeListener() {

            @Override
            public void changeView(View textView, int pos) {
                if (pos == mTimePv.getCurrentItem()) {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FFF2242B"));
                } else {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FF6D6D6D"));
                }
            }
        });
        // 文字变更样式
        minAdapter.setTextViewChangeListener(new NumPickerAdapter.TextViewChangeListener() {

            @Override
            public void changeView(View textView, int pos) {
                if (pos == mMinPv.getCurrentItem()) {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FFF2242B"));
                } else {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FF6D6D6D"));
                }
            }
        });

        // The day wheel gets its adapter in updateMonth, which must run after the month adapter is
        // in place.
        mYearPv.setViewAdapter(yearAdapter);
        mMonthPv.setViewAdapter(monthAdapter);
        mTimePv.setViewAdapter(timeAdapter);
        mMinPv.setViewAdapter(minAdapter);

        updateMonth();

    }

    // 更新天
    private void updateMonth() {
        // Integer addition runs before the string join, so year position 10 gives "1950", not
        // "194010"; the month goes in 1-based, e.g. position 1 becomes "2".
        int day = getDayOfYearMonth(YEAR_MIN + mYearPv.getCurrentItem() + "", (mMonthPv.getCurrentItem() + 1) + "");
        // Each call builds a new adapter sized from 1 to the month's day count.
        NumPickerAdapter dayAdapter = new NumPickerAdapter(mContext, 1, day);
        dayAdapter.setTextColor(mContext.getResources().getColor(R.color.tv_normal));
        // 文字变更样式
        dayAdapter.setTextViewChangeListener(new NumPickerAdapter.TextViewChangeListener() {

            @Override
            public void changeView(View textView, int pos) {
                if (pos == mDayPv.getCurrentItem()) {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FFF2242B"));
                } else {
                    // 设置文本
                    ((TextView) textView).setTextColor(Color.parseColor("#FF6D6D6D"));
                }
            }
        });
        mDayPv.setViewAdapter(dayAdapter);
        // Every month change sends the day back to the first position, dropping the earlier
        // choice.
        mDayPv.setCurrentItem(0);
    }

    // 取得月天数
    private int getDayOfYearMonth(String year, String month) {
        // 得到年份和月份
        // 输入类型
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM");
        // If parsing fails, this Calendar keeps the current date, so the current month's length is
        // returned instead.
        Calendar rightNow = Calendar.getInstance();
        try {
            // Numeric parsing with "MM" also accepts a one-digit month, so "1950/2" parses as
            // expected.
            Date date = formatter.parse(year + "/" + month);
            rightNow.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 获取对应年月的天数
        int dayOfYearMonth = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
        // getActualMaximum gives 28, 29, 30 or 31, counting leap years.
        return dayOfYearMonth;
    }


    /**
     * 选择时间监听事件
     */
    public interface OnDatePickerListener {
        /**
         * @param year  年
         * @param month 月
         * @param day   日
         * @param time  时
         * @param min   分钟
         */
        void pickData(int year, int month, int day, int time, int min);
    }
}
