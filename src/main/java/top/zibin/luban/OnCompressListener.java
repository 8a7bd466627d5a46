package top.zibin.luban;

import java.io.File;

/**
 * Results of one Luban compression.
 */
public interface OnCompressListener {

    void onStart();

    /**
     * @param file the compressed picture, or the source itself when it was small enough
     */
    void onSuccess(File file);

    void onError(Throwable e);
}
