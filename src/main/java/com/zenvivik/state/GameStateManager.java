package com.zenvivik.state;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

/**
 * A stack of states; only the top one is updated, drawn and resized.
 */
public class GameStateManager {

	private final Stack<State> states = new Stack<State>();

	public void push(State state) {
		states.push(state);
	}

	public void pop() {
		states.pop();
	}

	/**
	 * Replaces the top state. The caller disposes the old one.
	 */
	public void set(State state) {
		states.pop();
		states.push(state);
	}

	public void update(float dt) {
		states.peek().update(dt);
	}

	public void render(SpriteBatch sb) {
		states.peek().render(sb);
	}

	public void resize() {
		states.peek().resize();
	}
}
