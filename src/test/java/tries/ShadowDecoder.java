package tries;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ltd.sd.decode.Decoder;

/** For tests and tries only: the decoder reports itself loaded, so runs begin behind its check. */
@Implements(Decoder.class)
public class ShadowDecoder {
    @Implementation
    protected static void __staticInitializer__() {
        Decoder.a = true;
    }
}
