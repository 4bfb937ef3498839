/*
 * The list type that default JSON parsing yields for arrays; it adds nothing to ArrayList.
 */
package welsara;

import java.util.ArrayList;

final class JsonArray extends ArrayList {
}
