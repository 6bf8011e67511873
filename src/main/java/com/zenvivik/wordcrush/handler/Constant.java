package com.zenvivik.wordcrush.handler;

public class Constant {
	/**
	 * The game's own preferences file, where GamePreferenceHandler keeps the email.
	 */
	public static final String PREFERENCE_NAME = "com.zenvivik.wordcrush";
}
