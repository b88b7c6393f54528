/*
 * Builds the German display strings for an announced game, a card, a bidding-bubble label and a
 * farewell from integer codes. A game code is type*10 + suit, with 100 added for Tout. Spieltyp
 * phrases the game for the local player (Quelle 0) or for the player named Porig. Blase produces
 * the short bubble label.
 */
package quabero.schafkopfdemo;

public class Textausgabe {

	/**
	 * These values match the tens digit that Spieltyp and Blase switch on.
	 */
	static final int Ruf = 1;
	static final int Farbgeier = 2;
	static final int Farbwenz = 3;
	static final int Geier = 4;
	static final int Wenz = 5;
	static final int Solo = 6;		
	static final int Ramsch = 7;
	static final int UberKreuz = 8;
	
	public String Spieltyp(int Quelle, int angesagt, boolean Sau, boolean Zehn, String Porig) {
		String sTout;
		String muss;
		
		// The "(muss)" suffix is added to every announcement except Ramsch and Über Kreuz.
		if (Schafkopf.MussSpiel) muss = " (muss)";else muss = "";
			
		
		int Farbe=angesagt % 10;
		// Example: 123 is above 100, so Spieltyp becomes 12 - 10 = 2 with Farbe 3, which gives
		// "...Eichel-Geier-Tout". A code of exactly 100 is not treated as Tout.
		int Spieltyp=angesagt / 10;
		if (angesagt>100) {
			Spieltyp=Spieltyp-10;
			sTout="-Tout";
		}
		else {
			sTout="";
		}
		
		
		String S="";
			
		if (Quelle==0) {S="Du spielst an ";	
			switch (Spieltyp) {
			case 0: return "Du sagst eine Hochzeit an" + muss; 
			case 1: 
				S="Du rufst die ";
				// Only suits 0, 2 and 3 add a name, so Farbe 1 leaves the suit out of the call.
				if (Farbe==0) S=S + "Schellen"; else if (Farbe==2) S=S + "Gras"; else if (Farbe==3) {S=S + "Eichel";} 
				if (Sau) S=S + "-Sau"+muss; else if (Zehn) S=S + "-10"+muss; else S=S +" (Renonce)"+muss;
		
				return S;
			case 2: 
				if (Farbe==0) return "Du spielst an Schellen-Geier"+sTout+muss; else if(Farbe==1) return "Du spielst an Herz-Geier"+sTout+muss;
				else if(Farbe==2) return "Du spielst an Gras-Geier"+sTout+muss; else if(Farbe==3) return "Du spielst an Eichel-Geier"+sTout+muss;	
				break;
			case 3: 
				if (Farbe==0) return "Du spielst an Schellen-Wenz"+ sTout+muss; else if(Farbe==1) return "Du spielst an Herz-Wenz"+sTout+muss;
				else if(Farbe==2) return "Du spielst an Gras-Wenz"+sTout+muss; else if(Farbe==3) return "Du spielst an Eichel-Wenz"+sTout+muss;
				break;			
			case 4: return "Du spielst an Geier"+sTout+muss;
			case 5: return "Du spielst an Wenz"+sTout+muss;
			case 6: 
				// Bettel is suit 4 of type 6, for example 64, and never gets a Tout suffix.
				S="Du spielst a ";
				if (Farbe==0) return "Du spielst a Schellen-Solo"+sTout+muss; else if(Farbe==1) return "Du spielst a Herz-Solo"+sTout+muss;
				else if(Farbe==2) return "Du spielst a Gras-Solo"+sTout+muss; else if(Farbe==3) return "Du spielst a Eichel-Solo"+sTout+muss;
				else if(Farbe==4) return "Du spielst an Bettel"+muss;			
				break;
			case 7: return "Ramsch wird gspielt";
			case 8: return "Über Kreuz wird gspielt";
			default: S="";
			}
		}
		else {S=Porig + " spielt an ";
			switch (Spieltyp) {
			case 0: return Porig + " sagt eine Hochzeit an" + muss; 
			case 1: 
				S=Porig + " ruft die ";
				if (Farbe==0) S=S + "Schellen"; else if (Farbe==2) S=S + "Gras"; else if (Farbe==3) {S=S + "Eichel";} 
				if (Sau) S=S + "-Sau"+muss; else if (Zehn) S=S + "-10"+muss; else S=S +" (Renonce)"+muss;
		
				return S;
			case 2: 
				if (Farbe==0) return Porig +" spielt an Schellen-Geier"+sTout+muss; else if(Farbe==1) return Porig +" spielt an Herz-Geier"+sTout+muss;
				else if(Farbe==2) return Porig +" spielt an Gras-Geier"+sTout+muss; 
				else if(Farbe==3) return Porig + " spielt an Eichel-Geier"+sTout+muss;	
				break;
			case 3: 
				if (Farbe==0) return Porig +" spielt an Schellen-Wenz"+ sTout+muss; else if(Farbe==1) return Porig +" spielt an Herz-Wenz"+sTout+muss;
				else if(Farbe==2) return Porig +" spielt an Gras-Wenz"+sTout+muss; 
				else if(Farbe==3) return Porig +" spielt an Eichel-Wenz"+sTout+muss;
				break;			
			case 4: return Porig +" spielt an Geier"+sTout+muss;
			case 5: return Porig +" spielt an Wenz"+sTout+muss;
			case 6: 
				S=Porig +" spielt a "; 
					if (Farbe==0) return S + "Schellen-Solo"+sTout+muss; else if(Farbe==1) return S+"Herz-Solo"+sTout+muss;
				else if(Farbe==2) return S+"Gras-Solo"+sTout+muss; 
				else if(Farbe==3) return S+"Eichel-Solo"+sTout+muss;
				else if(Farbe==4) return Porig +" spielt an Bettel"+muss;			
				break;
			case 7: return "Ramsch wird gspielt";
			case 8: return "Über Kreuz wird gspielt";
			default: S="";
			}
		}
		// Reached when the type or suit matches no case. The result is the partial phrase, or
		// nothing, followed by " err".
		return (S +" err");
	}
	
	public String Karte(int Code) {
		// Code is suit*10 + rank. Ranks 0 to 7 map to 7, 8, 9, U, O, K, 10, A, so 36 gives
		// "Eichel-10". An unknown suit leaves the prefix empty.
		int Farbe=Code/10;
		Code%=10;
		
		String S="";		
		
		switch ( Farbe ) {
		case 0:  S="Schellen-"; break; 
		case 1:  S="Herz-"; break;
		case 2:  S="Blatt-"; break;
		case 3:  S="Eichel-"; break;}
		
		switch ( Code ) {
		case 0: return S + "7";
		case 6: return S + "10";
		case 1: return S + "8";
		case 2: return S + "9";
		case 3: return S + "U";
		case 4: return S + "O";
		case 5: return S + "K";	
		case 7: return S + "A";					
		}

		return S;
	}
	
	public String Blase(int Code) {
		boolean Schweinchen=Code>100;
		int Farbe;
		int Type;
		String sTout="";
		String Farbname="";
		
		if (Schweinchen) {Code=Code-100; sTout="-Tout";}
		Farbe=Code%10; Type=Code/10;
		
		switch (Farbe) {
		case 0: Farbname="Schellen"; break; 
		case 1: Farbname="Herz"; break;
		case 2: Farbname="Gras"; break;
		case 3: Farbname="Eichel"; break;
		// Suit 4 is named only for Bettel. With any other type it falls through with an empty suit
		// name.
		case 4:  
			switch ( Type ) {
			case 6: return "Bettel"; }
		}
		
				
		switch ( Type ) {
		// TischBubble.setText splits a label at "+" and drops the "+", so "Eichel" goes on a
		// second row. A "-" label such as "Gras-Geier" splits after the "-".
		case 1: return "Ruf die+"+ Farbname; 
		case 0: return "Hochzeit";
		case 2: 
			if (Schweinchen) return "Farbgeier-Tout";
			return Farbname + "-Geier";
		case 3:
			if (Schweinchen) return "Farbwenz-Tout";
			return Farbname + "-Wenz";								
		case 4: return "Geier"+sTout;
		case 5: return "Wenz"+sTout;
		case 6: 
			if (Schweinchen) return "Solo-Tout";
			return Farbname + "-Solo";
		}
	
		// Any type outside 0 to 6 gives "Weiter". That includes 100, which yields type 10.
		return "Weiter";
	}
	
	public String Servus(int nr) {
		switch (nr) {
		case 0: return "Auf Wiedersehen.";
		case 1: return "Servus.";
		case 2: return "Tschau.";
		case 3: return "Mach's gut";
		case 4: return "Ade.";
		}
		// Used for any number outside 0 to 4.
		return "Schönen Tag noch.";
	}
	
}
