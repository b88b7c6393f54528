package quabero.schafkopfdemo;

public class Spieler {
    public int[][] SpielerMoglicheKarten;
    public int[] TrumpfArray;
    private int[] KartenInDerMitte;
    private int KartenDeckAnz;
    private int DerSpieler;
    private boolean bTout;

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
}
