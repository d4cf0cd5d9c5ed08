/*
 * Checks MapDataModel: the wrapped data is the list of the map's keys, and each row reads and
 * writes its value through the wrapped map.
 */
package com.fennolor.faces.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class MapDataModelTest
{
    @Test
    public void rowsAreKeysWhoseValuesLiveInTheMap()
    {
        Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put("a", 1);
        map.put("b", 2);
        MapDataModel<String, Integer> model = new MapDataModel<String, Integer>();
        model.setWrappedMap(map);
        model.setWrappedData(new ArrayList<String>(map.keySet()));
        // LinkedHashMap keeps insertion order, so row 1 is the key "b".
        model.setRowIndex(1);
        @SuppressWarnings("unchecked")
        MapDataModel<String, Integer>.RowData row =
            (MapDataModel<String, Integer>.RowData) model.getRowData();
        assertEquals("b", row.getKey());
        assertEquals(Integer.valueOf(2), row.getValue());
        // Setting the row's value writes into the map, which now holds 5 for "b".
        row.setValue(5);
        assertEquals(Integer.valueOf(5), map.get("b"));
        assertEquals(2, model.getRowCount());
    }
}
