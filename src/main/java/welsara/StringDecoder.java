package welsara;

final class StringDecoder {
   // Gives the stored text back as it is: the hidden strings stay hidden
   static String decode(String text, int key) {
      return text;
   }
}
