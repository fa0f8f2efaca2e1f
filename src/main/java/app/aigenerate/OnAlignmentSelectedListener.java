package app.aigenerate;

/**
 * Marker with no methods. AlignmentFragment only requires the attaching context to implement it.
 */
public interface OnAlignmentSelectedListener {
}
