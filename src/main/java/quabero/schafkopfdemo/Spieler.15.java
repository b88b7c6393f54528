package quabero.schafkopfdemo;

import android.util.Log;

public class Spieler
{
    final int[] ReiheNach;

    // Sortierung Kartenrang fuer Bettel ohne Trumpf
    final int[] BettelRangOrder;

    public int[] gefalleneKarten;
    public int[] TrumpfArray;
    public int[][] SpielerMoglicheKarten;
    private int[] KartenInDerMitte;
    private boolean bTout;
    private int DerSpieler;
    private int SpielTyp;
    private int KartenDeckAnz;
    private int _Player;

    // Kartenarrays: Index 8 enthaelt die Anzahl der Karten
    private int kiGeierWenzLang( int Spieler, int[] MoeglicheKarten, int StichAugen, int auszuspielendeKarte )
    {
        int indexKiKarte;

        int iTrumpf = habeTrumpf( MoeglicheKarten );
        // The trump counters combine as 4 - TrumpfArray[14] - iTrumpf. E.g. TrumpfArray[14] = 1
        // and iTrumpf = 1 give anzahlTrumpf 3 and anzahlDerSpieler 0.
        int anzahlTrumpf  = 4 - TrumpfArray[14];
        int iMaxFarbe     = findeMaxGleicheFarbe( MoeglicheKarten );
        int anzahlDerSpieler = 4 - anzahlTrumpf - iTrumpf;

        // A trump with strength above 9 counts as high.
        boolean bHatHohenTrumpf = (besterTrumpf(MoeglicheKarten) > 9) ? true : false;

        if( StichAugen == 0 ) // ERSTE KARTE
        {
            if( Spieler == DerSpieler ) // Ich SPIELER
            {
                // The declarer leads side cards in four cases: all trumps are accounted for
                // between the own hand and TrumpfArray, he has none, or he has one low trump. A
                // single trump with fewer than two others out also counts. A Tout always leads
                // trump.
                if( (!bTout) &&
                        ( (iTrumpf + anzahlTrumpf == 4) ||
                          (iTrumpf <= 0) ||
                          ((iTrumpf <= 1) && !(bHatHohenTrumpf)) ) && // hochsten Trumpf spaeter
                        ( (iTrumpf != 1) || !(anzahlTrumpf < 2) ) )
                {
                    indexKiKarte = findeAbsolutHochsteKarte( MoeglicheKarten, -99 );
                    if( indexKiKarte == -1 ) indexKiKarte = findeFehl( MoeglicheKarten, StichAugen );
                    if( indexKiKarte == -1 ) indexKiKarte = findeNiedrigsteKarte( MoeglicheKarten, -1 );
                }
                else // erst Trumpf spielen
                {
                    indexKiKarte = findeHochstenTrumpf( MoeglicheKarten );
                    // The early return skips the side-card fallbacks. Without a trump, the first
                    // card is played.
                    if(indexKiKarte!=-1)return MoeglicheKarten[indexKiKarte];
                }
            }
            else
            {
                // A defender with one high trump leads it when two are outstanding and the
                // declarer may still hold trump.
                if( (bHatHohenTrumpf) &&
                        (iTrumpf == 1) &&
                        (anzahlTrumpf == 2) &&
                        (!istTrumpffrei(DerSpieler)) )
                { indexKiKarte = findeHochstenTrumpf( MoeglicheKarten ); }
                else if( iTrumpf >= anzahlDerSpieler)
                {
                    indexKiKarte = findeAbsolutHochsteKarte( MoeglicheKarten, -99 );
                    if( indexKiKarte == -1 )
                    {
                        for ( int i = 0; i < 4; i++ )
                        {
                            if( habeFarbe( MoeglicheKarten, i ) > 0 )
                            {
                                if( istSpielerFarbfrei( DerSpieler, i) )
                                { indexKiKarte = findeHochsteKarte( MoeglicheKarten, i ); break; }
                            }
                        }
                    }
                }
                else {indexKiKarte=-1;}

                if( indexKiKarte == -1 )
                {
                    indexKiKarte = findeHochsteKarte( MoeglicheKarten, iMaxFarbe );
                }
            }
        }
        else // nach ERSTER KARTE
        {
            if( Spieler == DerSpieler ) // ICH - nach erstem
            {
                indexKiKarte = findeAbsolutHochsteKarte( MoeglicheKarten, auszuspielendeKarte);
                if( indexKiKarte == -1)
                {
                    if((iTrumpf == 1) && (anzahlTrumpf <= 1)) // ALONE
                    {
                        indexKiKarte = findeFehl( MoeglicheKarten, StichAugen );
                    }
                    else
                    {
                        indexKiKarte = findeUberTrumpf( MoeglicheKarten, Spieler, StichAugen, auszuspielendeKarte);
                    }

                }

                if( indexKiKarte == -1 )
                { indexKiKarte = findeNiedrigsteKarte( MoeglicheKarten, -1 ); }
            }
            else if( KartenInDerMitte[DerSpieler]!=-1 ) // Spieler hat schon gelegt
            {
                int aktuelleIndexKarte=BestInTheMiddle(auszuspielendeKarte);
                // The result packs the seat in the hundreds and the card in the last two digits,
                // e.g. 214 means seat 2 leads with card 14.
                if(aktuelleIndexKarte/100==DerSpieler)
                {
                    int vermuteUbStechen=vermuteUberstechen(Spieler,StichAugen,auszuspielendeKarte,aktuelleIndexKarte %100);
                    Logging("Vermute \u00fcberstechen v="+vermuteUbStechen,-9);
                    // Only when overtrumping is expected to be likely, and a non-trump is held,
                    // are points smeared instead of trying to win.
                    if( (vermuteUbStechen > 1) && ( findeNiedrigsteKarte(MoeglicheKarten, -1) != -1)  )
                    { indexKiKarte = findeMittlereSchmiere( MoeglicheKarten, StichAugen, auszuspielendeKarte ); }
                    else
                    {
                        indexKiKarte = findeUberTrumpf( MoeglicheKarten, Spieler, StichAugen, auszuspielendeKarte );
                        if(indexKiKarte!=-1)return MoeglicheKarten[indexKiKarte];
                        indexKiKarte=findeUberkarte( MoeglicheKarten ,true, auszuspielendeKarte);
                        if(indexKiKarte!=-1)return MoeglicheKarten[indexKiKarte];

                        if( indexKiKarte == -1 )
                        { indexKiKarte = findeNiedrigsteKarte( MoeglicheKarten, -1 ); }

                        if( indexKiKarte == -1 )
                        { indexKiKarte = findeNiedrigstenTrumpf( MoeglicheKarten ); }
                    }
                }
                else // Spieler liegt nicht vorne
                {
                    if( findeNiedrigsteKarte(MoeglicheKarten, -1) != -1)
                    {
                        indexKiKarte = findeMittlereSchmiere(MoeglicheKarten, StichAugen, auszuspielendeKarte);
                    }
                    else {indexKiKarte=-1;}
                }
            }
            else if( istUnsers( auszuspielendeKarte ) ) // UNSERS
            {

                if( findeNiedrigsteKarte(MoeglicheKarten, -1) != -1)
                {
                    indexKiKarte = findeMittlereSchmiere( MoeglicheKarten, StichAugen, auszuspielendeKarte );
                }
                else {indexKiKarte=-1;}
                if( indexKiKarte == -1 ) indexKiKarte = findeNiedrigstenTrumpf( MoeglicheKarten );
            }
            else // NICHT UNSERS
            {
                // Against an opponent's trick the lowest trump is tried first, then a winning side
                // card, then the lowest card.
                indexKiKarte=findeNiedrigstenTrumpf( MoeglicheKarten );
                if( indexKiKarte == -1 ) indexKiKarte = findeAbsolutHochsteKarte( MoeglicheKarten, auszuspielendeKarte );
                if( indexKiKarte == -1 ) indexKiKarte = findeNiedrigsteKarte( MoeglicheKarten, -1 );
            }
        }

        if( indexKiKarte == -1 )
        {
            return MoeglicheKarten[0];
        }
        return MoeglicheKarten[indexKiKarte];
    }

    /**
     * Returns a hand index, or -1 when the hand holds no trump.
     */
    private int niedrigstenTrumpfWenigPunkte(int[] MoeglicheKarten)
    {
        boolean bGeschmiert = false;
        int free_wenigPunkte;
        int aktuellePunkte;
        int id;
        int cardId = findeNiedrigstenTrumpf(MoeglicheKarten);
        if(cardId==-1)return -1;
        aktuellePunkte=getPoints(MoeglicheKarten[cardId]);
        id=cardId;

        // A lowest own trump worth 10 or more in a partner game lets the search below skip that
        // many trumps held by others: 2 with a 32-card deck, otherwise 1.
        if((aktuellePunkte>=10) && (isPartnerGame(SpielTyp)))
        {
            if(KartenDeckAnz==32)
                free_wenigPunkte=2;
            else
                free_wenigPunkte=1;
        }
        else
            free_wenigPunkte=0;

        // Walks TrumpfArray from slot 13 down. Only entries after the lowest own trump count. An
        // own trump with fewer points replaces the choice, and each foreign trump uses up one
        // skip. With no skips left, the current choice is returned.
        for (int i = 13; i >= 0; i--)
        {
            if(TrumpfArray[i]!=-1)
            {
                if(bGeschmiert)
                {
                    int tmpid=IdOfCard(MoeglicheKarten,TrumpfArray[i]);
                    if(tmpid!=-1)
                    {
                        if(getPoints(MoeglicheKarten[tmpid])<aktuellePunkte)
                        {
                            aktuellePunkte=getPoints(MoeglicheKarten[tmpid]);
                            id=tmpid;
                        }
                    }
                    else
                    {
                        if(free_wenigPunkte > 0) {free_wenigPunkte--;}
                        else {Logging("Finde niedrigsten Trumpf m. wenig Punkten, offset: "+free_wenigPunkte, id); return id;}
                    }
                }
                else if(TrumpfArray[i]==MoeglicheKarten[cardId])
                {
                    bGeschmiert = true;
                }
            }
        }
        Logging("Finde niedrigsten Trumpf m. wenig Punkten", id);
        if(id==-1) return findeNiedrigstenTrumpf(MoeglicheKarten);
        return id;
    }


    private boolean istAbsolutHochsteKarte( int[] MoeglicheKarten, int KguKarten )
    {
        // A trump never counts as the top card of a colour.
        if(istTrumpf(KguKarten)>0)return false;

        int BeliebeKarte = KguKarten % 10; // 7 == Ass
        // Rank 7 is the ace and always the top card.
        if( BeliebeKarte == 7 ) {return true;}

        int BeliebeSpalte = KguKarten / 10;
        boolean[] SpaltenOffen = new boolean[8];

        // Ranks 3 and 4 count as already gone, so they cannot beat the card. For type codes 1 and
        // 6 this holds for both. Otherwise rank 3 is gone only for code 3 and rank 4 only for code
        // 2.
        int spaltenCode = SpielTyp / 10;
        if( (spaltenCode == 1) ||
                (spaltenCode == 6) )
        {
            SpaltenOffen[3]=true;
            SpaltenOffen[4]=true;
        }
        else
        {
            SpaltenOffen[3] = spaltenCode == 3;
            SpaltenOffen[4] = spaltenCode == 2;
        }


        String gel=" ";
        int BekSpalte;
        // Slot 32 of gefalleneKarten holds the number of fallen cards.
        int gefalleneAnz=gefalleneKarten[32];
        for( int i = 0; i < gefalleneAnz; i++ )
        {
            // Entries below zero are skipped because Java's -1 / 10 is 0, so an empty slot would
            // otherwise pass as a colour-0 card.
            if( gefalleneKarten[i] / 10 == BeliebeSpalte )
            {
                if(gefalleneKarten[i]>=0)
                {
                    BekSpalte = (gefalleneKarten[i] % 10);
                    if( BekSpalte < 8 ) { SpaltenOffen[BekSpalte] = true; gel=gel+SpaltenOffen[BekSpalte]; }
                }
            }
        }

        // Any higher rank of the colour that has neither fallen nor, with a hand given, lies in
        // that hand beats the card. A null hand makes the own cards count as outstanding too.
        for( int i = BeliebeKarte + 1; i < 8; i++ )
        {
            if( SpaltenOffen[i] == false )
            {
                if( (MoeglicheKarten==null) ||
                        ( habeKarte(MoeglicheKarten, (BeliebeSpalte * 10) + i) == false ) ) // sonst habe ich
                {
                    Logging("Ist NICHT abs. h\u00f6chste Karte="+KguKarten+gel,-9);
                    return false;
                }
            }
        }
        Logging("Ist abs. h\u00f6chste Karte="+KguKarten,-9);
        return true;
    }

    /**
     * The parameter SpielTyp shadows the field of the same name.
     */
    private int kiRamsch(int[] MoeglicheKarten, int StichAugen, int auszuspielendeKarte, int SpielTyp) // RAMSCH
    {
        int BestKarteINdex;

        // StichAugen 0 means this hand leads the trick.
        if( StichAugen == 0 ) // EIGENE KARTEN
        {
            int minKarteInd=findeNiedrigsteKarte( MoeglicheKarten, -1 );
            if( minKarteInd != -1 )
            {
                int minKarteSpalte=MoeglicheKarten[ minKarteInd ] / 10;
                boolean bMinIsHochste ;
                // A null hand is passed so that own higher cards do not make this card count as
                // the top one.
                bMinIsHochste= istAbsolutHochsteKarte( null, MoeglicheKarten[ minKarteInd ] );
                if( bMinIsHochste )
                {
                    int minkarteRang=99;
                    // If the lowest card is still the top of its colour, a lower-ranked card from
                    // another colour is taken instead. Colour 1 is never searched here.
                    for( int i = 0; i<4; i++ )
                    {
                        if( (i != 1) && (i != minKarteSpalte) )
                        {
                            int minKarteInd2=findeNiedrigsteKarte( MoeglicheKarten, i );
                            if((minKarteInd2!=-1) &&
                                    (MoeglicheKarten[ minKarteInd2 ]%10 < minkarteRang) &&
                                    ( !istAbsolutHochsteKarte( null, MoeglicheKarten[ minKarteInd2 ] ) ) )
                            {
                                minkarteRang=MoeglicheKarten[ minKarteInd2 ]%10;
                                minKarteInd=minKarteInd2;
                            }
                        }
                    }
                }

                // This compares the whole card code, not the rank, so only card codes up to 4
                // (type 6) or up to 3 lead directly. Otherwise the lowest trump is tried first.
                if(SpielTyp == 6)
                { if( MoeglicheKarten[ minKarteInd ] <= 4 ) { return MoeglicheKarten[ minKarteInd ]; } }
                else
                { if( MoeglicheKarten[ minKarteInd ] <= 3 ) { return MoeglicheKarten[ minKarteInd ]; } }
            }

            BestKarteINdex = findeNiedrigstenTrumpf( MoeglicheKarten );
            if( (BestKarteINdex==-1) && (minKarteInd!=-1))
            {
                return MoeglicheKarten[ minKarteInd ];
            }
        }
        else // NICHT vorhand
        {
            // Without a card that stays under, the lowest card is played, and with only trumps the
            // highest trump.
            BestKarteINdex=RamschGoingUnder(MoeglicheKarten, auszuspielendeKarte);
            if(BestKarteINdex==-1)
            {
                BestKarteINdex = findeNiedrigsteKarte( MoeglicheKarten, -1 );
                if( BestKarteINdex == -1 ) BestKarteINdex = findeHochstenTrumpf( MoeglicheKarten );
            }

        }


        if( BestKarteINdex == -1 )
        {
            return MoeglicheKarten[0];
        }
        return MoeglicheKarten[ BestKarteINdex ];
    }


    private int RamschGoingUnder(int[] MoeglicheKarten, int auszuspielendeKarte)
    {
        int UND_Karte_AKTUELLE_KARTE=(BestInTheMiddle(auszuspielendeKarte)%100);
        int farbe=auszuspielendeKarte/10;
        int istAktuelleTrumpf=istTrumpf(UND_Karte_AKTUELLE_KARTE);
        int[] hoechste={-1,-1,-1,-1};
        int[] niedrigste={-1,-1,-1,-1};
        int unterKarte=-1;
        int unterKarteRang=-1;
        for(int i=0; i<MoeglicheKarten[8];i++)
        {
            int neuerRangtrumpf=istTrumpf(MoeglicheKarten[i]);
            int neueFarbe=MoeglicheKarten[i]/10;
            // A card must go over when its trump rank is higher, or when it has the same trump
            // rank in the led colour and a higher code. istTrumpf gives 0 for non-trumps.
            boolean bMussDruber=(istAktuelleTrumpf<neuerRangtrumpf);
            bMussDruber =(bMussDruber)?(true):( (istAktuelleTrumpf==neuerRangtrumpf) &&
                    (farbe==neueFarbe) &&
                    (MoeglicheKarten[i]>UND_Karte_AKTUELLE_KARTE ));
            if(!bMussDruber)
            {
                if((neuerRangtrumpf==0) && (hoechste[neueFarbe]<MoeglicheKarten[i]))
                {hoechste[neueFarbe]=MoeglicheKarten[i];}
                // Among trumps that stay under, the highest trump rank is kept.
                if((neuerRangtrumpf>0 ) && (unterKarteRang<neuerRangtrumpf)) { unterKarte=MoeglicheKarten[i]; unterKarteRang=neuerRangtrumpf; }
            }
            if(niedrigste[neueFarbe]>MoeglicheKarten[i]) {niedrigste[neueFarbe]=MoeglicheKarten[i];}
        }

        int bOber=-1;
        for(int i=0;i<4;i++)
        {
            if(i!=1)
            {
                if( ( (hoechste[i] % 10)==7) &&
                        ( (niedrigste[i] % 10)>3) )
                {
                    bOber=hoechste[i];
                    break;
                }
                if( ( (hoechste[i] % 10)==6) &&
                        ( (niedrigste[i] % 10)>3) )
                {
                    bOber=hoechste[i];
                }
            }
        }
        if(bOber!=-1) unterKarte=bOber;
        // With no trump staying under, the highest-ranked card that stays under is taken from
        // colours 0, 2 and 3.
        if(unterKarte==-1)
        {
            for( int i = 0; i < 4; i++ )
            {
                if(i!=1)if(hoechste[i]%10>unterKarte%10) {unterKarte=hoechste[i];}
            }
        }


        // The chosen card is turned back into its hand index. -1 means no card can stay under.
        for( int i = 0; i < MoeglicheKarten[8]; i++ )
        {
            if(MoeglicheKarten[i]==unterKarte)
            {
                Logging( "Gehe drunter", -9 );
                return i;
            }
        }
        Logging( "Komme NICHT drunter", -9 );
        return -1;
    }

    /**
     * Points per rank digit: 3 gives 2, 4 gives 3, 5 gives 4, 6 gives 10 and 7 gives 11. Ranks 0
     * to 2 score nothing, so a full colour is worth 30 and card 27 is worth 11.
     */
    private int getPoints(int card) {
        int points;

        switch ( card % 10 ) {
            case 3: points = 2;
                break;
            case 4: points = 3;
                break;
            case 5: points = 4;
                break;
            case 6: points = 10;
                break;
            case 7: points = 11;
                break;
            default:
                points = 0;
        }

        return points;
    }

    /**
     * Returns a card code, not an index. MoeglicheKarten[0] is the fallback.
     */
    private int kiBettel(int Spieler, int[] MoeglicheKarten, int StichAugen, int auszuspielendeKarte) // BETTEL
    {
        int BestKarteINdex=-1;

        if( StichAugen == 0 ) // EIGENE KARTEN
        {
            if( DerSpieler != Spieler )
            {
                BestKarteINdex=BETTELspielerMussDruber(MoeglicheKarten, Spieler );
                if( BestKarteINdex != -1 ) return MoeglicheKarten[ BestKarteINdex ];

                int MaxF=findeMaxGleicheFarbe(MoeglicheKarten);
                // ReiheNach is read at MaxF to MaxF+3, so it needs at least MaxF+4 entries to
                // visit all four colours starting from the longest one.
                for( int i = MaxF; i <= MaxF+3; i++ )
                {
                    int curColor=ReiheNach[i];
                    if(habeFarbe(MoeglicheKarten, curColor) > 0)
                    {
                        if( !istSpielerFarbfrei( DerSpieler, curColor ) )
                        {
                            BestKarteINdex = BETTELfindeNiedrigsteKarte( MoeglicheKarten , curColor );
                            if((BestKarteINdex != -1) && (!istAbsolutHochsteKarte(MoeglicheKarten, MoeglicheKarten[ BestKarteINdex ] ))
                            )
                            {
                                return MoeglicheKarten[ BestKarteINdex ];
                            }
                        }//istSpielerFarbfrei
                    }//FARBE > 0
                }//LOOP Color

                BestKarteINdex = BETTELfindeNiedrigsteKarte( MoeglicheKarten, MaxF );
                if( BestKarteINdex != -1 ) { return MoeglicheKarten[ BestKarteINdex ]; }
            }
            else // DerSpieler ICH Spielleiter
            {
                int MaxF=findeMaxGleicheFarbe(MoeglicheKarten);
                for( int i = MaxF; i <= MaxF+3; i++ )
                {
                    BestKarteINdex= BETTELfindeNiedrigsteKarte(MoeglicheKarten, ReiheNach[i] );
                    if( ( BestKarteINdex != -1 ) &&
                            ( !istAbsolutHochsteKarte(MoeglicheKarten, MoeglicheKarten[ BestKarteINdex ] ) )
                    ) { return MoeglicheKarten[ BestKarteINdex ]; }
                }
            }
        }
        else // NICHT di Scho
        {
            int BestinTheMIddleResult=BETTELBestInTheMiddle(KartenInDerMitte,auszuspielendeKarte);
            int tmpwinner=BestinTheMIddleResult/100;
            int tmpauszuspielendeAugen=BestinTheMIddleResult%100;
            int tmpFarbeLast=auszuspielendeKarte/10;
            boolean iHabeFehl=(habeFarbe(MoeglicheKarten, tmpFarbeLast)>0);

            if(DerSpieler!=Spieler)
            {
                // The declarer has not yet played to this trick.
                if(KartenInDerMitte[DerSpieler]==-1) // kommt drauf
                {
                    if(iHabeFehl)
                    {
                        BestKarteINdex = BETTELbleibeDrunter(MoeglicheKarten, tmpFarbeLast,tmpauszuspielendeAugen);
                        if(BestKarteINdex==-1) BestKarteINdex=BETTELfindeNiedrigsteKarte( MoeglicheKarten, -1 );
                    }
                    else // Fehl keins
                    {
                        BestKarteINdex=BETTELwegwerfKarte(MoeglicheKarten, StichAugen);
                    }
                }
                else // schon gespielt
                {
                    if(DerSpieler==tmpwinner)
                    {
                        if(iHabeFehl)
                        {
                            BestKarteINdex = BETTELbleibeDrunter(MoeglicheKarten, tmpFarbeLast,tmpauszuspielendeAugen);
                            if(BestKarteINdex==-1) BestKarteINdex=BETTELfindeHochsteKarte(MoeglicheKarten, -1 );
                        }
                        else // Fehl keins
                        {
                            BestKarteINdex=BETTELwegwerfKarte(MoeglicheKarten, StichAugen);
                        }
                    }
                    else // DerSpieler!=winner UND Spieler!=DerSpieler
                    {
                        if(iHabeFehl)
                        {
                            BestKarteINdex=BETTELfindeHochsteKarte(MoeglicheKarten,-1);
                        }
                        else // Fehl keins
                        {
                            BestKarteINdex=BETTELwegwerfKarte(MoeglicheKarten, StichAugen);
                        }
                    }
                }
            }
            else // KI=LEITER
            {
                if(iHabeFehl)
                {
                    BestKarteINdex = BETTELbleibeDrunter(MoeglicheKarten, tmpFarbeLast,tmpauszuspielendeAugen);
                    if(BestKarteINdex==-1) BestKarteINdex=BETTELfindeNiedrigsteKarte( MoeglicheKarten, -1 );
                }
                else // Fehl keins
                {
                    BestKarteINdex=BETTELwegwerfKarte(MoeglicheKarten, StichAugen);
                    if( BestKarteINdex == -1)
                    {
                        BestKarteINdex=BETTELfindeHochsteKarte(MoeglicheKarten, -1 );
                    }
                }
            }
        }


        if( BestKarteINdex == -1 )
        {
            return MoeglicheKarten[0];
        }
        else
        {
            return MoeglicheKarten[ BestKarteINdex ];
        }
    }

    private boolean istSpielerFarbfrei(int Spieler, int CurFarbe)
    {
        // Compares against the hand of seat _Player in Schafkopf.PlayerCards.
        return istSpielerFarbfrei(Spieler, Schafkopf.PlayerCards[_Player],CurFarbe);
    }

    // Farbfrei, wenn jede noch moegliche Farbkarte des Spielers in EigeneKarten liegt
    private boolean istSpielerFarbfrei(int Spieler, int[] EigeneKarten, int CurFarbe)
    {
        // Seat -1 is never colour-free.
        if(Spieler==-1) {Logging("istSpielerFarbfrei: noPlayer",-9); return false;} // NoPlayer

        for( int i = 0; i < KartenDeckAnz; i++ )
        {
            int karte=SpielerMoglicheKarten[Spieler][i];
            if(karte!=-1)
            {
                // Trumps of the colour are ignored, so only plain cards decide.
                if(karte/10==CurFarbe)
                if(istTrumpf(karte)==0)
                {
                    boolean bGefunden=false;
                    for(int iJdm=0; iJdm<EigeneKarten[8]; iJdm++)
                    {
                        if(EigeneKarten[iJdm]==karte)
                        {bGefunden=true; break;}
                    }
                    if(!bGefunden)
                    { Logging("istSpielerFarbfrei: Pl="+Spieler,-1); return false; }
                }
            }
        }

        Logging("istSpielerFarbfrei: Pl="+Spieler+" => positiv",-9);
        return true;
    }

    private int BETTELspielerMussDruber(int[] MoeglicheKarten, int Spieler )
    {
        // Spieler2 and Spieler3 are the two seats that are neither the declarer nor Spieler.
        int Spieler2=-1,Spieler3=0;

        for (int i=0;i<4;i++)
        {
            if((i!=DerSpieler)&&(i!=Spieler))
            {
                if(Spieler2==-1) Spieler2=i;
                else Spieler3=i;
            }
        }

        for( int farbe = 0; farbe < 4; farbe++ )
        {
            int minKarteInd=findeNiedrigsteKarte(MoeglicheKarten,farbe);

            // Leads a colour the declarer still holds while both other players are free of it.
            // Only the declarer can then be forced to follow, provided the lead card is not
            // already the top card.
            if( ( minKarteInd != -1 ) &&
                    ( !istSpielerFarbfrei(DerSpieler,farbe) ) &&
                    (istSpielerFarbfrei(Spieler2,farbe)) &&
                    (istSpielerFarbfrei(Spieler3,farbe)) &&
                    (!BETTEListAbsolutHochsteKarte(MoeglicheKarten,MoeglicheKarten[minKarteInd]))
            )
            {
                Logging("BETTEL, spieler muss dr\u00fcber: f="+farbe,minKarteInd);
                return minKarteInd;
            }
        }
        Logging("BETTEL, spieler muss dr\u00fcber",-1);
        return -1;
    }

    private int BETTELwegwerfKarte( int[] MoeglicheKarten, int StichAugen )
    {
        int MinF=findeMinGleicheFarbe(MoeglicheKarten);
        // A single card in the shortest colour is thrown if its Bettel rank is above 4, which
        // leaves that colour empty.
        if(habeFarbe(MoeglicheKarten,MinF)==1)
        {
            for (int i=0;i<MoeglicheKarten[8];i++)
            {
                if( (BettelRangOrder[MoeglicheKarten[i] % 10]>4) &&
                        (MoeglicheKarten[i] / 10==MinF))
                { return i; }
            }
        }
        int BestKarteINdex = BETTELfindeAbsolutHochsteKarte( MoeglicheKarten, StichAugen,-99);
        if( BestKarteINdex != -1 ) return BestKarteINdex;
        return BETTELfindeHochsteKarte(MoeglicheKarten,-1);
    }

    private int BETTELbleibeDrunter(int[] MoeglicheKarten, int FarbColumn, int maxU)
    {
        // A negative winner card means nothing lies in the middle to stay under.
        if(maxU<0) return -1;
        int maxRang=BettelRangOrder[maxU % 10];
        Log.e("maxU",maxRang+" "+maxU);
        int AktWinnerRang=0;
        int BestKarteINdex=-1;
        for(int i=0;i<MoeglicheKarten[8];i++)
        {
            // Keeps the highest-ranked card of the led colour that is still ranked below the
            // current winner. On equal rank the later card wins.
            if(KarteHatFarbe(MoeglicheKarten[i],FarbColumn) &&
                    (BettelRangOrder[MoeglicheKarten[i] % 10]>=BettelRangOrder[AktWinnerRang]) &&
                    (BettelRangOrder[MoeglicheKarten[i] % 10]<maxRang)  )
            {
                Log.e("bettel","RO="+BettelRangOrder[MoeglicheKarten[i] % 10]+" maxU="+maxRang+" c="+MoeglicheKarten[i]);
                // The raw rank digit is stored, not the Bettel rank, because the test above looks
                // it up again through BettelRangOrder.
                AktWinnerRang=MoeglicheKarten[i]%10;
                BestKarteINdex=i;
            }
        }
        Logging("BETTEL bleibeDrunter",BestKarteINdex);
        return BestKarteINdex;
    }

    private boolean KarteHatFarbe(int CardID,int FarbeID)
    {
        // Negative ids are rejected because -1 / 10 is 0 and would match colour 0.
        if( (CardID>=0) && (CardID/10 == FarbeID) ) return true;
        return false;
    }

    private int BETTELfindeHochsteKarte( int[] MoeglicheKarten, int CurFarbe) {
        int AktWinnerRang = 0;
        int BestKarteINdex = -1;
        for (int i = 0; i < MoeglicheKarten[8]; i++) {
            if (CurFarbe<0)
            {
                // A negative colour searches the whole hand. On equal Bettel rank the later card
                // wins.
                if (BettelRangOrder[MoeglicheKarten[i] % 10] >= BettelRangOrder[AktWinnerRang])
                {
                    AktWinnerRang=MoeglicheKarten[i] % 10;
                    BestKarteINdex=i;
                }
            }
            else if( (MoeglicheKarten[i] / 10 == CurFarbe) &&
                    (BettelRangOrder[MoeglicheKarten[i] % 10] >= BettelRangOrder[AktWinnerRang])
            ) {
                AktWinnerRang=MoeglicheKarten[i] % 10;
                BestKarteINdex=i;
            }
        }
        Logging("Bettel H\u00f6chste Karte.", BestKarteINdex);
        return BestKarteINdex;
    }

}
