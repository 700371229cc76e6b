// Stand-in: the readable name the first commit gives ContextCompat.registerReceiver: registers the receiver
// with the context, not exported (the app's own broadcasts) where the platform asks for a flag.
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

object ReceiverRegistrar {
    @JvmStatic
    fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Unlike ContextCompat, below API 33 this adds no app-only permission.
            context.registerReceiver(receiver, filter)
        }
}
