package quabero.schafkopfdemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.view.Menu;
import android.view.View;

/**
 * The game and settings state lives in static fields, so it is shared by all instances of this
 * activity within the process.
 */
public class Schafkopf extends Activity implements View.OnTouchListener {
	/* "Globale" Variablen */
	public static PlayerCharacter pCharacter;

	public static boolean AllowDevelopMode = false;

	public static boolean bContraBisZuMir = false;
	public static boolean bGreenArrows = false;

	public static boolean bContraSpielt = false;
	public static boolean StockBezahlt = false;

	public static String bgPath;
	public static Matrix bgMatrix;
	private static boolean rtmSave;

	public static int AngespielteKarte;
	public static boolean AssGefunden = false;
	public static int[] StichPunkte;
	public static float CardZoom;
	public static int CardTextsize = 0;
	public static int specGame;
	public static int LaufendeKosten;
	public static int HochzeitsTarif;
	public static boolean useOldCards = false;
	public static boolean Xanstatt10 = false;
	public static boolean bHoheDarstellung = false;
	public static int NamensschildSize;

	public static int playState = 0;
	private static int[] SitztAmTisch;

	private static boolean bShowStichEasy;
	
	public static int[] _statistik_Spiele;
	public static int[] _statistik_Gesamt;
	public static int[] _statistik_Konto;
	
	public static int[] KartenDeckPut;
	
	public static int[] KartenDeck;

	public static int MarkedPlayer;
	public static int LaufendeAnz = 0;
	public static int Hochzeit;
	public static int SpielVerdoppelt;
	public static int KartenDeckAnz;
	public static int KartenAnz;
	private static int max10Chg = 0;
	public static int[] LetzterStich;
	public static int[][] PlayerCards;
	public static int AbhebePos;
	public static int HochzeitsKarte;
	public static int Unverlierbar;
	private static boolean KartenBewegen = false;

	private static boolean ErrorOccurred = false;
	
	private static int SpielCounter = 0;

	public static Options opt;
	public static Spieler spieler;
	public static int AmZug, Geber;
	public static boolean bZeigeRufSau, bZeigeStichPunkte, bHochzeit, bHochzeit_KarteVerdeckt, bHochzeit_RufTabu,
			bTurnierMitEinsatz, TurnierEinsatzGenommen;
	public static int[] chkSpieltyp;
	private static int minSpieltyp;
	private static int minSpieler;
	public static int[] WerSpieltWas;
	public static String[] SpielerBlase, infoSpielername;
	public static boolean[] HabeStich;
	private static final String[] infoSpielernameOriginal;
	public static int [] infoSpielerpunkte;
	public static int [] infoTurnierpunkte;
	public static int [] infoId;
	private static int minSpielAnsage;
	private static int SpielauswahlVon;
	public static int[] KartenInDerMitte;
	public static int WerIstRaus;
	public static int WessenStich;
	public static boolean CardsMoveAnimation;
	public static boolean GameReplay;
	public static boolean Training;
	public static String[][] PunkteAuswertung;
	public static int Grundtarif;
	public static int Solotarif;
	public static int Contra;
	public static int Retoure;
	public static int coLaufendeRuf;
	public static int coLaufendeWenz, coLaufendeFarbwenz;
	public static int[] PlayTogether;
	public static String HeadlineText;
	public static int ActiveGame = 0;
	public static float tischZoom;
	public static int GameMode;

	// Steuerungs-Vars
	public static int TurnierRunde;
	
	public static boolean bAbheben = false;
	public static boolean SpieltypFilter = false;
	public static boolean bSound = false;
	public static boolean bKurzesBlatt = false;

	public static int WoSteheIch = 0;
	public static int WelchesMenu;
	public static int LetztesMenu;
	public static int Menu;
	public static boolean doAbheben = false;
	public static boolean rufZehn = false;
	public static boolean MussSpiel = false;
	public static boolean bSchneiderNurRuf = false;

	// Einstellungs-Vars
	public static int Wallpaper = 0;
	private static int SpielGeschwindigkeit;
	private static int speedNextPlayer;
	private static int speedKarteneinzug;
	private static int speedContra;
	private static int OrientationMode = 0;
	private static boolean DadA = false;

	
	// Network
	private static boolean bKeinerSpieltReplay;
	public static int Stock = 0;
	public static boolean OnlineMode = false;

	public static int NetworkTyp = 0;
	static boolean showContraAnsage = false;
	private static int save_min;


	private static boolean bRated= false;

	public static boolean bKartenAbdunkeln = false;

	public static String[] iRank;
	public static int iPoints = 0;
	public static int iRankPos;
	public static int WeekRanking = 0;
	public static String eCode;
	public static String iPointsV;
	public static boolean bLANStatistik = true;
	public static boolean bAutoZugabe;
	public static Rtm RTM;
	public static int bKeinerSpielt;
	public static boolean bKlopfen;
	public static boolean bKontra;
	public static boolean bRenonceImmer = false;
	public static boolean bFarbwenz, bFarbgeier, bWenz, bGeier, bBettel;
	public static boolean bHandicap = true;
	public static boolean bHandicapAutoVoiceInput;
	public static boolean bHandicapSingleClick = true;

	StringBuilder sbSaveInfo = new StringBuilder(48);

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
		// editable. Otherwise the values set by the constructor stay. Two entries are read.
		if (pCharacter.Individuell && pCharacter.Editable) {
			for (int i = 0; i < 2; i++) {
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
			bKeinerSpieltReplay = prefs.getBoolean("bKeinerSpieltReplay", true);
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
			showContraAnsage = prefs.getBoolean("showContra", true);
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
				spieler.Merker[i] = prefs.getInt("spieler.Merker1", 0);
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
				// 17 = option key of the Grundtarif
				opt.putKey(17, prefs.getInt("GrundtarifId", 4));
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
	
}
