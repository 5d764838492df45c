/*
 * ApiException fixed at code 401, whatever status triggered it.
 */
package d.j.g.client.exception;

import app.error.ApiException;

public class UnauthorizedException extends ApiException {
    public UnauthorizedException(String msg) {
        super(401, msg);
    }
}
