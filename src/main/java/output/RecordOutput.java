/*
 * Two-method sink; CodecTest backs it with a DataOutputStream to check the bytes written.
 */
package output;

/**
 * Destination of encoded records; the caller hands it in.
 */
public interface RecordOutput {
    void writeShort(int v);
    void writeByte(int v);
}
