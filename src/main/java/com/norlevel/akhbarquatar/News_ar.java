/*
 * Shows Arabic news articles from RSS feeds: either the feed of one chosen journal, or the feeds
 * of every journal in a chosen category merged and sorted by getnumart, highest first. onCreate
 * starts loaders that read journals and categories from ContainerData. It restores the last choice
 * from DBhelper (mode flag, name, link, encoding) and starts a worker thread that checks
 * connectivity with testconnexion and parses the feed or feeds. Workers report through boolean
 * flags and lists in shared fields and post mUpdateResults, so updateResultsInUi runs on the UI
 * thread and draws whatever the flags select. Choosing a journal or a category replaces the stored
 * row through Reset_AR and createWebsiteEntry_AR, so the next start loads the same source.
 */
package com.norlevel.akhbarquatar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.norlevel.akhbarquatar.actionbar.ActionBarViewNews;
import com.norlevel.akhbarquatar.actionclass.Article;
import com.norlevel.akhbarquatar.actionclass.Categorie;
import com.norlevel.akhbarquatar.actionclass.Journal_Model;
import com.norlevel.akhbarquatar.actionclass.Website_Model;
import com.norlevel.akhbarquatar.bd_custom.CustomItemAdapter_Categorie_ar;
import com.norlevel.akhbarquatar.bd_custom.CustomItemAdapter_Journal_ar;
import com.norlevel.akhbarquatar.bd_custom.CustomItemAdapter_ar;
import com.norlevel.akhbarquatar.bd_custom.DBhelper;
import com.norlevel.akhbarquatar.journal.parser.ContainerData;
import com.norlevel.akhbarquatar.parserArticle.AndroidSaxFeedParser;
import com.norlevel.akhbarquatar.police.ArabicUtilities;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class News_ar extends Activity implements View.OnClickListener,
		ActionBarViewNews.OnDispatchClickListener {
	private final String TAG = "shams : " + getClass().getSimpleName();
	private ActionBarViewNews mActionBar;

	/**
	 * Number of journals read by the journal loader; when it is zero the filter loop is skipped
	 * and listjournal stays empty.
	 */
	private static int nbr_journal_pays;
	private Button btn_serie;
	private Button btn_serie_default;
	private Button btn_episode;
	private Button btn_episode_default;
	private News_ar context;
	/**
	 * Feed URL for single-journal loads: the feedUrl resource at first, then the restored or
	 * chosen journal's link; the category loops also overwrite it with each journal's link in
	 * turn.
	 */
	private static String links_journal;
	/**
	 * Journals whose category equals the page_index string, built by updateDB_Local and shown by
	 * the journal button; the journal click reads its rows by the clicked index.
	 */
	private static ArrayList<Journal_Model> listjournal = new ArrayList<Journal_Model>();
	/**
	 * Journals of the current category, rebuilt on each category load and reused by refresh to
	 * reread the same feeds.
	 */
	private static ArrayList<Journal_Model> listjournal_cat = new ArrayList<Journal_Model>();
	/**
	 * Every journal read by ContainerData; it stays null until the journal loader has run, which
	 * is why the category filters wait for thread_BD before scanning it.
	 */
	private static ArrayList<Journal_Model> journals_parser;
	/**
	 * The journal loader, the start's load and the stored category's load. A thread that reads
	 * what they fill waits for them first (attendre).
	 */
	private Thread thread_BD, thread_oncreate, thread_categorie;
	private static CustomItemAdapter_Journal_ar customItemAdapter_Journal;
	/**
	 * Categories shown by the category button; replaced only by a non-empty result of
	 * updateDB_Local_categorie, so an empty read keeps the previous list.
	 */
	private static ArrayList<Categorie> listcategorie = new ArrayList<Categorie>();
	private static final int DIALOG_QUITTER = 1;
	private CustomItemAdapter_ar customItemAdapter;
	/**
	 * Flags read by updateResultsInUi: encours shows the loading state, error ends it, updated
	 * draws ArrayList_rssItems_update and updated_journaux ends loading after the journal list
	 * opens. They are not exclusive; each is checked on its own.
	 */
	private boolean test_update_encours, test_update_error, test_updated,
			test_updated_journaux;
	/**
	 * Select which list an article click indexes into, checked in the order favorie, update, trie;
	 * the first true one wins, and with none true the click reuses the last selectedRssItem.
	 */
	private boolean moreinfo_index_update, moreinfo_index_update_trie,
			moreinfo_index_favorie;
	private boolean test_updated_categorie;
	private Dialog DIALOG_CATEGORY;
	private Dialog DIALOG_JOURNAL;
	private ArrayList<String> list_category_ar_name = new ArrayList<String>();
	private ArrayList<String> list_category_ar_link = new ArrayList<String>();
	private ArrayList<String> list_journal_ar_name = new ArrayList<String>();
	private ArrayList<String> list_journal_ar_link = new ArrayList<String>();
	private String TestBD;
	private String TestBD_test;
	/**
	 * Set true in onCreate before the start load; a finished load is only drawn while it is true
	 * and is reported as an error otherwise.
	 */
	private boolean test;
	private ListView rssListView_newspaper,rssListView_categorie;
	private static Journal_Model currentJournal = new Journal_Model();
	private static String journal_name;
	/**
	 * Exactly "UTF" picks ParsingXMLWeb_UTF; any other value picks ParsingXMLWeb_ISO.
	 */
	private static String encoding_journal = "UTF";
	/**
	 * Category articles merged from listdelistarticle and sorted by trie_Art_Live; clicks in
	 * category mode index into it.
	 */
	private static ArrayList<Article> ArrayList_rssItems_All_Art_Cat_trie = new ArrayList<Article>();
	/**
	 * One non-empty article list per journal of the category, in the order of listjournal_cat.
	 */
	private static ArrayList<ArrayList<Article>> listdelistarticle = new ArrayList<ArrayList<Article>>();
	private static ArrayList<Article> listarticle = new ArrayList<Article>();
	private static Article selectedRssItem;
	final int ID_DIALOG_CATEGORY = 0;
	final int ID_DIALOG_Journal = 1;
	private LinearLayout linear_root;
	private ListView rssListView;
	private ArrayList<Article> rssItems, ArrayList_rssItems_update,
			ArrayList_rssItems_update_journal, ArrayList_rssItems_favorie,
			ArrayList_rssItems_favorie_test;
	private AkhbarEgypteApplication akhbarmaroc;
	private Article currentRssItem;
	private String Url_test;
	private AdView adView;
	private String cat_name, cat_link;
	/**
	 * 0 means one journal feed, 1 means a category; it is stored with the website row and decides
	 * which branch the start load takes.
	 */
	int website_category;
	/**
	 * categorie_title is passed to MoreDetails_ar with each article; categorie_name is the
	 * category last picked and, in category mode, the name that gets stored.
	 */
	private String categorie_title, categorie_name = "";
	private String actionbarTitle;
	/**
	 * Opened and closed around each use; the website table it holds is what onCreate restores at
	 * the next start.
	 */
	public DBhelper mDB;
	private ArrayAdapter<String> adapter_category;
	private ArrayAdapter<String> adapter_journal; 
	AndroidSaxFeedParser parser;
	ProgressDialog dialogProgress;
	ProgressDialog dialogProgress_test;
	private String test_exist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default feed, kept only when no stored website row overrides it below.
		links_journal = this.getResources().getString(R.string.feedUrl);
		// URL probed by testconnexion before any feed is parsed.
		Url_test = this.getResources().getString(R.string.Url_test);
		this.setContentView(R.layout.class_news);
		linear_root = (LinearLayout) findViewById(R.id.linear_root);

		// Create the adView.
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		rssListView_newspaper = (ListView) findViewById(R.id.rssListView_newspaper);
		rssListView_categorie = (ListView) findViewById(R.id.rssListView_categorie);
		btn_serie_default = (Button) findViewById(R.id.btn_serie_default);
		btn_episode_default = (Button) findViewById(R.id.btn_episode_default);
		btn_serie = (Button) findViewById(R.id.btn_serie);
		btn_episode = (Button) findViewById(R.id.btn_episode);

		btn_serie_default.setOnClickListener(this);
		btn_episode_default.setOnClickListener(this);
		btn_serie.setOnClickListener(this);
		btn_episode.setOnClickListener(this);

		// Each bar button is a pair: the default one shows while its list is hidden and the other
		// while it is open; onClick swaps them.
		btn_serie_default.setVisibility(View.VISIBLE);
		btn_serie.setVisibility(View.GONE);
		btn_episode_default.setVisibility(View.VISIBLE);
		btn_episode.setVisibility(View.GONE);

		btn_serie_default.setText(this.getResources().getString(
				R.string.journal_fr));
		btn_serie.setText(this.getResources().getString(R.string.journal_fr));

		btn_episode_default.setText(this.getResources().getString(
				R.string.categorie_fr));
		btn_episode.setText(this.getResources()
				.getString(R.string.categorie_fr));

		context = this;

		// Both loaders start before the start-load thread below, so thread_BD is already set when
		// the category branch joins it; a null thread would be skipped by attendre and
		// journals_parser could be read before it is filled.
		updateDB_Local_categorie();
		updateDB_Local();

		// Set Actionbar Title
		mActionBar = (ActionBarViewNews) findViewById(R.id.actionbar);
		mActionBar.mTitle.setTypeface(Typeface
				.createFromAsset(getAssets(), getString(R.string.font_title_arab5)));
		actionbarTitle = this.getResources()
				.getString(R.string.page_index);
		mActionBar.setTitle(ArabicUtilities.reshape(actionbarTitle));

		mActionBar.setOnDispatchClickListener(this);

		// Category Title
		categorie_title = ArabicUtilities.reshape(this.getResources().getString(R.string.app_name));

		btn_serie_default.setTypeface(Typeface.createFromAsset(getAssets(),
				getString(R.string.font_title_arab5)));
		btn_serie_default.setText(ArabicUtilities.reshape(this.getResources().getString(
				R.string.list_journal)));
		btn_serie.setTypeface(Typeface.createFromAsset(getAssets(),
				getString(R.string.font_title_arab5)));
		btn_serie.setText(ArabicUtilities.reshape(this.getResources().getString(R.string.list_journal)));
		btn_episode_default.setTypeface(Typeface.createFromAsset(getAssets(),
				getString(R.string.font_title_arab5)));
		btn_episode_default.setText(ArabicUtilities.reshape(this.getResources().getString(
				R.string.list_cat)));
		btn_episode.setTypeface(Typeface.createFromAsset(getAssets(),
				getString(R.string.font_title_arab5)));
		btn_episode.setText(ArabicUtilities.reshape(this.getResources().getString(R.string.list_cat)));

		moreinfo_index_update = false;
		moreinfo_index_update_trie = false;
		moreinfo_index_favorie = false;
		test_updated_journaux = false;
		test_updated_categorie = false;
		akhbarmaroc = new AkhbarEgypteApplication();
		mActionBar.setLangue1();
		/********************* Restore the saved website ********************/
		mDB = new DBhelper(this);

		// Stays 0 when the table has no row, so a first start loads the single default feed.
		website_category = 0;
		try {
			mDB.openDB();
			// Columns: 0 mode flag, 1 name, 2 link, 3 encoding. With several rows the last one
			// wins; callers reset the table before each insert, so normally one row is there.
			Cursor cur = mDB.recupererAtributTabWebsite_AR();
			startManagingCursor(cur);
			if (cur.moveToFirst()) {
				do {
					website_category = cur.getInt(0);
					test_exist = cur.getString(1);
					journal_name = cur.getString(1);
					links_journal = cur.getString(2);
					encoding_journal = cur.getString(3);
				} while (cur.moveToNext());
			}

			mDB.closeDB();
			// test_exist stays null when no row was read, and the page_index title set above is
			// then kept.
			if (test_exist == null) {
				Log.i(TAG, "----------------> websiteBd vide");
			} else {
				actionbarTitle = journal_name;
				mActionBar.setTitle(ArabicUtilities.reshape(actionbarTitle));
			}

		} catch (Exception e) {
			Log.i(TAG, "erreur load website " + e.toString());
		}

		/*****************************************************************/
		rssListView = (ListView) findViewById(R.id.rssListView);
		// An article click picks the list on screen from the moreinfo flags and passes that
		// article's fields to MoreDetails_ar as Intent extras.
		rssListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View view, int index,
					long arg3) {
				if (moreinfo_index_favorie) {
					selectedRssItem = ArrayList_rssItems_favorie.get(index);
				} else if (moreinfo_index_update) {
					selectedRssItem = ArrayList_rssItems_update.get(index);
				} else if (moreinfo_index_update_trie) {
					selectedRssItem = ArrayList_rssItems_All_Art_Cat_trie
							.get(index);
				}
				/****Passing Values inside the bundle to MoreDetails_ar class*****/
				Intent intent = new Intent(News_ar.this,
						MoreDetails_ar.class);
				intent.putExtra("titre", selectedRssItem.getTitle());
				intent.putExtra("description", selectedRssItem.getDescription());
				intent.putExtra("datePub", selectedRssItem.getPubDate());
				intent.putExtra("imageUrl", selectedRssItem.getImageUrl());
				// call the link of the article in MoreDetails
				intent.putExtra("articleLink", selectedRssItem.getLink());
				intent.putExtra("categorie_title", categorie_title);
				News_ar.this.startActivity(intent);

			}
		});

		/* clinc item journal */

		rssListView_newspaper
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// Picking a journal switches to single-feed mode: its encoding, link and name
					// come from listjournal at the clicked row, the list affiche_journal gave the
					// adapter.
					public void onItemClick(AdapterView<?> av, View view,
							int index, long arg3) {

						encoding_journal = listjournal.get(index)
								.getJournal_encoding();

						links_journal = listjournal.get(index)
								.getJournal_link();
						journal_name = listjournal.get(index).getJournal_Name();
						website_category = 0;
						// The table is cleared before the insert so onCreate reads only this
						// choice on the next start.
						mDB.Reset_AR();
						insertionData_Website();
						actionbarTitle = journal_name;
						mActionBar.setTitle(ArabicUtilities.reshape(actionbarTitle));

						rssListView_newspaper.setVisibility(View.GONE);
						rssListView_categorie.setVisibility(View.GONE);
						rssListView.setVisibility(View.VISIBLE);
						dialogProgress = ProgressDialog.show(News_ar.this, "",
								News_ar.this.getResources().getString(
										R.string.loading_ar), true, true);
						dialogProgress.show();
						Runnable r4 = new Runnable() {
							@Override
							public void run() {
								// Network work runs on this worker and reaches the views only
								// through mUpdateResults. moreinfo_index_update was already set
								// true by affiche_journal when the journal list opened, so clicks
								// on the new articles index ArrayList_rssItems_update.
								if (testconnexion(Url_test)) {

									test_update_encours = true;
									test_updated_journaux = false;
									test_updated_categorie = false;
									// This first post shows the loading state; the second one
									// below draws the parsed list.
									mHandler_oncreate.post(mUpdateResults);

									ArrayList_rssItems_update = new ArrayList<Article>();

									if (encoding_journal.equals("UTF")) {
										ArrayList_rssItems_update = ParsingXMLWeb_UTF(links_journal);
									} else {
										ArrayList_rssItems_update = ParsingXMLWeb_ISO(links_journal);
									}

									test_update_encours = false;
									test_updated_journaux = false;
									test_updated_categorie = false;
									test_updated = true;

									mHandler_oncreate.post(mUpdateResults);

								} else {
									test_update_error = true;
									test_update_encours = false;
									mHandler_oncreate.post(mUpdateResults);
								}
								dialogProgress.dismiss();
							}
						};

						new Thread(r4).start();

					}

				});

		/*****
		 * Clinc item dans categorie
		 ****/
		rssListView_categorie
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> av, View view,
							int index, long arg3) {

						// Picking a category switches to category mode; the name comes from
						// listcategorie at the clicked row, the list the category adapter was
						// built on.
						categorie_name = listcategorie.get(index)
								.getTitre_cat_ar();
						actionbarTitle = categorie_name;
						mActionBar.setTitle(ArabicUtilities.reshape(actionbarTitle));

						rssListView_newspaper.setVisibility(View.GONE);
						rssListView_categorie.setVisibility(View.GONE);
						rssListView.setVisibility(View.VISIBLE);

						dialogProgress = ProgressDialog.show(News_ar.this, "",
								News_ar.this.getResources().getString(
										R.string.loading_ar), true, true);
						dialogProgress.show();

						Runnable r4 = new Runnable() {
							@Override
							public void run() {
								// The journals are loaded, and a stored category still loading
								// ends before this one starts, so the two don't share the lists.
								attendre(thread_BD, thread_oncreate);
								attendre(thread_categorie);
								listjournal_cat = new ArrayList<Journal_Model>();
								for (int j = 0; j < journals_parser.size(); j++) {
									// Prefixing "" turns a null name into the string "null", so
									// the comparison cannot throw on its argument.
									if (journals_parser.get(j)
											.getJournal_categorie().equals(
													"" + categorie_name)) {
										currentJournal = new Journal_Model();
										currentJournal = journals_parser.get(j);
										listjournal_cat.add(currentJournal);
									}
								}

								// One article list is built per matching journal, in journal
								// order. A journal whose feed gives no articles adds none, so
								// indexes here need not match listjournal_cat.
								listdelistarticle = new ArrayList<ArrayList<Article>>();
								for (int i = 0; i < listjournal_cat.size(); i++) {
									try {
										ArrayList_rssItems_update_journal = new ArrayList<Article>();
										encoding_journal = listjournal_cat
												.get(i).getJournal_encoding();
										links_journal = listjournal_cat.get(i)
												.getJournal_link();
										if (encoding_journal.equals("UTF")) {
											ArrayList_rssItems_update_journal = ParsingXMLWeb_UTF(links_journal);
										} else {
											ArrayList_rssItems_update_journal = ParsingXMLWeb_ISO(links_journal);
										}
										if (!ArrayList_rssItems_update_journal.isEmpty())
											listdelistarticle
													.add(ArrayList_rssItems_update_journal);
									} catch (Exception e) {
										// A failing journal is logged and skipped; the loop goes
										// on with the next one.
										Log.i(TAG, "erreur parsing cat");
										dialogProgress.dismiss();
									}

								}

								moreinfo_index_favorie = false;
								moreinfo_index_update = false;
								moreinfo_index_update_trie = true;
								test_update_encours = false;
								test_updated = false;
								// Only test_updated_categorie is set, so updateResultsInUi draws
								// the merged list rather than the single-feed one.
								test_updated_categorie = true;
								mHandler_oncreate.post(mUpdateResults);
								// The category name goes into the name column with mode 1; on the
								// next start the category branch matches journals against it.
								journal_name = categorie_name;
								website_category = 1;
								mDB.Reset_AR();
								// The stored link and encoding are those of the last journal read
								// in the loop above.
								insertionData_WebsiteCategorie();
								dialogProgress.dismiss();
							}
						};

						new Thread(r4).start();

					}
				});

		/*******************************************************************/
		test = true;

		dialogProgress_test = ProgressDialog.show(this, "",
				this.getResources().getString(R.string.loading_ar), true, true);
		dialogProgress_test.show();
		Runnable r4 = new Runnable() {
			@Override
			public void run() {
				if (testconnexion(Url_test)) {
					test_update_encours = true;
					mHandler_oncreate.post(mUpdateResults);
					currentRssItem = new Article();
					ArrayList_rssItems_update = new ArrayList<Article>();
					// Mode 0 parses one feed right here; mode 1 hands the category load to its own
					// thread.
					if (website_category == 0) {
						if (encoding_journal.equals("UTF")) {
							ArrayList_rssItems_update = ParsingXMLWeb_UTF(links_journal);
						} else {
							ArrayList_rssItems_update = ParsingXMLWeb_ISO(links_journal);
						}
						Log.i("test= ", " " + test);
						if (test) {
							moreinfo_index_update = true;
							moreinfo_index_update_trie = false;
							moreinfo_index_favorie = false;
							test_update_encours = false;
							test_updated_journaux = false;
							test_updated_categorie = false;
							test_updated = true;
							mHandler_oncreate.post(mUpdateResults);
						} else {
							test_update_encours = false;
							moreinfo_index_update = false;
							moreinfo_index_favorie = false;
							moreinfo_index_update = false;
							moreinfo_index_update_trie = false;
							test_update_error = true;
							mHandler_oncreate.post(mUpdateResults);
						}

					} else if (website_category == 1) {
						Runnable r4 = new Runnable() {
							@Override
							public void run() {
								attendre(thread_BD);
								// In mode 1 journal_name holds the restored category name, so
								// journals are matched against it.
								listjournal_cat = new ArrayList<Journal_Model>();
								for (int j = 0; j < journals_parser.size(); j++) {
									if (journals_parser.get(j)
											.getJournal_categorie()
											.equals("" + journal_name)) {
										currentJournal = new Journal_Model();
										currentJournal = journals_parser.get(j);
										listjournal_cat.add(currentJournal);
									}
								}

								listdelistarticle = new ArrayList<ArrayList<Article>>();
								for (int i = 0; i < listjournal_cat.size(); i++) {
									try {
										ArrayList_rssItems_update_journal = new ArrayList<Article>();
										encoding_journal = listjournal_cat
												.get(i).getJournal_encoding();
										links_journal = listjournal_cat.get(i)
												.getJournal_link();
										if (encoding_journal.equals("UTF")) {
											ArrayList_rssItems_update_journal = ParsingXMLWeb_UTF(links_journal);
										} else {
											ArrayList_rssItems_update_journal = ParsingXMLWeb_ISO(links_journal);
										}
										if (!ArrayList_rssItems_update_journal.isEmpty())
											listdelistarticle
													.add(ArrayList_rssItems_update_journal);
									} catch (Exception e) {
										Log.i(TAG, "erreur parsing cat");
										dialogProgress.dismiss();
									}

								}

								moreinfo_index_favorie = false;
								moreinfo_index_update = false;
								moreinfo_index_update_trie = true;
								test_update_encours = false;
								test_updated = false;
								test_updated_categorie = true;
								mHandler_oncreate.post(mUpdateResults);
								website_category = 1;
								mDB.Reset_AR();
								insertionData_WebsiteCategorie();
							}
						};

						// thread_oncreate ends without waiting for this thread, so only joining
						// thread_categorie covers the category load.
						thread_categorie = new Thread(r4);
						thread_categorie.start();
					}

				} else {
					test_update_error = true;
					test_update_encours = false;
					mHandler_oncreate.post(mUpdateResults);
				}

				dialogProgress_test.dismiss();

			}
		};
		thread_oncreate = new Thread(r4);
		thread_oncreate.start();
		/* -------------- Addmobs ---------------------- */
		linear_root.addView(adView);
		adView.loadAd(new AdRequest());

		/* -------------- Finish Addmobs ---------------------- */

	}

	/**
	 * Runs on the UI thread each time mUpdateResults is posted and reads flags written by the
	 * workers; several blocks can act on one call.
	 */
	private void updateResultsInUi() {
		if (test_update_encours) {
			mActionBar.loading();
		}

		if (test_update_error) {
			mActionBar.loaded();
		}

		// test_updated stays true until a later load clears it, so any post in that time redraws
		// this list.
		if (test_updated && test && ArrayList_rssItems_update != null) {
			affiche(ArrayList_rssItems_update);
			mActionBar.loaded();
			btn_serie_default.setVisibility(View.VISIBLE);
			btn_serie.setVisibility(View.GONE);
			btn_episode_default.setVisibility(View.VISIBLE);
			btn_episode.setVisibility(View.GONE);
		}

		if (test_updated_journaux) {
			mActionBar.loaded();
		}

		// Feeds without articles are not listed, so get(0) throws IndexOutOfBoundsException only
		// when no feed of the category gave any. The catch below then only resets the buttons, so
		// the old list stays visible.
		try {
			// Besides the flag, the first article of the first journal must have a non-empty link.
			if (test_updated_categorie
					&& !"".equals(listdelistarticle.get(0).get(0).getLink())) {
				listarticle = new ArrayList<Article>();
				// Lists are flattened in journal order, then sorted; e.g. [a(3), b(1)] and [c(2)]
				// give [a, b, c], and sorting by getnumart gives [a, c, b].
				for (int i = 0; i < listdelistarticle.size(); i++) {
					for (int j = 0; j < listdelistarticle.get(i).size(); j++) {
						listarticle.add(listdelistarticle.get(i).get(j));
					}
				}

				ArrayList_rssItems_All_Art_Cat_trie = new ArrayList<Article>();
				// trie_Art_Live sorts listarticle in place and returns it, so both names refer to
				// one list.
				ArrayList_rssItems_All_Art_Cat_trie = trie_Art_Live(listarticle);
				affiche(ArrayList_rssItems_All_Art_Cat_trie);
				mActionBar.loaded();
				btn_serie_default.setVisibility(View.VISIBLE);
				btn_serie.setVisibility(View.GONE);
				btn_episode_default.setVisibility(View.VISIBLE);
				btn_episode.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			Log.i(TAG, "Ereeeeeeeeeeeeeeeeeeeur " + e.toString());
			btn_serie_default.setVisibility(View.VISIBLE);
			btn_serie.setVisibility(View.GONE);
			btn_episode_default.setVisibility(View.VISIBLE);
			btn_episode.setVisibility(View.GONE);
		}

	}

	/**
	 * Journal button: opens the journal list and hides the others; it shows whatever
	 * updateDB_Local has published so far, an empty list before the loader ends.
	 */
	public void onClick(View v) {
		if (v == btn_serie_default) {

			btn_serie_default.setVisibility(View.GONE);
			btn_serie.setVisibility(View.VISIBLE);
			btn_episode_default.setVisibility(View.VISIBLE);
			btn_episode.setVisibility(View.GONE);
			rssListView_newspaper.setVisibility(View.VISIBLE);
			rssListView_categorie.setVisibility(View.GONE);
			rssListView.setVisibility(View.GONE);
			affiche_journal(listjournal);
			return;

		} else if (v == btn_episode_default) {

			// Category button: a new adapter is built over listcategorie on each click, so it
			// shows the categories loaded by then.
			btn_serie_default.setVisibility(View.VISIBLE);
			btn_serie.setVisibility(View.GONE);
			btn_episode_default.setVisibility(View.GONE);
			btn_episode.setVisibility(View.VISIBLE);

			rssListView_categorie
					.setAdapter(new CustomItemAdapter_Categorie_ar(this,
							R.layout.item_list_newspaper_ar, listcategorie));
			rssListView_categorie.setVisibility(View.VISIBLE);
			rssListView_newspaper.setVisibility(View.GONE);
			rssListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a fresh adapter on every call; if that fails, the activity sets RESULT_OK and
	 * finishes.
	 */
	public void affiche(ArrayList<Article> rssItems) {
		try {
			customItemAdapter = new CustomItemAdapter_ar(this,
					R.layout.item_list_article, rssItems);
			rssListView.setAdapter(customItemAdapter);
			customItemAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			System.out.println("Custom Adapter Erreur" + e);
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	// METHODE TEST DE CONENXION
	public boolean testconnexion(String urlwebsite) {
		HttpURLConnection urlc;
		boolean test1 = false;

		try {
			URL url = new URL(urlwebsite);
			urlc = (HttpURLConnection) url.openConnection();
			//utilisation de Connection close
			//Pour HTTP 1.1
			urlc.setRequestProperty("Connection", "close");
			
			//timeout de connexion en 5 secondes
			urlc.setConnectTimeout(5000);
			
			//timeout de reception en 2 secondes
			urlc.setReadTimeout(2000);
			urlc.connect();
			if (urlc.getResponseCode() == 200) {
				test1 = true;
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			test1 = false;
		} catch (IOException e) {
			e.printStackTrace();

		}
		return test1;
	}

	/**
	 * The language item opens News_fr and finishes this activity; refresh reloads the source now
	 * on screen.
	 */
	public void onDispatchClick(int id) {
		switch (id) {
		case R.id.ab_langue2:
			Intent intent = new Intent(News_ar.this,
					News_fr.class);
			startActivity(intent);
			finish();

			break;

		// The connection test runs on the worker thread. When the test URL is unreachable the
		// loading ends and the title and list stay as they are.
		case R.id.ab_refresh:
			// Cleared before the worker starts, so the first post shows loading without redrawing
			// an old list or a stale error.
			test_updated = false;
			test_update_error = false;
			test_update_encours = true;
			mHandler.post(mUpdateResults);

			mActionBar.setTitle(ArabicUtilities.reshape(actionbarTitle));
			// Progress dialog
			dialogProgress = ProgressDialog.show(this, "",
					this.getResources().getString(R.string.loading_ar),
					true, true);
			dialogProgress.show();
			Runnable r4 = new Runnable() {
				@Override
				public void run() {
					if (!testconnexion(Url_test)) {
						test_update_encours = false;
						test_update_error = true;
						mHandler.post(mUpdateResults);
						dialogProgress.dismiss();
						return;
					}
					currentRssItem = new Article();
					ArrayList_rssItems_update = new ArrayList<Article>();
					// In category mode the journals of listjournal_cat are reread on a further
					// thread and merged as at the first load; otherwise the single feed is
					// reparsed from links_journal.
					if (moreinfo_index_update_trie) {
						Runnable r4 = new Runnable() {
							@Override
							public void run() {
								listdelistarticle = new ArrayList<ArrayList<Article>>();

								for (int i = 0; i < listjournal_cat.size(); i++) {
									ArrayList_rssItems_update_journal = new ArrayList<Article>();
									encoding_journal = listjournal_cat.get(
											i).getJournal_encoding();
									links_journal = listjournal_cat.get(i)
											.getJournal_link();
									if (encoding_journal.equals("UTF")) {
										ArrayList_rssItems_update_journal = ParsingXMLWeb_UTF(links_journal);
									} else {
										ArrayList_rssItems_update_journal = ParsingXMLWeb_ISO(links_journal);
									}
									if (!ArrayList_rssItems_update_journal.isEmpty())
										listdelistarticle
												.add(ArrayList_rssItems_update_journal);
								}

								moreinfo_index_favorie = false;
								moreinfo_index_update = false;
								moreinfo_index_update_trie = true;
								test_update_encours = false;
								test_updated = false;
								test_updated_categorie = true;
								mHandler_oncreate.post(mUpdateResults);

							}
						};
						new Thread(r4).start();
					} else if (encoding_journal.equals("UTF")) {
						// A single feed is read with the parser of its encoding, as when it
						// was chosen.
						ArrayList_rssItems_update = ParsingXMLWeb_UTF(links_journal);
					} else {
						ArrayList_rssItems_update = ParsingXMLWeb_ISO(links_journal);
					}
					// The outer worker then reports through mHandler; in category mode the merged
					// list is posted separately by the inner thread when it ends.
					if (test) {
						test_update_encours = false;
						test_updated = true;
						mHandler.post(mUpdateResults);
					} else {
						test_update_encours = false;
						test_update_error = true;
						mHandler.post(mUpdateResults);
					}
					dialogProgress.dismiss();
				}
			};
			new Thread(r4).start();

			break;

		default:
			break;
		}

	}

	/**
	 * Handler of the results.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Both handlers are created with the activity on the main thread and bound to its looper, so
	 * mUpdateResults posted through either runs on the UI thread.
	 */
	final Handler mHandler_oncreate = new Handler();

	// Create runnable for posting to Ui thread.
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};

	/**
	 * The lifecycle callbacks below only call the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Clears listjournal at once, shows a progress dialog and reads journals on thread_BD; other
	 * threads join thread_BD before reading journals_parser.
	 */
	private void updateDB_Local() {
		listjournal = new ArrayList<Journal_Model>();
		dialogProgress = ProgressDialog.show(this, "", this.getResources()
				.getString(R.string.loading_ar), true, true);
		dialogProgress.show();
		thread_BD = new Thread() {
			public void run() {
				ContainerData contDATA = new ContainerData(context);
				journals_parser = contDATA.getJournals_ar();
				if (journals_parser == null) {
					Log.v("ParserXMLActivity", "Journal vide");
				} else {
					Log.v("ParserXMLActivity",
							"Journal_parser size " + journals_parser.size());
				}
				for (int i = 0; i < journals_parser.size(); i++) {
					if (journals_parser.get(i) == null) {
						Log.v("Pays" + i, "vide");
					}
				}
				nbr_journal_pays = journals_parser.size();
				// Zero journals leaves listjournal empty, and the journal button then shows an
				// empty list. The list is filled here and given to listjournal whole, so a list
				// already shown never changes under its adapter.
				ArrayList<Journal_Model> journaux = new ArrayList<Journal_Model>();
				if (nbr_journal_pays != 0) {
					// Keeps only journals whose category equals the page_index string, the same
					// text used as the first title.
					for (int j = 0; j < nbr_journal_pays; j++) {
						if (journals_parser.get(j).getJournal_categorie()
								.equals(getResources().getString(R.string.page_index))) {
							currentJournal = new Journal_Model();
							currentJournal = journals_parser.get(j);
							journaux.add(currentJournal);
						}
					}
				}
				listjournal = journaux;

				dialogProgress.dismiss();

			};
		};
		thread_BD.start();

		// Logged right after the thread starts, before the journals are read.
		Log.v("Chargement ", "OK !!");

	}

	private void updateDB_Local_categorie() {
		// The local variable hides the field of the same name, so attendre never waits for this
		// loader and onClick may see listcategorie before it is filled.
		Thread thread_BD = new Thread() {
			public void run() {
				ContainerData contDATA = new ContainerData(context);
				ArrayList<Categorie> categorie_parser = contDATA.getCategorie();
				if (categorie_parser == null) {
					Log.v("ParserXMLActivity", "Categorie vide");
				} else {
					Log.v("ParserXMLActivity",
							"Categorie_parser size " + categorie_parser.size());
				}
				for (int i = 0; i < categorie_parser.size(); i++) {
					categorie_parser.get(i);
				}
				if (categorie_parser.size() != 0) {
					listcategorie = categorie_parser;
				}
			};
		};
		thread_BD.start();

		Log.v("Chargement ", "OK !!");

	}

	/** Waits for each given thread that was started to end. */
	private void attendre(Thread... threads) {
		// Null entries are threads not created yet and are skipped; an interrupt is logged and the
		// next thread is still joined.
		for (Thread thread : threads) {
			try {
				if (thread != null)
					thread.join();
			} catch (InterruptedException e) {
				Log.i(TAG, "attendre " + e.toString());
			}
		}
	}

	/************** method to show arrayList of magazines Ariles ************/
	public void affiche_journal(ArrayList<Journal_Model> rssItems) {
		// Shows the journal list and marks single-feed mode, so a following journal click loads
		// into ArrayList_rssItems_update. The post with test_updated_journaux ends the loading
		// state without redrawing articles, because test_updated is cleared.
		try {
			customItemAdapter_Journal = new CustomItemAdapter_Journal_ar(this,
					R.layout.item_list_newspaper_ar, rssItems);
			rssListView_newspaper.setAdapter(customItemAdapter_Journal);
			customItemAdapter_Journal.notifyDataSetChanged();
			if (test) {
				moreinfo_index_update = true;
				moreinfo_index_update_trie = false;
				moreinfo_index_favorie = false;
				test_update_encours = false;
				test_updated = false;
				test_updated_journaux = true;
				mHandler.post(mUpdateResults);
			} else {
				test_update_encours = false;
				test_update_error = true;
				mHandler.post(mUpdateResults);
			}
		} catch (Exception e) {
			System.out.println("Custom Adapter Erreur" + e);
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	
	/*******parser les liens contenant les rss*********/
	public ArrayList<Article> ParsingXMLWeb_UTF(String feedUrlss) {

		// Returns the feed's articles, or an empty list when building the parser or parsing
		// throws; a null parser makes parse() throw, and the second catch turns that into an empty
		// list. The result is also stored in ArrayList_rssItems_update, so the category loops
		// overwrite that field with each journal's list.
		try {
			parser = new AndroidSaxFeedParser(feedUrlss);
		} catch (Exception e) {
			System.out.println("FeedUrlWeb Erreur" + e);
			parser = null;
		}
		try {
			ArrayList_rssItems_update = parser.parse();
		} catch (Exception e) {

			System.out.println("Parser_Web Erreur = " + e);
			ArrayList_rssItems_update = new ArrayList<Article>();
		}
		return ArrayList_rssItems_update;

	}
	
	public ArrayList<Article> ParsingXMLWeb_ISO(String feedUrlss) {

		// Works as ParsingXMLWeb_UTF does but reads with parse_ISO_8859.
		try {
			parser = new AndroidSaxFeedParser(feedUrlss);
		} catch (Exception e) {
			System.out.println("FeedUrlWeb Erreur" + e);
			parser = null;
		}
		try {
			ArrayList_rssItems_update = parser.parse_ISO_8859();
		} catch (Exception e) {

			System.out.println("Parser_Web Erreur = " + e);
			ArrayList_rssItems_update = new ArrayList<Article>();
		}
		return ArrayList_rssItems_update;

	}

	/**
	 * Selection sort in place, highest getnumart first; the argument list is sorted and returned,
	 * and the static field points to it. E.g. [2, 5, 3]: i=0 swaps 5 to the front giving [5, 2,
	 * 3], i=1 swaps 3 forward giving [5, 3, 2]. Empty and one-item lists pass unchanged; equal
	 * numbers may change order.
	 */
	public ArrayList<Article> trie_Art_Live(
			ArrayList<Article> ArrayList_rssItems_All_Art_Cat) {
		ArrayList_rssItems_All_Art_Cat_trie = new ArrayList<Article>();
		ArrayList_rssItems_All_Art_Cat_trie = ArrayList_rssItems_All_Art_Cat;
		Article ArrayList_rssItems_All_Art_Cat_test = new Article();
		int i, j, max;
		for (i = 0; i < ArrayList_rssItems_All_Art_Cat_trie.size() - 1; i++) {
			max = i;
			for (j = i + 1; j < ArrayList_rssItems_All_Art_Cat_trie.size(); j++)
				if (ArrayList_rssItems_All_Art_Cat_trie.get(j).getnumart() > ArrayList_rssItems_All_Art_Cat_trie
						.get(max).getnumart())
					max = j;
			if (max != i) {
				ArrayList_rssItems_All_Art_Cat_test = ArrayList_rssItems_All_Art_Cat_trie
						.get(i);
				ArrayList_rssItems_All_Art_Cat_trie.set(i,
						ArrayList_rssItems_All_Art_Cat_trie.get(max));
				ArrayList_rssItems_All_Art_Cat_trie.set(max,
						ArrayList_rssItems_All_Art_Cat_test);
			}
		}
		return ArrayList_rssItems_All_Art_Cat_trie;
	}

	

	/**
	 * Back opens the exit dialog instead of closing the activity and is consumed; other keys
	 * return false without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		boolean consomme = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			/* appel la methode d'alerte de fermeture */
			showDialog(DIALOG_QUITTER);
			consomme = true;
			break;
		}

		return consomme;
	}

	/**
	 * Managed dialog: showDialog builds it here on first use. Yes clears both stored websites and
	 * finishes, so the next start loads the default feed; no just closes the dialog. Other ids
	 * return null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_QUITTER:
			android.content.DialogInterface.OnClickListener OkListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						mDB.Reset_AR();
						mDB.Reset_FR();
						finish();
					} catch (Exception e) {
						Log.i("----------catch2---------- ", "from DIALOG_QUITTER");
					}
				}
			};
			android.content.DialogInterface.OnClickListener CancelListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			// Cancelable, so the back key dismisses it as no does.
			dialog = new AlertDialog.Builder(this)
					.setCancelable(true)
					.setIcon(android.R.drawable.ic_menu_info_details)
					.setTitle("" + getString(R.string.exit_title_ar))
					.setMessage("" + getString(R.string.exit_ar))
					.setInverseBackgroundForced(true)
					.setPositiveButton("" + getString(R.string.oui_ar), OkListener)
					.setNegativeButton("" + getString(R.string.non_ar), CancelListener)
					.create();
		}
		return dialog;
	}

	/**
	 * Writes the current mode, name, link and encoding as a website row; callers clear the table
	 * first. closeDB runs even when opening or inserting throws.
	 */
	public void insertionData_Website() {
		try {
			mDB.openDB();
			mDB.createWebsiteEntry_AR(new Website_Model(website_category,
					journal_name, links_journal, encoding_journal));
		} catch (Exception e) {
			Log.i(TAG, "Erreur Insertion Website " + e.toString());
		}

		mDB.closeDB();

	}

	/**
	 * Does the same row write as insertionData_Website; category callers set mode 1 and the
	 * category name in journal_name before calling.
	 */
	public void insertionData_WebsiteCategorie() {
		try {
			mDB.openDB();
			mDB.createWebsiteEntry_AR(new Website_Model(website_category,
					journal_name, links_journal, encoding_journal));
		} catch (Exception e) {
			Log.i(TAG, "Erreur Insertion Website " + e.toString());
		}
		mDB.closeDB();

	}

}
