package unnamed;

/**
 * One choice of a CustomSpinner / RadioSpinnerDialog: a name with a suffix, their colours
 * (hint colours the name, textColor the suffix, both as #RRGGBB strings) and an optional icon URL.
 */
public class BaseItem {
	public String name;
	public String nameSuffix;
	public String hint;
	public String textColor;
	public String imgPath;
}
