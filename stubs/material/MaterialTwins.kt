// Stand-in: readable twins of the short-named material3 calls (o0): the same compiled-form functions under
// readable names.
package material

object TextComposables {
    /** o0.V1_2.b (Text). */
    @JvmStatic
    fun text(
        text: String, modifier: D0.o_2?, color: Any?, fontSize: Long, fontStyle: Any?, fontWeight: p1.z_2?,
        fontFamily: Any?, letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, style: k1.J_2?,
        handle: r0.m_2?, changed: Int, changed1: Int, default: Int,
    ) = o0.V1_2.b(
        text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, handle, changed, changed1, default,
    )
}

object IconView {
    /** o0.s0_2.a (Icon). */
    @JvmStatic
    fun draw(
        icon: P0.f_2, contentDescription: String?, modifier: D0.o_2?, tint: Long,
        handle: r0.m_2?, changed: Int, default: Int,
    ) = o0.s0_2.a(icon, contentDescription, modifier, tint, handle, changed, default)
}

object IconPressable {
    /** o0.e1_2.f (IconButton). */
    @JvmStatic
    fun show(
        onClick: () -> Unit, modifier: D0.o_2?, enabled: Boolean, colors: Any?, interactionSource: Any?,
        content: Function2<r0.m_2, Int, Unit>, handle: r0.m_2?, changed: Int, default: Int,
    ) = o0.e1_2.f(onClick, modifier, enabled, colors, interactionSource, content, handle, changed, default)
}
