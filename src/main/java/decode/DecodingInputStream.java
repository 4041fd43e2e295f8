/*
 * Wraps another stream and passes each bulk read through DecodeHelper.decodeChunk, together with
 * the running byte count, so the decoder knows where in the source each chunk starts. Other calls
 * forward straight to the wrapped stream, and skip keeps the count in step with what was consumed.
 */
package decode;

import java.io.IOException;
import java.io.InputStream;

public class DecodingInputStream extends InputStream {
    
    protected volatile InputStream source;

    /**
     * Bytes consumed from the source so far; it is the offset handed to the decoder with each
     * chunk.
     */
    long bytesRead = 0;

    public DecodingInputStream(InputStream stream) {
        source = stream;
    }

    // Use all method of original inputstream
    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public synchronized void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public synchronized void reset() throws IOException {
        source.reset();
        bytesRead = 0;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long skiped = source.skip(byteCount);
        bytesRead += skiped;
        return skiped;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int read = source.read(buffer, byteOffset, byteCount);
        // Decoding runs before the count advances, so the first chunk gets offset 0 and the next
        // gets the length of the first, e.g. 0 then 4096.
        DecodeHelper.decodeChunk(buffer, byteOffset, byteCount, bytesRead);
        if (read != -1) {
            bytesRead += read;
        }
        return read;
    }
}
