/*
 * Hosts the home screen: a cycling image preview, a grid of tool tiles and two lists of feature
 * cards, each leading to a gallery pick and then a tool activity. onViewCreated binds the views,
 * starts the preview cycle and registers ToolLayoutListener, which fills the grid on the first
 * layout with a known width. ToolClickListener handles grid taps and launches pickImageLauncher,
 * whose result HomeResultHandler routes to the activity of the selected tool. The preview cycle
 * runs through playAnimation, whose end listeners call advanceCarousel on the callback they are
 * given. Hiding the fragment resets the grid state so the next layout rebuilds it.
 */
package app.aigenerate;

import app.callbacks.HeightAwareFragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bundle.NotificationWrapper;
import app.billing.BillingManager;
import app.decor.SpaceItemDecoration;
import app.dispatch3.MultiCallbackAdapter;
import app.editor.AiFillOption;
import app.editor.ui.ContentAdapter;
import app.editor.ui.MultiClickListener;
import app.editor.ui.ToolListAdapter;
import app.preview.PreviewCycleRunnable;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements HeightAwareFragment {
    /**
     * Resized by setHeight; it stays null until onViewCreated binds it, and setHeight does nothing
     * while it is null.
     */
    public View spacer;
    /**
     * Registered in onViewCreated with HomeResultHandler as its callback; ToolClickListener
     * launches it to pick an image.
     */
    public ActivityResultLauncher pickImageLauncher;
    /**
     * Built by ToolLayoutListener on the first usable layout and set to null when the fragment is
     * hidden.
     */
    public ToolListAdapter toolAdapter;
    public ContentAdapter topAdapter;
    public ContentAdapter bottomAdapter;
    /**
     * Kept so onDestroyView can unregister it from the grid's view tree observer.
     */
    public ToolLayoutListener layoutListener;
    public ImageView backgroundButton;
    public ImageView enhanceButton;
    public ImageView expandButton;
    public ImageView eraseButton;
    public GridView toolGrid;
    public RecyclerView topRecycler;
    public RecyclerView bottomRecycler;
    public LinearLayout toolsContainer;
    public FrameLayout previewContainer;
    public View panel;
    public ImageView previewImage;
    /**
     * Overlay that shows the incoming image during an animation; the reveal listeners copy its
     * drawable into previewImage and hide it when the animation ends.
     */
    public ImageView animImage;
    public TextView statusText;
    /**
     * True while the grid shows both primaryTools and secondaryTools; flipped by
     * ToolClickListener's more/less tile.
     */
    public boolean expanded = false;
    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    public Context context = null;
    /**
     * Makes ToolLayoutListener build the grid once; reset when the fragment is hidden to force a
     * rebuild.
     */
    public boolean initialized = false;
    /**
     * The first seven tools of the ordered list, filled by ToolLayoutListener; secondaryTools
     * holds the rest.
     */
    public final ArrayList primaryTools = new ArrayList();
    public final ArrayList secondaryTools = new ArrayList();

    public HomeFragment() {
    }

    /**
     * Loads drawableRes into animImage and runs one of three animators. SLIDE animates an int from
     * 0 to the preview container width over 3 s and ends through ImageRevealListener mode 0; FADE
     * animates a float from 1 to 0 over 1.5 s and ends through ImageRevealListener mode 1; any
     * other type, TRANSLATE included, animates 0 to the width over 0.5 s after a 0.5 s delay and
     * ends through TextRevealListener, which gets drawableRes to choose its caption. Each branch's
     * end listener calls advanceCarousel on the given callback.
     */
    public static void playAnimation(HomeFragment homeFragment, int drawableRes, AnimationType animationType, MultiCallbackAdapter multiCallbackAdapter) {
        homeFragment.animImage.setImageResource(drawableRes);
        if (animationType == AnimationType.SLIDE) {
            ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(0, homeFragment.previewContainer.getWidth());
            valueAnimatorOfInt.addUpdateListener(new ViewAnimationListener(homeFragment, 0));
            valueAnimatorOfInt.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimatorOfInt.setDuration(3000L);
            valueAnimatorOfInt.addListener(new ImageRevealListener(0, multiCallbackAdapter, homeFragment));
            valueAnimatorOfInt.start();
            return;
        }
        if (animationType != AnimationType.FADE) {
            ValueAnimator valueAnimatorOfInt2 = ValueAnimator.ofInt(0, homeFragment.previewContainer.getWidth());
            valueAnimatorOfInt2.addUpdateListener(new ViewAnimationListener(homeFragment, 2));
            valueAnimatorOfInt2.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimatorOfInt2.setStartDelay(500L);
            valueAnimatorOfInt2.setDuration(500L);
            valueAnimatorOfInt2.addListener(new TextRevealListener(drawableRes, multiCallbackAdapter, homeFragment));
            valueAnimatorOfInt2.start();
            return;
        }
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimatorOfFloat.addUpdateListener(new ViewAnimationListener(homeFragment, 1));
        valueAnimatorOfFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimatorOfFloat.setDuration(1500L);
        valueAnimatorOfFloat.addListener(new ImageRevealListener(1, multiCallbackAdapter, homeFragment));
        valueAnimatorOfFloat.start();
    }

    // maps a preview drawable to the feature category it shows
    public static int iconToCategory(int drawableRes) {
        // Previews 1 and 2 give 2, 3 and 4 give 4, 5 to 7 give 3; any other value, such as
        // home_preview_8 or an id that is not a preview, falls through to 6.
        if (drawableRes == R.drawable.home_preview_1 || drawableRes == R.drawable.home_preview_2) {
            return 2;
        }
        if (drawableRes == R.drawable.home_preview_3 || drawableRes == R.drawable.home_preview_4) {
            return 4;
        }
        return (drawableRes == R.drawable.home_preview_5 || drawableRes == R.drawable.home_preview_6 || drawableRes == R.drawable.home_preview_7) ? 3 : 6;
    }

    /**
     * Before onViewCreated binds the spacer this does nothing, which is why onViewCreated
     * reapplies any height HomeActivity already holds.
     */
    @Override
    public final void setHeight(int height) {
        View view = this.spacer;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            this.spacer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the activity only while the fragment is added, otherwise null.
     */
    public final FragmentActivity getHostActivity() {
        if (isAdded()) {
            return getActivity();
        }
        return null;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
    }

    /**
     * Unregisters the grid layout listener so it cannot keep firing for a destroyed view
     * hierarchy.
     */
    @Override
    public final void onDestroyView() {
        ToolLayoutListener toolLayoutListener;
        GridView gridView = this.toolGrid;
        if (gridView != null && (toolLayoutListener = this.layoutListener) != null) {
            gridView.getViewTreeObserver().removeOnGlobalLayoutListener(toolLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * On hide, drops the grid adapter and tool lists and clears initialized and expanded; the
     * layout listener stays registered, so the next global layout with a nonzero grid width
     * rebuilds the grid collapsed, re-reading the survey preference.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (this.toolAdapter != null) {
                this.toolAdapter = null;
            }
            this.initialized = false;
            this.expanded = false;
            this.primaryTools.clear();
            this.secondaryTools.clear();
        }
    }

    /**
     * Order of setup: analytics and any image handed in by another app, then view lookups, pending
     * spacer height, the preview cycle, button and tool-list listeners, the subscription observer
     * and last the image-pick launcher.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        FragmentActivity hostActivity = getHostActivity();
        Uri uri = null;
        if (hostActivity != null) {
            NotificationWrapper.attachFragment(getHostActivity());
            FirebaseAnalytics.getInstance(getHostActivity()).a(null, "splash_scr");
            FirebaseAnalytics.getInstance(getHostActivity()).a(null, "home_view");
        }
        // an image shared or opened from another app goes straight to the remover
        Intent intent = getHostActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // A SEND intent carries the image in the stream extra; a VIEW intent carries it as data
        // and is taken only for image MIME types.
        if ("android.intent.action.SEND".equals(action)) {
            uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
        } else if ("android.intent.action.VIEW".equals(action) && type != null && type.startsWith("image/")) {
            uri = intent.getData();
        }
        // Only on a fresh creation with no saved state, so a restored view does not reopen the
        // remover; clearing the action keeps the same intent from matching SEND or VIEW when the
        // view is created again.
        if (uri != null && bundle == null) {
            intent.setAction(null);
            FragmentActivity activity = getHostActivity();
            Intent removeIntent = new Intent(activity, RemoveActivity.class);
            removeIntent.putExtra("data", uri);
            startActivity(removeIntent);
        }
        super.onViewCreated(view, bundle);
        toolsContainer = view.findViewById(R.id.ll_home_tools);
        backgroundButton = view.findViewById(R.id.iv_home_background);
        enhanceButton = view.findViewById(R.id.iv_home_enhance);
        expandButton = view.findViewById(R.id.iv_home_expand);
        eraseButton = view.findViewById(R.id.iv_home_erase);
        toolGrid = view.findViewById(R.id.grid_home_tools);
        topRecycler = view.findViewById(R.id.rv_home_top);
        bottomRecycler = view.findViewById(R.id.rv_home_bottom);
        previewContainer = view.findViewById(R.id.fl_home_preview);
        panel = view.findViewById(R.id.view_home_panel);
        previewImage = view.findViewById(R.id.iv_home_preview);
        animImage = view.findViewById(R.id.iv_home_preview_anim);
        statusText = view.findViewById(R.id.tv_home_status);
        spacer = view.findViewById(R.id.view_home_spacer);
        // The height is applied only when already known. A later setHeight call sets it
        // otherwise.
        if (getActivity() instanceof HomeActivity) {
            int bottomBarHeight = ((HomeActivity) getActivity()).pendingFragmentArg;
            if (bottomBarHeight > 0) {
                setHeight(bottomBarHeight);
            }
        }
        // preview slides: animation type and drawable
        ArrayList previews = new ArrayList();
        previews.add(new Pair(AnimationType.SLIDE, R.drawable.home_preview_2));
        previews.add(new Pair(AnimationType.TRANSLATE, R.drawable.home_preview_3));
        previews.add(new Pair(AnimationType.SLIDE, R.drawable.home_preview_4));
        previews.add(new Pair(AnimationType.TRANSLATE, R.drawable.home_preview_5));
        previews.add(new Pair(AnimationType.FADE, R.drawable.home_preview_6));
        previews.add(new Pair(AnimationType.FADE, R.drawable.home_preview_7));
        previews.add(new Pair(AnimationType.TRANSLATE, R.drawable.home_preview_8));
        previews.add(new Pair(AnimationType.FADE, R.drawable.home_preview_9));
        previews.add(new Pair(AnimationType.FADE, R.drawable.home_preview_10));
        previews.add(new Pair(AnimationType.TRANSLATE, R.drawable.home_preview_1));
        // A one-element array, so the click listener and the cycle runnable share and update the
        // same slide position.
        int[] previewIndex = {0};
        previewContainer.setOnClickListener(new MultiClickListener(this, previewIndex, previews, 4));
        // Posted rather than run now, so the cycle starts on a later pass of the main thread,
        // after this setup returns.
        previewContainer.post(new PreviewCycleRunnable(this, previewIndex, previews));
        backgroundButton.setOnClickListener(new HomeClickListener(this, 0));
        enhanceButton.setOnClickListener(new HomeClickListener(this, 1));
        expandButton.setOnClickListener(new HomeClickListener(this, 2));
        eraseButton.setOnClickListener(new HomeClickListener(this, 3));
        toolsContainer.setOnClickListener(new HomeClickListener(this, 4));
        int spacing = getResources().getDimensionPixelSize(R.dimen.list_item_spacing);
        // Each subscription status change refreshes all three tool adapters through
        // HomeResultHandler.onChanged; the observer is bound to the view lifecycle, so it stops
        // with the view.
        BillingManager.getInstance().subscriptionStatus.observe(getViewLifecycleOwner(), new HomeResultHandler(this, 0));
        ArrayList gridItems = new ArrayList();
        ArrayList tools = new ArrayList();
        // Both lists are filled later by ToolLayoutListener; gridItems becomes the list it hands
        // to the grid adapter and to ToolClickListener.
        layoutListener = new ToolLayoutListener(this, tools, gridItems);
        toolGrid.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        ArrayList topItems = new ArrayList();
        ArrayList bottomItems = new ArrayList();
        // The leading numbers match the tool type codes ToolLayoutListener gives the same tools,
        // e.g. 3 for background, 2 for magic remove and 9 for AI fill.
        topItems.add(new AiFillOption(3, false, false, R.drawable.ic_home_background, R.string.tool_background));
        topItems.add(new AiFillOption(2, false, false, R.drawable.ic_home_magic_remove, R.string.tool_magic_remove));
        topItems.add(new AiFillOption(4, false, true, R.drawable.ic_home_enhance, R.string.tool_enhance));
        topItems.add(new AiFillOption(5, false, false, R.drawable.ic_home_expand, R.string.tool_expand));
        topItems.add(new AiFillOption(8, false, false, R.drawable.ic_home_edit, R.string.tool_edit));
        bottomItems.add(new AiFillOption(7, false, false, R.drawable.ic_home_ai_generate, R.string.ai_generate));
        bottomItems.add(new AiFillOption(6, false, false, R.drawable.ic_home_ai_filters, R.string.ai_filters));
        bottomItems.add(new AiFillOption(9, true, false, R.drawable.ic_home_ai_fill, R.string.ai_fill));
        HomeResultHandler topHandler = new HomeResultHandler(this, 1);
        ContentAdapter top = topAdapter = new ContentAdapter(topItems, topHandler, 2);
        topRecycler.setAdapter(top);
        topRecycler.addItemDecoration(new SpaceItemDecoration(spacing, 1));
        HomeResultHandler bottomHandler = new HomeResultHandler(this, 2);
        ContentAdapter bottom = bottomAdapter = new ContentAdapter(bottomItems, bottomHandler, 2);
        bottomRecycler.setAdapter(bottom);
        bottomRecycler.addItemDecoration(new SpaceItemDecoration(spacing, 1));
        // Registered during view creation, before the fragment starts, as the activity result API
        // requires; its callback routes the picked image to the activity of the selected tool.
        pickImageLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new HomeResultHandler(this, 3));
    }
}
