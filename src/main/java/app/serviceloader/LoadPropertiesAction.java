/*
 * Privileged action that reads a properties file from a URL. It returns the loaded Properties, or
 * null when the connection gives no stream or any read fails. A failure is only logged while debug
 * output is on, and the stream is closed on every path.
 */
package app.serviceloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedAction;
import java.util.Properties;

final class LoadPropertiesAction implements PrivilegedAction {
	private final URL url;

	LoadPropertiesAction(URL url) {
		this.url = url;
	}

	@Override
	public Object run() {
		InputStream inStream = null;
		try {
			URLConnection connection = url.openConnection();
			// With caching off, each load reads the URL's current content rather than a cached
			// copy.
			connection.setUseCaches(false);
			inStream = connection.getInputStream();
			if (inStream == null) {
				return null;
			}

			Properties properties = new Properties();
			properties.load(inStream);
			inStream.close();
			// already closed; keeps the finally block from closing it again
			inStream = null;

			return properties;
		} catch (IOException ignored) {
			if (ServiceLoaderSupport.isDebugEnabled()) {
				ServiceLoaderSupport.debug("Unable to read URL " + url);
			}
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ignored) {
					if (ServiceLoaderSupport.isDebugEnabled()) {
						ServiceLoaderSupport.debug("Unable to close stream for URL " + url);
					}
				}
			}
		}
		return null;
	}
}
