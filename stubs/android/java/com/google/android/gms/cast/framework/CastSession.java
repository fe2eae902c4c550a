/*
 * Stand-in for com.google.android.gms.cast.framework.CastSession (play-services-cast-framework,
 * which needs Google Play services on a device). No Cast device is ever found here, so no session
 * is ever made. Called members only.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class CastSession {
	CastSession() {
	}

	public abstract RemoteMediaClient getRemoteMediaClient();
}
