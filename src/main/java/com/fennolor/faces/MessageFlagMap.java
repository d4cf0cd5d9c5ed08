/*
 * Exposes the current request's faces messages to EL as a map from client id to a flag that is
 * true when that id has at least one message. Each lookup reads FacesContext.getCurrentInstance()
 * anew, so the map keeps no state and works only inside a faces request. Only containsKey, get and
 * isEmpty answer; every other Map operation throws UnsupportedOperationException.
 */
package com.fennolor.faces;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;

/**
 * Read-only map telling whether messages exist for a client id
 *
 */
public class MessageFlagMap implements Map<String, Boolean>
{
    /**
     * A null id selects the messages bound to no component; any non-String id yields null, which
     * the callers treat as no messages.
     */
    private Iterator getMessages(Object id)
    {
        if(id==null) {
            return FacesContext.getCurrentInstance().getMessages(null);
        } else {
            if(!(id instanceof String))
                return null;
            return FacesContext.getCurrentInstance().getMessages((String) id);
        }
    }

    public void clear()
    {
        throw new UnsupportedOperationException("clear");
    }

    /**
     * True for null or any String key whenever the context returns an iterator, even an empty one;
     * false for other key types.
     */
    public boolean containsKey(Object key)
    {
        return getMessages(key) != null;
    }

    public boolean containsValue(Object value)
    {
        throw new UnsupportedOperationException("clear");
    }

    public Set<Map.Entry<String,Boolean>> entrySet()
    {
        throw new UnsupportedOperationException("clear");
    }

    public Boolean get(Object key)
    {
        Iterator i = getMessages(key);
        // Example: with one message queued for "form:name", get("form:name") is true and
        // get("form:age") is false.
        return i != null && i.hasNext();
    }

    /**
     * Uses the no-argument getMessages, so it counts messages for all ids, global ones included.
     */
    public boolean isEmpty()
    {
        return !FacesContext.getCurrentInstance().getMessages().hasNext();
    }

    public Set<String> keySet()
    {
        throw new UnsupportedOperationException("clear");
    }

    public Boolean put(String key, Boolean value)
    {
        throw new UnsupportedOperationException("clear");
    }

    public void putAll(Map<? extends String, ? extends Boolean> map)
    {
        throw new UnsupportedOperationException("clear");
    }

    public Boolean remove(Object key)
    {
        throw new UnsupportedOperationException("clear");
    }

    public int size()
    {
        throw new UnsupportedOperationException("clear");
    }

    public Collection<Boolean> values()
    {
        throw new UnsupportedOperationException("clear");
    }

    
}
