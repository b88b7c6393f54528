/*
 * Opens the app through a deep link, edits a name, the seats and one player's character in the
 * ranking's name editor, and saves. It then restarts and checks that the table uses the saved
 * seat, name, knock value and LassSpielen setting.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NamesTest {
	private Spieltisch t;

	/**
	 * Gives child i of the name table. getChildAt returns null for an index out of range, and the
	 * cast lets that null through.
	 */
	private TableRow row(int i) {
		return (TableRow) ((TableLayout) t.activity.findViewById(R.id.tlNamelist)).getChildAt(i);
	}

	@Test
	public void namesSeatsAndCharactersAreEditedAndSeenAtTheTableAfterARestart() throws Exception {
		// the deep link reaches the activity through the manifest and makes the characters editable
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("schafkopf://start?characteredit=1&menu=100"));
		// Resolving through the package manager checks that the manifest's intent filter sends
		// this link to Schafkopf.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(Schafkopf.class.getName(), info.activityInfo.name);
		t = new Spieltisch(Robolectric.buildActivity(Schafkopf.class, link).setup().get());
		t.frames(5);
		t.click(R.id.btnMenuRangliste);
		t.click(R.id.btnEdit);
		assertEquals(502, Schafkopf.WelchesMenu);
		((EditText) row(4).getChildAt(1)).setText("Sepp");
		for (int i = 3; i <= 5; i++) row(i).getChildAt(3).performClick(); // seats
		row(3).getChildAt(2).performClick(); // character of player 3
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar klopfen = dialog.findViewById(R.id.seekCharacterKlopfen);
		assertTrue(klopfen.isEnabled());
		// After the restart, seat index 2 reads klopfen 25, so the stored value is not the raw
		// progress of 20.
		klopfen.setProgress(20);
		dialog.findViewById(R.id.chkCharacterLassSpielen).performClick();
		dialog.findViewById(R.id.btnSaveCharacter).performClick();
		t.click(R.id.btnEditNamelist);
		assertEquals(501, Schafkopf.WelchesMenu);

		// The restart keeps the ranking screen (501) as the current menu.
		t = new Spieltisch(OptionsTest.restart(t.activity));
		assertEquals(501, Schafkopf.WelchesMenu);
		t.taste(KeyEvent.KEYCODE_BACK);
		t.click(R.id.btnTischStart);
		// After the three seat clicks in rows 3 to 5, table position 1 is taken by player 3.
		assertEquals(3, Schafkopf.infoId[1]);
		assertEquals("Sepp", Schafkopf.infoSpielername[Schafkopf.infoId[2]]);
		assertEquals(25, Schafkopf.pCharacter.attr[2].klopfen);
		assertTrue(Schafkopf.LassSpielen(1));
	}
}
