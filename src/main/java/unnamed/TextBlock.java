package unnamed;

import java.io.Serializable;

/**
 * A coloured text of the recharge reply ("tips"), filled by Gson from its keys color and
 * content.
 */
public class TextBlock implements Serializable {

	private static final long serialVersionUID = 1L;

	public String color;
	public String content;
}
