/*
 * Supplies a Response on demand; get may throw IOException.
 */
package net.jalvovia.route;

import java.io.IOException;

public interface RequestSupplier
{

    Response get() throws IOException;
}
