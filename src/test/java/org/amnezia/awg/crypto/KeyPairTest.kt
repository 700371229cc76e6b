/*
 * Checks KeyPair with the JDK's X25519: each side's private key with the other's public key must
 * give the same secret, which holds only if every public key is the X25519 of its private key.
 */
package org.amnezia.awg.crypto

import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.NamedParameterSpec
import java.security.spec.XECPrivateKeySpec
import java.security.spec.XECPublicKeySpec
import java.util.Base64
import javax.crypto.KeyAgreement
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class KeyPairTest {
    private fun shared(own: KeyPair, peer: KeyPair): ByteArray {
        val kf = KeyFactory.getInstance("X25519")
        val priv = kf.generatePrivate(XECPrivateKeySpec(NamedParameterSpec.X25519, Base64.getDecoder().decode(own.privateKey.toBase64())))
        // The key bytes are little-endian while the JDK takes u as a number, hence the reversal;
        // signum 1 keeps it positive.
        val u = BigInteger(1, Base64.getDecoder().decode(peer.publicKey.toBase64()).reversedArray())
        val pub = kf.generatePublic(XECPublicKeySpec(NamedParameterSpec.X25519, u))
        return KeyAgreement.getInstance("X25519").apply { init(priv); doPhase(pub, true) }.generateSecret()
    }

    @Test
    fun publicKeyIsTheX25519OfThePrivateKey() {
        val a = KeyPair()
        val b = KeyPair()
        assertArrayEquals(shared(a, b), shared(b, a))
    }
}
