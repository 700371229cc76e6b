/*
 * Serializes everything the app stores into one JSON document and seals it with a key derived from
 * the user's password; restore reverses these steps. Both directions share cipher, which derives a
 * 256-bit AES key with PBKDF2 and sets up GCM with a 128-bit tag. Because of that, the header's
 * salt and IV are all restore needs besides the password. Data is read from and written to
 * Persistence and Prefs directly, and restore reloads both repositories afterwards.
 */
package com.syrelix.vpn.data.backup

import android.content.Context
import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.SubscriptionRepository
import com.syrelix.vpn.data.store.Persistence
import com.syrelix.vpn.data.store.subscriptionFromJson
import com.syrelix.vpn.data.store.subscriptionToJson
import java.nio.ByteBuffer
import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject

/**
 * The servers, subscriptions and settings in one password-encrypted file: a key is derived from
 * the password (PBKDF2-HMAC-SHA256, random salt) and the JSON is sealed with AES-GCM. The file is
 * `MAGIC | salt | IV | ciphertext`.
 */
object EncryptedBackup {
    private const val MIN_PASSWORD = 8
    private val MAGIC = "SYBK1".toByteArray()
    private const val SALT = 16
    private const val IV = 12
    /**
     * Not stored in the file, so changing it makes existing backups fail to open.
     */
    private const val ITERATIONS = 120_000

    /** Everything the app keeps, encrypted with [pass]; a password under [MIN_PASSWORD] characters is refused. */
    fun export(context: Context, pass: CharArray): ByteArray {
        require(pass.size >= MIN_PASSWORD) { "گذرواژه باید حداقل ۸ نویسه باشد." }
        val store = Persistence(context)
        // Settings that are string sets become JSON arrays here, and restore turns them back into
        // lists.
        val json = JSONObject()
            .put("servers", JSONArray(store.loadServers().map { JSONObject(ServerCodec.toJson(it)) }))
            .put("subscriptions", JSONArray(store.loadSubscriptions().map(::subscriptionToJson)))
            .put("settings", JSONObject(Prefs(context).values()))
        // A fresh salt and IV for each export, so one password never reuses a key and IV pair.
        val salt = random(SALT)
        val iv = random(IV)
        val sealed = cipher(Cipher.ENCRYPT_MODE, pass, salt, iv).doFinal(json.toString().toByteArray())
        // For example, a 1,000-byte JSON seals to 1,016 bytes with its tag, so the file is 5 + 16
        // + 12 + 1,016 = 1,049 bytes.
        return ByteBuffer.allocate(MAGIC.size + SALT + IV + sealed.size).put(MAGIC).put(salt).put(iv).put(sealed).array()
    }

    /**
     * Puts the backup's servers, subscriptions and settings in place of the current ones and returns
     * the number of servers. A wrong password or a damaged file changes nothing and throws.
     */
    fun restore(context: Context, bytes: ByteArray, pass: CharArray): Int {
        // Needs the exact magic prefix and at least one byte after the 33-byte header.
        require(bytes.size > MAGIC.size + SALT + IV && bytes.copyOf(MAGIC.size).contentEquals(MAGIC)) {
            "فایل پشتیبان معتبر نیست."
        }
        val salt = bytes.copyOfRange(MAGIC.size, MAGIC.size + SALT)
        val iv = bytes.copyOfRange(MAGIC.size + SALT, MAGIC.size + SALT + IV)
        val plain = try {
            // GCM checks the tag over the whole ciphertext before returning any plaintext, so a
            // wrong password fails here, before anything is written.
            cipher(Cipher.DECRYPT_MODE, pass, salt, iv).doFinal(bytes, MAGIC.size + SALT + IV, bytes.size - MAGIC.size - SALT - IV)
        } catch (e: AEADBadTagException) {
            throw IllegalArgumentException("گذرواژه نادرست است یا فایل آسیب دیده است.", e)
        }
        val json = JSONObject(plain.toString(Charsets.UTF_8))
        // All parsing happens before the first save, so a malformed document throws while the
        // stored data is untouched.
        val servers = json.getJSONArray("servers").let { a -> List(a.length()) { ServerCodec.fromJson(a.getJSONObject(it).toString()) } }
        val subs = json.getJSONArray("subscriptions").let { a -> List(a.length()) { subscriptionFromJson(a.getJSONObject(it)) } }
        val settings = json.getJSONObject("settings").let { o ->
            o.keys().asSequence().associateWith { k ->
                when (val v = o.get(k)) {
                    is JSONArray -> List(v.length()) { v.getString(it) }
                    else -> v
                }
            }
        }
        // Servers and subscriptions are written first, then settings. The repositories reload last
        // so their flows show the restored data.
        val store = Persistence(context)
        store.saveServers(servers)
        store.saveSubscriptions(subs)
        Prefs(context).replaceValues(settings)
        ServerRepository.init(context)
        SubscriptionRepository.init(context)
        return servers.size
    }

    private fun random(n: Int) = ByteArray(n).also { SecureRandom().nextBytes(it) }

    private fun cipher(mode: Int, pass: CharArray, salt: ByteArray, iv: ByteArray): Cipher {
        // 256 is the derived key length in bits, giving an AES-256 key.
        val spec = PBEKeySpec(pass, salt, ITERATIONS, 256)
        val key = try {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        } finally {
            // Clears the spec's copy of the password; the caller's array is left as it is.
            spec.clearPassword()
        }
        return Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        }
    }
}
