/*
 * Card logic for the computer players and for setting up the table. It shuffles, cuts and deals
 * the deck into Schafkopf.PlayerCards, rates a hand for each game type, and uses those ratings to
 * decide whether to knock, which game to bid, whether to accept a Hochzeit and whether to give
 * Kontra. Cards are ints of the form suit*10 + rank, with suit 0 to 3 and rank 0 to 7; a hand is
 * an int[9] whose slot 8 says how many of the first slots are held. Several raters return
 * suit*1000 + score, and Spielauswahl treats a score above 100 as a Tout. checkContra reads the
 * shared trump order in TA for a Tout, so setTrumpfArray must run first; the rest seats opponents,
 * deals tournament points, hashes passwords and formats a rated hand.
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
 * The only instance state is co_zamwerfen; the other methods read and write static fields of
 * Schafkopf and the static TA, so all instances share one trump order.
 */
public class KI {
	/**
	 * Game type codes: a game is encoded as type*10 + suit digit, and these are the tens digits
	 * that Spielauswahl returns and that checkContra, setTrumpfArray, LaufendeCounter and
	 * generateCardVal switch on.
	 */
	static final int Hochzeit	= 0;
	static final int Ruf				= 1;				//Asse
	static final int Farbgeier	= 2;			//Ober
	static final int Farbwenz		= 3;			//Unter
	static final int Geier				= 4;			//Ober
	static final int Wenz					= 5;				//Unter
	static final int Solo				= 6;
	static final int Ramsch 	= 7;
	static final int UberKreuz = 8;
	static final int Tout = 10;
	
	/**
	 * Trump order of the current game, strongest first, written by setTrumpfArray; TA[14] holds
	 * how many leading entries are valid. The start value means no trumps, so countTrumpfe gives 0
	 * and hochsteTrumpfStelle gives 10 until it is set.
	 */
	private static int[] TA = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,0};//falls keine Trumpf
	/**
	 * Place of each rank digit in the Bettel ranking, lowest first: ranks 0 to 2 keep places 0 to
	 * 2, rank 6 takes place 3, ranks 3, 4 and 5 move to places 4 to 6, and rank 7 stays last.
	 */
	static final int[] BettelRangOrder = {0,1,2,4,5,6,3,7};
	/**
	 * Counts the calls to Mischen_Overhand that had to rebuild the deck from the hands because no
	 * player held a trick.
	 */
	int co_zamwerfen = 0;
	
	/**
	 * Tells whether two cards fall in the same group when suit 1 and ranks 3 and 4 form one trump
	 * group. Two trumps match, a trump and a non-trump never do, and two non-trumps match by tens
	 * digit; 34 and 12 match, 34 and 32 do not.
	 */
	private boolean gleicheFarbe(int card_1,int card_2){
		boolean same = false;
		
		int b = 0;
		// Distinct flag values: both set means two trumps, and exactly one set leaves the result
		// false.
		if(card_1 / 10 == 1 || card_1 %10 == 3 || card_1 %10 == 4 )b =1;
		int c = 0;
		if(card_2 / 10 == 1 || card_2 %10 == 3 || card_2 %10 == 4 )c =2;
		
		if((b!=0)&&(c!=0))
			same = true;
		else if(b!=c){
			
		}else{//No trumpf
			if(card_1 / 10 == card_2/10)
				same = true;
		}
		
		return same;
	}
	
	/**
	 * Builds the next deck from the last round's cards in collected order, then shuffles it
	 * overhand, so some order from the last game survives. anz is the deck size; only the first
	 * anz slots of the result come from the pile, and the rest come from Mischen.
	 */
	public int[] Mischen_Overhand(int anz){
		Random r = new Random();
		List<Integer> kd = new ArrayList<>();
		
		int first_i = r.nextInt(4);
		
		// After any trick has been taken, the pile is each seat's trick cards from SpielerStich,
		// starting at a random seat and wrapping after seat 3; -1 marks an empty slot, and cards
		// already collected are skipped.
		if(Schafkopf.HabeStich[0]||Schafkopf.HabeStich[1]||Schafkopf.HabeStich[2]||Schafkopf.HabeStich[3]){
			Log.e("Mischen","Overhand, hole Stiche");
			for(int j=0;j<4;j++){
				int l = (j+first_i)%4;
				for(int k=0;k<32;k++){
					int actStich = Schafkopf.SpielerStich[l][k];
					if((kd.contains(actStich)==false)&&(actStich!=-1)){
						kd.add(actStich);
					}
				}
			}
		}else{
			Log.e("Mischen","Overhand, Zammgeworfen");
			int z = 0;
			// Nobody took a trick, so the pile is rebuilt from the hands instead.
			co_zamwerfen++;
			// Cards per hand, e.g. 8 for a 32-card deck.
			int k_anz = anz/4;
			for(int m=0;m<k_anz;m++){
				int card0 = Schafkopf.PlayerCards[first_i][m];
				if(!kd.contains(card0))kd.add(card0);
				// For card m of the first seat, each other seat adds one card not yet in the pile.
				// The scan stops at the first such card matching card0 by gleicheFarbe; otherwise
				// z ends as the last unused card found.
				for (int j=1;j<4;j++){
					//letzte freie Karte, bei gleicher Farbe sofort
					for(int k=0;k<k_anz;k++){
						int card = Schafkopf.PlayerCards[(first_i+j)%4][k];
						if((kd.contains(card)==false)&&(card!=-1)){
							z = card;
							if(gleicheFarbe(card0,card))break;
						}
					}
					// If no unused card was found, z still holds a card already in the pile, so
					// the contains check keeps duplicates out.
					if(!kd.contains(z))kd.add(z);
				}
			}
			Log.e("Mischen",kd.size()+": "+kd.toString());
		}

		// a picks whether 5 or 4 overhand passes follow.
		int a = r.nextInt(2);
		
		int[] tt = new int[32];
		// A fresh Mischen deck is the reference set of cards and fills the slots past anz.
		System.arraycopy(Mischen(anz), 0, tt, 0, 32);
		// Adds any deck card the pile lacks.
		for(int i=0;i<anz;i++){
			if(!kd.contains(tt[i])){
				kd.add(tt[i]);
				Log.e("Mischen","err: "+i+" "+tt[i]);
			}
		}
		// Drops pile entries that are not among the first anz reference cards, such as the rank 0
		// and 1 cards with a 24-card deck. Walking backwards keeps the remaining indices valid
		// while removing, and afterwards the pile holds exactly anz distinct cards.
		for(int i=kd.size()-1;i>=0;i--){
			boolean found = true;
			for(int j=0;j<anz;j++){
				if(kd.get(i)==tt[j]){
					found = false;
					break;
				}
			}
			if(found){
				kd.remove(i);
			}
		}
		
		// Each pass takes packets of 1 to 4 cards off the top of the pile and puts each packet in
		// front of the ones taken before, keeping the order inside a packet. For example, pile
		// A,B,C with packets of 2 then 1 becomes A,B and then C,A,B. The last packet is cut to
		// what remains, so w ends exactly at anz.
		for(int i =a;i<5;i++){
			int w=0;
			List<Integer> kd_out = new ArrayList<>();
			while((w)<anz){
				int numbr = r.nextInt(4)+1;
				if((w+numbr)>=anz)numbr = anz - w;
				for(int k=numbr-1;k>=0;k--){
					kd_out.add(0,kd.get(k));
					kd.remove(k);
				}
				w+= numbr;
			}
			Log.e("Mischen","kd_size:"+kd.size());
			kd.clear();
			for(int k=0;k<kd_out.size();k++){
				kd.add(kd_out.get(k));
			}
			kd_out.clear();
		}
		// Only the first anz slots are overwritten; slots past anz keep Mischen's order.
		for(int i =0;i<anz;i++)
			tt[i] = kd.get(i);
		return tt;
	}

	@SuppressWarnings("unused")
	private int[] kd(int[] cards,int rounds,int anz){
		Random r = new Random();
		int quter = anz/4;
		int offset = (r.nextInt(4)* quter)/2;

		for(int i=0;i<rounds;i++){
			int len_coin = quter/2;
			int start = offset + (r.nextInt(anz-len_coin));
			for(int j=offset+len_coin+start;j<offset+anz+start-len_coin;j++){
				int a_id = j%anz;
				if((cards[a_id]%10>2)&&(cards[a_id]%10<5)){//trumpf
					if((a_id<((anz/2)+offset))||(a_id>=((anz/2)+offset+len_coin))){
						int ss = r.nextInt(quter);
						if(ss>=len_coin)ss = anz/2 + offset + ss - len_coin;
						else ss = offset + ss;
						Log.e("KartenDeck",cards[a_id]+" {"+a_id+"} >> "+cards[ss]+" {"+ss+"}");
						int var = cards[ss];
						cards[ss] = cards[a_id];
						cards[a_id] = var;
						break;
					}
				}
			}
		}
		Log.e("KartenDeck >> "+offset+", "+rounds,Arrays.toString(cards));
		return cards;
	}
	
	/**
	 * Shuffles only the first kartendeck_anz entries of the fixed card list. One pass swaps each
	 * position with a random position, then kartendeck_anz*30 random swaps of two distinct
	 * positions follow.
	 */
	public int[] Mischen(int kartendeck_anz) {
		int a=0,b=0,t=0;
		// Ranks 2 to 7 of every suit come first, so a 24-card deck is the first 24 entries; the
		// eight rank 0 and 1 cards at the end stay in place when only 24 are shuffled.
		int[] tt_Karten = {32,33,34,35,36,37,	22,23,24,25,26,27,	12,13,14,15,16,17,	2,3,4,5,6,7,	30,31,20,21,10,11,	0,1};
			
		Random r = new Random();
		for(int k = 0;k<kartendeck_anz;k++){
			b=r.nextInt(kartendeck_anz);
			t = tt_Karten[k];
			tt_Karten[k] = tt_Karten[b];
			tt_Karten[b] = t;
		}
		for(int l=0;l<kartendeck_anz*30;l++){
			a=r.nextInt(kartendeck_anz);
			b=r.nextInt(kartendeck_anz);
			if(a!=b){
				t = tt_Karten[a];
				tt_Karten[a] = tt_Karten[b];
				tt_Karten[b] = t;
			}
		}
		return tt_Karten;
	}

	/**
	 * Returns true when any of the 32 cards is missing from the first 32 slots of
	 * Schafkopf.KartenDeck; in that case some slot holds a duplicate or a value outside the deck.
	 */
	public boolean foundCardsErr(){
		boolean[] a = new boolean[32];
		int[] l_deck = {32,33,34,35,36,37,	22,23,24,25,26,27,	12,13,14,15,16,17,	2,3,4,5,6,7,	30,31,20,21,10,11,	0,1};
		
		for(int i = 0;i<32;i++)
			a[i] = false;
		for(int i = 0;i<32;i++){
			for(int j = 0;j<32;j++){
				if(Schafkopf.KartenDeck[i]==l_deck[j])
					a[j] = true;
			}
		}
		boolean err = false;
		for(int i=0;i<32;i++){
			if(a[i]==false)
				err=true;
		}
		return err;
	}
	
	/**
	 * Deals four fixed hands to the seats in a random seat order, overwriting PlayerCards, and
	 * always returns true.
	 */
	private boolean fakeHand(){
		int[] kd = {32,33,34,35,36,37,	22,23,24,25,26,27,	12,13,14,15,16,17,	2,3,4,5,6,7,	30,31,20,21,10,11,	1,0};
		// Cards per hand, 6 or 8.
		int anz_all = Schafkopf.KartenDeckAnz / 4;
		List<Integer> alleKarten = new ArrayList<>();
		for(int i = 0;i<Schafkopf.KartenDeckAnz;i++)alleKarten.add(kd[i]);
		
		// Hand templates: six cards, then slots 6 and 7 for a long hand, then the slot-8 count of
		// half a hand. A negative card would be a placeholder filled by the second loop from the
		// cards that no template names.
		int[] h1	    = new int[]	{4,14,24,		33,23,37,	0,		0,anz_all/2};
		int[] h2	    = new int[]	{34,27,7,		6,5,36,		0,		0,anz_all/2};
		int[] h3	    = new int[]	{13,17,16,		2,22,35,	0,		0,anz_all/2};
		int[] h4	    = new int[]	{3,15,12,		32,26,25,	0,	0,anz_all/2};
		
		// Removes each template card from the pool of unused cards, one round across the four
		// hands at a time.
		for(int i = 0;i<anz_all;i++){
			if(h1[i]>=0){
				if(alleKarten.contains(h1[i])){
					alleKarten.remove(alleKarten.indexOf(h1[i]));
				}
				if(alleKarten.isEmpty())break;
			}
			if(h2[i]>=0){
				if(alleKarten.contains(h2[i])){
					alleKarten.remove(alleKarten.indexOf(h2[i]));
				}
				if(alleKarten.isEmpty())break;
			}
			if(h3[i]>=0){
				if(alleKarten.contains(h3[i])){
					alleKarten.remove(alleKarten.indexOf(h3[i]));
				}
				if(alleKarten.isEmpty())break;
			}
			if(h4[i]>=0){
				if(alleKarten.contains(h4[i])){
					alleKarten.remove(alleKarten.indexOf(h4[i]));
				}
				if(alleKarten.isEmpty())break;
			}
		}
		// Gives each placeholder the next unused card, stopping when the pool is empty.
		for(int i=0;(i<anz_all)&&(!alleKarten.isEmpty());i++){
			if(h1[i]<0){
				h1[i] = alleKarten.get(0);
				alleKarten.remove(0);
				if(alleKarten.isEmpty())break;
			}
			if(h2[i]<0){
				h2[i] = alleKarten.get(0);
				alleKarten.remove(0);
				if(alleKarten.isEmpty())break;
			}
			if(h3[i]<0){
				h3[i] = alleKarten.get(0);
				alleKarten.remove(0);
				if(alleKarten.isEmpty())break;
			}
			if(h4[i]<0){
				h4[i] = alleKarten.get(0);
				alleKarten.remove(0);
				if(alleKarten.isEmpty())break;
			}
		}
		int[] hands = new int[4];
		hands[0] = 0;hands[1] = 1;hands[2] = 2;hands[3] = 3;
		Random r = new Random();
		// Thirty swaps of a random seat among the first three with the last one permute which seat
		// gets which template.
		for(int i = 0;i<30;i++){
			int t = r.nextInt(3);
			int b = hands[t];
			hands[t] = hands[3];
			hands[3] = b;
		}
		
		System.arraycopy(h1, 0, Schafkopf.PlayerCards[hands[0]], 0, 9);
		System.arraycopy(h2, 0, Schafkopf.PlayerCards[hands[1]], 0, 9);
		System.arraycopy(h3, 0, Schafkopf.PlayerCards[hands[2]], 0, 9);
		System.arraycopy(h4, 0, Schafkopf.PlayerCards[hands[3]], 0, 9);
		
		return true;
	}
	
	/**
	 * Deals the shuffled Schafkopf.KartenDeck in two rounds of anz/2 cards per seat, where anz is
	 * the hand size. The seat after the dealer takes the first block of each round and the dealer
	 * the last; the second round uses the same offsets plus anz*2. Slot 8 is set to anz/2, so only
	 * the first half counts as held until a call with geber -1 raises it to anz.
	 */
	public void Austeilen(int anz,int geber){
		// Marks all anz cards of each hand as held without touching the cards.
		if(geber== -1){
			Schafkopf.PlayerCards[0][8] = anz;
			Schafkopf.PlayerCards[1][8] = anz;
			Schafkopf.PlayerCards[2][8] = anz;
			Schafkopf.PlayerCards[3][8] = anz;
			return;
		}
		int i_0,i_1,i_2,i_3;
		// Example with anz 8 and dealer 0: seat 1 gets deck slots 0-3 and 16-19, seat 2 gets 4-7
		// and 20-23, seat 3 gets 8-11 and 24-27, and seat 0 gets 12-15 and 28-31.
		int counter_geber = anz/2;
		switch(geber){
		case 0:{
			i_0 = anz+counter_geber;
			i_1 = 0;
			i_2 = counter_geber;
			i_3 = anz;
			break;
		}
		case 1:{
			i_0 = anz;
			i_1 = anz +counter_geber;
			i_2 = 0;
			i_3 = counter_geber;
			break;
		}
		case 2:{
			i_0 = counter_geber;
			i_1 = anz;
			i_2 = anz + counter_geber;
			i_3 = 0;
			break;
		}
		case 3:{
			i_0 = 0;
			i_1 = counter_geber;
			i_2 = anz;
			i_3 = anz + counter_geber;
			break;
		}
		// Any other dealer value makes every seat copy from offset 0.
		default:{
			i_0 = 0;
			i_1 = 0;
			i_2 = 0;
			i_3 = 0;
		}
		}
		// Online, or when the deck's first card is above 5, the hands go to the seats as dealt.
		// Otherwise they are dealt into a scratch array first so their fastCardsVal scores can be
		// compared.
		if(Schafkopf.OnlineMode||(Schafkopf.KartenDeck[0]>5)){
			System.arraycopy(Schafkopf.KartenDeck, i_0, Schafkopf.PlayerCards[0], 0, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_1, Schafkopf.PlayerCards[1], 0, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_2, Schafkopf.PlayerCards[2], 0, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_3, Schafkopf.PlayerCards[3], 0, counter_geber);
			
			System.arraycopy(Schafkopf.KartenDeck, i_0+(anz*2), Schafkopf.PlayerCards[0], counter_geber, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_1+(anz*2), Schafkopf.PlayerCards[1], counter_geber, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_2+(anz*2), Schafkopf.PlayerCards[2], counter_geber, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_3+(anz*2), Schafkopf.PlayerCards[3], counter_geber, counter_geber);
		}else{
			int[][] Hands = new int[4][9];
			System.arraycopy(Schafkopf.KartenDeck, i_0, Hands[0], 0, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_1, Hands[1], 0, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_2, Hands[2], 0, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_3, Hands[3], 0, counter_geber);
			
			System.arraycopy(Schafkopf.KartenDeck, i_0+(anz*2), Hands[0], counter_geber, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_1+(anz*2), Hands[1], counter_geber, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_2+(anz*2), Hands[2], counter_geber, counter_geber);
			System.arraycopy(Schafkopf.KartenDeck, i_3+(anz*2), Hands[3], counter_geber, counter_geber);
			
			// Finds the hand with the highest score; the strict comparison lets the lower seat
			// keep a tie, so seat 0 wins ties.
			int max = fastCardsVal(Hands[0],anz);
			int maxId = 0;
			for(int i=1;i<4;i++){
				int t = fastCardsVal(Hands[i],anz);
				if(t>max){
					max = t;
					maxId = i;
				}
			}
			// The best hand goes to seat 0, and seat 0's dealt hand goes to the seat that held the
			// best one; the other two seats keep theirs. The clones give each PlayerCards row its
			// own array.
			Schafkopf.PlayerCards[0] = Hands[maxId].clone();
			if(maxId == 1)Schafkopf.PlayerCards[1] = Hands[0].clone();
			else Schafkopf.PlayerCards[1] = Hands[1].clone();
			if(maxId == 2)Schafkopf.PlayerCards[2] = Hands[0].clone();
			else Schafkopf.PlayerCards[2] = Hands[2].clone();
			if(maxId == 3)Schafkopf.PlayerCards[3] = Hands[0].clone();
			else Schafkopf.PlayerCards[3] = Hands[3].clone();
			Log.e("Mischen","z"+anz+"p"+maxId);
		}
		
		// Only half of each hand counts as held after this step.
		Schafkopf.PlayerCards[0][8] = counter_geber;
		Schafkopf.PlayerCards[1][8] = counter_geber;
		Schafkopf.PlayerCards[2][8] = counter_geber;
		Schafkopf.PlayerCards[3][8] = counter_geber;
	}
	
	/**
	 * Quick strength score of the first anz cards. Rank 3 adds 6, rank 4 adds 10 and rank 7 adds
	 * 4, and every other card counts towards its suit. The longest of those suit counts is then
	 * added, tripled if it equals suit 1's count, otherwise doubled plus twice suit 1's count.
	 */
	private int fastCardsVal(int[] cards,int anz){
		int[] a = {0,0,0,0};
		int trumpVal = 0;
		int trumpStich = 0;
		for(int i = 0;i<anz;i++){
			switch(cards[i] % 10){
			case 3:
				trumpVal+=6;
				break;
			case 4:
				trumpVal+=10;
				break;
			case 7:
				trumpVal+=4;
				break;
			default:
				a[cards[i]/10]++;
				break;
			}
		}
		for(int j=0;j<4;j++){
			if(a[j]>trumpStich)trumpStich=a[j];
		}
		// Example: two rank-4 cards and one rank 7 give 24; with the other cards counting 2 in
		// suit 0 and 3 in suit 1, the longest count is suit 1's, so 24 + 9 = 33.
		trumpVal += ((trumpStich==a[1])?trumpStich*3:trumpStich*2+(a[1])*2);
		return trumpVal;
	}
	
	/**
	 * Decides from the visible half of a hand whether the player knocks. Only ranks 3, 4 and 7,
	 * the cards 33 and 34, and other suit-1 cards count. A higher tarif unlocks more accepting
	 * rules, and hatHochzeit can stand in for holding 33 in the last rule.
	 */
	public boolean Klopfen(int playerID,boolean hatHochzeit,int tarif){
		int[] cards = new int[9];
		for(int i=0;i<9;i++)
			cards[i] = i+1;
		
		System.arraycopy(Schafkopf.PlayerCards[playerID], 0, cards, 0, 9);
		int anz_trumpf = 0;
		int anz_oberTramf = 0;
		int anz_unterTramf = 0;
		int anz_herz = 0;
		boolean Herzo = false;
		boolean Herzu = false;
		// Counts only the first KartenAnz/2 cards, the half that counts as held.
		for(int i=0;i<Schafkopf.KartenAnz/2;i++){
			switch(cards[i]%10){
			case 3:{
				anz_unterTramf++;
				if(cards[i]==33)Herzu = true;
				break;
			}
			case 4:{
				anz_oberTramf++;
				if(cards[i]==34)Herzo=true;
				break;
			}
			case 7:{
				anz_trumpf++;
				break;
			}
			default:{
				if(cards[i]/10==1)
					anz_herz++;
				break;
			}
			}
			
		}
		// With three visible cards and tarif 35, two rank-4 cards return true; two rank-3 cards
		// alone need tarif 70; three cards of ranks 3 and 4 return true at any tarif.
		if(Schafkopf.KartenAnz/2==3){
			if(tarif>=70){
				if((Herzo)&&(Herzu)) return true;
				if(anz_unterTramf>=2)return true;
				if((anz_trumpf>=2)&&(Herzu))return true;
			}
			if(tarif>=35){
				if(anz_trumpf>=3)return true;
				if(anz_oberTramf>=2)return true;
				if((anz_unterTramf>=2)&&(anz_trumpf>=1)&&(Herzu))return true;
				if((anz_unterTramf>=2)&&(anz_herz>=1)&&(Herzu))return true;
				if((anz_trumpf>=2)&&(Herzo))return true;
			}
			if((anz_oberTramf+anz_unterTramf)==3)return true;
		}else{
			// With four visible cards, the rules at 90, 70 and 35 apply only at that tarif or
			// higher, and the checks after them hold at any tarif.
			if((tarif>=90)&&(Herzu)&&(anz_trumpf>=2))return true;
			if(tarif>=70){
				if((Herzo)&&(anz_trumpf>=2)) return true;
				if((anz_unterTramf>=2)&&(anz_trumpf>=1))return true;
			}
			if(tarif>=35){
				if((anz_oberTramf+anz_unterTramf)>=3)return true;
				if(anz_trumpf>=3)return true;
				if(anz_oberTramf>=2)return true;
				if( ((anz_oberTramf+anz_unterTramf)>=2)&&
					(anz_trumpf>0)&&
					((anz_trumpf>1)||(anz_herz>0)) )
					return true;
				if((anz_unterTramf+anz_oberTramf+anz_herz)==4)return true;
			}
			if(anz_oberTramf>=3)return true;
			if(anz_unterTramf>=3)return true;
			if((anz_oberTramf>=2)&&((anz_unterTramf>=1)||(anz_herz>=2)||(anz_trumpf>0)))return true;
			if((anz_unterTramf>=2)&&(anz_trumpf>=2)&&((Herzu)||(hatHochzeit)))return true;
			
		}
		return false;
	}
	
	/**
	 * True when this player has no entry above 0 in chkSpieltyp and another player does; false as
	 * soon as this player has one.
	 */
	private boolean bereitsEinSpielAngesagt(int playerID){
		if(Schafkopf.chkSpieltyp[playerID]>0){//eigenes Game
			
		}else{
			for(int i=0;i<4;i++){
				if(i!=playerID){
					if(Schafkopf.chkSpieltyp[i]>0)return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Picks the game a player bids. Each game type gets a score from its rater, types that do not
	 * outrank the current bid attr are zeroed, and the highest score above the threshold pas wins.
	 * Returns type*10 + suit, plus 100 for a Tout, 5 to offer a Hochzeit, or 0 to pass; attr -999
	 * gives a separate answer about the Ruf suit.
	 */
	public int Spielauswahl(int playerID,int attr,boolean[] angesagt,int playAttr){		
		int val = 0;
		
		// Threshold a game score must beat: 59, plus 5 for each other player flagged in angesagt,
		// plus 20 if attr is positive and Schafkopf.LassSpielen allows it, otherwise plus 10 when
		// chkSpieltyp[0] is 10 or more.
		int pas = (59);
		for(int i=0;i<4;i++)
			if(angesagt[i])
				if(playerID != i)
					pas+=5;
		if((attr>0)&&(Schafkopf.LassSpielen(playerID))) pas +=20;
		else if(Schafkopf.chkSpieltyp[0]>=10) pas+=10;
		
		// playAttr then shifts the threshold; with playAttr 50, 64 stays 64.
		pas = SpielenAttr_Value(pas,playAttr);
		int[] cardTyp = {0,0,0,0,0,0,0};
		int[] cardTrump = {0,0,0,0,0,0,0};
		int[] cards = new int[9];
		System.arraycopy(Schafkopf.PlayerCards[playerID], 0, cards, 0, 9);
		// Splits suit*1000 + score into the suit for the game code and the score.
		cardTyp[Ruf] = TypRuf(playerID,cards,-1);
		cardTrump[Ruf] = cardTyp[Ruf] / 1000;
		cardTyp[Ruf] = cardTyp[Ruf] % 1000;

		if(Schafkopf.bFarbgeier){
			cardTyp[Farbgeier] = TypFarbWenzGeier(playerID,cards,4,-1);
			cardTrump[Farbgeier] = cardTyp[Farbgeier] / 1000;
			cardTyp[Farbgeier] = cardTyp[Farbgeier] % 1000;
			// A score above 100 is a Tout, whose code has a tens digit 10 higher. A type is
			// dropped unless its code beats attr/10, so a Farbgeier Tout needs attr/10 below 12.
			if(cardTyp[Farbgeier]>100){// TOUT
				if((attr/10)>=12)
					cardTyp[Farbgeier] = 0;
			}else{
				if((attr/10)>=Farbgeier)
					cardTyp[Farbgeier] = 0;
			}
		}
		if(Schafkopf.bFarbwenz){
			cardTyp[Farbwenz] = TypFarbWenzGeier(playerID,cards,3,-1);
			cardTrump[Farbwenz] = cardTyp[Farbwenz]/1000;
			cardTyp[Farbwenz] = cardTyp[Farbwenz] % 1000;
			if(cardTyp[Farbwenz]>100){
				if((attr/10)>=13)
					cardTyp[Farbwenz] = 0;
			}else{
				if((attr/10)>=Farbwenz)
					cardTyp[Farbwenz] = 0;
			}
		}
		
		if(Schafkopf.bGeier){
			cardTyp[Geier] = TypGeierWenz(playerID,cards,false,false);
			if(cardTyp[Geier]>100){
				if((attr/10)>=14)
					cardTyp[Geier] = 0;
			}else{
				if((attr/10)>=Geier)
					cardTyp[Geier] = 0;
			}
		}
		if(Schafkopf.bWenz){
			cardTyp[Wenz] = TypGeierWenz(playerID,cards,true,false);
			if(cardTyp[Wenz]>100){
				if((attr/10)>=15)
					cardTyp[Wenz] = 0;
			}
			else
				if((attr/10)>=Wenz)
					cardTyp[Wenz] = 0;
		}
		
		int cardTypBettel = 0;
		// Bettel is rated only in GameMode 1 and only while the current bid is below a Solo.
		if((Schafkopf.GameMode == 1)&&Schafkopf.bBettel){
			if((attr/10)< Solo)
				cardTypBettel = TypBettel(playerID, cards);
		}
		
		// Caps the Ruf score at pas+2 for a short deck or pas+10 otherwise, so any other game
		// scoring above that cap beats a Ruf.
		if(Schafkopf.KartenAnz==6){//24-Ruf
			if(cardTyp[Ruf] > (pas+2))
				cardTyp[Ruf] = pas+2;
		}else{
			if(cardTyp[Ruf] > (pas+10))
				cardTyp[Ruf] = pas+10;
		}
		// With attr -999, a positive Ruf score returns its suit + 10. Otherwise the first suit
		// other than 1 with no rank-7 card gives 1010 + suit; failing that, the first with no
		// rank-6 card gives 2010 + suit. If neither exists, the result is -1. Only the first
		// cards[8] cards are checked.
		if(attr==-999){
			if(cardTyp[Ruf]>0)
				return(cardTrump[Ruf]+10);
			else{
				int[] a = {0,0,0,0};
				int[] b = {0,0,0,0};
				for(int i=0;i<cards[8];i++){
					if(cards[i]%10==7)a[cards[i]/10]++;
					if(cards[i]%10==6)b[cards[i]/10]++;
				}
				for(int i=0;i<4;i++)
					if((i!=1)&&(a[i]==0))
						return(i+1010);
				for(int i=0;i<4;i++)
					if((i!=1)&&(b[i]==0))
						return(i+2010);
				
				return -1;
			}
		}
		// A Ruf cannot outrank a bid of type Ruf or higher, and it is also dropped while a
		// Hochzeit is pending and bHochzeit_RufTabu is set.
		if((attr/10)>=Ruf)cardTyp[Ruf] = 0;
		else{
			if(Schafkopf.bHochzeit){
				if((Schafkopf.Hochzeit>=0)&&(Schafkopf.bHochzeit_RufTabu)){
					cardTyp[Ruf] = 0;
				}
			}
		}
		cardTyp[Solo] = TypSolo(playerID,cards,-1);
		cardTrump[Solo] = cardTyp[Solo]/1000;
		cardTyp[Solo] = cardTyp[Solo]%1000;
		
		if(cardTyp[Solo]>100){
			if((attr/10)>=Solo+10){
				cardTyp[Solo] = 0;
			}
		}else{
			if((attr/10)>=Solo){
				cardTyp[Solo] = 0;
			}
		}
		
		// A Bettel that scores above the Solo takes the Solo slot with suit digit 4, which
		// setTrumpfArray reads as a game without trumps.
		if(cardTypBettel > cardTyp[Solo]) {
			cardTyp[Solo] = cardTypBettel;
			cardTrump[Solo] = 4;
		}
		// The strict comparison means a type must beat pas and every earlier type, so ties go to
		// the lower type and pas ends as the winning score. Example: pas 64 and a Solo score of 72
		// with suit 1 give val 6 and a return of 61.
		for(int i=1;i<7;i++){
			if(pas < cardTyp[i]){
				pas = cardTyp[i];
				val = i;
			}
		}
		// The pas>100 test sees the winning score, so a Tout adds 100; a Wenz Tout, for instance,
		// returns 150.
		if(val!=0)
			if(pas>100)
				return(val*10+100+cardTrump[val]);
			else
				return(val*10+cardTrump[val]);
		else if(attr<=0) 
			if(Schafkopf.bHochzeit)
				if((Schafkopf.Hochzeit==-1)&&(TypHochzeit(playerID, cards)>=70)) return 5;
		// A Hochzeit offer is considered only when no game wins, attr is 0 or less, no Hochzeit is
		// active (-1), and TypHochzeit gives 70 or more.
		return 0;
	}
	/**
	 * Rates a hand for a Hochzeit, returning -1 unless exactly one trump card is held. For each
	 * suit other than 1, a rank-7 card adds 30, plus 15 with rank 6 and 5 per lower card. Without
	 * rank 7, a rank 6 held with at least one other card adds 15 plus 4 per other card.
	 */
	private int TypHochzeit(int playerID,int[] cards){
		int bewertung = 0;
		
		int hochzeit_pos = erlaubeHochzeit(cards);
		if(hochzeit_pos == -1)return -1;
		// nSauM is not reset per suit, so the 10-point bonus applies while the total of rank 0 to
		// 2 cards seen so far is exactly one.
		int nSauM = 0;
		for(int i=0;i<4;i++){
			if(i==1)continue;//Herzwählenverboten
			
			int nschlagSau = 0;
			int hSau = 0;
			int nSau = 0;
			for(int j=0;j<cards[8];j++){
				if(j==hochzeit_pos)continue;//Hochzeitkarte
				if(cards[j]/10==i){
					switch(cards[j]%10){
					case 7:{nSau = 1;break;}
					case 6:{hSau =1;break;}
					case 5:{nschlagSau++;break;}
					default:{nschlagSau++; nSauM++;break;}
					}
				}
			}
			// Example: a suit with ranks 7, 6 and 2 and no earlier low card gives 30 + 15 + 5 + 10
			// = 60.
			if(nSau!=0){
				bewertung+=30;
				if(hSau!=0)bewertung+=15;
				bewertung+=(nschlagSau*5);
				if(nSauM==1)bewertung+=10;
			}else {
				if((hSau!=0)&&(nschlagSau>0)){
					bewertung+=(15+(nschlagSau*4));
				}
			}
		}
		return bewertung;
	}
	
	/**
	 * Trump test when suit 1 is the trump suit: every suit-1 card and every rank 3 or 4 card.
	 */
	public boolean isHerzSoloTrumpf(int card){
		if((card/10==1)||(card%10==3)||(card%10==4)) return true;
		return false;
	}
	
	/**
	 * Index of the only trump card among the held cards, or -1 when there is none or more than
	 * one.
	 */
	public int erlaubeHochzeit(int[] cards){
		int r = -1;
		for(int i=0;i<cards[8];i++){
			if((cards[i]/10==1)||(cards[i]%10==3)||(cards[i]%10==4)){
				if(r!=-1)return -1;
				r=i;
			}
		}

		return r;
	}
	/**
	 * True when at least one held card is not a trump in the isHerzSoloTrumpf sense.
	 */
	public boolean HochzeitAnnehmbar(int[] cards){
		for(int i=0;i<cards[8];i++){
			if((cards[i]/10!=1)&&(cards[i]%10!=3)&&(cards[i]%10!=4)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Index of the first held card that is not such a trump, or -1.
	 */
	public int HochzeitAnnehmbarId(int[] id) {
		for(int i=0;i<id[8];i++){
			if((id[i]/10!=1)&&(id[i]%10!=3)&&(id[i]%10!=4)){
				return i;
			}
		}
		return -1;
	}
	/**
	 * Decides whether to accept a Hochzeit and which card to hand over: -1 refuses, otherwise the
	 * result is an index into cards. spiel is counted as part of the hand when it lies in 0..37.
	 * The hand is refused when every held card is a trump or its score stays below 50. Otherwise
	 * the single non-trump card of a suit other than 1 is given if such a suit exists, else the
	 * highest-ranked card outside suit 1 and ranks 3 and 4.
	 */
	public int HochzeitAnnehmen(int playerId,int[] cards,int spiel){
		int countHerzTrumpf = 0;
		for(int i=0;i<cards[8];i++)
			if((cards[i]/10==1)||(cards[i]%10==3)||(cards[i]%10==4))
				countHerzTrumpf++;
		if(countHerzTrumpf>=cards[8])//alles HerzTrumpf
			return -1;
		int a_kartenAnz = Schafkopf.KartenAnz;
		int a_max_KartenWert = -99;
		int a_max_KartenPos = -1;
		boolean a_ichGeber 		= (playerId==Schafkopf.Geber)?true:false;
		// Forehand is the seat after the dealer, wrapping from seat 3 to seat 0.
		boolean a_ichVorhand 	= ((playerId == (Schafkopf.Geber+1)) || ((Schafkopf.Geber==3) && (playerId==0)))?true:false;
		boolean a_HatKreuzKoenig;
		boolean a_HatGruenKoenig;
		
		int[] a_nSteinerSau 	= new int[]{0,0,0,0};
		int[] a_anzFarbCount	= new int[]{0,0,0,0};
		
		int a_nHerz 		= 0;
		int a_nOber;
		int a_nUnter;
		// With no usable spiel card, one rank-3 card is counted in advance.
		if((spiel<0)||(spiel>37)){
			a_nOber = 0;
			a_HatKreuzKoenig = false;
			a_HatGruenKoenig = false;
			a_nUnter = 1;
		}else{
			a_nOber = (spiel%10==4)?1:0;
			a_HatKreuzKoenig = (spiel==34);
			a_HatGruenKoenig = (spiel==24);
			a_nUnter = (spiel%10==3)?1:0;
			if(spiel%10==7){
				a_nSteinerSau[spiel/10]++;
			}else if((spiel%10!=3)&&(spiel%10!=4)){
				a_anzFarbCount[spiel/10]++;
				if(spiel/10==1)
					a_nHerz = 1;
			}
		}

		for(int i = 0; i < a_kartenAnz; i++){
			if(cards[i] == 34)
				a_HatKreuzKoenig = true;
			else if(cards[i] == 24)
				a_HatGruenKoenig = true;
			if(cards[i]%10 == 4)
				a_nOber++;
			else if(cards[i]%10 == 3)
				a_nUnter++;
			else if((cards[i]/10!=1)&&((cards[i]%10 > a_max_KartenWert) || (a_max_KartenPos ==-1))){
				a_max_KartenWert = (cards[i]%10);
				a_max_KartenPos = i;
			}
			if(cards[i]%10==7){
				a_nSteinerSau[cards[i]/10]++;
			}else if((cards[i]%10!=3) && (cards[i]%10!=4)){
				a_anzFarbCount[cards[i]/10]++;
				if(cards[i]/10==1)
					a_nHerz++;
			}
		}
		int a_nTrumpf = a_nOber+a_nUnter+a_nHerz;
		int anzHochzeitStich;
		// Long deck: 10 for holding 34, 5 for 24, and 10 as forehand or dealer. With four or more
		// trumps, more than five give a flat 75, and five, or at least three rank-4 cards, add
		// weighted counts. Example: 34 and 24 as forehand with 2 rank-4, 2 rank-3 and 1 suit-1
		// card, one suit holding rank 7 among other cards, and one empty suit give 25 + 4 + 28 +
		// 20 + 8 + 10 = 95.
		if(a_kartenAnz != 6){
			int a_nSauFarben = 0;
			int a_nFreieFarben = 0;
			for(int i=0;i<4;i++){
				if(i==1)continue;
				if(a_nSteinerSau[i]>0)a_nSauFarben++;
				if(a_anzFarbCount[i]==0)a_nFreieFarben++;
			}
			anzHochzeitStich = (a_HatKreuzKoenig)?10:0;
			if(a_HatGruenKoenig)anzHochzeitStich += 5;
			if((a_ichVorhand)||(a_ichGeber))anzHochzeitStich += 10;
			if(a_nTrumpf>=4){
				if(a_nTrumpf>5)
					anzHochzeitStich = 75;
				else if((a_nTrumpf>=5)||a_nOber>=3){
					anzHochzeitStich +=a_nHerz*4+a_nOber*14+a_nUnter*10+a_nSauFarben*8+a_nFreieFarben*10;
				}
			}
		}else if(a_nTrumpf<=4){
			// Short deck with at most four trumps: the same base bonuses, 20 for exactly four
			// trumps, then 15 per rank 4, 10 per rank 3 and 5 per suit-1 card; five or more trumps
			// give 75.
			anzHochzeitStich = (a_HatKreuzKoenig)?10:0;
			if(a_HatGruenKoenig)anzHochzeitStich += 5;
			if((a_ichVorhand)||(a_ichGeber))anzHochzeitStich += 10;
			if(a_nTrumpf>=4)anzHochzeitStich+=20;
			anzHochzeitStich+=a_nOber*15+a_nUnter*10+a_nHerz*5;
		}else anzHochzeitStich = 75;
		
		if(anzHochzeitStich<50)
			return -1;
		// A suit other than 1 holding a single non-trump card, counting spiel, gives that card. If
		// that card is spiel itself, it is not found in cards and the next suit is tried.
		for(int i=0;i<4;i++){
			if(i==1)continue;
			if(a_anzFarbCount[i]+a_nSteinerSau[i]==1){
				for(int j=0;j<a_kartenAnz;j++){
					if(cards[j]/10==i)
						if(isHerzSoloTrumpf(cards[j]))
							continue;
						else
							return j;
				}
				
			}					
		}
		return a_max_KartenPos;
	}
	
	/**
	 * Short form with nothing scored yet.
	 */
	public boolean checkContra(int playerId,int[] cards,int spiel,int playerAttr_Kontra){
		return checkContra(playerId, cards, spiel, playerAttr_Kontra, 0);
	}
	
	/**
	 * Decides whether the player gives Kontra against spiel. Below 100, it rates the player's own
	 * cards for the announced type and suit, subtracts a margin per type, and adds half of
	 * erspielt above 20 when the Kontra attribute is over 50. It gives Kontra when the result
	 * times KontraAttr_Faktor exceeds 52. For a Tout it uses TA instead.
	 */
	public boolean checkContra(int playerId,int[] cards,int spiel,int playerAttr_Kontra,int erspielt){
		if(spiel<100){
			int reTarif;
			switch((spiel%100)/10){
			case Hochzeit:	{
							reTarif = TypRuf(playerId, cards, spiel%10) % 1000;
							reTarif -= 15;
							break;
			}
			case Ruf:		{
							reTarif = TypRuf(playerId, cards, spiel%10) % 1000;
							reTarif -= 10;
							break;
			}
			case Farbgeier:	{
							reTarif = TypFarbWenzGeier(playerId, cards, 4, spiel%10) % 1000;
							reTarif -= 10;
							break;
			}				
			case Farbwenz:	{
							reTarif = TypFarbWenzGeier(playerId, cards, 3, spiel%10) % 1000;
							reTarif -= 10;
							break;
			}
			case Geier:		{
							reTarif = TypGeierWenz(playerId, cards, false, true);
							reTarif -= 15;
							break;
			}
			case Wenz:		{
							reTarif = TypGeierWenz(playerId, cards, true, true);
							reTarif -= 15;
							break;
			}				
			case Solo:		{
							// Suit digit 4 in a Solo is a Bettel, which scores 0 here, so only the
							// erspielt bonus can lead to a Kontra.
							if(spiel%10!=4){
								reTarif = TypSolo(playerId, cards, spiel%10) % 1000;
								reTarif -= 5;
							}else reTarif = 0;
							break;
			}
			default:
				reTarif = 0;
				break;
			}
			
			Schafkopf.log("* PL"+playerId+" Kontra = "+(reTarif>52)+" Wert = "+(reTarif)+" P: "+erspielt);
			if(erspielt>20){
				if(playerAttr_Kontra>50){
					reTarif+= (erspielt/2);
				}
			}
			// Example: a Ruf score of 70 minus 10 gives 60; with Kontra attribute 80 the factor is
			// 1.3, and 78 > 52, so Kontra.
			return ((reTarif*KontraAttr_Faktor(playerAttr_Kontra))>52);
		}
		// Tout: Kontra when the number of trumps held exceeds the place of the highest one in TA.
		// Holding TA[1] and TA[2] gives 2 - 1 = 1, so yes; holding only TA[2] gives 1 - 2, so no.
		int tt = countTrumpfe(cards) - hochsteTrumpfStelle(cards);
		if(tt>0){
			Schafkopf.log("* PL"+playerId+" gibt sicheres Kontra!");
			return true;
		}
		return false;
	}
	/**
	 * Turns the Kontra attribute into a multiplier. 45 to 55 give 1; otherwise the attribute is
	 * clamped to 10..90 and mapped to 1 + (attr-50)/100, so from 0.6 to 1.4, and 20 gives 0.7.
	 */
	private float KontraAttr_Faktor(int attr){
		if((attr<=55)&&(attr>=45))return 1;
		if(attr<10)attr=10;
		else if(attr>90)attr=90;
		float a = 1+((attr-50)/100f);
		Log.e("LOG", "Kontra-Attr: "+attr+" Faktor: "+a);
		Schafkopf.log("Kontra-Attr: "+attr+" Faktor: "+a);
		return a;
	}
	
	/**
	 * Shifts the bidding threshold attr_dig by the play attribute attr. 45 to 55 leave it
	 * unchanged; a low attribute raises it by (attr+5)/3, with any sum past 80 giving 80; a high
	 * one lowers it by (attr-55)/5, but not below 50. With 64, attr 20 gives 72 and attr 90 gives
	 * 57.
	 */
	private int SpielenAttr_Value(int attr_dig,int attr){
		Schafkopf.log("Kontra-Attr: "+attr+" val_pre: "+attr_dig);
		if((attr>=45)&&(attr<=55))return attr_dig;
		
		int val = 80;
		if(attr<50){
			int a = attr_dig+((attr+5)/3);
			if(a<=80)val = a;
		}else{
			val = attr_dig-((attr-55)/5);
			if(val<50)val=50;
		}
		Log.e("LOG", "Kontra-Attr: "+attr+" val: "+val);
		Schafkopf.log("Kontra-Attr: "+attr+" val: "+val);
		return val;
	}
	
	/**
	 * Index in TA of the strongest trump held, scanning the first TA[14] entries; 10 when none is
	 * held.
	 */
	private int hochsteTrumpfStelle(int[] cards){
		for(int i=0;i<TA[14];i++){
			for(int j=0;j<cards[8];j++){
				if(cards[j]==TA[i]){
					return i;
				}
			}
		}
		return 10;
	}
	/**
	 * How many of the first TA[14] trumps in TA the hand holds.
	 */
	private int countTrumpfe(int[] cards){
		int tt = 0;
		for(int i=0;i<TA[14];i++){
			for(int j=0;j<cards[8];j++){
				if(cards[j]==TA[i]){
					tt++;
					break;
				}
			}
		}
		return tt;
	}
	/**
	 * Fills TA with the trump order for a game code (type*10 + suit digit, with 100s removed) and
	 * sets TA[14] to its length. The cases fall through: Ruf, Ramsch and UberKreuz use suit 1 and
	 * continue as a Solo; a Solo writes the rank-3 cards and the suit's ranks 7, 6, 5, 2, 1, 0 at
	 * places 4 to 13, then takes the Geier rank-4 cards at places 0 to 3. Farbwenz likewise
	 * continues into Wenz for its rank-3 cards.
	 */
	public void setTrumpfArray(int spiel){
		int k=Schafkopf.KartenAnz;
		spiel = spiel%100;
		int zw = ((spiel%10)*10);
		int typ = spiel/10;
		switch(typ){
		case Ruf:
		case Ramsch:
		case UberKreuz:
						zw = 10;//Herz
		case Solo:{
					// Suit digit 4 in a Solo means no trumps: every place is -1 and the length is
					// 0.
					if(zw==40){//Bettel: kein Trumpf
						for(int i=0;i<14;i++)
							TA[i] = -1;
						TA[14] = 0;
						return;
					}
					TA[4] = 33;
					TA[5]=23;
					TA[6]=13;
					TA[7]=3;
					
					TA[8] = zw+7;
					TA[9] = zw+6;
					TA[10] = zw+5;
					TA[11] = zw+2;
					TA[12] = zw+1;
					TA[13] = zw;
					}
		case Geier:{
					TA[0] = 34;
					TA[1]=24;
					TA[2]=14;
					TA[3]=4;
					break;
					}
		case Farbgeier:{
					TA[4] = zw+7;
					TA[5] = zw+6;
					TA[6] = zw+5;
					TA[7] = zw+3;
					TA[8] = zw+2;
					TA[9] = zw+1;
					TA[10] = zw;
					TA[0] = 34;
					TA[1]=24;
					TA[2]=14;
					TA[3]=4;
					break;
		}
		case Farbwenz:{
					TA[4] = zw+7;
					TA[5] = zw+6;
					TA[6] = zw+5;
					TA[7] = zw+4;
					TA[8] = zw+2;
					TA[9] = zw+1;
					TA[10] = zw;
					}
		case Wenz:{
					TA[0] = 33;
					TA[1]=23;
					TA[2]=13;
					TA[3]=3;
					break;
		}
		default:
			break;
		}
		// Length is k+3 for Farbgeier and Farbwenz, 4 for Geier and Wenz, and k+6 otherwise. With
		// k = 6 this cuts the rank 0 and 1 cards a short deck lacks, so a Solo keeps 12 of its 14
		// places.
		if((typ==Farbgeier)||(typ==Farbwenz))
			TA[14] = k+5-2;
		else
			if((typ==Geier)||(typ==Wenz))
				TA[14] = 4;
			else
				TA[14] = k+8-2;
	}
	/**
	 * Rates a hand for Bettel from 0 to 99 using BettelRangOrder places, where a low place is
	 * good. It sums per suit, then adds 5 for forehand or 15 for the dealer.
	 */
	private int TypBettel(int playerId,int[] cards){
		int a_kartenAnz = Schafkopf.KartenAnz;
		int a_tarif = 0;
		int a_co_vorhand = ((playerId == (Schafkopf.Geber+1)) || ((Schafkopf.Geber==3) && (playerId==0)))?1:0;
		int a_co_geber = (playerId==Schafkopf.Geber)?1:0;
		int[] maxKartenWert = new int[]{7,7,7,7};
		int[] maxKartenList = new int[]{0,0,0,0};
		int[][] maxKartenList_2 = new int[][] {{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0}};
		int[] anzFarbCount		= new int[]{0,0,0,0};
		int karte_g,karte_v;
		for(int i=0;i<a_kartenAnz;i++){
			karte_g = cards[i]/10;
			karte_v = cards[i]%10;
			anzFarbCount[karte_g]++;
			// Per suit it keeps the rank with the highest place, the rank with the lowest place,
			// and a flag for each place held.
			if(BettelRangOrder[karte_v]>BettelRangOrder[maxKartenList[karte_g]])
				maxKartenList[karte_g]=karte_v;
			if(BettelRangOrder[karte_v]<BettelRangOrder[maxKartenWert[karte_g]])
				maxKartenWert[karte_g] = karte_v;
			maxKartenList_2[karte_g][BettelRangOrder[karte_v]] = 1;
		}
		
		// Short deck: an empty suit adds 20, and a suit whose highest place is below 4 adds 10 per
		// card. Otherwise the suit adds 15 if its lowest place is below 3, else it costs 20, plus
		// 70 more when even the lowest place is above 4.
		if(a_kartenAnz==6){
			for(int i=0;i<4;i++){
				if(anzFarbCount[i]==0)
					a_tarif +=20;
				else{
					if(BettelRangOrder[maxKartenList[i]]< 4){
						a_tarif += anzFarbCount[i]*10;
					}else{
						if(BettelRangOrder[maxKartenWert[i]] < 3){
							a_tarif += 15;
						}else{
							a_tarif -= 20;
							if(BettelRangOrder[maxKartenWert[i]] > 4){
								a_tarif -= 70;
							}
						}
					}
				}
			}
			if(a_co_vorhand==0){
				if(a_co_geber!=0)
					a_tarif += 15;
			}else a_tarif+=5;
		}else{
			int a_tarif_Defense = 0;
			int a_extraTarif_Defense = 0;
			// Long deck: an empty suit adds 25. For a held suit the places are walked upwards with
			// a running count of its cards, so each card scores by how many cards of its suit sit
			// at or below its place.
			for(int i=0;i<4;i++){
				if(anzFarbCount[i]==0)
					a_tarif_Defense +=25;
				else{
					int a_anzKarten = 0;
					for(int j=0;j<8;j++){
						if(maxKartenList_2[i][j]!=0){
							a_anzKarten++;
							// Example: ranks 0 and 2 of one suit give 15 for place 0, then 9 + 2*5
							// for place 2 with two cards, so 34. A card at place 6 costs 600.
							switch(j){
							case 0:{
								a_extraTarif_Defense+=15;
								break;
							}
							case 1:{
								a_extraTarif_Defense+=12;
								if(a_anzKarten>1) a_extraTarif_Defense+=5;
								break;
							}
							case 2:{
								a_extraTarif_Defense+=9;
								if(a_anzKarten>1) a_extraTarif_Defense+=a_anzKarten*5;
								break;
							}
							case 3:{
								if(a_anzKarten>1) a_extraTarif_Defense+=a_anzKarten*5;
								else a_extraTarif_Defense -= 25;
								break;
							}
							case 4:{
								if(a_anzKarten>2) a_extraTarif_Defense+=a_anzKarten*2;
								else a_extraTarif_Defense -= (5-a_anzKarten)*25;
								break;
							}
							case 5:{
								if(a_anzKarten>3) a_extraTarif_Defense-=(6-a_anzKarten)*5;
								else a_extraTarif_Defense -= (6-a_anzKarten)*25;
								break;
							}
							case 6:{
								a_extraTarif_Defense -= 600;
								break;
							}
							case 7:{
								// Place 7 sets the running total to -700 instead of subtracting;
								// suits walked after it still add to it.
								a_extraTarif_Defense = -700;
								break;
							}
							}
							Log.e("B_"+playerId,"ad="+a_extraTarif_Defense+" card="+((i*10)+j));
						}
					}
				}
			}a_tarif = a_tarif_Defense+a_extraTarif_Defense;
			if(a_co_vorhand==0){
				if(a_co_geber!=0)
					a_tarif += 15;
			}else a_tarif += 5;
		}
		Log.e("B_"+playerId,"val="+a_tarif);
		// Clamped to 0..99.
		if(a_tarif>99)a_tarif = 99;
		if(a_tarif<0)a_tarif=0;
		return a_tarif;
	}
	/**
	 * Rates a hand for a Ruf game and, when ruf is -1, picks the called suit. Returns suit*1000 +
	 * score with the score floored at 0, or 0 when no suit can be called. Rank-4 cards count as
	 * a_co_nSau, and rank-3 and suit-1 cards as further trumps. A rank 7 marks its suit as holding
	 * its own rank 7, and other cards are counted per suit with their lowest and highest rank.
	 */
	public int TypRuf(int playerId,int[] cards,int ruf){
		int a_kartenAnz = Schafkopf.KartenAnz;
		int a_tarif = 0;
		int a_co_geber = (playerId==Schafkopf.Geber)?1:0;
		int a_co_vorhand = ((playerId == (Schafkopf.Geber+1)) || ((Schafkopf.Geber==3) && (playerId==0)))?1:0;
		int a_co_nSau = 0;
		int a_co_nUnter = 0;
		int a_co_nHerz = 0;
		int a_co_nNormalFarb = 0;
		int a_co_nTrumpf = 0;
		boolean a_co_hKoenig = false;
		boolean a_co_eKoenig = false;
		boolean a_co_sKoenig = false;
		
		int[] a_co_ofFarbCount = new int[]{0,0,0,0};
		int[] a_anzFarbCount= new int[]{0,0,0,0};
		int[] minKartenPos = new int[]{8,8,8,8};
		int[] maxKartenPos = new int[]{-1,-1,-1,-1};
		boolean[] a_istSauRuf = new boolean[]{false,false,false,false};
		//Zähle
		for(int i=0;i<a_kartenAnz;i++){
			int karte_v = cards[i]%10;
			int karte_g = cards[i]/10;
			if(karte_v==4){
				a_co_nSau++;
				if(cards[i] == 34){
					a_co_hKoenig = true;
				}else if(cards[i] == 24){
					a_co_eKoenig = true;
				}else if(cards[i] == 14){
					a_co_sKoenig = true;
				}
			}else if(karte_v==3)
				a_co_nUnter++;
			else if(karte_g==1)
				a_co_nHerz++;
			else if(karte_v>6){//sau
				a_istSauRuf[karte_g] = true;
			}
			else{
				a_co_nNormalFarb++;
				a_anzFarbCount[cards[i]/10]++;
				if(minKartenPos[karte_g]>karte_v)minKartenPos[karte_g]=karte_v;
				if(maxKartenPos[karte_g]<karte_v)maxKartenPos[karte_g]=karte_v;
			}			
		}
		int a_ruf = ruf;
		// Callable suits are suits other than 1 that hold plain cards but no own rank 7; their
		// counts go to a_co_ofFarbCount.
		if(ruf==-1){
			
			boolean co_insg = false;
			for(int i=0;i<4;i++){
				if((i!=1)&&(!a_istSauRuf[i])&&(a_anzFarbCount[i]>0)){
					a_co_ofFarbCount[i] = a_anzFarbCount[i];
					co_insg = true;
				}
			}
			
			// Nothing callable: without bRenonceImmer the hand scores 0; with it, the first suit
			// other than 1 without an own rank 7 is called although none of its cards are held.
			if(!co_insg){
				if(!Schafkopf.bRenonceImmer)return 0;
				for(int i=0;i<4;i++){
					if((i!=1)&&(!a_istSauRuf[i])){
						a_ruf = i;
						break;
					}
				}
				if(a_ruf==-1)return 0;
			}else{
				// Calls the shortest callable suit, the first one on a tie. A short deck then
				// switches to an equally short suit with a lower lowest rank, and a long deck to
				// one with a higher highest rank.
				int minAnz = 10;
				for(int i=0;i<4;i++){
					if(i==1)continue;
					if((minAnz>a_co_ofFarbCount[i])&&(a_co_ofFarbCount[i]!=0)){
						minAnz = a_co_ofFarbCount[i];
						a_ruf = i;
					}
				}
				if(a_kartenAnz==6){
					for(int i=0;i<4;i++){
						if(i==a_ruf)continue;
						if((a_co_ofFarbCount[a_ruf]==a_co_ofFarbCount[i])&&(minKartenPos[a_ruf]>minKartenPos[i]))
							a_ruf = i;
					}
				}else{
					for(int i=0;i<4;i++){
						if(i==a_ruf)continue;
						if((a_co_ofFarbCount[a_ruf]==a_co_ofFarbCount[i])&&(maxKartenPos[a_ruf]<maxKartenPos[i]))
							a_ruf = i;
					}
				}
			}
		}
		a_co_nTrumpf = a_co_nSau+a_co_nUnter+a_co_nHerz;
		
		
		//Logik
		if(a_kartenAnz==6){
			// Short deck: 10, 5 and 2 for cards 34, 24 and 14, or -20 if none is held, plus 10 as
			// forehand or dealer. Four trumps add 10, plus 20 for five or 5 with no plain cards.
			// Then come 15 per rank 4, 10 per rank 3 and 5 per suit-1 card.
			a_tarif = (a_co_hKoenig)?10:0;
			a_tarif+=(a_co_eKoenig)?5:0;
			a_tarif+=(a_co_sKoenig)?2:0;
			if(a_tarif==0)a_tarif = -20;
			if((a_co_vorhand!=0)||(a_co_geber!=0))a_tarif+=10;
			if(a_co_nTrumpf>=4){
				a_tarif+=10;
				if(a_co_nTrumpf>=5){
					a_tarif+=20;
				}else{
					if(a_co_nNormalFarb==0)a_tarif+=5;
				}
			}
			a_tarif+=a_co_nSau*15+a_co_nUnter*10+a_co_nHerz*5;
		}else{		
			// Long deck: the base counts cards 34, 24 and 14, with 24 worth 10 alongside 34, or
			// -15 if none is held; then 8 as forehand (16 with 34) or 4 as dealer.
			int a_sauruf = 0;
			for(int i=0;i<4;i++){
				if((i!=1)&&(a_istSauRuf[i]))a_sauruf++;
			}
			int anz_ABac = 0;
			int anz_woderspiel = 0;
			// Each card of a suit that is not 1, not called, holds no own rank 7 and has plain
			// cards adds 1 to anz_ABac. It adds its points divided by the suit count, plus that
			// count, to anz_woderspiel.
			for(int i=0;i<a_kartenAnz;i++){
				int karte_g = cards[i]/10;
				if((karte_g!=1)&&(karte_g!=a_ruf)&&(!a_istSauRuf[karte_g])&&(a_anzFarbCount[karte_g]>0)){
					anz_ABac++;
					anz_woderspiel+=getPoints(cards[i])/a_anzFarbCount[karte_g]+a_anzFarbCount[karte_g];
				}
			}
			a_tarif = (a_co_hKoenig)?8:0;
			if(a_co_eKoenig){
				a_tarif+=5;
				if(a_co_hKoenig)a_tarif+=5;
			}
			a_tarif+=(a_co_sKoenig)?2:0;

			if(a_tarif==0){
				a_tarif=-15;
			}
			if(a_co_vorhand!=0){
				a_tarif+=8;
				if(a_co_hKoenig)a_tarif+=8;
			}else if(a_co_geber!=0)a_tarif+=4;
			// The trump bonus needs five trumps, or four including three rank-4 cards with two
			// suits holding their own rank 7. Example: 34 and 24 as forehand give 8 + 5 + 5 + 8 +
			// 8 = 34 before this step.
			if((a_co_nTrumpf>=4)&&((a_co_nTrumpf>=5)||((a_co_nSau>=3)&&(a_sauruf>=2)))){
				a_tarif+=a_co_nTrumpf*10+a_co_nSau*5+a_co_nUnter*2;
				a_tarif-= (anz_ABac*5+anz_woderspiel/2);	
				if(a_co_nTrumpf>=6)a_tarif+=50;
			}
		}
		// A negative score is reported as 0 for the chosen suit.
		if(a_tarif<0)
			return a_ruf*1000;
		else
			return a_tarif+a_ruf*1000;
	}
	/**
	 * Rates a hand for Farbgeier (art 4) or Farbwenz (art 3): the trumps are all rank-art cards
	 * plus a trump suit, the longest other suit unless farbe names one. Returns suit*1000 + score
	 * up to 99, suit*1000 + 140 for a Tout, or plain 0 when the hand does not qualify.
	 */
	private int TypFarbWenzGeier(int playerId,int[] cards,int art,int farbe){//Farbwenz/Farbgeier
		int a_kartenAnz = Schafkopf.KartenAnz;
		int a_tarif = 99;
		int a_co_geber = (playerId==Schafkopf.Geber)?1:0;
		int a_co_vorhand = ((playerId == (Schafkopf.Geber+1)) || ((Schafkopf.Geber==3) && (playerId==0)))?1:0;
		int a_co_nSau_SAU = 0;
		int a_co_nSau_Stein = 0;
		
		boolean a_co_000 = false;
		boolean a_co_00 = false;
		boolean a_co_0 = false;
		
		int[] a_anzFarbCount= new int[]{0,0,0,0};
		int[] a_steinerSau= new int[]{0,0,0,0};
		int[] a_HSau= new int[]{0,0,0,0};
		int[] a_NormalS= new int[]{0,0,0,0};
		for(int i=0;i<a_kartenAnz;i++){
			if((cards[i]%10)==art)
			{
				if(cards[i] == art+30) a_co_000 = true;
				else if(cards[i] == art+20) a_co_00 = true;
				else if(cards[i] == art+10) a_co_0 = true;
				a_co_nSau_SAU++;
			}else a_anzFarbCount[cards[i]/10]++;
		}
		// The first suit with the most non-art cards becomes the trump suit.
		int a_nFarbe = 0;
		int artInt = 0;
		for(int i=0;i<4;i++){
			if(a_nFarbe<a_anzFarbCount[i]){
				a_nFarbe = a_anzFarbCount[i];
				artInt = i;
			}
		}
		if(farbe!=-1){
			a_nFarbe = a_anzFarbCount[farbe];
			artInt = farbe;
		}
		// Outside the trump suit and rank art, rank-6 and rank-7 cards are counted per suit and
		// the rest as plain.
		for(int i=0;i<a_kartenAnz;i++){
			int n = cards[i]/10;
			if(((cards[i]%10)!=art)&&(n!=artInt)){
				if(((cards[i]%10)==6)){//Hermann
					a_HSau[n]++;
				}else if(((cards[i]%10)==7)){//Steiner
					a_steinerSau[n]++;
					a_co_nSau_Stein++;
				}else a_NormalS[n]++;
			}
		}
		// n is the number of trumps: rank-art cards plus trump-suit cards.
		int n = a_co_nSau_SAU + a_nFarbe;
		
		if(a_kartenAnz==6){	
			// Short deck: each other suit with rank 7 adds 10, plus 5 with rank 6 and 2 more with
			// a further card. Fewer than four trumps cost 15, or give 0 for a named farbe; four to
			// six trumps add 5, 40 or 65.
			int a_wert = 0;
			for(int i=0;i<4;i++){
				if(i==artInt)continue;
				if(a_steinerSau[i]>0){
					a_wert+=10;
					if(a_HSau[i]>0){
						a_wert+=5;
						if(a_NormalS[i]>0)a_wert+=2;
					}
				}
			}
			
			if(n<4){
				if(farbe!=-1)return 0;
				a_wert -= 15;
			}
			else a_wert += (n==4)?5:(n==5)?40:(n==6)?65:0;//Tarif nach Sauen
			
			a_wert+=(a_co_000)?25:0;
			a_wert+=(a_co_00)?10:0;
			
			if((a_co_vorhand!=0)||(a_co_geber!=0))a_wert+=12;
			
			// Tout check: art+30 and art+20 with at least five trumps, then six trumps or a rank 7
			// in another suit, plus art+10 or forehand. a_steinerSau[0] is reused as the flag for
			// that rank 7.
			if((a_co_000)&&(a_co_00)&&(n>=5)){
				for(int i=0;i<4;i++){
					if((i!=artInt)&&(a_steinerSau[i]>0))
						a_steinerSau[0] = 99;
				}
				if(((n==6)||(a_steinerSau[0]==99))&&((a_co_0)||(a_co_vorhand!=0)))//Steinerspiel
					return (artInt*1000)+140;
			}
			
			if(a_wert<0)
				return 0;
			if(a_wert<=99)a_tarif = a_wert;
			
		}else{
			// Long deck: a_wert starts at n, and each other suit with rank 7 adds 1, one more with
			// rank 6, and then its plain cards. Fewer than five trumps or a_wert under 6 give 0.
			int a_wert = n;
			for(int i=0;i<4;i++){
				if(i==artInt)continue;
				if(a_steinerSau[i]>0){
					a_wert++;
					if(a_HSau[i]>0){
						a_wert++;
						if(a_NormalS[i]>0){
							a_wert+=a_NormalS[i];
						}
					}
				}
			}
			
			if((n<5)||(a_wert<6))return 0;
			
			// Example: three rank-art cards, three trump-suit cards and one other suit with ranks
			// 7 and 6 give n 6, a_wert 8 and 24 + 15 + 4 + 16 = 59 before position and top-card
			// bonuses.
			a_tarif = a_co_nSau_SAU*8+a_nFarbe*5+(a_co_nSau_Stein*4)+a_wert*2;
			if((a_co_vorhand!=0) || (a_co_geber!=0))
				a_tarif+=8;
			if(a_co_000){
				a_tarif+=10;
				if(a_co_00)a_tarif+=10;
			}
			
			// Tout with four rank-art cards, at least three trump-suit cards, and at least four
			// trump-suit plus other rank-7 cards.
			if((a_co_nSau_SAU>=4)&&(a_nFarbe>2)&&((a_nFarbe+a_co_nSau_Stein)>=4))
				return (artInt*1000)+140;
			
			if(a_tarif<0)
				return 0;
			else if(a_tarif>99)a_tarif = 99;
		}
		return a_tarif+artInt*1000;
	}
	
	/**
	 * Rates a hand for a Solo: the trumps are the rank 3 and 4 cards plus a trump suit, the
	 * longest plain suit unless farbe names one. Returns suit*1000 + score up to 99, or suit*1000
	 * + 150 for a Tout; a short deck can also give suit*1000 + 71 for six trumps without a Tout.
	 */
	public int TypSolo(int playerId,int[] cards,int farbe){
		int a_kartenAnz = Schafkopf.KartenAnz;
		int a_tarif = 0;
		int a_co_geber = (playerId==Schafkopf.Geber)?1:0;
		int a_co_vorhand = ((playerId == (Schafkopf.Geber+1)) || ((Schafkopf.Geber==3) && (playerId==0)))?1:0;
		int a_co_nOber = 0;
		int a_co_nUnter = 0;
		int a_co_minKartenWert;
		int a_co_minKartenZahl;
		
		boolean a_co_Yolo_000 = false;
		boolean a_co_Yolo_00 = false;
		boolean a_co_Yolo_0 = false;
		boolean a_co_Yolo_Stein = false;
		
		boolean a_ichMitSauruf = false;
		
		int[] a_anzFarbCount= new int[]{0,0,0,0};
		for(int i=0;i<a_kartenAnz;i++){
			switch(cards[i]%10){
			case 3:{
				a_co_nUnter++;
				if((cards[i]==33))a_co_Yolo_Stein = true;
				break;
			}
			case 4:{
				a_co_nOber++;
				if(cards[i]==34)a_co_Yolo_000 = true;
				if(cards[i]==24)a_co_Yolo_00 = true;
				if(cards[i]==14)a_co_Yolo_0 = true;
				break;
			}
			default:
				a_anzFarbCount[cards[i]/10]++;
				break;
			}
		}
		if(farbe==-1){
			a_co_minKartenZahl = 0;
			a_co_minKartenWert = 0;
			for(int i=0;i<4;i++){
				if(a_co_minKartenZahl<a_anzFarbCount[i]){
					a_co_minKartenZahl = a_anzFarbCount[i];
					a_co_minKartenWert = i;
				}
			}			
		}else {
			a_co_minKartenZahl = a_anzFarbCount[farbe];
			a_co_minKartenWert = farbe;
		}
		// If the longest plain suit has one card, the trump suit becomes the suit of the highest
		// plain card below rank 7, and holding a plain rank 7 is noted; the trump-suit count stays
		// 1.
		if((a_co_minKartenZahl == 1)&&(farbe==-1)){
			int mk = 0;
			for(int i=0;i<a_kartenAnz;i++){
				int v = cards[i]%10;
				if((v!=3)&&(v!=4)){
					if(v==7)
						a_ichMitSauruf = true;
					else if(v>mk){
						a_co_minKartenWert = cards[i]/10;
						mk = v;
					}
				}
			}
		}
		int a_co_nSau = a_co_nOber+a_co_nUnter;
		int a_co_nTrumpf = a_co_minKartenZahl+a_co_nSau;
		
		if(a_kartenAnz==6){
			// A short deck with no farbe and fewer than five trumps, or a named farbe and fewer
			// than four, scores 61 only for three rank-4 cards including 34 and 24 plus a plain
			// rank 7, and 0 otherwise.
			if((a_co_nTrumpf<5)&&((farbe==-1)||(a_co_nTrumpf<4))){
				if((a_co_nOber==3)&&(a_co_Yolo_000)&&(a_co_Yolo_00)&&(a_ichMitSauruf))
					a_tarif=61;
			}else{
				// Base 99, 35 or 20 for four, three or two rank-4 cards, then bonuses for 34, 24,
				// each rank 4 and 3, position, and either all six trumps or a plain rank 7.
				a_tarif= (a_co_nOber==4)?99:(a_co_nOber==3)?35:(a_co_nOber==2)?20:0;
				a_tarif+=(a_co_Yolo_000)?15:0;
				a_tarif+=(a_co_Yolo_00)?5:0;
				a_tarif+=a_co_nOber*10+a_co_nUnter*5;
				if((a_co_vorhand!=0)||(a_co_geber!=0))a_tarif+=10;
				if((a_co_nTrumpf==6))a_tarif+=15;
				else if(a_ichMitSauruf){
					a_tarif+=10;					
				}
				// Six trumps: Tout 150 with 34, 24 and 14 and either four rank-4 cards or
				// forehand; otherwise at least 71.
				if((a_co_nTrumpf==6)){
					if((a_co_Yolo_000)&&(a_co_Yolo_00)&&(a_co_Yolo_0)&&((a_co_nOber==4)||(a_co_vorhand!=0)))
						return (a_co_minKartenWert*1000)+150;
					else if(a_tarif<71)
						return (a_co_minKartenWert*1000)+71;
				}
			}
			if(a_tarif>99)a_tarif = 99;
			return a_tarif+a_co_minKartenWert*1000;
		}else{
			// Long deck: outside the trump suit, rank 7 cards count per suit as own ranks 7. Rank
			// 6 cards mark their suit and fall into default, so they also count as surplus cards
			// like other plain cards.
			int zuViel = 0;
			int[] zuViel_Farben = {0,0,0,0};
			boolean[] saue_Farben = {false,false,false,false};
			boolean[] yolo_Farben = {false,false,false,false};
			int a_co_nSteinerSau = 0;
			for(int i=0;i<a_kartenAnz;i++){
				int n = cards[i]/10;
				if(n!=a_co_minKartenWert){
					switch(cards[i]%10){
						case 3:
						case 4:
							break;
						case 7:{
							a_co_nSteinerSau++;
							saue_Farben[n] = true;
							break;
						}
						case 6:{
							yolo_Farben[n] = true;
						}
						default:{
							zuViel++;
							zuViel_Farben[n]++;
							break;
						}
					}
				}
			}
			
			// Position bonus 10 for forehand, or for the dealer with at most one surplus card.
			if((a_co_vorhand==0)&&((a_co_geber==0)||(zuViel>1)))a_tarif = 0;
			else a_tarif = 10;
			
			// 28 for a strong top: three rank-4 and a rank-3 card, five of ranks 3 and 4, or five
			// trumps with 34 and either 24 or three rank-4 cards.
			if(((a_co_nOber>=3)&&(a_co_nUnter>=1))||
					(a_co_nSau>=5)||
					( (a_co_Yolo_000)&&(a_co_Yolo_00)&&(a_co_nTrumpf>=5) ) ||
					( (a_co_nOber>=3)&&(a_co_Yolo_000)&&(a_co_nTrumpf>=5) ))a_tarif += 28;
			if(a_co_nTrumpf>=6){
				a_tarif+=36;
				if((farbe!=-1)&&(a_co_nSau>=4))a_tarif += a_co_nOber*20+a_co_nUnter*15+10;
				if(a_co_nTrumpf>=7){
					a_tarif+=31;
				}
			}
			if(a_co_Yolo_000){
				a_tarif+=8;
				if(a_co_Yolo_00){
					a_tarif+=8;
				}
			}else {
				// Without 34 and with at most one rank-4 card: -15, another -15 with none, or -10
				// when that one card is neither 24 nor 14.
				if(a_co_nOber<=1){
					a_tarif-=15;
					if(a_co_nOber==0)a_tarif-=15;
					else if((!a_co_Yolo_00)&&(!a_co_Yolo_0))
						a_tarif-=10;
				}
			}
			a_tarif+=a_co_nSteinerSau*16;
			a_tarif+=a_co_nOber*3;
			
			int co_zweiTrumpf = 0;
			for(int i=0;i<4;i++){
				// Surplus cards in suits without an own rank 7 cost points. With a rank 6, a lone
				// card costs 10 (two such suits cost 10 more), two cards gain 8 with six or more
				// trumps, and more cost 5 each. Without rank 6, one card costs 8, two cost 10, and
				// more cost 5 each.
				if((zuViel_Farben[i]>0)&&(!saue_Farben[i])){
					if(yolo_Farben[i]){
						switch(zuViel_Farben[i]){
							case 1: a_tarif-= 10;co_zweiTrumpf++;break;
							case 2:{
								if(a_co_nTrumpf>=6)
									a_tarif+= 8;
								break;
							}
							default: a_tarif-= zuViel_Farben[i]*5;
						}
					}else{
						switch(zuViel_Farben[i]){
							case 1: a_tarif-= 8;break;
							case 2: a_tarif-= 10;break;
							default: a_tarif-= zuViel_Farben[i]*5;
						}
					}
				}
			}
			if(co_zweiTrumpf>1)
				a_tarif-= 10;
			// Tout 150: four rank-4 cards, 33 or forehand or dealer, seven or more trumps, and
			// either all eight or a plain rank 7.
			if((a_co_nOber>=4)&&((a_co_Yolo_Stein)||(a_co_vorhand!=0)||(a_co_geber!=0))
					&&(a_co_nTrumpf>=7)&&((a_co_nTrumpf==8)||(a_co_nSteinerSau>=1)))
				return (a_co_minKartenWert*1000)+150;
			// Zero for fewer than five trumps unless four rank-4 cards are held, or for a negative
			// total. Then the score is capped at 99, and eight trumps score at least 78.
			if(((a_co_nTrumpf<5)&&(a_co_nOber<4))||(a_tarif<0))return 0;
			if(a_tarif>99)return (a_co_minKartenWert*1000)+99;
			if((a_co_nTrumpf==8)&&(a_tarif<78))return (a_co_minKartenWert*1000)+78;
			return a_tarif+a_co_minKartenWert*1000;
		}
	}
	
	/**
	 * Rates a hand for Geier (wenz false, trump rank 4) or Wenz (wenz true, trump rank 3) and
	 * returns a bare score without a suit part; above 100 is a Tout. With kontra set, as
	 * checkContra does, fewer than two trump-rank cards score 0, and the minimum conditions for
	 * scoring at all are relaxed.
	 */
	public int TypGeierWenz(int playerId,int[] cards,boolean wenz,boolean kontra){
		int a_kartenAnz = Schafkopf.KartenAnz;
		
		int[] a_anzFarbCount= new int[]{0,0,0,0};
		boolean[] a_hatSau = new boolean[]{false,false,false,false};
		boolean[] a_hatZehn = new boolean[]{false,false,false,false};
		boolean[] a_hatKoenig = new boolean[]{false,false,false,false};
		
		int a_co_vorhand = ((playerId == (Schafkopf.Geber+1)) || ((Schafkopf.Geber==3) && (playerId==0)))?1:0;
		int sauTyp;
		if(wenz) sauTyp = 3;
		else sauTyp = 4;
		// Short deck: for each rank 7, the other cards of its suit add to a_co_eigeneSaue when
		// rank 6 is among them, or when there are two or more, which also clears a_co_alleGedeckt.
		if(a_kartenAnz==6){
			int a_co_nSau = 0;
			int a_co_nennSaue = 0;
			int a_co_eigeneSaue = 0;
			boolean a_co_Yolo_Stein = false;
			boolean a_co_Yolo_00 = false;
			boolean a_co_alleGedeckt = true;
			for(int i=0;i<a_kartenAnz;i++){
				if((cards[i]%10)==sauTyp){
					a_co_nSau++;
					if(cards[i] == sauTyp+30) a_co_Yolo_Stein = true;
					else if(cards[i] == sauTyp+20) a_co_Yolo_00 = true;
				}else if((cards[i]%10)==7){
					a_co_nennSaue++;
					int n = cards[i]/10;
					a_hatSau[n] = true;
					int anzBeiSau = -1;
					boolean mitZehn = false;
					for(int j=0;j<a_kartenAnz;j++){
						if((n==cards[j]/10)&&(sauTyp!=cards[j]%10)){
							if(cards[j]%10==6)mitZehn = true;
							anzBeiSau++;
						}
					}
					if(mitZehn)
						a_co_eigeneSaue+=anzBeiSau;
					else if(anzBeiSau>=2){
						a_co_eigeneSaue+=anzBeiSau;
						a_co_alleGedeckt = false;
					}
				}else{
					int n = cards[i]/10;
					a_anzFarbCount[n]++;
					if(!a_hatZehn[n]) a_hatZehn[n] = (cards[i]%10==6);
					if(!a_hatKoenig[n]) a_hatKoenig[n] = (cards[i]%10==5);
				}
			}
			// a_co_freie counts cards that are not trump-rank, not rank 7 and not counted with a
			// rank 7. Missing sauTyp+30 adds one more and a penalty of 15, fewer than three
			// trump-rank cards add 10, and each lone rank 6 without its rank 7 adds 5.
			int a_co_freie = a_kartenAnz-(a_co_eigeneSaue+a_co_nennSaue+a_co_nSau);
			int a_co_spDrauf;
			if(!a_co_Yolo_Stein){
				a_co_freie++;
				a_co_spDrauf = 15;
			}else a_co_spDrauf = 0;
			if(a_co_nSau<3)a_co_spDrauf+=10;
			int a_co_blankeZehn = 0;
			for(int i=0;i<4;i++){
				if((!a_hatSau[i])&&(a_hatZehn[i])&&(a_anzFarbCount[i]==1)){
					a_co_spDrauf+=5;
					a_co_blankeZehn++;
				}
			}
			// Tout 110 for forehand with sauTyp+30 and either sauTyp+20 or three trump-rank cards,
			// every rank 7 covered, at most one free card and exactly one lone rank 6. Otherwise
			// 84 when the longest plain suit has three cards, or two including ranks 6 and 5.
			if((a_co_nSau>=2)&&(a_co_freie<=3)&&((a_co_vorhand!=0)||(a_co_nSau>=3))){
				int maxAnz = 0;
				int maxFarbe = 0;
				for(int j=0;j<4;j++){
					if(a_anzFarbCount[j]>maxAnz){
						maxAnz = a_anzFarbCount[j];
						maxFarbe = j;
					}
				}
				if((a_co_vorhand!=0)&&(a_co_Yolo_Stein)&&((a_co_Yolo_00)||(a_co_nSau>=3))&&(a_co_alleGedeckt)
						&&(a_co_freie<=1)&&(a_co_blankeZehn==1))
					return 110;
				
				if((maxAnz>=2)&&((maxAnz>=3)||((a_hatZehn[maxFarbe])&&(a_hatKoenig[maxFarbe]))))
					return 84;
			}
			// Otherwise, at most two free cards (or kontra) score 99 - (15 per free card +
			// penalties); one free card with penalty 10 gives 74. Tout 150 needs no free card, the
			// top trump, penalties of at most 15, and either forehand with sauTyp+20 or three
			// trump-rank cards.
			if((a_co_freie<=2)||(kontra)){
				if(kontra&&(a_co_nSau<2))return 0;
				if(a_co_nSau>=2){
					if((a_co_freie==0)&&(a_co_Yolo_Stein)&&(a_co_spDrauf<=15)&&(((a_co_vorhand!=0)&&(a_co_Yolo_00))||(a_co_nSau>=3)))
						return 150;
					if((!a_co_Yolo_Stein)&&(a_co_vorhand==0))return 0;
				}else{
					if((!a_co_Yolo_Stein)||(a_co_nennSaue<3))return 0;
				}
				return 99-(a_co_freie*15+a_co_spDrauf);
			}
			return 0;
		}
		// Long deck: counts trump-rank cards, and per suit its cards with flags for ranks 5, 6 and
		// 7.
		int a_co_nSau = 0;
		int a_co_nennSaue = 0;
		boolean a_co_Yolo_Stein = false;
		for(int i=0;i<a_kartenAnz;i++){
			if((cards[i]%10)==sauTyp){
				a_co_nSau++;
				if(cards[i] == sauTyp+30) a_co_Yolo_Stein = true;
			}else{
				int n = cards[i]/10;
				a_anzFarbCount[n]++;
				switch(cards[i]%10){
				case 5: a_hatKoenig[n] = true; break;
				case 6: a_hatZehn[n] = true; break;
				case 7:
					a_hatSau[n] = true;
					a_co_nennSaue++;
					break;
				}
			}
		}
		int a_co_spDrauf;
		// a_co_spDrauf is an allowance: with two or more trump-rank cards it is 1 for forehand,
		// plus 1 with three or more rank-7 cards, plus the trump-rank cards beyond two, capped at
		// 2.
		if(a_co_nSau>1){
			a_co_spDrauf = ((a_co_nennSaue>2)?a_co_vorhand+1:a_co_vorhand)+(a_co_nSau-2);
			if(a_co_spDrauf>2)a_co_spDrauf = 2;
		}else a_co_spDrauf = 0;
		int a_co_eigene = a_co_nSau;
		int a_co_fremdPunkte = 0;
		// A suit with ranks 7 and 6, or rank 7 and five cards, adds all its cards to a_co_eigene;
		// any other rank-7 suit adds 1. Without rank 7, a suit with ranks 6 and 5 spends the
		// allowance to add all but one card, a suit with rank 6 and another card adds 1, and any
		// other suit adds its points to a_co_fremdPunkte.
		for(int i=0;i<4;i++){
			if(a_anzFarbCount[i]==0)continue;
			if(a_hatSau[i]&&a_hatZehn[i]){
				a_co_eigene+=a_anzFarbCount[i];
			}else{
				if(a_hatSau[i]){
					if(a_anzFarbCount[i]>=5){
						a_co_eigene+=a_anzFarbCount[i];
						continue;
					}
				}else{
					if((a_co_spDrauf>0)&&a_hatZehn[i]&&a_hatKoenig[i]){
						a_co_eigene+=a_anzFarbCount[i]-1;
						a_co_spDrauf--;
						continue;
					}
					if((!a_hatZehn[i])||(a_anzFarbCount[i]<=1)){
						for(int j=0;j<a_kartenAnz;j++){
							if((cards[j]/10==i)&&(cards[j]%10!=sauTyp))
								a_co_fremdPunkte+=getPoints(cards[j]);
						}
						continue;
					}
				}
				a_co_eigene++;
			}
		}
		// Tout 120 when all eight cards are counted, no points are lost, and at least two
		// trump-rank cards include the top one.
		if((a_co_eigene==8)&&(a_co_fremdPunkte==0)&&(a_co_nSau>1)&&(a_co_Yolo_Stein))
			return 120;
		// Example: two trump-rank cards including the top one, two rank-7 cards, eigene 6 and no
		// lost points give 20 + 10 + 12 = 42; as forehand, the bonus of 50 lifts it to 92.
		int a_tarif = a_co_nSau*10+a_co_nennSaue*5+a_co_eigene*2-a_co_fremdPunkte;
		if((a_co_eigene>5)||(kontra)){
			if(kontra&&(a_co_nSau<2))return 0;
			if(a_co_vorhand!=0){
				if(a_co_Yolo_Stein){
					if((a_co_nSau>1&&a_co_nennSaue>1) || a_co_nennSaue>2)
						a_tarif+=50;
				}else if((a_co_nSau>1&&a_co_nennSaue>2))
					a_tarif+=45;
			}else{
				if((a_co_Yolo_Stein)?(a_co_nSau>1&&a_co_nennSaue>2) : (a_co_nSau>2&&a_co_nennSaue>2))
					a_tarif+=40;							
			}
		}
		if(a_tarif>99)return 99;
		else if(a_tarif<0)return 0;
		return a_tarif;
	}
	/**
	 * Card points by rank: 11, 10, 4, 3 and 2 for ranks 7 down to 3, and 0 below; a suit sums to
	 * 30 and 32 cards to 120.
	 */
	private int getPoints(int card){
		switch(card%10){
			case 7: return 11;
			case 6: return 10;
			case 5: return 4;
			case 4: return 3;
			case 3: return 2;
		}
		return 0;
	}
	
	/**
	 * Counts the run of top trumps (Laufende) for a game code passed as card, tens digit type and
	 * units digit suit. The side is set by who holds the top card (34, or 33 for Wenz types),
	 * searched in seats 0 to 2 with seat 3 as the default. Returns the run length, negative when
	 * that holder is outside the declarer's side, or 0 when the run is shorter than anzahl.
	 */
	public int LaufendeCounter(int card,int anzahl){
		int card_Value = card%10;
		int card_Farbe = (card%100)/10;
		// An anzahl below 2 is replaced by the setting for the game type, and any value other than
		// 2 becomes 3.
		if(anzahl<2){
			switch(card_Farbe){
			case Hochzeit:
			case Ruf:
			case Solo:		anzahl= Schafkopf.coLaufendeRuf;break;
			case Farbgeier:
			case Farbwenz:	anzahl= Schafkopf.coLaufendeFarbwenz;break;
			case Geier:
			case Wenz:		anzahl= Schafkopf.coLaufendeWenz;break;
			default:		anzahl= 3;break;
			}
			anzahl=(anzahl==2)?anzahl:3;
		}
		int blattKarte = 34;
		int spielAnsagende = Schafkopf.WerSpieltWas[0];
		int[] laufendeListe = new int[]{34,24,14,4,	33,23,13,3};
		if((card_Farbe == Wenz)||(card_Farbe == Farbwenz))
			blattKarte = 33;
		int blattListe = 3;
		for(int i=0;i<3;i++)
			if(habeKarte(Schafkopf.PlayerCards[i], blattKarte)){
				blattListe = i;
				break;
			}
		int vorz;
		boolean mitSpieler;
		// When the top card's holder is the declarer or the declarer's partner, the sign is +1 and
		// held cards are counted; otherwise the sign is -1 and cards missing from the declarer's
		// hand are counted.
		if((spielAnsagende==blattListe)||(Schafkopf.PlayTogether[spielAnsagende]==blattListe)){
			vorz = 1;
			mitSpieler = true;
		}else {
			vorz = -1;
			mitSpieler = false;
		}
		int sauTyp = 4;
		int trumpfTyp;
		switch(card_Farbe){
			case Hochzeit:
			case Ruf:
			case UberKreuz:{
				// Ruf-like games count the top cards, in the order 34, 24, 14, 4, 33, 23, 13, 3,
				// held by the top card's holder or that holder's partner; without a partner (-1)
				// the result is 0.
				int a = Schafkopf.PlayTogether[blattListe];
				if(a==-1)return 0;
				int faktor = 1;
				if(a!=Schafkopf.PlayTogether[spielAnsagende])
					faktor = vorz;
				int co = 0;
				while( co < 8 && ((habeKarte(Schafkopf.PlayerCards[blattListe], laufendeListe[co]))||(habeKarte(Schafkopf.PlayerCards[a], laufendeListe[co]))) )
					co++;
				if(co >= anzahl) return co*faktor;
				return 0;
			}
			case Farbgeier:
				trumpfTyp = 4;
				break;
			case Farbwenz:
				trumpfTyp = 3;
				break;
			case Wenz:
				sauTyp = 3;
			case Geier:{
				int co = 0;
				// Geier and Wenz walk the four trump-rank cards from suit 3 down while the
				// declarer's holding matches mitSpieler. A declarer holding 34 and 24 but not 14,
				// and also holding the top card, gives 2.
				for(int i=3; (i>=0) && (habeKarte(Schafkopf.PlayerCards[spielAnsagende], i*10+sauTyp)==mitSpieler); i--)
					co++;
				if(co >= anzahl) return co*vorz;
				return 0;
			}
			case Solo:{
				int co = 0;
				// A Solo walks the same eight rank-4 and rank-3 cards.
				while( (co <8) && (habeKarte(Schafkopf.PlayerCards[spielAnsagende], laufendeListe[co])==mitSpieler) )
					co++;
				if(co >= anzahl) return co * vorz;
				return 0;
			}
			default:
				return 0;
		}
		// Farbgeier and Farbwenz list the four trump-rank cards, then the suit's ranks 7, 6 and 5,
		// the other of ranks 3 and 4, then 2, 1 and 0; only the first eight places are checked.
		int farbe = card_Value*10;
		int[] farbListe = new int[11];
		farbListe[0]	= trumpfTyp+30;
		farbListe[1]	= trumpfTyp+20;
		farbListe[2]	= trumpfTyp+10;
		farbListe[3]	= trumpfTyp;
		farbListe[4]	= farbe+7;
		farbListe[5]	= farbe+6;
		farbListe[6]	= farbe+5;
		farbListe[7]	= farbe+7-trumpfTyp;
		farbListe[8]	= farbe+2;
		farbListe[9]	= farbe+1;
		farbListe[10]	= farbe;
		int co = 0;
		while( (co <8) && (habeKarte(Schafkopf.PlayerCards[spielAnsagende], farbListe[co])==mitSpieler) )
			co++;
		if(co >= anzahl) return co * vorz;
		return 0; 
	}
	
	/**
	 * Checks only the first cards[8] slots, the cards counted as held.
	 */
	public boolean habeKarte(int[] cards,int card){
		for(int i=0;i<cards[8];i++){
			if(cards[i]==card)
				return true;
		}
		return false;
	}
	/**
	 * For a code with tens digit 1, true when the hand holds no card of the suit in the units
	 * digit other than ranks 3 and 4; false for any other code.
	 */
	public boolean istRenonceSpiel(int[] cards,int card){
		if(card/10!=1)return false;
		final int p = card%10;
		for(int i=0;i<cards[8];i++){
			if((cards[i]/10==p)&&(cards[i]%10!=3)&&(cards[i]%10!=4))
				return false;
		}
		return true;
	}
	
	/**
	 * Returns the suit with the most cards, the first one on a tie. Rank-3 cards count only when
	 * variante is 20, and rank-4 cards only when it is 30; an empty hand gives 0.
	 */
	public int meisteFarbe(int[] cards, int variante){
		int[] meisteFarben = new int[]{0,0,0,0};
		int erg = 0;
		for(int j=0;j<cards[8];j++){
			if(((cards[j]%10 != 3)|| (variante== 20))&&((cards[j]%10 != 4)|| (variante==30)))	
				meisteFarben[cards[j]/10]++;
		}
		int anz = 0;
		for(int j=0;j<4;j++){
			if(anz<meisteFarben[j]){
				anz = meisteFarben[j];
				erg = j;
			}
		}
		// When no suit has two counted cards, each later card is compared with the first counted
		// one. If either is rank 7, the suit of the other card wins; otherwise the higher suit
		// digit wins. The last comparison decides.
		if(anz==1){
			anz = -1;
			for(int j=0;j<cards[8];j++){
				if(((cards[j]%10 != 3)|| (variante== 20))&&((cards[j]%10 != 4)|| (variante==30))){
					if(anz==-1){
						anz = cards[j];
					}else if((cards[j]%10 == 7)||(anz%10 == 7)) {
						erg = (cards[j]%10 == 7)?anz/10:cards[j]/10;
					}
					else if((cards[j]/10)>(anz/10)){
						erg = cards[j]/10;
					}else{
						erg = anz/10;
					}
					
				}
					
			}
		}
		return erg;
	}
	
	/**
	 * Shuffles a deck of anzI cards, overhand or plain, and cuts it so the cards from the cut
	 * point on move to the front. pos 999 draws a random cut in 3..anzI-4, and any cut is clamped
	 * to 3..anzI-3. Slots from anzI to 31 stay 0.
	 */
	public int[] Abheben(int pos,int anzI,boolean overhand){
		int[] out = new int[32];
		
		int[] mitte = (overhand!=false)?Mischen_Overhand(anzI):Mischen(anzI);
		
		int min_pos = 3;
		int max_pos = anzI - 3;
		int co = (pos==999)?(new Random().nextInt(anzI-6)+3):pos;
		co = (co<min_pos)?min_pos:co;
		if(co>max_pos)co = max_pos;
		
		// Example: anzI 32 and cut 10 put mitte[10..31] at out[0..21] and mitte[0..9] at
		// out[22..31].
		int mitte1 = anzI - co;
		System.arraycopy(mitte, 0, out, mitte1, co);
		System.arraycopy(mitte, co, out, 0, mitte1);
		
		return out;
	}
	
	/**
	 * Seats three distinct random opponent ids from 1 to 19 at infoId 1 to 3.
	 */
	public void ZufallsGegner(){
		int[] o = new int[3];
		Random r = new Random();
		do{
			o[0] = r.nextInt(19)+1;
			o[1] = r.nextInt(19)+1;
			o[2] = r.nextInt(19)+1;
		}while((o[0]==o[1])||(o[0]==o[2])||(o[1]==o[2]));
		Schafkopf.infoId[1] = o[0];
		Schafkopf.infoId[2] = o[1];
		Schafkopf.infoId[3] = o[2];
	}
	
	/**
	 * Each -1 entry in idsArray is replaced by a random id from 1 to 19, and the other entries are
	 * kept. The draw repeats until all three differ, so the fixed ids must already differ from
	 * each other. infoId[0] is set to 0.
	 */
	public void PlatziereGegner(int[] idsArray){
		Random r = new Random();
		int[] erg = {0,0,0};
		do{
			for(int i=0; i<erg.length;i++){
				if(idsArray[i]==(-1))
					erg[i] = (r.nextInt(19)+1);
				else 
					erg[i] = idsArray[i];
			}
			
		}while((erg[0]==erg[1])||(erg[0]==erg[2])||(erg[1]==erg[2]));
		Schafkopf.infoId[0] = 0;
		Schafkopf.infoId[1] = erg[0];
		Schafkopf.infoId[2] = erg[1];
		Schafkopf.infoId[3] = erg[2];
		
		
	}
	/**
	 * Adds random tournament points to every id from 1 to 19 that is not seated at the table. The
	 * range grows with the number of enabled game types (2, plus one each for Geier, Wenz,
	 * Farbwenz and Farbgeier) and shrinks by a fifth for a 32-card deck. Each id gets half a value
	 * drawn from that range, plus 0 or 1.
	 */
	public void setTurnierPunkteNew(){
		int pos1 = Schafkopf.infoId[1];
		int pos2 = Schafkopf.infoId[2];
		int pos3 = Schafkopf.infoId[3];
		
		int max, min;
		int sp_count = ((Schafkopf.bGeier)?3:2);
		if(Schafkopf.bWenz)sp_count++;
		if(Schafkopf.bFarbwenz)sp_count++;
		if(Schafkopf.bFarbgeier)sp_count++;
		switch(sp_count){
			case 3: min = 19;max = 96; break;
			case 4: min = 22;max = 106; break;
			case 5: min = 26;max = 110; break;
			case 6: min = 28;max = 114; break;
			default: min = 16;max = 92;break;
		}
		if(Schafkopf.KartenDeckAnz==32){
			min-=(min/5);
			max-=(max/5);
		}
		
		for(int i=1;i<20;i++){
			if((i!=pos1)&&(i!=pos2)&&(i!=pos3)){
				Random r = new Random();
				// Example: three types and 32 cards give min 16 and max 77, so tp lies between 8
				// and 39.
				int tp = (r.nextInt(max-min)+min)/2;
				tp+=r.nextInt(2);
				Schafkopf.infoTurnierpunkte[i] += tp;
			}
		}
	}
	/**
	 * Gives ids 1 to 19 that still have 0 points a starting value: a full value for ids not
	 * seated, half a value for seated ones.
	 */
	public void old_setTurnierPunkte(){
		int pos1 = Schafkopf.infoId[1];
		int pos2 = Schafkopf.infoId[2];
		int pos3 = Schafkopf.infoId[3];
		
		for(int i=1;i<20;i++){
			boolean b = ((i!=pos1)&&(i!=pos2)&&(i!=pos3));
			if((Schafkopf.infoTurnierpunkte[i]==0)&&b){
				Schafkopf.infoTurnierpunkte[i] = evalTurnierPunkte(true);
			}else if(Schafkopf.infoTurnierpunkte[i]==0) Schafkopf.infoTurnierpunkte[i] = evalTurnierPunkte(false);
		}
	}
	
	
	/**
	 * Random value from 17 to 88, or half of it plus 0 to 2 (8 to 46) when full_mitglied is false.
	 */
	public int evalTurnierPunkte(boolean full_mitglied) {
		Random r = new Random();
		int tp =  r.nextInt(72)+17;
		
		if(!full_mitglied){
			tp /= 2;
			tp += r.nextInt(3);
		}
		
		return tp;
	}
	/**
	 * Random int from von inclusive to bis exclusive; bis must exceed von, since Random.nextInt
	 * rejects a bound of 0 or less.
	 */
	public int ZufallsZahl(int von,int bis){
		Random r = new Random();
		int a = r.nextInt(bis-von)+von;
		return a;
	}
	
	/**
	 * MD5 of the string's bytes in the platform default charset, as 32 lowercase hex digits; if
	 * MD5 is unavailable, the input is returned unchanged.
	 */
	public String md5(String pwd){
		
		try {
			MessageDigest mdEnc = MessageDigest.getInstance("MD5");
			mdEnc.reset();
			mdEnc.update(pwd.getBytes());
			
			byte messageDigest[] = mdEnc.digest();
			final int N = messageDigest.length;
			// Two hex digits per byte, high nibble first; masking before the shift keeps the
			// byte's sign out of the digits.
			final StringBuilder hexString = new StringBuilder(N << 1);
			for (int i=0; i < N; i++) {
		         hexString.append(Character.forDigit((messageDigest[i] & 0xF0) >> 4, 16));
		         hexString.append(Character.forDigit((messageDigest[i] & 0x0F), 16));
		        }
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return pwd;
		}
	}
	
	/**
	 * Collects one message line per problem: a name or password shorter than 3 characters, and
	 * each listed forbidden character found in the name. An empty result means no problem was
	 * found.
	 */
	public String checkAccount(String name,String pwd){
		final String unerlaubte_Zeichen = ":.,;#<>";
		String erg = "";
		if(name.length()<3)
			erg+="Benutzername zu kurz.\n";
		for(int i=0;i<unerlaubte_Zeichen.length();i++)
			if(name.contains(unerlaubte_Zeichen.substring(i, i+1)))
				erg+="Unerlaubtes Zeichen: "+unerlaubte_Zeichen.substring(i, i+1)+"\n";
		if(pwd.length()<3)
			erg+="Passwort zu kurz.\n";
		return erg;
	}

	/**
	 * Rates cards as seat 0 for the game type in typ and writes a record like
	 * K#ST=61#VAL=72#CARDS=...;#POS=2#PTS=. K marks a short hand and L a long one, TOUT# appears
	 * when typ is above 100, VAL is the score without its suit part, and 6 or 8 cards follow, each
	 * ending in ';'. Types from Ramsch upward give an empty string, and the record ends with PTS=
	 * and no value.
	 */
	public String generateCardVal(int[] cards,int typ,boolean kurzesBlatt, int pos) {
		int spiel = typ%100;
		String ret ="";
		int val;
		switch(spiel/10){
			case Hochzeit:val=TypHochzeit(0,cards);   break;
			case Ruf:     val=TypRuf(0,cards,-1);     break;
			case Farbgeier:val=TypFarbWenzGeier(0, cards, 4, -1);     break;
			case Farbwenz:val=TypFarbWenzGeier(0, cards, 3, -1);     break;
			case Geier:   val=TypGeierWenz(0, cards, false,false);     break;
			case Wenz:    val=TypGeierWenz(0, cards, true,false);     break;
			case Solo:
				if((spiel%10)==4)val=TypBettel(0, cards);
				else val=TypSolo(0, cards, -1);
				break;
			default: return "";
		}
		
		
		if(kurzesBlatt) ret+="K#ST="+spiel+"#";
		else ret+="L#ST="+spiel+"#";
		if(typ>100)
			ret+="TOUT#";
		ret+="VAL="+(val%1000)+"#CARDS=";
		if(kurzesBlatt)
			for(int i=0;i<6;i++){
				ret+=(cards[i]+";");
			}
		else
			for(int i=0;i<8;i++){
				ret+=(cards[i]+";");
			}
		ret+="#POS="+pos+"#PTS=";
		return ret;
	}


}
