/*
 * Checks that each lookup on StringConcatenator gives a new value with the key appended, while the
 * value it started from stays as it was.
 */
package com.fennolor.faces.el;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringConcatenatorTest
{
    @Test
    public void chainedLookupsBuildTheStringAndLeaveEarlierOnesAlone()
    {
        // as EL evaluates #{concat.concat['img/']['x'].value}
        StringConcatenator img = new StringConcatenator().getConcat().get("img/");
        assertEquals("img/x", img.getConcat().get("x").getValue());
        assertEquals("img/", img.getValue());
    }
}
