// Stand-in: the short name of Compose's FocusManager (type only).
package I0

interface q_2
