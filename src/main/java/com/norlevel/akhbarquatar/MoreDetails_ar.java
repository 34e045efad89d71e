/*
 * Shows one news article in Arabic, built from the launching Intent's extras: title, publication
 * date, description, a read-more button and an image. onCreate fills the views and has
 * PubDateTitle_ar turn the date into Arabic day and month names through Name_jour and Name_mois.
 * It then starts a thread that fetches the image with telechargerImage. That thread sets
 * imageNoProbleme or imageProbleme and posts mUpdateResults to mHandler, so updateResultsInUi
 * changes the ImageView on the UI thread. The action bar can close the screen or share the title
 * and link, and an ad banner is appended below the content.
 */
package com.norlevel.akhbarquatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

/**
 * Acts as its own click listener for the read-more button and as the action bar's dispatch
 * listener, so both kinds of input arrive in this class.
 */
public class MoreDetails_ar extends Activity implements View.OnClickListener,ActionBarViewMoreDetails.OnDispatchClickListener {
	
	
	  public String creator;
	  public String titre;
	  public String datePub;
	  public String description;
	  public String articleLink;
	  public String imageUrl;
	  ImageView imagev;
	private final String TAG= "shams : "+getClass().getSimpleName();
	  public Bitmap image;
		/**
		 * Set by the download thread to whatever telechargerImage returned. That is null after an
		 * IOException or when the stream is not a decodable image, and it is read later on the UI
		 * thread.
		 */
		public Bitmap im;
	  Button btn_more_details;
	  public Double numart;
	  private ActionBarViewMoreDetails mActionBar;
		Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
		 /**
		  * Instance flags, like imagev: a download that ends after another article has opened
		  * touches only its own screen.
		  */
		 public boolean imageProbleme;
		 public boolean imageNoProbleme;
		 private String test_exist=null;
		 private String categorie_title;
		 
		 
      //réference à la classe Article
       ArrayList<Article> resultats;
       
       private TextView date_title;
   	private TextView date_jour_mois;
   	private TextView date_jour_num;
   	private TextView date_jour_name;
  	private TextView  details;
	private LinearLayout linear_root;
	
	static final String ENCODING = "utf-8";
	static final String MIME_TYPE = "text/html" ;
	 
	private AdView adView;
	
	  
		

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.class_moredetails);
	        
	        // No download result yet, so updateResultsInUi does not act before this article's
	        // download ends.
	        imageProbleme=false;
			imageNoProbleme=false;
			test_exist=null;
			    	
	        linear_root = (LinearLayout)findViewById(R.id.linear_root);
	        // Create the adView
	         adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 
	         
	         // Every extra read below comes from the launching Intent. getExtras() returns null
	         // when the Intent carries none, so this screen must be started with extras; a missing
	         // key gives null from get().
	         categorie_title=(String) this.getIntent().getExtras().get("categorie_title");
	      

	  	    mActionBar = (ActionBarViewMoreDetails) findViewById(R.id.actionbar);
	  	    // The typeface path is read from the string resource font_title_arab5 and loaded from
	  	    // the app's assets. The same font is applied to the description further down.
	  	    mActionBar.mTitle_dinamic.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_title_arab5)));

	  	    // Arabic text on this screen, resource strings included, passes through
	  	    // ArabicUtilities.reshape before setText.
	  	    mActionBar.setTitle_dinamic(ArabicUtilities.reshape(getResources().getString(R.string.details)));

	  	    mActionBar.setOnDispatchClickListener(this);
	  	    
	        imagev =(ImageView)findViewById(R.id.img);
	        
	        imageUrl= (String) this.getIntent().getExtras().get("imageUrl");
		
			titre= (String) this.getIntent().getExtras().get("titre");
			 TextView edit0 = (TextView)findViewById(R.id.title_article);
			    edit0.setText(ArabicUtilities.reshape(titre));
			 
		    datePub= (String) this.getIntent().getExtras().get("datePub");
		    
		    date_jour_mois = (TextView) findViewById(R.id.date_jour_mois);
	  	    date_jour_num = (TextView) findViewById(R.id.date_jour_num);
	  	   date_jour_name = (TextView) findViewById(R.id.date_jour_name);
	  	   date_title = (TextView) findViewById(R.id.date_title);
	        
		    // Any exception from parsing is caught here, such as a null datePub or a date shorter
		    // than the offsets PubDateTitle_ar reads. All setText calls in that method come after
		    // the parsing, so none of the date views are changed and the screen still opens.
		    try {
				PubDateTitle_ar(datePub);
			} catch (Exception e1) {
				
				Log.i("date", "OK");
			}
		    
		    
		    details=  (TextView)findViewById(R.id.details);
		    description = (String) this.getIntent().getExtras().get("description");
		    
		    details.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_title_arab5)));
		    details.setText(ArabicUtilities.reshape(description));	
		   
		    articleLink = (String) this.getIntent().getExtras().get("articleLink");
			btn_more_details = (Button) findViewById(R.id.btn_more_details);
			btn_more_details.setText(ArabicUtilities.reshape(getResources().getString(R.string.lire_la_suite)));
			btn_more_details.setOnClickListener(this);
	        
			//===================download image ===========
			
			 Runnable runnable = new Runnable() {

				// Runs off the UI thread so the network read in telechargerImage does not block
				// the screen; Android also rejects network calls on the main thread.
				@Override
				public void run() {
					try{
						
						// telechargerImage catches IOException itself, sets imageProbleme and
						// returns null, so that path still reaches the next line. Only other
						// exceptions thrown before imageNoProbleme is set go to the catch below.
						im=telechargerImage(imageUrl);
						imageNoProbleme=true;
						// Views may be touched only on the UI thread, so the update is posted to
						// mHandler rather than called here.
						mHandler.post(mUpdateResults);
						
						}
					catch(Exception e)
					{
						imageProbleme=true;
						mHandler.post(mUpdateResults);
						
					}
				}
			      };
			      
			      (new Thread(runnable)).start();
			      //=================fin download image=========
			
	        

		      
			
			String webContent_link="<style>a{text-decoration:none;}</style> <body style=\"background:#FFFFFF\"><a align=right style=\"color:#F55\" href=\""+articleLink+"\"> "+ArabicUtilities.reshape(getResources().getString(R.string.lire_la_suite)) +"</a></body>" ;
		
			// The banner is added as the last child of linear_root, after the views inflated from
			// class_moredetails.
			linear_root.addView(adView);
			
		    adView.loadAd(new AdRequest());

	 }

	 @Override
		public void onClick(View v) {
           //clic sur le bouton du lien source de l'article (contenu dans le flux)
			if (v==btn_more_details ) {
				// Exceptions from goToUrl are logged and the tap then does nothing. One example is
				// ActivityNotFoundException when no app can view the link.
				try {
					goToUrl(articleLink);
				} catch (Exception e) {
					Log.i("erreur link", "OK") ; 
				}
				
			}
			
		}
	    /**
	     * Hands the link to whichever installed app handles ACTION_VIEW for that URI, usually a
	     * browser; the article page is not loaded inside this screen.
	     */
	    private void goToUrl (String url) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}

		private void updateResultsInUi() {
			
			
			// Runs only on the UI thread, via mHandler. It reads the flags set by this screen's
			// download thread.
			if (imageNoProbleme) {
				imagev.setImageBitmap(im);
				}
			
			// When both flags are true, as after an IOException inside telechargerImage, both
			// branches run: the null bitmap leaves no image and the icon shows as background.
			if (imageProbleme) {
				imagev.setBackgroundResource(R.drawable.icon);
			}
			
		}

		 
		/**
		 * Receives item ids from ActionBarViewMoreDetails. ab_home closes this screen, ab_share
		 * opens the share chooser, and any other id is ignored.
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
		 * Created while the activity is constructed on the main thread, so it is bound to the main
		 * Looper and whatever is posted to it runs there.
		 */
		final Handler mHandler = new Handler();
	    //création d'un Runnable 
	    final Runnable mUpdateResults = new Runnable() {
	      public void run() {
	    	
	    	  //appelle de la méthode updateResultsInUi() 
	        updateResultsInUi();
	      }
	    };
	    public void send_mail (){
			// Builds a plain-text ACTION_SEND Intent with a fixed subject and a body of the title
			// and link. createChooser makes Android ask for the target app each time instead of
			// using a default.
			Intent sendMailIntent  = new Intent(android.content.Intent.ACTION_SEND);
    		sendMailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  "Sujet du mail");
    		sendMailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Titre: "+titre+"\n\n"+"Lien: "+articleLink );
       sendMailIntent.setType("text/plain");
       
       startActivity(Intent.createChooser(sendMailIntent, "Share Article"));
		}
	   //la méthode qui permet de télécharger l'image
		public Bitmap telechargerImage(String url) {
			// Blocking, and called only from the download thread. It returns the decoded Bitmap or
			// null, and as a side effect records the outcome in imageProbleme.
			Bitmap bm=null;
			try {
				URL aURL = new URL(url);
				URLConnection conn = aURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				// decodeStream returns null rather than throwing when the bytes are not an image,
				// so null can come back while imageProbleme is false.
				bm = BitmapFactory.decodeStream(bis);
				bis.close();
				is.close();
				imageProbleme=false;
			} catch (IOException e) {
				imageProbleme=true;
			}
			return bm;
		}
		
		/**
		 * Expects an RSS-style date "Ddd, NN Mmm YYYY ...". The text before the year (the first
		 * "20" followed by two digits) is "Ddd, NN Mmm ". Characters 5-6 give NN and 8-10 give
		 * Mmm.
		 */
		public void PubDateTitle_ar(String M) {
			
			  // Example: "Tue, 05 Mar 2013 10:00:00 +0000" splits at the "20" of 2013, giving S =
			  // "Tue, 05 Mar ". From S, nj[0] is "Tue", characters 5-6 are "05" and characters
			  // 8-10 are "Mar".
			  String[] P=M.split("20(?=\\d\\d)");
			 String S=P[0] ;
		 
		  		      String Name_jour_ori="";
		  		      String M_jour_ar="";
		  		      String name_mois_ori="";
		  		      String M_mois_ar="";
		  		      String num_jour="";
      
		  		 String[] nj=S.split(",");
				      Name_jour_ori=nj[0];
				      M_jour_ar=Name_jour(Name_jour_ori);
				      // The fixed offsets need a two-digit day. With "Tue, 5 Mar 2013", S is "Tue,
				      // 5 Mar ", so num_jour becomes "5 " and the month slice "ar " matches no
				      // month, leaving the month view empty. A shorter S throws
				      // StringIndexOutOfBoundsException, which onCreate catches.
				      num_jour=S.substring(5, 7);
				      name_mois_ori=S.substring(8, 11);
				      M_mois_ar=Name_mois(name_mois_ori);
				         
				      date_title.setText(ArabicUtilities.reshape(getResources().getString(R.string.published)));
				      date_jour_mois.setText(M_mois_ar);
				      date_jour_num.setText(num_jour);
				      date_jour_name.setText(M_jour_ar);
				      
		  		}
	 /**
	  * Matches only the exact, case-sensitive three-letter English abbreviation; any other input,
	  * such as "tue" or " Tue", returns the empty string.
	  */
	 public String Name_jour(String Name_jour_eng){
			String namejour="";
			if (Name_jour_eng.equals("Mon")) namejour= ArabicUtilities.reshape(getResources().getString(R.string.Monday));
			else if (Name_jour_eng.equals("Tue")) namejour=ArabicUtilities.reshape(getResources().getString(R.string.Tuesday));
			else if (Name_jour_eng.equals("Wed")) namejour=ArabicUtilities.reshape(getResources().getString(R.string.Wednesday));
			else if (Name_jour_eng.equals("Thu")) namejour=ArabicUtilities.reshape(getResources().getString(R.string.Thursday));
			else if (Name_jour_eng.equals("Fri")) namejour=ArabicUtilities.reshape(getResources().getString(R.string.Friday));
			else if (Name_jour_eng.equals("Sat")) namejour=ArabicUtilities.reshape(getResources().getString(R.string.Saturday));
			else if (Name_jour_eng.equals("Sun")) namejour=ArabicUtilities.reshape(getResources().getString(R.string.Sunday));
			return namejour;
		}
		/**
		 * Same lookup for months: only the twelve capitalised three-letter abbreviations map to a
		 * resource string, and anything else gives the empty string.
		 */
		public String  Name_mois(String Name_mois_eng){
			String namemois="";
			if (Name_mois_eng.equals("Jan")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.January));
			else if (Name_mois_eng.equals("Feb")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.February));
			else if (Name_mois_eng.equals("Mar")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.March));
			else if (Name_mois_eng.equals("Apr")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.April));
			else if (Name_mois_eng.equals("May")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.May));
			else if (Name_mois_eng.equals("Jun")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.June));
			else if (Name_mois_eng.equals("Jul")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.July));
			else if (Name_mois_eng.equals("Aug")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.August));
			else if (Name_mois_eng.equals("Sep")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.September));
			else if (Name_mois_eng.equals("Oct")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.October));
			else if (Name_mois_eng.equals("Nov")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.November));
			else if (Name_mois_eng.equals("Dec")) namemois=ArabicUtilities.reshape(getResources().getString(R.string.December));
			
			return namemois;
		}
	 
}
