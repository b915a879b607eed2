package com.torvavex.gugu.page;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.view.custom.CleanEditText;
import com.torvavex.gugu.view.custom.JCheckBox;

import org.apache.commons.lang3.StringUtils;

/**
 * Form row built from view_page_listitem: a required marker, a left label and value, and a right
 * side that is either a text, hint and icon group or an editable field, set up from XML
 * attributes.
 */
public class JListItemView extends LinearLayout {

	public JListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPageView(context, attrs);
	}

	public JListItemView(Context context) {
		super(context);
		initPageView(context, null);
	}
	
	private void initPageView(Context context, AttributeSet attrs) {

		// Inflated without a parent and then added as the only child, so layout attributes on the
		// inflated root are not applied.
		View view = View.inflate(getContext(), R.layout.view_page_listitem,
				null);
		TextView mustTv = (TextView) view.findViewById(R.id.listitem_must_tv);
		TextView leftTv = (TextView) view.findViewById(R.id.listitem_left_tv);
		TextView leftValueTv = (TextView) view
				.findViewById(R.id.listitem_value_tv);
		ImageView rightIv = (ImageView) view
				.findViewById(R.id.listitem_righticon_iv);
		TextView rightTv = (TextView) view.findViewById(R.id.listitem_right_tv);
		TextView righthintTv = (TextView) view.findViewById(R.id.listitem_righthint_tv);
		View rigtTvView = view.findViewById(R.id.listitem_right_tv_layout);
		
		View bottomDisline = view.findViewById(R.id.listitem_top_disline); 
		CleanEditText rightEdt = (CleanEditText) view
				.findViewById(R.id.listitem_right_edt_layout);
		this.setOrientation(LinearLayout.HORIZONTAL);

		this.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(view);
		if (attrs != null) {
			// indexes into R.styleable.JListItemView
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.JListItemView, 0, 0);
			// These numeric indexes follow the attribute order in the styleable; changing that
			// order makes them read other attributes.
			int rightIconResId = ta.getResourceId(3, -1);
			int leftTextResId = ta.getResourceId(4, -1);
			// The same attribute is read as both a resource id and a string. The non-blank string
			// is applied after the id, so it wins.
			String leftText = ta.getString(4);
			
			int leftValueTextResId = ta.getResourceId(5, -1);
			String leftValueText = ta.getString(5);
			
			int rightHintTextId = ta.getResourceId(7, -1);
			String rightHintText = ta.getString(7);
			
			int rightTextResId = ta.getResourceId(6, -1);
			String rightText = ta.getString(6);

			
			int rightEdtHintTextId = ta.getResourceId(9, -1);
			String edtHintText = ta.getString(9);
			
			boolean isMust=ta.getBoolean(10, false);
			boolean isEdt=ta.getBoolean(0, false);
			boolean isAppended=ta.getBoolean(1, false);
			boolean isNumberEdt=ta.getBoolean(2, false);
			// Every attribute is read before recycling; ta must not be used after this.
			ta.recycle();
			
			if(rightIconResId!=-1)
			{
				rightIv.setImageResource(rightIconResId);
			}
			if (leftTextResId != -1) {
				leftTv.setText(leftTextResId);
			}
			if (!StringUtils.isBlank(leftText)) {
				leftTv.setText(leftText);
			}
			if (leftValueTextResId != -1) {
				leftValueTv.setText(leftValueTextResId);
			}
			if (!StringUtils.isBlank(leftValueText)) {
				leftValueTv.setText(leftValueText);
			}

			if (rightHintTextId != -1) {
				righthintTv.setText(rightHintTextId);
			}
			if (!StringUtils.isBlank(rightHintText)) {
				righthintTv.setText(rightHintText);
			}
			
			if (rightTextResId != -1) {
				rightTv.setText(rightTextResId);
			}
			if (!StringUtils.isBlank(rightText)) {
				rightTv.setText(rightText);
			}
			
			if (rightEdtHintTextId != -1) {
				rightEdt.setHint(rightEdtHintTextId);
			}
			if (!StringUtils.isBlank(edtHintText)) {
				rightEdt.setHint(edtHintText);
			}
			
			if(isMust)
			{
				mustTv.setVisibility(View.VISIBLE);
			}else {
				mustTv.setVisibility(View.GONE);
			}
			
			// Shows either the edit field or the right text group, never both.
			if(isEdt)
			{
				rightEdt.setVisibility(View.VISIBLE);
				rigtTvView.setVisibility(View.GONE);
			}else {
				rightEdt.setVisibility(View.GONE);
				rigtTvView.setVisibility(View.VISIBLE);
			}
			// Appended rows hide the divider line.
			if(isAppended)
			{
				bottomDisline.setVisibility(View.GONE);
			}else {
				bottomDisline.setVisibility(View.VISIBLE);
			}
			// Only switches to number input when set; otherwise the layout's own input type stays.
			if(isNumberEdt)
			{
				rightEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
		}
	}

	public void setItemText(String text) {
		TextView leftValueTv = (TextView) findViewById(R.id.listitem_value_tv);
		leftValueTv.setText(text);
	}
	
	public JCheckBox getSwitchCB()
	{
		return (JCheckBox)findViewById(R.id.listitem_right_switch_view);
	}

	public void setSwitchListener(JCheckBox.OnCheckBoxChangedListener cbListener)
	{
		// A null listener leaves the switch hidden and the right-side views untouched.
		if(cbListener!=null)
		{
			JCheckBox cb=(JCheckBox)findViewById(R.id.listitem_right_switch_view);
			TextView rightTv = (TextView) findViewById(R.id.listitem_right_tv);
			TextView rightHintTv=(TextView) findViewById(R.id.listitem_righthint_tv);
			ImageView rightIv = (ImageView) findViewById(R.id.listitem_righticon_iv);
			cb.setVisibility(View.VISIBLE);
			rightHintTv.setVisibility(View.GONE);
			rightTv.setVisibility(View.GONE);
			rightIv.setVisibility(View.GONE);
			cb.setOnCheckBoxChangedListener(cbListener);
		}
	}
	
	public void setItemText(String text, int bgColor,
			int textColor) {
		TextView leftValueTv = (TextView) findViewById(R.id.listitem_value_tv);
		leftValueTv.setBackgroundColor(bgColor);
		leftValueTv.setTextColor(textColor);
		leftValueTv.setPadding(2, 2, 2, 2);
		leftValueTv.setText(text);
	}

	public void setRightText(String text) {
		TextView rightTv = (TextView) findViewById(R.id.listitem_right_tv);
		TextView rightHintTv=(TextView) findViewById(R.id.listitem_righthint_tv);
		ImageView rightIv = (ImageView) findViewById(R.id.listitem_righticon_iv);
		// Non-blank text shows the value and hides the hint and icon. Blank text shows the hint
		// and leaves the icon as it was. The text is assigned in both cases.
		if(!StringUtils.isBlank(text))
		{
			rightHintTv.setVisibility(View.GONE);
			rightTv.setVisibility(View.VISIBLE);
			rightIv.setVisibility(View.GONE);
		}else {
			rightHintTv.setVisibility(View.VISIBLE);
			rightTv.setVisibility(View.GONE);
		}
		rightTv.setText(text);
	}
	
	public void setRightHiniText(String text) {
		TextView rightHintTv=(TextView) findViewById(R.id.listitem_righthint_tv);
		// Blank text keeps the current hint.
		if(!StringUtils.isBlank(text))
		{
			rightHintTv.setText(text);
		}
	}

	public void setRightImage(Bitmap bitmap)
	{
		// Null or zero-height bitmaps are ignored, so the previous image stays.
		if(bitmap!=null&&bitmap.getHeight()>0)
		{
			ImageView rightIv = (ImageView) findViewById(R.id.listitem_righticon_iv);
			rightIv.setImageBitmap(bitmap);
		}
	}

	public String getEdtText() {
		EditText rightEdt = (EditText) findViewById(R.id.listitem_right_edt_layout);
		return rightEdt.getText().toString();
	}

	public CleanEditText getEdtView() {
		return (CleanEditText) findViewById(R.id.listitem_right_edt_layout);
	}
	public void setEdtText(String value) {
		EditText rightEdt = (EditText) findViewById(R.id.listitem_right_edt_layout);
		rightEdt.setText(value);
		// Puts the cursor after the inserted text.
		rightEdt.setSelection(rightEdt.getText().length());
		// Setting text also switches the field to the tv_edt_hint color.
		rightEdt.setTextColor(getResources().getColor(R.color.tv_edt_hint));
	}

	public void requestEdtFocus() {
		EditText rightEdt = (EditText) findViewById(R.id.listitem_right_edt_layout);
		rightEdt.requestFocus();
	}
}
