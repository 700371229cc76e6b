// Stand-in: the short-named lifecycle helper that gives an owner's saved-state-handles view model.
package androidx.lifecycle

object Q_2 {
    /** The owner's holder of saved-state handles, created in its view model store on first use. */
    @JvmStatic
    fun i(owner: ViewModelStoreOwner): Any? = ViewModelProvider(owner, HandlesFactory)[KEY, SavedStateHandles::class.java]

    private const val KEY = "androidx.lifecycle.internal.SavedStateHandlesVM"

    /** The handles by key, kept as long as the store. */
    class SavedStateHandles : ViewModel() {
        val handles: MutableMap<String, SavedStateHandle> = mutableMapOf()
    }

    private object HandlesFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SavedStateHandles() as T
    }
}
