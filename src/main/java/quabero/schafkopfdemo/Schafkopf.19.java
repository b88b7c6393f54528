package quabero.schafkopfdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.text.DecimalFormat;

/*
 * This file is one section of the Schafkopf activity class. It holds the
 * online multiplayer setup, table and variant handling, and the related
 * dialog and input helpers. Members used here but declared in other
 * sections of the class:
 *
 *   private void setBlatt(boolean z, boolean z1)
 *   public static void setBlatt(boolean z)
 *   private void uiToast(String txt)
 *   private void setTableCards()
 *   private void Menu(int mnu)
 *   private void showToast(String txt)
 *   private static boolean isTraining()
 *   private void setMyIP(boolean z)
 *   private void CreateTable(boolean z)
 *   private void Quit()
 *   private int StrIntByDefault(String s, int i)
 *   public void MPsucheServer(View view)
 *   private void setServerIP(String serverIP)
 *   private boolean validIP(String s)
 *   private void sendMessageToAll(String s)
 *   private void showOnlineWelcome(String str)
 *   private int correctValue(int i)
 *   private boolean legitimValue(int i)
 *   public class ServerTask extends AsyncTask<String, String, TCPserver>
 *   public class ClientTask extends AsyncTask<String, String, TCPclient>
 */
public class Schafkopf extends Activity implements View.OnTouchListener{
	
	public static String strOnlineWelcome = "";	
	public static int Menu;
	
	public static final DecimalFormat dF;
	public static final DecimalFormat decCent;
	public static boolean bContraSpielt = false;
	public static boolean bContraBisZuMir;
	public static boolean showgegnercards = false;
	private static boolean showCards = false;
	public static boolean AssGefunden = false;
	public static int[] WerSpieltWas;
	public static boolean bGeier = false;
	private static Tisch mTisch = null;		
	public static int[][] PlayerCards;	
	public static int Unverlierbar = 0;
	private static boolean bRated = false;
	public static Options opt;
	public static boolean bFarbwenz = false;
	public static boolean bWenz = false;
	public static boolean bFarbgeier = false;
	public static boolean bBettel = false;
	public static boolean bKontra = false;
	public static boolean bKlopfen = false;
	public static boolean bZeigeRufSau;
	public static int absScreenWidth = 0;
	public static int absScreenHeight = 0;
	public static int HochzeitsTarif;
	public static boolean bHochzeit = false;
	public static boolean bHochzeit_KarteVerdeckt;
	public static boolean bHochzeit_RufTabu;
	public static boolean bRenonceImmer = false;	
	public static boolean GameReplay = false;
	
	public static int GameMode = 0;	
	
	public static int NetworkTyp;
	
	public static int Contra;
	public static int Retoure;
	
	public static int coLaufendeRuf;
	public static int coLaufendeWenz;
	public static int coLaufendeFarbwenz;
	
	private void checkAllPoints(){		
		// The points table is expected to have at least 20 entries, and Stock is never left
		// negative.
		for (int i=0;i<20;i++){
			if (!legitimValue(infoSpielerpunkte[i])){
				infoSpielerpunkte[i] = correctValue(infoSpielerpunkte[i]);
			}
		}
		if (!legitimValue(iPoints)) iPoints = correctValue(iPoints);
		if (!legitimValue(WeekRanking)) WeekRanking = correctValue(WeekRanking);
		if (Stock < 0) Stock=0;
	}
	
	private String formatCent(int points){
		return decCent.format(points);
	}
	
	private String formatEuro(int points){		
		// Converts cents to euros before formatting, e.g. 1250 becomes 12.5.
		return dF.format((float)points/(float)100);
	}
	
	/**
	 * Inserts a dot before every group of three digits from the right. A leading minus counts as a
	 * fourth character, so it is never left alone in front of a dot. Examples: "1234567" gives
	 * "1.234.567 ct" and "-123456" gives "-123.456 ct".
	 */
	private String formatCentStr(String strInt){
		
		int iSize = strInt.length();
		int iStart = 3;
		
		String ausgabe = "";
		if (strInt.contains("-"))iStart = 4;
		while (iSize > iStart){
			ausgabe = "." + strInt.substring(iSize-3) + ausgabe;
			strInt = strInt.substring(0,iSize-3);
			iSize = strInt.length();
		}
		ausgabe = strInt + ausgabe + " ct";
		return ausgabe;
	}	

	/**
	 * Hidden while slot [0][8] of the first hand is 0, and always hidden online on a non-local
	 * network while Unverlierbar is negative.
	 */
	public static boolean showGegnerCards(){				
		if (Unverlierbar<0 && OnlineMode && NetworkTyp != 0) return false;
		if (PlayerCards[0][8] == 0) return false;		
		return (Menu == 7 || (showCards && (GameReplay || isTraining())) || showgegnercards);
	}
	
	public static BitmapFactory.Options calcBitmapOptions(File file){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// read only the image size first
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// Integer ratio of image pixels to screen pixels, divided by 4 and raised to at least 1.
		// Example: 4000x3000 on 1080x1920 gives 12000000 / 2073600 = 5, then 5 / 4 = 1. The screen
		// size must be non-zero before this runs.
		int iSampleSize = options.outWidth * options.outHeight / (absScreenWidth * absScreenHeight) / 4;
		Log.e("calcBitmapOptions", "set inSampleSize = " + iSampleSize);
		if (iSampleSize < 1) iSampleSize = 1;
		options.inTempStorage = new byte[16384];
		options.inJustDecodeBounds = false;
		options.inSampleSize = iSampleSize;
		return options;
	}

	public void btnRateMe(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		
	   	// The no_rating string must contain a line break. The first line becomes the title and the
	   	// rest becomes the body.
	   	builder.setTitle(getString(R.string.no_rating).substring(0, getString(R.string.no_rating).indexOf("\n")));

		final TextView v = new TextView(this);
		v.setGravity(Gravity.CENTER_HORIZONTAL);
		v.setText(getString(R.string.no_rating).substring(getString(R.string.no_rating).indexOf("\n")+1));
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);		
		
		builder.setView(v)		
		.setPositiveButton("Klar, mach ich!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Both accepting buttons hide the rate button and set bRated; the negative button
				// changes nothing.
				bRated = true;
				view.setVisibility(View.GONE);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));	           	            
				dialog.cancel();
			}
		}).setNeutralButton("Hab' ich doch schon!",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				bRated = true;
				view.setVisibility(View.GONE);
				dialog.cancel();				
			}
		}).setNegativeButton("N\u00f6, grad keine Lust!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
		
	public static boolean ZeigeRufAss(){
		// WerSpieltWas[1] == 5 shows the called ace regardless of the other flags. Online play
		// additionally needs the table's RA permission.
		if (OnlineMode)	return ((bZeigeRufSau && AssGefunden && RTM.isAllowRufAss()) || WerSpieltWas[1] == 5);
		else return ((bZeigeRufSau && AssGefunden) || WerSpieltWas[1]==5);
	}

	private void showView(final int id){
	    // Posted to the UI thread so it can be called from network tasks; an id absent from the
	    // current layout is ignored.
	    runOnUiThread(new Runnable() {
	        public void run() {
	        	if(findViewById(id) != null)findViewById(id).setVisibility(View.VISIBLE);
	        }
	      });
	}
	private void hideView(final int id){
	    runOnUiThread(new Runnable() {
	        public void run() {
	        	if(findViewById(id) != null)findViewById(id).setVisibility(View.GONE);
	        }
	      });
	}
	

	public static boolean bSchneiderNurRuf = false;
	
	public static boolean bKurzesBlatt = false;
	public static int bKeinerSpielt;
		
	public static boolean MussSpiel = false;
	
	/**
	 * Always false for a forced game. Otherwise false only when Contra is not -1, bContraSpielt is
	 * set and Retoure is -1.
	 */
	public static boolean SpielerBraucht61(){
		if (MussSpiel) return false;
		return (Contra == -1 || !bContraSpielt || Retoure != -1);
	}	
	
	// Encodes the active rules as a number plus the allowed help and wedding options
	private String getSchafkopfVariant(){
		// Bit 1 is short deck (base 2) or long deck (base 1), and the other flags add powers of
		// two from 2 up to 32768, skipping 512. The largest flag sum, 65023, stays under 100000,
		// so the rule bits never reach the decimal fields.
		opt.set();
		int iVariant = bKurzesBlatt ? 2 : 1;
		if (bWenz) iVariant += 2;
		if (bGeier) iVariant += 4;
		if (bFarbwenz) iVariant += 8;
		if (bFarbgeier) iVariant += 16;
		if (bBettel) iVariant += 32;
		if (bHochzeit && NetworkTyp == 0) iVariant += 64;
		if (bKlopfen) iVariant += 128;
		if (bKontra) iVariant += 256;
		if (bContraSpielt) iVariant += 1024;
		if (bSchneiderNurRuf) iVariant += 2048;
		if (bRenonceImmer) iVariant += 4096;
		if (coLaufendeRuf == 2) iVariant += 8192;
		if (coLaufendeWenz == 2) iVariant += 16384;
		if (coLaufendeFarbwenz == 2) iVariant += 32768;
		// The decimal fields above the bits are bKeinerSpielt (one digit), option 17 (one digit)
		// and option 18 (two digits). Larger values spill into the next field when decoded.
		// Example: short deck plus Wenz plus option 17 = 3 gives 2 + 2 + 3000000 = 3000004.
		iVariant += bKeinerSpielt * 100000;
		iVariant += opt.getInt(17) * 1000000;
		iVariant += opt.getInt(18) * 10000000;
		RTM.variant = iVariant;
		
		String strVariant = iVariant + "#allow=";
		if (RTM.optAllowRufAss) strVariant += "RA;";
		if (RTM.optAllowStichPunkte) strVariant += "SP";
		else strVariant += "-";
		if (bHochzeit){
			strVariant += "#hzr=";
			if (bHochzeit_KarteVerdeckt) strVariant += "KV;";
			if (bHochzeit_RufTabu) strVariant += "RT";
			else strVariant += "-";
			strVariant += "#hztarif=" + HochzeitsTarif;
		}
		return strVariant;
	}
	
	// Decodes the rule number built by getSchafkopfVariant
	private void setSchafkopfVariant(int variant){
		RTM.variant = variant;
		// Subtracting 1 turns the short/long base into bit 0. Example: 3000004 - 1 = 3000003,
		// whose rule part 3 gives short deck and Wenz, and whose millions digit gives option 17 =
		// 3.
		int iVariant = variant - 1;
		bKeinerSpielt = iVariant / 100000 % 10;
		opt.putKey(17, iVariant / 1000000 % 10);
		opt.putKey(18, iVariant / 10000000 % 100);
		int iRules = iVariant % 100000;
		bKurzesBlatt = iRules % 2 >= 1;
		setBlatt(bKurzesBlatt, false);
		bWenz = iRules % 4 >= 2;
		bGeier = iRules % 8 >= 4;
		bFarbwenz = iRules % 16 >= 8;
		bFarbgeier = iRules % 32 >= 16;
		bBettel = iRules % 64 >= 32;
		bHochzeit = iRules % 128 >= 64;
		bKlopfen = iRules % 256 >= 128;
		bKontra = iRules % 512 >= 256;
		bContraSpielt = iRules % 2048 >= 1024;
		bSchneiderNurRuf = iRules % 4096 >= 2048;
		bRenonceImmer = iRules % 8192 >= 4096;
		// Each "laufende" count is 2 when its bit is set and 3 otherwise, so values other than 2
		// and 3 never survive an encode and decode.
		if (iRules % 16384 >= 8192) coLaufendeRuf = 2;
		else coLaufendeRuf = 3;
		if (iRules % 32768 >= 16384) coLaufendeWenz = 2;
		else coLaufendeWenz = 3;
		if (iRules % 65536 >= 32768) coLaufendeFarbwenz = 2;
		else coLaufendeFarbwenz = 3;
		setBlatt(bKurzesBlatt, false);
	}
	
	private void setHochzeitVariant(String strVariant){
		if (bHochzeit){
			// Without a wedding rule both wedding options keep their previous values.
			bHochzeit_KarteVerdeckt = strVariant.contains("KV");
			bHochzeit_RufTabu = strVariant.contains("RT");
		}
	}
	
	private void setAllowHelp(String strAllow){
		RTM.setAllow(strAllow.contains("RA"), strAllow.contains("SP"));
		if (mTisch != null) mTisch.setHelp(RTM.isAllowStichPunkte());
	}
	
	public void MPcreate(View view){
		if (MPisRunning()) return;
		if (!MPsaveEditText()){
			MPsaveEditText_Errors();
			return;
		}
		RTM.setRunning();
		MPstart();
		RTM.setHost(true);
		CreateTable(false);
		Menu(91);
		setSpielmeldung("IP: " + RTM.localIP);
		new ServerTask().execute(new String[]{""});
	}
	
	public void MPjoin(View view){
		if (MPisRunning()) return;
		if (!MPsaveEditText()){
			MPsaveEditText_Errors();
			return;
		}
		RTM.setRunning();
		if (view != null && findViewById(R.id.etSIP3) != null){
			EditText etServerIP = (EditText) findViewById(R.id.etSIP3);
			// A hidden server config or an empty IP field switches to server search instead of
			// joining directly.
			if (findViewById(R.id.llServerConfig).getVisibility() == View.GONE || etServerIP == null
					|| etServerIP.getText().toString().length() == 0){
				RTM.stop();
				MPsucheServer(null);
				return;
			}
			if (validIP(etServerIP.getText().toString()) && !etServerIP.getText().toString().equals("0")){
				RTM.stop();
				setServerIP(null);
			}
		}
		newProgressDialog("Verbindungsaufbau...");
		MPstart();
		RTM.setHost(false);
		Menu(91);
		new ClientTask().execute(new String[]{"joi#name=" + RTM.Name + "#punkte=" + infoSpielerpunkte[0] + "#"});
	}
	
	private void setStandardRules(){
		coLaufendeRuf = 3;
		coLaufendeFarbwenz = 3;
		coLaufendeWenz = 2;
		bRenonceImmer = false;
		bContraSpielt = false;
		bHochzeit_KarteVerdeckt = true;
		bHochzeit_RufTabu = true;
		HochzeitsTarif = 1;
		bContraBisZuMir = true;
		bKontra = true;
		bKlopfen = true;
	}
	
	public void MPOnlinecreate(View view){
		if (tcpClient != null && tcpClient.isRunning()){
			// Online tables always start from these standard rules before the variant is encoded
			// and sent.
			setStandardRules();
			CreateTable(false);
			MPonlineHOST(getSchafkopfVariant());
			return;
		}
		uiToast("Keine Verbindung...");
	}
	
	public void MPonlineHOST(String strVariant){
		RTM.setRunning();
		MPstart();
		RTM.setHost(false);
		if (tcpClient != null){
			// Decoding the number just built by getSchafkopfVariant makes the local flags match
			// what is sent. On non-local networks this clears bHochzeit, because the wedding bit
			// is only encoded when NetworkTyp is 0.
			setSchafkopfVariant(RTM.variant);
			RTM.Name = iRank[0];
			CheckBox chkFreunde = (CheckBox) findViewById(R.id.chkFreundschaftstisch);
			String strFriends;
			// A friends-only table needs a visible, ticked checkbox and a non-empty friend list.
			if (chkFreunde != null && chkFreunde.getVisibility() == View.VISIBLE && chkFreunde.isChecked()){
				strFriends = RTM.makeFriendlist();
				RTM.just4Friends = strFriends.length() > 0;
			}
			else {
				RTM.just4Friends = false;
				strFriends = "";
			}
			Menu = 5;
			Menu(91);
			sendMessageToAll("plh#txt=#name=" + RTM.Name + "#punkte=" + infoSpielerpunkte[myOnlineInfoId] + "#pid="
					+ iRank[2] + "#create=" + strVariant + strFriends);
			LinearLayout ll = (LinearLayout) findViewById(R.id.llOnlineVariante);
			Log.e("LLL", "HOST: " + (ll != null) + RTM.variant);
			if (ll != null) ll.addView(new VariantView(this, ll, RTM.variant).getView());
		}
	}
	
	public void MPjoinRoom(String strRoom, int variant){
		if (tcpClient != null){
			setSchafkopfVariant(variant);
			RTM.Name = iRank[0];
			RTM.setRunning();
			MPstart();
			RTM.setHost(false);
			Menu = 5;
			tcpClient.sendMessage("plh#txt=joi#name=" + RTM.Name + "#punkte=" + infoSpielerpunkte[myOnlineInfoId]
					+ "#pid=" + iRank[2] + "#join=" + strRoom);
		}
	}
	
	public void MPonlineCLIENTdo(){
		runOnUiThread(new Runnable() {
			public void run() {
				Menu = 5;
				Menu(91);
				LinearLayout ll = (LinearLayout) findViewById(R.id.llOnlineVariante);
				if (ll != null) ll.addView(new VariantView(Schafkopf.this, ll, RTM.variant).getView());
				showOnlineWelcome(strOnlineWelcome);
				setTableCards();
			}
		});
	}
	
	public void MPstart(){
		setSpielmeldung("");
		RTM.reset();
		OnlineMode = true;
		GameMode = 1;
		GameReplay = false;
		// The own IP is only looked up for the local network.
		if (NetworkTyp == 0) setMyIP(false);
	}
	
	private void MPleaveTable(final boolean inclExit){
		// A player alone at the table leaves at once without a dialog.
		if (RTM.playerAnz() <= 1){
			sendMessageToAll("lve#pos=0#now");
			MPclose(true);
			if (inclExit) Quit();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (inclExit) builder.setTitle("App beenden?").setIcon(R.drawable.opt_leave);
		else builder.setTitle("Tisch verlassen?").setIcon(R.drawable.opt_leave);
		
		TextView v = null;
		// Only the host gets the explanatory text. For other players the view stays null and the
		// dialog shows just its title and buttons.
		if (RTM.HOST){
			v = new TextView(this);
			v.setGravity(Gravity.CENTER_HORIZONTAL);
			v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
			if (inclExit) v.setText("INFO: Du bist der Server!\nWenn du die App beendest, wird der ganze Tisch geschlossen.");
			else v.setText("INFO: Du bist der Server!\nWenn du den Tisch verl\u00e4\u00dft, wird der ganze Tisch geschlossen.");
		}
		
		builder.setView(v)
		.setPositiveButton("Sofort", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				sendMessageToAll("lve#pos=0#now");
				MPclose(true);
				if (inclExit) Quit();
				dialog.cancel();
			}
		}).setNeutralButton("Nach der Runde", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				sendMessageToAll("lve#pos=0#nextround");
				// Leaving after the round only marks seat 0; MPclose then skips the menu change
				// unless forced.
				RTM.setLeaveFlag(0);
				dialog.cancel();
			}
		}).setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private boolean MPisRunning(){
		Thread.yield();
		if (RTM.isRunning()){
			// stop a session that has been inactive for more than 10 minutes
			if (RTM.inactiveTime > 0L && SystemClock.elapsedRealtime() - RTM.inactiveTime > 600000L){
				MPstop();
				return false;
			}
			return true;
		}
		return false;
	}
	
	private void MPstop(){
		if (tcpServer != null){
			sendMessageToAll("lve#pos=0#now");
			tcpServer.onStop();
		}
		if (tcpClient != null){
			sendMessageToAll("lve#pos=0#now");
			tcpClient.stop();
		}
		if (RTM != null) RTM.stop();
		if (threadSpielauswahl != null) threadSpielauswahl.interrupt();
		if (threadSpiel != null) threadSpiel.interrupt();
	}
	
	private void MPclose(boolean z){
		RTM.LoggedIn = false;
		// Sockets and game threads are stopped only on the local network. Online, only the login
		// flag and the menu change.
		if (NetworkTyp == 0) MPstop();
		if (z || !RTM.isLeaving(0)){
			if (NetworkTyp == 0) Menu(700);
			else Menu(750);
		}
	}
	
	private void setSpielmeldung(String strMeldung){
		RTM.SpielMessage = strMeldung;
		if (mTisch != null) mTisch.setSpielmeldung(strMeldung);
	}
	
	private void cancelProgressDialog(){
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
			}
		});
	}
	
	private void newProgressDialog(final String txt){
		// Skipped while the activity is closing, since a dialog cannot be attached then.
		if (isFinishing()) return;
		runOnUiThread(new Runnable() {
			public void run() {
				// Any dialog still showing is cancelled first, so only one progress dialog exists
				// at a time.
				if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
				progressDialog = ProgressDialog.show(Schafkopf.this, "", txt, true);
			}
		});
	}
	
	private boolean MPsaveEditText(){
		EditText etTimeout = (EditText) findViewById(R.id.etTIMEOUT);
		EditText etPort = (EditText) findViewById(R.id.etPORT);
		EditText etName = (EditText) findViewById(R.id.etLanName);
		// Without the name field on screen the stored settings are kept and the check passes.
		if (etName == null) return true;
		// Empty or unparsable input falls back to a 225 timeout and port 1710.
		RTM.conTimeout = StrIntByDefault(etTimeout.getText().toString(), 225);
		RTM.localPORT = StrIntByDefault(etPort.getText().toString(), 1710);
		RTM.Name = etName.getText().toString();
		if (RTM.Name.length() == 0) return false;
		// Ports below 1024 are rejected, as well as anything above the 16-bit maximum.
		return RTM.localPORT >= 1024 && RTM.localPORT <= 65535;
	}
	
	private void MPsaveEditText_Errors(){
		String strError;
		// Repeats the checks of MPsaveEditText to pick the message; the generic text appears only
		// when both checks pass.
		if (RTM.Name.length() == 0) strError = "Name eingeben...";
		else if (RTM.localPORT >= 1024 && RTM.localPORT <= 65535) strError = "Fehler...";
		else {
			RTM.setShowPort();
			showView(R.id.llServerConfig);
			showView(R.id.llPort);
			strError = "Port muss zwischen 1024 und 65535 liegen...";
		}
		showToast(strError);
	}
	
	public static int Stock = 0;
	
	public static boolean OnlineMode = false;
	
	private static TCPserver tcpServer;
	private static TCPclient tcpClient;
	private ProgressDialog progressDialog;
	private Thread threadSpielauswahl = null;
	private Thread threadSpiel = null;
			
	public static int[] infoSpielerpunkte;
	public static int myOnlineInfoId = 0;
	
	public static int iPoints = 0;
	public static String[] iRank;
	public static int WeekRanking = 0;
	public static Rtm RTM;
}
