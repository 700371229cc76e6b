// Stand-in: Compose's Applier under its short name (type only; the composer applies to the UiNode tree itself).
package A0

interface q_2
