package callaza.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

public class FileUtil {

	/**
	 * 디렉토리를 생성한다. <br/>
	 * ex. /aa/bb/cc/dd 디렉토리 생성 bb 디렉토리가 존재하지 않더라도 디렉토리를 생성한다.
	 * 
	 * @param dir
	 *            디렉토리 경로
	 * @return 항상 true
	 * @throws Exception
	 */
	public static boolean createDir(String dir) throws Exception {
		boolean bSuccess = false;
		File file = new File(dir);
		StringBuffer path = new StringBuffer();
		// An existing path is left as is, so nothing is checked about whether it is a directory.
		if (!file.exists()) {
			dir = file.getAbsolutePath();
			// On '/' systems the leading separator is stripped so the tokenizer yields no empty
			// first token; it is put back before the first segment.
			StringTokenizer token = new StringTokenizer(
					(File.separatorChar == '/') ? dir.substring(1) : dir,
					File.separator);
			while (token.hasMoreTokens()) {
				if (path.length() == 0 && File.separatorChar == '/')
					path.append(File.separator);
				path.append(token.nextToken());
				file = new File(path.toString());
				// Each missing segment is created one level at a time; a failed mkdir is ignored
				// and the method still returns true.
				if (!file.exists())
					file.mkdir();
				path.append(File.separator);
			}
		}
		bSuccess = true;
		return bSuccess;
	}

	/**
	 * 디렉토리를 제거한다.
	 * 
	 * @param dir
	 *            디렉토리 경로
	 * @return 항상 true
	 */
	public static boolean removeDir(String dir) {
		boolean bSuccess = false;
		File file = new File(dir);
		if (file.exists()) {
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				File child = files[i];
				// Children are emptied depth-first because File.delete only removes a directory
				// that is already empty.
				if (child.isDirectory())
					removeDir(child.getAbsolutePath());
				child.delete();
			}
			file.delete();
		}
		bSuccess = true;
		return bSuccess;
	}

	public static void copyAllTo(String sourcePath, String targetPath)
			throws Exception {
		File source = new File(sourcePath);
		if (!source.exists())
			return;
		if (source.isFile()) {
			copyTo(sourcePath, targetPath);
		} else if (source.isDirectory()) {
			File target = new File(targetPath);
			if (!target.exists())
				createDir(targetPath);
			File[] childFiles = source.listFiles();
			for (int i = 0; childFiles != null && i < childFiles.length; i++) {
				File childFile = childFiles[i];
				if (childFile.isFile() || childFile.isDirectory()) {
					// Each child is copied into targetPath itself, so the source directory's own
					// name is not recreated under the target.
					copyTo(childFile.getAbsolutePath(), targetPath);
				}
			}
		}
	}

	public static void copyTo(String sourceName, String targetPath)
			throws Exception {
		File source = new File(sourceName);
		if (!source.exists())
			return;
		File target = new File(targetPath);
		if (!target.exists())
			createDir(targetPath);
		if (source.isDirectory()) {
			// A directory is recreated under its own name beneath target, e.g. copying /a/x to /b
			// yields /b/x.
			File newPath = new File(target.getAbsolutePath(), source.getName());
			File[] childFiles = source.listFiles();
			for (int i = 0; childFiles != null && i < childFiles.length; i++) {
				File childFile = childFiles[i];
				copyTo(childFile.getAbsolutePath(), newPath.getAbsolutePath());
			}
		} else {
			FileInputStream from = null;
			FileOutputStream to = null;
			try {
				from = new FileInputStream(source);
				to = new FileOutputStream(new File(target.getAbsolutePath(),
						source.getName()));
				byte[] buffer = null;
				int size = 1024 * 100;
				// Buffer size: 100 KB up to 10 MB, then length/100 (e.g. a 500 MB file gives about
				// 5 MB), capped at 10 MB above 1 GB.
				if (source.length() > 1024 * 1024 * 10) {
					if (source.length() > 1024 * 1024 * 1024)
						size = 1024 * 1024 * 10;
					else
						size = (int) (source.length() / 100);
				}
				buffer = new byte[size];
				int len = -1;
				while ((len = from.read(buffer)) > -1) {
					to.write(buffer, 0, len);
				}
				from.close();
				from = null;
				to.close();
				to = null;
			} finally {
				if (from != null) {
					from.close();
					from = null;
				}
				if (to != null) {
					to.close();
					to = null;
				}
			}
		}
	}

	public static void copyChildTo(String sourcePath, String targetPath)
			throws Exception {
		File source = new File(sourcePath);
		if (!source.exists())
			return;
		// Only directories are handled; a plain file source copies nothing.
		if (source.isDirectory()) {
			File target = new File(targetPath);
			if (!target.exists())
				createDir(targetPath);
			File[] childFiles = source.listFiles();
			for (int i = 0; childFiles != null && i < childFiles.length; i++) {
				File childFile = childFiles[i];
				if (childFile.isFile() || childFile.isDirectory()) {
					copyTo(childFile.getAbsolutePath(), targetPath);
				}
			}
		}
	}

	/**
	 * 지정된 경로아래의 파일 목록을 반환한다.
	 * 
	 * @param homeFile
	 *            루트 경로
	 * @return 지정된 경로아래의 파일의 목록
	 */
	public static File[] listFiles(File homeFile) {
		return listFiles(homeFile, true);
	}

	/**
	 * 지정된 경로아래의 파일 목록을 반환한다.
	 * 
	 * @param homePath
	 *            루트 경로
	 * @return 지정된 경로아래의 파일의 목록
	 */
	public static File[] listFiles(String homePath) {
		return listFiles(new File(homePath), true);
	}

	/**
	 * 지정된 경로아래의 파일 목록을 반환한다.
	 * 
	 * @param homePath
	 *            루트 경로
	 * @param bSubFlag
	 *            하위 디렉토리 포함 여부 (true: 포함, false: 제외)
	 * @return 지정된 경로아래의 파일의 목록
	 */
	public static File[] listFiles(String homePath, boolean bSubFlag) {
		return listFiles(new File(homePath), bSubFlag);
	}

	/**
	 * 지정된 경로아래의 파일 목록을 반환한다.
	 * 
	 * @param homeFile
	 *            루트 경로
	 * @param bSubFlag
	 *            하위 디렉토리 포함 여부 (true: 포함, false: 제외)
	 * @return 지정된 경로아래의 파일의 목록
	 */
	public static File[] listFiles(File homeFile, boolean bSubFlag) {
		// A directory's contents are appended to the end of the array, so the loop later visits
		// them too and recurses to any depth; directories themselves stay in the result.
		File[] files = homeFile.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			if (bSubFlag && file.isDirectory() && file.canRead()) {
				File[] subFiles = file.listFiles();
				if (subFiles != null && subFiles.length > 0) {
					File[] temp = new File[files.length + subFiles.length];
					System.arraycopy(files, 0, temp, 0, files.length);
					System.arraycopy(subFiles, 0, temp, files.length,
							subFiles.length);
					files = temp;
				}
			}
		}
		// Returns null when homeFile is not a readable directory.
		return files;
	}
}
