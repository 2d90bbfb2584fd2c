/*
 * Decompresses a GZIP byte array in one call. inflate checks and skips the header, sizes the
 * output from the length stored in the trailer, then decodes deflate blocks until it reaches the
 * one marked last. The helpers share static fields: input and inputPos are the read cursor,
 * bitBuffer and bitCount hold the partly used current byte, and output and outPos are the write
 * cursor. readBits and decodeSymbol take bits least significant first, and decodeSymbol walks the
 * packed trees that buildHuffmanTable makes from code lengths. The finally block clears all of
 * this state, so each call starts from byte 0.
 */
package unnamed;

import java.io.IOException;

public final class GzipInflater {
    private static byte[] input;
    private static int inputPos;
    private static int bitBuffer;
    /**
     * Bits of bitBuffer already consumed, from 0 to 7; 0 means the next read fetches a new byte.
     */
    private static int bitCount;
    private static byte[] output;
    private static int outPos;
    /**
     * The length tables are indexed by length symbol minus 257 and the distance tables by distance
     * symbol; inflate fills them on each call and the finally block nulls them.
     */
    private static byte[] lengthExtraBits;
    private static short[] lengthBase;
    private static byte[] distExtraBits;
    private static short[] distBase;
    private static byte[] codeLengthOrder;

    public static byte[] inflate(byte[] data) throws IOException {
        try {
            input = data;

            // Check and skip GZIP header
            if (readBits(16) != 0x8b1f || readBits(8) != 8) {
                // Reached when the first two bytes, read little-endian by readBits(16) (0x1f then
                // 0x8b gives 0x8b1f), do not match, or when the method byte is not 8, deflate.
                throw new IOException("Invalid GZIP format");
            }
            // Every header read takes whole bytes, so bitCount stays 0 and inputPos can be moved
            // directly.
            int flags = readBits(8);
            // Skips the four-byte modification time, the extra-flags byte and the OS byte.
            inputPos += 6;
            // Extra field: a two-byte little-endian length, then that many bytes.
            if ((flags & 0x04) != 0) {
                inputPos += readBits(16);
            }
            // The file name and then the comment (flag 0x10) end with a zero byte; each loop stops
            // just past it.
            if ((flags & 0x08) != 0) {
                while (input[inputPos++] != 0) { }
            }
            if ((flags & 0x10) != 0) {
                while (input[inputPos++] != 0) { }
            }
            // Two-byte header CRC, stepped over.
            if ((flags & 0x02) != 0) {
                inputPos += 2;
            }

            // Read uncompressed size from trailer
            int pos = inputPos;
            // The last four bytes hold the uncompressed length, little-endian, read here as two
            // 16-bit halves; for example, bytes 10 27 00 00 give 0x2710 = 10000. The saved
            // position is restored afterwards, so block decoding resumes right after the header.
            inputPos = input.length - 4;
            int uncompressedSize = readBits(16) | (readBits(16) << 16);
            output = new byte[uncompressedSize];
            inputPos = pos;

            // Initialize deflate tables
            lengthExtraBits = new byte[]{0,0,0,0,0,0,0,0,1,1,1,1,2,2,2,2,3,3,3,3,4,4,4,4,5,5,5,5,0,99,99};
            // For example, symbol 266 is index 9: base 13 with 1 extra bit, so lengths 13 to 14.
            lengthBase = new short[]{3,4,5,6,7,8,9,10,11,13,15,17,19,23,27,31,35,43,51,59,67,83,99,115,131,163,195,227,258,0,0};
            distExtraBits = new byte[]{0,0,0,0,1,1,2,2,3,3,4,4,5,5,6,6,7,7,8,8,9,9,10,10,11,11,12,12,13,13};
            distBase = new short[]{1,2,3,4,5,7,9,13,17,25,33,49,65,97,129,193,257,385,513,769,1025,1537,2049,3073,4097,6145,8193,12289,16385,24577};
            // Order in which a dynamic block lists the 19 code-length-code lengths.
            codeLengthOrder = new byte[]{16,17,18,0,8,7,9,6,10,5,11,4,12,3,13,2,14,1,15};

            // Decompress blocks
            boolean isLastBlock = false;
            // Each block starts with a final-block bit and a two-bit type: 0 stored, 1 fixed
            // codes, 2 dynamic codes; 3 is rejected.
            do {
                isLastBlock = readBits(1) == 1;
                switch (readBits(2)) {
                    case 0: storedBlock(); break;
                    case 1: fixedBlock(); break;
                    case 2: dynamicBlock(); break;
                    default: throw new IOException("Invalid GZIP block");
                }
            } while (!isLastBlock);

            return output;
        } finally {
            // This runs even after an exception, so the next call starts at byte 0 with an empty
            // bit buffer.
            outPos = 0;
            bitCount = 0;
            bitBuffer = 0;
            inputPos = 0;
            codeLengthOrder = null;
            distExtraBits = null;
            lengthExtraBits = null;
            output = null;
            input = null;
            distBase = null;
            lengthBase = null;
        }
    }

    private static void storedBlock() {
        // Stored blocks start on a byte boundary. Setting bitCount to 0 drops the rest of the
        // current byte, so the next readBits fetches a fresh one.
        bitCount = 0;
        int len = readBits(16);
        int nlen = readBits(16);
        // The len bytes that follow the two length fields are copied unchanged.
        System.arraycopy(input, inputPos, output, outPos, len);
        inputPos += len;
        outPos += len;
    }

    private static void fixedBlock() {
        // Fixed literal/length code lengths: symbols 0 to 143 get 8 bits, 144 to 255 get 9, 256 to
        // 279 get 7 and 280 to 287 get 8.
        byte[] litLengths = new byte[288];
        for (int i = 0; i < 144; i++) litLengths[i] = 8;
        for (int i = 144; i < 256; i++) litLengths[i] = 9;
        for (int i = 256; i < 280; i++) litLengths[i] = 7;
        for (int i = 280; i < 288; i++) litLengths[i] = 8;
        int[] litTree = buildHuffmanTable(litLengths, 287);
        byte[] distLengths = new byte[32];
        // All 32 fixed distance codes are 5 bits long.
        for (int i = 0; i < distLengths.length; i++) distLengths[i] = 5;
        int[] distTree = buildHuffmanTable(distLengths, 31);
        huffmanBlock(litTree, distTree);
    }

    private static void dynamicBlock() {
        // Header counts: 257 to 288 literal/length codes, 1 to 32 distance codes and 4 to 19
        // code-length codes.
        int numLitLen = readBits(5) + 257;
        int numDist = readBits(5) + 1;
        int numCodeLen = readBits(4) + 4;
        byte[] codeLenLengths = new byte[19];
        // Lengths arrive in codeLengthOrder; entries that are not sent stay 0 and get no code.
        for (int i = 0; i < numCodeLen; i++) {
            codeLenLengths[codeLengthOrder[i]] = (byte) readBits(3);
        }
        int[] codeLenTree = buildHuffmanTable(codeLenLengths, 18);
        // Both sets of code lengths are one sequence, so a repeat run may cross from one to the other.
        byte[] codeLengths = readCodeLengths(codeLenTree, numLitLen + numDist);
        byte[] litLenLengths = new byte[numLitLen];
        System.arraycopy(codeLengths, 0, litLenLengths, 0, numLitLen);
        // maxSymbol is the last index, so every sent length is placed in the tree.
        int[] litLenTree = buildHuffmanTable(litLenLengths, numLitLen - 1);
        byte[] distLengths = new byte[numDist];
        System.arraycopy(codeLengths, numLitLen, distLengths, 0, numDist);
        int[] distTree = buildHuffmanTable(distLengths, numDist - 1);
        huffmanBlock(litLenTree, distTree);
    }

    private static void huffmanBlock(int[] litLenTree, int[] distTree) {
        int symbol;
        do {
            // Symbols below 256 are literal bytes, 256 ends the block, and 257 and above start a
            // back-reference.
            symbol = decodeSymbol(litLenTree);
            if (symbol == 256) break; // End of block
            if (symbol > 256) {
                symbol -= 257;
                int length = lengthBase[symbol];
                int extra = lengthExtraBits[symbol];
                if (extra > 0) {
                    length += readBits(extra);
                }
                int distSymbol = decodeSymbol(distTree);
                int distance = distBase[distSymbol];
                extra = distExtraBits[distSymbol];
                if (extra > 0) {
                    distance += readBits(extra);
                }
                // The copy runs one byte at a time from distance back, so an overlap repeats fresh
                // output: distance 1 with length 5 writes the last byte five more times.
                int copyPos = outPos - distance;
                for (int i = 0; i < length; i++) {
                    output[outPos++] = output[copyPos + i];
                }
            } else {
                output[outPos++] = (byte) symbol;
            }
        } while (true);
    }

    /**
     * Returns numBits bits, least significant first, spanning bytes as needed. With bitCount 5 and
     * numBits 6, the 3 unused bits of bitBuffer form the low bits, one new byte is shifted in at
     * bit 3, bitCount becomes 11 & 7 = 3, and the result is masked to 6 bits.
     */
    private static int readBits(int numBits) {
        int value;
        if (bitCount == 0) {
            bitBuffer = input[inputPos++] & 0xFF;
            value = bitBuffer;
        } else {
            value = bitBuffer >> bitCount;
        }
        int nextBits = 8 - bitCount;
        for (int i = nextBits; i < numBits; i += 8) {
            bitBuffer = input[inputPos++] & 0xFF;
            value |= bitBuffer << i;
        }
        bitCount = (bitCount + numBits) & 0x7;
        return value & ((1 << numBits) - 1);
    }

    /**
     * Walks the tree one bit at a time. On a 1 it follows the right child index in the low 16
     * bits, and on a 0 the left child index in the high 16 bits. A negative entry is a leaf whose
     * low 16 bits are the symbol. A byte is fetched only when bitCount is 0, the same rule
     * readBits uses, so calls to the two can be mixed.
     */
    private static int decodeSymbol(int[] tree) {
        int node = tree[0];
        while (node >= 0) {
            if (bitCount == 0) {
                bitBuffer = input[inputPos++] & 0xFF;
            }
            node = (bitBuffer & (1 << bitCount)) == 0 ? tree[node >> 16] : tree[node & 0xFFFF];
            bitCount = (bitCount + 1) & 0x07;
        }
        return node & 0xFFFF;
    }

    /**
     * Builds a canonical Huffman tree: the codes of each length are numbered in symbol order,
     * starting after all shorter codes. For lengths 2, 1, 3, 3 on symbols 0 to 3, nextCode gives 0
     * for length 1, 2 for length 2 and 6 for length 3, so the codes are 10, 0, 110 and 111. Node 0
     * is the root, so a child index of 0 means the child does not exist yet.
     */
    private static int[] buildHuffmanTable(byte[] lengths, int maxSymbol) {
        int[] blCount = new int[17];
        for (int i = 0; i < lengths.length; i++) {
            blCount[lengths[i]]++;
        }
        // Unused symbols have length 0 and must not shift the codes of the real lengths.
        blCount[0] = 0;
        int[] nextCode = new int[17];
        int code = 0;
        for (int bits = 1; bits <= 16; bits++) {
            code = (code + blCount[bits - 1]) << 1;
            nextCode[bits] = code;
        }
        // A full tree on maxSymbol + 1 leaves needs 2 * maxSymbol + 1 nodes; treeSize is the next
        // free slot.
        int[] tree = new int[(maxSymbol << 1) + 16];
        int treeSize = 1;
        for (int symbol = 0; symbol <= maxSymbol; symbol++) {
            byte len = lengths[symbol];
            if (len != 0) {
                code = nextCode[len]++;
                int node = 0;
                // Code bits are inserted most significant first, the order in which decodeSymbol
                // reads them.
                for (int bit = len - 1; bit >= 0; bit--) {
                    if ((code & (1 << bit)) == 0) {
                        int left = tree[node] >> 16;
                        if (left == 0) {
                            tree[node] |= treeSize << 16;
                            node = treeSize++;
                        } else {
                            node = left;
                        }
                    } else {
                        int right = tree[node] & 0xFFFF;
                        if (right == 0) {
                            tree[node] |= treeSize;
                            node = treeSize++;
                        } else {
                            node = right;
                        }
                    }
                }
                // The sign bit marks a leaf; the symbol sits in the low 16 bits.
                tree[node] = symbol | 0x80000000;
            }
        }
        return tree;
    }

    /**
     * Expands the run-length coding of code lengths. Symbols 0 to 15 are lengths; 16 repeats the
     * previous length 3 to 6 times (2 extra bits); 17 writes 3 to 10 zeros (3 bits); 18 writes 11
     * to 138 zeros (7 bits). For example, 16 with extra bits 2 repeats the last length five times.
     */
    private static byte[] readCodeLengths(int[] codeLenTree, int count) {
        byte[] lengths = new byte[count];
        int index = 0;
        int lastLen = 0;
        while (index < count) {
            int symbol = decodeSymbol(codeLenTree);
            if (symbol < 16) {
                lengths[index++] = (symbol != 0) ? (byte) symbol : (byte) 0;
                lastLen = symbol;
            } else {
                int repeat;
                int len;
                if (symbol == 16) {
                    repeat = 3 + readBits(2);
                    len = lastLen;
                } else if (symbol == 17) {
                    repeat = 3 + readBits(3);
                    len = 0;
                } else {
                    repeat = 11 + readBits(7);
                    len = 0;
                }
                while (repeat-- > 0) {
                    lengths[index++] = (byte) len;
                }
                // After a zero run the previous length is 0, so a following 16 repeats zeros.
                lastLen = len;
            }
        }
        return lengths;
    }
}
