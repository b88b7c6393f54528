package quabero.schafkopfdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;

public class Schafkopf extends Activity implements View.OnTouchListener {

	public static int bKeinerSpielt;
	private static int minSpieler;
	private static int minSpieltyp;
	private boolean flagNoSpinnerAutoSelect = true;
	private LinearLayout llTableHeader = null;

	public static KI ki;

	public static String SpielerBlase[];
	public static int infoId[];
	public static int infoSpielerpunkte[];
	public static String iRank[];
	public static long lastTableRefresh;
	public static boolean Klopfen[];
	public static int chkSpieltyp[];
	public static int Stock;
	public static Rtm RTM;

	private Runnable runTableRefresh = new Runnable() {
	    public void run() {
	    	getTableRefresh(false);
	    }
	};

    private void refreshTables(final String sTableList) {
    	runOnUiThread(new Runnable() {
    		public void run() {
    			ListView LV = (ListView) findViewById(R.id.lvTables);
    			if (LV != null) {
    				int iFilterCount = 0;
    				ArrayList<HashMap<String, String>> saTables = new ArrayList<HashMap<String, String>>();
    				HashMap<String, String> ha = null;
    				// Shorter strings, including null, count as no list and show a placeholder row
    				// instead.
    				if (sTableList != null && sTableList.length() >= 5) {
    	    			lastTableRefresh = System.currentTimeMillis();
	    				// Removing first keeps a single pending 5 second refresh, however often a
	    				// list arrives.
	    				menuHandler.removeCallbacks(runTableRefresh);
	    				menuHandler.postDelayed(runTableRefresh, 5000);
	    				String[] sTableRow = sTableList.split("#!");
	    				Boolean bRoomIsFriendList = false;
	    				for (String sTableData : sTableRow) {
	    					if (sTableData.contains("#id=")) {
	    						int iSpiel = getValueInt_Default("v", sTableData, -1);
	    						if (iSpiel >= 0) {
	    							Boolean bIsFriendTable = sTableData.contains("#fr=");
	    							if (sTableData.contains("#fr="))
	    								bRoomIsFriendList = (";" + getValueString(
	    										"fr", sTableData) + ";").
	    										contains(";" + iRank[2] + ";");

	    							if (RTM.FilterTisch(iSpiel, bIsFriendTable, bRoomIsFriendList)) {
	    								ha = new HashMap<String, String>();
	    								ha.put("id", getValueString("id", sTableData));
	    								ha.put("variant", String.valueOf(iSpiel));
	    								ha.put("head", getValueString("h", sTableData));
	    								saTables.add(ha);
	    							}
	    							else
	    								iFilterCount += 1;
	    						}
							}
    					}
    				}
    				else {
						ha = new HashMap<String, String>();
						// The "-1" id marks the placeholder, which item clicks ignore.
						ha.put("id", "-1");
						ha.put("variant", "-1");
						ha.put("head", "<b>Aktualisiere...</b>");
						saTables.add(ha);
    					getTableRefresh(true);
    				}

					final OnlineTableAdapter ad = new OnlineTableAdapter(Schafkopf.this, saTables);
					llTableHeader = ad.getHeaderView(llTableHeader, RTM.FilterMuss, RTM.FilterDarfNicht);
					// The header is added once only; later calls reuse llTableHeader.
					if (LV.getHeaderViewsCount() == 0)
						LV.addHeaderView(llTableHeader);

	    			TextView tvFooter = (TextView) findViewById(R.id.tvFooter);
	    			if (sTableList == null)
	    				tvFooter.setText("-");
	    			else
	    				tvFooter.setText(ad.getFooterText(saTables.size() + iFilterCount, saTables.size()));
	    			LV.setAdapter(ad);

	    			LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    				@Override
						public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
	    					// Position 0 is the header row, which opens the filter panel.
	    					if (position == 0) {
	    						setFilter(null);
	    						showView(R.id.llTischErstellenFilter);
	    					}
	    					else {
	    						final String sTableId = ad.getRoomId(position);
	    						if (!sTableId.equals("-1")) {
	    							final int iTableVariante = ad.getVariant(position);
	    							MPjoinRoom(sTableId, iTableVariante);
	    						}
	    					}
	    				}
	    			});
    			}
    		}
    	});
    }

	public void setFilter(View v) {
		// Index i here must match index i of RTM.FilterMuss and RTM.FilterDarfNicht, and the two
		// arrays must stay in the same order.
		final int[] pos_iv_Muss = {R.id.ivFilterKurz, R.id.ivFilterWenzMuss, R.id.ivFilterGeierMuss, R.id.ivFilterFarbwenzMuss, R.id.ivFilterFarbgeierMuss, R.id.ivFilterBettelMuss, R.id.ivFilterHochzeitMuss, R.id.ivFilterNeueRundeMuss, R.id.ivFilterRamschMuss, R.id.ivFilterMussspielMuss, R.id.ivFilterStockMuss, R.id.ivFilterUberKreuzMuss};
		final int[] pos_iv_DarfNicht = {R.id.ivFilterLang, R.id.ivFilterWenzDarfNicht, R.id.ivFilterGeierDarfNicht, R.id.ivFilterFarbwenzDarfNicht, R.id.ivFilterFarbgeierDarfNicht, R.id.ivFilterBettelDarfNicht, R.id.ivFilterHochzeitDarfNicht, R.id.ivFilterNeueRundeDarfNicht, R.id.ivFilterRamschDarfNicht, R.id.ivFilterMussspielDarfNicht, R.id.ivFilterStockDarfNicht, R.id.ivFilterUberKreuzDarfNicht};

		if (v == null) {
			CheckBox cb = (CheckBox) findViewById(R.id.cbFilterSwitch);
			CheckBox cb2 = (CheckBox) findViewById(R.id.cbFilterOffBeiFreund);
			cb.setChecked(RTM.getFilterAktiv());
			cb2.setChecked(RTM.getFilterIgnoreByFriend());
			for (int i = 0; i < RTM.FilterMuss.length; i++) {
				// A pair with both flags false would match nothing, so it is reset to both true.
				if (!RTM.FilterMuss[i] && !RTM.FilterDarfNicht[i]) {
					RTM.FilterMuss[i] = true;
					RTM.FilterDarfNicht[i] = true;
				}
			}
		}
		else {
			final int id = v.getId();
			if (id == R.id.btnHideFilter) {
				findViewById(R.id.llTischErstellenFilter).setVisibility(View.GONE);
				refreshTables(null);
				return;
			}

			if (id == R.id.cbFilterSwitch || id == R.id.cbFilterOffBeiFreund) {
				CheckBox cb = (CheckBox) findViewById(id);
				final boolean bActive = cb.isChecked();
				cb.setChecked(bActive);

				if (id == R.id.cbFilterSwitch)
					RTM.setFilterAktiv(bActive);
				else
					RTM.setFilterIgnoreByFriend(bActive);
			}
			else {
				// Returns before the redraw loop, since help changes no filter.
				if (id == R.id.ibFilterHilfe) {
					zeigeNachricht(R.string.tische_filtern_hilfe);
					return;
				}
				for (int i = 0; i < pos_iv_Muss.length; i++) {
					if (id == pos_iv_Muss[i])
						setFilterTyp(i, true);
					else if (id == pos_iv_DarfNicht[i])
						setFilterTyp(i, false);
				}
				if (!RTM.getFilterAktiv())
					showToast("Bitte oben Haken setzen, um den Filter anzuwenden.");
			}
		}

		for (int i = 0; i < pos_iv_Muss.length; i++) {
			setFilterBG(pos_iv_Muss[i], RTM.FilterMuss[i]);
			setFilterBG(pos_iv_DarfNicht[i], RTM.FilterDarfNicht[i]);
		}
	}

    public void setFilterBG(int id, boolean bMuss) {
		if (bMuss)
			findViewById(id).setBackgroundResource(R.drawable.table_filter_select);
		else
			findViewById(id).setBackgroundResource(R.drawable.table_filter_dis);
    }

    /**
     * Positions 0 to 6 are independent pairs that can never reach "both false": from
     * Muss/DarfNicht (true,false) a Muss click gives (false,true), and (true,true) gives
     * (false,true).
     */
    public void setFilterTyp(int pos, boolean bMuss) {
    	if (bMuss) {
        	if (pos < 7) {
        		if ((RTM.FilterMuss[pos] && RTM.FilterDarfNicht[pos])
        				|| !RTM.FilterMuss[pos]) {
        			RTM.FilterMuss[pos] = !RTM.FilterMuss[pos];
        		}
        		else {
        			RTM.FilterMuss[pos] = !RTM.FilterMuss[pos];
        			RTM.FilterDarfNicht[pos] = !RTM.FilterDarfNicht[pos];
        		}
        	}
        	else {
				// Positions from 7 on form one group whose Muss flags are counted together.
				RTM.FilterMuss[pos] = !RTM.FilterMuss[pos];
				
				int iSpecialTrues = 0;
				for (int i = 7; i < RTM.FilterMuss.length; i++) {
					if (RTM.FilterMuss[i])
						iSpecialTrues += 1;
				}

				// With two or more group entries required, every group DarfNicht flag is set.
				if (iSpecialTrues > 1) {
					for (int i = 7; i < RTM.FilterMuss.length; i++)
						RTM.FilterDarfNicht[i] = true;
				}
				else {
					// The last required group entry cannot be cleared; it is switched back on.
					if (iSpecialTrues <= 0)
						RTM.FilterMuss[pos] = true;
					for (int i = 7; i < RTM.FilterMuss.length; i++) {
						RTM.FilterDarfNicht[i] = !RTM.FilterMuss[i];
					}
				}
        	}
    	}
    	else {
       			if (pos < 7) {
       				if ((RTM.FilterMuss[pos] && RTM.FilterDarfNicht[pos])
       					|| !RTM.FilterDarfNicht[pos]) {
       					RTM.FilterDarfNicht[pos] = !RTM.FilterDarfNicht[pos];
       				}
       				else {
       					RTM.FilterDarfNicht[pos] = !RTM.FilterDarfNicht[pos];
       					RTM.FilterMuss[pos] = !RTM.FilterMuss[pos];
       				}
       			}
       			else {
       				// A DarfNicht click in the group makes pos the only required entry and forbids
       				// all others.
       				for (int i = 7; i < RTM.FilterMuss.length; i++) {
       					RTM.FilterMuss[i] = (i == pos);
       					RTM.FilterDarfNicht[i] = !RTM.FilterMuss[i];
       				}
       			}
	    	}
    }
    
    private void showChkFriends() {
		final CheckBox chk = (CheckBox) findViewById(R.id.chkFreundschaftstisch);

		if (chk != null) {
			// Set before the adapter changes so the selection that follows is ignored.
			flagNoSpinnerAutoSelect = true;
			if (RTM.FriendsList.isEmpty()) {
				chk.setVisibility(View.GONE);
			}
			else {
				chk.setVisibility(View.VISIBLE);
				chk.setChecked(RTM.just4Friends);
			}

			final Spinner sp = (Spinner) findViewById(R.id.spiFriends);
			final ArrayAdapter<String> adapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, RTM.getFriendsOnly());
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			sp.setAdapter(adapter);
			sp.setPrompt("Freundesliste...");
			if (adapter.getCount() > 0) {
				// The last entry is the resting selection; picking it never asks to remove a
				// friend.
				sp.setSelection(adapter.getCount() - 1);
			}

			sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int iSelected, long id) {
					// the first selection after filling the spinner is automatic and ignored
					if (!flagNoSpinnerAutoSelect) {
						if (parent.getAdapter().getCount()-1 == iSelected)
							flagNoSpinnerAutoSelect = false;
						else {
							final String name = adapter.getItem(iSelected).toString();
		                    AlertDialog.Builder builder = new AlertDialog.Builder(Schafkopf.this);
		                    builder.setTitle(name + " entfernen?");
		                    builder.setPositiveButton("Ja",
		                        new DialogInterface.OnClickListener() {
		                        	@Override
		                            public void onClick(DialogInterface dialog, int id) {
		                        		RTM.removeFriend(name);
		                        		showChkFriends();
		                            	dialog.cancel();
		                            }
		                        }).setNegativeButton("Nein",
		                                new DialogInterface.OnClickListener() {
		                            @Override
		                            public void onClick(DialogInterface dialog, int id) {
		    							if (adapter.getCount() > 0) {
		    								// Going back to the last entry keeps the spinner off
		    								// the declined name.
		    								sp.setSelection(adapter.getCount() - 1);
		    							}
		                                dialog.cancel();
		                            }
		                        });
		
		                    builder.create().show();
						}
					}
					else
						flagNoSpinnerAutoSelect = false;
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
    }

    public void add_friend(View v) {
		if (findViewById(R.id.llFriends) != null) {
			if (findViewById(R.id.llFriends).getVisibility() == View.VISIBLE) {
				findViewById(R.id.llFriends).setVisibility(View.GONE);
			}
			else {
				findViewById(R.id.llFriends).setVisibility(View.VISIBLE);
			}
		}
    }

    public void addFriendToList(View v) {
    	EditText editFriend = (EditText) findViewById(R.id.editFriend);
    	String name = editFriend.getText().toString().trim();
    	// At least three characters after trimming.
    	if (name.length() > 2) {
			// The own name, iRank[0], is refused.
			if (Schafkopf.iRank[0].equalsIgnoreCase(name))
				showToast("Du bist Dein eigener Freund?");
    		else
    			sendServerMessage("#afr=" + editFriend.getText().toString());
    	}
    	else
    		showToast("Name zu kurz...");
    }

    private void addFriendToList(final String name, final String id) {
    	runOnUiThread(new Runnable() { public void run() {
    		if (!name.equals("-1") && !id.equals("-1")) {
    			// Result codes: -2 own name, -1 error, 0 already present, 1 name updated, 2 added.
    			int iRet = RTM.addFriend(name, StrIntByDefault(id, -1));
				showChkFriends();

    			EditText editFriend = (EditText) findViewById(R.id.editFriend);
    			// The input is cleared only when a friend was added or updated.
    			if (editFriend != null && iRet > 0) editFriend.setText("");
        		switch (iRet) {
        		case -2:
        			showToast("Du bist Dein eigener Freund?");
        			break;
        		case -1:
        			showToast("Fehler...");
        			break;
        		case 0:
        			showToast("Freund bereits vorhanden.");
        			break;
        		case 1:
        			showToast("Name vom Freund aktualisiert.");
        			break;
        		case 2:
        			showToast("Freund hinzugefügt.");
        			break;
        		}
    		}
    		else
    			showToast("Upps, Fehler aufgetreten...");
    	} });
    }

	private void setMPstock() {
		if (bKeinerSpielt == 3 && Stock > 0) {
			// Integer division drops the remainder before rounding, e.g. Stock 30 gives 30 / 4 =
			// 7, then 7 % 5 = 2 lifts it to 10.
			int iStockWert = Stock / 4;
			// round each share up to a multiple of 5
			if (iStockWert % 5 != 0)
				iStockWert = iStockWert + (5 - (iStockWert % 5));

			// The host credits all four seats; any other client credits only its own seat,
			// infoId[0].
			if (RTM.HOST) {
				for (int i = 0; i < 4; i++) infoSpielerpunkte[infoId[i]] += iStockWert;
			}
			else
				infoSpielerpunkte[infoId[0]] += iStockWert;
    		// Reset so the same Stock is not paid out again on a later call.
    		Stock = 0;
			showToast_Short("Stock wurde aufgeteilt...");
		}
	}

	/**
	 * Returns false whenever the game is not running.
	 */
	private boolean dadLooper(int pos, boolean eigene, int minAhungSpieltyp) {
		if (!MPisRunning()) return false;

		// Only the host picks a game type for a non-human seat that has not chosen yet, broadcasts
		// it and returns false for this pass.
		if (RTM.HOST && !RTM.isHuman(pos) && chkSpieltyp[pos] == -1) {
			setSpieltyp(pos, ki.Spielauswahl(pos, minSpieltyp, Klopfen, AttrSpielen(pos)));
			chkSpieltyp[pos] = RTM.getSpieltyp(pos);
			sendMessageToAll("spt#typ=" + RTM.getSpieltyp(pos) + "#pos=" + pos);
			return false;
		}
		final int aktuellerSpieltyp = RTM.getSpieltyp(pos);

		if (chkSpieltyp[pos] == 0)
			return false;

		if (aktuellerSpieltyp > 0) {
			if (aktuellerSpieltyp != RTM.getSpieltypLast(pos))
				return false;

			// Dividing by 10 compares only the tens digit, e.g. 41 and 30 give 4 against 3.
			if (!eigene || aktuellerSpieltyp/10 > minAhungSpieltyp/10) {
				if (minSpieler == pos || aktuellerSpieltyp/10 > minAhungSpieltyp/10)
					return false;
			}
			return true;
		}
		else
			return RTM.getSpieltyp(pos) == -1;
	}

    private void clearOnlineField() {
    	// Seats 1 to 3 only; bubbles that contain "Kontra" are kept.
    	for (int i = 1; i < 4; i++)
    		if (!SpielerBlase[i].contains("Kontra"))
    			SpielerBlase[i] = "";
    	// View changes must run on the UI thread.
    	runOnUiThread(new Runnable() { public void run() {
    		findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
    	} });
    }
    
    private void UISpielauswahl(final int min) {
    	runOnUiThread(new Runnable() { public void run() {
			iSpielauswahl(min);
    	} });
    }
}
