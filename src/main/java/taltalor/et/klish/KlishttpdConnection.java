package taltalor.et.klish;

import java.util.IllegalFormatException;

/**
 * Connection to a Klishttpd server, used to build and prepare scripts that run over it. close
 * releases its resources.
 */
public interface KlishttpdConnection {
    
    /**
     * Create new script builder
     * @return 
     */
    
    KlishttpdScriptBuilder getScriptBuilder();
    
    /**
     *  Prepare new KlishttpdScript object but don't execute it.
     * 
     * @param scriptPart fragment of the script to prepare
     * @param args arguments of the script fragment string
     * @return new KlishttpdScript object with the specified
     *         script fragment as its body.
     * @throws IllegalFormatException when the passed script fragment is malformed
     */
    
    KlishttpdScript prepareScript(String scriptPart, Object ... args) throws IllegalFormatException;
    
    /**
     * 
     * @return The media type which is preferred when sending requests to the
     * server and the one which is used by the server side when it returns
     * execution results.
     */
    
    public String getDefaultMediaType();
    
    /**
     * Clean-up the connection resources
     */
    
    public void close();

}
