/*
 * Stand-in of the game app's binder for builds with support_collect=1, for runs and tests only:
 * the game side of app.aidl.game.SupportCollectGameFunction, doing the file work on its folders.
 */
package game;

import java.util.HashMap;
import java.util.Map;

import app.aidl.game.SupportCollectGameFunction;

final class GameCollectFunction extends SupportCollectGameFunction.SupportCollectGameStub {

    /** Linked peers by package. */
    final Map<String, SupportCollectGameFunction> peers = new HashMap<>();

    @Override
    public boolean checkFileExists(String callerPkg, String file) {
        return GameSaves.exists(file);
    }

    @Override
    public boolean zipFile(String callerPkg, String src, String[] relPaths) {
        return GameSaves.zip(src, relPaths);
    }

    @Override
    public void exitGame(String callerPkg) {
        GameStandIn.active = false;
    }

    @Override
    public boolean isGameActive(String callerPkg) {
        return GameStandIn.active;
    }

    @Override
    public String[] collect(String pkg, String[] includePaths, String[] excludePaths) {
        return GameSaves.collect(includePaths, excludePaths);
    }

    @Override
    public void setLinkFunction(String pkg, SupportCollectGameFunction peer) {
        peers.put(pkg, peer);
    }
}
