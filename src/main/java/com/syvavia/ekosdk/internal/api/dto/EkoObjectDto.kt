/*
 * Empty open base class shared by every response DTO.
 */
package com.syvavia.ekosdk.internal.api.dto

open class EkoObjectDto
