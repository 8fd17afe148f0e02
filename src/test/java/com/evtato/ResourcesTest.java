/*
 * Walks src/main/res and checks every layout and drawable file, and every string, color, style and
 * id declared in values files other than public.xml. For each, it compares the id read by
 * reflection from the generated R class with the id Resources.getIdentifier resolves at run time.
 * check fails on the first mismatch, naming type/name, and counts each resource that passes.
 */
package com.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.evtato.activity.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** aapt gives a resource that public.xml misses another id: each one must keep R.java's. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * Captures the element kind and the name. An item matches only when its type attribute,
	 * written directly after item, is id.
	 */
	private static final Pattern VALUE = Pattern.compile("<(string|color|style|item type=\"id\")\\s+name=\"(\\w+)\"");

	/**
	 * Static and never reset, so it totals every check run in this class.
	 */
	private static int count;

	private static void check(String type, String name) throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// R$type is the nested class, such as R$layout, whose static field of that name holds the
		// compiled id.
		int expected = Class.forName("com.evtato.activity.R$" + type).getField(name).getInt(null);
		assertEquals(type + "/" + name, expected, resources.getIdentifier(name, type, "com.evtato.activity"));
		count++;
	}

	@Test
	public void everyResourceKeepsItsRJavaId() throws Exception {
		File res = new File("src/main/res");
		for (String folder : new String[] { "layout", "drawable" }) {
			for (File file : new File(res, folder).listFiles()) {
				// The resource name is the file name minus its last extension, so sign_in.xml
				// gives sign_in.
				check(folder, file.getName().replaceFirst("\\.\\w+$", ""));
			}
		}
		for (File file : new File(res, "values").listFiles()) {
			if (file.getName().equals("public.xml")) {
				continue;
			}
			Matcher m = VALUE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			while (m.find()) {
				// An id item is looked up under type id; the other kinds use their element name.
				check(m.group(1).startsWith("item") ? "id" : m.group(1), m.group(2));
			}
		}
		// More than 150 checks guards against a walk that found no files yet passed.
		assertTrue(count > 150);
		// Pins one layout's id to a fixed value.
		assertEquals(R.layout.sign_in, 0x7f03003a);
	}
}
