/*
 * Privileged action that reads a system property, returning defaultValue when the property is not
 * set.
 */
package app.serviceloader;

import java.security.PrivilegedAction;

final class SystemPropertyAction implements PrivilegedAction {
	private final String propertyName;
	private final String defaultValue;

	SystemPropertyAction(String propertyName, String defaultValue) {
		this.propertyName = propertyName;
		this.defaultValue = defaultValue;
	}

	@Override
	public Object run() {
		return System.getProperty(propertyName, defaultValue);
	}
}
