/*
 * Remembers the arguments for opening a contact. When a choice result arrives, it opens the
 * contact with the chosen element of parts in the third string slot of openItem.
 */
package unnamed;

import com.mirera.androidzb.Newsmscreate;

public class SelectItemListener implements ResultCallback {

	final Newsmscreate screen;
	private final String[] parts;
	private final String name;
	private final String number;
	private final String label;
	private final String text;
	private final String extra;
	private final int position;
	
	public SelectItemListener(Newsmscreate screen, String[] parts, String name, String number, String label, String text, String extra,
								int position) {
		this.screen = screen;
		this.parts = parts;
		this.name = name;
		this.number = number;
		this.label = label;
		this.text = text;
		this.extra = extra;
		this.position = position;
	}

	@Override
	public void onResult(int res, Object value) {
		
		// res indexes parts directly, so it must lie between 0 and parts.length - 1; value is not
		// used.
		String elementStr = this.parts[res].toString();
		Newsmscreate.openItem(this.screen, this.name, this.number, elementStr, this.label, this.text, this.extra, this.position);
	}
	

	
}
