// Stand-in: a shared id counter and the value a caller expects it to hold before it bumps it.
package slots

import java.util.concurrent.atomic.AtomicInteger

class SlotCounter(val targetValue: Int, val idCounter: AtomicInteger = AtomicInteger())
