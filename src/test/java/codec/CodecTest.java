/*
 * Unit tests for three codec pieces: decoding packed doubles, joining byte chunks, and writing a
 * block through a RecordOutput backed by a DataOutputStream.
 */
package codec;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

import output.RecordOutput;

public class CodecTest {

    @Test
    public void packedDoubleDecodesIntegerAndDoubleForms() {
        // A delta of 0 requires the decoded double to match exactly.
        assertEquals(0.02, PackedDouble.decode(11), 0);
        assertEquals(-5.0, PackedDouble.decode(-18), 0);
        assertEquals(-0.05, PackedDouble.decode(-17), 0);
        // Double form: the high bits of the double above the flag bits.
        assertEquals(2.5, PackedDouble.decode(1074003968), 0);
        assertEquals(-2.5, PackedDouble.decode(-1073479680), 0);
        assertEquals(0.025, PackedDouble.decode(1074003969), 0);
    }

    @Test
    public void byteChunksFlattenJoinsInOrder() {
        ByteChunks chunks = new ByteChunks();
        // An empty collection flattens to null, not to an empty array.
        assertNull(chunks.flatten());
        byte[] first = {1, 2};
        chunks.add(first);
        // With a single chunk, the same array comes back rather than a copy.
        assertSame(first, chunks.flatten());
        chunks.add(new byte[] {3});
        chunks.add(new byte[] {4, 5});
        byte[] joined = chunks.flatten();
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, joined);
        // The joined array is kept, so a second call returns the identical object.
        assertSame(joined, chunks.flatten());
    }

    @Test
    public void blockWritesRowsAsShortsThenColumnsAsBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        // DataOutputStream writes a short high byte first, so 258 gives 1, 2 and 515 gives 2, 3;
        // the last two values follow as single bytes.
        new Block(258, 515, 7, 9).writeTo(new RecordOutput() {
            public void writeShort(int v) {
                // The interface methods declare no IOException, so the exception is rethrown
                // unchecked.
                try { data.writeShort(v); } catch (IOException e) { throw new AssertionError(e); }
            }
            public void writeByte(int v) {
                try { data.writeByte(v); } catch (IOException e) { throw new AssertionError(e); }
            }
        });
        assertArrayEquals(new byte[] {1, 2, 2, 3, 7, 9}, bytes.toByteArray());
        assertEquals(Block.scale(1), bytes.size());
        assertEquals(18, Block.scale(3));
    }
}
