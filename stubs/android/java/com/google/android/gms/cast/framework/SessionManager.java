/*
 * Stand-in for com.google.android.gms.cast.framework.SessionManager (play-services-cast-framework,
 * which needs Google Play services on a device). No Cast device is ever found here, so there is
 * never a current session. Called members only.
 */
package com.google.android.gms.cast.framework;

public class SessionManager {
	SessionManager() {
	}

	public CastSession getCurrentCastSession() {
		return null;
	}
}
