/*
 * Makes a random id as the 32 hex characters of a UUID with its dashes removed.
 */
package unnamed;

import java.util.UUID;

public class IdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
