// Stand-in: the short name the first commit gives the loader's tag policy; hands on to SnakeYAML's TagInspector.
package l3

import org.yaml.snakeyaml.inspector.TagInspector
import org.yaml.snakeyaml.nodes.Tag

/** Allows no global tags, so an untrusted document cannot name a class to build. */
class LoaderFactory(val kind: Int) : TagInspector {
    override fun isGlobalTagAllowed(tag: Tag): Boolean = false
}
