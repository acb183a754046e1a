@file:JvmName("i_2")

package q

/**
 * Walks positions 0 until r(), reading r() again on every hasNext call.
 */
fun <T> h_2<T>.a(): Iterator<T> = object : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < r()
    override fun next() = s(index++)
}
