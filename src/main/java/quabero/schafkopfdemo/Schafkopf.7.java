package quabero.schafkopfdemo;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import java.util.Arrays;

public class Schafkopf extends Activity implements View.OnTouchListener {

	public static int AngespielteKarte;
	public static boolean bAutoZugabe;
	public static boolean bContraBisZuMir;
	public static boolean isDebug;
	private static Tisch mTisch;
	public static PlayerCharacter pCharacter;
	private static int soundIdLegen;
	private static int soundIdMischen;
	private static Speech speech;
	public static String strSpielw = "";
	public static String strSpielwertung = "";
	public static boolean bGreenArrows;
	public static int AbhebenNachKarte;
	public static int specGame;
	public static int playState;
	private static int[] soundIdKidm;
	public static int[] KartenDeck;
	public static int LaufendeAnz;
	public static int Hochzeit;
	public static int SpielVerdoppelt;
	public static int KartenDeckAnz;
	public static int KartenAnz;
	public static int[][] PlayerCards;
	public static int AbhebePos;
	public static int Unverlierbar;
	private static boolean KartenBewegen;
	private static int SpielCounter;
	public static KI ki;
	public static Options opt;
	public static Spieler spieler;
	public static Textausgabe textausgabe;
	public static int AmZug;
	public static int Geber;
	public static boolean bKontra;
	public static boolean bKlopfen;
	public static boolean bRenonceImmer;
	private static int minSpieltyp;
	private static int minSpieler;
	public static boolean[] Klopfen;
	public static Handler handlerPCamZug;
	public static Handler handlerSpielauswahl;
	static final int[] ReiheNach;
	public static int[] WerSpieltWas;
	public static String[] SpielerBlase;
	public static String[] infoSpielername;
	public static int[] infoSpielerpunkte;
	public static int myOnlineInfoId;
	public static int[] infoId;
	public static String SpieltypAusgabe;
	private static int SpielauswahlVon;
	public static int[] KartenInDerMitte;
	public static int WerIstRaus;
	public static int WessenStich;
	public static boolean CardsMoveAnimation;
	public static boolean GameReplay;
	public static boolean Training;
	public static String[][] PunkteAuswertung;
	public static int Contra;
	public static int Retoure;
	public static boolean[] MyAvailableCards;
	public static int[] PlayTogether;
	public static int GameMode;
	public static boolean bAbheben;
	public static boolean bKurzesBlatt;
	public static int WoSteheIch;
	public static int Menu;
	public static boolean doAbheben;
	public static boolean rufZehn;
	public static boolean MussSpiel;
	private static int speedNextPlayer;
	private static int speedKarteneinzug;
	private static int speedContra;
	public static int[] Refill;
	private static boolean[] KarteFiel;
	public static boolean OnlineMode;
	public static int NetworkTyp;
	static boolean showContra;
	static boolean showContraAnsage;
	private static int save_min;
	public static Rtm RTM;

	private boolean allowAds = true;

	public void Game(int iStufe) {
		if (OnlineMode) {
			OnlineGame(iStufe);
			return;
		}
		// Die Stufen laufen bewusst ineinander über
		switch(iStufe) {
			case 0: setBlatt(bKurzesBlatt,true);
					runOnUiThread(new Runnable() {
						public void run() {
							findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
							if (!GameReplay && !isTraining()) findViewById(R.id.llReplayAnzeige).setVisibility(View.GONE);
							else findViewById(R.id.llReplayAnzeige).setVisibility(View.VISIBLE);
						}
					});
			case 17: WoSteheIch=0;
					playState = 1;
					Reset(iStufe==17);
					if (iStufe!=17 && playSound(soundIdMischen)) {
						try {Thread.sleep(900);} catch (InterruptedException e) {}
					}
					if (!GameReplay && iStufe!=17) {
						// ReiheNach is read at indexes up to 6 (AmZug+3) in this class, so it
						// needs at least seven entries.
						Geber=ReiheNach[Geber+1];
						// With cutting on and seat 1 as dealer, the human cuts. The cascade stops
						// here and leaves doAbheben set.
						if (bAbheben && Geber==1) {
							setMarkedPlayer(0);
							setHeadline("Bitte abheben.");
							doAbheben=true;
							break;
						}
						AbhebenNachKarte=999;
					}
			case 9: WoSteheIch=9;
					// Replays and restarts (stage 17) skip the cut and reuse the deck as it
					// stands. Exactly 32 entries are copied.
					if (!GameReplay && iStufe!=17) System.arraycopy(ki.Abheben(AbhebenNachKarte,KartenDeckAnz,true), 0, KartenDeck, 0, 32);
					doAbheben=false;
					AbhebePos=-1;
					setMarkedPlayer(ReiheNach[Geber+1]);
					ki.Austeilen(KartenAnz,Geber);
					setTableCards();
					setCardPos(false);
			case 8: if (GameMode==1 && bKlopfen && iStufe!=17) { 
						WoSteheIch=8;
						Klopfen();
						if (voiceOut()) speech.sayKarten();
						break;
					}
			case 1: WoSteheIch=1;
				ki.Austeilen(KartenAnz,-1);
				setTableCards();
				log("Teile aus: \nPL0>" + Arrays.toString(PlayerCards[0])+"\nPL1>" +Arrays.toString(PlayerCards[1])+
							   "\nPL2>" + Arrays.toString(PlayerCards[2])+ "\nPL3>" +Arrays.toString(PlayerCards[3]));
				if (isDebug) log("Meine Ki-Spielauswahl: "+ki.Spielauswahl(0,-1,Klopfen,50));

				setCardPos(false);
				setCardPosWert(10,0);
				for (int jj=1; jj<4; jj++) SpielerBlase[jj]="";
				if (voiceOut()) speech.sayKarten(true);
			case 2: WoSteheIch=2;
				save_min=-1;
				if (GameMode!=2) Hochzeit=-1;
				SpielauswahlVon=ReiheNach[Geber+1];
				Spielauswahl.run();
				break;
			// Once a declarer is stored, a second entry into stage 3 does nothing.
			case 3: if (WerSpieltWas[0]>=0) break;
			        WoSteheIch=3;
					KartenBewegen=true;
            		WerSpieltWas[0]=minSpieler;
		            WerSpieltWas[1]=minSpieltyp;
				   	if (bRenonceImmer && specGame<=1000 && ki.istRenonceSpiel(PlayerCards[WerSpieltWas[0]],WerSpieltWas[1])) setRenonce(WerSpieltWas[1]%10);
					SpieltypAusgabe=textausgabe.Spieltyp(WerSpieltWas[0],WerSpieltWas[1],specGame<=1000,rufZehn,infoSpielername[infoId[WerSpieltWas[0]]]);
				    for (int ij=1;ij<4;ij++) SpielerBlase[ij]="";
				    AmZug=ReiheNach[Geber+1];
						        WerIstRaus=AmZug;
						        if (mTisch!=null) mTisch.setWerIstRaus(AmZug);
				    sortAllCards(WerSpieltWas[1]);
				    setCardPos(false);
				    if(WerSpieltWas[1]/10==1) {
						// The tens digit selects the game class and the units digit the suit, so
						// type 13 calls card 37, or 36 with rufZehn; sucheKarte gives the seat
						// holding it. This assumes every PlayTogether entry starts at -1.
						int iSau=rufZehn?(WerSpieltWas[1]%10)*10+6:(WerSpieltWas[1]%10)*10+7;
						iSau=spieler.sucheKarte(iSau);
						PlayTogether[WerSpieltWas[0]]=iSau;
						PlayTogether[iSau]=WerSpieltWas[0];
						int l1=-1;
						// The two seats still at -1 form the other pair. If the caller holds the
						// called card, the caller is paired with itself and one seat is left at
						// -1, which triggers the restart below.
						for (int i=0; i<4; i++)
							if (PlayTogether[i]==-1) {
								if (l1!=-1) {
									PlayTogether[l1]=i;
									PlayTogether[i]=l1;
									break;
								}
								l1=i;
					        }
				        for (int i=0; i<4; i++)
				        	if(PlayTogether[i]==-1) {
				                if (voiceOut()) speech.speak("Neustart");
				        		// The restart is posted with a delay, so this Game call returns
				        		// before Game(0) runs.
				        		restartGame();
    				        	return;
				            }
				    } else if(WerSpieltWas[1]==5) {
				    	if (Hochzeit>=0) {
				    		PlayTogether[WerSpieltWas[0]]=Hochzeit;
				    		PlayTogether[Hochzeit]=WerSpieltWas[0];
				    		int l1=-1;
				    		for (int i=0; i<4; i++)
				    			if (PlayTogether[i]==-1) {
				    				if (l1!=-1) {
				    					PlayTogether[l1]=i;
				    					PlayTogether[i]=l1;
				                		break;
				                }
				                l1=i;
				            }
				        }
				    }
					spieler.Reset();
				    if(WerSpieltWas[1]!=70) {
				        if(WerSpieltWas[1]/10==8) {
				        	for (int i=0; i<4; i++) {
				        		// For 8x games the partner of seat i is ReiheNach[i+2], so the
				        		// pairing is copied from that table.
				        		PlayTogether[i]=ReiheNach[i+2];
				        		spieler.PlayTogether[i]=PlayTogether[i];
				            }
				        }
				        LaufendeAnz=ki.LaufendeCounter(WerSpieltWas[1],-1);
				        if (GameMode==1) {
					        ki.setTrumpfArray(WerSpieltWas[1]);
					        // The declarer and their partner are skipped. Only the first defender
					        // whose check passes gives Kontra.
					        for (int i=1; i<4; i++)
					        	if (i==WerSpieltWas[0] || PlayTogether[WerSpieltWas[0]]==i) continue;
					            else if (!MussSpiel && bKontra && ki.checkContra(i, PlayerCards[i], WerSpieltWas[1], pCharacter.attr[infoId[i]-1].kontra)) {
					            	setContra(i,-1);
									playSound(soundIdLegen);
									break;
					            }
				            // The human is offered a Kontra when none has been given and they are
				            // defending, or a Retoure when one has been given and they are on the
				            // playing side.
				            if (!MussSpiel && bKontra && ((Contra==-1 && WerSpieltWas[0]!=0 && PlayTogether[WerSpieltWas[0]]!=0) || (Contra>0 && (WerSpieltWas[0]==0 || PlayTogether[WerSpieltWas[0]]==0))))
				            	Menu=4;
						    else Menu=5;
				        } else Menu=5;
				    } else Menu=5;
					// The card valuation runs only for the human's own game outside replay,
					// training and mode 2, above 20000 points, and unless strSpielwertung contains
					// "nope".
					if (WerSpieltWas[0]==0 && !GameReplay && !Training && GameMode!=2 && infoSpielerpunkte[0]>20000 && !strSpielwertung.contains("nope")) {
						strSpielw=ki.generateCardVal(PlayerCards[0],WerSpieltWas[1],KartenDeckAnz==24,Geber);
					} else strSpielw="";
					setHeadline(SpieltypAusgabe);
					playState = 2;
					setMarkedPlayer(AmZug);
					if (voiceOut()) speech.speakHeadline(true);
					eigtlSpiel();
					break;
		}
	}

	public static boolean keineSpielwertung() {
		// Online play is always rated. Mode 2 is unrated only in replay, and other modes in replay
		// or training.
		return OnlineMode?false:GameMode==2?GameReplay:GameReplay || Training;
	}

	public static boolean isKontraBisZuMir(){
		return bKontra && Contra==-1 && GameMode!=2 && opt.getBoolean(13);
	}

	public static boolean checkKontraBisZuMir(int iPlayer, int iKontraVal){
		return ki.checkContra(iPlayer, PlayerCards[iPlayer], WerSpieltWas[1], iKontraVal, pCharacter.attr[infoId[iPlayer]-1].kontra);
	}

	private void restartGame() {
		handlerSpielauswahl.postDelayed(new Runnable() {
			public void run() {
				Game(0);
			}
		}, 100);
	}

	/**
	 * With no Kontra yet, the human gives one. A defender facing an existing Kontra gets nothing
	 * more. Otherwise the human answers with Retoure.
	 */
	public void dadKontra(){
		playSound(soundIdLegen);
		if (Contra==-1) {
			Menu=4;
			setContra(0,-1);
			if (OnlineMode) sendMessageToAll("schuss#pos=0");			        		
		} else if (WerSpieltWas[0]!=0 && PlayTogether[WerSpieltWas[0]]!=0) {
			Menu=5;
		} else {
			Menu=5;
			setContra(Contra,0);
			if (OnlineMode) sendMessageToAll("schuss#retoure=1#pos=0");			        		
		}
		threadHandler.sendEmptyMessage(0);
	}
	
	private void setContra(final int pos, final int retoure) {
		// pos -1 means no Kontra and is ignored. The first call sets Contra, and Retoure is set
		// only once after that.
		if (pos==-1) return;
		showContra=true;
		showContraAnsage=true;
		if (Contra==-1) {
			Contra=pos;
			SpielerBlase[pos]="Kontra !";
			handlerSpielauswahl.postDelayed(new Runnable() {
				public void run() {
					// The bubble is cleared only if it still shows this text, so a newer message
					// is kept.
					if (SpielerBlase[pos].equals("Kontra !")) SpielerBlase[pos]="";
				}
			}, 2500);
		} else if (Retoure==-1 && retoure!=-1) {
			Retoure=retoure;
			SpielerBlase[retoure]="Retoure !";
			handlerSpielauswahl.postDelayed(new Runnable() {
				public void run() {
					if (SpielerBlase[retoure].equals("Retoure !")) SpielerBlase[retoure]="";
				}
			}, 2500);
		}
		spieler.setContra(Contra, Retoure);
		entferneContra(false);
	}
	
	private void clearBlase() {
		for (int i=0; i<4; i++) SpielerBlase[i]= "";
	}
	
	private void entferneContra(final boolean simple) {
		if (!showContra && !showContraAnsage) return;
		boolean bManual = ersteKarteGespielt();
		if (showContraAnsage) {
			int iKarten=0;
			// Kontra bubbles stay until the first card has been played and a card lies in the
			// middle.
			if (bManual &&  (KartenInDerMitte[0]!=-1 || KartenInDerMitte[1]!=-1 || KartenInDerMitte[2]!=-1 || KartenInDerMitte[3]!=-1)) iKarten=1;
			if (iKarten==1) {
				showContraAnsage=false;
				clearBlase();
			}
		}
		if (showContra) {
			boolean bEntfernen=true;
			if (!bContraBisZuMir && !OnlineMode) {
				if (simple) return;
				// Offline without KontraBisZuMir, a missing Kontra stays visible until
				// SpielCounter reaches 3. An open Retoure stays until the first card is played.
				if (Contra==-1 ? SpielCounter<3 : Retoure==-1 && !bManual) bEntfernen=false;
			} else if (Contra==-1 ? !simple : Retoure==-1 && !bManual) bEntfernen=false;
			// Whenever seat 0 gave Kontra or Retoure, the display is hidden.
			if (bEntfernen || Contra==0 || Retoure==0) {
				showContra=false;
				threadHandler.sendEmptyMessage(5);
			}
		}
	}
	
	/**
	 * Der Spieler legt die Karte i in die Mitte
	 * @param i Karte
	 */
	private synchronized void MeinZug(int i) {
		RTM.addCommunication(true, 0, "MeinZug: k="+i+" idm="+KartenInDerMitte[0]);
		if (i==-1) return;
		entferneContra(true);
        KartenInDerMitte[0]=i;
        spieler.setSpielerMoglicheKarten(0,AngespielteKarte,i);
        log("=> Spieler 0 am Zug: <============\nKarte -> "+i);
        setCardPos(true);
		setMyAvailableCards(true);
		// While seat 3's slot is still empty, this card counts as the led card.
		if (KartenInDerMitte[3]==-1) AngespielteKarte=i;
		if (OnlineMode){
			RTM.setIDM(0,i);
			sendMessageToAll("idm#card="+i+"#pos=0");
		} else {
			AmZug++;
			KarteFiel[i]=true;
			playSound(soundIdKidm[0]);
			eigtlSpiel();
		}
	}
  
	public void eigtlSpiel() {
		WoSteheIch=21;
		// A pending AI move is dropped first, so a move is never scheduled twice.
		handlerPCamZug.removeCallbacks(PCamZug);
		if (OnlineMode) return;
		setTableCards();
		SpielCounter++;
		entferneContra(false);
        setMarkedPlayer(AmZug);
		if(KartenInDerMitte[0]!=-1 && KartenInDerMitte[1]!=-1 && KartenInDerMitte[2]!=-1 && KartenInDerMitte[3]!=-1)
		{
			// A negative speedKarteneinzug leaves the full trick uncollected here.
			if(speedKarteneinzug>=0) RundeFertig();
			return;
		}
		if (AmZug<=0) {
			// Auto play happens only when exactly one card is playable and bAutoZugabe is on.
			if (setMyAvailableCards(false)==1) {
				for (int jk=0; jk<8; jk++)
					if (MyAvailableCards[jk] && bAutoZugabe) {
						MeinZug(PlayerCards[0][jk]);
						break;
					}
			}
			if (voiceOut()) runOnUiThread(new Runnable() {
				public void run() {speech.sayTisch("",true);
				}
			});
		} else {

			if (PlayerCards[AmZug][8]>0 && KartenBewegen) {
				// The first AI move after another player declares waits the extra Kontra time.
				if (GameMode!=2 && SpielCounter==2 && WerSpieltWas[0]!=0) handlerPCamZug.postDelayed(PCamZug, getContraTime());
				else handlerPCamZug.postDelayed(PCamZug, speedNextPlayer);
			}
        }
		
	}

	/**
	 * Wartezeit bis zum nächsten Zug, bei Kontra ohne KontraBisZuMir mit Zusatzzeit
	 */
	private int getContraTime(){
		return bContraBisZuMir || !bKontra?speedNextPlayer:speedNextPlayer+speedContra;
	}
	
	private void showToast(final String txt) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void showToast_Short(final String txt) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static boolean isTraining() {
		return GameMode!=2 && Training && !OnlineMode;
	}

	private void SpielFertig(boolean abgebrochen) {
		playState=3;
		handlerPCamZug.removeCallbacks(PCamZug);
		KartenBewegen=false;
		setMarkedPlayer(-1);
		spieler.PunkteAuswertung(abgebrochen);
		if (!GameReplay && !isTraining() && GameMode!=2) {
			setSpielwertung();
			setStatistik();
			String txt = "";
			boolean show=false;
			// A negative entry means 50 is added and a positive one means 50 is taken out. Each
			// entry is reset to 0 once reported.
			if (Refill[0]<0) {
				txt="Du legst 50 €"+" nach.";
				show=true;
			} else if (Refill[0]>0) {
				txt="Du nimmst 50 €"+" raus.";
				show=true;
			}
			Refill[0]=0;

			for (int jj=1; jj<4; jj++) {
				if (show && Refill[jj]!=0) txt+="\n";
				if (Refill[jj]<0) {
					txt+=infoSpielername[infoId[jj]] + " legt 50 €" + " nach.";
					show=true;
				} else if (Refill[jj]>0) {
					txt+=infoSpielername[infoId[jj]] + " nimmt 50 €"+ " raus.";
					show=true;
				}
				Refill[jj]=0;
			}
			if (show) showToast(txt);
			SpielVerdoppelt=0;
		}

		setTable();
		ShortSave();
		Menu=7;
		// An aborted game shows the result at once. Otherwise the delay is speedKarteneinzug*40
		// ms, for example 5 gives 200 ms, or 80 ms when that is below 3 or online.
		if (abgebrochen) threadHandler.sendEmptyMessage(7);
		else if (speedKarteneinzug>=3 && !OnlineMode) threadHandler.sendEmptyMessageDelayed(7,speedKarteneinzug*40);
		else threadHandler.sendEmptyMessageDelayed(7,80);

		if (OnlineMode && NetworkTyp!=0) sendServerMessage("#iscore="+infoSpielerpunkte[myOnlineInfoId]);
		
	}
	
	public synchronized void RundeFertig() {
		RTM.addCommunication(true, 0, "Runde Fertig: "+spieler.Runde+  CardsMoveAnimation);

		// While the trick animation runs, a second call does nothing. CardsMoveAnimation is set
		// again at the end whenever all four cards are still in the middle.
		if (CardsMoveAnimation) return;
		allowAds = true;

		WessenStich=spieler.Watchdog();				
		if (WessenStich==ReiheNach[AmZug+3] && WerSpieltWas[1]!=70) playSound(soundIdKidm[4]);
		else playSound(soundIdKidm[0]);

		if (voiceOut()) {
			final int ausspieler = AmZug;
			final int stichSieger = WessenStich;
			// The trick is copied now because the speech runs later on the UI thread.
			final int r[] = {KartenInDerMitte[0], KartenInDerMitte[1], KartenInDerMitte[2], KartenInDerMitte[3]};

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					speech.sayRundeFertig(ausspieler, stichSieger, r ,true);
				}
			});
		}

		AngespielteKarte=-1;
    	AmZug=WessenStich;		// Wessen Stich?
		setMarkedPlayer(AmZug);

		WerIstRaus=WessenStich;
		if(WerIstRaus==0) RTM.info(3, "Du machst den Stich.");
		else RTM.info(3, infoSpielername[infoId[WessenStich]]+" macht den Stich.");
		spieler.Runde++;
		if (isSpielFertig()) {
			SpielFertig(false);
		} else if (!isOnlineGame() && Unverlierbar==-1 && bGreenArrows && spieler.kannNichtVerlieren(PlayerCards[0],WerIstRaus==0)) {
			Unverlierbar=0;
		}
		CardsMoveAnimation=KartenInDerMitte[0]!=-1 && KartenInDerMitte[1]!=-1 && KartenInDerMitte[2]!=-1 && KartenInDerMitte[3]!=-1;
	}

	private boolean isOnlineGame() {
		return OnlineMode && NetworkTyp != 0;
	}
}
