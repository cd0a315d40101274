/*
 * Plain value holder for one message's text fields and an integer position. The constructor fills
 * them and the accessors read or change them; the class has no logic of its own.
 */
package unnamed;

import android.widget.LinearLayout;

public class ChatMessage {
	private LinearLayout container;
	private String state;
	private String subtitle;
	private String text;
	private int position;
	private String hint;
	private String detail;
	private String value;

	public LinearLayout getContainer() {
		return container;
	}

	public String getState() {
		return state;
	}

	/**
	 * Writes the state field that getState reads.
	 */
	public void setStatus(String state) {
		this.state = state;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the position field, which the constructor or setPosition sets.
	 */
	public int getLayoutId() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * Returns the detail field, which the constructor or setDetail sets.
	 */
	public String getFrom() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Arguments map one-to-one onto the fields in declaration order, and container is not among
	 * them.
	 */
	public ChatMessage(String state, String subtitle, String text,
			int position, String hint, String detail, String value) {
		super();
		this.state = state;
		this.subtitle = subtitle;
		this.text = text;
		this.position = position;
		this.hint = hint;
		this.detail = detail;
		this.value = value;
	}
}
