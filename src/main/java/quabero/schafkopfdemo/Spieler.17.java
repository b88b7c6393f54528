package quabero.schafkopfdemo;

public class Spieler {
    final int[] BettelRangOrder;
    final int[] BettelRangOrderDis;

    public int[] TrumpfArray; // Trumpfarry bei Solospieler Trumpfrang
    // geordnet nach den Trumpf Karten.
    // Array Positioen mit -1 sind keine Trumpf Karte!
    public int[] PlayTogether;   // Wer spielt mit dem Spieler zusammen
    public int[] Merker;         // LeererStich der Mitspieler; -1 = keiner
    public int TrumpfFarbe;      // Farbe des Trumpfs
    public int coSpielerFehl;             // Wie viele SPieler werden noch gesucht
    private int DerSpieler;              // Nummer des Spielers (0-3)
    private int SpielTyp;
    private int KartenDeckAnz;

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
