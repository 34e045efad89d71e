/*
 * Drives the newspaper and category pickers of both news screens against the served feeds. It
 * checks three things: the merged article list, the action-bar title, and the row written to
 * website_ar or website_fr. A stored row starts with 0 for a single journal and 1 for a category,
 * and a screen started with such a row reopens it. Two tests use hold and answer to make a stale
 * load finish after a newer choice, and one holds the assets monitor to delay the journals.
 */
package com.norlevel.akhbarquatar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.norlevel.akhbarquatar.actionclass.Website_Model;
import com.norlevel.akhbarquatar.bd_custom.DBhelper;
import com.norlevel.akhbarquatar.police.ArabicUtilities;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Newspapers and categories from the assets, and the stored choice that the next start reopens. */
public class ChoiceTest extends AppTestBase {

	/** Opens a list with its button (again, until the loader thread has filled it) and taps a row. */
	private static void choose(Activity news, int button, int list, String shown) throws Exception {
		ListView rows = news.findViewById(list);
		// The click is repeated inside the condition because the list's adapter stays empty until
		// a loader thread fills it; a click before then opens an empty list.
		idleUntil(() -> {
			news.findViewById(button).performClick();
			return !rows.getAdapter().isEmpty();
		});
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (text(rows.getAdapter().getView(i, null, rows), R.id.titre).equals(shown)) {
				// performItemClick with a null view passes the row index as both the position and
				// the id.
				rows.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(shown + " not listed");
	}

	private static List<String> titles(List<View> rows) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows) {
			titles.add(text(row, R.id.titre));
		}
		return titles;
	}

	private static List<String> reshaped(String... titles) {
		List<String> list = new ArrayList<String>();
		for (String title : titles) {
			list.add(ArabicUtilities.reshape(title));
		}
		return list;
	}

	@Test
	public void aJournalOfTheHeadlineCategoryIsListedAndStored() throws Exception {
		News_ar news = start(News_ar.class);
		articles(news);

		choose(news, R.id.btn_serie_default, R.id.rssListView_newspaper, ArabicUtilities.reshape("النهار"));

		// The article list is rebuilt off the main thread, so the titles are polled instead of
		// read once.
		idleUntil(() -> titles(rowsOf(news)).equals(reshaped("مهرجان التراث في سوق واقف", "تحديث شبكة الحافلات")));
		assertEquals(ArabicUtilities.reshape("النهار"), text(news, R.id.ab_title));
		// Category 0 marks a single journal, and the stored link and encoding are that journal's
		// own.
		assertEquals(asList("0|النهار|http://nahar.example/une.xml|UTF"), stored(true));
	}

	@Test
	public void aCategoryMergesItsJournalsNewestFirstAndIsStored() throws Exception {
		News_ar news = start(News_ar.class);
		articles(news);

		choose(news, R.id.btn_episode_default, R.id.rssListView_categorie, ArabicUtilities.reshape("رياضة"));

		idleUntil(() -> titles(rowsOf(news)).equals(reshaped("ماراثون الدوحة يجمع الآلاف", "فوز كبير للعنابي",
				"نادي السد يتصدر الدوري", "بطولة الشطرنج تنطلق")));
		// Waits for the row to be written, then checks only the category flag and the name, not
		// the link.
		idleUntil(() -> stored(true).size() == 1);
		assertTrue(stored(true).get(0).startsWith("1|رياضة|"));
	}

	@Test
	public void refreshFetchesTheChosenCategoryAgain() throws Exception {
		News_ar news = start(News_ar.class);
		articles(news);
		choose(news, R.id.btn_episode_default, R.id.rssListView_categorie, ArabicUtilities.reshape("رياضة"));
		idleUntil(() -> rowsOf(news).size() == 4);
		// Replacing one journal's sport feed with a single item turns the merged list from four
		// titles into three on refresh. That journal's two old items give way to the new one, and
		// the rest keep newest-first order.
		serve("http://sabah.example/rss/sport.xml", feed("<item><title>تأهل إلى النهائي</title><link>http://sabah.example/3</link>"
				+ "<description>نص</description><pubDate>Tue, 15 Dec 2026 20:00:00 +0000</pubDate></item>"), "UTF-8");

		news.findViewById(R.id.ab_refresh).performClick();

		idleUntil(() -> titles(rowsOf(news)).equals(reshaped("ماراثون الدوحة يجمع الآلاف", "تأهل إلى النهائي",
				"نادي السد يتصدر الدوري")));
	}

	@Test
	public void refreshFetchesTheChosenCategoryAgainOnTheFrenchScreen() throws Exception {
		News_fr news = start(News_fr.class);
		articles(news);
		choose(news, R.id.btn_episode_default, R.id.rssListView_categorie, "Sport");
		idleUntil(() -> rowsOf(news).size() == 2);
		// The new feed lists the older item first, so the expected order shows that the screen
		// sorts by date, not by feed order.
		serve("http://quotidien.example/rss/sport.xml", feed(
				"<item><title>Hier</title><link>http://quotidien.example/4</link><description>d</description>"
						+ "<pubDate>Tue, 15 Dec 2026 20:00:00 +0000</pubDate></item>",
				"<item><title>Finale ce soir</title><link>http://quotidien.example/5</link><description>d</description>"
						+ "<pubDate>Wed, 16 Dec 2026 18:00:00 +0000</pubDate></item>"), "UTF-8");

		news.findViewById(R.id.ab_refresh).performClick();

		idleUntil(() -> titles(rowsOf(news)).equals(asList("Finale ce soir", "Hier")));
	}

	@Test
	public void aFailingFeedLeavesTheOtherJournalsOfACategoryOnBothScreens() throws Exception {
		// Removing these files makes the server fail those two feeds. Each screen must still show
		// the items of the category's other journals.
		served.resolve("sabah.example/rss/sport.xml").toFile().delete();
		served.resolve("courrier.example/une.rss").toFile().delete();
		News_ar arabic = start(News_ar.class);
		articles(arabic);
		choose(arabic, R.id.btn_episode_default, R.id.rssListView_categorie, ArabicUtilities.reshape("رياضة"));
		idleUntil(() -> titles(rowsOf(arabic)).equals(reshaped("ماراثون الدوحة يجمع الآلاف", "نادي السد يتصدر الدوري")));

		News_fr french = start(News_fr.class);
		articles(french);
		choose(french, R.id.btn_episode_default, R.id.rssListView_categorie, "A la une");
		idleUntil(() -> titles(rowsOf(french)).equals(asList("La nouvelle bibliothèque ouvre ses portes",
				"Pluies légères attendues à Doha", "Le salon du livre accueille le public")));
	}

	@Test
	public void aCategoryTappedWhileTheStoredOneLoadsIsTheOneShownAndStored() throws Exception {
		// A stored French category makes the screen load it at start; this feed is read as
		// ISO-8859-1.
		new DBhelper(RuntimeEnvironment.getApplication())
				.createWebsiteEntry_FR(new Website_Model(1, "Economie", "http://courrier.example/eco.rss", "ISO-8859-1"));
		// While the proxy is held, the first request is answered at once. The second, for the
		// stored category, is kept waiting while the test chooses Sport through the feed server.
		ServerSocket gate = hold();
		News_fr news = start(News_fr.class);
		answer(gate.accept());
		Socket storedCategory = gate.accept();
		release();

		choose(news, R.id.btn_episode_default, R.id.rssListView_categorie, "Sport");
		// Half a second lets the Sport load finish before the stale Economie feed is answered.
		// That late result must then replace the newer choice neither on screen nor in storage.
		Thread.sleep(500);
		answer(storedCategory);
		gate.close();

		idleUntil(() -> titles(rowsOf(news)).equals(asList("Large victoire de la sélection",
				"Le marathon réunit des milliers de coureurs"))
				&& stored(false).equals(asList("1|Sport|http://quotidien.example/rss/sport.xml|UTF")));
	}

	@Test
	public void theStoredCategoryIsReopenedWhenTheJournalsLoadLate() throws Exception {
		new DBhelper(RuntimeEnvironment.getApplication())
				.createWebsiteEntry_FR(new Website_Model(1, "Sport", "http://quotidien.example/rss/sport.xml", "UTF"));
		// Resets journals_parser to null, so this start cannot find a value left by an earlier
		// test.
		setStatic(News_fr.class, "journals_parser", null);
		News_fr news;
		// Holding the AssetManager's monitor for a second while the screen starts makes any code
		// that synchronizes on it wait until the block ends, so the journals load late.
		synchronized (RuntimeEnvironment.getApplication().getAssets()) {
			news = start(News_fr.class);
			Thread.sleep(1000);
		}

		assertEquals(asList("Large victoire de la sélection", "Le marathon réunit des milliers de coureurs"),
				titles(articles(news)));
	}

	@Test
	public void theStoredJournalIsReopened() throws Exception {
		// With a category 0 entry, the screen reopens that one journal and shows its name as the
		// title.
		new DBhelper(RuntimeEnvironment.getApplication())
				.createWebsiteEntry_AR(new Website_Model(0, "الصباح الرياضي", "http://sabah.example/rss/sport.xml", "UTF"));

		News_ar news = start(News_ar.class);

		assertEquals(reshaped("فوز كبير للعنابي", "بطولة الشطرنج تنطلق"), titles(articles(news)));
		assertEquals(ArabicUtilities.reshape("الصباح الرياضي"), text(news, R.id.ab_title));
	}

	@Test
	public void theStoredCategoryIsReopened() throws Exception {
		// With a category 1 entry, the screen reopens the category and titles the screen with the
		// category name.
		new DBhelper(RuntimeEnvironment.getApplication())
				.createWebsiteEntry_AR(new Website_Model(1, "اقتصاد", "http://nahar.example/eco.xml", "UTF"));

		News_ar news = start(News_ar.class);

		assertEquals(reshaped("ارتفاع مؤشر البورصة", "نمو الصادرات غير النفطية"), titles(articles(news)));
		assertEquals(ArabicUtilities.reshape("اقتصاد"), text(news, R.id.ab_title));
	}

	@Test
	public void theFrenchScreenListsAndStoresAJournalOfJournalXml() throws Exception {
		News_fr news = start(News_fr.class);
		articles(news);

		choose(news, R.id.btn_serie_default, R.id.rssListView_newspaper, "Le Courrier");

		idleUntil(() -> titles(rowsOf(news)).equals(asList("Fête nationale : le programme dévoilé",
				"Réouverture du musée après travaux")));
		// This journal is ISO-8859-1, and the stored row keeps that encoding.
		assertEquals(asList("0|Le Courrier|http://courrier.example/une.rss|ISO-8859-1"), stored(false));
	}

	private static List<View> rowsOf(Activity news) {
		ListView list = news.findViewById(R.id.rssListView);
		// Returns no rows until an adapter exists, so polling conditions can run before the first
		// load.
		return list.getAdapter() == null ? new ArrayList<View>() : rows(list);
	}
}
