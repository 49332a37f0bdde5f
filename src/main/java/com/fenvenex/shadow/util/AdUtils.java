/*
 * Validates ad type codes, builds request hashes, clamps timeouts and supplies random numbers from
 * a lazily created shared Random.
 */
package com.fenvenex.shadow.util;

import java.util.Random;

public class AdUtils {
    private static Random random;

    public static int adRequestHash(int p1, int p2, int p3) {
        checkAdType(p1);
        checkSubType(p2);
        // For example, arguments 1, 2 and 7 hash the text "1+2+7", so equal triples always give
        // equal hashes.
        String b = String.format("%d+%d+%d", p1, p2, p3);
        return b.hashCode();
    }

    private static void checkSubType(int subType) {
        // Accepted sub-types are 1, 2, 4, 5 and 6; anything else throws.
        if (1 != subType
                && 2 != subType
                && 4 != subType
                && 6 != subType
                && 5 != subType
        )
            throw new IllegalArgumentException("invalid subType");
    }

    public static void checkAdType(int advType) {
        // Accepted ad types are 1, 2, 3, 4 and 6.
        if (1 != advType
                && 4 != advType
                && 2 != advType
                && 3 != advType
                && 6 != advType
        )
            throw new IllegalArgumentException("invalid advType");
    }

    public static int nextRandom(int param) {
        if (random == null) {
            random = new Random();
        }
        // Returns a value from 0 up to param minus 1. A non-positive param makes Random throw.
        return random.nextInt(param);
    }

    public static long clampTimeout(int advType, long timeout) {
        // Type 2 accepts 1..5000 ms and defaults to 3000. For example, 0 or 6000 become 3000.
        // Other types accept 1..3000 and default to 1500, so 4000 becomes 1500.
        if (2 == advType) {
            if (timeout <= 0 || timeout > 5000) {
                timeout = 3000;
            }
        } else {
            if (timeout <= 0 || timeout > 3000) {
                timeout = 1500;
            }
        }
        return timeout;
    }
}
