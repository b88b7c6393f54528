package quabero.schafkopfdemo;

public class Spieler {
    private int DerSpieler;
    private int SpielTyp;
    private int KartenDeckAnz;
    final int[] ReiheNach;

    public int[][] SpielerMoglicheKarten;
    public int[] PlayTogether;
    public int[] TrumpfArray;
    private int[] KartenInDerMitte;
    public boolean RuferFarbfrei;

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
}
