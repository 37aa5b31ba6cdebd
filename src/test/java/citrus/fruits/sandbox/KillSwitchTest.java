/*
 * Starts the game against a ScoreServer built with true as its second argument and expects the
 * game to stop on its own.
 */
package citrus.fruits.sandbox;

import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

import java.lang.reflect.Field;

import org.junit.Test;

import scoreserver.ScoreServer;

public class KillSwitchTest {
	@Test
	public void theKillSwitchEndsTheGameAtItsStart() throws Exception {
		ScoreServer server = new ScoreServer(0, true);
		try {
			System.setProperty("beatbarrage.scoreServer", "http://localhost:" + server.getPort());
			GameDriver driver = new GameDriver().start();
			// Whether the LWJGL application still runs is read from its private running field,
			// polled every 50 ms up to GameDriver.LIMIT_MILLIS.
			Field running = LwjglApplication.class.getDeclaredField("running");
			running.setAccessible(true);
			long end = System.currentTimeMillis() + GameDriver.LIMIT_MILLIS;
			while (running.getBoolean(driver.app) && System.currentTimeMillis() < end)
				Thread.sleep(50);
			assertFalse(running.getBoolean(driver.app));
		} finally {
			server.stop();
		}
	}
}
