package unnamed;

/**
 * One city of the city dial list: its name, its area code (kept in pinyin, the NUMBER column of
 * CityDatabaseHelper and the string of the assets XML) and the letter it is sorted under.
 */
public class City {
	private String name;
	private String pinyin;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
