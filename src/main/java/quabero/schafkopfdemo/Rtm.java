/*
 * Shared session state for a four-seat networked card game: seat occupancy and kinds, per-seat
 * round values, host and start flags, computer-seat assignment, a friends list, table filter bit
 * masks and capped chat and debug logs. Seat 0 is always the local player and seats 1–3 are the
 * others, while playerOpen holds one slot per other seat (slot a is seat a+1 in setHost,
 * addPlayerHost and removePlayer). setHost begins with reset, which clears seats and calls restart
 * for the per-round arrays. Arriving players are staged in addingPlayer by addPlayerHost or
 * addPlayer and copied into the static Schafkopf info arrays by addingPlayer(), either at once or
 * later.
 */
package quabero.schafkopfdemo;

import android.os.SystemClock;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class Rtm {// Realtime Multiplayer
    /**
     * Slot codes stored in playerOpen: isPlayerOpen and maxPlayer test for _player_open, and
     * setHost assigns computer players to slots equal to _player_pc.
     */
    final int _player_pc = 0;
    final int _player_human = 1;
    final int _player_open = 2;

    public int localPORT=1710;
    public int conTimeout=500;
    public int minPlayer=2;
    public int variant=0;
    public int OnlineStartCounter = 15;
    public int OnlineStartTmr=7;
    public int PunkteCountdown=8;
    public String serverIP="192.168.0.1";
    public String lastServerIP="-1";
    public String Name = "Spieler";
    public boolean optAllowRufAss=true;
    public boolean optAllowStichPunkte=true;
    public boolean just4Friends=false;
    public int[] playerOpen={_player_open,_player_open,_player_open};

    public String localIP="192.168.0.1",SpielMessage="",ServerWelcomeMsg="";
    private String HeadlineText = "";
    public List<String> logger = new ArrayList<>();
    public List<String> communication = new ArrayList<>();

    /**
     * 1 marks a human at that seat; reset sets seat 0 to 1 and the other seats to 0.
     */
    public int[] playerTyp = {1, 0, 0, 0};
    /**
     * Up to two seat numbers (1–3) played by the computer, -1 when unused; setPlayer frees an
     * entry when a person takes that seat.
     */
    public int[] pcPlayer = {-1, -1};
    public int myPos = -1;
    public int HochzeitsKarteID = -1;
    public int TableFilterMuss=-1,TableFilterDarfNicht=-1;
    /**
     * Index 0 is the short-deck flag, 1–6 are game types and 7–11 are compared with a variant's
     * Pflicht-Spieltyp in FilterTisch.
     */
    public boolean[] FilterMuss=new boolean[12];
    /**
     * Indices 0–11 mirror FilterMuss; index 12 holds the filter-active flag and 13 the
     * ignore-by-friend flag, so both travel inside the same bit mask.
     */
    public boolean[] FilterDarfNicht=new boolean[14];
    public boolean HOST = false,showServerConfig=false;
    public boolean runSpiel = false, runAuswahl = false, start = false;
    private boolean AllowRufAss = true, AllowStichPunkte = true, Running = false;
    private boolean[] SpieltypOffen = {false, false, false, false};
    /**
     * Per-seat progress values; isStatus and PunkteFertig compare them with thresholds such as 9.
     */
    private int[] Status = {0, 0, 0, 0};
    private int[] Spieltyp = {-1, -1, -1, -1};
    private int[] SpieltypLast = {-1, -1, -1, -1};
    private int[] IDM = {-1, -1, -1, -1};
    /**
     * -2 is the cleared value set by restart, distinct from the -1 used for HochzeitsKarteID.
     */
    private int[] HochzeitsKarte = {-2, -2, -2, -2};
    public long vibroCounter = -1;
    private boolean[] leaveFlag = {false, false, false, false};
    private boolean[] RoundFinish = {false, false, false, false};
    /**
     * Staged arrivals per seat, applied and nulled by addingPlayer().
     */
    public PlayerInfo[] addingPlayer = {null, null, null, null};
    private boolean resume = false,restartFlag=false;
    private boolean RoundFinishCLIENT = false,press2start=false;
    private int shouldShowPort=0;
    public long inactiveTime=-1;
    public boolean LoggedIn=false;
    public int joinedRoom=-1;
    /**
     * Maps a participant key to a dense index handed out in first-seen order by getParticipantPos.
     */
    public SparseIntArray hmPID=new SparseIntArray();
    public String[] PIDperPos={"-9","-9","-9","-9"};
    public ArrayList<Friend> FriendsList = new ArrayList<Friend>();
    class Friend
    {
        public String name;
        public int id;
        public Friend(String name,int id)
        {
            this.name=name;
            this.id=id;
        }
        /**
         * An id string that does not parse leaves id -1 and a blank name, so getFriendList drops
         * the entry.
         */
        public Friend(String name,String iidd)
        {
            this.name=name;
            try {
                this.id = Integer.parseInt(iidd);
            } catch (NumberFormatException e) {this.name="";this.id=-1;}
        }

        // Format: "name;id"
        public Friend(String namesID)
        {
            // Splits at the first ';': "abc;12" gives name "abc" and id 12, while "abc;x" gives id
            // -1.
            int pos=namesID.indexOf(";");
            if (pos != -1)
            {
                this.name = namesID.substring(0, pos);
                try {
                    this.id = Integer.parseInt(namesID.substring(pos+1));
                } catch (NumberFormatException e) {this.id=-1;}
            }
            else
                this.id=-1;
            // Every failure, including input with no ';' where name was never assigned, ends as id
            // -1 with an empty name.
            if(this.id==-1)this.name="";
        }
    }

    class PlayerInfo {
        /**
         * Index into the Schafkopf info arrays; setPlayer passes seat+21.
         */
        public int infoPos;
        public boolean human;
        public String pID;
    public String name;
        public int punkte;

        public PlayerInfo(int infoPos, String name, int punkte, boolean human, String pID) {
            this.infoPos = infoPos;
            this.name = name;
            this.punkte = punkte;
            this.human = human;
            this.pID = pID;
        }
    }

    public void startVibroCounter(int sec) {
        // Deadline in wall-clock milliseconds; sec*1000 is computed in int before widening.
        vibroCounter = System.currentTimeMillis() + sec * 1000;
    }

    /**
     * One-shot timer: returns true once the deadline has passed, then resets to -1 so later calls
     * return false until startVibroCounter is called again.
     */
    public boolean doVibroCounter() {
        if (vibroCounter < 0)
            return false;
        else if (System.currentTimeMillis() >= vibroCounter) {
            vibroCounter = -1;
            return true;
        }
        return false;
    }

    /**
     * Taken by the accessor pairs below and by setSpieltyp(int); restart, clearSpieltypLast,
     * isStatus and PunkteFertig read or write the same arrays directly.
     */
    private Object lock = new Object();

    public void setSpieltypOffen(int pos, boolean boo) {
        synchronized (lock) {
            this.SpieltypOffen[pos] = boo;
        }
    }

    public boolean getSpieltypOffen(int pos) {
        synchronized (lock) {
            return this.SpieltypOffen[pos];
        }
    }

    public void setStatus(int pos, int status) {
        synchronized (lock) {
            this.Status[pos] = status;
        }
    }

    public int getStatus(int pos) {
        synchronized (lock) {
            return this.Status[pos];
        }
    }

    public void setSpieltyp(int pos, int spieltyp) {
        synchronized (lock) {
            this.Spieltyp[pos] = spieltyp;
        }
    }

    public int getSpieltyp(int pos) {
        synchronized (lock) {
            return this.Spieltyp[pos];
        }
    }

    public void setSpieltypLast(int pos, int spieltyp) {
        synchronized (lock) {
            this.SpieltypLast[pos] = spieltyp;
        }
    }

    public int getSpieltypLast(int pos) {
        synchronized (lock) {
            return this.SpieltypLast[pos];
        }
    }

    public void setIDM(int pos, int id) {
        synchronized (lock) {
            this.IDM[pos] = id;
        }
    }

    public int getIDM(int pos) {
        synchronized (lock) {
            return this.IDM[pos];
        }
    }

    public void setHochzeitsKarte(int pos, int kartenID) {
        synchronized (lock) {
            this.HochzeitsKarte[pos] = kartenID;
        }
    }

    public int getHochzeitsKarte(int pos) {
        synchronized (lock) {
            return this.HochzeitsKarte[pos];
        }
    }

    // Assigns each new participant the next free index
    public int getParticipantPos(int ix)
    {
        // The new index equals the map size, so keys seen as 7 then 3 get 0 then 1, and asking for
        // 7 again returns 0; reset clears the map.
        if(hmPID.indexOfKey(ix)>=0)
            return hmPID.get(ix);
        int size=hmPID.size();
        hmPID.put(ix,size);
        return size;
    }
    public String getParticipantId(int pos)
    {
        // Positions 0–2 read the ids of seats 1–3; position 3 or higher yields "-1".
        if(pos<3)
            return PIDperPos[1+pos];
        else return "-1";
    }
    public synchronized void setPress2start()
    {
        press2start=true;
        start=false;
    }
    public synchronized boolean press2start()
    {
        // Returns true once for a host that has not started and clears the request; on a client
        // the request stays pending and false is returned.
        if(press2start) {
            if (HOST && !start) {
                press2start = false;
                return true;
            }
        }
        return false;
    }

    public boolean isRestart()
    {
        // One-shot flag set by removePlayer and cleared by setHost.
        if(restartFlag)
        {
            restartFlag=false;
            return true;
        }
        return false;
    }
    public boolean isStart() {
        return this.start;
    }

    public void setStart() {
        this.start = true;
    }

    public boolean shouldStart() {
        return playerAnz() >= 2;
    }

    public boolean isStatus(int status) {
        // Only human seats 1–3 are checked; seat 0 and computer seats never block, so true means
        // every remote human has reached the given status.
        for (int a = 1; a < 4; a++)
            if (isHuman(a)) if (Status[a] < status) return false;
        return true;
    }

    public void setRoundFinish(int pos) {
        RoundFinish[pos] = true;
    }

    public void setRoundFinishCLIENT() {
        RoundFinishCLIENT = true;
    }

    public boolean isRoundFinish() {
        // The host waits for every human seat 1–3 to report via setRoundFinish; a client relies on
        // the single flag set by setRoundFinishCLIENT. resetIDM clears both.
        if (HOST) {
            for (int a = 1; a < 4; a++)
                if (isHuman(a)) if (!RoundFinish[a]) return false;
            return true;
        }
        return RoundFinishCLIENT;
    }

    public boolean PunkteFertig(int count) {
        boolean ok = true;
        // Seat 0 counts too because isHuman(0) is true. Each human below status 9 lowers count by
        // one: with count 1 and two lagging humans count ends at -1 and the result is true, with
        // count 3 and one lagging it ends at 2 and the result is false.
        for (int a = 0; a < 4; a++)
            if (isHuman(a)) {
                if (Status[a] < 9) {
                    ok = false;
                    count--;
                }
            }
        if (ok || count <= 0) return true;
        return false;
    }

    public void clearSpieltypLast() {
        for (int a = 0; a < 4; a++) SpieltypLast[a] = -1;
    }

    /**
     * Overload of setSpieltyp(int,int): copies the seat's current game type into SpieltypLast and
     * returns it.
     */
    public int setSpieltyp(int pos) {
        synchronized (lock) {
            SpieltypLast[pos] = Spieltyp[pos];
            return SpieltypLast[pos];
        }
    }

    public boolean maxPlayerReached() {
        if (playerAnz() >= maxPlayer()) return true;
        return false;
    }

    public void setLeaveFlag(int pos) {
        leaveFlag[pos] = true;
    }

    public boolean isLeaving(int pos) {
        return leaveFlag[pos];
    }

    public int playerAnz() {
        // Seat 0 is counted without reading playerTyp[0], so the result is 1–4; {1,1,0,1} gives 3.
        int anz = (playerTyp[1] == 1 ? 2 : 1);
        if (playerTyp[2] == 1) anz++;
        if (playerTyp[3] == 1) anz++;
        return anz;
    }

    public void setRunning() {
        Running = true;
    }

    public void stop() {
        Running = false;
        start = false;
        resume = false;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean res) {
        resume = res;
    }

    public boolean isRunning() {
        return Running;
    }

    public boolean isPlayerOpen(int pos)
    {
        // Negative positions count as open; other positions index playerOpen directly, so valid
        // values are 0–2.
        if(pos<0)return true;
        return (this.playerOpen[pos]==_player_open);
    }

    public void setPlayerOpen(int pos,boolean open)
    {
        if(pos<0)return;
        if (open) {
            this.playerOpen[pos] = _player_open;
        } else {
            this.playerOpen[pos] = _player_pc;
        }
    }

    public int maxPlayer()
    {
        // One for the local seat plus each open slot: {open, pc, open} gives 3.
        int max = (playerOpen[0] == _player_open) ? 2 : 1;
        if (playerOpen[1] == _player_open) max++;
        if (playerOpen[2] == _player_open) max++;
        return max;
    }

    public boolean minOpen(int min)
    {
        int max=maxPlayer();
        // Returns true only when current capacity already meets min; otherwise slots are opened in
        // order 0, 1, 2 until the shortfall is covered and false is returned even though
        // playerOpen changed.
        if(min<=max)return true;

        // Example: all slots pc gives max 1; min 3 leaves a shortfall of 2, so slots 0 and 1 are
        // opened and the method returns false.
        min-=max;
        if(playerOpen[0]!=_player_open)
        {
            playerOpen[0]=_player_open;
            min--;
            if(min<=0)return false;
        }
        if(playerOpen[1]!=_player_open)
        {
            playerOpen[1]=_player_open;
            min--;
            if(min<=0)return false;
        }
        if(playerOpen[2]!=_player_open)
        {
            playerOpen[2]=_player_open;
        }
        return false;
    }
    public String getPartOfLocalIP(int ix) {
        String[] a = localIP.split("\\.");
        // A string with fewer parts than ix+1, such as a three-part string asked for part 3,
        // yields "0".
        if (a.length <= ix) return "0";
        return a[ix];
    }

    public String getPartOfLastServerIP(int ix) {
        String[] a = lastServerIP.split("\\.");
        if (a.length <= ix) return "0";
        return a[ix];
    }

    public boolean isHuman(int pos) {
        // Position 0 and negative positions always count as human.
        return (pos <= 0 || playerTyp[pos] == 1);
    }

    public void setHost(boolean host) {
        // reset clears HOST and every seat, so it must run before HOST is assigned below.
        reset();
        restartFlag=false;
        Schafkopf.PlayerCards[0][8]=0;
        Schafkopf.PlayerCards[1][8]=0;
        Schafkopf.PlayerCards[2][8]=0;
        Schafkopf.PlayerCards[3][8]=0;
        HOST = host;
        if (host) {
            AllowStichPunkte = optAllowStichPunkte;
            AllowRufAss = optAllowRufAss;
            int playerCnt=0;
            // First pass gives each pc slot to a computer player as seat a+1 and counts it.
            for (int a = 0; a < 3; a++)
                if (playerOpen[a]==_player_pc) {
                    if (pcPlayer[0] == -1) pcPlayer[0] = a + 1;
                    else pcPlayer[1] = a + 1;
                    playerCnt++;
                }
            // Second pass walks the remaining slots from the highest down and also gives them to
            // the computer while fewer than minPlayer are counted. Example: minPlayer 2 with all
            // slots open puts computers on seats 3 and then 2, and seat 1 stays free.
            for(int a=2;a>=0;a--) {
                if (playerOpen[a]!=_player_pc)
                {
                    if(playerCnt<minPlayer) {
                        if (pcPlayer[0] == -1) pcPlayer[0] = a + 1;
                        else pcPlayer[1] = a + 1;
                    }
                    playerCnt++;
                }
            }
            // Computer seats get info indices 20 and 21 instead of the 22–24 used for people.
            if (pcPlayer[0] != -1) Schafkopf.infoId[pcPlayer[0]] = 20;
            if (pcPlayer[1] != -1) Schafkopf.infoId[pcPlayer[1]] = 21;
        } else
            start = false;
    }

    public void setPos(int pos) {
        this.myPos = pos;
    }

    public void addPlayerHost(int pos, String name, int punkte, String pID) {
        int p=pos;
        // Starting at the requested seat, takes the first seat whose slot is open; with slot 0 pc
        // and slot 1 open, a request for seat 1 lands on seat 2. If none is open the requested
        // seat is kept.
        for(int a=pos;a<4;a++)
            if(playerOpen[a-1]==_player_open)
            {
                p=a;
                break;
            }
        PIDperPos[p]=pID;//Server
        setPlayer(p, name, punkte, true,pID);
    }

    public void addPlayer(int pos, String name, int punkte, boolean human, String pID) {
        // Converts the host's absolute seat into this device's view so seat 0 is always the local
        // player.
        pos = getRelativePos(pos);//Client
        PIDperPos[pos]=pID;
        setPlayer(pos, name, punkte, human,pID);
    }

    private void setPlayer(int pos, String name, int punkte, boolean human, String pID) {
        // Seats 1–3 become info indices 22–24, the same entries resetSpielername fills with
        // defaults.
        pos += 21;
        if (pcPlayer[0] == pos - 21) pcPlayer[0] = -1;
        else if (pcPlayer[1] == pos - 21) pcPlayer[1] = -1;
        addingPlayer[pos - 21] = new PlayerInfo(pos, name, punkte, human,pID);
        // Applied at once on a host still at status 0 or on a client before start; otherwise the
        // arrival stays staged until addingPlayer() runs.
        if ((HOST && Status[0] == 0) || (!HOST && !start)) addingPlayer();
        leaveFlag[pos - 21] = false;
    }

    public void removePlayer(int pos) {
        // On the host the seat's slot reopens and start is dropped once fewer than two players
        // remain; restartFlag is reported once through isRestart.
        playerTyp[pos] = 0;
        restartFlag=true;
        if (HOST)
        {
            playerOpen[pos-1]=_player_open;
            if(!shouldStart())start=false;
        }
    }

    public void setActive()
    {
        inactiveTime=-1;
    }

    public void setInactive()
    {
        // Uses the monotonic elapsed-time clock, unlike the wall clock used by the vibration
        // timer.
        inactiveTime= SystemClock.elapsedRealtime();
    }

    public int getRelativePos(int pos) {
        // Adding 4 keeps the result non-negative: myPos 2 and pos 1 give (1-2+4)%4 = 3.
        return (pos - myPos + 4) % 4;
    }

    public void restart() {
        // Clears only per-round values; seats, host flag and player names stay as they are.
        for (int a = 0; a < 4; a++) {
            Spieltyp[a] = -1;
            SpieltypOffen[a] = false;
            Status[a] = 0;
            HochzeitsKarte[a] = -2;
        }
        clearSpieltypLast();
        HochzeitsKarteID = -1;
        runSpiel = false;
        runAuswahl = false;
        resetIDM();
    }

    public void resetIDM() {
        for (int a = 0; a < 4; a++) {
            IDM[a] = -1;
            RoundFinish[a] = false;
        }
        RoundFinishCLIENT = false;
    }

    public void reset() {
        // Full session reset: seats, pending arrivals, participant indices, default names and then
        // restart.
        HOST = false;
        for (int a = 0; a < 4; a++) {
            this.playerTyp[a] = (0);
            leaveFlag[a] = false;
            addingPlayer[a] = null;
        }
        playerTyp[0] = 1;
        hmPID.clear();
        resetSpielername();
        restart();
    }

    private void resetSpielername() {
        pcPlayer[0] = -1;
        pcPlayer[1] = -1;
        // Restores the default names and points at info indices 22–24 and points seats 1–3 back at
        // them.
        Schafkopf.infoSpielername[22] = "<frei>";
        Schafkopf.infoSpielername[23] = "<frei>";
        Schafkopf.infoSpielername[24] = "<frei>";

        Schafkopf.infoSpielerpunkte[22] = 0;
        Schafkopf.infoSpielerpunkte[23] = 0;
        Schafkopf.infoSpielerpunkte[24] = 0;

        Schafkopf.infoId[1] = 22;
        Schafkopf.infoId[2] = 23;
        Schafkopf.infoId[3] = 24;
    }

    public boolean isInGame(int pos) {
        return (isHuman(pos) || addingPlayer[pos] != null);
    }

    public boolean addingPlayer() {
        // Copies each staged arrival for seats 1–3 into the Schafkopf name, points and id tables,
        // sets its seat kind and clears the slot; returns true if any were applied.
        boolean add = false;
        for (int a = 1; a < 4; a++)
            if (addingPlayer[a] != null) {
                Schafkopf.infoSpielername[addingPlayer[a].infoPos] = addingPlayer[a].name;
                Schafkopf.infoSpielerpunkte[addingPlayer[a].infoPos] = addingPlayer[a].punkte;
                Schafkopf.infoId[a] = addingPlayer[a].infoPos;
                if (addingPlayer[a].human) playerTyp[a] = 1;
                else this.playerTyp[a] = 0;
                addingPlayer[a] = null;
                add = true;
            }
        return add;
    }

    public String getHeadline() {
        // A non-empty local headline, set by setHeadline, overrides the one held by Schafkopf.
        if (HeadlineText.length() > 0)
            return HeadlineText;
        return Schafkopf.HeadlineText;
    }

    public void setHeadline(String headline) {
        // Logged with the ":H:" prefix, which addCommunication records only in debug mode.
        addCommunication(true, 0, ":H:" + headline);
        HeadlineText = headline;
    }

    public boolean isAllowStichPunkte() {
        return AllowStichPunkte;
    }

    public boolean isAllowRufAss() {
        return AllowRufAss;
    }

    public void setAllowStichPunkte(boolean boo) {
        AllowStichPunkte = boo;
    }

    public void setAllowRufAss(boolean boo) {
        AllowRufAss = boo;
    }

    public void setAllow(boolean rufass, boolean stpunkt) {
        AllowRufAss = rufass;
        AllowStichPunkte = stpunkt;
    }

    public void setPlayerOpen(int a,int b,int c)
    {
        playerOpen[0]=a;
        playerOpen[1]=b;
        playerOpen[2]=c;
    }

    public void waitForNextRound() {
        // Polls every 50 ms until the session stops or the round finishes; interrupts are
        // swallowed and polling continues.
        while (true) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            if (!isRunning()) return;
            if (isRoundFinish()) return;
        }
    }

    public void addLogging(String str) {
        // Keeps only the newest 100 entries by dropping the oldest.
        logger.add(str);
        if (logger.size() > 100)
            logger.remove(0);
    }

    public void addSay(int pos, String str) {
        // The speaker's name comes through infoId for the seat; "&35;" is turned back into '#' and
        // newlines into spaces before colouring by seat. This path trims the shared list at 50
        // entries, the debug paths at 100.
        str ="<i>"+ Schafkopf.infoSpielername[Schafkopf.infoId[pos]] + ":</i> " + str.replace("&35;", "#").replace("\n", " ");
        switch (pos) {
            case 1:
                communication.add(colorHTML(str, "00cc00"));
                break;
            case 2:
                communication.add(colorHTML(str, "ff0000"));
                break;
            case 3:
                communication.add(colorHTML(str, "00ffff"));
                break;
            default:
                communication.add(colorHTML(str, "ffffff"));
        }
        if (communication.size() > 50)
            communication.remove(0);
    }

    public void addCommunication(boolean in, int from, String str) {
        // Does nothing outside debug mode; a negative sender omits the sender number from the log
        // line.
        if(!Schafkopf.isDebug)return;
        if (in) {
            if (from <0) {
                addLogging("IN: " + str);
                communication.add(colorHTML(str, "00ff00"));
            } else {
                addLogging("IN" + from + ": " + str);
                communication.add(colorHTML(str, "00ff00"));
            }
        } else {
            if (from <0) {
                addLogging("OUT: " + str);
                communication.add(colorHTML(str, "ff0000"));
            } else {
                addLogging("OUT" + from + ": " + str);
                communication.add(colorHTML(from + ": " + str, "ff0000"));
            }
        }
        if (communication.size() > 100)
            communication.remove(0);
    }

    public String colorHTML(String script, String farbe) {
        return "<font color=#" + farbe + ">" + script + "</font>";
    }

    public void out(String str) {
        if(!Schafkopf.isDebug)return;
        communication.add(colorHTML(str, "ffffff"));
        if (communication.size() > 100)
            communication.remove(0);
    }

    public void info(int flag, String str) {
        if(!Schafkopf.isDebug)return;
        switch (flag) {
            case 1:
                communication.add(colorHTML(str, "ff0000"));
                break;
            case 2:
                communication.add(colorHTML(str, "00ff00"));
                break;
            case 3:
                communication.add(colorHTML(str, "0000ff"));
                break;
            default:
                communication.add(colorHTML(str, "ffffff"));
        }
        if (communication.size() > 100)
            communication.remove(0);
    }
    public void setShowPort()
    {
        shouldShowPort=99;
    }
    public boolean shouldShowPort()
    {
        // 99 forces true. Otherwise, from 0 the calls give false, false, true, then alternate
        // false and true as the counter wraps from 4 back to 2.
        if(shouldShowPort==99)return true;
        shouldShowPort++;
        if(shouldShowPort>3) shouldShowPort =2;
        return shouldShowPort>2;
    }
    public void setFriendList(String friendstr)
    {
        FriendsList.clear();
        // Input shorter than 3 characters just empties the list; entries are '#'-separated
        // "name;id" pairs and entries without ';' are skipped.
        if(friendstr.length()<3)return;
        String[] friends=friendstr.split("#");
        for(int a=0;a<friends.length;a++)
        {
            if(friends[a].contains(";"))
                FriendsList.add(new Friend(friends[a]));
        }
    }
    public String getFriendList()
    {
        String friends="";
        for(int a=0;a<FriendsList.size();a++)
        {
            Friend f=FriendsList.get(a);
            // Entries with id -1 are left out, and the leading '#' is removed, so the output is
            // what setFriendList reads.
            if(f.id != -1)
                friends+="#"+f.name+";"+f.id;
        }
        if(friends.length()>2)
        {
            return friends.substring(1);
        }
        else return "";
    }
    public ArrayList<String> getFriendsOnly()
    {
        ArrayList<String> friends=new ArrayList<>();
        // Builds a display list: a placeholder when empty, otherwise all names plus a trailing
        // add-friend entry.
        if(FriendsList.isEmpty())
        {
            friends.add("Noch keine Freunde...");
        }
        else
        {
            for(int a=0;a<FriendsList.size();a++) {
                friends.add(FriendsList.get(a).name);
            }
            friends.add("Freund hinzuf\u00fcgen...");
        }
        return friends;
    }

    public int addFriend(String name, int id)
    {
        // Codes: -1 invalid input, -2 the name matches Schafkopf.iRank[0], 0 unchanged, 1 renamed,
        // 2 added; existing friends are matched by id.
        if(id<0)return -1;
        if(name.length()== 0)return -1;
        if(Schafkopf.iRank[0].equals(name)) return -2;
        for(int a=0;a<FriendsList.size();a++)
        {
            if(FriendsList.get(a).id==id) {
                if(FriendsList.get(a).name.equals(name))
                    return 0;//no change
                else
                {
                    FriendsList.get(a).name=name;
                    return 1;//renamed
                }
            }
        }
        FriendsList.add(new Friend(name,id));
        return 2;//added

    }
    public void removeFriend(String name)
    {
        // Removes only the first friend with that exact name.
        for(int a=0;a<FriendsList.size();a++)
        {
            if(FriendsList.get(a).name.equals(name)) {
                FriendsList.remove(a);
                break;
            }
        }

    }
    public String makeFriendlist()
    {
        // Ids only, each followed by ';': ids 4 and 9 give "#fr=4;9;".
        if(FriendsList.isEmpty())return "";
        String f="#fr=";
        for(int a=0;a<FriendsList.size();a++)
            f+=FriendsList.get(a).id+";";
        return f;
    }
    public boolean FilterTisch(int variant,boolean fadd,boolean fremove)
    {
        // Checks run in this order: fadd without fremove rejects, an inactive filter accepts, and
        // fadd with fremove accepts when ignore-by-friend is set.
        if(fadd && !fremove)return false;
        if(!getFilterAktiv())return true;
        if(fadd && fremove && getFilterIgnoreByFriend())return true;
        // Equal flags at an index mean no constraint; otherwise short variants need FilterMuss[0]
        // and other variants need FilterDarfNicht[0].
        if(FilterMuss[0]!=FilterDarfNicht[0])
        {
            if(Schafkopf.opt.VariantIsKurz(variant)) {
                if (!FilterMuss[0]) return false;
            }
            else
                if(!FilterDarfNicht[0]) return false;
        }
        int PflichtSpieltyp = Schafkopf.opt.VariantSpieltyp(variant) + 7;
        // The loop stops at 12, so the flags at FilterDarfNicht 12 and 13 never act as game-type
        // constraints.
        for (int a = 1; a < FilterMuss.length; a++) {
            if (FilterMuss[a] == FilterDarfNicht[a]) continue;
            if (a < 7) {// a: Spieltyp, see VariantHasTyp
                if (FilterMuss[a]) {// muss enthalten sein
                    if (!VariantHasTyp(a, variant)) return false;
                } else {// darf nicht enthalten sein
                    if (VariantHasTyp(a, variant)) return false;
                }
            } else {// compared with the variant's Pflicht-Spieltyp
                if (FilterMuss[a]) {
                    if (a != PflichtSpieltyp) return false;
                } else {
                    if (a == PflichtSpieltyp) return false;
                }
            }
        }
        return true;
    }

    private boolean VariantHasTyp(int typ, int variant) {
        // Index 0 is not reached from the FilterTisch loop, which starts at 1.
        switch (typ) {
             case 0://Kurz
                return Schafkopf.opt.VariantIsKurz(variant);
            case 1://Wenz
                return Schafkopf.opt.VariantHasWenz(variant);
            case 2://Geier
                return Schafkopf.opt.VariantHasGeier(variant);
            case 3://Farbwenz
                return Schafkopf.opt.VariantHasFarbwenz(variant);
            case 4://Farbgeier
                return Schafkopf.opt.VariantHasFarbgeier(variant);
            case 5://Bettel
                return Schafkopf.opt.VariantHasBettel(variant);
            case 6: //Hochzeit
                return Schafkopf.opt.VariantHasHochzeit(variant);
            default:
                return false;
        }
    }

    // Decodes the bit masks into the filter arrays, -1 sets the defaults
    public void setFilter(int muss,int darfnicht)
    {
        // Bit a of each mask, lowest first, becomes index a: muss 5 sets FilterMuss[0] and [2]. If
        // either mask is -1 the defaults apply, which also set the active and ignore-by-friend
        // flags.
        if(muss!=-1 && darfnicht!=-1) {
            for (int a = 0; a < FilterMuss.length; a++) {
                FilterMuss[a] = (muss % 2 == 1);
                muss /= 2;
            }
            for (int a = 0; a < FilterDarfNicht.length; a++) {
                FilterDarfNicht[a] = ((darfnicht % 2 == 1));
                darfnicht/=2;
            }
        }
        else
        {
            // The default short-deck constraint follows whether the deck has 24 cards.
            FilterMuss[0]=(Schafkopf.KartenDeckAnz==24);
            FilterDarfNicht[0]=!FilterMuss[0];
            for (int a = 1; a < FilterMuss.length; a++) {
                FilterMuss[a] = true;
            }
            for (int a = 1; a < FilterDarfNicht.length; a++) {
                FilterDarfNicht[a] = true;
            }
        }
        // Both false at index 0 becomes both true, which FilterTisch treats as no constraint.
        if(!FilterMuss[0] && !FilterDarfNicht[0])
        {
            FilterMuss[0]=true;
            FilterDarfNicht[0]=true;
        }
    }
    public int getFilterMuss()
    {
        return getFilter(FilterMuss);

    }
    public int getFilterDarfNicht()
    {
        return getFilter(FilterDarfNicht);
    }
    public boolean getFilterAktiv()
    {
        return FilterDarfNicht[12];
    }
    public void setFilterAktiv(boolean aktiv)
    {
        FilterDarfNicht[12]=aktiv;
    }
    public boolean getFilterIgnoreByFriend()
    {
        return FilterDarfNicht[13];
    }
    public void setFilterIgnoreByFriend(boolean ignore)
    {
        FilterDarfNicht[13]=ignore;
    }
    // Encodes the filter array as a bit mask
    public int getFilter(boolean[]filtr)
    {
        // Inverse of setFilter's decoding: {true, false, true} gives 5; 14 entries fit in an int.
        int filter=0, bin=1;
        for(int a=0;a<filtr.length;a++)
        {
            if(filtr[a])
                filter+=bin;
            bin*=2;
        }
        return filter;
    }
}
