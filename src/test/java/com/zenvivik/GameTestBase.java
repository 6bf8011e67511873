package com.zenvivik;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Timer;
import com.zenvivik.desktop.DesktopLauncher;
import com.zenvivik.game.WordBrain;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.state.State;

import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs WordBrain on libGDX's headless backend with a GL20 mock, a 720x1280 screen (so a screen
 * point is the world point, y flipped), and frames driven by render().
 */
public abstract class GameTestBase {

	protected static final Map<String, Sound> sounds = new HashMap<String, Sound>();
	protected static Net net;
	protected static TestInput input;
	/** The GL texture names made and not yet deleted. */
	protected static final Set<Integer> liveTextures = new HashSet<Integer>();
	protected WordBrain game;
	protected DesktopLauncher platform;

	public static class TestInput extends MockInput {
		InputProcessor processor;
		public int pressed = -1;

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}

		@Override
		public boolean isKeyPressed(int key) {
			return key == pressed;
		}
	}

	@BeforeClass
	public static void boot() {
		if (Gdx.app != null) {
			return;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		config.preferencesDirectory = ".prefs-wordcrush-test/";
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(),
				eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(),
				eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		int[] names = { 0 };
		when(gl.glGenTexture()).thenAnswer(inv -> {
			liveTextures.add(++names[0]);
			return names[0];
		});
		doAnswer(inv -> liveTextures.remove(inv.getArgument(0))).when(gl).glDeleteTexture(anyInt());
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return 720; }
			public int getHeight() { return 1280; }
			public int getBackBufferWidth() { return 720; }
			public int getBackBufferHeight() { return 1280; }
			public float getDeltaTime() { return 1 / 30f; }
			public GL20 getGL20() { return Gdx.gl20; }
		};
		Audio audio = mock(Audio.class);
		when(audio.newSound(any())).thenAnswer(inv -> {
			Sound sound = mock(Sound.class);
			sounds.put(((FileHandle) inv.getArgument(0)).path(), sound);
			return sound;
		});
		Gdx.audio = audio;
		Gdx.input = input = new TestInput();
	}

	@Before
	public void startGame() {
		// A task that the last game put on the shared Timer does not run in this one; what the
		// Timer has already handed on runs now, on the last game, before the preferences clear.
		Timer.instance().clear();
		((HeadlessApplication) Gdx.app).executeRunnables();
		Gdx.app.getPreferences("com.zenvivik.wordcrush").clear();
		Gdx.app.getPreferences("com.zenvivik.wordcrush").flush();
		GamePreferenceHandler.putSoundStatus(true);
		Gdx.net = net = mock(Net.class);
		input.pressed = -1;
		platform = spy(new DesktopLauncher());
		game = new WordBrain(platform, platform, platform, true);
		game.create();
		frames(2);
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			((HeadlessApplication) Gdx.app).executeRunnables();
			game.render();
		}
	}

	/** The state on top of the game's stack. */
	protected State screen() {
		List<?> states = (List<?>) get(get(game, "gsm"), "states");
		return (State) states.get(states.size() - 1);
	}

	/** Touches the world point (x, y) through the current input processor, then draws a frame. */
	protected void tap(float x, float y) {
		int sx = (int) x, sy = (int) (1280 - y);
		input.processor.touchDown(sx, sy, 0, 0);
		input.processor.touchUp(sx, sy, 0, 0);
		frames(1);
	}

	/** Taps the middle of an actor, as placed on its stage. */
	protected void tap(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(
				new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(p.x, p.y);
	}

	protected Stage stage() {
		return get(screen(), "stage");
	}

	/** Every actor under the group, depth first. */
	protected static List<Actor> actors(Group group) {
		List<Actor> all = new ArrayList<Actor>();
		for (Actor actor : group.getChildren()) {
			all.add(actor);
			if (actor instanceof Group) {
				all.addAll(actors((Group) actor));
			}
		}
		return all;
	}

	/** The rows of a topic or day list: one Stack each, in order. */
	protected List<Stack> rows() {
		List<Stack> rows = new ArrayList<Stack>();
		for (Actor actor : actors(stage().getRoot())) {
			if (actor instanceof Stack) {
				rows.add((Stack) actor);
			}
		}
		return rows;
	}

	/** Scrolls row i of the list into view and taps its child (3: play, 4: the lock layer). */
	protected void tapRow(int i, int child) {
		Stack row = rows().get(i);
		ScrollPane pane = (ScrollPane) row.getParent().getParent();
		pane.scrollTo(row.getX(), row.getY(), row.getWidth(), row.getHeight());
		pane.updateVisualScroll();
		frames(1);
		tap(row.getChildren().get(child));
	}

	/** From the home screen: Play, then row i's play button. */
	protected State openTopic(int i) {
		tap(get(screen(), "btnPlay"));
		tapRow(i, 3);
		frames(2);
		return screen();
	}

	/** The letter tiles of the current puzzle, in the order of its shown letters. */
	protected Actor[] tiles() {
		try {
			return get(screen(), "btnArray");
		} catch (IllegalArgumentException fourTiles) {
			return new Actor[] { get(screen(), "btn1"), get(screen(), "btn2"), get(screen(), "btn3"),
					get(screen(), "btn4") };
		}
	}

	/** Selects the tiles that spell the word, by a touch on the first and a drag over the rest. */
	protected void spell(String word) {
		press(word, true);
		frames(1);
	}

	/** Touches the first tile of the word and drags over the rest; lifts the finger if asked. */
	protected void press(String word, boolean lift) {
		String shown = get(screen(), "wrongWord");
		Actor[] tiles = tiles();
		boolean[] used = new boolean[shown.length()];
		InputProcessor processor = input.processor;
		for (int k = 0; k < word.length(); k++) {
			int i = 0;
			while (used[i] || shown.charAt(i) != word.charAt(k)) {
				i++;
			}
			used[i] = true;
			int x = (int) (tiles[i].getX() + tiles[i].getWidth() / 2);
			int y = (int) (1280 - (tiles[i].getY() + tiles[i].getHeight() / 2));
			if (k == 0) {
				processor.touchDown(x, y, 0, 0);
			} else {
				processor.touchDragged(x, y, 0);
			}
			if (lift && k == word.length() - 1) {
				processor.touchUp(x, y, 0, 0);
			}
		}
	}

	/** Spells the answer and plays the frames until the next word is set. */
	protected void solve() {
		spell(get(screen(), "correctWord"));
		frames(130);
	}

	/** Taps the screen's Hint button through its own touch handling. */
	protected void hint() {
		Actor button = get(screen(), "btnHint");
		int x = (int) (button.getX() + button.getWidth() / 2);
		int y = (int) (1280 - (button.getY() + button.getHeight() / 2));
		input.processor.touchDown(x, y, 0, 0);
		input.processor.touchUp(x, y, 0, 0);
		frames(1);
	}

	/** Plays frames, letting timers fire, until the top state is of the given class. */
	protected void waitFor(Class<?> state) throws InterruptedException {
		for (int i = 0; i < 300 && !state.isInstance(screen()); i++) {
			Thread.sleep(10);
			frames(1);
		}
	}

	protected void key(int keycode) {
		input.pressed = keycode;
		input.processor.keyDown(keycode);
		input.pressed = -1;
		frames(1);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Object target, String name) {
		Class<?> c = target.getClass();
		while (c != null) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(target);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
