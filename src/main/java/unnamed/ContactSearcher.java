package unnamed;

/**
 * Dial-pad search over the phone's contacts.
 */
public interface ContactSearcher {

	/**
	 * Finds up to limit contact numbers that match filter, the digits typed on the dial pad: the
	 * number contains them, or they are the keys of the name's pinyin. The matches go to callback,
	 * with the matched parts marked in HTML when highlight is set.
	 */
	void search(String filter, int limit, boolean highlight, CallLogSearchListener callback);
}
