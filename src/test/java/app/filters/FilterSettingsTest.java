/*
 * Tests the filter model. FilterType ordinals must match the values seek bar code switches on.
 * FilterSettings must give a pass-through filter for Original and a colour matrix filter, starting
 * at intensity 100, for presets. The pipeline test puts a preset under FilterKey.COMMON_FILTER and
 * expects one filter per FilterKey, the preset last, and the built group kept in filterGroup.
 */
package app.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.editor.AdjustParams;

import filters.FilterKey;
import filters.FilterPipeline;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterSettingsTest {

    /** The seek bar callbacks switch on these ordinals. */
    @Test
    public void ordinalsMatchTheSeekBarSwitches() {
        // Inserting or reordering FilterType constants changes these numbers and makes this test
        // fail.
        assertEquals(1, FilterType.Brightness.ordinal());
        assertEquals(8, FilterType.Sharpen.ordinal());
        assertEquals(9, FilterType.FastFilm.ordinal());
        assertEquals(24, FilterType.Original.ordinal());
        assertEquals(30, FilterType.Reversai.ordinal());
    }

    /** Original passes the image through; a preset is a colour matrix whose intensity follows setIntensity. */
    @Test
    public void originalIsPassThroughAndPresetsMixByIntensity() {
        FilterSettings original = new FilterSettings(FilterType.Original);
        // Only rules out the colour matrix class; the exact pass-through filter type is not
        // checked.
        assertFalse(original.filter instanceof GPUImageColorMatrixFilter);

        FilterSettings preset = new FilterSettings(FilterType.MoodyBlue);
        assertTrue(preset.filter instanceof GPUImageColorMatrixFilter);
        assertEquals(100, preset.intensity);
        // Checks the stored value only; the resulting matrix mix is not inspected.
        preset.setIntensity(40);
        assertEquals(40, preset.intensity);
        assertSame(FilterType.MoodyBlue, preset.filterType);
    }

    /** The adjust filters come first and the preset filter last, in FilterKey order. */
    @Test
    public void pipelineBuildsAdjustFiltersThenThePreset() {
        FilterPipeline pipeline = new FilterPipeline(new AdjustParams());
        GPUImageFilter preset = new FilterSettings(FilterType.Skyline).filter;
        pipeline.filters.put(FilterKey.COMMON_FILTER, preset);

        GPUImageFilterGroup group = pipeline.build();
        List<GPUImageFilter> filters = group.getFilters();

        // Each FilterKey, COMMON_FILTER included, must add exactly one filter, even with default
        // AdjustParams.
        assertEquals(FilterKey.values().length, filters.size());
        assertSame(preset, filters.get(filters.size() - 1));
        // build must keep the group it returns, not a copy.
        assertSame(group, pipeline.filterGroup);
    }
}
