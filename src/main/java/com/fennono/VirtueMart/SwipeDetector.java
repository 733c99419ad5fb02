package com.fennono.VirtueMart;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches on a cart row. A right to left swipe over a row in edit mode shows the
 * row's delete button; a tap or any other move changes nothing.
 */
public class SwipeDetector implements View.OnTouchListener {
	static final int MIN_DISTANCE = 100;
	private float downX, downY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			float deltaX = downX - event.getX();
			if (deltaX > MIN_DISTANCE
					&& deltaX > Math.abs(downY - event.getY())) {
				if (CartListActivity.isEdit)
					v.findViewById(R.id.delete).setVisibility(View.VISIBLE);
				return true;
			}
		}
		return false;
	}
}
