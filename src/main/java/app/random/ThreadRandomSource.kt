package app.random

import oc.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A stateless random source
 * Uses ThreadLocalRandom for thread-safe random number generation
 */
class ThreadRandomSource : a_2() {

    override fun d(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun e(): Random = ThreadLocalRandom.current()
}
