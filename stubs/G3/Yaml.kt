// Stand-in: the short name the first commit gives SnakeYAML's Yaml; hands on to org.yaml:snakeyaml.
package G3

import E2.LoaderOptions

class Yaml(options: LoaderOptions) : org.yaml.snakeyaml.Yaml(options)
