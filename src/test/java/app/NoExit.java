package app;

import java.security.Permission;

/**
 * Keeps System.exit from ending the test JVM: the app ends its process after installing its own
 * update and when the trial is over. An exit attempt throws {@link ExitAttempt} instead.
 */
public final class NoExit extends SecurityManager {

    /**
     * What System.exit(status) throws while NoExit is installed.
     */
    public static final class ExitAttempt extends SecurityException {
        public final int status;

        ExitAttempt(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    private final SecurityManager previous;

    private NoExit(SecurityManager previous) {
        this.previous = previous;
    }

    @SuppressWarnings("removal")
    public static void install() {
        if (!(System.getSecurityManager() instanceof NoExit)) {
            System.setSecurityManager(new NoExit(System.getSecurityManager()));
        }
    }

    @SuppressWarnings("removal")
    public static void uninstall() {
        SecurityManager current = System.getSecurityManager();
        if (current instanceof NoExit) {
            System.setSecurityManager(((NoExit) current).previous);
        }
    }

    @Override
    public void checkPermission(Permission permission) {
        // everything else is allowed
    }

    @Override
    public void checkPermission(Permission permission, Object context) {
    }

    @Override
    public void checkExit(int status) {
        throw new ExitAttempt(status);
    }
}
