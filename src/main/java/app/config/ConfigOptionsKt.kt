package app.config

/**
 * Applies the block to a fresh builder and builds the result, so no state carries over between
 * calls.
 */
fun configOptions(optionsBuilder: ConfigOptionsBuilder.() -> Unit): ConfigOptions =
    with(ConfigOptionsBuilder()) {
        optionsBuilder.invoke(this)
        build()
    }
