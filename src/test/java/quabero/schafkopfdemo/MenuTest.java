/*
 * Walks the menu screens of a freshly launched Schafkopf activity through clicks and the back key.
 * Each step checks the menu number in Schafkopf.WelchesMenu and views that only that screen has.
 * The cases cover the single game setup (200), tournament (400), ranking (501) and its name editor
 * (502), the LAN screen (700) with a faked device address, the privacy policy and quitting.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Spieltisch t;

	@Before
	public void start() throws Exception {
		// Each case starts from a new launch, which opens on the main menu (100).
		t = new Spieltisch(Start.launch());
	}

	@Test
	public void singleGameSetupShowsTariffsAndBackLeadsToMainMenu() {
		t.click(R.id.btnMenuEinzelspiel);
		assertEquals(200, Schafkopf.WelchesMenu);
		Spinner tarif = t.activity.findViewById(R.id.spiGrundtarif);
		// A tariff list with a single entry would leave nothing to choose, so at least two entries
		// are required.
		assertTrue(tarif.getCount() > 1);
		t.taste(KeyEvent.KEYCODE_BACK);
		assertEquals(100, Schafkopf.WelchesMenu);
		assertNotNull(t.activity.findViewById(R.id.btnMenuEinzelspiel));
	}

	@Test
	public void tournamentSetupOpensAndGoesBack() {
		t.click(R.id.btnMenuTurnier);
		assertEquals(400, Schafkopf.WelchesMenu);
		assertNotNull(t.activity.findViewById(R.id.btnTurnierStart));
		t.taste(KeyEvent.KEYCODE_BACK);
		assertEquals(100, Schafkopf.WelchesMenu);
	}

	@Test
	public void rankingListsPlayersAndNameEditorReturnsToIt() {
		t.click(R.id.btnMenuRangliste);
		assertEquals(501, Schafkopf.WelchesMenu);
		assertTrue(((TableLayout) t.activity.findViewById(R.id.tlPunktevergabe)).getChildCount() > 3);
		t.click(R.id.btnEdit);
		assertEquals(502, Schafkopf.WelchesMenu);
		assertTrue(((TableLayout) t.activity.findViewById(R.id.tlNamelist)).getChildCount() > 10);
		t.taste(KeyEvent.KEYCODE_BACK);
		assertEquals(501, Schafkopf.WelchesMenu);
		t.taste(KeyEvent.KEYCODE_BACK);
		// Back from the ranking goes to the single game setup (200), not to the main menu.
		assertEquals(200, Schafkopf.WelchesMenu);
	}

	@Test
	public void lanScreenShowsTheDevicesAddress() {
		Start.lanGeraet(17100);
		t.click(R.id.btnMenuLAN);
		assertEquals(700, Schafkopf.WelchesMenu);
		String ip = "";
		for (int id : new int[] {R.id.etIP0, R.id.etIP1, R.id.etIP2, R.id.etIP3})
			ip += ((TextView) t.activity.findViewById(id)).getText() + ".";
		assertEquals("127.0.0.1.", ip);
		t.taste(KeyEvent.KEYCODE_BACK);
		assertEquals(100, Schafkopf.WelchesMenu);
		// Leaving the LAN screen must not leave the game in online mode.
		assertEquals(false, Schafkopf.OnlineMode);
	}

	@Test
	public void privacyPolicyReturnsToTheMainMenu() {
		((Schafkopf) t.activity).showPrivacyPolicy(null);
		assertTrue(((TextView) t.activity.findViewById(R.id.tvPrivacyPolicy)).getText().length() > 20);
		((Schafkopf) t.activity).acceptPrivacyPolicy(null);
		// Frames let the main menu be built again before its button is looked up.
		t.frames(5);
		assertNotNull(t.activity.findViewById(R.id.btnMenuEinzelspiel));
		assertTrue(!t.activity.isFinishing());
	}

	@Test
	public void quitFinishes() {
		t.click(R.id.btnMenuBeenden);
		assertTrue(t.activity.isFinishing());
	}
}
