package quabero.schafkopfdemo;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import java.text.DecimalFormat;

public class Schafkopf  extends Activity  implements View.OnTouchListener{
	
	private static Tisch mTisch;
	public static String strOnlineWelcome = "";
	public static final DecimalFormat dF;

	public static boolean AssGefunden;
	public static int HochzeitsTarif;
	public static int Hochzeit;
	public static int KartenAnz;
	public static int[] LetzterStich;
	public static int[][] PlayerCards;
	
	public static int Unverlierbar;  // Spieler
	public static KI ki;
	public static int AmZug;
	public static int Geber;
	public static boolean bHochzeit;
	private static int minSpieltyp, minSpieler;
	public static boolean[] Klopfen;
	public static int[] WerSpieltWas;
	
	public static boolean[] HabeStich;
	
	public static String[] infoSpielername;
	public static int[] infoSpielerpunkte;
		
	public static int myOnlineInfoId;

	public static int[] infoId;

	public static int[] KartenInDerMitte;
	
	public static int WerIstRaus;
	public static int Contra;
	public static int Retoure;
	public static boolean[] MyAvailableCards;
	
	public static String  HeadlineText;
	
	public static int WelchesMenu=0, Menu=0;
	
	private static int soundIdLegen;
	
	private static String srvAlertMsg;
	public static long lastTableRefresh;
	public static int NetworkTyp;
	public static String[] iRank;

	private Runnable runTableRefresh= new Runnable() {
		public void run() {
			getTableRefresh(false);
		}
	};
	
	public static Rtm RTM;
	private static TCPclient tcpClient;


	public void processRTM_HOST(int pos, String cmd, String i) {
		Log.e("RTM","H_CMD: "+ cmd + " i: "+i);
		int pl	=0;
		
		if (NetworkTyp!=0)
			pos = RTM.getParticipantPos(pos)-1;
		pl=pos+1;
		if (cmd.equals("joi")) {
			String name = getValueString("name", i);
			int punkte = getValueInt("punkte", i);
			String pid = getValueString("pid", i);
			RTM.addPlayerHost(pl,name,punkte,pid);
			setTable();
			String snd = "aut#pos="+pl+"#skvar="+getSchafkopfVariant();
			if (RTM.start)
				snd += "#head="+"Warte bis Runde fertig...";
			else
				snd += "#head="+"Warte auf Server...";
			sendMessageTo(snd,pos);
			
			// send Server Conf
			sendMessageTo("joi#pc=0"+ "#pos=0"+"#name="+RTM.Name+"#punkte="+infoSpielerpunkte[0]+"#pid="+iRank[2],pos);
			showToast(name+" ist dazu gekommen.");
			int aicount=0;
			for (int a=0;a<3;a++) {
				if (a!=pos) {
					
					if (RTM.isInGame(a+1)) {
						int id = a+22;
						sendMessageTo("joi#pc=0"+ "#pos="+(a+1)+"#name="+infoSpielername[id]+"#punkte="+infoSpielerpunkte[id]+"#pid="+RTM.getParticipantId(a),pos);
						sendMessageTo("eee#msg="+name+" ist dazu gekommen.",a);
						
						RTM.addCommunication(true, 0, "#="+RTM.isStart());
						
						if (!RTM.isStart())
							sendMessageTo("joi#pc=0"+ "#pos="+pl+"#name="+name+"#punkte="+punkte+"#pid="+RTM.getParticipantId(pl-1),a);
					} else {
						if (aicount<2)
							if (RTM.pcPlayer[aicount]!=-1) {
								int nr = RTM.pcPlayer[aicount];
								int id = infoId[nr];
								sendMessageTo("joi#pc=1"+ "#pos="+RTM.pcPlayer[aicount]+"#name="+infoSpielername[id]+"#punkte="+infoSpielerpunkte[id],pos);
								aicount++;
							}
					}
				}
			}
			
		} else {
			if (cmd.equals("lve")) {
				if (i.contains("#now")) {
					showToast(infoSpielername[infoId[pl]]+" verl\u00e4\u00dft den Tisch!");
					sendMessageToAll_OHNE("lve#pos="+pl+"#now",pos);
					setMPstock();
					
					sendMessageTo("xxx",pos);
					RTM.removePlayer(pl);
					setTable();
					}
				else {
					sendMessageToAll_OHNE("lve#pos="+pl+"#nextround",pos);
					showToast(infoSpielername[infoId[pl]]+" verl\u00e4\u00dft den Tisch nach der Runde!");
				}
			} else {				
			if (cmd.equals("rea")) {
				if (RTM.shouldStart()) {
					if (RTM.getStatus(0)==0) {
						RTM.setPress2start();
						
						
						if (mTisch!=null) {
							setSpielmeldung("- Start -");
							UIHeadline("Zum Starten, Bildschirm ber\u00fchren");
						}
					}
				}
			}
			
			else {
			if (cmd.equals("leg")) {
				if (RTM.getStatus(0)>2) return;
				boolean leg = i.contains("true");
				Klopfen[pl]=leg;
				sendMessageToAll_OHNE("leg#"+leg+"#pos="+pl,pos);
				PlayerCards[pl][8] = KartenAnz;
				setTableCards();
				if (leg) {
					playSound(soundIdLegen);
				}
				
			}	else {
				if (cmd.equals("sch")) {
					if (!i.contains("ret")) {
						setContra(pl, -1);
						sendMessageToAll_OHNE("schuss#pos="+pl,pos);
					} else {
						setContra(Contra, pl); 
						sendMessageToAll_OHNE("schuss#retoure=1#pos="+pl,pos);
					}
					playSound(soundIdLegen);
					MenuSwitch(4,HeadlineText);
				} else {
					if (cmd.equals("spt")) {
						int a=getValueInt("typ",i);
						setSpieltyp(pl,a);
						sendMessageToAll_OHNE("spt#typ="+a+"#pos="+pl,pos);
					} else {
						if (cmd.equals("idm")) {
							int karte=getValueInt("card",i);
							RTM.setIDM(pl,karte);
							sendMessageToAll_OHNE("idm#card="+karte+"#pos="+pl,pos);
						} else {
							if (cmd.equals("unv")) {
								Unverlierbar = pl;
								pauseMenuNeuGeben(4);
								sendMessageToAll_OHNE("unv#pos="+pl,pos);
							} else {
								if (cmd.equals("hzk")) {
									int karte = getValueInt("crd",i);
									RTM.setHochzeitsKarte(pl,karte);
									sendMessageToAll_OHNE("hzk#crd="+karte+"#pos="+pl,pos);
								} else {
									if (cmd.equals("set")) {
										int status=getValueInt("status",i);
										if (pl==minSpieler) {
											int mst=getValueInt_Default("myst", i, -1);
											if (mst>=0)
											if (mst!=minSpieltyp) {
												Log.e("RTM_ERR", "myst="+mst+" minST="+minSpieltyp);
												minSpieltyp=mst;
											}
										}
										RTM.setStatus(pl,status);
									} else {
										if (cmd.equals("rnd")) {
											RTM.setRoundFinish(pl);
										} else {
											if (cmd.equals("say")) {
												Log.e("RTM","Say: "+i);
												if (mTisch!=null)
													mTisch.setSay(pl,getValueString("say", i));
												RTM.addSay(pl,getValueString("say", i));
												sendMessageToAll_OHNE("say"+i+"#pos="+pl,pl);
											} else Log.e("RTM","HOST, CMD: "+ cmd + " i: "+i);
										}
									}
								}
							}
						}
					}
				}
			}
			}
			}
		}
		
	}
	
	private void setAlertMsg(String txt) {
		srvAlertMsg=txt;
		this.runOnUiThread(new Runnable() {
			public void run() {
				TextView tvAlert = (TextView) findViewById(R.id.tvAlertInfo);
				if (tvAlert==null) return;
				if (txt==null || txt.length()==0 || txt.equals("-1"))
					tvAlert.setVisibility(View.GONE);
				else {
					tvAlert.setText(Html.fromHtml(txt));
					tvAlert.setVisibility(View.VISIBLE);					
				}
			}
		});
	}
	
	public void processRTM_SERVER(String cmd, String i) {
		if ((cmd+i).contains("#msg="))
			showToast(getValueString("msg", cmd+i));
		
		
		if (cmd.equals("Gut")) {
			if (i.indexOf("Blatt4!")==0)
				tcpClient.sendMessage(AuthMessage());
		} else {
			if (cmd.equals("rrr")) {
				if (i.contains("#rooms="))
					refreshTables(i);
				if (i.contains("#joinedroom=")) {
					if (getValueInt_Default("joinedroom", i, -1)>=0) {
						MPonlineCLIENTdo();
					} else {
						if (i.contains("#joinedroom=-1"))
							getTableRefresh(true);
					}
				}
			} else {
				if (cmd.equals("afr")) {
					addFriendToList(getValueString("name", i), getValueString("id", i));
				} else {
					if (i.contains("#auth=ok#"))
						RTM.LoggedIn=true;
					if (i.contains("#alertmsg=")) {
						setAlertMsg(getValueString("alertmsg", i));
					}
					if (i.contains("#score=")) {
						infoSpielerpunkte[myOnlineInfoId] = getValueInt_Default("score", i, 5005);
						setOnlinePunkteView();
					}
				}
			}
		}

	}

	private void setOnlinePunkteView() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				TextView tvo =(TextView)findViewById(R.id.tvAccountInfo);
				if (tvo!=null)
					tvo.setText("Online-Konto: "+dF.format(infoSpielerpunkte[myOnlineInfoId]/100f));
			}
		});
	}
	public synchronized void processRTM_CLIENT(String cmd, String i) {
			Log.e("RTM","C_CMD: "+ cmd + " i:"+i);

		if (cmd.equals("joi")) {
			RTM.addPlayer(getValueInt("pos",i), getValueString("name",i),getValueInt("punkte",i),getValueInt("pc",i)==0,getValueString("pid",i));
			setTable();
		} else if (cmd.equals("aut")) {
			RTM.setPos(getValueInt("pos",i));
			
			if (i.contains("#skvar="))
				setSchafkopfVariant(getValueInt("skvar",i));			
				if (i.contains("#allow="))
					setAllowHelp(getValueString("allow",i));
				
			if (bHochzeit) {
				setHochzeitVariant(getValueString("hzr",i));
				HochzeitsTarif =  getValueInt("hztarif",i);
			}
			RTM.setRunning();
			
			
			cancelProgressDialog();
			
			sendMessageToAll("ready"+"#state=0");
			UIHeadline(getValueString("head",i));
		} else {
			if (cmd.equals("new")) {
				if (RTM.isLeaving(0)) return;
				sendMessageToAll("joi"+"#name="+RTM.Name+"#punkte="+infoSpielerpunkte[0]+"#pid="+iRank[2]);
			} else {
				if (cmd.equals("wel")) {
					strOnlineWelcome=i;
					showOnlineWelcome(i);
				} else {
					if (cmd.equals("lve")) {
						int ppy=RTM.getRelativePos(getValueInt("pos", i));
						final String a;
						if (i.contains("#now")) {
							if (i.contains("#pos=0") && NetworkTyp==0) {
								a=infoSpielername[infoId[ppy]]+" hat den Tisch geschlossen!";
								if (!i.contains("#punkte")) {
									if (NetworkTyp==0)
										Menu(700);
									else
										Menu(750);									
								}
							} else {
								a=infoSpielername[infoId[ppy]]+" verl\u00e4\u00dft den Tisch!";
								RTM.removePlayer(ppy);
							}
							setMPstock();
						
						} else {
							RTM.setLeaveFlag(ppy);
							if (i.contains("#pos=0")) {
								a=infoSpielername[infoId[ppy]]+" schlie\u00dft den Tisch nach dieser Runde!";
								RTM.setLeaveFlag(0);
							} else
								a=infoSpielername[infoId[ppy]]+" verl\u00e4\u00dft den Tisch nach der Runde!";
							
						} 
						showToast(a);
							
						
					} else {
						if (cmd.equals("sta")) {
							RTM.setStart();
							OnlineGame(0);
	
							Geber =  RTM.getRelativePos(getValueInt("geber", i));
							int[] ca=getValueIntArray("crd", i,-1);
							if (ca==null || ca.length<36) {
								Log.e("RTM","Error !!! sta crd");
								return;
							}

							for (int x=0;x<9;x++) {
								PlayerCards[RTM.getRelativePos(0)][x]=ca[x];
								PlayerCards[RTM.getRelativePos(1)][x]=ca[x+9];
								PlayerCards[RTM.getRelativePos(2)][x]=ca[x+18];
								PlayerCards[RTM.getRelativePos(3)][x]=ca[x+27];
							}
							
							OnlineGame(9);
						} else {
									if (cmd.equals("say")) {
										Log.e("RTM","Say: "+i+" pos="+RTM.getRelativePos(getValueInt("pos", i)));
										if (mTisch!=null)
											mTisch.setSay(RTM.getRelativePos(getValueInt("pos", i)),getValueString("say", i));
										RTM.addSay(RTM.getRelativePos(getValueInt("pos", i)),getValueString("say", i));
									} else {
										if (cmd.equals("u2d")) {
											updateByServer(i);
									}  else {
										if (RTM.isStart()) {
											if (cmd.equals("leg")) {
												if (RTM.getStatus(0)>2) return;
												boolean leg = i.contains("true");
												int pl=	RTM.getRelativePos(getValueInt("pos", i));
												Klopfen[pl]=leg;
												PlayerCards[pl][8] = KartenAnz;
												setTableCards();
												if (leg) 
													playSound(soundIdLegen);
											}	else {
												if (cmd.equals("sch")) {
													int pl	=	RTM.getRelativePos(getValueInt("pos", i));
													if (!i.contains("ret")) {
														setContra(pl, -1);
													} else {
														setContra(Contra, pl); 
													}
													playSound(soundIdLegen);
													MenuSwitch(4,HeadlineText);
												} else {
													if (cmd.equals("spt")) {
														
														int a=getValueInt("typ", i);														
														int pl	=	RTM.getRelativePos(getValueInt("pos", i));
														setSpieltyp(pl, a);
														Log.e("RTM","-------------pl="+pl+" St="+RTM.getSpieltyp(pl));
														RTM.addCommunication(true, 0, "-------------pl="+pl+" St="+RTM.getSpieltyp(pl));
													} else {
														if (cmd.equals("idm")) {														 
														int karte = getValueInt("card", i);
														RTM.setIDM(RTM.getRelativePos(getValueInt("pos", i)),karte);
														} else {
															if (cmd.equals("unv")) {
																Unverlierbar=RTM.getRelativePos(getValueInt("pos", i));
																pauseMenuNeuGeben(4);
															} else {
																if (cmd.equals("hzk")) {	
																	int pl = RTM.getRelativePos(getValueInt("pos", i));
																	RTM.setHochzeitsKarte(pl, getValueInt("crd", i));
																} else {
																	if (cmd.equals("gam")) {
																		if (i.contains("spi") && i.contains("spt")) {
																			int nr =getValueInt_Default("spi", i, -1);
																			int nr2=getValueInt_Default("spt", i, -1);
																			if (nr>=0 && nr2>=0) {
																				minSpieltyp=nr2;
																				minSpieler=RTM.getRelativePos(nr);
																				if (minSpieltyp==5) {
																					Hochzeit = minSpieler;
																					// Hochzeit fragen ...																		
																					new Thread() {
																						@Override
																						public void run() {												
																							Hochzeit_Online(1,ki.erlaubeHochzeit(PlayerCards[Hochzeit]),-1,-1);
																						}
																					}.start();
																					return;
																				}
																			}																			
																		} 
																		OnlineGame(getValueInt("nr", i));
																	} else {
																		if (cmd.equals("rnd")) {																			
																			RTM.setRoundFinishCLIENT();
																		} else {
																			if (cmd.equals("set")) {
																				int status=getValueInt("status",i);
																				RTM.setStatus(	RTM.getRelativePos(getValueInt("pos", i)),status);
																			} else {
																				if (cmd.equals("eee")) {
																					showToast(getValueString("msg", i));
																				} else Log.e("RTM","CLIENT, CMD: "+ cmd + " i: "+i);
																			}
																		}
																	}
																}
															}
														}
												}
									}
											} 		
										}
									}
									}
										
						}
					}			
				}
			}
		}
		
	}
	
	
	private void showOnlineWelcome(final String i) {
		if (i.contains("#off=1")) {
			hideView(R.id.llOnlineWelcome);
			return;
		}
		if (i.contains("#tmr="))
			RTM.OnlineStartTmr = getValueInt_Default("tmr",i,12);
		if (RTM.OnlineStartTmr<0)
			RTM.OnlineStartTmr=0;
		else
			if (RTM.OnlineStartTmr>7)
				RTM.OnlineStartTmr=7;
		
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (i.contains("#msg=")) {
					RTM.ServerWelcomeMsg=getValueString("msg",i);
					TextView tmsg = (TextView)findViewById(R.id.tvServerWelcomeMsg);
					if (tmsg!=null)
						tmsg.setText(RTM.ServerWelcomeMsg);
				}
					MenuSwitch(5, "Warte auf Mitspieler...");	
					showView(R.id.llOnlineWelcome);
			}
		});
	}
	
	private void updateByServer(String i) {		
		WerSpieltWas[0] = relInt("spi",i);
		WerSpieltWas[1] = relInt("spt",i);
		Klopfen=relBoolIntArr("leg", i);
		HabeStich=relBoolIntArr("stich", i);
		Contra = relInt("contra", i);
		Retoure = relInt("retoure", i);
		WerIstRaus = relInt("wir", i);
		AmZug = relInt("amzug",i);
		AssGefunden = i.contains("#ass=1");
		PlayerCards[0] = (int[]) getValueIntArray("crd", i,-1).clone();
		PlayerCards[1] = (int[]) PlayerCards[0].clone();
		PlayerCards[2] = (int[]) PlayerCards[0].clone();
		PlayerCards[3] = (int[]) PlayerCards[0].clone();
		ServerAvailCards((int[]) getValueIntArray("avail", i,-1).clone());
		KartenInDerMitte=(int[]) getValueIntArray("idm", i,-1).clone();
		LetzterStich=(int[]) getValueIntArray("laststich", i,-1).clone();
	}
		
	private int relInt(String key, String z) {
		return RTM.getRelativePos(getValueInt(key, z));
	}
	
	private int[] relIntArr(String key,String z) {
			int[] a = (int[]) getValueIntArray(key, z, -1).clone();
			int[] r = new int[4];
			if (a.length!=4) {
				Log.e("RTM","Error !!! relIntArr");
				return new int[]{-1,-1,-1,-1};
			} else {
				for (int i=0;i<4;i++) {
					r[RTM.getRelativePos(i)]=a[i];
				}
				return r;
			}
	}
	private boolean[] relBoolIntArr(String key,String z) {
		int[] a = (int[]) getValueIntArray(key, z, -1).clone();
		boolean[] r = new boolean[4];
		if (a.length!=4) {
			Log.e("RTM","Error !!! relBoolIntArr");
			return new boolean[]{false,false,false,false};
		} else {
			for (int i=0;i<4;i++) {
				r[RTM.getRelativePos(i)] = (a[i]==1);				
			}
			return r;
		}
}
	// index 8 of a card array holds the number of cards
	private void ServerAvailCards(int[] mc) {
		boolean found;
		if (PlayerCards[0]==null || mc==null || PlayerCards[0].length<9 || mc.length<9) {
			Log.e("RTM","Error !!! ServerAvailCards");
			return;
		}
		int count = Math.min(PlayerCards[0][8], Math.min(PlayerCards[0].length, MyAvailableCards.length));
		int mcount = Math.min(mc[8], mc.length);
	for (int i=count-1;i>=0;i--) {	// max 9
		found=false;
								
	    for (int j=mcount-1;j>=0;j--)
	    	if (PlayerCards[0][i]==mc[j]) {
	    		found=true;
	    		break;
	    	}
	    MyAvailableCards[i] = found;
	}
	}

	private void getTableRefresh(boolean manuell) {
		if (WelchesMenu!=750) return;
		long now = System.currentTimeMillis() - lastTableRefresh;
		if (manuell || now>=4000 ) {	
			lastTableRefresh=System.currentTimeMillis();
			sendServerMessage("#updaterooms");
		} else {
			menuHandler.removeCallbacks(runTableRefresh);
			menuHandler.postDelayed(runTableRefresh, now+500);			
		}
		
	}

}
