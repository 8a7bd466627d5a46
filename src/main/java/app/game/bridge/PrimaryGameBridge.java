/*
 * Keeps binder connections to game clients keyed by package name and forwards file checks,
 * collection, zipping, activity checks and exit requests to them. Clients register through
 * setLinkFunction, which also arranges their removal when the remote process dies. Before each
 * forwarded call, ensureConnected launches the game activity and asks the game provider to connect
 * if no live client exists, then waits briefly. If the client is still missing, the map lookup
 * yields null, the call throws, and the catch returns false or an empty array, or does nothing.
 */
package app.game.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.tool.provider.GameProvider;

import app.aidl.game.SupportCollectGameFunction;
import app.floating.plugin.GamePluginHandler;
import app.navigation.ActivityNavigator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PrimaryGameBridge extends SupportCollectGameFunction.SupportCollectGameStub {
	/**
	 * Synchronized because entries are added by incoming binder calls and removed in death
	 * notifications, which run on binder threads rather than the caller's.
	 */
	public Map<String, SupportCollectGameFunction> clients;
	public volatile static PrimaryGameBridge instance;

	public static PrimaryGameBridge getIns() {
		if (instance == null) {
			synchronized (PrimaryGameBridge.class) {
				if (instance == null) {
					instance = new PrimaryGameBridge();
				}
			}
		}
		return instance;
	}

	public PrimaryGameBridge() {
		this.clients = Collections.synchronizedMap(new HashMap<>());
	}

	@Override
	public boolean checkFileExists(String packageName, String fileName) {
		try {
			ensureConnected(packageName);
			// The first argument sent to the client is this app's own package name; collect below
			// passes the target package instead.
			return clients.get(packageName).checkFileExists(BaseApplication.instance.getPackageName(), fileName);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public String[] collect(String packageName, String[] includePaths, String[] excludePaths) {
		try {
			ensureConnected(packageName);

			return clients.get(packageName).collect(packageName, includePaths, excludePaths);
        } catch (Exception e) {
			// Any failure, including a client that never registered, ends with an empty array
			// rather than null.
			e.printStackTrace();
		}
		return new String[]{};
	}

	@Override
	public void exitGame(String packageName) {
		try {
			ensureConnected(packageName);
			clients.get(packageName).exitGame(BaseApplication.instance.getPackageName());
		} catch (Exception e) {
		}
	}

	/**
	 * Only inspects the map and never triggers a connection, so ensureConnected and
	 * waitForConnection can poll it cheaply.
	 */
	public boolean isClientBinderAlive(String packageName) {
		try {
			SupportCollectGameFunction function = clients.get(packageName);
			if (function == null) return false;
			if (function.asBinder() == null) return false;
			if (function.asBinder().isBinderAlive()) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	@Override
	public boolean isGameActive(String packageName) {
		try {
			ensureConnected(packageName);
			return clients.get(packageName).isGameActive(BaseApplication.instance.getPackageName());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void setLinkFunction(final String packageName, final SupportCollectGameFunction function) throws RemoteException {
		try {
			// If the binder is already dead, linkToDeath throws a RemoteException and the client
			// is not stored; the catch also drops any earlier entry for that package.
			function.asBinder().linkToDeath(new IBinder.DeathRecipient() {
				@Override
				public void binderDied() {
					// On death the plugin is torn down, the recipient unlinked and the entry
					// removed, so the next call finds no live client and reconnects.
					GamePluginHandler.getInstance().onDestroyPlugin(BaseApplication.instance);
					function.asBinder().unlinkToDeath(this, 0);
					clients.remove(packageName);
				}
			}, 0);
			this.clients.put(packageName, function);
		} catch (Exception e) {
			this.clients.remove(packageName);
		}
	}

	@Override
	public boolean zipFile(String packageName, String src, String[] relPaths) {
		try {
			ensureConnected(packageName);
			return clients.get(packageName).zipFile(BaseApplication.instance.getPackageName(), src, relPaths);
		} catch (Exception e) {
			return false;
		}
	}

	private void ensureConnected(final String packageName) {
		if (isClientBinderAlive(packageName)) return;

		try {
			Intent intent = new Intent();
			intent.setClassName("com.tocaboca.tocalifeworld", "com.tocaboca.tocalifeworld.activity.TestActivity");
			Bundle extras = new Bundle();
			// The link extras carry this app's package name with the flag true; the secondary
			// bridge passes false here.
			GameProvider.putLinkExtras(extras, BaseApplication.instance.getPackageName(), true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(extras);
			ActivityNavigator.startActivity(BaseApplication.instance, intent);
			// The provider connection is posted to run later rather than inline, after the
			// activity launch has been requested.
			BaseApplication.instance.post(() -> {
				GameProvider.connectGameProvider(BaseApplication.instance,
						"com.tocaboca.tocalifeworld", "com.tocaboca.tocalifeworld.provider.GameNewProvider", true);
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if the launch threw, giving a client that registers anyway a chance to be
		// found.
		waitForConnection(packageName, 2);
	}

	/**
	 * With remainingRetries 2: check, sleep 500 ms, check, sleep 500 ms, then stop at zero. The
	 * caller therefore blocks for about one second at most, and returns early once the client is
	 * alive.
	 */
	private void waitForConnection(final String packageName, int remainingRetries) {
		if (remainingRetries > 0) {
			// 检查 Binder 是否已存活
			if (isClientBinderAlive(packageName)) {
				return; // 已连接，直接返回
			}

			// 等待 500ms
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 递归调用，减少重试次数
			waitForConnection(packageName, remainingRetries - 1);
		}
	}
}
