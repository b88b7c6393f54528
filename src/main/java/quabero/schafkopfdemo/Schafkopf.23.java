package quabero.schafkopfdemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.Arrays;

public class Schafkopf extends Activity implements View.OnTouchListener {
	public static Spieler spieler;
	public static KI ki;
	public static Textausgabe textausgabe;
	public static Rtm RTM;

	public static int PlayerCards[][];

	public static int Geber;
	public static int AmZug;
	public static int AngespielteKarte;

	public static int[] chkSpieltyp;
	public static String SpielerBlase[];
	public static String[] infoSpielername;
	public static int[] infoId;

	// Spieler verwaltung
	private static int SpielCounter = 0;


	static final int ReiheNach[];

	private static int[] soundIdKidm;

	private Dialog dialogCommunication = null;

	// Spiel Variablen
	public static boolean MussSpiel;
	public static int specGame;
	static final int SpielRang[];
	public static int Hochzeit;
	public static boolean bHochzeit;
	private static boolean[] KarteFiel;
	public static int[] KartenInDerMitte;
	public static int WessenStich;
	public static boolean Klopfen[];
	public static String SpieltypAusgabe;
	public static boolean bFarbgeier;
	public static boolean bFarbwenz;
	public static boolean bGeier;

	public static int Menu;
	public static int WoSteheIch;
	public static boolean CardsMoveAnimation = false;

	private static boolean DadA;
	private static int minSpielAnsage;
	private static int minSpieltyp;
	private static int minSpieler;

	/**
	 * SpielRang must be sorted ascending for the binary search. The code finds the rank of spt /
	 * 10 and never lowers minSpielAnsage. A negative "not found" result keeps the current value.
	 * Example: spt 43 looks up 4; if 4 sits at index 3 and minSpielAnsage is 1, it returns 3.
	 */
	private int getSpielRang(int spt) {
		spt = spt / 10;
		int alt = minSpielAnsage;
		int neu = Arrays.binarySearch(SpielRang, spt);
		
		RTM.out("getSpielRang: old="+minSpielAnsage+" neu="+neu);
		if (neu > alt) {
			alt = neu;
		}
		return alt;
	}
	private static int SpielauswahlVon;

	private Thread threadSpielauswahl = null;
	private Thread threadSpiel = null;

	
	private synchronized void Spielauswahl_Online() {
		if (RTM.runAuswahl)
			return;

		RTM.runAuswahl = true;
		WoSteheIch = 41;

		Menu = 5;
		
		if (specGame < 0) {
			RTM.clearSpieltypLast();
			UISpielauswahl(0);

		} else {
			if (SpielauswahlVon == 0) {
				UISpielauswahl(0);
			}
		}

		RTM.info(0, "Spielauswahl...");

		threadSpielauswahl = new Thread() {

			public void run() {
				// SpielauswahlVon is polled every 300 ms. 103 means a game was chosen, 104 means
				// nobody plays, and any other value is the seat to ask next.
				while (MPisRunning()) {
					int von = SpielauswahlVon;

					Log.e("TCP", "MussSpiel: " + MussSpiel + " Von: " + von + " Time: " + System.currentTimeMillis() / 1000);

					if (von == 103) {
						// Spiel wurde ausgewählt
						if (minSpieltyp == 5) {
							Hochzeit = minSpieler;
							Log.d("???", "hey");
							if (RTM.HOST) {

								// The host waits in 200 ms steps until status 2 is reported before
								// broadcasting. The wait ends early if the game stops.
								do {
									_sleep(200);
								} while (!RTM.isStatus(2) && MPisRunning()); // erlaubeHochzeit

								sendMessageToAll("gam#nr=" + 3 + "#myst=" + chkSpieltyp[0] + "#spi=" + minSpieler + "#spt=" + minSpieltyp);
								Hochzeit_Online(1, ki.erlaubeHochzeit(PlayerCards[Hochzeit]), -1, -1);
							} else {
								SpielerBlase[Hochzeit] = "Hochzeit!";
								sendMessageToAll("set#status=" + 2 + "#myst=" + chkSpieltyp[0]);
							}
						} else {
							if (RTM.HOST) {
								do {
									_sleep(200);
								} while (!RTM.isStatus(3) && MPisRunning());

								sendMessageToAll("gam#nr=" + 3 + "#myst=" + chkSpieltyp[0] + "#spi=" + minSpieler + "#spt=" + minSpieltyp);
								OnlineGame(3);
							} else {
								sendMessageToAll("set#status=" + 3 + "#myst=" + chkSpieltyp[0]);
							}
							RTM.runAuswahl = false;
						}

						return;
					}

					if (von == 104) {

						RTM.runAuswahl = false;
						// Keiner will spielen
						KeinGame();
						return;

					}

					int maxTyp = 0;
					int zahlPass = 0;
					int zahlKeinSp = 0;
					boolean bPass = true;
					int sPosVon = -1;
					// A -1 entry clears bPass and is counted in zahlPass. A 0 entry is counted in
					// zahlKeinSp.
					for (int i = 0; i < 4; i++)
						if (chkSpieltyp[i] == -1) {
							bPass = false;
							zahlPass++;
						} else if (chkSpieltyp[i] == 0)
							zahlKeinSp++;

					int Starter = -1;
					// ReiheNach must be readable up to index Geber + 4. Von 99 is matched as seat
					// 0.
					for (int i = Geber + 1; i < Geber + 5; i++) {

						if (ReiheNach[i] == minSpieler)
							Starter = i;
						if (ReiheNach[i] == von || (von == 99 && ReiheNach[i] == 0))
							sPosVon = i;
					}

					boolean bAufGame = sPosVon < Starter;

					// Der Aufgerufen oder weiter wie Aufgerufen hat
					if (!bPass) {
						maxTyp = SpielRang[minSpielAnsage] * 10;
					} else {
						maxTyp = SpielRang[minSpielAnsage] * 10;
						if (bAufGame && maxTyp / 10 >= SpielRang[minSpielAnsage] && zahlPass != 4)
							maxTyp -= 10;
					}

					auswahl: if (zahlKeinSp == 3 && bPass) {
						// Einer hat Aufgerufen
						if (minSpieler <= 0)
							for (int i = 0; i < 4; i++) {
								if (chkSpieltyp[i] > 0) {
									minSpieler = i;
									minSpieltyp = chkSpieltyp[i];
									break;
								}
							}
						SpielerBlase[minSpieler] = textausgabe.Blase(minSpieltyp);
						SpielauswahlVon = 103;
					} else if (zahlKeinSp == 4) {
						SpielauswahlVon = 104;

					} else {
						if (MussSpiel) {
							bPass = true;
						}
						if (chkSpieltyp[0] != 0 && von == 0 && minSpieler != 0 && chkSpieltyp[0] / 10 <= maxTyp / 10) {
							UISpielauswahl(maxTyp);
						}
						Log.e("RTM.Spieltyp ", von + ":: " + chkSpieltyp[von] + " _ minSP: " + minSpieler + " minT: " + minSpieltyp);

						if (von != minSpieler && chkSpieltyp[von] != 0) {

							if (RTM.HOST && !RTM.isHuman(von)) {
								if (MussSpiel && specGame >= 0) {
									setSpieltyp(von, specGame % 100);
								} else
									setSpieltyp(von, ki.Spielauswahl(von, maxTyp, Klopfen, AttrSpielen(von)));
								chkSpieltyp[von] = RTM.setSpieltyp(von);
								sendMessageToAll("spt#typ=" + RTM.getSpieltyp(von) + "#pos=" + von);
								Log.e("RTM.Spieltyp ", specGame + " send it " + chkSpieltyp[von]);
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
								}
							} else {
								// NICHT "RTM.HOST && !RTM.isHuman(von)):

								boolean wait = dadLooper(von, bPass, maxTyp);
								// sind wir dran?
								if (von == 0) { // User wird gefragt...
									if (wait) {
										if (MussSpiel) {
											String str = "Du musst spielen!";
											if (isRenonce())
												str = "Du musst rufen (Renonce)!";
											else if (isRufZehn())
												str = "Du musst 10er rufen!";
											RTM.setHeadline(str);
											UIHeadline(str);
										} else {
											RTM.setHeadline("Du bist dran...");
											UIHeadline("Du bist dran...");
											Log.e("RTM.Spieltyp ", von + ":-: " + chkSpieltyp[von] + " _ minSP: " + minSpieler + " minT: " + minSpieltyp);
										}
									}
								} else {

									if (MussSpiel) {
										if (isRenonce())
											SpielerBlase[von] = "Mussspiel+(Renonce)";
										else
											SpielerBlase[von] = "Muss-spiel";
									}

									if (SpielerBlase[von].length() == 0 || wait) {

										if (!MussSpiel) {
											SpielerBlase[von] = "...";
										}
										RTM.setHeadline(infoSpielername[infoId[von]] + " ist dran...");
										UIHeadline(infoSpielername[infoId[von]] + " ist dran...");
										wait = true;
									}
								}
								// dadLooper returns true while the seat has not yet decided. The
								// answer is read only after it turns false.
								if (wait) {
									RTM.addCommunication(true, 0, "" + von + " " + bPass + " " + maxTyp);
									do {
										try {
											Thread.sleep(300);
										} catch (InterruptedException e) {
										}
									} while (dadLooper(von, bPass, maxTyp));
								}
								chkSpieltyp[von] = RTM.setSpieltyp(von);

							}

							if (chkSpieltyp[von] > 0) {
								// Any positive bid other than 5 sets Hochzeit to -2. After that, a
								// later 5 is no longer recorded.
								if (chkSpieltyp[von] == 5 && Hochzeit != -2) {
									Hochzeit = von; // erste Hochzeit zählt nur
								} else {
									Hochzeit = -2;
								}
							}
						} else if (chkSpieltyp[von] == 0) {
							// This skips a seat that already said 0 and moves on to the next seat
							// in ReiheNach.
							SpielauswahlVon = ReiheNach[++von];
							break auswahl;
						}
						if (chkSpieltyp[von] / 10 > maxTyp / 10 || bHochzeit && maxTyp == 0 && chkSpieltyp[von] == 5 || chkSpieltyp[von] > 0 && Hochzeit >= 0) {
							minSpieler = von;
							minSpieltyp = chkSpieltyp[von];

							if (!bPass) {
								if (bHochzeit == false || minSpieltyp != 5)
									minSpielAnsage++;
								// These checks run in sequence so disabled games cascade. Without
								// Farbgeier, Farbwenz and Geier, a rise to 2 ends at 5.
								if (minSpielAnsage == 2 && !bFarbgeier)
									minSpielAnsage++;
								if (minSpielAnsage == 3 && !bFarbwenz)
									minSpielAnsage++;
								if (minSpielAnsage == 4 && !bGeier)
									minSpielAnsage++;
								// Once someone has said "Dad", every later raise is shown as
								// "Auch".
								if (DadA || Hochzeit >= 0 && Hochzeit != von) {
									SpielerBlase[von] = "Auch";
									DadA = true;
									Hochzeit = -2;
								} else if (chkSpieltyp[von] != 5) {
									SpielerBlase[von] = "Dad";
									DadA = true;
								} else
									SpielerBlase[von] = "Hochzeit";

							} else {
								SpielerBlase[von] = textausgabe.Blase(chkSpieltyp[von]);
								RTM.setSpieltypOffen(von, true);
								minSpielAnsage = getSpielRang(chkSpieltyp[von]);
							}
						} else {
							if (chkSpieltyp[von] > 0) {

								SpielerBlase[von] = textausgabe.Blase(chkSpieltyp[von]);
								RTM.setSpieltypOffen(von, true);
								minSpielAnsage = getSpielRang(chkSpieltyp[von]);
								Log.e("HEAD", SpielerBlase[von]);
							} else {
								SpielerBlase[von] = "Weiter";
								RTM.setSpieltypOffen(von, true);
							}
						}

						if (von == 0) {
							UIHeadline("Du sagst: " + SpielerBlase[von]);
						} else {
							UIHeadline(infoSpielername[infoId[von]] + " sagt: " + SpielerBlase[von]);
						}
						SpielauswahlVon = ReiheNach[++von];
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		threadSpielauswahl.start();
	}

	private void UIHeadline(final String out) {
		RTM.info(1, out);
		// This is called from worker threads, so the view update is posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				setHeadline(out);
			}
		});
	}

	public synchronized void eigtlSpielOnline() {
		RTM.addCommunication(true, 0, "Spiel MP run..." + CardsMoveAnimation + RTM.runSpiel);

		// No play thread starts during a card animation or while another one runs.
		if (CardsMoveAnimation)
			return;

		if (RTM.runSpiel)
			return;
		RTM.runSpiel = true;

		RTM.info(0, SpieltypAusgabe);

		threadSpiel = new Thread() {
			public void run() {
				// After the first card of the round, the round-finish handshake runs. A client
				// announces itself and waits. The host waits, then broadcasts the trick winner.
				if (ersteKarteGespielt()) {
					RTM.setRoundFinish(0);

					if (RTM.HOST == false) {
						sendMessageToAll("rnd#pos=0");
						RTM.waitForNextRound();
					} else {
						RTM.waitForNextRound();
						if (RTM.HOST)
							sendMessageToAll("rnd#fin#stich=" + WessenStich);
					}
				}

				while (MPisRunning()) {

					// This visits four seats starting at AmZug, so ReiheNach must be readable up
					// to AmZug + 3.
					for (int j = AmZug, l = AmZug + 4, k = j; k < l; k++) {

						int m = ReiheNach[k];
						AmZug = m;

						setMarkedPlayer(m);
						setTableCards();
						++SpielCounter;

						entferneContra(false);

						if (KartenInDerMitte[m] == -1) {
							if(m <= 0){
								setMyAvailableCards(false);
								RTM.startVibroCounter(20);
							}
							
							// warten, bis der Spieler am Zug eine Karte gelegt hat
							do {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
								}
								if (RTM.getIDM(m) != -1)
									break;
								// Only the host plays for non-human seats. It broadcasts each card
								// so the other devices stay in step.
								if (!RTM.isHuman(m) && RTM.HOST) {
									RTM.setIDM(m, spieler.Zug(m));
									KartenInDerMitte[m] = RTM.getIDM(m);
									sendMessageToAll("idm#card=" + RTM.getIDM(m) + "#pos=" + m);
								}
								if(RTM.doVibroCounter()){
									vibrateUser();
								}
							} while (MPisRunning());

							// A missing card here means the loop ended because the game stopped.
							// The thread then exits without finishing the trick.
							if (RTM.getIDM(m) == -1) {
								Log.e("RTM", "AmZug=" + m + ", IDM=-1, isRunning=" + MPisRunning() + "... return;");
								return;
							}
							KartenInDerMitte[m] = RTM.getIDM(m);
							RTM.info(1, infoSpielername[infoId[m]] + ": " + textausgabe.Karte(RTM.getIDM(m)));

							setTableCards();

							// KarteFiel is indexed by card id, so every card id must be below its
							// length.
							KarteFiel[KartenInDerMitte[m]] = true;

							playSound(soundIdKidm[0]);
							// If ReiheNach[m + 3] has no card yet, m's card is taken as the led
							// card.
							if (KartenInDerMitte[ReiheNach[m + 3]] == -1) {
								AngespielteKarte = KartenInDerMitte[m];
								setMyAvailableCards(false);

							}

						}
					}
					if (KartenInDerMitte[0] != -1 && KartenInDerMitte[1] != -1 && KartenInDerMitte[2] != -1 && KartenInDerMitte[3] != -1) {

						Log.e("RTM", Arrays.toString(KartenInDerMitte));
						RTM.addCommunication(true, 0, "Call Runde Fertig" + Arrays.toString(KartenInDerMitte));

						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
						}

						if (spieler.Runde < 1) {
							clearOnlineField();
						}
						RTM.resetIDM();
						// runSpiel is cleared before RundeFertig so the next eigtlSpielOnline call
						// can start a new thread.
						RTM.runSpiel = false;
						
						RundeFertig();
						break;
					}

				}
			}
		};

		threadSpiel.start();
	}

	// enable Dev Message...
	public void btnMessage(View v) {
		if (v.getId() == R.id.btnShowMessages) {
			showCommunication(false);
		} else {
			v.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			switch (v.getId()) {
			case R.id.btnEditMessage:
				findViewById(R.id.btnSendMessage).setVisibility(View.VISIBLE);
				findViewById(R.id.editSendMessage).setVisibility(View.VISIBLE);

				imm.showSoftInput(findViewById(R.id.editSendMessage), InputMethodManager.SHOW_IMPLICIT);
				findViewById(R.id.editSendMessage).requestFocus();
				break;
			case R.id.btnSendMessage:

				findViewById(R.id.btnEditMessage).setVisibility(View.VISIBLE);
				EditText editText = (EditText) findViewById(R.id.editSendMessage);
				editText.setVisibility(View.GONE);
				// '#' separates the fields of every outgoing message, like "spt#typ=...#pos=", so
				// it is replaced in user text. Newlines become spaces so the text stays on one
				// line.
				String nachricht = editText.getText().toString().replace("\n", " ").replace("#", "&35;").trim();

				editText.setText("");

				imm.hideSoftInputFromWindow(findViewById(R.id.tischKomplett).getWindowToken(), 0);
				editText.clearFocus();

				if (nachricht.length() > 0)
					sendSprechtext(nachricht);
				break;
			}

		}
	}

	public void showTransfer(View v) {
		showCommunication(false);
	}

	/**
	 * The dialog is built once and reused. Timer calls pass true and stop the one-second refresh
	 * once the dialog has been closed or the activity is finishing.
	 */
	private void showCommunication(final boolean openedAbove) {

		if (isFinishing()) {
			return;
		}
		String out = "";
		if (dialogCommunication == null) {
			dialogCommunication = new Dialog(this, getDialogTheme());
			dialogCommunication.setContentView(R.layout.show_communication);
			dialogCommunication.findViewById(R.id.btnCloseCommunication).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialogCommunication != null && dialogCommunication.isShowing())
						dialogCommunication.cancel();
				}
			});
		}
		if (openedAbove && !dialogCommunication.isShowing())
			return;
		TextView text = (TextView) dialogCommunication.findViewById(R.id.txtCommunication);
		for (int i = 0; i < RTM.communication.size(); i++) {
			out += RTM.communication.get(i) + "<br>";
		}

		text.setText(Html.fromHtml(out));
		if (!dialogCommunication.isShowing())
			dialogCommunication.show();
		ScrollView sv = (ScrollView) dialogCommunication.findViewById(R.id.svCommunication);
		sv.fullScroll(ScrollView.FOCUS_DOWN);

		// Anzeige jede Sekunde auffrischen, solange der Dialog offen ist
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showCommunication(true);
			}
		}, 1000);
	}

}
