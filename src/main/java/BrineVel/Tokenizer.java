package BrineVel;

/**
 * Holds SQL input text for tokenizing.
 */
public class Tokenizer implements Cloneable
{

    /** The buffered input text. */
    private TextBuffer buffer = new TextBuffer();
    /** The current position; -1 after a reset. */
    private int position;
    /** The number of tokens. */
    private int count;
    
    
    /**
     * Initialize the tokenizer by reseting it.
     */
    public Tokenizer()
    {
        // Starts in the same state that reset() produces.
        reset();
    }
    
    /**
     * Re-initialize the tokenizer as if newly built.
     */
    public void reset()
    {
        position = -1;
        count = 0;
        // Clearing the text as well lets a reused tokenizer start from empty input.
        buffer.clear();
    }

    /**
     * Append the input string to the internal string buffer.
     * @param inputString A string containing all input SQL text to be tokenized.
     */
    public void addInput(String inputString)
    {
        buffer.append(inputString);
    }
    
    /**
     * Update the count.
     * @param newCount The updated count.
     */
    public void setCount(int newCount)
    {
        // The value is stored as given, without any check.
        count = newCount;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone() copies position and count but would share the buffer. Copying the buffer
        // keeps later input to either instance separate.
        Tokenizer copy = (Tokenizer)super.clone();
        copy.buffer = buffer.copy();
        return copy;
    }

}
