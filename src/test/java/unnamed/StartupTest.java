/*
 * Checks startup in three parts: the warning screen and the main menu rows, reached through Phone;
 * reads of short data that must end rather than wait; and GzipInflater on a hand-built gzip
 * stream. The gzip test builds a dynamic-Huffman block bit by bit with Bits, wraps it in a gzip
 * header and trailer, and has java.util.zip decode it first. That way a failure in the last
 * assertion points at GzipInflater and not at the test data.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

import AlneTor.Tuvi;

public class StartupTest {
    @Test
    public void warningThenMainMenuWithItsTenRows() throws Exception {
        Tuvi app = Phone.start();
        String warning = Phone.flat();
        assertTrue(warning, warning.contains(app.arrText[0]));
        assertTrue(warning, warning.contains(app.arrText8[136].split(" ")[0]));
        assertTrue(warning, warning.contains("Đồng ý"));

        Phone.keys(Phone.SOFT_RIGHT);
        assertSame(app.tuviForm, Phone.current());
        String[] rows = { app.arrText[4], app.arrText8[48], app.arrText8[49], app.arrText[13], "+ Vận hạn",
                app.arrText6[6], app.arrText[5], app.arrText[8], app.arrText[7], app.arrText[6] };
        String seen = Phone.screen();
        Phone.keys(Phone.UP); // wraps to the last row, which scrolls the rest into view
        seen += Phone.screen();
        for (int row = 0; row < rows.length; row++) {
            assertTrue(rows[row] + " in " + seen, seen.contains(rows[row]));
        }
        assertTrue(seen.contains(app.arrText[0]) && seen.contains(app.arrText[3]));
    }

    /**
     * The timeout turns a read that loops at end of stream into a failed test instead of a stalled
     * run.
     */
    @Test(timeout = 20000)
    public void aShortDataFileEndsTheReadInsteadOfHanging() throws Exception {
        Tuvi app = Phone.start();
        // Asked for 5 bytes from a 2-byte stream, ReadBuff returns an array of the 2 bytes it got
        // rather than padding to 5.
        assertEquals(2, app.ReadBuff(new ByteArrayInputStream(new byte[] { 1, 2 }), 5).length);
        byte[] header = { 0, 40, 0, 40, 0, 40, 0, 40, 0, 40, 0, 40, 0, 40, 0, 40 };
        // The data stream holds only 10 bytes, fewer than the header describes, so constructing
        // EncodedText must return once the stream ends.
        assertEquals("", new EncodedText(new ByteArrayInputStream(new byte[10]), header, new String[3]).alphabet);
    }

    /** Bits in deflate order: numbers from their low bit, Huffman codes from their high bit. */
    private static final class Bits {
        /**
         * Collects only whole bytes; bits of an unfinished byte stay in buffer and are not written
         * out.
         */
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * buffer is the byte being filled, and count is how many of its low bits are in use, from
         * 0 to 7.
         */
        int buffer, count;

        /**
         * Sends the low bits of value, lowest first, each into the next free bit of buffer; put(3,
         * 5) sends 1, 1, 0, 0, 0.
         */
        Bits put(int value, int bits) {
            for (int i = 0; i < bits; i++) {
                buffer |= ((value >> i) & 1) << count;
                if (++count == 8) {
                    out.write(buffer);
                    buffer = count = 0;
                }
            }
            return this;
        }

        /**
         * Sends each '0' or '1' as one bit in string order, so a Huffman code goes out high bit
         * first as deflate reads it.
         */
        Bits code(String code) {
            for (char c : code.toCharArray()) {
                put(c - '0', 1);
            }
            return this;
        }
    }

    @Test
    public void aRunOfCodeLengthsMayCrossIntoTheDistanceCodes() throws Exception {
        // One dynamic block for "ababa": a, b, then length 3 at distance 2. The literal/length codes
        // 0..259 and the two distance codes take their lengths from one sequence, in which a run of
        // three zeros (code 17) covers 258, 259 and distance code 0.
        Bits bits = new Bits().put(1, 1).put(2, 2).put(260 - 257, 5).put(2 - 1, 5).put(18 - 4, 4);
        int[] order = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1 };
        for (int symbol : order) { // code-length codes 1 = 00, 2 = 01, 17 = 10, 18 = 11
            // Each code-length code gets a 3-bit length, 2 for four symbols and 0 for the rest, in
            // the order deflate fixes.
            bits.put(symbol == 1 || symbol == 2 || symbol == 17 || symbol == 18 ? 2 : 0, 3);
        }
        // Code 18 repeats zero 11 plus a 7-bit count times, so 97 - 11 gives 97 zeros.
        bits.code("11").put(97 - 11, 7).code("01").code("01"); // 0..96 none, a and b 2 bits
        // 138 + 19 = 157 zeros cover symbols 99 to 255.
        bits.code("11").put(138 - 11, 7).code("11").put(19 - 11, 7); // 99..255 none
        // Code 17 repeats zero 3 plus a 3-bit count times, so count 0 gives the three zeros.
        bits.code("01").code("01").code("10").put(0, 3).code("00"); // 256, 257; 258, 259, d0 none; d1
        bits.code("00").code("01").code("11").code("0").code("10").put(0, 7); // a b (3, 2) end, padding
        byte[] text = "ababa".getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(text);
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        // gzip magic bytes, method 8 for deflate, then zeroed flags, time, extra-flags and OS
        // bytes.
        gzip.write(new byte[] { 0x1f, (byte) 0x8b, 8, 0, 0, 0, 0, 0, 0, 0 });
        gzip.write(bits.out.toByteArray());
        // The trailer is the CRC-32, then the input length, each as 4 bytes low byte first.
        for (long word : new long[] { crc.getValue(), text.length }) {
            for (int i = 0; i < 4; i++) {
                gzip.write((int) (word >> 8 * i));
            }
        }
        byte[] packed = gzip.toByteArray();
        byte[] byTheLibrary = new byte[5];
        new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(packed))).readFully(byTheLibrary);
        assertArrayEquals(text, byTheLibrary);
        assertArrayEquals(text, GzipInflater.inflate(packed));
    }
}
