package quabero.schafkopfdemo;

public class Spieler {

    public int[] Merker;

    public int TrumpfFarbe;
    /**
     * Slots 0 to 13 list the trumps from highest down, and -1 marks an empty slot. Slot 14 holds a
     * trump count that anzT builds on.
     */
    public int[] TrumpfArray;
    private int DerSpieler;      // wer das Solo spielt
    private int[] KartenInDerMitte;   // die Karten die andere ausgespielt haben
    private int SpielTyp;     // das aktuelle Spiel
    /**
     * Slot 32 holds how many fallen cards are stored in front of it.
     */
    public int[] gefalleneKarten;
    private boolean bTout; // "Tout" angesagt

    private int KartenDeckAnz; // wie viele Karten spielen wir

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




}
