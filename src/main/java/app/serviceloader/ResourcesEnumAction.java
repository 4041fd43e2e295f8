/*
 * Privileged action that lists every resource with the given name from the loader, or from the
 * system loader when the loader is null.
 */
package app.serviceloader;

import java.io.IOException;
import java.security.PrivilegedAction;

final class ResourcesEnumAction implements PrivilegedAction {
    private final String resourceName;
    private final ClassLoader loader;

    ResourcesEnumAction(ClassLoader loader, String resourceName) {
        this.loader = loader;
        this.resourceName = resourceName;
    }

    @Override
    public Object run() {
        try {
            if (loader != null) {
                return loader.getResources(resourceName);
            } else {
                return ClassLoader.getSystemResources(resourceName);
            }
        } catch (IOException ex) {
            if (ServiceLoaderSupport.isDebugEnabled()) {
                ServiceLoaderSupport.debug("Exception while trying to find configuration file " + resourceName + ":" + ex.getMessage());
            }
        } catch (NoSuchMethodError ignored) {
        }

        // An IOException, which is logged only while debug output is on, and a NoSuchMethodError,
        // which is ignored without a log, both end here with null.
        return null;
    }
}
