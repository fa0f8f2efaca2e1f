/*
 * Serves as one object for many unrelated callbacks: Glide cache-key updating and model-loader
 * building, Lottie network cache file handling, Vungle ad events, Crashlytics breadcrumbs from
 * analytics events, editor panel, font, colour-picker, save, enhance and menu callbacks, and
 * loading filter batches into the filters screen. Each instance takes one role, fixed by its
 * constructor and renderMode, and originScreen holds the object that role acts on. Most methods
 * cast originScreen to the type their role expects, so calling a method that does not match how
 * the instance was built throws ClassCastException. The only state beyond originScreen is the tab
 * and scroll listener pair that onBatchReady replaces on each batch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks2

import com.bumptech.glide.load.Option
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.UnitModelLoader

import N3.o_2

import N6.U_2

import T4.b0_2

import app.callbacks.AIFiltersScrollListener
import app.callbacks.BgImageSelectListener
import app.callbacks.DismissDialogListener
import app.callbacks.EnhanceClickListener
import app.callbacks.TabSelectedHandler

import app.decoration.CategorySpacingDecoration
import com.airbnb.lottie.network.FileExtension

import app.dispatch.DispatchRunnable

import com.talrovan.magiceraser.R
import com.talrovan.magiceraser.utils.FontFileListener
import app.editor.ui.FontItemHolder

import app.billing.BatchCallback
import app.editor.ItemGroup
import app.editor.TextOptions

import app.aigenerate.OutlineFragment

import app.perf.TaskRunnable

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.talrovan.magiceraser.activities.AIFiltersActivity
import com.talrovan.magiceraser.activities.BGEditActivity
import com.talrovan.magiceraser.activities.EditActivity
import com.talrovan.magiceraser.activities.EnhanceActivity
import com.talrovan.magiceraser.activities.SaveActivity
import com.talrovan.magiceraser.utils.BaseUtils
import com.talrovan.magiceraser.utils.BitmapListener
import app.editor.ui.SelectionCallback
import com.skydoves.colorpickerview.ColorPickerDialog
import com.google.firebase.FirebaseApp
import com.talrovan.magiceraser.utils.UriErrorListener
import com.talrovan.magiceraser.views.EnhanceCanvas
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.vungle.ads.k0_2
import com.vungle.ads.p_2
import com.vungle.mediation.VungleInterstitialAdapter

import app.ui2.EditActionListener

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

import androidx.appcompat.view.menu.MenuBuilder

import org.json.JSONException
import org.json.JSONObject

import com.airbnb.lottie.network.LottieNetworkCacheProvider

class ActionRouter :
    Option.CacheKeyUpdater<Long>,
    ModelLoaderFactory<Any, Any>,
    LottieNetworkCacheProvider,
    L3.b_2,
    M3.a_2,
    p_2,
    com.google.firebase.inject.Provider<Any?>,
    BatchCallback,
    UriErrorListener,
    EditActionListener,
    BitmapListener,
    SelectionCallback,
    FontFileListener,
    MenuBuilder.Callback {

    // Selects which callback this instance serves
    @JvmField
    val renderMode: Int

    /**
     * Role target, read by cast in most methods; l() replaces it and takeStream() clears it to
     * null.
     */
    @JvmField
    var originScreen: Any? = null

    /**
     * Tab listener added by the last onBatchReady, kept so the next batch can remove it before
     * adding its own.
     */
    private var tabHandler: TabSelectedHandler? = null

    /**
     * Scroll listener added by the last onBatchReady, kept for the same removal on the next batch.
     */
    private var scrollHandler: AIFiltersScrollListener? = null

    /**
     * Leaves originScreen null, for roles whose target arrives later, such as the breadcrumb
     * receiver filled by l().
     */
    constructor(renderMode: Int, flag: Boolean) {
        this.renderMode = renderMode
    }

    /**
     * For roles that act on an object that already exists, such as an activity, fragment, ad
     * adapter or stream.
     */
    constructor(originScreen: Any?, renderMode: Int) {
        this.renderMode = renderMode
        this.originScreen = originScreen
    }

    /**
     * Builds the role's own working object; modes not listed get Y0.e_2(3), which build() wraps
     * for every mode but 2, so mode 2 must use the two-argument constructor to supply Resources.
     */
    constructor(renderMode: Int) {
        this.renderMode = renderMode
        when (renderMode) {
            // Eight bytes hold exactly one Long, which update() writes into this buffer.
            4 -> originScreen = ByteBuffer.allocate(8)
            7 -> originScreen = H4.g_2(Q6.c_2.i)
            8 -> originScreen = ArrayList<Any?>()
            9 -> originScreen = LinkedHashSet<Any?>()
            17 -> originScreen = AtomicInteger(0)
            else -> originScreen = Y0.e_2(3)
        }
    }

    private fun noOp() {
    }

    /**
     * Needs a mode 9 instance; removing a route that is not in the set leaves the set unchanged.
     */
    @Synchronized
    fun removeRoute(route: U_2) {
        (originScreen as LinkedHashSet<Any?>).remove(route)
    }

    /**
     * Runs on every cache read and write, so the folder is recreated if it was cleared; a plain
     * file with the same name is deleted first, since mkdirs cannot create a folder over it.
     */
    override fun getCacheDir(): File {
        val context = (this.originScreen as F2.g_2).e as Context
        val cacheFolder = File(context.cacheDir, "lottie_network_cache")
        if (cacheFolder.isFile) {
            cacheFolder.delete()
        }
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs()
        }
        return cacheFolder
    }

    @Throws(IOException::class)
    fun writeToCache(identifier: String, inputStream: InputStream, fileExtension: FileExtension): File {
        // The temp flag adds ".temp" before the extension, so a file still being written never
        // matches the names findCachedFile looks for.
        val extension = cacheFileName(identifier, fileExtension, true)
        val file = File(getCacheDir(), extension)
        // The outer finally closes the input stream even when opening the output file throws; the
        // inner finally closes the output even when a read or write fails.
        try {
            val output = FileOutputStream(file)
            try {
                // read returns the count actually filled, and only that many bytes are written; -1
                // marks the end of the stream.
                val buffer = ByteArray(1024)
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            inputStream.close()
        }
        return file
    }

    /**
     * Tries JSON, then ZIP, then GZIP, returns the first that exists, and returns null when none
     * does.
     */
    fun findCachedFile(url: String): File? {
        val jsonFile = File(getCacheDir(), cacheFileName(url, FileExtension.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(getCacheDir(), cacheFileName(url, FileExtension.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(getCacheDir(), cacheFileName(url, FileExtension.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    /**
     * Hands the stream over once; a second call returns null because the field is cleared.
     */
    fun takeStream(): InputStream? {
        val result = this.originScreen as InputStream?
        this.originScreen = null
        return result
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, eventName: String?): String {
            val eventJson = JSONObject()
            val parametersJson = JSONObject()
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                parametersJson.put(key, value)
            }
            eventJson.put("name", eventName)
            eventJson.put("parameters", parametersJson)
            return eventJson.toString()
        }

        @JvmStatic
        fun cacheFileName(url: String, fileExtension: FileExtension, isTemp: Boolean): String {
            val backupCacheKey = if (isTemp) {
                ".temp${fileExtension.extension}"
            } else {
                fileExtension.extension
            }
            val sanitizedName = url.replace("\\W+".toRegex(), "")
            // The length limit shrinks with the suffix: 250 - 5 - 8 = 237 for ".json", and 250 -
            // 10 - 8 = 232 for ".temp.json".
            val maxLength = 250 - backupCacheKey.length - 8
            val finalName = if (sanitizedName.length > maxLength) {
                try {
                    // Names over the limit are replaced by their 32-character MD5 hex digest, so
                    // each long URL still maps to one stable name.
                    val digest = MessageDigest.getInstance("MD5")
                    val md5 = digest.digest(sanitizedName.toByteArray())
                    val stringBuilder = StringBuilder()
                    for (b in md5) {
                        // %02x prints each byte, negative ones included, as two lowercase hex
                        // digits.
                        stringBuilder.append(String.format("%02x", b))
                    }
                    stringBuilder.toString()
                } catch (ignored: NoSuchAlgorithmException) {
                    // Without MD5, the sanitized name is cut to the limit instead.
                    sanitizedName.substring(0, maxLength)
                }
            } else {
                sanitizedName
            }
            return "${"lottie_cache_"}$finalName$backupCacheKey"
        }
    }

    /**
     * Feeds the key bytes, then the long's 8 big-endian bytes, into the digest; it needs the mode
     * 4 buffer.
     */
    override fun update(key: ByteArray, data: Long, digest: MessageDigest) {
        val diagnostic = data as Long?
        digest!!.update(key!!)
        // The buffer is shared by every digest this instance serves, so it is locked while in use;
        // position(0) makes putLong write at index 0 each time, since after one call the position
        // is 8 and a second putLong would overflow.
        synchronized((this.originScreen as ByteBuffer)) {
            (this.originScreen as ByteBuffer).position(0)
            digest.update((this.originScreen as ByteBuffer).putLong(diagnostic!!).array())
        }
    }

    /**
     * Maps the Vungle error to an AdError and logs it, then reports the failure to
     * VungleInterstitialAdapter.j(adapter) when that is non-null.
     */
    override fun onAdFailedToLoad(unit: com.vungle.ads.q, error: k0_2) {
        val unmappedError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, unmappedError.toString())
        val adapter = this.originScreen as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdFailedToLoad(adapter, unmappedError)
        }
    }

    override fun onAdLoaded(unit: com.vungle.ads.q) {
        val adapter = this.originScreen as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLoaded(adapter)
        }
    }

    /**
     * A play failure is only logged and is not forwarded.
     */
    override fun onAdFailedToPlay(unit: com.vungle.ads.q, error: k0_2) {
        val unmappedError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, unmappedError.toString())
    }

    /**
     * Start, impression and end are not forwarded.
     */
    override fun onAdStart(unit: com.vungle.ads.q) {
    }

    override fun onAdImpression(unit: com.vungle.ads.q) {
    }

    override fun onAdEnd(unit: com.vungle.ads.q) {
    }

    /**
     * One click is reported as clicked, then opened, in that order.
     */
    override fun onAdClicked(unit: com.vungle.ads.q) {
        val adapter = this.originScreen as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdClicked(adapter)
            VungleInterstitialAdapter.j(adapter).onAdOpened(adapter)
        }
    }

    override fun onAdLeftApplication(unit: com.vungle.ads.q) {
        val adapter = this.originScreen as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLeftApplication(adapter)
        }
    }

    /**
     * Stores the collector that k() reads; before this call, k() does nothing.
     */
    override fun l(analyticsCollector: o_2?) {
        this.originScreen = analyticsCollector
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Turns an analytics event into a breadcrumb timed as the current time minus crashlytics.d; a
     * null bundle throws from the !! because only JSONException is caught.
     */
    override fun k(parameters: Bundle?, name: String?) {
        val analyticsCollector = this.originScreen as o_2?
        if (analyticsCollector != null) {
            try {
                // The escapes give the literal prefix "$A$:" before the event JSON.
                val eventJson = "\$A\$:${bundleToJson(parameters!!, name)}"
                val crashlytics = analyticsCollector.a
                val timestamp = System.currentTimeMillis() - crashlytics.d
                crashlytics.o.a.a(N3.p_2(crashlytics, timestamp, eventJson, 0))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Nothing is recovered here; the caller receives the failure as IllegalArgumentException.
     */
    override fun onError(throwable: Exception?) {
        throw IllegalArgumentException("Unable to save image", throwable)
    }

    /**
     * Logs the cancel event, then returns from the tool panel to the tool list and restores the
     * selected text, so nothing is committed or added to undo.
     */
    override fun onCancel() {
        val editManager = this.originScreen as EditActivity
        val auditLogger = FirebaseAnalytics.getInstance(editManager)
        val ad_unit_id2 = "edit_sticker_cancel_click"
        auditLogger.a(null, ad_unit_id2)
        editManager.toolPanel.setVisibility(View.GONE)
        editManager.toolList.setVisibility(View.VISIBLE)
        editManager.restoreSelectedText()
        editManager.showBottomBar()
        editManager.setToolbarVisible(true)
        editManager.activeTool = 8
    }

    /**
     * Same screen changes as onCancel, but it commits the text items, pushes undo state 2 and
     * redraws the canvas.
     */
    override fun onApply() {
        val editManager = this.originScreen as EditActivity
        val auditLogger = FirebaseAnalytics.getInstance(editManager)
        val ad_unit_id2 = "edit_sticker_confirm_click"
        auditLogger.a(null, ad_unit_id2)
        editManager.toolPanel.setVisibility(View.GONE)
        editManager.toolList.setVisibility(View.VISIBLE)
        EditActivity.commitTextItems(editManager)
        editManager.showBottomBar()
        editManager.setToolbarVisible(true)
        editManager.pushUndoState(2)
        editManager.canvasLayout.invalidate()
        editManager.activeTool = 8
    }

    /**
     * Opens a colour picker with alpha and brightness bars; select goes to
     * BgImageSelectListener(fragment, 3), and cancel goes to DismissDialogListener(2).
     */
    override fun refresh() {
        val outlineFragment = this.originScreen as OutlineFragment
        val fontHandler = ColorPickerDialog.Builder(outlineFragment.context)
        val inputKey = outlineFragment.getString(R.string.select)
        val screenHeight = BgImageSelectListener(outlineFragment, 3)
        fontHandler.setPositiveButton(inputKey, screenHeight)
        val icon = outlineFragment.getString(R.string.cancel)
        val logger = DismissDialogListener(2)
        fontHandler.setNegativeButton(icon, logger)
        fontHandler.attachAlphaSlideBar(true)
        fontHandler.attachBrightnessSlideBar(true)
        fontHandler.create().show()
    }

    /**
     * Mode 1 returns the messaging component's FirebaseApp, and requireNonNull throws with the
     * message "component" if it is null; every other mode builds b0_2 from a context.
     */
    override fun get(): Any? {
        when (this.renderMode) {
            1 -> {
                val messagingComponent = (this.originScreen as com.google.firebase.messaging.v_2).e as FirebaseApp
                java.util.Objects.requireNonNull(messagingComponent, "component")
                return messagingComponent
            }
            else -> {
                val context = (this.originScreen as W4.c_2).d as Context
                return b0_2(context)
            }
        }
    }

    /**
     * Mode 12 ignores the failure, and mode 15 shows the load-failed message and closes the
     * enhance screen; other modes post DispatchRunnable(holder, 23) to the main looper, so it runs
     * on the UI thread whatever thread reports the failure.
     */
    override fun onFailure() {
        when (this.renderMode) {
            12 -> {
            }
            15 -> {
                BaseUtils.showSuccessToast(R.string.image_load_failed)
                (this.originScreen as EnhanceActivity).finish()
            }
            else -> {
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(DispatchRunnable((this.originScreen as FontItemHolder), 23))
            }
        }
    }

    /**
     * Posts to the main looper as onFailure does; the file is passed on even when it is null.
     */
    override fun onDownloaded(file: File?) {
        val handler = Handler(Looper.getMainLooper())
        handler.post(TaskRunnable(26, this.originScreen as FontItemHolder, file))
    }

    /**
     * Does nothing without a listener; a listener that is not an EditActivity makes the cast
     * throw.
     */
    override fun selectItem(position: Int) {
        val outlineFragment = this.originScreen as OutlineFragment
        val listener = outlineFragment.listener
        if (listener != null) {
            (listener as EditActivity).onOutlineColorSelected(position)
        }
    }

    /**
     * Clears the loading state, then opens the save screen with the image URI, a PNG MIME type and
     * the calling screen's name.
     */
    override fun onUriReady(uri: Uri?) {
        val activity = this.originScreen as BGEditActivity
        activity.editCanvas.setLoading(false)
        val intent = Intent(activity, SaveActivity::class.java)
        intent.putExtra("data", uri)
        intent.putExtra("mimeType", "image/png")
        intent.putExtra("calling_activity", "BGEditActivity")
        activity.startActivity(intent)
    }

    /**
     * The original image is set and laid out before the first enhance request, so the canvas
     * already shows it.
     */
    override fun onBitmap(bmp: Bitmap) {
        val activity = this.originScreen as EnhanceActivity
        activity.canvas.setOrgImage(bmp)
        activity.canvas.requestLayout()
        activity.canvas.invalidate()

        // The first request runs with the options the screen starts with.
        EnhanceActivity.startEnhance(activity, activity.hdEnabled, activity.enhanceFace, activity.enhanceColor)

        // The indices 0 to 3 tell the shared listener which action was chosen: next, upscale, face, colour.
        activity.shareLabel.setOnClickListener(EnhanceClickListener(this, 0))
        activity.upscaleLabel.setOnClickListener(EnhanceClickListener(this, 1))
        activity.faceLabel.setOnClickListener(EnhanceClickListener(this, 2))
        activity.colorLabel.setOnClickListener(EnhanceClickListener(this, 3))
    }

    @Suppress("UNCHECKED_CAST")
    override fun build(factory: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        return when (this.renderMode) {
            2 -> ResourceLoader((this.originScreen as Resources), UnitModelLoader.getInstance<Uri>())
            else -> F1.a_2(this.originScreen as Y0.e_2)
        } as ModelLoader<Any, Any>
    }

    /**
     * This factory holds nothing to release.
     */
    override fun teardown() {
    }

    /**
     * With no listener the item counts as not handled.
     */
    override fun onMenuItemSelected(sourceInfo: MenuBuilder, authenticationState: MenuItem): Boolean {
        val presenter = (this.originScreen as ActionMenuView).mOnMenuItemClickListener
        if (presenter != null) {
            // The toolbar's listener asks each registered menu handler in turn, and its own
            // listener only when none accepts the item.
            return presenter.onMenuItemClick(authenticationState)
        }
        return false
    }

    /**
     * Passes menu mode changes on only when the menu view has a builder callback.
     */
    override fun onMenuModeChange(key: MenuBuilder) {
        val header = (this.originScreen as ActionMenuView).mMenuBuilderCallback
        if (header != null) {
            header.onMenuModeChange(key)
        }
    }

    /**
     * Flattens the groups into one list, with one tab per group. Groups of 3, 2 and 4 items give
     * favoriteTabIndices [0, 3, 5] and nine list rows, and row 4 falls in the second tab.
     */
    override fun onBatchReady(itemInfo: ArrayList<*>) {
        val activity = this.originScreen as AIFiltersActivity
        val adapter = activity.filtersAdapter
        val initialMode = activity.intent.getStringExtra("filter")
        // Collects every item only so its size gives the start index of the next group.
        val vertex = ArrayList<Any?>()
        val currentTabPositions = ArrayList<String?>()
        val favoriteTabIndices = ArrayList<Int>()
        for (i in itemInfo.indices) {
            val color = itemInfo[i] as ItemGroup
            currentTabPositions.add(color.title)
            favoriteTabIndices.add(vertex.size)
            vertex.addAll(color.items)
        }
        val spacing = activity.resources.getDimensionPixelSize(R.dimen.list_item_spacing)
        (adapter.items as ArrayList<TextOptions>).clear()
        (adapter.selectionMap as HashMap<TextOptions, ItemGroup>).clear()
        // If one item appears in two groups, selectionMap keeps the later group.
        for (i in itemInfo.indices) {
            val color = itemInfo[i] as ItemGroup
            for (j in color.items.indices) {
                val item = color.items[j] as TextOptions
                (adapter.items as ArrayList<TextOptions>).add(item)
                (adapter.selectionMap as HashMap<TextOptions, ItemGroup>).put(item, color)
            }
        }
        adapter.notifyDataSetChanged()
        activity.filtersRecyclerView.setAdapter(adapter)
        // Walks from the last index down, so a removal never shifts an index still to be checked,
        // and only one spacing decoration is left.
        for (i in activity.filtersRecyclerView.getItemDecorationCount() - 1 downTo 0) {
            if (activity.filtersRecyclerView.getItemDecorationAt(i) is CategorySpacingDecoration) {
                activity.filtersRecyclerView.removeItemDecorationAt(i)
            }
        }
        activity.filtersRecyclerView.addItemDecoration(CategorySpacingDecoration(favoriteTabIndices, spacing))
        // Selects the filter named by the intent's "filter" extra, which may be absent.
        adapter.selectByName(initialMode)
        val alphaFilter = (adapter.items as ArrayList<TextOptions>)[adapter.selectedPosition]
        activity.resultHolder = alphaFilter
        // The selected filter's group is kept with it, for the request at the end of this method.
        activity.requestState = (adapter.selectionMap as HashMap<TextOptions, ItemGroup>)[alphaFilter]
        val startX = adapter.selectedPosition
        // Turns the selected row into the tab whose group contains it.
        val tabIndex = AIFiltersActivity.findInsertIndex(activity, startX, favoriteTabIndices)
        // Tabs are rebuilt only when their count changes; with an equal count the existing titles
        // are kept.
        if (activity.tabLayout.getTabCount() != currentTabPositions.size) {
            activity.tabLayout.removeAllTabs()
            for (tab in currentTabPositions) {
                val containerTransform: TabLayout = activity.tabLayout
                val canvas = containerTransform.newTab()
                canvas.setText(tab)
                // Only the first added tab is selected.
                containerTransform.addTab(canvas, containerTransform.getTabCount() == 0)
            }
        }
        // The layout manager may be unset, and -1 means no selection, so both are checked before
        // scrolling.
        val metrics = activity.filtersRecyclerView.getLayoutManager() as LinearLayoutManager?
        if (metrics != null && startX != -1) {
            metrics.scrollToPositionWithOffset(startX, 0)
        }
        // Indexes outside the tabs are not selected.
        if (tabIndex >= 0 && tabIndex < activity.tabLayout.getTabCount()) {
            val ratioY = activity.tabLayout.getTabAt(tabIndex)
            ratioY?.select()
        }
        // The tab and scroll listeners both use favoriteTabIndices so tabs and list position stay
        // in step. The previous pair is replaced on every batch.
        tabHandler?.let { activity.tabLayout.removeOnTabSelectedListener(it) }
        scrollHandler?.let { activity.filtersRecyclerView.removeOnScrollListener(it) }
        val newTabHandler = TabSelectedHandler(this, favoriteTabIndices)
        val newScrollHandler = AIFiltersScrollListener(this, tabIndex, favoriteTabIndices)
        tabHandler = newTabHandler
        scrollHandler = newScrollHandler
        activity.tabLayout.addOnTabSelectedListener(newTabHandler)
        activity.filtersRecyclerView.addOnScrollListener(newScrollHandler)
        // The first filter request goes out once the list is in place.
        activity.requestFilter(activity.requestState.subtitle, activity.resultHolder.font)
    }
}
