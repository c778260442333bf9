package com.quaberia.diy.zallerio.model.letter

/** The server's letter options: one item per letter a-z, each with its lower- and upper-case options. */
class ZalleRioResult(val data: Data?) {
    class Data(val sections: List<Section>?)
    class Section(val items: List<Item>?)
    class Item(val zallerioContent: Content?)
    class Content(val lowerCase: List<String>, val upperCase: List<String>)
}
