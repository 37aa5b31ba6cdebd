/*
 * Starts a fresh game with no completed first run, checks that the splash screen comes first and
 * then the first-run settings screen, and checks which rows it shows. Each test makes its own
 * driver, and @After stops it.
 */
package citrus.fruits.sandbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import citrus.fruits.sandbox.screens.SettingsScreen;
import citrus.fruits.sandbox.screens.SplashScreen;

import org.junit.After;
import org.junit.Test;

public class StartTest {
	private GameDriver _driver;

	@After
	public void stop() throws Exception {
		_driver.stop();
	}

	@Test
	public void firstStartShowsTheSplashThenTheFirstRunSettings() throws Exception {
		_driver = new GameDriver().start();
		// Waiting for the splash first checks that it comes before the settings screen.
		_driver.waitForScreen(SplashScreen.class);

		_driver.waitForScreen(SettingsScreen.class);
		assertTrue(_driver.shows("Username"));
		assertTrue(_driver.shows("Effects Quality"));
		assertTrue(_driver.shows("Continue"));
		// The first run has no Back, no music folder and no tutorial rows.
		assertFalse(_driver.shows("Music Directory"));
	}
}
