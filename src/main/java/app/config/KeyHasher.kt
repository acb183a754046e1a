package app.config

import java.security.MessageDigest

object KeyHasher {

    /**
     * The SHA-256 digest of the key's UTF-8 bytes as lower-case hex, so equal keys give equal
     * results on every run and machine.
     */
    fun hash(key: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(key.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
