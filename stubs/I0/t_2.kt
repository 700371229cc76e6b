// Stand-in: the short name of Compose's FocusState (type only).
package I0

/**
 * Has no members, unlike Compose's FocusState, which has isFocused and hasFocus.
 */
interface t_2
