// Stand-in: CameraX's ImageAnalysis under its short name: holds the analyzer (`e`) and the executor it runs on.
package B0

import java.util.concurrent.Executor

class h {
    @Volatile
    var e: Any? = null
    @Volatile
    var executor: Executor? = null

    fun setAnalyzer(executor: Executor, analyzer: Any) {
        this.executor = executor
        e = analyzer
    }
}
