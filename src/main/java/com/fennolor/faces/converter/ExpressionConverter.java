package com.fennolor.faces.converter;

import com.fennolor.expr.Expression;
import com.fennolor.expr.ExpressionException;
import com.fennolor.expr.compiler.ExpressionCompiler;
import com.fennolor.expr.compiler.ExpressionDecompiler;
import com.fennolor.expr.compiler.ExpressionDecompilerContext;

import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * JSF converter between expression text and Expression objects
 */
public class ExpressionConverter implements Converter
{
    /** property for multiline */
    public final static String MULTILINE = "multiline";

    
    /**
     * return the locale to be used for parsing, taken from the
     * view root of the current context
     *
     * @return locale 
     */
    protected Locale getLocale()
    {
        // Throws NullPointerException when there is no current context or no view root yet.
        return FacesContext.getCurrentInstance()
            .getViewRoot().getLocale();
    }
    
    /**
     * The attribute must be a String or absent. An absent value parses as false, and a non-String
     * value throws ClassCastException. When it is "true" (any case), the option
     * ExpressionCompiler.MULTILINE is set.
     */
    protected int getOptions(UIComponent component)
    {
        int options = 0;
        if(Boolean.parseBoolean(
            (String) component.getAttributes().get(MULTILINE) ))
        {
            options |= ExpressionCompiler.MULTILINE;
        }        
        return options;
    }
    
    /* (non-Javadoc)
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext, 
     *      javax.faces.component.UIComponent, java.lang.String)
     */
    public Object getAsObject(
        FacesContext ctx,
        UIComponent component,
        String value)
    {
        try {
            // Null and empty input both become null, and getAsString turns null back into "".
            if(value == null || "".equals(value))
                return null;
            return ExpressionCompiler.parse(value, getLocale(), 
                    getOptions(component));
        } catch(ExpressionException ex) {
            // add message to context
            String msgText = ex.getLocalizedMessage();
            // The message is attached to this component's client id so it shows beside the field;
            // the ConverterException then stops conversion.
            FacesMessage msg = new FacesMessage( FacesMessage.SEVERITY_ERROR,
                msgText, msgText );
            ctx.addMessage(component.getClientId(ctx), msg);
            throw new ConverterException( ex.getLocalizedMessage() );
        }
    }

    /* (non-Javadoc)
     * @see javax.faces.convert.Converter#getAsString(javax.faces.context.FacesContext, 
     *      javax.faces.component.UIComponent, java.lang.Object)
     */
    public String getAsString(
        FacesContext ctx, 
        UIComponent component, 
        Object value )
    {
        if(value==null)
            return "";
        // Values of other types are rejected rather than rendered through toString().
        if(!(value instanceof Expression))
            throw new ConverterException("object is no expression");
        Expression expr = (Expression)value;
        try {
            // Uses the same locale and options as getAsObject. The cast requires accept to return a
            // StringBuffer.
            return ((StringBuffer)expr.accept( 
                new ExpressionDecompiler(getLocale(), getOptions(component)), 
                new ExpressionDecompilerContext() )).toString();
        } catch(ExpressionException ex) {
            throw new ConverterException( ex.getLocalizedMessage() );
        }
    }
}
