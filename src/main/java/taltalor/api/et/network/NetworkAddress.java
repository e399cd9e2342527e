package taltalor.api.et.network;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkAddress {

	public NetworkAddress() {
		try {
			addr = InetAddress.getByName("0.0.0.0");
			mask = InetAddress.getByName("0.0.0.0");
		}
		catch (UnknownHostException e) {
			// Literal addresses are parsed without a name lookup, so this exception is only
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	public NetworkAddress(InetAddress addr) {
		try {
			this.addr = addr;
			mask = InetAddress.getByName("255.255.255.255");
		}
		catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	public NetworkAddress(InetAddress addr, InetAddress mask) {
		this.addr = addr;
		this.mask = mask;
	}
	
	public InetAddress getIpAddress() {
		return addr;
	}
	
	public void setIpAddress(InetAddress addr) {
		this.addr = addr;
	}
	
	public InetAddress getIpMask() {
		return mask;
	}
	
	public void setIpMask(InetAddress mask) {
		this.mask = mask;
	}
	
	/**
	 * Returns bit count in mask, i.e., for netmask 255.128.0.0 (with 255 in binary form
	 * 11111111) it is 9 
	 * 
	 * @throws IllegalArgumentException  if netmask is not a valid subnet mask - does not
	 * contain continuous subsequence of '1's followed by continuous subsequence of '0's.
	 */
	
	public int getIpMaskBitCount() throws IllegalArgumentException {
		// Bytes are scanned most significant bit first, and any 1 after a 0 rejects the mask.
		byte[] netmaskBytes = mask.getAddress();
		int cidr = 0;
		boolean zero = false;
		for (byte b : netmaskBytes) {
			// This local shadows the mask field. Inside the loop, mask is the bit probe.
			int mask = 0x80;
			for (int i = 0; i < 8; i++) {
				int result = b & mask;
				if (result == 0) {
					zero = true;
				} else {
					if (zero) {
						throw new IllegalArgumentException("Invalid netmask.");
					}
					cidr++;
				}
				mask >>>= 1;
			}
		}
		return cidr;		
	}

	protected InetAddress addr;
	protected InetAddress mask;
}
