package quabero.schafkopfdemo;
import java.util.Arrays;

public class Spieler {
    public int[] gefalleneKarten;
    public int[] Merker;
    public int[][] SpielerMoglicheKarten;
    private int[] KartenInDerMitte;
    final int[] ReiheNach;
    public int Runde;
    private int DerSpieler;
    private int _Player;
    public int TrumpfFarbe;
    public int[] TrumpfArray;
    private int KartenDeckAnz;
    private boolean bTout;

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
}
