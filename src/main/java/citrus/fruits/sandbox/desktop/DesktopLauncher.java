/*
 * Builds the fixed 1280 by 720 window settings and opens the game with them; the test driver
 * reuses createConfiguration and changes only forceExit.
 */
package citrus.fruits.sandbox.desktop;

import citrus.fruits.sandbox.SandBox;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Starts the game in a 1280x720 desktop window.
 */
public class DesktopLauncher {
	public static LwjglApplicationConfiguration createConfiguration() {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Beat Barrage";
		config.width = 1280;
		config.height = 720;
		// Kept fixed, because the test driver's touch points are absolute pixels, such as 720 - y.
		config.resizable = false;
		return config;
	}

	public static void main(String[] args) {
		new LwjglApplication(new SandBox("desktop"), createConfiguration());
	}
}
