/*
 * List adapter that shows each Journal_Model as one row with its name. Each getView call inflates
 * a new item_list_newspaper row and sets the titre TextView to getJournal_Name() of the item at
 * that position.
 */
package com.norlevel.akhbarquatar.bd_custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevel.akhbarquatar.R;
import com.norlevel.akhbarquatar.actionclass.Journal_Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomItemAdapter_Journal extends ArrayAdapter {
	public Bitmap bm;
	private Activity activity;
	View custom;
	private TextView titre;
	Map<String,Bitmap> cache=new HashMap<String,Bitmap>();
	ArrayList<Journal_Model> resultats;

	/**
	 * The same ArrayList is passed to ArrayAdapter and stored in resultats, so the row count and
	 * the names shown both come from one list.
	 */
	public CustomItemAdapter_Journal(Activity activity, int textViewResourceId, ArrayList<Journal_Model> resultat){
		super(activity, R.layout.item_list_newspaper, resultat);
		this.activity = activity;
		this.resultats = resultat;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup      parent) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		custom = inflater.inflate(R.layout.item_list_newspaper, null);

		final ImageView image = (ImageView) custom.findViewById(R.id.img);

		titre = (TextView) custom.findViewById(R.id.titre);
		titre.setText(resultats.get(position).getJournal_Name());

		return custom;
	}
}
