package quabero.schafkopfdemo;
import java.text.DecimalFormat;

public class Spieler {

    public void PunkteAuswertung(boolean LetzteStichAuswerten)
    {    
        int i, j;
        int WerSpielt = Schafkopf.WerSpieltWas[0];
        int WasSpielt = Schafkopf.WerSpieltWas[1];
        // Rows 0 and 1 of PunkteAuswertung hold the result and the tariff, so surcharge rows start
        // at 2. Zeile advances with each row written.
        int Tarif, Zeile = 2;
        int Partner;
        // 0 = normal, 1 = Schneider, 2 = Schwarz
        int Stufe;
        boolean GegenDrei;
        boolean HatAllePunkteErspielt = true;
        int PunkteGesamt = 0;
        int PunkteSpieler = 0;

        if (WasSpielt == 70)
        {   PunkteAuswertungRamsch(LetzteStichAuswerten);
            return;
        }
        if (WasSpielt == 64)
        {   PunkteAuswertungBettel(LetzteStichAuswerten);
            return;
        }

        int Laufende = Schafkopf.LaufendeAnz;
        int Wert = Schafkopf.SpielVerdoppelt;
        boolean KeinerHatGestochen = !Schafkopf.HabeStich[WerSpielt];
        boolean Tout = (WasSpielt > 100);
        boolean Turnier = Schafkopf.GameMode == 2;
        int Grundtarif = Schafkopf.Grundtarif;
        int Solotarif = Schafkopf.Solotarif;
        int Haltung = 0;
        String SpielerName[] = new String[4];

        for(i=0; i<4; i++)
        {
            SpielerName[i] = Schafkopf.infoSpielername[Schafkopf.infoId[i]];
        }

        // A negative count is made positive; Haltung only changes the sign shown in the Laufende
        // label.
        if (Laufende != 0 && Laufende < 0)
        {
            Laufende = Math.abs(Laufende);
            Haltung = 1;
        }
        else
            Haltung = 0;

        // 1, wenn dem Spieler 60 Augen reichen
        int Schneider;
        // Schneider is 1 when 60 Augen are enough. That lowers the win mark to 60 and the
        // Schneider mark to 90 for the declaring side, and raises the opponents' to 91.
        if (Schafkopf.SpielerBraucht61() == false)
            Schneider = 1;
        else
            Schneider = 0;

        // Codes above 100 mark Tout, captured in Tout before this. From here on only the base code
        // counts: 70 Ramsch, 64 Bettel, below 15 team games (5 Hochzeit), 80 über Kreuz, tens
        // digit 3 to 6 solos.
        WasSpielt = WasSpielt % 100;
        
        DecimalFormat Format;
        if (Turnier)
        {
            // In tournaments the tariffs are fixed points: 1 for team games, 3 (Schneider step)
            // and 6 for solos.
            if (WasSpielt < 15)
                Grundtarif = 1;
            else
            {
                Grundtarif = 3;
                Solotarif = 6;
            }
            Format = new DecimalFormat("#0");
        }
        else
            Format = new DecimalFormat("#0.00 \u20AC");

        int rangpunkte;

        if (WasSpielt < 15 || WasSpielt == 80)
        {
            String StrSpielart;
            if (WasSpielt > 15)
                StrSpielart = "über Kreuz";
            else
            if (WasSpielt == 5)
                StrSpielart = "die Hochzeit";
            else
                StrSpielart = "das Sauspiel";

            Partner = Schafkopf.PlayTogether[WerSpielt];
            // If seat 0 is the partner, the roles are swapped so seat 0 always counts as WerSpielt
            // and the "Du hast" texts apply. Partner -1 becomes seat 2.
            if (Partner == 0)
            {
                Partner = WerSpielt;
                WerSpielt = 0;
            }
            else if (Partner == -1)
                Partner = 2;

            PunkteSpieler = 0;
            PunkteGesamt = 0;
            HatAllePunkteErspielt = true;
            for (i=0; i<4; i++)
            {
                j = Schafkopf.StichPunkte[i];
                if (WerSpielt != i && Partner != i)
                {
                    PunkteGesamt += j;
                    if (Schafkopf.HabeStich[i])
                        HatAllePunkteErspielt = false;
                }
                else
                {
                    PunkteSpieler += j;
                    if (Schafkopf.HabeStich[i])
                        KeinerHatGestochen = false;
                }
            }

            if (LetzteStichAuswerten)
            {   j = 120 - PunkteSpieler - PunkteGesamt;
                if (Schafkopf.Unverlierbar >= 0)
                {
                    if (WerSpielt == 0 || Partner == 0)
                    {
                        PunkteSpieler += j;
                        KeinerHatGestochen = false;
                    }
                    else
                    {
                        PunkteGesamt += j;
                        HatAllePunkteErspielt = false;
                    }
                }
                else
                {
                    if (WerSpielt != 0 && Partner != 0)
                    {
                        PunkteSpieler += j;
                        KeinerHatGestochen = false;
                    }
                    else
                    {
                        PunkteGesamt += j;
                        HatAllePunkteErspielt = false;
                    }
                }
            }

            if (!KeinerHatGestochen && !HatAllePunkteErspielt)
            {
                // Stufe 1 (Schneider) once either side reaches the mark. Stufe 2 (Schwarz) when
                // one side has no trick; the last trick counts here too.
                if (PunkteSpieler < 91 - Schneider && PunkteGesamt < 90 + Schneider)
                    Stufe = 0;
                else
                    Stufe = 1;
            }
            else
                Stufe = 2;

            if (PunkteSpieler >= 61 - Schneider)
            {
                String StrAugen = "(" + PunkteSpieler + " Augen)";
                if (WerSpielt == 0)
                {
                    Schafkopf.PunkteAuswertung[0][0] = "+";
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast mit " + SpielerName[Partner] + "\n" + StrSpielart + " gewonnen. " + StrAugen;
                    // The game record is appended only when seat 0 is on the playing side.
                    Schafkopf.strSpielw += PunkteSpieler + "#";
                }
                else
                {
                    Schafkopf.PunkteAuswertung[0][0] = "-";
                    Schafkopf.PunkteAuswertung[0][1] = SpielerName[WerSpielt] + " hat mit " + SpielerName[Partner] + "\n" + StrSpielart + " gewonnen. " + StrAugen;
                }
            }
            else
            {
                String StrAugen;
                if (Stufe != 2)
                    StrAugen = "(" + PunkteSpieler + " Augen)";
                else
                    StrAugen = "(Schwarz)";

                if (WerSpielt == 0)
                {
                    Schafkopf.PunkteAuswertung[0][0] = "-";
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast mit " + SpielerName[Partner] + "\n" + StrSpielart + " verloren. " + StrAugen;
                    Schafkopf.strSpielw += PunkteSpieler + "#";
                }
                else
                {
                    Schafkopf.PunkteAuswertung[0][0] = "+";
                    Schafkopf.PunkteAuswertung[0][1] = SpielerName[WerSpielt] + " hat mit " + SpielerName[Partner] + "\n" + StrSpielart + " verloren. " + StrAugen;
                }
            }

            if (WasSpielt == 5)
            {
                if (Schafkopf.HochzeitsTarif == 1)
                    Solotarif = Grundtarif * 2;
                else if (Schafkopf.HochzeitsTarif != 2)
                    Solotarif = Grundtarif;

                // HochzeitsTarif 1 doubles the Grundtarif, 2 keeps the configured Solotarif, and
                // anything else uses the Grundtarif. Its rangpunkte equal that tariff.
                rangpunkte = Solotarif;
            }
            else
            {   Solotarif = Grundtarif;
                // A plain team game uses the Grundtarif and earns no fixed rangpunkte; its ranking
                // comes from the money result.
                rangpunkte = 0;
            }
            GegenDrei = false;
        }
        else
        {
            PunkteSpieler = 0;
            PunkteGesamt = 0;
            HatAllePunkteErspielt = true;

            for (i=0; i<4; i++)
            {
                j = Schafkopf.StichPunkte[i];
                if (WerSpielt == i)
                {
                    PunkteSpieler = j;
                }
                else
                {   PunkteGesamt += j;
                    if (Schafkopf.HabeStich[i])
                        HatAllePunkteErspielt = false;
                }
            }

            if (LetzteStichAuswerten)
            {   j = 120 - PunkteSpieler - PunkteGesamt;
                // In solos, a set Unverlierbar gives the last trick to the declarer only if he is
                // that seat. Otherwise it goes against seat 0's side, as in the team games.
                if (Schafkopf.Unverlierbar != -1)
                {
                    if (WerSpielt != Schafkopf.Unverlierbar)
                    {
                        PunkteGesamt += j;
                        HatAllePunkteErspielt = false;
                    }
                    else
                    {
                        PunkteSpieler += j;
                        KeinerHatGestochen = false;
                    }
                }
                else
                {
                    if (WerSpielt == 0)
                    {
                        PunkteGesamt += j;
                        HatAllePunkteErspielt = false;
                    }
                    else
                    {
                        PunkteSpieler += j;
                        KeinerHatGestochen = false;
                    }
                }
            }

            if (!KeinerHatGestochen && !HatAllePunkteErspielt)
            {
                if (PunkteSpieler < 91 - Schneider && PunkteGesamt < 90 + Schneider)
                    Stufe = 0;
                else
                    Stufe = 1;
            }
            else
                Stufe = 2;

            String StrSpielart = "";
            if (Tout == true)
                StrSpielart = "-Tout";

            j = WasSpielt / 10;
            switch (j)
            {   case 3 : StrSpielart = "den Farbwenz" + StrSpielart; break;
                case 4 : StrSpielart = "den Geier" + StrSpielart; break;
                case 5 : StrSpielart = "den Wenz" + StrSpielart; break;
                case 6 : StrSpielart = "das Solo" + StrSpielart; break;
            }

            // A Tout is won only if the opponents took no trick. Augen alone never win it.
            if ((PunkteSpieler >= (61 - Schneider) && (Tout == false)) || (HatAllePunkteErspielt == true))
            {
                String StrAugen = "(" + PunkteSpieler + " Augen)";
                if (WerSpielt != 0)
                {
                    Schafkopf.PunkteAuswertung[0][0] = "-";
                    Schafkopf.PunkteAuswertung[0][1] = SpielerName[WerSpielt] + " hat " + StrSpielart + " gewonnen.\n" + StrAugen;
                    // GegenDrei is true only when seat 0 plays the solo, and only adds the "Gegen
                    // 3" label line.
                    GegenDrei = false;
                }
                else
                {
                    Schafkopf.PunkteAuswertung[0][0] = "+";
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast " + StrSpielart + " gewonnen.\n" + StrAugen;
                    Schafkopf.strSpielw += PunkteSpieler + "#";
                    GegenDrei = true;
                }
            }
            else
            {
                String StrAugen;
                if (Tout)
                    StrAugen = "";
                else if (Stufe == 2 && !Schafkopf.bSchneiderNurRuf)
                    StrAugen = "(Schwarz)";
                else
                    StrAugen = "(" + PunkteSpieler + " Augen)";

                if (WerSpielt != 0)
                {
                    Schafkopf.PunkteAuswertung[0][0] = "+";
                    Schafkopf.PunkteAuswertung[0][1] = SpielerName[WerSpielt] + " hat " + StrSpielart + " verloren.\n" + StrAugen;
                    GegenDrei = false;
                }
                else
                {
                    Schafkopf.PunkteAuswertung[0][0] = "-";
                    Schafkopf.PunkteAuswertung[0][1] = "Du hast " + StrSpielart + " verloren.\n" + StrAugen;
                    Schafkopf.strSpielw += PunkteSpieler + "#";
                    GegenDrei = true;
                }
            }
            // Solos start at 20 ranking points. Partner -1 matches no seat, so only WerSpielt is
            // on the playing side.
            rangpunkte = 20;
            Partner = -1;
        }

        if (Tout == true && Turnier)
        {
            // The tournament Tout tariff is a flat 24. It is not doubled for Tout below, though
            // Klopfen and Kontra still multiply it.
            Solotarif = 24;
            Schafkopf.PunkteAuswertung[1][0] = "Tout-Tarif:";
            Schafkopf.PunkteAuswertung[1][1] = "24 P";
        }
        else
        {   Schafkopf.PunkteAuswertung[1][0] = "Grundtarif:";
            if (Turnier)
                Schafkopf.PunkteAuswertung[1][1] = Solotarif + " P";
            else
                Schafkopf.PunkteAuswertung[1][1] = Format.format((float)Solotarif / 100);
        }

        // Laufende are paid only outside tournaments, and each adds 5 ranking points.
        if (Laufende > 0 && Turnier == false)
        {
            Tarif = Laufende * Schafkopf.LaufendeKosten;
            rangpunkte += Laufende * 5;
            if (Haltung == 0)
                Schafkopf.PunkteAuswertung[2][0] = "+" + Laufende + " Laufende:";
            else
                Schafkopf.PunkteAuswertung[2][0] = "-" + Laufende + " Laufende:";

            Schafkopf.PunkteAuswertung[2][1] = "+" + Format.format((float)Tarif / 100);

            Solotarif += Tarif;
            Zeile++;
        }

        if (Tout == true)
        {
            if (Turnier == false)
            {
                Schafkopf.PunkteAuswertung[Zeile][0] = "Tout angesagt:";
                Schafkopf.PunkteAuswertung[Zeile][1] = "x 2";
                Solotarif = Solotarif * 2;
                rangpunkte *= 2;
                Zeile++;
            }
        }
        else
        {   if (!Schafkopf.bSchneiderNurRuf || WasSpielt < 15 || (WasSpielt / 10 == 8) || Turnier == true)
            {
                if (Stufe == 1)
                {
                    Schafkopf.PunkteAuswertung[Zeile][0] = "Schneider:";

                    if (Turnier)
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Grundtarif + " P";
                    else
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Format.format((float)Grundtarif / 100);

                    Solotarif += Grundtarif;
                    rangpunkte += 5;
                    Zeile++;
                }
                else if (Stufe == 2)
                {
                    Schafkopf.PunkteAuswertung[Zeile][0] = "Schwarz:";
                    Tarif = Grundtarif*2;
                    rangpunkte += 10;

                    if (Turnier)
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Tarif + " P";
                    else
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Format.format((float)Tarif / 100);

                    Solotarif += Tarif;
                    Zeile++;
                }
            }
        }

        // Each knock doubles the value, e.g. two knocks give x 4.
        j = 0;
        int k = 1;
        for (i=0; i<4; i++)
        {
            if (Schafkopf.Klopfen[i] ==  true)
            {   k*= 2;
                j++;
            }
        }
        if (k > 1)
        {
            Schafkopf.PunkteAuswertung[Zeile][0] = j + "x geklopft:";
            Schafkopf.PunkteAuswertung[Zeile][1] = "x " + k;
            Solotarif *= k;
            rangpunkte *= k;
            Zeile++;
        }

        if (Schafkopf.Contra != -1)
        {
            Schafkopf.PunkteAuswertung[Zeile][0] = "Kontra:";
            Schafkopf.PunkteAuswertung[Zeile][1] = "x 2";
            Solotarif = Solotarif * 2;
            rangpunkte *= 2;
            Zeile ++;
            if (Schafkopf.Retoure != -1)
            {
                Schafkopf.PunkteAuswertung[Zeile][0] = "Retoure:";
                Schafkopf.PunkteAuswertung[Zeile][1] = "x 2";
                Solotarif = Solotarif * 2;
                rangpunkte *= 2;
                Zeile ++;
            }
        }

        // Doubling only applies when bKeinerSpielt is 5, and is capped at 5 doublings, i.e. x 32.
        if (Turnier == false && Wert > 0 && Schafkopf.bKeinerSpielt == 5)
        {
            if (Wert > 5)
                Wert = 5;

            k = (int) Math.pow(2, Wert);
            Schafkopf.PunkteAuswertung[Zeile][0] = Wert + "x verdoppelt:";
            Schafkopf.PunkteAuswertung[Zeile][1] = "x " + k;
            Solotarif *= k;
            rangpunkte *= k;
            Zeile ++;
        }

        int[] Erg = new int[4];

        // Each seat gets plus or minus the same amount by side; the solo tripling comes
        // afterwards.
        for (i=0;i<4;i++)
        {
            if ((PunkteSpieler >= (61 - Schneider) && (Tout == false)) || (HatAllePunkteErspielt == true))
            {
                if (i == WerSpielt)
                    Erg[i] = Solotarif;
                else if (i == Partner)
                    Erg[i] = Solotarif;
                else
                    Erg[i] = -Solotarif;
            }
            else
            {
                if (i == WerSpielt)
                    Erg[i] = -Solotarif;
                else if (i == Partner)
                    Erg[i] = -Solotarif;
                else
                    Erg[i] = Solotarif;
            }
        }

        if (Turnier == false)
        {
            if (GegenDrei)
            {   Schafkopf.PunkteAuswertung[Zeile][0] = "Gegen 3:";
                Schafkopf.PunkteAuswertung[Zeile][1] = "x 3";
                Zeile ++;
            }
            if (WasSpielt > 15 && WasSpielt != 80)
            {
                // The soloist collects from three players, so his amount is tripled while each
                // opponent keeps the single tariff. In tournaments the opponents' shares are
                // divided by 3 instead, e.g. 24 gives the soloist 24 and each opponent ±8.
                Erg[WerSpielt] = Erg[WerSpielt] * 3;
                if (WerSpielt == 0)
                    rangpunkte = rangpunkte * 3;
            }
            else
            {
                if (Schafkopf.bKeinerSpielt == 3)
                {
                    // Each member of the playing pair wins or pays half the Stock. A win empties
                    // the Stock and a loss doubles it, unless keineSpielwertung() holds.
                    i = Schafkopf.Stock / 2;
                    if (WerSpielt == 0 || Partner == 0)
                    {   Schafkopf.PunkteAuswertung[Zeile][0] = "1/2 Stock:";
                        Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Format.format((float)i / 100);
                        Zeile ++;
        
                        if (Erg[WerSpielt] > 0) 
                            rangpunkte += (i * 5) / Schafkopf.Grundtarif;
                        else
                            rangpunkte -= ((Schafkopf.Stock / 2) * 5) / Schafkopf.Grundtarif;
                    }
                    if (Erg[WerSpielt] > 0)
                    {
                        Erg[WerSpielt] = Erg[WerSpielt] + i;
                        Erg[Partner] = Erg[Partner] + i;
                        if (!Schafkopf.keineSpielwertung())
                            Schafkopf.Stock = 0;
                    }
                    else
                    {
                        Erg[WerSpielt] = Erg[WerSpielt] - i;
                        Erg[Partner] = Erg[Partner] - i;
                        if (!Schafkopf.keineSpielwertung())
                            Schafkopf.Stock *= 2;
                    }
                }
            }
        }
        else if (WasSpielt > 15)
        {
            for (i=0;i<4;i++)
            {
                if (i != WerSpielt)
                    Erg[i] /= 3;
            }
        }

        if (Turnier == true)
        {
            Schafkopf.PunkteAuswertung[Zeile][0] = "Deine Punkte:";

            if (Erg[0] > 0)
                Schafkopf.PunkteAuswertung[Zeile][1] = Erg[0] + " P";
            else
                Schafkopf.PunkteAuswertung[Zeile][1] = "0 P";

        }
        else
        {   if (Erg[0] > 0)
            {   Schafkopf.PunkteAuswertung[Zeile][0] = "Dein Gewinn:";
                Schafkopf.PunkteAuswertung[Zeile][1] = "+" + Format.format((float)Erg[0] / 100);
            }
            else
            {   Schafkopf.PunkteAuswertung[Zeile][0] = "Dein Verlust:";
                Schafkopf.PunkteAuswertung[Zeile][1] = Format.format((float)Erg[0] / 100);
            }
        }

        // The result lines are still filled in, but balances, tournament points and ranking stay
        // unchanged.
        if (Schafkopf.keineSpielwertung())
            return;

        for (i=0;i<4;i++)
        {
            if (Turnier == true)
            {
                // Tournament points only ever increase; losses add nothing.
                if (Erg[i] > 0)
                    Schafkopf.infoTurnierpunkte[Schafkopf.infoId[i]] += Erg[i];
            }
            else
            {
                int OldPunkte, OldBonus, NewBonus;
                OldPunkte = Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]];
                Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]] += Erg[i];
                // Refill tracks balance changes: 1 when a negative balance reaches zero or more,
                // -1 when a non-negative one drops below zero. When both old and new are negative,
                // it is the change in 5000-point steps. Integer division truncates toward zero, so
                // -4000 then -2000 gives -6000, steps 0 and -1, and Refill -1. Both non-negative
                // leaves Refill untouched.
                if (OldPunkte < 0 || (Erg[i] + OldPunkte) < 0)
                {
                    if (OldPunkte < 0 && (Erg[i] + OldPunkte) >= 0)
                        Schafkopf.Refill[i] = 1;
                    else if (OldPunkte >= 0 && (Erg[i] + OldPunkte) < 0)
                        Schafkopf.Refill[i] = -1;
                    else
                    {
                        OldBonus = OldPunkte / 5000;
                        NewBonus = (OldPunkte + Erg[i]) / 5000;
                        if (OldBonus != NewBonus)
                            Schafkopf.Refill[i] = NewBonus - OldBonus;
                    }
                }
            }
        }
        // Solos and the Hochzeit score the fixed rangpunkte with the sign of seat 0's result.
        // Other games convert seat 0's money result at 5 points per Grundtarif.
        if (WasSpielt > 15 && WasSpielt / 10 != 8)
        {
            if (Erg[0] < 0)
            {
                Schafkopf.iPoints -= rangpunkte;
                Schafkopf.WeekRanking -= rangpunkte;
            }
            else
            {
                Schafkopf.iPoints += rangpunkte;
                Schafkopf.WeekRanking += rangpunkte;
            }
        }
        else
        {
            if (WasSpielt == 5)
            {
                if (Erg[0] < 0)
                {
                    Schafkopf.iPoints -= rangpunkte;
                    Schafkopf.WeekRanking -= rangpunkte;
                }
                else
                {
                    Schafkopf.iPoints += rangpunkte;
                    Schafkopf.WeekRanking += rangpunkte;
                }
            }
            else
            {
                Schafkopf.iPoints += (Erg[0] * 5) / Schafkopf.Grundtarif;
                Schafkopf.WeekRanking += (Erg[0] * 5) / Schafkopf.Grundtarif;
            }
        }
    }
 }
