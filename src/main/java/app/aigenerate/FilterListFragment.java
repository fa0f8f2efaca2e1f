/*
 * Shows the AI filter list in a RecyclerView and remembers which filter the user picked. When the
 * view is created, it shows three locked placeholder entries and starts loading the real catalog
 * through FilterCatalog. It also subscribes a FilterResultListener to BillingManager subscription
 * status, so the list redraws when that status changes. A second FilterResultListener, registered
 * for an activity result, carries the chosen image on to AIFiltersActivity. The selected filter's
 * key survives recreation through the saved instance state bundle.
 */
package app.aigenerate;

import app.callbacks.HeightAwareFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.HomeActivity;

import app.billing.BillingManager;
import app.editor.ItemGroup;
import app.editor.TextOptions;
import app.editor.ui.ContentAdapter;
import app.interfaces.AiFilterHostRef;
import app.billing.FilterCatalog;

import java.util.ArrayList;

public class FilterListFragment extends Fragment implements HeightAwareFragment {
    public RecyclerView recyclerView;
    /**
     * The filter the user chose; its font field is the key that is saved across recreation and
     * sent as the filter extra.
     */
    public TextOptions selectedFilter = null;
    public boolean isRestored = false;
    public AiFilterHostRef host;
    public ContentAdapter filterAdapter;
    public androidx.activity.result.ActivityResultLauncher launcher;
    public Context context = null;

    /**
     * Changes only the bottom padding, keeping the other three sides. It does nothing until
     * onViewCreated has found the RecyclerView.
     */
    @Override
    public final void setHeight(int height) {
        if (recyclerView != null) {
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    height);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement AiFilterHostRef, otherwise this cast throws
        // ClassCastException during attach.
        host = (AiFilterHostRef) context;
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_filter_list, viewGroup, false);
        NestedScrollView nestedScrollView = inflate.findViewById(R.id.list_nested_scroll);
        if (nestedScrollView != null) {
            nestedScrollView.setNestedScrollingEnabled(true);
        }
        // Inside HomeActivity the scroll area is pushed down by home_tab_top_margin; in any other
        // activity its top margin is zero.
        if (getActivity() instanceof HomeActivity) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams();
            marginLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.home_tab_top_margin), 0, 0);
            nestedScrollView.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams();
            marginLayoutParams2.setMargins(0, 0, 0, 0);
            nestedScrollView.setLayoutParams(marginLayoutParams2);
        }
        return inflate;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so that code running after detach sees null rather than the old activity
        // context.
        context = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        TextOptions textOptions = this.selectedFilter;
        // Nothing is saved when no filter is selected or its key is null, so restoration then
        // leaves selectedFilter untouched.
        if (textOptions != null) {
            String str = textOptions.font;
            if (str != null) {
                bundle.putString("selected_filter_key", str);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        BillingManager.getInstance().subscriptionStatus.observe(getViewLifecycleOwner(), new FilterResultListener(this));
        RecyclerView recyclerView2 = view.findViewById(R.id.recycler_filters);
        this.recyclerView = recyclerView2;
        recyclerView2.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        // HomeActivity may carry a pending bottom inset. Only positive values are applied, so 0
        // keeps the layout's own padding.
        if (getActivity() instanceof HomeActivity) {
            int pendingFragmentArg = ((HomeActivity) getActivity()).pendingFragmentArg;
            if (pendingFragmentArg > 0) {
                setHeight(pendingFragmentArg);
            }
        }
        this.launcher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new FilterResultListener(this));
        // Three locked placeholder items shown until the real filters arrive
        ArrayList arrayList = new ArrayList();
        TextOptions textOptions = new TextOptions();
        textOptions.locked = true;
        arrayList.add(textOptions);
        TextOptions textOptions2 = new TextOptions();
        textOptions2.locked = true;
        arrayList.add(textOptions2);
        TextOptions textOptions3 = new TextOptions();
        textOptions3.locked = true;
        arrayList.add(textOptions3);
        ItemGroup itemGroup = new ItemGroup("", "", arrayList);
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(itemGroup);
        // A single group with an empty title and key wraps the three placeholders, because
        // ContentAdapter is given a list of groups.
        this.filterAdapter = new ContentAdapter(arrayList2, this, 0);
        this.recyclerView.setAdapter(this.filterAdapter);
        FilterCatalog.load(this.context, new FilterLoadCallback(this, 21));
    }

    @Override
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            String string = bundle.getString("selected_filter_key");
            // A missing or empty key means no filter was selected, so selectedFilter is left as it
            // is.
            if (string == null || string.isEmpty()) {
                return;
            }
            // The filter is rebuilt from its key alone, with the other text fields empty. Any
            // exception from the constructor leaves no selection.
            try {
                this.selectedFilter = new TextOptions(false, string, "", "", "");
            } catch (Exception unused) {
                this.selectedFilter = null;
            }
        }
    }
}
