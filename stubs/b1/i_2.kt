// Stand-in: a layout node's setter (node, value) under its short name.
package b1

interface i_2 : (Any?, Any?) -> Unit
