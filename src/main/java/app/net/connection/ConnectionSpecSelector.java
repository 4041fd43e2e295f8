/*
 * Picks which ConnectionSpec to apply to each TLS socket attempt, walking the list in order and
 * remembering where the next attempt resumes. configureSecureSocket takes the first compatible
 * spec from nextModeIndex on, notes whether a later compatible spec exists, and applies the chosen
 * one. After a failure, connectionFailed reports whether a retry with the next spec is worth
 * making, and it marks later attempts as fallbacks.
 */
package app.net.connection;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

public final class ConnectionSpecSelector {
    private final List<ConnectionSpec> connectionSpecs;
    /**
     * Index where the next configureSecureSocket call starts searching; it moves past each spec
     * that gets used.
     */
    private int nextModeIndex = 0;
    private boolean isFallback;
    private boolean fallbackPossible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        ConnectionSpec connectionSpec;
        int startIndex = this.nextModeIndex;
        int size = this.connectionSpecs.size();
        int index = startIndex;
        // With specs [A, B, C], nextModeIndex 0 and only B compatible, B is returned and
        // nextModeIndex becomes 2.
        while (true) {
            if (index >= size) {
                connectionSpec = null;
                break;
            }
            connectionSpec = this.connectionSpecs.get(index);
            if (connectionSpec.isCompatible(sslSocket)) {
                this.nextModeIndex = index + 1;
                break;
            }
            index++;
        }
        // Reached when no spec from nextModeIndex onward fits, including when the list is empty.
        if (connectionSpec == null) {
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.isFallback
                    + ", modes=" + this.connectionSpecs
                    + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }
        // Checked after nextModeIndex has moved, so only specs after the chosen one count.
        this.fallbackPossible = hasLaterCompatibleSpec(sslSocket);
        Internal.instance.apply(connectionSpec, sslSocket, this.isFallback);
        return connectionSpec;
    }

    private boolean hasLaterCompatibleSpec(SSLSocket sslSocket) {
        for (int i = this.nextModeIndex; i < this.connectionSpecs.size(); i++) {
            if (this.connectionSpecs.get(i).isCompatible(sslSocket)) {
                return true;
            }
        }
        return false;
    }

    public boolean connectionFailed(IOException exception) {
        this.isFallback = true;
        if (!this.fallbackPossible) {
            return false;
        }
        if (exception instanceof ProtocolException) {
            return false;
        }
        if (exception instanceof InterruptedIOException) {
            return false;
        }
        // Gives true only for an SSLHandshakeException not caused by a CertificateException, or
        // for an SSLProtocolException; an SSLPeerUnverifiedException always gives false.
        return (!(exception instanceof SSLHandshakeException) || !(exception.getCause() instanceof CertificateException)) && !(exception instanceof SSLPeerUnverifiedException) && ((exception instanceof SSLHandshakeException) || (exception instanceof SSLProtocolException));
    }
}
