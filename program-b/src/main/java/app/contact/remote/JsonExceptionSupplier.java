/*
 * Wraps a JSONException as a Kotlin no-argument function that, when invoked, passes it to
 * AvatarUploadCallback.wrapError and returns it unchanged.
 */
package app.contact.remote;

import org.json.JSONException;

public final class JsonExceptionSupplier implements kotlin.jvm.functions.Function0 {
   public final JSONException $exception;

   public JsonExceptionSupplier(JSONException exception) {
      this.$exception = exception;
   }

   @Override
   public final Object invoke() {
      ContactService.AvatarUploadCallback.wrapError(this.$exception);
      return this.$exception;
   }
}
