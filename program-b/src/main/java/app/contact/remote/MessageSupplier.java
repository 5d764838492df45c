package app.contact.remote;

public final class MessageSupplier implements g.b0.c.a {
   public final String $message;

   public MessageSupplier(String message) {
      this.$message = message;
   }

   @Override
   public final Object invoke() {
      // Hands the message to wrapText, then returns the same string unchanged.
      ContactService.AvatarUploadCallback.wrapText(this.$message);
      return this.$message;
   }
}
