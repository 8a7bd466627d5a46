/*
 * Compresses a list of image files with Luban into outputDir and collects one output path for each
 * source. compressAll starts every compression at once, and each asynchronous result goes through
 * addResult. When the number of results equals the number of sources, the listener receives the
 * list. Results are added in the order they complete, not in source order.
 */
package e.a.b.download;

import android.content.Context;
import android.text.TextUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 文件压缩类
 */
public class ImageCompressor {

    /**
     * 原始图片路径集合
     */
    public List<String> sourcePaths;
    /**
     * 压缩文件保存位置
     */
    public String outputDir;
    /**
     * 压缩回调
     */
    public CompressCallback listener;

    /**
     * 压缩后的图片地址
     */
    public List<String> compressedPaths = new ArrayList<>();

    /**
     * The list is kept as given, and its size is the count addResult waits for.
     */
    public ImageCompressor(List<String> sourcePaths, String outputDir) {
        this.sourcePaths = sourcePaths;
        this.outputDir = outputDir;
    }

    /**
     * 压缩文件
     */
    private void compressFile(Context context, final String path) {
        // ignoreBy(512) tells Luban to leave files under 512 KB uncompressed.
        Luban.with(context)
                .load(new File(path))
                .ignoreBy(512)
                .setTargetDir(outputDir)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        addResult(path, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error records an empty path, which addResult replaces with the source
                        // path, so each source still adds exactly one entry.
                        addResult(path, "");
                    }
                }).launch();
    }

    /**
     * 添加压缩后的文件路径
     */
    private void addResult(String path, String compressPath) {
        if (TextUtils.isEmpty(compressPath)) {
            compressedPaths.add(path);
        } else {
            compressedPaths.add(compressPath);
        }
        // Example: with 3 sources where two succeed and one fails, the list ends with two
        // compressed paths and one original path. onComplete fires on the third callback. With an
        // empty source list, compressAll starts nothing and onComplete never fires.
        if (compressedPaths.size() == sourcePaths.size()) {
            // setListener must be called before compressAll, because the listener is used here
            // without a null check.
            listener.onComplete(compressedPaths);
        }
    }

    /**
     * 设置压缩监听器
     */
    public void setListener(CompressCallback listener) {
        this.listener = listener;
    }

    public void compressAll(Context context) {
        for (String path : sourcePaths) {
            compressFile(context, path);
        }
    }

    // 回调接口
    public interface CompressCallback {
        void onComplete(List<String> compressedPaths);
    }

}
