package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a series of gzip-compressed text sections from one stream, using a 16-byte length header.
 * It can then map characters through alphabet to words.
 */
public final class EncodedText
{
    //@f:off
    private String rawData;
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
     * Inflates the data, drops the first 7 bytes of the result and decodes the rest as UTF-8. Any
     * exception gives an empty string instead of being thrown.
     */
    private static String decodeText(byte[] data)
    {
        String str = "";
        try
        {
            data = GzipInflater.inflate(data);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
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
     * Reads exactly n bytes one at a time, retrying each read until it returns a byte. The end of
     * the stream or an IOException stops early and returns only the bytes read so far.
     */
    private static byte[] readBytes(final InputStream inputStream, final int n)
    {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] array = new byte[1];
        try
        {
            for (int i = 0; i < n; ++i)
            {
                int read;
                while ((read = inputStream.read(array)) != 1)
                {
                    if (read < 0)
                    {
                        return byteArrayOutputStream.toByteArray();
                    }
                }
                byteArrayOutputStream.write(array, 0, 1);
            }
        }
        catch (IOException ex) {}
        return byteArrayOutputStream.toByteArray();
    }
    
    public EncodedText(final InputStream inputStream, final byte[] array, final String[] array2)
    {
        this.alphabet = "";
        this.notes = "";
        // Each section length is a base-125 pair, high byte first: bytes 2 and 10 give 2*125+10 =
        // 260. The eight lengths are used in this order below because the sections follow each
        // other in the stream.
        final int n = array[0] * 125 + array[1];
        final int n2 = array[2] * 125 + array[3];
        final int n3 = array[4] * 125 + array[5];
        final int n4 = array[6] * 125 + array[7];
        final int n5 = array[8] * 125 + array[9];
        final int n6 = array[10] * 125 + array[11];
        final int n7 = array[12] * 125 + array[13];
        final int n8 = array[14] * 125 + array[15];
        this.rawData = decodeText(readBytes(inputStream, n));
        final String[] split = split(this.rawData, "|");
        for (int i = 0; i < split.length; ++i)
        {
            // array2 needs room for every piece of the first section plus the two entries written
            // after it.
            array2[i] = split[i];
        }
        array2[split.length] = decodeText(readBytes(inputStream, n2));
        // This section is kept as raw bytes in the platform default charset and is not inflated.
        array2[split.length + 1] = new String(readBytes(inputStream, n3));
        this.alphabet = decodeText(readBytes(inputStream, n4));
        this.version = decodeText(readBytes(inputStream, n5));
        this.rawData = decodeText(readBytes(inputStream, n6));
        this.primaryWords = split(this.rawData, " ");
        this.rawData = decodeText(readBytes(inputStream, n7));
        this.secondaryWords = split(this.rawData, " ");
        this.notes = decodeText(readBytes(inputStream, n8));
        // Each ";" becomes a new " - " line and each "|" becomes a blank line followed by "* ".
        this.notes = replaceAll(this.notes, ";", "\n - ");
        this.notes = replaceAll(this.notes, "|", "\n   \n* ");
    }
    
    /**
     * Each character found in alphabet becomes the primaryWords entry at the same index, or just
     * its first character when b is true. Other characters pass through unchanged. primaryWords
     * needs at least as many entries as alphabet has characters. With alphabet "ab" and words
     * {"xy","z"}, "ac" gives "xyc", or "xc" when b is true.
     */
    public final String convert(final String s, final boolean b)
    {
        String string = "";
        for (int length = s.length(), i = 0; i < length; ++i)
        {
            final int index;
            final String substring = s.substring(i, i + 1);
            if ((index = this.alphabet.indexOf(substring)) < 0)
            {
                string = string.concat(substring);
            }
            else if (b)
            {
                string = string + this.primaryWords[index].substring(0, 1);
            }
            else
            {
                string += this.primaryWords[index];
			}
		}
		return string;
	}

    /**
     * Replaces non-overlapping matches from left to right: ("a;;b", ";", "-") gives "a--b".
     */
    public static String replaceAll(final String s, final String s2, final String s3)
    {
        final StringBuffer sb = new StringBuffer();
        int n = 0;
        int n2 = 0;
        while ((n = s.indexOf(s2, n2)) >= 0)
        {
            sb.append(s.substring(n2, n));
            sb.append(s3);
            n2 = n + s2.length();
        }
        sb.append(s.substring(n2));
        return sb.toString();
    }
    
    /**
     * Always appends the text after the last separator, even when it is empty. The result
     * therefore has one more entry than there are separators: "a|" gives {"a", ""} and "" gives
     * {""}.
     */
    private static String[] split(final String s, final String s2)
    {
        String[] array = null;
        String[] array2 = null;
        String substring = s;
        int n = 0;
        final int length = s2.length();
        final boolean endsWith = substring.endsWith(s2);
        int i;
        while ((i = substring.indexOf(s2)) >= 0)
        {
            if (n > 0)
            {
                array2 = array;
            }
            ++n;
            array = new String[n];
            if (n > 1)
            {
                for (int j = 0; j < array2.length; ++j)
                {
                    array[j] = array2[j];
                }
            }
            array[n - 1] = substring.substring(0, i);
            substring = substring.substring(i + length);
        }
        if (substring.length() >= 0 || endsWith)
        {
            if (n > 0)
            {
                array2 = array;
            }
            ++n;
            array = new String[n];
            if (n > 1)
            {
                for (int k = 0; k < array2.length; ++k)
                {
                    array[k] = array2[k];
                }
            }
            array[n - 1] = substring;
        }
        return array;
    }
}
