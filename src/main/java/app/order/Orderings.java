package app.order;

import java.util.Comparator;

import z8.l_2;

/**
 * Static utility methods pertaining to {@code Comparator} instances.
 */
public final class Orderings extends q8.e_2 {

  public static Comparator compound(l_2... comparators) {
    return q8.c_2.b(comparators);
  }

  /**
   * Raw Comparable parameters mean the compiler does not check that l and r can be compared with
   * each other.
   */
  public static int compare(Comparable l, Comparable r) {
    return q8.c_2.d(l, r);
  }

  public static Comparator naturalOrder() {
    return q8.c_2.f();
  }
}
