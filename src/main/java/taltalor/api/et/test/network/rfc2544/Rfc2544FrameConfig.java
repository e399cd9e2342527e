package taltalor.api.et.test.network.rfc2544;

/**
 * One frame-size entry of an RFC 2544 test: frame size in bytes and whether it is tested.
 */
public class Rfc2544FrameConfig {
    protected int size;
    protected boolean enabled;

    public Rfc2544FrameConfig(int size, boolean enabled) {
        this.size = size;
        this.enabled = enabled;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Size only: Rfc2544Configuration.toString lists enabled entries alone, e.g. "64".
        return String.valueOf(getSize());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Rfc2544FrameConfig) {
            Rfc2544FrameConfig fc = (Rfc2544FrameConfig) o;
            return getSize() == fc.getSize() && isEnabled() == fc.isEnabled();
        }
        return false;
    }
}
