package q

/**
 * An indexed source of items: size() is the count, valueAt(index) the item at that position.
 */
interface IndexedSource<T> {
    fun size(): Int
    fun valueAt(index: Int): T
}
