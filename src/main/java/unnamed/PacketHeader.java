package unnamed;

public class PacketHeader {
	byte[] data;
	int protocolVersion;

	public PacketHeader(final byte[] targetData, final int version) {
		data = targetData;
		protocolVersion = version;

		if (protocolVersion < 10) {
			protocolVersion = 10;
		}
	}

	public long getTimestamp() {
		return protocolVersion == 10 ? readLong(data, 0, 4) : 0;
	}

	public void setTimestamp(final long timestamp) {
		writeLong(timestamp, data, 0, 4);
	}

	public long getSessionId() {
		return protocolVersion == 10 ? readLong(data, 4, 8) : 0;
	}

	public void setSessionId(final long session) {
		writeLong(session, data, 4, 8);
	}

	public int getSequenceNumber() {
		return protocolVersion >= 10 ? readInt(data, 8, 9) : 0;
	}

	public void setSequenceNumber(final int number) {
		if (protocolVersion >= 10) {
			writeInt(number, data, 8, 9);
		}
	}

	public int getFlags() {
		return protocolVersion >= 10 ? readInt(data, 9, 10) : 0;
	}

	public void setFlags(final int flags) {
		if (protocolVersion >= 10) {
			writeInt(flags, data, 9, 10);
		}
	}

	private static void writeLong(long value, final byte[] data, final int offset,
			final int size) {
		for (int iterator = size - 1; iterator >= offset; iterator--) {
			data[iterator] = (byte) (value % 256);
			value >>= 8;
		}
	}

	private static void writeInt(final int value, final byte[] data,
			final int offset, final int size) {
		writeLong(value, data, offset, size);
	}

	private static int readInt(final byte[] data, final int start, final int end) {
		return (int) readLong(data, start, end);
	}

	private static long readLong(final byte[] data, final int start, final int end) {
		long result = 0;
		for (int iterator = start; iterator < end; iterator++) {
			result = (result << 8) + (data[iterator] & 0xFF);
		}
		return result;
	}
}
