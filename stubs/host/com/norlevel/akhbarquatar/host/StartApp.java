/*
 * The start command's host, standing in for a device and its launcher: under Robolectric it
 * serves stubs/feeds with FeedServer, launches the manifest's launcher activity, lets the splash
 * time pass, follows the activity it starts and prints that screen's title and listed articles.
 * Run by the README's start command (mvn test -Dtest=StartApp), not by the test suite.
 */
package com.norlevel.akhbarquatar.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlevel.akhbarquatar.R;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedServer server = new FeedServer(Paths.get("stubs/feeds"));
		try {
			Context context = RuntimeEnvironment.getApplication();
			Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
			// Jumps the main looper's clock six seconds at once, so the splash's delayed work runs
			// without a real wait.
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			// Robolectric only records the started activity, so it is built here by hand, whereas
			// on a device the system would launch it.
			Activity home = launch(shadowOf(splash).getNextStartedActivity());
			ListView list = home.findViewById(R.id.rssListView);
			// Allows up to 200 × 100 ms, which is 20 s of real time, for the feed to fill the
			// list, idling the main looper after each pause.
			for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println(home.getClass().getSimpleName() + ": " + text(home, R.id.ab_title));
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
				System.out.println("- " + text(row, R.id.titre) + " | " + text(row, R.id.pub_date_jour_name)
						+ " " + text(row, R.id.pub_date_jour_num) + " " + text(row, R.id.pub_date_jour_mois));
			}
		} finally {
			server.stop();
		}
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}

	private static CharSequence text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}
}
