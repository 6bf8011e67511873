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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvivik.desktop.DesktopLauncher;
import com.zenvivik.game.WordBrain;
import com.zenvivik.handler.GamePreferenceHandler;
import com.zenvivik.state.State;

import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs WordBrain on libGDX's headless backend with a GL20 mock, a 720x1280 screen (so a screen
 * point is the world point, y flipped), and frames driven by render().
 */
public abstract class GameTestBase {

	protected static final Map<String, Sound> sounds = new HashMap<String, Sound>();
	protected static Net net;
	protected static TestInput input;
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
		com.badlogic.gdx.math.Vector2 p = actor.localToStageCoordinates(
				new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(p.x, p.y);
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
