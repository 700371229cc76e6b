// Stand-in for the device's "AndroidKeyStore" JCA provider (hardware-backed on a phone; Robolectric has none).
// It keeps EC key pairs and AES keys under their aliases, made from a KeyGenParameterSpec, in memory or, when
// given a file, also on disk. Keys are ordinary JDK keys, so Signature and Cipher work on them as usual.
// Tests and the launcher register it with install(), as the platform would.
package stubs.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.File
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.SignatureException
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

class AndroidKeyStoreProvider(private val file: File? = null) :
    Provider(NAME, "1.0", "AndroidKeyStore stand-in") {
    /** Alias to a KeyPair or a SecretKey. */
    private val stored: MutableMap<String, Any> = Collections.synchronizedMap(LinkedHashMap<String, Any>())
    private val created = HashMap<String, Date>()

    init {
        if (file != null && file.exists()) {
            @Suppress("UNCHECKED_CAST")
            stored.putAll(ObjectInputStream(file.inputStream()).use { it.readObject() as Map<String, Any> })
        }
        putService(Entry("KeyStore", NAME) { Store() })
        putService(Entry("KeyPairGenerator", "EC") { PairGenerator() })
        putService(Entry("KeyGenerator", "AES") { SecretGenerator() })
    }

    private fun keep(alias: String, value: Any) {
        stored[alias] = value
        created[alias] = Date()
        file?.let { target -> ObjectOutputStream(target.outputStream()).use { it.writeObject(HashMap(stored)) } }
    }

    private inner class Entry(type: String, algorithm: String, private val make: () -> Any) :
        Service(this@AndroidKeyStoreProvider, type, algorithm, "$NAME.$type.$algorithm", null, null) {
        override fun newInstance(constructorParameter: Any?): Any = make()
    }

    /** The certificate the platform returns for a key pair; here it only carries the public key. */
    private class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        /**
         * Gives the public key's encoding, not a DER certificate, and both verify calls always
         * throw; the Android keystore returns a real X.509 certificate for a key pair.
         */
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = throw SignatureException("not a signed certificate")
        override fun verify(key: PublicKey, sigProvider: String?) = throw SignatureException("not a signed certificate")
        override fun toString(): String = "KeyCertificate(${key.algorithm})"
        override fun getPublicKey(): PublicKey = key
    }

    private inner class Store : KeyStoreSpi() {
        /**
         * Returns the JDK key itself, so getEncoded yields its key bytes; keys from the Android
         * keystore expose no key material, and their getEncoded returns null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = when (val entry = stored[alias]) {
            is KeyPair -> entry.private
            is SecretKey -> entry
            else -> null
        }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
            engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String): Certificate? =
            (stored[alias] as? KeyPair)?.let { KeyCertificate(it.public) }
        /**
         * Null for keys read back from the file, since only the keys are saved there; the Android
         * keystore keeps a creation date for every entry.
         */
        override fun engineGetCreationDate(alias: String): Date? = created[alias]
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            when (key) {
                is SecretKey -> keep(alias, key)
                is PrivateKey -> keep(alias, KeyPair(requireNotNull(chain?.firstOrNull()).publicKey, key))
                else -> throw UnsupportedOperationException("key type")
            }
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("encoded keys")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("certificate stored")
        override fun engineDeleteEntry(alias: String) {
            stored.remove(alias)
            file?.let { target -> ObjectOutputStream(target.outputStream()).use { it.writeObject(HashMap(stored)) } }
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(stored.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = stored.containsKey(alias)
        override fun engineSize(): Int = stored.size
        override fun engineIsKeyEntry(alias: String): Boolean = stored.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? =
            stored.entries.firstOrNull { (it.value as? KeyPair)?.public == cert.publicKey }?.key
        /**
         * Does nothing here, while the Android keystore throws UnsupportedOperationException,
         * since it cannot be written to a stream.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    private inner class PairGenerator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("a KeyGenParameterSpec is required")
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec required")
        }
        override fun generateKeyPair(): KeyPair {
            val spec = checkNotNull(spec) { "not initialized" }
            // Only the alias, curve and key size are read from the spec; purposes, digests, block
            // modes and user authentication are not enforced on later use, as the Android keystore
            // enforces them.
            val pair = KeyPairGenerator.getInstance("EC").apply {
                initialize(spec.algorithmParameterSpec ?: ECGenParameterSpec("secp256r1"))
            }.generateKeyPair()
            keep(spec.keystoreAlias, pair)
            return pair
        }
    }

    private inner class SecretGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun engineInit(random: SecureRandom?) =
            throw UnsupportedOperationException("a KeyGenParameterSpec is required")
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec required")
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("a KeyGenParameterSpec is required")
        override fun engineGenerateKey(): SecretKey {
            val spec = checkNotNull(spec) { "not initialized" }
            val key = KeyGenerator.getInstance("AES").apply {
                init(if (spec.keySize > 0) spec.keySize else 128)
            }.generateKey()
            keep(spec.keystoreAlias, key)
            return key
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"

        /** Registers a fresh store under "AndroidKeyStore", replacing one registered before. */
        fun install(file: File? = null) {
            Security.removeProvider(NAME)
            Security.addProvider(AndroidKeyStoreProvider(file))
        }
    }
}
