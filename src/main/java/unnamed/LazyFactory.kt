package unnamed

/**
 * Values made on first use (for `by` properties).
 */
object LazyFactory {

    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
