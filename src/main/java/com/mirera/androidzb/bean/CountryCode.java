package com.mirera.androidzb.bean;

/**
 * One country of the country-code list: its name, its dialling code (without the plus sign), the
 * full pinyin of the name and the letter it is sorted and indexed under.
 */
public class CountryCode {

	private String countryName;

	private String countryCode;

	private String fullSpell;

	private String sortLetters;

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getFullSpell() {
		return fullSpell;
	}

	public void setFullSpell(String fullSpell) {
		this.fullSpell = fullSpell;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
