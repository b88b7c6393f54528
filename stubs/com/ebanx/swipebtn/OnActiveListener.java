// Stand-in for the swipe-button library interface OnActiveListener: called when a SwipeButton
// becomes active.
package com.ebanx.swipebtn;

public interface OnActiveListener
{
	void onActive();
}
