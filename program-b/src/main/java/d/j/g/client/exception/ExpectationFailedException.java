/*
 * ApiException fixed at code 417, signalling that the token was kicked.
 */
package d.j.g.client.exception;

import app.error.ApiException;

public class ExpectationFailedException extends ApiException {
    public ExpectationFailedException(String msg) {
        super(417, msg);
    }
}
