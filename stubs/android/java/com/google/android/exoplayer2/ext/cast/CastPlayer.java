/*
 * Stand-in for com.google.android.exoplayer2.ext.cast.CastPlayer, ExoPlayer's cast extension,
 * which no registry serves. The app only declares a field of this type (OfflinePlayer), so the
 * smallest class that lets it compile is enough.
 */
package com.google.android.exoplayer2.ext.cast;

public final class CastPlayer {
	private CastPlayer() {
	}
}
