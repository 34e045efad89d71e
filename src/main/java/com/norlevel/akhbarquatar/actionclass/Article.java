/*
 * Carries one parsed feed item as plain mutable fields. Setters fill it during parsing, and copy()
 * takes a snapshot before the same object is refilled, so a list never holds one shared instance.
 * numart stays 0.0 until set_numart is called.
 */
package com.norlevel.akhbarquatar.actionclass;

/**
 * One feed item: title, description, publication date, link, image address and the numeric sort
 * key (numart) that the feed parser builds from the date.
 */
public class Article {

	private String title;
	private String description;
	private String pubDate;
	private String link;
	private String imageUrl;
	/**
	 * Sort key read through getnumart. For the date "Wed, 16 Dec 2026 12:34:00" the parser yields
	 * 2612161234, so larger keys mean later dates.
	 */
	private double numart;

	public Article(){}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getnumart() {
		return numart;
	}

	public void set_numart(double numart) {
		this.numart = numart;
	}

	/**
	 * Copies every field, so the parser can reuse one Article for the next item.
	 */
	public Article copy(){

		Article copy = new Article();

		copy.title = this.title;
		copy.description = this.description;
		copy.pubDate = this.pubDate;
		copy.link = this.link;
		copy.imageUrl = this.imageUrl;
		copy.numart = this.numart;

		return copy;

	}

}
