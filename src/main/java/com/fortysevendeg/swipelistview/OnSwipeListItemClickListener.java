package com.fortysevendeg.swipelistview;

/**
 * A listener that can be set on a ListView the receive clicks on list items.
 */
public interface OnSwipeListItemClickListener {

    /**
     * Called when a list item is clicked.
     *
     * @param position
     *          The position of the list item.
     */
    public void onItemClicked(int position);

}
