/*
 * Checks that MessageFlagMap tells, for each client id, whether the current faces context holds
 * messages for it.
 */
package com.fennolor.faces;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.faces.application.FacesMessage;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class MessageFlagMapTest extends AbstractJsfTestCase
{
    @Test
    public void flagsTellWhichClientIdsHaveMessages()
    {
        // EL calls get for #{flags['form:x']} and isEmpty for #{empty flags}
        MessageFlagMap flags = new MessageFlagMap();
        assertTrue(flags.isEmpty());
        facesContext.addMessage("form:x", new FacesMessage("bad"));
        assertTrue(flags.get("form:x"));
        assertFalse(flags.get("form:y"));
        assertFalse(flags.isEmpty());
        // A null key stands for the global messages: false here, true once one is queued.
        assertFalse(flags.get(null));
        // A key that is not a String gives false rather than failing.
        assertFalse(flags.get(42));
        facesContext.addMessage(null, new FacesMessage("global"));
        assertTrue(flags.get(null));
    }
}
