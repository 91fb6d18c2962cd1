package app.util;

import java.util.Random;

/**
 * A random source that starts from the seed it is given.
 */
class SeededRandom extends Random {
    SeededRandom(long seed) {
        super(seed);
    }
}
