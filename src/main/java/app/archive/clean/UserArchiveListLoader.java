/*
 * Lazily created singleton that requests the first page of up to 10 archives for a package and
 * forwards each response callback to whichever listener is set when the response arrives.
 */
package app.archive.clean;

import net.callback.ResponseCallback;
import net.callback.ResultListener;
import app.archive.request2.UserArchiveListRequest;
import app.download.task.Archive;
import net.response.ApiResponse;

import java.util.List;

public class UserArchiveListLoader {
	public static final String TAG = "b";

	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance.
	 */
	public static volatile UserArchiveListLoader instance;

	/**
	 * Read at callback time, so a listener swapped or cleared while a request is in flight decides
	 * who gets the result.
	 */
	public ResultListener<List<Archive>> listener;

	public static final UserArchiveListLoader getInstance() {
		if (instance == null) {
			synchronized (UserArchiveListLoader.class) {
				if (instance == null) {
					instance = new UserArchiveListLoader();
				}
			}
		}
		return instance;
	}

	public void clearListener()
	{
		listener = null;
	}

	public void fetchArchives(String packageName)
	{
		UserArchiveListRequest request = new UserArchiveListRequest();

		request.setPage(1);
		request.setPageSize(10);
		// The package name is sent as both the owner id and the user id.
		request.setOwnerId(packageName);
		request.setUserId(packageName);

		request.setCallback(new ResponseCallback<List<Archive>>() {
			@Override
			public void onFinish(ApiResponse<List<Archive>> response) {
                // These null checks drop responses that arrive after clearListener.
                if (listener != null) {
                    listener.onFinish(response);
                }
			}

			@Override
			public void onFailure(ApiResponse<List<Archive>> response) {
                if (listener != null) {
                    listener.onFailure(response);
                }
			}

			@Override
			public void onSuccess(ApiResponse<List<Archive>> response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
			}
		});

		request.execute();
	}

	public void setListener(ResultListener<List<Archive>> listener)
	{
		this.listener = listener;
	}

}
