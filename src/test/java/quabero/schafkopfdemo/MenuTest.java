package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = Start.launch();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void singleGameSetupShowsTariffsAndBackLeadsToMainMenu() {
		click(R.id.btnMenuEinzelspiel);
		assertEquals(200, Schafkopf.WelchesMenu);
		Spinner tarif = activity.findViewById(R.id.spiGrundtarif);
		assertTrue(tarif.getCount() > 1);
		back();
		assertEquals(100, Schafkopf.WelchesMenu);
		assertNotNull(activity.findViewById(R.id.btnMenuEinzelspiel));
	}

	@Test
	public void optionsShowTheSavedValues() {
		click(R.id.btnMenuOptionen);
		assertEquals(300, Schafkopf.WelchesMenu);
		assertEquals(Schafkopf.bSound, ((CheckBox) activity.findViewById(R.id.chkSound)).isChecked());
		assertEquals(70, ((SeekBar) activity.findViewById(R.id.SeekGeschwindigkeit)).getProgress());
		back();
		assertNotNull(activity.findViewById(R.id.btnMenuOptionen));
	}

	@Test
	public void tournamentSetupOpensAndGoesBack() {
		click(R.id.btnMenuTurnier);
		assertEquals(400, Schafkopf.WelchesMenu);
		assertNotNull(activity.findViewById(R.id.btnTurnierStart));
		back();
		assertEquals(100, Schafkopf.WelchesMenu);
	}

	@Test
	public void rankingListsPlayersAndNameEditorReturnsToIt() {
		click(R.id.btnMenuRangliste);
		assertEquals(501, Schafkopf.WelchesMenu);
		assertTrue(((TableLayout) activity.findViewById(R.id.tlPunktevergabe)).getChildCount() > 3);
		click(R.id.btnEdit);
		assertEquals(502, Schafkopf.WelchesMenu);
		assertTrue(((TableLayout) activity.findViewById(R.id.tlNamelist)).getChildCount() > 10);
		back();
		assertEquals(501, Schafkopf.WelchesMenu);
		back();
		assertEquals(200, Schafkopf.WelchesMenu);
	}

	@Test
	public void lanScreenShowsTheOwnAddress() {
		click(R.id.btnMenuLAN);
		assertEquals(700, Schafkopf.WelchesMenu);
		assertNotNull(((EditText) activity.findViewById(R.id.etIP0)).getText());
		back();
		assertEquals(100, Schafkopf.WelchesMenu);
		assertEquals(false, Schafkopf.OnlineMode);
	}

	@Test
	public void privacyPolicyReturnsToTheMainMenu() {
		((Schafkopf) activity).showPrivacyPolicy(null);
		assertTrue(((TextView) activity.findViewById(R.id.tvPrivacyPolicy)).getText().length() > 20);
		((Schafkopf) activity).acceptPrivacyPolicy(null);
		idle();
		assertNotNull(activity.findViewById(R.id.btnMenuEinzelspiel));
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void quitFinishes() {
		click(R.id.btnMenuBeenden);
		assertTrue(activity.isFinishing());
	}
}
