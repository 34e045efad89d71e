/*
 * Builds one list row per Article, showing its title, a localized day name, day number and month,
 * and an image loaded in the background. Each getView call inflates a fresh row, points the date
 * TextView fields at that row, and starts an AsyncTask that reads the image from the shared cache
 * or downloads it over HTTP. PubDateTitle_ar writes into whichever row those fields last pointed
 * at, so it must run after they are assigned. Name_jour and Name_mois map English abbreviations to
 * string resources.
 */
package com.norlevel.akhbarquatar.bd_custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlevel.akhbarquatar.R;
import com.norlevel.akhbarquatar.actionclass.Article;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomItemAdapter_fr extends ArrayAdapter{
	
	/**
	 * Keyed by image URL and shared by every row's task; a download that decodes to null still
	 * stores null, so later rows for that URL get null without fetching again.
	 */
	Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/**
	 * Holds the most recently inflated row; each getView call replaces it.
	 */
	View custom;
	/**
	 * These TextView fields always refer to views of the latest row and are the targets
	 * PubDateTitle_ar writes to.
	 */
	private TextView titre;
	private TextView pub_date_jour_mois;
	private TextView pub_date_jour_num;
	private TextView pub_date_jour_name;
	private Activity activity;
    public Bitmap bm;
    ArrayList <Article> resultats;

    /**
     * The row layout is fixed in the super call whatever resource id is passed.
     */
    public CustomItemAdapter_fr(Activity activity, int textViewResourceId, ArrayList<Article> resultat) {
		super(activity,R.layout.item_list_article_fr, resultat);
		this.activity = activity;
		resultats = resultat;
	}
    
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE );
		// A new row is inflated on every call, so each image task and set of views belongs to
		// exactly one position.
		custom = inflater.inflate(R.layout.item_list_article_fr, null );
        
		final ImageView image = (ImageView) custom.findViewById(R.id.img);
		// keep this row's view: the field is reassigned by later getView calls
		final View row = custom;
		
		// One task per row; position is captured as final so the background step reads the right
		// article.
		AsyncTask<String, Long, Bitmap> imgload = new AsyncTask<String, Long, Bitmap>() {
            
             // Runs on the UI thread: hides this row's progress bar, then shows the bitmap or,
             // when it is null, the app icon as background.
             protected void onPostExecute(Bitmap result) {

            	((ProgressBar)row.findViewById(R.id.img_prog)).setVisibility(View.INVISIBLE);
            	
                if(result != null){
                     image.setImageBitmap(result);     
                }else {
                    image.setBackgroundResource(R.drawable.icon);
                }
                
                cancel(true);
              }
             
             // The URL is taken from the article at position rather than from the task argument.
             protected Bitmap doInBackground(String... urls) {
                 Bitmap bm = null;
                 if(cache.containsKey(resultats.get(position).getImageUrl())){
                          bm = cache.get(resultats.get(position).getImageUrl());
                     }
                     else{

                              try {
                                   URL urlr = new URL(resultats.get(position).getImageUrl());
                                   URLConnection conn = urlr.openConnection();
                                   // A URL that is not HTTP fails this cast; the outer catch then
                                   // returns null and nothing is cached.
                                   HttpURLConnection httpConn = (HttpURLConnection)conn;
                                   InputStream in = httpConn.getInputStream();
                                   
                                   try { 
                                         bm = BitmapFactory.decodeStream(in); 
                                      }                                

                                   catch (Exception e) { 
                                         Log.i("Erreur resizeBMPtoDrawable "," ");
                                }         
                                in.close();
                                cache.put(resultats.get(position).getImageUrl(),bm );
                                    
                            } catch (Exception e) {
                                   Log.i("Pas d'internet pour la recuperation d'image"," ");
                             }
                       }
                    return bm;
                 }
             
        };
        imgload.execute("");

        
        titre = (TextView)custom.findViewById(R.id.titre);
        
		pub_date_jour_mois = (TextView)custom.findViewById(R.id.pub_date_jour_mois);
		
		pub_date_jour_num= (TextView)custom.findViewById(R.id.pub_date_jour_num);
		
		pub_date_jour_name= (TextView)custom.findViewById(R.id.pub_date_jour_name);
  
        titre.setText(resultats.get(position).getTitle());
	    String date_valeur = resultats.get(position).getPubDate();
	    // A null or short date throws inside the parse; the exception is logged and the date views
	    // keep their layout defaults.
	    try {
	    	PubDateTitle_ar(date_valeur);
	    }
	    catch (Exception e) { 
	    	 Log.i("date","OK"); }  
	   
	
		return custom;
		
	}
    
    /**
     * Splits the date at the year, the first "20" followed by two digits. For "Mon, 05 Jan 2015
     * 10:00:00" the prefix is "Mon, 05 Jan ", giving day "Mon", number "05" and month "Jan". The
     * offsets assume a two-digit day.
     */
    public void PubDateTitle_ar(String date){
		
		// The lookahead keeps the year digits out of the match; if no "20dd" occurs, ss[0] is the
		// whole string.
		String[] ss = date.split("20(?=\\d\\d)");
		String s = ss[0];
		
		// si[0] is the text before the first comma; with no comma it is the whole prefix, which
		// Name_jour does not match, giving "".
		String[] si = s.split(",");

	    String name_jour_ori = si[0];
	    String name_jour_ar = Name_jour(name_jour_ori);
		// With a one-digit day, "Mon, 5 Jan " gives number "5 " and month text "an ", which
		// Name_mois turns into "".
		String num_jour = s.substring(5, 7);
		String name_mois_ori = s.substring(8, 11);
		String name_mois_ar = Name_mois(name_mois_ori);

	    pub_date_jour_mois.setText(name_mois_ar);
	    pub_date_jour_num.setText(num_jour);
	    pub_date_jour_name.setText(name_jour_ar);

    }
    
    /**
     * Exact, case-sensitive match on three-letter English day names; any other input returns "".
     */
    public String Name_jour(String name_jour_eng){

    	String namejour = "";
    	
		if (name_jour_eng.equals ("Mon")) {
			namejour = activity.getResources().getString(R.string.Monday_fr);
		}
		else if (name_jour_eng.equals ("Tue")) {
			namejour = activity.getResources().getString(R.string.Tuesday_fr);
		}
		else if (name_jour_eng.equals ("Wed")) {
			namejour = activity.getResources().getString(R.string.Wednesday_fr);
		}
		else if (name_jour_eng.equals ("Thu")) {
			namejour = activity.getResources().getString(R.string.Thursday_fr);
		}
		else if (name_jour_eng.equals ("Fri")) {
			namejour = activity.getResources().getString(R.string.Friday_fr);	
		}
		else if (name_jour_eng.equals ("Sat")) {
			namejour = activity.getResources().getString(R.string.Saturday_fr);	
		}
		else if (name_jour_eng.equals ("Sun")) {
			namejour = activity.getResources().getString(R.string.Sunday_fr);
		}
    	return namejour;
    	
    }

    /**
     * Exact, case-sensitive match on three-letter English month names; any other input returns "".
     */
    public String Name_mois(String name_mois_eng){
		String namemois = "";
		
		if (name_mois_eng.equals ("Jan")) {
			namemois = activity.getResources().getString(R.string.January_fr);
		}
		else if (name_mois_eng.equals ("Feb")) {
			namemois = activity.getResources().getString(R.string.February_fr);
		}
		else if (name_mois_eng.equals ("Mar")) {
			namemois = activity.getResources().getString(R.string.March_fr);
		}
		else if (name_mois_eng.equals ("Apr")) {
			namemois = activity.getResources().getString(R.string.April_fr);
		}
		else if (name_mois_eng.equals ("May")) {
			namemois = activity.getResources().getString(R.string.May_fr);
		}
		else if (name_mois_eng.equals ("Jun")) {
			namemois = activity.getResources().getString(R.string.June_fr);
		}
		else if (name_mois_eng.equals ("Jul")) {
			namemois = activity.getResources().getString(R.string.July_fr);
		}
		else if (name_mois_eng.equals ("Aug")) {
			namemois = activity.getResources().getString(R.string.August_fr);
		}
		else if (name_mois_eng.equals ("Sep")) {
			namemois = activity.getResources().getString(R.string.September_fr);
		}
		else if (name_mois_eng.equals ("Oct")) {
			namemois = activity.getResources().getString(R.string.October_fr);
		}
		else if (name_mois_eng.equals ("Nov")) {
			namemois = activity.getResources().getString(R.string.November_fr);
		}
		else if (name_mois_eng.equals ("Dec")) {
			namemois = activity.getResources().getString(R.string.December_fr);
		}
		
		return namemois;
    	
    }

}
