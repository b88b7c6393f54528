package quabero.schafkopfdemo;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class TischThread extends Thread {
	/**
	 * Pointer to the surfaceView
	 */
	private final SurfaceHolder _surfaceHolder;

	/**
	 * The table that draws itself on the canvas
	 */
	private final Tisch _panel;

	/**
	 * Whether or not the loop should run
	 */
	private volatile boolean _run = false;

	public TischThread(SurfaceHolder surfaceHolder, Tisch panel) {
		_surfaceHolder = surfaceHolder;
		_panel = panel;
	}

	/**
	 * Starts or stops the game loop
	 * 
	 * @param b
	 *            true to start, false to stop
	 */
	public void setRunning(boolean b) {
		_run = b;
	}

	/**
	 * Draws the table on the canvas about every 40 ms
	 */
	@Override
	public void run() {
		Canvas c;

		while (_run) {
			c = null;
			long started = System.currentTimeMillis();
			try {
				// locking the canvas, allow you to draw on it.
				c = _surfaceHolder.lockCanvas(null);

				if (c != null) {
					// Drawing holds the holder's lock so other code synchronising on it does not
					// overlap a frame.
					synchronized (_surfaceHolder) {
						_panel.doDraw(c);
					}
				}
				
				
			} finally {
				// in case of an exception the surface is not left in
				// an inconsistent state
				if (c != null) {
					// Done in finally so a throw from doDraw still releases the canvas.
					_surfaceHolder.unlockCanvasAndPost(c);
				}
			} // end finally
			// Sleeps the rest of a 40 ms frame, e.g. a 15 ms draw gives a 25 ms sleep. Frames of
			// 40 ms or more skip the sleep.
			int sleep = 40 -(int)(System.currentTimeMillis() - started);

			if (sleep > 0) {
				try {
					// An interrupt is ignored; only setRunning(false) ends the loop.
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public TischThread getThread() {
		return this;
	}

}
