// Stand-in: a layout node's factory (ComposeUiNode constructor) under its short name.
package b1

interface j_2 : () -> Any?
