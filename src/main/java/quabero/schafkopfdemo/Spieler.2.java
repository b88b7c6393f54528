package quabero.schafkopfdemo;

import android.util.Log;

/**
 * Spieler-KI.
 */
public class Spieler {
    static final int BETTEL = 64;
    private int KartenDeckAnz;
    private int SpielTyp;
    private int DerSpieler;
    private int gerufeneSau;
    private int WerIstRaus;
    private int[] KartenInDerMitte;
    final int[] ReiheNach;
    public boolean AssGefunden, Davonlaufen, RuferFarbfrei;
    public int[] PlayTogether;
    public int[][] SpielerMoglicheKarten;
    public int[][] Stiche;
    public int[] Merker;
    public int[] TrumpfArray;
    public int[] gefalleneKarten;

    private void _setVermKeineKleinerenTrumpfeMehr(int spieler, int gespielteKarte, int karteVorhand) {
        int BesterInDerMitte;

        if (karteVorhand % 10 == 4) {
            if (karteVorhand % 10 == 3) {
                BesterInDerMitte = BestInTheMiddle(gespielteKarte);
                int IstTrumpfKarteVorhand = istTrumpf(karteVorhand);
                int IstTrumpfKarteMitte = istTrumpf(BesterInDerMitte % 100);
                if (IstTrumpfKarteMitte > IstTrumpfKarteVorhand) {
                    int istTrumpf;
                    for (int t = 0; t < KartenDeckAnz; t++) {
                        istTrumpf = istTrumpf(SpielerMoglicheKarten[spieler][t]);
                        if ((istTrumpf > 0) && (istTrumpf < IstTrumpfKarteVorhand))  //kleinere Trümpfe
                            if (((SpielerMoglicheKarten[spieler][t] % 10) != 5) && ((SpielerMoglicheKarten[spieler][t] % 10) != 6) && ((SpielerMoglicheKarten[spieler][t] % 10) != 7))
                            {   ///hier kommen Karten unter der Vorhand die gelten, die aber noch bedient werden muessen
                                SpielerMoglicheKarten[spieler][t] = (-1);
                            }
                    }
                }
            }
        }
    }

    private boolean isSauspiel() {
        // Tens digit 1 marks a Sauspiel, and the units digit is the called suit.
        return (SpielTyp >= 10 && SpielTyp < 15);
    }

    public void setSpielerMoglicheKarten(int spieler, int gespielteKarte, int karteVorhand) {
        int istTrumpfSuit = 0, istTrumpfCard = 0;
        int istFarbeGesucht = 0, istFarbeAusgespielt = 0;

        // -1 means no card was played, so no inference is drawn and only karteVorhand is removed
        // below.
        if (gespielteKarte != (-1)) {
            if ((istTrumpf(gespielteKarte) > 0) == (true)) {
                istTrumpfSuit = 1;
            } else {
                istTrumpfSuit = 2;
            }
            if ((istTrumpf(karteVorhand) != 0) == (true)) {
                istTrumpfCard = 1;
            } else {
                istTrumpfCard = 2;
            }

            istFarbeGesucht = gespielteKarte / 10;
            istFarbeAusgespielt = karteVorhand / 10;
        }

        if (gespielteKarte != (-1)) {

            // A trump answered to a non-trump karteVorhand clears every trump from this player's
            // possible cards.
            if (istTrumpfSuit == 1) {
                if (istTrumpfCard == 2) {
                    for (int t = 0; t < KartenDeckAnz; t++) {
                        if (istTrumpf(SpielerMoglicheKarten[spieler][t]) > 0) {
                            SpielerMoglicheKarten[spieler][t] = (-1);
                        }
                    }
                } else {
                    if (WerIstRaus == DerSpieler) {
                        setVermLetzterTrumpf(spieler, gespielteKarte, karteVorhand);
                    }
                }

            } else {
                if ((istTrumpf(karteVorhand) <= 0) && (istFarbeGesucht == istFarbeAusgespielt)) {
                } else {
                    // Removes the non-trump cards of gespielteKarte's suit from this player's
                    // possible cards.
                    for (int t = 0; t < KartenDeckAnz; t++) {
                        if (SpielerMoglicheKarten[spieler][t] != (-1)) {
                            if ((SpielerMoglicheKarten[spieler][t] / 10) == istFarbeGesucht) {
                                if (istTrumpf(SpielerMoglicheKarten[spieler][t]) == 0) {
                                    SpielerMoglicheKarten[spieler][t] = (-1);
                                }
                            }
                        }
                    }
                }
            }
        }

        //KartenVorhand: remove from Deck

        for (int t = 0; t < KartenDeckAnz; t++) {
            if (SpielerMoglicheKarten[0][t] == (karteVorhand)) {
                SpielerMoglicheKarten[0][t] = (-1);
            }
            if (SpielerMoglicheKarten[1][t] == (karteVorhand)) {
                SpielerMoglicheKarten[1][t] = (-1);
            }
            if (SpielerMoglicheKarten[2][t] == (karteVorhand)) {
                SpielerMoglicheKarten[2][t] = (-1);
            }
            if (SpielerMoglicheKarten[3][t] == (karteVorhand)) {
                SpielerMoglicheKarten[3][t] = (-1);
            }
        }
    }

    public int[] AnwendbareKarten(int spieler, int karten[], int gespielteKarte, int FarbeSpielen, boolean ErsterSpieler) {
        int karteVorhand, t, anzahl;
        int[] moglicheKarte = new int[9];
        boolean IstGesuchtTrumpf = false, IstGesuchteFarbe = false;
        boolean HabeTrumpf = false;
        boolean HabeDiesenTrumpf = false;

        anzahl = karten[8];
        karteVorhand = FarbeSpielen;

        // A single card in hand is always playable, so the function returns without applying any
        // rule.
        if (anzahl == 1) {
            moglicheKarte[0] = karten[0];
            moglicheKarte[8] = 1;
            return (moglicheKarte);
        }
        // moglicheKarte[8] is both the count and the next free index, mirroring karten[8] as the
        // hand size.
        moglicheKarte[8] = 0;   //moegliche Karte zaehlt
        if (ErsterSpieler) {
            if ((gespielteKarte / 10) == 1) {
                boolean fuhrtRuF = habeRufSau(karten, gespielteKarte);
                for (t = 0; t < anzahl; t++) {
                    // The holder of the called card may lead the called suit only with the called
                    // card itself, unless the card is a trump or AssGefunden or Davonlaufen is
                    // set.
                    if (!fuhrtRuF || ((karten[t] / 10) != gespielteKarte % 10)
                            || (karten[t] == gerufeneSau) || (istTrumpf(karten[t]) > 0) || (AssGefunden) || (Davonlaufen)){
                        moglicheKarte[moglicheKarte[8]] = karten[t];
                        moglicheKarte[8]++;
                    }
                }
            } else {
            for (t = 0; t < anzahl; t++) {
                moglicheKarte[moglicheKarte[8]] = karten[t];
                moglicheKarte[8]++;
            }
          }
        } else {
            if (istTrumpf(karteVorhand) > 0) IstGesuchtTrumpf = true;
            if (!IstGesuchtTrumpf) {
                if (habeFarbe(karten, karteVorhand / 10) > 0) {
                    IstGesuchteFarbe = true;
                }
            }
            if (habeTrumpf(karten) > 0) {
                HabeTrumpf = true;
            }

            if ((gespielteKarte / 10) == 1) {
                boolean fuhrtRuF = habeRufSau(karten, gespielteKarte);
                boolean EtwasEntfernt = false;
                for (t = 0; t < anzahl; t++) {
                    if (istTrumpf(karten[t]) > 0) {
                        HabeDiesenTrumpf = true;
                    } else HabeDiesenTrumpf = false;
                    if (IstGesuchtTrumpf && HabeTrumpf) {
                        if (HabeDiesenTrumpf) {
                            EtwasEntfernt = true;
                        }
                    }
                    if (IstGesuchtTrumpf && !HabeTrumpf) {
                        // When trump is led and the hand holds none, any card may follow except
                        // the called card while it is still unfound.
                        if (karten[t] != gerufeneSau || AssGefunden) {
                            EtwasEntfernt = true;
                        }
                    }

                    if (!IstGesuchtTrumpf) {
                        if (IstGesuchteFarbe) {
                            // When the called suit is led and the hand holds the called card while
                            // it is unfound, only that card is allowed.
                            if (fuhrtRuF && karteVorhand / 10 == gespielteKarte % 10 && !AssGefunden) {
                                if (karten[t] == gerufeneSau) EtwasEntfernt = true;
                            } else {
                                // Otherwise a player holding the led suit must follow with its
                                // non-trump cards.
                                if ((karten[t] / 10) == (karteVorhand) / 10) {
                                    if (!HabeDiesenTrumpf) {
                                        EtwasEntfernt = true;
                                    }
                                }
                            }
                        } else {
                            // A player without the led suit may play anything except the unfound
                            // called card.
                            if (AssGefunden || (karten[t] != gerufeneSau)) {
                                EtwasEntfernt = true;
                            }
                        }
                    }

                    if (EtwasEntfernt) {
                        moglicheKarte[moglicheKarte[8]] = karten[t];
                        moglicheKarte[8]++;
                        EtwasEntfernt = false;
                    }
                }
            }
            else {
                boolean EtwasEntfernt = false;
                for (t = 0; t < anzahl; t++) {
                    if (istTrumpf(karten[t]) > 0) {
                        HabeDiesenTrumpf = true;
                    } else HabeDiesenTrumpf = false;

                    if (IstGesuchtTrumpf && HabeTrumpf) {
                        if (HabeDiesenTrumpf) {
                            EtwasEntfernt = true;
                        }
                    }

                    // Outside the called-card rules, a player with no trump may play any card to a
                    // trump lead.
                    if ((IstGesuchtTrumpf && !HabeTrumpf)) {
                        EtwasEntfernt = true;
                    }

                    if (!IstGesuchtTrumpf) {
                        if (IstGesuchteFarbe) {
                            if (((karteVorhand) / 10) == (karten[t]) / 10) {
                                if (!HabeDiesenTrumpf) {
                                    EtwasEntfernt = true;
                                }
                            }
                        } else {
                            EtwasEntfernt = true;
                        }
                    }

                    if (EtwasEntfernt) {
                        moglicheKarte[moglicheKarte[8]] = karten[t];
                        moglicheKarte[8]++;
                        EtwasEntfernt = false;
                    }
                }
            }
        }
        return (moglicheKarte);
    }

    private void entferneMoglicheTrumpfe(int karte) {
        int partner = PlayTogether[DerSpieler];

        if (partner != -1 && istTrumpf(KartenInDerMitte[partner]) != 0) {
            // A partner's trump for which istFarbtrumpf holds ends the check without any
            // inference.
            if (istFarbtrumpf(istTrumpf(KartenInDerMitte[partner]))) {
                return;
            }
            int t = 0;
            // erster noch nicht gefallener Trumpf: ist es die Karte des Partners, hat er keine Trümpfe mehr
            for (int index = 0; index < 14; index++) {
                if (TrumpfArray[index] != -1 && (!istInDerMitte(TrumpfArray[index]) || TrumpfArray[index] == KartenInDerMitte[partner])) {
                    if (TrumpfArray[index] == KartenInDerMitte[partner]) {
                        for (; t < KartenDeckAnz; t++) {
                            if (istTrumpf(SpielerMoglicheKarten[partner][t]) > 0) {
                                Log.i("Ki-Add_MT", "remove SpielerM\u00f6glicheKarte, PL" + partner + " Karte -> "
                                        + SpielerMoglicheKarten[partner][t]);
                                SpielerMoglicheKarten[partner][t] = (-1);
                            }
                        }
                    }
                    // The scan stops at the first entry that is either still outstanding or the
                    // partner's card.
                    return;
                }
            }
        }
    }

    public int Watchdog() {
        // verschiebe in die Stiche;
        // check, ob eine Karte verm. noch im Spiel ist...

        int winner = 0, angespielt, k;
        int WerIstRaus1, HochsteSau;
        int nextPick;

        WerIstRaus1 = Schafkopf.WerIstRaus;
        angespielt = Schafkopf.AngespielteKarte;

        // The called card's value is the called suit (units digit of SpielTyp) times 10 plus rank
        // digit 7, or rank digit 6 when Schafkopf.rufZehn is set.
        HochsteSau = (SpielTyp % 10) * 10 + 7;
        if (Schafkopf.rufZehn)
            HochsteSau = (SpielTyp % 10) * 10 + 6;

        System.arraycopy(Schafkopf.KartenInDerMitte, 0, KartenInDerMitte, 0, 4);
        for (k = 0; k < 4; k++) {
            gefalleneKarten[gefalleneKarten[32]] = KartenInDerMitte[k];
            // gefalleneKarten[32] is the fill count; it stops at 31, so a further card overwrites
            // slot 31 and never writes past the 32 card slots.
            if (gefalleneKarten[32] < 31) gefalleneKarten[32]++;
        }

        // bestimme Winner
        if (SpielTyp == BETTEL) {
            // The best-card helpers return seat * 100 + card, so dividing by 100 yields the
            // winning seat.
            winner = BETTELBestInTheMiddle(KartenInDerMitte, angespielt) / 100;
        } else {
            winner = BestInTheMiddle(angespielt) / 100;
        }
        // 2. Entferne evtl. Overcards, wenn zuerst angespielt
        if (winner == DerSpieler && WerIstRaus1 == DerSpieler) {
            if (SpielTyp > 15) {
                entferneMoglicheOvercards(angespielt);
            } else {
                if (istBesterTrumpf(winner)) entferneMoglicheTrumpfe(KartenInDerMitte[winner]);
            }
        }

        if (SpielTyp / 10 != 0 && SpielTyp / 10 != 1 && SpielTyp / 10 != 8) {
            for (k = 0; k < 4; k++)
                Merker[k] = WerIstRaus1 * 10000 + angespielt * 100 + KartenInDerMitte[k];
        } else {
            switch (SpielTyp / 10) {
                case 1: // Sauspiel
                    if (RuferFarbfrei == false && AssGefunden == false) {
                        // The leader's card is in the called suit.
                        if (KartenInDerMitte[WerIstRaus1] / 10 == (SpielTyp % 10)) {  // Rufer hat keine Farbe mehr...
                            if (istTrumpf(KartenInDerMitte[WerIstRaus1]) == 0) {
                                Logging("Sp" + WerIstRaus1 + " hat verm. nicht Ruffarbe...", -9);
                                entferneRenonceFarbe(WerIstRaus1, (SpielTyp % 10), KartenDeckAnz);
                            }
                        }
                    }
                    // This seat played a called-suit card whose rank digit is neither 3 nor 4, so
                    // it is marked as free of the called suit from then on.
                    if ((KartenInDerMitte[DerSpieler] % 10) != 3 && (KartenInDerMitte[DerSpieler] % 10) != 4 && (KartenInDerMitte[DerSpieler] / 10) == (SpielTyp % 10)) {
                        RuferFarbfrei = true;
                    }
                    // Another player who is not the partner led a non-trump of a different suit,
                    // so the called suit is struck from that leader's possible cards.
                    if (!(AssGefunden) && WerIstRaus1 != DerSpieler) {
                        if (istTrumpf(angespielt) == 0) {
                            if ((KartenInDerMitte[WerIstRaus1] / 10) != (SpielTyp % 10)) {
                                if (!(WerIstRaus1 == PlayTogether[DerSpieler])) {
                                    // Vorhand spielt eine andere Farbe als die Ruffarbe an
                                    entferneFarbe(WerIstRaus1, (SpielTyp % 10), KartenDeckAnz);
                                }
                            }
                        }
                    }
                    break;
            }

            // merken, welcher Spieler evtl. Ruffarbe hat
            if (winner != WerIstRaus1) {
                // -1 means not yet judged; 1 marks a leader who lost the trick.
                if (Merker[WerIstRaus1] == -1) {
                    Merker[WerIstRaus1] = 1;    // ich überlege, ob der Spieler Ruffarbe bedienen konnte
                }
            }
        }

        // Füge Stich zum Stichturm hinzu
        nextPick = Stiche[winner][32];
        // Stiche[winner][32] counts the cards already stored for that player, and the four new
        // ones go to nextPick..nextPick+3, so nextPick must stay below 29 to keep the last write
        // at index 31 or lower.
        if (nextPick < 29) {
            for (k = 0; k < 4; k++) {
                // ReiheNach[WerIstRaus1 + k] walks the seats in playing order starting at the
                // leader, so ReiheNach needs at least WerIstRaus1 + 4 entries.
                Stiche[winner][nextPick + k] = KartenInDerMitte[ReiheNach[WerIstRaus1 + k]];
                // Schafkopf.StichPunkte is the GLOBAL one...
                Schafkopf.StichPunkte[winner] += AugenWert(KartenInDerMitte[ReiheNach[WerIstRaus1 + k]]);
                // Each entry packs seat and card as seat * 100 + card, for example seat 3 with
                // card 25 gives 325.
                Schafkopf.LetzterStich[k] = ReiheNach[WerIstRaus1 + k] * 100 + KartenInDerMitte[ReiheNach[WerIstRaus1 + k]];
                // Only games with SpielTyp below 15 (tens digit 0 or 1) look for the called card
                // among the four played cards.
                if (SpielTyp < 15) { // nur Rufspiel...
                    if (KartenInDerMitte[k] == HochsteSau) {
                        AssGefunden = true;
                    }
                }
            }
        } else {
            Logging("Array-Error b" + winner + " t=" + nextPick, -9);
        }

        if (SpielTyp < 15) {
            if (AssGefunden == false) {
                if (SpielTyp % 10 == angespielt / 10) {
                    // When Davonlaufen is set and the called suit is led with a card whose rank
                    // digit is neither 3 nor 4, the called card counts as found.
                    if (Davonlaufen) { //erlaube HTA falls dieser gewaehlt wurde
                        if (angespielt % 10 != 3 && (angespielt % 10) != 4) {
                            AssGefunden = true;
                        }
                    }
                }
            }
        }

        if (AssGefunden) {
            Schafkopf.AssGefunden = true;
            // Once the called card is known, the partnership table is taken from Schafkopf.
            System.arraycopy(Schafkopf.PlayTogether, 0, PlayTogether, 0, 4);
        }

        nextPick = Stiche[winner][32];
        nextPick = nextPick + 4;
        // The counter advances by 4 after the trick is stored.
        Stiche[winner][32] = nextPick;

        Schafkopf.HabeStich[winner] = true;

        // gespielte Karten von der Hand nehmen
        for (int f = 0; f < 4; f++) {
            k = 0;
            while (k < Schafkopf.PlayerCards[f][8]) {
                if (Schafkopf.PlayerCards[f][k] == KartenInDerMitte[f]) {
                    int gespielteKarte = KartenInDerMitte[f];
                    // Shifts the later hand cards one slot left over the played card, for example
                    // count 5 with the card at index 1 moves indices 2..4 to 1..3.
                    for (; k < (Schafkopf.PlayerCards[f][8] - 1); k++)
                        Schafkopf.PlayerCards[f][k] = Schafkopf.PlayerCards[f][k + 1];
                    Schafkopf.PlayerCards[f][8]--;
                    // gespielte Karte hinter die restlichen Handkarten legen
                    Schafkopf.PlayerCards[f][Schafkopf.PlayerCards[f][8]] = gespielteKarte;
                    break;
                }
                k++;
            }
            // gespielte Trümpfe aus dem TrumpfArray austragen
            for (int t = 0; t < 14; t++) {
                if (KartenInDerMitte[f] == TrumpfArray[t]) {
                    TrumpfArray[t] = (-1);
                    // TrumpfArray[14] holds the number of trumps still unplayed, so it drops by
                    // one for every trump that leaves the 14 slots.
                    TrumpfArray[14]--;
                }
            }
        }
        return (winner);
    }

    private boolean hatDefFarbe(int spielerKI, int spieler, int farbe, int[] karten) {
        //das ist eine Hilfsfunktion,mit der nach dem Buchstaben-Prinzip geprüft wird, ob ein Spieler eine definitive FARBE hat.
        //dabei ermittelt ein boolean array wie viele Buchstaben zutreffen,
        boolean buchstabe[] = {false, false, false, false, false, false, false, false};
        int j = 0, zaehler = 0;

        Logging("Hat Pl" + spieler + " def. Farbe...", -9);

        // Reads 32 slots per player regardless of KartenDeckAnz, so each row of
        // SpielerMoglicheKarten must hold at least 32 entries.
        for (j = 0; j < 32; j++) { //32= 8Kartentyp x 4 Farben
            if (SpielerMoglicheKarten[spieler][j] != -1)
                if ((SpielerMoglicheKarten[spieler][j] / 10) == (farbe))
                    if (istTrumpf(SpielerMoglicheKarten[spieler][j]) == 0) {
                        // card % 10 indexes an eight-slot array, so rank digits must lie in 0..7.
                        buchstabe[SpielerMoglicheKarten[spieler][j] % 10] = true;
                        zaehler++;
                    }
        }
        if (zaehler == 0) return (false);

        //checke Handkarten und haue sie raus...
        for (j = 0; j < karten[8]; j++) {
            if ((karten[j] / 10) == farbe) {
                // Own hand cards are cleared whether or not they are trumps.
                buchstabe[karten[j] % 10] = false;
            }
        }

        //checke alle anderen Spieler - aber nicht dein Spieler und nicht der gecheckte...

        for (int k = 0; k < 4; k++) {
            // Ranks that another opponent could still hold are cleared, so any rank left true can
            // only be in this player's hand.
            if (k != spielerKI && k != spieler) {
                for (int l = 0; l < 32; l++) {
                    if (SpielerMoglicheKarten[k][l] != -1) {
                        if ((SpielerMoglicheKarten[k][l] / 10) == farbe) {
                            buchstabe[SpielerMoglicheKarten[k][l] % 10] = false;
                        }
                    }
                }
            }
        }

        for (j = 0; j < 8; j++) { //7,8,9,10,B,D,K,S
            if (buchstabe[j]) {
                return (true);
            }
        }
        return (false);
    }

    private boolean[] hatDefFarbe_Line(int spielerKI, int spieler, int farbe, int[] karten) {
        //das ist eine Hilfsfunktion,mit der nach dem Buchstaben-Prinzip geprüft wird, ob ein Spieler eine definitive FARBE hat.
        //dabei ermittelt ein boolean array wie viele Buchstaben zutreffen,
        boolean found[] = {false, false, false, false, false, false, false, false};
        int j = 0, zaehler = 0;

        Logging("Hat Pl" + spieler + " def. Farbe...", -9);

        for (j = 0; j < 32; j++) { //32= 8Kartentyp x 4 Farben
            if (SpielerMoglicheKarten[spieler][j] != -1)
                if ((SpielerMoglicheKarten[spieler][j] / 10) == (farbe))
                    if (istTrumpf(SpielerMoglicheKarten[spieler][j]) == 0) {
                        found[SpielerMoglicheKarten[spieler][j] % 10] = true;
                        zaehler++;
                    }
        }
        // With no candidate ranks, all eight flags are returned false.
        if (zaehler == 0) return (found);

        //checke Handkarten und haue sie raus...
        for (j = 0; j < karten[8]; j++) {
            if ((karten[j] / 10) == farbe) {
                found[karten[j] % 10] = false;
            }
        }

        //checke alle anderen Spieler - aber nicht dein Spieler und nicht der gecheckte...
        for (int k = 0; k < 4; k++) {
            if (k != spielerKI && k != spieler) {
                for (int l = 0; l < 32; l++) {
                    if (SpielerMoglicheKarten[k][l] != -1) {
                        if ((SpielerMoglicheKarten[k][l] / 10) == farbe) {
                            found[SpielerMoglicheKarten[k][l] % 10] = false;
                        }
                    }
                }
            }
        }
        return (found);
    }

    private boolean _istTrumpf(int karte) {
        boolean result = false;
        // The tens digit of SpielTyp selects the game family and the units digit the suit;
        // families without a case have no trumps.
        switch ((SpielTyp / 10)) {
            case 0:
            case 1:
            case 8:
                if ((karte / 10) == 1) result = true;
                if ((karte % 10) == 3) result = true;
                if ((karte % 10) == 4) result = true;
                break;
            case 4:
                if ((karte % 10) == 4) result = true;
                break;
            case 5:
                if ((karte % 10) == 3) result = true;
                break;
            case 3:
                if ((karte / 10) == (SpielTyp % 10)) result = true;
                if ((karte % 10) == 3) result = true;
                break;
            case 2:
                if ((karte / 10) == (SpielTyp % 10)) result = true;
                if ((karte % 10) == 4) result = true;
                break;
            case 6:
                // With units digit 4 this family has no trumps at all.
                if ((SpielTyp % 10) == 4) result = false;
                else {
                    if ((karte / 10) == (SpielTyp % 10)) result = true;
                    if ((karte % 10) == 3) result = true;
                    if ((karte % 10) == 4) result = true;
                }
                break;
        }
        return result;
    }

    private int getTrumpffarbe() {
        int diesetrumpffarbe;
        switch (SpielTyp / 10) {
            case 0:
                diesetrumpffarbe = 1; //immer herz
                break;
            case 1:
                diesetrumpffarbe = 1; //immer herz
                break;
            case 2:
                diesetrumpffarbe = (SpielTyp % 10);
                break;
            case 3:
                diesetrumpffarbe = (SpielTyp % 10);
                break;
            case 4:
                // -1 means the game has no trump suit.
                diesetrumpffarbe = -1;
                break;
            case 5:
                diesetrumpffarbe = -1;
                break;
            case 6:
                diesetrumpffarbe = (SpielTyp % 10);
                if ((SpielTyp % 10) == 4) diesetrumpffarbe = -1;
                break;
            case 7:
                diesetrumpffarbe = 1; //immer herz
                break;
            case 8:
                diesetrumpffarbe = 1; //immer herz
                break;
            default:
                diesetrumpffarbe = -1;
                break;
        }
        return diesetrumpffarbe;
    }

}
