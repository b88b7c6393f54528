package quabero.schafkopfdemo;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class Schafkopf extends Activity implements View.OnTouchListener {

    private static Tisch mTisch;
    private static int soundIdLegen;
    private static int soundIdKartenumstecken;
    public static boolean bGreenArrows;
    public static boolean doScale;
    public static boolean AssGefunden;
    public static float CardZoom;
    public static int CardTextsize;
    public static int HochzeitsTarif;
    public static boolean useOldCards;
    public static boolean Xanstatt10;
    public static boolean bHoheDarstellung;
    private static int[] SitztAmTisch;
    public static int AngespielteKarte;
    public static int _statistik_Spiele[];
    public static int _statistik_Gesamt[];
    public static int _statistik_Konto[];
    public static boolean bContraSpielt;
    public static boolean bContraBisZuMir;
    public static boolean bAutoZugabe;

    public static int SpielVerdoppelt;

    public static int KartenDeck[];
    public static int KartenDeckAnz;   // Größe des Kartenstapels
    public static int KartenAnz;       // Anzahl der Karten austeilen

    public static int LetzterStich[];
    public static int PlayerCards[][];     // Karten der 4 Spieler

    public static int AbhebePos;
    private static boolean KartenBewegen;
    public static KI ki;
    public static Options opt;
    public static Spieler spieler;

    public static int AmZug;      // Wer am Zug ist
    public static int Geber;
    public static boolean bGeier, bFarbwenz, bWenz, bFarbgeier;
    public static boolean bBettel, bKontra, bKlopfen;
    public static boolean bZeigeRufSau;
    public static boolean bZeigeStichPunkte;
    public static boolean bHochzeit, bHochzeit_KarteVerdeckt, bHochzeit_RufTabu;
    public static boolean bRenonceImmer;
    public static int[] chkSpieltyp;
    private static int minSpieltyp;
    private static int minSpieler;
    public static boolean[] Klopfen;
    public static int[] WerSpieltWas;
    public static boolean[] HabeStich;
    // Spielerinfos
    public static String infoSpielername[];
    public static int infoSpielerpunkte[];
    public static int infoTurnierpunkte[];
    public static int infoId[];

    private static int minSpielAnsage;
    private static int SpielauswahlVon;
    public static int KartenInDerMitte[];
    public static int WerIstRaus;
    public static int WessenStich;

    public static boolean CardsMoveAnimation;

    public static boolean GameReplay;
    public static boolean Training;

    public static int Grundtarif;
    public static int Contra, Retoure;
    public static int coLaufendeRuf;
    public static int coLaufendeWenz;
    public static int coLaufendeFarbwenz;

    public static int PlayTogether[];

    public static String HeadlineText;
    public static int ActiveGame;
    public static float tischZoom;
    public static int GameMode;         // 2 = turnier
    public static int TurnierRunde;     // 20 runden und dann nochmal 20 runden
    public static int bKeinerSpielt;
    public static boolean bAbheben;  // Karten abheben
    public static boolean SpieltypFilter;
    public static boolean bSound;
    public static int WoSteheIch;
    public static int WelchesMenu, LetztesMenu, Menu;

    public static boolean doAbheben;

    public static boolean rufZehn, MussSpiel, bSchneiderNurRuf;

    public static int Wallpaper;

    private static int SpielGeschwindigkeit, speedKarteneinzug, speedContra;
    private static int OrientationMode;
    private static String ServusText;

    private static boolean bKeinerSpieltReplay;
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
        opt.putKey(21,false);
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
        e += "#GrundtarifId=" + opt.getInt(17);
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
        e += "#LaufendeKosten=" + opt.getInt(18);
        e += "#SchneiderNurRuf=" + toInt(bSchneiderNurRuf);

        Log.e("SAVE",e);
        return e+"#";
    }


    public static Rtm RTM;
    public static boolean OnlineMode;
    public static int NetworkTyp;
    public static int Stock;
    private static int save_min;
    public static boolean bKartenAbdunkeln;

}
