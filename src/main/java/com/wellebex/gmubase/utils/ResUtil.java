/*
 * Turns resource names into ids at runtime. getResourceId is the lookup every typed getter
 * delegates to. It can be reached directly with a type and name, or through the string form
 * "R.type.name" or "@type/name", which formatResource normalizes and ResType.fromType maps to a
 * type. generateRes hands out synthetic ids from per-type counters in the shared resSeed map, and
 * is synchronized because those counters are shared. The styleable methods read the app's
 * generated R class by reflection instead.
 */
package com.wellebex.gmubase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ResUtil {

	/** 各资源类型的id种子 */
	private static Map<ResType, Short> resSeed = new HashMap<ResType, Short>();

	/** 资源类型 */
	public enum ResType {
		ATTR(0x1, "attr"), DRAWABLE(0x2, "drawable"), LAYOUT(0x3, "layout"), ANIM(0x4, "anim"), RAW(0x5, "raw"), COLOR(0x6, "color"), DIMEN(0x7, "dimen"), ID(0x8, "id"), STRING(0x9, "string"), STYLE(0xa, "style"),
		XML(0xb, "xml"), INTEGER(0xc, "integer"), STYLEABLE(0xd, "styleable"), MIPMAP(0xe, "mipmap"), HYBRID(0x7e, "");

		private static Map<String, ResType> instances = null;
		private int value;
		private String type;

		ResType(int value, String type) {
			this.value = value;
			this.type = type;
		}

		/**
		 * The name map is filled lazily: the first miss walks all values and records each one, and
		 * later lookups hit the map. Null, empty or unknown names return null, which makes
		 * getResourceId return 0.
		 */
		public static ResType fromType(String type) {
			ResType instance = null;
			if (type != null && !"".equals(type)) {

				if (instances == null)
					instances = new HashMap<String, ResUtil.ResType>();

				instance = instances.get(type);
				if (instance == null) {
					for (ResType instance2 : ResType.values()) {
						if (instance == null && instance2.getType().equals(type))
							instance = instance2;
						instances.put(instance2.getType(), instance2);
					}
				}
			}

			return instance;
		}

		public String getType() {
			return type;
		}

		public int getValue() {
			return value;
		}
	}

	public static final String[] DENSITY = { "", "", "-ldpi", "-mdpi", "", "-hdpi", "", "-xhdpi" };

	private ResUtil() {
	}

	private static String formatResource(String res) {
		if (res == null)
			res = "";
		else if (res.startsWith("@")) {
			int idx = res.indexOf("/");
			// idx > 1 requires a non-empty type after "@", and the length check requires a name
			// after "/". For example, "@drawable/icon" becomes "R.drawable.icon". Text not
			// starting with "@" is returned as it is.
			if (idx > 1 && res.length() > idx + 1) {
				res = "R." + res.substring(1, idx) + "." + res.substring(idx + 1);
			}
		}

		return res;
	}

	public static int generateId() {
		return generateRes(ResType.ID);
	}

	private static synchronized int generateRes(ResType type) {
		int res = 0;

		if (type != null && type != ResType.HYBRID) {
			Short seed = resSeed.get(type);
			if (seed == null)
				seed = 0;
			else
				seed++;
			resSeed.put(type, seed);
			// The HYBRID value fills the top byte, the type's value fills the next byte, and the
			// seed fills the low bits. For example, the first ID is 0x7e080000 and the next is
			// 0x7e080001.
			res = ((ResType.HYBRID.getValue() << 24) | (type.getValue() << 16)) | seed;
		}

		return res;
	}

	public static int getAnimId(Context c, String res) {
		return getResourceId(c, ResType.ANIM, res);
	}

	public static int getAttrId(Context c, String res) {
		return getResourceId(c, ResType.ATTR, res);
	}

	public static int getColor(Context c, String res) {
		int res2 = 0;
		int id = getResourceId(c, ResType.COLOR, res);
		if (id != 0) {
			// A result of 0 also stands for "not found", so a missing color looks the same as a
			// color value of 0.
			res2 = c.getResources().getColor(id);
		}
		return res2;
	}

	public static int getColorId(Context c, String res) {
		return getResourceId(c, ResType.COLOR, res);
	}

	public static float getDimension(Context c, String res) {
		float res2 = 0;
		int id = getResourceId(c, ResType.DIMEN, res);
		if (id != 0) {
			res2 = c.getResources().getDimension(id);
		}

		return res2;
	}

	public static int getDimensionId(Context c, String res) {
		return getResourceId(c, ResType.DIMEN, res);
	}

	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(Context c, String res) {
		Drawable d = null;
		int id = getDrawableId(c, res);

		if (id != 0) {
			d = c.getResources().getDrawable(id);
		}
		return d;
	}

	public static int getDrawableId(Context c, String res) {
		return getResourceId(c, ResType.DRAWABLE, res);
	}

	public static int getID(Context c, String res) {
		return getResourceId(c, ResType.ID, res);
	}

	public static int getInteger(Context c, String res) {
		// -1 is returned when no integer resource matches.
		return getInteger(c, res, -1);
	}

	public static int getInteger(Context c, String res, int defaultValue) {
		int res2 = defaultValue;
		int id = getResourceId(c, ResType.INTEGER, res);
		if (id != 0) {
			res2 = c.getResources().getInteger(id);
		}

		return res2;
	}

	public static int getLayout(Context c, String res) {
		return getResourceId(c, ResType.LAYOUT, res);
	}

	@SuppressWarnings("deprecation")
	public static Drawable getMipmap(Context c, String res) {
		Drawable d = null;
		int id = getMipmapId(c, res);

		if (id != 0)
			d = c.getResources().getDrawable(id);

		return d;
	}

	public static int getMipmapId(Context c, String res) {
		return getResourceId(c, ResType.MIPMAP, res);
	}

	public static int getResourceId(Context c, ResType type, String res) {
		int resid = 0;
		if (c != null && type != null && type != ResType.HYBRID) {
			try {
				// Exceptions from the lookup are swallowed, and 0 means not found. Up to three
				// names are tried in order. For example, "logo" tries "logo", then "logo_", then
				// "hl_logo_". A name that already starts with "hl_" retries name plus "_" in the
				// last step.
				resid = c.getResources().getIdentifier(res, type.getType(), c.getPackageName());
			} catch (Throwable t) {
			}

			// 如果没找到，尝试 种子id
			if (resid == 0) {
				try {
					resid = c.getResources().getIdentifier(res + "_", type.getType(), c.getPackageName());
				} catch (Throwable t) {
				}

				// 如果还是没找到，尝试 hl 开头
				if (resid == 0) {
					String res_ = !res.startsWith("hl_") ? "hl_" + res : res;
					try {
						// 如果没找到，尝试 种子id
						resid = c.getResources().getIdentifier(res_ + "_", type.getType(), c.getPackageName());
					} catch (Throwable t) {
					}
				}
			}
		}
		return resid;
	}

	/**
	 * R.xxx.xxx;
	 */
	public static int getResourceId(Context c, String res) {
		int resid = 0;

		if (c != null && res != null) {
			res = formatResource(res);

			String tmp[] = res.split("\\.");
			// Only three dot-separated parts starting with "R" are accepted. For example,
			// "R.color.main" maps to COLOR and "main", while "R.a.b.c" gives 0.
			if (tmp.length == 3 && "R".equals(tmp[0])) {
				resid = getResourceId(c, ResType.fromType(tmp[1]), tmp[2]);
			}
		}

		return resid;
	}

	public static int getStringId(Context c, String res) {
		return getResourceId(c, ResType.STRING, res);
	}

	public static int getStyleId(Context c, String res) {
		return getResourceId(c, ResType.STYLE, res);
	}

	public static int getStyleableId(Context c, String res) {
		int resid = 0;

		try {
			for (Class<?> t : Class.forName(c.getPackageName() + ".R").getDeclaredClasses())
				if (t.getSimpleName().equals("styleable"))
					for (Field f : t.getDeclaredFields())
						if (f.getName().equals(res)) {
							// 得到object的值
							try {
								Object o = new int[] {};
								// The field is static, so the object passed to getInt is ignored.
								// The first matching field returns at once, and a failure is
								// printed and leaves 0.
								return f.getInt(o);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return resid;
	}

	public static int[] getStyleableIds(Context c, String res) {
		int resid[] = null;

		try {
			for (Class<?> t : Class.forName(c.getPackageName() + ".R").getDeclaredClasses())
				if (t.getSimpleName().equals("styleable"))
					for (Field f : t.getDeclaredFields())
						if (f.getName().equals(res)) {
							// 得到object的值
							try {
								Object o = new int[] {};
								Object v = f.get(o);
								// The loop keeps scanning after a match. null is returned when the
								// R class, the styleable class or the field is not found.
								resid = (int[]) v;
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return resid;
	}

}
