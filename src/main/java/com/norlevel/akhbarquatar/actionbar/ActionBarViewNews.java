/*
 * Custom bar view for a news list screen, inflated into this LinearLayout, with two language
 * buttons, a refresh button, a progress bar and a public title. Clicks on the language and refresh
 * buttons are forwarded as view ids to one OnDispatchClickListener. setLangue1 and setLangue2 each
 * leave exactly one language button visible. loading() and loaded() swap the refresh button and
 * the progress bar.
 */
package com.norlevel.akhbarquatar.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlevel.akhbarquatar.R;

public class ActionBarViewNews extends LinearLayout implements View.OnClickListener{

	private View mConvertView;
	private ImageButton mButtonLangue1;
	private ImageButton mButtonLangue2;
	private ImageButton mButtonRefresh;
	private ProgressBar mProgressBar;
	
	public TextView mTitle;

	public ActionBarViewNews(Context context, AttributeSet attrs) {
	    super(context, attrs);

	    mConvertView = LayoutInflater.from(context).inflate(R.layout.action_bar_news, this);
        
	    mButtonLangue1 = (ImageButton) mConvertView.findViewById(R.id.ab_langue1);
	    mButtonLangue2 = (ImageButton) mConvertView.findViewById(R.id.ab_langue2);
	    mTitle = (TextView) mConvertView.findViewById(R.id.ab_title);
	    mButtonRefresh = (ImageButton) mConvertView.findViewById(R.id.ab_refresh);
	    mProgressBar = (ProgressBar) mConvertView.findViewById(R.id.ab_loading);

	    mButtonLangue1.setOnClickListener(this);
	    mButtonLangue2.setOnClickListener(this);
	    mButtonRefresh.setOnClickListener(this);

	}
	
	/**
	 * Hides button 1 and shows button 2, and setLangue2 does the reverse, so after either call
	 * exactly one language button is visible.
	 */
	public void setLangue1()
	{
		mButtonLangue1.setVisibility(View.GONE);
		mButtonLangue2.setVisibility(View.VISIBLE);
	}

	public void setLangue2()
	{
		mButtonLangue1.setVisibility(View.VISIBLE);
		mButtonLangue2.setVisibility(View.GONE);
	}

	public void loading()
	{
		mButtonRefresh.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void loaded()
	{
		mProgressBar.setVisibility(View.GONE);
		mButtonRefresh.setVisibility(View.VISIBLE);
	}
	
	/**
	 * These two methods only hide; if both are called, neither the refresh button nor the progress
	 * bar shows until loaded() runs.
	 */
	public void hideButtonRefresh()
	{
		mButtonRefresh.setVisibility(View.GONE);
	}
	
	public void hideButtonLoading()
	{
		mProgressBar.setVisibility(View.GONE);
	}
	
	public void setTitle(String _t)
	{
		mTitle.setText(_t);
	}

	public interface OnDispatchClickListener {
	    public void onDispatchClick(int buttonId);
	}

	private OnDispatchClickListener mListenerClick;

	@Override
	public void onClick(View v) {
	    // A listener must be registered before any click because there is no null check; the
	    // progress bar has no click handler, so it never dispatches.
	    mListenerClick.onDispatchClick(v.getId());
	}

	public void setOnDispatchClickListener(OnDispatchClickListener listener) {
		mListenerClick = listener;
	}

}
