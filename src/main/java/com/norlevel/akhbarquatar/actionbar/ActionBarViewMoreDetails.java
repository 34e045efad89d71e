/*
 * Custom bar view for a detail screen. The constructor inflates a layout into this LinearLayout
 * and wires a home button, a share button and two favourite buttons to one click handler. That
 * handler forwards only the clicked view's id to a single OnDispatchClickListener, so the hosting
 * screen decides what each id means. The screen also picks which favourite button is visible
 * through the show and hide pairs, and enables or disables all four buttons together.
 */
package com.norlevel.akhbarquatar.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevel.akhbarquatar.R;

public class ActionBarViewMoreDetails extends LinearLayout implements View.OnClickListener{

	public TextView mTitle_dinamic;
	private View mConvertView;
	private ImageButton mButtonHome;
	private ImageButton mButtonShare;
	private ImageButton mButtonFavorie_desact;
	private ImageButton mButtonFavorie_activ;

	public ActionBarViewMoreDetails(Context context, AttributeSet attrs) {
	    super(context, attrs);

	    // Passing this as the root attaches the inflated children to this view, so mConvertView is
	    // this layout itself and the lookups below search its children.
	    mConvertView = LayoutInflater.from(context).inflate(R.layout.action_bar_moredetails, this);

	    mButtonHome = (ImageButton) mConvertView.findViewById(R.id.ab_home);
	    mTitle_dinamic = (TextView) mConvertView.findViewById(R.id.ab_title_dynamic);
	    mButtonShare = (ImageButton) mConvertView.findViewById(R.id.ab_share);
	    mButtonFavorie_desact = (ImageButton) mConvertView.findViewById(R.id.ab_favorie_desact);
	    mButtonFavorie_activ = (ImageButton) mConvertView.findViewById(R.id.ab_favorie_activ);

	    mButtonHome.setOnClickListener(this);
	    mButtonShare.setOnClickListener(this);
	    mButtonFavorie_activ.setOnClickListener(this);
	    mButtonFavorie_desact.setOnClickListener(this);
	}
	
	public void setTitle_dinamic(String _t) {
	    mTitle_dinamic.setText(_t);
	}

	public interface OnDispatchClickListener {
	    public void onDispatchClick(int buttonId);
	}

	private OnDispatchClickListener mListenerClick;

	@Override
	public void onClick(View v) {
	    // setOnDispatchClickListener must be called before any button can be clicked, because
	    // mListenerClick is used without a null check; the receiver tells buttons apart by
	    // comparing the id with R.id values.
	    mListenerClick.onDispatchClick(v.getId());
	}

	public void setOnDispatchClickListener(OnDispatchClickListener listener) {
		mListenerClick = listener;
	}
	
	/**
	 * The two favourite buttons are shown and hidden independently, so nothing here keeps exactly
	 * one of them visible; a caller pairs a show with the opposite hide.
	 */
	public void showButtonFavorie_desact()
	{
		mButtonFavorie_desact.setVisibility(View.VISIBLE);
	}
	
	public void hideButtonFavorie_desact()
	{
		mButtonFavorie_desact.setVisibility(View.GONE);
	}
	public void showButtonFavorie_activ()
	{
		mButtonFavorie_activ.setVisibility(View.VISIBLE);
	}
	
	public void hideButtonFavorie_activ()
	{
		mButtonFavorie_activ.setVisibility(View.GONE);
	}

	public void activerBoutton()
	{
		mButtonHome.setEnabled(true);
		mButtonShare.setEnabled(true);
		mButtonFavorie_activ.setEnabled(true);
		mButtonFavorie_desact.setEnabled(true);
		
	}

	public void desactiverBoutton()
	{
		mButtonHome.setEnabled(false);
		mButtonShare.setEnabled(false);
		mButtonFavorie_activ.setEnabled(false);
		mButtonFavorie_desact.setEnabled(false);
		
	}

}
