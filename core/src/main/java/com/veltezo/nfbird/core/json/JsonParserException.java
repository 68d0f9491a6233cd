/*
 * Checked failure of a JSON conversion, keeping an optional underlying cause for the stack trace.
 */
package com.veltezo.nfbird.core.json;

public class JsonParserException extends Exception {
	private static final long serialVersionUID = 1L;
    
    public JsonParserException(String msg)
    {
        super(msg);
    }
    
    public JsonParserException(String msg, Throwable rootCause)
    {
        super(msg,rootCause);
    }
}
