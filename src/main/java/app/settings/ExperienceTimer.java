/*
 * Counts the seconds of trial use and, once the configured trial duration is reached, shows a
 * notice dialog on the main thread. start() reads the trial config from ConfigStore and runs a
 * java.util.Timer that adds one to experienceTime each second. Each tick below the limit saves the
 * count to shared preferences, so it survives restarts. release() stops the timer and saves the
 * count. Both start and the dialog return early when a certain fixed package is installed.
 */
package app.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import app.modules.base.helper.DialogManager;
import app.core.base.helper.Logger;
import app.modules.base.ui.activity.ActivityStack;
import app.core.base.utils.IntentLauncher;
import app.modules.base.utils.PackageUtils;
import app.common.lib.utils.ThreadUtils;
import app.game.trial.TrialConfig;
import app.dialog.TwoButtonNoticeDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ExperienceTimer {

    public static volatile ExperienceTimer instance;

    public static final long TICK_INTERVAL = 1000L;

    public static final String EXPER_TIME_KEY = "EXPER_TIME";

    /**
     * Stops start() from scheduling a second timer; only cancelTimer clears it.
     */
    public boolean running = false;

    /**
     * Seconds used so far, restored from preferences in the constructor; each tick adds 1 every
     * TICK_INTERVAL of 1000 ms.
     */
    public long experienceTime;

    /**
     * Set by start() and read by the timer task and showNoticeDialog; null until start() gets past
     * the package check.
     */
    public TrialConfig config;

    /**
     * Bound to the main looper so the dialog requested from the timer thread is shown on the UI
     * thread.
     */
    public Handler handler;

    public Timer timer;

    public static final ExperienceTimer getInstance() {
        if (instance == null) {
            synchronized (ExperienceTimer.class) {
                if (instance == null) {
                    instance = new ExperienceTimer();
                }
            }
        }
        return instance;
    }


    /**
     * Cancels the timer
     */
    private void cancelTimer() {
        // Acts only while running, so repeated calls do nothing and the flag is reset for a later
        // start().
        if (timer != null && running) {
            running = false;
            timer.cancel();
        }
    }

    public ExperienceTimer() {
        experienceTime = App.getAppInstance()
                .getSharedPreferences()
                .getLong(EXPER_TIME_KEY, 0);
        handler = new Handler(Looper.getMainLooper());
    }

    private void showNoticeDialog() {
        // Shows nothing when this package is found, matching the check in start().
        PackageInfo packageInfo = PackageUtils.getPackageInfo("com.garnorio.market");
        if (packageInfo != null) {
            return;
        }
        Context context = ActivityStack.getInstance().getCurrentActivity();
        TwoButtonNoticeDialog dialog = new TwoButtonNoticeDialog(context);
        dialog.setTitleText(App.getAppInstance().getString(R.string.dlg_notice_title));
        dialog.setCancelIconRes(0);
        dialog.setCancelBackgroundRes(R.drawable.icon_close);
        dialog.setSureIconRes(0);
        dialog.setSureBackgroundRes(R.drawable.icon_goto_search);
        dialog.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.openUrl(ActivityStack.getInstance().getCurrentActivity(), ConfigStore.getInstance().getConfig().goSiteUrl);
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the timer and stores the elapsed time before the process is terminated
                // with status -1.
                release();
                System.exit(-1);
                ActivityStack.getInstance().finishAll();
            }
        });
        // The tip text from the trial config is parsed as HTML, so markup in it is rendered.
        dialog.setContentText(Html.fromHtml(this.config.trialEndTips));
        DialogManager.getInstance().show(context, dialog);
    }

    private void saveExperienceTime() {
        App.getAppInstance()
                .getSharedPreferences()
                .edit()
                .putLong(EXPER_TIME_KEY, experienceTime)
                .apply();
    }

    public void release() {
        cancelTimer();
        saveExperienceTime();
        this.timer = null;
    }

    public void start() {
        PackageInfo packageInfo = PackageUtils.getPackageInfo("com.garnorio.market");
        if (packageInfo != null) {
            return;
        }
        config = ConfigStore.getInstance().getConfig();
        // Returns without counting when the config reports no trial limit.
        if (!config.isTrialLimited()) return;
        Logger.log("GamePluginLog", "start", experienceTime, config.trialDuration, config.isTrialLimited());
        // Example: with trialDuration 600 and a stored count of 600, the dialog appears at once
        // and no timer starts.
        if (experienceTime >= config.trialDuration) {
            showNoticeDialog();
            return;
        }

        if (running) return;
        running = true;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread. Example: 599 becomes 600 on this tick,
                // which meets a 600-second duration, so the timer is cancelled and the dialog is
                // posted.
                ExperienceTimer.this.experienceTime += 1;
                if (ExperienceTimer.this.experienceTime >= config.trialDuration) {
                    cancelTimer();
                    ThreadUtils.postRunnable(handler, new Runnable() {
                        @Override
                        public void run() {
                            showNoticeDialog();
                        }
                    });
                } else {
                    // The value that reaches the limit is not written here; release() writes it.
                    saveExperienceTime();
                }
            }
        };
        // The first tick runs immediately (delay 0), so the count goes up by one as soon as
        // start() schedules it.
        timer.schedule(task, 0, TICK_INTERVAL);
    }
}
