/*
 * Tests ExpressionConverter in a mock JSF view whose locale is German. Text becomes an expression
 * and is written back in canonical form, a MULTILINE component attribute switches line handling,
 * bad text raises ConverterException and queues one error message on the field, and null or empty
 * values pass as null or "".
 */
package com.fennolor.faces.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIForm;
import javax.faces.component.UIInput;
import javax.faces.convert.ConverterException;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class ExpressionConverterTest extends AbstractJsfTestCase
{
    private final ExpressionConverter converter = new ExpressionConverter();

    private UIInput input;

    @Override
    public void setUp() throws Exception
    {
        super.setUp();
        facesContext.getViewRoot().setLocale(Locale.GERMAN);
        UIForm form = new UIForm();
        form.setId("form");
        input = new UIInput();
        input.setId("formula");
        // Placing the input inside the form makes its client id "form:formula", the id the error
        // messages are queued under.
        form.getChildren().add(input);
        facesContext.getViewRoot().getChildren().add(form);
    }

    /**
     * Parses the text and writes the result back, so the return value is the canonical form.
     */
    private String roundTrip(String text)
    {
        return converter.getAsString(facesContext, input,
            converter.getAsObject(facesContext, input, text));
    }

    @Test
    public void textBecomesExpressionAndCanonicalTextInViewLocale()
    {
        String canonical = roundTrip("(a+1,5)*-( b-c )/2 - (x - y)");
        // Blanks are normalized and the comma stays the separator; "(x - y)" keeps its parentheses
        // as the right operand of a minus, and "-(b - c)" keeps them under the negation.
        assertEquals("(a + 1,5) * -(b - c) / 2 - (x - y)", canonical);
        // Canonical text parses back to the same text.
        assertEquals(canonical, roundTrip(canonical));

        // The attribute string "true" turns on MULTILINE: the CR LF is accepted, and each
        // top-level + or - starts a line while "c + d" inside parentheses stays on one line.
        input.getAttributes().put(ExpressionConverter.MULTILINE, "true");
        String multiline = roundTrip("a -\r\n b*(c+d) + e");
        assertEquals("a\n- b * (c + d)\n+ e", multiline);
        assertEquals(multiline, roundTrip(multiline));
    }

    @Test
    public void badTextPutsOneErrorOnTheFieldAndStopsConversion()
    {
        // Each bad text with the exact message it must give; "1.5" fails because German uses a
        // comma.
        String[][] cases = {
            {"a +", "missing operand at position 4"},
            {"a * ()", "unexpected \")\" at position 6"},
            {"(a + b", "missing \")\" at position 7"},
            {"1.5", "unexpected \".\" at position 2"},
            {"a\n+ b", "line break at position 2"},
        };
        for(int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            try {
                converter.getAsObject(facesContext, input, c[0]);
                fail(c[0]);
            } catch(ConverterException ex) {
                assertEquals(c[1], ex.getMessage());
            }
            List<FacesMessage> msgs = facesContext.getMessageList("form:formula");
            // Messages pile up with one per failure, so after case i there are i + 1.
            assertEquals(i + 1, msgs.size());
            assertEquals(FacesMessage.SEVERITY_ERROR, msgs.get(i).getSeverity());
            assertEquals(c[1], msgs.get(i).getSummary());
        }
    }

    @Test
    public void emptyValuesAndNonExpressions()
    {
        assertNull(converter.getAsObject(facesContext, input, null));
        assertNull(converter.getAsObject(facesContext, input, ""));
        assertEquals("", converter.getAsString(facesContext, input, null));
        try {
            // A String is refused even when it holds valid expression text.
            converter.getAsString(facesContext, input, "a + b");
            fail();
        } catch(ConverterException ex) {
            assertEquals("object is no expression", ex.getMessage());
        }
    }
}
