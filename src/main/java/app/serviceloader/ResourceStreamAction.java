/*
 * Privileged action that opens a single resource as a stream, or returns null when the resource is
 * not found.
 */
package app.serviceloader;

import java.security.PrivilegedAction;

final class ResourceStreamAction implements PrivilegedAction {
	private final ClassLoader loader;
	private final String resourceName;

	ResourceStreamAction(ClassLoader loader, String resourceName) {
		this.loader = loader;
		this.resourceName = resourceName;
	}

	@Override
	public Object run() {
		// A null loader means the system class loader is searched instead.
		if (loader != null) {
			return loader.getResourceAsStream(resourceName);
		} else {
			return ClassLoader.getSystemResourceAsStream(resourceName);
		}
	}
}
