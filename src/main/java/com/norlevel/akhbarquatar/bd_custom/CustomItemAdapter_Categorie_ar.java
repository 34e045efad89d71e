/*
 * List adapter that shows each Categorie by its Arabic title. For each position, getView inflates
 * a fresh item_list_newspaper_ar row and applies a typeface loaded from assets at the path named
 * by the font_title_arab5 string resource. It then sets the title after passing it through
 * ArabicUtilities.reshape.
 */
package com.norlevel.akhbarquatar.bd_custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevel.akhbarquatar.R;
import com.norlevel.akhbarquatar.actionclass.Categorie;
import com.norlevel.akhbarquatar.police.ArabicUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomItemAdapter_Categorie_ar extends ArrayAdapter {
	public Bitmap bm;
	private Activity activity;
	View custom;
	private TextView titre;
	Map<String,Bitmap> cache=new HashMap<String,Bitmap>();
	ArrayList<Categorie> resultats;

	/**
	 * The list given here backs both ArrayAdapter's count and getView's lookups, so items must be
	 * added to this same list for the rows to match.
	 */
	public CustomItemAdapter_Categorie_ar(Activity activity, int textViewResourceId, ArrayList<Categorie> resultat){
		super(activity, R.layout.item_list_newspaper_ar, resultat);
		this.activity = activity;
		this.resultats = resultat;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup      parent) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		custom = inflater.inflate(R.layout.item_list_newspaper_ar, null);

		final ImageView image = (ImageView) custom.findViewById(R.id.img);

		titre = (TextView) custom.findViewById(R.id.titre);

		//on change dynamiquement le paramètre TypeFace du texte 
		Typeface tp2 = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.font_title_arab5));
		// The typeface is created from assets again on every getView call, once for each row
		// inflated.
		titre.setTypeface(tp2);
		// This adapter reads getTitre_cat_ar rather than getTitle, so it shows only the Arabic
		// title field of each category, reshaped before it reaches the view.
		titre.setText(ArabicUtilities.reshape(resultats.get(position).getTitre_cat_ar()));

		return custom;
	}
}
