package quabero.schafkopfdemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;
import com.facebook.ads.AdView;
import java.text.DecimalFormat;

public class Schafkopf extends Activity implements View.OnTouchListener {
	public static boolean isDebug;
	public static boolean bHandicap = true;

	private static Tisch mTisch;
	public static PlayerCharacter pCharacter;

	public static final DecimalFormat dF;
	
	// Sound
	private static SoundPool soundPool;
	private static AudioManager soundManager;
	private static int soundIdMischen;
	private static int soundIdLegen;
	private static int soundIdKidm[];
	private static int soundIdKartenumstecken;

	// Stimmen/Speech
	private static Speech speech;
	
	public static boolean AllowDevelopMode;
	public static boolean DevelopMode, showgegnercards, kiAusgabe, myKiZug;
	public static String bgPath;
	public static Matrix bgMatrix; 
	public static boolean bPCSpielverbot;
	public static int absScreenHeight, absScreenWidth, LaufendeKosten;
	public static boolean useOldCards, bHoheDarstellung, bFullHD, b2K;
	public static int NamensschildSize;
	public static int playState;
	public static boolean SmallScreen,LargeScreen;
	private Intent lastIntent;
	
	// Karten
	public static int[] KartenDeck;													// Das ganze Deck							// [0..31]
	public static int MarkedPlayer;
	public static int KartenDeckAnz, KartenAnz;										// 8/6 Karten
	public static boolean ZeigeLetztenStich;
	public static int[][] PlayerCards;												// Kartenfeld, die 9. Spalte gibt an, wie viele Karte noch auf der Hand sind (0-8)
	public static int Unverlierbar;
	public static KI ki;
	public static Options opt;
	public static Textausgabe textausgabe;
	public static int Geber;														// Geber index
	public static int[] chkSpieltyp;												// Spieltyp 
	public static boolean[] Klopfen;												// klopft der Spieler?
	final static int[] ReiheNach;													// Reihenfolge der Spieler
	public static boolean[] HabeStich;												// HabeStich true/false
	public static int[] infoSpielerpunkte;											// 0 = Eigenes Konto
	public static int[] infoId;														// ZuordnungsID der 4 Spielerpunkte
	public static int[] KartenInDerMitte;											// Karten die in der Mitte liegen



	public static boolean GameReplay, Training;										// Einstellungen
	public static int Grundtarif, Solotarif; 										// Einstellungen
	public static int Contra, Retoure;

	// Screen
	private static int screenW, screenH;

	public static int ActiveGame; 													// Spieltyp
	public static int GameMode, bKeinerSpielt;										// 2 = Rangesteigen
	public static boolean bSound, bKurzesBlatt;										// Sound an/aus, kurzes Blatt 24 Karten
	public static int WoSteheIch;													// Wo stehe ich?
	public static int WelchesMenu, Menu;
	public static int Wallpaper;
	private static int OrientationMode;												// Telefon-Ausrichtung
	private static String ServusText;
	public static int Stock;														// Stock
	public static boolean OnlineMode;												// Online-Modus
	static boolean DisableBackKey;													// BACK-Taste deaktiviert
	private static int memPausePunkte;												// Menü-Switch für Pause-Menü
	public static String[] iRank;													// i-Punkte
	public static int iPoints,WeekRanking;											// i-Punkte, i-Woche(live)
	public static Rtm RTM;
	private int isShuttingDown = 0;
	private String deepShow="", deepClick="";
	private void resumeGame() {
		if (GameMode==2) {
			if (ActiveGame>=20) Menu(22); // RangesteigenMiddle
			else {
				CreateTurnier(false);
				Menu(21); // Rangesteigen
			}
		} else {
			CreateTable(false);
			if (ActiveGame==12) {
				Menu(12); // Freespiel
			}
			else Menu(11); // Schafkopf
		}
	}
	private boolean ersteKarteGespielt() {
		return (HabeStich[0] || HabeStich[1] || HabeStich[2] || HabeStich[3]);
	}
	private void pauseMenuPunkte(View v, int Statement) {
		Button btnPause= (Button) v;

		memPausePunkte=Statement;
		switch(memPausePunkte) {
			case 1: btnPause.setText("i-Punkte:\n"+formatCent(iPoints)); break;
			case 2: btnPause.setText("i-Punkte:\n"+formatCent(WeekRanking)+" / Woche"); break;
			// Any value other than 1 or 2 shows the account and resets the switch to 0, so the
			// display cycles through 0, 1 and 2.
			default: btnPause.setText("Konto:\n"+formatEuro(infoSpielerpunkte[0])); memPausePunkte=0;
		}
	}

	private void pauseMenuKiReportSenden() {
		// Kontextmenü (Pause)
		if (isFinishing()) return;
		final Dialog dialog = new Dialog(this, getDialogTheme());
		dialog.setContentView(R.layout.ki_report);
		final EditText et = (EditText) dialog.findViewById(R.id.etReport);

		final View ok = dialog.findViewById(R.id.btnClose);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				pauseMenu();
			}
		});
		final View senden = dialog.findViewById(R.id.btnSenden);
		senden.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String StrMessage=et.getText().toString();
				log("#MSG="+ StrMessage+"#");
				// Only in debug mode does a message such as "id42" request hand 42. Any other text
				// is sent as a report and leaves getHand at -1.
				final int getHand = isDebug && StrMessage.length()>2 && StrMessage.indexOf("id")==0 ? StrInt(StrMessage.substring(2)) : -1;
				new Thread() {
					public void run() {
						String response;
						if (getHand==-1)
							response=sendHttp(5, iRank[2],iRank[0], iRank[1]);
						else
							response=sendHttp(7, getHand+"",iRank[0], iRank[1]);

						if (!response.equals("-1")) {
							if (getHand != -1 && response.contains("#kd=")) {
								Log.e("getHand",response);
								int Geber;
								// A response starting with "K" selects the 24-card deck, which
								// gives 6 cards per player; otherwise it is 32 cards and 8 each.
								if (response.indexOf("K")==0) KartenDeckAnz = 24; else KartenDeckAnz = 32;
								KartenAnz=KartenDeckAnz/4;
								bKurzesBlatt = (KartenDeckAnz==24);
								// The second character is the dealer digit. If it is not a number,
								// the current dealer's entry in ReiheNach is used.
								Geber = StrIntByDefault(response.substring(1, 2), ReiheNach[Schafkopf.Geber + 3]);
								Schafkopf.Geber=ReiheNach[Geber + 3];
								int[] Start = getValueIntArray("kd", response.replace(",",";").replace(" ", ""), -1);
								// Exactly 32 values are copied, so the "kd" list must hold at
								// least 32 entries, even for the short deck.
								System.arraycopy(Start, 0, KartenDeck, 0,  32);
								GameReplay=true;

								// Game and UI state are touched here, so this work is posted to
								// the UI thread. Message 5 goes out first, then 100 ms pass before
								// the new game starts.
								runOnUiThread(new Runnable() {
									public void run() {
										threadHandler.sendEmptyMessage(5);
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {}
										Game(0);
									}
								});

								handlerReport.sendMessage(createMessage("Receive", "Hand geladen: " +response));
							} else
								handlerReport.sendMessage(createMessage("Receive", response));
						} else {
							handlerReport.sendEmptyMessage(-1);
						}
					}
				}.start();
				dialog.cancel();
				pauseMenu();
			}
		});
		dialog.show();
	}

	public Handler handlerReport = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what==-1) {
				Toast.makeText(Schafkopf.this, "Keine Verbindung zum Server...", Toast.LENGTH_LONG).show();	
			} else {
				Bundle bundle = msg.getData();

				Toast.makeText(Schafkopf.this, bundle.getString("Receive"), Toast.LENGTH_LONG).show();
			}
		}
	};
	private AdView facebookBanner = null;

	private void pauseMenuNeuGeben(final int NG) {
		runOnUiThread(new Runnable() {
			public void run() {
				switch (NG) {
				case 4:
					// Unverlierbar: Spiel beenden
					if (Unverlierbar()) {
						// The Menu 7 check keeps SpielFertig from running twice for the same game.
						if (Menu != 7) {
							// Only position 0 announces unverlierbar to the other players, and
							// only in online mode.
							if (OnlineMode && Schafkopf.Unverlierbar==0) {
								sendMessageToAll("unv#pos0");
							}
							Menu=7;
							SpielFertig(true);
						}
					}

					break;
				case 3:
					// Zurueck zum Spiel
					if (WelchesMenu==300) Options(false); // Wenn ich vorher im Optionsmenu war, dann initialisiere es
					resumeGame();
					break;
				case 2:
					clearHandlers();
					GameReplay=false;
					Game(17);
					break;
				case 1: // Nächstes Spiel

					// Once any player holds a trick, the game is finished and scored instead of
					// being redealt.
					if (ersteKarteGespielt()) {
						if (Menu==7) {
							Toast.makeText(getApplicationContext(),  "Nicht möglich.", Toast.LENGTH_LONG).show();
						} else
							SpielFertig(true);
					} else {
						// Before any trick, a new deal is refused when bKeinerSpielt is 3 and the
						// Stock exceeds fifty solo tariffs, for example more than 2500 at
						// Solotarif 50.
						if (Stock > Solotarif * 50 && bKeinerSpielt==3) {
							Toast.makeText(getApplicationContext(),  "Nicht möglich (Stock zu hoch).", Toast.LENGTH_LONG).show();
						} else {
							clearHandlers();
							GameReplay=false;
							// The replay costs one and a half solo tariffs, truncated. With
							// Solotarif 50 the price is 75, shown as 0.75, and each of the three
							// others gets 25. With Solotarif 61 the price is 91, each gets 30, and
							// the remainder of 1 goes to nobody.
							int preisNochmalspielen =  (int) ((int) (Solotarif * 1.5));
							Toast.makeText(getApplicationContext(), "Kostet "+dF.format((float) preisNochmalspielen / 100) + " ...", Toast.LENGTH_LONG).show();
							// Kosten auf die Mitspieler verteilen
							infoSpielerpunkte[0] -= preisNochmalspielen ;
							infoSpielerpunkte[infoId[1]] += preisNochmalspielen / 3;
							infoSpielerpunkte[infoId[2]] += preisNochmalspielen / 3;
							infoSpielerpunkte[infoId[3]] += preisNochmalspielen / 3;
							setTable();
							iPoints -= 30;
							WeekRanking -= 30;
							Game(0);
						}
					}
					break;
				}
			}
		});
	}

	/**
	 * Unverlierbar of -1 means not yet unverlierbar; 0 or more means unverlierbar.
	 */
	public boolean Unverlierbar() {
		return (Unverlierbar>=0); // -1=ich bin noch nicht unverlierbar
	}

	public void pauseDevelop(int position) {
		switch(position) {
		case 0:kiAusgabe=!kiAusgabe; break;
		case 1:showgegnercards=!showgegnercards; break;
		// Cases 2 and 3 return early because they do not affect DevelopMode.
		case 2:setZeigeLetztenStich(!ZeigeLetztenStich); return;
		case 3:DisableBackKey=!DisableBackKey; return;
		}
		// DevelopMode is always derived from these three flags and is never set on its own.
		DevelopMode = showgegnercards || kiAusgabe || myKiZug;
	}

	public void clickPChatSpielverbot(View view) {
		if (preserveButton(3)) return;		// Doppelklick-Schutz
		clearHandlers();

		// The switch only toggles while chkSpieltyp[0] is -1. Game(17) runs in every case.
		if (chkSpieltyp[0]==-1) {
			bPCSpielverbot=!bPCSpielverbot;
			setPChatSpielverbot();

			if (bPCSpielverbot) {
				showToast("PC darf NICHT mehr spielen...");
			} else showToast("PC darf wieder spielen...");
		}
		Game(17);
	}
	private void setPChatSpielverbot() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final ImageButton cmdSpielverbot = (ImageButton) findViewById(R.id.btnPChatSpielverbot);
				if(cmdSpielverbot==null)return;

				if(bPCSpielverbot) cmdSpielverbot.setImageResource(R.drawable.def_btn_pcspielverbot);
				else cmdSpielverbot.setImageResource(R.drawable.def_btn_pcspielt);
			}
		});
	}
	
	private boolean PChatSpielverbot() {
		// The ban only takes effect in training or replay games.
		return (bPCSpielverbot && (isTraining() || GameReplay));
	}
	
	private void setBlatt(boolean kurzesblatt, boolean ShowInfo) {
		if (kurzesblatt) {
			if (KartenDeckAnz==32 && ShowInfo) longToast("Kartendeck auf Kurzes Blatt ge\u00e4ndert.");
			KartenDeckAnz=24;
			KartenAnz=6;

		} else {
			if (KartenDeckAnz==24 && ShowInfo) longToast("Kartendeck auf Langes Blatt ge\u00e4ndert.");
			KartenDeckAnz=32;
			KartenAnz=8;
		}
		// Tariffs and settings are reloaded from the options only when ShowInfo is set.
		if (ShowInfo) {
			Grundtarif=opt.getGrundtarif();
			Solotarif=opt.getSolotarif();
			LaufendeKosten=opt.getInt(18);
			Training=opt.getBoolean(21);
		}
	}
	public static void setBlatt(boolean kurzesblatt) {
		if (kurzesblatt) {
			KartenDeckAnz=24;
			KartenAnz=6;
		} else {
			KartenDeckAnz=32;
			KartenAnz=8;
		}
	}
	
	public static boolean gwaffCounter () {
		// This is true only offline, in play state 2, while the middle of the table is empty.
		return (playState==2 && KartenInDerMitte[0]==-1 && !OnlineMode);
	}

	private void uiToast(final String txt) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void longToast(String txt) {
		Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
	}

	private void shortToast(String txt) {
		Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
	}

	private void initSounds() {
		if (bSound==true || bHandicap==true) setVolumeControlStream(AudioManager.STREAM_MUSIC);
		else setVolumeControlStream(AudioManager.STREAM_SYSTEM);

		// Up to 8 sounds play at once; beyond that, older streams are cut off.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0); // Bei mehr als 8 Streams werden alte gecancelt
		soundManager= (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		soundIdMischen=soundPool.load(this, R.raw.mischen, 1);
		soundIdLegen=soundPool.load(this, R.raw.legen, 1);
		soundIdKidm[0]=soundPool.load(this, R.raw.kidm0, 1);
		soundIdKidm[1]=soundPool.load(this, R.raw.kidm1, 1);
		soundIdKidm[2]=soundPool.load(this, R.raw.kidm2, 1);
		soundIdKidm[3]=soundPool.load(this, R.raw.kidm3, 1);
		soundIdKidm[4]=soundPool.load(this, R.raw.kidmstark, 1);
		soundIdKartenumstecken=soundPool.load(this, R.raw.kartenumstecken, 1);
	}
	private boolean playSound(int sound) {
		if (bSound==false) return false;
		// The volume is the music stream's fraction of its maximum, for example 7 of 15 gives
		// about 0.47.
		float streamVolume = (float)soundManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ soundManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Bei stummgeschaltetem Ton nichts abspielen
		if (streamVolume <= 0.00f) return false; 

		// The id of kidm0 stands for a random pick among the first kidm sounds, chosen by
		// ki.ZufallsZahl(0,3).
		if (sound==soundIdKidm[0]) sound=soundIdKidm[ki.ZufallsZahl(0,3)];
		soundPool.play(sound, streamVolume, streamVolume, 1, 0, 1.0f);
		return true;
	}

	private boolean isFullscreen() {
		int flags = getWindow().getAttributes().flags;
		return 0 != (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private boolean isFullHD() {
		// Either orientation qualifies as FullHD. 1080x1920 and 1920x1080 pass, 720x1280 does not.
		bFullHD = ((getResources().getDisplayMetrics().widthPixels >= 800 &&
				getResources().getDisplayMetrics().heightPixels >= 1700) ||
				(getResources().getDisplayMetrics().widthPixels >= 1500 &&
				getResources().getDisplayMetrics().heightPixels >= 900));
		return bFullHD;
	}
	private boolean is2K() {
		// Only portrait sizes pass, since 2560x1440 fails the height test.
		b2K = (getResources().getDisplayMetrics().widthPixels >= 1400 &&
				getResources().getDisplayMetrics().heightPixels >= 2300);
		return b2K;
	}

	private void setTable() {
		// The table is only updated while WelchesMenu is below 100; player info also requires an
		// initialized table.
		if (mTisch!=null && WelchesMenu<100 && mTisch.isInit()) mTisch.setSpielerinfos();
	}
	private void setTableCards() {
		if (mTisch!=null && WelchesMenu<100) mTisch.setCardAnz(PlayerCards[0][8],  PlayerCards[1][8], PlayerCards[2][8], PlayerCards[3][8], KartenInDerMitte);
	}
	private void setTableAnspieler(int spieler) {
		if (mTisch!=null && WelchesMenu<100) mTisch.setAnspieler(spieler);
	}
	private void setMarkedPlayer(int spieler) {
		MarkedPlayer=spieler;
		if (mTisch!=null && WelchesMenu<100) mTisch.setMarkedPlayer(spieler);
	}
	private void setZeigeLetztenStich(boolean isZeigen) {
		// Only an actual change is pushed to the table, but the field is always stored.
		if (isZeigen!=ZeigeLetztenStich) {
			if (mTisch!=null && WelchesMenu<100) mTisch.setZeigeLetztenStich(isZeigen);
		} 
		ZeigeLetztenStich=isZeigen;
	}

	/**
	 * Stellt das Screen-Orientation
	 * @param ScreenOrientationMode: 1 = Hochkant, 2 = Quer, sonstiges = Auto.
	 */
	private void setOrientation(int ScreenOrientationMode) {
		if (ScreenOrientationMode==1) 
			this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (ScreenOrientationMode==2) 
			this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setScreenInfo();
	}
	private void setScreenInfo() {
		screenW=getResources().getDisplayMetrics().widthPixels;
		screenH=getResources().getDisplayMetrics().heightPixels;
		absScreenWidth=getResources().getDisplayMetrics().widthPixels;
		absScreenHeight=getResources().getDisplayMetrics().heightPixels;
		// Screens under 640 px high go fullscreen, and 480 px or less also loses 20 px, giving
		// 460. Taller screens keep the status bar, and 30 px are subtracted, so 800 becomes 770.
		if (screenH<640) {
			if (screenH<=480) screenH-=20; // Bei 480hoch-Aufloesung dann ebenfalls 460 oder sowas nehmen
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			screenH-=30;
		}
		SmallScreen=(screenW<=360 && screenH<=400);
		// Without FullHD or 2K, a large screen also requires bHoheDarstellung.
		LargeScreen = (screenW>480 && getResources().getDisplayMetrics().heightPixels > 800) ? bHoheDarstellung : false;
		if (isFullHD()) {
			LargeScreen = true;
			useOldCards = false;
		}
		if (is2K()) {
			LargeScreen = true;
			useOldCards = false;
		}

		// A stored size of 13 or more is kept; anything smaller is recomputed for the screen.
		if (NamensschildSize<13) NamensschildSize=getNamensschildTextsize();
	}

	private int getNamensschildTextsize() {
		// Sizes run 13 for small screens, 27 for normal ones, and 32, 37, 52 or 80 for large ones
		// by resolution, for example 52 at 1080x1920.
		return 	(SmallScreen ? 13 : (LargeScreen 	? (is2K() ? 80 : (isFullHD() ? 52 : (getResources().getDisplayMetrics().widthPixels>=700 && getResources().getDisplayMetrics().heightPixels>=1000 ? 37 : 32))) : 27));
	}
	

	@Override
	public void onPause() {
		if (isDebug) Log.e("LC","onPause");
		clearHandlers();
		
		RTM.setInactive();
		// In menu 502, the name-list button is clicked with isShuttingDown set, so its handler
		// runs before SaveMe stores the state.
		if (WelchesMenu==502 && findViewById(R.id.btnEditNamelist)!=null) {
			isShuttingDown=1;
			findViewById(R.id.btnEditNamelist).performClick();
		}
		
		SaveMe();
		System.gc();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isDebug) Log.e("LC","onResume");
		
		ServusText=textausgabe.Servus(ki.ZufallsZahl(0, 5));
		RTM.setActive();
		setOrientation(OrientationMode);
		
		// The bgPath extra is removed after use, so later resumes do not apply the background
		// again.
		if (lastIntent!=null && lastIntent.hasExtra("bgPath")) {
			Wallpaper=5;
			bgPath=lastIntent.getStringExtra("bgPath");
			bgMatrix.setValues(lastIntent.getFloatArrayExtra("bgMatrix"));
			lastIntent.removeExtra("bgPath");
		}
		if (lastIntent!=null && lastIntent.getData()!=null) {
			Uri uriData = lastIntent.getData();
			// A missing or non-numeric menu parameter gives -1.
			WelchesMenu = StrIntByDefault(uriData.getQueryParameter("menu"),-1);
			deepClick = uriData.getQueryParameter("click");
			deepShow=uriData.getQueryParameter("show");
			if (uriData.getQueryParameter("characteredit")!=null && pCharacter!=null) {
				pCharacter.Editable=(uriData.getQueryParameter("characteredit").equals("1") ? true : false);
				if (!pCharacter.Editable) pCharacter.setList(pCharacter.Individuell);
				showToast("Charakter editieren = "+pCharacter.Editable);
			}
			if (uriData.getQueryParameter("action")!=null && uriData.getQueryParameter("action").equals("safestart")) {
				showToast("Safe-Start...");
				WoSteheIch=0;
				GameReplay=false;
			}
			// Clearing lastIntent makes the link apply only once; the else branch empties any old
			// deep-link values.
			lastIntent=null;
		} else {
			deepClick="";
			deepShow="";
		}

		Menu(WelchesMenu);
		
		// myKiZug follows AllowDevelopMode on every resume.
		myKiZug = AllowDevelopMode;
		DevelopMode = showgegnercards || kiAusgabe || myKiZug;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isDebug) Log.e("LC","onDestroy");

		if (speech!=null) {
			speech.stop();
			speech=null;
		}
		MPstop();
		if(facebookBanner != null) facebookBanner.destroy();
		System.gc();
		System.gc();
	}


	private void drawEverything() {
		// ###################### DEBUG TEST: Alles austeilen ######################
		for (int i=0; i <4; i++) {
			Klopfen[i]=true;
			HabeStich[i]=true;
			// Every middle slot gets card value 34, and each hand is set to 8 cards.
			KartenInDerMitte[i]=34;
			PlayerCards[i][8]=8;
			Contra=0; Retoure=2;
		}

		setDisplay();
		// ###################### DEBUG TEST ######################
	}
}
