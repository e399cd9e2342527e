package taltalor.api.et.test.network;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Objects;

import taltalor.api.et.test.network.header.EthernetFrameHeader;

/**
 * One remote network device for network test remote port.
 */
public abstract class RemoteDevice {

    /**
     * Get IP address of test partner, that available through displayed port.
     * @return IP address of remote device.
     */
    public InetAddress getIpAddress() {
        return ip;
    }

    /**
     * Get MAC address of test partner, that available through displayed port.
     * @return MAC address of remote device.
     */
    public byte[] getMacAddress() {
        // The stored array itself is returned, so changes made through it are seen by this device.
        return mac;
    }


    protected byte[] mac;
    protected InetAddress ip;

    protected RemoteDevice(InetAddress ip, byte[] mac) throws IncorrectMacException {
        this.ip = ip;
        setMacAddress(mac);
    }

    /**
     * Leaves the MAC null, which toString shows as "?".
     */
    protected RemoteDevice(InetAddress ip) {
        this.ip = ip;
    }

    /**
     * Set MAC address of remote device.
     * @param mac MAC address of 6 bytes, or null
     * @throws IncorrectMacException if the address is not null and not 6 bytes long
     */
    public void setMacAddress(byte[] mac) throws IncorrectMacException {
        // Null is accepted and means the MAC is unknown; any other length than 6 is rejected.
        if ((mac != null) && (mac.length != EthernetFrameHeader.MAC_LENGTH)) {
            throw new IncorrectMacException();
        }
        this.mac = mac;
    }


    @Override
    public String toString() {
        InetAddress ip = getIpAddress();
        String ipStr;
        if (ip != null) {
            ipStr = ip.toString();
        } else {
            ipStr = "?";
        }
        if (ipStr.startsWith("/")) {
            ipStr = ipStr.substring(1);
        }

        byte[] mac = getMacAddress();

        // Indexing 0..5 relies on setMacAddress allowing only 6-byte arrays; %02x prints a
        // negative byte as unsigned, so (byte)0xAB prints "ab".
        return String.format(
            "%s/%s",
            ipStr,
            ((mac != null)?
                String.format(
                    "%02x:%02x:%02x:%02x:%02x:%02x",
                    mac[0],
                    mac[1],
                    mac[2],
                    mac[3],
                    mac[4],
                    mac[5]
                ) : "?"
            )
        );
    }


    /**
     * Addresses are compared by content; a null address matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof RemoteDevice) {
            RemoteDevice rd = (RemoteDevice)o;

            result = (
                (getIpAddress() == null)? (rd.getIpAddress() == null) : getIpAddress().equals(rd.getIpAddress())
            ) && (
                (getMacAddress() == null)? (rd.getMacAddress() == null) : Arrays.equals(getMacAddress(), rd.getMacAddress())
            );
        }

        return result;
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(getIpAddress()) + Arrays.hashCode(getMacAddress());
    }
}
