/*
 * Plain data holder for a category: an id, a title, an Arabic title and a feed link, all strings.
 * The no-argument constructor leaves every field null, and copy() builds a new object carrying the
 * same four values.
 */
package com.norlevel.akhbarquatar.actionclass;

public class Categorie {

	private String idcategorie;
	private String titre_cat;
	private String titre_cat_ar;
	private String lien_flux_cat;

	public Categorie(){}

	public Categorie(String idcategorie, String titre_cat,String titre_cat_ar, String lien_flux_cat){
		this.idcategorie = idcategorie;
		this.titre_cat = titre_cat;
		this.titre_cat_ar=titre_cat_ar;
		this.lien_flux_cat = lien_flux_cat;
	}

	public String getId() {
		return idcategorie;
	}

	public void setId(String idcategorie) {
		this.idcategorie = idcategorie;
	}

	public String getTitle() {
		return titre_cat;
	}

	public void setTitle(String titre_cat) {
		this.titre_cat = titre_cat;
	}

	public String getLink_cat() {
		return lien_flux_cat;
	}

	public void setLink_cat(String lien_flux_cat) {
		this.lien_flux_cat = lien_flux_cat;
	}

	public void setTitre_cat_ar(String titre_cat_ar) {
		this.titre_cat_ar = titre_cat_ar;
	}

	public String getTitre_cat_ar() {
		return titre_cat_ar ;
	}

	/**
	 * Strings are immutable, so the copy can be changed through its setters without affecting this
	 * instance.
	 */
	public Categorie copy(){

		Categorie copy = new Categorie();

		copy.idcategorie = this.idcategorie;
		copy.titre_cat = this.titre_cat;
		copy.titre_cat_ar = this.titre_cat_ar;
		copy.lien_flux_cat = this.lien_flux_cat;

		return copy;

	}

}
