package defaultpackage;

import java.util.Random;

/** Picks indexes at random. */
public class RandomIndexGenerator {
    private final Random random = new Random();

    /** An index from 0 to max, both included. */
    public int next(int max) {
        return random.nextInt(max + 1);
    }
}
