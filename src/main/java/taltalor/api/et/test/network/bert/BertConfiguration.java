/*
 * Holds the setup of a bit error rate test: the inherited topology and header plus a test pattern.
 * The pattern is either a user value or one of the named sequences. The constructor used decides
 * the type: passing a long forces USER, while passing a PatternType stores 0 as the user value.
 * toString prints the user value in hex only for USER and the enum name otherwise.
 */
package taltalor.api.et.test.network.bert;

import taltalor.api.et.test.network.NetworkTestConfiguration;
import taltalor.api.et.test.network.NetworkTestTopology;
import taltalor.api.et.test.network.header.NetworkFrameHeader;

public class BertConfiguration<H extends NetworkFrameHeader> extends NetworkTestConfiguration<H> {
    protected long userPattern;
    protected PatternType patternType;

    public PatternType getPatternType() { return patternType; }
    public long getUserPattern() { return userPattern; }

    public enum PatternType {
        USER, // User 32-bit pattern
        CRTP, // CRTP pattern
        P2E11, // Pseudo-random bit sequence from 2^11 - 1 length
        P2E15, // Pseudo-random bit sequence from 2^15 - 1 length
        P2E20, // Pseudo-random bit sequence from 2^20 - 1 length
        P2E23, // Pseudo-random bit sequence from 2^23 - 1 length
        P2E29, // Pseudo-random bit sequence from 2^29 - 1 length
        P2E31; // Pseudo-random bit sequence from 2^31 - 1 length

        /**
         * Matches text ignoring case. "user" and "crtp" match by name, and the sequences match by
         * their "2Exx-1" form. So "2e15-1" gives P2E15, but "P2E15" throws
         * IllegalArgumentException, and a null argument fails with NullPointerException at
         * toUpperCase.
         */
        public static PatternType fromString(String type) {
            PatternType result;
            switch(type.toUpperCase()) {
                case "USER":
                    result = USER;
                    break;
                case "CRTP":
                    result = CRTP;
                    break;
                case "2E11-1":
                    result = P2E11;
                    break;
                case "2E15-1":
                    result = P2E15;
                    break;
                case "2E20-1":
                    result = P2E20;
                    break;
                case "2E23-1":
                    result = P2E23;
                    break;
                case "2E29-1":
                    result = P2E29;
                    break;
                case "2E31-1":
                    result = P2E31;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            return result;
        }

    }

    public BertConfiguration(long userPattern, NetworkTestTopology topology, H header) {
        super(topology, header);
        this.userPattern = userPattern;
        this.patternType = PatternType.USER;
    }

    /**
     * Any PatternType is accepted, including USER, and then the user pattern stays 0.
     */
    public BertConfiguration(PatternType patternType, NetworkTestTopology topology, H header) {
        super(topology, header);
        this.userPattern = 0;
        this.patternType = patternType;
    }

    @Override
    public String toString() {
        // Example: USER with pattern 0xABCD prints "B{<base>,0x0000ABCD}", because %08X pads to at
        // least eight hex digits.
        return String.format("B{%s,%s}",
                super.toString(),
                patternType == PatternType.USER ?
                        String.format("0x%08X", getUserPattern())
                        : patternType.toString());
    }
}
