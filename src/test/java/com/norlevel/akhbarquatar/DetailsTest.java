package com.norlevel.akhbarquatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlevel.akhbarquatar.police.ArabicUtilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An article tapped on a news screen opens its details screen. */
public class DetailsTest extends AppTestBase {

	private static <T extends Activity> T open(Activity news, Class<T> details, int row) throws Exception {
		articles(news);
		ListView list = news.findViewById(R.id.rssListView);
		list.performItemClick(null, row, row);
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(details.getName(), intent.getComponent().getClassName());
		return start(details, intent);
	}

	@Test
	public void arabicDetailsShowTheJoinedArticleWithItsArabicDateAndImage() throws Exception {
		MoreDetails_ar details = open(start(News_ar.class), MoreDetails_ar.class, 1);

		assertEquals(ArabicUtilities.reshape("أمطار خفيفة على الدوحة"), text(details, R.id.title_article));
		assertEquals(ArabicUtilities.reshape("توقعت الأرصاد أمطارا خفيفة حتى نهاية الأسبوع."), text(details, R.id.details));
		assertEquals(ArabicUtilities.reshape(details.getString(R.string.published)), text(details, R.id.date_title));
		assertEquals(ArabicUtilities.reshape(details.getString(R.string.Tuesday)), text(details, R.id.date_jour_name));
		assertEquals("15", text(details, R.id.date_jour_num));
		assertEquals(ArabicUtilities.reshape(details.getString(R.string.December)), text(details, R.id.date_jour_mois));
		ImageView image = details.findViewById(R.id.img);
		idleUntil(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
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
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Plus de cent éditeurs sont présents."));
	}

	@Test
	public void aFailedImageDownloadShowsTheIcon() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreDetails_ar.class)
				.putExtra("titre", "t").putExtra("description", "d").putExtra("datePub", "Wed, 16 Dec 2026 09:15:00 ")
				.putExtra("imageUrl", "http://sabah.example/img/missing.png").putExtra("articleLink", "http://sabah.example/")
				.putExtra("categorie_title", "c");
		MoreDetails_ar details = start(MoreDetails_ar.class, intent);

		ImageView image = details.findViewById(R.id.img);
		idleUntil(() -> image.getBackground() != null);
		assertEquals(R.drawable.icon, shadowOf(image.getBackground()).getCreatedFromResId());
	}
}
