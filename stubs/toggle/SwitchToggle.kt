// Stand-in: a switch's checked state and the callback that is told the new state.
package toggle

class SwitchToggle(val checked: Boolean, val onCheckedChange: (Boolean) -> Unit)
