/*
 * Base for Robolectric SDK tests. Each test gets a new local server and a fresh SDK setup, plus
 * helpers to log in, run pending main-thread work, and read a paged list once it settles.
 */
package com.elvivik.socialcloud.sdk

import android.os.Looper
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.api.core.endpoint.AmityEndpoint
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import socialcloud.standin.SocialCloudServer

/** Starts the stand-in server and sets the SDK up against it, as an app would. */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    lateinit var server: SocialCloudServer

    @Before
    fun startServer() {
        server = SocialCloudServer()
        // The HTTP, socket and upload URLs all point at the server; MQTT gets a loopback host.
        AmityCoreClient.setup(
            RuntimeEnvironment.getApplication(),
            AmityEndpoint.CUSTOM(server.url, server.url, "127.0.0.1", server.url)
        )
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * blockingAwait makes the test wait until login completes, or rethrows its error.
     */
    fun login(userId: String) = AmityCoreClient.login(userId).blockingAwait()

    /**
     * Robolectric's main looper queues posted work; idle runs everything that is due now.
     */
    fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    /** The items a paged list shows once its loads have settled. */
    fun <T : Any> Flowable<PagingData<T>>.items(): List<T> = runBlocking {
        // Events are ignored; only snapshot() and loadStateFlow are read.
        val presenter = object : PagingDataPresenter<T>(Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
        // collectLatest abandons an older PagingData as soon as a newer one arrives.
        val job = launch(Dispatchers.IO) { asFlow().collectLatest { presenter.collectFrom(it) } }
        var last: List<T>? = null
        var stable = 0
        var rounds = 0
        // Polls every 100 ms for at most 100 rounds. stable counts consecutive idle polls with
        // unchanged items. The first poll always resets it because last is null, so the earliest
        // exit is the fourth poll.
        while (stable < 3 && rounds++ < 100) {
            delay(100)
            val states = presenter.loadStateFlow.value
            val items = presenter.snapshot().items
            // Idle requires the mediator to report the end of appending and the source to be
            // neither refreshing nor appending.
            val idle = states?.mediator?.append?.endOfPaginationReached == true &&
                states.source.refresh is LoadState.NotLoading && states.source.append is LoadState.NotLoading
            stable = if (idle && items == last) stable + 1 else 0
            last = items
        }
        job.cancel()
        last.orEmpty()
    }
}
