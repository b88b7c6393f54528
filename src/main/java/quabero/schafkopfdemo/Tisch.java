/*
 * Draws a four-seat card table onto a SurfaceView: the background, the cards played to the middle,
 * the opponents' hands, the trick piles, the name plates, the speech bubbles, coin markers and the
 * player's own hand, all positioned for one of several screen classes. Most layout and animation
 * state lives in static fields, and the game state is read each frame from static fields of
 * Schafkopf. The constructor only builds a TischThread, and surfaceCreated starts it. setPos
 * should run before setScreen, because setScreen loads the background and then initMe builds every
 * bitmap and the name-plate layout from those positions before setting init. doDraw paints one
 * frame per call and advances a frame counter that all timers use, while surfaceDestroyed stops
 * the thread, clears init and recycles the bitmaps.
 */
package quabero.schafkopfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Random;

public class Tisch extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Read once at construction; the value 1 is Configuration.ORIENTATION_PORTRAIT, and any other
     * value makes the background code rotate its image by 270 degrees.
     */
    final int Orientation = getResources().getConfiguration().orientation;

    private Bitmap bg;

    /**
     * General paint for fills, circles and the developer overlay; its colour is reset before each
     * use.
     */
    Paint p =  new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filtered, dithered paint for scaled bitmaps; drawSpielerinfos changes its alpha to dim
     * plates and resets it to opaque white at the end.
     */
    Paint niceP =  new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
    /**
     * Name-plate text; its size and typeface are set in initMe according to screen class, and
     * online computer seats briefly turn it grey.
     */
    Paint pSchriftA =  new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by the game message, trick points and speech text; every user sets its colour first
     * because the previous user leaves its own colour behind.
     */
    Paint pSchriftA_f =  new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pSchriftB =  new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Alpha 130 (set in initMe) so a card drawn over a dark or yellow blank looks dimmed or
     * highlighted.
     */
    Paint niceP_alpha =  new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Background transform: reset and rebuilt for built-in wallpapers, or copied from
     * Schafkopf.bgMatrix for a user image.
     */
    private Matrix _bgMtx=new Matrix();

    // die Kartenbilder
    private Karten karten = new Karten();
    /**
     * Formats a cent amount divided by 100 with two decimals and a trailing euro sign; the
     * grouping and decimal characters follow the default locale, so 12345 cents becomes 123.45
     * with the locale's separators.
     */
    final static DecimalFormat dF = new DecimalFormat("#,##0.00 €");

    /**
     * Large speech-bubble pieces for drawSprechText: a body (O) and tails for bubbles on the left
     * (UL) and the right (UR) seat.
     */
    final Bitmap SayBubbleUL   = BitmapFactory.decodeResource(getResources(), R.drawable.sprechblase_ul);
    final Bitmap SayBubbleUR   = BitmapFactory.decodeResource(getResources(), R.drawable.sprechblase_ur);
    final Bitmap SayBubbleO    = BitmapFactory.decodeResource(getResources(), R.drawable.sprechblase_o);

    /**
     * Small counterparts, used when the large body bitmap is narrower than 150 px.
     */
    final Bitmap SayBubbleULsmall  = BitmapFactory.decodeResource(getResources(), R.drawable.sprechblase_ul_kl);
    final Bitmap SayBubbleURsmall  = BitmapFactory.decodeResource(getResources(), R.drawable.sprechblase_ur_kl);
    final Bitmap SayBubbleOsmall   = BitmapFactory.decodeResource(getResources(), R.drawable.sprechblase_o_kl);

    private Bitmap Kartenstapel, Cardback_h, Cardback_v, Stich_h, Stich_v, Gelbstich, Dunkelstich;
    private Bitmap Namebg_l, Namebg_l_rot, Namebg_l_black, Namebg_r, Namebg_r_rot, Namebg_r_black, BubbleL, BubbleR, Cent;
    private Bitmap BubbleL_red, BubbleR_red, Pfeil;
    /**
     * Bowl images for the stock, indexed by intSchuessel: 0 empty, 1 some, 2 full.
     */
    private Bitmap[] Schuessel   = new Bitmap[3];
    /**
     * Indices 0 to 3 hold the ace of each suit, 4 a card back and 5 the Hochzeit icon; drawMiniAss
     * picks from them.
     */
    private Bitmap[] miniAss     = new Bitmap[6];
    /**
     * Indexed by suit*10 + rank with rank 0 to 7, so indices 0-7, 10-17, 20-27 and 30-37 hold
     * faces, index 38 holds the back and the rest stay null.
     */
    private Bitmap[] KartenPic   = new Bitmap[39]; // KartenPic[38] = Rückseite
    private Bitmap Namebg2_r, Namebg2_r_rot, picNoHochzeit;
    /**
     * Both arrays are indexed by seat 0 to 3 plus 4 for the centre plate; Src is the stretched
     * part of the left background, Dst its place on screen.
     */
    private Rect[] NamenschildRectSrc = new Rect[5];
    private Rect[] NamenschildRectDst = new Rect[5];

    /**
     * While true, doDraw draws the hand from the plcards arrays with sliding animation instead of
     * drawMyCards; startSmoothCC sets it and drawSmoothCardConnect clears it when plcards[8] is
     * negative.
     */
    public boolean SmoothCardConnect = false;

    private TischThread _thread;

    final static int blDad    = 0;
    final static int blKlopf  = 1;
    final static int blWeiter = 2;
    final static int blRuf    = 3;
    final static int blFarbwenz = 4;
    final static int blGeier  = 5;
    final static int blWenz   = 6;
    final static int blSolo   = 7;

    private Context context = null;
    /**
     * Filled for indices 1 to 4 in initMe; drawBlase uses seats 1 to 3.
     */
    private TischBubble[] bubble = new TischBubble[5]; // Feld mit den Sprechblasen, 0 bleibt leer

    /**
     * Run once each time the trick-collecting animation reaches its limit; setHandler has to
     * supply it before that happens, as it is run without a null check.
     */
    private static Runnable handlerRun;

    /**
     * Set at the end of initMe and cleared in surfaceDestroyed; doDraw draws only the background
     * while false, and setScreen does nothing while true.
     */
    private boolean init = false;                // nach Initialisierung = true
    private static String PackageName;
    private static boolean HDready = false;
    /**
     * Frame count after which waiting seats start to chat; gwaffRa is the current saying, -1
     * meaning none picked yet.
     */
    private static final int _gwaff_start=1375;
    private static int gwaffRa=-1;

    /**
     * Cards per seat still shown in the hand, already reduced by the card that seat has in the
     * middle (see setCardAnz).
     */
    private static int[] CardAnz = {0,0,0,0};
    private static boolean SmallScreen=false;
    private static boolean LargeScreen=false;
    private static boolean fullHD=false;
    private static boolean bZeigeStichPunkte=false;
    private static boolean Turnier=false;
    private static boolean b2K=false;
    private static boolean bZeigeLetztenStich=false;

    /**
     * Maps WerIstRaus + offset to a seat, wrapping past 3; with WerIstRaus 2 the offsets 0 to 3
     * give seats 2, 3, 0, 1, so the first card of the trick is drawn first and later ones lie on
     * top.
     */
    static final int[] ReiheNach = {0,1,2,3,0,1,2,3,4};
    private static int WerIstRaus=0;
    /**
     * Rotation in degrees during the collect animation, growing by twice the card speed per frame
     * up to 90 and reset to 0 by setCardsInTheMiddle.
     */
    private static int mtxRotate = 1;
    /**
     * Centre point {x, y} of each seat's card in the middle, moved by the collect animation and
     * restored by setCardsInTheMiddle.
     */
    private static int CardsMiddle[][] = new int[4][2]; // Mittelpunkt fuer die Karten nach rechts bzw. links
    /**
     * Defaults that setScreen overwrites; cx is half the width and cy comes from the caller rather
     * than half the height.
     */
    private static int cx=200, cy=300, screenW=400, screenH=600;
    private static String strSchuessel="";
    private static String txtSpielmeldung="";
    private static int PlayerTop = 50, KartenPosY = 100, intSchuessel=0;
    private static int zeigeAnspieler=-1, markedPlayer=-1;

    /**
     * setNamenschild never places the top plate above this y value.
     */
    private static int HeadlineHeight = 60; // bis dahin darf nichts gedruckt werden
    private static int SprechBubbleMaxWitdh = 80;
    /**
     * zoomFaktor scales card bitmaps in initMe; tischZoom scales the whole canvas in doDraw when
     * it differs from 1 by more than 0.01.
     */
    private static float zoomFaktor=1, tischZoom=1;
    /**
     * Ratio of card-back width to face width, used by drawCard to shrink open opponent cards; a 70
     * px back with 105 px faces gives about 0.67.
     */
    private static float CardFactorToHidden=1;
    private static int  StichePos[][] = new int[4][2];
    private static int PlayerLeft[]   = {1,1,1};
    /**
     * For the two-line plates, index seat-1 shifts the first line and index seat the second, so
     * seat 1 uses entries 0 and 1 and seat 3 entries 2 and 3.
     */
    private static int NamenschildOffset[] = {0,0,0,0}; // Offsets für zentrierte zweizeilige Namensschilder

    /**
     * speedKartenAnimation scales movement per frame in both hand and middle animations;
     * speedKarteneinzug is the number of frames to wait before a trick is pulled away.
     */
    private static int speedKartenAnimation = 3, speedKarteneinzug = 0;
    /**
     * Card number of the preselected card in the hand; -9 matches no card, so no card is raised.
     */
    private static int Tipp=-9;

    private static String[] PlayerInfo = {" "," "," "," "};
    private static String[] PlayerInfo2 = {" "," "," "," "};

    // diese brauche ich um die Kartenbilder schneller umrechnen zu koennen
    static int toWidth=70;
    /**
     * Face size in pixels after zoom, set in initMe; static so other classes can read it.
     */
    static int toHeight=120;
    /**
     * Speech text, time of the last setSay (in frames) and bubble width, each indexed by seat.
     */
    private static String[] SprechText = {"","","",""};
    /**
     * offsetCounter counts frames in doDraw; the timers store its value, so every delay here is in
     * frames, not time.
     */
    private static long offsetCounter = 1000, tmrKarteneinzug=0, tmrGwaff=0;
    private static long[] tmrSprechText = {0,0,0,0};
    private static int[]  SprechblaseWidth = {0,0,0,0};

    // Positionen und Karten fürs Nachrücken der eigenen Karten
    private static int[] plcardsFrom = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    private static int[] plcardsTo   = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    private static int[] plcards     = {0,0,0,0,0,0,0,0,0};

    /**
     * Registers for surface callbacks and creates the drawing thread without starting it; nothing
     * is drawable until setScreen runs initMe.
     */
    public Tisch(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        _thread = new TischThread(getHolder(), this);
        Tisch.PackageName = context.getPackageName();
        this.context = context;
        tmrGwaff=0;
        init = false;
    }


    public void onPause()
    {
    }

    /**
     * Builds every bitmap and paint for the detected screen class and then the layout. The order
     * matters: the card faces must exist before the mini aces are cut from them, the card backs
     * before CardFactorToHidden and the bubble width, the plate bitmaps before setSpielerinfos
     * measures plate heights, and the plate rectangles before the bubbles copy their tops. init is
     * set only at the end, so doDraw never touches a half-built set.
     */
    private void initMe() {

        pSchriftA.setARGB(255, 255, 255, 255);
        pSchriftA.setTypeface(Typeface.DEFAULT_BOLD);

        Namebg_l   = BitmapFactory.decodeResource(getResources(), R.drawable.namebg_l);
        Namebg_l_rot   = BitmapFactory.decodeResource(getResources(), R.drawable.namebg_l_rot);
        Namebg_l_black = BitmapFactory.decodeResource(getResources(), R.drawable.namebg_l_black);

        // Small means at most 360 px wide and at most 400 px high; HDready additionally needs the
        // large flag with at least 700 by 1000 pixels.
        SmallScreen  = ((getResources().getDisplayMetrics().widthPixels  <= 360 ) && (getResources().getDisplayMetrics().heightPixels  <= 400 ));
        LargeScreen  = Schafkopf.LargeScreen;
        HDready      = (LargeScreen) && (getResources().getDisplayMetrics().widthPixels >= 700 ) && (getResources().getDisplayMetrics().heightPixels  >= 1000);
        fullHD       = Schafkopf.bFullHD;
        b2K          = Schafkopf.b2K;

        pSchriftA_f.setTypeface(Typeface.DEFAULT_BOLD);
        zoomFaktor = Schafkopf.CardZoom;
        // Base card size 70 by 120 scaled by the zoom; a zoom of 1.5 gives 105 by 180.
        toWidth  = (int)(70*zoomFaktor);
        toHeight = (int)(120*zoomFaktor);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/dejavu2.ttf");
        niceP.setFilterBitmap(true);
        niceP.setDither(true);
        niceP.setTypeface( tf );
        niceP.setTextSize(24);

        // Karten is given the final card size and the typeface first, because every card face,
        // back and blank below is drawn through it.
        karten.init(toWidth, toHeight, tf, Schafkopf.CardTextsize, Schafkopf.Xanstatt10);
        Bitmap rueckseite = BitmapFactory.decodeResource(getResources(), R.drawable.back);
        Kartenstapel   = BitmapFactory.decodeResource(getResources(), R.drawable.kartenstapel);

        // jetzt die ganzen Karten einlesen
        if ( Schafkopf.useOldCards ) {
            for ( int suit=0; suit < 4; ++suit) {
                for ( int card=0; card < 8; ++card ) {
                    genCard_old( (suit*10)+card );
                }
            }
        }
        else {
            for ( int suit=0; suit < 4; ++suit) {
                for ( int card=0; card < 8; ++card ) {
                    genCard( (suit*10)+card );
                }
            }
        }

        // The back used in the hand and middle is card-sized; Cardback_h and Cardback_v below are
        // smaller versions for the opponents' fans.
        KartenPic[38] = karten.drawBack(rueckseite, toWidth, true);
        Dunkelstich = karten.drawBlank(20,20,20);
        Gelbstich   = karten.drawBlank(255, 255, 80);
        niceP_alpha.setFilterBitmap(true);
        niceP_alpha.setDither(true);
        niceP_alpha.setAlpha(130);
        Cardback_h  = karten.drawBack(rueckseite, 70, false);
        Cardback_v  = karten.drawBack(rueckseite, 70, true);

        int NamensschildSize = Schafkopf.NamensschildSize;

        // Besides the bowl size, these values choose the centre-plate position in setNamenschild,
        // where 160, 240, 180 and 50 have their own places and 120 and 111 fall to the default.
        int SchuesselSize;
        if ( SmallScreen )
        {
            pSchriftA.setTextSize(NamensschildSize );
            pSchriftA_f.setTextSize((int)(NamensschildSize*1.2));
            BubbleL = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l),     60, 40, true);
            BubbleL_red = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l_red),60, 40, true);
            Stich_h = karten.drawBack(rueckseite, 20, false);
            Stich_v = karten.drawBack(rueckseite, 20, true);
            SchuesselSize = 50;
            Cent = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.cent), 8, 8, true);

        }
        else
        {
            pSchriftA.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/judson.otf"));
            pSchriftA.setTextSize( NamensschildSize );
            pSchriftA_f.setTextSize( NamensschildSize );
            if ( LargeScreen )
            {
                if ( b2K ) {
                    SchuesselSize = 240;
                    Cardback_h  = karten.drawBack( rueckseite, 160, false );
                    Cardback_v  = karten.drawBack( rueckseite, 160, true );
                    Stich_h = karten.drawBack( rueckseite, 80, false );
                    Stich_v = karten.drawBack( rueckseite, 80, true );
                    Cent = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.cent_big), 80, 80, true);
                    BubbleL = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l_hd), 288, 192, true);
                    BubbleL_red = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l_hd_red), 288, 192, true);
                    // The stack image is doubled on the two largest screen classes; drawAbheben
                    // still places it with fixed offsets from the centre.
                    Kartenstapel = Bitmap.createScaledBitmap( Kartenstapel, Kartenstapel.getWidth() * 2, Kartenstapel.getHeight() * 2, true);
                }
                else if ( fullHD ) {
                    SchuesselSize = 180;

                    Cardback_h  = karten.drawBack( rueckseite, 120, false );
                    Cardback_v  = karten.drawBack( rueckseite, 120, true );
                    Stich_h = karten.drawBack( rueckseite, 60, false );
                    Stich_v = karten.drawBack( rueckseite, 60, true );
                    Cent = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.cent_big), 60, 60, true);
                    BubbleL = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l_hd_fein);
                    BubbleL_red = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l_hd_fein_red);
                    Kartenstapel = Bitmap.createScaledBitmap( Kartenstapel, Kartenstapel.getWidth() * 2, Kartenstapel.getHeight() * 2, true);
                }
                else {
                    Cardback_h  = karten.drawBack(rueckseite, 80, false);
                    Cardback_v  = karten.drawBack(rueckseite, 80, true);
                    if ( ( getResources().getDisplayMetrics().widthPixels >= 700 ) && ( getResources().getDisplayMetrics().heightPixels  >= 1200 ) ) {
                        SchuesselSize = 160;
                    }
                    else {
                        SchuesselSize = 120;
                    }

                    if ( HDready )
                    {
                        BubbleL = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l_hd),     160, 107, true);
                    }
                    else
                    {
                        BubbleL = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l_hd), 120, 80, true);
                    }
                    // The red bubble is scaled to whatever size the normal one got, so swapping
                    // them for the marked seat keeps the text position.
                    BubbleL_red = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l_hd_red),BubbleL.getWidth(), BubbleL.getHeight(), true);
                    Stich_h = karten.drawBack( rueckseite, 40, false );
                    Stich_v = karten.drawBack( rueckseite, 40, true );
                    Cent = BitmapFactory.decodeResource(getResources(), R.drawable.cent_enlarge);
                }
            }
            else
            {
                BubbleL = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l);
                BubbleL_red = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_l_red);
                Stich_h = karten.drawBack(rueckseite, 35, false);
                Stich_v = karten.drawBack(rueckseite, 35, true);
                Cent = BitmapFactory.decodeResource(getResources(), R.drawable.cent);
                SchuesselSize = 111;
            }
        }
        // Right-hand bubbles are mirrored copies, so both sides have identical size whatever
        // branch picked the left one.
        BubbleR     = flipImage(BubbleL);
        BubbleR_red = flipImage(BubbleL_red);

        // Seats 1 and 3 show name and score on two lines, so their right caps are twice the plate
        // height.
        int NamensschildSize2 = NamensschildSize * 2; // zweizeilige Namenschilder
        Schuessel[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.schuessel_leer), SchuesselSize, SchuesselSize, true);
        Schuessel[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.schuessel_wenig), SchuesselSize, SchuesselSize,true);
        Schuessel[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.schuessel_viel), SchuesselSize, SchuesselSize, true);
        // Right caps are always 12 px wide; drawNamenschild draws them at the plate's right edge
        // after the stretched left part.
        Namebg_r   = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.namebg_r), 12, NamensschildSize, true);
        Namebg2_r  = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.namebg_r), 12, NamensschildSize2, true);
        Namebg_r_rot   = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.namebg_r_rot), 12, NamensschildSize, true);
        Namebg2_r_rot  = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.namebg_r_rot), 12, NamensschildSize2, true);
        Namebg_r_black = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.namebg_r_black), 12, NamensschildSize, true);

        Bitmap bmpPfeil = BitmapFactory.decodeResource(getResources(), R.drawable.pfeil);
        Pfeil = Bitmap.createScaledBitmap( bmpPfeil, toWidth, toWidth, true);

        // die Asse der vier Farben als Mini-Bilder
        for (int i=0; i < 4; ++i) {
            // Slot 7 of each suit holds rank 7, so the mini images come from indices 7, 17, 27 and
            // 37; initMe must therefore create the faces first.
            int spaltenNr = (i*10)+7;
            miniAss[i] = karten.drawMiniAss(KartenPic[spaltenNr], NamensschildSize/2, 15);
        }

        miniAss[4] = karten.drawMiniAss( Cardback_v, NamensschildSize/2, 15);
        // The icon keeps a height of 1.2 times its width, at 0.9 of the plate height.
        miniAss[5] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hochzeit_icon), (int)(NamensschildSize*0.9f), (int)(NamensschildSize*0.9f*1.2f), true);

        picNoHochzeit = karten.drawKeineHochzeit( BitmapFactory.decodeResource(getResources(),R.drawable.hochzeit_icon), toWidth );
        pSchriftB.setARGB(255, 0, 0, 0);
        pSchriftB.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));

        for ( int i=0; i < 5; ++i) {
            NamenschildRectSrc[i] = new Rect();
            NamenschildRectDst[i] = new Rect();
        }

        // Both widths are final here, after every screen-class branch has replaced Cardback_v.
        CardFactorToHidden = (float)(Cardback_v.getWidth()) / (float)(toWidth);
        // Long speech lines are wrapped to this width: 1.2 times the horizontal card back.
        SprechBubbleMaxWitdh   = (int)(Cardback_h.getWidth()*1.2f);

        WerIstRaus = Schafkopf.WerIstRaus;
        // Computes plate texts, middle card positions and plate rectangles; the bubbles below read
        // NamenschildRectDst, so this has to come first.
        setSpielerinfos();

        // Sprechblasen
        for ( int i=1; i < 5; ++i) {
            // Each bubble gets a snapshot of the layout; later plate moves through
            // setHeadlineHeight do not reach these objects.
            bubble[i] = new TischBubble(i, BubbleL.getWidth(), BubbleL.getHeight(), PlayerLeft[0], NamenschildRectDst[i].top, PlayerTop, screenW, screenH, cx, cy, StichePos[3][1], SmallScreen, HDready, fullHD, b2K, pSchriftB);
        }

        init = true;
    }
    /**
     * @param ResId Resource ID
     * @param width
     * @param height
     * @return skaliertes Bild
     */
    private Bitmap scaled(int ResId, int width, int height)
    {
        Bitmap bitmap;

        bitmap = BitmapFactory.decodeResource(getResources(), ResId);
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        return bitmap;
    }

    /**
     * Composes one card face: the suit name is chosen by cardnumber/10 and the rank letter by
     * cardnumber%10. For 27 the suit is "blatt" and the rank letter 'a', so it loads
     * "blatt_symbol" and "h_blatta" and labels the card "A".
     */
    private void genCard(int cardnumber)
    {
        String cardicons = "789uokxa";
        final  String colicons = "schellen,herz,blatt,eichel";

        int cardnum  = cardnumber%10; // ass etc ...
        int coloridx = cardnumber/10; // schellen, herz, ...
        String colstr = colicons.split(",")[coloridx];

        // farbzeichen holen
        int resID = getResources().getIdentifier(colstr+"_symbol","drawable", PackageName);
        Bitmap colorpic = BitmapFactory.decodeResource(getResources(), resID );
        // grundfarbe der karte zeichnen
        resID = getResources().getIdentifier("h_"+colstr+ cardicons.substring(cardnum, cardnum+1), "drawable",PackageName);
        Bitmap cardpic = BitmapFactory.decodeResource(getResources(), resID);
        // karte zusammen bauen ...
        KartenPic[cardnumber] = karten.drawCard(cardpic, colorpic, "789UOKXA".substring(cardnum, cardnum+1), cardnumber);
    }

    /**
     * Loads a ready card image named suit plus rank letter, 13 giving "herz9", and scales it to
     * the current card size.
     */
    private void genCard_old(int cardnumber)
    {
        int cardnum  = cardnumber%10; // ass etc ...
        int coloridx = cardnumber/10; // schellen, herz, ...
        String s = "schellen,herz,blatt,eichel".split(",")[coloridx];
        int resID = getResources().getIdentifier(s + "789uokxa".substring(cardnum, cardnum+1), "drawable", PackageName );
        KartenPic[cardnumber] = BitmapFactory.decodeResource(getResources(), resID);
        KartenPic[cardnumber] = Bitmap.createScaledBitmap(KartenPic[cardnumber], toWidth, toHeight, true);
    }

    /**
     * Paints one frame in layers, each later call drawing over the earlier ones: background,
     * middle cards, opponents' hands, piles, plates and bubbles, coins, partner marker, own hand,
     * last-trick overlay, centre plate, cut bar and online messages. Before init only the
     * background is drawn. The frame counter is advanced once per call and drives every timer in
     * this class.
     */
    public void doDraw(Canvas  canvas) {

        p.setColor(Color.BLACK);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);


        if ( !init ) {  // nur der Hintergrund wird gezeichnet
            if ( bg != null ) canvas.drawBitmap(bg,  0, 0, p);
            return;
        }

        // Hintergrundbild zeichnen
        if ( bg != null )  canvas.drawBitmap(bg, 0, 0, niceP);
        // The zoom is applied after the background, so the background stays unscaled while all
        // later drawing scales around the screen centre.
        if ( ( tischZoom < 0.99 ) || ( tischZoom > 1.01 ) ) canvas.scale(tischZoom, tischZoom, screenW/2, screenH/2);
        drawCardsInTheMiddle(canvas);
        // Small screens show no opponent hands.
        if ( !SmallScreen ) drawHiddenCards(canvas);

        drawStiche(canvas);
        if ( bZeigeStichPunkte ) drawStichPunkte(canvas);
        drawSpielerinfos(canvas); // Namenschilder-Hintergründe
        drawLegen(canvas);

        // Mitspieler-Position wird als As gezeigt
        if ( ( zeigeAnspieler >= 0 ) || Schafkopf.ZeigeRufAss() ) drawAssGefunden(canvas);

        if ( SmoothCardConnect ) drawSmoothCardConnect(canvas);
        else drawMyCards( Schafkopf.PlayerCards[0][8], canvas );
        if ( bZeigeLetztenStich ) drawLetztenStich(canvas);

        // Only one centre plate is drawn: tournament round first, else the stock when
        // bKeinerSpielt is 3, else the doubling coins when it is 5.
        if ( Turnier ) drawNamenschild(4, strSchuessel , null, canvas);
        else if ( Schafkopf.bKeinerSpielt == 3 ) drawStock(canvas);
        else if ( Schafkopf.bKeinerSpielt == 5 ) drawVerdopplung(canvas);

        if ( Schafkopf.doAbheben   ) drawAbheben(canvas);
        if ( Schafkopf.HochzeitAnnehmen ) canvas.drawBitmap( picNoHochzeit, cx+toWidth/2, cy+toWidth/2, p);

        if ( Schafkopf.OnlineMode ) {
            if ( txtSpielmeldung.length() > 0 ) drawSpielmeldung(txtSpielmeldung, canvas);
            drawSprechText(canvas);
        }

        if ( Schafkopf.DevelopMode ) drawDevelopMode(canvas);

        ++offsetCounter; // Bildzähler
    }

    public void setHelp(boolean bZeigeStichPunkte) {
        Tisch.bZeigeStichPunkte = bZeigeStichPunkte;
    }

    /**
     * Chooses the vertical pile width when a%2 equals mod and the horizontal one otherwise; 400 is
     * returned while the bitmap is null, before initMe or after surfaceDestroyed.
     */
    public int StichSize(int a, int mod) {

        return (a%2 == mod) ? (Stich_v == null) ? 400 : Stich_v.getWidth() : (Stich_h == null) ? 400 : Stich_h.getWidth();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    /**
     * Starts the slide that closes the gap after a card leaves the hand. The inputs are cloned, so
     * the caller's arrays stay untouched. The card is removed by shifting later card numbers left;
     * each shifted slot normally starts from the old x of the card now in it. With toWidth 70, old
     * x 0, 50, 100, 150 and new targets 25, 75, 125, removing the card at index 1 gives start x
     * 100 and 150 for slots 1 and 2, which then slide left.
     */
    public void startSmoothCC(int[] cardsFrom, int[] cardsTo, int[] cards, int CardToDelete ) {

        plcardsFrom = cardsFrom.clone();
        plcardsTo   = cardsTo.clone();
        plcards     = cards.clone();

        for ( int i=0; i < plcards[8]-1; i++) { if ( plcards[i] == CardToDelete ) { // Karte gefunden

            for(int j=i; j < plcards[8]-1; j++) {
                plcards[j] = plcards[j+1]; // Karte löschen
                // If the old position of the card is more than two card widths left of its target,
                // it starts instead one old spacing right of the previous slot, taking that slot's
                // y, so it does not sweep across the whole hand.
                if ( plcardsFrom[(j*2)+2] + (toWidth*2) < plcardsTo[j*2] ) {
                    plcardsFrom[(j*2)  ] = plcardsFrom[((j-1)*2)  ] + (plcardsFrom[2]-plcardsFrom[0]);
                    plcardsFrom[(j*2)+1] = plcardsFrom[((j-1)*2)+1];
                }
                else plcardsFrom[(j*2)] = plcardsFrom[(j*2)+2];
            }
            break;
        }
        }

        SmoothCardConnect = true;
    }

    /**
     * Moves every slot's x towards its target by a fixed step per frame and snaps it once within
     * one step; with toWidth 70 and speed 3 the step is 70*3/40 = 5 px. y values are never
     * changed. The loop draws plcards[8]-1 cards, the count without the removed card.
     */
    private void drawSmoothCardConnect(Canvas canvas) {
        int Verschiebung  = ((toWidth*speedKartenAnimation)/40);
        int maxcards = plcards[8];

        if (  maxcards >= 0 ) {
            for ( int i=0; i < plcards[8]-1; i++) {

                if ( plcardsFrom[i*2] - Verschiebung > plcardsTo[i*2] || plcardsFrom[i*2] + Verschiebung < plcardsTo[i*2]) {
                    if ( plcardsFrom[i*2] > plcardsTo[i*2] ) plcardsFrom[i*2]-=Verschiebung;
                    else plcardsFrom[i*2]+=Verschiebung;
                }
                else plcardsFrom[i*2] = plcardsTo[i*2];

                canvas.drawBitmap(KartenPic[plcards[i]], plcardsFrom[i*2], plcardsFrom[(i*2)+1], null);
            }

            // und noch das Pfeilchen zeichnen
            if ( Schafkopf.Unverlierbar >= 0 ) {
                int cardnum = plcards[8] - 1;
                drawKartenReinlegen(canvas, cardnum, plcardsFrom , plcardsFrom[1]);
            }
        }
        else SmoothCardConnect = false;
    }

    /**
     * Seat whose plate gets the card-back mini icon; -1 switches it off and lets the partner ace
     * show instead.
     */
    public void setAnspieler(int Spieler) {
        zeigeAnspieler=Spieler;
    }

    /**
     * The plates are only rebuilt after init because their bitmaps and rectangles come from
     * initMe.
     */
    public void setHeadlineHeight(int High) {
        HeadlineHeight=High;
        if ( init ) setNamenschild();
    }

    /**
     * Picks a seat and an icon: the card back (index 4) for the seat set through setAnspieler,
     * otherwise the partner of the local seat from PlayTogether with the icon WerSpieltWas[1]%10.
     * Seats 0 and 1 get it at the right edge of their plate, seats 2 and 3 at the left, shifted by
     * the 12 px cap width, all 4 px above the plate.
     */
    private void drawAssGefunden(Canvas canvas) {
        int spGefunden = -1, zeigeAss = -1;
        int ich = Schafkopf.WerSpieltWas[0];
        if ( zeigeAnspieler >= 0 ) {
            spGefunden = zeigeAnspieler;
            zeigeAss   = 4;
        }
        else if ( ich < 0 || ich > 3 ) return;
        else {
            spGefunden = Schafkopf.PlayTogether[ich];
            zeigeAss  = (Schafkopf.WerSpieltWas[1]%10);
        }

        switch(spGefunden) {
            case 0 : drawMiniAss(NamenschildRectDst[0].right, NamenschildRectDst[0].top-4, 1, zeigeAss, canvas); break;
            case 1 : drawMiniAss(NamenschildRectDst[1].right, NamenschildRectDst[1].top-4, 1, zeigeAss, canvas); break;
            case 2 : drawMiniAss(NamenschildRectDst[2].left - miniAss[zeigeAss].getWidth() + Namebg_r.getWidth(), NamenschildRectDst[2].top-4, -1, zeigeAss, canvas); break;
            case 3 : drawMiniAss(NamenschildRectDst[3].left - miniAss[zeigeAss].getWidth() + Namebg_r.getWidth(), NamenschildRectDst[3].top-4, -1, zeigeAss, canvas); break;
            default: return;
        }
    }

    /**
     * Icons 0 to 4 are drawn at the given point; any higher value shows the Hochzeit icon shifted
     * a sixth of its width in the direction of Spalte.
     */
    private void drawMiniAss(int Left, int Top, int Spalte, int ZeigeAss, Canvas canvas) {
        if ( ZeigeAss > 4 ) canvas.drawBitmap(miniAss[5], Left+(Spalte*miniAss[5].getWidth()/6), Top, p);
        else canvas.drawBitmap(miniAss[ZeigeAss], Left, Top, p);
    }

    public void setSpielmeldung(String strSpielmeldung) {
        txtSpielmeldung = strSpielmeldung;
    }

    /**
     * Frame-based phase of the message pulse, kept between frames and advanced by 10 per frame.
     */
    private static int tmrSpielmeldung = 0;

    /**
     * The green overlay's alpha rises as the counter plus 50 up to the counter value 200 (alpha
     * 250), then falls as 450 minus the counter; after 400 the counter restarts at 0. A counter of
     * 300 gives alpha 150. The box is sized from the text: for a 200 by 40 text the padding is 10
     * and the border 5, giving a half-width of 110 and a half-height of 30 around cx and cy.
     */
    private void drawSpielmeldung(String txtSpielmeldung, Canvas canvas) {
        // Alpha des Balkens pulsiert mit dem Zähler
        int tmpAlpha = tmrSpielmeldung;
        if ( tmrSpielmeldung > 200 ) {
            tmpAlpha = 450 - tmrSpielmeldung;
            if ( tmrSpielmeldung > 400 ) tmrSpielmeldung = 0;
        }
        else tmpAlpha = tmrSpielmeldung+50;

        Rect MsgDst = new Rect();

        pSchriftA_f.getTextBounds(txtSpielmeldung, 0, txtSpielmeldung.length(), MsgDst);
        int intSpace = MsgDst.height()/4;
        int intBorder = intSpace/2;
        int intMsgWidth  = MsgDst.width()/2+intSpace;
        int intMsgHeight = MsgDst.height()/2+intSpace;

        pSchriftA_f.setARGB(255, 240, 240, 240);

        // Three rectangles in this order: light border, dark green background, then the pulsing
        // green on top, so the background shows through as the alpha falls.
        canvas.drawRect(cx-intMsgWidth-intBorder, cy-intMsgHeight-intBorder, cx+intMsgWidth+intBorder, cy+intMsgHeight+intBorder, pSchriftA_f);
        // Hintergrund zeichnen
        pSchriftA_f.setARGB(255, 0, 50, 0);
        canvas.drawRect(cx-intMsgWidth, cy-intMsgHeight, cx+intMsgWidth, cy+intMsgHeight, pSchriftA_f);
        // Balken zeichnen
        pSchriftA_f.setARGB(tmpAlpha, 0, 220, 0);
        canvas.drawRect(cx-intMsgWidth, cy-intMsgHeight, cx+intMsgWidth, cy+intMsgHeight, pSchriftA_f);
        // Text
        pSchriftA_f.setARGB(255, 240, 240, 240);
        canvas.drawText(txtSpielmeldung, cx - (int)(pSchriftA_f.measureText(txtSpielmeldung)/2), cy+MsgDst.height()/2, pSchriftA_f);
        pSchriftA_f.setAlpha(255);
        tmrSpielmeldung +=10;
    }

    /**
     * Writes each pile's card points at a per-screen-class offset from that pile's position; the
     * offsets differ between horizontal and vertical piles because the bitmaps differ.
     * intTextOffset moves the baseline to half the pile height plus half a digit height so the
     * number sits centred.
     */
    private void drawStichPunkte(Canvas canvas) {
        Rect MsgDst = new Rect();
        int intTextOffset = 0;

        pSchriftA_f.getTextBounds("8", 0, 1, MsgDst);
        intTextOffset = MsgDst.height()/2+Stich_h.getHeight()/2;
        if ( SmallScreen ) {
            if ( Schafkopf.HabeStich[0] ) drawSchriftMitRand(StichePos[0][0]+10, StichePos[0][1]+8 +intTextOffset, ""+Schafkopf.StichPunkte[0], canvas); // hor
            if ( Schafkopf.HabeStich[1] ) drawSchriftMitRand(StichePos[1][0]+17, StichePos[1][1] +intTextOffset, ""+Schafkopf.StichPunkte[1], canvas); // ver
            if ( Schafkopf.HabeStich[2] ) drawSchriftMitRand(StichePos[2][0]+10, StichePos[2][1]+15+intTextOffset, ""+Schafkopf.StichPunkte[2], canvas); // hor
            if ( Schafkopf.HabeStich[3] ) drawSchriftMitRand(StichePos[3][0]+17, StichePos[3][1]   +intTextOffset, ""+Schafkopf.StichPunkte[3], canvas); // ver
        }
        else if ( LargeScreen ) {
            if ( b2K ) {
                if ( Schafkopf.HabeStich[0] ) drawSchriftMitRand(StichePos[0][0]+41, StichePos[0][1]+27 +intTextOffset, ""+Schafkopf.StichPunkte[0], canvas);
                if ( Schafkopf.HabeStich[1] ) drawSchriftMitRand(StichePos[1][0]+67, StichePos[1][1]    +intTextOffset, ""+Schafkopf.StichPunkte[1], canvas);
                if ( Schafkopf.HabeStich[2] ) drawSchriftMitRand(StichePos[2][0]+41, StichePos[2][1]+27 +intTextOffset, ""+Schafkopf.StichPunkte[2], canvas);
                if ( Schafkopf.HabeStich[3] ) drawSchriftMitRand(StichePos[3][0]+67, StichePos[3][1]    +intTextOffset, ""+Schafkopf.StichPunkte[3], canvas);
            }
            else if ( fullHD ) {
                if ( Schafkopf.HabeStich[0] ) drawSchriftMitRand(StichePos[0][0]+30, StichePos[0][1]+20 +intTextOffset, ""+Schafkopf.StichPunkte[0], canvas);
                if ( Schafkopf.HabeStich[1] ) drawSchriftMitRand(StichePos[1][0]+51, StichePos[1][1]     +intTextOffset, ""+Schafkopf.StichPunkte[1], canvas);
                if ( Schafkopf.HabeStich[2] ) drawSchriftMitRand(StichePos[2][0]+30, StichePos[2][1]+20 +intTextOffset, ""+Schafkopf.StichPunkte[2], canvas);
                if ( Schafkopf.HabeStich[3] ) drawSchriftMitRand(StichePos[3][0]+51, StichePos[3][1]     +intTextOffset, ""+Schafkopf.StichPunkte[3], canvas);
            }
            else {
                if ( Schafkopf.HabeStich[0] ) drawSchriftMitRand(StichePos[0][0]+20, StichePos[0][1]+11 +intTextOffset, ""+Schafkopf.StichPunkte[0], canvas);
                if ( Schafkopf.HabeStich[1] ) drawSchriftMitRand(StichePos[1][0]+32, StichePos[1][1]     +intTextOffset, ""+Schafkopf.StichPunkte[1], canvas);
                if ( Schafkopf.HabeStich[2] ) drawSchriftMitRand(StichePos[2][0]+20, StichePos[2][1]+11 +intTextOffset, ""+Schafkopf.StichPunkte[2], canvas);
                if ( Schafkopf.HabeStich[3] ) drawSchriftMitRand(StichePos[3][0]+32, StichePos[3][1]     +intTextOffset, ""+Schafkopf.StichPunkte[3], canvas);
            }
        }
        else {
            if ( Schafkopf.HabeStich[0] ) drawSchriftMitRand(StichePos[0][0]+18, StichePos[0][1]+11 +intTextOffset, ""+Schafkopf.StichPunkte[0], canvas); // ho
            if ( Schafkopf.HabeStich[1] ) drawSchriftMitRand(StichePos[1][0]+30, StichePos[1][1]+intTextOffset, ""+Schafkopf.StichPunkte[1], canvas); // ver
            if ( Schafkopf.HabeStich[2] ) drawSchriftMitRand(StichePos[2][0]+18, StichePos[2][1]+11 +intTextOffset, ""+Schafkopf.StichPunkte[2], canvas); // ho
            if ( Schafkopf.HabeStich[3] ) drawSchriftMitRand(StichePos[3][0]+30, StichePos[3][1]+intTextOffset, ""+Schafkopf.StichPunkte[3], canvas); // ver
        }
    }

    /**
     * Centres the text on Left, then draws it four times one pixel off diagonally in
     * half-transparent white to form a halo, then once in grey on top. The paint is left grey
     * afterwards.
     */
    private void drawSchriftMitRand(int Left, int Bottom, String Text, Canvas canvas) {
        Left = (int)( Left - pSchriftA_f.measureText(Text)/2 );

        pSchriftA_f.setARGB(220, 255, 255, 255);
        canvas.drawText(Text, Left-1, Bottom-1, pSchriftA_f);
        canvas.drawText(Text, Left-1, Bottom+1, pSchriftA_f);
        canvas.drawText(Text, Left+1, Bottom-1, pSchriftA_f);
        canvas.drawText(Text, Left+1, Bottom+1, pSchriftA_f);

        pSchriftA_f.setARGB(255, 100, 100, 100);
        canvas.drawText(Text, Left, Bottom , pSchriftA_f);
    }

    /**
     * A Thread object cannot be started a second time after it has ended, so a new one is created
     * when the surface comes back after an earlier destroy.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if ( _thread.getState() == Thread.State.TERMINATED ) {
            _thread = new TischThread(getHolder(), this);
        }
        _thread.setRunning(true);
        _thread.start();
    }
    public void setTipp(int cardnumber) {
        Tipp = cardnumber; // abhängig davon wird die eigene Hand gezeichnet
    }

    /**
     * A card counts only while the local seat's middle slot holds 38, the back index; then every
     * card of suit 1 and any card of rank index 3 or 4 qualifies, and drawMyCards leaves these
     * cards out of the hand.
     */
    private boolean isHochzeitsKarte(int cardnumber) {
        if ( Schafkopf.KartenInDerMitte[0] != 38 ) return false;
        int colnum = cardnumber/10;
        if ( colnum != 1 )
        {int cardnum = cardnumber%10; if (cardnum != 4 && cardnum != 3) return false;} // keine Hochzeit

        return true;
    }

    /**
     * Draws each hand card at its position from Schafkopf.KartenPos except the one being dragged
     * and the one equal to the local middle card. Unavailable cards are dimmed when
     * bKartenAbdunkeln is set: a dark blank under the card at alpha 130. The Tipp card is raised
     * by a tenth of the card width, 7 px at width 70. The dragged card is drawn last, over a
     * yellow blank, so it lies above the hand.
     */
    private void drawMyCards(int CardAnz, Canvas canvas) {

        if ( CardAnz > 0 ) {
            int Maus = Schafkopf.CardSelect;
            int inDerMitte = Schafkopf.KartenInDerMitte[0];
            for ( int k=0; k < CardAnz; k++ ) {
                if ( !(Maus == k || inDerMitte == Schafkopf.PlayerCards[0][k]) ) {
                    // Verdeckte Karten ausgrauen
                    if ( !(Schafkopf.MyAvailableCards[k]) && Schafkopf.bKartenAbdunkeln ) {
                        canvas.drawBitmap(Dunkelstich, Schafkopf.KartenPos[k*2], Schafkopf.KartenPos[(k*2)+1], null);
                        canvas.drawBitmap(KartenPic[Schafkopf.PlayerCards[0][k]], Schafkopf.KartenPos[k*2], Schafkopf.KartenPos[(k*2)+1], niceP_alpha);
                    }
                    // Vorausgewählte Karte anheben
                    else if(Tipp == Schafkopf.PlayerCards[0][k]) canvas.drawBitmap( KartenPic[Schafkopf.PlayerCards[0][k]], Schafkopf.KartenPos[k*2], Schafkopf.KartenPos[(k*2)+1]-(toWidth/10), null);
                    // Hochzeitskarte
                    else if ( isHochzeitsKarte( Schafkopf.PlayerCards[0][k] ) ) continue;
                    else canvas.drawBitmap( KartenPic[Schafkopf.PlayerCards[0][k]], Schafkopf.KartenPos[k*2], Schafkopf.KartenPos[(k*2)+1], null);
                }
            }

            if ( Maus >= 0 && inDerMitte != Schafkopf.PlayerCards[0][Maus] ) {
                // die gerade gezogene Karte
                int CardX1 = Schafkopf.MoveCard[0];
                int CardY1 = Schafkopf.MoveCard[1];

                canvas.drawBitmap(Gelbstich, CardX1, CardY1, null);
                canvas.drawBitmap(KartenPic[Schafkopf.PlayerCards[0][Maus]],  CardX1, CardY1, niceP_alpha);
            }

            // und noch das Pfeilchen zeichnen
            if ( Schafkopf.Unverlierbar >= 0 ) drawKartenReinlegen(canvas, CardAnz , Schafkopf.KartenPos, Schafkopf.KartenPos[1]);
        }
    }


    /**
     * Seats 0 and 2 use the vertical pile bitmap, seats 1 and 3 the horizontal one.
     */
    private void drawStiche(Canvas canvas){
        if (Schafkopf.HabeStich[0]) canvas.drawBitmap(Stich_v, StichePos[0][0], StichePos[0][1], null);
        if (Schafkopf.HabeStich[1]) canvas.drawBitmap(Stich_h, StichePos[1][0], StichePos[1][1], null);
        if (Schafkopf.HabeStich[2]) canvas.drawBitmap(Stich_v, StichePos[2][0], StichePos[2][1], null);
        if (Schafkopf.HabeStich[3]) canvas.drawBitmap(Stich_h, StichePos[3][0], StichePos[3][1], null);
    }

    /**
     * The local plate is always drawn. When opponent cards are shown, the other plates are dimmed.
     * Otherwise, while seat 0 is marked and Schafkopf.gwaffCounter() holds, tmrGwaff counts
     * frames; from 1375 on, the other seats chat instead of showing plates. After each saying the
     * counter is set back to 687, so the next saying starts 688 frames later.
     */
    private void drawSpielerinfos(Canvas canvas){

        drawNamenschild(0, PlayerInfo[0], null, canvas);

        if ( Schafkopf.showGegnerCards() ) {
            niceP.setAlpha(160);
            pSchriftA.setAlpha(200);
        }
        else {
            if ( ( markedPlayer == 0 ) && Schafkopf.gwaffCounter() ) tmrGwaff++;
            else tmrGwaff=0;

            // wartet der Spieler zu lange, reden die Mitspieler
            if ( ( markedPlayer == 0 ) && ( tmrGwaff >= _gwaff_start)) {
                if ( gwaffRa == -1 ) gwaffRa = nextGwaffRandom();
                String sprsp="";

                switch ( gwaffRa  ) {
                    // Fixed three-bubble sayings run until the counter passes 2062.5, about 687
                    // frames, then another is picked.
                    case 1 :
                        drawBlase(1, "...", canvas);
                        drawBlase(2, "Was is+da los?", canvas);
                        drawBlase(3, "Auf geht's!", canvas);
                        if ( tmrGwaff > 2062.5  ) {
                            gwaffRa = nextGwaffRandom();
                            tmrGwaff = 687;
                        }
                        break;
                    // Scripted sayings are '#'-separated segments for seat 3; a segment ending in
                    // "*HA" also makes seats 1 and 2 laugh.
                    case 2 : sprsp="Wo iser+hin?#Wo iser+hin?#Und etz?#Und etz?#...";
                        break;
                    case 3 : sprsp="Hab' n+Witz!#Kommt 'ne+Frau#beim Arzt.*HA";
                        break;
                    case 4 : sprsp="Hab' n+Witz!#Sagt die eine+Arschbacke#zur andern:#Im Flur+stinkts!*HA";
                        break;
                    case 5 : sprsp="Hab' n+Witz!#Wie hei\u00dft +der#Verkehrs-minister#von China?#Um Lei+Tung.*HA";
                        break;
                    case 6 : sprsp="Hab' n+Witz!# Kommt  ein +Blinder in an#Fischladen+und sagt:#Hallooo+M\u00e4dels!*HA";
                        break;
                    case 7 : sprsp="Hab' n+Witz!#Wie nennt+man#ein wei\u00dfes+Mammut?#Hellmut!*HA";
                        break;
                    case 8  : sprsp="Was ist+wei\u00df# und  st\u00f6rt +beim Essen?#Eine Lawine.*HA";
                        break;
                    default :
                        drawBlase(1, "zzZZZzzz", canvas);
                        drawBlase(2, "Brauch+a Bier!", canvas);
                        drawBlase(3, "Noch da?", canvas);
                        if ( tmrGwaff > 2062.5  ) {
                            gwaffRa = nextGwaffRandom();
                            tmrGwaff = 687;
                        }
                        break;
                }
                if (sprsp.length() > 0) {
                    // alle 75 Bilder kommt der nächste mit # getrennte Abschnitt
                    int tmpCounter = (int)((tmrGwaff-_gwaff_start)/75)+1;
                    int tmpStop = -1; int tmpStart=0;

                    for (int i=0; i < tmpCounter; i++) {
                        tmpStart = tmpStop+1;
                        tmpStop = sprsp.indexOf("#", tmpStart);
                        // A missing '#' (indexOf -1) means the segment runs to the end of the
                        // script.
                        if ( tmpStop <= 0 ) tmpStop = sprsp.length();


                        // Past the last segment the start lies beyond the end, so the plates come
                        // back, a new saying is picked and the counter goes back to 687.
                        if ( tmpStart >= tmpStop ) {
                            drawNamenschild(1, PlayerInfo[1], PlayerInfo2[1], canvas);
                            drawNamenschild(2, PlayerInfo[2], PlayerInfo2[2], canvas);
                            drawNamenschild(3, PlayerInfo[3], PlayerInfo2[3], canvas);

                            gwaffRa = nextGwaffRandom();
                            tmrGwaff = 687;
                            return;
                        }
                    }
                    sprsp = sprsp.substring(tmpStart,tmpStop);
                    if ( sprsp.contains("*HA") ) {
                        drawBlase(1, "Ha! Ha!", canvas);
                        drawBlase(2, "Hi! Hi!", canvas);
                        // The three-character "*HA" marker is cut off before the text is shown.
                        drawBlase(3, sprsp.substring(0, (sprsp.length()-3)),canvas);
                    }
                    else {
                        drawNamenschild(1, PlayerInfo[1], PlayerInfo2[1], canvas);
                        drawNamenschild(2, PlayerInfo[2], PlayerInfo2[2], canvas);
                        drawBlase(3, sprsp, canvas);
                    }
                }
                return;
            }
        }

        // Normal case: a seat shows its bubble when Schafkopf.SpielerBlase has text for it, else
        // its plate. The paints are then reset to opaque white, undoing the dimming above.
        for ( int i = 1; i < 4; ++i ) {
            if ( Schafkopf.SpielerBlase[i].length() == 0 ) drawNamenschild(i, PlayerInfo[i], PlayerInfo2[i], canvas);
            else drawBlase(i, Schafkopf.SpielerBlase[i], canvas);
        }
        niceP.setARGB(255, 255, 255, 255);
        pSchriftA.setARGB(255, 255, 255, 255);
    }

    /**
     * Picks a value 0 to 8 other than the previous one. A repeat of 0 becomes 2 + r with r from 0
     * to 6; any other repeat becomes previous + 1 + r mod 9, and since the added amount is 1 to 7
     * it never lands on the previous value again: previous 5 with r 6 gives 12 % 9 = 3. Value 0
     * falls to the default saying in drawSpielerinfos.
     */
    private int nextGwaffRandom() {
        // nicht zweimal hintereinander den gleichen Spruch
        int identity = new Random( ).nextInt(9);
        if ( identity == gwaffRa ) {
            if ( identity == 0 ) {
                identity = gwaffRa+2+( new Random( ).nextInt(7) );
                identity %= 9;
            }
            else {
                identity = gwaffRa+1+( new Random( ).nextInt(7) );
                identity %= 9;
            }
        }
        return identity;
    }

    /**
     * Draws the stretched left background and the right cap, red for the marked seat and black for
     * the centre plate (seat 4), then the text. Seats 1 and 3 are two-line: each line is shifted
     * by its NamenschildOffset so the shorter one is centred, and the second baseline sits one
     * single-plate height lower. The first baseline is the plate top plus 0.83 of the text size,
     * nudged per screen class.
     */
    private void drawNamenschild(int my_seat, String Playername_line1, String Playername_line2, Canvas canvas)
    {
        boolean one_line = true;

        if ( my_seat == 4 ) {
            canvas.drawBitmap(Namebg_l_black, NamenschildRectSrc[4], NamenschildRectDst[4], niceP);
            canvas.drawBitmap(Namebg_r_black, NamenschildRectDst[4].right, NamenschildRectDst[4].top, niceP);
        }
        else {
            if ( (my_seat != 0) && (my_seat != 2) ) one_line = false;
            if ( my_seat == markedPlayer ) {
                canvas.drawBitmap(Namebg_l_rot, NamenschildRectSrc[my_seat], NamenschildRectDst[my_seat], niceP);
                if (one_line) canvas.drawBitmap(Namebg_r_rot, NamenschildRectDst[my_seat].right, NamenschildRectDst[my_seat].top, niceP);
                else canvas.drawBitmap(Namebg2_r_rot, NamenschildRectDst[my_seat].right, NamenschildRectDst[my_seat].top, niceP);
            }
            else {
                canvas.drawBitmap(Namebg_l, NamenschildRectSrc[my_seat], NamenschildRectDst[my_seat], niceP);
                if (one_line) canvas.drawBitmap(Namebg_r, NamenschildRectDst[my_seat].right, NamenschildRectDst[my_seat].top, niceP);
                else canvas.drawBitmap(Namebg2_r, NamenschildRectDst[my_seat].right, NamenschildRectDst[my_seat].top, niceP);
            }
        }

        int txtLefttxt = NamenschildRectDst[my_seat].left+11;
        int txtTopTxt  = NamenschildRectDst[my_seat].top+(int)(pSchriftA.getTextSize()*0.83f);
        if (LargeScreen) txtTopTxt -= 2; // von Hand passend machen
        else if (SmallScreen) {
            if ( my_seat == 4 ) txtTopTxt = 35;
            else txtTopTxt+=2;
        }

        // In online mode computer seats get grey text; seat 4 is caught by the second test before
        // RTM.isHuman is asked about it.
        if ( !Schafkopf.OnlineMode
                || ( my_seat >= 4 ) // Punkteanzeige
                || ( Schafkopf.RTM.isHuman(my_seat) ) ) { // echte Spieler

            if ( one_line )  canvas.drawText(Playername_line1, txtLefttxt, txtTopTxt, pSchriftA);
            else {
                canvas.drawText(Playername_line1, NamenschildOffset[my_seat-1]+txtLefttxt, txtTopTxt, pSchriftA);
                canvas.drawText(Playername_line2, txtLefttxt+NamenschildOffset[my_seat], txtTopTxt+Namebg_r.getHeight(), pSchriftA);
            }
        }

        else { // Computerspieler im Onlinemodus grau darstellen
            pSchriftA.setARGB(255, 200, 200, 200);

            if ( one_line )  canvas.drawText(Playername_line1, txtLefttxt, txtTopTxt, pSchriftA);
            else {
                canvas.drawText(Playername_line1, NamenschildOffset[my_seat-1]+txtLefttxt, txtTopTxt, pSchriftA);
                canvas.drawText(Playername_line2, txtLefttxt+NamenschildOffset[my_seat], txtTopTxt+Namebg_r.getHeight(), pSchriftA);
            }
            pSchriftA.setARGB(255, 255, 255, 255);
        }
    }


    /**
     * Fans out each opponent's hand. The spacing is the fan length PlayerLeft[2] divided by the
     * card count, at most 65; with 400 and 8 cards it is 50, and for an 80 px back the fan's half
     * length is (50*7+80)/2 = 215. j starts at -(count/2)*2 and grows by 2 per card, so the fan
     * steps slightly (-8 to +6 for 8 cards). Seat 1 runs top-down on the left, seat 3 bottom-up on
     * the right and seat 2 right-to-left along the top.
     */
    private void drawHiddenCards(Canvas canvas){

        boolean showall = Schafkopf.showGegnerCards();
        int ryi=0, rxi=0, j=0;
        int Lframe=0, abstand=0;
        boolean gotMiddleCard=false;

        for ( int i=1; i < 4; i++ )
        {
            if ( CardAnz[i] <= 0 ) continue;
            abstand = PlayerLeft[2]/CardAnz[i];
            if ( abstand > 65 ) abstand = 65;
            Lframe = ((abstand*(CardAnz[i]-1))+Cardback_h.getHeight())/2;

            ryi = cy-Lframe;
            rxi = cx-Lframe;
            j=(CardAnz[i]/2)*-2;

            // Open cards need at least 0.3 card widths of spacing to stay legible; for seat 1 the
            // fan start moves up by the extra length, and gotMiddleCard carries the middle-card
            // skip from one drawCard call to the next.
            if ( showall ) {
                if ( abstand < (toWidth*0.3f) ) {
                    if ( i ==1 ) ryi -= ( (int)(toWidth*0.3f)-abstand )*CardAnz[i];
                    abstand = (int)(toWidth*0.3f);
                }

                switch (i) {
                    case 1 :
                        for ( int k=0; k < CardAnz[1]; k++)
                        {
                            gotMiddleCard = drawCard(canvas, 1, k, PlayerLeft[0]+j, ryi+(abstand*k), true, gotMiddleCard);
                            j+=2;
                        }
                        break;

                    case 2 :
                        for (int k=0; k < CardAnz[2]; k++)
                        {
                            gotMiddleCard = drawCard(canvas, 2, k, rxi+((CardAnz[2]-1)-k)*abstand, PlayerTop+j, false, gotMiddleCard);
                            j+=2;
                        }
                        break;

                    case 3 :
                        for (int k=0; k < CardAnz[3]; k++)
                        {
                            gotMiddleCard = drawCard( canvas, 3, k, (screenW-Cardback_h.getWidth()-PlayerLeft[0])+j, ryi+(((CardAnz[3]-1)-k)*abstand), true, gotMiddleCard);
                            j+=2;
                        }
                        break;
                }
            }
            else  // Die normale Variante, also verdeckte Karten
            {
                switch (i) {
                    case 1 :
                        for (int k=0; k < CardAnz[1]; k++)
                        {
                            canvas.drawBitmap(Cardback_h, PlayerLeft[0]+j, ryi+(k*abstand), null);
                            j+=2;
                        }
                        break;

                    case 2 :
                        for (int k=0; k < CardAnz[2]; k++)
                        {
                            canvas.drawBitmap(Cardback_v, rxi+(((CardAnz[2]-1)-k)*abstand), PlayerTop+j, null);
                            j+=2;
                        }
                        break;

                    case 3 :
                        for (int k=0; k < CardAnz[3]; k++)
                        {
                            canvas.drawBitmap(Cardback_h, (screenW-Cardback_h.getWidth()-PlayerLeft[0])+j, ryi+(((CardAnz[3]-1)-k)*abstand), null);
                            j+=2;
                        }
                        break;
                }
            }
        }
    }
    /**
     * TischBubble.setText returns 0 for nothing to draw and 2 for a second text line; seat 3 uses
     * the mirrored bubble and the marked seat the red one.
     */
    private void drawBlase(int my_seat, String Sprechblase, Canvas canvas) {
        int ret = bubble[my_seat].setText(Sprechblase);
        if ( ret == 0 ) return;

        if ( my_seat == 3 ) {
            if ( my_seat == markedPlayer ) canvas.drawBitmap(BubbleR_red, bubble[my_seat].bx, bubble[my_seat].by, null);
            else canvas.drawBitmap(BubbleR, bubble[my_seat].bx, bubble[my_seat].by, null);
        }
        else {
            if ( my_seat == markedPlayer ) canvas.drawBitmap(BubbleL_red, bubble[my_seat].bx, bubble[my_seat].by, null);
            else canvas.drawBitmap(BubbleL, bubble[my_seat].bx, bubble[my_seat].by, null);
        }

        canvas.drawText(bubble[my_seat].TextP1, bubble[my_seat].tx, bubble[my_seat].ty, bubble[my_seat].pSchriftB);
        if ( ret == 2 ) canvas.drawText(bubble[my_seat].TextP2, bubble[my_seat].tx2, bubble[my_seat].ty2, bubble[my_seat].pSchriftB);
    }

    public void setWerIstRaus(int iraus)
    {
        WerIstRaus = iraus;
    }

    /**
     * Works on a copy of the middle cards, where -1 means that seat has no card. Once
     * CardsMoveAnimation is set and speedKarteneinzug frames have passed, all cards move 3 times
     * the speed per frame towards the trick winner wn until the leading card passes 220 px from
     * the centre (330 on full HD). Then the middle is reset and the handler runs. With speed 3 and
     * seat 0's card starting at cy+70, it takes 17 frames of 9 px to pass cy+220.
     */
    private void drawCardsInTheMiddle(Canvas canvas) {
        int wn = Schafkopf.WessenStich;
        Matrix heffM = new Matrix();

        boolean CardsMoveAnimation=Schafkopf.CardsMoveAnimation;
        int j;
        boolean aktion=false;
        int k, dx=0, dy=0, Korigx=0, Korigy=0;
        int[] tmpKM = new int[4];


        System.arraycopy(Schafkopf.KartenInDerMitte, 0, tmpKM, 0, 4);
        // tmrKarteneinzug follows the frame counter while no animation runs, so the delay counts
        // from the first frame with the animation flag set.
        if ( CardsMoveAnimation && ( (tmrKarteneinzug+speedKarteneinzug) <= offsetCounter) ) {
            j = speedKartenAnimation*3;
            mtxRotate += (speedKartenAnimation*2); if ( mtxRotate>90 ) mtxRotate =90;

            // dx/dy = Verschiebung pro Bild, Korigx/Korigy = Grenze, ab der der Stich eingezogen ist
            switch ( wn ) {
                // The card opposite the winner gets an extra push of one speed unit per frame
                // towards it, so the cards close up while they travel.
                case 0 : Korigy=cy+220; dy=j;  CardsMiddle[2][1] +=speedKartenAnimation; if ( fullHD ) Korigy+=110; break;
                case 1 : Korigx=cx-220; dx=-j; CardsMiddle[3][0] -=speedKartenAnimation; if ( fullHD ) Korigx-=110; break;
                case 2 : Korigy=cy-220; dy=-j; CardsMiddle[0][1] -=speedKartenAnimation; if ( fullHD ) Korigy-=110; break;
                case 3 : Korigx=cx+220; dx=j;  CardsMiddle[1][0] +=speedKartenAnimation; if ( fullHD ) Korigx+=110; break;
            }
            for (int i=0; i < 4; ++i) {
                CardsMiddle[i][0]+=dx; CardsMiddle[i][1]+=dy;
            }


            // Vertical travel turns the side cards (1 and 3) from 90 degrees towards 0 and pulls
            // them within 20 px of the column by 3 px per frame; horizontal travel turns cards 0
            // and 2 towards 90 and pulls them in line the same way.
            if ( dx == 0 ) {
                if ( CardsMiddle[0][0]+20 < CardsMiddle[3][0] ) CardsMiddle[3][0] -= 3;
                if ( CardsMiddle[0][0]-20 > CardsMiddle[1][0] ) CardsMiddle[1][0] += 3;

                for ( int spNr=0; spNr < 4; ++spNr )
                {
                    if ( tmpKM[ReiheNach[WerIstRaus+spNr]] == -1 ) continue;
                    k = ReiheNach[WerIstRaus+spNr];

                    heffM.setTranslate(CardsMiddle[k][0]-(toWidth/2), CardsMiddle[k][1]-(toHeight/2));
                    if ( ( k == 1 ) || ( k == 3 ) ) {
                        heffM.postRotate(90-mtxRotate, CardsMiddle[k][0], CardsMiddle[k][1]);
                    }
                    canvas.drawBitmap(KartenPic[tmpKM[k]],heffM,niceP);
                }
            }
            else {
                if ( CardsMiddle[1][1]+20 < CardsMiddle[0][1] ) CardsMiddle[0][1] -= 3;
                if ( CardsMiddle[1][1]-20 > CardsMiddle[2][1] ) CardsMiddle[2][1] += 3;

                for ( int spNr=0; spNr < 4; ++spNr )
                {
                    if ( tmpKM[ReiheNach[WerIstRaus+spNr]] == -1 ) continue;
                    k = ReiheNach[WerIstRaus+spNr];

                    heffM.setTranslate(CardsMiddle[k][0]-(toWidth/2), CardsMiddle[k][1]-(toHeight/2));
                    if ( ( k == 1 ) || ( k == 3 ) ) heffM.postRotate(90, CardsMiddle[k][0], CardsMiddle[k][1]);
                    else heffM.postRotate(mtxRotate, CardsMiddle[k][0], CardsMiddle[k][1]);

                    canvas.drawBitmap(KartenPic[tmpKM[k]],heffM,niceP);
                }
            }

            switch ( wn ) {
                case 0 : aktion = ( CardsMiddle[0][1] > Korigy ); break;
                case 1 : aktion = ( CardsMiddle[1][0] < Korigx ); break;
                case 2 : aktion = ( CardsMiddle[2][1] < Korigy ); break;
                case 3 : aktion = ( CardsMiddle[3][0] > Korigx ); break;
            }

            // Stich ist eingezogen: Mitte zurücksetzen und melden
            if ( aktion ) {
                setCardsInTheMiddle();
                handlerRun.run();
            }
            return;
        }
        // Without animation, any positions left over from an interrupted collect are restored to
        // their rest values.
        if ( !CardsMoveAnimation ) {
            tmrKarteneinzug = offsetCounter;
            if ( CardsMiddle[0][0] != cx || CardsMiddle[1][1] != cy ) setCardsInTheMiddle();
        }

        // Rest drawing: side cards turned 90 degrees, no filtering paint; the rotation by 0
        // changes nothing.
        for ( int spNr=0; spNr < 4; ++spNr )
        {
            if ( tmpKM[ReiheNach[WerIstRaus+spNr]] == -1 ) continue;
            k = ReiheNach[WerIstRaus+spNr];

            heffM.setTranslate(CardsMiddle[k][0]-(toWidth/2), CardsMiddle[k][1]-(toHeight/2));
            if ( ( k == 1 ) || ( k == 3 ) ) heffM.postRotate(90, CardsMiddle[k][0], CardsMiddle[k][1]);
            else heffM.postRotate(0, CardsMiddle[k][0], CardsMiddle[k][1]);
            canvas.drawBitmap(KartenPic[tmpKM[k]],heffM,null);
        }
    }

    /**
     * A card lying in the middle no longer counts as in the hand: seat 1 reporting 5 cards with a
     * middle card shows 4.
     */
    public void setCardAnz(int CardAnz0, int CardAnz1, int CardAnz2, int CardAnz3, int[] KartenInDerMitte) {

        if (KartenInDerMitte[0] == -1) CardAnz[0]=CardAnz0;
        else CardAnz[0]=CardAnz0-1;
        if (KartenInDerMitte[1] == -1) CardAnz[1]=CardAnz1;
        else CardAnz[1]=CardAnz1-1;
        if (KartenInDerMitte[2] == -1) CardAnz[2]=CardAnz2;
        else CardAnz[2]=CardAnz2-1;
        if (KartenInDerMitte[3] == -1) CardAnz[3]=CardAnz3;
        else CardAnz[3]=CardAnz3-1;
    }

    /**
     * Marks the winner's pile with translucent yellow, draws a grey disc around the centre and
     * lays the four cards of the last trick on it, each entry being seat*100 + card and each
     * turned to face its seat. rahmen is half the card height minus 60, halved for cards taller
     * than 140: for height 180 it is 15, so seat 0's card sits at cy+55. An entry whose seat is
     * outside 0 to 3 keeps the previous entry's placement.
     */
    public void drawLetztenStich(Canvas canvas) {

        int wessen  = Schafkopf.WessenStich;
        if ( wessen >= 0 ) { // visuelles Feedback auf den Spieler, welcher den letzen Stich machte
            p.setARGB(120, 226, 201, 0);

            if (( wessen == 1 ) || ( wessen == 3 )) canvas.drawRect(StichePos[wessen][0], StichePos[wessen][1], StichePos[wessen][0]+Stich_h.getWidth(), StichePos[wessen][1]+Stich_h.getHeight(), p);
            else canvas.drawRect(StichePos[wessen][0], StichePos[wessen][1],  StichePos[wessen][0]+Stich_v.getWidth(), StichePos[wessen][1]+Stich_v.getHeight(), p);
        }
        Matrix heffM = new Matrix();


        int rahmen = (Tisch.toHeight/2)-60, turn=0, turnx=0, turny=0, k;

        p.setARGB(150, 100, 100, 100);

        if ( Tisch.toHeight > 140 ) {
            canvas.drawCircle(cx, cy, Tisch.toHeight*0.9f, p);
            rahmen /= 2;
        }
        else canvas.drawCircle(cx, cy, Tisch.toHeight, p);

        for ( int spNr=0; spNr < 4; ++spNr )
        {   // Eintrag = Spieler*100 + Karte
            k = Schafkopf.LetzterStich[spNr];
            switch ( k/100 ) {
                case 0 : turn = 0; turnx = cx; turny = cy+70+rahmen-30; break;
                case 1 : turn = 90; turnx = cx-70-rahmen+30; turny = cy; break;
                case 2 : turn = 180; turnx = cx; turny = cy-70-rahmen+30; break;
                case 3 : turn = 270; turnx = cx+70+rahmen-30; turny = cy; break;
            }

            heffM.setTranslate(turnx-(toWidth/2), turny-(Tisch.toHeight/2));
            heffM.postRotate(turn, turnx, turny);
            canvas.drawBitmap(KartenPic[k%100],heffM,niceP);
        }
    }

    /**
     * Draws the stack with a slider bar to its left; AbhebePos is the y of the marker, and a
     * negative value hides it. On full HD the bar reaches further down and the marker is twice as
     * large.
     */
    public void drawAbheben(Canvas canvas) {

        canvas.drawBitmap(Kartenstapel, cx-63, cy-55, null);
        int maCur = Schafkopf.AbhebePos;

        p.setARGB(180, 0, 0, 0);
        if ( Tisch.fullHD ) {
            canvas.drawRect(cx-76, cy-120, cx-61, cy+240, p);

            p.setARGB(180, 0, 180, 0);
            canvas.drawRect(cx-73, cy-116, cx-64, cy+236, p);
            // Markierung der Abhebeposition
            if ( maCur >= 0 ) canvas.drawCircle(cx-69, maCur , 20, p);
        }
        else {
            canvas.drawRect(cx-69, cy-120, cx-61, cy+120, p);

            p.setARGB(180, 0, 180, 0);
            canvas.drawRect(cx-67, cy-118, cx-63, cy+118, p);
            // Markierung der Abhebeposition
            if ( maCur >= 0 ) canvas.drawCircle(cx-65, maCur , 10, p);
        }


    }

    public TischThread getThread() {
        return _thread;
    }

    /**
     * Clears init first so doDraw falls back to the background, stops the thread and waits for it,
     * retrying after interruptions, and only then recycles and nulls each bitmap. Because init and
     * bg are cleared, a later setScreen loads the background again and reruns initMe.
     */
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        init = false;
        _thread.setRunning(false);
        while (retry) {
            try {
                _thread.join();
                retry = false;
            } catch (InterruptedException e) { }
        }

        // bitmaps recyclen
        Log.e("SurfaceDestroyed", "start");

        if ( bg != null ) {
            bg.recycle(); bg=null;
        }

        for (int i=KartenPic.length-1; i >= 0; i--) {
            if (KartenPic[i]!=null) {
                KartenPic[i].recycle();
                KartenPic[i]=null;
            }
        }
        for (int i=Schuessel.length-1; i >= 0; i--) {
            if (Schuessel[i]!=null) {
                Schuessel[i].recycle();
                Schuessel[i]=null;
            }
        }
        for (int i=miniAss.length-1; i >= 0; i--) {
            if (miniAss[i]!=null) {
                miniAss[i].recycle();
                miniAss[i]=null;
            }
        }
        if ( Cardback_v  != null ) {
            Cardback_v.recycle(); Cardback_v = null;
        }
        if ( Cardback_h  != null ) {
            Cardback_h.recycle(); Cardback_h = null;
        }
        if ( Stich_v     != null ) {
            Stich_v.recycle();    Stich_v    = null;
        }
        if ( Stich_h     != null ) {
            Stich_h.recycle();    Stich_h    = null;
        }
        if ( Gelbstich   != null ) {
            Gelbstich.recycle();  Gelbstich  = null;
        }
        if ( Dunkelstich   != null ) {
            Dunkelstich.recycle();  Dunkelstich= null;
        }

        if ( Namebg_l    != null ) {
            Namebg_l.recycle();   Namebg_l   = null;
        }
        if ( Namebg_r    != null ) {
            Namebg_r.recycle();   Namebg_r   = null;
        }
        if ( Namebg2_r    != null ) {
            Namebg2_r.recycle();   Namebg2_r   = null;
        }
        if ( Namebg_l_rot    != null ) {
            Namebg_l_rot.recycle();   Namebg_l_rot   = null;
        }
        if ( Namebg_r_rot    != null ) {
            Namebg_r_rot.recycle();   Namebg_r_rot   = null;
        }
        if ( Namebg2_r_rot    != null ) {
            Namebg2_r_rot.recycle();   Namebg2_r_rot   = null;
        }
        if ( Namebg_l_black    != null ) {
            Namebg_l_black.recycle();   Namebg_l_black   = null;
        }
        if ( Namebg_r_black    != null ) {
            Namebg_r_black.recycle();   Namebg_r_black   = null;
        }
        if ( BubbleL     != null ) {
            BubbleL.recycle();    BubbleL    = null;
        }
        if ( BubbleR     != null ) {
            BubbleR.recycle();    BubbleR    = null;
        }
        if ( BubbleL_red != null ) {
            BubbleL_red.recycle();BubbleL_red= null;
        }
        if ( BubbleR_red != null ) {
            BubbleR_red.recycle();BubbleR_red= null;
        }
        if ( picNoHochzeit != null ) {
            picNoHochzeit.recycle();picNoHochzeit = null;
        }
        if ( Kartenstapel != null ) {
            Kartenstapel.recycle();Kartenstapel = null;
        }
        if ( Cent       != null ) {
            Cent.recycle();       Cent       = null;
        }
        if ( Pfeil       != null ) {
            Pfeil.recycle();       Pfeil       = null;
        }

        System.gc();
        System.gc();

        Log.e("SurfaceDestroyed", "finish");
    }

    /**
     * Ignored once init is set. Stores screen size and timing, takes cx as half the width and cy
     * from the caller, and loads a background only if none is held. bgStyle 0, 2, 3 and 4 pick
     * built-in images, with 3 having a separate image for portrait, and anything else below 5
     * gives bg1. Values 5 and above load the user file, falling back to bg1 when it cannot be read
     * or drawing fails. initMe runs last.
     */
    public void setScreen(int Width, int Height, int cyOffset, int bgStyle, int cardspeed, int cardpause, boolean StichPunkte , int tnmt ) { // tnmt == 2 > Turnier
        if ( init ) return;
        txtSpielmeldung ="";

        Turnier = ( tnmt == 2 );
        bZeigeStichPunkte = StichPunkte;

        speedKartenAnimation = cardspeed;      // Wie schnell fliegen die Karten in die Mitte
        speedKarteneinzug = cardpause; // Wie viel Zeit darf zwischen den einzelnen Animationsschritten verstreichen
        screenH = Height;
        screenW = Width;
        cx = screenW/2;
        cy = cyOffset;
        // Bild je nach Voreinstellung einlesen
        if ( bg == null ) {
            if ( bgStyle < 5 ) {
                switch ( bgStyle ) {
                    case 0 : loadInhouseWallpaper(R.drawable.bg0); break;
                    case 2 : loadInhouseWallpaper(R.drawable.bg2); break;
                    case 3 :
                        if ( Orientation == 1 ) loadInhouseWallpaper(R.drawable.bg3);
                        else loadInhouseWallpaper(R.drawable.bg3w);
                        break;
                    case 4 :loadInhouseWallpaper(R.drawable.bg4); break;
                    default: loadInhouseWallpaper(R.drawable.bg1); break;
                }
            }
            else {
                File tmp = new File(Schafkopf.bgPath);
                if ( tmp.canRead() ) { // eigenes Hintergrundbild
                    try {
                        // In landscape the stored transform is turned 270 degrees and moved down
                        // by the screen height so the turned image lands inside the view.
                        _bgMtx.set(Schafkopf.bgMatrix);
                        if ( Orientation != 1 ) {
                            _bgMtx.postRotate(270);
                            _bgMtx.postTranslate(0,screenH);
                        }

                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        int heightPixels = getResources().getDisplayMetrics().heightPixels;
                        Bitmap container = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.RGB_565);

                        Canvas c = new Canvas(container);
                        // The user image is drawn through the matrix into a display-sized RGB_565
                        // canvas, cutting off whatever falls outside.
                        c.drawBitmap(Bitmap.createBitmap(BitmapFactory.decodeFile(tmp.getPath(), Schafkopf.calcBitmapOptions(tmp))), _bgMtx, niceP);
                        bg = Bitmap.createBitmap(container, 0, 0, widthPixels, heightPixels, null, true);
                    } catch (Exception e) {
                        Log.e("Exception", "Background...");
                        loadInhouseWallpaper(R.drawable.bg1);
                    }
                }
                else loadInhouseWallpaper(R.drawable.bg1);
            }
        }
        initMe();
    }

    /**
     * A bounds-only decode gives the image size without pixel data, used to scale it to the
     * display. In landscape the axes are swapped before the 270 degree turn: a 480 by 800 image on
     * a 1280 by 720 landscape display is scaled by 720/480 = 1.5 and 1280/800 = 1.6. The pixels
     * are then decoded, copied into an RGB_565 bitmap and transformed with filtering.
     */
    private void loadInhouseWallpaper(int ref) {
        BitmapFactory.Options  options=new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // erstmal nur Metadaten, die ich brauche
        BitmapFactory.decodeResource(getResources(), ref, options);
        _bgMtx.reset();

        if ( Orientation != 1 ) {
            _bgMtx.setScale(getResources().getDisplayMetrics().heightPixels*1.0f/options.outWidth, getResources().getDisplayMetrics().widthPixels*1.0f/options.outHeight);
            _bgMtx.postRotate(270);
            _bgMtx.postTranslate(0,getResources().getDisplayMetrics().heightPixels);
        }
        else {
            _bgMtx.setScale(getResources().getDisplayMetrics().widthPixels*1.0f/options.outWidth, getResources().getDisplayMetrics().heightPixels*1.0f/options.outHeight);
        }

        Bitmap container = Bitmap.createBitmap(options.outWidth,options.outHeight, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(container);
        Paint p  = new Paint();
        p.setColor(Color.BLACK);
        c.drawBitmap(BitmapFactory.decodeResource(getResources(), ref), 0, 0, p);
        bg = Bitmap.createBitmap(container, 0,0,options.outWidth,options.outHeight,_bgMtx,true);
    }

    /**
     * Only the first three entries of NameKlient1 are used: index 0 is the side margin for the
     * opponent fans and plates, index 2 the fan length. The pile positions are copied by element,
     * so later changes to the caller's array are not picked up.
     */
    public void setPos(int NamePlayerTop, int[] NameKlient1, int KarteTop, int[][] StichePos) {

        PlayerTop = NamePlayerTop;
        KartenPosY = KarteTop;
        System.arraycopy(NameKlient1, 0, PlayerLeft, 0, 3);

        for ( int i=0; i < 4; i++ ) {
            Tisch.StichePos[i][0] = StichePos[i][0];
            Tisch.StichePos[i][1] = StichePos[i][1];
        }

    }


    /**
     * Seats 0 and 2 sit on cx and seats 1 and 3 on cy, each at distance abst from the centre,
     * minus the offset by which the card height exceeds 120 (height 180 gives 30), so tall cards
     * move inward. On a large screen with 180 px cards abst is 90 and seat 1 lands at cx-60.
     * mtxRotate goes back to 0 so the next collect starts upright.
     */
    private void setCardsInTheMiddle() {

        int Yuloffset=0;
        int abst;
        CardsMiddle[0][0] = CardsMiddle[2][0] = cx;
        Yuloffset = (toHeight/2)-60;

        if ( LargeScreen && ( toHeight > 125 ) ) {
            if ( fullHD ) {
                if ( b2K ) abst = 230;
                else abst = 155;
            }
            else if ( toHeight > 180 ) abst = 110;
            else abst = 90;
        }
        else abst = (70);

        if ( toHeight > 120 ) {
            CardsMiddle[1][0] = cx-abst+Yuloffset;
            CardsMiddle[3][0] = cx+abst-Yuloffset;

            CardsMiddle[0][1] = cy+abst-Yuloffset;
            CardsMiddle[2][1] = cy-abst+Yuloffset;
        }
        else {
            CardsMiddle[1][0] = cx-abst-Yuloffset;
            CardsMiddle[3][0] = cx+abst+Yuloffset;

            CardsMiddle[0][1] = cy+abst+Yuloffset;
            CardsMiddle[2][1] = cy-abst-Yuloffset;
        }

        CardsMiddle[3][1] = CardsMiddle[1][1] = cy;

        mtxRotate = 0;
    }

    /**
     * Seats 0 and 2 get one-line texts and seats 1 and 3 a name line plus a points line, either
     * tournament points or an amount from cents. A negative amount becomes 5000 plus its remainder
     * by 5000, so -1200 shows as 3800 cents. The middle positions and plate rectangles are
     * recomputed from the new texts.
     */
    public void setSpielerinfos() {
        if ( Turnier ) {
            for ( int i=0; i < 4; i++ )
                if ( i == 0 || i == 2)
                    PlayerInfo[i] = Schafkopf.infoSpielername[Schafkopf.infoId[i]]+": "+Schafkopf.infoTurnierpunkte[Schafkopf.infoId[i]] + " P";
                else {
                    PlayerInfo[i] = Schafkopf.infoSpielername[Schafkopf.infoId[i]]+":";
                    PlayerInfo2[i] = Schafkopf.infoTurnierpunkte[Schafkopf.infoId[i]] + " P";
                }

        }
        else {
            int tmp;
            for ( int i=0; i < 4; i++ ) {
                tmp = Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]];
                if ( tmp < 0 ) tmp = 5000+(tmp%5000);
                // wenn in Reihe 0 oder 2 dann einzeilige Darstellung
                if ( i == 0 || i == 2)
                    PlayerInfo[i] = Schafkopf.infoSpielername[Schafkopf.infoId[i]]+": "+dF.format(tmp/100f);
                else {
                    PlayerInfo[i] = Schafkopf.infoSpielername[Schafkopf.infoId[i]]+":";
                    PlayerInfo2[i] = dF.format(tmp/100f);
                }
            }
        }
        setCardsInTheMiddle();
        setNamenschild();
    }

    /**
     * Puts a coin near each seat that has knocked, then up to two more: first for the seat in
     * Schafkopf.Contra, then for the one in Retoure, stopping at the first -1. Each screen class
     * has hand-set offsets from the plates, the piles or PlayerTop.
     */
    private void drawLegen(Canvas canvas) {
        if ( SmallScreen ) {

            if ( Schafkopf.Klopfen[0] ) canvas.drawBitmap(Cent, NamenschildRectDst[0].left, NamenschildRectDst[0].top+5, null);
            if ( Schafkopf.Klopfen[1] ) canvas.drawBitmap(Cent, NamenschildRectDst[1].left, NamenschildRectDst[1].top+5, null);
            if ( Schafkopf.Klopfen[2] ) canvas.drawBitmap(Cent, NamenschildRectDst[2].right, NamenschildRectDst[2].top+5, null);
            if ( Schafkopf.Klopfen[3] ) canvas.drawBitmap(Cent, NamenschildRectDst[3].right, NamenschildRectDst[3].top+5, null);

            int tmp = Schafkopf.Contra;
            for ( int i=0; i < 2; i++ )
            {
                if ( tmp == -1 ) break;
                switch ( tmp )
                {
                    case 0 : canvas.drawBitmap(Cent, NamenschildRectDst[0].left, NamenschildRectDst[0].top+12, null); break;
                    case 1 : canvas.drawBitmap(Cent, NamenschildRectDst[1].left, NamenschildRectDst[1].top+12, null); break;
                    case 2 : canvas.drawBitmap(Cent, NamenschildRectDst[2].right, NamenschildRectDst[2].top+12, null); break;
                    case 3 : canvas.drawBitmap(Cent, NamenschildRectDst[3].right, NamenschildRectDst[3].top+12, null); break;

                }
                tmp = Schafkopf.Retoure;
            }
        }
        else if ( LargeScreen ) {
            if ( b2K ) {
                if ( Schafkopf.Klopfen[0] ) canvas.drawBitmap(Cent, StichePos[0][0]-33-97, StichePos[0][1]+50, null);
                if ( Schafkopf.Klopfen[1] ) canvas.drawBitmap(Cent, StichePos[1][0]+33+142, StichePos[1][1]+10, null);
                if ( Schafkopf.Klopfen[2] ) canvas.drawBitmap(Cent, StichePos[2][0]+50, StichePos[2][1]+33+142, null);
                if ( Schafkopf.Klopfen[3] ) canvas.drawBitmap(Cent, StichePos[3][0]-33-92, StichePos[3][1]+10, null);

                int tmp = Schafkopf.Contra;
                for ( int i=0; i < 2; i++ )
                {
                    if ( tmp == -1 ) break;
                    switch ( tmp )
                    {
                        case 0 : canvas.drawBitmap(Cent, StichePos[0][0]-30-140, StichePos[0][1]+50, null); break;
                        case 1 : canvas.drawBitmap(Cent, StichePos[1][0]+175, StichePos[1][1]-40, null); break;
                        case 2 : canvas.drawBitmap(Cent, StichePos[2][0]+10, StichePos[2][1]+175, null); break;
                        case 3 : canvas.drawBitmap(Cent, StichePos[3][0]-33-92, StichePos[3][1]+60, null); break;
                    }
                    tmp = Schafkopf.Retoure;
                }
            }
            else if ( fullHD ) {
                if ( Schafkopf.Klopfen[0] ) canvas.drawBitmap(Cent, StichePos[0][0]-30-50, StichePos[0][1]+50, null);// ho
                if ( Schafkopf.Klopfen[1] ) canvas.drawBitmap(Cent, StichePos[1][0]+125, StichePos[1][1]-50, null); // ver
                if ( Schafkopf.Klopfen[2] ) canvas.drawBitmap(Cent, StichePos[2][0]+50, PlayerTop+10+200, null);  // ho
                if ( Schafkopf.Klopfen[3] ) canvas.drawBitmap(Cent, StichePos[3][0]-75, NamenschildRectDst[3].top-120, null);

                int tmp = Schafkopf.Contra;
                for ( int i=0; i < 2; i++ )
                {
                    if ( tmp == -1 ) break;
                    switch ( tmp )
                    {
                        case 0 : canvas.drawBitmap(Cent, StichePos[0][0]-30-90, StichePos[0][1]+50, null); break;
                        case 1 : canvas.drawBitmap(Cent, StichePos[1][0]+125, StichePos[1][1]-10, null); break;
                        case 2 : canvas.drawBitmap(Cent, StichePos[2][0]+10, PlayerTop+10+200, null); break;
                        case 3 : canvas.drawBitmap(Cent, StichePos[3][0]-75, NamenschildRectDst[3].top-160, null); break;
                    }
                    tmp = Schafkopf.Retoure;
                }
            }
            else {
                if ( Schafkopf.Klopfen[0] ) canvas.drawBitmap(Cent, StichePos[0][0]-30-20, StichePos[0][1]+30, null);// ho
                if ( Schafkopf.Klopfen[1] ) canvas.drawBitmap(Cent, StichePos[1][0]+75, StichePos[1][1]-50, null); // ver
                if ( Schafkopf.Klopfen[2] ) canvas.drawBitmap(Cent, StichePos[2][0]+50, PlayerTop+16+130, null);  // ho
                if ( Schafkopf.Klopfen[3] ) canvas.drawBitmap(Cent, StichePos[3][0]-50, NamenschildRectDst[3].top-Cent.getHeight(), null);

                int tmp = Schafkopf.Contra;
                for ( int i=0; i < 2; i++ )
                {
                    if ( tmp == -1 ) break;
                    switch ( tmp )
                    {
                        case 0 : canvas.drawBitmap(Cent, StichePos[0][0]-30-35, StichePos[0][1]+30, null); break;
                        case 1 : canvas.drawBitmap(Cent, StichePos[1][0]+75, StichePos[1][1]-35, null); break;
                        case 2 : canvas.drawBitmap(Cent, StichePos[2][0]+35, PlayerTop+16+130, null); break;
                        case 3 : canvas.drawBitmap(Cent, StichePos[3][0]-50, NamenschildRectDst[3].top-Cent.getHeight()-15, null); break;

                    }
                    tmp = Schafkopf.Retoure;
                }
            }
        }
        else {
            if ( Schafkopf.Klopfen[0] ) canvas.drawBitmap(Cent, StichePos[0][0]-30-10, StichePos[0][1]+30, null);// ho
            if ( Schafkopf.Klopfen[1] ) canvas.drawBitmap(Cent, StichePos[1][0]+70, StichePos[1][1]-45, null); // ver
            if ( Schafkopf.Klopfen[2] ) canvas.drawBitmap(Cent, StichePos[2][0]+48, PlayerTop+15+115, null);  // ho
            if ( Schafkopf.Klopfen[3] ) canvas.drawBitmap(Cent, StichePos[3][0]-34, NamenschildRectDst[3].top-Cent.getHeight()-5, null); // ho

            int tmp = Schafkopf.Contra;
            for ( int i=0; i < 2; i++ )
            {
                if ( tmp == -1 ) break;
                switch ( tmp )
                {
                    case 0 : canvas.drawBitmap(Cent, StichePos[0][0]-30-25, StichePos[0][1]+30, null); break;
                    case 1 : canvas.drawBitmap(Cent, StichePos[1][0]+70, StichePos[1][1]-30, null); break;
                    case 2 : canvas.drawBitmap(Cent, StichePos[2][0]+33, PlayerTop+15+115, null); break;
                    case 3 : canvas.drawBitmap(Cent, StichePos[3][0]-34, NamenschildRectDst[3].top-Cent.getHeight()-20, null); break;
                }
                tmp = Schafkopf.Retoure;
            }
        }
    }

    public void setHandler(Runnable handler)
    {
        Tisch.handlerRun = handler;
    }
    /**
     * The bowl image was chosen by stock size in setNamenschild; on larger screens it is centred
     * over the centre plate (11 px is subtracted from its width first) and drawn 15 px above it,
     * with the plate drawn over it.
     */
    private void drawStock(Canvas canvas)
    {
        if ( SmallScreen )
        {
            canvas.drawBitmap(Schuessel[intSchuessel], 0, -5, niceP);
        }
        else
        {
            int tmpLeft = NamenschildRectDst[4].centerX()-((Schuessel[0].getWidth()-11)/2);

            canvas.drawBitmap(Schuessel[intSchuessel], tmpLeft, NamenschildRectDst[4].top-15, niceP);
        }
        drawNamenschild(4, strSchuessel, null, canvas );
    }

    /**
     * Each doubling level adds a coin: 3 draws the coins of cases 3, 2 and 1; any value above 4,
     * and any negative value, enters at default and draws all five.
     */
    private void drawVerdopplung(Canvas canvas)
    {
        // je höher die Verdopplung, desto mehr Münzen; die Fälle fallen bewusst durch
        switch ( Schafkopf.SpielVerdoppelt )
        {
            case 0:
                break;
            default:
                canvas.drawBitmap(Cent, NamenschildRectDst[4].left+(Cent.getWidth()*0.75f), NamenschildRectDst[4].bottom+(Cent.getWidth()*0.75f), niceP);
            case 4:
                canvas.drawBitmap(Cent, NamenschildRectDst[4].left+(Cent.getWidth()*1.5f), NamenschildRectDst[4].bottom+(Cent.getWidth()*1.5f), niceP);
            case 3:
                canvas.drawBitmap(Cent, NamenschildRectDst[4].left, NamenschildRectDst[4].bottom+(Cent.getWidth()*1.5f), niceP);
            case 2:
                canvas.drawBitmap(Cent, NamenschildRectDst[4].left+(Cent.getWidth()*1.5f), NamenschildRectDst[4].bottom, niceP);
            case 1:
                canvas.drawBitmap(Cent, NamenschildRectDst[4].left, NamenschildRectDst[4].bottom, niceP);
        }

    }

    private void drawSprechText(Canvas canvas) {

        pSchriftA_f.setARGB(255, 0, 0, 0);
        Rect MsgDst = new Rect();
        pSchriftA_f.getTextBounds("TgTy", 0, 4, MsgDst);

        int LeftSP = PlayerLeft[0];
        int DoKo = (int)(MsgDst.height()*1.1f);

        Rect src = new Rect();
        Rect dst = new Rect();
        int Lx = 0;


        for ( int n=1; n < 4; n++ ) {

            if ( (offsetCounter-tmrSprechText[n]) > 150 ) SprechblaseWidth[n] = 0;
            else if ( SprechblaseWidth[n] > 0 ) {

                int WaKo = (int)(DoKo*0.3f);
                String[] Prepare = SprechText[n].split("<br>");
                if ( SprechblaseWidth[n] >= 86 ) {
                    src.right = SprechBubbleMaxWitdh;
                }
                else {
                    src.right = 96;
                }

                int iLen = Prepare.length;
                for ( int m=0; m < iLen; m++) {
                    if ( Prepare[m].trim().length() == 0 ) continue;
                    else WaKo += DoKo*1.1f;
                }

                switch ( n ) {
                    // Seat 3 mirrors seat 1 about the centre and is kept 5 px inside the right
                    // edge; seat 2 is centred and kept at least one card-back width from the top;
                    // seat 1 stays at least 5 px from the left.
                    case 3: Lx = (cx*2)-LeftSP-(Cardback_h.getWidth()/2)-(SprechblaseWidth[n]/2); if ( Lx > screenW-(int)(SprechblaseWidth[n]*1.1f)-5 ) Lx = (screenW-(int)(SprechblaseWidth[n]*1.1f)-5); dst.top = NamenschildRectDst[1].top-DoKo; break;
                    case 2: Lx = cx-(int)(SprechblaseWidth[n]/1.82f);
                        dst.top = PlayerTop-(int)(WaKo*0.33f);
                        if ( dst.top < Cardback_h.getWidth() ) dst.top = Cardback_h.getWidth();
                        break;
                    case 1: Lx = (LeftSP+(Cardback_h.getWidth()/2)-(SprechblaseWidth[n]/2)); if ( Lx < 5 ) Lx = 5; dst.top = NamenschildRectDst[1].top-DoKo; break;
                }

                if ( WaKo > SayBubbleO.getHeight() ) src.bottom=SayBubbleO.getHeight(); else src.bottom = WaKo;
                src.right = SayBubbleO.getWidth();

                dst.left  = Lx;
                dst.bottom= dst.top + WaKo;
                dst.right = dst.left + (int)(SprechblaseWidth[n]*1.1f);
                int textTop = dst.top;

                // The large body bitmap gets a stretched tail below it; with the small set, the
                // tail is drawn unscaled at the body's bottom.
                if ( src.right >= 150 ) {
                    canvas.drawBitmap( SayBubbleO, src, dst, null);
                    dst.top+=WaKo;
                    src.bottom=SayBubbleUR.getHeight();
                    src.right=SayBubbleUR.getWidth();
                    dst.bottom = dst.top+src.bottom;
                    if ( n == 3 ) canvas.drawBitmap( SayBubbleUR, src, dst, null);
                    else canvas.drawBitmap( SayBubbleUL, src, dst, null);
                }
                else {
                    canvas.drawBitmap( SayBubbleOsmall, src, dst, null);
                    if ( n == 3 ) canvas.drawBitmap( SayBubbleURsmall, dst.left, dst.bottom, null);
                    else canvas.drawBitmap( SayBubbleULsmall, dst.left, dst.bottom, null);
                }
                // Text is centred in the stretched bubble; lines are trimmed here because the
                // wrapping may leave a leading space on split lines.
                Lx   = dst.left + (((dst.right-dst.left)-SprechblaseWidth[n])/2);

                for ( int m=0; m < iLen; m++) {
                    Prepare[m] = Prepare[m].trim();
                    if ( Prepare[m].length() == 0 ) continue;
                    else {
                        textTop = (int)(textTop + DoKo*1.1f);
                        canvas.drawText( Prepare[m], Lx, textTop, pSchriftA_f);
                    }
                }
            }
        }
    }

    /**
     * For seat 0 only the timer is set; other seats have "&35;" turned into '#' and newlines into
     * spaces before wrapping.
     */
    public void setSay(int spNr, String txt) {
        if ( spNr != 0 ) {
            txt = txt.replace("&35;", "#");
            txt = txt.replace("\n", " ");

            wrapSay(spNr, txt);
        }

        tmrSprechText[spNr] = offsetCounter;

    }

    /** Bricht den Text für die Sprechblase um
     *  -> jeder mit <br> getrennte Abschnitt gehört in eine Zeile
     */
    private void wrapSay(int spNr, String txt) {
        String rTxt="";

        // Checken der Breite + Ausgabe
        String[] Prepare = txt.split("<br>");
        int tmpWidth  = 20;
        for ( int sc=0; tmpWidth <= SprechBubbleMaxWitdh && sc < 8; ++sc) {

            rTxt       = "";
            tmpWidth   = 20;
            for ( int n=0; n < Prepare.length; n++) {
                int Wa = (int)(pSchriftA_f.measureText(Prepare[n]));
                if ( Wa > SprechBubbleMaxWitdh ) {
                    int tmpBreak = Prepare[n].length();
                    for ( int i=4; i < Prepare[n].length(); i+=2) {
                        if ((int)(pSchriftA_f.measureText(Prepare[n].substring(0,i)))  > SprechBubbleMaxWitdh*0.9f) {
                            tmpBreak = Prepare[n].substring(0,i).lastIndexOf(" ");
                            if ( tmpBreak == -1 ) tmpBreak = i-2;
                            break;
                        }
                    }

                    rTxt  = rTxt+Prepare[n].substring(0, tmpBreak)+"<br>"+Prepare[n].substring(tmpBreak)+"<br>";
                    tmpWidth = SprechBubbleMaxWitdh;
                }
                else {
                    if ( Wa > tmpWidth ) tmpWidth = Wa;
                    if ( Prepare[n].length() > 0 ) rTxt = rTxt+Prepare[n]+"<br>";
                }
            }
            Prepare = rTxt.split("<br>");

        }
        SprechblaseWidth[spNr] = tmpWidth;
        SprechText[spNr]       = rTxt;

    }

    /**
     * Places the plates. Seat 0 sits just above the own cards and seat 2 below PlayerTop, centred
     * on cx and never above HeadlineHeight. Seats 1 and 3 are two-line and centred over the
     * opponent fan, or set below the right pile when the text is wider than margin plus card. Seat
     * 3 is mirrored about cx: with cx 360, x 20 and width 150 it starts at 550. The taller of the
     * side plates sets both tops. Widths are text plus 10, capped at 680.
     */
    private void setNamenschild() {
        int rectEnd = 680;
        int CN = 0, RO = 0, NA1 = 0, NA2 = 0, RE=PlayerLeft[0], breite = 0;
        String sprName1, sprName2;
        Rect src = new Rect();
        Rect dst = new Rect();


        int i;
        // einzeilige Schilder unten und oben
        for ( i=0; i < 4; i+=2) {

            sprName1 = PlayerInfo[i];
            CN       = (int)(pSchriftA.measureText(sprName1));
            switch ( i ) {
                case 0:
                    RO = KartenPosY-Namebg_r.getHeight();
                    if ( PlayerLeft[0] > 5 ) RE  = PlayerLeft[0];
                    else RE=5;
                    if ( b2K ) RO-=10;
                    else RO-=5;
                    break;

                case 2:
                    RO = PlayerTop+15;
                    if ( fullHD ) {
                        if ( RO < 60 ) RO=60;
                    }
                    else {
                        if (RO < 45) RO=45;
                        if ( SmallScreen ) {
                            RO = 25;
                        }
                    }
                    // On large screens the top plate is moved above the top pile when they would
                    // overlap, but only if that leaves it at least 120 px down.
                    if ((LargeScreen || fullHD)
                            && ((Namebg_r.getHeight()+RO ) > (StichePos[2][1]-(Stich_v.getHeight()*0.1f)))
                            && ((StichePos[2][1]-(int)(Stich_v.getHeight()*0.1f)-Namebg_r.getHeight()) >= 120)) {
                        RO = StichePos[2][1]-(int)(Stich_v.getHeight()*0.1f)-Namebg_r.getHeight();
                    }
                    if ( RO < HeadlineHeight ) RO = HeadlineHeight;

                    RE = cx-(CN/2)-11;
                    break;
            }

            if ( CN > rectEnd ) CN = rectEnd;
            src.bottom = 42; src.right =CN+10;

            dst.left = RE;
            dst.top = RO;
            dst.bottom = dst.top+Namebg_r.getHeight();
            dst.right = dst.left+src.right;
            NamenschildRectSrc[i].set(src);
            NamenschildRectDst[i].set(dst);

        }


        // zweizeilige Schilder links und rechts
        for ( i=1; i < 4; i+=2)
        {
            sprName1         = PlayerInfo[i];
            sprName2         = PlayerInfo2[i]; // erste Zeile = Spielername, zweite Zeile = Punkte
            NA1      = (int)(pSchriftA.measureText(sprName1));
            NA2      = (int)(pSchriftA.measureText(sprName2));
            int Beide1 = 0, Beide2 = 0;
            // The shorter line's half difference becomes its offset, e.g. names 100 px and 60 px
            // give the second line an offset of 20.
            if ( NA1 < NA2 ) { Beide1 = (NA2-NA1)/2; NA1 = NA2; }
            else Beide2 = (NA1-NA2)/2;

            RO       = cy-Namebg2_r.getHeight();
            if ( NA1 > rectEnd ) NA1 = rectEnd;

            breite  = NA1+22;

            if ( ( PlayerLeft[0]+Cardback_h.getWidth() ) < NA1 ) {
                RO = StichePos[3][1]+Stich_h.getHeight()+5; RE=2;
            }
            else if ( PlayerLeft[0] > 0 )  {
                if ( (Cardback_h.getWidth()-breite) >= -22 ) RE=PlayerLeft[0]+((Cardback_h.getWidth()-breite)/2);
                else RE=PlayerLeft[0]+Cardback_h.getWidth()+11-breite;
            }
            else RE=2;
            if ( RE < 2 ) RE=2;
            if ( i == 3 ) RE = (cx*2)-RE-breite;
            if ( SmallScreen ) {
                RO = cy-Namebg2_r.getHeight()-(toWidth/2)-5;
                // bei schmalen Displays die Namenschilder etwas verschieben
                if( screenW <= 240 ) RE+=((i-2)*4);
            }
            else if ( LargeScreen ) RO = RO-15; // ein kleines Stück nach oben
            if ( ( ( LargeScreen || fullHD ) && ( RO < ( StichePos[3][1] + ( Stich_h.getHeight()*1.1f ) ) ) ) ) RO = StichePos[3][1]+(int)(Stich_h.getHeight()*1.1f);

            src.bottom = 42; src.right =NA1+10;

            dst.left = RE;
            dst.top = RO;
            dst.bottom = dst.top+Namebg2_r.getHeight();
            dst.right = dst.left+src.right;
            NamenschildRectSrc[i].set(src);
            NamenschildRectDst[i].set(dst);
            NamenschildOffset[i-1] = Beide1; NamenschildOffset[i] = Beide2;
        }
        // links und rechts auf gleiche Höhe bringen
        if ( NamenschildRectDst[1].top != NamenschildRectDst[3].top ) {
            if ( NamenschildRectDst[1].top < NamenschildRectDst[3].top ) {
                NamenschildRectDst[3].top = NamenschildRectDst[1].top;
                NamenschildRectDst[3].bottom = NamenschildRectDst[1].bottom;
            }
            else {
                NamenschildRectDst[1].top = NamenschildRectDst[3].top;
                NamenschildRectDst[1].bottom = NamenschildRectDst[3].bottom;
            }
        }

        // The centre plate shows the tournament round or the stock amount; the bowl is empty at 0,
        // partly filled below 7 times the base rate and full above that, and its position is
        // chosen by bowl width.
        if ( Turnier || ( Schafkopf.bKeinerSpielt == 3 ) || ( Schafkopf.bKeinerSpielt == 5 ) ) {
            if ( Turnier ) {
                strSchuessel = "Runde: "+Schafkopf.TurnierRunde;
            }
            else {
                int TmpSchuesselgröße=Schafkopf.getStock();
                if ( TmpSchuesselgröße == 0 ) intSchuessel=0;
                else if ( TmpSchuesselgröße < Schafkopf.Grundtarif*7 ) intSchuessel=1;
                else intSchuessel=2;
                strSchuessel = new DecimalFormat("#0.00 €").format(TmpSchuesselgröße/100f);
            }
            NA1 = (int)(pSchriftA.measureText(strSchuessel));

            if ( NA1 > 480 ) NA1 = 480;
            src = NamenschildRectSrc[4]; src.set(0,0,NA1+10,42);
            switch ( Schuessel[0].getWidth() ) {
                case 160: dst.set( 35, 85, NamenschildRectSrc[4].right+35, 85+Namebg_r_black.getHeight());break;
                case 240: dst.set( 100, 190, NamenschildRectSrc[4].right+100, 190+Namebg_r_black.getHeight());break;
                case 180: dst.set( 100, 120, NamenschildRectSrc[4].right+100, 120+Namebg_r_black.getHeight());break;
                case 50: dst.set( 0, 35, NamenschildRectSrc[4].right, 35+Namebg_r_black.getHeight());break;
                default: dst.set( 15, 70, NamenschildRectSrc[4].right+15, 70+Namebg_r_black.getHeight());break;
            }
            NamenschildRectDst[4].set(dst);
        }
    }

    public boolean isInit() {
        return this.init;
    }


    /**
     * Shows the last up to 50 AI log lines on dark bars, 15 px apart; with fewer than 50 lines the
     * range is shifted so they still end at the same place. A line containing "Spieler k am Zug"
     * after its first character sets the colour for itself and the lines after it; the starting
     * value -1 is opaque white. A red square in the bottom-right corner marks Schafkopf.myKiZug.
     */
    private void drawDevelopMode(Canvas canvas) {
        String[] LogMsg; int n=0, step=50;
        // Ausgabe der KI-Protokollzeilen
        if ( Schafkopf.kiAusgabe ) {
            if ( Schafkopf.showgegnercards ) LogMsg = Schafkopf.LogText.toString().split("\n");
            else LogMsg = Schafkopf.LogInfo.toString().split("\n");

            int total = LogMsg.length;
            if ( total <= step ) { n=step-total; total = step;}

            int ty=480, tc=-1;

            p.setTextSize(14);
            p.setARGB(180,0,0,0);
            for ( int b=(total-50); b < total-n; b++) {
                ty = 480+(15*(b-total+20));
                p.setARGB(180,0,0,0);
                canvas.drawRect(8, ty-12, 10+p.measureText(LogMsg[b])+2, ty+3, p);

                if ( LogMsg[b].indexOf("Spieler 1 am Zug") > 0 ) tc=0xff00ff00;
                else if ( LogMsg[b].indexOf("Spieler 2 am Zug") > 0 ) tc=0xffffff00;
                else if ( LogMsg[b].indexOf("Spieler 3 am Zug") > 0 ) tc=0xff00ffff;
                else if ( LogMsg[b].indexOf("Spieler 0 am Zug") > 0 ) tc=0xffffffff;
                p.setColor(tc);
                canvas.drawText( LogMsg[b], 10, ty, p);
            }
        }
        if ( Schafkopf.myKiZug ) {

            p.setARGB(100, 150, 0, 0);
            canvas.drawRect(screenW-150, screenH-150, screenW, screenH, p);
        }
    }

    public void setTischZoom(float TischZoom) {
        tischZoom = TischZoom;
    }

    /**
     * Draws an arrow one card width above Höhe for each card, stopping at the first card whose y
     * in Schafkopf.KartenPos lies below Höhe, so only the first row is marked; x comes from cPos,
     * which may be the animated positions.
     */
    private void drawKartenReinlegen(Canvas canvas, int CardAnz, int cPos[] , int Höhe ) {

        int ry =Höhe-toWidth;


        for( int h=0; h < CardAnz; h++ ) {
            if ( Schafkopf.KartenPos[(h*2)+1] > Höhe ) break;
            canvas.drawBitmap(Pfeil, cPos[h*2], ry, niceP);
        }
    }
    /**
     * Draws one open opponent card. A hand card equal to the seat's middle card is replaced by the
     * next one and MittelGezeigt stays set, so every later card also reads one index ahead; index
     * 0 clears it. Slots with rank above 7 (for example 38, the back) are skipped. Side cards are
     * shifted left by a card width, turned -90 degrees about (x, y), then scaled about that point
     * to back size; noNeg keeps the index at 0 or above.
     */
    private boolean drawCard(Canvas canvas, int who, int card, int x, int y, boolean seite, boolean MittelGezeigt) {
        int cardnumber=Schafkopf.PlayerCards[who] [card];

        // die Karte in der Mitte wird übersprungen
        if ( cardnumber == Schafkopf.KartenInDerMitte[who] ) {
            cardnumber=Schafkopf.PlayerCards[who] [card+1]; MittelGezeigt=true;
        }
        else if ( MittelGezeigt ) {
            if ( card == 0 ) MittelGezeigt = false;
            else cardnumber=Schafkopf.PlayerCards[who] [card+1];
        }

        if ( (cardnumber%10) > 7  ) return MittelGezeigt;
        Matrix heffM = new Matrix();

        if  ( seite ) {
            heffM.setTranslate(x-toWidth, y);
            heffM.postRotate(-90, x, y);
        }
        else {
            heffM.setTranslate(x, y);
        }
        heffM.postScale(CardFactorToHidden, CardFactorToHidden, x, y);

        canvas.drawBitmap(KartenPic[noNeg(cardnumber)],heffM,niceP);

        return MittelGezeigt;

    }
    private int noNeg(int zahl) {
        if ( zahl < 0 ) return 0;
        return zahl;
    }

    /** Spiegelt das Bild horizontal
     * @param image Bild, welches gespiegelt werden soll
     * @return gespiegeltes Bild
     */
    private Bitmap flipImage( Bitmap image ) {

        Matrix matrix = new Matrix();
        matrix.preScale( -1.0f, 1.0f );
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
    }

    /**
     * The marked seat gets red plates and bubbles; marking seat 0 also lets the idle chat timer
     * run.
     */
    public void setMarkedPlayer(int player) {
        markedPlayer = player;
    }

    public void setZeigeLetztenStich(boolean state) {
        bZeigeLetztenStich=state;
    }
}
