// Stand-in: content whose modifier state is observable.
package content

import kotlinx.coroutines.flow.MutableStateFlow

enum class ModifierState { INITIAL }

class ContentHolder {
    val state = MutableStateFlow(ModifierState.INITIAL)
}
