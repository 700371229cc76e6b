/*
 * Draws the password field's trailing icon button, which flips a shared visibility flag on each
 * press. SignInPasswordToggle remembers one click lambda and passes it to the pressable. The
 * pressable's content is SignInPasswordIcon. Both read the same ValueHolder, so a flip recomposes
 * the icon. The icon picks one of two vectors by the flag, building each on first need and storing
 * it in its own cache field for later calls.
 */
package com.syrelix.vpn.account

import graphics.ColorValues
import graphics.PathBrush
import icons.VisibilityIcon
import icons.VisibilityOffIcon
import lambdas.ComposableLambdas
import material.IconPressable
import material.IconView
import runtime.ComposeHandle
import runtime.ComposeHandleImpl
import runtime.SlotMarkers
import runtime.ValueHolder
import vector.ImageVectorBuilder
import vector.PathSketch
import vector.VectorIcon

// Trailing button of the password field that toggles whether the password is shown.
internal fun SignInPasswordToggle(passwordVisible: ValueHolder<Boolean>, handle: ComposeHandle, changed: Int) {
    // Skip check: for example changed = 6 gives 6 and 3 = 2, and if the composer also reports
    // skipping, the body is bypassed and the group jumps to its end; any other low bits force a
    // full run.
    if ((changed and 3) == 2) {
        val skipComposer = handle as ComposeHandleImpl
        if (skipComposer.isSkipping()) {
            skipComposer.skipToGroupEnd()
            return
        }
    }
    val composer = handle as ComposeHandleImpl
    // The remembered-slot read, the optional store and end(false) must stay in this order inside
    // this replace group, which closes before the button is emitted.
    composer.startReplaceGroup(-1085111047)
    var toggle = composer.rememberedValue()
    // The empty marker means first composition, so the toggle lambda is created and stored once;
    // later passes reuse the same instance, keeping the click handler identical across
    // recompositions.
    if (toggle === SlotMarkers.empty) {
        // Reads the flag at click time, so two presses bring it back to its start value.
        val newToggle: () -> Unit = { passwordVisible.value = !passwordVisible.value }
        toggle = newToggle
        composer.updateRememberedValue(toggle)
    }
    @Suppress("UNCHECKED_CAST")
    val onClick = toggle as () -> Unit
    composer.end(false)
    // The remembered click lambda drives the pressable; its content is a remembered lambda that
    // renders SignInPasswordIcon with the child's own handle and change flags.
    IconPressable.show(
        onClick, null, false, null, null,
        ComposableLambdas.rememberLambda(
            -1661887645,
            { iconHandle: ComposeHandle, iconChanged: Int ->
                SignInPasswordIcon(passwordVisible, iconHandle, iconChanged)
            },
            composer
        ),
        composer, 196614, 30
    )
}

// Icon inside the toggle; the vectors are built once and cached.
private fun SignInPasswordIcon(passwordVisible: ValueHolder<Boolean>, handle: ComposeHandle, changed: Int) {
    // Same skip rule as the toggle: low two bits equal to 2 plus a skipping composer bypass all
    // drawing.
    if ((changed and 3) == 2) {
        val skipComposer = handle as ComposeHandleImpl
        if (skipComposer.isSkipping()) {
            skipComposer.skipToGroupEnd()
            return
        }
    }
    val icon: VectorIcon
    // While the password is shown the crossed-out vector is used, otherwise the open one; each
    // branch has its own cache field, so switching back and forth never rebuilds a vector already
    // made.
    if (passwordVisible.value) {
        val cached = VisibilityOffIcon.cached
        if (cached != null) {
            icon = cached
        } else {
            // Every path coordinate below lies within 0 to 24, matching the sizes passed to the
            // builder.
            val builder = ImageVectorBuilder("Filled.VisibilityOff", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            val brush = PathBrush(ColorValues.black)
            val path = PathSketch(0, false)
            // Four closed subpaths make this outline: the upper outline, the lower outline joined
            // to the band between (2, 4.27) and (21, 20.73), an inner arc and a small fragment
            // near the centre.
            path.moveTo(12f, 7f)
            path.curveToRelative(2.76f, 0f, 5f, 2.24f, 5f, 5f)
            path.curveToRelative(0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
            path.lineToRelative(2.92f, 2.92f)
            path.curveToRelative(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
            path.curveToRelative(-1.73f, -4.39f, -6f, -7.5f, -11f, -7.5f)
            path.curveToRelative(-1.4f, 0f, -2.74f, 0.25f, -3.98f, 0.7f)
            path.lineToRelative(2.16f, 2.16f)
            path.curveTo(10.74f, 7.13f, 11.35f, 7f, 12f, 7f)
            path.close()
            path.moveTo(2f, 4.27f)
            path.lineToRelative(2.28f, 2.28f)
            path.lineToRelative(0.46f, 0.46f)
            path.curveTo(3.08f, 8.3f, 1.78f, 10.02f, 1f, 12f)
            path.curveToRelative(1.73f, 4.39f, 6f, 7.5f, 11f, 7.5f)
            path.curveToRelative(1.55f, 0f, 3.03f, -0.3f, 4.38f, -0.84f)
            path.lineToRelative(0.42f, 0.42f)
            path.lineTo(19.73f, 22f)
            path.lineTo(21f, 20.73f)
            path.lineTo(3.27f, 3f)
            path.lineTo(2f, 4.27f)
            path.close()
            path.moveTo(7.53f, 9.8f)
            path.lineToRelative(1.55f, 1.55f)
            path.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
            path.curveToRelative(0f, 1.66f, 1.34f, 3f, 3f, 3f)
            path.curveToRelative(0.22f, 0f, 0.44f, -0.03f, 0.65f, -0.08f)
            path.lineToRelative(1.55f, 1.55f)
            path.curveToRelative(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
            path.curveToRelative(-2.76f, 0f, -5f, -2.24f, -5f, -5f)
            path.curveToRelative(0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
            path.close()
            path.moveTo(11.84f, 9.02f)
            path.lineToRelative(3.15f, 3.15f)
            path.lineToRelative(0.02f, -0.16f)
            path.curveToRelative(0f, -1.66f, -1.34f, -3f, -3f, -3f)
            path.lineToRelative(-0.17f, 0.01f)
            path.close()
            // The nodes are added before build, and the cache is set only after build returns, so
            // a failure while building leaves the field null and the next call tries again.
            ImageVectorBuilder.addPath(builder, path.nodes, brush)
            icon = builder.build()
            VisibilityOffIcon.cached = icon
        }
    } else {
        val cached = VisibilityIcon.cached
        if (cached != null) {
            icon = cached
        } else {
            val builder = ImageVectorBuilder("Filled.Visibility", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            val brush = PathBrush(ColorValues.black)
            val path = PathSketch(0, false)
            // Three closed subpaths: the outer eye outline, a ring of radius 5 around (12, 12) and
            // an inner disc of radius 3; reflective curves mirror the previous control point to
            // finish each shape.
            path.moveTo(12f, 4.5f)
            path.curveTo(7f, 4.5f, 2.73f, 7.61f, 1f, 12f)
            path.curveToRelative(1.73f, 4.39f, 6f, 7.5f, 11f, 7.5f)
            path.reflectiveCurveToRelative(9.27f, -3.11f, 11f, -7.5f)
            path.curveToRelative(-1.73f, -4.39f, -6f, -7.5f, -11f, -7.5f)
            path.close()
            path.moveTo(12f, 17f)
            path.curveToRelative(-2.76f, 0f, -5f, -2.24f, -5f, -5f)
            path.reflectiveCurveToRelative(2.24f, -5f, 5f, -5f)
            path.reflectiveCurveToRelative(5f, 2.24f, 5f, 5f)
            path.reflectiveCurveToRelative(-2.24f, 5f, -5f, 5f)
            path.close()
            path.moveTo(12f, 9f)
            path.curveToRelative(-1.66f, 0f, -3f, 1.34f, -3f, 3f)
            path.reflectiveCurveToRelative(1.34f, 3f, 3f, 3f)
            path.reflectiveCurveToRelative(3f, -1.34f, 3f, -3f)
            path.reflectiveCurveToRelative(-1.34f, -3f, -3f, -3f)
            path.close()
            ImageVectorBuilder.addPath(builder, path.nodes, brush)
            icon = builder.build()
            VisibilityIcon.cached = icon
        }
    }
    // The flag is read again here, so the description matches the vector chosen above in this same
    // pass; it switches between two fixed strings with the flag.
    IconView.draw(
        icon,
        if (passwordVisible.value) "پنهان کردن رمز" else "نمایش رمز",
        null, 0L, handle, 0, 12
    )
}
