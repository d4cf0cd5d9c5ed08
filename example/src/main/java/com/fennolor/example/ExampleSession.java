package com.fennolor.example;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.fennolor.expr.Expression;
import com.fennolor.faces.FacesSession;
import com.fennolor.faces.FacesSessionException;
import com.fennolor.faces.model.MapDataModel;

/**
 * Session bean of the example: a formula, a table over a map, and the
 * locale switch.
 */
public class ExampleSession extends FacesSession
{
    private Expression formula;

    private final Map<String, Integer> values = new LinkedHashMap<String, Integer>();

    private final MapDataModel<String, Integer> table = new MapDataModel<String, Integer>();

    public ExampleSession()
    {
        values.put("apples", 1200);
        values.put("pears", 34);
        table.setWrappedMap(values);
        // the rows are the map's keys
        table.setWrappedData(new ArrayList<String>(values.keySet()));
    }

    public Expression getFormula()
    {
        return formula;
    }

    public void setFormula(Expression formula)
    {
        this.formula = formula;
    }

    public MapDataModel<String, Integer> getTable()
    {
        return table;
    }

    /**
     * switch to a language, or back to the browser's with ""
     * @param language language code or ""
     * @return outcome: the page again, in a new view
     */
    public String switchLocale(String language)
    {
        setLocale(language.isEmpty() ? null : new Locale(language));
        return "index?faces-redirect=true";
    }

    /**
     * sum the table, refusing negative values
     * @return outcome: stay on the page
     */
    public String calculate()
    {
        FacesSession session = getSession("exampleSession");
        try {
            int sum = 0;
            for(Map.Entry<String, Integer> entry : values.entrySet()) {
                if(entry.getValue() < 0)
                    throw new FacesSessionException(session, "negative", entry.getKey());
                sum += entry.getValue();
            }
            session.addLocalizedMessage(null, "total", values.size(), sum);
            session.setRequestAttribute("sum", sum);
        } catch(FacesSessionException ex) {
            session.addNativeMessage(ex.getLocalizedMessage());
        }
        session.addNativeMessage(values.toString());
        return null;
    }
}
