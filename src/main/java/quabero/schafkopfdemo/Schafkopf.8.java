package quabero.schafkopfdemo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

/**
 * Game state is kept in static fields, shared by every instance and by the handler and worker
 * threads used below.
 */
public class Schafkopf extends Activity  implements View.OnTouchListener  {
    public static int AngespielteKarte;
    public static PlayerCharacter pCharacter;
    private static int soundIdLegen;
    public static String strSpielw = "", strSpielwertung ="";
    public static int specGame;
    public static int[] _statistik_Spiele, _statistik_Gesamt,  _statistik_Konto;
    public static int Hochzeit;
    public static boolean HochzeitAnnehmen;
    public static int[][] PlayerCards;
    public static int HochzeitsKarte;
    private static boolean KartenBewegen;
    public static KI ki;
    public static Spieler spieler;
    public static int AmZug;
    public static int Geber;
    public static boolean bHochzeit_KarteVerdeckt;
    public static int[] chkSpieltyp;
    private static int minSpieltyp;
    private static int minSpieler;
    public static boolean Klopfen[];
    public static Handler handlerSpielauswahl;
    /**
     * It is indexed with Geber + 1, so it needs one entry past the highest dealer index.
     */
    static final int [] ReiheNach;
    public static int[] WerSpieltWas;
    public static String[] SpielerBlase;
    public static boolean[] HabeStich;
    public static String[] infoSpielername;
    public static int[] infoSpielerpunkte;
    public static int[] infoId;
    private static int SpielauswahlVon;
    public static int[] KartenInDerMitte;
    public static int WerIstRaus;
    public static String[][] PunkteAuswertung;
    public static boolean[] MyAvailableCards;
    public static int[] PlayTogether;
    public static int Menu;
    public static boolean rufZehn;
    private static int speedNextPlayer;
    public static String[] iRank;
    public static Rtm RTM;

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

}
