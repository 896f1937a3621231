/*
 * A one-method hook that turns a text and its prefix into translated text.
 */
package BrineVel;

public interface MessageTranslator
{
    String translate(String prefix, String text);
}
