// Part of the API server stand-in: in-memory tables of rows (field → value), each row with an "id".
package apiserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	public static class Row extends LinkedHashMap<String, Object> {
		/** The field as a string; "" when absent. */
		public String s(String key) {
			Object v = get(key);
			if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
				return String.valueOf(((Double) v).longValue());
			}
			return v == null ? "" : v.toString();
		}

		public double d(String key) {
			try {
				return Double.parseDouble(s(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public Row set(Object... kv) {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				put((String) kv[i], kv[i + 1]);
			}
			return this;
		}
	}

	private final Map<String, List<Row>> tables = new LinkedHashMap<String, List<Row>>();
	private int nextId = 1000;

	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	void load(Reader seed) {
		Map<String, List<Row>> data = new Gson().fromJson(seed,
				new TypeToken<Map<String, List<Row>>>() {
				}.getType());
		for (Map.Entry<String, List<Row>> e : data.entrySet()) {
			table(e.getKey()).addAll(e.getValue());
		}
	}

	public List<Row> table(String name) {
		List<Row> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Row>();
			tables.put(name, t);
		}
		return t;
	}

	public Row insert(String table, Object... kv) {
		Row row = new Row();
		row.put("id", String.valueOf(nextId++));
		row.set(kv);
		table(table).add(row);
		return row;
	}

	public Row get(String table, String id) {
		return first(table, "id", id);
	}

	public Row first(String table, String key, String value) {
		for (Row r : table(table)) {
			if (r.s(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	public List<Row> where(String table, Object... kv) {
		List<Row> out = new ArrayList<Row>();
		for (Row r : table(table)) {
			boolean ok = true;
			for (int i = 0; i + 1 < kv.length && ok; i += 2) {
				ok = r.s((String) kv[i]).equals(String.valueOf(kv[i + 1]));
			}
			if (ok) {
				out.add(r);
			}
		}
		return out;
	}

	/** Rows PageStar..PageStar+PageCount of a list. */
	public static <T> List<T> page(List<T> list, ApiServer.Req req) {
		int from = Math.min(req.page(), list.size());
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + req.count())));
	}
}
