package quabero.schafkopfdemo;

import android.util.Log;
import java.util.Arrays;

//Definiert einen Spieler
public class Spieler {
    final int[] BettelRangOrder;
    public int[] gefalleneKarten;
    public int[] TrumpfArray;
    public int[] PlayTogether; //Index des Partners
    public int TrumpfFarbe;
    private int[] KartenInDerMitte;
    private boolean[] BinSpieler;

    // KI
    private boolean bTout;
    private int DerSpieler;
    private int SpielTyp;
    private int KartenDeckAnz;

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
}
