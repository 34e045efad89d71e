/*
 * Loads the app's bundled XML assets into lists. One method parses the category file and two parse
 * journal files. Each builds a namespace-aware SAX parser, opens a fixed asset through the shared
 * context, passes the stream to a handler, and returns the list that handler collected. The
 * constructor must run before any of them, because every method reads the static context it
 * stores. Since that field is static, the most recently constructed instance's context serves all
 * instances. SAX and I/O errors while reading an asset are only logged, so the caller then gets
 * whatever the handler had collected, which may be partial or empty.
 */
package com.norlevel.akhbarquatar.journal.parser;

import android.content.Context;
import android.util.Log;

import com.norlevel.akhbarquatar.actionclass.Categorie;
import com.norlevel.akhbarquatar.actionclass.Journal_Model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContainerData {

	/**
	 * Static, so it is shared by every instance and overwritten by each constructor call; all
	 * three loaders open their assets through it.
	 */
	public static Context context;

	private static ArrayList<Categorie> categories;
	/**
	 * Written by both getJournals and getJournals_ar, so it holds the list from whichever of the
	 * two ran last.
	 */
	private static ArrayList<Journal_Model> journals;
	/**
	 * Replaced on every call with the handler for the file being read; the result is read back
	 * through a cast, so that cast must match the handler type created just before the parse.
	 */
	private DefaultHandler handler;

	public ContainerData(Context cont) {
		context = cont;
	}

	public ArrayList<Categorie> getCategorie() {
		SAXParserFactory fabrique = SAXParserFactory.newInstance();
		SAXParser parseur = null;
		// Both handlers match elements by localName, which SAX may leave empty when namespace
		// processing is off, so no element would match without this.
		fabrique.setNamespaceAware(true);
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
			Log.v("cantainerData", "ParserConfigurationException");
			e.printStackTrace();
		} catch (SAXException e) {
			Log.v("cantainerData", "SAXException");
			e.printStackTrace();
		}
		this.handler = new ParserXMLHandlerCategorie();
		try {
			InputStream input = context.getAssets().open(
					"journal_categorie.xml");
			if (input == null) {
				Log.v("erreur android", "null");
			} else {
				parseur.parse(input, handler);

			}
		} catch (SAXException e) {
			Log.v("cantainerData", "SAXException");
			e.printStackTrace();
		} catch (IOException e1) {
			Log.v("cantainerData", "IOException");
			e1.printStackTrace();
		}
		// If the asset could not be opened, no parse ran, and this static list is still the one
		// from an earlier category parse in the process, or the empty list it starts as.
		categories = ((ParserXMLHandlerCategorie) handler).getData_Categorie();

		if (categories == null) {
			Log.v("ContainerData", "null");
		}
		return categories;

	}

	public ArrayList<Journal_Model> getJournals() {

		Log.v("cantainerData", "*****************  Journal  ***********************");
		SAXParserFactory fabrique = SAXParserFactory.newInstance();
		SAXParser parseur = null;
		fabrique.setNamespaceAware(true);
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
			Log.v("cantainerData", "ParserConfigurationException");
			e.printStackTrace();
		} catch (SAXException e) {
			Log.v("cantainerData", "SAXException");
			e.printStackTrace();
		}
		this.handler = new ParserXMLHandler();
		try {
			InputStream input = context.getAssets().open("journal.xml");
			if (input == null) {
				Log.v("erreur android", "null");
			} else {
				parseur.parse(input, handler);
			}
		} catch (SAXException e) {
			Log.v("cantainerData", "SAXException");
			e.printStackTrace();
		} catch (IOException e1) {
			Log.v("cantainerData", "IOException");
			e1.printStackTrace();
		}
		// If the stream could not be opened, this is the new handler's empty list; if parsing
		// failed partway, it holds the journals completed before the error.
		journals = ((ParserXMLHandler) handler).getData_Journals();

		if (journals == null) {
			Log.v("ContainerData", "null");
		}
		return journals;

	}

	public ArrayList<Journal_Model> getJournals_ar() {

		Log.v("cantainerData", "*****************  Journal  ***********************");
		SAXParserFactory fabrique = SAXParserFactory.newInstance();
		SAXParser parseur = null;
		fabrique.setNamespaceAware(true);
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
			Log.v("cantainerData", "ParserConfigurationException");
			e.printStackTrace();
		} catch (SAXException e) {
			Log.v("cantainerData", "SAXException");
			e.printStackTrace();
		}
		this.handler = new ParserXMLHandler();
		try {
			// Same steps as getJournals but reads the other journal asset; its result also
			// replaces the shared journals field.
			InputStream input = context.getAssets().open("journal_ar.xml");
			if (input == null) {
				Log.v("erreur android", "null");
			} else {
				parseur.parse(input, handler);
			}
		} catch (SAXException e) {
			Log.v("cantainerData", "SAXException");
			e.printStackTrace();
		} catch (IOException e1) {
			Log.v("cantainerData", "IOException");
			e1.printStackTrace();
		}
		journals = ((ParserXMLHandler) handler).getData_Journals();

		if (journals == null) {
			Log.v("ContainerData", "null");
		}
		return journals;

	}

}
