/*
 * Stand-in for com.google.android.gms.cast.MediaInfo (play-services-cast, which needs Google Play
 * services on a device): what ChromeCast hands to a Cast session's RemoteMediaClient. No session is
 * ever made here, so nothing reads it. Called members only.
 */
package com.google.android.gms.cast;

public final class MediaInfo {
	public static final int STREAM_TYPE_BUFFERED = 1;
	public static final int STREAM_TYPE_LIVE = 2;

	private MediaInfo() {
	}

	public static class Builder {
		public Builder(String contentId) {
		}

		public Builder setContentType(String contentType) {
			return this;
		}

		public Builder setStreamType(int streamType) {
			return this;
		}

		public MediaInfo build() {
			return new MediaInfo();
		}
	}
}
