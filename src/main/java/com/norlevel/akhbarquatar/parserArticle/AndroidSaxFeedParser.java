/*
 * Reads an RSS feed from the base class's input stream into a list of Article, using android.sax
 * listeners on rss/channel/item. Each parse method registers listeners that fill one shared
 * Article as the children of an item end, and the item's end listener appends a copy of it to the
 * result. Both methods stop taking items once 16 titles have been read, tracked by the static
 * counter nbr. Publication dates lose their offset and become a numeric key of the form
 * YYMMDDHHmm. parse reads UTF-8 and tries one date layout, while parse_ISO_8859 reads ISO-8859-1
 * and tries five in turn.
 */
package com.norlevel.akhbarquatar.parserArticle;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import com.norlevel.akhbarquatar.actionclass.Article;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class AndroidSaxFeedParser extends BaseFeedParser {

	public String nameCat;
	public String bb;
	private final String TAG = "akhbartunisie : " + this.getClass().getSimpleName();
	/**
	 * Static, so every parser instance shares one count; each parse resets it to 0, and the
	 * listeners compare it with 16.
	 */
	public static int nbr;

	static final String RSS = "rss";
	/**
	 * Holds the image found in the current item's description so that the enclosure listener in
	 * parse can see it; parse_ISO_8859 uses a local variable instead.
	 */
	String imgUrl = "";
	public AndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	public String getfeed() {
		return getFeedUrl();
	}

	/**
	 * Last date read; if PubDateTitle throws, the previous item's value stays here and is stored
	 * again.
	 */
	String dt;
	public double numArt1;

	@Override
	public ArrayList<Article> parse() {
		nbr = 0;

		// One Article is reused for every item, so a child missing from an item leaves the
		// previous item's value in that field.
		final Article currentRssItem = new Article();

		RootElement root = new RootElement(RSS);
		final ArrayList<Article> rssItems = new ArrayList<Article>();

		Element item = root.getChild("channel").getChild("item");

		item.setEndElementListener(new EndElementListener() {
			public void end() {
				// The 16th title raises nbr to 16 before its item ends, so that item and every
				// later one are skipped; when every item has a title, at most 15 items are added.
				if (nbr < 16) {
					rssItems.add(currentRssItem.copy());
				}
			}

		});
		item.getChild("title").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {

						try {
							if (nbr < 16) {

								String s = body.replaceAll("\u0092", "'");
								s = s.replaceAll("\t", " ");
								s = s.replaceAll("\n", " ");
								s = s.replaceAll("á", "a");
								s = TitreClear(s);

								currentRssItem.setTitle(s);

								// nbr counts titles, not items, and only this line raises it, so
								// an item without a title does not count toward the limit.
								nbr++;
							}
						} catch (Exception e) {
							Log.i(TAG, "erreur get TITLE: " + e.toString());
						}
					}
				});

		item.getChild("link").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						if (nbr < 16) {
							currentRssItem.setLink(body);
						}
					}
				});

		item.getChild("description").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						if (nbr < 16) {
							try {
								// Takes the text after src=" up to the next quote. For <img
								// src="a.jpg"> the start is 5+5=10, the end is 15 and the result
								// is "a.jpg". No src= or any exception leaves imgUrl empty.
								imgUrl = "";
								if (body.contains("src="))
									imgUrl = body.substring(
											body.indexOf("src=") + 5,
											body.indexOf("\"", body
													.indexOf("src=") + 6));
							} catch (Exception e) {
								imgUrl = "";
							}

							String desc = body;

							currentRssItem.setImageUrl(imgUrl);
							currentRssItem.setDescription(desc);
						}
					}
				});

		// Not gated on nbr. It only takes effect when the enclosure comes after the description in
		// an item, because the description listener resets imgUrl and then overwrites the image
		// URL.
		item.getChild("enclosure").setStartElementListener(
				new StartElementListener() {
					@Override
					public void start(Attributes body) {
						// fall back to the enclosure image when the description had none
						if (imgUrl.equals(""))
						{
							String url = null;
							url = body.getValue("url");

							currentRssItem.setImageUrl(url);
						}
					}
				});

		item.getChild("pubDate").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						if (nbr < 16) {

							try {
								// For "Tue, 05 Mar 2013 14:30:00 +0100" this keeps "Tue, 05 Mar
								// 2013 14:30:00 ", the text before the offset.
								dt = PubDateTitle(body);

							} catch (Exception e) {
								Log.i(TAG, "errueur PubDateTitle: "	+ e.toString());
							}

							currentRssItem.setPubDate(dt);

							try {

								// A date that cannot be read gives key 0 instead of stopping the
								// parse.
								numArt1 = NumArtFromPubDate(dt);

							} catch (Exception e) {
								Log.i(TAG, "Erreur parseUTF ");
								numArt1 = 0;
							}
							currentRssItem.set_numart(numArt1);
						}

					}
				});

		try {

			// Any parse error is rethrown unchecked, so the items read before it are not returned.
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root
					.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return rssItems;
	}

	public double numArt2;

	@Override
	public ArrayList<Article> parse_ISO_8859() {
		nbr = 0;

		final Article currentRssItem = new Article();

		RootElement root = new RootElement(RSS);
		final ArrayList<Article> rssItems = new ArrayList<Article>();

		Element item = root.getChild("channel").getChild("item");

		item.setEndElementListener(new EndElementListener() {
			public void end() {

				if (nbr < 16) {
					rssItems.add(currentRssItem.copy());
				}
			}
		});

		item.getChild("title").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						if (nbr < 16) {
							String s = body.replaceAll("\u0092", "'");
							s = TitreClear(s);
							currentRssItem.setTitle(s);
							nbr++;
						}
					}
				});

		item.getChild("link").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						if (nbr < 16) {
							currentRssItem.setLink(body);
						}
					}
				});

		item.getChild("description").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						if (nbr < 16) {
							// Local, so each description starts with no image, and a failed
							// extraction leaves it empty; this method registers no enclosure
							// fallback.
							String imgUrl = "";
							try {
								// Done before the search, so the replacement also appears in the
								// stored description.
								body = body.replaceAll("sar\u00e0", "sara");

								if (body.contains("src="))
									imgUrl = body.substring(
											body.indexOf("src=") + 5,
											body.indexOf("\"", body
													.indexOf("src=") + 6));

							} catch (Exception e) {
							}
							String desc = body;

							currentRssItem.setImageUrl(imgUrl);
							currentRssItem.setDescription(desc);
						}
					}
				});

		item.getChild("pubDate").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						if (nbr < 16) {

							try {
								dt = PubDateTitle(body);

							} catch (Exception e) {
								Log.i(TAG, "Erreur PubDate: " + e.toString());
							}

							currentRssItem.setPubDate(dt);

							// try each known date layout in turn
							try {

								// Tries each date layout in turn. A date that fits none gets the
								// key 0, so it sorts last and the rest of the feed is kept.
								numArt2 = NumArtFromPubDate_ISO(dt);

							} catch (Exception e) {
								try {
									numArt2 = NumArtFromPubDate_special(dt);
								} catch (Exception e1) {
									try {
										numArt2 = NumArtFromPubDate_special2(dt);
									} catch (Exception e2) {
										try {

											numArt2 = NumArtFromPubDate_ISO_Special(dt);

										} catch (Exception e3) {
											try {
												numArt2 = NumArtFromPubDate_ISO_Special2(dt);
											} catch (Exception e4) {
												numArt2 = 0;
											}
										}
									}
								}

							}

							currentRssItem.set_numart(numArt2);
						}

					}
				});

		try {

			Xml.parse(this.getInputStream(), Xml.Encoding.ISO_8859_1, root
					.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return rssItems;
	}

	/**
	 * Splits on the offset and keeps the first piece; a date with neither offset is returned
	 * unchanged.
	 */
	public String PubDateTitle(String date) {
		if (date.contains("+0000")) {
			String sp[] = date.split("\\+0000");
			date = sp[0];
		} else if (date.contains("+0100")) {
			String sp[] = date.split("\\+0100");
			date = sp[0];
		}

		return date;
	}

	public String PubDateClear(String date) {
		String sp[] = date.split("\\+0100");
		date = sp[0];
		return date;
	}

	public String TitreClear(String date) {
		return date.trim();
	}

	/**
	 * Reads fixed positions of a layout such as "Tue, 05 Mar 2013 14:30:00": day at 5-7 "05",
	 * month name at 8-11 "Mar" as 3, last two year digits at 14-16 "13", hour at 17-19 "14" and
	 * minute at 20-22 "30". This gives 13*10^8+3*10^6+5*10^4+14*100+30 = 1303051430. A shorter
	 * string or a non-digit slice throws.
	 */
	public double NumArtFromPubDate(String export) {
		String sdh = export.substring(5, 7);
		int dh = Integer.parseInt(sdh);
		sdh = export.substring(8, 11);
		int mh = MoistoInt(sdh);

		sdh = export.substring(14, 16);
		int yh = Integer.parseInt(sdh);
		sdh = export.substring(17, 19);
		int hh = Integer.parseInt(sdh);
		sdh = export.substring(20, 22);
		int mnh = Integer.parseInt(sdh);
		// The year is cast to double before multiplying because 22*100000000 already exceeds the
		// int range.
		double numArt = (double) yh * 100000000 +

		(double) (mh * 1000000) +

		(double) (dh * 10000) + (double) (hh * 100) + mnh;

		return numArt;
	}

	/**
	 * Builds the same key from a two-digit year at 12-14, hour at 15-17 and minute at 18-20, as in
	 * "Tue, 05 Mar 13 14:30:00". With a four-digit year the hour slice reads "3 ", so parseInt
	 * throws and the caller moves on to the next layout.
	 */
	public double NumArtFromPubDate_ISO(String export) {
		String sdh = export.substring(5, 7);
		int dh = Integer.parseInt(sdh);
		sdh = export.substring(8, 11);
		int mh = MoistoInt(sdh);

		sdh = export.substring(12, 14);
		int yh = Integer.parseInt(sdh);
		sdh = export.substring(15, 17);
		int hh = Integer.parseInt(sdh);
		sdh = export.substring(18, 20);
		int mnh = Integer.parseInt(sdh);
		double numArt = (double) yh * 100000000 +

		(double) (mh * 1000000) +

		(double) (dh * 10000) + (double) (hh * 100) + mnh;

		return numArt;
	}

	/**
	 * Numeric layout: two year digits at 2-4, month digits at 5-7, day at 8-10, hour at 11-13 and
	 * minute at 14-16; "2013-03-05T14:30" gives 1303051430.
	 */
	public double NumArtFromPubDate_special(String export) {
		String sdh = export.substring(2, 4);
		int yh = Integer.parseInt(sdh);
		sdh = export.substring(5, 7);
		int mh = MoistoInt2(sdh);

		sdh = export.substring(8, 10);
		int dh = Integer.parseInt(sdh);
		sdh = export.substring(11, 13);
		int hh = Integer.parseInt(sdh);
		sdh = export.substring(14, 16);
		int mnh = Integer.parseInt(sdh);
		double numArt = (double) yh * 100000000 +

		(double) (mh * 1000000) +

		(double) (dh * 10000) + (double) (hh * 100) + mnh;

		return numArt;
	}

	/**
	 * Like NumArtFromPubDate_special, but year, month and day each start one place earlier, while
	 * hour stays at 11-13 and minute at 14-16.
	 */
	public double NumArtFromPubDate_special2(String export) {
		String sdh = export.substring(1, 3);
		int yh = Integer.parseInt(sdh);
		sdh = export.substring(4, 6);
		int mh = MoistoInt2(sdh);

		sdh = export.substring(7, 9);
		int dh = Integer.parseInt(sdh);
		sdh = export.substring(11, 13);
		int hh = Integer.parseInt(sdh);
		sdh = export.substring(14, 16);
		int mnh = Integer.parseInt(sdh);
		double numArt = (double) yh * 100000000 +

		(double) (mh * 1000000) +

		(double) (dh * 10000) + (double) (hh * 100) + mnh;

		return numArt;
	}

	/**
	 * Four-digit year at 12-16, of which only the last two digits (14-16) are kept, so the key
	 * matches the other layouts.
	 */
	public double NumArtFromPubDate_ISO_Special(String export) {
		String sdh = export.substring(5, 7);
		int dh = Integer.parseInt(sdh);
		sdh = export.substring(8, 11);
		int mh = MoistoInt(sdh);

		sdh = export.substring(14, 16);
		int yh = Integer.parseInt(sdh);
		sdh = export.substring(17, 19);
		int hh = Integer.parseInt(sdh);

		sdh = export.substring(20, 22);
		int mnh = Integer.parseInt(sdh);
		double numArt = (double) yh * 100000000 +

		(double) (mh * 1000000) +

		(double) (dh * 10000) + (double) (hh * 100) + mnh;

		return numArt;
	}

	/**
	 * Same as NumArtFromPubDate_ISO_Special except that the hour is one digit at 17 and the minute
	 * is at 19-21, as in "Tue, 05 Mar 2013 4:30:00".
	 */
	public double NumArtFromPubDate_ISO_Special2(String export) {
		String sdh = export.substring(5, 7);
		int dh = Integer.parseInt(sdh);
		sdh = export.substring(8, 11);
		int mh = MoistoInt(sdh);

		sdh = export.substring(14, 16);
		int yh = Integer.parseInt(sdh);
		sdh = export.substring(17, 18);
		int hh = Integer.parseInt(sdh);

		sdh = export.substring(19, 21);
		int mnh = Integer.parseInt(sdh);
		double numArt = (double) yh * 100000000 +

		(double) (mh * 1000000) +

		(double) (dh * 10000) + (double) (hh * 100) + mnh;

		return numArt;
	}

	/**
	 * Matches only English three-letter month names in exactly this case; any other text returns 0
	 * instead of throwing, so it does not by itself send the caller to the next layout.
	 */
	public int MoistoInt(String sdh) {

		int mh = 0;
		if (sdh.equals("Jan"))

			mh = 1;
		else if (sdh.equals("Feb"))
			mh = 2;
		else if (sdh.equals("Mar"))
			mh = 3;
		else if (sdh.equals("Apr"))
			mh = 4;
		else if (sdh.equals("May"))
			mh = 5;
		else if (sdh.equals("Jun"))
			mh = 6;
		else if (sdh.equals("Jul"))
			mh = 7;
		else if (sdh.equals("Aug"))
			mh = 8;
		else if (sdh.equals("Sep"))
			mh = 9;
		else if (sdh.equals("Oct"))
			mh = 10;
		else if (sdh.equals("Nov"))
			mh = 11;
		else if (sdh.equals("Dec"))
			mh = 12;
		return mh;
	}

	/**
	 * Accepts only the two-digit forms 01 to 12; "00" or "13" returns 0 instead of throwing.
	 */
	public int MoistoInt2(String sdh) {
		int mh = 0;
		if (sdh.equals("01"))
			mh = 1;
		else if (sdh.equals("02"))
			mh = 2;
		else if (sdh.equals("03"))
			mh = 3;
		else if (sdh.equals("04"))
			mh = 4;
		else if (sdh.equals("05"))
			mh = 5;
		else if (sdh.equals("06"))
			mh = 6;
		else if (sdh.equals("07"))
			mh = 7;
		else if (sdh.equals("08"))
			mh = 8;
		else if (sdh.equals("09"))
			mh = 9;
		else if (sdh.equals("10"))
			mh = 10;
		else if (sdh.equals("11"))
			mh = 11;
		else if (sdh.equals("12"))
			mh = 12;
		return mh;
	}

}
