/*
 * Writes a string or a byte array to one target file, first calling a directory-creation helper on
 * the file's parent, and either replaces or appends to the file according to the flag. Text
 * without a charset goes through FileWriter in the default encoding. Text with a charset is
 * encoded and handed to the byte path, which uses FileOutputStream. Each call opens, writes and
 * closes its own stream. A null file, or null or empty input, writes nothing.
 */
package callaza.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import callaza.lib.KNSFile;

public class FileContentWriterImpl extends ContentWriter {
	private File file = null;

	public FileContentWriterImpl(File file) {
		this.file = file;
	}

	@Override
	public void writeString(String str) throws Exception {
		writeString(str, false);
	}

	@Override
	public void writeString(String str, boolean appendFlag) throws Exception {
		if (str == null || str.length() == 0)
			return;
		if (file != null) {
			FileWriter writer = null;
			try {
				FileUtil.createDir(file.getParent());
				// With appendFlag false the existing file is truncated.
				writer = new FileWriter(file, appendFlag);
				writer.write(str);
				writer.flush();
				writer.close();
				// Nulling after close means the finally block closes only when a write failed, and
				// it swallows that close error so the original exception still propagates.
				writer = null;
			} finally {
				if (writer != null) {
					try {
						writer.close();
						writer = null;
					} catch (Exception ignore) {
					}
				}
			}
		}
	}

	@Override
	public void writeString(String str, String charset) throws Exception {
		writeString(str, charset, false);
	}

	@Override
	public void writeString(String str, String charset, boolean appendFlag)
			throws Exception {
		// A null str throws NullPointerException here, unlike the charset-free path, which ignores
		// null.
		writeBytes(str.getBytes(charset), appendFlag);
	}

	@Override
	public void writeBytes(byte[] data) throws Exception {
		writeBytes(data, false);
	}

	@Override
	public void writeBytes(byte[] data, boolean appendFlag) throws Exception {
		if (data == null || data.length == 0)
			return;
		if (file != null) {
			FileOutputStream fos = null;
			try {
				KNSFile.createDir(file.getParent());
				fos = new FileOutputStream(file, appendFlag);
				fos.write(data);
				fos.flush();
				fos.close();
				fos = null;
			} finally {
				if (fos != null) {
					try {
						fos.close();
						fos = null;
					} catch (Exception ignore) {
					}
				}
			}
		}
	}
}
