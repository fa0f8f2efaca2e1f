/*
 * Wraps one value of many kinds behind a single class that implements many unrelated callback,
 * factory and wrapper interfaces. The int type tag records which kind of value the object holds.
 * Each constructor sets type and value together, and most methods then cast value to the one kind
 * they expect, so a mismatched pairing throws ClassCastException. The largest group reads
 * notification data from a copied Bundle, falling back from gcm.n. keys to gcm.notification. keys
 * and resolving localized strings. Other roles pool entries, count events, copy streams to files,
 * relay WebView messages and route UI callbacks to activities.
 */
package app.bundle

import android.app.Activity
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.os.HandlerCompat
import androidx.core.util.Pools
import androidx.emoji2.viewsintegration.EmojiTextViewHelper
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebMessagePortCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.internal.JavaScriptReplyProxyImpl
import androidx.webkit.internal.WebMessagePortImpl
import androidx.webkit.internal.WebViewFeatureInternal
import app.callbacks.ToggleMaskViewsTask
import app.callbacks.ToolState
import app.callbacks.ToolStateAlt
import app.common.ActivityCallback
import app.aigenerate.ImageGenerateFragment
import app.dispatch.GlobalLayoutDispatcher
import app.editor.PickerItem
import app.editor.SerializedConfig
import app.editor.ui.SelectionListener
import app.ui2.EditActionListener
import androidx.fragment.app.FragmentActivity
import app.hierarchy.ActivityHierarchyListener
import app.hierarchy.base.ActivityHierarchyBase
import cache.PooledEntry
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataRewinder
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader
import com.bumptech.glide.util.pool.FactoryPools
import com.talrovan.magiceraser.R
import com.talrovan.magiceraser.activities.AIFillActivity
import com.talrovan.magiceraser.activities.AIGenerateResultActivity
import com.talrovan.magiceraser.activities.BackgroundHomeActivity
import com.talrovan.magiceraser.activities.EditActivity
import com.talrovan.magiceraser.activities.RemoveActivity
import com.talrovan.magiceraser.utils.BaseUtils
import com.talrovan.magiceraser.utils.BitmapListener
import com.talrovan.magiceraser.utils.UriResultListener
import com.google.android.gms.internal.play_billing.zzbt
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.v_2
import com.google.firebase.perf.metrics.Trace
import content.ContentInfoWrapper
import counters.EventCounter
import encoding.Encoding
import engine.EngineJob
import engine.EngineListener
import fontprovider.ProviderQuery
import inject.Component
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.MissingFormatArgumentException
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicLong
import jobs.JobFactory
import metadata.Headers
import metric.TraceRecord
import org.json.JSONArray
import org.json.JSONException
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import perf.ExecutorCloser
import perf.TraceCounter
import providers.ValueProvider
import session.PerfSession
import stream.StreamSink
import tracing.TaskTracing
import transport.ClientStream
import transport.StreamState

class NotificationWrapper : WebMessageListenerBoundaryInterface, FactoryPools.Factory<Any>, EventCounter, ModelLoaderFactory<Uri, InputStream>,
    Encoder<Any>, DataRewinder<Any>, ProviderQuery, ContentInfoWrapper, StreamSink, ValueProvider, UriResultListener,
    BitmapListener, EditActionListener, SelectionListener, MenuBuilder.Callback {
    /**
     * Tag set by the constructor. onUriReady, onError2 and toString branch on it, and the int-only
     * constructor uses it to choose which fresh value to build.
     */
    @JvmField
    val type: Int
    /**
     * The wrapped object. It is mutable and nullable, and it stays null for any tag the int-only
     * constructor does not handle.
     */
    @JvmField
    var value: Any? = null

    /**
     * Stores any value under any tag without checking that they match; toProto relies on this when
     * it pairs a Trace with tag 6.
     */
    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    /**
     * Builds a fresh value only for tag 2 (an empty entry deque), tag 11 (a main-looper async
     * Handler) and tag 13 (a counter starting at zero). Any other tag leaves value null.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            2 -> this.value = ArrayDeque<PooledEntry>()
            11 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // An async Handler's messages are not held back by synchronization barriers; from
                // API 28 HandlerCompat can create one directly.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerCompat.createAsync(mainLooper)
                } else {
                    // Before API 28 the async Handler constructor is hidden, so it is reached by reflection
                    handler = try {
                        Handler::class.java
                            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                            .newInstance(mainLooper, null, true)
                    } catch (e: Exception) {
                        // If the hidden constructor is missing or cannot be called, a warning is
                        // logged and an ordinary main-looper Handler is used, so construction
                        // still succeeds.
                        when (e) {
                            is IllegalAccessException, is InstantiationException, is NoSuchMethodException -> {
                                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                                Handler(mainLooper)
                            }
                            is InvocationTargetException -> {
                                // Exceptions thrown inside the constructor are unwrapped: a
                                // RuntimeException or Error is rethrown as is, and any checked
                                // cause is wrapped in a RuntimeException.
                                val cause = e.cause
                                if (cause is RuntimeException) {
                                    throw cause
                                }
                                if (cause is Error) {
                                    throw cause
                                }
                                throw RuntimeException(cause)
                            }
                            else -> throw e
                        }
                    }
                }
                this.value = handler
            }
            13 -> this.value = AtomicLong()
        }
    }

    constructor(produceNewData: Function1<*, *>) {
        type = 22
        value = produceNewData
    }

    /**
     * Tag 9 holds an unstable client for the provider behind uri, which query and close use. The
     * resolver returns null when no provider matches, and both of those methods check for null.
     */
    constructor(context: Context, uri: Uri) {
        type = 9
        val contentResolver = context.contentResolver
        value = contentResolver.acquireUnstableContentProviderClient(uri)
    }

    constructor(view: TextView) {
        type = 26
        value = EmojiTextViewHelper(view)
    }

    constructor(base: ActivityHierarchyBase) {
        type = 28
        value = base.host as zzbt
    }

    /**
     * Tag 10 builds the listener-based subclass from API 31 and the plain base class below it;
     * attachFragment then calls setUp on whichever was built.
     */
    constructor(activity: Activity) {
        type = 10
        if (Build.VERSION.SDK_INT >= 31) {
            value = ActivityHierarchyListener(activity)
        } else {
            value = ActivityHierarchyBase(activity)
        }
    }

    /**
     * Tag 23 copies the bundle's mappings, so later puts or removes by the caller do not reach the
     * notification readers, which all read this copy.
     */
    constructor(bundle: Bundle) {
        type = 23
        value = Bundle(bundle)
    }

    /**
     * Tag 12 holds the info that getClip, getFlags, getSource, getWrapped and toString read.
     */
    constructor(info: ContentInfo) {
        type = 12
        value = info
    }

    companion object {
        /**
         * Strips the gcm.n. prefix from a notification key
         */
        @JvmStatic
        fun stripGcmPrefix(str: String): String {
            // For example, gcm.n.title becomes title, and a key without the prefix is returned
            // unchanged.
            val GCM_FOR_PREFIX = "gcm.n."
            return if (str.startsWith(GCM_FOR_PREFIX)) {
                str.substring(GCM_FOR_PREFIX.length)
            } else str
        }

        /**
         * True when gcm.n.e, or its long form gcm.notification.e, holds exactly the string 1. A
         * value such as true does not count here, unlike in getBooleanValue.
         */
        @JvmStatic
        fun hasNotificationFlag(data: Bundle): Boolean {
            return "1" == data.getString("gcm.n.e") || "1" == data.getString(
                "gcm.n.e".replace("gcm.n.", "gcm.notification.")
            )
        }

        /**
         * Builds a tag-10 wrapper for the activity and calls setUp on its hierarchy object; the
         * wrapper itself is not kept.
         */
        @JvmStatic
        fun attachFragment(it: FragmentActivity) {
            (NotificationWrapper(it).value as ActivityHierarchyBase).setUp()
        }
    }

    /**
     * Looks up key in the tag-23 bundle. When a gcm.n. key is absent, the same key with the
     * gcm.notification. prefix is tried: gcm.n.title falls back to gcm.notification.title. If
     * neither key exists, the original key is read and gives null.
     */
    fun getNotificationValue(key: String): String? {
        var key = key
        val data = value as Bundle

        if (!data.containsKey(key) && key.startsWith("gcm.n.")) {
            var canonicalKey = key
            if (key.startsWith("gcm.n.")) {
                canonicalKey = key.replace("gcm.n.", "gcm.notification.")
            }
            if (data.containsKey(canonicalKey)) {
                key = canonicalKey
            }
        }
        return data.getString(key)
    }

    /**
     * True for the string 1 or for true in any letter case; null, empty or any other text gives
     * false.
     */
    fun getBooleanValue(key: String): Boolean {
        val value = getNotificationValue(key)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    /**
     * Returns null for a missing or empty value, and also for text that is not an int such as 12a;
     * that last case is first logged with the prefix stripped from the key.
     */
    fun getIntegerValue(key: String): Int? {
        val value = getNotificationValue(key)
        var intValue: Int? = null
        if (!TextUtils.isEmpty(value)) {
            try {
                intValue = Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripGcmPrefix(key) + "(" + value + ") into an int"
                )
            }
        }
        return intValue
    }

    /**
     * Null covers an absent value, an empty value and malformed JSON; malformed JSON is only
     * logged, never thrown.
     */
    fun getJsonArrayValue(key: String): JSONArray? {
        val value = getNotificationValue(key)
        var array: JSONArray? = null
        if (!TextUtils.isEmpty(value)) {
            try {
                array = JSONArray(value)
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams",
                    "Malformed JSON for key " + stripGcmPrefix(key) + ": " + value + ", falling back to default"
                )
            }
        }
        return array
    }

    /**
     * Resolves display text in order. A direct value wins; otherwise key_loc_key names a string
     * resource in packageName, and key_loc_args, a JSON array, supplies that resource's format
     * arguments.
     */
    fun getLocalizedValue(packageName: String, resources: Resources, key: String): String? {
        val directValue = getNotificationValue(key)
        if (!TextUtils.isEmpty(directValue)) {
            return directValue
        }
        val locKey = key + "_loc_key"
        val value = getNotificationValue(locKey)
        if (TextUtils.isEmpty(value)) {
            return null
        }
        val resourceId =
            resources.getIdentifier(value, "string", packageName)
        // getIdentifier returns 0 when no string resource of that name exists in the package.
        if (resourceId == 0) {
            Log.w(
                "NotificationParams",
                stripGcmPrefix(locKey) + " resource not found: " + key + " Default value will be used."
            )
            return null
        }
        val locArgs = key + "_loc_args"
        val locArgsArray = getJsonArrayValue(locArgs)
        val formatArgs: Array<String?>?
        if (locArgsArray == null) {
            formatArgs = null
        } else {
            // Each JSON element is turned into text with optString, so numbers and other values
            // are passed as their string form.
            formatArgs = arrayOfNulls<String>(locArgsArray.length())
            for (i in formatArgs.indices) {
                formatArgs[i] = locArgsArray.optString(i)
            }
        }
        // Without an args array the resource string is returned as stored, with no formatting
        // applied.
        if (formatArgs == null) {
            return resources.getString(resourceId)
        }
        // A resource with more placeholders than arguments, such as two %s with args [a], throws
        // MissingFormatArgumentException. That case logs a warning and returns null so the caller
        // falls back to its default.
        return try {
            resources.getString(resourceId, *formatArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w(
                "NotificationParams",
                "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(
                    formatArgs
                ) + " Default value will be used.",
                e
            )
            null
        }
    }

    /**
     * Takes an entry from the tag-2 deque under the deque's lock, or makes a new one when the
     * deque is empty; the caller keeps the entry until it passes it to releaseBuilder.
     */
    fun acquireBuilder(): PooledEntry {
        val cache = value as ArrayDeque<PooledEntry>
        val builder = synchronized(cache) { cache.poll() }
        if (builder == null) {
            return PooledEntry()
        }
        return builder
    }

    fun releaseBuilder(builder: PooledEntry) {
        val cache = value as ArrayDeque<PooledEntry>
        // Uses the same lock as acquireBuilder, so polls and offers on the deque never interleave.
        synchronized(cache) {
            // Keeps at most ten entries for reuse
            if (cache.size < 10) {
                cache.offer(builder)
            }
        }
    }

    /**
     * Returns a copy of the tag-23 data that keeps only keys starting with google.c.a. and the key
     * from. The loop walks the original key set, so removals from the copy do not disturb it.
     */
    fun stripNonGoogleKeys(): Bundle {
        val rawData = value as Bundle
        val stripped = Bundle(rawData)
        for (key in rawData.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                stripped.remove(key)
            }
        }
        return stripped
    }

    /**
     * Builds the path as a slash plus the method's full name. With a payload, the call is switched
     * to GET and the encoded payload is added as the query string, giving /name?encoded.
     */
    override fun writeRequest(headers: Headers, payload: ByteArray?) {
        TaskTracing.traceTask()
        var str = "/" + ((value as ClientStream).method.fullMethodName as String)
        if (payload != null) {
            (value as ClientStream).useGet = true
            str = str + "?" + Encoding.DEFAULT.encode(payload)
        }
        // The stream state is started while holding its lock, so headers and path are installed in
        // one step for every other holder of that lock.
        synchronized((value as ClientStream).state.lock) {
            StreamState.start(
                (value as ClientStream).state,
                headers,
                str
            )
        }
    }

    /**
     * Image loading failed: a toast is shown and the wrapped AIFillActivity finishes.
     */
    override fun onFailure() {
        BaseUtils.showToast(R.string.image_load_failed)
        (value as AIFillActivity).finish()
    }

    override fun cleanup() {}

    override fun getClip(): ClipData {
        return (value as ContentInfo).clip
    }

    /**
     * Releases the tag-9 provider client and skips a null one, which is what the resolver gives
     * when no provider matched. AutoCloseable clients are closed and any others are released.
     */
    override fun close() {
        val cp = value as ContentProviderClient?
        if (cp != null) {
            when (cp) {
                is AutoCloseable -> cp.close()
                is ExecutorService -> ExecutorCloser.close(cp)
                else -> cp.release()
            }
        }
    }

    /**
     * Creates a new EngineJob from the executors, listeners and pool held by the JobFactory value;
     * FactoryPools calls this when its pool has no spare instance.
     */
    override fun create(): Any {
        val factory = value as JobFactory
        return EngineJob(
            factory.diskCacheExecutor as GlideExecutor,
            factory.sourceExecutor as GlideExecutor,
            factory.sourceUnlimitedExecutor as GlideExecutor,
            factory.animationExecutor as GlideExecutor,
            factory.jobListener as EngineListener,
            factory.resourceListener as EngineListener,
            factory.pool as Pools.Pool<EngineJob>
        )
    }

    /**
     * Tag 17 opens RemoveActivity from the AIGenerateResultActivity, passing the uri and a
     * calling_activity marker. Any other tag treats value as a callback holding an
     * ImageGenerateFragment and its request, and opens the result screen with the uri, the request
     * and the fragment's tag.
     */
    override fun onUriReady(uri: Uri) {
        when (type) {
            17 -> {
                val activity = value as AIGenerateResultActivity
                val intent = Intent(activity, RemoveActivity::class.java)
                intent.putExtra("data", uri)
                intent.putExtra("calling_activity", "AIGenerateResultActivity")
                activity.startActivity(intent)
            }
            else -> {
                val task = value as ActivityCallback
                val fragment = task.owner as ImageGenerateFragment
                val request = task.second as SerializedConfig
                val intent = Intent(fragment.context, AIGenerateResultActivity::class.java)
                intent.putExtra("data", uri)
                intent.putExtra("requestData", request)
                intent.putExtra("active_fragment_tag", fragment.tag)
                fragment.startActivity(intent)
            }
        }
    }

    /**
     * Shows the bitmap in the fill view and forces a new layout and redraw. It then hooks draw,
     * touch-down, touch-up and global-layout listeners, each given this wrapper, so they reach the
     * same activity through value.
     */
    override fun onBitmap(bitmap: Bitmap) {
        val activity = value as AIFillActivity
        activity.fillView.setImageBitmap(bitmap)
        activity.fillView.requestLayout()
        activity.fillView.invalidate()
        activity.fillView.setOnDrawListener(ToggleMaskViewsTask(this, 0))
        activity.fillView.setOnTouchDownListener(ToolState(this))
        activity.fillView.setOnTouchUpListener(ToolStateAlt(this))
        activity.fillView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutDispatcher(this, 1))
    }

    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        // Each built loader gets the Context held as value.
        return MediaStoreImageThumbLoader(value as Context)
    }

    override fun teardown() {}

    /**
     * Reads the component from the wrapped object and throws NullPointerException when it is null
     * instead of returning null.
     */
    override fun get(): Any {
        val component = (value as v_2).r as Component
        Objects.requireNonNull(component)
        return component
    }

    /**
     * Declares to the WebView boundary that this listener handles both listener messages and
     * array-buffer payloads.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf(
            "WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    /**
     * Confirms adjustments. It passes edit_adjust_confirm_click to the analytics instance, makes
     * the edited snapshot the new base, reapplies the filters and pushes an undo state. It then
     * hides the adjust panel, shows the tool list, bottom bar and toolbar, and sets activeTool to
     * 8.
     */
    override fun onApply() {
        val activity = value as EditActivity
        FirebaseAnalytics.getInstance(activity).a(null, "edit_adjust_confirm_click")
        activity.baseSnapshot.copyFrom(activity.editSnapshot)
        activity.applyFilterGroup()
        activity.pushUndoState(0)
        activity.adjustPanel.setVisibility(View.GONE)
        activity.toolList.setVisibility(View.VISIBLE)
        activity.showBottomBar()
        activity.setToolbarVisible(true)
        activity.activeTool = 8
    }

    /**
     * Reapplies the background to the stored original and mask at the original size, passing the
     * picked item's index and selected flag.
     */
    override fun onSelected(item: PickerItem) {
        val activity = value as BackgroundHomeActivity
        activity.applyBackground(
            activity.originalUri,
            activity.maskUri,
            activity.originalWidth,
            activity.originalHeight,
            0.0f,
            item.index,
            null,
            null,
            item.selected
        )
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val toolbar = value as Toolbar
        // Menu providers are told of the change only while no overflow menu is showing. The
        // toolbar keeps its menu view, providers and own callback private, so its public menu
        // API stands for them: the providers' items are made again.
        if (!toolbar.isOverflowMenuShowing) {
            toolbar.invalidateMenu()
        }
    }

    /**
     * Adds one to the tag-13 counter atomically, so increments from several threads are not lost.
     */
    override fun increment() {
        (value as AtomicLong).getAndAdd(1L)
    }

    /**
     * Rewinds the wrapped ByteBuffer to position 0 and returns that same buffer. Calling position
     * through Buffer keeps the call valid on runtimes whose ByteBuffer lacks the covariant
     * override.
     */
    override fun rewindAndGet(): Any {
        val buffer = value as ByteBuffer
        (buffer as Buffer).position(0)
        return buffer
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // Returning false reports the item as not handled by this callback.
        return false
    }

    /**
     * Copies the input stream to the file through a 64 KiB byte array borrowed from the pool. It
     * returns true only when the whole stream was written and the file closed without an
     * IOException.
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        val stream = data as InputStream
        val pool = value as ArrayPool
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                outputStream.write(buffer, 0, read)
            }
            outputStream.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // Closes the file again in case an exception came before the first close, and gives
            // the borrowed buffer back to the pool on both the success and the failure path.
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (ignored: IOException) {
                }
            }
            pool.put(buffer)
        }
        return success
    }

    /**
     * Cancels adjustments. It passes edit_adjust_cancel_click to the analytics instance; when a
     * previous filter state exists, it restores that state, resets the edit snapshot from a clone
     * of the base and reapplies the filters. It then resets the adapter's selection to -1 and
     * hides both panels.
     */
    override fun onCancel() {
        val activity = value as EditActivity
        FirebaseAnalytics.getInstance(activity).a(null, "edit_adjust_cancel_click")
        if (activity.previousFilterState != null) {
            activity.filterState = activity.previousFilterState
            activity.editSnapshot = activity.baseSnapshot.clone()
            activity.applyFilterGroup()
        }
        val adapter = activity.filterAdapter
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
        activity.filterPanel.setVisibility(View.GONE)
        activity.adjustPanel.setVisibility(View.GONE)
        activity.toolList.setVisibility(View.VISIBLE)
        activity.showBottomBar()
        activity.setToolbarVisible(true)
        activity.activeTool = 8
    }

    /**
     * Turns a raw WebView message into a WebMessageCompat and passes it, with a reply proxy, to
     * the wrapped listener.
     */
    override fun onPostMessage(
        webView: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        val boundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebMessageBoundaryInterface::class.java, message
        ) as WebMessageBoundaryInterface
        // Each raw port handler becomes a WebMessagePortImpl, kept in the order the WebView gave.
        val handlers = boundaryInterface.ports
        val ports = arrayOfNulls<WebMessagePortCompat>(handlers.size)
        for (i in handlers.indices) {
            val portImpl = WebMessagePortImpl(handlers[i])
            ports[i] = portImpl
        }
        val messageImpl: WebMessageCompat?
        if (WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            val payload = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessagePayloadBoundaryInterface::class.java, boundaryInterface.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            when (payload.getType()) {
                0 -> messageImpl = WebMessageCompat(payload.asString, ports)
                1 -> messageImpl = WebMessageCompat(payload.asArrayBuffer, ports)
                else -> messageImpl = null
            }
        } else {
            messageImpl = WebMessageCompat(boundaryInterface.data, ports)
        }
        if (messageImpl != null) {
            val bp = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                JsReplyProxyBoundaryInterface::class.java, replyProxy
            ) as JsReplyProxyBoundaryInterface
            // getOrCreatePeer keeps one JavaScriptReplyProxyImpl per boundary proxy, so later
            // messages with the same proxy reuse it.
            val dp = bp.getOrCreatePeer { JavaScriptReplyProxyImpl(bp) } as JavaScriptReplyProxyImpl
            (value as WebViewCompat.WebMessageListener).onPostMessage(
                webView,
                messageImpl,
                sourceOrigin,
                isMainFrame,
                dp
            )
        }
    }

    /**
     * Queries the tag-9 client with the fixed selection query = ?. A null client gives null, and
     * so does a RemoteException from the provider, which is also logged.
     */
    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = value as ContentProviderClient?
        if (client == null) {
            return null
        }
        return try {
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun onCancelled(item: PickerItem) {}

    override fun getFlags(): Int {
        return (value as ContentInfo).flags
    }

    override fun getWrapped(): ContentInfo {
        return value as ContentInfo
    }

    override fun getSource(): Int {
        return (value as ContentInfo).source
    }

    /**
     * Only tag 12 prints as ContentInfoCompat{...} around the wrapped info; every other tag uses
     * the default Object form.
     */
    override fun toString(): String {
        return when (type) {
            12 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    /**
     * Tag 17 shows a save-failed toast; every other tag rethrows the error wrapped in
     * IllegalArgumentException.
     */
    override fun onError2(e: IOException) {
        when (type) {
            17 -> BaseUtils.showToast(R.string.save_failed)
            else -> throw IllegalArgumentException("Unable to cache image", e)
        }
    }

    /**
     * Converts the wrapped Trace into a TraceRecord with its name, start time and duration, and
     * each counter's current count. Subtraces are converted recursively through new tag-6
     * wrappers, then attributes and sessions are added.
     */
    fun toProto(): TraceRecord {
        val builder = TraceRecord.newBuilder()
        val trace = value as Trace
        builder.setName(trace.q)
        builder.setStartTime(trace.x_3.d)
        builder.setDuration(trace.x_3.g(trace.y))
        for (counter in trace.r.values as Collection<TraceCounter>) {
            builder.putCounter(
                counter.name,
                counter.count.get()
            )
        }
        if (!trace.u.isEmpty()) {
            for (subtrace in trace.u) {
                builder.addSubtrace(NotificationWrapper(subtrace as Trace, 6).toProto())
            }
        }
        builder.putAllAttributes(
            trace.attributes
        )
        val perfSession: List<PerfSession>
        // The session list is copied while holding its lock and null entries are dropped, so later
        // changes to the trace's list do not affect what buildAndSort receives.
        synchronized(trace.t) {
            val sessions = ArrayList<PerfSession>()
            for (session in trace.t as List<PerfSession?>) {
                if (session != null) {
                    sessions.add(session)
                }
            }
            perfSession = Collections.unmodifiableList(sessions)
        }
        val perfSessions = PerfSession.buildAndSort(perfSession)
        // Sessions are added only when buildAndSort returns an array.
        if (perfSessions != null) {
            builder.addAllSessions(perfSessions.asList())
        }

        return builder.build() as TraceRecord
    }
}
