// Stand-in: the short name of Compose's BringIntoViewRequester (scroll.ScopeHandle is its readable twin).
package c0

interface b_2
