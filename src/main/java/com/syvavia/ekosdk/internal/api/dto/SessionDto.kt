/*
 * Login response holding the session's access token.
 */
package com.syvavia.ekosdk.internal.api.dto

data class SessionDto(val accessToken: String) : EkoObjectDto()
