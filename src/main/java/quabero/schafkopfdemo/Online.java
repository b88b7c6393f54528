package quabero.schafkopfdemo;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connects to Google Play Games, runs one four-player real-time room, and passes incoming messages
 * to the listener together with the sender's seat 1 to 3.
 */
public class Online implements RoomUpdateListener,
	RealTimeMessageReceivedListener, RoomStatusUpdateListener,
	GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener {

	// Request-Codes für den GoogleSignIn-Intent
	public static int RC_SIGN_IN = 9001;

	// Client verwendet für die Verbindung zu Google
	// Kann == null sein!
	public GoogleApiClient mGoogleApiClient = null;

	// Current Room Id
	public String mRoomId = null;
	public String mMyId = null;
	public String mHostId = null;
	// Current participants in the room
	public ArrayList<Participant> mParticipants = new ArrayList<Participant>();

	/**
	 * Index 0 is the own player; setRoom fills all four slots, and onPeerJoined fills free slots 1
	 * to 3.
	 */
	public String[] mParticipantsIds = { null, null, null, null }; // Index 0 ist
														// der eigene Spieler

	// Beim Verbindungsaufbau erstellte Sache...
	boolean mShouldResolve = true;
	boolean mIsResolving = false;

	// ----------------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------
	// START-BLOCK
	// ----------------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------
	/* Initialisiet diese Klasse.
	 * Muss nach dem initialiseiren das Activity eigentliche onCreate angewand
	 * und anschließend connect() durch geführt werden. */
	public Online(Activity _act, OnMessageReceived mList){
		// No client is built here; connect() creates it on first use.
		act = _act;
		mMessageListener = mList;
	}
	private void reset(){
		mRoomId = null;
		mMyId = null;
		mHostId = null;
		mParticipants.clear();
		mParticipantsIds[0] = null;
		mParticipantsIds[1] = null;
		mParticipantsIds[2] = null;
		mParticipantsIds[3] = null;
	}
	private void newGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(act)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
	}
	// lässt den Spieler sich verbinden
	// o:	ob weitere Rechte eingeholt werden sollen
	public void resolve(boolean o) {
		// Passing false stops onConnectionFailed from starting further sign-in resolutions until
		// connect() sets the flag again.
		if (!o) {
			mShouldResolve = false;
		}
		mIsResolving = false;
		mGoogleApiClient.connect();
	}
	// wird aufgerufen wenn man sich verbinden will
	public void connect() {
		// An existing client is reused. The flags are reset so the next failure may start the
		// sign-in dialog again.
		if (mGoogleApiClient == null) {
			newGoogleApiClient();
		}
		mShouldResolve = true;
		mIsResolving = false;
		mGoogleApiClient.connect();
	}
	// wird aufgerufen wenn man sich disconnecten will
	public void disconnect() {
		mShouldResolve = true;
		mIsResolving = false;
		// Only a connected client is torn down. Access is revoked, and the client is dropped so
		// the next connect() builds a new one.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient = null;
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------
	// mehrmals benötigte methoden
	// ----------------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------
	// buildet die Basis von deinem RoomConfig
	private RoomConfig.Builder makeBasicRoomConfigBuilder(int variant) {
		RoomConfig.Builder builder = RoomConfig.builder(this);
		builder.setMessageReceivedListener(this);
		builder.setRoomStatusUpdateListener(this);
		builder.setVariant(variant);
		return builder;
	}

	// ------------------------------------------------------------------
	// Quickgame

	public boolean startQuickGame(int variant) {
		// vorpütfen
		if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()){
			// Starts a connect only if a client exists and is idle, then returns false. The caller
			// must call again after onConnected.
			if(mGoogleApiClient != null && !mGoogleApiClient.isConnecting())
				connect();
			return false;
		}
		
		// variant == aktuelle Variante
		reset();
		
		// quick-start a game with 3 randomly selected opponents
		final int MIN_OPPONENTS = 3;
		final int MAX_OPPONENTS = 3;
		// Exactly three opponents gives a fixed table of four. The third argument is an empty
		// exclusive-role mask.
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
				MIN_OPPONENTS, MAX_OPPONENTS, 0);
		RoomConfig.Builder rtmConfigBuilder = makeBasicRoomConfigBuilder(variant);
		rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		RoomConfig roomConfig = rtmConfigBuilder.build();
		// The result arrives later in onRoomCreated and then in onRoomConnected.
		Games.RealTimeMultiplayer.create(mGoogleApiClient, roomConfig);
		return true;
	}

	// ------------------------------------------------------------------
	// Raum-Events

	// wird aufgerufen wenn ne neue Runde erstellt wurde
	@Override
	public void onRoomCreated(int code, Room room) {
		if (code != 0) {
			Toast("Fehler beim Raum erstellen. Code: " + code);
		}
	}

	// wird aufgerufen wen ein Raum beigetretn wurde
	@Override
	public void onJoinedRoom(int code, Room room) {
		if (code != 0) {
			Toast("Fehler beim Verbinden. Code: " + code);
		}
	}

	// wird aufgerufen wann die Verbindung zum Raum hergestellt wurde
	@Override
	public void onRoomConnected(int code, Room room) {
		// Seats are only filled for a successful connection with a non-null room.
		if (code != 0 || room == null) {
			Toast("Fehler beim Raum betreten. Code: " + code);
			return;
		}
		setRoom(room);
	}

	// setzt nach dem Betreten des Raums die Raumdaten
	private void setRoom(Room room) {
		mRoomId = room.getRoomId();
		mMyId = room.getParticipantId(Games.Players
				.getCurrentPlayerId(mGoogleApiClient));

		// erstellt eine Liste aller Spieler im Raum
		mParticipants.clear();

		// Expects at most four participants, because mParticipantsIds has four slots.
		int i = 0;
		for (Participant p : room.getParticipants()) {
			mParticipantsIds[i] = p.getParticipantId();
			mParticipants.add(p);
			i++;
		}
		
		// Every device sorts the same ids the same way, so all agree that the smallest id is the
		// host without exchanging messages.
		Arrays.sort(mParticipantsIds);
		mHostId = mParticipantsIds[0];
		
		// mParticipantsIds starten immer beim Host-->
		// sortiere das mich an der 0ten Position steht
		if (!TextUtils.equals(mParticipantsIds[0], mMyId)) {
			// such mich
			for (int j = 0; j < 4; j++) {
				if (TextUtils.equals(mParticipantsIds[j], mMyId)) {
					String[] t = mParticipantsIds.clone();
					for (int k = 0; k < 4; k++) {
						int l = (k - j + 4) % 4;
						mParticipantsIds[l] = t[k];
					}
					break;
				}
			}
			// If the own id is still not at index 0, only a toast is shown and the array stays as
			// it is.
			if (!TextUtils.equals(mParticipantsIds[0], mMyId))
				Toast("_MyId passt nicht!");
		}
	}

	// ------------------------------------------------------------------
	// Message senden

	// sendet Nachricht an einen bestimmten Spieler von 0-3
	public void sendMessageTo(String msg, int ziel) {
		// getBytes and new String in onRealTimeMessageReceived both use the platform default
		// charset, so both sides must share it. Seat 0 is the own player.
		byte[] b = msg.getBytes();
		// The null callback means no delivery confirmation is received.
		Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient, null,
				b, mRoomId, mParticipantsIds[ziel]);
	}

	// sendet Nachricht zum Host
	public void sendMessageToHost(String msg) {
		byte[] b = msg.getBytes();
		Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient, null,
				b, mRoomId, mHostId);
	}

	// sendet Nachricht an alle ausser sich selber
	public void sendMessageToAll(String msg) {
		byte[] b = msg.getBytes();
		// Starts at 1 to skip the own seat. Empty seats are skipped.
		for (int i = 1; i < 4; i++) {
			if (mParticipantsIds[i] != null)
				Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient,
						null, b, mRoomId, mParticipantsIds[i]);
		}
	}

	// ------------------------------------------------------------------
	// Message empfangen

	// Empfängt eine Nachricht.
	// Bestimmt den Absender und Host-Flag.

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		// 1. wandelt die Nachrichtendaten in einen String um
		String sMsg = new String(message.getMessageData());
		// 2. ermittelt den Absender
		//    auf welchem Platz wart ich denn dann
		String sAbsenderId = message.getSenderParticipantId();
		int i;
		// The sender's position in mParticipantsIds becomes the seat id given to the listener.
		// Seat 0 is never searched.
		for (i = 1; i < 4; i++) {
			if (TextUtils.equals(sAbsenderId, mParticipantsIds[i]))
				break;
		}
		if(i<4){
			//rufe deinen Listener auf
			mMessageListener.messageReceived(sMsg, i, TextUtils.equals(sAbsenderId, mHostId));
		}
		else{
			// A sender not found in seats 1 to 3 is reported, and the message is dropped.
			Toast("_Nachichten-Fehler");
		}
	}
	
	// ----------------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------
	// (nutzlose) Events
	// ----------------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------

	@Override
	public void onConnectedToRoom(Room room) {
		// captured, wenn man sich mit dem Room verbunden hat

	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		// captured, wenn man sich vom Room disconnected hat

	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		// captured, wenn man den Raum verlässt

	}

	@Override
	public void onP2PConnected(String participantId) {
		// captured, wenn man sich mit nem anderen Spieler verbinded hat

	}

	@Override
	public void onP2PDisconnected(String participantId) {
		// captured, wenn man sich mit nem anderen Spieler disconnected hat

	}

	@Override
	public void onPeerDeclined(Room room, List<String> participantIds) {
		// captured, wenn Spieler eine Einladung ablehnt

	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
		// captured, wenn ein Spieler eingeladen wurde

	}

	@Override
	public void onPeerJoined(Room room, List<String> participantIds) {
		// captured, wenn ein Spieler beitritt
		int x;
		// Joining ids go into the first empty seats 1 to 3 in arrival order. Ids beyond the free
		// seats are ignored, and setRoom later overwrites the whole array.
		for (String s : participantIds) {
			for(x = 1; x < 4; x++){
				if(mParticipantsIds[x] == null){
					mParticipantsIds[x] = s;
					break;
				}
			}
		}

	}

	@Override
	public void onPeerLeft(Room room, List<String> participantIds) {
		// captured, wenn ein Spieler den Raum verlassen hat

	}

	@Override
	public void onPeersConnected(Room room, List<String> participantIds) {
		// captured, wenn alle verbunden sind

	}

	@Override
	public void onPeersDisconnected(Room room, List<String> participantIds) {
		// captured, wenn alle disconnected sind

	}

	@Override
	public void onRoomAutoMatching(Room room) {
		// captured, wenn man aufs beitretn wartet...

	}

	@Override
	public void onRoomConnecting(Room room) {
		// captured, wenn man sich am verbinden ist

	}

	// ----------------------------------------------------------------------------------------------------------------

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only one resolution runs at a time, and only while resolving is allowed.
		if (!mIsResolving && mShouldResolve) {
			if (result.hasResolution()) {
				try {
					result.startResolutionForResult(act, RC_SIGN_IN);
					mIsResolving = true;
				} catch (IntentSender.SendIntentException e) {
					Log.e("online", "Could not resolve ConnectionResult.", e);
					mIsResolving = false;
					// If the resolution intent cannot be sent, it connects again right away.
					mGoogleApiClient.connect();
				}
			} else {
				Toast.makeText(act, "Failed: " + result.toString(),
						Toast.LENGTH_LONG).show();
			}
		}
		// Reports -1 on every failure, including while a resolution is pending. onConnected
		// reports 2, and a suspend or manual disconnect reports 1.
		refreshButton(-1);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Toast.makeText(act, "Verbunden", Toast.LENGTH_LONG).show();
		refreshButton(2);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Toast.makeText(act, "Suspended, Cause: " + cause, Toast.LENGTH_LONG)
				.show();
		refreshButton(1);
	}

	// Klick-Listener
	public void clickButton() {
		// Acts as a toggle. A click during a running connection attempt does nothing.
		if (mGoogleApiClient == null) {
			connect();
		} else if (mGoogleApiClient.isConnected()) {
			refreshButton(1);
			disconnect();
		} else if (!mGoogleApiClient.isConnecting()) {
			connect();
		}

	}

	// aktualisiert den Button, can implemented
	public void refreshButton(int i) {
	}

	// ----------------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------
	// ENDE-BLOCK
	// ----------------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------

	Activity	act;
	
	/**
	 * id is the sender's seat 1 to 3 in this device's order.
	 */
	public interface OnMessageReceived{
		public void messageReceived(String msg, int id, boolean fromHost);
	}
	private OnMessageReceived mMessageListener = null;
	
	// einfacher Toast
	private void Toast(String msg){
		// 1 equals Toast.LENGTH_LONG.
		Toast.makeText(act, msg, 1).show();
	}
}
