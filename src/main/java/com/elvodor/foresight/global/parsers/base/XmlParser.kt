/*
 * Reads a raw XML resource into a normalized DOM document that subclasses walk after calling
 * super.parse, which itself returns an empty list. getValue takes the text of the first matching
 * tag under an element, strips spans and localizes it. isTrue turns that same text into a Boolean.
 */
package com.elvodor.foresight.global.parsers.base

import android.content.Context
import com.elvodor.foresight.global.utils.extensions.stripSpans
import com.elvodor.foresight.global.utils.getLocalizedString
import org.w3c.dom.Document
import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory

abstract class XmlParser<T> constructor(private val rawRes: Int) : BaseParser<T>() {
    protected lateinit var document: Document

    protected fun getValue(tag: String, element: Element): String {
        val node = element.getElementsByTagName(tag).item(0)
        return getLocalizedString(stripSpans(node.childNodes.item(0).nodeValue))!!
    }

    protected fun isTrue(tag: String, element: Element): Boolean {
        // toBoolean gives true only for "true" in any letter case, so "yes" or "1" yield false.
        return getValue(tag, element).toBoolean()
    }

    override fun parse(context: Context): ArrayList<T> {
        val stream = context.resources.openRawResource(rawRes)
        val factory = DocumentBuilderFactory.newInstance()
        val builder: DocumentBuilder = factory.newDocumentBuilder()
        document = stream.use { builder.parse(it) }
        document.documentElement.normalize()
        return ArrayList()
    }
}
