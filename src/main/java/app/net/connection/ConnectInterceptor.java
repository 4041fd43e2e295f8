/*
 * Opens a stream for the request on a connection obtained through the chain's stream allocation.
 * It then passes the request, the allocation, the new stream and the connection on to the next
 * interceptor.
 */
package app.net.connection;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class ConnectInterceptor implements Interceptor {
    public final OkHttpClient client;

    public ConnectInterceptor(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        StreamAllocation streamAllocation = realChain.streamAllocation();
        // Only non-GET requests ask for extensive health checks, so a POST gets true and a GET
        // gets false.
        boolean doExtensiveHealthChecks = !request.method().equals("GET");

        return realChain.proceed(request, streamAllocation, streamAllocation.newStream(this.client, doExtensiveHealthChecks), streamAllocation.connection());
    }
}
