package quabero.schafkopfdemo;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.text.DecimalFormat;

public class Schafkopf extends Activity implements View.OnTouchListener
{

	public static boolean bLANStatistik = true; // LAN-Statistik in der Rangliste anzeigen
	public static final DecimalFormat dF;
	private static int ResetCo; // Zähler vor Konto-Reset im Rangliste-Menu

	public static String bgPath;
	public static Matrix bgMatrix;
	public static boolean AssGefunden;
	public static int[] _statistik_Konto;
	public static KI ki;
	public static boolean bTurnierMitEinsatz;
	public static boolean TurnierEinsatzGenommen;
	public static int[] WerSpieltWas;
	public static String[] infoSpielername;
	public static int[] infoSpielerpunkte;
	public static int[] infoTurnierpunkte;
	public static boolean GameReplay;
	private static int screenH;
	public static int ActiveGame;
	public static boolean bKurzesBlatt;
	public static int WelchesMenu;
	public static int Menu;
	public static int Wallpaper;
	private static int speedNextPlayer;
	private static int speedNextRound;
	private static int speedKartenAnimation;
	public static boolean OnlineMode;

	public void setServerConfigMinPl(View v)
	{
	  // With v == null nothing is changed, and the buttons are only redrawn from RTM.minPlayer.
	  if (findViewById(R.id.btnServerConfigMinPl2) == null) return;
	  
    if (v != null)
    {
      CharSequence cSeq = ((Button)v).getText();
      // "3" is checked before "4". Any other text means 2.
      if (cSeq.toString().contains("3"))
           RTM.minPlayer = 3;
      else if (cSeq.toString().contains("4"))
                RTM.minPlayer = 4;
           else RTM.minPlayer = 2;

      if (!RTM.minOpen(RTM.minPlayer)) setServerPlatz(null);
    }

    switch (RTM.minPlayer)
    {
      case 3:
        findViewById(R.id.btnServerConfigMinPl2).setBackgroundResource(R.drawable.btn_compact_de);
        findViewById(R.id.btnServerConfigMinPl3).setBackgroundResource(R.drawable.btn_compact);
        findViewById(R.id.btnServerConfigMinPl4).setBackgroundResource(R.drawable.btn_compact_de);
        break;
      case 4:
        findViewById(R.id.btnServerConfigMinPl2).setBackgroundResource(R.drawable.btn_compact_de);
        findViewById(R.id.btnServerConfigMinPl3).setBackgroundResource(R.drawable.btn_compact_de);
        findViewById(R.id.btnServerConfigMinPl4).setBackgroundResource(R.drawable.btn_compact);
        break;
      default:
        // Any value other than 3 or 4 is normalised to 2. The chosen button gets btn_compact and
        // the others get the _de variant.
        RTM.minPlayer = 2;
        findViewById(R.id.btnServerConfigMinPl2).setBackgroundResource(R.drawable.btn_compact);
        findViewById(R.id.btnServerConfigMinPl3).setBackgroundResource(R.drawable.btn_compact_de);
        findViewById(R.id.btnServerConfigMinPl4).setBackgroundResource(R.drawable.btn_compact_de);
    }
	  
	}
	
	public void showServerConfig(View v)
	{
	  // RTM.showServerConfig mirrors the panel visibility.
	  if (findViewById(R.id.llServerConfig).getVisibility() == View.GONE)
	  {
	    findViewById(R.id.llServerConfig).setVisibility(View.VISIBLE);
	    RTM.showServerConfig = true;
	  } else
	    {
        findViewById(R.id.llServerConfig).setVisibility(View.GONE);
        RTM.showServerConfig = false;
	    }

	}

	public void setServerConfigRest(View v)
	{
    if (findViewById(R.id.btnServerConfigPunkteEnabled) == null) return;

    // The button hint holds both the option ("punkte" or "rufass") and the state ("ON"). With v ==
    // null the buttons are only redrawn.
    if (v != null)
    {
      String sTag = ((Button)v).getHint().toString();
      if (sTag.contains("punkte")) // Stichpunkte zählen
        RTM.optAllowStichPunkte = sTag.contains("ON"); else
          if (sTag.contains("rufass")) // Ass rufen erlaubt?
            RTM.optAllowRufAss = sTag.contains("ON");
    }

    Button btn[] = new Button[4];
    btn[0] = (Button)findViewById(R.id.btnServerConfigPunkteEnabled);
    btn[1] = (Button)findViewById(R.id.btnServerConfigPunkteDisabled);
    btn[2] = (Button)findViewById(R.id.btnServerConfigRufAssEnabled);
    btn[3] = (Button)findViewById(R.id.btnServerConfigRufAssDisabled);

    boolean bOpt = false;
    for (int o=0; o<2; o++)
    {
      switch (o)
      {
        case 0: bOpt = RTM.optAllowStichPunkte; break;
        case 1: bOpt = RTM.optAllowRufAss; break;
      }
      // Buttons come in pairs: o*2 is "enabled" and o*2+1 is "disabled". The one matching the
      // option gets the non-_de drawable.
      if (bOpt) 
      {
        btn[o * 2    ].setBackgroundResource(R.drawable.btn_left);
        btn[o * 2 + 1].setBackgroundResource(R.drawable.btn_right_de);
      } else
      {
        btn[o * 2    ].setBackgroundResource(R.drawable.btn_left_de);
        btn[o * 2 + 1].setBackgroundResource(R.drawable.btn_right);
      }
    }		
	}
	
	  private int getDialogTheme()
	  {
	    // The dialog theme follows the activity's fullscreen state, so a dialog does not bring the
	    // status bar back.
	    if (Schafkopf.this.isFullscreen())
	      return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen; else
	      return android.R.style.Theme_Translucent_NoTitleBar;
	 }

	// Hintergrundbild aus der Datei bgPath laden
	private void setFileAsBackground()
	{
		File file = new File(bgPath);
		if (file.canRead())
		{
			try
			{
			  ImageView img = (ImageView)findViewById(R.id.imgOptionsBg);
	              img.setScaleType(ScaleType.MATRIX);
	              BitmapFactory.Options options = calcBitmapOptions(file);
	              Bitmap bp = BitmapFactory.decodeFile(bgPath, options);
	              img.setImageBitmap(bp);

	              // In landscape the stored matrix is rotated by 270 degrees about the origin,
	              // which maps (x, y) to (y, -x). Shifting it down by screenH brings the picture
	              // back into view.
	              if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
	            	{
	                  Matrix newmatrix = new Matrix();
	                  newmatrix.set(bgMatrix);
	                  newmatrix.postRotate(270);
	                  newmatrix.postTranslate(0,screenH);
	                  img.setImageMatrix(newmatrix);
	                } else img.setImageMatrix(bgMatrix);

	                // Returning here skips the fallback below, which only runs after a load error
	                // or an unreadable file.
	                return;

			} catch (Exception e)
			{
				Log.e("setFileAsBackground", e.getMessage());
				Toast.makeText(getApplicationContext(),"Fehler beim Bildladen.", Toast.LENGTH_LONG ).show();
			}
	    } else Toast.makeText(getApplicationContext(),"Datei nicht gefunden.", Toast.LENGTH_LONG ).show();
		((ImageView)findViewById(R.id.imgOptionsBg)).setImageResource(R.drawable.bg1);
		// Clearing the path and setting Wallpaper to 1 keeps the failed file from being tried
		// again.
		bgPath = "";
		Wallpaper = 1;
	}

	public static Options opt;

	public static boolean bZeigeRufSau; // Rufsau wurde nicht widersprochen
	private void CreateTurnier(boolean ZeigeDaten)
	{
	 RadioButton r1 = (RadioButton)findViewById(R.id.radLangen);
	 RadioButton r2 = (RadioButton)findViewById(R.id.radKurzen);

	 // Without the radio button the tournament dialog is not on screen, so there is nothing to
	 // read or fill.
	 if (r1 == null) return;

	 // Checkboxen des Dialogs
		CheckBox c1 = (CheckBox)findViewById(R.id.chkmitwenz);
		CheckBox c2 = (CheckBox)findViewById(R.id.chkmitgeier);
		CheckBox c3 = (CheckBox)findViewById(R.id.chkmitfarbwenz);
		CheckBox c4 = (CheckBox)findViewById(R.id.chkmitfarbgeier);
		CheckBox c5 = (CheckBox)findViewById(R.id.chkturniermiteinsatz);

		
	  // true fills the dialog from the stored options, and false reads the dialog back and saves
	  // it. Option keys: 0 Farbwenz, 1 Farbgeier, 2 Wenz, 3 Geier.
	  if (ZeigeDaten)
	  {
	    // Daten von den Optionen holen und im Dialog anzeigen
	    c1.setChecked(opt.getBoolean(2)); // Wenz
	    c2.setChecked(opt.getBoolean(3)); // Geier
	    c3.setChecked(opt.getBoolean(0)); // Farbwenz
	    c4.setChecked(opt.getBoolean(1)); // Farbgeier

	    r1.setChecked(!bKurzesBlatt);
	    r2.setChecked(bKurzesBlatt);
	    c5.setChecked(bTurnierMitEinsatz);
	    
	  } else
	      {
	    	  bKurzesBlatt = r2.isChecked();

	        setBlatt(bKurzesBlatt, false);
	      }

    if (!ZeigeDaten)
    {
      // Daten speichern
      opt.putKey(2, c1.isChecked());
      opt.putKey(3, c2.isChecked());
      opt.putKey(0, c3.isChecked());
      opt.putKey(1, c4.isChecked());
      opt.set();
	    
        GameReplay = false;

		for (int i=0;i<20; i++)
		{
			infoTurnierpunkte[i] = 0; // Turnierpunkte auf 0 Setzen
		}
		
		ki.ZufallsGegner(); // Zufallsgegner bestimmen
		
        
        if (c5.isChecked())
        {
          // 5,- Einsatz in derTurnierkasse einzahlen
  		  bTurnierMitEinsatz = true;

          // The flag keeps the fee from being taken twice when the dialog is confirmed again.
          // Unchecking later refunds the same 500 from each of the 20 players.
          if (!TurnierEinsatzGenommen)
          {
            TurnierEinsatzGenommen = true;
            for (int i = 0; i < 20; i++) infoSpielerpunkte[i] = infoSpielerpunkte[i] - 500;
            showToast("5,- \u20AC Teilnahmegebühr (Spielgeld) wurde vom Konto eingezogen.");
          }
        } else
          {
    		  bTurnierMitEinsatz = false;

            if (TurnierEinsatzGenommen)
            {
              TurnierEinsatzGenommen = false;
              for (int i = 0; i < 20; i++) infoSpielerpunkte[i] = infoSpielerpunkte[i] + 500;
              showToast("5,- \u20AC Teilnahmegebühr (Spielgeld) wurden zurück erstattet.");
            }
          }
    }
	}

	public static boolean zeigeRufAss()
	{
	  // The caller-side conditions only matter when WerSpieltWas[1] is not 5. When it is 5, the
	  // result is always true.
	  return (bZeigeRufSau && AssGefunden &&
	    (!OnlineMode || (RTM.isAllowRufAss())))
	      || WerSpieltWas[1] == 5;
	}

	private static int SpielGeschwindigkeit;

	private void setGeschwindigkeit()
	{
		setGeschwindigkeit(SpielGeschwindigkeit);
	}
	private void setGeschwindigkeit(int S)
	{
	  SpielGeschwindigkeit = S;

	  // Worked values: S=100 gives 5 / 300 / 200, S=50 gives 3 / 1050 / 800, and S=0 gives 3 /
	  // 1800 / 1400. The clamps also cover S outside 0..100.
	  speedKartenAnimation = S / 18;
		if (speedKartenAnimation < 3)
		  speedKartenAnimation = 3; else if (speedKartenAnimation > 6) speedKartenAnimation = 6;

    speedNextPlayer = (100 - S) * 15 + 300;
		if (speedNextPlayer < 300)
		  speedNextPlayer = 300; else if (speedNextPlayer > 1800) speedNextPlayer = 1800;

    speedNextRound = (100 - S) * 12 + 200;
    if (speedNextRound < 200)
      speedNextRound = 200; else if (speedNextRound > 1400) speedNextRound = 1400;
	}
	
	private void TurnierAuswertung(boolean bRangliste)
	{
		int iZ=0, i=0; 
		int iPlatzhalter[] = new int[22];
		int iT[] = new int[22];
	   	int iSortL[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9,10,11,12,13,14,15,16,17,18,19,
          20,21};
		 
	  	if (bRangliste) 
	  	{
	  	  WelchesMenu = 501;

	  	  // Sorts the point copy in descending order and swaps iSortL alongside, so iSortL[i] is
	  	  // the player index on rank i. The ranking sorts all 22 entries; the tournament sorts
	  	  // only the first 20.
	  	  System.arraycopy(infoSpielerpunkte, 0, iT, 0, 22);
	  	  setContentView(R.layout.rangliste);
	  	  findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener()
        {
			   @Override
			   public void onClick(View v)
			   {
		         Menu(502);
			   }
        });
	  	} else
	  	    {
	  		  WelchesMenu = 500;

	  	      System.arraycopy(infoTurnierpunkte, 0, iT, 0, 22);
	  	      setContentView(R.layout.turnierauswertung);
	  	    }

	  	TableLayout tlZeugs = (TableLayout) findViewById(R.id.tlPunktevergabe);

	  	int iSortMax = (bRangliste ? 21 : 19);
	  	boolean bSortTauscht = true;
		  // Bubble sort that stops after a pass without swaps. The strict < keeps equal scores in
		  // index order, so on a tie the lower player index ranks first.
		  for (iZ=iSortMax; bSortTauscht && iZ>0; iZ--)
		  {
			bSortTauscht = false;
			for (i=0; i<iSortMax; i++)
			{
				if (iT[i] < iT[i+1])
				{
					// iPlatzhalter[i] is only scratch space for the swap.
					iPlatzhalter[i] = iT[i];
					iT[i] = iT[i+1];
					iT[i+1] = iPlatzhalter[i];
					iPlatzhalter[i] = iSortL[i];
					iSortL[i] = iSortL[i+1];
					iSortL[i+1] = iPlatzhalter[i];
                    bSortTauscht = true;
				}
			}
		  }
		  
		// Prizes are in cents: 5000 + 2500 + 1500 + 1000 = 10000, the same as 20 fees of 500.
		// Clearing the flag stops a second evaluation from paying out again.
		if (!bRangliste && TurnierEinsatzGenommen)
	    {
	  	  infoSpielerpunkte[iSortL[0]] = infoSpielerpunkte[iSortL[0]] + 5000; // 1000 * 5
	  	  infoSpielerpunkte[iSortL[1]] = infoSpielerpunkte[iSortL[1]] + 2500; // 500  * 5
	  	  infoSpielerpunkte[iSortL[2]] = infoSpielerpunkte[iSortL[2]] + 1500; // 300  * 5
	  	  infoSpielerpunkte[iSortL[3]] = infoSpielerpunkte[iSortL[3]] + 1000; // 200  * 5

	  	  TurnierEinsatzGenommen = false;
	  	}

		// Platznummer zählt nur angezeigte Zeilen
		int iPlatz = 1;
		for (i=0;i<=iSortMax; i++)
		{
		  TableRow tZeile = new TableRow(Schafkopf.this);
		  TextView tvName = new TextView(Schafkopf.this);
		  TextView tvP= new TextView(Schafkopf.this);

		  int fcolor = Color.BLACK;
		  if (!bRangliste)
		  {
		    if (iPlatz <= 4 && bTurnierMitEinsatz)
		    {
		      switch (iPlatz)
		      {
		      	case 1: tvName.setText(" " + iPlatz + ". (50,-\u20AC) " + infoSpielername[iSortL[i]] + "   "); break;
		      	case 2: tvName.setText(" " + iPlatz + ". (25,-\u20AC) " + infoSpielername[iSortL[i]] + "   "); break;
		      	case 3: tvName.setText(" " + iPlatz + ". (15,-\u20AC) " + infoSpielername[iSortL[i]] + "   "); break;
		      	case 4: tvName.setText(" " + iPlatz + ". (10,-\u20AC) " + infoSpielername[iSortL[i]] + "   "); break;
		      }
		    } else tvName.setText(" " + iPlatz + ". " + infoSpielername[iSortL[i]] + "   ");
		    tvP.setText(iT[i] + " P ");
		  } else
		    {
		      // Spielername mit Geldbetrag einfügen
		      tvName.setText(" " + iPlatz + ". " + infoSpielername[iSortL[i]] + "   ");
		      // Balances are stored in cents, so 5000 shows as 50 through dF.
		      tvP.setText(dF.format(infoSpielerpunkte[iSortL[i]] / 100f) + " ");
		    }

		  if (iSortL[i] < 20)
		  {
		    if (infoSpielerpunkte[iSortL[i]] < 0) fcolor = Color.RED;
		  } else // >= 20 / externer Spieler über LAN
		  {
		    // Skipping here comes before iPlatz++, so hidden LAN players leave no gaps in the rank
		    // numbers. Indices 20 and 21 only occur in the ranking.
		    if (!bLANStatistik) continue;

		    if (infoSpielerpunkte[iSortL[i]] < 0) fcolor = Color.RED;
		    tvName.setText(Html.fromHtml(tvName.getText().toString() + "<small><i>(LAN)</i></small>"));
		  }
		  tvName.setTextColor(fcolor);
		  tvP.setTextColor(fcolor);
		  tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		  tvP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		  tvP.setPadding(15, 0, 0, 0);
		  tvP.setGravity(Gravity.RIGHT);

	      tZeile.addView(tvName);
	      tZeile.addView(tvP);
	      // der eigene Spieler (Index 0) wird hervorgehoben
	      if (iSortL[i] == 0) 
	      {
		      tvName.setTypeface(null, Typeface.BOLD);
		      tvP.setTypeface(null, Typeface.BOLD);
		      tZeile.setBackgroundResource(R.drawable.cell_shape_ranking);
	      }
	      tlZeugs.addView(tZeile);
	      iPlatz++;
	    }

    Button btn = (Button)findViewById(R.id.btnTurnierFertigOk);
    if (bRangliste)
    {
      btn.setText("Konto-Reset");
      btn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Konto wirklich zurücksetzen?
          ResetCo++;

          // The reset needs three clicks. ResetCo is static, so the count survives leaving and
          // reopening the menu.
          if (ResetCo <= 1)
            ((Button)findViewById(R.id.btnTurnierFertigOk)).setText("Wirklich ?"); else
            if (ResetCo == 2) ((Button)findViewById(R.id.btnTurnierFertigOk)).setText("Wirklich ???"); else
              if (ResetCo > 2)
              {
                ResetCo = 0;

                // Every balance restarts at 5000 cents (50,-). The first 100 history entries take
                // the own player's new balance, and entry 100 is set to 0 separately.
                for (int i = 0; i < 22; i++) infoSpielerpunkte[i] = 5000;
                for (int i = 0; i < 22; i++) infoTurnierpunkte[i] = 0;
                for (int i = 0; i < 100; i++) _statistik_Konto[i] = infoSpielerpunkte[0];
                _statistik_Konto[100] = 0;

                Menu(501); // menu neu aufrufen, um Änderungen anzuzeigen
              }
          }
      });
    } else btn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
            ActiveGame = 0;
            Menu(100);
      }
    });
	}
	
	public static Rtm RTM;
}
