/*
 * Collects an image, a title and a description for sharing an archive and hands them to a
 * ShareCallback. The dialog registers with PhotoManager when built and unregisters on dismiss, so
 * photos picked while it is open arrive in onPhotoSelected. Taps on the cover or the notice area
 * ask the callback to pick an image. An image that decodes becomes the cover and sets
 * imagePathText. submit checks the image and the text lengths before calling super.submit and then
 * onShare.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.toca.R;

import app.download.task.Archive;
import app.buildinfo.dialog.BaseDialog;
import app.buildinfo.photo.PhotoManager;
import app.buildinfo.text.SpanUtils;
import app.modules.base.utils.ToastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 存档分享对话框
 */
public class ArchiveShareDialog extends BaseDialog implements PhotoManager.PhotoCallback {
    public View noticeLayout;
    public Archive archiveDraft;
    public TextView imageNameView;
    public ImageView coverView;
    public EditText titleInput, descInput;
    public ShareCallback callback;
    /**
     * Path of the last image that decoded; submit refuses to share while it is empty.
     */
    public String imagePathText;

    public interface ShareCallback {
        /**
         * 分享存档
         * @param path 图片地址
         * @param title 标题
         * @param desc 描述
         */
        void onShare(String path, String title, String desc);

        /**
         * 点击图片区域时回调
         */
        void onPickImage();
    }

    public ArchiveShareDialog(Context context) {
        super(context);
        // Paired with the unregister call in dismiss.
        PhotoManager.getInstance().register(this);
    }

    /**
     * 操作的存档数据
     * @param archive 存档
     */
    public ArchiveShareDialog setArchiveDraft(Archive archive) {
        this.archiveDraft = archive;
        return this;
    }

    /**
     * 设置回调处理
     */
    public ArchiveShareDialog setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onPhotoSelected(PhotoBean... result) {
        // An empty pick shows the same toast as an image that fails to decode.
        if (result == null || result.length <= 0) {
            ToastManager.getInstance().show(R.string.text_image_not_enable);
            return;
        }

        try {
            // The path is stored only once the image decodes, so a failed pick keeps the earlier one.
            String path = result[0].path;
            FileInputStream inputStream = new FileInputStream(path);
            // Both sizes are 0 before layout.
            int scaleWidth = coverView.getWidth();
            int scaleHeight = coverView.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // Decoded at the largest step down that still covers the view (no step before layout).
            options.inSampleSize = scaleWidth > 0 && scaleHeight > 0
                    ? Math.min(options.outWidth / scaleWidth, options.outHeight / scaleHeight) : 1;
            // A 2000x1500 image in a 500x300 view gives min(2000/500, 1500/300) = min(4, 5) = 4,
            // so it decodes at about 500x375. An image smaller than the view gives 0, which
            // BitmapFactory treats as 1.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, new Rect(), options);
            inputStream.close();
            if (bitmap == null) {
                throw new IOException("undecodable image " + path);
            }
            imagePathText = path;
            coverView.setScaleType(ImageView.ScaleType.FIT_XY); // 无论图片大小都会自动适应控件大小
            coverView.setImageBitmap(bitmap);
            // Once noticeLayout is visible, tapping the cover no longer calls onPickImage.
            noticeLayout.setVisibility(View.VISIBLE);
            File file = new File(imagePathText) ;
            imageNameView.setText(file.getName());
        } catch (Throwable tr) {
            tr.printStackTrace();
            ToastManager.getInstance().show(R.string.text_image_not_enable);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        PhotoManager.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_archive_share;
    }

    @Override
    public void bindView(View v) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the title and description inputs work with the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        noticeLayout = v.findViewById(R.id.dlg_archive_share_upload_notice);
        imageNameView = v.findViewById(R.id.dlg_archive_share_upload_img);
        coverView = v.findViewById(R.id.dlg_archive_share_choice_img);

        coverView.setOnClickListener(view -> {
            // After an image is chosen, only taps on noticeLayout call onPickImage.
            if (noticeLayout.isShown()) {
                return;
            }
            if (callback != null) {
                callback.onPickImage();
            }
        });

        noticeLayout.setOnClickListener(view -> {
            if (callback != null) {
                callback.onPickImage();
            }
        });

        titleInput = v.findViewById(R.id.dlg_archive_share_title);
        descInput = v.findViewById(R.id.dlg_archive_share_desc);
        TextView noticeText = v.findViewById(R.id.dlg_archive_share_notice);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(context.getResources().getString(R.string.dlg_archive_share_notice_format_1));
        int start = ssb.length();
        // Needs setArchiveDraft to have been called first; the archive name is the text between
        // start and end that gets the color span.
        ssb.append(archiveDraft.archiveName);
        int end = ssb.length();
        SpanUtils.setSpan(ssb, new ForegroundColorSpan(0xFF0055FF), start, end);
        ssb.append(context.getResources().getString(R.string.dlg_archive_share_notice_format_2));
        noticeText.setText(ssb);

        bindCancel(R.id.dlg_tk_two_btn_cancel);
        bindSubmit(R.id.dlg_tk_two_btn_sure);
    }

    @Override
    public void submit(View v) {

        // Checks run in the order image, title, description, and each stops at the first failure
        // with its own toast.
        if (TextUtils.isEmpty(imagePathText)) {
            ToastManager.getInstance().show(R.string.dlg_archive_share_desc_toast_3);
            return;
        }

        String title = titleInput.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastManager.getInstance().show(R.string.dlg_archive_share_title_toast_1);
            return;
        }

        // Lengths count chars, e.g. a 2-char title fails and 3 to 50 chars pass.
        if (!(title.length() >= 3 && title.length() <= 50)) {
            ToastManager.getInstance().show(R.string.dlg_archive_share_title_toast_2);
            return;
        }

        String desc = descInput.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastManager.getInstance().show(R.string.dlg_archive_share_desc_toast_1);
            return;
        }

        if (!(desc.length() >= 3 && desc.length() <= 100)) {
            ToastManager.getInstance().show(R.string.dlg_archive_share_desc_toast_2);
            return;
        }

        if (TextUtils.isEmpty(imagePathText)) {
            ToastManager.getInstance().show(R.string.dlg_archive_share_desc_toast_2);
            return;
        }

        // super.submit runs before onShare, which receives the values read above.
        super.submit(v);

        if (callback != null) {
            callback.onShare(imagePathText, title, desc);
        }
    }
}
