/*
 * Pack: builds the app's packed resources from plain UTF-8 text.
 *
 * Usage: java src/build/Pack.java <dataDir> <outDir>
 *
 * Reads <dataDir>/<File>/N.txt (N = section number, 0-based; a missing file is an empty section),
 * drops every line break (\r, \n) so lines are simply concatenated, and writes to <outDir>:
 *   TuviP0.tnt (7 sections), TuviP1.tnt (19), TuviP2.tnt (17):
 *     header of 2 bytes per section (hi = L/125, lo = L%125), then each section as exactly one
 *     gzip member of 7 ASCII filler bytes + the UTF-8 text.
 *   LunarCalendar.lmq (8 sections): 16-byte header (8 lengths, same rule), then S1..S8;
 *     S3 (2.txt) raw UTF-8 bytes, the others gzip + 7 filler bytes as above.
 * Fails (exit 1) if a section exceeds 15,999 bytes, the largest length the header can hold.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;

public class Pack {
    static final int MAX = 15999;
    static final byte[] FILLER = "TuviTxt".getBytes(StandardCharsets.US_ASCII);

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java Pack.java <dataDir> <outDir>");
            System.exit(2);
        }
        Path data = Path.of(args[0]), out = Path.of(args[1]);
        Files.createDirectories(out);
        pack(data, out, "TuviP0", 7, -1, ".tnt");
        pack(data, out, "TuviP1", 19, -1, ".tnt");
        pack(data, out, "TuviP2", 17, -1, ".tnt");
        pack(data, out, "LunarCalendar", 8, 2, ".lmq");
    }

    /** Packs sections 0..count-1 of dataDir/name; section rawIndex (if >= 0) is stored raw. */
    static void pack(Path data, Path out, String name, int count, int rawIndex, String ext) throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            byte[] text = readText(data.resolve(name).resolve(i + ".txt"));
            byte[] section = (i == rawIndex) ? text : gzip(text);
            int len = section.length;
            if (len > MAX) {
                System.err.println("Pack: " + name + " section " + i + " is " + len + " bytes (max " + MAX + ")");
                System.exit(1);
            }
            header.write(len / 125);
            header.write(len % 125);
            body.write(section);
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        header.writeTo(file);
        body.writeTo(file);
        Files.write(out.resolve(name + ext), file.toByteArray());
    }

    /** The file's UTF-8 bytes with every CR and LF removed; empty if the file is missing. */
    static byte[] readText(Path p) throws IOException {
        if (!Files.exists(p)) {
            return new byte[0];
        }
        return Files.readString(p, StandardCharsets.UTF_8).replace("\r", "").replace("\n", "")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** One gzip member holding the 7 filler bytes followed by the text. */
    static byte[] gzip(byte[] text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(FILLER);
            gz.write(text);
        }
        return bytes.toByteArray();
    }
}
