package quabero.schafkopfdemo;

import android.app.Activity;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import java.io.File;
import java.text.DecimalFormat;

/**
 * Game state and settings are kept in static fields, so they are shared by every instance of this
 * activity.
 */
public class Schafkopf extends Activity implements View.OnTouchListener
{
	private static Tisch mTisch;
	public static KI ki;

	public static Options opt;
	public static final DecimalFormat dF;

	public static boolean bAutoZugabe;
	public static boolean bHandicap = true;
	public static boolean bSound;
	public static boolean bAbheben;
	public static boolean bGreenArrows;
	public static boolean bHochzeit;
	public static int Hochzeit;
	public static int KartenDeckAnz;
	private static int KartenPosY;
	private static int max10Chg = 0;
	public static int[] KartenPos;
	private static int[][] StichePos;
	public static boolean HochzeitAnnehmen;
	public static int[][] PlayerCards;
	public static boolean bZeigeRufSau;
	public static boolean bZeigeStichPunkte;
	public static int CardTextsize;
	public static boolean Xanstatt10;
	public static boolean useOldCards;
	public static boolean bHoheDarstellung;
	public static boolean bFullHD;
	public static int CardSizeW;
	private static boolean bShowStichEasy;
	public static int[] KartenInDerMitte;
	public static boolean CardsMoveAnimation;
	public static int Geber;
	private static int screenW, screenH, cx, cy;
	public static boolean SpieltypFilter;
	public static boolean bKurzesBlatt;
	public static int WoSteheIch;
	public static int Wallpaper;
	private static int SpielGeschwindigkeit;
	private static int speedKarteneinzug;
	private static int OrientationMode;
	private static boolean bKeinerSpieltReplay;
	public static String bgPath;
	
	public static int Unverlierbar;
	
	public static boolean OnlineMode;
	public static int NetworkTyp;
	public static boolean bKartenAbdunkeln;
	public static Rtm RTM;	
	
	private boolean click4Animation(int i)
	{
		// Only offline, with slow card collection (speedKarteneinzug < 0), no running animation
		// and all four middle slots filled (no -1), does a tap end the trick at once.
		if(speedKarteneinzug < 0 
				&& !CardsMoveAnimation 
				&& !OnlineMode
				&&  KartenInDerMitte[0] != -1 
				&&  KartenInDerMitte[1] != -1 
				&&  KartenInDerMitte[2] != -1
				&&  KartenInDerMitte[3] != -1)
		{
			RTM.out("click4a");
			RundeFertig();
			return true;
		}

		return false;
	}

	private boolean HochzeitAblehnen(int x, int y)
	{
		int s = CardSizeW;

		if (bHochzeit && HochzeitAnnehmen)
		{
			// Touch auf das Ablehnen-Feld neben der Tischmitte
			if (cx + s / 2 <= x && cx + s * 1.5 >= x
					&& cy + s / 2 <= y && cy + s * 1.5 >= y)
			{
				HochzeitAnnehmen = false;

				// Card -1 marks the refusal, both for the network and for the local handler.
				if (OnlineMode)
					RTM.setHochzeitsKarte(0, -1);
				else
				{
					handlerHochzeit(
							4 - Geber + 1
							, ki.erlaubeHochzeit(PlayerCards[Hochzeit])
							, -1
							, -1);
				}

				return true;
			}
		}

		return false;
	}

        
	private boolean HochzeitAnnehmen(int i)
	{
		if (HochzeitAnnehmen)
		{
			// Hochzeit is used as an index, so it must be 0 or more. Herz-Solo trumps cannot be
			// given away.
			if (Hochzeit >= 0 && !ki.isHerzSoloTrumpf(PlayerCards[0][i]))
			{
				HochzeitAnnehmen = false;

				if(OnlineMode)
					RTM.setHochzeitsKarte(0, i);
				else
					Hochzeit(4 - Geber + 1, ki.erlaubeHochzeit(PlayerCards[Hochzeit]), 0, i);
			}

			// The touch is consumed while a Hochzeit answer is pending, even for a refused card,
			// so that card is not played.
			return true;
		} else
			return false;
	}

	private boolean touch_Stich(int x, int y, int i)
	{
		// i == -1 means no trick, and touches at or below the hand row never reach a trick.
		if(i != -1 && y < KartenPosY)
		{
			// Touches more than one card width above the hand always count, and in the strip just
			// above the hand only trick 0 is checked further.
			if(bShowStichEasy) //immer Platz zum darüber streichen lassen
			{
				if(y < KartenPosY - CardSizeW)
				{
					return true;
				}
				else if(i != 0) //Nicht meinen Stich raufziehen
					return false;
			}

			int[] stichx = {mTisch.StichSize(i, 0), mTisch.StichSize(i, 1)};
			int rand = (int)(stichx[0] * 0.3f);
			// The hit box grows by 30% of the trick width on every side, e.g. a width of 80 gives
			// rand 24, so x may run from StichePos[i][0] - 24 to StichePos[i][0] + 104.
			boolean trueFalse = (
					   x >= StichePos[i][0] - rand
					&& x <= StichePos[i][0] + stichx[0] + rand
					&& y >= StichePos[i][1] - rand
					&& y <= StichePos[i][1] + stichx[1] + rand);
			
			return trueFalse;
		}
		else
			return false;
	}


	private boolean touch_Reinlegen(int x, int y)
	{
		// The drop zone is a band up to one card width high, ending 5 px above the hand, and spans
		// the width between the mirrored side margins.
		return (y < KartenPos[1] - 5
				&& y > KartenPos[1] - CardSizeW
				&& x > KartenPos[0]
				&& x < screenW - KartenPos[0]);
	}

	/**
	 * With laden set, the settings are copied into the table views. Otherwise they are read back
	 * from the views and stored.
	 */
	private void CreateTable(boolean laden)
	{
		final CheckBox chkMitWenz = (CheckBox) findViewById(R.id.chkmitwenz);
		final CheckBox chkMitGeier = (CheckBox) findViewById(R.id.chkmitgeier);
		final CheckBox chkMitFarbWenz = (CheckBox) findViewById(R.id.chkmitfarbwenz);
		final CheckBox chkMitFarbGeier = (CheckBox) findViewById(R.id.chkmitfarbgeier);
		final CheckBox chkMitBettel = (CheckBox) findViewById(R.id.chkmitbettel);
		final CheckBox chkMitHochzeit = (CheckBox) findViewById(R.id.chkmithochzeit);
		final CheckBox chkDialogReplay = (CheckBox) findViewById(R.id.chkdialogreplay);
		final CheckBox chkMitContra = (CheckBox) findViewById(R.id.chkmitcontra);
		final CheckBox chkMitKlopfen = (CheckBox) findViewById(R.id.chkmitklopfen);
		final RadioButton radLangen = (RadioButton) findViewById(R.id.radLangen);
		final RadioButton radKurzen = (RadioButton) findViewById(R.id.radKurzen);
		final Spinner spiGrundtarif = (Spinner) findViewById(R.id.spiGrundtarif);
		final Spinner spiKeinerSpielt = (Spinner) findViewById(R.id.spiKeinerSpielt);

		if (laden)
		{
			chkMitWenz.setChecked(opt.getBoolean(2));
			chkMitGeier.setChecked(opt.getBoolean(3));
			chkMitFarbWenz.setChecked(opt.getBoolean(0));
			chkMitFarbGeier.setChecked(opt.getBoolean(1));
			chkMitBettel.setChecked(opt.getBoolean(4));
			chkMitHochzeit.setChecked(opt.getBoolean(5));

			radLangen.setChecked(!bKurzesBlatt);
			radKurzen.setChecked(bKurzesBlatt);

			chkMitContra.setChecked(opt.getBoolean(8));
			chkMitKlopfen.setChecked(opt.getBoolean(9));

			reloadTarifSpinner(OnlineMode && NetworkTyp != 0);

			spiKeinerSpielt.setPrompt("Falls keiner spielt...");
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
					new String[]{"Neue Runde", "Ramsch", "Eichel Ober Muss", "Stock", "Über Kreuz", "Nächstes Spiel doppelt"});
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiKeinerSpielt.setAdapter(adapter);
			spiKeinerSpielt.setSelection(opt.getInt(20));

			if (!OnlineMode)
			{
				if (opt.getInt(20) != 3)
				{
					if (opt.getInt(20) != 0)
						chkDialogReplay.setVisibility(View.VISIBLE);
					else
					{
						chkDialogReplay.setVisibility(View.GONE);
						chkDialogReplay.setChecked(bKeinerSpieltReplay);
					}
				} else
				{
					chkDialogReplay.setVisibility(View.GONE);
					chkDialogReplay.setChecked(bKeinerSpieltReplay);
				}
			} else
			{
				chkDialogReplay.setVisibility(View.VISIBLE);
			}

			spiKeinerSpielt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> arg0, View arg1, int id, long arg3)
				{
					CheckBox chkDialogReplay = (CheckBox) findViewById(R.id.chkdialogreplay);

					if (!OnlineMode && (id == 3 || id == 0))
					{
						chkDialogReplay.setVisibility(View.VISIBLE);
						chkDialogReplay.setChecked(bKeinerSpieltReplay);
					} else
						chkDialogReplay.setVisibility(View.GONE);


					opt.putKey(20, id);

					if(findViewById(R.id.ViewStatistik) != null)
						findViewById(R.id.ViewStatistik).invalidate();
				}

				public void onNothingSelected(AdapterView<?> arg0)
				{
				}
			});
		} else
		{
			// If the layout holding these views is not shown, there is nothing to save.
			if (chkMitContra == null) // view not inflated?
				return;

			opt.putKey(8, chkMitContra.isChecked());
			opt.putKey(9, chkMitKlopfen.isChecked());

			// Online the spinner position is the tariff index. Offline position 0 is TRAINING,
			// which only sets key 21 and leaves key 17 as it was.
			if(OnlineMode)
				opt.putKey(17, spiGrundtarif.getSelectedItemPosition());
			else if (spiGrundtarif.getSelectedItemPosition() > 0)
				opt.putKey(17, spiGrundtarif.getSelectedItemPosition() - 1);
			else
				opt.putKey(21, true);

			opt.putKey(20, spiKeinerSpielt.getSelectedItemPosition());

			opt.putKey(2, chkMitWenz.isChecked());
			opt.putKey(3, chkMitGeier.isChecked());
			opt.putKey(0, chkMitFarbWenz.isChecked());
			opt.putKey(1, chkMitFarbGeier.isChecked());
			bKeinerSpieltReplay = chkDialogReplay.isChecked();
			opt.putKey(4, chkMitBettel.isChecked());
			opt.putKey(5, chkMitHochzeit.isChecked());

			if (bKurzesBlatt != radKurzen.isChecked())   // Blattlänge geändert
			{
				bKurzesBlatt = radKurzen.isChecked();

				// Offline the deck is swapped at once at most 10 times. After that setBlatt is
				// skipped, and the toast appears only when the new choice differs from the dealt
				// deck (32 cards = long deck).
				if (max10Chg >= 10 && !OnlineMode)
				{
					if (bKurzesBlatt == (KartenDeckAnz == 32))
						longToast("Kartendeck wird erst nach der Runde geändert.");
				} else
				{
					setBlatt(bKurzesBlatt, false);
					// Only offline changes count toward the limit and reset WoSteheIch. Online,
					// setBlatt runs on every change.
					if(!OnlineMode)
					{
						max10Chg++;
						WoSteheIch = 0;
					}
				}
			}

			// Called only after every key above has been written.
			opt.set();
		}
	}

	private void reloadTarifSpinner(boolean inklLaufende)
	{
		// offline steht an erster Stelle der Trainingseintrag
		int nEasteregg = OnlineMode ? 0 : 1;
		Spinner spiGrundtarif = (Spinner) findViewById(R.id.spiGrundtarif);
		String[] arrTarife = new String[9 + nEasteregg];

		for (int i = 0; i < 9; i++)
		{
			// Amounts under 100 are shown in cents, larger ones divided by 100 through dF, e.g. 50
			// gives "50 ct" and 250 gives dF.format(2.5f).
			if (opt.getGrundtarif(i) < 100)
				arrTarife[i + nEasteregg] = "Tarif: " + opt.getGrundtarif(i) + " ct / ";
			else
				arrTarife[i + nEasteregg] = "Tarif: " + dF.format((float) opt.getGrundtarif(i) / 100) + " / ";

			if (opt.getSolotarif(i) < 100)
				arrTarife[i + nEasteregg] = arrTarife[i + nEasteregg] + opt.getSolotarif(i) + " ct";
			else
				arrTarife[i + nEasteregg] = arrTarife[i + nEasteregg] + dF.format((float) opt.getSolotarif(i) / 100);

			if (inklLaufende)
				arrTarife[i + nEasteregg] = arrTarife[i + nEasteregg] + " [Lfd. " + opt.arrLaufende[i] + " ct]";
		}

		if (nEasteregg == 1)
		{
			// The TRAINING entry repeats the chosen tariff without its "Tarif: " prefix, and falls
			// back to the bare label when the index is out of range.
			if(opt.getInt(17) + 1 >= arrTarife.length)
				arrTarife[0] = "TRAINING";
			else
				arrTarife[0] = "TRAINING: " + arrTarife[opt.getInt(17) + 1].replace("Tarif: ", "");
		}

		if (inklLaufende)
			opt.putKey(18, opt.arrLaufende[opt.getInt(17)]);

		spiGrundtarif.setPrompt("Grundtarife...");

		// Without the running column, a Laufende value that differs from the base tariff is shown
		// only on the selected entry.
		if (opt.getGrundtarif() != opt.getInt(18) && !inklLaufende)
			arrTarife[opt.getInt(17) + nEasteregg] = arrTarife[opt.getInt(17) + nEasteregg] + " [Lfd. " + opt.getInt(18) + " ct]";

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrTarife);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiGrundtarif.setAdapter(adapter);

		// Spinner positions are tariff index plus nEasteregg, except when TRAINING is active
		// offline.
		if(nEasteregg == 1 && opt.getBoolean(21))
			spiGrundtarif.setSelection(0);
		else
			spiGrundtarif.setSelection(opt.getInt(17) + nEasteregg);

		spiGrundtarif.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0, View arg1, int id, long arg3)
			{
				if (nEasteregg == 1) // Trainingsmodus oder kein Grundtarif
				{
					if (id == 0)
					{
						if(!opt.getBoolean(21))
						{
							opt.putKey(21, true);
							reloadTarifSpinner(inklLaufende);
						}
						return;
					} else
						opt.putKey(21, false);
					// Offline, position 0 is the TRAINING entry, so the position is moved down by
					// one to get the tariff index.
					id--;
				}

				// The rebuilt spinner reports its selection again, and this check, like the key 21
				// check for TRAINING, stops the reload from repeating.
				if (opt.getInt(17) != id)
				{
					if(inklLaufende)
						opt.putKey(18, opt.arrLaufende[id]);
					else if (opt.getInt(18) != opt.getGrundtarif(id))
						opt.putKey(18, opt.getGrundtarif(id));

					opt.putKey(17, id);

					reloadTarifSpinner(inklLaufende);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	/**
	 * Works the same way as CreateTable: laden fills the option views, otherwise their values are
	 * stored and applied.
	 */
	private void Options(boolean laden)
	{
		SeekBar SeekGeschwindigkeit = (SeekBar) findViewById(R.id.SeekGeschwindigkeit);
		SeekBar SeekCardTextsize = (SeekBar) findViewById(R.id.SeekCardTextsize);
		final CheckBox chkSpieltypFilter = (CheckBox) findViewById(R.id.chkSpieltypFilter);
		final CheckBox chkAbheben = (CheckBox) findViewById(R.id.chkAbheben);
		final CheckBox chkSound = (CheckBox) findViewById(R.id.chkSound);
		final CheckBox chkKartenAbdunkeln = (CheckBox) findViewById(R.id.chkkartenabdunkeln);
		final CheckBox chkRufSau = (CheckBox) findViewById(R.id.chkanzrufass);
		final CheckBox chkPunkte = (CheckBox) findViewById(R.id.chkanzpunkte);
		final CheckBox chkXanstatt10 = (CheckBox) findViewById(R.id.chkxanstatt10);
		CheckBox chkOldCards = (CheckBox) findViewById(R.id.chkoldcards);
		CheckBox chkHoheDarstellung = (CheckBox) findViewById(R.id.chkhohedarstellung);
		CheckBox chkOverhand = (CheckBox) findViewById(R.id.chkOverhand);
		final CheckBox chkGreenArrows = (CheckBox) findViewById(R.id.chkGreenArrows);
		final CheckBox chkAutoZugabe = (CheckBox) findViewById(R.id.chkAutoZugabe);
		final CheckBox chkShowEasyStich = (CheckBox) findViewById(R.id.chkShowEasyStich);
		RadioButton radRotate = (RadioButton) findViewById(R.id.radRotate);
		RadioButton radPortrait = (RadioButton) findViewById(R.id.radPortrait);
		RadioButton radLandscape = (RadioButton) findViewById(R.id.radLandscape);
		final Spinner spiBgChose = (Spinner) findViewById(R.id.spiBgChose);

		if (laden)
		{
			chkAutoZugabe.setChecked(bAutoZugabe);

			spiBgChose.setPrompt("Wähle Hintergrundbild...");
			// Values outside 0 to 5 fall back to 1. Value 5 is the user's own image file.
			if (Wallpaper < 0 || Wallpaper > 5)
				Wallpaper = 1;
			String[] str = {"Holztisch (grau)", "Holztisch (braun)", "Tischdecke", "Malediven", "Dunkle See", "Eigenes Bild..."};
			// The file name is shown only when the path has a slash and the file can be read.
			if(bgPath.lastIndexOf("/") != -1 && new File(bgPath).canRead())
				str[5] = "Eigenes Bild: " + bgPath.substring(bgPath.lastIndexOf("/") + 1);
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, str);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiBgChose.setAdapter(adapter);
			spiBgChose.setSelection(Wallpaper);

			spiBgChose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> arg0, View arg1, int id, long arg3)
				{
					Wallpaper = id;
					if (Wallpaper == 5)
						setFileAsBackground();
					else
						setBackgroundPic(Wallpaper);				
				}

				public void onNothingSelected(AdapterView<?> arg0)
				{
				}
			});

			// The background is applied here as well, not left to the selection listener.
			if (Wallpaper == 5)
				setFileAsBackground();
			else
				setBackgroundPic(Wallpaper);


			switch (OrientationMode)
			{
				case 0:
					radRotate.setChecked(true);
					break;
				case 1:
					radPortrait.setChecked(true);
					break;
				case 2:
					radLandscape.setChecked(true);
					break;
			}

			SeekGeschwindigkeit.setProgress(SpielGeschwindigkeit);

			chkAbheben.setChecked(bAbheben);
			chkSpieltypFilter.setChecked(SpieltypFilter);
			chkSound.setChecked(bSound);
			chkRufSau.setChecked(bZeigeRufSau);
			chkPunkte.setChecked(bZeigeStichPunkte);
			chkKartenAbdunkeln.setChecked(bKartenAbdunkeln);
			chkGreenArrows.setChecked(bGreenArrows);
			chkShowEasyStich.setChecked(bShowStichEasy);
			chkXanstatt10.setChecked(Xanstatt10);
			chkOldCards.setChecked(useOldCards);
			SeekCardTextsize.setProgress(CardTextsize);
			// Only on screens at least 850 px high that are not Full HD can this be changed. When
			// hidden, the box keeps its state, and that state is still read when saving.
			if (screenH >= 850 && !bFullHD)
			{
				chkHoheDarstellung.setVisibility(View.VISIBLE);
				chkHoheDarstellung.setChecked(bHoheDarstellung);
			}

			if (bFullHD)
				chkOldCards.setVisibility(View.GONE);

			optSetCardsize(laden);
		} else
		{
			if (spiBgChose == null)
				return;

			if (radRotate.isChecked())
				OrientationMode = 0;
			else if (radPortrait.isChecked())
				OrientationMode = 1;
			else if (radLandscape.isChecked())
				OrientationMode = 2;

			SpielGeschwindigkeit = SeekGeschwindigkeit.getProgress();
			bAbheben = chkAbheben.isChecked();
			SpieltypFilter = chkSpieltypFilter.isChecked();
			bSound = chkSound.isChecked();
			bZeigeRufSau = chkRufSau.isChecked();
			bZeigeStichPunkte = chkPunkte.isChecked();
			bKartenAbdunkeln = chkKartenAbdunkeln.isChecked();
			// Turning the green arrows off also resets Unverlierbar to -1.
			if(!(bGreenArrows = chkGreenArrows.isChecked()))
				Unverlierbar = -1;
			bShowStichEasy = chkShowEasyStich.isChecked();
			bHoheDarstellung = chkHoheDarstellung.isChecked();

			bAutoZugabe = chkAutoZugabe.isChecked();
			setGeschwindigkeit();
			setOrientation(OrientationMode);

			// bHandicap starts true, so the volume keys control the music stream even with sound
			// off.
			if (bSound || bHandicap)
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
			else
				setVolumeControlStream(AudioManager.STREAM_SYSTEM);

			ImageView Options = (ImageView) findViewById(R.id.imgOptionsBg);
			Options.setImageBitmap(null);

			optSetCardsize(laden);

			SaveOptions();
		}
	}

	public void helpServerPlatz(View v)
	{
		zeigeNachricht(getString(R.string.helpServerPlatz));
	}

}
