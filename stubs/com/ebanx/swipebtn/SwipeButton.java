// Stand-in for the swipe-button library class SwipeButton: a View drawing the given drawable as
// a thumb; a swipe right over more than 60% of its width, or toggleState, makes it active.
package com.ebanx.swipebtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwipeButton extends View
{
	private Drawable disabledDrawable;
	private OnActiveListener onActiveListener;
	private boolean active = false;
	private float downX;
	private float dragX = 0;

	public SwipeButton(Context context)
	{
		super(context);
	}

	public SwipeButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDisabledDrawable(Drawable drawable)
	{
		disabledDrawable = drawable;
		invalidate();
	}

	public void setOnActiveListener(OnActiveListener listener)
	{
		onActiveListener = listener;
	}

	/**
	 * Switches between inactive and active. Becoming active calls onActive; becoming inactive
	 * calls nothing, so a listener may call toggleState from onActive to reset the button.
	 */
	public void toggleState()
	{
		if (active)
		{
			active = false;
			invalidate();
		}
		else
			activate();
	}

	private void activate()
	{
		// Set before the listener runs, so a toggleState inside onActive resets the button.
		active = true;
		invalidate();
		if (onActiveListener != null) onActiveListener.onActive();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				dragX = 0;
				return true;
			case MotionEvent.ACTION_MOVE:
				dragX = Math.max(0, event.getX() - downX);
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				float dx = event.getX() - downX;
				dragX = 0;
				invalidate();
				if (!active && dx > 0.6f * getWidth()) activate();
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragX = 0;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (disabledDrawable == null) return;
		// A square thumb of the view's height: at the left while inactive, following the finger
		// while dragged, and at the right end while active.
		int size = Math.min(getHeight(), getWidth());
		int maxLeft = getWidth() - size;
		int left = active ? maxLeft : Math.min(maxLeft, (int) dragX);
		disabledDrawable.setBounds(left, 0, left + size, size);
		disabledDrawable.draw(canvas);
	}
}
