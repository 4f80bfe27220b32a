package lib.io.util.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole streams as text.
 */
public final class StreamUtils {

    /**
     * Reads the stream to its end and decodes it as UTF-8. The stream is closed, also when reading
     * fails.
     */
    public static String readString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        try {
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            inputStream.close();
        }
        // Decoding waits until every byte is read, so a multi-byte UTF-8 character split across
        // two reads stays intact.
        return bytes.toString("UTF-8");
    }
}
