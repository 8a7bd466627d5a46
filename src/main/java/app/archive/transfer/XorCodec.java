package app.archive.transfer;

/**
 * The byte transform of archive files: every byte is XOR-ed with the key, the key repeated over
 * the data from its first byte. Applying it twice gives the original bytes, so the same call
 * encodes a packed archive and decodes a downloaded one.
 */
public abstract class XorCodec {

    public abstract byte[] getKey();

    public abstract int getKeyLength();

    /**
     * Transforms data in place.
     */
    public void transform(byte[] data) {
        byte[] key = getKey();
        int keyLength = getKeyLength();
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % keyLength];
        }
    }
}
