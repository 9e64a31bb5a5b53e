package com.norsadex.reminder.app.util;

/**
 * Exception that is thrown when a property cannot be found.
 */
public class NoSuchPropertyException
extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare or catch it.
	 */
	public NoSuchPropertyException( String msg )
	{
		super( msg );
	}
	
}
