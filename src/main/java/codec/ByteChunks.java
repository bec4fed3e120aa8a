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
            int pc = 0;
            for (byte[] chunk : chunks) {
                pc += chunk.length;
            }
            byte[] b = new byte[pc];
            int i = 0;
            for (byte[] chunk : chunks) {
                System.arraycopy(chunk, 0, b, i, chunk.length);
                i += chunk.length;
            }
            // Keeping only the joined array lets a later call return it without joining again.
            chunks.clear();
            chunks.add(b);
        }
        return chunks.get(0);
    }
}
