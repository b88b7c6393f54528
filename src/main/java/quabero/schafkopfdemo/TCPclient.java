/*
 * Connects to a game server over line-based UTF-8 TCP and searches the local network for one,
 * passing everything to an OnMessageReceived listener as strings. run blocks its thread: it
 * connects, sends an optional first line, starts a keep-alive thread and forwards each received
 * line. It stops on stop, end of stream, an error or "xxx", then reports "-9" if it had connected,
 * else "-1". sucheServer probes hosts 0 to 254 of the caller's address prefix in five parallel
 * ranges that share foundServer and finishSearch. Replies are the server IP, "-2" for another
 * version, or "-1" when nothing was found.
 */
package quabero.schafkopfdemo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/*******************************************************
 * - Diese Klasse Klasse ist für alle Kommunikationskanole zustendig (Client <-> Sever)
 *******************************************************/
public class TCPclient {
    /**
     * Probe timeout in ms for isReachable; setTimeout keeps it within 200 to 999.
     */
    public int timeout = 200;
    private OnMessageReceived mMessageListener = null;
    /**
     * Read by the reading loop and the keep-alive thread while stop may clear it from another
     * thread.
     */
    private volatile boolean mRun = false;
    /**
     * Host number at which a search found a server, -1 while none; every scan thread stops looping
     * once it is set.
     */
    private int foundServer = -1;
    /**
     * Count of scan threads still running; sucheServer starts a new search only while it is zero
     * or below.
     */
    private int finishSearch = 0;
    /**
     * "-1" marks no known previous server; any candidate address containing "-1" is skipped during
     * a scan.
     */
    private String lastServerIP = "-1";
    PrintWriter out;
    BufferedReader in;
    private Socket socket = null;
    /**
     * Millisecond timestamps used to throttle the error toast and to choose keep-alive messages.
     */
    private long tsConectionError = 0, tsLastSent = 0, tsLastReceive = 0;

    /**
     * Konstruktor. Der Callback-Handler für empfangene Nachrichten wird gesetzt.
     */
    public TCPclient(OnMessageReceived listener) {
        mMessageListener = listener;
    }

    /**
     * Clamps e.g. 150 to 200 and 1500 to 999, and returns the value actually stored.
     */
    public int setTimeout(int ms) {
        if (ms < 200)
            timeout = 200;
        else if (ms > 999)
            timeout = 999;
        else
            timeout = ms;
        return timeout;
    }

    /**
     * Writes only when the writer exists and has no earlier error; it was created with auto-flush,
     * so println sends the line at once. An error detected after println only triggers the
     * throttled toast and still returns true.
     */
    public boolean sendMessage(String message) {
        if (out != null && !out.checkError()) {
            // Refreshing the send time keeps the keep-alive thread sending.
            tsLastSent = System.currentTimeMillis();
            out.println(message);
            if (out.checkError())
                showConnectionError();
            Schafkopf.RTM.addCommunication(false, -1, message);
            return true;
        }
        showConnectionError();
        Schafkopf.RTM.addCommunication(false, -1, message + "->failed!!!");
        return false;
    }
    private void showConnectionError() {
        // At most one toast every 10 s, and only while the client is running and a listener is
        // set.
        if (mMessageListener != null && System.currentTimeMillis() - 10000 > tsConectionError && isRunning()) {
            tsConectionError = System.currentTimeMillis();
            Log.d("TCP", "Error by sending...2");
            mMessageListener.toastMessage("Verbindungsprobleme...");
        }
    }

    public boolean isRunning() {
        return mRun;
    }

    public void stop() {
        Log.e("TCP", "C: STOP !!!");
        if (Schafkopf.NetworkTyp != 0) {
            sendMessage("srv#logoff=1");
        }
        Schafkopf.RTM.LoggedIn = false;
        mRun = false;
        try {
            // Clearing mRun ends the reading loop and the keep-alive thread; shutting down input
            // makes further reads hit end of stream, which lets the readLine loop in run finish.
            if (socket != null && !socket.isInputShutdown())
                socket.shutdownInput();
        } catch (IOException e) {
            Log.e("TCP", "C: shutdownInput", e);
        }
    }

    /**
     * Blocks the calling thread until the connection ends; msg0 must not be null and is sent first
     * when not empty.
     */
    public void run(String server_ip, int PORT, String msg0) {
        Log.d("TCP", "C: ... port" + PORT);
        mRun = true;

        // wird 1, sobald die Verbindung steht und die Streams geöffnet sind
        int connected = 0;
        try {
            InetAddress serverAddr = InetAddress.getByName(server_ip);

            socket = new Socket(serverAddr, PORT);
            // readLine throws after 38 s without data, which the catch below turns into stop and a
            // "-9" report.
            socket.setSoTimeout(38000);
            try {
                //sends the message to the server
                out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8")), true);

                //receives the message which the server sends back
                in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));

                if (msg0.length() > 0) {
                    sendMessage(msg0);
                }
                // From here the final report is "-9" rather than "-1".
                connected = 1;
                tsLastSent = System.currentTimeMillis();
                Thread client = new Thread(new Runnable() {
                    public void run() {
                        // Keep-Alive an den Server senden
                        while (mRun) {
                            // Every 5 s, if anything was sent within 20 s, sends "020" when data
                            // arrived within the last 10 s and "010" otherwise. Since sendMessage
                            // refreshes tsLastSent, the pings continue until mRun turns false.
                            if (tsLastSent > System.currentTimeMillis() - 20000) {
                                if (tsLastReceive > System.currentTimeMillis() - 10000)
                                    sendMessage("020");
                                else
                                    sendMessage("010");

                            }
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                });

                client.start();

                // Mit While-Schleiffe auf Nachrichten des Server reagieren
                while (mRun) {

                    // null means end of stream, e.g. after stop shut down input or the server
                    // closed the connection.
                    String serverMessage = in.readLine();
                    if (serverMessage == null)
                        break;

                    // Lines are timestamped, logged and forwarded only when a listener is set;
                    // "xxx" is forwarded and then ends the loop.
                    if (mMessageListener != null) {
                        tsLastReceive= System.currentTimeMillis();
                        Schafkopf.log (serverMessage);

                        mMessageListener.messageReceived(serverMessage);
                        if (serverMessage.equals("xxx")) {
                            break;
                        }
                    }

                }

            } catch (Exception e) {
                Log.e("TCP", "C: Error", e);
                stop();

            } finally {
                // Runs on every exit path, so stop and its possible logoff line also happen after
                // a normal end, before the socket is closed.
                try {
                    Log.e("TCP", "C: Socket close");
                    stop();
                    socket.close();

                } catch (Exception e) {
                    Log.e("TCP", "C: Error", e);
                }
            }

        } catch (Exception e) {

            // Reached when the host cannot be resolved or the socket cannot be opened; connected
            // stays 0.
            Log.e("TCP", "C: Error", e);

        }

        // Clears the state again for exits that never reached stop.
        mRun = false;
        Schafkopf.RTM.LoggedIn=false;
        if (mMessageListener != null) {
            if (connected == 1)
                mMessageListener.messageReceived("-9");
            else
                mMessageListener.messageReceived("-1");
        }

    }

    public void sucheServer(String myIP, int PORT, String lastServerIP, int ms) {
        Log.e("TCP", "Search 4 server on port: " + PORT);
        String[] mip = myIP.split("\\.");
        if (mip.length >= 4 && finishSearch <= 0) {
            String ip_left = mip[0] + "." + mip[1] + "." + mip[2] + ".";
            int _start, _end;
            // Matches the five range threads below; each one decrements it in finishSearch.
            finishSearch = 5;
            foundServer = -1;
            this.lastServerIP = lastServerIP;
            setTimeout(ms);
            _start = 0;
            _end = 49;
            sucheServerRange(myIP, ip_left, _start, _end, PORT);

            _start = 50;
            _end = 99;
            sucheServerRange(myIP, ip_left, _start, _end, PORT);

            _start = 100;
            _end = 149;
            sucheServerRange(myIP, ip_left, _start, _end, PORT);

            _start = 150;
            _end = 199;
            sucheServerRange(myIP, ip_left, _start, _end, PORT);

            _start = 200;
            _end = 254;
            sucheServerRange(myIP, ip_left, _start, _end, PORT);
        }
    }

    /**
     * Probes a single address on its own thread and reports serverIP if a socket to PORT opens,
     * otherwise "-1"; unlike the range scan it reads no greeting line. It waits twice the timeout
     * for reachability.
     */
    public void testeServerIP(String serverIP, int PORT) {
        new Thread() {
            public void run() {
                InetAddress serverAddr = null;
                Socket socket = null;

                try {
                    Log.e("TCP", "S_IP=" + serverIP + " Suche Server...");

                    serverAddr = InetAddress.getByName(serverIP);

                    //create a socket to make the connection with the server
                    if (InetAddress.getByName(serverIP).isReachable(timeout * 2)) {

                        socket = new Socket(serverAddr, PORT);

                        if (socket.isConnected()) {
                            mMessageListener.messageReceived(serverIP);
                            socket.close();
                            return;
                        }
                    }

                } catch (Exception e) {
                }
                mMessageListener.messageReceived("-1");
            }


        }.start();


    }

    private void sucheServerRange(final String myIP, final String ip_left, final int _start, final int _end, final int PORT) {
        new Thread() {
            public void run() {
                InetAddress serverAddr = null;
                Socket socket = null;
                String ip;
                int n;
                int timeOutX = 1;

                // n = 0 stands for lastServerIP, tried first with double timeout in the range
                // starting at 0; any other n is appended to the prefix. The loop ends as soon as
                // any thread sets foundServer.
                for (n = _start; n <= _end && foundServer == -1; n++) {
                    if (n == 0) {
                        ip = lastServerIP;
                        timeOutX = 2;
                    } else {
                        ip = ip_left + n;
                        timeOutX = 1;
                    }

                    // The caller's own address is never probed.
                    if (ip.equals(myIP))
                        continue;
                    if (ip.contains("-1"))
                        continue;
                    try {
                        Log.e("TCP", "IP=" + ip + " Suche Server...");

                        serverAddr = InetAddress.getByName(ip);

                        //create a socket to make the connection with the server
                        if (InetAddress.getByName(ip).isReachable(timeout * timeOutX)) {

                            socket = new Socket(serverAddr, PORT);

                            if (socket.isConnected()) {
                                // Suchen nach kostruktiver Anwort
                                BufferedReader in = null;
                                try {
                                    socket.setSoTimeout(38000);
                                    in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                                    // The first line decides: one containing "GutBlatt4!" is a
                                    // match, any other "GutBlatt" line reports "-2".
                                    String message = in.readLine();
                                    if (message != null && message.contains("GutBlatt")) {

                                        if (message.contains("GutBlatt4!")) {

                                            Log.e("TCP", "IP=" + ip + " Server gefunden!!! " + message);
                                            foundServer = n;
                                            mMessageListener.messageReceived(ip);
                                        } else {
                                            Log.e("TCP", "IP=" + ip + " Server gefunden!!! -> Unterschiedliche Version!" + message);
                                            mMessageListener.messageReceived("-2");
                                        }
                                    }
                                    socket.close();
                                    // After reading a line from any host that accepted the
                                    // connection, this thread ends its range whatever the line
                                    // was.
                                    break;

                                } catch (Exception e) {
                                    Log.e("TCP", "IP=" + ip + " Error", e);
                                    try {
                                        socket.close();
                                    } catch (IOException e2) {
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Called once per thread, however its loop ended.
                finishSearch();
            }
        }.start();

    }

    private synchronized void finishSearch() {
        // Only the last thread to finish reports "-1", and only when no server was found;
        // synchronized keeps concurrent decrements from interfering.
        if (--finishSearch <= 0 && foundServer == -1)
            mMessageListener.messageReceived("-1");
    }

    //Interface defined for the class so whichever uses this class must implement these methods
    public interface OnMessageReceived {
        /**
         * Receives server lines, found server IPs and the status strings "-1", "-2" and "-9".
         */
        void messageReceived(String message);
        /**
         * Receives short user notices such as connection problems.
         */
        void toastMessage(String message);
    }
}
