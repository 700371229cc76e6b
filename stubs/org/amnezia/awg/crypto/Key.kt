// Stand-in for AmneziaWG's crypto Key (part of its Android library, not on Maven Central): 32 raw key bytes.
package org.amnezia.awg.crypto

import java.util.Base64

class Key(bytes: ByteArray) {
    private val key = bytes.copyOf()

    init {
        require(key.size == 32) { "key must be 32 bytes" }
    }

    fun toBase64(): String = Base64.getEncoder().encodeToString(key)
}
