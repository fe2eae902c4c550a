package com.quavevio;

import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the backend stand-in once and points the app's settings at it. */
final class Backend {
	static BackendServer server;
	static String url;

	/** Starts the server (once), sets the settings, and runs AsyncTasks on the calling thread. */
	static synchronized String start() throws Exception {
		if (server == null) {
			server = new BackendServer(Paths.get("stubs/server/data/store.txt"));
			url = server.start();
		}
		System.setProperty("quavevio.backend", url);
		System.setProperty("quavevio.checksum", url + "androidCheckSum/");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return url;
	}

	/** Runs the main looper until nothing is left to do now. */
	static void idle() {
		for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idle();
	}
}
