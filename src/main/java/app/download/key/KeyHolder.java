package app.download.key;

import app.archive.transfer.XorCodec;

public class KeyHolder extends XorCodec {
    // 用作密钥的包名
    public final static byte[] packageKey = "com.tocaboca.tocalifeworld"
            .getBytes();
    public final static int keyLength = packageKey.length;

    public static volatile KeyHolder instance;

    public static final KeyHolder getInstance() {
        if (instance == null) {
            synchronized (KeyHolder.class) {
                if (instance == null) {
                    instance = new KeyHolder();
                }
            }
        }
        return instance;
    }

    @Override
    public byte[] getKey() {
        return packageKey;
    }

    @Override
    public int getKeyLength() {
        return keyLength;
    }
}
