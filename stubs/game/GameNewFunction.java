/*
 * Stand-in of the game app's binder for builds without support_collect, for runs and tests only:
 * the game side of app.aidl.game.NewGameFunction, doing the file work on its folders.
 */
package game;

import java.util.HashMap;
import java.util.Map;

import app.aidl.game.NewGameFunction;

final class GameNewFunction extends NewGameFunction.NewGameStub {

    /** Linked peers by package. */
    final Map<String, NewGameFunction> peers = new HashMap<>();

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
    public void setLinkFunction(String pkg, NewGameFunction peer) {
        peers.put(pkg, peer);
    }
}
