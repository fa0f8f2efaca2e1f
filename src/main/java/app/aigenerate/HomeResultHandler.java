/*
 * Serves HomeFragment as two kinds of callback. As a LiveData observer it ignores the value it
 * receives and refreshes whichever of the grid, top and bottom adapters exist, so tiles redraw
 * after a subscription change. As an activity result callback it takes the image Uri returned
 * under "data" by the picker and opens the editing activity for the tool type stored in
 * ToolConfigManager.selectedTool, passing the Uri on under the same key.
 */
package app.aigenerate;

import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.EnhanceActivity;
import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.utils.ToolConfigManager;

import x.HashUtil;

import java.util.HashMap;

public final class HomeResultHandler implements Observer, ActivityResultCallback {
    public final int index;

    public final HomeFragment fragment;

    public HomeResultHandler(HomeFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * Each adapter may be null, e.g. the grid adapter before the first layout or after the
     * fragment was hidden, so each is checked before notifying.
     */
    @Override
    public final void onChanged(Object obj) {
        String value = (String) obj;
        BaseAdapter baseAdapter = this.fragment.toolAdapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
        RecyclerView.Adapter recyclerAdapterBase = this.fragment.topAdapter;
        if (recyclerAdapterBase != null) {
            recyclerAdapterBase.notifyDataSetChanged();
        }
        RecyclerView.Adapter recyclerAdapterBase2 = this.fragment.bottomAdapter;
        if (recyclerAdapterBase2 != null) {
            recyclerAdapterBase2.notifyDataSetChanged();
        }
    }

    /**
     * Only RESULT_OK (-1) is handled, so a cancelled pick starts nothing. Types are tested in the
     * order 2, 9, 4, 3, 5, 8, leading to remove, AI fill, enhance, background, expand and edit;
     * the first match starts its activity and returns.
     */
    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        if (result.getResultCode() == -1) {
            Uri uri = (Uri) result.getData().getParcelableExtra("data");
            if (HashUtil.matches(ToolConfigManager.getInstance().selectedTool, 2)) {
                Intent intent = new Intent(fragment.context, RemoveActivity.class);
                intent.putExtra("data", uri);
                fragment.startActivity(intent);
                return;
            }
            if (HashUtil.matches(ToolConfigManager.getInstance().selectedTool, 9)) {
                Intent intent2 = new Intent(fragment.context, AIFillActivity.class);
                intent2.putExtra("data", uri);
                fragment.startActivity(intent2);
                return;
            }
            if (HashUtil.matches(ToolConfigManager.getInstance().selectedTool, 4)) {
                Intent intent3 = new Intent(fragment.context, EnhanceActivity.class);
                intent3.putExtra("data", uri);
                fragment.startActivity(intent3);
                return;
            }
            if (HashUtil.matches(ToolConfigManager.getInstance().selectedTool, 3)) {
                Intent intent4 = new Intent(fragment.context, BackgroundHomeActivity.class);
                intent4.putExtra("data", uri);
                fragment.startActivity(intent4);
                return;
            }
            if (HashUtil.matches(ToolConfigManager.getInstance().selectedTool, 5)) {
                Intent intent5 = new Intent(fragment.context, ExpandActivity.class);
                intent5.putExtra("data", uri);
                fragment.startActivity(intent5);
                return;
            }
            if (HashUtil.matches(ToolConfigManager.getInstance().selectedTool, 8)) {
                // ToolClickListener stores a map with "tool_type" set to "sticker" or "text" for
                // those tiles and null for the other tiles of the same branch; when absent, the
                // edit_tool extra is left out.
                HashMap<String, String> toolParams = (HashMap<String, String>) ToolConfigManager.getInstance().toolParams;
                Intent intent6 = new Intent(fragment.context, EditActivity.class);
                if (toolParams != null && toolParams.containsKey("tool_type")) {
                    intent6.putExtra("edit_tool", toolParams.get("tool_type"));
                }
                intent6.putExtra("data", uri);
                fragment.startActivity(intent6);
            }
        }
    }
}
