/*
 * Fetches the server list for ServerSelector on a background thread. It posts the Base64 session
 * id and channel id, plus the pad parameter, to "/sc.asp", then SAX-parses the trimmed XML reply
 * with ServerConfigXmlHandler. That handler keeps its results in static fields that parseServers
 * reads. parseServers is called even when parsing fails, so it can fall back to the built-in
 * hosts.
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class ServerListFetchThread extends Thread {
	final ServerSelector owner;

	ServerListFetchThread(ServerSelector paramServerSelector) {
		this.owner = paramServerSelector;
	}

	@Override
	public void run() {
		// Recorded before the request, so it marks when a fetch began, not when it succeeded.
		ServerSelector.lastFetchTime = System.currentTimeMillis();
		HttpPostHelper mTcpSend = new HttpPostHelper();
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("sid=").append(
				Base64Codec.encode(this.owner.sessionId.getBytes()));
		localStringBuilder.append("&package=").append(AppConfig.channelId);

		String query = localStringBuilder.toString();

		query = CallUtils.appendPadParam(ApplicationBase.getInstance(), query);
		String paramArrayOfByte = mTcpSend.post(0, "/sc.asp", query , null, 0);

		DebugLog.logDebugTag("IP", paramArrayOfByte);
		try {
			SAXParserFactory localSAXParserFactory = SAXParserFactory
					.newInstance();
			// ServerConfigXmlHandler reads element and attribute local names.
			localSAXParserFactory.setNamespaceAware(true);
			SAXParser localSAXParser = localSAXParserFactory.newSAXParser();
			XMLReader localXMLReader = localSAXParser.getXMLReader();
			// external entities resolve to nothing
			localXMLReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			// Results are read later from ServerConfigXmlHandler's static voipCount and buffers,
			// not from this instance.
			ServerConfigXmlHandler localServerConfigXmlHandler = new ServerConfigXmlHandler();

			localXMLReader.setContentHandler(localServerConfigXmlHandler);
			localXMLReader.parse(new InputSource(new StringReader(paramArrayOfByte
					.trim())));
		} catch (SAXException localSAXException) {
			localSAXException.printStackTrace();
		} catch (ParserConfigurationException localParserConfigurationException) {
			localParserConfigurationException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}

		// Reached after any caught parse error as well, with whatever the handler collected so
		// far.
		this.owner.parseServers();
	}
}
