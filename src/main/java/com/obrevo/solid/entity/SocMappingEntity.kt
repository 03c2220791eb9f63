/*
 * Pairs a manufacturer name with a map from strings to strings.
 */
package com.obrevo.solid.entity

class SocMappingEntity(val manufacturer: String, val map: Map<String, String>)
