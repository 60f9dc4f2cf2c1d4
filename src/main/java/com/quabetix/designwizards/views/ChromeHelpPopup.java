/*
 * Builds the bubble entirely in code: each call to show makes a new TextView inside a new
 * PopupWindow, and the instance keeps only the context, so separate calls share no popup state.
 */
package com.quabetix.designwizards.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.designwizards.R;

/**
 * A small help bubble below an anchor telling that the strip opens the company's other
 * locations. A tap outside closes it.
 */
public class ChromeHelpPopup {

	private final Context context;

	public ChromeHelpPopup(Context context) {
		this.context = context;
	}

	public void show(View anchor) {
		// Ten dp converted to pixels is used both as the padding on every side and as the corner
		// radius, so the bubble keeps its shape at any screen density.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		TextView text = new TextView(context);
		text.setText(R.string.help_other_locations);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setPadding(pad, pad, pad, pad);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xEE333333);
		background.setCornerRadius(pad);
		PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(background);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.showAsDropDown(anchor);
	}
}
