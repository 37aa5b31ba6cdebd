package citrus.fruits.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import citrus.fruits.sandbox.actors.TheRock;
import citrus.fruits.sandbox.actors.Wall;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.GameplayScreen;
import citrus.fruits.sandbox.screens.HighScoreScreen;
import citrus.fruits.sandbox.screens.MainMenuScreen;
import citrus.fruits.sandbox.screens.SelectDifficultyScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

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
		_driver.waitForScreen(SelectDifficultyScreen.class);
		_driver.click("Easy");
		return _driver.waitForScreen(GameplayScreen.class);
	}

	@Test
	public void rocksComeOnTheBeatsAndAHitInTimeScoresUntilTheSongEnds() throws Exception {
		final List<String> unanswered = _driver.unansweredRequests();
		startLevel();
		// The first rocks fly once the song has played for a second.
		// The first hit starts the spree; a hit scores 5 or 3 times the spree before it.
		hit(waitForRock());
		assertEquals(1, Stats.getMultiplier().getSpree());
		hit(waitForRock());
		assertEquals(2, Stats.getMultiplier().getSpree());
		assertTrue(Stats.getScore() >= 3);

		_driver.waitForScreen(HighScoreScreen.class);
		// No score server answers here: the list stays loading, and Skip leads on.
		_driver.waitFor("unanswered score", new Callable<Boolean>() {
			public Boolean call() {
				return !unanswered.isEmpty();
			}
		});
		assertTrue(_driver.shows("Loading..."));
		_driver.click("Skip");
		_driver.waitForScreen(MainMenuScreen.class);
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
		_driver.waitForScreen(MainMenuScreen.class);
	}

	@Test
	public void aMissCostsChargesAndChargesAtMinus50EndTheLevel() throws Exception {
		startLevel();
		_driver.waitFor("rock through to the Queen", new Callable<Boolean>() {
			public Boolean call() {
				return Stats.getMegaCharges() != 0;
			}
		});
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
		_driver.waitForScreen(HighScoreScreen.class);
		_driver.click("Skip");
	}

	@Test
	public void megaModeSplaserPauseAndQuit() throws Exception {
		startLevel();
		// Without charges, touching the Queen in the middle starts no mega mode.
		_driver.touch(650, 300);
		assertFalse(Stats.isMegaModeActivated());
		// Five points give a charge.
		_driver.onRender(new Callable<Void>() {
			public Void call() {
				Stats.addScore(5);
				return null;
			}
		});
		_driver.touch(650, 300);
		assertTrue(Stats.isMegaModeActivated());

		_driver.keyDown(Keys.CONTROL_LEFT);
		_driver.keyDown(Keys.W);
		_driver.keyUp(Keys.W);
		_driver.keyUp(Keys.CONTROL_LEFT);
		// The splaser's sensor turns on after its delay.
		_driver.waitFor("splaser", new Callable<Boolean>() {
			public Boolean call() {
				Array<Body> bodies = new Array<Body>();
				Library.getWorld().getBodies(bodies);
				for (Body body : bodies)
					if (body.getUserData() instanceof Splaser && body.isActive()) return true;
				return false;
			}
		});
		assertTrue(_driver.screen() instanceof GameplayScreen);

		_driver.keyDown(Keys.P);
		_driver.keyUp(Keys.P);
		assertFalse(songPlaying());
		_driver.click("Continue");
		assertTrue(songPlaying());

		quitLevel();
	}

	@Test
	public void litWallsKeepTheirTimeAndATouchEndsWhereItBegan() throws Exception {
		startLevel();
		final Wall wall = GameplayScreen.Wall;
		final SandStage stage = (SandStage)Gdx.input.getInputProcessor();
		final boolean[] lit = new boolean[5];
		// Four walls lit at once stay lit for their 0.1 s; a wall refuses lighting in the level's first second.
		_driver.waitFor("four walls lit", new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < 4; i++)
					wall.activate(i);
				if (!wall.isActive(0)) return false;
				wall.act(0.05f);
				for (int i = 0; i < 4; i++)
					lit[i] = wall.isActive(i);
				return true;
			}
		});
		assertTrue(lit[0] && lit[1] && lit[2] && lit[3]);

		// A finger that touches the top-left quarter and lifts in the top-right one puts out the top-left wall.
		_driver.waitFor("top-left wall lit by a touch", new Callable<Boolean>() {
			public Boolean call() {
				if (wall.isActive(0)) return false;
				stage.touchDown(320, 180, 0, 0);
				if (!wall.isActive(0)) return false;
				stage.touchDragged(960, 180, 0);
				stage.touchUp(960, 180, 0, 0);
				lit[4] = wall.isActive(0);
				return true;
			}
		});
		assertFalse(lit[4]);

		// A wall lit just before a frame longer than its 0.1 s is still lit when a rock reaches it in that frame.
		final TheRock rock = waitForRock();
		final boolean[] scored = new boolean[1];
		_driver.waitFor("rock hit in a long frame", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (untilWall(rock) > Gdx.graphics.getDeltaTime() / 2) return false;
				int spree = Stats.getMultiplier().getSpree();
				stage.keyDown(WALL_KEYS[rock.getMoveId()]);
				stage.act(0.15f);
				stage.keyUp(WALL_KEYS[rock.getMoveId()]);
				scored[0] = Stats.getMultiplier().getSpree() > spree;
				return true;
			}
		});
		assertTrue(scored[0]);
		quitLevel();
	}

	@Test
	public void everyBeatIsATapAboveTheVolumeThreshold() throws Exception {
		DecoderFFT decoder = new DecoderFFT(new FileHandle(new File(_driver.home, "Music/Beats/noise beats.mp3")), 1, 0.05f);
		new Thread(decoder).start();
		int beats = 0;
		long end = System.currentTimeMillis() + GameDriver.LIMIT_MILLIS;
		while (!decoder.finished || !DecoderFFT.beatQueue.isEmpty()) {
			assertTrue(System.currentTimeMillis() < end);
			Beat beat = DecoderFFT.beatQueue.poll(100, TimeUnit.MILLISECONDS);
			if (beat == null) continue;
			assertTrue("volume " + beat.volume, beat.volume > 5);
			beats++;
		}
		assertTrue(beats > 0);
		_driver.click("Back");
	}

	@Test
	public void aFileThatIsNoMp3GoesBackToTheMainMenu() throws Exception {
		new FileHandle(new File(_driver.home, "Music/Beats/plain tone.mp3")).writeString("not an mp3", false);
		_driver.click("plain tone");
		_driver.waitForScreen(SelectDifficultyScreen.class);
		_driver.click("Hard");
		_driver.waitForScreen(MainMenuScreen.class);
	}

	private void quitLevel() throws Exception {
		_driver.keyDown(Keys.P);
		_driver.keyUp(Keys.P);
		_driver.click("Quit");
		_driver.waitForScreen(MainMenuScreen.class);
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

	/** Seconds until the rock reaches its wall. */
	private static float untilWall(TheRock rock) throws Exception {
		Field target = TheRock.class.getDeclaredField("_targetTime");
		Field elapsed = TheRock.class.getDeclaredField("_elapsedTime");
		target.setAccessible(true);
		elapsed.setAccessible(true);
		return target.getFloat(rock) - elapsed.getFloat(rock);
	}

	/**
	 * On the render thread, lights the rock's wall in the frame nearest to the rock's arrival, and
	 * waits until the rock is gone.
	 */
	private void hit(final TheRock rock) throws Exception {
		_driver.waitFor("rock at its wall", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Before the next check the rock moves on by about a frame's time.
				if (untilWall(rock) > Gdx.graphics.getDeltaTime() / 2) return false;
				Gdx.input.getInputProcessor().keyDown(WALL_KEYS[rock.getMoveId()]);
				return true;
			}
		});
		_driver.waitFor("rock gone", new Callable<Boolean>() {
			public Boolean call() {
				return rock.getStage() == null;
			}
		});
		_driver.keyUp(WALL_KEYS[rock.getMoveId()]);
	}

	/** The first rock that is more than a frame away from its wall. */
	private TheRock waitForRock() throws Exception {
		final TheRock[] rock = new TheRock[1];
		_driver.waitFor("rock", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Actor actor : ((Stage)Gdx.input.getInputProcessor()).getActors())
					if (actor instanceof TheRock && untilWall((TheRock)actor) > Gdx.graphics.getDeltaTime()) {
						rock[0] = (TheRock)actor;
						return true;
					}
				return false;
			}
		});
		return rock[0];
	}
}
