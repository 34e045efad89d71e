/*
 * Data holder for a website: its name, link, text encoding and numeric category. The four-argument
 * constructor stores all of them and routes the category through setWebsite_category. The
 * no-argument constructor leaves the strings null and the category at 0.
 */
package com.norlevel.akhbarquatar.actionclass;

public class Website_Model {


	private String website_link;
	private String website_name;
	private String website_encoding;
	private int website_category;

	public Website_Model(){}

	/**
	 * The category arrives as an Integer and is unboxed into the int field, so passing null throws
	 * NullPointerException.
	 */
	public Website_Model(Integer category, String website_name, String website_link, String website_encoding)
	{
		this.setWebsite_category(category);
		this.website_name = website_name;
		this.website_link = website_link;
		this.website_encoding = website_encoding;
	}

	public String getWebsite_Name() 
	{
		return website_name;
	}

	public void setWebsite_Name(String website_name) 
	{
		this.website_name = website_name;
	}
	

	public void setWebsite_encoding(String website_encoding)
	{
		this.website_encoding = website_encoding;
	}

	public String getWebsite_encoding() 
	{
		return this.website_encoding;
	}

	public void setWebsite_link(String website_link) 
	{
		this.website_link = website_link;
	}

	public String getWebsite_link() 
	{
		return this.website_link;
	}

	/**
	 * Every field is an int or a String, so the copy shares no mutable state with this instance.
	 */
	public Website_Model copy(){

		Website_Model copy = new Website_Model();

		copy.website_name = this.website_name;
		copy.website_link = this.website_link;
		copy.website_encoding = this.website_encoding;
		copy.website_category = this.website_category;
		return copy;

	}

	public void setWebsite_category(int website_category)
	{
		this.website_category = website_category;
	}

	public int getWebsite_category() 
	{
		return this.website_category;
	}

}
