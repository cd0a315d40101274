package unnamed;

/**
 * The standby voice server (AppConfig.service): ServerSelector stores the second server's
 * address here and CallManager2 connects to it when the first one refuses.
 */
public class ItemRecord {

	public String ip;

	public int port;
}
