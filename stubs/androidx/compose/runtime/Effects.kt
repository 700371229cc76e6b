// Stand-in: remember and Compose's effects. Each call keeps its value in a group found by its call site (the class
// of the lambda it is given) and its place; effects start once per key, in coroutines on Dispatchers.Main, and
// are cancelled or disposed when their keys change or they leave the composition.
package androidx.compose.runtime

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import r0.Forgettable

private val noKeys = emptyArray<Any?>()

@Composable
fun <T> remember(calculation: () -> T): T = UiTree.composer.remember(calculation.javaClass, noKeys, calculation)

@Composable
fun <T> remember(key1: Any?, calculation: () -> T): T =
    UiTree.composer.remember(calculation.javaClass, arrayOf(key1), calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T =
    UiTree.composer.remember(calculation.javaClass, arrayOf(key1, key2), calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, key3: Any?, calculation: () -> T): T =
    UiTree.composer.remember(calculation.javaClass, arrayOf(key1, key2, key3), calculation)

@Composable
fun <T> remember(vararg keys: Any?, calculation: () -> T): T =
    UiTree.composer.remember(calculation.javaClass, keys, calculation)

/** Kept like remember (nothing here outlives the process). */
@Composable
fun <T : Any> rememberSaveable(vararg inputs: Any?, init: () -> T): T =
    UiTree.composer.remember(init.javaClass, inputs, init)

@Composable
fun <T> key(vararg keys: Any?, block: @Composable () -> T): T = UiTree.composer.group(keys.toList(), block)

private class LaunchedJob(val job: Job) : Forgettable {
    override fun forget() = job.cancel()
}

private fun launched(keys: Array<out Any?>, block: suspend CoroutineScope.() -> Unit) {
    val composer = UiTree.composer
    composer.remember(block.javaClass, keys) { LaunchedJob(composer.scope.launch(block = block)) }
}

@Composable
fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) = launched(arrayOf(key1), block)

@Composable
fun LaunchedEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit) =
    launched(arrayOf(key1, key2), block)

@Composable
fun LaunchedEffect(key1: Any?, key2: Any?, key3: Any?, block: suspend CoroutineScope.() -> Unit) =
    launched(arrayOf(key1, key2, key3), block)

@Composable
fun LaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) = launched(keys, block)

interface DisposableEffectResult {
    fun dispose()
}

class DisposableEffectScope {
    fun onDispose(onDisposeEffect: () -> Unit): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() = onDisposeEffect()
    }
}

private class DisposableHolder : Forgettable {
    var result: DisposableEffectResult? = null

    override fun forget() {
        result?.dispose()
        result = null
    }
}

/** The effect runs after the composition; its onDispose when the keys change or it leaves. */
private fun disposable(keys: Array<out Any?>, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    val composer = UiTree.composer
    composer.remember(effect.javaClass, keys) {
        DisposableHolder().also { holder -> composer.afterCompose { holder.result = DisposableEffectScope().effect() } }
    }
}

@Composable
fun DisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) =
    disposable(arrayOf(key1), effect)

@Composable
fun DisposableEffect(key1: Any?, key2: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) =
    disposable(arrayOf(key1, key2), effect)

@Composable
fun DisposableEffect(vararg keys: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) =
    disposable(keys, effect)

/** Runs after every composition. */
@Composable
fun SideEffect(effect: () -> Unit) = UiTree.composer.afterCompose(effect)

private class ScopeHolder(val scope: CoroutineScope) : Forgettable {
    override fun forget() = scope.cancel()
}

@Composable
fun rememberCoroutineScope(): CoroutineScope =
    UiTree.composer.remember("rememberCoroutineScope", noKeys) {
        // SupervisorJob keeps the other children running when one fails; Compose's remembered
        // scope uses a plain Job, which a failing child cancels.
        ScopeHolder(CoroutineScope(SupervisorJob() + Dispatchers.Main))
    }.scope

interface ProduceStateScope<T> : MutableState<T>, CoroutineScope {
    /** Suspends until the producer is cancelled, then runs [onDispose]. */
    suspend fun awaitDispose(onDispose: () -> Unit): Nothing
}

private class ProduceScope<T>(state: MutableState<T>, override val coroutineContext: CoroutineContext) :
    ProduceStateScope<T>, MutableState<T> by state {
    override suspend fun awaitDispose(onDispose: () -> Unit): Nothing =
        try {
            suspendCancellableCoroutine<Nothing> { }
        } finally {
            onDispose()
        }
}

private fun <T> produce(initialValue: T, keys: Array<out Any?>, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> {
    val composer = UiTree.composer
    return composer.group(producer.javaClass) {
        val state = composer.remember("state", noKeys) { mutableStateOf(initialValue) }
        composer.remember("producer", keys) {
            LaunchedJob(composer.scope.launch { ProduceScope(state, coroutineContext).producer() })
        }
        state
    }
}

@Composable
fun <T> produceState(initialValue: T, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> =
    produce(initialValue, noKeys, producer)

@Composable
fun <T> produceState(initialValue: T, key1: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> =
    produce(initialValue, arrayOf(key1), producer)

@Composable
fun <T> produceState(initialValue: T, key1: Any?, key2: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> =
    produce(initialValue, arrayOf(key1, key2), producer)

@Composable
fun <T> produceState(initialValue: T, vararg keys: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> =
    produce(initialValue, keys, producer)

@Composable
fun <T> StateFlow<T>.collectAsState(context: CoroutineContext = EmptyCoroutineContext): State<T> =
    collectAsState(value, context)

@Composable
fun <T : R, R> Flow<T>.collectAsState(initial: R, context: CoroutineContext = EmptyCoroutineContext): State<R> =
    produceState(initial, this, context) {
        if (context == EmptyCoroutineContext) collect { value = it } else withContext(context) { collect { value = it } }
    }
