// Stand-in: the short name of Compose's KeyboardActionScope (type only).
package f0

/**
 * Declares no defaultKeyboardAction, which Compose's KeyboardActionScope has.
 */
interface P_2
