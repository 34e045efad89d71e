/*
 * Process-wide state held on the Application object: a list of articles, the index of the selected
 * article and a category number. The category number is a static field, so set_ and get_ share one
 * value across all instances.
 */
package com.norlevel.akhbarquatar;

import android.app.Application;

import com.norlevel.akhbarquatar.actionclass.Article;

import java.util.ArrayList;

public class AkhbarEgypteApplication  extends Application  {	
    public final String Web_URL="http://www.masress.com/";
    private ArrayList<Article> rssItems;
    public static int i; //variable de la categorie
    private int numArtSelected;
    public void set_(int k)
   	{
   		i=k;
       }
       public int get_()
       {
      	return i;
      	
       }
    public void setRssItems(ArrayList<Article> rssItems){
		this.rssItems = rssItems;
	}
	public ArrayList<Article> getRssItems(){
		return rssItems;
	}
	public void setNumArtSelected(int numArtSelected){
		this.numArtSelected = numArtSelected;
	}
	public int getNumArtSelected(){
		return numArtSelected;
	}
}
