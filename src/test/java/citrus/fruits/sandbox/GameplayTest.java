package citrus.fruits.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import citrus.fruits.sandbox.actors.TheRock;
import citrus.fruits.sandbox.screens.GameplayScreen;
import citrus.fruits.sandbox.screens.HighScoreScreen;
import citrus.fruits.sandbox.screens.MainMenuScreen;
import citrus.fruits.sandbox.screens.SelectDifficultyScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Picking a song on the song list, loading it and playing the level. */
public class GameplayTest {
	private static final int[] WALL_KEYS = { Keys.W, Keys.D, Keys.S, Keys.A };
	private static GameDriver _driver;

	@BeforeClass
	public static void firstRun() throws Exception {
		_driver = GameDriver.afterFirstRun();
	}

	@AfterClass
	public static void stop() throws Exception {
		_driver.stop();
	}

	@Before
	public void openSongList() throws Exception {
		_driver.openSongList();
	}

	private GameplayScreen startLevel() throws Exception {
		_driver.click("Noise Beats");
		_driver.waitForScreen(SelectDifficultyScreen.class, 5);
		_driver.click("Easy");
		return _driver.waitForScreen(GameplayScreen.class, 20);
	}

	@Test
	public void rocksComeOnTheBeatsAndAHitInTimeScoresUntilTheSongEnds() throws Exception {
		startLevel();
		// The first rocks fly once the song has played for a second.
		// The first hit starts the spree; a hit scores 5 or 3 times the spree before it.
		hit(waitForRock(5));
		assertEquals(1, Stats.getMultiplier().getSpree());
		hit(waitForRock(5));
		assertEquals(2, Stats.getMultiplier().getSpree());
		assertTrue(Stats.getScore() >= 3);

		_driver.waitForScreen(HighScoreScreen.class, 15);
		// No score server answers here: the list stays loading, and Skip leads on.
		Thread.sleep(500);
		assertTrue(_driver.shows("Loading..."));
		_driver.click("Skip");
		_driver.waitForScreen(MainMenuScreen.class, 2);
	}

	@Test
	public void songsAlbumsAndArtistsAndTheirWayBack() throws Exception {
		_driver.click("Artists");
		assertTrue(_driver.shows("Unknown Artist"));
		_driver.click("Test Artist");
		assertTrue(_driver.shows("Test Album"));
		assertFalse(_driver.shows("Unknown Album"));
		_driver.click("Test Album");
		assertTrue(_driver.shows("Noise Beats"));
		assertFalse(_driver.shows("plain tone"));
		// Back from an artist's album goes to that artist's albums, then to all artists.
		_driver.click("Back");
		assertFalse(_driver.shows("Unknown Album"));
		_driver.click("Back");
		assertTrue(_driver.shows("Unknown Artist"));
		_driver.click("Albums");
		assertTrue(_driver.shows("Unknown Album"));
		_driver.click("Unknown Album");
		assertTrue(_driver.shows("plain tone"));
		_driver.click("Back");
		assertTrue(_driver.shows("Test Album"));
		_driver.click("Back");
		_driver.waitForScreen(MainMenuScreen.class, 2);
	}

	@Test
	public void aMissCostsChargesAndChargesAtMinus50EndTheLevel() throws Exception {
		startLevel();
		while (Stats.getMegaCharges() == 0)
			Thread.sleep(20);
		// The first rock that gets through to the Queen ends the spree.
		assertEquals(-2, Stats.getMegaCharges(), 0);
		while (Stats.getMegaCharges() > -50) {
			_driver.onRender(new Callable<Void>() {
				public Void call() {
					Stats.endSpree();
					return null;
				}
			});
		}
		_driver.waitForScreen(HighScoreScreen.class, 2);
		_driver.click("Skip");
	}

	@Test
	public void megaModeSplaserPauseAndQuit() throws Exception {
		startLevel();
		// Without charges, touching the Queen in the middle starts no mega mode.
		_driver.touch(650, 300);
		assertFalse(Stats.isMegaModeActivated());

		_driver.keyDown(Keys.CONTROL_LEFT);
		_driver.keyDown(Keys.W);
		_driver.keyUp(Keys.W);
		_driver.keyUp(Keys.CONTROL_LEFT);
		Thread.sleep(300);
		assertTrue(_driver.screen() instanceof GameplayScreen);

		_driver.keyDown(Keys.P);
		_driver.keyUp(Keys.P);
		Thread.sleep(100);
		assertFalse(songPlaying());
		_driver.click("Continue");
		Thread.sleep(100);
		assertTrue(songPlaying());

		hit(waitForRock(5));
		assertTrue(Stats.getMegaCharges() > 0);
		_driver.touch(650, 300);
		assertTrue(Stats.isMegaModeActivated());

		_driver.keyDown(Keys.P);
		_driver.keyUp(Keys.P);
		_driver.click("Quit");
		_driver.waitForScreen(MainMenuScreen.class, 2);
	}

	@Test
	public void aFileThatIsNoMp3GoesBackToTheMainMenu() throws Exception {
		new FileHandle(new File(_driver.home, "Music/Beats/plain tone.mp3")).writeString("not an mp3", false);
		_driver.click("plain tone");
		_driver.waitForScreen(SelectDifficultyScreen.class, 5);
		_driver.click("Hard");
		_driver.waitForScreen(MainMenuScreen.class, 5);
	}

	private boolean songPlaying() throws Exception {
		final Field level = GameplayScreen.class.getDeclaredField("_level");
		level.setAccessible(true);
		return _driver.onRender(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((Level)level.get(_driver.game.getScreen())).getSong().isPlaying();
			}
		});
	}

	/** Waits on the render thread until the rock is about to reach its wall, then lights that wall. */
	private void hit(final TheRock rock) throws Exception {
		final Field target = TheRock.class.getDeclaredField("_targetTime");
		final Field elapsed = TheRock.class.getDeclaredField("_elapsedTime");
		target.setAccessible(true);
		elapsed.setAccessible(true);
		while (_driver.onRender(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return target.getFloat(rock) - elapsed.getFloat(rock) > 0.03f;
			}
		}))
			;
		_driver.keyDown(WALL_KEYS[rock.getFreqIndex()]);
		Thread.sleep(100);
		_driver.keyUp(WALL_KEYS[rock.getFreqIndex()]);
	}

	private TheRock waitForRock(float seconds) throws Exception {
		long end = System.currentTimeMillis() + (long)(seconds * 1000);
		while (System.currentTimeMillis() < end) {
			TheRock rock = _driver.onRender(new Callable<TheRock>() {
				public TheRock call() {
					for (Actor actor : ((Stage)Gdx.input.getInputProcessor()).getActors())
						if (actor instanceof TheRock) return (TheRock)actor;
					return null;
				}
			});
			if (rock != null) return rock;
			Thread.sleep(20);
		}
		throw new AssertionError("No rock after " + seconds + " s");
	}
}
