package unnamed;

/**
 * The order being made: the chosen channel and face value, the card account (label) and
 * password (key) typed for card channels, and the order id (summary) and amount (value) that
 * the order reply returns.
 */
public class CardSelection {
	public Card card;
	public FieldValue selectedFace;
	public String label;
	public String key;
	public String summary;
	public String value;
}
