package com.zenvivik.state;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Short actor effects. Each adds one action and leaves the actor's other actions running; with
 * removeActor the actor leaves the group when the effect ends.
 */
public class EffectCreator {

	/**
	 * Scales to scaleX/scaleY and back to 1, each half taking the given time.
	 */
	public static void create_SC_BTO(Actor actor, float scaleX, float scaleY, float time, Group group,
			boolean removeActor) {
		actor.addAction(Actions.sequence(Actions.scaleTo(scaleX, scaleY, time), Actions.scaleTo(1, 1, time),
				end(actor, group, removeActor)));
	}

	/**
	 * Shakes by dx/dy to each side and ends where it began.
	 */
	public static void create_SHK(Actor actor, float dx, float dy, float time, Group group, boolean removeActor) {
		actor.addAction(Actions.sequence(Actions.moveBy(dx, dy, time), Actions.moveBy(-2 * dx, -2 * dy, time),
				Actions.moveBy(2 * dx, 2 * dy, time), Actions.moveBy(-dx, -dy, time), end(actor, group, removeActor)));
	}

	private static Action end(final Actor actor, final Group group,
			final boolean removeActor) {
		return Actions.run(new Runnable() {
			public void run() {
				if (removeActor && group != null) {
					group.removeActor(actor);
				}
			}
		});
	}
}
