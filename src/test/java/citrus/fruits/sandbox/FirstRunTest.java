package citrus.fruits.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import citrus.fruits.sandbox.actors.TheRock;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.MusicLibrary;
import citrus.fruits.sandbox.screens.GameplayScreen;
import citrus.fruits.sandbox.screens.MainMenuScreen;
import citrus.fruits.sandbox.screens.SettingsScreen;
import citrus.fruits.sandbox.screens.TutorialScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

public class FirstRunTest {
	private GameDriver _driver;

	@After
	public void stop() throws Exception {
		_driver.stop();
	}

	@Test
	public void setupBrowseTutorialAndLibraryThenTheNextStartOpensTheMainMenu() throws Exception {
		_driver = new GameDriver();
		File music = _driver.copyMusic("Music");
		_driver.start();
		_driver.waitForScreen(SettingsScreen.class);
		_driver.click("Username");
		_driver.type("!");
		_driver.click("Continue");

		// The browser opens at the home folder, where the player's Music folder stands.
		_driver.openFolder("Music");
		assertTrue(_driver.shows("Beats"));
		_driver.click("Select");

		_driver.waitForScreen(TutorialScreen.class);
		for (int line = 1; line <= 5; line++)
			_driver.click("Next");
		// The sixth line sends three practice rocks, the first a second later.
		_driver.waitFor("practice rock", new Callable<Boolean>() {
			public Boolean call() {
				for (Actor actor : ((Stage)Gdx.input.getInputProcessor()).getActors())
					if (actor instanceof TheRock) return true;
				return false;
			}
		});
		// W lights the top-left wall; a finger on the top-right quarter lights that wall. (The clicks
		// on Next, bottom right, have lit that quarter's wall as often as a second allows.)
		assertTrue(lights(new Runnable() {
			public void run() {
				Gdx.input.getInputProcessor().keyDown(Keys.W);
			}
		}, 0));
		_driver.keyUp(Keys.W);
		assertTrue(lights(new Runnable() {
			public void run() {
				Gdx.input.getInputProcessor().touchDown(1000, 120, 0, 0);
			}
		}, 1));
		_driver.touch(1000, 120);
		for (int line = 6; line <= 17; line++)
			_driver.click("Next");
		_driver.click("Finish");
		_driver.waitForScreen(MainMenuScreen.class);

		assertEquals("Username!", Library.userInfo.username);
		assertEquals(music.getPath(), Library.userInfo.root);
		MusicLibrary.LittleMusicLibrary library = MusicLibrary.getLibrary();
		assertEquals(2, library.songs.size());
		assertEquals("Noise Beats", library.songs.get(0).title);
		// No tags: the title is the file's name.
		assertEquals("plain tone", library.songs.get(1).title);
		assertEquals(new File(music, "Beats/noise beats.mp3").getPath(), library.songs.get(0).path);
		assertEquals(2, library.albums.size());
		assertEquals("Test Album", library.albums.get(0).title);
		assertEquals(2, library.artists.size());
		assertEquals("Test Artist", library.artists.get(0).name);
		assertEquals("Noise Beats", library.artists.get(0).albums.get(0).songs.get(0).title);

		_driver.stop();
		_driver.start();
		_driver.waitForScreen(MainMenuScreen.class);
	}

	private boolean lights(final Runnable input, final int wall) throws Exception {
		return _driver.onRender(new Callable<Boolean>() {
			public Boolean call() {
				input.run();
				return GameplayScreen.Wall.isActive(wall);
			}
		});
	}
}
