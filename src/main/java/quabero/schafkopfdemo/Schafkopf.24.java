package quabero.schafkopfdemo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ebanx.swipebtn.OnActiveListener;
import com.ebanx.swipebtn.SwipeButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Schafkopf extends Activity implements View.OnTouchListener {

    public static boolean bAutoZugabe;
    public static boolean bContraBisZuMir;

    //****** Speech (Handicap) Def's *****
    public static boolean bHandicap = true;
    public static boolean bHandicapAutoVoiceInput;
    public static boolean bHandicapSingleClick = true;

    //*******Flag's Def's*******
    public static boolean isDebug;

    private static int soundIdLegen;
    private static Speech speech;
    public static boolean bGreenArrows;
    public static int playState;

    //********* Spieler Vars ********
    private static int[] SitztAmTisch;
    public static int KartenDeckAnz;
    public static int KartenAnz;
    public static int[][] PlayerCards;
    public static int Unverlierbar;
    private static boolean KartenBewegen;
    public static KI ki;
    public static int AmZug;
    public static int Geber;
    public static boolean bHochzeit;
    public static int[] chkSpieltyp;
    public static boolean[] Klopfen;
    public static String[] infoSpielername;
    private static final String[] infoSpielernameOriginal;
    public static int myOnlineInfoId;
    public static int[] infoId;
    public static int[] KartenInDerMitte;
    public static boolean CardsMoveAnimation;
    public static boolean GameReplay;
    public static boolean[] MyAvailableCards;
    public static boolean bAbheben;
    public static boolean bSound;
    public static int WoSteheIch;
    public static int Menu;

    //***** Network-Def's ******
    public static int NetworkTyp;
    public static String[] iRank;
    public static Rtm RTM;
    private static int adsCounter;



    public void shouldShowPort(View view) {
        if (findViewById(R.id.llPort) != null) {
            // The port field is shown only when RTM asks for it.
            if (RTM.shouldShowPort())
                findViewById(R.id.llPort).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.llPort).setVisibility(View.GONE);
        }
    }

    private void showKeinenServerGefunden() {
        TextView txtTmp;
        // Without a footer view the message is shown as a toast instead.
        if ((txtTmp = (TextView)findViewById(R.id.tvFooter)) == null)
            showToast("Keinen Server gefunden...");
        else
            txtTmp.setText("Keinen Server gefunden...");
        adsCounter = 4;
        if (NetworkTyp == 1) {
            Log.e("SKserver", "start...");
            // The server start request runs on its own thread because network calls are not
            // allowed on the UI thread.
            Thread thread = new Thread() {
                public void run() {
                    (new URLConnection("/app_schafkopf/start_skserver.php"))
                            .connectHTTPS(); // start the game server
                }
            };
            thread.start();
        }
    }

    private String AuthMessage() {
        // Names shorter than 3 characters send the "no_auth_infos" marker instead of credentials.
        if (infoSpielername[myOnlineInfoId].length() < 3)
            return "no_auth_infos";
        return "aut#name=" + infoSpielername[myOnlineInfoId] + "#pwd=" + iRank[1];
    }

    private String localIP() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        String ip = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
                + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
        try {
            if (ip.contains("0.0.0.0")) {
                // no wifi address: check whether this device is the hotspot
                Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
                method.setAccessible(true);
                Boolean bl = (Boolean) method.invoke(wifiManager);
                if (bl) {
                    return "192.168.43.1";
                }
            }
        } catch (Throwable ignored) {
        }
        return ip;
    }


    private void NewVal() {
        Thread thread = new Thread() {
            public void run() {
                String aVal = "";
                // Each pass posts the results of the previous pass, starting with an empty VAL.
                // The loop repeats only through the continue below and ends on an empty reply, a
                // missing entity or any exception.
                do {
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("VAL", aVal));
                    Log.e("NewVal", "Send: " + aVal);
                    try {
                        HttpPost httppost;
                        HttpResponse response;
                        HttpClient httpclient = new DefaultHttpClient();
                        httppost = new HttpPost("https://www.cardgame-host.example/new_val.php");
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                        response = httpclient.execute(httppost);
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String text = EntityUtils.toString(entity, "UTF-8");
                            Log.e("NewVal", "Receive: " + text);
                            if (text.length() != 0) {
                                // The reply holds records separated by "#br". Each kept record
                                // adds "id;value#" to the next request.
                                String[] dat = text.split("#br");
                                showToast_Short("Next: " + dat.length);
                                aVal = "";
                                for (int i1 =0 ;i1<dat.length;i1++) {
                                    int id = getValueInt("id", dat[i1]);
                                    String sKartenOpt = "", sKarten = getValueString("c", dat[i1]);
                                    // Records whose c field is shorter than 10 characters are
                                    // skipped and add nothing to the reply.
                                    if (sKarten.length() < 10)
                                        continue;
                                    // Fewer than 8 fields selects the 24-card deck with 6 cards
                                    // per hand. Appending "0;0" to six values that end in ';'
                                    // gives the 8 fields read below. These static deck sizes stay
                                    // set for the rest of the app.
                                    if (sKarten.split(";").length < 8) {
                                        sKartenOpt = sKarten + "0;0";
                                        KartenDeckAnz = 24;
                                        KartenAnz = 6;
                                    } else {
                                        KartenDeckAnz = 32;
                                        KartenAnz = 8;
                                        // Drops the last character before splitting.
                                        sKartenOpt = sKarten.substring(0, sKarten.length() - 1);
                                    }
                                    int ipl = getValueInt("p", dat[i1]);

                                    String TmpPlayerCards[] = sKartenOpt.split(";");
                                    if (TmpPlayerCards.length < 8)
                                        continue;
                                    // Slots 0 to 7 hold the card values and slot 8 holds the
                                    // number of cards in the hand.
                                    int[] ArRem = new int[9];
                                    Geber = 3;
                                    ArRem[8] = KartenAnz;
                                    for (int i2 = 0; i2 < 8; i2++)
                                        ArRem[i2] = StrInt(TmpPlayerCards[i2]); //0-7
                                    // Only the result modulo 1000 is sent, and 0 is sent as 1, so
                                    // no record is reported with 0. For example, 2017 becomes 17
                                    // and 1000 becomes 1.
                                    int tmp_solo = ki.TypSolo(ipl, ArRem, -1) % 1000;
                                    if (tmp_solo == 0)
                                        tmp_solo = 1;
                                    aVal += id + ";" + tmp_solo + "#";
                                    Log.e("NewVal",
                                            Arrays.toString(ArRem) + " -> " + tmp_solo + "    id:" + id + " Pos:" + ipl);

                                }
                                // In a do-while(true) this restarts the loop with the new aVal.
                                // The break below is reached only on a failure or an empty reply.
                                continue;
                            } else
                                Log.e("NewVal", "Break A");
                        } else
                            Log.e("NewVal", "Break B");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("NewVal", "Break C");
                    }
                    break;
                } while (true);
                Log.e("NewVal", "Finish !!!");
            }
        };
        thread.start();

    }

    private boolean showCardVal() {
        int[] ArRem;
        int iPla = 2;
        ArRem = new int[9];
        // A fixed 32-card test hand is evaluated for player 2. This also overwrites the static
        // deck sizes.
        String TmpPlayerCards[] = "34;14;3;27;26;25;21;10".split(";");
        ArRem[8] = 8;
        for (int i2 = 0; i2 < 8; i2++)
            ArRem[i2] = StrInt(TmpPlayerCards[i2]); //0-7
        KartenDeckAnz = 32;
        KartenAnz = 8;
        showToast("showCardVal: "+ki.TypSolo(iPla, ArRem, -1));
        return true;
    }

    private void startePunkteCounter() {
        // Fewer than 3 in slot 8 of the first hand gives the longer countdown of 7 seconds.
        if (PlayerCards[0][8] < 3)
            RTM.PunkteCountdown = 7;
        else
            RTM.PunkteCountdown = 4;
        final Timer timer = new Timer();
        // The first tick runs at once and then one runs every second. Starting from 4, it shows 4,
        // 3, 2, 1, 0 and cancels the timer on the sixth tick. The timer also stops once the
        // countdown view is gone.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the view update is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tvCountdown = (TextView) findViewById(R.id.tvPunkteCountdown);
                        if (RTM.PunkteCountdown >= 0 && tvCountdown != null) {
                            tvCountdown.setText(RTM.PunkteCountdown + " Sek.");
                            RTM.PunkteCountdown--;
                            return;
                        }
                        timer.cancel();
                    }
                });
            }
        }, 0L, 1000L);
    }

    public void click_online_start(View view) {
        ((Button) view).setEnabled(false);
        // Network access is not allowed on the main thread. The button stays disabled so the
        // message is not sent twice.
        Thread thread = new Thread() {
            public void run() {
                sendMessageToAll("pla#play=1");
            }
        };
        thread.start();
        // This check runs at once and does not wait for the message to be sent.
        if (RTM.playerAnz() < 2)
            shortToast("An Mitspieler braung ma nu...");
    }

    public void acceptPrivacyPolicy(View view) {
        GoBack();
    }

    public void showPrivacyPolicy(View view) {
        // Any view other than the English button, including null, shows the German text.
        int rawId = (view != null && view.getId() == R.id.btnPrivacyPolicyEnglish) ? R.raw.privacy_policy_en
                : R.raw.privacy_policy_de;
        setContentView(R.layout.privacy_policy);
        TextView tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        if (tvPrivacyPolicy == null)
            return;
        String text = readRawTextFile(this, rawId);
        // The flag overload exists only from N on; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            tvPrivacyPolicy.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        else
            tvPrivacyPolicy.setText(Html.fromHtml(text));
        // Lets the links in the text be tapped.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static String readRawTextFile(Context context, int resId) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // Reads in 1024-character chunks as UTF-8.
            char[] buffer = new char[1024];
            String text = "";
            int read;
            while ((read = reader.read(buffer)) != -1)
                text += new String(buffer, 0, read);
            return text;
        } catch (Exception e) {
            // On any failure this returns a fixed text, so callers never get null.
            return "Upps, error...";
        }
    }

    private void setHandicap(boolean setActive) {
        bHandicap = setActive;

        if (setActive) {
            keepScreenOn(true);
            bHochzeit = false;
            bAbheben = false;
            bAutoZugabe = false;
            bSound = true;
            setGeschwindigkeit(95);
            bContraBisZuMir = true;
            bGreenArrows = false;
            Unverlierbar = -1;
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            LinearLayout flHandicapTipp;
            flHandicapTipp = (LinearLayout) findViewById(R.id.flHandicapTipp);
            // While a screen reader is active, a tap arrives as an accessibility event rather than
            // a normal click. Both a click and a hover exit therefore start voice input.
            if (isAccessibilityEnabled() && bHandicapSingleClick) {
                flHandicapTipp.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityEvent(View host, android.view.accessibility.AccessibilityEvent event) {
                        super.onInitializeAccessibilityEvent(host, event);
                        switch (event.getEventType()) {
                            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                                startVoiceRecognition(null);
                                break;
                            case AccessibilityEvent.TYPE_VIEW_HOVER_EXIT:
                                startVoiceRecognition(null);
                                break;
                            default:
                        }
                        Log.d("HandicapType", "" + event.getEventType());
                    }
                });
            } else {
                flHandicapTipp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startVoiceRecognition(null);
                    }
                });
            }

            // Speech Ini
            if (speech==null)
                initSpeech();
            else
                speech.stopSpeaking();

            Log.d("SPEAK", "setHandicap");
            if (!hasRecordAudioPermission(false))
                showToast("Record-Audio-Berechtigung fehlt...");

            showView(R.id.llHandicap);
            // swipe to leave the handicap mode
            final SwipeButton btn = (SwipeButton) findViewById(R.id.btnSwipe);
            if (btn != null) {
                btn.setOnActiveListener(new OnActiveListener() {
                    @Override
                    public void onActive() {
                        // Resets the swipe button so it can be swiped again. When speech exists,
                        // leaving goes through Speech instead of calling setHandicap directly.
                        btn.toggleState();
                        showToast("Verlasse Handicap-Modus");
                        if (speech == null)
                            setHandicap(false);
                        else
                            speech.disableHandicap();
                    }
                });
            }
        } else {
            hideView(R.id.llHandicap);
            // Dropping the instance makes the next use create a fresh one through initSpeech.
            if (speech != null) {
                speech.stop();
                speech = null;
            }
        }
    }

    public void btnShowHandicap(View v) {
        // Showing a dialog for a finishing activity fails, so nothing is shown then.
        if (isFinishing()) return;
        if (speech==null)
            initSpeech();
        final Dialog info = new Dialog(this, getDialogTheme());
        info.setContentView(R.layout.options_handicap);
        info.setTitle("Handicap-Modus");
        info.show();
        if (isDemo())
            info.findViewById(R.id.tvFullVersionOnly).setVisibility(View.VISIBLE);
        else
            info.findViewById(R.id.tvFullVersionOnly).setVisibility(View.GONE);

        Button aktivieren = (Button) info.findViewById(R.id.btnActivateHandicap);
        Button abbrechen = (Button) info.findViewById(R.id.btnAbortHandicap);
        final RadioButton radEcht = (RadioButton)info.findViewById(R.id.radEchteNamen);
        final RadioButton rad123 = (RadioButton)info.findViewById(R.id.radName1bis3);
        final RadioButton radLGR = (RadioButton)info.findViewById(R.id.radNameLGR);
        final CheckBox chkHandicapSingleClick = (CheckBox)info.findViewById(R.id.chkHandicapSingleClick);
        String echte = infoSpielernameOriginal[1] + ", " + infoSpielernameOriginal[2] + ", " + infoSpielernameOriginal[3];
        String aktuell = infoSpielername[1] + ", " + infoSpielername[2] + ", " + infoSpielername[3];
        radEcht.setText(echte);
        rad123.setText("Spieler 1, Spieler 2, Spieler 3");
        radLGR.setText("Links, Gegenüber, Rechts");
        // Only the "Spieler 1..3" set is recognised, ignoring case. Every other set of names
        // preselects Links/Gegenüber/Rechts, and the real-names option is never preselected.
        if (aktuell.equalsIgnoreCase("Spieler 1, Spieler 2, Spieler 3"))
            rad123.setChecked(true);
        else
            radLGR.setChecked(true);
        chkHandicapSingleClick.setChecked(bHandicapSingleClick);

        if (hasRecordAudioPermission(false))
            info.findViewById(R.id.llAudioRecordPermission).setVisibility(View.GONE);
        else
            info.findViewById(R.id.llAudioRecordPermission).setVisibility(View.VISIBLE);

        aktivieren.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (speech != null){
                    speech.stopSpeaking();
                }
                // Without the permission this requests it and leaves the dialog open, so the user
                // can press again after granting it.
                if (!hasRecordAudioPermission(true))
                    return;
                // Resets the seat and id mapping before the names are applied. A null view means
                // no toast and no save from that call.
                btnChangeNamen(null);
                // änder Namenbezeichnungen
                if (radEcht.isChecked())
                    setHandicapNames(R.id.radEchteNamen, false);
                else if (rad123.isChecked())
                    setHandicapNames(R.id.radName1bis3, false);
                else if (radLGR.isChecked())
                    setHandicapNames(R.id.radNameLGR, false);

                CheckBox tmp = (CheckBox) info.findViewById(R.id.chkHandicapSingleClick);
                bHandicapSingleClick = tmp.isChecked();

                tmp = (CheckBox) info.findViewById(R.id.chkAutoVoiceInput);
                activateHandicap(tmp.isChecked());
                info.cancel();
            }
        });
        abbrechen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (speech != null){
                    speech.stopSpeaking();
                }
                info.cancel();
            }
        });
        info.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (speech != null){
                    speech.stopSpeaking();
                }
            }
        });
    }

    public void clickReadHandicapHelp(View v) {
        if (speech==null)
            initSpeech();
        // A false result means text-to-speech was not ready.
        if (!speech.speak(getString(R.string.speech_hilfe))) {
            showToast("Text-Zu-Sprache ist nicht bereit...");
        }
    }

    public void btnChangeNamen(View v) {
        // Slots 1 to 3 of infoId and slots 0 to 2 of SitztAmTisch are set to the identity mapping.
        for (int i = 1; i < 4; i++) {
            infoId[i] = i;
            SitztAmTisch[i-1] = i;
        }
        if (v == null) {
            return;
        }
        v.setSelected(true);
        int viewId = v.getId();
        setHandicapNames(viewId, true);
    }

    private void setHandicapNames(int viewId, boolean bSpeak) {
        if (viewId == R.id.radEchteNamen) {
            setHandicapNames(infoSpielernameOriginal[1], infoSpielernameOriginal[2], infoSpielernameOriginal[3], bSpeak);
        } else if (viewId == R.id.radName1bis3) {
            setHandicapNames("Spieler 1", "Spieler 2", "Spieler 3", bSpeak);
        } else if (viewId == R.id.radNameLGR) {
            setHandicapNames("Links", "Gegenüber", "Rechts", bSpeak);
        }
        // Saves even when viewId matches none of the options and the names are left unchanged.
        SaveMe();
    }
    private void setHandicapNames(String name1, String name2, String name3, boolean bSpeak) {
        infoSpielername[1] = name1;
        infoSpielername[2] = name2;
        infoSpielername[3] = name3;
        if (bSpeak) {
            showToast("Spieler heißen jetzt: " + name1+", "+name2+" und "+name3);
        }
    }

    public void btnGetPermission(View v) {
        hasRecordAudioPermission(true);
    }

    /**
     * Returns false right after issuing a request, because the answer arrives later. Callers must
     * check again.
     */
    private boolean hasRecordAudioPermission(boolean requestIfMissing) {
        // runtime permissions only from MARSHMALLOW on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        // do i have permission
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) return true;
        if (requestIfMissing) {
            try {
                // Request code 1.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void activateHandicap(boolean bAutoVoice) {
        // Handicap mode is never switched on without the microphone permission.
        if (!hasRecordAudioPermission(false)) {
            showToast("Record-Audio-Berechtigung fehlt...");
            return;
        }
        bHandicapAutoVoiceInput = bAutoVoice;
        if (speech!=null)
            speech.setAutoVoice(bHandicapAutoVoiceInput);
        else
            initSpeech();
        bHandicap = true;
        SaveMe();
        WoSteheIch = 0;
        GameReplay = false;
        Menu(11);
        restartGame();
    }





    private boolean voiceOut() {
        // True only while handicap mode is on and a Speech instance exists.
        if (!bHandicap) return false;
        return speech!=null;
    }

    public void startVoiceRecognition(View view) {
        if (!bHandicap) return;

        if (speech == null)
            initSpeech();
        setZeigeLetztenStich(false);
        // When Speech reports no next command, the microphone icon stays off and nothing is
        // listened for.
        if (speech.nextVoiceCommand() == false)
            return;

        setMicrophone(true);
        speech.startListening();
    }

    private void initSpeech() {
        speech = new Speech(this, bHandicapAutoVoiceInput);
        speech.setListener(new Speech.ResponseListener() {
            public void onResponse(int code) {
                handleSpeechCode(code);
            }
        });
    }

    public void handleSpeechCode(int code) {
        // Codes 12 and 13 leave the microphone icon as it is, because they only restart listening
        // or update the output text. Every other code turns the icon off.
        if (code != 12 && code != 13)
            setMicrophone(false);
        switch (code) {
            case 1:
                clearHandlers();
                Game(17);
                break;
            case 2:
                GameReplay = true;
                Game(0);
                break;
            case 3:
                finish();
                return;
            case 4: {
                int aktKarte = speech.getKarte();
                // Plays only when cards may be moved, no animation is running, AmZug is 0 and slot
                // 0 of the middle is still empty. Otherwise the command is dropped without any
                // spoken answer.
                if (!KartenBewegen || CardsMoveAnimation || AmZug != 0 || KartenInDerMitte[0] != -1)
                    break;
                // -1 means the spoken card is not in the hand.
                int iKarteSpielbar = speech.getKarteID();
                if (iKarteSpielbar == -1) {
                    speech.speakHastKarteNicht(aktKarte);
                    break;
                }
                if (MyAvailableCards[iKarteSpielbar])
                    MeinZug(PlayerCards[0][iKarteSpielbar]);
                else {
                    speech.speak(speech.card2text(aktKarte) + " kann nicht zugegeben werden");
                }
                break;
            }
            case 5:
                setContra(0, -1);
                break;
            case 6: {
                int solo = speech.getSpieltyp();
                Log.d("SPEECHDETECT", "Auswahl: " + solo + " : " + playState);
                if (playState == 1 && solo != -1) {
                    // chkSpieltyp keeps the full value, but MeinSpieltyp receives only its last
                    // decimal digit. Detection is ignored unless playState is 1.
                    chkSpieltyp[0] = solo;
                    MeinSpieltyp(solo%10, false);
                }
                break;
            }
            case 7:
                GameReplay = false;
                Game(0);
                break;
            case 8:
                playSound(soundIdLegen);
                Klopfen[0] = true;
                // after knocking the game goes on like case 9
            case 9:
                Game(1);
                break;
            case 10:
                setZeigeLetztenStich(true);
                break;
            case 11:
                setHandicap(false);
                return;
            case 12:
                // The restart is posted to the UI thread because it touches views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        startVoiceRecognition(null); // re-enable speech!
                    }
                });
                return;
            case 13: {
                TextView tvVoiceInput;
                tvVoiceInput = (TextView) findViewById(R.id.tvHandicapOuput);
                if (tvVoiceInput != null)
                    tvVoiceInput.setText(speech.getOutput());
                return;
            }
            default:
                break;
        }

    }

    private void setMicrophone(boolean bAktiv) {
        SwipeButton btnSwipe = (SwipeButton) findViewById(R.id.btnSwipe);
        if (btnSwipe == null)
            return;
        Drawable d;
        if (bAktiv)
            d = getResources().getDrawable(R.drawable.mic_rec);
        else
            d = getResources().getDrawable(R.drawable.mic);
        // The swipe button's disabled image doubles as the microphone state indicator.
        btnSwipe.setDisabledDrawable(d);
    }

    private boolean isAccessibilityEnabled() {
        boolean accessibilityEnabled = false;
        int accessibilityEnabledStatus = 0;
        try {
            // A missing setting counts as off, and only the exact value 1 counts as on.
            accessibilityEnabledStatus = Settings.Secure.getInt(
                    getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED
            );
        } catch (Settings.SettingNotFoundException e) {
            Log.d("LC", "Accessibility NOT found: " + e.getMessage());
        }

        if (isDebug) Log.d("LC", "ACCESSIBILITY: " + accessibilityEnabledStatus);

        if (accessibilityEnabledStatus == 1) {
            accessibilityEnabled = true;
        }

        return accessibilityEnabled;
    }

    private boolean speak(String text) {
        if (speech==null)
            initSpeech();
        return speech.speak(text);
    }

    private void keepScreenOn(final boolean active) {
        Log.d("ALC", "keepScreenOn: "+active);

        // Posted to the UI thread so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (active) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (!active) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

}
