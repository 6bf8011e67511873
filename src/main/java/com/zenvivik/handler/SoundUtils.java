/*
 * Plays the tap, win and wrong sound effects through one lazily created instance. Each play first
 * reads the saved sound setting, so turning sound off takes effect on the next play.
 */
package com.zenvivik.handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundUtils {

    static SoundUtils ref = null;
    /**
     * Field initializers run in the constructor, so the three sound files load on the first
     * getInstance call.
     */
    Sound wrong = Gdx.audio.newSound(Gdx.files.internal("sound/wrong_final.wav"));
    Sound click = Gdx.audio.newSound(Gdx.files.internal("sound/tap_final.mp3"));
    Sound win = Gdx.audio.newSound(Gdx.files.internal("sound/win_final.mp3"));

    static public SoundUtils getInstance() {
        if (ref == null) {
            ref = new SoundUtils();
        }
        return ref;
    }

    public void playClick() {
        if (GamePreferenceHandler.getSoundStatus())
            click.play();
    }

    public void playWin() {
        if (GamePreferenceHandler.getSoundStatus())
            win.play();
    }

    public void playWrong() {
        if (GamePreferenceHandler.getSoundStatus())
            wrong.play();
    }
}
