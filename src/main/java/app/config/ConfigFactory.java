/*
 * Hands the service request to ConfigLoader.load and returns the handle it builds.
 */
package app.config;

import app.request.ServiceRequest;

public final class ConfigFactory extends ConfigBase {
    public static ConfigHandle create(ServiceRequest request) {
        return ConfigLoader.load(request);
    }
}
