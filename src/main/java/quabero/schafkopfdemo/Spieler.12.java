package quabero.schafkopfdemo;

import android.util.Log;
import java.text.DecimalFormat;

public class Spieler {
    public int[][] SpielerMoglicheKarten;  // Mögliche Karten je Spieler, Anzahl in [...][32]
    public int[] gefalleneKarten;          // Bereits gespielte Karten
    public int[][] Stiche;                 // Jeder Spieler notiert sich seine Stiche, Anzahl in Stiche[...][32]
    public int[] PlayTogether;             // Merkt sich, wer mit wem spielt
    private boolean[] BinSpieler;          // Merkt sich, welche Spieler zur Spielerpartei gehören
    private int DerSpieler;
    private int SpielTyp;
    private boolean bTout;
    public int TrumpfFarbe;
    public int[] TrumpfArray;
    public int Runde;
    public boolean AssGefunden;
    public boolean RuferFarbfrei;
    public boolean DarfSauSchmieren;
    private int gerufeneSau;
    public int coSpielerFehl;
    public int[] Merker;
    private int KartenDeckAnz;
    public boolean Davonlaufen;
    public boolean KontraBisZuMirFlag;

    /**
     * Scores a Ramsch. Gewinner is the seat with the most Augen, and in the normal branch it pays
     * the other three. Without a Durchmarsch, PunkteAuswertung rows 0 to 4 can be written.
     */
    private void PunkteAuswertungRamsch(boolean bDuBistSpieler) {
        int i, j, Tarif, Anz;
        int SaeuZurueck;
        int HoechstePunktzahl = 0;
        int Gewinner = 0;
        int AnzTrumpfKarte = 0;
        int[] HoechsterTrumpf = {0, 0, 0, 0};   // Anzahl der Trumpfkarten in den Stichen

        Tarif = Schafkopf.Grundtarif;
        int[] Ergebnis = {0, 0, 0, 0};
        DecimalFormat df = new DecimalFormat("#0.00 €");
        String Text;
        String[] Spielername = new String[4];

        for (i = 0; i < 4; i++) {
            Spielername[i] = Schafkopf.infoSpielername[Schafkopf.infoId[i]];
        }
        SaeuZurueck = 0;   // Anzahl der Spieler ohne Stich (Jungfrauen)

        for (i = 0; i < 4; i++) {
            if (Schafkopf.HabeStich[i]) {
                Ergebnis[i] = Schafkopf.StichPunkte[i];

                for (j = 0; j < Stiche[i][32]; j++) {
                    // In Ramsch, colour 1, every Unter (x3) and every Ober (x4) count as trumps.
                    if (Stiche[i][j] / 10 == 1 || Stiche[i][j] % 10 == 3 || Stiche[i][j] % 10 == 4)
                        HoechsterTrumpf[i]++;
                }
            } else {
                SaeuZurueck++;
            }
        }

        // When bDuBistSpieler is set, seat 0 without a trick does not count as a Jungfrau.
        if (bDuBistSpieler && !Schafkopf.HabeStich[0]) {
            SaeuZurueck--;
        }

        // The strict > keeps the lowest index on equal Augen. If every seat has 0, Gewinner stays
        // 0.
        for (i = 0; i < 4; i++) {
            if (Ergebnis[i] > HoechstePunktzahl) {
                HoechstePunktzahl = Ergebnis[i];
                Gewinner = i;
            }
        }

        Text = "(" + HoechstePunktzahl + " Augen)";

        // A Durchmarsch is never scored when bDuBistSpieler is set.
        if (HoechstePunktzahl >= Schafkopf.DurchmarschPunkte && !bDuBistSpieler) {
            // Ein Spieler hat den Durchmarsch geschafft
            Tarif = Schafkopf.Solotarif;

            if (!Schafkopf.keineSpielwertung()) {
                for (i = 0; i < 4; i++) {
                    if (Gewinner == i) {
                        // Gewinner collects 3 * Tarif and the others pay Tarif each, so the sum is
                        // zero.
                        Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] = Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] + (Tarif * 3);

                        if (i == 0) {
                            Schafkopf.iPoints += 60;
                            Schafkopf.WeekRanking += 60;
                        }
                    } else {
                        Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] -= Tarif;
                        if (i == 0) {
                            Schafkopf.iPoints -= 20;
                            Schafkopf.WeekRanking -= 20;
                        }
                    }
                }
            }

            if (Gewinner == 0) {
                Schafkopf.PunkteAuswertung[0][0] = "+";
                Schafkopf.PunkteAuswertung[0][1] = "Du hast den Durchmarsch geschafft.\n" + Text;
                Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
                // Tarif is held in cents, so 50 shows as 0.50 € with the decimal separator of the
                // default locale.
                Schafkopf.PunkteAuswertung[1][1] = df.format(Tarif / 100.f);
                Schafkopf.PunkteAuswertung[2][0] = "Gegen 3:";
                Schafkopf.PunkteAuswertung[2][1] = "x 3";
                Schafkopf.PunkteAuswertung[3][0] = "Dein Gewinn:";
                Schafkopf.PunkteAuswertung[3][1] = "+" + df.format(Tarif * 3 / 100.f);
            } else {
                Schafkopf.PunkteAuswertung[0][0] = "-";
                Schafkopf.PunkteAuswertung[0][1] = Spielername[Gewinner] + " hat den Durchmarsch geschafft.\n" + Text;
                Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
                Schafkopf.PunkteAuswertung[1][1] = df.format(Tarif / 100.f);
                Schafkopf.PunkteAuswertung[2][0] = "Dein Verlust:";
                Schafkopf.PunkteAuswertung[2][1] = df.format(Tarif / 100.f);
            }
        } else {
            Anz = 0;
            for (i = 0; i < 4; i++) {
                if (Ergebnis[i] == HoechstePunktzahl) {
                    Anz++;
                    // On equal Augen, the seat with more trump cards in its tricks is Gewinner. A
                    // third tie is settled by the highest istTrumpf value.
                    if (HoechsterTrumpf[i] > AnzTrumpfKarte) {
                        AnzTrumpfKarte = HoechsterTrumpf[i];
                    }
                }
            }

            if (Anz > 1) {
                Anz = 0;
                for (i = 0; i < 4; i++) {
                    if (Ergebnis[i] == HoechstePunktzahl && HoechsterTrumpf[i] == AnzTrumpfKarte) {
                        Anz++;
                        Gewinner = i;
                    }
                }
                if (Anz > 1) {
                    // Gleichstand: der höchste Trumpf in den Stichen entscheidet
                    TrumpfArray = setTrumpfArray(70);
                    int HoechsteKarte = -1;
                    int AktKarte;
                    for (i = 0; i < 4; i++) {
                        if (Ergebnis[i] == HoechstePunktzahl && HoechsterTrumpf[i] == AnzTrumpfKarte) {
                            for (j = 0; j < Stiche[i][32]; j++) {
                                AktKarte = istTrumpf(Stiche[i][j]);
                                if (AktKarte > HoechsteKarte) {
                                    HoechsteKarte = AktKarte;
                                    Gewinner = i;
                                }
                            }
                        }
                    }
                }
            }

            if (Gewinner == 0 || bDuBistSpieler) {
                Schafkopf.PunkteAuswertung[0][0] = "-";
                if (bDuBistSpieler) {
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast den Ramsch verloren.";
                } else {
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast den Ramsch verloren.\n" + Text;
                }
            } else {
                Schafkopf.PunkteAuswertung[0][0] = "+";
                Schafkopf.PunkteAuswertung[0][1] = Spielername[Gewinner] + " hat den Ramsch verloren.\n" + Text;
            }

            Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
            Schafkopf.PunkteAuswertung[1][1] = df.format(Tarif / 100.f);
            int AuswertungIndex = 2;
            int Einsatz;
            if (SaeuZurueck > 0) {
                // Jede Jungfrau verdoppelt den Einsatz
                int JungfrauFaktor = 1;
                // JungfrauFaktor is 2^SaeuZurueck. For example, 2 Jungfrauen give x 4.
                for (i = 0; i < SaeuZurueck; i++) {
                    JungfrauFaktor = 2 * JungfrauFaktor;
                }
                if (SaeuZurueck == 1) {
                    Schafkopf.PunkteAuswertung[2][0] = SaeuZurueck + " Jungfrau:";
                } else {
                    Schafkopf.PunkteAuswertung[2][0] = SaeuZurueck + " Jungfrauen:";
                }
                Schafkopf.PunkteAuswertung[2][1] = "x " + JungfrauFaktor;
                Einsatz = JungfrauFaktor * Tarif;

                // The Jungfrau row takes row 2, so the following rows move down by one.
                AuswertungIndex++;
            } else {
                Einsatz = Tarif;
            }

            int[] Gewinnpunkte = {0, 0, 0, 0};
            for (i = 0; i < 4; i++) {
                if (Gewinner == i) {
                    // Gewinner pays 3 * Einsatz and each other seat receives Einsatz, so the sum
                    // is zero.
                    Gewinnpunkte[i] = -Einsatz * 3;
                } else {
                    Gewinnpunkte[i] = Einsatz;
                }
                if (!Schafkopf.keineSpielwertung()) {
                    Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] = Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] + Gewinnpunkte[i];
                }
            }

            // Gewinnpunkte are always multiples of Tarif, so this division is exact. With no
            // Jungfrau, seat 0 gets +5, or -15 if it is Gewinner, and each Jungfrau doubles both.
            // Tarif must not be zero.
            Schafkopf.iPoints = Schafkopf.iPoints + (Gewinnpunkte[0] * 5) / Tarif;
            Schafkopf.WeekRanking += (Gewinnpunkte[0] * 5) / Tarif;

            if (Gewinner == 0) {
                Schafkopf.PunkteAuswertung[AuswertungIndex][0] = "Gegen 3:";
                // The post-increment puts "Dein Verlust" on the row after "Gegen 3".
                Schafkopf.PunkteAuswertung[AuswertungIndex++][1] = "x 3";
                Schafkopf.PunkteAuswertung[AuswertungIndex][0] = "Dein Verlust:";
                Schafkopf.PunkteAuswertung[AuswertungIndex][1] = df.format(Gewinnpunkte[0] / 100.f);
            } else {
                Schafkopf.PunkteAuswertung[AuswertungIndex][0] = "Dein Gewinn:";
                Schafkopf.PunkteAuswertung[AuswertungIndex][1] = "+" + df.format(Gewinnpunkte[0] / 100.f);
            }
        }
    }

    /**
     * Returns the seat holding Karte. Seats 0 to 2 are searched (count in [8]), and seat 3 is
     * assumed when none has it.
     */
    public int sucheKarte(int Karte){
        Log.e("sucheKarte", "" + Karte);
        int k, m;

        for (k = 0; k < 3; k++) {
            for (m = 0; m < Schafkopf.PlayerCards[k][8]; m++) {
                if (Schafkopf.PlayerCards[k][m] == Karte) {
                    moglichDavonlaufen(Karte / 10, k);
                    return k;
                }
            }
        }
        moglichDavonlaufen(Karte / 10, 3);
        return(3);
    }

    private void moglichDavonlaufen(int Farbe, int GegenSpieler){
        // Davonlaufen is only judged with the full 32-card deck and is otherwise cleared.
        if(Schafkopf.KartenDeckAnz != 32){
            Davonlaufen = false;
            return;
        }
        int zaehl = 0;
        // Scans all 8 slots of the seat. Unter and Ober of the colour are not counted.
        for(int i = 0; i < 8; i++){
            if(Farbe == (Schafkopf.PlayerCards[GegenSpieler][i] / 10)){
                if((Schafkopf.PlayerCards[GegenSpieler][i] % 10 != 3) && (Schafkopf.PlayerCards[GegenSpieler][i] % 10 != 4)){
                    zaehl ++;
                }
            }
        }
        Davonlaufen = (zaehl >= 4);
    }

    public boolean habeKarte(int[] SpielerMoglicheKarten, int Karte){
        // The count is read from [8], so this expects a hand-sized array, not the [32]-counted
        // field layout.
        for(int i = 0; i < SpielerMoglicheKarten[8]; i++){
            if(SpielerMoglicheKarten[i] == Karte)
                return true;
        }
        return false;
    }

    public int[] setTrumpfArray(int spieltyp){
        // Erstelle das für das Spiel nötige Trumpfarray, in [14] steht die Anzahl der Trümpfe
        int[] TrumpfArray = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0};
        int Trumpf;
        int Spitze;
        int C;
        int KartenDeckAnz;

        KartenDeckAnz = Schafkopf.KartenAnz;
        // spieltyp is Tout * 100 + type * 10 + colour. For example 162 gives type 6 and C = 20.
        Spitze = spieltyp % 100;   // Tout herausfiltern
        Trumpf = Spitze / 10;      // Spielart
        C = (Spitze % 10);         // Farbe
        C = C * 10;
        if (Trumpf == 2) {
            // Ober, dann die Farbe ohne Ober
            TrumpfArray[4] = C + 7;
            TrumpfArray[5] = C + 6;
            TrumpfArray[6] = C + 5;
            TrumpfArray[7] = C + 3;
            TrumpfArray[8] = C + 2;
            TrumpfArray[9] = C + 1;
            TrumpfArray[10] = C;
            TrumpfArray[0] = 34;
            TrumpfArray[1] = 24;
            TrumpfArray[2] = 14;
            TrumpfArray[3] = 4;
        } else {
            if (Trumpf == 3) {
                // Unter, dann die Farbe ohne Unter
                TrumpfArray[4] = C + 7;
                TrumpfArray[5] = C + 6;
                TrumpfArray[6] = C + 5;
                TrumpfArray[7] = C + 4;
                TrumpfArray[8] = C + 2;
                TrumpfArray[9] = C + 1;
                TrumpfArray[10] = C;
                TrumpfArray[0] = 33;
                TrumpfArray[1] = 23;
                TrumpfArray[2] = 13;
                TrumpfArray[3] = 3;
            } else {
                if (Trumpf == 4) {
                    // nur die Ober
                    TrumpfArray[0] = 34;
                    TrumpfArray[1] = 24;
                    TrumpfArray[2] = 14;
                    TrumpfArray[3] = 4;
                } else {
                    if (Trumpf == 5) {
                        // nur die Unter
                        TrumpfArray[0] = 33;
                        TrumpfArray[1] = 23;
                        TrumpfArray[2] = 13;
                        TrumpfArray[3] = 3;
                    } else {
                        // Ober, Unter, dann die Farbe ohne Ober und Unter
                        if (Trumpf != 6) {
                            // For every type other than 6 the colour digit is ignored and colour 1
                            // is the trump colour.
                            C = 10;
                        }
                        // Only type 6 with colour 4 gets here. It returns with every slot -1 and
                        // count 0, so no card is trump.
                        if (C == 40) {
                            return TrumpfArray;
                        }
                        TrumpfArray[4] = 33;
                        TrumpfArray[5] = 23;
                        TrumpfArray[6] = 13;
                        TrumpfArray[7] = 3;
                        TrumpfArray[8] = C + 7;
                        TrumpfArray[9] = C + 6;
                        TrumpfArray[10] = C + 5;
                        TrumpfArray[11] = C + 2;
                        TrumpfArray[12] = C + 1;
                        TrumpfArray[13] = C;
                        TrumpfArray[0] = 34;
                        TrumpfArray[1] = 24;
                        TrumpfArray[2] = 14;
                        TrumpfArray[3] = 4;
                    }
                }
            }
        }

        if ((Trumpf != 2) && (Trumpf != 3)) {
            if ((Trumpf == 4) || (Trumpf == 5)) {
                TrumpfArray[14] = 4;     // nur 4 Trumpfkarten
            } else {
                // The 14 filled slots match KartenAnz 8, since 8 + 8 - 2 = 14. With 6 the count is
                // 12 and leaves out the last two slots, C + 1 and C.
                TrumpfArray[14] = KartenDeckAnz + 8 - 2;
            }
        } else {
            // The 11 filled slots match KartenAnz 8, since 8 + 5 - 2 = 11.
            TrumpfArray[14] = KartenDeckAnz + 5 - 2;
        }

        return(TrumpfArray);
    }

    private boolean isRenonce(){
        // True only for specGame 1002 to 1999.
        return((Schafkopf.specGame > 1001) && (Schafkopf.specGame < 2000));
    }

    // Setzt alle Merker für ein neues Spiel zurück
    public void Reset() {
        int j, i;

        for (j = 0; j < 4; j++) {
            // Index 32 holds the count, so every row needs at least 33 slots.
            for (i = 0; i < 33; i++) {
                gefalleneKarten[i] = 0;
                Stiche[j][i] = 0;
            }
            // -1 means no partner is known.
            PlayTogether[j] = -1;
            for (i = 0; i < (Schafkopf.KartenDeckAnz); i++) {
                SpielerMoglicheKarten[j][i] = Schafkopf.KartenDeck[i];
            }
            SpielerMoglicheKarten[j][32] = Schafkopf.KartenDeckAnz;
            Merker[j] = 0;
        }

        KontraBisZuMirFlag = false;
        Runde = 0;              // setzt die Runde auf Null um alles zu reseten
        AssGefunden = false;
        RuferFarbfrei = false;
        DarfSauSchmieren = false;
        coSpielerFehl = 0;

        // WerSpieltWas and KartenDeck must be set before Reset.
        TrumpfArray = setTrumpfArray(Schafkopf.WerSpieltWas[1]);
        setSpielinfos(Schafkopf.WerSpieltWas[0], Schafkopf.WerSpieltWas[1]);
    }

    public void setSpielinfos(int Derspieler, int Spieltyp) {
        // With no declarer, nothing here changes, but the TrumpfArray from Reset stays.
        if(Derspieler == -1)
            return;

        KartenDeckAnz = Schafkopf.KartenDeckAnz;

        DerSpieler = Derspieler;
        SpielTyp = Spieltyp;

        if (SpielTyp >= 100)
            bTout = true;
        else
            bTout = false;

        SpielTyp = SpielTyp % 100;  // Tout Herausfiltern

        // Bestimme Trumpffarbe
        TrumpfFarbe = getTrumpffarbe();

        // For example, SpielTyp 12 gives 27, or 26 with rufZehn.
        gerufeneSau = SpielTyp % 10;
        gerufeneSau = gerufeneSau * 10 + 7;

        if((Schafkopf.rufZehn))
            gerufeneSau--;

        // Cleared first so that only the current game's party is marked.
        for (int i = 0; i < 4; i++)
            BinSpieler[i] = false;

        BinSpieler[DerSpieler] = true;

        if (Schafkopf.PlayTogether[DerSpieler] != -1) {
            // Partnerspiel
            if (SpielTyp / 10 == 1) {
                // Only the partner's entry is set, pointing back at the declarer.
                BinSpieler[Schafkopf.PlayTogether[DerSpieler]] = true;
                PlayTogether[Schafkopf.PlayTogether[DerSpieler]] = DerSpieler;

                if(isRenonce()){
                    Logging("Renonce...", -9);
                    entferneRenonceFarbe(DerSpieler, SpielTyp % 10, KartenDeckAnz);
                }
            } else {
                // A Hochzeit copies the whole partner table.
                if (SpielTyp == 5) {    // Hochzeit
                    BinSpieler[Schafkopf.PlayTogether[DerSpieler]] = true;
                    for (int m = 0; m < 4; m++) {
                        PlayTogether[m] = Schafkopf.PlayTogether[m];
                    }
                    entferneHochzeitsKarten(DerSpieler, Schafkopf.HochzeitsKarte, KartenDeckAnz);
                }
            }
        }

        if(Schafkopf.MussSpiel)
            entferneEichelOber(Derspieler, KartenDeckAnz);
    }

    public void setContra(int Kontraspieler, int Ruferspieler){
        if(Kontraspieler == -1)
            return;

        if(Schafkopf.WerSpieltWas[1] / 10 == 1){
            // Kontraspieler must have a partner in Schafkopf.PlayTogether, since -1 here would be
            // out of range.
            int Partner = Schafkopf.PlayTogether[Kontraspieler];
            PlayTogether[Partner] = Schafkopf.PlayTogether[Partner];

            if(Ruferspieler != -1) {
                // If the Ruferspieler is not the declarer, the whole partner table is copied.
                if(Ruferspieler != Schafkopf.WerSpieltWas[0]) {
                    for (int m = 0; m < 4; m++) {
                        PlayTogether[m] = Schafkopf.PlayTogether[m];
                    }
                }
            }
        }
    }
}
