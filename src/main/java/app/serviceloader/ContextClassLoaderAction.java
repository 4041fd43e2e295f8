/*
 * Privileged action that returns ServiceLoaderSupport.contextClassLoader(), so it can run under
 * AccessController.doPrivileged.
 */
package app.serviceloader;

import java.security.PrivilegedAction;

final class ContextClassLoaderAction implements PrivilegedAction {

	ContextClassLoaderAction() {
	}

	@Override
	public Object run() {
		return ServiceLoaderSupport.contextClassLoader();
	}
}
