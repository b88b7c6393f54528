package quabero.schafkopfdemo;

/**
 * Cards are coded as colour * 10 + value, and index 8 of a hand array holds its card count.
 * TrumpfArray slots 0 to 13 hold trumps, with -1 marking an empty slot, and slot 14 is read as a
 * limit.
 */
public class Spieler {

    final int[] ReiheNach;
    public int[] TrumpfArray;
    public int[] PlayTogether;
    public int[][] SpielerMoglicheKarten;
    public int TrumpfFarbe;
    private int[] KartenInDerMitte;
    private int SpielTyp;
    private int KartenDeckAnz;
    private int _Player;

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

} // class
