/*
 * Tests DBhelper against the Robolectric application's database and tests ArabicUtilities.reshape.
 * The first test writes one website row per language and reads each table back through stored. It
 * then clears only the Arabic table with Reset_AR from a fresh helper. The second test finds an
 * article by title, image URL and a piece of its link, then deletes it by link. count returns a
 * cursor's row count and closes it, so no lookup leaves a cursor open.
 */
package com.norlevel.akhbarquatar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.norlevel.akhbarquatar.actionclass.Article;
import com.norlevel.akhbarquatar.actionclass.Website_Model;
import com.norlevel.akhbarquatar.bd_custom.DBhelper;
import com.norlevel.akhbarquatar.police.ArabicUtilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** DBhelper's tables, and Arabic shaping. */
public class StoredDataTest extends AppTestBase {

	/**
	 * Closing here lets a call be wrapped inline in an assertion without leaking the cursor, but
	 * the cursor cannot be read afterwards.
	 */
	private static int count(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void websiteRowsAreStoredPerLanguageAndResetArEmptiesOnlyTheArabicOne() throws Exception {
		DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
		db.createWebsiteEntry_AR(new Website_Model(1, "رياضة", "http://nahar.example/sport.xml", "UTF"));
		db.createWebsiteEntry_FR(new Website_Model(0, "Le Courrier", "http://courrier.example/une.rss", "ISO-8859-1"));

		// Each stored row is compared as its four fields joined by |, in the order given to
		// Website_Model; true selects the Arabic table and false the French one.
		assertEquals(asList("1|رياضة|http://nahar.example/sport.xml|UTF"), stored(true));
		assertEquals(asList("0|Le Courrier|http://courrier.example/une.rss|ISO-8859-1"), stored(false));

		// The app started again: a new process, with the database file already there.
		setStatic(DBhelper.class, "testdb", false);
		// Reset_AR runs on a second helper, so the first helper's rows must have been written to
		// the database itself and not only held in that object.
		new DBhelper(RuntimeEnvironment.getApplication()).Reset_AR();

		assertEquals(asList(), stored(true));
		assertEquals(1, stored(false).size());
		// copy is expected to keep the category, which is 1 here, the same value the Arabic row
		// was stored with.
		assertEquals(1, new Website_Model(1, "رياضة", "http://nahar.example/sport.xml", "UTF").copy().getWebsite_category());
	}

	@Test
	public void articlesAreFoundByTitleImageAndLinkAndDeletedByLink() {
		DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
		Article article = new Article();
		article.setTitle("Fête");
		article.setDescription("d");
		article.setLink("http://courrier.example/2026/12/16/fete");
		article.setImageUrl("http://courrier.example/img/1.png");
		article.set_numart(2612161000d);
		db.createArticleEntry(article);
		// The lookups below run between openDB and closeDB, which closes the database at the end
		// of the test.
		db.openDB();

		assertEquals(1, count(db.fetch_Article_Existe_tabArticle("Fête")));
		assertEquals(0, count(db.fetch_Article_Existe_tabArticle("Autre")));
		assertEquals(1, count(db.fetch_Article_Existe_tabArticle_LinkImage("http://courrier.example/img/1.png")));
		// Only the date part of the link is passed, so this lookup is expected to match a piece of
		// the stored link rather than the whole link.
		assertEquals(1, count(db.fetch_Article_Existe_tabArticle_Link_favorie("2026/12/16")));

		db.Delete_reference_id("http://courrier.example/2026/12/16/fete");

		// After the delete by link, the same title lookup that found the row before must find
		// nothing.
		assertEquals(0, count(db.fetch_Article_Existe_tabArticle("Fête")));
		db.closeDB();
	}

	@Test
	public void reshapeJoinsArabicLettersAndLeavesLatinText() {
		// The five input letters are expected to come back as five Arabic presentation-form code
		// points, while Latin text passes through unchanged.
		assertEquals("\uFE83\uFEA7\uFE92\uFE8E\uFEAD", ArabicUtilities.reshape("أخبار"));
		assertEquals("Le Courrier", ArabicUtilities.reshape("Le Courrier"));
	}
}
