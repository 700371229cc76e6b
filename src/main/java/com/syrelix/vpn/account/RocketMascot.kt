/*
 * Draws a rocket image whose pose, exhaust flame and spark ring follow a phase string. One
 * updateTransition on the phase yields tilt, climb, scale and flame alpha; an infinite transition
 * adds a float and a thrust pulse, and an Animatable tracks arrival progress. The tilt, climb,
 * scale, float and arrival values go to the layer action, and applyGraphicsLayer turns them into
 * rotation, offset, scale and alpha. The flame and sparks are painted behind the image. When the
 * lifecycle is below RESUMED or the system animator scale is zero, tweens take 0 ms, the loops are
 * not created, and the flame and sparks stay hidden.
 */
package com.syrelix.vpn.account

import android.provider.Settings
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.syrelix.vpn.R
import com.syrelix.vpn.ui.theme.SyrelixTokens
import K0.B_2
import U.d_2
import U.w0_2
import kotlin.jvm.internal.Ref
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun RocketMascot(
    phase: String,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val density = LocalDensity.current.density
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // Animate only while resumed and when the system animator scale is not turned off.
    val animationsEnabled = lifecycleState.isAtLeast(Lifecycle.State.RESUMED) &&
        runCatching {
            // If the setting is absent, the default 1f keeps animations on; if the read throws,
            // getOrDefault(false) turns them off.
            Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f) > 0f
        }.getOrDefault(false)
    // Error phases stop the float loop and dim the mascot to alpha 0.42 in applyGraphicsLayer.
    val isError = phase in setOf("OFFLINE", "QUOTA", "EXPIRED", "BLOCKED", "ACCOUNTING_PENDING")
    // Flight phases make the float faster and larger (1700 ms instead of 6800 ms) and add the
    // thrust pulse.
    val isFlight = phase in setOf("CONNECTING", "AUTHENTICATING", "ESTABLISHING", "SWITCHING", "RECONNECTING", "VERIFYING_STATE")

    val transition = updateTransition(phase, label = "rocket-authoritative-phase")
    val tilt = transition.animateFloat(
        transitionSpec = { tween(durationMillis = if (animationsEnabled) 380 else 0) }
    ) { state ->
        if (animationsEnabled) {
            // Degrees added straight to rotationZ; negative values lean the rocket one way,
            // RECONNECTING leans it the other.
            when (state) {
                "RECONNECTING" -> 8f
                "AUTHENTICATING", "CONNECTING", "ESTABLISHING" -> -8f
                "SWITCHING" -> -16f
                "FAILED" -> -2f
                else -> 0f
            }
        } else {
            0f
        }
    }
    // Fraction of the climb: 0 places the rocket at (-12, 30) dp and 1 at (18, -18) dp; CONNECTED
    // rests at 0.7, giving (9, -3.6) dp before arc and float.
    val climb = transition.animateFloat(
        transitionSpec = {
            tween(durationMillis = if (animationsEnabled) 650 else 0, easing = FastOutSlowInEasing)
        }
    ) { state ->
        when (state) {
            "CONNECTED" -> 0.7f
            "DISCONNECTING", "OFFLINE", "EXPIRED", "QUOTA", "BLOCKED", "DISCONNECTED" -> 0f
            else -> 1f
        }
    }
    // Disconnected phases shrink the rocket to 80 % of its size.
    val mascotScale = transition.animateFloat(
        transitionSpec = { tween(durationMillis = if (animationsEnabled) 450 else 0) }
    ) { state ->
        if (state == "DISCONNECTED" || state == "DISCONNECTING") 0.8f else 1f
    }
    // Read in the draw phase; 0 skips drawing the flame. CONNECTED keeps only a faint 0.18 glow.
    val flameAlpha by transition.animateFloat(
        transitionSpec = { tween(durationMillis = if (animationsEnabled) 360 else 0) }
    ) { state ->
        if (animationsEnabled && state !in setOf("OFFLINE", "QUOTA", "EXPIRED", "BLOCKED", "DISCONNECTING", "FAILED")) {
            when (state) {
                "CONNECTED" -> 0.18f
                "DISCONNECTED" -> 0f
                else -> 0.85f
            }
        } else {
            0f
        }
    }

    // Stays at 0 when no loop runs, so the float terms in applyGraphicsLayer drop out.
    var floatOffset: State<Float> = remember { mutableFloatStateOf(0f) }
    // A thrust of 1 draws the flame at its base size.
    var thrust: State<Float> = remember { mutableFloatStateOf(1f) }
    if (animationsEnabled && !isError && phase !in setOf("DISCONNECTING", "FAILED")) {
        val flight = rememberInfiniteTransition(label = "visible-rocket-flight")
        // Swings between -1 and 1 and back; applyGraphicsLayer scales it to degrees and dp.
        floatOffset = flight.animateFloat(
            initialValue = -1f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                tween(durationMillis = if (isFlight) 1700 else 6800, easing = FastOutSlowInEasing),
                RepeatMode.Reverse
            ),
            label = "weightless-float"
        )
        if (isFlight) {
            // Scales the flame about the nozzle between 88 % and 108 %.
            thrust = flight.animateFloat(
                initialValue = 0.88f,
                targetValue = 1.08f,
                animationSpec = infiniteRepeatable(
                    tween(durationMillis = 850, easing = FastOutSlowInEasing),
                    RepeatMode.Reverse
                ),
                label = "controlled-thrust"
            )
        }
    }

    // Arrival progress from 0 to 1, read for the wave, arc and sparks.
    val arrival = remember { Animatable(0f) }

    // Restarts on each phase or enable change; snapping to 0 first lets the arrival replay
    // whenever CONNECTED is entered again.
    LaunchedEffect(phase, animationsEnabled) {
        arrival.snapTo(0f)
        if (animationsEnabled && phase == "CONNECTED") {
            arrival.animateTo(1f, tween(durationMillis = 950, easing = FastOutSlowInEasing))
        } else if (animationsEnabled && phase == "FAILED") {
            // Goes from 0 up to 2 at 140 ms and back to 0 at 380 ms, ending where it began.
            arrival.animateTo(
                0f,
                keyframes {
                    durationMillis = 380
                    2f at 140
                    0f at 380
                }
            )
        }
    }

    // floatOffset is wrapped in a Ref so the layer action gets whichever State this composition
    // picked, looping or constant.
    Box(
        modifier = modifier
            .graphicsLayer(
                RocketMascotAction(
                    phase, arrival, Ref.ObjectRef<Any?>().apply { element = floatOffset }, isFlight, density, isError,
                    tilt, climb, mascotScale,
                ),
            )
            .drawWithCache {
                // Nozzle sits at 30 % of the width and 76 % of the height; the flame and its
                // gradient are anchored there.
                val nozzle = Offset(size.width * 0.3f, size.height * 0.76f)
                val flame = Path().apply {
                    moveTo(nozzle.x - 8f, nozzle.y - 7f)
                    // Offsets are fixed pixels, not scaled by density, so the flame keeps one
                    // pixel size on every screen.
                    cubicTo(nozzle.x - 15f, nozzle.y + 15f, nozzle.x - 42f, nozzle.y + 43f, nozzle.x - 43f, nozzle.y + 45f)
                    cubicTo(nozzle.x - 17f, nozzle.y + 39f, nozzle.x + 5f, nozzle.y + 12f, nozzle.x + 8f, nozzle.y + 7f)
                    close()
                }
                // The gradient runs along the flame's length to its tip, fading to transparent at
                // the end.
                val flameBrush = Brush.linearGradient(
                    colors = listOf(Color(0xFFFFF0C4), SyrelixTokens.amber, SyrelixTokens.orange, Color.Transparent),
                    start = nozzle,
                    end = Offset(nozzle.x - 44f, nozzle.y + 46f)
                )
                onDrawBehind {
                    if (flameAlpha > 0f) {
                        // Both layers scale about the nozzle, so the pulse stretches the flame
                        // away from it without moving its base.
                        scale(thrust.value, thrust.value, pivot = nozzle) {
                            drawPath(flame, flameBrush, alpha = flameAlpha)
                            // Bright inner core of the exhaust flame.
                            scale(0.55f, 0.55f, pivot = nozzle) {
                                drawPath(flame, Color(0xFFFFF2C5), alpha = flameAlpha * 0.8f)
                            }
                        }
                    }
                    if (animationsEnabled && phase == "CONNECTED") {
                        val progress = arrival.value
                        // Sparks show only between 15 % and 95 % of the arrival. At 0.5, the ring
                        // radius is 21 % of the smaller side and alpha is 0.25.
                        if (progress in 0.15f..0.95f) {
                            val radius = size.minDimension * arrival.value * 0.42f
                            val sparkAlpha = (1f - arrival.value) * 0.5f
                            // Ring of sparks spreading out while the rocket arrives.
                            for (index in 0 until 7) {
                                // Seven sparks spaced 2π/7 apart (about 51.4°) around a centre at
                                // 40 % of the width and 65 % of the height.
                                val angle = index * 2f * PI.toFloat() / 7f
                                drawCircle(
                                    color = SyrelixTokens.amber,
                                    radius = density * 2f,
                                    center = Offset(
                                        cos(angle) * radius + size.width * 0.4f,
                                        sin(angle) * radius + size.height * 0.65f
                                    ),
                                    alpha = sparkAlpha
                                )
                            }
                        }
                    }
                }
            }
    ) {
        Image(
            painter = painterResource(R.drawable.syrelix_rocket),
            contentDescription = "\u0645\u0648\u0634\u06a9 \u0632\u0627\u0631\u0648\u0646",
            modifier = Modifier.fillMaxSize()
        )
    }
}

/** The mascot's layer (RocketMascotAction): tilt, climb, float and the arrival's wave and arc. */
@Suppress("UNCHECKED_CAST")
internal fun applyGraphicsLayer(
    phase: String,
    arrival: d_2,
    floatRef: Ref.ObjectRef<Any?>,
    isFlight: Boolean,
    density: Float,
    isError: Boolean,
    tiltState: w0_2,
    climbState: w0_2,
    scaleState: w0_2,
    scope: B_2,
) = with(scope) {
    // The cast assumes the Ref holds a State<Float>, as RocketMascot sets it.
    val floatOffset = floatRef.element as State<Float>
    val tilt = tiltState.value
    val climb = climbState.value
    val mascotScale = scaleState.value
    // Wave and arc follow the arrival progress only once connected.
    val wave = if (phase == "CONNECTED") sin(arrival.value * 2f * PI.toFloat()) else 0f
    // Half a sine: it peaks at 1 when arrival is 0.5, raising the rocket by 20 dp and enlarging it
    // by 5 %.
    val arc = if (phase == "CONNECTED") sin(arrival.value * PI.toFloat()) else 0f
    // The float adds up to ±2° of rotation in flight and ±0.6° otherwise.
    rotationZ = 13f * wave + tilt + floatOffset.value * (if (isFlight) 2f else 0.6f)
    // Values are in dp and multiplied by density to get pixels.
    translationX = (climb * 30f - 12f + wave * 15f) * density
    // A larger climb lowers translationY, which moves the rocket up; the float adds ±3 dp in
    // flight or ±1.8 dp otherwise.
    translationY = (30f - climb * 48f - 20f * arc + floatOffset.value * (if (isFlight) 3f else 1.8f)) * density
    scaleX = mascotScale + arc * 0.05f
    scaleY = mascotScale + arc * 0.05f
    // Error phases and DISCONNECTED show the rocket at 0.42 alpha.
    alpha = if (!isError && phase != "DISCONNECTED") 1f else 0.42f
}
