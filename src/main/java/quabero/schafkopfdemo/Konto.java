/*
 * Draws a line chart of the player's balance over the last 100 games, read from
 * Schafkopf._statistik_Konto. Its entries 0 to 99 hold balances in cents and entry 100 holds a
 * position into them. onDraw copies the values and derives a whole-euro range padded towards 20.
 * It then draws axes, range labels and a shrinking caption, and joins the 100 points, using
 * calcWert to turn cents into pixel heights. The line is blue when Schafkopf.infoSpielerpunkte[0]
 * is not negative and red otherwise.
 */
package quabero.schafkopfdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.text.DecimalFormat;

public class Konto extends AppCompatImageView
{
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int pColor;

public Konto(Context context, AttributeSet attrs) {
    super(context, attrs);
}

@Override
protected void onDraw( Canvas canvas ) {

    if (Schafkopf.infoSpielerpunkte[0] >= 0) pColor = Color.argb(255,70,70,230); 
	   else pColor = Color.argb(255,250,70,70);


if (Build.VERSION.SDK_INT >= 11)
     setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    int width = getWidth();
    int height = getHeight();
    // This is the y of the x-axis, raised further for wider views in the branches below.
    int linieloswert = height - 18;
    // Strichstärke aus der Höhe ableiten
    int linieStrichStärke = height/100;

    paint.setDither(true);
    paint.setStrokeCap(Paint.Cap.ROUND);
   // The stroke is height/100 clamped to 2..5, so a height of 350 gives 3.
   if (linieStrichStärke < 2) paint.setStrokeWidth(2);
   else if (linieStrichStärke > 5) paint.setStrokeWidth(5); else paint.setStrokeWidth(linieStrichStärke);
   int textSize;
	if (width<=240) {textSize = 11;}
   else if (width<=480) { textSize = 14;linieloswert = linieloswert - 3; }
   else if (width<=600) { textSize = 20;linieloswert = linieloswert - 10;}
   else                 { textSize = 34;linieloswert = linieloswert - 20;}
    paint.setTextSize(textSize);
    int startTextSize = textSize;
		paint.setARGB(180, 0,0,0);
    canvas.drawRect(0,0,width,height,paint);
	
	  int min = 99000000 ,max = -99000000,i;
	  int statistik_Pos = Schafkopf._statistik_Konto[100];
	  int [] statistik_Konto= new int[100];
	  // onDraw works on a copy of entries 0 to 99, because entry 100 is the position.
	  System.arraycopy(Schafkopf._statistik_Konto,0,statistik_Konto,0,100);
	  for (i=0;i<100;i++)
	  {
		  if (statistik_Konto[i] < min)  min = statistik_Konto[i];
		  if (statistik_Konto[i] > max) max = statistik_Konto[i];
	  }

	String bestwert = new DecimalFormat("#0.00 €").format(max/100f);
      bestwert = "Höchster Stand: " + bestwert;

	// The extremes become whole euros: min is floored, and max is truncated and then raised by
	// one. For example, 520 and 880 cents give 5 and 9.
	min = (int) Math.floor(min/100.0); max = (max/100) + 1;
	int minmaxdiff = 0;
	int compxamind = max-min;
	// A range under 20 is widened on each side by half the shortfall, so 5..9 becomes -3..17. An
	// odd shortfall leaves a range of 19.
	if (compxamind < 20) { minmaxdiff = ((20-compxamind)/2); max = max + minmaxdiff; min = min-minmaxdiff;}
	

	String einheit = " €uro ";
	paint.setARGB(255,240,240,240);
	int linieyachse = 4 + (int) paint.measureText(einheit);
    canvas.drawLine(linieyachse, 0, linieyachse, linieloswert, paint);
    canvas.drawLine(linieyachse, linieloswert, width, linieloswert, paint);
	canvas.drawText(einheit, 2, height/2 - 6, paint);
	einheit = "Letzten 100 Spiele, " + bestwert;
    int tiz = (int) (width * 0.95f);
	int laenge;
	// The caption font shrinks one point at a time until the caption fits 95% of the width or the
	// size reaches 4. The size last set stays on the paint for drawing.
	do
	{
      paint.setTextSize(textSize);
      laenge = (int) paint.measureText(einheit);
      textSize--;
	}
	while  (laenge > tiz && textSize>4);
    canvas.drawText(einheit, width/2 - laenge/2, height-5, paint);
	paint.setTextSize(startTextSize);
	laenge = (int) paint.measureText(min+"");	
	einheit = min + "";
	int hilf = linieyachse/2;
	canvas.drawText(einheit, hilf-laenge/2, linieloswert - 10, paint);
	laenge = (int) paint.measureText(max+"");			
	if (width<=480) {canvas.drawText(max+"", hilf-laenge/2, 20, paint);}
	else if (width<=600) {canvas.drawText(max+"", hilf-laenge/2, 25, paint);}
    else { canvas.drawText(max+"", hilf-laenge/2, 35, paint);}
		paint.setColor(pColor);    
    canvas.drawLine(4, (linieloswert-5), (linieyachse+3), (linieloswert-5), paint);
    canvas.drawLine(4, 5, (linieyachse+3), 5, paint);

	
	
    // Drawing starts one past the stored position and wraps at 99, so 99 segments join all 100
    // entries and end on the entry at the position.
    i = statistik_Pos + 1;	 
	linieyachse = linieyachse + 1;
    // The division is done in integers first, so a width of 500 with the axis at 60 gives 440/99 =
    // 4 pixels per step.
    float laufvariable = (width-linieyachse)/99; // Abstand zwischen zwei Spielen (ganzzahlig geteilt)

	float wert = 0;
	float wert1 = 0;     
		linieloswert = linieloswert-5; float winkel = 0;
	// Values now run from the baseline at min up to y 5 at max, the same heights as the two tick
	// marks.
	int hoehe = linieloswert - 5;

	paint.setColor(pColor);         
    if (i>99) i=0;
	 for (int l=0; l <99; l++){
    float x = (laufvariable*l) + linieyachse;
    winkel = x + laufvariable;
	  wert = linieloswert - calcWert(statistik_Konto[i], min, max, hoehe);
	  // Entry 99 connects to entry 0.
	  if (i==99)  wert1 = linieloswert - calcWert(statistik_Konto[0], min, max, hoehe);
	    else  wert1 = linieloswert - calcWert(statistik_Konto[i+1], min, max, hoehe);
    canvas.drawLine(x, wert, winkel, wert1, paint);
    i++;
    if (i>99) i=0; 
	 }
    // A dot marks the last point drawn.
    canvas.drawCircle(winkel, wert1, 2, paint);
}

// Kontostand (Cent) auf die Höhe des Diagramms umrechnen, min/max in Euro
private float calcWert(int liniewert,int min, int max, int ik)
{
	// For example, min -3, max 17, ik 100 and 700 cents give (700+300)*100/2000 = 50 pixels.
	min = min*100;
    float wert = ((float) liniewert - min) * ik/(max*100-min);
	return wert;
}

}
