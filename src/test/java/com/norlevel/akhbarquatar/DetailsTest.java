/*
 * Opens the details screens of both languages in two ways: by tapping a row on a news screen and
 * following the started intent, or by starting them with hand-built extras. It checks the shown
 * title, text, localized date parts, image and the intents of the buttons. Image downloads go
 * through the feed server or a held socket, so a late image can be released after a second screen
 * has already failed its own download.
 */
package com.norlevel.akhbarquatar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlevel.akhbarquatar.police.ArabicUtilities;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An article tapped on a news screen opens its details screen. */
public class DetailsTest extends AppTestBase {

	private static <T extends Activity> T open(Activity news, Class<T> details, int row) throws Exception {
		articles(news);
		ListView list = news.findViewById(R.id.rssListView);
		list.performItemClick(null, row, row);
		// Robolectric records the intent instead of starting it. Starting it by hand gives the
		// details screen exactly the extras that the tap set.
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(details.getName(), intent.getComponent().getClassName());
		return start(details, intent);
	}

	private static Bitmap bitmap(ImageView image) {
		// Null while the view holds no downloaded bitmap, for example before the download ends or
		// after it fails.
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
	}

	@Test
	public void arabicDetailsShowTheJoinedArticleWithItsArabicDateAndImage() throws Exception {
		// Row 1 is the second article of the default Arabic feed, dated Tuesday 15 December.
		MoreDetails_ar details = open(start(News_ar.class), MoreDetails_ar.class, 1);

		assertEquals(ArabicUtilities.reshape("أمطار خفيفة على الدوحة"), text(details, R.id.title_article));
		assertEquals(ArabicUtilities.reshape("توقعت الأرصاد أمطارا خفيفة حتى نهاية الأسبوع."), text(details, R.id.details));
		assertEquals(ArabicUtilities.reshape(details.getString(R.string.published)), text(details, R.id.date_title));
		assertEquals(ArabicUtilities.reshape(details.getString(R.string.Tuesday)), text(details, R.id.date_jour_name));
		assertEquals("15", text(details, R.id.date_jour_num));
		assertEquals(ArabicUtilities.reshape(details.getString(R.string.December)), text(details, R.id.date_jour_mois));
		ImageView image = details.findViewById(R.id.img);
		idleUntil(() -> bitmap(image) != null);
	}

	@Test
	public void detailsButtonsOpenTheLinkShareTheArticleAndGoHome() throws Exception {
		MoreDetails_ar details = open(start(News_ar.class), MoreDetails_ar.class, 0);

		details.findViewById(R.id.btn_more_details).performClick();
		Intent view = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://sabah.example/2026/12/16/maktaba", view.getDataString());

		details.findViewById(R.id.ab_share).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent, so the text is read from its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("افتتاح المكتبة الوطنية الجديدة") && text.contains("http://sabah.example/2026/12/16/maktaba"));

		details.findViewById(R.id.ab_home).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void frenchDetailsShowTheFrenchDateAndTheDescriptionInTheWebView() throws Exception {
		MoreDetails_fr details = open(start(News_fr.class), MoreDetails_fr.class, 2);

		assertEquals("Le salon du livre accueille le public", text(details, R.id.title_article));
		assertEquals("Lundi", text(details, R.id.date_jour_name));
		assertEquals("14", text(details, R.id.date_jour_num));
		assertEquals("Décembre", text(details, R.id.date_jour_mois));
		WebView web = details.findViewById(R.id.contentWebView);
		// The description reaches the WebView as HTML data and is read back from the shadow's last
		// loadDataWithBaseURL call.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Plus de cent éditeurs sont présents."));
	}

	private static Intent article(Class<? extends Activity> details, String imageUrl) {
		// The date is passed already cut at its zone, in the form the parser stores it.
		return new Intent(RuntimeEnvironment.getApplication(), details)
				.putExtra("titre", "t").putExtra("description", "d").putExtra("datePub", "Wed, 16 Dec 2026 09:15:00 ")
				.putExtra("imageUrl", imageUrl).putExtra("articleLink", "http://sabah.example/")
				.putExtra("categorie_title", "c");
	}

	@Test
	public void aFailedImageDownloadShowsTheIcon() throws Exception {
		MoreDetails_ar details = start(MoreDetails_ar.class, article(MoreDetails_ar.class, "http://sabah.example/img/missing.png"));

		ImageView image = details.findViewById(R.id.img);
		// A failed download shows the icon as the background, not as the image drawable.
		idleUntil(() -> image.getBackground() != null);
		assertEquals(R.drawable.icon, shadowOf(image.getBackground()).getCreatedFromResId());
	}

	@Test
	public void anImageThatArrivesLateStaysOnItsOwnArticle() throws Exception {
		// Each pass holds the proxy so that the first screen's image request waits, then releases
		// it so the second screen's missing image fails at once. Answering the first request
		// afterwards must set a bitmap on the first screen only.
		for (Class<? extends Activity> type : asList(MoreDetails_ar.class, MoreDetails_fr.class)) {
			ServerSocket gate = hold();
			Activity first = start(type, article(type, "http://sabah.example/img/1.png"));
			Socket late = gate.accept();
			release();
			Activity second = start(type, article(type, "http://sabah.example/img/missing.png"));
			ImageView secondImage = second.findViewById(R.id.img);
			idleUntil(() -> secondImage.getBackground() != null);

			answer(late);
			gate.close();
			ImageView firstImage = first.findViewById(R.id.img);
			idleUntil(() -> bitmap(firstImage) != null);
			assertNull(bitmap(secondImage));
		}
	}
}
