/*
 * Shows one broadcast message on a scrollable screen: the time and content come from the launching
 * intent, the time is shown as a year-month-day date, and the left title button closes the screen.
 */
package com.torvavex.gugu.more;

import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BroadCastActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys the caller must fill; KEY_BROAD_TIME holds epoch milliseconds as a decimal
     * string, not as a long extra.
     */
    public static final String KEY_BROAD_TITLE = "key_broad_title";
    public static final String KEY_BROAD_TIME = "key_broad_time";
    public static final String KEY_BROAD_CONTENT = "key_broad_content";

    private TextView mTimeTv;

    private TextView mContentTv;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Lets the screen be dragged closed from its left edge.
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setTitleValue(R.string.str_return, R.string.str_msginfo, "");
        setMainView(R.layout.activity_broad_cast);
        initViewWidget();
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    private void initViewWidget() {
        mTimeTv = (TextView) findViewById(R.id.info_time_tv);
        mContentTv = (TextView) findViewById(R.id.info_content_tv);

        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        // parseLong throws if the time extra is missing or not a number, so the caller must always
        // send it. For example "1500000000000" becomes a Date that prints as a yyyy-MM-dd string.
        Long broadTime = Long.parseLong(getIntent().getStringExtra(KEY_BROAD_TIME));
        String times = sdr.format(new Date(broadTime));
        mTimeTv.setText(times);
        mContentTv.setText(getIntent().getStringExtra(KEY_BROAD_CONTENT));
        // ScrollingMovementMethod lets the content TextView scroll long text by itself, without a
        // wrapping ScrollView.
        mContentTv.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
    }

}
