package com.torvavex.gugu.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;

/**
 * Two-tab bar that paints a filled highlight behind the selected tab and slides it toward a newly
 * chosen tab over several frames.
 */
public class BankPickerNavBar extends LinearLayout {

	private final int PADDING_BOTTOM=2;

	private final int PADDING_TOP=2;
	
	private RectF curRectF,tarRectF;

	private View mTabView1,mTabView2;
	
	private OnBKItemClickListener mOnItemClickListener;

	private TextView mTabTv1,mTabTv2;

	private Paint mPaint;

	public BankPickerNavBar(Context context) {
		this(context, null);
	}

	public BankPickerNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default, so without this the highlight is never painted.
		this.setWillNotDraw(false);
		LayoutInflater.from(context).inflate(R.layout.view_tab_bank, this, true);

		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xfffe5722);

		mTabView1=findViewById(R.id.zpnav_tab_view1);
		mTabTv1=(TextView)findViewById(R.id.zpnav_tab_tv1);
		mTabView2=findViewById(R.id.zpnav_tab_view2);
		mTabTv2=(TextView)findViewById(R.id.zpnav_tab_tv2);
		
		curRectF=null;
		tarRectF=null;

		mTabView1.setOnClickListener(onViewClickListener);
		mTabView2.setOnClickListener(onViewClickListener);
		
		// Start with tab 0 in the title color and tab 1 in the normal color.
		setNavigationColor(0);
	}

	/**
	 * Aims the highlight at a tab's current layout bounds; positions other than 0 and 1 are
	 * ignored. Bounds read before layout are all zero.
	 */
	public void setNavigationIndex(int position)
	{

		if(mTabView1==null||mTabView2==null)
		{
			return;
		}
		if(tarRectF==null)
		{
			tarRectF=new RectF();
		}
		switch (position) {
		case 0: {
			tarRectF.left=mTabView1.getLeft();
			tarRectF.right=mTabView1.getRight();
			// The highlight is inset 2 px from the tab's top and bottom edges.
			tarRectF.top=mTabView1.getTop()+PADDING_TOP;
			tarRectF.bottom=mTabView1.getBottom()-PADDING_BOTTOM;
			setNavigationColor(position);
			invalidate();
		}break;
		case 1: {
			tarRectF.left=mTabView2.getLeft();
			tarRectF.right=mTabView2.getRight();
			tarRectF.top=mTabView2.getTop()+PADDING_TOP;
			tarRectF.bottom=mTabView2.getBottom()-PADDING_BOTTOM;
			setNavigationColor(position);
			invalidate();
		}break;
		default:
			break;
		}
	}

	public void setClickEnable(int position,boolean enabled)
	{
		switch (position) {
		case 0: {
			mTabView1.setEnabled(enabled);
		}break;
		case 1: {
			mTabView2.setEnabled(enabled);
		}break;
		default:
			break;
		}
	}

	private void setNavigationColor(int position)
	{
		switch (position) {
		case 0: {
			mTabTv1.setTextColor(this.getResources().getColor(R.color.tv_title));
			mTabTv2.setTextColor(this.getResources().getColor(R.color.tv_normal));
		}break;
		case 1:  {
			mTabTv1.setTextColor(this.getResources().getColor(R.color.tv_normal));
			mTabTv2.setTextColor(this.getResources().getColor(R.color.tv_title));
		}break;
		default:
			break;
		}	
	}

	/**
	 * Moves the highlight before notifying the listener, which receives 0 or 1.
	 */
	private OnClickListener onViewClickListener=new OnClickListener() {

		public void onClick(View view) {
			if(view==mTabView1)
			{
				setNavigationIndex(0);
				if(mOnItemClickListener!=null)
				{
					mOnItemClickListener.itemSelect(0);
				}
			}else if(view==mTabView2)
			{
				setNavigationIndex(1);
				if(mOnItemClickListener!=null)
				{
					mOnItemClickListener.itemSelect(1);
				}
			}
			
		}
	};

	public void setOnItemClickListener(OnBKItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnBKItemClickListener
	{
		public void itemSelect(int index);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The highlight moves one tenth of the bar width per frame, e.g. 100 px per frame on a
		// 1000 px bar.
		int step=this.getWidth()/10;
		// The first draw places both rects on tab 0, so nothing animates until a tab is chosen.
		if(curRectF==null)
		{
			curRectF=new RectF(mTabView1.getLeft(),mTabView1.getTop()+PADDING_TOP,mTabView1.getRight(),mTabView1.getBottom()-PADDING_BOTTOM);
		}
		if(tarRectF==null)
		{
			tarRectF=new RectF(mTabView1.getLeft(),mTabView1.getTop()+PADDING_TOP,mTabView1.getRight(),mTabView1.getBottom()-PADDING_BOTTOM);
		}
		// Within one step of the target, snap to it so the slide lands exactly instead of
		// overshooting.
		if(Math.abs(curRectF.left-tarRectF.left)<step)
		{
			curRectF.left=tarRectF.left;
			curRectF.right=tarRectF.right;
		}
		if(curRectF.left>tarRectF.left)
		{
			curRectF.left=curRectF.left-step;
			curRectF.right=curRectF.right-step;
			// Calling invalidate from onDraw requests the next frame; this repeats until left
			// equals the target.
			invalidate();
		}else if(curRectF.left<tarRectF.left)
		{
			curRectF.left=curRectF.left+step;
			curRectF.right=curRectF.right+step;
			invalidate();
		}
		canvas.drawRect(curRectF, mPaint);
	}
}
