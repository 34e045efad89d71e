/*
 * Gives every screen test the same setup: files copied into a temporary folder are served by
 * FeedServer, statics are reset before each test, and helpers read rows, texts and stored rows.
 * hold, answer and release work as a sequence: hold points http.proxyPort at an unanswered socket,
 * answer replies to a held request from the served folder, and release sends later requests back
 * to the feed server. idleUntil drives the main looper while background work finishes.
 */
package com.norlevel.akhbarquatar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlevel.akhbarquatar.bd_custom.DBhelper;
import com.norlevel.akhbarquatar.host.FeedServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Serves a copy of stubs/feeds (which a test may change) and starts each test as a new process
 * would: the static state that outlives a test in Robolectric's shared class loader is reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * A new folder for each test, deleted afterwards, so files that one test rewrites with serve
	 * or deletes never reach the next test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	protected Path served;
	private FeedServer server;
	/**
	 * Proxy port read just after the feed server is built, kept so that release can restore it
	 * after hold has changed the property.
	 */
	private String feedPort;

	@Before
	public void serveFeeds() throws Exception {
		served = temp.getRoot().toPath();
		Path source = Paths.get("stubs/feeds");
		// Files.walk visits a directory before its contents, so createDirectories always runs
		// before any copy into that directory.
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = served.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target);
				}
			}
		}
		server = new FeedServer(served);
		feedPort = System.getProperty("http.proxyPort");
		// Static fields survive between tests in the shared class loader, so these three are put
		// back to their starting values.
		setStatic(DBhelper.class, "testdb", false);
		setStatic(News_ar.class, "encoding_journal", "UTF");
		setStatic(News_fr.class, "encoding_journal", "UTF");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected void serve(String address, String content, String charset) throws Exception {
		File file = new File(served.toFile(), address.replace("http://", ""));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(charset));
	}

	/** Points the http proxy at a socket that takes the next requests and leaves them waiting. */
	protected static ServerSocket hold() throws IOException {
		// Port 0 takes a free port. Connections wait in the backlog of 50 until accept, so the
		// app's request stays pending until the test answers it or closes the socket.
		ServerSocket gate = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", String.valueOf(gate.getLocalPort()));
		return gate;
	}

	/** Points the http proxy at the feed server again. */
	protected void release() {
		System.setProperty("http.proxyPort", feedPort);
	}

	/** Answers a waiting request with the served file it asks for. */
	protected void answer(Socket request) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream(), StandardCharsets.ISO_8859_1));
		URI uri = URI.create(in.readLine().split(" ")[1]);
		// Reads and drops the headers up to the blank line that ends them.
		while (!in.readLine().isEmpty()) {
		}
		String path = uri.getPath().endsWith("/") ? uri.getPath() + "index.html" : uri.getPath();
		byte[] body = Files.readAllBytes(served.resolve(uri.getHost() + path));
		OutputStream out = request.getOutputStream();
		// An HTTP/1.0 response with a Content-Length, followed by closing the socket, ends the
		// reply with no keep-alive.
		out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		request.close();
	}

	protected static String feed(String... items) {
		return "<?xml version=\"1.0\"?><rss><channel>" + String.join("", items) + "</channel></rss>";
	}

	/** Runs the main looper's posted work until the condition holds, for at most 20 s. */
	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 100 ms give the 20 s limit. Each round first runs the posted main-thread
		// work, so results handed back by worker threads are applied before the check.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		// Checks once more after the last sleep and fails with "timed out" if the condition still
		// does not hold.
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Waits for the screen's article list to hold items, then returns its rows. */
	protected static List<View> articles(Activity news) throws InterruptedException {
		ListView list = news.findViewById(R.id.rssListView);
		idleUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
		return rows(list);
	}

	protected static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for every position, including
			// rows that are off screen.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows stored in website_ar or website_fr, as "category|name|link|encoding". */
	protected static List<String> stored(boolean arabic) {
		DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
		db.openDB();
		Cursor cursor = arabic ? db.recupererAtributTabWebsite_AR() : db.recupererAtributTabWebsite_FR();
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3));
		}
		cursor.close();
		db.closeDB();
		return rows;
	}
}
