/*
 * Collects journal entries from a SAX-parsed XML document into a list of Journal_Model. Each start
 * tag clears the text buffer, characters fill it, and endElement copies that text into the current
 * model according to the element name. When a journal element closes, a copy of the model is added
 * to the list. startDocument rebuilds the list, and getData_Journals returns it after parsing.
 */
package com.norlevel.akhbarquatar.journal.parser;

import com.norlevel.akhbarquatar.actionclass.Journal_Model;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserXMLHandler extends DefaultHandler {


	private Journal_Model currentJournal=new Journal_Model();
	/**
	 * Package-visible and returned as-is by getData_Journals, so callers hold the same list this
	 * handler fills.
	 */
	ArrayList<Journal_Model> listjournal=new  ArrayList<Journal_Model>();

	private StringBuffer buffer;
	/**
	 * Set by the first journal_name start tag and never cleared, so from then on every matching
	 * end tag is handled.
	 */
	private boolean inJournal;


	private static String JOURNAL_NAME="journal_name";
	private static String JOURNAL_LINK="journal_link";
	private static String JOURNAL_ENCODING="journal_encoding";
	private static String JOURNAL_CATEGORIE="journal_categorie";
	
	private static String JOURNALS="journals";
	private static String JOURNAL="journal";
	

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		listjournal=new ArrayList<Journal_Model>();

	}

	// Méthode appelée : lecture d'une nouvelle balise ouvrante
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Because a new buffer starts at every start tag, it holds only the text since the most
		// recent tag, so a field never includes text from an earlier sibling.
		buffer = new StringBuffer();
		if (localName.equalsIgnoreCase(JOURNAL_NAME))
		{
			currentJournal = new Journal_Model();
			inJournal = true;

		}

	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException 
	{ 
		if(localName.equalsIgnoreCase(JOURNAL_NAME) && inJournal == true)
		{ 
			// Starts a fresh model at the name's end tag, which discards any link, category or
			// encoding already read for this journal; each journal must list its name first.
			currentJournal=new Journal_Model();
			currentJournal.setJournal_Name(buffer.toString()); 
			// Nulling the buffer stops characters from adding the whitespace that follows this end
			// tag.
			buffer = null; 
		}
		if(localName.equalsIgnoreCase(JOURNAL_LINK) && inJournal == true) 
		{ 
			currentJournal.setJournal_link(buffer.toString()); 
			buffer = null; 
		} 
		if(localName.equalsIgnoreCase(JOURNAL_CATEGORIE) && inJournal == true) 
		{ 
			currentJournal.setJournal_categorie(buffer.toString()); 
			buffer = null; 
		} 
		if(localName.equalsIgnoreCase(JOURNAL_ENCODING) && inJournal == true) 
		{ 
			currentJournal.setJournal_encoding(buffer.toString()); 
			buffer = null; 
		} 

		if(localName.equalsIgnoreCase(JOURNAL) && inJournal == true) 
		{ 
			listjournal.add(currentJournal.copy());
		} 
		if(localName.equalsIgnoreCase(JOURNALS)) 
		{  
			
		} 
	} 
	@Override 
	public void characters(char[] ch, int start, int length) throws SAXException
	{ 
		String lecture = new String(ch, start, length); 

		if(buffer != null)
			buffer.append(lecture); 
	} 

	public ArrayList<Journal_Model> getData_Journals() {  return listjournal;   }

}
