/*
 * Builds a five-tab navigation bar from an inflated layout. It colours the selected tab's text
 * with the theme colour and draws a theme-coloured bar that slides horizontally toward the
 * selected tab. A click or a call to setNavigationIndex records the index, sets the target
 * rectangle from that tab's bounds, recolours the labels and invalidates. onDraw then moves the
 * drawn rectangle one step per frame until its left edge meets the target. onLayout reapplies the
 * stored index, so the target uses real bounds once the tabs are measured.
 */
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
import com.torvavex.gugu.utils.DensityUtil;

public class TaskNavBar extends LinearLayout{
	
	private View mTabView1;
	private TextView mTabTv1;
	private View mTabView2;
	private TextView mTabTv2;
	private View mTabView3;
	private TextView mTabTv3;
	
	private View mTabView4;
	private TextView mTabTv4;
	
	private View mTabView5;
	private TextView mTabTv5;
	
	/**
	 * The rectangle actually drawn; onDraw moves only its left and right edges each frame, so its
	 * top and bottom stay as first created.
	 */
	private RectF curRectF;
	/**
	 * The destination for curRectF; only its left and right are read by onDraw.
	 */
	private RectF tarRectF;
	private Paint mPaint;
	/**
     * 下划线高度
     */
    private int mBottomLineHeight;
	/**
	 * Raw pixel insets, not converted from dp.
	 */
	private final int PADDING_BOTTOM = 2;
    private final int PADDING_TOP = 2;
    /**
     * Selected tab, 0 to 4; it starts at the first tab.
     */
    private int mNavigationIndex = 0;
    
    /**
     * tab点击：移动下划线并通知监听器
     */
    private View.OnClickListener onViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Matches the clicked view by identity against each tab container and maps it to its
            // 0-based index. A tab that is already selected still notifies the listener.
            if(view == mTabView1){
                setNavigationIndex(0);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.itemSelect(0);
                }
            }else if(view == mTabView2){
                setNavigationIndex(1);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.itemSelect(1);
                }
            }else if(view == mTabView3){
                setNavigationIndex(2);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.itemSelect(2);
                }
            }else if(view == mTabView4){
                setNavigationIndex(3);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.itemSelect(3);
                }
            }else if(view == mTabView5){
                setNavigationIndex(4);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.itemSelect(4);
                }
            }
        }
    };
    
    public TaskNavBar(Context context){
        this(context, null);
    }
    
    public TaskNavBar(Context context, AttributeSet attrs){
        super(context, attrs);
        
         // The bar height is given in dp and converted to pixels for this device.
         mBottomLineHeight = DensityUtil.dip2px(getContext(), 2.5f);
        
        // LinearLayout skips onDraw by default; without this the sliding bar would never be
        // painted.
        setWillNotDraw(false);
        // attachToRoot is true, so the layout's children become children of this bar and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_tab_tasknav, this, true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.tv_theme));
        
        
        mTabView1  = findViewById(R.id.nav_tab_view1);
        mTabTv1  = (TextView) findViewById(R.id.nav_tab_tv1);
        
        mTabView2  = findViewById(R.id.nav_tab_view2);
        mTabTv2  = (TextView) findViewById(R.id.nav_tab_tv2);
        
        mTabView3  = findViewById(R.id.nav_tab_view3);
        mTabTv3  = (TextView) findViewById(R.id.nav_tab_tv3);
        
        mTabView4  = findViewById(R.id.nav_tab_view4);
        mTabTv4  = (TextView) findViewById(R.id.nav_tab_tv4);
        
        mTabView5  = findViewById(R.id.nav_tab_view5);
        mTabTv5  = (TextView) findViewById(R.id.nav_tab_tv5);
        
        
        // Both rectangles stay null until onLayout and onDraw, because tab bounds are only known
        // after layout.
        curRectF = null;
        tarRectF = null;
        
        mTabView1.setOnClickListener(onViewClickListener);
        mTabView2.setOnClickListener(onViewClickListener);
        mTabView3.setOnClickListener(onViewClickListener);
        mTabView4.setOnClickListener(onViewClickListener);
        mTabView5.setOnClickListener(onViewClickListener);

        // Only the first label gets the theme colour at first, matching the default
        // mNavigationIndex of 0.
        setNavigationColor(0);
    }
    
    /**
     * 设置所在tab的位置，从0开始
     *
     */
    public void setNavigationIndex(int index){
        // Returns early if any tab view is null, because every case below reads tab bounds.
        if(mTabView1 == null || mTabView2 == null || mTabView3 == null 
        	|| mTabView4 == null|| mTabView5 == null){
            return;
        }
        // Kept so that onLayout takes the tab's bounds again once they are known.
        mNavigationIndex = index;
        
        // Created on first use so that later calls can reuse the same object.
        if(tarRectF == null){
            tarRectF = new RectF();
        }
        // An index outside 0 to 4 is still stored but changes no rectangle, colour or redraw.
        switch(index){
            case 0:
                tarRectF.left = mTabView1.getLeft();
                tarRectF.right = mTabView1.getRight();
                // Top and bottom are set here but onDraw copies only left and right, so the drawn
                // bar keeps its own height.
                tarRectF.top = mTabView1.getTop() + PADDING_TOP;
                tarRectF.bottom = mTabView1.getBottom() - PADDING_BOTTOM ;
                setNavigationColor(index);
                invalidate();
                break;
            case 1:
                tarRectF.left = mTabView2.getLeft();
                tarRectF.right = mTabView2.getRight();
                tarRectF.top = mTabView2.getTop() + PADDING_TOP;
                tarRectF.bottom = mTabView2.getBottom() - PADDING_BOTTOM ;
                setNavigationColor(index);
                invalidate();
                break;
            case 2:
                tarRectF.left = mTabView3.getLeft();
                tarRectF.right = mTabView3.getRight();
                tarRectF.top = mTabView3.getTop() + PADDING_TOP;
                tarRectF.bottom = mTabView3.getBottom() - PADDING_BOTTOM ;
                setNavigationColor(index);
                invalidate();
                break;
            case 3:
                tarRectF.left = mTabView4.getLeft();
                tarRectF.right = mTabView4.getRight();
                tarRectF.top = mTabView4.getTop() + PADDING_TOP;
                tarRectF.bottom = mTabView4.getBottom() - PADDING_BOTTOM ;
                setNavigationColor(index);
                invalidate();
                break;
            case 4:
                tarRectF.left = mTabView5.getLeft();
                tarRectF.right = mTabView5.getRight();
                tarRectF.top = mTabView5.getTop() + PADDING_TOP;
                tarRectF.bottom = mTabView5.getBottom() - PADDING_BOTTOM ;
                setNavigationColor(index);
                invalidate();
                break;
        }
    }
    
    /**
     * 设置导航的颜色
     */
    private void setNavigationColor(int index){
    	// Exactly one label gets the theme colour and the other four get the normal colour; any
    	// other index leaves all colours as they are.
    	switch(index){
    	case 0:
    		mTabTv1.setTextColor(getResources().getColor(R.color.tv_theme));
    		mTabTv2.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv3.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv4.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv5.setTextColor(getResources().getColor(R.color.tv_normal));
    		break;
    	case 1:
    		mTabTv1.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv2.setTextColor(getResources().getColor(R.color.tv_theme));
    		mTabTv3.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv4.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv5.setTextColor(getResources().getColor(R.color.tv_normal));
    		break;
    	case 2:
    		mTabTv1.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv2.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv3.setTextColor(getResources().getColor(R.color.tv_theme));
    		mTabTv4.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv5.setTextColor(getResources().getColor(R.color.tv_normal));
    		break;
    	case 3:
    		mTabTv1.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv2.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv3.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv4.setTextColor(getResources().getColor(R.color.tv_theme));
    		mTabTv5.setTextColor(getResources().getColor(R.color.tv_normal));
    		break;
    	case 4:
    		mTabTv1.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv2.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv3.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv4.setTextColor(getResources().getColor(R.color.tv_normal));
    		mTabTv5.setTextColor(getResources().getColor(R.color.tv_theme));
    		break;
    	}
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
    	mOnItemClickListener = onItemClickListener;
    }
    
    
    /**
     * May be null; every call site checks it before notifying.
     */
    private OnItemClickListener mOnItemClickListener;
    
    /**
     *  tab点击监听器
     */
    public interface OnItemClickListener{
        /**
         * 第index个位置选中
         * @param index
         */
        public void itemSelect(int index);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab bounds are zero before layout, so re-running the selection here points the target at
        // the tab's laid-out position and triggers a redraw.
        setNavigationIndex(mNavigationIndex);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the bar by a tenth of the bar's width per frame; with a width of 1000 px, step is
        // 100.
        int step = getWidth()/10;
        if(curRectF == null){
            // The first frame places a bar of mBottomLineHeight just above the bottom inset of the
            // first tab, spanning that tab's width.
            curRectF = new RectF(mTabView1.getLeft(), mTabView1.getBottom() - PADDING_BOTTOM - mBottomLineHeight, 
                    mTabView1.getRight(), mTabView1.getBottom() - PADDING_BOTTOM);
        }
        
        // Only needed if no selection has run yet; the target then equals the starting bar, so
        // nothing moves.
        if(tarRectF == null){
            tarRectF = new RectF(mTabView1.getLeft(), mTabView1.getBottom() - PADDING_BOTTOM - mBottomLineHeight, 
                    mTabView1.getRight(), mTabView1.getBottom() - PADDING_BOTTOM);
        }
        // Snaps when the remaining gap is under one step. For example, with a step of 100 going
        // from 0 to 350: 100, 200, 300, then a gap of 50 snaps to 350 and its right edge. This
        // also copies the target's width.
        if(Math.abs(curRectF.left - tarRectF.left) < step){
            curRectF.left = tarRectF.left;
            curRectF.right = tarRectF.right;
        }
        
        // While the bar is still short of the target, it moves one step and calls invalidate to
        // schedule the next frame. Once the left edges are equal, no further redraw is requested.
        if(curRectF.left > tarRectF.left){
            curRectF.left = (curRectF.left- step);
            curRectF.right = (curRectF.right - step);
            invalidate();
        }else if(curRectF.left < tarRectF.left){
            curRectF.left = (curRectF.left + step);
            curRectF.right = (curRectF.right + step);
            invalidate();
        }
        
        // Drawn after super.onDraw, so it paints over the bar's own background.
        canvas.drawRect(curRectF, mPaint);
        
    }
    

  
  
}
