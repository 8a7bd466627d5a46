package base.model.result.update;

/**
 * Result bean of the app update check (v3.app.checkUpdates); it carries no fields.
 */
public class AppUpdateBean {
}
