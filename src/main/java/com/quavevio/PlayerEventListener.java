/*
 * Callback interface receiving ExoPlayer timeline changes with their reason code.
 */
package com.quavevio;

import com.google.android.exoplayer2.Timeline;

interface PlayerEventListener {

  void onTimelineChanged(Timeline timeline, int reason);

}
