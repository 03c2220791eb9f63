/*
 * Describes a chip by manufacturer, code, name, source and confidence. The hand-written equals and
 * hashCode cover all five properties, so two instances are equal only when every field matches.
 * hashCode starts from confidence and folds in each string with factor 31. The manufacturer
 * default is the text "null", not a null reference.
 */
package com.obrevo.solid.entity

data class SocInfo(
    val manufacturer: String  ="null",
    val code: String ="",
    val name: String ="",
    val source: String ="",
    val confidence: Int =0
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SocInfo

        if (confidence != other.confidence) return false
        if (manufacturer != other.manufacturer) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        var result = confidence
        result = 31 * result + manufacturer.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + source.hashCode()
        return result
    }
}
