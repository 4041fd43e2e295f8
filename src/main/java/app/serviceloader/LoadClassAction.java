/*
 * Privileged action that loads the named class through ServiceLoaderSupport.loadClass with the
 * given loader and returns whatever that call returns.
 */
package app.serviceloader;

import java.security.PrivilegedAction;

final class LoadClassAction implements PrivilegedAction {
	private final String className;
	private final ClassLoader loader;

	LoadClassAction(String className, ClassLoader loader) {
		this.className = className;
		this.loader = loader;
	}

	@Override
	public Object run() {
		return ServiceLoaderSupport.loadClass(className, loader);
	}
}
