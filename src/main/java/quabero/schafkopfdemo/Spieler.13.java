package quabero.schafkopfdemo;

public class Spieler {
    final int[] ReiheNach;
    private int DerSpieler;
    private int[] KartenInDerMitte;
    private boolean bTout;
    public int TrumpfFarbe;
    public int[] TrumpfArray;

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
}
