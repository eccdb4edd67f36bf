/*
 * Computes an MD5 digest of a string and returns it as 32 uppercase hex characters. digest() first
 * resets the four state words and the bit count. It then feeds the string's bytes to update(),
 * which buffers partial 64-byte blocks and runs processBlock() on each full one. Finally, finish()
 * appends padding and the bit length, then encodes the state as 16 digest bytes. All of this lives
 * in instance fields, so one instance must not be shared by concurrent callers; the static md5()
 * helper creates a fresh instance per call.
 */
package com.sellefen.android.taxi.passenger.util;

public class Md5{
	/**
	 * state holds the running words A to D; count holds the message length in bits, split over
	 * count[0] and count[1]; buffer holds bytes not yet forming a full 64-byte block.
	 */
	private long []state = new long[4];
	private long []count = new long[2];
	private byte []buffer = new byte[64];
	private byte []digestBytes = new byte[16];
	/**
	 * Set by digest() to its most recent hex result.
	 */
	public String result;
	// MD5 padding: 0x80 followed by zeros
	static final byte[]PADDING = {
		-128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	public Md5(){
		reset();
	}
	
	/*
	 * 四个变换函数F,G,H,I
	 */
	private long roundF(long x, long y, long z){
		return (x&y) | ((~x)&z);
	}
	private long roundG(long x, long y, long z){
		return (x&z) | ((~z)&y);		
	}
	private long roundH(long x, long y, long z){
		return x^y^z;		
	}
	private long roundI(long x, long y, long z){
		return y^(x|(~z));		
	}
	
	/*
	 * 通用函数
	 * */
	private long stepF(long a, long b, long c, long d, long x, long s, long ac){
		a += roundF(b,c,d);
		a += x;
		a += ac;
		// Rotates the low 32 bits left by s: as an int, >>> brings the top s bits down while <<
		// moves the rest up.
		a = (int)a>>>(32-s) | (int)a<<s;
		a  +=b;
		return a;		
	}
	private long stepG(long a, long b, long c, long d, long x, long s, long ac){
		a += roundG(b,c,d);
		a += x;
		a += ac;
		a = (int)a>>>(32-s) | (int)a<<s;
		a  +=b;
		return a;		
	}
	private long stepH(long a, long b, long c, long d, long x, long s, long ac){
		a += roundH(b,c,d);
		a += x;
		a += ac;
		a = (int)a>>>(32-s) | (int)a<<s;
		a  +=b;
		return a;		
	}
	private long stepI(long a, long b, long c, long d, long x, long s, long ac){
		a += roundI(b,c,d);
		a += x;
		a += ac;
		a = (int)a>>>(32-s) | (int)a<<s;
		a  +=b;
		return a;		
	}
	
	/**
	 * Widens a signed byte to the range 0 to 255, so -1 becomes 255 and sign bits never leak into
	 * the words built from bytes.
	 */
	public static long unsignedByte(byte b){
        long u = b;
        if(u < 0) u += 256;
        return u;
    }	
	
	/**
	 * Must run before every new message, since state and count otherwise carry over from the
	 * previous digest.
	 */
	private void reset(){	
		count[0]=0;
		count[1]=0;		
	
		state[0]=0x67452301L;//regesterA
		state[1]=0xefcdab89L;//regesterB
		state[2]=0x98badcfeL;//regesterC
		state[3]=0x10325476L;//regesterD
	}
	
	private void processBlock(byte[] block) {		
		long a = state[0];
		long b = state[1];
		long c = state[2];
		long d = state[3];

		long[] words = new long[16];
		// The 64-byte block is read as sixteen 32-bit little-endian words, with words[0] taken
		// from bytes 0 to 3.
		decodeLittleEndian(words, block, 64);

		/* Round 1 */
		a = stepF(a, b, c, d, words[0], 7, 0xd76aa478L); /* 1 */
		d = stepF(d, a, b, c, words[1], 12, 0xe8c7b756L); /* 2 */
		c = stepF(c, d, a, b, words[2], 17, 0x242070dbL); /* 3 */
		b = stepF(b, c, d, a, words[3], 22, 0xc1bdceeeL); /* 4 */
		
		a = stepF(a, b, c, d, words[4], 7, 0xf57c0fafL); /* 5 */
		d = stepF(d, a, b, c, words[5], 12, 0x4787c62aL); /* 6 */
		c = stepF(c, d, a, b, words[6], 17, 0xa8304613L); /* 7 */
		b = stepF(b, c, d, a, words[7], 22, 0xfd469501L); /* 8 */
		
		a = stepF(a, b, c, d, words[8], 7, 0x698098d8L); /* 9 */
		d = stepF(d, a, b, c, words[9], 12, 0x8b44f7afL); /* 10 */
		c = stepF(c, d, a, b, words[10], 17, 0xffff5bb1L); /* 11 */
		b = stepF(b, c, d, a, words[11], 22, 0x895cd7beL); /* 12 */
		
		a = stepF(a, b, c, d, words[12], 7, 0x6b901122L); /* 13 */
		d = stepF(d, a, b, c, words[13], 12, 0xfd987193L); /* 14 */
		c = stepF(c, d, a, b, words[14], 17, 0xa679438eL); /* 15 */
		b = stepF(b, c, d, a, words[15], 22, 0x49b40821L); /* 16 */
		/* Round 2 */
		a = stepG(a, b, c, d, words[1], 5, 0xf61e2562L); /* 17 */
		d = stepG(d, a, b, c, words[6], 9, 0xc040b340L); /* 18 */
		c = stepG(c, d, a, b, words[11], 14, 0x265e5a51L); /* 19 */
		b = stepG(b, c, d, a, words[0], 20, 0xe9b6c7aaL); /* 20 */
		
		a = stepG(a, b, c, d, words[5], 5, 0xd62f105dL); /* 21 */
		d = stepG(d, a, b, c, words[10], 9,  0x02441453L); /* 22 */
		c = stepG(c, d, a, b, words[15], 14, 0xd8a1e681L); /* 23 */
		b = stepG(b, c, d, a, words[4], 20, 0xe7d3fbc8L); /* 24 */
		
		a = stepG(a, b, c, d, words[9], 5,  0x21e1cde6L); /* 25 */
		d = stepG(d, a, b, c, words[14], 9, 0xc33707d6L); /* 26 */
		c = stepG(c, d, a, b, words[3], 14, 0xf4d50d87L); /* 27 */
		b = stepG(b, c, d, a, words[8], 20, 0x455a14edL); /* 28 */
		
		a = stepG(a, b, c, d, words[13], 5, 0xa9e3e905L); /* 29 */
		d = stepG(d, a, b, c, words[2], 9, 0xfcefa3f8L); /* 30 */
		c = stepG(c, d, a, b, words[7], 14, 0x676f02d9L); /* 31 */
		b = stepG(b, c, d, a, words[12], 20, 0x8d2a4c8aL); /* 32 */
		/* Round 3 */
		a = stepH(a, b, c, d, words[5], 4, 0xfffa3942L); /* 33 */
		d = stepH(d, a, b, c, words[8], 11, 0x8771f681L); /* 34 */
		c = stepH(c, d, a, b, words[11], 16, 0x6d9d6122L); /* 35 */
		b = stepH(b, c, d, a, words[14], 23, 0xfde5380cL); /* 36 */
		
		a = stepH(a, b, c, d, words[1], 4,  0xa4beea44L); /* 37 */
		d = stepH(d, a, b, c, words[4], 11, 0x4bdecfa9L); /* 38 */
		c = stepH(c, d, a, b, words[7], 16, 0xf6bb4b60L); /* 39 */
		b = stepH(b, c, d, a, words[10], 23, 0xbebfbc70L); /* 40 */
		
		a = stepH(a, b, c, d, words[13], 4,  0x289b7ec6L); /* 41 */
		d = stepH(d, a, b, c, words[0], 11, 0xeaa127faL); /* 42 */
		c = stepH(c, d, a, b, words[3], 16, 0xd4ef3085L); /* 43 */
		b = stepH(b, c, d, a, words[6], 23, 0x04881d05L); /* 44 */
		
		a = stepH(a, b, c, d, words[9], 4,  0xd9d4d039L); /* 45 */
		d = stepH(d, a, b, c, words[12], 11, 0xe6db99e5L); /* 46 */
		c = stepH(c, d, a, b, words[15], 16, 0x1fa27cf8L); /* 47 */
		b = stepH(b, c, d, a, words[2], 23, 0xc4ac5665L); /* 48 */
		
		/* Round 4 */
		a = stepI(a, b, c, d, words[0], 6, 0xf4292244L); /* 49 */
		d = stepI(d, a, b, c, words[7], 10, 0x432aff97L); /* 50 */
		c = stepI(c, d, a, b, words[14], 15, 0xab9423a7L); /* 51 */
		b = stepI(b, c, d, a, words[5], 21, 0xfc93a039L); /* 52 */
		
		a = stepI(a, b, c, d, words[12], 6, 0x655b59c3L); /* 53 */
		d = stepI(d, a, b, c, words[3], 10, 0x8f0ccc92L); /* 54 */
		c = stepI(c, d, a, b, words[10], 15, 0xffeff47dL); /* 55 */
		b = stepI(b, c, d, a, words[1], 21, 0x85845dd1L); /* 56 */
		
		a = stepI(a, b, c, d, words[8], 6, 0x6fa87e4fL); /* 57 */
		d = stepI(d, a, b, c, words[15], 10, 0xfe2ce6e0L); /* 58 */
		c = stepI(c, d, a, b, words[6], 15, 0xa3014314L); /* 59 */
		b = stepI(b, c, d, a, words[13], 21, 0x4e0811a1L); /* 60 */
		
		a = stepI(a, b, c, d, words[4], 6, 0xf7537e82L); /* 61 */
		d = stepI(d, a, b, c, words[11], 10, 0xbd3af235L); /* 62 */
		c = stepI(c, d, a, b, words[2], 15, 0x2ad7d2bbL); /* 63 */
		b = stepI(b, c, d, a, words[9], 21, 0xeb86d391L); /* 64 */
		
		// Adding the round results to the saved state, rather than replacing it, chains each block
		// onto the ones before.
		state[0] +=a;
		state[1] +=b;
		state[2] +=c;
		state[3] +=d;		
	}
	
	/*
	 * 余留计算信息
	 */
	private void update(byte[] input, int length){
		int index;
		int i, ii, len;
		byte[] buf = new byte[64];
		// index is the number of bytes already waiting in buffer, which is the byte count modulo
		// 64.
		index = (int)(count[0] >>> 3) & 0x3f;
		// Keeps the total length in bits: length<<3 is added to count[0], and length>>>29 puts the
		// bits of length*8 above 32 into count[1].
		if ((count[0] += length << 3) < (length << 3))
		    count[1]++;
		count[1] += length >>> 29;
		len = 64-index;		
		// For example, with 10 bytes buffered and 60 new ones, len is 54. Those 54 bytes complete
		// the buffer and are processed, no further whole block fits, and the last 6 bytes are
		// copied to the start of buffer. With fewer than len new bytes, all of them are simply
		// appended at index.
		if (length >= len){
		    copyBytes(buffer, input, index, 0, len);
		    processBlock(buffer);
		    for (i = len; i+63 < length; i += 64) {
		        copyBytes(buf, input, 0, i, 64);
			    processBlock(buf);
		    }
		    index = 0;
		    ii = i;
		} else
		    ii = 0;
		copyBytes(buffer, input, index, ii, length - ii);
	}
	
	private void copyBytes(byte[] to, byte[] from, int toOffset, int fromOffset, int length) {
	    for (int i = 0; i < length; i++)
	        to[toOffset + i] = from[fromOffset + i];
    }
	
	private void encodeLittleEndian(byte[] output, long[] input, int len) {
	    int i=0;
	    int j=0;
	    while (j < len) {
	        output[j] = (byte) (input[i] & 0xff);
	        output[j+1] = (byte) ((input[i] >>> 8) & 0xff);
	        output[j+2] = (byte) ((input[i] >>> 16) & 0xff);
	        output[j+3] = (byte) ((input[i] >>> 24) & 0xff);
	        i++;
	        j += 4;
	    }
	}
	
	private void decodeLittleEndian(long[] output, byte[] input, int len) {
        int i, j;
   
        for (i = 0, j = 0; j < len; i++, j +=4)
        	output[i] = (unsignedByte(input[j])) |
        	(unsignedByte(input[j+1])<<8) |
        	(unsignedByte(input[j+2])<<16) |
        	(unsignedByte(input[j+3])<<24);
    }	
	
	/**
	 * Returns two uppercase hex digits for a byte, high nibble first; for -1 both masks yield 15,
	 * giving "FF".
	 */
	public static String toHex(byte number) {
	    char[] result;
	    char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
	            'A', 'B', 'C', 'D', 'E', 'F' };
	    result = new char[] { digits[(number >>> 4) & 0x000F],
	            digits[number & 0x000F] };
	    return new String(result);
	}
	
	public static String md5(String s) {
		// Null or empty input returns the empty string instead of a digest.
		if ((s != null) && (s.length() != 0)) {
			return new Md5().digest(s);
		} else {
			return "";
		}
	}
	
	private void finish(){
		byte [] bits = new byte[8];
		// The length is encoded before padding because the update() calls below also add to count.
		encodeLittleEndian(bits, count, 8);
		 /*
         * Pad out to 56 mod 64.
         */	    
		int index = (int)(count[0] >>> 3) & 0x3f;
		int padlen;
		// Padding brings the buffered length to 56 modulo 64, leaving exactly 8 bytes for the
		// length. Index 10 pads 46 bytes; index 60 pads 60 bytes to reach 120, which is 56 past
		// one whole block.
		if (index < 56)
			padlen = (56-index);
		else
			padlen = (120-index);
		update(PADDING, padlen);
		update(bits, 8);
		// Only the low 32 bits of each state word are written, four bytes per word, giving the 16
		// digest bytes.
		encodeLittleEndian(digestBytes, state, 16);
	}	
	
	public String digest(String string){
		reset();
		// getBytes() uses the platform default charset, so non-ASCII text hashes according to that
		// encoding.
		byte []bytes = string.getBytes();
		update(bytes, bytes.length);
		finish();
		this.result="";
		for(int i=0; i<16; i++){
			this.result += toHex(digestBytes[i]);
		}	
		return this.result;
	}
	
}
