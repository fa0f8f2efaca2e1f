/*
 * Wraps one object in `target` and uses `kind` to choose which role the class plays. The roles are
 * a Glide loader factory, a big-endian byte reader, a sorted entry list, a JSON map, a latch
 * released by task callbacks, and several UI and billing callbacks. Each constructor fixes `kind`
 * and fills `target`, and each method casts `target` to the one type it needs. Calling a method
 * whose type does not match the stored object fails at runtime. The only code that changes
 * `target` after construction is the sorted-list methods, which fill it when it is null.
 */
package app.holder

import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import header.ByteReader
import header.EndOfDataException
import insets.WindowInsetsHelper
import entries.SortedEntry
import app.aigenerate.ColorPickerFragment
import app.bundle.NotificationWrapper
import app.callbacks.ColorPickerCallback
import app.callbacks.DismissDialogListener
import app.editor.ui.SelectionCallback
import app.schema.TaggedCallback
import app.support.ContextSupplier
import support.DefaultProducer
import omid.DeviceTypeSwitch
import omid.JsonUtils
import x.HashUtil
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import datastore.PreferenceStoreFactory
import inject.ContextModule
import providers.ValueProvider
import encoding.JsonDataEncoder
import encoding.JsonEncoderContext
import jsontree.JsonMap
import jsontree.JsonValue
import settings.AppSettings
import crashlytics.SettingsStore
import state.StartupState
import com.skydoves.colorpickerview.ColorPickerDialog
import com.talrovan.magiceraser.R
import com.talrovan.magiceraser.activities.AIFillActivity
import com.talrovan.magiceraser.activities.AIGenerateResultActivity
import com.talrovan.magiceraser.activities.BGCutoutActivity
import com.talrovan.magiceraser.activities.EditActivity
import com.talrovan.magiceraser.activities.RemoveActivity
import com.talrovan.magiceraser.activities.SaveActivity
import com.talrovan.magiceraser.utils.BaseUtils
import com.talrovan.magiceraser.utils.UriErrorListener
import com.talrovan.magiceraser.utils.UriResultListener
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzie
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import android.app.UiModeManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.data.DataFetcher
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

class TaggedWrapper : ModelLoaderFactory<Uri, InputStream>, AssetUriLoader.AssetFetcherFactory<InputStream>, UriLoader.LocalUriFetcherFactory<InputStream>, ByteReader, SuccessContinuation<Any?, Any?>, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, ValueProvider, UriErrorListener, UriResultListener, SelectionCallback, ActivityResultCallback<ActivityResult> {
    /**
     * Shared state for every method. Its runtime type comes from the constructor used, and
     * `insertSorted` or `appendAll` replace a null value with a new list.
     */
    var target: Any? = null
    /**
     * Picks the branch in `onUriReady`, the loader choice in `build` and the output of `toString`.
     * The View and ByteBuffer constructors fix it at 8 and 3.
     */
    val kind: Int

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The helper depends on the API level. Level 30 and above gets a `WindowInsetsHelper`, lower
     * levels get a `TaggedCallback`, and both are built with the same view and 11.
     */
    constructor(view: View) {
        this.kind = 8
        if (Build.VERSION.SDK_INT >= 30) {
            val helper = WindowInsetsHelper(view, 11)
            helper.view = view
            target = helper
        } else {
            target = TaggedCallback(view, 11)
        }
    }

    /**
     * The index also becomes `kind`. Index 7 makes a one-count latch for the task callbacks, and
     * 11 leaves `target` null so the sorted list is created on first insert. Any other index gets
     * an insertion-ordered map for `putElement` and `snapshot`.
     */
    constructor(index: Int) {
        this.kind = index
        when (index) {
            7 -> target = CountDownLatch(1)
            11 -> target = null
            else -> target = LinkedHashMap<String, JsonValue>()
        }
    }

    /**
     * Sets the byte order on the caller's own buffer, so the big-endian order also applies to
     * anyone else who reads from it.
     */
    constructor(buffer: ByteBuffer) {
        this.kind = 3
        this.target = buffer
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    fun getSupportedFeatures2(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Rethrows the failure wrapped in an IllegalArgumentException, with the original exception
     * kept as the cause.
     */
    override fun onError(e: Exception) {
        when (kind) {
            12 -> throw IllegalArgumentException("Unable to save image", e)
            else -> throw IllegalArgumentException("Unable to save image", e)
        }
    }

    /**
     * Starts from a JSON object built from an all-zero rect and adds a single `noOutputDevice`
     * flag.
     */
    fun buildOutputDeviceInfo(view: View): JSONObject {
        val json = JsonUtils.rect(0, 0, 0, 0)
        var noOutputDevice = false
        val uiModeManager: UiModeManager? = com.bumptech.glide.c_2.f
        val currentModeType = uiModeManager?.currentModeType
        // mode type 4 is a television
        val deviceType = when {
            // The device-type value is used only when a UiModeManager exists and reports mode 4.
            // Any other mode, such as 1, or a null manager gives 2.
            uiModeManager != null && currentModeType != 1 && currentModeType == 4 -> {
                com.bumptech.glide.d_2.k
            }
            else -> {
                2
            }
        }
        // The device type is mapped through the switch table, and only a mapped value of 1 sets
        // the flag to true.
        when (DeviceTypeSwitch.map[HashUtil.indexOf(deviceType)]) {
            1 -> noOutputDevice = true
        }
        // If the put fails, the error is logged and the JSON is returned without the key.
        try {
            json.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
        }
        return json
    }

    /**
     * Asks the factory in `target` for a WebView provider and converts the returned object to the
     * support-library interface through the reflection utility.
     */
    fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Shows a color picker for the fragment in `target`. Because the dialog is not cancelable, it
     * closes only through the positive `ColorPickerCallback` or the dismissing negative button.
     */
    override fun refresh() {
        val fragment = target as ColorPickerFragment
        val builder = ColorPickerDialog.Builder(fragment.requireContext())
        val positiveText = fragment.getString(R.string.see)
        val positiveCallback = ColorPickerCallback(fragment, 2)
        builder.setPositiveButton(positiveText, positiveCallback)
        val negativeText = fragment.getString(R.string.cancel)
        val negativeListener = DismissDialogListener(1)
        builder.setNegativeButton(negativeText, negativeListener)
        builder.attachAlphaSlideBar(true)
        builder.attachBrightnessSlideBar(true)
        builder.setCancelable(false)
        builder.create().show()
    }

    /**
     * Starts the next screen with the URI in the "data" extra and a caller label in
     * "calling_activity". Kind 12 opens SaveActivity from AIFillActivity, and kind 13 opens
     * BGCutoutActivity from AIGenerateResultActivity. Any other kind opens SaveActivity from
     * RemoveActivity.
     */
    override fun onUriReady(uri: Uri) {
        when (kind) {
            12 -> {
                val fillActivity = target as AIFillActivity
                val intent = Intent(fillActivity, SaveActivity::class.java).apply {
                    this.putExtra("data", uri)
                    this.putExtra("calling_activity", "RemoveActivity")
                }
                fillActivity.startActivity(intent)
            }
            13 -> {
                val resultActivity = target as AIGenerateResultActivity
                val intent = Intent(resultActivity, BGCutoutActivity::class.java).apply {
                    this.putExtra("data", uri)
                    this.putExtra("calling_activity", "AIGenerateResultActivity")
                }
                resultActivity.startActivity(intent)
            }
            else -> {
                val removeActivity = target as RemoveActivity
                val intent = Intent(removeActivity, SaveActivity::class.java).apply {
                    this.putExtra("data", uri)
                    this.putExtra("calling_activity", "RemoveActivity")
                }
                removeActivity.startActivity(intent)
            }
        }
    }

    /**
     * Inserts the item before the first entry whose order is strictly greater, which keeps the
     * list sorted and keeps equal orders in arrival order. For example, with orders [1,3,3], a new
     * 2 goes to index 1 and a new 3 goes to the end. The scan is linear in the list size.
     */
    fun insertSorted(item: SortedEntry) {
        if (target == null) {
            target = ArrayList<SortedEntry>()
        }
        val list = target as ArrayList<SortedEntry>
        for (i in list.indices) {
            if (list[i].info.order > item.info.order) {
                list.add(i, item)
                return
            }
        }
        list.add(item)
    }

    /**
     * Kind 1 builds an asset loader over the AssetManager in `target` and passes `this` as its
     * fetcher factory (`buildFetcher`). Every other kind builds a UriLoader that calls back into
     * `build(uri)`, which expects a ContentResolver in `target`.
     */
    override fun build(request: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        return when (kind) {
            1 -> AssetUriLoader(target as AssetManager, this)
            else -> UriLoader(this)
        }
    }

    override fun teardown() {}

    /**
     * Takes the context from the ContextModule in `target` and creates a new preference store each
     * time it is called.
     */
    override fun get(): Any {
        val context = (target as ContextModule).context as Context
        return PreferenceStoreFactory.create(NotificationWrapper(DefaultProducer.instance), ContextSupplier(context, 0))
    }

    fun getStatics(): StaticsBoundaryInterface {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    /**
     * Merges the other wrapper's entries one at a time through `insertSorted`, so the result stays
     * ordered. The other list is only read. A null source list does nothing, and pre-sizing
     * happens only when this list is still null.
     */
    fun appendAll(other: TaggedWrapper) {
        if (other.target != null) {
            val sourceList = other.target as ArrayList<SortedEntry>
            if (target == null) {
                target = ArrayList<SortedEntry>(sourceList.size)
            }
            for (index in 0 until sourceList.size) {
                insertSorted(sourceList[index])
            }
        }
    }

    /**
     * Reads the first byte as the high byte. Kotlin evaluates the left call first, so the bytes
     * 0x12 and 0x34 give 0x1234, which is 4660.
     */
    override fun readUnsignedShort(): Int {
        return (readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt()
    }

    /**
     * Reports the result of the billing flow from the activity in `target` to its result receiver,
     * then always finishes the activity.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = target as ProxyBillingActivityV2
        val intent = result.data
        val resultCode = result.resultCode
        var extras = intent?.extras

        // Any result code other than RESULT_OK (-1) adds an error reason and details to the
        // extras, creating a Bundle if the intent had none.
        if (resultCode != -1) {
            extras = extras ?: Bundle()
            zzc.zzn("ProxyBillingActivityV2", "External offer flow finished with resultCode: $resultCode")
            extras.putInt(
                "INTERNAL_LOG_ERROR_REASON",
                zzie.ERROR_IN_ACTIVITY_RESULT.zza()
            )
            extras.putString(
                "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                "External offer flow finished with error resultCode: $resultCode"
            )
        }

        val responseCode = zzc.zzh(intent, "ProxyBillingActivityV2").a
        val resultReceiver: ResultReceiver? = activity.K

        // If the receiver is null, only a log entry is written and the response code is not
        // delivered.
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, extras)
        } else {
            zzc.zzn("ProxyBillingActivityV2", "External offer flow result receiver is null")
        }

        if (responseCode != 0) {
            zzc.zzn("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: $responseCode")
        }
        activity.finish()
    }

    /**
     * Wraps the map that `putElement` fills.
     */
    fun snapshot(): JsonMap {
        return JsonMap(target as LinkedHashMap<String, JsonValue>)
    }

    /**
     * Masks the signed byte to the range 0..255, so a stored -1 reads as 255. An empty buffer
     * throws instead of returning a value.
     */
    override fun readUnsignedByte(): Short {
        val byteBuffer = target as ByteBuffer
        if (byteBuffer.remaining() < 1) {
            throw EndOfDataException()
        } else {
            return (byteBuffer.get().toInt() and 0xFF).toShort()
        }
    }

    /**
     * Forwards the position to the fragment's host, which must be an EditActivity for the cast to
     * succeed.
     */
    override fun selectItem(position: Int) {
        val fragment = target as ColorPickerFragment
        (fragment.host as EditActivity).onColorSelected(position)
    }

    /**
     * Called by the UriLoader from `build`, and reads through the ContentResolver held in
     * `target`.
     */
    override fun build(uri: Uri): DataFetcher<InputStream> {
        return StreamLocalUriFetcher(target as ContentResolver, uri)
    }

    override fun buildFetcher(manager: AssetManager, s: String): DataFetcher<InputStream> {
        return StreamAssetPathFetcher(manager, s)
    }

    /**
     * All three task callbacks count down the same one-count latch, so whichever fires first
     * releases the waiters. Later calls leave the count at zero.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(o: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Copies at most `count` bytes into the start of `data` and advances the buffer. For example,
     * with 3 bytes remaining and a count of 10, it returns 3. It returns -1 when nothing is
     * copied, which includes a count of 0.
     */
    override fun read(count: Int, data: ByteArray): Int {
        val byteBuffer = target as ByteBuffer
        val length = Math.min(count, byteBuffer.remaining())
        if (length == 0) {
            return -1
        }
        byteBuffer.get(data, 0, length)
        return length
    }

    override fun onError2(e: IOException) {
        BaseUtils.showSuccessToast(R.string.an_unexpected_error_occurred)
    }

    /**
     * Builds an encoding context from the object encoders, value encoders, fallback and null
     * setting of the JsonDataEncoder in `target`.
     */
    fun toJsonString(obj: Any?): String {
        val writer = StringWriter()
        try {
            val builder = target as JsonDataEncoder
            val jsonWriter = JsonEncoderContext(writer, builder.objectEncoders, builder.valueEncoders, builder.fallbackEncoder, builder.ignoreNullValues)
            jsonWriter.add(obj)
            jsonWriter.finish()
            jsonWriter.output.flush()
        } catch (e: IOException) {
            // whatever was written before the failure is returned
        }
        return writer.toString()
    }

    /**
     * Returns the value the key held before, or null. Replacing an existing key keeps that key's
     * original position in the map.
     */
    fun putElement(element: JsonValue, key: String): JsonValue? {
        return (target as LinkedHashMap<String, JsonValue>).put(key, element)
    }

    /**
     * Sends the detach notifications before the view is removed. If there is no child at that
     * index, the notifications are skipped but `removeViewAt` still runs.
     */
    fun removeChildAt(index: Int) {
        val recyclerView = target as RecyclerView
        val view = recyclerView.getChildAt(index)
        if (view != null) {
            // RecyclerView's own detach dispatch is package-private: its public hooks are told.
            recyclerView.onChildDetachedFromWindow(view)
            @Suppress("UNCHECKED_CAST")
            (recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.onViewDetachedFromWindow(recyclerView.getChildViewHolder(view))
            view.clearAnimation()
        }
        recyclerView.removeViewAt(index)
    }

    /**
     * Clamps the skip to the bytes remaining, so asking for 8 with 5 left moves the position by 5
     * and returns 5.
     */
    override fun skip(bytes: Long): Long {
        val byteBuffer = target as ByteBuffer
        val skipAmount = Math.min(byteBuffer.remaining().toLong(), bytes).toInt()
        (byteBuffer as Buffer).position(byteBuffer.position() + skipAmount)
        return skipAmount.toLong()
    }

    /**
     * Continues the startup task with the settings it produced. Null settings log a warning and
     * end with an already-completed null task without sending anything.
     */
    override fun then(obj: Any?): Task<Any?> {
        val appSettings = obj as AppSettings?
        val startupState = target as StartupState
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }

        val settingsStore = startupState.store as SettingsStore
        val store = startupState.store as SettingsStore
        // Starts the send, runs the report sender on the worker's executor, and marks reports as
        // handled before returning a completed task.
        SettingsStore.beginSend(settingsStore)
        store.reportSender.send(null, store.worker.executor)
        store.reportsHandled.trySetResult(null)
        return Tasks.forResult(null)
    }

    /**
     * Kind 11 prints each sorted entry followed by a newline, and prints an empty string when no
     * list exists yet. Every other kind uses the default `toString`.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> {
                if (target != null) {
                    val builder = StringBuilder()
                    val list = target as ArrayList<SortedEntry>
                    list.forEach {
                        builder.append(it.toString())
                        builder.append('\n')
                    }
                    builder.toString()
                } else ""
            }
            else -> super.toString()
        }
    }
}
