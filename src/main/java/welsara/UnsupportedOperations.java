package welsara;

final class UnsupportedOperations {
   static Void unsupported() {
      throw new UnsupportedOperationException();
   }
}
