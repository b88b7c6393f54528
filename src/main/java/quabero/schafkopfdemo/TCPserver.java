/*
 * Runs a TCP server that seats up to three remote players in slots 0 to 2 and relays text lines
 * between them and the game. run(port) starts an accept thread, which hands each accepted socket
 * to a CommunicationThread bound to the lowest usable slot. That thread reads lines and passes
 * each one to the listener together with its slot index. sendMessage writes to a slot through the
 * shared out array, and PortIsFree marks which slots hold a live connection. onStop closes the
 * listening socket and every writer and clears mRun, which ends the loops.
 */
package quabero.schafkopfdemo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

// Server Socket Class
public class TCPserver {

    /**
     * Receives every line read from a client with that client's slot index, and receives -1 as the
     * index when the port cannot be bound.
     */
    private OnMessageReceived mMessageListener = null;
    private ServerSocket serverSocket = null;
    Thread serverThread = null;
    private int SERVERPORT;
    /**
     * One writer per slot. The index is the Port argument of sendMessage.
     */
    PrintWriter[] out = new PrintWriter[]{null, null, null};

    /**
     * A slot becomes false once the CommunicationThread constructor has opened its streams, and
     * true again when that thread's read loop ends.
     */
    boolean[] PortIsFree = new boolean[]{true, true, true};

    // Constructor of the class. OnMessageReceived listens for the messages received from the clients
    public TCPserver(OnMessageReceived listener) {
        mMessageListener = listener;
    }

    /**
     * Set from the caller's thread and read by the accept thread and the client threads.
     */
    private volatile boolean mRun = false;

    /**
     * Starts the server manger thread
     **/
    public void run(int Port) {
        Log.e("TCP", "Run server on port: " + Port);
        mRun = true;
        SERVERPORT = Port;
        serverThread = new Thread(new ServerThread());
        serverThread.start();

    }

    /**
     * Closing the listening socket makes a blocking accept throw. Closing a writer closes the
     * socket's output stream, and with it the socket, so a blocked readLine fails and its loop
     * exits.
     */
    protected void onStop() {
        try {
            if (serverSocket != null)
                serverSocket.close();
            for (PrintWriter w : out)
                if (w != null) w.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRun = false;
    }

    /**
     * Method to send the messages from server to client
     *
     * @param message the message sent by the server
     * @param Port Which player 
     */
    public boolean sendMessage(String message, int Port) {
        //Some monitoring
        Schafkopf.RTM.addCommunication(false, Port, "##" + !PortIsFree[Port] + "" + (out[Port] != null) + ""
                + (out[Port] != null && !out[Port].checkError()));

        //The logic
        if (!PortIsFree[Port] && out[Port] != null && !out[Port].checkError()) {
            // Sends only when the slot is occupied, its writer exists and checkError has reported
            // no earlier write failure. Otherwise nothing is written and the caller gets false.
            out[Port].println(message);
            out[Port].flush();
            Schafkopf.RTM.addCommunication(false, Port, message );
            return true;
        }
        else {
            Schafkopf.RTM.addCommunication(false, Port, message + "->failed!!!");
            return false;
        }
    }


    class ServerThread implements Runnable {

        @Override
        public void run() {
            Socket socket;
            try {
                // If binding fails, for example because the port is in use, the host gets the same
                // "xxx#msg=" form of text that a turned-away client receives.
                serverSocket = new ServerSocket(SERVERPORT);
            } catch (IOException e) {
                e.printStackTrace();
                mRun = false;
                // the host is told, as a turned-away client is
                mMessageListener.messageReceived("xxx#msg=Port " + SERVERPORT + " ist belegt.", -1);
                return;
            }
            while (!Thread.currentThread().isInterrupted() && mRun) {
                try {
                    socket = serverSocket.accept();
                    // The constructor runs here on the accept thread, so the slot is marked taken
                    // before the next accept. Example: with slot 0 taken and slots 1 and 2 usable,
                    // the client gets slot 1.
                    if (isPortFree()) {
                        CommunicationThread commThread = new CommunicationThread(socket, nextFreePort());
                        new Thread(commThread).start();
                    }
                    else {
                        // When the table is full, the client gets the greeting prefix followed by
                        // a rejection message, and its socket is closed at once.
                        PrintWriter writer = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream(), "UTF-8")),
                                true);
                        writer.println("GutBlatt4!xxx#msg=Kein freier Platz.");
                        writer.flush();
                        socket.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mRun = false;
        }
    }

    class CommunicationThread implements Runnable {

        private Socket clientSocket;
        private BufferedReader input;
        private int PortNr;

        public CommunicationThread(Socket clientSocket, int Nr) {
            Log.e("TCP", "CommunicationThread on Port " + Nr);
            PortNr = Nr;

            this.clientSocket = clientSocket;
            try {
                this.input = new BufferedReader(new InputStreamReader(this.clientSocket.getInputStream(), "UTF-8"));
                out[Nr] = new PrintWriter(new BufferedWriter(
                        new OutputStreamWriter(this.clientSocket.getOutputStream(), "UTF-8")),
                        true);
                PortIsFree[Nr] = false;
            } catch (IOException e) {
                PortIsFree[Nr] = true;
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Every accepted client first receives the greeting line.
            sendMessage("GutBlatt4!", PortNr);
            String read = "";
            while (!Thread.currentThread().isInterrupted() && clientSocket.isConnected() && mRun) {
                try {

                    read = input.readLine();
                    // A null line means the peer closed its stream. Interrupting the thread ends
                    // the loop on the next check.
                    if (read == null) {
                        //verbindung abgebrochen
                        Log.e("TCP", "CommunicationThread on Port (freed) " + PortNr);
                        Thread.currentThread().interrupt();
                    } else {
                        Log.e("TCP", "Server_read: " + read);
                        // Lines equal to "010" are not logged, but passed to the listener, which
                        // echoes the keep-alive.
                        if (!read.equals("010")) Schafkopf.log(read);
                        mMessageListener.messageReceived(read, PortNr);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            try {
                clientSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Freeing the slot makes sendMessage refuse it and lets a new client take it.
            Log.e("TCP", "New Free Port: " + PortNr);
            PortIsFree[PortNr] = true;
        }

    }

    /**
     * Declares the interface to pass the messages from server to Activity
     **/
    public interface OnMessageReceived {
        public void messageReceived(String message, int Player);
    }

    private boolean isPortFree() {
        if (useablePort(0) || useablePort(1) || useablePort(2)) return true;
        return false;
    }

    /**
     * Falls back to 2 without checking it, so it relies on isPortFree having returned true just
     * before.
     */
    private int nextFreePort() {
        if (useablePort(0)) return 0;
        if (useablePort(1)) return 1;
        return 2;
    }

    /**
     * A slot can be used only if it has no connection and the game reports that player as open.
     */
    private boolean useablePort(int Port) {
        return PortIsFree[Port] && Schafkopf.RTM.isPlayerOpen(Port);
    }
}
