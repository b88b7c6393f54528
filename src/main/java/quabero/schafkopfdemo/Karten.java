/*
 * Renders card images for the game. init fixes the half-card size, the text size and the image
 * zoom, and pre-renders a framed white half that drawCard copies. Each full card is one half with
 * the same half turned 180 degrees below it. drawCard picks a layout from k modulo 10 and draws
 * pips through draw7 to draw10 or a scaled picture, then the label through drawText. All methods
 * share one Paint whose colour, alpha and stroke carry over between calls, and cardW and cardH
 * stay zero until init runs.
 */
package quabero.schafkopfdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Karten
{
  	/**
  	 * Every drawing method uses this Paint and sets only what it needs, so the colour, alpha and
  	 * stroke width left by one call remain for the next.
  	 */
  	private Paint paint = new Paint();
 	/**
 	 * cardW is the full card width and cardH the height of one half, so full cards are cardW by
 	 * 2*cardH.
 	 */
 	private int   cardW, cardH;
	private Bitmap blankCard = null;
	/**
	 * This is the inset of the content area from the card edge. A framed drawBlankCard overwrites
	 * it with the frame's inner edge.
	 */
	private int    inner = 15;
	private int textSize,textPos;
	private float innerZoom;
	/**
	 * When false, layouts whose last digit is 6 draw their label as a separately spaced 1 and 0
	 * instead of the string s.
	 */
	private boolean Xanstatt10 = false;


	// Grundeinstellungen machen
	  public void init(int maxW, int maxH,Typeface tf, int c, boolean Xa10)
	  {
	  	Xanstatt10   = Xa10;
	  	cardW 		 = maxW;
	    // Only half the height is kept, because every card is drawn as two mirrored halves.
	    cardH 		 = (maxH/2);
	    paint.setAntiAlias(true);
	    paint.setDither(true);
	    paint.setFilterBitmap(true);
	    paint.setTypeface(tf);
	    // This must come before the lines below, because the framed draw resets inner and both r
	    // and textPos use it.
	    blankCard = drawBlankCard(255, 255, 255, 255, true);
	    int r = (cardW - 2*inner);
	    // c is a percentage of the full height, so maxH 400 with c 15 gives a textSize of 60.
	    textSize = maxH*c/100;
	    paint.setTextSize(textSize);
		// With this zoom, a source image 124 pixels wide scales to exactly the inner width r.
		innerZoom = r/124f; // Zoom der Bilder auf die Innenbreite der Karte
		// For example, cardW 150 with c 15 gives 150/1/40 = 3.75, which truncates to 3, so textPos
		// = inner + 3.
		textPos = inner + (int) (cardW/(c/15f)/40f);  // etwas den textPos links in der Karte ertasten
	}

	// Blanko Karte zeichnen :)
	public Bitmap drawBlank(int r, int g, int b)
	{
		Matrix m = new Matrix();
		// This draws an unframed half in the requested opaque colour and leaves inner unchanged.
		Bitmap baseCard = drawBlankCard(255, r,g,b,false);
		Bitmap bitmap = Bitmap.createBitmap(cardW, cardH*2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(baseCard,0,0,paint);
		// A 180-degree turn about the origin puts the half at negative coordinates. Translating by
		// (cardW, 2*cardH) moves it, upside down, into the lower half.
		m.postRotate(180f);
		m.postTranslate(cardW, cardH*2);
		canvas.drawBitmap(baseCard, m, paint);
	return bitmap;
	}

	// Kartenhälfte mit abgerundeten Ecken, optional mit grauem Rahmen
	private Bitmap drawBlankCard(int a, int r, int g, int b, boolean rahmen)
	{
		int w = cardW;
		int h = cardH;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The corner radius scales with the width, so w 140 gives 10.
		int radius = w/14;
		Canvas canvas = new Canvas(bitmap);
		paint.setARGB(a, r, g, b);
		// Two corner circles and two overlapping rectangles fill the half with only the top
		// corners rounded. The bottom edge stays square where it meets the mirrored half.
		canvas.drawCircle(radius, radius, radius, paint);
		canvas.drawCircle(w - radius, radius, radius, paint);
		canvas.drawRect(0, radius, w, h, paint);
		canvas.drawRect(radius, 0, w - radius, h, paint);
		if (rahmen)
		{
			// With radius 10 this gives innenRadius 6, halb 5, ecke 11 and rechts 135. The gray
			// discs are then overdrawn one pixel smaller in the fill colour, which leaves
			// one-pixel gray arcs.
			int innenRadius = (int) (radius*0.6);
			paint.setColor(Color.GRAY);
			int halb = radius/2;
			int ecke = halb + innenRadius;
			canvas.drawCircle(ecke, ecke, innenRadius, paint);
			int rechts = w - halb;
			canvas.drawCircle(rechts - innenRadius, ecke, innenRadius, paint);
			paint.setARGB(a, r, g, b);
			canvas.drawCircle(ecke, ecke, innenRadius - 1, paint);
			canvas.drawCircle(rechts - innenRadius, ecke, innenRadius - 1, paint);
			// Filling the interior hides the gray discs except their rims. The one-pixel gray
			// rectangles after it form the top edge and both sides, and they run down to h, where
			// they continue into the mirrored half.
			int rand = halb + 1;
			canvas.drawRect(rand, ecke, w - rand, h - ecke, paint);
			canvas.drawRect(ecke, rand, w - ecke, h - rand, paint);
			paint.setColor(Color.GRAY);
			canvas.drawRect(ecke, halb, w - ecke, rand, paint);
			canvas.drawRect(rechts - 1, ecke, rechts, h, paint);
			canvas.drawRect(halb, ecke, rand, h, paint);
			// As a side effect, the content inset becomes the frame's inner edge, which is 6 for a
			// width of 140.
			inner = rand;
		}
		return bitmap;
	}
	
	public Bitmap drawKeineHochzeit(Bitmap c, int i)
	{
	// The height follows a 98:117 ratio, so i 98 gives h 117.
	int h = i*117/98;
	  c = Bitmap.createScaledBitmap(c, i, h, true);
	 Bitmap bitmap = Bitmap.createBitmap(i, h, Bitmap.Config.ARGB_8888);
 	 Canvas canvas = new Canvas(bitmap);
 	 canvas.drawBitmap(c, 0, 0, paint);
 	 // This draws a red diagonal from lower left to upper right, inset by i/15. With i 98 the
 	 // inset is 6 and the stroke is 6 pixels wide, and that stroke width stays on the shared
 	 // paint.
 	 paint.setStrokeWidth(2+(i/20));
	 paint.setARGB(255,250,0,0);
	 int abstand = i/15;
	 canvas.drawLine(abstand, c.getHeight()-abstand, c.getWidth()-abstand, abstand, paint);
	return Bitmap.createBitmap(bitmap,0,0,i,h,null, true);
	}

	// Karte mit Bild, Symbol und Wert zeichnen
	  public Bitmap drawCard(Bitmap karte, Bitmap symbol, String s, int k)
	  {
	  	Matrix m = new Matrix();

		// Both images use the same innerZoom, so their sizes relative to each other are kept.
		karte   = Bitmap.createScaledBitmap(karte, (int) (karte.getWidth() * innerZoom), (int) (karte.getHeight() * innerZoom), true);
	  	symbol  = Bitmap.createScaledBitmap(symbol, (int) (symbol.getWidth() * innerZoom), (int) (symbol.getHeight() * innerZoom), true);

	    Bitmap baseCard = Bitmap.createBitmap(cardW, cardH, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(baseCard);
	    canvas.drawBitmap(blankCard,0,0,paint);

		// The last digit of k selects the layout. For example, k 16 and k 26 both give 6: 16 takes
		// the pip branch and 26 takes the picture branch.
		int ii = k%10;
		// For values 3, 4 and 5, the picture sits at bottom right inside the inset and the symbol
		// sits at the left below the label.
		if (ii==3 || ii==4 || ii==5)
		{
			canvas.drawBitmap(karte, cardW - inner - karte.getWidth(), cardH - karte.getHeight(), paint);
			canvas.drawBitmap(symbol, inner, textPos + textSize*0.9f, paint);
		}
		else if (ii==7)
		  canvas.drawBitmap(karte, (cardW/2 - karte.getWidth()/2), (cardH - karte.getHeight() ), paint);
		else if (k < 20)
			switch (ii)
			{
			  // Pips are drawn only when k is below 20. For such k ending in 8 or 9 no case
			  // matches, so only the label is drawn.
			  case 6 : draw10(symbol, canvas, textPos);  break;
			  case 2 : draw9(symbol, canvas, textPos);  break;
			  case 1 : draw8(symbol, canvas, textPos);  break;
			  case 0 : draw7(symbol, canvas, textPos);  break;
			}
		else
		  {
		    // With the two-digit label, the picture starts right of it. It is pulled left if it
		    // would cross the right inset, and pushed right to at least (cardW - picture width +
		    // symbol width)/2.
		    if (Xanstatt10 == false && ii==6)
		    { int x = (int) ((textPos*0.8f) + (textSize*0.4f) + paint.measureText("0"));
		      if (x + karte.getWidth() >= cardW-inner) x = cardW - inner - 1 - karte.getWidth();
		      	else if (x < ((cardW-karte.getWidth()+symbol.getWidth()) / 2)) x = (cardW-karte.getWidth()+symbol.getWidth()) / 2;
		      // The picture is centred vertically in the space below inner.
		      canvas.drawBitmap(karte, x,
		    		inner+ ((cardH - inner - karte.getHeight())/2), paint);

		    }
		    else
		    {
		      // In every other case the picture is centred, then shifted right by 0.55 of the
		      // symbol width.
		      canvas.drawBitmap(karte, (cardW/2) + (symbol.getWidth() * 0.55f) - (karte.getWidth()/2),
		        inner+ ((cardH - inner - karte.getHeight())/2), paint);
		    }
		    canvas.drawBitmap(symbol, inner, textPos + textSize*0.9f, paint);
		  }
		// Layout 7 gets no label. Labels for last digits above 2 start at textPos, while those for
		// 0 to 2 are centred over the left pip column at inner + symbol width / 2.
		if (Xanstatt10==false && ii==6)
			drawText(inner - textSize/12, (textSize*0.8f + textPos), (textSize*0.4f), s, canvas);
		else if (ii!=7)
		{
		 if (ii>2) drawText(textPos, textSize*0.8f + textPos, -1, s, canvas);
		 else drawText((inner + (symbol.getWidth()/2)) - (paint.measureText(s)/2),
				 textSize*0.8f + textPos, -1, s, canvas );
		}

   // The full card is composed as in drawBlank: the half on top, and the same half turned 180
   // degrees below it.
   Bitmap bitmap = Bitmap.createBitmap(cardW, cardH*2, Bitmap.Config.ARGB_8888);
   canvas = new Canvas(bitmap);
   canvas.drawBitmap(baseCard,0,0,paint);	
   m.postRotate(180f);	
   m.postTranslate(cardW, cardH*2);
   canvas.drawBitmap(baseCard, m, paint);

    return bitmap;
  }

  
  /**
   * This places ten pips per half: two in the left column, four in the centre and four on the
   * right.
   */
  private void draw10(Bitmap symbol, Canvas canvas, int oben)
  {
  	int w = symbol.getWidth(), h = symbol.getHeight();
  int x = cardW/2 - w/2;
  	// a is the first y below the label, b is the top row and c is the bottom row. e and f split
  	// b..c into thirds, so b 8 and c 100 give e 38 and f 69.
  	int a = ((int) (textSize*0.8f)) + oben +1;
  	  int b = inner + 2;
  	  int c = cardH-2-h;
  	int gesamt = c - b;
  	  int e = b + gesamt/3;
  	  int f = b + 2* gesamt/3;
    canvas.drawBitmap(symbol, oben, c, paint);
    // The left column leaves out its top slots, which belong to the label. Its second pip moves
    // down to a whenever f is not below a.
    if (f > a) canvas.drawBitmap(symbol, oben, f, paint); else canvas.drawBitmap(symbol, oben, a, paint);
    //baustein
    canvas.drawBitmap(symbol, x, c, paint);
      canvas.drawBitmap(symbol, x, f, paint);
      canvas.drawBitmap(symbol, x, e, paint);
      canvas.drawBitmap(symbol, x, b, paint);

    canvas.drawBitmap(symbol, cardW - oben - w, c, paint);
      canvas.drawBitmap(symbol, cardW - oben - w, f, paint);
      canvas.drawBitmap(symbol, cardW - oben - w, e, paint);
      canvas.drawBitmap(symbol, cardW - oben - w, b, paint);
  }


  /**
   * This places nine pips: two on the left, three in the centre without the top slot b, and four
   * on the right. Here a uses 0.9 of textSize, where draw10 uses 0.8 plus 1.
   */
  private void draw9(Bitmap symbol, Canvas canvas, int oben)
  {
  	int w = symbol.getWidth(), h = symbol.getHeight();
  int x = cardW/2 - w/2;
  	int a = ((int) (textSize*0.9f)) + oben;
  int b = inner +2;
  	  int c = cardH-2-h;
  	int gesamt = c -b;
  	  int e = b + gesamt/3;
  	  int f = b + 2* gesamt/3;

    canvas.drawBitmap(symbol, oben, c, paint);
    if (f > a) canvas.drawBitmap(symbol, oben, f, paint); else canvas.drawBitmap(symbol, oben, a, paint);
    //baustein
    canvas.drawBitmap(symbol, x, c, paint);
      canvas.drawBitmap(symbol, x, f, paint);
      canvas.drawBitmap(symbol, x, e, paint);


    canvas.drawBitmap(symbol, cardW - oben - w, c, paint);
      canvas.drawBitmap(symbol, cardW - oben - w, f, paint);
      canvas.drawBitmap(symbol, cardW - oben - w, e, paint);
      canvas.drawBitmap(symbol, cardW - oben - w, b, paint);
  }

  /**
   * This places eight pips on the rows b, c and their midpoint e: two on the left, three in the
   * centre and three on the right.
   */
  private void draw8(Bitmap symbol, Canvas canvas, int oben)
  {
  	int w = symbol.getWidth();
  	int h = symbol.getHeight();
  	int x = cardW/2 - w/2;
  	int a = ((int) (textSize*0.9f)) + oben;
  	  int b = inner + 2;
  	  int c = cardH-2-h;
  	int gesamt = c - b;
  	  int e = b + gesamt/2;


    canvas.drawBitmap(symbol, oben, c, paint);
    if (e > a) canvas.drawBitmap(symbol, oben, e, paint); else canvas.drawBitmap(symbol, oben, a, paint);
    //baustein
    canvas.drawBitmap(symbol, x, c, paint);
      canvas.drawBitmap(symbol, x, e, paint);
      canvas.drawBitmap(symbol, x, b, paint);


    canvas.drawBitmap(symbol, cardW - oben - w, c, paint);
      canvas.drawBitmap(symbol, cardW - oben - w, e, paint);
      canvas.drawBitmap(symbol, cardW - oben - w, b, paint);
  }

  /**
   * This places seven pips, the same as draw8 except that the right column leaves out the top row
   * b.
   */
  private void draw7(Bitmap symbol, Canvas canvas, int oben)
  {
  	int w = symbol.getWidth();
  	int h = symbol.getHeight();
  	int x = cardW/2 - w/2;
  	int a = ((int) (textSize*0.9f)) + oben;
  	  int b = inner+2;
  	  int c = cardH-2-h;
  	int gesamt = c - b;
  	  int e = b + gesamt/2;


    canvas.drawBitmap(symbol, oben, c, paint);
    if (e > a) canvas.drawBitmap(symbol, oben, e, paint); else canvas.drawBitmap(symbol, oben, a, paint);
    //baustein
    canvas.drawBitmap(symbol, x, c, paint);
      canvas.drawBitmap(symbol, x, e, paint);
      canvas.drawBitmap(symbol, x, b, paint);


    canvas.drawBitmap(symbol, cardW - oben - w, c, paint);
      canvas.drawBitmap(symbol, cardW - oben - w, e, paint);
  }
  
  
  // Kartenwert mit hellem Rand zeichnen
  private void drawText(float x, float y, float x2, String s, Canvas canvas)
  {
    int f;
    // An x2 of -1 marks a plain label. Such a label is pushed right of the inset so that its halo
    // stays on the card face.
    if (x<=inner && x2 ==-1) x=inner + 1;
    // Translucent white copies offset by one pixel form a light outline behind the black text
    // drawn last.
    paint.setARGB(180, 255,255,255); 
    if (x2 != -1) { // "10" mit Abstand zwischen 1 und 0
    	// x2 arrives as an offset and becomes the absolute x of the 0, so x 10 with an offset of
    	// 24 gives 34.
    	x2 = x + x2 ;
     
       canvas.drawText("1", x + 1, y, paint); canvas.drawText("1", x - 1, y, paint);
       canvas.drawText("1", x, y + 1, paint); canvas.drawText("0", x2, y + 1, paint);
       canvas.drawText("1", x, y - 1, paint); canvas.drawText("0", x2, y - 1, paint);
       // Repeating the 0 halo at every whole x from x2+1 down to just above x widens the light
       // background across the gap between the digits.
       for (f = (int) x2+1; f>x;  f--)
         canvas.drawText("0", f, y, paint);
    	}
    else
    {
       canvas.drawText(s, x + 1, y, paint);
       canvas.drawText(s, x - 1, y, paint);
       canvas.drawText(s, x, y + 1, paint);
       canvas.drawText(s, x, y - 1, paint);
    }
    // The black text is drawn over the halo, and the paint stays black afterwards.
    paint.setColor(Color.BLACK);
    if (x2 != -1) {
       canvas.drawText("1", x, y, paint);
       canvas.drawText("0", x2, y, paint);
    } else canvas.drawText(s, x, y, paint);
  }


	// 	Back
	public Bitmap drawBack(Bitmap s,int i, boolean hoch)
	{
	// The back image is scaled to i by i*60/70, so i 70 gives 60. Two copies are then placed back
	// to back.
	int h = i*60/70; s = Bitmap.createScaledBitmap(s, i, h, true);
	  Matrix m = new Matrix();
	  Bitmap bitmap;
	if (hoch)
		{
		  // In upright mode the result is i wide and 2h high, with the second copy turned 180
		  // degrees below the first.
		  bitmap = Bitmap.createBitmap(i, h*2, Bitmap.Config.ARGB_8888);
		  Canvas canvas = new Canvas(bitmap);	
		  canvas.drawBitmap(s, 0, 0, paint); 
		  m.postRotate(180f);
		  m.postTranslate(i, h*2);
		  canvas.drawBitmap(s, m, paint);
		}
	else
	{
	  bitmap = Bitmap.createBitmap(h*2, i, Bitmap.Config.ARGB_8888);
	  Canvas canvas = new Canvas(bitmap);

	  // In lying mode the result is 2h wide and i high. Turning the i by h image 270 degrees maps
	  // it to x 0..h and y -i..0, and the translation moves it to y 0..i in the left half.
	  m.postRotate(270f);
	  m.postTranslate(0, i);
	  canvas.drawBitmap(s, m, paint);
	  // setRotate replaces the previous matrix. A 90-degree turn gives x -h..0, which is shifted
	  // by 2h into the right half.
	  m.setRotate(90f);
	  m.postTranslate(h*2, 0);
	  canvas.drawBitmap(s, m, paint);			
	}		
	return bitmap;
	}

	
	// Bild für Aufruf und Anzeigen
	public Bitmap drawMiniAss(Bitmap symbol, int i, int rotation)
	{
		// The symbol is scaled to i by i*120/70, so i 70 gives 120, and two pixels are added on
		// every side.
		int h = i*120/70; symbol = Bitmap.createScaledBitmap(symbol, i, h, true);
		Bitmap bitmap = Bitmap.createBitmap(i+4, h+4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		paint.setARGB(160, 50, 50, 190);
		// A translucent fill, then opaque black inset by one pixel, leaves a one-pixel tinted rim
		// and a one-pixel black gap around the symbol at (2,2). The alpha of 255 set here also
		// makes the symbol opaque.
		canvas.drawRect(0,0,(canvas.getWidth()),(canvas.getHeight()), paint);
		paint.setARGB(255,0,0,0);
		canvas.drawRect(1,1,(canvas.getWidth()-1),(canvas.getHeight()-1), paint);
		canvas.drawBitmap(symbol, 2, 2, paint);
		Matrix m = new Matrix(); m.postRotate(rotation);

		// This makes a rotated copy. For angles that are not multiples of 90 degrees, the returned
		// bitmap grows to hold the rotated frame.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, i+4, h+4, m, true);
		return bitmap;
	}

	
	// Bild für Anzeigen der Spieltypen
	public Bitmap drawSpieltypen(Bitmap symbol)
	{
		// This is a fixed 300 by 60 strip with five 60-pixel slots.
		Bitmap bitmap = Bitmap.createBitmap(300,60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		paint.setARGB(160, 160,160,160);
		for (int i=0; i<5;i++)
		{
      // Five 48-pixel squares at a 60-pixel pitch, in translucent gray; the symbol is
      // drawn over them.
      canvas.drawRect(3+i*60,3,51+i*60,51, paint);
		}
		// The symbol is drawn at the origin while the paint alpha is still 160, so it is blended
		// translucently over the squares.
		canvas.drawBitmap(symbol, 0, 0, paint);
		paint.setARGB(160, 160,160,160);
		return bitmap;
	}
}
