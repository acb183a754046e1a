@file:JvmName("IndexedIterator")

package q

/**
 * Walks positions 0 until size(), reading size() again on every hasNext call.
 */
fun <T> IndexedSource<T>.valueIterator(): Iterator<T> = object : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < size()
    override fun next() = valueAt(index++)
}
