/*
 * Null-tolerant emptiness checks for collections, maps, character sequences and plain objects.
 */
package org.norvinia.app.util;

import java.util.Collection;
import java.util.Map;

public class ListUtils {

  public static boolean isEmpty(Collection<?> list) {
    return list == null || list.isEmpty();
  }

  public static boolean isEmpty(Map<?, ?> map) {
    return map == null || map.isEmpty();
  }

  public static boolean isEmpty(CharSequence text) {
    return text == null || text.length() == 0;
  }

  /**
   * Overloads are chosen by static type, so a list held in an Object variable lands here and
   * counts as empty only when it is null.
   */
  public static boolean isEmpty(Object object) {
    return object == null;
  }
}
