/*
 * Keeps a list of row maps. set() creates row 0 on demand, while add() appends whole rows, so
 * set() after add() writes into the first added row. A row past the end reads as null or as the
 * default. Every int or long read goes through getLong, which takes a Number's long value or
 * parses the trimmed string form.
 */
package com.tnkfactory.framework.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of named values, as the ad server sends and receives them. The calls without a row
 * number read and write row 0. Numbers are read from Number or numeric String values.
 */
public class ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

	public int size() {
		return rows.size();
	}

	public void set(String key, Object value) {
		if (rows.isEmpty()) {
			rows.add(new HashMap<String, Object>());
		}
		rows.get(0).put(key, value);
	}

	public Object get(String key) {
		return get(0, key);
	}

	public Object get(int row, String key) {
		// Only rows past the end read as null; a negative row reaches List.get, which throws.
		return row < rows.size() ? rows.get(row).get(key) : null;
	}

	public String getString(String key) {
		return getString(0, key);
	}

	public String getString(String key, String defaultValue) {
		String value = getString(0, key);
		return value == null ? defaultValue : value;
	}

	public String getString(int row, String key) {
		Object value = get(row, key);
		return value == null ? null : String.valueOf(value);
	}

	public int getInt(String key) {
		return getInt(0, key, 0);
	}

	public int getInt(String key, int defaultValue) {
		return getInt(0, key, defaultValue);
	}

	public int getInt(int row, String key) {
		return getInt(row, key, 0);
	}

	public int getInt(int row, String key, int defaultValue) {
		return (int) getLong(row, key, defaultValue);
	}

	public long getLong(String key) {
		return getLong(0, key, 0L);
	}

	public long getLong(int row, String key) {
		return getLong(row, key, 0L);
	}

	private long getLong(int row, String key, long defaultValue) {
		Object value = get(row, key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			// Worked cases: " 42 " gives 42, while "4.5" or "abc" throw here and give the default
			// instead.
			return value == null ? defaultValue : Long.parseLong(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** The row as a value object of its own, sharing its values. */
	public ValueObject getRowAsVo(int row) {
		ValueObject vo = new ValueObject();
		// Throws for a row past the end, unlike get(row, key).
		vo.rows.add(rows.get(row));
		return vo;
	}

	public void add(ValueObject vo) {
		// Appends the other object's map references, so both objects then share those rows.
		rows.addAll(vo.rows);
	}

	public void add(Map<String, Object> row) {
		rows.add(row);
	}

	@Override
	public String toString() {
		return rows.toString();
	}
}
