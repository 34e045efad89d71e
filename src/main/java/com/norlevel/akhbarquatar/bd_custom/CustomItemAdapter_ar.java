/*
 * List adapter for articles shown in Arabic rows. Each getView call inflates a new
 * item_list_article row and starts an AsyncTask that fetches the article image; it also fills the
 * title and a three-part publication date. The task checks the adapter-wide cache map, keyed by
 * image URL, before opening an HTTP connection. It then hides the row's progress bar and shows
 * either the bitmap or the icon drawable. PubDateTitle_ar splits the date into a day name, day
 * number and month, and Name_jour and Name_mois map English abbreviations to reshaped string
 * resources.
 */
package com.norlevel.akhbarquatar.bd_custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import com.norlevel.akhbarquatar.police.ArabicUtilities;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomItemAdapter_ar extends ArrayAdapter {
	public Bitmap bm;
	private Activity activity;
	View custom;
	private TextView titre;
	private TextView pub_date_jour_mois;
	private TextView pub_date_jour_num;
	private TextView pub_date_jour_name;
	
	/**
	 * Shared by every row's task and keyed by image URL, with no entries removed. A decode that
	 * yields null is stored too, so later lookups for that URL return null from the cache.
	 */
	Map<String,Bitmap> cache=new HashMap<String,Bitmap>();


	ArrayList<Article> resultats;

	public CustomItemAdapter_ar(Activity activity, int textViewResourceId, ArrayList<Article> resultat){
		super(activity, R.layout.item_list_article, resultat);
		this.activity = activity;
		this.resultats = resultat;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup      parent) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		custom = inflater.inflate(R.layout.item_list_article, null);

		// Final so the anonymous task can set the bitmap on this row's image view after getView
		// has returned.
		final ImageView image = (ImageView) custom.findViewById(R.id.img);
		// la ligne de cette position, car custom change à chaque appel
		final View row = custom;

		AsyncTask<String, Long, Bitmap> imgload = new AsyncTask<String, Long, Bitmap>() {
			// A field of the task that hides the adapter's public bm; it starts null, so any path
			// that neither hits the cache nor decodes an image returns null.
			Bitmap bm = null;
			
			@Override
			protected void onPostExecute(Bitmap result) {
				// onPostExecute runs on the UI thread, so the row's views can be touched here; the
				// progress bar is hidden whether or not an image arrived.
				ProgressBar prg=(ProgressBar)row.findViewById(R.id.img_prog);
				prg.setVisibility(ProgressBar.INVISIBLE);
				if(result != null){
					image.setImageBitmap(result);

				}
				else{
					// With no bitmap, the icon is set as the view's background rather than as its
					// image.
					image.setBackgroundResource(R.drawable.icon);
				}
				cancel(true);
			}

			@Override
			protected Bitmap doInBackground(String... params) {

				// position is captured from getView, and resultats is indexed when the task runs,
				// so the list must still hold that position then.
				if( cache.containsKey(resultats.get(position).getImageUrl())) {
					bm= cache.get(resultats.get(position).getImageUrl());
				}
				else
				{
					try
					{
						URL urlr = new URL(resultats.get(position).getImageUrl());
						URLConnection connection = urlr.openConnection();
						HttpURLConnection httpConnection = (HttpURLConnection)connection;
						// The cast means a URL whose connection is not an HttpURLConnection throws
						// ClassCastException, which the outer catch logs.
						InputStream in = httpConnection.getInputStream();
						try {
						// A decode exception is caught here so the stream is still closed and the
						// URL still cached; decodeStream can also return null for data that is not
						// an image.
						bm = BitmapFactory.decodeStream(in);
						}
						catch(Exception e1)
						{
							Log.i("Erreur resizeBMPtoDrawable "," ");
						}
						
						in.close();
						cache.put(resultats.get(position).getImageUrl(), bm);
					}
					catch(Exception e1)
					{
						// Bad URLs, connection errors and stream failures end here with bm still
						// null and nothing cached, so a later getView for that row tries the
						// download again.
						Log.i("image not found"," ");
					}
				}

				return bm;

			}

		};

		// doInBackground ignores the argument. The task runs while getView continues, so the row
		// is returned before its image is loaded.
		imgload.execute("");
		
		// These fields are overwritten on each call, so they point at the newest row's views, and
		// PubDateTitle_ar writes to whatever they hold at that moment.
		titre = (TextView) custom.findViewById(R.id.titre);
		pub_date_jour_mois = (TextView) custom.findViewById(R.id.pub_date_jour_mois);
		pub_date_jour_num = (TextView) custom.findViewById(R.id.pub_date_jour_num);
		pub_date_jour_name = (TextView) custom.findViewById(R.id.pub_date_jour_name);
		
		//on change dynamiquement le paramètre TypeFace du texte 
		Typeface tp2 = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.font_title_arab5));
		titre.setTypeface(tp2);
		
		titre.setText(ArabicUtilities.reshape(resultats.get(position).getTitle()));
		
		String date_valeur = resultats.get(position).getPubDate();
		
		// Parsing failures in PubDateTitle_ar, such as a null date or a prefix shorter than eleven
		// characters, are caught and logged, and the three date views keep their inflated text.
		try
		{
		PubDateTitle_ar(date_valeur);
		}
		catch(Exception e){Log.i("date", "OK");}

		return custom;
	}

	//Affiche le jour, le numéro du jour et le mois de la date de publication
	public void PubDateTitle_ar(String M) {


		// Expects an RFC 822 date. For "Mon, 05 Jan 2015 10:00:00 +0000", splitting at the year
		// (the first "20" followed by two digits) gives s = "Mon, 05 Jan ".
		String[] P = M.split("20(?=\\d\\d)");


		// When no year is found, split returns the whole string as the only element, and the
		// positional parsing below runs on the full date.
		String s=P[0];

		String[] nj=s.split(",");
		
		// Text before the first comma, such as "Mon"; a date without a comma gives the whole
		// prefix, which matches no day and yields an empty name.
		String name_jour_ori= nj[0];

		String name_jour_ar=Name_jour(name_jour_ori);


		// The fixed offsets assume a three-letter day, a comma, a space and a two-digit day: in
		// "Mon, 05 Jan " characters 5-6 are "05" and characters 8-10 are "Jan".
		String num_jour=s.substring(5,7);

		String name_mois_ori=s.substring(8,11);

		String name_mois_ar=Name_mois(name_mois_ori);



		pub_date_jour_mois.setText(name_mois_ar);
		pub_date_jour_num.setText(num_jour);
		pub_date_jour_name.setText(name_jour_ar);

	}




	/**
	 * Matches the exact, case-sensitive English three-letter day abbreviations; any other input,
	 * such as "mon" or " Mon", returns the empty string and blanks the day view.
	 */
	public String Name_jour(String name_jour_eng)
	{

		String namejour="";		

		if (name_jour_eng.equals("Mon") )

		{namejour=ArabicUtilities.reshape(activity.getResources().getString(R.string.Monday));
		}
		else if (name_jour_eng.equals("Tue"))
		{namejour=ArabicUtilities.reshape(activity.getResources().getString(R.string.Tuesday));

		}
		else if (name_jour_eng.equals("Wed"))
		{
			namejour=ArabicUtilities.reshape(activity.getResources().getString(R.string.Wednesday));
		}
		else if (name_jour_eng.equals("Thu"))
		{
			namejour=ArabicUtilities.reshape(activity.getResources().getString(R.string.Thursday));
		}
		else if (name_jour_eng.equals("Fri"))
		{
			namejour=ArabicUtilities.reshape(activity.getResources().getString(R.string.Friday));
		}
		else if (name_jour_eng.equals("Sat"))
		{
			namejour=ArabicUtilities.reshape(activity.getResources().getString(R.string.Saturday));
		}
		else if (name_jour_eng.equals("Sun"))
		{
			namejour=ArabicUtilities.reshape(activity.getResources().getString(R.string.Sunday));
		}

		return namejour;

	} 



	/**
	 * Recognises only the twelve exact abbreviations "Jan" through "Dec"; anything else returns an
	 * empty string, which then blanks the month view.
	 */
	public String Name_mois(String name_mois_eng)
	{

		String namemois="";		

		if (name_mois_eng.equals("Jan") )
		{namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.January));
		}
		else if (name_mois_eng.equals("Feb"))
		{namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.February));

		}
		else if (name_mois_eng.equals("Mar"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.March));
		}
		else if (name_mois_eng.equals("Apr"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.April));
		}
		else if (name_mois_eng.equals("May"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.May));
		}
		else if (name_mois_eng.equals("Jun"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.June));
		}
		else if (name_mois_eng.equals("Jul"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.July));
		}
		else if (name_mois_eng.equals("Aug"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.August));
		}
		else if (name_mois_eng.equals("Sep"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.September));
		}
		else if (name_mois_eng.equals("Oct"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.October));
		}
		else if (name_mois_eng.equals("Nov"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.November));
		}
		else if (name_mois_eng.equals("Dec"))
		{
			namemois=ArabicUtilities.reshape(activity.getResources().getString(R.string.December));
		}

		return namemois;

	} 


}
