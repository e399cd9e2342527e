/*
 * Base settings for RFC 2544 style tests: mode, trial duration, wait and learn times, a link-check
 * flag and a list of per-frame-size entries. The constructor builds the frame list at once. Every
 * entry, whether from the defaults or from setFrameConfig, passes through the subclass's
 * initFrame, so the list holds only the subclass's frame type. equals compares all these fields
 * and the frame lists entry by entry.
 */
package taltalor.api.et.test.network.rfc2544;

import java.util.ArrayList;
import java.util.List;

import taltalor.api.et.test.network.NetworkTestConfiguration;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.EthernetFrameHeader;

public abstract class Rfc2544Configuration<H extends EthernetFrameHeader, F extends Rfc2544FrameConfig> extends NetworkTestConfiguration<H> {
    public static final int DEF_TRIAL_DURATION = 10;
    public static final int DEF_UDP_DST_PORT = 50000;
    public static final int DEF_UDP_SRC_PORT = 60000;
    public static final byte DEF_TOS = 0;

    protected List<F> frames = null;
    protected int waitTime = 1000;
    protected int learnTime = 1000;
    protected boolean checkLink = true;
    protected Mode mode;
    protected int maxTrialDuration;

    protected Rfc2544Configuration(NetworkTestTopology topology, H header, Mode mode, int maxTrialDuration) {
        super(topology, header);

        this.mode = mode;
        this.maxTrialDuration = maxTrialDuration;

        // initFrames calls the abstract initFrame before the subclass constructor body or its
        // field initializers have run, so implementations must not rely on subclass instance
        // fields, which are still unset here.
        initFrames();
    }

    protected Rfc2544Configuration(NetworkTestTopology topology, H header, Mode mode) {
        this(topology, header, mode, DEF_TRIAL_DURATION);
    }

    /**
     * Fills nine entries in a fixed order: sizes 64 through 1518 enabled, then 9600 and a second
     * 64 entry, both disabled; callers address entries by this index.
     */
    protected void initFrames() {
        frames = new ArrayList<>();

        frames.add(initFrame(new Rfc2544FrameConfig(64, true)));
        frames.add(initFrame(new Rfc2544FrameConfig(128, true)));
        frames.add(initFrame(new Rfc2544FrameConfig(256, true)));
        frames.add(initFrame(new Rfc2544FrameConfig(512, true)));
        frames.add(initFrame(new Rfc2544FrameConfig(1024, true)));
        frames.add(initFrame(new Rfc2544FrameConfig(1280, true)));
        frames.add(initFrame(new Rfc2544FrameConfig(1518, true)));
        frames.add(initFrame(new Rfc2544FrameConfig(9600, false)));
        frames.add(initFrame(new Rfc2544FrameConfig(64, false)));
    }

    protected abstract F initFrame(Rfc2544FrameConfig conf);

    public F getFrameConfig(int index) {
        return frames.get(index);
    }

    /**
     * The index must lie in 0..size-1 (0..8 with the defaults) or List.set throws
     * IndexOutOfBoundsException; no method here adds or removes entries, so only replacement is
     * possible.
     */
    public void setFrameConfig(int index, Rfc2544FrameConfig frame) {
        frames.set(index, initFrame(frame));
    }

    public int getFrameConfigCount() {
        return frames.size();
    }

    @Override
    public String toString() {
        // Only enabled entries are listed, comma-separated; with the defaults the disabled 9600
        // and second 64 entries are left out, giving seven.
        StringBuffer frameStr = new StringBuffer();
        for (F fc : frames) {
            if (fc.isEnabled()) {
                if (frameStr.length() > 0)
                    frameStr.append(",");
                frameStr.append(fc.toString());
            }
        }

        return String.format("%s {%s}", super.toString(),
                frameStr.toString());
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public boolean isLinkCheckEnabled() {
        return checkLink;
    }

    public void setLinkCheckEnabled(boolean enabled) {
        checkLink = enabled;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getMaxTrialDuration() {
        return maxTrialDuration;
    }

    public void setMaxTrialDuration(int maxTrialDuration) {
        this.maxTrialDuration = maxTrialDuration;
    }

    @Override
    public boolean equals(Object o) {
        // The frames check uses List.equals, which calls each entry's equals in order, so the
        // lists must match in length and in each position.
        if (o instanceof Rfc2544Configuration) {
            Rfc2544Configuration c = (Rfc2544Configuration) o;
            return super.equals(o)
                    && getMaxTrialDuration() == c.getMaxTrialDuration()
                    && getMode().equals(c.getMode())
                    && getLearnTime() == c.getLearnTime()
                    && getWaitTime() == c.getWaitTime()
                    && isLinkCheckEnabled() == c.isLinkCheckEnabled()
                    && frames.equals(c.frames);
        }
        return false;
    }

    public static enum Mode {
        DISABLED,
        SINGLETON,
        FIRSTINROW,
        NEXTINROW
    }
}
