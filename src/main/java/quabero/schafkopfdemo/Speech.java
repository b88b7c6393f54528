/*
 * Gives a Schafkopf card game a voice interface on Android: it speaks game state through
 * TextToSpeech and turns SpeechRecognizer hypotheses into integer command codes for a registered
 * ResponseListener. Each result set goes through onResults, which normalizes the text with
 * prepareMatch and tries the general commands in getCommand first. Otherwise it picks a parser
 * from the static Schafkopf.Menu and playState values: knocking, Kontra, card, game type or score
 * choice. Parsers score pattern lists with inSet/inString, and chosen cards or game types are left
 * in the static gKarte and gSpieltyp for the listener to read. An optional background thread
 * started by autoVoice polls every 500 ms and emits CMD_AUTOVOICE when nothing is being spoken or
 * heard. setListener must be called before results arrive, or codes are dropped; stop releases
 * both engines.
 */
package quabero.schafkopfdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

/**
 * Registers itself as the RecognitionListener of the recognizer it creates, so all recognizer
 * callbacks below arrive on this object.
 */
public class Speech implements RecognitionListener {
    /**
     * Command codes passed to ResponseListener.onResponse via sendCode; -1 is also sent and means
     * nothing usable was recognized.
     */
    public static final int CMD_READ = 0;
    public static final int CMD_RESTART = 1;
    public static final int CMD_REPLAY = 2;
    public static final int CMD_EXIT = 3;
    public static final int CMD_KARTE = 4;
    public static final int CMD_KONTRA = 5;
    public static final int CMD_SPIELAUSWAHL = 6;
    public static final int CMD_NEXTROUND = 7;
    public static final int CMD_LEGEN = 8;
    public static final int CMD_LEGENWEITER = 9;
    public static final int CMD_STICH = 10;
    public static final int CMD_DISABLEHANDICAP = 11;
    public static final int CMD_AUTOVOICE = 12;
    public static final int CMD_OUTPUT = 13;
    /**
     * Returned only by getSpieltyp when a called colour is refused; onResults then sends CMD_READ
     * because the refusal has already been spoken.
     */
    public static final int CMD_NOTALLOWED = -99;

    /**
     * inSet scores are percentages from 0 to 100 of the words in the best hypothesis that match a
     * set, so "> MIN_CMD_VAL" needs more than 30 percent; for example, "hilfe bitte" scores 50
     * against S_HILFE.
     */
    static final int MIN_CMD_VAL = 30;
    static final int MIN_CMD_VAL_PLUS = 40;

    /**
     * Pattern syntax used by inString: a leading '*' means ends-with, a trailing '*' means
     * starts-with, both mean contains, and none means exact match. Patterns are lower case with
     * umlauts written as ue/ae/oe because prepareMatch converts input that way. Several spellings
     * of one word all count as hits.
     */
    static final String[] S_RUF = new String[] {"ruf*", "auf", "mit"};
    static final String[] S_GEIER = new String[] {"*geier", "*geyer"};
    static final String[] S_WENZ = new String[] {"*wenz", "*wentz", "*wenns", "*wenn's", "*vans"};
    static final String[] S_SOLO = new String[] {"*solo", "*sticht", "*stich"};
    static final String[] S_BETTEL = new String[] {"bettel", "bettl*", "battle"};
    static final String[] S_RAMSCH = new String[] {"ramsch"};
    static final String[] S_NEUE_RUNDE = new String[] {"neu*", "runde"};
    static final String[] S_STOCK = new String[] {"stock"};
    static final String[] S_ALTE_MUSS = new String[] {"alt*", "muss"};
    static final String[] S_KREUZ = new String[] {"kreuz*"};
    static final String[] S_DOPPELT = new String[] {"*doppel*"};
    static final String[] S_TOUT = new String[] {"tout", "du", "tu", "*2"};
    static final String[] S_WEITER = new String[] {"weiter", "weide*", "weida"};
    static final String[] S_ASS = new String[] {"*as", "*ass", "*sau", "sao", "us", "aus"};
    static final String[] S_ZEHN = new String[] {"10", "*zehn*", "*ehen", "zaehne", "x"};
    static final String[] S_KONIG = new String[] {"*koenig*"};
    static final String[] S_OBER = new String[] {"ober", "op*"};
    static final String[] S_UNTER = new String[] {"*unte*", "*unde*"};
    static final String[] S_NEUN = new String[] {"9", "*neun*", "neuen", "ix"};
    static final String[] S_ACHT = new String[] {"8", "*acht*", "viii"};
    static final String[] S_SIEBEN = new String[] {"7", "*sieben*", "vii"};
    static final String[] S_EICHEL = new String[] {"*eiche*", "*eichl*", "alte*", "aiche*", "also", "eifel*", "idol", "eisk*"};
    static final String[] S_HERZ = new String[] {"herz*", "hertz*", "rot*"};
    static final String[] S_BLATT = new String[] {"blatt*", "plat*", "blood", "gras*", "gruen*", "blau*"};
    static final String[] S_SCHELLEN = new String[] {"schel*", "shel*", "pumpe*", "******", "hunns*", "*fick*", "schoen*", "chill*"};
    static final String[] S_LEGEN = new String[] {"legen", "klopf*"};
    static final String[] S_KONTRA = new String[] {"*ontra"};
    static final String[] S_HILFE = new String[] {"hilf*"};
    static final String[] S_STATISTIK = new String[] {"*statistik*"};
    static final String[] S_KONTO = new String[] {"konto"};
    static final String[] S_STICH = new String[] {"stich*"};
    static final String[] S_AUGEN = new String[] {"auge*"};
    static final String[] S_KARTEN = new String[] {"karte*"};
    static final String[] S_TISCH = new String[] {"tisch*"};
    static final String[] S_RESTART = new String[] {"neustart*"};
    static final String[] S_REPLAY = new String[] {"replay", "wiederhol*"};
    static final String[] S_EXIT = new String[] {"beenden"};
    static final String[] S_INFO = new String[] {"*info*"};
    static final String[] S_INFORMATION = new String[] {"information*", "infos"};
    static final String[] S_SPIELERINFO = new String[] {"*spieler*"};
    static final String[] S_KOMMANDO = new String[] {"kommando*"};
    static final String[] S_BEFEHLE = new String[] {"befehl*"};
    static final String[] S_BIER = new String[] {"bier"};
    static final String[] S_AUSGABE = new String[] {"ausgabe*"};
    static final String[] S_TEST = new String[] {"test"};
    static final String[] S_AKTIVIERE= new String[] {"*aktiviere*"};
    static final String[] S_DEAKTIVIERE= new String[] {"*deaktiviere*"};
    static final String[] S_FARBE= new String[] {"*farb*"};
    static final String[] S_KURZ= new String[] {"*kurz*"};
    static final String[] S_LANG= new String[] {"*lang*"};

    Context ctx;
    Vibrator vibrator;
    TextToSpeech tts;
    /**
     * Returned by isReplay; this class never assigns it.
     */
    public static boolean gReplay;
    /**
     * Volatile because the autoVoice thread reads it while callbacks and public methods on the
     * other thread write it.
     */
    private volatile boolean _run = false;
    /**
     * Generation counter for the autoVoice poller; each start increments it, so an older thread
     * that sees a different value exits on its next check.
     */
    private volatile int autoVoiceGen = 0;
    /**
     * True from startListening or onBeginningOfSpeech until onEndOfSpeech, onError or
     * stopListening clears it; speak and the poller both consult it.
     */
    boolean voice_started = false;
    /**
     * Set only in the TTS onInit success path and cleared by stop; while false, speak just stores
     * the text.
     */
    boolean tts_init = false;
    SpeechRecognizer voice;
    Intent recIntent;
    /**
     * Debug output mode: recognized hypotheses are logged and passed to the listener as
     * CMD_OUTPUT. Test mode in bTesten can only be switched on while this is on.
     */
    boolean bAusgabe = false;
    boolean bTesten = false;

    /**
     * Card code written by onResults as colour*10+type, or -1 when no card was recognized; read
     * through getKarte() and getKarteID().
     */
    public static int gKarte = -1;
    public static int gSpieltyp = -1;
    /**
     * voice_ts is when listening last started and speak_ts when speech was last issued or seen
     * running; both are in milliseconds and are used for the timing gaps in nextVoiceCommand and
     * autoVoice.
     */
    long voice_ts = 0;
    long speak_ts = 0;
    /**
     * Consecutive no-match counter that drives the help hint in no_match; sendCode resets it to -5
     * on any real code.
     */
    int no_match_co = 0;
    /**
     * Holds only the most recent text requested before TTS finished initializing; onInit speaks it
     * once.
     */
    String speak_text = null;
    String ausgabe_text = null;
    private ResponseListener mListener = null;
    /**
     * Created with the constructing thread's Looper, so sendCodeDelayed later runs its codes on
     * that thread; the constructor therefore needs a thread with a Looper.
     */
    private Handler mHandler = new Handler();

    /**
     * TTS starts asynchronously, so early speak calls are buffered in speak_text. The recognizer
     * is set up for German with up to ten alternative hypotheses. When auto_start is set, the
     * poller begins at once, firing no sooner than 3 seconds later.
     */
    public Speech(Context ctx, boolean auto_start) {
        this.ctx = ctx;
        vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        tts = new TextToSpeech(this.ctx,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            Log.d("TTS", "Init...");
                            // Marked ready before the language result is checked, so speech
                            // continues with the default voice when German is missing; that case
                            // is only logged.
                            tts_init = true;
                            int result = tts.setLanguage(Locale.GERMAN);
                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "Language not supported");
                            }
                            // Flushes the single buffered request; any earlier requests were
                            // already overwritten in speak.
                            if (speak_text != null) {
                                speak(speak_text);
                                speak_text = null;
                            }
                        }
                        else {
                            Log.e("TTS", "Init failed!");
                        }
                    }
                }
        );
        voice = SpeechRecognizer.createSpeechRecognizer(this.ctx);
        recIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.GERMAN.toString());
        recIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.GERMAN.toString());
        recIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
        recIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        recIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,this.ctx.getPackageName());
        // Each of the up to ten hypotheses becomes one entry of args in onResults, and inSet takes
        // the best score across them.
        recIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10);
        voice.setRecognitionListener(this);
        if (auto_start) {
            autoVoice();
        }
    }

    /**
     * Turning on starts a poller only when none is flagged as running. Turning off just clears the
     * flag, and the thread leaves within one 500 ms sleep.
     */
    public void setAutoVoice(boolean newVal)
    {
        if (newVal)
        {
            if (!_run) autoVoice();
        }
        else
            _run = false;
    }

    /**
     * The poller waits 3 s and then checks every 500 ms. It emits CMD_AUTOVOICE only when no
     * recognition is running and TTS is silent, at least 2 s have passed since the last listen or
     * emit, nextVoiceCommand agrees, and speech ended more than 1 s ago. The code is sent from
     * this background thread, so the listener is called off the constructing thread here.
     */
    private void autoVoice()
    {
        Log.d("SPEECHDETECT", "AUTOVOICE_START");
        _run = true;
        // If setAutoVoice(false) and then setAutoVoice(true) happen before the old thread wakes,
        // the old thread sees a newer generation and breaks, so only the newest poller keeps
        // running.
        final int gen = ++autoVoiceGen;

        new Thread() {
            public void run() {
                try { Thread.sleep(3000); } catch (InterruptedException e) { }
                long voice_last_ts = 0;
                while (_run) {
                    try { Thread.sleep(500); } catch (InterruptedException e) { }
                    if (!_run || gen != autoVoiceGen) break;
                    // While recognition is active the timestamp is kept at now, so the 2 s gap is
                    // measured from the end of listening rather than its start.
                    if (voice_started)
                        voice_last_ts = System.currentTimeMillis(); //reset timer
                    else if (!isSpeaking() && voice_last_ts + 2000 <= System.currentTimeMillis()
                            && nextVoiceCommand()
                            && speak_ts + 1000 < System.currentTimeMillis()) {
                        sendCode(CMD_AUTOVOICE);
                        // Resetting here spaces emits by at least 2 s; an emit at time t allows
                        // the next no earlier than t+2000 ms.
                        voice_last_ts = System.currentTimeMillis();
                    }
                }
            }
        }.start();
    }

    /**
     * With auto-voice off, the short-circuit skips isSpeaking, so ongoing speech does not block.
     * With auto-voice on, any speech returns false and also refreshes speak_ts. Otherwise the
     * result is true when not listening, or when listening began more than 2.5 s ago, which lets a
     * stale voice_started flag be overridden.
     */
    public boolean nextVoiceCommand() {
        if (!_run || !isSpeaking()) { //"isSpeaking" also updates dt for speaking
            return (!voice_started || (System.currentTimeMillis()-voice_ts > 2500));
        }
        return false;
    }

    /**
     * General commands work in every menu and are tried in a fixed priority order, where the first
     * match wins. The result is CMD_READ when the answer was already spoken, a code for the
     * listener, or -1 so onResults falls through to the menu-specific parsers. Stich and Augen are
     * only accepted while playState is 2.
     */
    public int getCommand(String[] args)
    {
        int iSp;

        iSp = args.length;
        // Help is checked first, so "hilfe" is answered whatever the game state.
        if (inSet(S_HILFE, args, iSp) > MIN_CMD_VAL)
        {
            speak(ctx.getString(R.string.speech_hilfe));
            return CMD_READ;
        }

        if (Schafkopf.playState == 2)
        {
            if (inSet(S_STICH, args, iSp) > MIN_CMD_VAL)
            {
                return sayStich();
            }
            if (inSet(S_AUGEN, args, iSp) > MIN_CMD_VAL)
            {
                return sayAugen();
            }
        }
        if (inSet(S_KARTEN, args, iSp) > MIN_CMD_VAL)
        {
            sayKarten();
            return CMD_READ;
        }
        if (inSet(S_TISCH, args, iSp) > MIN_CMD_VAL)
        {
            sayTisch(false);
            return CMD_READ;
        }
        // "*info*" also matches "spielerinfo" and "information", so the nested checks pick the
        // variant: player info first, then the long form, else the short form.
        if (inSet(S_INFO, args, iSp) > MIN_CMD_VAL)
        {
            if (inSet(S_SPIELERINFO, args, iSp) > MIN_CMD_VAL)
            {
                saySpielerInfo();
            }
            else if (inSet(S_INFORMATION, args, iSp) > MIN_CMD_VAL)
                sayInfo(true, false);
            else
                sayInfo(false, false);
            return CMD_READ;
        }
        if (inSet(S_STATISTIK, args, iSp) > MIN_CMD_VAL)
        {
            sayStatistik();
            return CMD_READ;
        }
        if (inSet(S_KONTO, args, iSp) > MIN_CMD_VAL)
        {
            sayKonto();
            return CMD_READ;
        }
        if (inSet(S_KOMMANDO, args, iSp) > MIN_CMD_VAL)
        {
            sayKommando(false);
            return CMD_READ;
        }
        if (inSet(S_BEFEHLE, args, iSp) > MIN_CMD_VAL)
        {
            sayKommandoList(false);
            return CMD_READ;
        }
        // Needs more than 75 percent: "bier" alone scores 100, but "ein bier" scores only 50 and
        // is ignored.
        if (inSet(S_BIER, args, iSp) > 75)
        {
            sayFun();
            return CMD_READ;
        }
        // "*aktiviere*" also matches "deaktiviere", so both words lead into doSetting, which tells
        // them apart itself.
        if (inSet(S_AKTIVIERE, args, iSp) > MIN_CMD_VAL) {
            return doSetting(args, iSp);
        }
        // Checked after the settings branch, so "aktiviere ... neustart" is handled as a setting
        // rather than as a plain restart.
        if (inSet(S_RESTART, args, iSp) > MIN_CMD_VAL) { //Spiel neustarten
            return CMD_RESTART;
        }
        if (inSet(S_EXIT, args, iSp) > MIN_CMD_VAL) { //Spiel beenden
            return CMD_EXIT;
        }
        return -1;
    }

    /**
     * Changes rule flags held in static Schafkopf fields and counts real changes in
     * nEinstellungen. It returns CMD_READ when only speech resulted, CMD_RESTART when settings
     * changed, or CMD_NEXTROUND when a new round was asked for or the deck length changed. Output,
     * test, Klopfen and Kontra return early, so other options in the same phrase are ignored.
     */
    private int doSetting(String[] args, int iSp)
    {
        int i;
        boolean bAktiv = true;
        int nEinstellungen = 0;

        // Uses an inclusive threshold, so a hypothesis with exactly 30 percent matching words
        // already switches every option below to off.
        if (inSet(S_DEAKTIVIERE, args, iSp) >= MIN_CMD_VAL) bAktiv = false;

        // Needs more than 40 percent, stricter than the other options.
        if (inSet(S_AUSGABE, args, iSp) > MIN_CMD_VAL+10)
        {
            bAusgabe = bAktiv;
            // Turning output off also ends test mode, which is only reachable while output is on.
            if (!bAktiv)
                bTesten = false;
            sayActive("Ausgabe", bAktiv);
            return CMD_READ;
        }

        if (bAusgabe && inSet(S_TEST, args, iSp) > MIN_CMD_VAL+10)
        {
            bTesten = bAktiv;
            sayActive("Test-Modus", bAktiv);
            return CMD_READ;
        }

        //Klopfen
        if (inSet(S_LEGEN, args, iSp) > MIN_CMD_VAL) {
            Schafkopf.bKlopfen = bAktiv;
            // the setup screen shows and keeps the options map
            Schafkopf.opt.unset();
            sayActive("Klopfen wurde", bAktiv);
            return CMD_READ;
        }

        //Kontra
        if (inSet(S_KONTRA, args, iSp) > MIN_CMD_VAL) {
            Schafkopf.bKontra = bAktiv;
            Schafkopf.opt.unset();
            if (bAktiv)
                speak("Du kannst bis zu deiner ersten Karte Kontra geben");
            else
                speak("Kontra geben wurde deaktiviert");
            return CMD_READ;
        }

        // A word containing "farb" selects the colour variant: "aktiviere farbwenz" contains
        // "farb" and ends in "wenz", so bFarbwenz is set.
        boolean bFarbe = false;
        if (inSet(S_FARBE, args, iSp) > MIN_CMD_VAL) bFarbe = true;

        //Geier / Farb-Geier
        if (inSet(S_GEIER, args, iSp) > MIN_CMD_VAL)
        {
            if (bFarbe)
            {
                if (Schafkopf.bFarbgeier != bAktiv) nEinstellungen++;
                Schafkopf.bFarbgeier = bAktiv;
            }
            else
            {
                if (Schafkopf.bGeier != bAktiv) nEinstellungen++;
                Schafkopf.bGeier = bAktiv;
            }
        }
        //Wenz / Farb-Wenz
        else if (inSet(S_WENZ, args, iSp) > MIN_CMD_VAL)
        {
            if (bFarbe)
            {
                if (Schafkopf.bFarbwenz != bAktiv) nEinstellungen++;
                Schafkopf.bFarbwenz = bAktiv;
            }
            else
            {
                if (Schafkopf.bWenz != bAktiv) nEinstellungen++;
                Schafkopf.bWenz = bAktiv;
            }
        }


        //Bettel
        if (inSet(S_BETTEL, args, iSp) > MIN_CMD_VAL)
        {
            if (Schafkopf.bBettel != bAktiv) nEinstellungen++;
            Schafkopf.bBettel = bAktiv;
        }

        boolean bRestart = false;
        boolean bKurz = false;
        boolean bNeueRunde = false;

        // The no-player rule, the deck length and restart requests are only read when activating;
        // deactivation changes only the game variants above.
        if (bAktiv)
        {
            //Neue Runde
            if (inSet(S_NEUE_RUNDE, args, iSp) > MIN_CMD_VAL)
                i = 0; //Normal spielen ohne Varianten
            //Ramsch
            else if (inSet(S_RAMSCH, args, iSp) > MIN_CMD_VAL)
                i = 1;
            //Alte muss
            else if (inSet(S_ALTE_MUSS, args, iSp) > MIN_CMD_VAL)
                i = 2;
            //Stock
            else if (inSet(S_STOCK, args, iSp) > MIN_CMD_VAL)
                i = 3;
            //Kreuz
            else if (inSet(S_KREUZ, args, iSp) > MIN_CMD_VAL)
                i = 4;
            //Verdoppelt
            else if (inSet(S_DOPPELT, args, iSp) > MIN_CMD_VAL)
                i = 5;
            else
                i = -1;

            if (i != -1)
            {
                // Only whether nEinstellungen is zero matters later, so this change is counted
                // just when nothing else has been counted.
                if (nEinstellungen == 0)
                {
                    if (Schafkopf.bKeinerSpielt != i)
                    {
                        nEinstellungen++;
                    }
                }
                Schafkopf.bKeinerSpielt = i;
            }

            // bKurz becomes true only when the deck length actually flips; saying "kurz" while the
            // short deck is already set leaves it false. A restart request is only looked for when
            // neither length word appears.
            if (inSet(S_KURZ, args, iSp) > MIN_CMD_VAL)
            {
                bKurz = !Schafkopf.bKurzesBlatt;
                Schafkopf.bKurzesBlatt = true;
            }
            else if (inSet(S_LANG, args, iSp) > MIN_CMD_VAL)
            {
                bKurz = Schafkopf.bKurzesBlatt;
                Schafkopf.bKurzesBlatt = false;
            }
            else if (inSet(S_RESTART, args, iSp) > MIN_CMD_VAL)
                bRestart = true;

            if (bKurz) bNeueRunde = true;
            if (bRestart) bNeueRunde = true;
            //Neustart ohne geaenderte Einstellung: sofort neue Runde
            if (bRestart && nEinstellungen == 0)
            {
                speak("Neue Runde");
                return CMD_NEXTROUND;
            }
            // A length change or restart request counts as a change, so the summary below
            // interrupts current speech and a new round follows.
            if (bNeueRunde) nEinstellungen++;
        }

        // Runs on every path that reaches here, including deactivation, just like the early
        // returns above.
        Schafkopf.opt.unset();
        // When nothing changed, this message interrupts, and the summary below is queued behind it
        // because bAdd is nEinstellungen==0.
        if (nEinstellungen == 0)
            speak(ctx.getString(R.string.speech_settings_nochange));

        // Items are appended with a trailing ", " and doListing later trims the tail and turns the
        // last separator into "und".
        String farbspiele = "";

        if (Schafkopf.bBettel)
            farbspiele += "Bettel, ";
        if (Schafkopf.bWenz)
            farbspiele += "Wenz, ";
        if (Schafkopf.bFarbwenz)
            farbspiele += "Farb-Wenz, ";
        if (Schafkopf.bGeier)
            farbspiele += "Geier, ";
        if (Schafkopf.bFarbgeier)
            farbspiele += "Farb-Geier, ";

        // Codes 0 and any other value add nothing to the list.
        switch (Schafkopf.bKeinerSpielt)
        {
            case 1:
                farbspiele += "Ramsch, ";
                break;
            case 2:
                farbspiele += "falls keiner spielt: muss der Alte, ";
                break;
            case 3:
                farbspiele += "Stock, ";
                break;
            case 4:
                farbspiele += "falls keiner spielt: über Kreuz, ";
                break;
            case 5:
                farbspiele += "falls keiner spielt: wird verdoppelt, ";
                break;
        }
        if (farbspiele.length()>0)
        {
            speak("Aktuelle Spiel-Einstellung: "
                    +(Schafkopf.bKurzesBlatt?"Kurzes Blatt":"Langes Blatt")
                    +" mit zusätzlichen Spielvarianten: "
                    +doListing(farbspiele, ','), (nEinstellungen==0));
        }
        else
            speak("Aktuelle Spiel-Einstellung: "
                    +(Schafkopf.bKurzesBlatt?"Kurzes Blatt":"Langes Blatt")
                    +" nur mit Sau-Spiel und Solo", (nEinstellungen==0));

        if (nEinstellungen > 0)
        {
            if (bNeueRunde)
            {
                speak("Es startet eine neue Runde", true);
                return CMD_NEXTROUND;
            }
            else
                return CMD_RESTART;
        }

        return CMD_READ;
    }

    private void sayActive(String what, boolean bAktiv)
    {
        if (bAktiv)
            speak(what+" aktiviert");
        else
            speak(what+" deaktiviert");
    }

    /**
     * Skips trailing blanks and separators, then replaces the last remaining separator with " und
     * ". For example, "Bettel, Wenz, Geier, " becomes "Bettel, Wenz und  Geier" and "Bettel, "
     * becomes "Bettel". Null or empty input gives " ", and input made only of blanks and
     * separators is returned unchanged.
     */
    public String doListing(String farbspiele, char cSeparator)
    {
        if (farbspiele == null)
            return " ";
        else
        {
            int a = farbspiele.length();
            if (a==0)
            {
                return " ";
            }
            else
            {
                int i, e;

                e = -1;
                for (i=a-1; i>=0; i--)
                {
                    if (farbspiele.charAt(i) != ' ' && farbspiele.charAt(i) != cSeparator)
                    {
                        e = i+1;
                        break;
                    }
                }
                if (e == -1)
                {
                    return farbspiele.substring(0, a);
                }
                else
                {
                    for (i=e-1; i>=0; i--)
                    {
                        if (farbspiele.charAt(i) == cSeparator)
                        {
                            return farbspiele.substring(0, i) + " und " + farbspiele.substring(i+1, e);
                        }
                    }
                    return farbspiele.substring(0, e);
                }
            }
        }
    }

    /**
     * Shared by the score screen and the thrown-in screen; replay is checked before "weiter".
     */
    public int getScoreChoice(String[] args)
    {
        int iSp = args.length;
        if (inSet(S_REPLAY, args, iSp) > MIN_CMD_VAL)
            return CMD_REPLAY;
        else if (inSet(S_WEITER, args, iSp) > MIN_CMD_VAL)
            return CMD_NEXTROUND;
        return -1;
    }

    /**
     * Returns CMD_LEGEN for knocking, CMD_LEGENWEITER for passing, or -1; onResults turns -1 into
     * a no-match message.
     */
    public int getKlopfenChoice(String[] args)
    {
        int iSp = args.length;
        if (inSet(S_LEGEN, args, iSp) > MIN_CMD_VAL)
            return CMD_LEGEN;
        else if (inSet(S_WEITER, args, iSp) > MIN_CMD_VAL)
            return CMD_LEGENWEITER;

        return -1;
    }

    public int getContraChoice(String[] args)
    {
        int iSp = args.length;
        if (inSet(S_KONTRA, args, iSp) > MIN_CMD_VAL)
            return CMD_KONTRA;
        return -1;
    }

    /**
     * Scores each game family, picks the best with getMaxId, then adds a colour. Result codes: 0
     * weiter, 10+f call game, 20+f colour Geier, 30+f colour Wenz, 40 Geier, 50 Wenz, 60+f Solo,
     * 64 Bettel, with 100 added for tout where allowed; f is the colour from cmpFarbe. It returns
     * -1 when unsure and CMD_NOTALLOWED when the call is refused. For example, "herz solo" scores
     * Solo 50, colour Herz gives f=1, and the result is 61.
     */
    public int getSpieltyp(String[] args)
    {
        int iSp;

        final int G_WEITER = 0;
        final int G_RUF = 1;
        final int G_GEIER = 2;
        final int G_WENZ = 3;
        final int G_SOLO = 4;
        final int G_BETTEL = 5;

        int f, spt;
        // Disabled families stay at -1, so when every real score is 0 getMaxId picks index 0 with
        // 0 and the method returns -1.
        int sp[] = {-1, -1, -1, -1, -1, -1};

        iSp = args.length;

        sp[G_WEITER] = inSet(S_WEITER, args, iSp);
        // Call games add two set scores, so they can exceed 100; "ruf die sau" gets 33 from "ruf"
        // plus 33 from "sau", which is 66. The scores may come from different hypotheses, since
        // each inSet takes its own maximum.
        sp[G_RUF] = inSet(S_RUF, args, iSp) + inSet(S_ASS, args, iSp);

        if (Schafkopf.bGeier || Schafkopf.bFarbgeier)
            sp[G_GEIER] = inSet(S_GEIER, args, iSp);
        if (Schafkopf.bWenz || Schafkopf.bFarbwenz)
            sp[G_WENZ] = inSet(S_WENZ, args, iSp);

        sp[G_SOLO] = inSet(S_SOLO, args, iSp);
        if (Schafkopf.bBettel)
            sp[G_BETTEL] = inSet(S_BETTEL, args, iSp);

        spt = getMaxId(sp);

        int toutText = inSet(S_TOUT, args, iSp);

        // Tout counts only above 40 percent: "solo tout" scores 50, but a three-word phrase with
        // one tout word scores 33 and does not.
        int tout = (toutText > 40)?100:0;

        Log.d("SPEECHDETECT", "spt: "+spt);

        // Ties go to the lower index in getMaxId, so equal scores favour weiter, then call game,
        // Geier, Wenz, Solo and Bettel.
        if (sp[spt] <= 0) return -1; //nicht sicher

        boolean bAddFarbe = false;
        // Call games and Solo always need a colour; Geier and Wenz look for one only when their
        // colour variant is enabled.
        if (spt == G_RUF) bAddFarbe = true;
        else if (spt == G_GEIER) bAddFarbe = Schafkopf.bFarbgeier;
        else if (spt == G_WENZ) bAddFarbe = Schafkopf.bFarbwenz;
        else if (spt == G_SOLO) bAddFarbe = true;

        if (bAddFarbe)
        {
            f = cmpFarbe(args, iSp);
            Log.d("SPEECHDETECT", "frb: "+f);

            // Without a recognized colour, Geier and Wenz fall back to the plain variant if it is
            // enabled; call games and Solo fail.
            if (f == -1)
            {
                if (spt == G_GEIER)
                {
                    if (!Schafkopf.bGeier) return -1;
                    return tout+40;
                } else
                if (spt == G_WENZ)
                {
                    if (!Schafkopf.bWenz) return -1;
                    return tout+50;
                }
                return -1;
            }
            if (spt == G_RUF)
            {
                //Herz kann nicht gerufen werden
                if (f != 1 && (bTesten || Schafkopf.spieler.darfAssRufen(Schafkopf.PlayerCards[0], f)))
                    return 10+f;
                else
                {
                    speak("Du kannst die Farbe nicht rufen");
                    return CMD_NOTALLOWED;
                }
            }
            else if (spt == G_GEIER)
            {
                if (!Schafkopf.bFarbgeier) return -1;
                return 20+f+tout;
            }
            else if (spt == G_WENZ)
            {
                if (!Schafkopf.bFarbwenz) return -1;
                return 30+f+tout;
            }
            else if (spt == G_SOLO)
                return 60+f+tout;
        }
        else
        {
            if (spt == G_WEITER) return 0;
            else if (spt == G_BETTEL) return 100-36;
            else if (spt == G_GEIER)
            {
                if (!Schafkopf.bGeier) return -1;
                return 40+tout;
            }
            else if (spt == G_WENZ)
            {
                if (!Schafkopf.bWenz) return -1;
                return 50+tout;
            }
        }

        return -1;
    }

    /**
     * Both a colour and a card type must be recognized. For example, "herz ober" gives f=1 and
     * t=4, so the card code is 14, which card2text reads as "Herz-Ober".
     */
    public int getKarte(String[] args)
    {
        int iSp = args.length;

        int f = cmpFarbe(args, iSp);
        if (f == -1) return -1;

        int t = cmpTyp(args, iSp);
        if (t == -1) return -1;

        return f*10+t;
    }

    /**
     * Returns 0 Schellen, 1 Herz, 2 Blatt or Grün, 3 Eichel, whichever set scores highest, with
     * ties going to the lower index; it returns -1 when every score is 0.
     */
    private int cmpFarbe(String[] args, int iSp)
    {
        int f;
        int ff[] = new int[4];

        ff[3] = inSet(S_EICHEL, args, iSp);
        ff[2] = inSet(S_BLATT, args, iSp);
        ff[1] = inSet(S_HERZ, args, iSp);
        ff[0] = inSet(S_SCHELLEN, args, iSp);

        f = getMaxId(ff);
        Log.d("SPEECHDETECT", "Schellen"+ff[0]+" Herz"+ff[1]+" Blatt"+ff[2]+" Eichel"+ff[3]);

        if (ff[f] > 0)
            return f;
        return -1;
    }

    /**
     * Returns 0 Sieben up to 7 Ass by the same best-score rule, or -1 when nothing matches;
     * getKarte combines the result with the colour.
     */
    private int cmpTyp(String[] args, int iSp)
    {
        int t;
        int tt[] = new int[8];

        tt[7] = inSet(S_ASS, args, iSp);
        tt[6] = inSet(S_ZEHN, args, iSp);
        tt[5] = inSet(S_KONIG, args, iSp);
        tt[4] = inSet(S_OBER, args, iSp);
        tt[3] = inSet(S_UNTER, args, iSp);
        tt[2] = inSet(S_NEUN, args, iSp);
        tt[1] = inSet(S_ACHT, args, iSp);
        tt[0] = inSet(S_SIEBEN, args, iSp);

        t = getMaxId(tt);

        if (tt[t] > 0)
            return t;
        return -1;
    }

    /**
     * Returns the best inString score over the first iSp hypotheses and stops early once a perfect
     * 100 is found. Callers always pass args.length, so every hypothesis is checked.
     */
    private int inSet(String[] set, String[] args, int iSp)
    {
        int s, i, ss = 0;

        for (s=0; s<iSp; s++)
        {
            i = inString(set, args[s]);
            if (i > ss)
            {
                ss = i;
                if (ss > 99) //Bestmöglicher Match gefunden, Abbruch
                    break;
            }
        }

        if (bAusgabe && ss>MIN_CMD_VAL) {
            Log.d("SPEECHDETECT_OUT", Arrays.toString(set) + ": " + ss);
        }
        return ss;
    }

    /**
     * Splits the hypothesis on single spaces and counts the words matched by at least one pattern.
     * The score is that count times 100 divided by the word count, using integer division. For
     * example, "rufe die alte" against S_RUF matches only "rufe" by its "ruf" prefix, giving
     * 1*100/3 = 33.
     */
    private int inString(String[] set, String args)
    {
        int a, i;

        String[] argl = args.split(" ");

        a = set.length;

        int b = argl.length;
        int ss = 0;

        for (int k=0; k<b; k++) {
            for (i = 0; i < a; i++) {
                String val = set[i];
                boolean ok = false;

                int s = val.length();
                if (val.charAt(0) == '*') { //Enthaltenheit prüfen
                    if (val.charAt(s-1) == '*') //Substring zwischen ** gesucht?
                        ok = (argl[k].indexOf(val.substring(1, s - 1)) != -1);
                    else //Substring nach * gesucht
                        ok = argl[k].endsWith(val.substring(1));
                } else {
                    if (val.charAt(s - 1) == '*') //Substring vor * gesucht
                        ok = argl[k].startsWith(val.substring(0, s - 1));
                    else { //Exakte Übereinstimmung gesucht
                        ok = argl[k].equals(val);
                    }
                }

                if (ok) {
                    ss++;
                    break;
                }
            }
        }

        ss = ss*100/b;

        return ss;
    }

    public String card2text(int card)
    {
        return (card2farbe(card) + "-" + card2typ(card));
    }

    /**
     * Uses the tens digit of the card code, 0 to 3; any other value yields a marker word instead
     * of a colour.
     */
    private String card2farbe(int card)
    {
        switch(card / 10)
        {
            case 3:
                return "Eichel";
            case 2:
                return "Grün";
            case 1:
                return "Herz";
            case 0:
                return "Schelln";
            default:
                return "FehlerFarbe";
        }
    }

    /**
     * Uses the units digit, from 0 for Sieben up to 7 for Ass, which matches the indices produced
     * by cmpTyp.
     */
    private String card2typ(int card)
    {
        switch(card % 10)
        {
            case 7:
                return "Ass";
            case 6:
                return "Zehn";
            case 5:
                return "König";
            case 4:
                return "Ober";
            case 3:
                return "Unter";
            case 2:
                return "Neun";
            case 1:
                return "Acht";
            case 0:
                return "Sieben";
            default:
                return "FehlerTyp";
        }
    }

    /**
     * Returns the first index holding the maximum, so ties resolve to the lowest index; the array
     * must not be empty.
     */
    private int getMaxId(int[] a)
    {
        int i, ss, l;

        l = a.length;
        i = 0;
        ss = a[i];
        for (int s=1; s<l; s++) {
            if (a[s] > ss) {
                i = s;
                ss = a[s];
            }
        }

        return i;
    }

    private void sayFun()
    {
        Random r = new Random();

        // Case 0 falls through to the default saying outside 5 to 15 o'clock, and case 1 also uses
        // the default. At 14:20 the wait is (16-14)*60-20 = 100 minutes.
        switch (r.nextInt(3)) {
            case 0:
                Calendar today = GregorianCalendar.getInstance();
                today.setTime(new Date());
                int h = today.get(Calendar.HOUR_OF_DAY);
                if (h > 4 && h < 16) {
                    int m = today.get(Calendar.MINUTE);

                    speak("Kein Bier vor vier! Es ist erst " + h + " Uhr " + m + ". Du musst dich leider noch " + ((16 - h) * 60 - m) + " Minuten gedulden");
                    break;
                }
                //Ausserhalb dieser Zeit: Standardspruch
            default:
                speak("Auch Wasser wird zum edlen Tropfen, mischt man es mit Malz und Hopfen");
                break;
            case 2:
                speak("Lieber nicht! Sonst spielst du wieder einen Schmarrn");
                break;
        }
    }

    /**
     * Walks the four seats starting at wid, stays silent until it reaches seat 0, and reads only
     * the seats after it. With wid=0, seats 1 to 3 are read; with wid=2, only seat 1; with wid=1,
     * nothing. spt names the trick winner, and seat 0 is spoken as "dir".
     */
    public void sayRundeFertig(int wid, int spt, int[] stichkarte, boolean bAdd)
    {
        String txt = "";
        boolean bActive = false;
        for (int i = wid; i < wid + 4; i++) {
            int pid = i % 4;
            if (bActive) {
                txt += card2text(stichkarte[pid]) + ", ";
            } else if (pid == 0) bActive = true;
        }
        speak(txt + " Stich gehört" + getName(spt, " dir"), bAdd);
    }

    private void sayKonto()
    {
        speak("Dein Konto beträgt: " + getEuroCent(Schafkopf.infoSpielerpunkte[0]));
    }

    /**
     * Reads the previous trick only once any player has taken one, and then returns CMD_STICH;
     * only the last two digits of each LetzterStich entry are passed to card2text.
     */
    private int sayStich()
    {
        String txt = "";

        if (Schafkopf.HabeStich[0] || Schafkopf.HabeStich[1] || Schafkopf.HabeStich[2] || Schafkopf.HabeStich[3])
        {
            for (int i = 0; i < 4; i++)
            {
                txt += card2text(Schafkopf.LetzterStich[i] % 100) + ", ";
            }

            speak(txt);
            return CMD_STICH;
        }

        speak("Noch kein Stich");
        return CMD_READ;
    }

    private int sayAugen()
    {
        String txt;

        if (Schafkopf.HabeStich[0])
            txt = "Du hast "+Schafkopf.StichPunkte[0]+" Augen; ";
        else
            txt = "Du hast keinen Stich; ";

        for (int i=1; i<4; i++)
        {
            txt += getName(i)+"hat ";
            if (Schafkopf.HabeStich[i])
                txt += Schafkopf.StichPunkte[i]+" Augen; ";
            else
                txt += "keinen Stich; ";
        }

        speak(txt);
        return CMD_READ;
    }

    public void sayTisch(boolean bAdd)
    {
        sayTisch("Keine Karten auf dem Tisch", bAdd);
    }

    /**
     * Reads the table cyclically, starting at WerIstRaus and skipping -1 slots; (i+4)%4 keeps the
     * index valid even when WerIstRaus is -1. When no card lies on the table, txt is spoken
     * instead.
     */
    public void sayTisch(String txt, boolean bAdd)
    {
        boolean bActive = false;

        String txtOut = "";

        for (int i = Schafkopf.WerIstRaus, s; i < Schafkopf.WerIstRaus+4; i++)
        {
            s = Schafkopf.KartenInDerMitte[(i+4)%4];
            if (s != -1)
            {
                bActive = true;
                txtOut += card2text(s) + ", ";
            }
        }
        if (bActive)
            speak(txtOut, bAdd);
        else
            speak(txt, bAdd);
    }

    public void sayKarten()
    {
        speak(getTextKarten());
    }

    public void sayKarten(boolean bAdd)
    {
        speak(getTextKarten(), bAdd);
    }

    /**
     * PlayerCards[0][8] holds the number of cards in hand. A card equal to KartenInDerMitte[0] is
     * left out. When nothing was added, the text is at most two characters, so the fallback phrase
     * is used.
     */
    private String getTextKarten()
    {
        String txt = "";
        for (int i=0; i<Schafkopf.PlayerCards[0][8]; i++)
        {
            if (Schafkopf.PlayerCards[0][i] != Schafkopf.KartenInDerMitte[0])
                txt += card2text(Schafkopf.PlayerCards[0][i])+", ";
        }
        if (txt.length() > 2)
            return txt;
        else
            return "Keine Karten auf der Hand";
    }

    public boolean isReplay()
    {
        return (gReplay);
    }

    /**
     * Seats 1 to 3 are described as left, opposite and right, with their balances. When a player's
     * name equals that direction word, the shorter form avoids saying it twice. Stock or doubling
     * info is appended only under rules 3 and 5.
     */
    public void saySpielerInfo()
    {
        String redest, name, txt;

        txt = "";

        for (int i=1; i<4; i++)
        {
            name = getName(i).trim();

            switch (i)
            {
                case 1:
                    redest = "links";
                    break;
                case 2:
                    redest = "gegenüber";
                    break;
                case 3:
                    redest = "rechts";
                    break;
                default:
                    redest = " ";
                    break;
            }

            if (redest.equalsIgnoreCase(name))
            {
                txt += redest + " hat " + getPunkte(i) + "; ";
            }
            else
            {
                txt += name + " sitzt " + redest + " und hat " + getPunkte(i) + "; ";
            }
        }

        txt += "Du hast: "+getPunkte(0);

        switch (Schafkopf.bKeinerSpielt)
        {
            case 3:
                txt += "; Im Stock sind " + getEuroCent(Schafkopf.Stock);
                break;
            case 5:
                txt += "; " + getVerdoppelText();
                break;
        }

        speak(txt);
    }

    /**
     * Values below 1 read "einfach", 1 reads "doppelt", and n reads n+1 "-fach"; for example, 2
     * gives "3-fach".
     */
    private String getVerdoppelText()
    {
        if (Schafkopf.SpielVerdoppelt < 1)
            return "Spiel zählt "+"einfach";
        else if (Schafkopf.SpielVerdoppelt == 1)
            return "Spiel zählt "+"doppelt";
        else
            return "Spiel zählt "+(Schafkopf.SpielVerdoppelt+1)+"-fach";
    }

    /**
     * The spoken text depends on Schafkopf.Menu. Menu 1 lists the bids of seats 1 to 3 and stays
     * silent when none is set. Menus 4 and 5 describe the current trick, adding the headline and
     * partners when bLong is set. Menu 7 reads the score, menu 8 a thrown-in game, and menu 3 the
     * knocking prompt.
     */
    public void sayInfo(boolean bLong, boolean bAdd)
    {
        String txt;
        txt = "";

        int id = Schafkopf.Menu;
        switch (id)
        {
            case 1:
                for (int i=1; i<4; i++)
                {
                    if (Schafkopf.chkSpieltyp[i] != -1)
                        txt += convertBlase(i) + ", ";
                }
                if (txt.length() > 0) speak(txt, bAdd);
                break;
            case 7:
                speak(convertScore(bLong), bAdd);
                break;
            case 4:
            case 5:
                int type = Schafkopf.WerSpieltWas[1];
                if (bLong)
                {
                    txt = convertHeadline()+". ";
                    // type/10 == 1 matches the call-game codes 10+f from getSpieltyp. type%10*10+7
                    // is the Ass of the called colour; for example, type 13 gives card 37,
                    // "Eichel-Ass".
                    if (Schafkopf.AssGefunden && type/10 == 1)
                    {
                        int partner = Schafkopf.PlayTogether[0];
                        if (partner != -1)
                            txt += "Du spielst mit"+getName(partner)+"zusammen. ";
                        partner = Schafkopf.PlayTogether[Schafkopf.WerSpieltWas[0]];
                        if (partner != -1)
                            txt += "Die "+card2text(type%10*10+7)+" hatte"+getName(partner, "st du")+". ";
                    }
                }

                if (Schafkopf.WerIstRaus != -1)
                {
                    if (Schafkopf.WerIstRaus == 0)
                        txt += "Du bist raus. ";
                    else
                    {
                        txt += getName(Schafkopf.WerIstRaus,"Du b")+"ist raus mit "+card2text(Schafkopf.KartenInDerMitte[Schafkopf.WerIstRaus])+"; ";

                        // Checks the next two seats after the leader for cards already played. The
                        // current winner is BestOfFour's result divided by 100, used as a seat
                        // number for getName.
                        int i = Schafkopf.KartenInDerMitte[(Schafkopf.WerIstRaus+1)%4];
                        if (i != -1)
                        {
                            String txtn = "Es wurde zugegeben: "+card2text(i);
                            i = Schafkopf.KartenInDerMitte[(Schafkopf.WerIstRaus+2)%4];
                            if (i != -1) txtn += " und "+card2text(i)+"; ";
                            txt = txt + txtn + "Der Stich gehört bis jetzt"
                                    + getName(Schafkopf.spieler.BestOfFour(Schafkopf.KartenInDerMitte, Schafkopf.KartenInDerMitte[Schafkopf.WerIstRaus]) / 100, " dir") + "; ";
                        }
                    }
                }

                speak(txt, bAdd);
                break;
            case 8:
                speak("Kein Spiel. Es wurde zusammen geworfen", bAdd);
                break;
            case 3:
                speak("Du kannst klopfen oder weiter sagen. Deine Karten sind: "+getTextKarten(), bAdd);
                break;
            default:
                speak("Keine Info verfügbar", bAdd);
                break;
        }
    }

    /**
     * Gives a hint that matches the menu. In menu 4 the Kontra hint interrupts and the card
     * example is queued after it. The example card is Zug(0), or the first card in hand when that
     * returns -1.
     */
    public void sayKommando(boolean bAdd)
    {
        int id = Schafkopf.Menu;
        switch (id)
        {
            case 1:
                speak("Treffe eine Spielauswahl, wie zum Beispiel: Rufe die Alte,\n "+
                                "Herz-Solo\n "+
                                "oder sage weiter"
                        , bAdd);
                break;
            case 7:
                speak("Du kannst Wiederholung oder weiter sagen", bAdd);
                break;
            case 4:
            case 5:
                if (Schafkopf.Menu == 4)
                    speak("Du kannst Kontra sagen.", bAdd);
                int iId = Schafkopf.spieler.Zug(0);
                if (iId == -1) iId = Schafkopf.PlayerCards[0][0];
                speak("Um eine karte zuzugeben sage zum Beispiel: "+card2text(iId)
                        , (bAdd || Schafkopf.Menu == 4));
                break;

            case 3:
                speak("Du kannst klopfen oder weiter sagen", bAdd);
                break;
            case 8:
                speak("Du kannst nur weiter sagen", bAdd);
                break;
            default:
                sayKommandoList(bAdd);
                break;
        }
    }

    private void sayKommandoList(boolean bAdd)
    {
        speak(ctx.getString(R.string.speech_kommandos), bAdd);
    }

    /**
     * Positive seats are mapped through infoId to a name padded with spaces; seat 0 and negative
     * ids give " ".
     */
    private String getName(int id)
    {
        if (id > 0)
            return " "+Schafkopf.infoSpielername[Schafkopf.infoId[id]]+" ";
        else
            return " ";
    }

    /**
     * Same as getName(int), except that seat 0 returns the given text, such as " dir" or "Du b",
     * so sentences can address the human player.
     */
    private String getName(int id, String text)
    {
        if (id >= 0)
        {
            if (id == 0)
                return text;
            else
                return " "+Schafkopf.infoSpielername[Schafkopf.infoId[id]]+" ";
        }
        else
            return " ";
    }

    /**
     * Seat 0 reads infoSpielerpunkte[0] directly; other seats go through the infoId mapping first.
     */
    private String getPunkte(int id)
    {
        if (id > 0) {
            return getEuroCent(Schafkopf.infoSpielerpunkte[Schafkopf.infoId[id]]);
        }
        else
            return getEuroCent(Schafkopf.infoSpielerpunkte[0]);
    }

    /**
     * _statistik_Spiele holds pairs of played and won counts for five categories, in the order of
     * labels. Categories with zero games are left out but still add nothing to the totals. For
     * example, a first pair of 4 and 3 reads "Sau-Spiele: 3 von 4 gewonnen."
     */
    public void sayStatistik()
    {
        String txt;
        int i, s, m, e;

        String labels[] = new String[5];
        labels[0] = "Sau-Spiele";
        labels[1] = "Farb-wenzen und Farb-geier";
        labels[2] = "Geier";
        labels[3] = "Wenzen";
        labels[4] = "Soli";

        e = s = 0;
        txt = "Deine Statistik! ";
        for (i=0; i<5; i++) {
            m = Schafkopf._statistik_Spiele[i*2];
            if (m > 0) {
                m = Schafkopf._statistik_Spiele[i*2 +1];
                e += Schafkopf._statistik_Spiele[i*2];
                s += m;
                txt += labels[i] + ": "+m + " von "+Schafkopf._statistik_Spiele[i*2]+" gewonnen. ";
            }
        }

        txt += "Insgesamt hast du " + s + " von " + e +" gewonnen.";

        speak(txt);
    }

    /**
     * When TTS is ready, any running recognition is stopped first and speak_ts is stamped. With
     * bAdd, the text is queued behind current speech with a ";" pause. Otherwise current speech is
     * stopped, and only then is the text queued, which amounts to replacing it. Before
     * initialization, the newest non-empty text is kept and false is returned.
     */
    public boolean speak(String txt, boolean bAdd)
    {
        if (tts_init)
        {
            if (voice_started) stopListening();
            speak_ts = Calendar.getInstance().getTimeInMillis();
            if (bAdd)
            {
                if (txt.length() > 0)
                    tts.speak(txt+";", tts.QUEUE_ADD, null);
            }
            else
            {
                stopSpeaking();
                if (txt.length() > 0)
                    tts.speak(txt, tts.QUEUE_ADD, null);
            }
            return true;
        }
        else
        {
            if (txt.length() > 0) speak_text = txt;
            return false;
        }
    }

    public boolean speak(String txt)
    {
        return speak(txt, false);
    }

    public void speakHastKarteNicht(int id)
    {
        if (isFeminin(id))
            speak("Du hast keine "+card2text(id));
        else
            speak("Du hast keinen "+card2text(id));
    }

    /**
     * Only types 3 to 5 (Unter, Ober, König) are masculine; for example, 17 (Herz-Ass) has type 7,
     * so the phrase uses "keine".
     */
    public boolean isFeminin(int id)
    {
        //Unter, Ober und König sind maskulin
        id = id%10;
        return (id<3 || id>5);
    }

    /**
     * Ends auto-voice and releases both engines. Afterwards speak only buffers text, and voice is
     * null, so startListening and stopListening do nothing.
     */
    public void stop()
    {
        _run = false;
        if (tts != null)
        {
            tts_init = false;
            tts.stop();
            tts.shutdown();
        }
        if (voice != null)
        {
            voice.stopListening();
            voice.destroy();
            voice = null;
        }
    }

    /**
     * Refreshes speak_ts while speech is playing, so timing gaps that use speak_ts count from the
     * end of speech.
     */
    public boolean isSpeaking()
    {
        if (tts_init && tts.isSpeaking())
        {
            speak_ts = Calendar.getInstance().getTimeInMillis();
            return true;
        }
        else
            return false;
    }

    public void stopSpeaking()
    {
        if (isSpeaking())
            tts.stop();
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        Log.d("SPEECHDETECT", "[ready]");
    }

    @Override
    public void onBeginningOfSpeech() {
        voice_started = true;
        Log.d("SPEECHDETECT", "[begin]");
    }

    @Override
    public void onRmsChanged(float v) {
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
        Log.d("SPEECHDETECT", "[buffer_received]");
    }

    @Override
    public void onEndOfSpeech() {
        voice_started = false;
        Log.d("SPEECHDETECT", "[end]");
    }

    /**
     * Every error except ERROR_NO_MATCH ends with a short vibration and code -1 (five 70 ms
     * timings, -1 meaning no repeat). A missing permission is also announced. No match instead
     * goes through no_match, which speaks and sends -1 itself.
     */
    @Override
    public void onError(int code) {
        int cmdCode = -1;

        voice_started = false;
        Log.d("SPEECHDETECT", "[error] "+code);

        switch (code) {
            default:
            case SpeechRecognizer.ERROR_AUDIO:
                break;
            case SpeechRecognizer.ERROR_SERVER:
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                speak("AUDIO-RECORD -Berechtigung fehlt", true);
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                no_match();
                return;
        }
        vibrator.vibrate(new long[] {70, 70, 70, 70, 70}, -1);
        sendCode(cmdCode);
    }

    /**
     * Dispatch order: general commands first, then knocking in menu 3, Kontra in menu 4, a card
     * while playState is 2, game type in menu 1, and score choices in menus 7 and 8. In menu 4, a
     * phrase that is not Kontra falls through to card parsing. States not listed send nothing.
     * Test mode sends every result set to goTest instead.
     */
    @Override
    public void onResults(Bundle results) {
        Log.d("SPEECHDETECT", "********* [results] Menu: "+Schafkopf.Menu+" State: "+Schafkopf.playState);

        ArrayList<String> res = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        int co;
        String[] args;

        if (res == null) return;
        co = res.size();
        if (co == 0) return;

        args = new String[co];

        for (int i=0; i<co; i++)
        {
            args[i] = prepareMatch(res.get(i));
        }

        if (bAusgabe)
        {
            for (int i=0; i<co; i++)
                Log.d("SPEECHDETECT_OUT", "MATCH"+i+": "+args[i]);

            output(Arrays.toString(args));
            if (bTesten) {
                sendCode(goTest(args));
                return;
            }
        }

        int cid = getCommand(args);

        if (cid != -1) //Allgemeine Kommandos
        {
            switch (cid) {
                case CMD_EXIT:
                    // Stops the poller, says goodbye, and sends CMD_EXIT 1.2 s later through the
                    // handler, so the farewell can start before the listener reacts.
                    this._run = false;
                    handleSpeak("Auf Wiedersehen", CMD_EXIT, 1200);
                    break;
                default:
                    sendCode(cid);
                    break;
            }
            Log.d("SPEECHDETECT", "FIN");
        }
        else if (Schafkopf.Menu == 3)
        {
            cid = getKlopfenChoice(args);
            checkSendCode(cid, "Du kannst klopfen oder weiter sagen");
        }
        else if (Schafkopf.Menu == 4 && getContraChoice(args) == Speech.CMD_KONTRA)
        {
            sendCode(Speech.CMD_KONTRA);
        }
        else if (Schafkopf.playState == 2)
        {
            // Stored even when -1, so getKarte() reflects the latest attempt.
            gKarte = getKarte(args);
            Log.d("SPEECHDETECT", "Karte: "+gKarte);
            if (gKarte != -1) {
                cid = CMD_KARTE;
                sendCode(cid);
            }
            else
                no_match();
        }
        else if (Schafkopf.Menu == 1)
        {
            cid = getSpieltyp(args);
            Log.d("SPEECHDETECT", "SpT: "+cid);
            // Any non-negative code is a game type, CMD_NOTALLOWED means the refusal was already
            // spoken, and -1 means nothing was understood.
            if (cid >= 0) { //-99: Spiel darf so nicht angesagt werden
                gSpieltyp = cid;
                cid = CMD_SPIELAUSWAHL;
                sendCode(cid);
            }
            else if (cid == CMD_NOTALLOWED)
            {
                sendCode(CMD_READ);
            }
            else
                no_match();
        }
        else if (Schafkopf.Menu == 7)
        {
            cid = getScoreChoice(args);
            checkSendCode(cid, "Du kannst Wiederholung oder weiter sagen");
        }
        else if (Schafkopf.Menu == 8)
        {
            cid = getScoreChoice(args);
            checkSendCode(cid,"Es wurde zusammen geworfen, du kannst nur weiter sagen");
        }
    }

    /**
     * Lower-cases the text and spells out ü, ä, ö and ß as ue, ae, oe and ss, so the ASCII
     * patterns match; for example, "König" becomes "koenig".
     */
    private String prepareMatch(String args)
    {
        int i;
        String argl = args.toLowerCase();
        i = argl.indexOf('ü');
        if (i!=-1) argl = argl.replace(Character.toString('ü'), "ue");
        i = argl.indexOf('ä');
        if (i!=-1) argl = argl.replace(Character.toString('ä'), "ae");
        i = argl.indexOf('ö');
        if (i!=-1) argl = argl.replace(Character.toString('ö'), "oe");
        i = argl.indexOf('ß');
        if (i!=-1) argl = argl.replace(Character.toString('ß'), "ss");

        return argl;
    }

    /**
     * Stores the text for getOutput and notifies the listener with CMD_OUTPUT so it can fetch the
     * text.
     */
    private void output(String txt)
    {
        Log.d("SPEECHDETECT_OUT", txt);
        ausgabe_text = txt;
        sendCode(CMD_OUTPUT);
    }

    public String getOutput()
    {
        return (ausgabe_text == null)?"":ausgabe_text;
    }

    /**
     * Each failure increments the counter. The first five failures from zero speak the plain
     * message, and the sixth adds the help hint and sets the counter to -10, so the next hint
     * comes sixteen failures later. After a successful code the counter is -5, so the hint needs
     * eleven failures. Sending -1 does not reset the counter.
     */
    private void no_match(String add_txt)
    {
        this.no_match_co++;

        String txt;
        if (add_txt == null)
            txt = "Nicht verstanden";
        else
            txt = "Nicht verstanden, "+add_txt;

        if (this.no_match_co < 6) { //Meldung wiederholen
            speak(txt);
        }
        else //Hilfe bereitstellen
        {
            this.no_match_co = -10;
            speak(txt + ". Falls du Hilfe benötigst, sag: Hilfe");
        }
        sendCode(-1);
    }

    private void no_match() {
        no_match(null);
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        Log.d("SPEECHDETECT", "[partial_results]");
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        Log.d("SPEECHDETECT", "[event]");
    }

    /**
     * Stops speech first. It then starts only when a recognizer exists and nextVoiceCommand allows
     * it. Setting voice_started before any callback arrives keeps the poller from emitting again
     * meanwhile.
     */
    public void startListening() {
        stopSpeaking();
        if (voice != null && nextVoiceCommand()) {
            voice_started = true;
            voice_ts = System.currentTimeMillis();
            voice.startListening(recIntent);
        }
    }

    /**
     * Clears voice_started only when it was set, so the flag and the recognizer state change
     * together.
     */
    public void stopListening() {
        if (voice != null) {
            Log.d("SPEECHDETECT", "Stopping...");
            if (voice_started) {
                voice.stopListening();
                voice_started = false;
            }
        }
    }

    public synchronized int getKarte()
    {
        return gKarte;
    }

    /**
     * Returns the position of gKarte among the PlayerCards[0][8] cards in hand, or -1 when that
     * card is not held.
     */
    public synchronized int getKarteID() {
        int id = gKarte;
        for (int s=0; s<Schafkopf.PlayerCards[0][8]; s++) {
            if (id == Schafkopf.PlayerCards[0][s])
                return s;
        }
        return -1;
    }

    public synchronized int getSpieltyp()
    {
        return gSpieltyp;
    }

    /**
     * Receives every code from sendCode, including -1 for "nothing to do", CMD_OUTPUT for debug
     * text, and CMD_AUTOVOICE from the background poller.
     */
    public interface ResponseListener {
        void onResponse(int code);
    }

    /**
     * Bid text is lower-cased. Two values get fixed phrases; any other text is read after "sagt:".
     */
    private String convertBlase(int id)
    {
        String txt = Schafkopf.SpielerBlase[id].toLowerCase();
        if (txt.equals("dad"))
            return getName(id)+"spielt... ";
        else if (txt.equals("auch"))
            return getName(id)+"spielt auch... ";
        else
            return getName(id)+"sagt: "+txt+"... ";
    }

    private String convertHeadline()
    {
        return convertText(Schafkopf.HeadlineText);
    }

    public void speakHeadline(boolean bAdd)
    {
        speak(convertHeadline(), bAdd);
    }

    /**
     * Takes the result line from row 0 and moves a parenthesized part before the verb. For
     * example, "Sau-Spiel gewonnen (61 Augen)" becomes "Sau-Spiel mit 61 Augen gewonnen ". Rows 1
     * to 9 are then scanned until one labelled "Dein ", which gives the amount, whose sign comes
     * from row 0. Earlier rows are read only in the long form.
     */
    private String convertScore(boolean bLong)
    {
        int i;
        String txt;

        txt = convertText(Schafkopf.PunkteAuswertung[0][1]);

        int a = txt.indexOf("(");
        if (a>0 && (txt.length()-a > 3))
        {
            String n = " mit "+txt.substring(a+1);
            int b = txt.indexOf("gewonnen");
            if (b == -1)
                b = txt.indexOf("verloren");
            if (b != -1)
            {
                String dst = txt.substring(a+1, txt.length()-1);
                if (dst.indexOf("Augen") != -1)
                    dst = "mit "+dst;
                // dst drops the last character, assumed to be ')', and "mit" is added only when
                // the part mentions "Augen".
                txt = txt.substring(0, b)+dst+ " " +txt.substring(b,a);
            }
        }

        for (i=1; i<10; i++)
        {
            if (Schafkopf.PunkteAuswertung[i][0].indexOf("Dein ") == 0)
            {
                int s = getNumber(Schafkopf.PunkteAuswertung[i][1]);
                if (Schafkopf.GameReplay)
                {
                    txt += "Du hättest "+getEuroCent(s);
                    if (Schafkopf.PunkteAuswertung[0][0].equals("+"))
                        txt += "gewonnen";
                    else
                        txt += "verloren";
                    txt += ", wenn es keine Spiel-Wiederholung gewesen wäre";
                }
                else
                {
                    if (Schafkopf.PunkteAuswertung[0][0].equals("+"))
                        txt += "Du gewinnst "+getEuroCent(s);
                    else
                        txt += "Du verlierst "+getEuroCent(s);
                }
                break;
            }
            else
            {
                if (bLong) txt += evaluateScore(i);
            }
        }

        return txt;
    }

    /**
     * Rows without an 'x' in the value read as label plus money amount. Other rows read only the
     * label without ':'. "1x" becomes "einmal" and other "x" become "-mal", so "3x Schneider:"
     * reads "3-mal Schneider"; labels without an x turn "1 " into "eine ".
     */
    private String evaluateScore(int id)
    {
        if (Schafkopf.PunkteAuswertung[id][1].indexOf('x') == -1)
        {
            return Schafkopf.PunkteAuswertung[id][0]+" "+getEuroCent(getNumber(Schafkopf.PunkteAuswertung[id][1]))+"; ";
        }
        else
        {
            String txt = Schafkopf.PunkteAuswertung[id][0].replace(":", "");
            if (txt.indexOf('x') == -1)
                return txt.replace("1 ", "eine ")+"; ";
            else
                return txt.replace("1x", "einmal").replace("x", "-mal")+"; ";
        }
    }

    /**
     * Joins every digit and ignores everything else, including sign and separators; for example,
     * "-1,20" gives 120.
     */
    private int getNumber(String a)
    {
        int i, s, l;
        s = 0;
        l = a.length();
        for (i=0; i<l; i++)
        {
            char c = a.charAt(i);
            if (c >= '0' && c <= '9')
                s = s*10 + (int)(c-'0');
        }
        return s;
    }

    /**
     * b is in cents: 100 gives "einen Euro ", 250 gives "2 Euro und 50 ", 150 gives "einen Euro
     * und 50 ", and 40 gives "40 cent ". Negative amounts get "minus " in front; from 0 to 99
     * only b%100 is spoken.
     */
    private String getEuroCent(final int b)
    {
        int k, l;
        if (b < 0)
            return "minus " + getEuroCent(-b);
        k = b/100;
        l = b%100;

        if (b == 100)
            return "einen Euro ";
        else if (b > 100)
        {
            if (l == 0)
                return k + " Euro ";
            else
            {
                if (k == 1)
                    return "einen Euro und " + l + " ";
                else
                    return k + " Euro und " + l + " ";
            }
        }
        else
            return l + " cent ";
    }

    /**
     * Adapts display text for speech: newlines become spaces, and several words and short forms
     * are replaced by the spoken forms listed here.
     */
    private String convertText(String txt)
    {
        return txt.replace("Tout", "Du").replace("\n", " ").replace("Sauspiel", "Sau-Spiel").replace("Gras", "Grün").replace(" a ", " ein ").replace(" an ", " einen ").replace("gspielt", "gespielt");
    }

    //Ausgabemodus: Nur testen
    private int goTest(String[] args)
    {
        // Setting commands still run. Otherwise the recognized game type and card are only spoken
        // back, never sent, and the method returns CMD_READ, or -1 when nothing matched.
        String txt = "";
        int spt, id, iSp;

        iSp = args.length;

        if (inSet(S_AKTIVIERE, args, iSp) > MIN_CMD_VAL) {
            if (doSetting(args, iSp) == -1)
                return -1;
            else
                return CMD_READ;
        }
        else {
            spt = getSpieltyp(args);
            id = getKarte(args);

            if (spt >= 0)
                txt = Schafkopf.textausgabe.Blase(spt).replace('+', ' ').replace("Gras", "Grün") + "; ";

            if (id >= 0)
                txt += card2text(id) + "; ";
            else if (spt < 0) {
                int f, t;
                f = cmpFarbe(args, iSp);
                t = cmpTyp(args, iSp);
                if (f >= 0)
                    txt += card2farbe(f * 10) + "; ";
                if (t >= 0)
                    txt += card2typ(t) + "; ";
            }

            if (txt.length() == 0) {
                no_match();
                return -1;
            }
            else {
                speak(txt);
                return CMD_READ;
            }
        }
    }

    /**
     * The text interrupts current speech. With a positive wait, the code follows after that many
     * milliseconds through the handler, preceded by an immediate -1.
     */
    private void handleSpeak(String txt, int code, int wait) {
        if (txt != null)
            speak(txt, false);
        if (wait > 0)
            sendCodeDelayed(code, wait);
        else
            sendCode(code);
    }

    /**
     * Stops the poller, announces the change, and delivers CMD_DISABLEHANDICAP 2 s later.
     */
    public void disableHandicap() {
        _run = false;
        handleSpeak("Verlasse Handicap-Modus", CMD_DISABLEHANDICAP, 2000);
    }

    /**
     * A -1 from a menu parser becomes a no-match message with the menu-specific hint; any other
     * code is sent as it is.
     */
    private void checkSendCode(int code, String txt) {
        if (code == -1)
            no_match(txt);
        else
            sendCode(code);
    }

    /**
     * Any code other than -1 counts as understood and sets the no-match counter to -5. Without a
     * listener, the code is dropped.
     */
    private void sendCode(int code)
    {
        if (code != -1) no_match_co = -5;
        if (mListener != null) {
            mListener.onResponse(code);
        }
    }

    private void sendCodeDelayed(final int code, int delay)
    {
        // The immediate -1 tells the listener nothing is to be done yet, and the real code follows
        // after the delay on the handler's thread.
        sendCode(-1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCode(code);
            }
        }, delay);
    }

    public void setListener(ResponseListener listener) {
        mListener = listener;
    }
}
