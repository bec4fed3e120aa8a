package codec;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of byte chunks that can be joined into a single byte array.
 */
public class ByteChunks {

    /**
     * Replaced by one joined chunk after flatten.
     */
    private final List<byte[]> chunks = new ArrayList<byte[]>(1);

    public void add(byte[] chunk) {
        chunks.add(chunk);
    }

    /**
     * Joins all chunks into one array, which then replaces them in the list.
     *
     * @return the joined bytes, or null if there are no chunks.
     */
    public byte[] flatten() {
        if (chunks.isEmpty()) {
            return null;
        }
        // A single chunk is returned as it is, without copying.
        if (chunks.size() > 1) {
            int length = 0;
            for (byte[] chunk : chunks) {
                length += chunk.length;
            }
            byte[] joined = new byte[length];
            int offset = 0;
            for (byte[] chunk : chunks) {
                System.arraycopy(chunk, 0, joined, offset, chunk.length);
                offset += chunk.length;
            }
            // Keeping only the joined array lets a later call return it without joining again.
            chunks.clear();
            chunks.add(joined);
        }
        return chunks.get(0);
    }
}
