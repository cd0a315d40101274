/*
 * Resolves a phone number to province, city, area code, postal code and carrier by reading a
 * binary file that is copied from the app's assets into its files directory, and falls back to a
 * country-code table for numbers with an international prefix. lookup picks the path: a mobile
 * prefix goes through lookupInternal (phone index section, then detail section), a short or
 * landline number goes through lookupByCode (area-code index section, then detail section), and a
 * result that still carries the default "-1" prefix is passed to lookupForeign. The three sections
 * sit back to back from byte 0, in the order phone index, detail records, area-code index. Their
 * counts come from the headers in the file's last 36 bytes, and the version comes from its last
 * four bytes. ensureDbCopied must have succeeded before any lookup can find data; otherwise
 * getDbFile returns null and every lookup returns the defaults.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.pad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class PhoneDb {
	/** 无效值标记 */
	private static short NO_VALUE = -1;
	/**
	 * The same name is used for the asset and for the copy in the files directory.
	 */
	public static String dbFileName = "tempstring";

	/**
	 * Headers are read in the order phone index, detail records, area-code index, and callers use
	 * them as indexes 0, 1 and 2.
	 */
	static int SECTION_COUNT = 3;

	/**
	 * Padding character removed from the fixed-width text fields of detail records.
	 */
	private static String JUNK_CHAR = "@";

	/**
	 * Always built by newDefaultResult, so a prefix that is still "-1" means nothing matched.
	 */
	public static class LookupResult {
		public String prefix;
		public String areaCode;
		public String postalCode;
		public String province;
		public String city;
		public String carrier;
		public boolean isForeign=false;
	}

	/**
	 * 检查号码数据库
	 */
	public static boolean ensureDbCopied() {
		String f = ApplicationBase.instance.getFilesDir().toString() + "/"
				+ dbFileName;

		File dbFile = new File(f);

		boolean success = false;

		// An existing file is accepted as it is, with no check of its size or content.
		if (dbFile.exists() && dbFile.isFile()) {
			return true;
		}

		try {

			// If the asset cannot be opened, the IOException leaves success false.
			InputStream is = ApplicationBase.instance.getAssets().open(
					dbFileName);

			f = ApplicationBase.instance.getFilesDir().toString() + "/"
					+ dbFileName;

			success = copyStream(f, is);

		} catch (IOException e1) {

		}

		return success;

	}

	/**
	 * Copies the stream in 1 KB chunks and returns true only when every write and the final flush
	 * succeed. Any exception gives false.
	 */
	private static boolean copyStream(String destFile, InputStream is) {
		boolean success = false;

		if (is != null) {
			FileOutputStream fos = null;

			try {
				fos = new FileOutputStream(destFile);

				byte[] buff = new byte[1024];
				int nreads = 0;

				nreads = is.read(buff, 0, buff.length);

				// read returns -1 at the end of the stream, which ends the loop.
				while (nreads > 0) {
					fos.write(buff, 0, nreads);

					nreads = is.read(buff, 0, buff.length);
				}

				fos.flush();

				success = true;
			} catch (Exception ex) {

			} finally {

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {

					}
				}

				if (is != null) {
					try {
						is.reset();
					} catch (IOException e) {

					}
				}

			}

		}

		return success;
	}

	/**
	 * Returns null when the copied file is missing or is not a regular file. Every lookup treats
	 * null as "no data" and returns the defaults.
	 */
	private static File getDbFile() {

		File dbFile = new File(ApplicationBase.instance.getFilesDir()
				.toString()
				+ "/" + dbFileName);

		if (!dbFile.exists() || !dbFile.isFile()) {
			dbFile = null;
		}

		return dbFile;
	}

	/**
	 * Returns null if the descriptor cannot be opened.
	 */
	private static AssetFileDescriptor openDbDescriptor() {
		AssetFileDescriptor afd = null;

		try {
			afd = ApplicationBase.instance.getAssets()
					.openNonAssetFd(dbFileName);
		} catch (IOException e) {

		}

		return afd;
	}

	/**
	 * Returns "-1" when the file is missing, is four bytes or shorter, cannot be read, or holds a
	 * version that is not positive.
	 */
	public static String getVersion() {
		File dbFile = getDbFile();

		if (dbFile == null) {
			return "-1";
		}

		RandomAccessFile raf = null;

		try {
			raf = new RandomAccessFile(dbFile, "r");

			if (raf != null && raf.length() > RecordBase.INT_SIZE) {
				raf.seek(raf.length() - RecordBase.INT_SIZE);

				byte[] buf = new byte[RecordBase.INT_SIZE];
				raf.read(buf, 0, buf.length);

				// The last INT_SIZE bytes are decoded with bytesToIntLe.
				int version = ByteUtils.bytesToIntLe(buf);

				return version > 0 ? String.valueOf(version) : "-1";
			}

		} catch (IOException e) {

		} finally {

			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return "-1";

	}

	/**
	 * Example: when findMobile yields a number, the mobile path runs. "010" has no mobile match
	 * and is at most 4 characters, so it goes straight to lookupByCode. A longer landline is first
	 * reduced by findTelephone.
	 */
	public static LookupResult lookup(String phone) {

		String newphone = PhoneNumbers.findMobile(phone);

		LookupResult result = null;

		if (newphone != null && !newphone.equals("")) {
			result = lookupInternal(newphone, false);
		} else if (phone.length() <= 4) {
			result = lookupByCode(phone);
		} else {
			result = lookupByCode(PhoneNumbers.findTelephone(phone));
		}

		// Both lookup paths always return a result built from newDefaultResult, never null, so
		// this check cannot fail on null.
		if(result.prefix.equals("-1")){
			//国外号码
			result=lookupForeign(phone);
		}
		
		return result;
	}

	/**
	 * Strict mode derives the prefix with findMobile instead of trusting the caller.
	 */
	private static LookupResult lookupStrict(String phone) {

		return lookupInternal(phone, true);

	}

	private static LookupResult lookupInternal(String phone, Boolean bStrict) {

		phone = phone.trim();
		String findPrefix = phone;

		// When no mobile number is found, or the one found has at most 6 characters, the number is
		// handled as a landline through its area code.
		if (bStrict) {
			findPrefix = PhoneNumbers.findMobile(phone);
			if (findPrefix == null || findPrefix.equals("")) {
				findPrefix = PhoneNumbers.findTelephone(phone);
				return lookupByCode(findPrefix);
			}

			if (findPrefix.length() <= 6) {
				findPrefix = PhoneNumbers.findTelephone(phone);
				return lookupByCode(findPrefix);
			}
		}

		// The phone index is keyed by the first 7 digits. For example, "13812345678" becomes
		// 1381234.
		if (findPrefix.length() > 7) {
			findPrefix = findPrefix.substring(0, 7);
		}

		LookupResult ret = newDefaultResult();

		int phoneNum = 0;

		try {
			// A prefix that is not numeric returns the defaults.
			phoneNum = Integer.valueOf(findPrefix);
		} catch (Exception ex) {
			return ret;
		}

		File dbFile = getDbFile();

		if (dbFile != null) {
			RandomAccessFile raf = null;

			try {
				raf = new RandomAccessFile(dbFile, "r");

				SectionHeader[] secHead = readSectionHeaders(raf);

				if (secHead == null) {
					return ret;
				}

				int secIdxBegin = 0;

				// The phone index starts at byte 0, so count times 8 bytes is both its length and
				// its end offset.
				int secIdxEnd = secHead[0].count * PhoneIndexEntry.entrySize();

				PhoneIndexEntry pie = searchPhoneIndex(raf, secIdxBegin,
						secIdxEnd, phoneNum);

				// A phoneNumber equal to NO_VALUE means readIndexEntry hit an exception.
				if (pie == null || pie.phoneNumber == NO_VALUE) {
					return ret;
				}

				// Detail records follow the phone index directly, at 32 bytes each.
				int secDetailBegin = secIdxBegin + secIdxEnd;

				int secDetailEnd = (secHead[1].count * DetailRecord.entrySize());

				// The index entry's recordIndex is the key looked up in the detail section.
				DetailRecord dr = searchDetailRecord(raf, secDetailBegin,
						secDetailEnd + secDetailBegin, pie.recordIndex);

				if (dr == null || dr.recordKey == NO_VALUE) {
					return ret;
				}

				ret.city = dr.city;
				ret.areaCode = padLeadingZero(dr.cityCode);
				ret.postalCode = dr.postalCode;
				ret.province = dr.province;

				// Province and city are the same for a municipality, so the city is cleared. For
				// example, "北京"/"北京" leaves city as "".
				if (isEqual(ret.province, ret.city)) { // 如果是直辖市
					ret.city = "";
				}

				ret.carrier = carrierName(pie.carrierType);
				// The prefix is the parsed number, so any leading zeros are dropped. Because it is
				// no longer "-1", lookup treats the result as a match.
				ret.prefix = String.valueOf(phoneNum);

			} catch (IOException e) {
				e.printStackTrace();

			} finally {

				if (null != raf) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}

		return ret;
	}

	private static LookupResult lookupByCode(String areaCode) {
		LookupResult ret = newDefaultResult();

		// A code of 0 (unparseable or too short) skips the file entirely.
		int areaCodeInt = parseAreaCode(areaCode);

		if (areaCodeInt > 0) {
			File dbFile = getDbFile();

			if (dbFile != null) {
				RandomAccessFile raf = null;

				try {
					raf = new RandomAccessFile(dbFile, "r");

					SectionHeader[] secHeader = readSectionHeaders(raf);

					if (secHeader == null) {
						return ret;
					}

					// Example: with counts of 1000, 300 and 350, the detail records start at 8000,
					// the area index at 8000+9600=17600, and it ends at 17600+1400=19000.
					int secDetailBeign = secHeader[0].count
							* PhoneIndexEntry.entrySize();

					int secIdxBegin = secDetailBeign
							+ secHeader[1].count * DetailRecord.entrySize();

					int secIdxEnd = secIdxBegin
							+ secHeader[2].count * IndexEntry.entrySize();

					// 二分查找
					IndexEntry ie = searchIndexEntry(raf, secIdxBegin,
							secIdxEnd, areaCodeInt);

					// recordOffset is compared against the key at the start of each detail record,
					// not used as a byte position.
					if (ie == null || ie.recordOffset == NO_VALUE) {
						return ret;
					}

					int secDetailEnd = secHeader[1].count
							* DetailRecord.entrySize();

					DetailRecord dr = searchDetailRecord(raf, secDetailBeign,
							secDetailBeign + secDetailEnd, ie.recordOffset);

					if (dr == null || dr.recordKey == NO_VALUE) {
						return ret;
					}

					ret.city = dr.city;
					ret.areaCode = padLeadingZero(dr.cityCode);
					ret.postalCode = dr.postalCode;
					ret.province = dr.province;
					if (isEqual(ret.province, ret.city)) {
						ret.city = "";
					}
					// Carrier type 0 maps to the landline label.
					ret.carrier = carrierName((short) 0);
					// The prefix is the caller's string unchanged, not the parsed code.
					ret.prefix = areaCode;

				} catch (IOException e) {
					e.printStackTrace();

				} finally {

					if (null != raf) {
						try {
							raf.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}

		}

		return ret;

	}

	private static String stripJunk(String str) {
		return str.replace(JUNK_CHAR, "");

	}

	/**
	 * 将数字前面加一个0转换成字符串
	 */
	public static String padLeadingZero(int num) {
		// Example: 10 gives "010" and 571 gives "0571"; 0 gives "0".
		return num == 0 ? "0" : "0" + String.valueOf(num);

	}

	/**
	 * Text fields default to "未知", and the code fields default to "-1", which is the no-match
	 * marker.
	 */
	private static LookupResult newDefaultResult() {
		LookupResult ret = new LookupResult();
		ret.prefix = "-1";
		ret.areaCode = "-1";
		ret.postalCode = "-1";
		ret.province = "未知";
		ret.city = "未知";
		ret.carrier = "未知";

		return ret;
	}

	/**
	 * 获取运营商名称
	 * 
	 * @param carrier 运营商类型
	 * @return 运营商名称
	 */
	public static String carrierName(short carrier) {
		// Any value outside 0 to 3 gives "未知".
		String ret = "未知";

		switch (carrier) {

		case 0:
			ret="固话";
			break;
			
		case 1:
			ret = "移动";
			break;

		case 2:
			ret = "联通";
			break;

		case 3:
			ret = "电信";
			break;
		}

		return ret;

	}

	/**
	 * 尝试解析区号
	 */
	public static int parseAreaCode(String areaCode) {
		// Returns 0 for null, for strings under 3 characters and for non-numeric input.
		int ret = 0;

		try {

			if (areaCode == null || areaCode.equals("")
					|| areaCode.length() < 3) {
				return ret;
			}

			areaCode = areaCode.trim();

			// The first three characters decide the case. For "010-1234" this gives 10, which is a
			// listed two-digit code. For "0571..." it gives 57, which falls to default and reads
			// four characters: 571.
			int num = Integer.valueOf(areaCode.substring(0, 3));

			switch (num) {

			case 10: // 北京
				ret = 10;
				break;

			case 20: // 广州
				ret = 20;
				break;

			case 21: // 上海
				ret = 21;
				break;

			case 22: // 天津
				ret = 22;
				break;

			case 23: // 重庆
				ret = 23;
				break;

			case 24:
				ret = 24;
				break;

			case 25: // 南京
				ret = 25;
				break;

			case 26:
				ret = 26;
				break;

			case 27: // 武汉
				ret = 27;
				break;

			case 28: // 成都
				ret = 28;
				break;

			default:

				// A three-character input such as "571" is parsed whole.
				if (areaCode.length() < 4) {
					ret = Integer.valueOf(areaCode).intValue();
				} else {
					// 取前四位
					ret = Integer.valueOf(areaCode.substring(0, 4)).intValue();
				}

				break;
			}
		} catch (Exception ex) {
			ret = 0;
		}

		return ret;
	}

	/**
	 * s must not be null. Callers pass a province that searchDetailRecord has already read.
	 */
	public static boolean isEqual(String s, String p) {
		return s.equals(p);
	}

	/**
	 * Byte widths shared by every record layout in the file.
	 */
	public static class RecordBase {

		protected static final int INT_SIZE = 4;
		protected static final int SHORT_SIZE = 2;
		protected static final int CODE_SIZE = 2;

		protected RecordBase() {
		}

	}

	/**
	 * 12 bytes: an 8-byte name followed by a 4-byte count. Lookups use only the count.
	 */
	public static class SectionHeader extends RecordBase {

		public static final int NAME_SIZE = 8;

		public static final int entrySize() {
			return INT_SIZE + NAME_SIZE;

		}

		public String name;

		public int count = 0;

	}

	/**
	 * 32 bytes: key (2), postal code (12), province (6), city (10), city code (2), in the order
	 * searchDetailRecord reads them. Records must be sorted by key.
	 */
	public static class DetailRecord extends RecordBase {

		public static final int entrySize() {
			return SHORT_SIZE + POSTAL_CODE_SIZE + PROVINCE_SIZE + CITY_SIZE
					+ CODE_SIZE;

		}

		public static final int POSTAL_CODE_SIZE = 12;
		public static final int PROVINCE_SIZE = 6;
		public static final int CITY_SIZE = 10;
		public short recordKey = NO_VALUE;
		public String postalCode;
		public String province;
		public String city;
		public short cityCode;
	}

	/**
	 * 4 bytes: the area code, then the key of a detail record. Entries must be sorted by area
	 * code.
	 */
	public static class IndexEntry extends RecordBase {

		public static final int entrySize() {
			return CODE_SIZE * 2;
		}

		public short areaCode = NO_VALUE;
		public short recordOffset;

	}

	/**
	 * 8 bytes: a 7-digit prefix, the detail-record key, and the carrier type.
	 */
	public static class PhoneIndexEntry extends RecordBase {

		public static final int entrySize() {
			return INT_SIZE + SHORT_SIZE + SHORT_SIZE;

		}

		public int phoneNumber;

		public short recordIndex;

		public short carrierType;

	}

	/**
	 * Requires the file to be longer than 40 bytes. It then reads three 12-byte headers from the
	 * last 36 bytes. Any exception yields null, which callers turn into the defaults.
	 */
	private static SectionHeader[] readSectionHeaders(RandomAccessFile raf) {

		SectionHeader[] ret = null;

		try {
			if (raf != null
					&& raf.length() > SectionHeader.entrySize()
							* SECTION_COUNT + RecordBase.INT_SIZE) {

				raf.seek(raf.length()
						- SectionHeader.entrySize() * SECTION_COUNT);

				SectionHeader[] tmp = new SectionHeader[SECTION_COUNT];

				for (int i = 0; i < SECTION_COUNT; i++) {
					tmp[i] = new SectionHeader();

					byte[] buf = new byte[SectionHeader.NAME_SIZE];
					raf.read(buf, 0, buf.length);

					tmp[i].name = ByteUtils.bytesToString(buf);

					byte[] intBuf = new byte[RecordBase.INT_SIZE];
					raf.read(intBuf, 0, intBuf.length);

					tmp[i].count = ByteUtils.bytesToIntLe(intBuf);
				}

				ret = tmp;
			}
		} catch (Exception e) {
			ret = null;
		}

		return ret;

	}

	/**
	 * 读取索引
	 */
	private static PhoneIndexEntry readIndexEntry(RandomAccessFile raf,
			long pos) {

		// Reads 8 bytes at pos. The carrier type is decoded with bytesToShort, while the other
		// fields use the Le variants.
		PhoneIndexEntry ret = null;

		try {

			ret = new PhoneIndexEntry();

			byte[] buf = new byte[PhoneIndexEntry.INT_SIZE];
			raf.seek(pos);

			raf.read(buf, 0, buf.length);
			ret.phoneNumber = ByteUtils.bytesToIntLe(buf);

			byte[] buf2 = new byte[PhoneIndexEntry.SHORT_SIZE];
			raf.read(buf2, 0, buf2.length);
			ret.recordIndex = ByteUtils.bytesToShortLe(buf2);

			byte[] buf3 = new byte[PhoneIndexEntry.SHORT_SIZE];
			raf.read(buf3, 0, buf3.length);
			ret.carrierType = ByteUtils.bytesToShort(buf3);

		} catch (Exception e) {
			// On failure the entry is still returned, with phoneNumber set to NO_VALUE.
			ret.phoneNumber = NO_VALUE;
		}
		return ret;
	}

	/**
	 * 二分法查找
	 */
	private static PhoneIndexEntry searchPhoneIndex(RandomAccessFile raf,
			int indexBegin, int indexEnd, int target) {
		// Finds the entry whose number is the greatest one not above the target, so index numbers
		// act as the starts of ranges. For example, with entries 1300000 and 1300500, target
		// 1300123 returns the 1300000 entry. Probed slots are numbered from 1, each at indexBegin
		// plus slot times 8.
		PhoneIndexEntry ret = null;

		int entrySize = PhoneIndexEntry.entrySize();

		int startIndex = 1;
		int endIndex = (indexEnd - indexBegin) / entrySize;

		try {

			while (startIndex <= endIndex) {

				int midIndex = (startIndex + endIndex) / 2;

				long offset = midIndex * entrySize;

				offset += indexBegin;

				raf.seek(offset);

				byte[] buf = new byte[PhoneIndexEntry.INT_SIZE];
				raf.read(buf, 0, buf.length);
				int val = ByteUtils.bytesToIntLe(buf);

				if (target == val) { // 找到了，退出循环
					return readIndexEntry(raf, offset);
				}

				if (target > val) { // 目标号码 > 记录号码

					offset += entrySize; // 下移一条记录

					// If the following entry would lie past the section, the loop ends with null.
					if (offset <= indexEnd) {
						raf.seek(offset);

						buf = new byte[PhoneIndexEntry.INT_SIZE];
						raf.read(buf, 0, buf.length);
						val = ByteUtils.bytesToIntLe(buf);

						if (val < target) {

							if (midIndex + 2 <= endIndex) {
								startIndex = midIndex + 1;
								continue;

							} else {
								return readIndexEntry(raf, offset);
							}

						} else if (val == target) {
							return readIndexEntry(raf, offset);
						} else {
							// The next entry is above the target, so the middle entry is the range
							// that contains it.
							return readIndexEntry(raf, offset - entrySize);
						}

					} else {

						break;
					}

				} else {

					// 往回读一条记录

					if (offset - entrySize >= indexBegin) {

						raf.seek(offset - entrySize);

						buf = new byte[PhoneIndexEntry.INT_SIZE];
						raf.read(buf, 0, buf.length);
						val = ByteUtils.bytesToIntLe(buf);

						if (val > target) {
							if (startIndex <= midIndex - 2) {
								endIndex = midIndex - 1;
								continue;
							} else {
								return readIndexEntry(raf, offset - entrySize);
							}

						} else {
							// The previous entry is at or below the target, so it is the
							// containing range.
							return readIndexEntry(raf, offset - entrySize);
						}

					} else {

						// There is no entry before this one in the section, so the result is null.
						return ret;

					}

				}

			}

		} catch (Exception ex) {

		}

		return ret;

	}

	/**
	 * 二分法查找详细信息
	 */
	private static DetailRecord searchDetailRecord(RandomAccessFile raf,
			int secDetailBegin, int secDetailEnd, short recordOffset) {

		// Exact-match binary search on each record's leading key. Keys are compared as signed
		// shorts, so the section must be sorted in that order. Returns null when the key is
		// absent.
		DetailRecord ret = null;

		int entrySize = DetailRecord.entrySize();
		int startIndex = 1;
		int endIndex = (int) ((secDetailEnd - secDetailBegin) / entrySize);

		try {

			while (startIndex <= endIndex) {

				int midIndex = (startIndex + endIndex) / 2;

				long offset = midIndex * entrySize;

				offset += secDetailBegin;

				raf.seek(offset);

				byte[] buf = new byte[DetailRecord.CODE_SIZE];
				raf.read(buf, 0, buf.length);

				short val = ByteUtils.bytesToShortLe(buf);

				// The seek position is now just after the key, so the remaining fields are read in
				// layout order.
				if (recordOffset == val) {
					ret = new DetailRecord();

					ret.recordKey = val;

					buf = new byte[DetailRecord.POSTAL_CODE_SIZE];
					raf.read(buf, 0, buf.length);
					ret.postalCode = stripJunk(ByteUtils.bytesToString(buf));

					buf = new byte[DetailRecord.PROVINCE_SIZE];
					raf.read(buf, 0, buf.length);
					ret.province = stripJunk(ByteUtils.bytesToString(buf));

					buf = new byte[DetailRecord.CITY_SIZE];
					raf.read(buf, 0, buf.length);
					ret.city = stripJunk(ByteUtils.bytesToString(buf));

					buf = new byte[DetailRecord.CODE_SIZE];
					raf.read(buf, 0, buf.length);
					ret.cityCode = ByteUtils.bytesToShortLe(buf);

					break;
				}

				if (recordOffset > val) { // 目标号码 > 记录号码

					startIndex = midIndex + 1;

				} else {

					endIndex = midIndex - 1;

				}

			}

		} catch (Exception ex) {

		}

		return ret;
	}

	/**
	 * 二分法查找索引
	 * 
	 * @return 找到返回索引条目，没有找到返回null
	 */
	private static IndexEntry searchIndexEntry(RandomAccessFile raf,
			int indexBegin, int indexEnd, int target) {
		// Exact-match binary search by area code, reading the detail key stored just after the
		// code. Returns null when the code is absent.
		IndexEntry ret = null;

		int entrySize = IndexEntry.entrySize();

		int startIndex = 1;
		int endIndex = (indexEnd - indexBegin) / entrySize;

		try {
			while (startIndex <= endIndex) {

				// 计算位置在Section的偏移量
				int midIndex = (startIndex + endIndex) / 2;

				long offset = midIndex * entrySize;

				offset += indexBegin;

				raf.seek(offset);

				// 读出中间区号
				byte[] buf = new byte[DetailRecord.CODE_SIZE];
				raf.read(buf, 0, buf.length);

				short val = ByteUtils.bytesToShortLe(buf);

				if (target == val) { // 找到了，退出循环
					IndexEntry et = new IndexEntry();

					et.areaCode = val;

					buf = new byte[DetailRecord.CODE_SIZE];
					raf.read(buf, 0, buf.length);

					et.recordOffset = ByteUtils.bytesToShortLe(buf);

					ret = et;

					break;
				}

				if (target > val) { // 目标号码 > 记录号码

					startIndex = midIndex + 1;

				} else {

					endIndex = midIndex - 1;

				}

			}

		} catch (Exception ex) {

		}

		return ret;

	}

	/**
	 * Filled once by loadCountryCodes and also used as its lock.
	 */
	static HashMap<String, String> countryCodes = new HashMap<String, String>();

	/**
	 * Each resource item is split at its first space into code and name. Items without a space are
	 * skipped. For example, "001 Name (X)" gives the key "001" and the value "Name (X)". While the
	 * map is empty, every call reads the resource again.
	 */
	public static HashMap<String, String> loadCountryCodes() {

		synchronized (countryCodes) {

			if (countryCodes != null && countryCodes.size() > 0) {
				return countryCodes;
			}

			String[] list = ApplicationBase.instance.getResources()
					.getStringArray(R.array.counry_list);

			HashMap<String, String> codes = new HashMap<String, String>(
					list == null ? 0 : list.length);

			if (list != null) {

				for (String item : list) {

					int idx = item.indexOf(" ");

					if (idx > -1) {
						String code = item.substring(0, idx).trim();
						String name = item.substring(idx).trim();

						codes.put(code, name);
					}
				}

				countryCodes = codes;
			}

		}

		return countryCodes;

	}

	public static LookupResult lookupForeign(String phone) {
		LookupResult ret = null;

		loadCountryCodes();

		ret = newDefaultResult();

		// A null phone fails the first test and is caught by the second, so it also returns the
		// defaults.
		if ("".equals(phone) || phone == null) {
			return ret;
		}

		// A leading "+" is replaced by "00". For example, "+1234" becomes "001234".
		if (phone.startsWith("+")) {

			if (phone.startsWith("00")) {
				phone = phone.substring(1);
			} else {
				phone = "00" + phone.substring(1);
			}
		}

		if (phone.startsWith("00")) {

			// The first code found as a prefix of the number is used. The country name must
			// contain "(", because the carrier is cut at that character.
			for (Map.Entry<String, String> pair : countryCodes.entrySet()) {

				if (phone.startsWith(pair.getKey())) {

					ret.prefix = pair.getKey();
					// Province and city are blanked, while areaCode and postalCode stay "-1".
					ret.province = "";
					ret.city = "";
					ret.carrier = pair.getValue().substring(0,
							pair.getValue().indexOf("("));

					ret.isForeign=true;
					break;
				}
			}

		}

		return ret;
	}

}
