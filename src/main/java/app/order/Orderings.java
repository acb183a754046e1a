/*
 * Raw-typed Java wrappers over Kotlin's comparison helpers.
 */
package app.order;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * Static utility methods pertaining to {@code Comparator} instances.
 */
public final class Orderings {

  /**
   * Selectors are applied in order; a later selector decides only when all earlier ones compare
   * equal.
   */
  public static Comparator compound(Function1... comparators) {
    return ComparisonsKt.compareBy(comparators);
  }

  public static int compare(Comparable l, Comparable r) {
    return ComparisonsKt.compareValues(l, r);
  }

  public static Comparator naturalOrder() {
    return ComparisonsKt.naturalOrder();
  }
}
