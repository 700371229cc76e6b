// Stand-in: material3 SnackbarHostState under its short name: holds the message being shown.
package o0

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class A1_2 {
    /** The message shown now, or null. */
    var currentMessage: String? by mutableStateOf(null)
        private set

    /** Shows [message] in place of any earlier one. */
    suspend fun showSnackbar(message: String) {
        // Returns at once; material3 waits until the snackbar is dismissed.
        currentMessage = message
    }
}
