package quabero.schafkopfdemo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

public class Schafkopf extends Activity implements View.OnTouchListener {
    public static PlayerCharacter pCharacter;
    public static int AbhebenNachKarte;
    public static int specGame;
    public static int playState;
    public static int[] KartenDeck;
    public static int LaufendeAnz;
    public static int Hochzeit;
    public static int KartenDeckAnz;
    public static int KartenAnz;
    public static int[][] PlayerCards;
    public static int AbhebePos;
    private static boolean KartenBewegen; //beim Kartenverteilen
    private static int SpielCounter; // bestimmt die Wartezeit nach der Punkteanzeige
    public static KI ki;
    public static Spieler spieler;
    public static Textausgabe textausgabe;
    public static int AmZug;
    public static int Geber;
    public static boolean bKontra;
    public static boolean bKlopfen;
    public static boolean bRenonceImmer;
    private static int minSpieltyp;
    private static int minSpieler;
    public static boolean[] Klopfen;
    public static Handler handlerOnline;
    final static int[] ReiheNach;
    public static int[] WerSpieltWas; //Spieler, Spieltyp
    public static String[] SpielerBlase;
    public static String[] infoSpielername;
    public static int[] infoId;
    public static String SpieltypAusgabe;
    private static int SpielauswahlVon;
    public static int WerIstRaus;
    public static int Contra;
    public static int[] PlayTogether;
    public static int GameMode;
    public static boolean bKurzesBlatt;
    public static int WoSteheIch;
    public static int WelchesMenu;
    public static int Menu;
    public static boolean doAbheben;
    public static boolean rufZehn;
    public static boolean MussSpiel;
    public static int NetworkTyp; //0:TCP, sonst RTM
    public static Rtm RTM;
    private static TCPclient tcpClient;
    private static TCPserver tcpServer;
    private static int soundIdLegen, soundIdMischen;
    private static Tisch mTisch;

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

}
