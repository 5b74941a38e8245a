package com.klg.jclass.page.adobe.pdf;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base-85 encoder: each 4 input bytes become 5 characters from '!' to 'u'. bufCount stays below 4
 * between calls.
 */
public class Ascii85OutputStream extends FilterOutputStream
{
	private byte buffer[] = new byte[4];
	private byte tuple[] = new byte[5];
	private int bufCount = 0;
	private static String EOD = "~>";
	
	protected final static char hd[] = {
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
			};
	
	private static char char_b[] = new char[2];
	private static char char_l[] = new char[16];

	public Ascii85OutputStream(OutputStream os)
	{
		super(os);
	}
	
	/**
	 * Encodes the bytes left over, writes the EOD marker and closes the stream.
	 */
	@Override
	public void close() throws IOException
	{
		if (bufCount > 0) {
			encode(buffer, 0, bufCount);
			bufCount = 0;
		}
		out.write(EOD.getBytes());
		this.out.close();
	}
	
	private void encode(byte[] arr, int offset) throws IOException
	{
		// The first byte is widened to long before the shift, so a top bit of 1 does not make x
		// negative.
		long x = ((long)(arr[0+offset] & 0xFF)) << 24 |
				((arr[1+offset] & 0xFF) << 16) |
				((arr[2+offset] & 0xFF) << 8) |
				(arr[3+offset] & 0xFF);
		// A group of four zero bytes is written as the single character 'z' instead of "!!!!!".
		if (x == 0)
			out.write('z');	// Special case for all zero bytes
		else {
			tuple = getTuple(x, tuple);
			out.write(tuple);
		}
	}
	
/**
 * Encodes the last few bytes of a stream.  The missing bytes of the
 * group are padded with zeros and c+1 characters are written.
 */
	
	private void encode(byte[] arr, int offset, int c) throws IOException
	{
		long x = 0;
		for (int i = 0; i < c; ++i) {
			x = (x << 8) | (arr[i+offset] & 0xFF);
		}
		// Missing bytes are taken as zero. For c bytes only c+1 characters are written, so one
		// trailing byte gives 2 characters. 'z' is never used here.
		for (int i = c; i < 4; ++i)
			x <<= 8;
		tuple = getTuple(x, tuple);
		out.write(tuple, 0, c+1);
	}
	
	/**
	 * Flush the stream.  Bytes short of a whole group stay buffered until close
	 */
	
	@Override
	public void flush() throws IOException
	{
		out.flush();
	}
	
/**
 * Takes a long representation of a tuple, and turns it into
 * the equivalent ASCII85
 */
	
	private byte[] getTuple(long x, byte[] t)
	{
		// Base-85 digits, least significant last, each offset by 33. 0xFFFFFFFF gives 82, 23, 54,
		// 12, 0, which is "s8W-!".
		t[4] = (byte)((x % 85) + 33);
		x /= 85;
		t[3] = (byte)((x % 85) + 33);
		x /= 85;
		t[2] = (byte)((x % 85) + 33);
		x /= 85;
		t[1] = (byte)((x % 85) + 33);
		x /= 85;
		t[0] = (byte)(x + 33);
		return t;
	}
	
	private static String hexVal(byte x)
	{
		char_b[0] = hd[(x & 0xf0) >> 4];
		char_b[1] = hd[x & 0xf];
		return new String(char_b);
	}
	
	private static String hexVal(long x)
	{
		char_l[0] = hd[(int)((x >> 60) & 0xf)];
		char_l[1] = hd[(int)((x & 0xf00000000000000L) >> 56)];
		char_l[2] = hd[(int)((x & 0xf0000000000000L) >> 52)];
		char_l[3] = hd[(int)((x & 0xf000000000000L) >> 48)];
		char_l[4] = hd[(int)((x & 0xf00000000000L) >> 44)];
		char_l[5] = hd[(int)((x & 0xf0000000000L) >> 40)];
		char_l[6] = hd[(int)((x & 0xf000000000L) >> 36)];
		char_l[7] = hd[(int)((x & 0xf00000000L) >> 32)];
		char_l[8] = hd[(int)((x & 0xf0000000L) >> 28)];
		char_l[9] = hd[(int)((x & 0xf000000L) >> 24)];
		char_l[10] = hd[(int)((x & 0xf00000L) >> 20)];
		char_l[11] = hd[(int)((x & 0xf0000L) >> 16)];
		char_l[12] = hd[(int)((x & 0xf000L) >> 12)];
		char_l[13] = hd[(int)((x & 0xf00L) >> 8)];
		char_l[14] = hd[(int)((x & 0xf0L) >> 4)];
		char_l[15] = hd[(int)(x & 0xfL)];
		return new String(char_l);
	}
	
/**
 * Writes another byte to the output
 */
	
	@Override
	public void write(int b) throws IOException
	{
		buffer[bufCount++] = (byte)b;
		if (bufCount == 4) {
			encode(buffer, 0);
			bufCount = 0;
		}
	}
	
/**
 * Writes an array of bytes to the stream
 */
	
	@Override
	public void write(byte[] stuff) throws IOException
	{
		this.write(stuff, 0, stuff.length);
	}
	
/**
 * Write an array of bytes to the stream, and encode as we go.
 *
 * @param stuff the bytes to write
 * @exception IOException if we have a problem.
 */
	
	@Override
	public void write(byte[] stuff, int offset, int len) throws IOException
	{
		int i = 0;
		// Bytes left over from an earlier call are completed first, so groups always follow stream
		// order across calls.
		if (len+bufCount >= 4) {
			if (bufCount > 0) {
				while (bufCount < 4)
					buffer[bufCount++] = stuff[offset+(i++)];
				encode(buffer, 0);
				bufCount = 0;
			}
			// Whole groups are encoded straight from the caller's array without copying.
			while (i+4 <= len) {
				encode(stuff, offset+i);
				i += 4;		// Each time we call encode we
				//...consume 4 bytes.
			}
		}
		while (i < len) {		// i currently points at the first
			buffer[bufCount++] = stuff[offset+(i++)];
						// character we haven't used.
		}
	}
}
