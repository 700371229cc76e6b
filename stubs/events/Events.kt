// Stand-in: holders of event callbacks, and the state of a walk over a modifier chain.
package events

import modifier.ChainNode

class EventHandler(val onEvent: () -> Any?)

class Callbacks(val onAction: (() -> Any?)? = null)

/** The node a chain walk starts from. */
class NodeVisitorState(val node: ChainNode)
