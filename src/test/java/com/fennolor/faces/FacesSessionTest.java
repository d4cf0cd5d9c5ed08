/*
 * Tests FacesSession in a mock JSF context: how the locale is chosen and kept, error messages
 * given as text or taken from the message bundle, lookup of a session bean by attribute name,
 * request attributes, and the two texts of FacesSessionException. setUp gives the request and the
 * view root different locales, so each assertion shows which one was used. The expected texts show
 * the bundle's German and English entries.
 */
package com.fennolor.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.faces.application.FacesMessage;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class FacesSessionTest extends AbstractJsfTestCase
{
    /** the library's caller hands in its own subclass */
    private final FacesSession bean = new FacesSession() {};

    @Override
    public void setUp() throws Exception
    {
        super.setUp();
        // The expected "Hallo", "Hello" and number patterns below come from this bundle's locale
        // variants.
        application.setMessageBundle("com.fennolor.faces.messages");
        request.setLocale(Locale.FRENCH);
        facesContext.getViewRoot().setLocale(Locale.GERMAN);
    }

    /**
     * Summary of the index-th message queued for a client id; null means the global messages.
     */
    private String summary(String cid, int index)
    {
        return facesContext.getMessageList(cid).get(index).getSummary();
    }

    @Test
    public void localeComesFromViewRootElseRequestAndIsCached()
    {
        // The first call gives the view root's German; after the view root changes to Italian it
        // still gives German, so the value is kept.
        assertEquals(Locale.GERMAN, bean.getDefaultLocale());
        facesContext.getViewRoot().setLocale(Locale.ITALIAN);
        assertEquals(Locale.GERMAN, bean.getDefaultLocale());

        // After clearing, getLocale reports the request's French, not the view root's Italian.
        bean.setLocale(null);
        assertEquals(Locale.FRENCH, bean.getLocale());
        bean.setLocale(null);
        // With the locale cleared and no view root, the request's French is what remains.
        facesContext.setViewRoot(null);
        assertEquals(Locale.FRENCH, bean.getDefaultLocale());
        // An explicitly set locale is what getDefaultLocale returns afterwards.
        bean.setLocale(Locale.ITALIAN);
        assertEquals(Locale.ITALIAN, bean.getDefaultLocale());
    }

    @Test
    public void outsideRequestDefaultLocaleIsJvmDefaultAndNotCached()
    {
        // With the context released there is no request: the default falls back to the JVM
        // default, and getLocale stays null, so nothing was kept.
        facesContext.release();
        assertEquals(Locale.getDefault(), bean.getDefaultLocale());
        assertNull(bean.getLocale());
    }

    @Test
    public void nativeMessagesAreErrorsOnComponentOrGlobal()
    {
        bean.addNativeMessage("form:x", "broken");
        // The one-argument form queues a global message, which the null client id reads back.
        bean.addNativeMessage("global");
        List<FacesMessage> msgs = facesContext.getMessageList("form:x");
        assertEquals(1, msgs.size());
        assertEquals(FacesMessage.SEVERITY_ERROR, msgs.get(0).getSeverity());
        assertEquals("broken", msgs.get(0).getSummary());
        assertEquals("broken", msgs.get(0).getDetail());
        assertEquals("global", summary(null, 0));
    }

    @Test
    public void localizedMessagesComeFromBundleInSessionLocale()
    {
        bean.addLocalizedMessage("greeting");
        bean.addLocalizedMessage("form:x", "greeting");
        // One argument leaves the pattern's {1} as written.
        bean.addLocalizedMessage("form:x", "rows", 3);
        bean.addLocalizedMessage("form:x", "rows", 3, 4);
        // An Object[] fills the placeholders one by one, the same result as passing 5 and 6
        // separately.
        bean.addLocalizedMessage("form:x", "rows", new Object[] {5, 6});
        // The number is formatted by German rules: 1234.5 becomes 1.234,5.
        bean.addLocalizedMessage("form:x", "total", 1234.5);
        assertEquals("Hallo", summary(null, 0));
        assertEquals("Hallo", summary("form:x", 0));
        assertEquals("3 Zeilen von {1}", summary("form:x", 1));
        assertEquals("3 Zeilen von 4", summary("form:x", 2));
        assertEquals("5 Zeilen von 6", summary("form:x", 3));
        assertEquals("Summe: 1.234,5", summary("form:x", 4));
        // An explicit locale is used in place of the session's German.
        assertEquals("Hello", bean.getLocalizedMessage(facesContext, Locale.ENGLISH, "greeting"));
        try {
            bean.addLocalizedMessage("missing");
            fail();
        } catch(MissingResourceException ex) {
            // A key missing from the bundle fails the call, and the exception names the key.
            assertEquals("missing", ex.getKey());
        }
    }

    @Test
    public void sessionBeanIsResolvedByName()
    {
        session.setAttribute("userSession", bean);
        assertSame(bean, FacesSession.getSession("userSession"));
        // A name with no session attribute gives null.
        assertNull(FacesSession.getSession("nobody"));
    }

    @Test
    public void requestAttributeReachesThePage()
    {
        bean.setRequestAttribute("total", 7);
        assertEquals(7, request.getAttribute("total"));
    }

    @Test
    public void exceptionIsEnglishInMessageAndLocalizedWithCause()
    {
        Throwable cause = new IllegalStateException();
        FacesSessionException ex = new FacesSessionException(bean, "greeting", cause);
        // getMessage is English and getLocalizedMessage is German, and the cause is kept in every
        // constructor form.
        assertEquals("Hello", ex.getMessage());
        assertEquals("Hallo", ex.getLocalizedMessage());
        assertSame(cause, ex.getCause());
        assertEquals("Hallo", new FacesSessionException(bean, "greeting").getLocalizedMessage());
        ex = new FacesSessionException(bean, "rows", new Object[] {3, 4}, cause);
        assertEquals("3 Zeilen von 4", ex.getLocalizedMessage());
        assertSame(cause, ex.getCause());
        ex = new FacesSessionException(bean, "total", 1234.5);
        // The number follows each locale: 1,234.5 in the English message, 1.234,5 in the German
        // one.
        assertEquals("Total: 1,234.5", ex.getMessage());
        assertEquals("Summe: 1.234,5", ex.getLocalizedMessage());
    }
}
