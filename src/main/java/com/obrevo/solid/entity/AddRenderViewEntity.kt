/*
 * Pairs a CodecTypeEnum value with a separate codec type string.
 */
package com.obrevo.solid.entity

import com.obrevo.solid.entity._enum.CodecTypeEnum

class AddRenderViewEntity(val codecTypeEnum: CodecTypeEnum, val consultCodecType: String)
