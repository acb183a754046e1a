package app.config

/**
 * Applies the block to a fresh builder and builds the result, so no state carries over between
 * calls.
 */
fun configOptions(optionsBuilder: ConfigOptions.Builder.() -> Unit): ConfigOptions =
    with(ConfigOptions.Builder()) {
        optionsBuilder.invoke(this)
        build()
    }
