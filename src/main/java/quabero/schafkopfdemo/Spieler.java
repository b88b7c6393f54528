package quabero.schafkopfdemo;

import android.util.Log;
import java.util.Arrays;
import java.text.DecimalFormat;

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
    private int KartenDeckAnz = 32; // wie viele Karten spielen wir
    private int _Player = 0;
    static final int BETTEL = 64;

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

    /**
     * Returns a card value taken from Cards, while the helpers it calls return positions in Cards.
     * Cards[8] is the number of cards on hand. MittlereKarte is the number of cards already in the
     * trick: 0 means we lead, 3 means we play last. If no rule picks a card, Cards[0] is played.
     */
    private int kiFarbwenzGeier (int PlayerID, int[] Cards, int MittlereKarte, int SpielTyp) {
        int out = -1;
        int freeColorID;

        int anzT = TrumpfArray[14] - habeTrumpf(Cards);   // Trümpfe, die nicht auf unserer Hand sind

        if (MittlereKarte == 0) { // Anspielen
            if (DerSpieler != PlayerID) { // wir sind nicht der Spieler
                int trumpf = -1;
                boolean bMittlere = false;
                boolean bLetzter = false;
                // True when the declarer sits directly before us, for example declarer 1 when we
                // are 2.
                if ((PlayerID + 3) % 4 == DerSpieler) {
                    bMittlere = true;
                }

                // Trümpfe ziehen
                if (habeBestenTrumpf (Cards) && ! istTrumpffrei (DerSpieler)) {
                    Logging ("Ziehe Trümpfe...", -9);
                    bLetzter = true;

                    // Trumps are pulled only when every other defender is known trump-free, so the
                    // lead hits the declarer alone.
                    for (int a=0; a<4; a++) {
                        if (a != PlayerID && a!=DerSpieler && ! istTrumpffrei(a)) {
                            bLetzter=false;
                            break;
                        }
                    }
                    if (bLetzter) {
                        trumpf = findeHochstenTrumpf (Cards);
                        if (trumpf != -1)
                            return Cards[trumpf];
                    }
                }

                int longCols = Merker[PlayerID] % 100;

                // Farbe suchen, in der wir die höchste Karte haben

                int minFarbe = 9;
                int maxFarbe = -1;

                // y counts the cards of colour f that are out besides ours. Directly behind the
                // declarer, we take the colour with the fewest such cards where we hold the top
                // card and the declarer is not known void. Otherwise we take the colour with the
                // most, and ties go to a colour where we hold the top card. Here trumpf holds the
                // index of a colour card.
                for (int f=0; f<4; f++) {
                    if (f != TrumpfFarbe) {
                        int x = habeFarbe (Cards, f);
                        if (x > 0) {
                            int y = wieOftFarbeVorhanden (f,0);
                            y = y - x;
                            if (bMittlere) {
                                if (y < minFarbe) {
                                    if (habeHochsteKarte (Cards, f)  && ! istSpielerFarbfrei (DerSpieler,f)) {
                                        minFarbe = y;
                                        trumpf = findeHochsteKarte (Cards, f);
                                    }
                                }
                            } else {
                                if (y > maxFarbe || (habeHochsteKarte (Cards, f) && y >= maxFarbe) ) { // hier ein >= damit die Farbe mit den höchsten Karten genommen wird
                                    maxFarbe = y;
                                    trumpf = findeHochsteKarte (Cards, f);
                                    if (trumpf!=-1) freeColorID = Cards[trumpf];
                                }
                            }
                        }
                    }
                }

                if (trumpf != -1)
                    return Cards[trumpf];


                // The second pass repeats the first without needing the top card, so any colour we
                // hold can be led.
                minFarbe = 9;
                maxFarbe = -1;

                // egal wie, leere eine lange Farbe
                for (int f=0; f<4; f++) {
                    if (f != TrumpfFarbe) {
                        int x = habeFarbe (Cards, f);
                        if (x > 0) {
                            int y = wieOftFarbeVorhanden (f,0);
                            y = y - x;
                            if (bMittlere) {
                                if (y < minFarbe) {
                                    if (! istSpielerFarbfrei (DerSpieler,f)) {
                                        minFarbe = y;
                                        trumpf = findeHochsteKarte (Cards, f);
                                    }
                                }
                            } else {
                                if (y > maxFarbe) {
                                    maxFarbe = y;
                                    trumpf = findeHochsteKarte (Cards, f);
                                }
                            }
                        }
                    }
                }
                if (trumpf != -1)
                    return Cards[trumpf];

                // sonst wie beim Solo spielen
                Logging ("Run Solo-Ki...", -9);
                // This is reached only when no colour card was chosen in either pass.
                return kiSolo (PlayerID, Cards, MittlereKarte, SpielTyp);

            } else {  // wir sind der Spieler

                if (bTout) {
                    out = findeHochstenTrumpf (Cards);

                    if (out == -1)
                        out = findeAbsolutHochsteKarte (Cards, -99);
                    if (out == -1)
                        out = findeHochsteKarte (Cards, -1);

                    if (out != -1)
                        return Cards[out];

                } else if (anzT == 0) { // die anderen haben keine Trümpfe mehr?
                    out = findeFehl (Cards, MittlereKarte);

                } else { // Farbwenz spielen
                    final int spielTyp = besterTrumpf (Cards);
                    // A besterTrumpf result below 10 is an index. With two cards left, the other
                    // position, 0 or 1, is played and the best trump is kept.
                    if (spielTyp < 10 && Cards[8] == 2) { // nur noch zwei Karten?
                        // besten Trumpf behalten, die andere Karte spielen
                        if (spielTyp == 0) {
                            out = 1;
                        } else out = 0;

                    } else if (spielTyp > 9) { // hohe Karte vorhanden?
                        out = optimumTrumpf (Cards);

                    } else out = TrumpfreiheUndNichtHochster (Cards, 1, 2); // Trumpffrei und nicht höchster
                }

                if (out == -1) { // noch keine Karte gefunden?
                    int trumpffrei = 0;
                    for (int i=0; i<4; i++) {
                        if (i!=PlayerID) {
                            if (istTrumpffrei (i)) trumpffrei++;
                        }
                    }
                    // At least two of the other three players must be known trump-free.
                    if (trumpffrei >=2) out = hochsteNotwendigeKarteRandom (Cards, -1, true);
                }

                if (out == -1 && habeTrumpf (Cards) > 1) { // immer, auch wenn jemand Trumpffrei ist.
                    out = optimumTrumpf (Cards);
                }

                // absolut schlimmste hohe karte rausspielen
                if (out == -1)
                    out = findeAbsolutHochsteKarte (Cards, -99);

                // beste sichere karte
                if (out == -1)
                    out = findeNiedrigsteKarte (Cards, -1);


            }

        } else { // Stich schon in der Mitte

            if (DerSpieler == PlayerID) { // wir sind der Spieler

                int fehlKarte = findeFehl (Cards, MittlereKarte);
                if (fehlKarte != -1) { // haben wir Fehl?

                    int uberKarte = findeUberkarte (Cards, false, SpielTyp);
                    // This is looked at only when we cannot beat the trick but still hold trump.
                    if (uberKarte == -1 && habeTrumpf (Cards)>0) {
                        //überstechen wir nicht
                        if (anzT == 0) return Cards [fehlKarte]; // die anderen haben keine Trümpfe

                        if (Cards[8]==2) { // nur noch zwei Karten
                            out = letzte2Stiche (Cards, PlayerID, -1, fehlKarte);
                            if (out != -1) return Cards[out]; // nur wenn was rauskommt
                        }
                    }
                }

                // A positive result means the card in front is a trump.
                int trumpfIDM = istTrumpf(SpielTyp);

                // Trumpf in der Mitte
                if (trumpfIDM > 0) {
                    if (findeUberTrumpf (Cards, PlayerID, MittlereKarte, SpielTyp) != -1) { // hohen Trumpf
                        out = findeHochstenTrumpf (Cards);
                    } else { // niedrigster Trumpf
                        out = niedrigstenTrumpfWenigPunkte (Cards);

                        if (out==-1) {

                            out = wegwerfKarte (Cards, false);
                        }
                    }

                    if (out != -1) return Cards[out];
                }

                int CiD = pointsIDM();

                //= 3. = //
                if (MittlereKarte == 3) {

                    if (CiD < 10 && fehlKarte != -1) {
                        return Cards[fehlKarte];
                    }

                    // wer die Mitte hat, hat sie verdient
                    if (istTrumpfInDerMitte()) {
                        out = findeUberTrumpf (Cards, PlayerID, MittlereKarte, SpielTyp);
                    } else {
                        out = findeTrumpfPunkteOrientiert (Cards);
                        if (out == -1)
                            out = findeAbsolutHochsteKarte (Cards, SpielTyp);
                    }

                    // verdammt wir haben zu viele Trümpfe und können uns nicht dumm stellen
                    if (out == -1)
                        out = wegwerfKarte (Cards, false);

                    //= 2. =//
                } else {

                    if (! istTrumpfInDerMitte()) {
                        // Könnte im Unsicheren sein ob er schmiert oder nicht --> vielleicht doch Höchsten
                        out = habeTrumpfReihe (Cards, 3);

                        if (out != -1)
                            return Cards[out];
                    }

                    // The last argument passes only the card part of BestInTheMiddle.
                    int vU = uberstechGefahr (PlayerID, Cards, -1,MittlereKarte, SpielTyp, BestInTheMiddle(SpielTyp)%100);

                    //wenn niemand uns im Nacken sitzt
                    if (vU == 0) {
                        if (istTrumpfInDerMitte()) { // wir müssen uns Punkte erarbeiten
                            out = findeUberTrumpf (Cards, PlayerID, MittlereKarte, SpielTyp);
                        } else { // Absolut höchste Karte
                            out = findeTrumpfPunkteOrientiert (Cards);

                            if (out == -1)
                                out = findeAbsolutHochsteKarte (Cards, SpielTyp);
                        }
                        // Überfallkarte
                        if (out == -1) out = wegwerfKarte (Cards, false);

                    } else if (vU == 1) { //jemand könnte uns überstechen

                        if (istTrumpfInDerMitte()) {
                            // wir versuchen es mit Überfallangeln
                            out = findeUberTrumpf (Cards, PlayerID, MittlereKarte, SpielTyp);
                            if (out == -1) out = wegwerfKarte (Cards, false);
                        } else {
                            out = findeTrumpfPunkteOrientiert (Cards);

                            if (out == -1)
                                out = findeAbsolutHochsteKarte (Cards, SpielTyp);
                            if (out == -1) out = wegwerfKarte (Cards, false);
                        }

                    } else { // mehrere Spieler könnten überstechen
                        if (istTrumpfInDerMitte()) {
                            // wir versuchen es mit Überfallangeln
                            out = findeUberTrumpf (Cards, PlayerID, MittlereKarte, SpielTyp);

                            if (out != -1 && CiD > 15) { // viele Punkte in der Mitte
                                out = findeHochstenTrumpf (Cards);
                            }

                            if (out == -1) out = wegwerfKarte (Cards,false);
                        } else {
                            if (MittlereKarte == 2 && CiD > 12) { out = findeHochstenTrumpf (Cards); }
                            else {
                                if (MittlereKarte == 1 || CiD >= 10) {
                                    out = findeMittlerenTrumpf_Farbwenz (Cards, true, false);
                                } else {
                                    out = niedrigstenTrumpfWenigPunkte (Cards);
                                }
                            }
                            if (out==-1) out = findeAbsolutHochsteKarte (Cards, SpielTyp);

                            if (out == -1)
                                out = wegwerfKarte(Cards, false);
                        }
                    }
                }


            } else { // wir sind nicht der Spieler

                int BestOfTheMiddle = BestInTheMiddle(SpielTyp);
                // BestInTheMiddle packs the leading player and card as player * 100 + card. For
                // 213 the leader is player 2 and the card is 13.
                int IDM = BestOfTheMiddle / 100;
                // -1 marks a player who has not played in this trick yet.
                if (KartenInDerMitte [DerSpieler] != -1) { // Spieler ist schon bedient?

                    if (IDM == DerSpieler) {  // Spieler besticht

                        freeColorID = findeUberkarte (Cards, true, SpielTyp);
                        if (freeColorID != -1) {
                            out = freeColorID;
                            return Cards[out];
                        }

                        int gefahr = vermuteUberstechen(PlayerID,MittlereKarte, SpielTyp, BestOfTheMiddle%100);

                        // nehme die besten Punkte rein
                        if (gefahr > 1) {
                            out = findeMittlereSchmiere (Cards, MittlereKarte, SpielTyp);
                            if (out == -1)
                                out = findeHochsteKarte (Cards, -1);

                            if (out == -1) out = findeTrumpfPunkteOrientiert (Cards);
                        } else { // selbst überstechen versuchen
                            out = findeUberTrumpf (Cards, PlayerID, MittlereKarte, SpielTyp);
                            if (out == -1)
                                out = findeNiedrigsteKarte (Cards, -1);
                            if (out == -1)
                                out = findeNiedrigstenTrumpf (Cards);

                        }
                        if (out != -1)
                            return Cards[out];

                    } else { // Spieler liegt nicht vorne, wir schmieren

                        out = findeMittlereSchmiere (Cards, MittlereKarte, SpielTyp);
                        if (out == -1)
                            out = findeHochsteKarte (Cards, -1);
                        if (out == -1)
                            out = findeTrumpfPunkteOrientiert (Cards);
                    }
                } else {  // Spieler kommt erst noch

                    if (istTrumpfInDerMitte()) {

                        // The offset (KartenDeckAnz / 8) - 2 is 2 for 32 cards. So the card in
                        // front counts as high when at most two higher trumps are outside our
                        // hand.
                        if (hatEvtlOvercard (DerSpieler, SpielTyp) || istHoherTrumpf (BestOfTheMiddle % 100, Cards, (KartenDeckAnz / 8) - 2)) {
                            out = findeMittlereSchmiere (Cards, MittlereKarte, SpielTyp);
                        } else {
                            out = findeNiedrigsteKarte (Cards, -1);
                        }

                        if (out == -1)
                            out = findeNiedrigstenTrumpf (Cards);
                    } else { // Farbe in der Mitte

                        // Card codes carry the colour in the tens digit, as card / 10 shows
                        // elsewhere. So this is the colour of the card in front.
                        final int MittleresFarbe = SpielTyp / 10;
                        if (habeFarbe (Cards, MittleresFarbe) > 0) { //ist ein Bedienen möglich
                            if (findeUberkarte (Cards, true, SpielTyp) == -1) { // keine stechende Karte
                                if (MittlereKarte < 2)
                                    out = findeMittlereSchmiere (Cards, MittlereKarte, SpielTyp);
                                else
                                    out = findeNiedrigsteKarte (Cards, MittleresFarbe);
                            } else { // Die Überstechende Karte
                                // Spieler farbfrei oder Farbe fast ausgespielt
                                if (istSpielerFarbfrei (DerSpieler,MittleresFarbe) || (MittlereKarte > 1 && wieOftFarbeVorhanden (MittleresFarbe,0)-habeFarbe (Cards, MittleresFarbe)<=1)) {
                                    out = hochsteNotwendigeKarte (Cards, MittleresFarbe, false);
                                } else { // nicht schmieren, sondern absolut hohe Karte
                                    out = findeHochsteKarte (Cards, MittleresFarbe);
                                }
                            }
                        } else { // Es ist kein Bedienen möglich
                            boolean trumpffrei = istSpielerFarbfrei (DerSpieler, MittleresFarbe);
                            int lowLevel = countPointsIDM();

                            // absolut höchste Karte in der Mitte?
                            if (istAbsolutHochsteKarte(null,BestOfTheMiddle%100)) {

                                // Argument 2 here differs from the 0 used when counting the
                                // remaining cards of the led colour above.
                                if (wieOftFarbeVorhanden (MittleresFarbe,2)>2 && ! trumpffrei) {

                                    out = findeMittlereSchmiere (Cards, MittlereKarte, SpielTyp);
                                } else {// höchstens 2 vorhanden oder farbfrei
                                    out=-1;
                                    if (trumpffrei && lowLevel > 18) out = findeMittlerenTrumpf_Farbwenz (Cards, false, true);
                                    if (out == -1) out=wegwerfKarte (Cards,false);
                                }

                            } else { // Keine hohe Karte in der Mitte

                                if (wieOftFarbeVorhanden (MittleresFarbe,2)>2 || trumpffrei) { //mind. 2 vorhanden oder farbfrei

                                    if (MittlereKarte == 2) // Nur ein Spieler kommt noch ?
                                        out = findeTrumpfPunkteOrientiert (Cards);
                                    else out = -1;

                                    if (out == -1)
                                        out = findeMittlerenTrumpf_Farbwenz (Cards, true, false);

                                    if (out == -1)
                                        out = wegwerfKarte (Cards, false);

                                } else { // habe kurze Farbe

                                    if (lowLevel > 14)
                                        out = findeMittlerenTrumpf_Farbwenz (Cards, false, true);
                                    else out = -1;

                                    if (out == -1) out = wegwerfKarte (Cards, false);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Fallback when no rule found a card.
        if (out == -1) return Cards[0];
        return Cards[out];
    }

    /**
     * Returns an index into Cards or -1. It walks the trumps from the top and picks a held one. If
     * that card's rank is above 5, it moves down through the directly following held trumps and
     * takes the last of that run.
     */
    private int findeMittlerenTrumpf_Farbwenz (int[] Cards, boolean bSchmierFall, boolean bmax) {
        int out = -1;

        final int tFarbe = TrumpfFarbe * 10;
        // Stich is rank 4 when SpielTyp / 10 is 2, else rank 3. The five codes are tried in this
        // order: Stich of colour 1, Stich of colour 0, then three ranks of the trump colour.
        final int Stich = SpielTyp/10 == 2 ? 4 : 3;

        int[] SchmierArray = { Stich+10, Stich,
                tFarbe+5, tFarbe+7, tFarbe+6};

        int luecke = 0; // wie groß sind die Lücken bei Fehl und Trumpf

        for (int i=0; i<14; i++) {
            if (TrumpfArray [i] != -1) {
                if (habeKarte (Cards, TrumpfArray[i])) {

                    // Without bmax, held trumps are passed over until at least one missing trump
                    // has been seen. Only the first held trump after a gap is taken.
                    if ((luecke == 0 ) && ! bmax) {// haben keine Lücke

                    } else {

                        out = IdOfCard (Cards, TrumpfArray [i]);
                        if (out != -1 && Cards[out] % 10 > 5) { // Ass oder 10 ?

                            for (int j=i+1; j<14; j++) {
                                if (TrumpfArray[j] != -1) {
                                    if (! habeKarte (Cards, TrumpfArray [j])) {
                                        break;
                                    } else {
                                        out = IdOfCard (Cards, TrumpfArray [j]);
                                    }
                                }
                            }
                        }

                        Logging ("FW: Mittlerer Trumpf, max: " + bmax, out);
                        return out;
                    }
                } else { // wir haben grade keinen Trumpf

                    // Up to two missing trumps are tolerated. The third one ends the walk.
                    if (luecke > 1) //Lückenlänge
                        break;
                    else
                        luecke++;
                }
            }
        }

        // gucken ob es kleine Trümpfe gibt
        for (int i=0; i<5; i++) {
            // The first match in SchmierArray order wins, not the lowest card.
            for (int j=0; j<Cards[8]; j++) {
                if (SchmierArray[i] == Cards[j]) {
                    Logging ("FW: Mittlerer Trumpf.", j);
                    return j;
                }
            }
        }

        // Only in the smear case does this fall back to the lowest trump. Otherwise -1 is
        // returned.
        if (bSchmierFall) {

            out = findeNiedrigstenTrumpf (Cards);
        }
        return out;
    }

    private int letzte2Stiche (int[] Cards, int PlayerID, int trumpfid, int fehlid) {
        Logging ("Letzten 2 Stiche...", -9);
        int out = -1;

        // Only a besterTrumpf result of 10 or more leaves a usable index here. A lower result
        // makes trumpfid negative, and the method returns -1 below.
        if (trumpfid == -1) trumpfid = besterTrumpf (Cards) - 10;
        if (fehlid == -1) fehlid = findeFehl (Cards, -1); // Stelle sicher

        if (trumpfid < 0 || fehlid < 0) return out; // Ist was Schief gegangen ?

        // Punkte in der Mitte
        int kIdm = countKIDM();

        // eigene Punkte
        int ePkt = ourPoints (PlayerID);

        // Punkte auf der Hand
        int haenden = 120 - ePkt - ourPoints (PlayerID);

        // Wie viele Spieler kommen nach
        int leereSpots = -1;
        // leereSpots starts at -1 so one empty slot, our own, is not counted. The result is the
        // number of players still to play after us.
        for (int i=0; i<4; i++) {
            if (KartenInDerMitte[i] == -1) leereSpots++;
        }

        // erwartete Punkte pro noch fehlender Karte
        float befuellung = (haenden - kIdm - getPoints(Cards[trumpfid]) - getPoints (Cards[fehlid])) / (leereSpots+3);

        // befuellung comes from an int division, so its fraction is already lost before the float
        // cast. Example: kIdm 10, trump 2, fehl 11, befuellung 4, leereSpots 1 gives
        // wertTrumpfStich 16 and wertPunktStich 25. With ePkt 50, the trump would lift us to 62
        // while we are at or below 60, and the gap 9 is under 20, so the trump is played.
        int wertTrumpfStich = kIdm + getPoints (Cards[trumpfid]) + (int) ((float) befuellung * leereSpots);
        int wertPunktStich = kIdm + getPoints (Cards[fehlid]) + (int) ((float) befuellung * leereSpots); // für den folgenden Spieler

        // wenn wir über die 60 rutschen und der Gegner eine Chance hat

        if (ePkt + kIdm + getPoints (Cards[trumpfid]) > 60 && ePkt <= 60 && wertPunktStich - wertTrumpfStich < 20)
            out = trumpfid;
        else {
            if (wertTrumpfStich >= wertPunktStich) {
                out = trumpfid;
            } else
                out = fehlid;
        }
        return out;
    }

    /**
     * Returns the index of the last card in the unbroken run of top trumps on our hand, if that
     * run has at least Anz cards. Example: Anz 3 while holding the four highest gives the fourth.
     * Holding only the top two gives -1.
     */
    private int habeTrumpfReihe (int[] Cards, int Anz) {
        int out = -1;
        for (int i=0; i<14; i++) {
            if (TrumpfArray [i] != -1) {
                if (! habeKarte (Cards, TrumpfArray[i])) {
                    break;
                } else {
                    if (--Anz <= 0) out = IdOfCard (Cards, TrumpfArray [i]);
                }
            }
        }
        Logging ("Habe Trumpf-Reihe", out);

        return out;
    }

    /**
     * Only the highest trump still listed in TrumpfArray is checked.
     */
    private boolean habeBestenTrumpf (int[] Cards) {
        for (int i=0; i<14; i++) {
            if (TrumpfArray [i] != -1) {
                boolean out = false;
                for (int j=0; j<Cards[8]; j++) {
                    if (Cards[j] == TrumpfArray[i])
                        out = true;
                }
                return out;
            }
        }
        return false;
    }

    /**
     * Returns the non-trump colour with the largest count of our own non-trump cards plus fallen
     * non-trump cards of that colour. Fallen cards are added only for colours we hold. Ties keep
     * the lower colour, and -1 means we hold no non-trump card.
     */
    private int findeFarbeAmWenigstenDa (int[] Cards) {
        int out = -1;
        int[] Counter = { 0, 0, 0, 0};

        int hoechsteFarbe = 0;

        for (int i=0; i<4; i++) { // Farben durch
            if (i != TrumpfFarbe) {
                for (int j = 0; j < Cards [8]; j++) {
                    if (Cards[j]/10 == i)// (gleiche Farbe)
                        if (istTrumpf (Cards[j]) == 0)
                            Counter[i]++;
                }
                if (Counter [i] > 0) {
                    for (int j = 0; j < gefalleneKarten[32]; j++) {
                        if (gefalleneKarten[j] / 10 == i) { // gleiche Farbe
                            if (istTrumpf (gefalleneKarten [j]) == 0) {
                                Counter[i]++;
                            }
                        }
                    }
                }
            }
        }

        for (int z=0; z<4; z++) {
            if (Counter[z] > hoechsteFarbe) {
                hoechsteFarbe = Counter[z];
                out = z;
            }
        }
        return out;
    }

    /**
     * Walks the trumps from the highest and counts those above trumpf that are not on our hand, or
     * all of them when Cards is null. Returns true when that count is at most the given offset. It
     * is false when trumpf is never reached, which includes holding it ourselves.
     */
    private boolean istHoherTrumpf (int trumpf, int[] Cards, int AnzTrumeWeha) {
        Logging ("Ist hoher Trumpf: Trumpf=" + trumpf + "Offset=" + AnzTrumeWeha, -9);
        boolean out = false;
        int i;
        for (i=0; i<14; i++) {
            if (TrumpfArray [i] != -1 && (Cards == null || ! habeKarte (Cards, TrumpfArray[i]))) {
                if (TrumpfArray [i] == trumpf) {
                    if (AnzTrumeWeha >= 0) out = true;
                    break;
                }
                else
                    AnzTrumeWeha--;
            }
        }
        return out;
    }

    /**
     * True for every card with rank 4 and for card code 33.
     */
    private boolean istHoherTrumpf (int trumpf) {
        if ((trumpf % 10) == 4 || trumpf == 33) return true;
        else return false;
    }

    /* Ermittle, ob player eine hoehere Karte der Farbe haben koennte */
    private boolean hatEvtlOvercard(int pl, int card) {
        Logging("Hat evtl. Overcard: Pl=" + pl, -9);
        // A player who has already laid a card in this trick cannot play a higher one.
        if (KartenInDerMitte[pl] != -1) { //schon gelegt
            return false;
        }

        /* Ermittle Farbe und hoechste Karte */
        int dieFarbe = card / 10;
        int maxCard = dieFarbe * 10 + 7;
        int higherCard = -1;
        for (int i = 0; i < 4; i++) {
            // An empty slot holds -1, and -1 / 10 is 0 in Java. That slot can still never raise
            // higherCard, because it needs a value strictly above -1.
            if (KartenInDerMitte[i] / 10 == dieFarbe) {
                if (KartenInDerMitte[i] > higherCard) {
                    higherCard = KartenInDerMitte[i];
                }
            }
        }
        if (higherCard == -1) {
            return false;
        }
        // The check covers every card of the colour ranked above the best card in the trick, up to
        // rank 7, the highest rank of the colour.
        for (int i = higherCard + 1; i <= maxCard; i++) {
            if (hatevtlKarte(pl, i)) {
                return true;
            }
        }
        return false;
    }

    public void outputMoglicheKarten() {
        Logging("--------------------------------------", -9);
        for (int i = 0; i < 4; i++) {
            Logging("## Spieler " + i + ":", -9);

            String p = "";
            int zeile = 0;
            for (int j = 0; j < KartenDeckAnz; j++) {
                if (SpielerMoglicheKarten[i][j] != -1) {
                    p += SpielerMoglicheKarten[i][j] + "; ";
                    zeile++;

                    // The output line is flushed after 17 entries so that log lines stay short.
                    if (zeile > 16) {
                        Logging("## " + p, -9);
                        p = "";
                        zeile = 0;
                    }
                }
            }
            Logging("## " + p, -9);
        }
        Logging("--------------------------------------", -9);
    }

    private int restTrumpfe(int[] arg) {
        int cont;

        // TrumpfArray[14] holds the trump total. Own trumps and trumps already in the trick are
        // subtracted from it.
        cont = TrumpfArray[14] - habeTrumpf(arg);
        for (int i = 0; i < 4; i++) {
            if (istTrumpf(KartenInDerMitte[i]) > 0) {
                cont--;
            }
        }
        Logging("Rest-Trümpfe = " + cont, -9);
        return cont;
    }

    private int selectTrumpf(int[] arg) {
        int maxTr;

        maxTr = besterTrumpf(arg);
        // besterTrumpf signals a clear choice by adding 10 to the hand index, so any value of 10
        // or more is decoded by subtracting 10.
        if (maxTr >= 10) {
            return maxTr - 10;
        }

        int[] otherTrumpf = new int[9];
        int[] maxTrumpf = new int[9];
        // These arrays use the same layout as a hand: slots 0..7 hold cards and slot 8 holds the
        // count.
        otherTrumpf[8] = 0;
        maxTrumpf[8] = 0;
        for (int i = 0; i < 14; i++) {
            if (TrumpfArray[i] != -1) {
                if (habeKarte(arg, TrumpfArray[i])) {
                    maxTrumpf[maxTrumpf[8]] = TrumpfArray[i];
                    maxTrumpf[8]++;
                } else {
                    if (otherTrumpf[8] < 8) {
                        otherTrumpf[otherTrumpf[8]] = TrumpfArray[i];
                        otherTrumpf[8]++;
                    }
                }
            }
        }
        // This only applies with exactly two own trumps and two foreign ones, where each own trump
        // outranks the matching foreign one. In that case the own trump with fewer points is led,
        // otherwise the lowest trump.
        if (maxTrumpf[8] == 2 && otherTrumpf[8] == 2 && istTrumpf(maxTrumpf[0]) > istTrumpf(otherTrumpf[1]) && istTrumpf(maxTrumpf[1]) > istTrumpf(otherTrumpf[0])) {
            if (getPoints(maxTrumpf[0]) > getPoints(maxTrumpf[1])) {
                maxTr = maxTrumpf[1];
            } else {
                maxTr = maxTrumpf[0];
            }
            // The chosen card value is mapped back to its index in arg, because callers index arg
            // with the result.
            for (int i = 0; i < arg[8]; i++) {
                if (maxTr == arg[i]) {
                    return i;
                }
            }
        }
        return findeNiedrigstenTrumpf(arg);
    }

    boolean OberOderUnter(int c) {
        int c2 = c % 10;
        // This is true for rank digits 3 and 4 of any colour.
        if (c2 == 4 || c2 == 3) {
            return true;
        }
        return false;
    }

    private int justOneOver(int[] arg, int res) {
        int i, hTrumpf, cTr;

        hTrumpf = findeHochstenTrumpf(arg);
        // This only applies when the chosen card has the same rank digit as the hand's highest
        // trump.
        if (hTrumpf != -1 && arg[res] % 10 == arg[hTrumpf] % 10) {
            cTr = 0;
            for (i = 0; i < 14; i++) { //die Trümpfe drüber
                if (TrumpfArray[i] != -1) {
                    // The scan stops once two trumps missing from the hand have been passed. An
                    // owned trump directly after exactly one missing trump replaces res.
                    if (cTr > 1) {
                        return res;
                    }
                    if (habeKarte(arg, TrumpfArray[i]) == false) {
                        cTr++;
                    } else {
                        if (cTr == 1) {
                            return IdOfCard(arg, TrumpfArray[i]);
                        }
                    }
                }
            }
        }
        return res;
    }

    private int kiSolo(int pl, int[] arg, int position, int lastCard) {
        int res;

        int pos;
        if (position == 0) { // Ich komme raus
            if (DerSpieler == pl) // ich spiele das Solo
            {
                res = -1;
                if (bTout) {
                    res = findeHochstenTrumpf(arg);
                    if (res != -1) {
                        return arg[res]; //MUSS
                    }
                }
                if (restTrumpfe(arg) == 0) // haben die anderen keine Trümpfe mehr?
                {
                    res = findeFehl(arg, position); // dann spiele erst die Fehlkarten
                }
                if (res == -1) {
                    res = besterTrumpf(arg);
                    if (res >= 10) {
                        res = res - 10;
                    } else {
                        // With exactly two cards in hand, not both trumps, and besterTrumpf
                        // pointing at slot 0 or 1, the other slot is led instead. Every other case
                        // falls through to the later choices.
                        if (res == -1 || arg[8] != 2 || habeTrumpf(arg) == 2) {
                            res = -1;
                        } else {
                            if (res == 0) {
                                res = 1;
                            } else { //res = 1
                                res = 0;
                            }
                        }
                    }
                }
                if (res == -1) {
                    res = TrumpfreiheUndNichtHochster(arg, 1, 2);
                }
                if (res == -1) { // AusspielKarte = mittlerer Trumpf
                    res = findeMittlerenTrumpf(arg, false);
                    if (res != -1) {
                        if (OberOderUnter(arg[res])) {
                            res = justOneOver(arg, res);
                        }
                    } else {
                        res = findeAbsolutHochsteKarte(arg, -99);
                    }
                }
                if (res == -1) // Allerletzte Möglichkeit: niedrigste Karte
                {
                    res = findeNiedrigsteKarte(arg, -1);
                }
            }
            else // Gegenspieler des Solos kommt raus
            {
                // Only the two players who are neither this player nor DerSpieler are counted, so
                // cardFree4 == 2 means neither of them holds trump.
                int cardFree4 = 0;
                for (int p = 0; p < 4; p++) {
                    if (p != pl && p != DerSpieler) {
                        if (istTrumpffrei(p)) {
                            cardFree4++;
                        }
                    }
                }

                res = -1;
                if (cardFree4 == 2) {
                    res = besterTrumpf(arg);
                    if (res >= 10) {
                        return arg[res - 10];
                    }
                    res = findeAbsolutHochsteKarte_MAX(arg, lastCard, DerSpieler);
                    if (res != -1) {
                        return arg[res];
                    }
                }
                // getPosition adds the distance to the soloist. When leading, a value of 3 means
                // the soloist plays last in this trick.
                pos = getPosition(position, pl, DerSpieler); // Stelle des Solospielers in der Spielreihenfolge
                if (pos == 3) {
                    res = findeMaxFarbeOhneAbsolut(arg);
                    res = findeHochsteKarte(arg, res);
                }
                if (res == -1) {
                    res = findeMaxGleicheFarbe(arg);
                    res = findeHochsteKarte(arg, res);
                }
                if (res == -1) {
                    res = selectTrumpf(arg);
                }
            }
        } // Ich komme nicht raus
        else // Solo
        {
            if (DerSpieler == pl) // ich spiele das Solo
            {
                if (istTrumpfInDerMitte()) {
                    res = findeUberTrumpf(arg, pl, position, lastCard); // gib Pl einen ueberTrumpf
                    if (res == -1) {
                        res = findeNiedrigsteKarte(arg, -1); // MUSS
                    }
                    if (res == -1) {
                        res = niedrigstenTrumpfWenigPunkte(arg);
                    }
                } else { // keine Trumpfe drin
                    // nichtTrumpfKarte
                    res = findeUberkarte(arg, true, lastCard);
                    if (res == -1) {
                        if (position == 3) {
                            res = findeTrumpfPunkteOrientiert(arg);
                        } else {
                            res = findeMittlerenTrumpf(arg, false);
                        }
                        if (res == -1) {
                            res = findeNiedrigstenTrumpf(arg);
                        }
                        if (res == -1) {
                            res = findeNiedrigsteKarte(arg, -1); // MUSS
                        }
                    }
                }
            }
            else // Gegenspieler des Solos
            {
                boolean bTrumpfAusspiel = (istTrumpf(lastCard) > 0);

                int iBestInTheMiddle = BestInTheMiddle(lastCard);
                if (KartenInDerMitte[DerSpieler] != -1) { // Solospieler hat schon gelegt
                    // BestInTheMiddle packs the trick leader as player*100 + card, so /100 gives
                    // the player and %100 gives the card. For example, 217 means player 2 leads
                    // with card 17.
                    int iExact = iBestInTheMiddle / 100;
                    if (iExact == DerSpieler) { // und hat die hoechste Karte in der Mitte
                        if (istTrumpfInDerMitte() == false && istAbsolutHochsteKarte(null, iBestInTheMiddle % 100) == false) {
                            res = findeHochsteKarte(arg, -1);
                            if (res != -1) {
                                return arg[res];
                            }
                        }
                        int m = findeUberTrumpf(arg, pl, position, lastCard); // gib Pl einen ueberTrumpf
                        if (m != -1) {
                            if (arg[m] % 10 == 4) { //Trumpf = Ober

                                // Before the Ober is spent, a trump lead by someone other than the
                                // last player is checked. If the Ober lies more than 3 trumps
                                // above the trick card, a points-oriented trump is chosen instead.
                                if (bTrumpfAusspiel && position != 3) {
                                    if (TrumpfDistanz(arg[m], iBestInTheMiddle % 100) > 3) {
                                        m = findeTrumpfPunkteOrientiert(arg);
                                    }
                                }
                            }
                        }
                        if (m != -1) {
                            return arg[m];
                        }

                        int rr = iBestInTheMiddle % 100;
                        int ceu = vermuteUberstechen(pl, position, lastCard, rr);
                        // ceu is the estimated number of ways the trick could still be overtaken.
                        // At 2 or more the highest card is played, and at exactly 1 a medium-value
                        // card.
                        if (ceu > 0) {
                            if (ceu > 1) { // 2 oder mehr
                                res = findeHochsteKarte(arg, -1);
                            } else {
                                res = findeMittlereSchmiere(arg, position, lastCard);
                            }
                            if (res == -1)
                            {
                                res = findeTrumpfPunkteOrientiert(arg);
                            }
                        } else {
                            m = iBestInTheMiddle % 100;
                            if (bTrumpfAusspiel) // hat Trumpf raus gespielt
                            {
                                res = wegwerfTrumpf(arg, m);
                                if (res != -1) {
                                    return arg[res];
                                }
                            } else {
                                res = findeUberkarte(arg, true, lastCard);
                                if (res != -1) {
                                    return arg[res];
                                }
                            }
                            res = findeNiedrigsteKarte(arg, -1);
                        }
                        if (res == -1) {
                            res = niedrigstenTrumpfWenigPunkte(arg);
                        }
                    } else // ein anderer liegt vorne
                    {
                        res = findeHochsteKarte(arg, -1);
                        if (res == -1) {
                            res = findeTrumpfPunkteOrientiert(arg);
                        }
                    }
                } else if (bTrumpfAusspiel) { // Solospieler hat noch nicht gelegt, Trumpf ausgespielt
                    if (istBesterTrumpf(iBestInTheMiddle % 100)) {
                        res = findeHochsteKarte(arg, -1);
                        if (res == -1) {
                            res = findeTrumpfPunkteOrientiert(arg);
                        }
                    } else {
                        res = wegwerfKarte(arg, false);
                        if (res == -1) {
                            res = findeNiedrigstenTrumpf(arg);
                        }
                    }
                } else { // KEINTRUMPF
                    if (mussSpringen()) {
                        res = findeHochsteKarte(arg, -1);
                        if (res == -1) {
                            res = findeTrumpfPunkteOrientiert(arg);
                        }
                    } else {
                        int rr = iBestInTheMiddle % 100;
                        // The medium trump may take more than 14 points into account, depending on
                        // the points already in the trick.
                        res = findeMittlerenTrumpf(arg, (countPointsIDM() > 14));
                        if (istTrumpf(rr) == 0 && !istAbsolutHochsteKarte(null, rr)) {
                            if (position == 2) {
                                res = findeTrumpfPunkteOrientiert(arg);
                            } else {
                                if (res == -1) {
                                    res = findeHochstenTrumpf(arg);
                                }
                            }
                        }
                        if (res == -1) {
                            res = findeNiedrigsteKarte(arg, -1);
                            // The player in position 1 tries a medium-value card first and falls
                            // back to the lowest card.
                            if (res != -1 && position == 1)
                            {
                                res = findeMittlereSchmiere(arg, position, lastCard);
                                if (res == -1)
                                {
                                    res = findeNiedrigsteKarte(arg, -1);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the last fallback when no rule picked a card: the first card in the hand. The
        // method always returns a card value, never an index.
        if (res == -1) {
            return arg[0];
        }
        return arg[res];
    }

    private int findeUberkarte(int[] arg, boolean wHigh, int lastCard) {
        int i, sval, res;

        int sl = BestInTheMiddle(lastCard);
        sl %= 100;
        // This returns -1 when a trump currently tops the trick, because a plain card cannot beat
        // it.
        if (istTrumpf(sl) > 0) {
            return -1;
        }

        int ausspielKomb = findeHochsteKarte(arg, lastCard / 10);

        // With wHigh set, the highest card of the led colour (lastCard / 10) is returned.
        // Otherwise the smallest card above the trick card is taken.
        if (ausspielKomb != -1 && arg[ausspielKomb] >= sl) {
            if (wHigh) {
                return ausspielKomb;
            }
            res = -1;
            sval = 99;
            for (i = 0; i < arg[8]; i++) {
                if (arg[i] > sl && arg[i] < sval) {   // die KLEINEre
                    res = i;
                    sval = arg[i];
                }
            }
            Logging("H\u00f6here Karte", res);
        } else {
            return -1;
        }
        return res;
    }

    private int AugenWert(int i) {
        // Points by rank digit: 7 gives 11, 6 gives 10, 5 gives 4, 4 gives 3, 3 gives 2, and any
        // other rank gives 0. For example, card 37 is worth 11.
        switch (i % 10) {
            case 7:
                return 11;
            case 6:
                return 10;
            case 5:
                return 4;
            case 4:
                return 3;
            case 3:
                return 2;
        }
        return 0;
    }

    private boolean wurdeGespielt(int wasCard) {
        return (istGefallen(wasCard) || istInDerMitte(wasCard));
    }

    /*
     * Abstand von pl zum Spieler what in der Spielreihenfolge, zu position addiert
     */
    private int getPosition(int position, int pl, int what) {
        int dist = 1;
        // Seats wrap through i % 4. For example, with pl=2 and what=0, i=3 gives dist 1 and i=4
        // matches, so the result is position+2. When what == pl, the result is position+4.
        for (int i = pl + 1; i < 8; i++) {
            if (i % 4 == what) {
                return position + dist;
            }
            dist++;
        }
        return position + dist;
    }

    /**
     * Wieviele noch nicht gespielte, fremde Karten liegen zwischen lower und higher?
     */
    private int gibtZwischenkarte(int[] arg, int higher, int lower, boolean Ass) {
        // higher and lower are hand indices. The result is -1 if either is missing or if the
        // higher card is not strictly above the lower.
        if (higher == -1 || lower == -1)
            return -1;
        int anz = 0;
        int t1 = arg[higher];
        int t2 = arg[lower];

        if (t1 <= t2)
            return -1;

        // With Ass set, ranks 0 and 1 of the lower card are lifted to rank 2. For example, 10
        // becomes 12, so only 13..16 are checked against 17.
        if (Ass) {
            int rest = t2 % 10;
            if (rest < 2) {
                t2 = t2 - rest + 2;
            }
        }
        Logging("gibtZwischenkarte: " + t2 + " " + t1, -9);

        while (++t2 < t1) {
            if (!wurdeGespielt(t2) && habeKarte(arg, t2) == false) {
                anz++;
            }
            // Counting stops at 9, so the result never exceeds 9.
            if (anz > 8) {
                break;
            }
        }
        return anz;
    }

    /**
     * Wieviele noch nicht gespielte, fremde Karten liegen zwischen der hoechsten Karte in der Mitte und higher?
     */
    private int gibtZwischenkarte_mitMitte(int[] arg, int higher, boolean Ass, int lastCard) {
        if (higher == -1) {
            return -1;
        }

        int zi = 0;
        int topcard = BestInTheMiddle(lastCard);
        topcard = topcard % 100;
        int t1 = arg[higher];
        // The result is -1 when the hand card is not above the trick's top card or when a trump
        // tops the trick.
        if (t1 <= topcard) {
            return -1;
        }
        if (istTrumpf(topcard) > 0) {
            return -1;
        }
        int t2 = topcard;
        if (Ass) {
            int rest = topcard % 10;
            if (rest < 2) {
                t2 = topcard - rest + 2;
            }
        }

        for (int i = t2 + 1; i < t1; i++) {
            if (!wurdeGespielt(i) && habeKarte(arg, i) == false) {
                zi++;
            }
            if (zi > 8) {
                break;
            }
        }
        Logging("gibtZwischenkarte_m.Mitte: " + t2 + " " + t1, -9);
        return zi;
    }

    /**
     * Wieviel Karten einer Farbe sind noch im Blatt (ausser Trumpf)
     */
    private int wieOftFarbeVorhanden(int farbe, int aktuelleKarte) {
        int cx, Zuhause = 0;
        // In a 24-card deck the counting starts at rank 2 at the lowest.
        if (KartenDeckAnz == 24) {
            if (aktuelleKarte < 2) {
                aktuelleKarte = 2;
            }
        }
        for (cx = aktuelleKarte; cx <= 7; cx++) {
            int wie = farbe * 10 + cx;
            // Cards still in this player's own hand count as present, because wurdeGespielt only
            // covers fallen cards and cards in the trick.
            if (wurdeGespielt(wie) == false && istTrumpf(wie) == 0) {
                Zuhause++;
            }
        }
        Logging("wieOftFarbeVorhanden: Farbe=" + farbe + " Anz=" + Zuhause, -9);
        return Zuhause;
    }

    /**
     * Returns the hand index of the card to give into the trick. Wert is the card led, with colour
     * Wert / 10.
     */
    private int findeMittlereSchmiere(int[] HandInfos, int KartenImStich, int Wert)
    {

        int[] MakierteFarben = { 0, 0, 0, 0 };
        int[] HoechsteMakierteFarben = { -1, -1, -1, -1 };
        int[] SchmiereMakierteFarben = { -1, -1, -1, -1 };
        int ubrigeSpieler = ubrigeSpielerFehl();
        boolean Tiefsch = (Schafkopf.PlayerCards[0][8]<=2)&&(TrumpfArray[14]>2);
        boolean moeglichkeiten = (istTrumpf(Wert)==0) && (habeFarbe(HandInfos,Wert/10) > 0);
        // true if the ausgespielte Farbe has to be followed, so no Schmiere is chosen from the colours
        boolean Bedienen = false;
        if((KartenImStich>0)&&(moeglichkeiten))
        {
            Bedienen = true;
            // As the last card of the trick, Bedienen stays true only when this hand holds the
            // highest card of the colour and no card lies between it and the lead.
            if(KartenImStich==3)
            {
                int farbe=Wert/10;
                if((!habeHochsteKarte(HandInfos,farbe))||(gibtZwischenkarte_mitMitte(HandInfos,findeHochsteKarte(HandInfos,farbe),true,Wert)>0))
                {
                    Bedienen = false;
                }
            }
        }


        for (int i = 0; i < HandInfos[8]; i++)
        {
            if (istTrumpf(HandInfos[i]) == 0)
            {
                MakierteFarben[HandInfos[i]/10] += 1;
                if (HandInfos[i]%10 > HoechsteMakierteFarben[HandInfos[i]/10])
                {
                    HoechsteMakierteFarben[HandInfos[i] / 10] = HandInfos[i] % 10;
                }
            }
        }


        // In partner games the colour-count check below allows 2 extra cards on the declaring side
        // and 1 on the other.
        int Partner = 0;

        if(isPartnerGame(this.SpielTyp))
        {
            if(BinSpieler[_Player])
                Partner = 2;
            else
                Partner = 1;
        }


        for (int i = 0; i < 4; i++)
        {
            int Hoechste = HoechsteMakierteFarben[i];
            if (Hoechste != -1)
            {
                boolean absolutHoechste = istAbsolutHochsteKarte(null, i * 10 + Hoechste);
                int Zwischenkarte = gibtZwischenkarte(HandInfos,findeHochsteKarte(HandInfos,i),SecondHigh(HandInfos,i,false),true);

                // If any of these checks fails, the colour offers its highest card.
                if ((!Bedienen)&&(wieOftFarbeVorhanden(i,0) > habeFarbe(HandInfos,i) + Partner) && ((MakierteFarben[i] != 1) || (absolutHoechste)) && (Zwischenkarte != 0) && (KartenfarbeImUmlauf(HandInfos,i)) && (!Tiefsch) && (ubrigeSpieler>0))
                {
                    if (Hoechste == 6)
                    {
                        if ((Zwischenkarte != 0) && (ubrigeSpieler>1))
                        {
                            if (absolutHoechste)
                            {
                                if (MakierteFarben[i] > 1)
                                    SchmiereMakierteFarben[i] = SecondHigh(HandInfos, i, true);
                            }
                            else if ((KartenDeckAnz == 24) && (SpielTyp/10 == 6))
                            {
                                SchmiereMakierteFarben[i] = Hoechste;
                            }
                            else if (MakierteFarben[i] > 2)
                            {
                                SchmiereMakierteFarben[i] = SecondHigh(HandInfos, i, true);
                            }
                        }
                        else
                        {
                            SchmiereMakierteFarben[i] = Hoechste;
                        }
                    }
                    else if (!absolutHoechste)
                    {
                        SchmiereMakierteFarben[i] = Hoechste;
                    }
                    else
                    {
                        // An absolute highest card is offered only up to rank 5 in a 24-card deck,
                        // and below 5 otherwise. Else the second-highest is offered when the
                        // colour is held twice or more.
                        if (((KartenDeckAnz == 24) && (Hoechste <= 5)) || ((KartenDeckAnz != 24) && (Hoechste < 5)))
                        {
                            SchmiereMakierteFarben[i] = Hoechste;
                        }
                        else if (MakierteFarben[i] > 1)
                        {
                            SchmiereMakierteFarben[i] = SecondHigh(HandInfos, i, true);
                        }
                    }
                }
                else
                {
                    SchmiereMakierteFarben[i] = Hoechste;
                }
            }
        }



        // Outside game types with SpielTyp / 10 == 8, a colour lowered above goes back to its
        // highest card when DerSpieler has none of it.
        if (SpielTyp > 15 && (SpielTyp/10!=8))
        {
            for (int i = 0; i < 4; i++)
            {
                int Hoechste = HoechsteMakierteFarben[i];
                if ((Hoechste != -1)&&(SchmiereMakierteFarben[i]<Hoechste))
                {
                    int Mitspieler = DerSpieler;
                    if (istSpielerFarbfrei(Mitspieler,i))
                    {
                        SchmiereMakierteFarben[i] = Hoechste;
                    }
                }
            }
        }

        int farbabfolge = ZufallsZahl(4,HandInfos);
        // Farbe * 10 + Wert of the chosen Schmiere, -1 if none
        int Schmiere = -1;
        // ReiheNach must hold colours at indexes farbabfolge to farbabfolge + 3.
        for (int Rest = farbabfolge; Rest < farbabfolge + 4; Rest++)
        {
            int Farbe = ReiheNach[Rest];
            // Schmiere starts at -1, and -1 % 10 is -1 in Java, so the first colour with any
            // candidate wins. The strict > keeps the earlier colour on a tie, so the random start
            // farbabfolge decides ties.
            if (SchmiereMakierteFarben[Farbe] > Schmiere % 10)
            {
                Schmiere = Farbe * 10 + SchmiereMakierteFarben[Farbe];
            }
        }
        int Schmierfarbe = Schmiere / 10;
        // A low Schmiere from a colour held more than once is swapped for a single low card of
        // another colour, which empties that colour from the hand.
        if ((Schmiere != -1)&&(Schmiere % 10 < 3)&&(MakierteFarben[Schmierfarbe]>1))
        {

            for (int Rest = Schmierfarbe; Rest < Schmierfarbe + 4; Rest++)
            {
                int Farbe = ReiheNach[Rest];
                if ((SchmiereMakierteFarben[Farbe] >= 0)&&(SchmiereMakierteFarben[Farbe]<3)&&(MakierteFarben[Farbe]==1))
                {
                    Schmiere = Farbe * 10 + SchmiereMakierteFarben[Farbe];
                    break;
                }
            }
        }

        int Karte;
        // This compares the encoded card, so it holds for -1 (no Schmiere found) and for colour 0
        // ranks 0 to 2.
        if ((Schmiere <= 2)&& (durchschittsKartenwert(HandInfos)>4))
        {
            Karte = findeHochsteKarte(HandInfos,-1);
        }
        else
        {
            Karte = IdOfCard(HandInfos,Schmiere);
        }

        Logging("Finde Schmiere: "+ Arrays.toString(SchmiereMakierteFarben),Karte);
        if (Karte == -1)
        {
            return findeHochsteKarte(HandInfos,-1);
        }

        // Below rank 6 in game types 20 to 63, brauchenPunkte may replace the card with one
        // carrying enough points.
        if ((HandInfos[Karte]%10 < 6)&&((SpielTyp >= 20) && (SpielTyp <= 63)))
        {
            int PrediKarte = brauchenPunkte(HandInfos, KartenImStich, HandInfos[Karte],Wert/10);
            Logging("Nehme bessere Schmiere",PrediKarte);
            if (PrediKarte != -1)
            {
               return PrediKarte;
            }
        }
        return Karte;
    }

    private int brauchenPunkte(int[] HandInfos, int KartenImStich, int Karte, int Wert)
    {
        if (KartenImStich>=2)
        {
            if(KartenInDerMitte[DerSpieler]!=-1)
            {
                // Points still missing, e.g. 60 - 40 own points - 11 in the middle = 9.
                int BrauchenPunkte = (60 - ourPoints(this._Player))-countKIDM();

                if (KartenImStich==2)
                {
                    // With two cards down, the highest unplayed card of ranks 7 to 4 in the led
                    // colour is counted as still coming; if none, 4 points are assumed.
                    int mitte = istNichtHochsteKarteIDM(Wert);
                    if (mitte > 0)
                    {
                        BrauchenPunkte -= getPoints(mitte);
                    }
                    else
                        BrauchenPunkte -= 4;
                }

                // The side that must reach 61 needs one point more.
                if (BinSpieler[_Player] == Schafkopf.SpielerBraucht61())
                {
                     BrauchenPunkte++;
                }
                Logging("Brauchen Punkte... ca.: "+BrauchenPunkte,-9);

                // Returns -1 when the planned card already covers the need. Otherwise it returns a
                // hand index whose card does, first trying the highest card in the colour
                // DerSpieler played if that is a non-trump colour other than the led one.
                if (getPoints(Karte)>=BrauchenPunkte)
                    return  -1;
                else
                {
                    int Besserer = -1;


                    if ((istTrumpf(KartenInDerMitte[DerSpieler])==0)&&(Wert!=KartenInDerMitte[DerSpieler]/10))
                        Besserer = findeHochsteKarte(HandInfos, KartenInDerMitte[DerSpieler]/10);

                    if ((Besserer != -1) && (getPoints(HandInfos[Besserer])>=BrauchenPunkte))
                    {
                        return Besserer;
                    }

                    Besserer = findeHochsteKarte(HandInfos, -1);

                    if ((Besserer != -1) && (getPoints(HandInfos[Besserer])>=BrauchenPunkte))
                    {
                        return Besserer;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Integer average of AugenWert over the hand; HandInfos[8] must not be 0, or the division
     * throws ArithmeticException.
     */
    private int durchschittsKartenwert(int[] HandInfos)
    {
        int wert = 0;
        for (int i = 0; i < HandInfos[8]; i++)
        {
            wert+=AugenWert(HandInfos[i]);
        }
        return wert/ HandInfos[8];
    }


    /**
     * With Gewinner true returns the rank of the second-highest non-trump card of farbe, otherwise
     * its hand index. Returns -1 when the colour is held fewer than two times.
     */
    private int SecondHigh(int[] HandInfos, int farbe, boolean Gewinner)
    {
        int hoechste = findeHochsteKarte(HandInfos,farbe);
        int KkartenId = -1;
        int Kkarte = -1;
        if (hoechste != -1)
        {
            if (habeFarbe(HandInfos, farbe)>1)
            {
                for (int i = 0; i < HandInfos[8]; i++)
                {
                    // The highest card is excluded by value, not by index.
                    if ((HandInfos[i]/10==farbe) && (HandInfos[i]>Kkarte) && (HandInfos[i] != HandInfos[hoechste])&&(istTrumpf(HandInfos[i])==0))
                    {
                        KkartenId = i;
                        Kkarte = HandInfos[i];
                    }
                }
                if ((KkartenId != -1) && (Gewinner))
                {
                    Logging("SecondHigh f="+farbe + ", v=" + HandInfos[KkartenId] % 10,-9);
                    return HandInfos[KkartenId] %10 ;
                }
                Logging("SecondHigh f="+farbe,KkartenId);
                return KkartenId;
            }
            else
                Logging("Keine SecondHigh f="+farbe,-9);
            return -1;
        }
        else
            Logging("Keine SecondHigh f="+farbe,-9);
        return -1;
    }

    /**
     * True while some non-trump card of Farbe is neither in this hand, played, nor in the middle.
     */
    private boolean KartenfarbeImUmlauf(int[] HandInfos, int Farbe)
    {
        // Ranks below StartIndex are not in the deck: 0 for 32 cards, 2 for 24 cards.
        int StartIndex = (32 - KartenDeckAnz) / 4;

        for (int Karte = StartIndex; Karte<8;Karte++)
        {
            int check = Farbe * 10 + Karte;
            if ((istTrumpf(check)==0)&&(!habeKarte(HandInfos,check))&&(!istGefallen(check))&&(!istInDerMitte(check)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Rank of the highest unplayed card among ranks 7 down to 4 of Farbe; -1 for no colour, the
     * trump colour, or when all four are played.
     */
    private int istNichtHochsteKarteIDM(int Farbe)
    {
        if((Farbe==-1)||(Farbe==TrumpfFarbe))
        {
            return -1;
        }
        else
        {
            int ID = Farbe * 10 + 7;
            for (int i=ID; i>=ID-3; i--)
            {
                if (!wurdeGespielt(i))
                    return i%10;
            }
            return -1;
        }
    }

    /**
     * True if a trump in the middle is the best trump or has rank 3 or 4.
     */
    private boolean mussSpringen()
    {
        for (int i = 0; i < 4; i++)
        {
            if ((KartenInDerMitte[i] != -1) && (istTrumpf(KartenInDerMitte[i])>0))
            {
                if (istBesterTrumpf(KartenInDerMitte[i]))
                {
                    Logging("...muss Springen, max. Trumpf gespielt.",-9);
                    return true;
                }
                else if((KartenInDerMitte[i]%10>=3)&&(KartenInDerMitte[i]%10<=4))
                {
                    Logging("...muss Springen...",-9);
                    return true;
                }
            }
        }
        Logging("...muss NICHT Springen...",-9);
        return false;
    }


    /**
     * TrumpfUber counts listed trumps before the first held one, zam the length of the held run.
     * At the first gap after the run it returns nichthoch, the last held run trump not of rank 5,
     * 6 or 7 (possibly -1), if max >= TrumpfUber and max2 >= zam. A run reaching the end of the
     * list gives -1.
     */
    private int TrumpfreiheUndNichtHochster(int[] HandInfos, int max, int max2)
    {
        int TrumpfUber = 0;
        int zam = 0;
        int gef = 0;
        int nichthoch = -1;
        for (int j = 0; j < 14; j++)
        {
            if (TrumpfArray[j] != -1)
            {
                int i;
                for (i=0; i < HandInfos[8]; i++)
                {
                    if (TrumpfArray[j] == HandInfos[i])
                    {
                        if((HandInfos[i]%10!=5) && (HandInfos[i]%10!=6) && (HandInfos[i]%10!=7))
                            nichthoch = i;
                        break;
                    }
                }
                if (i >= HandInfos[8])
                {
                    if (gef==0)
                        TrumpfUber++;

                    else
                    {
                         if ((max >= TrumpfUber) && (max2 >= zam))
                        {
                            Logging("Trumpfreihe und nicht hT",nichthoch);
                            return nichthoch;
                        }
                        else
                        {
                            Logging("Trumpfreihe und nicht hT, TrumpfUber:" + TrumpfUber + " zam:" + zam,-9);
                            return -1;
                        }
                    }

                }
                else
                {
                    gef = 1;
                    zam++;
                }
            }
        }
        Logging("Trumpfreihe und nicht hT, n.a.",-9);
        return -1;

    }

    /**
     * Walks TrumpfArray 0 to 13, skipping -1, through the run of held trumps until the first
     * listed trump not in hand. Returns -1 with no trump, the hand index plus 10 when the run
     * starts at the first listed trump, else a plain hand index.
     */
    private int besterTrumpf(int HandInfos[])
    {
        
        int hoechsterID = -1;
        int gefIDs = -1;
        int hoentTrumpf = 0;
        int ersterTrumpf = 1;
        int checkUnd = -1;
        int erstHo = -1;

        for (int j = 0; j < 14; j++)
        {
            if (TrumpfArray[j] != -1)
            {
                int i;
                for (i = 0; i < HandInfos[8]; i++)
                {
                    if (TrumpfArray[j] == HandInfos[i])
                    {
                        if (HandInfos[i] % 10 == 3)
                        {
                            checkUnd = i;
                        }
                        // the highest trump still in play is in this hand
                        if (ersterTrumpf==1)
                            hoentTrumpf=1;

                        if (gefIDs == -1)
                        {
                            erstHo = HandInfos[i];
                            hoechsterID =i;
                            gefIDs = hoechsterID;
                        }
                        else
                            hoechsterID = i;
                        break;
                    }
                }
                if ((i >= HandInfos[8]) && (hoechsterID != -1))
                {
                    break;
                }
                ersterTrumpf = 0;
            }
        }

        if (hoechsterID == -1)
        {
            Logging("bester Trumpf, ->kein Trumpf",-9);
            return -1;
        }
        else if (hoentTrumpf==1)
        {
            Logging("bester Trumpf, h\u00f6chster=true",-9);
            // When the run ends at card 14 and both 34 and 24 are held, 34 is led instead unless
            // ZufallsZahl(5, ...) gives 1 or less.
            if ((SpielTyp/10 == 6)&&(HandInfos[hoechsterID]==14)&&(habeKarte(HandInfos,34))&&(habeKarte(HandInfos,24))&&(ZufallsZahl(5,HandInfos)>1))
            {
                Logging("bester Trumpf, h\u00f6chster ;-)",-9);
                return (10 + IdOfCard(HandInfos, 34));
            }


            return (10+hoechsterID);
        }

        else
        {
            // If the run ends above rank 4 and a rank-3 trump was met in it, that one is returned,
            // without the +10.
            if ((HandInfos[hoechsterID] % 10 > 4)&&(checkUnd != -1))
            {
			Logging("bester Trumpf, h\u00f6chster=false, Karte="+hoechsterID+", nehm Unter",-9);
                return checkUnd;
            }
            else
            {
            	Logging("bester Trumpf, h\u00f6chster=false, Karte="+hoechsterID,-9);
                
                // If the first and last trump of the run share a rank, the first is returned.
                if (erstHo%10==HandInfos[hoechsterID]%10)
                    return gefIDs;
                else
                    return hoechsterID;
            }
        }
    }

    /**
     * Only when leading as the partner of DerSpieler is a trump chosen here; otherwise kiRuf
     * decides.
     */
    private int kiHochzeit(int Wer, int[] HandInfos, int firstplayer, int KartenImStich, boolean istFarbLegen)
    {
        int Hohzeitsrufid = -1;
        if ((firstplayer == 0)&&(Wer==PlayTogether[DerSpieler]))
        {
            int zuspielenderTrumpf = besterTrumpf(HandInfos);

            // Results of 10 and above mean the run starts at the top trump; the hand index is the
            // value minus 10.
            if (zuspielenderTrumpf>=10)
            {
                // The difference is 1 or -3 when PlayTogether[Wer] sits one seat before Wer,
                // counting seats 0 to 3 cyclically, e.g. Wer 0 with partner 3.
                if ((Wer - PlayTogether[Wer] == 1) || (Wer - PlayTogether[Wer] == -3))
                {
                    Hohzeitsrufid = zuspielenderTrumpf-10;
                }
                else
                {
                    Hohzeitsrufid = findeHochstenTrumpf(HandInfos);
                }
            }
        }



        if (Hohzeitsrufid == -1)
        {
            Logging("Run Ruf-Ki..",-9);
            return kiRuf(Wer, HandInfos, false, firstplayer, KartenImStich, istFarbLegen);
        }
        else
        {
            // This branch returns the card value, not its hand index.
            return HandInfos[Hohzeitsrufid];
        }
    }

	/**
	 * Chooses the card for seat position in a Ruf game and returns the card value from PL, never
	 * an index. v is 0 when position leads; otherwise min is the led card. PL[8] holds the number
	 * of cards in hand, as the loop at 162 shows.
	 */
	private int kiRuf(int position,int[] PL, boolean Cloud, int v, int min,boolean minOvercard) {
		
		// Cards are coded as suit*10 + rank, so min/10 is the suit. For example 37 gives suit 3,
		// and the call card is built below as suit*10+7.
		int minFarbe = min/10;
		int k=-1;
		if (v==0) {
			if (Schafkopf.MussSpiel && BinSpieler[position] && position!= DerSpieler && TrumpfArray[0]==34) {
				k = findeTrumpfPunkteOrientiert(PL);
				if (k != -1) {
					return (PL[k]);	
				}
			}
			
			if (!minOvercard && position == DerSpieler) {
				if (PL[8]<7 && (Merker[position] != 0 || (position== DerSpieler && besterTrumpf(PL)<10))) {
					k = findeAbsolutHochsteKarte_MinVorhanden(PL,-99,3);
					// The call card is never led from here. With more than two cards, the lead
					// happens only on a random half of the calls.
					if ((k != -1) && (PL[k]!=getRufkarte(SpielTyp))&& (((ZufallsZahl(2,PL)==0 && PL[8]>2) || (PL[8]<=2 && besterTrumpf(PL)<10)))) {
						Merker[position] = 0;
						return (PL[k]);
					}
				}
				k = -1;
			}
			if (BinSpieler[position]) {
				// Die beiden Spieler suchen, die weder ich noch mein Mitspieler sind
				int I,II=-1;
				for (I=0;I<4;I++) {
					if (I!=position && I!=PlayTogether[position]) {
						if (II == -1)
							II=I;
						else break;
					}
				}
				// Nur einer gefunden: zweiter Index bleibt 0
				if (I==4)
					I=0;
				
				if (habeTrumpf(PL)>0) {
					// Merker works as a per-seat memory. 0 means no plan, 1 means a high trump was
					// led, -1 means a low trump was led, and 33 means trump pulling is over. Once
					// 33 is set, this block is skipped on later leads.
					if (Merker[position] != 33 && (!istTrumpffrei(II) || !istTrumpffrei(I))) {
						if (PL[8]==2) {
							if (besterTrumpf(PL)<10) {
								k = findeAbsolutHochsteKarte(PL,-99);
								if (k==-1 && !AssGefunden)
									k = findeHochsteKarte(PL,SpielTyp%10);
								if (k==-1)
									k = findeNiedrigsteKarte(PL,-1);
								if (k==-1)
									k = niedrigstenTrumpfWenigPunkte(PL);
							} else {
								k = findeHochstenTrumpf(PL);
							}
						} else {
							boolean HochTrumpf = (besterTrumpf(PL)>=10);
							if (HochTrumpf && Merker[position]==0) {
								Merker[position] = 1;
								k = findeHochstenTrumpf(PL);
							} else if (habeTrumpf(PL)>0) {
								// ReiheNach is read at position+1 and position+3 here and at
								// WerIstRaus+1 below. For seat 3 that means index 6, so it must
								// hold at least seven entries.
								if (position != DerSpieler && PlayTogether[position]==ReiheNach[position+1]
										&& Schafkopf.PlayerCards[position][8] >= KartenDeckAnz/4-1) {
									Logging("Laufe unten rein...",-9);
									Merker[position] = 0;
									if (!HochTrumpf && !habeKarte(PL,24)) {
										int k2;
										if (minOvercard)
											k2 = findeTrumpfPunkteOrientiert(PL);
										else
											k2 = findeNiedrigstenTrumpf(PL);
										if (k2 != -1)
											return (PL[k2]);
									}
								}
								if (Merker[position]==0) {
									if (HochTrumpf)
										Merker[position] = 1;
									else
										Merker[position] = -1;
									k = findeHochstenTrumpf(PL);
									// Without a high trump, a highest trump with istTrumpf below
									// 92 is not worth leading. The memory resets and the lowest
									// trump goes instead.
									if (!HochTrumpf && k != -1 && istTrumpf(PL[k])<92) {
										Merker[position] = 0;
										k = findeNiedrigstenTrumpf(PL);
									}
								} else {
									// This is the second lead after a trump lead. A -1 from the
									// low-trump plan picks by points, and any other value takes a
									// low-point trump. Both reset the memory afterwards.
									if (Merker[position]==-1)
										k = findeTrumpfPunkteOrientiert(PL);
									else
										k = niedrigstenTrumpfWenigPunkte(PL);
									Merker[position] = 0;
								}
							} else if (habeTrumpf(PL)==1) {
								if (Runde<3)
									k = findeHochstenTrumpf(PL);
								if (k==-1)
									k = findeAbsolutHochsteKarte(PL,-99);
								if (k==-1 && !AssGefunden)
									k = findeNiedrigsteKarte(PL,SpielTyp%10);
							}
							if (k==-1)
								k = findeAbsolutHochsteKarte(PL,-99);
							if (k==-1)
								k = findeNiedrigsteKarte(PL,-1);
						}
					} else {
							// Set before searching so that later leads skip the trump-pulling
							// block at 61.
							Merker[position] = 33;
							// Leut ausstechen
							for (I=0;I<4;I++) {
								if (I!=1 && I!=(SpielTyp%10) && habeHochsteKarte(PL,I)) {
									k = findeHochsteKarte(PL,I); 
									break;
								}
							}
							if (k==-1 && !AssGefunden)
								k = findeHochsteKarte(PL,SpielTyp%10);
							if (k == -1) {
								if ( PlayTogether[position] != -1 ) {
									// There is no break here, so the last matching suit overrides
									// earlier ones.
									for (I=0;I<4;I++) {
										// Wenn Mitspieler blank und selber diese Farbe, dann kann der auch diese spielen ...
										if (I!=1 && habeFarbe(PL,I)>0 && istSpielerFarbfrei(PlayTogether[position],I)) {
											k = findeHochsteKarte(PL,I); 
										}
									}
								}
								
								if (k == -1) {
									k = findeNiedrigsteKarte(PL,findeMinGleicheFarbe(PL));
								}
							}					
					}
				} else {
					// Ruf Sau
					int ruf = SpielTyp%10*10+7;
					if (Schafkopf.rufZehn)
						ruf = SpielTyp%10*10+6;
					boolean isPartnerGegenueber;
					// The partner is opposite when they sit at ReiheNach[position+3].
					isPartnerGegenueber = (PlayTogether[position]==ReiheNach[position+3]);
					
					if (Runde==0 && Cloud) {
						if (!darf_RufSau_Anspielen(PL)) {
							return(PL[NichtDieRufSau(PL,position,isPartnerGegenueber)]);
						}
						for (int J=0;J<PL[8];J++) {
							if (PL[J]==ruf) return(PL[J]);
						}
					} else {
						if (!istTrumpffrei(II) || !istTrumpffrei(I)) {
							// Starting at Z and running xx to Z+3 with xx%4 visits each of the
							// four suits once. For example Z=2 checks 2, 3, 0, 1.
							int Z = ZufallsZahl(4,PL); // Farbe suchen und stechen
							int h[] = new int[4];
							h[0] = habeFarbe(PL,0);
							// Suit 1 is forced to 0 so it is never chosen as a lead suit, matching
							// the I!=1 checks at 128 and 139.
							h[1] = 0;
							h[2] = habeFarbe(PL,2);
							h[3] = habeFarbe(PL,3);
							if (PlayTogether[position]!=-1 && isPartnerGegenueber) {
								for (int xx =Z;xx<Z+4;xx++) {
									int F = (xx%4);
									if (h[F]>0 && istSpielerFarbfrei(PlayTogether[position],F)) {
										k = findeHochsteKarte(PL,F);
										if (k!=-1)
											return(PL[k]);
									}
								}
							}
							if (minOvercard) {
								k = findeAbsolutHochsteKarte_MinVorhanden_NichtRuffarbe(PL,-99,2);
								if (k==-1)
									k = findeAbsolutHochsteKarte_MinVorhanden(PL,-99,2);
								// If the chosen card is the call card but leading it is not
								// allowed, another card is picked.
								if (k!=-1 && PL[k] == ruf && !darf_RufSau_Anspielen(PL)) {
									return(PL[NichtDieRufSau(PL,position,isPartnerGegenueber)]);
								}
							} else {
								k = findeAbsolutHochsteKarte_MinVorhanden(PL,-99,3);
							}
							if (k != -1) {
								return(PL[k]);
							}
							k=-1;
							for (int xx =Z;xx<Z+4;xx++) {
								int F = (xx%4);
								if (h[F]>0) {
									// Wenn Mitspieler blank und selber diese Farbe, dann kann der auch diese spielen ...
									if (PlayTogether[position]== -1 || !istSpielerFarbfrei(PlayTogether[position],F)) {
										if (k == -1 && F != (SpielTyp%10) && habeHochsteKarte(PL,F))
											k = findeHochsteKarte(PL,F);
									} else {
										// The partner is void in this suit, so the search stops
										// here. If kf is -1, a card found for an earlier suit is
										// kept.
										int kf = findeHochsteKarte(PL,F);
										if (kf != -1)
											k = kf;
										break;
									}
								}
							}
						} else {
							k = findeAbsolutHochsteKarte(PL,-99);
							if (k==-1) {
								k = findeHochsteKarte(PL,SpielTyp%10);
							}
						}
						
						if (k == -1) {
							k = findeHochsteKarte_MinVorhanden(PL,0);
						}
					}
				}
			} else {
				if (!AssGefunden && (PlayTogether[position]==-1 || !istTrumpffrei(PlayTogether[position]))) {
					Logging("PT" + PlayTogether[position],-9);
					if (isRenonce())
						k = findeHochsteKarte(PL, findeMaxFarbeOhneAbsolut(PL));
					else if (PlayTogether[position]== -1 || !istTrumpffrei(PlayTogether[position],PL)) {
						k = findeHochsteKarte(PL,(SpielTyp % 10));
						// If the highest card of the call suit has rank 2 or lower, the lowest
						// card of that suit is led instead.
						if (k!=-1 && PL[k] % 10 <= 2)
							k = findeNiedrigsteKarte(PL,(SpielTyp % 10));
					}
				}
				if (k==-1)
					k = findeRufAnspielkarte(PL,position);
				if (k==-1)
					k = findeNiedrigsteKarte(PL,-1);
				if (k==-1)
					k = findeNiedrigstenTrumpf(PL);
			}
		} else {
			boolean MidderTrumpfinder = istTrumpfInDerMitte();
			boolean MidderTrumpf = (istTrumpf(min)>0);						//Wurde Trumpf ausgespielt? (min=Ausspielkarte)
			boolean MidderRufAss = istRufAssInDerMitte();					//Ist das Rufass in der Mitte?
			int MidderFarbe = (MidderTrumpf) ? -1 : minFarbe;				//Farbe der Ausspielkarte, -1 für Trumpf
			int bis = BestInTheMiddle(min);									//Bestimmung des besten Spielers
			// BestInTheMiddle packs seat and card as seat*100 + card, so 215 splits into seat 2
			// and card 15.
			int bisSpieler = bis/100;										//Spieler mit der hoechsten Karte
			int bestCard = bis%100;											//Die hoechste Karte in der Mitte
			
			//Betrachung Rufass-Hilfe
			if ((position != DerSpieler) && (MidderRufAss || ((MidderFarbe == SpielTyp%10) && !AssGefunden))) {
				Logging("Ruf-Ass fällt! Spieler Ruffarbe entledigt = " + RuferFarbfrei,-9);
				if (!RuferFarbfrei) {
					if (MidderTrumpfinder)
						k = findeHochsteKarte(PL,-1);
					else {
						k = findeTrumpfPunkteOrientiert(PL);
					}
					if (k == -1)
						k = findeNiedrigsteKarte(PL,-1);
				} else {
					if (bisSpieler == DerSpieler) {
						if (istTrumpf(KartenInDerMitte[DerSpieler])>0) {
							k = findeUberTrumpf(PL,position,v,min);
						} else {
							k = findeTrumpfPunkteOrientiert(PL);
						}
						if (k == -1)
							k = findeNiedrigsteKarte(PL,-1);
					} else {
						if (MidderTrumpfinder)
							k = findeHochsteKarte(PL,-1);
						else 
							k = findeHohenTrumpf(PL);
					}
				}
				
			}
			
			// Mitspieler aus den gelegten Karten ableiten
			if (!AssGefunden) {
				// The partner guesses below write only PlayTogether entries still at -1, so an
				// earlier guess is never overwritten here.
				if (PlayTogether[position]==-1) {
					if (WerIstRaus!=DerSpieler) {
						if (MidderFarbe == (SpielTyp%10)) {
							if (!BinSpieler[position]) {
								PlayTogether[position]=WerIstRaus;
								Logging("Glaub, ich spiel mit PL" + PlayTogether[position],k);
							}
						} else if (istTrumpf(min)>0) {
							if (BinSpieler[position]) {		
								PlayTogether[position] = WerIstRaus;
								Logging("Glaub, ich spiel mit PL" + PlayTogether[position],k);
							} else {
								// There is no break, so the last seat that is none of DerSpieler,
								// WerIstRaus and position is taken. With three distinct seats
								// excluded, only one remains.
								for (int J=0;J<4;J++) {
									if (J!=DerSpieler && J!=WerIstRaus && J!=position) {
										PlayTogether[position]=J;
										Logging("Glaub, ich spiel mit PL" + PlayTogether[position],k);
									}
								}
								if (v>1 && compareTrumpf(min,4) && position == DerSpieler
										&& compareTrumpf(KartenInDerMitte[ReiheNach[WerIstRaus+1]],min)) {
									PlayTogether[position] = WerIstRaus;
									Logging(".Glaub, ich spiel mit PL" + PlayTogether[position],k);
								}
							}	
						} 
						else if (!BinSpieler[position]) {
							PlayTogether[position]=WerIstRaus;
							Logging("Glaub, ich spiel mit PL" + PlayTogether[position],k);
						}
					} else if (v>1 && !BinSpieler[position] && istTrumpf(min)>0 && compareTrumpf(min,4)
							&& compareTrumpf(KartenInDerMitte[ReiheNach[WerIstRaus+1]],min)) {
						PlayTogether[position] = ReiheNach[WerIstRaus+1];
						Logging(".Glaub, ich spiel mit PL" + PlayTogether[position],k);
					}
				}
				if (PlayTogether[DerSpieler]==-1 && bisSpieler==DerSpieler && istBesterTrumpf(bestCard)) {
					for (int pp=0;pp<4;pp++) {
						// An entry of -1 in KartenInDerMitte means that seat has not played into
						// this trick yet.
						if (pp!=DerSpieler && pp!=position && PlayTogether[pp]==-1 && KartenInDerMitte[pp]!=-1 && istTrumpf(KartenInDerMitte[pp])==0 && KartenInDerMitte[pp]%10>5) { 
							// The link is set in both directions, so PlayTogether stays symmetric
							// for this pair.
							PlayTogether[pp]=DerSpieler;
							PlayTogether[DerSpieler]=pp;
							Logging("Glaub, PL" + DerSpieler + " spielt mit PL" + pp,k);
						}
					}
				}
			}
			
			if (k != -1)
				return(PL[k]);
			
			Logging("Ki-Ruf P1",-9);
			// This runs only once DerSpieler has already played into the current trick.
			if (!AssGefunden && !BinSpieler[position] && KartenInDerMitte[DerSpieler]!=-1){
				int Haben = habeFarbe(Schafkopf.PlayerCards[position],SpielTyp%10);
				int Uberstechen = vermuteUberstechen(position,v,min,bestCard);
				boolean kannUsUber = false;
				int huhu = findeUberTrumpf(PL,bisSpieler,v,min);
				if (huhu!=-1) {
					kannUsUber=true;
				}
				
				// Over-trumping is tried only while holding at least two cards of the call suit,
				// and three unless minOvercard is set.
				if ((kannUsUber && Haben>=2 && ( minOvercard || Haben>=3)))
				{
					if (MidderTrumpf && v!=3) {
						k=findeHochstenTrumpf(PL);
					} else k = findeUberTrumpf(PL,bisSpieler,v,min);
				} else if (v==1){
					if (Haben == 0 && MidderTrumpf) {
						if (Uberstechen>1) {
							k= findeMittlereSchmiere(PL,v,min);
							if (k==-1)
								k = findeNiedrigstenTrumpf(PL);
						}
						else if (kannUsUber) {
							k=findeHochstenTrumpf(PL);
						} else { 
							k=findeNiedrigsteKarte(PL,-1);
							if (k==-1)
								k = findeNiedrigstenTrumpf(PL); 
						}
					}
				} else if (v==2 && MidderTrumpf) {
					if (bisSpieler == DerSpieler) {
						if (TrumpfDistanz(-1,KartenInDerMitte[DerSpieler])==1) {
							k= findeNiedrigsteKarte(PL,-1);
							if (k==-1)
								k = niedrigstenTrumpfWenigPunkte(PL);
						} else if ((PlayTogether[position]!=-1) && (KartenInDerMitte[PlayTogether[position]]==-1)) {
							if ((kannUsUber && Haben>=2 && ( minOvercard || Haben>=3)))
							{
								k = findeUberTrumpf(PL,bisSpieler,v,min); 
							} else if (kannPartnerUber(position,PL,PlayTogether[position],v,min,bestCard) > 1) 
							{ k = findeTrumpfPunkteOrientiert(PL); if (k==-1) k= findeMittlereSchmiere(PL,v,min);}
							else if (kannUsUber) {
								k=findeUberTrumpf(PL,bisSpieler,v,min);
							}
	 						else { 
							 	k=findeNiedrigsteKarte(PL,-1);
							 	if (k==-1)
							 	 	k=niedrigstenTrumpfWenigPunkte(PL);
							}
						}
						else if (kannUsUber) {
							k=findeHochstenTrumpf(PL);
						} else {
							k = findeNiedrigsteKarte(PL,-1);
						 	if (k==-1)
						 	 	k = niedrigstenTrumpfWenigPunkte(PL);
						}
					} else {
						if (KartenInDerMitte[DerSpieler]%10 == 4) {
							k= findeMittlereSchmiere(PL,v,min);
							if (k==-1)
								k = findeTrumpfPunkteOrientiert(PL);
						} 
						else if (kannUsUber) {
							k = findeHochstenTrumpf(PL);
						}
						else {
							k = findeNiedrigsteKarte(PL,-1);
							if (k==-1)
								k = niedrigstenTrumpfWenigPunkte(PL);
						}
					}
				}
				
			}
			
			if (k!= -1) return(PL[k]);
					
			Logging("Ki-Ruf P2, Spiele mit: " + PlayTogether[position],-9);
			int Uberstechen = uberstechGefahr(position,PL,PlayTogether[position],v,min,bestCard);
			boolean BestCardTrumpf = (istTrumpf(bestCard)>0);

			// Mein Mitspieler sticht
			if (bisSpieler == PlayTogether[position])
			{
				if (v==3) { 
					if (minOvercard)
					{
						k = findeHochsteKarte(PL,-1);
					} else {
						k= findeMittlereSchmiere(PL,v,min);
					}
					if (k == -1)
						k = findeTrumpfPunkteOrientiert(PL);
				} else {
					if (StechAusnahme(PL,position,v,bisSpieler,bestCard,Uberstechen)) {
						k = findeNiedrigsteKarte(PL,-1);
						if (k != -1)
							return(PL[k]);
					}
					if ((!BestCardTrumpf && !istAbsolutHochsteKarte(PL,bestCard)) || Uberstechen<=0
							|| (Schafkopf.PlayerCards[position][8]!=2 && Uberstechen<=1)) {
						if (!BestCardTrumpf && !istAbsolutHochsteKarte(PL,bestCard)) {
							if (Schafkopf.PlayerCards[position][8]==2 && besterTrumpf(PL)>=10) {
								if (!istAbsolutHochsteKarte(PL,bestCard) && habeTrumpf(PL)<2) {
									k = findeMittlerenTrumpf(PL,false);
								} else {
									k = findeHochsteKarte(PL,-1);
									if (k==-1)
										k = findeNiedrigstenTrumpf(PL);
								}
							} else if (Schafkopf.PlayerCards[position][8]==2) {
								if (istAbsolutHochsteKarte(PL,bestCard)) {
									if (countPointsIDM()>=22)
										k = findeHochstenTrumpf(PL);
									if (k==-1)
										k = findeHochsteKarte(PL,MidderFarbe);
									if (k==-1)
										k = findeNiedrigstenTrumpf(PL);
								} else {
									k = findeHochstenTrumpf(PL);
									if (k==-1)
										k = findeAbsolutHochsteKarte(PL,min);
									if (k==-1)
										k = findeNiedrigsteKarte(PL,-1);
								}
							} else {
								k = findeMittlerenTrumpf(PL,false);
								if (k==-1 && Uberstechen>1 && habeFarbe(PL,MidderFarbe)>0) {
									if (direkteOvercard(PL,bestCard,min,true) == -1 && findeUberkarte(PL,false,min) != -1)
										k = findeHochsteKarte(PL,MidderFarbe);
									else
										k = findeNiedrigsteKarte(PL,-1);
								} else {
									if (k==-1)
										k = findeHochsteKarte(PL,MidderFarbe);
									if (k==-1)
										k = findeNiedrigsteKarte(PL,-1);
								}
							}
						} else {
							if (istTrumpf(min)>0 && Uberstechen>0 && besterTrumpf(PL)>=10) {
								k = PartnerUberstechen(PL,position,v,bestCard,true);
								if (-1 == k) {
									k = niedrigstenTrumpfWenigPunkte(PL);
								}
							} else if (Uberstechen==0) {
								k = findeMittlereSchmiere(PL,v,min);	
								if (k==-1)
									k = findeTrumpfPunkteOrientiert(PL);
							}
							else if (Uberstechen!=1 && !BestCardTrumpf) {
								if (Uberstechen>1) {
									k = relaxTrumpf(PL,Uberstechen);
									if (k==-1)
										k=findeNiedrigsteKarte(PL,-1);
								}
							}
							else {
								k=findeNiedrigsteKarte(PL,-1);
								if (k==-1)
									k = niedrigstenTrumpfWenigPunkte(PL);
							}
							if (k==-1) {
								k=findeMittlereSchmiere(PL,v,min);
							}
							if (k ==-1) {
								k=findeTrumpfPunkteOrientiert(PL);
							}
						}
					} else {
						if (!BestCardTrumpf && habeTrumpf(PL)>0) {
							if (!nachMirHabenTrumpf(position,PlayTogether[position])) 
								return (PL[findeTrumpfPunkteOrientiert(PL)]);
							int km = findeMittlerenTrumpf(PL,false);
							if (-1 == km || countPointsIDM()>18) {
								km = findeHochstenTrumpf(PL);
							}
							if (km!=-1 && PL[km]%10 >= 3 && PL[km]%10 <= 4)
								return(PL[km]);
						}
						
						if (Uberstechen>4) {
							k = usefulBestTrumpf(PL,bestCard);
							if (k == -1)
								k=findeNiedrigsteKarte(PL,-1);
						} else k = findeNiedrigsteKarte(PL,-1);
						if (k==-1 && ((besterTrumpf(PL)>=10) || (MidderTrumpf && !istHoherTrumpf(bestCard,PL,2)))
								&& (minOvercard || bestCard%10 != 4)) {	// Nicht unter dem Alten anspielen...
							k = findeHochstenTrumpf(PL);
						}
						if (k==-1) {
							k = findeNiedrigstenTrumpf(PL);
						}
					}
				}
				
			} else if (v==3) {
				k = findeUberTrumpf(PL,position,v,min);
				if (k==-1 && !BestCardTrumpf) {
					k = findeHochsteKarte(PL,MidderFarbe);
					// Cards of the same suit share the tens digit, so PL[k] < bestCard compares
					// rank. A card of another suit or a lower rank is dropped.
					if (k!=-1 && (PL[k]/10 != MidderFarbe || PL[k] < bestCard))
						k = -1;
				}
				if (k==-1)
					k = findeNiedrigsteKarte(PL,-1);
				if (k==-1)
					k = niedrigstenTrumpfWenigPunkte(PL);
			} else
			{
				int PTU;
				PTU = kannPartnerUber(position, PL, PlayTogether[position], v, min,bestCard);	 
				if (BestCardTrumpf)
				{		
					if (istTrumpf(min) > 0 )
					{
						k = findeUberTrumpf(PL,position,v,min);
						if (k!=-1) {
							if (Uberstechen>0)
								k = findeHochstenTrumpf(PL);
						} else {
							if (PTU<=1 && (PTU<=0 || KartenInDerMitte[DerSpieler]==-1)) {
								k = niedrigstenTrumpfWenigPunkte(PL);
							} else {
								k = findeTrumpfPunkteOrientiert(PL);
								if (k==-1)
									k = findeMittlereSchmiere(PL,v,min);
							}
							if (k==-1) 
								k=findeNiedrigsteKarte(PL,-1);
						}
					} 
					else if (Uberstechen > 1) {
						k = findeUberTrumpf(PL,position,v,min);
						if (k==-1) k=findeNiedrigsteKarte(PL,-1);
						if (k==-1) k=niedrigstenTrumpfWenigPunkte(PL);
					}
					else {
						if (PTU>0) {
							if (PTU>1)
								k = findeMittlereSchmiere(PL,v,min);
							if (k == -1)
								k = findeNiedrigsteKarte(PL,-1);
							if (k==-1)
								k=findeTrumpfPunkteOrientiert(PL);
						}
						else {
							k = findeUberTrumpf(PL,position,v,min);
							if (k==-1)
								k=findeNiedrigsteKarte(PL,-1);
						}
						if (k==-1)
							k = findeNiedrigstenTrumpf(PL);
					}
				} else if (-1==findeUberkarte(PL,true,min)) {
					if (v==2 && PlayTogether[position]==ReiheNach[position+1]) {
						Logging("Auf Mitspieler ist verlass... v = " + PTU,-9);
						boolean DritterGeht = Pos3KommtUber(PL,position,v,PlayTogether[position],bestCard);
						if (minOvercard && !istAbsolutHochsteKarte(null,bestCard) && DritterGeht) {
							k = findeMittlereSchmiere(PL,v,min);
							if (k==-1)
								k = findeHochsteKarte(PL,-1);
							if (k==-1)
								k = findeTrumpfPunkteOrientiert(PL);
						} else {
							if (PTU>1 || DritterGeht)
								k = findeMittlereSchmiere(PL,v,min);
							if (k==-1)
								k = findeTrumpfPunkteOrientiert(PL);
							if (k==-1) {
								if (istAbsolutHochsteKarte(null,bestCard))
									k = findeNiedrigsteKarte(PL,-1);
								else
									k = findeMittlereSchmiere(PL,v,min);
							}
						}
					} else if (stechePunkteorientiert_Ruf(PL,position,v,minFarbe,bestCard)) {
						k = findeTrumpfPunkteOrientiert(PL);
					} else {
						k = findeMittlerenTrumpf(PL,false);
					}
					if (k==-1)
						k = findeNiedrigsteKarte(PL,-1);
				} else {
					k = findeHochsteKarte(PL,MidderFarbe);
				}
			}
		}

		// If no rule picked a card, the first card in hand is played. This needs PL to hold at
		// least one card.
		if (k==-1)
			return(PL[0]);
		return(PL[k]);
	}

    private boolean darf_RufSau_Anspielen(int[] Angespielt) {
        Logging("Darf Rufsau anspielen...", -9);

        // sicherstellen, dass GEGNER beide die Ruffarbe NICHT haben
        if (wieOftFarbeVorhanden(SpielTyp%10, 2) - habeFarbe(Angespielt, SpielTyp%10) < 2 && !RuferFarbfrei && !isRenonce()) {
            Logging("Gegner haben beide KEINE Ruffarbe.", -9);
            return false;
        }

        return true;
    }


    /**
     * The partner of the caller is PlayTogether[RufsauID], where -1 means unknown.
     */
    private int NichtDieRufSau(int[] MeineKarten, int RufsauID, boolean tiefHochsteKarte) {
        int Partner = PlayTogether[RufsauID];
        int Karte = -1;

        if (Partner != -1) {
            for (int i=0; i<4; i++) {
                // No break: if the partner is void in several suits, the highest suit index wins.
                // Suit 1 is never chosen.
                if (i != 1 && habeFarbe(MeineKarten, i) > 0 && istSpielerFarbfrei(Partner, i)) Karte = findeHochsteKarte(MeineKarten, i);
            }
        }

        if (Karte != -1) {
            return Karte;
        } else {
            // Karte mit geringsten Wahrscheinlichkeit, dass andere sie noch haben
            if (tiefHochsteKarte) Karte = findeHochsteKarte_MinVorhanden_OHNE(MeineKarten, SpielTyp%10,0);
            else Karte = findeHochsteKarte_MaxVorhanden_OHNE(MeineKarten, SpielTyp%10,0);

            if (Karte == -1) {
                return findeHochsteKarte(MeineKarten, -1);
            } else {
                return Karte;
            }
        }
    }


    private boolean StechAusnahme(int[] MeineKarten, int SpielerID, int Spieldauer, int gehoertAn, int hochsteAnderer, int IstTrumpf) {
        // Ausnahmsbedingung zum Prüfen erfüllt?
        if (Schafkopf.PlayerCards[SpielerID][8] == 2 && habeTrumpf(MeineKarten) == 1 && IstTrumpf != 0) {
            // evt. reicht der Grundtrumpf IMMER noch aus, um das Spiel zu gewinnen
            if (gehoertAn == PlayTogether[SpielerID] && istAbsolutHochsteKarte(null, hochsteAnderer) && TrumpfArray[14]-TrumpfeIDM() > 1 && habeBestenTrumpf(MeineKarten)) {
                int sP = ourPoints(SpielerID);
                int iDMP = pointsIDM();
                int Gewinn = PunkteZumGewinn(SpielerID);
                int hochsteKarte = findeHochstenTrumpf(MeineKarten);
                // From here hochsteKarte holds the card's points, no longer a hand index.
                if (hochsteKarte != -1) hochsteKarte = getPoints(MeineKarten[hochsteKarte]);

                // wenn evt. RECHTZEITIGE, aber JETZIGE Punkte NICHT reichen, dann stechen lassen, sonst NICHT
                if ((sP + hochsteKarte < Gewinn && sP + iDMP + hochsteKarte >= Gewinn) == false) {
                    Logging("Doch NICHT stechen.", -9);
                    return true;
                }
            }
        }

        return false;
    }


    private int PunkteZumGewinn(int SpielerID) {
        if (SpielerID == DerSpieler || PlayTogether[SpielerID] == DerSpieler) {
            // The two targets always sum to 121 over the 120 points in play, so exactly one side
            // can reach its target.
            if (Schafkopf.SpielerBraucht61()) return 61;
            return 60;
        } else {
            if (Schafkopf.SpielerBraucht61()) return 60;
            return 61;
        }
    }


    private int GegnerPunkteZumGewinn(int SpielerID) {
        int Gewinn = PunkteZumGewinn(SpielerID);
        if (Gewinn == 60) return 61;
        return 60;
    }


    private int PartnerUberstechen(int[] MeineKarten, int SpielerID, int dranCount, int hoechsteKarte, boolean normal) {
        int Trumpas = -1;
        int TrumpelDr = 0;

        // Trumpf prüfen... GEHARNISCHTES freies Reinspielen
        Logging("Partner überstechen...", -9);
        // Trumps that are neither in hand nor on the table. TrumpfArray[14] is used as the total
        // trump count, and entries 0..13 hold trump cards or -1.
        int Trumpel = TrumpfArray[14] - habeTrumpf(MeineKarten) - TrumpfeIDM();
        int hochsterTrumpf = findeHochstenTrumpf(MeineKarten);

        // ggf. Empfehlung Trumpffärben / gleiche Farbe
        if (Trumpel > 3-dranCount && hochsterTrumpf != -1 && (normal == false || Trumpel > 7-dranCount)) {
            boolean letzterTrumpf = false;
            // After the own top trump is reached in TrumpfArray order, count the trumps not held
            // up to the current best card. More than two makes the top trump the lead.
            for (int i=0; i<14; i++) {
                if (TrumpfArray[i] != -1) {
                    if (letzterTrumpf) {
                        if (TrumpfArray[i] == hoechsteKarte) break;
                        if (!habeKarte(MeineKarten, TrumpfArray[i])) TrumpelDr++;
                    } else if (TrumpfArray[i] == MeineKarten[hochsterTrumpf]) {
                        letzterTrumpf = true;
                    }
                }
            }
            if (TrumpelDr > 2) Trumpas = hochsterTrumpf;
        } else {
            Trumpas = hochsterTrumpf;
        }

        return Trumpas;
    }


    private int TrumpfeIDM() {
        int iDMtrumpfe = 0;
        // Number of trumps on the table, with -1 meaning an empty seat.
        for (int i=0; i<4; i++) if (KartenInDerMitte[i] != -1 && istTrumpf(KartenInDerMitte[i]) > 0) iDMtrumpfe++;
        return iDMtrumpfe;
    }

    private int findeRufAnspielkarte(int[] MeineKarten, int RufsauID) {
        int FarbArray_Zahlen[] = {-1, -1, -1, -1};
        int FarbArray_DerKarten[] = {-1, -1, -1, -1};
        int Karte;
        int Lowest;
        final int FarbArray_WieViele[];

        Logging("findeRufAnspielkarte...", -9);

        // Alias, not a copy: FarbArray_WieViele is the same array as FarbArray_Zahlen.
        FarbArray_WieViele = FarbArray_Zahlen;

        for (int Farbe=0; Farbe<4; Farbe++) {
            if (Farbe != 1) {
                int heyHo = habeFarbe(MeineKarten, Farbe);
                if (heyHo > 0) {
                    if (habeHochsteKarte(MeineKarten, Farbe)) {
                        FarbArray_DerKarten[Farbe] = findeHochsteKarte(MeineKarten, Farbe);
                    } else {
                        FarbArray_DerKarten[Farbe] = -1;
                    }
                    Logging("findeRufAnspielkarte..." + Farbe + ": " + FarbArray_DerKarten[Farbe], -9);
                    // Cards of this suit still out after removing our own. The value stays -1 for
                    // suits not held and for suit 1, which is never considered.
                    FarbArray_Zahlen[Farbe] = wieOftFarbeVorhanden(Farbe, 0) - heyHo;
                }
            }
        }

        // Spieler ohne Partner
        if (PlayTogether[RufsauID] == -1) {

            // wenn kein Ass vorhanden, dann "Mitte" nehmen
            if (FarbArray_DerKarten[0] == -1 && FarbArray_DerKarten[2] == -1 && FarbArray_DerKarten[3] == -1) {
                // Returns -1 if only trumps are left. findeMittlereKarte then searches all suits.
                Karte = findeMinGleicheFarbe(MeineKarten);
                return findeMittlereKarte(MeineKarten, Karte);
            } else {
                // 10 is a start value above any outstanding count, so the first suit with a card
                // wins. Ties keep the lower suit index.
                Lowest = 10;
                Karte = -1;

                // + WENN ASS dan Karte mit DEN WENIGSTEN "ANDEREN" im SPIEL!
                for (int Farbe=0; Farbe<4; Farbe++) {
                    if (FarbArray_DerKarten[Farbe] != -1) {
                        if (FarbArray_WieViele[Farbe] < Lowest) {
                            Lowest = FarbArray_WieViele[Farbe];
                            Karte = FarbArray_DerKarten[Farbe];
                        }
                    }
                }
                return Karte;
            }
        } else {
            int partnerNummer = -1;
            int gegnerID = 0;
            // The two players other than the caller and its partner: the lower index goes to
            // partnerNummer, the other to gegnerID.
            for (int i = 0; i < 4; i++) {
                if (i != RufsauID && i != PlayTogether[RufsauID]) {
                    if (partnerNummer == -1) partnerNummer = i;
                    else gegnerID = i;
                }
            }

            // speichert, ob Spieler noch Trumpf haben
            final boolean[] SpielerHatKeineTrumpfe = new boolean[4];
            for (int i = 0; i < 4; i++) {
                SpielerHatKeineTrumpfe[i] = istTrumpffrei(i);
            }

            // Partner ist bereits Trumpffrei, hat Grundtrumpf und Gegner NICHT
            if (PlayTogether[RufsauID] != -1 && SpielerHatKeineTrumpfe[PlayTogether[RufsauID]] && habeBestenTrumpf(MeineKarten) && !(SpielerHatKeineTrumpfe[partnerNummer] && SpielerHatKeineTrumpfe[gegnerID])) {
                return findeHochstenTrumpf(MeineKarten);
            } else {
                boolean PartnerSitztReihe = false;
                if (PlayTogether[RufsauID] == ReiheNach[RufsauID + 3]) PartnerSitztReihe = true;

                // Farben, die ein Spieler sicher nicht mehr hat
                boolean SpielerKeineFarbe[][] = new boolean[4][4];
                for (int i = 0; i < 4; i++) {
                    if (FarbArray_Zahlen[i] != -1) {
                        SpielerKeineFarbe[partnerNummer][i] = !hatEvtlFarbe(MeineKarten, partnerNummer, i);
                        SpielerKeineFarbe[gegnerID][i] = !hatEvtlFarbe(MeineKarten, gegnerID, i);
                        SpielerKeineFarbe[PlayTogether[RufsauID]][i] = !hatEvtlFarbe(MeineKarten, PlayTogether[RufsauID], i);
                    }
                }

                // kann Partner bedienen...
                if (PartnerSitztReihe) {

                    // kann Partner eine bestimmte Farbe erzwingen...
                    for (int i = 0; i < 4; i++) {
                        if (FarbArray_Zahlen[i] != -1 && SpielerKeineFarbe[PlayTogether[RufsauID]][i] && SpielerHatKeineTrumpfe[i] == false) return findeHochsteKarte(MeineKarten, i);
                    }

                    if (FarbArray_DerKarten[0] != -1 || FarbArray_DerKarten[2] != -1 || FarbArray_DerKarten[3] != -1) {
                        Lowest = 10;
                        Karte = -1;

                        // uU DER KARTEN mit GERINGSTEN ANDEREN IM SPIEL
                        for (int Farbe = 0; Farbe < 4; Farbe++) {
                            if (FarbArray_DerKarten[Farbe] == -1) continue;
                            if (FarbArray_Zahlen[Farbe] < Lowest) {
                                Lowest = FarbArray_Zahlen[Farbe];
                                Karte = FarbArray_DerKarten[Farbe];
                            }
                        }
                        if (Karte != -1) return Karte;
                    } else {
                        // Start at -1 so that a held suit with zero cards still out can be chosen.
                        // Unheld suits stay at -1 and are skipped.
                        Lowest = -1;
                        Karte = -1;

                        // Karte mit HÖCHSTEN ANDEREN IM SPIEL, uU ALTE ASSE ;-)
                        for (int Farbe = 0; Farbe < 4; Farbe++) {
                            if (FarbArray_Zahlen[Farbe] > Lowest) {
                                Lowest = FarbArray_Zahlen[Farbe];
                                Karte = findeHochsteKarte(MeineKarten, Farbe);
                            }
                        }
                        if (Karte != -1) return Karte;
                    }

                    return findeMittlereKarte(MeineKarten, findeMaxGleicheFarbe(MeineKarten));
                } else {

                    // findet Farben, in denen Partner fehlt ...
                    if (FarbArray_DerKarten[0] == -1 && FarbArray_DerKarten[2] == -1 && FarbArray_DerKarten[3] == -1) {

                        // kann Partner eine bestimmte Farbe erzwingen...
                        for (int i = 0; i < 4; i++) {
                            if (FarbArray_Zahlen[i] != -1 && SpielerKeineFarbe[PlayTogether[RufsauID]][i] && SpielerHatKeineTrumpfe[i] == false) return findeHochsteKarte(MeineKarten, i);
                        }

                        // kann gegebenenfalls jemand anderes NICHT bedienen...
                        boolean KannGefahr[] = new boolean[4];

                        // Suits we do not hold, and suit 1, are excluded from the start.
                        KannGefahr[0] = FarbArray_Zahlen[0] == -1;
                        KannGefahr[1] = true;
                        KannGefahr[2] = FarbArray_Zahlen[2] == -1;
                        KannGefahr[3] = FarbArray_Zahlen[3] == -1;

                        for (int i = 0; i < 4; i++) {
                            if (KannGefahr[i] == false) {
                                // A suit is risky if partnerNummer or gegnerID is known void in it
                                // and may still trump.
                                KannGefahr[i] = (SpielerKeineFarbe[partnerNummer][i] && SpielerHatKeineTrumpfe[partnerNummer] == false) || (SpielerKeineFarbe[gegnerID][i] && SpielerHatKeineTrumpfe[gegnerID] == false);
                            }
                        }

                        Lowest = 10;
                        Karte = -1;

                        // MÖGLICHST WENIG Karten DER FARBE? also, wo Spieler 3 AUCH KEINE Karten der Farbe hat!
                        for (int farbe = 0; farbe < 4; farbe++) {
                            if (KannGefahr[farbe] == false) {
                                if (FarbArray_Zahlen[farbe] < Lowest) {
                                    Lowest = FarbArray_Zahlen[farbe];
                                    Karte = farbe;
                                }
                            }
                        }

                        if (Karte != -1) {
                            Karte = findeNiedrigsteKarte(MeineKarten, Karte);
                            return Karte;
                        }
                    } else {
                        Lowest = 10;
                        Karte = -1;

                        // uU DER KARTEN mit GERINGSTEN ANDEREN IM SPIEL
                        for (int Farbe = 0; Farbe < 4; Farbe++) {
                            if (FarbArray_DerKarten[Farbe] == -1) continue;
                            if (FarbArray_Zahlen[Farbe] < Lowest) {
                                Lowest = FarbArray_Zahlen[Farbe];
                                Karte = FarbArray_DerKarten[Farbe];
                            }
                        }
                    }

                    // Mittlere Karte der kürzesten Farbe; bei 32 Karten statt einer Karte mit Wert 6 die niedrigste
                    int MinFarbe = findeMinGleicheFarbe(MeineKarten);
                    Karte = findeMittlereKarte(MeineKarten, MinFarbe);
                    if (Karte != -1 && MeineKarten[Karte]%10 == 6 && KartenDeckAnz == 32) return findeNiedrigsteKarte(MeineKarten, MinFarbe);
                    return Karte;
                }
            }
        }
    }


    private boolean stechePunkteorientiert_Ruf(int[] MeineKarten, int SpielerID, int dranCount, int hoechsteKarte, int angespielteKarte) {
        Logging("Steche trumpforientiert...", -9);

        // bereits trumpf, dann nicht stechen...
        if (istTrumpf(angespielteKarte) > 0) return false;
        // The last to play always ruffs, and so does the third when the partner plays last.
        if (dranCount == 3 || (dranCount == 2 && PlayTogether[SpielerID] == ReiheNach[SpielerID+1])) return true;

        // gibt es jemanden vor mir, der sticht?
        int GegnerMog = 0;
        for (int i=0; i<4; i++) {
            if (SpielerID != i && PlayTogether[SpielerID] != i && istTrumpffrei(ReiheNach[i]) == false && KartenInDerMitte[i] == -1) {
                GegnerMog++;
                // A remaining opponent known to lack the suit could overruff, so do not ruff.
                if (hatEvtlFarbe(MeineKarten, i, hoechsteKarte) == false) return false;
            }
        }

        // Anzahl gleiche Farbe
        int gleicheFarbe = wieOftFarbeVorhanden(hoechsteKarte, 0);
        int unbekannteTrumpfe = TrumpfArray[14] - habeTrumpf(MeineKarten);
        boolean absolutHoechst = istAbsolutHochsteKarte(MeineKarten, angespielteKarte);
        boolean sticheTrumpfDER_MITTE = false;

        // 24-card deck, second to play, at least four cards in hand: blocks ruffing for one or
        // more remaining opponents.
        if (KartenDeckAnz == 24 && dranCount == 1 && MeineKarten[8] >= 4) sticheTrumpfDER_MITTE = true;

        int sonsTrumpfe = pointsIDM();
        if (GegnerMog == 0) {
            return true;
        } else if (GegnerMog == 1) {
            if (sonsTrumpfe < 16 && gleicheFarbe > 1 && sticheTrumpfDER_MITTE == false) return true;
            return false;
        } else if (GegnerMog == 2 || GegnerMog == 3) {
            if (gleicheFarbe > 2 && (gleicheFarbe > 3 || unbekannteTrumpfe < 3 || sonsTrumpfe < 5 || absolutHoechst == false) && sticheTrumpfDER_MITTE == false) return true;
            return false;
        }

        return false;
    }


    private int KIDMpos(int SpielerID, int innerId) {
        // A negative offset wraps by 4, for example -1 becomes 3. ReiheNach must hold entries up
        // to SpielerID+3.
        if (innerId < 0) innerId += 4;
        return KartenInDerMitte[ReiheNach[SpielerID+innerId]];
    }


    private boolean Pos3KommtUber(int[] MeineKarten, int sichID, int hoechsteKarte, int angespielteKarte, int IstTrumpf) {
        if (hoechsteKarte == 2 && angespielteKarte != -1 && KartenInDerMitte[angespielteKarte] == -1 && istTrumpfInDerMitte() == false) {
            int Farbe = IstTrumpf%10;
            if (Farbe != 7) {
                // kann sticheFarbe überstechen, ZUM AUSSPIELEN (noch andere Karten der Farbe vorhanden)?
                boolean[] hatDefFarbe = hatDefFarbe_Line(sichID, angespielteKarte, IstTrumpf/10, MeineKarten);

                // True if hatDefFarbe_Line marks any rank from IstTrumpf%10 up to 7. Rank 7 itself
                // never gets here.
                for (int i=Farbe; i<8; i++) {
                    if (hatDefFarbe[i]) return true;
                }
            }
        }
        return false;
    }


    private int usefulBestTrumpf(int[] MeineKarten, int IstTrumpf) {
        int hoechsTrumpf = findeHochstenTrumpf(MeineKarten);
        if (hoechsTrumpf != -1 && istAbsolutHochsteKarte(MeineKarten, IstTrumpf)) {
            int hoechsTrumpfKarte = MeineKarten[hoechsTrumpf];

            int unbekTrumpfKartenMaH = 0;
            int unbekTrumpfKartenMiH = 0;
            for (int i=14; i>=0; i--) {
                if (TrumpfArray[i] != -1) {
                    if (TrumpfArray[i] != hoechsTrumpfKarte) {
                        unbekTrumpfKartenMaH++;
                    } else {
                        // eigener höchster Trumpf erreicht
                        if (unbekTrumpfKartenMaH > 0) {
                            // da es es noch einen höheren Trumpf gibt...

                            // niedrigere Trümpfe zählen
                            for (int ii=i-1; ii>=0; ii--) {
                                if (TrumpfArray[ii] != -1) unbekTrumpfKartenMiH++;
                            }

                            // Only reached when at least one trump entry comes before the own top
                            // trump in the downward scan.
                            if (unbekTrumpfKartenMaH > 0 && (istFarbtrumpf(istTrumpf(hoechsTrumpfKarte)) == false || TrumpfArray[14] < 4 && unbekTrumpfKartenMiH < 1)) return  hoechsTrumpf;
                        }
                    }
                }
            }
        }

        return -1;
    }


    private int relaxTrumpf(int[] MeineKarten, int SonstrumpfCount) {
        int Karte;

        Logging("relaxTrumpf... sG=" + SonstrumpfCount, -9);

        // No other trumps: nothing to play.
        if (SonstrumpfCount == 0) return -1;

        // sonstiger / mindestens HÖCHSTER trumpf
        if (SonstrumpfCount > 1) {
            Karte = findeHochstenTrumpf(MeineKarten);
            if (Karte != -1) Karte = MeineKarten[Karte];
        } else {
            Karte = -1;
            // Counts the present trumps in array order and skips the first two (24 cards) or three
            // (32 cards). The last held card after that is chosen.
            int moeglicheVorhandeneTrumpfe = (KartenDeckAnz == 32 ? -1 : 0);

            // alle nicht-Grundtrumpfe bestimmen
            for (int i = 0; i < 14; i++) {
                if (TrumpfArray[i] != -1) {
                    moeglicheVorhandeneTrumpfe++;
                    if (habeKarte(MeineKarten, TrumpfArray[i]) && moeglicheVorhandeneTrumpfe > 2) {
                        Karte = TrumpfArray[i];
                    }
                }
            }
        }

        // Returns a hand index, or -1 if the chosen trump is the last present entry in
        // TrumpfArray.
        if (Karte != -1 && istNiedrigsterTrumpf(Karte) == false) return IdOfCard(MeineKarten, Karte);
        else return -1;
    }


    private boolean istNiedrigsterTrumpf(int hochsteAnderer) {
        // True only if the card is the last non-empty entry among 0..13. It is false when no trump
        // entries exist.
        for (int i=13; i>=0; i--) {
            if (TrumpfArray[i] != -1) {
                if (TrumpfArray[i] == hochsteAnderer) return true;
                else return false;
            }
        }

        return false;
    }


    private int direkteOvercard(int[] MeineKarten, int Karte, int hoechsteKarte, boolean kleinste) {
        // höchste eigene Karte der Farbe
        int Overcard = findeHochsteKarte(MeineKarten, hoechsteKarte/10);

        // Cards are suit*10+rank, so values between two cards of one suit step through its ranks.
        if (Overcard != -1 && Karte >= 0 && MeineKarten[Overcard]/10 == Karte/10 && Karte <= MeineKarten[Overcard]) {
            for (int i=MeineKarten[Overcard]-1; i>Karte; i--) {
                // A card value that is still out, not in hand and not trump lies between, so the
                // top card is not a certain winner.
                if (istGefallen(i) == false && habeKarte(MeineKarten, i) == false && istTrumpf(i) == 0) {
                    // eine unbekannte Karte liegt dazwischen: kein sicherer Stich
                    Overcard = -1;
                    break;
                }
            }

            // wenn möglichst GERINGE Overcard, dann ...
            if (kleinste && Overcard != -1) {
                // Every value between is already gone or in hand. The next lower held card
                // therefore still beats Karte.
                for (int i=MeineKarten[Overcard]-1; i>Karte; i--) {
                    if (istTrumpf(i) == 0) {

                        if (habeKarte(MeineKarten, i)) {
                            int KartenID = IdOfCard(MeineKarten, i);
                            Logging("direkte Overcard", KartenID);
                            return KartenID;
                        } else if (istGefallen(i) || istTrumpf(i) != 0) {
                            // keine "ANDEREN" HÖHER
                            continue;
                        }

                        break;
                    }
                }
            }

            Logging("direkte Overcard min=" + kleinste, Overcard);
            return Overcard;
        }

        Logging("direkte Overcard = false", Overcard);
        return -1;
    }


    private int IdOfCard(int[] MeineKarten, int IstTrumpf) {
        if (IstTrumpf == -1) return -1;

        // MeineKarten[8] is the number of cards in hand. Returns the hand index of the card value,
        // or -1.
        for (int i=0; i<MeineKarten[8]; i++) {
            if (MeineKarten[i] == IstTrumpf) return i;
        }

        return -1;
    }


    private int findeMittlereKarte(int[] MeineKarten, int Farbe) {
        int Mittlere = -1;
        int LastKart = -1;

        for (int i=0; i<MeineKarten[8]; i++) {

            if (Farbe == MeineKarten[i]/10 || Farbe == -1) {
                int WertKarte = MeineKarten[i]%10;

                // Picks the highest non-trump card with rank below 6 in the suit, where Farbe -1
                // means any suit. Returns -1 if there is none.
                if (WertKarte < 6 && WertKarte > LastKart) {
                    if (istTrumpf(MeineKarten[i]) == 0) {
                        LastKart = WertKarte;
                        Mittlere = i;
                    }
                }
            }
        }

        return Mittlere;
    }


    private int findeMinGleicheFarbe(int[] MeineKarten) {
        int GleiArraaa[] = {0, 0, 0, 0};
        int NImaGleicheFarbe = -1;
        int NiedrigsteFarbe = 9;

        for (int i=0; i<MeineKarten[8]; i++) {
            // Only non-trumps count. Returns the held suit with the fewest cards, ties go to the
            // lower index, and -1 if all cards are trump.
            if (istTrumpf(MeineKarten[i]) == 0) GleiArraaa[MeineKarten[i]/10]++;
        }

        for (int i=0; i<4; i++) {
            if (GleiArraaa[i] < NiedrigsteFarbe && GleiArraaa[i] != 0) {
                NiedrigsteFarbe = GleiArraaa[i];
                NImaGleicheFarbe = i;
            }
        }
        Logging("Min. Farbe=" + NImaGleicheFarbe, NImaGleicheFarbe);
        return NImaGleicheFarbe;
    }


    private boolean istInDerMitte(int Karte) {
        return KartenInDerMitte[0] == Karte || KartenInDerMitte[1] == Karte || KartenInDerMitte[2] == Karte || KartenInDerMitte[3] == Karte;
    }


    private int kommtDruber(int hinterMir, int[] MeineKarten, int angespielteKarte, int hochsteKarte, int dranCount) {
        int spieltypTrumpf = istTrumpf(hochsteKarte);
        int FarbeAngespielt = angespielteKarte/10;

        int DselbeFarbe = 0;
        int ZSelbeFarbe = 0;
        int uTrumpfmeldung = 0;
        int Uberstechen = 1;

        // wurde Trumpf angespielt?
        boolean trumpfAngespielt = istTrumpf(angespielteKarte) > 0;

        // mögliche Karten des Spielers zählen
        for (int i=0; i<KartenDeckAnz; i++) {
            // Counts only cards this player may still hold that are neither in this hand nor on
            // the table. ZSelbeFarbe counts non-trumps of the led suit, DselbeFarbe counts those
            // above the current best card, and uTrumpfmeldung counts trumps above its trump level.
            int Karte = SpielerMoglicheKarten[hinterMir][i];
            if (Karte != -1 && habeKarte(MeineKarten, Karte) == false && istInDerMitte(Karte) == false) {

                int istTrumpf2 = istTrumpf(Karte);
                if (trumpfAngespielt == false && Karte/10 == FarbeAngespielt && istTrumpf2 == 0) {
                    ZSelbeFarbe++;
                    if (spieltypTrumpf == 0) {
                        if (Karte > hochsteKarte) DselbeFarbe++;
                    }
                }

                if (istTrumpf2 > spieltypTrumpf) uTrumpfmeldung++;
            }
        }

        if (trumpfAngespielt) {
            // Solospiel
            if (isSoloGame(SpielTyp)) {
                Uberstechen = uTrumpfmeldung;
                if (Uberstechen == 1 && MeineKarten[8] <= 2) Uberstechen++;
            } else {
                // In non-solo games, unknown higher trumps are halved, for example 3 becomes 1.
                // The line below restores 1 when halving gives 0.
                Uberstechen = uTrumpfmeldung / 2;
            }

            // uU. Minimum auf 1
            if (Uberstechen == 0 && uTrumpfmeldung > 0) Uberstechen = 1;
        } else if (spieltypTrumpf == 0) {

            // hat der Spieler noch Karten der angespielten Farbe, die eine Überstichkarte ermöglichen
            if (ZSelbeFarbe == 0) {
                Uberstechen = uTrumpfmeldung;
            } else if (DselbeFarbe > 0){
                // muss Farbe bedienen, <> Schmier, Ramsch
                Uberstechen = 2;
            } else if (uTrumpfmeldung > 1) {
                Uberstechen = 1;
            } else {
                Uberstechen = 0;
            }

            if (isSpieltypGeierWenz() && DselbeFarbe <= 1 && ZSelbeFarbe <= 1 && Uberstechen > 1) {
                Uberstechen = 1;
            }

            // Sauspiel, Wenz -- uU niedriges Blättchen
            if (hochsteKarte%10 == 7 && spieltypTrumpf == 0 && Uberstechen > 0) {
                if (dranCount < 2) {
                    if (dranCount == 1 && ZSelbeFarbe >= 4) Uberstechen = 1;
                } else {
                    if (ZSelbeFarbe < 2) {
                        if (ZSelbeFarbe >= 4) Uberstechen = 0;
                    } else {
                        Uberstechen = 1;
                    }
                }
            }
        } else {
            // höchste Karte ist Trumpf
            if (ZSelbeFarbe == 0) {
                Uberstechen = uTrumpfmeldung / 2;
            } else if (ZSelbeFarbe != 1 || uTrumpfmeldung <= 2) {
                Uberstechen = 0;
            } else {
                Uberstechen = 1;
            }
        }

        // Returns 0 or more: 0 means no threat, and larger values mean the player is more likely
        // to top the card.
        if (Uberstechen < 0) Uberstechen = 0;
        Logging("> " + "Spieler " + hinterMir + " " + "übersticht: D=" + DselbeFarbe + ", Z=" + ZSelbeFarbe + ", uT=" + uTrumpfmeldung + ", val=" + Uberstechen, -9);
        return Uberstechen;
    }


    private int kannPartnerUber(int sichID, int[] MeineKarten, int hinterMirID, int dranCount, int angespielteKarte, int hochsteKarte) {
        // Returns -1 when no partner is given or the partner has already played to this trick.
        if (hinterMirID != -1 && KartenInDerMitte[hinterMirID] == -1) {
            Logging("Partner übersticht...", -9);
            // Reads this player's hand from Schafkopf.PlayerCards rather than the MeineKarten
            // argument.
            return kommtDruber(hinterMirID, Schafkopf.PlayerCards[sichID], angespielteKarte, hochsteKarte, dranCount);
        }

        Logging("Partner übersticht, n.a.; partner=" + hinterMirID, -9);
        return -1;
    }


    private int uberstechGefahr(int sichID, int[] MeineKarten, int PartnerMirId, int dranCount, int angespielteKarte, int hochsteKarte) {
        // ÜBERSTECH-GEFAHR ermitteln
        int uberstechenVal = 0;

        // Visits only the players still to act after this one. For example, dranCount=1 checks the
        // next two seats.
        for (int i=1; i<4-dranCount; i++) {
            int mitspielerID = ReiheNach[sichID+i];
            if (mitspielerID != PartnerMirId) {

                int geVal = kommtDruber(mitspielerID, Schafkopf.PlayerCards[sichID], angespielteKarte, hochsteKarte, dranCount);

                // With 32 cards, a 1 only counts once: per-player values 1,1,1 total 1, not 3. Any
                // larger value is still added.
                if (KartenDeckAnz == 32 && geVal == 1 && uberstechenVal == 1) {
                    // vereinzelte Trumpfe NICHT für jeden berücksichtigen
                    uberstechenVal = 1;
                } else {
                    uberstechenVal += geVal;
                }
            }
        }

        // wenige Karten auf der Hand: Gefahr erhöhen
        if (uberstechenVal > 0 && Schafkopf.PlayerCards[sichID][8] <= 2) {
            uberstechenVal++;
        }

        Logging("Überstech-Gefahr, val=" + uberstechenVal, -9);
        return uberstechenVal;
    }

    /*
     * Wir schauen einfach, ob nach mir Spieler sind, die die Karte evtl.
     * überstechen können. Liefert einen Wert zurück, der angibt, ob wir
     * befürchten müssen, dass die Karte nicht gedeckt wird.
     */
    private int vermuteUberstechen(int mein, int pos, int farbe, int kard) {
        int val = 0;

        // Checks the 3 - pos players who still follow us in this trick, e.g. pos 1 gives two.
        // ReiheNach must therefore have at least mein + 3 entries, and the declarer is left out.
        for (int x = 1; x < (4 - pos); x++) {
            int nachSpieler = ReiheNach[mein + x];
            if (nachSpieler != DerSpieler) {
                val += kommtDruber(nachSpieler, Schafkopf.PlayerCards[mein], farbe, kard, pos);
            }
        }

        // Solo: Überstechen vermutet, der Spieler hat die 14 in der Mitte, die 34 ist
        // noch nicht aufgetaucht, ich habe die 24, aber nicht die 34 --> val+1
        if (isSpieltypSolo() && (val > 0) && (KartenInDerMitte[DerSpieler] == 14)
                && (farbe == 14) && !istKarteInDerMitte(34) && !istGefallen(34)
                && habeKarte(Schafkopf.PlayerCards[mein], 24) && !habeKarte(Schafkopf.PlayerCards[mein], 34)) {
            Logging("vermute Überstechen, nehme NICHT GrasO; val+1", -9);
            val = val + 1;
        }

        // nur noch zwei Karten auf der Hand: Überstechen gilt als sicher
        if ((val > 0) && (Schafkopf.PlayerCards[_Player][8] == 2)) {
            Logging("vermute Überstechen, val auf 3", -9);
            return 3;
        }
        Logging("vermute Überstechen, val=" + val, -9);
        return val;
    }

    /*
     * KI für Geier/Wenz-Spiele
     */
    private int kiGeierWenz(int mein, int[] hand, int pos, int farbe, int kard) {
        int T = habeTrumpf(hand);
        int AnzT = TrumpfArray[14];
        int merkeFarbe, maxST = 4;
        int FehlTrumpf = 4 - AnzT;
        int BesterT;
        int ausFarbe = farbe / 10;
        int i;

        if (DerSpieler == mein) {
            // WTrumpf is what remains of the four trumps after our own T and FehlTrumpf. When it
            // is 0, no trump lies outside this hand and FehlTrumpf.
            int WTrumpf = 4 - T - FehlTrumpf;
            int fehl = findeFehl(hand, pos);

            if (pos == 0) { // Bauer als erster dran

                if (bTout) {
                    i = findeHochstenTrumpf(hand);
                    if (i != -1) {
                        return hand[i]; // hoechsten Trumpf spielen
                    }
                }
                else {
                    // i has to start at -1 on this path, because when WTrumpf is 0 and T is above
                    // 0 the branch below tests i before anything has assigned it.
                    i = -1;
                }
                if (((T + FehlTrumpf != 4) && (T > 0 && (T > 1 || besterTrumpf(hand) > 9)))
                        || ((T == 1) && FehlTrumpf < 2))
                {
                    i = besterTrumpf(hand);
                    // besterTrumpf returns the hand index plus 10, so a result of 10 or more means
                    // a best trump was found at index i - 10.
                    if (i >= 10) // weil besterT + 10
                    {
                        i -= 10;
                        return hand[i]; // hoechsten Trumpf spielen
                    }
                }
                else {
                    if (WTrumpf > 0 || T == 0)
                    {
                        i = findeAbsolutHochsteKarte(hand, -99); // bei Farbe -99
                    }
                    if (i == -1 && T > 0 && fehl != -1) {
                        return hand[fehl]; // evtl. einen Fehl nehmen
                    }
                    if (i == -1 && T > 0) {
                        i = findeHochstenTrumpf(hand);
                    }
                    if (i == -1) {
                        i = findeNiedrigsteKarte(hand, -1);
                    }
                }
            }
            else {
                if (istTrumpfInDerMitte()) {
                    // 1. Wenn farbfrei und Fehl vorhanden und die Gegner damit unter 60 Punkten
                    // bleiben, gleich den Fehl abwerfen
                    if ((WTrumpf == 0) && (habeFarbe(hand, ausFarbe) == 0) && (fehl != -1) &&
                            (gegnerPoints(mein) + countKIDM() + getPoints(hand[fehl]) < 60)) {
                        return hand[fehl];

                    }
                    // 2. Kein Fehl: evtl. übertrumpfen oder lieber eine niedrige Karte abwerfen
                    else if (fehl == -1) {
                        fehl = findeUberTrumpf(hand, mein, pos, farbe);
                        if ((T <= WTrumpf) && ((T != WTrumpf) || (fehl == -1) || (hand[fehl] == kard + 30))) {
                            int newi = findeNiedrigsteKarte(hand, -1); // besser abwerfen als zu übernehmen
                            if (newi == -1) {
                                if (gegnerPoints(mein) + countKIDM() + kard < 60) {
                                    fehl = -1;
                                }
                            }
                            else if (gegnerPoints(mein) + countKIDM() + getPoints(hand[newi]) < 60) {
                                return hand[newi];
                            }
                        }

                    }
                    if (fehl == -1) {
                        fehl = findeNiedrigsteKarte(hand, -1);
                    }
                    if (fehl == -1) {
                        fehl = findeUberTrumpf(hand, mein, pos, farbe);
                    }
                    if (fehl == -1) {
                        fehl = findeNiedrigstenTrumpf(hand);
                    }

                    if (fehl != -1) {
                        return hand[fehl];
                    }
                    // This is only reached with fehl == -1, so the method ends on its hand[0]
                    // fallback.
                    i = fehl;
                }

                // jetzt ist kein Trumpf in der DM
                else {

                    if (FehlTrumpf == 0 && habeTrumpfBestTwo(hand)) // beste und zweitbeste Trumpf auf der Hand
                    {
                        i = findeHochstenTrumpf(hand);

                    }
                    else {
                        i = findeNiedrigstenTrumpf(hand);

                    }

                    if (i != -1) {
                        // Fehl abwerfen, wenn die Gegner damit unter 60 Punkten bleiben
                        if ((WTrumpf == 0) && (fehl != -1) && (gegnerPoints(mein) + countKIDM() + getPoints(hand[fehl]) < 60)) {
                            return hand[fehl];
                        }
                        // nur ein Trumpf und mehr als 4 Karten: lieber die niedrigste Karte
                        if ((T == 1) && (FehlTrumpf <= 1) && (hand[8] > 4)) {
                            int iN = findeNiedrigsteKarte(hand, -1);
                            if ((iN != -1) && (gegnerPoints(mein) + countKIDM() + getPoints(hand[iN]) < 60)) {
                                i = iN; // niedrigst
                            }
                        }
                    }
                    else { // habe keinen Trumpf mehr
                        i = findeAbsolutHochsteKarte(hand, farbe);
                    }
                    if (i == -1)
                    {
                        i = findeNiedrigsteKarte(hand, -1);
                    }
                }
            } // pos>0


        } // Bauer
        else {

            // Gegner spielt aus
            if (pos == 0) {
                BesterT = findeHochstenTrumpf(hand);
                // höchster noch vorhandener Trumpf auf der Hand: ausspielen
                if ((FehlTrumpf == 2) && (BesterT != -1)) {
                    // TrumpfArray[0..3] is scanned until the first entry that is not -1. That
                    // trump is played only if it is our highest trump, and the scan ends after
                    // that first entry either way.
                    for (int ii = 0; ii < 4; ii++) {
                        if (TrumpfArray[ii] != -1) {
                            if (hand[BesterT] == TrumpfArray[ii]) {
                                return hand[BesterT];
                            }
                            break;
                        }
                    }
                }
                // nah dann suchen wir mal unsere Farbe...
                if (FehlTrumpf <= 1 && Runde < 3 && Runde > 0 && (Merker[mein] / 10000 != DerSpieler)) {
                    merkeFarbe = (Merker[mein] % 10000) / 100;
                    // 38 heißt KEINE Farbe gemerkt
                    if (merkeFarbe % 10 != kard) {
                        merkeFarbe /= 10;
                        int iMe[] = new int[]{-1, -1, -1, -1};
                        // 38 is the "nothing remembered" sentinel. The loop keeps in iM2 the
                        // surviving remembered card with the lowest value digit, and filtered
                        // seats become -1 in iMe.
                        int iM2 = 38;

                        for (i = 0; i < 4; i++) {
                            if ((mein != i) && (DerSpieler != i)) {
                                iMe[i] = (Merker[i] % 100);
                                // gemerkte Karten mit dem Wert kard oder der eigenen gemerkten Farbe wegfiltern
                                if ((iMe[i] % 10 == kard) || (iMe[i] / 10 == merkeFarbe)) {
                                    iMe[i] = -1;
                                }
                                else {
                                    if (iMe[i] % 10 < iM2 % 10) {
                                        iM2 = iMe[i];
                                    }
                                }
                            }
                        }

                        if (iM2 < 38) {
                            // Farbe, die ein Mitspieler evtl. freigemacht hat: höchste Karte davon spielen
                            Logging("Evtl. vom Mitspieler freigemachte Farbe...", -9);
                            int farbeM2 = iM2 / 10;
                            // Suit * 10 + 7 is the highest card of that suit, e.g. suit 2 gives
                            // 27. Leading high here needs that card not fallen and not in our
                            // hand, at least one card of the suit in hand, and a chance that the
                            // declarer still holds the suit.
                            int FarbA = farbeM2 * 10 + 7;
                            if (!istGefallen(FarbA) && !habeKarte(hand, FarbA) && habeFarbe(hand, farbeM2) > 0
                                    && hatEvtlFarbe(hand, DerSpieler, farbeM2)) {
                                i = findeHochsteKarte(hand, farbeM2);
                                if (i != -1) {
                                    return hand[i];
                                }
                            }
                            // alle übrigen gemerkten Farben ebenso prüfen
                            for (int ii = 0; ii < 4; ii++) {
                                if (((iMe[ii] != -1) && (iMe[ii] != iM2))) {
                                    int farbeM2x = iMe[ii] / 10;
                                    int FarbAx = farbeM2x * 10 + 7;
                                    if (!istGefallen(FarbAx) && !habeKarte(hand, FarbAx) && habeFarbe(hand, farbeM2x) > 0
                                            && hatEvtlFarbe(hand, DerSpieler, farbeM2x)) {
                                        int iih2 = findeHochsteKarte(hand, farbeM2x);
                                        if (iih2 != -1) {
                                            return hand[iih2];
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Phase 1: höchste Karte einer Farbe, die der Spieler sicher nicht mehr hat
                for (i = 0; i < 4; i++) {
                    int iH = findeAbsolutHochsteKarte(hand, i * 10);
                    if (iH != -1)
                    {
                        if (hatDefFarbe(mein, DerSpieler, i, hand)) {
                            return hand[iH];
                        }
                    }
                }
                // Phase 2: höchster Trumpf
                i = findeAbsolutHochsteKarte(hand, -99);
                if (i != -1) {
                    // bei Tout oder wenig Fehltrumpf lieber die längste Farbe ohne höchste Karte
                    if ((FehlTrumpf == 0 && T == 1) || bTout || FehlTrumpf == 1) {
                        int iF = findeMaxFarbeOhneAbsolut(hand);
                        if (iF != -1) {
                            int iH = findeHochsteKarte(hand, iF);
                            if (iH != -1) {
                                return hand[iH];
                            }
                        }
                    }
                    return hand[i];
                }
                // Phase 3: Farben nach Anzahl gefallener Karten ordnen
                int[] anzahlGefallen = {0, 0, 0, 0};
                int[] farbPos = {0, 1, 2, 3};
                // gefalleneKarten[32] holds the count of fallen cards. Cards whose value digit
                // equals kard are left out of their suit's count.
                for (int k = 0; k < gefalleneKarten[32]; k++) {
                    if (gefalleneKarten[k] % 10 != kard) {
                        anzahlGefallen[gefalleneKarten[k] / 10]++;
                    }
                }
                // maxST starts at 4 and drops by one on every inner step, so this while body runs
                // a single pass of three compare-and-swap steps.
                while (maxST > 1) {
                    for (int k = 0; k < 3; k++) {
                        if (anzahlGefallen[k] < anzahlGefallen[k + 1]) {
                            int tmp = anzahlGefallen[k + 1];
                            anzahlGefallen[k + 1] = anzahlGefallen[k];
                            anzahlGefallen[k] = tmp;
                            tmp = farbPos[k + 1];
                            farbPos[k + 1] = farbPos[k];
                            farbPos[k] = tmp;
                        }
                        maxST--;
                    }
                }
                Logging("gefallene Farbpos.: " + Arrays.toString(farbPos) + " Farbe: " + Arrays.toString(anzahlGefallen), -9);
                // höchste Karte der Farbe mit den wenigsten gefallenen Karten
                for (int k = 3; k >= 0; k--) {
                    i = findeHochsteKarte(hand, farbPos[k]);
                    if (i != -1) {
                        break;
                    }
                }
            }
            else {
                int best = BestInTheMiddle(farbe);
                // The declarer has already played in this trick. If someone else leads the trick,
                // we throw points onto it, or the lowest trump when nothing else is free.
                if (KartenInDerMitte[DerSpieler] != -1) {
                    if (best / 100 != DerSpieler) {
                        // Stich gehört nicht dem Spieler: schmieren
                        if (findeNiedrigsteKarte(hand, -1) != -1) {
                            i = findeMittlereSchmiere(hand, pos, farbe);
                        }
                        else {
                            i = findeNiedrigstenTrumpf(hand);
                        }
                    }
                    else {
                        if (!istAbsolutHochsteKarte(null, KartenInDerMitte[DerSpieler])
                                && (istTrumpf(best % 100) <= 0 || pos != 3)) {
                            i = -1;
                        }
                        else {
                            i = findeUberTrumpf(hand, mein, pos, farbe);
                        }
                        if (i == -1) {
                            i = findeUberkarte(hand, true, farbe);
                        }
                        if (i == -1) {
                            if (vermuteUberstechen(mein, pos, farbe, best % 100) > 1) {
                                i = findeMittlereSchmiere(hand, pos, farbe);
                            }
                            else {
                                i = findeUberTrumpf(hand, mein, pos, farbe);
                            }
                        }
                        if (i == -1) {
                            i = findeNiedrigsteKarte(hand, -1);
                        }
                        if (i == -1) {
                            i = findeNiedrigstenTrumpf(hand);
                        }
                    }
                }
                else if (istUnsers(farbe)) {
                    if (findeNiedrigsteKarte(hand, -1) != -1) {
                        i = findeMittlereSchmiere(hand, pos, farbe);
                    }
                    else {
                        i = findeNiedrigstenTrumpf(hand);
                    }
                }
                else {
                    // kann der Spieler noch eine höhere Karte der Farbe haben, niedrig stechen
                    i = -1;
                    if (habeTrumpf(hand) > 0) {
                        int wert = best % 10;
                        if (wert < 5) {
                            wert = 5;
                        }
                        // Checks whether the declarer may still hold a card of the led suit with
                        // value from max(best % 10, 5) up to 7. For best card 23 it tests 25, 26
                        // and 27, and if any is possible the lowest trump is played.
                        for (; wert < 8; wert++) {
                            if (hatevtlKarte(DerSpieler, ausFarbe * 10 + wert)) {
                                i = findeNiedrigstenTrumpf(hand);
                                break;
                            }
                        }
                    }
                    if (i == -1) {
                        i = findeAbsolutHochsteKarte(hand, farbe);
                    }
                    // A mid-value card is thrown unless we sit third and the current best card is
                    // not the absolute highest.
                    if (i == -1 && (pos != 2 || istAbsolutHochsteKarte(null, best % 100))) {
                        i = findeMittlereSchmiere(hand, pos, farbe);
                    }
                    if (i == -1) {
                        i = findeNiedrigsteKarte(hand, -1);
                    }
                }
            }
        } // Gegner

        // Falls back to the first card when no rule picked one, so hand must not be empty.
        if (i == -1) {
            return hand[0];
        }
        else {
            return hand[i];
        }
    } // GeierWenz

    private int getFarbe(int karte) {
        return karte / 10;
    }

    private int getWert(int karte) {
        return karte % 10;
    }

    // Farbe (kein Trumpf) mit den meisten Karten, in der ich nicht die höchste Karte habe
    private int findeMaxFarbeOhneAbsolut(int[] hand) {
        int[] anzahl = {0, 0, 0, 0};
        for (int f = 0; f < 4; f++) {
            if (f != TrumpfFarbe && findeAbsolutHochsteKarte(hand, f * 10) == -1) {
                anzahl[f] = habeFarbe(hand, f);
            }
        }
        for (int f = 0; f < 4; f++) {
            // On equal counts the lowest suit number wins, e.g. counts {0,2,2,1} give suit 1. The
            // trump suit and suits where we hold the highest card count 0, and all zero returns
            // -1.
            if (anzahl[f] > 0 && anzahl[f] >= anzahl[0] && anzahl[f] >= anzahl[1] && anzahl[f] >= anzahl[2]
                    && anzahl[f] >= anzahl[3]) {
                Logging(TrumpfFarbe + "Max. Farbe ohne h\u00f6chste Karte, f=" + f + " co=" + anzahl[f], -1);
                return f;
            }
        }
        Logging("Max. Farbe ohne h\u00f6chste Karte.", -1);
        return -1;
    }

    // habe ich den besten und den zweitbesten Trumpf?
    private boolean habeTrumpfBestTwo(int[] hand) {
        boolean hatBester = false;
        boolean hatZweiter = false;
        // Only the first hand[8] entries are live cards.
        for (int k = 0; k < hand[8]; k++) {
            if (hand[k] == TrumpfArray[0]) {
                hatBester = true;
            } else if (hand[k] == TrumpfArray[1]) {
                hatZweiter = true;
            }
        }
        return hatBester && hatZweiter;
    }

    private boolean istAssInDerMitte(int karte) {
        // Example: card 23 gives 27, the value-7 card of suit 2.
        int ass = karte / 10 * 10 + 7;
        for (int s = 0; s < 4; s++) {
            if (KartenInDerMitte[s] == ass) {
                return true;
            }
        }
        return false;
    }

    // liefert Spieler * 100 + Karte der stechenden Karte
    public int BestOfFour(int[] karten, int karte) {
        Logging("BestOfFour: " + karten[0] + " - " + karten[1] + " - " + karten[2] + " - " + karten[3], -9);
        // Encoding is suit * 10 + value. The result packs seat * 100 + card, e.g. seat 2 with card
        // 17 gives 217, which callers split with / 100 and % 100.
        int farbe = karte / 10;
        int bester = 0;
        // Starts from the last seat holding the lead card, or seat 0 if none holds it. After a
        // trump wins, karte holds the trump's istTrumpf value and later cards are measured against
        // that.
        for (int s = 0; s < 4; s++) {
            if (karten[s] == karte) {
                bester = s;
            }
        }
        for (int s = 0; s < 4; s++) {
            if (karten[s] != -1) {
                int trumpf = istTrumpf(karten[s]);
                if (trumpf == 0 && farbe == karten[s] / 10) {
                    if (karten[s] > karte) {
                        karte = karten[s];
                        bester = s;
                    }
                } else if (trumpf > karte) {
                    bester = s;
                    karte = trumpf;
                }
            }
        }
        Logging("BestOfFour Sp=" + bester + " c=" + karten[bester], -9);
        return bester * 100 + karten[bester];
    }

    // liefert Spieler * 100 + Karte der derzeit stechenden Karte in der Mitte
    public int BestInTheMiddle(int karte) {
        Logging(KartenInDerMitte[0] + " - " + KartenInDerMitte[1] + " - " + KartenInDerMitte[2] + " - "
                + KartenInDerMitte[3], -9);
        int farbe = karte / 10;
        int bester = 0;
        for (int s = 0; s < 4; s++) {
            if (KartenInDerMitte[s] == karte) {
                bester = s;
            }
        }
        for (int s = 0; s < 4; s++) {
            if (KartenInDerMitte[s] != -1) {
                int trumpf = istTrumpf(KartenInDerMitte[s]);
                if (trumpf == 0 && farbe == KartenInDerMitte[s] / 10) {
                    if (KartenInDerMitte[s] > karte) {
                        karte = KartenInDerMitte[s];
                        bester = s;
                    }
                    // A card of the led suit that is not a trump is never compared as a trump.
                    continue;
                }
                if (trumpf > karte) {
                    bester = s;
                    karte = trumpf;
                }
            }
        }
        Logging("BestInTheMiddle Sp=" + bester + " c=" + KartenInDerMitte[bester], -9);
        return bester * 100 + KartenInDerMitte[bester];
    }

    private int pointsIDM() {
        int punkte = 0;
        for (int s = 0; s < 4; s++) {
            if (KartenInDerMitte[s] != -1) {
                // Points by value digit: 3 is 2, 4 is 3, 5 is 4, 6 is 10, 7 is 11, and the rest is
                // 0. Empty seats (-1) are skipped, so cards 17, 26 and 03 give 23.
                switch (KartenInDerMitte[s] % 10) {
                    case 3:
                        punkte += 2;
                        break;
                    case 4:
                        punkte += 3;
                        break;
                    case 5:
                        punkte += 4;
                        break;
                    case 6:
                        punkte += 10;
                        break;
                    case 7:
                        punkte += 11;
                        break;
                    default:
                        break;
                }
            }
        }
        return punkte;
    }

    private int countPointsIDM_old() {
        int punkte = 0;
        for (int s = 0; s < 4; s++) {
            if (KartenInDerMitte[s] != -1) {
                int wert = KartenInDerMitte[s] % 10;
                if (wert == 3) {
                    punkte += 2;
                    continue;
                }
                if (wert == 5) {
                    punkte += 4;
                    continue;
                }
                if (wert == 6) {
                    punkte += 10;
                    continue;
                }
                if (wert == 7) {
                    punkte += 11;
                    continue;
                }
                if (wert != 4) {
                    continue;
                }
            }
            // Wert 4 und leere Plätze
            punkte += 3;
        }
        return punkte;
    }

    // Punkte in der Mitte plus geschätzte Punkte der noch fehlenden Karten
    private int countPointsIDM() {
        boolean[] offen = {true, true, true, true, true, true, true, true};
        int angFarbe = Schafkopf.AngespielteKarte / 10;
        int leer = 0;
        int punkte = 0;
        for (int s = 0; s < 4; s++) {
            int karte = KartenInDerMitte[s];
            if (karte != -1) {
                punkte += getPoints(karte);
                if (karte / 10 == angFarbe) {
                    offen[karte % 10] = false;
                }
            } else {
                leer++;
            }
        }
        // With at most one card on the table only the points already lying there are returned,
        // with no estimate.
        if (leer >= 3) {
            return punkte;
        }
        int wert;
        // With 24 cards the value digits start at 2, so values 0 and 1 are never checked.
        if (KartenDeckAnz == 24) {
            wert = 2;
        } else {
            wert = 0;
        }
        int anzahl = 0;
        int summe = 0;
        for (; wert < 8; wert++) {
            int karte = angFarbe * 10 + wert;
            if (offen[wert] && (istGefallen(karte) || habeKarte(Schafkopf.PlayerCards[_Player], karte))) {
                offen[wert] = false;
            }
            if (offen[wert]) {
                anzahl++;
                summe += getPoints(karte);
            }
        }
        int schaetzung = 7;
        if (anzahl != 0) {
            int schnitt = summe / anzahl;
            // Estimate per missing player from the average points of led-suit cards still unseen.
            // The average is a truncated integer, below 4 becomes 4, 4 to 7 gets +2, and above
            // that it is kept. For example, unseen cards worth 0, 10 and 11 give 21 / 3 = 7, so
            // the estimate is 9. It is 7 when no such card is unseen.
            schaetzung = schnitt < 4 ? 4 : schnitt <= 7 ? schnitt + 2 : schnitt;
        }
        for (int s = 0; s < 4; s++) {
            // Only empty seats other than _Player get an estimate, and a seat known to be void in
            // the led suit counts a flat 7.
            if (s != _Player && KartenInDerMitte[s] == -1) {
                if (istSpielerFarbfrei(s, angFarbe)) {
                    punkte += 7;
                } else {
                    punkte += schaetzung;
                }
            }
        }
        return punkte;
    }

    private boolean hatevtlKarte(int spieler, int karte) {
        // Only the first Schafkopf.KartenDeckAnz entries of the seat's row are searched.
        for (int k = 0; k < Schafkopf.KartenDeckAnz; k++) {
            if (SpielerMoglicheKarten[spieler][k] == karte) {
                Logging("hat evtl. Karte Sp=" + spieler + " Karte=" + karte, -9);
                return true;
            }
        }
        Logging("hat NICHT Karte Sp=" + spieler + " Karte=" + karte, -9);
        return false;
    }

    private boolean istKarteInDerMitte(int karte) {
        return KartenInDerMitte[0] == karte || KartenInDerMitte[1] == karte || KartenInDerMitte[2] == karte
                || KartenInDerMitte[3] == karte;
    }

    /**
     * Returns true if any trump in TrumpfArray matches one of the four cards in KartenInDerMitte.
     * Unused trump slots hold -1 and are skipped, so they never match a middle entry that also
     * holds -1.
     */
    private boolean istTrumpfInDerMitte()
    {
        int i;
        for (i = 0; i < 14; i++)
        {
            if (TrumpfArray[i] == -1) continue;
            if (TrumpfArray[i] == KartenInDerMitte[0] || TrumpfArray[i] == KartenInDerMitte[1] || TrumpfArray[i] == KartenInDerMitte[2] ||
                    TrumpfArray[i] == KartenInDerMitte[3])
            {
                return true;
            }
        }
        return false;
    }

    /**
     * aktColor is a full card value, compared with the called Ass, or with the ten under rufZehn.
     * Example: SpielTyp 12 gives 27, or 26. A match marks the Ass as found both here and in
     * Schafkopf and copies four PlayTogether entries.
     */
    private boolean istRufAss(int aktColor)
    {
        int rufSau = SpielTyp % 10 * 10 + 7;
        if (Schafkopf.rufZehn)
            rufSau = SpielTyp % 10 * 10 + 6;
        if (aktColor == rufSau)
        {
            AssGefunden = true;
            Schafkopf.AssGefunden = true;
            System.arraycopy(Schafkopf.PlayTogether, 0, PlayTogether, 0, 4);
            Log.i("LOG", "RUF-ASS IN DER MITTE");
            return true;
        }
        return false;
    }

    /**
     * Same check as istRufAss, but against the four cards in the middle.
     */
    private boolean istRufAssInDerMitte()
    {
        int rufSau = SpielTyp % 10 * 10 + 7;
        if (Schafkopf.rufZehn)
            rufSau = SpielTyp % 10 * 10 + 6;

        Log.i("LOG", "ASS IN DER MITTE " + rufSau + "--" +
                KartenInDerMitte[0] + "-" +
                KartenInDerMitte[1] + "-" +
                KartenInDerMitte[2] + "-" +
                KartenInDerMitte[3]);

        if (rufSau == KartenInDerMitte[0] ||
                rufSau == KartenInDerMitte[1] ||
                rufSau == KartenInDerMitte[2] ||
                rufSau == KartenInDerMitte[3])
        {
            AssGefunden = true;
            Schafkopf.AssGefunden = true;
            System.arraycopy(Schafkopf.PlayTogether, 0, PlayTogether, 0, 4);
            Log.i("LOG", "ASS IN DER MITTE.");
            return true;
        } else
            return false;
    }

    /**
     * Maps slot 0 to 99 and slot 13 to 86, so every trump is positive and a higher value means a
     * higher trump. A card of -1 always gives 0.
     */
    private int istTrumpf(int Karte)
    {
        //result = 99 - Position im TrumpfArray, 0 wenn kein Trumpf
        int i;
        if (Karte == -1) return 0;
        for (i = 0; i < 14; i++)
        {
            if (Karte == TrumpfArray[i])
                return 99 - i;
        }
        return 0;
    }

    /**
     * True if card1 comes before card2 in TrumpfArray. False if card2 comes first or neither is
     * found.
     */
    private boolean compareTrumpf(int card1, int card2)
    {
        int i;
        for (i = 0; i < 14; i++)
        {
            if (TrumpfArray[i] == -1) continue;
            if (card1 == TrumpfArray[i])
                return true;
            if (card2 == TrumpfArray[i])
                return false;
        }
        return false;
    }

    /**
     * Picks the trump that carries the most points. Non-trump cards are ignored, and the result is
     * -1 when the hand holds no trump. Cards are colour*10 + figure, with 7 Ass, 6 ten, 5 König, 4
     * Ober and 3 Unter.
     */
    private int findeTrumpfPunkteOrientiert(int[] KartenArrayTemp)
    {
        int index, i, index2, index3;
        // Rank order for the usual games: Ass 7, ten 6, König 5, figures 0..2 as 4 - figure (4, 3,
        // 2), Unter 1 and Ober 0. Equal ranks keep the earliest card.
        if (SpielTyp / 10 != 2 && SpielTyp / 10 != 3)
        {
            index3 = -1;
            index = -1;
            for (i = 0; i < KartenArrayTemp[8]; i++)
            {
                if (istTrumpf(KartenArrayTemp[i]) <= 0) continue;
                switch (KartenArrayTemp[i] % 10)
                {
                    case 7:
                        index = index3 = i;
                        index3 = 7;
                        break;//Ass
                    case 6:
                        if (index3 < 6)
                        {
                            index = index3 = i;
                            index3 = 6;
                        }  //10
                        break;
                    case 5:
                        if (index3 < 5)
                        {
                            index = index3 = i;
                            index3 = 5;
                        }  //K
                        break;
                    case 4:
                        if (index3 < 0)
                        {
                            index = index3 = i;
                            index3 = 0;
                        }  //O
                        break;
                    case 3:
                        if (index3 < 1)
                        {
                            index = index3 = i;
                            index3 = 1;
                        }  //U
                        break;
                    default:
                        if (index3 < 4 - KartenArrayTemp[i] % 10)
                        {
                            index = index3 = i;
                            index3 = 4 - KartenArrayTemp[i] % 10;
                        }
                }
            }
            int wantedFigure = -1;
            // If the best rank is only an Ober (0) or an Unter (1), 4 - rank gives the figure: 0
            // gives 4, 1 gives 3. 40 lies above every card value, so the scan keeps the card of
            // that figure with the lowest colour, e.g. 14 before 34.
            if (index3 == 0 || index3 == 1)
            {
                wantedFigure = 4 - index3;
                index3 = 40;
            }
            i = 0;
            if (wantedFigure != -1)
            {
                //kleinste Karte dieser Figur
                for (i = 0; i < KartenArrayTemp[8]; i++)
                {
                    if (KartenArrayTemp[i] % 10 != wantedFigure || KartenArrayTemp[i] >= index3) continue;
                    index3 = KartenArrayTemp[i];
                    index = i;
                }
            }
            Logging("Punkteorientierter Trumpf", index);
            return index;
        }
        // Types 2 and 3 treat figure 4 or 3 as the top trump figure. That figure ranks 0, the
        // other of Ober and Unter ranks 4, and figures 0..2 rank 3 - figure. If only rank 0 was
        // found, the lowest trump is taken instead.
        if (SpielTyp / 10 == 2) index3 = 4;
        else index3 = 3;
        index2 = -1;
        index = -1;
        for (i = 0; i < KartenArrayTemp[8]; i++)
        {
            if (istTrumpf(KartenArrayTemp[i]) <= 0) continue;
            switch (KartenArrayTemp[i] % 10)
            {
                case 7:
                    index = index2 = i;
                    index2 = 7;
                    break;//Ass
                case 6:
                    if (index2 < 6)
                    {
                        index = index2 = i;
                        index2 = 6;
                    }
                    break;
                case 5:
                    if (index2 < 5)
                    {
                        index = index2 = i;
                        index2 = 5;
                    }
                    break;
                case 4:
                case 3:
                    if (KartenArrayTemp[i] % 10 == index3)
                    {
                        //nimm den ersten
                        if (index2 < 0)
                        {
                            index = index2 = i;
                            index2 = 0;
                        }
                    } else
                    {
                        if (index2 < 4)
                        {
                            index = index2 = i;
                            index2 = 4;
                        }
                    }
                    break;

                default:
                    if (index2 < 3 - KartenArrayTemp[i] % 10)
                    {
                        index = index2 = i;
                        index2 = 3 - KartenArrayTemp[i] % 10;
                    }
            }
        }
        if (index2 == 0)
        {
            index = findeNiedrigstenTrumpf(KartenArrayTemp);
        }
        Logging("Punkteorientierter Trumpf (fw)", index);
        return index;
    }

    /**
     * Counts the non-trump cards of one colour. Only the last digit of aktColor counts, so 2 and
     * 12 give the same result. Slot 8 of a hand holds its card count.
     */
    private int habeFarbe(int[] KartenArray, int aktColor)
    {
        int i;
        int anz;
        anz = 0;
        aktColor = aktColor % 10;
        for (i = 0; i < KartenArray[8]; i++)
        {
            if ((KartenArray[i] / 10) == aktColor && istTrumpf(KartenArray[i]) == 0)
                anz++;
        }
        return anz;
    }

    private int habeTrumpf(int[] KartenArray)
    {
        int index, i;
        index = 0;
        for (i = 0; i < KartenArray[8]; i++)
        {
            if (istTrumpf(KartenArray[i]) > 0)
            {
                index++;
            }
        }
        return index;
    }

    // for called Sau
    public boolean darfAssRufen(int[] KartenArray, int rufAss)
    {
        if (rufAss > 9)
            rufAss = rufAss % 10;
        int i;
        boolean habeKartenDieNichtOderNurAssHatten[] = {false, false, false, false};
        boolean habeAssVonKartenDie_rufSauFarbe_KartenHatten[] = {false, true, false, false};
        int f;
        for (i = 0; i < KartenArray[8]; ++i)
        {
            f = KartenArray[i] / 10;
            switch (KartenArray[i] % 10)
            {
                case 7:
                    habeAssVonKartenDie_rufSauFarbe_KartenHatten[f] = true;
                    break;
                // Ober and Unter do not count as cards of their colour here.
                case 3:
                case 4:
                    break;
                default:
                    habeKartenDieNichtOderNurAssHatten[f] = true;
            }
        }
        // First pass: a colour qualifies if the hand lacks its Ass but holds another card of it. f
        // counts the qualifying colours.
        f = 0;
        for (i = 0; i < 4; ++i)
        {
            if (habeAssVonKartenDie_rufSauFarbe_KartenHatten[i] == false && habeKartenDieNichtOderNurAssHatten[i] == true)
            {
                if (rufAss == i || rufAss < 0)
                    return true;
                ++f;
            }
        }
        // Only when no colour qualified, and bRenonceImmer or MussSpiel is set, may any colour
        // without the Ass be called. Otherwise the answer is false here.
        if (f == 0 && (Schafkopf.bRenonceImmer || Schafkopf.MussSpiel))
        {
            for (i = 0; i < 4; ++i)
            {
                if (habeAssVonKartenDie_rufSauFarbe_KartenHatten[i] == false)
                {
                    if (rufAss == i || rufAss < 0)
                        return true;
                }
            }
        } else return false;
        // The ten rule under MussSpiel: a colour qualifies if the hand lacks its ten but holds
        // some other card of it. A colour that lacks the ten and has no such card is allowed only
        // when no colour qualified, i.e. f stayed 0.
        if (Schafkopf.rufZehn && Schafkopf.MussSpiel)
        {
            //Sauspielen10
            if (rufAss < 0)
                return true;
            i = 0;
            boolean habeZehnVonKartenDie_rufSauFarbe_KartenHatten[] = {false, true, false, false};
            for (; i < KartenArray[8]; ++i)
            {
                f = KartenArray[i] / 10;
                if (KartenArray[i] % 10 == 6)
                    habeZehnVonKartenDie_rufSauFarbe_KartenHatten[f] = true;
            }
            f = 0;
            for (i = 0; i < 4; ++i)
            {
                if (habeZehnVonKartenDie_rufSauFarbe_KartenHatten[i] == false &&
                        (habeKartenDieNichtOderNurAssHatten[i] ||
                                habeAssVonKartenDie_rufSauFarbe_KartenHatten[i]))
                {
                    if (rufAss == i)
                        return true;
                    f = 1;
                }
            }

            for (i = 0; i < 4; ++i)
            {
                if (habeZehnVonKartenDie_rufSauFarbe_KartenHatten[i] == false && rufAss == i && f == 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the hand holds the called card, e.g. rufSau 12 gives card 27, or 26 under
     * rufZehn.
     */
    public boolean habeRufSau(int KartenArray[], int rufSau)
    {
        int f;
        int i;
        f = rufSau % 10;
        if (Schafkopf.rufZehn)
        {
            f = f * 10 + 6;
        } else
        {
            f = f * 10 + 7;
        }
        boolean found = false;
        for (i = 0; i < KartenArray[8]; i++)
        {
            if (KartenArray[i] == f)
                found = true;
        }
        return found;
    }

    //finde die höchste Karte einer Farbe (Farbe < 0: aller Farben)
    private int findeHochsteKarte(int[] KartenArrayTemp, int aktcolor)
    {
        int i, index, point;
        index = -1;
        point = -1;
        for (i = 0; i < KartenArrayTemp[8]; i++)
        {
            if (aktcolor < 0)
            {
                if (istTrumpf(KartenArrayTemp[i]) == 0)
                {
                    if (KartenArrayTemp[i] % 10 > point)
                    {
                        point = KartenArrayTemp[i] % 10;
                        index = i;
                    }
                }
            } else if (istTrumpf(KartenArrayTemp[i]) == 0 && KartenArrayTemp[i] / 10 == aktcolor)
            {
                if (KartenArrayTemp[i] % 10 > point)
                {
                    point = KartenArrayTemp[i] % 10;
                    index = i;
                }
            }
        }
        Logging("Höchste Karte.", index);
        return index;
    }

    //finde die niedrigste Karte in einer Farbe
    private int neu_findeNiedrigsteKarte(int[] KartenArrayTemp, int aktcolor)
    {
        int i, index;
        //je Farbe
        int indexeds[] = {-1, -1, -1, -1};
        int point[] = {20, 20, 20, 20};
        int indexeds2[] = {-1, -1, -1, -1};
        int point2[] = {20, 20, 20, 20};
        int f = aktcolor;

        for (i = 0; i < KartenArrayTemp[8]; i++)
        {
            if (aktcolor == -1)
            {
                f = KartenArrayTemp[i] / 10;
                if (istTrumpf(KartenArrayTemp[i]) == 0)
                {
                    if (KartenArrayTemp[i] % 10 < point[f])
                    {
                        point[f] = KartenArrayTemp[i] % 10;
                        indexeds[f] = i;
                    }
                    if (KartenArrayTemp[i] % 10 < point2[f])
                    {
                        if (!habeKarte(KartenArrayTemp, f * 10 + 6) || habeFarbe(KartenArrayTemp, KartenArrayTemp[i] / 10) != 2)
                        {
                            point2[f] = KartenArrayTemp[i] % 10;
                            indexeds2[f] = i;
                        }
                    }
                }
            } else
            {
                f = aktcolor;
                if (istTrumpf(KartenArrayTemp[i]) == 0 && KartenArrayTemp[i] / 10 == f)
                {
                    if (KartenArrayTemp[i] % 10 < point[f])
                    {
                        point[f] = KartenArrayTemp[i] % 10;
                        indexeds[f] = i;
                    }
                }
            }
        }
        if (aktcolor == -1)
        {
            f = 0;
            for (i = 1; i < 4; i++)
            {
            }
        }
        if (indexeds2[f] != -1)
        {
            int limit = istSolo(SpielTyp) ? 5 : 6;
            if (KartenArrayTemp[indexeds2[f]] % 10 < limit || !istAbsolutHochsteKarte(null, KartenArrayTemp[indexeds2[f]]))
            {
                Logging("Niedrigste Karte chk=10", indexeds2[f]);
                return indexeds2[f];
            }
        }
        index = indexeds[f];
        Logging("Niedrigste Karte", index);
        return index;
    }

    /**
     * Returns the lowest non-trump card, of colour aktcolor or of any colour when aktcolor is -1.
     * Returns -1 if there is none.
     */
    private int findeNiedrigsteKarte(int[] KartenArrayTemp, int aktcolor)
    {
        int i, point, point2, f;
        int index = point = point2 = -1;//-1 nicht gefunden.

        int indexeds2 = -1;
        point = 20;//höher als jeder Kartenwert
        point2 = 20;

        for (i = 0; i < KartenArrayTemp[8]; i++)
        {
            if (aktcolor == -1)
            {
                if (istTrumpf(KartenArrayTemp[i]) == 0)
                {
                    if (KartenArrayTemp[i] % 10 < point)
                    {
                        point = KartenArrayTemp[i] % 10;
                        index = i;
                    }
                    // Second candidate: skips a card whose colour holds exactly two non-trump
                    // cards, one of them the ten. Example: with 16 and 12, neither card of colour
                    // 1 qualifies, so the ten is never left on its own.
                    if (KartenArrayTemp[i] % 10 < point2)
                    {
                        if (!habeKarte(KartenArrayTemp, KartenArrayTemp[i] - KartenArrayTemp[i] % 10 + 6) || habeFarbe(KartenArrayTemp, KartenArrayTemp[i] / 10) != 2)
                        {
                            point2 = KartenArrayTemp[i] % 10;
                            indexeds2 = i;
                        }
                    }
                }
            } else
            {
                if (istTrumpf(KartenArrayTemp[i]) == 0 && KartenArrayTemp[i] / 10 == aktcolor && KartenArrayTemp[i] % 10 < point)
                {
                    point = KartenArrayTemp[i] % 10;
                    index = i;
                }
            }

        }


        if (indexeds2 != -1)
        {
            // The plain lowest card wins when it is lower than the second candidate and either the
            // colour is held at least as often as wieOftFarbeVorhanden reports, or the conditions
            // around the absolutely highest card hold.
            if (point < point2 && bTout == false && index != -1)
            {
                //keine zehn wenn die niedrigste Karte reicht
                f = KartenArrayTemp[index] / 10;
                int f2 = findeAbsolutHochsteKarte(KartenArrayTemp, KartenArrayTemp[index]);
                boolean isHigh1 = istAbsolutHochsteKarte(KartenArrayTemp, KartenArrayTemp[index]);
                int zwischen = gibtZwischenkarte(KartenArrayTemp, findeHochsteKarte(KartenArrayTemp, f), SecondHigh(KartenArrayTemp, f, false), true);
                if (habeFarbe(KartenArrayTemp, f) >= wieOftFarbeVorhanden(f, 0) ||
                        f2 != KartenArrayTemp[index] && zwischen == 0 && isHigh1 && f2 != -1)
                {
                    Logging("Niedrigste Karte, no 10", index);
                    return index;
                }

            }
            // Operator precedence: the && is applied first. The candidate is taken if its figure
            // is below the limit, or if a ten pays as a discard and the card is not the absolutely
            // highest.
            int limit = istSolo(SpielTyp) ? 5 : 6;
            if (KartenArrayTemp[indexeds2] % 10 < limit || lohnt10alsFehl() && !istAbsolutHochsteKarte(null, KartenArrayTemp[indexeds2]))
            {
                Logging("Niedrigste Karte chk=10", indexeds2);
                return indexeds2;
            }
        }
        Logging("Niedrigste Karte", index);
        return index;
    }

    /**
     * True in a Tout. Otherwise false for types 0, 1 and 8, and also for type 6 with a 24-card
     * deck. True for all other types.
     */
    private boolean lohnt10alsFehl()
    {
        if (bTout) return true;

        if (KartenDeckAnz == 24)
            switch (SpielTyp / 10)
            {
                case 0:
                case 1:
                case 6:
                case 8:
                    return false;
                default:
                    return true;
            }
        else
            switch (SpielTyp / 10)
            {
                case 0:
                case 1:
                case 8:
                    return false;
                default:
                    return true;
            }
    }

    private int NiedrigOderFehl(int[] KartenArray, int index)
    {
        if (index == -1) return index;
        if (getPoints(KartenArray[index]) < getPoints(KartenArray[99999999]))
        {
            Logging("Fehl: " + KartenArray[99999999] + " >Niedrig: " + KartenArray[index], -9);
            return index;
        } else
        {
            Logging(">Fehl: " + KartenArray[99999999] + " Niedrig: " + KartenArray[index], -9);
            return 99999999;//Fehl
        }
    }

    /**
     * The highest trump is the one with the largest istTrumpf value, i.e. the earliest slot in
     * TrumpfArray.
     */
    private int findeHochstenTrumpf(int[] KartenArrayTemp)
    {
        int i, res, index;
        res = index = -1;
        for (i = 0; i < KartenArrayTemp[8]; i++)
        {
            if (istTrumpf(KartenArrayTemp[i]) > 0)
            {
                if (istTrumpf(KartenArrayTemp[i]) > res)
                {
                    res = istTrumpf(KartenArrayTemp[i]);
                    index = i;
                }
            }
        }
        Logging("Höchsten Trumpf", index);
        return index;
    }

    //Kannst du Ober ziehen ? zieh einen Ober.
    private int findeHohenTrumpf(int[] KartenArrayTemp)
    {
        int i, index, temp;
        int mergor = -1;
        temp = 0;
        for (index = 0; index < 14; index++)
        {
            if (TrumpfArray[index] == -1) continue;
            int found = 0;
            for (i = 0; i < KartenArrayTemp[8]; i++)
            {
                if (KartenArrayTemp[i] == TrumpfArray[index])
                {
                    // Reaching a trump Ass or ten means the higher trumps are used up. Play
                    // mergor, or the lowest trump if none was held.
                    if (KartenArrayTemp[i] % 10 == 7 || KartenArrayTemp[i] % 10 == 6)
                    {
                        Logging("Hohen Trumpf (m).", mergor);
                        if (mergor != -1) return mergor;
                        return findeNiedrigstenTrumpf(KartenArrayTemp);
                    } else if (temp != 0)
                    {
                        if (mergor != -1 && istTrumpf(KartenArrayTemp[i]) < 97)
                        {
                            Logging("Hohen Trumpf (m2).", mergor);
                            return mergor;
                        }
                        Logging("Hohen Trumpf (i).", i);
                        return i;
                    } else
                    {
                        found = 1;
                        mergor = i;
                    }
                }
            }
            if (found != 0)
            {
                temp++;
            }
        }
        // Also reached when exactly one trump is held and it is neither Ass nor ten.
        Logging("KEIN Hoher Trumpf.", -9);
        return -1;
    }

    /**
     * Counts cards of one figure, trump or not.
     */
    private int countType(int[] KartenArray, int index)
    {
        int i;
        int res = 0;
        for (i = 0; i < KartenArray[8]; i++)
        {
            if (KartenArray[i] % 10 == index)
                res++;
        }
        return res;
    }

    private int findeMittlerenTrumpf(int[] KartenArrayTemp, boolean schaut_zu)
    {
        int i, index;
        //schaut zu false => nimm trumpf mit wenig Punkten
        //schaut zu true  => nimm hochsten trumpf, wenn er Ober oder Unter ist
        int[] ArrayUndenAnf = new int[]{3, 13, 23, 33, 3, 4, 14};
        // Only for types 0, 1, 6 and 8. With three or more Obers an Ober is played first: in type
        // 6 the lowest-coloured one, otherwise the last one held before the first Ober that is
        // neither held nor fallen.
        if (SpielTyp / 10 == 0 || SpielTyp / 10 == 1 || SpielTyp / 10 == 6 || SpielTyp / 10 == 8)
        {
            if (countType(KartenArrayTemp, 4) >= 3)
            {
                int result = -1;
                if (SpielTyp / 10 == 6)
                {
                    for (index = 4; index <= 34; index += 10)
                    {
                        i = IdOfCard(KartenArrayTemp, index);
                        if (i != -1)
                        {
                            Logging("Mittlerer Trumpf, nehme Ober: " + index, i);
                            return i;
                        }
                    }
                } else
                {
                    for (index = 4; index <= 34; index += 10)
                    {
                        i = IdOfCard(KartenArrayTemp, index);
                        if (i != -1)
                            result = i;
                        else if (result != -1 && !istGefallen(index))
                        {
                            Logging("Mittlerer Trumpf, nehme Ober: " + index, result);
                            return result;
                        }
                    }
                    if (result != -1)
                    {
                        Logging("Mittlerer Trumpf, nehme Ober.", result);
                        return result;
                    }
                }
            }
            // Fixed order of preference. The first listed card that is in the hand is played.
            for (index = 0; index < 7; index++)
            {
                for (i = 0; i < KartenArrayTemp[8]; i++)
                {
                    if (ArrayUndenAnf[index] == KartenArrayTemp[i])
                    {
                        Logging("Mittlerer Trumpf.", i);
                        return i;
                    }
                }
            }
        }
        Logging("KEIN mittlerer Trumpf. " + schaut_zu, -9);
        // With schaut_zu true, the highest trump is returned only if it is an Ober or Unter, or -1
        // if there is none. Otherwise -1.
        if (schaut_zu == true)
        {
            int hochsterTrumF = findeHochstenTrumpf(KartenArrayTemp);
            if (hochsterTrumF == -1 || KartenArrayTemp[hochsterTrumF] % 10 == 4 || KartenArrayTemp[hochsterTrumF] % 10 == 3)
                return hochsterTrumF;
            return -1;
        } else
        {
            return niedrigstenTrumpfWenigPunkte(KartenArrayTemp);
        }
    }

    /**
     * Walks from the lowest trump slot upward and skips cards already in the middle. Among the
     * unbroken run of held trumps at the bottom, the one with the lowest figure wins. The first
     * slot not held ends the run.
     */
    private int findeNiedrigstenTrumpf(int[] KartenArrayTemp)
    {
        int i, index, temp;
        temp = -1;
        for (index = 13; index >= 0; index--)
        {
            if (TrumpfArray[index] == -1) continue;
            if (istKarteInDerMitte(TrumpfArray[index])) continue;
            for (i = 0; i < KartenArrayTemp[8]; i++)
            {
                if (KartenArrayTemp[i] == TrumpfArray[index])
                    break;
            }
            if (i >= KartenArrayTemp[8])
                i = -1;
            if (i != -1)
            {
                //niedrigster index
                if (temp == -1 || KartenArrayTemp[i] % 10 < KartenArrayTemp[temp] % 10)
                {
                    temp = i;
                }
            } else if (temp != -1)
            {
                Logging("Niedrigsten Trumpf", temp);
                return temp;
            }
        }
        Logging("Niedrigsten Trumpf.", temp);
        return temp;
    }

    /**
     * Returns the first card in the hand that no other player (aktIndex is our own seat) can beat
     * with a higher non-trump card of the same colour. Cards we hold ourselves are not counted.
     * Each row of SpielerMoglicheKarten keeps its count in slot 32.
     */
    private int _gehtKarteDurch(int[] KartenArray, int aktIndex)
    {
        int i, index, temp;
        for (index = 0; index < KartenArray[8]; index++)
        {
            temp = 0;
            for (i = 0; i < 4; i++)
            {
                if (i != aktIndex) //den eigenen Spieler auslassen.
                {
                    for (int j = 0; j < SpielerMoglicheKarten[i][32]; j++)
                    {
                        int gespielt = 0;
                        //Karten, die wir selbst haben, zählen nicht
                        for (int z = 0; z < KartenArray[8]; z++)
                        {
                            if (SpielerMoglicheKarten[i][j] == KartenArray[z])
                                gespielt = 1;
                        }
                        //höhere Karte derselben Farbe bei einem anderen Spieler
                        if (gespielt == 0 && istTrumpf(SpielerMoglicheKarten[i][j]) == 0)
                            if (SpielerMoglicheKarten[i][j] / 10 == KartenArray[index] / 10)
                                if (SpielerMoglicheKarten[i][j] % 10 > KartenArray[index] % 10)
                                    temp++;
                    }
                }
            }
            if (temp == 0)
            {
                Logging("Karte geht durch.", -9);
                return index;
            }
        }
        Logging("Karte geht NICHT durch.", -9);
        return -1;
    }
	
	private int halteFarbeZamBeimTout(int[] iKartenListe, int card, int iSpieler,
			int zeit, int aufgelegtesCard)
	{
		Logging("Tout, halte Farbe zam...", -9);
		int iFarbe;
		if (bTout) //nur bei Tout
			if (iSpieler != DerSpieler) //nicht eigene Karten
				if (card != -1)
				{
					if (card / 10 == aufgelegtesCard / 10) return -1;
					
					iFarbe = card / 10;
					if (istSpielerFarbfrei(DerSpieler, iKartenListe, iFarbe)) return -1;
					
					// Acts only when the hand holds exactly two cards of this colour, one of them
					// rank 6, and rank 7 has neither fallen nor been laid in the middle.
					if (habeFarbe(iKartenListe, iFarbe) == 2) //eigene farbe=2
						if (habeKarte(iKartenListe, iFarbe * 10 + 6)) //Obermann
							if (!istGefallen(iFarbe * 10 + 7)) //Untermann gefallen?
								if (!istInDerMitte(iFarbe * 10 + 7)) //Untermann liegt schon?
								{
									if (zeit == 0) //Schlaegt Obermann
									{
										if (card % 10 == 6)
											//Spiel den kleineren Ober!
											return findeNiedrigsteKarte(iKartenListe, iFarbe);
									}
									else if (zeit > 0)
									{
										int[] iFarben = {0,0,0,0}; //Farben-Anz-Array
										boolean bAchter=(KartenDeckAnz == 32);
										int em=getTrumpffarbe();
										
										// The trump colour and iFarbe stay at count 0, so they are
										// never chosen below. The checks run in priority order: a
										// colour with more than one card whose highest card we
										// hold, then a long colour, then a singleton whose lowest
										// card is rank 7.
										for (int j=0;j<4;j++)
											if (j!=em && j!=iFarbe)
												iFarben[j]=habeFarbe(iKartenListe, j);
										for (int j=0;j<4;j++) 
											if (iFarben[j]>1 && habeHochsteKarte(iKartenListe, j)) //das kleinste Mini
												return findeNiedrigsteKarte(iKartenListe, j);
										
										for (int j=0; j<4; j++)
											if (iFarben[j] > 2 && (!bAchter || iFarben[j] > 3)) //kleine Farbe kennen
												return findeNiedrigsteKarte(iKartenListe, j);
										
										for (int j=0; j<4; j++)
											if (iFarben[j]==1) //Fehl //kleine Mini
											{
												int ni=findeNiedrigsteKarte(iKartenListe, j);
												if (ni != -1) if (iKartenListe[ni] % 10 == 7)
													return ni;
											}
									}
									Logging("Tout, halte Farbe zam.", -1);
								}
				}
		return -1;
	}
	
	/** liest die Spielezeile aus */
	private boolean[] getLine()
	{
		int f = KartenDeckAnz;
		// Entries 0 and 1 are true only for a 32-card deck.
		boolean[] r = { (f==32), (f==32),  true,  true,  true,  true,  true,  true };
		int st = SpielTyp;
		switch (st/10)
		{
		case 0:
		case 1:
		case 6:
		case 7:
		case 8:
			if (st%10!=4) { r[3]=false; r[4]=false; }
			break;
		case 2:
		case 4:  r[4]=false; break;
		case 3:
		case 5:  r[3]=false; break;
		}
		
		return r;
	}
	
	/** liefert Index der Farbe mit den meisten Karten */
	private int findeMaxGleicheFarbe(int[] iKartenListe)
	{
		int[] farbanz = { 0, 0, 0, 0 };
		
		// Only non-trump cards count. Ties go to the lower colour index, and -1 is returned when
		// the hand has no non-trump card.
		for (int i=0; i<iKartenListe[8]; i++)
			if (istTrumpf(iKartenListe[i]) == 0) farbanz[iKartenListe[i]/10]++;
		
		int hoechsteFarbe = -1;
		int anzahl = 0;
		
		for (int i=0; i<4; i++)
			if (farbanz[i] > anzahl)
			{
				anzahl = farbanz[i];
				hoechsteFarbe = i;
			}
		
		Logging("Max. Farbe="+hoechsteFarbe, hoechsteFarbe);
		return hoechsteFarbe;
	}
	
	private int findeUberTrumpf(int[] iKartenListe, int iSpieler, int zeit, int aufgelegtesCard)
	{
		int hoechsterTrumpf = istTrumpf(BestInTheMiddle(aufgelegtesCard) % 100);
		
		int c = -1;
		int t = 999999;
		// Keeps the weakest trump that still beats the best card in the middle. The sentinel
		// 999999 means none has been found yet, and then c stays -1.
		for (int i=0; i<iKartenListe[8]; i++)
		{
			int tt = istTrumpf(iKartenListe[i]);
			if (tt > hoechsterTrumpf)
				if (tt < t)
				{
					c = i;
					t = tt;
				}
		}
		
		if (c != -1)
		{
			// This branch may play a different trump, but only if it still beats t and is not the
			// best remaining trump. Otherwise the lowest beating trump c is returned. When zeit is
			// 3, the short-circuit skips the ReiheNach[iSpieler + 1] lookup.
			if ((istFarbtrumpf(t-1) && (zeit >= 2) && ((zeit == 3) || (PlayTogether[iSpieler] == ReiheNach[iSpieler + 1]))) ||
					(liegtKarte(DerSpieler) && iSpieler != DerSpieler && SpielTyp > 15)
					 )
			{
				int niedrigsterTrumpf = findeTrumpfPunkteOrientiert(iKartenListe);
				if (niedrigsterTrumpf != -1 && istTrumpf(iKartenListe[niedrigsterTrumpf]) > t && !istBesterTrumpf(iKartenListe[niedrigsterTrumpf]))
				{
					Logging("Übertrumpf (to).", niedrigsterTrumpf);
					return niedrigsterTrumpf;
				}
			}
			else if (zeit!=3)
			{
				boolean bekommenTrumpfNochMit=nachMirHabenHoherenTrumpf(iSpieler, t);
				if(bekommenTrumpfNochMit)
				{
					// Chosen only when a later player may still overtrump t, and used only if it
					// beats t itself.
					int mittlererTrumpf=findeMittlerenTrumpf(iKartenListe, false);
					if (istTrumpf(iKartenListe[mittlererTrumpf]) > t)
					{
						Logging("Uebertrumpf (mT).", mittlererTrumpf);
						return mittlererTrumpf;
					}
				}
			}
		}
		Logging("Uebertrumpf c="+c, c);
		return c;
	}
	
	/** prueft, ob auf der i-ten Karte der Mitte etwas liegt ? true : false */
	private boolean liegtKarte(int i)
	{
		// Checks for -1 first, so it never indexes with -1.
		return i != -1 && KartenInDerMitte[i] != -1;
	}
	
	/** prueft, ob ein Trumpf auch immer Farbtrumpf ist */
	private boolean istFarbtrumpf(int i)
	{
		if((SpielTyp/10 == 2) || (SpielTyp/10 == 3))
			return i < 96;
		return i < 92;
	}
	
	/** prueft, ob die Karte der hoechste noch vorhandene Trumpf ist ? true : false */
	private boolean istBesterTrumpf(int i)
	{
		// Only the first entry that is not -1 is compared. If every entry is -1, the result is
		// false.
		for (int j=0; j<14; j++)
			if (TrumpfArray[j] != -1)
				return i == TrumpfArray[j];
		return false;
	}
	
	private int findeUberTrumpf_PunkteOrientiert(int[] iKartenListe, int iSpieler, int zeit, int aufgelegtesCard,
			int niedrigsterTrumpfsIndex, int pointsOfTeamMates)
	{
		if (niedrigsterTrumpfsIndex == -1 && findeUberTrumpf(iKartenListe, iSpieler, zeit, aufgelegtesCard) == -1)
			return -1;
		return 0;
	}
	
	/**
	 * findet den Fehlcard.
	 * return Den Index des gefundenen Fehlcards, bzw. -1, falls kein Fehlcard gespielt werden soll.
	 */
	private int findeFehl(int[] iKartenListe, int countOfGegnerPoints)
	{
		if ((!bTout) || (DerSpieler != _Player))
		{
			boolean[] qtsch = { false, false, false, false };
			int[] anFehl = { -1, -1, -1, -1 };
			int unset = 0; //unset bedeutet nicht bester spielbarer Fehl
			int allcolors = 0;
			for (int i=0; i<iKartenListe[8]; i++)
			{
				if (istTrumpf(iKartenListe[i]) == 0)
				{
					int c = iKartenListe[i] / 10;
					if (!qtsch[c])
					{
						// Colours where we hold the absolute highest card are never offered as
						// Fehl. Each colour is judged once, via qtsch.
						if (findeAbsolutHochsteKarte(iKartenListe, c*10) == -1)
						{
							anFehl[c] = findeNiedrigsteKarte(iKartenListe, c);
							int anz = habeFarbe(iKartenListe, c);
							
							allcolors += anz;
							if (anz>1) unset = 1;
						}
						qtsch[c] = true;
					}
				}
			}
			
			// Gives up on a Fehl when opponents have points, some colour holds several cards, more
			// than one candidate card exists, and gegnerPoints exceeds 9.
			if (countOfGegnerPoints > 0 && unset == 1 && allcolors > 1 && gegnerPoints(_Player) > 9)
			{
				Logging("Fehl verweigert.", -9);
				return -1;
			}
			
			int l = -1;
			int r = 0;
			
			for (int i=0; i<4; i++)
				if (anFehl[i] != -1)
				{
					int j = habeFarbe(iKartenListe, i);
					if (j > 0)
					{
						if (((countOfGegnerPoints == 0) && (j > r)) ||
								((countOfGegnerPoints > 0) && (j < r)))
						{
							l = anFehl[i];
							r = j;
						}
						else if (j == r)
							if ((l != -1) && (iKartenListe[anFehl[i]] % 10 < iKartenListe[l] % 10))
								l = anFehl[i];
					}
				}
			Logging("Fehl gefunden. Fehl="+l, -9);
			return l;
		}
		else return -1;
	}
	
	/** Wertet die Punkte aus */ 
	private void PunkteAuswertungBettel(boolean bVerkehrt)
	{
		int winner = Schafkopf.WerSpieltWas[0]; // noch nur Bettel
		int points = Schafkopf.Solotarif;
		// A Bettel is won by taking no trick, unless bVerkehrt decides instead.
		boolean h_bHatGewonnen = !Schafkopf.HabeStich[winner];
		if (bVerkehrt)
		{
			if (Schafkopf.Unverlierbar != -1)
				h_bHatGewonnen =(winner == Schafkopf.Unverlierbar);
			else
				h_bHatGewonnen =(winner != 0);
		}
		
		DecimalFormat decf = new DecimalFormat("#0.00 €");
		if (winner == 0)
		{
			if (h_bHatGewonnen)
			{
				Schafkopf.PunkteAuswertung[0][0] = "+";
				Schafkopf.PunkteAuswertung[0][1] = "Du hast den Bettel gewonnen.";
				Schafkopf.strSpielw += "99#";
			}
			else
			{
				Schafkopf.PunkteAuswertung[0][0] = "-";
				Schafkopf.PunkteAuswertung[0][1] = "Du hast den Bettel verloren.";
				Schafkopf.strSpielw += "0#";
			}
		}
		else
		{
			if (h_bHatGewonnen)
			{
				Schafkopf.PunkteAuswertung[0][0] = "-";
				Schafkopf.PunkteAuswertung[0][1] = Schafkopf.infoSpielername[Schafkopf.infoId[winner]] + " hat den Bettel gewonnen.";
			}
			else
			{
				Schafkopf.PunkteAuswertung[0][0] = "+";
				Schafkopf.PunkteAuswertung[0][1] = Schafkopf.infoSpielername[Schafkopf.infoId[winner]] + " hat den Bettel verloren.";
			}
		}

		
		Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
		Schafkopf.PunkteAuswertung[1][1] = decf.format(points/100.0f);
		
		// PunkteAuswertung needs at least 8 rows, because up to five optional rows follow the two
		// fixed ones before the result row.
		int zeile = 2;
		
		//Klopfen, Kontra, Retour
		int kl = 0, klf = 1;
		for (int i=0;i<4;i++)
			if (Schafkopf.Klopfen[i]) { klf=klf*2; kl++; }
		if (kl>0)
		{
			Schafkopf.PunkteAuswertung[zeile][0] = kl + "x geklopft:";
			Schafkopf.PunkteAuswertung[zeile][1] = "x " + klf;
			points = points * klf;
			zeile++;
		}
		
		if (Schafkopf.Contra != -1)
		{
			Schafkopf.PunkteAuswertung[zeile][0] = "Kontra:";
			Schafkopf.PunkteAuswertung[zeile][1] = "x 2";
			points = points * 2;
			zeile++;
			if (Schafkopf.Retoure != -1)
			{
				Schafkopf.PunkteAuswertung[zeile][0] = "Retoure:";
				Schafkopf.PunkteAuswertung[zeile][1] = "x 2";
				points = points * 2;
				zeile++;
			}
		}
		
		//Wenn nichts gespielt wurde: Verdoppelung
		if ((Schafkopf.GameMode != 2) && (Schafkopf.SpielVerdoppelt > 0) && (Schafkopf.bKeinerSpielt == 5))
		{
			// Capped at 5 doublings, so at most x32.
			int anzverd = Schafkopf.SpielVerdoppelt<=5?Schafkopf.SpielVerdoppelt:5;
			int mult=(int) Math.pow(2.0, anzverd);
			
			Schafkopf.PunkteAuswertung[zeile][0] = anzverd + "x verdoppelt:";
			Schafkopf.PunkteAuswertung[zeile][1] = "x " + mult;
			points = points * mult;
			zeile++;
		}
		
		// Ist ein einsamer Spieler dran ?
		if (winner == 0)
		{
			Schafkopf.PunkteAuswertung[zeile][0] = "Gegen 3:";
			Schafkopf.PunkteAuswertung[zeile][1] = "x 3";
			zeile++;
		}
		
		// Punkte auf die Spieler Verteilen
		int[] h_iSpielerPunkte = new int[4];
		
		// The winner gets or pays three shares and the others one each, so the four entries sum to
		// zero. For example, points 50 gives +150/-50/-50/-50.
		for (int count=0; count<4; count++)
		{
			if (count == winner)
			{
				if (h_bHatGewonnen)
					h_iSpielerPunkte[count] = points * 3;
				else
					h_iSpielerPunkte[count] = -points * 3;
			}
			else
			{
				if (h_bHatGewonnen)
					h_iSpielerPunkte[count] = -points;
				else
					h_iSpielerPunkte[count] = points;
			}
		}
		
		if (!Schafkopf.keineSpielwertung())
		{
			for (int i = 0; i < 4; i++)
			{
				Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] += h_iSpielerPunkte[i];
			}
			// Integer division truncates. With Solotarif 50 and no multipliers, a win by player 0
			// adds 150*20/50 = 60.
			Schafkopf.iPoints += h_iSpielerPunkte[0]*20/Schafkopf.Solotarif;
			Schafkopf.WeekRanking += h_iSpielerPunkte[0]*20/Schafkopf.Solotarif;
		}
		
		if (h_iSpielerPunkte[0] > 0)
		{
			Schafkopf.PunkteAuswertung[zeile][0] = "Dein Gewinn:";
			Schafkopf.PunkteAuswertung[zeile][1] = "+" + decf.format(h_iSpielerPunkte[0]/100.0f);
		}
		else
		{
			Schafkopf.PunkteAuswertung[zeile][0] = "Dein Verlust:";
			Schafkopf.PunkteAuswertung[zeile][1] = decf.format(h_iSpielerPunkte[0]/100.0f);
		}
	}

    public void PunkteAuswertung(boolean LetzteStichAuswerten)
    {    
        int i, j;
        int WerSpielt = Schafkopf.WerSpieltWas[0];
        int WasSpielt = Schafkopf.WerSpieltWas[1];
        // Rows 0 and 1 of PunkteAuswertung hold the result and the tariff, so surcharge rows start
        // at 2. Zeile advances with each row written.
        int Tarif, Zeile = 2;
        int Partner;
        // 0 = normal, 1 = Schneider, 2 = Schwarz
        int Stufe;
        boolean GegenDrei;
        boolean HatAllePunkteErspielt = true;
        int PunkteGesamt = 0;
        int PunkteSpieler = 0;

        if (WasSpielt == 70)
        {   PunkteAuswertungRamsch(LetzteStichAuswerten);
            return;
        }
        if (WasSpielt == 64)
        {   PunkteAuswertungBettel(LetzteStichAuswerten);
            return;
        }

        int Laufende = Schafkopf.LaufendeAnz;
        int Wert = Schafkopf.SpielVerdoppelt;
        boolean KeinerHatGestochen = !Schafkopf.HabeStich[WerSpielt];
        boolean Tout = (WasSpielt > 100);
        boolean Turnier = Schafkopf.GameMode == 2;
        int Grundtarif = Schafkopf.Grundtarif;
        int Solotarif = Schafkopf.Solotarif;
        int Haltung = 0;
        String SpielerName[] = new String[4];

        for(i=0; i<4; i++)
        {
            SpielerName[i] = Schafkopf.infoSpielername[Schafkopf.infoId[i]];
        }

        // A negative count is made positive; Haltung only changes the sign shown in the Laufende
        // label.
        if (Laufende != 0 && Laufende < 0)
        {
            Laufende = Math.abs(Laufende);
            Haltung = 1;
        }
        else
            Haltung = 0;

        // 1, wenn dem Spieler 60 Augen reichen
        int Schneider;
        // Schneider is 1 when 60 Augen are enough. That lowers the win mark to 60 and the
        // Schneider mark to 90 for the declaring side, and raises the opponents' to 91.
        if (Schafkopf.SpielerBraucht61() == false)
            Schneider = 1;
        else
            Schneider = 0;

        // Codes above 100 mark Tout, captured in Tout before this. From here on only the base code
        // counts: 70 Ramsch, 64 Bettel, below 15 team games (5 Hochzeit), 80 über Kreuz, tens
        // digit 3 to 6 solos.
        WasSpielt = WasSpielt % 100;
        
        DecimalFormat Format;
        if (Turnier)
        {
            // In tournaments the tariffs are fixed points: 1 for team games, 3 (Schneider step)
            // and 6 for solos.
            if (WasSpielt < 15)
                Grundtarif = 1;
            else
            {
                Grundtarif = 3;
                Solotarif = 6;
            }
            Format = new DecimalFormat("#0");
        }
        else
            Format = new DecimalFormat("#0.00 \u20AC");

        int rangpunkte;

        if (WasSpielt < 15 || WasSpielt == 80)
        {
            String StrSpielart;
            if (WasSpielt > 15)
                StrSpielart = "über Kreuz";
            else
            if (WasSpielt == 5)
                StrSpielart = "die Hochzeit";
            else
                StrSpielart = "das Sauspiel";

            Partner = Schafkopf.PlayTogether[WerSpielt];
            // If seat 0 is the partner, the roles are swapped so seat 0 always counts as WerSpielt
            // and the "Du hast" texts apply. Partner -1 becomes seat 2.
            if (Partner == 0)
            {
                Partner = WerSpielt;
                WerSpielt = 0;
            }
            else if (Partner == -1)
                Partner = 2;

            PunkteSpieler = 0;
            PunkteGesamt = 0;
            HatAllePunkteErspielt = true;
            for (i=0; i<4; i++)
            {
                j = Schafkopf.StichPunkte[i];
                if (WerSpielt != i && Partner != i)
                {
                    PunkteGesamt += j;
                    if (Schafkopf.HabeStich[i])
                        HatAllePunkteErspielt = false;
                }
                else
                {
                    PunkteSpieler += j;
                    if (Schafkopf.HabeStich[i])
                        KeinerHatGestochen = false;
                }
            }

            if (LetzteStichAuswerten)
            {   j = 120 - PunkteSpieler - PunkteGesamt;
                if (Schafkopf.Unverlierbar >= 0)
                {
                    if (WerSpielt == 0 || Partner == 0)
                    {
                        PunkteSpieler += j;
                        KeinerHatGestochen = false;
                    }
                    else
                    {
                        PunkteGesamt += j;
                        HatAllePunkteErspielt = false;
                    }
                }
                else
                {
                    if (WerSpielt != 0 && Partner != 0)
                    {
                        PunkteSpieler += j;
                        KeinerHatGestochen = false;
                    }
                    else
                    {
                        PunkteGesamt += j;
                        HatAllePunkteErspielt = false;
                    }
                }
            }

            if (!KeinerHatGestochen && !HatAllePunkteErspielt)
            {
                // Stufe 1 (Schneider) once either side reaches the mark. Stufe 2 (Schwarz) when
                // one side has no trick; the last trick counts here too.
                if (PunkteSpieler < 91 - Schneider && PunkteGesamt < 90 + Schneider)
                    Stufe = 0;
                else
                    Stufe = 1;
            }
            else
                Stufe = 2;

            if (PunkteSpieler >= 61 - Schneider)
            {
                String StrAugen = "(" + PunkteSpieler + " Augen)";
                if (WerSpielt == 0)
                {
                    Schafkopf.PunkteAuswertung[0][0] = "+";
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast mit " + SpielerName[Partner] + "\n" + StrSpielart + " gewonnen. " + StrAugen;
                    // The game record is appended only when seat 0 is on the playing side.
                    Schafkopf.strSpielw += PunkteSpieler + "#";
                }
                else
                {
                    Schafkopf.PunkteAuswertung[0][0] = "-";
                    Schafkopf.PunkteAuswertung[0][1] = SpielerName[WerSpielt] + " hat mit " + SpielerName[Partner] + "\n" + StrSpielart + " gewonnen. " + StrAugen;
                }
            }
            else
            {
                String StrAugen;
                if (Stufe != 2)
                    StrAugen = "(" + PunkteSpieler + " Augen)";
                else
                    StrAugen = "(Schwarz)";

                if (WerSpielt == 0)
                {
                    Schafkopf.PunkteAuswertung[0][0] = "-";
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast mit " + SpielerName[Partner] + "\n" + StrSpielart + " verloren. " + StrAugen;
                    Schafkopf.strSpielw += PunkteSpieler + "#";
                }
                else
                {
                    Schafkopf.PunkteAuswertung[0][0] = "+";
                    Schafkopf.PunkteAuswertung[0][1] = SpielerName[WerSpielt] + " hat mit " + SpielerName[Partner] + "\n" + StrSpielart + " verloren. " + StrAugen;
                }
            }

            if (WasSpielt == 5)
            {
                if (Schafkopf.HochzeitsTarif == 1)
                    Solotarif = Grundtarif * 2;
                else if (Schafkopf.HochzeitsTarif != 2)
                    Solotarif = Grundtarif;

                // HochzeitsTarif 1 doubles the Grundtarif, 2 keeps the configured Solotarif, and
                // anything else uses the Grundtarif. Its rangpunkte equal that tariff.
                rangpunkte = Solotarif;
            }
            else
            {   Solotarif = Grundtarif;
                // A plain team game uses the Grundtarif and earns no fixed rangpunkte; its ranking
                // comes from the money result.
                rangpunkte = 0;
            }
            GegenDrei = false;
        }
        else
        {
            PunkteSpieler = 0;
            PunkteGesamt = 0;
            HatAllePunkteErspielt = true;

            for (i=0; i<4; i++)
            {
                j = Schafkopf.StichPunkte[i];
                if (WerSpielt == i)
                {
                    PunkteSpieler = j;
                }
                else
                {   PunkteGesamt += j;
                    if (Schafkopf.HabeStich[i])
                        HatAllePunkteErspielt = false;
                }
            }

            if (LetzteStichAuswerten)
            {   j = 120 - PunkteSpieler - PunkteGesamt;
                // In solos, a set Unverlierbar gives the last trick to the declarer only if he is
                // that seat. Otherwise it goes against seat 0's side, as in the team games.
                if (Schafkopf.Unverlierbar != -1)
                {
                    if (WerSpielt != Schafkopf.Unverlierbar)
                    {
                        PunkteGesamt += j;
                        HatAllePunkteErspielt = false;
                    }
                    else
                    {
                        PunkteSpieler += j;
                        KeinerHatGestochen = false;
                    }
                }
                else
                {
                    if (WerSpielt == 0)
                    {
                        PunkteGesamt += j;
                        HatAllePunkteErspielt = false;
                    }
                    else
                    {
                        PunkteSpieler += j;
                        KeinerHatGestochen = false;
                    }
                }
            }

            if (!KeinerHatGestochen && !HatAllePunkteErspielt)
            {
                if (PunkteSpieler < 91 - Schneider && PunkteGesamt < 90 + Schneider)
                    Stufe = 0;
                else
                    Stufe = 1;
            }
            else
                Stufe = 2;

            String StrSpielart = "";
            if (Tout == true)
                StrSpielart = "-Tout";

            j = WasSpielt / 10;
            switch (j)
            {   case 3 : StrSpielart = "den Farbwenz" + StrSpielart; break;
                case 4 : StrSpielart = "den Geier" + StrSpielart; break;
                case 5 : StrSpielart = "den Wenz" + StrSpielart; break;
                case 6 : StrSpielart = "das Solo" + StrSpielart; break;
            }

            // A Tout is won only if the opponents took no trick. Augen alone never win it.
            if ((PunkteSpieler >= (61 - Schneider) && (Tout == false)) || (HatAllePunkteErspielt == true))
            {
                String StrAugen = "(" + PunkteSpieler + " Augen)";
                if (WerSpielt != 0)
                {
                    Schafkopf.PunkteAuswertung[0][0] = "-";
                    Schafkopf.PunkteAuswertung[0][1] = SpielerName[WerSpielt] + " hat " + StrSpielart + " gewonnen.\n" + StrAugen;
                    // GegenDrei is true only when seat 0 plays the solo, and only adds the "Gegen
                    // 3" label line.
                    GegenDrei = false;
                }
                else
                {
                    Schafkopf.PunkteAuswertung[0][0] = "+";
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast " + StrSpielart + " gewonnen.\n" + StrAugen;
                    Schafkopf.strSpielw += PunkteSpieler + "#";
                    GegenDrei = true;
                }
            }
            else
            {
                String StrAugen;
                if (Tout)
                    StrAugen = "";
                else if (Stufe == 2 && !Schafkopf.bSchneiderNurRuf)
                    StrAugen = "(Schwarz)";
                else
                    StrAugen = "(" + PunkteSpieler + " Augen)";

                if (WerSpielt != 0)
                {
                    Schafkopf.PunkteAuswertung[0][0] = "+";
                    Schafkopf.PunkteAuswertung[0][1] = SpielerName[WerSpielt] + " hat " + StrSpielart + " verloren.\n" + StrAugen;
                    GegenDrei = false;
                }
                else
                {
                    Schafkopf.PunkteAuswertung[0][0] = "-";
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast " + StrSpielart + " verloren.\n" + StrAugen;
                    Schafkopf.strSpielw += PunkteSpieler + "#";
                    GegenDrei = true;
                }
            }
            // Solos start at 20 ranking points. Partner -1 matches no seat, so only WerSpielt is
            // on the playing side.
            rangpunkte = 20;
            Partner = -1;
        }

        if (Tout == true && Turnier)
        {
            // The tournament Tout tariff is a flat 24. It is not doubled for Tout below, though
            // Klopfen and Kontra still multiply it.
            Solotarif = 24;
            Schafkopf.PunkteAuswertung[1][0] = "Tout-Tarif:";
            Schafkopf.PunkteAuswertung[1][1] = "24 P";
        }
        else
        {   Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
            if (Turnier)
                Schafkopf.PunkteAuswertung[1][1] = Solotarif + " P";
            else
                Schafkopf.PunkteAuswertung[1][1] = Format.format((float)Solotarif / 100);
        }

        // Laufende are paid only outside tournaments, and each adds 5 ranking points.
        if (Laufende > 0 && Turnier == false)
        {
            Tarif = Laufende * Schafkopf.LaufendeKosten;
            rangpunkte += Laufende * 5;
            if (Haltung == 0)
                Schafkopf.PunkteAuswertung[2][0] = "+" + Laufende + " Laufende:";
            else
                Schafkopf.PunkteAuswertung[2][0] = "-" + Laufende + " Laufende:";

            Schafkopf.PunkteAuswertung[2][1] = "+" + Format.format((float)Tarif / 100);

            Solotarif += Tarif;
            Zeile++;
        }

        if (Tout == true)
        {
            if (Turnier == false)
            {
                Schafkopf.PunkteAuswertung[Zeile][0] = "Tout angesagt:";
                Schafkopf.PunkteAuswertung[Zeile][1] = "x 2";
                Solotarif = Solotarif * 2;
                rangpunkte *= 2;
                Zeile++;
            }
        }
        else
        {   if (!Schafkopf.bSchneiderNurRuf || WasSpielt < 15 || (WasSpielt / 10 == 8) || Turnier == true)
            {
                if (Stufe == 1)
                {
                    Schafkopf.PunkteAuswertung[Zeile][0] = "Schneider:";

                    if (Turnier)
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Grundtarif + " P";
                    else
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Format.format((float)Grundtarif / 100);

                    Solotarif += Grundtarif;
                    rangpunkte += 5;
                    Zeile++;
                }
                else if (Stufe == 2)
                {
                    Schafkopf.PunkteAuswertung[Zeile][0] = "Schwarz:";
                    Tarif = Grundtarif*2;
                    rangpunkte += 10;

                    if (Turnier)
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Tarif + " P";
                    else
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Format.format((float)Tarif / 100);

                    Solotarif += Tarif;
                    Zeile++;
                }
            }
        }

        // Each knock doubles the value, e.g. two knocks give x 4.
        j = 0;
        int k = 1;
        for (i=0; i<4; i++)
        {
            if (Schafkopf.Klopfen[i] ==  true)
            {   k*= 2;
                j++;
            }
        }
        if (k > 1)
        {
            Schafkopf.PunkteAuswertung[Zeile][0] = j + "x geklopft:";
            Schafkopf.PunkteAuswertung[Zeile][1] = "x " + k;
            Solotarif *= k;
            rangpunkte *= k;
            Zeile++;
        }

        if (Schafkopf.Contra != -1)
        {
            Schafkopf.PunkteAuswertung[Zeile][0] = "Kontra:";
            Schafkopf.PunkteAuswertung[Zeile][1] = "x 2";
            Solotarif = Solotarif * 2;
            rangpunkte *= 2;
            Zeile ++;
            if (Schafkopf.Retoure != -1)
            {
                Schafkopf.PunkteAuswertung[Zeile][0] = "Retoure:";
                Schafkopf.PunkteAuswertung[Zeile][1] = "x 2";
                Solotarif = Solotarif * 2;
                rangpunkte *= 2;
                Zeile ++;
            }
        }

        // Doubling only applies when bKeinerSpielt is 5, and is capped at 5 doublings, i.e. x 32.
        if (Turnier == false && Wert > 0 && Schafkopf.bKeinerSpielt == 5)
        {
            if (Wert > 5)
                Wert = 5;

            k = (int) Math.pow(2, Wert);
            Schafkopf.PunkteAuswertung[Zeile][0] = Wert + "x verdoppelt:";
            Schafkopf.PunkteAuswertung[Zeile][1] = "x " + k;
            Solotarif *= k;
            rangpunkte *= k;
            Zeile ++;
        }

        int[] Erg = new int[4];

        // Each seat gets plus or minus the same amount by side; the solo tripling comes
        // afterwards.
        for (i=0;i<4;i++)
        {
            if ((PunkteSpieler >= (61 - Schneider) && (Tout == false)) || (HatAllePunkteErspielt == true))
            {
                if (i == WerSpielt)
                    Erg[i] = Solotarif;
                else if (i == Partner)
                    Erg[i] = Solotarif;
                else
                    Erg[i] = -Solotarif;
            }
            else
            {
                if (i == WerSpielt)
                    Erg[i] = -Solotarif;
                else if (i == Partner)
                    Erg[i] = -Solotarif;
                else
                    Erg[i] = Solotarif;
            }
        }

        if (Turnier == false)
        {
            if (GegenDrei)
            {   Schafkopf.PunkteAuswertung[Zeile][0] = "Gegen 3:";
                Schafkopf.PunkteAuswertung[Zeile][1] = "x 3";
                Zeile ++;
            }
            if (WasSpielt > 15 && WasSpielt != 80)
            {
                // The soloist collects from three players, so his amount is tripled while each
                // opponent keeps the single tariff. In tournaments the opponents' shares are
                // divided by 3 instead, e.g. 24 gives the soloist 24 and each opponent ±8.
                Erg[WerSpielt] = Erg[WerSpielt] * 3;
                if (WerSpielt == 0)
                    rangpunkte = rangpunkte * 3;
            }
            else
            {
                if (Schafkopf.bKeinerSpielt == 3)
                {
                    // Each member of the playing pair wins or pays half the Stock. A win empties
                    // the Stock and a loss doubles it, unless keineSpielwertung() holds.
                    i = Schafkopf.Stock / 2;
                    if (WerSpielt == 0 || Partner == 0)
                    {   Schafkopf.PunkteAuswertung[Zeile][0] = "1/2 Stock:";
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Format.format((float)i / 100);
                        Zeile ++;
        
                        if (Erg[WerSpielt] > 0) 
                            rangpunkte += (i * 5) / Schafkopf.Grundtarif;
                        else
                            rangpunkte -= ((Schafkopf.Stock / 2) * 5) / Schafkopf.Grundtarif;
                    }
                    if (Erg[WerSpielt] > 0)
                    {
                        Erg[WerSpielt] = Erg[WerSpielt] + i;
                        Erg[Partner] = Erg[Partner] + i;
                        if (!Schafkopf.keineSpielwertung())
                            Schafkopf.Stock = 0;
                    }
                    else
                    {
                        Erg[WerSpielt] = Erg[WerSpielt] - i;
                        Erg[Partner] = Erg[Partner] - i;
                        if (!Schafkopf.keineSpielwertung())
                            Schafkopf.Stock *= 2;
                    }
                }
            }
        }
        else if (WasSpielt > 15)
        {
            for (i=0;i<4;i++)
            {
                if (i != WerSpielt)
                    Erg[i] /= 3;
            }
        }

        if (Turnier == true)
        {
            Schafkopf.PunkteAuswertung[Zeile][0] = "Deine Punkte:";

            if (Erg[0] > 0)
                Schafkopf.PunkteAuswertung[Zeile][1] = Erg[0] + " P";
            else
                Schafkopf.PunkteAuswertung[Zeile][1] = "0 P";

        }
        else
        {   if (Erg[0] > 0)
            {   Schafkopf.PunkteAuswertung[Zeile][0] = "Dein Gewinn:";
                Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Format.format((float)Erg[0] / 100);
            }
            else
            {   Schafkopf.PunkteAuswertung[Zeile][0] = "Dein Verlust:";
                Schafkopf.PunkteAuswertung[Zeile][1] = Format.format((float)Erg[0] / 100);
            }
        }

        // The result lines are still filled in, but balances, tournament points and ranking stay
        // unchanged.
        if (Schafkopf.keineSpielwertung())
            return;

        for (i=0;i<4;i++)
        {
            if (Turnier == true)
            {
                // Tournament points only ever increase; losses add nothing.
                if (Erg[i] > 0)
                    Schafkopf.infoTurnierpunkte[Schafkopf.infoId[i]] += Erg[i];
            }
            else
            {
                int OldPunkte, OldBonus, NewBonus;
                OldPunkte = Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]];
                Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] += Erg[i];
                // Refill tracks balance changes: 1 when a negative balance reaches zero or more,
                // -1 when a non-negative one drops below zero. When both old and new are negative,
                // it is the change in 5000-point steps. Integer division truncates toward zero, so
                // -4000 then -2000 gives -6000, steps 0 and -1, and Refill -1. Both non-negative
                // leaves Refill untouched.
                if (OldPunkte < 0 || (Erg[i] + OldPunkte) < 0)
                {
                    if (OldPunkte < 0 && (Erg[i] + OldPunkte) >= 0)
                        Schafkopf.Refill[i] = 1;
                    else if (OldPunkte >= 0 && (Erg[i] + OldPunkte) < 0)
                        Schafkopf.Refill[i] = -1;
                    else
                    {
                        OldBonus = OldPunkte / 5000;
                        NewBonus = (OldPunkte + Erg[i]) / 5000;
                        if (OldBonus != NewBonus)
                            Schafkopf.Refill[i] = NewBonus - OldBonus;
                    }
                }
            }
        }
        // Solos and the Hochzeit score the fixed rangpunkte with the sign of seat 0's result.
        // Other games convert seat 0's money result at 5 points per Grundtarif.
        if (WasSpielt > 15 && WasSpielt / 10 != 8)
        {
            if (Erg[0] < 0)
            {
                Schafkopf.iPoints -= rangpunkte;
                Schafkopf.WeekRanking -= rangpunkte;
            }
            else
            {
                Schafkopf.iPoints += rangpunkte;
                Schafkopf.WeekRanking += rangpunkte;
            }
        }
        else
        {
            if (WasSpielt == 5)
            {
                if (Erg[0] < 0)
                {
                    Schafkopf.iPoints -= rangpunkte;
                    Schafkopf.WeekRanking -= rangpunkte;
                }
                else
                {
                    Schafkopf.iPoints += rangpunkte;
                    Schafkopf.WeekRanking += rangpunkte;
                }
            }
            else
            {
                Schafkopf.iPoints += (Erg[0] * 5) / Schafkopf.Grundtarif;
                Schafkopf.WeekRanking += (Erg[0] * 5) / Schafkopf.Grundtarif;
            }
        }
    }

    /**
     * Scores a Ramsch. Gewinner is the seat with the most Augen, and in the normal branch it pays
     * the other three. Without a Durchmarsch, PunkteAuswertung rows 0 to 4 can be written.
     */
    private void PunkteAuswertungRamsch(boolean bDuBistSpieler) {
        int i, j, Tarif, Anz;
        int SaeuZurueck;
        int HoechstePunktzahl = 0;
        int Gewinner = 0;
        int AnzTrumpfKarte = 0;
        int[] HoechsterTrumpf = {0, 0, 0, 0};   // Anzahl der Trumpfkarten in den Stichen

        Tarif = Schafkopf.Grundtarif;
        int[] Ergebnis = {0, 0, 0, 0};
        DecimalFormat df = new DecimalFormat("#0.00 €");
        String Text;
        String[] Spielername = new String[4];

        for (i = 0; i < 4; i++) {
            Spielername[i] = Schafkopf.infoSpielername[Schafkopf.infoId[i]];
        }
        SaeuZurueck = 0;   // Anzahl der Spieler ohne Stich (Jungfrauen)

        for (i = 0; i < 4; i++) {
            if (Schafkopf.HabeStich[i]) {
                Ergebnis[i] = Schafkopf.StichPunkte[i];

                for (j = 0; j < Stiche[i][32]; j++) {
                    // In Ramsch, colour 1, every Unter (x3) and every Ober (x4) count as trumps.
                    if (Stiche[i][j] / 10 == 1 || Stiche[i][j] % 10 == 3 || Stiche[i][j] % 10 == 4)
                        HoechsterTrumpf[i]++;
                }
            } else {
                SaeuZurueck++;
            }
        }

        // When bDuBistSpieler is set, seat 0 without a trick does not count as a Jungfrau.
        if (bDuBistSpieler && !Schafkopf.HabeStich[0]) {
            SaeuZurueck--;
        }

        // The strict > keeps the lowest index on equal Augen. If every seat has 0, Gewinner stays
        // 0.
        for (i = 0; i < 4; i++) {
            if (Ergebnis[i] > HoechstePunktzahl) {
                HoechstePunktzahl = Ergebnis[i];
                Gewinner = i;
            }
        }

        Text = "(" + HoechstePunktzahl + " Augen)";

        // A Durchmarsch is never scored when bDuBistSpieler is set.
        if (HoechstePunktzahl >= Schafkopf.DurchmarschPunkte && !bDuBistSpieler) {
            // Ein Spieler hat den Durchmarsch geschafft
            Tarif = Schafkopf.Solotarif;

            if (!Schafkopf.keineSpielwertung()) {
                for (i = 0; i < 4; i++) {
                    if (Gewinner == i) {
                        // Gewinner collects 3 * Tarif and the others pay Tarif each, so the sum is
                        // zero.
                        Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] = Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] + (Tarif * 3);

                        if (i == 0) {
                            Schafkopf.iPoints += 60;
                            Schafkopf.WeekRanking += 60;
                        }
                    } else {
                        Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] -= Tarif;
                        if (i == 0) {
                            Schafkopf.iPoints -= 20;
                            Schafkopf.WeekRanking -= 20;
                        }
                    }
                }
            }

            if (Gewinner == 0) {
                Schafkopf.PunkteAuswertung[0][0] = "+";
                Schafkopf.PunkteAuswertung[0][1] = "Du hast den Durchmarsch geschafft.\n" + Text;
                Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
                // Tarif is held in cents, so 50 shows as 0.50 € with the decimal separator of the
                // default locale.
                Schafkopf.PunkteAuswertung[1][1] = df.format(Tarif / 100.f);
                Schafkopf.PunkteAuswertung[2][0] = "Gegen 3:";
                Schafkopf.PunkteAuswertung[2][1] = "x 3";
                Schafkopf.PunkteAuswertung[3][0] = "Dein Gewinn:";
                Schafkopf.PunkteAuswertung[3][1] = "+" + df.format(Tarif * 3 / 100.f);
            } else {
                Schafkopf.PunkteAuswertung[0][0] = "-";
                Schafkopf.PunkteAuswertung[0][1] = Spielername[Gewinner] + " hat den Durchmarsch geschafft.\n" + Text;
                Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
                Schafkopf.PunkteAuswertung[1][1] = df.format(Tarif / 100.f);
                Schafkopf.PunkteAuswertung[2][0] = "Dein Verlust:";
                Schafkopf.PunkteAuswertung[2][1] = df.format(Tarif / 100.f);
            }
        } else {
            Anz = 0;
            for (i = 0; i < 4; i++) {
                if (Ergebnis[i] == HoechstePunktzahl) {
                    Anz++;
                    // On equal Augen, the seat with more trump cards in its tricks is Gewinner. A
                    // third tie is settled by the highest istTrumpf value.
                    if (HoechsterTrumpf[i] > AnzTrumpfKarte) {
                        AnzTrumpfKarte = HoechsterTrumpf[i];
                    }
                }
            }

            if (Anz > 1) {
                Anz = 0;
                for (i = 0; i < 4; i++) {
                    if (Ergebnis[i] == HoechstePunktzahl && HoechsterTrumpf[i] == AnzTrumpfKarte) {
                        Anz++;
                        Gewinner = i;
                    }
                }
                if (Anz > 1) {
                    // Gleichstand: der höchste Trumpf in den Stichen entscheidet
                    TrumpfArray = setTrumpfArray(70);
                    int HoechsteKarte = -1;
                    int AktKarte;
                    for (i = 0; i < 4; i++) {
                        if (Ergebnis[i] == HoechstePunktzahl && HoechsterTrumpf[i] == AnzTrumpfKarte) {
                            for (j = 0; j < Stiche[i][32]; j++) {
                                AktKarte = istTrumpf(Stiche[i][j]);
                                if (AktKarte > HoechsteKarte) {
                                    HoechsteKarte = AktKarte;
                                    Gewinner = i;
                                }
                            }
                        }
                    }
                }
            }

            if (Gewinner == 0 || bDuBistSpieler) {
                Schafkopf.PunkteAuswertung[0][0] = "-";
                if (bDuBistSpieler) {
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast den Ramsch verloren.";
                } else {
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast den Ramsch verloren.\n" + Text;
                }
            } else {
                Schafkopf.PunkteAuswertung[0][0] = "+";
                Schafkopf.PunkteAuswertung[0][1] = Spielername[Gewinner] + " hat den Ramsch verloren.\n" + Text;
            }

            Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
            Schafkopf.PunkteAuswertung[1][1] = df.format(Tarif / 100.f);
            int AuswertungIndex = 2;
            int Einsatz;
            if (SaeuZurueck > 0) {
                // Jede Jungfrau verdoppelt den Einsatz
                int JungfrauFaktor = 1;
                // JungfrauFaktor is 2^SaeuZurueck. For example, 2 Jungfrauen give x 4.
                for (i = 0; i < SaeuZurueck; i++) {
                    JungfrauFaktor = 2 * JungfrauFaktor;
                }
                if (SaeuZurueck == 1) {
                    Schafkopf.PunkteAuswertung[2][0] = SaeuZurueck + " Jungfrau:";
                } else {
                    Schafkopf.PunkteAuswertung[2][0] = SaeuZurueck + " Jungfrauen:";
                }
                Schafkopf.PunkteAuswertung[2][1] = "x " + JungfrauFaktor;
                Einsatz = JungfrauFaktor * Tarif;

                // The Jungfrau row takes row 2, so the following rows move down by one.
                AuswertungIndex++;
            } else {
                Einsatz = Tarif;
            }

            int[] Gewinnpunkte = {0, 0, 0, 0};
            for (i = 0; i < 4; i++) {
                if (Gewinner == i) {
                    // Gewinner pays 3 * Einsatz and each other seat receives Einsatz, so the sum
                    // is zero.
                    Gewinnpunkte[i] = -Einsatz * 3;
                } else {
                    Gewinnpunkte[i] = Einsatz;
                }
                if (!Schafkopf.keineSpielwertung()) {
                    Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] = Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] + Gewinnpunkte[i];
                }
            }

            // Gewinnpunkte are always multiples of Tarif, so this division is exact. With no
            // Jungfrau, seat 0 gets +5, or -15 if it is Gewinner, and each Jungfrau doubles both.
            // Tarif must not be zero.
            Schafkopf.iPoints = Schafkopf.iPoints + (Gewinnpunkte[0] * 5) / Tarif;
            Schafkopf.WeekRanking += (Gewinnpunkte[0] * 5) / Tarif;

            if (Gewinner == 0) {
                Schafkopf.PunkteAuswertung[AuswertungIndex][0] = "Gegen 3:";
                // The post-increment puts "Dein Verlust" on the row after "Gegen 3".
                Schafkopf.PunkteAuswertung[AuswertungIndex++][1] = "x 3";
                Schafkopf.PunkteAuswertung[AuswertungIndex][0] = "Dein Verlust:";
                Schafkopf.PunkteAuswertung[AuswertungIndex][1] = df.format(Gewinnpunkte[0] / 100.f);
            } else {
                Schafkopf.PunkteAuswertung[AuswertungIndex][0] = "Dein Gewinn:";
                Schafkopf.PunkteAuswertung[AuswertungIndex][1] = "+" + df.format(Gewinnpunkte[0] / 100.f);
            }
        }
    }

    /**
     * Returns the seat holding Karte. Seats 0 to 2 are searched (count in [8]), and seat 3 is
     * assumed when none has it.
     */
    public int sucheKarte(int Karte){
        Log.e("sucheKarte", "" + Karte);
        int k, m;

        for (k = 0; k < 3; k++) {
            for (m = 0; m < Schafkopf.PlayerCards[k][8]; m++) {
                if (Schafkopf.PlayerCards[k][m] == Karte) {
                    moglichDavonlaufen(Karte / 10, k);
                    return k;
                }
            }
        }
        moglichDavonlaufen(Karte / 10, 3);
        return(3);
    }

    private void moglichDavonlaufen(int Farbe, int GegenSpieler){
        // Davonlaufen is only judged with the full 32-card deck and is otherwise cleared.
        if(Schafkopf.KartenDeckAnz != 32){
            Davonlaufen = false;
            return;
        }
        int zaehl = 0;
        // Scans all 8 slots of the seat. Unter and Ober of the colour are not counted.
        for(int i = 0; i < 8; i++){
            if(Farbe == (Schafkopf.PlayerCards[GegenSpieler][i] / 10)){
                if((Schafkopf.PlayerCards[GegenSpieler][i] % 10 != 3) && (Schafkopf.PlayerCards[GegenSpieler][i] % 10 != 4)){
                    zaehl ++;
                }
            }
        }
        Davonlaufen = (zaehl >= 4);
    }

    public boolean habeKarte(int[] SpielerMoglicheKarten, int Karte){
        // The count is read from [8], so this expects a hand-sized array, not the [32]-counted
        // field layout.
        for(int i = 0; i < SpielerMoglicheKarten[8]; i++){
            if(SpielerMoglicheKarten[i] == Karte)
                return true;
        }
        return false;
    }

    public int[] setTrumpfArray(int spieltyp){
        // Erstelle das für das Spiel nötige Trumpfarray, in [14] steht die Anzahl der Trümpfe
        int[] TrumpfArray = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0};
        int Trumpf;
        int Spitze;
        int C;
        int KartenDeckAnz;

        KartenDeckAnz = Schafkopf.KartenAnz;
        // spieltyp is Tout * 100 + type * 10 + colour. For example 162 gives type 6 and C = 20.
        Spitze = spieltyp % 100;   // Tout herausfiltern
        Trumpf = Spitze / 10;      // Spielart
        C = (Spitze % 10);         // Farbe
        C = C * 10;
        if (Trumpf == 2) {
            // Ober, dann die Farbe ohne Ober
            TrumpfArray[4] = C + 7;
            TrumpfArray[5] = C + 6;
            TrumpfArray[6] = C + 5;
            TrumpfArray[7] = C + 3;
            TrumpfArray[8] = C + 2;
            TrumpfArray[9] = C + 1;
            TrumpfArray[10] = C;
            TrumpfArray[0] = 34;
            TrumpfArray[1] = 24;
            TrumpfArray[2] = 14;
            TrumpfArray[3] = 4;
        } else {
            if (Trumpf == 3) {
                // Unter, dann die Farbe ohne Unter
                TrumpfArray[4] = C + 7;
                TrumpfArray[5] = C + 6;
                TrumpfArray[6] = C + 5;
                TrumpfArray[7] = C + 4;
                TrumpfArray[8] = C + 2;
                TrumpfArray[9] = C + 1;
                TrumpfArray[10] = C;
                TrumpfArray[0] = 33;
                TrumpfArray[1] = 23;
                TrumpfArray[2] = 13;
                TrumpfArray[3] = 3;
            } else {
                if (Trumpf == 4) {
                    // nur die Ober
                    TrumpfArray[0] = 34;
                    TrumpfArray[1] = 24;
                    TrumpfArray[2] = 14;
                    TrumpfArray[3] = 4;
                } else {
                    if (Trumpf == 5) {
                        // nur die Unter
                        TrumpfArray[0] = 33;
                        TrumpfArray[1] = 23;
                        TrumpfArray[2] = 13;
                        TrumpfArray[3] = 3;
                    } else {
                        // Ober, Unter, dann die Farbe ohne Ober und Unter
                        if (Trumpf != 6) {
                            // For every type other than 6 the colour digit is ignored and colour 1
                            // is the trump colour.
                            C = 10;
                        }
                        // Only type 6 with colour 4 gets here. It returns with every slot -1 and
                        // count 0, so no card is trump.
                        if (C == 40) {
                            return TrumpfArray;
                        }
                        TrumpfArray[4] = 33;
                        TrumpfArray[5] = 23;
                        TrumpfArray[6] = 13;
                        TrumpfArray[7] = 3;
                        TrumpfArray[8] = C + 7;
                        TrumpfArray[9] = C + 6;
                        TrumpfArray[10] = C + 5;
                        TrumpfArray[11] = C + 2;
                        TrumpfArray[12] = C + 1;
                        TrumpfArray[13] = C;
                        TrumpfArray[0] = 34;
                        TrumpfArray[1] = 24;
                        TrumpfArray[2] = 14;
                        TrumpfArray[3] = 4;
                    }
                }
            }
        }

        if ((Trumpf != 2) && (Trumpf != 3)) {
            if ((Trumpf == 4) || (Trumpf == 5)) {
                TrumpfArray[14] = 4;     // nur 4 Trumpfkarten
            } else {
                // The 14 filled slots match KartenAnz 8, since 8 + 8 - 2 = 14. With 6 the count is
                // 12 and leaves out the last two slots, C + 1 and C.
                TrumpfArray[14] = KartenDeckAnz + 8 - 2;
            }
        } else {
            // The 11 filled slots match KartenAnz 8, since 8 + 5 - 2 = 11.
            TrumpfArray[14] = KartenDeckAnz + 5 - 2;
        }

        return(TrumpfArray);
    }

    private boolean isRenonce(){
        // True only for specGame 1002 to 1999.
        return((Schafkopf.specGame > 1001) && (Schafkopf.specGame < 2000));
    }

    // Setzt alle Merker für ein neues Spiel zurück
    public void Reset() {
        int j, i;

        for (j = 0; j < 4; j++) {
            // Index 32 holds the count, so every row needs at least 33 slots.
            for (i = 0; i < 33; i++) {
                gefalleneKarten[i] = 0;
                Stiche[j][i] = 0;
            }
            // -1 means no partner is known.
            PlayTogether[j] = -1;
            for (i = 0; i < (Schafkopf.KartenDeckAnz); i++) {
                SpielerMoglicheKarten[j][i] = Schafkopf.KartenDeck[i];
            }
            SpielerMoglicheKarten[j][32] = Schafkopf.KartenDeckAnz;
            Merker[j] = 0;
        }

        KontraBisZuMirFlag = false;
        Runde = 0;              // setzt die Runde auf Null um alles zu reseten
        AssGefunden = false;
        RuferFarbfrei = false;
        DarfSauSchmieren = false;
        coSpielerFehl = 0;

        // WerSpieltWas and KartenDeck must be set before Reset.
        TrumpfArray = setTrumpfArray(Schafkopf.WerSpieltWas[1]);
        setSpielinfos(Schafkopf.WerSpieltWas[0], Schafkopf.WerSpieltWas[1]);
    }

    public void setSpielinfos(int Derspieler, int Spieltyp) {
        // With no declarer, nothing here changes, but the TrumpfArray from Reset stays.
        if(Derspieler == -1)
            return;

        KartenDeckAnz = Schafkopf.KartenDeckAnz;

        DerSpieler = Derspieler;
        SpielTyp = Spieltyp;

        if (SpielTyp >= 100)
            bTout = true;
        else
            bTout = false;

        SpielTyp = SpielTyp % 100;  // Tout Herausfiltern

        // Bestimme Trumpffarbe
        TrumpfFarbe = getTrumpffarbe();

        // For example, SpielTyp 12 gives 27, or 26 with rufZehn.
        gerufeneSau = SpielTyp % 10;
        gerufeneSau = gerufeneSau * 10 + 7;

        if((Schafkopf.rufZehn))
            gerufeneSau--;

        // Cleared first so that only the current game's party is marked.
        for (int i = 0; i < 4; i++)
            BinSpieler[i] = false;

        BinSpieler[DerSpieler] = true;

        if (Schafkopf.PlayTogether[DerSpieler] != -1) {
            // Partnerspiel
            if (SpielTyp / 10 == 1) {
                // Only the partner's entry is set, pointing back at the declarer.
                BinSpieler[Schafkopf.PlayTogether[DerSpieler]] = true;
                PlayTogether[Schafkopf.PlayTogether[DerSpieler]] = DerSpieler;

                if(isRenonce()){
                    Logging("Renonce...", -9);
                    entferneRenonceFarbe(DerSpieler, SpielTyp % 10, KartenDeckAnz);
                }
            } else {
                // A Hochzeit copies the whole partner table.
                if (SpielTyp == 5) {    // Hochzeit
                    BinSpieler[Schafkopf.PlayTogether[DerSpieler]] = true;
                    for (int m = 0; m < 4; m++) {
                        PlayTogether[m] = Schafkopf.PlayTogether[m];
                    }
                    entferneHochzeitsKarten(DerSpieler, Schafkopf.HochzeitsKarte, KartenDeckAnz);
                }
            }
        }

        if(Schafkopf.MussSpiel)
            entferneEichelOber(Derspieler, KartenDeckAnz);
    }

    public void setContra(int Kontraspieler, int Ruferspieler){
        if(Kontraspieler == -1)
            return;

        if(Schafkopf.WerSpieltWas[1] / 10 == 1){
            // Kontraspieler must have a partner in Schafkopf.PlayTogether, since -1 here would be
            // out of range.
            int Partner = Schafkopf.PlayTogether[Kontraspieler];
            PlayTogether[Partner] = Schafkopf.PlayTogether[Partner];

            if(Ruferspieler != -1) {
                // If the Ruferspieler is not the declarer, the whole partner table is copied.
                if(Ruferspieler != Schafkopf.WerSpieltWas[0]) {
                    for (int m = 0; m < 4; m++) {
                        PlayTogether[m] = Schafkopf.PlayTogether[m];
                    }
                }
            }
        }
    }

    /**
     * Picks the card value, not the index, that seat sitz plays in a solo. karten holds card codes
     * farbe * 10 + rank in slots 0..7, and karten[8] is the number of cards. Position 0 means
     * leading; otherwise ausspielKarte is the card that was led.
     */
    private int kiSoloLang(int sitz, int[] karten, int position, int ausspielKarte) {
        int besterTrumpf;
        if (position == 0) {
            //<editor-fold defaultstate="collapsed" desc="Allein Los">
            if (DerSpieler == sitz) //Sitz spielt
            {
                if (bTout) {
                    int iHochsterTrumpf = findeHochstenTrumpf(karten);
                    if (iHochsterTrumpf != -1) {
                        return karten[iHochsterTrumpf];
                    }
                }
                besterTrumpf = besterTrumpf(karten);
                // besterTrumpf() reports a good trump as index + 10, so values of 10 or more must
                // be reduced by 10 before being used as an index.
                boolean bTrumpfIsGut = besterTrumpf >= 10;
                if (bTrumpfIsGut) {
                    besterTrumpf = besterTrumpf - 10;
                } else {
                    // Nur noch zwei Karten und hoechstens ein Trumpf: die andere Karte spielen
                    if (besterTrumpf != -1 && karten[8] == 2 && habeTrumpf(karten) <= 1) {
                        // With exactly two cards, besterTrumpf is 0 or 1, so this plays the other
                        // slot.
                        if (besterTrumpf == 0) {
                            return karten[1];
                        } else {
                            return karten[0];
                        }
                    }
                }
                int countFreie;
                // TrumpfArray[14] is compared with our own trump count. Holding at least that many
                // means every other seat is counted as trump-free without checking them one by
                // one.
                if (TrumpfArray[14] <= habeTrumpf(karten)) {
                    countFreie = 3;
                } else {
                    countFreie = 0;
                    for (int i = 0; i < 4; i++) {
                        if (i != sitz && istTrumpffrei(i)) {
                            countFreie++;
                        }
                    }
                }

                if (countFreie >= 3) {
                    Logging("Alle trumpffrei.", -9);
                    besterTrumpf = findeFehl(karten, position);
                    if (besterTrumpf != -1) {
                        if (GegnerPunkteZumGewinn(sitz) - gegnerPoints(sitz) - karten[besterTrumpf] <= 15) {
                            besterTrumpf = findeNiedrigstenTrumpf(karten);
                        }
                    } else {
                        besterTrumpf = findeHochsteKarte(karten, -1);
                        if (besterTrumpf == -1) {
                            besterTrumpf = findeHochstenTrumpf(karten);
                        }
                    }
                    if (besterTrumpf != -1) {
                        return karten[besterTrumpf];
                    }
                } else if (!bTrumpfIsGut) {
                    if (countFreie >= 2) {
                        int i = hochsteNotwendigeKarteRandom(karten, -1, true);

                        // The off-suit fallback is only taken when TrumpfArray[14] is at least
                        // twice our trump count.
                        if (i == -1 && TrumpfArray[14] >= 2 * (habeTrumpf(karten))) {
                            i = findeFehl(karten, position);
                            if (i == -1) {
                                i = findeNiedrigsteKarte(karten, -1);
                            }
                        }
                        if (i != -1) {
                            return karten[i];
                        }
                    }
                    if (habeTrumpf(karten) > 1) {
                        int i = findeHochstenTrumpf(karten);
                        // If the highest trump's istTrumpf value is 92 or more, besterTrumpf stays
                        // -1, and the choice passes to the fallbacks from here on.
                        if (i != -1 && istTrumpf(karten[i]) < 92) {
                            i = niedrigstenTrumpfWenigPunkte(karten);
                            besterTrumpf = i;
                        } else {
                            besterTrumpf = -1;
                        }
                    } else {
                        //Fehl oder niedrigste Karte falls ueberhaupt notwendig
                        int iBestFehl = findeAbsolutHochsteKarte(karten, -99);
                        if (iBestFehl == -1) {
                            iBestFehl = findeNiedrigsteKarte(karten, -1);
                        }
                        besterTrumpf = iBestFehl;
                        if (iBestFehl == -1) {
                            besterTrumpf = findeNiedrigstenTrumpf(karten);
                        }
                    }
                }
                if (besterTrumpf == -1 && countType(karten, 4) >= 3) {
                    besterTrumpf = findeHochstenTrumpf(karten);
                }
                if (besterTrumpf == -1) {
                    besterTrumpf = TrumpfreiheUndNichtHochster(karten, 1, 2);
                }
                if (besterTrumpf == -1) {
                    besterTrumpf = findeMittlerenTrumpf(karten, false);
                }
                if (besterTrumpf == -1) {
                    besterTrumpf = findeAbsolutHochsteKarte(karten, -99);
                }

                if (besterTrumpf == -1) {
                    // Laengste Fehlfarbe suchen und deren niedrigste Karte spielen
                    int iFehlMaxFarbeSorted = -1;
                    int curFehl = 0;
                    int[] fehlCount = {-1, -1, -1, -1};
                    for (int i = 0; i < 4; i++) {
                        if (i != TrumpfFarbe) {
                            fehlCount[i] = findeHochsteKarte(karten, i);
                            if (fehlCount[i] != -1) {
                                int tmpFehl = habeFarbe(karten, i);
                                // Curfehl starts at 0, so the first suit held wins. A later suit
                                // of equal length replaces it only if its highest rank beats the
                                // rank of the card already chosen. The lowest card of the winning
                                // suit is what gets led.
                                if (tmpFehl > curFehl || (tmpFehl == curFehl && iFehlMaxFarbeSorted != -1 && karten[fehlCount[i]] % 10 > karten[iFehlMaxFarbeSorted] % 10)) {
                                    curFehl = tmpFehl;
                                    iFehlMaxFarbeSorted = findeNiedrigsteKarte(karten, i);
                                }
                            }
                        }
                    }
                    if (iFehlMaxFarbeSorted != -1) {
                        return karten[iFehlMaxFarbeSorted];
                    }
                }
                if (besterTrumpf == -1) {
                    besterTrumpf = findeNiedrigsteKarte(karten, -1);
                }
            } else { //Gegenspieler
                besterTrumpf = -1;
                int iCount2 = 0;
                for (int i = 0; i < 4; i++) {
                    if (i != sitz && i != DerSpieler && istTrumpffrei(i)) {
                        iCount2++;
                    }
                }
                // bGoAndStrip is true only when both other defenders are known to be trump-free.
                boolean bGoAndStrip = iCount2 == 2;
                // ReiheNach is indexed up to sitz + 3, so it needs at least seven entries for
                // seats 0..3.
                boolean bNaechsterDran = (DerSpieler == ReiheNach[sitz + 3]);
                boolean bNurTrumpf = (karten[8] == habeTrumpf(karten));
                if (besterTrumpf(karten) >= 10) {
                    if (bGoAndStrip || TrumpfArray[14] == 2) {
                        int i = findeHochstenTrumpf(karten);
                        if (i != -1) {
                            return karten[i];
                        }
                    }
                }
                if (bNurTrumpf) {
                    if (bGoAndStrip) {
                        int i;
                        if (besterTrumpf(karten) >= 10) {
                            i = findeHochstenTrumpf(karten);
                        } else {
                            i = findeMittlerenTrumpf(karten, false);
                            if (i == -1) {
                                i = niedrigstenTrumpfWenigPunkte(karten);
                            }
                        }
                        besterTrumpf = i;
                    } else {
                        int i = niedrigstenTrumpfWenigPunkte(karten);
                        besterTrumpf = i;
                    }
                    if (besterTrumpf == -1) {
                        besterTrumpf = findeNiedrigstenTrumpf(karten);
                    }
                    if (besterTrumpf != -1) {
                        return karten[besterTrumpf];
                    }
                } // End bOnlyTrumpf
                // Pro Farbe: wie viele Karten die anderen noch haben (-1 = nicht beruecksichtigt)
                int[] fehlCountSorted = {-1, -1, -1, -1};
                for (int i = 0; i < 4; i++) {

                    if (i != TrumpfFarbe && !istSpielerFarbfrei(DerSpieler, karten, i)) {
                        int myFehl = habeFarbe(karten, i);
                        if (myFehl > 0) {
                            fehlCountSorted[i] = wieOftFarbeVorhanden(i, 0) - myFehl;
                        }
                    }
                }
                Logging("Farbe vorhanden: " + fehlCountSorted[0] + ", " + fehlCountSorted[1] + ", " + fehlCountSorted[2] + ", " + fehlCountSorted[3], -9);
                // Nine is above any count that can occur, so if no suit qualifies, minFehl stays 9
                // and iMinFehlFarbe stays -1. In that case the loops from 6 down to minFehl never
                // run, and the check minFehl <= 3 fails.
                int minFehl = 9;
                int iMinFehlFarbe = -1;
                for (int i = 0; i < 4; i++) {
                    if (fehlCountSorted[i] != -1) {
                        int iCFehl = fehlCountSorted[i];
                        if (iCFehl < minFehl) {
                            minFehl = iCFehl;
                            iMinFehlFarbe = i;
                        }
                    }
                }
                if (!bNaechsterDran && minFehl <= 3) { //Hohe Karte schmeissen

                    besterTrumpf = findeHochsteKarte(karten, iMinFehlFarbe);
                }
                if (besterTrumpf != -1) {
                    return karten[besterTrumpf];
                }
                // Suits are tried from the most outstanding cards (6) down to the fewest. Counts
                // above 6 are never considered.
                for (int i = 6; i >= minFehl; i--) {
                    for (int j = 0; j < 4; j++) {
                        if (fehlCountSorted[j] == i) {
                            // With four or more cards still out, we lead the suit only from its
                            // top card. Otherwise a middle card up to rank 5 is led when we do not
                            // hold the top card.
                            if (fehlCountSorted[j] >= 4) {
                                //Hoechste Karte der Farbe spielen, falls ich sie habe
                                if (habeHochsteKarte(karten, j)) {
                                    besterTrumpf = findeHochsteKarte(karten, j);
                                }
                            } else if (!habeHochsteKarte(karten, j)) {
                                besterTrumpf = mittlereKarte4Solo(karten, j, 5, true);
                            }
                            if (besterTrumpf != -1) {
                                return karten[besterTrumpf];
                            }
                        }
                    }
                }
                //Ist nicht naechster dran
                if (!bNaechsterDran) {
                    // iMinFehlFarbe can still be -1 here, which is the same argument form used for
                    // findeHochsteKarte at the lead above.
                    besterTrumpf = findeHochsteKarte(karten, iMinFehlFarbe);
                } else {
                    for (int i = 6; i >= minFehl; i--) {
                        for (int j = 0; j < 4; j++) {
                            // This is the two-argument istSpielerFarbfrei, unlike the
                            // three-argument form used when the counts were built.
                            if (fehlCountSorted[j] == i && !istSpielerFarbfrei(DerSpieler, j)) {
                                // Holding rank 7 of the suit leads that suit's highest card.
                                if (habeKarte(karten, j * 10 + 7)) {
                                    besterTrumpf = findeHochsteKarte(karten, j);
                                } else if (!habeHochsteKarte(karten, j)) {
                                    besterTrumpf = mittlereKarte4Solo(karten, j, 5, true);
                                }
                                if (besterTrumpf != -1) {
                                    return karten[besterTrumpf];
                                }
                            }
                        }
                    }
                }
                if (besterTrumpf == -1) {
                    besterTrumpf = findeNiedrigsteKarte(karten, -1);
                }
                if (besterTrumpf == -1) {
                    if (habeBestenTrumpf(karten)) {
                        besterTrumpf = findeHochstenTrumpf(karten);
                    } else {
                        besterTrumpf = niedrigstenTrumpfWenigPunkte(karten);
                    }
                }
            }
            //</editor-fold>
        } else {
            //<editor-fold defaultstate="collapsed" desc="In Die Waschmaschi">
            int iAusspielFarbe = ausspielKarte / 10;
            int iPointsInTheMiddle = countPointsIDM();
            boolean bTrumpfAusspiel = (istTrumpf(ausspielKarte) > 0);
            boolean bTrumpfInTheMiddle = istTrumpfInDerMitte();
            boolean bFarbeVorhanden = (habeFarbe(karten, iAusspielFarbe) > 0);
            if (DerSpieler == sitz) {
                if (bFarbeVorhanden) {
                    if (!bTrumpfInTheMiddle && habeHochsteKarte(karten, iAusspielFarbe)) {
                        // When playing last, the highest card of the suit is played directly,
                        // instead of the highest card that is still needed.
                        if (position != 3) {
                            int iNotwendig = hochsteNotwendigeKarte(karten, iAusspielFarbe, false);
                            if (iNotwendig != -1) {
                                return karten[iNotwendig];
                            }
                        }
                        // bFarbeVorhanden guarantees that the suit is held, so these searches
                        // return a valid index.
                        return karten[findeHochsteKarte(karten, iAusspielFarbe)];
                    }

                    return karten[findeNiedrigsteKarte(karten, iAusspielFarbe)];
                }
                //Ansonsten Fehl/oder trumpf
                int iFehl = findeFehl(karten, position);
                int iTrumpfUeberstechen = findeUberTrumpf(karten, sitz, position, ausspielKarte);
                boolean bInvestieren = investiereTrumpf(position, iPointsInTheMiddle, iFehl, ausspielKarte);
                if (iTrumpfUeberstechen != -1 && bInvestieren) {
                    // BestInTheMiddle packs seat and card as seat * 100 + card, so 214 means seat
                    // 2 currently holds the trick with card 14 (suit 1, rank 4). The later checks
                    // middle / 100 and middle % 10 rely on this packing.
                    int mitteKarte = BestInTheMiddle(ausspielKarte) % 100;
                    int cardValue = KartenBewertung(Schafkopf.PlayerCards[sitz]);
                    Logging("CV " + cardValue, -9);
                    if (!bTrumpfInTheMiddle) {
                        // This estimates how many cards of the led suit are still out beyond the
                        // seats yet to play. For example, 5 remaining at position 1 gives 5 - 4 +
                        // 1 = 2. It is one higher if the card in the middle is not the absolute
                        // top of its suit.
                        int iFarbenMengeAusgespielt = wieOftFarbeVorhanden(iAusspielFarbe, 0) - 4 + position;
                        if (!istAbsolutHochsteKarte(null, mitteKarte)) {
                            iFarbenMengeAusgespielt++;
                        }
                        if (iFarbenMengeAusgespielt > 0 || (iFarbenMengeAusgespielt > 1 && (iPointsInTheMiddle <= 10 || cardValue <= 230))) {
                            // With 14 or more points in the trick and others still to play, a low
                            // trump carrying few points is used. Otherwise the trump is chosen by
                            // points.
                            if (iPointsInTheMiddle >= 14 && position != 3) {
                                iTrumpfUeberstechen = niedrigstenTrumpfWenigPunkte(karten);
                            } else {
                                iTrumpfUeberstechen = findeTrumpfPunkteOrientiert(karten);
                            }
                        }
                    }
                    return karten[iTrumpfUeberstechen];
                }
                if (iFehl != -1) {
                    return karten[iFehl];
                }
                iFehl = findeNiedrigsteKarte(karten, iAusspielFarbe);
                if (iFehl != -1) {
                    return karten[iFehl];
                }
                besterTrumpf = findeNiedrigstenTrumpf(karten);
                if (besterTrumpf != -1) {
                    return karten[besterTrumpf];
                }
            } else {
                int middle = BestInTheMiddle(ausspielKarte);
                int mitteKarte = middle % 100;
                int iPossibleKommt = vermuteUberstechen(sitz, position, ausspielKarte, mitteKarte);
                // KartenInDerMitte is indexed by seat, with -1 meaning that seat has not played to
                // this trick.
                if (KartenInDerMitte[DerSpieler] != -1) { //Spieler hat schon gelegt
                    if (middle / 100 == DerSpieler) { //Spieler sticht gerade
                        if (istTrumpf(mitteKarte) == 0) {
                            //Mit der Farbe ueberstechen versuchen
                            if (habeFarbe(karten, iAusspielFarbe) > 0) {
                                int ichKarteHoc = findeHochsteKarte(karten, iAusspielFarbe);
                                // Both cards share the suit digit, so comparing the codes compares
                                // the ranks.
                                if (mitteKarte < karten[ichKarteHoc]) {
                                    return karten[ichKarteHoc];
                                }
                            }
                        }
                        int iTrumpfUeber = findeUberTrumpf(karten, sitz, position, ausspielKarte);
                        if (iTrumpfUeber == -1) {
                            if (iPossibleKommt > 0) {
                                int irteUeber;
                                if (iPossibleKommt <= 1 && (countPointsIDM() >= 14)) {
                                    irteUeber = findeNiedrigsteKarte(karten, -1);
                                } else {
                                    irteUeber = findeMittlereSchmiere(karten, position, ausspielKarte);
                                }
                                if (irteUeber == -1) {
                                    irteUeber = passendeTrumpfZugabe(karten, position, iPossibleKommt);
                                }
                                if (irteUeber == -1) {
                                    irteUeber = findeTrumpfPunkteOrientiert(karten);
                                }
                                if (irteUeber != -1) {
                                    return karten[irteUeber];
                                }
                            } else {
                                int iToSchmis = findeNiedrigsteKarte(karten, -1);
                                if (iToSchmis == -1) {
                                    iToSchmis = wegwerfTrumpf(karten, mitteKarte);
                                }
                                if (iToSchmis != -1) {
                                    return karten[iToSchmis];
                                }
                            }
                        } else if ((karten[iTrumpfUeber] % 10 == 4 || karten[iTrumpfUeber] % 10 == 3) && bTrumpfAusspiel && position != 3) //Ober oder Unter, nicht als Letzter
                        {
                            if (iPossibleKommt > (position + 2)) {
                                if (iPossibleKommt > 6 || position != 2 || istBesterTrumpf(karten[iTrumpfUeber])) {
                                    // middle % 10 is the rank of the card currently winning,
                                    // because the seat sits in the hundreds.
                                    if (istTrumpf(mitteKarte) == 0 && !istAbsolutHochsteKarte(null, mitteKarte) && !(middle % 10 >= 6) && position != 3) {
                                        iTrumpfUeber = findeMittlereSchmiere(karten, position, ausspielKarte);
                                    } else {
                                        iTrumpfUeber = findeTrumpfPunkteOrientiert(karten);
                                    }
                                }
                            } else if (iPossibleKommt >= 2 && istTrumpf(mitteKarte) == 0 && !istAbsolutHochsteKarte(null, mitteKarte) && !(middle % 10 >= 6) && position != 3) {
                                iTrumpfUeber = findeMittlereSchmiere(karten, position, ausspielKarte);
                            } else {
                                // Trumpf nach meinem Ueberstecher zaehlen, bis die Mittelkarte erreicht ist
                                boolean bNowIsIt = false;
                                int iTarockAfter = 0;
                                // TrumpfArray slots 0..13 hold the trumps in order, with -1 for an
                                // empty slot, which is why -1 entries are not counted.
                                for (int i = 0; i < 14; i++) {
                                    if (karten[iTrumpfUeber] == TrumpfArray[i]) {
                                        bNowIsIt = true;
                                    } else if (bNowIsIt && TrumpfArray[i] != -1) {
                                        iTarockAfter++;
                                    } else if (mitteKarte == TrumpfArray[i] && iTarockAfter > 2) {
                                        iTrumpfUeber = findeTrumpfPunkteOrientiert(karten);
                                        break;
                                    }
                                }
                            }
                            if (iTrumpfUeber != -1) {
                                return karten[iTrumpfUeber];
                            }
                        }
                        if (iTrumpfUeber != -1) {
                            // An overtrump is played unless it is an Ober or Unter on a non-trump
                            // lead that would win fewer than 10 points while we still hold more
                            // trumps or a good one.
                            if (bTrumpfAusspiel || (karten[iTrumpfUeber] % 10 != 3 && karten[iTrumpfUeber] % 10 != 4) || pointsIDM() + getPoints(karten[iTrumpfUeber]) >= 10 || (habeTrumpf(karten) <= 1 && besterTrumpf(karten) < 10)) {
                                if (iPossibleKommt >= 2 && istTrumpf(mitteKarte) == 0 && !istAbsolutHochsteKarte(null, mitteKarte) && !(middle % 10 >= 6) && position != 3) {
                                    int iSchmiere = findeMittlereSchmiere(karten, position, ausspielKarte);
                                    if (iSchmiere != -1) {
                                        return karten[iSchmiere];
                                    }
                                }
                                return karten[iTrumpfUeber];
                            }
                            int iUnten = findeNiedrigsteKarte(karten, -1);
                            // Rather than spend an Ober or Unter, a low card of rank 5 or more is
                            // thrown instead.
                            if (iUnten != -1 && karten[iUnten] % 10 >= 5) {
                                return karten[iUnten];
                            }
                        }
                        int iNiedrigste = findeNiedrigsteKarte(karten, -1);
                        if (iNiedrigste != -1) {
                            return karten[iNiedrigste];
                        }
                        besterTrumpf = niedrigstenTrumpfWenigPunkte(karten);
                        if (besterTrumpf != -1) {
                            return karten[besterTrumpf];
                        }
                    } else {
                        // Ein Mitspieler liegt ueber dem Spieler
                        int iAlterCut = findeMittlereSchmiere(karten, position, ausspielKarte);
                        if (iAlterCut != -1) {
                            return karten[iAlterCut];
                        }
                        besterTrumpf = findeTrumpfPunkteOrientiert(karten);
                        if (besterTrumpf != -1) {
                            return karten[besterTrumpf];
                        }
                    }

                } else if (!mussSpringen() && iPossibleKommt != 0) {
                    //Spieler kommt noch
                    int iMitteBest = BestInTheMiddle(ausspielKarte) % 100;
                    if (bTrumpfAusspiel) {
                        besterTrumpf = findeHochstenTrumpf(karten);
                        if (besterTrumpf != -1) {
                            // The highest trump is spent only if it beats the middle card by more
                            // than one step and its rank is below 6. Otherwise the lowest trump is
                            // played.
                            if (TrumpfDiff(karten[besterTrumpf], iMitteBest) > 1 && karten[besterTrumpf] % 10 < 6) {
                                return karten[besterTrumpf];
                            }
                            besterTrumpf = findeNiedrigstenTrumpf(karten);
                        }
                    } else {
                        boolean bKoenigAusspiel = istAbsolutHochsteKarte(null, iMitteBest);
                        if (habeFarbe(karten, iAusspielFarbe) == 0) {
                            int iFarbeVorhanden = wieOftFarbeVorhanden(iAusspielFarbe, 0);
                            // The highest card of the led suit is in the middle, and enough of the
                            // suit remains for the seats still to play, so a point card is added
                            // instead of trumping.
                            if (bKoenigAusspiel && iFarbeVorhanden >= 4 - position) {
                                besterTrumpf = findeMittlereSchmiere(karten, position, ausspielKarte);
                            } else {
                                besterTrumpf = findeMittlerenTrumpf(karten, countPointsIDM() > 12);
                                if (besterTrumpf != -1 && bKoenigAusspiel) {
                                    // With the top card of the suit already in the middle, a weak
                                    // trump is not wasted, and the lowest card is thrown instead.
                                    if (schwacherTrumpf(karten[besterTrumpf], true)) {
                                        besterTrumpf = findeNiedrigsteKarte(karten, -1);
                                    }
                                } else if (besterTrumpf == -1 && !bKoenigAusspiel) {
                                    besterTrumpf = findeTrumpfPunkteOrientiert(karten);
                                }
                            }
                        } else {
                            besterTrumpf = -1;
                        }
                        if (besterTrumpf == -1) {
                            besterTrumpf = findeAbsolutHochsteKarte(karten, ausspielKarte);
                        }
                        if (besterTrumpf == -1 && !istSpielerFarbfrei(DerSpieler, iAusspielFarbe)
                                && (istTrumpf(iMitteBest) > 0 || istAbsolutHochsteKarte(null, iMitteBest))) {
                            besterTrumpf = findeMittlereSchmiere(karten, position, ausspielKarte);
                        }
                    }
                    if (besterTrumpf == -1) {
                        besterTrumpf = findeNiedrigsteKarte(karten, -1);
                    }
                    if (besterTrumpf == -1) {
                        besterTrumpf = findeNiedrigstenTrumpf(karten);
                    }
                } else {
                    besterTrumpf = findeMittlereSchmiere(karten, position, ausspielKarte);
                    if (besterTrumpf == -1) {
                        besterTrumpf = findeTrumpfPunkteOrientiert(karten);
                    }
                }
            }
            //</editor-fold>
        }
        // Fallback to index 0 so that a card is always returned. This assumes the hand still holds
        // at least one card.
        if (besterTrumpf == -1) {
            besterTrumpf = 0;
        }
        return karten[besterTrumpf];

    }

    /**
     * Returns the index of a non-trump card of suit farbe whose rank is at most beSauging, or -1
     * if there is none, or -1 if farbe is the trump suit. beSauging must be 0..7. For example,
     * holding ranks 1, 5 and 6 with beSauging 5 gives rank 5 when direction is true and rank 1
     * when it is false.
     */
    private int mittlereKarte4Solo(int[] karten, int farbe, int beSauging, boolean direction) {
        int iid = -1;
        if (farbe == TrumpfFarbe) {
            return -1;
        }
        //Liste aufstellen ohne Trumpf
        boolean bInList[] = new boolean[]{
            false, false, false, false, false, false, false, false
        };
        int iStart = 0;
        for (int i = 0; i < karten[8]; i++) {
            if (karten[i] / 10 == farbe) {
                bInList[karten[i] % 10] = true;
            }
        }
        // Ranks 3 and 4 are excluded, matching the Ober and Unter check in kiSoloLang, so they are
        // never returned as a suit card.
        bInList[3] = false;
        bInList[4] = false;
        // True searches downward from beSauging, so the highest allowed card is found first. False
        // searches upward from 0.
        if (direction) {
            for (int i = beSauging; i >= 0; i--) {
                if (bInList[i]) {
                    iid = IdOfCard(karten, farbe * 10 + i);
                    break;
                }
            }
        } else {
            for (int i = iStart; i <= beSauging; i++) {
                if (bInList[i]) {
                    iid = IdOfCard(karten, farbe * 10 + i);
                    break;
                }
            }
        }
        Logging("Mittlere Karte, f=" + farbe, iid);
        return iid;
    }

    private int passendeTrumpfZugabe(int[] playerCards, int mate, int remainingTrumps) {
        Logging("Passende Trumpfzugabe...", -9);

        // When remainingTrumps is 0 the cheapest trump is given.
        if(remainingTrumps == 0)
            return niedrigstenTrumpfWenigPunkte(playerCards);

        int punktigerTrumpf = findeTrumpfPunkteOrientiert(playerCards);
        if(punktigerTrumpf == -1 || TrumpfFarbe == -1)
            return -1;
        int punktigerTrumpfWert = playerCards[punktigerTrumpf] % 10;

        // Only values 6 and 7 go on to the checks below. Any other pointed trump is given at once.
        if(punktigerTrumpfWert != 6 && punktigerTrumpfWert != 7)
            return punktigerTrumpf;

        // alleine?
        if(this.KartenAnz() < 6)
            return punktigerTrumpf;
        // With mate == 1 the search below only runs when at most 3 trumps remain. Otherwise it
        // runs when at most 1 remains.
        if(mate == 1) { // mit Tout spielen...
            if(remainingTrumps > 3)
                return punktigerTrumpf;
        } else {
            if(remainingTrumps > 1)
                return punktigerTrumpf;
        }

        // SAUtrumpf? => zugeben
        int sauTrumpf = IdOfCard(playerCards, TrumpfFarbe * 10 + 5);
        if(sauTrumpf != -1)
            return sauTrumpf;

        // niedrigsten Trumpf
        int wenigP = punktigerTrumpf;
        boolean mirJetztTrumpf = false;
        // Trumps of value 3 and 4 are never chosen here. wenigP only moves to a trump whose value
        // is lower than the current pick.
        for(int ii = 0; ii < playerCards[8]; ii++)
            if((playerCards[ii] / 10 == TrumpfFarbe && playerCards[ii] % 10 != 4 && playerCards[ii] % 10 != 3)
                    && playerCards[ii] % 10 < playerCards[wenigP] % 10)
                wenigP = ii;

        // nur kleine Trumpfe abgeben
        if(playerCards[wenigP] % 10 < 6)
            return wenigP;			

        // Freier Trumpf?
        for(int i = 13; i >= 0; i--)
            if(TrumpfArray[i] != -1) {
                // Walking from index 13 toward 0, each entry held after the punktigerTrumpf card
                // moves wenigP on. The first entry not held ends the search with the last card
                // taken.
                if(mirJetztTrumpf) {
                    int result = IdOfCard(playerCards, TrumpfArray[i]);
                    if(result == -1)
                        return wenigP;
                    else
                        wenigP = result;
                } else if(TrumpfArray[i] == playerCards[punktigerTrumpf])
                    mirJetztTrumpf = true;
            }

        return wenigP;
    }

    private boolean schwacherTrumpf(int trumpf, boolean trumpfKarteSuchen) {

        // Ist es der schwächste Trumpf?
        if(trumpfKarteSuchen) {
            boolean erledigt = false;
            boolean ShwacherTrumpf = true;
            int TrumpfSortPos = 0;
            // The trump counts as weakest when no non-empty entry follows it. A trump missing from
            // the array also yields true.
            while(TrumpfSortPos < 14) {
                if(TrumpfArray[TrumpfSortPos] != -1) {
                    if(trumpf == TrumpfArray[TrumpfSortPos]) // Schwacher Trumpf
                        erledigt = true;
                    else {
                        if(erledigt)
                            ShwacherTrumpf = false;
                    }
                }
                TrumpfSortPos++;
            }

            if(ShwacherTrumpf) {
                Logging("schwächster Trumpf", trumpf);
                return true;
            } else {
                Logging("NICHT schwächster Trumpf", trumpf);
                return false;
            }
        }

        int CurrentPlayerCardID = 0;
        int TSort = 1;
        while(CurrentPlayerCardID < TrumpfArray[14]) {
            if(TrumpfArray[CurrentPlayerCardID] != -1) {
                TSort++;
                // Setting the index to 1000 ends the loop once the trump is counted. If the trump
                // is never found, TSort counts every non-empty entry below TrumpfArray[14].
                if(trumpf == TrumpfArray[CurrentPlayerCardID]) // Schwacher Trumpf
                    CurrentPlayerCardID = 1000;
            }
            CurrentPlayerCardID++;
        }

        // TSort is one more than the number of non-empty entries up to and including the trump.
        // With TrumpfArray[14] = 14 the limit is 4, so the trump must be at most the third
        // non-empty entry.
        if(TrumpfArray[14] / 3 >= TSort) {
            Logging("schwacher Trumpf", trumpf);
            return true;
        } else {
            Logging("KEIN schwacher Trumpf", trumpf);
            return false;
        }
    }

    /**
     * This reads the shared Schafkopf.PlayerCards hand, not a hand passed in by the caller.
     */
    private int KartenAnz() {
        return Schafkopf.PlayerCards[_Player][8];
    }


    private boolean nachMirHabenHoherenTrumpf(int mirPos, int trumpf) {
        // ReiheNach must hold at least mirPos + 4 entries. The scan stops at the first later
        // player who already has a card in the middle, and it skips the player whose PlayTogether
        // entry is mirPos.
        for(int i = mirPos + 1; i < mirPos + 4; i++) {
            final int PlNo = ReiheNach[i];
            if(KartenInDerMitte[PlNo] != -1)
                break;

            if(mirPos == PlayTogether[PlNo])
                continue;

            // A possible card counts only if our own hand does not hold it.
            for(int j = 0; j < KartenDeckAnz; j++)
                if(SpielerMoglicheKarten[PlNo][j] != -1)
                    if(istTrumpf(SpielerMoglicheKarten[PlNo][j]) > trumpf && !habeKarte(Schafkopf.PlayerCards[_Player], SpielerMoglicheKarten[PlNo][j])) {
                        Logging("Pl" + PlNo + " hat evtl. höheren Trumpf. TW: " + trumpf, -9);
                        return true;
                    }
            Logging("Pl" + PlNo + " hat KEINEN höheren Trumpf. TW: " + trumpf, -9);
        }
        return false;
    }

    private boolean nachMirHabenTrumpf(int mirPos) {
        for(int i = mirPos + 1; i < mirPos + 4; i++) {
            final int MitSp = KartenInDerMitte[ReiheNach[i]];
            if(MitSp != -1)
                break;

            if(!istTrumpffrei(ReiheNach[i])) {
                Logging("Hat evtl. nach mir noch Trumpf, Pl" + i, -9);
                return true;
            } else
                Logging("Hat nach mir KEINEN Trumpf, Pl" + i, -9);
        }
        return false;
    }

    /**
     * This is the same scan as above, except that the player passauf is skipped.
     */
    private boolean nachMirHabenTrumpf(int mirPos, int passauf) {
        for(int i = mirPos + 1; i < mirPos + 4; i++) {
            final int MitSp = KartenInDerMitte[ReiheNach[i]];
            if(MitSp != -1)
                break;

            if(passauf == ReiheNach[i])
                continue;

            if(!istTrumpffrei(ReiheNach[i])) {
                Logging("Hat evtl. nach mir noch Trumpf, Pl" + i, -9);
                return true;
            } else
                Logging("Hat nach mir KEINEN Trumpf, Pl" + i, -9);
        }
        return false;
    }

    private boolean investiereTrumpf(int area, int PointsPlayTogether, int WantTrumpf, int bIsBockspiel) {
        return investiereTrumpf(Schafkopf.PlayerCards[_Player], area, PointsPlayTogether, WantTrumpf, bIsBockspiel);
    }

    private boolean investiereTrumpf(int[] playerCards, int area, int PointsPlayTogether, int WantTrumpf, int bIsBockspiel) {
        // Only the lower two digits of BestInTheMiddle are used as the card. A result of 0 from
        // istTrumpf means the best card in the middle is not a trump.
        int besteKarte = istTrumpf(BestInTheMiddle(bIsBockspiel) % 100);
        // With WantTrumpf set, fewer than 10 points never invests. Rule r1 needs a non-trump in
        // front, more than 6 cards and area at most 1.
        if(WantTrumpf != -1) {
            if(PointsPlayTogether < 10) {
                Logging("investiere KEINEN Trumpf", -9);
                return false;
            } else {
                if(besteKarte == 0 && playerCards[8] > 6 && area <= 1) {
                    Logging("investiere Trumpf (r1)", -9);
                    return true;
                } // if
            } // if
        } // if

        // From here points are traded against hand value. 20 points always invest, and a value
        // above 280 always does. Lower values need more points: 260 needs over 5, 230 over 10, and
        // 180 over 15.
        if(PointsPlayTogether >= 20) {
            Logging("investiere Trumpf (r2)", -9);
            return true;
        }

        int val = KartenBewertung(playerCards);
        if(val > 280) {
            Logging("investiere Trumpf (r3)", -9);
            return true;
        }

        if(PointsPlayTogether > 5 && val > 260){
            Logging("investiere Trumpf (r4)", -9);
            return true;
        }
        if(PointsPlayTogether > 10 && val > 230){
            Logging("investiere Trumpf (r5)", -9);
            return true;
        }
        if(PointsPlayTogether > 15 && val > 180){
            Logging("investiere Trumpf (r6)", -9);
            return true;
        }
        Logging("investiere KEINEN Trumpf, val: " + val, -9);
        return false;
    }

    private int KartenBewertung(int[] playerCards) {
        final int BestInMiddle = BestInTheMiddle(0);
        int bewertungWert = 100;
        int maxKarte = istTrumpf(BestInMiddle % 100);
        int bewertung = 0;
        // The weight starts at 100. It drops by 15 at the trump that is best in the middle, and
        // that trump is never scored. For each trump not held it drops by 20, but only while it is
        // above 20.
        for(int i = 0; i < 14; i++) {
            if(TrumpfArray[i] == -1)
                continue;
            if(TrumpfArray[i] == maxKarte) {
                bewertungWert -= 15;
                continue;
            }
            boolean habeTrumpf = false;
            for(int j = 0; j < playerCards[8]; j++)
                if(TrumpfArray[i] == playerCards[j])
                    habeTrumpf = true;
            if(habeTrumpf)
                bewertung += bewertungWert;
            else if(bewertungWert > 20)
                bewertungWert -= 20;
        }
        // The integer division runs before the multiplication, so the sum is truncated per card
        // and then scaled to eight cards. Example: holding the first two trumps with 6 cards gives
        // 200 / 6 = 33, times 8 = 264. A count of 0 in playerCards[8] makes this division throw.
        bewertungWert = bewertung / playerCards[8] * 8;
        Logging("Kartenbewertung, val: " + bewertungWert, -9);
        return bewertungWert;
    }

    private boolean habeHochsteKarte(int[] playerCards, int card) {
        final int index = findeHochsteKarte(playerCards, card);
        if(index == -1)
            return false;

        final int absolutMax = playerCards[index];
        boolean absHochsteKarte = istAbsolutHochsteKarte(null, absolutMax);
        if(absHochsteKarte)
            Logging("Absolut Höchste Karte=" + absolutMax, -9);
        else
            Logging("NICHT Absolut Höchste Karte=" + absolutMax, -9);
        return absHochsteKarte;
    }

    private boolean istTrumpffrei(int player) {
        return istTrumpffrei(player, Schafkopf.PlayerCards[_Player]);
    }

    private boolean istTrumpffrei(int player, int[] playerCards) {
        // A player of -1 is treated as possibly holding trump.
        if(player == -1)
            return false;
        // This block only logs the cards not accounted for. The result comes from the loop below.
        if(Schafkopf.isDebug) {
            String str = "";
            for(int i = 0; i < KartenDeckAnz; i++) {
                final int kart = SpielerMoglicheKarten[player][i];
                if(kart != -1 && !habeKarte(playerCards, kart))
                    str = str + kart + "; ";
            }
            Logging(">>" + str, -9);
        }
        for(int i = 0; i < KartenDeckAnz; i++) {
            final int kart = SpielerMoglicheKarten[player][i];
            if(istTrumpf(kart) > 0 && !habeKarte(playerCards, kart)) {
                Logging("NICHT Trumpffrei: Pl=" + player, -9);
                return false;
            }
        }
        Logging("Trumpffrei: Pl=" + player, -9);
        return true;
    }

    private int TrumpfDistanz(int trumpf1, int trumpf2) {
        // With trumpf1 == -1 counting starts at index 0. The distance counts the non-empty entries
        // after trumpf1 up to trumpf2, so for entries A, -1, B, C the distance from A to C is 2.
        // The result is -1 when trumpf2 does not follow trumpf1.
        boolean found = trumpf1 == -1;
        int dist = 0;
        for(int i = 0; i < 14; i++)
            if(trumpf1 == TrumpfArray[i]) {
                found = true;
                continue;
            }
            else if(found && TrumpfArray[i] != -1) {
                dist++;
                if(trumpf2 == TrumpfArray[i])
                    return dist;
            }
        return -1;
    }

    private boolean hatEvtlFarbe(int[] playerCards, int player, int farbe) {
        for(int i = 0; i < KartenDeckAnz; i++) {
            int kart = SpielerMoglicheKarten[player][i];
            if(kart != -1 && kart / 10 == farbe && !habeKarte(playerCards, kart)) {
                Logging("hat evtl. Farbe Sp=" + player + " Farbe=" + farbe, -9);
                return true; //evtl. Farbe
            }
        }
        Logging("hat NICHT Farbe Sp=" + player + " Farbe=" + farbe, -9);
        return false;
    }

    private int findeAbsolutHochsteKarte_MAX(int[] playerCards, int card, int player) {
        Logging("findeAbsolutHochsteKarte_MAX...", -9);
        int max = -1;
        int maxSort = -1;

        for(int i = 0; i < 4; i++) {
            if(i == TrumpfFarbe)
                continue;
            int akt = findeAbsolutHochsteKarte(playerCards, card);
            if(akt == -1 || !hatEvtlFarbe(playerCards, player, i))
                continue;
            if(playerCards[akt] % 10 > maxSort) {
                maxSort = playerCards[akt] % 10;
                if(maxSort == 7)
                    return akt;
                max = akt;
            }
        }

        return max;
    }

    private int findeAbsolutHochsteKarte(int[] playerCards, int card) {
        for(int i = 0; i < 4; i++) {
            if(i == TrumpfFarbe)
                continue;
            // A negative card searches every non-trump colour; otherwise only the colour of card
            // is searched. The first qualifying colour in the order 0 to 3 wins.
            if(card / 10 == i || card < 0)
                if(habeHochsteKarte(playerCards, i)) {
                    Logging("Absolut höchste Karte.", -9);
                    return findeHochsteKarte(playerCards, i);
                }
        }
        Logging("KEINE absolut höchste Karte.", -9);
        return -1;
    }

    private int findeAbsolutHochsteKarte_MinVorhanden(int[] playerCards, int card, int min) {
        int Max = -1;
        int MaxVorhanden = -1;
        int habe = -1;

        for(int i = 0; i < 4; i++) {
            if(i == TrumpfFarbe)
                continue;
            if(card / 10 == i || card < 0)
                if((habe = habeFarbe(playerCards, i)) > 0 &&
                        habeHochsteKarte(playerCards, i)) {
                    // vorhanden counts the cards of colour i still out besides our own. The colour
                    // with the most wins, and ties go to the lower colour number.
                    int vorhanden = wieOftFarbeVorhanden(i, 0) - habe;
                    if(vorhanden >= min) {
                        Logging("Absolut höchste Karte, f: " + i + " vorhanden: " + vorhanden + " min: " + min, -9);
                        if(vorhanden > MaxVorhanden) {
                            Max = findeHochsteKarte(playerCards, i);
                            MaxVorhanden = vorhanden;
                        }
                    }
                }
        }
        Logging("Absolut höchste Karte, min. vorhanden: " + min, Max);
        return Max;
    }


    private int findeAbsolutHochsteKarte_MinVorhanden_NichtRuffarbe(int[] playerCards, int card, int min) {
        int Max = -1;
        int MaxVorhanden = -1;
        int habe = -1;

        for(int i = 0; i < 4; i++) {
            // The colour SpielTyp % 10 is skipped as well as the trump colour.
            if(i == TrumpfFarbe || i == SpielTyp % 10)
                continue;
            if(card / 10 == i || card < 0)
                if((habe = habeFarbe(playerCards, i)) > 0 &&
                        habeHochsteKarte(playerCards, i)) {
                    int vorhanden = wieOftFarbeVorhanden(i, 0) - habe;
                    if(vorhanden >= min) {
                        Logging("Absolut höchste Karte, f: " + i + " vorhanden: " + vorhanden + " min: " + min, -9);
                        if(vorhanden > MaxVorhanden) {
                            Max = findeHochsteKarte(playerCards, i);
                            MaxVorhanden = vorhanden;
                        }
                    }
                }
        }
        Logging("Absolut höchste Karte, min. vorhanden: " + min, Max);
        return Max;

    }

    private int findeHochsteKarte_MinVorhanden(int[] playerCards, int min) {
        int Max = -1;
        int MaxVorhanden = -1;
        int habe = -1;

        for(int i = 0; i < 4; i++) {
            if(i == TrumpfFarbe)
                continue;
            if((habe = habeFarbe(playerCards, i)) > 0) {
                int vorhanden = wieOftFarbeVorhanden(i, 0) - habe;
                if(vorhanden >= min) {
                    Logging("Höchste Karte, f: " + i + " vorhanden: " + vorhanden + " min: " + min, -9);
                    if(vorhanden > MaxVorhanden) {
                        Max = findeHochsteKarte(playerCards, i);
                        MaxVorhanden = vorhanden;
                    }
                }
            }
        }
        Logging("Höchste Karte, min. vorhanden: " + min, Max);
        return Max;

    }

    private int findeHochsteKarte_MinVorhanden_OHNE(int[] playerCards, int card, int min) {
        int Max = -1;
        int MaxVorhanden = -1;
        int habe = -1;

        for(int i = 0; i < 4; i++) {
            // Here card is compared with the colour number itself, not with card / 10.
            if(i == TrumpfFarbe || i == card)
                continue;
            if((habe = habeFarbe(playerCards, i)) > 0) {
                int vorhanden = wieOftFarbeVorhanden(i, 0) - habe;
                if(vorhanden >= min) {
                    Logging("Höchste Karte (ohne), f: " + i + " vorhanden: " + vorhanden + " min: " + min, -9);
                    if(vorhanden > MaxVorhanden) {
                        Max = findeHochsteKarte(playerCards, i);
                        MaxVorhanden = vorhanden;
                    }
                }
            }
        }
        Logging("Höchste Karte (ohne), min. vorhanden: " + min, Max);
        return Max;
    }

    private int findeHochsteKarte_MaxVorhanden_OHNE(int[] playerCards, int card, int max) {
        int Max = -1;
        int MaxVorhanden = -1;
        int habe = -1;

        for(int i = 0; i < 4; i++) {
            if(i == TrumpfFarbe || i == card)
                continue;
            if((habe = habeFarbe(playerCards, i)) > 0) {
                int vorhanden = wieOftFarbeVorhanden(i, 0) - habe;
                if(vorhanden >= max) {
                    Logging("Höchste Karte (ohne), f: " + i + " vorhanden: " + vorhanden + " max: " + max, -9);
                    if(vorhanden < MaxVorhanden) {
                        Max = findeHochsteKarte(playerCards, i);
                        MaxVorhanden = vorhanden;
                    }
                }
            }
        }
        Logging("Höchste Karte (ohne), max. vorhanden: " + max, Max);
        return Max;
    }

    private int wegwerfTrumpf(int[] playerCards, int passauf) {
        final int maxKarteID = findeHochstenTrumpf(playerCards);
        int trumpfFarbeAnz = habeTrumpf(playerCards);
        boolean trumpfSieben = false;
        boolean trumpfSechs = false;
        int minKarteID;

        // With no trump held the result is -1, and a single trump is returned as it is.
        if(trumpfFarbeAnz == 0)
            return -1;
        if(trumpfFarbeAnz == 1)
            return maxKarteID;
        //Wenn 2+ Trumpfe
        trumpfFarbeAnz = -99;
        trumpfSieben = habeKarte(playerCards, TrumpfFarbe * 10 + 7);
        trumpfSechs = habeKarte(playerCards, TrumpfFarbe * 10 + 6);
        minKarteID = findeNiedrigstenTrumpf(playerCards);
        if((trumpfSieben || trumpfSechs) && playerCards[minKarteID] % 10 >= 6) {
            for(int i = 0; i < 14; i++)
            {
                if(TrumpfArray[i] == -1)
                {
                    continue;
                }
                if(TrumpfArray[i] == passauf && trumpfFarbeAnz < 0)
                {
                    trumpfFarbeAnz = 0;
                }
                else
                {
                    if(TrumpfArray[i] == playerCards[maxKarteID])
                        break;
                }
                trumpfFarbeAnz++;
            }
            // When more than one trump lies between them, the trump with the lowest istTrumpf rank
            // and a value below 6 is taken. If no trump has a value below 6, the result is -1.
            if(trumpfFarbeAnz > 1)
            {
                // kleinsten Trumpf
                int minTrumpfWert = 999999;
                int currentTrumpfWert = 0;
                minKarteID = -1;
                for(int i = 0; i < playerCards[8]; i++) {
                    currentTrumpfWert = istTrumpf(playerCards[i]);
                    if(currentTrumpfWert > 0 && currentTrumpfWert < minTrumpfWert && playerCards[i] % 10 < 6) {
                        minTrumpfWert = currentTrumpfWert;
                        minKarteID = i;
                    }
                }
                Logging("Wegwerf-Trumpf (minid).", minKarteID);
            } else
                Logging("Wegwerf-Trumpf, KarteID=" + minKarteID, minKarteID);
        } // if

        return minKarteID;
    }

    private int wegwerfKarte(int[] playerCards, boolean bForce) {
        int minKarte[] = { 0, 0, 0, 0 };
        int minKarteID[] = { -1, -1, -1, -1 };
        int sortID = -1;
        // kl, FirstVal and susort start at 7, so a card of value 7 is never chosen by the three
        // stages below.
        int kl = 7;
        int first = -1;
        int FirstVal = 7;
        int su = -1;
        int susort = 7;

        Logging("Wegwerf-Karte...", -9);
        // The trump colour keeps a count of 0, so it is never discarded here.
        for(int i = 0; i < 4; i++)
            if(i != TrumpfFarbe)
                minKarte[i] = habeFarbe(playerCards, i);

        // Kleinste Blattkarte
        for(int i = 0; i < 4; i++)
            if(minKarte[i] > 0)
                minKarteID[i] = findeNiedrigsteKarte(playerCards, i);

        // wirf einzelne niedrige
        for(int i = 0; i < 4; i++)
            if(minKarteID[i] != -1 && playerCards[ minKarteID[i] ] % 10 < FirstVal && minKarte[i] == 1)
            {
                FirstVal = playerCards[ minKarteID[i] ] % 10;
                first = minKarteID[i];
            }
        // A lone card in its colour is thrown first, but only if its value is below 6 or bForce is
        // set.
        if(first != -1 && (playerCards[first] % 10 < 6 || bForce))
            return first;

        // wirf niedrige (mit Ass dabei)
        for(int i = 0; i < 4; i++)
            if(minKarteID[i] != -1 && playerCards[minKarteID[i]] % 10 < susort
                    && !istAbsolutHochsteKarte(null, playerCards[minKarteID[i]])
                    && habeHochsteKarte(playerCards, i))
            {
                susort = playerCards[ minKarteID[i] ] % 10;
                su = minKarteID[i];
            }
        // Next comes the lowest card of a colour whose top card we hold, as long as that low card
        // is not itself the absolute highest. The same value limit applies.
        if(su != -1 && (playerCards[su] % 10 < 6 || bForce))
            return su;

        // irgendwas was nicht Sau ist.
        for(int i = 0; i < 4; i++)
            if((minKarteID[i] != -1) && (playerCards[minKarteID[i]] % 10 < kl))
            {
                // The colour counts only when our highest card in it does not have value 6.
                int temp = findeHochsteKarte(playerCards, i);
                if(temp != -1 && playerCards[temp] % 10 != 6)
                {
                    kl = playerCards[minKarteID[i]] % 10;
                    sortID = minKarteID[i];
                }
            }
        // If no colour qualifies, the lowest card of any colour is thrown.
        if(sortID != -1)
            return sortID;
        else
            return  findeNiedrigsteKarte(playerCards, -1);
    }

    // Kartenarrays: Index 8 enthaelt die Anzahl der Karten
    private int kiGeierWenzLang( int Spieler, int[] MoeglicheKarten, int StichAugen, int auszuspielendeKarte )
    {
        int indexKiKarte;

        int iTrumpf = habeTrumpf( MoeglicheKarten );
        // The trump counters combine as 4 - TrumpfArray[14] - iTrumpf. E.g. TrumpfArray[14] = 1
        // and iTrumpf = 1 give anzahlTrumpf 3 and anzahlDerSpieler 0.
        int anzahlTrumpf  = 4 - TrumpfArray[14];
        int iMaxFarbe     = findeMaxGleicheFarbe( MoeglicheKarten );
        int anzahlDerSpieler = 4 - anzahlTrumpf - iTrumpf;

        // A trump with strength above 9 counts as high.
        boolean bHatHohenTrumpf = (besterTrumpf(MoeglicheKarten) > 9) ? true : false;

        if( StichAugen == 0 ) // ERSTE KARTE
        {
            if( Spieler == DerSpieler ) // Ich SPIELER
            {
                // The declarer leads side cards in four cases: all trumps are accounted for
                // between the own hand and TrumpfArray, he has none, or he has one low trump. A
                // single trump with fewer than two others out also counts. A Tout always leads
                // trump.
                if( (!bTout) &&
                        ( (iTrumpf + anzahlTrumpf == 4) ||
                          (iTrumpf <= 0) ||
                          ((iTrumpf <= 1) && !(bHatHohenTrumpf)) ) && // hochsten Trumpf spaeter
                        ( (iTrumpf != 1) || !(anzahlTrumpf < 2) ) )
                {
                    indexKiKarte = findeAbsolutHochsteKarte( MoeglicheKarten, -99 );
                    if( indexKiKarte == -1 ) indexKiKarte = findeFehl( MoeglicheKarten, StichAugen );
                    if( indexKiKarte == -1 ) indexKiKarte = findeNiedrigsteKarte( MoeglicheKarten, -1 );
                }
                else // erst Trumpf spielen
                {
                    indexKiKarte = findeHochstenTrumpf( MoeglicheKarten );
                    // The early return skips the side-card fallbacks. Without a trump, the first
                    // card is played.
                    if(indexKiKarte!=-1)return MoeglicheKarten[indexKiKarte];
                }
            }
            else
            {
                // A defender with one high trump leads it when two are outstanding and the
                // declarer may still hold trump.
                if( (bHatHohenTrumpf) &&
                        (iTrumpf == 1) &&
                        (anzahlTrumpf == 2) &&
                        (!istTrumpffrei(DerSpieler)) )
                { indexKiKarte = findeHochstenTrumpf( MoeglicheKarten ); }
                else if( iTrumpf >= anzahlDerSpieler)
                {
                    indexKiKarte = findeAbsolutHochsteKarte( MoeglicheKarten, -99 );
                    if( indexKiKarte == -1 )
                    {
                        for ( int i = 0; i < 4; i++ )
                        {
                            if( habeFarbe( MoeglicheKarten, i ) > 0 )
                            {
                                if( istSpielerFarbfrei( DerSpieler, i) )
                                { indexKiKarte = findeHochsteKarte( MoeglicheKarten, i ); break; }
                            }
                        }
                    }
                }
                else {indexKiKarte=-1;}

                if( indexKiKarte == -1 )
                {
                    indexKiKarte = findeHochsteKarte( MoeglicheKarten, iMaxFarbe );
                }
            }
        }
        else // nach ERSTER KARTE
        {
            if( Spieler == DerSpieler ) // ICH - nach erstem
            {
                indexKiKarte = findeAbsolutHochsteKarte( MoeglicheKarten, auszuspielendeKarte);
                if( indexKiKarte == -1)
                {
                    if((iTrumpf == 1) && (anzahlTrumpf <= 1)) // ALONE
                    {
                        indexKiKarte = findeFehl( MoeglicheKarten, StichAugen );
                    }
                    else
                    {
                        indexKiKarte = findeUberTrumpf( MoeglicheKarten, Spieler, StichAugen, auszuspielendeKarte);
                    }

                }

                if( indexKiKarte == -1 )
                { indexKiKarte = findeNiedrigsteKarte( MoeglicheKarten, -1 ); }
            }
            else if( KartenInDerMitte[DerSpieler]!=-1 ) // Spieler hat schon gelegt
            {
                int aktuelleIndexKarte=BestInTheMiddle(auszuspielendeKarte);
                // The result packs the seat in the hundreds and the card in the last two digits,
                // e.g. 214 means seat 2 leads with card 14.
                if(aktuelleIndexKarte/100==DerSpieler)
                {
                    int vermuteUbStechen=vermuteUberstechen(Spieler,StichAugen,auszuspielendeKarte,aktuelleIndexKarte %100);
                    Logging("Vermute \u00fcberstechen v="+vermuteUbStechen,-9);
                    // Only when overtrumping is expected to be likely, and a non-trump is held,
                    // are points smeared instead of trying to win.
                    if( (vermuteUbStechen > 1) && ( findeNiedrigsteKarte(MoeglicheKarten, -1) != -1)  )
                    { indexKiKarte = findeMittlereSchmiere( MoeglicheKarten, StichAugen, auszuspielendeKarte ); }
                    else
                    {
                        indexKiKarte = findeUberTrumpf( MoeglicheKarten, Spieler, StichAugen, auszuspielendeKarte );
                        if(indexKiKarte!=-1)return MoeglicheKarten[indexKiKarte];
                        indexKiKarte=findeUberkarte( MoeglicheKarten ,true, auszuspielendeKarte);
                        if(indexKiKarte!=-1)return MoeglicheKarten[indexKiKarte];

                        if( indexKiKarte == -1 )
                        { indexKiKarte = findeNiedrigsteKarte( MoeglicheKarten, -1 ); }

                        if( indexKiKarte == -1 )
                        { indexKiKarte = findeNiedrigstenTrumpf( MoeglicheKarten ); }
                    }
                }
                else // Spieler liegt nicht vorne
                {
                    if( findeNiedrigsteKarte(MoeglicheKarten, -1) != -1)
                    {
                        indexKiKarte = findeMittlereSchmiere(MoeglicheKarten, StichAugen, auszuspielendeKarte);
                    }
                    else {indexKiKarte=-1;}
                }
            }
            else if( istUnsers( auszuspielendeKarte ) ) // UNSERS
            {

                if( findeNiedrigsteKarte(MoeglicheKarten, -1) != -1)
                {
                    indexKiKarte = findeMittlereSchmiere( MoeglicheKarten, StichAugen, auszuspielendeKarte );
                }
                else {indexKiKarte=-1;}
                if( indexKiKarte == -1 ) indexKiKarte = findeNiedrigstenTrumpf( MoeglicheKarten );
            }
            else // NICHT UNSERS
            {
                // Against an opponent's trick the lowest trump is tried first, then a winning side
                // card, then the lowest card.
                indexKiKarte=findeNiedrigstenTrumpf( MoeglicheKarten );
                if( indexKiKarte == -1 ) indexKiKarte = findeAbsolutHochsteKarte( MoeglicheKarten, auszuspielendeKarte );
                if( indexKiKarte == -1 ) indexKiKarte = findeNiedrigsteKarte( MoeglicheKarten, -1 );
            }
        }

        if( indexKiKarte == -1 )
        {
            return MoeglicheKarten[0];
        }
        return MoeglicheKarten[indexKiKarte];
    }

    /**
     * Returns a hand index, or -1 when the hand holds no trump.
     */
    private int niedrigstenTrumpfWenigPunkte(int[] MoeglicheKarten)
    {
        boolean bGeschmiert = false;
        int free_wenigPunkte;
        int aktuellePunkte;
        int id;
        int cardId = findeNiedrigstenTrumpf(MoeglicheKarten);
        if(cardId==-1)return -1;
        aktuellePunkte=getPoints(MoeglicheKarten[cardId]);
        id=cardId;

        // A lowest own trump worth 10 or more in a partner game lets the search below skip that
        // many trumps held by others: 2 with a 32-card deck, otherwise 1.
        if((aktuellePunkte>=10) && (isPartnerGame(SpielTyp)))
        {
            if(KartenDeckAnz==32)
                free_wenigPunkte=2;
            else
                free_wenigPunkte=1;
        }
        else
            free_wenigPunkte=0;

        // Walks TrumpfArray from slot 13 down. Only entries after the lowest own trump count. An
        // own trump with fewer points replaces the choice, and each foreign trump uses up one
        // skip. With no skips left, the current choice is returned.
        for (int i = 13; i >= 0; i--)
        {
            if(TrumpfArray[i]!=-1)
            {
                if(bGeschmiert)
                {
                    int tmpid=IdOfCard(MoeglicheKarten,TrumpfArray[i]);
                    if(tmpid!=-1)
                    {
                        if(getPoints(MoeglicheKarten[tmpid])<aktuellePunkte)
                        {
                            aktuellePunkte=getPoints(MoeglicheKarten[tmpid]);
                            id=tmpid;
                        }
                    }
                    else
                    {
                        if(free_wenigPunkte > 0) {free_wenigPunkte--;}
                        else {Logging("Finde niedrigsten Trumpf m. wenig Punkten, offset: "+free_wenigPunkte, id); return id;}
                    }
                }
                else if(TrumpfArray[i]==MoeglicheKarten[cardId])
                {
                    bGeschmiert = true;
                }
            }
        }
        Logging("Finde niedrigsten Trumpf m. wenig Punkten", id);
        if(id==-1) return findeNiedrigstenTrumpf(MoeglicheKarten);
        return id;
    }


    private boolean istAbsolutHochsteKarte( int[] MoeglicheKarten, int KguKarten )
    {
        // A trump never counts as the top card of a colour.
        if(istTrumpf(KguKarten)>0)return false;

        int BeliebeKarte = KguKarten % 10; // 7 == Ass
        // Rank 7 is the ace and always the top card.
        if( BeliebeKarte == 7 ) {return true;}

        int BeliebeSpalte = KguKarten / 10;
        boolean[] SpaltenOffen = new boolean[8];

        // Ranks 3 and 4 count as already gone, so they cannot beat the card. For type codes 1 and
        // 6 this holds for both. Otherwise rank 3 is gone only for code 3 and rank 4 only for code
        // 2.
        int spaltenCode = SpielTyp / 10;
        if( (spaltenCode == 1) ||
                (spaltenCode == 6) )
        {
            SpaltenOffen[3]=true;
            SpaltenOffen[4]=true;
        }
        else
        {
            SpaltenOffen[3] = spaltenCode == 3;
            SpaltenOffen[4] = spaltenCode == 2;
        }


        String gel=" ";
        int BekSpalte;
        // Slot 32 of gefalleneKarten holds the number of fallen cards.
        int gefalleneAnz=gefalleneKarten[32];
        for( int i = 0; i < gefalleneAnz; i++ )
        {
            // Entries below zero are skipped because Java's -1 / 10 is 0, so an empty slot would
            // otherwise pass as a colour-0 card.
            if( gefalleneKarten[i] / 10 == BeliebeSpalte )
            {
                if(gefalleneKarten[i]>=0)
                {
                    BekSpalte = (gefalleneKarten[i] % 10);
                    if( BekSpalte < 8 ) { SpaltenOffen[BekSpalte] = true; gel=gel+SpaltenOffen[BekSpalte]; }
                }
            }
        }

        // Any higher rank of the colour that has neither fallen nor, with a hand given, lies in
        // that hand beats the card. A null hand makes the own cards count as outstanding too.
        for( int i = BeliebeKarte + 1; i < 8; i++ )
        {
            if( SpaltenOffen[i] == false )
            {
                if( (MoeglicheKarten==null) ||
                        ( habeKarte(MoeglicheKarten, (BeliebeSpalte * 10) + i) == false ) ) // sonst habe ich
                {
                    Logging("Ist NICHT abs. h\u00f6chste Karte="+KguKarten+gel,-9);
                    return false;
                }
            }
        }
        Logging("Ist abs. h\u00f6chste Karte="+KguKarten,-9);
        return true;
    }

    /**
     * The parameter SpielTyp shadows the field of the same name.
     */
    private int kiRamsch(int[] MoeglicheKarten, int StichAugen, int auszuspielendeKarte, int SpielTyp) // RAMSCH
    {
        int BestKarteINdex;

        // StichAugen 0 means this hand leads the trick.
        if( StichAugen == 0 ) // EIGENE KARTEN
        {
            int minKarteInd=findeNiedrigsteKarte( MoeglicheKarten, -1 );
            if( minKarteInd != -1 )
            {
                int minKarteSpalte=MoeglicheKarten[ minKarteInd ] / 10;
                boolean bMinIsHochste ;
                // A null hand is passed so that own higher cards do not make this card count as
                // the top one.
                bMinIsHochste= istAbsolutHochsteKarte( null, MoeglicheKarten[ minKarteInd ] );
                if( bMinIsHochste )
                {
                    int minkarteRang=99;
                    // If the lowest card is still the top of its colour, a lower-ranked card from
                    // another colour is taken instead. Colour 1 is never searched here.
                    for( int i = 0; i<4; i++ )
                    {
                        if( (i != 1) && (i != minKarteSpalte) )
                        {
                            int minKarteInd2=findeNiedrigsteKarte( MoeglicheKarten, i );
                            if((minKarteInd2!=-1) &&
                                    (MoeglicheKarten[ minKarteInd2 ]%10 < minkarteRang) &&
                                    ( !istAbsolutHochsteKarte( null, MoeglicheKarten[ minKarteInd2 ] ) ) )
                            {
                                minkarteRang=MoeglicheKarten[ minKarteInd2 ]%10;
                                minKarteInd=minKarteInd2;
                            }
                        }
                    }
                }

                // This compares the whole card code, not the rank, so only card codes up to 4
                // (type 6) or up to 3 lead directly. Otherwise the lowest trump is tried first.
                if(SpielTyp == 6)
                { if( MoeglicheKarten[ minKarteInd ] <= 4 ) { return MoeglicheKarten[ minKarteInd ]; } }
                else
                { if( MoeglicheKarten[ minKarteInd ] <= 3 ) { return MoeglicheKarten[ minKarteInd ]; } }
            }

            BestKarteINdex = findeNiedrigstenTrumpf( MoeglicheKarten );
            if( (BestKarteINdex==-1) && (minKarteInd!=-1))
            {
                return MoeglicheKarten[ minKarteInd ];
            }
        }
        else // NICHT vorhand
        {
            // Without a card that stays under, the lowest card is played, and with only trumps the
            // highest trump.
            BestKarteINdex=RamschGoingUnder(MoeglicheKarten, auszuspielendeKarte);
            if(BestKarteINdex==-1)
            {
                BestKarteINdex = findeNiedrigsteKarte( MoeglicheKarten, -1 );
                if( BestKarteINdex == -1 ) BestKarteINdex = findeHochstenTrumpf( MoeglicheKarten );
            }

        }


        if( BestKarteINdex == -1 )
        {
            return MoeglicheKarten[0];
        }
        return MoeglicheKarten[ BestKarteINdex ];
    }


    private int RamschGoingUnder(int[] MoeglicheKarten, int auszuspielendeKarte)
    {
        int UND_Karte_AKTUELLE_KARTE=(BestInTheMiddle(auszuspielendeKarte)%100);
        int farbe=auszuspielendeKarte/10;
        int istAktuelleTrumpf=istTrumpf(UND_Karte_AKTUELLE_KARTE);
        int[] hoechste={-1,-1,-1,-1};
        int[] niedrigste={-1,-1,-1,-1};
        int unterKarte=-1;
        int unterKarteRang=-1;
        for(int i=0; i<MoeglicheKarten[8];i++)
        {
            int neuerRangtrumpf=istTrumpf(MoeglicheKarten[i]);
            int neueFarbe=MoeglicheKarten[i]/10;
            // A card must go over when its trump rank is higher, or when it has the same trump
            // rank in the led colour and a higher code. istTrumpf gives 0 for non-trumps.
            boolean bMussDruber=(istAktuelleTrumpf<neuerRangtrumpf);
            bMussDruber =(bMussDruber)?(true):( (istAktuelleTrumpf==neuerRangtrumpf) &&
                    (farbe==neueFarbe) &&
                    (MoeglicheKarten[i]>UND_Karte_AKTUELLE_KARTE ));
            if(!bMussDruber)
            {
                if((neuerRangtrumpf==0) && (hoechste[neueFarbe]<MoeglicheKarten[i]))
                {hoechste[neueFarbe]=MoeglicheKarten[i];}
                // Among trumps that stay under, the highest trump rank is kept.
                if((neuerRangtrumpf>0 ) && (unterKarteRang<neuerRangtrumpf)) { unterKarte=MoeglicheKarten[i]; unterKarteRang=neuerRangtrumpf; }
            }
            if(niedrigste[neueFarbe]>MoeglicheKarten[i]) {niedrigste[neueFarbe]=MoeglicheKarten[i];}
        }

        int bOber=-1;
        for(int i=0;i<4;i++)
        {
            if(i!=1)
            {
                if( ( (hoechste[i] % 10)==7) &&
                        ( (niedrigste[i] % 10)>3) )
                {
                    bOber=hoechste[i];
                    break;
                }
                if( ( (hoechste[i] % 10)==6) &&
                        ( (niedrigste[i] % 10)>3) )
                {
                    bOber=hoechste[i];
                }
            }
        }
        if(bOber!=-1) unterKarte=bOber;
        // With no trump staying under, the highest-ranked card that stays under is taken from
        // colours 0, 2 and 3.
        if(unterKarte==-1)
        {
            for( int i = 0; i < 4; i++ )
            {
                if(i!=1)if(hoechste[i]%10>unterKarte%10) {unterKarte=hoechste[i];}
            }
        }


        // The chosen card is turned back into its hand index. -1 means no card can stay under.
        for( int i = 0; i < MoeglicheKarten[8]; i++ )
        {
            if(MoeglicheKarten[i]==unterKarte)
            {
                Logging( "Gehe drunter", -9 );
                return i;
            }
        }
        Logging( "Komme NICHT drunter", -9 );
        return -1;
    }

    /**
     * Points per rank digit: 3 gives 2, 4 gives 3, 5 gives 4, 6 gives 10 and 7 gives 11. Ranks 0
     * to 2 score nothing, so a full colour is worth 30 and card 27 is worth 11.
     */
    private int getPoints(int card) {
        int points;

        switch ( card % 10 ) {
            case 3: points = 2;
                break;
            case 4: points = 3;
                break;
            case 5: points = 4;
                break;
            case 6: points = 10;
                break;
            case 7: points = 11;
                break;
            default:
                points = 0;
        }

        return points;
    }

    /**
     * Returns a card code, not an index. MoeglicheKarten[0] is the fallback.
     */
    private int kiBettel(int Spieler, int[] MoeglicheKarten, int StichAugen, int auszuspielendeKarte) // BETTEL
    {
        int BestKarteINdex=-1;

        if( StichAugen == 0 ) // EIGENE KARTEN
        {
            if( DerSpieler != Spieler )
            {
                BestKarteINdex=BETTELspielerMussDruber(MoeglicheKarten, Spieler );
                if( BestKarteINdex != -1 ) return MoeglicheKarten[ BestKarteINdex ];

                int MaxF=findeMaxGleicheFarbe(MoeglicheKarten);
                // ReiheNach is read at MaxF to MaxF+3, so it needs at least MaxF+4 entries to
                // visit all four colours starting from the longest one.
                for( int i = MaxF; i <= MaxF+3; i++ )
                {
                    int curColor=ReiheNach[i];
                    if(habeFarbe(MoeglicheKarten, curColor) > 0)
                    {
                        if( !istSpielerFarbfrei( DerSpieler, curColor ) )
                        {
                            BestKarteINdex = BETTELfindeNiedrigsteKarte( MoeglicheKarten , curColor );
                            if((BestKarteINdex != -1) && (!istAbsolutHochsteKarte(MoeglicheKarten, MoeglicheKarten[ BestKarteINdex ] ))
                            )
                            {
                                return MoeglicheKarten[ BestKarteINdex ];
                            }
                        }//istSpielerFarbfrei
                    }//FARBE > 0
                }//LOOP Color

                BestKarteINdex = BETTELfindeNiedrigsteKarte( MoeglicheKarten, MaxF );
                if( BestKarteINdex != -1 ) { return MoeglicheKarten[ BestKarteINdex ]; }
            }
            else // DerSpieler ICH Spielleiter
            {
                int MaxF=findeMaxGleicheFarbe(MoeglicheKarten);
                for( int i = MaxF; i <= MaxF+3; i++ )
                {
                    BestKarteINdex= BETTELfindeNiedrigsteKarte(MoeglicheKarten, ReiheNach[i] );
                    if( ( BestKarteINdex != -1 ) &&
                            ( !istAbsolutHochsteKarte(MoeglicheKarten, MoeglicheKarten[ BestKarteINdex ] ) )
                    ) { return MoeglicheKarten[ BestKarteINdex ]; }
                }
            }
        }
        else // NICHT di Scho
        {
            int BestinTheMIddleResult=BETTELBestInTheMiddle(KartenInDerMitte,auszuspielendeKarte);
            int tmpwinner=BestinTheMIddleResult/100;
            int tmpauszuspielendeAugen=BestinTheMIddleResult%100;
            int tmpFarbeLast=auszuspielendeKarte/10;
            boolean iHabeFehl=(habeFarbe(MoeglicheKarten, tmpFarbeLast)>0);

            if(DerSpieler!=Spieler)
            {
                // The declarer has not yet played to this trick.
                if(KartenInDerMitte[DerSpieler]==-1) // kommt drauf
                {
                    if(iHabeFehl)
                    {
                        BestKarteINdex = BETTELbleibeDrunter(MoeglicheKarten, tmpFarbeLast,tmpauszuspielendeAugen);
                        if(BestKarteINdex==-1) BestKarteINdex=BETTELfindeNiedrigsteKarte( MoeglicheKarten, -1 );
                    }
                    else // Fehl keins
                    {
                        BestKarteINdex=BETTELwegwerfKarte(MoeglicheKarten, StichAugen);
                    }
                }
                else // schon gespielt
                {
                    if(DerSpieler==tmpwinner)
                    {
                        if(iHabeFehl)
                        {
                            BestKarteINdex = BETTELbleibeDrunter(MoeglicheKarten, tmpFarbeLast,tmpauszuspielendeAugen);
                            if(BestKarteINdex==-1) BestKarteINdex=BETTELfindeHochsteKarte(MoeglicheKarten, -1 );
                        }
                        else // Fehl keins
                        {
                            BestKarteINdex=BETTELwegwerfKarte(MoeglicheKarten, StichAugen);
                        }
                    }
                    else // DerSpieler!=winner UND Spieler!=DerSpieler
                    {
                        if(iHabeFehl)
                        {
                            BestKarteINdex=BETTELfindeHochsteKarte(MoeglicheKarten,-1);
                        }
                        else // Fehl keins
                        {
                            BestKarteINdex=BETTELwegwerfKarte(MoeglicheKarten, StichAugen);
                        }
                    }
                }
            }
            else // KI=LEITER
            {
                if(iHabeFehl)
                {
                    BestKarteINdex = BETTELbleibeDrunter(MoeglicheKarten, tmpFarbeLast,tmpauszuspielendeAugen);
                    if(BestKarteINdex==-1) BestKarteINdex=BETTELfindeNiedrigsteKarte( MoeglicheKarten, -1 );
                }
                else // Fehl keins
                {
                    BestKarteINdex=BETTELwegwerfKarte(MoeglicheKarten, StichAugen);
                    if( BestKarteINdex == -1)
                    {
                        BestKarteINdex=BETTELfindeHochsteKarte(MoeglicheKarten, -1 );
                    }
                }
            }
        }


        if( BestKarteINdex == -1 )
        {
            return MoeglicheKarten[0];
        }
        else
        {
            return MoeglicheKarten[ BestKarteINdex ];
        }
    }

    private boolean istSpielerFarbfrei(int Spieler, int CurFarbe)
    {
        // Compares against the hand of seat _Player in Schafkopf.PlayerCards.
        return istSpielerFarbfrei(Spieler, Schafkopf.PlayerCards[_Player],CurFarbe);
    }

    // Farbfrei, wenn jede noch moegliche Farbkarte des Spielers in EigeneKarten liegt
    private boolean istSpielerFarbfrei(int Spieler, int[] EigeneKarten, int CurFarbe)
    {
        // Seat -1 is never colour-free.
        if(Spieler==-1) {Logging("istSpielerFarbfrei: noPlayer",-9); return false;} // NoPlayer

        for( int i = 0; i < KartenDeckAnz; i++ )
        {
            int karte=SpielerMoglicheKarten[Spieler][i];
            if(karte!=-1)
            {
                // Trumps of the colour are ignored, so only plain cards decide.
                if(karte/10==CurFarbe)
                if(istTrumpf(karte)==0)
                {
                    boolean bGefunden=false;
                    for(int iJdm=0; iJdm<EigeneKarten[8]; iJdm++)
                    {
                        if(EigeneKarten[iJdm]==karte)
                        {bGefunden=true; break;}
                    }
                    if(!bGefunden)
                    { Logging("istSpielerFarbfrei: Pl="+Spieler,-1); return false; }
                }
            }
        }

        Logging("istSpielerFarbfrei: Pl="+Spieler+" => positiv",-9);
        return true;
    }

    private int BETTELspielerMussDruber(int[] MoeglicheKarten, int Spieler )
    {
        // Spieler2 and Spieler3 are the two seats that are neither the declarer nor Spieler.
        int Spieler2=-1,Spieler3=0;

        for (int i=0;i<4;i++)
        {
            if((i!=DerSpieler)&&(i!=Spieler))
            {
                if(Spieler2==-1) Spieler2=i;
                else Spieler3=i;
            }
        }

        for( int farbe = 0; farbe < 4; farbe++ )
        {
            int minKarteInd=findeNiedrigsteKarte(MoeglicheKarten,farbe);

            // Leads a colour the declarer still holds while both other players are free of it.
            // Only the declarer can then be forced to follow, provided the lead card is not
            // already the top card.
            if( ( minKarteInd != -1 ) &&
                    ( !istSpielerFarbfrei(DerSpieler,farbe) ) &&
                    (istSpielerFarbfrei(Spieler2,farbe)) &&
                    (istSpielerFarbfrei(Spieler3,farbe)) &&
                    (!BETTEListAbsolutHochsteKarte(MoeglicheKarten,MoeglicheKarten[minKarteInd]))
            )
            {
                Logging("BETTEL, spieler muss dr\u00fcber: f="+farbe,minKarteInd);
                return minKarteInd;
            }
        }
        Logging("BETTEL, spieler muss dr\u00fcber",-1);
        return -1;
    }

    private int BETTELwegwerfKarte( int[] MoeglicheKarten, int StichAugen )
    {
        int MinF=findeMinGleicheFarbe(MoeglicheKarten);
        // A single card in the shortest colour is thrown if its Bettel rank is above 4, which
        // leaves that colour empty.
        if(habeFarbe(MoeglicheKarten,MinF)==1)
        {
            for (int i=0;i<MoeglicheKarten[8];i++)
            {
                if( (BettelRangOrder[MoeglicheKarten[i] % 10]>4) &&
                        (MoeglicheKarten[i] / 10==MinF))
                { return i; }
            }
        }
        int BestKarteINdex = BETTELfindeAbsolutHochsteKarte( MoeglicheKarten, StichAugen,-99);
        if( BestKarteINdex != -1 ) return BestKarteINdex;
        return BETTELfindeHochsteKarte(MoeglicheKarten,-1);
    }

    private int BETTELbleibeDrunter(int[] MoeglicheKarten, int FarbColumn, int maxU)
    {
        // A negative winner card means nothing lies in the middle to stay under.
        if(maxU<0) return -1;
        int maxRang=BettelRangOrder[maxU % 10];
        Log.e("maxU",maxRang+" "+maxU);
        int AktWinnerRang=0;
        int BestKarteINdex=-1;
        for(int i=0;i<MoeglicheKarten[8];i++)
        {
            // Keeps the highest-ranked card of the led colour that is still ranked below the
            // current winner. On equal rank the later card wins.
            if(KarteHatFarbe(MoeglicheKarten[i],FarbColumn) &&
                    (BettelRangOrder[MoeglicheKarten[i] % 10]>=BettelRangOrder[AktWinnerRang]) &&
                    (BettelRangOrder[MoeglicheKarten[i] % 10]<maxRang)  )
            {
                Log.e("bettel","RO="+BettelRangOrder[MoeglicheKarten[i] % 10]+" maxU="+maxRang+" c="+MoeglicheKarten[i]);
                // The raw rank digit is stored, not the Bettel rank, because the test above looks
                // it up again through BettelRangOrder.
                AktWinnerRang=MoeglicheKarten[i]%10;
                BestKarteINdex=i;
            }
        }
        Logging("BETTEL bleibeDrunter",BestKarteINdex);
        return BestKarteINdex;
    }

    private boolean KarteHatFarbe(int CardID,int FarbeID)
    {
        // Negative ids are rejected because -1 / 10 is 0 and would match colour 0.
        if( (CardID>=0) && (CardID/10 == FarbeID) ) return true;
        return false;
    }

    private int BETTELfindeHochsteKarte( int[] MoeglicheKarten, int CurFarbe) {
        int AktWinnerRang = 0;
        int BestKarteINdex = -1;
        for (int i = 0; i < MoeglicheKarten[8]; i++) {
            if (CurFarbe<0)
            {
                // A negative colour searches the whole hand. On equal Bettel rank the later card
                // wins.
                if (BettelRangOrder[MoeglicheKarten[i] % 10] >= BettelRangOrder[AktWinnerRang])
                {
                    AktWinnerRang=MoeglicheKarten[i] % 10;
                    BestKarteINdex=i;
                }
            }
            else if( (MoeglicheKarten[i] / 10 == CurFarbe) &&
                    (BettelRangOrder[MoeglicheKarten[i] % 10] >= BettelRangOrder[AktWinnerRang])
            ) {
                AktWinnerRang=MoeglicheKarten[i] % 10;
                BestKarteINdex=i;
            }
        }
        Logging("Bettel H\u00f6chste Karte.", BestKarteINdex);
        return BestKarteINdex;
    }

    //Bettel: sucht eine Karte, die sicher die höchste ihrer Farbe ist (farbFilter < 0 = alle Farben)
    private int BETTELfindeAbsolutHochsteKarte(int[] aKarten, int zuTage, int farbFilter) {
        // Suit left out of the search: 1 when SpielTyp < 15, SpielTyp % 10 for types 60..69, none
        // (-1) otherwise. The < 15 test wins over the 60s test.
        int ohneFarbe = SpielTyp < 15 ? 1 : SpielTyp / 10 == 6 ? SpielTyp % 10 : -1;
        for (int f = 0; f < 4; f++) {
            if ((f == ohneFarbe) || ((farbFilter != f) && (farbFilter >= 0)))
                continue;
            int cardId = BETTELfindeHochsteKarte(aKarten, f);
            // Uses the overload without a hand, so only fallen cards can make a card highest.
            if (cardId != -1 && BETTEListAbsolutHochsteKarte(aKarten[cardId])) {
                Logging("Absolut h\u00f6chste Karte.", -9);
                return cardId;
            }
        }
        Logging("KEINE absolut h\u00f6chste Karte.", -9);
        return -1;
    }

    private boolean BETTEListAbsolutHochsteKarte(int _card) {
        int rang = _card % 10;
        // Rank 7 counts as highest at once, without looking at fallen cards.
        if (rang == 7)
            return true;

        int farbe = _card / 10;
        boolean[] bGefallen = {false, false, false, false, false, false, false, false};
        String s = " ";
        for (int i = 0; i < gefalleneKarten[32]; i++) {
            // Java division truncates toward zero, so an empty slot of -1 gives -1/10 == 0 and
            // would match suit 0, while -1 % 10 == -1 would index bGefallen out of range. The >= 0
            // test keeps both out.
            if (gefalleneKarten[i] / 10 == farbe && gefalleneKarten[i] >= 0) {
                bGefallen[gefalleneKarten[i] % 10] = true;
                s = s + bGefallen[gefalleneKarten[i] % 10];
            }
        }
        //alle höheren Karten dieser Farbe müssen bereits gefallen sein
        for (int r = rang + 1; r < 8; r++) {
            // Ranks above the card are looked up through BettelRangOrder. Example: card 23 (suit
            // 2, rank 3) is highest only if the ranks BettelRangOrder[4..7] of suit 2 have all
            // fallen.
            if (!bGefallen[BettelRangOrder[r]]) {
                Logging("Ist NICHT abs. h\u00f6chste Karte=" + _card + s, -9);
                return false;
            }
        }
        Logging("Ist abs. h\u00f6chste Karte=" + _card, -9);
        return true;
    }

    private boolean BETTEListAbsolutHochsteKarte(int[] aKarten, int _card) {
        int rang = _card % 10;
        if (rang == 7)
            return true;

        int farbe = _card / 10;
        boolean[] bGefallen = {false, false, false, false, false, false, false, false};
        String s = " ";
        for (int i = 0; i < gefalleneKarten[32]; i++) {
            // Same guard as the one-argument overload, and ranks of 8 or more are skipped, so
            // bGefallen is only indexed 0..7.
            if (gefalleneKarten[i] / 10 == farbe && gefalleneKarten[i] >= 0 && gefalleneKarten[i] % 10 < 8) {
                bGefallen[gefalleneKarten[i] % 10] = true;
                s = s + bGefallen[gefalleneKarten[i] % 10];
            }
        }
        //alle höheren Karten dieser Farbe müssen gefallen oder auf der eigenen Hand sein
        for (int r = rang + 1; r < 8; r++) {
            if (!bGefallen[BettelRangOrder[r]]
                    && (aKarten == null || !habeKarte(aKarten, farbe * 10 + BettelRangOrder[r]))) {
                Logging("Ist NICHT abs. h\u00f6chste Karte=" + _card + s, -9);
                return false;
            }
        }
        Logging("Ist abs. h\u00f6chste Karte=" + _card, -9);
        return true;
    }

    private int BETTELfindeNiedrigsteKarte(int[] aKarten, int farbe) {        // -1 = alle Farben
        int niedrigsterRang = 7;
        int besteId = -1;
        for (int i = 0; i < aKarten[8]; i++) {
            if ((farbe != -1) && (aKarten[i] / 10 != farbe))
                continue;
            // Ties are not skipped, so among equally low cards the last one in the hand wins.
            // Returns -1 if no card of the suit is held.
            if (BettelRangOrder[aKarten[i] % 10] > BettelRangOrder[niedrigsterRang])
                continue;
            niedrigsterRang = aKarten[i] % 10;
            besteId = i;
        }
        Logging("Bettel Niedrigste Karte.", besteId);
        return besteId;
    }

    public int BETTELBestInTheMiddle(int[] aMitte, int cCard) {
        int farbe = cCard / 10;
        int Sp = 0;
        for (int i = 0; i < 4; i++) {
            // Sp starts at the seat of cCard (the last match), or 0 if cCard is not in the middle.
            if (aMitte[i] == cCard)
                Sp = i;
        }
        for (int i = 0; i < 4; i++) {
            if (aMitte[i] != -1 && farbe == aMitte[i] / 10
                    && BettelRangOrder[aMitte[i] % 10] > BettelRangOrder[cCard % 10]) {
                cCard = aMitte[i];
                Sp = i;
            }
        }
        Logging("BestInTheMiddleBettel Sp=" + Sp + " c=" + aMitte[Sp], -9);
        // Packs seat and card, e.g. seat 2 with card 35 gives 235. Callers split it with / 100 and
        // % 100.
        return Sp * 100 + aMitte[Sp];
    }

    private int getPunkte(int _card) {        //Augen der Karte
        // Negative values such as empty slots (-1) score 0.
        if (_card < 3) {
            return 0;
        }

        // Ranks 3..7 score 2, 3, 4, 10, 11, so one suit holds 30 points and the deck 120.
        switch (_card % 10) {
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 10;
            case 7:
                return 11;
            default:
                return 0;
        }
    }

    private int countKIDM() {
        int cnt = 0;
        for(int i=0; i<4; i++) {
            cnt +=getPunkte(KartenInDerMitte[i]);
        }
        return cnt;
    }

    //Als letzter im Stich: Karte suchen, mit der die eigene Partei die 60 Augen erreicht
    private int CardToWin(int _Sp, int iGang, int cCard, int zuTage, int[] aKarten) {
        // Only acts on the last card of a trick (iGang 3).
        if (iGang != 3)
            return -1;

        int unserePunkte = ourPoints(_Sp) + countKIDM();
        // Only considered when the side's points, including the open trick, are 49..60.
        if (unserePunkte < 49 || unserePunkte > 60)
            return -1;
        if ((SpielTyp / 10 == 7) || ((SpielTyp / 10 == 6) && (SpielTyp % 10 == 4)))
            return -1;

        int fehlend = 60 - unserePunkte;
        int points = getPoints(zuTage);
        // The side this applies to needs 61 instead of 60, e.g. 52 points means 9 missing instead
        // of 8.
        if (Schafkopf.MussSpiel ? !BinSpieler[_Sp] : BinSpieler[_Sp])
            fehlend++;
        if (points >= fehlend)
            return -1;

        int cardId = findeHochsteKarte(aKarten, -1);
        // Falls back to a points-oriented trump when the highest card cannot close the gap.
        if (cardId == -1 || getPoints(aKarten[cardId]) < fehlend) {
            cardId = findeTrumpfPunkteOrientiert(aKarten);
            if (cardId == -1 || getPoints(aKarten[cardId]) < fehlend)
                return -1;
        }

        int gewinner = BestInTheMiddle(cCard) / 100;
        if (isPartnerGame(SpielTyp)) {
            if (PlayTogether[_Sp] >= 0 && PlayTogether[_Sp] < 4 && gewinner == PlayTogether[_Sp]) {
                Logging("Found CardToWin", -9);
                return cardId;
            }
        }
        else if ((_Sp != DerSpieler) && (gewinner != DerSpieler)) {
            Logging("Found CardToWin", -9);
            return cardId;
        }
        return -1;
    }

    private int ourPoints(int spielerId) {
        int herzu=Schafkopf.StichPunkte[spielerId];
        // In these game types a player other than DerSpieler counts every non-DerSpieler player as
        // their side, while DerSpieler counts only their own tricks.
        if ((SpielTyp >= 15) && ((SpielTyp / 10) != 8)) {
            if (DerSpieler!=spielerId) {
                for (int i = 0; i < 4; i++) {
                    if(i==spielerId || i==DerSpieler) continue;
                    herzu+=Schafkopf.StichPunkte[i];
                }
            }
        }
        else if (PlayTogether[spielerId]>=0 && PlayTogether[spielerId]<4)
            herzu+=Schafkopf.StichPunkte[PlayTogether[spielerId]];
        return herzu;
    }
    private int gegnerPoints(int spielerId) {
        int herzu=0;
        if ((SpielTyp >= 15) && ((SpielTyp / 10) != 8)) {
            // Here the opposing side of a non-DerSpieler player is DerSpieler alone.
            if(DerSpieler!=spielerId)
                return Schafkopf.StichPunkte[DerSpieler];
            for (int i=0; i<4; i++) {
                if(i==spielerId) continue;
                herzu+=Schafkopf.StichPunkte[i];
            }
        }
        else {
            for (int i=0; i<4; i++) {
                // With no partner (-1) every other player counts as an opponent.
                if((i==spielerId) || (i==PlayTogether[spielerId])) continue;
                herzu+=Schafkopf.StichPunkte[i];
            }
        }
        return herzu;
    }
    private boolean istUnsers(int _card) {
        int playPo=BestInTheMiddle(_card);
        //Der Spieler liegt vorne
        if((playPo/100)==DerSpieler){
            return false;
        }

        _card = playPo % 100;

        if (istTrumpf(_card)>0 || istAbsolutHochsteKarte(null, _card))
            return true;

        return false;
    }

    private int spieleToutKarte(int _Sp, int iGang, int[] aKarten, int zu1, int cKarte) {
        //Nur als Gegenspieler eines Tout und mit mindestens 2 Karten auf der Hand
        if ((_Sp != DerSpieler) && (bTout) && (aKarten[8]>=2)) {
            if (iGang == 0) {
                //anzFarben mit -100 für jede Farbe, deren Sau wir haben
                int[] anzFarben={0,0,0,0};
                int tmp=-999;

                for(int i=0; i< aKarten[8]; i++) {
                    if (istTrumpf(aKarten[i])==0) {       //kein Trumpf
                        anzFarben[aKarten[i]/10]+=1;
                    }
                    if (aKarten[i]%10==7) {
                        anzFarben[aKarten[i]/10]-=100;
                    }
                }

                int hiddenVal=0;
                for(int f=0; f<4; f++) {
                    // Suits with count 0 are skipped. tmp starts at -999 so negative counts can
                    // still be picked, and on a tie the lower suit index stays. If no suit is
                    // picked, suit 0 is used.
                    if ((anzFarben[f]==0) || anzFarben[f] <= tmp)
                        continue;
                    tmp=anzFarben[f];
                    hiddenVal=f;
                }
                int cardId=findeHochsteKarte(aKarten, hiddenVal);
                Logging("Spiele Tout-Karte, f="+hiddenVal+": "+ Arrays.toString(anzFarben), cardId);
                return cardId;
            }
            else {
                int zuTage;
                if (istTrumpf(zu1)>0) {        //erste Karte ist Trumpf
                    return -1;
                }
                else        //Farbe der ersten Karte
                    zuTage = zu1/10;

                // Only acts when cKarte is trump or not of the led suit.
                if (istTrumpf(cKarte)>0 || zuTage != cKarte/10) {
                    int[] anzFarben={0,0,0,0};
                    int[] noOfSuitPlayed={0,0,0,0};
                    boolean[] isHighestCardSuit={false,false,false,false};

                    //Anzahl der jeweiligen Farben ermitteln
                    for(int i=0; i< aKarten[8]; i++) {
                        if (istTrumpf(aKarten[i])==0) {        //kein Trumpf
                            anzFarben[aKarten[i]/10]+=1;
                        }
                    }

                    for(int f=0; f<4; f++) {
                        if (anzFarben[f]==1 && !habeHochsteKarte(aKarten, f)) {
                            return findeHochsteKarte(aKarten, f);
                        }
                    }

                    for(int f=0; f<4; f++) {
                        if (f == TrumpfFarbe || anzFarben[f] <= 0)
                            continue;

                        noOfSuitPlayed[f] = wieOftFarbeVorhanden(f, 0);

                        // Plays the highest card of a suit whose held count equals
                        // wieOftFarbeVorhanden(f, 0), or which DerSpieler is void in.
                        if (anzFarben[f] ==  noOfSuitPlayed[f] || istSpielerFarbfrei(DerSpieler,f)) {
                            return findeHochsteKarte(aKarten, f);
                        }
                        isHighestCardSuit[f] = habeHochsteKarte(aKarten, f);
                    }

                    for(int iSp=0; iSp<4;iSp++) {
                        if ((iSp==_Sp)||(iSp==DerSpieler))
                            continue;
                        istSpielerFarbfrei(iSp, zuTage);
                    }

                    Logging("Tout: Farbreihe, etc., Ersatzkarte f\u00fcr: "+zu1, -9);
                    int iDeckANZ=KartenDeckAnz;

                    //Sau der ausgespielten Farbe auf der Hand
                    if (habeKarte(aKarten,zuTage*10+7))
                        return -1;

                    boolean[] bGespielt = new boolean[4], bHab = new boolean[4];
                    for(int iFarb=0; iFarb<4; iFarb++) {
                        int cardId=iFarb*10+7;        //Sau der Farbe
                        if ( (iFarb == TrumpfFarbe) || (istGefallen(cardId)==false) )
                            continue;
                        bGespielt[iFarb]=true;

                        //hat der Spieler sie selbst gespielt?
                        for(int i=8-iDeckANZ/4; i>=0 ; i--) {
                            if (Schafkopf.PlayerCards[DerSpieler][i]==cardId) {
                                bHab[iFarb]=true;
                                break;
                            }
                        }
                        // A fallen Sau not played by DerSpieler leads to discarding the lowest
                        // card of that suit.
                        if ( (bGespielt[iFarb]) && (bHab[iFarb]==false) )
                            return  findeNiedrigsteKarte(aKarten, iFarb);
                    }

                    //Lücke in einer Farbreihe suchen
                    int reihenStart=2;
                    // Rows are scanned from the Sau (rank 7) down to rank 0 with 32 cards, or down
                    // to rank 2 otherwise.
                    if (iDeckANZ==32)
                        reihenStart=0;

                    int[] luecke = new int[] {0, 0, 0, 0};
                    for(int iFarb=0; iFarb<4; iFarb++) {
                        if ( ((iFarb == TrumpfFarbe)) || (anzFarben[iFarb] <= 0))
                            continue;

                        int cntPlayed=0;
                        boolean bReached=false;
                        for(int row=iFarb*10+7; row>=iFarb*10+reihenStart; row--) {
                            if (wurdeGespielt(row)) {
                                cntPlayed++;
                                continue;
                            }

                            if (habeKarte(aKarten, row)){
                                bReached=true;
                                continue;
                            }

                            //nicht gespielt und nicht auf der Hand
                            if (bReached) {
                                Logging("Tout: L\u00fccke in Farbreihe, f: "+ iFarb, -9);
                                // A gap is a card neither played nor held below a held card.
                                // Example: Sau played, rank 6 held, rank 5 missing gives 1 + held
                                // count.
                                luecke[iFarb]= cntPlayed + anzFarben[iFarb];
                                break;
                            }
                        }
                    }

                    int maxLueckeFarbe=0;
                    for (int i=1; i<4; i++) {
                        // The largest gap wins, the lower suit on ties. Suit 0 is only used if its
                        // value is above 0.
                        if (luecke[i] > 0 && luecke[i] > luecke[maxLueckeFarbe]) {
                            maxLueckeFarbe = i;
                        }
                    }

                    if (luecke[maxLueckeFarbe] > 0) {
                        return findeNiedrigsteKarte(aKarten, maxLueckeFarbe);
                    }
                }
            }
        }
        return -1;
    }

    private int hochsteNotwendigeKarteRandom(int[] aKarten, int iFarbe, final boolean _bFarbeAb100Prozent) {
        if(iFarbe!=-1){
            return hochsteNotwendigeKarte(aKarten, iFarbe, _bFarbeAb100Prozent);
        }
        int[] erg={-1,-1,-1,-1};
        for(int f=0; f<4; f++){
            erg[f]=hochsteNotwendigeKarte(aKarten, f, _bFarbeAb100Prozent);
        }

        // Tries every suit, starting at a pseudo-random one and wrapping with % 4.
        int zz=ZufallsZahl(4, aKarten);
        for (int f=zz; f<(zz+4); f++) {
            if(erg[f%4]!=-1)
                return erg[f%4];
        }

        return -1;
    }
    private int hochsteNotwendigeKarte(int[] aKarten, int iFarbe, final boolean _bFarbeAb100Prozent) {
        int ret = findeHochsteKarte(aKarten, iFarbe);
        if (ret == -1) {
            Logging("hochste notwendige Karte", -1);
            return -1;
        }
        // With _bFarbeAb100Prozent the top card must be absolutely highest, otherwise -1.
        if ((_bFarbeAb100Prozent) && (!istAbsolutHochsteKarte(null,aKarten[ret]))) {
            Logging("nicht absolut hochste notwendige Karte", -1);
            return -1;
        }

        int hoechsteReihe = aKarten[ret]%10;
        for (int i=0; i<=aKarten[8]-1; i++) {     //aKarten[8] enthält Anzahl Karten
            if (aKarten[i]/10!=iFarbe) continue;
            if ( (istTrumpf(aKarten[i])!=0) ||
                 (aKarten[i]%10>=hoechsteReihe) ) continue;

            //Sind alle Karten zwischen dieser und der bisherigen auf der Hand oder gefallen?
            int kartenId = aKarten[i]%10;
            boolean ist100ProzentigHoechste = true;
            // Steps down to a lower card of the suit when every rank strictly between is held or
            // fallen. Example: holding 27 and 25 with 26 fallen returns 25.
            for (int r=kartenId+1; r<hoechsteReihe; r++) {
                int id = iFarbe*10 + r;
                if (habeKarte(aKarten, id)==false) {
                    if (istGefallen(id) == false) {
                        ist100ProzentigHoechste=false;
                        break;
                    }
                }
            }
            if (ist100ProzentigHoechste) {
                hoechsteReihe = aKarten[i]%10;
                ret = i;
            }
        }


        Logging("hochste notwendige Karte", ret);
        return ret;
    }
    private boolean istGefallen(int _card) {
        for (int j = 0; j < this.gefalleneKarten[32]; j++)
            if (_card == gefalleneKarten[j])
                return true;

        return false;
    }

    private int ZufallsZahl(int Range, int[] aKarten) {        //Return between 0 and (Range-1)
        int Summe=0;
        for(int i=0; i<aKarten[8]; i++) {
            // Deterministic: the same hand always gives the same number. Example: hand {23, 7}
            // gives 2*8+3 + 0*8+7 = 26, and 26 % 4 = 2.
            Summe+=aKarten[i]/10*8+aKarten[i]%10;
        }

        int ret=Summe%Range;
        Logging("ZZ = "+ret+" in Range "+Range, -9);
        return ret;
    }

    private int optimumTrumpf(int[] CardTab) {
        int bester, r;

        bester=besterTrumpf(CardTab);
        // Walks TrumpfArray from the top, skipping -1 slots, while the trumps are held. It keeps
        // the last held one, or bester - 10 if the first is missing.
        if (bester>9) {
            r=bester-10;
            int i=0;
            for ( ; i<14; i++) {
                if (TrumpfArray[i] == -1)
                    continue;
                if (!habeKarte(CardTab, TrumpfArray[i]))
                    break;
                r=IdOfCard(CardTab, TrumpfArray[i]);
            }
            bester=r;
        }//bester > 9
        else if (bester != -1) {
            int spitzentrumpf=TrumpfArray[14];
            if (spitzentrumpf - habeTrumpf(CardTab) <= 1) {
                bester=niedrigstenTrumpfWenigPunkte(CardTab);
                Logging("optimaler Trumpf...", bester);
                return bester;
            }

            bester=findeHochstenTrumpf(CardTab);
            int ict = 0;
            boolean bestTrumpfFound=false;

            // ict counts non-empty TrumpfArray slots since the highest held trump, so ict == 1 is
            // the very next slot.
            for (int i=0; i<14; i++) {
                if (TrumpfArray[i] == -1)
                    continue;

                if (bestTrumpfFound && habeKarte(CardTab, TrumpfArray[i])) {
                    if (istFarbtrumpf(istTrumpf(CardTab[bester]))) {
                        bester=niedrigstenTrumpfWenigPunkte(CardTab);
                        Log.i("Ki-Add_oT", "optimumTrumpf, Farbtrumpf: row"+ict+" id="+bester);
                        break;
                    } else {
                        if (ict==1) {
                            int bestId=findeHochstenTrumpf(CardTab);
                            if ( (CardTab[bestId]%10) < (CardTab[bester]%10) ) {
                                bester=bestId;
                            }
                            Log.i("Ki-Add_oT", "optimumTrumpf, 1.T = 2.T: row"+bestId+" id="+bester);
                            break;
                        } else {
                            bester=niedrigstenTrumpfWenigPunkte(CardTab);
                            Log.i("Ki-Add_oT", "optimumTrumpf, Farbtrumpf wenig Punkte: row"+ict+" id="+bester);
                            break;
                        }
                    }
                }//if - bestTrumpfFound

                if (TrumpfArray[i]==CardTab[bester]) {
                    bestTrumpfFound=true;
                    ict=0;
                }
                ict++;
            }//for
        }
        Logging("optimaler Trumpf", bester);
        return bester;
    }

    private int takeLowerCard(int _Sp, int[] aKarten, int zuTage, int iGang, int farbe) {
        if (iGang==0)
            return -1;

        //nur bei niedrigen Karten
        if (zuTage%10>2)
            return -1;

        int[] ktmp= new int[4];

        // Builds the trick as if zuTage were played from our seat, to see whether it would take
        // the trick.
        for (int scp=0; scp<4; scp++) {
            if (scp==_Sp)
                ktmp[scp]=zuTage;
            else
                ktmp[scp]=KartenInDerMitte[scp];
        }
        int besterStich=BestOfFour(ktmp, farbe);
        if (besterStich/100==_Sp)       //die Karte würde den Stich machen
            return -1;

        int found;
        //when trumpf is played, take the lowest trumpf
        if (istTrumpf(zuTage)>0) {
            found = findeNiedrigstenTrumpf(aKarten);
        }
        //else take the lowest card of that farbe
        else {
            int bFarb=zuTage/10;
            found = findeNiedrigsteKarte(aKarten, bFarb);
        }

        Logging("Nehm niedrigere Karte", found);
        return found;
    }

    private int takeLowerTrumpf(int _Sp, int[] aKarten, int zuTage, int iGang, int farbe) {
        // Needs a partner whose card is already in the middle, and zuTage must be the best trump
        // and not a Farbtrumpf.
        if (!istBesterTrumpf(zuTage)
                || PlayTogether[_Sp]==-1		//kein Partner
                || KartenInDerMitte[PlayTogether[_Sp]]==-1
                || istFarbtrumpf(istTrumpf(zuTage))
                ) {
            return -1;
        }

        //niedrigsten Trumpf der lückenlosen Reihe von oben suchen
        int Lower=zuTage;
        for (int i=0; i<14; i++) {
            if (TrumpfArray[i] == -1) continue;
            if (! habeKarte(aKarten, TrumpfArray[i])) break;
            Lower = TrumpfArray[i];
        }
        // Lower still equal to zuTage means the top trump is not held.
        if (Lower==zuTage) return -1;
        int found = IdOfCard(aKarten, Lower);
        Logging("Nehme kleineren Trumpf", found);
        return found;
    }

    /**
     * KartenHand holds the cards from index 0 up to the count stored at index 8.
     */
    public boolean kannNichtVerlieren(final int[] KartenHand, boolean trumpfGespielt) {
        // A hand of one card or none, and every Ramsch game, is never reported as unlosable.
        if ((KartenHand[8] > 1) && (!istRamsch(SpielTyp))) {
            int HandKartenAnz = KartenHand[8];

            if (istBettel(SpielTyp)) {
                // Only checked before trump was played and for seat 0; all other Bettel situations
                // end false.
                if ((!trumpfGespielt) && (DerSpieler == 0)) {
                    /* spieler selber hat Start*/
                    int Start = 2;
                    // With 32 cards all eight BettelRangOrderDis entries are checked; any other
                    // deck size skips the first two.
                    if (KartenDeckAnz == 32) Start = 0;


                    for (int i = 0; i < 4; i++) {
                        if (habeFarbe(KartenHand, i) > 0) {
                            boolean weggeworfen = false;

                            // Once the walk passes a card of this suit that is neither in hand nor
                            // fallen, holding any later card of that suit in this order means the
                            // hand can lose.
                            for (int j2 = Start; j2 < 8; j2++) {

                                int Karte = (i * 10) + BettelRangOrderDis[j2];
                                if (weggeworfen) {
                                    if (habeKarte(KartenHand, Karte)) {
                                        return false;
                                    }
                                } else {
                                    if (!habeKarte(KartenHand, Karte)) {
                                        if (!istGefallen(Karte)) {
                                            weggeworfen = true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return true;
                }

            } else {

                int SoloTrumpf = HandKartenAnz;

                // The hand is all trump here. Held trumps are counted from index 0, stopping at
                // the first gap, so this is true only when the hand is exactly the leading trumps.
                // With three cards, slots 0, 1 and 2 give true; slots 0, 1 and 3 leave 1 and give
                // false.
                if (habeTrumpf(KartenHand) >= KartenHand[8]) {
                    /*sicher alle Stiche*/
                    for (int i = 0; i < 14; i++) {
                        if ((TrumpfArray[i] != -1)) {
                            if (habeKarte(KartenHand, TrumpfArray[i])) {
                                SoloTrumpf--;
                            } else {
                                return SoloTrumpf == 0;
                            }
                        }
                    }
                    return SoloTrumpf == 0;
                } else if (trumpfGespielt)
                    if (habeTrumpf(KartenHand) == TrumpfArray[14]) {
                        for (int i = 0; i < KartenHand[8]; i++)
                            if ((istTrumpf(KartenHand[i]) == 0) && (!istAbsolutHochsteKarte(KartenHand, KartenHand[i]))) {
                                return false;
                            }

                        return true;
                    }
            }
        }

        return false;
    }

    /**
     * Picks a card for seat IDP at trick place StichRang (0 leads, 3 plays last) and returns the
     * card value, not its hand index. Karte / 10 is the suit to follow. KKarte holds a hand index,
     * with -1 for none.
     */
    private int kiUberKreuz(int IDP, int[] KartenHand, int StichRang, int Karte) {

        int Farbe = Karte / 10;
        int AnzTrumpf = habeTrumpf(KartenHand);
        // besterTrumpf returns a hand index plus 10, and anything below 10 means no trump. This
        // turns it into a plain hand index or -1.
        int HochsterTrumpf = besterTrumpf(KartenHand);
        if (HochsterTrumpf < 10) HochsterTrumpf = -1;
        else HochsterTrumpf -= 10;

        float Trumpfquote = 0;
        if (AnzTrumpf > 0) {
            // The integer division runs before the float assignment, so 3 of 8 gives 37, not 37.5.
            // 4 of 8 gives 50, which passes the 40 threshold below.
            Trumpfquote = (100 * AnzTrumpf) / TrumpfArray[14];
        }
        int KKarte = -1;  // ausgespielte KArte
        boolean[] HatKeinenTrumpf = new boolean[4];
        int RechterNachbar    = (IDP + 1) % 4;
        int LinkerNachbar     = (IDP + 3) % 4;
        int Mitspieler        = (IDP+2)%4;
        // Despite the name, each entry is true while that seat still has trump or is not known to
        // lack it: habeTrumpf > 0 for me, !istTrumpffrei for the others.
        HatKeinenTrumpf[IDP] = (habeTrumpf(KartenHand) > 0);
        HatKeinenTrumpf[Mitspieler] = (!istTrumpffrei(IDP));
        HatKeinenTrumpf[RechterNachbar] = (!istTrumpffrei(RechterNachbar));
        HatKeinenTrumpf[LinkerNachbar] = (!istTrumpffrei(LinkerNachbar));

        if (StichRang == 0) { // Vorhouse

                if (Trumpfquote > 40) {
                    Logging("Habe viele Trümpfe.", -9);
                    if ((!(HatKeinenTrumpf[RechterNachbar] || HatKeinenTrumpf[LinkerNachbar])) || // wenn beide keinen Trumpf mehr haben
                            ((HochsterTrumpf == -1) && (AnzTrumpf >= TrumpfArray[14]))) {
                        KKarte = findeAbsolutHochsteKarte(KartenHand, -99);
                        if (KKarte == -1) {
                            int i;
                            // Suit 1 is skipped, and a later matching suit overwrites an earlier
                            // one, so the last suit where the partner is void wins.
                            for (i = 0; i < 4; i++)
                                if (i != 1)
                                    if (habeFarbe(KartenHand, i) > 0)
                                        if (istSpielerFarbfrei(Mitspieler, i))
                                            KKarte = findeHochsteKarte(KartenHand, i);
                            if (KKarte == -1) {
                                if (HochsterTrumpf != -1) {
                                    return KartenHand[besterTrumpf(KartenHand) - 10];
                                } else {
                                    KKarte = findeNiedrigsteKarte(KartenHand, i);
                                }
                            }
                            if (KKarte == -1) {
                                if (HochsterTrumpf != -1) {
                                    return KartenHand[HochsterTrumpf];
                                } else KKarte = findeNiedrigstenTrumpf(KartenHand);
                            }
                        }
                    } else {
                        if (HochsterTrumpf != -1) return KartenHand[HochsterTrumpf];
                        else KKarte = findeNiedrigstenTrumpf(KartenHand);
                    }
                } else {
                    if (HatKeinenTrumpf[Mitspieler])  // mit mit kann Trumpf spielen
                    {
                        Logging("Mitspieler hat noch Trümpfe.", -9);
                        // Only when the partner's Merker card counts as trump and an opponent may
                        // still hold trump. A high Merker gets my lowest trump, otherwise my
                        // highest.
                        if (merker_trumpf(PlayTogether[IDP]) && (HatKeinenTrumpf[RechterNachbar] || HatKeinenTrumpf[LinkerNachbar])) {

                            if (AnzTrumpf < TrumpfArray[14]) {
                                int II;
                                if (istHoherTrumpf(Merker[IDP])) II = findeNiedrigstenTrumpf(KartenHand);
                                else II = findeHochstenTrumpf(KartenHand);
                                if (II != -1) return KartenHand[II];
                            }
                        }
                        KKarte = findeAbsolutHochsteKarte(KartenHand, -99);
                        if (KKarte == -1) {
                            int i;
                            for (i = 0; i < 4; i++)
                                if (i != 1)
                                    if (habeFarbe(KartenHand, i) > 0)
                                        if (istSpielerFarbfrei(Mitspieler, i))
                                            KKarte = findeHochsteKarte(KartenHand, i);
                            if (KKarte == -1) {
                                if (HochsterTrumpf != -1) {
                                    return KartenHand[besterTrumpf(KartenHand) - 10];
                                } else {
                                    KKarte = findeNiedrigsteKarte(KartenHand, i);
                                }
                            }
                            if (KKarte == -1) {
                                KKarte = findeNiedrigsteKarte(KartenHand, -1);
                            }
                            if (KKarte == -1) KKarte = findeNiedrigstenTrumpf(KartenHand);
                            if (KKarte != -1) return KartenHand[KKarte];
                        }
                    } else {
                        Logging("Mitspieler hat keine Trümpfe.", -9);
                        // Trumpffrei auch mit Merker
                        if (HochsterTrumpf != -1) return KartenHand[besterTrumpf(KartenHand) - 10];
                        else {
                            KKarte = findeAbsolutHochsteKarte(KartenHand, -99);
                            if (KKarte == -1) // habe keine schmierkarte
                                if  (habeTrumpf(KartenHand) > 0) {
                                    KKarte = findeNiedrigsteKarte(KartenHand, findeMinGleicheFarbe(KartenHand));
                                } else {
                                    KKarte = findeNiedrigsteKarte(KartenHand, -1);
                                }
                            if (KKarte == -1) KKarte = findeNiedrigstenTrumpf(KartenHand);
                        }
                    }
                }

        } else {

                int IDM = BestInTheMiddle(Karte);      // wer hat bisher Stich, die hoechste Karte im midlestack
                // IDM packs seat and card as seat * 100 + card, so 215 means seat 2 holds the
                // trick with card 15.
                int IDMStich = IDM / 100;           // IDM: Index des HOechstenBuben: auf daten
                int IDMKarte = IDM % 100;
                if (StichRang != 3) {
                // Branches on whether the card now winning is the highest trump not in my hand; if
                // it is, nobody but me can beat it.
                if (hochsterTrumpfIDMohneMich(KartenHand, IDMKarte)) /* hoher TRumpf im Mittelstack ohne mich (alles andere wird überstochen */ {
                    if (IDMStich == PlayTogether[IDP]) {
                        Logging("Mitspieler gehört Stich sicher.", -9);

                        //Merker ist sicher Teil des Stapel (mein mitspieler)
                        KKarte = findeMittlereSchmiere(KartenHand, StichRang, Karte); // Wegschmieren oder
                        if (KKarte == -1) KKarte = findeHochsteKarte(KartenHand, -1);
                        if (KKarte == -1) KKarte = findeTrumpfPunkteOrientiert(KartenHand);

                    } else {
                        Logging("Gegner gehört Stich.", -9);

                        KKarte = findeUberTrumpf(KartenHand, IDMStich, StichRang, Karte); // drausstechen
                        if (KKarte == -1) KKarte =  findeNiedrigsteKarte(KartenHand, -1);
                        if (KKarte == -1) KKarte = findeNiedrigstenTrumpf(KartenHand);
                    }
                } else if (istTrumpf(Karte) > 0) {
                    /*Trumpf (und kein hoher mehr im Stapel ohne mich)*/
                    if (IDMStich == PlayTogether[IDP]) {
                        Logging("Mitspieler gehört Stich, evtl überstochen", -9);
                        int II;
                        int mitTrumpf =  checkTrumpfForce(KartenHand, IDMKarte);
                        if (HatKeinenTrumpf[IDP]) {
                            if (mitTrumpf == 100) KKarte = findeTrumpfPunkteOrientiert(KartenHand);
                            else {
                                if (mitTrumpf >= 80) {
                                    II = findeNiedrigstenTrumpf(KartenHand);
                                } else {
                                    if ((TrumpfDiff(KartenHand[findeHochstenTrumpf(KartenHand)], IDMKarte) >= 2) && (findeUberTrumpf(KartenHand, IDP, StichRang, Karte) != -1)) {
                                        II = findeHochstenTrumpf(KartenHand);
                                    } else {
                                        II = findeNiedrigstenTrumpf(KartenHand); // keine schmiere
                                    }
                                }
                            }
                        } else {
                            // hab keinen Trumpf
                            if (mitTrumpf == 100) {
                                II = findeHochsteKarte(KartenHand, -1);
                            } else if (mitTrumpf >= 80) {
                                II = findeMittlereSchmiere(KartenHand, StichRang, Karte);
                            } else {
                                II = findeNiedrigsteKarte(KartenHand, -1);
                            }
                        }
                        KKarte = findeUberTrumpf(KartenHand, IDM / 100, StichRang, Karte);
                        // Having an overtrump, the highest trump is played, unless its istTrumpf
                        // value is exactly one more than the winning card.
                        if (KKarte != -1) {
                            KKarte = findeHochstenTrumpf(KartenHand);
                            if (istTrumpf(KartenHand[KKarte]) == (IDMKarte + 1)) {
                                KKarte = -1;
                            }
                        }
                        if (KKarte == -1) KKarte = findeNiedrigsteKarte(KartenHand, -1);
                        if (KKarte == -1) KKarte = findeNiedrigstenTrumpf(KartenHand);
                    } else  /*Trumpf Gegenspieler */ {
                        Logging("Gegner gehört noch Stich.", -9);

                        KKarte = findeUberTrumpf(KartenHand, IDM / 100, StichRang, Karte);
                        // findeUberTrumpf is used only as a test here. When an overtrump exists,
                        // the highest trump is played instead of the card it found.
                        if (KKarte != -1) KKarte = findeHochstenTrumpf(KartenHand);
                        if (KKarte == -1) KKarte = findeNiedrigstenTrumpf(KartenHand);
                        if (KKarte == -1) KKarte = findeNiedrigsteKarte(KartenHand, -1);
                    }
                } else if (IDMStich == PlayTogether[IDP]) /*Farbe Mitspieler*/ {
                    int II;
                    Logging("Mitspieler gehört noch Stich.", -9);

                    int Gefahr = uberstechGefahr(IDP, KartenHand, PlayTogether[IDP], StichRang, Karte, IDMKarte);
                    if ((istTrumpf(IDMKarte) > 0) && (Gefahr > 3)) {
                        KKarte = findeNiedrigsteKarte(KartenHand, -1);
                        if (KKarte == -1) KKarte = findeNiedrigstenTrumpf(KartenHand);
                    } else if (istTrumpf(IDMKarte) > 0) {
                        KKarte = findeMittlereSchmiere(KartenHand, StichRang, Karte);
                        if (KKarte == -1) KKarte = findeTrumpfPunkteOrientiert(KartenHand);
                    } else { /*keinTrumpf MitspielerStich*/
                        if (istAbsolutHochsteKarte(KartenHand, IDMKarte)) {
                            /*Absolut hoc Karte*/
                            {
                                if (Gefahr > 1) {
                                    KKarte = findeNiedrigsteKarte(KartenHand, Farbe);
                                    if (KKarte == -1)
                                    {
                                        if (countPointsIDM() > 15) KKarte=findeHochstenTrumpf( KartenHand);
                                        else KKarte=findeMittlerenTrumpf(KartenHand,true);
                                        if (KKarte!=-1) if (isLowestTrumpf(KartenHand,KKarte)) KKarte=-1;  // Problem ohne Not trumpf zu verbrauchen, wenn er eingetrumpft werden kann...:-(
                                     }
                                    if (KKarte == -1) KKarte = findeNiedrigsteKarte(KartenHand, -1);
                                    if (KKarte == -1) KKarte = findeNiedrigstenTrumpf(KartenHand);
                                } else { // abschmieren
                                    KKarte = findeHochsteKarte(KartenHand, Farbe);
                                    if (KKarte == -1) KKarte = findeMittlereSchmiere(KartenHand, StichRang, Karte);
                                    if (KKarte == -1) KKarte = findeTrumpfPunkteOrientiert(KartenHand);
                                }
                            }
                        } else { /*keine hoc Karte Mitspieler*/
                            II = findeHochsteKarte(KartenHand, Farbe);
                            // Any result not above 0 switches to the lowest card of the led suit.
                            II = gibtZwischenkarte_mitMitte(KartenHand, II, false, Karte);
                            if (Gefahr > 1) {
                                if (II <= 0) II = findeNiedrigsteKarte(KartenHand, Farbe);
                                else II = findeHochsteKarte(KartenHand, Farbe);
                                if (II == -1) {
                                    KKarte = findeMittlerenTrumpf(KartenHand, false);
                                    if (KKarte == -1) KKarte = findeNiedrigsteKarte(KartenHand, -1);
                                } else {
                                    KKarte = II;
                                }
                            } else {
                                //Abschmieren
                                KKarte = findeHochsteKarte(KartenHand, Farbe);
                                if (KKarte == -1) KKarte = findeMittlereSchmiere(KartenHand, StichRang, Karte);
                                if (KKarte == -1) KKarte = findeTrumpfPunkteOrientiert(KartenHand);
                            }
                        }
                        if (KKarte == -1) KKarte = findeHochsteKarte(KartenHand, Farbe);
                        if (KKarte == -1) KKarte = findeNiedrigsteKarte(KartenHand, -1);
                    }
                } else { // MitspielerGegner
                    Logging("Gegner gehört Stich", -9);
                    if (istTrumpf(IDMKarte) > 0)
                    {
                        KKarte = findeUberTrumpf(KartenHand, IDMStich, StichRang, Karte);
                        if (KKarte == -1) KKarte = findeNiedrigsteKarte(KartenHand, -1);
                        if (KKarte == -1) KKarte = findeNiedrigstenTrumpf(KartenHand);
                    } else  /*keinTrumpf*/ {
                        KKarte = findeAbsolutHochsteKarte(KartenHand, Karte);
                        // Only in the second place of the trick, and only when the partner may
                        // still trump and is void in the led suit.
                        if (StichRang == 1)  // midlehoidl
                        {
                            if (KKarte == -1) if (HatKeinenTrumpf[Mitspieler] && istSpielerFarbfrei(Mitspieler, Farbe))
                            {
                                KKarte = findeMittlereSchmiere(KartenHand, StichRang, Karte);
                            }
                        }
                        if (KKarte == -1) KKarte = findeMittlerenTrumpf(KartenHand, false);

                        if (KKarte == -1) KKarte = findeNiedrigsteKarte(KartenHand, -1);
                    }
                }

                } else { // Hintenhoidl
                if (IDMStich == PlayTogether[IDP]) {
                    Logging("Mitspieler gehört Stich.", -9);

                    KKarte = findeMittlereSchmiere(KartenHand, StichRang, Karte); // Wegschmieren oder
                    if (KKarte == -1) KKarte = findeHochsteKarte(KartenHand, -1);
                    if (KKarte == -1) KKarte = findeTrumpfPunkteOrientiert(KartenHand);
                } else {
                    Logging("Gegner gehört Stich.", -9);
                    if (istTrumpf(IDMKarte) > 0) {
                        KKarte = findeUberTrumpf(KartenHand, IDMStich, StichRang, Karte);
                    } else {
                        //Rueckrechnen auf die  Trumpf-Quote
                        KKarte = findeTrumpfPunkteOrientiert(KartenHand);
                    }
                    if (KKarte == -1) KKarte = findeUberkarte(KartenHand, true, Karte);
                    if (KKarte == -1) KKarte = findeNiedrigsteKarte(KartenHand, -1);
                    if (KKarte == -1) KKarte = findeNiedrigstenTrumpf(KartenHand);
                }
                }
        }
        // Every path that found nothing plays the first card in the hand.
        if (KKarte == -1) return KartenHand[0];
        else return KartenHand[KKarte];
    }

    private boolean isLowestTrumpf(int[] KartenHand, int KKarte) {
        if ( KKarte==-1 ) return false;
        for (int i = 13; i >=0; i--) {
            if (TrumpfArray[i] != -1) {
                if (!habeKarte(KartenHand, TrumpfArray[i])) return false;
                if (TrumpfArray[i] == KartenHand[KKarte]) return true;
            }
        }
        return false;
    }

    private boolean merker_trumpf(int PlayTogether) {
        if (Merker[PlayTogether]==-1) return false;
        int Farbe = Merker[PlayTogether] / 10;
        int Nummer = Merker[PlayTogether] % 10;
        // A card with number 3 or 4 counts as trump whatever its suit. -1 means the partner has no
        // Merker, which gives false.
        return (Farbe == TrumpfFarbe) || (Nummer == 3) || (Nummer == 4);
    }

    private int checkTrumpfForce(int[] KartenArray, int Karte) {
        if (hochsterTrumpfIDMohneMich(KartenArray, Karte)) return 100;

        int NichtTrumpf = 0;
        for (int i2 = 0; i2 < 14; i2++) {
            if (TrumpfArray[i2] != -1) {
                if (TrumpfArray[i2] == Karte) {
                    break;
                }

                boolean Vorgekommen = false;
                for (int j2 = 0; j2 < KartenArray[8]; j2++) {
                    if (KartenArray[j2] == TrumpfArray[i2]) Vorgekommen = true;
                }
                if (!Vorgekommen) NichtTrumpf++;
            }
        }

        return (100 - NichtTrumpf * 10);
    }

    /**
     * Positions count only real trump slots and skip -1 entries. My card at position 1 and the
     * partner's at position 4 give 3. A card that is not found keeps position 0.
     */
    private int TrumpfDiff(int TrumpfKarteIchHabe, int TrumpfKartePartner) {
        int Hoechste = 0;
        int Tiefste = 0;

        int InnerHoechste = 0;
        for (int i2 = 0; i2 < 14; i2++) {
            if (TrumpfArray[i2] != -1) {
                if (TrumpfArray[i2] == TrumpfKarteIchHabe) {
                    Hoechste = InnerHoechste;
                }
                if (TrumpfArray[i2] == TrumpfKartePartner) {
                    Tiefste = InnerHoechste;
                }
                InnerHoechste++;
            }
        }
        return (Tiefste - Hoechste);
    }

    /**
     * Walks TrumpfArray from index 0. The first trump not in my hand decides the result: true only
     * if Karte is that card.
     */
    private boolean hochsterTrumpfIDMohneMich(final int[] KartenArray, int Karte) {
        /* ist Karte Hoechste bei trumpf ausserhalb der eigenen Karten ? */
        for (int i2 = 0; i2 < 14; i2++) {
            if (TrumpfArray[i2] != -1) {
                boolean Vorgekommen = false;
                for (int j2 = 0; j2 < KartenArray[8]; j2++) {

                    if (KartenArray[j2] == TrumpfArray[i2]) Vorgekommen = true;
                }
                if (!Vorgekommen) {
                    if (Karte == TrumpfArray[i2]) {
                        Logging("hochster Trumpf IDM (ohneMich)", -9);
                        return true;
                    } else {
                        Logging("KEIN hochster Trumpf IDM (ohneMich)", -9);
                        return false;
                    }
                }
            }
        }
        Logging("-KEIN hochster Trumpf IDM (ohneMich)", -9);
        return false;
    }

    /**
     * Tens digit 6 with units 0 to 3. 64 is Bettel, see istBettel.
     */
    public boolean istSolo(int Spieltyp) {
        return ((Spieltyp / 10 == 6) && ((Spieltyp % 10) < 4));
    }

    public boolean istRamsch(int SpielTyp) {
        return (SpielTyp / 10 == 7);
    }

    /**
     * True when R1 has the larger BettelRangOrder value.
     */
    public boolean isBettelRangOrder(int R1, int R2) {
        return BettelRangOrder[R1] > BettelRangOrder[R2];
    }

    /**
     * An unknown game type yields 99 before coSpielerFehl is subtracted.
     */
    private int ubrigeSpielerFehl() {
        int Fehlen = caSpielerFehl(SpielTyp, KartenDeckAnz == 24);
        return (Fehlen - coSpielerFehl);
    }

    /**
     * The tens digit of the game type picks the count. A 24-card deck needs one fewer than a
     * 32-card deck for every type except 64, which needs 0. Unknown types give 99.
     */
    private int caSpielerFehl(int SpielGart, boolean ble_24) {
        if (ble_24) {
            int T = SpielGart / 10; // Nur 24 Karten Blatt
            if ((T == 2) || (T == 3)) return 2;
            if ((T == 4) || (T == 5)) return 3;
            if (T == 6)
            {
                if ((SpielGart % 10) == 4) return 0;
                else return 1;
            }
        } else {
            int T = SpielGart / 10;
            if ((T == 2) || (T == 3)) return 3;
            if ((T == 4) || (T == 5)) return 4;
            if (T == 6)
            {
                if ((SpielGart % 10) == 4) return 0;
                else return 2;
            }
        }
        return 99;
    }

    /**
     * Values above 14 give -1; otherwise 12 maps to 27, which is suit 2 with number 7.
     */
    private int getRufkarte(int Rufsau) {
        if (Rufsau > 14) return -1;
        return ((Rufsau - 10) * 10 + 7);
    }

    public boolean istBettel(int SpielTyp) {
        return ((SpielTyp == 64));
    }
}
