/*
 * Shows a simple white dialog built in code: a centered title, a message and a row of up to two
 * buttons. The Builder collects texts and listeners, and create lays out the views and wires each
 * button to its listener.
 */
package com.torvavex.gugu.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Notice dialog: a title, a message and up to two buttons, made through its Builder.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// Must run before setContentView, which create calls later; the window then has no system
		// title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Builds the dialog; a button whose text was not set is left out. The listeners are called
		 * with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE and close nothing themselves.
		 */
		public CustomDialog create() {
			// Each create call makes a new dialog, so one Builder can produce several.
			final CustomDialog dialog = new CustomDialog(context);
			// 16 dp of padding, e.g. 24 px at density 1.5.
			int pad = dp(16);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			// Keeps the dialog at least 280 dp wide even with short texts.
			layout.setMinimumWidth(dp(280));

			TextView titleTv = new TextView(context);
			// A null title or message still adds an empty TextView.
			titleTv.setText(title);
			titleTv.setTextColor(Color.BLACK);
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleTv.setGravity(Gravity.CENTER);
			titleTv.setPadding(pad, pad, pad, pad / 2);
			layout.addView(titleTv);

			TextView messageTv = new TextView(context);
			messageTv.setText(message);
			messageTv.setTextColor(Color.DKGRAY);
			messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			messageTv.setPadding(pad, pad / 2, pad, pad);
			layout.addView(messageTv);

			LinearLayout buttons = new LinearLayout(context);
			// The negative button is added first so it sits on the left; each button has zero
			// width and weight 1, so two share the row equally and one fills it.
			if (negativeButtonText != null) {
				buttons.addView(button(dialog, negativeButtonText, negativeButtonClickListener,
						DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, dp(44), 1));
			}
			if (positiveButtonText != null) {
				buttons.addView(button(dialog, positiveButtonText, positiveButtonClickListener,
						DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, dp(44), 1));
			}
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * A null listener makes the button do nothing on click.
		 */
		private Button button(final CustomDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			return button;
		}

		private int dp(int dp) {
			// Rounds to nearest: 44 dp at density 1.33 is 58.52, plus 0.5 gives 59 px.
			return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
