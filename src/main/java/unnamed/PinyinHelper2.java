package unnamed;

/**
 * Pinyin of city and country names for the pickers: the full spelling for search and the sort
 * letter, the initials on old systems.
 */
public class PinyinHelper2 {

	private static PinyinHelper2 instance;

	public static synchronized PinyinHelper2 getInstance() {
		if (instance == null) {
			instance = new PinyinHelper2();
		}
		return instance;
	}

	/** The full lower-case pinyin, without tones. */
	public String getSpell(String text) {
		return PinyinUtils.getPinyin(text);
	}

	/** The initials, as PinyinUtils gives them on newer systems. */
	public String getPinyinLegacy(String text) {
		return PinyinUtils.getPinyinInitials(text);
	}
}
