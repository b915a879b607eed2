/*
 * Clickable view that shows its checked state by switching between two background resources given
 * by attributes or setCheckBoxRes. A click flips the state, updates the background through
 * setChecked, and then tells the listener. Calling setChecked directly changes the background
 * without calling the listener.
 */
package com.torvavex.gugu.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torvavex.gugu.R;

/**
 * CheckBox
 * 
 * @PackageName：com.torvavex.gugu.view.custom
 */
public class JCheckBox extends View {

    private OnCheckBoxChangedListener mOnCheckBoxChangedListener;
    /**
     * -1 means no resource; setChecked applies only ids above 0, so otherwise the background stays
     * as it is.
     */
    private int mCheckResId = -1;
    private int mUnCheckResId = -1;
    private boolean isChecked = false;

    /**
     * Without attributes both ids stay -1, so clicks change the state but not the look until
     * setCheckBoxRes is called.
     */
    public JCheckBox(Context context) {
        super(context);
        initView();
    }

    public JCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.JCheckBox, 0, 0);
        // Attributes are read by position: 0 is the starting state, 1 the checked resource, 2 the
        // unchecked one.
        mCheckResId = a.getResourceId(1, -1);
        mUnCheckResId = a.getResourceId(2, -1);
        isChecked = a.getBoolean(0, false);
        a.recycle();
        initView();
    }

    public JCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.JCheckBox, defStyle, 0);
        mCheckResId = a.getResourceId(1, -1);
        mUnCheckResId = a.getResourceId(2, -1);
        isChecked = a.getBoolean(0, false);
        a.recycle();
        initView();
    }

    private void initView() {
        // The checked background is applied first; setChecked at the end then applies the
        // background for the real state.
        if (mCheckResId > 0) {
            setBackgroundResource(mCheckResId);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked runs before the listener, so the listener sees the new state already
                // drawn.
                isChecked = !isChecked;
                setChecked(isChecked);
                if (mOnCheckBoxChangedListener != null) {
                    mOnCheckBoxChangedListener.checkBoxChanged(JCheckBox.this, isChecked);
                }
            }
        });
        setChecked(isChecked);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The new resources appear only on the next setChecked call or click.
     */
    public void setCheckBoxRes(int checkResId, int unCheckResId) {
        mCheckResId = checkResId;
        mUnCheckResId = unCheckResId;
    }

    /**
     * This is what clicks use to redraw, and it never calls the listener.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        if (isChecked) {
            if (mCheckResId > 0)
                setBackgroundResource(mCheckResId);
        } else {
            if (mUnCheckResId > 0)
                setBackgroundResource(mUnCheckResId);
        }
    }

    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener onCheckBoxChangedListener) {
        mOnCheckBoxChangedListener = onCheckBoxChangedListener;
    }

    /**
     * Called only for clicks, with the new state.
     */
    public interface OnCheckBoxChangedListener {
        /**
         *  选中状态改变
         * @param view
         * @param isCheck
         */
        void checkBoxChanged(View view, boolean isCheck);
    }
}
