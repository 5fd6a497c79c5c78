/*
 * Carries the raw error body of a failed upload as plain text, without parsing it.
 */
package com.elvivik.socialcloud.sdk.infra.upload

class AmityErrorUploadService(val errorBody: String)
