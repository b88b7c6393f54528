package quabero.schafkopfdemo;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Schafkopf extends Activity 
                              implements View.OnTouchListener
{

	public static boolean isDebug;
	
	public static float CardZoom;
	public static boolean bFullHD;
	public static boolean b2K;
	
	// Kartengröße
	public static int CardSizeW, CardSizeH;
	
	public static int NamensschildSize;
	
	public static boolean SmallScreen;
	
	public static boolean LargeScreen;
	
	public static int MarkedPlayer;
	
	public static int KartenAnz;

	private static int KartenPosY;
	private static int PlayerTop;
	private static int[][] StichePos;
	private static int Deadline;

	// bekannt Spieltypen
	public static boolean bGeier;
	public static boolean bFarbwenz;
	public static boolean bWenz;
	public static boolean bFarbgeier;
	
	public static boolean bZeigeStichPunkte;
	
	// Hochzeitspiele an/aus
	public static boolean bHochzeit;
	
	public static int[][] PlayerCards;
	
	public static int[] KartenInDerMitte;
	
	public static float tischZoom;
	
	public static int GameMode;

	public static int Wallpaper;
	
	public static String HeadlineText;
	
	private static Tisch mTisch;
	
	private static int screenW;		
	private static int screenH;
	private static int offH;
	
	// Mitte des Bildschirms in X-Richtung
	private static int cx;				
	// Mitte des Bildschirms in Y-Richtung
	private static int cy;		

	
	private static int speedKarteneinzug;
	private static int speedKartenAnimation;

	// Online-Spiel
	public static boolean OnlineMode;
	public static int NetworkTyp;
	public static Rtm RTM;

	private int[] PlayerLeft = {-30, 200, 140};
	private boolean show3Points = false;

	// Layoutfunktionen
    public void setDisplay_Fit() {
    	if (isDebug) Log.e("LC", "setDisplay_Fit Res: "+screenW+" x "+screenH+" native: "+
    				   getResources().getDisplayMetrics().widthPixels+" x "+
    				   getResources().getDisplayMetrics().heightPixels);
			
		LinearLayout tableViewDad = (LinearLayout) findViewById(R.id.tischViewDad);
		LinearLayout faceView = (LinearLayout) findViewById(R.id.tischFace);

		TextView headline = (TextView) findViewById(R.id.tischHeadline);
		
		// 3+1=4 Spielmöglichkeiten
		int sizeAnz = 3;
		if (bGeier) sizeAnz++;		
		if (bWenz) sizeAnz++;
		if (bFarbwenz) sizeAnz++;
		if (bFarbgeier) sizeAnz++;		
		
		// One weight per game-type row: the three base rows plus one for each enabled variant.
		tableViewDad.setWeightSum(sizeAnz);	
		

		
		CardSizeW = (int) (70 * CardZoom );
		CardSizeH = (int) (120 * CardZoom );
		
		cx = screenW / 2;
		
		// Centres a 520 px block when the whole hand fits at 80 px per card, else 560; screenH 800
		// gives offH 140 or 120.
		if (screenW >= KartenAnz * 80) {
			offH = (screenH - 520) / 2;
		}	else {
			offH = (screenH - 560) / 2;
		}
		
		// Resets the width entry on every call, so the += 50 in the 2K and FullHD branches does
		// not pile up when the layout is recomputed.
		PlayerLeft[2] = 140;
		
		int BtnHeight = -1;
		int BtnRufHeight = 100;
		
		if (!LargeScreen) {
			// Floored at 200, but screens up to 400 high override the floor; screenH 400 gives cy
			// 160.
			cy = 220 + offH;
			if (cy < 200) cy = 200;
			if (screenH <= 400) cy = (int) (screenH / 2.5f);
			PlayerTop = cy - 270;
			KartenPosY = cy + 190;
			if (screenH < 500) {
				KartenPosY -= 10;
				if (screenH <= 400) KartenPosY -= 90;
			}			
			Deadline = KartenPosY - 30;
			// Player slot 0 sits 270 left of centre; every branch sets it afresh before any offset
			// is added.
			PlayerLeft[0] = cx - 270;
			
			int anzMaxRows = 6;
			
			int layoutPadding;
			if (SmallScreen) {
				if (sizeAnz > 5) {
					layoutPadding = 25;
					if (sizeAnz > 6) {
						tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								200));	
					} else {
						tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								185));	
					}
				} else {
					layoutPadding = 40;
				}
			} else {
				// Starts at the top player row; with cy 360 PlayerTop is 90, and four game types
				// add 110 for padding 200, never below 40.
				layoutPadding = PlayerTop;
				if (sizeAnz >= anzMaxRows) {
					layoutPadding += 85;
				} else {
					if (sizeAnz > 3) {
						layoutPadding += 110;
					} else {
						layoutPadding += 115;
					}
				}
				if (layoutPadding < 40) {
					layoutPadding = 40;
				}
			}
			
			faceView.setPadding(0, layoutPadding, 0, 0);	
			if (screenH > 700) {
				if (findViewById(R.id.tischViewQCards) != null) {
					findViewById(R.id.tischViewFarbe).setPadding(0, sizeAnz * 5, 0, 0);
				}
			}

			if (screenH <= 400) {
				findViewById(R.id.tischViewKlopfen).setPadding(0, 60, 0, 0);

			} else {
				findViewById(R.id.tischViewKlopfen).setPadding(0, 150, 0, 0);
			}
			
			
			
			if (SmallScreen) {
				// Overrides cy only after PlayerTop, KartenPosY and Deadline were already derived
				// from the earlier value, so those keep the old centre while StichePos[1][1] and
				// setScreen get screenH / 3.
				cy = screenH / 3;
				StichePos[0][0] = screenW - 24;
				StichePos[0][1] = KartenPosY - 40;
				
				StichePos[1][0] = 2;
				StichePos[1][1] = cy + 2+ CardSizeW / 2;
				
				StichePos[2][0] = cx + 2+ CardSizeW / 2;
				StichePos[2][1] = 30;
				
				StichePos[3][0] = screenW - 37;
				StichePos[3][1] = StichePos[1][1];				
				
			} else {
				headline.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mido.otf"));
				StichePos[0][0] = screenW - 120 - PlayerLeft[0];
				StichePos[0][1] = KartenPosY - 70;
				
				StichePos[1][0] = PlayerLeft[0] + 60;
				StichePos[1][1] = cy  + PlayerLeft[2] / 2 + 38;
				
				StichePos[2][0] = cx - PlayerLeft[2] / 2 - 75;
				StichePos[2][1] = PlayerTop + 60;
				
				StichePos[3][0] = screenW - 120 - PlayerLeft[0];
				StichePos[3][1] = cy - PlayerLeft[2] / 2 - 75;
				
				if (screenH < 510) {
					StichePos[2][1] += 30;
				}
				
				if (screenW <= 320) {
					StichePos[0][0] = screenW - 38;
					StichePos[0][1] = KartenPosY - 63;

					// Drehspielerinformationen müssen richtig positioniert 
					// werden
					StichePos[1][0] = -15;
					StichePos[1][1] -= 8;
					
					StichePos[2][0] = 18;
					StichePos[2][1] -= 10;
					
					StichePos[3][0] = screenW - 45;
					StichePos[3][1] += 8;
				}
			}
			
			
			
		} else {
			// LargeScreen
			headline.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mido.otf")); 

			// In 2K mode PlayerTop is set further down from this cy, not in the else block.
			if (b2K) {
				cy = (int) (screenH / 2.4f);
				if (isDemo()) cy -= 60;
				KartenPosY = cy + 550;
			}
			else {
				if (bFullHD && screenH < screenW) {
					cy = (int) (screenH / 2.2f) - 50;
					KartenPosY = cy + 100;
				} else {
					cy = (int) (screenH / 2.2f);
					KartenPosY = cy + 190;
				}
				
				PlayerTop = cy - 334;
			
				if (screenH > 1100) {
					PlayerTop -= 30;
					KartenPosY += 60;
					tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							400));	
					
				} else {
					tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							360));	
				}
			}
			
			if (b2K) {
				PlayerTop = cy - 520;
				PlayerLeft[0] = cx - 650;
				PlayerLeft[2] += 50;
				
				tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						600));	

				faceView.setPadding(0, PlayerTop + 154, 0, 0);

				StichePos[0][0] = screenW - 235 - PlayerLeft[0];
				StichePos[0][1] = KartenPosY - 160;
				
				StichePos[1][0] = PlayerLeft[0] + 120;
				StichePos[1][1] = cy + PlayerLeft[2] / 2 + 95;
				
				StichePos[2][0] = cx - PlayerLeft[2] / 2 - 175;
				StichePos[2][1] = PlayerTop - 26;
				
				StichePos[3][0] = StichePos[0][0];
				StichePos[3][1] = cy - PlayerLeft[2] / 2 - 175;
				Deadline = KartenPosY - 60;

				// PlayerTop is lowered only after StichePos[2][1] used it, so the trick pile keeps
				// the earlier height while the table view height and mTisch.setPos get the lowered
				// value.
				if (screenH < screenW) {
					faceView.setPadding(0, 200, 0, 0);
					PlayerTop -= 130;
				} else {
					faceView.setPadding(0, 535, 0, 0);
					PlayerTop -= 138;
				}
				// Height spans from the top row to the hand; cy 600, KartenPosY 1150 and landscape
				// PlayerTop -50 give 900.
				tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						KartenPosY - PlayerTop  - 300));	
				findViewById(R.id.tischViewKontra).setPadding(0, cy + 180, 0, 0);
				findViewById(R.id.tischViewKlopfen).setPadding(0, 470, 0, 0);
				
				// Buttons
				findViewById(R.id.btndadeichel).setLayoutParams(new LinearLayout.LayoutParams(
						300, 300));				
				findViewById(R.id.btndadblatt).setLayoutParams(new LinearLayout.LayoutParams(
						300, 300));
				findViewById(R.id.btndadherz).setLayoutParams(new LinearLayout.LayoutParams(
						300, 300));
				findViewById(R.id.btndadschellen).setLayoutParams(new LinearLayout.LayoutParams(
						300, 300));
				findViewById(R.id.btnnichtklopfen).setLayoutParams(new LinearLayout.LayoutParams(
						260, 260));
				findViewById(R.id.btncoinklopfen).setLayoutParams(new LinearLayout.LayoutParams(
						260, 260));

				BtnHeight = 400;
				BtnRufHeight = 220;
			
			} else {
			
				PlayerLeft[0] = cx - 334;
				Deadline = KartenPosY - 40;
				faceView.setPadding(0, PlayerTop + 154, 0, 0);
	
				StichePos[0][0] = screenW - 154 - PlayerLeft[0];
				StichePos[0][1] = KartenPosY - 80;
				
				StichePos[1][0] = PlayerLeft[0] + 70;
				StichePos[1][1] = cy + PlayerLeft[2] / 2 + 40;
				
				StichePos[2][0] = cx - PlayerLeft[2] / 2 - 80;
				StichePos[2][1] = PlayerTop + 74;
				
				StichePos[3][0] = screenW - 137 - PlayerLeft[0];
				StichePos[3][1] = cy - PlayerLeft[2] / 2 - 80;
				
				
				if (bFullHD) {
					StichePos[0][0] += 100;
					StichePos[0][1] += 100;
					
					StichePos[1][0] -= 130;
					StichePos[1][1] += 80;
					
					StichePos[2][0] -= 100;
					StichePos[2][1] -= 100;
					
					StichePos[3][0] += 100;
					StichePos[3][1] -= 100;
					
					PlayerLeft[0] -= 150;
					PlayerLeft[2] += 50;
					
					KartenPosY += 150;
					
					// Moves the hand lower only outside the demo on screens taller than 1000;
					// Deadline is recomputed afterwards so it follows.
					if (!isDemo() && screenH > 1000) {
						KartenPosY += 80;
						StichePos[0][1] += 80;
					}
					
					// Recomputed because KartenPosY moved after the first Deadline was set.
					Deadline = KartenPosY - 60;
					
					if (screenH < screenW) {
						faceView.setPadding(0, 200, 0, 0);
						PlayerTop -= 130;
					} else {
						faceView.setPadding(0, 535, 0, 0);
						PlayerTop -= 138;
					}
					
					tableViewDad.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							KartenPosY - PlayerTop  - 240));	
					findViewById(R.id.tischViewKontra).setPadding(0, cy + 180, 0, 0);
					findViewById(R.id.tischViewKlopfen).setPadding(0, 250, 0, 0);
				} else {
					findViewById(R.id.tischViewKlopfen).setPadding(0, 180, 0, 0);
					if (screenW >= 600) {
						BtnHeight = 240;
					}
				}
				

			}
			
			// Only ever enlarges the headline, to at least 80% of NamensschildSize in pixels.
			if (headline.getTextSize() < NamensschildSize * 0.8f) {
				headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (NamensschildSize * 0.8f));
			}
			
		}
		
		// BtnHeight stays -1 unless the 2K branch (400) or a non-FullHD large screen at least 600
		// wide (240) set it, so other layouts keep their XML widths.
		if (BtnHeight > 0) {
			int[] btnIds = new int[]{R.id.btndadfarbgeier, R.id.btndadfarbwenz, 
					 R.id.btndadgeier, R.id.btndadwenz, R.id.btndadsolo};
			int[] btnToutIds = new int[]{R.id.btndadfarbgeiertout, R.id.btndadfarbwenztout, 
					 R.id.btndadgeiertout, R.id.btndadwenztout, R.id.btndadsolotout};
			for (int i =0 ; i <5; i++) {
				findViewById(btnIds[i]).getLayoutParams().width = BtnHeight;
				findViewById(btnToutIds[i]).getLayoutParams().width = BtnRufHeight;
			}

			// With Hochzeit shown, setRufHochzeitButtons gives Rufen the solo width instead, so
			// the combined width applies only here.
			if (GameMode == 2 || !bHochzeit) {
				findViewById(R.id.btndadrufen).getLayoutParams().width = BtnHeight + BtnRufHeight;
			}
			
			findViewById(R.id.btndadweiter).getLayoutParams().width = BtnHeight + BtnRufHeight;

			
		}
		
		// Must run after the button widths are set, because it copies the solo and solo-tout
		// widths onto the Rufen and Hochzeit buttons.
		setRufHochzeitButtons();
		
		if (findViewById(R.id.tischAdView) != null) {
			if (!bFullHD) {
				// Tests the native display height, not screenW/screenH, so scaled resolutions
				// still decide on the physical size.
				if (getResources().getDisplayMetrics().heightPixels < 780) {
					 // Zeige Werbung nicht
					findViewById(R.id.tischAdView).setVisibility(View.GONE);
					
				} else {
					// Kartenposition muss neu gesetzt werden
					ViewTreeObserver observer2 = findViewById(R.id.tischAdView).getViewTreeObserver();
					// The listener is never removed, so setCardPosY runs again on every layout
					// pass of the ad view.
					observer2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					        @Override
					        public void onGlobalLayout() {
					            setCardPosY();
					        }
					    });
				}
			} else {
				// Kartenposition muss neu gesetzt werden
				ViewTreeObserver observer2 = findViewById(R.id.tischAdView).getViewTreeObserver();
				observer2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				        @Override
				        public void onGlobalLayout() {
				            setCardPosY();
				        }
				    });
			}
		}
		setCardPos(false);
	
		headline.setText(styleXML(HeadlineText));

		// Passed only after every screen-specific shift above has been applied.
		mTisch.setPos(PlayerTop, 
				      PlayerLeft,
				      KartenPosY,
				      StichePos);
					
		// Einstellungen weitergeben
		if (OnlineMode) {
			// Online play uses fixed animation speeds, and trick points show only if the server
			// allows them and NetworkTyp is 0.
			if (bFullHD) {
				mTisch.setScreen(screenW, screenH, 
	  					  cy,
	  					  Wallpaper, 6, 25,
	  					  bZeigeStichPunkte && RTM.isAllowStichPunkte() &&
	  							NetworkTyp == 0, GameMode);
			} else {
				mTisch.setScreen(screenW, screenH, 
	  					  cy,
	  					  Wallpaper, 5, 25,
	  					  bZeigeStichPunkte && RTM.isAllowStichPunkte() &&
	  							NetworkTyp == 0, GameMode);				
			}
			mTisch.setSpielmeldung(RTM.SpielMessage);
			
		} else {
			if (bFullHD) {
				// FullHD animates 1.5 times the configured value; 10 becomes 15.
				mTisch.setScreen(screenW, screenH, 
	    					  cy,
	    					  Wallpaper, (int)(speedKartenAnimation * 1.5f), speedKarteneinzug,
	    					  bZeigeStichPunkte, GameMode);
			} else {
				mTisch.setScreen(screenW, screenH, 
	    					  cy,
	    					  Wallpaper, speedKartenAnimation, speedKarteneinzug,
	    					  bZeigeStichPunkte, GameMode);				
			}
		}
		  mTisch.setSpielerinfos();
		  // Element 8 of each player's row is passed as that player's count.
		  mTisch.setCardAnz(PlayerCards[0][8],
  					 		PlayerCards[1][8],
  					 		PlayerCards[2][8],
  					 		PlayerCards[3][8],
  					 		KartenInDerMitte);
  		  mTisch.setTischZoom(tischZoom);
  		  mTisch.setMarkedPlayer(MarkedPlayer);
  		  
  		if (isTraining()) {
  			findViewById(R.id.llReplayAnzeige).setVisibility(View.VISIBLE);
  			findViewById(R.id.tvTrainingText).setVisibility(View.VISIBLE);
  			
  		}
  		if (isDebug) {
  			showView(R.id.llShowOutput);
  		} else {
  			hideView(R.id.llShowOutput);
  		}
	}


	/**
	 * Only for Hochzeit outside GameMode 2, and only if the layout has a Hochzeit button.
	 */
	private void setRufHochzeitButtons() {
		if (bHochzeit && GameMode != 2) {
			if (findViewById(R.id.btndadhochzeit) == null) {
				return;
			}
			Button btnrufen = (Button) findViewById(R.id.btndadrufen);
			btnrufen.setBackgroundResource(R.drawable.def_btn_left);
			btnrufen.getLayoutParams().width = findViewById(R.id.btndadsolo).getLayoutParams().width;
			findViewById(R.id.btndadhochzeit).setVisibility(View.VISIBLE);
			findViewById(R.id.btndadhochzeit).getLayoutParams().width = findViewById(R.id.btndadsolotout).getLayoutParams().width;
			btnrufen.setPadding(0, 0, 0, 0);
		}
		
	}


	private void setOptionsPoints() {
		// True for any positive width.
		show3Points = (screenW >0);
		// 3 Punkte in einem Anordnen
		ImageView points = (ImageView) findViewById(R.id.optPoints);
		if (points != null) {
			// The points image needs at least 480 px width and is hidden otherwise.
			if (screenW >= 480) {
				// Heights read here are 0 until the headline has been laid out.
				points.setLayoutParams(new LinearLayout.LayoutParams(
						findViewById(R.id.tischHeadline).getHeight() / 2,
						findViewById(R.id.tischHeadline).getHeight())
					);
				points.setVisibility(View.VISIBLE);
			} else {
				points.setVisibility(View.GONE);
			}
			if (mTisch != null) {
				mTisch.setHeadlineHeight(findViewById(R.id.tischHeadline).getHeight());
			}
		}
	}
}
