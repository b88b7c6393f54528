package quabero.schafkopfdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

	private static Field field(String name) throws Exception {
		Field f = Schafkopf.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object call(Schafkopf s, String name, Object... args) throws Exception {
		for (Method m : Schafkopf.class.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(s, args);
			}
		throw new NoSuchMethodException(name);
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
		Schafkopf.OnlineMode = false;
	}

	@Test
	public void configStringRestoresTheSettings() throws Exception {
		Schafkopf s = (Schafkopf) Start.launch();
		Options opt = Schafkopf.opt;
		opt.putKey(opt.Wenz, false);
		opt.putKey(opt.Bettel, true);
		opt.putKey(opt.GrundtarifId, 5);
		opt.putKey(opt.LaufendeKosten, 20);
		Schafkopf.CardZoom = 1.3f;
		Schafkopf.infoSpielername[4] = "Sepp";
		Schafkopf._statistik_Spiele[0] = 9;
		String config = (String) call(s, "ConfigToString");

		opt.putKey(opt.Wenz, true);
		opt.putKey(opt.Bettel, false);
		opt.putKey(opt.GrundtarifId, 0);
		opt.putKey(opt.LaufendeKosten, 50);
		Schafkopf.CardZoom = 1f;
		Schafkopf.infoSpielername[4] = "Marco";
		Schafkopf._statistik_Spiele[0] = 0;
		call(s, "StringToConfig", config);
		assertFalse(opt.getBoolean(opt.Wenz));
		assertTrue(opt.getBoolean(opt.Bettel));
		assertEquals(5, opt.getInt(opt.GrundtarifId));
		assertEquals(20, opt.getInt(opt.LaufendeKosten));
		assertEquals(1.3f, Schafkopf.CardZoom, 0f);
		assertEquals("Sepp", Schafkopf.infoSpielername[4]);
		assertEquals(9, Schafkopf._statistik_Spiele[0]);
	}
}
