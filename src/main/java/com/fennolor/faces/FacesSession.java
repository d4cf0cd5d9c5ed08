package com.fennolor.faces;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;

/**
 * Abstract Session base class for jsf managed beans in the session scope,
 * implementing some useful functions
 */
public abstract class FacesSession
{
    /**
     * Cached locale for this session bean. Null means "not yet determined"; once set it is reused
     * for every later call until setLocale replaces it.
     */
    private Locale locale = null;
    
    /**
     * protected constructor, so nobody else than specialized derived 
     * classes can be instantiated
     */
    protected FacesSession()
    {
    }
    
    /**
     * get the users locale from jsf stuff (viewroot or request locale)
     * @param ctx FacesContext
     * @return Locale
     */
    protected Locale determineLocale(FacesContext ctx)
    {
        // On a cache hit the context is not touched. On a miss, ctx must be non-null or this
        // throws NullPointerException.
        Locale loc = locale;
        if(loc == null) {
            UIViewRoot vr = ctx.getViewRoot();
            // The view root locale is preferred. Before a view exists in the request, the
            // request's locale is used instead.
            if(vr!=null)
                loc = vr.getLocale();
            else
                loc = ctx.getExternalContext().getRequestLocale();
            locale = loc;
        }
        return loc;
    }
    
    /**
     * return locale (or default locale, if outside FacesContext)
     * @return Locale
     */
    public Locale getDefaultLocale()
    {
        // Outside a request getCurrentInstance() returns null, and a cache miss then throws here.
        // The JVM default is returned but not cached, so a later call inside a request can still
        // determine the real locale.
        try {
            return determineLocale(FacesContext.getCurrentInstance());
        } catch(RuntimeException ex) {
            return Locale.getDefault();
        }
    }
    
    /**
     * return locale (or null, if outside FacesContext), but don't try 
     * to determine just for knowing.
     * @return Locale
     */
    public Locale getLocale()
    {
        // Unlike determineLocale, only the request locale is consulted, never the view root.
        // Whatever is cached here is also what determineLocale returns afterwards.
        if(locale == null) {
            FacesContext ctx = FacesContext.getCurrentInstance();
            if(ctx != null)
                locale = ctx.getExternalContext().getRequestLocale();
        }
        return locale;
    }
    
    /**
     * Passing null clears the cache, so the next lookup determines the locale again.
     */
    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    
    /**
     * add a string message to context. A string message is a message
     * somebody else (or maybe even the programmer) already localized. 
     * So care about yourself, that the message contains the correct 
     * locale ..
     *
     * @param ctx FacesContext
     * @param cid Component ID
     * @param msg Nativ lanuage message
     */ 
    public void addMessage(
        FacesContext ctx, String cid, String msg )
    {
        ctx.addMessage( cid, new FacesMessage( 
            FacesMessage.SEVERITY_ERROR,
            msg,
            msg ) );
    }    
    
    /**
     * add a native language message
     * @param cid component id
     * @param msg message string
     */
    public void addNativeMessage( String cid, String msg )    
    {
        // Every message added through addMessage has error severity, with summary and detail set
        // to the same text.
        FacesContext ctx = FacesContext.getCurrentInstance();
        addMessage( ctx, cid, msg );
    }
    
    /**
     * add a native language, global message
     * @param msg message string
     */
    public void addNativeMessage( String msg )    
    {
        // A null component id makes the message global rather than attached to a component.
        addNativeMessage(null, msg);
    }
    
    /**
     * get a local message (from <message-bundle>)
     * @param ctx FacesContext
     * @param loc Locale
     * @param key msg id
     * @return message string
     */
    public String getLocalizedMessage(FacesContext ctx, Locale loc, String key)
    {
        Application app = ctx.getApplication();
        String cname = app.getMessageBundle();
        // Throws NullPointerException when no message-bundle is configured (cname is null), and
        // MissingResourceException when the bundle or key is missing.
        ResourceBundle rb = ResourceBundle.getBundle(cname, loc);
        return rb.getString(key);
    }

    /**
     * get a local message (from <message-bundle>)
     * @param ctx FacesContext
     * @param key msg id
     * @return message string
     */
    public String getLocalizedMessage(FacesContext ctx, String key)
    {
        // Uses the cached session locale, so all messages of a session share one language.
        return getLocalizedMessage(ctx, determineLocale(ctx), key);
    }
    
    /**
     * add a local message
     * @param cid component id
     * @param key msg id
     */
    public void addLocalizedMessage( String cid, String key )    
    {
        FacesContext ctx = FacesContext.getCurrentInstance();
        Locale loc = determineLocale(ctx);
        addMessage( ctx, cid, getLocalizedMessage(ctx, loc, key) );
    }
    
    /**
     * add a global, local message
     * @param key msg id
     */
    public void addLocalizedMessage( String key )    
    {
        addLocalizedMessage(null, key);
    }
    
    /**
     * add a local message with arguments
     * @param cid component id
     * @param key msg id
     * @param args args, MessageFormat
     */
    public void addLocalizedMessage( String cid, String key, Object[] args )    
    {
        FacesContext ctx = FacesContext.getCurrentInstance();
        Locale loc = determineLocale(ctx);
        String msg = getLocalizedMessage(ctx, loc, key);
        // Numbers and dates are formatted in loc, the locale of the text.
        // Example: pattern "{0} rows" with args {3} gives "3 rows". Single quotes in bundle text
        // are escape characters.
        addMessage( ctx, cid, new MessageFormat(msg, loc).format(args) );
    }
    
    /**
     * add a local message with 1 argument
     * @param cid component id
     * @param key msg id
     * @param arg1 args, MessageFormat
     */
    public void addLocalizedMessage( String cid, String key, Object arg1 )    
    {
        // If arg1 has static type Object[], the array overload is chosen instead of this one.
        addLocalizedMessage(cid, key, new Object[] {arg1});
    }

    /**
     * add a local message with 2 arguments
     * @param cid component id
     * @param key msg id
     * @param arg1 first arg
     * @param arg2 second arg
     */
    public void addLocalizedMessage( 
        String cid, String key, Object arg1, Object arg2 )    
    {
        addLocalizedMessage(cid, key, new Object[] {arg1, arg2});
    }
    
    
    /**
     * get a bean from jsf via the variable resolver.
     * 
     * @param name Name
     * @return Object
     */
    public static Object resolveVariable(String name)
    {
        // Needs an active FacesContext; outside a request ctx is null.
        FacesContext ctx = FacesContext.getCurrentInstance();
        Application app = ctx.getApplication();
        VariableResolver resolver = app.getVariableResolver();
        return resolver.resolveVariable(ctx, name);
    }    
    
    /**
     * get the session bean.
     *
     * @param name Name
     * @return session
     */
    public static FacesSession getSession(String name)
    {
        // Throws ClassCastException if the resolved bean is not a FacesSession. An unresolved name
        // passes null through.
        return (FacesSession) resolveVariable(name);
    }
    
    public void setRequestAttribute(String name, Object value)
    {
        FacesContext ctx = FacesContext.getCurrentInstance();
        Map requestMap = ctx.getExternalContext().getRequestMap();
        requestMap.put(name, value);
    }
}
