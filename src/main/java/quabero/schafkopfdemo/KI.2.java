/*
 * Bidding logic and deck handling for four seats of a Schafkopf game. Cards are int codes whose
 * tens digit is the suit (0–3) and whose ones digit is the rank (0–7), and hands are int[9] arrays
 * whose slot 8 holds how many leading entries count as held. Mischen, Mischen_Overhand and Abheben
 * produce a 32-slot deck of which only the first kartenanz slots matter, and Austeilen deals it
 * into Schafkopf.PlayerCards in packets. Klopfen, Spielauswahl, HochzeitAnnehmen and checkContra
 * then decide the bidding from scores computed by the Typ* evaluators; TypRuf, TypFarbWenzGeier
 * and TypSolo return value + 1000 * suit. setTrumpfArray must run for the current game before
 * checkContra's tout branch, because the trump order lives in a static array that every instance
 * shares.
 */
package quabero.schafkopfdemo;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Apart from co_zamwerfen and the static trumpfCards, all state is read from and written to the
 * static fields of Schafkopf.
 */
public class KI {

    /**
     * Game type indices. A game code carries the type in its tens digit and the suit in its ones
     * digit, with 100 added for a tout bid. Spielauswahl builds codes this way, and checkContra,
     * setTrumpfArray and LaufendeCounter decode them.
     */
    static final int Hochzeit = 0,
            Ruf = 1,
            Farbgeier = 2,
            Farbwenz = 3,
            Geier = 4,
            Wenz = 5,
            Solo = 6,
            Ramsch = 7,
            UberKreuz = 8,
            Tout = 10;

    // trump order of the current game; index 14 holds the number of trumps
    private static int[] trumpfCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0};

    /**
     * Maps a rank digit to its position in the Bettel order, so ranks run low to high as 0, 1, 2,
     * 6, 3, 4, 5, 7. TypBettel compares ranks only through this table.
     */
    final static int[] BettelRangOrder = {0, 1, 2, 4, 5, 6, 3, 7};

    /**
     * Counts the calls of Mischen_Overhand that found no trick taken by any seat and so rebuilt
     * the deck from the hands.
     */
    int co_zamwerfen = 0;

    /**
     * Treats suit-1 cards and all rank-3 and rank-4 cards as one trump group. Two trumps match, a
     * trump never matches a non-trump, and two non-trumps match only by suit digit. For example 33
     * and 12 match, 33 and 02 do not, and 02 and 05 do.
     */
    private boolean gleicheFarbe(int zeit_k, int kz_k)
    {
        boolean ergebnis = false;
        boolean bT_z, bT_k;

        if(zeit_k / 10 == 1 || zeit_k % 10 == 3 || zeit_k % 10 == 4)
            bT_z = true;
        else
            bT_z = false;

        if(kz_k / 10 == 1 || kz_k % 10 == 3 || kz_k % 10 == 4)
            bT_k = true;
        else
            bT_k = false;

        if(bT_z && bT_k)
            ergebnis = true;
        else
        if(bT_z != bT_k)
            ergebnis = false;
        else
        {
            if(zeit_k / 10 == kz_k / 10)
                ergebnis = true;
            else
                ergebnis = false;
        }

        return ergebnis;
    }

    /**
     * Builds a deck of kartenanz cards from the play just ended and then shuffles it overhand.
     * With no trick taken, the hands are interleaved card by card; otherwise the trick piles are
     * stacked in seat order. Either way the build starts at a random seat. The result is then
     * completed and trimmed against a fresh Mischen deck, so it holds exactly the cards of this
     * deck size, before four or five passes of packet shuffling.
     */
    public int[] Mischen_Overhand(int kartenanz)
    {
        Random gen = new Random();
        List<Integer> kd = new ArrayList<>();
        List<Integer> kd_temp = new ArrayList<>();
        // gz is the seat whose hand or trick pile goes first; later seats follow modulo 4.
        int gz = gen.nextInt(4);
        int farbe = 0;
        int kz = 0;
        int gewaehlt = 0;
        int i, l, m;


        // When no seat has HabeStich set, the deck is rebuilt from PlayerCards; otherwise it is
        // rebuilt from the trick piles in SpielerStich.
        if(!Schafkopf.HabeStich[0] && !Schafkopf.HabeStich[1] && !Schafkopf.HabeStich[2] && !Schafkopf.HabeStich[3])
        {
            Log.e("Mischen","Overhand, Zammgeworfen");
            co_zamwerfen++;

            for(i = 0; i < kartenanz / 4; i++)
            {
                kz = Schafkopf.PlayerCards[gz][i];
                if(!kd.contains(kz))
                    kd.add(kz);

                // from each other hand pick a card, preferably of the same suit
                for(l = 1; l < 4; l++)
                {
                    // Scans the other hand for a card not yet used. gewaehlt keeps the last such
                    // card seen, and the scan stops early at the first one that gleicheFarbe puts
                    // in the same group as kz.
                    for(m = 0; m < kartenanz / 4; m++)
                    {
                        farbe = Schafkopf.PlayerCards[(gz + l) % 4][m];
                        if(!kd.contains(farbe) && farbe != -1)
                        {
                            gewaehlt = farbe;
                            if(gleicheFarbe(kz, farbe))
                                break;
                        }
                    }
                    // If the scan found nothing new, gewaehlt still holds an earlier pick that is
                    // already in kd, so nothing is added here; the missing card is restored later
                    // from the fresh deck.
                    if(!kd.contains(gewaehlt))
                        kd.add(gewaehlt);
                }
            }
            Log.e("Mischen",kd.size() + ": " + kd.toString());
        }
        else
        {
            Log.e("Mischen","Overhand, hole Stiche");

            for(int c = 0; c < 4; c++)
            {
                l = (c + gz) % 4;
                // Scans all 32 slots of each pile, skipping -1 entries and cards already taken, so
                // each card enters kd once.
                for(m = 0; m < 32; m++)
                {
                    kz = Schafkopf.SpielerStich[l][m];
                    if(!kd.contains(kz) && kz != -1)
                        kd.add(kz);
                }
            }
        }

        // A freshly shuffled deck serves as the reference set of cards for this deck size. Any
        // reference card that kd lacks is appended and logged.
        int[] deck = new int[32];
        System.arraycopy(Mischen(kartenanz), 0, deck, 0, 32);
        for(int a = 0; a < kartenanz; a++)
            if(!kd.contains(deck[a]))
            {
                kd.add(deck[a]);
                Log.e("Mischen","err: " + a + " " + deck[a]);
            }

        // Walks backwards so that removals do not shift the indices still to be checked. Cards not
        // among the first kartenanz reference cards are dropped, which leaves kd with exactly
        // kartenanz distinct cards.
        for(i = kd.size()-1; i >=0; i--)
        {
            boolean r = true;
            for(l = 0; l < kartenanz; l++)
                if(kd.get(i) == deck[l])
                {
                    r = false;
                    break;
                }
            if(r)
                kd.remove(i);
        }

        // The starting pass is 0 or 1, so the loop runs five or four overhand passes.
        int gew_stapel,
                durchgang = gen.nextInt(2);

        while(durchgang < 5)
        {
            // Each pass moves kd into kd_temp in packets of 1 to 4 cards, clipping the last packet
            // to what remains. Every packet is put on top, so packet order reverses while the
            // order inside a packet is kept. For kd = [a,b,c,d,e] with packets [a,b] and [c,d,e],
            // kd_temp becomes [c,d,e,a,b].
            for(m = 0; m < kartenanz; )
            {
                gew_stapel = 1 + gen.nextInt(4);
                if(m + gew_stapel >= kartenanz)
                    gew_stapel = kartenanz - m;
                for(l = (gew_stapel - 1); l >= 0; l--)
                {
                    kd_temp.add(0,kd.get(l));
                    kd.remove(l);
                }
                m += gew_stapel;
            }

            Log.e("Mischen","kd_size:" + kd.size());
            kd.clear();
            for(l = 0; l < kd_temp.size(); l++)
                kd.add(kd_temp.get(l));

            kd_temp.clear();
            durchgang++;
        }

        // Only the first kartenanz slots are overwritten; slots beyond keep the unshuffled tail of
        // the reference deck.
        for(i = 0; i < kartenanz; i++)
            deck[i] = kd.get(i);


        return(deck);
    }

    /**
     * Moves rank-3 and rank-4 cards, anzahl times, into two deck ranges: offset..offset+e and
     * offset+kartenanz/2..+e. When kartenanz is the deck size, these line up with the two packets
     * Austeilen deals to one seat. offset is a random multiple of half a hand, so for 32 cards it
     * is 0, 4, 8 or 12, and the target slots are offset+0..3 and offset+16..19.
     */
    private int[] rearrangeDeck(int[] KartenDeck, int anzahl, int kartenanz)
    {
        int s, e, i, j, k, p;
        Random gen = new Random();
        int rnd, rnd1, offset;
        s = kartenanz/4;
        rnd = gen.nextInt(4);
        offset = (rnd * s) / 2;

        for(i = 0; i < anzahl; i++)
        {
            e = s / 2;
            // The scan window starts e slots past k and ends e slots short of a full turn, so it
            // examines kartenanz - 2e positions, wrapping with modulo. The first rank-3 or rank-4
            // card found outside the second range is swapped, and the scan then breaks.
            rnd = gen.nextInt(kartenanz-e);
            k = offset + rnd;
            for(j = offset + e + k; j < offset + kartenanz + k - e; j++)
            {
                p = j % kartenanz;
                if(KartenDeck[p] % 10 < 3 || KartenDeck[p] % 10 > 4)
                    continue;

                if(p < kartenanz / 2 + offset || p >= kartenanz / 2 + offset + e)
                {
                    // rnd1 in 0..s-1 maps its low half to the first range and its high half to the
                    // second. With 32 cards, s = 8 and offset 4, rnd1 = 6 lands on slot 16 + 6 - 4
                    // + 4 = 22.
                    rnd1 = gen.nextInt(s);
                    if(rnd1 >= e)
                        rnd1 = kartenanz / 2 + rnd1 - e;

                    rnd1 += offset;

                    Log.e("KartenDeck",KartenDeck[p] + " {" + p + "} >> " + KartenDeck[rnd1] + " {" + rnd1 + "}");

                    k = KartenDeck[rnd1];
                    KartenDeck[rnd1] = KartenDeck[p];
                    KartenDeck[p] = k;

                    break;
                }
            }
        }

        Log.e("KartenDeck >> "+offset+", "+anzahl,Arrays.toString(KartenDeck));

        return(KartenDeck);
    }

    /**
     * Returns a 32-slot deck in which only the first kartenanz cards are shuffled. The literal
     * lists ranks 2 to 7 of each suit first and ranks 0 and 1 last, so kartenanz = 24 shuffles the
     * short deck and kartenanz = 32 the full one. A pass that swaps each slot with a random slot
     * comes first.
     */
    public int[] Mischen(int kartenanz)
    {
        int[] KartenDeck = {32,33,34,35,36,37,
                22,23,24,25,26,27,
                12,13,14,15,16,17,
                2,3,4,5,6,7,
                30,31,
                20,21,
                10,11,
                0,1};

        Random r = new Random();
        int ti, c;

        for(c = 0; c < kartenanz; c++)
        {
            ti = r.nextInt(kartenanz);
            int temp;

            temp = KartenDeck[c];
            KartenDeck[c] = KartenDeck[ti];
            KartenDeck[ti] = temp;
        }

        // This is followed by kartenanz * 30 swaps of random slot pairs, skipping draws where both
        // indices are equal.
        int anz = kartenanz * 30;
        for(c = 0; c < anz; c++)
        {
            int ti1 = r.nextInt(kartenanz);
            int ti2 = r.nextInt(kartenanz);
            int temp;

            if(ti1 != ti2)
            {

                temp = KartenDeck[ti1];
                KartenDeck[ti1] = KartenDeck[ti2];
                KartenDeck[ti2] = temp;
            }
        }


        return(KartenDeck);
    }

    /**
     * Reports true when any of the 32 card codes is absent from the first 32 slots of
     * Schafkopf.KartenDeck. It tests presence only, but with 32 slots a duplicate always leaves
     * some code absent, so duplicates are caught too.
     */
    public boolean foundCardsErr()
    {
        boolean errFound = false;
        boolean karten_gefunden[] = new boolean[32];
        int[] deck = {32,33,34,35,36,37,
                22,23,24,25,26,27,
                12,13,14,15,16,17,
                2,3,4,5,6,7,
                30,31,20,21,10,11,0,1};

        for(int c = 0; c < 32; c++)
            karten_gefunden[c] = false;

        for(int c = 0; c < 32; c++)
        {
            for(int c1 = 0; c1 < 32; c1++)
            {
                if(Schafkopf.KartenDeck[c] == deck[c1])
                    karten_gefunden[c1] = true;
            }
        }

        for(int c = 0; c < 32; c++)
            if(karten_gefunden[c] == false)
                errFound = true;

        return(errFound);
    }

    /**
     * Overwrites all four hands with fixed hands whose first six entries are preset and whose
     * slots 6 and 7 are 0, with the count set to KartenDeckAnz / 8. It then assigns these hands to
     * seats in a random order. deck_big removes the preset cards from a list of the deck, and the
     * second loop would fill any negative hand entry from what remains.
     */
    private boolean fakeHand()
    {
        int[] deck = {32,33,34,35,36,37,
                22,23,24,25,26,27,
                12,13,14,15,16,17,
                2,3,4,5,6,7,
                30,31,20,21,10,11,1,0};

        int i, j, k, rnd;
        int anz;
        int kartenanz;

        kartenanz = Schafkopf.KartenDeckAnz;
        anz = kartenanz / 4;

        List<Integer> deck_big = new ArrayList<>();

        for(i = 0; i < kartenanz; i++)
            deck_big.add(deck[i]);



        int spielA[] = new int[9];
        spielA[0] = 3;
        spielA[1] = 27;
        spielA[2] = 34;
        spielA[3] = 24;
        spielA[4] = 4;
        spielA[5] = 14;
        spielA[6] = 0;
        spielA[7] = 0;
        spielA[8] = anz/2;

        int spielB[] = new int[9];
        spielB[0] = 33;
        spielB[1] = 23;
        spielB[2] = 13;
        spielB[3] = 17;
        spielB[4] = 16;
        spielB[5] = 26;
        spielB[6] = 0;
        spielB[7] = 0;
        spielB[8] = anz/2;

        int spielC[] = new int[9];
        spielC[0] = 7;
        spielC[1] = 6;
        spielC[2] = 36;
        spielC[3] = 22;
        spielC[4] = 32;
        spielC[5] = 25;
        spielC[6] = 0;
        spielC[7] = 0;
        spielC[8] = anz/2;

        int spielD[] = new int[9];
        spielD[0] = 5;
        spielD[1] = 2;
        spielD[2] = 37;
        spielD[3] = 12;
        spielD[4] = 35;
        spielD[5] = 15;
        spielD[6] = 0;
        spielD[7] = 0;
        spielD[8] = anz/2;

        Random gen = new Random();

        for(i = 0; i < anz; i++)
        {

            if(spielA[i] >= 0)
            {
                if(deck_big.contains(spielA[i]))
                    deck_big.remove(deck_big.indexOf(spielA[i]));
                if(deck_big.isEmpty())
                    break;
            }

            if(spielB[i] >= 0)
            {
                if(deck_big.contains(spielB[i]))
                    deck_big.remove(deck_big.indexOf(spielB[i]));
                if(deck_big.isEmpty())
                    break;
            }

            if(spielC[i] >= 0)
            {
                if(deck_big.contains(spielC[i]))
                    deck_big.remove(deck_big.indexOf(spielC[i]));
                if(deck_big.isEmpty())
                    break;
            }

            if(spielD[i] >= 0)
            {
                if(deck_big.contains(spielD[i]))
                    deck_big.remove(deck_big.indexOf(spielD[i]));
                if(deck_big.isEmpty())
                    break;
            }
        }

        for(i = 0; i < anz; i++)
        {
            if(deck_big.isEmpty())
                break;

            if(spielA[i] < 0)
            {
                spielA[i] = deck_big.get(0);
                deck_big.remove(0);
                if(deck_big.isEmpty())
                    break;
            }

            if(spielB[i] < 0)
            {
                spielB[i] = deck_big.get(0);
                deck_big.remove(0);
                if(deck_big.isEmpty())
                    break;
            }

            if(spielC[i] < 0)
            {
                spielC[i] = deck_big.get(0);
                deck_big.remove(0);
                if(deck_big.isEmpty())
                    break;
            }

            if(spielD[i] < 0)
            {
                spielD[i] = deck_big.get(0);
                deck_big.remove(0);
                if(deck_big.isEmpty())
                    break;
            }
        }

        // Thirty swaps of slot 3 with a random slot among 0 to 2 yield a random seat permutation,
        // so which preset hand lands at which seat varies.
        int[] inv = {0,1,2,3};
        rnd = 30;

        for(j = 0; j < rnd; j++)
        {
            i = gen.nextInt(3);
            k = inv[3];
            inv[3] = inv[i];
            inv[i] = k;
        }

        System.arraycopy(spielA, 0, Schafkopf.PlayerCards[inv[0]], 0, 9);
        System.arraycopy(spielB, 0, Schafkopf.PlayerCards[inv[1]], 0, 9);
        System.arraycopy(spielC, 0, Schafkopf.PlayerCards[inv[2]], 0, 9);
        System.arraycopy(spielD, 0, Schafkopf.PlayerCards[inv[3]], 0, 9);

        return(true);
    }

    /**
     * Deals Schafkopf.KartenDeck into Schafkopf.PlayerCards as two packets of kartenanz / 2 cards
     * per seat, where kartenanz is the hand size. modus rotates which seat takes which packet
     * start. A normal deal sets slot 8 to kartenanz / 2, so only the first packet counts as held.
     * modus -1 copies nothing and only raises every count to the full kartenanz.
     */
    public void Austeilen(int kartenanz, int modus)
    {
        int spiel_A, spiel_B, spiel_C, spiel_D;

        if(modus != -1)
        {
            spiel_A = 0;
            spiel_B = 0;
            spiel_C = 0;
            spiel_D = 0;

            // The packet starts 0, kartenanz/2, kartenanz and 3*kartenanz/2 are rotated by modus,
            // and each seat's second packet lies 2*kartenanz further on. For kartenanz 8 and modus
            // 0, seat A takes slots 12..15 and 28..31, and seat B takes 0..3 and 16..19. A modus
            // outside -1..3 leaves every start at 0.
            switch(modus)
            {
                case 0:
                    spiel_A = kartenanz + kartenanz / 2;
                    spiel_B = 0;
                    spiel_C = kartenanz / 2;
                    spiel_D = kartenanz;
                    break;
                case 1:
                    spiel_B = kartenanz + kartenanz / 2;
                    spiel_C = 0;
                    spiel_D = kartenanz / 2;
                    spiel_A = kartenanz;
                    break;
                case 2:
                    spiel_C = kartenanz + kartenanz / 2;
                    spiel_D = 0;
                    spiel_A = kartenanz / 2;
                    spiel_B = kartenanz;
                    break;
                case 3:
                    spiel_D = kartenanz + kartenanz / 2;
                    spiel_A = 0;
                    spiel_B = kartenanz / 2;
                    spiel_C = kartenanz;
                    break;
            }
            // Offline, and only when the top deck card code is at most 5, the four dealt hands are
            // scored with fastCardsVal and the best goes to seat 0. The hand seat 0 would have had
            // goes to the seat whose hand was taken, so at most two seats swap. Ties keep the
            // earlier seat because the comparison is strict.
            if(!Schafkopf.OnlineMode && Schafkopf.KartenDeck[0] <= 5)
            {
                // the human player gets the strongest of the four hands
                int plaetze[][] = new int[4][9];

                System.arraycopy(Schafkopf.KartenDeck, spiel_A, plaetze[0], 0, kartenanz / 2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_B, plaetze[1], 0, kartenanz / 2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_C, plaetze[2], 0, kartenanz / 2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_D, plaetze[3], 0, kartenanz / 2);

                System.arraycopy(Schafkopf.KartenDeck, spiel_A + kartenanz * 2, plaetze[0], kartenanz / 2, kartenanz / 2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_B + kartenanz * 2, plaetze[1], kartenanz / 2, kartenanz / 2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_C + kartenanz * 2, plaetze[2], kartenanz / 2, kartenanz / 2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_D + kartenanz * 2, plaetze[3], kartenanz / 2, kartenanz / 2);

                int max = fastCardsVal(plaetze[0], kartenanz), max_i = 0;
                int tempSpielwert;
                for(int c = 1; c < 4; c++)
                {
                    tempSpielwert = fastCardsVal(plaetze[c], kartenanz);
                    if(tempSpielwert > max)
                    {
                        max = tempSpielwert;
                        max_i = c;
                    }
                }

                Schafkopf.PlayerCards[0] = plaetze[max_i].clone();

                if(max_i == 1)
                    Schafkopf.PlayerCards[1] = plaetze[0].clone();
                else
                    Schafkopf.PlayerCards[1] = plaetze[1].clone();

                if(max_i == 2)
                    Schafkopf.PlayerCards[2] = plaetze[0].clone();
                else
                    Schafkopf.PlayerCards[2] = plaetze[2].clone();

                if(max_i == 3)
                    Schafkopf.PlayerCards[3] = plaetze[0].clone();
                else
                    Schafkopf.PlayerCards[3] = plaetze[3].clone();

                Log.e("Mischen", "z" + kartenanz + "p" + max_i);
            }
            else
            {
                System.arraycopy(Schafkopf.KartenDeck, spiel_A, Schafkopf.PlayerCards[0], 0, kartenanz/2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_B, Schafkopf.PlayerCards[1], 0, kartenanz/2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_C, Schafkopf.PlayerCards[2], 0, kartenanz/2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_D, Schafkopf.PlayerCards[3], 0, kartenanz/2);

                System.arraycopy(Schafkopf.KartenDeck, spiel_A + kartenanz * 2, Schafkopf.PlayerCards[0], kartenanz/2, kartenanz/2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_B + kartenanz * 2, Schafkopf.PlayerCards[1], kartenanz/2, kartenanz/2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_C + kartenanz * 2, Schafkopf.PlayerCards[2], kartenanz/2, kartenanz/2);
                System.arraycopy(Schafkopf.KartenDeck, spiel_D + kartenanz * 2, Schafkopf.PlayerCards[3], kartenanz/2, kartenanz/2);
            }

            // Slot 8 is written after the copies because the clones from plaetze carry 0 there.
            Schafkopf.PlayerCards[0][8] = kartenanz/2;
            Schafkopf.PlayerCards[1][8] = kartenanz/2;
            Schafkopf.PlayerCards[2][8] = kartenanz/2;
            Schafkopf.PlayerCards[3][8] = kartenanz/2;
        }
        else
        {
            Schafkopf.PlayerCards[0][8] = kartenanz;
            Schafkopf.PlayerCards[1][8] = kartenanz;
            Schafkopf.PlayerCards[2][8] = kartenanz;
            Schafkopf.PlayerCards[3][8] = kartenanz;
        }
    }

    /**
     * Quick strength score for a dealt hand. Rank 3 adds 6, rank 4 adds 10, rank 7 adds 4, and
     * every other card is tallied by suit. The longest tally then adds 3 per card if it equals
     * suit 1's tally; otherwise it adds 2 per card plus 2 per suit-1 card. For 34, 24, 13, 17, 12,
     * 15, 05, 02: 10 + 10 + 6 + 4 = 30, suits 0 and 1 have two each, so the score is 30 + 3 * 2 =
     * 36.
     */
    private int fastCardsVal(int[] hand, int kartenanz)
    {
        int farbe[] = {0, 0, 0, 0};
        int wert = 0;
        int max = 0;

        for(int c = 0; c < kartenanz; c++)
            switch(hand[c] % 10)
            {
                case 3:
                    wert += 6;
                    break;
                case 4:
                    wert += 10;
                    break;
                case 7:
                    wert += 4;
                    break;
                default:
                    farbe[hand[c] / 10]++;
                    break;
            }

        for(int c = 0; c < 4; c++)
            if(farbe[c] > max)
                max = farbe[c];

        if(max == farbe[1])
            wert += 3 * max;
        else
            wert += (2 * max) + (farbe[1] * 2);

        return(wert);
    }

    /**
     * Decides whether seat pos knocks, looking only at the first KartenAnz / 2 cards of its hand.
     * A higher modus admits more combinations: extra rules apply from 35, more from 70, and with a
     * four-card half one more from 90; the final checks apply at any modus. hat33 and hat34 flag
     * codes 33 and 34 themselves, wenzAnz counts rank-7 cards of any suit, and farbeAnz counts
     * suit-1 cards of ranks other than 3, 4 and 7.
     */
    public boolean Klopfen(int pos, boolean vorhand, int modus)
    {
        // The initial values are placeholders that the 9-slot copy overwrites.
        int temp_hand[] = {1, 2, 3, 4, 5, 6, 7, 8, 9};


        System.arraycopy(Schafkopf.PlayerCards[pos], 0, temp_hand, 0, 9);

        int lm = Schafkopf.KartenAnz / 2;
        int k33 = 0, k34 = 0, wenzAnz = 0, farbeAnz = 0;
        boolean hat33 = false, hat34 = false;


        for(int c = 0; c < lm; c++)
            switch(temp_hand[c] % 10)
            {
                case 3:
                    k33++;
                    if(temp_hand[c] == 33)
                        hat33 = true;
                    break;
                case 4:
                    k34++;
                    if(temp_hand[c] == 34)
                        hat34 = true;
                    break;
                case 7:
                    wenzAnz++;
                    break;
                default:
                    if(temp_hand[c] / 10 == 1)
                        farbeAnz++;
                    break;
            }

        if(lm == 3)
        {
            if(modus >= 70)
            {
                if(hat34 && hat33)
                    return(true);
                else
                if(k33 >= 2)
                    return(true);
                else
                if(wenzAnz >= 2 && hat33)
                        return(true);
            }

            if(modus >= 35)
            {
                if(wenzAnz >= 3)
                    return(true);
                else
                if(k34 >= 2)
                    return(true);
                else
                if(k33 >= 2 && wenzAnz >= 1 && hat33)
                    return(true);
                else
                if(k33 >= 2 && farbeAnz >= 1 && hat33)
                    return(true);
                else
                if(wenzAnz >= 2 && hat34)
                    return(true);
            }

            // With three cards, a half made only of rank-3 and rank-4 cards knocks at any modus.
            if(k34 + k33 == 3)
                return(true);
        }
        else
        {

            if(modus >= 90)
            {
                if(hat33 && wenzAnz >= 2)
                    return(true);
            }
            if(modus >= 70)
            {
                if(hat34 && wenzAnz >= 2)
                    return(true);
                else
                if(k33 >= 2 && wenzAnz >= 1)
                    return(true);
            }
            if(modus >= 35)
            {
                if(k34 + k33 >= 3)
                    return(true);
                else
                if(wenzAnz >= 3)
                    return(true);
                else
                if(k34 >= 2)
                    return(true);
                else
                if(k34 + k33 >= 2 && (wenzAnz > 0 && (wenzAnz > 1 || farbeAnz > 0)))
                    return(true);
                else
                if(k34 + k33 + farbeAnz == 4)
                    return(true);
            }

            // Baseline rules for a four-card half: three cards of rank 4 or three of rank 3; two
            // rank-4 cards with a rank-3 card, two suit-1 cards or a rank-7 card; or two rank-3
            // and two rank-7 cards when holding 33 or when vorhand is set.
            if(k34 >= 3 || k33 >= 3)
                return(true);
            else
            if(k34 >= 2 && (k33 >= 1 || farbeAnz >= 2 || wenzAnz > 0))
                return(true);
            else
            if(k33 >= 2 && wenzAnz >= 2 && (hat33 || vorhand))
                return(true);
        }

        return(false);
    }

    /**
     * True only when pos itself has no chkSpieltyp above 0 and some other seat has.
     */
    private boolean bereitsEinSpielAngesagt(int pos)
    {
        if(Schafkopf.chkSpieltyp[pos] > 0)
            return(false);

        for(int c = 0; c < 4; c++)
        {
            if(c == pos)
                continue;
            if(Schafkopf.chkSpieltyp[c] > 0)
                return(true);
        }
        return(false);
    }

    /**
     * Chooses the game seat pos would play, as type * 10 + suit, with 100 added when the winning
     * value exceeds 100. It returns 0 for none and 5 when only the Hochzeit check passes. kz is
     * the bid already standing, coded the same way, and kz == -999 asks only for a call suit. A
     * candidate must beat highscore: 59 plus 5 per other knocking seat, plus 20 when kz > 0 and
     * LassSpielen(pos) holds or else 10 when chkSpieltyp[0] is at least 10, then shifted by
     * SpielenAttr_Value.
     */
    public int Spielauswahl(int pos, int kz, boolean klopfen[], int modus)
    {
        int highscore = 59, saveHighscore;
        int temp_hand[] = {1, 2, 3, 4, 5, 6, 7, 8, 0};
        int val[] = {0, 0, 0, 0, 0, 0, 0};
        int tout[] = {0, 0, 0, 0, 0, 0, 0};
        int bettel;

        System.arraycopy(Schafkopf.PlayerCards[pos], 0, temp_hand, 0, 9);

        for(int c = 0; c < 4; c++)
            if(klopfen[c] && pos != c)
                highscore += 5;

        if(kz > 0 && Schafkopf.LassSpielen(pos))
            highscore += 20;
        else
        if(Schafkopf.chkSpieltyp[0] >= 10)
            highscore += 10;

        saveHighscore = highscore = SpielenAttr_Value(highscore, modus);

        val[Ruf] = TypRuf(pos, temp_hand, -1);
        // tout[] receives the suit from the thousands part of the evaluator result, and the
        // remainder becomes the value.
        tout[Ruf] = val[Ruf] / 1000;
        val[Ruf] = val[Ruf] % 1000;

        if(Schafkopf.bFarbgeier)
        {
            val[Farbgeier] = TypFarbWenzGeier(pos, temp_hand, 4, -1);
            tout[Farbgeier] = val[Farbgeier] / 1000;
            val[Farbgeier] = val[Farbgeier] % 1000;

            // A value above 100 is blocked only by a standing bid whose kz / 10 reaches 10 plus
            // the type index. A lower value is blocked by a standing bid whose kz / 10 reaches the
            // type index itself.
            if(val[Farbgeier] > 100)
            {
                if(kz / 10 >= 12)
                    val[Farbgeier] = 0;
            }
            else
            if(kz / 10 >= 2)
                val[Farbgeier] = 0;
        }
        if(Schafkopf.bFarbwenz)
        {

            val[Farbwenz] = TypFarbWenzGeier(pos, temp_hand, 3, -1);
            tout[Farbwenz] = val[Farbwenz] / 1000;
            val[Farbwenz] = val[Farbwenz] % 1000;

            if(val[Farbwenz] > 100)
            {
                if(kz / 10 >= 13)
                    val[Farbwenz] = 0;
            }
            else
            if(kz / 10 >= 3)
                val[Farbwenz] = 0;
        }
        if(Schafkopf.bGeier)
        {
            val[Geier] = TypGeierWenz(pos, temp_hand, false, false);

            if(val[Geier] > 100)
            {
                if(kz / 10 >= 14)
                    val[Geier] = 0;
            }
            else
            if(kz / 10 >= 4)
                val[Geier] = 0;
        }
        if(Schafkopf.bWenz)
        {
            val[Wenz] = TypGeierWenz(pos, temp_hand, true, false);

            if(val[Wenz] > 100)
            {
                if(kz / 10 >= 15)
                    val[Wenz] = 0;
            }
            else
            if(kz / 10 >= 5)
                val[Wenz] = 0;
        }

        if(Schafkopf.bBettel && Schafkopf.GameMode == 1 && kz / 10 < 6)
            bettel = TypBettel(pos, temp_hand);
        else
            bettel = 0;

        // Capping Ruf at saveHighscore + 2 with six cards, or + 10 otherwise, means any other game
        // valued above that cap wins over Ruf in the comparison below.
        if(Schafkopf.KartenAnz == 6)
        {
            if(val[Ruf] > saveHighscore + 2)
                val[Ruf] = saveHighscore + 2;
        }
        else
        {
            if(val[Ruf] > saveHighscore + 10)
                val[Ruf] = saveHighscore + 10;
        }

        // With kz == -999 only a call is wanted. A positive Ruf value returns Ruf * 10 + suit.
        // Otherwise the first suit other than 1 lacking a rank-7 card returns 1010 + suit, then
        // the first lacking a rank-6 card returns 2010 + suit, and -1 means every such suit has
        // both.
        if(kz == -999)
        {
            if(val[Ruf] > 0)
                return(Ruf * 10 + tout[Ruf]);

            int s[] = {0, 0, 0, 0};
            int n[] = {0, 0, 0, 0};

            for(int c = 0; c < temp_hand[8]; c++)
            {
                if(temp_hand[c] % 10 == 7)
                    s[temp_hand[c] / 10]++;
                if(temp_hand[c] % 10 == 6)
                    n[temp_hand[c] / 10]++;
            }

            for(int c = 0; c < 4; c++)
                if(c != 1 && s[c] == 0)
                    return(1000 + 10 + c);

            for(int c = 0; c < 4; c++)
                if(c != 1 && n[c] == 0)
                    return(2000 + 10 + c);

            return(-1);

        } else
        {
            // Ruf is ruled out once any bid stands (kz / 10 at least 1). It is also ruled out when
            // bHochzeit and bHochzeit_RufTabu are set while Schafkopf.Hochzeit is 0 or more.
            if(kz / 10 >= 1)
                val[Ruf] = 0;
            else
            if(Schafkopf.bHochzeit && Schafkopf.Hochzeit >= 0 && Schafkopf.bHochzeit_RufTabu)
                val[Ruf] = 0;

            val[Solo] = TypSolo(pos, temp_hand, -1);
            tout[Solo] = val[Solo] / 1000;
            val[Solo] = val[Solo] % 1000;

            if(val[Solo] > 100)
            {
                if(kz / 10 >= 16)
                    val[Solo] = 0;
            }
            else
            if(kz / 10 >= 6)
                val[Solo] = 0;
        }

        // A Bettel value larger than the solo value takes the Solo slot with suit digit 4.
        // generateCardVal, checkContra and setTrumpfArray all treat that digit as Bettel.
        if(val[Solo] < bettel)
        {
            val[Solo] = bettel;
            tout[Solo] = 4;
        }

        // Scans types 1 to 6 in order, keeping the first strictly greater value, and decides on
        // the last iteration. A Hochzeit is considered only when no type beat the threshold, no
        // bid stands and Schafkopf.Hochzeit is -1.
        for(int c = 1, maxID = -1, maxVal = highscore; c < 7; c++)
        {
            if(maxVal < val[c])
            {
                maxVal = val[c];
                maxID = c;
            }

            if(c == 6)
            {
                if(maxID != -1)
                {
                    if(maxVal > 100)
                        return(100 + maxID * 10 + tout[maxID]);
                    else
                        return(maxID * 10 + tout[maxID]);
                }
                else
                if(kz <= 0 && Schafkopf.bHochzeit && Schafkopf.Hochzeit == -1)
                {
                    if(TypHochzeit(pos, temp_hand) >= 70)
                        return(5);
                }
            }
        }


        return(0);
    }

    /**
     * Scores a Hochzeit for a hand holding exactly one trump (suit 1, rank 3 or rank 4), which
     * erlaubeHochzeit locates; otherwise it returns -1. For each suit other than 1, ignoring that
     * trump, a suit with a rank-7 card adds 30, plus 15 with rank 6, plus 5 per card of another
     * rank, plus 10 while ko1 is 1. A suit without rank 7 but with rank 6 and other cards adds 15
     * + 4 per other card. ko1 counts cards of ranks other than 5, 6 and 7 and is not reset between
     * suits.
     */
    private int TypHochzeit(int pos, int val[])
    {
        int p = erlaubeHochzeit(val);
        if(p == -1)
            return(-1);

        int ad = 0;
        int farbSicherFaktor = 5;
        int korrigiereFarbSicherFaktor = 30;
        int c1, n1, anz_farb_min1;
        int ko1 = 0;

        for(int c = 0; c < 4; c++)
        {
            if(c == 1)
                continue;

            c1 = 0;
            n1 = 0;
            anz_farb_min1 = 0;

            for(int c2 = 0; c2 < val[8]; c2++)
            {
                if(c2 == p)
                    continue;
                if(val[c2] / 10 == c)
                    switch(val[c2] % 10)
                    {
                        case 5:
                            anz_farb_min1++;
                            break;
                        case 6:
                            n1 = 1;
                            break;
                        case 7:
                            c1 = 1;
                            break;
                        default:
                            anz_farb_min1++;
                            ko1++;
                    }
            }

            if(c1 != 0)
            {
                ad += korrigiereFarbSicherFaktor;

                if(n1 != 0)
                    ad += 15;

                ad += farbSicherFaktor * anz_farb_min1;

                if(ko1 == 1)
                    ad += 10;
            }
            else
            if(n1 != 0 && anz_farb_min1 > 0)
                ad += 15 + 4 * anz_farb_min1;
        }

        return(ad);
    }

    /**
     * Suit-1 cards and all rank-3 and rank-4 cards count as trump here, the same grouping used by
     * gleicheFarbe, erlaubeHochzeit and the HochzeitAnnehmbar methods.
     */
    public boolean isHerzSoloTrumpf(int trumpf)
    {
        if(trumpf / 10 == 1)
            return(true);
        if(trumpf % 10 == 3 || trumpf % 10 == 4)
            return(true);
        return(false);
    }

    /**
     * Returns the index of the hand's single trump, or -1 when the first val[8] cards hold no
     * trump or more than one; it stops at the second trump.
     */
    public int erlaubeHochzeit(int val[])
    {
        int pos = -1;

        for(int c = 0; c < val[8]; c++)
        {
            if(val[c] / 10 == 1 || val[c] % 10 == 4 || val[c] % 10 == 3)
            {
                if(pos != -1)
                    return(-1);
                pos = c;
            }
        }

        return(pos);
    }

    /**
     * True when at least one of the first val[8] cards is not a trump.
     */
    public boolean HochzeitAnnehmbar(int val[])
    {
        for(int c = 0; c < val[8]; c++)
            if(val[c] / 10 != 1 && val[c] % 10 != 4 && val[c] % 10 != 3)
                return(true);

        return(false);
    }

    /**
     * Same test as HochzeitAnnehmbar, but returns the index of the first non-trump card, or -1.
     */
    public int HochzeitAnnehmbarId(int val[])
    {
        for(int c = 0; c < val[8]; c++)
            if(val[c] / 10 != 1 && val[c] % 10 != 4 && val[c] % 10 != 3)
                return(c);

        return(-1);
    }

    /**
     * Decides whether seat pos accepts a Hochzeit offer of hz_card, returning the index of the
     * card to give back or -1 to decline. A hand made only of trumps declines at once. The offered
     * card is counted with the hand; an hz_card outside 0..37 counts as one rank-3 card. The score
     * comes from rank-4, rank-3 and suit-1 trumps, seat and, with eight cards, side suits; below
     * 75 the hand declines unless it holds six or more trumps.
     */
    public int HochzeitAnnehmen(int pos, int val[], int hz_card)
    {
        int anzKo = 0,
                hzVal = 0;
        boolean bKo34 = false,
                bKo24 = false;
        boolean bKoGeber = false;
        boolean bIchVorhand = false;

        for(int c = 0; c < val[8]; c++)
            if(val[c] / 10 == 1 || val[c] % 10 == 4 || val[c] % 10 == 3)
                anzKo++;

        if(anzKo >= val[8])
            return(-1);

        int geber = Schafkopf.Geber;
        int kartenanz = Schafkopf.KartenAnz;

        if(geber == pos)
            bKoGeber = true;

        int trumpf[] = {0, 0, 0, 0};
        int farbe[] = {0, 0, 0, 0};

        // Seat pos sits right after the dealer, with seat 3 wrapping to seat 0.
        if((pos == geber + 1) || ((geber == 3) && (pos == 0)))
            bIchVorhand = true;

        int oberAnz = 0,
                unterAnz = 0,
                farbeAnz = 0;


        if(hz_card < 0 || hz_card > 37)
            unterAnz = 1;
        else
        {
            if(hz_card % 10 == 4)
                oberAnz++;

            if(hz_card == 34)
                bKo34 = true;

            if(hz_card == 24)
                bKo24 = true;

            if(hz_card % 10 == 3)
                unterAnz++;

            if(hz_card % 10 == 7)
                trumpf[hz_card / 10]++;
            else
            if(hz_card % 10 != 3 && hz_card % 10 != 4)
            {
                farbe[hz_card / 10]++;
                if(hz_card / 10 == 1)
                    farbeAnz++;
            }
        }


        int maxVal = -99;
        int maxPos = -1;

        // maxPos tracks the highest-ranked card outside suit 1 that is neither rank 3 nor rank 4,
        // keeping the first one on equal rank. It is the fallback card to give back.
        for(int c = 0; c < kartenanz; c++)
        {
            if(val[c] == 34)
                bKo34 = true;
            else
            if(val[c] == 24)
                bKo24 = true;

            if(val[c] % 10 == 4)
                oberAnz++;
            else
            if(val[c] % 10 == 3)
                unterAnz++;
            else
            if(val[c] / 10 != 1 && (maxVal < val[c] % 10 || maxPos == -1))
            {
                maxVal = val[c] % 10;
                maxPos = c;
            }

            // trumpf[] counts rank-7 cards per suit and farbe[] counts the other non-rank-3/4
            // cards per suit; both include suit 1.
            if(val[c] % 10 == 7)
                trumpf[val[c] / 10]++;
            else
            if(val[c] % 10 == 3)
                continue;
            else
            if(val[c] % 10 == 4)
                continue;
            else
            {
                farbe[val[c] / 10]++;
                if(val[c] / 10 == 1)
                    farbeAnz++;
            }
        }

        int trumpfAnzGesamt = oberAnz + unterAnz + farbeAnz;

        // Six-card example: holding 34 but not 24, sitting first, with two rank-4 and two rank-3
        // cards gives 10 + 10 + 10 + 2*15 + 2*10 = 80, which is enough to accept.
        if(kartenanz == 6)
        {
            if(bKo34)
                hzVal += 10;
            if(bKo24)
                hzVal += 5;

            if(bIchVorhand || bKoGeber)
                hzVal += 10;

            if(trumpfAnzGesamt >= 4)
                hzVal += 10;

            hzVal += oberAnz * 15 + unterAnz * 10 + farbeAnz * 5;
        }
        else
        {
            // ehi counts suits other than 1 that hold a rank-7 card, and die counts those with no
            // farbe card. The eight-card score is added only with at least four trumps, and then
            // only with five trumps or three rank-4 cards.
            int ehi = 0;
            int die = 0;

            for(int c = 0; c < 4; c++)
            {
                if(c == 1)
                    continue;
                if(trumpf[c] > 0)
                    ehi++;
                if(farbe[c] == 0)
                    die++;
            }

            if(bKo34)
                hzVal += 10;
            if(bKo24)
                hzVal += 5;

            if(bIchVorhand || bKoGeber)
                hzVal += 10;

            if(trumpfAnzGesamt >= 4)
                if(trumpfAnzGesamt >= 5 || oberAnz >= 3)
                    hzVal += oberAnz * 14 +
                            unterAnz * 10 +
                            farbeAnz * 4 +
                            ehi * 8 +
                            die * 10;
        }

        // Six or more trumps override a low score with 76, just above the 75 needed.
        if(hzVal < 75 && trumpfAnzGesamt >= 6)
            hzVal = 76;

        if(hzVal < 75)
            return(-1);

        // The card to give back is preferably the first non-trump card of a suit other than 1 that
        // holds exactly one card. A singleton that is the offered card itself has no match in the
        // hand and is passed over.
        for(int c = 0; c < 4; c++)
        {
            if(c == 1)
                continue;
            if(farbe[c] + trumpf[c] == 1)
            {
                for(int c1 = 0; c1 < kartenanz; c1++)
                {
                    if(val[c1] / 10 == c)
                    {
                        if(!isHerzSoloTrumpf(val[c1]))
                            return(c1);
                    }
                }
            }
        }
        return(maxPos);
    }

    /**
     * Same as the five-argument form with geschrei_anz 0.
     */
    public boolean checkContra(int pos, int val[], int timeTyp, int contraAttr)
    {
        return checkContra(pos, val, timeTyp, contraAttr, 0);
    }

    /**
     * Decides whether seat pos doubles the game timeTyp. Below 100, the evaluator for the game
     * type scores the hand against the announced suit, minus a margin of 5 to 15. A Solo with suit
     * digit 4 keeps wert 0 and never doubles. From 100 up, the hand doubles only when its trump
     * count exceeds the position of its highest trump in trumpfCards.
     */
    public boolean checkContra(int pos, int val[], int timeTyp, int contraAttr, int geschrei_anz)
    {
        int wert = 0;

        if(timeTyp < 100)
            switch((timeTyp % 100) / 10)
            {
                case Hochzeit:
                    // Given a suit, TypRuf returns its score minus 1000, so adding 1000 before the
                    // modulo restores the plain score. For score 30: (-970 + 1000) % 1000 = 30.
                    wert = (TypRuf(pos, val, timeTyp % 10) + 1000) % 1000 - 15;
                    break;
                case Ruf:
                    wert = (TypRuf(pos, val, timeTyp % 10) + 1000) % 1000 - 10;
                    break;
                case Farbgeier:
                    wert = TypFarbWenzGeier(pos, val, 4, timeTyp % 10) % 1000 - 10;
                    break;
                case Farbwenz:
                    wert = TypFarbWenzGeier(pos, val, 3, timeTyp % 10) % 1000 - 10;
                    break;
                case Geier:
                    wert = TypGeierWenz(pos, val, false, true) - 15;
                    break;
                case Wenz:
                    wert = TypGeierWenz(pos, val, true, true) - 15;
                    break;
                case Solo:
                    if(timeTyp % 10 != Tout - 6)
                        wert = TypSolo(pos, val, timeTyp % 10) % 1000 - 5;
                    break;
            }
        else
        {
            // Example: holding the trumps at positions 1 and 3 gives 2 - 1 = 1 and doubles;
            // holding only position 2 gives 1 - 2 and does not; holding no trump gives 0 - 10.
            if(countTrumpfe(val) - hochsteTrumpfStelle(val) > 0)
            {
                Schafkopf.LogText += "* PL" + pos + " gibt sicheres Kontra!\n";
                return(true);
            }
            return(false);
        }

        Schafkopf.LogText += "* PL"+pos+" Kontra = "+(wert>52)+" Wert = "+ wert + " P: " + geschrei_anz + "\n";

        // A geschrei_anz above 20 adds half of itself when contraAttr exceeds 50, before the
        // attribute factor is applied. The log line above reports the comparison without this
        // bonus or the factor.
        if(geschrei_anz > 20 && contraAttr > 50)
            wert += geschrei_anz/2;

        if(wert * KontraAttr_Faktor(contraAttr) > 52)
            return(true);
        else
            return(false);
    }

    /**
     * Turns a seat attribute into a multiplier. 45 to 55 gives exactly 1; otherwise the attribute
     * is clamped to 10..90 and mapped to 1 + (attr - 50) / 100. So 70 gives 1.2, 90 or above gives
     * 1.4, and 10 or below gives 0.6.
     */
    private float KontraAttr_Faktor(int attr)
    {
        float faktor = 1;

        if(attr >= 45 && attr <= 55)
            return(1);
        else
        if(attr < 10)
            attr = 10;
        else
        if(attr > 90)
            attr = 90;

        faktor += ((attr - 50) / 100.0f);

        Log.e("LOG", "Kontra-Attr: " + attr + " Faktor: "+faktor);
        Schafkopf.LogText += "Kontra-Attr: " + attr + " Faktor: "+faktor + "\n";

        return(faktor);
    }

    /**
     * Shifts the game threshold by a seat attribute. 45 to 55 leaves it unchanged; below 45 it
     * rises by (attr + 5) / 3, capped at 80; above 55 it falls by (attr - 55) / 5, floored at 50.
     * From 59, attr 20 gives 59 + 8 = 67 and attr 90 gives 59 - 7 = 52.
     */
    private int SpielenAttr_Value(int val, int attr)
    {
        int tmp;

        Schafkopf.LogText += "Kontra-Attr: " + attr + " val_pre: " + val + "\n";

        if(attr >= 45 && attr <= 55)
            return(val);
        else
        {
            if(attr < 50)
            {
                tmp = val + (attr + 5) / 3;
                if(tmp > 80)
                    val = 80;
                else
                    val = tmp;
            }
            else
            {
                tmp = val - (attr - 55) / 5;
                if(tmp < 50)
                    val = 50;
                else
                    val = tmp;
            }

            Log.e("LOG", "Kontra-Attr: " + attr + " val: "+val);
            Schafkopf.LogText += "Kontra-Attr: " + attr + " val: "+val + "\n";
        }

        return(val);
    }

    /**
     * Returns the position in trumpfCards of the highest trump among the first val[8] cards, 0
     * being the top, or 10 when none is held.
     */
    private int hochsteTrumpfStelle(int val[])
    {
        int ergebnis = 10;
        boolean trumpfGefunden1 = false;

        for(int c=0; c<trumpfCards[14]; c++)
        {
            for(int c1=0; c1<val[8]; c1++)
            {
                if(val[c1] == trumpfCards[c])
                {
                    trumpfGefunden1 = true;
                    break;
                }
            }
            if(trumpfGefunden1)
            {
                ergebnis = c;
                break;
            }
        }


        return(ergebnis);
    }

    /**
     * Counts how many of the first trumpfCards[14] entries of the trump order appear among the
     * first val[8] cards.
     */
    private int countTrumpfe(int val[])
    {
        int ergebnis = 0;
        boolean trumpfGefunden;

        for(int c=0; c<trumpfCards[14]; c++)
        {
            trumpfGefunden = false;
            for(int c1=0; c1<val[8]; c1++)
            {
                if(val[c1] == trumpfCards[c])
                {
                    trumpfGefunden = true;
                    break;
                }
            }
            if(trumpfGefunden)
            {
                ergebnis++;
            }
        }

        return(ergebnis);
    }

    /**
     * Fills the static trump order for game code modus, highest first, and stores the count in
     * slot 14. The switch relies on fall-through. Ruf, Ramsch and UberKreuz set suit 1 and
     * continue into Solo. Solo fills slots 4..13 with the four rank-3 cards and six cards of its
     * suit, then continues into Geier for the rank-4 cards in 0..3. Farbwenz continues into Wenz
     * for the rank-3 cards. A Solo with suit digit 4 clears the array to no trumps. Slots beyond
     * the count may keep earlier values; readers stop at the count.
     */
    public void setTrumpfArray(int modus)
    {
        int s = modus % 100;
        int kartenanz = Schafkopf.KartenAnz;
        int farbe = s % 10 * 10;

        switch(s / 10)
        {
            case Ruf:
            case Ramsch:
            case UberKreuz:
                farbe = 10;

            case Solo:
                if(farbe == 40)
                {
                    for(s = 0; s < 14; s++)
                        trumpfCards[s] = -1;

                    trumpfCards[14] = 0;
                    return;
                }

                trumpfCards[4] = 33;
                trumpfCards[5] = 23;
                trumpfCards[6] = 13;
                trumpfCards[7] = 3;

                trumpfCards[8] = farbe + 7;
                trumpfCards[9] = farbe + 6;
                trumpfCards[10] = farbe + 5;
                trumpfCards[11] = farbe + 2;
                trumpfCards[12] = farbe + 1;
                trumpfCards[13] = farbe + 0;

            case Geier:
                trumpfCards[0] = 34;
                trumpfCards[1] = 24;
                trumpfCards[2] = 14;
                trumpfCards[3] = 4;
                break;

            case Farbgeier:
                trumpfCards[4] = farbe + 7;
                trumpfCards[5] = farbe + 6;
                trumpfCards[6] = farbe + 5;
                trumpfCards[7] = farbe + 3;
                trumpfCards[8] = farbe + 2;
                trumpfCards[9] = farbe + 1;
                trumpfCards[10] = farbe + 0;

                trumpfCards[0] = 34;
                trumpfCards[1] = 24;
                trumpfCards[2] = 14;
                trumpfCards[3] = 4;
                break;
            case Farbwenz:
                trumpfCards[4] = farbe + 7;
                trumpfCards[5] = farbe + 6;
                trumpfCards[6] = farbe + 5;
                trumpfCards[7] = farbe + 4;
                trumpfCards[8] = farbe + 2;
                trumpfCards[9] = farbe + 1;
                trumpfCards[10] = farbe + 0;

            case Wenz:
                trumpfCards[0] = 33;
                trumpfCards[1] = 23;
                trumpfCards[2] = 13;
                trumpfCards[3] = 3;
                break;
        }

        // Counts are 5 + (KartenAnz - 2) for Farbgeier and Farbwenz, 4 for Geier and Wenz, and 8 +
        // (KartenAnz - 2) for the rest. With six-card hands, 12 of the 14 Solo slots are used,
        // leaving out the trump suit's rank-1 and rank-0 cards.
        switch(s / 10)
        {
            case Farbgeier:
            case Farbwenz:
                trumpfCards[14] = 5 + (kartenanz - 2);
                break;
            case Geier:
            case Wenz:
                trumpfCards[14] = 4;
                break;
            default:
                trumpfCards[14] = 8 + (kartenanz - 2);
        }
    }

    /**
     * Scores a Bettel hand from 0 to 99 by looking, per suit, at the highest and lowest card in
     * BettelRangOrder terms. Low cards raise the score, and high cards lower it, above all ranks 5
     * and 7. Sitting first adds 5 and dealing adds 15.
     */
    private int TypBettel(int pos, int val[])
    {
        int ergebnis = 0;
        int geber = Schafkopf.Geber;
        int kartenanz = Schafkopf.KartenAnz;
        boolean vorhand = false;
        boolean geber_ich = false;

        if(pos == geber + 1 || (geber == 3 && pos == 0))
            vorhand = true;

        if(geber == pos)
            geber_ich = true;

        // highest and lowest Bettel rank per suit
        int[] hct = {0,0,0,0};
        // hct_id starts at rank 7, the top of the Bettel order, so any card lowers it; hct starts
        // at rank 0, the bottom.
        int hct_id[] = {7,7,7,7};
        int hct_karten_anz[] = {0,0,0,0};
        boolean farbe_gefunden[][] = new boolean[4][8];
        int tmp;
        int farb_anz_gefunden;

        for(int c=0; c<4; c++)
            for(int c1=0; c1<8; c1++)
                farbe_gefunden[c][c1] = false;

        for(int c=0; c < kartenanz; c++)
        {
            tmp = val[c] / 10;
            hct_karten_anz[tmp]++;

            if(BettelRangOrder[val[c] % 10] > BettelRangOrder[hct[tmp]])
                hct[tmp] = val[c] % 10;

            if(BettelRangOrder[val[c] % 10] < BettelRangOrder[hct_id[tmp]])
                hct_id[tmp] = val[c] % 10;

            farbe_gefunden[tmp][BettelRangOrder[val[c] % 10]] = true;
        }

        // Six cards: an empty suit adds 20. A suit whose highest card sits below Bettel position 4
        // adds 10 per card. Otherwise a suit whose lowest card sits below position 3 adds 15.
        // Otherwise the suit costs 20, and 70 more when even its lowest card sits above position
        // 4.
        if(kartenanz == 6)
        {
            for(int c=0; c<4; c++)
            {
                if(hct_karten_anz[c] == 0)
                    ergebnis += 20;
                else
                    if(BettelRangOrder[hct[c]] < 4)
                        ergebnis += hct_karten_anz[c] * 10;
                    else
                        if(BettelRangOrder[hct_id[c]] < 3)
                            ergebnis += 15;
                        else
                        {
                            ergebnis -= 20;
                            if(BettelRangOrder[hct_id[c]] > 4)
                                ergebnis -= 70;
                        }
            }
            if(vorhand)
                ergebnis += 5;
            else
                if(geber_ich)
                    ergebnis += 15;
        }

        else
        {
            int leereFarben = 0;

            for(int c=0; c<4; c++)
                if(hct_karten_anz[c] == 0)
                    leereFarben += 25;
                else
                {
                    farb_anz_gefunden = 0;

                    // Walks the suit's cards from low to high Bettel position, farb_anz_gefunden
                    // counting the cards seen including this one. Low positions add points, and
                    // higher ones are tolerated when enough lower cards precede them. Position 6
                    // costs 600, and position 7 sets the running total to -700. Example: a suit
                    // holding ranks 0 and 1 adds 15 + 12 + 5 = 32, while a lone rank 3 (position
                    // 4) costs 25 * (5 - 1) = 100.
                    for(int c2=0; c2<8; c2++)
                    {
                        if(farbe_gefunden[c][c2])
                        {
                            farb_anz_gefunden++;

                            switch(c2)
                            {
                                case 0:
                                    ergebnis += 15;
                                    break;
                                case 1:
                                    ergebnis += 12;
                                    if(farb_anz_gefunden > 1)
                                        ergebnis += 5;
                                    break;
                                case 2:
                                    ergebnis += 9;
                                    if(farb_anz_gefunden > 1)
                                        ergebnis += farb_anz_gefunden * 5;
                                    break;
                                case 3:
                                    if(farb_anz_gefunden > 1)
                                        ergebnis += farb_anz_gefunden * 5;
                                    else
                                        ergebnis -= 25;
                                    break;
                                case 4:
                                    if(farb_anz_gefunden > 2)
                                        ergebnis += farb_anz_gefunden * 2;
                                    else
                                        ergebnis -= 25 * (5 - farb_anz_gefunden);
                                    break;
                                case 5:
                                    if(farb_anz_gefunden > 3)
                                        ergebnis -= 5 * (6 - farb_anz_gefunden);
                                    else
                                        ergebnis -= 25 * (6 - farb_anz_gefunden);
                                    break;
                                case 6:
                                    ergebnis -= 600;
                                    break;
                                case 7:
                                    ergebnis = -700;
                                    break;
                            }
                            Log.e("B_"+pos,"ad="+ergebnis + " card=" + (c * 10 + c2));
                        }
                    }
                }

            ergebnis += leereFarben;

            if(vorhand)
                ergebnis += 5;
            else
                if(geber_ich)
                    ergebnis += 15;
        }

        Log.e("B_"+pos,"val="+ergebnis);

        // Clamping to 0..99 keeps a Bettel value out of the above-100 range.
        if(ergebnis > 99)
            ergebnis = 99;
        else
            if(ergebnis < 0)
                ergebnis = 0;

        return(ergebnis);
    }

    /**
     * Scores a called game (Ruf) for a hand and picks the suit to call. Trumps are rank-4, rank-3
     * and suit-1 cards; other cards are tallied per suit, and rank-7 cards are only flagged. The
     * result is 1000 * call suit + score, the score floored at 0. With modus other than -1 no suit
     * is chosen, and the -1000 term is undone by callers with (value + 1000) % 1000.
     */
    public int TypRuf(int pos, int hand[], int modus)
    {
        int ergebnis = 0;
        int geber = Schafkopf.Geber;
        int kartenanz = Schafkopf.KartenAnz;
        boolean geber_ich = false;
        int hct[] = {0, 0, 0, 0};
        int hct_sel[] = {0, 0, 0, 0};
        int hct_id[] = {8, 8, 8, 8};
        int hct_id_re[] = {-1, -1, -1, -1};
        boolean hct_kartenTaber[] = {false, false, false, false};

        if(geber == pos)
            geber_ich = true;

        boolean vorhand = false;

        if((pos == geber+1) || ((geber == 3) && (pos == 0)))
            vorhand = true;

        boolean hct_ty_34 = false,
                hct_ty_24 = false,
                hct_ty_14 = false;

        int hct_ober = 0,
                hct_unter = 0,
                hct_ty = 0,
                hct_kar2 = 0,
                tmp, tmp1, tmp2;

        // hct counts each suit's cards that are not trumps and not rank 7, hct_id and hct_id_re
        // hold their lowest and highest ranks, and hct_kar2 is their total.
        for(int c = 0; c < kartenanz; c++)
        {
            tmp = hand[c] % 10;
            tmp1 = hand[c] / 10;

            if(tmp == 4)
            {
                hct_ober++;

                if(hand[c] == 34)
                    hct_ty_34 = true;
                else
                if(hand[c] == 24)
                    hct_ty_24 = true;
                else
                if(hand[c] == 14)
                    hct_ty_14 = true;
            }
            else
            if(tmp == 3)
                hct_unter++;
            else
            if(tmp1 == 1)
                hct_ty++;
            else
            if(tmp == 7)
                hct_kartenTaber[tmp1] = true;
            else
            {
                hct_kar2++;
                hct[tmp1]++;

                if(hct_id[tmp1] > tmp)
                    hct_id[tmp1] = tmp;
                if(hct_id_re[tmp1] < tmp)
                    hct_id_re[tmp1] = tmp;
            }
        }

        int rufFarbe;

        // Callable suits are 0, 2 and 3 that have no rank-7 card in the hand but at least one
        // other counted card. The shortest wins, and the lower suit wins on equal length.
        if(modus == -1)
        {
            boolean gefunden = false;

            for(tmp1 = 0; tmp1 < 4; tmp1++)
            {
                if(tmp1 == 1 || hct_kartenTaber[tmp1])
                    continue;
                else
                if(hct[tmp1] > 0)
                {
                    hct_sel[tmp1] = hct[tmp1];
                    gefunden = true;
                }
            }

            // With no callable suit, a call is made only when bRenonceImmer is set. It goes to the
            // first suit other than 1 without a rank-7 card, which then holds nothing but rank-3
            // or rank-4 cards in this hand.
            if(!gefunden)
            {
                if(!Schafkopf.bRenonceImmer)
                    return(0);

                rufFarbe = -1;
                for(tmp1 = 0; tmp1 < 4; tmp1++)
                    if(tmp1 == 1 || hct_kartenTaber[tmp1])
                        continue;
                    else
                    {
                        rufFarbe = tmp1;
                        break;
                    }

                if(rufFarbe == -1)
                    return(0);
            }
            else
            {
                rufFarbe = -1;
                for(tmp1 = 0, tmp2 = 10; tmp1 < 4; tmp1++)
                {
                    if(tmp1 == 1 || hct_kartenTaber[tmp1])
                        continue;

                    if(tmp2 > hct_sel[tmp1] && hct_sel[tmp1] != 0)
                    {
                        tmp2 = hct_sel[tmp1];
                        rufFarbe = tmp1;
                    }
                }

                // Equal lengths are broken differently: six cards prefer the suit with the lower
                // lowest rank, eight cards the suit with the higher highest rank. Example with
                // eight cards: suits 0 and 3 with two cards each and highest ranks 5 and 6 switch
                // the call to suit 3.
                if(kartenanz == 6)
                {
                    for(int c = 0; c < 4; c++)
                    {
                        if(c == rufFarbe)
                            continue;

                        if(hct_sel[rufFarbe] == hct_sel[c] && hct_id[rufFarbe] > hct_id[c])
                            rufFarbe = c;
                    }
                }
                else
                {
                    for(int c = 0; c < 4; c++)
                    {
                        if(c == rufFarbe)
                            continue;

                        if(hct_sel[rufFarbe] == hct_sel[c] && hct_id_re[rufFarbe] < hct_id_re[c])
                            rufFarbe = c;
                    }
                }
            }
        }
        else
            rufFarbe = -1;

        int hct_trumpf = hct_ober + hct_unter + hct_ty;

        // Six cards: codes 34, 24 and 14 add 10, 5 and 2, replaced by -20 when none is held.
        // Dealer or first seat adds 10. Four trumps add 10, plus 20 with a fifth or 5 with no side
        // cards. Then 15 per rank-4, 10 per rank-3 and 5 per suit-1 trump are added.
        if(kartenanz == 6)
        {

            if(hct_ty_34)
                ergebnis += 10;

            if(hct_ty_24)
                ergebnis += 5;

            if(hct_ty_14)
                ergebnis += 2;

            if(ergebnis == 0)
                ergebnis = -20;

            if(geber_ich || vorhand)
                ergebnis += 10;

            if(hct_trumpf >= 4)
            {
                ergebnis += 10;
                if(hct_trumpf >= 5)
                    ergebnis += 20;
                else
                if(hct_kar2 == 0)
                    ergebnis += 5;
            }

            ergebnis += hct_ober * 15 + hct_unter * 10 + hct_ty * 5;
        }
        else
        {

            int ehi = 0;
            for(int c = 0; c < 4; c++)
            {
                if(c != 1 && hct_kartenTaber[c])
                    ehi++;
            }

            // cards of suits without ace, other than the called suit
            int farbKarten = 0, farbPunkte = 0;
            // farbKarten and farbPunkte weigh every card whose tens digit is a suit other than 1
            // and the call suit, with no rank-7 card but with counted cards. Each such card adds
            // its points divided by the suit length, plus that length. Two cards of ranks 6 and 2
            // in one such suit add 10/2 + 2 = 7 and 0/2 + 2 = 2.
            for(int c = 0; c < kartenanz; c++)
            {
                tmp1 = hand[c] / 10;
                if(tmp1 != 1 && tmp1 != rufFarbe && !hct_kartenTaber[tmp1] && hct[tmp1] > 0)
                {
                    farbKarten++;
                    farbPunkte += getPoints(hand[c]) / hct[tmp1] + hct[tmp1];
                }
            }

            if(hct_ty_34)
                ergebnis += 8;

            if(hct_ty_24)
            {
                ergebnis += 5;
                if(hct_ty_34)
                    ergebnis += 5;
            }

            if(hct_ty_14)
                ergebnis += 2;

            if(ergebnis == 0)
                ergebnis = -15;

            if(vorhand)
            {
                ergebnis += 8;
                if(hct_ty_34)
                    ergebnis += 8;
            }
            else
                if(geber_ich)
                    ergebnis += 4;

            // The eight-card trump score counts only with four trumps and either a fifth trump or
            // three rank-4 cards with two side rank-7 cards. Six trumps add 50 more.
            if(hct_trumpf >= 4)
                if(hct_trumpf >= 5 || (hct_ober >= 3 && ehi >= 2))
                {
                    ergebnis += hct_trumpf * 10 + hct_ober * 5 + hct_unter * 2 - (farbKarten*5+farbPunkte/2);

                    if(hct_trumpf >= 6)
                        ergebnis += 50;
                }
        }

        // When the score is negative, only the suit term is returned.
        if(ergebnis < 0)
            return(1000 * rufFarbe);
        else
            return((1000 * rufFarbe) + ergebnis);


    }

    /**
     * Scores Farbgeier (mode 4) or Farbwenz (mode 3). The cards of rank mode plus the longest
     * other suit, or selektive_farbe when given, are trumps, and that suit is returned in the
     * thousands. Side suits gain credit for rank-7 cards, backed by rank 6 and further cards. It
     * returns 140 + 1000 * suit for the strongest hands, otherwise a score up to 99 plus the suit
     * term, or 0.
     */
    private int TypFarbWenzGeier(int pos, int val[], int mode, int selektive_farbe)
    {
        int ergebnis = 0;
        int geber = Schafkopf.Geber;
        boolean geber_ich = false;
        int kartenanz = Schafkopf.KartenAnz;
        int h[] = {0,0,0,0};
        int hz[] = {0,0,0,0};
        int hh[] = {0,0,0,0};
        int hc[] = {0,0,0,0};
        int gefundene_taber = 0;

        if(geber == pos)
            geber_ich = true;

        boolean hc_ty_30 = false;
        boolean hc_ty_20 = false;
        boolean hc_ty_10 = false;

        boolean vorhand = false;

        if(pos == geber + 1 || (geber == 3 && pos == 0))
            vorhand = true;

        int max_farbe = 0;

        // Flags the mode cards of suits 3, 2 and 1, which setTrumpfArray orders highest among
        // them.
        for(int c = 0; c < kartenanz; c++)
            if(val[c] % 10 == mode)
            {
                if(val[c] == 30 + mode)
                    hc_ty_30 = true;
                else
                    if(val[c] == 20 + mode)
                        hc_ty_20 = true;
                else
                    if(val[c] == 10 + mode)
                        hc_ty_10 = true;

                max_farbe++;
            }
            else
                h[val[c] / 10]++;

        int max = 0,
                max_id = 0;

        // The first suit with the most non-mode cards becomes the trump suit; if there are none,
        // suit 0 and max 0 remain.
        for(int c = 0; c < 4; c++)
            if(max < h[c])
            {
                max = h[c];
                max_id = c;
            }

        if(selektive_farbe != -1)
        {
            max = h[selektive_farbe];
            max_id = selektive_farbe;
        }

        // Side suits, skipping mode cards and the trump suit: hh counts rank 6, hz counts rank 7,
        // and hc counts the rest.
        for(int c = 0; c < kartenanz; c++)
        {
            if(val[c] % 10 == mode || val[c] / 10 == max_id)
                continue;

            switch(val[c] % 10)
            {
                case 6:
                    hh[val[c] / 10]++;
                    break;
                case 7:
                    hz[val[c] / 10]++;
                    gefundene_taber++;
                    break;
                default:
                    hc[val[c] / 10]++;
            }
        }

        // Six cards: each side suit with a rank-7 card adds 10, with rank 6 too 5 more, and with a
        // further card 2 more. Trump length max_farbe + max adds -15 below four, and 5, 40 or 65
        // for four, five or six. A selected suit with fewer than four trumps returns 0.
        if(kartenanz == 6)
        {
            for(int c = 0; c < 4; c++)
            {
                if(c == max_id)
                    continue;

                if(hz[c] > 0)
                {
                    ergebnis+=10;
                    if(hh[c] > 0)
                    {
                        ergebnis+=5;
                        if(hc[c]> 0)
                            ergebnis+=2;
                    }
                }
            }

            if(max_farbe + max < 4)
            {
                if(selektive_farbe == -1)
                {
                    ergebnis -= 15;
                }
                else
                {
                    return(0);
                }
            } else
            if(max_farbe + max == 4)
            {
                ergebnis += 5;
            } else
            if(max_farbe + max == 5)
            {
                ergebnis += 40;
            } else
            if(max_farbe + max == 6)
            {
                ergebnis += 65;
            }

            if(hc_ty_30)
                ergebnis += 25;
            if(hc_ty_20)
                ergebnis += 10;
            if(vorhand || geber_ich)
                ergebnis += 12;



            // hh[0] is reused as a flag set to 99 when any side suit holds a rank-7 card. With the
            // top two mode cards and five trumps, a six-trump hand or such a side rank 7 returns
            // 140 if the third mode card is held or the seat is first.
            if(hc_ty_30 && hc_ty_20 && (max_farbe + max >= 5))
            {
                for(int c = 0; c < 4; c++)
                {
                    if(c == max_id)
                        continue;

                    if(hz[c] > 0)
                        hh[0] = 99;
                }

                if(max_farbe + max == 6 || hh[0] == 99)
                    if(hc_ty_10 || vorhand)
                        return(140 + max_id * 1000);
            }

            if(ergebnis < 0)
                return(0);
            else
                if(ergebnis > 99)
                    ergebnis = 99;

            return(ergebnis + max_id * 1000);
        }
        else
        {
            // Eight cards: ergebnis starts at the trump count. Each side suit with a rank-7 card
            // adds one, one more if rank 6 joins it, and then one per further card. Five trumps
            // and a count of 6 are needed to score. Example: 3 mode cards, 3 trump-suit cards, and
            // a side rank 7 with rank 6 give a count of 8 and 1*4 + 3*8 + 3*5 + 8*2 = 59, or 67
            // for the first seat.
            ergebnis = max_farbe + max;

            for(int c = 0; c < 4; c++)
            {
                if(c == max_id)
                    continue;

                if(hz[c] == 0)
                    continue;
                else
                    ergebnis++;

                if(hh[c] == 0)
                    continue;
                else
                    ergebnis++;

                if(hc[c] == 0)
                    continue;
                else
                    ergebnis += hc[c];
            }

            if(max_farbe + max >= 5)
            {

                if(ergebnis >= 6)
                {

                    int wert = gefundene_taber * 4;
                    wert += max_farbe * 8;
                    wert += max * 5;
                    wert += ergebnis * 2;

                    if(vorhand || geber_ich)
                        wert += 8;

                    if(hc_ty_30)
                    {
                        wert += 10;

                        if(hc_ty_20)
                            wert += 10;
                    }

                    if(max_farbe >= 4)
                        if(max > 2)
                        {
                            if(max + gefundene_taber >= 4)
                                return(140 + max_id * 1000);
                        }

                    if(wert < 0)
                        return(0);

                    if(wert > 99)
                        wert = 99;

                    return(wert + max_id * 1000);
                }
            }
        }

        return(0);
    }

    /**
     * Scores a suit solo. Rank-4 and rank-3 cards plus the longest suit, or selektive_farbe, are
     * trumps, and the suit is returned in the thousands. 150 + 1000 * suit marks the strongest
     * hands. Side suits are penalised by length unless they hold rank 7, and side rank-7 cards add
     * 16 each.
     */
    public int TypSolo(int pos, int hand[], int selektive_farbe)
    {
        boolean geber_ich = false;

        int geber = Schafkopf.Geber;
        int kartenanz = Schafkopf.KartenAnz;
        int hc[] = {0, 0, 0, 0};
        boolean hc_ty_34 = false;
        boolean hc_ty_24 = false;
        boolean hc_ty_14 = false;
        boolean hc_ty_33 = false;

        int hctt = 0,
                hctu = 0,
                max_id = 0,
                max = 0;


        if(geber == pos)
            geber_ich = true;

        boolean vorhand = false;

        if(pos == geber + 1 || (geber == 3 && pos == 0))
            vorhand = true;

        boolean taberGefunden = false;
        int tmp;

        for(int c = 0; c < kartenanz; c++)
        {
            switch(hand[c] % 10)
            {
                case 3:
                    hctu++;
                    if(hand[c] == 33)
                        hc_ty_33 = true;
                    break;
                case 4:
                    hctt++;
                    if(hand[c] == 34)
                        hc_ty_34 = true;
                    if(hand[c] == 24)
                        hc_ty_24 = true;
                    if(hand[c] == 14)
                        hc_ty_14 = true;
                    break;
                default:
                    hc[hand[c] / 10]++;
                    break;
            }
        }

        if(selektive_farbe == -1)
        {
            for(int c = 0; c < 4; c++)
                if(max < hc[c])
                {
                    max = hc[c];
                    max_id = c;
                }
        }
        else
        {
            max = hc[selektive_farbe];
            max_id = selektive_farbe;
        }

        // only single suit cards: take the suit of the highest non-ace card
        if(max == 1 && selektive_farbe == -1)
        {
            // taberGefunden is set only in this block, so on every other path the six-card checks
            // read it as false.
            int hoechste = 0;

            for(int c = 0; c < kartenanz; c++)
            {
                tmp = hand[c] % 10;

                if(tmp == 3 || tmp == 4)
                    continue;

                if(tmp == 7)
                    taberGefunden = true;
                else
                if(tmp > hoechste)
                {
                    max_id = hand[c] / 10;
                    hoechste = tmp;
                }
            }
        }

        int trumpfe = hctt + hctu;
        int gesamt = max + trumpfe;

        // Six cards: fewer than five trumps (fewer than four with a selected suit) scores 0,
        // except 61 for three rank-4 cards including 34 and 24 plus a rank-7 card. Otherwise the
        // score is a base by rank-4 count plus bonuses for 34, 24, seat and length. A six-trump
        // hand is lifted to at least 71, or returns 150 with 34, 24 and 14 when all four rank-4
        // cards are held or the seat is first.
        if(kartenanz == 6)
        {
            int wert;

            if(gesamt < 5 && (selektive_farbe == -1 || gesamt < 4))
            {
                if(hctt == 3 && hc_ty_34 && hc_ty_24 && taberGefunden)
                    wert = 61;
                else
                    wert = 0;
            }
            else
            {
                if(hctt == 4)
                    wert = 99;
                else if(hctt == 3)
                    wert = 35;
                else if(hctt == 2)
                    wert = 20;
                else
                    wert = 0;

                if(hc_ty_34)
                    wert += 15;
                if(hc_ty_24)
                    wert += 5;

                wert += hctt * 10 + hctu * 5;

                if(vorhand || geber_ich)
                    wert += 10;

                if(gesamt == 6)
                    wert += 15;
                else
                    if(taberGefunden)
                        wert += 10;

                if(gesamt == 6)
                {
                    if(hc_ty_34 && hc_ty_24 && hc_ty_14 && (hctt == 4 || vorhand))
                        return(150 + max_id * 1000);

                    if(wert < 71)
                        return(71 + max_id * 1000);
                }
            }

            return((wert > 99 ? 99 : wert) + max_id * 1000);
        }

        int farbAnz[] = {0, 0, 0, 0};
        boolean hc_ty_7[] = {false, false, false, false};
        boolean hc_ty_6[] = {false, false, false, false};
        int farbKarten = 0;
        int sum_7 = 0;

        // In side suits, rank-7 cards only raise sum_7 and flag their suit, while rank-6 cards are
        // flagged and, like lower cards, counted in farbAnz.
        for(int c = 0; c < kartenanz; c++)
        {
            tmp = hand[c] / 10;
            if(tmp == max_id)
                continue;

            switch(hand[c] % 10)
            {
                case 3:
                case 4:
                    continue;
                case 6:
                    hc_ty_6[tmp] = true;
                    break;
                case 7:
                    sum_7++;
                    hc_ty_7[tmp] = true;
                    continue;
                default:
                    break;
            }

            farbAnz[tmp]++;
            farbKarten++;
        }

        int ergebnis;

        if(vorhand || (geber_ich && farbKarten <= 1))
            ergebnis = 10;
        else
            ergebnis = 0;

        // The 28 points come with any of: three rank-4 cards and a rank-3 card; five trumps; 34
        // and 24 with five in total; or three rank-4 cards including 34 with five in total.
        if((hctt < 3 || hctu < 1) && trumpfe < 5 && (!hc_ty_34 || !hc_ty_24 || gesamt < 5))
        {
            if(hctt >= 3 && hc_ty_34 && gesamt >= 5)
                ergebnis += 28;
        }
        else
            ergebnis += 28;

        if(gesamt >= 6)
        {
            ergebnis += 36;
            if(selektive_farbe != -1 && trumpfe >= 4)
                ergebnis += hctt * 20 + hctu * 15 + 10;
            if(gesamt >= 7)
                ergebnis += 31;
        }

        if(hc_ty_34)
        {
            ergebnis += 8;
            if(hc_ty_24)
                ergebnis += 8;
        } else
        {
            if(hctt <= 1)
            {
                ergebnis -= 15;
                if(hctt == 0)
                    ergebnis -= 15;
                else
                    if(!hc_ty_24 && !hc_ty_14)
                    ergebnis -= 10;
            }
        }

        ergebnis += sum_7 * 16 + hctt * 3;

        int gefundeneSechsen = 0;

        // Side suits without rank 7: a lone rank 6 costs 10, two cards including rank 6 gain 8
        // with six trumps, and longer ones cost 5 per card. Without rank 6, one card costs 8, two
        // cost 10, and more cost 5 each. Two or more lone rank-6 suits cost 10 more.
        for(int c = 0; c < 4; c++)
            if(farbAnz[c] > 0 && !hc_ty_7[c])
            {
                if(hc_ty_6[c])
                    switch(farbAnz[c])
                    {
                        case 1:
                            ergebnis -= 10;
                            gefundeneSechsen++;
                            break;
                        case 2:
                            if(gesamt >= 6)
                                ergebnis += 8;
                            break;
                        default:
                            ergebnis -= farbAnz[c] * 5;
                    }
                else
                    switch(farbAnz[c])
                    {
                        case 1:
                            ergebnis -= 8;
                            break;
                        case 2:
                            ergebnis -= 10;
                            break;
                        default:
                            ergebnis -= farbAnz[c] * 5;
                    }
            }

        if(gefundeneSechsen > 1)
            ergebnis -= 10;

        // Four rank-4 cards with 33 or a dealer or first seat, seven trumps, and either all eight
        // or a side rank 7 return 150.
        if(hctt >= 4)
            if(hc_ty_33 || vorhand || geber_ich)
                if(gesamt >= 7)
                    if(gesamt == 8 || sum_7 >= 1)
                        return(150 + max_id * 1000);

        // Weak or negative hands return a bare 0 without the suit term.
        if((gesamt < 5 && hctt < 4) || ergebnis < 0)
            return(0);

        if(ergebnis > 99)
            return(99 + max_id * 1000);

        // Eight trumps are lifted to at least 78.
        if(gesamt == 8 && ergebnis < 78)
            return(78 + max_id * 1000);

        return(ergebnis + max_id * 1000);
    }

    /**
     * Scores Geier (rank 4 special) or Wenz (rank 3 special) from 0 to 99, with no suit term, and
     * with 110, 120 or 150 for the strongest hands. verschaersungen, which checkContra sets, makes
     * the scoring branch run regardless of the usual limits, but returns 0 with fewer than two
     * special cards.
     */
    public int TypGeierWenz(int pos, int hand[], boolean wenz, boolean verschaersungen)
    {
        int kartenanz = Schafkopf.KartenAnz;
        int geber = Schafkopf.Geber;
        int typ;


        int hc[] = {0,0,0,0};
        boolean hc_t[] = {false,false,false,false};
        boolean hc_ty_6[] = {false,false,false,false};
        boolean hc_ty_5[] = {false,false,false,false};

        boolean vorhand = false;

        if(pos == geber + 1 || (geber == 3 && pos == 0))
            vorhand = true;

        if(wenz)
            typ = 3;
        else
            typ = 4;

        // Six cards: for each rank-7 card, mitlaeufer starts at -1 so it ends as the number of
        // other cards of that suit. Those cards count as safe when rank 6 is among them, or when
        // there are at least two, in which case taberSicher is also cleared. anderePunkte is the
        // number of cards left uncovered.
        if(kartenanz == 6)
        {

            int sum_ty = 0, sum_f = 0, sicherePunkte = 0;
            boolean geierTabe30 = false, geierTabe20 = false, taberSicher = true;

            for(int c = 0; c < kartenanz; c++)
            {
                if(hand[c] % 10 == typ)
                {
                    sum_ty++;
                    if(hand[c] == 30 + typ)
                        geierTabe30 = true;
                    else
                        if(hand[c] == 20 + typ)
                        geierTabe20 = true;
                }
                else
                    if(hand[c] % 10 == 7)
                {
                    sum_f++;
                    int farbe = hand[c] / 10;
                    hc_t[farbe] = true;

                    // cards accompanying the ace in its suit
                    int mitlaeufer = -1;
                    boolean zehnerDabei = false;

                    for(int c2 = 0; c2 < kartenanz; c2++)
                        if(hand[c2] / 10 == farbe && typ != hand[c2] % 10)
                        {
                            if(hand[c2] % 10 == 6)
                                zehnerDabei = true;
                            mitlaeufer++;
                        }

                    if(zehnerDabei)
                        sicherePunkte += mitlaeufer;
                    else
                        if(mitlaeufer >= 2)
                    {
                        sicherePunkte += mitlaeufer;
                        taberSicher = false;
                    }
                }
                else
                {
                    int farbe = hand[c] / 10;
                    hc[farbe]++;
                    if(!hc_ty_6[farbe])
                        hc_ty_6[farbe] = hand[c] % 10 == 6;
                    if(!hc_ty_5[farbe])
                        hc_ty_5[farbe] = hand[c] % 10 == 5;
                }
            }

            int anderePunkte = kartenanz - (sicherePunkte + sum_f + sum_ty);
            int ergebnis;

            // Lacking the top special card counts as one more uncovered card and a 15-point
            // penalty. Fewer than three special cards add 10, and each suit without rank 7 holding
            // only a rank 6 adds 5. The score is 99 minus 15 per uncovered card minus these.
            // Example: not first, holding 30+typ and one other special card, one uncovered card
            // and no lone rank 6 gives 99 - (15 + 10) = 74.
            if(!geierTabe30)
            {
                anderePunkte++;
                ergebnis = 15;
            }
            else
                ergebnis = 0;

            if(sum_ty < 3)
                ergebnis += 10;

            int sum_nase = 0;

            for(int c = 0; c < 4; c++)
                if(!hc_t[c] && hc_ty_6[c] && hc[c] == 1)
            {
                ergebnis += 5;
                sum_nase++;
            }

            // A hand with at most three uncovered cards that is first seat or holds three special
            // cards returns 110 on the strict first-seat test. Otherwise it returns 84 when its
            // longest plain suit has three cards, or two cards including ranks 6 and 5.
            if(sum_ty >= 2 && anderePunkte <= 3)
                if(vorhand || sum_ty >= 3)
            {
                int max = 0;
                int max_id = 0;

                for(int c = 0; c < 4; c++)
                    if(max < hc[c])
                {
                    max = hc[c];
                    max_id = c;
                }

                if(vorhand && geierTabe30 && (geierTabe20 || sum_ty >= 3) && taberSicher && anderePunkte <= 1 && sum_nase == 1)
                    return(110);

                if(max >= 2)
                    if(max >= 3 || (  hc_ty_6[max_id]  &&  hc_ty_5[max_id]  ))
                        return(84);
            }

            if(anderePunkte <= 2 || verschaersungen)
            {
                if(verschaersungen && sum_ty < 2)
                    return(0);

                if(sum_ty >= 2)
                {
                    if(anderePunkte == 0 && geierTabe30 && ergebnis <= 15 && (vorhand && geierTabe20 || sum_ty >= 3))
                        return(150);

                    if(geierTabe30 || vorhand)
                        return(99 - (anderePunkte * 15 + ergebnis));
                }
                else
                    if(geierTabe30 && sum_f >= 3)
                        return(99 - (anderePunkte * 15 + ergebnis));
            }

            return(0);
        }

        // Eight cards: stiche estimates tricks, starting with one per special card. A suit with
        // ranks 7 and 6 counts all its cards; rank 7 alone counts one, or all with five or more
        // cards. Up to bonus suits with ranks 6 and 5 but no rank 7 count all but one card, and a
        // suit with rank 6 and another card counts one. Any other suit adds its card points to
        // anderePunkte.
        int sum_ty = 0, sum_tabe = 0;
        boolean tabe_30 = false;

        for(int c = 0; c < kartenanz; c++)
        {
            if(hand[c] % 10 == typ)
            {
                sum_ty++;
                if(hand[c] == 30 + typ)
                    tabe_30 = true;
            }
            else
            {
                hc[hand[c] / 10]++;

                switch(hand[c] % 10)
                {
                    case 5:
                        hc_ty_5[hand[c] / 10] = true;
                        break;
                    case 6:
                        hc_ty_6[hand[c] / 10] = true;
                        break;
                    case 7:
                        hc_t[hand[c] / 10] = true;
                        sum_tabe++;
                        break;
                    default:
                        break;
                }
            }
        }

        // suits with ten and king that may still count as safe
        int bonus;

        // bonus, at most 2, needs two special cards and then takes 1 for the first seat, 1 for
        // three or more rank-7 cards, and 1 per special card beyond two.
        if(sum_ty > 1)
        {
            bonus = (vorhand ? 1 : 0);
            if(sum_tabe > 2)
                bonus++;
            bonus += sum_ty - 2;
            if(bonus > 2)
                bonus = 2;
        }
        else
            bonus = 0;

        int stiche = sum_ty;
        int anderePunkte = 0;

        for(int c = 0; c < 4; c++)
        {
            if(hc[c] == 0)
                continue;

            if(hc_t[c] && hc_ty_6[c])
                stiche += hc[c];
            else
            if(hc_t[c])
            {
                if(hc[c] >= 5)
                    stiche += hc[c];
                else
                    stiche++;
            }
            else
            if(bonus > 0 && hc_ty_6[c] && hc_ty_5[c])
            {
                stiche += hc[c] - 1;
                bonus--;
            }
            else
            if(hc_ty_6[c] && hc[c] > 1)
                stiche++;
            else
            {
                for(int c2 = 0; c2 < kartenanz; c2++)
                    if(hand[c2] / 10 == c && hand[c2] % 10 != typ)
                        anderePunkte += getPoints(hand[c2]);
            }
        }

        // Eight estimated tricks with no loose points, at least two special cards and the top one
        // return 120.
        if(stiche == 8 && anderePunkte == 0 && sum_ty > 1 && tabe_30)
            return(120);

        // Example: 3 special cards, 2 rank-7 cards, 7 tricks and 4 loose points give 30 + 10 + 14
        // - 4 = 40, before the seat bonuses that apply above five tricks.
        int ergebnis = sum_ty * 10 + sum_tabe * 5 + stiche * 2 - anderePunkte;

        if(stiche > 5 || verschaersungen)
        {
            if(verschaersungen && sum_ty < 2)
                return(0);

            if(vorhand)
            {
                if(tabe_30)
                {
                    if(sum_ty > 1 && sum_tabe > 1)
                        ergebnis += 50;
                    else
                        if(sum_tabe > 2)
                            ergebnis += 50;
                }
                else
                    if(sum_ty > 1 && sum_tabe > 2)
                        ergebnis += 45;
            }
            else
                if(tabe_30)
                {
                    if(sum_ty > 1 && sum_tabe > 2)
                        ergebnis += 40;
                }
                else
                    if(sum_ty > 2 && sum_tabe > 2)
                        ergebnis += 40;
        }

        if(ergebnis > 99)
            return(99);
        else if(ergebnis < 0)
            return(0);

        return(ergebnis);
    }

    /**
     * Card points by rank digit: 7 gives 11, 6 gives 10, 5 gives 4, 4 gives 3, 3 gives 2, and
     * every other digit 0.
     */
    private int getPoints(int s)
    {

        switch(s % 10)
        {
            case 0:
                return(0);
            case 7:
                return(11);
            case 8:
                return(0);
            case 9:
                return(0);
            case 1:
                return(0);
            case 2:
                return(0);
            case 3:
                return(2);
            case 4:
                return(3);
            case 5:
                return(4);
            case 6:
                return(10);
        }

        return(0);
    }

    /**
     * Counts the run of consecutive top trumps and returns it signed: positive for the side of
     * Schafkopf.WerSpieltWas[0], negative for the others, or 0 when the run is shorter than
     * suchend. A suchend below 2 is taken from the setting for the game type and then forced to 3
     * unless that setting is 2. The side is decided by who holds the top trump: 34, or 33 in Wenz
     * and Farbwenz.
     */
    public int LaufendeCounter(int spiel_typ, int suchend)
    {
        int farbe = spiel_typ % 10;
        int typ = spiel_typ % 100 / 10;
        int ruf_trumpf[] = {34, 24, 14, 4, 33, 23, 13, 3};

        if(suchend < 2)
        {
            switch(typ)
            {
                case Hochzeit:
                case Ruf:
                case Solo:
                    suchend = Schafkopf.coLaufendeRuf;
                    break;
                case Farbgeier:
                case Farbwenz:
                    suchend = Schafkopf.coLaufendeFarbwenz;
                    break;
                case Geier:
                case Wenz:
                    suchend = Schafkopf.coLaufendeWenz;
                    break;
                default:
                    suchend = 3;
            }

            if(suchend != 2)
                suchend = 3;
        }

        int gesucht = 34;
        int spieler = Schafkopf.WerSpieltWas[0];

        if(typ == Wenz || typ == Farbwenz)
            gesucht = 33;

        // player holding the highest trump (3 if none of the first three)
        int besitzer;
        // Only seats 0 to 2 are checked, so the loop ends at 3 when none of them holds the card.
        for(besitzer = 0; besitzer < 3; besitzer++)
            if(habeKarte(Schafkopf.PlayerCards[besitzer], gesucht))
                break;

        int sign = 1;
        int vorzeichen;
        boolean mitSpieler;

        // mitSpieler tells the later loops whether to count cards the player holds or cards the
        // player lacks, so a run against the player is also measured from the player's hand.
        if(spieler == besitzer || Schafkopf.PlayTogether[spieler] == besitzer)
        {
            vorzeichen = 1;
            mitSpieler = true;
        }
        else
        {
            vorzeichen = -1;
            mitSpieler = false;
        }

        int rang = 4;
        int trumpfRang = 0;
        int lang;

        switch(typ)
        {
            case Hochzeit:
            case Ruf:
            case UberKreuz:
            {
                // Ruf-type games count the run over the eight rank-4 and rank-3 cards held
                // together by the top card's owner and that owner's partner. A seat without a
                // partner returns 0. The sign is vorzeichen only when the two partner entries
                // differ; otherwise it stays +1.
                int partner = Schafkopf.PlayTogether[besitzer];
                if(partner == -1)
                    return(0);

                if(partner != Schafkopf.PlayTogether[spieler])
                    sign = vorzeichen;

                lang = 0;
                while(lang < 8 && (habeKarte(Schafkopf.PlayerCards[besitzer], ruf_trumpf[lang])
                        || habeKarte(Schafkopf.PlayerCards[partner], ruf_trumpf[lang])))
                    lang++;

                if(lang >= suchend)
                    return(lang * sign);
                return(0);
            }
            case Farbgeier:
                trumpfRang = 4;
                break;
            case Farbwenz:
                trumpfRang = 3;
                break;
            // Wenz falls through into Geier with rank 3. The run walks the four special cards from
            // suit 3 down while the player's holding matches mitSpieler.
            case Wenz:
                rang = 3;
            case Geier:
            {
                lang = 0;
                for(int f = 3; f >= 0 && habeKarte(Schafkopf.PlayerCards[spieler], f * 10 + rang) == mitSpieler; f--)
                    lang++;

                if(lang >= suchend)
                    return(lang * vorzeichen);
                return(0);
            }
            case Solo:
            {
                lang = 0;
                while(lang < 8 && habeKarte(Schafkopf.PlayerCards[spieler], ruf_trumpf[lang]) == mitSpieler)
                    lang++;

                if(lang >= suchend)
                    return(lang * vorzeichen);
                return(0);
            }
            default:
                return(0);
        }

        // Farbgeier and Farbwenz order: the four special cards, then the trump suit's rank 7, 6
        // and 5, its rank-3 card (Farbgeier) or rank-4 card (Farbwenz), then ranks 2, 1 and 0.
        // Only the first eight entries are examined.
        int farbTrumpf[] = new int[11];
        farbTrumpf[0] = 30 + trumpfRang;
        farbTrumpf[1] = 20 + trumpfRang;
        farbTrumpf[2] = 10 + trumpfRang;
        farbTrumpf[3] = trumpfRang;
        int basis = farbe * 10;
        farbTrumpf[4] = basis + 7;
        farbTrumpf[5] = basis + 6;
        farbTrumpf[6] = basis + 5;
        farbTrumpf[7] = 7 - trumpfRang + basis;
        farbTrumpf[8] = basis + 2;
        farbTrumpf[9] = basis + 1;
        farbTrumpf[10] = basis;

        lang = 0;
        while(lang < 8 && habeKarte(Schafkopf.PlayerCards[spieler], farbTrumpf[lang]) == mitSpieler)
            lang++;

        if(lang >= suchend)
            return(lang * vorzeichen);

        return(0);
    }

    /**
     * Searches only the first k[8] entries, the cards the hand currently counts.
     */
    public boolean habeKarte(int k[], int az)
    {
        for(int s = 0; s < k[8]; s++)
            if(k[s] == az)
            return(true);

        return(false);
    }

    /**
     * True only for a Ruf code whose suit digit names a suit in which the hand holds no card other
     * than rank 3 or 4.
     */
    public boolean istRenonceSpiel(int pk[], int spTyp)
    {
        if(spTyp / 10 != Ruf)
            return(false);

        int fCol = spTyp % 10;

        for(int s = 0; s < pk[8]; s++)
            if(pk[s] / 10 == fCol)
                if(pk[s] % 10 != 4 && pk[s] % 10 != 3)
                        return(false);

        return(true);
    }

    /**
     * Returns the suit with most cards, counting rank 3 only when exc is 20 and rank 4 only when
     * exc is 30. When no counted suit has two cards, each later card is compared with the first
     * counted one, and the last comparison wins. If neither is rank 7, the higher suit digit wins;
     * a rank-7 current card gives the first card's suit; a rank-7 first card gives the current
     * suit.
     */
    public int meisteFarbe(int h[], int exc)
    {
        int anz[] = {0, 0, 0, 0};
        int mCol = 0,
                ms = 0,
                ls;

        for(int s = 0; s < h[8]; s++)
            if((h[s] % 10 != 3 || exc == 20))
                if((h[s] % 10 != 4 || exc == 30))
            anz[h[s] / 10]++;

        for(int s = 0; s < 4; s++)
            if(ms < anz[s])
            {
                ms = anz[s];
                mCol = s;
            }

        if(ms == 1)
        {
            ls = -1;

            for(int s = 0; s < h[8]; s++)
                if(h[s] % 10 != 3 || exc == 20)
                        if(h[s] % 10 != 4 || exc == 30)
                    if(ls == -1)
                        ls = h[s];
                else
                            if(h[s] % 10 != 7 && ls % 10 != 7)
                        mCol = (ls / 10 > h[s] / 10 ? ls : h[s]) / 10;
                else
                            if(h[s] % 10 == 7)
                        mCol = ls / 10;
                    else
                                mCol = h[s] / 10;
        }

        return(mCol);
    }

    /**
     * Shuffles, overhand or plainly, then cuts: the top CTR cards go under the rest. CTR 999 picks
     * a random cut from 3 to kartenanz - 4, and any cut is clamped to 3..kartenanz - 3. With
     * kartenanz 32 and CTR 10, slots 10..31 move to 0..21 and slots 0..9 to 22..31. Slots from
     * kartenanz up stay 0.
     */
    public int[] Abheben(int CTR, int kartenanz, boolean overhand)
    {
        int[] ErgebnisDeck = new int[32];
        int[] AbhebDeck;

        if(overhand)
            AbhebDeck = Mischen_Overhand(kartenanz);
        else
            AbhebDeck = Mischen(kartenanz);

        Random r = new Random();

        if(CTR == 999)
            CTR = r.nextInt(kartenanz-6) + 3;

        if(CTR < 3)
            CTR = 3;

        if(CTR > kartenanz-3)
            CTR = kartenanz-3;


        System.arraycopy(AbhebDeck, 0, ErgebnisDeck, kartenanz - CTR, CTR);

        System.arraycopy(AbhebDeck, CTR, ErgebnisDeck, 0, kartenanz - CTR);

        return(ErgebnisDeck);
    }

    /**
     * Draws three distinct opponent ids from 1 to 19 for seats 1 to 3, redrawing all three until
     * they differ.
     */
    public void ZufallsGegner()
    {
        int gegner[] = {0, 0, 0};
        boolean in_ord = false;
        Random rnd = new Random();

        do
        {
            gegner[0] = rnd.nextInt(19) + 1;
            gegner[1] = rnd.nextInt(19) + 1;
            gegner[2] = rnd.nextInt(19) + 1;

            if(!(gegner[0] == gegner[1] || gegner[0] == gegner[2] || gegner[1] == gegner[2]))
                in_ord = true;
        }
        while(!in_ord);

        Schafkopf.infoId[1] = gegner[0];
        Schafkopf.infoId[2] = gegner[1];
        Schafkopf.infoId[3] = gegner[2];
    }

    /**
     * Like ZufallsGegner, but keeps every given id and draws only the -1 slots. The given ids must
     * differ from each other for the loop to finish. Seat 0 gets id 0.
     */
    public void PlatziereGegner(int positionen[])
    {
        int gegner[] = {0, 0, 0};
        boolean in_ord = false;
        Random rnd = new Random();

        do
        {
            for(int c = 0; c < 3; c++)
                if(positionen[c] == -1)
                    gegner[c] = rnd.nextInt(19) + 1;
                else
                    gegner[c] = positionen[c];

            if(!(gegner[0] == gegner[1] || gegner[0] == gegner[2] || gegner[1] == gegner[2]))
                in_ord = true;
        }
        while(!in_ord);

        Schafkopf.infoId[0] = 0;
        Schafkopf.infoId[1] = gegner[0];
        Schafkopf.infoId[2] = gegner[1];
        Schafkopf.infoId[3] = gegner[2];
    }

    /**
     * Adds random tournament points to every id from 1 to 19 except the current opponents. The
     * range widens with the number of game types allowed (2 plus each enabled optional type) and
     * shrinks by a fifth with the 32-card deck. Each id gets half a draw from min..max-1, plus 0
     * or 1. With no optional type and 32 cards, min 13 and max 74 give 6 to 37 points.
     */
    public void setTurnierPunkteNew()
    {
        int id_d = Schafkopf.infoId[1], id_e = Schafkopf.infoId[2], id_f = Schafkopf.infoId[3];
        int i, min, max, max_spiele = 2, wert;

        if(Schafkopf.bGeier)
            max_spiele++;
        if(Schafkopf.bWenz)
            max_spiele++;
        if(Schafkopf.bFarbwenz)
            max_spiele++;
        if(Schafkopf.bFarbgeier)
            max_spiele++;

        switch(max_spiele)
        {
            case 3:
                min = 19;
                max = 96;
                break;
            case 4:
                min = 22;
                max = 106;
                break;
            case 5:
                min = 26;
                max = 110;
                break;
            case 6:
                min = 28;
                max = 114;
                break;
            default:
                min = 16;
                max = 92;
                break;
        }

        if(Schafkopf.KartenDeckAnz == 32)
        {
            min -= min/5;
            max -= max/5;
        }

        for(i = 1; i < 20; i++)
        {
            if(i == id_d || i == id_e || i == id_f)
                continue;

            Random gen = new Random();

            wert = (gen.nextInt(max-min)+min) / 2;
            wert += gen.nextInt(2);

            Schafkopf.infoTurnierpunkte[i] += wert;
        }
    }

    /**
     * Fills only ids whose tournament points are still 0. Ids not seated now get a full draw, and
     * the three current opponents get a halved one.
     */
    public void old_setTurnierPunkte()
    {
        int id_d = Schafkopf.infoId[1], id_e = Schafkopf.infoId[2], id_f = Schafkopf.infoId[3];


        for(int c = 1; c < 20; c++)
        {
            boolean wirkGegner = (c != id_d && c != id_e && c != id_f) ? true : false;

            if(Schafkopf.infoTurnierpunkte[c] == 0 && wirkGegner)
                Schafkopf.infoTurnierpunkte[c] = evalTurnierPunkte(true);
            else
            if(Schafkopf.infoTurnierpunkte[c] == 0)
                Schafkopf.infoTurnierpunkte[c] = evalTurnierPunkte(false);
        }
    }

    /**
     * Draws 17 to 88 points; when wirkGegner is false, it returns half of that plus 0 to 2.
     */
    public int evalTurnierPunkte(boolean wirkGegner)
    {
        int pkt;
        Random gen = new Random();

        pkt = gen.nextInt(72) + 17;

        if(wirkGegner == false)
        {
            pkt /= 2;
            pkt += gen.nextInt(3);
        }

        return(pkt);
    }

    /**
     * Returns a value from min up to max - 1, so max must exceed min.
     */
    public int ZufallsZahl(int min, int max)
    {
        Random gen = new Random();

        return(gen.nextInt(max-min)+min);
    }

    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase
     * hex digits, two per byte, high nibble first. If MD5 is unavailable, the input comes back
     * unchanged.
     */
    public String md5(String s)
    {
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(s.getBytes());
            byte[] bytes = md5.digest();
            int p= bytes.length;
            StringBuilder hex = new StringBuilder (p << 1);
            for (int i= 0; i < p; i++)
            {
                hex.append (Character.forDigit ((bytes[i] & 0xF0) >> 4, 16));
                hex.append (Character.forDigit (bytes[i] & 0x0F, 16));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * Collects German error lines for a name under three characters, each forbidden character
     * found in the name, and a password under three characters. An empty result means the input
     * passed.
     */
    public String checkAccount(String name, String pw)
    {
        String fehler = "";
        String filter = ":.,;#<>";

        if(name.length() < 3)
            fehler += "Benutzername zu kurz.\n";

        for(int c = 0; c  < filter.length(); c++)
        {
            if(name.contains(filter.substring(c, c + 1)))
                fehler += "Unerlaubtes Zeichen: " + filter.substring(c, c + 1)+"\n";
        }

        if(pw.length() < 3)
            fehler += "Passwort zu kurz.\n";

        return(fehler);
    }

    /**
     * Builds a one-line hand record joined by #: K or L by kontra, the game code mod 100, TOUT
     * when st exceeds 100, the evaluator value without its suit term, and the first 6 (kontra) or
     * 8 cards separated by ;. The position and an empty PTS field follow, for example
     * L#ST=61#VAL=45#CARDS=34;24;…;#POS=2#PTS=. Evaluation uses seat 0 for the dealer and
     * first-seat checks, and an unknown game type returns an empty string.
     */
    public String generateCardVal(int card[], int st, boolean kontra, int pos)
    {
        int tmp;
        String ergebnis;

        int spiel = st%100;
        int spieltyp = spiel/10;
        int val;

        String vorzeichen = (kontra)?"K":"L";

        switch(spieltyp)
        {
            case Hochzeit:
                val = TypHochzeit(0, card);
                break;
            case Ruf:
                val = TypRuf(0, card, -1);
                break;
            case Farbgeier:
                val = TypFarbWenzGeier(0, card, 4, -1);
                break;
            case Farbwenz:
                val = TypFarbWenzGeier(0, card, 3, -1);
                break;
            case Geier:
                val = TypGeierWenz(0, card, false, false);
                break;
            case Wenz:
                val = TypGeierWenz(0, card, true, false);
                break;
            case Solo:
                if(spiel%10 == 4)
                    val = TypBettel(0, card);
                else
                    val = TypSolo(0, card, -1);
                break;
            default:
                return("");
        }

        ergebnis = vorzeichen+"#ST="+spiel+"#";

        if(st>100)
            ergebnis += "TOUT#";

        ergebnis += "VAL="+val%1000+"#";


        ergebnis += "CARDS=";

        if(kontra)
            tmp=6;
        else
            tmp=8;

        for(int c=0; c<tmp; c++)
            ergebnis += card[c]+";";

        ergebnis += "#POS="+pos;

        ergebnis += "#PTS=";

        return(ergebnis);
    }
}
