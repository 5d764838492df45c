/*
 * Registers the remote contact service and the local query handler under their two action names.
 */
package app.contact.remote;

import app.component.ComponentBase;

public class ContactActions extends ComponentBase {
   @Override
   public void registerActions() {
      this.registerAction("serverOperation", new ContactService());
      this.registerAction("localOperation", new ContactQueryHandler());
   }
}
