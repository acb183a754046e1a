package q

/**
 * An indexed source of items: r() is the count, s(i) the item at position i.
 */
interface h_2<T> {
    fun r(): Int
    fun s(i: Int): T
}
