/*
 * Draws a background bitmap over a black fill and lets the user pan it by dragging, rotate it in
 * 90-degree steps with two arrow buttons near the top corners, and zoom or fit it through public
 * button methods. All placement lives in the matrix mtx, which onDraw applies every frame, while
 * onTouch and the btn methods change mtx together with rotateGrad and zoomFaktor, which the drag
 * limits read back. Because these fields are static, every instance shares one transform, rotation
 * and pressed state. stop() ends the redraw loop that onDraw keeps going.
 */
package quabero.schafkopfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Hintergrund extends View implements View.OnTouchListener  {
	// Stellt den Hintergrund dar und erlaubt das verschieben/drehen/zoomen des Hintergrundbildes.

	private static int lastX = 0;
	private static int lastY = 0;
	/**
	 * Only changed by adding 90 or 270 modulo 360, so it stays at 0, 90, 180 or 270, the four
	 * cases the drag limits handle.
	 */
	private static int rotateGrad = 0; // Wieviel ist das Bild gerade gedreht.
	private static int w = 0; // Bildschirmausmasse
	private static int h = 0;

	private static Bitmap bg; // Hintergrundbild

	public static Matrix mtx = new Matrix(); // Matrix mit der geometrischen Transformation des Bildes

	final Bitmap arrow_l = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_l);
	final Bitmap arrow_r = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_r);
	/**
	 * 11 means left arrow, 12 right arrow, -1 none; drawButton highlights the matching arrow.
	 */
	private static int pressed = -1; // Welcher Button wurde gedrueckt

	private static float zoomFaktor = 1; // Wie gross ist der Zoom, zoomFaktor * ursprngsgroesse = Aktuelle Groesse
	private static float zoomAdd = 0.05f; // Um wieviel wird vergroessert/verkleinert

	/**
	 * Hit boxes for text buttons 0 to 4; -1 means the button has not been drawn yet.
	 */
	private static int[] ButtonPosLeft 	 = {-1,-1,-1,-1,-1};
	private static int[] ButtonPosTop 	 = {-1,-1,-1,-1,-1};
	private static int[] ButtonPosRight  = {-1,-1,-1,-1,-1};
	private static int[] ButtonPosBottom = {-1,-1,-1,-1,-1};

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint niceP = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static float[] mtxWerte=new float[9];
	private static boolean is_stopped=false;

	public Hintergrund(Context context, AttributeSet attrs) {
		super(context, attrs);

		niceP.setFilterBitmap(true);
		niceP.setDither(true);

		bg= Dateimanager.getBitmap();
		this.setOnTouchListener(this);
		is_stopped=false;
	}

	public void stop(){
		is_stopped=true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Returning before invalidate() means no further frame is requested.
		if (is_stopped)return;
		w = getWidth();
		h = getHeight();

		// Farbe fuer den Untergrund:
		paint.setARGB(0xFF, 0x00, 0x00, 0x00);
		// Untergrund zeichnen:
		canvas.drawRect(0, 0, w, h, paint);

		if (bg!=null) {
			canvas.drawBitmap(bg, mtx,niceP);
		}

		drawButton("drehen", 99, canvas);

		// Calling invalidate() inside onDraw schedules the next draw, so the view repaints
		// continuously and shows matrix changes made by touch or zoom.
		invalidate();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			lastX = x;
			lastY = y;
			// The touch band (y 40 to 180) is taller than the drawn arrows (y 50 to 130); the left
			// arrow turns by 270, i.e. a quarter turn the other way.
			if (y>40  && y < 180 ){
				if (x>w-77){
					rotateGrad = (90 + rotateGrad) % 360;
					mtx.postRotate(90, w / 2, h / 2);
					pressed = 12;

					// Returning here skips the reset at the end, so the arrow stays highlighted
					// until the next touch event.
					return true;
				}else if (x < 77){
					rotateGrad = (270 + rotateGrad) % 360;
					mtx.postRotate(270, w / 2, h / 2);
					pressed = 11;

					return true;
				}
			}

			pressed = -1;
			break;
		case MotionEvent.ACTION_MOVE :{
			pressed = -1;
			if (bg == null) break;
			int moveX = x - lastX;
			int moveY = y - lastY;

			int maxY = 0;
			int minY = 0;
			int maxX = 0;
			int minX = 0;

			mtx.getValues(mtxWerte);

			int currTransX = (int) mtxWerte[Matrix.MTRANS_X];
			int currTransY = (int) mtxWerte[Matrix.MTRANS_Y];


			// Verschiebegrenzen je nach Drehung bestimmen
			switch (rotateGrad) {
			case 0 :
				int hintergrundBreite = (int)(bg.getWidth()*zoomFaktor);
				int hintergrundHoehe = (int)(bg.getHeight()*zoomFaktor);
				// Example: h = 1000 and a zoomed height of 1500 give minY = -500, maxY = 0, so the
				// image can slide up by at most 500 and never leave a gap at the top.
				if (h>hintergrundHoehe){
					maxY = h-hintergrundHoehe;
				}else{
					minY = h-hintergrundHoehe;
				}
				if (w>hintergrundBreite){
					maxX = w-hintergrundBreite;
				}else{
					minX = w-hintergrundBreite;
				}
				break;
			// After a half turn the origin corner sits at the bottom right, so the range lies
			// between the zoomed size and the screen size.
			case 180 :
				int breite180 = (int)(bg.getWidth()*zoomFaktor);
				int hoehe180 = (int)(bg.getHeight()*zoomFaktor);
				if (h>hoehe180){
					minY = hoehe180;
					maxY = h;
				}else{
					minY = h;
					maxY = hoehe180;
				}
				if (w>breite180){
					minX = breite180;
					maxX = w;
				}else{
					minX = w;
					maxX = breite180;
				}
				break;
			case 90 :
				int breite90 = (int)(bg.getWidth()*zoomFaktor);
				int hoehe90 = (int)(bg.getHeight()*zoomFaktor);
				if (h>breite90){
					maxY = h-breite90;
				}else{
					minY = h-breite90;
				}
				if (w>hoehe90){
					minX = hoehe90;
					maxX = w;
				}else{
					minX = w;
					maxX = hoehe90;
				}
				break;
			case 270 :
				int breite270 = (int)(bg.getWidth()*zoomFaktor);
				int hoehe270 = (int)(bg.getHeight()*zoomFaktor);
				if (h>breite270){
					minY = breite270;
					maxY = h;
				}else{
					minY = h;
					maxY = breite270;
				}
				if (w>hoehe270){
					maxX = w-hoehe270;
				}else{
					minX = w-hoehe270;
				}
				break;
			}
			// Example: currTransY = 0, maxY = 0 and a drag of +30 give moveY = 0, so the step
			// stops at the limit instead of being dropped.
			if (maxX < (currTransX+moveX)){
				moveX = maxX - currTransX;
			}
			if (minX > (currTransX+moveX)){
				moveX = minX - currTransX;
			}
			if (maxY < (currTransY+moveY)){
				moveY = maxY - currTransY;
			}
			if (minY > (currTransY+moveY)){
				moveY = minY - currTransY;
			}
			mtx.postTranslate(moveX, moveY);
			lastX = x;
			lastY = y;
			break;}
		}
		pressed = -1;
		return true;
	}

	public void drawButton(String text, int buttonID, Canvas canvas){
		int TextSize = 38;
		int x = 0;
		int y = 0;
		// Deckkraft der Schrift fuer die Buttons:
		int textAlpha = 120;

		// IDs above 10 draw both arrow bitmaps; only the pressed one gets a green box behind it.
		if (buttonID>10){
			paint.setARGB(180, 0x00, 0xC8, 0x00);
			if (pressed==11){
				canvas.drawRect(10, 50, 87, 130, paint);
			}else if (pressed==12){
				canvas.drawRect(w-77, 50, w-10, 130, paint);
			}
			canvas.drawBitmap(arrow_l, 10, 50, niceP);
			canvas.drawBitmap(arrow_r, w-77, 50, niceP);


		}else{

			paint.setTextSize(TextSize);
			paint.setTypeface(Typeface.SANS_SERIF);

			int textBreite = (int) paint.measureText(text);
			switch (buttonID) {
			case 0 :
				x = (this.w-textBreite)/2;
				y = 90;
				break;
			case 1 : // unten links
				y = h-40;
				x = 20;
				break;
			case 2 : // unten rechts
				x = w-textBreite-30;
				y = h-40;
				break;
			}

			if (pressed==buttonID){
				paint.setARGB(textAlpha+60, 0x00, 0xC8, 0x00);
			}else{
				paint.setARGB(textAlpha+60, 0x96, 0x96, 0x96);
			}

			canvas.drawRect(x-5, y-38, x+10+ textBreite, y+5, paint);


			// Each hit box is stored on the first draw only, so later size changes do not update
			// it.
			if (ButtonPosTop[buttonID]==-1){
				ButtonPosTop[buttonID] = y-38;
				ButtonPosLeft[buttonID] = x-5;
				ButtonPosRight[buttonID] = x+10+ textBreite;
				ButtonPosBottom[buttonID] = y+5;
			}

			paint.setARGB(textAlpha, 0x1E, 0x00, 0x00);

			// Four copies offset by one pixel form a dark outline under the red text drawn last.
			canvas.drawText(text,x-1,y-1, paint);
			canvas.drawText(text,x-1,y+1, paint);
			canvas.drawText(text,x+1,y-1, paint);
			canvas.drawText(text,x+1,y+1, paint);
			paint.setARGB(textAlpha+60, 0xFF, 0x00, 0x00);
			canvas.drawText(text,x,y, paint);

		}
	}

	public void btnZoomPlus(){
		// Zoom (rein)
		zoomFaktor=zoomFaktor+zoomAdd;
		// Scaling by new over old keeps the matrix in step with zoomFaktor; from 1.0 to 1.05 the
		// step is 1.05.
		mtx.postScale(zoomFaktor/(zoomFaktor-zoomAdd), zoomFaktor/(zoomFaktor-zoomAdd), w/2, h/2);
	}

	public void btnZoomMinus(){
		// Zoom (raus)
		zoomFaktor=zoomFaktor-zoomAdd;
		// A step that would reach zero or below is undone, so the factor stays positive.
		if (zoomFaktor>0){
			mtx.postScale(zoomFaktor/(zoomFaktor+zoomAdd), zoomFaktor/(zoomFaktor+zoomAdd), w/2, h/2);
		}
		else{
			zoomFaktor=zoomFaktor+zoomAdd;
		}
	}

	/**
	 * Resets the view to fill the screen; it needs a non-null bg and the w and h stored by an
	 * earlier onDraw.
	 */
	public void btnAnpassen(){
		mtx.reset();

		int tmp_bg_w=bg.getWidth();
		int tmp_bg_h=bg.getHeight();

		// Je nach Rotation musste zuerst unterschiedlich skaliert werden.
		if (rotateGrad ==90 || rotateGrad ==270) {
			tmp_bg_w=bg.getHeight();
			tmp_bg_h=bg.getWidth();
			mtx.postTranslate(w/2-bg.getWidth()/2, h/2-bg.getHeight()/2);
		}
		else{
			mtx.postTranslate(w/2-bg.getWidth()/2, h/2-bg.getHeight()/2);
		}
		// Das grössere Verhältnis wählen, wenn nötig
		if (((float)w/(float)h)>((float)tmp_bg_w/(float)tmp_bg_h)){
			zoomFaktor=(float)w/(float)tmp_bg_w;	
		}else{
			zoomFaktor=(float)h/(float)tmp_bg_h;
		}

		mtx.postScale(zoomFaktor, zoomFaktor, w/2, h/2);

		// Rotating last turns the fitted image about the screen centre, matching the bounds used
		// while dragging.
		mtx.postRotate(rotateGrad, w/2, h/2);
	}

}
