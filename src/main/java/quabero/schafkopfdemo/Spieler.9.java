package quabero.schafkopfdemo;

import android.util.Log;

public class Spieler
{

    public int[][] SpielerMoglicheKarten;
    public int[] PlayTogether;
    private int[] KartenInDerMitte; //Karten die der Spieler bisher in der Mitte gesehen hat.
    public int[] TrumpfArray;
    public boolean AssGefunden;
    private int SpielTyp;

    private boolean bTout;
    private int KartenDeckAnz;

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

}
