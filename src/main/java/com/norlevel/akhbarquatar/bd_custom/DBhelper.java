/*
 * Wraps one SQLite database holding an article table and two website tables, one per language.
 * DatabaseHelper creates the tables, and the static testdb flag decides whether onCreate drops and
 * rebuilds them. The insert and Reset methods open the database, do their work, then close it. The
 * query and delete methods use mDb directly without opening it, so a caller must first call openDB
 * or getHandle. Any insert or Reset call in between closes mDb again.
 */
package com.norlevel.akhbarquatar.bd_custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlevel.akhbarquatar.actionclass.Article;
import com.norlevel.akhbarquatar.actionclass.Website_Model;

public class DBhelper {

	/**
	 * Name of the database file; version 1 means onUpgrade only runs from here if the version is
	 * raised.
	 */
	private static final String DATABASE_NAME = "magress";
	private static final int DATABASE_VERSION = 1;
	public static final String ARTICLE_TABLE = "article";
	public static final String WEBSITE_TABLE_AR = "website_ar";
	public static final String WEBSITE_TABLE_FR = "website_fr"; 
	private final Context mCtx;
    /**
     * Static: true once the tables exist, that is once onCreate has run or the database has been
     * opened in this process. Later onCreate calls then do nothing until the process restarts.
     */
    private static boolean testdb = false;
	
	/**
	 * Only usable while opened is true; closeDB closes the helper and with it this database.
	 */
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	/**
	 * Per instance, while testdb is shared by all instances in the process.
	 */
	private boolean opened = false;

    //Nom de colomn de la Table article
    public static final String title_art = "titre_art";
    public static final String description_art = "description_art";
    public static final String pubDate_art = "pubDate_art";
    public static final String link_art = "link_art";
    public static final String imageUrl_art = "imageUrl_art";
    public static final String num_art = "num_art";

    //Nom de colomn de la Table website
    public static final String website_category = "website_category";
    public static final String website_name = "website_name";
    public static final String website_link = "website_link";
    public static final String website_encoding = "website_encoding";

    /**
     * Static nested class, so it reaches testdb and the table names without an outer instance.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

            // Drop and create happen only while testdb is false, so onCreate rebuilds all three
            // tables at most once per process.
            if(testdb == false){
                db.execSQL("DROP TABLE IF EXISTS "+ARTICLE_TABLE);
                db.execSQL(CREATE_ARTICLE_TABLE);

                db.execSQL("DROP TABLE IF EXISTS "+ WEBSITE_TABLE_AR);
                db.execSQL(CREATE_WEBSITE_TABLE_AR);

                db.execSQL("DROP TABLE IF EXISTS "+ WEBSITE_TABLE_FR);
                db.execSQL(CREATE_WEBSITE_TABLE_FR);

                testdb = true;
            }

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Called directly by Reset with versions 1 and 1; it clears articles and keeps both
			// website tables.
			db.execSQL("DELETE FROM "+ ARTICLE_TABLE);

		}

        /**
         * Clears articles and the Arabic websites; the French website table keeps its rows.
         */
        public void onUpgrade_AR(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DELETE FROM "+ ARTICLE_TABLE);
            db.execSQL("DELETE FROM "+ WEBSITE_TABLE_AR);
        }

        /**
         * Clears articles and the French websites; the Arabic website table keeps its rows.
         */
        public void onUpgrade_FR(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DELETE FROM "+ ARTICLE_TABLE);
            db.execSQL("DELETE FROM "+ WEBSITE_TABLE_FR);
        }

    }

    public DBhelper(Context ctx) {
    	mCtx = ctx;
    	// Building the helper does not touch the file; the first openDB call opens or creates it.
    	mDbHelper = new DatabaseHelper(mCtx);
    }

    /**
     * Reset opens the database first, which marks the tables as existing, so its onCreate call
     * drops nothing and it clears articles only.
     */
    public void Reset (){
        openDB();
        mDbHelper.onCreate(mDb);
        mDbHelper.onUpgrade ( mDb, 1, 1);
        closeDB();
    }

    /**
     * openDB sets testdb first, so the onCreate call drops nothing and only the two tables are
     * emptied.
     */
    public void Reset_AR(){
        openDB();
        mDbHelper.onCreate(mDb);
        mDbHelper.onUpgrade_AR(mDb, 1, 1);
        closeDB();
    }

    public void Reset_FR(){
        openDB();
        mDbHelper.onCreate(mDb);
        mDbHelper.onUpgrade_FR(mDb, 1, 1);
        closeDB();
    }
    
    /* For creating and opening DB*/
    public SQLiteDatabase openDB() {
    	// The first getWritableDatabase on a missing file runs onCreate; an existing file already
    	// holds the tables. Either way testdb is set, so a later Reset won't drop the tables and
    	// the other language's stored website survives a new process.
    	if (!opened)
    		mDb = mDbHelper.getWritableDatabase();
    	opened = true;
    	testdb = true;
    	return mDb;
    }
    
    /**
     * Same as openDB, returning the already opened database when opened is true.
     */
    public SQLiteDatabase getHandle() {
    	return openDB();
    }
   
    
    /**
     * opened is cleared even when nothing was open, so the next openDB always asks the helper
     * again.
     */
    public void closeDB() {
    	if (opened)
    		mDbHelper.close();
    	opened = false;
    }

	//La creation de la Table article
	  private static final String CREATE_ARTICLE_TABLE = "create table " + ARTICLE_TABLE+" ("
		    		+title_art +      " text primary key, "
		    		+description_art +    " text not null, "
		    		+pubDate_art + " text, "
		    		+link_art +   " text, "
	                +imageUrl_art +   " text, "
                    +num_art + " double not null);";

    //La creation de la Table website
    private static final String CREATE_WEBSITE_TABLE_AR = "create table " + WEBSITE_TABLE_AR+" ("
            +website_category +      " text primary key, "
            +website_name +    " text, "
            +website_link +    " text not null, "
            +website_encoding +    " text);";

    //La creation de la Table website
    private static final String CREATE_WEBSITE_TABLE_FR = "create table " + WEBSITE_TABLE_FR+" ("
            +website_category +      " text primary key, "
            +website_name +    " text, "
            +website_link +    " text not null, "
            +website_encoding +    " text);";
	/**
	 * create Article in the database.
	 * 
	 */
	
	public void createArticleEntry(Article article) {
		// The title is the primary key, so a second article with the same title is not inserted;
		// insert reports this by returning -1, which is ignored here. A null description or number
		// also fails the not-null rules.
		openDB();
		
		ContentValues cv = new ContentValues();

		cv.put(title_art, article.getTitle());
		cv.put(description_art, article.getDescription());
		cv.put(pubDate_art, article.getPubDate());
		cv.put(link_art, article.getLink());
        cv.put(imageUrl_art, article.getImageUrl());
        cv.put(num_art, article.getnumart());

		mDb.insert(ARTICLE_TABLE, null, cv);
		closeDB();
	}

    /**
     * create website in the database.
     *
     */

    public void createWebsiteEntry_AR(Website_Model website_model) {
        openDB();

        ContentValues cv = new ContentValues();

        // Category is the primary key, so each language table keeps one row per category;
        // replacing a category needs Reset_AR or Reset_FR first.
        cv.put(website_category, website_model.getWebsite_category());
        cv.put(website_name, website_model.getWebsite_Name());
        cv.put(website_link, website_model.getWebsite_link());
        cv.put(website_encoding, website_model.getWebsite_encoding());

        mDb.insert(WEBSITE_TABLE_AR, null, cv);
        closeDB();
    }

    public void createWebsiteEntry_FR(Website_Model website_model) {
        openDB();

        ContentValues cv = new ContentValues();

        cv.put(website_category, website_model.getWebsite_category());
        cv.put(website_name, website_model.getWebsite_Name());
        cv.put(website_link, website_model.getWebsite_link());
        cv.put(website_encoding, website_model.getWebsite_encoding());

        mDb.insert(WEBSITE_TABLE_FR, null, cv);
        closeDB();
    }

    /**
     * Recuperer la 6 attribue de article tab.
     * @return Cursor if collectable otherwise null
     * 
     */
	public Cursor recupererAtributTabArticle() {
		
		// mDb must already be open: this method never calls openDB, and any insert or Reset closes
		// the database the returned cursor reads from.
		Cursor cursor = null;
		try {
			
			cursor = mDb.query(ARTICLE_TABLE, new String[] {
			title_art, description_art, pubDate_art, link_art, imageUrl_art, num_art}, null, null,
			null, null, null);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursor;
	}

    /**
     * Recuperer la 4 attribue de la table website.
     * @return Cursor if collectable otherwise null
     *
     */
    public Cursor recupererAtributTabWebsite_AR() {

        Cursor cursor = null;
        try {

            cursor = mDb.query(WEBSITE_TABLE_AR, new String[] {
                    website_category, website_name, website_link, website_encoding}, null, null,
                    null, null, null);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor recupererAtributTabWebsite_FR() {

        Cursor cursor = null;
        try {

            cursor = mDb.query(WEBSITE_TABLE_FR, new String[] {
                    website_category, website_name, website_link, website_encoding}, null, null,
                    null, null, null);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }


    public Cursor fetch_Article_Existe_tabArticle(String nameArt) {
		Cursor cursor = null;
	  	try {
		  // Matching titles only; a non-empty cursor means an article with that exact title is
		  // stored.
		  cursor = mDb.rawQuery("SELECT " + title_art + " FROM  " + ARTICLE_TABLE + "  "+ "WHERE"+"  "+ARTICLE_TABLE+ " ." + title_art+" "+"="+"?"
				  , new String[] { nameArt });
	  	}
	  	catch (SQLException e) {
	  		System.out.println("SQLException"+e);
	  	}
 		return  cursor;
	}

    public Cursor fetch_Article_Existe_tabArticle_LinkImage(String LinkImage) {
        Cursor cursor = null;
        try {
            // Exact match on the image URL; a cursor with rows means the image belongs to a stored
            // article.
            cursor = mDb.rawQuery("SELECT " + imageUrl_art + " FROM  " + ARTICLE_TABLE + "  "+ "WHERE"+"  "+ARTICLE_TABLE+ " ." + imageUrl_art+" "+"="+" ?"
                    , new String[] { LinkImage });
        } catch (SQLException e) {
            System.out.println("SQLException"+e);
        }
        return  cursor;
    }

    public Cursor fetch_Article_Existe_tabArticle_Link_favorie(String link_art_int) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT " + link_art + " FROM  " + ARTICLE_TABLE + "  " +
                            "WHERE" + "  " + ARTICLE_TABLE + " ." + link_art + "  " + "like" + " ?"
                    , new String[] { "%" + link_art_int + "%" });
        } catch (SQLException e) {
            System.out.println("SQLException" + e);
        }
        return  cursor;
    }

    /**
     * Deletes rows whose link equals the argument exactly, unlike the LIKE lookup above; it also
     * needs mDb already open.
     */
    public void Delete_reference_id( String link_art_inte) {
        try {
            mDb.execSQL("DELETE FROM " + ARTICLE_TABLE + "  "+ "WHERE"+" "+ARTICLE_TABLE+ " ." + link_art+" "+"="+"?", new Object[] { link_art_inte });
        } catch (SQLException e) {
            System.out.println("SQLException" + e);
        }
    }
}
