/*
 * Wraps a message as a Kotlin no-argument function that passes it to AvatarUploadCallback.wrapText
 * and returns it.
 */
package app.contact.remote;

public final class MessageSupplier implements kotlin.jvm.functions.Function0 {
   public final String $message;

   public MessageSupplier(String message) {
      this.$message = message;
   }

   @Override
   public final Object invoke() {
      ContactService.AvatarUploadCallback.wrapText(this.$message);
      return this.$message;
   }
}
