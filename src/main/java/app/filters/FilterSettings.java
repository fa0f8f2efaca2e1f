/*
 * Turns one preset into a GPU filter: lookOf gives its five parameters, colorMatrix builds the 4x4
 * matrix, and setIntensity maps the 0 to 100 slider onto the matrix filter's 0 to 1 mix. Presets
 * without parameters get a plain GPUImageFilter, on which an intensity change only updates the
 * stored number.
 */
package app.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One preset filter and its intensity (0 to 100). Original is a pass-through filter; every other
 * preset is a colour matrix mixed with the source by the intensity.
 */
public final class FilterSettings {
    public final FilterType filterType;
    public int intensity = 100;
    public final GPUImageFilter filter;

    public FilterSettings(FilterType filterType) {
        this.filterType = filterType;
        float[] look = lookOf(filterType);
        this.filter = look == null ? new GPUImageFilter()
                : new GPUImageColorMatrixFilter(1.0f, colorMatrix(look[0], look[1], look[2], look[3], look[4]));
    }

    public final void setIntensity(int intensity) {
        this.intensity = intensity;
        // Only the matrix filter takes an intensity: for example 40 becomes 0.4, so the output is
        // 40 percent matrix result and 60 percent source.
        if (filter instanceof GPUImageColorMatrixFilter) {
            ((GPUImageColorMatrixFilter) filter).setIntensity(intensity / 100.0f);
        }
    }

    /**
     * Saturation, red, green and blue gain, and lift of each preset; null for a pass-through.
     */
    private static float[] lookOf(FilterType type) {
        switch (type) {
            case FastFilm: return new float[]{1.2f, 1.05f, 1.0f, 0.95f, 0.02f};
            case MoodyBlue: return new float[]{0.8f, 0.9f, 1.0f, 1.15f, 0.03f};
            case KodaChrome: return new float[]{1.3f, 1.1f, 1.02f, 0.9f, 0.0f};
            case MoodyStock: return new float[]{0.7f, 1.0f, 0.98f, 0.95f, 0.06f};
            case RoadRunner: return new float[]{1.1f, 1.08f, 0.96f, 0.9f, 0.01f};
            case AgfaUltra: return new float[]{1.4f, 1.05f, 1.05f, 0.95f, 0.0f};
            case Emulation: return new float[]{0.9f, 1.02f, 1.0f, 1.02f, 0.05f};
            case CineGrade: return new float[]{0.85f, 0.95f, 1.0f, 1.1f, 0.02f};
            case Shorey: return new float[]{1.05f, 1.1f, 1.0f, 0.92f, 0.04f};
            case VintageVibe: return new float[]{0.6f, 1.1f, 1.0f, 0.8f, 0.08f};
            case Brooklyn: return new float[]{0.9f, 1.0f, 1.05f, 1.0f, 0.05f};
            case Skyline: return new float[]{1.1f, 0.95f, 1.0f, 1.12f, 0.0f};
            case FilmRoll: return new float[]{0.95f, 1.05f, 1.0f, 0.9f, 0.06f};
            case StreetCrush: return new float[]{0.5f, 1.0f, 1.0f, 1.0f, 0.03f};
            case BoldFilm: return new float[]{1.5f, 1.0f, 1.0f, 1.0f, -0.02f};
            case Neopan: return new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
            case TravelFilm: return new float[]{1.2f, 1.05f, 1.02f, 0.95f, 0.02f};
            case MoodyAqua: return new float[]{0.85f, 0.9f, 1.05f, 1.1f, 0.03f};
            case HdrColor: return new float[]{1.6f, 1.0f, 1.0f, 1.0f, -0.03f};
            case Midnight: return new float[]{0.7f, 0.85f, 0.9f, 1.1f, -0.05f};
            case Reversai: return new float[]{1.25f, 1.0f, 1.0f, 1.05f, 0.0f};
            // Original, None and the eight adjust tools all land here.
            default: return null;
        }
    }

    /**
     * A 4x4 matrix (column j gives output channel j) that sets the saturation, scales each
     * channel and adds the lift through the alpha row.
     */
    private static float[] colorMatrix(float saturation, float red, float green, float blue, float lift) {
        float[] luma = {0.2126f, 0.7152f, 0.0722f};
        float[] gain = {red, green, blue};
        float[] m = new float[16];
        for (int out = 0; out < 3; out++) {
            for (int in = 0; in < 3; in++) {
                // Blends the identity with the Rec. 709 luminance weights: saturation 0 makes
                // every channel pure luminance (greyscale, as for Neopan), 1 keeps only the
                // diagonal, and above 1 pushes colours away from grey.
                float s = luma[in] * (1.0f - saturation) + (in == out ? saturation : 0.0f);
                // Each term is then scaled by the output channel's gain; for example, KodaChrome
                // red from red is 0.2126 * (1 - 1.3) + 1.3 = 1.23622, times 1.1 gives about
                // 1.3598.
                m[out * 4 + in] = s * gain[out];
            }
            // Row 3 multiplies the input alpha, so for opaque pixels lift is a constant offset on
            // each channel, and a negative lift darkens.
            m[out * 4 + 3] = lift;
        }
        // Alpha passes through unchanged.
        m[15] = 1.0f;
        return m;
    }
}
