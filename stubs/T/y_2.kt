// Stand-in: the short name of Compose's AnimatedVisibilityScope (a content scope, type only).
package T

/**
 * Has no members. Compose's AnimatedVisibilityScope has transition and animateEnterExit.
 */
interface y_2
