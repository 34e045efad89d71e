/*
 * Data holder for a newspaper entry: its name, category, link, original encoding and list of
 * articles. The one-argument constructor sets only the name, and every other field stays null
 * until its setter runs.
 */
package com.norlevel.akhbarquatar.actionclass;

import java.util.ArrayList;

public class Journal_Model {


	private String journal_link;
	private String journal_name;
	private String journal_categorie;
	private String journal_encoding_ori;
	private ArrayList<Article> liste_article;

	public Journal_Model(){}

	public Journal_Model(String journal_name)
	{
		this.journal_name = journal_name;
	}

	public String getJournal_Name() 
	{
		return journal_name;
	}

	public void setJournal_Name(String journal_name) 
	{
		this.journal_name = journal_name;
	}

	public void setJournal_categorie(String journal_categorie) 
	{
		this.journal_categorie = journal_categorie;
	}

	public String getJournal_categorie() 
	{
		return this.journal_categorie;
	}
	
	/**
	 * The encoding accessors are named journal_encoding while the field is journal_encoding_ori;
	 * both read and write that one value.
	 */
	public void setJournal_encoding(String journal_encoding) 
	{
		this.journal_encoding_ori = journal_encoding;
	}

	public String getJournal_encoding() 
	{
		return this.journal_encoding_ori;
	}

	public void setJournal_link(String journal_link) 
	{
		this.journal_link = journal_link;
	}

	public String getJournal_link() 
	{
		return this.journal_link;
	}
	
	public void setListe_article(ArrayList<Article> liste_article) 
	{
		this.liste_article = liste_article;
	}
	
	public ArrayList<Article> getListe_article() 
	{
		return this.liste_article;
	}
	
	public Journal_Model copy(){

		Journal_Model copy = new Journal_Model();

		copy.journal_name = this.journal_name;
		copy.journal_categorie = this.journal_categorie;
		copy.journal_link = this.journal_link;
		copy.journal_encoding_ori = this.journal_encoding_ori;
		// The copy receives the same ArrayList reference, so adding or removing articles through
		// either object changes the list seen by both, while the string fields can still be
		// reassigned independently.
		copy.liste_article = this.liste_article;

		return copy;

	}

}
