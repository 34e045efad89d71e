/*
 * Shows one news article with French labels, built from the launching Intent's extras: title,
 * publication date, a description rendered as HTML in a WebView, a read-more button and an image.
 * onCreate fills the views and has PubDateTitle_ar turn the date into French day and month names
 * through Name_jour and Name_mois. A background thread fetches the image with telechargerImage,
 * sets imageNoProbleme or imageProbleme and posts mUpdateResults to mHandler, so updateResultsInUi
 * edits the ImageView on the UI thread. The action bar can close the screen or share the title and
 * link, and an ad banner follows the content.
 */
package com.norlevel.akhbarquatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.norlevel.akhbarquatar.actionbar.ActionBarViewMoreDetails;
import com.norlevel.akhbarquatar.actionclass.Article;
import com.norlevel.akhbarquatar.police.ArabicUtilities;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreDetails_fr extends Activity implements View.OnClickListener,
		ActionBarViewMoreDetails.OnDispatchClickListener {

	public String creator;
	public String titre;
	public String datePub;
	public String description;
	public String articleLink;
	public String imageUrl;
	ImageView imagev;
	private final String TAG  = "shams : "+getClass().getSimpleName();
	public Bitmap image;
	/**
	 * Set by the download thread to telechargerImage's result, which is null after an IOException
	 * or an undecodable stream, and read on the UI thread.
	 */
	public Bitmap im;
	Button btn_more_details;
	public Double numart;
	private ActionBarViewMoreDetails mActionBar;
	Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/**
	 * Instance flags, like imagev: a download that ends after another article has opened touches
	 * only its own screen.
	 */
	public boolean imageProbleme;
	public boolean imageNoProbleme;
	private String test_exist = null;
	private String categorie_title;
	ArrayList<Article> resultats;

	private TextView date_title;
	private TextView date_jour_mois;
	private TextView date_jour_num;
	private TextView date_jour_name;
	private LinearLayout linear_root;

	static final String ENCODING = "utf-8";
	static final String MIME_TYPE = "text/html";

	WebView contentWebView;

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_moredetails_fr);

		linear_root = (LinearLayout) findViewById(R.id.linear_root);

		// Create the adView
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// No download result yet, so updateResultsInUi does not act before this one ends.
		imageProbleme = false;
		imageNoProbleme = false;
		test_exist = null;

		// Each extra comes from the launching Intent. getExtras() returns null when there are
		// none, so this screen must be started with extras; an absent key gives null.
		categorie_title = (String) this.getIntent().getExtras()
				.get("categorie_title");

		mActionBar = (ActionBarViewMoreDetails) findViewById(R.id.actionbar);

		// Labels on this screen come straight from the _fr resources, with no reshaping and no
		// custom typeface.
		mActionBar.setTitle_dinamic(getResources().getString(
				R.string.details_fr));

		mActionBar.setOnDispatchClickListener(this);

		imagev = (ImageView) findViewById(R.id.img);

		imageUrl = (String) this.getIntent().getExtras().get("imageUrl");

		titre = (String) this.getIntent().getExtras().get("titre");
		TextView edit0 = (TextView) findViewById(R.id.title_article);
		edit0.setText(titre);

		datePub = (String) this.getIntent().getExtras().get("datePub");

		date_jour_mois = (TextView) findViewById(R.id.date_jour_mois);
		date_jour_num = (TextView) findViewById(R.id.date_jour_num);
		date_jour_name = (TextView) findViewById(R.id.date_jour_name);
		date_title = (TextView) findViewById(R.id.date_title);

		// Any parsing exception, such as a null or too-short datePub, is caught here before any
		// date view is set, so the screen still opens.
		try {
			PubDateTitle_ar(datePub);
		} catch (Exception e1) {

			Log.i("date", "OK");
		}

		// Webview
		contentWebView = (WebView) findViewById(R.id.contentWebView);

		description = (String) this.getIntent().getExtras().get("description");

		articleLink = (String) this.getIntent().getExtras().get("articleLink");
		btn_more_details = (Button) findViewById(R.id.btn_more_details);
		btn_more_details.setText(getResources().getString(
				R.string.lire_la_suite_fr));
		btn_more_details.setOnClickListener(this);

		// ===================download image ===========

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {

					// An IOException is handled inside telechargerImage and returns null, so
					// execution continues to the next line. Only other exceptions thrown before
					// imageNoProbleme is set reach the catch below.
					im = telechargerImage(imageUrl);
					imageNoProbleme = true;
					// Views may be changed only on the UI thread, hence the post to mHandler
					// instead of a direct call.
					mHandler.post(mUpdateResults);

				} catch (Exception e) {
					imageProbleme = true;
					mHandler.post(mUpdateResults);

				}
			}
		};

		(new Thread(runnable)).start();
		// =================fin download image=========

		// Webview

		String webContent_Description = "<body style=\"background:#FFFFFF\"><p align='justify' style=\"color:#333333\">"
				+ description + "</p></body>";

		String webContent_link = "<style>a{text-decoration:none;}</style> <body style=\"background:#FFFFFF\"><a align=right style=\"color:#F55\" href=\""
				+ articleLink
				+ "\"> "
				+ ArabicUtilities.reshape(getResources().getString(
						R.string.lire_la_suite)) + "</a></body>";

		// Alpha is 0, making the WebView itself fully transparent so the layout behind it shows
		// wherever the page body does not cover.
		contentWebView.setBackgroundColor(0x00000000);

		contentWebView.setVerticalFadingEdgeEnabled(true);

		// loadDataWithBaseURL takes the HTML string as is with the given encoding, whereas
		// loadData would need characters such as # and % percent-encoded.
		contentWebView.loadDataWithBaseURL(null, webContent_Description,
				MIME_TYPE, ENCODING, "about:blank");

		// The banner is added as the last child of linear_root, below the views inflated from
		// class_moredetails_fr.
		linear_root.addView(adView);

		adView.loadAd(new AdRequest());

	}

	@Override
	public void onClick(View v) {
		// clic sur le bouton du lien source de l'article (contenu dans le flux)
		if (v == btn_more_details) {
			// Exceptions from goToUrl, such as ActivityNotFoundException when no app can view the
			// link, are logged and the tap does nothing.
			try {
				goToUrl(articleLink);
			} catch (Exception e) {
				Log.i("erreur link", "OK");
			}

		}

	}

	/**
	 * Hands the link to whichever installed app handles ACTION_VIEW for that URI, usually a
	 * browser.
	 */
	private void goToUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Runs on the UI thread via mHandler. It reads the flags written by this screen's download
	 * thread.
	 */
	private void updateResultsInUi() {

		// If both flags are true, as after an IOException inside telechargerImage, both branches
		// run: the null bitmap leaves no image and the icon shows as background.
		if (imageNoProbleme) {
			imagev.setImageBitmap(im);
		}

		if (imageProbleme) {
			imagev.setBackgroundResource(R.drawable.icon);
		}

	}

	/**
	 * Receives item ids from ActionBarViewMoreDetails. ab_home closes the screen, ab_share opens
	 * the share chooser, and other ids are ignored.
	 */
	public void onDispatchClick(int id) {
		switch (id) {
		case R.id.ab_home: {
			finish();
			break;
		}
		case R.id.ab_share: {
			send_mail();
			break;
		}

		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so it is bound to the main
	 * Looper and posted runnables run there.
	 */
	final Handler mHandler = new Handler();
	// création d'un Runnable
	final Runnable mUpdateResults = new Runnable() {
		public void run() {

			// appelle de la méthode updateResultsInUi()
			updateResultsInUi();
		}
	};

	public void send_mail() {
		// Plain-text ACTION_SEND with a fixed subject and a body of title and link. The chooser
		// asks the user for the target app every time.
		Intent sendMailIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendMailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Sujet du mail");
		sendMailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Titre: "
				+ titre + "\n\n" + "Lien: " + articleLink);
		sendMailIntent.setType("text/plain");

		startActivity(Intent.createChooser(sendMailIntent, "Share Article"));
	}

	// la méthode qui permet de télécharger l'image
	public Bitmap telechargerImage(String url) {
		// Blocking, and run only from the download thread. It returns the decoded Bitmap or null
		// and records the outcome in imageProbleme.
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// decodeStream returns null instead of throwing when the bytes are not an image, so
			// null can be returned with imageProbleme false.
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
			imageProbleme = false;
		} catch (IOException e) {
			imageProbleme = true;
		}
		return bm;
	}

	/**
	 * Fills the date views from "Ddd, NN Mmm YYYY ..." using the text before the year, the first
	 * "20" followed by two digits. Characters 5-6 give NN and 8-10 give Mmm. French names come
	 * from the _fr resources.
	 */
	public void PubDateTitle_ar(String M) {

		// Example: "Sun, 20 Jan 2013 08:00:00 +0000" is not split at the day "20", because the
		// lookahead needs two digits after it and finds " J". It splits at 2013, so S = "Sun, 20
		// Jan ", the day is "20" and the month is "Jan".
		String[] P = M.split("20(?=\\d\\d)");
		String S = P[0];

		String Name_jour_ori = "";
		String M_jour_ar = "";
		String name_mois_ori = "";
		String M_mois_ar = "";
		String num_jour = "";

		String[] nj = S.split(",");
		Name_jour_ori = nj[0];
		M_jour_ar = Name_jour(Name_jour_ori);
		// Needs a two-digit day. "Tue, 5 Mar 2013" gives num_jour "5 " and month slice "ar ",
		// which matches nothing, so the month view is empty. A shorter S throws
		// StringIndexOutOfBoundsException, which onCreate catches.
		num_jour = S.substring(5, 7);
		name_mois_ori = S.substring(8, 11);
		M_mois_ar = Name_mois(name_mois_ori);

		date_title.setText(getResources().getString(R.string.published_fr));
		date_jour_mois.setText(M_mois_ar);
		date_jour_num.setText(num_jour);
		date_jour_name.setText(M_jour_ar);

	}

	/**
	 * Exact, case-sensitive match on the English three-letter abbreviation; any other text returns
	 * the empty string.
	 */
	public String Name_jour(String Name_jour_eng) {
		String namejour = "";
		if (Name_jour_eng.equals("Mon"))
			namejour = getResources().getString(R.string.Monday_fr);
		else if (Name_jour_eng.equals("Tue"))
			namejour = getResources().getString(R.string.Tuesday_fr);
		else if (Name_jour_eng.equals("Wed"))
			namejour = getResources().getString(R.string.Wednesday_fr);
		else if (Name_jour_eng.equals("Thu"))
			namejour = getResources().getString(R.string.Thursday_fr);
		else if (Name_jour_eng.equals("Fri"))
			namejour = getResources().getString(R.string.Friday_fr);
		else if (Name_jour_eng.equals("Sat"))
			namejour = getResources().getString(R.string.Saturday_fr);
		else if (Name_jour_eng.equals("Sun"))
			namejour = getResources().getString(R.string.Sunday_fr);
		return namejour;
	}

	/**
	 * Only the twelve capitalised English abbreviations map to a French resource string; anything
	 * else returns the empty string.
	 */
	public String Name_mois(String Name_mois_eng) {
		String namemois = "";
		if (Name_mois_eng.equals("Jan"))
			namemois = getResources().getString(R.string.January_fr);
		else if (Name_mois_eng.equals("Feb"))
			namemois = getResources().getString(R.string.February_fr);
		else if (Name_mois_eng.equals("Mar"))
			namemois = getResources().getString(R.string.March_fr);
		else if (Name_mois_eng.equals("Apr"))
			namemois = getResources().getString(R.string.April_fr);
		else if (Name_mois_eng.equals("May"))
			namemois = getResources().getString(R.string.May_fr);
		else if (Name_mois_eng.equals("Jun"))
			namemois = getResources().getString(R.string.June_fr);
		else if (Name_mois_eng.equals("Jul"))
			namemois = getResources().getString(R.string.July_fr);
		else if (Name_mois_eng.equals("Aug"))
			namemois = getResources().getString(R.string.August_fr);
		else if (Name_mois_eng.equals("Sep"))
			namemois = getResources().getString(R.string.September_fr);
		else if (Name_mois_eng.equals("Oct"))
			namemois = getResources().getString(R.string.October_fr);
		else if (Name_mois_eng.equals("Nov"))
			namemois = getResources().getString(R.string.November_fr);
		else if (Name_mois_eng.equals("Dec"))
			namemois = getResources().getString(R.string.December_fr);

		return namemois;
	}

}
