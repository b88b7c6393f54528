package quabero.schafkopfdemo;

public class Spieler {
    final int[] ReiheNach;
    public int
            PlayTogether[],
            Merker[],
            TrumpfArray[];
    public int
            Runde;
    private int
            KartenDeckAnz;
    private int DerSpieler;
    private boolean[] BinSpieler;
    private int[] KartenInDerMitte;
    public boolean
            AssGefunden,
            RuferFarbfrei;
    private int
            WerIstRaus,
            SpielTyp;

	/**
	 * Chooses the card for seat position in a Ruf game and returns the card value from PL, never
	 * an index. v is 0 when position leads; otherwise min is the led card. PL[8] holds the number
	 * of cards in hand, as the loop at 162 shows.
	 */
	private int kiRuf(int position,int[] PL, boolean Cloud, int v, int min,boolean minOvercard) {
		
		// Cards are coded as suit*10 + rank, so min/10 is the suit. For example 37 gives suit 3,
		// and the call card is built below as suit*10+7.
		int minFarbe = min/10;
		int k=-1;
		if (v==0) {
			if (Schafkopf.MussSpiel && BinSpieler[position] && position!= DerSpieler && TrumpfArray[0]==34) {
				k = findeTrumpfPunkteOrientiert(PL);
				if (k != -1) {
					return (PL[k]);	
				}
			}
			
			if (!minOvercard && position == DerSpieler) {
				if (PL[8]<7 && (Merker[position] != 0 || (position== DerSpieler && besterTrumpf(PL)<10))) {
					k = findeAbsolutHochsteKarte_MinVorhanden(PL,-99,3);
					// The call card is never led from here. With more than two cards, the lead
					// happens only on a random half of the calls.
					if ((k != -1) && (PL[k]!=getRufkarte(SpielTyp))&& (((ZufallsZahl(2,PL)==0 && PL[8]>2) || (PL[8]<=2 && besterTrumpf(PL)<10)))) {
						Merker[position] = 0;
						return (PL[k]);
					}
				}
				k = -1;
			}
			if (BinSpieler[position]) {
				// Die beiden Spieler suchen, die weder ich noch mein Mitspieler sind
				int I,II=-1;
				for (I=0;I<4;I++) {
					if (I!=position && I!=PlayTogether[position]) {
						if (II == -1)
							II=I;
						else break;
					}
				}
				// Nur einer gefunden: zweiter Index bleibt 0
				if (I==4)
					I=0;
				
				if (habeTrumpf(PL)>0) {
					// Merker works as a per-seat memory. 0 means no plan, 1 means a high trump was
					// led, -1 means a low trump was led, and 33 means trump pulling is over. Once
					// 33 is set, this block is skipped on later leads.
					if (Merker[position] != 33 && (!istTrumpffrei(II) || !istTrumpffrei(I))) {
						if (PL[8]==2) {
							if (besterTrumpf(PL)<10) {
								k = findeAbsolutHochsteKarte(PL,-99);
								if (k==-1 && !AssGefunden)
									k = findeHochsteKarte(PL,SpielTyp%10);
								if (k==-1)
									k = findeNiedrigsteKarte(PL,-1);
								if (k==-1)
									k = niedrigstenTrumpfWenigPunkte(PL);
							} else {
								k = findeHochstenTrumpf(PL);
							}
						} else {
							boolean HochTrumpf = (besterTrumpf(PL)>=10);
							if (HochTrumpf && Merker[position]==0) {
								Merker[position] = 1;
								k = findeHochstenTrumpf(PL);
							} else if (habeTrumpf(PL)>0) {
								// ReiheNach is read at position+1 and position+3 here and at
								// WerIstRaus+1 below. For seat 3 that means index 6, so it must
								// hold at least seven entries.
								if (position != DerSpieler && PlayTogether[position]==ReiheNach[position+1]
										&& Schafkopf.PlayerCards[position][8] >= KartenDeckAnz/4-1) {
									Logging("Laufe unten rein...",-9);
									Merker[position] = 0;
									if (!HochTrumpf && !habeKarte(PL,24)) {
										int k2;
										if (minOvercard)
											k2 = findeTrumpfPunkteOrientiert(PL);
										else
											k2 = findeNiedrigstenTrumpf(PL);
										if (k2 != -1)
											return (PL[k2]);
									}
								}
								if (Merker[position]==0) {
									if (HochTrumpf)
										Merker[position] = 1;
									else
										Merker[position] = -1;
									k = findeHochstenTrumpf(PL);
									// Without a high trump, a highest trump with istTrumpf below
									// 92 is not worth leading. The memory resets and the lowest
									// trump goes instead.
									if (!HochTrumpf && k != -1 && istTrumpf(PL[k])<92) {
										Merker[position] = 0;
										k = findeNiedrigstenTrumpf(PL);
									}
								} else {
									// This is the second lead after a trump lead. A -1 from the
									// low-trump plan picks by points, and any other value takes a
									// low-point trump. Both reset the memory afterwards.
									if (Merker[position]==-1)
										k = findeTrumpfPunkteOrientiert(PL);
									else
										k = niedrigstenTrumpfWenigPunkte(PL);
									Merker[position] = 0;
								}
							} else if (habeTrumpf(PL)==1) {
								if (Runde<3)
									k = findeHochstenTrumpf(PL);
								if (k==-1)
									k = findeAbsolutHochsteKarte(PL,-99);
								if (k==-1 && !AssGefunden)
									k = findeNiedrigsteKarte(PL,SpielTyp%10);
							}
							if (k==-1)
								k = findeAbsolutHochsteKarte(PL,-99);
							if (k==-1)
								k = findeNiedrigsteKarte(PL,-1);
						}
					} else {
							// Set before searching so that later leads skip the trump-pulling
							// block at 61.
							Merker[position] = 33;
							// Leut ausstechen
							for (I=0;I<4;I++) {
								if (I!=1 && I!=(SpielTyp%10) && habeHochsteKarte(PL,I)) {
									k = findeHochsteKarte(PL,I); 
									break;
								}
							}
							if (k==-1 && !AssGefunden)
								k = findeHochsteKarte(PL,SpielTyp%10);
							if (k == -1) {
								if ( PlayTogether[position] != -1 ) {
									// There is no break here, so the last matching suit overrides
									// earlier ones.
									for (I=0;I<4;I++) {
										// Wenn Mitspieler blank und selber diese Farbe, dann kann der auch diese spielen ...
										if (I!=1 && habeFarbe(PL,I)>0 && istSpielerFarbfrei(PlayTogether[position],I)) {
											k = findeHochsteKarte(PL,I); 
										}
									}
								}
								
								if (k == -1) {
									k = findeNiedrigsteKarte(PL,findeMinGleicheFarbe(PL));
								}
							}					
					}
				} else {
					// Ruf Sau
					int ruf = SpielTyp%10*10+7;
					if (Schafkopf.rufZehn)
						ruf = SpielTyp%10*10+6;
					boolean isPartnerGegenueber;
					// The partner is opposite when they sit at ReiheNach[position+3].
					isPartnerGegenueber = (PlayTogether[position]==ReiheNach[position+3]);
					
					if (Runde==0 && Cloud) {
						if (!darf_RufSau_Anspielen(PL)) {
							return(PL[NichtDieRufSau(PL,position,isPartnerGegenueber)]);
						}
						for (int J=0;J<PL[8];J++) {
							if (PL[J]==ruf) return(PL[J]);
						}
					} else {
						if (!istTrumpffrei(II) || !istTrumpffrei(I)) {
							// Starting at Z and running xx to Z+3 with xx%4 visits each of the
							// four suits once. For example Z=2 checks 2, 3, 0, 1.
							int Z = ZufallsZahl(4,PL); // Farbe suchen und stechen
							int h[] = new int[4];
							h[0] = habeFarbe(PL,0);
							// Suit 1 is forced to 0 so it is never chosen as a lead suit, matching
							// the I!=1 checks at 128 and 139.
							h[1] = 0;
							h[2] = habeFarbe(PL,2);
							h[3] = habeFarbe(PL,3);
							if (PlayTogether[position]!=-1 && isPartnerGegenueber) {
								for (int xx =Z;xx<Z+4;xx++) {
									int F = (xx%4);
									if (h[F]>0 && istSpielerFarbfrei(PlayTogether[position],F)) {
										k = findeHochsteKarte(PL,F);
										if (k!=-1)
											return(PL[k]);
									}
								}
							}
							if (minOvercard) {
								k = findeAbsolutHochsteKarte_MinVorhanden_NichtRuffarbe(PL,-99,2);
								if (k==-1)
									k = findeAbsolutHochsteKarte_MinVorhanden(PL,-99,2);
								// If the chosen card is the call card but leading it is not
								// allowed, another card is picked.
								if (k!=-1 && PL[k] == ruf && !darf_RufSau_Anspielen(PL)) {
									return(PL[NichtDieRufSau(PL,position,isPartnerGegenueber)]);
								}
							} else {
								k = findeAbsolutHochsteKarte_MinVorhanden(PL,-99,3);
							}
							if (k != -1) {
								return(PL[k]);
							}
							k=-1;
							for (int xx =Z;xx<Z+4;xx++) {
								int F = (xx%4);
								if (h[F]>0) {
									// Wenn Mitspieler blank und selber diese Farbe, dann kann der auch diese spielen ...
									if (PlayTogether[position]== -1 || !istSpielerFarbfrei(PlayTogether[position],F)) {
										if (k == -1 && F != (SpielTyp%10) && habeHochsteKarte(PL,F))
											k = findeHochsteKarte(PL,F);
									} else {
										// The partner is void in this suit, so the search stops
										// here. If kf is -1, a card found for an earlier suit is
										// kept.
										int kf = findeHochsteKarte(PL,F);
										if (kf != -1)
											k = kf;
										break;
									}
								}
							}
						} else {
							k = findeAbsolutHochsteKarte(PL,-99);
							if (k==-1) {
								k = findeHochsteKarte(PL,SpielTyp%10);
							}
						}
						
						if (k == -1) {
							k = findeHochsteKarte_MinVorhanden(PL,0);
						}
					}
				}
			} else {
				if (!AssGefunden && (PlayTogether[position]==-1 || !istTrumpffrei(PlayTogether[position]))) {
					Logging("PT" + PlayTogether[position],-9);
					if (isRenonce())
						k = findeHochsteKarte(PL, findeMaxFarbeOhneAbsolut(PL));
					else if (PlayTogether[position]== -1 || !istTrumpffrei(PlayTogether[position],PL)) {
						k = findeHochsteKarte(PL,(SpielTyp % 10));
						// If the highest card of the call suit has rank 2 or lower, the lowest
						// card of that suit is led instead.
						if (k!=-1 && PL[k] % 10 <= 2)
							k = findeNiedrigsteKarte(PL,(SpielTyp % 10));
					}
				}
				if (k==-1)
					k = findeRufAnspielkarte(PL,position);
				if (k==-1)
					k = findeNiedrigsteKarte(PL,-1);
				if (k==-1)
					k = findeNiedrigstenTrumpf(PL);
			}
		} else {
			boolean MidderTrumpfinder = istTrumpfInDerMitte();
			boolean MidderTrumpf = (istTrumpf(min)>0);						//Wurde Trumpf ausgespielt? (min=Ausspielkarte)
			boolean MidderRufAss = istRufAssInDerMitte();					//Ist das Rufass in der Mitte?
			int MidderFarbe = (MidderTrumpf) ? -1 : minFarbe;				//Farbe der Ausspielkarte, -1 für Trumpf
			int bis = BestInTheMiddle(min);									//Bestimmung des besten Spielers
			// BestInTheMiddle packs seat and card as seat*100 + card, so 215 splits into seat 2
			// and card 15.
			int bisSpieler = bis/100;										//Spieler mit der hoechsten Karte
			int bestCard = bis%100;											//Die hoechste Karte in der Mitte
			
			//Betrachung Rufass-Hilfe
			if ((position != DerSpieler) && (MidderRufAss || ((MidderFarbe == SpielTyp%10) && !AssGefunden))) {
				Logging("Ruf-Ass fällt! Spieler Ruffarbe entledigt = " + RuferFarbfrei,-9);
				if (!RuferFarbfrei) {
					if (MidderTrumpfinder)
						k = findeHochsteKarte(PL,-1);
					else {
						k = findeTrumpfPunkteOrientiert(PL);
					}
					if (k == -1)
						k = findeNiedrigsteKarte(PL,-1);
				} else {
					if (bisSpieler == DerSpieler) {
						if (istTrumpf(KartenInDerMitte[DerSpieler])>0) {
							k = findeUberTrumpf(PL,position,v,min);
						} else {
							k = findeTrumpfPunkteOrientiert(PL);
						}
						if (k == -1)
							k = findeNiedrigsteKarte(PL,-1);
					} else {
						if (MidderTrumpfinder)
							k = findeHochsteKarte(PL,-1);
						else 
							k = findeHohenTrumpf(PL);
					}
				}
				
			}
			
			// Mitspieler aus den gelegten Karten ableiten
			if (!AssGefunden) {
				// The partner guesses below write only PlayTogether entries still at -1, so an
				// earlier guess is never overwritten here.
				if (PlayTogether[position]==-1) {
					if (WerIstRaus!=DerSpieler) {
						if (MidderFarbe == (SpielTyp%10)) {
							if (!BinSpieler[position]) {
								PlayTogether[position]=WerIstRaus;
								Logging("Glaub, ich spiel mit PL" + PlayTogether[position],k);
							}
						} else if (istTrumpf(min)>0) {
							if (BinSpieler[position]) {		
								PlayTogether[position] = WerIstRaus;
								Logging("Glaub, ich spiel mit PL" + PlayTogether[position],k);
							} else {
								// There is no break, so the last seat that is none of DerSpieler,
								// WerIstRaus and position is taken. With three distinct seats
								// excluded, only one remains.
								for (int J=0;J<4;J++) {
									if (J!=DerSpieler && J!=WerIstRaus && J!=position) {
										PlayTogether[position]=J;
										Logging("Glaub, ich spiel mit PL" + PlayTogether[position],k);
									}
								}
								if (v>1 && compareTrumpf(min,4) && position == DerSpieler
										&& compareTrumpf(KartenInDerMitte[ReiheNach[WerIstRaus+1]],min)) {
									PlayTogether[position] = WerIstRaus;
									Logging(".Glaub, ich spiel mit PL" + PlayTogether[position],k);
								}
							}	
						} 
						else if (!BinSpieler[position]) {
							PlayTogether[position]=WerIstRaus;
							Logging("Glaub, ich spiel mit PL" + PlayTogether[position],k);
						}
					} else if (v>1 && !BinSpieler[position] && istTrumpf(min)>0 && compareTrumpf(min,4)
							&& compareTrumpf(KartenInDerMitte[ReiheNach[WerIstRaus+1]],min)) {
						PlayTogether[position] = ReiheNach[WerIstRaus+1];
						Logging(".Glaub, ich spiel mit PL" + PlayTogether[position],k);
					}
				}
				if (PlayTogether[DerSpieler]==-1 && bisSpieler==DerSpieler && istBesterTrumpf(bestCard)) {
					for (int pp=0;pp<4;pp++) {
						// An entry of -1 in KartenInDerMitte means that seat has not played into
						// this trick yet.
						if (pp!=DerSpieler && pp!=position && PlayTogether[pp]==-1 && KartenInDerMitte[pp]!=-1 && istTrumpf(KartenInDerMitte[pp])==0 && KartenInDerMitte[pp]%10>5) { 
							// The link is set in both directions, so PlayTogether stays symmetric
							// for this pair.
							PlayTogether[pp]=DerSpieler;
							PlayTogether[DerSpieler]=pp;
							Logging("Glaub, PL" + DerSpieler + " spielt mit PL" + pp,k);
						}
					}
				}
			}
			
			if (k != -1)
				return(PL[k]);
			
			Logging("Ki-Ruf P1",-9);
			// This runs only once DerSpieler has already played into the current trick.
			if (!AssGefunden && !BinSpieler[position] && KartenInDerMitte[DerSpieler]!=-1){
				int Haben = habeFarbe(Schafkopf.PlayerCards[position],SpielTyp%10);
				int Uberstechen = vermuteUberstechen(position,v,min,bestCard);
				boolean kannUsUber = false;
				int huhu = findeUberTrumpf(PL,bisSpieler,v,min);
				if (huhu!=-1) {
					kannUsUber=true;
				}
				
				// Over-trumping is tried only while holding at least two cards of the call suit,
				// and three unless minOvercard is set.
				if ((kannUsUber && Haben>=2 && ( minOvercard || Haben>=3)))
				{
					if (MidderTrumpf && v!=3) {
						k=findeHochstenTrumpf(PL);
					} else k = findeUberTrumpf(PL,bisSpieler,v,min);
				} else if (v==1){
					if (Haben == 0 && MidderTrumpf) {
						if (Uberstechen>1) {
							k= findeMittlereSchmiere(PL,v,min);
							if (k==-1)
								k = findeNiedrigstenTrumpf(PL);
						}
						else if (kannUsUber) {
							k=findeHochstenTrumpf(PL);
						} else { 
							k=findeNiedrigsteKarte(PL,-1);
							if (k==-1)
								k = findeNiedrigstenTrumpf(PL); 
						}
					}
				} else if (v==2 && MidderTrumpf) {
					if (bisSpieler == DerSpieler) {
						if (TrumpfDistanz(-1,KartenInDerMitte[DerSpieler])==1) {
							k= findeNiedrigsteKarte(PL,-1);
							if (k==-1)
								k = niedrigstenTrumpfWenigPunkte(PL);
						} else if ((PlayTogether[position]!=-1) && (KartenInDerMitte[PlayTogether[position]]==-1)) {
							if ((kannUsUber && Haben>=2 && ( minOvercard || Haben>=3)))
							{
								k = findeUberTrumpf(PL,bisSpieler,v,min); 
							} else if (kannPartnerUber(position,PL,PlayTogether[position],v,min,bestCard) > 1) 
							{ k = findeTrumpfPunkteOrientiert(PL); if (k==-1) k= findeMittlereSchmiere(PL,v,min);}
							else if (kannUsUber) {
								k=findeUberTrumpf(PL,bisSpieler,v,min);
							}
	 						else { 
							 	k=findeNiedrigsteKarte(PL,-1);
							 	if (k==-1)
							 	 	k=niedrigstenTrumpfWenigPunkte(PL);
							}
						}
						else if (kannUsUber) {
							k=findeHochstenTrumpf(PL);
						} else {
							k = findeNiedrigsteKarte(PL,-1);
						 	if (k==-1)
						 	 	k = niedrigstenTrumpfWenigPunkte(PL);
						}
					} else {
						if (KartenInDerMitte[DerSpieler]%10 == 4) {
							k= findeMittlereSchmiere(PL,v,min);
							if (k==-1)
								k = findeTrumpfPunkteOrientiert(PL);
						} 
						else if (kannUsUber) {
							k = findeHochstenTrumpf(PL);
						}
						else {
							k = findeNiedrigsteKarte(PL,-1);
							if (k==-1)
								k = niedrigstenTrumpfWenigPunkte(PL);
						}
					}
				}
				
			}
			
			if (k!= -1) return(PL[k]);
					
			Logging("Ki-Ruf P2, Spiele mit: " + PlayTogether[position],-9);
			int Uberstechen = uberstechGefahr(position,PL,PlayTogether[position],v,min,bestCard);
			boolean BestCardTrumpf = (istTrumpf(bestCard)>0);

			// Mein Mitspieler sticht
			if (bisSpieler == PlayTogether[position])
			{
				if (v==3) { 
					if (minOvercard)
					{
						k = findeHochsteKarte(PL,-1);
					} else {
						k= findeMittlereSchmiere(PL,v,min);
					}
					if (k == -1)
						k = findeTrumpfPunkteOrientiert(PL);
				} else {
					if (StechAusnahme(PL,position,v,bisSpieler,bestCard,Uberstechen)) {
						k = findeNiedrigsteKarte(PL,-1);
						if (k != -1)
							return(PL[k]);
					}
					if ((!BestCardTrumpf && !istAbsolutHochsteKarte(PL,bestCard)) || Uberstechen<=0
							|| (Schafkopf.PlayerCards[position][8]!=2 && Uberstechen<=1)) {
						if (!BestCardTrumpf && !istAbsolutHochsteKarte(PL,bestCard)) {
							if (Schafkopf.PlayerCards[position][8]==2 && besterTrumpf(PL)>=10) {
								if (!istAbsolutHochsteKarte(PL,bestCard) && habeTrumpf(PL)<2) {
									k = findeMittlerenTrumpf(PL,false);
								} else {
									k = findeHochsteKarte(PL,-1);
									if (k==-1)
										k = findeNiedrigstenTrumpf(PL);
								}
							} else if (Schafkopf.PlayerCards[position][8]==2) {
								if (istAbsolutHochsteKarte(PL,bestCard)) {
									if (countPointsIDM()>=22)
										k = findeHochstenTrumpf(PL);
									if (k==-1)
										k = findeHochsteKarte(PL,MidderFarbe);
									if (k==-1)
										k = findeNiedrigstenTrumpf(PL);
								} else {
									k = findeHochstenTrumpf(PL);
									if (k==-1)
										k = findeAbsolutHochsteKarte(PL,min);
									if (k==-1)
										k = findeNiedrigsteKarte(PL,-1);
								}
							} else {
								k = findeMittlerenTrumpf(PL,false);
								if (k==-1 && Uberstechen>1 && habeFarbe(PL,MidderFarbe)>0) {
									if (direkteOvercard(PL,bestCard,min,true) == -1 && findeUberkarte(PL,false,min) != -1)
										k = findeHochsteKarte(PL,MidderFarbe);
									else
										k = findeNiedrigsteKarte(PL,-1);
								} else {
									if (k==-1)
										k = findeHochsteKarte(PL,MidderFarbe);
									if (k==-1)
										k = findeNiedrigsteKarte(PL,-1);
								}
							}
						} else {
							if (istTrumpf(min)>0 && Uberstechen>0 && besterTrumpf(PL)>=10) {
								k = PartnerUberstechen(PL,position,v,bestCard,true);
								if (-1 == k) {
									k = niedrigstenTrumpfWenigPunkte(PL);
								}
							} else if (Uberstechen==0) {
								k = findeMittlereSchmiere(PL,v,min);	
								if (k==-1)
									k = findeTrumpfPunkteOrientiert(PL);
							}
							else if (Uberstechen!=1 && !BestCardTrumpf) {
								if (Uberstechen>1) {
									k = relaxTrumpf(PL,Uberstechen);
									if (k==-1)
										k=findeNiedrigsteKarte(PL,-1);
								}
							}
							else {
								k=findeNiedrigsteKarte(PL,-1);
								if (k==-1)
									k = niedrigstenTrumpfWenigPunkte(PL);
							}
							if (k==-1) {
								k=findeMittlereSchmiere(PL,v,min);
							}
							if (k ==-1) {
								k=findeTrumpfPunkteOrientiert(PL);
							}
						}
					} else {
						if (!BestCardTrumpf && habeTrumpf(PL)>0) {
							if (!nachMirHabenTrumpf(position,PlayTogether[position])) 
								return (PL[findeTrumpfPunkteOrientiert(PL)]);
							int km = findeMittlerenTrumpf(PL,false);
							if (-1 == km || countPointsIDM()>18) {
								km = findeHochstenTrumpf(PL);
							}
							if (km!=-1 && PL[km]%10 >= 3 && PL[km]%10 <= 4)
								return(PL[km]);
						}
						
						if (Uberstechen>4) {
							k = usefulBestTrumpf(PL,bestCard);
							if (k == -1)
								k=findeNiedrigsteKarte(PL,-1);
						} else k = findeNiedrigsteKarte(PL,-1);
						if (k==-1 && ((besterTrumpf(PL)>=10) || (MidderTrumpf && !istHoherTrumpf(bestCard,PL,2)))
								&& (minOvercard || bestCard%10 != 4)) {	// Nicht unter dem Alten anspielen...
							k = findeHochstenTrumpf(PL);
						}
						if (k==-1) {
							k = findeNiedrigstenTrumpf(PL);
						}
					}
				}
				
			} else if (v==3) {
				k = findeUberTrumpf(PL,position,v,min);
				if (k==-1 && !BestCardTrumpf) {
					k = findeHochsteKarte(PL,MidderFarbe);
					// Cards of the same suit share the tens digit, so PL[k] < bestCard compares
					// rank. A card of another suit or a lower rank is dropped.
					if (k!=-1 && (PL[k]/10 != MidderFarbe || PL[k] < bestCard))
						k = -1;
				}
				if (k==-1)
					k = findeNiedrigsteKarte(PL,-1);
				if (k==-1)
					k = niedrigstenTrumpfWenigPunkte(PL);
			} else
			{
				int PTU;
				PTU = kannPartnerUber(position, PL, PlayTogether[position], v, min,bestCard);	 
				if (BestCardTrumpf)
				{		
					if (istTrumpf(min) > 0 )
					{
						k = findeUberTrumpf(PL,position,v,min);
						if (k!=-1) {
							if (Uberstechen>0)
								k = findeHochstenTrumpf(PL);
						} else {
							if (PTU<=1 && (PTU<=0 || KartenInDerMitte[DerSpieler]==-1)) {
								k = niedrigstenTrumpfWenigPunkte(PL);
							} else {
								k = findeTrumpfPunkteOrientiert(PL);
								if (k==-1)
									k = findeMittlereSchmiere(PL,v,min);
							}
							if (k==-1) 
								k=findeNiedrigsteKarte(PL,-1);
						}
					} 
					else if (Uberstechen > 1) {
						k = findeUberTrumpf(PL,position,v,min);
						if (k==-1) k=findeNiedrigsteKarte(PL,-1);
						if (k==-1) k=niedrigstenTrumpfWenigPunkte(PL);
					}
					else {
						if (PTU>0) {
							if (PTU>1)
								k = findeMittlereSchmiere(PL,v,min);
							if (k == -1)
								k = findeNiedrigsteKarte(PL,-1);
							if (k==-1)
								k=findeTrumpfPunkteOrientiert(PL);
						}
						else {
							k = findeUberTrumpf(PL,position,v,min);
							if (k==-1)
								k=findeNiedrigsteKarte(PL,-1);
						}
						if (k==-1)
							k = findeNiedrigstenTrumpf(PL);
					}
				} else if (-1==findeUberkarte(PL,true,min)) {
					if (v==2 && PlayTogether[position]==ReiheNach[position+1]) {
						Logging("Auf Mitspieler ist verlass... v = " + PTU,-9);
						boolean DritterGeht = Pos3KommtUber(PL,position,v,PlayTogether[position],bestCard);
						if (minOvercard && !istAbsolutHochsteKarte(null,bestCard) && DritterGeht) {
							k = findeMittlereSchmiere(PL,v,min);
							if (k==-1)
								k = findeHochsteKarte(PL,-1);
							if (k==-1)
								k = findeTrumpfPunkteOrientiert(PL);
						} else {
							if (PTU>1 || DritterGeht)
								k = findeMittlereSchmiere(PL,v,min);
							if (k==-1)
								k = findeTrumpfPunkteOrientiert(PL);
							if (k==-1) {
								if (istAbsolutHochsteKarte(null,bestCard))
									k = findeNiedrigsteKarte(PL,-1);
								else
									k = findeMittlereSchmiere(PL,v,min);
							}
						}
					} else if (stechePunkteorientiert_Ruf(PL,position,v,minFarbe,bestCard)) {
						k = findeTrumpfPunkteOrientiert(PL);
					} else {
						k = findeMittlerenTrumpf(PL,false);
					}
					if (k==-1)
						k = findeNiedrigsteKarte(PL,-1);
				} else {
					k = findeHochsteKarte(PL,MidderFarbe);
				}
			}
		}

		// If no rule picked a card, the first card in hand is played. This needs PL to hold at
		// least one card.
		if (k==-1)
			return(PL[0]);
		return(PL[k]);
	}
}
