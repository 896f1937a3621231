package BrineVel;

public interface UpcallListener
{
  void onError(String first, String second, int code, String third);
  void onWarning(String first, String second, String third);
  void onEndOfStream();
  void onTransfer(String directiveText, String second, int code, String third);
  void onStartTransfer(int statusCode, String statusText);
  void onHeader(String first, String second);
  void onEndTransfer(String first, String second, String third, String fourth);
  void onPITarget(String first, String second, String third);
  void onPI(String first, String second, String third);
  void onText(String text);
  void onAttribute(String first, String second, String third, String fourth);
  void onStartElement(int level, String elementType, int idx, String first, String second, String third, String ns, int empty);
}
