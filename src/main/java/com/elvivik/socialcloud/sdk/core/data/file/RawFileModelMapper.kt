/*
 * Turns a stored file row into an AmityImage with its file id and URL; the URL may be null, as
 * AmityImage allows.
 */
package com.elvivik.socialcloud.sdk.core.data.file

import com.elvivik.socialcloud.sdk.common.ModelMapper
import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.syvavia.ekosdk.internal.EkoFileEntity

internal class RawFileModelMapper : ModelMapper<EkoFileEntity, AmityImage> {
    override fun map(entity: EkoFileEntity) = AmityImage(entity.fileId, entity.fileUrl)
}
