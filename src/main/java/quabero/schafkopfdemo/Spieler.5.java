package quabero.schafkopfdemo;
import java.util.Arrays;

/**
 * Cards are encoded as Farbe * 10 + Wert with Farbe 0 to 3. A hand array holds its cards in slots
 * 0 to 7 and the card count in slot 8.
 */
public class Spieler
{

    final int[] ReiheNach;
    public int[] TrumpfArray;
    public int[] PlayTogether;
    public int TrumpfFarbe;
    private int[] KartenInDerMitte;
    private boolean[] BinSpieler;
    private int DerSpieler;
    private int SpielTyp;
    private int KartenDeckAnz;
    private int _Player;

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




}
