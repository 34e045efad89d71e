package com.norlevel.akhbarquatar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class SplashScreen extends Activity
{
	private static final int STOPSPLASH = 0;
	/**
	 * Delay in milliseconds.
	 */
	private static final long SPLASHTIME = 6000;
	private static boolean testFirstSplashtime =  false; // VARIABLE STATIC (FALSE)

	protected ProgressDialog myProgressDialog;
	public String Url_test;

	/*
	**
	* handler for the SplashScreen
	**
	*/

	private Handler splashHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
			case STOPSPLASH:
				try 
				{

					//retrieve the start of my main activity
					Intent intent = new Intent(SplashScreen.this,News_ar.class);
					startActivity(intent);
				} 
				catch (Exception e) 
				{
					Toast.makeText(getApplicationContext(), "Erreur Inrernet", Toast.LENGTH_LONG).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.class_splash_screen);

		// send handler message with empty content
		Message msg = new Message();
		msg.what = STOPSPLASH;

		// Both branches post the same 6000 ms message; the static flag lasts for the process and
		// only records that a splash has already run.
		if (testFirstSplashtime == false) 
		{
			splashHandler.sendMessageDelayed(msg, SPLASHTIME); // pauses for the splash, then opens the content
			testFirstSplashtime = true;
			return;
		}
		splashHandler.sendMessageDelayed(msg, SPLASHTIME);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		// Finishing here drops the splash from the back stack once News_ar covers it, so Back
		// skips it. A splash left before its delay drops its pending message too, so News_ar does
		// not open after the user has gone.
		splashHandler.removeMessages(STOPSPLASH);
		finish();
	}

}
