package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quabetix.designwizards.R;

/**
 * A ListView whose rows slide their front view (R.id.front) aside on a horizontal swipe to show
 * the back view under it. Also reports row taps and asks to hide or show the action bar as the
 * list scrolls.
 */
public class SwipeListView extends ListView {

	/**
	 * Told to hide the action bar while the list scrolls down and to show it when it scrolls up.
	 */
	public interface OnActionBarShowHideListner {
		void show();

		void hide();
	}

	private float offsetRight;
	private long animationTime;
	private boolean closeAllWhenMoveList;
	private OnSwipeListItemClickListener itemClickListener;
	private OnActionBarShowHideListner actionBarListener;
	private OnScrollListener userScrollListener;
	private int lastFirstVisible;

	/**
	 * Pixels a touch may move and still count as a tap. It separates tap, scroll and swipe.
	 */
	private final int touchSlop;
	private float downX, downY;
	private View swipeFront;
	private float swipeStartTranslation;
	private boolean swiping;
	private boolean closedOnDown;
	private boolean scrolled;

	/**
	 * The one front view left open, or null. At most one row is open at a time.
	 */
	private View openedFront;

	private final OnClickListener frontClick = new OnClickListener() {

		@Override
		public void onClick(View front) {
			// A tap on the open row closes it and is not reported as a click.
			if (openedFront == front) {
				closeOpenedItems();
			} else if (!closedOnDown && itemClickListener != null) {
				itemClickListener.onItemClicked(getPositionForView(front));
			}
		}
	};

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Registered on super so this listener stays in place. The override below only stores the
		// screen's own listener.
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (closeAllWhenMoveList && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					closeOpenedItems();
				}
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only a change of the first visible row counts, so a small scroll inside one row
				// leaves the action bar alone.
				if (actionBarListener != null && firstVisibleItem != lastFirstVisible) {
					if (firstVisibleItem > lastFirstVisible) {
						actionBarListener.hide();
					} else {
						actionBarListener.show();
					}
				}
				lastFirstVisible = firstVisibleItem;
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/** The screen's own listener still gets every scroll event. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	/** Pixels of the front view left showing when a row is open. */
	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	/** When true, an open row closes as soon as the list is scrolled. */
	public void setSwipeCloseAllItemsWhenMoveList(boolean closeAll) {
		this.closeAllWhenMoveList = closeAll;
	}

	public void setOnSwipeItemClickedListener(OnSwipeListItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setOnActionBarShowHideListner(OnActionBarShowHideListner listener) {
		this.actionBarListener = listener;
	}

	public boolean isAnItemOpen() {
		return openedFront != null;
	}

	public void closeOpenedItems() {
		if (openedFront != null) {
			move(openedFront, 0);
			openedFront = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The row's front or a control holds the touch: take it over once it turns into a
		// horizontal swipe.
		return track(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The down was already followed in onInterceptTouchEvent, which every down passes first.
		if (ev.getActionMasked() != MotionEvent.ACTION_DOWN && track(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Follows one gesture. Returns true while the gesture is a swipe, so the list does not scroll
	 * with it.
	 */
	private boolean track(MotionEvent ev) {
		// On a down, dx is left unused because downX is only set below.
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			scrolled = false;
			int position = pointToPosition((int) downX, (int) downY);
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			swipeFront = row == null ? null : row.findViewById(R.id.front);
			if (swipeFront != null) {
				// The front takes the tap itself, so the back's controls under it stay untouched.
				swipeFront.setOnClickListener(frontClick);
			}
			// Touching any row other than the open one closes the open one on the down.
			closedOnDown = openedFront != null && openedFront != swipeFront;
			if (closedOnDown) {
				closeOpenedItems();
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// Vertical movement past the slop before a swipe starts marks the whole gesture as a
			// scroll, and it can no longer become a swipe.
			if (!swiping && Math.abs(ev.getY() - downY) > touchSlop) {
				scrolled = true;
			}
			if (!swiping && !scrolled && swipeFront != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				// Starts from the current offset so an open row can be dragged shut.
				swipeStartTranslation = swipeFront.getTranslationX();
				swipeFront.animate().cancel();
				// The list gets a cancel so it drops its pressed state and any tap in progress.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (getParent() != null) {
					// Stops parent views from taking the touch while the swipe runs.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (swiping) {
				// Clamped between fully open and closed, so the front only moves left. Example:
				// width 1080 and offsetRight 200 give a range of -880 to 0.
				swipeFront.setTranslationX(Math.max(-openWidth(), Math.min(0, swipeStartTranslation + dx)));
			}
			return swiping;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				boolean wasOpen = swipeStartTranslation < 0;
				// A quarter of the width decides. On 1080 px, an open row closes once dragged
				// right past 270 px, and a closed row opens once dragged left past 270 px.
				boolean open = wasOpen ? dx <= getWidth() / 4f : dx < -getWidth() / 4f;
				move(swipeFront, open ? -openWidth() : 0);
				openedFront = open ? swipeFront : null;
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				// A cancelled swipe puts the row back where it started.
				move(swipeFront, swipeStartTranslation);
				return true;
			}
			return false;
		default:
			// Other actions, such as a second pointer, stay with a swipe that is running.
			return swiping;
		}
	}

	private float openWidth() {
		return getWidth() - offsetRight;
	}

	private void move(View front, float x) {
		front.animate().translationX(x).setDuration(animationTime);
	}
}
