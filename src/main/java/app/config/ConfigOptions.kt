/*
 * Holds one immutable set of configuration values, built through a fluent Builder or the
 * configOptions block. A key can be given as a raw hash or as a string. For a string, the
 * secondary constructor derives keyHash from it and also keeps the string. equals and hashCode
 * cover the same ten fields, key included, so equal options hash equally.
 */
package app.config

class ConfigOptions(
    val allowCache: Boolean,
    val allowRetry: Boolean,
    val keyHash: Int,
    val debug: Boolean,
    val verbose: Boolean,
    val timeoutMs: Int,
    val maxRetries: Int,
    val maxSize: Int,
    val threads: Int
) {
    /**
     * Set only by the secondary constructor and null otherwise, so options built from a raw hash
     * never equal options built from a key string, even with the same keyHash.
     */
    private var key: String? = null

    /**
     * Derives keyHash as the hashCode of KeyHasher.hash(key) and delegates to the primary
     * constructor, and only afterwards stores the string in key.
     */
    constructor(
        allowCache: Boolean,
        allowRetry: Boolean,
        key: String,
        debug: Boolean,
        verbose: Boolean,
        timeoutMs: Int,
        maxRetries: Int,
        maxSize: Int,
        threads: Int
    ) : this(
        allowCache, allowRetry, KeyHasher.hash(key).hashCode(),
        debug, verbose, timeoutMs, maxRetries, maxSize, threads
    ) {
        this.key = key
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val options = other as ConfigOptions
        if (allowCache != options.allowCache || allowRetry != options.allowRetry || keyHash != options.keyHash ||
            key != options.key || debug != options.debug || verbose != options.verbose || timeoutMs != options.timeoutMs ||
            maxRetries != options.maxRetries || maxSize != options.maxSize || threads != options.threads
        ) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Starts from 0 and folds each field in with multiplier 31, in the order equals checks
        // them; allowCache true then allowRetry false gives 1, then 31.
        result = 31 * result + if (allowCache) 1 else 0
        result = 31 * result + if (allowRetry) 1 else 0
        result = 31 * result + keyHash
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + if (debug) 1 else 0
        result = 31 * result + if (verbose) 1 else 0
        result = 31 * result + timeoutMs
        result = 31 * result + maxRetries
        result = 31 * result + maxSize
        result = 31 * result + threads
        return result
    }

    class Builder {

        /**
         * Unset booleans build as false and unset numbers as -1; debug and verbose change only
         * through withKeyHash or withKey.
         */
        private var allowCache = false
        private var allowRetry = false
        private var keyHash = -1
        private var key: String? = null
        private var debug = false
        private var verbose = false
        private var timeoutMs = -1
        private var maxRetries = -1
        private var maxSize = -1
        private var threads = -1

        // A set key takes precedence over a raw key hash
        fun build(): ConfigOptions {
            return if (key != null) {
                ConfigOptions(
                    allowCache, allowRetry, key!!,
                    debug, verbose, timeoutMs, maxRetries, maxSize, threads
                )
            } else {
                ConfigOptions(
                    allowCache, allowRetry, keyHash, debug,
                    verbose, timeoutMs, maxRetries, maxSize, threads
                )
            }
        }

        fun setTimeoutMs(timeoutMs: Int): Builder {
            this.timeoutMs = timeoutMs
            return this
        }

        fun setMaxRetries(maxRetries: Int): Builder {
            this.maxRetries = maxRetries
            return this
        }

        fun setAllowCache(allowCache: Boolean): Builder {
            this.allowCache = allowCache
            return this
        }

        fun setMaxSize(maxSize: Int): Builder {
            this.maxSize = maxSize
            return this
        }

        fun setThreads(threads: Int): Builder {
            this.threads = threads
            return this
        }

        /**
         * Clears any key set earlier, so build takes the primary-constructor path with this raw
         * hash.
         */
        fun withKeyHash(keyHash: Int, debug: Boolean, verbose: Boolean = false): Builder {
            this.keyHash = keyHash
            this.key = null
            this.debug = debug
            this.verbose = verbose
            return this
        }

        /**
         * Whichever of withKey or withKeyHash runs last decides the path build takes; keyHash is
         * recomputed from the key anyway.
         */
        fun withKey(key: String, debug: Boolean, verbose: Boolean): Builder {
            this.key = key
            this.keyHash = -1
            this.debug = debug
            this.verbose = verbose
            return this
        }

        fun setAllowRetry(allowRetry: Boolean): Builder {
            this.allowRetry = allowRetry
            return this
        }
    }


}

/**
 * Creates a fresh Builder, runs the block with it as receiver, then builds; configOptions {
 * setThreads(4) } yields threads 4, timeoutMs -1 and allowCache false.
 */
fun configOptions(optionsBuilder: ConfigOptions.Builder.() -> Unit): ConfigOptions =
    with(ConfigOptions.Builder()) {
        optionsBuilder.invoke(this)
        build()
    }
