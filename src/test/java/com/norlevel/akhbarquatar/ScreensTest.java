/*
 * Starts the news screens against the served feeds. It checks what the French home screen lists,
 * how the language buttons swap screens, and how refresh rereads a changed or ISO-8859-1 feed
 * without blocking the main thread. It also checks how the back key's quit dialog clears or keeps
 * state. Stored choices are written straight through DBhelper before a screen starts.
 */
package com.norlevel.akhbarquatar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.norlevel.akhbarquatar.actionclass.Website_Model;
import com.norlevel.akhbarquatar.bd_custom.DBhelper;
import com.norlevel.akhbarquatar.police.ArabicUtilities;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The French home screen, the language buttons, refresh and the quit dialog. */
public class ScreensTest extends AppTestBase {

	@Test
	public void languageButtonsSwitchScreensAndFinishTheOneLeft() {
		News_ar arabic = start(News_ar.class);
		// Each button starts the other language's screen and finishes the current one, so only one
		// news screen stays open.
		arabic.findViewById(R.id.ab_langue2).performClick();
		assertEquals(News_fr.class.getName(), shadowOf(arabic).getNextStartedActivity().getComponent().getClassName());
		assertTrue(arabic.isFinishing());

		News_fr french = start(News_fr.class);
		french.findViewById(R.id.ab_langue1).performClick();
		assertEquals(News_ar.class.getName(), shadowOf(french).getNextStartedActivity().getComponent().getClassName());
		assertTrue(french.isFinishing());
	}

	@Test
	public void frenchHomeListsTheDefaultFrenchFeedWithFrenchDates() throws Exception {
		News_fr news = start(News_fr.class);

		List<View> rows = articles(news);
		assertEquals(3, rows.size());
		// This is the default French title, and row 1 is the item dated Tuesday 15 December.
		assertEquals("A la une", text(news, R.id.ab_title));
		assertEquals("Pluies légères attendues à Doha", text(rows.get(1), R.id.titre));
		assertEquals("Mardi", text(rows.get(1), R.id.pub_date_jour_name));
		assertEquals("15", text(rows.get(1), R.id.pub_date_jour_num));
		assertEquals("Décembre", text(rows.get(1), R.id.pub_date_jour_mois));
	}

	@Test
	public void refreshListsTheFeedAgainAfterItChanged() throws Exception {
		News_ar news = start(News_ar.class);
		articles(news);
		// The served default Arabic feed is rewritten to one item, so refresh must read it again
		// rather than keep the three earlier rows.
		serve("http://sabah.example/rss/une.xml", feed("<item><title>خبر عاجل</title><link>http://sabah.example/1</link>"
				+ "<description>نص</description><pubDate>Wed, 16 Dec 2026 12:00:00 +0000</pubDate></item>"), "UTF-8");

		news.findViewById(R.id.ab_refresh).performClick();

		ListView list = news.findViewById(R.id.rssListView);
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(ArabicUtilities.reshape("خبر عاجل"), text(rows(list).get(0), R.id.titre));
	}

	@Test
	public void refreshTestsTheConnectionOffTheMainThreadAndReadsAnIsoJournalInItsEncoding() throws Exception {
		// Stored in both tables with its ISO-8859-1 encoding, so each screen starts on this
		// journal.
		Website_Model courrier = new Website_Model(0, "Le Courrier", "http://courrier.example/une.rss", "ISO-8859-1");
		new DBhelper(RuntimeEnvironment.getApplication()).createWebsiteEntry_AR(courrier);
		new DBhelper(RuntimeEnvironment.getApplication()).createWebsiteEntry_FR(courrier);
		for (Class<? extends Activity> type : asList(News_ar.class, News_fr.class)) {
			Activity news = start(type);
			articles(news);
			serve("http://courrier.example/une.rss", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><rss><channel><item><title>Été</title>"
					+ "<link>http://courrier.example/3</link><description>d</description><pubDate>Wed, 16 Dec 2026 11:00:00 +0100</pubDate>"
					+ "</item></channel></rss>", "ISO-8859-1");

			// While the proxy is held no request can finish, so a click that returns within one
			// second shows that the fetch runs off the main thread.
			ServerSocket gate = hold();
			long tap = System.nanoTime();
			news.findViewById(R.id.ab_refresh).performClick();
			assertTrue(System.nanoTime() - tap < 1000000000L);
			// Closing the gate drops the pending request, and release lets the second refresh
			// reach the feed server.
			gate.close();
			release();

			news.findViewById(R.id.ab_refresh).performClick();
			ListView list = news.findViewById(R.id.rssListView);
			idleUntil(() -> list.getAdapter().getCount() == 1);
			// "Été" comes through intact only if the bytes are decoded as ISO-8859-1.
			assertEquals("Été", text(rows(list).get(0), R.id.titre));
		}
	}

	private static AlertDialog quitDialog(News_ar news) {
		// Back shows the quit dialog with the exit_ar message instead of finishing at once.
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(news.getString(R.string.exit_ar), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void quittingClearsBothStoredChoicesAndFinishes() throws Exception {
		DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
		db.createWebsiteEntry_AR(new Website_Model(0, "النهار", "http://nahar.example/une.xml", "UTF"));
		db.createWebsiteEntry_FR(new Website_Model(0, "Le Courrier", "http://courrier.example/une.rss", "ISO-8859-1"));
		News_ar news = start(News_ar.class);

		quitDialog(news).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the pending main-thread work, so the effects of quitting are in place before the
		// checks.
		shadowOf(news.getMainLooper()).idle();

		assertTrue(news.isFinishing());
		// Quitting from the Arabic screen empties both stored tables, so the next start opens the
		// defaults.
		assertEquals(asList(), stored(true));
		assertEquals(asList(), stored(false));
	}

	@Test
	public void decliningToQuitLeavesTheScreenOpen() throws Exception {
		News_ar news = start(News_ar.class);

		AlertDialog dialog = quitDialog(news);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(news.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		assertFalse(news.isFinishing());
	}
}
