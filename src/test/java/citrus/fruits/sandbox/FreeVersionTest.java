/*
 * Starts the free version, goes through the first run, then starts one level and quits it. It
 * checks that userInfo.a goes from 10 to 9, both in memory and as reloaded from the saved
 * settings.
 */
package citrus.fruits.sandbox;

import static org.junit.Assert.assertEquals;

import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.GameplayScreen;
import citrus.fruits.sandbox.screens.MainMenuScreen;

import com.badlogic.gdx.Input.Keys;

import org.junit.After;
import org.junit.Test;

/** The free version's play count. */
public class FreeVersionTest {
	private GameDriver _driver;

	@After
	public void stop() throws Exception {
		_driver.stop();
	}

	@Test
	public void withPlaysLeftTheScreensChangeAndAQuitLevelUsesAPlay() throws Exception {
		_driver = new GameDriver();
		_driver.copyMusic("Music");
		_driver.start();
		// The flag is set on the render thread before the first run begins.
		_driver.makeFreeVersion();
		_driver.completeFirstRun("Music");
		assertEquals(10, Library.userInfo.a);

		_driver.openSongList();
		_driver.click("Noise Beats");
		_driver.click("Easy");
		_driver.waitForScreen(GameplayScreen.class);
		// Pressing and releasing P is what brings up the Quit button clicked next.
		_driver.keyDown(Keys.P);
		_driver.keyUp(Keys.P);
		_driver.click("Quit");
		_driver.waitForScreen(MainMenuScreen.class);
		assertEquals(9, Library.userInfo.a);
		// loadInfo reads the saved settings, so this checks that the change was written to them.
		assertEquals(9, UserSettings.loadInfo().a);
	}
}
