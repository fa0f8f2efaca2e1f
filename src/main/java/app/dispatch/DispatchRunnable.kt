/*
 * Runs one of many unrelated UI and background actions, chosen by kind, against a single target
 * whose type depends on that kind. Each branch casts target and then does its step: placing a
 * slider selector, recreating an activity, flushing pending metadata, fitting an image view,
 * rebuilding gallery lists, showing a one-time tutorial, driving lifecycle events, or loading
 * emoji font metadata through loadFontMetadata. The class keeps no state beyond target and kind,
 * so a caller only has to pair each kind with a target of the matching type before posting or
 * running it.
 */
package app.dispatch

import app.dispatch3.MultiCallbackAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.emoji2.text.q
import androidx.lifecycle.G_2
import androidx.lifecycle.Lifecycle
import autoslide.AutoSlideRunnable
import cache.ClearState
import app.callbacks2.Dispatcher
import com.talrovan.magiceraser.R
import com.talrovan.magiceraser.activities.AIFiltersActivity
import com.talrovan.magiceraser.activities.AIGenerateResultActivity
import com.talrovan.magiceraser.activities.BGEditActivity
import com.talrovan.magiceraser.activities.BillingActivity
import com.talrovan.magiceraser.activities.EditActivity
import com.talrovan.magiceraser.activities.EnhanceActivity
import com.talrovan.magiceraser.activities.ExpandResultsActivity
import com.talrovan.magiceraser.activities.GalleryActivity
import com.talrovan.magiceraser.activities.HomeActivity
import com.talrovan.magiceraser.utils.AppPreferences
import com.talrovan.magiceraser.utils.BaseUtils
import com.talrovan.magiceraser.utils.MediaStoreUtil
import com.google.android.material.carousel.CarouselLayoutManager
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import app.billing.DelegateHolder
import app.ui.RatingDialog
import app.editor.ui.FontItemHolder
import app.editor.GalleryBucket
import app.editor.ImageUriInfo
import androidx.core.content.ContextCompat.getDrawable
import jobs.JobState
import app.callbacks.ClickHandler
import app.callbacks.TabSelectedHandler
import app.callbacks.RemoveAnimatorListener
import app.callbacks.RemoveClickListener
import app.callbacks.TabSelectionListener
import metadata.ListStore
import metadata.MetadataWriter
import operators.Operator
import recreate.ActivityRecreateHelper
import recreate.RecreationCallbacks
import requests.RequestTask
import androidx.core.content.ContextCompat
import runnables.PairRunnable
import runner.SectionRunner
import session.ListRegistration
import tasks.ActionHolder
import tasks.HolderTask
import tasks.TaskWrapper
import androidx.core.graphics.TypefaceCompat
import androidx.core.graphics.TypefaceCompatUtil
import androidx.emoji2.text.MetadataRepo
import worker.CompositionTasks
import app.dispatch2.ResizeActivityHolder
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * The target must have the type that the branch for kind casts to, or run throws
 * ClassCastException; any kind outside 0 to 28, negatives included, takes the else branch.
 */
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // BrightnessSlideBar
                val slider = this.target as BrightnessSlideBar
                val selector = slider.getChildAt(0)
                // The right-most x the selector can reach, used both as the default saved value
                // and as the position when no preference name is set; a 300-wide slider with a
                // 20-wide selector gives 280.
                val value = slider.width - selector.width
                if (slider.preferenceName != null) {
                    val prefs = AppPreferences.getInstanceWithContext(slider.context)
                    val preferenceName = slider.preferenceName
                    val saved = prefs.prefs.getInt(preferenceName + "_SLIDER_BRIGHTNESS", value)
                    // The saved value is a left edge, so half the selector width is added before
                    // updateSelectorX; with no saved entry in the example above this passes 10 +
                    // 280 = 290.
                    slider.updateSelectorX(selector.width / 2 + saved)
                } else {
                    selector.x = value.toFloat()
                }
            }
            1 -> {
                // Recreate the activity; below API 28 it may be relaunched through reflection.
                val activity = this.target as Activity
                if (!activity.isFinishing) {
                    val handler = ActivityRecreateHelper.mainHandler
                    val relaunchMethod = ActivityRecreateHelper.relaunchMethod
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // The reflective path is tried only when a stop method was found and, on
                        // API 26 or 27, a relaunch method was also found; otherwise control drops
                        // to the plain recreate at the end.
                        if ((sdk != 26 && sdk != 27 || relaunchMethod != null) &&
                            (ActivityRecreateHelper.stopMethod != null || ActivityRecreateHelper.stopMethodLegacy != null)
                        ) {
                            try {
                                val token = ActivityRecreateHelper.tokenField.get(activity)
                                // A null token or a null main thread skips the reflective path and
                                // ends in the plain recreate below.
                                if (token != null) {
                                    val activityThread = ActivityRecreateHelper.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = RecreationCallbacks(activity)
                                        // The callbacks are registered before the relaunch so they
                                        // already see the lifecycle events it causes.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        // Handler.post queues this on the main handler, so it runs
                                        // only after the current run call has returned.
                                        handler.post(PairRunnable(callbacks, token, 2, false))
                                        val viaRelaunch = sdk == 26 || sdk == 27
                                        try {
                                            if (viaRelaunch) {
                                                relaunchMethod.invoke(
                                                    activityThread,
                                                    token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // Posted in finally, so this second runnable is queued
                                            // even when the relaunch call throws.
                                            handler.post(PairRunnable(application, callbacks, 3, false))
                                        }
                                        // Returning here skips the fallback recreate, so a
                                        // successful reflective path recreates once.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        // Reached when a precondition failed, a field was null, or any throwable
                        // was caught, including one thrown by the relaunch call after its finally
                        // has run.
                        activity.recreate()
                    }
                }
            }
            2 -> {
                val c: CompositionTasks = this.target as CompositionTasks
                val activititesClass = c.guard
                // The section runs with a ResizeActivityHolder of kind 3 built around the same
                // CompositionTasks.
                val listener = ResizeActivityHolder((c), 3)
                (activititesClass as SectionRunner).runSection(listener)
            }
            3 -> {
                RequestTask.execute((this.target) as RequestTask)
            }
            4 -> {
                Operator.apply((this.target) as Operator)
            }
            5 -> {
                val listener = (this.target as ClearState)
                // The pending task is cleared before the flush, so a new one can be scheduled
                // while this write is in progress.
                @Suppress("UNCHECKED_CAST")
                (listener.pendingTask as AtomicReference<Any?>).set(null)
                var map: Map<*, *>? = null
                // The snapshot and the clearing of the mark happen together under the listener's
                // lock; a second run with no new change sees the mark unset and writes nothing.
                synchronized((listener)) {
                    @Suppress("UNCHECKED_CAST")
                    val atom = (listener.keysRef as AtomicMarkableReference<ListStore?>)
                    if (atom.isMarked) {
                        map = (atom.reference as ListStore).snapshot()
                        // Keeps the same store but clears the mark, so the change is written only
                        // once.
                        atom.set(atom.reference as ListStore, false)
                    }
                }
                // The write happens outside the lock, so a slow store does not block threads that
                // mark new changes.
                if (map != null) {
                    val registration = listener.registration as ListRegistration
                    val store = registration.store as MetadataWriter
                    val identifier = registration.identifier as String
                    store.write(identifier, map, listener.scope)
                }
            }
            6 -> {
                val holder = this.target as ActionHolder
                val call = holder.task
                if (call != null) {
                    val state = call.job as JobState
                    // A job that is already done or cancelled is not advanced again.
                    if (!state.isDone && !state.isCancelled) {
                        call.proceed()
                    }
                }
                // Cleared even when there was no task or it was skipped, so a later run can be
                // scheduled.
                holder.scheduled = null
            }
            7 -> {
                (this.target as HolderTask).process()
            }
            8 -> {
                val slideShowRunnable = this.target as TaskWrapper
                val executor = slideShowRunnable.owner
                // Each run hands the owner's queue a fresh AutoSlideRunnable of kind 16 rather
                // than repeating work here.
                executor.queue.submit(AutoSlideRunnable(executor, 16))
            }
            9 -> {
                val contents = (this.target as CarouselLayoutManager)
                contents.requestLayout()
            }
            10 -> {
                ((this.target as TabSelectedHandler).host.originScreen as AIFiltersActivity).isSaving = false
            }
            11 -> {
                val activity = this.target as AIGenerateResultActivity
                try {
                    var measuredWidth = (activity.imageView.parent as View).measuredWidth
                    var measuredHeight = (activity.imageView.parent as View).measuredHeight
                    val bitmapWidth = activity.resultBitmap.width.toDouble()
                    val bitmapHeight = activity.resultBitmap.height.toDouble()
                    val containerHeight = measuredHeight.toDouble()
                    val containerWidth = measuredWidth.toDouble()
                    // Fit the image view to the bitmap's aspect ratio inside the container.
                    if (bitmapHeight / containerHeight >= bitmapWidth / containerWidth) {
                        measuredWidth = (bitmapWidth * containerHeight / bitmapHeight).toInt()
                    } else {
                        measuredHeight = (bitmapHeight * containerWidth / bitmapWidth).toInt()
                    }
                    // Padding is removed so that the layout size equals the visible bitmap area.
                    activity.imageView.setPadding(0, 0, 0, 0)
                    val layoutParams: ViewGroup.MarginLayoutParams =
                        activity.imageView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.width = measuredWidth
                    layoutParams.height = measuredHeight
                    activity.imageView.layoutParams = layoutParams
                } catch (e: Exception) {
                    Log.e("AIGenerateResult", "error relayout image view", e)
                }
            }
            12 -> {
                // Rebuilds the background list for the dispatcher's owning activity, with null as
                // the second argument.
                BGEditActivity.populateBackgroundList((this.target as Dispatcher).owner as BGEditActivity, null)
            }
            13 -> {
                val executor = this.target as TabSelectionListener
                (executor.target as BGEditActivity).isSaving = false
            }
            14 -> {
                val ex = this.target as Exception
                Log.e("BackgroundHomeActivity", "Error loading background images", ex)
            }
            15 -> {
                val holder = this.target as DelegateHolder
                BaseUtils.showToast(R.string.error_loading_editor_data)
                val activity = holder.activity as EditActivity
                activity.loadingOverlay.visibility = View.GONE
                activity.bottomBar.visibility = View.VISIBLE
                activity.topPanel.visibility = View.VISIBLE
            }
            16 -> {
                val activity = (this.target as MultiCallbackAdapter).target as EditActivity
                activity.gpuPreview.bringToFront()
                activity.gpuPreview.requestRender()
                activity.cropView.visibility = View.GONE
                activity.gpuPreview.visibility = View.VISIBLE
            }
            17 -> {
                // First start of the enhance screen: show the tutorial overlay once.
                val activity = this.target as EnhanceActivity
                // The flag defaults to true and is set to false at the end of this block, so the
                // overlay is shown only until that preference is written.
                if (AppPreferences.getInstance().prefs.getBoolean("first_start_enhance", true)) {
                    activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.overlay_dim)
                    activity.progressOverlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.overlay_dim))
                    activity.progressOverlay.isClickable = true
                    val canvas = activity.canvas
                    canvas.showDivider = true
                    canvas.invalidate()
                    // Each later bringToFront puts its view above the earlier ones, so the footer
                    // ends up topmost and the dimmed overlay stays underneath.
                    activity.canvas.bringToFront()
                    activity.findViewById<View>(R.id.toolbar)?.bringToFront()
                    activity.findViewById<View>(R.id.auto_94)?.bringToFront()
                    activity.hintText.visibility = View.VISIBLE
                    activity.hintText.bringToFront()
                    activity.footerView.bringToFront()
                    activity.footerView.isClickable = true
                    // A ClickHandler of kind 2 on the clickable footer takes over from the dimmed
                    // overlay.
                    activity.footerView.setOnClickListener(ClickHandler(activity, 2))
                    AppPreferences.getInstance().prefs.edit().putBoolean("first_start_enhance", false).apply()
                }
            }
            18 -> {
                val activity = this.target as ExpandResultsActivity
                // The expand request starts only when both bitmaps exist; otherwise the scale
                // factor is left unchanged as well.
                if (activity.canvasBitmap != null && activity.maskBitmap != null) {
                    activity.scaleFactor = 2
                    activity.startExpandRequest()
                }
            }
            19 -> {
                val activity = this.target as GalleryActivity
                // Both the folder and photo lists are cleared and refilled from MediaStoreUtil on
                // every run, so repeated runs do not duplicate entries.
                activity.folderItems.clear()
                val allImages = MediaStoreUtil.imageList
                val coverUri = if (allImages.size > 0) (allImages[0] as ImageUriInfo).uri else null
                // Id -1 marks the all-photos entry; its cover is the first image or null when
                // there are none, and its count is the total image count.
                val allBucket = GalleryBucket(-1L, activity.getString(R.string.all_photos), coverUri, allImages.size)
                activity.folderItems.add(allBucket)
                val bucketIds = MediaStoreUtil.folderList
                val size = bucketIds.size
                var index = 0
                while (index < size) {
                    val item = bucketIds[index]
                    index++
                    val bucketId = item as Long
                    val name = (MediaStoreUtil.bucketMap as Map<*, *>)[bucketId] as String?
                    val bucketImages = MediaStoreUtil.getImagesInBucket(bucketId)
                    // An empty bucket gets a null cover and a count of 0.
                    val bucketCover = if (bucketImages.size > 0) (bucketImages[0] as ImageUriInfo).uri else null
                    activity.folderItems.add(GalleryBucket(bucketId, name, bucketCover, bucketImages.size))
                }
                activity.folderAdapter.notifyDataSetChanged()
                activity.photoItems.clear()
                val openedId = AppPreferences.getInstance().prefs.getLong("opened_bucket_id", -1L)
                activity.selectedBucketId = openedId
                // A stored id that no longer matches a current folder falls back to -1, which
                // shows all photos.
                if (!MediaStoreUtil.folderList.contains(openedId)) {
                    activity.selectedBucketId = -1L
                }
                val selectedId = activity.selectedBucketId
                if (selectedId == -1L) {
                    activity.photoItems.addAll(MediaStoreUtil.imageList)
                    activity.pickText.setText(R.string.all_photos)
                } else {
                    activity.pickText.setText((MediaStoreUtil.bucketMap as Map<*, *>)[selectedId] as String?)
                    activity.photoItems.addAll(MediaStoreUtil.getImagesInBucket(activity.selectedBucketId))
                }
                activity.photoAdapter.notifyDataSetChanged()
            }
            20 -> {
                val hc = this.target as HomeActivity
                run {
                    // The scope function is inline, so this return leaves the whole run method; a
                    // finishing or destroyed activity keeps adsPending unchanged and gets no
                    // billing screen.
                    if (hc.isFinishing || hc.isDestroyed) return
                    hc.adsPending = false

                    val i = Intent(hc, BillingActivity::class.java)
                    // The false value is sent as the main_page extra to the billing screen.
                    i.putExtra("main_page", false)
                    hc.startActivity(i)
                }
            }
            21 -> {
                val s = this.target as RemoveAnimatorListener
                // The click is simulated only while detection is active and both the overlay panel
                // and the right status icon are visible.
                if (s.activity.detectingActive && s.activity.overlayPanel.visibility == View.VISIBLE && s.activity.rightStatusIcon.visibility == View.VISIBLE) {
                    RemoveClickListener(s.activity, 2).onClick(s.activity.dimOverlay)
                }
            }
            22 -> {
                val s = this.target as RemoveAnimatorListener
                // Same guard as the kind-21 branch but checking the left icon, and the click uses
                // RemoveClickListener kind 5 instead of 2.
                if (s.activity.detectingActive && s.activity.overlayPanel.visibility == View.VISIBLE && s.activity.leftStatusIcon.visibility == View.VISIBLE) {
                    RemoveClickListener(s.activity, 5).onClick(s.activity.dimOverlay)
                }
            }
            23 -> {
                val holder = this.target as FontItemHolder
                // Shows the title in the default typeface and hides the progress bar, so the item
                // is visible again after its font is not applied.
                holder.titleView.typeface = Typeface.DEFAULT
                holder.progressBar.visibility = View.GONE
                holder.titleView.visibility = View.VISIBLE
            }
            24 -> {
                val p = this.target as RatingDialog
                // Every one of the five stars is reset to the empty drawable.
                val listView = arrayOf(p.star1, p.star2, p.star3, p.star4, p.star5)
                listView.forEach {
                    it.setImageDrawable(getDrawable(p.context, R.drawable.ic_star_empty))
                }
            }
            25 -> {
                (this.target as Activity).invalidateOptionsMenu()
            }
            26 -> {
                val holder = this.target as androidx.activity.j_2
                val pending = holder.e
                // The stored runnable runs at most once, because the field is cleared right after
                // it runs.
                if (pending != null) {
                    pending.run()
                    holder.e = null
                }
            }
            27 -> {
                androidx.activity.l_2.b((this.target) as androidx.activity.l_2)
            }
            28 -> {
                loadFontMetadata()
            }
            else -> {
                val obj = this.target as G_2
                val registry = obj.s
                // ON_PAUSE is dispatched only when the counter e is zero, and i records that it
                // was dispatched.
                if (obj.e == 0) {
                    obj.i = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (obj.d == 0) {
                    // ON_STOP follows only when d is zero and the pause step has been recorded in
                    // i; q is then set to true.
                    if (obj.i) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                        obj.q = true
                    }
                }
            }
        }
    }

    /** Loads the emoji font and its metadata and reports the outcome to the loader's callback. */
    private fun loadFontMetadata() {
        val config = this.target as q
        synchronized(config.q) {
            // A cleared callback means loading is no longer wanted.
            if (config.u == null) return
        }
        try {
            // Only result code 0 continues; any other code, including 2, throws and is handled by
            // the catch below.
            val result = config.d()
            val resultCode = result.resultCode
            if (resultCode == 2) {
                synchronized(config.q) {
                }
            }
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }

            // The outer try is used as an expression, so map receives the value returned by
            // MetadataRepo.create.
            val map = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val loadedTypeface = TypefaceCompat.createFromFontInfo(config.d, null, arrayOf(result), 0)
                val buffer = TypefaceCompatUtil.mmap(config.d, null, result.uri)
                // A failed memory map or typeface turns into an exception, and so into the failure
                // callback.
                if (buffer == null || loadedTypeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    MetadataRepo.create(loadedTypeface, buffer)
                } finally {
                    // Each beginSection is paired with an endSection in a finally, so the trace
                    // sections stay balanced even when creation throws.
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            synchronized(config.q) {
                // The safe call delivers nothing if u was cleared after the check at the start.
                config.u?.onLoaded(map)
            }
            // b is called on both the success and the failure path.
            config.b()
        } catch (throwable: Throwable) {
            synchronized(config.q) {
                config.u?.onFailed(throwable)
            }
            config.b()
        }
    }
}
