package quabero.schafkopfdemo;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Schafkopf extends Activity implements View.OnTouchListener {

    public static       float  CardZoom;
    public static       int    CardTextsize;
    public static       int    CardPrevNr;

    public static int absScreenWidth, absScreenHeight; //Auflösung des Gerätes ohne jedwede Verkleinerung
    public static boolean useOldCards;
    public static boolean Xanstatt10; //Option für Kartenbild: X statt 10 darstellen.
    public static int     NamensschildSize;
    public static boolean SmallScreen;

    public static Options opt;
    private static Karten karten;
    private static int  screenW, screenH; //Bildschirmauflösung komplett

    public static String  HeadlineText;
    public static int     Menu;

    //Einstellungen für Netzwerk, abgewählte Spieltypen und allg. Verhalten
    public static int     Wallpaper; //Hintergrundbild
    public static boolean OnlineMode;
    public static int     NetworkTyp;
    public static boolean statistikZeigeAnzahl;

    public static Rtm RTM; //Für Tisch erstellen und bekommen, Netzwerk

    private void setMyIP(boolean refresh){
        String ipnew = localIP();
        // The fields are only rewritten when the address changed or a refresh is asked for.
        if (!ipnew.equals(RTM.localIP) || refresh) {
            RTM.localIP = ipnew;
            EditText[] et;
            et = new EditText []{(EditText) findViewById(R.id.etIP0),(EditText) findViewById(R.id.etIP1),
                (EditText) findViewById(R.id.etIP2),(EditText) findViewById(R.id.etIP3)};

            // The IP fields exist only while their layout is shown, so a missing first field skips
            // everything.
            if (et[0] != null) {
                EditText[] ets = new EditText[]{(EditText) findViewById(R.id.etSIP0),(EditText) findViewById(R.id.etSIP1),
                    (EditText) findViewById(R.id.etSIP2),(EditText) findViewById(R.id.etSIP3)
                };

                for (int i = 0; i < 4; i++) et[i].setText(RTM.getPartOfLocalIP(i));
                
                // With a real local address, or with no saved server ("-1"), the server fields are
                // prefilled from the local subnet. Otherwise the last server address is restored.
                if (!ipnew.equals("0.0.0.0") || RTM.lastServerIP.equals("-1")) {
                    for (int i = 0; i < 3; i++) ets[i].setText(RTM.getPartOfLocalIP(i));
                    if (RTM.localIP.contains("192.168.43.") && !RTM.localIP.equals("192.168.43.1")) ets[3].setText("1"); //Das dürfte der Regelfall sein. Jedes Smartphone im Hotspot-Modus hat diese Server-IP
                } else {
                    for (int i = 0; i < 4; i++) ets[i].setText(RTM.getPartOfLastServerIP(i));
                }
            }
        }
    }
    
//Bietet zum Erstellen eines Tisches optisch knappe Optionen an 
   private void TischErstellen() {
       // Disabled game types start with the deselected drawables. Enabled ones keep the drawables
       // from the layout.
       if (!opt.getBoolean(2)) findViewById(R.id.btnSpieltypW).setBackgroundResource(R.drawable.btn_left_de);
       if (!opt.getBoolean(3)) findViewById(R.id.btnSpieltypG).setBackgroundResource(R.drawable.btn_mid_de);
       if (!opt.getBoolean(0)) findViewById(R.id.btnSpieltypFW).setBackgroundResource(R.drawable.btn_mid_de);
       if (!opt.getBoolean(1)) findViewById(R.id.btnSpieltypFG).setBackgroundResource(R.drawable.btn_mid_de);
       if (!opt.getBoolean(4)) findViewById(R.id.btnSpieltypBettel).setBackgroundResource(R.drawable.btn_mid_de);
       if (!opt.getBoolean(5) || (OnlineMode && NetworkTyp != 0))
            findViewById(R.id.btnSpieltypHochzeit).setBackgroundResource(R.drawable.btn_mid_de);
       
       setSelectSpieltyp(R.id.btnSpieltypW, R.id.chkmitwenz, 5);
       setSelectSpieltyp(R.id.btnSpieltypG, R.id.chkmitgeier, 4);
       setSelectSpieltyp(R.id.btnSpieltypFW, R.id.chkmitfarbwenz, 3);
       setSelectSpieltyp(R.id.btnSpieltypFG, R.id.chkmitfarbgeier, 2);
       setSelectSpieltyp(R.id.btnSpieltypBettel, R.id.chkmitbettel, 6);
       setSelectSpieltyp(R.id.btnSpieltypHochzeit, R.id.chkmithochzeit, 0);
       
       findViewById(R.id.btnShowSpieltypen).setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               switchVisibility(R.id.llSpieltypen);
           }});
       
       if (SmallScreen) findViewById(R.id.ViewStatistik).setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 60));
       findViewById(R.id.ViewStatistik).setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               // Below 100 px the view counts as collapsed, so the first tap only expands it to
               // 180 and shows no counts. After that, each tap toggles the counts. On small
               // screens, turning the counts off shrinks the view back to 60.
               int h = findViewById(R.id.ViewStatistik).getHeight();
               if (h < 100) {
                   statistikZeigeAnzahl = false;
                   findViewById(R.id.ViewStatistik).setLayoutParams(new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT, 180));
               } else {
                   statistikZeigeAnzahl = !statistikZeigeAnzahl;
                   if (!statistikZeigeAnzahl && SmallScreen) findViewById(R.id.ViewStatistik)
                       .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
               }
               findViewById(R.id.ViewStatistik).invalidate();
           }});
	} 
   /**
    * Only Wenz, Geier, Farbwenz and Farbgeier can be set for a tournament. Bettel and Hochzeit are
    * not wired up here.
    */
   private void TurnierErstellen() {
	    if (!opt.getBoolean(2)) findViewById(R.id.btnSpieltypW).setBackgroundResource(R.drawable.btn_left_de);
	    if (!opt.getBoolean(3)) findViewById(R.id.btnSpieltypG).setBackgroundResource(R.drawable.btn_mid_de);
	    if (!opt.getBoolean(0)) findViewById(R.id.btnSpieltypFW).setBackgroundResource(R.drawable.btn_mid_de);
	    if (!opt.getBoolean(1)) findViewById(R.id.btnSpieltypFG).setBackgroundResource(R.drawable.btn_mid_de);
	    setSelectSpieltyp(R.id.btnSpieltypW, R.id.chkmitwenz, 5);
	    setSelectSpieltyp(R.id.btnSpieltypG, R.id.chkmitgeier, 4);
	    setSelectSpieltyp(R.id.btnSpieltypFW, R.id.chkmitfarbwenz, 3);
	    setSelectSpieltyp(R.id.btnSpieltypFG, R.id.chkmitfarbgeier, 2);
	       
	    findViewById(R.id.btnShowSpieltypen).setOnClickListener(new View.OnClickListener() {
	       public void onClick(View v) {
	           switchVisibility(R.id.llSpieltypen);
	       }});
	}

    private void switchVisibility(int llSpieltypen) {
        if (findViewById(llSpieltypen).getVisibility() == View.VISIBLE)
            findViewById(llSpieltypen).setVisibility(View.GONE);
        else findViewById(llSpieltypen).setVisibility(View.VISIBLE);
    }
    
    private void setSelectSpieltyp(final int obId, final int selId, final int typ) {
        findViewById(obId).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hochzeit cannot be chosen online unless NetworkTyp is 0. The same case is shown
                // as deselected when the table is set up.
                if (obId == R.id.btnSpieltypHochzeit && OnlineMode && NetworkTyp != 0) {
                    longToast("'Hochzeit' ist beim Online-Spielen leider (noch) nicht möglich...");
                    return;
                }

                boolean cb = getSelectSpieltyp(typ);
                ((CheckBox)findViewById(selId)).setChecked(cb);
            	// Wenz (code 5) is the leftmost button, so it alone uses the btn_left drawables.
            	if (cb) { if (typ == 5) v.setBackgroundResource(R.drawable.btn_left);
                else v.setBackgroundResource(R.drawable.btn_mid);}
            	else { if (typ == 5) v.setBackgroundResource(R.drawable.btn_left_de);
                else v.setBackgroundResource(R.drawable.btn_mid_de);}
            	
                if (typ == 0 && opt.getBoolean(5)) tischerstellen_hochzeit();
            }});
        
        ((CheckBox)findViewById(selId)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton c, boolean cb) {
                // setChecked from the click handler fires this listener again. Returning when the
                // option already equals the new state keeps the option from being changed a second
                // time and the look from being redone.
                if (isSelectSpieltyp(typ, cb)) return;
                if (getSelectSpieltyp(typ)) { if (typ == 5) findViewById(obId).setBackgroundResource(R.drawable.btn_left);
                else findViewById(obId).setBackgroundResource(R.drawable.btn_mid);}
                else { if (typ == 5) findViewById(obId).setBackgroundResource(R.drawable.btn_left_de);
                else findViewById(obId).setBackgroundResource(R.drawable.btn_mid_de);}
            	
                if (typ == 0 && opt.getBoolean(5)) tischerstellen_hochzeit();
            }
        });
    }

    /**
     * Maps the button code to the option index: 0→5, 2→1, 3→0, 4→3, 5→2, 6→4. The result becomes
     * the checkbox state and the button look. An unknown code gives false.
     */
    private boolean getSelectSpieltyp(int typ) {
        switch (typ) {
            case 0: return opt.negiereBol(5);
            case 2: return opt.negiereBol(1);
            case 3: return opt.negiereBol(0);
            case 4: return opt.negiereBol(3);
            case 5: return opt.negiereBol(2);
            case 6: return opt.negiereBol(4);
        }
        return false;
    }
    
    /**
     * Uses the same code-to-index mapping as getSelectSpieltyp. An unknown code gives false, so
     * the listener does not return early for it.
     */
    private boolean isSelectSpieltyp(int typ, boolean cb) {
        switch (typ) {
            case 0: return opt.getBoolean(5) == cb;
            case 2: return opt.getBoolean(1) == cb;
            case 3: return opt.getBoolean(0) == cb;
            case 4: return opt.getBoolean(3) == cb;
            case 5: return opt.getBoolean(2) == cb;
            case 6: return opt.getBoolean(4) == cb;
        }
        return false;
    }

    //background wallpaper eicheln - gruen - rot - schellen
    private void setBackgroundPic(int pic) {
        ImageView b = ((ImageView) findViewById(R.id.imgOptionsBg));
        b.setScaleType(ImageView.ScaleType.FIT_XY);
        // An orientation value of 1 is portrait. Any other value is handled as landscape.
        int mode = getResources().getConfiguration().orientation;

        switch (pic) {
            case 0: b.setImageResource(R.drawable.bg0); break;  //Eichel
            // Any unknown number falls back to green and also resets Wallpaper to 1.
            case 1: default: Wallpaper = 1; b.setImageResource(R.drawable.bg1); break;  //Grün
            case 2: b.setImageResource(R.drawable.bg2); break;  //Rot
            case 3: if (mode == 1) b.setImageResource(R.drawable.bg3);  //Schellen
                else b.setImageResource(R.drawable.bg3w);
                break;
            case 4: b.setImageResource(R.drawable.bg4); break;
        } //pic bzw. imgOptionsBg

        Matrix matrix = new Matrix();
        // Rotating by 270 about the origin moves the picture to negative y. Shifting it down by
        // screenH brings it back into view.
        if (mode != 1) {matrix.postRotate(270); matrix.postTranslate(0, screenH);}
        b.setImageMatrix(matrix);
    } //setBackgroundPic

    private void optSetCardsize(boolean setup) {
        final SeekBar sizeBar = ((SeekBar)findViewById(R.id.SeekCardSize));
        final SeekBar sizetextBar = ((SeekBar)findViewById(R.id.SeekCardTextsize));
        final SeekBar namenBar = ((SeekBar)findViewById(R.id.SeekNamenSize));
        final TextView txtCardPr = ((TextView)findViewById(R.id.txtCardSizeProz));
        final ImageView cardView = ((ImageView)findViewById(R.id.imgCardPreview));
        sizetextBar.setEnabled(!useOldCards);
        int TestSize;
        if (setup) {
            // Smaller screens get a lower cap. If lowerSize gives 720, then 720/4 - 50 = 130,
            // which is below 140, so the zoom can reach 1.30 + 0.71 = 2.01.
            int maxProgress = lowerSize(screenH, screenW)/4 - 50;
            int maxAllowed = 140;
            if (lowerSize(Schafkopf.absScreenHeight, Schafkopf.absScreenWidth) >= 1080)
                maxAllowed = 200;
            if (maxProgress > maxAllowed) maxProgress = maxAllowed; //normale Bildschirme dürfen 140 werden, große (ab 1080 Pixel) bis 200
            sizeBar.setMax(maxProgress);
            // The bar starts at zoom 0.71, so progress is zoom*100 minus 71. For example, CardZoom
            // 1.0 gives progress 29, and progress 0 gives 0.71.
            sizeBar.setProgress((int)(CardZoom*100) -71);
            TestSize = (int)(CardZoom*100);

            sizetextBar.setProgress(CardTextsize - 10);

            // The name bar is offset by 13, so its top equals twice getNamensschildTextsize().
            namenBar.setMax(getNamensschildTextsize()* 2 - 13);
            namenBar.setProgress(NamensschildSize -13);
            TextView zhNamen = ((TextView)findViewById(R.id.txtNamenSize));
            zhNamen.setTextSize(TypedValue.COMPLEX_UNIT_PX, NamensschildSize);
            zhNamen.setText("Textgröße am Tisch: "+ NamensschildSize);
            if (!SmallScreen) zhNamen.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/judson.otf"));
        } else {
            TestSize = sizeBar.getProgress() + 71;
            CardZoom = (TestSize) / 100f;
            CardTextsize = sizetextBar.getProgress() + 10;
            NamensschildSize = namenBar.getProgress() + 13;
        }

        Matrix matrix = new Matrix();
        // The units digit picks the rank from "789uokxa" and the tens digit picks the suit. For
        // example, 37 gives eichel with 'a'. This only works for values 0 to 37 with a units digit
        // of at most 7.
        int sw = CardPrevNr % 10;
        final String[] qd = ("schellen,herz,blatt,eichel").split(",");
        String quelle = qd[CardPrevNr/10];

        // Old card images are scaled by the matrix. New cards are drawn at 70x120 times the zoom
        // instead, e.g. 105x180 at zoom 1.5, so for them the matrix stays the identity.
        if (useOldCards) {
            matrix.postScale(CardZoom, CardZoom);
            String sg = quelle + "789uokxa".substring(sw,sw+1);
            int resource = getResources().getIdentifier(sg, "drawable", getPackageName());
            Bitmap bild = BitmapFactory.decodeResource(getResources(), resource);
            cardView.setImageBitmap(bild);
        } else {
        	karten.init((int) (70 * CardZoom), (int) (120 * CardZoom),
        			     Typeface.createFromAsset(getAssets(), "fonts/dejavu2.ttf") , CardTextsize, Schafkopf.Xanstatt10);
            int idq = getResources().getIdentifier(quelle +"_symbol", "drawable", getPackageName());
            Bitmap qb = BitmapFactory.decodeResource(getResources(),idq);
            int resource = getResources().getIdentifier("h_" + quelle + "789uokxa".substring(sw,sw+1), "drawable", getPackageName());
            Bitmap bild = BitmapFactory.decodeResource(getResources(), resource);
            Bitmap preBitmap = karten.drawCard(bild, qb, "789UOKXA".substring(sw,sw+1), CardPrevNr);
            cardView.setImageBitmap(preBitmap);
        }
        cardView.setImageMatrix(matrix);
        cardView.invalidate();
        // The zoom applies to width and height, so the area is TestSize²/100. For example, 71
        // gives 50 % and 141 gives 198 %.
        txtCardPr.setText("Kartengröße: "+ TestSize*TestSize/100 +" %"); //show percentage of full sized cards in preview
    } //optSetCardsize

    private void MenuSwitch(int newMenu, String txt){
        // Menu and HeadlineText are set before the message is posted, so the handler already reads
        // the new values. The message's what field is the menu number.
        Menu = newMenu; HeadlineText = txt;
        threadHandler.sendEmptyMessageDelayed(newMenu, 5);
    } //MenuSwitch
}
