/*
 * Publishes the remote MessageApi as "serverOperation" and the database-backed MessageAction as
 * "localOperation".
 */
package app.message.api;

import app.component.ComponentBase;

public class MessageActionRegistrar extends ComponentBase {

    /**
     * 注册Action
     */
    @Override
    public void registerActions() {
        registerAction("serverOperation", new MessageApi());
        registerAction("localOperation", new MessageAction());
    }
}
