/*
 * Immutable pair of device flags with value-based equality, hashing and string form, so equal flag
 * pairs compare and hash alike.
 */
package app.testmode.device;

public final class TestDevice {
    public final boolean isAmDevice;
    public final boolean isPubDevice;

    public TestDevice(boolean isAmDevice, boolean isPubDevice) {

        this.isAmDevice = isAmDevice;
        this.isPubDevice = isPubDevice;
    }

    @Override
    public String toString() {
        return "TestDevice(isAmDevice=" + this.isAmDevice + ", isPubDevice=" + this.isPubDevice + ')';
    }

    @Override
    public int hashCode() {
        int amHash = this.isAmDevice ? 1 : 0;
        int pubHash = this.isPubDevice ? 1 : 0;
        // Each flag maps to 0 or 1, so hashes fall in 0, 1, 31 or 32; am true with pub false gives
        // 31.
        return amHash * 31 + pubHash;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; null fails instanceof and returns false.
        if (this != other) {
            if (other instanceof TestDevice) {
                TestDevice device = (TestDevice) other;
                if (this.isAmDevice != device.isAmDevice) {

                    return false;
                }

                if (this.isPubDevice != device.isPubDevice) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
