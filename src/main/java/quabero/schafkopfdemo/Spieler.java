package quabero.schafkopfdemo;

import android.util.Log;

public class Spieler {
    final static int Hochzeit = 0;
    final static int Ruf = 1;
    final static int Farbgeier = 2;
    final static int Farbwenz = 3;
    final static int Geier = 4;
    final static int Wenz = 5;
    final static int Solo = 6;
    final static int Ramsch = 7;
    final static int UberKreuz = 8;
    final static int Tout = 10;
    /**
     * Seat order written out three times, so leader plus up to 3 wraps round without a modulo.
     */
    final int ReiheNach[] = {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3};
    final int BettelRangOrder[] = {0, 1, 2, 4, 5, 6, 3, 7};
    final int BettelRangOrderDis[] = {0, 1, 2, 6, 3, 4, 5, 7};
    //single-arrays
    public int gefalleneKarten[] = new int[33];
    public int TrumpfArray[] = new int[15];
    public int PlayTogether[] = {0, 0, 0, 0};
    public int Merker[] = {0, 0, 0, 0};
    //multi-arrays
    public int SpielerMoglicheKarten[][] = new int[4][33];
    public int Stiche[][] = new int[4][33];
    //variables
    public int Runde = 0;
    public int TrumpfFarbe = -1;
    public int coSpielerFehl = 0;
    public boolean AssGefunden = false;
    public boolean RuferFarbfrei = false;
    public boolean Davonlaufen = false;
    public boolean DarfSauSchmieren = false;
    public boolean KontraBisZuMirFlag = false;
    private int[] KartenInDerMitte = {-1, -1, -1, -1};
    private boolean BinSpieler[] = {false, false, false, false};
    private boolean bTout = false;
    private int DerSpieler = -1;
    private int SpielTyp = 0;
    private int WerIstRaus = 0;
    private int gerufeneSau = 0;
    private int KartenDeckAnz = 32;
    private int _Player = 0;

    /**
     * karte -9 or below logs the text alone, -1 logs it as negativ, and any other value logs it as
     * a card id.
     */
    private void Logging(String text, int karte) {
        String log = "";
        if (karte <= -9)
            log = text + "\n";
        else if (karte == -1)
            log = text + " => negativ\n";
        else
            log = text + " => id = " + karte + "\n";

        Schafkopf.log(log);
        Log.i("Ki", log);
    }

    public int Zug(int iPlayer) {
        Logging("=> Spieler " + iPlayer + " am Zug: <============", -9);
        int iSpielTyp = SpielTyp;
        int iAngespielteKarte = Schafkopf.AngespielteKarte;
        WerIstRaus = Schafkopf.WerIstRaus;
        KartenDeckAnz = Schafkopf.KartenDeckAnz;
        _Player = iPlayer;

        boolean iAmZug = false;
        if (WerIstRaus == iPlayer)
            iAmZug = true;
        // These placeholder values are all overwritten by the nine-card copy below.
        int iDeal[] = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        System.arraycopy(Schafkopf.PlayerCards[iPlayer], 0, iDeal, 0, 9);
        System.arraycopy(Schafkopf.KartenInDerMitte, 0, KartenInDerMitte, 0, 4);
        int iAnwendbareKarten[] = AnwendbareKarten(iPlayer, iDeal, iSpielTyp, iAngespielteKarte, iAmZug);
        int KartInDerMitte = 0;
        // ReiheNach repeats the seats, so WerIstRaus + 3 never runs past the array. KartInDerMitte
        // is how many cards were played before this player: leader 2 and player 1 give i = 5 and
        // offset 3, so this player plays last.
        for (int i = WerIstRaus; i < WerIstRaus + 4; i++) {
            if (ReiheNach[i] == iPlayer)
                KartInDerMitte = i - WerIstRaus;
        }

        // Slot 8 of the playable list holds the number of playable cards, and slots 0 to 7 hold
        // the cards.
        if (iAnwendbareKarten[8] == 1) { //if only one Card = return it
            Logging("Nur eine mögliche Karte -> " + iAnwendbareKarten[0], -9);
            setSpielerMoglicheKarten(iPlayer, iAngespielteKarte, iAnwendbareKarten[0]);
            // istRufAss is only consulted in Hochzeit and Ruf games, type below 15.
            if (iSpielTyp < 15)
                istRufAss(iAnwendbareKarten[0]);
            // coSpielerFehl counts non-trump cards other than rank 7 that the declarer plays.
            if (iPlayer == DerSpieler && !(iAnwendbareKarten[0] % 10 == 7) && istTrumpf(iAnwendbareKarten[0]) == 0)
                coSpielerFehl++;

            // Kontra bis zu mir is only checked in the first round.
            if (Runde == 0) //prepare for Kontra bis zu mir
            {
                if (check_Kontra_BisZuMir(iPlayer, iAnwendbareKarten[0], iAngespielteKarte)) {
                    KontraBisZuMirFlag = true;
                    Schafkopf.log("cTrue");
                }
            }
            return iAnwendbareKarten[0];
        } //return if only one card

        // A declarer who leads with a hand that cannot lose plays the highest trump, else the
        // highest card, skipping the game-specific choice.
        if (iAmZug && iPlayer == DerSpieler) {
            if (kannNichtVerlieren(Schafkopf.PlayerCards[iPlayer], true)) {
                Logging("Alles meins, spiele von oben runter...", -9);
                int idx = findeHochstenTrumpf(iAnwendbareKarten);
                if (idx == -1)
                    idx = findeHochsteKarte(iAnwendbareKarten, -1);
                if (idx != -1)
                    return iAnwendbareKarten[idx];
            }
        }

        int ersteKarte = iAnwendbareKarten[0];
        int NK = 0;
        // The 24-card deck takes the short-game branches. Ramsch gets 6 or 8, the deck size split
        // over four players.
        if (KartenDeckAnz == 24) {
            // The tens digit of the game type picks the family from the constants above; the units
            // digit picks the colour or variant.
            switch (iSpielTyp / 10) {
                case Hochzeit:
                    NK = kiHochzeit(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte, true);
                    break;
                case Ruf:
                    boolean rufSau = habeRufSau(iDeal, iSpielTyp);
                    NK = kiRuf(iPlayer, iAnwendbareKarten, rufSau, KartInDerMitte, iAngespielteKarte, true);
                    break;
                case Farbgeier:
                case Farbwenz:
                    NK = kiFarbwenzGeier(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte);
                    break;
                case Geier:
                    // 4 and 3 are the rank digits of the Geier and Wenz cards, the same as E in
                    // setVermLetzterTrumpf.
                    NK = kiGeierWenz(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte, 4);
                    break;
                case Wenz:
                    NK = kiGeierWenz(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte, 3);
                    break;
                case Solo:
                    if (iSpielTyp % 10 == 4) //Bettel
                        NK = kiBettel(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte);
                    else
                        NK = kiSolo(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte);
                    break;
                case Ramsch:
                    NK = kiRamsch(iAnwendbareKarten, KartInDerMitte, iAngespielteKarte, 6);
                    break;
                case UberKreuz:
                    NK = kiUberKreuz(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte);
                    break;
            }
        } else {
            switch (iSpielTyp / 10) {
                case Hochzeit:
                    NK = kiHochzeit(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte, false);
                    break;
                case Ruf:
                    boolean rufSau = habeRufSau(iDeal, iSpielTyp);
                    NK = kiRuf(iPlayer, iAnwendbareKarten, rufSau, KartInDerMitte, iAngespielteKarte, false);
                    break;
                case Farbgeier:
                case Farbwenz:
                    NK = kiFarbwenzGeier(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte);
                    break;
                case Geier:
                case Wenz:
                    NK = kiGeierWenzLang(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte);
                    break;
                case Solo:
                    if (iSpielTyp % 10 == 4) //Bettel
                        NK = kiBettel(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte);
                    else
                        NK = kiSoloLang(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte);
                    break;
                case Ramsch:
                    NK = kiRamsch(iAnwendbareKarten, KartInDerMitte, iAngespielteKarte, 8);
                    break;
                case UberKreuz:
                    NK = kiUberKreuz(iPlayer, iAnwendbareKarten, KartInDerMitte, iAngespielteKarte);
                    break;
            }
        }

        int position = -1;
        if (bTout) {
            position = spieleToutKarte(iPlayer, KartInDerMitte, iAnwendbareKarten, NK, iAngespielteKarte);
            if (SpielTyp / 10 == Wenz || SpielTyp / 10 == Geier) {
                if (position < 0)
                    position = halteFarbeZamBeimTout(iAnwendbareKarten, NK, iPlayer, KartInDerMitte, iAngespielteKarte);
                else {
                    int altePos = position;
                    // Re-checks the card spieleToutKarte already chose and keeps it when no
                    // position comes back.
                    position = halteFarbeZamBeimTout(iAnwendbareKarten, iAnwendbareKarten[position], iPlayer, KartInDerMitte, iAngespielteKarte);
                    if (position < 0)
                        position = altePos;
                }
            }
        } else {
            if (NK % 10 <= 2)
                position = takeLowerCard(iPlayer, iAnwendbareKarten, NK, KartInDerMitte, iAngespielteKarte);
            else if (iSpielTyp < 15)
                position = takeLowerTrumpf(iPlayer, iAnwendbareKarten, NK, KartInDerMitte, iAngespielteKarte);
            // Playing last: a card that wins the trick overrides the earlier choice.
            if (KartInDerMitte == 3) {
                int gewinnPos = CardToWin(iPlayer, KartInDerMitte, iAngespielteKarte, NK, iAnwendbareKarten);
                if (gewinnPos != -1)
                    position = gewinnPos;
            }
        }

        // A position indexes the playable list and overrides NK.
        if (position >= 0)
            NK = iAnwendbareKarten[position];

        setSpielerMoglicheKarten(iPlayer, iAngespielteKarte, NK);
        Logging("Karte -> " + NK, -9);
        if (NK != -1) {
            if (Runde == 0) //prepare for Kontra bis zu mir
            {
                if (check_Kontra_BisZuMir(iPlayer, NK, iAngespielteKarte)) {
                    KontraBisZuMirFlag = true;
                    Schafkopf.log("cTrue");
                }

            }
            // NK is played only if it is one of the playable cards; otherwise the first playable
            // card is played at the end of the method.
            for (int k = 0; k < iAnwendbareKarten[8]; k++) {
                if (iAnwendbareKarten[k] == NK) {

                    if (iSpielTyp < 15)
                        istRufAss(NK);
                    if ((iPlayer == DerSpieler && !(NK % 10 == 7)) && istTrumpf(NK) == 0)
                        coSpielerFehl++;

                    return NK;
                }

            }
        }
        // chosen card is not playable: fall back to the first playable card
        Logging("Error -> NK = " + ersteKarte, -9);
        if (iSpielTyp < 15)
            istRufAss(ersteKarte);
        if (iPlayer == DerSpieler && !(ersteKarte % 10 == 7) && istTrumpf(ersteKarte) == 0)
            coSpielerFehl++;
        return ersteKarte;

    }

    private boolean check_Kontra_BisZuMir(int iPlayer, int NK, int iAngespielteKarte) {
        boolean flag = true;
        Schafkopf.log("check_Kontra_BisZuMir" + !Schafkopf.isKontraBisZuMir());
        // Only when the variant is active and this player is not a declarer; otherwise the result
        // is false.
        if (Schafkopf.isKontraBisZuMir() && !BinSpieler[iPlayer]) {
            int points = 0;
            int biggestCardInMiddle = -1;
            points = countPointsIDM();

            // BestInTheMiddle packs seat and card as seat * 100 + card, so 215 means seat 2 with
            // card 15. That is why /100 and %100 are used on it below.
            biggestCardInMiddle = BestInTheMiddle(iAngespielteKarte);
            boolean cardIsTrumpf = istTrumpf(NK) > 0 ? true : false;
            //######## 1. Situation => partner game
            if (isPartnerGame(SpielTyp)) {
                int safeSpielTyp = SpielTyp;

                // Ruf game and the called colour was led
                if (safeSpielTyp / 10 == Ruf && iAngespielteKarte / 10 == safeSpielTyp % 10) {
                    int korrektur = 8;
                    if (istRufAssInDerMitte())
                        korrektur = 0;
                    points += korrektur;
                    if (istTrumpfInDerMitte() || cardIsTrumpf) {//if there is a trumpf in the Middle or the card is one
                        return Schafkopf.checkKontraBisZuMir(iPlayer, points);
                    } else //if there is another colour
                        return false;
                }

                int anzahlkartenInDerMitte = 0;
                for (int i = 0; i < 4; i++) {
                    if (KartenInDerMitte[i] != -1)
                        anzahlkartenInDerMitte++;
                }
                // With three cards down this player plays last and sees the whole trick.
                if (anzahlkartenInDerMitte == 3) {
                    if (istTrumpfInDerMitte()) {
                        if (istTrumpf(NK) > istTrumpf(biggestCardInMiddle % 100)) {
                            return Schafkopf.checkKontraBisZuMir(iPlayer, points + AugenWert(NK));
                        }
                    }
                    //if there are no Trumpf in the middle, check higher colour
                    else {
                        if (cardIsTrumpf || (NK > biggestCardInMiddle % 100 && NK / 10 == biggestCardInMiddle % 100 / 10)) {
                            return Schafkopf.checkKontraBisZuMir(iPlayer, points + AugenWert(NK) - 3);
                        }
                    }
                }
                return false;
            } else {
                // The declarer has not played to this trick yet.
                if (KartenInDerMitte[DerSpieler] == -1) {

                    if (cardIsTrumpf) {
                        int countCards = 0;
                        for (int i = 0; i < 4; i++) {
                            if (KartenInDerMitte[i] != -1) {
                                countCards++;
                                if (KartenInDerMitte[i] % 10 == 7 && istTrumpf(KartenInDerMitte[i]) == 0)
                                    flag = false;
                            }
                        }
                        // Exactly two cards are down and none is a non-trump rank 7 card; then 8
                        // points are added before asking.
                        if (flag && countCards == 2) {
                            points += 8;
                            return Schafkopf.checkKontraBisZuMir(iPlayer, points);
                        }
                    }

                    return false;
                } else {
                    // Someone other than the declarer is winning the trick so far.
                    if (biggestCardInMiddle / 100 != DerSpieler) {
                        // With bTout set the point check is skipped and the answer is true.
                        if (bTout || Schafkopf.checkKontraBisZuMir(iPlayer, points + AugenWert(NK) - 3)) {
                            return true;

                        } else
                            return false;
                    } else {
                        if (istTrumpfInDerMitte()) {

                            if (istTrumpf(NK) > istTrumpf(biggestCardInMiddle % 100)) {
                                if (bTout || Schafkopf.checkKontraBisZuMir(iPlayer, points + AugenWert(NK) - 3)) {
                                    return true;

                                } else
                                    return false;
                            } else
                                return false;
                        } else {
                            if (cardIsTrumpf || (NK > biggestCardInMiddle % 100 && NK / 10 == biggestCardInMiddle % 100 / 10)) {
                                if (bTout || Schafkopf.checkKontraBisZuMir(iPlayer, points + AugenWert(NK) - 3)) {
                                    return true;

                                } else
                                    return false;
                            } else
                                return false;

                        }
                    }
                }
            }
        }
        return false;
    }

    //Removes from the other players' possible cards those that are higher than the given card
    private void entferneMoglicheOvercards(int NK) {

        int NKTrumpf = istTrumpf(NK);
        int CardColour = NK / 10;
        int CardInColour = NK % 10;
        int sumMiddle = pointsIDM();

        int fstMiddleT = 0;
        if (NKTrumpf > 0)
            fstMiddleT = 1;
        boolean cardTrumpf = false;
        // Only opponents of the declarer are narrowed, and only when their table card is trump
        // exactly when NK is.
        for (int spieler = 0; spieler < 4; spieler++) {
            if (spieler != DerSpieler) {
                cardTrumpf = false;
                if (istTrumpf(KartenInDerMitte[spieler]) > 0)
                    cardTrumpf = true;

                if (fstMiddleT == (cardTrumpf == true ? 1 : 0)) {
                    if (cardTrumpf) {
                        if (sumMiddle > 14) //sum of the cards in the middle > 14
                        {
                            for (int i = 0; i < KartenDeckAnz; i++) {
                                if (istTrumpf(SpielerMoglicheKarten[spieler][i]) > NKTrumpf) {
                                    Log.i("Ki-Add", "remove SpielerMögliche" +
                                            "Karte, PL" + spieler + " Karte -> " + SpielerMoglicheKarten[spieler][i]);
                                    SpielerMoglicheKarten[spieler][i] = -1;
                                }
                            }
                        }
                    } else {
                        // Same colour, higher rank, non-trump cards are ruled out.
                        for (int i = 0; i < KartenDeckAnz; i++) {
                            if (SpielerMoglicheKarten[spieler][i] != -1) {
                                if (SpielerMoglicheKarten[spieler][i] / 10 == CardColour) {
                                    if (SpielerMoglicheKarten[spieler][i] % 10 > CardInColour && istTrumpf(SpielerMoglicheKarten[spieler][i]) == 0) {
                                        Log.i("Ki-Add", "remove SpielerMögliche" +
                                                "Karte, PL" + spieler + " Karte -> " + SpielerMoglicheKarten[spieler][i]);
                                        SpielerMoglicheKarten[spieler][i] = -1;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Rules out colour 1 and all rank 3 and 4 cards for Spieler, then removes hochzeitCard from
     * everyone else. -1 skips the second step.
     */
    public void entferneHochzeitsKarten(int Spieler, int hochzeitCard, int deckAnzahl) {
        for (int i = 0; i < deckAnzahl; i++) {
            //Herz, Wenz, Geier
            if ((SpielerMoglicheKarten[Spieler][i] / 10 == 1) || (SpielerMoglicheKarten[Spieler][i] % 10 == 4) || (SpielerMoglicheKarten[Spieler][i] % 10 == 3))
                SpielerMoglicheKarten[Spieler][i] = -1;
        }
        if (hochzeitCard == -1)
            return;

        for (int k = 0; k < 4; k++) {
            if (k != Spieler) {
                for (int b = 0; b < deckAnzahl; b++) {
                    if (SpielerMoglicheKarten[k][b] == hochzeitCard)
                        SpielerMoglicheKarten[k][b] = -1;
                }
            }
        }
    }

    /**
     * Ranks 3 and 4 of that colour stay possible. RuferFarbfrei is set whichever player is passed.
     */
    public void entferneRenonceFarbe(int Spieler, int BlattFarbe, int deckAnzahl) {
        for (int b = 0; b < deckAnzahl; b++) {
            if (SpielerMoglicheKarten[Spieler][b] / 10 == BlattFarbe) {
                if (!(SpielerMoglicheKarten[Spieler][b] % 10 == 4) && !(SpielerMoglicheKarten[Spieler][b] % 10 == 3)) {
                    SpielerMoglicheKarten[Spieler][b] = -1;
                }
            }
        }
        RuferFarbfrei = true;
    }

    public void entferneFarbe(int Spieler, int Farbe, int deckAnzahl) {
        Logging("Entferne mögl. Farbe von Pl" + Spieler + " Farbe: " + Farbe, -9);
        for (int i = 0; i < deckAnzahl; i++) {
            // -1 / 10 is 0 in Java, so removed slots match colour 0 but fail the rank tests and
            // stay -1.
            if ((SpielerMoglicheKarten[Spieler][i] / 10 == Farbe)) {
                if (!(SpielerMoglicheKarten[Spieler][i] % 10 == 4) && !(SpielerMoglicheKarten[Spieler][i] % 10 == 3))
                    SpielerMoglicheKarten[Spieler][i] = -1;
            }
        }
    }

    public void entferneEichelOber(int Spieler, int deckAnzahl) {
        for (int k = 0; k < 4; k++) {
            if (k != Spieler) {
                for (int b = 0; b < deckAnzahl; b++) {
                    // Each card sits at most once per row, so the search stops at the first hit.
                    if (SpielerMoglicheKarten[k][b] == 34) {
                        SpielerMoglicheKarten[k][b] = -1;
                        break;
                    }
                }
            }
        }
    }

    private boolean isSpieltypSolo() {
        if (SpielTyp / 10 == 6 && SpielTyp % 10 <= 3)
            return true;
        else
            return false;
    }

    private boolean isSpieltypGeierWenz() {
        if (SpielTyp / 10 == 5 || SpielTyp / 10 == 4)
            return true;
        else
            return false;
    }

    /**
     * Families 2 to 5 plus Solo variants 0 to 3; variant 4 is Bettel and does not count.
     */
    private boolean isSoloGame(int solotype) {
        if (solotype / 10 == 2 || solotype / 10 == 3 || solotype / 10 == 4 || solotype / 10 == 5)
            return true;
        else if (solotype / 10 == 6 && solotype % 10 <= 3)
            return true;
        else
            return false;
    }

    /**
     * Hochzeit (0 to 9), Ruf (10 to 14) and UberKreuz count as partner games.
     */
    private boolean isPartnerGame(int gameType) {
        if (gameType < 15 || gameType / 10 == UberKreuz)
            return true;

        return false;
    }

    private void setVermLetzterTrumpf(int Spieler, int Card1, int Card2) {
        if (!isSoloGame(SpielTyp))
            return;

        int TrumpfP1 = istTrumpf(Card1);
        int TrumpfP2 = istTrumpf(Card2);
        // Continues only when Card2 is a trump and weaker than Card1.
        if (TrumpfP1 <= TrumpfP2 || TrumpfP2 == 0)
            return;

        int E = 3;
        if (SpielTyp / 10 == Geier)
            E = 4;

        // Geier/Wenz: E-rank cards of colours below Card2's and above Card1's are ruled out. With
        // E = 3, Card2 = 13 and Card1 = 23 that is 03, then 43 and 33.
        if (isSpieltypGeierWenz()) {
            for (int f = 0; f < Card2 / 10; f++) {
                int K = f * 10 + E;
                for (int i = 0; i < KartenDeckAnz; i++) {
                    if (SpielerMoglicheKarten[Spieler][i] == K)
                        SpielerMoglicheKarten[Spieler][i] = -1;
                }
            }
            for (int f = 4; f > Card1 / 10; f--) {
                int K = f * 10 + E;
                for (int i = 0; i < KartenDeckAnz; i++) {
                    if (SpielerMoglicheKarten[Spieler][i] == K)
                        SpielerMoglicheKarten[Spieler][i] = -1;
                }
            }
            Logging(":Vermute PL" + Spieler + " hat keinen Wenz/Geier kleiner " + Card2 + " mehr." , -9);
            return;
        }

        int counter = 0;

        if (istBesterTrumpf(Card1)) {
            // Card1 is the top trump and Card2 has a rank digit above 4, so every trump up to
            // Card2's strength is ruled out for Spieler.
            if (Card2 % 10 > 4) {
                for (int k = 0; k < KartenDeckAnz; k++) {
                    if (SpielerMoglicheKarten[Spieler][k] != -1 && (istTrumpf(SpielerMoglicheKarten[Spieler][k]) > 0 && istTrumpf(SpielerMoglicheKarten[Spieler][k]) <= TrumpfP2)) {
                        SpielerMoglicheKarten[Spieler][k] = -1;
                    }
                }
            }

            // walk the trump order from Card1 on, skipping trumps already in the middle
            for (int g = 0; g < 14; g++) {
                if (TrumpfArray[g] != -1) {
                    if (istKarteInDerMitte(TrumpfArray[g]) && TrumpfArray[g] != Card1 && TrumpfArray[g] != Card2)
                        continue;

                    // counter counts the remaining trumps from Card1 on, skipping those already on
                    // the table. Reaching Card2 with counter 1 means no unplayed trump lay between
                    // them.
                    if (counter > 0 || Card1 == TrumpfArray[g]) {
                        // Card2 directly follows Card1
                        if ((Card2 == TrumpfArray[g]) && counter == 1) {
                            // Looks at the next trump after Card2. A rank digit above 5 ends the
                            // guess; otherwise, if that trump is not on the table, Spieler is
                            // assumed to hold no trump.
                            for (int l = g + 1; l < 14; l++) {
                                if (TrumpfArray[l] != -1) {
                                    if (TrumpfArray[l] % 10 > 5)
                                        return;
                                    if (!istKarteInDerMitte(TrumpfArray[l])) {
                                        for (int i = 0; i < KartenDeckAnz; i++) {
                                            if (istTrumpf(SpielerMoglicheKarten[Spieler][i]) > 0)
                                                SpielerMoglicheKarten[Spieler][i] = -1;
                                        }
                                        Logging(":Vermute PL" + Spieler + " hat keinen Trumpf mehr.", -9);
                                        return;
                                    }
                                }
                            }
                            return;
                        }
                        // Card2 was not the next remaining trump after Card1, so nothing is
                        // inferred.
                        if (counter > 1)
                            return;
                        counter++;
                    }
                }
            }
        }
    }

}
