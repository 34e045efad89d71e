/*
 * Builds a URL from the feed address once, at construction, and opens a new stream on every
 * getInputStream call, so the same parser can read the feed again. Both parse methods are left to
 * subclasses.
 */
package com.norlevel.akhbarquatar.parserArticle;

import com.norlevel.akhbarquatar.actionclass.Article;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Holds the feed address and opens it; subclasses read the stream into articles.
 */
public abstract class BaseFeedParser {

	private final URL feedUrl;

	/**
	 * A malformed address is rethrown unchecked, so the caller's catch sees it at once.
	 */
	protected BaseFeedParser(String feedUrl) {
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public String getFeedUrl() {
		return feedUrl.toString();
	}

	protected InputStream getInputStream() {
		try {
			// A failed connection or read comes out as an unchecked RuntimeException that wraps
			// the IOException, so callers of parse need no throws clause.
			return feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public abstract ArrayList<Article> parse();

	public abstract ArrayList<Article> parse_ISO_8859();

}
