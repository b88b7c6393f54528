package quabero.schafkopfdemo;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class Schafkopf extends Activity implements View.OnTouchListener {

	public static Rtm RTM;
	public static Options opt;
	public static boolean OnlineMode;
	public static int NetworkTyp;
	
	/**
	 * Sign carries the card-collection mode and magnitude the delay in 40 ms steps: negative means
	 * collect on card click, positive means after a delay. For example, 3 gives 120 ms.
	 */
	private static int speedKarteneinzug;
	private static int speedContra;

	public void options_delays(View v) {
		if (findViewById(R.id.llOptionsDelays) == null) return;
		findViewById(R.id.llOptionsDelays).setVisibility(View.VISIBLE);
		
		final SeekBar SeekContra = ((SeekBar) findViewById(R.id.SeekContra));
		final SeekBar SeekKarteneinzug = ((SeekBar) findViewById(R.id.SeekKarteneinzug));
    	final TextView tvContra = ((TextView) findViewById(R.id.tvContra));
    	final TextView tvKarteneinzug = ((TextView) findViewById(R.id.tvKarteneinzug));
    	final RadioButton Kartenklick = ((RadioButton) findViewById(R.id.radKarteneinzugKlick)); 
    	final RadioButton Zeit = ((RadioButton) findViewById(R.id.radKarteneinzugZeit));
    	
    	SeekContra.setProgress(speedContra);
    	tvContra.setText(msTime(speedContra));
    	
    	// Zero is forced to 1 because a zero has no sign to carry the mode; the default then
    	// becomes timed collection at 40 ms.
    	if (speedKarteneinzug == 0) speedKarteneinzug = 1;
    	SeekKarteneinzug.setProgress(Math.abs(speedKarteneinzug)*40);
    	Kartenklick.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
        		// Only the sign flips, so switching back to timed mode restores the earlier delay.
        		speedKarteneinzug = -Math.abs(speedKarteneinzug);
        		if (speedKarteneinzug == 0) speedKarteneinzug = -1;
        		setRadKarteneinzug();
            }
        });
    	Zeit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
        		speedKarteneinzug = Math.abs(speedKarteneinzug);
        		setRadKarteneinzug();
            }
        });
    	
    	SeekContra.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        	@Override public void onProgressChanged(final SeekBar sb, final int progress, final boolean fromUser) {
        		speedContra = progress;
        		tvContra.setText(msTime(speedContra));
        	}
            @Override public void onStartTrackingTouch(final SeekBar sb) {}
            @Override public void onStopTrackingTouch(final SeekBar sb) {}
        });
    	SeekKarteneinzug.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        	@Override public void onProgressChanged(final SeekBar sb, final int progress, final boolean fromUser) {
        		// Integer division loses the remainder, so progress 119 gives 2 (80 ms). Anything
        		// below 40 gives 0, which is raised to 1 to keep the value positive.
        		speedKarteneinzug = progress / 40;
        		if (speedKarteneinzug < 1) speedKarteneinzug = 1;
        		tvKarteneinzug.setText(msTime(speedKarteneinzug*40));
        	}
            @Override public void onStartTrackingTouch(final SeekBar sb) {}
            @Override public void onStopTrackingTouch(final SeekBar sb) {}
        });
    	findViewById(R.id.btnHideOptionsDelays).setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		if (findViewById(R.id.llOptionsDelays) != null)
        			findViewById(R.id.llOptionsDelays).setVisibility(View.GONE);
        	}
        });
    	setRadKarteneinzug();
	}
	/**
	 * Syncs the radio buttons, seek bar and label with the sign of speedKarteneinzug. In click
	 * mode the seek bar is disabled and the label no longer shows a time.
	 */
	private void setRadKarteneinzug() {
    	final RadioButton Kartenklick = ((RadioButton) findViewById(R.id.radKarteneinzugKlick)); 
    	final RadioButton Zeit = ((RadioButton) findViewById(R.id.radKarteneinzugZeit));
    	final SeekBar SeekKarteneinzug = ((SeekBar) findViewById(R.id.SeekKarteneinzug));
    	final TextView tvKarteneinzug = ((TextView) findViewById(R.id.tvKarteneinzug));
    	if (speedKarteneinzug < 0) {
    		Kartenklick.setChecked(true);
    		Zeit.setChecked(false);
    		SeekKarteneinzug.setEnabled(false);
    		tvKarteneinzug.setText("(deaktiviert)");
    	} else {
    		Kartenklick.setChecked(false);
    		Zeit.setChecked(true);
    		SeekKarteneinzug.setEnabled(true);
    		tvKarteneinzug.setEnabled(true);
    		tvKarteneinzug.setText(msTime(speedKarteneinzug*40));
    	}
	}
	/**
	 * The argument is already in milliseconds; 120 gives "(120 ms)".
	 */
	private String msTime(int kartenzug) {
		return "(" + kartenzug + " ms)";
	}

	
	public void tischerstellen_hochzeit() {
    	if (findViewById(R.id.llTischErstellenHochzeit) == null) return;
    	// Option 5 turns the whole wedding panel on or off; when it is off, the panel is never
    	// shown.
    	if (! opt.getBoolean(5)) return;
    	findViewById(R.id.llTischErstellenHochzeit).setVisibility(View.VISIBLE);
    	// The panel is shown but its controls are not initialised or wired here, so they cannot
    	// change the options.
    	if (OnlineMode && NetworkTyp != 0) return;
    	
		final CheckBox Hochzeit_Karteverdeckt = ((CheckBox) findViewById(R.id.chkHZKarteVerdeckt));
		final CheckBox Hochzeit_SauspielTabu = ((CheckBox) findViewById(R.id.chkHZSauspielTabu));
		final RadioButton[] HZTarif = {
				((RadioButton) findViewById(R.id.radHZGrundtarif)),
				((RadioButton) findViewById(R.id.radHZDplGrundtarif)),
				((RadioButton) findViewById(R.id.radHZSolotarif))
			};
		Hochzeit_Karteverdeckt.setChecked(opt.getBoolean(6));
		Hochzeit_SauspielTabu.setChecked(opt.getBoolean(7));
		Hochzeit_Karteverdeckt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		opt.putKey(6, isChecked);
			}
		});
		Hochzeit_SauspielTabu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		opt.putKey(7, isChecked);
			}
		});
		// Option 19 holds the tariff index 0..2. Any other value leaves all three radio buttons
		// unchecked.
		for (int i=0; i < 3; i++) {
			if (i == opt.getInt(19))
				HZTarif[i].setChecked(true);
			else HZTarif[i].setChecked(false);
			HZTarif[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Changing the selection also fires for the button being unchecked, so only
					// the newly checked one writes option 19.
					if (isChecked) {
						switch (buttonView.getId()) {
							case R.id.radHZGrundtarif:    opt.putKey(19, 0); break;
							case R.id.radHZDplGrundtarif: opt.putKey(19, 1); break;
							case R.id.radHZSolotarif:     opt.putKey(19, 2); break;
						}
					}
				}
			});
		}
		findViewById(R.id.btnHideHochzeit).setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		if (findViewById(R.id.llTischErstellenHochzeit) != null)
        			findViewById(R.id.llTischErstellenHochzeit).setVisibility(View.GONE);
        	}
        });
    }
	

	public void tischerstellen_regeln(View v) {
    	if (findViewById(R.id.llTischErstellenRegeln) == null) return;
    	findViewById(R.id.llTischErstellenRegeln).setVisibility(View.VISIBLE);
    	// The close button is wired before the online return, so the panel can always be closed,
    	// even when its settings are locked.
    	findViewById(R.id.btnHideRegeln).setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		if (findViewById(R.id.llTischErstellenRegeln) != null)
        			findViewById(R.id.llTischErstellenRegeln).setVisibility(View.GONE);
        	}
        });
    	
    	if (OnlineMode && NetworkTyp != 0) return;
    	
    	final Button btnKontraJa    = (Button) findViewById(R.id.btnKontraJa),
    		 	 btnKontraNein  = (Button) findViewById(R.id.btnKontraNein),
    		 	 btnKontraErste = (Button) findViewById(R.id.btnKontraErsteKarte),
    		 	 btnKontraEigene= (Button) findViewById(R.id.btnKontraMeineKarte),
    		 	 btnRuf2        = (Button) findViewById(R.id.btnRuf2),
    		 	 btnRuf3        = (Button) findViewById(R.id.btnRuf3),
    		 	 btnWenz2       = (Button) findViewById(R.id.btnWenz2),
    		 	 btnWenz3       = (Button) findViewById(R.id.btnWenz3),
    		 	 btnFarbwenz2   = (Button) findViewById(R.id.btnFarbwenz2),
    		 	 btnFarbwenz3   = (Button) findViewById(R.id.btnFarbwenz3),
    		 	 btnSchneider4  = (Button) findViewById(R.id.btnSchneiderImmer),
    		 	 btnSchneider2  = (Button) findViewById(R.id.btnSchneiderNurRuf),
    		 	 btnLaufende    = (Button) findViewById(R.id.btnLaufende),
    		 	 btnRenonceMuss = (Button) findViewById(R.id.btnRenonceMuss),
    		 	 btnRenonceKann = (Button) findViewById(R.id.btnRenonceImmer);
    	
    	// Each pair of buttons starts by marking only the unselected side with its "_de" drawable,
    	// so the selected side keeps its layout background. Clicks later swap the plain and "_de"
    	// drawables.
    	if (! opt.getBoolean(12)) btnKontraJa.setBackgroundResource(R.drawable.btn_left_de);
    	else btnKontraNein.setBackgroundResource(R.drawable.btn_right_de);
    	
    	// Any stored value other than 2, including 3, shows the "3" button as selected. Options 15
    	// and 16 follow the same rule.
    	if (opt.getInt(14) != 2) btnRuf2.setBackgroundResource(R.drawable.btn_left_de);
    	else btnRuf3.setBackgroundResource(R.drawable.btn_right_de);
    	
    	if (opt.getInt(15) != 2) btnWenz2.setBackgroundResource(R.drawable.btn_left_de);
    	else btnWenz3.setBackgroundResource(R.drawable.btn_right_de);
    	
    	if (opt.getInt(16) != 2) btnFarbwenz2.setBackgroundResource(R.drawable.btn_left_de);
    	else btnFarbwenz3.setBackgroundResource(R.drawable.btn_right_de);
    	
    	if (opt.getBoolean(10)) btnSchneider4.setBackgroundResource(R.drawable.btn_left_de);
    	else btnSchneider2.setBackgroundResource(R.drawable.btn_right_de);
    	            	
    	// In multiplayer, option 13 is shown as fixed to the second choice, and both buttons only
    	// show a toast without writing the option.
    	if (OnlineMode) {
    		btnKontraErste.setBackgroundResource(R.drawable.btn_left_de);
    		btnKontraEigene.setBackgroundResource(R.drawable.btn_right);
    		btnKontraErste.setOnClickListener(new View.OnClickListener() {
            	@Override public void onClick(final View v) {
            		showToast("Diese Option ist im Mehrspieler-Modus nicht änderbar...");
            	}
            });
    		btnKontraEigene.setOnClickListener(new View.OnClickListener() {
            	@Override public void onClick(final View v) {
            		showToast("Diese Option ist im Mehrspieler-Modus nicht änderbar...");
            	}
            });
    	} else {
    		if (opt.getBoolean(13))
    			btnKontraErste.setBackgroundResource(R.drawable.btn_left_de);
    		else btnKontraEigene.setBackgroundResource(R.drawable.btn_right_de);
    		
	    	btnKontraErste.setOnClickListener(new View.OnClickListener() {
	        	@Override public void onClick(final View v) {
	        		v.setBackgroundResource(R.drawable.btn_left);
	        		btnKontraEigene.setBackgroundResource(R.drawable.btn_right_de);
	        		opt.putKey(13, false);
	        	}
	        });
	    	btnKontraEigene.setOnClickListener(new View.OnClickListener() {
	        	@Override public void onClick(final View v) {
	        		btnKontraErste.setBackgroundResource(R.drawable.btn_left_de);
	        		v.setBackgroundResource(R.drawable.btn_right);
	        		opt.putKey(13, true);
	        	}
	        });
    	}
    	btnKontraJa.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnKontraNein.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(12, true);
        	}
        });
    	btnKontraNein.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnKontraJa.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(12, false);
        	}
        });
    	
    	btnRuf2.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnRuf3.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(14, 2);
        	}
        });
    	btnRuf3.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnRuf2.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(14, 3);
        	}
        });
    	
    	
    	btnWenz2.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnWenz3.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(15, 2);
        	}
        });
    	btnWenz3.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnWenz2.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(15, 3);
        	}
        });
    	
    	
    	btnFarbwenz2.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnFarbwenz3.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(16, 2);
        	}
        });
    	btnFarbwenz3.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnFarbwenz2.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(16, 3);
        	}
        });
    	
    	
    	// The left button writes false, which matches the initial check that greys it out when
    	// option 10 is true. Options 11 and 13 follow the same pattern.
    	btnSchneider4.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		v.setBackgroundResource(R.drawable.btn_left);
        		btnSchneider2.setBackgroundResource(R.drawable.btn_right_de);
        		opt.putKey(10, false);
        	}
        });
    	btnSchneider2.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnSchneider4.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(10, true);
        	}
        });
    	

    	// Laufende choices per tarif, clamped to the last entry
    	final String[] arrLfd = "5#5#5,10#5,10#5,10#5,10,20#5,10,20,25,30,40,50".split("#")
    		[opt.getInt(17) >= "5#5#5,10#5,10#5,10#5,10,20#5,10,20,25,30,40,50".split("#").length ?
    				 "5#5#5,10#5,10#5,10#5,10,20#5,10,20,25,30,40,50".split("#").length-1 : opt.getInt(17)]
    	   .split(",");
    	// The stored option 18 is displayed even if it is not in the current list. The first tap
    	// then falls back to the first entry.
    	btnLaufende.setText(opt.getInt(18) + " ct");
    	btnLaufende.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		if (arrLfd.length <= 1) longToast("Für den ausgewählten Tarif gibt es nur eine Möglichkeit.");
        		else {
	        		final String bA = btnLaufende.getText().toString();
	        		String hilf = arrLfd[0];
	        		// Finds the entry the button text starts with and advances to the next one. A
	        		// match on the last entry, or no match at all, wraps to the first. For
	        		// example, with {5,10,20}, "10 ct" becomes "20 ct" and "20 ct" becomes "5 ct".
	        		for (int i=1; i < arrLfd.length; i++) {
	        			if (bA.indexOf(arrLfd[i-1]+" ct") == 0) {
	        				hilf = arrLfd[i];
	        				break;
	        			}
	        		}
	            	btnLaufende.setText(hilf+" ct");
	            	opt.putKey(18, StrInt(hilf));
	            	reloadTarifSpinner(! OnlineMode || NetworkTyp == 0 ? false : true);
        		}
        	}
        });
    	
    	if (opt.getBoolean(11)) btnRenonceMuss.setBackgroundResource(R.drawable.btn_left_de);
    	else btnRenonceKann.setBackgroundResource(R.drawable.btn_right_de);
    	
    	btnRenonceMuss.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnRenonceKann.setBackgroundResource(R.drawable.btn_right_de);
        		v.setBackgroundResource(R.drawable.btn_left);
        		opt.putKey(11, false);
        	}
        });
    	btnRenonceKann.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(final View v) {
        		btnRenonceMuss.setBackgroundResource(R.drawable.btn_left_de);
        		v.setBackgroundResource(R.drawable.btn_right);
        		opt.putKey(11, true);
        	}
        });
	}


	public void hideServerRegeln(final View v) {
    	if (findViewById(R.id.llTischErstellenServer) == null) return;
    	findViewById(R.id.llTischErstellenServer).setVisibility(View.GONE);
	}
	public void tischerstellen_help(View v) {
    	if (findViewById(R.id.llTischErstellenHilfe) == null) return;
    	findViewById(R.id.llTischErstellenHilfe).setVisibility(View.VISIBLE);
	}
	public void tischerstellen_server(View v) {
    	if (findViewById(R.id.llTischErstellenServer) == null) return;
    	findViewById(R.id.llTischErstellenServer).setVisibility(View.VISIBLE);
    	// Passing null only redraws the controls from the current state without changing it.
    	setServerPlatz(null);
    	setServerConfigMinPl(null);
    	setServerConfigRest(null);
	}
	public void setServerPlatz(View v) {
    	if (findViewById(R.id.btnServerConfigPlatz1open) == null) return;
    	if (v != null) {
	    	final String hint = ((Button) v).getHint().toString();
	    	// A hint containing "2" wins over "3"; a hint with neither digit means seat 1. Seat
	    	// numbers are 1-based and RTM indices are 0-based.
	    	final int player = hint.contains("2") ? 2 : hint.contains("3") ? 3 : 1;
	    	// A hint containing "pc" marks the seat as a computer seat; any other hint marks it as
	    	// open.
	    	RTM.setPlayerOpen(player-1, ! hint.contains("pc"));
	    	if (RTM.maxPlayer() <= 1)
	    		RTM.minOpen(2);
	    	// The minimum player count must not exceed the maximum, so it is lowered and its
	    	// control is redrawn.
	    	if (RTM.maxPlayer() < RTM.minPlayer) {
	    		RTM.minPlayer = RTM.maxPlayer();
	    		setServerConfigMinPl(null);
	    	}
    	}
    	// The buttons are in pairs per seat: index i*2 is "open" and i*2+1 is "pc", matching seat
    	// index i.
    	final Button[] btns = { ((Button) findViewById(R.id.btnServerConfigPlatz1open)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz1pc)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz2open)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz2pc)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz3open)),
    						    ((Button) findViewById(R.id.btnServerConfigPlatz3pc)) };
    	for (int i=0; i < 3; i++) {
    		if (RTM.isPlayerOpen(i)) {
    			btns[i*2].setBackgroundResource(R.drawable.btn_left);
    			btns[i*2+1].setBackgroundResource(R.drawable.btn_right_de);
    		} else {
    			btns[i*2].setBackgroundResource(R.drawable.btn_left_de);
    			btns[i*2+1].setBackgroundResource(R.drawable.btn_right);
    		}
    	}
	}

}
