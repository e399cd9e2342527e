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
     * @param scriptPart Script part which can be executed.
     * @return self
     */
    
    KlishttpdScript execute(String scriptPart) 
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
     * @param path path in resultMap from which the part should be extracted.
     * Components splitted with dots. Arrays are indexed like: <Name of array>[<number>]
     * For example: path="output.sections[0].rows[1].field" is equivalent to the following
     * resultMap.get("output").get("sections").get(0).get("rows").get(1).get("field").
     * @return Part of the resultMap specified by the path.
     */
    JsonMap getResultMap(String path) throws KlishttpdUnmarshallException;

    
    /**
     * 
     * @param path path in resultMap from which the part should be extracted.
     * Components splitted with dots. Arrays are indexed like: <Name of array>[<number>]
     * For example: path="output.sections[0].rows[1].field" is equivalent to the following
     * resultMap.get("output").get("sections").get(0).get("rows").get(1).get("field").
     * @param cls resulting class of the result map.
     * @param <T> 
     * @return If the server reported success, then returns result of the script execution
     * converted to the specified cls object. Throws a KlishttpdUnmarshallException otherwise
     * or when error occurred during the conversion.
     * @throws taltalor.et.klish.KlishttpdUnmarshallException 
     */
    <T> T getResult(String path, Class<T> cls) throws KlishttpdUnmarshallException;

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
