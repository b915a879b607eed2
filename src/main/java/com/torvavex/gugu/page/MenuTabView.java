package com.torvavex.gugu.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;

/**
 * Bottom menu with four tabs, indexed 0 to 3, plus an unread-message marker. The selected tab is
 * shown through the enabled state of its icon and label.
 */
public class MenuTabView extends LinearLayout {

	private View mTabLayout0,mTabLayout1,mTabLayout2,mTabLayout3;
	
	private OnItemClickListener mOnItemClickListener;

	private ImageView mTabIv0,mTabIv1,mTabIv2,mTabIv3,mMsgShowIv;
	private TextView mTabTv0,mTabTv1,mTabTv2,mTabTv3;

	public MenuTabView(Context context) {
		this(context, null);
	}

	public MenuTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No onDraw is overridden here, so this only stops the view from being skipped when
		// drawing.
		this.setWillNotDraw(false);
		LayoutInflater.from(context).inflate(R.layout.view_tab_bar, this, true);

		mTabLayout0=findViewById(R.id.tab_warn_layout);
		mTabLayout1=findViewById(R.id.tab_task_layout);
		mTabLayout2=findViewById(R.id.tab_msg_layout);
		mTabLayout3=findViewById(R.id.tab_me_layout);

		mTabIv0=(ImageView)findViewById(R.id.tab_warn_iv);
		mTabIv1=(ImageView)findViewById(R.id.tab_task_iv);
		mTabIv2=(ImageView)findViewById(R.id.tab_msg_iv);
		mTabIv3=(ImageView)findViewById(R.id.tab_me_iv);

		mMsgShowIv = (ImageView)findViewById(R.id.tab_msg_show_iv);

		mTabTv0=(TextView)findViewById(R.id.tab_warn_tv);
		mTabTv1=(TextView)findViewById(R.id.tab_task_tv);
		mTabTv2=(TextView)findViewById(R.id.tab_msg_tv);
		mTabTv3=(TextView)findViewById(R.id.tab_me_tv);
		
		mTabLayout0.setOnClickListener(clickLayout);
		mTabLayout1.setOnClickListener(clickLayout);
		mTabLayout2.setOnClickListener(clickLayout);
		mTabLayout3.setOnClickListener(clickLayout);
		
		setViewTheme();

		// Tab 0 starts selected.
		setThemeIndex(0);
	}
	
	/**
	 * Changes only the highlighted tab and does not notify the listener; positions outside 0 to 3
	 * are ignored.
	 */
	public void setNavigationIndex(int position)
	{
		switch (position) {
		case 0: {
			setThemeIndex(0);
		}break;
		case 1: {
			setThemeIndex(1);
		}break;
		case 2: {
			setThemeIndex(2);
		}break;
		case 3: {
			setThemeIndex(3);
		}break;
		default:break;
		}
	}

	/**
	 * Exactly one tab's icon and label are enabled, and that state selects their look from the
	 * color state list and drawables.
	 */
	private void setThemeIndex(int position)
	{
		switch (position) {
		case 0: {
			mTabIv0.setEnabled(true);
			mTabIv1.setEnabled(false);
			mTabIv2.setEnabled(false);
			mTabIv3.setEnabled(false);
			
			mTabTv0.setEnabled(true);
			mTabTv1.setEnabled(false);
			mTabTv2.setEnabled(false);
			mTabTv3.setEnabled(false);
		}break;
		case 1: {
			mTabIv0.setEnabled(false);
			mTabIv1.setEnabled(true);
			mTabIv2.setEnabled(false);
			mTabIv3.setEnabled(false);

			mTabTv0.setEnabled(false);
			mTabTv1.setEnabled(true);
			mTabTv2.setEnabled(false);
			mTabTv3.setEnabled(false);
		}break;
		case 2: {
			mTabIv0.setEnabled(false);
			mTabIv1.setEnabled(false);
			mTabIv2.setEnabled(true);
			mTabIv3.setEnabled(false);

			mTabTv0.setEnabled(false);
			mTabTv1.setEnabled(false);
			mTabTv2.setEnabled(true);
			mTabTv3.setEnabled(false);
		}break;
		case 3: {
			mTabIv0.setEnabled(false);
			mTabIv1.setEnabled(false);
			mTabIv2.setEnabled(false);
			mTabIv3.setEnabled(true);

			mTabTv0.setEnabled(false);
			mTabTv1.setEnabled(false);
			mTabTv2.setEnabled(false);
			mTabTv3.setEnabled(true);
		}break;
		default:break;
		}
	}

	/**
	 * A click only reports the index and does not change the highlighted tab; the receiver must
	 * call setNavigationIndex to move it.
	 */
	private OnClickListener clickLayout=new OnClickListener() {

		public void onClick(View v) {
			if(mOnItemClickListener!=null)
			{
				// A switch on R.id values needs them to be compile-time constants, which holds in
				// an app module but not in a library module.
				switch (v.getId()) {
				case R.id.tab_warn_layout:
				{
					mOnItemClickListener.itemSelect(0);
				}break;
				case R.id.tab_task_layout:
				{
					mOnItemClickListener.itemSelect(1);
				}break;
				case R.id.tab_msg_layout:
				{
					mOnItemClickListener.itemSelect(2);
				}break;
				case R.id.tab_me_layout:
				{
					mOnItemClickListener.itemSelect(3);
				}break;
				default:
					break;
				}
			}
			invalidate();
		}
	};

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
	
	public interface OnItemClickListener
	{
		public void itemSelect(int index);
	}

	/**
	 * GONE also removes the marker's space from the layout.
	 */
	public void setMsgUnReadShow(boolean isShow)
	{
		if(isShow)
		{
			mMsgShowIv.setVisibility(View.VISIBLE);
		}else {
			mMsgShowIv.setVisibility(View.GONE);
		}
		
	}
	
	private void setViewTheme()
	{
		mTabTv0.setTextColor(getResources().getColorStateList(R.color.color_tv_menu));
		mTabTv1.setTextColor(getResources().getColorStateList(R.color.color_tv_menu));
		mTabTv2.setTextColor(getResources().getColorStateList(R.color.color_tv_menu));
		mTabTv3.setTextColor(getResources().getColorStateList(R.color.color_tv_menu));
		
		mTabIv0.setImageResource(R.drawable.icon_menu_warn);
		mTabIv1.setImageResource(R.drawable.icon_menu_task);
		mTabIv2.setImageResource(R.drawable.icon_menu_msg);
		mTabIv3.setImageResource(R.drawable.icon_menu_me);

		invalidate();
	}
}
