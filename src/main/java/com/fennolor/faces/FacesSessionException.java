package com.fennolor.faces;

import java.text.MessageFormat;
import java.util.Locale;

import javax.faces.context.FacesContext;

/**
 * Runtime exception whose message is looked up through a FacesSession;
 * the base message is English, the localized message uses the session locale.
 *
 */
public class FacesSessionException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * getMessage() always gives the English text, while getLocalizedMessage() gives the text in
	 * the session locale.
	 */
	private static final Locale defaultLocale = Locale.ENGLISH;
	
	private String message;
	
	private FacesSessionException(FacesContext context, FacesSession session, 
	        String key)
	{
		// A missing key throws MissingResourceException from this constructor, and both
		// lookups need a FacesContext.
		super(session.getLocalizedMessage(context, defaultLocale, key));
		
		this.message=session.getLocalizedMessage(context,key);	    
	}
	
	private FacesSessionException(FacesContext context, FacesSession session,
	        String key, Object[] args)
	{
		super(new MessageFormat(session.getLocalizedMessage(context, defaultLocale, key),
		        defaultLocale).format(args));
		
		// Each text is formatted in its own locale: the English one in English, the
		// localized one in the session locale.
		this.message=new MessageFormat(session.getLocalizedMessage(context,key),
		        session.determineLocale(context)).format(args);		
	}
	
	private FacesSessionException(FacesContext context, FacesSession session,
	        String key, Throwable cause)
	{
		super(session.getLocalizedMessage(context,defaultLocale,key),cause);
		
		this.message=session.getLocalizedMessage(context,key);
	}
	
	private FacesSessionException(FacesContext context, FacesSession session, 
	        String key, Object[] args, Throwable cause)
	{
		super(new MessageFormat(session.getLocalizedMessage(context,defaultLocale,key),
		        defaultLocale).format(args),cause);
		
		this.message=new MessageFormat(session.getLocalizedMessage(context,key),
		        session.determineLocale(context)).format(args);
	}	
	
	public FacesSessionException(FacesSession session, String key)
	{
		this(FacesContext.getCurrentInstance(), session, key);
	}
	
	public FacesSessionException(FacesSession session, String key, 
	        Object[] args)
	{
		this(FacesContext.getCurrentInstance(), session, key, args);
	}
	
	public FacesSessionException(FacesSession session, String key, Object arg)
	{
		// Wraps the single argument in an array and delegates to the array overload.
		this(session,key,new Object[] {arg});
	}
	
	public FacesSessionException(FacesSession session, String key, 
	        Throwable cause)
	{
		this(FacesContext.getCurrentInstance(),session,key,cause);
	}
	
	public FacesSessionException(FacesSession session, String key, 
	        Object[] args, Throwable cause)
	{
		this(FacesContext.getCurrentInstance(),session,key,args,cause);
	}
	
	public FacesSessionException(FacesSession session, String key, 
	       Object arg, Throwable cause)
	{
		this(session,key,new Object[] {arg},cause);
	}	
	
	@Override
	public String getLocalizedMessage() 
	{
		// Throwable.toString() calls this method, so printed traces show the session-locale text
		// rather than the English one.
		return message;
	}	
}
