/*
 * Gathers many unrelated callback, factory and listener roles into one class: a constructor fixes
 * an integer kind and an untyped target, and each interface method casts target to the type it
 * expects before acting on it. Of the methods, only onUriReady, get and onError2 branch on kind.
 * The rest assume the adapter was built with a matching target, and a mismatch shows up as a
 * failed cast. Some constructors fix their own kind: 19 for the preferences store, 23 for view
 * model initializers and 26 for a flow body. Several handlers pass this adapter on to helper
 * objects, which can reach the same target through it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.dispatch3

import androidx.core.view.accessibility.AccessibilityViewCommand
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.SavedStateHandlesVM
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.Preference
import app.editor.PickerItem
import app.preview.PreviewCycleRunnable
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.talrovan.magiceraser.R
import com.talrovan.magiceraser.activities.AIFillActivity
import com.talrovan.magiceraser.activities.AIGenerateResultActivity
import com.talrovan.magiceraser.activities.BackgroundHomeActivity
import com.talrovan.magiceraser.activities.EditActivity
import com.talrovan.magiceraser.activities.EnhanceActivity
import com.talrovan.magiceraser.activities.RemoveActivity
import com.talrovan.magiceraser.utils.BaseUtils
import com.talrovan.magiceraser.utils.BitmapListener
import com.talrovan.magiceraser.utils.DispatchRunnable
import com.talrovan.magiceraser.utils.UriResultListener
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.core.content.ContextCompat
import crash.CrashController
import crash.TaskUtils
import crash.UncaughtExceptionTask
import app.ui2.EditActionListener
import di.ComponentHolder
import providers.ValueProvider
import com.skydoves.colorpickerview.ColorPickerDialog
import events.EventCallback
import app.callbacks.BGEditHolder
import app.callbacks.BgImageSelectListener
import app.callbacks.DismissDialogListener
import app.callbacks.ToggleMaskViewsTask
import app.dispatch.GlobalLayoutDispatcher
import inject.InstanceProvider
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import legacy.LegacyBackend
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import java.io.InputStream
import platform.Api24Backend
import app.editor.CropPreset
import app.editor.ui.SelectionListener
import settings.SettingsSource
import store.EventStore
import upload.EventUploader
import androidx.lifecycle.viewmodel.ViewModelInitializer

/**
 * Shared callback object; [kind] selects which behaviour the multi-purpose methods use
 * and [target] holds the object they act on.
 */
open class MultiCallbackAdapter :
        ModelLoaderFactory<Uri, InputStream>,
        UriLoader.LocalUriFetcherFactory<InputStream>,
        EventCallback,
        AccessibilityViewCommand,
        ValueProvider,
        UriResultListener,
        SelectionListener,
        EditActionListener,
        BitmapListener,
        MenuPresenter.Callback,
        ViewModelProvider.Factory,
        ActivityResultCallback<Any?>,
        Flow<Any?> {
    /**
     * Fixed at construction; the branching methods test for 13 or 5, and any other value takes
     * their else branch.
     */
    @JvmField val kind: Int
    /**
     * Nullable and mutable; every cast below throws if it holds null or an object of another type.
     */
    @JvmField var target: Any? = null

    /**
     * Stores the object that later callbacks act on, with no check that it suits the kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Picks a default target from the kind alone; kind 9 leaves target null, so any method that
     * casts target fails for it.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                // A device reporting API 23 gets the legacy backend, and API 24 or higher gets the
                // newer one.
                if (Build.VERSION.SDK_INT >= 24) {
                    this.target = Api24Backend()
                } else {
                    this.target = LegacyBackend()
                }
            }
            // Kind 3 gets a model cache created with the size argument 500.
            3 -> this.target = ModelCache<Any?, Any?>(500L)
            9 -> {}
            18 -> this.target = HashSet<Any?>()
            else -> {
                // Every kind not listed above, such as 0 or 7, falls through to an empty HashMap
                // target.
                this.target = HashMap<Any?, Any?>()
                HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Kind 23 pairs with create(modelClass, extras), which reads target back as this initializer
     * array.
     */
    constructor(initializers: Array<ViewModelInitializer<*>>) {
        this.kind = 23
        this.target = initializers
    }

    /**
     * Kind 19 keeps the preferences as target. The no-backup directory is excluded from Android
     * backups, so non-empty preferences without the marker file mean they were restored from
     * another install, and they are wiped.
     */
    constructor(context: Context) {
        this.kind = 19
        val prefs = context.getSharedPreferences("com.google.android.gms.appid", 0)
        this.target = prefs
        val noBackupDir = ContextCompat.getNoBackupFilesDir(context)
        val file = File(noBackupDir, "com.google.android.gms.appid-no-backup")
        // An existing marker means the check already ran on this install, so the constructor does
        // nothing more.
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    val empty: Boolean
                    // Reads under the same monitor as the @Synchronized clearPrefs, so a
                    // concurrent clear cannot interleave with the read.
                    synchronized(this) { empty = prefs.all.isEmpty() }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        clearPrefs()
                    }
                }
            } catch (e: IOException) {
                // A failed file creation is only logged, and only when DEBUG logging is enabled;
                // the preferences are left untouched.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d(
                            "FirebaseMessaging",
                            "Error creating file in no backup dir: ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Kind 26 stores the flow body that collect runs.
     */
    constructor(function: suspend FlowCollector<Any?>.() -> Unit) {
        this.kind = 26
        this.target = function
    }

    /**
     * Requires a RemoveActivity target and closes that activity after the toast.
     */
    override fun onFailure() {
        BaseUtils.showSuccessToast(R.string.image_load_failed)
        (this.target as RemoveActivity).finish()
    }

    /**
     * This overload always throws; callers must use the CreationExtras overload below.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
                "Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method."
        )
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (this.target as AppCompatDelegateImpl).checkCloseActionMenu(menu)
    }

    /**
     * Requires a ViewPager2 view and always returns true, reporting the command as handled even
     * when user input is disabled and no page changes. The next index is one past the view's
     * current item, e.g. 2 becomes 3.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val pager = view as ViewPager2
        val holder = this.target as com.google.firebase.messaging.v_2
        val nextItem = pager.currentItem + 1
        val innerPager = holder.r as ViewPager2
        if (innerPager.isUserInputEnabled) {
            innerPager.setCurrentItem(nextItem, true)
        }
        return true
    }

    /**
     * Kind 13 expects an AIFillActivity and opens EditActivity; every other kind expects an
     * AIGenerateResultActivity and opens EnhanceActivity. Both pass the uri as "data", which may
     * be null, along with the caller's name.
     */
    override fun onUriReady(uri: Uri?) {
        when (this.kind) {
            13 -> {
                val activity: Context = this.target as AIFillActivity
                val intent = Intent(activity, EditActivity::class.java)
                intent.putExtra("data", uri)
                intent.putExtra("calling_activity", "AIFillActivity")
                activity.startActivity(intent)
            }
            else -> {
                val activity: Context = this.target as AIGenerateResultActivity
                val intent = Intent(activity, EnhanceActivity::class.java)
                intent.putExtra("data", uri)
                intent.putExtra("calling_activity", "AIGenerateResultActivity")
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Shows the bitmap on the RemoveActivity canvas, sets processingState to 2 and requests an
     * upload. It then registers draw, detect and global-layout listeners that each wrap this
     * adapter, so they reach the same activity.
     */
    override fun onBitmap(bitmap: Bitmap) {
        val activity = this.target as RemoveActivity
        activity.canvas.setImageBitmap(bitmap)
        activity.canvas.requestLayout()
        activity.canvas.invalidate()
        activity.processingState = 2
        activity.requestUpload()
        activity.canvas.setOnDrawListener(ToggleMaskViewsTask(this, 1))
        activity.canvas.setOnDetectListener(BGEditHolder(this))
        activity.canvas.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutDispatcher(this, 6))
    }

    /**
     * The registry is ignored; the UriLoader receives this adapter as its fetcher factory, so
     * every fetcher comes from build(uri) below.
     */
    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> = UriLoader(this)

    override fun teardown() {}

    /**
     * Kind 5 returns the package name of the Context supplied by the InstanceProvider target; any
     * other kind builds an EventUploader around the EventStore held by a ComponentHolder target.
     */
    override fun get(): Any? {
        when (this.kind) {
            5 -> {
                val packageName = ((this.target as InstanceProvider).get() as Context).packageName
                // A null package name becomes a NullPointerException instead of being returned.
                if (packageName == null) {
                    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                }
                return packageName
            }
            else -> {
                val store = (this.target as ComponentHolder).instance as EventStore
                return EventUploader(store)
            }
        }
    }

    /**
     * Commits the crop on the EditActivity target. It saves the ratio and crop rect that onCancel
     * later restores, replaces the current bitmap with the cropped image and pushes an undo state.
     * It posts a follow-up runnable after 500 ms, then returns to the tool list with activeTool 8.
     */
    override fun onApply() {
        val activity = this.target as EditActivity
        FirebaseAnalytics.getInstance(activity).a(null, "edit_resize_confirm_click")
        activity.pendingCropRatio = activity.cropRatio
        activity.currentBitmap = activity.cropView.getCroppedImage()
        activity.pushUndoState(1)
        activity.setPreviewImage(activity.gpuPreview, activity.currentBitmap)
        activity.cropRect = activity.cropView.getCropRect()
        // The runnable wraps this adapter with kind 16, so it can reach the same activity.
        activity.gpuPreview.postDelayed(app.dispatch.DispatchRunnable(this, 16), 500L)
        activity.cropPanel.setVisibility(View.GONE)
        activity.toolList.setVisibility(View.VISIBLE)
        activity.showBottomBar()
        activity.setToolbarVisible(true)
        activity.activeTool = 8
    }

    override fun onSelected(item: PickerItem) {}

    /**
     * Requires a ProxyBillingActivityV2 target and an ActivityResult argument. It forwards the
     * response code and the intent extras to the receiver when one is set, logs unsuccessful
     * outcomes and always finishes the activity.
     */
    override fun onActivityResult(result: Any?) {
        val activity = this.target as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val data = activityResult.data
        val responseCode = zzc.zzh(data, "ProxyBillingActivityV2").a
        val receiver = activity.I
        if (receiver != null) {
            // A result without an intent sends null extras.
            receiver.send(responseCode, if (data == null) null else data.extras)
        }
        val resultCode = activityResult.resultCode
        // -1 is Activity.RESULT_OK; any other result code, or a nonzero response code, is logged,
        // so a result code of 0 with a response code of 0 is still logged.
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzn(
                    "ProxyBillingActivityV2",
                    "Alternative billing only dialog finished with resultCode " + resultCode +
                            " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    /**
     * Returns true whether or not the window has a callback to notify.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val callback = (this.target as AppCompatDelegateImpl).mWindow.getCallback()
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    /**
     * Matches classes only by exact equality, so a subclass of a registered class is not matched.
     * A class with no matching initializer throws IllegalArgumentException naming it.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val initializers = this.target as Array<ViewModelInitializer<*>>
        var viewModel: ViewModel? = null
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                viewModel = SavedStateHandlesVM()
            }
        }
        if (viewModel == null) {
            throw IllegalArgumentException("No initializer set for given class " + modelClass.name)
        }
        return viewModel as T
    }

    /**
     * Locks this, the same monitor the kind 19 constructor holds while reading; commit writes
     * synchronously.
     */
    @Synchronized
    fun clearPrefs() {
        (this.target as SharedPreferences).edit().clear().commit()
    }

    /**
     * The target must be a ContentResolver, which StreamLocalUriFetcher uses to open the uri as a
     * stream.
     */
    override fun build(uri: Uri): DataFetcher<InputStream> =
            StreamLocalUriFetcher(
                    (this.target as ContentResolver),
                    uri,
            )

    /**
     * Wraps the collector with the caller's coroutine context so emissions are checked against it.
     * The finally block releases the intercepted continuation even when the body throws or is
     * cancelled.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            val block = this.target as suspend FlowCollector<Any?>.() -> Unit
            block(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Undoes the crop session on the EditActivity target. It unlocks the aspect ratio, puts back
     * the crop rect and ratio saved by the last onApply and reselects that ratio in the list. It
     * hides the crop view in favour of the GPU preview and returns to the tool list with
     * activeTool 8, as onApply does.
     */
    override fun onCancel() {
        val activity = this.target as EditActivity
        FirebaseAnalytics.getInstance(activity).a(null, "edit_resize_cancel_click")
        activity.cropView.setFixedAspectRatio(false)
        activity.cropView.setCropRect(activity.cropRect)
        val ratio: CropPreset = activity.pendingCropRatio
        activity.cropRatio = ratio
        activity.cropRatios.setSelectedItem(ratio)
        activity.cropView.setVisibility(View.GONE)
        activity.gpuPreview.setVisibility(View.VISIBLE)
        activity.cropPanel.setVisibility(View.GONE)
        activity.toolList.setVisibility(View.VISIBLE)
        activity.showBottomBar()
        activity.setToolbarVisible(true)
        activity.activeTool = 8
    }

    /**
     * A checked item opens a colour picker with alpha and brightness sliders; any other item
     * applies the background at the item's index to the original image and mask at their original
     * size.
     */
    override fun onCancelled(item: PickerItem) {
        val activity = this.target as BackgroundHomeActivity
        // The custom colour entry only shows the colour picker and returns without opening the editor.
        if (item.checked) {
            val lastSelection = BackgroundHomeActivity.DEFAULT_VALUE
            val builder = ColorPickerDialog.Builder(activity)
            val positiveText = activity.getString(R.string.select)
            // The positive button listener wraps the activity with kind 1.
            val positiveAction = BgImageSelectListener(activity, 1)
            builder.setPositiveButton(positiveText, positiveAction)
            val negativeText = activity.getString(R.string.cancel)
            val negativeAction = DismissDialogListener(0)
            builder.setNegativeButton(negativeText, negativeAction)
            // The picker gets both its alpha and its brightness slider.
            builder.attachAlphaSlideBar(true)
            builder.attachBrightnessSlideBar(true)
            builder.create().show()
            return
        }
        activity.applyBackground(
                activity.originalUri,
                activity.maskUri,
                activity.originalWidth,
                activity.originalHeight,
                0.0f,
                item.index,
                null,
                null,
                false
        )
    }

    /** Returns the stored job id if it lies in 0..[maxId]; otherwise resets the counter and returns 0. */
    fun nextJobId(maxId: Int): Int {
        var jobId = 0
        // The lock is on the class, so all adapters in the process share it, not only this
        // instance.
        synchronized(MultiCallbackAdapter::class.java) {
            val database = this.target as WorkDatabase
            // Reading and advancing the counter in one transaction keeps two callers from
            // receiving the same id.
            database.beginTransaction()
            var current = 0
            try {
                val stored = database.preferenceDao().getLongValue("next_job_scheduler_id")
                jobId = 0
                if (stored != null) {
                    current = stored.toInt()
                } else {
                    current = 0
                }
                // The stored value wraps to 0 after Int.MAX_VALUE instead of overflowing.
                val next = if (current == Int.MAX_VALUE) 0 else current + 1
                database.preferenceDao().insertPreference(Preference("next_job_scheduler_id", next.toLong()))
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // For example, a stored 41 with maxId 100 stores 42 and returns 41, while a stored 150
            // first stores 151, is then reset to 1 and returns 0, so the next call returns 1.
            if (current >= 0 && current <= maxId) {
                jobId = current
            } else {
                (this.target as WorkDatabase).preferenceDao()
                        .insertPreference(Preference("next_job_scheduler_id", 1L))
            }
        }
        return jobId
    }

    /**
     * Steps the index shared with the PreviewCycleRunnable and reposts that runnable after 1500
     * ms, which keeps the cycle going.
     */
    fun advanceCarousel() {
        val state = this.target as PreviewCycleRunnable
        val index = state.index
        val next = index[0] + 1
        val items = state.items as ArrayList<*>
        // Wraps to the start, e.g. with 3 items index 2 becomes 0; an empty list throws
        // ArithmeticException on the modulo.
        index[0] = next % items.size
        val pair = items[index[0]] as Pair<*, *>
        // The cycle runnable plays the pair now at the advanced index.
        state.binding.previewContainer.postDelayed(state, 1500L)
    }

    /**
     * Locking the controller serialises crashes that arrive on several threads at once. This
     * thread blocks until the submitted task finishes, and failures are logged, never rethrown.
     */
    fun handleUncaughtException(settings: SettingsSource, thread: Thread, throwable: Throwable) {
        val controller = this.target as CrashController
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val currentTimeMillis = System.currentTimeMillis()
            // The timestamp is taken before submission, so the task records when the crash was
            // handled, not when the queue reached it.
            val task: Task<*> = controller.worker.queue.submit(
                    UncaughtExceptionTask(controller, currentTimeMillis, throwable, thread, settings)
            )
            try {
                TaskUtils.await(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Kind 13 throws IllegalArgumentException wrapping the IOException, which may be null; every
     * other kind only shows a toast.
     */
    override fun onError2(exception: IOException?) {
        when (this.kind) {
            13 -> throw IllegalArgumentException("Unable to create file.", exception)
            else -> BaseUtils.showSuccessToast(R.string.save_failed)
        }
    }
}
