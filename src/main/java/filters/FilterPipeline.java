/*
 * Turns the editor's 0 to 100 adjust values into GPUImage filters and chains them into one group.
 * Each setter replaces the filter in its slot of the filters map. build assembles a new group from
 * the map in FilterKey order, so a setter's change only reaches the image after build runs again.
 * Highlights and shadows feed one shared filter.
 */
package filters;

import app.editor.AdjustParams;

import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The adjust filters built from AdjustParams values (0 to 100, 50 neutral; highlights neutral at
 * 100 and shadows at 0) plus the preset filter in COMMON_FILTER. The setters change the filters
 * only, never params.
 */
public final class FilterPipeline {
    public AdjustParams params;
    public GPUImageFilterGroup filterGroup;
    /**
     * Holds at most one filter per slot; putting a filter again replaces the previous one.
     */
    public HashMap<FilterKey, GPUImageFilter> filters;
    /** Both values share one filter, so each setter needs the other's last value. */
    private int highlights = 100;
    private int shadows = 0;

    /**
     * Leaves filters null, so it must be assigned before any setter or build is called.
     */
    public FilterPipeline() {
    }

    public FilterPipeline(AdjustParams params) {
        this.params = params;
        this.filterGroup = new GPUImageFilterGroup();
        this.filters = new HashMap<>();
        setBrightness(params.brightness);
        setContrast(params.contrast);
        setSaturation(params.saturation);
        // The vignette slot holds the exposure value.
        setExposure(params.vignette);
        setHighlights(params.highlights);
        setShadows(params.shadows);
        setWarmth(params.warmth);
        setSharpness(params.sharpness);
    }

    public final void setBrightness(int value) {
        // 70 gives 0.2, 50 gives 0 and 0 gives -0.5.
        filters.put(FilterKey.BRIGHTNESS, new GPUImageBrightnessFilter((value - 50) / 100.0f));
    }

    public final void setContrast(int value) {
        // A contrast of 1 is neutral; 0 gives 0.5 and 100 gives 1.5.
        filters.put(FilterKey.CONTRAST, new GPUImageContrastFilter(1.0f + (value - 50) / 100.0f));
    }

    public final void setSaturation(int value) {
        // Saturation is a multiplier: 50 gives 1 (unchanged), 0 gives 0 (grey) and 100 gives 2.
        filters.put(FilterKey.SATURATION, new GPUImageSaturationFilter(value / 50.0f));
    }

    public final void setExposure(int value) {
        // The range is -1 to 1; 75 gives 0.5.
        filters.put(FilterKey.EXPOSURE, new GPUImageExposureFilter((value - 50) / 50.0f));
    }

    public final void setHighlights(int value) {
        highlights = value;
        // The filter takes shadows first, then highlights, both divided by 100. Example: shadows 0
        // and highlights 100 give (0, 1).
        filters.put(FilterKey.HIGHLIGHT_SHADOW, new GPUImageHighlightShadowFilter(shadows / 100.0f, highlights / 100.0f));
    }

    public final void setShadows(int value) {
        shadows = value;
        filters.put(FilterKey.HIGHLIGHT_SHADOW, new GPUImageHighlightShadowFilter(shadows / 100.0f, highlights / 100.0f));
    }

    public final void setWarmth(int value) {
        // The temperature is centred on 5000 with a tint of 0: 0 gives 3000 and 100 gives 7000.
        filters.put(FilterKey.WARMTH, new GPUImageWhiteBalanceFilter(5000.0f + (value - 50) * 40.0f, 0.0f));
    }

    public final void setSharpness(int value) {
        // The range is -2 to 2; 75 gives 1.
        filters.put(FilterKey.SHARPNESS, new GPUImageSharpenFilter((value - 50) / 25.0f));
    }

    /**
     * A new group of the present filters in FilterKey order; it also becomes filterGroup.
     */
    public final GPUImageFilterGroup build() {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        for (FilterKey key : FilterKey.values()) {
            GPUImageFilter filter = filters.get(key);
            // Slots that were never set are skipped, and the group keeps FilterKey order whatever
            // order the setters ran in.
            if (filter != null) {
                group.addFilter(filter);
            }
        }
        // A group with no filters gets a pass-through GPUImageFilter, so it still renders the
        // image unchanged.
        if (group.getFilters().isEmpty()) {
            group.addFilter(new GPUImageFilter());
        }
        filterGroup = group;
        return group;
    }
}
