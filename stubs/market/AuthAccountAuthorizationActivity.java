/*
 * Stand-in of the market app's com.garnorio.market.app.login.auth.AuthAccountAuthorizationActivity
 * (see MarketStandIn), for runs and tests only. It answers an account authorization request
 * (ccplayauth://ccplay.cc/accountAuthorization?appId=..&gameName=..&packageName=..&sdkVersionCode=..)
 * with RESULT_OK and the signed-in user (MarketStandIn.authorizationResult()); anything else is
 * cancelled.
 */
package market;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class AuthAccountAuthorizationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri request = getIntent().getData();
        if (request != null && "ccplayauth".equals(request.getScheme())
                && "/accountAuthorization".equals(request.getPath())
                && !TextUtils.isEmpty(request.getQueryParameter("packageName"))) {
            setResult(RESULT_OK, MarketStandIn.authorizationResult());
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
