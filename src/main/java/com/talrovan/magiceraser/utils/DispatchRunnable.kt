/*
 * Packs one deferred action into a Runnable: the integer kind picks the branch in run(), and
 * target and payload carry the two objects that branch casts and uses. Kinds 2 and 3 save a bitmap
 * through ImageUtils, then post a new DispatchRunnable of kind 5, 6 or 7 (or a TaskRunnable when
 * kind 3 fails) to the main looper, so the listener is called there. Other kinds forward values to
 * listeners, complete a TaskCompletionSource, refill a font adapter, step a QueuedExecutor, show
 * an interstitial, release a semaphore, rethrow a strict-mode violation, or log stream headers and
 * closes. The casts are unchecked, so a kind given objects of other types throws
 * ClassCastException when run.
 */
package com.talrovan.magiceraser.utils

import app.perf.TaskRunnable
import app.callbacks2.ActionRouter
import pending.PendingResult
import holders.ResultHolder
import media.MediaDispatcher
import media.MediaEvent
import app.billing.AdManager
import app.aigenerate.FontListFragment
import app.editor.RemoteFile
import execution.QueuedExecutor
import app.callbacks.EdgeToEdgeActivity
import androidx.fragment.app.strictmode.Violation
import store.SyncSession
import callbacks.StreamHolder
import stream.ManagedStream
import stream.LoggedHeaders
import app.stream.StreamState
import rpc.HeaderKey
import rpc.HeaderChars
import rpc.Headers
import rpc.CloseStatus
import app.logging.Logger
import checks.StateChecks
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair
import android.webkit.WebView
import android.widget.ImageView
import com.google.android.gms.tasks.TaskCompletionSource
import com.vungle.ads.L
import com.vungle.ads.k0_2
import com.vungle.ads.q
import com.vungle.ads.t_2
import com.vungle.ads.internal.load.c_2
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.BitSet
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Semaphore
import jp.co.cyberagent.android.gpuimage.GPUImageView

class DispatchRunnable : Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 28, negative ones included, falls
     * through to the final stream-close branch.
     */
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?
    @JvmField
    val payload: Any?

    constructor(bitmap: Bitmap?, callback: ActionRouter?) {
        // This constructor always builds kind 3, so run() saves the bitmap as PNG and reports the
        // Uri to the ActionRouter through a posted kind 7.
        kind = 3
        target = bitmap
        payload = callback
        Bitmap.CompressFormat.PNG
    }

    /**
     * General constructor; the caller must pass a target and payload of the types the chosen kind
     * casts them to, for example an ImageView and a Bitmap for kind 13.
     */
    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }


    override fun run() {
        when (kind) {
            0 -> (target as UriResultListener).onUriReady(payload as Uri?)
            1 -> (target as UriResultListener).onError2(payload as IOException?)
            2 -> {
                val bitmap = target as Bitmap?
                val listener = payload as UriErrorListener?
                try {
                    // The save runs on whatever thread calls run(); the Uri is handed back by
                    // posting kind 5 to the main looper, so the listener's onUriReady runs on the
                    // main thread.
                    val result = ImageUtils.saveToGallery(bitmap, Bitmap.CompressFormat.JPEG)
                    Handler(Looper.getMainLooper()).post(
                        DispatchRunnable(
                            5,
                            listener,
                            result
                        )
                    )
                } catch (e: Exception) {
                    // Any exception from saving is posted as kind 6, which calls the same
                    // listener's onError on the main thread.
                    Handler(Looper.getMainLooper()).post(
                        DispatchRunnable(
                            6,
                            listener,
                            e
                        )
                    )
                }
            }

            3 -> {
                val bitmap = target as Bitmap?
                val callback = payload as ActionRouter?
                try {
                    // Same flow as kind 2 but with PNG; success goes back as kind 7 to the
                    // ActionRouter.
                    val result = ImageUtils.saveToGallery(bitmap, Bitmap.CompressFormat.PNG)
                    Handler(Looper.getMainLooper()).post(DispatchRunnable(7, callback, result))
                } catch (e: Exception) {
                    // On failure a TaskRunnable of kind 27 is posted with the same callback and
                    // exception.
                    Handler(Looper.getMainLooper()).post(
                        TaskRunnable(
                            27,
                            callback,
                            e
                        )
                    )
                }
            }

            // Kinds 4 to 7 only forward the payload to a listener; 5 to 7 are the main-thread ends
            // of kinds 2 and 3.
            4 -> (target as BitmapListener).onBitmap(payload as Bitmap?)
            5 -> (target as UriErrorListener).onUriReady(payload as Uri?)
            6 -> (target as UriErrorListener).onError(payload as Exception?)
            7 -> (target as ActionRouter).onUriReady(payload as Uri?)

            8 -> (target as com.google.firebase.messaging.k_2).a(payload as Intent?)
            9 -> {
                val producer = target as com.google.firebase.messaging.o_2?

                val result = payload as TaskCompletionSource<Any?>

                // A null producer throws NullPointerException inside the try, so it also becomes
                // the task's exception instead of escaping run().
                try {
                    result.setResult(producer!!.a())

                } catch (e: Exception) {
                    result.setException(e)
                }
            }

            // Kinds 10 to 20 pass both fields to static helpers, and each expects the exact types
            // cast here.
            10 -> q.a(target as q?, payload as k0_2?)
            11 -> t_2.a.b(target as t_2?, payload as k0_2?)
            12 -> L.b.c(target as L?, payload as k0_2?)
            13 -> (target as ImageView).setImageBitmap(payload as Bitmap?)
            14 -> com.vungle.ads.internal.d_2.a.e(target as com.vungle.ads.internal.d_2?, payload as k0_2?)
            15 -> com.vungle.ads.internal.m_2.a(target as com.vungle.ads.internal.m_2?, payload as k0_2?)
            16 -> c_2.c.b(target as c_2?, payload as com.vungle.ads.internal.downloader.i_2?)
            17 -> com.vungle.ads.internal.network.e_2.a(
                target as com.vungle.ads.internal.network.e_2?,
                payload as String?
            )
            18 -> com.vungle.ads.internal.platform.a_2.a(
                target as com.vungle.ads.internal.platform.a_2?,
                payload
            )
            19 -> com.vungle.ads.internal.ui.d_2.b(target as com.vungle.ads.internal.ui.d_2?, payload as WebView?)
            20 -> com.vungle.ads.internal.util.a_2.b(target as Context?, payload as com.vungle.ads.internal.util.a_2?)
            21 -> {
                // The pair holds the event first and an Int second; both go, with the pending
                // result, to the dispatcher taken from its owner, which must be a ResultHolder.
                val listener2 = target as PendingResult?
                val result = payload as Pair<*, *>?
                MediaDispatcher.deliver(
                    (listener2!!.owner as ResultHolder).dispatcher as MediaDispatcher?,
                    result!!.second as Int?,
                    result.first as MediaEvent?,
                    listener2
                )

            }

            22 -> {
                val listener3 = target as FontListFragment

                val result = payload as ArrayList<*>

                // The adapter's list is refilled in place: it is cleared, then gets back only the
                // files whose url is non-null. For example, three files with one null url leave
                // two rows, and a null element throws at the !!.
                val adapter = listener3.fontAdapter
                val items = adapter.items as ArrayList<Any?>
                items.clear()
                var index = 0
                val size = result.size
                while (index < size) {
                    val file = result[index] as RemoteFile?
                    index++
                    val url = file!!.url
                    if (url != null) {
                        items.add(file)

                    }
                }
                // Called once after the whole refill, so the list redraws a single time.
                adapter.notifyDataSetChanged()

            }

            23 -> {
                val s = target as QueuedExecutor
                val runnable = payload as Runnable?

                try {
                    runnable!!.run()
                } finally {
                    // The finally moves the executor on to its next task even when this one
                    // throws, so one failure does not stall the queue.
                    s.runNext()
                }
            }

            24 -> {
                val adManager = target as AdManager
                // The ad is shown only if one is held and the activity is neither finishing nor
                // destroyed; otherwise the ad stays held for a later call.
                val activity = payload as EdgeToEdgeActivity?

                if (adManager.interstitialAd != null && !activity!!.isFinishing && !activity.isDestroyed) {
                    adManager.interstitialAd!!.setImmersiveMode(true)
                    adManager.interstitialAd!!.show(activity)
                    // Clearing the field after show means a repeated kind-24 run does nothing
                    // until the field is set again.
                    adManager.interstitialAd = null
                }
            }

            25 -> {
                val bitmap = target as Bitmap?
                val semaphore = payload as Semaphore?

                // The capture's pixel copy is GPUImage's own; here the waiting capture is released.
                semaphore!!.release()

            }

            26 -> {
                val tag = target as String?
                val violation = payload as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", violation)
                // Rethrowing after the log makes the violation fatal on the thread running this.
                throw violation
            }


            27 -> {
                val session = target as SyncSession
                val token = payload as com.google.protobuf.ByteString

                // The token is stored on the session's state before refresh, so the refresh sees
                // the new token.
                val syncState = session.state
                syncState.streamToken = token
                syncState.refresh()

            }

            28 -> {
                val observer = target as StreamHolder
                val trailers = payload as Headers

                val managedStream = observer.stream as ManagedStream
                val sensitiveHeadersFromMetadata: MutableMap<String, String?> = HashMap()
                // Header names are decoded as ISO-8859-1 into a set, so a repeated name appears
                // once; with no headers the set is empty and nothing is logged.
                val headerCount = trailers.count
                val keySet: Set<String> =
                    if (headerCount == 0) Collections.emptySet() else Collections.unmodifiableSet(
                        run {
                            val objectSet = HashSet<String>(headerCount)
                            var i = 0
                            while (i < headerCount) {
                                objectSet.add(
                                    String(
                                        trailers.nameAt(i),
                                        StandardCharsets.ISO_8859_1
                                    )
                                )
                                ++i
                            }
                            objectSet
                        }
                    )
                for (key in keySet) {

                    // A name is kept only if its English-lowercase form is in LoggedHeaders.names,
                    // so "X-Foo" and "x-foo" match the same entry; its value is read with the
                    // default codec.
                    if (LoggedHeaders.names.contains(key.lowercase(Locale.ENGLISH))) {
                        val format = Headers.DEFAULT_CODEC
                        val bitSet: BitSet = HeaderChars.validChars
                        sensitiveHeadersFromMetadata[key] = trailers.get(HeaderKey(key, format)) as String?
                    }
                }

                // Logged at level 1, tagged with the stream's class name and its identity hash in
                // hex, only when at least one listed header was found.
                if (!sensitiveHeadersFromMetadata.isEmpty()) {
                    Logger.log(
                        1, managedStream.javaClass.simpleName,
                        "(%x) Stream received headers: %s",
                        System.identityHashCode(managedStream), sensitiveHeadersFromMetadata
                    )
                }

            }

            else -> {
                // Reached by every kind not matched above, so the payload must be a CloseStatus
                // and the target a StreamHolder.
                val observer = target as StreamHolder
                val item = payload as CloseStatus

                val managedStream = observer.stream as ManagedStream
                // An OK status logs at level 1; any other status logs at level 2 with the status
                // appended.
                if (item.isOk()) {
                    Logger.log(
                        1, managedStream.javaClass.simpleName, "(%x) Stream closed.",
                        System.identityHashCode(managedStream)
                    )
                } else {
                    Logger.log(
                        2, managedStream.javaClass.simpleName, "(%x) Stream closed with status: %s.",
                        System.identityHashCode(managedStream), item
                    )
                }

                // The stream must already be started; once that check passes, close is given the
                // Error state together with the received status, even when that status is OK.
                StateChecks.verify(managedStream.isStarted(), "Can't handle server close on non-started stream!")
                managedStream.close(
                    StreamState.Error,
                    item
                )

            }
        }
    }
}
