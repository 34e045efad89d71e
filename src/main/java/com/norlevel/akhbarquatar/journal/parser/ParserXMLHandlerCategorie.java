/*
 * Turns a categories XML document into a list of Categorie objects as SAX reports it. The
 * categories start tag resets the list and the current object. Each field's end tag stores the
 * buffered text into the current object, and a categorie end tag appends a copy and starts a new
 * one. Both the current object and the list are static, so every instance of this handler shares
 * them, and getData_Categorie returns the list from the most recent parse.
 */
package com.norlevel.akhbarquatar.journal.parser;

import com.norlevel.akhbarquatar.actionclass.Categorie;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserXMLHandlerCategorie extends DefaultHandler {

	private static Categorie currentCategorie = new Categorie();

	private static ArrayList<Categorie> listcategorie = new ArrayList<Categorie>();

	private StringBuffer buffer;
	private boolean inCategorie;

	private static String CATEGORIE_ID = "categorie_id";
	private static String CATEGORIE_NAME = "categorie_name";
	private static String CATEGORIE = "categorie";
	private static String CATEGORIES = "categories";
	private static String ID = "id";
	private static String CATEGORIE_NAME_AR = "categorie_name_ar";

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		listcategorie = new ArrayList<Categorie>();

	}

	// Méthode appelée : lecture d'une nouvelle balise ouvrante
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		buffer = new StringBuffer();
		if (localName.equalsIgnoreCase(CATEGORIES)) {
			currentCategorie = new Categorie();
			listcategorie = new ArrayList<Categorie>();
			// Fields are accepted only after this tag, so elements outside a categories element
			// are ignored; the flag is never cleared.
			inCategorie = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// For
		// <categorie><categorie_id>3</categorie_id><categorie_name>Sport</categorie_name></categorie>,
		// the id end tag starts a new object with id 3, the name end tag sets its title, and this
		// end tag appends the object and resets the current one.
		if (localName.equalsIgnoreCase(CATEGORIE) && inCategorie == true) {
			listcategorie.add(currentCategorie.copy());
			currentCategorie = new Categorie();
			buffer = null;
		}
		if (localName.equalsIgnoreCase(CATEGORIE_ID) && inCategorie == true) {
			// The id's end tag replaces the current object, so any name set before it in the same
			// categorie is lost; the id must come first.
			currentCategorie = new Categorie();
			currentCategorie.setId(buffer.toString());
			buffer = null;
		}
		if (localName.equalsIgnoreCase(CATEGORIE_NAME) && inCategorie == true) {
			currentCategorie.setTitle(buffer.toString());
			buffer = null;
		}
		if (localName.equalsIgnoreCase(CATEGORIE_NAME_AR)
				&& inCategorie == true) {
			currentCategorie.setTitre_cat_ar(buffer.toString());
			buffer = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String lecture = new String(ch, start, length);

		if (buffer != null)
			buffer.append(lecture);
	}

	public ArrayList<Categorie> getData_Categorie() {
		return listcategorie;
	}

}
