/*
 * Stand-in for the quote server (not part of the app): builds the reply body of each quote
 * function from the request fields and QuoteData, and the bodies of the pushes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellebex.codec.FieldSet;
import com.wellebex.field.Field2;
import com.wellebex.field.SequenceField;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class QuoteFunctions {
	static final long ERR_FUNCTION = 10001;
	static final long ERR_NOT_FOUND = 10002;
	static final long ERR_BAD_REQUEST = 10003;
	static final long ERR_LOGIN = 10004;
	private static final Charset GB2312 = Charset.forName("GB2312");

	/** An error reply: errorNo and errorInfo of the message header. */
	static class Failure extends Exception {
		final long no;

		Failure(long no, String info) {
			super(info);
			this.no = no;
		}
	}

	final QuoteData data;

	QuoteFunctions(QuoteData data) {
		this.data = data;
	}

	void answer(int functionId, FieldSet req, FieldSet reply) throws Failure {
		switch (functionId) {
		case 2002:
			marketInfo(req, reply);
			break;
		case 2006:
			f10Titles(req, reply);
			break;
		case 2007:
			f10Texts(req, reply);
			break;
		case 3001:
			realtime(req, reply);
			break;
		case 3002:
			search(req, reply);
			break;
		case 5001:
			ranking(req, reply);
			break;
		case 6001:
			trend(req, reply);
			break;
		case 6002:
			kline(req, reply);
			break;
		case 6005:
			ticks(req, reply);
			break;
		case 6007:
			fiveDayTrend(req, reply);
			break;
		case 8001:
			blockRanking(req, reply);
			break;
		case 8002:
			relatedBlocks(req, reply);
			break;
		default:
			throw new Failure(ERR_FUNCTION, "unsupported function " + functionId);
		}
	}

	static List<FieldSet> items(FieldSet fs, int id) {
		List<FieldSet> ret = new ArrayList<FieldSet>();
		Field2 f = fs.getField(id);
		if (f instanceof SequenceField) {
			for (int i = 0; i < ((SequenceField) f).size(); i++) {
				ret.add(((SequenceField) f).getItem(i));
			}
		}
		return ret;
	}

	/** Writes a value: text as UTF-8 bytevector, numbers as integers, lists as sequences. */
	@SuppressWarnings("unchecked")
	static void put(FieldSet fs, int id, Object value) {
		if (value instanceof String) {
			fs.setBytes(id, ((String) value).getBytes(StandardCharsets.UTF_8));
		} else if (value instanceof byte[]) {
			fs.setBytes(id, (byte[]) value);
		} else if (value instanceof Number) {
			fs.setLong(id, ((Number) value).longValue());
		} else if (value instanceof List) {
			SequenceField sf = list(fs, id);
			for (Map<Integer, Object> m : (List<Map<Integer, Object>>) value) {
				FieldSet item = sf.addItem();
				for (Map.Entry<Integer, Object> e : m.entrySet()) {
					put(item, e.getKey(), e.getValue());
				}
			}
		}
	}

	/** A result sequence that is sent even when it stays empty. */
	static SequenceField list(FieldSet fs, int id) {
		SequenceField sf = fs.getSequence(id);
		sf.setPresent(true);
		return sf;
	}

	/** Field ids asked in 20057; empty means all. */
	private static Set<Integer> columns(FieldSet req) {
		Set<Integer> ret = new HashSet<Integer>();
		for (FieldSet item : items(req, 20057)) {
			ret.add(item.getInt(20069));
		}
		return ret;
	}

	/** The asked columns of a record, always with code, name and code type. */
	private static void putRecord(FieldSet item, Map<Integer, Object> record, Set<Integer> columns) {
		for (Map.Entry<Integer, Object> e : record.entrySet()) {
			int id = e.getKey();
			if (columns.isEmpty() || columns.contains(id) || id == 48 || id == 55 || id == 167) {
				put(item, id, e.getValue());
			}
		}
	}

	private QuoteData.Instrument stock(FieldSet fs) throws Failure {
		QuoteData.Instrument s = data.find(fs.getString(48), fs.getString(167));
		if (s == null) {
			throw new Failure(ERR_NOT_FOUND, "no such stock " + fs.getString(48) + "." + fs.getString(167));
		}
		return s;
	}

	private void marketInfo(FieldSet req, FieldSet reply) {
		List<QuoteData.Market> asked = new ArrayList<QuoteData.Market>();
		for (FieldSet item : items(req, 30065)) {
			QuoteData.Market m = data.market(item.getString(20018));
			if (m != null && !asked.contains(m)) {
				asked.add(m);
			}
		}
		SequenceField out = list(reply, 30065);
		for (QuoteData.Market m : items(req, 30065).isEmpty() ? data.markets : asked) {
			FieldSet item = out.addItem();
			JsonObject j = m.json;
			put(item, 20018, m.code);
			put(item, 20019, j.get("name").getAsString());
			put(item, 230, j.get("tradeDate").getAsLong());
			put(item, 75, j.get("tradeDate").getAsLong());
			put(item, 20021, j.get("summerTime").getAsLong());
			put(item, 20020, j.get("timezone").getAsLong());
			put(item, 71, j.get("precision").getAsLong());
			put(item, 128, j.get("tzCode").getAsString());
			SequenceField types = list(item, 20022);
			for (QuoteData.Type t : m.types) {
				FieldSet type = types.addItem();
				put(type, 167, t.json.get("code").getAsString());
				put(type, 20023, t.json.get("name").getAsString());
				put(type, 20024, t.unit);
				put(type, 71, t.precision);
				put(type, 75, j.get("tradeDate").getAsLong());
				SequenceField times = list(type, 20025);
				for (int[] session : t.times) {
					FieldSet time = times.addItem();
					put(time, 20026, session[0]);
					put(time, 20027, session[1]);
				}
			}
		}
	}

	private void realtime(FieldSet req, FieldSet reply) {
		Set<Integer> columns = columns(req);
		SequenceField out = list(reply, 20030);
		for (FieldSet item : items(req, 20030)) {
			QuoteData.Instrument s = data.find(item.getString(48), item.getString(167));
			if (s != null) {
				putRecord(out.addItem(), data.record(s), columns);
			}
		}
	}

	/** By code prefix, pinyin initials prefix or a part of the name, within the asked types. */
	private void search(FieldSet req, FieldSet reply) {
		String text = req.getString(48);
		String upper = text == null ? "" : text.toUpperCase(Locale.ROOT);
		int max = req.getInt(20062) > 0 ? req.getInt(20062) : 10;
		List<String> types = new ArrayList<String>();
		for (FieldSet item : items(req, 20022)) {
			types.add(item.getString(167));
		}
		SequenceField out = list(reply, 20030);
		for (QuoteData.Instrument s : data.instruments) {
			if (out.size() >= max || upper.isEmpty()) {
				break;
			}
			boolean typeOk = types.isEmpty();
			for (String t : types) {
				typeOk |= t != null && QuoteData.typeMatches(s.type, t);
			}
			String pinyin = s.json.has("pinyin") ? s.json.get("pinyin").getAsString() : "";
			if (typeOk && (s.code.toUpperCase(Locale.ROOT).startsWith(upper) || pinyin.startsWith(upper) || s.name.contains(text))) {
				FieldSet item = out.addItem();
				put(item, 55, s.name);
				put(item, 48, s.code);
				put(item, 167, s.type);
				put(item, 20100, s.json.has("marker") ? s.json.get("marker").getAsLong() : 0);
			}
		}
	}

	/** Market or type codes (20071) with paging, or a list of stocks (20070). */
	private void ranking(FieldSet req, FieldSet reply) throws Failure {
		List<QuoteData.Instrument> list = new ArrayList<QuoteData.Instrument>();
		List<FieldSet> codes = items(req, 20071);
		if (!codes.isEmpty()) {
			for (QuoteData.Instrument s : data.instruments) {
				for (FieldSet c : codes) {
					if (c.getString(167) != null && QuoteData.typeMatches(s.type, c.getString(167)) && !list.contains(s)) {
						list.add(s);
					}
				}
			}
		} else if (!items(req, 20070).isEmpty()) {
			for (FieldSet item : items(req, 20070)) {
				QuoteData.Instrument s = data.find(item.getString(48), item.getString(167));
				if (s != null) {
					list.add(s);
				}
			}
		} else {
			throw new Failure(ERR_BAD_REQUEST, "neither code types (20071) nor stocks (20070)");
		}
		sortedPage(list, req, reply);
	}

	/**
	 * Keeps the stocks whose special marker has a bit of 20100 (when not 0), sorts them by field
	 * 20068 (none when 0; 102 = 1 descending, else ascending; missing values last), takes count
	 * 20047 (all when 0) from start 50002 and answers their records in 20070.
	 */
	private void sortedPage(List<QuoteData.Instrument> list, FieldSet req, FieldSet reply) {
		final int field = req.getInt(20068);
		final int order = req.getInt(102) == 1 ? -1 : 1;
		long marker = req.getLong(20100);
		List<Map<Integer, Object>> records = new ArrayList<Map<Integer, Object>>();
		for (QuoteData.Instrument s : list) {
			Map<Integer, Object> r = data.record(s);
			if (marker == 0 || (((Number) r.get(20100)).longValue() & marker) != 0) {
				records.add(r);
			}
		}
		if (field != 0) {
			records.sort((a, b) -> {
				Object x = a.get(field);
				Object y = b.get(field);
				if (x == null || y == null) {
					return x == null ? (y == null ? 0 : 1) : -1;
				}
				int c = x instanceof Number && y instanceof Number ? Long.compare(((Number) x).longValue(), ((Number) y).longValue())
						: String.valueOf(x).compareTo(String.valueOf(y));
				return c * order;
			});
		}
		int start = Math.max(0, req.getInt(50002));
		int count = req.getInt(20047) > 0 ? req.getInt(20047) : records.size();
		Set<Integer> columns = columns(req);
		SequenceField out = list(reply, 20070);
		for (int i = start; i < records.size() && i < start + count; i++) {
			putRecord(out.addItem(), records.get(i), columns);
		}
	}

	private void blockRanking(FieldSet req, FieldSet reply) throws Failure {
		QuoteData.Instrument block = stock(req);
		List<QuoteData.Instrument> list = new ArrayList<QuoteData.Instrument>();
		for (String code : block.members) {
			QuoteData.Instrument s = data.find(code, null);
			if (s != null) {
				list.add(s);
			}
		}
		if (list.isEmpty()) {
			throw new Failure(ERR_NOT_FOUND, block.code + " has no members");
		}
		sortedPage(list, req, reply);
	}

	/** The blocks (instruments with members that are not indices) holding the stock. */
	private void relatedBlocks(FieldSet req, FieldSet reply) throws Failure {
		QuoteData.Instrument s = stock(req);
		Set<Integer> columns = columns(req);
		SequenceField out = list(reply, 20030);
		for (QuoteData.Instrument b : data.instruments) {
			if (b.members.contains(s.code) && !b.type.toUpperCase(Locale.ROOT).contains(".MRI")) {
				putRecord(out.addItem(), data.record(b), columns);
			}
		}
	}

	private QuoteData.Instrument trendStock(FieldSet req) throws Failure {
		QuoteData.Instrument s = stock(req);
		if (s.today.length == 0) {
			throw new Failure(ERR_NOT_FOUND, "no trend for " + s.code);
		}
		return s;
	}

	/** Points from index from of a day, with the running average price of that day. */
	private static void putPoints(SequenceField out, QuoteData.Instrument s, QuoteData.Point[] points, int from, boolean withDate) {
		long volume = 0;
		double money = 0;
		for (int i = 0; i < points.length; i++) {
			QuoteData.Point p = points[i];
			volume += p.volume;
			money += p.price * p.volume;
			if (i < from) {
				continue;
			}
			FieldSet item = out.addItem();
			long avg = QuoteData.scaled(s, volume == 0 ? p.price : money / volume);
			put(item, 44, QuoteData.scaled(s, p.price));
			put(item, 49, avg);
			put(item, 50, avg);
			put(item, 387, p.volume);
			put(item, 8504, Math.round(p.price * p.volume));
			put(item, 10014, p.time);
			if (withDate) {
				put(item, 20041, p.date);
			}
		}
	}

	/**
	 * Today's trend; with the crc of the last reply (20015) and the time of the last point held
	 * (10014), only the points from that time on.
	 */
	private void trend(FieldSet req, FieldSet reply) throws Failure {
		QuoteData.Instrument s = trendStock(req);
		int crc = data.trendCrc(s);
		int from = 0;
		int time = req.getInt(10014);
		if (time > 0 && req.getInt(20015) == crc) {
			while (from < s.today.length - 1 && s.today[from].time < time) {
				from++;
			}
		}
		put(reply, 20041, data.tradeDate(s));
		put(reply, 20015, crc);
		putPoints(list(reply, 20043), s, s.today, from, false);
	}

	/** The minute points of the last five days, oldest first, each with its date. */
	private void fiveDayTrend(FieldSet req, FieldSet reply) throws Failure {
		QuoteData.Instrument s = trendStock(req);
		put(reply, 20041, data.tradeDate(s));
		SequenceField out = list(reply, 20043);
		for (int back = 4; back >= 0; back--) {
			putPoints(out, s, data.day(s, back), 0, true);
		}
	}

	/**
	 * Bars of period 20044: the last count (20047, 100 when 0); with an anchor date 20041 and
	 * time 10014, those before it, or those after it when 20046 is 2 (refresh).
	 */
	private void kline(FieldSet req, FieldSet reply) throws Failure {
		int period = req.getInt(20044);
		if (period < 1 || period > 9) {
			throw new Failure(ERR_BAD_REQUEST, "unknown period " + period);
		}
		QuoteData.Instrument s = stock(req);
		List<QuoteData.Bar> bars = data.bars(s, period);
		int count = req.getInt(20047) > 0 ? req.getInt(20047) : 100;
		long anchor = req.getLong(20041) * 10000 + req.getLong(10014);
		int from = Math.max(0, bars.size() - count);
		int to = bars.size();
		if (req.getLong(20041) != 0) {
			int i = 0;
			while (i < bars.size() && bars.get(i).date * 10000L + bars.get(i).time < anchor) {
				i++;
			}
			if (req.getInt(20046) == 2) {
				while (i < bars.size() && bars.get(i).date * 10000L + bars.get(i).time <= anchor) {
					i++;
				}
				from = i;
				to = Math.min(bars.size(), i + count);
			} else {
				from = Math.max(0, i - count);
				to = i;
			}
		}
		SequenceField out = list(reply, 20050);
		for (QuoteData.Bar b : bars.subList(from, to)) {
			FieldSet item = out.addItem();
			put(item, 10204, QuoteData.scaled(s, b.close));
			put(item, 10018, QuoteData.scaled(s, b.open));
			put(item, 333, QuoteData.scaled(s, b.low));
			put(item, 332, QuoteData.scaled(s, b.high));
			put(item, 8504, Math.round(b.money));
			put(item, 387, b.volume);
			put(item, 20041, b.date);
			put(item, 10014, b.time);
		}
	}

	/** Today's minute points as ticks (time HHMMSSmmm, flag 1 = at or above the previous price). */
	private static List<Map<Integer, Object>> tickList(QuoteData.Instrument s, int start, int count) {
		List<Map<Integer, Object>> ret = new ArrayList<Map<Integer, Object>>();
		int end = Math.max(0, s.today.length - Math.max(0, start));
		for (int i = Math.max(0, end - count); i < end; i++) {
			Map<Integer, Object> tick = new LinkedHashMap<Integer, Object>();
			tick.put(20014, s.today[i].time * 100000L);
			tick.put(44, QuoteData.scaled(s, s.today[i].price));
			tick.put(387, s.today[i].volume);
			tick.put(109, i == 0 || s.today[i].price >= s.today[i - 1].price ? 1L : 0L);
			ret.add(tick);
		}
		return ret;
	}

	/** count (20047, 10 when 0) ticks ending start (50002) ticks before the latest, oldest first. */
	private void ticks(FieldSet req, FieldSet reply) throws Failure {
		QuoteData.Instrument s = trendStock(req);
		put(reply, 106, tickList(s, req.getInt(50002), req.getInt(20047) > 0 ? req.getInt(20047) : 10));
	}

	private void f10Titles(FieldSet req, FieldSet reply) throws Failure {
		QuoteData.Instrument s = stock(req);
		SequenceField out = list(reply, 20137);
		if (s.json.has("f10")) {
			for (JsonElement e : s.json.getAsJsonArray("f10")) {
				FieldSet item = out.addItem();
				put(item, 20144, e.getAsJsonObject().get("title").getAsString().getBytes(GB2312));
				put(item, 20145, e.getAsJsonObject().get("id").getAsLong());
				put(item, 20139, s.t == null ? 0 : s.t.market.json.get("id").getAsLong());
			}
		}
	}

	/** The texts of the files asked (20145); file 0 is the stock's first file. */
	private void f10Texts(FieldSet req, FieldSet reply) throws Failure {
		QuoteData.Instrument s = stock(req);
		SequenceField out = list(reply, 20148);
		JsonArray files = s.json.has("f10") ? s.json.getAsJsonArray("f10") : new JsonArray();
		for (FieldSet file : items(req, 20147)) {
			long id = file.getLong(20145);
			for (JsonElement e : files) {
				if (e.getAsJsonObject().get("id").getAsLong() == id || id == 0 && e == files.get(0)) {
					put(out.addItem(), 96, e.getAsJsonObject().get("text").getAsString().getBytes(GB2312));
				}
			}
		}
		if (out.size() == 0) {
			throw new Failure(ERR_NOT_FOUND, "no F10 file of " + s.code + " asked");
		}
	}

	/** Push 3001: the full records of the stocks. */
	void realtimePush(Collection<QuoteData.Instrument> stocks, FieldSet body) {
		SequenceField out = list(body, 20030);
		for (QuoteData.Instrument s : stocks) {
			putRecord(out.addItem(), data.record(s), new HashSet<Integer>());
		}
	}

	/** Push 3003/3004: the last five ticks of each stock. */
	void tickPush(Collection<QuoteData.Instrument> stocks, FieldSet body) {
		SequenceField out = list(body, 20030);
		for (QuoteData.Instrument s : stocks) {
			FieldSet item = out.addItem();
			put(item, 167, s.type);
			put(item, 48, s.code);
			put(item, 20134, tickList(s, 0, 5));
		}
	}
}
