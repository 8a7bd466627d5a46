package app.presenter.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrivia.base.bean.community.PhotoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.view.photo.ViewLargeImageView;
import lib.presenter.BasePresenter;

/**
 * The large preview of the picker: its photos (handed over by setPhotos) with a tick each,
 * starting from the picker's ticks. Confirm returns the ticked ones as "data_selected".
 * <p>
 * Arguments: position (first photo shown), num, max_num (as the picker's).
 */
public class PicturePresenter extends BasePresenter<ViewLargeImageView> {

    /**
     * The photos of the next preview.
     */
    public static List<PhotoBean> pendingPhotos = new ArrayList<>();

    public List<PhotoBean> photos;
    public boolean[] checked;
    public int position;
    public int num;
    public int maxNum;

    public static void setPhotos(ArrayList<PhotoBean> photos) {
        pendingPhotos = photos;
    }

    @Override
    public void onCreate(Bundle arguments) {
        photos = pendingPhotos;
        position = arguments.getInt("position");
        num = arguments.getInt("num");
        maxNum = arguments.getInt("max_num");
        checked = new boolean[photos.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = photos.get(i).selected;
        }
    }

    @Override
    public void loadData() {
        view.showPhotos(photos, getSelectedCount(), position, isSelected(position));
    }

    public boolean isSelected(int position) {
        return checked[position];
    }

    public int getSelectedCount() {
        int count = 0;
        for (boolean item : checked) {
            if (item) {
                count++;
            }
        }
        return count;
    }

    /**
     * Ticks or unticks the photo at position, under the picker's limit (max_num - num; a preview
     * of one photo swaps its tick).
     */
    public void toggleSelected(int position) {
        if (checked[position]) {
            checked[position] = false;
        } else {
            int limit = maxNum - num;
            if (getSelectedCount() >= limit) {
                if (limit != 1) {
                    return;
                }
                Arrays.fill(checked, false);
            }
            checked[position] = true;
        }
        view.updateConfirm(getSelectedCount(), checked[position]);
    }

    /**
     * Returns the ticked photos to the picker and closes the preview.
     */
    public void confirm() {
        ArrayList<PhotoBean> result = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                result.add(photos.get(i));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("data_selected", result);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
