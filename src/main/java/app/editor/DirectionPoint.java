package app.editor;

import android.graphics.PointF;

public final class DirectionPoint extends PointF {
    // Normalizes both points in place and returns the angle from a to b in degrees
    public static float angleBetween(DirectionPoint a, DirectionPoint b) {
        float angleA, angleB;
        a.x /= (float)(angleA = (float)Math.sqrt(a.x * a.x + a.y * a.y));
        a.y /= angleA;
        b.x /= (float)(angleB = (float)Math.sqrt(b.x * b.x + b.y * b.y));
        b.y /= angleB;
        // 57.29577951308232 is 180/π, which converts radians to degrees.
        return (float)((Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)) * 57.29577951308232D);
    }
}
