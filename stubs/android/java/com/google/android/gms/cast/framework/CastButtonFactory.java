/*
 * Stand-in for com.google.android.gms.cast.framework.CastButtonFactory
 * (play-services-cast-framework, which needs Google Play services on a device). The real one gives
 * the button the route selector of the Cast devices; here no Cast device is ever found, so the
 * buttons keep their empty selector. Called members only.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
	private CastButtonFactory() {
	}

	public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
		return menu.findItem(menuResourceId);
	}

	public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
	}
}
