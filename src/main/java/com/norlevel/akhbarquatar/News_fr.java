/*
 * Shows articles from French-language news feeds, either one journal's feed or the merged feeds of
 * every journal in a category, and opens a tapped article in MoreDetails_fr. onCreate starts
 * background loads of the journal and category lists, reads the last stored choice from the
 * DBhelper website table and fetches it on a worker thread. List taps and the refresh action start
 * further workers. Workers set shared boolean flags and list fields, then post mUpdateResults so
 * updateResultsInUi applies them to the views on the main thread. Each new choice is saved by
 * Reset_FR followed by an insert, so the next start reopens it.
 */
package com.norlevel.akhbarquatar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import com.norlevel.akhbarquatar.bd_custom.CustomItemAdapter_Categorie;
import com.norlevel.akhbarquatar.bd_custom.CustomItemAdapter_Journal;
import com.norlevel.akhbarquatar.bd_custom.CustomItemAdapter_fr;
import com.norlevel.akhbarquatar.bd_custom.DBhelper;
import com.norlevel.akhbarquatar.journal.parser.ContainerData;
import com.norlevel.akhbarquatar.parserArticle.AndroidSaxFeedParser;
import com.norlevel.akhbarquatar.police.ArabicUtilities;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Receives taps on the four list buttons through onClick and action bar taps through
 * onDispatchClick.
 */
public class News_fr extends Activity implements View.OnClickListener,
		ActionBarViewNews.OnDispatchClickListener {

	/**
	 * Feed address to fetch. It starts as the feedUrl_fr resource and is overwritten by the stored
	 * row, by a tapped journal, or by each journal of a category loop in turn. Being static, it is
	 * shared by every instance.
	 */
	private static String links_journal;
	/**
	 * Address probed by testconnexion before the startup, journal-tap and refresh fetches. Those
	 * fetches go ahead only when it answers HTTP 200.
	 */
	private String Url_test;
	private String actionbarTitle;
	private News_fr context;
	private LinearLayout linear_root;
	private AdView adView;

	private final String TAG = "shams : " + this.getClass().getSimpleName();

	boolean exist_cat = false;

	private ArrayList<Article> rssItems;
	private ListView rssListView;
	private ListView rssListView_newspaper;
	private ListView rssListView_categorie;

	/**
	 * Journals of category "A la une", the list the newspaper button shows; thread_BD replaces it
	 * as a whole.
	 */
	private static ArrayList<Journal_Model> listjournal = new ArrayList<Journal_Model>();
	/**
	 * Journals of the chosen category, rebuilt by the category workers and fetched again by
	 * refresh in category mode.
	 */
	private static ArrayList<Journal_Model> listjournal_cat = new ArrayList<Journal_Model>();
	/**
	 * Categories read by ContainerData, shown by the category button.
	 */
	private static ArrayList<Categorie> listcategorie = new ArrayList<Categorie>();
	private static Journal_Model currentJournal = new Journal_Model();
	private static int nbr_journal_pays;

	/**
	 * Any value other than "UTF" selects the ISO-8859 parser in every fetch path.
	 */
	private static String encoding_journal = "UTF";

	/**
	 * Merged category articles after trie_Art_Live; article taps read it when
	 * moreinfo_index_update_trie is set.
	 */
	private static ArrayList<Article> ArrayList_rssItems_All_Art_Cat_trie = new ArrayList<Article>();
	/**
	 * One article list per journal of the category that gave at least one article.
	 */
	private static ArrayList<ArrayList<Article>> listdelistarticle = new ArrayList<ArrayList<Article>>();
	private static ArrayList<Article> listarticle = new ArrayList<Article>();

	private Article currentRssItem;
	/**
	 * updateResultsInUi reads these flags but never clears them, so each stays in effect for later
	 * posts until a worker resets it.
	 */
	private boolean test_update_encours = false;
	private boolean test_update_error = false;
	private boolean test_updated = false;
	private boolean test_updated_journaux = false;
	/**
	 * These three pick the list an article tap reads, checked in the order favorie, update, trie.
	 */
	private boolean moreinfo_index_update = false;
	private boolean moreinfo_index_update_trie = false;
	private boolean moreinfo_index_favorie = false;
	private boolean test_updated_categorie = false;

	/**
	 * Single-feed result; ParsingXMLWeb_UTF and ParsingXMLWeb_ISO write it and return it, so any
	 * concurrent fetch shares this field.
	 */
	private ArrayList<Article> ArrayList_rssItems_update;
	private ArrayList<Article> ArrayList_rssItems_favorie;
	private ArrayList<Article> ArrayList_rssItems_favorie_test;
	/**
	 * Per-journal result inside the category loops, added to listdelistarticle when not empty.
	 */
	private ArrayList<Article> ArrayList_rssItems_update_journal;

	public DBhelper mDB;

	private CustomItemAdapter_fr customItemAdapter_fr;
	private static CustomItemAdapter_Journal customItemAdapter_Journal;

	private ActionBarViewNews mActionBar;

	/**
	 * 0 means the stored choice is one journal; 1 means a category whose title is held in
	 * journal_name.
	 */
	int website_category;

	private static Article selectedRssItem;

	/**
	 * Rebuilt for each fetch and shared by every worker thread.
	 */
	AndroidSaxFeedParser parser;

	/**
	 * Outcome of the last ParsingXML call. It is set true in onCreate before the startup fetch and
	 * gates the test_updated branch and affiche_journal.
	 */
	private boolean test;
	private ArrayAdapter<String> adapter_category;
	private ArrayAdapter<String> adapter_journal;
	private ArrayList<String> list_category_fr_name = new ArrayList<String>();
	private ArrayList<String> list_category_fr_link = new ArrayList<String>();

	private ArrayList<String> list_journal_fr_name = new ArrayList<String>();
	private ArrayList<String> list_journal_fr_link = new ArrayList<String>();

	final int ID_DIALOG_CATEGORY = 0;
	final int ID_DIALOG_Journal = 1;
	private Dialog DIALOG_JOURNAL;
	private Dialog DIALOG_CATEGORY;
	private String cat_name;
	private String cat_link;
	private String categorie_name = "";
	private String test_exist = null;
	private static ArrayList<Journal_Model> journals_parser;
	/**
	 * The journal loader, the start's load and the stored category's load. A thread that reads
	 * what they fill waits for them first (attendre).
	 */
	private Thread thread_BD, thread_oncreate, thread_categorie;

	/**
	 * Name of the stored choice: a journal name, or the category title when website_category is 1.
	 * It becomes the title and, at startup, is matched against getJournal_categorie.
	 */
	private static String journal_name;

	/**
	 * Application object that receives the parsed items and the index of the tapped article.
	 */
	private AkhbarEgypteApplication akhbarMarocApplication;
	private AkhbarEgypteApplication akhbarmaroc;

	private Button btn_categorie;
	private Button btn_episode;
	private Button btn_serie;
	private Button btn_serie_default;
	private Button btn_episode_default;
	
	/**
	 * Sent to MoreDetails_fr as the categorie_title extra.
	 */
	private String categorie_title;

	/**
	 * Created with the activity on the main thread, so runnables posted to it run there;
	 * mHandler_oncreate is used the same way.
	 */
	final Handler mHandler = new Handler();

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};

	/**
	 * Runs on the main thread and applies each set flag in turn: start the spinner, stop it on
	 * error, show the single-feed list, stop it after the journal list, then show the merged
	 * category list. Several flags may be true at once, and all their branches run in this order.
	 */
	private void updateResultsInUi() {
		if (test_update_encours) {
			mActionBar.loading();
		}
		if (test_update_error) {
			mActionBar.loaded();
		}
		if (test_updated) {
			// The single-feed list is shown only when the last ParsingXML outcome was success and
			// the list exists; dialogProgress is dismissed here as well as by the worker.
			if (test && ArrayList_rssItems_update != null) {

				affiche(ArrayList_rssItems_update);
				mActionBar.loaded();
				dialogProgress.dismiss();
			}
		}
		if (test_updated_journaux) {
			mActionBar.loaded();
		}
		try {
			// Merges every per-journal list into one, sorts it by getnumart and shows it. Feeds
			// without articles are not listed, so the get(0).get(0) call throws only when no feed
			// of the category gave any, which lands in the catch below.
			if (test_updated_categorie) {

				if (!"".equals(listdelistarticle.get(0).get(0).getLink())) {
					listarticle = new ArrayList<Article>();
					for (int i = 0; i < listdelistarticle.size(); i++) {
						for (int j = 0; j < listdelistarticle.get(i).size(); j++) {
							listarticle.add(listdelistarticle.get(i).get(j));
						}
					}

					ArrayList_rssItems_All_Art_Cat_trie = new ArrayList<Article>();
					ArrayList_rssItems_All_Art_Cat_trie = trie_Art_Live(listarticle);
					affiche(ArrayList_rssItems_All_Art_Cat_trie);
					mActionBar.loaded();
					
					
		    		// Both buttons return to their default state, so neither list panel reads as
		    		// selected.
		    		btn_serie_default.setVisibility(View.VISIBLE);
		    		btn_serie.setVisibility(View.GONE);
		    		btn_episode_default.setVisibility(View.VISIBLE);
		    		btn_episode.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Reached when listdelistarticle is empty and on any other failure in the branch; the
			// buttons are reset either way.
			Log.i(TAG, "Ereeeeeeeeeeeeeeeeeeeur " + e.toString());

			btn_serie_default.setVisibility(View.VISIBLE);
    		btn_serie.setVisibility(View.GONE);
    		btn_episode_default.setVisibility(View.VISIBLE);
    		btn_episode.setVisibility(View.GONE);
		}

	}

	ProgressDialog dialogProgress;
	ProgressDialog dialogProgress_test;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Default feed, kept when no website row is stored.
		links_journal = getResources().getString(R.string.feedUrl_fr);
		Url_test = getResources().getString(R.string.Url_test);

		setContentView(R.layout.class_news);

		akhbarMarocApplication = ((AkhbarEgypteApplication) this
				.getApplicationContext());

		linear_root = (LinearLayout) this.findViewById(R.id.linear_root);
		// Banner added to linear_root and loaded at the end of onCreate.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		mActionBar = (ActionBarViewNews) findViewById(R.id.actionbar);
		
		actionbarTitle = getResources().getString(R.string.page_index_fr);
		mActionBar.setTitle(actionbarTitle);
		// rendre actionbar click enable
		mActionBar.setOnDispatchClickListener(this);
		
		categorie_title = getResources().getString(R.string.app_name_fr);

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
		
		
		// Start state: default buttons visible, their selected twins hidden.
		btn_serie_default.setVisibility(View.VISIBLE);
		btn_serie.setVisibility(View.GONE);
		btn_episode_default.setVisibility(View.VISIBLE);
		btn_episode.setVisibility(View.GONE);
		
		btn_serie_default.setText(getResources().getString(R.string.journal_fr));
		btn_serie.setText(getResources().getString(R.string.journal_fr));
		
		btn_episode_default.setText(getResources().getString(R.string.categorie_fr));
		btn_episode.setText(getResources().getString(R.string.categorie_fr));
		
		context = this;
		
		// Both loaders run on their own threads, so the lists may still be empty when onCreate
		// goes on. thread_BD is kept so that later workers can wait for it with attendre.
		updateDB_Local_categorie();
		updateDB_Local();

		btn_serie_default.setText(getResources().getString(R.string.list_journal_fr));
		btn_serie.setText(getResources().getString(R.string.list_journal_fr));
		
		btn_episode_default.setText(getResources().getString(R.string.list_cat_fr));
		btn_episode.setText(getResources().getString(R.string.list_cat_fr));
		
		moreinfo_index_update = false;
		moreinfo_index_update_trie = false;
		moreinfo_index_favorie = false;
		test_updated_journaux = false;
		test_updated_categorie = false;

		akhbarmaroc = new AkhbarEgypteApplication();
		mActionBar.setLangue2();

		mDB = new DBhelper(this);

		website_category = 0;
		try {
			mDB.openDB();

			// Each row overwrites the variables, so the last row wins. Callers run Reset_FR before
			// each insert, so normally there is one row.
			Cursor cur = mDB.recupererAtributTabWebsite_FR();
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
			// With no row, test_exist stays null and the resource feed, the UTF parser and
			// website_category 0 stay in place.
			if (test_exist == null) {
				
				Log.i(TAG, "----------------> websiteBd vide");


			} else {

				actionbarTitle = journal_name;

				mActionBar.setTitle(ArabicUtilities.reshape(actionbarTitle));
			}

		} catch (Exception e) {

			Log.i(TAG, "erreur load website " + e.toString());
		}

		rssListView = (ListView) findViewById(R.id.rssListView);
		// The first set flag among favorie, update and trie decides which list index refers to.
		rssListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int index,
					long arg3) {

				if (moreinfo_index_favorie) {
					selectedRssItem = ArrayList_rssItems_favorie.get(index);
				} else if (moreinfo_index_update) {
					selectedRssItem = ArrayList_rssItems_update.get(index);
				} else if (moreinfo_index_update_trie) {
					selectedRssItem = ArrayList_rssItems_All_Art_Cat_trie
							.get(index);
				}

				// The tapped position is recorded in the application object before the details
				// screen opens.
				akhbarMarocApplication.setNumArtSelected(index);

				Intent i = new Intent(News_fr.this, MoreDetails_fr.class);

				i.putExtra("titre", selectedRssItem.getTitle());
				i.putExtra("description", selectedRssItem.getDescription());
				i.putExtra("datePub", selectedRssItem.getPubDate());
				i.putExtra("imageUrl", selectedRssItem.getImageUrl());

				i.putExtra("articleLink", selectedRssItem.getLink());
				
				i.putExtra("categorie_title", categorie_title);

				startActivity(i);
			}
		});
		// Makes the tapped journal the stored choice (Reset_FR, then insert with website_category
		// 0) before fetching it, so the next start reopens it even if this fetch fails.
		rssListView_newspaper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int index,
					long arg3) {

				
				
				encoding_journal = listjournal.get(index).getJournal_encoding();
				links_journal = listjournal.get(index).getJournal_link();
				journal_name = listjournal.get(index).getJournal_Name();
				website_category = 0;
				mDB.Reset_FR();
				insertionData_Website();
				actionbarTitle = journal_name;
				mActionBar.setTitle(actionbarTitle);

				rssListView_newspaper.setVisibility(View.GONE);
				rssListView_categorie.setVisibility(View.GONE);
				rssListView.setVisibility(View.VISIBLE);
				

	    		btn_serie_default.setVisibility(View.VISIBLE);
	    		btn_serie.setVisibility(View.GONE);
	    		btn_episode_default.setVisibility(View.VISIBLE);
	    		btn_episode.setVisibility(View.GONE);

				

				// ProgressDialog.show already displays the dialog; the worker dismisses it on both
				// outcomes.
				dialogProgress = ProgressDialog.show(News_fr.this, "",
						getResources().getString(R.string.loading_fr), true);
				dialogProgress.show();
				Runnable r = new Runnable() {

					@Override
					public void run() {

						if (testconnexion(Url_test)) {
							test_update_encours = true;
							test_updated_journaux = false;
							test_updated_categorie = false;
							// This first post starts the spinner; the second, after parsing, shows
							// the list through the test_updated branch.
							mHandler_oncreate.post(mUpdateResults);

							ArrayList_rssItems_update = new ArrayList<Article>();
							if (encoding_journal.equals("UTF")) {
								ArrayList_rssItems_update = ParsingXMLWeb_UTF(links_journal);
							} else {
								ArrayList_rssItems_update = ParsingXMLWeb_ISO(links_journal);
							}

							// The update flag makes article taps read ArrayList_rssItems_update.
							moreinfo_index_favorie = false;
							moreinfo_index_update = true;
							moreinfo_index_update_trie = false;

							test_update_encours = false;
							test_updated_journaux = false;
							test_updated_categorie = false;
							test_updated = true;
							mHandler_oncreate.post(mUpdateResults);

						} else {
							// Error stops the spinner and leaves the current list on screen.
							test_update_error = true;
							test_update_encours = false;
							mHandler_oncreate.post(mUpdateResults);
						}
						dialogProgress.dismiss();

					}
				};
				Thread t = new Thread(r);
				t.start();

			}
		});
		
				// Fetches every journal of the tapped category, merges their articles and stores
				// the category as the choice.
				rssListView_categorie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> av, View v, int index,
							long arg3) {

						// The title is the key matched against each journal's
						// getJournal_categorie.
						categorie_name = listcategorie.get(index).getTitle();
						rssListView_newspaper.setVisibility(View.GONE);
						rssListView_categorie.setVisibility(View.GONE);
						rssListView.setVisibility(View.VISIBLE);

						actionbarTitle = categorie_name;
						mActionBar.setTitle(actionbarTitle);

						// The last argument makes this dialog cancelable by the user.
						dialogProgress = ProgressDialog.show(News_fr.this, "",
								getResources().getString(R.string.loading_fr), true,
								true);
						dialogProgress.show();

						Runnable r = new Runnable() {

							@Override
							public void run() {


								// Picks the journals whose category equals the tapped title. Their
								// feeds are then fetched one after another on this thread, once the
								// journals are loaded and a stored category still loading has ended,
								// so the two don't share the lists.
								attendre(thread_BD, thread_oncreate);
								attendre(thread_categorie);
								listjournal_cat = new ArrayList<Journal_Model>();
								for (int j = 0; j < journals_parser
										.size(); j++) {
									if (journals_parser.get(j)
											.getJournal_categorie().equals(""+ categorie_name)) {
										currentJournal = new Journal_Model();
										currentJournal = (Journal_Model) journals_parser
												.get(j);
										listjournal_cat.add(currentJournal);
									}
								}

								listdelistarticle = new ArrayList<ArrayList<Article>>();
								for (int i = 0; i < listjournal_cat.size(); i++) {
									// A feed that throws or gives no articles adds no list, so
									// listdelistarticle can hold fewer lists than listjournal_cat.
									try {
										ArrayList_rssItems_update_journal = new ArrayList<Article>();
										encoding_journal = listjournal_cat.get(i)
												.getJournal_encoding();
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
										// A failed feed dismisses the dialog early, but the loop
										// goes on with the next journal.
										dialogProgress.dismiss();
									}

								}

								// The trie flag makes taps read the merged sorted list that
								// updateResultsInUi builds from listdelistarticle.
								moreinfo_index_favorie = false;
								moreinfo_index_update = false;
								moreinfo_index_update_trie = true;

								test_update_encours = false;
								test_updated = false;
								test_updated_categorie = true;
								mHandler_oncreate.post(mUpdateResults);

								// The category is stored with its title in the name column and
								// website_category 1. links_journal and encoding_journal then hold
								// the last journal of the loop.
								journal_name = categorie_name;
								website_category = 1;
								mDB.Reset_FR();
								insertionData_WebsiteCategorie();
								dialogProgress.dismiss();
							}
						};
						Thread t = new Thread(r);
						t.start();
					}
				});

		// Set before the startup worker so that its test branch passes; only ParsingXML changes it
		// later.
		test = true;

		dialogProgress_test = ProgressDialog.show(this, "",
				getResources().getString(R.string.loading_fr), true, true);
		dialogProgress_test.show();

		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				// Startup fetch of the stored choice, done off the main thread because it probes
				// the network.
				if (testconnexion(Url_test)) {
					test_update_encours = true;
					mHandler_oncreate.post(mUpdateResults);

					currentRssItem = new Article();
					ArrayList_rssItems_update = new ArrayList<Article>();

					// For 0, the stored journal is fetched here. For 1, the fetch goes to
					// thread_categorie, which first waits for thread_BD because it filters
					// journals_parser.
					if (website_category == 0) {

						if (encoding_journal.equals("UTF")) {
							ArrayList_rssItems_update = ParsingXMLWeb_UTF(links_journal);
						} else {
							ArrayList_rssItems_update = ParsingXMLWeb_ISO(links_journal);
						}

						Log.i("test= ", " " + test);

						// The ParsingXMLWeb calls do not change test, so this reads the value it
						// held before the fetch.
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

						Runnable r = new Runnable() {

							@Override
							public void run() {

								attendre(thread_BD);
								listjournal_cat = new ArrayList<Journal_Model>();
								for (int j = 0; j < journals_parser
										.size(); j++) {
									if (journals_parser.get(j)
											.getJournal_categorie().equals("" + journal_name)) {
										currentJournal = new Journal_Model();
										currentJournal = (Journal_Model) journals_parser
												.get(j);
										listjournal_cat.add(currentJournal);
									}
								}

								listdelistarticle = new ArrayList<ArrayList<Article>>();
								for (int i = 0; i < listjournal_cat.size(); i++) {
									try {
										ArrayList_rssItems_update_journal = new ArrayList<Article>();
										encoding_journal = listjournal_cat.get(i)
												.getJournal_encoding();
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
								mDB.Reset_FR();
								insertionData_WebsiteCategorie();
							}
						};
						// Kept in thread_categorie so a later category tap waits for this load
						// before rebuilding the shared lists.
						thread_categorie = new Thread(r);
						thread_categorie.start();

					}
				} else {
					test_update_error = true;
					test_update_encours = false;
					mHandler_oncreate.post(mUpdateResults);
				}

				// In category mode this runs as soon as thread_categorie starts, before its feeds
				// are read.
				dialogProgress_test.dismiss();
			}
		};

		thread_oncreate = new Thread(r1);
		thread_oncreate.start();
		linear_root.addView(adView);
		adView.loadAd(new AdRequest());
	}

	/**
	 * Only the two default buttons have branches. Taps on btn_serie or btn_episode, which replace
	 * them while their panel is open, reach no branch and change nothing.
	 */
	@Override
	public void onClick(View v) {

		if (v == btn_serie_default) {
			
    		btn_serie_default.setVisibility(View.GONE);
    		btn_serie.setVisibility(View.VISIBLE);
    		btn_episode_default.setVisibility(View.VISIBLE);
    		btn_episode.setVisibility(View.GONE);
    		rssListView_newspaper.setVisibility(View.VISIBLE);
    		rssListView_categorie.setVisibility(View.GONE);
    		rssListView.setVisibility(View.GONE);
    		
    		// affiche_journal also posts the journal-loaded flag, which stops the action bar
    		// spinner when test is true.
    		affiche_journal(listjournal);
			
		} else if (v == btn_episode_default) {
			
    		btn_serie_default.setVisibility(View.VISIBLE);
    		btn_serie.setVisibility(View.GONE);
    		btn_episode_default.setVisibility(View.GONE);
    		btn_episode.setVisibility(View.VISIBLE);
			
    		
    		// A new adapter over the current listcategorie is built on each tap, so categories
    		// loaded after startup show once their loader ends.
    		rssListView_categorie.setAdapter(new CustomItemAdapter_Categorie(this,R.layout.item_list_newspaper,listcategorie));
			rssListView_categorie.setVisibility(View.VISIBLE);
			rssListView_newspaper.setVisibility(View.GONE);
			rssListView.setVisibility(View.GONE);
			
		}

	}

	/**
	 * Parses the feed with the parser of encoding_journal and records the outcome in `test`: true
	 * on success, false on failure. On failure rssItems keeps its previous value.
	 */
	public ArrayList<Article> ParsingXML(String feedUrlss) {

		try {
			parser = new AndroidSaxFeedParser(feedUrlss);
		} catch (Exception e) {
			System.out.println("FeedUrl Erreur" + e);
			parser = null;
		}

		// A failing constructor leaves parser null, so this call throws and lands in the catch
		// with test false.
		try {
			rssItems = encoding_journal.equals("UTF") ? parser.parse() : parser.parse_ISO_8859();

			// The application object gets the same list, for other screens to read.
			akhbarMarocApplication.setRssItems(rssItems);
			test = true;

		} catch (Exception e) {
			test = false;
			System.out.println("Parser Erreur = " + e);
		}
		// On failure this returns the previous rssItems, which is null before the first success;
		// updateResultsInUi's null check skips that case.
		return rssItems;
	}

	/**
	 * Builds a new adapter over the given list on each call; an adapter failure ends the activity
	 * with RESULT_OK.
	 */
	public void affiche(ArrayList<Article> rssItems2) {

		try {
			customItemAdapter_fr = new CustomItemAdapter_fr(this,
					R.layout.item_list_article_fr, rssItems2);
			rssListView.setAdapter(customItemAdapter_fr);

			customItemAdapter_fr.notifyDataSetChanged();

		} catch (Exception e) {
			System.out.println("Custom Adapter Erreur" + e);
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	
	/**
	 * Reports true only for an HTTP 200 answer. A malformed address, an IO error or a timeout
	 * (5000 ms to connect, 2000 ms to start reading) gives false.
	 */
	public boolean testconnexion(String urlwebsite) {

		boolean test1;
		test1 = false;
		HttpURLConnection urlc;

		try {
			URL url = new URL(urlwebsite);
			urlc = (HttpURLConnection) url.openConnection();
			// Asks the server not to keep the connection alive after this probe.
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(5000); // Temps d'attente serveur
			urlc.setReadTimeout(2000); // Temps donnees commence a recevoir.
			urlc.connect();
			if (urlc.getResponseCode() == 200) {
				test1 = true;
			} else {
				test1 = false;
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
	 * ab_langue1 switches to News_ar and ends this activity; ab_refresh fetches the current choice
	 * again; other ids do nothing.
	 */
	@Override
	public void onDispatchClick(int id) {

		switch (id) {
		case R.id.ab_langue1:

			Intent intent = new Intent(this, News_ar.class);
			startActivity(intent);
			finish();

			break;

		// The connection test runs on the worker thread. When the test URL is unreachable the
		// loading ends and the title and list stay as they are.
		case R.id.ab_refresh:
			// Flags are reset and the spinner started on the main thread before the worker runs.
			test_updated = false;
			test_update_error = false;
			test_update_encours = true;
			mHandler.post(mUpdateResults);

			mActionBar.setTitle(actionbarTitle);

			dialogProgress = ProgressDialog.show(this, "",
					getResources().getString(R.string.loading_fr), true, true);
			dialogProgress.show();

			Runnable r2 = new Runnable() {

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

					// Category mode fetches the journals in listjournal_cat again on a further
					// thread, which posts the merged list itself. Single-journal mode reparses
					// links_journal through ParsingXML, which also updates test.
					if (moreinfo_index_update_trie) {

						Runnable r = new Runnable() {
							@Override
							public void run() {
								// No try around each feed here; the ParsingXMLWeb methods already
								// turn a failure into an empty list, which is skipped.
								listdelistarticle = new ArrayList<ArrayList<Article>>();
								for (int i = 0; i < listjournal_cat
										.size(); i++) {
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
						Thread t = new Thread(r);
						t.start();
					} else {
						ArrayList_rssItems_update = ParsingXML(links_journal);
					}

					// In single-journal mode test comes from the ParsingXML call above; in
					// category mode it keeps its earlier value.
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
			Thread t2 = new Thread(r2);
			t2.start();
			break;

		default:
			break;

		}

	}

	/**
	 * The lifecycle overrides only call the superclass.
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
	 * Handler the worker threads post mUpdateResults to; it is bound to the main thread like
	 * mHandler.
	 */
	final Handler mHandler_oncreate = new Handler();

	/**
	 * Starts thread_BD. It reads every journal through ContainerData into journals_parser and
	 * keeps those of category "A la une" as listjournal. journals_parser is also the source that
	 * every category filter reads, which is why category workers wait for this thread.
	 */
	private void updateDB_Local() {

		listjournal = new ArrayList<Journal_Model>();

		dialogProgress = ProgressDialog.show(News_fr.this, "",
				getResources().getString(R.string.loading_fr), true, true);
		dialogProgress.show();

		thread_BD = new Thread() {
			public void run() {
				ContainerData contDATA = new ContainerData(context); // tu
																		// initialise
																		// la
																		// classe
																		// de
																		// parse
				journals_parser = contDATA.getJournals(); // tu recuoere une
				// liste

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

				// Filled here and given to listjournal whole, so a list already shown never
				// changes under its adapter.
				ArrayList<Journal_Model> journaux = new ArrayList<Journal_Model>();
				if (nbr_journal_pays != 0) {
					for (int j = 0; j < nbr_journal_pays; j++) {
						if (journals_parser.get(j).getJournal_categorie()
								.equals("A la une")) {
							currentJournal = new Journal_Model();
							currentJournal = (Journal_Model) journals_parser
									.get(j);
							
							journaux.add(currentJournal);
						}
					}
				}
				listjournal = journaux;

				// The dialog shown at the start of this method is dismissed from this thread once
				// listjournal is set.
				dialogProgress.dismiss();

			}
		};
		thread_BD.start();
		Log.v("Chargement ", "OK !!");

	}


	/**
	 * Reads the categories through ContainerData on an unnamed thread. listcategorie is replaced
	 * only when at least one category was read, so an empty result keeps the previous list.
	 */
	private void updateDB_Local_categorie() {

		new Thread() {
			public void run() {
				ContainerData contDATA = new ContainerData(context); // tu
																		// initialise
																		// la
																		// classe
																		// de
																		// parse
				ArrayList<Categorie> categorie_parser = contDATA
						.getCategorie(); // tu recuoere une
				// liste

				if (categorie_parser == null) {
					Log.v("ParserXMLActivity", "Categorie vide");
				} else {
					Log.v("ParserXMLActivity",
							"Categorie_parser size " + categorie_parser.size());
				}

				for (int i = 0; i < categorie_parser.size(); i++) {
					if (categorie_parser.get(i) == null) {
						Log.v("Categorie" + i, "vide");
					}
				}

				if (categorie_parser.size() != 0) {

					listcategorie = categorie_parser;

					
				}

			}
		}.start();
		Log.v("Chargement ", "OK !!");

	}
	


	/** Waits for each given thread that was started to end. */
	private void attendre(Thread... threads) {
		for (Thread thread : threads) {
			try {
				if (thread != null)
					thread.join();
			} catch (InterruptedException e) {
				Log.i(TAG, "attendre " + e.toString());
			}
		}
	}

	/**
	 * Shows the given journals in the newspaper list. It sets moreinfo_index_update, so later
	 * article taps read ArrayList_rssItems_update, and posts a flag that ends the spinner, or an
	 * error when test is false.
	 */
	public void affiche_journal(ArrayList<Journal_Model> rssItems2) {

		try {
			customItemAdapter_Journal = new CustomItemAdapter_Journal(this,
					R.layout.item_list_newspaper, rssItems2);
			rssListView_newspaper.setAdapter(customItemAdapter_Journal);

			customItemAdapter_Journal.notifyDataSetChanged();

			if (test) {

				moreinfo_index_update = true;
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

	/**
	 * Unlike ParsingXML, this leaves `test` untouched. The result passes through the
	 * ArrayList_rssItems_update field; a bad address or a failed parse gives an empty list.
	 */
	public ArrayList<Article> ParsingXMLWeb_UTF(String feedUrlss) {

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

	/**
	 * Same as ParsingXMLWeb_UTF but parses with parse_ISO_8859, for journals whose encoding is not
	 * "UTF".
	 */
	public ArrayList<Article> ParsingXMLWeb_ISO(String feedUrlss) {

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
	 * Selection sort by getnumart, highest first, done in place on the given list, which is also
	 * returned and stored in ArrayList_rssItems_All_Art_Cat_trie. Example: values 3, 7, 5. Pass 0
	 * finds 7 at index 1 and swaps it with index 0, giving 7, 3, 5. Pass 1 finds 5 at index 2 and
	 * swaps, giving 7, 5, 3. Ties keep the earliest item found, and lists of zero or one item come
	 * back unchanged.
	 */
	public ArrayList<Article> trie_Art_Live(
			ArrayList<Article> ArrayList_rssItems_All_Art_Cat) {

		ArrayList_rssItems_All_Art_Cat_trie = new ArrayList<Article>();
		ArrayList_rssItems_All_Art_Cat_trie = ArrayList_rssItems_All_Art_Cat;

		Article ArrayList_rssItems_All_Art_Cat_test = new Article();

		for (int i = 0; i < ArrayList_rssItems_All_Art_Cat_trie.size() - 1; i++) {

			int position1 = i;

			for (int l = i + 1; l < ArrayList_rssItems_All_Art_Cat_trie.size(); l++) {

				if (ArrayList_rssItems_All_Art_Cat_trie.get(l).getnumart() > ArrayList_rssItems_All_Art_Cat_trie
						.get(position1).getnumart()) {
					position1 = l;
				}

			}

			if (position1 != i) {
				ArrayList_rssItems_All_Art_Cat_test = ArrayList_rssItems_All_Art_Cat_trie
						.get(i);
				ArrayList_rssItems_All_Art_Cat_trie
						.set(i, ArrayList_rssItems_All_Art_Cat_trie
								.get(position1));
				ArrayList_rssItems_All_Art_Cat_trie.set(position1,
						ArrayList_rssItems_All_Art_Cat_test);
			}

		}

		return ArrayList_rssItems_All_Art_Cat_trie;

	}

	/**
	 * Back opens the quit dialog instead of closing the activity; other keys return false without
	 * calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		boolean result;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			showDialog(DIALOG_QUITTER);

			result = true;
			break;

		default:
			result = false;
			break;
		}
		return result;

	}

	/**
	 * Id passed to showDialog; the activity builds the dialog through onCreateDialog on first use
	 * and reuses it after that.
	 */
	private static final int DIALOG_QUITTER = 1;

	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Yes clears both the FR and AR website tables and finishes, so the next start finds no
		// stored choice and uses the resource feed; No only dismisses.
		Dialog dialog;
		switch (id) {
		case DIALOG_QUITTER:
			dialog = new AlertDialog.Builder(this).setCancelable(true)
					.setIcon(android.R.drawable.ic_menu_info_details)
					.setTitle("" + getString(R.string.exit_title_fr))
					.setMessage(getString(R.string.exit_fr))
					.setInverseBackgroundForced(true)
					.setPositiveButton(getString(R.string.oui_fr),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									try {

										mDB.Reset_FR();
										mDB.Reset_AR();

										finish();

									} catch (Exception e) {
										Log.i("----------catch2---------- ",
												"from DIALOG_QUITTER");
									}
								}

							})
					.setNegativeButton(getString(R.string.non_fr),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface pDialog,
										int pWhich) {
									pDialog.dismiss();
								}
							})

					.create();
			break;
		default:
			dialog = null;
		}

		return dialog;
	}

	/**
	 * Writes the current website_category, journal_name, links_journal and encoding_journal as a
	 * website row for onCreate to read on the next start. closeDB runs even when opening or
	 * inserting fails.
	 */
	public void insertionData_Website() {
		// =========================================== VARIABLE DU SITE WEB
		try {
			mDB.openDB();

			mDB.createWebsiteEntry_FR(new Website_Model(website_category,
					journal_name, links_journal, encoding_journal));
		} catch (Exception e) {
			Log.i(TAG, "Erreur Insertion Website " + e.toString());
		}
		mDB.closeDB();
	}

	/**
	 * Same body as insertionData_Website. The category callers set website_category to 1 and
	 * journal_name to the category title before calling it.
	 */
	public void insertionData_WebsiteCategorie() {
		// =========================================== VARIABLE DU SITE WEB
		try {
			mDB.openDB();

			mDB.createWebsiteEntry_FR(new Website_Model(website_category,
					journal_name, links_journal, encoding_journal));
		} catch (Exception e) {
			Log.i(TAG, "Erreur Insertion Website " + e.toString());
		}
		mDB.closeDB();
	}

}
