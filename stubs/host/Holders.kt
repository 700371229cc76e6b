// Stand-in: the root layout node of a composition host, and small holders of a host's coroutine scope and token.
package host

import kotlinx.coroutines.CoroutineScope

class ComposeLayoutNode(val graphicsContext: Any)

class ScopeHolder(val scope: CoroutineScope)

class TokenHolder(var token: Any? = null)
