// Stand-in: the short name the first commit gives SnakeYAML's LoaderOptions; hands on to org.yaml:snakeyaml.
package E2

import l3.LoaderFactory

class LoaderOptions : org.yaml.snakeyaml.LoaderOptions() {
    /** The most aliases a document may expand into collections (SnakeYAML's guard against alias bombs). */
    var maxNodes: Int
        get() = maxAliasesForCollections
        set(value) { maxAliasesForCollections = value }

    var loaderFactory: LoaderFactory? = null
        set(value) {
            field = value
            if (value != null) tagInspector = value
        }
}
