package com.zenvivik.wordcrush.handler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed accessors over the "com.zenvivik.wordcrush" preferences file. Each setter commits
 * immediately.
 */
public class SharedPreferenceHandler {
	
	Context _cntx;

	public SharedPreferenceHandler(Context _context) {
		
		this._cntx = _context;
		prefs = _cntx.getSharedPreferences("com.zenvivik.wordcrush", Context.MODE_PRIVATE);
		// One editor is shared by every setter, and each commit writes all edits pending on it.
		prefEditor = prefs.edit();
	}
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefEditor; 
	
	/**
	 * Get Face Book login status
	 */
	public boolean getFacebookLoginStatus() {
		return prefs.getBoolean("facebook_login", false);
	}

	/**
	 * For saving face book login status
	 */
	public void setFacebookLoginStatus(boolean _status) {
		prefEditor.putBoolean("facebook_login", _status);
		prefEditor.commit();
		
	}
	
	/**
	 * Get notification status
	 */
	public int getNotificationStatus() {
		// Returns 0 when the status was never saved.
		return prefs.getInt("notification1", 0);
	}
	
	/**
	 * For saving notification status
	 */
	public void setNotificationStatus(int _status) {
		prefEditor.putInt("notification1", _status);
		prefEditor.commit();
	}
	
	/**
	 * Get game first install
	 */
	public boolean getFirstInstall() {
		// Stays false on a fresh install until setFirstInstall runs.
		return prefs.getBoolean("isFirst", false);
	}
	
	/**
	 * For saving game first install status
	 */
	public void setFirstInstall() {
		prefEditor.putBoolean("isFirst", true);
		prefEditor.commit();
	}
	
	/**
	 * Get session count
	 */
	public int getSessionCount() {
		return prefs.getInt("session", 0);
	}
	
	/**
	 * For saving session count
	 */
	public void setSessionCount(int _status) {
		prefEditor.putInt("session", _status);
		prefEditor.commit();
	}
	
}
