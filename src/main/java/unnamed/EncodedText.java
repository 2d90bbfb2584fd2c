/*
 * Loads a stream of eight consecutive byte sections whose lengths come from a 16-byte header. All
 * sections but one are inflated and decoded as UTF-8 text. The constructor fills the caller's
 * texts array from the first three sections, keeps an alphabet with its matching primaryWords, and
 * formats the notes. convert then maps each alphabet character of a string to its word or to the
 * word's first letter. split and replaceAll are the string helpers used in this parsing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EncodedText
{
    //@f:off
    private String rawData;
    /**
     * Matched to alphabet by index in convert.
     */
    private String[] primaryWords;
    private String[] secondaryWords;
    public String alphabet;
    public String version;
    public String notes;

    
    public EncodedText()
    {
        this.alphabet = "";
        this.notes = "";
    }
    
    /**
     * Returns the UTF-8 text of the bytes GzipInflater.inflate gives for data, copied in 128-byte
     * chunks. Any exception thrown on the way yields an empty string.
     */
    private static String decodeText(byte[] data)
    {
        String str = "";
        try
        {
            data = GzipInflater.inflate(data);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            // The first 7 inflated bytes are dropped before decoding.
            byteArrayInputStream.skip(7L);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            data = new byte[128];
            int read = 0;
            while ((read = byteArrayInputStream.read(data)) != -1)
            {
                byteArrayOutputStream.write(data, 0, read);
            }
            byteArrayInputStream.close();
            str = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        }
        catch (Exception ex)
        {
            str = "";
        }
        return str;
    }
    
    /**
     * Reads exactly count bytes one at a time, retrying each read until it returns a byte. The end
     * of the stream or an IOException stops early and returns only the bytes read so far.
     */
    private static byte[] readBytes(final InputStream inputStream, final int count)
    {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] oneByte = new byte[1];
        try
        {
            for (int i = 0; i < count; ++i)
            {
                int read;
                while ((read = inputStream.read(oneByte)) != 1)
                {
                    if (read < 0)
                    {
                        return byteArrayOutputStream.toByteArray();
                    }
                }
                byteArrayOutputStream.write(oneByte, 0, 1);
            }
        }
        catch (IOException ex) {}
        return byteArrayOutputStream.toByteArray();
    }
    
    public EncodedText(final InputStream inputStream, final byte[] lengthHeader, final String[] texts)
    {
        this.alphabet = "";
        this.notes = "";
        // Each length uses two header bytes in base 125: bytes 2 and 10 give 2 * 125 + 10 = 260.
        // The sections follow one another in the stream in this order, so the reads below have to
        // keep it.
        final int listLength = lengthHeader[0] * 125 + lengthHeader[1];
        final int textLength = lengthHeader[2] * 125 + lengthHeader[3];
        final int rawTextLength = lengthHeader[4] * 125 + lengthHeader[5];
        final int alphabetLength = lengthHeader[6] * 125 + lengthHeader[7];
        final int versionLength = lengthHeader[8] * 125 + lengthHeader[9];
        final int primaryWordsLength = lengthHeader[10] * 125 + lengthHeader[11];
        final int secondaryWordsLength = lengthHeader[12] * 125 + lengthHeader[13];
        final int notesLength = lengthHeader[14] * 125 + lengthHeader[15];
        this.rawData = decodeText(readBytes(inputStream, listLength));
        // The pieces of the first section, separated by "|", become texts[0] onward.
        final String[] pieces = split(this.rawData, "|");
        for (int i = 0; i < pieces.length; ++i)
        {
            // texts needs room for every piece of the first section plus the two entries written
            // after it.
            texts[i] = pieces[i];
        }
        texts[pieces.length] = decodeText(readBytes(inputStream, textLength));
        // This section is not inflated and is decoded with the platform default charset.
        texts[pieces.length + 1] = new String(readBytes(inputStream, rawTextLength));
        this.alphabet = decodeText(readBytes(inputStream, alphabetLength));
        this.version = decodeText(readBytes(inputStream, versionLength));
        // rawData is reused for each word list before the list is split on single spaces.
        this.rawData = decodeText(readBytes(inputStream, primaryWordsLength));
        this.primaryWords = split(this.rawData, " ");
        this.rawData = decodeText(readBytes(inputStream, secondaryWordsLength));
        this.secondaryWords = split(this.rawData, " ");
        this.notes = decodeText(readBytes(inputStream, notesLength));
        // Semicolons become a new line starting " - ", and each "|" becomes a line of spaces
        // followed by "* ". The first replacement adds no "|", so the order does not change the
        // result.
        this.notes = replaceAll(this.notes, ";", "\n - ");
        this.notes = replaceAll(this.notes, "|", "\n   \n* ");
    }
    
    /**
     * Each character found in alphabet becomes the primaryWords entry at the same index, or just
     * its first character when firstLetterOnly is true. Other characters pass through unchanged.
     * primaryWords needs at least as many entries as alphabet has characters. With alphabet "ab"
     * and words {"xy","z"}, "ac" gives "xyc", or "xc" when firstLetterOnly is true.
     */
    public final String convert(final String text, final boolean firstLetterOnly)
    {
        String result = "";
        for (int length = text.length(), i = 0; i < length; ++i)
        {
            final int index;
            // Looks up one character at a time, so each alphabet entry is a single character.
            final String letter = text.substring(i, i + 1);
            if ((index = this.alphabet.indexOf(letter)) < 0)
            {
                result = result.concat(letter);
            }
            else if (firstLetterOnly)
            {
                result = result + this.primaryWords[index].substring(0, 1);
            }
            else
            {
                result += this.primaryWords[index];
			}
		}
		return result;
	}

    /**
     * Replaces every non-overlapping match from left to right, resuming after each one so inserted
     * text is not searched again: ("a;b;", ";", "-") gives "a-b-".
     */
    public static String replaceAll(final String text, final String target, final String replacement)
    {
        final StringBuffer sb = new StringBuffer();
        int found = 0;
        int start = 0;
        while ((found = text.indexOf(target, start)) >= 0)
        {
            sb.append(text.substring(start, found));
            sb.append(replacement);
            start = found + target.length();
        }
        sb.append(text.substring(start));
        return sb.toString();
    }
    
    /**
     * Cuts text at each separator, building a new array one slot longer on every match and copying
     * the earlier pieces into it. It then appends whatever follows the last separator, since the
     * length test holds for any string. So "a|b|" gives {"a", "b", ""}, text without the separator
     * gives one piece holding all of it, and "" gives {""}.
     */
    private static String[] split(final String text, final String separator)
    {
        String[] pieces = null;
        String[] previous = null;
        String rest = text;
        int count = 0;
        final int separatorLength = separator.length();
        final boolean endsWithSeparator = rest.endsWith(separator);
        int found;
        while ((found = rest.indexOf(separator)) >= 0)
        {
            if (count > 0)
            {
                previous = pieces;
            }
            ++count;
            pieces = new String[count];
            if (count > 1)
            {
                for (int j = 0; j < previous.length; ++j)
                {
                    pieces[j] = previous[j];
                }
            }
            pieces[count - 1] = rest.substring(0, found);
            rest = rest.substring(found + separatorLength);
        }
        if (rest.length() >= 0 || endsWithSeparator)
        {
            if (count > 0)
            {
                previous = pieces;
            }
            ++count;
            pieces = new String[count];
            if (count > 1)
            {
                for (int k = 0; k < previous.length; ++k)
                {
                    pieces[k] = previous[k];
                }
            }
            pieces[count - 1] = rest;
        }
        return pieces;
    }
}
