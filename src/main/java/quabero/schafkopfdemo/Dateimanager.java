/*
 * Lets the player pick a table background, either a picture from the device storage or one of the
 * pictures bundled with the app, and then adjust it before handing it to the Schafkopf activity.
 * Browsing fills the parallel lists item and path through getDir, and a tap is routed by the path
 * entry to getDir, readFile or mitgeliefert. The static fields aktPfad, selFile, inBearbeitung and
 * myBitmap outlive the activity instance, so init and onResume use them to rebuild either the
 * browse layout or the edit layout. btnSave ends the flow by sending the chosen file and the nine
 * matrix values from Hintergrund.mtx to Schafkopf.
 */
package quabero.schafkopfdemo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Dateimanager extends Activity
{
    /**
     * The extension test in getDir looks up the last four characters of a name, lowercased, inside
     * this string, so "foto.JPEG" matches through "jpeg" and "bild.png" through ".png".
     */
    static final String Pic = ".png;.gif;.jpg;.jpeg;.jpe;.bmp";
    /**
     * Holds the decoded picture for the preview and the edit view; onPause recycles it and sets it
     * to null, and onResume reloads it from selFile.
     */
    public static Bitmap myBitmap;
    /**
     * item holds the labels shown in the list, and path at the same index holds the target: a real
     * path or one of the markers "<back>", "-", "<sk>" or "<sk>1" to "<sk>4", "<sk>3q".
     */
    private List<String> item = null;
    private List<String> path = null;
    private TextView myPath;
    private String root = "/";
    private ListView myList;
    private LinearLayout llPreView;
    private ImageView iviBitmap;
    /**
     * "-" is a marker that getDir cannot read as a folder, so it shows the start list; because the
     * field is static, the last folder is shown again when the activity is recreated.
     */
    private static String aktPfad = "-";
    /**
     * Set only after a picture was decoded or written; an empty string means nothing has been
     * chosen yet.
     */
    private static String selFile = "";
    /**
     * true selects the edit layout in init and changes how GoBack and the menu key behave.
     */
    private static boolean inBearbeitung = false;
    /**
     * Non-null only while the edit layout is shown; the zoom buttons and btnSave check it.
     */
    private Hintergrund hintergrund = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    /**
     * Asks for read permission on API 23 and up when it is not granted. The request runs
     * asynchronously, and this method returns false while the permission is not granted.
     */
    private boolean SDaccess()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            try{requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);}
            catch (Exception e) {e.printStackTrace();throw e;}
            return false;
        }
        return true;
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // The view lets go of the bitmap before it is recycled, so it never holds a recycled
        // bitmap.
        if (iviBitmap != null) iviBitmap.setImageBitmap(null);
        if (myBitmap != null)
        {
            myBitmap.recycle();
            myBitmap = null;
        }
        System.gc();
        System.gc();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // In edit mode init reloads myBitmap from selFile and rebuilds the edit layout; in browse
        // mode the preview is decoded again only if it was showing when onPause cleared it.
        if (inBearbeitung && myBitmap == null) init();
        else if (!inBearbeitung && iviBitmap != null && llPreView != null
                && llPreView.getVisibility() == View.VISIBLE && myBitmap == null
                && selFile.length() != 0)
            readFile(selFile);
    }

    public static Bitmap getBitmap()
    {
        return myBitmap;
    }

    private void init()
    {

        if (inBearbeitung)
        {
            if (myBitmap == null)
            {
                // With nothing chosen, the current background from Schafkopf.bgPath is edited; if
                // that is empty too, no picture is read and the edit layout still opens.
                if (selFile.length() == 0) selFile = Schafkopf.bgPath;
                if (selFile.length() != 0) readFileDirekt(selFile);
                // readFileDirekt calls GoBack on failure, which clears inBearbeitung and builds
                // the browse layout, so this return keeps the edit layout from replacing it.
                if (!inBearbeitung) return;
            }
            setContentView(R.layout.edit_hintergrund);
            hintergrund = (Hintergrund) findViewById(R.id.ViewHintergrund);
            TextView txt = (TextView) findViewById(R.id.txtHeadline);
            txt.setText(selFile);
            Toast.makeText(getApplicationContext(),
                    "Änderungen haben KEINE Auswirkung auf die Quell-Datei.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        else
        {
            hintergrund = null;
        }
        setContentView(R.layout.dateimanager);
        myPath = (TextView) findViewById(R.id.txtShowPath);
        myList = (ListView) findViewById(R.id.list);
        llPreView = (LinearLayout) findViewById(R.id.llShowBitmap);
        iviBitmap = (ImageView) findViewById(R.id.iviBitmap);
        View btn = findViewById(R.id.btnHintergrund);
        // The button and a tap on the preview both switch to edit mode with the picture in
        // myBitmap.
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                inBearbeitung = true;
                init();
            }
        });
        iviBitmap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                inBearbeitung = true;
                init();
            }
        });

        myList.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                try
                {
                    // Position 0 is always the "<Optionsmenü>" entry, so a tap there closes the
                    // activity.
                    if (path.get(position).equals("<back>"))
                    {

                        finish();
                        return;
                    }
                    // Paths on the external storage need the read permission; while it is missing
                    // the request is started and a dialog is shown, and the tap has to be repeated
                    // after the permission is granted.
                    if (path.get(position).indexOf(Environment.getExternalStorageDirectory().toString()) == 0 && !SDaccess())
                    {
                        zeigeSDNachricht();
                        return;
                    }
                    File file = new File(path.get(position));

                    // Markers such as "-" or "<sk>2" are not readable files, so they are handled
                    // in the else branch.
                    if (file.canRead())
                    {
                        if (file.isDirectory())
                        {
                            llPreView.setVisibility(View.GONE);
                            getDir(path.get(position));
                        }
                        else
                        {
                            readFile(path.get(position));
                        }
                    }
                    else
                    {
                        if (path.get(position).equals("-")
                                || path.get(position).equals("<sk>"))
                        {
                            llPreView.setVisibility(View.GONE);
                            getDir(path.get(position));
                        }
                        else if (path.get(position).contains("<sk>"))
                            // the bundled backgrounds follow the "../" entry
                            mitgeliefert(position - 1);
                        else
                            llPreView.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
        // Reopens the folder stored in the static aktPfad, or the start list on first use.
        getDir(aktPfad);
    }

    /**
     * An unreadable dirPath yields a virtual list, the bundled pictures for "<sk>" and otherwise
     * the start list with Root, Schafkopf and, if mounted, the SD card; a readable one lists its
     * subfolders and then its pictures.
     */
    private void getDir(String dirPath)
    {
        aktPfad = dirPath;
        item = new ArrayList<String>();
        path = new ArrayList<String>();
        item.add("<Optionsmenü>");
        path.add("<back>");
        File f = new File(dirPath);
        if (!f.canRead())
        {
            if (dirPath.contains("<sk>"))
            {
                // mögliche Dateinamen listen
                item.add("../");
                path.add("-");
                item.add("Holztisch");
                path.add("<sk>1");
                item.add("Tischdecke");
                path.add("<sk>2");
                item.add("Insel");
                path.add("<sk>3");
                item.add("Insel_querformat");
                path.add("<sk>3q");
                item.add("Unterwasser");
                path.add("<sk>4");
                myPath.setText("Schafkopf/Inhalt");
            }
            else
            {
                item.add("Root");
                path.add(root);
                item.add("Schafkopf");
                path.add("<sk>");
                // The SD card entry appears only when the external storage is mounted.
                String ext = Environment.getExternalStorageState();
                if (ext.equals(Environment.MEDIA_MOUNTED))
                {
                    item.add("SD-Karte");
                    path.add(Environment.getExternalStorageDirectory() + "/");
                }
                // An empty path text marks the start list; GoBack closes the activity from there.
                myPath.setText("");
            }
            ArrayAdapter<String> fileList = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, item);
            myList.setAdapter(fileList);
            return;
        }
        myPath.setText("Pfad: " + dirPath);
        File[] files = f.listFiles();
        // listFiles returns null when the folder cannot be listed, and an empty array then shows
        // just the "../" entry.
        if (files == null) files = new File[0];
        item.add("../");

        // From "/" the "../" entry leads to "-", so going up from the root ends in the start list.
        if (dirPath.equals(root)) path.add("-");
        else path.add(f.getParent());

        // Two passes put all folders ahead of all pictures; within each pass the order is that of
        // listFiles.
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isDirectory())
            {
                path.add(files[i].getPath());
                item.add(files[i].getName() + "/");
            }
        }
        for (int i = 0; i < files.length; i++)
        {
            if (!files[i].isDirectory())
            {
                // Names of four characters or fewer are skipped, as substring would need at least
                // four; "a.png" has five and yields ".png".
                if (files[i].getName().length()>4&&Pic.contains(files[i].getName().substring(
                        files[i].getName().length() - 4).toLowerCase()))
                {
                    path.add(files[i].getPath());
                    item.add(files[i].getName());
                }
            }
        }
        ArrayAdapter<String> fileList = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, item);
        myList.setAdapter(fileList);
    }

    /**
     * myBitmap is set even when decoding fails, and selFile changes only on success, so a failed
     * pick keeps the earlier choice for btnSave.
     */
    private void readFile(String dateiName)
    {
        try
        {
            Bitmap bitmap = BitmapFactory.decodeFile(dateiName, Schafkopf.calcBitmapOptions(new File(dateiName)));
            myBitmap = bitmap;
            if (bitmap == null)
            {
                llPreView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),
                        "Keine gültige Bilddatei.", Toast.LENGTH_LONG).show();
                return;
            }
            iviBitmap.setImageBitmap(bitmap);
            llPreView.setVisibility(View.VISIBLE);
            selFile = dateiName;
        }
        catch (Exception e)
        {
            llPreView.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),
                    "Keine gültige Bilddatei.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used in edit mode, where no preview exists; a failed decode leaves edit mode through GoBack.
     */
    private void readFileDirekt(String dateiName)
    {
        try
        {
            Bitmap bitmap = BitmapFactory.decodeFile(dateiName, Schafkopf.calcBitmapOptions(new File(dateiName)));
            myBitmap = bitmap;
            if (bitmap == null)
            {
                Toast.makeText(getApplicationContext(),
                        "Keine gültige Bilddatei.", Toast.LENGTH_LONG).show();
                GoBack();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),
                    "Keine gültige Bilddatei.", Toast.LENGTH_LONG).show();
            GoBack();
        }
    }

    /**
     * pos is the list position minus one: Holztisch at position 2 gives 1, and Unterwasser at
     * position 6 gives 5. Any other value keeps the previous myBitmap. The picture is written to
     * the app's files, and selFile names that file, as Schafkopf loads the background from a file.
     */
    private void mitgeliefert(int pos)
    {
        try
        {
            switch (pos)
            {
                case 1:
                    // Holztisch
                    myBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg1);
                    break;
                case 2:
                    // Tischdecke
                    myBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg2);
                    break;
                case 3:
                    // Insel
                    myBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg3);
                    break;
                case 4:
                    // Insel Querformat
                    myBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg3w);
                    break;
                case 5:
                    // Unterwasser
                    myBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg4);
                    break;
            }
            // Each bundled pick overwrites the same file in the app's files directory.
            File file = new File(getFilesDir(), "hintergrund.png");
            FileOutputStream out = new FileOutputStream(file);
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            selFile = file.getPath();
            iviBitmap.setImageBitmap(myBitmap);
            llPreView.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            llPreView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back steps through the activity's own levels via GoBack instead of closing it at once.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            GoBack();
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            // Returning false lets the system handle the menu key in edit mode; in browse mode the
            // key is consumed.
            if (inBearbeitung) return false;
            return true;
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.background_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.back:
                GoBack();
                return true;
            case R.id.quit:
                // This menu entry saves and returns to the game.
                btnSave(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Leaves edit mode first, then closes an open preview, then closes the activity from the start
     * list; otherwise it opens path.get(0), the "<back>" marker, which getDir cannot read and so
     * shows as the start list.
     */
    private void GoBack()
    {
        if (inBearbeitung)
        {
            inBearbeitung = false;
            init();
            return;
        }
        if (llPreView.isShown())
        {
            llPreView.setVisibility(View.GONE);
        }
        else if (myPath.getText().length() == 0) finish();
        else getDir(path.get(0));
    }

    private void unused_Save()
    {
        Schafkopf.bgPath = selFile;
        Schafkopf.bgMatrix = Hintergrund.mtx;
        Schafkopf.Wallpaper = 5;
    }

    /**
     * Hintergrund.mtx is read even without an edit view, so the nine values of its current matrix
     * are sent; the intent flags bring an existing Schafkopf activity to the front with the extras
     * rather than stacking a new one.
     */
    public void btnSave(View v)
    {
        if (hintergrund != null) hintergrund.stop();
        float[] m=new float[9];
        Hintergrund.mtx.getValues(m);

        Intent finalIntent = new Intent(this, Schafkopf.class);
        finalIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = new Bundle();
        extras.putString("bgPath", selFile);
        extras.putFloatArray("bgMatrix", m);
        finalIntent.putExtras(extras);
        startActivity(finalIntent);
        finish();
    }

    public void btnBack(View v)
    {
        GoBack();
    }

    /**
     * These public handlers take a View, the form used by onClick handlers named in a layout, and
     * act only while the edit view exists.
     */
    public void btnZoomPlus(View v)
    {
        if (hintergrund != null) hintergrund.btnZoomPlus();
    }

    public void btnZoomMinus(View v)
    {
        if (hintergrund != null) hintergrund.btnZoomMinus();
    }

    public void btnAnpassen(View v)
    {
        if (hintergrund != null) hintergrund.btnAnpassen();
    }

    private void zeigeSDNachricht()
    {
        String msg = getString(R.string.no_sdaccess);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        // first line is the title, the rest is the message
        builder.setTitle(msg.substring(0,msg.indexOf("\n")));
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setText(msg.substring(msg.indexOf("\n")+1));
        builder.setView(text)
            .setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
