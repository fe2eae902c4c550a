/*
 * Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient
 * (play-services-cast-framework, which needs Google Play services on a device). It belongs to a
 * Cast session, and no session is ever made here. Called members only.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public abstract class RemoteMediaClient {
	RemoteMediaClient() {
	}

	public abstract void load(MediaInfo mediaInfo);
}
