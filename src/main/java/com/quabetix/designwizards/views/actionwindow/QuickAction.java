/*
 * Items are collected by addActionItem and turned into views only when show runs, so an item added
 * after show appears only on the next show. show lays out one TextView per item, in insertion
 * order, in a LinearLayout with the chosen orientation. It wraps that layout in a PopupWindow and
 * keeps the window in popup so dismiss can close it. A tap reports the item's index and id, then
 * closes the popup.
 */
package com.quabetix.designwizards.views.actionwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup below an anchor view listing action items; a tap on one reports its position and id
 * to the listener and closes the popup.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final int orientation;
	private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;
	private PopupWindow popup;

	/**
	 * @param orientation LinearLayout.HORIZONTAL (0) or LinearLayout.VERTICAL (1)
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
	}

	public void addActionItem(ActionItem item) {
		actionItems.add(item);
	}

	/** Read at tap time, so it may be set after show. */
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(orientation);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		for (int i = 0; i < actionItems.size(); i++) {
			// Copied into final locals so each click handler keeps its own index and item; the
			// loop counter itself cannot be captured by the anonymous class.
			final int pos = i;
			final ActionItem item = actionItems.get(i);
			TextView tv = new TextView(context);
			tv.setText(item.getTitle());
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(pad * 2, pad, pad * 2, pad);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(QuickAction.this, pos, item.getActionId());
					}
					// Runs after the listener whether or not one is set, so a tap always closes
					// the popup.
					dismiss();
				}
			});
			list.addView(tv);
		}
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setStroke(1, Color.LTGRAY);
		// The last argument makes the window focusable so it receives touches. A second show
		// overwrites this field, and dismiss then reaches only the newest window.
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(background);
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
	}

	public void dismiss() {
		// popup stays null until the first show, so calling dismiss before that does nothing.
		if (popup != null) {
			popup.dismiss();
		}
	}
}
