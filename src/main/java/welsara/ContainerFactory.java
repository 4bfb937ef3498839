/*
 * Lets a caller choose which List and Map classes a JSON parse builds.
 */
package welsara;

import java.util.List;
import java.util.Map;

interface ContainerFactory {
   List createArrayContainer();

   Map createObjectContainer();
}
