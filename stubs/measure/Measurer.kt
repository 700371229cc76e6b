// Stand-in: a measurement made on demand, and a value cached for a view context.
package measure

import view.ViewContext

class Measurer(private val block: () -> Any?) {
    fun measure(): Any? = block()
}

class CachedValue(val context: ViewContext, val value: Float)
