/*
 * Progress of a network test made of trials. It sums packet counters over the finished trials and
 * the one in progress, and appends the totals to the base status text.
 */
package taltalor.api.et.test.network;

import taltalor.api.et.test.TestStatus;

public abstract class NetworkTestStatus<T extends NetworkTrialStatus> extends TestStatus<T> {

    /**
     * Adds each history trial, then the current trial; a null history or a null current trial adds
     * nothing. For example, history counts 100 and 200 plus a current count of 50 give 350.
     */
    public long getPacketSentCount() {
        long packetSentCount = 0;

        T[] history = getTrialHistory();
        if (history != null)
            for (T t : history)
                packetSentCount += t.getPacketSentCount();

        T current = getTrialStatus();
        if (current != null)
            packetSentCount += current.getPacketSentCount();

        return packetSentCount;
    }

    /**
     * Sums received packets the same way the sent count is summed.
     */
    public long getPacketReceivedCount() {
        long packetReceivedCount = 0;

        T[] history = getTrialHistory();
        if (history != null)
            for (T t : history)
                packetReceivedCount += t.getPacketReceivedCount();

        T current = getTrialStatus();
        if (current != null)
            packetReceivedCount += current.getPacketReceivedCount();

        return packetReceivedCount;
    }

    protected NetworkTestStatus(T currentTrialStatus, T[] historyTrialStatus, double elapsedTime, double remainingTime) {
        super(currentTrialStatus, historyTrialStatus, elapsedTime, remainingTime);
    }

    @Override
    public String toString() {
        // Appends the totals to the TestStatus text, for example ", 350 TX / 340 RX pkt".
        return String.format("%s, %d TX / %d RX pkt", super.toString(), getPacketSentCount(), getPacketReceivedCount());
    }
}
