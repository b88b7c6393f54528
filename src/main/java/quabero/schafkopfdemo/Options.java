/*
 * Holds the game's rule options in two sparse maps keyed by the int constants below, booleans in
 * boolMap and numbers in intMap, and the constructor seeds them with defaults. set() pushes the
 * map values into the static fields of Schafkopf, and unset() reads those fields back. Between
 * those calls, an options screen can edit the maps through the checked getters, putKey, negiereBol
 * and setByIndex. The tariff lookups turn the stored GrundtarifId into amounts from parallel
 * arrays, and the Variant methods decode a packed variant id.
 */
package quabero.schafkopfdemo;

import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public class Options
{
	//Keys
	public final int  Farbwenz=0,
						Farbgeier=1,
						Wenz=2,
						Geier=3,
						Bettel=4,
						Hochzeit=5,
						HZ_KarteVerdeckt=6,
						HZ_RufTabu=7,
						Kontra=8,
						Klopfen=9,
						SchneiderNurRuf=10,
						RenonceImmer=11,
						contraSpielt=12,
						contraBisZuMir=13,
						LaufendeRuf=14,
						LaufendeWenz=15,
						LaufendeFarbwenz=16,
						GrundtarifId=17,
						LaufendeKosten=18,
						HZ_Tarif=19,
						KeinerSpielt=20,
						Training=21;
	
	/**
	 * SparseBooleanArray keeps its keys sorted ascending, so position order equals key order,
	 * which setByIndex relies on.
	 */
	public SparseBooleanArray boolMap=new SparseBooleanArray();
	public SparseIntArray intMap=new SparseIntArray();
	
	/**
	 * Every known key is seeded here; the checked getters treat any key not put here as missing.
	 */
	public Options()
	{
		boolMap.put(Farbwenz,false);//TODO: korrekte Tests, oder definitiv entfernen
		boolMap.put(Farbgeier,false);
		boolMap.put(Wenz,true);
		boolMap.put(Geier,true);
		boolMap.put(Bettel,false);	
		
		boolMap.put(Hochzeit ,false);	
		boolMap.put(HZ_KarteVerdeckt,true);	
		boolMap.put(HZ_RufTabu,true);
		boolMap.put(Kontra ,true);
		boolMap.put(Klopfen ,true);	
		boolMap.put(SchneiderNurRuf ,false);
		boolMap.put(RenonceImmer ,false);
		boolMap.put(contraSpielt,false);
		boolMap.put(contraBisZuMir ,true);
		
		boolMap.put(Training ,false);
		
		intMap.put(LaufendeRuf,3);
		intMap.put(LaufendeWenz,2);
		intMap.put(LaufendeFarbwenz,3);
		// GrundtarifId 3 selects index 3 of the tariff arrays: 10 as Grundtarif and 40 as
		// Solotarif.
		intMap.put(GrundtarifId,3);
		intMap.put(LaufendeKosten,10);
		intMap.put(HZ_Tarif,1);
		intMap.put(KeinerSpielt,3);
	}
	
	/**
	 * GrundtarifId and Training are not copied to Schafkopf here or back in unset(); they are read
	 * only through this class.
	 */
	public void set()
	{
		Schafkopf.bFarbwenz=boolMap.get(Farbwenz);
		Schafkopf.bFarbgeier=boolMap.get(Farbgeier);
		Schafkopf.bWenz=boolMap.get(Wenz);
		Schafkopf.bGeier=boolMap.get(Geier);
		Schafkopf.bBettel=boolMap.get(Bettel);	
		
		Schafkopf.bHochzeit =boolMap.get(Hochzeit );
		
		Schafkopf.coLaufendeRuf=intMap.get(LaufendeRuf);
		Schafkopf.coLaufendeWenz=intMap.get(LaufendeWenz);
		Schafkopf.coLaufendeFarbwenz=intMap.get(LaufendeFarbwenz);
		Schafkopf.LaufendeKosten=intMap.get(LaufendeKosten);
		
		Schafkopf.bKontra=boolMap.get(Kontra);
		Schafkopf.bKlopfen=boolMap.get(Klopfen);	
		Schafkopf.bSchneiderNurRuf =boolMap.get(SchneiderNurRuf);
		Schafkopf.bRenonceImmer =boolMap.get(RenonceImmer);
		Schafkopf.bContraSpielt=boolMap.get(contraSpielt);
		Schafkopf.bContraBisZuMir =boolMap.get(contraBisZuMir);
		
		Schafkopf.HochzeitsTarif=intMap.get(HZ_Tarif);
		Schafkopf.bHochzeit_KarteVerdeckt=boolMap.get(HZ_KarteVerdeckt);
		Schafkopf.bHochzeit_RufTabu=boolMap.get(HZ_RufTabu);
		
		Schafkopf.bKeinerSpielt=intMap.get(KeinerSpielt);
	}
	/**
	 * Inverse of set(): refreshes the maps from the current Schafkopf values, so changes made to
	 * those fields elsewhere show up in the option maps.
	 */
	public void unset()
	{
		boolMap.put(Farbwenz,Schafkopf.bFarbwenz);
		boolMap.put(Farbgeier,Schafkopf.bFarbgeier);
		boolMap.put(Wenz,Schafkopf.bWenz);
		boolMap.put(Geier,Schafkopf.bGeier);
		boolMap.put(Bettel,Schafkopf.bBettel);
		
		boolMap.put(Hochzeit,Schafkopf.bHochzeit);
		boolMap.put(HZ_KarteVerdeckt,Schafkopf.bHochzeit_KarteVerdeckt);
		boolMap.put(HZ_RufTabu,Schafkopf.bHochzeit_RufTabu);
		boolMap.put(Kontra,Schafkopf.bKontra);
		boolMap.put(Klopfen,Schafkopf.bKlopfen);
		boolMap.put(SchneiderNurRuf ,Schafkopf.bSchneiderNurRuf);
		boolMap.put(RenonceImmer ,Schafkopf.bRenonceImmer);
		boolMap.put(contraSpielt,Schafkopf.bContraSpielt);
		boolMap.put(contraBisZuMir,Schafkopf.bContraBisZuMir);
		
		intMap.put(LaufendeRuf,Schafkopf.coLaufendeRuf);
		intMap.put(LaufendeWenz,Schafkopf.coLaufendeWenz);
		intMap.put(LaufendeFarbwenz,Schafkopf.coLaufendeFarbwenz);
		intMap.put(LaufendeKosten,Schafkopf.LaufendeKosten);
		intMap.put(HZ_Tarif,Schafkopf.HochzeitsTarif);
		intMap.put(KeinerSpielt,Schafkopf.bKeinerSpielt);
		
		//TODO: mehr Optionen?
		//TODO: GrundTarif, LaufendeTarif aus werten speisen?
	}

	/**
	 * An unknown key is logged but still inserted, which adds an entry and can shift the positions
	 * used by setByIndex.
	 */
	public void putKey(int code,boolean b)
	{
		if(boolMap.indexOfKey(code)<0)Log.e("Opts","Missing key (boolean, put): "+code);
		boolMap.put(code,b);
	}
	public void putKey(int code,int i)
	{
		if(intMap.indexOfKey(code)<0)Log.e("Opts","Missing key (int, put): "+code);
		intMap.put(code,i);
	}

	public boolean getBoolean(int code)
	{
		// A missing key is logged and yields false, not a default value.
		if(boolMap.indexOfKey(code)<0){Log.e("Opts","Missing key (boolean, get): "+code);return false;}
		
		return boolMap.get(code);
	}
	public int getInt(int code)
	{
		if(intMap.indexOfKey(code)<0){Log.e("Opts","Missing key (int, get): "+code);return 0;}
		
		return intMap.get(code);
	}
	/**
	 * Flips the stored value and returns the new one; a missing key is logged, left absent and
	 * reported as false.
	 */
	public boolean negiereBol(int code)
	{
		if(boolMap.indexOfKey(code)<0){Log.e("Opts","Missing key (boolean, neg): "+code);return false;}
		boolean b=!boolMap.get(code);
		boolMap.put(code,b);
		return b;
	}
	
	/**
	 * ndx is a position in key order, not a key: with the constructor's 15 booleans, keys 0 to 13
	 * come first, so position 14 is Training (key 21).
	 */
	public void setByIndex(int ndx,boolean b)
	{
		if(ndx<0||ndx>=boolMap.size()){Log.e("Opts","Wrong Index (boolean): "+ndx);return;}
		
		boolMap.put(boolMap.keyAt(ndx),b);
	}
	/**
	 * intMap holds keys 14 to 20, so position 0 is LaufendeRuf and position 3 is GrundtarifId.
	 */
	public void setByIndex(int ndx,int i)
	{
		if(ndx<0||ndx>=intMap.size()){Log.e("Opts","Wrong Index (int): "+ndx);return;}
		
		intMap.put(intMap.keyAt(ndx),i);
	}
	
	public final int[] arrGrundtarif=new int[]{5,5,10,10,10,20,50,50,50};
	public int getGrundtarif(int by_id){
		// An id past the end yields the last entry, 50, without changing any stored state.
		if(by_id>=arrGrundtarif.length){Log.e("Opts","getGrundtarif, wrong Index: "+by_id);return (arrGrundtarif[arrGrundtarif.length-1]);}
		return arrGrundtarif[by_id];
	}
	public int getGrundtarif(){
		// A stored id past the end is clamped by writing the last index back into intMap, so later
		// calls no longer log; getSolotarif reads the same key.
		if(getInt(GrundtarifId)>=arrGrundtarif.length){Log.e("Opts","getGrundtarif(), wrong Index: : "+getInt(GrundtarifId));putKey(GrundtarifId,arrGrundtarif.length-1);}
		return arrGrundtarif[getInt(GrundtarifId)];}
	
	public final int[] arrSolotarif=new int[]{10,20,20,40,50,50,100,200,250};
	public int getSolotarif(int by_id){
		if(by_id>=arrSolotarif.length){Log.e("Opts","getSolotarif, wrong Index: "+by_id);return (arrSolotarif[arrSolotarif.length-1]);}
		return arrSolotarif[by_id];
	}
	public int getSolotarif(){
		// This is the same clamp as getGrundtarif(). Both arrays have nine entries, so the clamped
		// index gives 250 here and 50 there.
		if(getInt(GrundtarifId)>=arrSolotarif.length){Log.e("Opts","getSolotarif(), wrong Index: : "+getInt(GrundtarifId));putKey(GrundtarifId,arrSolotarif.length-1);}
		return arrSolotarif[getInt(GrundtarifId)];}
	
	public final int[] arrLaufende=new int[]{5,5,5,10,10,10,20,20,25};//TODO: extra Array fuer Farbwenz etc.?
	
	//SpielVarId-1: die unteren fuenf Stellen sind Bitflags der Varianten, die Stelle darueber der Spieltyp
	public boolean VariantIsKurz(int SpielVarId){return ((SpielVarId-1)%100000)%2>=1;}
	/**
	 * Each test reads one bit of (SpielVarId-1) modulo 100000 through a modulo pair; e.g. id 7
	 * gives 6 (binary 110), so kurz is not set, Wenz and Geier are set, and Farbwenz is not.
	 */
	public boolean VariantHasWenz(int SpielVarId){return ((SpielVarId-1)%100000)%4>=2;}
	public boolean VariantHasGeier(int SpielVarId){return ((SpielVarId-1)%100000)%8>=4;}
	public boolean VariantHasFarbwenz(int SpielVarId){return ((SpielVarId-1)%100000)%16>=8;}
	public boolean VariantHasFarbgeier(int SpielVarId){return ((SpielVarId-1)%100000)%32>=16;}
	public boolean VariantHasBettel(int SpielVarId){return ((SpielVarId-1)%100000)%64>=32;}
	public boolean VariantHasHochzeit(int SpielVarId){return ((SpielVarId-1)%100000)%128>=64;}
	
	/**
	 * Reads the digit above the variant field: id 100004 gives 100003/100000=1, so Spieltyp 1, and
	 * the %10 keeps a single digit.
	 */
	public int VariantSpieltyp(int SpielVarId){return (((SpielVarId-1)/100000)%10);}
}
