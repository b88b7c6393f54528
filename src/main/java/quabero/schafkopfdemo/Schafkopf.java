package quabero.schafkopfdemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import java.text.DecimalFormat;
import java.util.ArrayList;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;
import com.facebook.ads.AdView;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewTreeObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.SharedPreferences;
import java.util.Arrays;
import android.widget.FrameLayout;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import java.io.File;
import android.text.Html;
import android.widget.ImageView.ScaleType;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.os.Debug;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import android.app.ProgressDialog;
import android.widget.ListView;
import java.util.HashMap;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.accessibility.AccessibilityEvent;
import com.ebanx.swipebtn.OnActiveListener;
import com.ebanx.swipebtn.SwipeButton;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import android.content.ActivityNotFoundException;
import android.os.AsyncTask;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.ViewGroup;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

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
			bZeigeRufSau = false, // Rufsau wurde nicht widersprochen
			bZeigeStichPunkte = false, bHochzeit = false, bHochzeit_KarteVerdeckt = false, bHochzeit_RufTabu = false;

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
	public static boolean isDebug;
	public static boolean bHandicap = true;

	private static Tisch mTisch;
	public static PlayerCharacter pCharacter;
	
	// Sound
	private static SoundPool soundPool;
	private static AudioManager soundManager;
	private static int soundIdMischen;
	private static int soundIdLegen;
	private static int soundIdKartenumstecken;

	// Stimmen/Speech
	private static Speech speech;
	private Intent lastIntent;

	// Screen
	private static int screenW, screenH;

	public static int ActiveGame; 													// Spieltyp
	public static int GameMode, bKeinerSpielt;										// 2 = Rangesteigen
	public static boolean bSound, bKurzesBlatt;										// Sound an/aus, kurzes Blatt 24 Karten
	public static int WoSteheIch;													// Wo stehe ich?
	public static int WelchesMenu, Menu;
	public static int Wallpaper;
	private static int OrientationMode;												// Telefon-Ausrichtung
	private static String ServusText;
	public static int Stock;														// Stock
	public static boolean OnlineMode;												// Online-Modus
	static boolean DisableBackKey;													// BACK-Taste deaktiviert
	private static int memPausePunkte;												// Menü-Switch für Pause-Menü
	public static String[] iRank;													// i-Punkte
	public static int iPoints,WeekRanking;											// i-Punkte, i-Woche(live)
	public static Rtm RTM; //Für Tisch erstellen und bekommen, Netzwerk
	private int isShuttingDown = 0;
	private String deepShow="", deepClick="";

	public Handler handlerReport = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what==-1) {
				Toast.makeText(Schafkopf.this, "Keine Verbindung zum Server...", Toast.LENGTH_LONG).show();	
			} else {
				Bundle bundle = msg.getData();

				Toast.makeText(Schafkopf.this, bundle.getString("Receive"), Toast.LENGTH_LONG).show();
			}
		}
	};
	// Shows the table overlay of a menu number on the main thread; 0 shows the current Menu again.
	private Handler threadHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			MenuSwitchGoHandler(msg.what==0 ? Menu : msg.what, HeadlineText);
		}
	};
	// Shows the menu screen of each number of 100 and more: its layout, filled by its filler.
	private Handler menuHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					switchSave(false);
					setContentView(R.layout.menu_main);
					for (int id : new int[]{R.id.btnMenuEinzelspiel, R.id.btnMenuTurnier, R.id.btnMenuOptionen,
							R.id.btnMenuRangliste, R.id.btnMenuLAN, R.id.btnMenuBeenden})
						findViewById(id).setOnClickListener(menuClick);
					if (bRated) findViewById(R.id.btnRateMe).setVisibility(View.GONE);
					break;
				case 200:
					setContentView(R.layout.menu_tisch);
					TischErstellen();
					CreateTable(true);
					findViewById(R.id.btnTischStart).setOnClickListener(menuClick);
					break;
				case 300:
					setContentView(R.layout.menu_optionen);
					Options(true);
					break;
				case 400:
					setContentView(R.layout.menu_turnier);
					CreateTurnier(true);
					TurnierErstellen();
					findViewById(R.id.btnTurnierStart).setOnClickListener(menuClick);
					break;
				case 500:
				case 501:
					TurnierAuswertung(msg.what == 501);
					break;
				case 502:
					editNamensliste();
					break;
				case 550:
					WebRanking(null);
					break;
				case 700:
					setContentView(R.layout.menu_lan);
					TischErstellen();
					CreateTable(true);
					setMyIP(true);
					// the saved name, port and timeout, which MPsaveEditText reads back
					((EditText) findViewById(R.id.etLanName)).setText(RTM.Name);
					((EditText) findViewById(R.id.etPORT)).setText("" + RTM.localPORT);
					((EditText) findViewById(R.id.etTIMEOUT)).setText("" + RTM.conTimeout);
					break;
			}
		}
	};
	private View.OnClickListener menuClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnMenuEinzelspiel: Menu(200); break;
				case R.id.btnMenuTurnier: Menu(400); break;
				case R.id.btnMenuOptionen: Menu(300); break;
				case R.id.btnMenuRangliste: Menu(501); break;
				case R.id.btnMenuLAN:
					switchSave(true);
					Menu(WelchesMenu);
					break;
				case R.id.btnMenuBeenden: Quit(); break;
				case R.id.btnTischStart: resumeGame(); break;
				case R.id.btnTurnierStart:
					CreateTurnier(false);
					GameMode = 2;
					Menu(21);
					break;
			}
		}
	};
	// Results of the ranking and account requests: closes the progress dialog, then -1 = no
	// connection, 2 = ranking loaded (store it, show the points and the own place), else a text.
	public Handler handlerI = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			cancelProgressDialog();
			if (msg.what==-1) {
				Toast.makeText(Schafkopf.this, "Keine Verbindung zum Server...", Toast.LENGTH_LONG).show();
			} else if (msg.what==2) {
				saveRanks(RankList, WeekList);
				setRankingPoints(isRankGesamt());
				iRankWhereAmI(null);
			} else {
				Toast.makeText(Schafkopf.this, msg.getData().getString("Receive"), Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * One bidding step for the seat SpielauswahlVon (99: the human has just answered through
	 * MeinSpieltyp), the offline twin of the bidding thread in Spielauswahl_Online. It ends with
	 * Game(3), the Hochzeit offer or KeinGame.
	 */
	private Runnable Spielauswahl = new Runnable() {
		public void run() {
			WoSteheIch = 41;
			Menu = 5;
			boolean geantwortet = SpielauswahlVon == 99;
			int von = geantwortet ? 0 : SpielauswahlVon;
			int zahlPass = 0, zahlKeinSp = 0, Starter = -1, sPosVon = -1;
			for (int i = 0; i < 4; i++)
				if (chkSpieltyp[i] == -1)
					zahlPass++;
				else if (chkSpieltyp[i] == 0)
					zahlKeinSp++;
			boolean bPass = zahlPass == 0;
			for (int i = Geber + 1; i < Geber + 5; i++) {
				if (ReiheNach[i] == minSpieler)
					Starter = i;
				if (ReiheNach[i] == von)
					sPosVon = i;
			}
			int maxTyp = SpielRang[minSpielAnsage] * 10;
			if (bPass && sPosVon < Starter)
				maxTyp -= 10;

			if (!geantwortet && zahlKeinSp == 3 && bPass) {
				// Einer hat Aufgerufen
				if (minSpieler <= 0)
					for (int i = 0; i < 4; i++)
						if (chkSpieltyp[i] > 0) {
							minSpieler = i;
							minSpieltyp = chkSpieltyp[i];
							break;
						}
				SpielerBlase[minSpieler] = textausgabe.Blase(minSpieltyp);
				if (minSpieltyp == 5) {
					Hochzeit = minSpieler;
					handlerHochzeit(1, ki.erlaubeHochzeit(PlayerCards[Hochzeit]), -1, -1);
				} else
					Game(3);
				return;
			}
			if (!geantwortet && zahlKeinSp == 4) {
				// Keiner will spielen
				KeinGame();
				return;
			}
			if (MussSpiel)
				bPass = true;
			if (geantwortet || von != minSpieler && chkSpieltyp[von] != 0) {
				if (von == 0) {
					if (!geantwortet && chkSpieltyp[0] / 10 <= maxTyp / 10) {
						iSpielauswahl(maxTyp);
						return;
					}
				} else if (!MussSpiel || chkSpieltyp[von] <= 0)
					chkSpieltyp[von] = PChatSpielverbot() ? 0 : ki.Spielauswahl(von, maxTyp, Klopfen, AttrSpielen(von));
				if (chkSpieltyp[von] > 0) {
					if (chkSpieltyp[von] == 5 && Hochzeit != -2)
						Hochzeit = von; // erste Hochzeit zählt nur
					else
						Hochzeit = -2;
				}
			} else if (chkSpieltyp[von] == 0) {
				// a seat that has passed is skipped
				SpielauswahlVon = ReiheNach[von + 1];
				run();
				return;
			}
			werteAnsage(von, bPass, maxTyp);
			SpielauswahlVon = ReiheNach[von + 1];
			handlerSpielauswahl.postDelayed(Spielauswahl, speedNextPlayer);
		}
	};

	/**
	 * The computer seat AmZug plays its card, as MeinZug does for the human.
	 */
	private Runnable PCamZug = new Runnable() {
		public void run() {
			int m = AmZug;
			int c = spieler.Zug(m);
			KartenInDerMitte[m] = c;
			if (KartenInDerMitte[ReiheNach[m + 3]] == -1)
				AngespielteKarte = c;
			KarteFiel[c] = true;
			playSound(soundIdKidm[0]);
			if (spieler.KontraBisZuMirFlag) {
				setContra(m, -1);
				spieler.KontraBisZuMirFlag = false;
			}
			AmZug = ReiheNach[m + 1];
			eigtlSpiel();
		}
	};

	/**
	 * Tisch runs this on its thread once the trick has been collected: the middle is cleared, then
	 * the game goes on (or stays at its score) on the main thread.
	 */
	private Runnable eigtlSpielRun = new Runnable() {
		public void run() {
			for (int i = 0; i < 4; i++)
				KartenInDerMitte[i] = -1;
			CardsMoveAnimation = false;
			runOnUiThread(new Runnable() {
				public void run() {
					setTableCards();
					setCardPos(false);
					if (isSpielFertig())
						return;
					if (OnlineMode)
						eigtlSpielOnline();
					else
						eigtlSpiel();
				}
			});
		}
	};
	public static int DurchmarschPunkte;
	private static int SpielerNr;
	private static String onlineMSG, Send, onlineFromId;
	private static int[] _oSpielerState, _oReceive;
	private static long Ping;
	private static boolean LoadNeccassary;
	public static AdControl adc;
	public static Adworld[] adworld;
	private AdView facebookBanner = null;
    public static int TurnierRunde;
    public static int LetztesMenu;
    private int configChange = 1;
    private boolean show3Points = false;
    private boolean allowAds = true;
    public static int NetworkTyp;
    private Dialog dialogCommunication = null;
	
	public static float tischZoom;
	
	public static String HeadlineText;
	private static int offH;
	
	// Mitte des Bildschirms in X-Richtung
	private static int cx;				
	// Mitte des Bildschirms in Y-Richtung
	private static int cy;		

	
	private static int speedKarteneinzug;
	private static int speedKartenAnimation;

	private int[] PlayerLeft = {-30, 200, 140};

	public static boolean bContraBisZuMir = false;

	public static boolean bContraSpielt = false;

	public static int AngespielteKarte;
	public static int[] PlayTogether;
	
	public static boolean bAbheben = false;
	public static boolean SpieltypFilter = false;
	public static boolean doAbheben = false;
	public static boolean rufZehn = false;
	public static boolean MussSpiel = false;
	public static boolean bSchneiderNurRuf = false;
	private static int SpielGeschwindigkeit;
	private static int speedNextPlayer;
	private static int speedContra;
	private static boolean DadA = false;

	
	// Network
	private static boolean bKeinerSpieltReplay;
	static boolean showContraAnsage = false;
	private static int save_min;

	public static boolean bKartenAbdunkeln = false;
	public static int iRankPos;
	public static String eCode;
	public static String iPointsV;
	public static boolean bLANStatistik = true;
	public static boolean bAutoZugabe;
	public static boolean bHandicapAutoVoiceInput;
	public static boolean bHandicapSingleClick = true;

	StringBuilder sbSaveInfo = new StringBuilder(48);
    static boolean showContra;
    private static boolean check_points;
	public static String strSpielw = "";
	public static String strSpielwertung = "";
	public static boolean[] MyAvailableCards;
	public static int[] Refill;
	private static boolean[] KarteFiel;
	private static boolean[] btnDad;
	private static boolean[] btnDadFarbe;

	private boolean showAuswahlMenu = false;
    public static boolean statistikZeigeAnzahl;  // Skalierung des Tisches
    public static float screenInches; // Stock in Cent
    public static long lastTouch;

    private Runnable AbhebeTmr = new Runnable() {
        public void run() {
            Game(9);
        }
    };
	private static int ResetCo;
	private static int speedNextRound;
	protected static int dummyUnused;
	
	private int startWeek = -1;
	private long[] mLastClick = {0,0,0,0};
	public static int iRankNext100;
	private static List<String> RankList;
	private static List<String> WeekList;
	
	public static String strOnlineWelcome = "";
	
	private static TCPserver tcpServer;
	private static TCPclient tcpClient;
	private ProgressDialog progressDialog;
	private Thread threadSpielauswahl = null;
	private Thread threadSpiel = null;
	
	private static String srvAlertMsg;
	public static long lastTableRefresh;

	private Runnable runTableRefresh= new Runnable() {
		public void run() {
			getTableRefresh(false);
		}
	};
	private boolean flagNoSpinnerAutoSelect = true;
	private LinearLayout llTableHeader = null;
    private static int adsCounter;

    public String skServer = "cardgame-server.example";
    public boolean disableAds = false;

    private boolean enableAdmob = true;
    private boolean enableFacebook = true;
    private int admobIntState = -1;        //-1 = not prepared, 0 = ready to load, 1 = loading, 2 = loaded
    private int facebookIntState = -1;     //-1 = not prepared, 0 = ready to load, 1 = loading, 2 = loaded
    private int facebookBannerState = -1;
    private InterstitialAd facebookInt = null;
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInt = null;
    private InterstitialAdListener facebookIntListener = null;
    private AdListener facebookBannerListener = null;

    private static long tsLastInterstitial;
    private static int lastGenViewID;
    private static int QuaberoBannerID;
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

	private void resumeGame() {
		if (GameMode==2) {
			if (ActiveGame>=20) Menu(22); // RangesteigenMiddle
			else {
				CreateTurnier(false);
				Menu(21); // Rangesteigen
			}
		} else {
			CreateTable(false);
			if (ActiveGame==12) {
				Menu(12); // Freespiel
			}
			else Menu(11); // Schafkopf
		}
	}
	private boolean ersteKarteGespielt() {
		return (HabeStich[0] || HabeStich[1] || HabeStich[2] || HabeStich[3]);
	}
	private void pauseMenuPunkte(View v, int Statement) {
		Button btnPause= (Button) v;

		memPausePunkte=Statement;
		switch(memPausePunkte) {
			case 1: btnPause.setText("i-Punkte:\n"+formatCent(iPoints)); break;
			case 2: btnPause.setText("i-Punkte:\n"+formatCent(WeekRanking)+" / Woche"); break;
			// Any value other than 1 or 2 shows the account and resets the switch to 0, so the
			// display cycles through 0, 1 and 2.
			default: btnPause.setText("Konto:\n"+formatEuro(infoSpielerpunkte[0])); memPausePunkte=0;
		}
	}

	private void pauseMenuKiReportSenden() {
		// Kontextmenü (Pause)
		if (isFinishing()) return;
		final Dialog dialog = new Dialog(this, getDialogTheme());
		dialog.setContentView(R.layout.ki_report);
		final EditText et = (EditText) dialog.findViewById(R.id.etReport);

		final View ok = dialog.findViewById(R.id.btnClose);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				pauseMenu();
			}
		});
		final View senden = dialog.findViewById(R.id.btnSenden);
		senden.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String StrMessage=et.getText().toString();
				log("#MSG="+ StrMessage+"#");
				// Only in debug mode does a message such as "id42" request hand 42. Any other text
				// is sent as a report and leaves getHand at -1.
				final int getHand = isDebug && StrMessage.length()>2 && StrMessage.indexOf("id")==0 ? StrInt(StrMessage.substring(2)) : -1;
				new Thread() {
					public void run() {
						String response;
						if (getHand==-1)
							response=sendHttp(5, iRank[2],iRank[0], iRank[1]);
						else
							response=sendHttp(7, getHand+"",iRank[0], iRank[1]);

						if (!response.equals("-1")) {
							if (getHand != -1 && response.contains("#kd=")) {
								Log.e("getHand",response);
								int Geber;
								// A response starting with "K" selects the 24-card deck, which
								// gives 6 cards per player; otherwise it is 32 cards and 8 each.
								if (response.indexOf("K")==0) KartenDeckAnz = 24; else KartenDeckAnz = 32;
								KartenAnz=KartenDeckAnz/4;
								bKurzesBlatt = (KartenDeckAnz==24);
								// The second character is the dealer digit. If it is not a number,
								// the current dealer's entry in ReiheNach is used.
								Geber = StrIntByDefault(response.substring(1, 2), ReiheNach[Schafkopf.Geber + 3]);
								Schafkopf.Geber=ReiheNach[Geber + 3];
								int[] Start = getValueIntArray("kd", response.replace(",",";").replace(" ", ""), -1);
								// Exactly 32 values are copied, so the "kd" list must hold at
								// least 32 entries, even for the short deck.
								System.arraycopy(Start, 0, KartenDeck, 0,  32);
								GameReplay=true;

								// Game and UI state are touched here, so this work is posted to
								// the UI thread. Message 5 goes out first, then 100 ms pass before
								// the new game starts.
								runOnUiThread(new Runnable() {
									public void run() {
										threadHandler.sendEmptyMessage(5);
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {}
										Game(0);
									}
								});

								handlerReport.sendMessage(createMessage("Receive", "Hand geladen: " +response));
							} else
								handlerReport.sendMessage(createMessage("Receive", response));
						} else {
							handlerReport.sendEmptyMessage(-1);
						}
					}
				}.start();
				dialog.cancel();
				pauseMenu();
			}
		});
		dialog.show();
	}

	private void pauseMenuNeuGeben(final int NG) {
		runOnUiThread(new Runnable() {
			public void run() {
				switch (NG) {
				case 4:
					// Unverlierbar: Spiel beenden
					if (Unverlierbar()) {
						// The Menu 7 check keeps SpielFertig from running twice for the same game.
						if (Menu != 7) {
							// Only position 0 announces unverlierbar to the other players, and
							// only in online mode.
							if (OnlineMode && Schafkopf.Unverlierbar==0) {
								sendMessageToAll("unv#pos0");
							}
							Menu=7;
							SpielFertig(true);
						}
					}

					break;
				case 3:
					// Zurueck zum Spiel
					if (WelchesMenu==300) Options(false); // Wenn ich vorher im Optionsmenu war, dann initialisiere es
					resumeGame();
					break;
				case 2:
					clearHandlers();
					GameReplay=false;
					Game(17);
					break;
				case 1: // Nächstes Spiel

					// Once any player holds a trick, the game is finished and scored instead of
					// being redealt.
					if (ersteKarteGespielt()) {
						if (Menu==7) {
							Toast.makeText(getApplicationContext(),  "Nicht möglich.", Toast.LENGTH_LONG).show();
						} else
							SpielFertig(true);
					} else {
						// Before any trick, a new deal is refused when bKeinerSpielt is 3 and the
						// Stock exceeds fifty solo tariffs, for example more than 2500 at
						// Solotarif 50.
						if (Stock > Solotarif * 50 && bKeinerSpielt==3) {
							Toast.makeText(getApplicationContext(),  "Nicht möglich (Stock zu hoch).", Toast.LENGTH_LONG).show();
						} else {
							clearHandlers();
							GameReplay=false;
							// The replay costs one and a half solo tariffs, truncated. With
							// Solotarif 50 the price is 75, shown as 0.75, and each of the three
							// others gets 25. With Solotarif 61 the price is 91, each gets 30, and
							// the remainder of 1 goes to nobody.
							int preisNochmalspielen =  (int) ((int) (Solotarif * 1.5));
							Toast.makeText(getApplicationContext(), "Kostet "+dF.format((float) preisNochmalspielen / 100) + " ...", Toast.LENGTH_LONG).show();
							// Kosten auf die Mitspieler verteilen
							infoSpielerpunkte[0] -= preisNochmalspielen ;
							infoSpielerpunkte[infoId[1]] += preisNochmalspielen / 3;
							infoSpielerpunkte[infoId[2]] += preisNochmalspielen / 3;
							infoSpielerpunkte[infoId[3]] += preisNochmalspielen / 3;
							setTable();
							iPoints -= 30;
							WeekRanking -= 30;
							Game(0);
						}
					}
					break;
				}
			}
		});
	}

	/**
	 * Unverlierbar of -1 means not yet unverlierbar; 0 or more means unverlierbar.
	 */
	public boolean Unverlierbar() {
		return (Unverlierbar>=0); // -1=ich bin noch nicht unverlierbar
	}

	public void pauseDevelop(int position) {
		switch(position) {
		case 0:kiAusgabe=!kiAusgabe; break;
		case 1:showgegnercards=!showgegnercards; break;
		// Cases 2 and 3 return early because they do not affect DevelopMode.
		case 2:setZeigeLetztenStich(!ZeigeLetztenStich); return;
		case 3:DisableBackKey=!DisableBackKey; return;
		}
		// DevelopMode is always derived from these three flags and is never set on its own.
		DevelopMode = showgegnercards || kiAusgabe || myKiZug;
	}

	public void clickPChatSpielverbot(View view) {
		if (preserveButton(3)) return;		// Doppelklick-Schutz
		clearHandlers();

		// The switch only toggles while chkSpieltyp[0] is -1. Game(17) runs in every case.
		if (chkSpieltyp[0]==-1) {
			bPCSpielverbot=!bPCSpielverbot;
			setPChatSpielverbot();

			if (bPCSpielverbot) {
				showToast("PC darf NICHT mehr spielen...");
			} else showToast("PC darf wieder spielen...");
		}
		Game(17);
	}
	private void setPChatSpielverbot() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final ImageButton cmdSpielverbot = (ImageButton) findViewById(R.id.btnPChatSpielverbot);
				if(cmdSpielverbot==null)return;

				if(bPCSpielverbot) cmdSpielverbot.setImageResource(R.drawable.def_btn_pcspielverbot);
				else cmdSpielverbot.setImageResource(R.drawable.def_btn_pcspielt);
			}
		});
	}
	
	private boolean PChatSpielverbot() {
		// The ban only takes effect in training or replay games.
		return (bPCSpielverbot && (isTraining() || GameReplay));
	}
	
	private void setBlatt(boolean kurzesblatt, boolean ShowInfo) {
		if (kurzesblatt) {
			if (KartenDeckAnz==32 && ShowInfo) longToast("Kartendeck auf Kurzes Blatt ge\u00e4ndert.");
			KartenDeckAnz=24;
			KartenAnz=6;

		} else {
			if (KartenDeckAnz==24 && ShowInfo) longToast("Kartendeck auf Langes Blatt ge\u00e4ndert.");
			KartenDeckAnz=32;
			KartenAnz=8;
		}
		// Tariffs and settings are reloaded from the options only when ShowInfo is set.
		if (ShowInfo) {
			Grundtarif=opt.getGrundtarif();
			Solotarif=opt.getSolotarif();
			LaufendeKosten=opt.getInt(opt.LaufendeKosten);
			Training=opt.getBoolean(opt.Training);
		}
	}
	public static void setBlatt(boolean kurzesblatt) {
		if (kurzesblatt) {
			KartenDeckAnz=24;
			KartenAnz=6;
		} else {
			KartenDeckAnz=32;
			KartenAnz=8;
		}
	}
	
	public static boolean gwaffCounter () {
		// This is true only offline, in play state 2, while the middle of the table is empty.
		return (playState==2 && KartenInDerMitte[0]==-1 && !OnlineMode);
	}

	private void uiToast(final String txt) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void longToast(String txt) {
		Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
	}

	private void shortToast(String txt) {
		Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
	}

	private void initSounds() {
		if (bSound==true || bHandicap==true) setVolumeControlStream(AudioManager.STREAM_MUSIC);
		else setVolumeControlStream(AudioManager.STREAM_SYSTEM);

		// Up to 8 sounds play at once; beyond that, older streams are cut off.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0); // Bei mehr als 8 Streams werden alte gecancelt
		soundManager= (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		soundIdMischen=soundPool.load(this, R.raw.mischen, 1);
		soundIdLegen=soundPool.load(this, R.raw.legen, 1);
		soundIdKidm[0]=soundPool.load(this, R.raw.kidm0, 1);
		soundIdKidm[1]=soundPool.load(this, R.raw.kidm1, 1);
		soundIdKidm[2]=soundPool.load(this, R.raw.kidm2, 1);
		soundIdKidm[3]=soundPool.load(this, R.raw.kidm3, 1);
		soundIdKidm[4]=soundPool.load(this, R.raw.kidmstark, 1);
		soundIdKartenumstecken=soundPool.load(this, R.raw.kartenumstecken, 1);
	}
	private boolean playSound(int sound) {
		if (bSound==false) return false;
		// The volume is the music stream's fraction of its maximum, for example 7 of 15 gives
		// about 0.47.
		float streamVolume = (float)soundManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ soundManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Bei stummgeschaltetem Ton nichts abspielen
		if (streamVolume <= 0.00f) return false; 

		// The id of kidm0 stands for a random pick among the first kidm sounds, chosen by
		// ki.ZufallsZahl(0,3).
		if (sound==soundIdKidm[0]) sound=soundIdKidm[ki.ZufallsZahl(0,3)];
		soundPool.play(sound, streamVolume, streamVolume, 1, 0, 1.0f);
		return true;
	}

	private boolean isFullscreen() {
		int flags = getWindow().getAttributes().flags;
		return 0 != (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private boolean isFullHD() {
		// Either orientation qualifies as FullHD. 1080x1920 and 1920x1080 pass, 720x1280 does not.
		bFullHD = ((getResources().getDisplayMetrics().widthPixels >= 800 &&
				getResources().getDisplayMetrics().heightPixels >= 1700) ||
				(getResources().getDisplayMetrics().widthPixels >= 1500 &&
				getResources().getDisplayMetrics().heightPixels >= 900));
		return bFullHD;
	}
	private boolean is2K() {
		// Only portrait sizes pass, since 2560x1440 fails the height test.
		b2K = (getResources().getDisplayMetrics().widthPixels >= 1400 &&
				getResources().getDisplayMetrics().heightPixels >= 2300);
		return b2K;
	}

	private void setTable() {
		// The table is only updated while WelchesMenu is below 100; player info also requires an
		// initialized table.
		if (mTisch!=null && WelchesMenu<100 && mTisch.isInit()) mTisch.setSpielerinfos();
	}
	private void setTableCards() {
		if (mTisch!=null && WelchesMenu<100) mTisch.setCardAnz(PlayerCards[0][8],  PlayerCards[1][8], PlayerCards[2][8], PlayerCards[3][8], KartenInDerMitte);
	}
	private void setTableAnspieler(int spieler) {
		if (mTisch!=null && WelchesMenu<100) mTisch.setAnspieler(spieler);
	}
	private void setMarkedPlayer(int spieler) {
		MarkedPlayer=spieler;
		if (mTisch!=null && WelchesMenu<100) mTisch.setMarkedPlayer(spieler);
	}
	private void setZeigeLetztenStich(boolean isZeigen) {
		// Only an actual change is pushed to the table, but the field is always stored.
		if (isZeigen!=ZeigeLetztenStich) {
			if (mTisch!=null && WelchesMenu<100) mTisch.setZeigeLetztenStich(isZeigen);
		} 
		ZeigeLetztenStich=isZeigen;
	}

	/**
	 * Stellt das Screen-Orientation
	 * @param ScreenOrientationMode: 1 = Hochkant, 2 = Quer, sonstiges = Auto.
	 */
	private void setOrientation(int ScreenOrientationMode) {
		if (ScreenOrientationMode==1) 
			this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (ScreenOrientationMode==2) 
			this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setScreenInfo();
	}
	private void setScreenInfo() {
		screenW=getResources().getDisplayMetrics().widthPixels;
		screenH=getResources().getDisplayMetrics().heightPixels;
		absScreenWidth=getResources().getDisplayMetrics().widthPixels;
		absScreenHeight=getResources().getDisplayMetrics().heightPixels;
		// Screens under 640 px high go fullscreen, and 480 px or less also loses 20 px, giving
		// 460. Taller screens keep the status bar, and 30 px are subtracted, so 800 becomes 770.
		if (screenH<640) {
			if (screenH<=480) screenH-=20; // Bei 480hoch-Aufloesung dann ebenfalls 460 oder sowas nehmen
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			screenH-=30;
		}
		SmallScreen=(screenW<=360 && screenH<=400);
		// Without FullHD or 2K, a large screen also requires bHoheDarstellung.
		LargeScreen = (screenW>480 && getResources().getDisplayMetrics().heightPixels > 800) ? bHoheDarstellung : false;
		if (isFullHD()) {
			LargeScreen = true;
			useOldCards = false;
		}
		if (is2K()) {
			LargeScreen = true;
			useOldCards = false;
		}

		// A stored size of 13 or more is kept; anything smaller is recomputed for the screen.
		if (NamensschildSize<13) NamensschildSize=getNamensschildTextsize();
	}

	private int getNamensschildTextsize() {
		// Sizes run 13 for small screens, 27 for normal ones, and 32, 37, 52 or 80 for large ones
		// by resolution, for example 52 at 1080x1920.
		return 	(SmallScreen ? 13 : (LargeScreen 	? (is2K() ? 80 : (isFullHD() ? 52 : (getResources().getDisplayMetrics().widthPixels>=700 && getResources().getDisplayMetrics().heightPixels>=1000 ? 37 : 32))) : 27));
	}
	

	@Override
	public void onPause() {
		if (isDebug) Log.e("LC","onPause");
		clearHandlers();
		
		RTM.setInactive();
		// In menu 502, the name-list button is clicked with isShuttingDown set, so its handler
		// runs before SaveMe stores the state.
		if (WelchesMenu==502 && findViewById(R.id.btnEditNamelist)!=null) {
			isShuttingDown=1;
			findViewById(R.id.btnEditNamelist).performClick();
		}
		
		SaveMe();
		System.gc();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isDebug) Log.e("LC","onResume");
		
		ServusText=textausgabe.Servus(ki.ZufallsZahl(0, 5));
		RTM.setActive();
		setOrientation(OrientationMode);
		
		// The bgPath extra is removed after use, so later resumes do not apply the background
		// again.
		if (lastIntent!=null && lastIntent.hasExtra("bgPath")) {
			Wallpaper=5;
			bgPath=lastIntent.getStringExtra("bgPath");
			bgMatrix.setValues(lastIntent.getFloatArrayExtra("bgMatrix"));
			lastIntent.removeExtra("bgPath");
		}
		if (lastIntent!=null && lastIntent.getData()!=null) {
			Uri uriData = lastIntent.getData();
			// A missing or non-numeric menu parameter gives -1.
			WelchesMenu = StrIntByDefault(uriData.getQueryParameter("menu"),-1);
			deepClick = uriData.getQueryParameter("click");
			deepShow=uriData.getQueryParameter("show");
			if (uriData.getQueryParameter("characteredit")!=null && pCharacter!=null) {
				pCharacter.Editable=(uriData.getQueryParameter("characteredit").equals("1") ? true : false);
				if (!pCharacter.Editable) pCharacter.setList(pCharacter.Individuell);
				showToast("Charakter editieren = "+pCharacter.Editable);
			}
			if (uriData.getQueryParameter("action")!=null && uriData.getQueryParameter("action").equals("safestart")) {
				showToast("Safe-Start...");
				WoSteheIch=0;
				GameReplay=false;
			}
			// Clearing lastIntent makes the link apply only once; the else branch empties any old
			// deep-link values.
			lastIntent=null;
		} else {
			deepClick="";
			deepShow="";
		}

		Menu(WelchesMenu);
		
		// myKiZug follows AllowDevelopMode on every resume.
		myKiZug = AllowDevelopMode;
		DevelopMode = showgegnercards || kiAusgabe || myKiZug;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isDebug) Log.e("LC","onDestroy");

		if (speech!=null) {
			speech.stop();
			speech=null;
		}
		MPstop();
		if(facebookBanner != null) facebookBanner.destroy();
		System.gc();
		System.gc();
	}


	private void drawEverything() {
		// ###################### DEBUG TEST: Alles austeilen ######################
		for (int i=0; i <4; i++) {
			Klopfen[i]=true;
			HabeStich[i]=true;
			// Every middle slot gets card value 34, and each hand is set to 8 cards.
			KartenInDerMitte[i]=34;
			PlayerCards[i][8]=8;
			Contra=0; Retoure=2;
		}

		setDisplay();
		// ###################### DEBUG TEST ######################
	}

    private void Menu(final int mnu) {
	    // keep last menu
        if (WelchesMenu != mnu)
		    LetztesMenu = WelchesMenu;
		WelchesMenu = mnu;
        runOnUiThread(new Runnable() {
            public void run() {
                if (OnlineMode && (mnu == 91 || mnu == 92)) {
                    setDisplay();
    				// A started and resumed online session goes back to the table. Otherwise the
    				// table is reset and only the host waits for players.
    				if (RTM.isStart() && RTM.isResume())
    					WoWillIchHin(WoSteheIch);
    				else {
                        RTM.setResume(true);
    					Reset(false);
                        if (RTM.HOST)
    						MenuSwitch(5, "Warte auf Mitspieler...");
    				}
    				return;
    			}

    			// Values below 100 are table screens handled here; everything else goes to
    			// menuHandler.
    			if (mnu < 100) {
                    setDisplay();
    				if (doScale) findViewById(R.id.flScale).setVisibility(View.VISIBLE);
    				switch (mnu) {
                        // 11 starts a single game and becomes 12. It places the opponents, then
                        // falls through to show the table.
                        case 11:
                            WelchesMenu = 12;
                            GameMode = 1;
                            ActiveGame = 12;
                            GameReplay = false;
                            ki.PlatziereGegner(SitztAmTisch);
                            setTable();
    						// fall through
                        case 12:
                            ActiveGame = 12;
                            WoWillIchHin(WoSteheIch);
    						break;
                        // 21 starts a tournament at round 1 and becomes 22.
                        case 21:
                            WelchesMenu = 22;
                            GameMode = 2;
                            ActiveGame = 22;
                            TurnierRunde = 1;
                            setTable();
                            Game(0);
    						break;
                        case 22:
    						ActiveGame = 22;
    						WoWillIchHin(WoSteheIch);
    						break;
                    }
    			} else {
                    menuHandler.sendEmptyMessage(mnu);
                    // Inside this branch mnu is always at least 100. The screen stays on only for
                    // 750 or when handicap is on.
                    if (mnu >= 100 && mnu != 750 && !bHandicap)
    					keepScreenOn(false);
    			}
    		}
    	});
    }

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!DisableBackKey) {
				if (OnlineMode) {
                    // Only the key-down event closes an open communication dialog. Any other back
                    // event leaves the table.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (dialogCommunication != null && dialogCommunication.isShowing()) {
                    		dialogCommunication.cancel();
        					return true;
        				}
        			}
        			GoBack();
                } else if (!bHandicap || WelchesMenu >= 100) {
                    if (WelchesMenu < 800)
						GoBack();
					else
						GoBack();
				}
			}
			// The back key is always consumed, even when DisableBackKey is set.
			return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	pauseMenu();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }


	public void GoBack(View view) {
		GoBack();
	}
	public void GoBack() {
        // table screens (except online tables) go back to the main menu
        if (WelchesMenu < 100 && WelchesMenu != 91 && WelchesMenu != 92) {
            clearHandlers();
            Menu(200);
            return;
        }
        switch (WelchesMenu) {
            // -------- online
            case 91:
            case 92:
                MPleaveTable(false);
                break;

            // options (simple)
            case 300:
                // hide delay options
                if (findViewById(R.id.llOptionsDelays) != null
                        && findViewById(R.id.llOptionsDelays).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llOptionsDelays).setVisibility(View.GONE);
                    break;
                }

                Options(false);
                // If options was reached from options itself, go to the main menu to avoid
                // returning to the same screen.
                if (LetztesMenu == 300)
                    Menu(100);
                else
                    Menu(LetztesMenu);
                break;

            // ------- create table / multiplayer
            case 750:
                // verstecke regel-beschreibung
                if (findViewById(R.id.llTischErstellenRegeln) != null
                        && findViewById(R.id.llTischErstellenRegeln).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenRegeln).setVisibility(View.GONE);
                    break;
                }
                // verstecke filter
                if (findViewById(R.id.llTischErstellenFilter) != null
                        && findViewById(R.id.llTischErstellenFilter).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenFilter).setVisibility(View.GONE);
                    // Closing the filter reloads the table list so it uses the new filter.
                    refreshTables(null);
                    break;
                }
                Menu(100);
                break;

            case 502:
                // same as edit button
                findViewById(R.id.btnEditNamelist).performClick();
                break;
            // 701 and 702 step back one level each, ending at 700.
            case 701:
                Menu(702);
                break;
            case 702:
                Menu(700);
                break;
            case 100:
                Quit();
                break;
            case 400:
                Menu(100);
                break;

            // 500 also cancels the running game, then shares the overlay handling of 600 and 700.
            case 500:
                // cancel game
                ActiveGame = 0;
                // fall through
            case 600:
            case 700:
                // hide server creation view
                if (findViewById(R.id.llTischErstellenServer) != null
                        && findViewById(R.id.llTischErstellenServer).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenServer).setVisibility(View.GONE);
                    break;
                }
                // hide help view
                if (findViewById(R.id.llTischErstellenHilfe) != null
                        && findViewById(R.id.llTischErstellenHilfe).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenHilfe).setVisibility(View.GONE);
                    break;
                }
                // verstecke regel-beschreibung
                if (findViewById(R.id.llTischErstellenRegeln) != null
                        && findViewById(R.id.llTischErstellenRegeln).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenRegeln).setVisibility(View.GONE);
                    break;
                }

                MPsaveEditText();
                Menu(100);
                break;

            case 501:
            case 550:
                Menu(200);
                break;

            case 200:
                // verstecke regel-beschreibung
                if (findViewById(R.id.llTischErstellenRegeln) != null
                        && findViewById(R.id.llTischErstellenRegeln).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenRegeln).setVisibility(View.GONE);
                    break;
				}
				// verstecke hochzeit
				if (findViewById(R.id.llTischErstellenHochzeit) != null
                        && findViewById(R.id.llTischErstellenHochzeit).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenHochzeit).setVisibility(View.GONE);
					break;
				}
				CreateTable(false);
                Menu(100);
                break;

            default:
				break;
		}
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu key and the options menu both open the pause menu; returning true keeps the
        // call marked as handled.
        pauseMenu();
		return true;
	}
    private boolean configChanged() {
        Log.d("hh", configChange + ": " + getResources().getDisplayMetrics().widthPixels + "x" + getResources()
                .getDisplayMetrics().heightPixels);
        // The width minus height difference serves as the layout fingerprint. A rotation flips its
        // sign, but a resize that keeps the same difference is not seen as a change. The field
        // starts at 1, so the first call reports a change unless width exceeds height by exactly
        // 1.
        if (configChange == (getResources().getDisplayMetrics().widthPixels - getResources().getDisplayMetrics().heightPixels))
            return false;
        configChange = getResources().getDisplayMetrics().widthPixels - getResources().getDisplayMetrics().heightPixels;
        return true;
    }

	public void onWindowFocusChanged(boolean hasFocus) {
		if (isDebug)
			Log.e("LC", "onWindowFocusChanged");
        setContent();
    }
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isDebug)
            Log.e("LC", "onConfigurationChanged");
        if (WelchesMenu < 100) {
            final View v = findViewById(R.id.ViewTisch);
            if (v != null && !isFinishing()) {
                // The listener removes itself on the first layout so it runs only once. The menu
                // check is repeated because the screen may have left the table before layout
                // happens.
                v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (isDebug)
                            Log.e("LC", "----onConfigurationChanged, onGlobalLayout..." + getResources()
                                    .getDisplayMetrics().heightPixels);
                        if (v.getViewTreeObserver().isAlive())
                            v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (WelchesMenu < 100)
                            setDisplay();
                    }
                });
            }
        }
    }
	private void setContent() {
		Log.e("LC", "setContent");
        allowAds = false;
        View view = getWindow().findViewById(android.R.id.content);
        screenW = view.getWidth();
        screenH = view.getHeight();
        // content not laid out yet
        if (screenW == 0 || screenH == 0) return;
		// A content height equal to the full display height outside fullscreen is reduced by 30
		// pixels.
		if (screenH == this.getResources().getDisplayMetrics().heightPixels && !isFullscreen())
			screenH -= 30;
        if (findViewById(R.id.ViewTisch) != null) {
            setDisplay_Fit();
        }
    }
    public void setDisplay() {
        if (isDebug)
            Log.e("LC", "setDisplay: SmallScreen=" + SmallScreen + " large=" + LargeScreen + " fullHD=" + bFullHD);
        Log.d("hh", "setDisplay");
        // The table is rebuilt when the fingerprint changed or when the table view is not in the
        // current content. setContentView below replaces every view, so skipping this check would
        // reset the table on every call.
        if (!configChanged()
                && findViewById(R.id.ViewTisch) != null) return;
        Log.d("hh", "setDisplay: new, " + configChange
                + ": " + getResources().getDisplayMetrics().widthPixels
                + "x"
                + getResources().getDisplayMetrics().heightPixels);

        setScreenInfo();

        if (OnlineMode && NetworkTyp != 0) {
            // Online, slot 0 holds this player's own info id. myOnlineInfoId must be a valid index
            // into infoSpielername.
            infoId[0] = myOnlineInfoId; // my id
            infoSpielername[myOnlineInfoId] = iRank[0];
        } else {
            infoId[0] = 0;
        }
        if (SmallScreen) {
            setContentView(R.layout.tisch_small);
        } else if (bFullHD) {
            setContentView(R.layout.tisch_hd);
            Log.e("LC", "setDisplay: HD");
        } else {
            setContentView(R.layout.tisch);
        }
        setHandicap(bHandicap);
        show3Points = false;

        if (GameReplay) {
            setPChatSpielverbot();
            findViewById(R.id.llReplayAnzeige).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llReplayAnzeige).setVisibility(View.GONE);
        }

        findViewById(R.id.ViewTisch).setOnTouchListener(this);

        findViewById(R.id.tischViewKlopfen).setVisibility(View.GONE);
        findViewById(R.id.tischViewFarbe).setVisibility(View.GONE);
        findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
        findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
        findViewById(R.id.tischViewDad).setVisibility(View.GONE);
        // send msg
        if (OnlineMode && NetworkTyp != 0) {
            findViewById(R.id.llSendMessage).setVisibility(View.VISIBLE);
        }
        getScreenInfos();
        // The view can only be looked up after setContentView above; each rebuild creates a new
        // Tisch, so the handler is set again.
        mTisch = (Tisch) findViewById(R.id.ViewTisch);
        mTisch.setHandler(eigtlSpielRun);

        setGameButtons();

        setContent();
        keepScreenOn(true);
        if (findViewById(R.id.tischAdView) != null)
            loadFacebookBanner();
    }

	// Layoutfunktionen
    public void setDisplay_Fit() {
    	if (isDebug) Log.e("LC", "setDisplay_Fit Res: "+screenW+" x "+screenH+" native: "+
    				   getResources().getDisplayMetrics().widthPixels+" x "+
    				   getResources().getDisplayMetrics().heightPixels);
			
		LinearLayout tableViewDad = (LinearLayout) findViewById(R.id.tischViewDad);
		LinearLayout faceView = (LinearLayout) findViewById(R.id.tischFace);

		TextView headline = (TextView) findViewById(R.id.tischHeadline);
		
		// 3+1=4 Spielmöglichkeiten
		int sizeAnz = 3;
		if (bGeier) sizeAnz++;		
		if (bWenz) sizeAnz++;
		if (bFarbwenz) sizeAnz++;
		if (bFarbgeier) sizeAnz++;		
		
		// One weight per game-type row: the three base rows plus one for each enabled variant.
		tableViewDad.setWeightSum(sizeAnz);	
		

		
		CardSizeW = (int) (70 * CardZoom );
		CardSizeH = (int) (120 * CardZoom );
		
		cx = screenW / 2;
		
		// Centres a 520 px block when the whole hand fits at 80 px per card, else 560; screenH 800
		// gives offH 140 or 120.
		if (screenW >= KartenAnz * 80) {
			offH = (screenH - 520) / 2;
		}	else {
			offH = (screenH - 560) / 2;
		}
		
		// Resets the width entry on every call, so the += 50 in the 2K and FullHD branches does
		// not pile up when the layout is recomputed.
		PlayerLeft[2] = 140;
		
		int BtnHeight = -1;
		int BtnRufHeight = 100;
		
		if (!LargeScreen) {
			// Floored at 200, but screens up to 400 high override the floor; screenH 400 gives cy
			// 160.
			cy = 220 + offH;
			if (cy < 200) cy = 200;
			if (screenH <= 400) cy = (int) (screenH / 2.5f);
			PlayerTop = cy - 270;
			KartenPosY = cy + 190;
			if (screenH < 500) {
				KartenPosY -= 10;
				if (screenH <= 400) KartenPosY -= 90;
			}			
			Deadline = KartenPosY - 30;
			// Player slot 0 sits 270 left of centre; every branch sets it afresh before any offset
			// is added.
			PlayerLeft[0] = cx - 270;
			
			int anzMaxRows = 6;
			
			int layoutPadding;
			if (SmallScreen) {
				if (sizeAnz > 5) {
					layoutPadding = 25;
					if (sizeAnz > 6) {
						tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								200));	
					} else {
						tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								185));	
					}
				} else {
					layoutPadding = 40;
				}
			} else {
				// Starts at the top player row; with cy 360 PlayerTop is 90, and four game types
				// add 110 for padding 200, never below 40.
				layoutPadding = PlayerTop;
				if (sizeAnz >= anzMaxRows) {
					layoutPadding += 85;
				} else {
					if (sizeAnz > 3) {
						layoutPadding += 110;
					} else {
						layoutPadding += 115;
					}
				}
				if (layoutPadding < 40) {
					layoutPadding = 40;
				}
			}
			
			faceView.setPadding(0, layoutPadding, 0, 0);	
			if (screenH > 700) {
				if (findViewById(R.id.tischViewQCards) != null) {
					findViewById(R.id.tischViewFarbe).setPadding(0, sizeAnz * 5, 0, 0);
				}
			}

			if (screenH <= 400) {
				findViewById(R.id.tischViewKlopfen).setPadding(0, 60, 0, 0);

			} else {
				findViewById(R.id.tischViewKlopfen).setPadding(0, 150, 0, 0);
			}
			
			
			
			if (SmallScreen) {
				// Overrides cy only after PlayerTop, KartenPosY and Deadline were already derived
				// from the earlier value, so those keep the old centre while StichePos[1][1] and
				// setScreen get screenH / 3.
				cy = screenH / 3;
				StichePos[0][0] = screenW - 24;
				StichePos[0][1] = KartenPosY - 40;
				
				StichePos[1][0] = 2;
				StichePos[1][1] = cy + 2+ CardSizeW / 2;
				
				StichePos[2][0] = cx + 2+ CardSizeW / 2;
				StichePos[2][1] = 30;
				
				StichePos[3][0] = screenW - 37;
				StichePos[3][1] = StichePos[1][1];				
				
			} else {
				headline.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mido.otf"));
				StichePos[0][0] = screenW - 120 - PlayerLeft[0];
				StichePos[0][1] = KartenPosY - 70;
				
				StichePos[1][0] = PlayerLeft[0] + 60;
				StichePos[1][1] = cy  + PlayerLeft[2] / 2 + 38;
				
				StichePos[2][0] = cx - PlayerLeft[2] / 2 - 75;
				StichePos[2][1] = PlayerTop + 60;
				
				StichePos[3][0] = screenW - 120 - PlayerLeft[0];
				StichePos[3][1] = cy - PlayerLeft[2] / 2 - 75;
				
				if (screenH < 510) {
					StichePos[2][1] += 30;
				}
				
				if (screenW <= 320) {
					StichePos[0][0] = screenW - 38;
					StichePos[0][1] = KartenPosY - 63;

					// Drehspielerinformationen müssen richtig positioniert 
					// werden
					StichePos[1][0] = -15;
					StichePos[1][1] -= 8;
					
					StichePos[2][0] = 18;
					StichePos[2][1] -= 10;
					
					StichePos[3][0] = screenW - 45;
					StichePos[3][1] += 8;
				}
			}
			
			
			
		} else {
			// LargeScreen
			headline.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mido.otf")); 

			// In 2K mode PlayerTop is set further down from this cy, not in the else block.
			if (b2K) {
				cy = (int) (screenH / 2.4f);
				if (isDemo()) cy -= 60;
				KartenPosY = cy + 550;
			}
			else {
				if (bFullHD && screenH < screenW) {
					cy = (int) (screenH / 2.2f) - 50;
					KartenPosY = cy + 100;
				} else {
					cy = (int) (screenH / 2.2f);
					KartenPosY = cy + 190;
				}
				
				PlayerTop = cy - 334;
			
				if (screenH > 1100) {
					PlayerTop -= 30;
					KartenPosY += 60;
					tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							400));	
					
				} else {
					tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							360));	
				}
			}
			
			if (b2K) {
				PlayerTop = cy - 520;
				PlayerLeft[0] = cx - 650;
				PlayerLeft[2] += 50;
				
				tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						600));	

				faceView.setPadding(0, PlayerTop + 154, 0, 0);

				StichePos[0][0] = screenW - 235 - PlayerLeft[0];
				StichePos[0][1] = KartenPosY - 160;
				
				StichePos[1][0] = PlayerLeft[0] + 120;
				StichePos[1][1] = cy + PlayerLeft[2] / 2 + 95;
				
				StichePos[2][0] = cx - PlayerLeft[2] / 2 - 175;
				StichePos[2][1] = PlayerTop - 26;
				
				StichePos[3][0] = StichePos[0][0];
				StichePos[3][1] = cy - PlayerLeft[2] / 2 - 175;
				Deadline = KartenPosY - 60;

				// PlayerTop is lowered only after StichePos[2][1] used it, so the trick pile keeps
				// the earlier height while the table view height and mTisch.setPos get the lowered
				// value.
				if (screenH < screenW) {
					faceView.setPadding(0, 200, 0, 0);
					PlayerTop -= 130;
				} else {
					faceView.setPadding(0, 535, 0, 0);
					PlayerTop -= 138;
				}
				// Height spans from the top row to the hand; cy 600, KartenPosY 1150 and landscape
				// PlayerTop -50 give 900.
				tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						KartenPosY - PlayerTop  - 300));	
				findViewById(R.id.tischViewKontra).setPadding(0, cy + 180, 0, 0);
				findViewById(R.id.tischViewKlopfen).setPadding(0, 470, 0, 0);
				
				// Buttons
				findViewById(R.id.btndadeichel).setLayoutParams(new LinearLayout.LayoutParams(
						300, 300));				
				findViewById(R.id.btndadblatt).setLayoutParams(new LinearLayout.LayoutParams(
						300, 300));
				findViewById(R.id.btndadherz).setLayoutParams(new LinearLayout.LayoutParams(
						300, 300));
				findViewById(R.id.btndadschellen).setLayoutParams(new LinearLayout.LayoutParams(
						300, 300));
				findViewById(R.id.btnnichtklopfen).setLayoutParams(new LinearLayout.LayoutParams(
						260, 260));
				findViewById(R.id.btncoinklopfen).setLayoutParams(new LinearLayout.LayoutParams(
						260, 260));

				BtnHeight = 400;
				BtnRufHeight = 220;
			
			} else {
			
				PlayerLeft[0] = cx - 334;
				Deadline = KartenPosY - 40;
				faceView.setPadding(0, PlayerTop + 154, 0, 0);
	
				StichePos[0][0] = screenW - 154 - PlayerLeft[0];
				StichePos[0][1] = KartenPosY - 80;
				
				StichePos[1][0] = PlayerLeft[0] + 70;
				StichePos[1][1] = cy + PlayerLeft[2] / 2 + 40;
				
				StichePos[2][0] = cx - PlayerLeft[2] / 2 - 80;
				StichePos[2][1] = PlayerTop + 74;
				
				StichePos[3][0] = screenW - 137 - PlayerLeft[0];
				StichePos[3][1] = cy - PlayerLeft[2] / 2 - 80;
				
				
				if (bFullHD) {
					StichePos[0][0] += 100;
					StichePos[0][1] += 100;
					
					StichePos[1][0] -= 130;
					StichePos[1][1] += 80;
					
					StichePos[2][0] -= 100;
					StichePos[2][1] -= 100;
					
					StichePos[3][0] += 100;
					StichePos[3][1] -= 100;
					
					PlayerLeft[0] -= 150;
					PlayerLeft[2] += 50;
					
					KartenPosY += 150;
					
					// Moves the hand lower only outside the demo on screens taller than 1000;
					// Deadline is recomputed afterwards so it follows.
					if (!isDemo() && screenH > 1000) {
						KartenPosY += 80;
						StichePos[0][1] += 80;
					}
					
					// Recomputed because KartenPosY moved after the first Deadline was set.
					Deadline = KartenPosY - 60;
					
					if (screenH < screenW) {
						faceView.setPadding(0, 200, 0, 0);
						PlayerTop -= 130;
					} else {
						faceView.setPadding(0, 535, 0, 0);
						PlayerTop -= 138;
					}
					
					tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							KartenPosY - PlayerTop  - 240));	
					findViewById(R.id.tischViewKontra).setPadding(0, cy + 180, 0, 0);
					findViewById(R.id.tischViewKlopfen).setPadding(0, 250, 0, 0);
				} else {
					findViewById(R.id.tischViewKlopfen).setPadding(0, 180, 0, 0);
					if (screenW >= 600) {
						BtnHeight = 240;
					}
				}
				

			}
			
			// Only ever enlarges the headline, to at least 80% of NamensschildSize in pixels.
			if (headline.getTextSize() < NamensschildSize * 0.8f) {
				headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (NamensschildSize * 0.8f));
			}
			
		}
		
		// BtnHeight stays -1 unless the 2K branch (400) or a non-FullHD large screen at least 600
		// wide (240) set it, so other layouts keep their XML widths.
		if (BtnHeight > 0) {
			int[] btnIds = new int[]{R.id.btndadfarbgeier, R.id.btndadfarbwenz, 
					 R.id.btndadgeier, R.id.btndadwenz, R.id.btndadsolo};
			int[] btnToutIds = new int[]{R.id.btndadfarbgeiertout, R.id.btndadfarbwenztout, 
					 R.id.btndadgeiertout, R.id.btndadwenztout, R.id.btndadsolotout};
			for (int i =0 ; i <5; i++) {
				findViewById(btnIds[i]).getLayoutParams().width = BtnHeight;
				findViewById(btnToutIds[i]).getLayoutParams().width = BtnRufHeight;
			}

			// With Hochzeit shown, setRufHochzeitButtons gives Rufen the solo width instead, so
			// the combined width applies only here.
			if (GameMode == 2 || !bHochzeit) {
				findViewById(R.id.btndadrufen).getLayoutParams().width = BtnHeight + BtnRufHeight;
			}
			
			findViewById(R.id.btndadweiter).getLayoutParams().width = BtnHeight + BtnRufHeight;

			
		}
		
		// Must run after the button widths are set, because it copies the solo and solo-tout
		// widths onto the Rufen and Hochzeit buttons.
		setRufHochzeitButtons();
		
		if (findViewById(R.id.tischAdView) != null) {
			if (!bFullHD) {
				// Tests the native display height, not screenW/screenH, so scaled resolutions
				// still decide on the physical size.
				if (getResources().getDisplayMetrics().heightPixels < 780) {
					 // Zeige Werbung nicht
					findViewById(R.id.tischAdView).setVisibility(View.GONE);
					
				} else {
					// Kartenposition muss neu gesetzt werden
					ViewTreeObserver observer2 = findViewById(R.id.tischAdView).getViewTreeObserver();
					// The listener is never removed, so setCardPosY runs again on every layout
					// pass of the ad view.
					observer2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					        @Override
					        public void onGlobalLayout() {
					            setCardPosY();
					        }
					    });
				}
			} else {
				// Kartenposition muss neu gesetzt werden
				ViewTreeObserver observer2 = findViewById(R.id.tischAdView).getViewTreeObserver();
				observer2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				        @Override
				        public void onGlobalLayout() {
				            setCardPosY();
				        }
				    });
			}
		}
		setCardPos(false);
	
		headline.setText(styleXML(HeadlineText));

		// Passed only after every screen-specific shift above has been applied.
		mTisch.setPos(PlayerTop, 
				      PlayerLeft,
				      KartenPosY,
				      StichePos);
					
		// Einstellungen weitergeben
		if (OnlineMode) {
			// Online play uses fixed animation speeds, and trick points show only if the server
			// allows them and NetworkTyp is 0.
			if (bFullHD) {
				mTisch.setScreen(screenW, screenH, 
	  					  cy,
	  					  Wallpaper, 6, 25,
	  					  bZeigeStichPunkte && RTM.isAllowStichPunkte() &&
	  							NetworkTyp == 0, GameMode);
			} else {
				mTisch.setScreen(screenW, screenH, 
	  					  cy,
	  					  Wallpaper, 5, 25,
	  					  bZeigeStichPunkte && RTM.isAllowStichPunkte() &&
	  							NetworkTyp == 0, GameMode);				
			}
			mTisch.setSpielmeldung(RTM.SpielMessage);
			
		} else {
			if (bFullHD) {
				// FullHD animates 1.5 times the configured value; 10 becomes 15.
				mTisch.setScreen(screenW, screenH, 
	    					  cy,
	    					  Wallpaper, (int)(speedKartenAnimation * 1.5f), speedKarteneinzug,
	    					  bZeigeStichPunkte, GameMode);
			} else {
				mTisch.setScreen(screenW, screenH, 
	    					  cy,
	    					  Wallpaper, speedKartenAnimation, speedKarteneinzug,
	    					  bZeigeStichPunkte, GameMode);				
			}
		}
		  mTisch.setSpielerinfos();
		  // Element 8 of each player's row is passed as that player's count.
		  mTisch.setCardAnz(PlayerCards[0][8],
  					 		PlayerCards[1][8],
  					 		PlayerCards[2][8],
  					 		PlayerCards[3][8],
  					 		KartenInDerMitte);
  		  mTisch.setTischZoom(tischZoom);
  		  mTisch.setMarkedPlayer(MarkedPlayer);
  		  
  		if (isTraining()) {
  			findViewById(R.id.llReplayAnzeige).setVisibility(View.VISIBLE);
  			findViewById(R.id.tvTrainingText).setVisibility(View.VISIBLE);
  			
  		}
  		if (isDebug) {
  			showView(R.id.llShowOutput);
  		} else {
  			hideView(R.id.llShowOutput);
  		}
	}


	/**
	 * Only for Hochzeit outside GameMode 2, and only if the layout has a Hochzeit button.
	 */
	private void setRufHochzeitButtons() {
		if (bHochzeit && GameMode != 2) {
			if (findViewById(R.id.btndadhochzeit) == null) {
				return;
			}
			Button btnrufen = (Button) findViewById(R.id.btndadrufen);
			btnrufen.setBackgroundResource(R.drawable.def_btn_left);
			btnrufen.getLayoutParams().width = findViewById(R.id.btndadsolo).getLayoutParams().width;
			findViewById(R.id.btndadhochzeit).setVisibility(View.VISIBLE);
			findViewById(R.id.btndadhochzeit).getLayoutParams().width = findViewById(R.id.btndadsolotout).getLayoutParams().width;
			btnrufen.setPadding(0, 0, 0, 0);
		}
		
	}


	private void setOptionsPoints() {
		// True for any positive width.
		show3Points = (screenW >0);
		// 3 Punkte in einem Anordnen
		ImageView points = (ImageView) findViewById(R.id.optPoints);
		if (points != null) {
			// The points image needs at least 480 px width and is hidden otherwise.
			if (screenW >= 480) {
				// Heights read here are 0 until the headline has been laid out.
				points.setLayoutParams(new LinearLayout.LayoutParams(
						findViewById(R.id.tischHeadline).getHeight() / 2,
						findViewById(R.id.tischHeadline).getHeight())
					);
				points.setVisibility(View.VISIBLE);
			} else {
				points.setVisibility(View.GONE);
			}
			if (mTisch != null) {
				mTisch.setHeadlineHeight(findViewById(R.id.tischHeadline).getHeight());
			}
		}
	}

	/**
	 * Loads the settings and the saved game state from the shared preferences.
	 * 
	 * @param mode - 0 loads the general settings as well; above 0 always reads the network preferences
	 */

	public void LoadMe(final int mode) {
		// Mode 0 opens the file privately for this app.
		SharedPreferences prefs = getSharedPreferences("schafkopf", 0);

		// Playercharacteristics
		pCharacter = new PlayerCharacter(prefs.getBoolean("CharacterIndividuell", true),
				prefs.getBoolean("CharacterEditable", false));

		// Stored per-player values are only applied when the character is both individual and
		// editable. Otherwise the values set by the constructor stay. The three editable entries
		// (0-2) are read.
		if (pCharacter.Individuell && pCharacter.Editable) {
			for (int i = 0; i < 3; i++) {
				pCharacter.attr[i].klopfen = prefs.getInt("pCharacterKlopfen" + i, pCharacter.attr[i].klopfen);
				pCharacter.attr[i].spielen = prefs.getInt("pCharacterSpielen" + i, pCharacter.attr[i].spielen);
				pCharacter.attr[i].kontra = prefs.getInt("pCharacterKontra" + i, pCharacter.attr[i].kontra);
				pCharacter.attr[i].lassSpielen = prefs.getBoolean("pCharacterLass" + i, pCharacter.attr[i].lassSpielen);
			}
		}

		if (mode == 0) {
			eCode = prefs.getString("eCode", "");
			// Develop mode is enabled only when the stored code contains "dev".
			AllowDevelopMode = eCode.contains("dev");
			max10Chg = prefs.getInt("max10Chg", 0);
			WeekRanking = chkWeekRanking(prefs.getString("WeekRanking", ""));
			bShowStichEasy = prefs.getBoolean("bShowStichEasy", true);
			NamensschildSize = prefs.getInt("NamensschildSize", NamensschildSize);

			log(prefs.getString("LogText", ""));
			bGreenArrows = prefs.getBoolean("bGreenArrows", true);

			for (int i = 0; i < 3; i++) {
				iRank[i] = prefs.getString("iRank" + i, "");
			}
			iPoints = prefs.getInt("iPoints", 0);

			iPointsV = prefs.getString("iPoints_chk", check_iPointsV(true));
			check_iPointsV(false);
			iRankPos = prefs.getInt("iRankPos", 0);
			// round the points up to a multiple of 5
			if (iPoints % 5 != 0) {
				// Worked example: 12 gets 5 - 2 = 3 added and becomes 15.
				iPoints += (5 - (iPoints % 5));
			}
			
			tischZoom = prefs.getFloat("tischZoom", 1.0f);

			// Standard-Options
			CardTextsize = prefs.getInt("CardTextsize", CardTextsize);
			Xanstatt10 = prefs.getBoolean("Xanstatt10", false);
			useOldCards = prefs.getBoolean("useOldCards", false);
			bRated = prefs.getBoolean("bRated", false);

			// By default the high layout is only used on screens wider than 540 px and taller than
			// 800 px.
			bHoheDarstellung = prefs.getBoolean("hoheDarstellung", (getResources().getDisplayMetrics().widthPixels > 540 && getResources().getDisplayMetrics().heightPixels > 800));

			bAutoZugabe = prefs.getBoolean("bAutoZugabe", false);
			bLANStatistik = prefs.getBoolean("bLANStatistik", true);
			SpielGeschwindigkeit = prefs.getInt("SpielGeschwindigkeit", 70);
			// This runs before speedContra is read, whose default is taken from speedNextPlayer.
			setGeschwindigkeit();
			speedContra = prefs.getInt("speedContra", speedNextPlayer);
			// With a speed of 50 or more the default is 0; otherwise it is 65 minus the speed,
			// e.g. 40 gives 25.
			speedKarteneinzug = prefs.getInt("speedKarteneinzug", SpielGeschwindigkeit > 49 ? 0 : 65 - SpielGeschwindigkeit);
			Wallpaper = prefs.getInt("Wallpaper", 0);
			OrientationMode = prefs.getInt("OrientationMode", 1);

			float[] matrixValues = new float[9];

			for (int i = 0; i < 9; i++) {
				matrixValues[i] = prefs.getFloat("bgMatrix" + i, 0f);
			}
			// Index 2 of an Android Matrix is the x translation. A stored matrix whose x
			// translation is 0, including one that was never saved, leaves bgMatrix unchanged.
			if (matrixValues[2] != 0) {
				bgMatrix.setValues(matrixValues);
			}
			bgPath = prefs.getString("bgPath", "");
			bSound = prefs.getBoolean("Sound", false);
			SpieltypFilter = prefs.getBoolean("SpieltypFilter", false);
			
			bZeigeRufSau = prefs.getBoolean("ZeigeRufSau", true);
			bZeigeStichPunkte = prefs.getBoolean("ZeigeStichPunkte", true);
			bKartenAbdunkeln = prefs.getBoolean("KartenAbdunkeln", true);

			for (int i = 0; i < 14; i++) {
				_statistik_Spiele[i] = prefs.getInt("_statistik_Spiele" + i, 0);
			}
			for (int i = 0; i < 4; i++) { // Allg. Statistik
				_statistik_Gesamt[i] = prefs.getInt("_statistik_Gesamt" + i, 0);
			}
			for (int i = 0; i < 100; i++) {
				// The 100 account entries default to player 0's points as they stand before this
				// call, because infoSpielerpunkte is only loaded further down. Slot 100 has its
				// own default of 0, so the array needs at least 101 entries.
				_statistik_Konto[i] = prefs.getInt("_statistik_Konto" + i, infoSpielerpunkte[0]);
			}
			_statistik_Konto[100] = prefs.getInt("_statistik_Konto100", 0);


			CardZoom = prefs.getFloat("CardZoom", -1f);

			// A negative value means no zoom was stored, so one is picked from the screen. For
			// example, 1.15 above 480 px width, 0.8 at 400 px or less, and 1.0 for 401 to 480 px.
			if (CardZoom < 0.0f) {
				if (isFullHD()) {
					CardZoom = 2.4f;
				} else if (isFullHD()) {
					CardZoom = 1.84f;
				} else if (getResources().getDisplayMetrics().widthPixels > 480) {
					CardZoom = 1.15f;
				} else if (getResources().getDisplayMetrics().widthPixels <= 400) {
					CardZoom = 0.8f;
				} else {
					CardZoom = 1.0f;
				}
			}

			// Each of the 22 players starts with 5000 points when nothing is stored.
			for (int i = 0; i < 22; i++) {
				infoSpielerpunkte[i] = prefs.getInt("SpielerPunkter" + i, 5000); // Starting Points
				infoTurnierpunkte[i] = prefs.getInt("TurnierPunkte" + i, 0); // Tunierpunkte
				infoSpielername[i] = prefs.getString("SpielerName" + i, infoSpielernameOriginal[i]);
				// An empty stored name falls back to the original name in the same slot.
				if (infoSpielername[i].length() == 0) {
					infoSpielername[i] = infoSpielernameOriginal[i];
				}
			}
			if (infoSpielername[11].equals("Xaver'")) {
				infoSpielername[11] = infoSpielernameOriginal[11];
			}

			OnlineMode = prefs.getBoolean("RTM", false);
			NetworkTyp = prefs.getInt("NetworkTyp", 0);
		}

		// Network preferences are read when online mode is set at mode 0, or for any mode above 0.
		// rtmSave records which source was used.
		if ((OnlineMode && mode == 0) || mode > 0) {
			rtmSave = true;
			SharedPreferences prefsRTM;
			if (NetworkTyp == 0) {
				prefsRTM = getSharedPreferences("schafkopf_mp", 0);
			} else {
				// Each nonzero network type has its own file, for example "schafkopf_mp2" for type
				// 2. Only these files carry the just4Friends flag.
				prefsRTM = getSharedPreferences("schafkopf_mp" + NetworkTyp, 0);
				RTM.just4Friends = prefsRTM.getBoolean("just4Friends", false);
			}
			RTM.Name = prefsRTM.getString("LanName", "Spieler");
			RTM.localPORT = prefsRTM.getInt("localPORT", 1710);
			RTM.conTimeout = prefsRTM.getInt("conTimeout", 225);
			RTM.serverIP = prefsRTM.getString("serverIP", "192.168.0.1");
			RTM.lastServerIP = prefsRTM.getString("lastServerIP", "-1");
			RTM.minPlayer = prefsRTM.getInt("RTMminPlayer", 2);
			RTM.optAllowRufAss = prefsRTM.getBoolean("RTMoptAllowRufAss", true);
			RTM.optAllowStichPunkte = prefsRTM.getBoolean("RTMoptAllowStichPunkte", true);
			RTM.setPlayerOpen(prefsRTM.getInt("RTMOpen" + 0, 2), prefsRTM.getInt("RTMOpen" + 1, 2),
					prefsRTM.getInt("RTMOpen" + 2, 2));
			RTM.SpielMessage = prefsRTM.getString("spielmsg", "");
			Stock = prefsRTM.getInt("Stock", 0);
			RTM.setFilter(prefsRTM.getInt("RTMFilterMit", -1), prefsRTM.getInt("RTMFilterOhne", -1));
			
			RTM.setFriendList(prefsRTM.getString("FriendsList", ""));
			// the game state below is read from the network preferences
			prefs = prefsRTM;
		}
		else {
			rtmSave = false;
			Stock = prefs.getInt("Stock", getStockBug());
		}


		// Spiel fortsetzen
		{
			bKontra = prefs.getBoolean("bKontra", true);
			bKlopfen = prefs.getBoolean("bKlopfen", true);
			bKeinerSpieltReplay = prefs.getBoolean("bKeinerSpieltReplay", true);
			bRenonceImmer = prefs.getBoolean("bRenonceImmer", false);
			bHochzeit = prefs.getBoolean("bHochzeit", false);
			bHochzeit_KarteVerdeckt = prefs.getBoolean("bHochzeit_KV", false);
			bHochzeit_RufTabu = prefs.getBoolean("bHochzeit_RT", false);
			Hochzeit = prefs.getInt("Hochzeit", -1);
			HochzeitsKarte = prefs.getInt("HochzeitsKarte", -1);
			HochzeitsTarif = prefs.getInt("HochzeitsTarif", 0);

			for (int i = 0; i < 32; i++) {
				KartenDeck[i] = prefs.getInt("KartenDeck" + i, KartenDeckPut[i]);
			}
			for (int i = 0; i < 4; i++) {
				SpielerBlase[i] = prefs.getString("SpielerBlase" + i, "");
				// Keys are built by joining the player index and slot, e.g. "PlayerCards03" for
				// player 0, slot 3.
				for (int y = 0; y < 9; y++) {
					PlayerCards[i][y] = prefs.getInt("PlayerCards" + i + y, 0);
				}
				KartenInDerMitte[i] = prefs.getInt("KartenInDerMitte" + i, -1);
				PlayTogether[i] = prefs.getInt("PlayTogether" + i, -1);
				LetzterStich[i] = prefs.getInt("LetzterStich" + i, 0);
				HabeStich[i] = prefs.getBoolean("HabeStich" + i, false);
				chkSpieltyp[i] = prefs.getInt("chkSpieltyp" + i, 0);
				for (int y = 0; y < 32; y++) {
					// The default is the deck entry loaded just above, so the KartenDeck loop has
					// to stay before this one.
					spieler.SpielerMoglicheKarten[i][y] = prefs.getInt("SpielerMoglicheKarten" + i + y, KartenDeck[y]);
					spieler.Stiche[i][y] = prefs.getInt("Stiche" + i + y, 0);
					if (i == 0) {
						// The fallen cards are shared by all players, so they are read only once,
						// during the pass for player 0.
						spieler.gefalleneKarten[y] = prefs.getInt("gefalleneKarten" + y, 0);
					}
				}
				spieler.Stiche[i][32] = prefs.getInt("Stiche" + i + "32", 0);
				// Slot 32 defaults to the KartenDeckAnz held before this call, because
				// KartenDeckAnz is only loaded after this loop.
				spieler.SpielerMoglicheKarten[i][32] = prefs.getInt("SpielerMoglicheKarten" + i + "32", KartenDeckAnz);
				StichPunkte[i] = prefs.getInt("StichPunkte" + i, 0);

			}
			spieler.gefalleneKarten[32] = prefs.getInt("gefalleneKarten32", 0);
			spieler.coSpielerFehl = prefs.getInt("spieler.coSpielerFehl", 0);
			// Without a stored count the short deck of 24 cards is used.
			KartenDeckAnz = prefs.getInt("KartenDeckAnz", 24);
			// Each of the four hands gets a quarter of the deck: 24 cards give 6 and 32 give 8.
			// Without a stored flag, any deck other than 32 counts as short.
			KartenAnz = KartenDeckAnz / 4;
			bKurzesBlatt = prefs.getBoolean("bKurzen", (KartenDeckAnz != 32));
			bTurnierMitEinsatz = prefs.getBoolean("bTurnierMitEinsatz", false);
			TurnierEinsatzGenommen = prefs.getBoolean("TurnierEinsatzGenommen", false);
			SpielVerdoppelt = prefs.getInt("zahl_sv", 0);
			StockBezahlt = prefs.getBoolean("StockBezahlt", false);
			Unverlierbar = prefs.getInt("Unverlierbar", -1);
			for (int i = 0; i < 15; i++) {
				spieler.TrumpfArray[i] = prefs.getInt("TrumpfArray" + i, -1);
			}

			// Slot 0 is not loaded; seats 1 to 3 default to ids 1 to 3.
			infoId[1] = prefs.getInt("infoId1", 1);
			infoId[2] = prefs.getInt("infoId2", 2);
			infoId[3] = prefs.getInt("infoId3", 3);

			SitztAmTisch[0] = prefs.getInt("SitztAmTisch0", -1);
			SitztAmTisch[1] = prefs.getInt("SitztAmTisch1", -1);
			SitztAmTisch[2] = prefs.getInt("SitztAmTisch2", -1);

			WessenStich = prefs.getInt("WessenStich", -1);
			AngespielteKarte = prefs.getInt("AngespielteKarte", -1);
			WerSpieltWas[0] = prefs.getInt("WerSpielWas0", 0);
			WerSpieltWas[1] = prefs.getInt("WerSpielWas1", 0);

			KartenBewegen = prefs.getBoolean("KartenBewegen", false);
			GameReplay = prefs.getBoolean("GameReplay", false);
			Training = prefs.getBoolean("Training", false);

			Geber = prefs.getInt("Geber", 2);
			AmZug = prefs.getInt("AmZug", 3);
			WerIstRaus = prefs.getInt("WerIstRaus", 3);
			MarkedPlayer = prefs.getInt("MarkedPlayer", -1);
			minSpieltyp = prefs.getInt("minSpieltyp", 0);
			// The default depends on AmZug, which is read a few lines above; keep that order.
			SpielauswahlVon = prefs.getInt("SpielauswahlVon", AmZug);
			minSpieler = prefs.getInt("minSpieler", -1);
			minSpielAnsage = prefs.getInt("minSpielAnsage", 0);
			save_min = prefs.getInt("save_min", -1);
			Contra = prefs.getInt("intContra", -1);
			Retoure = prefs.getInt("intRetoure", -1);
			spieler.Runde = prefs.getInt("spieler.Runde", 0);
			DadA = prefs.getBoolean("DadA", false);
			playState = prefs.getInt("playState", 0);
			bContraBisZuMir = prefs.getBoolean("contraMeineKarte", false);
			bContraSpielt = prefs.getBoolean("contraSpielt", false);
			coLaufendeRuf = prefs.getInt("coLaufendeRuf", 3);
			coLaufendeWenz = prefs.getInt("coLaufendeWenz", 2);
			coLaufendeFarbwenz = prefs.getInt("coLaufendeFarbwenz", 2);

			bSchneiderNurRuf = prefs.getBoolean("SchneiderNurRuf", false);

			WelchesMenu = prefs.getInt("WelchesMenu", 100);
			LetztesMenu = prefs.getInt("LetztesMenu", 100);
			// Online with a nonzero network type and not logged in, a stored menu below 100 is
			// replaced with 750 and the last menu with 100.
			if (OnlineMode && NetworkTyp != 0) {
				if (WelchesMenu < 100 && !RTM.LoggedIn) {
					WelchesMenu = 750;
					LetztesMenu = 100;
				}
			}

			TurnierRunde = prefs.getInt("TurnierRunde", -1);
			ActiveGame = prefs.getInt("ActiveGame", 0);
			GameMode = prefs.getInt("GameMode", 1);

			doAbheben = prefs.getBoolean("doAbeheben", false);

			AbhebePos = prefs.getInt("AbhebePos", -1);
			LaufendeAnz = prefs.getInt("LaufendeAnz", 0);
			SpielCounter = prefs.getInt("SpielCounter", 0);
			showContra = prefs.getBoolean("showContra", true);
			showContraAnsage = prefs.getBoolean("showContraSay", true);
			bWenz = prefs.getBoolean("Wenz", true);
			bGeier = prefs.getBoolean("Geier", true);
			bFarbwenz = prefs.getBoolean("Farbwenz", false);
			bFarbgeier = prefs.getBoolean("Farbgeier", false);
			bBettel = prefs.getBoolean("Bettel", false);
			bKeinerSpielt = prefs.getInt("KeinerSpielt", 0);
			bAbheben = prefs.getBoolean("Abheben", false);
			// Defaults to whatever Grundtarif held before this call, because Grundtarif itself is
			// only read further down from the stored value or the options.
			LaufendeKosten = prefs.getInt("LaufendeKosten", Grundtarif);
			WoSteheIch = prefs.getInt("WoSteheIch", 0);
			HeadlineText = prefs.getString("HeadlineText", " ");
			Menu = prefs.getInt("Menu", 5);
			rufZehn = prefs.getBoolean("rufZehn", false);
			MussSpiel = prefs.getBoolean("MussSpiel", false);

			specGame = prefs.getInt("specGame", -1);
			AssGefunden = prefs.getBoolean("AssGefunden", false);

			// Spieler-Array
			spieler.AssGefunden = prefs.getBoolean("spieler.AssGefunden", false);
			spieler.RuferFarbfrei = prefs.getBoolean("spieler.RuferFarbfrei", false);
			spieler.Davonlaufen = prefs.getBoolean("spieler.Davonlaufen", false);
			spieler.DarfSauSchmieren = prefs.getBoolean("spieler.DarfSauSchmieren", false);
			for (int i = 0; i < 4; i++) {
				spieler.PlayTogether[i] = prefs.getInt("spieler.PlayTogether" + i, -1);
				spieler.Merker[i] = prefs.getInt("spieler.Merker" + i, 0);
			}
			CardsMoveAnimation = prefs.getBoolean("CardsMoveAnimation", false);

			// A stored "opt0" key means the option maps were saved. Then every key already in a
			// map is overwritten, and a missing entry becomes false or 0. Replacing the value of
			// an existing key keeps the size and index order, so walking backwards with keyAt
			// stays valid.
			if (prefs.contains("opt0")) {
				for (int i = opt.boolMap.size() - 1; i >= 0; i--) {
					opt.boolMap.put(opt.boolMap.keyAt(i), prefs.getBoolean("opt" + opt.boolMap.keyAt(i), false));
				};
				for (int i = opt.intMap.size() - 1; i >= 0; i--) {
					opt.intMap.put(opt.intMap.keyAt(i), prefs.getInt("opt" + opt.intMap.keyAt(i), 0));
				}
			} else {
				opt.unset();
				opt.putKey(opt.GrundtarifId, prefs.getInt("GrundtarifId", 4));
			}

			// Both rates fall back to the option maps, so the options block above has to run
			// first.
			Grundtarif = prefs.getInt("Grundtarif", opt.getGrundtarif());
			Solotarif = prefs.getInt("Solotarif", opt.getSolotarif());

			// The assignment inside the condition stores the handicap flag. The voice input flag
			// is only read when that flag is true; otherwise it keeps its previous value.
			if (bHandicap = prefs.getBoolean("Handicap", false)) {
				bHandicapAutoVoiceInput = prefs.getBoolean("HandicapAutoVoiceInput", false);
			}
			bHandicapSingleClick = prefs.getBoolean("HandicapSingleClick", true);

			// The builder is reused: it is cleared and then filled from the stored text.
			sbSaveInfo.delete(0, sbSaveInfo.length());
			sbSaveInfo.append(prefs.getString("OnlineSaveInfo", ""));

			// At most 10 rows are read. The loop stops after the first row whose label starts with
			// "Dein". The label's default also starts with it, so the first missing row ends the
			// loop.
			if (Menu == 7 && !ErrorOccurred) {
				for (int i = 0; i < 10; i++) {
					PunkteAuswertung[i][0] =prefs.getString("PunkteAuswertung0" + i, "Deine Punkte:");
					PunkteAuswertung[i][1] = prefs.getString("PunkteAuswertung1" + i, "Nope");
					if (PunkteAuswertung[i][0].indexOf("Dein") == 0) {
						break;
					}

				}
			}

			// This is called last, after WerSpieltWas and the rest of the game state are loaded.
			spieler.setSpielinfos(WerSpieltWas[0], WerSpieltWas[1]);
		}
	}

    // player character save:
    private void SaveCharacter(int index) {
        // Stores the four character attributes of one player under keys ending in index.
        // pCharacter must be non-null and index must be valid for pCharacter.attr.
        SharedPreferences pref = getSharedPreferences("schafkopf", MODE_PRIVATE);
        SharedPreferences.Editor Saver = pref.edit();

        Saver.putInt("pCharacterKlopfen" + index, pCharacter.attr[index].klopfen);
        Saver.putInt("pCharacterSpielen" + index, pCharacter.attr[index].spielen);
        Saver.putInt("pCharacterKontra" + index, pCharacter.attr[index].kontra);
        Saver.putBoolean("pCharacterLass" + index, pCharacter.attr[index].lassSpielen);
        Saver.commit();
    }

    /**
     * If ErrorOccurred is already set, the game is reset and both menu values go to 100; otherwise
     * the current game type is handed back to spieler from WerSpieltWas[0] and [1].
     */
    private void SaveError() {
        SharedPreferences pref = getSharedPreferences("schafkopf", MODE_PRIVATE);
        SharedPreferences.Editor Saver = pref.edit();

        Saver.putBoolean("ErrorOcuured", true);
        if (ErrorOccurred) {
            ResetMe(false);
            LetztesMenu = 100;
            WelchesMenu = 100;
        } else
            spieler.setSpielinfos(WerSpieltWas[0], WerSpieltWas[1]);

    }


    // Refill for the stock: sum of the differences to the start value of 5000, limited to 0..25000
    private int getStockBug(){
        // Sums over the first 20 players. Example: one player at 4000 and the rest at 5000 gives
        // 1000; a player above 5000 lowers the sum, so winners offset losers.
        int ret = 0;
        for (int i=0; i<20; i++)
            ret += (5000 - infoSpielerpunkte[i]);
        Log.e("STOCK","Bug-Refill: " + ret);
        if (ret < 0)
            return 0;
        if (ret > 25000)
            return 25000;
        return ret;
    }

    /**
     * Writes only display and speed options. bgMatrix must be non-null before calling.
     */
    private void SaveOptions() {
        SharedPreferences pref = getSharedPreferences("schafkopf", MODE_PRIVATE);
        SharedPreferences.Editor Saver = pref.edit();

        Saver.putInt("speedContra", speedContra);
        Saver.putInt("speedKarteneinzug", speedKarteneinzug);
        Saver.putInt("NamensschildSize", NamensschildSize);
        Saver.putBoolean("Abheben", bAbheben);
        Saver.putBoolean("Sound", bSound);
        Saver.putBoolean("SpieltypFilter", SpieltypFilter);
        Saver.putBoolean("bGreenArrows", bGreenArrows);
        Saver.putBoolean("ZeigeStichPunkte", bZeigeStichPunkte);
        Saver.putBoolean("ZeigeRufSau", bZeigeRufSau);
        Saver.putBoolean("KartenAbdunkeln", bKartenAbdunkeln);
        Saver.putInt("SpielGeschwindigkeit", SpielGeschwindigkeit);
        Saver.putInt("Wallpaper", Wallpaper);
        Saver.putInt("OrientationMode", OrientationMode);
        Saver.putFloat("CardZoom", CardZoom);
        Saver.putInt("CardTextsize", CardTextsize);
        Saver.putBoolean("Xanstatt10", Xanstatt10);
        Saver.putBoolean("useOldCards", useOldCards);
        Saver.putBoolean("hoheDarstellung", bHoheDarstellung);
        Saver.putBoolean("bShowStichEasy", bShowStichEasy);
        Saver.putBoolean("bAutoZugabe", bAutoZugabe);

        // Hintergrund:
        float[] values = new float[9];
        // An android Matrix is 3x3, so getValues fills exactly 9 floats, stored as bgMatrix0 to
        // bgMatrix8.
        bgMatrix.getValues(values);
        for (int i = 0; i < 9; i++)
            Saver.putFloat("bgMatrix" + i, values[i]);
        Saver.putString("bgPath", bgPath);
        Saver.commit();
    }

    /**
     * Lighter save of player points and game statistics only. It always writes to "schafkopf",
     * whatever OnlineMode says, and covers 20 players where SaveMe covers 22, so entries 20 and 21
     * keep their last full-save values.
     */
    private void ShortSave() {
        SharedPreferences pref = getSharedPreferences("schafkopf", MODE_PRIVATE);
        SharedPreferences.Editor Saver = pref.edit();

        for (int i = 0; i < 20; i++)
            Saver.putInt("SpielerPunkter" + i, infoSpielerpunkte[i]);

        // Statistik:
        for (int i = 0; i < 14; i++)
            Saver.putInt("_statistik_Spiele" + i, _statistik_Spiele[i]);
        for (int i = 0; i < 4; i++)
            Saver.putInt("_statistik_Gesamt" + i, _statistik_Gesamt[i]);
        Saver.commit();
    }
    /**
     * Builds the check string "iPoints#hash#genPunkte()#thousands of player 0's points". Example:
     * iPoints 12 and infoSpielerpunkte[0] 5400 give "12#<hash>#<genPunkte>#5", because the
     * division truncates. With Change the string is accepted as is. Otherwise the stored iPointsV
     * is compared once; after check_points is true, later calls refresh it without comparing.
     */
    private String check_iPointsV(boolean Change) {
        String chk = iPoints + "#" + ki.md5("" + iPoints + "#" + 1710 + "#" + iRank[0]) + "#" + genPunkte() + "#" + infoSpielerpunkte[0] / 1000;
        if (Change) {
            iPointsV = chk;
            check_points = true;
        } else {
            // Reached only while check_points is false, and then iPointsV must be non-null. A
            // stored string that doesn't start with the current iPoints or differs anywhere is
            // replaced by the "invalid" form.
            if (!check_points && (iPointsV.indexOf(iPoints + "#") != 0 || !iPointsV.equals(chk))) {
                check_points = false;
                iPointsV = iPoints + "#" + "invalid" + "#" + genPunkte() + "#" + infoSpielerpunkte[0] / 1000;
            } else {
                check_points = true;
                iPointsV = chk;
            }
        }
        return iPointsV;
    }

    /**
     * Switches between offline and online game state only when the mode really changes. OnlineMode
     * is first set to the mode being left, because SaveMe picks its second target file from
     * OnlineMode; saving must come before LoadMe. OnlineMode is set to the new mode in every case.
     */
    private void switchSave(boolean Rtm) {
        if (Rtm != rtmSave) {
            // full save
            OnlineMode = !Rtm;
            SaveMe(); // save offline/online (OnlineMode)
            if (Rtm) {
                LoadMe(1);
                LetztesMenu = 100;
                // Menu 700 goes with NetworkTyp 0 and 750 with any other network type. The offline
                // branch uses the same pairing for LetztesMenu.
                if (NetworkTyp == 0)
                    WelchesMenu = 700;
                else
                    WelchesMenu = 750;
            } else {
                LoadMe(-1);
                if (NetworkTyp == 0)
                    LetztesMenu = 700;
                else
                    LetztesMenu = 750;
                WelchesMenu = 100;
            }
        }
        OnlineMode = Rtm;
    }

    /**
     * Full save of statistics, highscore, options and the running game. The arrays must already be
     * allocated at the sizes used here, for example 22 player slots, 32 deck cards and 4 by 9
     * player cards.
     */
    public void SaveMe() {
        SharedPreferences pref = getSharedPreferences("schafkopf", MODE_PRIVATE);
        SharedPreferences.Editor Saver = pref.edit();

        if (pCharacter != null) {
            Saver.putBoolean("CharacterEditable", pCharacter.Editable);
            Saver.putBoolean("CharacterIndividuell", pCharacter.Individuell);
        }

        // Statistik:
        for (int i = 0; i < 14; i++)
            Saver.putInt("_statistik_Spiele" + i, _statistik_Spiele[i]);
        for (int i = 0; i < 4; i++)
            Saver.putInt("_statistik_Gesamt" + i, _statistik_Gesamt[i]);
        for (int i = 0; i < 101; i++)
            Saver.putInt("_statistik_Konto" + i, _statistik_Konto[i]);

        Saver.putBoolean("bRated", bRated);
        Saver.putBoolean("bLANStatistik", bLANStatistik);

        // Highscore:
        for (int i = 0; i < 3; i++)
            Saver.putString("iRank" + i, iRank[i]);
        Saver.putString("LogText", LogText.toString());
        Saver.putInt("iPoints", iPoints);
        Saver.putString("iPoints_chk", check_iPointsV(false));
        Saver.putInt("iRankPos", iRankPos);
        Saver.putString("eCode", eCode);
        Saver.putInt("max10Chg", max10Chg);
        Saver.putString("WeekRanking", genWeekRanking(WeekRanking));

        for (int i = 0; i < 22; i++) {
            Saver.putInt("SpielerPunkter" + i, infoSpielerpunkte[i]);
            Saver.putInt("TurnierPunkte" + i, infoTurnierpunkte[i]);
            Saver.putString("SpielerName" + i, infoSpielername[i]);
        }

        Saver.putFloat("tischZoom", tischZoom);
        Saver.putBoolean("RTM", OnlineMode);
        Saver.putInt("NetworkTyp", NetworkTyp);

        // In online mode everything written so far is committed to "schafkopf". The editor is then
        // switched, so the connection data and all game state below go to "schafkopf_mp"
        // (NetworkTyp 0) or "schafkopf_mp" plus NetworkTyp, never to "schafkopf". Offline and
        // online games therefore keep separate running games.
        if (OnlineMode) {
            Saver.commit();
            if (NetworkTyp == 0)
                Saver = getSharedPreferences("schafkopf_mp", MODE_PRIVATE).edit();
            else {
                Saver = getSharedPreferences("schafkopf_mp" + NetworkTyp, MODE_PRIVATE).edit();
                Saver.putBoolean("just4Friends", RTM.just4Friends);
            }
            Saver.putString("LanName", RTM.Name);
            Saver.putInt("localPORT", RTM.localPORT);
            Saver.putInt("conTimeout", RTM.conTimeout);
            Saver.putString("serverIP", RTM.serverIP);
            Saver.putString("lastServerIP", RTM.lastServerIP);
            Saver.putInt("RTMminPlayer", RTM.minPlayer);
            Saver.putBoolean("RTMoptAllowRufAss", RTM.optAllowRufAss);
            Saver.putBoolean("RTMoptAllowStichPunkte", RTM.optAllowStichPunkte);
            Saver.putInt("RTMOpen0", RTM.playerOpen[0]);
            Saver.putInt("RTMOpen1", RTM.playerOpen[1]);
            Saver.putInt("RTMOpen2", RTM.playerOpen[2]);
            Saver.putString("spielmsg", RTM.SpielMessage);

            Saver.putInt("infoId1", infoId[1]);
            Saver.putInt("infoId2", infoId[2]);
            Saver.putInt("infoId3", infoId[3]);

            Saver.putInt("RTMFilterMit", RTM.getFilterMuss());
            Saver.putInt("RTMFilterOhne", RTM.getFilterDarfNicht());
            Saver.putString("FriendsList", RTM.getFriendList());
        } else {
            // Spielerdaten (nur, wenn Spieler):
            if (infoId[1] < 20) Saver.putInt("infoId1", infoId[1]);
            if (infoId[2] < 20) Saver.putInt("infoId2", infoId[2]);
            if (infoId[3] < 20) Saver.putInt("infoId3", infoId[3]);
        }

        // Spieleinstellungen:
        Saver.putBoolean("bKurzen", bKurzesBlatt);
        Saver.putBoolean("bKontra", bKontra);
        Saver.putBoolean("bKlopfen", bKlopfen);
        Saver.putBoolean("bKeinerSpieltReplay", bKeinerSpieltReplay);

        Saver.putInt("Stock", Stock);
        Saver.putBoolean("StockBezahlt", StockBezahlt);
        Saver.putInt("Unverlierbar", Unverlierbar);
        Saver.putBoolean("bRenonceImmer", bRenonceImmer);

        Saver.putBoolean("bHochzeit", bHochzeit);
        Saver.putBoolean("bHochzeit_KV", bHochzeit_KarteVerdeckt);
        Saver.putBoolean("bHochzeit_RT", bHochzeit_RufTabu);
        Saver.putInt("Hochzeit", Hochzeit);
        Saver.putInt("HochzeitsKarte", HochzeitsKarte);
        Saver.putInt("HochzeitsTarif", HochzeitsTarif);

        // Keys are built as name + j + i without a separator. They stay unique only because j is
        // always a single digit; "PlayerCards" + 1 + 2 is "PlayerCards12".
        for (int i = 0; i < 32; i++)
            Saver.putInt("KartenDeck" + i, KartenDeck[i]);

        for (int j = 0; j < 4; j++) {
            Saver.putString("SpielerBlase" + j, SpielerBlase[j]);
            for (int i = 0; i < 9; i++)
                Saver.putInt("PlayerCards" + j + i, PlayerCards[j][i]);
            Saver.putInt("KartenInDerMitte" + j, KartenInDerMitte[j]);
            Saver.putInt("PlayTogether" + j, PlayTogether[j]);
            Saver.putInt("LetzterStich" + j, LetzterStich[j]);
            Saver.putBoolean("HabeStich" + j, HabeStich[j]);
            Saver.putInt("chkSpieltyp" + j, chkSpieltyp[j]);
            for (int i = 0; i < 33; i++) {
                Saver.putInt("SpielerMoglicheKarten" + j + i, spieler.SpielerMoglicheKarten[j][i]);
                Saver.putInt("Stiche" + j + i, spieler.Stiche[j][i]);
                // gefalleneKarten is shared by all players, so it is written only on the first
                // pass of the outer loop.
                if (j == 0)
                    Saver.putInt("gefalleneKarten" + i, spieler.gefalleneKarten[i]);
            }
            Saver.putInt("Stiche" + j + "32", spieler.Stiche[j][32]);
            Saver.putInt("StichPunkte" + j, StichPunkte[j]);
        }
        for (int i = 0; i < 15; i++)
            Saver.putInt("TrumpfArray" + i, spieler.TrumpfArray[i]);
        Saver.putInt("SitztAmTisch0", SitztAmTisch[0]);
        Saver.putInt("SitztAmTisch1", SitztAmTisch[1]);
        Saver.putInt("SitztAmTisch2", SitztAmTisch[2]);

        Saver.putInt("WessenStich", WessenStich);
        Saver.putInt("AngespielteKarte", AngespielteKarte);
        Saver.putInt("WerSpielWas0", WerSpieltWas[0]);
        Saver.putInt("WerSpielWas1", WerSpieltWas[1]);

        Saver.putBoolean("KartenBewegen", KartenBewegen);

        Saver.putBoolean("GameReplay", GameReplay);

        Saver.putBoolean("Training", Training);


        Saver.putInt("Geber", Geber);
        Saver.putInt("AmZug", AmZug);
        Saver.putInt("WerIstRaus", WerIstRaus);
        Saver.putInt("MarkedPlayer", MarkedPlayer);
        Saver.putInt("minSpieltyp", minSpieltyp);
        Saver.putInt("SpielauswahlVon", SpielauswahlVon);
        Saver.putInt("minSpieler", minSpieler);
        Saver.putInt("minSpielAnsage", minSpielAnsage);

        Saver.putInt("save_min", save_min);

        Saver.putInt("intContra", Contra);
        Saver.putInt("intRetoure", Retoure);
        Saver.putBoolean("DadA", DadA);
        Saver.putInt("playState", playState);
        Saver.putBoolean("contraMeineKarte", bContraBisZuMir);
        Saver.putBoolean("contraSpielt", bContraSpielt);
        Saver.putInt("coLaufendeRuf", coLaufendeRuf);
        Saver.putInt("coLaufendeWenz", coLaufendeWenz);
        Saver.putInt("coLaufendeFarbwenz", coLaufendeFarbwenz);
        Saver.putBoolean("SchneiderNurRuf", bSchneiderNurRuf);

        Saver.putInt("WelchesMenu", WelchesMenu);
        Saver.putInt("LetztesMenu", LetztesMenu);
        Saver.putInt("TurnierRunde", TurnierRunde);
        Saver.putInt("ActiveGame", ActiveGame);
        Saver.putInt("GameMode", GameMode);

        Saver.putBoolean("doAbeheben", doAbheben);
        Saver.putInt("AbhebePos", AbhebePos);
        Saver.putInt("LaufendeAnz", LaufendeAnz);
        Saver.putInt("SpielCounter", SpielCounter);
        Saver.putBoolean("showContra", showContra);
        Saver.putBoolean("showContraSay", showContraAnsage);
        Saver.putInt("KartenDeckAnz", KartenDeckAnz);

        Saver.putBoolean("Wenz", bWenz);
        Saver.putBoolean("Geier", bGeier);
        Saver.putBoolean("Farbwenz", bFarbwenz);
        Saver.putBoolean("Farbgeier", bFarbgeier);
        Saver.putBoolean("Bettel", bBettel);

        Saver.putInt("KeinerSpielt", bKeinerSpielt);

        Saver.putInt("Grundtarif", Grundtarif);
        Saver.putInt("Solotarif", Solotarif);
        Saver.putInt("LaufendeKosten", LaufendeKosten);

        Saver.putInt("WoSteheIch", WoSteheIch);
        Saver.putString("HeadlineText", HeadlineText);

        Saver.putInt("Menu", Menu);
        Saver.putBoolean("rufZehn", rufZehn);
        Saver.putBoolean("MussSpiel", MussSpiel);

        Saver.putInt("specGame", specGame);
        Saver.putBoolean("AssGefunden", AssGefunden);

        Saver.putInt("spieler.Runde", spieler.Runde);
        Saver.putBoolean("spieler.AssGefunden", spieler.AssGefunden);
        Saver.putBoolean("spieler.RuferFarbfrei", spieler.RuferFarbfrei);
        Saver.putBoolean("spieler.Davonlaufen", spieler.Davonlaufen);
        Saver.putBoolean("spieler.DarfSauSchmieren", spieler.DarfSauSchmieren);
        Saver.putInt("spieler.coSpielerFehl", spieler.coSpielerFehl);

        for (int i = 0; i < 4; i++) {
            Saver.putInt("spieler.PlayTogether" + i, spieler.PlayTogether[i]);
            Saver.putInt("spieler.Merker" + i, spieler.Merker[i]);
        }

        Saver.putBoolean("CardsMoveAnimation", CardsMoveAnimation);
        // Every option map entry is stored as "opt" plus its key. Each key is written only once,
        // so the loop direction doesn't change the result.
        for (int i = opt.boolMap.size() - 1; i >= 0; i--) {
            Saver.putBoolean("opt" + opt.boolMap.keyAt(i), opt.boolMap.valueAt(i));
        }
        for (int i = opt.intMap.size() - 1; i >= 0; i--) {
            Saver.putInt("opt" + opt.intMap.keyAt(i), opt.intMap.valueAt(i));
        }
        Saver.putBoolean("bTurnierMitEinsatz", bTurnierMitEinsatz);
        Saver.putBoolean("TurnierEinsatzGenommen", TurnierEinsatzGenommen);
        Saver.putInt("zahl_sv", SpielVerdoppelt);
        Saver.putBoolean("Handicap", bHandicap);
        Saver.putBoolean("HandicapSingleClick", bHandicapSingleClick);
        // Without handicap the voice input flag isn't written, so its previously stored value
        // stays.
        if (bHandicap)
            Saver.putBoolean("HandicapAutoVoiceInput", bHandicapAutoVoiceInput);
        Saver.putString("OnlineSaveInfo", sbSaveInfo.toString());
        // The score table is saved only on menu 7. Rows are written up to and including the first
        // one whose first column starts with "Dein"; later rows keep whatever was stored before.
        if (Menu == 7) {
            for (int i = 0; i < 10; i++) {
                Saver.putString("PunkteAuswertung0" + i, PunkteAuswertung[i][0]);
                Saver.putString("PunkteAuswertung1" + i, PunkteAuswertung[i][1]);
                if (PunkteAuswertung[i][0].indexOf("Dein") == 0)
                    break;
            }
        }

        // commit() writes synchronously and its result is not checked. In online mode this commits
        // the multiplayer editor, not the "schafkopf" one.
        Saver.commit();
        // Runs after the commit, so Options(false) sees the state already written.
        if (WelchesMenu == 300)
            this.Options(false);
    }

	public void Game(int iStufe) {
		if (OnlineMode) {
			OnlineGame(iStufe);
			return;
		}
		// Die Stufen laufen bewusst ineinander über
		switch(iStufe) {
			case 0: setBlatt(bKurzesBlatt,true);
					runOnUiThread(new Runnable() {
						public void run() {
							findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
							if (!GameReplay && !isTraining()) findViewById(R.id.llReplayAnzeige).setVisibility(View.GONE);
							else findViewById(R.id.llReplayAnzeige).setVisibility(View.VISIBLE);
						}
					});
			case 17: WoSteheIch=0;
					playState = 1;
					Reset(iStufe==17);
					if (iStufe!=17 && playSound(soundIdMischen)) {
						try {Thread.sleep(900);} catch (InterruptedException e) {}
					}
					if (!GameReplay && iStufe!=17) {
						// ReiheNach is read at indexes up to 6 (AmZug+3) in this class, so it
						// needs at least seven entries.
						Geber=ReiheNach[Geber+1];
						// With cutting on and seat 1 as dealer, the human cuts. The cascade stops
						// here and leaves doAbheben set.
						if (bAbheben && Geber==1) {
							setMarkedPlayer(0);
							setHeadline("Bitte abheben.");
							doAbheben=true;
							break;
						}
						AbhebenNachKarte=999;
					}
			case 9: WoSteheIch=9;
					// Replays and restarts (stage 17) skip the cut and reuse the deck as it
					// stands. Exactly 32 entries are copied.
					if (!GameReplay && iStufe!=17) System.arraycopy(ki.Abheben(AbhebenNachKarte,KartenDeckAnz,true), 0, KartenDeck, 0, 32);
					doAbheben=false;
					AbhebePos=-1;
					setMarkedPlayer(ReiheNach[Geber+1]);
					ki.Austeilen(KartenAnz,Geber);
					setTableCards();
					setCardPos(false);
			case 8: if (GameMode==1 && bKlopfen && iStufe!=17) { 
						WoSteheIch=8;
						Klopfen();
						if (voiceOut()) speech.sayKarten();
						break;
					}
			case 1: WoSteheIch=1;
				ki.Austeilen(KartenAnz,-1);
				setTableCards();
				log("Teile aus: \nPL0>" + Arrays.toString(PlayerCards[0])+"\nPL1>" +Arrays.toString(PlayerCards[1])+
							   "\nPL2>" + Arrays.toString(PlayerCards[2])+ "\nPL3>" +Arrays.toString(PlayerCards[3]));
				if (isDebug) log("Meine Ki-Spielauswahl: "+ki.Spielauswahl(0,-1,Klopfen,50));

				setCardPos(false);
				setCardPosWert(10,0);
				for (int jj=1; jj<4; jj++) SpielerBlase[jj]="";
				if (voiceOut()) speech.sayKarten(true);
			case 2: WoSteheIch=2;
				save_min=-1;
				if (GameMode!=2) Hochzeit=-1;
				SpielauswahlVon=ReiheNach[Geber+1];
				Spielauswahl.run();
				break;
			// Once a declarer is stored, a second entry into stage 3 does nothing.
			case 3: if (WerSpieltWas[0]>=0) break;
			        WoSteheIch=3;
					KartenBewegen=true;
            		WerSpieltWas[0]=minSpieler;
		            WerSpieltWas[1]=minSpieltyp;
				   	if (bRenonceImmer && specGame<=1000 && ki.istRenonceSpiel(PlayerCards[WerSpieltWas[0]],WerSpieltWas[1])) setRenonce(WerSpieltWas[1]%10);
					SpieltypAusgabe=textausgabe.Spieltyp(WerSpieltWas[0],WerSpieltWas[1],specGame<=1000,rufZehn,infoSpielername[infoId[WerSpieltWas[0]]]);
				    for (int ij=1;ij<4;ij++) SpielerBlase[ij]="";
				    AmZug=ReiheNach[Geber+1];
						        WerIstRaus=AmZug;
						        if (mTisch!=null) mTisch.setWerIstRaus(AmZug);
				    sortAllCards(WerSpieltWas[1]);
				    setCardPos(false);
				    if(WerSpieltWas[1]/10==1) {
						// The tens digit selects the game class and the units digit the suit, so
						// type 13 calls card 37, or 36 with rufZehn; sucheKarte gives the seat
						// holding it. This assumes every PlayTogether entry starts at -1.
						int iSau=rufZehn?(WerSpieltWas[1]%10)*10+6:(WerSpieltWas[1]%10)*10+7;
						iSau=spieler.sucheKarte(iSau);
						PlayTogether[WerSpieltWas[0]]=iSau;
						PlayTogether[iSau]=WerSpieltWas[0];
						int l1=-1;
						// The two seats still at -1 form the other pair. If the caller holds the
						// called card, the caller is paired with itself and one seat is left at
						// -1, which triggers the restart below.
						for (int i=0; i<4; i++)
							if (PlayTogether[i]==-1) {
								if (l1!=-1) {
									PlayTogether[l1]=i;
									PlayTogether[i]=l1;
									break;
								}
								l1=i;
					        }
				        for (int i=0; i<4; i++)
				        	if(PlayTogether[i]==-1) {
				                if (voiceOut()) speech.speak("Neustart");
				        		// The restart is posted with a delay, so this Game call returns
				        		// before Game(0) runs.
				        		restartGame();
    				        	return;
				            }
				    } else if(WerSpieltWas[1]==5) {
				    	if (Hochzeit>=0) {
				    		PlayTogether[WerSpieltWas[0]]=Hochzeit;
				    		PlayTogether[Hochzeit]=WerSpieltWas[0];
				    		int l1=-1;
				    		for (int i=0; i<4; i++)
				    			if (PlayTogether[i]==-1) {
				    				if (l1!=-1) {
				    					PlayTogether[l1]=i;
				    					PlayTogether[i]=l1;
				                		break;
				                }
				                l1=i;
				            }
				        }
				    }
					spieler.Reset();
				    if(WerSpieltWas[1]!=70) {
				        if(WerSpieltWas[1]/10==8) {
				        	for (int i=0; i<4; i++) {
				        		// For 8x games the partner of seat i is ReiheNach[i+2], so the
				        		// pairing is copied from that table.
				        		PlayTogether[i]=ReiheNach[i+2];
				        		spieler.PlayTogether[i]=PlayTogether[i];
				            }
				        }
				        LaufendeAnz=ki.LaufendeCounter(WerSpieltWas[1],-1);
				        if (GameMode==1) {
					        ki.setTrumpfArray(WerSpieltWas[1]);
					        // The declarer and their partner are skipped. Only the first defender
					        // whose check passes gives Kontra.
					        for (int i=1; i<4; i++)
					        	if (i==WerSpieltWas[0] || PlayTogether[WerSpieltWas[0]]==i) continue;
					            else if (!MussSpiel && bKontra && ki.checkContra(i, PlayerCards[i], WerSpieltWas[1], pCharacter.attr[infoId[i]-1].kontra)) {
					            	setContra(i,-1);
									playSound(soundIdLegen);
									break;
					            }
				            // The human is offered a Kontra when none has been given and they are
				            // defending, or a Retoure when one has been given and they are on the
				            // playing side.
				            if (!MussSpiel && bKontra && ((Contra==-1 && WerSpieltWas[0]!=0 && PlayTogether[WerSpieltWas[0]]!=0) || (Contra>0 && (WerSpieltWas[0]==0 || PlayTogether[WerSpieltWas[0]]==0))))
				            	Menu=4;
						    else Menu=5;
				        } else Menu=5;
				    } else Menu=5;
					// The card valuation runs only for the human's own game outside replay,
					// training and mode 2, above 20000 points, and unless strSpielwertung contains
					// "nope".
					if (WerSpieltWas[0]==0 && !GameReplay && !Training && GameMode!=2 && infoSpielerpunkte[0]>20000 && !strSpielwertung.contains("nope")) {
						strSpielw=ki.generateCardVal(PlayerCards[0],WerSpieltWas[1],KartenDeckAnz==24,Geber);
					} else strSpielw="";
					setHeadline(SpieltypAusgabe);
					playState = 2;
					setMarkedPlayer(AmZug);
					if (voiceOut()) speech.speakHeadline(true);
					eigtlSpiel();
					break;
		}
	}

	public static boolean keineSpielwertung() {
		// Online play is always rated. Mode 2 is unrated only in replay, and other modes in replay
		// or training.
		return OnlineMode?false:GameMode==2?GameReplay:GameReplay || Training;
	}

	public static boolean isKontraBisZuMir(){
		return bKontra && Contra==-1 && GameMode!=2 && opt.getBoolean(opt.contraBisZuMir);
	}

	public static boolean checkKontraBisZuMir(int iPlayer, int iKontraVal){
		return ki.checkContra(iPlayer, PlayerCards[iPlayer], WerSpieltWas[1], pCharacter.attr[infoId[iPlayer]-1].kontra, iKontraVal);
	}

	private void restartGame() {
		handlerSpielauswahl.postDelayed(new Runnable() {
			public void run() {
				Game(0);
			}
		}, 100);
	}

	/**
	 * With no Kontra yet, the human gives one. A defender facing an existing Kontra gets nothing
	 * more. Otherwise the human answers with Retoure.
	 */
	public void dadKontra(){
		playSound(soundIdLegen);
		if (Contra==-1) {
			Menu=4;
			setContra(0,-1);
			if (OnlineMode) sendMessageToAll("schuss#pos=0");			        		
		} else if (WerSpieltWas[0]!=0 && PlayTogether[WerSpieltWas[0]]!=0) {
			Menu=5;
		} else {
			Menu=5;
			setContra(Contra,0);
			if (OnlineMode) sendMessageToAll("schuss#retoure=1#pos=0");			        		
		}
		threadHandler.sendEmptyMessage(0);
	}
	
	private void setContra(final int pos, final int retoure) {
		// pos -1 means no Kontra and is ignored. The first call sets Contra, and Retoure is set
		// only once after that.
		if (pos==-1) return;
		showContra=true;
		showContraAnsage=true;
		if (Contra==-1) {
			Contra=pos;
			SpielerBlase[pos]="Kontra !";
			handlerSpielauswahl.postDelayed(new Runnable() {
				public void run() {
					// The bubble is cleared only if it still shows this text, so a newer message
					// is kept.
					if (SpielerBlase[pos].equals("Kontra !")) SpielerBlase[pos]="";
				}
			}, 2500);
		} else if (Retoure==-1 && retoure!=-1) {
			Retoure=retoure;
			SpielerBlase[retoure]="Retoure !";
			handlerSpielauswahl.postDelayed(new Runnable() {
				public void run() {
					if (SpielerBlase[retoure].equals("Retoure !")) SpielerBlase[retoure]="";
				}
			}, 2500);
		}
		spieler.setContra(Contra, Retoure);
		entferneContra(false);
	}
	
	private void clearBlase() {
		for (int i=0; i<4; i++) SpielerBlase[i]= "";
	}
	
	private void entferneContra(final boolean simple) {
		if (!showContra && !showContraAnsage) return;
		boolean bManual = ersteKarteGespielt();
		if (showContraAnsage) {
			int iKarten=0;
			// Kontra bubbles stay until the first card has been played and a card lies in the
			// middle.
			if (bManual &&  (KartenInDerMitte[0]!=-1 || KartenInDerMitte[1]!=-1 || KartenInDerMitte[2]!=-1 || KartenInDerMitte[3]!=-1)) iKarten=1;
			if (iKarten==1) {
				showContraAnsage=false;
				clearBlase();
			}
		}
		if (showContra) {
			boolean bEntfernen=true;
			if (!bContraBisZuMir && !OnlineMode) {
				if (simple) return;
				// Offline without KontraBisZuMir, a missing Kontra stays visible until
				// SpielCounter reaches 3. An open Retoure stays until the first card is played.
				if (Contra==-1 ? SpielCounter<3 : Retoure==-1 && !bManual) bEntfernen=false;
			} else if (Contra==-1 ? !simple : Retoure==-1 && !bManual) bEntfernen=false;
			// Whenever seat 0 gave Kontra or Retoure, the display is hidden.
			if (bEntfernen || Contra==0 || Retoure==0) {
				showContra=false;
				threadHandler.sendEmptyMessage(5);
			}
		}
	}
	
	/**
	 * Der Spieler legt die Karte i in die Mitte
	 * @param i Karte
	 */
	private synchronized void MeinZug(int i) {
		RTM.addCommunication(true, 0, "MeinZug: k="+i+" idm="+KartenInDerMitte[0]);
		if (i==-1) return;
		entferneContra(true);
        KartenInDerMitte[0]=i;
        spieler.setSpielerMoglicheKarten(0,AngespielteKarte,i);
        log("=> Spieler 0 am Zug: <============\nKarte -> "+i);
        setCardPos(true);
		setMyAvailableCards(true);
		// While seat 3's slot is still empty, this card counts as the led card.
		if (KartenInDerMitte[3]==-1) AngespielteKarte=i;
		if (OnlineMode){
			RTM.setIDM(0,i);
			sendMessageToAll("idm#card="+i+"#pos=0");
		} else {
			AmZug++;
			KarteFiel[i]=true;
			playSound(soundIdKidm[0]);
			eigtlSpiel();
		}
	}
  
	public void eigtlSpiel() {
		WoSteheIch=21;
		// A pending AI move is dropped first, so a move is never scheduled twice.
		handlerPCamZug.removeCallbacks(PCamZug);
		if (OnlineMode) return;
		setTableCards();
		SpielCounter++;
		entferneContra(false);
        setMarkedPlayer(AmZug);
		if(KartenInDerMitte[0]!=-1 && KartenInDerMitte[1]!=-1 && KartenInDerMitte[2]!=-1 && KartenInDerMitte[3]!=-1)
		{
			// A negative speedKarteneinzug leaves the full trick uncollected here.
			if(speedKarteneinzug>=0) RundeFertig();
			return;
		}
		if (AmZug<=0) {
			// Auto play happens only when exactly one card is playable and bAutoZugabe is on.
			if (setMyAvailableCards(false)==1) {
				for (int jk=0; jk<8; jk++)
					if (MyAvailableCards[jk] && bAutoZugabe) {
						MeinZug(PlayerCards[0][jk]);
						break;
					}
			}
			if (voiceOut()) runOnUiThread(new Runnable() {
				public void run() {speech.sayTisch("",true);
				}
			});
		} else {

			if (PlayerCards[AmZug][8]>0 && KartenBewegen) {
				// The first AI move after another player declares waits the extra Kontra time.
				if (GameMode!=2 && SpielCounter==2 && WerSpieltWas[0]!=0) handlerPCamZug.postDelayed(PCamZug, getContraTime());
				else handlerPCamZug.postDelayed(PCamZug, speedNextPlayer);
			}
        }
		
	}

	/**
	 * Wartezeit bis zum nächsten Zug, bei Kontra ohne KontraBisZuMir mit Zusatzzeit
	 */
	private int getContraTime(){
		return bContraBisZuMir || !bKontra?speedNextPlayer:speedNextPlayer+speedContra;
	}
	
	private void showToast(final String txt) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void showToast_Short(final String txt) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static boolean isTraining() {
		return GameMode!=2 && Training && !OnlineMode;
	}

	private void SpielFertig(boolean abgebrochen) {
		playState=3;
		handlerPCamZug.removeCallbacks(PCamZug);
		KartenBewegen=false;
		setMarkedPlayer(-1);
		spieler.PunkteAuswertung(abgebrochen);
		if (!GameReplay && !isTraining() && GameMode!=2) {
			setSpielwertung();
			setStatistik();
			String txt = "";
			boolean show=false;
			// A negative entry means 50 is added and a positive one means 50 is taken out. Each
			// entry is reset to 0 once reported.
			if (Refill[0]<0) {
				txt="Du legst 50 €"+" nach.";
				show=true;
			} else if (Refill[0]>0) {
				txt="Du nimmst 50 €"+" raus.";
				show=true;
			}
			Refill[0]=0;

			for (int jj=1; jj<4; jj++) {
				if (show && Refill[jj]!=0) txt+="\n";
				if (Refill[jj]<0) {
					txt+=infoSpielername[infoId[jj]] + " legt 50 €" + " nach.";
					show=true;
				} else if (Refill[jj]>0) {
					txt+=infoSpielername[infoId[jj]] + " nimmt 50 €"+ " raus.";
					show=true;
				}
				Refill[jj]=0;
			}
			if (show) showToast(txt);
			SpielVerdoppelt=0;
		}

		setTable();
		ShortSave();
		Menu=7;
		// An aborted game shows the result at once. Otherwise the delay is speedKarteneinzug*40
		// ms, for example 5 gives 200 ms, or 80 ms when that is below 3 or online.
		if (abgebrochen) threadHandler.sendEmptyMessage(7);
		else if (speedKarteneinzug>=3 && !OnlineMode) threadHandler.sendEmptyMessageDelayed(7,speedKarteneinzug*40);
		else threadHandler.sendEmptyMessageDelayed(7,80);

		if (OnlineMode && NetworkTyp!=0) sendServerMessage("#iscore="+infoSpielerpunkte[myOnlineInfoId]);
		
	}
	
	public synchronized void RundeFertig() {
		RTM.addCommunication(true, 0, "Runde Fertig: "+spieler.Runde+  CardsMoveAnimation);

		// While the trick animation runs, a second call does nothing. CardsMoveAnimation is set
		// again at the end whenever all four cards are still in the middle.
		if (CardsMoveAnimation) return;
		allowAds = true;

		WessenStich=spieler.Watchdog();				
		if (WessenStich==ReiheNach[AmZug+3] && WerSpieltWas[1]!=70) playSound(soundIdKidm[4]);
		else playSound(soundIdKidm[0]);

		if (voiceOut()) {
			final int ausspieler = AmZug;
			final int stichSieger = WessenStich;
			// The trick is copied now because the speech runs later on the UI thread.
			final int r[] = {KartenInDerMitte[0], KartenInDerMitte[1], KartenInDerMitte[2], KartenInDerMitte[3]};

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					speech.sayRundeFertig(ausspieler, stichSieger, r ,true);
				}
			});
		}

		AngespielteKarte=-1;
    	AmZug=WessenStich;		// Wessen Stich?
		setMarkedPlayer(AmZug);

		WerIstRaus=WessenStich;
		if(WerIstRaus==0) RTM.info(3, "Du machst den Stich.");
		else RTM.info(3, infoSpielername[infoId[WessenStich]]+" macht den Stich.");
		spieler.Runde++;
		if (isSpielFertig()) {
			SpielFertig(false);
		} else if (!isOnlineGame() && Unverlierbar==-1 && bGreenArrows && spieler.kannNichtVerlieren(PlayerCards[0],WerIstRaus==0)) {
			Unverlierbar=0;
		}
		CardsMoveAnimation=KartenInDerMitte[0]!=-1 && KartenInDerMitte[1]!=-1 && KartenInDerMitte[2]!=-1 && KartenInDerMitte[3]!=-1;
	}

	private boolean isOnlineGame() {
		return OnlineMode && NetworkTyp != 0;
	}

    /**
     * Slot 8 of each hand holds its card count. The game is over when all four hands are empty,
     * when abbruchBettel or abbruchTout ends it early, or when Menu is 7.
     */
    private boolean isSpielFertig() {
        if ((PlayerCards[0][8] == 0 && PlayerCards[1][8] == 0 && PlayerCards[2][8] == 0 && PlayerCards[3][8] == 0)
                || abbruchBettel() || abbruchTout()
                || Menu==7 ) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * For game values above 100, any trick taken by a player other than WerSpieltWas[0] ends the
     * game.
     */
    private boolean abbruchTout () {
        if (WerSpieltWas[1]>100){
            for (int i=0; i<4; i++){
                if (i!=WerSpieltWas[0] && HabeStich[i]){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Ends the game once the declaring player has taken a trick in a game valued exactly 64. While
     * no player is set it stays false.
     */
    private boolean abbruchBettel() {
        if (WerSpieltWas[0]<0){
            return false;
        }
        if (WerSpieltWas[0]!=-1 && HabeStich[WerSpieltWas[0]] && WerSpieltWas[1] == 64){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Adds the finished game to the counters. The game type is the tens digit of WerSpieltWas[1] %
     * 100. Example: 245 % 100 = 45 and 45 / 10 = 4, so slot 4 is counted and slot 5 too when won.
     * A game counts as won when PunkteAuswertung[0][0] is "+".
     */
    public void setStatistik(){
        _statistik_Gesamt[0] ++;
        int iSpielArt = (WerSpieltWas[1])%100/10;
        // Type 8 is counted whoever declared it, unlike the other types.
        if (iSpielArt==8){
            _statistik_Spiele[12] ++;
            if (PunkteAuswertung[0][0].equals("+")) {
                _statistik_Spiele[13] ++;
            }
        } else {
            // Per-type counts are kept only when player 0 declared. Types 2 and 3 share one pair
            // of slots.
            if (WerSpieltWas[0] == 0) {
                _statistik_Gesamt[1] ++;
                switch (iSpielArt) {
                    case 1:
                        _statistik_Spiele[0]++;
                        break;
                    case 2:
                    case 3:
                        _statistik_Spiele[2]++;
                        break;
                    case 4:
                        _statistik_Spiele[4]++;
                        break;
                    case 5:
                        _statistik_Spiele[6]++;
                        break;
                    case 6:
                        _statistik_Spiele[8]++;
                        break;
                    case 7:
                        _statistik_Spiele[10]++;
                        break;
                }
                if (PunkteAuswertung[0][0].equals("+")) {
                    switch (WerSpieltWas[1] % 100 / 10) {
                        case 1:
                            _statistik_Spiele[1]++;
                            break;
                        case 2:
                        case 3:
                            _statistik_Spiele[3]++;
                            break;
                        case 4:
                            _statistik_Spiele[5]++;
                            break;
                        case 5:
                            _statistik_Spiele[7]++;
                            break;
                        case 6:
                            _statistik_Spiele[9]++;
                            break;
                        case 7:
                            _statistik_Spiele[11]++;
                            break;
                    }
                }
            } else {
                // Games declared by another player go to _statistik_Gesamt[2] when the value is
                // below 15 and that player's PlayTogether is 0, otherwise to [3].
                if ((WerSpieltWas[1] < 15) && (PlayTogether[WerSpieltWas[0]] == 0)) {
                    _statistik_Gesamt[2] ++;
                } else {
                    _statistik_Gesamt[3] ++;
                }
            }
        }
        // _statistik_Konto[100] ist der Schreibindex des Ringpuffers mit 100 Kontostaenden
        _statistik_Konto[100] ++;
        // The index cycles through 0 to 99, so slot 100 itself is never overwritten. Starting from
        // 0, the first balance lands in slot 1.
        if (_statistik_Konto[100]>99) {
            _statistik_Konto[100] = 0;
        }
        _statistik_Konto[_statistik_Konto[100]] = infoSpielerpunkte[0];
    }

    // Haengt die Wertung des Spiels an, sobald nach "#PTS=" Punkte stehen; lange Wertungen werden gesendet
    private void setSpielwertung() {
        // The marker must start at index 8 or later. posPunkte + 5 is the index just after
        // "#PTS=". If that equals the length, no points follow and the text is dropped. Example:
        // marker at 10 in a 15-character string gives 15, so it is dropped.
        int posPunkte = strSpielw.indexOf("#PTS=");
        if (posPunkte >= 8) {
            posPunkte += 5;
            if (posPunkte != strSpielw.length()) {
                strSpielwertung = strSpielwertung + strSpielw + "\u00a7";
                strSpielw = "";
                // Past 2000 characters the collected text is discarded; past 800 it is sent.
                if (strSpielwertung.length() > 2000) {
                    strSpielwertung = "";
                } else if (strSpielwertung.length() > 800) {
                    // sendHttp runs on its own thread so the UI thread does not wait on it.
                    new Thread() {
                        public void run() {
                            sendHttp(6, iRank[2], iRank[0], iRank[1]);
                            strSpielwertung = "nope";
                        }
                    }.start();
                }
                return;
            }
        }
        strSpielw = "";
    }

    /**
     * Player 0 and ids above 21 get the neutral value 50. Otherwise infoId is taken as 1-based, so
     * id 1 reads attr[0].
     */
    private int AttrSpielen(int player) {
        if (player > 0 && infoId[player] <= 21) {
            return pCharacter.attr[infoId[player] - 1].spielen;
        }
        return 50;
    }

    /**
     * Same lookup and fallback as AttrSpielen, for the klopfen attribute.
     */
    private int AttrKlopfen(int player) {
        if (player > 0 && infoId[player] <= 21) {
            return pCharacter.attr[infoId[player] - 1].klopfen;
        }
        return 50;
    }

    /**
     * With alleKarten, or while no game is set, every slot is enabled and 9 is returned, one more
     * than a hand can hold. Otherwise the count of playable cards from anwendbar[8] is returned.
     */
    public int setMyAvailableCards(boolean alleKarten) {
        if (!alleKarten && WerSpieltWas[0] != -1) {
            int[] anwendbar = spieler.AnwendbareKarten(0, PlayerCards[0], WerSpieltWas[1] % 100, AngespielteKarte, WerIstRaus == 0);
            // All flags are cleared first so none stay set from the previous trick.
            for (int i = 0; i < 8; i++) {
                MyAvailableCards[i] = false;
            }
            for (int i = 0; i < anwendbar[8]; i++) {
                // AnwendbareKarten returns card values, so they are matched back to hand positions
                // by value.
                for (int j = 0; j < PlayerCards[0][8]; j++) {
                    if (anwendbar[i] == PlayerCards[0][j]) {
                        MyAvailableCards[j] = true;
                    }
                }
            }
            return anwendbar[8];
        }
        for (int i = 0; i < 8; i++) {
            MyAvailableCards[i] = true;
        }
        return 9;
    }

            /**
             * Only players 1 to 3 are asked here. The flag tells the AI whether it sits at
             * ReiheNach[Geber + 1].
             */
            private void Klopfen() {
                    iKlopfen();
                    for (int player = 1; player < 4; player++) {
                        if (ki.Klopfen(player, (ReiheNach[Geber+1]==player), AttrKlopfen(player))){
                            playSound(soundIdLegen);
                            SpielerBlase[player] = "Klopfe";
                            Klopfen[player] = true;
                        } else {
                            SpielerBlase[player] = "";
                            Klopfen[player] = false;
                        }
                    }
            }

                /**
                 * Each call handles one seat and then re-posts itself with nr + 1. For nr 1 to 4
                 * the seat is (Geber + nr) % 4. The chain ends at nr > 4, on a negative tId, or
                 * once Hochzeit is negative.
                 */
                private void Hochzeit(final int nr, final int tId, int nehmeAn, int karteId) {
                    HochzeitAnnehmen = KartenBewegen =  false;
                    // An earlier step recorded an acceptance, so the two cards are swapped and the
                    // game starts with the accepting seat as Hochzeit. HochzeitsKarte is the swap
                    // temp and still holds the offered card afterwards.
                    if ((nehmeAn>=0) && (karteId!=-1))  {
                        KartenInDerMitte[Hochzeit] = -1;
                        HochzeitsKarte = PlayerCards[Hochzeit][tId];
                        PlayerCards[Hochzeit][tId] = PlayerCards[nehmeAn][karteId];
                        PlayerCards[nehmeAn][karteId] = HochzeitsKarte;
                        minSpieler = Hochzeit;
                        minSpieltyp = 5;
                        // This must come after the swap and after minSpieler, because both still
                        // need the offering seat.
                        Hochzeit = nehmeAn;
                        Game(3);
                        return;
                    }
                    if (nr>4 || tId<0 || Hochzeit<0 ) {
                        if (nr > 4 && Hochzeit > 0) {
                            SpielerBlase[Hochzeit] = "Schade.";
                        }
                        if (Hochzeit>=0) {
                            // The offering seat is marked -1 in chkSpieltyp before game selection
                            // resumes from it.
                            chkSpieltyp[Hochzeit] = -1;
                            SpielauswahlVon = Hochzeit;
                        }
                        // -2 makes any later call take this end branch through Hochzeit < 0, and
                        // minSpieler -1 clears the earlier pick.
                        Hochzeit = -2;
                        for (int i=0;i<4;i++) {
                            KartenInDerMitte[i]=-1;
                        }
                        setTableCards();
                        minSpieler = -1;
                        handlerSpielauswahl.postDelayed(Spielauswahl, speedNextPlayer);
                        return;
                    } else {
                        // Example: Geber 2 and nr 3 give seat (2 + 3) % 4 = 1.
                        final int player = (Geber + nr) % 4;
                        // 38 steht fuer die verdeckte Hochzeitskarte
                        final int karte = (bHochzeit_KarteVerdeckt) ? 38 : PlayerCards[Hochzeit][tId];
                        if (nr == 1) {
                            for (int i=0;i<4;i++) {
                                if (i!=Hochzeit){
                                    SpielerBlase[i] = "";
                                }
                            }
                            KartenInDerMitte[Hochzeit] = karte;
                            setTableCards();
                        }
                        AmZug = player;
                        if (player != Hochzeit) {
                            if (player != 0) {
                                karteId = ki.HochzeitAnnehmen(player, PlayerCards[player], karte);
                                if (karteId != -1) {
                                    SpielerBlase[player] = "Nehme an";
                                    nehmeAn = player;
                                } else {
                                    SpielerBlase[player] = "Weg";
                                }
                            } else {
                                if (ki.HochzeitAnnehmbar(PlayerCards[0])) {
                                    for (int i = 0; i < PlayerCards[0][8]; i++) {
                                        // Only hand cards passing this test stay enabled as the
                                        // card to give in exchange.
                                        MyAvailableCards[i] = (!((PlayerCards[0][i] / 10 == 1) || (PlayerCards[0][i] % 10 == 4) || (PlayerCards[0][i] % 10 == 3)));
                                    }
                                    // This returns without posting a next step, so nothing here
                                    // moves the sequence on while the human decides which card to
                                    // lay in.
                                    HochzeitAnnehmen = KartenBewegen = true;
                                    setHeadline("Zum Annehmen Karte reinlegen...");
                                    return;
                                } else {
                                    SpielerBlase[player] = "Weg";
                                }
                            }
                        }
                        if (player == 0) {
                            setHeadline("Du sagst: " + SpielerBlase[player]);
                        } else {
                            setHeadline(infoSpielername[infoId[player]] + " sagt: " + SpielerBlase[player]);
                        }
                        // nehmeAn and karteId are reassigned above, so effectively final copies
                        // are needed for the anonymous Runnable.
                        final int naechsterNehmeAn = nehmeAn, naechsteKarteId = karteId;
                        handlerSpielauswahl.postDelayed(new Runnable() {
                            public void run() {
                                Hochzeit(nr + 1, tId, naechsterNehmeAn, naechsteKarteId);
                            };
                        }, speedNextPlayer);
                    }
                }
                    /**
                     * Interruption is ignored and the sleep just ends early.
                     */
                    private void _sleep(int ms) {
                    try {
                    Thread.sleep(ms);
                        } catch (InterruptedException e) { }
                    }

                        /**
                         * Blocking multiplayer version of Hochzeit. It sleeps and polls, so it
                         * must not run on the UI thread. Seats advance by nr++ inside the loop
                         * rather than by posting. It returns true when an offer is accepted or
                         * when multiplayer stops, and false when every seat has passed.
                         */
                        private synchronized boolean Hochzeit_Online(int nr, int tId, int nehmeAn, int karteId) {
                            int antwortId = -1;
                            while (MPisRunning()) {
                                HochzeitAnnehmen = KartenBewegen =  false;
                                if ((nehmeAn>=0) && (karteId!=-1))  {
                                    KartenInDerMitte[Hochzeit] = -1;
                                    HochzeitsKarte = PlayerCards[Hochzeit][tId];
                                    PlayerCards[Hochzeit][tId] = PlayerCards[nehmeAn][karteId];
                                    PlayerCards[nehmeAn][karteId] = HochzeitsKarte;
                                    minSpieler = Hochzeit;
                                    minSpieltyp = 5;
                                    Hochzeit = nehmeAn;
                                    // The host waits until status 3 is reached before broadcasting
                                    // the start, while a client only reports that it has reached
                                    // status 3.
                                    if (RTM.HOST == true) {
                                        do {
                                            _sleep(100);
                                        } while (RTM.isStatus(3)==false && MPisRunning());
                                        sendMessageToAll("gam#nr=3");
                                        OnlineGame(3);
                                    } else { sendMessageToAll("set#status=3"); }
                                    return true;
                                }
                                if (nr>4 || tId<0 || Hochzeit<0 ) {
                                    if (nr > 4 && Hochzeit > 0) {
                                        SpielerBlase[Hochzeit] = "Schade.";
                                    }
                                    if (Hochzeit>=0) {
                                        RTM.setSpieltyp(Hochzeit, -1);
                                        chkSpieltyp[Hochzeit] = -1;
                                        SpielauswahlVon = Hochzeit;
                                    }
                                    Hochzeit = -2;
                                    for (int i=0;i<4;i++) {
                                        KartenInDerMitte[i]=-1;
                                    }
                                    setTableCards();
                                    minSpieler = -1;
                                    return false;
                                } else {
                                    final int player = (Geber + nr) % 4;
                                    // 38 steht fuer die verdeckte Hochzeitskarte
                                    final int karte = (bHochzeit_KarteVerdeckt) ? 38 : PlayerCards[Hochzeit][tId];
                                    if (nr == 1) {
                                        for (int i=0;i<4;i++) {
                                            if (i!=Hochzeit){
                                                SpielerBlase[i] = "";
                                            }
                                        }
                                        KartenInDerMitte[Hochzeit] = karte;
                                        setTableCards();
                                    }
                                    AmZug = player;
                                    if (player != Hochzeit) {
                                        if (player == 0) {
                                            if (ki.HochzeitAnnehmbar(PlayerCards[0])) {
                                                for (int i = 0; i < PlayerCards[0][8]; i++) {
                                                    MyAvailableCards[i] = (!((PlayerCards[0][i] / 10 == 1) || (PlayerCards[0][i] % 10 == 4) || (PlayerCards[0][i] % 10 == 3)));
                                                }
                                                HochzeitAnnehmen = KartenBewegen = true;
                                                UIHeadline("Zum Annehmen Karte reinlegen...");
                                                // auf die eigene Entscheidung warten (-2: noch offen)
                                                do {
                                                    try {
                                                        Thread.sleep(300);
                                                    } catch (InterruptedException e) {}
                                                } while (RTM.getHochzeitsKarte(0) == -2 && MPisRunning());
                                                // -1 from RTM means declined. Any other value counts
                                                // as accepted, and the card index is worked out
                                                // locally with HochzeitAnnehmbarId.
                                                antwortId = (RTM.getHochzeitsKarte(0) == -1) ? -1 : ki.HochzeitAnnehmbarId(PlayerCards[player]);
                                                if (antwortId != -1) {
                                                    SpielerBlase[player] = "Nehme an";
                                                    karteId = antwortId;
                                                    nehmeAn = player;
                                                } else {
                                                    SpielerBlase[player] = "Weg";
                                                }
                                                Log.d("???", "ZC" + RTM.getHochzeitsKarte(0) + ":" + antwortId);
                                            } else {
                                                // This hand cannot accept, so the decline is stored
                                                // as -1 and broadcast for seat 0.
                                                RTM.setHochzeitsKarte(0, -1);
                                                sendMessageToAll("hzk#crd=" + RTM.getHochzeitsKarte(0) + "#pos=0");
                                                antwortId = -1;
                                            }
                                            sendMessageToAll("hzk#crd=" + RTM.getHochzeitsKarte(0) + "#pos=0");
                                        } else if (RTM.HOST == false || RTM.isHuman(player)) {
                                            Log.d("???", "beforeC" + RTM.getHochzeitsKarte(player) + ":" + antwortId);
                                            SpielerBlase[player] = "...";
                                            // auf die Entscheidung des Mitspielers warten (-2: noch offen)
                                            do {
                                                try {
                                                    Thread.sleep(300);
                                                } catch (InterruptedException e) {}
                                            } while (RTM.getHochzeitsKarte(player) == -2 && MPisRunning());
                                            antwortId = (RTM.getHochzeitsKarte(player) == -1) ? -1 : ki.HochzeitAnnehmbarId(PlayerCards[player]);
                                            Log.d("???", "C" + RTM.getHochzeitsKarte(player) + ":" + antwortId);
                                            if (antwortId == -1) {
                                                SpielerBlase[player] = "Weg";
                                            } else {
                                                SpielerBlase[player] = "Nehme an";
                                                karteId = antwortId;
                                                nehmeAn = player;
                                            }
                                        } else {
                                            Log.d("???", "humanC" + player);
                                            antwortId =  ki.HochzeitAnnehmen(player, PlayerCards[player], karte);
                                            if (antwortId == -1) {
                                                SpielerBlase[player] = "Weg";
                                                sendMessageToAll("hzk#crd=-1#pos=" + player);
                                            } else {
                                                SpielerBlase[player] = "Nehme an";
                                                // The card value is sent, not its index in the hand.
                                                sendMessageToAll("hzk#crd=" + PlayerCards[player][antwortId] + "#pos=" + player);
                                                karteId = antwortId;
                                                nehmeAn = player;
                                            }
                                        }
                                    }
                                    Log.d("???", player+SpielerBlase[player]);
                                    if (player == 0) {
                                        UIHeadline("Du sagst: " + SpielerBlase[player]);
                                    } else {
                                        UIHeadline(infoSpielername[infoId[player]] + " sagt: " + SpielerBlase[player]);
                                    }
                                    // Move to the next seat; the 300 ms sleep paces the
                                    // announcements.
                                    nr++;
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                            return true;
                        }

                        /**
                         * Starts or resumes the Hochzeit sequence after the usual player delay, on
                         * the same handler as game selection.
                         */
                        private void handlerHochzeit(final int nr, final int tId, final int nehmeAn, final int karteId) {
                            handlerSpielauswahl.postDelayed(new Runnable() {
                                public void run() {
                                    Hochzeit(nr,  tId,  nehmeAn,  karteId);
                                };
                            }, speedNextPlayer);
                        }

    /**
     * Example: iValue 3 gives 1013, which is inside 1001 to 1999, so isRenonce is true and
     * isRufZehn is false. The two ranges never overlap.
     */
    public void setRenonce(int iValue) {
        specGame = iValue + 1010;
        rufZehn = false;
    }

    public boolean isRufZehn(){
        return (specGame>=2000);
    }
    
    public boolean isRenonce(){
        return (specGame>1000 && specGame<2000);
    }

	private void KeinGame() {

		if (GameMode == 2 || bKeinerSpielt == 2) { // Spiel muss gespielt werden
			MussSpiel = true;

			int taler = spieler.sucheKarte(34);
			int spieltyp = ki.Spielauswahl(taler, -999, Klopfen,
					AttrSpielen(taler));
			specGame = spieltyp;

			rufZehn = (spieltyp >= 2000);
			if (taler == 0) { // eigener Spieler muss rufen
				chkSpieltyp[0] = 10;
				Menu = 2;
				btnDadFarbe[4] = false;
				btnDadFarbe[1] = false;

				if (rufZehn) {
					boolean[] nichtMÖglich = new boolean[] { false, false,
							false, false };
					int[] anzahlFarbe = new int[] { 0, 0, 0, 0 };
					// A card is colour card / 10 and value card % 10, and index 8 holds the card
					// count. A colour is blocked if the hand holds its value-6 card.
					for (int i = 0; i < PlayerCards[0][8]; i++) {
						if (PlayerCards[0][i] % 10 == 6)
							nichtMÖglich[(int) (PlayerCards[0][i] / 10)] = true;
						anzahlFarbe[(int) (PlayerCards[0][i] / 10)]++; // wieviele
																		// Karten
					}
					btnDadFarbe[2] = (!nichtMÖglich[2])
							&& (anzahlFarbe[2] > 0);
					btnDadFarbe[3] = (!nichtMÖglich[3])
							&& (anzahlFarbe[3] > 0);
					btnDadFarbe[0] = (!nichtMÖglich[0])
							&& (anzahlFarbe[0] > 0);
					// If no colour passes, any colour without a value-6 card is allowed even if
					// the hand has none of it. If that still leaves nothing, the round is dealt
					// again.
					if (!btnDadFarbe[2] && !btnDadFarbe[3]
							&& !btnDadFarbe[0]) {
						btnDadFarbe[2] = !nichtMÖglich[2];
						btnDadFarbe[3] = !nichtMÖglich[3];
						btnDadFarbe[0] = !nichtMÖglich[0];
						if (!btnDadFarbe[2]
								&& !btnDadFarbe[3]
								&& !btnDadFarbe[0]) {
							Game(0);
							return;
						}
					}
					setHeadline("Du musst nen Zehner rufen!");
				} else if (spieltyp >= 1000) {
					btnDadFarbe[3] = !spieler.habeRufSau(
							PlayerCards[0], 13);
					btnDadFarbe[2] = !spieler.habeRufSau(
							PlayerCards[0], 12);
					btnDadFarbe[0] = !spieler.habeRufSau(
							PlayerCards[0], 10);
					setHeadline("Du musst rufen (Renonce)!");
				} else {
					btnDadFarbe[2] = spieler.darfAssRufen(
							PlayerCards[0], 2);
					btnDadFarbe[3] = spieler.darfAssRufen(
							PlayerCards[0], 3);
					btnDadFarbe[0] = spieler.darfAssRufen(
							PlayerCards[0], 0);
					setHeadline("Du musst rufen!");
				}
			} else {
				if (spieltyp == -1) {
					showToast("Spieler kann keine Ass oder 10 rufen. Runde wiederholt sich.");
					Game(0);
					return;
				} else {
					if (spieltyp < 2000 && spieltyp > 1000)
						SpielerBlase[taler] = "Mussspiel+(Renonce)";
					else
						SpielerBlase[taler] = "Muss-spiel";
					if (!OnlineMode) {
						SpielauswahlVon = taler;
						// Example: a spieltyp of 1032 is stored as 32. The choice is shown after
						// 1200 ms.
						chkSpieltyp[taler] = spieltyp % 100;
						handlerSpielauswahl.postDelayed(Spielauswahl, 1200);
					}
				}
			}
			if (OnlineMode) {
				chkSpieltyp[taler] = -1;
				setSpieltyp(taler, -1);
				SpielauswahlVon = taler;
				Spielauswahl_Online();
			}
		} else {
			switch (bKeinerSpielt) {
			case 1: // erneute Spielauswahl ab Spieler 0
				minSpieler = 0;
				minSpieltyp = 70;
				for (int i = 0; i < 4; i++)
					Klopfen[i] = false;
				Game(3);
				break;
			case 3: // jeder zahlt den Grundtarif in den Stock
				// StockBezahlt ensures the four players pay Grundtarif only once, even if this
				// case runs again. The Stock grows by 4 × Grundtarif.
				if (!keineSpielwertung() && !StockBezahlt) {
					for (int i = 0; i < 4; i++)
						infoSpielerpunkte[infoId[i]] -= Grundtarif;
					Stock += Grundtarif * 4;
					iPoints -= 5;
					WeekRanking -= 5;
					setTable();
					StockBezahlt = true;
				}
				if (!bKeinerSpieltReplay && !GameReplay && !isTraining()
						&& !OnlineMode) { // Neues Spiel wird direkt ausgeführt
					Game(0);
				} else {
					Menu = 8;
					if (GameReplay)
						setHeadline("Replay");
					else if (isTraining())
						setHeadline("Training");
					else
						setHeadline("Aufgstockt wird...");
				}
				break;
			case 4: // erneute Spielauswahl ab dem Spieler nach dem Geber
				minSpieler = ReiheNach[Geber + 1];
				minSpieltyp = 80;
				for (int i = 0; i < 4; i++)
					Klopfen[i] = false;
				Game(3);
				break;
			case 5: // nächstes Spiel zählt doppelt
				Menu = 8;
				if (GameReplay)
					setHeadline("Replay");
				else if (isTraining())
					setHeadline("Training");
				else {
					// The doubling counts only outside replay and training.
					SpielVerdoppelt++;
					setHeadline(txtVerdopplung(false));
				}
				break;
			default:
				if (!bKeinerSpieltReplay && !GameReplay && !isTraining()
						&& !OnlineMode) { // Neues Spiel wird direkt ausgeführt
					Game(0);
				} else {
					Menu = 8;
					if (GameReplay)
						setHeadline("Replay");
					else if (isTraining())
						setHeadline("Training");
					else
						setHeadline("Zammgworfen wird...");
				}
				break;
			}
		}
	}

	private synchronized void setSpieltyp(int id, int typ) {
		// For the player returned by sucheKarte(34) in a Mussspiel, a positive stored type is
		// never overwritten by 0 or a negative value, and 0 is stored as -1.
		if (MussSpiel) {
			if (id == spieler.sucheKarte(34)) {
				if (RTM.getSpieltyp(id) > 0) {
					if (typ > 0)
						RTM.setSpieltyp(id, typ);
				} else {
					if (typ == 0) {
						RTM.setSpieltyp(id, -1);
					} else
						RTM.setSpieltyp(id, typ);
				}
			} else {
				RTM.setSpieltyp(id, typ);
			}
		} else {
			RTM.setSpieltyp(id, typ);
		}
	}

	private void setCardPosY() {
		int SizeY = CardSizeW;
		int Anzahl = PlayerCards[0][8] * 2;
		if (screenH < KartenPosY + CardSizeH * 2 + 10) { // Karten werden übereinander
															// gelegt
			SizeY = (screenH - KartenPosY) / 2;
		}
		// Starts at index 3, the y of the second card. Every card lying below the first row is
		// moved to exactly one row below it.
		for (int i = 3; i < Anzahl; i = i + 2) { // setzt Karte nach unten neu
													// mit der angepassten Größe
			if (KartenPos[i] > KartenPos[1])
				KartenPos[i] = KartenPos[1] + SizeY;
		}
	}

	private void setCardPos(boolean animate) {
		if (mTisch == null)
			return;
		int Horizontale = 0;
		int Vertikale = 0;
		int CardsCount = PlayerCards[0][8];
		int offset = 15;
		int SizeX = screenW;
		int SizeY = CardSizeW;
		int[] altePos = null;

		// Keeps the old positions so the animation can start from them. The layout is then
		// computed for one card fewer than PlayerCards[0][8] records.
		if (animate && CardsCount > 1) {
			altePos = KartenPos.clone();
			CardsCount--;
		}

		if (screenH < KartenPosY + CardSizeH * 2 + 10) { // Karten werden übereinander
															// gelegt
			SizeY = (screenH - KartenPosY) / 2;
		}

		// An empty hand or a screen narrower than one card plus 10 leaves the positions unchanged.
		// This also guards the divisions below.
		if (CardsCount > 0 && SizeX >= CardSizeW + 10) {
			if (CardsCount * (CardSizeW + 10) > SizeX) { // Wenn über eine
															// Reihe rausgeht,
															// wird in 2 Reihen
															// geteilt
				Horizontale = SizeX / (CardSizeW + 10);
				// Requires at least one column: the SizeX >= CardSizeW + 10 check above keeps
				// Horizontale from being 0 here. Example: screenW 480 and CardSizeW 100 give 4
				// columns, offset (480 - 400) / 4 = 20, margin 10 and step 120, so x = 10, 130,
				// 250, 370.
				offset = (SizeX - (Horizontale * CardSizeW)) / Horizontale;
				Vertikale = offset / 2;
				int Teiler = offset + CardSizeW;
				if (KartenAnz == 8 && SmallScreen) { // Karte stehen sich
														// vollständig
														// gegenüber
					Horizontale = 4;
					Vertikale = 0;
					Teiler = 60;
				}

				for (int i = 0; i < Horizontale; i++) {
					KartenPos[i * 2] = i * Teiler + Vertikale;
					KartenPos[i * 2 + 1] = KartenPosY;
					if (CardsCount > i + Horizontale) {
						// A card in the second row copies the x of the card above it and sits
						// SizeY lower. KartenPos stores x at even and y at odd indices.
						KartenPos[(i + Horizontale) * 2] = KartenPos[i * 2];
						KartenPos[(i + Horizontale) * 2 + 1] = KartenPosY
								+ SizeY;
					}
				}
			} else {
				int concat = (SizeX - (CardsCount * CardSizeW)) / CardsCount;
				if (concat < offset) {
					Vertikale = concat / 2;
					offset = concat;
				} else
					Vertikale = (SizeX - ((CardSizeW + offset) * CardsCount) + offset) / 2;

				for (int i = 0; i < CardsCount; i++) {
					KartenPos[i * 2] = (offset + CardSizeW) * i + Vertikale;
					KartenPos[i * 2 + 1] = KartenPosY;
				}
			}
			if (animate && altePos != null) {
				mTisch.startSmoothCC(altePos, KartenPos, PlayerCards[0],
						KartenInDerMitte[0]);
			} else
				mTisch.SmoothCardConnect = false;
		}
	}

	private void sortAllCards(int spielart) {
		for (int i = 0; i < 4; i++)
			setCardPosWert(spielart, i);
	}

	public void setCardPosWert(int spielart, int spieler) {
		if (spielart == 64) { // Bettel
			setCardPosWert_Bettel(spielart, spieler);
			return;
		}
		int PlayerCardsCount = PlayerCards[spieler][8];
		int CardValue = -1;
		int tmp;
		int tmp1 = 0;
		int offset = 0;
		int[] AlreadyPlayed;

		AlreadyPlayed = Schafkopf.spieler.setTrumpfArray(spielart);

		// Passt PlayerCards nach AlreadyPlayed an
		for (int k = 0; k < 14; k++)
			for (int i = 0; i < PlayerCardsCount; i++) {
				if (PlayerCards[spieler][i] == AlreadyPlayed[k]) {
					tmp = PlayerCards[spieler][offset];
					PlayerCards[spieler][offset] = PlayerCards[spieler][i];
					PlayerCards[spieler][i] = tmp;
					offset++;
				}
			}

		// Trumpf immer vorne, offset ist jetzt die Anzahl der Trümpfe

		for (int j = 3; j >= 0; j--) { // j ist Farbe
			int trumpfOffset = offset; // Position nach den bereits sortierten Karten
			for (; offset < PlayerCardsCount - 1; offset++) {
				for (int i = offset; i < PlayerCardsCount; i++) {
					if (PlayerCards[spieler][i] / 10 == j) {
						if (PlayerCards[spieler][i] % 10 > CardValue) {
							CardValue = PlayerCards[spieler][i] % 10;
							tmp1 = i;
						}
					}
				}

				if (CardValue != -1) { // höchste verbleibende Karte der Farbe nach vorne
					tmp = PlayerCards[spieler][offset];
					PlayerCards[spieler][offset] = PlayerCards[spieler][tmp1];
					PlayerCards[spieler][tmp1] = tmp;
					trumpfOffset++;
					CardValue = -1;
				}
			}
			offset = trumpfOffset;
		}
	}

	/**
	 * Same grouping by colour as setCardPosWert, but without a trump block, and the order within a
	 * colour comes from isBettelRangOrder.
	 */
	public void setCardPosWert_Bettel(int spielart, int spieler) {
		int PlayerCardsCount = PlayerCards[spieler][8];
		int CardValue = -1;
		int tmp;
		int tmp1 = 0;
		int offset = 0;

		for (int j = 3; j >= 0; j--) { // j ist Farbe
			int trumpfOffset = offset; // Position nach den bereits sortierten Karten
			for (; offset < PlayerCardsCount - 1; offset++) {
				for (int i = offset; i < PlayerCardsCount; i++) {
					if (PlayerCards[spieler][i] / 10 == j) {
						int wert = PlayerCards[spieler][i] % 10;
						if (CardValue == -1) { // erste Karte
							CardValue = wert;
							tmp1 = i;
						} else if (wert != -1
								&& Schafkopf.spieler.isBettelRangOrder(wert, CardValue)) {
							CardValue = wert;
							tmp1 = i;
						}
					}
				}

				if (CardValue != -1) {
					tmp = PlayerCards[spieler][offset];
					PlayerCards[spieler][offset] = PlayerCards[spieler][tmp1];
					PlayerCards[spieler][tmp1] = tmp;
					trumpfOffset++;
					CardValue = -1;
				}
			}
			offset = trumpfOffset;
		}
	}

	private void iKlopfen() {
		Klopfen[0] = false;
		MenuSwitch(3, "Karten nehmen oder legen?");
	}

	private synchronized void iSpieltyp(int spieltyp, boolean hand,
			boolean disabled) {
		if (disabled && preserveButton(1)) {
			RTM.out("BTN: Spieltyp: " + spieltyp + disabled +" DIS");
			return;
		} else {
			RTM.out("BTN: Spieltyp: " + spieltyp + disabled);
		}
		WoSteheIch = 43;
		// Encoding is spieltyp * 10, plus 100 for a hand game. Example: spieltyp 3 from the hand
		// gives 130, and the colour digit is added later.
		if (hand) // aus der Hand?
			chkSpieltyp[0] = spieltyp * 10 + 100;
		else
			chkSpieltyp[0] = spieltyp * 10;

		if (spieltyp == 1) { // Sauspiel
			btnDadFarbe[4] = false;
			btnDadFarbe[1] = false;
			btnDadFarbe[3] = spieler.darfAssRufen(PlayerCards[0], 3);
			int count = 0;
			int s = -1;
			if (btnDadFarbe[3]) {
				count++;
				s = 3;
			}
			btnDadFarbe[2] = spieler.darfAssRufen(PlayerCards[0], 2);
			if (btnDadFarbe[2]) {
				count++;
				s = 2;
			}
			btnDadFarbe[0] = spieler.darfAssRufen(PlayerCards[0], 0);
			if (btnDadFarbe[0]) {
				count++;
				s = 0;
			}
			// When exactly one Sau can be called, it is chosen directly without showing the menu.
			if (count == 1) {
				MeinSpieltyp(s, false);
			} else
				MenuSwitch(2, "Welche Sau hättens gern?");
		} else if (spieltyp == 3 || spieltyp == 2
				|| spieltyp == 6) {
			// Wenz, Geier und Solo

			btnDadFarbe[4] = (GameMode != 2 && bBettel
					&& spieltyp == 6 && !hand);
			btnDadFarbe[1] = true;
			btnDadFarbe[3] = true;
			btnDadFarbe[2] = true;
			btnDadFarbe[0] = true;

			if (spieltyp == 3)
				MenuSwitch(2, "Welchen Farbwenz?");
			else if (spieltyp == 2)
				MenuSwitch(2, "Welchen Farbgeier?");
			else
				MenuSwitch(2, "Welche Solo-Farbe?");
		} else {
			MeinSpieltyp(0, false);
		}
	}

	private synchronized void MeinSpieltyp(int farbe, boolean disabled) {
		if (disabled && preserveButton(2)) {
			RTM.out("BTN: Farbe: " + farbe + disabled +" DIS");
			return;
		}
		RTM.out("BTN: Farbe: " + farbe + disabled);
		if (farbe >= 0)
			chkSpieltyp[0] = chkSpieltyp[0] / 10 * 10 + farbe;
		else if (farbe == -5) {
			chkSpieltyp[0] = 5;
		}
		showAuswahlMenu = false;
		if (OnlineMode) {
			MenuSwitch(5, RTM.getHeadline());
			setSpieltyp(0, chkSpieltyp[0]);
			sendMessageToAll("spt#typ=" + RTM.getSpieltyp(0) + "#pos=0");
		} else {
			Menu = 5;
			SpielauswahlVon = 99;
			// Runs the selection at once on this thread instead of through handlerSpielauswahl.
			Spielauswahl.run();
		}
	}

	public void iSpielauswahl(int min) {
		showAuswahlMenu = true;
		WoSteheIch = 42;
		save_min = min;
		setAuswahlButtons(min);
		// Offline the menu is always shown. Online it is shown only when tischViewFarbe exists and
		// is not visible.
		if (!OnlineMode || (findViewById(R.id.tischViewFarbe) != null && findViewById(R.id.tischViewFarbe).getVisibility() != View.VISIBLE))
			MenuSwitch(1, "Was willst du spielen?");
	}

	private boolean isVisible(int id){
		return (findViewById(id) != null && findViewById(id).getVisibility() == View.VISIBLE);
	}

	private void setAuswahlButtons(int min) {
		// Values 1 to 9 are scaled by 10 so that min / 10 compares on one scale. Example: min 5
		// becomes 50, which disables btnDad[4] (5 < 5) but leaves btnDad[6] enabled.
		if (min > 0 && min < 10) {
			min *= 10;
		}
		btnDad[11] = min / 10 < 12;
		btnDad[10] = min / 10 < 2;
		btnDad[0] = min / 10 < 4;
		btnDad[1] = min / 10 < 14;
		btnDad[2] = min / 10 < 3;
		btnDad[3] = min / 10 < 13;
		btnDad[4] = min / 10 < 5;
		btnDad[5] = min / 10 < 15;
		btnDad[6] = min / 10 < 6;
		btnDad[7] = min / 10 < 16;
		btnDad[12] = (bHochzeit && min == 0 && Hochzeit == -1 && ki
				.erlaubeHochzeit(PlayerCards[0]) != -1);

		// set Rufsauknopf:
		boolean tabuErreicht = bHochzeit && bHochzeit_RufTabu && min <= 10
				&& Hochzeit >= 0; // keine Rufsau, wenn bereits eine Hochzeit
									// angesagt wurde
		if (min < 1 && !tabuErreicht)
			btnDad[8] = (spieler.darfAssRufen(PlayerCards[0], -1));
		else
			btnDad[8] = false;
	}

	public void setHeadline(String text) {
		MenuSwitch(Menu, text);
	}

	private void Reset(boolean keepKlopfen) {
		Menu = 5;
		LogText.delete(0, LogText.length());
		specGame = -1;
		StockBezahlt = false;
		Unverlierbar = -1;
		AngespielteKarte = -1;
		KartenBewegen = false;
		// Example: a 32-card deck gives 8 cards per player.
		KartenAnz = KartenDeckAnz / 4;
		CardsMoveAnimation = false;
		Endauswertung = false;
		Contra = -1;
		Retoure = -1;
		SpielCounter = 0;
		SpielauswahlCounter = -1;
		rufZehn = false;
		MussSpiel = false;
		if (GameMode == 2)
			Hochzeit = -2;
		else
			Hochzeit = -1;
		HochzeitAnnehmen = false;
		AssGefunden = false;
		DadA = false;

		for (int i = 0; i < 4; i++) {
			chkSpieltyp[i] = -1;
			SpielerBlase[i] = "";
			if (!keepKlopfen)
				Klopfen[i] = false;

			HabeStich[i] = false;
			KartenInDerMitte[i] = -1;
			PlayTogether[i] = -1;
			PlayerCards[i][8] = 0;
			StichPunkte[i] = 0;
		}

		setMyAvailableCards(true);
		minSpieltyp = 0;
		minSpieler = -1;
		minSpielAnsage = 0;
		WerSpieltWas[0] = -1;
		WerSpieltWas[1] = -1;

		for (int i = 0; i < 38; i++) {
			KarteFiel[i] = false;
		}
		showContra = false;
		showContraAnsage = false;
		checkAllPoints();
	}

	private void performClick(int id){
		if(findViewById(id) != null)
			findViewById(id).performClick();
	}


	public void OnlineTableResize(View view) {
		ImageButton ib = (ImageButton) view;
		FrameLayout flChat = (FrameLayout) findViewById(R.id.flTables);
		if (flChat == null)
			return;

		int ibHeight = ToDp(150);
		// Toggles the height: at 1.2 × 150 dp or less it grows to 60 % of the display height,
		// otherwise it falls back to 150 dp.
		if (flChat.getHeight() <= ibHeight * 1.2f) {
			ibHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f); // 60% der Bildschirmhöhe
			ib.setImageResource(R.drawable.grow_down);
		} else {
			ib.setImageResource(R.drawable.grow_up);
		}
		flChat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ibHeight));
	}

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
       if (!opt.getBoolean(opt.Wenz)) findViewById(R.id.btnSpieltypW).setBackgroundResource(R.drawable.btn_left_de);
       if (!opt.getBoolean(opt.Geier)) findViewById(R.id.btnSpieltypG).setBackgroundResource(R.drawable.btn_mid_de);
       if (!opt.getBoolean(opt.Farbwenz)) findViewById(R.id.btnSpieltypFW).setBackgroundResource(R.drawable.btn_mid_de);
       if (!opt.getBoolean(opt.Farbgeier)) findViewById(R.id.btnSpieltypFG).setBackgroundResource(R.drawable.btn_mid_de);
       if (!opt.getBoolean(opt.Bettel)) findViewById(R.id.btnSpieltypBettel).setBackgroundResource(R.drawable.btn_mid_de);
       if (!opt.getBoolean(opt.Hochzeit) || (OnlineMode && NetworkTyp != 0))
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
	    if (!opt.getBoolean(opt.Wenz)) findViewById(R.id.btnSpieltypW).setBackgroundResource(R.drawable.btn_left_de);
	    if (!opt.getBoolean(opt.Geier)) findViewById(R.id.btnSpieltypG).setBackgroundResource(R.drawable.btn_mid_de);
	    if (!opt.getBoolean(opt.Farbwenz)) findViewById(R.id.btnSpieltypFW).setBackgroundResource(R.drawable.btn_mid_de);
	    if (!opt.getBoolean(opt.Farbgeier)) findViewById(R.id.btnSpieltypFG).setBackgroundResource(R.drawable.btn_mid_de);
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
            	
                if (typ == 0 && opt.getBoolean(opt.Hochzeit)) tischerstellen_hochzeit();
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
            	
                if (typ == 0 && opt.getBoolean(opt.Hochzeit)) tischerstellen_hochzeit();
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
            case 0: return opt.getBoolean(opt.Hochzeit) == cb;
            case 2: return opt.getBoolean(opt.Farbgeier) == cb;
            case 3: return opt.getBoolean(opt.Farbwenz) == cb;
            case 4: return opt.getBoolean(opt.Geier) == cb;
            case 5: return opt.getBoolean(opt.Wenz) == cb;
            case 6: return opt.getBoolean(opt.Bettel) == cb;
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
    }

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
	
	private boolean click4Animation(int i)
	{
		// Only offline, with slow card collection (speedKarteneinzug < 0), no running animation
		// and all four middle slots filled (no -1), does a tap end the trick at once.
		if(speedKarteneinzug < 0 
				&& !CardsMoveAnimation 
				&& !OnlineMode
				&&  KartenInDerMitte[0] != -1 
				&&  KartenInDerMitte[1] != -1 
				&&  KartenInDerMitte[2] != -1
				&&  KartenInDerMitte[3] != -1)
		{
			RTM.out("click4a");
			RundeFertig();
			return true;
		}

		return false;
	}

	private boolean HochzeitAblehnen(int x, int y)
	{
		int s = CardSizeW;

		if (bHochzeit && HochzeitAnnehmen)
		{
			// Touch auf das Ablehnen-Feld neben der Tischmitte
			if (cx + s / 2 <= x && cx + s * 1.5 >= x
					&& cy + s / 2 <= y && cy + s * 1.5 >= y)
			{
				HochzeitAnnehmen = false;

				// Card -1 marks the refusal, both for the network and for the local handler.
				if (OnlineMode)
					RTM.setHochzeitsKarte(0, -1);
				else
				{
					handlerHochzeit(
							4 - Geber + 1
							, ki.erlaubeHochzeit(PlayerCards[Hochzeit])
							, -1
							, -1);
				}

				return true;
			}
		}

		return false;
	}

        
	private boolean HochzeitAnnehmen(int i)
	{
		if (HochzeitAnnehmen)
		{
			// Hochzeit is used as an index, so it must be 0 or more. Herz-Solo trumps cannot be
			// given away.
			if (Hochzeit >= 0 && !ki.isHerzSoloTrumpf(PlayerCards[0][i]))
			{
				HochzeitAnnehmen = false;

				if(OnlineMode)
					RTM.setHochzeitsKarte(0, i);
				else
					Hochzeit(4 - Geber + 1, ki.erlaubeHochzeit(PlayerCards[Hochzeit]), 0, i);
			}

			// The touch is consumed while a Hochzeit answer is pending, even for a refused card,
			// so that card is not played.
			return true;
		} else
			return false;
	}

	private boolean touch_Stich(int x, int y, int i)
	{
		// i == -1 means no trick, and touches at or below the hand row never reach a trick.
		if(i != -1 && y < KartenPosY)
		{
			// Touches more than one card width above the hand always count, and in the strip just
			// above the hand only trick 0 is checked further.
			if(bShowStichEasy) //immer Platz zum darüber streichen lassen
			{
				if(y < KartenPosY - CardSizeW)
				{
					return true;
				}
				else if(i != 0) //Nicht meinen Stich raufziehen
					return false;
			}

			int[] stichx = {mTisch.StichSize(i, 0), mTisch.StichSize(i, 1)};
			int rand = (int)(stichx[0] * 0.3f);
			// The hit box grows by 30% of the trick width on every side, e.g. a width of 80 gives
			// rand 24, so x may run from StichePos[i][0] - 24 to StichePos[i][0] + 104.
			boolean trueFalse = (
					   x >= StichePos[i][0] - rand
					&& x <= StichePos[i][0] + stichx[0] + rand
					&& y >= StichePos[i][1] - rand
					&& y <= StichePos[i][1] + stichx[1] + rand);
			
			return trueFalse;
		}
		else
			return false;
	}


	private boolean touch_Reinlegen(int x, int y)
	{
		// The drop zone is a band up to one card width high, ending 5 px above the hand, and spans
		// the width between the mirrored side margins.
		return (y < KartenPos[1] - 5
				&& y > KartenPos[1] - CardSizeW
				&& x > KartenPos[0]
				&& x < screenW - KartenPos[0]);
	}

	/**
	 * With laden set, the settings are copied into the table views. Otherwise they are read back
	 * from the views and stored.
	 */
	private void CreateTable(boolean laden)
	{
		final CheckBox chkMitWenz = (CheckBox) findViewById(R.id.chkmitwenz);
		final CheckBox chkMitGeier = (CheckBox) findViewById(R.id.chkmitgeier);
		final CheckBox chkMitFarbWenz = (CheckBox) findViewById(R.id.chkmitfarbwenz);
		final CheckBox chkMitFarbGeier = (CheckBox) findViewById(R.id.chkmitfarbgeier);
		final CheckBox chkMitBettel = (CheckBox) findViewById(R.id.chkmitbettel);
		final CheckBox chkMitHochzeit = (CheckBox) findViewById(R.id.chkmithochzeit);
		final CheckBox chkDialogReplay = (CheckBox) findViewById(R.id.chkdialogreplay);
		final CheckBox chkMitContra = (CheckBox) findViewById(R.id.chkmitcontra);
		final CheckBox chkMitKlopfen = (CheckBox) findViewById(R.id.chkmitklopfen);
		final RadioButton radLangen = (RadioButton) findViewById(R.id.radLangen);
		final RadioButton radKurzen = (RadioButton) findViewById(R.id.radKurzen);
		final Spinner spiGrundtarif = (Spinner) findViewById(R.id.spiGrundtarif);
		final Spinner spiKeinerSpielt = (Spinner) findViewById(R.id.spiKeinerSpielt);

		if (laden)
		{
			chkMitWenz.setChecked(opt.getBoolean(opt.Wenz));
			chkMitGeier.setChecked(opt.getBoolean(opt.Geier));
			chkMitFarbWenz.setChecked(opt.getBoolean(opt.Farbwenz));
			chkMitFarbGeier.setChecked(opt.getBoolean(opt.Farbgeier));
			chkMitBettel.setChecked(opt.getBoolean(opt.Bettel));
			chkMitHochzeit.setChecked(opt.getBoolean(opt.Hochzeit));

			radLangen.setChecked(!bKurzesBlatt);
			radKurzen.setChecked(bKurzesBlatt);

			chkMitContra.setChecked(opt.getBoolean(opt.Kontra));
			chkMitKlopfen.setChecked(opt.getBoolean(opt.Klopfen));

			reloadTarifSpinner(OnlineMode && NetworkTyp != 0);

			spiKeinerSpielt.setPrompt("Falls keiner spielt...");
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
					new String[]{"Neue Runde", "Ramsch", "Eichel Ober Muss", "Stock", "Über Kreuz", "Nächstes Spiel doppelt"});
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiKeinerSpielt.setAdapter(adapter);
			spiKeinerSpielt.setSelection(opt.getInt(opt.KeinerSpielt));

			if (!OnlineMode)
			{
				if (opt.getInt(opt.KeinerSpielt) != 3)
				{
					if (opt.getInt(opt.KeinerSpielt) != 0)
						chkDialogReplay.setVisibility(View.VISIBLE);
					else
					{
						chkDialogReplay.setVisibility(View.GONE);
						chkDialogReplay.setChecked(bKeinerSpieltReplay);
					}
				} else
				{
					chkDialogReplay.setVisibility(View.GONE);
					chkDialogReplay.setChecked(bKeinerSpieltReplay);
				}
			} else
			{
				chkDialogReplay.setVisibility(View.VISIBLE);
			}

			spiKeinerSpielt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> arg0, View arg1, int id, long arg3)
				{
					CheckBox chkDialogReplay = (CheckBox) findViewById(R.id.chkdialogreplay);

					if (!OnlineMode && (id == 3 || id == 0))
					{
						chkDialogReplay.setVisibility(View.VISIBLE);
						chkDialogReplay.setChecked(bKeinerSpieltReplay);
					} else
						chkDialogReplay.setVisibility(View.GONE);


					opt.putKey(opt.KeinerSpielt, id);

					if(findViewById(R.id.ViewStatistik) != null)
						findViewById(R.id.ViewStatistik).invalidate();
				}

				public void onNothingSelected(AdapterView<?> arg0)
				{
				}
			});
		} else
		{
			// If the layout holding these views is not shown, there is nothing to save.
			if (chkMitContra == null) // view not inflated?
				return;

			opt.putKey(opt.Kontra, chkMitContra.isChecked());
			opt.putKey(opt.Klopfen, chkMitKlopfen.isChecked());

			// Online the spinner position is the tariff index. Offline position 0 is TRAINING,
			// which only sets key 21 and leaves key 17 as it was.
			if(OnlineMode)
				opt.putKey(opt.GrundtarifId, spiGrundtarif.getSelectedItemPosition());
			else if (spiGrundtarif.getSelectedItemPosition() > 0)
				opt.putKey(opt.GrundtarifId, spiGrundtarif.getSelectedItemPosition() - 1);
			else
				opt.putKey(opt.Training, true);

			opt.putKey(opt.KeinerSpielt, spiKeinerSpielt.getSelectedItemPosition());

			opt.putKey(opt.Wenz, chkMitWenz.isChecked());
			opt.putKey(opt.Geier, chkMitGeier.isChecked());
			opt.putKey(opt.Farbwenz, chkMitFarbWenz.isChecked());
			opt.putKey(opt.Farbgeier, chkMitFarbGeier.isChecked());
			bKeinerSpieltReplay = chkDialogReplay.isChecked();
			opt.putKey(opt.Bettel, chkMitBettel.isChecked());
			opt.putKey(opt.Hochzeit, chkMitHochzeit.isChecked());

			if (bKurzesBlatt != radKurzen.isChecked())   // Blattlänge geändert
			{
				bKurzesBlatt = radKurzen.isChecked();

				// Offline the deck is swapped at once at most 10 times. After that setBlatt is
				// skipped, and the toast appears only when the new choice differs from the dealt
				// deck (32 cards = long deck).
				if (max10Chg >= 10 && !OnlineMode)
				{
					if (bKurzesBlatt == (KartenDeckAnz == 32))
						longToast("Kartendeck wird erst nach der Runde geändert.");
				} else
				{
					setBlatt(bKurzesBlatt, false);
					// Only offline changes count toward the limit and reset WoSteheIch. Online,
					// setBlatt runs on every change.
					if(!OnlineMode)
					{
						max10Chg++;
						WoSteheIch = 0;
					}
				}
			}

			// Called only after every key above has been written.
			opt.set();
		}
	}

	private void reloadTarifSpinner(boolean inklLaufende)
	{
		// offline steht an erster Stelle der Trainingseintrag
		int nEasteregg = OnlineMode ? 0 : 1;
		Spinner spiGrundtarif = (Spinner) findViewById(R.id.spiGrundtarif);
		String[] arrTarife = new String[9 + nEasteregg];

		for (int i = 0; i < 9; i++)
		{
			// Amounts under 100 are shown in cents, larger ones divided by 100 through dF, e.g. 50
			// gives "50 ct" and 250 gives dF.format(2.5f).
			if (opt.getGrundtarif(i) < 100)
				arrTarife[i + nEasteregg] = "Tarif: " + opt.getGrundtarif(i) + " ct / ";
			else
				arrTarife[i + nEasteregg] = "Tarif: " + dF.format((float) opt.getGrundtarif(i) / 100) + " / ";

			if (opt.getSolotarif(i) < 100)
				arrTarife[i + nEasteregg] = arrTarife[i + nEasteregg] + opt.getSolotarif(i) + " ct";
			else
				arrTarife[i + nEasteregg] = arrTarife[i + nEasteregg] + dF.format((float) opt.getSolotarif(i) / 100);

			if (inklLaufende)
				arrTarife[i + nEasteregg] = arrTarife[i + nEasteregg] + " [Lfd. " + opt.arrLaufende[i] + " ct]";
		}

		if (nEasteregg == 1)
		{
			// The TRAINING entry repeats the chosen tariff without its "Tarif: " prefix, and falls
			// back to the bare label when the index is out of range.
			if(opt.getInt(opt.GrundtarifId) + 1 >= arrTarife.length)
				arrTarife[0] = "TRAINING";
			else
				arrTarife[0] = "TRAINING: " + arrTarife[opt.getInt(opt.GrundtarifId) + 1].replace("Tarif: ", "");
		}

		if (inklLaufende)
			opt.putKey(opt.LaufendeKosten, opt.arrLaufende[opt.getInt(opt.GrundtarifId)]);

		spiGrundtarif.setPrompt("Grundtarife...");

		// Without the running column, a Laufende value that differs from the base tariff is shown
		// only on the selected entry.
		if (opt.getGrundtarif() != opt.getInt(opt.LaufendeKosten) && !inklLaufende)
			arrTarife[opt.getInt(opt.GrundtarifId) + nEasteregg] = arrTarife[opt.getInt(opt.GrundtarifId) + nEasteregg] + " [Lfd. " + opt.getInt(opt.LaufendeKosten) + " ct]";

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrTarife);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiGrundtarif.setAdapter(adapter);

		// Spinner positions are tariff index plus nEasteregg, except when TRAINING is active
		// offline.
		if(nEasteregg == 1 && opt.getBoolean(opt.Training))
			spiGrundtarif.setSelection(0);
		else
			spiGrundtarif.setSelection(opt.getInt(opt.GrundtarifId) + nEasteregg);

		spiGrundtarif.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0, View arg1, int id, long arg3)
			{
				if (nEasteregg == 1) // Trainingsmodus oder kein Grundtarif
				{
					if (id == 0)
					{
						if(!opt.getBoolean(opt.Training))
						{
							opt.putKey(opt.Training, true);
							reloadTarifSpinner(inklLaufende);
						}
						return;
					} else
						opt.putKey(opt.Training, false);
					// Offline, position 0 is the TRAINING entry, so the position is moved down by
					// one to get the tariff index.
					id--;
				}

				// The rebuilt spinner reports its selection again, and this check, like the key 21
				// check for TRAINING, stops the reload from repeating.
				if (opt.getInt(opt.GrundtarifId) != id)
				{
					if(inklLaufende)
						opt.putKey(opt.LaufendeKosten, opt.arrLaufende[id]);
					else if (opt.getInt(opt.LaufendeKosten) != opt.getGrundtarif(id))
						opt.putKey(opt.LaufendeKosten, opt.getGrundtarif(id));

					opt.putKey(opt.GrundtarifId, id);

					reloadTarifSpinner(inklLaufende);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	/**
	 * Works the same way as CreateTable: laden fills the option views, otherwise their values are
	 * stored and applied.
	 */
	private void Options(boolean laden)
	{
		SeekBar SeekGeschwindigkeit = (SeekBar) findViewById(R.id.SeekGeschwindigkeit);
		SeekBar SeekCardTextsize = (SeekBar) findViewById(R.id.SeekCardTextsize);
		final CheckBox chkSpieltypFilter = (CheckBox) findViewById(R.id.chkSpieltypFilter);
		final CheckBox chkAbheben = (CheckBox) findViewById(R.id.chkAbheben);
		final CheckBox chkSound = (CheckBox) findViewById(R.id.chkSound);
		final CheckBox chkKartenAbdunkeln = (CheckBox) findViewById(R.id.chkkartenabdunkeln);
		final CheckBox chkRufSau = (CheckBox) findViewById(R.id.chkanzrufass);
		final CheckBox chkPunkte = (CheckBox) findViewById(R.id.chkanzpunkte);
		final CheckBox chkXanstatt10 = (CheckBox) findViewById(R.id.chkxanstatt10);
		CheckBox chkOldCards = (CheckBox) findViewById(R.id.chkoldcards);
		CheckBox chkHoheDarstellung = (CheckBox) findViewById(R.id.chkhohedarstellung);
		CheckBox chkOverhand = (CheckBox) findViewById(R.id.chkOverhand);
		final CheckBox chkGreenArrows = (CheckBox) findViewById(R.id.chkGreenArrows);
		final CheckBox chkAutoZugabe = (CheckBox) findViewById(R.id.chkAutoZugabe);
		final CheckBox chkShowEasyStich = (CheckBox) findViewById(R.id.chkShowEasyStich);
		RadioButton radRotate = (RadioButton) findViewById(R.id.radRotate);
		RadioButton radPortrait = (RadioButton) findViewById(R.id.radPortrait);
		RadioButton radLandscape = (RadioButton) findViewById(R.id.radLandscape);
		final Spinner spiBgChose = (Spinner) findViewById(R.id.spiBgChose);

		if (laden)
		{
			chkAutoZugabe.setChecked(bAutoZugabe);

			spiBgChose.setPrompt("Wähle Hintergrundbild...");
			// Values outside 0 to 5 fall back to 1. Value 5 is the user's own image file.
			if (Wallpaper < 0 || Wallpaper > 5)
				Wallpaper = 1;
			String[] str = {"Holztisch (grau)", "Holztisch (braun)", "Tischdecke", "Malediven", "Dunkle See", "Eigenes Bild..."};
			// The file name is shown only when the path has a slash and the file can be read.
			if(bgPath.lastIndexOf("/") != -1 && new File(bgPath).canRead())
				str[5] = "Eigenes Bild: " + bgPath.substring(bgPath.lastIndexOf("/") + 1);
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, str);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiBgChose.setAdapter(adapter);
			spiBgChose.setSelection(Wallpaper);

			spiBgChose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> arg0, View arg1, int id, long arg3)
				{
					Wallpaper = id;
					if (Wallpaper == 5)
						setFileAsBackground();
					else
						setBackgroundPic(Wallpaper);				
				}

				public void onNothingSelected(AdapterView<?> arg0)
				{
				}
			});

			// The background is applied here as well, not left to the selection listener.
			if (Wallpaper == 5)
				setFileAsBackground();
			else
				setBackgroundPic(Wallpaper);


			switch (OrientationMode)
			{
				case 0:
					radRotate.setChecked(true);
					break;
				case 1:
					radPortrait.setChecked(true);
					break;
				case 2:
					radLandscape.setChecked(true);
					break;
			}

			SeekGeschwindigkeit.setProgress(SpielGeschwindigkeit);

			chkAbheben.setChecked(bAbheben);
			chkSpieltypFilter.setChecked(SpieltypFilter);
			chkSound.setChecked(bSound);
			chkRufSau.setChecked(bZeigeRufSau);
			chkPunkte.setChecked(bZeigeStichPunkte);
			chkKartenAbdunkeln.setChecked(bKartenAbdunkeln);
			chkGreenArrows.setChecked(bGreenArrows);
			chkShowEasyStich.setChecked(bShowStichEasy);
			chkXanstatt10.setChecked(Xanstatt10);
			chkOldCards.setChecked(useOldCards);
			SeekCardTextsize.setProgress(CardTextsize);
			// Only on screens at least 850 px high that are not Full HD can this be changed. When
			// hidden, the box keeps its state, and that state is still read when saving.
			if (screenH >= 850 && !bFullHD)
			{
				chkHoheDarstellung.setVisibility(View.VISIBLE);
				chkHoheDarstellung.setChecked(bHoheDarstellung);
			}

			if (bFullHD)
				chkOldCards.setVisibility(View.GONE);

			optSetCardsize(laden);
		} else
		{
			if (spiBgChose == null)
				return;

			if (radRotate.isChecked())
				OrientationMode = 0;
			else if (radPortrait.isChecked())
				OrientationMode = 1;
			else if (radLandscape.isChecked())
				OrientationMode = 2;

			SpielGeschwindigkeit = SeekGeschwindigkeit.getProgress();
			bAbheben = chkAbheben.isChecked();
			SpieltypFilter = chkSpieltypFilter.isChecked();
			bSound = chkSound.isChecked();
			bZeigeRufSau = chkRufSau.isChecked();
			bZeigeStichPunkte = chkPunkte.isChecked();
			bKartenAbdunkeln = chkKartenAbdunkeln.isChecked();
			// Turning the green arrows off also resets Unverlierbar to -1.
			if(!(bGreenArrows = chkGreenArrows.isChecked()))
				Unverlierbar = -1;
			bShowStichEasy = chkShowEasyStich.isChecked();
			Xanstatt10 = chkXanstatt10.isChecked();
			useOldCards = chkOldCards.isChecked();
			bHoheDarstellung = chkHoheDarstellung.isChecked();

			bAutoZugabe = chkAutoZugabe.isChecked();
			setGeschwindigkeit();
			setOrientation(OrientationMode);

			// bHandicap starts true, so the volume keys control the music stream even with sound
			// off.
			if (bSound || bHandicap)
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
			else
				setVolumeControlStream(AudioManager.STREAM_SYSTEM);

			ImageView Options = (ImageView) findViewById(R.id.imgOptionsBg);
			Options.setImageBitmap(null);

			optSetCardsize(laden);

			SaveOptions();
		}
	}

	public void helpServerPlatz(View v)
	{
		zeigeNachricht(getString(R.string.helpServerPlatz));
	}

	public void options_delays(View v) {
		if (findViewById(R.id.llOptionsDelays) == null) return;
		findViewById(R.id.llOptionsDelays).setVisibility(View.VISIBLE);
		
		final SeekBar SeekContra = ((SeekBar) findViewById(R.id.SeekContra));
		final SeekBar SeekKarteneinzug = ((SeekBar) findViewById(R.id.SeekKarteneinzug));
    	final TextView tvContra = ((TextView) findViewById(R.id.tvContra));
    	final TextView tvKarteneinzug = ((TextView) findViewById(R.id.tvKarteneinzug));
    	final RadioButton Kartenklick = ((RadioButton) findViewById(R.id.radKarteneinzugKlick)); 
    	final RadioButton Zeit = ((RadioButton) findViewById(R.id.radKarteneinzugZeit));
    	
    	SeekContra.setProgress(speedContra);
    	tvContra.setText(msTime(speedContra));
    	
    	// Zero is forced to 1 because a zero has no sign to carry the mode; the default then
    	// becomes timed collection at 40 ms.
    	if (speedKarteneinzug == 0) speedKarteneinzug = 1;
    	SeekKarteneinzug.setProgress(Math.abs(speedKarteneinzug)*40);
    	Kartenklick.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
        		// Only the sign flips, so switching back to timed mode restores the earlier delay.
        		speedKarteneinzug = -Math.abs(speedKarteneinzug);
        		if (speedKarteneinzug == 0) speedKarteneinzug = -1;
        		setRadKarteneinzug();
            }
        });
    	Zeit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
        		speedKarteneinzug = Math.abs(speedKarteneinzug);
        		setRadKarteneinzug();
            }
        });
    	
    	SeekContra.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        	@Override public void onProgressChanged(final SeekBar sb, final int progress, final boolean fromUser) {
        		speedContra = progress;
        		tvContra.setText(msTime(speedContra));
        	}
            @Override public void onStartTrackingTouch(final SeekBar sb) {}
            @Override public void onStopTrackingTouch(final SeekBar sb) {}
        });
    	SeekKarteneinzug.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        	@Override public void onProgressChanged(final SeekBar sb, final int progress, final boolean fromUser) {
        		// Integer division loses the remainder, so progress 119 gives 2 (80 ms). Anything
        		// below 40 gives 0, which is raised to 1 to keep the value positive.
        		speedKarteneinzug = progress / 40;
        		if (speedKarteneinzug < 1) speedKarteneinzug = 1;
        		tvKarteneinzug.setText(msTime(speedKarteneinzug*40));
        	}
            @Override public void onStartTrackingTouch(final SeekBar sb) {}
            @Override public void onStopTrackingTouch(final SeekBar sb) {}
        });
    	findViewById(R.id.btnHideOptionsDelays).setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		if (findViewById(R.id.llOptionsDelays) != null)
        			findViewById(R.id.llOptionsDelays).setVisibility(View.GONE);
        	}
        });
    	setRadKarteneinzug();
	}
	/**
	 * Syncs the radio buttons, seek bar and label with the sign of speedKarteneinzug. In click
	 * mode the seek bar is disabled and the label no longer shows a time.
	 */
	private void setRadKarteneinzug() {
    	final RadioButton Kartenklick = ((RadioButton) findViewById(R.id.radKarteneinzugKlick)); 
    	final RadioButton Zeit = ((RadioButton) findViewById(R.id.radKarteneinzugZeit));
    	final SeekBar SeekKarteneinzug = ((SeekBar) findViewById(R.id.SeekKarteneinzug));
    	final TextView tvKarteneinzug = ((TextView) findViewById(R.id.tvKarteneinzug));
    	if (speedKarteneinzug < 0) {
    		Kartenklick.setChecked(true);
    		Zeit.setChecked(false);
    		SeekKarteneinzug.setEnabled(false);
    		tvKarteneinzug.setText("(deaktiviert)");
    	} else {
    		Kartenklick.setChecked(false);
    		Zeit.setChecked(true);
    		SeekKarteneinzug.setEnabled(true);
    		tvKarteneinzug.setEnabled(true);
    		tvKarteneinzug.setText(msTime(speedKarteneinzug*40));
    	}
	}
	/**
	 * The argument is already in milliseconds; 120 gives "(120 ms)".
	 */
	private String msTime(int kartenzug) {
		return "(" + kartenzug + " ms)";
	}

	
	public void tischerstellen_hochzeit() {
    	if (findViewById(R.id.llTischErstellenHochzeit) == null) return;
    	// Option 5 turns the whole wedding panel on or off; when it is off, the panel is never
    	// shown.
    	if (! opt.getBoolean(opt.Hochzeit)) return;
    	findViewById(R.id.llTischErstellenHochzeit).setVisibility(View.VISIBLE);
    	// The panel is shown but its controls are not initialised or wired here, so they cannot
    	// change the options.
    	if (OnlineMode && NetworkTyp != 0) return;
    	
		final CheckBox Hochzeit_Karteverdeckt = ((CheckBox) findViewById(R.id.chkHZKarteVerdeckt));
		final CheckBox Hochzeit_SauspielTabu = ((CheckBox) findViewById(R.id.chkHZSauspielTabu));
		final RadioButton[] HZTarif = {
				((RadioButton) findViewById(R.id.radHZGrundtarif)),
				((RadioButton) findViewById(R.id.radHZDplGrundtarif)),
				((RadioButton) findViewById(R.id.radHZSolotarif))
			};
		Hochzeit_Karteverdeckt.setChecked(opt.getBoolean(opt.HZ_KarteVerdeckt));
		Hochzeit_SauspielTabu.setChecked(opt.getBoolean(opt.HZ_RufTabu));
		Hochzeit_Karteverdeckt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		opt.putKey(opt.HZ_KarteVerdeckt, isChecked);
			}
		});
		Hochzeit_SauspielTabu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		opt.putKey(opt.HZ_RufTabu, isChecked);
			}
		});
		// Option 19 holds the tariff index 0..2. Any other value leaves all three radio buttons
		// unchecked.
		for (int i=0; i < 3; i++) {
			if (i == opt.getInt(opt.HZ_Tarif))
				HZTarif[i].setChecked(true);
			else HZTarif[i].setChecked(false);
			HZTarif[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Changing the selection also fires for the button being unchecked, so only
					// the newly checked one writes option 19.
					if (isChecked) {
						switch (buttonView.getId()) {
							case R.id.radHZGrundtarif:    opt.putKey(opt.HZ_Tarif, 0); break;
							case R.id.radHZDplGrundtarif: opt.putKey(opt.HZ_Tarif, 1); break;
							case R.id.radHZSolotarif:     opt.putKey(opt.HZ_Tarif, 2); break;
						}
					}
				}
			});
		}
		findViewById(R.id.btnHideHochzeit).setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		if (findViewById(R.id.llTischErstellenHochzeit) != null)
        			findViewById(R.id.llTischErstellenHochzeit).setVisibility(View.GONE);
        	}
        });
    }
	

	public void tischerstellen_regeln(View v) {
    	if (findViewById(R.id.llTischErstellenRegeln) == null) return;
    	findViewById(R.id.llTischErstellenRegeln).setVisibility(View.VISIBLE);
    	// The close button is wired before the online return, so the panel can always be closed,
    	// even when its settings are locked.
    	findViewById(R.id.btnHideRegeln).setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		if (findViewById(R.id.llTischErstellenRegeln) != null)
        			findViewById(R.id.llTischErstellenRegeln).setVisibility(View.GONE);
        	}
        });
    	
    	if (OnlineMode && NetworkTyp != 0) return;
    	
    	final Button btnKontraJa    = (Button) findViewById(R.id.btnKontraJa),
    		 	 btnKontraNein  = (Button) findViewById(R.id.btnKontraNein),
    		 	 btnKontraErste = (Button) findViewById(R.id.btnKontraErsteKarte),
    		 	 btnKontraEigene= (Button) findViewById(R.id.btnKontraMeineKarte),
    		 	 btnRuf2        = (Button) findViewById(R.id.btnRuf2),
    		 	 btnRuf3        = (Button) findViewById(R.id.btnRuf3),
    		 	 btnWenz2       = (Button) findViewById(R.id.btnWenz2),
    		 	 btnWenz3       = (Button) findViewById(R.id.btnWenz3),
    		 	 btnFarbwenz2   = (Button) findViewById(R.id.btnFarbwenz2),
    		 	 btnFarbwenz3   = (Button) findViewById(R.id.btnFarbwenz3),
    		 	 btnSchneider4  = (Button) findViewById(R.id.btnSchneiderImmer),
    		 	 btnSchneider2  = (Button) findViewById(R.id.btnSchneiderNurRuf),
    		 	 btnLaufende    = (Button) findViewById(R.id.btnLaufende),
    		 	 btnRenonceMuss = (Button) findViewById(R.id.btnRenonceMuss),
    		 	 btnRenonceKann = (Button) findViewById(R.id.btnRenonceImmer);
    	
    	// Each pair of buttons starts by marking only the unselected side with its "_de" drawable,
    	// so the selected side keeps its layout background. Clicks later swap the plain and "_de"
    	// drawables.
    	if (! opt.getBoolean(opt.contraSpielt)) btnKontraJa.setBackgroundResource(R.drawable.btn_left_de);
    	else btnKontraNein.setBackgroundResource(R.drawable.btn_right_de);
    	
    	// Any stored value other than 2, including 3, shows the "3" button as selected. Options 15
    	// and 16 follow the same rule.
    	if (opt.getInt(opt.LaufendeRuf) != 2) btnRuf2.setBackgroundResource(R.drawable.btn_left_de);
    	else btnRuf3.setBackgroundResource(R.drawable.btn_right_de);
    	
    	if (opt.getInt(opt.LaufendeWenz) != 2) btnWenz2.setBackgroundResource(R.drawable.btn_left_de);
    	else btnWenz3.setBackgroundResource(R.drawable.btn_right_de);
    	
    	if (opt.getInt(opt.LaufendeFarbwenz) != 2) btnFarbwenz2.setBackgroundResource(R.drawable.btn_left_de);
    	else btnFarbwenz3.setBackgroundResource(R.drawable.btn_right_de);
    	
    	if (opt.getBoolean(opt.SchneiderNurRuf)) btnSchneider4.setBackgroundResource(R.drawable.btn_left_de);
    	else btnSchneider2.setBackgroundResource(R.drawable.btn_right_de);
    	            	
    	// In multiplayer, option 13 is shown as fixed to the second choice, and both buttons only
    	// show a toast without writing the option.
    	if (OnlineMode) {
    		btnKontraErste.setBackgroundResource(R.drawable.btn_left_de);
    		btnKontraEigene.setBackgroundResource(R.drawable.btn_right);
    		btnKontraErste.setOnClickListener(new View.OnClickListener() {
            	@Override public void onClick(final View v) {
            		showToast("Diese Option ist im Mehrspieler-Modus nicht änderbar...");
            	}
            });
    		btnKontraEigene.setOnClickListener(new View.OnClickListener() {
            	@Override public void onClick(final View v) {
            		showToast("Diese Option ist im Mehrspieler-Modus nicht änderbar...");
            	}
            });
    	} else {
    		if (opt.getBoolean(opt.contraBisZuMir))
    			btnKontraErste.setBackgroundResource(R.drawable.btn_left_de);
    		else btnKontraEigene.setBackgroundResource(R.drawable.btn_right_de);
    		
	    	btnKontraErste.setOnClickListener(new View.OnClickListener() {
	        	@Override public void onClick(final View v) {
	        		v.setBackgroundResource(R.drawable.btn_left);
	        		btnKontraEigene.setBackgroundResource(R.drawable.btn_right_de);
	        		opt.putKey(opt.contraBisZuMir, false);
	        	}
	        });
	    	btnKontraEigene.setOnClickListener(new View.OnClickListener() {
	        	@Override public void onClick(final View v) {
	        		btnKontraErste.setBackgroundResource(R.drawable.btn_left_de);
	        		v.setBackgroundResource(R.drawable.btn_right);
	        		opt.putKey(opt.contraBisZuMir, true);
	        	}
	        });
    	}
    	btnKontraJa.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnKontraNein.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(opt.contraSpielt, true);
        	}
        });
    	btnKontraNein.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnKontraJa.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(opt.contraSpielt, false);
        	}
        });
    	
    	btnRuf2.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnRuf3.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(opt.LaufendeRuf, 2);
        	}
        });
    	btnRuf3.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnRuf2.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(opt.LaufendeRuf, 3);
        	}
        });
    	
    	
    	btnWenz2.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnWenz3.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(opt.LaufendeWenz, 2);
        	}
        });
    	btnWenz3.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnWenz2.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(opt.LaufendeWenz, 3);
        	}
        });
    	
    	
    	btnFarbwenz2.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnFarbwenz3.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(opt.LaufendeFarbwenz, 2);
        	}
        });
    	btnFarbwenz3.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnFarbwenz2.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(opt.LaufendeFarbwenz, 3);
        	}
        });
    	
    	
    	// The left button writes false, which matches the initial check that greys it out when
    	// option 10 is true. Options 11 and 13 follow the same pattern.
    	btnSchneider4.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnSchneider2.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(opt.SchneiderNurRuf, false);
        	}
        });
    	btnSchneider2.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnSchneider4.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(opt.SchneiderNurRuf, true);
        	}
        });
    	

    	// Laufende choices per tarif, clamped to the last entry
    	final String[] arrLfd = "5#5#5,10#5,10#5,10#5,10,20#5,10,20,25,30,40,50".split("#")
    		[opt.getInt(opt.GrundtarifId) >= "5#5#5,10#5,10#5,10#5,10,20#5,10,20,25,30,40,50".split("#").length ?
    				 "5#5#5,10#5,10#5,10#5,10,20#5,10,20,25,30,40,50".split("#").length-1 : opt.getInt(opt.GrundtarifId)]
    	   .split(",");
    	// The stored option 18 is displayed even if it is not in the current list. The first tap
    	// then falls back to the first entry.
    	btnLaufende.setText(opt.getInt(opt.LaufendeKosten) + " ct");
    	btnLaufende.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		if (arrLfd.length <= 1) longToast("Für den ausgewählten Tarif gibt es nur eine Möglichkeit.");
        		else {
	        		final String bA = btnLaufende.getText().toString();
	        		String hilf = arrLfd[0];
	        		// Finds the entry the button text starts with and advances to the next one. A
	        		// match on the last entry, or no match at all, wraps to the first. For
	        		// example, with {5,10,20}, "10 ct" becomes "20 ct" and "20 ct" becomes "5 ct".
	        		for (int i=1; i < arrLfd.length; i++) {
	        			if (bA.indexOf(arrLfd[i-1]+" ct") == 0) {
	        				hilf = arrLfd[i];
	        				break;
	        			}
	        		}
	            	btnLaufende.setText(hilf+" ct");
	            	opt.putKey(opt.LaufendeKosten, StrInt(hilf));
	            	reloadTarifSpinner(! OnlineMode || NetworkTyp == 0 ? false : true);
        		}
        	}
        });
    	
    	if (opt.getBoolean(opt.RenonceImmer)) btnRenonceMuss.setBackgroundResource(R.drawable.btn_left_de);
    	else btnRenonceKann.setBackgroundResource(R.drawable.btn_right_de);
    	
    	btnRenonceMuss.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnRenonceKann.setBackgroundResource(R.drawable.btn_right_de);
        		v.setBackgroundResource(R.drawable.btn_left);
        		opt.putKey(opt.RenonceImmer, false);
        	}
        });
    	btnRenonceKann.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnRenonceMuss.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(opt.RenonceImmer, true);
        	}
        });
	}


	public void hideServerRegeln(final View v) {
    	if (findViewById(R.id.llTischErstellenServer) == null) return;
    	findViewById(R.id.llTischErstellenServer).setVisibility(View.GONE);
	}
	public void tischerstellen_help(View v) {
    	if (findViewById(R.id.llTischErstellenHilfe) == null) return;
    	findViewById(R.id.llTischErstellenHilfe).setVisibility(View.VISIBLE);
	}
	public void tischerstellen_server(View v) {
    	if (findViewById(R.id.llTischErstellenServer) == null) return;
    	findViewById(R.id.llTischErstellenServer).setVisibility(View.VISIBLE);
    	// Passing null only redraws the controls from the current state without changing it.
    	setServerPlatz(null);
    	setServerConfigMinPl(null);
    	setServerConfigRest(null);
	}
	public void setServerPlatz(View v) {
    	if (findViewById(R.id.btnServerConfigPlatz1open) == null) return;
    	if (v != null) {
	    	final String hint = ((Button) v).getHint().toString();
	    	// A hint containing "2" wins over "3"; a hint with neither digit means seat 1. Seat
	    	// numbers are 1-based and RTM indices are 0-based.
	    	final int player = hint.contains("2") ? 2 : hint.contains("3") ? 3 : 1;
	    	// A hint containing "pc" marks the seat as a computer seat; any other hint marks it as
	    	// open.
	    	RTM.setPlayerOpen(player-1, ! hint.contains("pc"));
	    	if (RTM.maxPlayer() <= 1)
	    		RTM.minOpen(2);
	    	// The minimum player count must not exceed the maximum, so it is lowered and its
	    	// control is redrawn.
	    	if (RTM.maxPlayer() < RTM.minPlayer) {
	    		RTM.minPlayer = RTM.maxPlayer();
	    		setServerConfigMinPl(null);
	    	}
    	}
    	// The buttons are in pairs per seat: index i*2 is "open" and i*2+1 is "pc", matching seat
    	// index i.
    	final Button[] btns = { ((Button) findViewById(R.id.btnServerConfigPlatz1open)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz1pc)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz2open)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz2pc)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz3open)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz3pc)) };
    	for (int i=0; i < 3; i++) {
    		if (RTM.isPlayerOpen(i)) {
    			btns[i*2].setBackgroundResource(R.drawable.btn_left);
    			btns[i*2+1].setBackgroundResource(R.drawable.btn_right_de);
    		} else {
    			btns[i*2].setBackgroundResource(R.drawable.btn_left_de);
    			btns[i*2+1].setBackgroundResource(R.drawable.btn_right);
    		}
    	}
	}

	public void setServerConfigMinPl(View v)
	{
	  // With v == null nothing is changed, and the buttons are only redrawn from RTM.minPlayer.
	  if (findViewById(R.id.btnServerConfigMinPl2) == null) return;
	  
    if (v != null)
    {
      CharSequence cSeq = ((Button)v).getText();
      // "3" is checked before "4". Any other text means 2.
      if (cSeq.toString().contains("3"))
           RTM.minPlayer = 3;
      else if (cSeq.toString().contains("4"))
                RTM.minPlayer = 4;
           else RTM.minPlayer = 2;

      if (!RTM.minOpen(RTM.minPlayer)) setServerPlatz(null);
    }

    switch (RTM.minPlayer)
    {
      case 3:
        findViewById(R.id.btnServerConfigMinPl2).setBackgroundResource(R.drawable.btn_compact_de);
        findViewById(R.id.btnServerConfigMinPl3).setBackgroundResource(R.drawable.btn_compact);
        findViewById(R.id.btnServerConfigMinPl4).setBackgroundResource(R.drawable.btn_compact_de);
        break;
      case 4:
        findViewById(R.id.btnServerConfigMinPl2).setBackgroundResource(R.drawable.btn_compact_de);
        findViewById(R.id.btnServerConfigMinPl3).setBackgroundResource(R.drawable.btn_compact_de);
        findViewById(R.id.btnServerConfigMinPl4).setBackgroundResource(R.drawable.btn_compact);
        break;
      default:
        // Any value other than 3 or 4 is normalised to 2. The chosen button gets btn_compact and
        // the others get the _de variant.
        RTM.minPlayer = 2;
        findViewById(R.id.btnServerConfigMinPl2).setBackgroundResource(R.drawable.btn_compact);
        findViewById(R.id.btnServerConfigMinPl3).setBackgroundResource(R.drawable.btn_compact_de);
        findViewById(R.id.btnServerConfigMinPl4).setBackgroundResource(R.drawable.btn_compact_de);
    }
	  
	}
	
	public void showServerConfig(View v)
	{
	  // RTM.showServerConfig mirrors the panel visibility.
	  if (findViewById(R.id.llServerConfig).getVisibility() == View.GONE)
	  {
	    findViewById(R.id.llServerConfig).setVisibility(View.VISIBLE);
	    RTM.showServerConfig = true;
	  } else
	    {
        findViewById(R.id.llServerConfig).setVisibility(View.GONE);
        RTM.showServerConfig = false;
	    }

	}

	public void setServerConfigRest(View v)
	{
    if (findViewById(R.id.btnServerConfigPunkteEnabled) == null) return;

    // The button hint holds both the option ("punkte" or "rufass") and the state ("ON"). With v ==
    // null the buttons are only redrawn.
    if (v != null)
    {
      String sTag = ((Button)v).getHint().toString();
      if (sTag.contains("punkte")) // Stichpunkte zählen
        RTM.optAllowStichPunkte = sTag.contains("ON"); else
          if (sTag.contains("rufass")) // Ass rufen erlaubt?
            RTM.optAllowRufAss = sTag.contains("ON");
    }

    Button btn[] = new Button[4];
    btn[0] = (Button)findViewById(R.id.btnServerConfigPunkteEnabled);
    btn[1] = (Button)findViewById(R.id.btnServerConfigPunkteDisabled);
    btn[2] = (Button)findViewById(R.id.btnServerConfigRufAssEnabled);
    btn[3] = (Button)findViewById(R.id.btnServerConfigRufAssDisabled);

    boolean bOpt = false;
    for (int o=0; o<2; o++)
    {
      switch (o)
      {
        case 0: bOpt = RTM.optAllowStichPunkte; break;
        case 1: bOpt = RTM.optAllowRufAss; break;
      }
      // Buttons come in pairs: o*2 is "enabled" and o*2+1 is "disabled". The one matching the
      // option gets the non-_de drawable.
      if (bOpt) 
      {
        btn[o * 2    ].setBackgroundResource(R.drawable.btn_left);
        btn[o * 2 + 1].setBackgroundResource(R.drawable.btn_right_de);
      } else
      {
        btn[o * 2    ].setBackgroundResource(R.drawable.btn_left_de);
        btn[o * 2 + 1].setBackgroundResource(R.drawable.btn_right);
      }
    }		
	}
	
	  private int getDialogTheme()
	  {
	    // The dialog theme follows the activity's fullscreen state, so a dialog does not bring the
	    // status bar back.
	    if (Schafkopf.this.isFullscreen())
	      return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen; else
	      return android.R.style.Theme_Translucent_NoTitleBar;
	 }

	// Hintergrundbild aus der Datei bgPath laden
	private void setFileAsBackground()
	{
		File file = new File(bgPath);
		if (file.canRead())
		{
			try
			{
			  ImageView img = (ImageView)findViewById(R.id.imgOptionsBg);
	              img.setScaleType(ScaleType.MATRIX);
	              BitmapFactory.Options options = calcBitmapOptions(file);
	              Bitmap bp = BitmapFactory.decodeFile(bgPath, options);
	              img.setImageBitmap(bp);

	              // In landscape the stored matrix is rotated by 270 degrees about the origin,
	              // which maps (x, y) to (y, -x). Shifting it down by screenH brings the picture
	              // back into view.
	              if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
	            	{
	                  Matrix newmatrix = new Matrix();
	                  newmatrix.set(bgMatrix);
	                  newmatrix.postRotate(270);
	                  newmatrix.postTranslate(0,screenH);
	                  img.setImageMatrix(newmatrix);
	                } else img.setImageMatrix(bgMatrix);

	                // Returning here skips the fallback below, which only runs after a load error
	                // or an unreadable file.
	                return;

			} catch (Exception e)
			{
				Log.e("setFileAsBackground", e.getMessage());
				Toast.makeText(getApplicationContext(),"Fehler beim Bildladen.", Toast.LENGTH_LONG ).show();
			}
	    } else if (bgPath.length() == 0) startActivity(new Intent(this, Dateimanager.class)); // noch kein Bild: im Dateimanager wählen
	    else Toast.makeText(getApplicationContext(),"Datei nicht gefunden.", Toast.LENGTH_LONG ).show();
		((ImageView)findViewById(R.id.imgOptionsBg)).setImageResource(R.drawable.bg1);
		// Clearing the path and setting Wallpaper to 1 keeps the failed file from being tried
		// again.
		bgPath = "";
		Wallpaper = 1;
	}
	private void CreateTurnier(boolean ZeigeDaten)
	{
	 RadioButton r1 = (RadioButton)findViewById(R.id.radLangen);
	 RadioButton r2 = (RadioButton)findViewById(R.id.radKurzen);

	 // Without the radio button the tournament dialog is not on screen, so there is nothing to
	 // read or fill.
	 if (r1 == null) return;

	 // Checkboxen des Dialogs
		CheckBox c1 = (CheckBox)findViewById(R.id.chkmitwenz);
		CheckBox c2 = (CheckBox)findViewById(R.id.chkmitgeier);
		CheckBox c3 = (CheckBox)findViewById(R.id.chkmitfarbwenz);
		CheckBox c4 = (CheckBox)findViewById(R.id.chkmitfarbgeier);
		CheckBox c5 = (CheckBox)findViewById(R.id.chkturniermiteinsatz);

		
	  // true fills the dialog from the stored options, and false reads the dialog back and saves
	  // it. Option keys: 0 Farbwenz, 1 Farbgeier, 2 Wenz, 3 Geier.
	  if (ZeigeDaten)
	  {
	    // Daten von den Optionen holen und im Dialog anzeigen
	    c1.setChecked(opt.getBoolean(opt.Wenz)); // Wenz
	    c2.setChecked(opt.getBoolean(opt.Geier)); // Geier
	    c3.setChecked(opt.getBoolean(opt.Farbwenz)); // Farbwenz
	    c4.setChecked(opt.getBoolean(opt.Farbgeier)); // Farbgeier

	    r1.setChecked(!bKurzesBlatt);
	    r2.setChecked(bKurzesBlatt);
	    c5.setChecked(bTurnierMitEinsatz);
	    
	  } else
	      {
	    	  bKurzesBlatt = r2.isChecked();

	        setBlatt(bKurzesBlatt, false);
	      }

    if (!ZeigeDaten)
    {
      // Daten speichern
      opt.putKey(opt.Wenz, c1.isChecked());
      opt.putKey(opt.Geier, c2.isChecked());
      opt.putKey(opt.Farbwenz, c3.isChecked());
      opt.putKey(opt.Farbgeier, c4.isChecked());
      opt.set();
	    
        GameReplay = false;

		for (int i=0;i<20; i++)
		{
			infoTurnierpunkte[i] = 0; // Turnierpunkte auf 0 Setzen
		}
		
		ki.ZufallsGegner(); // Zufallsgegner bestimmen
		
        
        if (c5.isChecked())
        {
          // 5,- Einsatz in derTurnierkasse einzahlen
  		  bTurnierMitEinsatz = true;

          // The flag keeps the fee from being taken twice when the dialog is confirmed again.
          // Unchecking later refunds the same 500 from each of the 20 players.
          if (!TurnierEinsatzGenommen)
          {
            TurnierEinsatzGenommen = true;
            for (int i = 0; i < 20; i++) infoSpielerpunkte[i] = infoSpielerpunkte[i] - 500;
            showToast("5,- \u20AC Teilnahmegebühr (Spielgeld) wurde vom Konto eingezogen.");
          }
        } else
          {
    		  bTurnierMitEinsatz = false;

            if (TurnierEinsatzGenommen)
            {
              TurnierEinsatzGenommen = false;
              for (int i = 0; i < 20; i++) infoSpielerpunkte[i] = infoSpielerpunkte[i] + 500;
              showToast("5,- \u20AC Teilnahmegebühr (Spielgeld) wurden zurück erstattet.");
            }
          }
    }
	}

	public static boolean zeigeRufAss()
	{
	  // The caller-side conditions only matter when WerSpieltWas[1] is not 5. When it is 5, the
	  // result is always true.
	  return (bZeigeRufSau && AssGefunden &&
	    (!OnlineMode || (RTM.isAllowRufAss())))
	      || WerSpieltWas[1] == 5;
	}

	private void setGeschwindigkeit()
	{
		setGeschwindigkeit(SpielGeschwindigkeit);
	}
	private void setGeschwindigkeit(int S)
	{
	  SpielGeschwindigkeit = S;

	  // Worked values: S=100 gives 5 / 300 / 200, S=50 gives 3 / 1050 / 800, and S=0 gives 3 /
	  // 1800 / 1400. The clamps also cover S outside 0..100.
	  speedKartenAnimation = S / 18;
		if (speedKartenAnimation < 3)
		  speedKartenAnimation = 3; else if (speedKartenAnimation > 6) speedKartenAnimation = 6;

    speedNextPlayer = (100 - S) * 15 + 300;
		if (speedNextPlayer < 300)
		  speedNextPlayer = 300; else if (speedNextPlayer > 1800) speedNextPlayer = 1800;

    speedNextRound = (100 - S) * 12 + 200;
    if (speedNextRound < 200)
      speedNextRound = 200; else if (speedNextRound > 1400) speedNextRound = 1400;
	}
	
	private void TurnierAuswertung(boolean bRangliste)
	{
		int iZ=0, i=0; 
		int iPlatzhalter[] = new int[22];
		int iT[] = new int[22];
	   	int iSortL[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9,10,11,12,13,14,15,16,17,18,19,
          20,21};
		 
	  	if (bRangliste) 
	  	{
	  	  WelchesMenu = 501;

	  	  // Sorts the point copy in descending order and swaps iSortL alongside, so iSortL[i] is
	  	  // the player index on rank i. The ranking sorts all 22 entries; the tournament sorts
	  	  // only the first 20.
	  	  System.arraycopy(infoSpielerpunkte, 0, iT, 0, 22);
	  	  setContentView(R.layout.rangliste);
	  	  findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener()
        {
			   @Override
			   public void onClick(View v)
			   {
		         Menu(502);
			   }
        });
	  	} else
	  	    {
	  		  WelchesMenu = 500;

	  	      System.arraycopy(infoTurnierpunkte, 0, iT, 0, 22);
	  	      setContentView(R.layout.turnierauswertung);
	  	    }

	  	TableLayout tlZeugs = (TableLayout) findViewById(R.id.tlPunktevergabe);

	  	int iSortMax = (bRangliste ? 21 : 19);
	  	boolean bSortTauscht = true;
		  // Bubble sort that stops after a pass without swaps. The strict < keeps equal scores in
		  // index order, so on a tie the lower player index ranks first.
		  for (iZ=iSortMax; bSortTauscht && iZ>0; iZ--)
		  {
			bSortTauscht = false;
			for (i=0; i<iSortMax; i++)
			{
				if (iT[i] < iT[i+1])
				{
					// iPlatzhalter[i] is only scratch space for the swap.
					iPlatzhalter[i] = iT[i];
					iT[i] = iT[i+1];
					iT[i+1] = iPlatzhalter[i];
					iPlatzhalter[i] = iSortL[i];
					iSortL[i] = iSortL[i+1];
					iSortL[i+1] = iPlatzhalter[i];
                    bSortTauscht = true;
				}
			}
		  }
		  
		// Prizes are in cents: 5000 + 2500 + 1500 + 1000 = 10000, the same as 20 fees of 500.
		// Clearing the flag stops a second evaluation from paying out again.
		if (!bRangliste && TurnierEinsatzGenommen)
	    {
	  	  infoSpielerpunkte[iSortL[0]] = infoSpielerpunkte[iSortL[0]] + 5000; // 1000 * 5
	  	  infoSpielerpunkte[iSortL[1]] = infoSpielerpunkte[iSortL[1]] + 2500; // 500  * 5
	  	  infoSpielerpunkte[iSortL[2]] = infoSpielerpunkte[iSortL[2]] + 1500; // 300  * 5
	  	  infoSpielerpunkte[iSortL[3]] = infoSpielerpunkte[iSortL[3]] + 1000; // 200  * 5

	  	  TurnierEinsatzGenommen = false;
	  	}

		// Platznummer zählt nur angezeigte Zeilen
		int iPlatz = 1;
		for (i=0;i<=iSortMax; i++)
		{
		  TableRow tZeile = new TableRow(Schafkopf.this);
		  TextView tvName = new TextView(Schafkopf.this);
		  TextView tvP= new TextView(Schafkopf.this);

		  int fcolor = Color.BLACK;
		  if (!bRangliste)
		  {
		    if (iPlatz <= 4 && bTurnierMitEinsatz)
		    {
		      switch (iPlatz)
		      {
		      	case 1: tvName.setText(" " + iPlatz + ". (50,-\u20AC) " + infoSpielername[iSortL[i]] + "   "); break;
		      	case 2: tvName.setText(" " + iPlatz + ". (25,-\u20AC) " + infoSpielername[iSortL[i]] + "   "); break;
		      	case 3: tvName.setText(" " + iPlatz + ". (15,-\u20AC) " + infoSpielername[iSortL[i]] + "   "); break;
		      	case 4: tvName.setText(" " + iPlatz + ". (10,-\u20AC) " + infoSpielername[iSortL[i]] + "   "); break;
		      }
		    } else tvName.setText(" " + iPlatz + ". " + infoSpielername[iSortL[i]] + "   ");
		    tvP.setText(iT[i] + " P ");
		  } else
		    {
		      // Spielername mit Geldbetrag einfügen
		      tvName.setText(" " + iPlatz + ". " + infoSpielername[iSortL[i]] + "   ");
		      // Balances are stored in cents, so 5000 shows as 50 through dF.
		      tvP.setText(dF.format(infoSpielerpunkte[iSortL[i]] / 100f) + " ");
		    }

		  if (iSortL[i] < 20)
		  {
		    if (infoSpielerpunkte[iSortL[i]] < 0) fcolor = Color.RED;
		  } else // >= 20 / externer Spieler über LAN
		  {
		    // Skipping here comes before iPlatz++, so hidden LAN players leave no gaps in the rank
		    // numbers. Indices 20 and 21 only occur in the ranking.
		    if (!bLANStatistik) continue;

		    if (infoSpielerpunkte[iSortL[i]] < 0) fcolor = Color.RED;
		    tvName.setText(Html.fromHtml(tvName.getText().toString() + "<small><i>(LAN)</i></small>"));
		  }
		  tvName.setTextColor(fcolor);
		  tvP.setTextColor(fcolor);
		  tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		  tvP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		  tvP.setPadding(15, 0, 0, 0);
		  tvP.setGravity(Gravity.RIGHT);

	      tZeile.addView(tvName);
	      tZeile.addView(tvP);
	      // der eigene Spieler (Index 0) wird hervorgehoben
	      if (iSortL[i] == 0) 
	      {
		      tvName.setTypeface(null, Typeface.BOLD);
		      tvP.setTypeface(null, Typeface.BOLD);
		      tZeile.setBackgroundResource(R.drawable.cell_shape_ranking);
	      }
	      tlZeugs.addView(tZeile);
	      iPlatz++;
	    }

    Button btn = (Button)findViewById(R.id.btnTurnierFertigOk);
    if (bRangliste)
    {
      btn.setText("Konto-Reset");
      btn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Konto wirklich zurücksetzen?
          ResetCo++;

          // The reset needs three clicks. ResetCo is static, so the count survives leaving and
          // reopening the menu.
          if (ResetCo <= 1)
            ((Button)findViewById(R.id.btnTurnierFertigOk)).setText("Wirklich ?"); else
            if (ResetCo == 2) ((Button)findViewById(R.id.btnTurnierFertigOk)).setText("Wirklich ???"); else
              if (ResetCo > 2)
              {
                ResetCo = 0;

                // Every balance restarts at 5000 cents (50,-). The first 100 history entries take
                // the own player's new balance, and entry 100 is set to 0 separately.
                for (int i = 0; i < 22; i++) infoSpielerpunkte[i] = 5000;
                for (int i = 0; i < 22; i++) infoTurnierpunkte[i] = 0;
                for (int i = 0; i < 100; i++) _statistik_Konto[i] = infoSpielerpunkte[0];
                _statistik_Konto[100] = 0;

                Menu(501); // menu neu aufrufen, um Änderungen anzuzeigen
              }
          }
      });
    } else btn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
            ActiveGame = 0;
            Menu(100);
      }
    });
	}

	private void editNamensliste() {
		setContentView(R.layout.nameneditor);
		final TableLayout layout=(TableLayout) findViewById(R.id.tlNamelist);
		final ImageView imgCharacter[]=new ImageView[22];
		final EditText TextBox[]=new EditText[22]; // Holds used and saved names
		final CheckBox chkPlatz[]=new CheckBox[20]; // Wer am Tisch sitzt
		final Button buttons[]=new Button[22];
		boolean chkMyEnabled=SitztAmTisch[0]==-1||SitztAmTisch[1]==-1||SitztAmTisch[2]==-1;
		final TextView lanTV[]={new TextView(this),new TextView(this)};
		pCharacter.init(Schafkopf.this, ToDp(40));

		for(int i=0;i<22;i++) {//Namen lesen
			TableRow c=new TableRow(this); //Zeile erzeugen
			buttons[i]=new Button(this); //Button erzeugen (Reset)
			buttons[i].setText(infoSpielernameOriginal[i]+" >>");
			buttons[i].setTextColor(Color.BLUE);
			TextBox[i]=new EditText(this); //Namen holen
			TextBox[i].setSingleLine(true);
			TextBox[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
			TextBox[i].setText(infoSpielername[i]);
			c.addView(buttons[i]);
			c.addView(TextBox[i]); //Namensliste Spalte
			// Row i shows character i-1, so row 0 asks for index -1 and gets no click handler.
			final int charIndex=i-1;
			imgCharacter[i]=new ImageView(this);
			imgCharacter[i].setImageBitmap(pCharacter.get(charIndex));
			if(i>0) {
				imgCharacter[i].setBackgroundResource(R.drawable.def_btn_character);
				imgCharacter[i].setClickable(true);
				imgCharacter[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// charIndex+1 is this row's index, so the dialog updates the image it was
						// opened from.
						CharacterDialog(charIndex, imgCharacter[charIndex+1]);
					}
				});
			} // if(i>0)
			c.addView(imgCharacter[i]);
			if(i<20) {
				chkPlatz[i]=new CheckBox(this); //checkbox erzeugen
				// Row 0 is always seated; other rows are checked when their index is in
				// SitztAmTisch.
				chkPlatz[i].setChecked(i==0||i==SitztAmTisch[0]||i==SitztAmTisch[1]||i==SitztAmTisch[2]);
				// Once all three seats are filled, unchecked rows are disabled and only seated
				// rows can be changed.
				chkPlatz[i].setEnabled(chkMyEnabled||chkPlatz[i].isChecked());
				c.addView(chkPlatz[i]); //Checkbox-Spalte
				chkPlatz[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rebuilds the seats from the first three checked rows 1..19 in row order;
						// unfilled seats stay -1.
						int SpieleraPlatz=0;
						chkPlatz[0].setChecked(true);
						SitztAmTisch[0]=-1;
						SitztAmTisch[1]=-1;
						SitztAmTisch[2]=-1;
						for(int i=1;i<20;i++) {
							if(chkPlatz[i].isChecked()&&SpieleraPlatz<3)
							SitztAmTisch[SpieleraPlatz++]=i;
						}
						for(int i=1;i<20;i++)
							if(!chkPlatz[i].isChecked())
								chkPlatz[i].setEnabled(SpieleraPlatz<3);
						if(ActiveGame<20)ActiveGame=0;
					}
				});
			}else {
				// Rows 20 and 21 have no seat checkbox; they get the LAN label instead, at lanTV
				// index 0 or 1.
				lanTV[i-20].setText(" LAN");
				
				if(bLANStatistik)
					lanTV[i-20].setTextColor(Color.argb(255,0,210,0));
				else
					lanTV[i-20].setTextColor(Color.argb(255,210,0,0));
				
				lanTV[i-20].setClickable(true);
				lanTV[i-20].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both LAN labels share one flag, so both are recoloured on every toggle.
						bLANStatistik=bLANStatistik?false:true;
						if(bLANStatistik) {
							lanTV[0].setTextColor(Color.argb(255,0,210,0));
							lanTV[1].setTextColor(Color.argb(255,0,210,0));
						}else {
							lanTV[0].setTextColor(Color.argb(255,210,0,0));
							lanTV[1].setTextColor(Color.argb(255,210,0,0));
						}
					}
				});
				c.addView(lanTV[i-20]);
			}
			final int rowIndex=i;
			layout.addView(c); //Namensliste hinzufügen
			buttons[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextBox[rowIndex].setText(infoSpielernameOriginal[rowIndex]);
				}
			});
		} // for(int i=0;i<22;i++)
		final CheckBox chkDeaktIndividuell=(CheckBox)findViewById(R.id.chkCharacterIndividuell);
		findViewById(R.id.btnEditNamelist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box keeps the previous name; if that is empty too, the original name is
				// restored.
				for(int i=0;i<22;i++) {	//Namen korrigieren/speichern
					String name=TextBox[i].getText().toString();
					if(name.length()>0)
						infoSpielername[i]=name;
					if(infoSpielername[i].length()==0)
						infoSpielername[i]=infoSpielernameOriginal[i];
				} //for(int i=0;i<22;i++) //Namen korrigieren/speichern
				if(pCharacter!=null)
					pCharacter.Individuell=!chkDeaktIndividuell.isChecked();
				// While isShuttingDown is positive, a press only counts it down and does not open
				// menu 501.
				if(isShuttingDown <= 0)
					Menu(501);
				else
					isShuttingDown--;
			}
		}); //View.OnClickListener()
		findViewById(R.id.btnNEhelp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zeigeNachricht(getString(R.string.namenbearbeiten_help));
			}
		});
		// The checkbox is inverted: checked means individual characters are off.
		chkDeaktIndividuell.setChecked(!pCharacter.Individuell);
		chkDeaktIndividuell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				pCharacter.setList(!isChecked);
				// Same i-1 mapping as when the rows were built.
				for(int i=0;i<22;i++)
					imgCharacter[i].setImageBitmap(pCharacter.get(i-1));
			}
		});//setOnCheckedChangeListener
	
	}

	public static boolean LassSpielen(int ix) {
		// Index 0 and ids above 21 never hand over play; attr is indexed by id-1.
		if(ix<=0||infoId[ix]>21)
			return false;
		return pCharacter.attr[infoId[ix]-1].lassSpielen;
	}

	private void CharacterDialog(final int nr, final ImageView imgCharacter) {
		if(isFinishing())
			return;
		final Dialog dialog=new Dialog(this, getDialogTheme());
 
		dialog.setContentView(R.layout.character);

        final SeekBar sbKlopfen=(SeekBar)dialog.findViewById(R.id.seekCharacterKlopfen);
        final SeekBar sbSpielen=(SeekBar)dialog.findViewById(R.id.seekCharacterSpielen);
        final SeekBar sbKontra=(SeekBar)dialog.findViewById(R.id.seekCharacterKontra);
        final CheckBox cbLassSpielen=(CheckBox)dialog.findViewById(R.id.chkCharacterLassSpielen);
        final ImageView ivSpielen=(ImageView)dialog.findViewById(R.id.imgCharacterSpielen);
        // The bars store the value minus 5, so progress 0 means 5 and progress 3 means 8.
        sbKlopfen.setProgress(pCharacter.attr[nr].klopfen-5);
        sbSpielen.setProgress(pCharacter.attr[nr].spielen-5);
        sbKontra.setProgress(pCharacter.attr[nr].kontra-5);
        if(pCharacter.attr[nr].lassSpielen) {
        	cbLassSpielen.setChecked(true);
        	cbLassSpielen.setText(getString(R.string.character_lass_spielen));
        	ivSpielen.setImageResource(R.drawable.green_play);
        }else
        	cbLassSpielen.setChecked(false);
        // Only characters 0..2 can be edited, and only when Editable; the others are read-only and
        // show just the panel that matches their flag.
        if(!pCharacter.Editable||nr>2) {
        	sbKlopfen.setEnabled(false);
        	sbSpielen.setEnabled(false);
        	sbKontra.setEnabled(false);
        	cbLassSpielen.setVisibility(View.GONE);
        	if(!pCharacter.attr[nr].lassSpielen)
        		dialog.findViewById(R.id.llCharacterSpielen).setVisibility(View.GONE);
        	else
        		dialog.findViewById(R.id.llCharacterNichtSpielen).setVisibility(View.GONE);
        }else {
        	dialog.findViewById(R.id.btnSaveCharacter).setVisibility(View.VISIBLE);
        	dialog.findViewById(R.id.btnSaveCharacter).setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			// Reverses the -5 offset, so progress 3 is saved as 8.
        			pCharacter.attr[nr].klopfen=sbKlopfen.getProgress()+5;
        			pCharacter.attr[nr].spielen=sbSpielen.getProgress()+5;
        			pCharacter.attr[nr].kontra=sbKontra.getProgress()+5;
        			pCharacter.attr[nr].lassSpielen=cbLassSpielen.isChecked();
        			SaveCharacter(nr);
        			imgCharacter.setImageBitmap(pCharacter.get(nr));
        			dialog.cancel();
        		}
        	});
        	dialog.findViewById(R.id.llCharacterSpielen).setVisibility(View.GONE);
        	dialog.findViewById(R.id.llCharacterNichtSpielen).setVisibility(View.GONE);
        	cbLassSpielen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean y) {
		        	// The flag is written as soon as it is toggled, so closing without saving
		        	// keeps it; SaveCharacter runs only from the save button.
		        	pCharacter.attr[nr].lassSpielen=y;
		        	if(y) {
		        		ivSpielen.setImageResource(R.drawable.green_play);
		        		cbLassSpielen.setText(getString(R.string.character_lass_spielen));
		        	}else {
		        		ivSpielen.setImageResource(R.drawable.blue_play);
		        		cbLassSpielen.setText(getString(R.string.character_lass_nicht_spielen));
		        	}
				}
			});
        }
        // if the close button is clicked, close the dialog
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
	}

	/** Zeigt den Text als Dialog an (erste Zeile = Titel), ohne Zeilenumbruch nur als Toast.
	 * @param id die Id des Strings
	 */
	private void zeigeNachricht(int id) {
		CharSequence str=getText(id);
		int newl=-1;
		for(int i=0;i<str.length();i++)
			if(str.charAt(i)=='\n'){newl=i;break;}
		// Text without a line break is shown only as a toast.
		if(newl<0)
			showToast(str.toString());
		else {
			AlertDialog.Builder ad=new AlertDialog.Builder(this);
			ad.setTitle(str.subSequence(0, newl));
			TextView txt=new TextView(this);
			txt.setGravity(Gravity.CENTER_HORIZONTAL);
			txt.setText(str.subSequence(newl+1, str.length()));
			ad.setView(txt).setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface d, int f) {
					d.cancel();
				}
			}).create().show();
		}
	}

	private void zeigeNachricht(String str) {
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		// str must contain a line break; otherwise indexOf returns -1 and substring(0,-1) throws.
		ad.setTitle(str.substring(0, str.indexOf("\n")));
		TextView txt=new TextView(this);
		txt.setGravity(Gravity.CENTER_HORIZONTAL);
		str=str.substring(str.indexOf("\n")+1);
		// Only text with a closing tag is parsed as HTML.
		if(str.contains("</"))
			txt.setText(Html.fromHtml(str));
		else
			txt.setText(str);
		ad.setView(txt).setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface d, int f) {
				d.cancel();
			}
		}).create().show();
	}
	
////////////////////////////////////////INTERNAL FUNCTIONS////////////////////////////////////////
	private void WoWillIchHin(int who) {
		Log.e("WWIH", ""+who);
		// 456 is handled before the online check, so it also works in online mode.
		if(who==456) {
			setMyAvailableCards(false);
			return;
		}
		// Every other code is ignored in online mode.
		if(OnlineMode)
			return;
		// Codes below 10 are game steps and go straight to Game.
		if(who<10){
			Game(who);
			return;
		}
		switch(who) {
			case 21:
				setMyAvailableCards(false);
				if(!CardsMoveAnimation) {
					if(isSpielFertig()) {
						// A finished game is dealt again without replay only if WerSpieltWas[1] is
						// below 15 and there is no player or no partner; otherwise the result is
						// shown.
						if(WerSpieltWas[1]<15&&(WerSpieltWas[0]==-1||PlayTogether[WerSpieltWas[0]]==-1)) {
							GameReplay=false;
							Game(0);
						}else
							SpielFertig(false);
					}else {
						eigtlSpiel();
					}
				}
				return;
			case 42:
				// save_min -1 means there is no saved choice to resume, so the game restarts at
				// step 2.
				if(save_min==-1)
					Game(2);
				else
					iSpielauswahl(save_min);
				return;
			case 43:
				if (save_min == -1)
					Game(2);
				else
					iSpieltyp(chkSpieltyp[0]%100/10,chkSpieltyp[0]>100,false);
				return;
			case 41: {
				// If dealer 3 would start the selection, it runs at once from seat 0; otherwise it
				// starts from seat 3.
				if (SpielauswahlVon==0||SpielauswahlVon==99) {
					if (Geber==3) {
						iSpielauswahl(0);
						return;
					}
					SpielauswahlVon=3;
				}
				Spielauswahl.run();
				return;
			}
			case 51:
				threadHandler.sendEmptyMessage(0);
				return;
		}
	}
	/**
	 * Entfernt alle ausstehenden Callbacks und Nachrichten der Handler
	 */
	private void clearHandlers() {
		// Pending posts are removed so that no queued move or menu step runs later.
		handlerPCamZug.removeCallbacks(PCamZug);
		handlerSpielauswahl.removeCallbacks(Spielauswahl);
		threadHandler.removeMessages(0);
		menuHandler.removeMessages(0);
	}
    private void setGameButtons() {

        // Variant game buttons get listeners only when that variant is enabled, so disabled
        // buttons stay without an action. The first iSpieltyp argument is the game type (0 pass, 1
        // call, 2 Farbgeier, 3 Farbwenz, 4 Geier, 5 Wenz, 6 solo), and the second is true for
        // Tout.
        if(bFarbgeier) {
            findViewById(R.id.btndadfarbgeier).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSpieltyp(2, false, true);
                }
            });
            findViewById(R.id.btndadfarbgeiertout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSpieltyp(2, true, true);
                }
            });
        }
        if(bFarbwenz) {
            findViewById(R.id.btndadfarbwenz).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSpieltyp(3, false, true);
                }
            });
            findViewById(R.id.btndadfarbwenztout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSpieltyp(3, true, true);
                }
            });
        }
        if(bGeier) {
            findViewById(R.id.btndadgeier).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSpieltyp(4, false, true);
                }
            });
            findViewById(R.id.btndadgeiertout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSpieltyp(4, true, true);
                }
            });
        }
        if(bWenz) {
            findViewById(R.id.btndadwenz).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSpieltyp(5, false, true);
                }
            });
            findViewById(R.id.btndadwenztout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSpieltyp(5, true, true);
                }
            });
        }
        // Hochzeit is not offered in tournament mode (GameMode 2).
        if (GameMode != 2 && bHochzeit) {
            findViewById(R.id.btndadhochzeit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeinSpieltyp(-5, true);
                }
            });
        }

        findViewById(R.id.btndadsolo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSpieltyp(6, false, true);
            }
        });
        findViewById(R.id.btndadsolotout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSpieltyp(6, true, true);
            }
        });

        findViewById(R.id.btndadrufen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSpieltyp(1, false, true);
            }
        });
        findViewById(R.id.btndadweiter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSpieltyp(0, false, true);
            }
        });
        // MeinSpieltyp takes 0..3 for Schellen, Herz, Blatt, Eichel, 4 for Bettel and -5 for
        // Hochzeit.
        findViewById(R.id.btndadbettel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeinSpieltyp(4, true);
            }
        });
        findViewById(R.id.btndadeichel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeinSpieltyp(3, true);
            }
        });
        findViewById(R.id.btndadblatt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeinSpieltyp(2, true);
            }
        });
        findViewById(R.id.btndadherz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeinSpieltyp(1, true);
            }
        });
        findViewById(R.id.btndadschellen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeinSpieltyp(0, true);
            }
        });

        findViewById(R.id.btndadKontra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dadKontra();
            }
        });
        findViewById(R.id.btnnichtklopfen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // preserveButton returning true drops the tap, so Klopfen is not changed and no
                // game step runs.
                if (preserveButton(0)) return;
                playSound(soundIdKartenumstecken);
                // Index 0 is the seat these buttons act for, the same seat whose hand
                // PlayerCards[0] holds.
                Klopfen[0] = false;
                Game(1);
            }
        });
        findViewById(R.id.btncoinklopfen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preserveButton(0)) return;
                playSound(soundIdLegen);
                Klopfen[0] = true;
                Game(1);
            }
        });

        findViewById(R.id.btnPunkteOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preserveButton(3)) return;
                GameReplay = false;
                if (GameMode == 2) {
                    // In tournament mode the score view is hidden and a new game started only if
                    // another round remains. After round 40 nextTurnierRunde shows the final
                    // evaluation instead.
                    if(nextTurnierRunde()) {
                        findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
                        Game(0);
                    }
                } else {
                    if (OnlineMode) {
                        // A player who is leaving closes the session instead of signalling
                        // readiness.
                        if (RTM.isLeaving(0)) {
                            MPclose(true);
                        } else {
                            // Status 9 is set and broadcast only once, so repeated taps do not
                            // resend the message.
                            if (RTM.getStatus(0) != 9) {
                                RTM.setStatus(0, 9);
                                sendMessageToAll("set#status=9#pos=0");
                            }
                        }
                    } else {
                        findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
                        Game(0);
                    }
                }
                // Interstitials are shown only offline. The banner is loaded in every mode.
                if (!OnlineMode) showInterstitial();
                loadFacebookBanner();
            }
        });
        if (OnlineMode) {
            // Network type 0 keeps the OK button but hides replay. Other types hide all buttons
            // and show a countdown, if the layout contains one.
            if (NetworkTyp == 0) {
                findViewById(R.id.btnPunkteReplay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.llPunkteButtons).setVisibility(View.GONE);
                if (findViewById(R.id.tvPunkteCountdown) != null)
                    findViewById(R.id.tvPunkteCountdown).setVisibility(View.VISIBLE);
            }
            // Replays are never used online.
            Schafkopf.GameReplay = false;
        } else {
            findViewById(R.id.btnPunkteReplay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preserveButton(3)) return;
                    GameReplay = true;
                    Game(0);
                }
            });
            findViewById(R.id.btnReplayAnzeige).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preserveButton(3)) return;
                    // Pending handlers are cleared before leaving the replay view, so queued steps
                    // cannot run into the next game.
                    clearHandlers();
                    GameReplay = false;
                    if (GameMode == 2) {
                        if (!nextTurnierRunde()) {
                            return;
                        }
                    }
                    Game(0);
                }
            });
        }

        setPresort();

        findViewById(R.id.btnScaleIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap changes the zoom by 0.02. No limit is applied here, and the 1:1 button
                // restores 1.
                tischZoom += 0.02;
                mTisch.setTischZoom(tischZoom);
            }
        });
        findViewById(R.id.btnScaleOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tischZoom -= 0.02;
                mTisch.setTischZoom(tischZoom);
            }
        });
        findViewById(R.id.btnScale1zu1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tischZoom = 1;
                mTisch.setTischZoom(tischZoom);
            }
        });
        findViewById(R.id.btnScaleOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves scale mode and hides the scale controls.
                Schafkopf.doScale = false;
                findViewById(R.id.flScale).setVisibility(View.GONE);
            }
        });

    }

    /**
     * Advances the tournament round and says whether play goes on. ResetMe(true) sets the counter
     * to -1, so the first call brings it to 0. Reaching 21 starts the second half at a new table
     * with new opponents. Past 40 the tournament is scored and false is returned, and the table is
     * not set up again.
     */
    private boolean nextTurnierRunde() {
        TurnierRunde++;
        if(TurnierRunde==21) {  // Tischwechsel
            showToast("Neuer Tisch...\n2. Turnierh\u00e4lfte");
            ki.setTurnierPunkteNew();
            ki.ZufallsGegner();
            setTable();
        }
        else if(TurnierRunde>40) {
            ki.setTurnierPunkteNew();
            TurnierAuswertung(false);
            return false;
        }
        setTable();
        return true;
    }
    public void click_tvTrainingText(View v) {
        if (preserveButton(3)) return;
        // Training is switched off both for this session and in option 21, so it stays off on the
        // next start.
        Schafkopf.Training = false;
        opt.putKey(opt.Training,false);
        GameReplay = false;
        Game(0);
    }
    public void btnDadZuruck(View v) {
        // Returns to the game selection menu and rebuilds its buttons from save_min.
        WoSteheIch = 42;
        Menu = 1;
        setAuswahlButtons(save_min);
        setHeadline("Was willst du spielen?");
    }
    public void sendit(View view) {
        RTM.addCommunication(true, 0, ":-------:");
        showTransfer(null);
    }
    private void setPresort() {
        int butId[] = new int[]{R.id.btndadrufen, R.id.btndadfarbgeier, R.id.btndadfarbwenz, R.id.btndadgeier, R.id.btndadwenz, R.id.btndadsolo};
        int e[] = new int[]{10, 20, 30, 40, 50, 60};
        for (int i1 = 0; i1 < 6; i1++) {
            final int i = e[i1];
            // Maps 10..60 to button indices 0..5, so the order of butId must match e. For example
            // 40 / 10 - 1 = 3 selects btndadgeier.
            findViewById(butId[i / 10 - 1]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent me) {
                    if (me.getAction() == MotionEvent.ACTION_DOWN) {
                        // Solo (60), Farbwenz (30) and Farbgeier (20) add ki.meisteFarbe's result
                        // for the local hand to the base value. The other types pass the base
                        // value unchanged.
                        if (i == 60 || i == 30 || i == 20)
                            setCardPosWert(i + ki.meisteFarbe(PlayerCards[0], i), 0);
                        else
                            setCardPosWert(i, 0);
                    }
                    // Returning false leaves the touch unconsumed, so the click listener set in
                    // setGameButtons still runs after this presort on touch-down.
                    return false;
                }
            });
        }
    }

    public static int getStock() {
        return Stock;
    }

    public static int getGrundtarif() {
        return Grundtarif;
    }

    public static int getKeinerSpielt() {
        return bKeinerSpielt;
    }

    private void Quit() {
        // The toast uses the application context, so it stays visible after finish() closes the
        // activity.
        Toast.makeText(getApplicationContext(), ServusText, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * With e true this is a full reset of scores, statistics, dealer and settings. With e false
     * only the per-deal state below is cleared. The arrays must already be allocated with at
     * least: 20 player entries, 101 account entries, 14 game counters, 4 totals, 4x9 hands, 33
     * deck slots and 15 trump slots.
     */
    private void ResetMe(boolean e) {
        if (e) {
            for (int i = 0; i < 20; i++) {
                infoSpielerpunkte[i] = 5000;
                infoTurnierpunkte[i] = 0;
            }
            // Fills the account history with the starting balance (5000). Entry 100 is set apart
            // and starts at 0.
            for (int i = 0; i < 100; i++) _statistik_Konto[i] = infoSpielerpunkte[0];
            _statistik_Konto[100] = 0;
            for (int i = 0; i < 14; i++) _statistik_Spiele[i] = 0;
            for (int i = 0; i < 4; i++) _statistik_Gesamt[i] = 0;

            TurnierRunde = -1;
            Geber = 2;
            // Dealer 2 makes seat 3 the first to act. No wrap-around is applied, so this only
            // holds while Geber is below 3.
            AmZug = Geber + 1;
            WerIstRaus = AmZug;
            SpielauswahlVon = AmZug;
            KartenDeckAnz = 24;
            // 24 cards over 4 players gives 6 cards each.
            KartenAnz = KartenDeckAnz / 4;
            WelchesMenu = 100;
            LetztesMenu = 100;
            ActiveGame = 0;
            GameMode = 1;
            SpielGeschwindigkeit = 70;
            Wallpaper = 3;
            OrientationMode = 0;
            CardZoom = 1;
            doAbheben = false;
            AbhebePos = -1;
            SpielVerdoppelt = 0;
            bWenz = false;
            bGeier = false;
            bFarbwenz = false;
            bKeinerSpielt = 0;
            bAbheben = false;
            SpieltypFilter = false;
            HeadlineText = " ";
            Menu = 0;
        }
        WoSteheIch = 0;
        for (int i = 0; i < 4; i++) {
            // This int loop variable shadows the static spieler field only inside this loop. The
            // lines below use the field again.
            for (int spieler = 0; spieler < 9; spieler++) PlayerCards[i][spieler] = 0;
            KartenInDerMitte[i] = -1;
            PlayTogether[i] = -1;
            LetzterStich[i] = 0;
            HabeStich[i] = false;
            chkSpieltyp[i] = 0;
            for (int j = 0; j < 33; j++) {
                spieler.SpielerMoglicheKarten[i][j] = KartenDeck[j];
                spieler.Stiche[i][j] = 0;
                // The fallen-card list is shared by all players, so it is cleared only on the
                // first pass.
                if (i == 0) spieler.gefalleneKarten[j] = 0;
            }
            // Slot 32 of each player's copy is overwritten with the deck size, so indices 0..31
            // hold cards and 32 holds the count. With the default 24 cards this slot reads 24.
            spieler.SpielerMoglicheKarten[i][32] = KartenDeckAnz;
        }

        for (int i = 0; i < 15; i++) spieler.TrumpfArray[i] = -1;

        infoId[1] = 1;infoId[2] = 2;infoId[3] = 3;

        WessenStich = -1;
        AngespielteKarte = -1;
        WerSpieltWas[0] = 0;
        WerSpieltWas[1] = 0;
        KartenBewegen = false;
        minSpieltyp = 0;
        minSpieler = -1;
        minSpielAnsage = 0;
        Contra = -1;
        Retoure = -1;
        spieler.Runde = 0;
        rufZehn = false;
        MussSpiel = false;
        spieler.AssGefunden = false;
        spieler.RuferFarbfrei = false;
        for(int i=0;i<4;i++) {spieler.PlayTogether[i] = -1;spieler.Merker[i]=0;}
        CardsMoveAnimation = false;
    }

    /**
     * Returns 0 for any input Integer.parseInt rejects, including null and an empty string, so a
     * bad value cannot be told apart from a real 0.
     */
    private int StrInt(String e) {
        int tmp=0;
        try {
            tmp = Integer.parseInt(e);
        } catch (NumberFormatException en) {
            Log.e("StringToInt","error>"+e+"<");
        }
        return tmp;
    }
    /**
     * Like StrInt, but returns the supplied default when parsing fails.
     */
    private int StrIntByDefault(String e, int x) {
        try {
            x = Integer.parseInt(e);
        } catch (NumberFormatException en) {
            Log.e("StringToInt","default>"+e+"<");
        }
        return x;
    }
    /**
     * Builds "key=value" pairs joined by "#", with a trailing "#" added on return. opt.set() runs
     * first, so the option values read below come from it. Several keys differ from their field
     * names (SpielerPunkter, GrundtarifId, contraMeineKarte, LaufendeKosten), so any matching must
     * use the key strings as written here.
     */
    private String ConfigToString() {
        opt.set();
        String e = "";
        e += "bKontra=" + toInt(bKontra);
        e += "#bKlopfen=" + toInt(bKlopfen);
        e += "#bKeinerSpieltReplay=" + toInt(bKeinerSpieltReplay);

        e += "#tischZoom=" + tischZoom;
        e += "#SpielerPunkter=" + toString(infoSpielerpunkte);
        e += "#infoSpielername=" + toString(infoSpielername);
        e += "#infoId=" + toString(infoId);
        e += "#SitztAmTisch=" + toString(SitztAmTisch);
        e += "#KartenDeckAnz=" + KartenDeckAnz;
        e += "#Wenz=" + toInt(bWenz);
        e += "#Geier=" + toInt(bGeier);
        e += "#Farbwenz=" + toInt(bFarbwenz);
        e += "#Farbgeier=" + toInt(bFarbgeier);
        e += "#Bettel=" + toInt(bBettel);
        e += "#KeinerSpielt=" + bKeinerSpielt;
        e += "#GrundtarifId=" + opt.getInt(opt.GrundtarifId);
        e += "#_statistik_Spiele=" + toString(_statistik_Spiele);
        e += "#_statistik_Gesamt=" + toString(_statistik_Gesamt);
        e += "#_statistik_Konto=" + toString(_statistik_Konto);
        e += "#Abheben=" + toInt(bAbheben);  // Karten abheben
        e += "#Sound=" + toInt(bSound);  // Sound ja/nein
        e += "#ZeigeStichPunkte=" + toInt(bZeigeStichPunkte);
        e += "#ZeigeRufSau=" + toInt(bZeigeRufSau);
        e += "#KartenAbdunkeln=" + toInt(bKartenAbdunkeln);
        e += "#GreenArrows=" + toInt(bGreenArrows);
        e += "#SpielGeschwindigkeit=" + SpielGeschwindigkeit;
        e += "#OrientationMode=" + OrientationMode;
        e += "#CardZoom=" + CardZoom;
        e += "#CardTextsize=" + CardTextsize;
        e += "#Xanstatt10=" + toInt(Xanstatt10);
        e += "#useOldCards=" + toInt(useOldCards);
        e += "#hoheDarstellung=" + toInt(bHoheDarstellung);
        e += "#speedContra=" + speedContra;
        e += "#speedKarteneinzug=" + speedKarteneinzug;
        e += "#bAutoZugabe=" + toInt(bAutoZugabe);
        e += "#Wallpaper=" + Wallpaper;
        e += "#bRenonceImmer=" + toInt(bRenonceImmer);
        e += "#bHochzeit=" + toInt(bHochzeit);
        e += "#bHochzeit_KV=" + toInt(bHochzeit_KarteVerdeckt);
        e += "#bHochzeit_RT=" + toInt(bHochzeit_RufTabu);
        e += "#HochzeitsTarif=" + HochzeitsTarif;
        e += "#Stock=" + Stock;
        e += "#contraMeineKarte=" + toInt(bContraBisZuMir);
        e += "#contraSpielt=" + toInt(bContraSpielt);
        e += "#coLaufendeRuf=" + coLaufendeRuf;
        e += "#coLaufendeWenz=" + coLaufendeWenz;
        e += "#coLaufendeFarbwenz=" + coLaufendeFarbwenz;
        e += "#LaufendeKosten=" + opt.getInt(opt.LaufendeKosten);
        e += "#SchneiderNurRuf=" + toInt(bSchneiderNurRuf);

        Log.e("SAVE",e);
        return e+"#";
    }

 /**
  * Fills the settings from a "#key=value" string. The array readers take their sizes from the
  * current arrays, so infoSpielerpunkte, infoSpielername, infoId, SitztAmTisch and the three
  * statistics arrays must already exist before this runs.
  */
 private void StringToConfig(String strConfig)
 {
  int iTemp;

  bKontra =getValueInt("bKontra",strConfig)==1;
  bKlopfen =getValueInt("bKlopfen",strConfig)==1;
  bKeinerSpieltReplay=getValueInt("bKeinerSpieltReplay",strConfig)==1;


  tischZoom = getValueFloat("tischZoom",strConfig);

  infoSpielerpunkte= getValueIntArray("SpielerPunkter",strConfig,infoSpielerpunkte.length);
  infoSpielername=getValueStringArray("infoSpielername",strConfig,infoSpielername.length);
  infoId= getValueIntArray("infoId",strConfig,infoId.length);
  SitztAmTisch= getValueIntArray("SitztAmTisch",strConfig,SitztAmTisch.length);
  // Any deck size other than 32 counts as the short deck.
  bKurzesBlatt =getValueInt("KartenDeckAnz",strConfig)!=32;
  bWenz =getValueInt("Wenz",strConfig)==1;
  bGeier =getValueInt("Geier",strConfig)==1;
  bFarbwenz =getValueInt("Farbwenz",strConfig)==1;
  bFarbgeier =getValueInt("Farbgeier",strConfig)==1;
  bBettel =getValueInt("Bettel",strConfig)==1;
  bKeinerSpielt=getValueInt("KeinerSpielt",strConfig);
  // The base tariff is read from the string but kept in opt under key 17.
  opt.putKey(opt.GrundtarifId,getValueInt("GrundtarifId",strConfig));


  _statistik_Spiele= getValueIntArray("_statistik_Spiele",strConfig, _statistik_Spiele.length);
  _statistik_Gesamt= getValueIntArray("_statistik_Gesamt",strConfig, _statistik_Gesamt.length);
  _statistik_Konto= getValueIntArray("_statistik_Konto",strConfig,_statistik_Konto.length);


  bAbheben =getValueInt("Abheben",strConfig)==1;

  bSound =getValueInt("Sound",strConfig)==1;
  bZeigeStichPunkte =getValueInt("ZeigeStichPunkte",strConfig)==1;
  bZeigeRufSau =getValueInt("ZeigeRufSau",strConfig)==1;

  bKartenAbdunkeln =getValueInt("KartenAbdunkeln",strConfig)==1;
  bGreenArrows =getValueInt("GreenArrows",strConfig)==1;
  SpielGeschwindigkeit =getValueInt("SpielGeschwindigkeit",strConfig);
  OrientationMode =getValueInt("OrientationMode",strConfig);
  CardZoom =getValueFloat("CardZoom",strConfig);
  CardTextsize =getValueInt("CardTextsize",strConfig);
  Xanstatt10 = getValueInt("Xanstatt10",strConfig) ==1;
  useOldCards = getValueInt("useOldCards",strConfig) ==1;
  bHoheDarstellung = getValueInt("hoheDarstellung",strConfig) ==1;

  // The current speeds act as defaults, so a string without these keys leaves them unchanged.
  speedContra=getValueInt_Default("speedContra",strConfig,speedContra);

  speedKarteneinzug=getValueInt_Default("speedKarteneinzug",strConfig,speedKarteneinzug);
  bAutoZugabe=getValueInt_Default("bAutoZugabe",strConfig,0)==1;

  // Values above 4 leave the current wallpaper as it is; negative values select wallpaper 0.
  iTemp= getValueInt("Wallpaper",strConfig);
  if (iTemp<=4)
  {
   if (iTemp<0)
    Wallpaper=0;
   else
    Wallpaper=iTemp;
  }

  bRenonceImmer = getValueInt_Default("bRenonceImmer",strConfig,0)==1;
  bHochzeit = getValueInt_Default("bHochzeit",strConfig,0)==1;
  bHochzeit_KarteVerdeckt = getValueInt("bHochzeit_KV",strConfig)==1;
  bHochzeit_RufTabu = getValueInt("bHochzeit_RT",strConfig)==1;
  HochzeitsTarif=getValueInt("HochzeitsTarif",strConfig);
  Stock=getValueInt_RangeDefault("Stock", strConfig,0,0,10000);
  bContraBisZuMir=getValueInt("contraMeineKarte",strConfig)==1;
  bContraSpielt=getValueInt("contraSpielt",strConfig)==1;
  coLaufendeRuf =getValueInt_RangeDefault("coLaufendeRuf",strConfig,3,2,3);
  coLaufendeWenz =getValueInt_RangeDefault("coLaufendeWenz",strConfig,2,2,3);
  coLaufendeFarbwenz =getValueInt_RangeDefault("coLaufendeFarbwenz",strConfig,2,2,3);
  // The current value under key 18 is kept when the stored cost is missing or outside 0..100.
  // opt.unset() below copies LaufendeKosten into key 18.
  LaufendeKosten=getValueInt_RangeDefault("LaufendeKosten",strConfig,opt.getInt(opt.LaufendeKosten),0,100);
  bSchneiderNurRuf = (getValueInt_Default("SchneiderNurRuf", strConfig,0)==1);
  opt.unset();
  // Saving comes last, after every field has been assigned from the string.
  SaveOptions();
  
 }

 /**
  * Writes each value followed by ';', so {1,2} becomes "1;2;"; String.split drops the trailing
  * empty item when the list is read back.
  */
 private String toString(int[] temp)
 {
  String ret="";
  int temp2=temp.length;
  for (int t=0;t<temp2;t++)
  {
   ret+=temp[t]+";";
  }
  return ret;
 }
 
 /**
  * Each name is stored with ';' removed, because ';' separates the entries and a name containing
  * it would split into two on reload.
  */
 private String toString(String[] temp)
 {
  String ret="";
  int temp2=temp.length;
  for (int t=0;t<temp2;t++)
  {
   ret+=temp[t].replace(";","")+";";
  }
  return ret;
 }
 
 /**
  * Reads an entry of the form "#name=value"; the value runs up to the next '#' or to the end of
  * the string, so "#Stock=50#Sound=1" gives 50 for "Stock". A value that fails to parse leaves the
  * result at 1.
  */
 private int getValueInt(String name,String strConfig)
 {
  int temp=1;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();
  
  if (strConfig.indexOf(strTarif)!=-1 && start<=ende)
  {
   String strValue=strConfig.substring(start, ende);
   try
   {
    // An empty value, as in "#Sound=#", also fails here and keeps the 1.
    temp=Integer.parseInt(strValue);
   }
   catch (NumberFormatException e)
   {
    Log.e("StringToInt", "name>"+strTarif+" <error>"+strValue+"<");
   }
  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=1;
  }

  return temp;
 }

 /**
  * Same lookup as getValueInt, but an unparsable value yields the given default instead of 1.
  */
 private int getValueInt_Default(String name,String strConfig, int def)
 {
  int temp=def;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();

  if (strConfig.indexOf(strTarif)!=-1 && start<=ende)
  {
   String strValue=strConfig.substring(start, ende);
   try
   {
    temp=(Integer.parseInt(strValue));
   }
   catch (NumberFormatException e)
   {
    Log.e("StringToInt", "name>"+strTarif+" <error>"+strValue+"<");
   }
  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=def;
  }

  return (temp);
 }

 /**
  * Both an unparsable value and one outside min..max fall back to def; with def 3 and range 2..3,
  * a stored 5 becomes 3 and a stored 2 stays 2.
  */
 private int getValueInt_RangeDefault(String name, String strConfig, int def, int min, int max)
 {
  int temp=def;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();

  if (strConfig.indexOf(strTarif)!=-1 && start<=ende)
  {
   String strValue=strConfig.substring(start, ende);
   try
   {
    temp=(Integer.parseInt(strValue));
   }
   catch (NumberFormatException e)
   {
    Log.e("StringToInt", "name>"+strTarif+" <error>"+strValue+"<");
   }

   if (temp<min || temp>max)
    temp=def;
  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=def;
  }
  return (temp);
 }
 
 private String getValueString(String name,String strConfig)
 {
  String temp="-1";
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();
  
  if (start!=-1 && start<=ende)
  {
   return strConfig.substring(start, ende);
  }
  
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp="-1";
  }

  return temp;
 }
 
 /**
  * Float counterpart of getValueInt; an unparsable value leaves 1.
  */
 private float getValueFloat(String name,String strConfig)
 {
  float temp=1;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();
  
  if (strConfig.indexOf(strTarif)!=-1 && start<=ende)
  {
   String strValue=strConfig.substring(start, ende);
   try
   {
    temp=(Float.parseFloat(strValue));
   }
   catch (NumberFormatException e)
   {
    Log.e("StringToInt", "name>"+strTarif+" <error>"+strValue+"<");
   }
  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=1;
  }

  return temp;
 }
 
 /**
  * Parses a ';'-separated list into an array of iSize entries, or one entry per item when iSize is
  * -1. An unparsable item becomes 1 and slots past the last item are 0, so "4;x" with iSize 3
  * gives {4,1,0}.
  */
 private int[] getValueIntArray(String name,String strConfig,int iSize)
 {
  int[] temp=null;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();

  if (start!=-1 && start<=ende)
  {
   String[] arrValue = strConfig.substring(start, ende).split(";");

   if (iSize==-1)
    temp=new int[arrValue.length];
   else
    temp=new int[iSize];
   for (int i=0;i< arrValue.length;i++)
   {
    try
    {
     temp[i]=Integer.parseInt(arrValue[i]);
    }
    catch (NumberFormatException e)
    {
     temp[i] = 1;
     Log.e("StringToInt", "name>"+strTarif+" <error>"+arrValue[i]+"<");
    }
   }

   for (int i=arrValue.length;i<temp.length;i++)
   {
    temp[i]=0;
   }

  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=new int[]{1,1};
  }

  return temp;
 }
 
 /**
  * With a fixed iSize, a list with at least iSize items is returned as split, even if longer; a
  * shorter list is copied into an array of iSize that is padded with empty strings.
  */
 private String[] getValueStringArray(String name, String strConfig,int iSize)
 {
  String[] temp=null;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();

  if (iSize!=-1)
  {
   temp=new String[iSize];
   for (int i=0;i<iSize;i++)
    temp[i]="";

   if (start!=-1 && start<=ende)
   {
    String[] arrValue = strConfig.substring(start, ende).split(";");

    if (iSize==-1)
     iSize=arrValue.length;

    if (arrValue.length >= iSize)
    {
     return arrValue;
    }
    else
    {

     for (int i = 0; i< arrValue.length; i++)
      temp[i]=arrValue[i];
    }

   }
   else
   {
    Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   }
  }
  else
  {
   if (start!=-1 && start<=ende)
   {
    return strConfig.substring(start, ende).split(";");
   }
   else
   {
    Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
    temp="-1,-1".split(",");
   }
  }

  return temp;
 }
 
 public void WebRanking(View Button)
 {

  CreateTable(false);
  autoUpdate=true;
  setContentView(R.layout.webranking);
  WelchesMenu=550;
  setRankingPoints(isRankGesamt());
  // The account fields are filled, locked and the ranks loaded only when an account name is
  // already stored.
  if (iRank[0].length()!=0)
  {
   EditText name = (EditText) findViewById(R.id.editNick);
   EditText passwort = (EditText) findViewById(R.id.editPasswort);
   name.setText(iRank[0]);
   passwort.setText(iRank[1]);
   enableAccount(false,false);
   loadRanks();
   iRankTop100(null);
  }
  ((TextView) findViewById(R.id.tvSaveInfo)).setText(sbSaveInfo.toString());
 }
 public void setSaveInfo()
 {
  {
   sbSaveInfo.delete(0, sbSaveInfo.length());
   sbSaveInfo.append("Gespeichert am: ");
   sbSaveInfo.append(getDate(System.currentTimeMillis(), "dd.MM.yyyy, HH:mm"));
   sbSaveInfo.append(" (");
   sbSaveInfo.append(formatEuro(infoSpielerpunkte[0]));
   sbSaveInfo.append(')');
   setTextview(R.id.tvSaveInfo,sbSaveInfo.toString());
  }
 }

 /**
  * true shows the total ranking points, false the weekly ones.
  */
 private void setRankingPoints(boolean isGesamt)
 {
  TextView textV=(TextView)findViewById(R.id.tvInternetRangliste);
  if (isGesamt)
   textV.setText("i-Rangliste: ("+formatCent(iPoints)+")");
  else
   textV.setText("i-Rangliste: ("+formatCent(WeekRanking)+" / Woche)");
 }
 /**
  * The widgets are changed through runOnUiThread because this is also called from the worker
  * thread in iRankingAccount. bitte true shows the editable account fields, false shows the locked
  * view with the stored name.
  */
 private void enableAccount(final boolean bitte, final boolean useAnsicht)
 {
  runOnUiThread(new Runnable(){
   public void run ()
   {
    EditText name = (EditText) findViewById(R.id.editNick);
    EditText passwort = (EditText) findViewById(R.id.editPasswort);
    Button nameb = (Button) findViewById(R.id.btnNickDis);
    Button passwortb = (Button) findViewById(R.id.btnPasswortDis);
    if (bitte)
    {
     findViewById(R.id.llAccountDis).setVisibility(View.GONE);
     findViewById(R.id.llAccount).setVisibility(View.VISIBLE);
     if (useAnsicht && OnlineMode && NetworkTyp!=0)
     {
      MPstop();
     }
    }
    else
    {
     name.setText(iRank[0]);
     passwort.setText(iRank[1]);
     nameb.setText(iRank[0]);
     // Shows one asterisk per password character.
     passwortb.setText("**********".substring(0, iRank[1].length()));
     findViewById(R.id.llAccount).setVisibility(View.GONE);
     findViewById(R.id.llAccountDis).setVisibility(View.VISIBLE);
     if (useAnsicht && OnlineMode && NetworkTyp!=0)
     {
      MPstop();
     }
    }
   }
  });
 }
 public void iRankingAccount(View B)
 {
  final EditText name = (EditText) findViewById(R.id.editNick);
  final EditText passwort = (EditText) findViewById(R.id.editPasswort);
  // The button labelled "<" only switches back to the editable fields and sends nothing.
  if (((Button)B).getText().toString().equals("<"))
  {
   enableAccount(true,true);
   return;
  }

  String _name=name.getText().toString();
  String _pwd=passwort.getText().toString();
  if (validString(_name) && validString(_pwd))
  {
   // Name and password both need at least 3 characters before anything is sent.
   if (_name.length()<3)
   {
    Toast.makeText(this, "Name zu kurz, min. 3 Zeichen...", Toast.LENGTH_LONG).show();
    return;
   }
   if (_pwd.length()<3)
   {
    Toast.makeText(this, "Passwort zu kurz, min. 3 Zeichen...", Toast.LENGTH_LONG).show();
    return;
   }
  }
  else
  {
   return;
  }

  // Unchanged credentials just lock the fields again without a server request.
  if (_name.equals(iRank[0]) && _pwd.equals(iRank[1]))
  {
   enableAccount(false,true);
  }
  else
  {
   newProgressDialog("Bitte warten...");
   // Request 3 is used while no account name is stored, request 4 once one exists.
   final int nr=(iRank[0].length()==0)?3:4;

   new Thread() {
    public void run() {
     String response=sendHttp(nr,iRank[2],_name,_pwd);
     Log.d("sendHTTP",response);

     cancelProgressDialog();
     // sendHttp answers "-1" when the server could not be reached.
     if (!response.equals("-1"))
     {
      int i=response.indexOf("#OK");
      if (i>=0)
      {
       if (response.indexOf("#")!=-1)
       {
        // Each key is checked with indexOf first, so getValueString is only called for keys that
        // are present in the response.
        if (response.indexOf("#n=")!=-1)
        {
         iRank[0]=getValueString("n",response);
        }
        if (response.indexOf("#pwd=")!=-1)
        {
         iRank[1]=getValueString("pwd",response);
        }
        if (response.indexOf("#id=")!=-1)
        {
         iRank[2]=getValueString("id",response);
        }
        if (response.indexOf("#p=")!=-1)
        {
         i=getValueInt("p",response);
         // Points from the server only ever raise iPoints, never lower it.
         if (i>iPoints)
         {
          iPoints=i;
         }
        }
        // The message shown to the user is the text after the last '#' in the response.
        i=response.lastIndexOf("#")+1;
       }
       Log.e("MyId",iRank[2] );
       showToast(response.substring(i));
       enableAccount(false,true);
       if (OnlineMode && NetworkTyp!=0)
       {
        Log.e("OOO","ooo");
        runOnUiThread(new Runnable(){
         public void run(){
          menuHandler.sendEmptyMessage(750);
         }});
       }

      }
      else
      {
       showToast(response);
      }
     }
     else
     {
      showToast("Keine Verbindung zum Server...");
     }
    }
   }.start();
  }
 }

 /**
  * Uploading needs a stored account name; the request runs on a worker thread, and its result goes
  * to handlerI, with -1 for no connection.
  */
 public void iSave(View B)
 {
  if (iRank[0].length()==0)
  {
   Toast.makeText(this,"Erst oben Name und Passwort eintragen und dann auf den rechten Button klicken...", Toast.LENGTH_LONG).show();
   return;
  }
  newProgressDialog("Sende Daten zum Server...");

  new Thread() {
   public void run() {
    String response=sendHttp(0,iRank[2],iRank[0],iRank[1]);
    if (response.equals("-1"))
    {
     handlerI.sendEmptyMessage(-1);
    }
    else
    {
     // The save time is recorded only when the server answered.
     setSaveInfo();
     handlerI.sendMessage(createMessage("Receive",response));
    }

   }}.start();
 }

	public void iRanking(View view) {
		if (iRank[0].length() == 0) {
			Toast.makeText(this, "Erst oben Name und Passwort eintragen und dann auf den rechten Button klicken...", Toast.LENGTH_LONG).show();
			return;			
		}
	    newProgressDialog("Aktualisiere Rangliste...");
		final EditText editNick = (EditText) findViewById(R.id.editNick);
		final EditText editPasswort = (EditText) findViewById(R.id.editPasswort);
		final String _name = editNick.getText().toString();
		final String _pwd = editPasswort.getText().toString();
		final boolean gesamt = isRankGesamt();
		new Thread() {
			@Override
			public void run() {
				String response;
				if (gesamt) {
					response = sendHttp(2, iRank[2], _name, _pwd);
				} else {
					response = sendHttp(21, iRank[2], _name, _pwd);					
				}
				
				if (response.indexOf("#eCode=") == 0) {
					eCode = getValueString("eCode", response);
					Log.e("eCode", "" + eCode);
					AllowDevelopMode = eCode.contains("dev");
					
					if (eCode.contains("reset")) {
						iPoints = 0;
						WeekRanking = 0;
					}
					
					int pos = response.indexOf("#", 1);
					response = response.substring(pos+1);
				}

				String[] aList = response.split("#");
				if (!aList[0].equals("-1")) {
					int i, count = aList.length;
					if (gesamt) {
						RankList.clear();
					} else {
						WeekList.clear();
					}
					iRankPos = -1;
					// p zählt nur gültige Einträge, p_org ist der Platz bei gleichem Punkte-Wert
					int p = 1, p_org = 1;
					for (i=0; i<count; i++) {
						if (aList[i].indexOf(";") <= 0) continue;
						
						if ((i > 0) && aList[i].substring(aList[i].indexOf(";")) 
								.equals(aList[i - 1].substring(aList[i - 1].indexOf(";")))
								) {						  // Gleicher Punkte-Wert?
							if (gesamt) {
								RankList.add(p_org + ";" + aList[i]);
							} else {
								WeekList.add(p_org + ";" + aList[i]);
							}
						} else {
							p_org = p;
							if (gesamt) {
								RankList.add(p + ";" + aList[i]);
							} else {
								WeekList.add(p + ";" + aList[i]);
							}
						}
						
						if (aList[i].substring(0, aList[i].indexOf(";")).equals(iRank[0])) {
							iRankPos = p - 1;
						}
						p++;
					}
					if ((gesamt && (RankList.size() == 0))
							|| (!gesamt && (WeekList.size() == 0))) {
						handlerI.sendMessage(createMessage("Receive", response));						
					} else {
						handlerI.sendEmptyMessage(2);
					}
				} else {
					handlerI.sendEmptyMessage(-1);
				}
			}
		}.start();
		
	}

	
	public void iLoad(View view) {
		if (iRank[0].length() == 0) {
			Toast.makeText(this, "Erst oben Name und Passwort eintragen und dann auf den rechten Button klicken...", Toast.LENGTH_LONG).show();
			return;			
		}
		String msg = getString(R.string.restore);
		final AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		
		aBuilder.setTitle(msg.substring(0, msg.indexOf("\n")));

		TextView tv = new TextView(this);
		tv.setGravity(1);
		tv.setText(msg.substring(msg.indexOf("\n")+1));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		aBuilder.setView(tv).setCancelable(false).setPositiveButton("Ja",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
		               iRestore();
		               dialog.cancel();
					}
		}).setNegativeButton("Nein", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}});
		
		aBuilder.create().show();
	}

	private void iRestore() {
	    newProgressDialog("Hole Daten vom Server...");
		new Thread() {
			@Override
			public void run() {
				String response = sendHttp(1, iRank[2],iRank[0], iRank[1]);
				if (!response.equals("-1")) {
					if ((response.indexOf("OK") == 0) && (response.length() > 10)) {
						StringToConfig(response.substring(2));
						if (sbSaveInfo.length() == 0) {
							setSaveInfo();
						}

						handlerI.sendMessage(createMessage("Receive", "Daten wiederhergestellt."));
					} else {
						handlerI.sendMessage(createMessage("Receive", response));
					}
				} else {
					handlerI.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	
	private String sendHttp(int _st, String id, String name, String pwd) {
		Log.d("sendHTTP", iRank[0] + ":" + name + " _st:" + _st);

	    URLConnection HttpCon = new URLConnection(true);
	    HttpCon.addParams("name", name);
	    HttpCon.addParams("pwd", pwd);
	    HttpCon.addParams("id", id);
	    HttpCon.addParams("version", getString(R.string.app_version));     

	    switch (_st) {
   	    case 0:
		    HttpCon.setURLPath("app_schafkopf_save.php");
   	    	HttpCon.addParams("save", ConfigToString());
   	    	break;
	    case 1:
	    	HttpCon.setURLPath("app_schafkopf_load.php");
	    	break;
	    case 21:
  	    	HttpCon.addParams("woche", "1");
	    case 2:
  	    	HttpCon.addParams("w", "" + getKalenderWoche());
  	    	HttpCon.addParams("points", "" + iPoints);
  	    	HttpCon.addParams("p_week", "" + WeekRanking);
  	    	HttpCon.addParams("p_weekMD5", genWeekRanking(WeekRanking));
  	    	HttpCon.addParams("chk", "" + check_iPointsV(false) + (isDeviceRooted() ? "#r" : "#"));
  	    	HttpCon.setURLPath("app_schafkopf_ranking9.php");
	    	break;
	    case 4:
	    	HttpCon.addParams("old_name", iRank[0]);
	    	HttpCon.addParams("old_pwd", iRank[1]);
	    case 3:
	    	HttpCon.addParams("points", "" + iPoints);
	    	HttpCon.addParams("chk", "" + check_iPointsV(false) + (isDeviceRooted() ? "#r" : "#"));
		    HttpCon.setURLPath("app_schafkopf_account2.php");
	    	break;
	    case 5:	// Report senden
	    	HttpCon.addParams("report", genReport());
	    	HttpCon.setURLPath("app_schafkopf_report.php");
	    	break;
	    case 6:	// Wertung an Server senden
	    	HttpCon.addParams("wertung", strSpielwertung);
	    	HttpCon.setURLPath("app_schafkopf_wertung.php");
	    	break;
	    case 7:	// Kartenverteilung anfordern
		    HttpCon.setURLPath("app_schafkopf_report_gethand.php");
	    	break;
	    default:
	    	break;
	    }
	    HttpCon.connect();
	    return HttpCon.getResponseText("-1");
	}
	
	private String genReport() {
	    String strRep = "<< v" + getString(R.string.app_version) + " >> ";
	    if (KartenDeckAnz == 24){
	    	strRep += "#KURZ#";
	    } else {
	    	strRep += "#LANG#";
	    }
	    if (WerSpieltWas[0] == -1) {
	    	strRep += " Nicht bereit!<br>";
	    } else {
	    	strRep += "Spieler " + WerSpieltWas[0] + " (mit " + PlayTogether[WerSpieltWas[0]] + ") ST=" + WerSpieltWas[1] + "<br>";
	    }
	    strRep += Arrays.toString(KartenDeck) + "<br>";
	    strRep += "PL0>" + Arrays.toString(PlayerCards[0]) + "<br>";
	    strRep += "PL1>" + Arrays.toString(PlayerCards[1]) + " - " + infoSpielername[infoId[1]] + "<br>";
	    strRep += "PL2>" + Arrays.toString(PlayerCards[2]) + " - " + infoSpielername[infoId[2]] + "<br>";
	    strRep += "PL3>" + Arrays.toString(PlayerCards[3]) + " - " + infoSpielername[infoId[3]] + "<br>";
	    strRep += "KLOPFEN\n" + Arrays.toString(Klopfen);
	    strRep += LogText;
	    return strRep;
	}
	
	@SuppressWarnings("unused")
	private int genPunkte(){
		int iProz = 0;
		for (int i = 0; i < 20; i++){
			iProz += infoSpielerpunkte[i];  
		}
		return iProz;
	}
	
	public void iRankTop100(View view) {
		geniRanklist(0, 100);
	}
	public void iRankWhereAmI(View view) {
		int newId = 0;
		if (isRankGesamt()) {
			for (int i=RankList.size()-1; i>=0; i--) {
				if (RankList.get(i).contains(";" + iRank[0] + ";")) {
					newId = i;
					break;		
				}
			}
		} else {
			for (int i=WeekList.size()-1; i>=0; i--) {
				if (WeekList.get(i).contains(";" + iRank[0] + ";")) {
					newId = i;
					break;		
				}
			}
		}
		newId -= 5;
		int iRankNext100 = newId + 100;
		geniRanklist(newId, iRankNext100);
	}

	public void iRankNext100(View view) {
		geniRanklist(iRankNext100 + 100, iRankNext100 + 200);
	}
	public void iRankLast100(View view) {
		geniRanklist(iRankNext100 - 100, iRankNext100);
	}

	public void iRankingHelp(View view) {
		zeigeNachricht(getString(R.string.webranking_help));		
	}

	public void showOptionsMenu(View view) {
		pauseMenu();
	}

	public void iStoreHelp(View view) {
		zeigeNachricht(getString(R.string.webstore_help));
	}

	public void iRankType(View view) {
		Button btn = (Button) view;
	    if (btn.getText().equals("Gesamt")) {
			btn.setText("Woche");
		    setRankingPoints(false);
		    if (WeekList.size() == 0) {
		    	iRanking(null);
		    	return;
		    }
	    } else {
			btn.setText("Gesamt");			
		    setRankingPoints(true);
		    if (RankList.size() == 0) {
		    	iRanking(null);
		    	return;
		    }
	    }
	    geniRanklist(0, 100);
	}
	
	private boolean isRankGesamt() {
		Button btn = (Button) findViewById(R.id.switchType);
		return !btn.getText().toString().equals("Woche");
	}

	private void geniRanklist(int start, int ende) {
		boolean gesamt = isRankGesamt();
		if ((gesamt && (RankList.size() == 0))
				|| (!gesamt && (WeekList.size() == 0))) {
			return;			
		}
		
	    TableLayout tl = (TableLayout) findViewById(R.id.tlRanking);
	    tl.setVisibility(View.GONE);
	    tl.removeAllViews();

	    if (start < 0) {
	    	ende -= start;
	    	start = 0;
	    }
	    
	    if (gesamt) {
		    if (ende > RankList.size()) {
		    	ende = RankList.size();
		    	start = ende - 100;
		    }
	    } else if (ende > WeekList.size()) {
		    	ende = WeekList.size();
		    	start = ende - 100;
		    }
	    if (start < 0) start = 0; 
		
	    // eigener Eintrag mit anderem Punktestand als lokal gespeichert?
	    boolean punkteAbweichend = false;
		
	    for (int i=start; i<ende; i++) {
	    	TableRow tr = new TableRow(this);
			TextView tv1 = new TextView(this);
			TextView tv2 = new TextView(this);
			TextView tv3 = new TextView(this);
			String[] aTmp;
			if (gesamt) {
				aTmp = RankList.get(i).split(";");
			} else {
				aTmp = WeekList.get(i).split(";");
			}
	    	int color = Color.BLACK;

			tv1.setText(aTmp[0] + ".");
			tv1.setGravity(Gravity.RIGHT);
			tv2.setText(aTmp[1]);
			tv2.setPadding(20, 2, 20, 2);
			tv2.setGravity(Gravity.CENTER_HORIZONTAL);
			tv3.setText(formatCentStr(aTmp[2]));
			tv3.setGravity(Gravity.RIGHT);
			
			if (aTmp[2].contains("-")) {
				color = Color.RED;							
			}
			
			if (aTmp[1].equalsIgnoreCase(iRank[0])) {
				tv1.setTypeface(null, Typeface.BOLD);
				tv2.setTypeface(null, Typeface.BOLD);
				tv3.setTypeface(null, Typeface.BOLD);
				color = Color.BLUE;
				punkteAbweichend = !aTmp[2].equals("" + iPoints);
			}

			tv1.setTextColor(color);
			tv2.setTextColor(color);
			tv3.setTextColor(color);
						
			tr.addView(tv1);
			tr.addView(tv2);
			tr.addView(tv3);
				
			tr.setGravity(Gravity.CENTER);
			tl.addView(tr);
		}
	    tl.setVisibility(View.VISIBLE);
	    iRankNext100 = start;
		View line = findViewById(R.id.llNext100); 
		line.setVisibility(View.VISIBLE);
		Button btn = (Button) findViewById(R.id.btnNext100);
		if (gesamt) {
		    if (ende < RankList.size()) {
				btn.setEnabled(true);
		    } else {
				btn.setEnabled(false);		    	
			}		
		} else {
		    if (ende < WeekList.size()) {
				btn.setEnabled(true);
		    } else {
				btn.setEnabled(false);				
			}
		}
	    btn = (Button) findViewById(R.id.btnLast100);
		btn.setEnabled(start > 0);
		if (punkteAbweichend && autoUpdate) {
			autoUpdate = false;
			iRanking(null);
		}
	}

	private void saveRanks(List<String> RL, List<String> WL) {
		int cnt;
		SharedPreferences favorites = getSharedPreferences("schafkopf_rank", MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = favorites.edit();
		
		cnt = RL.size();
		if (cnt != 0) {
			for (int i=0; i<cnt; i++) {
				settingsEditor.putString("RankList" + i, RL.get(i));
			}
			settingsEditor.putInt("RankListSize", cnt);
		}
		cnt = WL.size();
		if (cnt != 0) {
			for (int i=0; i<cnt; i++) {
				settingsEditor.putString("WeekList" + i, WL.get(i));
			}
			settingsEditor.putInt("WeekListSize", cnt);
		}
		settingsEditor.commit();				
	}

	private void loadRanks() {
		int cnt;
		SharedPreferences favorites = getSharedPreferences("schafkopf_rank", MODE_PRIVATE);
		if (!favorites.contains("RankListSize")) {
			favorites = getSharedPreferences("schafkopf", MODE_PRIVATE);
			SharedPreferences.Editor settingsEditor = favorites.edit();
			if (favorites.contains("RankListSize")) {
				settingsEditor.remove("RankListSize");
			}
			if (favorites.contains("WeekListSize")) {
				settingsEditor.remove("WeekListSize");
			}
			cnt = 0;
			while (favorites.contains("RankList" + cnt)) {
				settingsEditor.remove("RankList" + cnt);
				cnt++;				
			}
			cnt = 0;
			while (favorites.contains("WeekList" + cnt)) {
				settingsEditor.remove("WeekList" + cnt);
				cnt++;				
			}
			settingsEditor.commit();				
			Log.e("Old_Shit","Remove Ranking from getSharedPreferences(schafkopf)");
		}

		if (RankList.size() == 0) {
			cnt = favorites.getInt("RankListSize", 0);
			for (int i=0; i<cnt; i++) {
				RankList.add(favorites.getString("RankList" + i, ""));
			}
		}
		if (WeekList.size() == 0) {
			cnt = favorites.getInt("WeekListSize", 0);
			for (int i=0; i<cnt; i++) {
				WeekList.add(favorites.getString("WeekList" + i, ""));
			}
		}
	}
	
	public boolean validString(String S)
	{
		char[] badChars = {'#',';','\ufffd','\ufffd','\u00ef','\u00bb','\u00bf'};
		
		for (int i = badChars.length-1; i >= 0; i--) {
			if (S.indexOf(badChars[i]) >= 0) {
				Toast.makeText(this, "Ungültige Zeichen im Namen: " + badChars[i], Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	
	private synchronized boolean preserveButton(int i) {
		if ((SystemClock.elapsedRealtime() - mLastClick[i]) < 1000){
    		return true;
    	}
        mLastClick[i] = SystemClock.elapsedRealtime();
        return false;
	}

	private int chkWeekRanking(String sPointsV) {
		Log.e("chkWeekRanking", sPointsV);
		String[] PointsV = sPointsV.split("#");
		if (PointsV.length < 2) return 0;
		int Punkte = StrIntByDefault(PointsV[0], 0);
		int KW = StrIntByDefault(PointsV[1], -1);
		int cKW = getKalenderWoche();
		if (KW != cKW) return 0;
		
		String md5 = "" + Punkte + "#" + KW + "#1710";
		md5 = ki.md5(md5);
		
		if (!PointsV[2].equals(md5)) return 0;
		
		return Punkte;
	}
	private String genWeekRanking(int Punkte) {
		int cKW = getKalenderWoche();
		if (cKW != startWeek) return "";
		
		String md5 = "" + Punkte + "#" + cKW + "#1710";
		md5 = ki.md5(md5);
		String sPointsV = "" + Punkte + "#" + cKW + "#" + md5;
		
		Log.e("genWeekRanking", sPointsV);
		return sPointsV;
	}
	
	// Kalenderwoche nach deutscher Zeit
	private int getKalenderWoche() {
		Calendar cal = new GregorianCalendar();
		TimeZone timeZone1, timeZone2;
		timeZone1 = cal.getTimeZone();
		timeZone2 = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin")).getTimeZone();
		if (!timeZone1.hasSameRules(timeZone2)) {
			int mDate = timeZone1.getRawOffset();
			if(timeZone1.inDaylightTime(new Date())){
				mDate += timeZone1.getDSTSavings();
			}
			mDate -= 3600000;
			
			if(timeZone2.inDaylightTime(new Date())){
				mDate -= timeZone2.getDSTSavings();
			}		
			cal.setTimeInMillis((new Date()).getTime() - mDate);
		} else {
			cal.setTimeInMillis((new Date()).getTime());
		}
		return  cal.get(Calendar.WEEK_OF_YEAR); 
	}

	private float getInchesHeight()
	{
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    return dm.heightPixels/dm.ydpi;
	}
	private float getInchesWidth()
	{
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    return dm.widthPixels/dm.xdpi;
	}

	private void getScreenInfos()
	{
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    double w = dm.widthPixels/dm.xdpi;
	    double h = dm.heightPixels/dm.ydpi;
	    screenInches = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
	    Log.d("Screen Size", "Screen inches : " + screenInches + " w=" + w + " h=" + h + "---pX=" + dm.widthPixels + " pY=" + dm.heightPixels + " dpi=" + dm.densityDpi);

	}
	
	private static void logHeap() {
	    Double allocatedE;

	    double mem0 = Debug.getNativeHeapAllocatedSize()/1048576L;//1048576=1024*1024(MB)
	    allocatedE = new Double(mem0);
	    double sizeE = (double)Debug.getNativeHeapSize()/1048576;
	    Double availableE = new Double(sizeE);
	    double freeE = (double)Debug.getNativeHeapFreeSize()/1048576;
	    Double freeMemoryE = new Double(freeE);

	    DecimalFormat df = new DecimalFormat();
	    df.setMaximumFractionDigits(2);
	    df.setMinimumFractionDigits(2);
	    Log.d("APP","debug.heap native: allocated " + df.format(allocatedE) + "MB of " + df.format(availableE) + "MB (" + df.format(freeMemoryE) + "MB free)");

	    double allocated = Runtime.getRuntime().totalMemory()/1048576L;
	    double available = Runtime.getRuntime().maxMemory()/1048576L;
	    double free = Runtime.getRuntime().freeMemory()/1048576L;
	    Double allocatedMemory = new Double(allocated);
	    Double availableMemory = new Double(available);
	    Double freeMemory = new Double(free);
	    Log.d("APP","debug.memory: allocated: " + df.format(allocatedMemory)+"MB of " + df.format(availableMemory) + "MB (" + df.format(freeMemory) +"MB free)");
	    System.gc();
	    System.gc();
	}
	public boolean isDeviceRooted() {
	        return checkRootMethod1() || checkRootMethod2();
	}
	 public boolean checkRootMethod1(){
	        String buildTags = Build.TAGS;
	        return buildTags != null && buildTags.contains("test-keys");
	    }

	    public boolean checkRootMethod2(){
	           try{File f = new File("/system/app/Superuser.apk");
	              if(f.exists()){
	                return true;
	              }
	            } catch(Exception e){

	              }
	              return false;
	    }
	
	private void checkAllPoints(){		
		// The points table is expected to have at least 20 entries, and Stock is never left
		// negative.
		for (int i=0;i<20;i++){
			if (!legitimValue(infoSpielerpunkte[i])){
				infoSpielerpunkte[i] = correctValue(infoSpielerpunkte[i]);
			}
		}
		if (!legitimValue(iPoints)) iPoints = correctValue(iPoints);
		if (!legitimValue(WeekRanking)) WeekRanking = correctValue(WeekRanking);
		if (Stock < 0) Stock=0;
	}
	
	private String formatCent(int points){
		return decCent.format(points);
	}
	
	private String formatEuro(int points){		
		// Converts cents to euros before formatting, e.g. 1250 becomes 12.5.
		return dF.format((float)points/(float)100);
	}
	
	/**
	 * Inserts a dot before every group of three digits from the right. A leading minus counts as a
	 * fourth character, so it is never left alone in front of a dot. Examples: "1234567" gives
	 * "1.234.567 ct" and "-123456" gives "-123.456 ct".
	 */
	private String formatCentStr(String strInt){
		
		int iSize = strInt.length();
		int iStart = 3;
		
		String ausgabe = "";
		if (strInt.contains("-"))iStart = 4;
		while (iSize > iStart){
			ausgabe = "." + strInt.substring(iSize-3) + ausgabe;
			strInt = strInt.substring(0,iSize-3);
			iSize = strInt.length();
		}
		ausgabe = strInt + ausgabe + " ct";
		return ausgabe;
	}	

	/**
	 * Hidden while slot [0][8] of the first hand is 0, and always hidden online on a non-local
	 * network while Unverlierbar is negative.
	 */
	public static boolean showGegnerCards(){				
		if (Unverlierbar<0 && OnlineMode && NetworkTyp != 0) return false;
		if (PlayerCards[0][8] == 0) return false;		
		return (Menu == 7 || (showCards && (GameReplay || isTraining())) || showgegnercards);
	}
	
	public static BitmapFactory.Options calcBitmapOptions(File file){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// read only the image size first
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// Integer ratio of image pixels to screen pixels, divided by 4 and raised to at least 1.
		// Example: 4000x3000 on 1080x1920 gives 12000000 / 2073600 = 5, then 5 / 4 = 1. The screen
		// size must be non-zero before this runs.
		int iSampleSize = options.outWidth * options.outHeight / (absScreenWidth * absScreenHeight) / 4;
		Log.e("calcBitmapOptions", "set inSampleSize = " + iSampleSize);
		if (iSampleSize < 1) iSampleSize = 1;
		options.inTempStorage = new byte[16384];
		options.inJustDecodeBounds = false;
		options.inSampleSize = iSampleSize;
		return options;
	}

	public void btnRateMe(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		
	   	// The no_rating string must contain a line break. The first line becomes the title and the
	   	// rest becomes the body.
	   	builder.setTitle(getString(R.string.no_rating).substring(0, getString(R.string.no_rating).indexOf("\n")));

		final TextView v = new TextView(this);
		v.setGravity(Gravity.CENTER_HORIZONTAL);
		v.setText(getString(R.string.no_rating).substring(getString(R.string.no_rating).indexOf("\n")+1));
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);		
		
		builder.setView(v)		
		.setPositiveButton("Klar, mach ich!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Both accepting buttons hide the rate button and set bRated; the negative button
				// changes nothing.
				bRated = true;
				view.setVisibility(View.GONE);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));	           	            
				dialog.cancel();
			}
		}).setNeutralButton("Hab' ich doch schon!",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				bRated = true;
				view.setVisibility(View.GONE);
				dialog.cancel();				
			}
		}).setNegativeButton("N\u00f6, grad keine Lust!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
		
	public static boolean ZeigeRufAss(){
		// WerSpieltWas[1] == 5 shows the called ace regardless of the other flags. Online play
		// additionally needs the table's RA permission.
		if (OnlineMode)	return ((bZeigeRufSau && AssGefunden && RTM.isAllowRufAss()) || WerSpieltWas[1] == 5);
		else return ((bZeigeRufSau && AssGefunden) || WerSpieltWas[1]==5);
	}

	private void showView(final int id){
	    // Posted to the UI thread so it can be called from network tasks; an id absent from the
	    // current layout is ignored.
	    runOnUiThread(new Runnable() {
	        public void run() {
	        	if(findViewById(id) != null)findViewById(id).setVisibility(View.VISIBLE);
	        }
	      });
	}
	private void hideView(final int id){
	    runOnUiThread(new Runnable() {
	        public void run() {
	        	if(findViewById(id) != null)findViewById(id).setVisibility(View.GONE);
	        }
	      });
	}
	
	/**
	 * Always false for a forced game. Otherwise false only when Contra is not -1, bContraSpielt is
	 * set and Retoure is -1.
	 */
	public static boolean SpielerBraucht61(){
		if (MussSpiel) return false;
		return (Contra == -1 || !bContraSpielt || Retoure != -1);
	}	
	
	// Encodes the active rules as a number plus the allowed help and wedding options
	private String getSchafkopfVariant(){
		// Bit 1 is short deck (base 2) or long deck (base 1), and the other flags add powers of
		// two from 2 up to 32768, skipping 512. The largest flag sum, 65023, stays under 100000,
		// so the rule bits never reach the decimal fields.
		opt.set();
		int iVariant = bKurzesBlatt ? 2 : 1;
		if (bWenz) iVariant += 2;
		if (bGeier) iVariant += 4;
		if (bFarbwenz) iVariant += 8;
		if (bFarbgeier) iVariant += 16;
		if (bBettel) iVariant += 32;
		if (bHochzeit && NetworkTyp == 0) iVariant += 64;
		if (bKlopfen) iVariant += 128;
		if (bKontra) iVariant += 256;
		if (bContraSpielt) iVariant += 1024;
		if (bSchneiderNurRuf) iVariant += 2048;
		if (bRenonceImmer) iVariant += 4096;
		if (coLaufendeRuf == 2) iVariant += 8192;
		if (coLaufendeWenz == 2) iVariant += 16384;
		if (coLaufendeFarbwenz == 2) iVariant += 32768;
		// The decimal fields above the bits are bKeinerSpielt (one digit), option 17 (one digit)
		// and option 18 (two digits). Larger values spill into the next field when decoded.
		// Example: short deck plus Wenz plus option 17 = 3 gives 2 + 2 + 3000000 = 3000004.
		iVariant += bKeinerSpielt * 100000;
		iVariant += opt.getInt(opt.GrundtarifId) * 1000000;
		iVariant += opt.getInt(opt.LaufendeKosten) * 10000000;
		RTM.variant = iVariant;
		
		String strVariant = iVariant + "#allow=";
		if (RTM.optAllowRufAss) strVariant += "RA;";
		if (RTM.optAllowStichPunkte) strVariant += "SP";
		else strVariant += "-";
		if (bHochzeit){
			strVariant += "#hzr=";
			if (bHochzeit_KarteVerdeckt) strVariant += "KV;";
			if (bHochzeit_RufTabu) strVariant += "RT";
			else strVariant += "-";
			strVariant += "#hztarif=" + HochzeitsTarif;
		}
		return strVariant;
	}
	
	// Decodes the rule number built by getSchafkopfVariant
	private void setSchafkopfVariant(int variant){
		RTM.variant = variant;
		// Subtracting 1 turns the short/long base into bit 0. Example: 3000004 - 1 = 3000003,
		// whose rule part 3 gives short deck and Wenz, and whose millions digit gives option 17 =
		// 3.
		int iVariant = variant - 1;
		bKeinerSpielt = iVariant / 100000 % 10;
		opt.putKey(opt.GrundtarifId, iVariant / 1000000 % 10);
		opt.putKey(opt.LaufendeKosten, iVariant / 10000000 % 100);
		int iRules = iVariant % 100000;
		bKurzesBlatt = iRules % 2 >= 1;
		setBlatt(bKurzesBlatt, false);
		bWenz = iRules % 4 >= 2;
		bGeier = iRules % 8 >= 4;
		bFarbwenz = iRules % 16 >= 8;
		bFarbgeier = iRules % 32 >= 16;
		bBettel = iRules % 64 >= 32;
		bHochzeit = iRules % 128 >= 64;
		bKlopfen = iRules % 256 >= 128;
		bKontra = iRules % 512 >= 256;
		bContraSpielt = iRules % 2048 >= 1024;
		bSchneiderNurRuf = iRules % 4096 >= 2048;
		bRenonceImmer = iRules % 8192 >= 4096;
		// Each "laufende" count is 2 when its bit is set and 3 otherwise, so values other than 2
		// and 3 never survive an encode and decode.
		if (iRules % 16384 >= 8192) coLaufendeRuf = 2;
		else coLaufendeRuf = 3;
		if (iRules % 32768 >= 16384) coLaufendeWenz = 2;
		else coLaufendeWenz = 3;
		if (iRules % 65536 >= 32768) coLaufendeFarbwenz = 2;
		else coLaufendeFarbwenz = 3;
		setBlatt(bKurzesBlatt, false);
	}
	
	private void setHochzeitVariant(String strVariant){
		if (bHochzeit){
			// Without a wedding rule both wedding options keep their previous values.
			bHochzeit_KarteVerdeckt = strVariant.contains("KV");
			bHochzeit_RufTabu = strVariant.contains("RT");
		}
	}
	
	private void setAllowHelp(String strAllow){
		RTM.setAllow(strAllow.contains("RA"), strAllow.contains("SP"));
		if (mTisch != null) mTisch.setHelp(RTM.isAllowStichPunkte());
	}
	
	public void MPcreate(View view){
		if (MPisRunning()) return;
		if (!MPsaveEditText()){
			MPsaveEditText_Errors();
			return;
		}
		RTM.setRunning();
		MPstart();
		RTM.setHost(true);
		CreateTable(false);
		Menu(91);
		setSpielmeldung("IP: " + RTM.localIP);
		new ServerTask().execute(new String[]{""});
	}
	
	public void MPjoin(View view){
		if (MPisRunning()) return;
		if (!MPsaveEditText()){
			MPsaveEditText_Errors();
			return;
		}
		RTM.setRunning();
		if (view != null && findViewById(R.id.etSIP3) != null){
			EditText etServerIP = (EditText) findViewById(R.id.etSIP3);
			// A hidden server config or an empty IP field switches to server search instead of
			// joining directly.
			if (findViewById(R.id.llServerConfig).getVisibility() == View.GONE || etServerIP == null
					|| etServerIP.getText().toString().length() == 0){
				RTM.stop();
				MPsucheServer(null);
				return;
			}
			if (validIP(etServerIP.getText().toString()) && !etServerIP.getText().toString().equals("0")){
				RTM.stop();
				setServerIP(null);
			}
		}
		newProgressDialog("Verbindungsaufbau...");
		MPstart();
		RTM.setHost(false);
		Menu(91);
		new ClientTask().execute(new String[]{"joi#name=" + RTM.Name + "#punkte=" + infoSpielerpunkte[0] + "#"});
	}
	
	private void setStandardRules(){
		coLaufendeRuf = 3;
		coLaufendeFarbwenz = 3;
		coLaufendeWenz = 2;
		bRenonceImmer = false;
		bContraSpielt = false;
		bHochzeit_KarteVerdeckt = true;
		bHochzeit_RufTabu = true;
		HochzeitsTarif = 1;
		bContraBisZuMir = true;
		bKontra = true;
		bKlopfen = true;
	}
	
	public void MPOnlinecreate(View view){
		if (tcpClient != null && tcpClient.isRunning()){
			// Online tables always start from these standard rules before the variant is encoded
			// and sent.
			setStandardRules();
			CreateTable(false);
			MPonlineHOST(getSchafkopfVariant());
			return;
		}
		uiToast("Keine Verbindung...");
	}
	
	public void MPonlineHOST(String strVariant){
		RTM.setRunning();
		MPstart();
		RTM.setHost(false);
		if (tcpClient != null){
			// Decoding the number just built by getSchafkopfVariant makes the local flags match
			// what is sent. On non-local networks this clears bHochzeit, because the wedding bit
			// is only encoded when NetworkTyp is 0.
			setSchafkopfVariant(RTM.variant);
			RTM.Name = iRank[0];
			CheckBox chkFreunde = (CheckBox) findViewById(R.id.chkFreundschaftstisch);
			String strFriends;
			// A friends-only table needs a visible, ticked checkbox and a non-empty friend list.
			if (chkFreunde != null && chkFreunde.getVisibility() == View.VISIBLE && chkFreunde.isChecked()){
				strFriends = RTM.makeFriendlist();
				RTM.just4Friends = strFriends.length() > 0;
			}
			else {
				RTM.just4Friends = false;
				strFriends = "";
			}
			Menu = 5;
			Menu(91);
			sendMessageToAll("plh#txt=#name=" + RTM.Name + "#punkte=" + infoSpielerpunkte[myOnlineInfoId] + "#pid="
					+ iRank[2] + "#create=" + strVariant + strFriends);
			LinearLayout ll = (LinearLayout) findViewById(R.id.llOnlineVariante);
			Log.e("LLL", "HOST: " + (ll != null) + RTM.variant);
			if (ll != null) ll.addView(new VariantView(this, ll, RTM.variant).getView());
		}
	}
	
	public void MPjoinRoom(String strRoom, int variant){
		if (tcpClient != null){
			setSchafkopfVariant(variant);
			RTM.Name = iRank[0];
			RTM.setRunning();
			MPstart();
			RTM.setHost(false);
			Menu = 5;
			tcpClient.sendMessage("plh#txt=joi#name=" + RTM.Name + "#punkte=" + infoSpielerpunkte[myOnlineInfoId]
					+ "#pid=" + iRank[2] + "#join=" + strRoom);
		}
	}
	
	public void MPonlineCLIENTdo(){
		runOnUiThread(new Runnable() {
			public void run() {
				Menu = 5;
				Menu(91);
				LinearLayout ll = (LinearLayout) findViewById(R.id.llOnlineVariante);
				if (ll != null) ll.addView(new VariantView(Schafkopf.this, ll, RTM.variant).getView());
				showOnlineWelcome(strOnlineWelcome);
				setTableCards();
			}
		});
	}
	
	public void MPstart(){
		setSpielmeldung("");
		RTM.reset();
		OnlineMode = true;
		GameMode = 1;
		GameReplay = false;
		// The own IP is only looked up for the local network.
		if (NetworkTyp == 0) setMyIP(false);
	}
	
	private void MPleaveTable(final boolean inclExit){
		// A player alone at the table leaves at once without a dialog.
		if (RTM.playerAnz() <= 1){
			sendMessageToAll("lve#pos=0#now");
			MPclose(true);
			if (inclExit) Quit();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (inclExit) builder.setTitle("App beenden?").setIcon(R.drawable.opt_leave);
		else builder.setTitle("Tisch verlassen?").setIcon(R.drawable.opt_leave);
		
		TextView v = null;
		// Only the host gets the explanatory text. For other players the view stays null and the
		// dialog shows just its title and buttons.
		if (RTM.HOST){
			v = new TextView(this);
			v.setGravity(Gravity.CENTER_HORIZONTAL);
			v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
			if (inclExit) v.setText("INFO: Du bist der Server!\nWenn du die App beendest, wird der ganze Tisch geschlossen.");
			else v.setText("INFO: Du bist der Server!\nWenn du den Tisch verl\u00e4\u00dft, wird der ganze Tisch geschlossen.");
		}
		
		builder.setView(v)
		.setPositiveButton("Sofort", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				sendMessageToAll("lve#pos=0#now");
				MPclose(true);
				if (inclExit) Quit();
				dialog.cancel();
			}
		}).setNeutralButton("Nach der Runde", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				sendMessageToAll("lve#pos=0#nextround");
				// Leaving after the round only marks seat 0; MPclose then skips the menu change
				// unless forced.
				RTM.setLeaveFlag(0);
				dialog.cancel();
			}
		}).setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private boolean MPisRunning(){
		Thread.yield();
		if (RTM.isRunning()){
			// stop a session that has been inactive for more than 10 minutes
			if (RTM.inactiveTime > 0L && SystemClock.elapsedRealtime() - RTM.inactiveTime > 600000L){
				MPstop();
				return false;
			}
			return true;
		}
		return false;
	}
	
	private void MPstop(){
		if (tcpServer != null){
			sendMessageToAll("lve#pos=0#now");
			tcpServer.onStop();
		}
		if (tcpClient != null){
			sendMessageToAll("lve#pos=0#now");
			tcpClient.stop();
		}
		if (RTM != null) RTM.stop();
		if (threadSpielauswahl != null) threadSpielauswahl.interrupt();
		if (threadSpiel != null) threadSpiel.interrupt();
	}
	
	private void MPclose(boolean z){
		RTM.LoggedIn = false;
		// Sockets and game threads are stopped only on the local network. Online, only the login
		// flag and the menu change.
		if (NetworkTyp == 0) MPstop();
		if (z || !RTM.isLeaving(0)){
			if (NetworkTyp == 0) Menu(700);
			else Menu(750);
		}
	}
	
	private void setSpielmeldung(String strMeldung){
		RTM.SpielMessage = strMeldung;
		if (mTisch != null) mTisch.setSpielmeldung(strMeldung);
	}
	
	private void cancelProgressDialog(){
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
			}
		});
	}
	
	private void newProgressDialog(final String txt){
		// Skipped while the activity is closing, since a dialog cannot be attached then.
		if (isFinishing()) return;
		runOnUiThread(new Runnable() {
			public void run() {
				// Any dialog still showing is cancelled first, so only one progress dialog exists
				// at a time.
				if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
				progressDialog = ProgressDialog.show(Schafkopf.this, "", txt, true);
			}
		});
	}
	
	private boolean MPsaveEditText(){
		EditText etTimeout = (EditText) findViewById(R.id.etTIMEOUT);
		EditText etPort = (EditText) findViewById(R.id.etPORT);
		EditText etName = (EditText) findViewById(R.id.etLanName);
		// Without the name field on screen the stored settings are kept and the check passes.
		if (etName == null) return true;
		// Empty or unparsable input falls back to a 225 timeout and port 1710.
		RTM.conTimeout = StrIntByDefault(etTimeout.getText().toString(), 225);
		RTM.localPORT = StrIntByDefault(etPort.getText().toString(), 1710);
		RTM.Name = etName.getText().toString();
		if (RTM.Name.length() == 0) return false;
		// Ports below 1024 are rejected, as well as anything above the 16-bit maximum.
		return RTM.localPORT >= 1024 && RTM.localPORT <= 65535;
	}
	
	private void MPsaveEditText_Errors(){
		String strError;
		// Repeats the checks of MPsaveEditText to pick the message; the generic text appears only
		// when both checks pass.
		if (RTM.Name.length() == 0) strError = "Name eingeben...";
		else if (RTM.localPORT >= 1024 && RTM.localPORT <= 65535) strError = "Fehler...";
		else {
			RTM.setShowPort();
			showView(R.id.llServerConfig);
			showView(R.id.llPort);
			strError = "Port muss zwischen 1024 und 65535 liegen...";
		}
		showToast(strError);
	}

    public void MPsucheServer(View v) {
        if (!MPsaveEditText()) {
            MPsaveEditText_Errors();
            return;
        }

        setMyIP(false);
        newProgressDialog("Suche Server...");
        // A null view means the call came from code. The join then follows as soon as a server is
        // found.
        final boolean doJoin = (v == null);

        EditText[] mEditIP = new EditText[4];
        mEditIP[0] = (EditText) findViewById(R.id.etSIP0);
        mEditIP[1] = (EditText) findViewById(R.id.etSIP1);
        mEditIP[2] = (EditText) findViewById(R.id.etSIP2);
        mEditIP[3] = (EditText) findViewById(R.id.etSIP3);
        if (mEditIP[0] == null) {
            return;
        }

        String[] sIP = new String[4];
        for (int i = 0; i < 4; i++) {
            sIP[i] = mEditIP[i].getText().toString();
        }
        // An invalid entry in any field leaves "-1" as the last server address.
        if (validIP(sIP[0]) && validIP(sIP[1]) && validIP(sIP[2]) && (validIP(sIP[3]) || sIP[3].equals("0"))) {
            RTM.lastServerIP = sIP[0] + "." + sIP[1] + "." + sIP[2] + "." + sIP[3];
        } else {
            RTM.lastServerIP = "-1";
        }
        new TCPclient(new TCPclient.OnMessageReceived() {
            @Override
            public void messageReceived(final String message) {
                Log.d("TCPrec", message);
                // The reply touches dialogs, toasts and text fields, so it is handled on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgressDialog();
                        // "-1" means no server was found and "-2" means a server with another app
                        // version. Any other reply is taken as the server address.
                        if (message.equals("-1")) {
                            longToast("Keinen Server gefunden.");
                        } else if (message.equals("-2")) {
                            longToast("Server mit anderer App-Version gefunden.\nKeine Verbindung m\u00f6glich!");
                        } else {
                            setServerIP(message);
                            if (doJoin) {
                                MPjoin(null);
                            }
                        }
                    }
                });
            }

            @Override
            public void toastMessage(String text) {
                uiToast(text);
            }
        }).sucheServer(RTM.localIP, RTM.localPORT, RTM.lastServerIP, RTM.conTimeout);
    }

    private void setServerIP(String sIP) {
        EditText[] mEditIP = new EditText[4];
        mEditIP[0] = (EditText) findViewById(R.id.etSIP0);
        mEditIP[1] = (EditText) findViewById(R.id.etSIP1);
        mEditIP[2] = (EditText) findViewById(R.id.etSIP2);
        mEditIP[3] = (EditText) findViewById(R.id.etSIP3);
        if (mEditIP[0] == null) {
            return;
        }
        // With no address given, the four text fields are joined into one.
        if (sIP == null) {
            sIP = mEditIP[0].getText().toString() + "." + mEditIP[1].getText().toString()
                    + "." + mEditIP[2].getText().toString() + "." + mEditIP[3].getText().toString();
        }
        // split takes a regular expression, so the dot must be escaped. A plain "." would match
        // every character.
        String[] sIPa = sIP.split("\\.");
        // Exactly four valid parts are required. Otherwise nothing is stored and the fields keep
        // their text.
        if (sIPa.length != 4 || !validIP(sIPa[0]) || !validIP(sIPa[1]) || !validIP(sIPa[2]) || !(validIP(sIPa[3]) || sIPa[3].equals("0"))) {
            longToast("Ung\u00fcltige IP: " + sIP);
            return;
        }
        RTM.serverIP = sIP;
        RTM.lastServerIP = sIP;
        for (int i = 0; i < 4; i++) {
            mEditIP[i].setText(sIPa[i]);
        }
    }

    /**
     * Valid parts are whole numbers from 0 to 254. "" fails, "255" fails, "-1" fails, and "abc"
     * fails and is logged.
     */
    private boolean validIP(String sIP) {
        if (sIP.length() == 0) {
            return false;
        }
        try {
            int temp = Integer.parseInt(sIP);
            if (temp < 0 || temp >= 255) {
                return false;
            }
        } catch (NumberFormatException e) {
            Log.e("validIP", "error>" + sIP + "<");
            return false;
        }
        return true;
    }

    private void readyPunkte() {
        if (RTM.HOST && !RTM.isLeaving(0)) {
            if (RTM.isRestart() && RTM.HOST) {
                // Remote seats 1 to 3 are addressed as send index 0 to 2.
                for (int i = 0; i < 3; i++) {
                    if (RTM.isHuman(i + 1)) {
                        sendMessageTo("new#start", i);
                    }
                }
            }
            new Thread() {
                @Override
                public void run() {
                    int iCountdown;
                    // The countdown ticks every half second: 6 ticks (3 s) for the first games,
                    // otherwise 15 ticks (7.5 s). The remaining count is passed on each check, and
                    // the wait also ends when the multiplayer session stops.
                    if (SpielCounter < 2) {
                        iCountdown = 6;
                    } else {
                        iCountdown = 15;
                    }
                    do {
                        try {
                            sleep(500);
                        } catch (InterruptedException ignored) {
                        }
                        iCountdown--;
                    } while (!RTM.PunkteFertig(iCountdown) && MPisRunning());
                    if (!RTM.isLeaving(0) && MPisRunning()) {
                        // The next game starts through the handler rather than on this worker
                        // thread.
                        handlerOnline.post(new Runnable() {
                            @Override
                            public void run() {
                                OnlineGame(0);
                            }
                        });
                    }
                }
            }.start();
        } else if (RTM.isLeaving(0)) {
            sendMessageToAll("lve#pos=0#now#punkte");
        }
    }

    // Die Schritte fallen bewusst in die jeweils folgenden durch
    private void OnlineGame(int Schritt) {
        switch (Schritt) {
            case 0: {
                if (RTM.isLeaving(0)) {
                    MPclose(true);
                    return;
                }
                setSpielmeldung("");
                MenuSwitch(5, "Warte auf Mitspieler...");
            } //Spiel startet
            case 17: {
                hideView(R.id.llOnlineWelcome);
                hideView(R.id.tischViewPunkte);
                WoSteheIch = 0;
                RTM.setStatus(0, 0);

                // The host announces each newly joining seat to every other seated player, never
                // to the joining seat itself. Send targets use seat minus one.
                if (RTM.HOST) {
                    for (int i = 1; i < 4; i++) {
                        if (RTM.addingPlayer[i] != null) {
                            for (int j = 1; j < 4; j++) {
                                if (i != j && RTM.isInGame(j)) {
                                    sendMessageTo("joi#pc=0#pos=" + i + "#name=" + RTM.addingPlayer[i].name + "#punkte=" + RTM.addingPlayer[i].punkte, j - 1);
                                }
                            }
                        }
                    }
                }
                if (RTM.addingPlayer()) {
                    setTable();
                }
                // The host waits here until enough players are present. A client continues to
                // shuffle and then waits for the host's cards.
                if (!RTM.shouldStart() && RTM.HOST) {
                    return;
                }
                playState = 1;
                setBlatt(bKurzesBlatt, true);
                RTM.restart();
                Reset(false);
                if (playSound(soundIdMischen)) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                }
                if (!RTM.HOST) {
                    return;
                }
                // Only the host moves the dealer on and deals. Clients return above and receive
                // their cards from the "sta" message.
                Geber = ReiheNach[Geber + 1];
                AbhebenNachKarte = 999;
            } //Mischen
            case 9: {
                WoSteheIch = 9;
                doAbheben = false;
                AbhebePos = -1;
                setMarkedPlayer(ReiheNach[Geber + 1]);
                RTM.setStatus(0, 1);
                if (RTM.HOST) { //ist beim Server
                    System.arraycopy(ki.Abheben(AbhebenNachKarte, KartenDeckAnz, true), 0, KartenDeck, 0, 32);
                    ki.Austeilen(KartenAnz, Geber);
                    // All four hands go to every player in one message. Clients take their own
                    // from it.
                    sendMessageToAll("sta#geber=" + Geber + "#crd=" + toString(PlayerCards[0]) + toString(PlayerCards[1]) + toString(PlayerCards[2]) + toString(PlayerCards[3]));

                } else {
                    for (int i = 0; i < 4; i++) {
                        // Slot 8 of each hand holds the number of cards laid out. It is half the
                        // hand until knocking is decided, for example 4 of 8, and the full
                        // KartenAnz afterwards.
                        PlayerCards[i][8] = KartenAnz / 2;
                    }
                }
                Log.e("sss", PlayerCards[0][8] + " " + KartenAnz + (mTisch != null) + WelchesMenu);
                setTableCards();
                setCardPos(false);
            }
            case 8: {
                // With knocking on, the host decides and broadcasts for computer seats only, then
                // stops. The sequence waits for the human decisions before step 1.
                if (bKlopfen) {
                    WoSteheIch = 8;
                    iKlopfen();
                    if (RTM.HOST) {
                        for (int i = 1; i < 4; i++) {
                            if (!RTM.isHuman(i)) {
                                Klopfen[i] = ki.Klopfen(i, ReiheNach[Geber + 1] == i, AttrKlopfen(i));
                                sendMessageToAll("leg#" + Klopfen[i] + "#pos=" + i);
                                if (Klopfen[i]) {
                                    playSound(soundIdLegen);
                                }
                                PlayerCards[i][8] = KartenAnz;
                            }
                        }
                        setTableCards();
                    }
                    break;
                } else {
                    // Without knocking the local player counts as not knocking, and the full hand
                    // is dealt at once.
                    Klopfen[0] = false;
                    ki.Austeilen(KartenAnz, -1);
                }
            }
            case 1: {
                hideView(R.id.llOnlineWelcome);
                WoSteheIch = 1;
                RTM.setStatus(0, 2);
                if (bKlopfen) {
                    sendMessageToAll("leg#" + Klopfen[0] + "#pos=0");
                    PlayerCards[0][8] = KartenAnz;
                }
                setTableCards();
                setCardPos(false);
                setCardPosWert(10, 0);
            }
            case 2: { //Spielauswahl
                WoSteheIch = 2;
                for (int i = 1; i < 4; i++) {
                    SpielerBlase[i] = "";
                }
                AmZug = ReiheNach[Geber + 1];
                WerIstRaus = AmZug;
                if (mTisch != null) {
                    mTisch.setWerIstRaus(WerIstRaus);
                }
                SpielauswahlVon = AmZug;
                Spielauswahl_Online();
            }
            break;
            case 3: { //Spielbeginn
                Log.d("???", "Game:3, " + WerSpieltWas[0] + ":" + WerSpieltWas[1]);
                // This block only runs while no player is recorded. It then fixes the winning bid
                // from minSpieler and minSpieltyp, so a later entry does nothing.
                if (WerSpieltWas[0] < 0) {
                    WoSteheIch = 3;
                    RTM.setStatus(0, 3);
                    KartenBewegen = true;
                    ki.Austeilen(KartenAnz, -1);
                    WerSpieltWas[0] = minSpieler;
                    WerSpieltWas[1] = minSpieltyp;

                    if (bRenonceImmer && specGame <= 1000 && ki.istRenonceSpiel(PlayerCards[WerSpieltWas[0]], WerSpieltWas[1])) {
                        setRenonce(WerSpieltWas[1] % 10);
                    }
                    SpieltypAusgabe = textausgabe.Spieltyp(WerSpieltWas[0], WerSpieltWas[1], specGame <= 1000, rufZehn,infoSpielername[infoId[WerSpieltWas[0]]]);

                    for (int i = 1; i < 4; i++) {
                        SpielerBlase[i] = "";
                    }
                    AmZug = ReiheNach[Geber + 1];
                    WerIstRaus = AmZug;
                    if (mTisch != null) {
                        mTisch.setWerIstRaus(WerIstRaus);
                    }
                    sortAllCards(WerSpieltWas[1]);
                    setCardPos(false);
                    Menu = 5;

                    // Types 10 to 19 call a card of suit type % 10. The card searched is suit * 10
                    // + 7, or suit * 10 + 6 when rufZehn is set. For type 13 that is card 37, or
                    // 36. Its owner becomes the declarer's partner.
                    if ((WerSpieltWas[1] / 10) == 1) {
                        int tCard, tIs;
                        tCard = WerSpieltWas[1] % 10;
                        if (rufZehn) {
                            tIs = spieler.sucheKarte(tCard * 10 + 6);
                        } else {
                            tIs = spieler.sucheKarte(tCard * 10 + 7);
                        }
                        PlayTogether[WerSpieltWas[0]] = tIs;
                        PlayTogether[tIs] = WerSpieltWas[0];
                        tIs = -1;
                        // The two seats not yet paired play together.
                        for (int j = 0; j < 4; j++) { //Freie Spieler zusammen
                            if (PlayTogether[j] == -1) {
                                if (tIs == -1) {
                                    tIs = j;
                                } else {
                                    PlayTogether[tIs] = j;
                                    PlayTogether[j] = tIs;
                                    break;
                                }
                            }
                        }
                        // A seat still at -1 means the pairing failed, so the deal is restarted.
                        // For example, if the declarer holds the called card, they become their
                        // own partner, three seats stay free, only two get paired, and one is left
                        // at -1.
                        for (int j = 0; j < 4; j++) {
                            if (PlayTogether[j] == -1) {
                                restartGame();
                                return;
                            }
                        }


                    } else if (WerSpieltWas[1] == 5) { //Hochzeit
                        if (Hochzeit >= 0) {
                            PlayTogether[WerSpieltWas[0]] = Hochzeit;
                            PlayTogether[Hochzeit] = WerSpieltWas[0];
                            int tIs = -1;
                            for (int i = 0; i < 4; i++) {
                                if (PlayTogether[i] == -1) {
                                    if (tIs == -1) {
                                        tIs = i;
                                    } else {
                                        PlayTogether[tIs] = i;
                                        PlayTogether[i] = tIs;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    spieler.Reset(); //Reset
                    // Type 70 skips both the fixed pairing and the Kontra step.
                    if (WerSpieltWas[1] != 70) {
                        // In types 80 to 89 every seat is paired with ReiheNach[i + 2]. Because i
                        // runs to 3, ReiheNach needs at least six entries.
                        if ((WerSpieltWas[1] / 10) == 8) {
                            for (int i = 0; i < 4; i++) {
                                PlayTogether[i] = ReiheNach[i + 2];
                                spieler.PlayTogether[i] = PlayTogether[i];
                            }
                        }
                        LaufendeAnz = ki.LaufendeCounter(WerSpieltWas[1], -1);
                        if (GameMode == 1) { //Kontra
                            if (RTM.HOST) {
                                ki.setTrumpfArray(WerSpieltWas[1]);
                                // The host lets at most one computer player double, and only one
                                // who is neither the declarer nor the partner. The break stops
                                // after the first.
                                for (int i = 1; i < 4; i++) {
                                    if (!RTM.isHuman(i) && (WerSpieltWas[0] != i) && (PlayTogether[WerSpieltWas[0]] != i) && !MussSpiel) {
                                        if (bKontra && ki.checkContra(i, PlayerCards[i], WerSpieltWas[1], pCharacter.attr[infoId[i] - 1].kontra)) {
                                            sendMessageToAll("schuss#pos=" + i);
                                            playSound(soundIdLegen);
                                            setContra(i, -1);
                                            break;
                                        }
                                    }
                                }
                            }
                            // The Kontra option (Menu 4) goes to the local player in two cases. It
                            // is offered when nobody has doubled yet and seat 0 is on the opposing
                            // side, or when a double was given and seat 0 is on the declaring
                            // side.
                            if (!MussSpiel && bKontra) {
                                if (Contra == -1 && (WerSpieltWas[0] != 0) && (PlayTogether[WerSpieltWas[0]] != 0)) {
                                    Menu = 4;
                                } else if (Contra > 0 && (WerSpieltWas[0] == 0 || PlayTogether[WerSpieltWas[0]] == 0)) {
                                    Menu = 4;
                                }
                            }

                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignored) {
                    }
                    RTM.setHeadline(SpieltypAusgabe);
                    setHeadline(SpieltypAusgabe);
                    setMyAvailableCards(true);
                    playState = 2;
                    setMarkedPlayer(AmZug);
                    eigtlSpielOnline();

                }
            }
            break;
        }
    }

    /**
     * Spieler is a remote seat minus one, in the range 0 to 2. A client over TCP ignores it,
     * because everything goes to the server. Over RTM it selects the participant id.
     */
    private void sendMessageTo(String mess, int Spieler) {
        if (RTM.HOST) {
            if (NetworkTyp == 0) {
                if (tcpServer != null)
                    tcpServer.sendMessage(mess, Spieler);
            } else {
                if (tcpClient != null)
                    tcpClient.sendMessage("plm#txt=" + mess + "#pl=" + RTM.getParticipantId(Spieler));
            }
        } else {
            if (NetworkTyp == 0) { //TCP
                if (tcpClient != null)
                    tcpClient.sendMessage(mess);
            } else if (tcpClient != null) { //RTM
                tcpClient.sendMessage("plm#txt=" + mess + "#pl=" + RTM.getParticipantId(Spieler));
            }
        }
    }

    private void sendMessageToAll(String mess) {
        Log.d("MPL", "2ALL: " + mess);
        if (RTM.HOST) {
            // These entries only log what is sent, and to which humans.
            RTM.addCommunication(true, 0, "-#" + (tcpServer != null));
            if (NetworkTyp == 0) {
                if (tcpServer != null) {
                    // Only human seats are sent to. Computer seats are run by the host itself.
                    for (int i = 0; i < 3; i++) {
                        RTM.addCommunication(true, 0, "#" + RTM.isHuman(i + 1));
                        if (RTM.isHuman(i + 1)) {
                            tcpServer.sendMessage(mess, i);
                        }
                    }
                }
            } else {
                if (tcpClient != null)
                    tcpClient.sendMessage("rom#txt=" + mess);
            }
        } else {
            if (NetworkTyp == 0) { //TCP
                if (tcpClient != null)
                    tcpClient.sendMessage(mess);
            } else if (tcpClient != null) { //RTM
                tcpClient.sendMessage("plh#txt=" + mess);
            }
        }
    }

    /**
     * OHNE is the send index to skip. Over RTM nothing is sent when no recipient id was collected.
     */
    private void sendMessageToAll_OHNE(String mess, int OHNE) {
        Log.d("MPL", "2ALL_!: " + mess);
        if (NetworkTyp == 0) {
            for (int i = 0; i < 3; i++) {
                if ((i != OHNE) && RTM.isHuman(i + 1)) {
                    sendMessageTo(mess, i);
                }
            }
        } else {
            if (tcpClient != null) {
                String sPl = "";
                for (int i = 0; i < 3; i++) {
                    if ((i != OHNE) && RTM.isHuman(i + 1)) {
                        sPl += RTM.getParticipantId(i) + "#";
                    }
                }
                if (sPl.length() > 1)
                    tcpClient.sendMessage("plm#txt=" + mess + "#pl=" + sPl);
            }
        }
    }

    private void sendServerMessage(String mess) {
        Log.d("MPL", "smsg: " + mess);
        if (tcpClient != null)
            tcpClient.sendMessage("srv" + mess);
    }

    public void sendSprechtext(String txt) {
        if (tcpClient != null) {
            // Empty text is not sent. Own speech is recorded at seat 0 before sending, on its own
            // thread.
            if (txt.length() > 0) {
                RTM.addSay(0, txt);
                new Thread() {
                    @Override
                    public void run() {
                        // The host broadcasts with "rom#" and names seat 0 as the speaker. A
                        // client sends with "plh#", which addresses the host.
                        if (RTM.HOST) {
                            tcpClient.sendMessage("rom#txt=say#say=" + txt + "#pos=0");
                        } else {
                            tcpClient.sendMessage("plh#txt=say#say=" + txt);
                        }
                    }
                }.start();
            }
        }
    }


	public void processRTM_HOST(int pos, String cmd, String i) {
		Log.e("RTM","H_CMD: "+ cmd + " i: "+i);
		int pl	=0;
		
		if (NetworkTyp!=0)
			pos = RTM.getParticipantPos(pos)-1;
		pl=pos+1;
		if (cmd.equals("joi")) {
			String name = getValueString("name", i);
			int punkte = getValueInt("punkte", i);
			String pid = getValueString("pid", i);
			RTM.addPlayerHost(pl,name,punkte,pid);
			setTable();
			String snd = "aut#pos="+pl+"#skvar="+getSchafkopfVariant();
			if (RTM.start)
				snd += "#head="+"Warte bis Runde fertig...";
			else
				snd += "#head="+"Warte auf Server...";
			sendMessageTo(snd,pos);
			
			// send Server Conf
			sendMessageTo("joi#pc=0"+ "#pos=0"+"#name="+RTM.Name+"#punkte="+infoSpielerpunkte[0]+"#pid="+iRank[2],pos);
			showToast(name+" ist dazu gekommen.");
			int aicount=0;
			for (int a=0;a<3;a++) {
				if (a!=pos) {
					
					if (RTM.isInGame(a+1)) {
						int id = a+22;
						sendMessageTo("joi#pc=0"+ "#pos="+(a+1)+"#name="+infoSpielername[id]+"#punkte="+infoSpielerpunkte[id]+"#pid="+RTM.getParticipantId(a),pos);
						sendMessageTo("eee#msg="+name+" ist dazu gekommen.",a);
						
						RTM.addCommunication(true, 0, "#="+RTM.isStart());
						
						if (!RTM.isStart())
							sendMessageTo("joi#pc=0"+ "#pos="+pl+"#name="+name+"#punkte="+punkte+"#pid="+RTM.getParticipantId(pl-1),a);
					} else {
						if (aicount<2)
							if (RTM.pcPlayer[aicount]!=-1) {
								int nr = RTM.pcPlayer[aicount];
								int id = infoId[nr];
								sendMessageTo("joi#pc=1"+ "#pos="+RTM.pcPlayer[aicount]+"#name="+infoSpielername[id]+"#punkte="+infoSpielerpunkte[id],pos);
								aicount++;
							}
					}
				}
			}
			
		} else {
			if (cmd.equals("lve")) {
				if (i.contains("#now")) {
					showToast(infoSpielername[infoId[pl]]+" verl\u00e4\u00dft den Tisch!");
					sendMessageToAll_OHNE("lve#pos="+pl+"#now",pos);
					setMPstock();
					
					sendMessageTo("xxx",pos);
					RTM.removePlayer(pl);
					setTable();
					}
				else {
					sendMessageToAll_OHNE("lve#pos="+pl+"#nextround",pos);
					showToast(infoSpielername[infoId[pl]]+" verl\u00e4\u00dft den Tisch nach der Runde!");
				}
			} else {				
			if (cmd.equals("rea")) {
				if (RTM.shouldStart()) {
					if (RTM.getStatus(0)==0) {
						RTM.setPress2start();
						
						
						if (mTisch!=null) {
							setSpielmeldung("- Start -");
							UIHeadline("Zum Starten, Bildschirm ber\u00fchren");
						}
					}
				}
			}
			
			else {
			if (cmd.equals("leg")) {
				if (RTM.getStatus(0)>2) return;
				boolean leg = i.contains("true");
				Klopfen[pl]=leg;
				sendMessageToAll_OHNE("leg#"+leg+"#pos="+pl,pos);
				PlayerCards[pl][8] = KartenAnz;
				setTableCards();
				if (leg) {
					playSound(soundIdLegen);
				}
				
			}	else {
				if (cmd.equals("sch")) {
					if (!i.contains("ret")) {
						setContra(pl, -1);
						sendMessageToAll_OHNE("schuss#pos="+pl,pos);
					} else {
						setContra(Contra, pl); 
						sendMessageToAll_OHNE("schuss#retoure=1#pos="+pl,pos);
					}
					playSound(soundIdLegen);
					MenuSwitch(4,HeadlineText);
				} else {
					if (cmd.equals("spt")) {
						int a=getValueInt("typ",i);
						setSpieltyp(pl,a);
						sendMessageToAll_OHNE("spt#typ="+a+"#pos="+pl,pos);
					} else {
						if (cmd.equals("idm")) {
							int karte=getValueInt("card",i);
							RTM.setIDM(pl,karte);
							sendMessageToAll_OHNE("idm#card="+karte+"#pos="+pl,pos);
						} else {
							if (cmd.equals("unv")) {
								Unverlierbar = pl;
								pauseMenuNeuGeben(4);
								sendMessageToAll_OHNE("unv#pos="+pl,pos);
							} else {
								if (cmd.equals("hzk")) {
									int karte = getValueInt("crd",i);
									RTM.setHochzeitsKarte(pl,karte);
									sendMessageToAll_OHNE("hzk#crd="+karte+"#pos="+pl,pos);
								} else {
									if (cmd.equals("set")) {
										int status=getValueInt("status",i);
										if (pl==minSpieler) {
											int mst=getValueInt_Default("myst", i, -1);
											if (mst>=0)
											if (mst!=minSpieltyp) {
												Log.e("RTM_ERR", "myst="+mst+" minST="+minSpieltyp);
												minSpieltyp=mst;
											}
										}
										RTM.setStatus(pl,status);
									} else {
										if (cmd.equals("rnd")) {
											RTM.setRoundFinish(pl);
										} else {
											if (cmd.equals("say")) {
												Log.e("RTM","Say: "+i);
												if (mTisch!=null)
													mTisch.setSay(pl,getValueString("say", i));
												RTM.addSay(pl,getValueString("say", i));
												sendMessageToAll_OHNE("say"+i+"#pos="+pl,pos);
											} else Log.e("RTM","HOST, CMD: "+ cmd + " i: "+i);
										}
									}
								}
							}
						}
					}
				}
			}
			}
			}
		}
		
	}
	
	private void setAlertMsg(String txt) {
		srvAlertMsg=txt;
		this.runOnUiThread(new Runnable() {
			public void run() {
				TextView tvAlert = (TextView) findViewById(R.id.tvAlertInfo);
				if (tvAlert==null) return;
				if (txt==null || txt.length()==0 || txt.equals("-1"))
					tvAlert.setVisibility(View.GONE);
				else {
					tvAlert.setText(Html.fromHtml(txt));
					tvAlert.setVisibility(View.VISIBLE);					
				}
			}
		});
	}
	
	public void processRTM_SERVER(String cmd, String i) {
		if ((cmd+i).contains("#msg="))
			showToast(getValueString("msg", cmd+i));
		
		
		if (cmd.equals("Gut")) {
			if (i.indexOf("Blatt4!")==0)
				tcpClient.sendMessage(AuthMessage());
		} else {
			if (cmd.equals("rrr")) {
				if (i.contains("#rooms="))
					refreshTables(i);
				if (i.contains("#joinedroom=")) {
					if (getValueInt_Default("joinedroom", i, -1)>=0) {
						MPonlineCLIENTdo();
					} else {
						if (i.contains("#joinedroom=-1"))
							getTableRefresh(true);
					}
				}
			} else {
				if (cmd.equals("afr")) {
					addFriendToList(getValueString("name", i), getValueString("id", i));
				} else {
					if (i.contains("#auth=ok#"))
						RTM.LoggedIn=true;
					if (i.contains("#alertmsg=")) {
						setAlertMsg(getValueString("alertmsg", i));
					}
					if (i.contains("#score=")) {
						infoSpielerpunkte[myOnlineInfoId] = getValueInt_Default("score", i, 5005);
						setOnlinePunkteView();
					}
				}
			}
		}

	}

	private void setOnlinePunkteView() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				TextView tvo =(TextView)findViewById(R.id.tvAccountInfo);
				if (tvo!=null)
					tvo.setText("Online-Konto: "+dF.format(infoSpielerpunkte[myOnlineInfoId]/100f));
			}
		});
	}
	public synchronized void processRTM_CLIENT(String cmd, String i) {
			Log.e("RTM","C_CMD: "+ cmd + " i:"+i);

		if (cmd.equals("joi")) {
			RTM.addPlayer(getValueInt("pos",i), getValueString("name",i),getValueInt("punkte",i),getValueInt("pc",i)==0,getValueString("pid",i));
			setTable();
		} else if (cmd.equals("aut")) {
			RTM.setPos(getValueInt("pos",i));
			
			if (i.contains("#skvar="))
				setSchafkopfVariant(getValueInt("skvar",i));			
				if (i.contains("#allow="))
					setAllowHelp(getValueString("allow",i));
				
			if (bHochzeit) {
				setHochzeitVariant(getValueString("hzr",i));
				HochzeitsTarif =  getValueInt("hztarif",i);
			}
			RTM.setRunning();
			
			
			cancelProgressDialog();
			
			sendMessageToAll("ready"+"#state=0");
			UIHeadline(getValueString("head",i));
		} else {
			if (cmd.equals("new")) {
				if (RTM.isLeaving(0)) return;
				sendMessageToAll("joi"+"#name="+RTM.Name+"#punkte="+infoSpielerpunkte[0]+"#pid="+iRank[2]);
			} else {
				if (cmd.equals("wel")) {
					strOnlineWelcome=i;
					showOnlineWelcome(i);
				} else {
					if (cmd.equals("lve")) {
						int ppy=RTM.getRelativePos(getValueInt("pos", i));
						final String a;
						if (i.contains("#now")) {
							if (i.contains("#pos=0") && NetworkTyp==0) {
								a=infoSpielername[infoId[ppy]]+" hat den Tisch geschlossen!";
								if (!i.contains("#punkte")) {
									if (NetworkTyp==0)
										Menu(700);
									else
										Menu(750);									
								}
							} else {
								a=infoSpielername[infoId[ppy]]+" verl\u00e4\u00dft den Tisch!";
								RTM.removePlayer(ppy);
							}
							setMPstock();
						
						} else {
							RTM.setLeaveFlag(ppy);
							if (i.contains("#pos=0")) {
								a=infoSpielername[infoId[ppy]]+" schlie\u00dft den Tisch nach dieser Runde!";
								RTM.setLeaveFlag(0);
							} else
								a=infoSpielername[infoId[ppy]]+" verl\u00e4\u00dft den Tisch nach der Runde!";
							
						} 
						showToast(a);
							
						
					} else {
						if (cmd.equals("sta")) {
							RTM.setStart();
							OnlineGame(0);
	
							Geber =  RTM.getRelativePos(getValueInt("geber", i));
							int[] ca=getValueIntArray("crd", i,-1);
							if (ca==null || ca.length<36) {
								Log.e("RTM","Error !!! sta crd");
								return;
							}

							for (int x=0;x<9;x++) {
								PlayerCards[RTM.getRelativePos(0)][x]=ca[x];
								PlayerCards[RTM.getRelativePos(1)][x]=ca[x+9];
								PlayerCards[RTM.getRelativePos(2)][x]=ca[x+18];
								PlayerCards[RTM.getRelativePos(3)][x]=ca[x+27];
							}
							
							OnlineGame(9);
						} else {
									if (cmd.equals("say")) {
										Log.e("RTM","Say: "+i+" pos="+RTM.getRelativePos(getValueInt("pos", i)));
										if (mTisch!=null)
											mTisch.setSay(RTM.getRelativePos(getValueInt("pos", i)),getValueString("say", i));
										RTM.addSay(RTM.getRelativePos(getValueInt("pos", i)),getValueString("say", i));
									} else {
										if (cmd.equals("u2d")) {
											updateByServer(i);
									}  else {
										if (RTM.isStart()) {
											if (cmd.equals("leg")) {
												if (RTM.getStatus(0)>2) return;
												boolean leg = i.contains("true");
												int pl=	RTM.getRelativePos(getValueInt("pos", i));
												Klopfen[pl]=leg;
												PlayerCards[pl][8] = KartenAnz;
												setTableCards();
												if (leg) 
													playSound(soundIdLegen);
											}	else {
												if (cmd.equals("sch")) {
													int pl	=	RTM.getRelativePos(getValueInt("pos", i));
													if (!i.contains("ret")) {
														setContra(pl, -1);
													} else {
														setContra(Contra, pl); 
													}
													playSound(soundIdLegen);
													MenuSwitch(4,HeadlineText);
												} else {
													if (cmd.equals("spt")) {
														
														int a=getValueInt("typ", i);														
														int pl	=	RTM.getRelativePos(getValueInt("pos", i));
														setSpieltyp(pl, a);
														Log.e("RTM","-------------pl="+pl+" St="+RTM.getSpieltyp(pl));
														RTM.addCommunication(true, 0, "-------------pl="+pl+" St="+RTM.getSpieltyp(pl));
													} else {
														if (cmd.equals("idm")) {														 
														int karte = getValueInt("card", i);
														RTM.setIDM(RTM.getRelativePos(getValueInt("pos", i)),karte);
														} else {
															if (cmd.equals("unv")) {
																Unverlierbar=RTM.getRelativePos(getValueInt("pos", i));
																pauseMenuNeuGeben(4);
															} else {
																if (cmd.equals("hzk")) {	
																	int pl = RTM.getRelativePos(getValueInt("pos", i));
																	RTM.setHochzeitsKarte(pl, getValueInt("crd", i));
																} else {
																	if (cmd.equals("gam")) {
																		if (i.contains("spi") && i.contains("spt")) {
																			int nr =getValueInt_Default("spi", i, -1);
																			int nr2=getValueInt_Default("spt", i, -1);
																			if (nr>=0 && nr2>=0) {
																				minSpieltyp=nr2;
																				minSpieler=RTM.getRelativePos(nr);
																				if (minSpieltyp==5) {
																					Hochzeit = minSpieler;
																					// Hochzeit fragen ...																		
																					new Thread() {
																						@Override
																						public void run() {												
																							Hochzeit_Online(1,ki.erlaubeHochzeit(PlayerCards[Hochzeit]),-1,-1);
																						}
																					}.start();
																					return;
																				}
																			}																			
																		} 
																		OnlineGame(getValueInt("nr", i));
																	} else {
																		if (cmd.equals("rnd")) {																			
																			RTM.setRoundFinishCLIENT();
																		} else {
																			if (cmd.equals("set")) {
																				int status=getValueInt("status",i);
																				RTM.setStatus(	RTM.getRelativePos(getValueInt("pos", i)),status);
																			} else {
																				if (cmd.equals("eee")) {
																					showToast(getValueString("msg", i));
																				} else Log.e("RTM","CLIENT, CMD: "+ cmd + " i: "+i);
																			}
																		}
																	}
																}
															}
														}
												}
									}
											} 		
										}
									}
									}
										
						}
					}			
				}
			}
		}
		
	}
	
	
	private void showOnlineWelcome(final String i) {
		if (i.contains("#off=1")) {
			hideView(R.id.llOnlineWelcome);
			return;
		}
		if (i.contains("#tmr="))
			RTM.OnlineStartTmr = getValueInt_Default("tmr",i,12);
		if (RTM.OnlineStartTmr<0)
			RTM.OnlineStartTmr=0;
		else
			if (RTM.OnlineStartTmr>7)
				RTM.OnlineStartTmr=7;
		
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (i.contains("#msg=")) {
					RTM.ServerWelcomeMsg=getValueString("msg",i);
					TextView tmsg = (TextView)findViewById(R.id.tvServerWelcomeMsg);
					if (tmsg!=null)
						tmsg.setText(RTM.ServerWelcomeMsg);
				}
					MenuSwitch(5, "Warte auf Mitspieler...");	
					showView(R.id.llOnlineWelcome);
			}
		});
	}
	
	private void updateByServer(String i) {		
		WerSpieltWas[0] = relInt("spi",i);
		WerSpieltWas[1] = relInt("spt",i);
		Klopfen=relBoolIntArr("leg", i);
		HabeStich=relBoolIntArr("stich", i);
		Contra = relInt("contra", i);
		Retoure = relInt("retoure", i);
		WerIstRaus = relInt("wir", i);
		AmZug = relInt("amzug",i);
		AssGefunden = i.contains("#ass=1");
		PlayerCards[0] = (int[]) getValueIntArray("crd", i,-1).clone();
		PlayerCards[1] = (int[]) PlayerCards[0].clone();
		PlayerCards[2] = (int[]) PlayerCards[0].clone();
		PlayerCards[3] = (int[]) PlayerCards[0].clone();
		ServerAvailCards((int[]) getValueIntArray("avail", i,-1).clone());
		KartenInDerMitte=(int[]) getValueIntArray("idm", i,-1).clone();
		LetzterStich=(int[]) getValueIntArray("laststich", i,-1).clone();
	}
		
	private int relInt(String key, String z) {
		return RTM.getRelativePos(getValueInt(key, z));
	}
	
	private int[] relIntArr(String key,String z) {
			int[] a = (int[]) getValueIntArray(key, z, -1).clone();
			int[] r = new int[4];
			if (a.length!=4) {
				Log.e("RTM","Error !!! relIntArr");
				return new int[]{-1,-1,-1,-1};
			} else {
				for (int i=0;i<4;i++) {
					r[RTM.getRelativePos(i)]=a[i];
				}
				return r;
			}
	}
	private boolean[] relBoolIntArr(String key,String z) {
		int[] a = (int[]) getValueIntArray(key, z, -1).clone();
		boolean[] r = new boolean[4];
		if (a.length!=4) {
			Log.e("RTM","Error !!! relBoolIntArr");
			return new boolean[]{false,false,false,false};
		} else {
			for (int i=0;i<4;i++) {
				r[RTM.getRelativePos(i)] = (a[i]==1);				
			}
			return r;
		}
}
	// index 8 of a card array holds the number of cards
	private void ServerAvailCards(int[] mc) {
		boolean found;
		if (PlayerCards[0]==null || mc==null || PlayerCards[0].length<9 || mc.length<9) {
			Log.e("RTM","Error !!! ServerAvailCards");
			return;
		}
		int count = Math.min(PlayerCards[0][8], Math.min(PlayerCards[0].length, MyAvailableCards.length));
		int mcount = Math.min(mc[8], mc.length);
	for (int i=count-1;i>=0;i--) {	// max 9
		found=false;
								
	    for (int j=mcount-1;j>=0;j--)
	    	if (PlayerCards[0][i]==mc[j]) {
	    		found=true;
	    		break;
	    	}
	    MyAvailableCards[i] = found;
	}
	}

	private void getTableRefresh(boolean manuell) {
		if (WelchesMenu!=750) return;
		long now = System.currentTimeMillis() - lastTableRefresh;
		if (manuell || now>=4000 ) {	
			lastTableRefresh=System.currentTimeMillis();
			sendServerMessage("#updaterooms");
		} else {
			menuHandler.removeCallbacks(runTableRefresh);
			menuHandler.postDelayed(runTableRefresh, now+500);			
		}
		
	}

    private void refreshTables(final String sTableList) {
    	runOnUiThread(new Runnable() {
    		public void run() {
    			ListView LV = (ListView) findViewById(R.id.lvTables);
    			if (LV != null) {
    				int iFilterCount = 0;
    				ArrayList<HashMap<String, String>> saTables = new ArrayList<HashMap<String, String>>();
    				HashMap<String, String> ha = null;
    				// Shorter strings, including null, count as no list and show a placeholder row
    				// instead.
    				if (sTableList != null && sTableList.length() >= 5) {
    	    			lastTableRefresh = System.currentTimeMillis();
	    				// Removing first keeps a single pending 5 second refresh, however often a
	    				// list arrives.
	    				menuHandler.removeCallbacks(runTableRefresh);
	    				menuHandler.postDelayed(runTableRefresh, 5000);
	    				String[] sTableRow = sTableList.split("#!");
	    				Boolean bRoomIsFriendList = false;
	    				for (String sTableData : sTableRow) {
	    					if (sTableData.contains("#id=")) {
	    						int iSpiel = getValueInt_Default("v", sTableData, -1);
	    						if (iSpiel >= 0) {
	    							Boolean bIsFriendTable = sTableData.contains("#fr=");
	    							if (sTableData.contains("#fr="))
	    								bRoomIsFriendList = (";" + getValueString(
	    										"fr", sTableData) + ";").
	    										contains(";" + iRank[2] + ";");

	    							if (RTM.FilterTisch(iSpiel, bIsFriendTable, bRoomIsFriendList)) {
	    								ha = new HashMap<String, String>();
	    								ha.put("id", getValueString("id", sTableData));
	    								ha.put("variant", String.valueOf(iSpiel));
	    								ha.put("head", getValueString("h", sTableData));
	    								saTables.add(ha);
	    							}
	    							else
	    								iFilterCount += 1;
	    						}
							}
    					}
    				}
    				else {
						ha = new HashMap<String, String>();
						// The "-1" id marks the placeholder, which item clicks ignore.
						ha.put("id", "-1");
						ha.put("variant", "-1");
						ha.put("head", "<b>Aktualisiere...</b>");
						saTables.add(ha);
    					getTableRefresh(true);
    				}

					final OnlineTableAdapter ad = new OnlineTableAdapter(Schafkopf.this, saTables);
					llTableHeader = ad.getHeaderView(llTableHeader, RTM.FilterMuss, RTM.FilterDarfNicht);
					// The header is added once only; later calls reuse llTableHeader.
					if (LV.getHeaderViewsCount() == 0)
						LV.addHeaderView(llTableHeader);

	    			TextView tvFooter = (TextView) findViewById(R.id.tvFooter);
	    			if (sTableList == null)
	    				tvFooter.setText("-");
	    			else
	    				tvFooter.setText(ad.getFooterText(saTables.size() + iFilterCount, saTables.size()));
	    			LV.setAdapter(ad);

	    			LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    				@Override
						public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
	    					// Position 0 is the header row, which opens the filter panel.
	    					if (position == 0) {
	    						setFilter(null);
	    						showView(R.id.llTischErstellenFilter);
	    					}
	    					else {
	    						final String sTableId = ad.getRoomId(position);
	    						if (!sTableId.equals("-1")) {
	    							final int iTableVariante = ad.getVariant(position);
	    							MPjoinRoom(sTableId, iTableVariante);
	    						}
	    					}
	    				}
	    			});
    			}
    		}
    	});
    }

	public void setFilter(View v) {
		// Index i here must match index i of RTM.FilterMuss and RTM.FilterDarfNicht, and the two
		// arrays must stay in the same order.
		final int[] pos_iv_Muss = {R.id.ivFilterKurz, R.id.ivFilterWenzMuss, R.id.ivFilterGeierMuss, R.id.ivFilterFarbwenzMuss, R.id.ivFilterFarbgeierMuss, R.id.ivFilterBettelMuss, R.id.ivFilterHochzeitMuss, R.id.ivFilterNeueRundeMuss, R.id.ivFilterRamschMuss, R.id.ivFilterMussspielMuss, R.id.ivFilterStockMuss, R.id.ivFilterUberKreuzMuss};
		final int[] pos_iv_DarfNicht = {R.id.ivFilterLang, R.id.ivFilterWenzDarfNicht, R.id.ivFilterGeierDarfNicht, R.id.ivFilterFarbwenzDarfNicht, R.id.ivFilterFarbgeierDarfNicht, R.id.ivFilterBettelDarfNicht, R.id.ivFilterHochzeitDarfNicht, R.id.ivFilterNeueRundeDarfNicht, R.id.ivFilterRamschDarfNicht, R.id.ivFilterMussspielDarfNicht, R.id.ivFilterStockDarfNicht, R.id.ivFilterUberKreuzDarfNicht};

		if (v == null) {
			CheckBox cb = (CheckBox) findViewById(R.id.cbFilterSwitch);
			CheckBox cb2 = (CheckBox) findViewById(R.id.cbFilterOffBeiFreund);
			cb.setChecked(RTM.getFilterAktiv());
			cb2.setChecked(RTM.getFilterIgnoreByFriend());
			for (int i = 0; i < RTM.FilterMuss.length; i++) {
				// A pair with both flags false would match nothing, so it is reset to both true.
				if (!RTM.FilterMuss[i] && !RTM.FilterDarfNicht[i]) {
					RTM.FilterMuss[i] = true;
					RTM.FilterDarfNicht[i] = true;
				}
			}
		}
		else {
			final int id = v.getId();
			if (id == R.id.btnHideFilter) {
				findViewById(R.id.llTischErstellenFilter).setVisibility(View.GONE);
				refreshTables(null);
				return;
			}

			if (id == R.id.cbFilterSwitch || id == R.id.cbFilterOffBeiFreund) {
				CheckBox cb = (CheckBox) findViewById(id);
				final boolean bActive = cb.isChecked();
				cb.setChecked(bActive);

				if (id == R.id.cbFilterSwitch)
					RTM.setFilterAktiv(bActive);
				else
					RTM.setFilterIgnoreByFriend(bActive);
			}
			else {
				// Returns before the redraw loop, since help changes no filter.
				if (id == R.id.ibFilterHilfe) {
					zeigeNachricht(R.string.tische_filtern_hilfe);
					return;
				}
				for (int i = 0; i < pos_iv_Muss.length; i++) {
					if (id == pos_iv_Muss[i])
						setFilterTyp(i, true);
					else if (id == pos_iv_DarfNicht[i])
						setFilterTyp(i, false);
				}
				if (!RTM.getFilterAktiv())
					showToast("Bitte oben Haken setzen, um den Filter anzuwenden.");
			}
		}

		for (int i = 0; i < pos_iv_Muss.length; i++) {
			setFilterBG(pos_iv_Muss[i], RTM.FilterMuss[i]);
			setFilterBG(pos_iv_DarfNicht[i], RTM.FilterDarfNicht[i]);
		}
	}

    public void setFilterBG(int id, boolean bMuss) {
		if (bMuss)
			findViewById(id).setBackgroundResource(R.drawable.table_filter_select);
		else
			findViewById(id).setBackgroundResource(R.drawable.table_filter_dis);
    }

    /**
     * Positions 0 to 6 are independent pairs that can never reach "both false": from
     * Muss/DarfNicht (true,false) a Muss click gives (false,true), and (true,true) gives
     * (false,true).
     */
    public void setFilterTyp(int pos, boolean bMuss) {
    	if (bMuss) {
        	if (pos < 7) {
        		if ((RTM.FilterMuss[pos] && RTM.FilterDarfNicht[pos])
        				|| !RTM.FilterMuss[pos]) {
        			RTM.FilterMuss[pos] = !RTM.FilterMuss[pos];
        		}
        		else {
        			RTM.FilterMuss[pos] = !RTM.FilterMuss[pos];
        			RTM.FilterDarfNicht[pos] = !RTM.FilterDarfNicht[pos];
        		}
        	}
        	else {
				// Positions from 7 on form one group whose Muss flags are counted together.
				RTM.FilterMuss[pos] = !RTM.FilterMuss[pos];
				
				int iSpecialTrues = 0;
				for (int i = 7; i < RTM.FilterMuss.length; i++) {
					if (RTM.FilterMuss[i])
						iSpecialTrues += 1;
				}

				// With two or more group entries required, every group DarfNicht flag is set.
				if (iSpecialTrues > 1) {
					for (int i = 7; i < RTM.FilterMuss.length; i++)
						RTM.FilterDarfNicht[i] = true;
				}
				else {
					// The last required group entry cannot be cleared; it is switched back on.
					if (iSpecialTrues <= 0)
						RTM.FilterMuss[pos] = true;
					for (int i = 7; i < RTM.FilterMuss.length; i++) {
						RTM.FilterDarfNicht[i] = !RTM.FilterMuss[i];
					}
				}
        	}
    	}
    	else {
       			if (pos < 7) {
       				if ((RTM.FilterMuss[pos] && RTM.FilterDarfNicht[pos])
       					|| !RTM.FilterDarfNicht[pos]) {
       					RTM.FilterDarfNicht[pos] = !RTM.FilterDarfNicht[pos];
       				}
       				else {
       					RTM.FilterDarfNicht[pos] = !RTM.FilterDarfNicht[pos];
       					RTM.FilterMuss[pos] = !RTM.FilterMuss[pos];
       				}
       			}
       			else {
       				// A DarfNicht click in the group makes pos the only required entry and forbids
       				// all others.
       				for (int i = 7; i < RTM.FilterMuss.length; i++) {
       					RTM.FilterMuss[i] = (i == pos);
       					RTM.FilterDarfNicht[i] = !RTM.FilterMuss[i];
       				}
       			}
	    	}
    }
    
    private void showChkFriends() {
		final CheckBox chk = (CheckBox) findViewById(R.id.chkFreundschaftstisch);

		if (chk != null) {
			// Set before the adapter changes so the selection that follows is ignored.
			flagNoSpinnerAutoSelect = true;
			if (RTM.FriendsList.isEmpty()) {
				chk.setVisibility(View.GONE);
			}
			else {
				chk.setVisibility(View.VISIBLE);
				chk.setChecked(RTM.just4Friends);
			}

			final Spinner sp = (Spinner) findViewById(R.id.spiFriends);
			final ArrayAdapter<String> adapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, RTM.getFriendsOnly());
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			sp.setAdapter(adapter);
			sp.setPrompt("Freundesliste...");
			if (adapter.getCount() > 0) {
				// The last entry is the resting selection; picking it never asks to remove a
				// friend.
				sp.setSelection(adapter.getCount() - 1);
			}

			sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int iSelected, long id) {
					// the first selection after filling the spinner is automatic and ignored
					if (!flagNoSpinnerAutoSelect) {
						if (parent.getAdapter().getCount()-1 == iSelected)
							flagNoSpinnerAutoSelect = false;
						else {
							final String name = adapter.getItem(iSelected).toString();
		                    AlertDialog.Builder builder = new AlertDialog.Builder(Schafkopf.this);
		                    builder.setTitle(name + " entfernen?");
		                    builder.setPositiveButton("Ja",
		                        new DialogInterface.OnClickListener() {
		                        	@Override
		                            public void onClick(DialogInterface dialog, int id) {
		                        		RTM.removeFriend(name);
		                        		showChkFriends();
		                            	dialog.cancel();
		                            }
		                        }).setNegativeButton("Nein",
		                                new DialogInterface.OnClickListener() {
		                            @Override
		                            public void onClick(DialogInterface dialog, int id) {
		    							if (adapter.getCount() > 0) {
		    								// Going back to the last entry keeps the spinner off
		    								// the declined name.
		    								sp.setSelection(adapter.getCount() - 1);
		    							}
		                                dialog.cancel();
		                            }
		                        });
		
		                    builder.create().show();
						}
					}
					else
						flagNoSpinnerAutoSelect = false;
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
    }

    public void add_friend(View v) {
		if (findViewById(R.id.llFriends) != null) {
			if (findViewById(R.id.llFriends).getVisibility() == View.VISIBLE) {
				findViewById(R.id.llFriends).setVisibility(View.GONE);
			}
			else {
				findViewById(R.id.llFriends).setVisibility(View.VISIBLE);
			}
		}
    }

    public void addFriendToList(View v) {
    	EditText editFriend = (EditText) findViewById(R.id.editFriend);
    	String name = editFriend.getText().toString().trim();
    	// At least three characters after trimming.
    	if (name.length() > 2) {
			// The own name, iRank[0], is refused.
			if (Schafkopf.iRank[0].equalsIgnoreCase(name))
				showToast("Du bist Dein eigener Freund?");
    		else
    			sendServerMessage("#afr=" + editFriend.getText().toString());
    	}
    	else
    		showToast("Name zu kurz...");
    }

    private void addFriendToList(final String name, final String id) {
    	runOnUiThread(new Runnable() { public void run() {
    		if (!name.equals("-1") && !id.equals("-1")) {
    			// Result codes: -2 own name, -1 error, 0 already present, 1 name updated, 2 added.
    			int iRet = RTM.addFriend(name, StrIntByDefault(id, -1));
				showChkFriends();

    			EditText editFriend = (EditText) findViewById(R.id.editFriend);
    			// The input is cleared only when a friend was added or updated.
    			if (editFriend != null && iRet > 0) editFriend.setText("");
        		switch (iRet) {
        		case -2:
        			showToast("Du bist Dein eigener Freund?");
        			break;
        		case -1:
        			showToast("Fehler...");
        			break;
        		case 0:
        			showToast("Freund bereits vorhanden.");
        			break;
        		case 1:
        			showToast("Name vom Freund aktualisiert.");
        			break;
        		case 2:
        			showToast("Freund hinzugefügt.");
        			break;
        		}
    		}
    		else
    			showToast("Upps, Fehler aufgetreten...");
    	} });
    }

	private void setMPstock() {
		if (bKeinerSpielt == 3 && Stock > 0) {
			// Integer division drops the remainder before rounding, e.g. Stock 30 gives 30 / 4 =
			// 7, then 7 % 5 = 2 lifts it to 10.
			int iStockWert = Stock / 4;
			// round each share up to a multiple of 5
			if (iStockWert % 5 != 0)
				iStockWert = iStockWert + (5 - (iStockWert % 5));

			// The host credits all four seats; any other client credits only its own seat,
			// infoId[0].
			if (RTM.HOST) {
				for (int i = 0; i < 4; i++) infoSpielerpunkte[infoId[i]] += iStockWert;
			}
			else
				infoSpielerpunkte[infoId[0]] += iStockWert;
    		// Reset so the same Stock is not paid out again on a later call.
    		Stock = 0;
			showToast_Short("Stock wurde aufgeteilt...");
		}
	}

	/**
	 * Returns false whenever the game is not running.
	 */
	private boolean dadLooper(int pos, boolean eigene, int minAhungSpieltyp) {
		if (!MPisRunning()) return false;

		// Only the host picks a game type for a non-human seat that has not chosen yet, broadcasts
		// it and returns false for this pass.
		if (RTM.HOST && !RTM.isHuman(pos) && chkSpieltyp[pos] == -1) {
			setSpieltyp(pos, ki.Spielauswahl(pos, minSpieltyp, Klopfen, AttrSpielen(pos)));
			chkSpieltyp[pos] = RTM.getSpieltyp(pos);
			sendMessageToAll("spt#typ=" + RTM.getSpieltyp(pos) + "#pos=" + pos);
			return false;
		}
		final int aktuellerSpieltyp = RTM.getSpieltyp(pos);

		if (chkSpieltyp[pos] == 0)
			return false;

		if (aktuellerSpieltyp > 0) {
			if (aktuellerSpieltyp != RTM.getSpieltypLast(pos))
				return false;

			// Dividing by 10 compares only the tens digit, e.g. 41 and 30 give 4 against 3.
			if (!eigene || aktuellerSpieltyp/10 > minAhungSpieltyp/10) {
				if (minSpieler == pos || aktuellerSpieltyp/10 > minAhungSpieltyp/10)
					return false;
			}
			return true;
		}
		else
			return RTM.getSpieltyp(pos) == -1;
	}

    private void clearOnlineField() {
    	// Seats 1 to 3 only; bubbles that contain "Kontra" are kept.
    	for (int i = 1; i < 4; i++)
    		if (!SpielerBlase[i].contains("Kontra"))
    			SpielerBlase[i] = "";
    	// View changes must run on the UI thread.
    	runOnUiThread(new Runnable() { public void run() {
    		findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
    	} });
    }
    
    private void UISpielauswahl(final int min) {
    	runOnUiThread(new Runnable() { public void run() {
			iSpielauswahl(min);
    	} });
    }

	/**
	 * SpielRang must be sorted ascending for the binary search. The code finds the rank of spt /
	 * 10 and never lowers minSpielAnsage. A negative "not found" result keeps the current value.
	 * Example: spt 43 looks up 4; if 4 sits at index 3 and minSpielAnsage is 1, it returns 3.
	 */
	private int getSpielRang(int spt) {
		spt = spt / 10;
		int alt = minSpielAnsage;
		int neu = Arrays.binarySearch(SpielRang, spt);
		
		RTM.out("getSpielRang: old="+minSpielAnsage+" neu="+neu);
		if (neu > alt) {
			alt = neu;
		}
		return alt;
	}

	
	private synchronized void Spielauswahl_Online() {
		if (RTM.runAuswahl)
			return;

		RTM.runAuswahl = true;
		WoSteheIch = 41;

		Menu = 5;
		
		if (specGame < 0) {
			RTM.clearSpieltypLast();
			UISpielauswahl(0);

		} else {
			if (SpielauswahlVon == 0) {
				UISpielauswahl(0);
			}
		}

		RTM.info(0, "Spielauswahl...");

		threadSpielauswahl = new Thread() {

			public void run() {
				// SpielauswahlVon is polled every 300 ms. 103 means a game was chosen, 104 means
				// nobody plays, and any other value is the seat to ask next.
				while (MPisRunning()) {
					int von = SpielauswahlVon;

					Log.e("TCP", "MussSpiel: " + MussSpiel + " Von: " + von + " Time: " + System.currentTimeMillis() / 1000);

					if (von == 103) {
						// Spiel wurde ausgewählt
						if (minSpieltyp == 5) {
							Hochzeit = minSpieler;
							Log.d("???", "hey");
							if (RTM.HOST) {

								// The host waits in 200 ms steps until status 2 is reported before
								// broadcasting. The wait ends early if the game stops.
								do {
									_sleep(200);
								} while (!RTM.isStatus(2) && MPisRunning()); // erlaubeHochzeit

								sendMessageToAll("gam#nr=" + 3 + "#myst=" + chkSpieltyp[0] + "#spi=" + minSpieler + "#spt=" + minSpieltyp);
								Hochzeit_Online(1, ki.erlaubeHochzeit(PlayerCards[Hochzeit]), -1, -1);
							} else {
								SpielerBlase[Hochzeit] = "Hochzeit!";
								sendMessageToAll("set#status=" + 2 + "#myst=" + chkSpieltyp[0]);
							}
						} else {
							if (RTM.HOST) {
								do {
									_sleep(200);
								} while (!RTM.isStatus(3) && MPisRunning());

								sendMessageToAll("gam#nr=" + 3 + "#myst=" + chkSpieltyp[0] + "#spi=" + minSpieler + "#spt=" + minSpieltyp);
								OnlineGame(3);
							} else {
								sendMessageToAll("set#status=" + 3 + "#myst=" + chkSpieltyp[0]);
							}
							RTM.runAuswahl = false;
						}

						return;
					}

					if (von == 104) {

						RTM.runAuswahl = false;
						// Keiner will spielen
						KeinGame();
						return;

					}

					int maxTyp = 0;
					int zahlPass = 0;
					int zahlKeinSp = 0;
					boolean bPass = true;
					int sPosVon = -1;
					// A -1 entry clears bPass and is counted in zahlPass. A 0 entry is counted in
					// zahlKeinSp.
					for (int i = 0; i < 4; i++)
						if (chkSpieltyp[i] == -1) {
							bPass = false;
							zahlPass++;
						} else if (chkSpieltyp[i] == 0)
							zahlKeinSp++;

					int Starter = -1;
					// ReiheNach must be readable up to index Geber + 4. Von 99 is matched as seat
					// 0.
					for (int i = Geber + 1; i < Geber + 5; i++) {

						if (ReiheNach[i] == minSpieler)
							Starter = i;
						if (ReiheNach[i] == von || (von == 99 && ReiheNach[i] == 0))
							sPosVon = i;
					}

					boolean bAufGame = sPosVon < Starter;

					// Der Aufgerufen oder weiter wie Aufgerufen hat
					if (!bPass) {
						maxTyp = SpielRang[minSpielAnsage] * 10;
					} else {
						maxTyp = SpielRang[minSpielAnsage] * 10;
						if (bAufGame && maxTyp / 10 >= SpielRang[minSpielAnsage] && zahlPass != 4)
							maxTyp -= 10;
					}

					auswahl: if (zahlKeinSp == 3 && bPass) {
						// Einer hat Aufgerufen
						if (minSpieler <= 0)
							for (int i = 0; i < 4; i++) {
								if (chkSpieltyp[i] > 0) {
									minSpieler = i;
									minSpieltyp = chkSpieltyp[i];
									break;
								}
							}
						SpielerBlase[minSpieler] = textausgabe.Blase(minSpieltyp);
						SpielauswahlVon = 103;
					} else if (zahlKeinSp == 4) {
						SpielauswahlVon = 104;

					} else {
						if (MussSpiel) {
							bPass = true;
						}
						if (chkSpieltyp[0] != 0 && von == 0 && minSpieler != 0 && chkSpieltyp[0] / 10 <= maxTyp / 10) {
							UISpielauswahl(maxTyp);
						}
						Log.e("RTM.Spieltyp ", von + ":: " + chkSpieltyp[von] + " _ minSP: " + minSpieler + " minT: " + minSpieltyp);

						if (von != minSpieler && chkSpieltyp[von] != 0) {

							if (RTM.HOST && !RTM.isHuman(von)) {
								if (MussSpiel && specGame >= 0) {
									setSpieltyp(von, specGame % 100);
								} else
									setSpieltyp(von, ki.Spielauswahl(von, maxTyp, Klopfen, AttrSpielen(von)));
								chkSpieltyp[von] = RTM.setSpieltyp(von);
								sendMessageToAll("spt#typ=" + RTM.getSpieltyp(von) + "#pos=" + von);
								Log.e("RTM.Spieltyp ", specGame + " send it " + chkSpieltyp[von]);
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
								}
							} else {
								// NICHT "RTM.HOST && !RTM.isHuman(von)):

								boolean wait = dadLooper(von, bPass, maxTyp);
								// sind wir dran?
								if (von == 0) { // User wird gefragt...
									if (wait) {
										if (MussSpiel) {
											String str = "Du musst spielen!";
											if (isRenonce())
												str = "Du musst rufen (Renonce)!";
											else if (isRufZehn())
												str = "Du musst 10er rufen!";
											RTM.setHeadline(str);
											UIHeadline(str);
										} else {
											RTM.setHeadline("Du bist dran...");
											UIHeadline("Du bist dran...");
											Log.e("RTM.Spieltyp ", von + ":-: " + chkSpieltyp[von] + " _ minSP: " + minSpieler + " minT: " + minSpieltyp);
										}
									}
								} else {

									if (MussSpiel) {
										if (isRenonce())
											SpielerBlase[von] = "Mussspiel+(Renonce)";
										else
											SpielerBlase[von] = "Muss-spiel";
									}

									if (SpielerBlase[von].length() == 0 || wait) {

										if (!MussSpiel) {
											SpielerBlase[von] = "...";
										}
										RTM.setHeadline(infoSpielername[infoId[von]] + " ist dran...");
										UIHeadline(infoSpielername[infoId[von]] + " ist dran...");
										wait = true;
									}
								}
								// dadLooper returns true while the seat has not yet decided. The
								// answer is read only after it turns false.
								if (wait) {
									RTM.addCommunication(true, 0, "" + von + " " + bPass + " " + maxTyp);
									do {
										try {
											Thread.sleep(300);
										} catch (InterruptedException e) {
										}
									} while (dadLooper(von, bPass, maxTyp));
								}
								chkSpieltyp[von] = RTM.setSpieltyp(von);

							}

							if (chkSpieltyp[von] > 0) {
								// Any positive bid other than 5 sets Hochzeit to -2. After that, a
								// later 5 is no longer recorded.
								if (chkSpieltyp[von] == 5 && Hochzeit != -2) {
									Hochzeit = von; // erste Hochzeit zählt nur
								} else {
									Hochzeit = -2;
								}
							}
						} else if (chkSpieltyp[von] == 0) {
							// This skips a seat that already said 0 and moves on to the next seat
							// in ReiheNach.
							SpielauswahlVon = ReiheNach[++von];
							break auswahl;
						}
						werteAnsage(von, bPass, maxTyp);
						SpielauswahlVon = ReiheNach[++von];
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		threadSpielauswahl.start();
	}

	/**
	 * Takes the bid chkSpieltyp[von] of one bidding step: a higher bid makes von the player (in the
	 * first round as "Dad"/"Auch", later with its game), else it is shown; then the headline.
	 */
	private void werteAnsage(int von, boolean bPass, int maxTyp) {
		if (chkSpieltyp[von] / 10 > maxTyp / 10 || bHochzeit && maxTyp == 0 && chkSpieltyp[von] == 5 || chkSpieltyp[von] > 0 && Hochzeit >= 0) {
			minSpieler = von;
			minSpieltyp = chkSpieltyp[von];

			if (!bPass) {
				if (bHochzeit == false || minSpieltyp != 5)
					minSpielAnsage++;
				// These checks run in sequence so disabled games cascade. Without
				// Farbgeier, Farbwenz and Geier, a rise to 2 ends at 5.
				if (minSpielAnsage == 2 && !bFarbgeier)
					minSpielAnsage++;
				if (minSpielAnsage == 3 && !bFarbwenz)
					minSpielAnsage++;
				if (minSpielAnsage == 4 && !bGeier)
					minSpielAnsage++;
				// Once someone has said "Dad", every later raise is shown as
				// "Auch".
				if (DadA || Hochzeit >= 0 && Hochzeit != von) {
					SpielerBlase[von] = "Auch";
					DadA = true;
					Hochzeit = -2;
				} else if (chkSpieltyp[von] != 5) {
					SpielerBlase[von] = "Dad";
					DadA = true;
				} else
					SpielerBlase[von] = "Hochzeit";

			} else {
				SpielerBlase[von] = textausgabe.Blase(chkSpieltyp[von]);
				RTM.setSpieltypOffen(von, true);
				minSpielAnsage = getSpielRang(chkSpieltyp[von]);
			}
		} else {
			if (chkSpieltyp[von] > 0) {

				SpielerBlase[von] = textausgabe.Blase(chkSpieltyp[von]);
				RTM.setSpieltypOffen(von, true);
				minSpielAnsage = getSpielRang(chkSpieltyp[von]);
				Log.e("HEAD", SpielerBlase[von]);
			} else {
				SpielerBlase[von] = "Weiter";
				RTM.setSpieltypOffen(von, true);
			}
		}

		if (von == 0) {
			UIHeadline("Du sagst: " + SpielerBlase[von]);
		} else {
			UIHeadline(infoSpielername[infoId[von]] + " sagt: " + SpielerBlase[von]);
		}
	}

	private void UIHeadline(final String out) {
		RTM.info(1, out);
		// This is called from worker threads, so the view update is posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				setHeadline(out);
			}
		});
	}

	public synchronized void eigtlSpielOnline() {
		RTM.addCommunication(true, 0, "Spiel MP run..." + CardsMoveAnimation + RTM.runSpiel);

		// No play thread starts during a card animation or while another one runs.
		if (CardsMoveAnimation)
			return;

		if (RTM.runSpiel)
			return;
		RTM.runSpiel = true;

		RTM.info(0, SpieltypAusgabe);

		threadSpiel = new Thread() {
			public void run() {
				// After the first card of the round, the round-finish handshake runs. A client
				// announces itself and waits. The host waits, then broadcasts the trick winner.
				if (ersteKarteGespielt()) {
					RTM.setRoundFinish(0);

					if (RTM.HOST == false) {
						sendMessageToAll("rnd#pos=0");
						RTM.waitForNextRound();
					} else {
						RTM.waitForNextRound();
						if (RTM.HOST)
							sendMessageToAll("rnd#fin#stich=" + WessenStich);
					}
				}

				while (MPisRunning()) {

					// This visits four seats starting at AmZug, so ReiheNach must be readable up
					// to AmZug + 3.
					for (int j = AmZug, l = AmZug + 4, k = j; k < l; k++) {

						int m = ReiheNach[k];
						AmZug = m;

						setMarkedPlayer(m);
						setTableCards();
						++SpielCounter;

						entferneContra(false);

						if (KartenInDerMitte[m] == -1) {
							if(m <= 0){
								setMyAvailableCards(false);
								RTM.startVibroCounter(20);
							}
							
							// warten, bis der Spieler am Zug eine Karte gelegt hat
							do {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
								}
								if (RTM.getIDM(m) != -1)
									break;
								// Only the host plays for non-human seats. It broadcasts each card
								// so the other devices stay in step.
								if (!RTM.isHuman(m) && RTM.HOST) {
									RTM.setIDM(m, spieler.Zug(m));
									KartenInDerMitte[m] = RTM.getIDM(m);
									sendMessageToAll("idm#card=" + RTM.getIDM(m) + "#pos=" + m);
								}
								if(RTM.doVibroCounter()){
									vibrateUser();
								}
							} while (MPisRunning());

							// A missing card here means the loop ended because the game stopped.
							// The thread then exits without finishing the trick.
							if (RTM.getIDM(m) == -1) {
								Log.e("RTM", "AmZug=" + m + ", IDM=-1, isRunning=" + MPisRunning() + "... return;");
								return;
							}
							KartenInDerMitte[m] = RTM.getIDM(m);
							RTM.info(1, infoSpielername[infoId[m]] + ": " + textausgabe.Karte(RTM.getIDM(m)));

							setTableCards();

							// KarteFiel is indexed by card id, so every card id must be below its
							// length.
							KarteFiel[KartenInDerMitte[m]] = true;

							playSound(soundIdKidm[0]);
							// If ReiheNach[m + 3] has no card yet, m's card is taken as the led
							// card.
							if (KartenInDerMitte[ReiheNach[m + 3]] == -1) {
								AngespielteKarte = KartenInDerMitte[m];
								setMyAvailableCards(false);

							}

						}
					}
					if (KartenInDerMitte[0] != -1 && KartenInDerMitte[1] != -1 && KartenInDerMitte[2] != -1 && KartenInDerMitte[3] != -1) {

						Log.e("RTM", Arrays.toString(KartenInDerMitte));
						RTM.addCommunication(true, 0, "Call Runde Fertig" + Arrays.toString(KartenInDerMitte));

						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
						}

						if (spieler.Runde < 1) {
							clearOnlineField();
						}
						RTM.resetIDM();
						// runSpiel is cleared before RundeFertig so the next eigtlSpielOnline call
						// can start a new thread.
						RTM.runSpiel = false;
						
						RundeFertig();
						break;
					}

				}
			}
		};

		threadSpiel.start();
	}

	// enable Dev Message...
	public void btnMessage(View v) {
		if (v.getId() == R.id.btnShowMessages) {
			showCommunication(false);
		} else {
			v.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			switch (v.getId()) {
			case R.id.btnEditMessage:
				findViewById(R.id.btnSendMessage).setVisibility(View.VISIBLE);
				findViewById(R.id.editSendMessage).setVisibility(View.VISIBLE);

				imm.showSoftInput(findViewById(R.id.editSendMessage), InputMethodManager.SHOW_IMPLICIT);
				findViewById(R.id.editSendMessage).requestFocus();
				break;
			case R.id.btnSendMessage:

				findViewById(R.id.btnEditMessage).setVisibility(View.VISIBLE);
				EditText editText = (EditText) findViewById(R.id.editSendMessage);
				editText.setVisibility(View.GONE);
				// '#' separates the fields of every outgoing message, like "spt#typ=...#pos=", so
				// it is replaced in user text. Newlines become spaces so the text stays on one
				// line.
				String nachricht = editText.getText().toString().replace("\n", " ").replace("#", "&35;").trim();

				editText.setText("");

				imm.hideSoftInputFromWindow(findViewById(R.id.tischKomplett).getWindowToken(), 0);
				editText.clearFocus();

				if (nachricht.length() > 0)
					sendSprechtext(nachricht);
				break;
			}

		}
	}

	public void showTransfer(View v) {
		showCommunication(false);
	}

	/**
	 * The dialog is built once and reused. Timer calls pass true and stop the one-second refresh
	 * once the dialog has been closed or the activity is finishing.
	 */
	private void showCommunication(final boolean openedAbove) {

		if (isFinishing()) {
			return;
		}
		String out = "";
		if (dialogCommunication == null) {
			dialogCommunication = new Dialog(this, getDialogTheme());
			dialogCommunication.setContentView(R.layout.show_communication);
			dialogCommunication.findViewById(R.id.btnCloseCommunication).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialogCommunication != null && dialogCommunication.isShowing())
						dialogCommunication.cancel();
				}
			});
		}
		if (openedAbove && !dialogCommunication.isShowing())
			return;
		TextView text = (TextView) dialogCommunication.findViewById(R.id.txtCommunication);
		for (int i = 0; i < RTM.communication.size(); i++) {
			out += RTM.communication.get(i) + "<br>";
		}

		text.setText(Html.fromHtml(out));
		if (!dialogCommunication.isShowing())
			dialogCommunication.show();
		ScrollView sv = (ScrollView) dialogCommunication.findViewById(R.id.svCommunication);
		sv.fullScroll(ScrollView.FOCUS_DOWN);

		// Anzeige jede Sekunde auffrischen, solange der Dialog offen ist
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showCommunication(true);
			}
		}, 1000);
	}



    public void shouldShowPort(View view) {
        if (findViewById(R.id.llPort) != null) {
            // The port field is shown only when RTM asks for it.
            if (RTM.shouldShowPort())
                findViewById(R.id.llPort).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.llPort).setVisibility(View.GONE);
        }
    }

    private void showKeinenServerGefunden() {
        TextView txtTmp;
        // Without a footer view the message is shown as a toast instead.
        if ((txtTmp = (TextView)findViewById(R.id.tvFooter)) == null)
            showToast("Keinen Server gefunden...");
        else
            txtTmp.setText("Keinen Server gefunden...");
        adsCounter = 4;
        if (NetworkTyp == 1) {
            Log.e("SKserver", "start...");
            // The server start request runs on its own thread because network calls are not
            // allowed on the UI thread.
            Thread thread = new Thread() {
                public void run() {
                    (new URLConnection("/app_schafkopf/start_skserver.php"))
                            .connectHTTPS(); // start the game server
                }
            };
            thread.start();
        }
    }

    private String AuthMessage() {
        // Names shorter than 3 characters send the "no_auth_infos" marker instead of credentials.
        if (infoSpielername[myOnlineInfoId].length() < 3)
            return "no_auth_infos";
        return "aut#name=" + infoSpielername[myOnlineInfoId] + "#pwd=" + iRank[1];
    }

    private String localIP() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        String ip = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
                + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
        try {
            if (ip.contains("0.0.0.0")) {
                // no wifi address: check whether this device is the hotspot
                Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
                method.setAccessible(true);
                Boolean bl = (Boolean) method.invoke(wifiManager);
                if (bl) {
                    return "192.168.43.1";
                }
            }
        } catch (Throwable ignored) {
        }
        return ip;
    }


    private void NewVal() {
        Thread thread = new Thread() {
            public void run() {
                String aVal = "";
                // Each pass posts the results of the previous pass, starting with an empty VAL.
                // The loop repeats only through the continue below and ends on an empty reply, a
                // missing entity or any exception.
                do {
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("VAL", aVal));
                    Log.e("NewVal", "Send: " + aVal);
                    try {
                        HttpPost httppost;
                        HttpResponse response;
                        HttpClient httpclient = new DefaultHttpClient();
                        httppost = new HttpPost("https://www.cardgame-host.example/new_val.php");
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                        response = httpclient.execute(httppost);
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String text = EntityUtils.toString(entity, "UTF-8");
                            Log.e("NewVal", "Receive: " + text);
                            if (text.length() != 0) {
                                // The reply holds records separated by "#br". Each kept record
                                // adds "id;value#" to the next request.
                                String[] dat = text.split("#br");
                                showToast_Short("Next: " + dat.length);
                                aVal = "";
                                for (int i1 =0 ;i1<dat.length;i1++) {
                                    int id = getValueInt("id", dat[i1]);
                                    String sKartenOpt = "", sKarten = getValueString("c", dat[i1]);
                                    // Records whose c field is shorter than 10 characters are
                                    // skipped and add nothing to the reply.
                                    if (sKarten.length() < 10)
                                        continue;
                                    // Fewer than 8 fields selects the 24-card deck with 6 cards
                                    // per hand. Appending "0;0" to six values that end in ';'
                                    // gives the 8 fields read below. These static deck sizes stay
                                    // set for the rest of the app.
                                    if (sKarten.split(";").length < 8) {
                                        sKartenOpt = sKarten + "0;0";
                                        KartenDeckAnz = 24;
                                        KartenAnz = 6;
                                    } else {
                                        KartenDeckAnz = 32;
                                        KartenAnz = 8;
                                        // Drops the last character before splitting.
                                        sKartenOpt = sKarten.substring(0, sKarten.length() - 1);
                                    }
                                    int ipl = getValueInt("p", dat[i1]);

                                    String TmpPlayerCards[] = sKartenOpt.split(";");
                                    if (TmpPlayerCards.length < 8)
                                        continue;
                                    // Slots 0 to 7 hold the card values and slot 8 holds the
                                    // number of cards in the hand.
                                    int[] ArRem = new int[9];
                                    Geber = 3;
                                    ArRem[8] = KartenAnz;
                                    for (int i2 = 0; i2 < 8; i2++)
                                        ArRem[i2] = StrInt(TmpPlayerCards[i2]); //0-7
                                    // Only the result modulo 1000 is sent, and 0 is sent as 1, so
                                    // no record is reported with 0. For example, 2017 becomes 17
                                    // and 1000 becomes 1.
                                    int tmp_solo = ki.TypSolo(ipl, ArRem, -1) % 1000;
                                    if (tmp_solo == 0)
                                        tmp_solo = 1;
                                    aVal += id + ";" + tmp_solo + "#";
                                    Log.e("NewVal",
                                            Arrays.toString(ArRem) + " -> " + tmp_solo + "    id:" + id + " Pos:" + ipl);

                                }
                                // In a do-while(true) this restarts the loop with the new aVal.
                                // The break below is reached only on a failure or an empty reply.
                                continue;
                            } else
                                Log.e("NewVal", "Break A");
                        } else
                            Log.e("NewVal", "Break B");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("NewVal", "Break C");
                    }
                    break;
                } while (true);
                Log.e("NewVal", "Finish !!!");
            }
        };
        thread.start();

    }

    private boolean showCardVal() {
        int[] ArRem;
        int iPla = 2;
        ArRem = new int[9];
        // A fixed 32-card test hand is evaluated for player 2. This also overwrites the static
        // deck sizes.
        String TmpPlayerCards[] = "34;14;3;27;26;25;21;10".split(";");
        ArRem[8] = 8;
        for (int i2 = 0; i2 < 8; i2++)
            ArRem[i2] = StrInt(TmpPlayerCards[i2]); //0-7
        KartenDeckAnz = 32;
        KartenAnz = 8;
        showToast("showCardVal: "+ki.TypSolo(iPla, ArRem, -1));
        return true;
    }

    private void startePunkteCounter() {
        // Fewer than 3 in slot 8 of the first hand gives the longer countdown of 7 seconds.
        if (PlayerCards[0][8] < 3)
            RTM.PunkteCountdown = 7;
        else
            RTM.PunkteCountdown = 4;
        final Timer timer = new Timer();
        // The first tick runs at once and then one runs every second. Starting from 4, it shows 4,
        // 3, 2, 1, 0 and cancels the timer on the sixth tick. The timer also stops once the
        // countdown view is gone.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the view update is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tvCountdown = (TextView) findViewById(R.id.tvPunkteCountdown);
                        if (RTM.PunkteCountdown >= 0 && tvCountdown != null) {
                            tvCountdown.setText(RTM.PunkteCountdown + " Sek.");
                            RTM.PunkteCountdown--;
                            return;
                        }
                        timer.cancel();
                    }
                });
            }
        }, 0L, 1000L);
    }

    public void click_online_start(View view) {
        ((Button) view).setEnabled(false);
        // Network access is not allowed on the main thread. The button stays disabled so the
        // message is not sent twice.
        Thread thread = new Thread() {
            public void run() {
                sendMessageToAll("pla#play=1");
            }
        };
        thread.start();
        // This check runs at once and does not wait for the message to be sent.
        if (RTM.playerAnz() < 2)
            shortToast("An Mitspieler braung ma nu...");
    }

    public void acceptPrivacyPolicy(View view) {
        Menu(WelchesMenu);
    }

    public void showPrivacyPolicy(View view) {
        // Any view other than the English button, including null, shows the German text.
        int rawId = (view != null && view.getId() == R.id.btnPrivacyPolicyEnglish) ? R.raw.privacy_policy_en
                : R.raw.privacy_policy_de;
        setContentView(R.layout.privacy_policy);
        TextView tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        if (tvPrivacyPolicy == null)
            return;
        String text = readRawTextFile(this, rawId);
        // The flag overload exists only from N on; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            tvPrivacyPolicy.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        else
            tvPrivacyPolicy.setText(Html.fromHtml(text));
        // Lets the links in the text be tapped.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static String readRawTextFile(Context context, int resId) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // Reads in 1024-character chunks as UTF-8.
            char[] buffer = new char[1024];
            String text = "";
            int read;
            while ((read = reader.read(buffer)) != -1)
                text += new String(buffer, 0, read);
            return text;
        } catch (Exception e) {
            // On any failure this returns a fixed text, so callers never get null.
            return "Upps, error...";
        }
    }

    private void setHandicap(boolean setActive) {
        bHandicap = setActive;

        if (setActive) {
            keepScreenOn(true);
            bHochzeit = false;
            bAbheben = false;
            bAutoZugabe = false;
            bSound = true;
            setGeschwindigkeit(95);
            bContraBisZuMir = true;
            bGreenArrows = false;
            Unverlierbar = -1;
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            LinearLayout flHandicapTipp;
            flHandicapTipp = (LinearLayout) findViewById(R.id.flHandicapTipp);
            // While a screen reader is active, a tap arrives as an accessibility event rather than
            // a normal click. Both a click and a hover exit therefore start voice input.
            if (isAccessibilityEnabled() && bHandicapSingleClick) {
                flHandicapTipp.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityEvent(View host, android.view.accessibility.AccessibilityEvent event) {
                        super.onInitializeAccessibilityEvent(host, event);
                        switch (event.getEventType()) {
                            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                                startVoiceRecognition(null);
                                break;
                            case AccessibilityEvent.TYPE_VIEW_HOVER_EXIT:
                                startVoiceRecognition(null);
                                break;
                            default:
                        }
                        Log.d("HandicapType", "" + event.getEventType());
                    }
                });
            } else {
                flHandicapTipp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startVoiceRecognition(null);
                    }
                });
            }

            // Speech Ini
            if (speech==null)
                initSpeech();
            else
                speech.stopSpeaking();

            Log.d("SPEAK", "setHandicap");
            if (!hasRecordAudioPermission(false))
                showToast("Record-Audio-Berechtigung fehlt...");

            showView(R.id.llHandicap);
            // swipe to leave the handicap mode
            final SwipeButton btn = (SwipeButton) findViewById(R.id.btnSwipe);
            if (btn != null) {
                btn.setOnActiveListener(new OnActiveListener() {
                    @Override
                    public void onActive() {
                        // Resets the swipe button so it can be swiped again. When speech exists,
                        // leaving goes through Speech instead of calling setHandicap directly.
                        btn.toggleState();
                        showToast("Verlasse Handicap-Modus");
                        if (speech == null)
                            setHandicap(false);
                        else
                            speech.disableHandicap();
                    }
                });
            }
        } else {
            hideView(R.id.llHandicap);
            // Dropping the instance makes the next use create a fresh one through initSpeech.
            if (speech != null) {
                speech.stop();
                speech = null;
            }
        }
    }

    public void btnShowHandicap(View v) {
        // Showing a dialog for a finishing activity fails, so nothing is shown then.
        if (isFinishing()) return;
        if (speech==null)
            initSpeech();
        final Dialog info = new Dialog(this, getDialogTheme());
        info.setContentView(R.layout.options_handicap);
        info.setTitle("Handicap-Modus");
        info.show();
        if (isDemo())
            info.findViewById(R.id.tvFullVersionOnly).setVisibility(View.VISIBLE);
        else
            info.findViewById(R.id.tvFullVersionOnly).setVisibility(View.GONE);

        Button aktivieren = (Button) info.findViewById(R.id.btnActivateHandicap);
        Button abbrechen = (Button) info.findViewById(R.id.btnAbortHandicap);
        final RadioButton radEcht = (RadioButton)info.findViewById(R.id.radEchteNamen);
        final RadioButton rad123 = (RadioButton)info.findViewById(R.id.radName1bis3);
        final RadioButton radLGR = (RadioButton)info.findViewById(R.id.radNameLGR);
        final CheckBox chkHandicapSingleClick = (CheckBox)info.findViewById(R.id.chkHandicapSingleClick);
        String echte = infoSpielernameOriginal[1] + ", " + infoSpielernameOriginal[2] + ", " + infoSpielernameOriginal[3];
        String aktuell = infoSpielername[1] + ", " + infoSpielername[2] + ", " + infoSpielername[3];
        radEcht.setText(echte);
        rad123.setText("Spieler 1, Spieler 2, Spieler 3");
        radLGR.setText("Links, Gegenüber, Rechts");
        // Only the "Spieler 1..3" set is recognised, ignoring case. Every other set of names
        // preselects Links/Gegenüber/Rechts, and the real-names option is never preselected.
        if (aktuell.equalsIgnoreCase("Spieler 1, Spieler 2, Spieler 3"))
            rad123.setChecked(true);
        else
            radLGR.setChecked(true);
        chkHandicapSingleClick.setChecked(bHandicapSingleClick);

        if (hasRecordAudioPermission(false))
            info.findViewById(R.id.llAudioRecordPermission).setVisibility(View.GONE);
        else
            info.findViewById(R.id.llAudioRecordPermission).setVisibility(View.VISIBLE);

        aktivieren.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (speech != null){
                    speech.stopSpeaking();
                }
                // Without the permission this requests it and leaves the dialog open, so the user
                // can press again after granting it.
                if (!hasRecordAudioPermission(true))
                    return;
                // Resets the seat and id mapping before the names are applied. A null view means
                // no toast and no save from that call.
                btnChangeNamen(null);
                // änder Namenbezeichnungen
                if (radEcht.isChecked())
                    setHandicapNames(R.id.radEchteNamen, false);
                else if (rad123.isChecked())
                    setHandicapNames(R.id.radName1bis3, false);
                else if (radLGR.isChecked())
                    setHandicapNames(R.id.radNameLGR, false);

                CheckBox tmp = (CheckBox) info.findViewById(R.id.chkHandicapSingleClick);
                bHandicapSingleClick = tmp.isChecked();

                tmp = (CheckBox) info.findViewById(R.id.chkAutoVoiceInput);
                activateHandicap(tmp.isChecked());
                info.cancel();
            }
        });
        abbrechen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (speech != null){
                    speech.stopSpeaking();
                }
                info.cancel();
            }
        });
        info.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (speech != null){
                    speech.stopSpeaking();
                }
            }
        });
    }

    public void clickReadHandicapHelp(View v) {
        if (speech==null)
            initSpeech();
        // A false result means text-to-speech was not ready.
        if (!speech.speak(getString(R.string.speech_hilfe))) {
            showToast("Text-Zu-Sprache ist nicht bereit...");
        }
    }

    public void btnChangeNamen(View v) {
        // Slots 1 to 3 of infoId and slots 0 to 2 of SitztAmTisch are set to the identity mapping.
        for (int i = 1; i < 4; i++) {
            infoId[i] = i;
            SitztAmTisch[i-1] = i;
        }
        if (v == null) {
            return;
        }
        v.setSelected(true);
        int viewId = v.getId();
        setHandicapNames(viewId, true);
    }

    private void setHandicapNames(int viewId, boolean bSpeak) {
        if (viewId == R.id.radEchteNamen) {
            setHandicapNames(infoSpielernameOriginal[1], infoSpielernameOriginal[2], infoSpielernameOriginal[3], bSpeak);
        } else if (viewId == R.id.radName1bis3) {
            setHandicapNames("Spieler 1", "Spieler 2", "Spieler 3", bSpeak);
        } else if (viewId == R.id.radNameLGR) {
            setHandicapNames("Links", "Gegenüber", "Rechts", bSpeak);
        }
        // Saves even when viewId matches none of the options and the names are left unchanged.
        SaveMe();
    }
    private void setHandicapNames(String name1, String name2, String name3, boolean bSpeak) {
        infoSpielername[1] = name1;
        infoSpielername[2] = name2;
        infoSpielername[3] = name3;
        if (bSpeak) {
            showToast("Spieler heißen jetzt: " + name1+", "+name2+" und "+name3);
        }
    }

    public void btnGetPermission(View v) {
        hasRecordAudioPermission(true);
    }

    /**
     * Returns false right after issuing a request, because the answer arrives later. Callers must
     * check again.
     */
    private boolean hasRecordAudioPermission(boolean requestIfMissing) {
        // runtime permissions only from MARSHMALLOW on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        // do i have permission
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) return true;
        if (requestIfMissing) {
            try {
                // Request code 1.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void activateHandicap(boolean bAutoVoice) {
        // Handicap mode is never switched on without the microphone permission.
        if (!hasRecordAudioPermission(false)) {
            showToast("Record-Audio-Berechtigung fehlt...");
            return;
        }
        bHandicapAutoVoiceInput = bAutoVoice;
        if (speech!=null)
            speech.setAutoVoice(bHandicapAutoVoiceInput);
        else
            initSpeech();
        bHandicap = true;
        SaveMe();
        WoSteheIch = 0;
        GameReplay = false;
        Menu(11);
    }





    private boolean voiceOut() {
        // True only while handicap mode is on and a Speech instance exists.
        if (!bHandicap) return false;
        return speech!=null;
    }

    public void startVoiceRecognition(View view) {
        if (!bHandicap) return;

        if (speech == null)
            initSpeech();
        setZeigeLetztenStich(false);
        // When Speech reports no next command, the microphone icon stays off and nothing is
        // listened for.
        if (speech.nextVoiceCommand() == false)
            return;

        setMicrophone(true);
        speech.startListening();
    }

    private void initSpeech() {
        speech = new Speech(this, bHandicapAutoVoiceInput);
        speech.setListener(new Speech.ResponseListener() {
            public void onResponse(int code) {
                handleSpeechCode(code);
            }
        });
    }

    public void handleSpeechCode(int code) {
        // Codes 12 and 13 leave the microphone icon as it is, because they only restart listening
        // or update the output text. Every other code turns the icon off.
        if (code != 12 && code != 13)
            setMicrophone(false);
        switch (code) {
            case 1:
                clearHandlers();
                Game(17);
                break;
            case 2:
                GameReplay = true;
                Game(0);
                break;
            case 3:
                finish();
                return;
            case 4: {
                int aktKarte = speech.getKarte();
                // Plays only when cards may be moved, no animation is running, AmZug is 0 and slot
                // 0 of the middle is still empty. Otherwise the command is dropped without any
                // spoken answer.
                if (!KartenBewegen || CardsMoveAnimation || AmZug != 0 || KartenInDerMitte[0] != -1)
                    break;
                // -1 means the spoken card is not in the hand.
                int iKarteSpielbar = speech.getKarteID();
                if (iKarteSpielbar == -1) {
                    speech.speakHastKarteNicht(aktKarte);
                    break;
                }
                if (MyAvailableCards[iKarteSpielbar])
                    MeinZug(PlayerCards[0][iKarteSpielbar]);
                else {
                    speech.speak(speech.card2text(aktKarte) + " kann nicht zugegeben werden");
                }
                break;
            }
            case 5:
                setContra(0, -1);
                break;
            case 6: {
                int solo = speech.getSpieltyp();
                Log.d("SPEECHDETECT", "Auswahl: " + solo + " : " + playState);
                if (playState == 1 && solo != -1) {
                    // chkSpieltyp keeps the full value, but MeinSpieltyp receives only its last
                    // decimal digit. Detection is ignored unless playState is 1.
                    chkSpieltyp[0] = solo;
                    MeinSpieltyp(solo%10, false);
                }
                break;
            }
            case 7:
                GameReplay = false;
                Game(0);
                break;
            case 8:
                playSound(soundIdLegen);
                Klopfen[0] = true;
                // after knocking the game goes on like case 9
            case 9:
                Game(1);
                break;
            case 10:
                setZeigeLetztenStich(true);
                break;
            case 11:
                setHandicap(false);
                return;
            case 12:
                // The restart is posted to the UI thread because it touches views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        startVoiceRecognition(null); // re-enable speech!
                    }
                });
                return;
            case 13: {
                TextView tvVoiceInput;
                tvVoiceInput = (TextView) findViewById(R.id.tvHandicapOuput);
                if (tvVoiceInput != null)
                    tvVoiceInput.setText(speech.getOutput());
                return;
            }
            default:
                break;
        }

    }

    private void setMicrophone(boolean bAktiv) {
        SwipeButton btnSwipe = (SwipeButton) findViewById(R.id.btnSwipe);
        if (btnSwipe == null)
            return;
        Drawable d;
        if (bAktiv)
            d = getResources().getDrawable(R.drawable.mic_rec);
        else
            d = getResources().getDrawable(R.drawable.mic);
        // The swipe button's disabled image doubles as the microphone state indicator.
        btnSwipe.setDisabledDrawable(d);
    }

    private boolean isAccessibilityEnabled() {
        boolean accessibilityEnabled = false;
        int accessibilityEnabledStatus = 0;
        try {
            // A missing setting counts as off, and only the exact value 1 counts as on.
            accessibilityEnabledStatus = Settings.Secure.getInt(
                    getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED
            );
        } catch (Settings.SettingNotFoundException e) {
            Log.d("LC", "Accessibility NOT found: " + e.getMessage());
        }

        if (isDebug) Log.d("LC", "ACCESSIBILITY: " + accessibilityEnabledStatus);

        if (accessibilityEnabledStatus == 1) {
            accessibilityEnabled = true;
        }

        return accessibilityEnabled;
    }

    private boolean speak(String text) {
        if (speech==null)
            initSpeech();
        return speech.speak(text);
    }

    private void keepScreenOn(final boolean active) {
        Log.d("ALC", "keepScreenOn: "+active);

        // Posted to the UI thread so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (active) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (!active) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    public static String getDate(long ms, String format) {
        // Negative times yield "n.a.". A null format uses day.month.year with 24-hour time in the
        // default locale.
        if (ms < 0) return "n.a.";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter;
        if (format == null) {
            formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault());
        } else {
            formatter = new SimpleDateFormat(format, Locale.getDefault());
        }
        calendar.setTimeInMillis(ms);
        return formatter.format(calendar.getTime());
    }

    public void setTextview(final int tvID, String txt) {
        final String text = txt;
        // Views may only be touched on the UI thread. A missing view id is silently ignored.
        runOnUiThread(new Runnable() {
            public void run() {
                TextView tv = (TextView) findViewById(tvID);
                if (tv != null) tv.setText(text);
            }
        });
    }

    private void vibrateUser() {
        // VibrationEffect exists only from API 26. Both branches vibrate for 120 ms.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(120, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(120);
        }
    }

    public class ClientTask extends AsyncTask<String, String, TCPclient> {

        @Override
        protected TCPclient doInBackground(String... message) {

            tcpClient = new TCPclient(new TCPclient.OnMessageReceived() {
                @Override
                //here the messageReceived method is implemented
                public void messageReceived(String message) {
                    Log.e("TCP", "C_MSG: " + message);
                    RTM.addCommunication(true, -1, message);
                    // "010" is three characters, so it is answered here with the same code and
                    // never reaches the length check below.
                    if (message.equals("010")) {
                        // Messages beginning with "xxx" must be caught before the length check, or
                        // they would be split into a code and a payload. An optional "#msg=" value
                        // is shown before the multiplayer session closes.
                        sendServerMessage("010");
                    } else if ((message.indexOf("xxx") == 0) ||
                            (message.indexOf("GutBlatt4!xxx") == 0)) {
                        cancelProgressDialog();
                        if (message.contains("#msg=")) showToast(getValueString("msg", message));
                        MPclose(false);
                    } else if (message.length() > 3) {
                        if (NetworkTyp != 0) {
                            //--------------------------translate server confirms
                            if (message.indexOf("srv#") == 0) {
                                message = message.substring(4);
                                processRTM_SERVER(message.substring(0, 3), message.substring(3));
                            } else {
                                processRTM_CLIENT(message.substring(0, 3), message.substring(3));
                            }
                        } else {
                            processRTM_CLIENT(message.substring(0, 3), message.substring(3));
                        }
                    } else if (message.equals("-1") || message.equals("-9")) {
                        cancelProgressDialog();
                        if (message.equals("-1")) { //no server found
                            showKeinenServerGefunden();
                        } else if (message.equals("-9")) {
                            MPstop();
                        }
                        RTM.stop();
                    }
                }

                public void toastMessage(String message) {
                    uiToast(message);
                }
            });
            // Nonzero NetworkTyp connects to skServer on port 1712; zero connects to the host's
            // RTM.serverIP and RTM.localPORT.
            if (NetworkTyp != 0) {
                tcpClient.run(skServer, 1712, message[0]);
            } else {
                tcpClient.run(RTM.serverIP, RTM.localPORT, message[0]);
            }
            return null;
        }
    }

    public class ServerTask extends AsyncTask<String, String, TCPserver> {

        @Override
        protected TCPserver doInBackground(String... path) {
            tcpServer = new TCPserver(new TCPserver.OnMessageReceived() {
                @Override
                //here the messageReceived method is implemented
                public void messageReceived(String message, int ID) {
                    Log.e("TCP", "S_MSG: " + message);
                    RTM.addCommunication(true, ID, message);
                    // The "xxx" check comes first for the same reason as on the client side. "010"
                    // is echoed only to the connection that sent it.
                    if (message.indexOf("xxx") == 0) {
                        cancelProgressDialog();
                        if (message.contains("#msg=")) showToast(getValueString("msg", message));
                        MPclose(false);
                    } else if (message.length() > 3) {
                        processRTM_HOST(ID, message.substring(0, 3), message.substring(3));
                    } else if (message.equals("010")) {
                        sendMessageTo("010", ID);
                    }
                }
            });
            tcpServer.run(RTM.localPORT);
            return null;
        }
    }

    //----------------------------------------------------------------------------------------------
    private int toInt(boolean bool) {
        if (bool) {
            return 1;
        } else {
            return 0;
        }
    }

    private int lowerSize(int a, int b) {
        if (a > b) return b;
        return a;
    }

    private int biggerSize(int a, int b) {
        if (a < b) return b;
        return a;
    }

    private int correctValue(int original) {
        // Clamps to plus or minus 200,000,000. For example, 250,000,000 becomes 200,000,000.
        // legitimValue tests the same bounds.
        if (original < -200000000) {
            return -200000000;
        } else if (original > 200000000) {
            return 200000000;
        }
        return original;
    }

    private boolean legitimValue(int original) {
        if (original < -200000000 || original > 200000000) {
            return false;
        }
        return true;
    }

    private void prepareAd() {
        if (disableAds) {
            enableAdmob = false;
            enableFacebook = false;
            return;
        } else {
            tsLastInterstitial = System.currentTimeMillis() - (2 * 60000);
        }

        if (enableAdmob) {
            MobileAds.initialize(this);
            admobIntState = 0;
        }

        if (enableFacebook) {
            // Facebook ads are used only when the app's installer is the Play Store; otherwise
            // enableFacebook stays false.
            enableFacebook = verifyInstalledFromPlayStore();
        }

        if (enableFacebook) {
            FacebookAds.initialize(this, false);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            facebookInt = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            facebookIntState = 0;
            facebookBannerState = 0;
        }
    }

    private void loadAdmobInt() {
        // The state guard keeps a pending or loaded ad from being replaced by a new request.
        if (!enableAdmob || admobIntState >= 1) return;
        admobIntState = 1;
        AdRequest adRequest = new AdRequest.Builder().build();
        final String adMobAdID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, adMobAdID,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                        Log.i("admob", "onAdLoaded");
                        admobInt = loadedAd;
                        admobIntState = 2;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure AdMob falls back to the Facebook interstitial, and a Facebook
                        // failure calls loadAdmobInt, so the two keep alternating while both fail.
                        Log.i("admob", loadAdError.getMessage());
                        admobInt = null;
                        admobIntState = 0;
                        loadFacebookInt();
                    }
                });
    }

    private void loadFacebookInt() {
        // facebookInt must already exist, which prepareAd ensures whenever enableFacebook is true.
        // The listener is created on first use.
        if (enableFacebook && facebookIntState < 1) {
            if (facebookIntListener == null) setFacebookListener();
            facebookIntState = 1;
            facebookInt.loadAd(facebookInt.buildLoadAdConfig().withAdListener(facebookIntListener).build());
        }
    }

    private void loadFacebookBanner() {
        if (!enableFacebook) {
            loadQuaberoBanner();
            return;
        }
        if (facebookBannerListener == null) setFacebookListener();

        //--------------------------fit banner size to display
        if (facebookBanner == null || !facebookBanner.isShown()) {
            adsInfo("facebookBannerAds", "build complete...");
            FrameLayout layoutView = findViewById(R.id.tischAdView);
            if (layoutView == null) return;

            AdSize AS = AdSize.BANNER_HEIGHT_50;
            // A BannerSize of 2 means a diagonal of 8.4 inches or more, which gets the
            // 90-pixel-high banner.
            if (BannerSize() >= 2) {
                AS = AdSize.BANNER_HEIGHT_90;
            }
            facebookBanner = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AS);
            facebookBanner.setVisibility(View.INVISIBLE);
            layoutView.addView(facebookBanner);
        }

        //---------------------------load the ad
        facebookBannerState = 1;
        facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(facebookBannerListener).build());
    }

    private int getNewViewId() {
        // Advance to the next id not yet used by a view, checking at most 200 candidates.
        int limit = ++lastGenViewID + 200;
        while (lastGenViewID < limit) {
            if (findViewById(lastGenViewID) == null) {
                return lastGenViewID;
            }
            lastGenViewID++;
        }
        return lastGenViewID;
    }

    private boolean prepareAdViewParent() {
        FrameLayout layoutView = findViewById(R.id.tischAdView);
        // Returns false when the ad container is absent or the activity is finishing. Callers then
        // skip showing any banner.
        if ((layoutView == null) || (isFinishing())) {
            return false;
        }
        layoutView.setVisibility(View.VISIBLE);
        return true;
    }

    private void loadQuaberoBanner() {
        if (!prepareAdViewParent()) return;
        if (facebookBanner != null) {
            facebookBanner.setVisibility(View.GONE);
        }
        // QuaberoBannerID is 0 until a house banner has been created. An existing house banner is
        // shown again instead of adding a second one.
        if ((QuaberoBannerID > 0) && (findViewById(QuaberoBannerID) != null)) {
            findViewById(QuaberoBannerID).setVisibility(View.VISIBLE);
            return;
        }
        ImageView cadView = new ImageView(this);
        String appLink;
        cadView.setId(QuaberoBannerID = getNewViewId());
        Random r = new Random();
        // Each house banner picks one of the two images with equal chance.
        if (r.nextInt(2) < 1) {
            cadView.setImageResource(R.drawable.banner_ad_liste);
            appLink = "quabero.list";
        } else {
            cadView.setImageResource(R.drawable.banner_ad_neabis);
            appLink = "quabero.neabis";
        }
        cadView.setScaleType(ImageView.ScaleType.FIT_XY);
        cadView.setAdjustViewBounds(true);
        cadView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cadView.setVisibility(View.VISIBLE);
        cadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go2PlayStore(appLink);
            }
        });
        FrameLayout adView = findViewById(R.id.tischAdView);
        adView.addView(cadView);
    }

    private void go2PlayStore(String what) {
        try {
            // The market: URI needs a store app. Without one, the web URL is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + what)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + what)));
        }
    }

    private void setFacebookListener() {
        facebookIntListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FacebookAds", "Interstitial ad displayed.");
                // Display resets the state to 0, so a new interstitial can be requested.
                facebookIntState = 0;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("FacebookAds", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adsInfo("FacebookAds", "Int failed to load. Code: " + adError.getErrorCode() +
                        ": " + adError.getErrorMessage());
                facebookIntState = 0;
                // A Facebook load error falls back to AdMob.
                loadAdmobInt();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adsInfo("FacebookAds", "Int loaded successfully.");
                facebookIntState = 2;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FacebookAds", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FacebookAds", "Interstitial ad impression logged!");
            }
        };

        facebookBannerListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adsInfo("FacebookAds", "Banner failed: " + adError.getErrorMessage());
                facebookBannerState = 0;
                // A failed Facebook banner is replaced by the house banner.
                loadQuaberoBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adsInfo("FacebookAds", "Banner loaded successfully.");
                //-----------------------------------display Banner Ad because it is loaded
                if (prepareAdViewParent()) {
                    facebookBannerState = 2;
                    if ((QuaberoBannerID > 0) && (findViewById(QuaberoBannerID) != null)) {
                        findViewById(QuaberoBannerID).setVisibility(View.GONE);
                    }
                    if (facebookBanner != null) {
                        facebookBanner.setVisibility(View.VISIBLE);
                    }
                } else {
                    facebookBannerState = 0;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    private void loadAd(boolean withAdmob, boolean withBanner) {
        // A banner request takes precedence. The interstitial network is picked only when no
        // banner is requested.
        if (withBanner) {
            loadFacebookBanner();
        } else {
            if (withAdmob) {
                loadAdmobInt();
            } else {
                loadFacebookInt();
            }
        }
    }

    private int BannerSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width and height in inches give the screen diagonal. Example: 1080x1920 pixels at
        // 440 dpi gives 2.45 by 4.36 inches, about 5.0 diagonal, so the size is 0.
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        float screenInches = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        Log.d("Banner Size", "Screen inches : " + screenInches + " w=" + x + " h=" + y +
                "---pX=" + dm.widthPixels + " pY=" + dm.heightPixels + " dpi=" + dm.densityDpi);
        // Below 5.8 inches the size is 0, below 8.4 inches it is 1, otherwise 2.
        if (screenInches < 8.4f) {
            if (screenInches < 5.8f) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    private boolean showAdmobInt() {
        if (enableAdmob && admobInt != null && admobIntState == 2) {
            // The state drops to 0 before showing, so the next load can begin. A second show needs
            // state 2 again.
            admobIntState = 0;
            admobInt.show(Schafkopf.this);
            return true;
        }
        return false;
    }

    private boolean showFacebookInt() {
        if (enableFacebook && (facebookInt != null) && (facebookIntState == 2)) {
            facebookIntState = 0;
            facebookInt.show();
            return true;
        }
        return false;
    }

    private boolean showOrLoadInterstitial() {
        // Presetting the counter to 7 means the increment in showInterstitial makes it 8, so only
        // the time gate can hold the ad back.
        adsCounter = 7;
        return showInterstitial();
    }

    private boolean showInterstitial() {
        if (disableAds) return false;

        adsCounter++;
        // The first part is how far past the 4-minute gap since the last interstitial we are; it
        // must be positive to show. prepareAd backdates the timestamp by 2 minutes, so the first
        // interstitial can appear about 2 minutes after start (diffTime starts at -120000).
        long diffTime = System.currentTimeMillis() - tsLastInterstitial - (4 * 60000);
        Log.d("Ads_Int", "co:" + adsCounter + " time:" + diffTime);
        // Both gates must pass: the counter reaches 7 on the seventh call after a show, and the
        // time gap has elapsed. AdMob is tried before Facebook.
        if ((adsCounter >= 7) && (diffTime > 0)) {
            if (showAdmobInt() || showFacebookInt()) {
                adsCounter = 0;
                tsLastInterstitial = System.currentTimeMillis();
                return true;
            }
        }
        // Never start a second load while either network is already loading.
        if (admobIntState >= 1) return false;
        if (facebookIntState >= 1) return false;

        if (enableAdmob && enableFacebook && new Random().nextInt(5) >= 2) {
            loadAdmobInt();
        } else if (enableAdmob) {
            loadAdmobInt();
        } else if (enableFacebook) {
            loadFacebookInt();
        }
        return false;
    }

    private boolean verifyInstalledFromPlayStore() {
        final String GP = "com.android.vending";
        final String GO = "com.google.android.feedback";

        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList(GP, GO));
        // The package name of the app that has installed your app
        final String installer = getPackageManager().getInstallerPackageName(getPackageName());
        // true if your app has been downloaded from Play Store
        boolean isFromStore = false;
        // A null installer, as with an app installed outside a store, counts as not from the
        // store.
        if (installer != null && validInstallers.contains(installer)) {
            isFromStore = true;
        }
        Log.d("Verified", "From PlayStore: " + isFromStore);
        return isFromStore;
    }

    public static void log(String msg) {
        Log.d("sk-logger", msg);
        // LogText must be initialized before the first call. Once the combined text exceeds 510
        // characters, only its last 300 are kept.
        String newLog = LogText.toString() + "\n" + msg;
        LogText.delete(0, LogText.length());
        if (newLog.length() > 510) {
            LogText.append(newLog.substring(newLog.length() - 300));
        } else {
            LogText.append(newLog);
        }
    }
}
