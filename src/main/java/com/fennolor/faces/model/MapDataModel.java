package com.fennolor.faces.model;

import java.util.Map;

import javax.faces.model.ListDataModel;

/**
 * A DataModel on a Map.
 */
public class MapDataModel<K,V> extends ListDataModel 
{
	/**
	 * The wrapped Map
	 */
	private Map<K,V> wrappedMap;
	
	/**
	 * A row holds only the key. The value is read from and written to the wrapped map on every
	 * call, so edits go straight into the map.
	 */
	public class RowData
	{
		/**
		 * The Key.
		 */
		private final K key;
		
		/**
		 * The constructor.
		 * @param key the key
		 */
		public RowData( K key )
		{
			this.key = key;
		}
		
		/**
		 * Get the key.
		 * @return key
		 */
		public K getKey()
		{
			return key;
		}
		
		/**
		 * Get the value.
		 * @return value
		 */
		public V getValue()
		{
			// The map must be set first; a null map throws NullPointerException.
			return wrappedMap.get( key );
		}
		
		/**
		 * Set the value.
		 * @param value the new value
		 */
		public void setValue( V value )
		{
			wrappedMap.put( key, value);
		}
	}
	
	/**
	 * Get the wrapped Map.
	 * @return wrapped Map
	 */
	public Map<K,V> getWrappedMap()
	{
		return wrappedMap;
	}
	
	/**
	 * Set the wrapped Map.
	 * @param wrappedMap The new wrapped Map
	 */
	public void setWrappedMap( Map<K,V> wrappedMap )
	{
		this.wrappedMap = wrappedMap;
	}
	
	@SuppressWarnings("unchecked")
	@Override 
	public Object getRowData()
	{
		// The wrapped list must contain the map's keys. The unchecked cast fails only where
		// getKey's result is used, and each call returns a new RowData.
		return new RowData( (K) super.getRowData() );
	}
}
