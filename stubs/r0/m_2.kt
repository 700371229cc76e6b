// Stand-in: Compose's Composer under its short name; the one implementation is r0.p_2.
package r0

interface m_2
