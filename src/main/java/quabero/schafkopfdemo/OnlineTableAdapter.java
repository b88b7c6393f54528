/*
 * Turns a list of table entries, each a string map read through the keys "head", "id" and
 * "variant", into list rows, and builds a matching header and footer. getView decodes the integer
 * "variant" into a tariff label, a deck image and a row of icons. getHeaderView compares two
 * boolean arrays and shows an icon for each index where they differ. The inflater is static and
 * set by the constructor, so the header and footer builders need an adapter to have been built
 * first.
 */
package quabero.schafkopfdemo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineTableAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Shared by all instances; each constructor call overwrites it with one from the newest
	 * activity.
	 */
	private static LayoutInflater inflater = null;

	public OnlineTableAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the map; entry data is read through getRoomId and
		// getVariant.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads data.get(position - 1), so position 1 is the first entry and position 0 throws an
	 * IndexOutOfBoundsException. Without an "id" key it returns "-1 ", with the trailing space.
	 */
	public String getRoomId(int position){
		if(data.get(position-1).containsKey("id"))
			return data.get(position-1).get("id");
		return "-1 ";
	}
	/**
	 * Same one-off indexing as getRoomId; a missing or non-numeric variant gives -1.
	 */
	public int getVariant(int position){
		if(data.get(position-1).containsKey("variant"))
			return StrInt(data.get(position-1).get("variant"));
		return -1;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row still holds the previous entry's state, which is why the icon container
		// is emptied before new icons go in.
		if (convertView == null)
			vi = inflater.inflate(R.layout.table_list_row, parent, false);

		TextView head = (TextView) vi.findViewById(R.id.tvHead);
		TextView info = (TextView) vi.findViewById(R.id.tvInfo);
		ImageView blatt = (ImageView) vi.findViewById(R.id.ivBlatt);
		LinearLayout ll = (LinearLayout) vi.findViewById(R.id.llVariant);

		ll.removeAllViews();
		// A missing key makes parseInt(null) throw, so StrInt yields -1 and v is -2; a stored 0
		// gives -1. Both take the invalid branch.
		int v = StrInt(data.get(position).get("variant")) - 1;

		String sInfo;
		int h;

		head.setText(Html.fromHtml(data.get(position).get("head")));

		// invalid variant?
		if (v < 0) {
			info.setText("");
			blatt.setImageDrawable(null);
			// Early return before decoding, with the text and deck image cleared.
			vi.setClickable(false);

			return vi;
		}

		// The millions digit of v picks the tariff. Example: v = 2100013 gives tariff digit 2, the
		// hundred-thousands digit (v / 100000) % 10 = 1, and h = 13.
		sInfo = " ["
				+ getTarif((v / (10 * 100 * 1000) % 10))
				+ "]";

		// blatt
		h = v % 100000;

		// h, the lower five decimal digits, is read as binary flags: bit 0 chooses the deck image,
		// and bits 1 to 6 each add one icon. With h = 13 (binary 1101): bit 0 selects table_kurz,
		// bit 1 is clear, and bits 2 and 3 add geier and farbwenz.
		if ((h % 2) >= 1)
			blatt.setImageResource(R.drawable.table_kurz);
		else
			blatt.setImageResource(R.drawable.table_lang);

		// spielarten
		if ((h % 4) >= 2)
			ll.addView(getIV(R.drawable.table_wenz));
		if ((h % 8) >= 4)
			ll.addView(getIV(R.drawable.table_geier));
		if ((h % 16) >= 8)
			ll.addView(getIV(R.drawable.table_farbwenz));
		if ((h % 32) >= 16)
			ll.addView(getIV(R.drawable.table_farbgeier));
		if ((h % 64) >= 32)
			ll.addView(getIV(R.drawable.table_bettel));
		if ((h % 128) >= 64)
			ll.addView(getIV(R.drawable.table_hochzeit));

		// schlagen?
		switch ((v / 100000) % 10) {
		// Exactly one icon for digits 0 to 4; digits 5 to 9 add none.
		case 0:
			ll.addView(getIV_P(R.drawable.table_neuerunde));
			break;
		case 1:
			ll.addView(getIV_P(R.drawable.table_ramsch));
			break;
		case 2:
			ll.addView(getIV_P(R.drawable.table_mussspiel));
			break;
		case 3:
			ll.addView(getIV_P(R.drawable.table_stock));
			break;
		case 4:
			ll.addView(getIV_P(R.drawable.table_uberkreuz));
			break;
 		}
		
		// The info line holds only the tariff text.
		info.setText("" + sInfo);
		return vi;
	}

	// erzeugt für getHeaderView und getView einen ImageView
	private ImageView getIV(int id) {
		ImageView blatt;

		blatt = new ImageView(activity);
		blatt.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT,
				DrawerLayout.LayoutParams.MATCH_PARENT));
		blatt.setImageResource(id);
		blatt.setScaleType(ImageView.ScaleType.FIT_CENTER);
		blatt.setAdjustViewBounds(true);
		// Narrow padding, compared with the 5 px on each side in getIV_P.
		blatt.setPadding(1, 0, 2, 0);

		return blatt;
	}
	private ImageView getIV_P(int id) {
		ImageView blatt;

		blatt = new ImageView(activity);
		blatt.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT,
				DrawerLayout.LayoutParams.MATCH_PARENT));
		blatt.setImageResource(id);
		blatt.setScaleType(ImageView.ScaleType.FIT_CENTER);
		blatt.setAdjustViewBounds(true);
		blatt.setPadding(5, 0, 5, 0);

		return blatt;
	}

	
	// gibt ne übersichtliche Tarifzeile aus
	private String getTarif(int tarif) {
		String str = "";
		// Amounts below 100 show as a number plus " ct", for example 50 gives "50 ct | ". Amounts
		// of 100 or more are divided by 100 and formatted with Schafkopf.dF.
		if (Schafkopf.opt.getGrundtarif(tarif) < 100) {
			str = Schafkopf.opt.getGrundtarif(tarif)
					+ " ct | ";
		} else {
			str = Schafkopf.dF
					.format(Schafkopf.opt.getGrundtarif(tarif)/100f)
					+ " | ";
		}

		// Same rule for the second amount, with no separator after it.
		if (Schafkopf.opt.getSolotarif(tarif) < 100) {
			str = str
					+ Schafkopf.opt.getSolotarif(tarif)
					+ " ct";
		} else {
			str = str
					+ Schafkopf.dF
							.format(Schafkopf.opt.getSolotarif(tarif)/100f);
		}

		return str;
	}

	private int StrInt(String toInt) {
		try {
			return Integer.parseInt(toInt);
		} catch (NumberFormatException ex) {
			// Logs the bad input and returns -1, which callers treat as an invalid value.
			Log.e("OnlineTableAdapter_StringToInt", "error>" + toInt + "<");
			return -1;
		}
	}
	
	public LinearLayout getHeaderView(LinearLayout llHead, boolean[] allFilter, boolean[] filter){
		// A passed-in header is reused; its filter icons are removed below before being rebuilt.
		if(llHead == null)
			llHead = (LinearLayout) inflater.inflate(R.layout.table_list_header, null);
		LinearLayout llFilter = (LinearLayout) llHead.findViewById(R.id.llFilter);
		ImageView ivBlatt =  (ImageView) llHead.findViewById(R.id.ivBlatt);
		llFilter.removeAllViews();
		TextView tvFilter = (TextView) llHead.findViewById(R.id.tvFilter);
		
		// With the filter off, only the hint text is shown.
		if(!Schafkopf.RTM.getFilterAktiv()){
			ivBlatt.setImageDrawable(null);
			tvFilter.setText("Hier tippen um Filter einzustellen.");
			return llHead;
		}
				
		// c counts indexes where allFilter and filter differ. Index 0 is the deck, 1 to 6 and 7 to
		// 11 are two icon groups. Within each group, entries true only in allFilter come first
		// with normal images, then entries true only in filter with the _rot images.
		int c = 0;
		// blatt:
		if(allFilter[0] != filter[0]){
			// When the deck flags differ, the image follows allFilter[0].
			if(allFilter[0])
				ivBlatt.setImageResource(R.drawable.table_kurz);
			else
				ivBlatt.setImageResource(R.drawable.table_lang);
			c++;
		}
		else
			ivBlatt.setImageDrawable(null);
		
		
		// spiele
		if(allFilter[1] && !filter[1]){
			llFilter.addView(getIV(R.drawable.table_wenz));
			c++;
		}
		if(allFilter[2] && !filter[2]){
			llFilter.addView(getIV(R.drawable.table_geier));
			c++;
		}
		if(allFilter[3] && !filter[3]){
			llFilter.addView(getIV(R.drawable.table_farbwenz));
			c++;
		}
		if(allFilter[4] && !filter[4]){
			llFilter.addView(getIV(R.drawable.table_farbgeier));
			c++;
		}
		if(allFilter[5] && !filter[5]){
			llFilter.addView(getIV(R.drawable.table_bettel));
			c++;
		}
		if(allFilter[6] && !filter[6]){
			llFilter.addView(getIV(R.drawable.table_hochzeit));
			c++;
		}
		
		if(filter[1] && !allFilter[1]){
			llFilter.addView(getIV(R.drawable.table_wenz_rot));
			c++;
		}
		if(filter[2] && !allFilter[2]){
			llFilter.addView(getIV(R.drawable.table_geier_rot));
			c++;
		}
		if(filter[3] && !allFilter[3]){
			llFilter.addView(getIV(R.drawable.table_farbwenz_rot));
			c++;
		}
		if(filter[4] && !allFilter[4]){
			llFilter.addView(getIV(R.drawable.table_farbgeier_rot));
			c++;
		}
		if(filter[5] && !allFilter[5]){
			llFilter.addView(getIV(R.drawable.table_bettel_rot));
			c++;
		}
		if(filter[6] && !allFilter[6]){
			llFilter.addView(getIV(R.drawable.table_hochzeit_rot));
			c++;
		}
		
		// schlagen:
		if(allFilter[7] && !filter[7]){
			llFilter.addView(getIV(R.drawable.table_neuerunde));
			c++;
		}
		if(allFilter[8] && !filter[8]){
			llFilter.addView(getIV(R.drawable.table_ramsch));
			c++;
		}
		if(allFilter[9] && !filter[9]){
			llFilter.addView(getIV(R.drawable.table_mussspiel));
			c++;
		}
		if(allFilter[10] && !filter[10]){
			llFilter.addView(getIV(R.drawable.table_stock));
			c++;
		}
		if(allFilter[11] && !filter[11]){
			llFilter.addView(getIV(R.drawable.table_uberkreuz));
			c++;
		}
		
		if(filter[7] && !allFilter[7]){
			llFilter.addView(getIV(R.drawable.table_neuerunde_rot));
			c++;
		}
		if(filter[8] && !allFilter[8]){
			llFilter.addView(getIV(R.drawable.table_ramsch_rot));
			c++;
		}
		if(filter[9] && !allFilter[9]){
			llFilter.addView(getIV(R.drawable.table_mussspiel_rot));
			c++;
		}
		if(filter[10] && !allFilter[10]){
			llFilter.addView(getIV(R.drawable.table_stock_rot));
			c++;
		}
		if(filter[11] && !allFilter[11]){
			llFilter.addView(getIV(R.drawable.table_uberkreuz_rot));
			c++;
		}
		
		// With one difference or none, the hint text stays, even if that single icon is shown.
		if(c < 2){
			tvFilter.setText("Hier tippen um Filter einzustellen.");
		}
		else {
			tvFilter.setText("Filter einstellen...");
		}
		
		return llHead;
	}

	public FrameLayout getFooterView(FrameLayout flFoot, int ptsGesamt, int ptsMitFilter){
		if(flFoot == null)
			flFoot = (FrameLayout) inflater.inflate(R.layout.table_list_footer, null);
		TextView tvFooter = (TextView) flFoot.findViewById(R.id.tvFooter);
		// A zero total wins over any ptsMitFilter value.
		if(ptsGesamt == 0)
			tvFooter.setText("Keine Tische online ;-(");
		else if(ptsGesamt == ptsMitFilter)
			tvFooter.setText("Tische: " + ptsGesamt);
		else
			tvFooter.setText("Tische gesamt: " + ptsGesamt + ", mit Filter: " +  ptsMitFilter);
		
		return flFoot;
	}
	/**
	 * Same text rules as getFooterView, returned without a view.
	 */
	public String getFooterText(int ptsGesamt, int ptsMitFilter){
		if(ptsGesamt == 0)
			return "Keine Tische online ;-(";
		else if(ptsGesamt == ptsMitFilter)
			return "Tische: " + ptsGesamt;
		else
			return "Tische gesamt: " + ptsGesamt + ", mit Filter: " +  ptsMitFilter;
	}
	
	/**
	 * Multiplies by the screen density and rounds by adding 0.5 before truncating, for example 10
	 * at density 1.5 gives 15.
	 */
	private int ToDp(int px){
		return (int) (px * activity.getResources().getDisplayMetrics().density + 0.5f);
	}
	/**
	 * Divides by the density instead, for example 15 at density 1.5 gives 10.5 truncated to 10.
	 */
	private int ToPixel(int px){
		return (int) (px / activity.getResources().getDisplayMetrics().density + 0.5f);
	}
}
