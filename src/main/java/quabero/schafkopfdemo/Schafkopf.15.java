package quabero.schafkopfdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Schafkopf extends Activity implements View.OnTouchListener {
	// GLOBAL SETTINGS
	public static boolean bLANStatistik=true;
	public static PlayerCharacter pCharacter;
	
	private static int SitztAmTisch[];//-1 bedeutet, dass auf diesem Platz niemand sitzt
	public static int Geber;
	protected static int dummyUnused;
	public static int chkSpieltyp[];
	public static Handler handlerPCamZug;
	public static Handler handlerSpielauswahl;
	public static int WerSpieltWas[];
	
	public static String[] infoSpielername;
	private final static String infoSpielernameOriginal[];
	public static int[] infoId;
	private static int SpielauswahlVon;
	public static boolean CardsMoveAnimation;
	public static boolean GameReplay;

	public static int[] PlayTogether;
	public static int ActiveGame;
	public static int Menu;
	public static boolean OnlineMode;
	
	private static int save_min;
	private int isShuttingDown=0;

	private void editNamensliste() {
		setContentView(R.layout.nameneditor);
		final TableLayout layout=(TableLayout) findViewById(R.id.tlNamelist);
		final ImageView imgCharacter[]=new ImageView[22];
		final EditText TextBox[]=new EditText[22]; // Holds used and saved names
		final CheckBox chkPlatz[]=new CheckBox[20]; // Wer am Tisch sitzt
		final Button buttons[]=new Button[22];
		boolean chkMyEnabled=SitztAmTisch[0]==-1||SitztAmTisch[1]==-1||SitztAmTisch[2]==-1;
		final TextView lanTV[]={new TextView(this),new TextView(this)};
		pCharacter.init(Schafkopf.this, ToDp(40));

		for(int i=0;i<22;i++) {//Namen lesen
			TableRow c=new TableRow(this); //Zeile erzeugen
			buttons[i]=new Button(this); //Button erzeugen (Reset)
			buttons[i].setText(infoSpielernameOriginal[i]+" >>");
			buttons[i].setTextColor(Color.BLUE);
			TextBox[i]=new EditText(this); //Namen holen
			TextBox[i].setSingleLine(true);
			TextBox[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
			TextBox[i].setText(infoSpielername[i]);
			c.addView(buttons[i]);
			c.addView(TextBox[i]); //Namensliste Spalte
			// Row i shows character i-1, so row 0 asks for index -1 and gets no click handler.
			final int charIndex=i-1;
			imgCharacter[i]=new ImageView(this);
			imgCharacter[i].setImageBitmap(pCharacter.get(charIndex));
			if(i>0) {
				imgCharacter[i].setBackgroundResource(R.drawable.def_btn_character);
				imgCharacter[i].setClickable(true);
				imgCharacter[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// charIndex+1 is this row's index, so the dialog updates the image it was
						// opened from.
						CharacterDialog(charIndex, imgCharacter[charIndex+1]);
					}
				});
			} // if(i>0)
			c.addView(imgCharacter[i]);
			if(i<20) {
				chkPlatz[i]=new CheckBox(this); //checkbox erzeugen
				// Row 0 is always seated; other rows are checked when their index is in
				// SitztAmTisch.
				chkPlatz[i].setChecked(i==0||i==SitztAmTisch[0]||i==SitztAmTisch[1]||i==SitztAmTisch[2]);
				// Once all three seats are filled, unchecked rows are disabled and only seated
				// rows can be changed.
				chkPlatz[i].setEnabled(chkMyEnabled||chkPlatz[i].isChecked());
				c.addView(chkPlatz[i]); //Checkbox-Spalte
				chkPlatz[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rebuilds the seats from the first three checked rows 1..19 in row order;
						// unfilled seats stay -1.
						int SpieleraPlatz=0;
						chkPlatz[0].setChecked(true);
						SitztAmTisch[0]=-1;
						SitztAmTisch[1]=-1;
						SitztAmTisch[2]=-1;
						for(int i=1;i<20;i++) {
							if(chkPlatz[i].isChecked()&&SpieleraPlatz<3)
							SitztAmTisch[SpieleraPlatz++]=i;
						}
						for(int i=1;i<20;i++)
							if(!chkPlatz[i].isChecked())
								chkPlatz[i].setEnabled(SpieleraPlatz<3);
						if(ActiveGame<20)ActiveGame=0;
					}
				});
			}else {
				// Rows 20 and 21 have no seat checkbox; they get the LAN label instead, at lanTV
				// index 0 or 1.
				lanTV[i-20].setText(" LAN");
				
				if(bLANStatistik)
					lanTV[i-20].setTextColor(Color.argb(255,0,210,0));
				else
					lanTV[i-20].setTextColor(Color.argb(255,210,0,0));
				
				lanTV[i-20].setClickable(true);
				lanTV[i-20].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both LAN labels share one flag, so both are recoloured on every toggle.
						bLANStatistik=bLANStatistik?false:true;
						if(bLANStatistik) {
							lanTV[0].setTextColor(Color.argb(255,0,210,0));
							lanTV[1].setTextColor(Color.argb(255,0,210,0));
						}else {
							lanTV[0].setTextColor(Color.argb(255,210,0,0));
							lanTV[1].setTextColor(Color.argb(255,210,0,0));
						}
					}
				});
				c.addView(lanTV[i-20]);
			}
			final int rowIndex=i;
			layout.addView(c); //Namensliste hinzufügen
			buttons[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextBox[rowIndex].setText(infoSpielernameOriginal[rowIndex]);
				}
			});
		} // for(int i=0;i<22;i++)
		final CheckBox chkDeaktIndividuell=(CheckBox)findViewById(R.id.chkCharacterIndividuell);
		findViewById(R.id.btnEditNamelist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box keeps the previous name; if that is empty too, the original name is
				// restored.
				for(int i=0;i<22;i++) {	//Namen korrigieren/speichern
					String name=TextBox[i].getText().toString();
					if(name.length()>0)
						infoSpielername[i]=name;
					if(infoSpielername[i].length()==0)
						infoSpielername[i]=infoSpielernameOriginal[i];
				} //for(int i=0;i<22;i++) //Namen korrigieren/speichern
				if(pCharacter!=null)
					pCharacter.Individuell=!chkDeaktIndividuell.isChecked();
				// While isShuttingDown is positive, a press only counts it down and does not open
				// menu 501.
				if(isShuttingDown <= 0)
					Menu(501);
				else
					isShuttingDown--;
			}
		}); //View.OnClickListener()
		findViewById(R.id.btnNEhelp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zeigeNachricht(getString(R.string.namenbearbeiten_help));
			}
		});
		// The checkbox is inverted: checked means individual characters are off.
		chkDeaktIndividuell.setChecked(!pCharacter.Individuell);
		chkDeaktIndividuell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				pCharacter.setList(!isChecked);
				// Same i-1 mapping as when the rows were built.
				for(int i=0;i<22;i++)
					imgCharacter[i].setImageBitmap(pCharacter.get(i-1));
			}
		});//setOnCheckedChangeListener
	
	}

	public static boolean LassSpielen(int ix) {
		// Index 0 and ids above 21 never hand over play; attr is indexed by id-1.
		if(ix<=0||infoId[ix]>21)
			return false;
		return pCharacter.attr[infoId[ix]-1].lassSpielen;
	}

	private void CharacterDialog(final int nr, final ImageView imgCharacter) {
		if(isFinishing())
			return;
		final Dialog dialog=new Dialog(this, getDialogTheme());
 
		dialog.setContentView(R.layout.character);

        final SeekBar sbKlopfen=(SeekBar)dialog.findViewById(R.id.seekCharacterKlopfen);
        final SeekBar sbSpielen=(SeekBar)dialog.findViewById(R.id.seekCharacterSpielen);
        final SeekBar sbKontra=(SeekBar)dialog.findViewById(R.id.seekCharacterKontra);
        final CheckBox cbLassSpielen=(CheckBox)dialog.findViewById(R.id.chkCharacterLassSpielen);
        final ImageView ivSpielen=(ImageView)dialog.findViewById(R.id.imgCharacterSpielen);
        // The bars store the value minus 5, so progress 0 means 5 and progress 3 means 8.
        sbKlopfen.setProgress(pCharacter.attr[nr].klopfen-5);
        sbSpielen.setProgress(pCharacter.attr[nr].spielen-5);
        sbKontra.setProgress(pCharacter.attr[nr].kontra-5);
        if(pCharacter.attr[nr].lassSpielen) {
        	cbLassSpielen.setChecked(true);
        	cbLassSpielen.setText(getString(R.string.character_lass_spielen));
        	ivSpielen.setImageResource(R.drawable.green_play);
        }else
        	cbLassSpielen.setChecked(false);
        // Only characters 0..2 can be edited, and only when Editable; the others are read-only and
        // show just the panel that matches their flag.
        if(!pCharacter.Editable||nr>2) {
        	sbKlopfen.setEnabled(false);
        	sbSpielen.setEnabled(false);
        	sbKontra.setEnabled(false);
        	cbLassSpielen.setVisibility(View.GONE);
        	if(!pCharacter.attr[nr].lassSpielen)
        		dialog.findViewById(R.id.llCharacterSpielen).setVisibility(View.GONE);
        	else
        		dialog.findViewById(R.id.llCharacterNichtSpielen).setVisibility(View.GONE);
        }else {
        	dialog.findViewById(R.id.btnSaveCharacter).setVisibility(View.VISIBLE);
        	dialog.findViewById(R.id.btnSaveCharacter).setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			// Reverses the -5 offset, so progress 3 is saved as 8.
        			pCharacter.attr[nr].klopfen=sbKlopfen.getProgress()+5;
        			pCharacter.attr[nr].spielen=sbSpielen.getProgress()+5;
        			pCharacter.attr[nr].kontra=sbKontra.getProgress()+5;
        			pCharacter.attr[nr].lassSpielen=cbLassSpielen.isChecked();
        			SaveCharacter(nr);
        			imgCharacter.setImageBitmap(pCharacter.get(nr));
        			dialog.cancel();
        		}
        	});
        	dialog.findViewById(R.id.llCharacterSpielen).setVisibility(View.GONE);
        	dialog.findViewById(R.id.llCharacterNichtSpielen).setVisibility(View.GONE);
        	cbLassSpielen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean y) {
		        	// The flag is written as soon as it is toggled, so closing without saving
		        	// keeps it; SaveCharacter runs only from the save button.
		        	pCharacter.attr[nr].lassSpielen=y;
		        	if(y) {
		        		ivSpielen.setImageResource(R.drawable.green_play);
		        		cbLassSpielen.setText(getString(R.string.character_lass_spielen));
		        	}else {
		        		ivSpielen.setImageResource(R.drawable.blue_play);
		        		cbLassSpielen.setText(getString(R.string.character_lass_nicht_spielen));
		        	}
				}
			});
        }
        // if the close button is clicked, close the dialog
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
	}

	/** Zeigt den Text als Dialog an (erste Zeile = Titel), ohne Zeilenumbruch nur als Toast.
	 * @param id die Id des Strings
	 */
	private void zeigeNachricht(int id) {
		CharSequence str=getText(id);
		int newl=-1;
		for(int i=0;i<str.length();i++)
			if(str.charAt(i)=='\n'){newl=i;break;}
		// Text without a line break is shown only as a toast.
		if(newl<0)
			showToast(str.toString());
		else {
			AlertDialog.Builder ad=new AlertDialog.Builder(this);
			ad.setTitle(str.subSequence(0, newl));
			TextView txt=new TextView(this);
			txt.setGravity(Gravity.CENTER_HORIZONTAL);
			txt.setText(str.subSequence(newl+1, str.length()));
			ad.setView(txt).setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface d, int f) {
					d.cancel();
				}
			}).create().show();
		}
	}

	private void zeigeNachricht(String str) {
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		// str must contain a line break; otherwise indexOf returns -1 and substring(0,-1) throws.
		ad.setTitle(str.substring(0, str.indexOf("\n")));
		TextView txt=new TextView(this);
		txt.setGravity(Gravity.CENTER_HORIZONTAL);
		str=str.substring(str.indexOf("\n")+1);
		// Only text with a closing tag is parsed as HTML.
		if(str.contains("</"))
			txt.setText(Html.fromHtml(str));
		else
			txt.setText(str);
		ad.setView(txt).setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface d, int f) {
				d.cancel();
			}
		}).create().show();
	}
	
////////////////////////////////////////INTERNAL FUNCTIONS////////////////////////////////////////
	private void WoWillIchHin(int who) {
		Log.e("WWIH", ""+who);
		// 456 is handled before the online check, so it also works in online mode.
		if(who==456) {
			setMyAvailableCards(false);
			return;
		}
		// Every other code is ignored in online mode.
		if(OnlineMode)
			return;
		// Codes below 10 are game steps and go straight to Game.
		if(who<10){
			Game(who);
			return;
		}
		switch(who) {
			case 21:
				setMyAvailableCards(false);
				if(!CardsMoveAnimation) {
					if(isSpielFertig()) {
						// A finished game is dealt again without replay only if WerSpieltWas[1] is
						// below 15 and there is no player or no partner; otherwise the result is
						// shown.
						if(WerSpieltWas[1]<15&&(WerSpieltWas[0]==-1||PlayTogether[WerSpieltWas[0]]==-1)) {
							GameReplay=false;
							Game(0);
						}else
							SpielFertig(false);
					}else {
						eigtlSpiel();
					}
				}
				return;
			case 42:
				// save_min -1 means there is no saved choice to resume, so the game restarts at
				// step 2.
				if(save_min==-1)
					Game(2);
				else
					iSpielauswahl(save_min);
				return;
			case 43:
				if (save_min == -1)
					Game(2);
				else
					iSpieltyp(chkSpieltyp[0]%100/10,chkSpieltyp[0]>100,false);
				return;
			case 41: {
				// If dealer 3 would start the selection, it runs at once from seat 0; otherwise it
				// starts from seat 3.
				if (SpielauswahlVon==0||SpielauswahlVon==99) {
					if (Geber==3) {
						iSpielauswahl(0);
						return;
					}
					SpielauswahlVon=3;
				}
				Spielauswahl.run();
				return;
			}
			case 51:
				threadHandler.sendEmptyMessage(0);
				return;
		}
	}
	/**
	 * Entfernt alle ausstehenden Callbacks und Nachrichten der Handler
	 */
	private void clearHandlers() {
		// Pending posts are removed so that no queued move or menu step runs later.
		handlerPCamZug.removeCallbacks(PCamZug);
		handlerSpielauswahl.removeCallbacks(Spielauswahl);
		threadHandler.removeMessages(0);
		menuHandler.removeMessages(0);
	}
}
