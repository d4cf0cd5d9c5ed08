/*
 * Builds strings in EL through chained map lookups: getConcat() returns a map whose get(key)
 * yields a new StringConcatenator with the key appended, and getValue() returns the text so far.
 * Example: from the no-argument constructor, getConcat().get("a").getConcat().get("b").getValue()
 * gives "ab". Each step creates a new object, so an instance's text never changes after
 * construction.
 */
package com.fennolor.faces.el;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Builds strings in EL by chained lookups: each key looked up in
 * getConcat() yields a new concatenator with the key appended.
 */
public class StringConcatenator
{
    /**
     * Claims to contain every key and value and never to be empty, so callers that check before
     * reading still go on to call get; the operations that would list or change entries throw.
     */
    private class CatMap implements Map<String, StringConcatenator>
    {
        private static final String ERROR_MSG = "StringConcatenator.CatMap is pseudo map";
        
        private String base;
        
        public CatMap(String base)
        {
            this.base = base;
        }

        public void clear()
        {
            throw new UnsupportedOperationException(ERROR_MSG);
        }

        public boolean containsKey(Object key)
        {
            return true;
        }

        public boolean containsValue(Object value)
        {
            return true;
        }

        public Set<Entry<String, StringConcatenator>> entrySet()
        {
            throw new UnsupportedOperationException(ERROR_MSG);
        }

        public StringConcatenator get(Object key)
        {
            // Plain string concatenation: a null key appends "null", and any other key appends its
            // toString().
            return new StringConcatenator(base+key);
        }

        public boolean isEmpty()
        {
            return false;
        }

        public Set<String> keySet()
        {
            throw new UnsupportedOperationException(ERROR_MSG);
        }

        public StringConcatenator put(String key, StringConcatenator value)
        {
            throw new UnsupportedOperationException(ERROR_MSG);
        }

        public void putAll(Map<? extends String, ? extends StringConcatenator> map)
        {
            throw new UnsupportedOperationException(ERROR_MSG);
        }

        public StringConcatenator remove(Object key)
        {
            throw new UnsupportedOperationException(ERROR_MSG);
        }

        public int size()
        {
            return 1;
        }

        public Collection<StringConcatenator> values()
        {
            throw new UnsupportedOperationException(ERROR_MSG);
        }                
    }
    
    private CatMap map;
    
    public StringConcatenator(String base)
    {
        this.map = new CatMap(base);
    }

    public StringConcatenator()
    {
        this("");
    }

    public Map<String, StringConcatenator> getConcat()
    {
        return map;
    }
    
    public String getValue()
    {
        // Reads the inner map's private field directly; base is assigned only in the CatMap
        // constructor.
        return map.base;
    }
}
