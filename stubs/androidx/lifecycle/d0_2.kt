// Stand-in: the short name the first commit gives ViewModelStoreOwner (the real one, from lifecycle-viewmodel).
package androidx.lifecycle

typealias d0_2 = ViewModelStoreOwner
