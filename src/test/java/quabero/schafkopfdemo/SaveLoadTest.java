/*
 * Checks that SaveMe and LoadMe carry game state across. Each value is set, saved, overwritten and
 * then loaded, so an assertion passes only if LoadMe restored the saved value. This covers flags,
 * the Merker array, the base tariff option and, in online mode, the private bKeinerSpieltReplay
 * flag.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

	/**
	 * The fields are static, so get and set are called with null as the object.
	 */
	private static Field field(String name) throws Exception {
		Field f = Schafkopf.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void saveMeAndLoadMeKeepTheGameStateKeys() throws Exception {
		Schafkopf s = (Schafkopf) Start.launch();
		Schafkopf.bHandicapSingleClick = false;
		Schafkopf.showContra = false;
		Schafkopf.showContraAnsage = true;
		Schafkopf.spieler.Merker = new int[]{5, 6, 7, 8};
		Schafkopf.opt.putKey(Schafkopf.opt.GrundtarifId, 6);
		s.SaveMe();
		Schafkopf.bHandicapSingleClick = true;
		Schafkopf.showContra = true;
		Schafkopf.showContraAnsage = false;
		Schafkopf.spieler.Merker = new int[]{0, 0, 0, 0};
		// Each value differs from the saved one, so every assertion below shows it was restored.
		Schafkopf.opt.putKey(Schafkopf.opt.GrundtarifId, 0);
		s.LoadMe(0);
		assertFalse(Schafkopf.bHandicapSingleClick);
		assertFalse(Schafkopf.showContra);
		assertTrue(Schafkopf.showContraAnsage);
		assertArrayEquals(new int[]{5, 6, 7, 8}, Schafkopf.spieler.Merker);
		assertEquals(6, Schafkopf.opt.getInt(Schafkopf.opt.GrundtarifId));
	}

	@Test
	public void onlineGameStateKeepsItsReplaySetting() throws Exception {
		Schafkopf s = (Schafkopf) Start.launch();
		Schafkopf.OnlineMode = true;
		Schafkopf.NetworkTyp = 0;
		field("bKeinerSpieltReplay").set(null, false);
		s.SaveMe();
		field("bKeinerSpieltReplay").set(null, true);
		s.LoadMe(0);
		assertTrue(Schafkopf.OnlineMode);
		assertEquals(false, field("bKeinerSpieltReplay").get(null));
		// OnlineMode is static, so it is set back to keep later code that uses the same class from
		// starting in online mode.
		Schafkopf.OnlineMode = false;
	}
}
