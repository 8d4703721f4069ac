package com.calvodex.servicedesk.framework.util;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Moves an entity's values between the page, its form bean and its rows, by two maps the entity's
 * util gives: request parameter to form property ("htmlTOJForm"), and "Table:COLUMN" to form
 * property ("DBTOJForm", whose "uvhPKColumn" names the key column of the entity's main table and
 * "uvhFKList" the "Table:COLUMN"s that take that key in its other tables; another table not listed
 * there takes it in the column of the key's name).
 */
public class SDFormUtil
{
	private static final String PK = "uvhPKColumn";
	private static final String FKS = "uvhFKList";
	private static SDFormUtil instance = null;

	public static synchronized SDFormUtil getInstance()
	{
		if(instance == null)
		{
			instance = new SDFormUtil();
		}
		return instance;
	}

	/** The public method of the form class with that name and parameter types. */
	public Method getFormMethod(Class formClass, String methodName, Class[] params) throws Exception
	{
		return formClass.getMethod(methodName, params);
	}

	/**
	 * Fills the form's properties from the request parameters the map names; a parameter the
	 * request lacks leaves its property as it is. Array properties take all values of the parameter.
	 */
	public void loadEntityhtmlTOJForm(Object form, HttpServletRequest request, Map htmlTOJForm) throws Exception
	{
		for(Object o : htmlTOJForm.entrySet())
		{
			Map.Entry entry = (Map.Entry) o;
			String[] values = request.getParameterValues((String) entry.getKey());
			if(values == null)
			{
				continue;
			}
			Method setter = setter(form, (String) entry.getValue());
			Class type = setter.getParameterTypes()[0];
			setter.invoke(form, type.isArray() ? convertArray(values, type.getComponentType()) : convert(values[0], type));
		}
	}

	/** The rows of a new entity from its form: the main table's row (new key) and each other table's row carrying that key. */
	public DataObject loadFormToDO(Object form, Map dbTOJForm) throws Exception
	{
		DataObject dob = DataAccess.constructDataObject();
		Map<String, Row> rows = new LinkedHashMap<String, Row>();
		String[] pk = ((String) dbTOJForm.get(PK)).split(":");
		Row main = new Row(pk[0]);
		rows.put(pk[0], main);
		for(String fk : fkList(dbTOJForm))
		{
			String[] tc = fk.split(":");
			Row row = new Row(tc[0]);
			row.set(tc[1], main.get(pk[1]));
			rows.put(tc[0], row);
		}
		for(Object o : dbTOJForm.entrySet())
		{
			Map.Entry entry = (Map.Entry) o;
			String key = (String) entry.getKey();
			if(PK.equals(key) || FKS.equals(key) || key.equals(dbTOJForm.get(PK)))
			{
				continue;
			}
			String[] tc = key.split(":");
			Object value = getProperty(form, (String) entry.getValue());
			if(value != null)
			{
				Row r = rows.get(tc[0]);
				if(r == null)
				{
					r = keyedRow(tc[0], pk[1], main.get(pk[1]), fkList(dbTOJForm));
					rows.put(tc[0], r);
				}
				r.set(tc[1], value);
			}
		}
		for(Row r : rows.values())
		{
			dob.addRow(r);
		}
		return dob;
	}

	/** Fills the form's properties from the entity's rows (the first row of each table). */
	public void updateDOTOForm(DataObject dob, Object form, Map dbTOJForm) throws Exception
	{
		for(Object o : dbTOJForm.entrySet())
		{
			Map.Entry entry = (Map.Entry) o;
			String key = (String) entry.getKey();
			if(PK.equals(key) || FKS.equals(key))
			{
				continue;
			}
			String[] tc = key.split(":");
			if(dob.containsTable(tc[0]))
			{
				Method setter = setter(form, (String) entry.getValue());
				setter.invoke(form, convert(dob.getFirstValue(tc[0], tc[1]), setter.getParameterTypes()[0]));
			}
		}
	}

	/** Writes the form's properties into the entity's rows; a table without a row gets one (with the key) when it has a value. */
	public void updateFormToDO(DataObject dob, Object form, Map dbTOJForm) throws Exception
	{
		String[] pk = ((String) dbTOJForm.get(PK)).split(":");
		Object key = dob.getFirstValue(pk[0], pk[1]);
		List<String> fks = fkList(dbTOJForm);
		for(Object o : dbTOJForm.entrySet())
		{
			Map.Entry entry = (Map.Entry) o;
			String k = (String) entry.getKey();
			if(PK.equals(k) || FKS.equals(k) || k.equals(dbTOJForm.get(PK)))
			{
				continue;
			}
			String[] tc = k.split(":");
			Object value = getProperty(form, (String) entry.getValue());
			Row row = dob.getRow(tc[0]);
			if(row != null)
			{
				row.set(tc[1], value);
				dob.updateRow(row);
			}
			else if(value != null)
			{
				row = keyedRow(tc[0], pk[1], key, fks);
				row.set(tc[1], value);
				dob.addRow(row);
			}
		}
	}

	/**
	 * A request of the given values (an API call's input): plain values and lists become
	 * parameters; a nested object becomes a request of its own, kept as the attribute of its name,
	 * or (skipSubWrapper) stays a parameter holding its JSON text.
	 */
	public SDRequestWrapper loadMapToRequestWrapper(Map input, boolean skipSubWrapper) throws Exception
	{
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		Map<String, SDRequestWrapper> subs = new LinkedHashMap<String, SDRequestWrapper>();
		for(Object o : input.entrySet())
		{
			Map.Entry entry = (Map.Entry) o;
			String name = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			if(value instanceof JSONObject)
			{
				value = ((JSONObject) value).toMap();
			}
			if(value instanceof JSONArray)
			{
				value = ((JSONArray) value).toList();
			}
			if(value instanceof Map)
			{
				if(skipSubWrapper)
				{
					params.put(name, new JSONObject((Map) value).toString());
				}
				else
				{
					subs.put(name, loadMapToRequestWrapper((Map) value, false));
				}
			}
			else if(value instanceof Collection || value instanceof Object[])
			{
				Collection items = value instanceof Collection ? (Collection) value : Arrays.asList((Object[]) value);
				String[] values = new String[items.size()];
				int i = 0;
				for(Object item : items)
				{
					values[i++] = item instanceof Map ? new JSONObject((Map) item).toString() : String.valueOf(item);
				}
				params.put(name, values);
			}
			else if(value != null && value != JSONObject.NULL)
			{
				params.put(name, String.valueOf(value));
			}
		}
		SDRequestWrapper wrapper = new SDRequestWrapper(params);
		for(Map.Entry<String, SDRequestWrapper> e : subs.entrySet())
		{
			wrapper.setAttribute(e.getKey(), e.getValue());
		}
		return wrapper;
	}

	/** A new row of another table of the entity, holding the entity's key (in the uvhFKList column, else the key column's name). */
	private static Row keyedRow(String table, String keyColumn, Object key, List<String> fks)
	{
		Row row = new Row(table);
		String column = keyColumn;
		for(String fk : fks)
		{
			if(fk.startsWith(table + ":"))
			{
				column = fk.substring(table.length() + 1);
			}
		}
		row.set(column, key);
		return row;
	}

	private static List<String> fkList(Map dbTOJForm)
	{
		String[] fks = (String[]) dbTOJForm.get(FKS);
		return fks == null ? Collections.<String>emptyList() : Arrays.asList(fks);
	}

	private static Method setter(Object form, String property) throws NoSuchMethodException
	{
		for(Method method : form.getClass().getMethods())
		{
			if(method.getName().equals("set" + property) && method.getParameterTypes().length == 1)
			{
				return method;
			}
		}
		throw new NoSuchMethodException(form.getClass().getName() + ".set" + property);
	}

	/** The property's value; empty text counts as none. */
	private static Object getProperty(Object form, String property) throws Exception
	{
		Method getter;
		try
		{
			getter = form.getClass().getMethod("get" + property);
		}
		catch(NoSuchMethodException e)
		{
			getter = form.getClass().getMethod("is" + property);
		}
		Object value = getter.invoke(form);
		return value instanceof String && ((String) value).trim().length() == 0 ? null : value;
	}

	private static Object convertArray(String[] values, Class type)
	{
		Object array = java.lang.reflect.Array.newInstance(type, values.length);
		for(int i = 0; i < values.length; i++)
		{
			java.lang.reflect.Array.set(array, i, convert(values[i], type));
		}
		return array;
	}

	/** The value as the property's type (text, whole or decimal number, yes/no); empty text is none. */
	private static Object convert(Object value, Class type)
	{
		if(value == null || type.isInstance(value))
		{
			return value;
		}
		String text = value.toString().trim();
		if(type == String.class)
		{
			return value.toString();
		}
		if(text.length() == 0 || "null".equals(text))
		{
			return type.isPrimitive() ? (type == boolean.class ? (Object) Boolean.FALSE : convert("0", type)) : null;
		}
		if(type == Long.class || type == long.class)
		{
			return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(text);
		}
		if(type == Integer.class || type == int.class)
		{
			return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(text);
		}
		if(type == Double.class || type == double.class)
		{
			return Double.valueOf(text);
		}
		if(type == Float.class || type == float.class)
		{
			return Float.valueOf(text);
		}
		if(type == Boolean.class || type == boolean.class)
		{
			return Boolean.valueOf("true".equalsIgnoreCase(text) || "on".equalsIgnoreCase(text));
		}
		return value;
	}
}
