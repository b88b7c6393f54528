/*
 * Draws a statistics panel as an Android image view, reading counters from static arrays in
 * Schafkopf each time the view is drawn. onDraw derives a bar height from the view height and
 * fills a translucent background. It then writes a two-row header of total, player, partner and
 * opponent counts, and draws a stacked bar splitting all games into player, partner and opponent
 * shares. Last comes one row per game type, each with a share bar and an overlaid win bar. Views
 * under 100 px high show only the header and a frame. Balken paints each coloured bar with a 3D
 * bitmap overlay, and drawText centres text vertically in a row.
 */
package quabero.schafkopfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class Statistik extends AppCompatImageView {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Decoded once when the view is constructed; srcBalken covers the whole bitmap so Balken can
     * stretch it over any bar rectangle.
     */
    Bitmap balken3d = BitmapFactory.decodeResource(getResources(), R.drawable.balken3d);
    Rect srcBalken = new Rect(0, 0, balken3d.getWidth(), balken3d.getHeight());


    public Statistik(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        paint.setDither(true);

//======= Tabelle Statistik einzeichnen

        int W = getWidth(), H = getHeight();
        // Bars span from x=1 to W-1, so BAlken_xw is W-2; e.g. W=402 gives 400 px as the full 100%
        // width.
        int BAlken_xs = 1, BAlken_xe = W - BAlken_xs;
        int BAlken_xw = (BAlken_xe - BAlken_xs);
        int BAlken_y;
        int GH;
        int angesagt = 0, gewonnen = 0, gesamt;
        int sonderAngesagt = 0, sonderGewonnen = 0, zeilen;
        // Under 100 px of height only the header rows and the frame are drawn, and onDraw returns
        // before any bar.
        boolean bZeigeSTeilOben = (H < 100);

        boolean bZeigeGesamt = false;
        String spielart;
        // Only Ramsch (1) and Kreuzspiel (4) supply a seventh row, read from counter pairs 10/11
        // or 12/13, and only once such a game has been announced.
        switch (Schafkopf.bKeinerSpielt) {
            case 1: // Ramsch
                sonderAngesagt = Schafkopf._statistik_Spiele[10];
                sonderGewonnen = Schafkopf._statistik_Spiele[11];
                bZeigeGesamt = (sonderAngesagt > 0);
                spielart = "Ramsch";
                break;

            case 4: // Kreuzspiel
                sonderAngesagt = Schafkopf._statistik_Spiele[12];
                sonderGewonnen = Schafkopf._statistik_Spiele[13];
                bZeigeGesamt = (sonderAngesagt > 0);
                spielart = "Kreuzspiele";
                break;

            default:
                spielart = "";
        }
        // Row height scales with the view height; e.g. H=500 with six rows gives BAlken_y 44, GH
        // 52, Gesamt_y 114, Spiele_y 168, first row yy 181 and yHeight 181 + 5*52 + 44 + 1 = 486,
        // which still fits in the view. The 12.5 divisor makes room for the seventh row.
        if (bZeigeSTeilOben) {
            zeilen = 6;
            BAlken_y = H / 4;
        } else if (bZeigeGesamt) {
            BAlken_y = (int) (H / 12.5f);
            zeilen = 7;
        } else {
            BAlken_y = (int) (H / 11.12f);
            zeilen = 6;
        }

        int h, ms = 1;

        GH = ((int) (BAlken_y * 1.2));
        if (BAlken_xw < 10)
            BAlken_xw = 10;

        // Translucent black background behind the header and all rows down to yHeight.
        paint.setARGB(160, 0, 0, 0);

        int Gesamt_y = (int) (GH * 2.2);
        double TextDY = GH * .2;

        int Spiele_y = (int) (Gesamt_y + (BAlken_y + TextDY));
        int yy = (int) ((Spiele_y + (TextDY + 3)));
        int Textsize = BAlken_y;
        int yHeight = yy + ((zeilen - 1) * GH + BAlken_y + 1);
        canvas.drawRect(0, 0, W, yHeight, paint);

        gesamt = Schafkopf._statistik_Gesamt[0];
        int gewonnen_spiel = Schafkopf._statistik_Gesamt[1];
        int kreuz = Schafkopf._statistik_Spiele[12];
        // Kreuz games count toward the partner total; the header shows them separately only when
        // absolute counts are selected.
        int ruf = Schafkopf._statistik_Gesamt[2] + kreuz;
        int anderer = Schafkopf._statistik_Gesamt[3];

        int yh = 2 * GH;
        Balken(150, 150, 150, ms, ms, BAlken_xw, yh, canvas);
        paint.setARGB(120, 0, 0, 0);
        canvas.drawLine(0, GH + 1f, W, GH + 1f, paint);
        canvas.drawLine(W / 2 + 0f, 0, W / 2 + 0f, yh, paint);


        Typeface tf = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        paint.setTypeface(tf);
        paint.setTextSize((int) (BAlken_y * .9));
        paint.setARGB(255, 240, 240, 240);
        int tx = 10;

        String str = "Gesamtspiele: " + gesamt;
        // Falls back to a shorter label when the text plus a 14 px margin would not fit in half
        // the width.
        if ((paint.measureText(str) + 14) > W / 2)
            drawText("Gesamt: " + gesamt, tx, 2, GH, canvas);
        else
            drawText("Gesamtspiele: " + gesamt, tx, 2, GH, canvas);
        paint.setARGB(255, 20, 180, 80);
        drawText("Spieler: " + gewonnen_spiel, tx + 0 + W / 2, 2, GH, canvas);

        paint.setARGB(255, 20, 70, 120);
        if (Schafkopf.statistikZeigeAnzahl)
            drawText("Ruf: " + (ruf - kreuz) + "  Kreuz: " + kreuz, tx, GH + 2, GH, canvas);
        else
            drawText("Partner: " + ruf, tx, GH + 2, GH, canvas);

        paint.setARGB(255, 116, 32, 17);
        str = "Gegenspieler: " + anderer;
        if ((paint.measureText(str) + 14) > W / 2)
            drawText("Gegner: " + anderer, tx + 0 + W / 2, GH + 2, GH, canvas);
        else
            drawText("Gegenspieler: " + anderer, tx + 0 + W / 2, GH + 2, GH, canvas);

        int tsz2 = (int) (BAlken_y * .8);
        paint.setTextSize(tsz2);
        if (bZeigeSTeilOben) {
            paint.setARGB(255, 240, 240, 240);
            canvas.drawLine(0, 50, W / 2 - 5, 50, paint);
            canvas.drawLine(W / 2 + 5, 50, W, 50, paint);
            canvas.drawLine(W / 2 - 5, 50, W / 2, 55, paint);
            canvas.drawLine(W / 2, 55, W / 2 + 5, 50, paint);
            paint.setARGB(255, 240, 240, 240);
            canvas.drawLine(0, 0, W, 0, paint);
            canvas.drawLine(0, 0, 0, yHeight, paint);
            canvas.drawLine(0, yHeight, W, yHeight, paint);
            canvas.drawLine(W, 0, W, yHeight, paint);
            return;
        }
        // Returning here when there are no games means every later division by gesamt has a
        // nonzero divisor.
        if (gesamt <= 0) {
            paint.setARGB(255, 240, 240, 240);
            canvas.drawText("Noch keine Daten...", 10, yHeight / 2, paint);
            return;
        }

        int wgs = gewonnen_spiel * 100 / gesamt;
//======== Rechteck Gesamtspiele -> gesamt
        int the_x = BAlken_xw * gewonnen_spiel / gesamt;
        Balken(20, 180, 80, ms, Gesamt_y, the_x, Textsize, canvas);
        paint.setARGB(255, 240, 240, 240);
        str = wgs + "%";
        int tx2 = (int) paint.measureText(str) / 2;
        if (!str.equals("0%"))
            drawText(str, the_x / 2 + 1 - tx2, Gesamt_y, Textsize, canvas);

//======== Rechteck Gesamtspiele -> ruf
        the_x += ms + 1;
        wgs = ruf * 100 / gesamt;
        int the_xx = BAlken_xw * ruf / gesamt;
        Balken(20, 70, 120, the_x, Gesamt_y, the_xx, Textsize, canvas);
        String strPartner = wgs + "%";
        int tx2p = (int) paint.measureText(strPartner) / 2;
        // The partner label is positioned now but drawn only after the opponent segment, so text
        // wider than its own segment is not painted over by the next one.
        int tx1p = the_x + the_xx / 2 - tx2p;
//======== Rechteck Gesamtspiele -> anderer
        the_x += the_xx + 1;
        wgs = anderer * 100 / gesamt;
        the_xx = BAlken_xw * anderer / gesamt;
        Balken(116, 32, 17, the_x, Gesamt_y, the_xx, Textsize, canvas);
        paint.setARGB(255, 240, 240, 240);
        str = wgs + "%";
        int tx2g = (int) paint.measureText(str) / 2;

//======== Text Partner
        if (!strPartner.equals("0%"))
            drawText(strPartner, tx1p, Gesamt_y, Textsize, canvas);
//======== Text Gegner
        if (!str.equals("0%"))
            drawText(str, the_x + the_xx / 2 - tx2g, Gesamt_y, Textsize, canvas);

// ============================= Ab hier kommen alle Spielerten zum einzeichnen

        paint.setARGB(255, 240, 240, 240);
        canvas.drawLine(0, Spiele_y, W, Spiele_y, paint);
        canvas.drawLine(0, Spiele_y + 3, W, Spiele_y + 3, paint);

        // Indices 0 to 4 are the game types stored as announced/won pairs in _statistik_Spiele,
        // index 5 is the summary row and index 6 the special row, drawn only when zeilen is 7.
        String[] the_str = new String[]{"Sauspiele", "Farbwenzen & -geier", "Geier", "Wenzen", "Soli", "Gesamt angesagt", spielart};
        int i = 0;
        // Sums announced and won counts of the five game types for the summary row and as the base
        // of each type's share.
        for (i = 0; i < 5; i++) {
            angesagt += Schafkopf._statistik_Spiele[i * 2];
            gewonnen += Schafkopf._statistik_Spiele[i * 2 + 1];
        }

        int gewonnen_yy, prozent;
        for (i = 0; i < zeilen; i++) {
            if (i != 5) {
                if (i > 5) {
                    // The special row's share is taken against all games, not against announced
                    // games.
                    h = sonderAngesagt;
                    gewonnen_yy = sonderGewonnen;
                    if (gesamt > 0)
                        prozent = sonderAngesagt * 100 / gesamt;
                    else
                        prozent = 0;
                } else {
                    // e.g. 20 announced games, of which 10 are Sauspiele with 6 won, give prozent
                    // 50 and wgs 60.
                    h = Schafkopf._statistik_Spiele[i * 2];
                    gewonnen_yy = Schafkopf._statistik_Spiele[i * 2 + 1];
                    if (angesagt > 0)
                        prozent = h * 100 / angesagt;
                    else
                        prozent = 0;
                }
                if (h > 0) {
                    wgs = gewonnen_yy * 100 / h;
                } else
                    wgs = 0;

                if (Schafkopf.statistikZeigeAnzahl)
                    the_str[i] = h + " " + the_str[i] + ", " + gewonnen_yy + " gewonnen";
                else
                    the_str[i] = prozent + "% " + the_str[i] + ", " + wgs + "% gewonnen";
            } else {
                if (angesagt > 0)
                    wgs = gewonnen * 100 / angesagt;
                else
                    wgs = 0;
                // The summary row always spans the full bar width.
                prozent = 100;
                if (Schafkopf.statistikZeigeAnzahl)
                    the_str[i] = angesagt + " Spiele angesagt, " + gewonnen + " gewonnen";
                else
                    the_str[i] = angesagt + " Spiele angesagt, " + wgs + "% gewonnen";
            }
            // The green bar shows the share of announced games and the purple bar inside it the
            // won part of that share; at 400 px, 50% and 60% give 200 px and 120 px. The inner bar
            // sits 2 px lower and is 2 px shorter so the outer edge stays visible.
            int the_h = prozent * BAlken_xw / 100;

            Balken(20, 180, 80, 1, yy, the_h, BAlken_y, canvas);
            int the_h2 = the_h * wgs / 100;
            Balken(150, 30, 160, 1, yy + 2, the_h2, BAlken_y - 2, canvas);
            paint.setARGB(255, 240, 240, 240);
            drawText(the_str[i], 10, yy, BAlken_y, canvas);
            yy += GH;
        }
        paint.setARGB(255, 240, 240, 240);
        canvas.drawLine(0, 0, W, 0, paint);
        canvas.drawLine(0, 0, 0, yHeight, paint);
        canvas.drawLine(0, yHeight, W, yHeight, paint);
        canvas.drawLine(W, 0, W, yHeight, paint);
    }

//============================= Funktion -> Balken einzeichen
    private void Balken (int r, int g, int b, int x, int y, int w, int h, Canvas canvas) {
        // Fills the rectangle in the solid colour, then stretches the 3D bitmap over it with the
        // same paint at full alpha. The paint keeps this colour afterwards, so callers reset it
        // before drawing text.
        paint.setARGB(255, r, g, b);
        canvas.drawRect(x, y, x + w, y + h, paint);
        canvas.drawBitmap(balken3d, srcBalken, new Rect(x, y, x + w, y + h), paint);
    }

    // Text vertikal in der Zeile der Höhe h zentrieren
    private void drawText (String str, int x, int y, int h, Canvas canvas) {
        Rect bounds = new Rect();
        // Measuring the fixed sample "Spiel" instead of str gives every text in a row the same
        // baseline, whatever its glyphs.
        paint.getTextBounds("Spiel", 0, 5, bounds);
        // Baseline = y - top + (h - height) / 2; e.g. top -30, height 30 and h 44 give y + 37.
        canvas.drawText (str, x, y - bounds.top + (h-bounds.height()) / 2, paint);
    }


}
