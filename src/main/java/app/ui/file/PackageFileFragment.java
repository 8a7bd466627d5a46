/*
 * Presenter that copies four start values from its bundle in initData and exposes them through
 * getters. A missing key makes a flag true.
 */
package app.ui.file;

import android.os.Bundle;

import app.presenter.praise.PraiseView;
import lib.presenter.BasePresenter;

public class PackageFileFragment extends BasePresenter<PraiseView> {
    public boolean isData;
    public boolean isArchive;
    public String packageName;
    public boolean fileExists;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.isData = savedInstanceState.getBoolean("is_data", true);
        this.isArchive = savedInstanceState.getBoolean("is_archive", true);
        // Bundle.getString with a default returns that default for a missing key or a null value,
        // so packageName is never null afterwards.
        this.packageName = savedInstanceState.getString("package_name", "");
        this.fileExists = savedInstanceState.getBoolean("file_exists", true);
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isArchive() {
        return isArchive;
    }

    public boolean isData() {
        return isData;
    }

    public boolean isFileExists() {
        return fileExists;
    }
}
