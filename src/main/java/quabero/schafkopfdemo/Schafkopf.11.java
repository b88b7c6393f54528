package quabero.schafkopfdemo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.text.DecimalFormat;

/**
 *
 * Tischdarstellung Schafkopf
 *
 */

public class Schafkopf extends Activity implements OnTouchListener {

    private static int cx, cy;  // Kartentischmitte
    public static final DecimalFormat dF;  // Format für Beträge
    public static boolean kiAusgabe;  // Mögliche Karten ausgeben (Touch oben links)
    public static boolean myKiZug;  // KI-Vorschlag für Player0 (Touch unten rechts)
    public static int AbhebenNachKarte;  // Mischen: Abheben an dieser Stelle
    public static boolean bFullHD;
    public static int CardSizeW, CardSizeH;
    private static boolean KartenTauschen; // Karten dürfen umgesteckt werden
    public static boolean SmallScreen;

    public static int SpielVerdoppelt;
    public static int KartenDeckAnz;
    private static int KartenPosY;
    /**
     * Pairs per card: x at index 2i and y at 2i + 1, matching the position in PlayerCards[0].
     */
    public static int[] KartenPos; // zeigt Position der Karten an (x, y)
    public static boolean ZeigeLetztenStich;
    public static boolean HochzeitAnnehmen;
    public static int[][] PlayerCards;	// Spielarray [x][0...8], [8] = Kartenanzahl
    /**
     * -2 means no card is selected, and it is set back to -2 after every release.
     */
    public static int CardSelect; // Welche Karte wird gerade gespielt (gedrückt)
    /**
     * -1 until the first touch on the pile has picked a cut point.
     */
    public static int AbhebePos; // Touchposition beim Abheben
    public static int Unverlierbar;
    public static int[] CardOffset; // Ziehoffsets für Kartenanzeige - Touch
    public static int[] MoveCard;
    private static boolean KartenBewegen;          // Haupt-flag für Kartenbewegung (Kartenspiel)
    private static int Deadline;				// Touchgrenze für Karten
    public static KI ki;
    public static Spieler spieler;
    public static int AmZug;	// 0 = Spieler selbst
    public static boolean bGeier, bFarbwenz, bWenz, bFarbgeier, bHochzeit;
    private static int minSpieler;
    public static boolean[] Klopfen;
    public static Handler handlerKlopfen;
    public static int[] WerSpieltWas; // [0] = wer spielt
    public static boolean[] HabeStich;
    public static int[] KartenInDerMitte;   // Karten im Stich, -1 = leer
    public static int WessenStich;	// Aktuell beste Karte
    public static boolean CardsMoveAnimation;
    public static boolean GameReplay;
    public static String[][] PunkteAuswertung;  // Rueckgabe Spiel
    public static int Grundtarif;
    public static int Contra;
    public static boolean[] MyAvailableCards; // Welche Karte darf ich ziehen?
    public static int[] PlayTogether; // wer macht bei Rufspiel/Hochzeit, was...?
    private static int screenW, screenH;    // Schirmgroesse für KI-Button
    public static float tischZoom;  // Skalierung des Tisches
    public static float screenInches;
    public static int GameMode;     // 2 = Turnier
    public static int TurnierRunde; // Rundenanzahl, ab >40 keine Möglichkeit mehr weiterzumachen
    public static int bKeinerSpielt;        // 3 = Stock, 5 = Verdopplung
    public static int WoSteheIch;
    public static int WelchesMenu;
    public static int Menu;
    public static boolean doAbheben;
    public static boolean MussSpiel;
    private static boolean[] btnDad; // Menu Button gesperrt/erlaubt
    private static boolean[] btnDadFarbe; // verfügbare Farben S,H,B,E, [4] = Bettel
    private static boolean bKeinerSpieltReplay;     // "Nicht mehr anzeigen"
    public static int Stock; // Stock in Cent
    public static long lastTouch; // Touchzeit
    public static boolean OnlineMode;
    public static int NetworkTyp;
    static boolean showContra;   // Contra an und ausschalten
    private static Speech speech;
    private static Tisch mTisch;
    private static int soundIdKartenumstecken;
    private boolean show3Points = false;     // 3 Punkt Anzeige
    public static Rtm RTM;

    // Menü und Dialoge berechnen
    private void MenuSwitchGoHandler(int w, String s) {
        // Menu is stored before the early return, so the number is kept even when nothing is
        // shown.
        Menu = w;

        // 1=Spielauswahl, 2=Farbe waehlen, 3=Klopfen, 4=Contra, 5=alles aus, 7=Punkte, 8=Keiner spielt/Verdopplung

        if (WelchesMenu > 99)
            return;

        TextView tv = (TextView) findViewById(R.id.tischHeadline);
        tv.setText(styleXML(s));

        // The option points are formatted only once the headline has been laid out and has a
        // height.
        if (!show3Points && tv.getHeight() > 0)  // Optionspunkte formatieren
            setOptionsPoints();

        switch (Menu) {
            case 1:
                findViewById(R.id.tischViewKlopfen).setVisibility(View.GONE);
                findViewById(R.id.tischViewFarbe).setVisibility(View.GONE);
                findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
                findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
                findViewById(R.id.tischViewDad).setVisibility(View.VISIBLE);
                Button[] buttondad = {(Button) findViewById(R.id.btndadgeier), (Button) findViewById(R.id.btndadgeiertout),
                        (Button) findViewById(R.id.btndadfarbwenz), (Button) findViewById(R.id.btndadfarbwenztout),
                        (Button) findViewById(R.id.btndadwenz), (Button) findViewById(R.id.btndadwenztout),
                        (Button) findViewById(R.id.btndadsolo), (Button) findViewById(R.id.btndadsolotout),
                        (Button) findViewById(R.id.btndadrufen), (Button) findViewById(R.id.btndadweiter),
                        (Button) findViewById(R.id.btndadfarbgeier), (Button) findViewById(R.id.btndadfarbgeiertout)
                };
                if (bFarbgeier) {
                    findViewById(R.id.LayoutdadFarbgeier).setVisibility(View.VISIBLE);
                    // Indices of buttondad and btnDad match one to one; index 12 is the Hochzeit
                    // button, which is only handled when GameMode is 1.
                    buttondad[10].setEnabled(btnDad[10]);
                    buttondad[11].setEnabled(btnDad[11]);
                } else
                    findViewById(R.id.LayoutdadFarbgeier).setVisibility(View.GONE);
                if (bGeier) {
                    findViewById(R.id.LayoutdadGeier).setVisibility(View.VISIBLE);
                    buttondad[0].setEnabled(btnDad[0]); buttondad[1].setEnabled(btnDad[1]);
                } else
                    findViewById(R.id.LayoutdadGeier).setVisibility(View.GONE);
                if (bFarbwenz) {
                    findViewById(R.id.LayoutdadFarbwenz).setVisibility(View.VISIBLE);
                    buttondad[2].setEnabled(btnDad[2]); buttondad[3].setEnabled(btnDad[3]);
                } else
                    findViewById(R.id.LayoutdadFarbwenz).setVisibility(View.GONE);
                if (bWenz) {
                    findViewById(R.id.LayoutdadWenz).setVisibility(View.VISIBLE);
                    buttondad[4].setEnabled(btnDad[4]);
                    buttondad[5].setEnabled(btnDad[5]);
                } else
                    findViewById(R.id.LayoutdadWenz).setVisibility(View.GONE);
                if (GameMode == 1 && bHochzeit)
                    findViewById(R.id.btndadhochzeit).setEnabled(btnDad[12]);
                buttondad[6].setEnabled(btnDad[6]);
                buttondad[7].setEnabled(btnDad[7]);
                buttondad[8].setEnabled(btnDad[8]);
                if (voiceOut())
                    speech.sayInfo(false, true);
                break;
            case 2:
                findViewById(R.id.tischViewFarbe).setVisibility(View.VISIBLE);
                findViewById(R.id.tischViewDad).setVisibility(View.GONE);
                findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
                findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
                ImageButton btnD = (ImageButton) findViewById(R.id.btndadeichel),
                    btnDb = (ImageButton) findViewById(R.id.btndadblatt), btnDh = (ImageButton) findViewById(R.id.btndadherz),
                    btnDs = (ImageButton) findViewById(R.id.btndadschellen), btnDba = (ImageButton) findViewById(R.id.btndadbettel);
                findViewById(R.id.tischViewFarbe).setVisibility(View.VISIBLE);
                if (MussSpiel)
                    findViewById(R.id.btntischdadZuruck).setVisibility(View.GONE);
                else
                    findViewById(R.id.btntischdadZuruck).setVisibility(View.VISIBLE);
                // btnDadFarbe is ordered S, H, B, E, so Eichel reads index 3 and Schellen reads
                // index 0.
                setFarbVisibility(btnD, btnDadFarbe[3]);
                setFarbVisibility(btnDb, btnDadFarbe[2]);
                setFarbVisibility(btnDh, btnDadFarbe[1]);
                setFarbVisibility(btnDs, btnDadFarbe[0]);
                if (btnDadFarbe[4]) {           // "Zurueck" => "Bettel"
                    // Layouts with tischViewQCards swap the back button for a combined back/Bettel
                    // row. Other layouts show a separate Bettel button.
                    if (findViewById(R.id.tischViewQCards) != null) {
                        findViewById(R.id.lldadZuruckBettel).setVisibility(View.VISIBLE);
                        findViewById(R.id.btntischdadZuruck).setVisibility(View.GONE);
                    } else
                        btnDba.setVisibility(View.VISIBLE);
                } else {
                    if (findViewById(R.id.tischViewQCards) != null) {
                        findViewById(R.id.lldadZuruckBettel).setVisibility(View.GONE);
                        findViewById(R.id.btntischdadZuruck).setVisibility(View.VISIBLE);
                    } else
                        btnDba.setVisibility(View.GONE);
                }
                break;
            case 3:
                findViewById(R.id.tischViewDad).setVisibility(View.GONE);
                findViewById(R.id.tischViewFarbe).setVisibility(View.GONE);

                ImageView iveit = (ImageView) findViewById(R.id.btnnichtklopfen), ivkl = (ImageView) findViewById(R.id.btncoinklopfen);  // Count of KopfenCards

                // A 24-card deck shows the 3-card image, any other size the 4-card image.
                if (KartenDeckAnz == 24)
                    iveit.setBackgroundResource(R.drawable.def_btn_3cards);
                else
                    iveit.setBackgroundResource(R.drawable.def_btn_4cards);
                ivkl.setBackgroundResource(R.drawable.def_btn_coin);
                iveit.setVisibility(View.VISIBLE);
                ivkl.setVisibility(View.VISIBLE);
                findViewById(R.id.tischViewKlopfen).setVisibility(View.VISIBLE);
                break;
            case 4:
                findViewById(R.id.tischViewFarbe).setVisibility(View.GONE);
                findViewById(R.id.tischViewDad).setVisibility(View.GONE);
                Button btnK = (Button) findViewById(R.id.btndadKontra);
                // A Contra other than -1 means Kontra has already been given, so only Retoure is
                // offered, except when someone other than player 0 plays with a partner.
                if (Contra != -1) {
                    if (WerSpieltWas[0] != 0 && PlayTogether[WerSpieltWas[0]] != 0) {
                        findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
                        showContra = false;
                    } else {
                        btnK.setText("Retoure !");
                        findViewById(R.id.tischViewKontra).setVisibility(View.VISIBLE);
                        showContra = true;
                    }
                } else if (WerSpieltWas[0] != 0 && PlayTogether[WerSpieltWas[0]] != 0) {   // einer will was spielen
                    btnK.setText("Kontra !");
                    findViewById(R.id.tischViewKontra).setVisibility(View.VISIBLE);
                    showContra = true;
                } else {
                    findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
                    showContra = false;
                }
                break;
            case 5:
                findViewById(R.id.tischViewKlopfen).setVisibility(View.GONE);
                findViewById(R.id.tischViewFarbe).setVisibility(View.GONE);
                findViewById(R.id.tischViewDad).setVisibility(View.GONE);
                findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
                findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
                break;
            case 7:
                findViewById(R.id.llReplayAnzeige).setVisibility(View.GONE);

                LinearLayout lll = (LinearLayout) findViewById(R.id.tischViewPunkte);
                LinearLayout ll = (LinearLayout) findViewById(R.id.tischPunkte);
                TableLayout tl = (TableLayout) findViewById(R.id.tlPunkte);
                lll.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                tl.removeAllViews();
                // Row 0 holds the result flag ("+" means won) and the headline. Rows 1 to 9 hold
                // label/value pairs.
                if (PunkteAuswertung[0][0].equals("+")) {   // Spiel gewonnen
                    ll.setBackgroundColor(0xBB00FF00);
                    // The drawable replaces the colour set on the line before.
                    ll.setBackgroundResource(R.drawable.roundedcornergreen);
                } else {
                    ll.setBackgroundColor(0xBBFF0000);
                    ll.setBackgroundResource(R.drawable.roundedcorner);
                }

                TextView tvp = (TextView) findViewById(R.id.tischPunkteHead);
                tvp.setText(PunkteAuswertung[0][1]);
                int txtSize = 18;
                if (SmallScreen)
                    txtSize = 15;
                else if (bFullHD)
                    txtSize = 22;
                if (screenInches > 6)
                    txtSize *= 1.2;
                for (int i = 1; i < 10; i++) {
                    TableRow row = new TableRow(this);
                    TextView tv2 = new TextView(this);
                    TextView tv1 = new TextView(this);
                    tv2.setText(PunkteAuswertung[i][0]);
                    tv1.setText(PunkteAuswertung[i][1]);
                    tv2.setTextColor(Color.BLACK);
                    tv1.setTextColor(Color.BLACK);
                    tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);
                    tv1.setPadding(15, 0, 0, 0);
                    tv1.setGravity(Gravity.RIGHT);    // rechts
                    row.addView(tv2);
                    row.addView(tv1);
                    row.setGravity(Gravity.CENTER);
                    tl.addView(row);
                    // The table stops after the first row starting with "Dein". Otherwise all nine
                    // rows are read, so PunkteAuswertung needs at least ten rows.
                    if (PunkteAuswertung[i][0].indexOf("Dein") == 0) {
                        if (keineSpielwertung())
                            tv2.setText("[K]" + PunkteAuswertung[i][0].substring(1));
                        break;
                    }
                }
                // After round 40 of a tournament WoSteheIch is left unchanged, so play cannot go
                // on.
                if (GameMode == 2 && TurnierRunde > 40)
                    ; // kann nicht mehr nach Punkten weiterspielen
                else
                    WoSteheIch = 51;
                if (OnlineMode) {
                    if (NetworkTyp == 0)
                        readyPunkte();
                    else
                        startePunkteCounter();
                } else if (findViewById(R.id.tvTrainingText) != null) {
                    if (isTraining())
                        findViewById(R.id.tvTrainingText).setVisibility(View.VISIBLE);
                    else
                        findViewById(R.id.tvTrainingText).setVisibility(View.GONE);
                }
                if (voiceOut())
                    speech.sayInfo(false, true);
                break;
            case 8:                 // "Keiner spielt" oder "Verdoppelt"?
                findViewById(R.id.tischViewKlopfen).setVisibility(View.GONE);
                findViewById(R.id.tischViewFarbe).setVisibility(View.GONE);
                findViewById(R.id.tischViewDad).setVisibility(View.GONE);
                findViewById(R.id.tischViewKontra).setVisibility(View.GONE);

                lll = (LinearLayout) findViewById(R.id.tischViewPunkte);
                ll = (LinearLayout) findViewById(R.id.tischPunkte);
                tl = (TableLayout) findViewById(R.id.tlPunkte);
                lll.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                ll.setBackgroundColor(0xBB00FF00);
                ll.setBackgroundResource(R.drawable.roundedcornergreen);

                tvp = (TextView) findViewById(R.id.tischPunkteHead);
                if (GameReplay) {
                    tvp.setText("Wor bloß a Replay...\n");
                } else switch (bKeinerSpielt) {
                    case 5:
                        if (isTraining())
                            tvp.setText("Training, keine Verdopplung.\n");
                        else
                            tvp.setText(txtVerdopplung(true) + "!\n");
                        break;
                    case 3:
                        if (isTraining()) {
                            tvp.setText("Training, der Stock kriegt nix.\n");
                        } else {
                            // Amounts are kept in cents and shown as whole units, so 50 is shown
                            // as 0.5 with the format in dF.
                            String txt = "Von jedem " + dF.format(Grundtarif / 100f) + " in den Stock.\n\n";
                            txt += "Aktueller Stock: " + dF.format(Stock / 100f) + "\n";
                            tvp.setText(txt);
                        }
                        break;
                    default:
                        tvp.setText("Neue Runde...\n");
                }
                CheckBox cb = new CheckBox(this);
                cb.setText("Nicht mehr anzeigen");
                cb.setTypeface(Typeface.DEFAULT_BOLD);
                cb.setTextColor(Color.BLACK);
                cb.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Stores the choice for "Nicht mehr anzeigen" whenever the box is clicked.
                        bKeinerSpieltReplay = ((CheckBox) v).isChecked();
                    }
                });
                // Clears the rows of the previous score display.
                tl.removeAllViews();
                if (OnlineMode) {
                    if (NetworkTyp == 0)
                        readyPunkte();
                    else
                        startePunkteCounter();
                }
                if (voiceOut())
                    speech.sayInfo(false, true);
                break;
        }
    }

    private void setFarbVisibility(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.setEnabled(true);
        } else {
            // In the tischViewQCards layout, suits that cannot be chosen stay visible but
            // disabled. In other layouts they are hidden.
            if (findViewById(R.id.tischViewQCards) != null) {
                view.setVisibility(View.VISIBLE);
                view.setEnabled(false);
            } else
                view.setVisibility(View.GONE);
        }
    }

    private String styleXML(String s) {
        // Strips the angle brackets out of the text and leaves no markup behind.
        return s.replace("<", "").replace(">", "");
    }

    private String txtVerdopplung(boolean mitMax) {     // Info Verdopplung
        String txt;
        if (mitMax)
            txt = "Nächstes Spiel\nzählt ";
        else
            txt = "Nächstes Spiel zählt ";
        // Values 0 and 1 both read "doppelt". Every value from 5 up reads "32-fach". The maximum
        // notice is added only above 5 and only for the multi-line text.
        switch (SpielVerdoppelt) {
            case 1:
            case 0:
                txt += "doppelt";
                break;
            case 2:
                txt += "vierfach";
                break;
            case 3:
                txt += "achtfach";
                break;
            case 4:
                txt += "16-fach";
                break;
            default:
                txt += "32-fach";
                if (SpielVerdoppelt > 5 && mitMax)
                    txt += "!\n\nMaximale Verdopplung\nerreicht";
        }
        return txt;
    }

    // TOUCH ------------------------------------------------------------------------------------------------------------------------
    public boolean onTouch(View view, MotionEvent event) {
        // Logs every touch event, including moves and events arriving before the table exists.
        RTM.addCommunication(true, 0, "::" + RTM.getSpieltyp(0)
                + " minSp:" + minSpieler + " " + RTM.getSpieltypOffen(0) + MPisRunning());
        lastTouch = System.currentTimeMillis();
        if (mTisch == null)
            return false;

        Tisch t = mTisch;

        int x = (int) event.getX(), y = (int) event.getY();

        // Zoom des Tisches aus den Touchkoordinaten herausrechnen
        if (tischZoom < 0.99 || tischZoom > 1.01)   // tolerant sein
        {
            int tht = t.getHeight(), twt = t.getWidth();
            if (tht > 0 && twt > 0) {
                // Undoes the table zoom around the view centre so hits match the unscaled card
                // positions. Example: width 1000, zoom 2, touch at x 700 gives 500 + 200 / 2 =
                // 600.
                x = (int) (twt / 2 + ((float) (x - twt / 2)) / tischZoom);
                y = (int) (tht / 2 + ((float) (y - tht / 2)) / tischZoom);
            }
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // In online mode a pending start consumes the touch before any card handling.
                if (OnlineMode && RTM.press2start()) {
                    RTM.setStart();
                    OnlineGame(0);
                    return true;
                }
                if (HochzeitAblehnen(x, y))
                    return true;
                if (y >= KartenPosY && (KartenBewegen || KartenTauschen)) {
                    for (int i = 0; i < PlayerCards[0][8]; i++) {
                        // There is no break, so when card areas overlap the highest matching index
                        // is selected.
                        if (KartenPos[i * 2] <= x && KartenPos[i * 2] + CardSizeW >= x
                                && KartenPos[i * 2 + 1] <= y && KartenPos[i * 2 + 1] + CardSizeH >= y) {

                            CardSelect = i;    // Karte wird gerade gedrueckt, Pos in myCards

                            // Keeps the grip point relative to the card's top left corner, so the
                            // card does not jump to the finger while it is dragged.
                            CardOffset[0] = KartenPos[i * 2] - x;   // Wo genau auf der Karte wurde gedrueckt
                            CardOffset[1] = KartenPos[i * 2 + 1] - y;

                            t.setTipp(-9);
                        }
                    }
                    // Once the hit test is done, a touch while cards lie in the middle may trigger
                    // the trick animation.
                    if (KartenInDerMitte[0] >= 0 && click4Animation(y))
                        return true;

                } else if (doAbheben) {     // Abhebepoint ermitteln (Touch mittig im Kartenstapel)
                    int ay = -1;
                    // Only the first touch in the pile counts: AbhebePos stays -1 until a cut
                    // point is taken.
                    if (!bFullHD && x > cx - 85 && x < cx + 45 && y > cy - 121 && y < cy + 120 && AbhebePos == -1)
                        ay = y - (cy - 121);
                    if (bFullHD && x > cx - 200 && x < cx + 200 && y > cy - 121 && y < cy + 240 && AbhebePos == -1)
                        ay = (y - (cy - 121)) / 2;  // 240er Höhe

                    if (ay != -1) {
                        AbhebePos = y;              // Finger
                        // Turns the offset into a divisor. With 32 cards, a touch 120 px below the
                        // pile top gives 240 / 120 = 2 and a cut after card 16; an offset of 240
                        // cuts after card 32. Offsets below 1 count as 1, so a touch at the very
                        // top gives 32 / 240 = 0.
                        ay = 240 / (ay < 1 ? 1 : ay);  // = ay [1..240]
                        AbhebenNachKarte = KartenDeckAnz / ay;

                        WoSteheIch = 9;
                        // The cut is carried out one second later by AbhebeTmr, which calls
                        // Game(9).
                        handlerKlopfen.postDelayed(AbhebeTmr, 1000);
                        return true;
                    }
                } else if (WessenStich != -1 && HabeStich[WessenStich]) {
                    if (touch_Stich(x, y, WessenStich))
                        setZeigeLetztenStich(true);     // letzten Stich zeigen
                    else if (Unverlierbar() && touch_Reinlegen(x, y))
                        pauseMenuNeuGeben(4);
                    else
                        click4Animation(y);
                    return true;
                } else click4Animation(y);
                break;
            case MotionEvent.ACTION_UP:         // Karten ziehen
                setZeigeLetztenStich(false);
                // A card is played only when all of these hold: cards may move, no animation is
                // running, the card is released above Deadline, it is the player's turn, the
                // selection is a held card that may be played, and the trick in the middle is
                // empty.
                if (KartenBewegen && !CardsMoveAnimation && y < Deadline && AmZug == 0
                        && CardSelect >= 0 && CardSelect < PlayerCards[0][8] && MyAvailableCards[CardSelect]
                        && KartenInDerMitte[0] == -1) {
                    // If the Hochzeit handling takes the card, it is not played as a normal move.
                    if (!HochzeitAnnehmen(CardSelect)) {
                        MeinZug(PlayerCards[0][CardSelect]);
                    }
                } else if (CardSelect >= 0 && CardSelect < PlayerCards[0][8] && KartenTauschen && !HochzeitAnnehmen) {
                    playSound(soundIdKartenumstecken);    // Karte gelandet
                    for (int i = 0; i < PlayerCards[0][8]; i++) {
                        if (KartenPos[i * 2] <= x && KartenPos[i * 2] + CardSizeW >= x &&
                                KartenPos[i * 2 + 1] <= y && KartenPos[i * 2 + 1] + CardSizeH >= y) {
                            // Swaps the dragged card with the card under the release point.
                            // Releasing on the card itself leaves the hand unchanged.
                            int temp = PlayerCards[0][CardSelect];  // Karten tauschen
                            PlayerCards[0][CardSelect] = PlayerCards[0][i];
                            PlayerCards[0][i] = temp;
                            // Must run after the swap, because MyAvailableCards is indexed by
                            // position in the hand.
                            setMyAvailableCards(false);
                        }
                    }
                }
                // Clears the selection after every release, so a later UP without a DOWN on a card
                // plays or swaps nothing.
                CardSelect = -2;
                // The 120 px corner areas are debug helpers, controlled by myKiZug (bottom right)
                // and kiAusgabe (top left).
                if (myKiZug && AmZug == 0 && x > screenW - 120 && y > screenH - 120 && !CardsMoveAnimation) {
                    if (KartenBewegen)
                        mTisch.setTipp(spieler.Zug(0));
                    else
                        log("Typ: " + ki.Spielauswahl(0, 0, Klopfen, 50));    // Rechte untere Ecke touch = KI Auswahl !
                } else if (kiAusgabe && x < 120 && y < 120)
                    spieler.outputMoglicheKarten();
                return true;
            case MotionEvent.ACTION_MOVE:

                break;
            default:
                return true;
        }

        if (!ZeigeLetztenStich) {       // Punkt merken für Geschiebe
            // Offset plus finger gives the dragged card's top left corner. This runs only for DOWN
            // and MOVE, because UP and other actions return earlier.
            MoveCard[0] = CardOffset[0] + x;
            MoveCard[1] = CardOffset[1] + y;
        }

        return true;
    }

    private Runnable AbhebeTmr = new Runnable() {
        public void run() {
            Game(9);
        }
    };


}
