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
		_driver.waitForScreen(SettingsScreen.class, 20);
		_driver.click("Username");
		_driver.type("!");
		_driver.click("Continue");

		// The browser opens at the home folder, where the player's Music folder stands.
		_driver.openFolder("Music");
		assertTrue(_driver.shows("Beats"));
		_driver.click("Select");

		_driver.waitForScreen(TutorialScreen.class, 5);
		for (int line = 1; line <= 5; line++)
			_driver.click("Next");
		// The sixth line sends three practice rocks, the first a second later.
		Thread.sleep(1500);
		assertTrue(rocksOnStage() > 0);
		// W lights the top-left wall; a finger on the bottom-right quarter lights that wall.
		assertTrue(lights(new Runnable() {
			public void run() {
				Gdx.input.getInputProcessor().keyDown(Keys.W);
			}
		}, 0));
		_driver.keyUp(Keys.W);
		assertTrue(lights(new Runnable() {
			public void run() {
				Gdx.input.getInputProcessor().touchDown(1000, 600, 0, 0);
			}
		}, 2));
		_driver.touch(1000, 600);
		for (int line = 6; line <= 17; line++)
			_driver.click("Next");
		_driver.click("Finish");
		_driver.waitForScreen(MainMenuScreen.class, 20);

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
		_driver.waitForScreen(MainMenuScreen.class, 20);
	}

	private boolean lights(final Runnable input, final int wall) throws Exception {
		return _driver.onRender(new Callable<Boolean>() {
			public Boolean call() {
				input.run();
				return GameplayScreen.Wall.isActive(wall);
			}
		});
	}

	private int rocksOnStage() throws Exception {
		return _driver.onRender(new Callable<Integer>() {
			public Integer call() {
				int rocks = 0;
				for (Actor actor : ((Stage)Gdx.input.getInputProcessor()).getActors())
					if (actor instanceof TheRock) rocks++;
				return rocks;
			}
		});
	}
}
