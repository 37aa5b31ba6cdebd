package citrus.fruits.sandbox;

import citrus.fruits.sandbox.desktop.DesktopLauncher;
import citrus.fruits.sandbox.icons.AboutIcon;
import citrus.fruits.sandbox.icons.Icon;
import citrus.fruits.sandbox.icons.PlayIcon;
import citrus.fruits.sandbox.icons.SettingsIcon;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.AboutScreen;
import citrus.fruits.sandbox.screens.FileBrowserScreen;
import citrus.fruits.sandbox.screens.LevelSelectorScreen;
import citrus.fruits.sandbox.screens.MainMenuScreen;
import citrus.fruits.sandbox.screens.SettingsScreen;
import citrus.fruits.sandbox.screens.TutorialScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real game as the desktop launcher does, in its own home folder, and drives it as a
 * player would: through the input processor that the current screen set.
 */
public class GameDriver {
	/** How long a test waits for what the game does, however busy the machine. */
	public static final long LIMIT_MILLIS = 60000;
	private static java.net.Socket _noServer;
	public final File home;
	public SandBox game;
	public LwjglApplication app;

	public GameDriver() throws Exception {
		// LwjglFiles reads user.home once, when it first loads, so this comes before the start.
		File base = new File(System.getProperty("user.home"));
		base.mkdirs();
		home = Files.createTempDirectory(base.toPath(), "home").toFile();
		System.setProperty("user.home", home.getPath());
		// Unless the test starts its own score server, the game's address for it is a port of this
		// machine that is held without listening, so no request is answered.
		if (System.getProperty("beatbarrage.scoreServer") == null) {
			_noServer = new java.net.Socket();
			_noServer.bind(new InetSocketAddress("localhost", 0));
			System.setProperty("beatbarrage.scoreServer", "http://localhost:" + _noServer.getLocalPort());
		}
	}

	/** Starts the game; a second start in the same JVM is the player starting it again. */
	public GameDriver start() {
		LwjglApplicationConfiguration config = DesktopLauncher.createConfiguration();
		// The JVM runs the tests too, so closing the game must not end it.
		config.forceExit = false;
		game = new SandBox("desktop");
		app = new LwjglApplication(game, config);
		return this;
	}

	/** The links the game opened, in order; the test stands in for the system's browser. */
	public List<String> openedLinks() throws Exception {
		return recorder().links;
	}

	/** The addresses of the game's requests that got no answer, in order, from the first call on. */
	public List<String> unansweredRequests() throws Exception {
		return recorder().unanswered;
	}

	private NetRecorder recorder() throws Exception {
		return onRender(new Callable<NetRecorder>() {
			public NetRecorder call() {
				if (!(Gdx.net instanceof NetRecorder)) Gdx.net = new NetRecorder(Gdx.net);
				return (NetRecorder)Gdx.net;
			}
		});
	}

	private static class NetRecorder implements Net {
		private final Net _net;
		final List<String> links = new CopyOnWriteArrayList<String>();
		final List<String> unanswered = new CopyOnWriteArrayList<String>();

		NetRecorder(Net net) {
			_net = net;
		}

		public void sendHttpRequest(final HttpRequest request, final HttpResponseListener listener) {
			_net.sendHttpRequest(request, new HttpResponseListener() {
				public void handleHttpResponse(HttpResponse response) {
					listener.handleHttpResponse(response);
				}

				public void failed(Throwable t) {
					listener.failed(t);
					unanswered.add(request.getUrl());
				}
			});
		}

		public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
			return _net.newServerSocket(protocol, port, hints);
		}

		public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) {
			return _net.newClientSocket(protocol, host, port, hints);
		}

		public void openURI(String uri) {
			links.add(uri);
		}
	}

	/** Sets the game up as its free version, which counts plays. */
	public void makeFreeVersion() throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				Library.FREE_VERSION = true;
				return null;
			}
		});
	}

	/** Runs the call on the render thread and waits for its result. */
	public <T> T onRender(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		app.postRunnable(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	public Screen screen() throws Exception {
		return onRender(new Callable<Screen>() {
			public Screen call() {
				return game.getScreen();
			}
		});
	}

	public <T extends Screen> T waitForScreen(final Class<T> type) throws Exception {
		final Screen[] screen = new Screen[1];
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				screen[0] = game.getScreen();
				return type.isInstance(screen[0]);
			}
		});
		return type.cast(screen[0]);
	}

	/** Checks the condition on the render thread, once a frame, until it holds. */
	public void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + LIMIT_MILLIS;
		while (!onRender(condition)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("No " + what + " after " + LIMIT_MILLIS / 1000 + " s; the screen is " + screen());
			Thread.sleep(20);
		}
	}

	/**
	 * Presses and releases the button or text field that shows the text, at its centre on the
	 * screen; inside a scroll pane, it is scrolled into view first, as a player would.
	 */
	public void click(final String text) throws Exception {
		Actor button = onRender(new Callable<Actor>() {
			public Actor call() {
				Actor button = find(((Stage)Gdx.input.getInputProcessor()).getRoot(), text);
				if (button == null) throw new AssertionError("No button shows \"" + text + "\"");
				for (Actor parent = button.getParent(); parent != null; parent = parent.getParent()) {
					if (parent instanceof ScrollPane) {
						Vector2 at = button.localToAscendantCoordinates(((ScrollPane)parent).getWidget(), new Vector2());
						((ScrollPane)parent).scrollToCenter(at.x, at.y, button.getWidth(), button.getHeight());
						((ScrollPane)parent).updateVisualScroll();
					}
				}
				return button;
			}
		});
		// The touch comes in the next frame, once the scroll pane has drawn the button in view.
		touch(button);
	}

	/** Presses and releases the actor at its centre on the screen. */
	public void touch(final Actor actor) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				Stage stage = (Stage)Gdx.input.getInputProcessor();
				touch(stage, stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
				return null;
			}
		});
	}

	/** Touches the screen at x, y as a finger that lifts again, y counted from the top. */
	public void touch(final float x, final float y) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				touch((Stage)Gdx.input.getInputProcessor(), new Vector2(x, y));
				return null;
			}
		});
	}

	private static void touch(Stage stage, Vector2 screen) {
		stage.touchDown((int)screen.x, (int)screen.y, 0, 0);
		stage.touchUp((int)screen.x, (int)screen.y, 0, 0);
	}

	/** Types the text into the widget that has the keyboard focus. */
	public void type(final String text) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				for (char c : text.toCharArray())
					Gdx.input.getInputProcessor().keyTyped(c);
				return null;
			}
		});
	}

	/** A game through its first run with the test songs in the home's Music folder, on the main menu. */
	public static GameDriver afterFirstRun() throws Exception {
		GameDriver driver = new GameDriver();
		driver.copyMusic("Music");
		driver.start();
		driver.completeFirstRun("Music");
		return driver;
	}

	/** On the main menu, touches the play icon where it has flown in, bottom left. */
	public LevelSelectorScreen openSongList() throws Exception {
		touchMenuIcon(PlayIcon.class, 160, 175);
		return waitForScreen(LevelSelectorScreen.class);
	}

	/** On the main menu, touches the about icon where it has flown in, bottom centre. */
	public AboutScreen openAbout() throws Exception {
		touchMenuIcon(AboutIcon.class, 630, 150);
		return waitForScreen(AboutScreen.class);
	}

	/** On the main menu, touches the settings gear where it has flown in, bottom right. */
	public SettingsScreen openSettings() throws Exception {
		touchMenuIcon(SettingsIcon.class, 1080, 135);
		return waitForScreen(SettingsScreen.class);
	}

	/** Touches x, y, counted from the bottom, as soon as the flying icon is there. */
	private void touchMenuIcon(final Class<? extends Icon> icon, float x, float y) throws Exception {
		waitForScreen(MainMenuScreen.class);
		final Vector2 screen = new Vector2(x, 720 - y);
		waitFor(icon.getSimpleName() + " in place", new Callable<Boolean>() {
			public Boolean call() {
				Stage stage = (Stage)Gdx.input.getInputProcessor();
				Vector2 at = stage.screenToStageCoordinates(screen.cpy());
				if (!icon.isInstance(stage.hit(at.x, at.y, true))) return false;
				touch(stage, screen);
				return true;
			}
		});
	}

	/** From the first-run settings: Continue, the folder chosen in the browser, the tutorial to its end. */
	public void completeFirstRun(String folder) throws Exception {
		waitForScreen(SettingsScreen.class);
		click("Continue");
		openFolder(folder);
		click("Select");
		waitForScreen(TutorialScreen.class);
		while (!shows("Finish"))
			click("Next");
		click("Finish");
		waitForScreen(MainMenuScreen.class);
	}

	/** In the file browser, opens the folder of that name and waits for it. */
	public FileBrowserScreen openFolder(String name) throws Exception {
		waitForScreen(FileBrowserScreen.class);
		click(name);
		return waitForFolder(name);
	}

	/** Waits until the file browser shows the folder of that name. */
	public FileBrowserScreen waitForFolder(final String name) throws Exception {
		final Screen[] screen = new Screen[1];
		waitFor("folder " + name, new Callable<Boolean>() {
			public Boolean call() {
				screen[0] = game.getScreen();
				return screen[0] instanceof FileBrowserScreen && ((FileBrowserScreen)screen[0]).getRoot().name().equals(name);
			}
		});
		return (FileBrowserScreen)screen[0];
	}

	/** Copies the test songs into a folder of the game's home and returns it. */
	public File copyMusic(String name) throws Exception {
		File source = new File(getClass().getResource("/music").toURI());
		File target = new File(home, name);
		new FileHandle(source).copyTo(new FileHandle(target));
		return target;
	}

	public void keyDown(final int keycode) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				Gdx.input.getInputProcessor().keyDown(keycode);
				return null;
			}
		});
	}

	public void keyUp(final int keycode) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				Gdx.input.getInputProcessor().keyUp(keycode);
				return null;
			}
		});
	}

	/** Whether the current stage holds a label with the text. */
	public boolean shows(final String text) throws Exception {
		return onRender(new Callable<Boolean>() {
			public Boolean call() {
				return findLabel(((Stage)Gdx.input.getInputProcessor()).getRoot(), text) != null;
			}
		});
	}

	/** The innermost visible button that shows the text, or text field that holds it. */
	private static Actor find(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (actor instanceof Group) {
				Actor found = find((Group)actor, text);
				if (found != null) return found;
			}
			if (actor instanceof TextField && ((TextField)actor).getText().equals(text)) return actor;
			if (actor instanceof Button && findLabel((Group)actor, text) != null) return actor;
		}
		return null;
	}

	public static Label findLabel(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label && ((Label)actor).getText().toString().equals(text)) return (Label)actor;
			if (actor instanceof Group) {
				Label found = findLabel((Group)actor, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	public void stop() throws Exception {
		if (app == null) return;
		app.exit();
		// A next start opens its window only once this one has closed.
		Field loop = LwjglApplication.class.getDeclaredField("mainLoopThread");
		loop.setAccessible(true);
		((Thread)loop.get(app)).join(LIMIT_MILLIS);
	}
}
