package quabero.schafkopfdemo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Schafkopf extends Activity implements View.OnTouchListener
{
 public static  boolean bContraBisZuMir ,bContraSpielt;

 public static  boolean bKontra;
 public static  boolean bKlopfen;
 private static boolean bKeinerSpieltReplay;
 public  static  boolean bAutoZugabe;

 public static float CardZoom;
 public static int CardTextsize;
 public static int HochzeitsTarif;
 public static boolean useOldCards;
 public static boolean Xanstatt10;
 public static boolean bHoheDarstellung;
 private static int[] SitztAmTisch;
 public static int[] _statistik_Spiele;

 public static int[] _statistik_Gesamt;
 public static int[] _statistik_Konto;
 public static Options opt;
 public static boolean bGeier;
 public static boolean bFarbwenz;
 public static boolean bWenz;
 public static boolean bFarbgeier;
 public static boolean bBettel;
 public static boolean bSound;
 public static boolean bZeigeStichPunkte, bZeigeRufSau,bHochzeit,bHochzeit_KarteVerdeckt,bHochzeit_RufTabu,bRenonceImmer;
 public static int coLaufendeRuf,coLaufendeWenz,coLaufendeFarbwenz;
 public  static String[] infoSpielername;
 public static int[] infoSpielerpunkte;
 public static int[] infoId;
 public static float tischZoom;
 public static int bKeinerSpielt;
 public static boolean bAbheben;
 public static boolean bKurzesBlatt;
 public static int WelchesMenu;
 public static boolean bSchneiderNurRuf;
 public static boolean bGreenArrows;
 public static int Wallpaper;
 private static int SpielGeschwindigkeit;

 private static int speedKarteneinzug, speedContra;

 private static int OrientationMode;

 public static int Stock;
 static public boolean OnlineMode;
 public static int NetworkTyp;
 public static boolean bKartenAbdunkeln;

 public static String[] iRank;
 public static int iPoints;
 public static int WeekRanking;
 private static boolean autoUpdate;

 /**
  * Fills the settings from a "#key=value" string. The array readers take their sizes from the
  * current arrays, so infoSpielerpunkte, infoSpielername, infoId, SitztAmTisch and the three
  * statistics arrays must already exist before this runs.
  */
 private void StringToConfig(String strConfig)
 {
  int iTemp;

  bKontra =getValueInt("bKontra",strConfig)==1;
  bKlopfen =getValueInt("bKlopfen",strConfig)==1;
  bKeinerSpieltReplay=getValueInt("bKeinerSpieltReplay",strConfig)==1;


  tischZoom = getValueFloat("tischZoom",strConfig);

  infoSpielerpunkte= getValueIntArray("SpielerPunkter",strConfig,infoSpielerpunkte.length);
  infoSpielername=getValueStringArray("infoSpielername",strConfig,infoSpielername.length);
  infoId= getValueIntArray("infoId",strConfig,infoId.length);
  SitztAmTisch= getValueIntArray("SitztAmTisch",strConfig,SitztAmTisch.length);
  // Any deck size other than 32 counts as the short deck.
  bKurzesBlatt =getValueInt("KartenDeckAnz",strConfig)!=32;
  bWenz =getValueInt("Wenz",strConfig)==1;
  bGeier =getValueInt("Geier",strConfig)==1;
  bFarbwenz =getValueInt("Farbwenz",strConfig)==1;
  bFarbgeier =getValueInt("Farbgeier",strConfig)==1;
  bBettel =getValueInt("Bettel",strConfig)==1;
  bKeinerSpielt=getValueInt("KeinerSpielt",strConfig);
  // The base tariff is read from the string but kept in opt under key 17.
  opt.putKey(17,getValueInt("GrundtarifId",strConfig));


  _statistik_Spiele= getValueIntArray("_statistik_Spiele",strConfig, _statistik_Spiele.length);
  _statistik_Gesamt= getValueIntArray("_statistik_Gesamt",strConfig, _statistik_Gesamt.length);
  _statistik_Konto= getValueIntArray("_statistik_Konto",strConfig,_statistik_Konto.length);


  bAbheben =getValueInt("Abheben",strConfig)==1;

  bSound =getValueInt("Sound",strConfig)==1;
  bZeigeStichPunkte =getValueInt("ZeigeStichPunkte",strConfig)==1;
  bZeigeRufSau =getValueInt("ZeigeRufSau",strConfig)==1;

  bKartenAbdunkeln =getValueInt("KartenAbdunkeln",strConfig)==1;
  bGreenArrows =getValueInt("GreenArrows",strConfig)==1;
  SpielGeschwindigkeit =getValueInt("SpielGeschwindigkeit",strConfig);
  OrientationMode =getValueInt("OrientationMode",strConfig);
  CardZoom =getValueFloat("CardZoom",strConfig);
  CardTextsize =getValueInt("CardTextsize",strConfig);
  Xanstatt10 = getValueInt("Xanstatt10",strConfig) ==1;
  useOldCards = getValueInt("useOldCards",strConfig) ==1;
  bHoheDarstellung = getValueInt("hoheDarstellung",strConfig) ==1;

  // The current speeds act as defaults, so a string without these keys leaves them unchanged.
  speedContra=getValueInt_Default("speedContra",strConfig,speedContra);

  speedKarteneinzug=getValueInt_Default("speedKarteneinzug",strConfig,speedKarteneinzug);
  bAutoZugabe=getValueInt_Default("bAutoZugabe",strConfig,0)==1;

  // Values above 4 leave the current wallpaper as it is; negative values select wallpaper 0.
  iTemp= getValueInt("Wallpaper",strConfig);
  if (iTemp<=4)
  {
   if (iTemp<0)
    Wallpaper=0;
   else
    Wallpaper=iTemp;
  }

  bRenonceImmer = getValueInt_Default("bRenonceImmer",strConfig,0)==1;
  bHochzeit = getValueInt_Default("bHochzeit",strConfig,0)==1;
  bHochzeit_KarteVerdeckt = getValueInt("bHochzeit_KV",strConfig)==1;
  bHochzeit_RufTabu = getValueInt("bHochzeit_RT",strConfig)==1;
  HochzeitsTarif=getValueInt("HochzeitsTarif",strConfig);
  Stock=getValueInt_RangeDefault("Stock", strConfig,0,0,10000);
  bContraBisZuMir=getValueInt("contraMeineKarte",strConfig)==1;
  bContraSpielt=getValueInt("contraSpielt",strConfig)==1;
  coLaufendeRuf =getValueInt_RangeDefault("coLaufendeRuf",strConfig,3,2,3);
  coLaufendeWenz =getValueInt_RangeDefault("coLaufendeWenz",strConfig,2,2,3);
  coLaufendeFarbwenz =getValueInt_RangeDefault("coLaufendeFarbwenz",strConfig,2,2,3);
  // The current value under key 18 is kept when the stored cost is missing or outside 0..100.
  opt.putKey(18,getValueInt_RangeDefault("LaufendeKosten",strConfig,opt.getInt(18),0,100));
  bSchneiderNurRuf = (getValueInt_Default("SchneiderNurRuf", strConfig,0)==1);
  opt.unset();
  // Saving comes last, after every field has been assigned from the string.
  SaveOptions();
  
 }

 /**
  * Writes each value followed by ';', so {1,2} becomes "1;2;"; String.split drops the trailing
  * empty item when the list is read back.
  */
 private String toString(int[] temp)
 {
  String ret="";
  int temp2=temp.length;
  for (int t=0;t<temp2;t++)
  {
   ret+=temp[t]+";";
  }
  return ret;
 }
 
 /**
  * Each name is stored with ';' removed, because ';' separates the entries and a name containing
  * it would split into two on reload.
  */
 private String toString(String[] temp)
 {
  String ret="";
  int temp2=temp.length;
  for (int t=0;t<temp2;t++)
  {
   ret+=temp[t].replace(";","")+";";
  }
  return ret;
 }
 
 /**
  * Reads an entry of the form "#name=value"; the value runs up to the next '#' or to the end of
  * the string, so "#Stock=50#Sound=1" gives 50 for "Stock". A value that fails to parse leaves the
  * result at 1.
  */
 private int getValueInt(String name,String strConfig)
 {
  int temp=1;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();
  
  if (start!=-1 && start<=ende)
  {
   String strValue=strConfig.substring(start, ende);
   try
   {
    // An empty value, as in "#Sound=#", also fails here and keeps the 1.
    temp=Integer.parseInt(strValue);
   }
   catch (NumberFormatException e)
   {
    Log.e("StringToInt", "name>"+strTarif+" <error>"+strValue+"<");
   }
  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=1;
  }

  return temp;
 }

 /**
  * Same lookup as getValueInt, but an unparsable value yields the given default instead of 1.
  */
 private int getValueInt_Default(String name,String strConfig, int def)
 {
  int temp=def;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();

  if (start!=-1 && start<=ende)
  {
   String strValue=strConfig.substring(start, ende);
   try
   {
    temp=(Integer.parseInt(strValue));
   }
   catch (NumberFormatException e)
   {
    Log.e("StringToInt", "name>"+strTarif+" <error>"+strValue+"<");
   }
  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=def;
  }

  return (temp);
 }

 /**
  * Both an unparsable value and one outside min..max fall back to def; with def 3 and range 2..3,
  * a stored 5 becomes 3 and a stored 2 stays 2.
  */
 private int getValueInt_RangeDefault(String name, String strConfig, int def, int min, int max)
 {
  int temp=def;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();

  if (start!=-1 && start<=ende)
  {
   String strValue=strConfig.substring(start, ende);
   try
   {
    temp=(Integer.parseInt(strValue));
   }
   catch (NumberFormatException e)
   {
    Log.e("StringToInt", "name>"+strTarif+" <error>"+strValue+"<");
   }

   if (temp<min || temp>max)
    temp=def;
  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=def;
  }
  return (temp);
 }
 
 private String getValueString(String name,String strConfig)
 {
  String temp="-1";
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();
  
  if (start!=-1 && start<=ende)
  {
   return strConfig.substring(start, ende);
  }
  
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp="-1";
  }

  return temp;
 }
 
 /**
  * Float counterpart of getValueInt; an unparsable value leaves 1.
  */
 private float getValueFloat(String name,String strConfig)
 {
  float temp=1;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();
  
  if (start!=-1 && start<=ende)
  {
   String strValue=strConfig.substring(start, ende);
   try
   {
    temp=(Float.parseFloat(strValue));
   }
   catch (NumberFormatException e)
   {
    Log.e("StringToInt", "name>"+strTarif+" <error>"+strValue+"<");
   }
  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=1;
  }

  return temp;
 }
 
 /**
  * Parses a ';'-separated list into an array of iSize entries, or one entry per item when iSize is
  * -1. An unparsable item becomes 1 and slots past the last item are 0, so "4;x" with iSize 3
  * gives {4,1,0}.
  */
 private int[] getValueIntArray(String name,String strConfig,int iSize)
 {
  int[] temp=null;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();

  if (start!=-1 && start<=ende)
  {
   String[] arrValue = strConfig.substring(start, ende).split(";");

   if (iSize==-1)
    temp=new int[arrValue.length];
   else
    temp=new int[iSize];
   for (int i=0;i< arrValue.length;i++)
   {
    try
    {
     temp[i]=Integer.parseInt(arrValue[i]);
    }
    catch (NumberFormatException e)
    {
     temp[i] = 1;
     Log.e("StringToInt", "name>"+strTarif+" <error>"+arrValue[i]+"<");
    }
   }

   for (int i=arrValue.length;i<temp.length;i++)
   {
    temp[i]=0;
   }

  }
  else
  {
   Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   temp=new int[]{1,1};
  }

  return temp;
 }
 
 /**
  * With a fixed iSize, a list with at least iSize items is returned as split, even if longer; a
  * shorter list is copied into an array of iSize that is padded with empty strings.
  */
 private String[] getValueStringArray(String name, String strConfig,int iSize)
 {
  String[] temp=null;
  String strTarif="#"+name+"=";
  int start=strConfig.indexOf(strTarif)+strTarif.length();
  int ende=strConfig.indexOf("#",start);
  if (ende==-1)
   ende=strConfig.length();

  if (iSize!=-1)
  {
   temp=new String[iSize];
   for (int i=0;i<iSize;i++)
    temp[i]="";

   if (start!=-1 && start<=ende)
   {
    String[] arrValue = strConfig.substring(start, ende).split(";");

    if (iSize==-1)
     iSize=arrValue.length;

    if (arrValue.length >= iSize)
    {
     return arrValue;
    }
    else
    {

     for (int i = 0; i< arrValue.length; i++)
      temp[i]=arrValue[i];
    }

   }
   else
   {
    Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
   }
  }
  else
  {
   if (start!=-1 && start<=ende)
   {
    return strConfig.substring(start, ende).split(";");
   }
   else
   {
    Log.e("getValue", "Not found: "+strTarif+" in:"+strConfig);
    temp="-1,-1".split(",");
   }
  }

  return temp;
 }
 
 public void WebRanking(View Button)
 {

  CreateTable(false);
  autoUpdate=true;
  setContentView(R.layout.webranking);
  WelchesMenu=550;
  setRankingPoints(isRankGesamt());
  // The account fields are filled, locked and the ranks loaded only when an account name is
  // already stored.
  if (iRank[0].length()!=0)
  {
   EditText name = (EditText) findViewById(R.id.editNick);
   EditText passwort = (EditText) findViewById(R.id.editPasswort);
   name.setText(iRank[0]);
   passwort.setText(iRank[1]);
   enableAccount(false,false);
   loadRanks();
   iRankTop100(null);
  }
  ((TextView) findViewById(R.id.tvSaveInfo)).setText(sbSaveInfo.toString());
 }

 StringBuilder sbSaveInfo=new StringBuilder(48);
 public void setSaveInfo()
 {
  {
   sbSaveInfo.delete(0, sbSaveInfo.length());
   sbSaveInfo.append("Gespeichert am: ");
   sbSaveInfo.append(getDate(System.currentTimeMillis(), "dd.MM.yyyy, HH:mm"));
   sbSaveInfo.append(" (");
   sbSaveInfo.append(formatEuro(infoSpielerpunkte[0]));
   sbSaveInfo.append(')');
   setTextview(R.id.tvSaveInfo,sbSaveInfo.toString());
  }
 }

 /**
  * true shows the total ranking points, false the weekly ones.
  */
 private void setRankingPoints(boolean isGesamt)
 {
  TextView textV=(TextView)findViewById(R.id.tvInternetRangliste);
  if (isGesamt)
   textV.setText("i-Rangliste: ("+formatCent(iPoints)+")");
  else
   textV.setText("i-Rangliste: ("+formatCent(WeekRanking)+" / Woche)");
 }
 /**
  * The widgets are changed through runOnUiThread because this is also called from the worker
  * thread in iRankingAccount. bitte true shows the editable account fields, false shows the locked
  * view with the stored name.
  */
 private void enableAccount(final boolean bitte, final boolean useAnsicht)
 {
  runOnUiThread(new Runnable(){
   public void run ()
   {
    EditText name = (EditText) findViewById(R.id.editNick);
    EditText passwort = (EditText) findViewById(R.id.editPasswort);
    Button nameb = (Button) findViewById(R.id.btnNickDis);
    Button passwortb = (Button) findViewById(R.id.btnPasswortDis);
    if (bitte)
    {
     findViewById(R.id.llAccountDis).setVisibility(View.GONE);
     findViewById(R.id.llAccount).setVisibility(View.VISIBLE);
     if (useAnsicht && OnlineMode && NetworkTyp!=0)
     {
      MPstop();
     }
    }
    else
    {
     name.setText(iRank[0]);
     passwort.setText(iRank[1]);
     nameb.setText(iRank[0]);
     // Shows one asterisk per password character.
     passwortb.setText("**********".substring(0, iRank[1].length()));
     findViewById(R.id.llAccount).setVisibility(View.GONE);
     findViewById(R.id.llAccountDis).setVisibility(View.VISIBLE);
     if (useAnsicht && OnlineMode && NetworkTyp!=0)
     {
      MPstop();
     }
    }
   }
  });
 }
 public void iRankingAccount(View B)
 {
  final EditText name = (EditText) findViewById(R.id.editNick);
  final EditText passwort = (EditText) findViewById(R.id.editPasswort);
  // The button labelled "<" only switches back to the editable fields and sends nothing.
  if (((Button)B).getText().toString().equals("<"))
  {
   enableAccount(true,true);
   return;
  }

  String _name=name.getText().toString();
  String _pwd=passwort.getText().toString();
  if (validString(_name) && validString(_pwd))
  {
   // Name and password both need at least 3 characters before anything is sent.
   if (_name.length()<3)
   {
    Toast.makeText(this, "Name zu kurz, min. 3 Zeichen...", Toast.LENGTH_LONG).show();
    return;
   }
   if (_pwd.length()<3)
   {
    Toast.makeText(this, "Passwort zu kurz, min. 3 Zeichen...", Toast.LENGTH_LONG).show();
    return;
   }
  }
  else
  {
   return;
  }

  // Unchanged credentials just lock the fields again without a server request.
  if (_name.equals(iRank[0]) && _pwd.equals(iRank[1]))
  {
   enableAccount(false,true);
  }
  else
  {
   newProgressDialog("Bitte warten...");
   // Request 3 is used while no account name is stored, request 4 once one exists.
   final int nr=(iRank[0].length()==0)?3:4;

   new Thread() {
    public void run() {
     String response=sendHttp(nr,iRank[2],_name,_pwd);
     Log.d("sendHTTP",response);

     cancelProgressDialog();
     // sendHttp answers "-1" when the server could not be reached.
     if (!response.equals("-1"))
     {
      int i=response.indexOf("#OK");
      if (i>=0)
      {
       if (response.indexOf("#")!=-1)
       {
        // Each key is checked with indexOf first, so getValueString is only called for keys that
        // are present in the response.
        if (response.indexOf("#n=")!=-1)
        {
         iRank[0]=getValueString("n",response);
        }
        if (response.indexOf("#pwd=")!=-1)
        {
         iRank[1]=getValueString("pwd",response);
        }
        if (response.indexOf("#id=")!=-1)
        {
         iRank[2]=getValueString("id",response);
        }
        if (response.indexOf("#p=")!=-1)
        {
         i=getValueInt("p",response);
         // Points from the server only ever raise iPoints, never lower it.
         if (i>iPoints)
         {
          iPoints=i;
         }
        }
        // The message shown to the user is the text after the last '#' in the response.
        i=response.lastIndexOf("#")+1;
       }
       Log.e("MyId",iRank[2] );
       showToast(response.substring(i));
       enableAccount(false,true);
       if (OnlineMode && NetworkTyp!=0)
       {
        Log.e("OOO","ooo");
        runOnUiThread(new Runnable(){
         public void run(){
          menuHandler.sendEmptyMessage(750);
         }});
       }

      }
      else
      {
       showToast(response);
      }
     }
     else
     {
      showToast("Keine Verbindung zum Server...");
     }
    }
   }.start();
  }
 }

 /**
  * Uploading needs a stored account name; the request runs on a worker thread, and its result goes
  * to handlerI, with -1 for no connection.
  */
 public void iSave(View B)
 {
  if (iRank[0].length()==0)
  {
   Toast.makeText(this,"Erst oben Name und Passwort eintragen und dann auf den rechten Button klicken...", Toast.LENGTH_LONG).show();
   return;
  }
  newProgressDialog("Sende Daten zum Server...");

  new Thread() {
   public void run() {
    String response=sendHttp(0,iRank[2],iRank[0],iRank[1]);
    if (response.equals("-1"))
    {
     handlerI.sendEmptyMessage(-1);
    }
    else
    {
     // The save time is recorded only when the server answered.
     setSaveInfo();
     handlerI.sendMessage(createMessage("Receive",response));
    }

   }}.start();
 }

 }
