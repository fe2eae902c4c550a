/*
 * Stand-in for com.google.android.gms.cast.framework.CastContext (play-services-cast-framework).
 * The real one needs Google Play services on a device, a host this machine lacks. Here no Cast
 * device is ever found: the session manager never has a current session. Called members only.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
	private static final CastContext INSTANCE = new CastContext();
	private final SessionManager sessionManager = new SessionManager();

	private CastContext() {
	}

	public static CastContext getSharedInstance(Context context) {
		return INSTANCE;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}
}
