/*
 * Checks that every static int field of the listed id-holder classes, and of the nested classes of
 * the two R classes, resolves in the app's resources to an entry whose name equals the field name.
 * A mismatch fails with the holder class name as the message.
 */
package com.wellebex.dyyt.pro;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code holds some resource ids as numbers: each must still name its resource in the package. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {

	@Test
	public void everyNumericIdNamesItsResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Class<?>[] fixed = { com.wellebex.sharegmu.ResId.class, com.wellebex.sharegmu.ResDrawable.class,
				com.wellebex.sharegmu.ResLayout.class, com.wellebex.scanninggmu.LayoutIds.class,
				com.wellebex.scanninggmu.ResourceIds.class, com.wellebex.scanninggmu.RawIds.class,
				com.wellebex.scanninggmu.StyleIds.class };
		List<Class<?>> holders = new ArrayList<Class<?>>(Arrays.asList(fixed));
		// getClasses returns the public nested classes, such as the id and layout groups of each
		// R.
		holders.addAll(Arrays.asList(com.wellebex.gmubase.R.class.getClasses()));
		holders.addAll(Arrays.asList(com.wellebex.plugin.R.class.getClasses()));
		for (Class<?> holder : holders) {
			for (Field field : holder.getFields()) {
				// Only static int fields are checked; int arrays and other field types are
				// skipped.
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
					// getResourceEntryName throws for an id that has no resource, so an unknown id
					// also fails the test.
					assertEquals(holder.getName(), field.getName(), res.getResourceEntryName(field.getInt(null)));
				}
			}
		}
	}
}
