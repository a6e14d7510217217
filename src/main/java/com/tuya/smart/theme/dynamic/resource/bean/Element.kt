/*
 * Tree node for a parsed markup element, holding a tag, attributes, text and child elements. Its
 * equality compares array contents instead of array references.
 */
package com.tuya.smart.theme.dynamic.resource.bean

data class Element(
    var tag: String = "", //标签名称
    //标签属性列表
    var attributes: Array<Attribute> = arrayOf(), //标签的属性
    //元素内的文本内容
    var value: String = "",
    //元素的子节点
    var children: Array<Element> = arrayOf(),
) {

    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Element

        if (tag != other.tag) return false
        // contentEquals compares the arrays element by element, in order. The default data class
        // equals would compare array references, so two identical trees built separately would be
        // unequal.
        if (!attributes.contentEquals(other.attributes)) return false
        if (value != other.value) return false
        // Each child is compared by this same method, so equality walks the whole subtree.
        if (!children.contentEquals(other.children)) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals checks, so equal elements get equal hashes. Because
        // the fields are var, mutating an element held in a hashed set changes its hash.
        var result = tag.hashCode()
        result = 31 * result + attributes.contentHashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + children.contentHashCode()
        return result
    }
}
