/*
 * Empty value carried by an ActionToken and handed back in send-result callbacks.
 */
package app.mqtt;

public class ActionContext {

}
