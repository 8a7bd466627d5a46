/*
 * Builds the v3.archive.setDetail call whose reply is a GameConfig; setName fills
 * archivePackageName.
 */
package app.archive.request;

import app.game.config.GameConfig;

import base.net.request.ApiRequest;

public class ArchiveDetailSetRequest extends ApiRequest<GameConfig> {

    @Override
    public String getMethod() {
        return "v3.archive.setDetail";
    }

    public void setName(String name) {
        params.archivePackageName = name;
    }

    public void setRank(int rank) {
        // Positive ranks are sent as text, so 3 becomes "3"; zero or any negative rank is sent as
        // an empty string.
        if(rank > 0) {
            params.archiveSetId = String.valueOf(rank);
        }else {
            params.archiveSetId = "";
        }
    }
}
