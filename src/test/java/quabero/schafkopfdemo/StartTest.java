/*
 * Checks that launching the app from its launcher intent opens the Schafkopf activity on menu 100,
 * not finishing, with an Einzelspiel button among the visible texts.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsSchafkopfOnTheMainMenu() throws Exception {
		Activity activity = Start.launch();
		assertEquals(Schafkopf.class, activity.getClass());
		assertFalse(activity.isFinishing());
		assertEquals(100, Schafkopf.WelchesMenu);
		// screen prints each visible text as its class name, a colon and the text, so a button
		// line reads exactly like this.
		assertTrue(Start.screen(activity.getWindow().getDecorView()).contains("Button: Einzelspiel"));
	}
}
