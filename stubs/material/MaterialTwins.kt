// Stand-in: readable twins of the short-named material3 calls (o0.V1_2.b Text, o0.s0_2.a Icon, o0.e1_2.f
// IconButton), in the same compiled form; each hands on to its twin.
package material

import runtime.ComposeHandle

object TextComposables {
    @JvmStatic
    fun text(
        text: String,
        modifier: D0.o_2?,
        color: Any?,
        fontSize: Long,
        fontStyle: Any?,
        fontWeight: p1.z_2?,
        fontFamily: Any?,
        letterSpacing: Long,
        textDecoration: Any?,
        textAlign: Any?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: Any?,
        style: k1.J_2?,
        handle: ComposeHandle?,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = o0.V1_2.b(
        text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, handle, changed, changed1, default,
    )
}

object IconView {
    @JvmStatic
    fun draw(
        icon: P0.f_2,
        contentDescription: String?,
        modifier: D0.o_2?,
        tint: Long,
        handle: ComposeHandle?,
        changed: Int,
        default: Int,
    ) = o0.s0_2.a(icon, contentDescription, modifier, tint, handle, changed, default)
}

object IconPressable {
    @JvmStatic
    fun show(
        onClick: () -> Unit,
        modifier: D0.o_2?,
        enabled: Boolean,
        colors: Any?,
        interactionSource: Any?,
        content: Function2<r0.m_2, Int, Unit>,
        handle: ComposeHandle?,
        changed: Int,
        default: Int,
    ) = o0.e1_2.f(onClick, modifier, enabled, colors, interactionSource, content, handle, changed, default)
}
