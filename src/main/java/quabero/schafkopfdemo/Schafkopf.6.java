package quabero.schafkopfdemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

/**
 * Activity that keeps the whole game state in static fields; the save methods write them to the
 * private SharedPreferences file "schafkopf" and, in online mode, partly to a multiplayer file.
 */
public class Schafkopf extends Activity implements View.OnTouchListener {


    private static int speedContra;
    public static boolean bContraSpielt;
    public static boolean bContraBisZuMir;
    private static boolean rtmSave;
    public static PlayerCharacter pCharacter;
    private static boolean ErrorOccurred;
    private static boolean DadA;
    private static boolean KartenBewegen;
    public static KI ki;
    public static boolean GameReplay;
    public static boolean StockBezahlt;

    public static int AngespielteKarte;
    public static boolean bAutoZugabe;
    public static boolean bHandicap = true;
    public static boolean bHandicapAutoVoiceInput;
    public static boolean bLANStatistik = true;
    public static boolean bGreenArrows;
    public static String bgPath;
    public static Matrix bgMatrix;
    public static boolean AssGefunden;
    public static int[] StichPunkte;
    public static float CardZoom;
    public static int CardTextsize;
    public static int specGame;
    public static int LaufendeKosten;
    public static int HochzeitsTarif;
    public static boolean useOldCards;
    public static boolean Xanstatt10;
    public static boolean bHoheDarstellung;
    public static int NamensschildSize;
    public static int playState;
    private static int[] SitztAmTisch;
    public static StringBuilder LogText;
    private static boolean bShowStichEasy;
    public static int[] _statistik_Spiele;
    public static int[] _statistik_Gesamt;
    public static int[] _statistik_Konto;
    public static int[] KartenDeck;
    public static int MarkedPlayer;
    public static int LaufendeAnz;
    public static int Hochzeit;
    public static int SpielVerdoppelt;
    public static int KartenDeckAnz;
    private static int max10Chg;
    public static int[] LetzterStich;
    public static int[][] PlayerCards;
    public static int AbhebePos;
    public static int HochzeitsKarte;
    public static int Unverlierbar;
    private static boolean bRated;
    private static int SpielCounter;
    public static Options opt;
    public static Spieler spieler;
    public static int AmZug;
    public static int Geber;
    public static boolean bGeier;
    public static boolean bFarbwenz;
    public static boolean bWenz;
    public static boolean bFarbgeier;
    public static boolean bBettel;
    public static boolean bKontra;
    public static boolean bKlopfen;
    public static boolean bZeigeRufSau;
    public static boolean bZeigeStichPunkte;
    public static boolean bHochzeit;
    public static boolean bHochzeit_KarteVerdeckt;
    public static boolean bHochzeit_RufTabu;
    public static boolean bRenonceImmer;
    public static boolean bTurnierMitEinsatz;
    public static int[] chkSpieltyp;
    public static int[] WerSpieltWas;
    public static String[] SpielerBlase;
    public static int[] KartenInDerMitte;
    public static int WerIstRaus;
    public static int WessenStich;
    public static boolean Training;
    public static String[][] PunkteAuswertung;
    public static int Grundtarif;
    public static int Solotarif;
    public static int Contra;
    public static int Retoure;
    public static int coLaufendeRuf;
    public static int coLaufendeWenz;
    public static int coLaufendeFarbwenz;
    public static int[] PlayTogether;
    public static int ActiveGame;
    public static int TurnierRunde;
    public static int bKeinerSpielt;
    public static boolean bAbheben;
    public static boolean SpieltypFilter;
    public static int WelchesMenu;
    public static boolean rufZehn;
    public static boolean MussSpiel;
    public static boolean bSchneiderNurRuf;
    public static int Wallpaper;
    private static boolean bKeinerSpieltReplay;
    public static int Stock;
    static boolean showContra;
    static boolean showContraAnsage;
    private static int save_min;
    public static boolean bKartenAbdunkeln;
    public static String[] iRank;
    public static int iRankPos;
    public static String eCode;

    public static Rtm RTM;

    public static boolean OnlineMode;
    public static int NetworkTyp;
    StringBuilder sbSaveInfo = new StringBuilder(3 * 16);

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


    public static boolean[] HabeStich;
    public static String[] infoSpielername;
    public static int[] infoSpielerpunkte;
    public static int[] infoTurnierpunkte;
    public static int[] infoId;
    private static int minSpielAnsage;


    public static boolean CardsMoveAnimation;


    public static float tischZoom;

    public static int GameMode;

    public static boolean doAbheben;
    public static boolean TurnierEinsatzGenommen;
    public static boolean bSound;
    public static boolean bKurzesBlatt;
    public static int WoSteheIch;
    public static int LetztesMenu;
    public static int Menu;
    public static String HeadlineText;


    private static int minSpieltyp;
    private static int minSpieler;
    private static int SpielauswahlVon;
    private static int speedKarteneinzug;
    private static int OrientationMode;

    private static int SpielGeschwindigkeit;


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
    private static boolean check_points;

    public static int iPoints;

    public static int WeekRanking;

    public static String iPointsV;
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
            Saver.putInt("spieler.Merker1", spieler.Merker[i]);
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

}
