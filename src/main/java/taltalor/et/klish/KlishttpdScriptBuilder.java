package taltalor.et.klish;

import java.util.IllegalFormatException;

/**
 * Fluent script builder. Each enter opens a nested builder whose lines are indented beneath the
 * current one. All builders in a chain share one root script.
 */
public interface KlishttpdScriptBuilder {
    
    /**
     * Start a new builder in the new line.
     * @param command path fragment
     * @param args arguments used in command formatting
     * @return Created builder in the new line which is already associated with
     *         the underlying script built in previous lines.
     * @throws java.util.IllegalFormatException
     */
    
    KlishttpdScriptBuilder enter(String command, Object ... args) throws IllegalFormatException;
    
    /**
     * Start a new parameterless builder in the new line.
     * @return Created builder in the new line which is already associated with
     *         the underlying script built in previous lines.
     */
    
    KlishttpdScriptBuilder enter();

    /**
     * 
     * @param token path fragment
     * @param args arguments used in command formatting
     * @return Calling builder in the new line
     * @throws java.util.IllegalFormatException 
     */
    
    KlishttpdScriptBuilder append(String token, Object ... args) throws IllegalFormatException;
    
    
    /**
     * Adds a token to the current line, preceded by a space unless it starts the line.
     */
    KlishttpdScriptBuilder token(String command, Object ... args) throws IllegalFormatException;
    
    /**
     * 
     * @return Calling builder in the new line
     */
    
    KlishttpdScriptBuilder append();
    
    /**
     * Return parent builder.
     * @return Parent builder for the chain of builders or self
     *         when no such one.
     */
    
    KlishttpdScriptBuilder up();

    
    /**
     * Get the root script buffer from the chain of builders.
     * @return The root builder for the chain of builders or self
     *         when no such one.
     */
    
    KlishttpdScript getScript();
    
    /**
     * Executes the script of the whole chain, built from the root, and returns it.
     */
    KlishttpdScript execute() throws KlishttpdScriptError, KlishttpdScriptExecutionException;
    
    /**
     * The prefix is written at the start of every new line. A null prefix, or one that formats to
     * an empty string, clears it.
     */
    KlishttpdScriptBuilder setPrefix(String prefix, Object ... args);
    
    KlishttpdScriptBuilder setPrefixCommand(String command, Object ... args);
    /**
     * Push saves the current prefix and extends it. popPrefix restores the saved one, or clears
     * the prefix when nothing was saved.
     */
    KlishttpdScriptBuilder pushPrefix(String prefix, Object ... args);
    KlishttpdScriptBuilder pushPrefixCommand(String command, Object ... args);
    KlishttpdScriptBuilder popPrefix();
    
}
