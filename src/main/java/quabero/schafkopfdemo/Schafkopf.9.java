package quabero.schafkopfdemo;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class Schafkopf extends Activity implements View.OnTouchListener {

	public static int AngespielteKarte;
	private static Tisch mTisch;
	public static boolean StockBezahlt;
	public static boolean AssGefunden;
	public static int[] StichPunkte; // wieviele Stichpunkte
	public static int specGame;
	public static int CardSizeW;
	public static int CardSizeH;
	public static StringBuilder LogText;
	public static boolean SmallScreen;
	public static int Hochzeit;
	public static int SpielVerdoppelt;
	public static int KartenDeckAnz;
	public static int KartenAnz;
	public static int SpielauswahlCounter;
	private static int KartenPosY;
	public static int[] KartenPos;
	public static boolean HochzeitAnnehmen;
	public static int[][] PlayerCards;
	public static int Unverlierbar;
	private static boolean KartenBewegen;
	private static int SpielCounter;
	public static KI ki;
	public static Spieler spieler;
	public static int Geber;
	public static boolean bBettel;
	public static boolean bHochzeit;
	public static boolean bHochzeit_RufTabu;
	public static int[] chkSpieltyp;
	private static int minSpieltyp;
	private static int minSpieler;
	public static boolean[] Klopfen;
	public static Handler handlerSpielauswahl;
	static final int[] ReiheNach;
	public static int[] WerSpieltWas;
	public static String[] SpielerBlase;
	public static boolean[] HabeStich;
	public static int[] infoSpielerpunkte;
	public static int[] infoId;
	private static int minSpielAnsage;
	private static int SpielauswahlVon;
	public static int[] KartenInDerMitte;
	public static boolean CardsMoveAnimation;
	public static boolean Endauswertung;
	public static boolean GameReplay;
	public static int Grundtarif;
	public static int Contra;
	public static int Retoure;
	public static int[] PlayTogether;
	private static int screenW;
	private static int screenH;
	public static int GameMode;
	public static int bKeinerSpielt;
	public static int WoSteheIch;
	public static int Menu;
	public static boolean rufZehn;
	public static boolean MussSpiel;
	private static boolean[] btnDad;
	private static boolean[] btnDadFarbe;
	private static boolean DadA;
	private static boolean bKeinerSpieltReplay;
	public static int Stock;
	private static boolean[] KarteFiel;
	public static boolean OnlineMode;
	static boolean showContra;
	static boolean showContraAnsage;
	public static int iPoints;
	public static int WeekRanking;
	public static Rtm RTM;

	private void KeinGame() {

		if (GameMode == 2 || bKeinerSpielt == 2) { // Spiel muss gespielt werden
			MussSpiel = true;

			int taler = spieler.sucheKarte(34);
			int spieltyp = ki.Spielauswahl(taler, -999, Klopfen,
					AttrSpielen(taler));
			specGame = spieltyp;

			rufZehn = (spieltyp >= 2000);
			if (taler == 0) { // eigener Spieler muss rufen
				chkSpieltyp[0] = 10;
				Menu = 2;
				btnDadFarbe[4] = false;
				btnDadFarbe[1] = false;

				if (rufZehn) {
					boolean[] nichtMÖglich = new boolean[] { false, false,
							false, false };
					int[] anzahlFarbe = new int[] { 0, 0, 0, 0 };
					// A card is colour card / 10 and value card % 10, and index 8 holds the card
					// count. A colour is blocked if the hand holds its value-6 card.
					for (int i = 0; i < PlayerCards[0][8]; i++) {
						if (PlayerCards[0][i] % 10 == 6)
							nichtMÖglich[(int) (PlayerCards[0][i] / 10)] = true;
						anzahlFarbe[(int) (PlayerCards[0][i] / 10)]++; // wieviele
																		// Karten
					}
					btnDadFarbe[2] = (!nichtMÖglich[2])
							&& (anzahlFarbe[2] > 0);
					btnDadFarbe[3] = (!nichtMÖglich[3])
							&& (anzahlFarbe[3] > 0);
					btnDadFarbe[0] = (!nichtMÖglich[0])
							&& (anzahlFarbe[0] > 0);
					// If no colour passes, any colour without a value-6 card is allowed even if
					// the hand has none of it. If that still leaves nothing, the round is dealt
					// again.
					if (!btnDadFarbe[2] && !btnDadFarbe[3]
							&& !btnDadFarbe[0]) {
						btnDadFarbe[2] = !nichtMÖglich[2];
						btnDadFarbe[3] = !nichtMÖglich[3];
						btnDadFarbe[0] = !nichtMÖglich[0];
						if (!btnDadFarbe[2]
								&& !btnDadFarbe[3]
								&& !btnDadFarbe[0]) {
							Game(0);
							return;
						}
					}
					setHeadline("Du musst nen Zehner rufen!");
				} else if (spieltyp >= 1000) {
					btnDadFarbe[3] = !spieler.habeRufSau(
							PlayerCards[0], 13);
					btnDadFarbe[2] = !spieler.habeRufSau(
							PlayerCards[0], 12);
					btnDadFarbe[0] = !spieler.habeRufSau(
							PlayerCards[0], 10);
					setHeadline("Du musst rufen (Renonce)!");
				} else {
					btnDadFarbe[2] = spieler.darfAssRufen(
							PlayerCards[0], 2);
					btnDadFarbe[3] = spieler.darfAssRufen(
							PlayerCards[0], 3);
					btnDadFarbe[0] = spieler.darfAssRufen(
							PlayerCards[0], 0);
					setHeadline("Du musst rufen!");
				}
			} else {
				if (spieltyp == -1) {
					showToast("Spieler kann keine Ass oder 10 rufen. Runde wiederholt sich.");
					Game(0);
					return;
				} else {
					if (spieltyp < 2000 && spieltyp > 1000)
						SpielerBlase[taler] = "Mussspiel+(Renonce)";
					else
						SpielerBlase[taler] = "Muss-spiel";
					if (!OnlineMode) {
						SpielauswahlVon = taler;
						// Example: a spieltyp of 1032 is stored as 32. The choice is shown after
						// 1200 ms.
						chkSpieltyp[taler] = spieltyp % 100;
						handlerSpielauswahl.postDelayed(Spielauswahl, 1200);
					}
				}
			}
			if (OnlineMode) {
				chkSpieltyp[taler] = -1;
				setSpieltyp(taler, -1);
				SpielauswahlVon = taler;
				Spielauswahl_Online();
			}
		} else {
			switch (bKeinerSpielt) {
			case 1: // erneute Spielauswahl ab Spieler 0
				minSpieler = 0;
				minSpieltyp = 70;
				for (int i = 0; i < 4; i++)
					Klopfen[i] = false;
				Game(3);
				break;
			case 3: // jeder zahlt den Grundtarif in den Stock
				// StockBezahlt ensures the four players pay Grundtarif only once, even if this
				// case runs again. The Stock grows by 4 × Grundtarif.
				if (!keineSpielwertung() && !StockBezahlt) {
					for (int i = 0; i < 4; i++)
						infoSpielerpunkte[infoId[i]] -= Grundtarif;
					Stock += Grundtarif * 4;
					iPoints -= 5;
					WeekRanking -= 5;
					setTable();
					StockBezahlt = true;
				}
				if (!bKeinerSpieltReplay && !GameReplay && !isTraining()
						&& !OnlineMode) { // Neues Spiel wird direkt ausgeführt
					Game(0);
				} else {
					Menu = 8;
					if (GameReplay)
						setHeadline("Replay");
					else if (isTraining())
						setHeadline("Training");
					else
						setHeadline("Aufgstockt wird...");
				}
				break;
			case 4: // erneute Spielauswahl ab dem Spieler nach dem Geber
				minSpieler = ReiheNach[Geber + 1];
				minSpieltyp = 80;
				for (int i = 0; i < 4; i++)
					Klopfen[i] = false;
				Game(3);
				break;
			case 5: // nächstes Spiel zählt doppelt
				Menu = 8;
				if (GameReplay)
					setHeadline("Replay");
				else if (isTraining())
					setHeadline("Training");
				else {
					// The doubling counts only outside replay and training.
					SpielVerdoppelt++;
					setHeadline(txtVerdopplung(false));
				}
				break;
			default:
				if (!bKeinerSpieltReplay && !GameReplay && !isTraining()
						&& !OnlineMode) { // Neues Spiel wird direkt ausgeführt
					Game(0);
				} else {
					Menu = 8;
					if (GameReplay)
						setHeadline("Replay");
					else if (isTraining())
						setHeadline("Training");
					else
						setHeadline("Zammgworfen wird...");
				}
				break;
			}
		}
	}

	private synchronized void setSpieltyp(int id, int typ) {
		// For the player returned by sucheKarte(34) in a Mussspiel, a positive stored type is
		// never overwritten by 0 or a negative value, and 0 is stored as -1.
		if (MussSpiel) {
			if (id == spieler.sucheKarte(34)) {
				if (RTM.getSpieltyp(id) > 0) {
					if (typ > 0)
						RTM.setSpieltyp(id, typ);
				} else {
					if (typ == 0) {
						RTM.setSpieltyp(id, -1);
					} else
						RTM.setSpieltyp(id, typ);
				}
			} else {
				RTM.setSpieltyp(id, typ);
			}
		} else {
			RTM.setSpieltyp(id, typ);
		}
	}

	private void setCardPosY() {
		int SizeY = CardSizeW;
		int Anzahl = PlayerCards[0][8] * 2;
		if (screenH < KartenPosY + CardSizeH * 2 + 10) { // Karten werden übereinander
															// gelegt
			SizeY = (screenH - KartenPosY) / 2;
		}
		// Starts at index 3, the y of the second card. Every card lying below the first row is
		// moved to exactly one row below it.
		for (int i = 3; i < Anzahl; i = i + 2) { // setzt Karte nach unten neu
													// mit der angepassten Größe
			if (KartenPos[i] > KartenPos[1])
				KartenPos[i] = KartenPos[1] + SizeY;
		}
	}

	private void setCardPos(boolean animate) {
		if (mTisch == null)
			return;
		int Horizontale = 0;
		int Vertikale = 0;
		int CardsCount = PlayerCards[0][8];
		int offset = 15;
		int SizeX = screenW;
		int SizeY = CardSizeW;
		int[] altePos = null;

		// Keeps the old positions so the animation can start from them. The layout is then
		// computed for one card fewer than PlayerCards[0][8] records.
		if (animate && CardsCount > 1) {
			altePos = KartenPos.clone();
			CardsCount--;
		}

		if (screenH < KartenPosY + CardSizeH * 2 + 10) { // Karten werden übereinander
															// gelegt
			SizeY = (screenH - KartenPosY) / 2;
		}

		// An empty hand or a screen narrower than one card plus 10 leaves the positions unchanged.
		// This also guards the divisions below.
		if (CardsCount > 0 && SizeX >= CardSizeW + 10) {
			if (CardsCount * (CardSizeW + 10) > SizeX) { // Wenn über eine
															// Reihe rausgeht,
															// wird in 2 Reihen
															// geteilt
				Horizontale = SizeX / (CardSizeW + 10);
				// Requires at least one column: the SizeX >= CardSizeW + 10 check above keeps
				// Horizontale from being 0 here. Example: screenW 480 and CardSizeW 100 give 4
				// columns, offset (480 - 400) / 4 = 20, margin 10 and step 120, so x = 10, 130,
				// 250, 370.
				offset = (SizeX - (Horizontale * CardSizeW)) / Horizontale;
				Vertikale = offset / 2;
				int Teiler = offset + CardSizeW;
				if (KartenAnz == 8 && SmallScreen) { // Karte stehen sich
														// vollständig
														// gegenüber
					Horizontale = 4;
					Vertikale = 0;
					Teiler = 60;
				}

				for (int i = 0; i < Horizontale; i++) {
					KartenPos[i * 2] = i * Teiler + Vertikale;
					KartenPos[i * 2 + 1] = KartenPosY;
					if (CardsCount > i + Horizontale) {
						// A card in the second row copies the x of the card above it and sits
						// SizeY lower. KartenPos stores x at even and y at odd indices.
						KartenPos[(i + Horizontale) * 2] = KartenPos[i * 2];
						KartenPos[(i + Horizontale) * 2 + 1] = KartenPosY
								+ SizeY;
					}
				}
			} else {
				int concat = (SizeX - (CardsCount * CardSizeW)) / CardsCount;
				if (concat < offset) {
					Vertikale = concat / 2;
					offset = concat;
				} else
					Vertikale = (SizeX - ((CardSizeW + offset) * CardsCount) + offset) / 2;

				for (int i = 0; i < CardsCount; i++) {
					KartenPos[i * 2] = (offset + CardSizeW) * i + Vertikale;
					KartenPos[i * 2 + 1] = KartenPosY;
				}
			}
			if (animate && altePos != null) {
				mTisch.startSmoothCC(altePos, KartenPos, PlayerCards[0],
						KartenInDerMitte[0]);
			} else
				mTisch.SmoothCardConnect = false;
		}
	}

	private void sortAllCards(int spielart) {
		for (int i = 0; i < 4; i++)
			setCardPosWert(spielart, i);
	}

	public void setCardPosWert(int spielart, int spieler) {
		if (spielart == 64) { // Bettel
			setCardPosWert_Bettel(spielart, spieler);
			return;
		}
		int PlayerCardsCount = PlayerCards[spieler][8];
		int CardValue = -1;
		int tmp;
		int tmp1 = 0;
		int offset = 0;
		int[] AlreadyPlayed;

		AlreadyPlayed = Schafkopf.spieler.setTrumpfArray(spielart);

		// Passt PlayerCards nach AlreadyPlayed an
		for (int k = 0; k < 14; k++)
			for (int i = 0; i < PlayerCardsCount; i++) {
				if (PlayerCards[spieler][i] == AlreadyPlayed[k]) {
					tmp = PlayerCards[spieler][offset];
					PlayerCards[spieler][offset] = PlayerCards[spieler][i];
					PlayerCards[spieler][i] = tmp;
					offset++;
				}
			}

		// Trumpf immer vorne, offset ist jetzt die Anzahl der Trümpfe

		for (int j = 3; j >= 0; j--) { // j ist Farbe
			int trumpfOffset = offset; // Position nach den bereits sortierten Karten
			for (; offset < PlayerCardsCount - 1; offset++) {
				for (int i = offset; i < PlayerCardsCount; i++) {
					if (PlayerCards[spieler][i] / 10 == j) {
						if (PlayerCards[spieler][i] % 10 > CardValue) {
							CardValue = PlayerCards[spieler][i] % 10;
							tmp1 = i;
						}
					}
				}

				if (CardValue != -1) { // höchste verbleibende Karte der Farbe nach vorne
					tmp = PlayerCards[spieler][offset];
					PlayerCards[spieler][offset] = PlayerCards[spieler][tmp1];
					PlayerCards[spieler][tmp1] = tmp;
					trumpfOffset++;
					CardValue = -1;
				}
			}
			offset = trumpfOffset;
		}
	}

	/**
	 * Same grouping by colour as setCardPosWert, but without a trump block, and the order within a
	 * colour comes from isBettelRangOrder.
	 */
	public void setCardPosWert_Bettel(int spielart, int spieler) {
		int PlayerCardsCount = PlayerCards[spieler][8];
		int CardValue = -1;
		int tmp;
		int tmp1 = 0;
		int offset = 0;

		for (int j = 3; j >= 0; j--) { // j ist Farbe
			int trumpfOffset = offset; // Position nach den bereits sortierten Karten
			for (; offset < PlayerCardsCount - 1; offset++) {
				for (int i = offset; i < PlayerCardsCount; i++) {
					if (PlayerCards[spieler][i] / 10 == j) {
						int wert = PlayerCards[spieler][i] % 10;
						if (CardValue == -1) { // erste Karte
							CardValue = wert;
							tmp1 = i;
						} else if (wert != -1
								&& Schafkopf.spieler.isBettelRangOrder(wert, CardValue)) {
							CardValue = wert;
							tmp1 = i;
						}
					}
				}

				if (CardValue != -1) {
					tmp = PlayerCards[spieler][offset];
					PlayerCards[spieler][offset] = PlayerCards[spieler][tmp1];
					PlayerCards[spieler][tmp1] = tmp;
					trumpfOffset++;
					CardValue = -1;
				}
			}
			offset = trumpfOffset;
		}
	}

	private void iKlopfen() {
		Klopfen[0] = false;
		MenuSwitch(3, "Karten nehmen oder legen?");
	}

	private synchronized void iSpieltyp(int spieltyp, boolean hand,
			boolean disabled) {
		if (disabled && preserveButton(1)) {
			RTM.out("BTN: Spieltyp: " + spieltyp + disabled +" DIS");
			return;
		} else {
			RTM.out("BTN: Spieltyp: " + spieltyp + disabled);
		}
		WoSteheIch = 43;
		// Encoding is spieltyp * 10, plus 100 for a hand game. Example: spieltyp 3 from the hand
		// gives 130, and the colour digit is added later.
		if (hand) // aus der Hand?
			chkSpieltyp[0] = spieltyp * 10 + 100;
		else
			chkSpieltyp[0] = spieltyp * 10;

		if (spieltyp == 1) { // Sauspiel
			btnDadFarbe[4] = false;
			btnDadFarbe[1] = false;
			btnDadFarbe[3] = spieler.darfAssRufen(PlayerCards[0], 3);
			int count = 0;
			int s = -1;
			if (btnDadFarbe[3]) {
				count++;
				s = 3;
			}
			btnDadFarbe[2] = spieler.darfAssRufen(PlayerCards[0], 2);
			if (btnDadFarbe[2]) {
				count++;
				s = 2;
			}
			btnDadFarbe[0] = spieler.darfAssRufen(PlayerCards[0], 0);
			if (btnDadFarbe[0]) {
				count++;
				s = 0;
			}
			// When exactly one Sau can be called, it is chosen directly without showing the menu.
			if (count == 1) {
				MeinSpieltyp(s, false);
			} else
				MenuSwitch(2, "Welche Sau hättens gern?");
		} else if (spieltyp == 3 || spieltyp == 2
				|| spieltyp == 6) {
			// Wenz, Geier und Solo

			btnDadFarbe[4] = (GameMode != 2 && bBettel
					&& spieltyp == 6 && !hand);
			btnDadFarbe[1] = true;
			btnDadFarbe[3] = true;
			btnDadFarbe[2] = true;
			btnDadFarbe[0] = true;

			if (spieltyp == 3)
				MenuSwitch(2, "Welchen Farbwenz?");
			else if (spieltyp == 2)
				MenuSwitch(2, "Welchen Farbgeier?");
			else
				MenuSwitch(2, "Welche Solo-Farbe?");
		} else {
			MeinSpieltyp(0, false);
		}
	}

	private synchronized void MeinSpieltyp(int farbe, boolean disabled) {
		if (disabled && preserveButton(2)) {
			RTM.out("BTN: Farbe: " + farbe + disabled +" DIS");
			return;
		}
		RTM.out("BTN: Farbe: " + farbe + disabled);
		if (farbe >= 0)
			chkSpieltyp[0] = chkSpieltyp[0] / 10 * 10 + farbe;
		else if (farbe == -5) {
			chkSpieltyp[0] = 5;
		}
		showAuswahlMenu = false;
		if (OnlineMode) {
			MenuSwitch(5, RTM.getHeadline());
			setSpieltyp(0, chkSpieltyp[0]);
			sendMessageToAll("spt#typ=" + RTM.getSpieltyp(0) + "#pos=0");
		} else {
			Menu = 5;
			SpielauswahlVon = 99;
			// Runs the selection at once on this thread instead of through handlerSpielauswahl.
			Spielauswahl.run();
		}
	}

	private boolean showAuswahlMenu = false;

	public void iSpielauswahl(int min) {
		showAuswahlMenu = true;
		WoSteheIch = 42;
		save_min = min;
		setAuswahlButtons(min);
		// Offline the menu is always shown. Online it is shown only when tischViewFarbe exists and
		// is not visible.
		if (!OnlineMode || (findViewById(R.id.tischViewFarbe) != null && findViewById(R.id.tischViewFarbe).getVisibility() != View.VISIBLE))
			MenuSwitch(1, "Was willst du spielen?");
	}

	private boolean isVisible(int id){
		return (findViewById(id) != null && findViewById(id).getVisibility() == View.VISIBLE);
	}
	private static int save_min;

	private void setAuswahlButtons(int min) {
		// Values 1 to 9 are scaled by 10 so that min / 10 compares on one scale. Example: min 5
		// becomes 50, which disables btnDad[4] (5 < 5) but leaves btnDad[6] enabled.
		if (min > 0 && min < 10) {
			min *= 10;
		}
		btnDad[11] = min / 10 < 12;
		btnDad[10] = min / 10 < 2;
		btnDad[0] = min / 10 < 4;
		btnDad[1] = min / 10 < 14;
		btnDad[2] = min / 10 < 3;
		btnDad[3] = min / 10 < 13;
		btnDad[4] = min / 10 < 5;
		btnDad[5] = min / 10 < 15;
		btnDad[6] = min / 10 < 6;
		btnDad[7] = min / 10 < 16;
		btnDad[12] = (bHochzeit && min == 0 && Hochzeit == -1 && ki
				.erlaubeHochzeit(PlayerCards[0]) != -1);

		// set Rufsauknopf:
		boolean tabuErreicht = bHochzeit && bHochzeit_RufTabu && min <= 10
				&& Hochzeit >= 0; // keine Rufsau, wenn bereits eine Hochzeit
									// angesagt wurde
		if (min < 1 && !tabuErreicht)
			btnDad[8] = (spieler.darfAssRufen(PlayerCards[0], -1));
		else
			btnDad[8] = false;
	}

	public void setHeadline(String text) {
		MenuSwitch(Menu, text);
	}

	private void Reset(boolean keepKlopfen) {
		Menu = 5;
		LogText.delete(0, LogText.length());
		specGame = -1;
		StockBezahlt = false;
		Unverlierbar = -1;
		AngespielteKarte = -1;
		KartenBewegen = false;
		// Example: a 32-card deck gives 8 cards per player.
		KartenAnz = KartenDeckAnz / 4;
		CardsMoveAnimation = false;
		Endauswertung = false;
		Contra = -1;
		Retoure = -1;
		SpielCounter = 0;
		SpielauswahlCounter = -1;
		rufZehn = false;
		MussSpiel = false;
		if (GameMode == 2)
			Hochzeit = -2;
		else
			Hochzeit = -1;
		HochzeitAnnehmen = false;
		AssGefunden = false;
		DadA = false;

		for (int i = 0; i < 4; i++) {
			chkSpieltyp[i] = -1;
			SpielerBlase[i] = "";
			if (!keepKlopfen)
				Klopfen[i] = false;

			HabeStich[i] = false;
			KartenInDerMitte[i] = -1;
			PlayTogether[i] = -1;
			PlayerCards[i][8] = 0;
			StichPunkte[i] = 0;
		}

		setMyAvailableCards(true);
		minSpieltyp = 0;
		minSpieler = -1;
		minSpielAnsage = 0;
		WerSpieltWas[0] = -1;
		WerSpieltWas[1] = -1;

		for (int i = 0; i < 38; i++) {
			KarteFiel[i] = false;
		}
		showContra = false;
		showContraAnsage = false;
		checkAllPoints();
	}

	private void performClick(int id){
		if(findViewById(id) != null)
			findViewById(id).performClick();
	}


	public void OnlineTableResize(View view) {
		ImageButton ib = (ImageButton) view;
		FrameLayout flChat = (FrameLayout) findViewById(R.id.flTables);
		if (flChat == null)
			return;

		int ibHeight = ToDp(150);
		// Toggles the height: at 1.2 × 150 dp or less it grows to 60 % of the display height,
		// otherwise it falls back to 150 dp.
		if (flChat.getHeight() <= ibHeight * 1.2f) {
			ibHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f); // 60% der Bildschirmhöhe
			ib.setImageResource(R.drawable.grow_down);
		} else {
			ib.setImageResource(R.drawable.grow_up);
		}
		flChat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ibHeight));
	}
}
