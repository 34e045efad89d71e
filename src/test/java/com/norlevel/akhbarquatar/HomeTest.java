/*
 * Covers the splash delay and the Arabic home screen. It checks the default feed's rows with
 * joined titles and Arabic date parts, the on-screen layout, the state left when the test address
 * is unreachable, and a date on the twentieth on both home screens.
 */
package com.norlevel.akhbarquatar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.norlevel.akhbarquatar.police.ArabicUtilities;

import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class HomeTest extends AppTestBase {

	@Test
	public void splashOpensTheArabicHomeAfterSixSeconds() {
		SplashScreen splash = start(SplashScreen.class);

		// After 5 s nothing has started, and the sixth second starts News_ar, which bounds the
		// delay on both sides.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(News_ar.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSplashLeftBeforeItsSixSecondsOpensNothing() {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();

		// Pausing and stopping the splash before the delay ends must cancel the pending start.
		splash.pause().stop();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
	}

	@Test
	public void arabicHomeListsTheDefaultFeedWithJoinedTitlesAndArabicDates() throws Exception {
		News_ar news = start(News_ar.class);

		List<View> rows = articles(news);
		assertEquals(3, rows.size());
		// With no stored choice, the title is the page_index string, joined.
		assertEquals(ArabicUtilities.reshape(news.getString(R.string.page_index)), text(news, R.id.ab_title));
		View first = rows.get(0);
		assertEquals(ArabicUtilities.reshape("افتتاح المكتبة الوطنية الجديدة"), text(first, R.id.titre));
		assertEquals(ArabicUtilities.reshape(news.getString(R.string.Wednesday)), text(first, R.id.pub_date_jour_name));
		assertEquals("16", text(first, R.id.pub_date_jour_num));
		assertEquals(ArabicUtilities.reshape(news.getString(R.string.December)), text(first, R.id.pub_date_jour_mois));
	}

	@Test
	public void arabicHomeShowsItsArticleRowsOnScreen() throws Exception {
		News_ar news = start(News_ar.class);
		articles(news);
		// A further idle lets layout run, so the list gets a height and child rows.
		shadowOf(news.getMainLooper()).idle();

		ListView list = news.findViewById(R.id.rssListView);
		assertTrue(list.getHeight() > 0);
		assertTrue(list.getChildCount() > 0);
	}

	@Test
	public void unreachableTestAddressLeavesTheListEmptyAndShowsRefresh() throws Exception {
		// Deleting the page served for this address makes the test address unreachable.
		served.resolve("www.google.com/index.html").toFile().delete();
		News_ar news = start(News_ar.class);

		// The latest dialog is the one shown while loading, and the checks run once it closes.
		Dialog loading = ShadowDialog.getLatestDialog();
		idleUntil(() -> !loading.isShowing());

		// No adapter is set, the refresh button shows and the loading indicator is hidden.
		assertNull(((ListView) news.findViewById(R.id.rssListView)).getAdapter());
		assertEquals(View.VISIBLE, news.findViewById(R.id.ab_refresh).getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.ab_loading).getVisibility());
	}

	@Test
	public void aDateOnTheTwentiethIsShownOnBothHomeScreens() throws Exception {
		String item = "<item><title>t</title><link>http://tests.example/1</link><description>d</description>"
				+ "<pubDate>Sun, 20 Dec 2026 10:00:00 +0000</pubDate></item>";
		// Both default feeds are replaced with one item dated the twentieth, a two-digit day
		// number.
		serve("http://sabah.example/rss/une.xml", feed(item), "UTF-8");
		serve("http://quotidien.example/rss/une.xml", feed(item), "UTF-8");

		for (Activity news : asList(start(News_ar.class), start(News_fr.class))) {
			View row = articles(news).get(0);
			assertEquals("20", text(row, R.id.pub_date_jour_num));
			// The month comes from R.string.December, joined, on the Arabic screen and from
			// R.string.December_fr on the French one.
			assertEquals(news instanceof News_ar ? ArabicUtilities.reshape(news.getString(R.string.December))
					: news.getString(R.string.December_fr), text(row, R.id.pub_date_jour_mois));
		}
	}
}
