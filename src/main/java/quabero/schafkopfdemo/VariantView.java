/*
 * Builds one table-row view for a numeric variant code and hands it to callers through getView.
 * The constructor inflates the row layout and decodes the code into a tariff, a deck image and a
 * set of icons. It then fills the row's header text and icon strip. The tariff text reads its
 * amounts from the shared Schafkopf options and formatter.
 */
package quabero.schafkopfdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VariantView {

    /**
     * Static, but reassigned by every constructor from the activity passed in.
     */
    private static LayoutInflater inflater=null;
    private Activity activity;
    private View vi = null;


    public VariantView(Activity activity, ViewGroup vg, int nVariant) {
        this.activity = activity;

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi = inflater.inflate(R.layout.table_list_row, vg,false);

        TextView head = (TextView) vi.findViewById(R.id.tvHead);
        TextView info = (TextView) vi.findViewById(R.id.tvInfo);
        ImageView blatt = (ImageView) vi.findViewById(R.id.ivBlatt);
        LinearLayout variante = (LinearLayout) vi.findViewById(R.id.llVariant);
        variante.removeAllViews();

        // The incoming code is one-based; decrementing first lets the digit arithmetic below work
        // on a zero-based value.
        nVariant--;

        // decimal digits encode game type, tariff and a bit mask of variants
        int nSpiel = (nVariant/100000) %10;
        // Example: 1200006 becomes 1200005, so nSpiel = (1200005/100000)%10 = 2, nTarif = 1 and
        // nVar = 5, whose bits 0 and 2 select table_kurz and the table_geier icon.
        int nTarif = (nVariant/1000000) %10;
        int nVar   = nVariant %100000;

        String tariftext = "Tarif: "+ getTarif(nTarif);

        // Each test checks one bit of nVar, since x % 2^(k+1) >= 2^k holds exactly when bit k is
        // set. Bit 0 picks the deck image, and bits 1 to 6 each add one icon in order; higher bits
        // of the five-digit field are ignored.
        if (nVar % 2 >= 1) {
            blatt.setImageResource(R.drawable.table_kurz);
        } else {
            blatt.setImageResource(R.drawable.table_lang);
        }

        if (nVar % 4 >=2) {
            variante.addView(getIV(R.drawable.table_wenz));
        }
        if (nVar % 8 >=4) {
            variante.addView(getIV(R.drawable.table_geier));
        }
        if (nVar % 16 >=8) {
            variante.addView(getIV(R.drawable.table_farbwenz));
        }
        if (nVar % 32 >=16) {
            variante.addView(getIV(R.drawable.table_farbgeier));
        }
        if (nVar % 64 >=32) {
            variante.addView(getIV(R.drawable.table_bettel));
        }
        if (nVar % 128 >=64) {
            variante.addView(getIV(R.drawable.table_hochzeit));
        }

      // The game-type digit adds one more icon with wider padding after the variant icons; values
      // 5 to 9 add nothing.
      switch (nSpiel) {
            case 0: variante.addView(getIV_P(R.drawable.table_neuerunde)); break;
            case 1: variante.addView(getIV_P(R.drawable.table_ramsch)); break;
            case 2: variante.addView(getIV_P(R.drawable.table_mussspiel)); break;
            case 3: variante.addView(getIV_P(R.drawable.table_stock)); break;
            case 4: variante.addView(getIV_P(R.drawable.table_uberkreuz)); break;
        }

        head.setText(tariftext);
        head.setTextColor(Color.WHITE);

        info.setText("");
    }

    public View getView() {
        return vi;
    }



    /**
     * Icon matching the row height, with its width following the image's aspect ratio because of
     * adjustViewBounds, and tight padding.
     */
    private ImageView getIV(int i) {
        ImageView iv = new ImageView(activity);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        iv.setImageResource(i);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setAdjustViewBounds(true);
        iv.setPadding(1,0,2,0);
        return iv;
    }

    /**
     * Same as getIV but with 5px side padding, which sets the game-type icon apart from the
     * variant icons.
     */
    private ImageView getIV_P(int i) {
        ImageView iv = new ImageView(activity);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        iv.setImageResource(i);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setAdjustViewBounds(true);
        iv.setPadding(5,0,5,0);
        return iv;
    }

    /**
     * Formats the base and solo amounts for tariff index t and joins them with " | ". Amounts
     * below 100 print as whole cents, e.g. 50 gives "50 ct". Larger ones are divided by 100 and
     * passed through Schafkopf.dF, e.g. 150 becomes dF.format(1.5f).
     */
    private String getTarif (int t) {

        String back = "";

        if (Schafkopf.opt.getGrundtarif(t) < 100) {
            back = Schafkopf.opt.getGrundtarif(t) +" ct | ";
        } else {
            back = Schafkopf.dF.format(Schafkopf.opt.getGrundtarif(t)/100.0f)+" | ";
        }
        if (Schafkopf.opt.getSolotarif(t) < 100) {
            back = back + Schafkopf.opt.getSolotarif(t) + " ct";
        } else {
            back = back + Schafkopf.dF.format(Schafkopf.opt.getSolotarif(t)/100.0f);
        }
        return back;
    }
}
