package quabero.schafkopfdemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Main game activity. Nearly all game, table and menu state lives in static fields, so it outlives
 * activity recreation within one process and is shared by every instance.
 */
public class Schafkopf extends Activity implements View.OnTouchListener {
	/**
	 * Pattern symbols follow the default locale: 1234.5 prints as "1.234,50 €" in a German locale.
	 * One instance is shared by all callers.
	 */
	public static final DecimalFormat dF = new DecimalFormat("#,##0.00 €"), decCent = new DecimalFormat("#,##0 ct");

    private static Karten karten = new Karten();

	public static boolean AllowDevelopMode = false;
	public static boolean Testing = false;

	public static boolean DevelopMode = false;
	public static boolean showgegnercards = false;
	public static boolean bGreenArrows = true;
	public static boolean kiAusgabe = false;
	public static boolean enableNeuGeben = true;
	public static boolean doScale = false;
	public static boolean StockBezahlt = false;

	public static boolean myKiZug = false;
	public static String bgPath = "";
	public static Matrix bgMatrix = new Matrix();

	private static boolean autoUpdate = true;
	private static boolean showCards = false;
	private static boolean rtmSave = false;

	public static boolean AssGefunden = false;
	public static boolean bPCSpielverbot = false;
	public static int[] StichPunkte = {0,0,0,0}; // Stichpunkte in der aktuellen
												// Runde
	public static float CardZoom = 1.0f;
	public static int CardTextsize = 20;
	public static int CardPrevNr = 34;
	public static int AbhebenNachKarte = 999;

	public static int absScreenHeight = 1080;// ur-Bildschirmgröße..
	public static int absScreenWidth = 560;
	public static int specGame = -1;

	public static int LaufendeKosten = 5;
	public static int HochzeitsTarif = 0;

	public static boolean useOldCards = false;
	public static boolean Xanstatt10 = true;
	public static boolean bHoheDarstellung = false;
	public static boolean bFullHD = false;
	public static boolean b2K = false;

	public static int CardSizeW = (int) (70 * 1.0f);
	public static int CardSizeH = (int) (120 * 1.0f);
	public static int NamensschildSize = 12;
	public static int playState = 0;
	private static int[] SitztAmTisch = {-1,-1,-1};
	public static StringBuilder LogText = new StringBuilder(512);
	public static StringBuilder LogInfo = new StringBuilder(128);
	private static int[] soundIdKidm = new int[5];
	private static boolean KartenTauschen = true;

	private static boolean bShowStichEasy = true;
	public static int[] _statistik_Spiele = {20, 10, 10, 7, 10, 6, 10, 9, 10, 2, 0, 0, 0, 0};
	public static int[] _statistik_Gesamt = {150, 60, 10, 80};
	public static int[] _statistik_Konto = new int[101];

	public static boolean SmallScreen = false;
	public static boolean LargeScreen = false;
	static final int[] SpielRang = {0, 1, 2, 3, 4, 5, 6, 12, 13, 14, 15, 16};

	/**
	 * 33 entries: 32 card codes followed by a repeat of the first code.
	 */
	public static int[] KartenDeckPut = {32, 33, 34, 35, 36, 37, 22, 23, 24, 25, 26, 27, 12, 13, 14, 15, 16, 17, 2, 3, 4, 5, 6, 7, 30, 31, 20, 21, 10, 11, 0, 1,
			32};
	public static int[] KartenDeck = {32, 33, 34, 35, 36, 37, 22, 23, 24, 25, 26, 27, 12, 13, 14, 15, 16, 17, 2, 3, 4, 5, 6, 7, 30, 31, 20, 21, 10, 11, 0, 1,
			32};
	/**
	 * The defaults describe a 24-card deck dealt to 4 players with 6 cards each; PlayerCards below
	 * has room for 9 per player.
	 */
	public static int MarkedPlayer = -1, LaufendeAnz = 0, Hochzeit = -1, SpielVerdoppelt = 0, KartenDeckAnz = 24, KartenAnz = 6, SpielauswahlCounter = 0;

	private static int KartenPosY = 500; // y

	private static int PlayerTop = 50;
	private static int max10Chg = 0;

	/**
	 * x,y pairs for 8 hand slots. The first six start at x=5 and are 80 px apart (5, 85, ...,
	 * 405). The last two sit at x=-100, off screen. The values are computed once at class load, so
	 * later changes to KartenPosY or max10Chg do not move them.
	 */
	public static int[] KartenPos = {-5 + 10 + max10Chg, KartenPosY, 75 + 10, KartenPosY, 155 + 10, KartenPosY, 235 + 10, KartenPosY, 315 + 10, KartenPosY,
			395 + 10, KartenPosY, -100, KartenPosY, -100, KartenPosY};
	private static int[][] StichePos = new int[4][2]; // Kartenposition fuer die
														// Stiche

	public static int[] LetzterStich = new int[4];
	public static boolean ZeigeLetztenStich = false, HochzeitAnnehmen = false;
	public static int[][] PlayerCards = new int[4][9];

	public static int CardSelect = -2, AbhebePos = -1, HochzeitsKarte = -1, Unverlierbar = -1;
	public static int[] CardOffset = {0, 0}, MoveCard = {0, 0};
	private static boolean KartenBewegen = false, ErrorOccurred = false, bRated = false;

	private static int Deadline = 470;
	private static int SpielCounter = 0;

	public static KI ki = new KI();
	public static Options opt = new Options();
	public static Spieler spieler = new Spieler();
	public static Textausgabe textausgabe = new Textausgabe();
	public static String[] SprechText = {"", "", "", ""};

	public static int AmZug = 0, Geber = 2;
	public static boolean bGeier = true, bFarbwenz = false, bWenz = true, bFarbgeier = true, bBettel = true, bKontra = true, bKlopfen = true,
			bZeigeRufSau = false, bZeigeStichPunkte = false, bHochzeit = false, bHochzeit_KarteVerdeckt = false, bHochzeit_RufTabu = false;

	public static boolean bRenonceImmer = false, bTurnierMitEinsatz = false, TurnierEinsatzGenommen = false;
	public static int[] chkSpieltyp = {-1, -1, -1, -1};
	private static int minSpieltyp = 0;
	private static int minSpieler = -1;

	public static boolean[] Klopfen = {false, false, false, false};

	public static String tt = "";

	public static Handler handlerOnline = new Handler(), handlerKlopfen = new Handler(), handlerPCamZug = new Handler(), handlerSpielauswahl = new Handler();
	/**
	 * The order 0..3 is repeated three times, so a seat plus an offset of up to 8 needs no modulo,
	 * e.g. ReiheNach[3 + 2] is 1.
	 */
	static final int ReiheNach[] = {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3}; // Von
																			// Mir
																			// aus
																			// gesehen:
																			// links,gegenüber,rechts
	public static int[] WerSpieltWas = {0, 0}, SpielErgebnis = {0, 0, 0, 0};
	public static String[] SpielerBlase = {"", "", "", ""};
	public static boolean[] HabeStich = {false, false, false, false};
	/**
	 * Mutable list of display names, with an unchanged copy kept below for restoring. The order
	 * matches infoSpielerpunkte: index 22-24 are the LAN seats and 25 is the online seat
	 * (myOnlineInfoId).
	 */
	public static String[] infoSpielername = {"Du", "Micha", "Steffen", "Jörg", "Marco", "Christin", "Wolfgang", "Hans", "Josef", "Jenny", "Danni", "René", "Elke", "Reinhold",
			"Theodor", "Frank", "Peter", "Patrick", "Georg", "Homer", "Sepp", "Lars", "LAN1", "LAN2", "LAN3", "Online"};
	private static final String[] infoSpielernameOriginal = {"Du", "Micha", "Steffen", "Jörg", "Marco", "Christin", "Wolfgang", "Hans", "Josef", "Jenny", "Danni",
			"René", "Elke", "Reinhold", "Theodor", "Frank", "Peter", "Patrick", "Georg", "Homer", "Sepp", "Lars", "LAN1", "LAN2", "LAN3", "Online"};
	public static int[] infoSpielerpunkte = {5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000,
			5000, 5000, 5000, 1, 2, 3, 5000};
	public static int myOnlineInfoId = 25;

	/**
	 * Only 22 entries, so an index taken from the 26-name list must stay below 22 here.
	 */
	public static  int[] infoTurnierpunkte = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1},
	infoId = {0, 1, 2, 3};
	public static String SpieltypAusgabe = "";
	private static int minSpielAnsage = 0, SpielauswahlVon = 0;
	public static int SpielerStich[][] = new int[4][33];
	public static int KartenInDerMitte[] = {-1,-1,-1,-1};
	public static int WerIstRaus = 0, WessenStich = 0;
	public static boolean CardsMoveAnimation = false;
	public static boolean Endauswertung = false, GameReplay = false, Training = false;
	public static String[][] PunkteAuswertung = new String[10][2];
	public static int Grundtarif = 10, Solotarif = 50, Contra = -1, Retoure = -1;

	public static int coLaufendeRuf = 3, coLaufendeWenz = 2, coLaufendeFarbwenz = 2;

	// Startwerte fuer Bildschirm-, Menue-, Online- und Werbe-Zustand
	static {
		MyAvailableCards = new boolean[]{true, true, true, true, true, true, true, true};
		PlayTogether = new int[]{0, 0, 0, 0};
		screenW = 400;
		screenH = 640;
		offH = 0;
		cx = 0;
		cy = 0;
		HeadlineText = "";
		ActiveGame = 0;
		tischZoom = 1.0f;
		screenInches = 4.0f;
		GameMode = 1;
		TurnierRunde = -1;
		bKeinerSpielt = 0;
		bAbheben = true;
		SpieltypFilter = true;
		bSound = true;
		bKurzesBlatt = true;
		WoSteheIch = 0;
		WelchesMenu = 100;
		LetztesMenu = 100;
		Menu = 0;
		doAbheben = false;
		rufZehn = false;
		MussSpiel = false;
		bSchneiderNurRuf = false;
		btnDad = new boolean[13];
		btnDadFarbe = new boolean[5];
		Wallpaper = 1;
		SpielGeschwindigkeit = 70;
		speedNextPlayer = 1000;
		speedKarteneinzug = 100;
		speedContra = 1000;
		speedNextRound = 600;
		OrientationMode = 0;
		speedKartenAnimation = 3;
		ServusText = "Auf Wiedersehen.";
		srvAlertMsg = "";
		ResetCo = 0;
		DadA = false;
		bKeinerSpieltReplay = true;
		Refill = new int[]{0, 0, 0, 0};
		Stock = 0;
		DurchmarschPunkte = 120;
		SpielerNr = 0;
		onlineMSG = "";
		// 38 flags, so every card code in KartenDeck (0-37) can index it directly.
		KarteFiel = new boolean[38];
		_oSpielerState = new int[]{1, 0, 0, 0};
		_oReceive = new int[]{0, 0, 0, 0};
		Ping = 0L;
		lastTouch = 0L;
		lastTableRefresh = 0L;
		Send = "";
		onlineFromId = "-1";
		OnlineMode = false;
		NetworkTyp = 0;
		LoadNeccassary = true;
		DisableBackKey = false;
		showContra = true;
		showContraAnsage = true;
		save_min = -1;
		memPausePunkte = 0;
		statistikZeigeAnzahl = false;
		bKartenAbdunkeln = true;
		iRank = new String[]{"", "", ""};
		iPoints = 0;
		iRankPos = 0;
		iRankNext100 = 0;
		WeekRanking = 0;
		RankList = new ArrayList<>();
		WeekList = new ArrayList<>();
		eCode = "";
		iPointsV = "";
		check_points = false;
		RTM = new Rtm();
		tcpClient = null;
		tcpServer = null;
		lastGenViewID = 120000;
		QuaberoBannerID = -1;
		tsLastInterstitial = 0L;
		adsCounter = 3;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // StrictMode exists only from API 9 on.
        if (Build.VERSION.SDK_INT >= 9) {
            // Allows disk and network calls on this UI thread. Without it, network calls made here
            // throw NetworkOnMainThreadException on newer API levels.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

		lastTouch = System.currentTimeMillis();
        startWeek = getKalenderWoche();

		logHeap();

        // check for debugmode
        isDebug = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        isDebug = false;

		lastIntent = getIntent();

		// Game state is loaded before sounds and ads are prepared.
		LoadMe(0);
        initSounds();
        prepareAd();
	}

    public void signin(View view){
        showToast("GO");
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lastIntent = intent;
    }
    /**
     * True for any package name containing the substring "demo".
     */
    private boolean isDemo(){return this.getPackageName().contains("demo");}
    private void adsInfo(String a, String b){
        if (isDebug || AllowDevelopMode) Log.w("AdsInfo", a+": "+b); else
        Log.w("AdsInfo", a+": "+b);
    }
    /**
     * Multiplies by density and rounds half up: 10 at density 2.0 gives 20. Negative inputs
     * truncate toward zero instead.
     */
    private int ToDp(int p){
        return (int)(p * getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Divides by density and rounds: 30 at density 1.5 gives 20.
     */
    private int ToPixel(int dp){
        return (int)(dp / getResources().getDisplayMetrics().density + 0.5f);
    }
    private void showNoAd(){
        // Showing a dialog on a finishing activity throws BadTokenException, so it is skipped.
        if(isFinishing()) return;
        final Dialog dialog = new Dialog(this,getDialogTheme());
        dialog.setContentView(R.layout.no_ad);
        dialog.findViewById(R.id.btnadclose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {dialog.cancel();}
        });
        dialog.show();
    }

    /**
     * Wraps a single string under key a in the message's data bundle.
     */
    private Message createMessage(String a, String s) {
        Message m = new Message();
        Bundle b = new Bundle();
        b.putString(a, s);
        m.setData(b);
        return m;
    }
    public void showTethering(View view){
        Intent intent = new Intent();
        // Explicit settings component. startActivity throws ActivityNotFoundException on devices
        // without it.
        intent.setClassName("com.android.settings", "com.android.settings.TetherSettings" );
        startActivity(intent);
    }
    private void pauseMenu() {
        // Same guard as in showNoAd: no dialog on a finishing activity.
        if(isFinishing()) return;
        final Dialog dialog = new Dialog(this,getDialogTheme());
        dialog.setContentView(R.layout.pause);

        // The developer buttons are only shown and wired when AllowDevelopMode is set. Each one
        // passes its own index 0-3 to pauseDevelop.
        if (AllowDevelopMode) {
            dialog.findViewById(R.id.btnPauseDevelop).setVisibility(View.VISIBLE);
            Button btnKi=(Button)dialog.findViewById(R.id.btnPauseKi),btnShow=(Button)dialog.findViewById(R.id.btnPauseCards),
                btnDisBack=(Button)dialog.findViewById(R.id.btnPauseDisBack);
            if (kiAusgabe) btnKi.setText("Ki*");
            if (showgegnercards) btnShow.setText("Cards*");
            if (DisableBackKey) btnDisBack.setText("Back*");
            dialog.findViewById(R.id.btnPauseKi)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pauseDevelop(0);
                        dialog.cancel();
                    }
                });
            dialog.findViewById(R.id.btnPauseCards)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pauseDevelop(1);
                        dialog.cancel();
                    }
                });
            dialog.findViewById(R.id.btnPauseStich)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pauseDevelop(2);
                        dialog.cancel();
                    }
                });
            dialog.findViewById(R.id.btnPauseDisBack).
                setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pauseDevelop(3);
                        dialog.cancel();
                    }
                });
        }
        dialog.findViewById(R.id.btnPauseBG)
            .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        dialog.findViewById(R.id.btnPausePunkte)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pauseMenuPunkte(v, memPausePunkte+1);
                    }
                });
        Button btnNeuGeben = (Button) dialog
                .findViewById(R.id.btnPauseNeuGeben);
        // Button mode: 1 = deal again, 2 = back to game selection, 3 = play, 4 = lay cards down.
        // It stays 1 unless one of the branches below changes it.
        int NG=1;
        // Hidden online and in menu 700. The text set below still changes, but the button stays
        // invisible.
        if(OnlineMode || WelchesMenu==700)  btnNeuGeben.setVisibility(View.GONE);
        // WelchesMenu below 100 means single player.
        if (WelchesMenu < 100) { // Im Singleplayer
            if (GameReplay || isTraining()) {
                dialog.findViewById(R.id.btnPauseShowCards)
                    .setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.btnPauseShowCards)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.cancel();
                            showCards = !showCards;
                        }
                    });
            }
            // Online tables get a leave button; offline games get the report button instead.
            if (OnlineMode) {
                dialog.findViewById(R.id.btnPauseLeave)
                        .setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.btnPauseLeave)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.cancel();
                                MPleaveTable(false);
                            }
                        });
            } else {
                dialog.findViewById(R.id.btnPauseReport)
                        .setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.btnPauseReport)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.cancel();
                                pauseMenuKiReportSenden();
                            }
                        });
            }
        }
        // Game mode 2 always gives mode 3, and in single player the button is also hidden.
        if (GameMode == 2) {
            if (WelchesMenu < 100) btnNeuGeben.setVisibility(View.GONE);
            NG = 3;
        } else if (WelchesMenu < 100) {
            if (GameReplay) {
                btnNeuGeben.setVisibility(View.GONE);
                NG = 3;
            } else if (!ersteKarteGespielt()
                    && chkSpieltyp[0] != -1 && minSpieler != -1)
                NG = 2;
            else {

                // Once cards are played, an unlosable hand offers laying the cards down; otherwise
                // the mode stays 1.
                if (Unverlierbar())
                    NG = 4;
            }
        }
        else NG = 3;
        switch (NG) {
            case 1:
                btnNeuGeben.setText("Neu geben");
                break;
            case 4:
                btnNeuGeben.setText("Karten reinlegen");
                break;
            case 2:
                btnNeuGeben.setText(
                        "Zurück zur\nSpielauswahl");
                break;
            case 3:
                btnNeuGeben.setText("Spielen !");
                break;
        }
        // The anonymous listener can capture only a final local, so NG is copied here.
        final int NGX=NG;
        btnNeuGeben.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pauseMenuNeuGeben(NGX);
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btnPauseOptionen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                Menu(300);
            }
        });
        dialog.findViewById(R.id.btnPauseBeenden).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                // Online, quitting goes through leaving the table; offline the activity quits
                // directly.
                if (OnlineMode) MPleaveTable(true);
                else Quit();
            }
        });
        // Shows the current points page when the dialog opens. Each click on the button passes the
        // next index.
        pauseMenuPunkte(dialog.findViewById(R.id.btnPausePunkte), memPausePunkte);

        dialog.show();
	}

}
