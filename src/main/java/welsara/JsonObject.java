/*
 * The map type that default JSON parsing yields for objects; it adds nothing to HashMap.
 */
package welsara;

import java.util.HashMap;

final class JsonObject extends HashMap {
}
