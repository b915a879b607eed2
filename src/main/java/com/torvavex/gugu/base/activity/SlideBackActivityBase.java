package com.torvavex.gugu.base.activity;

/**
 * Contract for activities that finish by sliding their content away, exposing the layout that does
 * the sliding.
 */
public interface SlideBackActivityBase {

    /**
     * Scroll out contentView and finish the activity
     */
    public void scrollToFinishActivity();

    /**
     * @return Scroll mContentView
     */
    public SlideBackLayout getSlideBackLayout();

    /**
     * @param swipeBackEnable enable swipe back
     */
    public void setSwipeBackEnable(boolean swipeBackEnable);
}
