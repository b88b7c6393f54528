package quabero.schafkopfdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class Schafkopf extends Activity implements View.OnTouchListener
{
	public static String strSpielwertung = "";
	public static boolean AllowDevelopMode = false;
	
	private static boolean autoUpdate = false;

	public static StringBuilder LogText;
	public static int[] KartenDeck;
	public static int KartenDeckAnz;
	public static int[][] PlayerCards;
	public static KI ki;
	public static boolean[] Klopfen;
	public static int[] WerSpieltWas;
	public static String[] infoSpielername;
	public static int[] infoSpielerpunkte;
	public static int[] infoId;
	public static int[] PlayTogether;
	public static float screenInches;
	public static String[] iRank;
	public static int iPoints;
	public static int iRankPos;
	public static int WeekRanking;
	
	private int startWeek = -1;
	private long[] mLastClick = {0,0,0,0};
	StringBuilder sbSaveInfo = new StringBuilder(48);

	public void iRanking(View view) {
		if (iRank[0].length() == 0) {
			Toast.makeText(this, "Erst oben Name und Passwort eintragen und dann auf den rechten Button klicken...", Toast.LENGTH_LONG).show();
			return;			
		}
	    newProgressDialog("Aktualisiere Rangliste...");
		final EditText editNick = (EditText) findViewById(R.id.editNick);
		final EditText editPasswort = (EditText) findViewById(R.id.editPasswort);
		final String _name = editNick.getText().toString();
		final String _pwd = editPasswort.getText().toString();
		final boolean gesamt = isRankGesamt();
		new Thread() {
			@Override
			public void run() {
				String response;
				if (gesamt) {
					response = sendHttp(2, iRank[2], _name, _pwd);
				} else {
					response = sendHttp(21, iRank[2], _name, _pwd);					
				}
				
				if (response.indexOf("#eCode=") == 0) {
					eCode = getValueString("eCode", response);
					Log.e("eCode", "" + eCode);
					AllowDevelopMode = eCode.contains("dev");
					
					if (eCode.contains("reset")) {
						iPoints = 0;
						WeekRanking = 0;
					}
					
					int pos = response.indexOf("#", 1);
					response = response.substring(pos+1);
				}

				String[] aList = response.split("#");
				if (!aList[0].equals("-1")) {
					int i, count = aList.length;
					if (gesamt) {
						RankList.clear();
					} else {
						WeekList.clear();
					}
					iRankPos = -1;
					// p zählt nur gültige Einträge, p_org ist der Platz bei gleichem Punkte-Wert
					int p = 1, p_org = 1;
					for (i=0; i<count; i++) {
						if (aList[i].indexOf(";") <= 0) continue;
						
						if ((i > 0) && aList[i].substring(aList[i].indexOf(";")) 
								.equals(aList[i - 1].substring(aList[i - 1].indexOf(";")))
								) {						  // Gleicher Punkte-Wert?
							if (gesamt) {
								RankList.add(p_org + ";" + aList[i]);
							} else {
								WeekList.add(p_org + ";" + aList[i]);
							}
						} else {
							p_org = p;
							if (gesamt) {
								RankList.add(p + ";" + aList[i]);
							} else {
								WeekList.add(p + ";" + aList[i]);
							}
						}
						
						if (aList[i].substring(0, aList[i].indexOf(";")).equals(iRank[0])) {
							iRankPos = p - 1;
						}
						p++;
					}
					if ((gesamt && (RankList.size() == 0))
							|| (!gesamt && (WeekList.size() == 0))) {
						handlerI.sendMessage(createMessage("Receive", response));						
					} else {
						handlerI.sendEmptyMessage(2);
					}
				} else {
					handlerI.sendEmptyMessage(-1);
				}
			}
		}.start();
		
	}

	
	public void iLoad(View view) {
		if (iRank[0].length() == 0) {
			Toast.makeText(this, "Erst oben Name und Passwort eintragen und dann auf den rechten Button klicken...", Toast.LENGTH_LONG).show();
			return;			
		}
		String msg = getString(R.string.restore);
		final AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		
		aBuilder.setTitle(msg.substring(0, msg.indexOf("\n")));

		TextView tv = new TextView(this);
		tv.setGravity(1);
		tv.setText(msg.substring(msg.indexOf("\n")+1));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		aBuilder.setView(tv).setCancelable(false).setPositiveButton("Ja",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
		               iRestore();
		               dialog.cancel();
					}
		}).setNegativeButton("Nein", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}});
		
		aBuilder.create().show();
	}

	private void iRestore() {
	    newProgressDialog("Hole Daten vom Server...");
		new Thread() {
			@Override
			public void run() {
				String response = sendHttp(1, iRank[2],iRank[0], iRank[1]);
				if (!response.equals("-1")) {
					if ((response.indexOf("OK") == 0) && (response.length() > 10)) {
						StringToConfig(response.substring(2));
						if (sbSaveInfo.length() == 0) {
							setSaveInfo();
						}

						handlerI.sendMessage(createMessage("Receive", "Daten wiederhergestellt."));
					} else {
						handlerI.sendMessage(createMessage("Receive", response));
					}
				} else {
					handlerI.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	
	private String sendHttp(int _st, String id, String name, String pwd) {
		Log.d("sendHTTP", iRank[0] + ":" + name + " _st:" + _st);

	    URLConnection HttpCon = new URLConnection(true);
	    HttpCon.addParams("name", name);
	    HttpCon.addParams("pwd", pwd);
	    HttpCon.addParams("id", id);
	    HttpCon.addParams("version", getString(R.string.app_version));     

	    switch (_st) {
   	    case 0:
		    HttpCon.setURLPath("app_schafkopf_save.php");
   	    	HttpCon.addParams("save", ConfigToString());
   	    	break;
	    case 1:
	    	HttpCon.setURLPath("app_schafkopf_load.php");
	    	break;
	    case 21:
  	    	HttpCon.addParams("woche", "1");
	    case 2:
  	    	HttpCon.addParams("w", "" + getKalenderWoche());
  	    	HttpCon.addParams("points", "" + iPoints);
  	    	HttpCon.addParams("p_week", "" + WeekRanking);
  	    	HttpCon.addParams("p_weekMD5", genWeekRanking(WeekRanking));
  	    	HttpCon.addParams("chk", "" + check_iPointsV(false) + (isDeviceRooted() ? "#r" : "#"));
  	    	HttpCon.setURLPath("app_schafkopf_ranking9.php");
	    	break;
	    case 4:
	    	HttpCon.addParams("old_name", iRank[0]);
	    	HttpCon.addParams("old_pwd", iRank[1]);
	    case 3:
	    	HttpCon.addParams("points", "" + iPoints);
	    	HttpCon.addParams("chk", "" + check_iPointsV(false) + (isDeviceRooted() ? "#r" : "#"));
		    HttpCon.setURLPath("app_schafkopf_account2.php");
	    	break;
	    case 5:	// Report senden
	    	HttpCon.addParams("report", genReport());
	    	HttpCon.setURLPath("app_schafkopf_report.php");
	    	break;
	    case 6:	// Wertung an Server senden
	    	HttpCon.addParams("wertung", strSpielwertung);
	    	HttpCon.setURLPath("app_schafkopf_wertung.php");
	    	break;
	    case 7:	// Kartenverteilung anfordern
		    HttpCon.setURLPath("app_schafkopf_report_gethand.php");
	    	break;
	    default:
	    	break;
	    }
	    HttpCon.connect();
	    return HttpCon.getResponseText("-1");
	}
	
	private String genReport() {
	    String strRep = "<< v" + getString(R.string.app_version) + " >> ";
	    if (KartenDeckAnz == 24){
	    	strRep += "#KURZ#";
	    } else {
	    	strRep += "#LANG#";
	    }
	    if (WerSpieltWas[0] == -1) {
	    	strRep += " Nicht bereit!<br>";
	    } else {
	    	strRep += "Spieler " + WerSpieltWas[0] + " (mit " + PlayTogether[WerSpieltWas[0]] + ") ST=" + WerSpieltWas[1] + "<br>";
	    }
	    strRep += Arrays.toString(KartenDeck) + "<br>";
	    strRep += "PL0>" + Arrays.toString(PlayerCards[0]) + "<br>";
	    strRep += "PL1>" + Arrays.toString(PlayerCards[1]) + " - " + infoSpielername[infoId[1]] + "<br>";
	    strRep += "PL2>" + Arrays.toString(PlayerCards[2]) + " - " + infoSpielername[infoId[2]] + "<br>";
	    strRep += "PL3>" + Arrays.toString(PlayerCards[3]) + " - " + infoSpielername[infoId[3]] + "<br>";
	    strRep += "KLOPFEN\n" + Arrays.toString(Klopfen);
	    strRep += LogText;
	    return strRep;
	}
	
	@SuppressWarnings("unused")
	private int genPunkte(){
		int iProz = 0;
		for (int i = 0; i < 20; i++){
			iProz += infoSpielerpunkte[i];  
		}
		return iProz;
	}
	
	public void iRankTop100(View view) {
		geniRanklist(0, 100);
	}
	public void iRankWhereAmI(View view) {
		int newId = 0;
		if (isRankGesamt()) {
			for (int i=RankList.size()-1; i>=0; i--) {
				if (RankList.get(i).contains(";" + iRank[0] + ";")) {
					newId = i;
					break;		
				}
			}
		} else {
			for (int i=WeekList.size()-1; i>=0; i--) {
				if (WeekList.get(i).contains(";" + iRank[0] + ";")) {
					newId = i;
					break;		
				}
			}
		}
		newId -= 5;
		int iRankNext100 = newId + 100;
		geniRanklist(newId, iRankNext100);
	}

	public void iRankNext100(View view) {
		geniRanklist(iRankNext100 + 100, iRankNext100 + 200);
	}
	public void iRankLast100(View view) {
		geniRanklist(iRankNext100 - 100, iRankNext100);
	}

	public void iRankingHelp(View view) {
		zeigeNachricht(getString(R.string.webranking_help));		
	}

	public void showOptionsMenu(View view) {
		pauseMenu();
	}

	public void iStoreHelp(View view) {
		zeigeNachricht(getString(R.string.webstore_help));
	}

	public void iRankType(View view) {
		Button btn = (Button) view;
	    if (btn.getText().equals("Gesamt")) {
			btn.setText("Woche");
		    setRankingPoints(false);
		    if (WeekList.size() == 0) {
		    	iRanking(null);
		    	return;
		    }
	    } else {
			btn.setText("Gesamt");			
		    setRankingPoints(true);
		    if (RankList.size() == 0) {
		    	iRanking(null);
		    	return;
		    }
	    }
	    geniRanklist(0, 100);
	}
	
	private boolean isRankGesamt() {
		Button btn = (Button) findViewById(R.id.switchType);
		return !btn.getText().toString().equals("Woche");
	}

	private void geniRanklist(int start, int ende) {
		boolean gesamt = isRankGesamt();
		if ((gesamt && (RankList.size() == 0))
				|| (!gesamt && (WeekList.size() == 0))) {
			return;			
		}
		
	    TableLayout tl = (TableLayout) findViewById(R.id.tlRanking);
	    tl.setVisibility(View.GONE);
	    tl.removeAllViews();

	    if (start < 0) {
	    	ende -= start;
	    	start = 0;
	    }
	    
	    if (gesamt) {
		    if (ende > RankList.size()) {
		    	ende = RankList.size();
		    	start = ende - 100;
		    }
	    } else if (ende > WeekList.size()) {
		    	ende = WeekList.size();
		    	start = ende - 100;
		    }
	    if (start < 0) start = 0; 
		
	    // eigener Eintrag mit anderem Punktestand als lokal gespeichert?
	    boolean punkteAbweichend = false;
		
	    for (int i=start; i<ende; i++) {
	    	TableRow tr = new TableRow(this);
			TextView tv1 = new TextView(this);
			TextView tv2 = new TextView(this);
			TextView tv3 = new TextView(this);
			String[] aTmp;
			if (gesamt) {
				aTmp = RankList.get(i).split(";");
			} else {
				aTmp = WeekList.get(i).split(";");
			}
	    	int color = Color.BLACK;

			tv1.setText(aTmp[0] + ".");
			tv1.setGravity(Gravity.RIGHT);
			tv2.setText(aTmp[1]);
			tv2.setPadding(20, 2, 20, 2);
			tv2.setGravity(Gravity.CENTER_HORIZONTAL);
			tv3.setText(formatCentStr(aTmp[2]));
			tv3.setGravity(Gravity.RIGHT);
			
			if (aTmp[2].contains("-")) {
				color = Color.RED;							
			}
			
			if (aTmp[1].equalsIgnoreCase(iRank[0])) {
				tv1.setTypeface(null, Typeface.BOLD);
				tv2.setTypeface(null, Typeface.BOLD);
				tv3.setTypeface(null, Typeface.BOLD);
				color = Color.BLUE;
				punkteAbweichend = !aTmp[2].equals("" + iPoints);
			}

			tv1.setTextColor(color);
			tv2.setTextColor(color);
			tv3.setTextColor(color);
						
			tr.addView(tv1);
			tr.addView(tv2);
			tr.addView(tv3);
				
			tr.setGravity(Gravity.CENTER);
			tl.addView(tr);
		}
	    tl.setVisibility(View.VISIBLE);
	    iRankNext100 = start;
		View line = findViewById(R.id.llNext100); 
		line.setVisibility(View.VISIBLE);
		Button btn = (Button) findViewById(R.id.btnNext100);
		if (gesamt) {
		    if (ende < RankList.size()) {
				btn.setEnabled(true);
		    } else {
				btn.setEnabled(false);		    	
			}		
		} else {
		    if (ende < WeekList.size()) {
				btn.setEnabled(true);
		    } else {
				btn.setEnabled(false);				
			}
		}
	    btn = (Button) findViewById(R.id.btnLast100);
		btn.setEnabled(start > 0);
		if (punkteAbweichend && autoUpdate) {
			autoUpdate = false;
			iRanking(null);
		}
	}

	private void saveRanks(List<String> RL, List<String> WL) {
		int cnt;
		SharedPreferences favorites = getSharedPreferences("schafkopf_rank", MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = favorites.edit();
		
		cnt = RL.size();
		if (cnt != 0) {
			for (int i=0; i<cnt; i++) {
				settingsEditor.putString("RankList" + i, RL.get(i));
			}
			settingsEditor.putInt("RankListSize", cnt);
		}
		cnt = WL.size();
		if (cnt != 0) {
			for (int i=0; i<cnt; i++) {
				settingsEditor.putString("WeekList" + i, WL.get(i));
			}
			settingsEditor.putInt("WeekListSize", cnt);
		}
		settingsEditor.commit();				
	}

	private void loadRanks() {
		int cnt;
		SharedPreferences favorites = getSharedPreferences("schafkopf_rank", MODE_PRIVATE);
		if (!favorites.contains("RankListSize")) {
			favorites = getSharedPreferences("schafkopf", MODE_PRIVATE);
			SharedPreferences.Editor settingsEditor = favorites.edit();
			if (favorites.contains("RankListSize")) {
				settingsEditor.remove("RankListSize");
			}
			if (favorites.contains("WeekListSize")) {
				settingsEditor.remove("WeekListSize");
			}
			cnt = 0;
			while (favorites.contains("RankList" + cnt)) {
				settingsEditor.remove("RankList" + cnt);
				cnt++;				
			}
			cnt = 0;
			while (favorites.contains("WeekList" + cnt)) {
				settingsEditor.remove("WeekList" + cnt);
				cnt++;				
			}
			settingsEditor.commit();				
			Log.e("Old_Shit","Remove Ranking from getSharedPreferences(schafkopf)");
		}

		if (RankList.size() == 0) {
			cnt = favorites.getInt("RankListSize", 0);
			for (int i=0; i<cnt; i++) {
				RankList.add(favorites.getString("RankList" + i, ""));
			}
		}
		if (WeekList.size() == 0) {
			cnt = favorites.getInt("WeekListSize", 0);
			for (int i=0; i<cnt; i++) {
				WeekList.add(favorites.getString("WeekList" + i, ""));
			}
		}
	}
	public static int iRankNext100;
	private static List<String> RankList;
	private static List<String> WeekList;
	
	public static String eCode;
	
	public boolean validString(String S)
	{
		char[] badChars = {'#',';','\ufffd','\ufffd','\u00ef','\u00bb','\u00bf'};
		
		for (int i = badChars.length-1; i >= 0; i--) {
			if (S.indexOf(badChars[i]) >= 0) {
				Toast.makeText(this, "Ungültige Zeichen im Namen: " + badChars[i], Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	
	private synchronized boolean preserveButton(int i) {
		if ((SystemClock.elapsedRealtime() - mLastClick[i]) < 1000){
    		return true;
    	}
        mLastClick[i] = SystemClock.elapsedRealtime();
        return false;
	}

	private int chkWeekRanking(String sPointsV) {
		Log.e("chkWeekRanking", sPointsV);
		String[] PointsV = sPointsV.split("#");
		if (PointsV.length < 2) return 0;
		int Punkte = StrIntByDefault(PointsV[0], 0);
		int KW = StrIntByDefault(PointsV[1], -1);
		int cKW = getKalenderWoche();
		if (KW != cKW) return 0;
		
		String md5 = "" + Punkte + "#" + KW + "#1710";
		md5 = ki.md5(md5);
		
		if (!PointsV[2].equals(md5)) return 0;
		
		return Punkte;
	}
	private String genWeekRanking(int Punkte) {
		int cKW = getKalenderWoche();
		if (cKW != startWeek) return "";
		
		String md5 = "" + Punkte + "#" + cKW + "#1710";
		md5 = ki.md5(md5);
		String sPointsV = "" + Punkte + "#" + cKW + "#" + md5;
		
		Log.e("genWeekRanking", sPointsV);
		return sPointsV;
	}
	
	// Kalenderwoche nach deutscher Zeit
	private int getKalenderWoche() {
		Calendar cal = new GregorianCalendar();
		TimeZone timeZone1, timeZone2;
		timeZone1 = cal.getTimeZone();
		timeZone2 = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin")).getTimeZone();
		if (!timeZone1.hasSameRules(timeZone2)) {
			int mDate = timeZone1.getRawOffset();
			if(timeZone1.inDaylightTime(new Date())){
				mDate += timeZone1.getDSTSavings();
			}
			mDate -= 3600000;
			
			if(timeZone2.inDaylightTime(new Date())){
				mDate -= timeZone2.getDSTSavings();
			}		
			cal.setTimeInMillis((new Date()).getTime() - mDate);
		} else {
			cal.setTimeInMillis((new Date()).getTime());
		}
		return  cal.get(Calendar.WEEK_OF_YEAR); 
	}

	private float getInchesHeight()
	{
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    return dm.heightPixels/dm.ydpi;
	}
	private float getInchesWidth()
	{
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    return dm.widthPixels/dm.xdpi;
	}

	private void getScreenInfos()
	{
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    double w = dm.widthPixels/dm.xdpi;
	    double h = dm.heightPixels/dm.ydpi;
	    screenInches = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
	    Log.d("Screen Size", "Screen inches : " + screenInches + " w=" + w + " h=" + h + "---pX=" + dm.widthPixels + " pY=" + dm.heightPixels + " dpi=" + dm.densityDpi);

	}
	
	private static void logHeap() {
	    Double allocatedE;

	    double mem0 = Debug.getNativeHeapAllocatedSize()/1048576L;//1048576=1024*1024(MB)
	    allocatedE = new Double(mem0);
	    double sizeE = (double)Debug.getNativeHeapSize()/1048576;
	    Double availableE = new Double(sizeE);
	    double freeE = (double)Debug.getNativeHeapFreeSize()/1048576;
	    Double freeMemoryE = new Double(freeE);

	    DecimalFormat df = new DecimalFormat();
	    df.setMaximumFractionDigits(2);
	    df.setMinimumFractionDigits(2);
	    Log.d("APP","debug.heap native: allocated " + df.format(allocatedE) + "MB of " + df.format(availableE) + "MB (" + df.format(freeMemoryE) + "MB free)");

	    double allocated = Runtime.getRuntime().totalMemory()/1048576L;
	    double available = Runtime.getRuntime().maxMemory()/1048576L;
	    double free = Runtime.getRuntime().freeMemory()/1048576L;
	    Double allocatedMemory = new Double(allocated);
	    Double availableMemory = new Double(available);
	    Double freeMemory = new Double(free);
	    Log.d("APP","debug.memory: allocated: " + df.format(allocatedMemory)+"MB of " + df.format(availableMemory) + "MB (" + df.format(freeMemory) +"MB free)");
	    System.gc();
	    System.gc();
	}
	public boolean isDeviceRooted() {
	        return checkRootMethod1() || checkRootMethod2();
	}
	 public boolean checkRootMethod1(){
	        String buildTags = Build.TAGS;
	        return buildTags != null && buildTags.contains("test-keys");
	    }

	    public boolean checkRootMethod2(){
	           try{File f = new File("/system/app/Superuser.apk");
	              if(f.exists()){
	                return true;
	              }
	            } catch(Exception e){

	              }
	              return false;
	    }
	

}
