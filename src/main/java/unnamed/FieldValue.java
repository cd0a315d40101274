package unnamed;

/**
 * One face value of a recharge channel (Card.faceValues): its id goes with the order, name and
 * nameSuffix are shown on its button.
 */
public class FieldValue {

	public String id;

	public String name;

	public String nameSuffix;
}
