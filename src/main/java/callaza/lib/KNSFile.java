/*
 * Holds a file's name, original name, parent path, extension and byte size, and moves, copies and
 * streams that file; static helpers alongside create, delete and copy files and directory trees.
 * Each instance operation rebuilds the source location from the stored path and name. Because move
 * stores the target path and name before copying, later calls act on the new location. Moving
 * relies on createDir and the static copyFile, which returns null for a missing source or a
 * directory. Directory copies recurse through copyDir or copyDirTo, and copyMatchFileTo picks
 * between these and copyFile from the shape of its source path.
 */
package callaza.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

import callaza.lib.util.NumberUtil;
import callaza.lib.util.StringUtil;

public class KNSFile {

	/**
	 * Unit divisors accepted by getSize(int); any other unit value makes it return the plain byte
	 * count.
	 */
	public static final int KILO = 1024;
	public static final int MEGA = 1024 * 1024;
	public static final int GIGA = 1024 * 1024 * 1024;

	private String	fileName	= null;
	/**
	 * Kept apart from fileName so the name a file arrived with survives renames done by move.
	 */
	private String	originFileName	= null;
	private String	filePath	= null;
	private String	fileType	= null;
	/**
	 * Byte count set from File.length or setSize; move and copy do not refresh it.
	 */
	private long	fileSize	= 0;

	public KNSFile(){
	}

	/**
	 * The type is the text after the last dot, so "a.tar.gz" gets "gz", ".bashrc" gets "bashrc",
	 * and a name without a dot leaves the type null.
	 */
	public KNSFile(File file){
		setName(file.getName());
		this.setOriginalName(file.getName());
		setSize(file.length());
		setPath(file.getParent());

		int pos = fileName.lastIndexOf('.');
		if(pos >= 0){
			setType(fileName.substring(pos + 1));
		}
	}

	public void setName(String name){
		this.fileName = name;
	}

	public String getName(){
		return fileName != null ? fileName : "";
	}
	
	public void setOriginalName(String name){
		this.originFileName = name;
	}

	/**
	 * Falls back to the current name, which is "" when neither name is set.
	 */
	public String getOriginalName(){
		return originFileName != null ? originFileName : getName();
	}

	public void setPath(String path){
		this.filePath = path;
	}

	public String getPath(){
		return filePath != null ? filePath : "";
	}

	public void setType(String type){
		this.fileType = type;
	}

	public String getType(){
		return this.fileType;
	}

	public void setSize(long size){
		this.fileSize = size;
	}

	public long getSize(){
		return this.fileSize;
	}

	/**
	 * Divides as double and truncates, so 1,572,864 bytes gives 1 for MEGA and 1536 for KILO; a
	 * unit such as 1 returns the byte count cast to int.
	 */
	public int getSize(int unit){
		int	ret = 0;
		switch(unit){
			case KILO:
				ret = (int)((double)fileSize / KILO);
				break;
			case MEGA:
				ret = (int)((double)fileSize / MEGA);
				break;
			case GIGA:
				ret = (int)((double)fileSize / GIGA);
				break;
			default :
				ret = (int)fileSize;
				break;
		}

		return ret;
	}

	/**
	 * Keeps the current name and never overwrites.
	 */
	public void move(String dir) throws Exception {
		move(dir, false);
	}

	public void move(String dir, boolean bOverwrite) throws Exception {
		move(dir, getName(), bOverwrite);
	}

	public void move(String root, String name) throws Exception {
		move(root, name, false);
	}

	/**
	 * The source File is captured first because the stored path and name are replaced by the
	 * target's right away. Without overwrite, a name already taken in dir gets a bracketed
	 * sequence number. With overwrite, an existing target file or directory tree is removed before
	 * the copy, and the source is deleted afterwards.
	 */
	public void move(String dir, String name, boolean bOverwrite) throws Exception {
		File	file = new File(getPath(), getName());

		setPath(dir);
		setName(name);

		// Makes dir and any missing parents before the target is checked and the folder listed.
		createDir(dir);

		File	targetFile = new File(dir, name);
		if(bOverwrite == false && targetFile.exists()){
			File	targetDir = new File(dir);

			String	list[] = targetDir.list();
			String	realName = null;
			String	ext = null;

			// The test is pos > 0, so a leading-dot name such as ".env" counts as having no
			// extension and becomes ".env[01]".
			int	pos = name.lastIndexOf(".");

			if(pos > 0){
				realName = name.substring(0, pos);
				ext = name.substring(pos + 1);
			} else {
				realName = name;
				ext = "";
			}

			// find the highest existing sequence number of the same name to derive the next one
			String	tmpName = "";
			// Without a numbered name the sequence starts at 0, so the first duplicate of "a.txt"
			// becomes "a[01].txt".
			int	seq = 0;
			for(int i = 0;(list != null && i < list.length);i++){
				String vName = list[i];

				// Only names of the form "a[NN]" count and the maximum is by number, so an unrelated
				// name such as "ab" or a hundredth copy does not restart the sequence.
				if(vName.startsWith(realName + "[")){
					pos = vName.lastIndexOf(".");

					if(pos > 0){
						tmpName = vName.substring(0, pos);
					} else {
						tmpName = vName;
					}

					if(tmpName.endsWith("]")){
						// For "a[03].txt" the text between the bracket after realName and the
						// closing bracket, "03", goes through NumberUtil.toInteger, and the
						// largest result is kept.
						seq = Math.max(seq, NumberUtil.toInteger(tmpName.substring(realName.length() + 1, tmpName.length() - 1)));
					}
				}
			}

			// The stored name becomes realName plus seq + 1 padded through StringUtil.pad, as in
			// "a[01].txt"; the extension is added back only when the original name had one.
			setName(realName + "[" + StringUtil.pad(seq + 1, "0", 2) + "]" + (ext.length() > 0 ? ("." + ext) : ""));
			targetFile = new File(targetDir, getName());
		}

		// A file moved onto itself stays as it is.
		if(targetFile.getCanonicalFile().equals(file.getCanonicalFile())){
			return;
		}

		// A target that is not a regular file, including one that does not exist, goes to
		// removeDir, where a null listing and a failed delete leave nothing to do.
		if(bOverwrite){
			if(targetFile.isFile()){
				targetFile.delete();
			} else {
				removeDir(targetFile.getAbsolutePath());
			}
		}

		// The source is deleted only after it has been copied; a missing source or a directory
		// is not moved.
		if(copyFile(file, targetFile) == null){
			// At this point the stored path and name already point at the target, although nothing
			// was copied.
			throw new FileNotFoundException(file.getPath());
		}
		file.delete();
	}

	/** 디렉토리를 생성 **/
	public static void createDir(String dir) throws Exception {
		createDir(new File(dir));
	}
	
	/** 디렉토리를 생성 **/
	public static void createDir(File dirFile) throws Exception {
		File file = dirFile;

		StringBuffer path = new StringBuffer();
		// An existing path needs no work.
		if(file.exists() == false){
			String dir = file.getAbsolutePath();

			// With '/' as separator the leading slash is stripped before splitting and put back
			// before the first segment, so "/a/b" is rebuilt as "/a", then "/a/b", each made with
			// mkdir when missing.
			StringTokenizer	token 
				= new StringTokenizer(File.separatorChar == '/' ? dir.substring(1) : dir, File.separator);

			while(token.hasMoreTokens()){
			
				if(path.length() == 0 && File.separatorChar == '/'){
					path.append(File.separator);
				}
				
				path.append(token.nextToken());

				file = new File(path.toString());

				if(file.exists() == false){
					file.mkdir();
				}

				// The trailing separator lets the next segment extend the path built so far.
				path.append(File.separator);
			}
		}
	}


	/** 디렉토리 삭제 **/
	public static void removeDir(String dir) throws Exception {
		removeDir(new File(dir));
	}
	
	/** 디렉토리 삭제 **/
	public static void removeDir(File dir) throws Exception {
		// Files are deleted and subdirectories emptied depth-first so that dir is empty when its
		// own delete runs. For a missing path or a plain file, listFiles is null and only that
		// final delete runs, so a plain file is deleted too.
		File [] files = dir.listFiles();
		
		for(int i = 0;(files != null && i < files.length);i++){
			File	file = files[i];

			if(file.isFile()){
				file.delete();
			} else {
				removeDir(file);
			}
		}

		dir.delete();
	}


	public static String conversion(String path){
		return StringUtil.replace(path, '\\', '/');
	}


	/**
	 * The target is resolved to an absolute path; the File returned by copy is discarded.
	 */
	public void copy(String dir, String name) throws Exception {
		File targetFile = new File(dir, name);
		copy(targetFile.getAbsolutePath());
	}

	/**
	 * Copies getPath()/getName() to targetname in 102400-byte chunks without creating parent
	 * folders or checking the source. A missing source or target folder surfaces as
	 * FileNotFoundException from the stream constructors. The object's own path and name stay
	 * unchanged.
	 */
	public File copy(String targetname) throws Exception {
		File ret = null;

		FileInputStream from = null;  
		FileOutputStream to = null;
		try{
			File source = new File(getPath(), getName());

			from = new FileInputStream(source);

			to = new FileOutputStream(targetname);

			byte[]	buffer = new byte[102400];
			int	len = -1;
			while ((len = from.read(buffer)) > -1) {
				to.write(buffer, 0, len);
			}

			// Closing and nulling on the normal path leaves the finally block to close only what
			// an exception left open.
			from.close();
			from = null;

			to.close();
			to = null;

			ret = new File(targetname);
		} finally {
			if(from != null){
				from.close();
				from = null;
			}
			if(to != null){
				to.close();
				to = null;
			}
		}

		return ret;
	}


	/**
	 * Only the file input is closed here; the caller's stream is neither flushed nor closed.
	 */
	public void flush(OutputStream to) throws Exception {  
		FileInputStream from = null;

		try{
			File source = new File(getPath(), getName());

			from = new FileInputStream(source);

			byte[]	buffer = new byte[102400];
			int	len = -1;
			while ((len = from.read(buffer)) > -1){
				to.write(buffer, 0, len);
			}

			from.close();
			from = null;
		} finally {
			if(from != null){
				from.close();
				from = null;
			}
		}
	}


	public byte [] getBytes() throws Exception {  
		FileInputStream from = null;

		byte [] ret = null;
		try{
			File source = new File(getPath(), getName());

			from = new FileInputStream(source);

			// The array length comes from available() on the freshly opened stream, and a single
			// read call fills it.
			ret = new byte[from.available()];
			from.read(ret);

			from.close();
			from = null;
		} finally {
			if(from != null){
				from.close();
				from = null;
			}
		}

		return ret;
	}


	/**
	 * Behaves the same as copyFile(String, String).
	 */
	public static File copyTo(String sourceName, String targetName) throws Exception {
		return copyFile(new File(sourceName), new File(targetName));
	}

	public static File copyFile(String sourceName, String targetName) throws Exception {
		return copyFile(new File(sourceName), new File(targetName));		
	}

	/**
	 * Returns null without copying for a directory or a missing source. Otherwise it creates the
	 * target's parent folders when the target does not exist, copies in 102400-byte chunks over
	 * any existing content, and returns target. Both absolute paths are printed to standard output
	 * first.
	 */
	public static File copyFile(File source, File target) throws Exception {
		if(source.isDirectory()){
			return null;
		}

		File ret = null;
		FileInputStream from = null;  
		FileOutputStream to = null;
		try{
			System.out.println("=========== source path "+ source.getAbsolutePath());
			System.out.println("=========== target path "+ target.getAbsolutePath());

			if(source.exists() == false){
				return null;
			}
			from = new FileInputStream(source);
			if(target.exists() == false){
				createDir(target.getAbsoluteFile().getParent());
			}
			to = new FileOutputStream(target);

			byte[]	buffer = new byte[102400];
			int	len = -1;
			while ((len = from.read(buffer)) > -1) {
				to.write(buffer, 0, len);
			}

			from.close();
			to.close();

			ret = target;
		} finally {
			if(from != null){
				from.close();
				from = null;
			}
			if(to != null){
				to.close();
				to = null;
			}
		}

		return ret;
	}


	public static void copyDir(String sourceDir, String targetDir) throws Exception {
		copyDir(new File(sourceDir), new File(targetDir), true);
	}

	public static void copyDir(String sourceDir, String targetDir, boolean subFlag) throws Exception {
		copyDir(new File(sourceDir), new File(targetDir), subFlag);
	}

	public static void copyDir(File sourceDir, File targetDir) throws Exception {
		copyDir(sourceDir, targetDir, true);
	}

	/**
	 * Copies the contents of sourceDir, so "x/a.txt" lands at targetDir/a.txt. Subdirectories
	 * follow only when subFlag is true. A missing or non-directory source lists as null and leaves
	 * just the created targetDir.
	 */
	public static void copyDir(File sourceDir, File targetDir, boolean subFlag) throws Exception {
		createDir(targetDir.getAbsolutePath());

		File [] list = sourceDir.listFiles();
		for(int i = 0;(list != null && i < list.length);i++){
			File	file = list[i];

			if(file.isFile()){
				copyFile(file, new File(targetDir, file.getName()));
			} else if(file.isDirectory() && subFlag){
				copyDir(file, new File(targetDir, file.getName()), subFlag);
			}
		}
	}


	public static void copyDirTo(String sourceDir, String targetDir) throws Exception {
		copyDirTo(new File(sourceDir), new File(targetDir), true);
	}

	public static void copyDirTo(String sourceDir, String targetDir, boolean subFlag) throws Exception {
		copyDirTo(new File(sourceDir), new File(targetDir), subFlag);
	}

	public static void copyDirTo(File sourceDir, File targetDir) throws Exception {
		copyDirTo(sourceDir, targetDir, true);
	}

	/**
	 * Unlike copyDir, copies sourceDir itself: "x" holding "a.txt" ends up as targetDir/x/a.txt,
	 * and each subfolder repeats this one level down.
	 */
	public static void copyDirTo(File sourceDir, File targetDir, boolean subFlag) throws Exception {
		File	currentTargetDir = new File(targetDir, sourceDir.getName());

		createDir(currentTargetDir.getAbsolutePath());

		File [] list = sourceDir.listFiles();
		for(int i = 0;(list != null && i < list.length);i++){
			File	file = list[i];

			if(file.isFile()){
				copyFile(file, new File(currentTargetDir, file.getName()));
			} else if(file.isDirectory() && subFlag){
				copyDirTo(file, currentTargetDir, subFlag);
			}
		}
	}


	public static void copyMatchFileTo(String sourcePath, String targetPath) throws Exception {
		copyMatchFileTo(sourcePath, targetPath, true);
	}

	/**
	 * A source name with an asterisk, such as "logs/app*.log", becomes a prefix match. Everything
	 * before the first '*' ("app") is checked against the parent folder's entries, and the text
	 * after it is ignored. Matching files are copied into targetPath, and matching directories are
	 * copied as folders only when subFlag is true. targetPath is created as a directory before any
	 * copying.
	 */
	public static void copyMatchFileTo(String sourcePath, String targetPath, boolean subFlag) throws Exception {  
		FileInputStream from = null;
		FileOutputStream to = null;
		try{
			File sourceFile = new File(sourcePath);

			String	matchFileName = null;

			// A source that is an existing directory is never treated as a pattern, even if its
			// name holds an asterisk.
			if(sourceFile.isDirectory() == false){
				String sourceName = sourceFile.getName();

				int	pos = sourceName.indexOf('*');

				if(pos >= 0){
					matchFileName = sourceName.substring(0, pos);
				}
			}

			File targetFile = new File(targetPath);
			File targetDir = targetFile;
			createDir(targetDir.getAbsolutePath());

			// A file named without an asterisk is copied into the target; a directory, or any
			// other name without one, is copied as a whole folder into the target.
			if(matchFileName == null && sourceFile.isFile()){
				copyFile(sourceFile, new File(targetDir, sourceFile.getName()));
			} else if(matchFileName == null){
				copyDirTo(sourceFile, targetFile, subFlag);
			} else {
				File [] list = sourceFile.getAbsoluteFile().getParentFile().listFiles();

				for(int i = 0;(list != null && i < list.length);i++){
					File file = list[i];
					if(matchFileName != null){
						if(file.getName().startsWith(matchFileName) == false){
							continue;
						}
					}

					if(file.isDirectory()){
						if(subFlag){
							copyDirTo(file ,targetDir, subFlag);
						}
					} else {
						File target = new File(targetDir, file.getName());
						copyFile(file, target);
					}
				}
			}
		} finally {
			if(from != null){
				from.close();
				from = null;
			}
			if(to != null){
				to.close();
				to = null;
			}
		}
	}

    
    // 파일삭제
    public static boolean deleteFile(String pathname) {
        try {
            return deleteFile(new File(pathname));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
	private static boolean deleteFile(File f) {
       return f.delete();
    }  
    
    /**
     * Copies byte by byte until end of stream into saveFilePath, replacing any existing content,
     * without creating parent folders. The caller's input stream is closed too. It returns true or
     * throws, never false.
     */
    public static boolean copyFile(InputStream is, String saveFilePath) throws Exception{
    	boolean isDone = false;
    	FileOutputStream os = null;
    	try{
    		
	        // Instantiate a new FileOutputStream
	        os = new FileOutputStream(new File(saveFilePath));
	 
	        int i = 0;
	 
	        // Read bytes from the InputStream and write them to the FileOutputStream
	        while ((i = is.read()) != -1) {
	            os.write(i);
	        }
	        
	        os.flush();
	        os.close();
	        os = null;
	        
	        is.close();
	        is = null;
	        isDone = true;
    	} finally {
    		if(is != null){
    			is.close();
    			is = null;
    		}
    		
    		if(os != null){
    			os.close();
    			os = null;
    		}
    	}
        
    	return isDone;
    }
    

}
