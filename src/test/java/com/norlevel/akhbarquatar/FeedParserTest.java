/*
 * Serves hand-built RSS text at one address and reads it with AndroidSaxFeedParser: parse for
 * UTF-8 and parse_ISO_8859 for ISO-8859-1 bytes. Each call rewrites the same file, so every parse
 * sees only its own items.
 */
package com.norlevel.akhbarquatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlevel.akhbarquatar.actionclass.Article;
import com.norlevel.akhbarquatar.parserArticle.AndroidSaxFeedParser;

import java.util.ArrayList;

import org.junit.Test;

/** AndroidSaxFeedParser's rules, on feeds that the stub feed server serves. */
public class FeedParserTest extends AppTestBase {

	private static final String FEED = "http://tests.example/feed.xml";

	private static String item(String title, String description, String enclosure, String date) {
		// The link repeats the title, and the enclosure element is left out when it is null.
		return "<item><title>" + title + "</title><link>http://tests.example/" + title + "</link><description>"
				+ description + "</description>" + (enclosure == null ? "" : "<enclosure url=\"" + enclosure + "\"/>")
				+ "<pubDate>" + date + "</pubDate></item>";
	}

	private ArrayList<Article> parse(String... items) throws Exception {
		serve(FEED, feed(items), "UTF-8");
		return new AndroidSaxFeedParser(FEED).parse();
	}

	private ArrayList<Article> parseIso(String... items) throws Exception {
		// The declaration names ISO-8859-1 and the bytes are written in that charset, so accented
		// letters exercise the decoding.
		serve(FEED, "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><rss><channel>" + String.join("", items)
				+ "</channel></rss>", "ISO-8859-1");
		return new AndroidSaxFeedParser(FEED).parse_ISO_8859();
	}

	@Test
	public void parseKeepsAtMostFifteenItems() throws Exception {
		// There are 17 items, but only the first 15 are kept, in feed order, so index 14 is t14.
		String[] items = new String[17];
		for (int i = 0; i < items.length; i++) {
			items[i] = item("t" + i, "d", null, "Wed, 16 Dec 2026 12:00:00 +0000");
		}
		ArrayList<Article> articles = parse(items);

		assertEquals(15, articles.size());
		assertEquals("t14", articles.get(14).getTitle());
	}

	@Test
	public void theImageComesFromTheDescriptionElseFromTheEnclosure() throws Exception {
		// Item a carries an escaped img tag, which wins over its enclosure. Item b has plain text,
		// so its enclosure is used. Item c has quotes but no img tag, and still uses its
		// enclosure.
		ArrayList<Article> articles = parse(
				item("a", "&lt;img src=\"http://tests.example/a.png\" /&gt; text", "http://tests.example/enclosure-a.png", "Wed, 16 Dec 2026 12:00:00 +0000"),
				item("b", "text", "http://tests.example/b.png", "Wed, 16 Dec 2026 12:00:00 +0000"),
				item("c", "a \"quoted\" word", "http://tests.example/c.png", "Wed, 16 Dec 2026 12:00:00 +0000"));

		assertEquals("http://tests.example/a.png", articles.get(0).getImageUrl());
		assertEquals("http://tests.example/b.png", articles.get(1).getImageUrl());
		assertEquals("http://tests.example/c.png", articles.get(2).getImageUrl());
		// With no img tag and no enclosure, the image address is the empty string.
		assertEquals("", parseIso(item("d", "a \"quoted\" word", null, "Tue, 01 Dec 2026 09:00:00 +0100")).get(0).getImageUrl());
	}

	@Test
	public void theDateIsCutAtItsZoneAndGivesTheSortKey() throws Exception {
		ArrayList<Article> articles = parse(
				item("a", "d", null, "Wed, 16 Dec 2026 12:34:00 +0000"),
				item("b", "d", null, "Tue, 01 Sep 2026 08:05:00 +0100"),
				item("c", "d", null, "Tue, 01 Sep 2026 08:05:00 +0300"));

		// The zones +0000 and +0100 are cut off, leaving the trailing space, while +0300 stays.
		assertEquals("Wed, 16 Dec 2026 12:34:00 ", articles.get(0).getPubDate());
		assertEquals("Tue, 01 Sep 2026 08:05:00 ", articles.get(1).getPubDate());
		assertEquals("Tue, 01 Sep 2026 08:05:00 +0300", articles.get(2).getPubDate());
		// The key's digits are yy mm dd HH MM, so 26 12 16 12 34 gives 2612161234.
		assertEquals(2612161234d, articles.get(0).getnumart(), 0);
		assertEquals(2609010805d, articles.get(1).getnumart(), 0);
	}

	@Test(expected = RuntimeException.class)
	public void aFeedThatIsNotXmlMakesParseThrow() throws Exception {
		serve(FEED, "<html><body>moved", "UTF-8");
		new AndroidSaxFeedParser(FEED).parse();
	}

	@Test
	public void isoFeedsKeepTheirAccentsAndSortAcrossMonths() throws Exception {
		ArrayList<Article> articles = parseIso(item("Fête à Doha", "d", null, "Mon, 30 Nov 2026 15:00:00 +0100"),
				item("Décembre", "d", null, "Tue, 01 Dec 2026 09:00:00 +0100"));

		assertEquals("Fête à Doha", articles.get(0).getTitle());
		// 30 November gets a lower key than 1 December, so the keys order correctly across months.
		assertTrue(articles.get(1).getnumart() > articles.get(0).getnumart());
	}

	@Test
	public void anIsoItemWithADateOfNoKnownLayoutKeepsTheOtherItems() throws Exception {
		ArrayList<Article> articles = parseIso(item("a", "d", null, "Tue, 01 Dec 2026 09:00:00 +0100"),
				item("b", "d", null, "hier"));

		// The date that cannot be parsed drops neither item.
		assertEquals(2, articles.size());
	}

	@Test
	public void utfAndIsoKeysOrderByDateAcrossFeeds() throws Exception {
		double utf = parse(item("a", "d", null, "Wed, 02 Dec 2026 08:00:00 +0000")).get(0).getnumart();
		double iso = parseIso(item("b", "d", null, "Tue, 17 Nov 2026 09:00:00 +0100")).get(0).getnumart();

		// 2 December from a UTF-8 feed keys above 17 November from an ISO-8859-1 feed, so merged
		// lists of both kinds sort by date.
		assertTrue(utf > iso);
	}
}
