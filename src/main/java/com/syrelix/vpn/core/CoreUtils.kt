/*
 * Small stateless helpers: hash and unsigned arithmetic, indexed lookups passed through a caller's
 * lambda, StringBuilder assembly, map insertion of a fresh list, and reflection for a mutable
 * property reference. Most return a value built straight from their arguments; configureAndGet
 * calls its argument's methods in sequence, and appendAllAndFail never returns normally.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.syrelix.vpn.core

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1
import kotlin.sequences.Sequence
import kotlinx.coroutines.flow.noImpl
import org.json.JSONObject
import r0.d_2
import r0.p_2

/**
 * Adds the string's hash code before multiplying: hash 1, multiplier 31 and a string hashing to 2
 * give (1 + 2) * 31 = 93, and Int overflow wraps silently.
 */
fun mixHash(hash: Int, multiplier: Int, string: String): Int = (hash + string.hashCode()) * multiplier

fun countChars(sequence: CharSequence, name: String, transform: (Char) -> Any?, label: String): Int = sequence.length

/**
 * amount is reinterpreted as unsigned, so a negative amount subtracts with wraparound: 5u plus -1
 * gives 4u, and 0u plus -1 gives UInt.MAX_VALUE.
 */
fun addToUInt(value: UInt, amount: Int): UInt = value + amount.toUInt()

fun addToRangeEnd(range: IntRange, amount: Int): Int = range.endInclusive + amount

/**
 * An index outside the sequence throws before transform runs; the same holds for the unsigned
 * array variants below.
 */
fun mapCharAt(sequence: CharSequence, index: Int, transform: (Char) -> Any?): Any? = transform(sequence[index])

/**
 * The three calls run in this fixed order, and the result is whatever the last one returns.
 */
fun configureAndGet(composer: p_2, changed: Boolean, value: Int): Any? {
    composer.p(changed)
    composer.Q(value)
    return composer.G()
}

fun mapUByteAt(bytes: UByteArray, index: Int, transform: (UByte) -> Any?): Any? = transform(bytes[index])

fun mapUIntAt(ints: UIntArray, index: Int, transform: (UInt) -> Any?): Any? = transform(ints[index])

fun mapULongAt(longs: ULongArray, index: Int, transform: (ULong) -> Any?): Any? = transform(longs[index])

fun mapUShortAt(shorts: UShortArray, index: Int, transform: (UShort) -> Any?): Any? = transform(shorts[index])

/**
 * suffix is placed between the two numbers, not after them: prefix "a", 1, 2, suffix "-" yields
 * "a1-2".
 */
fun concatIntPair(prefix: String, first: Int, second: Int, suffix: String): String =
    StringBuilder(prefix).append(first).append(suffix).append(second).toString()

fun optStringChecked(value: String, valueName: String, json: JSONObject, key: String, resultName: String): String = json.optString(key)

fun appendIntPair(value: Int, prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).append(value).append(suffix)

fun newEmptyBuilder(value: String, name: String): StringBuilder = StringBuilder()

fun concatThree(first: String, second: String, third: String): StringBuilder = StringBuilder(first).append(second).append(third)

/**
 * The new list replaces any earlier value under key and is returned so the caller can fill it in
 * place.
 */
fun putNewList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> = ArrayList<Any?>().also { map.put(key, it) }

fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> = ArrayList<Any?>().also { map.put(key, it) }

fun iteratorOf(iterable: Iterable<Any?>, name: String, transform: (Any?) -> Any?, label: String): Iterator<Any?> = iterable.iterator()

fun iteratorOf(sequence: Sequence<Any?>, name: String, transform: (Any?) -> Any?, label: String): Iterator<Any?> = sequence.iterator()

fun noImplException(): Nothing {
    noImpl()
}

fun mutablePropertyOf(
    c: Class<*>,
    name: String,
    signature: String,
    flags: Int,
): KMutableProperty1<*, *> = Reflection.mutableProperty1(MutablePropertyReference1Impl(c, name, signature, flags))

fun appendAll(builder: StringBuilder, value: Int, a: String, b: String, c: String) {
    builder.append(value).append(a).append(b).append(c)
}

/**
 * After appending as appendAll does, hands the text to d_2.L and then always throws
 * NullPointerException.
 */
fun appendAllAndFail(builder: StringBuilder, value: Int, a: String, b: String, c: String) {
    builder.append(value).append(a).append(b).append(c)
    d_2.L(builder.toString())
    throw NullPointerException()
}
