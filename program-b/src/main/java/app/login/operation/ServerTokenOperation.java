/*
 * Uses the shared SsoClient singleton as the token manager for the server token actions of
 * BaseTokenOperation.
 */
package app.login.operation;

import sso.auth.SsoClient;
import sso.auth.SsoClientBase;

public class ServerTokenOperation extends BaseTokenOperation {

    @Override
    public SsoClientBase getTokenManager() {
        return SsoClient.getInstance(

        );
    }
}
