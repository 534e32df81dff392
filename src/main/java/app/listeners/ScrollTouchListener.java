/*
 * Lets a child view inside a ScrollView take drags. On down and move it stops the ScrollView from
 * intercepting touches, and on up it allows interception again.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public final class ScrollTouchListener implements View.OnTouchListener
{

	public final ScrollView scrollView;

	public ScrollTouchListener(final ScrollView scrollView)
	{
		this.scrollView = scrollView;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				// Allow ScrollView to intercept touch events.
				this.scrollView.requestDisallowInterceptTouchEvent(false);
				return true;

			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:
				// Disallow ScrollView to intercept touch events.
				this.scrollView.requestDisallowInterceptTouchEvent(true);
				// Returning false passes the event on to the view's own handling, so the child
				// still reacts to the drag.
				return false;

			// Other actions, such as cancel, are consumed without changing the interception
			// setting.
			default:
				return true;

		}
	}
}
