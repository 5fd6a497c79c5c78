/*
 * Tests of AmityCoreClient against the local server. They check how custom endpoints choose an
 * upload URL, where endpoint URLs come from before and after setup, the HTTP URL mapping on older
 * Android versions, and that sessions and settings reach the server.
 */
package com.elvivik.socialcloud.sdk.api.core

import android.os.Build
import android.os.Parcel
import com.elvivik.socialcloud.sdk.SdkTest
import com.elvivik.socialcloud.sdk.api.core.endpoint.AmityEndpoint
import com.elvivik.socialcloud.sdk.model.chat.settings.AmitySocialSettings
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.syvavia.ekosdk.internal.api.EkoEndpoint
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

class AmityCoreClientTest : SdkTest() {

    /**
     * Order matches AmityEndpoint's http, socket, mqtt and upload fields.
     */
    private fun endpointUrls() =
        listOf(EkoEndpoint.getHttpUrl(), EkoEndpoint.getSocketUrl(), EkoEndpoint.getMqttUrl(), EkoEndpoint.getUploadUrl())

    @Test
    fun customEndpointTakesTheUploadAddressOfItsRegion() {
        // A custom HTTP endpoint equal to a region's takes that region's upload URL; any other
        // falls back to SG's.
        assertEquals(AmityEndpoint.EU.uploadEndpoint, AmityEndpoint.CUSTOM(AmityEndpoint.EU.httpEndpoint, "s", "m").uploadEndpoint)
        assertEquals(AmityEndpoint.US.uploadEndpoint, AmityEndpoint.CUSTOM(AmityEndpoint.US.httpEndpoint, "s", "m").uploadEndpoint)
        assertEquals(AmityEndpoint.SG.uploadEndpoint, AmityEndpoint.CUSTOM("http://127.0.0.1/", "s", "m").uploadEndpoint)
    }

    @Test
    fun endpointAnswersSgBeforeSetupAndTheStoredUrlsAfter() {
        // After setup, the stored URLs are exactly those passed in startServer.
        assertEquals(listOf(server.url, server.url, "127.0.0.1", server.url), endpointUrls())

        // A process in which the SDK was never set up: no stored URLs.
        ReflectionHelpers.setStaticField(EkoDatabase::class.java, "instance", null)
        // Clearing instance makes EkoDatabase.get build an empty in-memory database, which needs
        // AppContext; EkoEndpoint then answers with SG's URLs.
        AppContext.set(RuntimeEnvironment.getApplication())
        val sg = AmityEndpoint.SG
        assertEquals(listOf(sg.httpEndpoint, sg.socketEndpoint, sg.mqttEndpoint, sg.uploadEndpoint), endpointUrls())
    }

    @Test
    fun httpUrlIsMappedBelowAndroidOOnly() {
        // At the SDK level the test runs with, the URL passes through unchanged.
        assertEquals(AmityEndpoint.EU.httpEndpoint, EkoEndpoint.mapHttpUrlByDeviceVersion(AmityEndpoint.EU.httpEndpoint))
        // N_MR1 is below O, so the regional URL is mapped while the server's URL stays as it is.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            assertEquals("https://api.eu.amity.co/", EkoEndpoint.mapHttpUrlByDeviceVersion(AmityEndpoint.EU.httpEndpoint))
            assertEquals(server.url, EkoEndpoint.mapHttpUrlByDeviceVersion(server.url))
        } finally {
            // Restored in finally, so a failed assertion does not leave N_MR1 set for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun loginOpensASessionThatLaterCallsCarry() {
        // Before any login the server refuses the call, which surfaces as UNAUTHORIZED_ERROR
        // within five seconds.
        val refused = AmityCoreClient.getSocialSettings().test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
        refused.assertError { (it as AmityException).error == AmityError.UNAUTHORIZED_ERROR }

        login("alice")
        assertEquals("alice", AmityCoreClient.getUserId())
        AmityCoreClient.getSocialSettings().blockingFirst()
        // The settings call made after login reaches the server as alice.
        assertEquals("alice", server.lastUserId)
    }

    @Test
    fun socialSettingsComeFromTheServerAndSurviveAParcel() {
        login("alice")
        server.setSocialSettings(enabled = true, allowAllUserToCreateStory = true)
        val settings = AmityCoreClient.getSocialSettings().blockingFirst()
        assertTrue(settings.isEnabled())
        assertTrue(settings.getStorySettings().allowAllUserToCreateStory)

        val parcel = Parcel.obtain()
        // Writing to a Parcel and reading back must give an equal object.
        parcel.writeParcelable(settings, 0)
        parcel.setDataPosition(0)
        assertEquals(settings, parcel.readParcelable<AmitySocialSettings>(javaClass.classLoader))

        // Settings are fetched on each call, so a change on the server shows up in the next
        // getSocialSettings.
        server.setSocialSettings(enabled = true, allowAllUserToCreateStory = false)
        assertFalse(AmityCoreClient.getSocialSettings().blockingFirst().getStorySettings().allowAllUserToCreateStory)
    }
}
