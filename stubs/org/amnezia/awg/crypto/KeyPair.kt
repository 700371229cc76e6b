// Stand-in for AmneziaWG's crypto KeyPair (part of its Android library, not on Maven Central): a fresh
// Curve25519 key pair from the JDK's X25519, as raw 32-byte keys.
package org.amnezia.awg.crypto

import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.interfaces.XECPrivateKey
import java.security.interfaces.XECPublicKey

class KeyPair {
    val privateKey: Key
    val publicKey: Key

    init {
        val pair = KeyPairGenerator.getInstance("X25519").generateKeyPair()
        privateKey = Key((pair.private as XECPrivateKey).scalar.get())
        publicKey = Key(littleEndian((pair.public as XECPublicKey).u))
    }

    private fun littleEndian(u: BigInteger): ByteArray {
        val big = u.toByteArray().dropWhile { it == 0.toByte() }
        return ByteArray(32).also { out -> big.reversed().forEachIndexed { i, b -> out[i] = b } }
    }
}
