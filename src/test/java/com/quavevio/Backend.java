package com.quavevio;

import android.os.Looper;

import com.google.android.exoplayer2.Player;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import org.json.JSONObject;
import org.junit.function.ThrowingRunnable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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

	/** Orders (rid, then api_newpayment with the given parameters) and pays as the gateway's callback would: only test code pays. */
	static void pay(String rid, String order) throws Exception {
		String id = http("api_GenerateOrderID.aspx?rid=" + rid, null);
		http("api_newpayment.aspx?" + order + "&orderid=" + id, null);
		String form = "ORDERID=" + id + "&STATUS=TXN_SUCCESS";
		http("androidCheckSum/VerifyChecksum.aspx", form + "&CHECKSUMHASH=" + new JSONObject(http("androidCheckSum/GenerateChecksum.aspx", form)).getString("CHECKSUMHASH"));
	}

	/** A call to the backend stand-in: GET, or POST with the given body. */
	static String http(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : url + path.replace(" ", "%20")).openConnection();
		if (body != null) { c.setDoOutput(true); c.getOutputStream().write(body.getBytes()); }
		return new String(c.getInputStream().readAllBytes(), "ISO-8859-1");
	}

	/** Runs the main looper until nothing is left to do now. */
	static void idle() {
		for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper while ExoPlayer's own thread loads, until the player has been ready or has failed (at most 10 s); true if it was ready. */
	static boolean ready(Player player) throws InterruptedException {
		boolean[] ready = {player.getPlaybackState() == Player.STATE_READY};
		player.addListener(new Player.Listener() {
			@Override
			public void onPlaybackStateChanged(int state) { ready[0] |= state == Player.STATE_READY; }
		});
		for (int i = 0; i < 200 && !ready[0] && player.getPlayerError() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the player's thread runs on the same clock
		}
		return ready[0];
	}

	/** Points the app at a port where nothing listens, as when the backend is down: every call fails. start() points it back. */
	static void down() {
		System.setProperty("quavevio.backend", "http://127.0.0.1:1/");
	}

	/** Points the app at a server whose every reply breaks off partway (its chunk is shorter than it says, then the connection closes); closing the socket stops it. */
	static ServerSocket cutReplies() throws IOException {
		ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (!socket.isClosed()) try (Socket s = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				for (String l = in.readLine(); l != null && !l.isEmpty(); l = in.readLine()) { }
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n20\r\nValid till\n".getBytes());
			} catch (IOException e) { }
		}).start();
		System.setProperty("quavevio.backend", "http://127.0.0.1:" + socket.getLocalPort() + "/");
		return socket;
	}

	/** Runs the steps with the app and the helpers above on a second stand-in, whose data file has `from` replaced by `to`. */
	static void withData(String from, String to, Callable<?> steps) throws Exception {
		String main = url;
		Path data = Files.createTempFile("store", ".txt");
		Files.writeString(data, Files.readString(Paths.get("stubs/server/data/store.txt")).replace(from, to));
		BackendServer edited = new BackendServer(data);
		System.setProperty("quavevio.backend", url = edited.start());
		try { steps.call(); } finally { edited.stop(); Files.delete(data); System.setProperty("quavevio.backend", url = main); }
	}

	/** The URLs the app requests on the calling (UI) thread while the action runs. */
	static List<String> requestsOnUiThread(ThrowingRunnable action) throws Throwable {
		Thread ui = Thread.currentThread();
		List<String> seen = new ArrayList<>();
		ProxySelector before = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Thread.currentThread() == ui) seen.add(uri.toString());
				return List.of(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) { }
		});
		try {
			action.run();
		} finally {
			ProxySelector.setDefault(before);
		}
		return seen;
	}
}
