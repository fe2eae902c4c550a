package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavevio.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device that hosts the app: starts the backend stand-in, points the app's
 * setting at it, starts the launcher activity SplashScreen in Robolectric and lets the main looper
 * run as a device would (a device with Wi-Fi and an Android ID), pressing the intro's Next as a user
 * does on a first launch, printing each screen it reaches with its visible texts, up to the home screen. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		BackendServer server = new BackendServer(Paths.get("stubs/server/data/store.txt"));
		String url = server.start();
		System.setProperty("quavevio.backend", url);
		System.setProperty("quavevio.checksum", url + "androidCheckSum/");
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
		shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
		// A fixed ANDROID_ID is written straight into the shadow settings here, whereas on a
		// device the system generates this value and an ordinary app cannot write secure settings.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
		System.out.println("backend stand-in at " + url);

		Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
		String shown = screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView());
		System.out.println("screen " + shown);
		Dialog dialog = null;
		int ticks = 0;
		long settleUntil = Long.MAX_VALUE, end = System.currentTimeMillis() + 120_000;
		while (System.currentTimeMillis() < Math.min(end, settleUntil)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				if (screen.getClass().getSimpleName().equals("NavigationMainActivity")) settleUntil = System.currentTimeMillis() + 8_000;
			}
			String now = screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView());
			if (!now.equals(shown)) System.out.println("screen " + (shown = now));
			View nextButton = screen.findViewById(com.quavevio.R.id.btn_next);
			// Next is pressed on every fifth loop pass that finds it shown, which is about once a
			// second of looper time, not at a user's pace.
			if (nextButton != null && nextButton.isShown() && ++ticks % 5 == 0) {
				System.out.println("press " + ((TextView) nextButton).getText());
				nextButton.performClick();
			}
			if (ShadowDialog.getLatestDialog() != dialog && (dialog = ShadowDialog.getLatestDialog()) != null && dialog.isShowing())
				System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				ShadowToast.reset();
			}
			Thread.sleep(200);
		}
		server.stop();
	}

	private static String texts(View view) {
		Set<String> out = new LinkedHashSet<>();
		collect(view, out);
		return String.join(" | ", out);
	}

	private static void collect(View view, Set<String> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
	}
}
