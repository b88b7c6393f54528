package quabero.schafkopfdemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;

public class Schafkopf extends Activity implements View.OnTouchListener {
    public static boolean isDebug;

    public static boolean GameReplay;
    private static Tisch mTisch;
    public static boolean doScale;
    private static int[] SitztAmTisch;
    public static boolean bFullHD;
    public static boolean SmallScreen, LargeScreen;
    public static KI ki;
    public static int ActiveGame;
    public static int GameMode;
    public static int TurnierRunde;
    public static int WelchesMenu;
    public static int LetztesMenu;
    public static int Menu;
    private static int screenW, screenH;
    private int configChange = 1;
    private boolean show3Points = false;
    private boolean allowAds = true;
    public static String[] infoSpielername;
    public static boolean bHandicap = true;
    public static int myOnlineInfoId;
    // Online game
    public static boolean OnlineMode;
    public static int NetworkTyp;
    static boolean DisableBackKey;
    private Dialog dialogCommunication = null;

    // game
    public static int WoSteheIch;
    public static int[] infoId; // playerInfoId
    public static String[] iRank;

    public static Rtm RTM;

    private void Menu(final int mnu) {
	    // keep last menu
        if (WelchesMenu != mnu)
		    LetztesMenu = WelchesMenu;
		WelchesMenu = mnu;
        runOnUiThread(new Runnable() {
            public void run() {
                if (OnlineMode && (mnu == 91 || mnu == 92)) {
                    setDisplay();
    				// A started and resumed online session goes back to the table. Otherwise the
    				// table is reset and only the host waits for players.
    				if (RTM.isStart() && RTM.isResume())
    					WoWillIchHin(WoSteheIch);
    				else {
                        RTM.setResume(true);
    					Reset(false);
                        if (RTM.HOST)
    						MenuSwitch(5, "Warte auf Mitspieler...");
    				}
    				return;
    			}

    			// Values below 100 are table screens handled here; everything else goes to
    			// menuHandler.
    			if (mnu < 100) {
                    setDisplay();
    				if (doScale) findViewById(R.id.flScale).setVisibility(View.VISIBLE);
    				switch (mnu) {
                        // 11 starts a single game and becomes 12. It places the opponents, then
                        // falls through to show the table.
                        case 11:
                            WelchesMenu = 12;
                            GameMode = 1;
                            ActiveGame = 12;
                            GameReplay = false;
                            ki.PlatziereGegner(SitztAmTisch);
                            setTable();
    						// fall through
                        case 12:
                            ActiveGame = 12;
                            WoWillIchHin(WoSteheIch);
    						break;
                        // 21 starts a tournament at round 1 and becomes 22.
                        case 21:
                            WelchesMenu = 22;
                            GameMode = 2;
                            ActiveGame = 22;
                            TurnierRunde = 1;
                            setTable();
                            Game(0);
    						break;
                        case 22:
    						ActiveGame = 22;
    						WoWillIchHin(WoSteheIch);
    						break;
                    }
    			} else {
                    menuHandler.sendEmptyMessage(mnu);
                    // Inside this branch mnu is always at least 100. The screen stays on only for
                    // 750 or when handicap is on.
                    if (mnu >= 100 && mnu != 750 && !bHandicap)
    					keepScreenOn(false);
    			}
    		}
    	});
    }

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!DisableBackKey) {
				if (OnlineMode) {
                    // Only the key-down event closes an open communication dialog. Any other back
                    // event leaves the table.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (dialogCommunication != null && dialogCommunication.isShowing()) {
                    		dialogCommunication.cancel();
        					return true;
        				}
        			}
        			GoBack();
                } else if (!bHandicap || WelchesMenu >= 100) {
                    if (WelchesMenu < 800)
						GoBack();
					else
						GoBack();
				}
			}
			// The back key is always consumed, even when DisableBackKey is set.
			return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	pauseMenu();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }


	public void GoBack(View view) {
		GoBack();
	}
	public void GoBack() {
        // table screens (except online tables) go back to the main menu
        if (WelchesMenu < 100 && WelchesMenu != 91 && WelchesMenu != 92) {
            clearHandlers();
            Menu(200);
            return;
        }
        switch (WelchesMenu) {
            // -------- online
            case 91:
            case 92:
                MPleaveTable(false);
                break;

            // options (simple)
            case 300:
                // hide delay options
                if (findViewById(R.id.llOptionsDelays) != null
                        && findViewById(R.id.llOptionsDelays).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llOptionsDelays).setVisibility(View.GONE);
                    break;
                }

                Options(false);
                // If options was reached from options itself, go to the main menu to avoid
                // returning to the same screen.
                if (LetztesMenu == 300)
                    Menu(100);
                else
                    Menu(LetztesMenu);
                break;

            // ------- create table / multiplayer
            case 750:
                // verstecke regel-beschreibung
                if (findViewById(R.id.llTischErstellenRegeln) != null
                        && findViewById(R.id.llTischErstellenRegeln).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenRegeln).setVisibility(View.GONE);
                    break;
                }
                // verstecke filter
                if (findViewById(R.id.llTischErstellenFilter) != null
                        && findViewById(R.id.llTischErstellenFilter).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenFilter).setVisibility(View.GONE);
                    // Closing the filter reloads the table list so it uses the new filter.
                    refreshTables(null);
                    break;
                }
                Menu(100);
                break;

            case 502:
                // same as edit button
                findViewById(R.id.btnEditNamelist).performClick();
                break;
            // 701 and 702 step back one level each, ending at 700.
            case 701:
                Menu(702);
                break;
            case 702:
                Menu(700);
                break;
            case 100:
                Quit();
                break;
            case 400:
                Menu(100);
                break;

            // 500 also cancels the running game, then shares the overlay handling of 600 and 700.
            case 500:
                // cancel game
                ActiveGame = 0;
                // fall through
            case 600:
            case 700:
                // hide server creation view
                if (findViewById(R.id.llTischErstellenServer) != null
                        && findViewById(R.id.llTischErstellenServer).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenServer).setVisibility(View.GONE);
                    break;
                }
                // hide help view
                if (findViewById(R.id.llTischErstellenHilfe) != null
                        && findViewById(R.id.llTischErstellenHilfe).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenHilfe).setVisibility(View.GONE);
                    break;
                }
                // verstecke regel-beschreibung
                if (findViewById(R.id.llTischErstellenRegeln) != null
                        && findViewById(R.id.llTischErstellenRegeln).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenRegeln).setVisibility(View.GONE);
                    break;
                }

                MPsaveEditText();
                Menu(100);
                break;

            case 501:
            case 550:
                Menu(200);
                break;

            case 200:
                // verstecke regel-beschreibung
                if (findViewById(R.id.llTischErstellenRegeln) != null
                        && findViewById(R.id.llTischErstellenRegeln).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenRegeln).setVisibility(View.GONE);
                    break;
				}
				// verstecke hochzeit
				if (findViewById(R.id.llTischErstellenHochzeit) != null
                        && findViewById(R.id.llTischErstellenHochzeit).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llTischErstellenHochzeit).setVisibility(View.GONE);
					break;
				}
				CreateTable(false);
                Menu(100);
                break;

            default:
				break;
		}
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu key and the options menu both open the pause menu; returning true keeps the
        // call marked as handled.
        pauseMenu();
		return true;
	}
    private boolean configChanged() {
        Log.d("hh", configChange + ": " + getResources().getDisplayMetrics().widthPixels + "x" + getResources()
                .getDisplayMetrics().heightPixels);
        // The width minus height difference serves as the layout fingerprint. A rotation flips its
        // sign, but a resize that keeps the same difference is not seen as a change. The field
        // starts at 1, so the first call reports a change unless width exceeds height by exactly
        // 1.
        if (configChange == (getResources().getDisplayMetrics().widthPixels - getResources().getDisplayMetrics().heightPixels))
            return false;
        configChange = getResources().getDisplayMetrics().widthPixels - getResources().getDisplayMetrics().heightPixels;
        return true;
    }

	public void onWindowFocusChanged(boolean hasFocus) {
		if (isDebug)
			Log.e("LC", "onWindowFocusChanged");
        setContent();
    }
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isDebug)
            Log.e("LC", "onConfigurationChanged");
        if (WelchesMenu < 100) {
            final View v = findViewById(R.id.ViewTisch);
            if (v != null && !isFinishing()) {
                // The listener removes itself on the first layout so it runs only once. The menu
                // check is repeated because the screen may have left the table before layout
                // happens.
                v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (isDebug)
                            Log.e("LC", "----onConfigurationChanged, onGlobalLayout..." + getResources()
                                    .getDisplayMetrics().heightPixels);
                        if (v.getViewTreeObserver().isAlive())
                            v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (WelchesMenu < 100)
                            setDisplay();
                    }
                });
            }
        }
    }
	private void setContent() {
		Log.e("LC", "setContent");
        allowAds = false;
        View view = getWindow().findViewById(android.R.id.content);
        screenW = view.getWidth();
        screenH = view.getHeight();
        // content not laid out yet
        if (screenW == 0 || screenH == 0) return;
		// A content height equal to the full display height outside fullscreen is reduced by 30
		// pixels.
		if (screenH == this.getResources().getDisplayMetrics().heightPixels && !isFullscreen())
			screenH -= 30;
        if (findViewById(R.id.ViewTisch) != null) {
            setDisplay_Fit();
        }
    }
    public void setDisplay() {
        if (isDebug)
            Log.e("LC", "setDisplay: SmallScreen=" + SmallScreen + " large=" + LargeScreen + " fullHD=" + bFullHD);
        Log.d("hh", "setDisplay");
        // The table is rebuilt when the fingerprint changed or when the table view is not in the
        // current content. setContentView below replaces every view, so skipping this check would
        // reset the table on every call.
        if (!configChanged()
                && findViewById(R.id.ViewTisch) != null) return;
        Log.d("hh", "setDisplay: new, " + configChange
                + ": " + getResources().getDisplayMetrics().widthPixels
                + "x"
                + getResources().getDisplayMetrics().heightPixels);

        setScreenInfo();

        if (OnlineMode && NetworkTyp != 0) {
            // Online, slot 0 holds this player's own info id. myOnlineInfoId must be a valid index
            // into infoSpielername.
            infoId[0] = myOnlineInfoId; // my id
            infoSpielername[myOnlineInfoId] = iRank[0];
        } else {
            infoId[0] = 0;
        }
        if (SmallScreen) {
            setContentView(R.layout.tisch_small);
        } else if (bFullHD) {
            setContentView(R.layout.tisch_hd);
            Log.e("LC", "setDisplay: HD");
        } else {
            setContentView(R.layout.tisch);
        }
        setHandicap(bHandicap);
        show3Points = false;

        if (GameReplay) {
            setPChatSpielverbot();
            findViewById(R.id.llReplayAnzeige).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llReplayAnzeige).setVisibility(View.GONE);
        }

        findViewById(R.id.ViewTisch).setOnTouchListener(this);

        findViewById(R.id.tischViewKlopfen).setVisibility(View.GONE);
        findViewById(R.id.tischViewFarbe).setVisibility(View.GONE);
        findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
        findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
        findViewById(R.id.tischViewDad).setVisibility(View.GONE);
        // send msg
        if (OnlineMode && NetworkTyp != 0) {
            findViewById(R.id.llSendMessage).setVisibility(View.VISIBLE);
        }
        getScreenInfos();
        // The view can only be looked up after setContentView above; each rebuild creates a new
        // Tisch, so the handler is set again.
        mTisch = (Tisch) findViewById(R.id.ViewTisch);
        mTisch.setHandler(eigtlSpielRun);

        setGameButtons();

        setContent();
        keepScreenOn(true);
        if (findViewById(R.id.tischAdView) != null)
            loadFacebookBanner();
    }
}
