/*
 * Stand-in for the quote server (not part of the app): the market and instrument data of
 * stubs/data/quote (markets.json, stocks.json) and the quote values computed from them.
 * Prices go on the wire as price x unit of the instrument's type; "today" is the minute trend of
 * the data, earlier days are the daily bars.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

class QuoteData {
	final JsonObject server;
	final List<Market> markets = new ArrayList<Market>();
	final List<Instrument> instruments = new ArrayList<Instrument>();

	static class Market {
		JsonObject json;
		String code;
		List<Type> types = new ArrayList<Type>();
	}

	static class Type {
		JsonObject json;
		Market market;
		int unit;
		int precision;
		int hand;
		double limit;
		int[][] times;
	}

	static class Instrument {
		JsonObject json;
		String code;
		String type;
		String name;
		Type t;
		Bar[] bars = new Bar[0];
		Point[] today = new Point[0];
		List<String> members = new ArrayList<String>();
	}

	/** One minute of a day's trend. */
	static class Point {
		int date;
		int time;
		double price;
		long volume;
	}

	/** A k-line bar; time is 0 for day bars and longer. */
	static class Bar {
		int date;
		int time;
		double open;
		double high;
		double low;
		double close;
		long volume;
		double money;
	}

	/** Today's summary of an instrument. */
	static class Quote {
		double pre;
		double open;
		double last;
		double high;
		double low;
		long volume;
		double money;
		int points;
	}

	QuoteData(File dir) throws IOException {
		JsonObject m = BusinessServer.readJson(new File(dir, "markets.json"));
		server = m.getAsJsonObject("server");
		for (JsonElement e : m.getAsJsonArray("markets")) {
			Market market = new Market();
			market.json = e.getAsJsonObject();
			market.code = market.json.get("code").getAsString();
			for (JsonElement te : market.json.getAsJsonArray("types")) {
				Type t = new Type();
				t.json = te.getAsJsonObject();
				t.market = market;
				t.unit = t.json.get("unit").getAsInt();
				t.precision = t.json.get("precision").getAsInt();
				t.hand = t.json.get("hand").getAsInt();
				t.limit = t.json.has("limit") ? t.json.get("limit").getAsDouble() : 0;
				JsonArray times = t.json.getAsJsonArray("times");
				t.times = new int[times.size()][];
				for (int i = 0; i < t.times.length; i++) {
					JsonArray r = times.get(i).getAsJsonArray();
					t.times[i] = new int[] { r.get(0).getAsInt(), r.get(1).getAsInt() };
				}
				market.types.add(t);
			}
			markets.add(market);
		}
		for (JsonElement e : BusinessServer.readJson(new File(dir, "stocks.json")).getAsJsonArray("instruments")) {
			Instrument s = new Instrument();
			s.json = e.getAsJsonObject();
			s.code = s.json.get("code").getAsString();
			s.type = s.json.get("type").getAsString();
			s.name = s.json.get("name").getAsString();
			s.t = type(s.type);
			if (s.json.has("bars")) {
				JsonArray bars = s.json.getAsJsonArray("bars");
				s.bars = new Bar[bars.size()];
				for (int i = 0; i < s.bars.length; i++) {
					JsonArray r = bars.get(i).getAsJsonArray();
					Bar b = new Bar();
					b.date = r.get(0).getAsInt();
					b.open = r.get(1).getAsDouble();
					b.high = r.get(2).getAsDouble();
					b.low = r.get(3).getAsDouble();
					b.close = r.get(4).getAsDouble();
					b.volume = r.get(5).getAsLong();
					b.money = b.volume * (b.open + b.high + b.low + b.close) / 4;
					s.bars[i] = b;
				}
			}
			if (s.json.has("trend")) {
				JsonArray price = s.json.getAsJsonObject("trend").getAsJsonArray("price");
				JsonArray volume = s.json.getAsJsonObject("trend").getAsJsonArray("volume");
				int[] grid = grid(s.t);
				s.today = new Point[price.size()];
				for (int i = 0; i < s.today.length; i++) {
					s.today[i] = point(tradeDate(s), grid[i], price.get(i).getAsDouble(), volume.get(i).getAsLong());
				}
			}
			if (s.json.has("members")) {
				for (JsonElement c : s.json.getAsJsonArray("members")) {
					s.members.add(c.getAsString());
				}
			}
			instruments.add(s);
		}
	}

	private static Point point(int date, int time, double price, long volume) {
		Point p = new Point();
		p.date = date;
		p.time = time;
		p.price = price;
		p.volume = volume;
		return p;
	}

	Market market(String code) {
		for (Market m : markets) {
			if (m.code.equalsIgnoreCase(code)) {
				return m;
			}
		}
		return null;
	}

	/** The type of a full code type such as XSHG.esa, or null. */
	Type type(String codeType) {
		for (Market m : markets) {
			for (Type t : m.types) {
				if ((m.code + "." + t.json.get("code").getAsString()).equalsIgnoreCase(codeType)) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * A requested code type matches an instrument's when one is the other or a dotted prefix of
	 * it: XSHG matches XSHG.esa, XSHG.ESA.M matches XSHG.esa.
	 */
	static boolean typeMatches(String type, String asked) {
		String a = type.toUpperCase(Locale.ROOT);
		String b = asked.toUpperCase(Locale.ROOT);
		return a.equals(b) || a.startsWith(b + ".") || b.startsWith(a + ".");
	}

	/** The instrument with this code whose type matches codeType (any type when empty). */
	Instrument find(String code, String codeType) {
		if (code == null) {
			return null;
		}
		for (Instrument s : instruments) {
			if (s.code.equalsIgnoreCase(code) && (codeType == null || codeType.isEmpty() || typeMatches(s.type, codeType))) {
				return s;
			}
		}
		return null;
	}

	int tradeDate(Instrument s) {
		return s.t == null ? 0 : s.t.market.json.get("tradeDate").getAsInt();
	}

	static int unit(Instrument s) {
		return s.t == null ? 1000 : s.t.unit;
	}

	static long scaled(Instrument s, double price) {
		return Math.round(price * unit(s));
	}

	private static int minutes(int hhmm) {
		return hhmm / 100 * 60 + hhmm % 100;
	}

	private static int hhmm(int minutes) {
		return minutes / 60 * 100 + minutes % 60;
	}

	/** Minute times of a full day: the first session from its open, later ones from open + 1. */
	static int[] grid(Type t) {
		List<Integer> times = new ArrayList<Integer>();
		for (int i = 0; t != null && i < t.times.length; i++) {
			for (int m = minutes(t.times[i][0]) + (i == 0 ? 0 : 1); m <= minutes(t.times[i][1]); m++) {
				times.add(hhmm(m));
			}
		}
		int[] ret = new int[times.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = times.get(i);
		}
		return ret;
	}

	/**
	 * Minute points of a day: back 0 is today's trend; back k > 0 is the k-th last daily bar drawn
	 * as a path open, low, high, close (open, high, low, close on a falling day) over the full
	 * grid, its volume spread evenly.
	 */
	Point[] day(Instrument s, int back) {
		if (back == 0) {
			return s.today;
		}
		if (back > s.bars.length) {
			return new Point[0];
		}
		Bar b = s.bars[s.bars.length - back];
		int[] grid = grid(s.t);
		double[] way = b.close >= b.open ? new double[] { b.open, b.low, b.high, b.close }
				: new double[] { b.open, b.high, b.low, b.close };
		double f = Math.pow(10, s.t == null ? 2 : s.t.precision);
		Point[] ret = new Point[grid.length];
		for (int i = 0; i < grid.length; i++) {
			double x = grid.length == 1 ? 3 : 3.0 * i / (grid.length - 1);
			int k = Math.min(2, (int) x);
			double price = Math.round((way[k] + (way[k + 1] - way[k]) * (x - k)) * f) / f;
			long volume = b.volume / grid.length + (i == grid.length - 1 ? b.volume % grid.length : 0);
			ret[i] = point(b.date, grid[i], price, volume);
		}
		return ret;
	}

	Quote quote(Instrument s) {
		Quote q = new Quote();
		q.pre = s.bars.length > 0 ? s.bars[s.bars.length - 1].close : 0;
		q.points = s.today.length;
		if (q.points > 0) {
			q.open = s.today[0].price;
			q.last = s.today[q.points - 1].price;
			q.high = q.open;
			q.low = q.open;
			for (Point p : s.today) {
				q.high = Math.max(q.high, p.price);
				q.low = Math.min(q.low, p.price);
				q.volume += p.volume;
				q.money += p.price * p.volume;
			}
		}
		return q;
	}

	/** Crc of today's trend series; it stays the same while points are only appended. */
	int trendCrc(Instrument s) {
		CRC32 crc = new CRC32();
		crc.update((s.code + "." + s.type + "." + tradeDate(s)).getBytes(StandardCharsets.UTF_8));
		return (int) (crc.getValue() & 0x7fffffff);
	}

	private double number(Instrument s, String key) {
		return s.json.has(key) ? s.json.get(key).getAsDouble() : 0;
	}

	private static long changeRate(double last, double pre) {
		return pre == 0 ? 0 : Math.round((last - pre) * 10000 / pre);
	}

	/**
	 * The realtime record of an instrument, keyed by field id: String values go as bytevector,
	 * numbers as integers, lists as sequences of records.
	 */
	Map<Integer, Object> record(Instrument s) {
		Map<Integer, Object> r = new LinkedHashMap<Integer, Object>();
		r.put(48, s.code);
		r.put(55, s.name);
		r.put(167, s.type);
		r.put(20100, (long) number(s, "marker"));
		if (s.json.has("pinyin")) {
			r.put(20122, s.json.get("pinyin").getAsString());
		}
		if (s.json.has("industry")) {
			r.put(20031, s.json.get("industry").getAsString());
		}
		if (s.t != null) {
			r.put(20032, s.t.market.json.get("currency").getAsString());
			r.put(72, s.json.has("hand") ? s.json.get("hand").getAsLong() : s.t.hand);
		}
		Quote q = quote(s);
		if (s.json.has("amount")) {
			r.put(95, (long) number(s, "amount"));
		}
		if (s.json.has("prevAmount")) {
			r.put(122, (long) number(s, "prevAmount"));
			r.put(123, (long) (number(s, "amount") - number(s, "prevAmount")));
		}
		if (s.json.has("prevSettlement")) {
			r.put(28, scaled(s, number(s, "prevSettlement")));
		}
		if (q.points == 0) {
			return r;
		}
		int full = grid(s.t).length;
		Point lastPoint = s.today[q.points - 1];
		double avg = q.volume == 0 ? q.last : q.money / q.volume;
		r.put(10178, lastPoint.time * 100000L);
		r.put(20059, q.points - 1);
		r.put(10135, q.points >= full ? "ENDTR" : "TRADE");
		r.put(140, scaled(s, q.pre));
		r.put(10018, scaled(s, q.open));
		r.put(31, scaled(s, q.last));
		r.put(332, scaled(s, q.high));
		r.put(333, scaled(s, q.low));
		r.put(10204, scaled(s, q.last));
		r.put(49, scaled(s, avg));
		r.put(50, scaled(s, avg));
		r.put(387, q.volume);
		r.put(8504, Math.round(q.money));
		r.put(20150, Math.round(q.money * unit(s)));
		r.put(30, lastPoint.volume);
		r.put(8503, (long) q.points);
		r.put(20037, scaled(s, q.last) - scaled(s, q.pre));
		r.put(20038, changeRate(q.last, q.pre));
		r.put(46, q.pre == 0 ? 0 : Math.round((q.high - q.low) * 10000 / q.pre));
		if (s.t != null && s.t.limit > 0) {
			double f = Math.pow(10, s.t.precision);
			r.put(20028, scaled(s, Math.round(q.pre * (1 + s.t.limit) * f) / f));
			r.put(20029, scaled(s, Math.round(q.pre * (1 - s.t.limit) * f) / f));
		}
		if (s.json.has("prevSettlement") && q.points >= full) {
			r.put(27, scaled(s, avg));
		}
		long inside = 0;
		long outside = 0;
		for (int i = 1; i < q.points; i++) {
			if (s.today[i].price > s.today[i - 1].price) {
				outside += s.today[i].volume;
			} else if (s.today[i].price < s.today[i - 1].price) {
				inside += s.today[i].volume;
			}
		}
		r.put(20033, inside);
		r.put(20034, outside);
		double high52 = q.high;
		double low52 = q.low;
		long volume5 = 0;
		int days5 = 0;
		for (int i = 0; i < s.bars.length; i++) {
			high52 = Math.max(high52, s.bars[i].high);
			low52 = Math.min(low52, s.bars[i].low);
			if (i >= s.bars.length - 5) {
				volume5 += s.bars[i].volume;
				days5++;
			}
		}
		r.put(20036, scaled(s, high52));
		r.put(20035, scaled(s, low52));
		if (volume5 > 0) {
			// volume per minute today against the per-minute average of the last five days
			r.put(34, Math.round((double) q.volume / q.points / ((double) volume5 / days5 / full) * unit(s)));
		}
		if (s.json.has("bidVolumes")) {
			double tick = Math.pow(10, -(s.t == null ? 2 : s.t.precision));
			long bid = book(r, 10068, s, s.json.getAsJsonArray("bidVolumes"), q.last, -tick);
			long ask = book(r, 10069, s, s.json.getAsJsonArray("askVolumes"), q.last + tick, tick);
			r.put(101, bid - ask);
			r.put(99, bid + ask == 0 ? 0 : Math.round((bid - ask) * 10000.0 / (bid + ask)));
		}
		if (s.json.has("totalShares")) {
			double eps = number(s, "eps");
			double bps = number(s, "bps");
			long floatShares = (long) number(s, "floatShares");
			r.put(20063, (long) number(s, "totalShares"));
			r.put(110, floatShares);
			r.put(91, Math.round(q.last * number(s, "totalShares")));
			r.put(111, Math.round(q.last * floatShares));
			r.put(97, floatShares == 0 ? 0 : Math.round(q.volume * 10000.0 / floatShares));
			r.put(112, scaled(s, eps));
			r.put(94, scaled(s, bps));
			r.put(20064, eps == 0 ? 0 : scaled(s, q.last / eps));
			r.put(45, bps == 0 ? 0 : scaled(s, q.last / bps));
		}
		if (s.json.has("nav")) {
			r.put(90, scaled(s, number(s, "nav")));
		}
		if (s.json.has("afterHours")) {
			r.put(20039, scaled(s, number(s, "afterHours")));
		}
		if (!s.members.isEmpty()) {
			members(r, s);
		}
		return r;
	}

	/** Five price levels from the first price stepping by step, volumes from the data. */
	private long book(Map<Integer, Object> r, int id, Instrument s, JsonArray volumes, double first, double step) {
		List<Map<Integer, Object>> levels = new ArrayList<Map<Integer, Object>>();
		int hand = s.t == null ? 100 : Math.max(1, s.t.hand);
		long total = 0;
		for (int i = 0; i < volumes.size(); i++) {
			Map<Integer, Object> level = new LinkedHashMap<Integer, Object>();
			long volume = volumes.get(i).getAsLong();
			level.put(20067, scaled(s, first + step * i));
			level.put(39, volume);
			level.put(10067, Math.max(1, volume / hand / 10));
			levels.add(level);
			total += volume;
		}
		r.put(id, levels);
		return total;
	}

	/** Rise, flat and fall counts and the three leading risers and fallers of the members. */
	private void members(Map<Integer, Object> r, Instrument s) {
		List<Instrument> list = new ArrayList<Instrument>();
		int rise = 0;
		int flat = 0;
		int fall = 0;
		for (String code : s.members) {
			Instrument m = find(code, null);
			if (m == null || m.today.length == 0) {
				continue;
			}
			Quote q = quote(m);
			if (q.last > q.pre) {
				rise++;
			} else if (q.last < q.pre) {
				fall++;
			} else {
				flat++;
			}
			list.add(m);
		}
		r.put(124, (long) rise);
		r.put(125, (long) flat);
		r.put(126, (long) fall);
		list.sort((a, b) -> Long.compare(changeRate(quote(b).last, quote(b).pre), changeRate(quote(a).last, quote(a).pre)));
		List<Map<Integer, Object>> up = new ArrayList<Map<Integer, Object>>();
		List<Map<Integer, Object>> down = new ArrayList<Map<Integer, Object>>();
		for (int i = 0; i < list.size() && i < 3; i++) {
			up.add(leader(list.get(i)));
			down.add(leader(list.get(list.size() - 1 - i)));
		}
		r.put(1009, up);
		r.put(1010, down);
	}

	private Map<Integer, Object> leader(Instrument m) {
		Quote q = quote(m);
		Map<Integer, Object> r = new LinkedHashMap<Integer, Object>();
		r.put(55, m.name);
		r.put(48, m.code);
		r.put(167, m.type);
		r.put(31, scaled(m, q.last));
		r.put(20037, scaled(m, q.last) - scaled(m, q.pre));
		r.put(20038, changeRate(q.last, q.pre));
		return r;
	}

	/** Daily bars with today's bar, built from the trend, at the end. */
	List<Bar> dailyBars(Instrument s) {
		List<Bar> ret = new ArrayList<Bar>();
		for (Bar b : s.bars) {
			ret.add(b);
		}
		if (s.today.length > 0) {
			Quote q = quote(s);
			Bar b = new Bar();
			b.date = tradeDate(s);
			b.open = q.open;
			b.high = q.high;
			b.low = q.low;
			b.close = q.last;
			b.volume = q.volume;
			b.money = q.money;
			ret.add(b);
		}
		return ret;
	}

	/**
	 * Bars of a period: 1..5 = 1, 5, 15, 30, 60 minutes (from the minute points of the last five
	 * days), 6 = day, 7 = week, 8 = month, 9 = year (from the daily bars). Minute bars end at
	 * their bucket's end within the session and carry that time (HHMM).
	 */
	List<Bar> bars(Instrument s, int period) {
		List<Bar> ret = new ArrayList<Bar>();
		if (period >= 1 && period <= 5) {
			int size = new int[] { 1, 5, 15, 30, 60 }[period - 1];
			for (int back = 4; back >= 0; back--) {
				Point[] points = day(s, back);
				Bar bar = null;
				double prev = points.length > 0 ? points[0].price : 0;
				for (Point p : points) {
					int end = bucketEnd(s.t, p.time, size);
					if (bar == null || bar.time != end) {
						bar = new Bar();
						bar.date = p.date;
						bar.time = end;
						bar.open = prev;
						bar.high = prev;
						bar.low = prev;
						ret.add(bar);
					}
					bar.high = Math.max(bar.high, p.price);
					bar.low = Math.min(bar.low, p.price);
					bar.close = p.price;
					bar.volume += p.volume;
					bar.money += p.price * p.volume;
					prev = p.price;
				}
			}
			return ret;
		}
		Bar bar = null;
		long key = -1;
		for (Bar d : dailyBars(s)) {
			long k = period == 7 ? LocalDate.of(d.date / 10000, d.date / 100 % 100, d.date % 100).with(DayOfWeek.MONDAY).toEpochDay()
					: period == 8 ? d.date / 100 : period == 9 ? d.date / 10000 : d.date;
			if (bar == null || k != key) {
				bar = new Bar();
				bar.open = d.open;
				bar.high = d.high;
				bar.low = d.low;
				ret.add(bar);
				key = k;
			}
			bar.date = d.date;
			bar.high = Math.max(bar.high, d.high);
			bar.low = Math.min(bar.low, d.low);
			bar.close = d.close;
			bar.volume += d.volume;
			bar.money += d.money;
		}
		return ret;
	}

	/** End (HHMM) of the size-minute bucket holding time; a session's open joins its first bucket. */
	private static int bucketEnd(Type t, int time, int size) {
		for (int[] session : t.times) {
			int open = minutes(session[0]);
			int close = minutes(session[1]);
			int m = minutes(time);
			if (m >= open && m <= close) {
				int n = Math.max(1, (m - open + size - 1) / size);
				return hhmm(Math.min(open + n * size, close));
			}
		}
		return time;
	}
}
