package taltalor.et.klish;

import taltalor.util.json.JsonMap;

/**
 * Interface which represents a Klishttpd script to execute.
 * 
 *
 */
public interface KlishttpdScript {
    /**
     *
     * @param mediaType Media type requested for the result.
     * @return self
     */
    
    KlishttpdScript execute(String mediaType) 
        throws KlishttpdScriptError, KlishttpdScriptExecutionException;

    /**
     *
     * @return self
     */
    KlishttpdScript execute() 
        throws KlishttpdScriptError, KlishttpdScriptExecutionException;

    /**
     *
     * @return True when the script is executed regardless of whether
     * execution was successful or not.
     */
    boolean isDone();
    /**
     * Reset the script. After calling this method the script becomes empty.
     */
    void reset();
    /**
     * 
     * @param mediaType Media type the result text is parsed as.
     * @return The result parsed as a JsonMap.
     */
    JsonMap getResultMap(String mediaType) throws KlishttpdUnmarshallException;

    
    /**
     * 
     * @param mediaType Media type the result text is parsed as.
     * @param cls resulting class of the result map.
     * @param <T> 
     * @return If the server reported success, then returns result of the script execution
     * converted to the specified cls object. Throws a KlishttpdUnmarshallException otherwise
     * or when error occurred during the conversion.
     * @throws taltalor.et.klish.KlishttpdUnmarshallException 
     */
    <T> T getResult(String mediaType, Class<T> cls) throws KlishttpdUnmarshallException;

    /**
     * 
     * @param cls resulting class of the result map.
     * @param <T> 
     * @return If the server reported success, then returns result of the script execution
     * converted to the specified cls object. Throws a KlishttpdUnmarshallException otherwise
     * or when error occurred during the conversion.
     * @throws taltalor.et.klish.KlishttpdUnmarshallException 
     */
    <T> T getResult(Class<T> cls) throws KlishttpdUnmarshallException;
    
    /**
     * 
     * @return If the server reported success, then returns a string representation of
     * the result. Otherwise returns null.
     */
    
    String getResultText();
    /**
     * 
     * @return If the server reported success, then returns a JsonMap representation of
     * the result. Otherwise returns null.
     */
    
    JsonMap getResultMap() throws KlishttpdUnmarshallException;
    
    /**
     * 
     * @return If the error occurred on the server's side, then returns a KlishttpdError object.
     * Otherwise returns null.
     */
    KlishttpdScriptError getError();
    /**
     * 
     * @return Script which needs to be executed by the server. Only this part
     * is sent to the server and treated as a new script.
     */
    String getText();
    /**
     * Connection this script was prepared on and is executed through.
     */
    KlishttpdConnection getConnection();

    /**
     * 
     * @return raw BE response in the string form
     */
    @Override
    String toString();
    
    /**
     * Sets the default media type which is used to request the server and to
     * parse the result when no media type is reported.
     * 
     * @param mediaType The media type to set to
     */
    
    void setDefaultMediaType(String mediaType);
    
    /**
     * Media type used for requests, and for parsing results when the server reports none.
     */
    String getDefaultMediaType();

    
    /**
     * 
     * @param msec Milliseconds to wait during connecting the server.
     */
    void setConnectionTimeout(int msec);
    /**
     * 
     * @param msec Milliseconds to wait when reading the response.
     */
    void setReadingTimeout(int msec);
    
}
