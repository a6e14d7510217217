/*
 * Parses the theme XML with a pull parser into an Element tree and publishes the root in config.
 * load blocks while it opens the asset or the URL stream, so a network URL must be loaded off the
 * main thread. An I/O or parse error propagates and leaves the earlier config in place.
 */
package unnamed

import android.util.Xml
import com.tuya.smart.theme.dynamic.resource.bean.Attribute
import com.tuya.smart.theme.dynamic.resource.bean.Element
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.net.URL

/**
 * Reads the theme config, an XML document of resource elements, into an Element tree: from the
 * given url, or from the app's bundled theme/theme_config.xml when there is none.
 */
object ThemeConfigLoader {
    private const val DEFAULT_CONFIG = "theme/theme_config.xml"

    @Volatile
    var config: Element? = null
        private set

    fun load(url: String?, count: Boolean) {
        val input: InputStream = if (url == null) ServiceManager.getApplication().assets.open(DEFAULT_CONFIG)
        else URL(url).openStream()
        input.use {
            val parser = Xml.newPullParser()
            parser.setInput(it, "UTF-8")
            // Skips whitespace and the prolog to the root start tag, where readElement expects the
            // parser to be.
            parser.nextTag()
            config = readElement(parser)
        }
    }

    private fun readElement(parser: XmlPullParser): Element {
        val element = Element(parser.name,
            Array(parser.attributeCount) { Attribute(parser.getAttributeName(it), parser.getAttributeValue(it)) })
        val children = ArrayList<Element>()
        val text = StringBuilder()
        // Child end tags are consumed by the recursive calls, so this stops at the element's own
        // end tag. Text between children is joined and trimmed: <color name="x"> #FFF </color>
        // gives value "#FFF".
        while (parser.next() != XmlPullParser.END_TAG) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> children.add(readElement(parser))
                XmlPullParser.TEXT -> text.append(parser.text)
            }
        }
        element.value = text.toString().trim()
        element.children = children.toTypedArray()
        return element
    }
}
