// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.wrapper.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import com.zlabs.ml.wrapper.exception.MLException;

/**
 * Keeps an object in the file PATH.kryo.sz, compressed. The stand-in uses Java serialization
 * (the original used Kryo) and reads back only java.lang and java.util types: maps, lists,
 * strings and numbers.
 */
public class KryoWrapper {

	private static final String SUFFIX = ".kryo.sz";
	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;!*");

	private KryoWrapper() {
	}

	public static void objectToFile(String path, Object object) throws MLException {
		File file = new File(path + SUFFIX);
		File temporary = new File(path + SUFFIX + ".tmp");
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new DeflaterOutputStream(new BufferedOutputStream(new FileOutputStream(temporary))))) {
			out.writeObject(object);
		} catch (IOException e) {
			throw new MLException("Cannot write " + file, e);
		}
		try {
			Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new MLException("Cannot write " + file, e);
		}
	}

	public static Object fileToObject(String path, Class type) throws MLException {
		File file = new File(path + SUFFIX);
		try (ObjectInputStream in = new ObjectInputStream(new InflaterInputStream(new BufferedInputStream(new FileInputStream(file))))) {
			in.setObjectInputFilter(FILTER);
			return type.cast(in.readObject());
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new MLException("Cannot read " + file, e);
		}
	}
}
