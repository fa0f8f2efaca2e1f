// Stand-in for the Open Measurement SDK's device category switch table: case 1 for a television, none for the others.
package omid;

public final class DeviceTypeSwitch {
    /** Indexed by the device category's ordinal: television, mobile, other. */
    public static final int[] map = {1, 0, 0};

    private DeviceTypeSwitch() {
    }
}
