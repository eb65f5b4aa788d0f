package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that land outside the dialog's content area to the dialog itself; touches
 * inside are left to the view.
 */
public final class OutsideTouchListener implements View.OnTouchListener
{
	public final Dialog dialog;
	public final int left;
	public final int top;
	public final int touchSlop;

	public OutsideTouchListener(Dialog dialog, Rect bounds)
	{
		this.dialog = dialog;
		this.left = bounds.left;
		this.top = bounds.top;
		this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent)
	{
		View decorView = view.findViewById(android.R.id.content);

		// The stored bounds offset is added to the content view's own position; e.g. left 40 and
		// content left 16 give x = 56.
		int x = left + decorView.getLeft(); // actual left
		int r = x + decorView.getWidth(); // actual right
		int y = top + decorView.getTop(); // actual top
		int b = y + decorView.getHeight();// actual bottom

		RectF rect = new RectF(x, y, r, b);

		// if touch inside content area, return
		if (rect.contains(motionEvent.getX(), motionEvent.getY()))
		{
			return false;
		}

		// forward the touch to the dialog; a release outside the content becomes ACTION_OUTSIDE
		MotionEvent cancel = MotionEvent.obtain(motionEvent);
		if (motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			cancel.setAction(MotionEvent.ACTION_OUTSIDE);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
		{
			// older versions: send a down event placed beyond the touch slop
			cancel.setAction(MotionEvent.ACTION_DOWN);
			// One past the slop on both axes keeps the point strictly outside it; e.g. slop 8
			// places it at (-9, -9).
			cancel.setLocation(-touchSlop - 1, -touchSlop - 1);
		}
		view.performClick();
		return dialog.onTouchEvent(cancel);
	}
}
