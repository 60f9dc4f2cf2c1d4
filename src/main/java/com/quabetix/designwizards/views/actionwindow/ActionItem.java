package com.quabetix.designwizards.views.actionwindow;

/**
 * One entry of a QuickAction popup: the id handed back on a tap and the title shown.
 */
public class ActionItem {

	/**
	 * Not checked for uniqueness. The listener also receives the position to tell items apart.
	 */
	private final int actionId;
	private final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
