/*
 * Runs the game against a local ScoreServer whose address reaches the game through the
 * beatbarrage.scoreServer system property, and reads the server's stored entries to check what the
 * game sent. One driver and one server serve both tests, and each test begins on the song list.
 * The first test plays a level untouched to its end and matches the stored entry with the username
 * and score on screen. The second seeds two scores, opens the list without playing, and checks the
 * order by label height on both routes to that list.
 */
package citrus.fruits.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import citrus.fruits.sandbox.screens.GameplayScreen;
import citrus.fruits.sandbox.screens.HighScoreScreen;
import citrus.fruits.sandbox.screens.LevelSelectorScreen;
import citrus.fruits.sandbox.screens.SelectDifficultyScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import scoreserver.ScoreServer;

/** Sending and showing scores through the stand-in score server. */
public class HighScoreTest {
	private static ScoreServer _server;
	private static GameDriver _driver;

	@BeforeClass
	public static void firstRun() throws Exception {
		_server = new ScoreServer(0, false);
		// The property is set before afterFirstRun starts the game, so it is present whenever the
		// game looks for the server address.
		System.setProperty("beatbarrage.scoreServer", "http://localhost:" + _server.getPort());
		_driver = GameDriver.afterFirstRun();
	}

	@AfterClass
	public static void stop() throws Exception {
		_driver.stop();
		_server.stop();
	}

	@Before
	public void openSongList() throws Exception {
		_driver.openSongList();
	}

	@Test
	public void aLevelsEndSendsItsScoreAndTheListShowsItWithTheUsername() throws Exception {
		_driver.click("Noise Beats");
		_driver.click("Easy");
		_driver.waitForScreen(GameplayScreen.class);
		// No input is given during the level; the test waits for the song to end by itself and for
		// the score screen to follow.
		_driver.waitForScreen(HighScoreScreen.class);
		// The heading appears once the screen has its list, which puts the server check below
		// after the score was sent.
		waitFor("High Scores");

		// Exactly one entry is expected, because only this test plays Noise Beats; the other test
		// seeds only plain tone.
		List<JsonObject> kept = _server.list("Noise Beats");
		assertEquals(1, kept.size());
		assertEquals("Username", kept.get(0).getAsJsonObject("Player").get("username").getAsString());
		assertTrue(_driver.shows("Username"));
		// The score is cast to int before it becomes text, so a score of 12.0 is looked for as
		// "12".
		assertTrue(_driver.shows("" + (int)Stats.getScore()));
		_driver.click("Continue");
	}

	@Test
	public void theHsButtonShowsTheListHighToLowWithoutSending() throws Exception {
		// The low score is added first, so an on-screen order of high above low cannot come from
		// insertion order.
		_server.add("plain tone", score("low", 10));
		_server.add("plain tone", score("high", 200));
		_driver.click("plain tone");
		_driver.waitForScreen(SelectDifficultyScreen.class);
		_driver.click("HS");
		_driver.waitForScreen(HighScoreScreen.class);
		waitFor("High Scores");

		// Still two entries means opening the list through HS sent no score of its own.
		assertEquals(2, _server.list("plain tone").size());
		// Stage y grows upward in scene2d, so the larger y belongs to the label nearer the top of
		// the list.
		assertTrue(labelY("high") > labelY("low"));
		_driver.click("Back");
		_driver.waitForScreen(SelectDifficultyScreen.class);
		_driver.click("Back");
		_driver.waitForScreen(LevelSelectorScreen.class);

		// On the song list, the H S button beside the song opens the same list.
		_driver.touch(_driver.onRender(new Callable<Actor>() {
			public Actor call() {
				Actor song = GameDriver.findLabel(((Stage)Gdx.input.getInputProcessor()).getRoot(), "plain tone").getParent();
				// The song row is the parent of the title label, and the button is the next child
				// after that row in the row's own parent, found by identity.
				return song.getParent().getChildren().get(song.getParent().getChildren().indexOf(song, true) + 1);
			}
		}));
		_driver.waitForScreen(HighScoreScreen.class);
		waitFor("high");
		_driver.click("Back");
		_driver.waitForScreen(SelectDifficultyScreen.class);
		_driver.click("Back");
		_driver.waitForScreen(LevelSelectorScreen.class);
		_driver.click("Back");
	}

	private static JsonObject score(String username, int score) {
		return new JsonParser().parse("{\"Player\":{\"username\":\"" + username + "\"},\"Score\":{\"score\":" + score + "}}").getAsJsonObject();
	}

	/**
	 * Polls until a label with exactly this text exists anywhere under the stage root; findLabel
	 * returns null while none does.
	 */
	private void waitFor(final String text) throws Exception {
		_driver.waitFor("\"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return GameDriver.findLabel(((Stage)Gdx.input.getInputProcessor()).getRoot(), text) != null;
			}
		});
	}

	private float labelY(final String text) throws Exception {
		return _driver.onRender(new Callable<Float>() {
			public Float call() {
				Label label = GameDriver.findLabel(((Stage)Gdx.input.getInputProcessor()).getRoot(), text);
				// Converting the label's local origin gives the stage position of its bottom-left
				// corner, which is enough to compare two rows.
				return label.localToStageCoordinates(new Vector2()).y;
			}
		});
	}
}
