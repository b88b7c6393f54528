package quabero.schafkopfdemo;
import java.text.DecimalFormat;

public class Spieler
{
	private int _Player;
	
	private int[] KartenInDerMitte;
	
	/** Kartenanspielen/ Ausspiel-Reihenfolge */
	public int[] PlayTogether;
	
	/** Array of highest trumps Schafkopf-Cards (off all Players): */
	public int[] TrumpfArray;
	
	/** Reihenfolge des Spielers */
	private int DerSpieler; //DerSpieler=Reihenfolge des Spielers
	
	/** Anzahl der Karten im Spiel */
	private int KartenDeckAnz;
	
	/** Spieltyp */
	private int SpielTyp;
	
	/** Array of Card-Order */
	final int[] ReiheNach;
	
	private boolean bTout;
	
	private int halteFarbeZamBeimTout(int[] iKartenListe, int card, int iSpieler,
			int zeit, int aufgelegtesCard)
	{
		Logging("Tout, halte Farbe zam...", -9);
		int iFarbe;
		if (bTout) //nur bei Tout
			if (iSpieler != DerSpieler) //nicht eigene Karten
				if (card != -1)
				{
					if (card / 10 == aufgelegtesCard / 10) return -1;
					
					iFarbe = card / 10;
					if (istSpielerFarbfrei(DerSpieler, iKartenListe, iFarbe)) return -1;
					
					// Acts only when the hand holds exactly two cards of this colour, one of them
					// rank 6, and rank 7 has neither fallen nor been laid in the middle.
					if (habeFarbe(iKartenListe, iFarbe) == 2) //eigene farbe=2
						if (habeKarte(iKartenListe, iFarbe * 10 + 6)) //Obermann
							if (!istGefallen(iFarbe * 10 + 7)) //Untermann gefallen?
								if (!istInDerMitte(iFarbe * 10 + 7)) //Untermann liegt schon?
								{
									if (zeit == 0) //Schlaegt Obermann
									{
										if (card % 10 == 6)
											//Spiel den kleineren Ober!
											return findeNiedrigsteKarte(iKartenListe, iFarbe);
									}
									else if (zeit > 0)
									{
										int[] iFarben = {0,0,0,0}; //Farben-Anz-Array
										boolean bAchter=(KartenDeckAnz == 32);
										int em=getTrumpffarbe();
										
										// The trump colour and iFarbe stay at count 0, so they are
										// never chosen below. The checks run in priority order: a
										// colour with more than one card whose highest card we
										// hold, then a long colour, then a singleton whose lowest
										// card is rank 7.
										for (int j=0;j<4;j++)
											if (j!=em && j!=iFarbe)
												iFarben[j]=habeFarbe(iKartenListe, j);
										for (int j=0;j<4;j++) 
											if (iFarben[j]>1 && habeHochsteKarte(iKartenListe, j)) //das kleinste Mini
												return findeNiedrigsteKarte(iKartenListe, j);
										
										for (int j=0; j<4; j++)
											if (iFarben[j] > 2 && (!bAchter || iFarben[j] > 3)) //kleine Farbe kennen
												return findeNiedrigsteKarte(iKartenListe, j);
										
										for (int j=0; j<4; j++)
											if (iFarben[j]==1) //Fehl //kleine Mini
											{
												int ni=findeNiedrigsteKarte(iKartenListe, j);
												if (ni != -1) if (iKartenListe[ni] % 10 == 7)
													return ni;
											}
									}
									Logging("Tout, halte Farbe zam.", -1);
								}
				}
		return -1;
	}
	
	/** liest die Spielezeile aus */
	private boolean[] getLine()
	{
		int f = KartenDeckAnz;
		// Entries 0 and 1 are true only for a 32-card deck.
		boolean[] r = { (f==32), (f==32),  true,  true,  true,  true,  true,  true };
		int st = SpielTyp;
		switch (st/10)
		{
		case 0:
		case 1:
		case 6:
		case 7:
		case 8:
			if (st%10!=4) { r[3]=false; r[4]=false; }
			break;
		case 2:
		case 4:  r[4]=false; break;
		case 3:
		case 5:  r[3]=false; break;
		}
		
		return r;
	}
	
	/** liefert Index der Farbe mit den meisten Karten */
	private int findeMaxGleicheFarbe(int[] iKartenListe)
	{
		int[] farbanz = { 0, 0, 0, 0 };
		
		// Only non-trump cards count. Ties go to the lower colour index, and -1 is returned when
		// the hand has no non-trump card.
		for (int i=0; i<iKartenListe[8]; i++)
			if (istTrumpf(iKartenListe[i]) == 0) farbanz[iKartenListe[i]/10]++;
		
		int hoechsteFarbe = -1;
		int anzahl = 0;
		
		for (int i=0; i<4; i++)
			if (farbanz[i] > anzahl)
			{
				anzahl = farbanz[i];
				hoechsteFarbe = i;
			}
		
		Logging("Max. Farbe="+hoechsteFarbe, hoechsteFarbe);
		return hoechsteFarbe;
	}
	
	private int findeUberTrumpf(int[] iKartenListe, int iSpieler, int zeit, int aufgelegtesCard)
	{
		int hoechsterTrumpf = istTrumpf(BestInTheMiddle(aufgelegtesCard) % 100);
		
		int c = -1;
		int t = 999999;
		// Keeps the weakest trump that still beats the best card in the middle. The sentinel
		// 999999 means none has been found yet, and then c stays -1.
		for (int i=0; i<iKartenListe[8]; i++)
		{
			int tt = istTrumpf(iKartenListe[i]);
			if (tt > hoechsterTrumpf)
				if (tt < t)
				{
					c = i;
					t = tt;
				}
		}
		
		if (c != -1)
		{
			// This branch may play a different trump, but only if it still beats t and is not the
			// best remaining trump. Otherwise the lowest beating trump c is returned. When zeit is
			// 3, the short-circuit skips the ReiheNach[iSpieler + 1] lookup.
			if ((istFarbtrumpf(t-1) && (zeit >= 2) && ((zeit == 3) || (PlayTogether[iSpieler] == ReiheNach[iSpieler + 1]))) ||
					(liegtKarte(DerSpieler) && iSpieler != DerSpieler && SpielTyp > 15)
					 )
			{
				int niedrigsterTrumpf = findeTrumpfPunkteOrientiert(iKartenListe);
				if (niedrigsterTrumpf != -1 && istTrumpf(iKartenListe[niedrigsterTrumpf]) > t && !istBesterTrumpf(iKartenListe[niedrigsterTrumpf]))
				{
					Logging("Übertrumpf (to).", niedrigsterTrumpf);
					return niedrigsterTrumpf;
				}
			}
			else if (zeit!=3)
			{
				boolean bekommenTrumpfNochMit=nachMirHabenHoherenTrumpf(iSpieler, t);
				if(bekommenTrumpfNochMit)
				{
					// Chosen only when a later player may still overtrump t, and used only if it
					// beats t itself.
					int mittlererTrumpf=findeMittlerenTrumpf(iKartenListe, false);
					if (istTrumpf(iKartenListe[mittlererTrumpf]) > t)
					{
						Logging("Uebertrumpf (mT).", mittlererTrumpf);
						return mittlererTrumpf;
					}
				}
			}
		}
		Logging("Uebertrumpf c="+c, c);
		return c;
	}
	
	/** prueft, ob auf der i-ten Karte der Mitte etwas liegt ? true : false */
	private boolean liegtKarte(int i)
	{
		// Checks for -1 first, so it never indexes with -1.
		return i != -1 && KartenInDerMitte[i] != -1;
	}
	
	/** prueft, ob ein Trumpf auch immer Farbtrumpf ist */
	private boolean istFarbtrumpf(int i)
	{
		if((SpielTyp/10 == 2) || (SpielTyp/10 == 3))
			return i < 96;
		return i < 92;
	}
	
	/** prueft, ob die Karte der hoechste noch vorhandene Trumpf ist ? true : false */
	private boolean istBesterTrumpf(int i)
	{
		// Only the first entry that is not -1 is compared. If every entry is -1, the result is
		// false.
		for (int j=0; j<14; j++)
			if (TrumpfArray[j] != -1)
				return i == TrumpfArray[j];
		return false;
	}
	
	private int findeUberTrumpf_PunkteOrientiert(int[] iKartenListe, int iSpieler, int zeit, int aufgelegtesCard,
			int niedrigsterTrumpfsIndex, int pointsOfTeamMates)
	{
		if (niedrigsterTrumpfsIndex == -1 && findeUberTrumpf(iKartenListe, iSpieler, zeit, aufgelegtesCard) == -1)
			return -1;
		return 0;
	}
	
	/**
	 * findet den Fehlcard.
	 * return Den Index des gefundenen Fehlcards, bzw. -1, falls kein Fehlcard gespielt werden soll.
	 */
	private int findeFehl(int[] iKartenListe, int countOfGegnerPoints)
	{
		if ((!bTout) || (DerSpieler != _Player))
		{
			boolean[] qtsch = { false, false, false, false };
			int[] anFehl = { -1, -1, -1, -1 };
			int unset = 0; //unset bedeutet nicht bester spielbarer Fehl
			int allcolors = 0;
			for (int i=0; i<iKartenListe[8]; i++)
			{
				if (istTrumpf(iKartenListe[i]) == 0)
				{
					int c = iKartenListe[i] / 10;
					if (!qtsch[c])
					{
						// Colours where we hold the absolute highest card are never offered as
						// Fehl. Each colour is judged once, via qtsch.
						if (findeAbsolutHochsteKarte(iKartenListe, c*10) == -1)
						{
							anFehl[c] = findeNiedrigsteKarte(iKartenListe, c);
							int anz = habeFarbe(iKartenListe, c);
							
							allcolors += anz;
							if (anz>1) unset = 1;
						}
						qtsch[c] = true;
					}
				}
			}
			
			// Gives up on a Fehl when opponents have points, some colour holds several cards, more
			// than one candidate card exists, and gegnerPoints exceeds 9.
			if (countOfGegnerPoints > 0 && unset == 1 && allcolors > 1 && gegnerPoints(_Player) > 9)
			{
				Logging("Fehl verweigert.", -9);
				return -1;
			}
			
			int l = -1;
			int r = 0;
			
			for (int i=0; i<4; i++)
				if (anFehl[i] != -1)
				{
					int j = habeFarbe(iKartenListe, i);
					if (j > 0)
					{
						if (((countOfGegnerPoints == 0) && (j > r)) ||
								((countOfGegnerPoints > 0) && (j < r)))
						{
							l = anFehl[i];
							r = j;
						}
						else if (j == r)
							if ((l != -1) && (iKartenListe[anFehl[i]] % 10 < iKartenListe[l] % 10))
								l = anFehl[i];
					}
				}
			Logging("Fehl gefunden. Fehl="+l, -9);
			return l;
		}
		else return -1;
	}
	
	/** Wertet die Punkte aus */ 
	private void PunkteAuswertungBettel(boolean bVerkehrt)
	{
		int winner = Schafkopf.WerSpieltWas[0]; // noch nur Bettel
		int points = Schafkopf.Solotarif;
		// A Bettel is won by taking no trick, unless bVerkehrt decides instead.
		boolean h_bHatGewonnen = !Schafkopf.HabeStich[winner];
		if (bVerkehrt)
		{
			if (Schafkopf.Unverlierbar != -1)
				h_bHatGewonnen =(winner == Schafkopf.Unverlierbar);
			else
				h_bHatGewonnen =(winner != 0);
		}
		
		DecimalFormat decf = new DecimalFormat("#0.00 €");
		if (winner == 0)
		{
			if (h_bHatGewonnen)
			{
				Schafkopf.PunkteAuswertung[0][0] = "+";
				Schafkopf.PunkteAuswertung[0][1] = "Du hast den Bettel gewonnen.";
				Schafkopf.strSpielw += "99#";
			}
			else
			{
				Schafkopf.PunkteAuswertung[0][0] = "-";
				Schafkopf.PunkteAuswertung[0][1] = "Du hast den Bettel verloren.";
				Schafkopf.strSpielw += "0#";
			}
		}
		else
		{
			if (h_bHatGewonnen)
			{
				Schafkopf.PunkteAuswertung[0][0] = "-";
				Schafkopf.PunkteAuswertung[0][1] = Schafkopf.infoSpielername[Schafkopf.infoId[winner]] + " hat den Bettel gewonnen.";
			}
			else
			{
				Schafkopf.PunkteAuswertung[0][0] = "+";
				Schafkopf.PunkteAuswertung[0][1] = Schafkopf.infoSpielername[Schafkopf.infoId[winner]] + " hat den Bettel verloren.";
			}
		}

		
		Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
		Schafkopf.PunkteAuswertung[1][1] = decf.format(points/100.0f);
		
		// PunkteAuswertung needs at least 8 rows, because up to five optional rows follow the two
		// fixed ones before the result row.
		int zeile = 2;
		
		//Klopfen, Kontra, Retour
		int kl = 0, klf = 1;
		for (int i=0;i<4;i++)
			if (Schafkopf.Klopfen[i]) { klf=klf*2; kl++; }
		if (kl>0)
		{
			Schafkopf.PunkteAuswertung[zeile][0] = kl + "x geklopft:";
			Schafkopf.PunkteAuswertung[zeile][1] = "x " + klf;
			points = points * klf;
			zeile++;
		}
		
		if (Schafkopf.Contra != -1)
		{
			Schafkopf.PunkteAuswertung[zeile][0] = "Kontra:";
			Schafkopf.PunkteAuswertung[zeile][1] = "x 2";
			points = points * 2;
			zeile++;
			if (Schafkopf.Retoure != -1)
			{
				Schafkopf.PunkteAuswertung[zeile][0] = "Retoure:";
				Schafkopf.PunkteAuswertung[zeile][1] = "x 2";
				points = points * 2;
				zeile++;
			}
		}
		
		//Wenn nichts gespielt wurde: Verdoppelung
		if ((Schafkopf.GameMode != 2) && (Schafkopf.SpielVerdoppelt > 0) && (Schafkopf.bKeinerSpielt == 5))
		{
			// Capped at 5 doublings, so at most x32.
			int anzverd = Schafkopf.SpielVerdoppelt<=5?Schafkopf.SpielVerdoppelt:5;
			int mult=(int) Math.pow(2.0, anzverd);
			
			Schafkopf.PunkteAuswertung[zeile][0] = anzverd + "x verdoppelt:";
			Schafkopf.PunkteAuswertung[zeile][1] = "x " + mult;
			points = points * mult;
			zeile++;
		}
		
		// Ist ein einsamer Spieler dran ?
		if (winner == 0)
		{
			Schafkopf.PunkteAuswertung[zeile][0] = "Gegen 3:";
			Schafkopf.PunkteAuswertung[zeile][1] = "x 3";
			zeile++;
		}
		
		// Punkte auf die Spieler Verteilen
		int[] h_iSpielerPunkte = new int[4];
		
		// The winner gets or pays three shares and the others one each, so the four entries sum to
		// zero. For example, points 50 gives +150/-50/-50/-50.
		for (int count=0; count<4; count++)
		{
			if (count == winner)
			{
				if (h_bHatGewonnen)
					h_iSpielerPunkte[count] = points * 3;
				else
					h_iSpielerPunkte[count] = -points * 3;
			}
			else
			{
				if (h_bHatGewonnen)
					h_iSpielerPunkte[count] = -points;
				else
					h_iSpielerPunkte[count] = points;
			}
		}
		
		if (!Schafkopf.keineSpielwertung())
		{
			for (int i = 0; i < 4; i++)
			{
				Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] += h_iSpielerPunkte[i];
			}
			// Integer division truncates. With Solotarif 50 and no multipliers, a win by player 0
			// adds 150*20/50 = 60.
			Schafkopf.iPoints += h_iSpielerPunkte[0]*20/Schafkopf.Solotarif;
			Schafkopf.WeekRanking += h_iSpielerPunkte[0]*20/Schafkopf.Solotarif;
		}
		
		if (h_iSpielerPunkte[0] > 0)
		{
			Schafkopf.PunkteAuswertung[zeile][0] = "Dein Gewinn:";
			Schafkopf.PunkteAuswertung[zeile][1] = "+" + decf.format(h_iSpielerPunkte[0]/100.0f);
		}
		else
		{
			Schafkopf.PunkteAuswertung[zeile][0] = "Dein Verlust:";
			Schafkopf.PunkteAuswertung[zeile][1] = decf.format(h_iSpielerPunkte[0]/100.0f);
		}
	}
}
