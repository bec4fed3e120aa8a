/*
 * Two TableSpec presets and two byte signatures; SMALL_SPEC has 512 entries, giving 128 slots.
 */
package table;

public interface Presets {

    public static final TableSpec SMALL_SPEC = new TableSpec(512, (short) 9);
    public static final TableSpec LARGE_SPEC = new TableSpec(4 * 1024, (short) 12);

    public static final byte[] SIGNATURE_A = {0x50, 0x4B, 0x3, 0x4};
    public static final byte[] SIGNATURE_B = {0x3C, 0x3F, 0x78, 0x6D, 0x6C};
}
